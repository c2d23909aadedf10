/*
 * Holds one touch pointer in design-screen coordinates, scaling raw positions by the ratio of
 * default to current screen size and keeping the point where a drag began.
 */
package net.galbetro.mylib;

public class MyTouchPoint {
	public int pointID;
	public float x,y;
	public float start_x,start_y;
	public boolean fTouchStart;

	public MyTouchPoint(float sx, float sy) {
		pointID = -1;
		x = sx;
		y = sy;
		fTouchStart = false;
	}
	public void set(float nowx, float nowy) {
		// If the current width is twice the default, a raw x of 400 becomes 200.
		x = nowx * myGLView.DEFAULT_SCREEN_WIDTH / myGLView.NOW_SCREEN_WIDTH;
		y = nowy * myGLView.DEFAULT_SCREEN_HEIGHT / myGLView.NOW_SCREEN_HEIGHT;
	}
	public void setMoveStart(int id, float nowx, float nowy) {
		pointID = id;
		fTouchStart = true;
		x = start_x = nowx * myGLView.DEFAULT_SCREEN_WIDTH / myGLView.NOW_SCREEN_WIDTH;
		y = start_y = nowy * myGLView.DEFAULT_SCREEN_HEIGHT / myGLView.NOW_SCREEN_HEIGHT;
	}
	/**
	 * x and y keep their last values.
	 */
	public void reset() {
		pointID = -1;
		fTouchStart = false;
		start_x = 0;
		start_y = 0;
	}
}
