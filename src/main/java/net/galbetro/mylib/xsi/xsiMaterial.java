/*
 * Ambient, diffuse and specular colors, each starting at 1,1,1,1, plus a texture ID that starts at
 * -1.
 */
package net.galbetro.mylib.xsi;

//xsi読み込み用各種クラス群
public class xsiMaterial {
	public float[] a_color = new float[4];
	public float[] d_color = new float[4];
	public float[] s_color = new float[4];
	public int texID;
	public xsiMaterial() {
		for(int i = 0; i < 4; ++i) a_color[i] = d_color[i] = s_color[i] = 1.0f;
		texID = -1;
	}
}
