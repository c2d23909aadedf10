/*
 * Keeps Android overlay views in a list on Dungeon.app. Constructing one makes it the current
 * subview and turns off its parent's touch. eventBack removes its view and hands control back to
 * the parent, which reloads and regains touch.
 */
package net.galbetro.dungeon_f;

import android.view.View;

public class SubView {
	public boolean fTouch=true;
	public SubView parentView;
	public View myView;
	
	public SubView(SubView par){
		Dungeon.app.mSubView=this;
		Dungeon.app.subViewList.add(this);
		parentView = par;
		if(par != null){
			par.fTouch=false;
		}
	}

	public void reload(){
	}
	
	public boolean eventBack(){
		System.out.println("subview_super_eventBack()");
		Dungeon.app.layout_main.removeView(myView);
		Dungeon.app.subViewList.remove(this);
		
		Dungeon.app.mSubView=parentView;
		if(parentView != null){
			parentView.reload();
			parentView.fTouch=true;
		}
		
		return false;
	}

}
