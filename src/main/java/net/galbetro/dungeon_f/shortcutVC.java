/*
 * Overlays a four-button picker on the main layout, with up to four images chosen by pdata[45..48]
 * and a heading picked by type. Opening sets Dungeon.app.menuStatus to 0. Buttons 0–3 set it to
 * 1–4, the close button sets 5 and the back key sets -1, and each of these also removes the view.
 * The choice is reported only through menuStatus.
 */
package net.galbetro.dungeon_f;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class shortcutVC extends SubView{
	public Activity owner;
	public ImageView imgMon0;
	public ImageView imgMon1;
	public ImageView imgMon2;
	public ImageView imgMon3;
	public TextView text;
	public Button button0;
	public Button button1;
	public Button button2;
	public Button button3;
	public Button buttonClose;
	int mType;
	public shortcutVC(Activity owner,int type) {
		super(null);
		this.owner=owner;
		myView = owner.getLayoutInflater().inflate(R.layout.shortcut_vc, null);
		// The lookups below go through the activity, not myView, and find these views only because
		// myView was added to layout_main first; moving addView after them would leave the fields
		// null.
		Dungeon.app.layout_main.addView(myView);
		
		//ImageViewのインスタンス化
		imgMon0=(ImageView)Dungeon.app.findViewById(R.id.monImage0);
		imgMon1=(ImageView)Dungeon.app.findViewById(R.id.monImage1);
		imgMon2=(ImageView)Dungeon.app.findViewById(R.id.monImage2);
		imgMon3=(ImageView)Dungeon.app.findViewById(R.id.monImage3);
		text=(TextView)Dungeon.app.findViewById(R.id.scut_text);
		button0=(Button)Dungeon.app.findViewById(R.id.scut_button0);
		button1=(Button)Dungeon.app.findViewById(R.id.scut_button1);
		button2=(Button)Dungeon.app.findViewById(R.id.scut_button2);
		button3=(Button)Dungeon.app.findViewById(R.id.scut_button3);
		buttonClose=(Button)Dungeon.app.findViewById(R.id.scut_buttonClose);
		
		mType=type;// 1:shortcut 0:shortcut_setting

		// 0 marks the picker as open until a listener or eventBack overwrites it.
		Dungeon.app.menuStatus=0;
		button0.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				Dungeon.app.menuStatus=1;
				Dungeon.app.layout_main.removeView(myView);
			}
		});
		button1.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				Dungeon.app.menuStatus=2;
				Dungeon.app.layout_main.removeView(myView);
			}
		});
		button2.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				Dungeon.app.menuStatus=3;
				Dungeon.app.layout_main.removeView(myView);
			}
		});
		button3.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				Dungeon.app.menuStatus=4;
				Dungeon.app.layout_main.removeView(myView);
			}
		});
		buttonClose.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				Dungeon.app.menuStatus=5;
				Dungeon.app.layout_main.removeView(myView);
			}
		});
		
		// A slot value n greater than 0 shows drawable smon00+n-1, so this depends on the smon
		// drawable IDs being consecutive: 1 gives smon00 and 3 the ID two past it. Zero or less
		// hides the image with INVISIBLE, so its space stays in the layout.
		if(Dungeon.app.pdata[45]>0){
			imgMon0.setImageBitmap(Dungeon.app.main.loadImage(
					R.drawable.smon00+Dungeon.app.pdata[45]-1));
		}else{
			imgMon0.setVisibility(View.INVISIBLE);
		}
		if(Dungeon.app.pdata[46]>0){
			imgMon1.setImageBitmap(Dungeon.app.main.loadImage(
					R.drawable.smon00+Dungeon.app.pdata[46]-1));
		}else{
			imgMon1.setVisibility(View.INVISIBLE);
		}
		if(Dungeon.app.pdata[47]>0){
			imgMon2.setImageBitmap(Dungeon.app.main.loadImage(
					R.drawable.smon00+Dungeon.app.pdata[47]-1));
		}else{
			imgMon2.setVisibility(View.INVISIBLE);
		}
		if(Dungeon.app.pdata[48]>0){
			imgMon3.setImageBitmap(Dungeon.app.main.loadImage(
					R.drawable.smon00+Dungeon.app.pdata[48]-1));
		}else{
			imgMon3.setVisibility(View.INVISIBLE);
		}
		
		// Type 1 gets the shortcut heading; any other value gets the shortcut-setting heading.
		if(mType!=1){
			String s=Dungeon.app.main.mRes.getString(R.string.shortcut_setting);
			text.setText(s);
		}else{
			String  s=Dungeon.app.main.mRes.getString(R.string.shortcut);
			text.setText(s);
		}
	}
	@Override
	public boolean eventBack(){
		super.eventBack();
		Dungeon.app.menuStatus=-1;
		Dungeon.app.layout_main.removeView(myView);
		Dungeon.app.mSubView=null;
		return true;
	}
}
