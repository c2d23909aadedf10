package net.galbetro.mylib.xsi;

//IKジョイント
public class xsiIK_Joint {
	public float[] rot = new float[3];
	public float[] rot_min = new float[3];
	public float[] rot_max = new float[3];
	public xsiIK_Joint() {
		// The loader writes straight into these arrays, so they are made here.
		for(int i = 0; i < 3; ++i) rot[i] = rot_min[i] = rot_max[i] = 0;
	}
}
