/*
 * Camera position, look-at point, roll, FOV and clip planes, starting at the origin with near 0.1
 * and far 1024.
 */
package net.galbetro.mylib.xsi;

public class xsiCamera {
	public float[] pos = new float[3];
	public float[] interest = new float[3];
	public float roll;
	public float FOV;
	public float near, far;
	public xsiCamera() {
		for(int i = 0; i < 3; ++i) pos[i] = interest[i] = 0;
		roll = FOV = 0; near = 0.1f; far = 1024;
	}
}
