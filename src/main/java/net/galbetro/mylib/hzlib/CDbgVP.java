/*
 * Debug overlay text view that cycles through three modes when its top-right square is tapped.
 * Mode 0 draws only the dotted square, mode 1 adds the inherited text and a status line, and mode
 * 2 also darkens the background and passes other touches to the text view.
 */
package net.galbetro.mylib.hzlib;

final class CDbgVP extends CTextVP {
	int mMode;
	int BTNW;

	public CDbgVP() {
		this.mMode = 0;
		this.BTNW = U.SP2(50);
	}
	public CDbgVP(CView pp) {
		super(pp);
		this.mMode = 0;
		this.BTNW = U.SP2(50);
		initCDbgVP();
	}
	public CDbgVP(CView pp, int xx, int yy, int ww, int hh) {
		super(pp, xx, yy, ww, hh);
		this.mMode = 0;
		this.BTNW = U.SP2(50);
		initCDbgVP();
	}
	public void initCDbgVP() {
		setLineSpace(0);
		add("<c 255,255,200>");
	}

	@Override
	protected void draw() {
		if (this.mMode == 2) {
			this.cv.drawColor(0xAA000000);
		}
		// The square is drawn before the mode-0 return, so it stays visible as the way back into
		// the other modes.
		dotRect(width() - BTNW, 0, BTNW, BTNW, -1, sDbgHasen);

		if (this.mMode == 0) {
			return;
		}

		super.draw();

		drawStatus();

	}

	@Override
	protected void main() {
		update(10000);
	}

	@Override
	protected boolean eventTouchDown(int tx, int ty) {
		if (U.inRect(tx, ty, width() - BTNW, 0, BTNW, BTNW)) {
			setBackLogMode(false);
			// Each tap advances 0 → 1 → 2 → 0.
			this.mMode++;
			if (this.mMode > 2) {
				this.mMode = 0;
			}
			return true;
		}
		if (this.mMode == 2) {
			super.eventTouchDown(tx, ty);
			return true;
		}
		return false;
	}

	protected void drawStatus() {
		setTextColor(0xFF0080FF);
		// The star's offset is the U.valGoBack result for the frame counter, times 10, so it moves
		// as frames advance.
		textBottom("*", U.valGoBack(this.mV.counter, 0, this.mV.FPS - 1) * 10);

		textRightBottom(this.mV.mFrameTime + "ms");
	}

	static final float sDbgHasen[] = { 1.0f, 3.0f };

}
