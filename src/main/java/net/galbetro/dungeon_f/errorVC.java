/*
 * Displays the given error message with one OK button, which closes whatever app.mSubView
 * currently is through its eventBack.
 */
package net.galbetro.dungeon_f;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class errorVC extends SubView
{

	public errorVC(SubView parent, String str) {
		super(parent);
		
		myView = Dungeon.app.getLayoutInflater().inflate(R.layout.error_vc,null);			// ここの 　R.layout.error_vcは各ViewControllerによって変える
	    text = (TextView)myView.findViewById(R.id.errorVC_text);
		text.setText(str);			// ここに エラーメッセージ・失敗理由を入れる
		
	    buttonOK = (Button)myView.findViewById(R.id.errorVC_buttonOK);
		buttonOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Dungeon.app.mSubView.eventBack();
			}
		});			
		// The view joins layout_main last; this is allowed because the widget lookups above go
		// through myView.
		Dungeon.app.layout_main.addView(myView);
}

	@Override
	public boolean eventBack() {
		super.eventBack();
		return true;
	}

	public TextView	text;
	public Button		buttonOK;

}
