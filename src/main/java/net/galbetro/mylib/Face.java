/*
 * Holds one face's vertex and UV index lists for a CFigure, with a one-element index buffer name
 * array and a material index that stays -1 until it is assigned; end does nothing.
 */
package net.galbetro.mylib;

import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Face {
	public Face(GL10 gl1) {
		gl = gl1;
		verNum = 0;
		vlist = null;

		IB0 = new int[1];
		IB0[0] = 0;

		uvNum = 0;
		uvlist = null;

		materialID = -1;
		
	}

	public int verNum;
	public short[] vlist;
	public ShortBuffer v_buf;
	public int[] IB0;//インデックスバッファオブジェクト
	
	public int uvNum;
	public short[] uvlist;
	public ShortBuffer uv_buf;
	public int materialID;
	private GL10 gl;


	public void end() {
	}

}
