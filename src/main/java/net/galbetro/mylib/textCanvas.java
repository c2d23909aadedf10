/*
 * CView subclass that passes 30 to every super constructor and has a public owner field pointing
 * to a myGLView.
 */
package net.galbetro.mylib;

import android.content.Context;
import android.util.AttributeSet;

import net.galbetro.mylib.hzlib.CView;

public class textCanvas extends CView {
	public myGLView owner;
	
	public textCanvas(Context context) {
		super(30, context);

	}
	public textCanvas(Context c, AttributeSet a) {
		super(30, c, a);
		
	}
}
