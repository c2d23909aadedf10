/*
 * Keeps a w×h ARGB_8888 bitmap with a Canvas and one antialiased Paint drawing into it, so images
 * and text can be composed off screen and read back through image(). Bitmaps are drawn at a point,
 * at positions from U.cx and U.cy, or scaled into a rectangle. Text is drawn with its top at the
 * given y, and cx and cy compute coordinates from the current text size. The Paint is shared by
 * every call, so any text size, color or style set by setText, cx or cy stays on it for later
 * draws.
 */
package net.galbetro.mylib.hzlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * オフスクリーンバッファ
 */
final class UOffscreen {
	int w, h;
	Bitmap offscrn;
	Canvas cv;
	Paint pa;
	UOffscreen(int w, int h) {
		this.w = w; this.h = h;
		offscrn = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		cv = new Canvas(offscrn);
		pa = new Paint();
		pa.setAntiAlias(true);
	}

	void setImage(Bitmap bmp, int x, int y) {
		cv.drawBitmap(bmp, x, y, pa);
	}
	void setImage(Bitmap bmp) {
		int x = U.cx(w, bmp.getWidth());
		int y = U.cy(h, bmp.getHeight());
		cv.drawBitmap(bmp, x, y, pa);			
	}
	/**
	 * Stretches the whole bitmap into the destination rect. At z 100 that rect is all of w×h;
	 * otherwise it is z percent of each side, so w 200 at z 50 gives dw 100.
	 */
	void setImageFit(Bitmap bmp, int z) {
		U.sRect.top = 0;
		U.sRect.left = 0;
		U.sRect.right = bmp.getWidth();
		U.sRect.bottom = bmp.getHeight();
		if(z == 100) {
			U.sRect0.top = 0;
			U.sRect0.left = 0;
			U.sRect0.right = w;
			U.sRect0.bottom = h;	
		} else  {
			int dw = (w * z / 100);
			int dh = (h * z / 100);
			U.sRect0.left = U.cx(w, dw);
			U.sRect0.top = U.cy(h, dh);
			U.sRect0.right = U.sRect0.left + dw;
			U.sRect0.bottom = U.sRect0.top + dh;
		}
		cv.drawBitmap(bmp, U.sRect, U.sRect0, pa);	
	}
	void setImageCrop(Bitmap bmp, int z) {
		U.sRect.top = 0;
		U.sRect.left = 0;
		U.sRect.right = bmp.getWidth();
		U.sRect.bottom = bmp.getHeight();
		U.ResultCrop rc = U.crop(w, h,
				U.sRect.right, U.sRect.bottom);
		if(z == 100) {
			U.sRect0.left = rc.x;
			U.sRect0.top = rc.y;
			U.sRect0.right = rc.x + rc.w;
			U.sRect0.bottom = rc.y + rc.h;	
		}
		int dw = (rc.w * z / 100);
		int dh = (rc.h * z / 100);
		U.sRect0.left = U.cx(w, dw);
		U.sRect0.top = U.cy(h, dh);
		U.sRect0.right = U.sRect0.left + dw;
		U.sRect0.bottom = U.sRect0.top + dh;
		cv.drawBitmap(bmp, U.sRect, U.sRect0, pa);	
	}		
	void setText(String s, int x, int y, int col, int siz) {
    	pa.setTextSize(siz);
    	pa.setColor(col);
    	pa.setStyle(Paint.Style.FILL);
    	Paint.FontMetrics fm = pa.getFontMetrics();
    	// ascent is negative, so subtracting it moves the baseline down and y becomes the top of
    	// the text.
    	cv.drawText(s, x, y-fm.ascent, pa);
	}
	int cx(String s, int siz) {
		pa.setTextSize(siz);
		int tw = (int)pa.measureText(s);
		return U.cx(w, tw);
	}
	int cy(int siz) {	
		pa.setTextSize(siz);
		Paint.FontMetrics fm = pa.getFontMetrics();
		int th = (int)(-fm.ascent + fm.descent);
		// th is the full text height, so the result is the top y that centres one line when passed
		// to setText.
		return (h-th)/2;
	}	
	
	Bitmap image() { return offscrn; }
}
