/*
 * Places a CFigure in the scene with a position, Y and X rotation and uniform scale, and draws its
 * faces using up to TEX_MAX textures indexed by each material's texID. Vertex buffer and texture
 * binds are skipped when the static caches in G3D already hold the same IDs, so every model drawn
 * shares that cache state.
 */
package net.galbetro.mylib;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Model3D {
	public CFigure model;

	public static final int TEX_MAX = 10;

	mTexture tex[];
	int texNum;

	public Vector3D pos;

	public float dir;

	public float rotX;

	public float scale;
	public Model3D(CFigure model3D) {
		model = model3D;
		init();
	}

	/**
	 * num must not exceed TEX_MAX or the length of textures.
	 */
	public void setTexture(mTexture textures[], int num ) {
		texNum = num;
		for( int i = 0; i < num; i ++ ) {
			tex[i] = textures[i];
		}
	}
	public void setTexture(mTexture texture ) {
		texNum = 1;
		tex[0] = texture;
	}

	public void draw(G3D g3d) {
		GL11 gl = g3d.gl;
		if( model == null ) return;
		if( G3D.prevVboID != model.VBO[0] ) {
			G3D.prevVboID = model.VBO[0];
			gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, model.VBO[0]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, 0);
			gl.glNormalPointer(GL10.GL_FLOAT, 3 * 4, model.ver_buf);
			gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		}

		gl.glPushMatrix();

		// OpenGL applies these in reverse, so vertices are scaled first, then tilted about X,
		// turned about Y by dir degrees, and finally moved to pos.
		gl.glTranslatef(pos.x, pos.y, pos.z);

		gl.glRotatef(dir, 0,1,0);
		gl.glRotatef(rotX, 1,0,0);
		gl.glScalef(scale, scale, scale);

		if (model.uvs != null ) {
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, model.uv_buf);
		}
		else {
			gl.glDisable( GL10.GL_TEXTURE_2D );
		}
		int o;
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			for (int j = 0; j < model.faceNum; j++) {
				Face f = model.faces[j];
				Material m = model.materials[f.materialID];
				// Any textured material needs tex[m.texID] set, because texNum only records
				// whether textures were given at all.
				if (m.texID != -1 && (texNum != 0) ) {
					if( G3D.prevTexID != tex[m.texID].texID ) {
						gl.glBindTexture(GL10.GL_TEXTURE_2D, tex[m.texID].texID);
						G3D.prevTexID = tex[m.texID].texID;
					}
				}
				o = f.verNum;
				// Each face is drawn as one triangle fan of verNum unsigned-short indices.
				gl.glDrawElements(GL10.GL_TRIANGLE_FAN, o, GL10.GL_UNSIGNED_SHORT, f.v_buf);
			}
		gl.glPopMatrix();
		if( model.uvs == null ) {
			gl.glEnable( GL10.GL_TEXTURE_2D );
		}
		g3d.gl.glDisable( GL10.GL_LIGHTING );
	}

	public void paintLook( G3D g3d ) {
		if( model == null ) return;
		draw( g3d );
	}

	public void init() {
		dir = 0;
		rotX = 0;
		scale = 1.0f;
		pos = new Vector3D(0,0,0);
		texNum = 0;
		tex = new mTexture[TEX_MAX];
		for( int i = 0; i < TEX_MAX; i ++ ) {
			tex[i] = null;
		}
	}

	public void end() {

	}
}
