/*
 * Holds a GL texture id with its size, and deletes that texture when a nonzero id and a GL10 are
 * given.
 */
package net.galbetro.mylib;

import javax.microedition.khronos.opengles.GL10;

public class mTexture {
	public int resID;
	public int texID;
	public int width;
	public int height;
	public String filename;

	public mTexture(int tid, int w, int h) {
		this.resID = 0;
		this.texID = tid;
		this.width = w;
		this.height = h;
	}
	//テクスチャを削除
	public void delete(GL10 gl) {
		int[] textures = new int[1];

		// Id 0 means no texture, as GL reserves name 0.
		if (this.texID != 0) {
			textures[0] = this.texID;
			if (gl != null) {
				gl.glDeleteTextures(1, textures, 0);
			}
		}
	}		
}
