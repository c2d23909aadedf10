/*
 * Places one model in the world and steps its animation. exec builds drawMat from scale, rotation
 * and position. When fCalcMatrix is set, it also passes the current and optional previous
 * animation frames to the model's setMatrix, then advances those frames. draw and drawLinkChara
 * render with the results. A second character can be attached to a named node; exec runs it after
 * this one, so it can multiply by this character's drawMat. Call loadAnim before startAnim for a
 * slot, and exec before draw when fCalcMatrix is on.
 */
package net.galbetro.mylib.xsi;

import android.content.Context;

import net.galbetro.mylib.G3D;
import net.galbetro.mylib.Utility;

public class xsiCharacter {
	public xsiModel model, now_anim, prev_anim;
	public xsiModel[] anims;
	public xsiModelMatrix model_mat;

	public float[] pos = new float[3];
	public float[] rot = new float[3];
	public float[] scale = new float[3];
	
	public int anim_num, frame, prev_frame;
	public boolean fStart;
	
	public xsiCharacter linkChara;
	
	public boolean fCalcMatrix;
	public float[] drawMat = new float[16];
	public float[] parentMat = new float[16];
	/**
	 * The named node of the model receives the linked character, and setMatrix runs once here to
	 * give the model an initial pose with no animation.
	 */
	public xsiCharacter(xsiModel model, int anim_num, xsiCharacter lc, String linkParent) {

		this.model = model;
		model_mat = model.createModelMatrix(model, this);
		if(lc != null) {
			this.linkChara = lc;
			xsiModel parent = model.seekChild(linkParent, model);
			parent.linkChara = lc;
		} else {
			this.linkChara = null;
		}
		for(int i = 0; i < 3; ++i) pos[i] = rot[i] = 0;
		for(int i = 0; i < 3; ++i) scale[i] = 1.0f;
		
		this.anim_num = anim_num;
		// anims stays null when anim_num is 0, so loadAnim and startAnim then have no slot to use.
		if(anim_num > 0) {
			anims = new xsiModel[anim_num];
			for(int i = 0; i < this.anim_num; ++i) anims[i] = null;
		}
		this.frame = this.prev_frame = 0;
		fStart = false;
		this.now_anim = this.prev_anim = null;
		
		model.setMatrix(
				model_mat, model, null, null, 0, null, 0, model.scene, 
				linkChara, true);
		
		fCalcMatrix = false;
	}
	
	public void draw(G3D g) {
		if(g == null) return;
		
		g.gl.glPushMatrix();
		
		// With fCalcMatrix off, pos, rot and scale are applied directly here, with no Z rotation.
		if(fCalcMatrix) {
			g.gl.glMultMatrixf(drawMat, 0);
		} else {
			g.gl.glTranslatef(pos[0], pos[1], pos[2]);
			g.gl.glRotatef(rot[1], 0, 1, 0);
			g.gl.glRotatef(rot[0], 1, 0, 0);
			g.gl.glScalef(scale[0], scale[1], scale[2]);
		}
		
		model.draw(g, model_mat, false, fCalcMatrix);
		
		g.gl.glPopMatrix();
	}
	public void drawLinkChara(G3D g) {
		if(linkChara != null) {			
			// The linked model is placed by its own drawMat, which already holds its parentMat and
			// this character's drawMat.
			g.gl.glPushMatrix();

			g.gl.glMultMatrixf(linkChara.drawMat, 0);
			linkChara.model.draw(g, linkChara.model_mat, false, fCalcMatrix);
			g.gl.glPopMatrix();
		}
	}
	public void loadAnim(Context context, G3D g, int id, int n) {
		anims[n] = new xsiModel(context, g, id, "axsi", null, 0);
	}
	/**
	 * With blend, the running animation and its frame are kept as prev_anim and prev_frame for
	 * setMatrix; the new animation starts at frame 0.
	 */
	public void startAnim(int n, boolean blend) {
		if(blend) {
			prev_anim = this.now_anim;
			prev_frame = frame;
		} else {
			prev_anim = null;
		}
		now_anim = anims[n]; frame = 0; fStart = true;
	}
	public void exec(xsiCharacter parent) {
		float[] shape = new float[16];
		float[] rot = new float[16];
		float[] mul1 = new float[16];

		// Multiplied in order: scale, X rotation, Z rotation, Y rotation, translation.
		Utility.getScaleMatrix(this.scale[0], this.scale[1], this.scale[2], shape);
		Utility.getRotMatrixX(this.rot[0], rot);
		Utility.mulMatrix(shape, rot, mul1);

		Utility.getRotMatrixZ(this.rot[2], rot);
		Utility.mulMatrix(mul1, rot, shape);
		
		Utility.getRotMatrixY(this.rot[1], rot);
		Utility.mulMatrix(shape, rot, mul1);

		Utility.getTransMatrix(this.pos[0], this.pos[1], this.pos[2], rot);
		Utility.mulMatrix(mul1, rot, drawMat);
		
		//親と共に変形しなければならない場合の処理
		if(parent != null) {
			// drawMat is read as an input here, so the product goes into shape and is then copied
			// back.
			Utility.mulMatrix(parentMat, parent.drawMat, rot);
			Utility.mulMatrix(drawMat, rot, shape);
			System.arraycopy(shape, 0, drawMat, 0, 16);
		}

		
		model.setShapeAnim(model, this.frame);
		
		if(fCalcMatrix) {
			model.setMatrix(
				model_mat, model, null, 
				now_anim, this.frame, 
				prev_anim, prev_frame, 
				model.scene, linkChara, false);
		}
		
		model.setSkinMesh();
			
	
		if(linkChara != null) {
			linkChara.exec(this);
		}
				
		// The matrices above are rebuilt even after stopAnim; only the frame counters stop.
		if(fStart == false) return;
		if(now_anim != null) {
			// Frames wrap to sFrame after eFrame: with sFrame 0 and eFrame 30, frame 30 becomes 0.
			frame = frame >= now_anim.scene.eFrame ? 
					now_anim.scene.sFrame : frame + 1;
		}
		if(prev_anim != null) {
			prev_frame = prev_frame >= prev_anim.scene.eFrame ? 
					prev_anim.scene.sFrame : prev_frame + 1;
		}
	}
	public void stopAnim() {
		fStart = false;
	}
}
