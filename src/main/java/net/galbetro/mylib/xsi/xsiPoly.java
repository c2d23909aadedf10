/*
 * One polygon, triangle or strip: per-corner indexes into the point, normal and UV lists, plus the
 * vertex records it packs into a FloatBuffer.
 */
package net.galbetro.mylib.xsi;

import java.nio.Buffer;
import java.nio.FloatBuffer;

//頂点インデックス・法線インデックス・UVインデックス
public class xsiPoly {
	public int[] pointIndex;
	public int[] normalIndex;
	public int[] uvIndex;
	public int type;		//poly,tri,strip(tri)
	public int ver_num, val;		//tstripだと不要
	xsiTNF[] tnfs, s_tnfs;
	float[] pos, normal, uv, s_pos, s_normal, s_uv;
	public int mateID;
	
	FloatBuffer vb;
	int[] vbo = new int[1] ;
	
	/**
	 * Needs tnfs set with at least ver_num entries, which the constructor does not do. The buffer
	 * is flipped so it reads from position 0.
	 */
	public FloatBuffer createFloatBuffer() {
		vb = FloatBuffer.allocate(ver_num * xsiTNF.length());
		for(int i = 0; i < ver_num; ++i) {
			vb.put(tnfs[i].createFloatBuffer());
		}
		((Buffer) vb).flip();
		return vb;
	}
	public xsiPoly(int ptType, int verNum) {
		type = ptType;
		ver_num = verNum;
		pointIndex = new int[verNum];		//point index
		normalIndex = new int[verNum];		//normal index
		uvIndex = new int[verNum];			//uv index
		vbo[0] = 0;
	}
}
