/*
 * EventObject subclass that carries only its source and adds no fields.
 */
package net.galbetro.mylib.hzlib;

import java.util.EventObject;

class CImageButtonVPEventObject
  extends EventObject
{
	    private static final long serialVersionUID = 1L;

	    public CImageButtonVPEventObject(Object source) {
	        super(source);
	    }
	}
