/*
 * Listener callbacks for a click and a move, each handed the CImageButtonVP as source.
 */
package net.galbetro.mylib.hzlib;

import java.util.EventListener;

public interface CImageButtonVPListener extends EventListener {
	public void eventClick(CImageButtonVP source);
	public void eventMoved(CImageButtonVP source);
}
