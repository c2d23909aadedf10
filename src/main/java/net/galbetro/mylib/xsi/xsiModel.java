/*
 * Loads a tree of 3D models from a raw binary resource, uploads their polygons to OpenGL ES vertex
 * buffers, animates them from keyframe curves and draws them. The Context constructor reads the
 * scene header (frame range, materials, material curves), passes the remaining bytes to
 * loadModelData, which builds the node tree depth-first and returns the unread tail, and then
 * reads texture names and skin envelopes from that tail. An xsiModelMatrix tree from
 * createModelMatrix mirrors the model tree; setMatrix fills it from the curves and appends
 * draw-list entries that modelDraw then walks. setShapeAnim and setSkinMesh write the s_pos and
 * s_normal arrays that modelDraw uses for animated meshes. The static counters model_num,
 * poly_num_3d and prevBufferID are shared by every instance.
 */
package net.galbetro.mylib.xsi;

import android.content.Context;

import java.io.InputStream;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import net.galbetro.mylib.G3D;
import net.galbetro.mylib.Utility;
import net.galbetro.mylib.Vector3D;
import net.galbetro.mylib.mTexture;

/**
 * One node of the model tree. The root built by the Context constructor owns the xsiScene; child
 * nodes are created with the default constructor, so init leaves their scene null, and every
 * method reaches scene data through parameters.
 */
public class xsiModel {

	public final static boolean USE_TSTRIP_UNITE = false;
	/**
	 * Number of frames over which setMatrix cross-fades from the previous motion sm into the
	 * current motion bm. Blending runs only while the current frame bf is below this value.
	 */
	public final static int MERGE_FRAME = 5;
	
	/**
	 * Read from the file. seekChild searches the tree by it, and setMatrix compares it with "MDL-"
	 * plus a scene curve's obj_name to pick the material colour curves for this node.
	 */
	public  String name;
	public  int	   modelID;
	public  boolean fVisible;
	
	public	int	   mat_num;
	/**
	 * Indices into scene.materials. modelDraw uses only the first entry to choose the bound
	 * texture.
	 */
	public  int[]  matIndex;
	
	/**
	 * After loading, mat holds this node's local matrix composed with its ancestors' matrices.
	 * setMatrix later overwrites mat with the node's mat_all, and setSkinMesh reads it from there.
	 */
	public  xsiTransform transform; // 初期姿勢
	/**
	 * setMatrix takes its base pose from here only when fUse is set. The envelope offset matrices
	 * are built from these values at load time.
	 */
	public  xsiTransform transform_b; // アニメーション
	
	public  xsiIK_Joint ik_joint;
	
	public  int    cur_num;
	/**
	 * Keyframe curves owned by this node. Each datas row holds a frame time followed by param_num
	 * values, and setMatrix reads the first value.
	 */
	public  xsiCurve[] curves;
	
	public  int    mesh_num;
	public  xsiMesh[]  meshs;
	
	public  int    cluster_num;
	public  xsiCluster[] clusters;
	public  xsiEnvelope env;
	
	/**
	 * Only loadModelData sets this. setMatrix, modelDraw and the GL helpers index children, the
	 * parallel motion trees and the matrix tree with the same counter.
	 */
	int    child_num;
	public	xsiModel[] children;
	
	/**
	 * When set, and setMatrix is also given an xsiCharacter, this node's world matrix is copied
	 * into that character's parentMat.
	 */
	public  xsiCharacter linkChara;
	public  boolean fCalcInverse;
	/**
	 * setMatrix appends one xsiModelMatrix through next_draw on each draw-list call, and modelDraw
	 * walks the chain from here.
	 */
	public  xsiModelMatrix draw_next;	// DrawListMode 用の描画行列リスト
	
	/**
	 * RGBA colour passed to glColor4f before drawing. init sets it to opaque white, and the scene
	 * material curves overwrite single channels.
	 */
	public  float[] color = new float[4];
	public  xsiCamera camera;
	
	public	xsiScene scene;
	
	/**
	 * Counts nodes during one load. Each loadModelData call increments it, and the constructor
	 * resets it to 0 once loading is done.
	 */
	public static int model_num = 0;
	/**
	 * Running triangle count. modelDraw adds to it for every VBO-drawn list and strip; nothing in
	 * this file resets it.
	 */
	public static int poly_num_3d = 0;
	/**
	 * Name of the last VBO whose vertex, normal and texture pointers were set. It is shared across
	 * all models so that consecutive draws of the same buffer skip re-setting pointers. The
	 * animated-mesh path sets it to 0 so the next VBO draw sets its pointers again.
	 */
	public static int prevBufferID;

	/**
	 * Empty node used for children while parsing; loadModelData fills its fields.
	 */
	public xsiModel() {
		init();
	}
	
	/**
	 * Parses a whole model file from resource resID. Texture images are not loaded here: each
	 * texture name in the file is matched against the filename of the first tex_num entries of
	 * texs. Vertex buffers are generated while parsing, so g3d.gl must be usable during
	 * construction.
	 */
	public xsiModel(Context ctx, G3D g3d, int resID, String filename, mTexture[] texs, int tex_num) {
		byte[] data = null, nextPtr = null;
		int offset = 0;
		
		// The buffer is sized by available() and filled by a single read; the parser then walks it
		// with a running byte offset.
		InputStream is = ctx.getResources().openRawResource(resID);
		try {
			data = new byte[is.available()];
			is.read(data);
			is.close();
		} catch(Exception e) {
			data = null;
		}
		
		// load xsi
		init();
		// The scene header comes first: start frame and end frame, 4 bytes each.
		scene = new xsiScene();
		scene.sFrame = Utility.Byte4toInteger(data, offset);
		offset += 4;
		scene.eFrame = Utility.Byte4toInteger(data, offset);
		offset += 4;
		
		// Each material record is 40 bytes: a texture id followed by ambient, diffuse and specular
		// RGB floats. For example, a count of 2 is followed by 80 bytes. modelDraw treats a texID
		// of -1 as untextured.
		scene.mat_num = Utility.Byte4toInteger(data, offset);
		offset += 4;
		scene.materials = new xsiMaterial[scene.mat_num];
		for (int i = 0; i < scene.mat_num; i++) {
			scene.materials[i] = new xsiMaterial();
			
			scene.materials[i].texID = Utility.Byte4toInteger(data, offset);
			offset += 4;
			
			for (int j = 0; j < 3; j++, offset += 4) scene.materials[i].a_color[j] = Utility.Byte4toFloat(data, offset);
			for (int j = 0; j < 3; j++, offset += 4) scene.materials[i].d_color[j] = Utility.Byte4toFloat(data, offset);
			for (int j = 0; j < 3; j++, offset += 4) scene.materials[i].s_color[j] = Utility.Byte4toFloat(data, offset);
		}
 
		// Scene curves drive material colours. With a count of 0 the array stays null and the loop
		// below does not run.
		scene.curve_num = Utility.Byte4toInteger(data, offset);
		offset += 4;
		if (scene.curve_num > 0) scene.curves = new xsiCurve[scene.curve_num];
		for (int i = 0; i < scene.curve_num; i++) {
			scene.curves[i] = new xsiCurve();
			
			// Names are length-prefixed byte strings. The String constructor decodes them with the
			// platform default charset.
			int length = Utility.Byte4toInteger(data, offset);
			offset += 4;
			
			scene.curves[i].obj_name = new String(data, offset, length);
			offset += length;
			scene.curves[i].type = Utility.Byte4toInteger(data, offset);
			offset += 4;
			
			// Each key row holds param_num+1 floats, the frame time first. For example, param_num
			// 1 with data_num 3 gives three rows of two floats, 24 bytes.
			scene.curves[i].param_num = Utility.Byte4toInteger(data, offset);
			offset += 4;
			
			scene.curves[i].data_num = Utility.Byte4toInteger(data, offset);
			offset += 4;
			
			scene.curves[i].datas = new float[scene.curves[i].data_num][];
			
			for (int j = 0; j < scene.curves[i].data_num; j++) {
				float[] temp = new float[scene.curves[i].param_num+1];
				
				for (int k = 0; k < scene.curves[i].param_num+1; k++, offset += 4) {
					temp[k] = Utility.Byte4toFloat(data, offset);					 
				}
				
				scene.curves[i].datas[j] = temp;
			}
		}
		
		// Copies the unread tail into a new array so that loadModelData can parse from offset 0.
		// The call returns the bytes left after the whole model tree, which hold the texture and
		// envelope sections.
		nextPtr = new byte[data.length - offset];
		System.arraycopy(data, offset, nextPtr, 0, data.length - offset);
		
		nextPtr = loadModelData(g3d, null, this, nextPtr);
		// model_num counts nodes only for the duration of one load.
		model_num = 0;
		offset = 0;

	    scene.tex_num = Utility.Byte4toInteger(nextPtr, offset);
	    offset += 4;
	    // texList and images are allocated only when there are textures; otherwise both stay null.
	    if (scene.tex_num > 0) scene.texList = new String[scene.tex_num];
	    
	    if (scene.tex_num > 0) scene.images = new mTexture[scene.tex_num];
	    for (int i = 0; i < scene.tex_num; i++) {
	      int length = Utility.Byte4toInteger(nextPtr, offset);
	      offset += 4;

	      scene.texList[i] = new String(nextPtr, offset, length);
	      offset += length;

	      // Linear search by exact filename; the first match wins. If no entry matches, images[i]
	      // stays null.
	      for (int j = 0; j < tex_num; j++) {
	        if (texs[j].filename.compareTo(scene.texList[i]) == 0) {
	          scene.images[i] = texs[j];
	          break;
	        }
	      }
	    }

	    // env data
	    scene.env_num = Utility.Byte4toInteger(nextPtr, offset);
	    offset += 4;
	    if (scene.env_num > 0) scene.envelopes = new xsiEnvelope[scene.env_num];
	    for (int i = 0; i < scene.env_num; i++) {
	      // Envelope record: base model id, exec model id, weighted vertex count, then for each
	      // vertex an int index into the base model's first mesh and a float weight.
	      int base_id = Utility.Byte4toInteger(nextPtr, offset);
	      offset += 4;
	      int exec_id = Utility.Byte4toInteger(nextPtr, offset);
	      offset += 4;
	      int ver_num = Utility.Byte4toInteger(nextPtr, offset);
	      offset += 4;
	      xsiEnvelope env = new xsiEnvelope(ver_num);
	      scene.envelopes[i] = env;

	      // checkModels resolves the stored model ids to nodes of this tree.
	      env.base_model = env.checkModels(this, base_id);
	      env.exec_model = env.checkModels(this, exec_id);

	      // Marks the base model as skinned. modelDraw then draws its meshes from the s_pos and
	      // s_normal arrays instead of its VBOs.
	      env.base_model.env = env;
	      for (int j = 0; j < env.ver_num; j++) {
	        env.verIndex[j] = Utility.Byte4toInteger(nextPtr, offset);
	        offset += 4;

	        // The weights are stored as percentages; for example, 25.0 becomes 0.25 below.
	        env.rate[j] = Utility.Byte4toFloat(nextPtr, offset);
	        offset += 4;

	        // % 表示の rate を比率へ
	        env.rate[j] = env.rate[j] / 100.0f;
	      }

	      // offset mat
	      float[] m1 = new float[16];
	      float[] m2 = new float[16];
	      float[] m3 = new float[16];

	      // offsetMat combines the base model's transform_b matrix with the inverse of the exec
	      // model's transform_b matrix. setSkinMesh later multiplies it by the exec model's
	      // current transform.mat. Both models therefore need a transform_b block in the file.
	      env.base_model.transform_b.getMatrix(m2);
	      env.exec_model.transform_b.getMatrix(m1);

	      Utility.inverseMatrix(m1, m3);
	      Utility.mulMatrix(m2, m3, env.offsetMat);
	    }
	}
	
