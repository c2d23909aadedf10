// Stand-in for the OpenGL ES 1.1 device (no GPU here): draws nothing, names textures and buffers, keeps the matrices and viewport that glGet* reports.
package net.galbetro.mylib.gl;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL11;

import net.galbetro.mylib.Utility;

/**
 * Hand it to the renderer as its GL10: onSurfaceCreated(new StubGL(), null), onSurfaceChanged,
 * then onDrawFrame for each frame, all on one thread.
 */
public class StubGL implements GL11 {
	private int lastName;								//glGen* の最後の名前
	private final float[][] stack = new float[3][32 * 16];	//MODELVIEW, PROJECTION, TEXTURE
	private final int[] depth = new int[3];
	private int mode;
	private final int[] viewport = new int[4];

	public StubGL() {
		for(int i = 0; i < 3; i++) Utility.identifyMatrix(stack[i]);
	}

	//現在の行列 = 現在の行列 x m (GLの並び)
	private void mult(float[] m) {
		float[] cur = new float[16];
		System.arraycopy(stack[mode], depth[mode] * 16, cur, 0, 16);
		Utility.mulMatrix(m, cur, cur);
		System.arraycopy(cur, 0, stack[mode], depth[mode] * 16, 16);
	}

	/**
	 * Textures and buffers share one counter, so after two buffers the next texture is 3, whereas
	 * GL keeps a separate name space for each.
	 */
	public void glGenTextures(int n, int[] names, int off) { for(int i = 0; i < n; i++) names[off + i] = ++lastName; }
	public void glGenBuffers(int n, int[] names, int off) { for(int i = 0; i < n; i++) names[off + i] = ++lastName; }
	/**
	 * True for any name either glGen* gave out, even a buffer's, a deleted one or one never bound;
	 * GL counts a texture only after binding and until glDeleteTextures, which does nothing here.
	 */
	public boolean glIsTexture(int name) { return name > 0 && name <= lastName; }
	public boolean glIsBuffer(int name) { return name > 0 && name <= lastName; }
	/**
	 * Never reports an error, so anything GL would flag, such as stack overflow or a bad enum,
	 * goes unseen.
	 */
	public int glGetError() { return GL_NO_ERROR; }
	/**
	 * Vendor, renderer and version all read StubGL, and the extension list is empty, where a
	 * device reports its own.
	 */
	public String glGetString(int name) { return name == GL_EXTENSIONS ? "" : "StubGL"; }

	public void glViewport(int x, int y, int w, int h) { viewport[0] = x; viewport[1] = y; viewport[2] = w; viewport[3] = h; }
	/**
	 * Reports only the viewport and a fixed maximum texture size of 2048; any other name writes
	 * one 0, and the IntBuffer form writes nothing.
	 */
	public void glGetIntegerv(int pname, int[] p, int off) {
		if(pname == GL_VIEWPORT) System.arraycopy(viewport, 0, p, off, 4);
		else if(pname == GL_MAX_TEXTURE_SIZE) p[off] = 2048;
		else p[off] = 0;
	}
	/**
	 * The FloatBuffer form writes nothing, and any name other than the three matrices writes a
	 * single 0.
	 */
	public void glGetFloatv(int pname, float[] p, int off) {
		int m = pname == GL_MODELVIEW_MATRIX ? 0 : pname == GL_PROJECTION_MATRIX ? 1 : pname == GL_TEXTURE_MATRIX ? 2 : -1;
		if(m >= 0) System.arraycopy(stack[m], depth[m] * 16, p, off, 16);
		else p[off] = 0;
	}

