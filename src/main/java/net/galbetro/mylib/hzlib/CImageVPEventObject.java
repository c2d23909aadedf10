/*
 * An EventObject that carries only its source, with a fixed serialVersionUID.
 */
package net.galbetro.mylib.hzlib;

import java.util.EventObject;

class CImageVPEventObject extends EventObject {
	public CImageVPEventObject(Object source) {
		super(source);
	}

	private static final long serialVersionUID = 1L;
}
