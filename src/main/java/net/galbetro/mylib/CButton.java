/*
 * A sprite used as a clickable button. check tests a touch point against the sprite's rectangle,
 * shifted by the offset stored in the last paint call, and sets the pressed flag. paint draws the
 * on or off frame, at 0.9 scale while pressed. Without fKeep the pressed state lasts until the
 * next paint; with fKeep each hit toggles it.
 */
package net.galbetro.mylib;

import javax.microedition.khronos.opengles.GL10;

public class CButton extends Sprite {
	boolean fON; //フラグ
	public boolean fKeep;
	int onID; //クリックOn時の画像矩形ID
	int offID; //クリックOff時の画像矩形ID

	float ofset_x,ofset_y;
	float ox,oy;

	public CButton(mTexture tex, float px, float py) {
		super(tex, px, py);
		fON = false;
		fKeep = false;

		onID = 0;
		offID = 0;

		ofset_x = 0;
		ofset_y = 0;
	}

	public CButton(mTexture tex, float px, float py, int fw, int fh) {
		super(tex, px, py, fw, fh);
		fON = false;
		fKeep = false;

		onID = 0;
		offID = 0;

		ofset_x = 0;
		ofset_y = 0;
	}

	public boolean check(float score_xf, float score_yf) {
		if (!visible) {
			return false;
		}

		// x and y are shifted only for the hit test, so it matches where paint last drew the
		// button, and are restored afterwards.
		ox = x;
		oy = y;
		x = x + ofset_x;
		y = y + ofset_y;
		boolean inBound = Utility.checkInBound(score_xf, score_yf, getRect(4));
		// 判定用にずらした位置を元に戻す
		x = ox;
		y = oy;
		if (inBound){
			if (fKeep == true) {
				if (fON == true) {
					fON = false;
				} else {
					fON = true;
				}
			} else {
				fON = true;
			}
			return true;
		} else {
			return false;
		}
	}

	/////////////////////////////////////////////////////
	public void paint(GL10 mygl, float ofset_x, float ofset_y) {
		ox = x;
		oy = y;
		this.ofset_x = ofset_x;
		this.ofset_y = ofset_y;		
		setPosition(x + ofset_x, y + ofset_y);
		if (fON) {
			scale = 0.9f;
			setFrame(onID);
		} else {
			scale = 1.0f;
			setFrame(offID);
		}

		draw(mygl, 4);
		x = ox;
		y = oy;
		if (!fKeep) {
			if (fON == true) {
				fON = false;
			}
		}
	}

	public void set(boolean status) {
		fON = status;
	}

	public void setFrames(int off, int on) {
		onID = on;
		offID = off;
	}
}
