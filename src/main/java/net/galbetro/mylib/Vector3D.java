package net.galbetro.mylib;

/**
 * 3Dベクトル
 * w is the homogeneous coordinate. It starts at 1, so Utility.mulMatrixV applies a matrix's
 * translation to a vector built with the plain constructors.
 */
public class Vector3D {
	public float x, y, z, w;

	public Vector3D() {
		x = y = z = 0.0f;
		w = 1.0f;
	}

	public Vector3D(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		w = 1.0f;
	}

	//座標セット(wはそのまま)
	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(Vector3D v) {
		set(v.x, v.y, v.z);
	}
}