	/**
	 * Resets the node to an empty, visible, white, childless state. modelID is left untouched.
	 */
	public void init() {
		name = null;
		scene = null;
		fVisible = true;
		mat_num = 0;
		cur_num = mesh_num = 0;
		cluster_num = 0;
		matIndex = null;
		transform = null;
		transform_b = null;
		ik_joint = null;
		curves = null;
		meshs = null;
		clusters = null;
		env = null;
		child_num = 0;
		children = null;
		linkChara = null;
		fCalcInverse = false;
		draw_next = null;
		
		color[0] = color[1] = color[2] = color[3] = 1.0f;
		camera = null;
	}
	
	/**
	 * Walks an already loaded tree depth-first and generates a new buffer name into poly.vbo[0]
	 * for every triangle list and strip. Each buffer is filled with ver_num * xsiTNF.length()
	 * bytes from createFloatBuffer, the same upload loadModelData performs while parsing.
	 */
	public void create_glObject(G3D g3d, xsiModel m) {
		if (m.mesh_num > 0) {
			for (int i = 0; i < m.mesh_num; i++) {
				xsiMesh mesh = m.meshs[i];
				
				for (int j = 0; j < mesh.triangle_num; j++) {
					xsiPoly poly = mesh.triangles[j];
					
					g3d.gl.glGenBuffers(1, poly.vbo, 0);
					g3d.gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, poly.vbo[0]);
					g3d.gl.glBufferData(GL11.GL_ARRAY_BUFFER, poly.ver_num*xsiTNF.length(), poly.createFloatBuffer(), GL11.GL_STATIC_DRAW);
					// Binding buffer 0 again leaves no array buffer bound, the state modelDraw
					// expects between its own bind calls.
					g3d.gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);			
				}
				
				for (int j = 0; j < mesh.triStrip_num; j++) {
					xsiPoly poly = mesh.triStrips[j];
					
					g3d.gl.glGenBuffers(1, poly.vbo, 0);
					g3d.gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, poly.vbo[0]);
					g3d.gl.glBufferData(GL11.GL_ARRAY_BUFFER, poly.ver_num*xsiTNF.length(), poly.createFloatBuffer(), GL11.GL_STATIC_DRAW);
					g3d.gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
				}
			}
		}
		
		if (m.child_num > 0) {
			for (int i = 0; i < m.child_num; i++) {
				create_glObject(g3d, m.children[i]);
			}
		}
	}
	
	/**
	 * Releases the VBO of every triangle list and strip in this subtree. It does nothing when g3d
	 * or its gl is null. The names stay in poly.vbo, and the CPU-side arrays are kept.
	 */
	public void delete_glObject(G3D g3d, xsiModel m){
		// check g3d && g3d.gl
		if (g3d == null || g3d.gl == null) return;
		
		if (m.mesh_num > 0) {
			for (int i = 0; i < m.mesh_num; i++) {
				xsiMesh mesh = m.meshs[i];
					
				for (int j = 0; j < mesh.triangle_num; j++) {
					xsiPoly poly = mesh.triangles[j];
					g3d.gl.glDeleteBuffers(1, poly.vbo, 0);			
				}
					
				for (int j = 0; j < mesh.triStrip_num; j++) {
					xsiPoly poly = mesh.triStrips[j];
					g3d.gl.glDeleteBuffers(1, poly.vbo, 0);
				}
			}
		}
			
		if (m.child_num > 0) {
			for (int i = 0; i < m.child_num; i++) {
				delete_glObject(g3d, m.children[i]);
			}
		}
	
	}
	
	/**
	 * Parses one node from the start of data, then its children recursively, and returns a new
	 * array holding the bytes that follow this node's whole subtree. Field order: name, id,
	 * visible flag, material indices, optional transform, optional transform_b, optional IK joint,
	 * curves, optional camera, meshes, clusters, child count, then the children. p_model is the
	 * already parsed parent, or null for the root.
	 */
	public byte[] loadModelData(G3D g3d, xsiModel p_model, xsiModel model, byte[] data) {
        int offset = 0;
        int length = 0;
        byte[] nextPtr = null;
 
        model_num++;
 
        // Each count or length in this format is a 4-byte int read with Byte4toInteger, and the
        // offset advances past it.
        length = Utility.Byte4toInteger(data, offset);
        offset += 4;
 
        model.name = new String(data, offset, length);
        offset += length;
 
        model.modelID = Utility.Byte4toInteger(data, offset);
        offset += 4;
 
        // Only the value 1 makes the node visible.
        model.fVisible = (Utility.Byte4toInteger(data, offset) == 1);
        offset += 4;
 
        model.mat_num = Utility.Byte4toInteger(data, offset);
        offset += 4;
        if (model.mat_num > 0) {
          model.matIndex = new int[model.mat_num];
          for (int i = 0; i < model.mat_num; i++) {
            model.matIndex[i] = Utility.Byte4toInteger(data, offset);
            offset += 4;
          }
        }
 
        // A flag of 1 announces nine floats (scale, rotation, position); any other value means the
        // block is absent and uses no further bytes.
        int transform_flag = Utility.Byte4toInteger(data, offset);
        offset += 4;
 
        if (transform_flag == 1) {
          model.transform = new xsiTransform();
 
          for (int i = 0; i < 3; i++) {
            model.transform.scale[i] = Utility.Byte4toFloat(data, offset);
            offset += 4;
          }
 
          for (int i = 0; i < 3; i++) {
            model.transform.rot[i] = Utility.Byte4toFloat(data, offset);
            offset += 4;
          }
 
          for (int i = 0; i < 3; i++) {
            model.transform.pos[i] = Utility.Byte4toFloat(data, offset);
            offset += 4;
          }
          
          // mat first receives the local matrix. With a parent it is replaced by the local matrix
          // times the parent's mat. Because a parent is parsed before its children, the parent's
          // mat is already composed, so every node ends up composed with its whole ancestry. This
          // path reads p_model.transform, so a parent without a transform block cannot have a
          // child with one.
          model.transform.getMatrix(model.transform.mat);
 
          if (p_model != null) {
        	float[] mat = new float[16];    
            model.transform.getMatrix(mat);
            Utility.mulMatrix(mat, p_model.transform.mat, model.transform.mat);
          }
        }
 
        // transform_b block: presence flag, then a use flag that becomes fUse, then nine floats in
        // the same order as transform.
        transform_flag = Utility.Byte4toInteger(data, offset);
        offset += 4;
 
        if (transform_flag == 1) {
          model.transform_b = new xsiTransform();
 
          transform_flag = Utility.Byte4toInteger(data, offset);
          offset += 4;
          if (transform_flag == 1) {
            model.transform_b.fUse = true;
          } else {
            model.transform_b.fUse = false;
          }
 
          for (int i = 0; i < 3; i++) {
            model.transform_b.scale[i] = Utility.Byte4toFloat(data, offset);
            offset += 4;
          }
 
          for (int i = 0; i < 3; i++) {
            model.transform_b.rot[i] = Utility.Byte4toFloat(data, offset);
            offset += 4;
          }
 
          for (int i = 0; i < 3; i++) {
            model.transform_b.pos[i] = Utility.Byte4toFloat(data, offset);
            offset += 4;
          }
        }
 
        // IK joint block: current rotation, minimum and maximum, three floats each.
        transform_flag = Utility.Byte4toInteger(data, offset);
        offset += 4;
 
        if (transform_flag == 1) {
          model.ik_joint = new xsiIK_Joint();
 
          for (int i = 0; i < 3; i++) {
            model.ik_joint.rot[i] = Utility.Byte4toFloat(data, offset);
            offset += 4;
          }
 
          for (int i = 0; i < 3; i++) {
            model.ik_joint.rot_min[i] = Utility.Byte4toFloat(data, offset);
            offset += 4;
          }
 
          for (int i = 0; i < 3; i++) {
            model.ik_joint.rot_max[i] = Utility.Byte4toFloat(data, offset);
            offset += 4;
          }
        }
 
        // Node curves use the same key layout as scene curves but carry no object name.
        int curve_data = Utility.Byte4toInteger(data, offset);
        offset += 4;
 
        model.cur_num = curve_data;
        if (curve_data > 0) {
          model.curves = new xsiCurve[model.cur_num];
          for (int i = 0; i < model.cur_num; i++) {
            xsiCurve cur = new xsiCurve();
            model.curves[i] = cur;
 
            cur.type = Utility.Byte4toInteger(data, offset);
            offset += 4;
 
            cur.param_num = Utility.Byte4toInteger(data, offset);
            offset += 4;
 
            cur.data_num = Utility.Byte4toInteger(data, offset);
            offset += 4;
 
            cur.datas = new float[cur.data_num][];
 
            for (int j = 0; j < cur.data_num; j++) {
              float[] temp = new float[cur.param_num+1];
 
              for (int k = 0; k < cur.param_num+1; k++) {
                temp[k] = Utility.Byte4toFloat(data, offset);
                offset += 4;
              }
 
              cur.datas[j] = temp;
            }
          }
        }
 
        // Camera block of 40 bytes: position and interest point (three floats each), then roll,
        // FOV, near and far read at fixed offsets, after which the offset skips their 16 bytes.
        int camera_data = Utility.Byte4toInteger(data, offset);
        offset += 4;
 
        if (camera_data == 1) {
          model.camera = new xsiCamera();
          for (int i = 0; i < 3; i++) {
            model.camera.pos[i] = Utility.Byte4toFloat(data, offset);
            offset += 4;
          }
          for (int i = 0; i < 3; i++) {
            model.camera.interest[i] = Utility.Byte4toFloat(data, offset);
            offset += 4;
          }
          model.camera.roll = Utility.Byte4toFloat(data, offset);
          model.camera.FOV = Utility.Byte4toFloat(data, offset+4);
          model.camera.near = Utility.Byte4toFloat(data, offset+8);
          model.camera.far = Utility.Byte4toFloat(data, offset+12);
          offset += 16;
        }
 
        // Each mesh holds shared position, normal and UV pools; triangle lists and strips refer to
        // them by index.
        model.mesh_num = Utility.Byte4toInteger(data, offset);
        offset += 4;
        if (model.mesh_num > 0) {
          model.meshs = new xsiMesh[model.mesh_num];
          for (int l = 0; l < model.mesh_num; l++) {
            xsiMesh mesh = new xsiMesh();
            model.meshs[l] = mesh;
 
            mesh.pos_num = Utility.Byte4toInteger(data, offset);
            offset += 4;
 
            // s_pos starts as a copy of the rest positions. setShapeAnim and setSkinMesh overwrite
            // the s_ arrays, so pos keeps the rest pose.
            mesh.pos = new float[mesh.pos_num * 3];
            mesh.s_pos = new float[mesh.pos_num * 3];
            for (int i = 0; i < mesh.pos_num; i++) {
              for (int j = 0; j < 3; j++) {
                mesh.pos[i*3 + j] = Utility.Byte4toFloat(data, offset);
                offset += 4;
              }
            }
            System.arraycopy(mesh.pos, 0, mesh.s_pos, 0, mesh.pos_num * 3);
 
            mesh.normal_num = Utility.Byte4toInteger(data, offset);
            offset += 4;
 
            // s_normal receives a copy of the rest normals once they are read, as with positions.
            mesh.normal = new float[mesh.normal_num * 3];
            mesh.s_normal = new float[mesh.normal_num * 3];
            mesh.s_normal = new float[mesh.normal_num * 3];
            for (int i = 0; i < mesh.normal_num; i++) {
              for (int j = 0; j < 3; j++) {
                mesh.normal[i*3 + j] = Utility.Byte4toFloat(data, offset);
                offset += 4;
              }
            }
            System.arraycopy(mesh.normal, 0, mesh.s_normal, 0, mesh.normal_num * 3);
 
            // UVs are pairs with no animated copy, since neither animation path changes them.
            mesh.uv_num = Utility.Byte4toInteger(data, offset);
            offset += 4;
 
            mesh.uv = new float[mesh.uv_num * 2];
            for (int i = 0; i < mesh.uv_num; i++) {
              for (int j = 0; j < 2; j++) {
                mesh.uv[i*2 + j] = Utility.Byte4toFloat(data, offset);
                offset += 4;
              }
            }
 
            // An empty section leaves the array null; every loop over it is bounded by
            // triangle_num, so it is never indexed.
            mesh.triangle_num = Utility.Byte4toInteger(data, offset);
            offset += 4;
 
            if (mesh.triangle_num == 0) {
            	mesh.triangles = null;
            } else {
            	mesh.triangles = new xsiPoly[mesh.triangle_num];
            }

            for (int i = 0; i < mesh.triangle_num; i++) {
              // The first argument is 0 here and 1 for strips; the second is the vertex count read
              // from the file.
              xsiPoly poly = new xsiPoly(0, Utility.Byte4toInteger(data, offset));
              offset += 4;
 
              mesh.triangles[i] = poly;
 
              poly.pos = new float[poly.ver_num * 3];
              poly.normal = new float[poly.ver_num * 3];
              poly.uv = new float[poly.ver_num * 2];
              poly.s_pos = new float[poly.ver_num * 3];
              poly.s_normal = new float[poly.ver_num * 3];
              poly.s_uv = new float[poly.ver_num * 2];
 
              poly.tnfs = new xsiTNF[poly.ver_num];
              poly.s_tnfs = new xsiTNF[poly.ver_num];
 
              // Three index runs follow, each ver_num ints long: points, normals, UVs. Each index
              // selects an entry of the mesh pool; for example, pointIndex 4 copies
              // mesh.pos[12..14].
              for (int j = 0; j < poly.ver_num; j++) {
                poly.pointIndex[j] = Utility.Byte4toInteger(data, offset);
                offset += 4;
 
                poly.pos[j*3] = mesh.pos[poly.pointIndex[j]*3];
                poly.pos[j*3+1] = mesh.pos[poly.pointIndex[j]*3+1];
                poly.pos[j*3+2] = mesh.pos[poly.pointIndex[j]*3+2];
              }

              for (int j = 0; j < poly.ver_num; j++) {
                poly.normalIndex[j] = Utility.Byte4toInteger(data, offset);
                offset += 4;
 
                poly.normal[j*3] = mesh.normal[poly.normalIndex[j]*3];
                poly.normal[j*3+1] = mesh.normal[poly.normalIndex[j]*3+1];
                poly.normal[j*3+2] = mesh.normal[poly.normalIndex[j]*3+2];
              }

              for (int j = 0; j < poly.ver_num; j++) {
                poly.uvIndex[j] = Utility.Byte4toInteger(data, offset);
                offset += 4;
 
                poly.uv[j*2] = mesh.uv[poly.uvIndex[j]*2];
                poly.uv[j*2+1] = mesh.uv[poly.uvIndex[j]*2+1];
              }
 
              // Builds one xsiTNF per vertex for the interleaved VBO. modelDraw reads that buffer
              // with stride xsiTNF.length(): position at byte 0, normal at byte 12, texture
              // coordinate at byte 24.
              for (int j = 0; j < poly.ver_num; j++) {
                poly.tnfs[j] = new xsiTNF();
 
                poly.tnfs[j].uv[0] = mesh.uv[poly.uvIndex[j]*2];
                poly.tnfs[j].uv[1] = mesh.uv[poly.uvIndex[j]*2+1];
                poly.tnfs[j].normal[0] = mesh.normal[poly.normalIndex[j]*3];
                poly.tnfs[j].normal[1] = mesh.normal[poly.normalIndex[j]*3+1];
                poly.tnfs[j].normal[2] = mesh.normal[poly.normalIndex[j]*3+2];
                poly.tnfs[j].pos[0] = mesh.pos[poly.pointIndex[j]*3];
                poly.tnfs[j].pos[1] = mesh.pos[poly.pointIndex[j]*3+1];
                poly.tnfs[j].pos[2] = mesh.pos[poly.pointIndex[j]*3+2];
 
              }
 
              // The buffer is created during parsing, so loading needs a usable GL context.
              g3d.gl.glGenBuffers(1, poly.vbo, 0);
              g3d.gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, poly.vbo[0]);
              g3d.gl.glBufferData(GL11.GL_ARRAY_BUFFER, poly.ver_num*xsiTNF.length(), poly.createFloatBuffer(), GL11.GL_STATIC_DRAW);
              g3d.gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
            }
 
            mesh.triStrip_num = Utility.Byte4toInteger(data, offset);
            offset += 4;
            
            if (mesh.triStrip_num == 0) {
            	mesh.triStrips = null;
            } else {
            	mesh.triStrips = new xsiPoly[mesh.triStrip_num];
            }
						
            for (int i = 0; i < mesh.triStrip_num; i++) {
              xsiPoly poly = new xsiPoly(1, Utility.Byte4toInteger(data, offset));
              mesh.triStrips[i] = poly;
              offset += 4;
 
              poly.pos = new float[poly.ver_num * 3];
              poly.normal = new float[poly.ver_num * 3];
              poly.uv = new float[poly.ver_num * 2];
              poly.s_pos = new float[poly.ver_num * 3];
              poly.s_normal = new float[poly.ver_num * 3];
              poly.s_uv = new float[poly.ver_num * 2];

              // Sums the vertices of all strips and adds two more for each boundary between
              // consecutive strips. For example, strips of 4, 5 and 6 vertices give 15 + 2 + 2 =
              // 19.
              mesh.tStrip_ver_num += poly.ver_num;
              if (i < mesh.triStrip_num - 1) mesh.tStrip_ver_num += 2;

              for (int j = 0; j < poly.ver_num; j++) {
                poly.pointIndex[j] = Utility.Byte4toInteger(data, offset);
                offset += 4;
 
                poly.pos[j*3] = mesh.pos[poly.pointIndex[j]*3];
                poly.pos[j*3+1] = mesh.pos[poly.pointIndex[j]*3+1];
                poly.pos[j*3+2] = mesh.pos[poly.pointIndex[j]*3+2];
              }

              for (int j = 0; j < poly.ver_num; j++) {
                poly.normalIndex[j] = Utility.Byte4toInteger(data, offset);
                offset += 4;
 
                poly.normal[j*3] = mesh.normal[poly.normalIndex[j]*3];
                poly.normal[j*3+1] = mesh.normal[poly.normalIndex[j]*3+1];
                poly.normal[j*3+2] = mesh.normal[poly.normalIndex[j]*3+2];
              }

              for (int j = 0; j < poly.ver_num; j++) {
                poly.uvIndex[j] = Utility.Byte4toInteger(data, offset);
                offset += 4;
 
                poly.uv[j*2] = mesh.uv[poly.uvIndex[j]*2];
                poly.uv[j*2+1] = mesh.uv[poly.uvIndex[j]*2+1];
              }
 
              poly.tnfs = new xsiTNF[poly.ver_num];
              poly.s_tnfs = new xsiTNF[poly.ver_num];
 
              for (int j = 0; j < poly.ver_num; j++) {
                poly.tnfs[j] = new xsiTNF();
 
                poly.tnfs[j].uv[0] = mesh.uv[poly.uvIndex[j]*2];
                poly.tnfs[j].uv[1] = mesh.uv[poly.uvIndex[j]*2+1];
                poly.tnfs[j].normal[0] = mesh.normal[poly.normalIndex[j]*3];
                poly.tnfs[j].normal[1] = mesh.normal[poly.normalIndex[j]*3+1];
                poly.tnfs[j].normal[2] = mesh.normal[poly.normalIndex[j]*3+2];
                poly.tnfs[j].pos[0] = mesh.pos[poly.pointIndex[j]*3];
                poly.tnfs[j].pos[1] = mesh.pos[poly.pointIndex[j]*3+1];
                poly.tnfs[j].pos[2] = mesh.pos[poly.pointIndex[j]*3+2];
              }
              
              g3d.gl.glGenBuffers(1, poly.vbo, 0);
              g3d.gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, poly.vbo[0]);
              g3d.gl.glBufferData(GL11.GL_ARRAY_BUFFER, poly.ver_num*xsiTNF.length(), poly.createFloatBuffer(), GL11.GL_STATIC_DRAW);
              g3d.gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
            }
 
            // Shape animations are stored per frame; setShapeAnim selects one by frame number.
            mesh.sAnim_num = Utility.Byte4toInteger(data, offset);
            offset += 4;
            if (mesh.sAnim_num > 0) {
              mesh.sAnims = new xsiShapeAnimation[mesh.sAnim_num];
              for (int i = 0; i < mesh.sAnim_num; i++) {
                xsiShapeAnimation sAnim = new xsiShapeAnimation();
                mesh.sAnims[i] = sAnim;
 
                // Each record is four floats: a point index stored as a float, then x, y, z. For
                // example, pos_num 2 takes 32 bytes. setShapeAnim casts the index back to int to
                // match it.
                sAnim.pos_num = Utility.Byte4toInteger(data, offset);
                offset += 4;
                if (sAnim.pos_num > 0) {
                  sAnim.pos = new float[sAnim.pos_num * 4];
                  for (int j = 0; j < sAnim.pos_num; j++) {
                    sAnim.pos[j*4] = Utility.Byte4toFloat(data, offset);
                    sAnim.pos[j*4+1] = Utility.Byte4toFloat(data, offset+4);
                    sAnim.pos[j*4+2] = Utility.Byte4toFloat(data, offset+8);
                    sAnim.pos[j*4+3] = Utility.Byte4toFloat(data, offset+12);
                    offset += 16;
                  }
                }
 
                sAnim.normal_num = Utility.Byte4toInteger(data, offset);
                offset += 4;
                if (sAnim.normal_num > 0) {
                  sAnim.normal = new float[sAnim.normal_num * 4];
                  for (int j = 0; j < sAnim.normal_num; j++) {
                    sAnim.normal[j*4] = Utility.Byte4toFloat(data, offset);
                    sAnim.normal[j*4+1] = Utility.Byte4toFloat(data, offset+4);
                    sAnim.normal[j*4+2] = Utility.Byte4toFloat(data, offset+8);
                    sAnim.normal[j*4+3] = Utility.Byte4toFloat(data, offset+12);
                    offset += 16;
                  }
                }
              }
            }
          }
        }
 
        // Cluster positions are copied by index from the first mesh's positions, so a node with
        // clusters must also have at least one mesh.
        model.cluster_num = Utility.Byte4toInteger(data, offset);
        offset += 4;
        if (model.cluster_num > 0) {
          model.clusters = new xsiCluster[model.cluster_num];
          for (int i = 0; i < model.cluster_num; i++) {
            int pos_num = Utility.Byte4toInteger(data, offset);
            offset += 4;
 
            xsiCluster cluster = new xsiCluster(pos_num);
            model.clusters[i] = cluster;
 
            for (int j = 0; j < cluster.ver_num; j++) {
              int index = Utility.Byte4toInteger(data, offset);
              offset += 4;
              cluster.pos[j*3] = model.meshs[0].pos[index*3];
              cluster.pos[j*3+1] = model.meshs[0].pos[index*3+1];
              cluster.pos[j*3+2] = model.meshs[0].pos[index*3+2];
            }
          }
        }
 
        // The child count is the last field of the node. The children follow depth-first, each
        // with its whole subtree before the next sibling.
        model.child_num = Utility.Byte4toInteger(data, offset);
        offset += 4;
 
        nextPtr = new byte[data.length - offset];
        System.arraycopy(data, offset, nextPtr, 0, data.length - offset);
		
		if (model.child_num > 0) {
			model.children = new xsiModel[model.child_num];
			
			// Each child parses from the tail returned by the previous call, so siblings must be
			// read in file order.
			for (int i = 0; i < model.child_num; i++) {
				xsiModel child = new xsiModel();
				model.children[i] = child;
				nextPtr = loadModelData(g3d, model, child, nextPtr);
			}
		}
		
		// The returned tail starts right after this node's last descendant.
		return nextPtr;
	}
	
	/**
	 * Drops references held by this node only. The child entries are nulled without visiting the
	 * children, and no GL buffers are released; delete_glObject does that.
	 */
	public void deleteModelData(xsiModel model)
	  {	
		if (model.name != null) {
	      model.name = null;
		}

	    if (model.mat_num != 0) {
	    	model.matIndex = null;
	    }

	    if (model.cur_num != 0) {
	      for (int i = 0; i < model.cur_num; i++) {
	        model.curves[i] = null;
	      }
	      model.curves = null;
	    }

	    if (model.mesh_num != 0) {
	      for (int i = 0; i < model.mesh_num; i++) {
	        model.meshs[i] = null;
	      }
	      model.meshs = null;
	    }

	    if (model.transform != null) {
	    	model.transform = null;
	    }

	    if (model.transform_b != null) {
	      model.transform_b = null;
	    }

	    if (model.ik_joint != null) {
	    	model.ik_joint = null;
	    }

	    if (model.cluster_num > 0) {
	      for (int i = 0; i < model.cluster_num; i++) {
	        model.clusters[i] = null;
	      }
	      model.clusters = null;
	    }

	    if (model.child_num != 0) {
	      for (int i = 0; i < model.child_num; i++) {
	        model.children[i] = null;
	      }
	      model.children = null;
	    }
	    if (model.scene != null) {
	      model.scene = null;
	    }

	    if (model.camera != null) {
	      model.camera = null;
	    }
	  }
	
	/**
	 * Draws this tree with its own scene. draw_next is the root of the matrix tree from
	 * createModelMatrix and is passed on as modelDraw's matrix argument.
	 */
	public void draw(G3D g3d, xsiModelMatrix draw_next, boolean fDrawListMode, boolean fStaticMode) {
		modelDraw(g3d, this, draw_next, scene, fDrawListMode, fStaticMode);
	}

	/**
	 * Draws one node and its subtree. Draw-list mode applies each xsiModelMatrix chained from
	 * model.draw_next. Otherwise a matrix is pushed from the precomputed matrix.mat (static mode)
	 * or from model.transform, and children are drawn inside that push so they inherit it.
	 */
	public void modelDraw(G3D g3d, xsiModel model, xsiModelMatrix matrix, xsiScene scene, boolean fDrawListMode, boolean fStaticMode) {

		// The texture comes from the node's first material. g3d.prevTexID caches the last bound
		// texture across nodes; scene.images must hold a texture for every texID a material uses.
		if (model.mat_num > 0) {
			xsiMaterial mat = scene.materials[model.matIndex[0]];
			if (mat != null) {
				if (mat.texID != -1) {
					// テクスチャが変わるときだけバインドする
					mTexture img = scene.images[mat.texID];
					if (g3d.prevTexID != img.texID) {
						g3d.gl.glBindTexture(GL11.GL_TEXTURE_2D, img.texID);
						g3d.prevTexID = img.texID;
					}
				}
			}
		}
		
		if (fDrawListMode == false) {	// Setting Matrix Mode　
			g3d.gl.glPushMatrix();
			if (fStaticMode) {	// matrix合成済み
				g3d.gl.glMultMatrixf(matrix.mat, 0);
			} else {
				// Non-static mode translates, rotates about Y and then X, then scales;
				// transform.rot[2] is not applied here.
				g3d.gl.glTranslatef(model.transform.pos[0], model.transform.pos[1], model. transform.pos[2]);
				g3d.gl.glRotatef(model.transform.rot[1], 0.0f, 1.0f, 0.0f);
				g3d.gl.glRotatef(model.transform.rot[0], 1.0f, 0.0f, 0.0f);
				g3d.gl.glScalef(model.transform.scale[0], model.transform.scale[1], model.transform.scale[2]);
			}
		} 
		
		// In draw-list mode this chain must be non-null, so setMatrix has to have run in draw-list
		// mode for every node first.
		xsiModelMatrix draw_next = model.draw_next;
		while (true) {
			if (fDrawListMode) {
				// DrawListModeの場合はdrawの前にxsiModelMatrix分の変形を掛ける
				if (draw_next.parent != null) {
					// With a parent there are two pushes, matched by the two pops after drawing.
					g3d.gl.glPushMatrix();
					g3d.gl.glMultMatrixf(draw_next.parent.drawMat, 0);
				}
				g3d.gl.glPushMatrix();
				g3d.gl.glMultMatrixf(draw_next.mat_all, 0);
			}
			
			// An invisible node still pops its list matrices and draws its children.
			if (model.fVisible) {
				g3d.gl.glColor4f(model.color[0], model.color[1], model.color[2], model.color[3]);				// オブジェクトの色を設定

				for (int m = 0; m < model.mesh_num; m++) {
					xsiMesh mesh = model.meshs[m];
					
					// Skinned or shape-animated meshes are drawn from client arrays rebuilt from
					// s_pos and s_normal on each draw. No texture-coordinate pointer is set on
					// this path.
					if (mesh.sAnim_num != 0 || model.env != null) {	// shape animation・スキンあり				
						for (int i = 0; i < mesh.triangle_num; i++) {
							xsiPoly poly = mesh.triangles[i];	
							
							g3d.gl.glVertexPointer(3, GL10.GL_FLOAT, 0, Utility.makeFloatBuffer(poly.s_pos));
							g3d.gl.glNormalPointer(GL10.GL_FLOAT, 0, Utility.makeFloatBuffer(poly.s_normal));
							g3d.gl.glDrawArrays(GL10.GL_TRIANGLES, 0, poly.ver_num);
							// Pointers now refer to client memory, so the cache is cleared to
							// force the next VBO draw to set them again.
							prevBufferID = 0;
						}

						for (int i = 0; i < mesh.triStrip_num; i++) {
							xsiPoly poly = mesh.triStrips[i];

							g3d.gl.glVertexPointer(3, GL10.GL_FLOAT, 0, Utility.makeFloatBuffer(poly.s_pos));
							g3d.gl.glNormalPointer(GL10.GL_FLOAT, 0, Utility.makeFloatBuffer(poly.s_normal));
							g3d.gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, poly.ver_num);
							prevBufferID = 0;
						}
					} else {	// shape animation・スキンなし
						for (int i = 0; i < mesh.triangle_num; i++) {
							xsiPoly poly = mesh.triangles[i];
							
							// Pointer setup is skipped when the previous draw used the same
							// buffer.
							if (prevBufferID != poly.vbo[0]) {
								// バッファが変わるときだけ設定し直す
								prevBufferID = poly.vbo[0];
								
								g3d.gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, poly.vbo[0]);
								g3d.gl.glVertexPointer(3, GL10.GL_FLOAT, xsiTNF.length(), 0);
								g3d.gl.glNormalPointer(GL10.GL_FLOAT, xsiTNF.length(), 12);  
								g3d.gl.glTexCoordPointer(2, GL10.GL_FLOAT, xsiTNF.length(), 24);
								// Unbinding does not disturb the pointers already set, because GL
								// records the buffer bound at the time of each pointer call.
								g3d.gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);

							}
							
							// A triangle list of 12 vertices counts 4 triangles; a strip of 6
							// vertices counts 6 - 2 = 4.
							poly_num_3d += poly.ver_num/3;
							g3d.gl.glDrawArrays(GL10.GL_TRIANGLES, 0, poly.ver_num);
						}

						for (int i = 0; i < mesh.triStrip_num; i++) {
							xsiPoly poly = mesh.triStrips[i];
							poly_num_3d += poly.ver_num-2;
							
							if (prevBufferID != poly.vbo[0]) {
								prevBufferID = poly.vbo[0];
								
								g3d.gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, poly.vbo[0]);
								g3d.gl.glVertexPointer(3, GL10.GL_FLOAT, xsiTNF.length(), 0);
								g3d.gl.glNormalPointer(GL10.GL_FLOAT, xsiTNF.length(), 12);
								g3d.gl.glTexCoordPointer(2, GL10.GL_FLOAT, xsiTNF.length(), 24);
								g3d.gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);		
							}
							g3d.gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, poly.ver_num);
						}
					}
				}
			}

			if (fDrawListMode) {
				g3d.gl.glPopMatrix();	// pop node mat				
				if (draw_next.parent != null) {
					g3d.gl.glPopMatrix();	// pop parent mat
				}
				
				// Draw-list mode repeats the mesh drawing once per chained matrix, so one node can
				// appear several times in a frame.
				if (draw_next.next_draw != null) {
					draw_next = draw_next.next_draw;
				} else {
					break;
				}
			} else {
				break;
			}
		}
		
		// Children are drawn while this node's matrix is still pushed in matrix mode.
		for (int m = 0; m < model.child_num; m++) {
			xsiModelMatrix dn = null;
			
			// In matrix mode the matching child of the matrix tree is passed down, so matrix must
			// be non-null even in non-static mode. Draw-list children use their own draw_next
			// chains.
			if (fDrawListMode == false) dn = matrix.children[m];
			modelDraw(g3d, model.children[m], dn, scene, fDrawListMode, fStaticMode);
		}

		// Pops the matrix pushed at the start of matrix mode.
		if (fDrawListMode == false) g3d.gl.glPopMatrix();	// pop mat
	}
	
	/**
	 * Prints the node's name, material indices, both transforms, IK limits and curve headers to
	 * standard output. Meshes are reported by count only, and children are not visited.
	 */
	public void logModel(xsiModel m) {
		System.out.println("-------------------------");
	    System.out.println("model_name:"+m.name);
	    System.out.println("-------------------------");

	    System.out.println("mat_num:"+m.mat_num);
	    if (m.mat_num > 0) {
	      for (int i = 0; i < m.mat_num; i++) {
	        System.out.println("matIndex:"+m.matIndex[i]);
	      }
	    }

	    // transform
	    if (m.transform != null) {
	      for (int i = 0; i < 3; i++) System.out.println("trans_scale["+i+"]:"+m.transform.scale[i]);
	      for (int i = 0; i < 3; i++) System.out.println("trans_rot["+i+"]:"+m.transform.rot[i]);
	      for (int i = 0; i < 3; i++) System.out.println("trans_pos["+i+"]"+m.transform.pos[i]);
	    }

	    // transform_b
	    if (m.transform_b != null) {
	      for (int i = 0; i < 3; i++) System.out.println("trans_b_scale["+i+"]:"+m.transform_b.scale[i]);
	      for (int i = 0; i < 3; i++) System.out.println("trans_b_rot["+i+"]:"+m.transform_b.rot[i]);
	      for (int i = 0; i < 3; i++) System.out.println("trans_b_pos["+i+"]:"+m.transform_b.pos[i]);
	    }

	    // ik_data
	    if (m.ik_joint != null) {
	      for (int i = 0; i < 3; i++) System.out.println("ik_joint.rot["+i+"]:"+m.ik_joint.rot[i]);
	      for (int i = 0; i < 3; i++) System.out.println("ik_joint.rot_min["+i+"]:"+m.ik_joint.rot_min[i]);
	      for (int i = 0; i < 3; i++) System.out.println("ik_joint.rot_max["+i+"]:"+m.ik_joint.rot_max[i]);
	    }

	    // curve data
	    System.out.println("curve_num:"+m.cur_num);
	    if (m.cur_num > 0) {
	      for (int i = 0; i < m.cur_num; i++) {
	        xsiCurve cur = m.curves[i];

	        System.out.println("type:"+cur.type);
	        System.out.println("data_num:"+cur.data_num);
	      }
	    }

	    // mesh data
	    System.out.println("mesh_num:"+m.mesh_num);
	}
	
	/**
	 * Copies the shape for one frame into the polygons' s_pos and s_normal. The frame is clamped
	 * to the last stored shape; for example, with 10 shapes, frame 15 uses shape 9. Every point
	 * and normal index used by the polygons is expected to have a record in the selected shape.
	 */
	void setShapeAnim(xsiModel model, int frame) {
		for (int m = 0; m < model.mesh_num; m++) {
			xsiMesh mesh = model.meshs[m];
			
			if (mesh.sAnim_num > 0) {
				int num = (frame > mesh.sAnim_num-1) ? mesh.sAnim_num-1 : frame;
				xsiShapeAnimation sAnim = mesh.sAnims[num];
				
				for (int i = 0; i < mesh.triangle_num; i++) {
					xsiPoly poly = mesh.triangles[i];
					
					for(int j = 0; j < poly.ver_num; j++) {
						int index = poly.pointIndex[j];
						
						int k;	
						// Linear search for the record whose stored index matches this vertex's
						// point index, so the cost grows with vertices times records.
						for (k = 0; k < sAnim.pos_num; k++) {
							if ((int)sAnim.pos[k*4] == index) break;
						}

						poly.s_pos[j*3  ]= sAnim.pos[k*4+1];
						poly.s_pos[j*3+1]= sAnim.pos[k*4+2];
						poly.s_pos[j*3+2]= sAnim.pos[k*4+3];
						
						index = poly.normalIndex[j];
						for (k = 0; k < sAnim.normal_num; k++) {
							if ((int)sAnim.normal[k*4] == index) break;
						}

						poly.s_normal[j*3  ]= sAnim.normal[k*4+1];
						poly.s_normal[j*3+1]= sAnim.normal[k*4+2];
						poly.s_normal[j*3+2]= sAnim.normal[k*4+3];					
					}
				}
				
				for (int i = 0; i < mesh.triStrip_num; i++) {
					xsiPoly poly = mesh.triStrips[i];
					
					for(int j = 0; j < poly.ver_num; j++) {
						int index = poly.pointIndex[j];
						
						int k;	
						for (k = 0; k < sAnim.pos_num; k++) {
							if ((int)sAnim.pos[k*4] == index) break;
						}

						poly.s_pos[j*3  ]= sAnim.pos[k*4+1];
						poly.s_pos[j*3+1]= sAnim.pos[k*4+2];
						poly.s_pos[j*3+2]= sAnim.pos[k*4+3];
						
						index = poly.normalIndex[j];
						for (k = 0; k < sAnim.normal_num; k++) {
							if ((int)sAnim.normal[k*4] == index) break;
						}

						poly.s_normal[j*3  ]= sAnim.normal[k*4+1];
						poly.s_normal[j*3+1]= sAnim.normal[k*4+2];
						poly.s_normal[j*3+2]= sAnim.normal[k*4+3];
					}
				}
			}
		}
		
		// Children receive the same frame number.
		for (int m = 0; m < model.child_num; m++) {
			setShapeAnim(model.children[m], frame);
		}
	}
	
	/**
	 * Computes the local and world matrices of one node for frame bf and stores them in draw_next,
	 * then recurses with the matching children of every parallel tree. Curves come from bm, the
	 * current motion, when it is given; while bf < MERGE_FRAME the result is blended with motion
	 * sm sampled at frame sf. It also sets visibility and material colours, and in draw-list mode
	 * appends draw_next to the node's chain.
	 */
	public void setMatrix(xsiModelMatrix draw_next, 
			xsiModel model,	xsiModelMatrix parent, 
			xsiModel bm, int bf, 
			xsiModel sm, int sf, 
			xsiScene scene,
			xsiCharacter linkChara,
			boolean fDrawListMode) {
		float[] work 	= new float[16];
		float[] tmpMat	= new float[16];
		float[] localMat= new float[16];
		
		float tx, ty, tz, rx, ry, rz, sx, sy, sz;
		Utility.identifyMatrix(tmpMat);
		Utility.identifyMatrix(localMat);
		
		if (model.transform_b != null && model.transform_b.fUse == true) {	// アニメーションあり
			tx = model.transform_b.pos[0];
			ty = model.transform_b.pos[1];
			tz = model.transform_b.pos[2];
			rx = model.transform_b.rot[0];
			ry = model.transform_b.rot[1];
			rz = model.transform_b.rot[2];
			sx = model.transform_b.scale[0];
			sy = model.transform_b.scale[1];
			sz = model.transform_b.scale[2];
		} else if (model.transform != null) {	// アニメーションなし
			tx = model.transform.pos[0];
			ty = model.transform.pos[1];
			tz = model.transform.pos[2];
			rx = model.transform.rot[0];
			ry = model.transform.rot[1];
			rz = model.transform.rot[2];

			sx = model.transform.scale[0];
			sy = model.transform.scale[1];
			sz = model.transform.scale[2];
		} else {							// 同上
			tx = ty = tz = rx = ry = rz = 0.0f;
			sx = sy = sz = 1.0f;
		}

		int clist_num = 0;
		xsiCurve[] clist = null;
		
		// Curves from bm replace the node's own curves whenever bm is given, even when bm has
		// none.
		if (model != null && model.cur_num > 0) {
			clist_num = model.cur_num;
			clist = model.curves;
		}
		
		if (bm != null) {
			clist_num = bm.cur_num;
			clist = bm.curves;
		}
		
		if (clist_num > 0) {

			for (int i = 0; i < clist_num; i++) {
				xsiCurve cv = clist[i];
				float value = 0.0f;
				float[] lower = null;
				float[] upper = null;
				float[] ret = null;
				
				
				int j;
				// An exact key match wins. Otherwise lower ends as the last key before bf and
				// upper as the first key after bf. For keys at 0, 10 and 20 with bf 15, lower is
				// the key at 10 and upper the key at 20.
				for (j = 0; j < cv.data_num; j++) {
					ret = cv.datas[j];
					
					int time = (int)ret[0];
					if (bf == time) {
						value = ret[1];
						break;
					}
					
					if (time < bf) lower = ret;
					
					if (upper == null && time > bf) {
						upper = ret;
						value = ret[1];
					}
				}
				
				// The loop ran to the end, so no key lies exactly on bf.
				if (j == cv.data_num) {
					if (lower != null && upper != null) {
						// A pure visibility curve holds the earlier key's value instead of
						// interpolating.
						if (cv.type == 0x0200) {
							value = lower[1];
						} else {
							// Linear interpolation. With lower (10, 2.0), upper (20, 4.0) and bf
							// 15: span 10, diff 2.0, divp 5, so 2.0 + 0.2 * 5 = 3.0.
							int span = (int)(upper[0] - lower[0]);
							float diff = upper[1] - lower[1];
							int divp = bf - (int)lower[0];
							value = lower[1] + (diff / span) * divp;
						}
					} else if (lower == null && upper != null) {
						// Before the first key the curve holds the first key's value.
						value = upper[1];
						ret = upper;
					} else {
						// After the last key, or with no keys, the curve is skipped and the
						// channel keeps its base value.
						ret = null;
					}
				}
				
				if (ret != null) {
					
					Utility.getScaleMatrix(sx, sy, sz, work);
					Utility.getRotMatrixX(rx, tmpMat);
					Utility.mulMatrix(work, tmpMat, localMat);
					Utility.getRotMatrixZ(rz, tmpMat);
					Utility.mulMatrix(localMat, tmpMat, work);
					Utility.getRotMatrixY(ry, tmpMat);
					Utility.mulMatrix(work, tmpMat, localMat);
					Utility.getTransMatrix(tx, ty, tz, tmpMat);
					Utility.mulMatrix(localMat, tmpMat, draw_next.mat);
					
					// Each type bit selects a channel: 0x0001 to 0x0004 scale, 0x0008 to 0x0020
					// rotation, 0x0040 to 0x0100 translation. A curve with several bits writes the
					// same value to each of those channels.
					if ((cv.type & 0x0001) != 0) sx = value;
					if ((cv.type & 0x0002) != 0) sy = value;
					if ((cv.type & 0x0004) != 0) sz = value;
					
					if ((cv.type & 0x0008) != 0) rx = value;
					if ((cv.type & 0x0010) != 0) ry = value;
					if ((cv.type & 0x0020) != 0) rz = value;
					
					if ((cv.type & 0x0040) != 0) tx = value;
					if ((cv.type & 0x0080) != 0) ty = value;
					if ((cv.type & 0x0100) != 0) tz = value;
					
					// Visibility is a threshold: any value above 0 shows the node.
					if ((cv.type & 0x0200) != 0) {
						if (value > 0.0f) {
							model.fVisible = true;
						} else {
							model.fVisible = false;
						}
					}
				}
			}
		}
		
		// The previous motion's values start from scale 1 and zero rotation and translation, not
		// from the node's base pose, so channels without a curve in sm blend from those defaults.
		if (sm != null && bf < MERGE_FRAME) {
			// 切り替え元モーションの値
			float msx, msy, msz, mrx, mry, mrz, mtx, mty, mtz;
			msx = msy = msz = 1.0f;
			mrx = mry = mrz = mtx = mty = mtz = 0.0f;
			
			for(int i = 0; i < sm.cur_num; i++) {
				xsiCurve cv = sm.curves[i];
				float value = 0.0f;
				float[] lower = null;
				float[] upper = null;
				float[] ret	  = null;
				
				int j;
				for (j = 0; j < cv.data_num; j++) {
					ret = cv.datas[j];
					
					int time = (int)ret[0];
					if (sf == time) {
						value = ret[1];
						break;
					}
					
					if (time < sf) lower = ret;
					
					if (upper == null && time > sf) {
						upper = ret;
						value = ret[1];
					}
				}
				
				if (j == cv.data_num) {
					if (lower != null && upper != null) {
						if (cv.type == 0x0200) {
							value = lower[1];
						} else {
							int span = (int)(upper[0] - lower[0]);
							float diff = upper[1] - lower[1];
							int divp = sf - (int)lower[0];
							value = lower[1] + (diff / span) * divp;
						}
					} else if (lower == null && upper != null) {
						value = upper[1];
						ret = upper;
					} else {
						ret = null;
					}
				}
				
				if (ret != null) {
					if ((cv.type & 0x0001) != 0) msx = value;
					if ((cv.type & 0x0002) != 0) msy = value;
					if ((cv.type & 0x0004) != 0) msz = value;
					
					if ((cv.type & 0x0008) != 0) mrx = value;
					if ((cv.type & 0x0010) != 0) mry = value;
					if ((cv.type & 0x0020) != 0) mrz = value;
					
					if ((cv.type & 0x0040) != 0) mtx = value;
					if ((cv.type & 0x0080) != 0) mty = value;
					if ((cv.type & 0x0100) != 0) mtz = value;
					
					// This runs after the current motion's curves, so during a blend sm's
					// visibility curve decides last.
					if ((cv.type & 0x0200) != 0) {
						if (value > 0.0f) {
							model.fVisible = true;
						} else {
							model.fVisible = false;
						}
					}
				}
			}
			
			// bf+1 フレーム分だけ現在のモーションに寄せて合成
			float MF = MERGE_FRAME;
			// Weights are SF = bf+1 for the current motion and MF - SF for the previous one. At bf
			// 0 that is 1/5 new and 4/5 old; at bf 4 the result is fully the current motion.
			float SF = (float)(bf + 1);
			float IF = MF-SF;
			sy = (IF*msy + SF*sy)/MF;
			sz = (IF*msz + SF*sz)/MF;
			rx = (IF*mrx + SF*rx)/MF;
			ry = (IF*mry + SF*ry)/MF;
			rz = (IF*mrz + SF*rz)/MF;
			tx = (IF*mtx + SF*tx)/MF;
			ty = (IF*mty + SF*ty)/MF;
			tz = (IF*mtz + SF*tz)/MF;
			sx = (IF*msx + SF*sx)/MF;
		}
		
		// The local matrix is the product of scale, X rotation, Z rotation, Y rotation and
		// translation, in that argument order, written to draw_next.mat.
		Utility.getScaleMatrix(sx, sy, sz, work);
		Utility.getRotMatrixX(rx, tmpMat);
		Utility.mulMatrix(work, tmpMat, localMat);
		Utility.getRotMatrixZ(rz, tmpMat);
		Utility.mulMatrix(localMat, tmpMat, work);
		Utility.getRotMatrixY(ry, tmpMat);
		Utility.mulMatrix(work, tmpMat, localMat);
		Utility.getTransMatrix(tx, ty, tz, tmpMat);
		Utility.mulMatrix(localMat, tmpMat, draw_next.mat);
		
		// parent
		if (parent != null) {
			// mat_all combines this node's local matrix with the parent node's local matrix; a
			// root copies its local matrix unchanged.
			Utility.mulMatrix(draw_next.mat, parent.mat, draw_next.mat_all);
		} else {
			System.arraycopy(draw_next.mat, 0, draw_next.mat_all, 0, 16);
		}
		
		// Exports this node's combined matrix to the attached character so that it can follow this
		// node.
		if (model.linkChara != null && linkChara != null) {
			Utility.identifyMatrix(work);				
			System.arraycopy(draw_next.mat_all, 0, linkChara.parentMat, 0 , 16);
		}
		
		// Requires a transform block on every node. setSkinMesh reads this copy of the exec
		// models' matrices.
		System.arraycopy(draw_next.mat_all, 0, model.transform.mat, 0, 16);
		
		// Appends to the tail of the node's chain. Nothing in this file clears the chain, so each
		// draw-list call adds another entry that modelDraw draws.
		if (fDrawListMode) { // リンクドリストの記述
			xsiModelMatrix current_draw = model.draw_next;
			if (current_draw == null) {
				model.draw_next = draw_next;
			} else {
				while (current_draw.next_draw != null) {
					current_draw = current_draw.next_draw;
				}
				current_draw.next_draw = draw_next;
			}
		}
		
		// material animation
		for(int i = 0; i < scene.curve_num; i++) {
			// Scene curves apply to the node whose name equals "MDL-" plus the curve's obj_name;
			// for example, obj_name "Arm" drives the node named "MDL-Arm".
			xsiCurve cv = scene.curves[i];
			
			String mdlname = new String("MDL-"+cv.obj_name);
			if (model.name.compareTo(mdlname) == 0) {
				float value = 0.0f;
				float[] upper = null;
				float[] lower = null;
				float[] ret   = null;
				
				int j;
				for (j = 0; j < cv.data_num; j++) {
					ret = cv.datas[j];
					
					int time = (int)ret[0];
					if (bf == time) {
						value = ret[1];
						break;
					}
					
					if (time < bf) lower = ret;
					
					if (upper == null && time > bf) {
						upper = ret;
						value = ret[1];
					}
				}
				
				if (j == cv.data_num) {
					if (lower != null && upper != null) {
						// Colour curves always interpolate between neighbouring keys, with no
						// stepped case.
						int span = (int)(upper[0] - lower[0]);
						float diff = upper[1] - lower[1];
						int divp = bf - (int)lower[0];
						value = lower[1] + (diff / span) * divp;
					} else if (lower == null && upper != null) {
						value = upper[1];
						ret = upper;
					} else {
						ret = null;
					}
				}
				
				// Bits 0x0400 to 0x2000 select the red, green, blue and alpha channels.
				if (ret != null) {
					if ((cv.type & 0x0400) != 0) model.color[0] = value;	// mat animation R
					if ((cv.type & 0x0800) != 0) model.color[1] = value;	// mat animation G
					if ((cv.type & 0x1000) != 0) model.color[2] = value;	// mat animation B
					if ((cv.type & 0x2000) != 0) model.color[3] = value;	// mat animation A
				}
			}
		}
			
		for (int i = 0; i < model.child_num; i++) {
			xsiModel child = null;
			xsiModel bm_ch = null;
			xsiModel sm_ch = null;
			
			child = model.children[i];
			// The bm and sm trees are indexed with this node's child positions, so they must share
			// the model tree's layout.
			if (bm != null) bm_ch = bm.children[i];
			if (sm != null) sm_ch = sm.children[i];
			setMatrix(draw_next.children[i], child, draw_next, 
					bm_ch, bf, sm_ch, sf, 
					scene, linkChara, fDrawListMode);
		}
	}

	/**
	 * Builds skinned positions and normals for every envelope's base model. Each influenced vertex
	 * of the base model's first mesh is transformed by its exec model's current matrix and added,
	 * scaled by its weight, into s_pos and s_normal. The sums are then renormalized and copied
	 * into the polygons. setMatrix must already have updated the exec models' transform.mat.
	 */
	public void setSkinMesh() {
		Vector3D m_pos = new Vector3D();
		Vector3D out_pos = new Vector3D();
		
		// With no envelopes there is nothing to skin; the code below also relies on envelopes[0].
		if (scene.env_num == 0) return;
		
		for (int i = 0; i < scene.env_num; i++) {
			xsiEnvelope env = scene.envelopes[i];
			
			// s_pos and s_normal are accumulators. They are cleared once per base model before any
			// envelope adds its weighted share, so envelopes that share a base model sum into the
			// same positions.
			Arrays.fill(env.base_model.meshs[0].s_pos, 0.0f);
			Arrays.fill(env.base_model.meshs[0].s_normal, 0.0f);
		}
		
		for (int i = 0; i < scene.env_num; i++) {
			xsiEnvelope env = scene.envelopes[i];
			xsiMesh mesh = env.base_model.meshs[0];
			float[] mat1 = new float[16];
			float[] mat2 = new float[16];
			float[] mat3 = new float[16];
				
			// The per-envelope matrix combines offsetMat, the exec model's current world matrix
			// and the inverse of the base model's world matrix.
			Utility.mulMatrix(env.offsetMat, env.exec_model.transform.mat, mat3);
			env.base_model.transform_b.getMatrix(mat1);
			
			Utility.inverseMatrix(env.base_model.transform.mat, mat2);
			
			Utility.mulMatrix(mat3, mat2, mat1);
				
			for (int j = 0; j < env.ver_num; j++) {
				int index = env.verIndex[j];
				m_pos.set(mesh.pos[index*3], mesh.pos[index*3+1], mesh.pos[index*3+2]);

				Utility.mulMatrixV(m_pos, env.offsetMat, out_pos);
				// The rest vertex is transformed by this envelope's matrix and scaled by its
				// weight. For example, weights of 0.6 and 0.4 from two envelopes on one vertex add
				// up to a full contribution.
				Utility.mulMatrixV(m_pos, mat1, out_pos);
				
				out_pos.x *= env.rate[j];
				out_pos.y *= env.rate[j];
				out_pos.z *= env.rate[j];
					
				mesh.s_pos[index*3  ] += out_pos.x;
				mesh.s_pos[index*3+1] += out_pos.y;
				mesh.s_pos[index*3+2] += out_pos.z;
					
				m_pos.set(mesh.normal[index*3], mesh.normal[index*3+1], mesh.normal[index*3+2]);
				// Normals use the same matrix and weight, so their sum is not unit length until
				// the pass below.
				Utility.mulMatrixV(m_pos, mat1, out_pos);
					
				out_pos.x *= env.rate[j];
				out_pos.y *= env.rate[j];
				out_pos.z *= env.rate[j];
					
				mesh.s_normal[index*3  ] += out_pos.x;
				mesh.s_normal[index*3+1] += out_pos.y;
				mesh.s_normal[index*3+2] += out_pos.z;
			}
		}

		// Restores unit length to the summed normals of the base mesh of envelopes[0].
		xsiMesh mesh = scene.envelopes[0].base_model.meshs[0];
		for (int i = 0; i < mesh.normal_num; i++) {
			Vector3D normal = new Vector3D();	
			
			normal.set(mesh.s_normal[i*3], mesh.s_normal[i*3+1], mesh.s_normal[i*3+2]);
			Utility.normalVector(normal);
				
			mesh.s_normal[i*3]   = normal.x;
			mesh.s_normal[i*3+1] = normal.y;
			mesh.s_normal[i*3+2] = normal.z;
		}
			
		// Copies the per-point results into each polygon's s_ arrays, which modelDraw reads for
		// skinned meshes. Positions and normals are both looked up by pointIndex.
		for (int i = 0; i < scene.env_num; i++) {
			xsiMesh  m  = scene.envelopes[i].base_model.meshs[0];
			
			for (int j = 0; j < m.triangle_num; j++) {
				xsiPoly poly = m.triangles[j];
				
				for (int k = 0; k < poly.ver_num; k++) {
					int index = poly.pointIndex[k];
					
					poly.s_pos[k*3]   = m.s_pos[index*3];
					poly.s_pos[k*3+1] = m.s_pos[index*3+1];
					poly.s_pos[k*3+2] = m.s_pos[index*3+2];
	
					poly.s_normal[k*3]   = m.s_normal[index*3];
					poly.s_normal[k*3+1] = m.s_normal[index*3+1];
					poly.s_normal[k*3+2] = m.s_normal[index*3+2];
				}
			}
			
			for (int j = 0; j < m.triStrip_num; j++) {
				xsiPoly poly = m.triStrips[j];
				
				for (int k = 0; k < poly.ver_num; k++) {
					int index = poly.pointIndex[k];
					
					poly.s_pos[k*3]   = m.s_pos[index*3];
					poly.s_pos[k*3+1] = m.s_pos[index*3+1];
					poly.s_pos[k*3+2] = m.s_pos[index*3+2];
	
					poly.s_normal[k*3]   = m.s_normal[index*3];
					poly.s_normal[k*3+1] = m.s_normal[index*3+1];
					poly.s_normal[k*3+2] = m.s_normal[index*3+2];
				}
			}
		}
	}
	
	/**
	 * Depth-first, pre-order search that returns the first node whose name equals modelName, or
	 * null. Every visited node needs a non-null name.
	 */
	public xsiModel seekChild(String modelName, xsiModel m) {

		if (m.name.compareTo(modelName) == 0) {
			return m;
		}
	
		xsiModel model = null;
		for(int i = 0; i < m.child_num; i++) {
			model = seekChild(modelName, m.children[i]);
			if (model != null) break;
		}
	
		return model;
	}
	
	
	/**
	 * Builds a matrix tree with the same shape as the model tree, so setMatrix and modelDraw can
	 * index its children alongside the model's. Every node gets the same xsiCharacter as parent,
	 * which modelDraw's draw-list path multiplies in through drawMat.
	 */
	public xsiModelMatrix createModelMatrix(xsiModel m , xsiCharacter parent) {
		xsiModelMatrix draw_next = new xsiModelMatrix(m.child_num);
		draw_next.parent = parent;
		
		for (int i = 0; i < m.child_num; i++) {
			draw_next.children[i] = createModelMatrix(m.children[i], parent);
		}
		return draw_next;
	}
}
