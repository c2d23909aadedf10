/*
 * Holds a mesh's data for OpenGL ES: vertex, normal, UV and color arrays with their FloatBuffers,
 * one vertex buffer name, textures, materials and faces. The constructor leaves every count zero
 * and every array null for other code to fill. end deletes the buffer and calls end on each
 * material and each face.
 */
package net.galbetro.mylib;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class CFigure {
	public int colorNum;//頂点カラー
	public float[] colors;

	public int vertexNum;
	public float[] vertices;
	public float[] normals;

	public float[] uv;
	public float[] uvs;
	public int uvNum;//予備
	
	public FloatBuffer ver_buf;//頂点座標
	public FloatBuffer nor_buf;//法線ベクトル
	public FloatBuffer uv_buf;//テクスチャ座標

	public int[] VBO;			//バーテックスバッファオブジェクト

	//テクスチャステージ
	public int texNum;//テクスチャ数
	public mTexture[] texList;//テクスチャ用

	//マテリアルステージ
	public int materialNum;//マテリアル数
	public Material[] materials;//マテリアルリスト

	//面ステージ
	public int faceNum;//面数
	public Face[] faces;//面リスト

	GL10 gl;

	public CFigure(GL10 m) {
		gl = m;
		colorNum=0;
		colors = null;
		vertexNum = 0;
		vertices = null;
		normals = null;
		
		uvs = null;
		uvNum = 0;
		uv = null;

		VBO = new int[1];
		VBO[0] = 0;//vertex buffer obj

		texNum = 0;
		texList = null;

		materialNum = 0;
		materials = null;

		faceNum = 0;
		faces = null;
	}



	public void end(GL11 gl11) {
		// VBO[0] starts at 0, which glDeleteBuffers ignores, so this call does nothing if no
		// buffer was ever generated.
		gl11.glDeleteBuffers(1, VBO, 0);

		if (materials != null) {
			for (int i = 0; i < materials.length; i++) {
				materials[i].end();
			}
		}
		
		if (faces != null) {
			for (int i = 0; i < faces.length; i++) {
				faces[i].end();
			}
		}
	}
}
