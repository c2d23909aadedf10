package net.galbetro.mylib;

/**
 * マテリアル(CFigure用)
 * texID indexes the figure's texture list and colorID its colour list; -1 means none.
 */
public class Material {
	public int texID;
	public int colorID;

	public Material() {
		texID = -1;
		colorID = -1;
	}

	public void end() {
		// 解放するものは無い
	}
}
