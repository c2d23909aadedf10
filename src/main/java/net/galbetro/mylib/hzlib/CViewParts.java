/*
 * The base for everything drawn in a CView, holding position, size, clip rectangle, level,
 * visibility, a name, a free integer and a Paint, plus drawing helpers. The helpers draw on cv,
 * which CView sets only around each part's draw() after moving the canvas to the part's origin, so
 * helper coordinates are relative to the part. Subclasses override draw, main and the touch hooks,
 * and dealloc lists the part out of its view.
 */
package net.galbetro.mylib.hzlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

public class CViewParts
{
	static final int DEBUG = 0;

	/**
	 * One scratch rectangle for all parts, overwritten by every fill, rect, progress and dotRect
	 * call.
	 */
	static	Rect	sRect = new Rect();

	static	final boolean	YES = true, NO = false;
	static final boolean DFLT_ANTIALIAS = YES;
	CView		mV;
	String	mName;
	int	mX,mY,mW,mH;
	int		mLevel;//上になるほど優先した処理
	/**
	 * Lower levels are drawn first, so LV_FRONT parts paint over LV_NORMAL and LV_BACK ones.
	 */
	static final int LV_BACK = 100;
	static final int LV_FRONT = 300;
	static final int LV_NORMAL = 200;

	int	mValue;
	Rect	mClipRect;
	boolean	mVisible;
	Canvas	cv;
	Paint	pa;
	Context app;
	public CViewParts(){
		app = null;
		initCViewParts(null);
	}
	/**
	 * Covers the whole view; doSizeDecision lets CView.eventSizeFixed add the measured size later.
	 */
	public CViewParts(CView v){
		app = v.app;
		initCViewParts(v);
		setSize(v);
		doSizeDecision = true;
	}
	public CViewParts(CView v,int x,int y,int w,int h){
		app = v.app;
		initCViewParts(v);
		setSize(x,y,w,h);
	}
	
	private void initCViewParts(CView v){//v==null時は"listOutParts(this);"できない．
		mName = "";
		mLevel = LV_NORMAL;
		mV = v;
		mVisible = true;
		mClipRect = new Rect();
		pa = new Paint();
		pa.setAntiAlias(DFLT_ANTIALIAS);
		
		doSizeDecision = false;
	}
	public void dealloc(){
		if( mV != null ){
			mV.listOutParts(this);
		}
	}

	public void setName(String name){
		mName = name;
	}
	public String name(){
		return mName;
	}
	
	public void setValue(int val){//自由に使う数値
		mValue = val;
	}
	public int value(){
		return mValue;
	}
	
	public int width() {
		return mW;
	}
	public int height() {
		return mH;
	}
	public void setVisible(boolean b) {
		mVisible = b;
	}
	public boolean visible(){
		return mVisible;
	}
	public void setSize(CView v){
		setSize(0,0, v.width(), v.height() );
	}
	
	public void setSize(int x, int y, int w, int h) {
		mX = x;
		mY = y;
		mW = w;
		mH = h;
		mClipRect.left = x;
		mClipRect.top = y;
		// Right and bottom are x+w-1 and y+h-1, so x=10 and w=100 give left 10 and right 109.
		mClipRect.right = x + w - 1;
		mClipRect.bottom = y + h - 1;
	}
	/**
	 * Shrinks the part by dx and dy on each side, so the width loses 2*dx.
	 */
	public void insetSize(int dx, int dy) {
		mX += dx;
		mY += dy;
		mW -= dx*2;
		mH -= dy*2;
		U.inset(mClipRect, dx, dy);
	}
	public CView view(){
		return mV;
	}

	public void setAntiAlias(boolean b) {
		pa.setAntiAlias(b);
	}
	public void setColor(int c){
		pa.setColor(c);
	}
	public void setPenWidth(int px){
		pa.setStrokeWidth(px);
	}
	public void text(String text,int x,int y,int color,int size) {
		float org_text_size = pa.getTextSize();
	    pa.setTextSize(U.SP2(size));
		pa.setColor(color);
        pa.setStyle(Paint.Style.FILL);
       	
        Paint.FontMetrics	fm = pa.getFontMetrics();
	    // y is the top of the text; the ascent is negative, so y - ascent moves the baseline down
	    // by the text height above it.
	    cv.drawText(text, x, y - fm.ascent, pa);
        // Only the text size is restored; the colour and style stay as set here.
        pa.setTextSize(org_text_size);
	}
	private void set_sRect(int x, int y, int w, int h){
		sRect.left = x;
		sRect.top = y;
		sRect.right = x+w-1;
		sRect.bottom = y+h-1;
	}
	
