/*
 * Plain holder for one animation curve; datas starts null, so whoever fills it must allocate it.
 */
package net.galbetro.mylib.xsi;

//アニメーションカーブ
public class xsiCurve {
	public String obj_name;		//対象ノード名（シーンのカーブのみ）
	public int type;			//チャンネルのビット
	public int param_num;		//キー毎の値の数（フレームは別）
	public int data_num;
	public float[][] datas;		//[キー][0]=フレーム, [1..]=値
	public xsiCurve() {
		obj_name = null;
		type = param_num = data_num = 0;
	}
}
