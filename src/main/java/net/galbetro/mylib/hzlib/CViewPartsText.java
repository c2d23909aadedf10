/*
 * Draws strings through cv and pa with y taken as the top of the text instead of the baseline,
 * plus helpers that centre text on a point or align it against width() and height(). setFontSize
 * puts an sp-scaled size on pa and caches the font height and ascent, and every drawing helper
 * adds that cached ascent to y. So setFontSize must run before drawing; the two CView constructors
 * do this with DFLT_FONT_SIZE. The measuring methods that take their own font size swap pa's size
 * only for the measurement and restore it, so the cached metrics stay in step with pa.
 */
package net.galbetro.mylib.hzlib;

import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;

public class CViewPartsText extends CViewParts {
	/**
	 * Set by setFontSize from pa's metrics: height is ascent plus descent, and ascent is the
	 * distance from the text top down to the baseline.
	 */
	protected int mFontSize, mFontHeight, mFontAscent;
	int mFontColor;

	/**
	 * Size in sp that the CView constructors pass to setFontSize; U.SP2 turns it into pixels.
	 */
	static final int DFLT_FONT_SIZE = 22;
	
	
	public	CViewPartsText() {
		mFontColor = 0xffffffe0;
	}
	
	public	CViewPartsText(CView v) {
		super(v);
		mFontColor = 0xffffffe0;

		initCViewPartsText(DFLT_FONT_SIZE);
	}
	
	public	CViewPartsText(CView v, int x, int y, int w, int h) {
		super(v, x, y, w, h);
		mFontColor = 0xffffffe0;

		initCViewPartsText(DFLT_FONT_SIZE);
	}
	
	public void	initCViewPartsText(int font_size) {
		setFontSize(font_size);
	}
	
	
	/**
	 * y is the top of the text, and adding mFontAscent moves it to the baseline drawText expects:
	 * y 10 with an ascent of 20 draws the baseline at 30.
	 */
	public void	text(String str, int x, int y) {
		pa.setColor(mFontColor);
		pa.setStyle(Style.FILL);
		cv.drawText(str, x, y + mFontAscent, pa);
	}	
	public void	text(String str, int x, int y, int col) {
		pa.setColor(col);
		pa.setStyle(Style.FILL);
		cv.drawText(str, x, y + mFontAscent, pa);
	}	

	/**
	 * Draws the string one pixel right and down in black that keeps only mFontColor's alpha byte,
	 * then draws it again in mFontColor on top.
	 */
	public void	textShadow(String str, int x, int y) {
		pa.setStyle(Style.FILL);
		pa.setColor(mFontColor & 0xff000000);
		cv.drawText(str, x + 1, y + mFontAscent + 1, pa);
		pa.setColor(mFontColor);
		cv.drawText(str, x, y + mFontAscent, pa);
	}
	/**
	 * Strokes the glyph outlines 3 pixels wide in that alpha-only black, then fills them in
	 * mFontColor on top, so the outline shows only around the edges; pa is left in FILL style with
	 * stroke width 3.
	 */
	public void	textShadow2(String str, int x, int y) {
		pa.setColor(mFontColor & 0xff000000);
		pa.setStyle(Style.STROKE);
		pa.setStrokeWidth(3);
		cv.drawText(str, x, y + mFontAscent, pa);
		pa.setColor(mFontColor);
		pa.setStyle(Style.FILL);
		cv.drawText(str, x, y + mFontAscent, pa);
	}	

