/*
 * A SurfaceView that keeps an ordered list of CViewParts and draws them one frame per worker
 * thread. The surface callbacks set mStart; startThread starts a thread only while the surface
 * exists and no thread is running, and run() draws a single frame through drawContent and then
 * clears mThread, so a new frame needs another startThread call. drawContent calls each part's
 * main() and, if it is visible, its draw(), with the canvas clipped to the part's rectangle and
 * moved to its origin, in list order, so higher levels paint last. The static font sizes are
 * scaled from the screen width and density whenever a view is built, and endThread joins the
 * worker for surfaceDestroyed and dealloc.
 */
package net.galbetro.mylib.hzlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

public class CView extends SurfaceView implements SurfaceHolder.Callback,Runnable
{
	/**
	 * Called on the drawing thread after every frame, even when no canvas could be locked.
	 */
	public interface CViewListener{ public void onCViewThreadFinished(); }
	static final int DEBUG = 0;

	public static float CTEXT_FONT_SIZE_L = 20.0f;
	public static final float CTEXT_FONT_SIZE_L_ORG = 20.0f;
	public static float CTEXT_FONT_SIZE_M = 16.0f;
	public static final float CTEXT_FONT_SIZE_M_ORG = 16.0f;
	public static float CTEXT_FONT_SIZE_S = 12.0f;
	public static final float CTEXT_FONT_SIZE_S_ORG = 12.0f;
	public static float CTXT_DFLT_FONT_SIZE = 20.0f;
	public static final float CTXT_DFLT_FONT_SIZE_ORG = 20.0f;
	
	Context	app;
	
	int		FPS = 20;
	int		INTERVAL = 1000/FPS;
	/**
	 * volatile because the UI thread sets it and the drawing thread clears it in run().
	 */
	volatile Thread	mThread;
	boolean	mStart,mLoop;
	long	mFrameTime,mTouchUpLast,mTouchUpNow;
	int mTouchDownX, mTouchDownY;
	CViewParts mTouchDownParts;
	
	static final int DFLT_BACKCOLOR = 0xffffff;
	int	mBackColor = DFLT_BACKCOLOR;
	UArrayList<CViewParts> mArryParts;
	public CViewListener listener = null;
	public CView(int fps,Context c) {
		super(c);
		init_mArryParts();
		app = c;
		initCView(fps);
	}

	public CView(int fps,Context c, AttributeSet attrs) {
		super(c, attrs);
		init_mArryParts();
		app = c;
		initCView(fps);
	}

	public void startThread(){
		if( mThread == null && mStart ) {
			mThread = new Thread(this);
			mThread.start();
		}
	}

	/**
	 * Waits for the frame in progress, ignores an interrupt, then clears mThread.
	 */
	void endThread(){
		mLoop = false;
		Thread t = mThread;
		if (t != null) {
			try {
				t.join();
			} catch (InterruptedException e) {
			}
			mThread = null;
		}
	}
	private void initCView(int fps) {
		FPS = fps;
		INTERVAL = 1000 / FPS;
		SurfaceHolder mHolder = getHolder();
		mHolder.addCallback(this);
		mStart = false;
		mThread = null;
		
	    setFocusable(true); // make sure we get key events
	    requestFocus();

	    getHolder().setFormat(PixelFormat.TRANSLUCENT);
	    setZOrderMediaOverlay(true);
	    
	    change_fontsize();
	}

	/**
	 * The font sizes are static, so every view built rescales them from the _ORG constants. A
	 * portrait screen 400 wide gives 400/800 = 0.5, so L becomes 10, and a density of 160 dpi then
	 * gives 320/160 = 2, bringing L back to 20.
	 */
	private void change_fontsize() {
		Display display = ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		float screen_width = display.getWidth();
		Log.d( "myGLView", "change_fontsize_screen_width:" + screen_width );
		float base_width = (display.getWidth()<display.getHeight() ? 800.0f:1280.0f);
	    int base_dpi = 320;
	    float rate = screen_width / base_width;
	    CTEXT_FONT_SIZE_S = CTEXT_FONT_SIZE_S_ORG * rate;
	    CTEXT_FONT_SIZE_M = CTEXT_FONT_SIZE_M_ORG * rate;
	    CTEXT_FONT_SIZE_L = CTEXT_FONT_SIZE_L_ORG * rate;
	    CTXT_DFLT_FONT_SIZE = CTXT_DFLT_FONT_SIZE_ORG * rate;
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();  
        int dpi = metrics.densityDpi;
        Log.d( "myGLView", "change_fontsize_dpi:" + dpi );
	    rate = (float)base_dpi / (float)dpi;
	    CTEXT_FONT_SIZE_S = CTEXT_FONT_SIZE_S * rate;
	    CTEXT_FONT_SIZE_M = CTEXT_FONT_SIZE_M * rate;
	    CTEXT_FONT_SIZE_L = CTEXT_FONT_SIZE_L * rate;
	    CTXT_DFLT_FONT_SIZE = CTXT_DFLT_FONT_SIZE * rate;
	}
	/**
	 * Walks backwards because each part's dealloc removes it from mArryParts.
	 */
	public void dealloc() {//テーブル中の全てのパーツを消去する
		endThread();
		for (int idx=mArryParts.size()-1;idx>=0;idx--) {
			mArryParts.get(idx).dealloc();
		}
	}
	@Override
	public void run() {
		drawContent();
		mThread = null;
	}
	
