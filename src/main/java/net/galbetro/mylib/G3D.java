/*
 * Wraps an OpenGL ES 1.1 fixed-function context. The constructor uploads a 100-unit billboard quad
 * and a 2D quad into buffer objects. bind2D and bind3D switch GL state between window-coordinate
 * sprite drawing and depth-tested, lit 3D drawing, and startCam/endCam push and pop a view
 * transform built from a Camera. The 3D order is bind3D, then assigning lights, then a projection
 * via setPerspective, setPerspective2 or startCamP, then drawing, then endCam. startCam(true) also
 * caches inverse matrices so getScreenToWorldPos can unproject pixels, and loadFigure reads a
 * packed binary mesh resource into a CFigure with its own buffer object.
 */
package net.galbetro.mylib;

import android.content.res.Resources;

import java.io.InputStream;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL11;

import net.galbetro.mylib.xsi.xsiModel;

public class G3D {
	/**
	 * Last texture name bound by setTexture; static, so every G3D instance shares it, and -1 means
	 * nothing is cached so the next setTexture binds.
	 */
	public static int prevTexID;
	public static int prevVboID;
	public GL11 gl;
	/**
	 * Screen size given to the constructor, kept apart from screen_width/screen_height, which the
	 * projection and camera methods overwrite.
	 */
	public float DEFAULT_SCREEN_WIDTH = 0.0f;
	public float DEFAULT_SCREEN_HEIGHT = 0.0f;
	/**
	 * Center of the orthographic box used by setParallelSize; changed only through setCenter.
	 */
	private float center_x = 0.0f;
	private float center_y = 0.0f;
	public float screen_width = 0.0f;
	public float screen_height = 0.0f;
	private float near = 0.0f;
	private float far = 0.0f;
	
	public Camera	cam = null;	// カメラ
	private FloatBuffer	bilVertexBuffer = null;
	private FloatBuffer bilNormalBuffer = null;
	public ShortBuffer sb0 = null;
	/**
	 * Up to LIGHT_MAX light slots; bind3D empties every slot, and startCam/startCamP enable
	 * GL_LIGHT0+i only for slots that are non-null at that moment.
	 */
	public CLight[]	lights = null;				// ライト(最大8)
	private float[] bil_verBuffer = null;
	private float[] bil_norBuffer = null;
	public short[] bil_index = null;
	/**
	 * Billboard corners as homogeneous (x, y, 0, 1) quadruples, mirroring the positions in
	 * bil_verBuffer.
	 */
	public float[] screenPos = null;
	public int[] vbo_bil = null;
	public int[] ibo_bil = null;
	/**
	 * Raw modelview, projection and viewport read back from GL by startCam/startCamP when
	 * setInvMatrix is true.
	 */
	public float[] mvm = new float[16];
	public float[] prm = new float[16];
	public int[] viewport = new int[4];
	/**
	 * Inverses of those matrices; iv_vpm chains the viewport, projection and modelview inverses
	 * and is what getScreenToWorldPos multiplies by.
	 */
	public float[] iv_mvm = new float[16];
	public float[] iv_prm = new float[16];
	public float[] iv_viewport = new float[16];
	public float[] iv_vpm = new float[16];
	private float[] squareVertices = null;
	public int[] vbo_2d = null;

	private short[] squareIndex;
	
	public static final int LIGHT_MAX = 8;
	
	public int drawBuffer;
	public int calcBuffer;

	/**
	 * Half-width of the near plane set by the perspective methods: near times the tangent of the
	 * half angle.
	 */
	private float s_width;
	
