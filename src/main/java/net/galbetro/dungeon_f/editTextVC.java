/*
 * Collects one line of text in an overlay, in one of two modes chosen by the id. With 999 it edits
 * the dungeon name in app.dname, capped at 15 characters. Any other id edits app.texts[id], capped
 * at 80. OK copies the field through addText and then closes via eventBack, while Cancel only
 * closes.
 */
package net.galbetro.dungeon_f;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

//--------------------------------------------------------------
// editText
//--------------------------------------------------------------
public class editTextVC extends SubView
{
	public final static int NAME_LIMIT_NUM	= 15;
	public final static int TEXT_LIMIT_NUM  = 80;
	Dungeon			app;
	EditText		tView;			// 文字を入力するEditText
	TextView		label;
	Button			bOK;
	Button			bCancel;
	/**
	 * 999 selects name mode; any other value is an index into app.texts, which addText writes
	 * without a bounds check.
	 */
	int				index;

	public editTextVC(SubView parent, int id) {
		super(parent);
		index = id;
		// ここの 　R.layout.edittext_vcは各ViewControllerによって変える
		app = Dungeon.app;
		myView = app.getLayoutInflater().inflate(R.layout.edittext_vc, null);
		app.layout_main.addView(myView);		// メインレイアウト にこのControllerを追加
		label = (TextView)myView.findViewById(R.id.edittextVC_label);
		tView = (EditText)myView.findViewById(R.id.edittextVC_edit);
		// Shows the soft keyboard when the field gains focus and hides it once focus moves
		// elsewhere.
		tView.setOnFocusChangeListener(new View.OnFocusChangeListener(){			// 文字入力EditTextのフォーカス状態変更処理
			public void onFocusChange(View v, boolean hasFocus) {
				InputMethodManager imm = (InputMethodManager)app.getSystemService(Context.INPUT_METHOD_SERVICE);
				if(hasFocus) {
					imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);		// タッチするとビューを表示させる
				} else {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);			// 他のところを触るとビューを消す
				}}        });
		bOK = (Button)myView.findViewById(R.id.edittextVC_OK);					// OKボタン
		bOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((editTextVC)app.mSubView).addText();			// サブビューを addText()で文字を取得
				app.mSubView.eventBack();
			}});
		bCancel = (Button)myView.findViewById(R.id.edittextVC_CANCEL);
		bCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				app.mSubView.eventBack();
			}});
		if(index == 999) {			// ダンジョンの名前を入力する時
			label.setText(app.main.mRes.getString(R.string.please_input_name));
			if(app.dname != null) {			// 以前入力されたのがあったら表示
				tView.setText(app.dname);
			} else {
				tView.setText(app.main.mRes.getString(R.string.tower_name));			// 入力
			}
			InputFilter[] filters1 = { new InputFilter.LengthFilter(NAME_LIMIT_NUM) };			// 文字制限は ０～NAME_LIMIT_NUM
			tView.setFilters(filters1);
		} else {			// テキストを入力・変更する時
			label.setText(app.main.mRes.getString(R.string.please_input_text));
			// Text mode always starts from "sample", not from the existing app.texts entry.
			tView.setText("sample");
			InputFilter[] filters2 = { new InputFilter.LengthFilter(TEXT_LIMIT_NUM) };			// 文字制限は ０～TEXT_LIMIT_NUM
			tView.setFilters(filters2);
		}
	}

	// OKボタンで、EditTextの文字を追加
	void addText() {
		// Name mode sets menuStatus 1 here as well, so confirming a name always requests status 1,
		// whatever eventBack does next.
		if(index == 999) {			// ダンジョンの名前を入力する時
			if(app.dname != null)			// 以前のがあったら
				app.dname = null;
			app.dname = tView.getText().toString();
			app.menuStatus = 1;
		} else {			// テキストを入力・変更する時
			app.texts[index] = tView.getText().toString();
		}
	}

	@Override
	public boolean eventBack() {
		super.eventBack();
		// Only a dialog with no parentView resets menuStatus to 1; a nested one leaves the value
		// unchanged.
		if(parentView == null) {
	    	app.menuStatus = 1;
		}
		return true;
	}
}		// editTextVCクラス終わり