	/**
	 * GL_MODELVIEW to GL_TEXTURE are 0x1700 to 0x1702, giving 0 to 2; any other mode makes later
	 * matrix calls throw, where GL sets GL_INVALID_ENUM and keeps the mode.
	 */
	public void glMatrixMode(int m) { mode = m - GL_MODELVIEW; }
	public void glLoadIdentity() { float[] m = new float[16]; Utility.identifyMatrix(m); glLoadMatrixf(m, 0); }
	public void glLoadMatrixf(float[] m, int off) { System.arraycopy(m, off, stack[mode], depth[mode] * 16, 16); }
	public void glMultMatrixf(float[] m, int off) { float[] t = new float[16]; System.arraycopy(m, off, t, 0, 16); mult(t); }
	/**
	 * There is no depth check: each mode has 32 levels, and a push past the last throws
	 * IndexOutOfBoundsException, where GL records GL_STACK_OVERFLOW and ignores the push.
	 */
	public void glPushMatrix() { System.arraycopy(stack[mode], depth[mode] * 16, stack[mode], ++depth[mode] * 16, 16); }
	public void glPopMatrix() { if(depth[mode] > 0) depth[mode]--; }
	public void glTranslatef(float x, float y, float z) { float[] m = new float[16]; Utility.getTransMatrix(x, y, z, m); mult(m); }
	public void glScalef(float x, float y, float z) { float[] m = new float[16]; Utility.getScaleMatrix(x, y, z, m); mult(m); }
	public void glRotatef(float a, float x, float y, float z) {
		float l = (float)Math.sqrt(x*x + y*y + z*z), c = (float)Math.cos(Math.toRadians(a)), s = (float)Math.sin(Math.toRadians(a)), k = 1 - c;
		x /= l; y /= l; z /= l;
		mult(new float[] {x*x*k+c, y*x*k+z*s, x*z*k-y*s, 0, x*y*k-z*s, y*y*k+c, y*z*k+x*s, 0, x*z*k+y*s, y*z*k-x*s, z*z*k+c, 0, 0, 0, 0, 1});
	}
	public void glFrustumf(float l, float r, float b, float t, float n, float f) {
		mult(new float[] {2*n/(r-l), 0, 0, 0, 0, 2*n/(t-b), 0, 0, (r+l)/(r-l), (t+b)/(t-b), -(f+n)/(f-n), -1, 0, 0, -2*f*n/(f-n), 0});
	}
	public void glOrthof(float l, float r, float b, float t, float n, float f) {
		mult(new float[] {2/(r-l), 0, 0, 0, 0, 2/(t-b), 0, 0, 0, 0, -2/(f-n), 0, -(r+l)/(r-l), -(t+b)/(t-b), -(f+n)/(f-n), 1});
	}

