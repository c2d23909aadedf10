/*
 * Inflates one menucell row and keeps references to its image and five text fields for callers to
 * fill. It is inflated with no parent, so myView shows nothing until a caller adds it to a layout.
 */
package net.galbetro.dungeon_f;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class menuCell {
	public View myView;
	public ImageView imgView;
	public TextView name;
	public TextView param0;
	public TextView param1;
	public TextView num;
	public TextView upgrade;
	
	public menuCell(){
		myView = Dungeon.app.getLayoutInflater().inflate(R.layout.menucell, null);
		
		//ImageViewのインスタンス化
		imgView=(ImageView)myView.findViewById(R.id.menucell_ImgView);
		
		name=(TextView)myView.findViewById(R.id.menucell_name);
		param0=(TextView)myView.findViewById(R.id.menucell_param0);
		param1=(TextView)myView.findViewById(R.id.menucell_param1);
		num=(TextView)myView.findViewById(R.id.menucell_num);
		upgrade=(TextView)myView.findViewById(R.id.menucell_upgrade);
	}
}