	public void fill(int x,int y,int w,int h,int color){
		set_sRect(x,y,w,h);
		pa.setColor(color);
        pa.setStyle(Paint.Style.FILL);
        cv.drawRect(sRect, pa);
	}
	
	public void rect(int x,int y,int w,int h,int color){
		set_sRect(x,y,w,h);
		pa.setColor(color);
        pa.setStyle(Paint.Style.STROKE);
        pa.setStrokeWidth(1);
        cv.drawRect(sRect, pa);
	}
	
	/**
	 * Draws a dark backing, a white outline, a red fill up to pct, then nine tick lines at each
	 * tenth. With w=104 and pct=50, the inner width is 100 and the fill is 50 px wide.
	 */
	public void progress(int x,int y,int w,int h,int pct){//pct:PerCenT
		pa.setStrokeWidth(1);
        pa.setStyle(Paint.Style.FILL);
        set_sRect(x-1,y-1,w+3,h+3);
        pa.setColor(0x90000000);
		cv.drawRect(sRect, pa);
        pa.setStyle(Paint.Style.STROKE);
        pa.setColor(0xFFFFFFFF);
        set_sRect(x,y+1,w,h-2);
		cv.drawRect(sRect, pa);
		set_sRect(x+1,y,w-2,h);
		cv.drawRect(sRect, pa);
		x += 2;
		y += 2;
		w -= 4;
		h -= 3;
		int pos = w * pct / 100;
        pa.setStyle(Paint.Style.FILL);
        set_sRect(x,y,pos,h);
        pa.setColor(0xFFFF2000);
		cv.drawRect(sRect, pa);
		
		pa.setColor(0x80000000);
		int cnt = 10;
		y -= 1;
		h += 1;
		for(int i=1;i<cnt;i++){
			int dx = x+w*i/cnt;
			cv.drawLine(dx, y, dx, y+h, pa);
		}
	}
	
	/**
	 * A dash of 1 px followed by a gap of 1 px.
	 */
	static final float HASEN[] = {1f, 1f};
	public void dotRect(int x,int y,int w,int h,int color){	
		dotRect(x,y,w,h,color,HASEN);
	}
	public void dotRect(int x,int y,int w,int h,int color,float dot[]){	
		set_sRect(x,y,w,h);
		pa.setColor(color);
        pa.setStyle(Paint.Style.STROKE);
        pa.setStrokeWidth(1);
        pa.setPathEffect(new DashPathEffect(dot, 0f));
        cv.drawRect(sRect, pa);
        // Removes the dash so later strokes from this Paint are solid.
        pa.setPathEffect(null);
	}
	
	void image(Bitmap image, int x, int y) {
		if (image != null) {
			cv.drawBitmap(image, x, y, pa);
		}
	}
	
	void image(Bitmap image) {
		if (image != null) {
			cv.drawBitmap(image, 0, 0, pa);
		}
	}
	
	public void mark(int x,int y,int s,int color,char kind){
		pa.setColor(color);
		s /= 2;// s is the full mark size; draw around the centre
		if( kind == '+' ) {
			cv.drawLine(x - s, y, x + s, y, pa);
			cv.drawLine(x, y - s, x, y + s, pa);
		} else if( kind == 'x' ) {
			cv.drawLine(x - s, y - s, x + s, y + s, pa);
			cv.drawLine(x + s, y - s, x - s, y + s, pa);
		} else {
			cv.drawLine(x, y - s, x - s, y, pa);
			cv.drawLine(x - s, y, x, y + s, pa);
			cv.drawLine(x, y + s, x + s, y, pa);
			cv.drawLine(x + s, y, x, y - s, pa);
		}
	}
	//------ under parts extends virtual events ------
	protected void draw(){
	}
	
	protected void main() {
	}
	protected boolean eventTouchDown(int x,int y){
		return false;
	}
	protected void eventTouchMove(int x,int y) {
	}
	protected void eventTouchUp(int x, int y, boolean clicked) {
	}

	/**
	 * Set only by the view-only constructor and cleared by CView.eventSizeFixed.
	 */
	boolean doSizeDecision;
}