	// --- 何もしない ------------
	public boolean glIsEnabled(int a) { return false; }
	public void glActiveTexture(int a) {}
	public void glAlphaFunc(int a, float b) {}
	public void glAlphaFuncx(int a, int b) {}
	public void glBindBuffer(int a, int b) {}
	public void glBindTexture(int a, int b) {}
	public void glBlendFunc(int a, int b) {}
	public void glBufferData(int a, int b, Buffer c, int d) {}
	public void glBufferSubData(int a, int b, int c, Buffer d) {}
	public void glClear(int a) {}
	public void glClearColor(float a, float b, float c, float d) {}
	public void glClearColorx(int a, int b, int c, int d) {}
	public void glClearDepthf(float a) {}
	public void glClearDepthx(int a) {}
	public void glClearStencil(int a) {}
	public void glClientActiveTexture(int a) {}
	public void glClipPlanef(int a, float[] b, int c) {}
	public void glClipPlanef(int a, FloatBuffer b) {}
	public void glClipPlanex(int a, int[] b, int c) {}
	public void glClipPlanex(int a, IntBuffer b) {}
	public void glColor4f(float a, float b, float c, float d) {}
	public void glColor4ub(byte a, byte b, byte c, byte d) {}
	public void glColor4x(int a, int b, int c, int d) {}
	public void glColorMask(boolean a, boolean b, boolean c, boolean d) {}
	public void glColorPointer(int a, int b, int c, int d) {}
	public void glColorPointer(int a, int b, int c, Buffer d) {}
	public void glCompressedTexImage2D(int a, int b, int c, int d, int e, int f, int g, Buffer h) {}
	public void glCompressedTexSubImage2D(int a, int b, int c, int d, int e, int f, int g, int h, Buffer i) {}
	public void glCopyTexImage2D(int a, int b, int c, int d, int e, int f, int g, int h) {}
	public void glCopyTexSubImage2D(int a, int b, int c, int d, int e, int f, int g, int h) {}
	public void glCullFace(int a) {}
	public void glDeleteBuffers(int a, int[] b, int c) {}
	public void glDeleteBuffers(int a, IntBuffer b) {}
	public void glDeleteTextures(int a, int[] b, int c) {}
	public void glDeleteTextures(int a, IntBuffer b) {}
	public void glDepthFunc(int a) {}
	public void glDepthMask(boolean a) {}
	public void glDepthRangef(float a, float b) {}
	public void glDepthRangex(int a, int b) {}
	public void glDisable(int a) {}
	public void glDisableClientState(int a) {}
	public void glDrawArrays(int a, int b, int c) {}
	public void glDrawElements(int a, int b, int c, int d) {}
	public void glDrawElements(int a, int b, int c, Buffer d) {}
	public void glEnable(int a) {}
	public void glEnableClientState(int a) {}
	public void glFinish() {}
	public void glFlush() {}
	public void glFogf(int a, float b) {}
	public void glFogfv(int a, float[] b, int c) {}
	public void glFogfv(int a, FloatBuffer b) {}
	public void glFogx(int a, int b) {}
	public void glFogxv(int a, int[] b, int c) {}
	public void glFogxv(int a, IntBuffer b) {}
	public void glFrontFace(int a) {}
	public void glFrustumx(int a, int b, int c, int d, int e, int f) {}
	public void glGenBuffers(int a, IntBuffer b) { for(int i = 0; i < a; i++) b.put(b.position() + i, ++lastName); }
	public void glGenTextures(int a, IntBuffer b) { for(int i = 0; i < a; i++) b.put(b.position() + i, ++lastName); }
	public void glGetBooleanv(int a, boolean[] b, int c) {}
	public void glGetBooleanv(int a, IntBuffer b) {}
	public void glGetBufferParameteriv(int a, int b, int[] c, int d) {}
	public void glGetBufferParameteriv(int a, int b, IntBuffer c) {}
	public void glGetClipPlanef(int a, float[] b, int c) {}
	public void glGetClipPlanef(int a, FloatBuffer b) {}
	public void glGetClipPlanex(int a, int[] b, int c) {}
	public void glGetClipPlanex(int a, IntBuffer b) {}
	public void glGetFixedv(int a, int[] b, int c) {}
	public void glGetFixedv(int a, IntBuffer b) {}
	public void glGetFloatv(int a, FloatBuffer b) {}
	public void glGetIntegerv(int a, IntBuffer b) {}
	public void glGetLightfv(int a, int b, float[] c, int d) {}
	public void glGetLightfv(int a, int b, FloatBuffer c) {}
	public void glGetLightxv(int a, int b, int[] c, int d) {}
	public void glGetLightxv(int a, int b, IntBuffer c) {}
	public void glGetMaterialfv(int a, int b, float[] c, int d) {}
	public void glGetMaterialfv(int a, int b, FloatBuffer c) {}
	public void glGetMaterialxv(int a, int b, int[] c, int d) {}
	public void glGetMaterialxv(int a, int b, IntBuffer c) {}
	public void glGetPointerv(int a, Buffer[] b) {}
	public void glGetTexEnviv(int a, int b, int[] c, int d) {}
	public void glGetTexEnviv(int a, int b, IntBuffer c) {}
	public void glGetTexEnvxv(int a, int b, int[] c, int d) {}
	public void glGetTexEnvxv(int a, int b, IntBuffer c) {}
	public void glGetTexParameterfv(int a, int b, float[] c, int d) {}
	public void glGetTexParameterfv(int a, int b, FloatBuffer c) {}
	public void glGetTexParameteriv(int a, int b, int[] c, int d) {}
	public void glGetTexParameteriv(int a, int b, IntBuffer c) {}
	public void glGetTexParameterxv(int a, int b, int[] c, int d) {}
	public void glGetTexParameterxv(int a, int b, IntBuffer c) {}
	public void glHint(int a, int b) {}
	public void glLightModelf(int a, float b) {}
	public void glLightModelfv(int a, float[] b, int c) {}
	public void glLightModelfv(int a, FloatBuffer b) {}
	public void glLightModelx(int a, int b) {}
	public void glLightModelxv(int a, int[] b, int c) {}
	public void glLightModelxv(int a, IntBuffer b) {}
	public void glLightf(int a, int b, float c) {}
	public void glLightfv(int a, int b, float[] c, int d) {}
	public void glLightfv(int a, int b, FloatBuffer c) {}
	public void glLightx(int a, int b, int c) {}
	public void glLightxv(int a, int b, int[] c, int d) {}
	public void glLightxv(int a, int b, IntBuffer c) {}
	public void glLineWidth(float a) {}
	public void glLineWidthx(int a) {}
	/**
	 * Buffer and fixed-point matrix calls, glRotatex, glTranslatex, glScalex, glFrustumx and
	 * glOrthox among them, leave the tracked matrix as it is, unlike GL.
	 */
	public void glLoadMatrixf(FloatBuffer a) {}
	public void glLoadMatrixx(int[] a, int b) {}
	public void glLoadMatrixx(IntBuffer a) {}
	public void glLogicOp(int a) {}
	public void glMaterialf(int a, int b, float c) {}
	public void glMaterialfv(int a, int b, float[] c, int d) {}
	public void glMaterialfv(int a, int b, FloatBuffer c) {}
	public void glMaterialx(int a, int b, int c) {}
	public void glMaterialxv(int a, int b, int[] c, int d) {}
	public void glMaterialxv(int a, int b, IntBuffer c) {}
	public void glMultMatrixf(FloatBuffer a) {}
	public void glMultMatrixx(int[] a, int b) {}
	public void glMultMatrixx(IntBuffer a) {}
	public void glMultiTexCoord4f(int a, float b, float c, float d, float e) {}
	public void glMultiTexCoord4x(int a, int b, int c, int d, int e) {}
	public void glNormal3f(float a, float b, float c) {}
	public void glNormal3x(int a, int b, int c) {}
	public void glNormalPointer(int a, int b, int c) {}
	public void glNormalPointer(int a, int b, Buffer c) {}
	public void glOrthox(int a, int b, int c, int d, int e, int f) {}
	public void glPixelStorei(int a, int b) {}
	public void glPointParameterf(int a, float b) {}
	public void glPointParameterfv(int a, float[] b, int c) {}
	public void glPointParameterfv(int a, FloatBuffer b) {}
	public void glPointParameterx(int a, int b) {}
	public void glPointParameterxv(int a, int[] b, int c) {}
	public void glPointParameterxv(int a, IntBuffer b) {}
	public void glPointSize(float a) {}
	public void glPointSizePointerOES(int a, int b, Buffer c) {}
	public void glPointSizex(int a) {}
	public void glPolygonOffset(float a, float b) {}
	public void glPolygonOffsetx(int a, int b) {}
	public void glReadPixels(int a, int b, int c, int d, int e, int f, Buffer g) {}
	public void glRotatex(int a, int b, int c, int d) {}
	public void glSampleCoverage(float a, boolean b) {}
	public void glSampleCoveragex(int a, boolean b) {}
	public void glScalex(int a, int b, int c) {}
	public void glScissor(int a, int b, int c, int d) {}
	public void glShadeModel(int a) {}
	public void glStencilFunc(int a, int b, int c) {}
	public void glStencilMask(int a) {}
	public void glStencilOp(int a, int b, int c) {}
	public void glTexCoordPointer(int a, int b, int c, int d) {}
	public void glTexCoordPointer(int a, int b, int c, Buffer d) {}
	public void glTexEnvf(int a, int b, float c) {}
	public void glTexEnvfv(int a, int b, float[] c, int d) {}
	public void glTexEnvfv(int a, int b, FloatBuffer c) {}
	public void glTexEnvi(int a, int b, int c) {}
	public void glTexEnviv(int a, int b, int[] c, int d) {}
	public void glTexEnviv(int a, int b, IntBuffer c) {}
	public void glTexEnvx(int a, int b, int c) {}
	public void glTexEnvxv(int a, int b, int[] c, int d) {}
	public void glTexEnvxv(int a, int b, IntBuffer c) {}
	public void glTexImage2D(int a, int b, int c, int d, int e, int f, int g, int h, Buffer i) {}
	public void glTexParameterf(int a, int b, float c) {}
	public void glTexParameterfv(int a, int b, float[] c, int d) {}
	public void glTexParameterfv(int a, int b, FloatBuffer c) {}
	public void glTexParameteri(int a, int b, int c) {}
	public void glTexParameteriv(int a, int b, int[] c, int d) {}
	public void glTexParameteriv(int a, int b, IntBuffer c) {}
	public void glTexParameterx(int a, int b, int c) {}
	public void glTexParameterxv(int a, int b, int[] c, int d) {}
	public void glTexParameterxv(int a, int b, IntBuffer c) {}
	public void glTexSubImage2D(int a, int b, int c, int d, int e, int f, int g, int h, Buffer i) {}
	public void glTranslatex(int a, int b, int c) {}
	public void glVertexPointer(int a, int b, int c, int d) {}
	public void glVertexPointer(int a, int b, int c, Buffer d) {}
}
