/*
 * Holds a flat textured quad placed in 3D space and draws it with OpenGL ES. It can turn to face
 * the camera, pick one cell of a sprite-sheet grid, tile or scroll its texture coordinates, and
 * run time-driven animations of frame, position, scale, color and Y angle. The start* methods
 * record start and goal values and a period, and exec(elapsedTime) advances every active
 * animation. paint then applies texture, blend and transform state, draws four vertices as a
 * triangle strip, and can project the corners into viewRect. uvBuffer holds the live texture
 * coordinates, and src_uv holds the current frame's base coordinates, which are restored after
 * tiling or scrolling.
 */
package net.galbetro.mylib;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Billboard {
	public float		x, y, z;				// x, y, z
	/**
	 * Copy of the position, written only by setPosition; animations move x, y, z but leave these
	 * alone.
	 */
	public float		bx, by, bz;

	/**
	 * Y-axis angle in degrees, used when fLook is false; the rotation animation also writes it.
	 */
	public float		dir;					// direction
	public float		dir_x;				// direction for x
	public float 		r, g, b, alpha;		// color
	public float		scale;				// scale
	public float		width, height;
	/**
	 * The value 7 makes paint raise the quad by half its height; calcState ignores it.
	 */
	public int			posType;
	/**
	 * When true, the Y angle comes from the camera angle instead of dir.
	 */
	public boolean		fLook;
	/**
	 * frame indexes grid cells row by row; aframe is the cell count, wcount*hcount.
	 */
	public int			frame, aframe;
	public int			wcount, hcount;
	
	public mTexture		tex;			
	public boolean		fZRotate;
	public boolean		fPrevZ;
	/**
	 * Used only when fZRotate is set; fPrevZ decides whether paint issues it after (true) or
	 * before (false) the Y and X rotations.
	 */
	public float		zAngle;
	public boolean		fBothFace;
	/**
	 * 1 is additive, 3 multiplies by the source color, 2 keeps the current blend function, and any
	 * other value is normal alpha blending.
	 */
	public int			blend;
	public boolean		visible;
	public boolean		fGetScreenRect;
	/**
	 * Skips the draw but still projects corners into viewRect when fGetScreenRect is set.
	 */
	public boolean		fGetRectOnly;	// Do Not Paint
	private boolean		fUVAnim;
	public boolean		fRepeat;
	private float		uanim, vanim;
	private int			uframe, vframe;
	/**
	 * Right-edge u and bottom-edge v used while tiling; with GL_REPEAT, values above 1 repeat the
	 * texture that many times.
	 */
	public float		ru, rv;
	/**
	 * Corner order is left-top, left-bottom, right-top, right-bottom as (u, v) pairs, matching the
	 * triangle strip; only setTexture and setFrame update it.
	 */
	private float[]		src_uv					= new float[8];
	public float[]		uvBuffer				= new float[8];
	
	/**
	 * Filled from the GL model-view matrix during paint when fGetScreenRect is set, and read by
	 * getViewPosition.
	 */
	public float[]		mvm						= new float[16];
	public float[]		prm						= new float[16];
	
	private FloatBuffer	fb_mvm;
	private FloatBuffer	fb_prm;

	
	/**
	 * Four projected corners as x, y pixel pairs.
	 */
	public float[]		viewRect				= new float[8];
	
	private FloatBuffer	fb_uv;
	
	private float[]		ftemp0					= new float[4];
	private float[]		ftemp1					= new float[4];
	float[]				ftemp					= new float[3];
	
	double[]			dtemp					= new double[10];
	/**
	 * Two slots; calcState writes the one chosen by its mtx argument, so mtx must be 0 or 1.
	 */
	mMatrix[]			matrix;
	
	long				color_now_time;
	long				color_period;
	
	float				s_r, s_g, s_b, s_a;
	float				g_r, g_g, g_b, g_a;
	
	long				move_now_time;
	long				move_period;
	
	float				move_sx, move_sy, move_sz;
	float				move_gx, move_gy, move_gz;
	
	long				scale_now_time;
	long				scale_period;
	
	float				s_scale, g_scale;
	
	long				rot_now_time;
	long				rot_period;
	
	float				s_angle, g_angle;
	float				delta_x, delta_y, delta_z;
	
	/**
	 * baseTime is milliseconds per frame in the frame animation; nextTime accumulates elapsed time
	 * toward it.
	 */
	long				baseTime;
	long				nextTime;
	int					s_frame, g_frame;
	
	boolean				fStopEnd				= false;
	boolean				animFinish				= false;
	public boolean		fAnimP					= false;
	public boolean		fAnimPGoal				= false;
	boolean				fAnimPRepeat;
	public boolean		fAnimT					= false;
	public boolean		fAnimTGoal				= false;
	public boolean		fAnimS					= false;
	public boolean		fAnimSGoal				= false;
	public boolean		fAnimC					= false;
	public boolean		fAnimCGoal				= false;
	public boolean		fAnimR					= false;
	public boolean		fAnimRGoal				= false;

	/*
	 * constructor
	 */
	public Billboard(float x, float y, float z, float w, float h, int posType) {
		this.x 				= x;			// x, y, z			
		this.y 				= y;			// x, y, z				
		this.z 				= z;			// x, y, z		
		
		this.dir 			= 0.0f;			// direction
		this.dir_x 			= 0.0f;			// direction for x
		this.r 				= 1.0f;			// color
		this.g 				= 1.0f;			// color  
		this.b 				= 1.0f;			// color 
		this.alpha 			= 1.0f;			// alpha
		this.scale 			= 1.0f;			// scale
		this.width 			= w;			// width
		this.height 		= h;			// height
		this.posType		= posType;		// type
		this.fLook			= true;			// look me
		this.frame 			= 0;			// frame
		this.tex			= null;
		
		this.fZRotate		= false;		// rotate around Z
		this.fPrevZ			= true;			// order of the Z rotation
		this.zAngle			= 0f;			// ZAngle
		this.fBothFace		= true;	
		this.blend			= 0;
		this.visible		= true;
		this.fGetScreenRect	= false;
		this.fGetRectOnly	= false;
		this.fUVAnim		= false;
		this.fRepeat		= false;

		// paint copies uvBuffer into fb_uv before each draw, so edits to uvBuffer take effect on
		// the next paint.
		fb_mvm	= Utility.makeFloatBuffer(mvm);
		fb_prm	= Utility.makeFloatBuffer(prm);
		fb_uv 	= Utility.makeFloatBuffer(uvBuffer);
		matrix	= new mMatrix[2];
		matrix[0]	= new mMatrix();
		matrix[1]	= new mMatrix();

		baseTime = 0;
		nextTime = 0;
		fStopEnd = false;
		animFinish = false;
		
		fAnimP = false;
		fAnimPGoal = false;
		fAnimPRepeat = false;
		fAnimT = false;
		fAnimTGoal = false;
		fAnimS = false;
		fAnimSGoal = false;
		fAnimC = false;
		fAnimCGoal = false;
		fAnimR = false;
		fAnimRGoal = false;
	}
	
	/*
	 * setTexture
	 */
	public void setTexture(mTexture tex, int wnum, int hnum) {
		this.tex = tex;
		wcount = wnum;
		hcount = hnum;
		// With wnum 4 and hnum 2 there are 8 cells, numbered 0 to 7.
		aframe = wcount*hcount;
		frame = 0;
		// Frame 0 with a 4x2 grid gives u from 0 to 0.25 and v from 0 to 0.5 in both uvBuffer and
		// src_uv.
		if (this.tex != null){
			calcTexPos();
			
			src_uv[0] = ((float)(frame%wcount))*(1f/(float)wcount);
			src_uv[1] = ((float)(frame/wcount))*(1f/(float)hcount);
			
			src_uv[2] = ((float)(frame%wcount))*(1f/(float)wcount);
			src_uv[3] = ((float)((frame/wcount)+1))*(1f/(float)hcount);
			
			src_uv[4] = ((float)((frame%wcount)+1))*(1f/(float)wcount);
			src_uv[5] = ((float)(frame/wcount))*(1f/(float)hcount);
			
			src_uv[6] = ((float)((frame%wcount)+1))*(1f/(float)wcount);
			src_uv[7] = ((float)((frame/wcount)+1))*(1f/(float)hcount);
		}
	}
	
	public void setFrame(int frame) {
		// Any index at or past aframe wraps to 0.
		if(frame >= aframe)	this.frame = 0;
		else this.frame = frame;
		
		calcTexPos();
		
		// Frame 5 in a 4x2 grid is column 1, row 1, so u runs 0.25 to 0.5 and v runs 0.5 to 1.0.
		src_uv[0] = ((float)(this.frame%wcount))*(1f/(float)wcount);
		src_uv[1] = ((float)(this.frame/wcount))*(1f/(float)hcount);
		
		src_uv[2] = ((float)(this.frame%wcount))*(1f/(float)wcount);
		src_uv[3] = ((float)((this.frame/wcount)+1))*(1f/(float)hcount);
		
		src_uv[4] = ((float)((this.frame%wcount)+1))*(1f/(float)wcount);
		src_uv[5] = ((float)(this.frame/wcount))*(1f/(float)hcount);
		
		src_uv[6] = ((float)((this.frame%wcount)+1))*(1f/(float)wcount);
		src_uv[7] = ((float)((this.frame/wcount)+1))*(1f/(float)hcount);
	}

	public void nextFrame() { 
		// Only uvBuffer changes here, so stopUVAnim or stopRepeat later returns to the frame last
		// set by setTexture or setFrame.
		frame++;
		if (frame == aframe) frame = 0; 
		
		calcTexPos();
	}
	
	public void nextFrameT(long time) {
		// Advances at most one frame per call and drops any leftover time; with baseTime 100 and
		// calls of 40 ms, the frame moves on the third call.
		nextTime+=time;
		if(nextTime >= baseTime) {
			nextTime = 0;
			nextFrame();
		}
	}

	public void stopUVAnim() {
		// Puts the unscrolled coordinates of the base frame back.
		fUVAnim = false;
		
		for (int i = 0; i < 8; i++) {
			uvBuffer[i] = src_uv[i];
		}
	}
	
	public void stopRepeat() {
		fRepeat = false;
		
		for (int i = 0; i < 8; i++) {
			uvBuffer[i] = src_uv[i];
		}
	}	

	/*
	 * paint
	 */
	public void paint(G3D g3d, boolean fExec) {
		mTexture 	tex = this.tex;
		if (this.visible == false) return;
		
		float 		dir	= 0f;
		// A camera angle of 270 gives 180 - 270 = -90, which wraps to 270; only negative results
		// are wrapped.
		if (this.fLook == true) {
			dir	= 180f-g3d.cam.dir_angle;
			if(dir<0) dir+=360;
		}
		else dir = this.dir;

		// Texturing is turned back on after the draw so later objects still get it.
		if (tex == null) {
			g3d.gl.glDisable(GL10.GL_TEXTURE_2D);
			g3d.gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}
		else {
			// G3D.prevTexID skips rebinding a texture that is already bound, and the repeat wrap
			// mode is set only when a bind happens.
			if(G3D.prevTexID != this.tex.texID) {
				G3D.prevTexID = this.tex.texID;
				g3d.gl.glBindTexture(GL10.GL_TEXTURE_2D, this.tex.texID);
				if(this.fRepeat == true || this.fUVAnim == true) {
					g3d.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_REPEAT);
					g3d.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_REPEAT);
				}
			}

			if (this.fRepeat == true) {
				// Only the right u and bottom v move, so the texture tiles ru by rv times from the
				// frame's top-left corner; the values are restored after the draw.
				uvBuffer[4] = this.ru;
				uvBuffer[3] = this.rv;
				uvBuffer[6] = this.ru;
				uvBuffer[7] = this.rv;
			}
			else if (this.fUVAnim == true) {
				for (int i = 0; i < 4; i++) {
					// Offsets every corner by step times calls; uframe and vframe advance once per
					// paint, not per unit of time.
					uvBuffer[i*2] = src_uv[i*2] + uanim*uframe;
				}
				
				for (int i = 0; i < 4; i++) {
					uvBuffer[i*2+1] = src_uv[i*2+1] + vanim*vframe;
				}

				uframe++;
				vframe++;
				
				// With a step of 0.1 and a cell width of 0.25, the drawn offsets cycle 0, 0.1, 0,
				// because the third call passes 0.3 and resets the offset before drawing.
				if (uanim*uframe > src_uv[4]-src_uv[0]) {
					for (int i = 0; i < 4; i++) {
						uvBuffer[i*2] = src_uv[i*2];
					}
					uframe = 0;
				}
				
				if (vanim*vframe > src_uv[3]-src_uv[1]) {
					for (int i = 0; i < 4; i++) {
						uvBuffer[i*2+1] = src_uv[i*2+1];
					}
					vframe = 0;
				}
			}
			
			Utility.setFloatBuffer(fb_uv, uvBuffer);
			g3d.gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, fb_uv);
		}
		
		switch(this.blend) {
		case 1:
			g3d.gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			break;
		case 2:
			break;
		case 3:
			g3d.gl.glBlendFunc(GL10.GL_ZERO, GL10.GL_SRC_COLOR);
			break;
		default:
			g3d.gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			break;
		}

		// Push and pop keep this object's transform from leaking into later draws.
		g3d.gl.glPushMatrix();
		if (this.posType != 7)	g3d.gl.glTranslatef(this.x, this.y, this.z);
		else					g3d.gl.glTranslatef(this.x, this.y+this.height/2, this.z);
		
		if (this.fPrevZ == false && this.fZRotate == true)	g3d.gl.glRotatef(this.zAngle, 0f, 0f, 1f);
		
		g3d.gl.glRotatef(dir, 0f, 1f, 0f);	
		g3d.gl.glRotatef(dir_x, 1f, 0f, 0f);
		if (this.fPrevZ == true && this.fZRotate == true)	g3d.gl.glRotatef(this.zAngle, 0f, 0f, 1f);
		// The width and height are divided by 100 and multiplied by scale; width 200 at scale 1.5
		// gives an x factor of 3.
		g3d.gl.glScalef(this.width*scale/100f, this.height*scale/100f, this.scale);
		g3d.gl.glColor4f(this.r, this.g, this.b, this.alpha);
		if (this.fGetRectOnly == false)	g3d.gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		// project the corners to screen coordinates
		if (this.fGetScreenRect == true) {
			Vector3D view	= new Vector3D();
			Vector3D	screen	= new Vector3D();

			// Captures the full transform just built, so the corners use the same placement as the
			// draw.
			g3d.gl.glGetFloatv(GL11.GL_MODELVIEW_MATRIX, mvm, 0);

			// g3d.screenPos holds four x, y, z, w corners; each goes through model-view and then
			// g3d.prm, is divided by z, and is mapped to pixels with y flipped.
			for (int i = 0; i < 4; i++) {
				view.x = (float)g3d.screenPos[i*4];
				view.y = (float)g3d.screenPos[i*4+1];
				view.z = (float)g3d.screenPos[i*4+2];
				view.w = (float)g3d.screenPos[i*4+3];
					
				Utility.mulMatrixV(view, mvm, screen);
				Utility.mulMatrixV(screen, g3d.prm, view);
					
				this.viewRect[i*2] = (1+view.x/view.z)*(g3d.screen_width/2f);
				this.viewRect[i*2+1] = (1-view.y/view.z)*(g3d.screen_height/2f);
			}
		}
		
		g3d.gl.glPopMatrix();
		if (this.tex == null) {
			g3d.gl.glEnable(GL10.GL_TEXTURE_2D);
			g3d.gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}
		else if (this.fRepeat == true) {
			uvBuffer[4] = src_uv[4];
			uvBuffer[3] = src_uv[3];
			uvBuffer[6] = src_uv[6];
			uvBuffer[7] = src_uv[7];
		}
	}	

	/**
	 * fPos needs four components; it multiplies by column-major mvm and prm, divides by z, and
	 * overwrites fPos[0] and fPos[1] with pixel positions on the default screen size. mvm comes
	 * from the last paint that had fGetScreenRect set.
	 */
	public void getViewPosition(G3D g3d, float[] fPos) {
		// model-view transform
		ftemp0[0] = fPos[0]*mvm[0] + fPos[1]*mvm[4] + fPos[2]*mvm[8] + fPos[3]*mvm[12];
		ftemp0[1] = fPos[0]*mvm[1] + fPos[1]*mvm[5] + fPos[2]*mvm[9] + fPos[3]*mvm[13];
		ftemp0[2] = fPos[0]*mvm[2] + fPos[1]*mvm[6] + fPos[2]*mvm[10] + fPos[3]*mvm[14];
		ftemp0[3] = fPos[0]*mvm[3] + fPos[1]*mvm[7] + fPos[2]*mvm[11] + fPos[3]*mvm[15];
		// projection transform
		ftemp1[0] = ftemp0[0]*prm[0] + ftemp0[1]*prm[4] + ftemp0[2]*prm[8] + ftemp0[3]*prm[12];
		ftemp1[1] = ftemp0[0]*prm[1] + ftemp0[1]*prm[5] + ftemp0[2]*prm[9] + ftemp0[3]*prm[13];
		ftemp1[2] = ftemp0[0]*prm[2] + ftemp0[1]*prm[6] + ftemp0[2]*prm[10] + ftemp0[3]*prm[14];
		ftemp1[3] = ftemp0[0]*prm[3] + ftemp0[1]*prm[7] + ftemp0[2]*prm[11] + ftemp0[3]*prm[15];
		// screen coordinates
		fPos[0] = (1+ftemp1[0]/ftemp1[2])*(g3d.DEFAULT_SCREEN_WIDTH/2f);
		fPos[1] = (1-ftemp1[1]/ftemp1[2])*(g3d.DEFAULT_SCREEN_HEIGHT/2f);
	}
	
	public void changeImg(mTexture img, float _w, float _h) {
		tex = img;
		width = _w;
		height = _h;
		frame = 0;
		
		if (tex != null) {
			// A 256x128 texture with 64x64 cells gives a 4x2 grid of 8 frames; with a null image
			// the old grid counts stay.
			wcount = (int)(img.width/_w);
			hcount = (int)(img.height/_h);
			setFrame(0);
		}
		aframe = wcount*hcount;
	}
	
	/**
	 * The column is frame%wcount and the row is frame/wcount, each scaled by the cell size in UV
	 * units.
	 */
	private void calcTexPos() {
		if (tex != null) {
			uvBuffer[0] = ((float)(frame%wcount))*(1f/(float)wcount);
			uvBuffer[1] = ((float)(frame/wcount))*(1f/(float)hcount);
			
			uvBuffer[2] = ((float)(frame%wcount))*(1f/(float)wcount);
			uvBuffer[3] = ((float)((frame/wcount)+1))*(1f/(float)hcount);
	
			uvBuffer[4] = ((float)((frame%wcount)+1))*(1f/(float)wcount);
			uvBuffer[5] = ((float)(frame/wcount))*(1f/(float)hcount);
			
			uvBuffer[6] = ((float)((frame%wcount)+1))*(1f/(float)wcount);
			uvBuffer[7] = ((float)((frame/wcount)+1))*(1f/(float)hcount);			
		}
	}

	/**
	 * Builds the same kind of placement as paint into an mMatrix without GL calls, but it uses the
	 * raw camera angle and no posType offset.
	 */
	public void calcState(G3D g3d, int mtx) {
		if (this.visible == false) return;
		
		float 		dir	= 0f;
		if (this.fLook == true) {
			dir	= g3d.cam.dir_angle;
			if(dir>=360f) dir-=360f;
		}
		else dir = this.dir;

		matrix[mtx].setIdentity();
		matrix[mtx].translate(this.x, this.y, this.z);
		
		if (this.fPrevZ == true && this.fZRotate == true)	matrix[mtx].rotate(0f, 0f, Utility.getRad(this.zAngle));
		matrix[mtx].rotate(0f, Utility.getRad(dir), 0f);
		matrix[mtx].rotate(Utility.getRad(dir_x), 0f, 0f);
		if (this.fPrevZ == false && this.fZRotate == true)	matrix[mtx].rotate(0f, 0f, Utility.getRad(this.zAngle));
		
		matrix[mtx].scale(this.width*scale/100f, this.height*scale/100f, this.scale);
	}
	
	public void exec(long elapsedTime) {
		// Invisible objects do not advance their animations.
		if (this.visible == false) return;
		
		if (this.fAnimP == true) execParaAnim(elapsedTime);
		if (this.fAnimT == true) execTransAnim(elapsedTime);
		if (this.fAnimS == true) execScaleAnim(elapsedTime);
		if (this.fAnimC == true) execColorAnim(elapsedTime);
		if (this.fAnimR == true) execRotAnim(elapsedTime);
	}
	
	public void startParaAnim(int s_num, int g_num, long m_time, boolean repeat) {
		this.fAnimP = true;
		this.fAnimPGoal = false;
		this.fAnimPRepeat = repeat;
		if (fAnimPRepeat == true) fStopEnd = false;
		else					  fStopEnd = true;

		this.s_frame = s_num;
		this.frame = s_num;
		this.g_frame = g_num;
		// Frames 0 to 4 over 400 ms give 100 ms per frame; equal start and goal frames divide by 1
		// so the period is not divided by zero.
		int	numFrame = g_num-s_num; if (numFrame == 0) numFrame = 1;
		this.baseTime = m_time/numFrame;
		nextTime = 0;
	}

	public void execParaAnim(long m_time) {
		nextFrameT(m_time);
		// Only a non-repeating run stops at the goal frame; a repeating one keeps wrapping at
		// aframe.
		if (fAnimPRepeat == false && this.frame == this.g_frame) {
			this.fAnimP = false;
			this.fAnimPGoal = true;
		}
	}
	
	public void end() {
		
	}
	
	public void execColorAnim(long time) {
		if (this.fAnimC == true && this.fAnimCGoal == false) {
			color_now_time+=time;
			// Linear in time; for alpha from 0 to 1 over 1000 ms, 250 ms gives 0.25. Results are
			// clamped to 0..1, and at the end of the period the goal values are set exactly.
			this.r = s_r + (g_r-s_r)*color_now_time/this.color_period;
			this.g = s_g + (g_g-s_g)*color_now_time/this.color_period;
			this.b = s_b + (g_b-s_b)*color_now_time/this.color_period;
			this.alpha = s_a + (g_a-s_a)*color_now_time/this.color_period;  

			if (this.r > 1.0f) this.r = 1.0f;
			if (this.g > 1.0f) this.g = 1.0f;
			if (this.b > 1.0f) this.b = 1.0f;
			if (this.alpha > 1.0f) this.alpha = 1.0f;
			if (this.r < 0.0f) this.r = 0.0f;
			if (this.g < 0.0f) this.g = 0.0f;
			if (this.b < 0.0f) this.b = 0.0f;
			if (this.alpha < 0.0f) this.alpha = 0.0f;
			
			if (color_now_time >= this.color_period) {
				this.r = g_r;
				this.g = g_g;
				this.b = g_b;
				this.alpha = g_a;
				this.fAnimC = false;
				this.fAnimCGoal = true;
			}
		}
	}
	
	public void execRotAnim(double time) {
		// The angle is computed before time advances, so the first call shows the start angle; for
		// 0 to 90 over 900 ms in 300 ms steps it shows 0, then 30.
		this.dir = s_angle + (g_angle-s_angle)/this.rot_period*this.rot_now_time;
		if (this.dir > 360f) this.dir -= 360f;
		if (this.dir < 0f) this.dir += 360f;
		this.rot_now_time+=time;
		
		if (this.rot_now_time >= this.rot_period) {
			this.dir = g_angle;
			this.fAnimR = false;
			this.fAnimRGoal = true;
		}	
	}
	
	public void execScaleAnim(long time) {
		if (this.fAnimS == true && this.fAnimSGoal == false) {
			scale_now_time+=time;
			// Time advances before the value is computed, unlike the rotation animation.
			this.scale = s_scale + (g_scale-s_scale)/this.scale_period*scale_now_time;
			
			if (scale_now_time >= this.scale_period) {
				this.scale = g_scale;
				this.fAnimS = false;
				this.fAnimSGoal = true;
			}
		}
	}
	
	public void execTransAnim(long time) {
		if (this.fAnimTGoal == false) {
			move_now_time+=time;
			this.x = move_sx + (move_gx-move_sx)/this.move_period*move_now_time;
			this.y = move_sy + (move_gy-move_sy)/this.move_period*move_now_time;
			this.z = move_sz + (move_gz-move_sz)/this.move_period*move_now_time;
		}
		
		// The end is checked on every call, and at the end the exact goal position is set and the
		// animation is cleared.
		if (move_now_time >= this.move_period) {
			this.fAnimT = false;
			this.fAnimTGoal = true;
			this.x = move_gx;
			this.y = move_gy;
			this.z = move_gz;
		}
	}

	public void setColor(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.alpha = a;
	}
	
	public void setPosition(float x, float y, float z) {
		this.x = x; this.bx = x; 
		this.y = y; this.by = y; 
		this.z = z; this.bz = z;
	}
	
	public void startColorAnim(float s_r, float s_g, float s_b, float s_a, float g_r, float g_g, float g_b, float g_a, long time) {
		this.fAnimC = true;
		this.fAnimCGoal = false;
		this.s_r = s_r;
		this.r = s_r;
		this.s_g = s_g;
		this.g = s_g;
		this.s_b = s_b;
		this.b = s_b;
		this.s_a = s_a;
		this.alpha = s_a;
		this.g_r = g_r;
		this.g_g = g_g;
		this.g_b = g_b;
		this.g_a = g_a;
		this.color_period = time;
		color_now_time = 0;		
	}
	
	public void startRepeat(float ru, float rv) {
		// The coordinates take effect on the next paint.
		this.fRepeat = true;
		this.ru = ru; 
		this.rv = rv;
	}
	
	public void startRotAnim(float s_angle, float g_angle, long time) {
		this.s_angle = s_angle;
		this.dir = s_angle;
		this.g_angle = g_angle;
		this.rot_period = time;
		this.rot_now_time = 0;
		this.fAnimR = true;
		this.fAnimRGoal = false;
	}
	
	public void startScaleAnim(float s_scale, float g_scale, long time) {
		this.fAnimS = true;
		this.fAnimSGoal = false;
		this.s_scale = s_scale;
		this.g_scale = g_scale;
		this.scale_period = time;
		scale_now_time = 0;	
		this.scale = s_scale;
	}

	public void startTransAnim(float sx, float sy, float sz, float gx, float gy, float gz, long time) {
		this.x = sx; this.y = sy; this.z = sz;
		this.move_sx = sx;
		this.move_sy = sy;
		this.move_sz = sz;
		this.move_gx = gx;
		this.move_gy = gy;
		this.move_gz = gz;
		this.move_period = time;
		this.move_now_time = 0;
		this.fAnimT = true;
		this.fAnimTGoal = false;
	}

	public void startUVAnim(float u, float v) {
		this.fUVAnim = true;
		// u and v are per-paint steps in UV units.
		this.uanim = u;
		this.vanim = v;
		this.uframe = 0;
		this.vframe = 0;
	}
	
	public void stopAnimAll() {
		// Clears only the run flags; values stay where they are, goal flags are untouched, and UV
		// scrolling and tiling keep going.
		this.fAnimP = false;
		this.fAnimT = false;
		this.fAnimS = false;
		this.fAnimC = false;
		this.fAnimR = false;
	}
}
