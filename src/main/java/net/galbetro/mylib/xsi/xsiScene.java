/*
 * Plain container for a whole scene's frame range, materials, curves, textures and envelopes;
 * every array starts null and every count starts at zero.
 */
package net.galbetro.mylib.xsi;

import net.galbetro.mylib.mTexture;

//シーン全体のデータ（フレーム範囲、マテリアル、カーブ、テクスチャ、エンベロープ）
public class xsiScene {
	public int sFrame, eFrame;
	public int mat_num;
	public xsiMaterial[] materials;
	public int curve_num;
	public xsiCurve[] curves;
	public int tex_num;
	public String[] texList;		//ファイル中のテクスチャ名
	public mTexture[] images;		//texListと同じ名前のテクスチャ
	public int env_num;
	public xsiEnvelope[] envelopes;
	public xsiScene() {
		sFrame = eFrame = 0;
		mat_num = curve_num = tex_num = env_num = 0;
	}
}