	private void drawContent(){
		Canvas	c = getHolder().lockCanvas();
		cv = c;

		if (c!=null) {
			// The surface is translucent, so it is cleared to transparent before the background
			// colour is drawn.
			c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			c.drawColor(mBackColor);
			for (int idx = 0; idx < mArryParts.size(); idx++) {
				CViewParts parts = mArryParts.get(idx);
				// main() runs for every part, whether or not it is visible.
				parts.main();
				// The part's canvas is set only around its draw(), so the drawing helpers in
				// CViewParts work only there.
				parts.cv = c;
				c.save();
				// The clip is set before the translation, so mClipRect is in view coordinates.
				c.clipRect(parts.mClipRect);
				c.translate(parts.mX, parts.mY);//ViewPartsの原点をCanvasに適用する
				if (parts.mVisible) {
					parts.draw();
				}
				c.restore();
				parts.cv = null;
			}
			
			getHolder().unlockCanvasAndPost(c);
			cv = null;
			// Counts only the frames that were actually posted.
			counter++;
		}
		
		if (listener != null) {
			listener.onCViewThreadFinished();
		}
	}
	int counter;

	/**
	 * Parts built with the view-only constructor take the view's size before it is measured; here
	 * the measured width and height are added to their size, and the flag is cleared on every part
	 * so this happens once.
	 */
	public void eventSizeFixed(){
		int width = width(), height = height();
    	int count = mArryParts.size();
    	for(int i=0;i<count;i++){
			CViewParts p = mArryParts.get(i);
    		if( p.doSizeDecision ){
    			p.setSize(p.mX, p.mY, p.mW+width, p.mH+height);
    		}
    		p.doSizeDecision = false;
    	}
	}
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		mStart = true;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		mStart = true;
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		endThread();
		mStart = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if( eventKey(keyCode, msg) ){
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}
	public int width(){
		return getMeasuredWidth();
	}
	public int height(){
		return getMeasuredHeight();
	}
	public void clr(int color){//==fill(0,0,width(),height(),color)
		// cv is set only inside drawContent, so this works only while a frame is being drawn.
		cv.drawColor(color);
	}
	public void addParts(CViewParts parts){
		addParts(parts, CViewParts.LV_NORMAL);
	}
	/**
	 * The new part goes before the first part with a higher level, so parts of equal level keep
	 * the order they were added in. With levels [100,200,200,300], adding at 200 inserts at index
	 * 3.
	 */
	public void addParts(CViewParts parts,int lv){
		parts.mLevel = lv;
		lv++;
		for( int i=0;i<mArryParts.size();i++){
			if( mArryParts.get(i).mLevel>=lv ){
				mArryParts.add(i, parts);
				return;
			}
		}
		mArryParts.add(parts);
	}
	public void listOutParts(CViewParts parts){
		// Clearing mV makes a later dealloc of this part do nothing.
		mArryParts.remove(parts);
		parts.mV = null;
	}
	public void delParts(CViewParts parts){
		parts.dealloc();
	}
	void delParts(String name){
		CViewParts parts;
		// Ends only if each dealloc takes the found part out of the list.
		while( (parts=findParts(name)) != null ){
			parts.dealloc();
		}
	}
	/**
	 * Returns the first part whose name matches; a null name never matches.
	 */
	CViewParts findParts(String name){
		int count = mArryParts.size();
		for(int i=0;i<count;i++){
			CViewParts p = mArryParts.get(i);
			if( p.mName!=null && p.mName.equals(name) ){
				return p;
			}
		}
		return null;
	}
	/**
	 * Compares by identity and returns -1 when the part is absent.
	 */
	int findParts(CViewParts parts){
		int count = mArryParts.size();
		for(int i=0;i<count;i++){
			if( mArryParts.get(i) == parts ){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Used after findPartsStart; the index moves past every part it examines, so calls return
	 * successive matches and then null.
	 */
	CViewParts nextParts(){
		while( mFindPartsIdx < mArryParts.size() ){
			CViewParts p = mArryParts.get(mFindPartsIdx);
			if( p.mName!=null && p.mName.equals(mFindPartsName) ){
				mFindPartsIdx++;
				return p;
			}
			mFindPartsIdx++;
		}
		return null;
	}
	private void init_mArryParts() {
			mArryParts = new UArrayList<CViewParts>();
	}
	public boolean eventKey(int keyCode, KeyEvent msg) {
		return false;
	}
	int mFindPartsIdx;
	String mFindPartsName;

	Canvas cv;

	void findPartsStart(String name){
		mFindPartsIdx=0;
		mFindPartsName = name;
	}
}
