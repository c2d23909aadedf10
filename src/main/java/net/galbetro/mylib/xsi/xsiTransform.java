/*
 * Scale, rotation in degrees and position for a node, turned into a 4×4 matrix by getMatrix; every
 * component starts at 0 and fUse starts false.
 */
package net.galbetro.mylib.xsi;

import net.galbetro.mylib.Utility;

public class xsiTransform {
	public float[] scale = new float[3];
	public float[] rot = new float[3];		//degree
	public float[] pos = new float[3];
	public float[] mat = new float[16];
	public boolean fUse;
	public xsiTransform() {
		for(int i = 0; i < 3; ++i) scale[i] = rot[i] = pos[i] = 0;
		fUse = false;
	}
	/**
	 * Builds the product in order: scale, Z rotation, X rotation, Y rotation, translation. The
	 * local rot is reused as scratch after each angle is read from this.rot, and outMat receives
	 * only the final result.
	 */
	void getMatrix(float[] outMat) {
		float[] shape = new float[16];
		float[] rot = new float[16];
		float[] mul1 = new float[16];
		
		Utility.getScaleMatrix(scale[0], scale[1], scale[2], shape);
		Utility.getRotMatrixZ(this.rot[2], rot);
		Utility.mulMatrix(shape, rot, mul1);

		Utility.getRotMatrixX(this.rot[0], rot);
		Utility.mulMatrix(mul1, rot, shape);
		
		Utility.getRotMatrixY(this.rot[1], rot);
		Utility.mulMatrix(shape, rot, mul1);

		Utility.getTransMatrix(this.pos[0], this.pos[1], this.pos[2], rot);
		Utility.mulMatrix(mul1, rot, outMat);
	}
}
