/*
 * Checks Utility's 4x4 float-array matrix builders, its ray-circle test and its little-endian byte
 * readers. Most tests apply matrices to points with mulMatrixV and compare the results within
 * small tolerances. Every test makes its own arrays, so no state is shared between tests.
 */
package net.galbetro.mylib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilityTest {
	private static Vector3D apply(float[] m, float x, float y, float z) {
		Vector3D v = new Vector3D(x, y, z);
		Utility.mulMatrixV(v, m, v);
		return v;
	}

	private static void assertVec(float x, float y, float z, Vector3D v) {
		assertArrayEquals(new float[] {x, y, z}, new float[] {v.x, v.y, v.z}, 1e-4f);
	}

	@Test
	public void mulMatrixAppliesTheLeftMatrixFirst() {
		float[] t = new float[16], r = new float[16], m = new float[16];
		Utility.getTransMatrix(10, 0, 0, t);
		Utility.getRotMatrixZ(90, r);
		Utility.mulMatrix(t, r, m);
		// With t first, (1,0,0) is moved to (11,0,0) and then turned about Z to (0,11,0). With r
		// first, it is turned to (0,1,0) and then moved to (10,1,0).
		assertVec(0, 11, 0, apply(m, 1, 0, 0));
		Utility.mulMatrix(r, t, m);
		assertVec(10, 1, 0, apply(m, 1, 0, 0));
	}

	@Test
	public void rotationsTurnAxesAsGlRotatefDoes() {
		float[] m = new float[16];
		Utility.getRotMatrixX(90, m);
		// The three 90-degree turns carry Y to Z about X, Z to X about Y, and X to Y about Z.
		assertVec(0, 0, 1, apply(m, 0, 1, 0));
		Utility.getRotMatrixY(90, m);
		assertVec(1, 0, 0, apply(m, 0, 0, 1));
		Utility.getRotMatrixZ(90, m);
		assertVec(0, 1, 0, apply(m, 1, 0, 0));
		// Every entry is written, whatever the array held before.
		java.util.Arrays.fill(m, 7);
		Utility.getScaleMatrix(2, 2, 2, m);
		assertVec(2, 4, 6, apply(m, 1, 2, 3));
	}

	@Test
	public void inverseUndoesTheMatrix() {
		float[] s = new float[16], r = new float[16], t = new float[16], a = new float[16], m = new float[16], inv = new float[16];
		Utility.getScaleMatrix(2, 3, 4, s);
		Utility.getRotMatrixX(30, r);
		Utility.getTransMatrix(1, 2, 3, t);
		Utility.mulMatrix(s, r, a);
		Utility.mulMatrix(a, t, m);
		Utility.inverseMatrix(m, inv);
		Utility.mulMatrix(m, inv, a);
		float[] id = new float[16];
		Utility.identifyMatrix(id);
		assertArrayEquals(id, a, 1e-5f);
		Vector3D v = apply(m, 5, -6, 7);
		Utility.mulMatrixV(v, inv, v);
		assertVec(5, -6, 7, v);
	}

	@Test
	public void crossCircleGivesTheNearerHitTheSmallerT() {
		Vector3D p1 = new Vector3D(0, 0, 0), p2 = new Vector3D(0, 0, 1000);
		float[] near = new float[1], far = new float[1];
		assertTrue(Utility.checkCrossCircle(new Vector3D(10, 0, 200), 45, p1, p2, near));
		assertTrue(Utility.checkCrossCircle(new Vector3D(0, 10, 600), 45, p1, p2, far));
		assertTrue(near[0] < far[0]);
		// The segment runs along z from 0 to 1000. A radius-45 circle centred 10 off the axis at
		// z=200 is entered at z = 200 - sqrt(45² - 10²) ≈ 156, so t ≈ 0.156.
		assertEquals(0.155f, near[0], 0.01f);
		assertFalse(Utility.checkCrossCircle(new Vector3D(100, 0, 200), 45, p1, p2, far));
		// A centre behind the start, at z=-200, gives no hit even though it lies on the axis.
		assertFalse(Utility.checkCrossCircle(new Vector3D(0, 0, -200), 45, p1, p2, far));
	}

	@Test
	public void modelFileNumbersAreLittleEndian() {
		// Reading starts at offset 1, so the 9 is skipped and the 1 becomes the lowest byte.
		assertEquals(0x04030201, Utility.Byte4toInteger(new byte[] {9, 1, 2, 3, 4}, 1));
		assertEquals(1.0f, Utility.Byte4toFloat(new byte[] {0, 0, (byte)0x80, 0x3f}, 0), 0);
		for(int i = 0; i < 1000; i++) assertTrue(Utility.getRand() >= 0);
	}
}
