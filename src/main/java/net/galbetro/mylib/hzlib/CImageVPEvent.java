/*
 * Keeps at most one listener and passes CImageVP wipe-end notices to it, doing nothing when none
 * is set.
 */
package net.galbetro.mylib.hzlib;

class CImageVPEvent {
	private CImageVPListener mListener;
	void sendWipeEnd(CImageVP imageVP) {
		if (mListener != null) {
			mListener.eventWipeEnd(imageVP);
		}		
	}
	void addListener(CImageVPListener listener) {
		mListener = listener;
	}
	void delListener() {
		mListener = null;
	}
}
