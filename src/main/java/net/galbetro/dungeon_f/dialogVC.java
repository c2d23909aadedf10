/*
 * Shows a confirmation panel for the village or one dungeon stage, picked by the type passed to
 * the constructor, which fills an icon, a description and two button labels from string and
 * drawable resources. The inflated view is attached straight to Dungeon.app.layout_main. It is
 * detached again by whichever button is pressed or by eventBack. Every exit writes
 * Dungeon.app.menuStatus: 1 from button0, and -1 from button1, button2 or back, so whatever reads
 * that field decides what follows.
 */
package net.galbetro.dungeon_f;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

//--------------------------------------------------------------
//  ダンジョンの説明
//--------------------------------------------------------------
public class dialogVC extends SubView
{
	/**
	 * Activity whose layout inflater builds the panel; in this class it is used only in the
	 * constructor.
	 */
	public Activity owner;

	/**
	 * type picks the content: 1 to 11 select a stage, while 0 and any other value fall to the
	 * village text in the default branch; super receives null as the parent.
	 */
	public dialogVC(Activity parent, int type) {
		super(null);
		owner = parent;
		myView = owner.getLayoutInflater().inflate(R.layout.dialog_vc,null);			// ここの 　R.layout.dialog_vcは各ViewControllerによって変える
	    Dungeon.app.layout_main.addView(myView);

		// These lookups go through the Activity rather than myView, so they find the widgets only
		// because addView has already put myView into the window; swapping the steps would leave
		// them null unless the same IDs exist elsewhere.
		iconImage = (ImageView)Dungeon.app.findViewById(R.id.iconImage);
	    text = (TextView)Dungeon.app.findViewById(R.id.text);
		button0 = (Button) Dungeon.app.findViewById(R.id.button0);
		button1 = (Button) Dungeon.app.findViewById(R.id.button1);
		button2 = (Button) Dungeon.app.findViewById(R.id.button2);
		mType = type;			// 0:村 1～11:各ステージ

		// Confirm sets menuStatus 1 and removes the panel, but unlike eventBack it does not clear
		// Dungeon.app.mSubView.
		button0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Dungeon.app.menuStatus = 1;
				Dungeon.app.layout_main.removeView(myView);
			}
		});

		// button1 and button2 both leave with menuStatus -1, the same value eventBack writes.
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Dungeon.app.menuStatus = -1;			// -1:MENU状態へ
				Dungeon.app.layout_main.removeView(myView);
			}
		});

		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Dungeon.app.menuStatus = -1;			// MENU状態へ
				Dungeon.app.layout_main.removeView(myView);
			}
		});
		
		// アイコン画像・応答文・ボタン設定
		button2.setVisibility(View.INVISIBLE);			// button2は非表示

		// Each case fills the text, both button labels and the icon; only the string IDs and the
		// drawable change, and stage N always pairs with R.drawable.stageN.
		switch(mType) {
			// default comes first because str is declared here, and later case labels share the
			// switch block's scope; moving it below them would leave str undeclared in cases 1 to
			// 11. Each case assigns str before reading it, and only this branch labels button0
			// Enter.
			default:
				String str = Dungeon.app.main.mRes.getString(R.string.village_info);
				text.setText(str);
				str = Dungeon.app.main.mRes.getString(R.string.Enter);
				button0.setText(str);
				str = Dungeon.app.main.mRes.getString(R.string.Cancel);
				button1.setText(str);
				iconImage.setImageBitmap(Dungeon.app.main.loadImage(R.drawable.stage0));
				break;
			case 1:
				str = Dungeon.app.main.mRes.getString(R.string.DG0_info);
				text.setText(str);
				str = Dungeon.app.main.mRes.getString(R.string.Go);
				button0.setText(str);
				str = Dungeon.app.main.mRes.getString(R.string.Cancel);
				button1.setText(str);
				iconImage.setImageBitmap(Dungeon.app.main.loadImage(R.drawable.stage1));
				break;
			case 2:
				str = Dungeon.app.main.mRes.getString(R.string.DG1_info);
				text.setText(str);
				str = Dungeon.app.main.mRes.getString(R.string.Go);
				button0.setText(str);
				str = Dungeon.app.main.mRes.getString(R.string.Cancel);
				button1.setText(str);
				iconImage.setImageBitmap(Dungeon.app.main.loadImage(R.drawable.stage2));
				break;
			case 3:
				str = Dungeon.app.main.mRes.getString(R.string.DG2_info);
				text.setText(str);
				str = Dungeon.app.main.mRes.getString(R.string.Go);
				button0.setText(str);
				str = Dungeon.app.main.mRes.getString(R.string.Cancel);
				button1.setText(str);
				iconImage.setImageBitmap(Dungeon.app.main.loadImage(R.drawable.stage3));
				break;
			case 4:
				str = Dungeon.app.main.mRes.getString(R.string.DG3_info);
				text.setText(str);
				str = Dungeon.app.main.mRes.getString(R.string.Go);
				button0.setText(str);
				str = Dungeon.app.main.mRes.getString(R.string.Cancel);
				button1.setText(str);
				iconImage.setImageBitmap(Dungeon.app.main.loadImage(R.drawable.stage4));
				break;
			// Stage 5 is the only case whose confirm label is Make instead of Go.
			case 5:
				str = Dungeon.app.main.mRes.getString(R.string.MakeDG_info);
				text.setText(str);
				str = Dungeon.app.main.mRes.getString(R.string.Make);
				button0.setText(str);
				str = Dungeon.app.main.mRes.getString(R.string.Cancel);
				button1.setText(str);
				iconImage.setImageBitmap(Dungeon.app.main.loadImage(R.drawable.stage5));
				break;
			case 6:
				str = Dungeon.app.main.mRes.getString(R.string.DG_DL);
				text.setText(str);
				str = Dungeon.app.main.mRes.getString(R.string.Go);
				button0.setText(str);
				str = Dungeon.app.main.mRes.getString(R.string.Cancel);
				button1.setText(str);
				iconImage.setImageBitmap(Dungeon.app.main.loadImage(R.drawable.stage6));
				break;
			case 7:			// ステージ７
				str = Dungeon.app.main.mRes.getString(R.string.DG_Bosses);
				text.setText(str);
				str = Dungeon.app.main.mRes.getString(R.string.Go);
				button0.setText(str);
				str = Dungeon.app.main.mRes.getString(R.string.Cancel);
				button1.setText(str);
				iconImage.setImageBitmap(Dungeon.app.main.loadImage(R.drawable.stage7));
				break;
			case 8:			// ステージ８
				str = Dungeon.app.main.mRes.getString(R.string.DG_Fire);
				text.setText(str);
				str = Dungeon.app.main.mRes.getString(R.string.Go);
				button0.setText(str);
				str = Dungeon.app.main.mRes.getString(R.string.Cancel);
				button1.setText(str);
				iconImage.setImageBitmap(Dungeon.app.main.loadImage(R.drawable.stage8));
				break;
			case 9:			// ステージ９
				str = Dungeon.app.main.mRes.getString(R.string.DG_King);
				text.setText(str);
				str = Dungeon.app.main.mRes.getString(R.string.Go);
				button0.setText(str);
				str = Dungeon.app.main.mRes.getString(R.string.Cancel);
				button1.setText(str);
				iconImage.setImageBitmap(Dungeon.app.main.loadImage(R.drawable.stage9));
				break;
			case 10:			// ステージ１０
				str = Dungeon.app.main.mRes.getString(R.string.DG_Sea);
				text.setText(str);
				str = Dungeon.app.main.mRes.getString(R.string.Go);
				button0.setText(str);
				str = Dungeon.app.main.mRes.getString(R.string.Cancel);
				button1.setText(str);
				iconImage.setImageBitmap(Dungeon.app.main.loadImage(R.drawable.stage10));
				break;
			case 11:			// ステージ１１
				str = Dungeon.app.main.mRes.getString(R.string.DG_Deamon);
				text.setText(str);
				str = Dungeon.app.main.mRes.getString(R.string.Go);
				button0.setText(str);
				str = Dungeon.app.main.mRes.getString(R.string.Cancel);
				button1.setText(str);
				iconImage.setImageBitmap(Dungeon.app.main.loadImage(R.drawable.stage11));
				break;
		}
	}

	/**
	 * After super.eventBack, this sets menuStatus -1, removes the panel and sets
	 * Dungeon.app.mSubView to null so it no longer points at this panel; it always returns true.
	 */
	@Override
	public boolean eventBack() {
		super.eventBack();
    	Dungeon.app.menuStatus = -1;			// -1:MENU状態へ
		Dungeon.app.layout_main.removeView(myView);
		Dungeon.app.mSubView = null;			// 自分自身 設定解除
		return true;
	}

	/**
	 * Stage selector kept from the constructor: 0 is the village, 1 to 11 are stages; only the
	 * switch reads it.
	 */
	int				mType;				// 0:村 1～11:各ステージ
	public ImageView		boardView;
	public ImageView		iconImage;
	public TextView		text;
	public Button			button0;
	public Button			button1;
	public Button			button2;
}
