/*
 * Shows one enemy's picture and stats, both keyed by the id passed in, with values read from
 * Dungeon.app.edata.data[id]; back defers to SubView.
 */
package net.galbetro.dungeon_f;

import android.widget.ImageView;
import android.widget.TextView;

//--------------------------------------------------------------
//  敵キャラクター解説 画面
//--------------------------------------------------------------
public class infoVC extends SubView
{

    public infoVC(SubView parent, int id) {
		super(parent);
		// The image is chosen by offset from mon00, so the enemy drawables must have consecutive
		// resource IDs matching enemy ids; id 3 loads the ID three past mon00.
		int resId = R.drawable.mon00 + id;
		myView = Dungeon.app.getLayoutInflater().inflate(R.layout.info_vc,null);			// ここの 　R.layout.info_vcは各ViewControllerによって変える
	    Dungeon.app.layout_main.addView(myView);
	    txtView = (TextView)myView.findViewById(R.id.infoVC_txtView);
	    imgView = (ImageView)myView.findViewById(R.id.infoVC_imgView);
	    imgView.setImageBitmap(Dungeon.app.main.loadImage(resId));			// 敵の画像をセット
		String str1	= Dungeon.app.main.mRes.getString(R.string.atk);
		String str2	= Dungeon.app.main.mRes.getString(R.string.def);
		String str3	= Dungeon.app.main.mRes.getString(R.string.Condition);
		String str4	= Dungeon.app.main.mRes.getString(R.string.Effect);
		// The lines give HP from param[0], attack from param[2] and defence from param[3], then
		// the condition and effect texts; param[1] is not shown, and id must be a valid index into
		// edata.data.
		String displayText = new String("HP:" + Dungeon.app.edata.data[id].param[0] + "\n"
								   + str1 + Dungeon.app.edata.data[id].param[2] + "\n"
								   + str2 + Dungeon.app.edata.data[id].param[3] + "\n"
								   + str3 + Dungeon.app.edata.data[id].info + "\n"
								   + str4 + Dungeon.app.edata.data[id].info2
		);
		txtView.setText(displayText);			// キャラクターのパラメータ表示
	}

	@Override
	public boolean eventBack() {	// 戻るボタンを押した時の処理
		super.eventBack();
		return true;
	}

	TextView		txtView;			// キャラクターのパラメータ
	ImageView		imgView;			// キャラクターの画像
}
