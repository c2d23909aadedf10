/*
 * One node of a matrix tree that follows a model's hierarchy, holding a local and a combined
 * matrix; children is allocated only when ch_num is above zero.
 */
package net.galbetro.mylib.xsi;

//ボーンなどのゲーム的にのみで使うデータ（モデルから完全に独立ではない）
public class xsiModelMatrix {
	public float[] mat = new float[16];		//local座標系だけの木
	public float[] mat_all = new float[16];	//parentの変換も合わせた最終的な木
	public int child_num;
	
	public xsiCharacter parent;
	public xsiModelMatrix[] children;
	public xsiModelMatrix next_draw;		//drawのさい従親の考慮後に並べる
	public xsiModelMatrix(int ch_num) {
		this.child_num = ch_num;
		if(ch_num > 0) {
			children = new xsiModelMatrix[ch_num];
		}
		next_draw = null;
	}
}
