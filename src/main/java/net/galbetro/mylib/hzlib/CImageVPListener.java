/*
 * Listener callback for the end of a wipe, handed the CImageVP as source.
 */
package net.galbetro.mylib.hzlib;

import java.util.EventListener;

public interface CImageVPListener extends EventListener {
	public void eventWipeEnd(CImageVP source);
}
