/*
 * Rectangle kept as an origin plus a width and height, converted to and from Android's edge-based
 * Rect.
 */
package net.galbetro.mylib.hzlib;

import android.graphics.Rect;

final class URect {
	int x, y, w, h;
	
	URect(int _x, int _y, int _w, int _h) {
		x = _x; y = _y; w = _w; h = _h;
	}
	URect(Rect r) {
		set(r);
	}
	URect(URect r) {
		x = r.x; y = r.y; w = r.w; h = r.h;
	}
	URect() { }
	public void copy(URect r) {
		r.x = x; r.y = y; r.w = w; r.h = h;	
	}
	public void set(Rect r) {
		x = r.left; y = r.top; w = r.right - r.left;
		h = r.bottom - r.top;	
	}
	public Rect createRect() {
		return new Rect(x, y, x+w, y+h);
	}
	/**
	 * Shrinks by d on every side: x 10, w 100, d 5 gives x 15, w 90. A negative d grows the rect.
	 */
	public void inset(int d) {
		x += d; w -= d*2;
		y += d; h -= d*2;						
	}	
	public void inset(int dx, int dy) {
		x += dx; w -= dx*2;
		y += dy; h -= dy*2;						
	}
	public void set(int x0, int y0, int x1, int y1) {
		x = x0; y = y0; w = x1 - x0; h = y1 - y0;
	}
}