	/**
	 * Needs a current GL context, since it generates and fills three buffer objects: vbo_bil with
	 * billboard positions then normals, ibo_bil with four indices, and vbo_2d with a 2D quad.
	 */
	public G3D(GL11 gl, float width, float height) {
		// コンストラクタ
		
		this.gl = gl;
		
		// スクリーンサイズ
		DEFAULT_SCREEN_WIDTH = width;
		DEFAULT_SCREEN_HEIGHT = height;

		// テクスチャIDのクリア
		prevTexID = -1;
		prevVboID = -1;
		// スクリーンサイズ、中心座標のクリア
		center_x = center_y = screen_width = screen_height = 0.0f;
	
		// 視錐台各面のクリア
		near = far = 0.0f;
		// カメラのクリア
		cam = null;
		// バッファのクリア
		bilVertexBuffer = null;
		bilNormalBuffer = null;
		sb0 = null;
		// ライト配列をクリア
		lights = new CLight[LIGHT_MAX];
		// All slots start empty; a null slot is skipped when lights are applied.
		for( int i=0; i<LIGHT_MAX; i++) {
			lights[i] = null;
		}
		
		// 頂点データ作成
		bil_verBuffer = new float[4*3];
		bil_norBuffer = new float[4*3];
		bil_index = new short[4];
		// Corners go top-left, bottom-left, top-right, bottom-right of a 100 x 100 square in the
		// XY plane, the order a four-vertex triangle strip needs to cover it.
		bil_verBuffer[0]=-50.0f; bil_verBuffer[1]= 50.0f; bil_verBuffer[2]= 0.0f;	// a 
		bil_verBuffer[3]=-50.0f; bil_verBuffer[4]=-50.0f; bil_verBuffer[5]= 0.0f;	// b 
		bil_verBuffer[6]= 50.0f; bil_verBuffer[7]= 50.0f; bil_verBuffer[8]= 0.0f;	// c 
		bil_verBuffer[9]= 50.0f; bil_verBuffer[10]=-50.0f; bil_verBuffer[11]= 0.0f;	// d 
		
		bilVertexBuffer = Utility.makeFloatBuffer(bil_verBuffer);
		// 頂点データ計算用に、頂点座標だけ、vertex shader のために w 要素をくわえる
		screenPos = new float[4 * 4];
		screenPos[0] = bil_verBuffer[0]; screenPos[1] = bil_verBuffer[1]; screenPos[2] = 0; screenPos[3] = 1;
		screenPos[4] = bil_verBuffer[3]; screenPos[5] = bil_verBuffer[4]; screenPos[6] = 0; screenPos[7] = 1;
		screenPos[8] = bil_verBuffer[6]; screenPos[9] = bil_verBuffer[7]; screenPos[10] = 0; screenPos[11] = 1;		
		screenPos[12] = bil_verBuffer[9]; screenPos[13] = bil_verBuffer[10]; screenPos[14] = 0; screenPos[15] = 1;		
		
		// 法線データ作成
		for(int i=0;i<4;i++) {
			// Every billboard normal points along +Z.
			bil_norBuffer[i*3+0] = 0.0f;
			bil_norBuffer[i*3+1] = 0.0f;
			bil_norBuffer[i*3+2] = 1.0f;
		}
		bilNormalBuffer = Utility.makeFloatBuffer(bil_norBuffer);
			
		// 描画順序のデータ
		bil_index = new short[4];
		for(int i=0;i<4;i++) {
			bil_index[i] = (short)i;
		}
		sb0 = Utility.makeShortBuffer(bil_index); 

		// 頂点バッファオブジェクトIDを作成
		
		vbo_bil = new int[1];
		// The buffer is first sized for 48 bytes of positions plus 48 bytes of normals (12 floats
		// each, 4 bytes per float) with no data, and the two glBufferSubData calls fill the
		// halves, so normals start at byte offset 48.
		gl.glGenBuffers(1, vbo_bil, 0);

		// バッファオブジェクトID「vboID」にバインド
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vbo_bil[0]);
		// バッファを作成
		gl.glBufferData(GL11.GL_ARRAY_BUFFER, bil_verBuffer.length*4 + bil_norBuffer.length*4, null, GL11.GL_STATIC_DRAW);
		// 頂点データをセット
		gl.glBufferSubData(GL11.GL_ARRAY_BUFFER, 0, bil_verBuffer.length*4, bilVertexBuffer);
		// 法線データをセット
		gl.glBufferSubData(GL11.GL_ARRAY_BUFFER, bil_verBuffer.length*4, bil_norBuffer.length*4, bilNormalBuffer);
		// バインドを解除
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		// インデックス配列オブジェクトIDを作成
		ibo_bil = new int[1];
		gl.glGenBuffers(1,ibo_bil,0);
		// Four shorts at 2 bytes each give the 8-byte index buffer.
		gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, ibo_bil[0]);
		// インデックス配列オブジェクトが「GL_ELEMENT_ARRAY_BUFFER」として使えるようにバッファを作成
		gl.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, bil_index.length * 2, sb0, GL11.GL_STATIC_DRAW);
		
		// バインドの解除
		gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);

		
		// -------------------
		// 2D表示用バッファ
		// -------------------
		
		squareVertices = new float[2*4];
		// Only x and y are stored, ordered (-50,-50), (50,-50), (-50,50), (50,50) so a triangle
		// strip covers the square.
		squareVertices[0] = -50.0f; squareVertices[1] = -50.0f;
		squareVertices[2] =  50.0f; squareVertices[3] = -50.0f;
		squareVertices[4] = -50.0f; squareVertices[5] =  50.0f;
		squareVertices[6] =  50.0f; squareVertices[7] =  50.0f;
		// The billboard normals were already copied into vbo_bil, so reusing this field as the
		// client-side source for the 2D upload leaves that buffer unaffected.
		bilNormalBuffer = Utility.makeFloatBuffer(squareVertices);
		// 頂点配列オブジェクトIDを作成
		vbo_2d = new int[1];
		gl.glGenBuffers(1, vbo_2d, 0);
		// バッファオブジェクトID「vboID」にバインド
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vbo_2d[0]);
		// バッファに頂点データをセット
		gl.glBufferData(GL11.GL_ARRAY_BUFFER, squareVertices.length*4, bilNormalBuffer, GL11.GL_STATIC_DRAW);
		// バインドの解除
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);

		// 描画順序のデータ
		squareIndex = new short[4];
		for(int i=0;i<4;i++) {
			squareIndex[i] = (short)i;
		}

		// FBO関係
		calcBuffer = drawBuffer = 0;
		
	}
	
	/**
	 * Deletes the three buffer objects, skipping any whose name is 0; the arrays still hold the
	 * deleted names afterward.
	 */
	public void end(){
		// デストラクタ
		if(vbo_bil[0] != 0)
			gl.glDeleteBuffers(1, vbo_bil,0);
		if(ibo_bil[0] != 0)
			gl.glDeleteBuffers(1, ibo_bil,0);
		if(vbo_2d[0] != 0)
			gl.glDeleteBuffers(1, vbo_2d,0);
	}

	/**
	 * glFrustumf multiplies the current matrix, so GL_PROJECTION must already be selected with
	 * identity loaded, as bind3D leaves it; afterward the modelview is reset to identity. The
	 * angle is a fixed constant in radians, the horizontal bound is ±s_width and the vertical
	 * bound is ±s_width/aspect, e.g. 800/480 gives aspect ≈ 1.667.
	 */
	public void setPerspective(float w, float h, float near, float far) {
		// 視界設定
	
		screen_width = w;
		screen_height = h;
		this.near = near;
		this.far = far;
		float aspect = (float)( screen_width / screen_height);

		// 投影行列
		float tangent = (float) Math.tan(0.5235987755982988);
		s_width = near * tangent;

		gl.glFrustumf(-s_width, s_width,
				    	-s_width/aspect, s_width/aspect,
				    	near, far);							// 透視変換行列の設定
		// OpenGLステートに設定
		gl.glMatrixMode(GL11.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
	/**
	 * Like setPerspective but takes aspect directly and converts fovy from degrees: fovy 60 gives
	 * tan(30°) ≈ 0.577, so near 2 yields s_width ≈ 1.155. screen_width and screen_height are left
	 * unchanged.
	 */
	public void setPerspective2(float aspect, float fovy, float near, float far) { 
		// 視界設定　
		this.near = near;
		this.far = far;

		// 投影行列
		float tangent = (float) Math.tan(fovy * 3.141592653589793 / 180.0 / 2.0);	// 視野角の半分の角度に対する接線を求める
		s_width = near * tangent;

		gl.glFrustumf(-s_width, s_width,
				    	-s_width/aspect, s_width/aspect,
				    	near, far);							// 透視変換行列の設定
		// OpenGLステートに設定
		gl.glMatrixMode(GL11.GL_MODELVIEW);
		gl.glLoadIdentity();
	}	
	
	/**
	 * Orthographic counterpart: the box spans w × h around (center_x, center_y) and multiplies the
	 * current matrix. For example, w 480, h 800 and center (0,0) give x in [-240, 240] and y in
	 * [-400, 400].
	 */
	public void setParallelSize(float w, float h, float near, float far) {
		// 視界設定
	
		screen_width = w;
		screen_height = h;
		this.near = near;
		this.far = far;

		gl.glOrthof(center_x - screen_width/2, center_x + screen_width/2,
				    center_y - screen_height/2, center_y + screen_height/2,
				    near, far);	// 正射影
		// OpenGLステートの設定
		gl.glMatrixMode(GL11.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
	
	/**
	 * Sets up textured, alpha-blended sprite drawing in window pixels with depth test, culling and
	 * fog off and the vertex array reading vbo_2d.
	 */
	public void bind2D(float width, float height) {
		// ２Ｄ表示にバインド（glOrthof()によるウィンドウ座標モード）
		prevTexID = -1;
		prevVboID = -1;
		
		gl.glDisable(GL11.GL_DEPTH_TEST);								// デプスバッファを無効に
		gl.glDisable(GL11.GL_CULL_FACE);								// カリングを無効に(3Dの時にちゃんと有効にすること)
		gl.glDisable(GL11.GL_FOG);										// フォグ処理を行わない 

		
		gl.glMatrixMode(GL11.GL_PROJECTION);							// 座標変換マトリックスを初期化
		gl.glLoadIdentity();
		// Passing height as bottom and 0 as top puts y=0 at the top edge with y growing downward;
		// with height 800, y=800 is the bottom row.
		gl.glOrthof(0, width, height, 0, 0.5f, -0.5f);					// 正射影の逆行列（glOrtho()ではできない）
		
		gl.glMatrixMode(GL11.GL_MODELVIEW);								// ビューマトリックスを初期化
		gl.glLoadIdentity();											// （スクリーンのカメラ視点を通常のウィンドウ座標系に

		gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);					// 頂点配列を有効にする
		
		// GL ES 1.1 records the bound buffer when glVertexPointer runs, so the pointer keeps
		// reading vbo_2d at offset 0 after the binding is cleared.
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vbo_2d[0]);
		gl.glVertexPointer(2, GL11.GL_FLOAT, 0, 0);
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		

		gl.glDisableClientState(GL11.GL_COLOR_ARRAY);					// 色配列を無効にする
		
		gl.glEnable(GL11.GL_TEXTURE_2D);
		gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);			// テクスチャー座標配列を有効にする

		gl.glDisable(GL11.GL_ALPHA_TEST);								// 透過値の設定を無効にする
		
		gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL11.GL_BLEND);
	}
	
	/**
	 * Same setup as bind2D(width, height) but with caller-chosen edges, e.g. bottom greater than
	 * top to flip y.
	 */
	public void bind2D(float left, float right, float bottom, float top) {
		// ２Ｄ表示にバインド（glOrthof()によるウィンドウ座標モード）
		prevTexID = -1;		// テクスチャＩＤのクリア
		prevVboID = -1;
		
		gl.glDisable(GL11.GL_DEPTH_TEST);								// デプスバッファを無効に
		gl.glDisable(GL11.GL_CULL_FACE);								// カリングを無効に(3Dの時にちゃんと有効にすること)
		gl.glDisable(GL11.GL_FOG);										// フォグ処理を行わない 

		gl.glMatrixMode(GL11.GL_PROJECTION);							// 座標変換マトリックスを初期化
		gl.glLoadIdentity();
		gl.glOrthof(left, right, bottom, top, 0.5f, -0.5f);				// 正射影の逆行列（glOrtho()ではできない）
		
		gl.glMatrixMode(GL11.GL_MODELVIEW);								// ビューマトリックスを初期化
		gl.glLoadIdentity();											// （スクリーンのカメラ視点を通常のウィンドウ座標系に

		gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);					// 頂点配列を有効にする

		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vbo_2d[0]);
		gl.glVertexPointer(2, GL11.GL_FLOAT, 0, 0);
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);

		gl.glDisableClientState(GL11.GL_COLOR_ARRAY);					// 色配列を無効にする
		
		gl.glEnable(GL11.GL_TEXTURE_2D);
		gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);			// テクスチャ座標配列を有効にする
		gl.glDisable(GL11.GL_ALPHA_TEST);								// 透過値の設定を無効にする
		
		gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL11.GL_BLEND);
	}
	
	public void bind3D(Camera cam) {
		// ３Ｄ表示にバインド
		this.cam = cam;
		bind3D();
	}
	
	/**
	 * Leaves GL_PROJECTION selected with identity loaded, which the frustum-building methods rely
	 * on before multiplying.
	 */
	public void bind3D() {
		// ３Ｄ表示にバインド
		prevTexID = -1;		// テクスチャＩＤのクリア
		prevVboID = -1;
		
		// ポリゴン数とバッファIDのクリア
		xsiModel.poly_num_3d = 0;
		// Resets the polygon counter and cached buffer ID kept by xsiModel so each 3D pass starts
		// from zero.
		xsiModel.prevBufferID = -1;

		// 投影行列（3D）
		gl.glMatrixMode(GL11.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		
		gl.glEnable(GL11.GL_DEPTH_TEST);	// Zバッファを有効に (つねにON)
		gl.glEnable(GL11.GL_CULL_FACE);		// カリングを有効に(2Dの時にちゃんと無効にすること)
		// Front faces are culled, so only polygons that are back-facing under GL's default
		// counter-clockwise rule are drawn.
		gl.glCullFace(GL11.GL_FRONT);

		gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);					// 頂点配列を有効にする
		gl.glEnableClientState(GL11.GL_NORMAL_ARRAY);					// 法線ベクトル配列を有効にする

		gl.glEnable(GL11.GL_TEXTURE_2D);
		gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);			// テクスチャー座標配列を有効にする
		gl.glDisableClientState(GL11.GL_COLOR_ARRAY);					// 色配列の無効化

		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		
		gl.glDisable(GL11.GL_ALPHA_TEST);								// 透過値の設定
		gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL11.GL_BLEND);
		
		// ライトのクリア
		for( int i=0; i<LIGHT_MAX; i++ ){
			// Slots are emptied on every bind, so lights must be reassigned after bind3D and
			// before startCam to take effect.
			lights[i] = null;
		}
		gl.glDisable(GL11.GL_FOG);
	}
	
	/**
	 * Requires cam to be set through bind3D(Camera). Pushes the modelview stack and applies a Y
	 * rotation by dir_angle, an X rotation by cam_angle, then translation by the negated camera
	 * position; endCam must pop it.
	 */
	public void startCam(boolean setInvMatrix) 	{
		// カメラ開始
    	screen_width = cam.width;
    	screen_height = cam.height;

		// ModelViewの設定
		gl.glPushMatrix();
		gl.glRotatef(cam.dir_angle * 1.0f, 0.0f, 1.0f, 0.0f);					// Y軸回転
		gl.glRotatef(cam.cam_angle * 1.0f, 1.0f, 0.0f, 0.0f);					// X軸回転
		gl.glTranslatef(-cam.pos.x, -cam.pos.y, -cam.pos.z);						// Z軸にカメラ視点（とりま）

		// These rotations come after the translation, so they turn the world about its own origin
		// rather than about the camera.
		if (cam.fZeroAngle) {
			// オブジェクト個別のゼロ角度を設定（ZYX）
			gl.glRotatef(cam.zero_angle_y, 0,1,0);
			gl.glRotatef(cam.zero_angle_x, 1,0,0);
			gl.glRotatef(cam.zero_angle_z, 0,0,1);
		}

		// ライト設定    
		gl.glDisable(GL11.GL_LIGHTING);
		// Lighting starts off and is switched on only if some slot is non-null; light positions
		// pass through the current modelview, so they share the space of the models drawn
		// afterward.
		for(int i=0; i<LIGHT_MAX; i++ ) {
			if(lights[i] != null ) {
				gl.glEnable( GL11.GL_LIGHTING);
				gl.glEnable(GL11.GL_LIGHT0 + i);
				gl.glLightfv(GL11.GL_LIGHT0 + i, GL11.GL_POSITION, lights[i].pos, 0);
				gl.glLightfv(GL11.GL_LIGHT0 + i, GL11.GL_DIFFUSE, lights[i].diffuse, 0);
				gl.glLightfv(GL11.GL_LIGHT0 + i, GL11.GL_AMBIENT, lights[i].ambient, 0);
			}
		}

		if( setInvMatrix) {
			gl.glGetIntegerv(GL11.GL_VIEWPORT, viewport, 0 );			// x,y:viewportの始点 w,h:viewportのサイズ
			gl.glGetFloatv(GL11.GL_MODELVIEW_MATRIX, mvm, 0);			// MODELVIEW_MATRIXをptrに取り出す
			gl.glGetFloatv(GL11.GL_PROJECTION_MATRIX, prm, 0);			// PROJECTIONをptrに取り出す
			Utility.inverseMatrix(mvm, iv_mvm);						// PRM * MVM * pos = VECTOR4(x,y,1.0f, 1.0f)が成り立つ
			Utility.inverseMatrix(prm, iv_prm);								// w,h はwindowの幅と高さ
			Utility.inverseMatrix(mvm, iv_mvm);

			// vpm maps normalized device coordinates to pixels by scaling x by half the width and
			// y by minus half the height, then shifting by half of each. For a 480 × 800 viewport,
			// NDC (-1, 1) lands on pixel (0, 0) and NDC (1, -1) on (480, 800).
			float vpm[] = new float[16];
			// ビューポート行列を作る
			Utility.identifyMatrix(vpm);
			vpm[0] = viewport[2]/2;
			vpm[5]=-viewport[3]/2;
			vpm[12] = viewport[2]/2;
			vpm[13] = viewport[3]/2;
			Utility.inverseMatrix(vpm, iv_viewport);
			// vpm is reused as scratch to chain the three inverses into iv_vpm, one matrix that
			// takes a pixel back to world space.
			Utility.mulMatrix(iv_viewport, iv_prm, vpm);
			Utility.mulMatrix(vpm, iv_mvm, iv_vpm);
		}
	}

	/**
	 * Uses cam.fovy, cam.near, cam.far and aspect cam.width / cam.height to build the frustum
	 * itself, then applies the same view transform, lights and optional inverses as startCam. It
	 * also resets the xsiModel polygon counter and still expects bind3D to have left GL_PROJECTION
	 * selected with identity.
	 */
	public void startCamP(boolean setInvMatrix){
		// カメラ開始
		
		xsiModel.poly_num_3d = 0;

    	screen_width = cam.width;
  	  	screen_height = cam.height;
	
		// 線形透視変換
		this.near = cam.near;
		this.far = cam.far;

		float aspect = (float)( screen_width / screen_height);

		// 投影行列
		float tangent = (float) Math.tan(cam.fovy * 3.141592653589793 / 180.0 / 2.0);	// 視野角の半分の角度に対する接線を求める
		s_width = near * tangent;
		
		gl.glFrustumf(-s_width, s_width,
				    	-s_width/aspect, s_width/aspect,
				    	near, far);							// 透視変換行列の設定
		// OpenGLステートに設定
		gl.glMatrixMode(GL11.GL_MODELVIEW);
		gl.glLoadIdentity();

		// ＭＶ変換行列（ＭＶＭ）の設定
		
	   	gl.glPushMatrix();
		gl.glRotatef(cam.dir_angle * 1.0f, 0.0f, 1.0f, 0.0f);					// Y軸回転
		gl.glRotatef(cam.cam_angle * 1.0f, 1.0f, 0.0f, 0.0f);					// X軸回転
		gl.glTranslatef(-cam.pos.x, -cam.pos.y, -cam.pos.z);						// Z軸にカメラ視点（とりま）

		if (cam.fZeroAngle) {
			// オブジェクト個別のゼロ角度を設定（ZYX）
			gl.glRotatef(cam.zero_angle_y, 0,1,0);
			gl.glRotatef(cam.zero_angle_x, 1,0,0);
			gl.glRotatef(cam.zero_angle_z, 0,0,1);
		}

		// ライト設定
	 
		gl.glDisable(GL11.GL_LIGHTING);
		for(int i=0; i<LIGHT_MAX; i++ ) {
			if(lights[i] != null ) {
				gl.glEnable( GL11.GL_LIGHTING);
				gl.glEnable(GL11.GL_LIGHT0 + i);
				gl.glLightfv(GL11.GL_LIGHT0 + i, GL11.GL_POSITION, lights[i].pos, 0);
				gl.glLightfv(GL11.GL_LIGHT0 + i, GL11.GL_DIFFUSE, lights[i].diffuse, 0);
				gl.glLightfv(GL11.GL_LIGHT0 + i, GL11.GL_AMBIENT, lights[i].ambient, 0);
			}
		}

		if( setInvMatrix) {
			gl.glGetIntegerv(GL11.GL_VIEWPORT, viewport, 0 );			// x,y:viewportの始点 w,h:viewportのサイズ
			gl.glGetFloatv(GL11.GL_MODELVIEW_MATRIX, mvm, 0);			// MODELVIEW_MATRIXをptrに取り出す
			gl.glGetFloatv(GL11.GL_PROJECTION_MATRIX, prm, 0);			// PROJECTIONをptrに取り出す
			Utility.inverseMatrix(mvm, iv_mvm);						// PRM * MVM * pos = VECTOR4(x,y,1.0f, 1.0f)が成り立つ
			Utility.inverseMatrix(prm, iv_prm);								// w,h はwindowの幅と高さ
			Utility.inverseMatrix(mvm, iv_mvm);

			float vpm[] = new float[16];
			// ビューポート行列を作る
			Utility.identifyMatrix(vpm);
			vpm[0] = viewport[2]/2;
			vpm[5]=-viewport[3]/2;
			vpm[12] = viewport[2]/2;
			vpm[13] = viewport[3]/2;
			Utility.inverseMatrix(vpm, iv_viewport);
			Utility.mulMatrix(iv_viewport, iv_prm, vpm);
			Utility.mulMatrix(vpm, iv_mvm, iv_vpm);
		}

	}
	
	/**
	 * Pops the matrix pushed by startCam or startCamP and turns off depth testing and lighting.
	 */
	public void endCam(){
		// カメラ終了
		gl.glDisable(GL11.GL_DEPTH_TEST);	    // Zバッファを無効に
		gl.glDisable(GL11.GL_LIGHTING);
		gl.glPopMatrix();
	}

	
	/**
	 * Culling is turned off so the quad shows from both sides until endBil.
	 */
	public void startBil(){
		// ビルボード開始

		// 背面カリングを行わない
		gl.glDisable(GL11.GL_CULL_FACE);

		// 頂点配列の設定
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vbo_bil[0]);
		// vbo_bil is still bound when the normal pointer is set below, so its last argument is the
		// byte offset 48 into that buffer, where the constructor stored the normals.
		gl.glVertexPointer(3, GL11.GL_FLOAT, 0, 0);

		// 法線ベクトル配列の設定
		gl.glNormalPointer(GL11.GL_FLOAT, 0, bil_verBuffer.length*4);

		// バインドの解除
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		gl.glDisableClientState(GL11.GL_COLOR_ARRAY);
		
		// ビルボードは光源処理不要
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glEnable(GL11.GL_TEXTURE_2D);
		
		gl.glEnable(GL11.GL_BLEND);
		gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
	 }
		
	/**
	 * Only GL_CULL_FACE is restored; the other state set by startBil stays.
	 */
	public void endBil(){
		// ビルボード終了
		
		gl.glEnable(GL11.GL_CULL_FACE);
		return;
	}
	
	/**
	 * Binds only when the name differs from the last one bound; bind2D and bind3D clear the static
	 * cache so the first texture after a mode switch is rebound.
	 */
	public void setTexture(mTexture tex) {
		// テクスチャの設定
		if( prevTexID != tex.texID ){
			prevTexID = tex.texID;
			gl.glBindTexture(GL11.GL_TEXTURE_2D, tex.texID);
		}
	}
	
	/**
	 * Reads consecutive 4-byte fields: colors, skipped texture entries, materials, positions, a
	 * skipped normal count with normals, UVs, faces with vertex and UV index lists, then a
	 * per-vertex UV section. Returns null if reading the resource throws.
	 */
	public static CFigure loadFigure(Resources res, GL11 gl, int resource, String header) {
		CFigure result = new CFigure(gl);
		byte[] obj = null;
		try {
			InputStream is = res.openRawResource(resource);
			// The buffer is sized by available() and filled with a single read call.
			obj = new byte[is.available()];
			is.read(obj);
			is.close();
        }
        catch(Exception e )
		{
        	obj = null;
		}

        if( obj == null ) {
			return( null );
		}
		// base is the running byte offset; every field is 4 bytes, so each read advances it by len
		// or clen.
		int base = 0;
		byte len = 4;
		byte clen = 4;
		// 使用色をセット
		result.colorNum = Utility.Byte4toInteger(obj, base);base += len;
		if(result.colorNum>0) {
			result.colors = new float[result.colorNum * 3];
			for(int i=0;i<result.colorNum;i++) {
				result.colors[i*3+0] = Utility.Byte4toFloat(obj, base);base += clen;
				result.colors[i*3+1] = Utility.Byte4toFloat(obj, base);base += clen;
				result.colors[i*3+2] = Utility.Byte4toFloat(obj, base);base += clen;
			}
		}
		// テクスチャ識別子をセット(ID,RID)
		result.texNum = Utility.Byte4toInteger(obj, base);base += len;
		for(int i=0;i<result.texNum;i++) {
			// Each texture entry is stepped over as 8 bytes; nothing from it is kept.
			base += len;		// 識別ID
			base += len;		// Resource ID
		}

		result.materialNum = Utility.Byte4toInteger(obj, base);base += len;
		if(result.materialNum>0) {
			result.materials = new Material[result.materialNum];
			for(int i=0;i<result.materialNum;i++) {
				result.materials[i] = new Material();
				result.materials[i].texID = Utility.Byte4toInteger(obj, base);base += len;
				result.materials[i].colorID = Utility.Byte4toInteger(obj, base);base += len;
			}
		}

		// 頂点リストの作成
		result.vertexNum = Utility.Byte4toInteger(obj, base);base += len;
		if(result.vertexNum>0) {
			result.vertices = new float[result.vertexNum * 3];
			for(int i=0;i<result.vertexNum * 3;i++) {
				result.vertices[i] = Utility.Byte4toFloat(obj, base);base += clen;
			}
			result.ver_buf = Utility.makeFloatBuffer(result.vertices);
		}

		// 法線リストの作成（法線数は頂点数と同じなので読み飛ばす）
		base += len;
		if(result.vertexNum>0) {
			result.normals = new float[result.vertexNum * 3];
			for(int i=0;i<result.vertexNum * 3;i++) {
				result.normals[i] = Utility.Byte4toFloat(obj, base);base += clen;
			}
			result.nor_buf = Utility.makeFloatBuffer(result.normals);
		}

		// uv list の作成
		result.uvNum = Utility.Byte4toInteger(obj, base);base += len;
		if(result.uvNum>0) {
			result.uv = new float[result.uvNum * 2];
			for(int i=0;i<result.uvNum * 2;i++) {
				result.uv[i] = Utility.Byte4toFloat(obj, base);base += clen;
			}
			result.uv_buf = Utility.makeFloatBuffer(result.uv);
		}

		// 面リストの作成
		result.faceNum = Utility.Byte4toInteger(obj, base);base += len;
		if(result.faceNum>0) {
			result.faces = new Face[result.faceNum];
			for(int i=0;i<result.faceNum;i++) {
				result.faces[i] = new Face(gl);
				result.faces[i].materialID = Utility.Byte4toInteger(obj, base);base += len;
				result.faces[i].verNum = Utility.Byte4toInteger(obj, base);base += len;
				if(result.faces[i].verNum>0) {
					result.faces[i].vlist = new short[result.faces[i].verNum];
					for(int j=0;j<result.faces[i].verNum;j++) {
						// Indices stored as 4-byte integers are narrowed to short, so values above
						// 32767 wrap.
						result.faces[i].vlist[j] = (short)Utility.Byte4toInteger(obj, base);base += len;
						System.out.print("faces["+i+"]:vlist["+j+"]="+result.faces[i].vlist[j]+" ");
					}
					System.out.println("");
					result.faces[i].v_buf = Utility.makeShortBuffer(result.faces[i].vlist);
				}
			    result.faces[i].uvNum = Utility.Byte4toInteger(obj, base);base += len;
			    if(result.faces[i].uvNum>0) {
			    	result.faces[i].uvlist = new short[result.faces[i].uvNum];
			    	for(int j=0;j<result.faces[i].uvNum;j++){
			    		result.faces[i].uvlist[j] = (short)Utility.Byte4toInteger(obj, base); base += len;
			    	}
			    	result.faces[i].uv_buf = Utility.makeShortBuffer(result.faces[i].uvlist);
			    }
			}
		}

		// ２D uv list (3D頂点対応のUV座標)
		int uvs_num = Utility.Byte4toInteger(obj, base);base += len;
		System.out.println("point_num:"+result.vertexNum);
		if(uvs_num>0) {
			result.uvs = new float[result.vertexNum * 2];
			// uvs_num doubles as the loop counter, so the log line below prints vertexNum × 2 when
			// this section is present.
			for(uvs_num=0;uvs_num<result.vertexNum * 2;uvs_num++) {
				result.uvs[uvs_num] = Utility.Byte4toFloat(obj, base);base += clen;
			}
			result.uv_buf = Utility.makeFloatBuffer(result.uvs);
		}

		// 1ドローコールでも描画処理が完結するように VBOをセット
		// VBO作成
		result.VBO = new int[1];
		gl.glGenBuffers(1, result.VBO, 0);
		
		// バッファオブジェクトID「VBO」にバインド
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, result.VBO[0]);
		// バッファを作成
		gl.glBufferData(GL11.GL_ARRAY_BUFFER, result.vertices.length*4 + result.normals.length*4, null, GL11.GL_STATIC_DRAW);
		// 頂点データをセット
		gl.glBufferSubData(GL11.GL_ARRAY_BUFFER, 0, result.vertices.length*4, result.ver_buf);
		// 法線データをセット
		gl.glBufferSubData(GL11.GL_ARRAY_BUFFER, result.vertices.length*4, result.normals.length*4, result.nor_buf);
		// バインドを解除
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		
		System.out.println("loadFigure():uv_num:"+uvs_num);
		System.out.println("LoadFigure():size:"+base+"byte");
		return(result);
	}
	
	// スクリーン座標からワールド座標に変換する関数
	public Vector3D getScreenToWorldPos(float x, float y, float z) {
		// Needs iv_vpm from a prior startCam or startCamP with setInvMatrix true. x and y are
		// window pixels, and depth z in [0, 1] is remapped to [-1, 1], so 0 is the near plane, 0.5
		// becomes 0 and 1 the far plane.
		Vector3D in = new Vector3D();
		Vector3D out = new Vector3D();
		in.x = x; in.y = y; in.z = z * 2.0f -1.0f;
		Utility.mulMatrixV(in, iv_vpm, out );
		// A zero w cannot be divided out, so the origin is returned; otherwise the perspective
		// divide brings the point back to w = 1.
		if( out.w == 0.0f ) {
			out.x = out.y = out.z = 0.0f;
		}
		else if( out.w != 1.0 ) {
			out.x = out.x / out.w;
			out.y = out.y / out.w;
			out.z = out.z / out.w;
			out.w = 1.0f;
		}
		return( out );
	}

	/**
	 * While active, every fragment passing the alpha test writes reference 1 into the stencil
	 * buffer and nothing reaches color or depth. endStencil must follow once the mask shape is
	 * drawn.
	 */
	public void startStencil(){
		// Stencil-fail keeps, while depth-fail and depth-pass both replace, so the mask is written
		// even where the depth test rejects the fragment.
		gl.glEnable(GL11.GL_STENCIL_TEST);
		// マスクするオブジェクトをステンシルバッファに書き込むための設定
		gl.glStencilOp(GL11.GL_KEEP, GL11.GL_REPLACE, GL11.GL_REPLACE);

        // ステンシルバッファだけに書き込む
		gl.glColorMask(false, false, false, false);	// カラーバッファ関係なし
		gl.glDepthMask(false);						// デプスバッファ関係なし
		
        // テクスチャのアルファ値 = 1.0(完全に不透明な点)だけ描画
		gl.glEnable(GL11.GL_ALPHA_TEST);
		// Only texels with alpha of 1.0 pass, so translucent parts of the mask texture leave the
		// stencil untouched.
		gl.glAlphaFunc(GL11.GL_GEQUAL,1.0f);  
		
        // 必ず合格するように設定
		gl.glStencilFunc(GL11.GL_ALWAYS, 1, 0xFFFFFFFF);

	}
	
	/**
	 * Restores color and depth writes and stops stencil updates. The EQUAL-1 compare is stored but
	 * the stencil test is switched off, so GL_STENCIL_TEST must be enabled again to draw only
	 * where the mask wrote 1.
	 */
	public void endStencil(){
		
		// すべてのバッファに書き込むようにする
		gl.glColorMask(true, true, true, true);
		gl.glDepthMask(true);
		
		// ステンシルバッファにも書き込まないようにする
		gl.glStencilOp(GL11.GL_KEEP,GL11.GL_KEEP,GL11.GL_KEEP);

		gl.glDisable(GL11.GL_ALPHA_TEST);	// ステンシルバッファへの書き込みでこれは止める
		// ステンシルバッファを使用し、「1」の部分に合格するように設定
		gl.glStencilFunc(GL11.GL_EQUAL,1,0xFFFFFFFF);		
		gl.glDisable(GL11.GL_STENCIL_TEST);

	}

	// ウィンドウセンター（スクロール容易のために保持させておく）の変更（２Ｄモード）
	public void setCenter(float x, float y) {
		// Takes effect on the next setParallelSize call, which reads center_x and center_y.
		center_x = x;
		center_y =y;
	}
}
