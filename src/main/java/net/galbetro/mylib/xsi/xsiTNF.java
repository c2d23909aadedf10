/*
 * One vertex record of position, normal and a three-component UV, flattened by createFloatBuffer
 * into nine floats in that order.
 */
package net.galbetro.mylib.xsi;

import java.nio.FloatBuffer;

import net.galbetro.mylib.Utility;

public class xsiTNF {
	public float[] pos;
	public float[] normal;
	public float[] uv;
	public xsiTNF() {
		pos = new float[3];
		normal = new float[3];
		uv = new float[3];		
	}	
	public FloatBuffer createFloatBuffer() {
		float[] dat = new float[9];
		System.arraycopy(pos, 0, dat, 0, 3);
		System.arraycopy(normal, 0, dat, 3, 3);
		System.arraycopy(uv, 0, dat, 6, 3);
for(int i = 0; i < 9; ++i) System.out.print("dat["+i+"]:"+dat[i]);
System.out.println("-------------");		
		return Utility.makeFloatBuffer(dat);
	}
	/**
	 * 36 equals the nine floats of one record at four bytes each.
	 */
	public static int length() { return 36; }
}
