/*
 * Holds the settings for the single fixed-function light GL_LIGHT0: a position or direction,
 * diffuse and ambient colors, and a timed linear fade of the diffuse color. startLight enables
 * lighting and uploads pos, diffuse and ambient; endLight disables lighting. exec_diffAnim must be
 * called each frame after start_diffAnim to advance the fade.
 */
package net.galbetro.mylib;

import javax.microedition.khronos.opengles.GL10;

public class CLight {

	static final int CLIGHT_DIR = 0;
	static final int CLIGHT_POINT = 1;
	static final int CLIGHT_AMBIENT = 2;

	public float[] start_color;
	public float[] end_color;
	public long anim_time;
	public long total_time;
	public boolean fAnim;

	
	public float[] ambient;//GL_AMBIENT
	public float[] pos;//GL_POSITION
	public float[] color;//GL_DIFFUSE,GL_AMBIENT,GL_SPECULAR 複合型
	public float[] diffuse;//GL_DIFFUSE
	public int type;//　タイプ　0直接光源、1、点光源、2、環境光源

	public CLight() {
		start_color = new float[4];
		end_color = new float[4];
		// Ambient is not set in the constructor, so it stays all zeros until setAmbient is called.
		ambient = new float[4];
		pos = new float[4];
		color = new float[4];
		diffuse = new  float[4];

		type = CLIGHT_POINT;
		
		setPosition(0.0f, 0.0f, 0.0f);
		setColor(1.0f, 1.0f, 1.0f, 1.0f);
		setDiffuse(1.0f, 1.0f, 1.0f, 1.0f);

	}

	public void  setDiffuse(final float r, final float g, final float b, final float alpha) {
		diffuse[0] = r;
		diffuse[1] = g;
		diffuse[2] = b;
		diffuse[3] = alpha;
	}
	
	public void  setColor(final float r, final float g, final float b, final float alpha) {
		color[0] = r;
		color[1] = g;
		color[2] = b;
		color[3] = alpha;
	}

	public void  setDirection(final Vector3D d) {
		// The vector is negated because OpenGL reads a w of 0 as a directional light whose
		// position points toward the light, so d is the direction the light travels.
		pos[0] = -d.x;
		pos[1] = -d.y;
		pos[2] = -d.z;
		pos[3] = 0.0f;
	}

	public void  setDirection(final float x, final float y, final float z) {
		pos[0] = -x;
		pos[1] = -y;
		pos[2] = -z;
		pos[3] = 0.0f;
	}

	public void  setPosition(final Vector3D d) {
		pos[0] = d.x;
		pos[1] = d.y;
		pos[2] = d.z;
		// A w of 1 makes OpenGL treat pos as a point light at this location.
		pos[3] = 1.0f;
	}

	public void  setPosition(final float x, final float y, final float z) {
		pos[0] = x;
		pos[1] = y;
		pos[2] = z;
		pos[3] = 1.0f;
	}

	public void setAmbient(final float r, final float g, final float b, final float alpha) {
		ambient[0] = r;
		ambient[1] = g;
		ambient[2] = b;
		ambient[3] = alpha;
	}

	public void startLight(GL10 gl) {
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_LIGHT0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, pos, 0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, diffuse, 0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, ambient, 0);

	}

	public void endLight(GL10 gl) {
		gl.glDisable(GL10.GL_LIGHTING);
	}

	public void start_diffAnim(final float sr, final float sg, final float sb,final  float sa, final  float er, final float eg, final float eb, final float ea, final long anim) {
		start_color[0] = sr;
		start_color[1] = sg;
		start_color[2] = sb;
		start_color[3] = sa;

		end_color[0] = er;
		end_color[1] = eg;
		end_color[2] = eb;
		end_color[3] = ea;

		diffuse[0] = sr;
		diffuse[1] = sg;
		diffuse[2] = sb;
		diffuse[3] = sa;

		anim_time = anim;
		total_time = 0;
		fAnim = true;

	}

	public void exec_diffAnim(final long elapsed) {
		//diffuse
		if (fAnim) {
			for (int i = 0; i < 4; i++) {
				// The color uses total_time from before elapsed is added, so each call shows the
				// previous step; for example, start 0, end 1, anim_time 1000 and total_time 500
				// give 0.5.
				diffuse[i] = start_color[i] + (end_color[i] - start_color[i]) / anim_time * total_time;
			}
			total_time += elapsed;
			// Once the time reaches anim_time the fade stops and diffuse is set exactly to
			// end_color.
			if (total_time >= anim_time) {
				fAnim = false;
				for(int ii = 0; ii < 4; ii++) {
					diffuse[ii] = end_color[ii];
				}
			}
		}
	}

	
	public void end() {
	}
}
