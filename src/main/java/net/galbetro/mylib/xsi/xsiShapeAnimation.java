package net.galbetro.mylib.xsi;

//シェイプアニメーション（1キー分）
public class xsiShapeAnimation {
	public int pos_num;
	public float[] pos;			//4 floats each: vertex index, x, y, z
	public int normal_num;
	public float[] normal;		//4 floats each: vertex index, x, y, z
	public xsiShapeAnimation() {
		pos_num = normal_num = 0;
	}
}
