/*
 * A drawable part that shows one bitmap and can cross-fade from the picture it showed before to a
 * new one over a number of frames. The Bitmap overloads of setImage that take wipe, time and maxsa
 * keep the current picture in mImage0; draw() then raises a blend value every frame through
 * U.synthImage until it reaches the target, and finishWipe notifies the listener registered
 * through addCImageVPEvent. The resource, asset, crop and fit overloads only build a bitmap, the
 * last two through a UOffscreen of the part's size, before they call those Bitmap overloads. An
 * optional lifetime counts frames down in draw() and removes the part from its view when it runs
 * out.
 */
package net.galbetro.mylib.hzlib;

import android.graphics.Bitmap;

public class CImageVP extends CViewPartsText {
	public CImageVP(CView v){
		super(v);
	}
	public CImageVP(CView v,int x,int y,int w,int h){
		super(v,x,y,w,h);
	}
	/**
	 * Created only when the first listener is added; while it is null, no wipe-end notice is sent.
	 */
	CImageVPEvent mImageEvent;
	/**
	 * The part takes the bitmap's own width and height at (x,y), so image must not be null.
	 */
	public CImageVP(CView v,int x,int y,Bitmap image) {
		super(v,x,y,image.getWidth(),image.getHeight());
		mImage = image;
	}
	/**
	 * CImageVPEvent keeps a single listener, so adding a second one replaces the first.
	 */
	void addCImageVPEvent(CImageVPListener listener) {
		if (mImageEvent == null) {
			mImageEvent = new CImageVPEvent();
		}
		mImageEvent.addListener(listener);
	}
	void delCImageVPEvent() {
		if (mImageEvent != null) {
			mImageEvent.delListener();
		}
	}
	
	/**
	 * Frames left before the part removes itself; 0 means it has no lifetime.
	 */
	int mLifeTimeCount = 0;
	/**
	 * A wipe value at or below WIPE_NONE passed to setImage skips the fade.
	 */
	static final int WIPE_END = 0;
	static final int WIPE_NONE = 1;
	static final int WIPE_BLEND = 2;
	Bitmap mImage, mImage0;
	/**
	 * Target blend value, current blend value and the step added per frame.
	 */
	int mWipe, mWipeSynthA, mWipeSynthANow, mWipeSynthAdd;
	
	@Override
	public void draw() {
		switch (mWipe) {
		case WIPE_BLEND:
			// The step is added before the test, so with target 100 and step 25 the frames blend
			// at 25, 50 and 75, and the fourth frame finishes at exactly 100.
			mWipeSynthANow += mWipeSynthAdd;
			if (mWipeSynthANow < mWipeSynthA) {
    			image(U.synthImage(mImage0, mImage, mWipeSynthANow));
    			// Returning here skips the lifetime countdown, so lifetime frames only count once
    			// no fade is running.
    			return;
			} else {
				finishWipe();
			}
			break;
		// After finishing, this case falls through to WIPE_END and draws the final image.
		case WIPE_NONE:
			finishWipe();
		case WIPE_END:
			break;
		}
		image(mImage);
		if (mLifeTimeCount > 0) {
			mLifeTimeCount --;
			if (mLifeTimeCount <= 0) {
				// dealloc lists this part out of the view and clears its mV.
				mV.delParts(this);
			}
		}
	}
	/**
	 * Bakes the final blend of the old and new image into mImage and drops the old image, so later
	 * frames draw one bitmap.
	 */
	private void finishWipe() {
		mImage = U.synthImage(mImage0, mImage, mWipeSynthA);
		mImage0 = null;
		mWipe = WIPE_END;
		if (mImageEvent != null) {
			mImageEvent.sendWipeEnd(this);
		}		
	}
	
	public void setImage(int resId) {
		setImage(U.loadImage(app, resId));
	}
	public void setImage(String assets_fname){
		setImage( U.loadImage(app, assets_fname) );
	}
	public void setImage(int resId,int wipe,int time,int maxsa) {
		setImage(U.loadImage(app, resId), wipe, time, maxsa);
	}
	public void setImage(String assets_fname,int wipe,int time,int maxsa){
		setImage( U.loadImage(app, assets_fname), wipe, time, maxsa );
	}
	public boolean done() {
		return mWipe == WIPE_END;
	}
	public void setImage(Bitmap bitmap) {
		mImage = bitmap;
		mImage0 = null;
		mWipe = WIPE_END;
	}
	public void setImage(Bitmap image, int wipe,int time,int maxsa) {
		// While a fade is running, the old picture becomes the blend at the previous fade's full
		// target, not the partly blended frame last shown.
		mImage0 = (mWipe == WIPE_END ? mImage : U.synthImage(mImage0, mImage, mWipeSynthA));
		// A time of zero or less, or a wipe of WIPE_END or WIPE_NONE, blends once at maxsa and
		// notifies the listener at once.
		if (time <= 0 || wipe <= WIPE_NONE) {
			mImage = U.synthImage(mImage0, image, maxsa);
			mImage0 = null;
			mWipe = WIPE_END;
			if (mImageEvent != null) {
				mImageEvent.sendWipeEnd(this);
			}
		} else {
			mImage = image;
			mWipe = wipe;
			mWipeSynthA = maxsa;
			mWipeSynthANow = 0;

			// The step is the target divided by the frame count for time, and never less than 1;
			// if that count were 20 frames and maxsa 255, each frame would add 12.
			mWipeSynthAdd = Math.max(1, mWipeSynthA / U.INTms2FPS(mV.FPS, time));
		}
	}
	@Override
	public void setColor(int color) {
		setImage(U.colorImage(width(), height(), color));
	}
	public void setColor(int color,int wipe,int time,int maxsa) {
		setImage(U.colorImage(width(), height(), color), wipe, time, maxsa);
	}
	public void setImageCrop(String assets_fname){
		setImageCrop( U.loadImage(app, assets_fname) );
	}
	public void setImageCrop(Bitmap image) {
		UOffscreen bmp = new UOffscreen(width(), height());
		bmp.setImageCrop(image, 100);
		setImage(bmp.image());
	}
	public void setImageCrop(String assets_fname,int wipe,int time,int maxsa){
		setImageCrop( U.loadImage(app, assets_fname), wipe, time, maxsa );
	}
	public void setImageCrop(Bitmap image,int wipe,int time,int maxsa) {
		UOffscreen bmp=new UOffscreen(width(), height());
		bmp.setImageCrop(image, 100);
		setImage(bmp.image(),wipe,time,maxsa);
	}
    public void setImageFit(String assets_fname){
    	setImageFit( U.loadImage(app, assets_fname) );
    }
    public void setImageFit(Bitmap image) {
		UOffscreen bmp = new UOffscreen(width(), height());
		bmp.setImageFit(image, 100);
		setImage(bmp.image());
    }
	public void setImageFit(String assets_fname,int wipe,int time,int maxsa){
		setImageFit( U.loadImage(app, assets_fname), wipe, time, maxsa );
	}
	public void setImageFit(Bitmap image,int wipe,int time,int maxsa) {
		UOffscreen bmp=new UOffscreen(width(), height());
		bmp.setImageFit(image, 100);
		setImage(bmp.image(),wipe,time,maxsa);
	}
	public void setLifeTime(int time) {
		// Converts milliseconds into a frame count at the view's FPS.
		mLifeTimeCount = U.INTms2FPS(mV.FPS, time);
	}
}
