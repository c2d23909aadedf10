/*
 * Deformed positions for one cluster, three floats per vertex; pos stays null when there are no
 * vertices.
 */
package net.galbetro.mylib.xsi;

public class xsiCluster {
	float[] pos;			//各クラスターの座標（変形後）
	public int ver_num;		//頂点数
	public xsiCluster(int numVertices) {
		this.ver_num = numVertices;
		if(numVertices > 0) pos = new float[numVertices * 3];
	}
}
