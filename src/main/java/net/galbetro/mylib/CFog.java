/*
 * Wraps OpenGL ES linear fog. The constructor stores an opaque RGB color and the start and end
 * distances; startFog enables fog with them and endFog disables it.
 */
package net.galbetro.mylib;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class CFog {
	GL10 gl;

	public float[] color;
	public float near;
	public float far;
	FloatBuffer fb_color ;

	public CFog(GL10 m, final float r, final float g, final float b, final float n, final float f) {
		gl = m;
		color = new float[4];
		color[0] = r;
		color[1] = g;
		color[2] = b;
		color[3] = 1.0f;
		near = n;
		far = f;

		fb_color = Utility.makeFloatBuffer(color);
	}

	public void startFog() {
		// On each start the public color array is handed to Utility.setFloatBuffer with fb_color,
		// before fb_color goes to glFogfv.
		Utility.setFloatBuffer(fb_color, color);
		gl.glEnable(GL10.GL_FOG);
		gl.glFogfv(GL10.GL_FOG_COLOR, fb_color);
		gl.glFogf(GL10.GL_FOG_MODE, GL10.GL_LINEAR);
		gl.glHint(GL10.GL_FOG_HINT, GL10.GL_FASTEST);
		gl.glFogf(GL10.GL_FOG_START, near);
		gl.glFogf(GL10.GL_FOG_END, far);
	}

	public void endFog() {
		gl.glDisable(GL10.GL_FOG);
	}
	
	public void end() {
		fb_color = null;
		color = null;
	}

}
