/*
 * Lists the vertices of base_model that exec_model moves and how strongly, one index and one rate
 * per vertex, alongside a 16-float offsetMat.
 */
package net.galbetro.mylib.xsi;

//メッシュの影響を受けるボーンかつ変形後の各頂点の座標の保持
public class xsiEnvelope {
	public xsiModel exec_model;	//英名がわからず exec=モデル影響を与えるモデル
	public xsiModel base_model;	//ベースモデルへのリンク
	public int[] verIndex;		//base_modelの頂点index
	public float[] rate;				//影響値
	public int ver_num;
	
	public float[] offsetMat = new float[16];
	
	//初期化時にモデルツリーから関連するリンクモデルを探してリンクさせる
	xsiModel checkModels(xsiModel model, int linkID) {
		// Depth-first search of the model tree that returns the first node whose modelID equals
		// linkID, or null if none matches.
		xsiModel mdl = null;
		if(model.modelID != linkID) {
			for(int i = 0; i < model.child_num; ++i) {
				mdl = checkModels(model.children[i], linkID);
				if(mdl != null) break;
			}
		} else mdl = model;
		return mdl;
	}
	public xsiEnvelope(int numVertices) {
		ver_num = numVertices;
		exec_model = base_model = null;
		verIndex = new int[numVertices];
		rate = new float[numVertices];
	}
}