	/**
	 * Gives the left x that centres str on cx: a width of 40 at cx 100 gives 80; integer division
	 * drops half a pixel on odd widths.
	 */
	public int	cxText(String str, int cx) {
		return cx - stringWidth(str) / 2;
	}
	public int	cyText(int cy) {
		return cy - mFontHeight / 2;
	}	
	/**
	 * Works like cyText(int) for a size other than the current one, measured through
	 * fontHeight(int) without touching the cached metrics.
	 */
	public int	cyText(int cy, int font_size) {
		return cy - fontHeight(font_size) / 2;
	}
	public void	textCX(String str, int cx, int y) {
		text(str, cx - stringWidth(str) / 2, y);
	}
	public void	textCX(String str, int cx, int y, int col) {
		text(str, cx - stringWidth(str) / 2, y, col);
	}	
	public void	textCY(String str, int x, int cy) {
		text(str, x, cy - mFontHeight / 2);
	}
	public void	textCY(String str, int x, int cy, int col) {
		text(str, x, cy - mFontHeight / 2, col);
	}
	public void	textCXY(String str, int cx, int cy) {
		text(str, cx - stringWidth(str) / 2, cy - mFontHeight / 2);
	}
	public void	textCXY(String str, int cx, int cy, int col) {
		text(str, cx - stringWidth(str) / 2, cy - mFontHeight / 2, col);
	}
	
	/**
	 * x is width() minus the measured string width, so the string ends at width().
	 */
	public void	textRight(String str, int y) {
		text(str, width() - stringWidth(str), y);
	}
	public void	textRight(String str, int y, int col) {
		text(str, width() - stringWidth(str), y, col);
	}
	/**
	 * Puts the text top one font height above height(), so the descent ends at the bottom edge.
	 */
	public void	textBottom(String str, int x) {
		text(str, x, height() - fontHeight());
	}
	public void	textBottom(String str, int x, int col) {
		text(str, x, height() - fontHeight(), col);
	}
	public void	textRightBottom(String str) {
		text(str, width() - stringWidth(str), height() - fontHeight());
	}
	public void	textRightBottom(String str, int col) {
		text(str, width() - stringWidth(str), height() - fontHeight(), col);
	}

	
	/**
	 * Converts the sp size to whole pixels through U.SP2, then reads pa's metrics. FontMetrics
	 * gives ascent as a negative number, which is why it is negated.
	 */
	public void	setFontSize(int font_size) {
		mFontSize = font_size;
		pa.setTextSize(U.SP2(font_size));
		
		FontMetrics fm = pa.getFontMetrics();
		mFontHeight = ((int)(-fm.ascent + fm.descent));
		mFontAscent = ((int)-fm.ascent);
	}
	/**
	 * Saves pa's text size, measures at font_size, then puts the saved size back, so later drawing
	 * still uses the size from setFontSize.
	 */
	int	fontHeight(int font_size) {
		float tmp = pa.getTextSize();
		pa.setTextSize(U.SP2(font_size));
		
		FontMetrics fm = pa.getFontMetrics();
		int ret = ((int)(-fm.ascent + fm.descent));
		pa.setTextSize(tmp);
		return ret;
	}
	/**
	 * Measures one char as a one-character string and truncates its pixel width to int.
	 */
	public int	charWidth(char c) {
		float wid[] = new float[1];
		pa.getTextWidths(""+c, wid);
		return (int)wid[0];
	}
	/**
	 * Truncates the float width, so the widths of a string's parts can add up to less than the
	 * width of the whole.
	 */
	public int	stringWidth(String str) {
		return (int)pa.measureText(str);
	}
	public int	stringWidth(String str, int font_size) {
		float tmp = pa.getTextSize();
		pa.setTextSize(U.SP2(font_size));
		float ret = pa.measureText(str);
		pa.setTextSize(tmp);
		return (int)ret;
	}
	public int	fontHeight() {
		return mFontHeight;
	}
	public int	fontSize() {
		return mFontSize;
	}

	public void	setTextColor(int col) {
		mFontColor = col;
	}
	public void	setTextColor(int red, int grn, int blu) {
		// Packs channels in 0-255 into an opaque ARGB int: (255, 128, 0) gives 0xffff8000. Nothing
		// masks the inputs, so each must stay within 0-255.
		mFontColor = 0xff000000 | (red << 16) | (grn << 8) | blu;
	}
	public void	setTextColor(int red, int grn, int blu, int alpha) {
		mFontColor = (alpha << 24) | (red << 16) | (grn << 8) | blu;
	}
	public void	setTextGrayColor(int gray) {
		// Puts the same value in red, green and blue, giving an opaque gray.
		mFontColor = 0xff000000 | (gray << 16) | (gray << 8) | gray;
	}
}
