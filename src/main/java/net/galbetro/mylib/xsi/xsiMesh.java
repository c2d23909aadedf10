/*
 * Holds a mesh's vertex data, index lists, shape animations and material ID, and packs per-vertex
 * records into a FloatBuffer.
 */
package net.galbetro.mylib.xsi;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class xsiMesh {
	public float[] pos;
	
	public float[] normal;
	
	public float[] uv;
	public FloatBuffer vb;
	public int[] vbo = new int[1];

	public int pos_num;
	public int normal_num;
	public int uv_num;
	public int color_num;
	public int triangle_num;
	public int triStrip_num;
	public int sAnim_num;		//形状変形アニメーションデータ
	
	public xsiTNF[] tnfs;
	public xsiPoly[] triangles;
	public xsiPoly[] triStrips;

	public xsiShapeAnimation[] sAnims;
	
	public int mateID;
	public float[] s_pos;	//offset position
	public float[] s_normal;
	/**
	 * Appends each of the first tStrip_ver_num entries of tnfs, so tnfs must be filled and that
	 * count set first. flip then readies the buffer for reading from the start.
	 */
	public FloatBuffer createFloatBuffer() {
		vb = FloatBuffer.allocate(tStrip_ver_num * xsiTNF.length());
		for(int i = 0; i < tStrip_ver_num; ++i) {
			vb.put(tnfs[i].createFloatBuffer());
		}
		((Buffer) vb).flip();
		return vb;
	}
	
	public int tStrip_ver_num;
	public xsiMesh() { 
		pos_num = normal_num = uv_num = color_num = 
		sAnim_num = triStrip_num = triangle_num = tStrip_ver_num = 0; 
		vbo[0] = 0;
	}

	
}
