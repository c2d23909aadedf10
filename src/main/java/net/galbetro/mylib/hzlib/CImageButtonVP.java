/*
 * Image button that can glide to a new position and swaps between normal and pushed images on
 * touch. move() turns durations into frame counts and per-frame steps, and main() then uses up the
 * delay frames and moves one step per frame. The touch handlers act only when done() reports no
 * pending move. Release near the button sends a click, and the end of a move sends a moved event,
 * both through mButtonEvent.
 */
package net.galbetro.mylib.hzlib;

import android.graphics.Bitmap;

public class CImageButtonVP
  extends CImageVP
{
  int mBtTextMargin;
  int mBtTextEffect = 1;
  String mBtText;
  Bitmap mNormalImage;
  Bitmap mPushImage;

  int mMvCount;
  int mMvDelay;
  float mMvXnow;
  float mMvYnow;

  public CImageButtonVP(CView pp, CImageButtonVPListener tvpl, int xx, int yy, Bitmap image, Bitmap pushImage, String btText)
  {
    super(pp, xx, yy, image);

    this.mBtText = btText;
    this.mNormalImage = this.mImage;
    this.mPushImage = pushImage;

    setFontSize(15);

    this.mButtonEvent = new CImageButtonVPEvent();
    this.mButtonEvent.addListener(tvpl);
  }
  public void move(int wx, int wy, int ms, int d) {
    this.mMvCount = U.INTms2FPS(this.mV.FPS, ms);
    this.mMvDelay = U.INTms2FPS(this.mV.FPS, d);
    // Float positions let fractional steps add up; moving 100 px over 30 frames steps 3.33 px per
    // frame, which integer coordinates would lose.
    this.mMvXnow = this.mX;
    this.mMvYnow = this.mY;
    this.mMvX = wx;
    this.mMvY = wy;
    this.mMvDX = ((float)(wx - this.mX) / this.mMvCount);
    this.mMvDY = ((float)(wy - this.mY) / this.mMvCount);
  }
  public void main() {
    if (this.mMvCount > 0) {
      // With a delay of 3 frames, the first two calls return early and the third starts moving.
      this.mMvDelay -= 1; if (this.mMvDelay > 0) return;
      this.mMvCount -= 1;
      if (this.mMvCount == 0) {
        // The last frame sets the exact target, so float drift cannot leave the button off by a
        // pixel.
        this.mMvXnow = this.mMvX;
        this.mMvYnow = this.mMvY;
        setSize(this.mMvX, this.mMvY, this.mW, this.mH);
        this.mButtonEvent.sendMoved(this);
      }
      else {
        setSize((int)(this.mMvXnow += this.mMvDX), (int)(this.mMvYnow += this.mMvDY), this.mW, this.mH);
      }
    }
  }

  public void draw() {
    super.draw();
    if ((this.mBtText == null) || (this.mBtTextEffect == 0)) return;
    if (this.mBtTextEffect == 1) {
      // -32 is 0xFFFFFFE0, an opaque pale yellow.
      setTextColor(-32);
    } else if (this.mBtTextEffect == 2) {
      // Text alpha follows mWipeSynthANow over the same pale-yellow RGB.
      setTextColor(this.mWipeSynthANow << 24 & ~0xFFFFFF | 0xFFFFE0);
    } else if (this.mBtTextEffect == 3) {
      // Effect 3 fades against the image only while mWipe is 2; after that it sets the effect to
      // 0, so the text stays hidden.
      if (this.mWipe != 2) {
        this.mBtTextEffect = 0;
        return;
      }
      setTextColor((255 - this.mWipeSynthANow) << 24 & ~0xFFFFFF | 0xFFFFE0);
    }
    textShadow(this.mBtText, cxText(this.mBtText, width() / 2 + this.mBtTextMargin), cyText(height() / 2));
  }

  public boolean done()
  {
    if (this.mMvCount > 0) return false;
    return super.done();
  }

  protected boolean eventTouchDown(int tx, int ty) {
    if (done()) {
      if (this.mImage != this.mPushImage) setImage(this.mPushImage); 
    }
    return true;
  }

  protected void eventTouchUp(int tx, int ty, boolean wasMoved) {
    if (!done()) return;
    // A release with no pushed image showing does nothing, for example after a press made during a
    // move.
    if (this.mImage == this.mNormalImage) return;
    setImage(this.mNormalImage);

    // Touch coordinates are tested against the button's own box, enlarged by 25 px on each side
    // for release; move uses 20 px.
    if (U.inRect(tx, ty, -25, -25, this.mW + 50, this.mH + 50))
      pushed();
  }

  protected void eventTouchMove(int tx, int ty) {
    if (!done())
      return;
    if (U.inRect(tx, ty, -20, -20, this.mW + 40, this.mH + 40))
    {
      if (this.mImage != this.mPushImage) setImage(this.mPushImage);
    }
    else if (this.mImage != this.mNormalImage) setImage(this.mNormalImage);
  }

  public void pushed()
  {
    this.mButtonEvent.sendClick(this);
  }

  public void setMargin(int p) { this.mBtTextMargin = p; }

  public void setButtonText(String s)
  {
    this.mBtText = s;
  }
  public void setTextFadeSyncImage(int s) {
    this.mBtTextEffect = s;
  }

  CImageButtonVPEvent mButtonEvent;
  float mMvDX;
  float mMvDY;
  int mMvX;
  int mMvY;
}
