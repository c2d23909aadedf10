/*
 * Holds at most one listener and forwards click and move-finished notifications to it; these are
 * silently dropped while no listener is set.
 */
package net.galbetro.mylib.hzlib;

class CImageButtonVPEvent{
	private CImageButtonVPListener mListener;
	
	void sendClick(CImageButtonVP source) {
		if (mListener != null) mListener.eventClick(source);
	}
	void sendMoved(CImageButtonVP source){
		if (mListener != null) mListener.eventMoved(source);
	}

	
	void addListener(CImageButtonVPListener lis){
		// A new listener replaces the old one.
		mListener = lis;
	}
	
	void delListener(){
		mListener = null;
	}
}
