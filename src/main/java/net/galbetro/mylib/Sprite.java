/*
 * Draws one quad with OpenGL ES 1.x, either untextured or textured with one cell of a grid-shaped
 * image, and runs simple time-based animations on it. Callers set public fields or call setFrame
 * and setColor, then call draw. draw turns position, alignment, rotation, scale, colour and blend
 * mode into GL matrix and blend calls, while setUV keeps the texture-coordinate buffer matched to
 * frame. exec(elapsedTime) advances each animation whose flag is set, and each keeps its own
 * start, goal, period and elapsed time. Texture binds are cached across sprites in G3D.prevTexID.
 */
package net.galbetro.mylib;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * スプライトクラス
 */

public class Sprite {
	// ステータス変数
	public mTexture tex;			//テクスチャ
    public float width, height;	//スプライト幅、高さ
    public float x, y, z;			//位置
	/**
	 * Frame n lives in column n % f_w and row n / f_w of the image grid; both counts must be at
	 * least 1 so that aframe is nonzero.
	 */
	public int f_w, f_h;			//画像格子数
    public int[] color = new int[3];//カラー(RGB)
	public int alpha;				//アルファ
	public int blend;				//ブレンド方法(1=加算、3=乗算、その他=半透明)
	public int frame;				//アニメフレーム
	/**
	 * Wrap point for frame; setFrame takes a remainder by it, so a value of zero throws
	 * ArithmeticException.
	 */
	public int aframe;				//最大アニメフレーム
    public float angle;				//z座標角
	public float angle_x;			//x座標角
	public float angle_y;			//y座標角
    public float scale;				//拡大率
	// 内部変数
	private float[] vcolor;
	private float[] texCoords;
	/**
	 * fb_color mirrors vcolor, which holds one RGBA set per corner (four copies in all) and is
	 * written by setColor.
	 */
	private FloatBuffer fb_texcoord, fb_color;
	public boolean visible;			//表示フラグ
	/**
	 * Filled and returned by getRect; the same array comes back on every call, so an earlier
	 * result changes when getRect is called again.
	 */
	public float[] rect;			//判定用四角座標保持
	public float temp[];
	float delta_x, delta_y;
	// 位置補完（点間）
	public boolean fMoveLineGoal;	//点間移動ゴールフラグ
	/**
	 * Start, goal and quadratic terms for execMoveLine; startMoveLine zeroes move_ax and move_ay,
	 * so acceleration only applies if they are set directly afterwards.
	 */
	public float move_sx, move_sy, move_gx, move_gy, move_ax, move_ay;
	long move_period, move_now_time;
	// 回転補完
	public boolean fAnimR, fAnimRGoal;	// 回転フラグ
	float s_angle, g_angle;
	long rot_period, rot_now_time;
	// カラー補完
	public boolean fAnimC, fAnimCGoal;	// カラーフラグ
	int s_r,s_g,s_b,s_a,g_r,g_g,g_b,g_a;
	long color_period, color_now_time;
	// スケール補完
	public boolean fAnimS, fAnimSGoal;	// スケールフラグ
	float s_scale, g_scale;
	public long scale_now_time;
	long scale_period;
	// UV補完
	public boolean fAnimUV, fAnimUVGoal; // UVフラグ
	boolean fAnimUVRepeat;	// UVリピートフラグ
	public long baseTime;	// アニメ間隔
	public long nextTime;	// 次のアニメ
	int s_frame;	// 開始フレーム
	int g_frame;	// 終了フレーム
	public boolean fStopEnd;
	public boolean fAnimT;		// 線形移動フラグ
	// アニメ終了
	public boolean animFinish;
	// スライド量
	private float slide_x;
	/**
	 * slide_x and slide_y are scroll offsets accumulated by drawSlide, kept between calls and
	 * wrapped by one width or height at a time.
	 */
	private float slide_y;
	public static final int POS_T_LEFT = 0;
	public static final int POS_T_CENTER = 1;
	public static final int POS_T_RIGHT = 2;
	public static final int POS_C_LEFT = 3;
	public static final int POS_C_CENTER = 4;
	public static final int POS_C_RIGHT = 5;
	public static final int POS_B_LEFT = 6;
	public static final int POS_B_CENTER = 7;
	public static final int POS_B_RIGHT = 8;
	public static final int BLEND_NORMAL = 0;
	public static final int BLEND_ADD = 1;
	public static final int BLEND_MINUS = 2;
	public static final int BLEND_X = 3;

	/**
	 * Takes the grid size directly; f_w and f_h must be positive, since setFrame(0) computes 0 %
	 * aframe.
	 */
	public Sprite( mTexture tex, float width, float height, int f_w, int f_h ) {
		this.tex = tex;
		this.width = width;
		this.height = height;
		x = y = z = 0;
		this.f_w = f_w;
		this.f_h = f_h;
    	color[0] = 255; color[1] = 255; color[2] = 255;
		alpha = 255;
		blend = 0;
		frame = 0;
		aframe = f_w * f_h;
    	angle = angle_x = angle_y = 0.0f;
		scale = 1.0f;
    	vcolor = new float[16];
    	texCoords = new float[8];
    	// The buffers must exist before setColor and setFrame run, because both write their arrays
    	// into them.
    	fb_texcoord = Utility.makeFloatBuffer( texCoords );
    	fb_color = Utility.makeFloatBuffer( vcolor );
    	setColor(color[0],color[1],color[2],alpha);
		setFrame(0);
		visible = true;
		rect = new float[4];
		temp = new float[5];
		slide_x = slide_y = 0.0f;
	}

	public Sprite( mTexture tex, float width, float height ) {
		// コンストラクタ
		this.tex = tex;
		this.width = width;
		this.height = height;
		x = y = z = 0;
		if( tex != null ) {
			// Grid size comes from the image and is truncated: a 256x128 image with 64x64 cells
			// gives 4 by 2, so 8 frames.
			this.f_w = (int) ( tex.width / width );	// 格子数幅
			this.f_h = (int) ( tex.height / height );	// 格子数高さ
		} else {
			// A null image gets a 1x1 grid, so aframe is 1 and setFrame(0) stays valid.
			this.f_w = this.f_h = 1;
		}
    	color[0] = 255; color[1] = 255; color[2] = 255;	// カラー初期値
		alpha = 255;		// アルファ初期値
		blend = 0;			// ブレンド初期値
		frame = 0;			// フレーム初期値
		aframe = f_w * f_h;	// 最大フレーム初期値
    	angle = angle_x = angle_y = 0.0f;	// 角度初期値
		scale = 1.0f;	// 拡大率初期値
    	vcolor = new float[16];	// バーテックスカラー記憶
    	texCoords = new float[8];	// テクスチャUVバッファ
    	fb_texcoord = Utility.makeFloatBuffer( texCoords );		// バッファ確保
    	fb_color = Utility.makeFloatBuffer( vcolor );
    	setColor(color[0],color[1],color[2],alpha);
		setFrame(0);
		visible = true;
		rect = new float[4];
		temp = new float[5];
	}

	public void draw( GL10 gl, int pos ) {
		// 描画
		if( visible == false ) { return; }
		// テクスチャタイプ設定
		if( tex != null ) {
			// The bound texture id is remembered in a static shared by all sprites, so any other
			// code that binds textures must also update G3D.prevTexID, or this check can skip a
			// needed bind.
			if( G3D.prevTexID != tex.texID ) {
				gl.glBindTexture(GL10.GL_TEXTURE_2D, tex.texID);
				G3D.prevTexID = tex.texID;
			}
	    	// Only the texture-coordinate pointer is set here; glDrawArrays below reads four
	    	// vertices from whatever vertex pointer was set beforehand.
	    	gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, fb_texcoord);
		} else {
			// With no image, texturing and the coordinate array are switched off just for this
			// draw.
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisable(GL10.GL_TEXTURE_2D);
		}
        // Colour comes from the color and alpha fields, so writing those fields directly takes
        // effect on the next draw even without setColor.
        gl.glColor4f( color[0]/255f, color[1]/255f, color[2]/255f, alpha / 255f );
		// 現在位置に合わせて中心位置を変更する
		float x,y;
		// The quad is drawn centred on the origin, and these offsets turn (this.x, this.y) into
		// the named anchor; with POS_T_LEFT, a 64x32 sprite at (10, 20) has its centre at (42,
		// 36).
		switch( pos ) {
			case POS_T_CENTER:
				x = 0;
				y = this.height/2f;
				break;
			case POS_T_RIGHT:
				x = -this.width/2f;
				y = this.height/2f;
				break;
			case POS_C_LEFT:
				x = this.width/2f;
				y = 0;
				break;
			case POS_C_CENTER:
				x = 0;
				y = 0;
				break;
			case POS_C_RIGHT:
				x = -this.width/2f;
				y = 0;
				break;
			case POS_B_LEFT:
				x = this.width/2f;
				y = -this.height/2f;
				break;
			case POS_B_CENTER:
				x = 0;
				y = -this.height/2f;
				break;
			case POS_B_RIGHT:
				x = -this.width/2f;
				y = -this.height/2f;
				break;
			default:	// POS_T_LEFT含む
				x = this.width/2f;
				y = this.height/2f;
		}
		//ブレンド設定
		switch( this.blend ) {
			case BLEND_X:	// 乗算
				// Multiply blending: the result is the destination colour times the source colour.
				// BLEND_MINUS has no case here and falls through to alpha blending.
				gl.glBlendFunc(GL10.GL_ZERO, GL10.GL_SRC_COLOR);
				break;
			case BLEND_ADD:	// 加算
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				break;
			default:	//アルファ
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
		gl.glPushMatrix();
		// The matrix calls act on vertices in reverse order: scale first, then rotation about X,
		// then Y, then Z, and last the move into place.
		gl.glTranslatef(x+this.x, y+this.y, this.z);// スプライト中心位置に移動
		gl.glRotatef( this.angle, 0.0f, 0.0f, 1.0f);	// スクリーンに平行
		gl.glRotatef( this.angle_y, 0.0f, 1.0f, 0.0f);	// Y軸
		gl.glRotatef( this.angle_x, 1.0f, 0.0f, 0.0f);	// X軸
		// The base quad spans 100 units, so a 64-wide sprite at scale 1.5 is scaled on x by 0.64 *
		// 1.5 = 0.96.
		gl.glScalef( width/100.0f * this.scale, height/100.0f * this.scale, 1);	// 100を基準にサイズを合わせてセット
		gl.glDrawArrays( GL10.GL_TRIANGLE_STRIP, 0, 4 );
		gl.glPopMatrix();
		// テクスチャ無しの場合は、テクスチャを再度有効化
		if( tex == null ) {
			// Restores the state that the textured path of later draws relies on.
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
		}
	}

	public void draw( GL10 gl ) {
		// Position 0 is POS_T_LEFT, so (x, y) anchors the top-left corner, the same box that
		// getRect(POS_T_LEFT) returns.
		draw( gl, 0 );
	}

	public void draw( GL10 gl, float x, float y) {
		// 位置付き描画：カレント座標を変更
		this.x = x;
		this.y = y;
		this.draw( gl );
	}

	public void draw_offset( GL10 gl, float x, float y, int pos ) {
		// 座標加算描画：カレント座標は描画後に戻す
		float a,b;
		// Saving the position means the offset affects only this one draw.
		a = this.x;
		b = this.y;
		this.x += x;
		this.y += y;
		this.draw( gl, pos );
		this.x = a;
		this.y = b;
	}

	public void draw_offset( GL10 gl, float x, float y ) {
		// 座標加算描画簡易(整列省略バージョン)
		this.draw_offset( gl, x, y, 0 );
	}

	public void draw( GL10 gl, float x, float y, int pos ) {
		// 遠隔描画：カレント座標を与える
		this.x = x;
		this.y = y;
		this.draw( gl, pos );
	}

	/**
	 * Draws the current frame twice: first alpha-blended at alpha 128, then additive at full alpha
	 * and scale 1.2, which grows about the quad's centre. The caller's own alpha and scale play no
	 * part in either pass.
	 */
	public void drawDouble( GL10 gl, int pos ) {
		// 加算＋アルファ
		int a = this.blend;				// テンポラリー保存
		int la = this.alpha;
		float sc = this.scale;
		// アルファ薄く
		this.blend = 0;
		this.alpha = 128;
		this.draw( gl, pos );
		// スケール大き目の加算
		this.alpha = 255;
		this.scale = 1.2f;
		this.blend = 1;
		this.draw( gl, pos );
		// プロパティを戻す
		this.blend = a;
		this.alpha = la;
		this.scale = sc;
	}

	public void drawSlide( GL10 gl, float x, float y, float xs , float ys ) {
		// スライドスクロール描画：カレント座標は描画後に戻す
		float temp_x, temp_y;	// 現在のワーク保存用
		temp_x = this.x;
		temp_y = this.y;
		// スクロール追加と返却
		this.slide_x += xs;
		this.slide_y += ys;
		if( Math.abs(this.slide_x) > this.width ) {
			if( this.slide_x < 0 ) { this.slide_x += this.width; } else { this.slide_x -= this.width; }
		}
		if( Math.abs(this.slide_y) > this.height ) {
			if( this.slide_y < 0 ) { this.slide_y += this.height; } else { this.slide_y -= this.height; }
		}
		// メイン描画加算
		this.x += x + this.slide_x;
		this.y += y + this.slide_y;
		// Drawn with POS_T_LEFT alignment at its position plus (x, y) plus the accumulated slide.
		this.draw( gl );
		// 座標を戻す
		this.x = temp_x;
		this.y = temp_y;
	}

	/**
	 * Maps frame to its cell, inset by half a pixel on each side so texture filtering does not
	 * reach into neighbouring cells. Example with f_w 4, 64-pixel cells and frame 5: the column is
	 * 1, so u0 = (0.5 + 64) / 256 ≈ 0.252 and u1 = (-0.5 + 128) / 256 ≈ 0.498.
	 */
	private void setUV() {
		// UV補正
		float u0 = ( 0.5f + (this.frame % this.f_w) * (this.width) ) / ( this.f_w * this.width );
		float v0 = ( 0.5f + (this.frame / this.f_w ) * (this.height) ) / ( this.f_h * this.height );
		float u1 = ( -0.5f + ( (this.frame % this.f_w)+1 ) * this.width ) / ( this.width * this.f_w );
		float v1 = ( -0.5f + ((this.frame / this.f_w)+1) * this.height ) / ( this.height * this.f_h );
		// 補正
		if( u1 > 1.0f ) { u1 = 1.0f; }
		if( v1 > 1.0f ) { v1 = 1.0f; }
		// Written in the order (u0,v0), (u1,v0), (u0,v1), (u1,v1), then copied into fb_texcoord,
		// which draw passes to glTexCoordPointer; the vertex array used by draw must list its
		// corners in the same order.
		texCoords[0] = u0;
		texCoords[1] = v0;
		texCoords[2] = u1;
		texCoords[3] = v0;
		texCoords[4] = u0;
		texCoords[5] = v1;
		texCoords[6] = u1;
		texCoords[7] = v1;
		// 変更をセット
		Utility.setFloatBuffer( fb_texcoord, texCoords );
	}

	/**
	 * Sets both the int fields that draw reads and the per-vertex float copies, dividing each
	 * channel by 255 (128 becomes about 0.502). Values outside 0–255 are stored as given.
	 */
	public void setColor( int r, int g, int b, int al ) {
		// カラー
		color[0] = r;
		color[1] = g;
		color[2] = b;
		alpha = al;
		vcolor[0] = r/255.0f;
		vcolor[1] = g/255.0f;
		vcolor[2] = b/255.0f;
		vcolor[3] = al/255.0f;
		vcolor[4] = r/255.0f;
		vcolor[5] = g/255.0f;
		vcolor[6] = b/255.0f;
		vcolor[7] = al/255.0f;
		vcolor[8] = r/255.0f;
		vcolor[9] = g/255.0f;
		vcolor[10] = b/255.0f;
		vcolor[11] = al/255.0f;
		vcolor[12] = r/255.0f;
		vcolor[13] = g/255.0f;
		vcolor[14] = b/255.0f;
		vcolor[15] = al/255.0f;
		Utility.setFloatBuffer( fb_color, vcolor );
	}

	public void setFrame( int f ) {
		// Java's remainder keeps the sign, so a negative f gives a negative frame; f = 10 with 8
		// frames gives frame 2.
		this.frame = f % this.aframe;	// 画像が無いと落ちるので注意（格子数0はNG）
		this.setUV();
	}

	/**
	 * Wraps on reaching aframe: with 8 frames, stepping from 7 sets animFinish and goes to 0, or
	 * stays on 7 when fStopEnd is set. animFinish is never cleared here.
	 */
	public void nextFrame() {
		// コマを進めるメソッドです
		this.frame += 1;
		if( this.frame == this.aframe ) {
			this.animFinish = true;
			if( fStopEnd ) {
				this.frame = this.aframe - 1;
			} else {
				this.frame = 0;
			}
		}
		this.setUV();
	}

	/**
	 * Advances at most one frame per call and drops any leftover time: with baseTime 100, calls of
	 * 30 advance on the fourth call (total 120), and the extra 20 is lost.
	 */
	public void nextFrameT(long elapsedTime) {
		// 経過時間でコマを進めるメソッドです
		// baseTime以上でnextFrame
		this.nextTime += elapsedTime;
		if( this.nextTime >= baseTime ) {
			this.nextTime = 0;
			this.nextFrame();
		}
	}

	/**
	 * Steps back, wrapping from 0 to the last frame; unlike nextFrame, it never sets animFinish.
	 */
	public void prevFrame() {
		this.frame -= 1;
		if( this.frame < 0 )  {
			this.frame = this.aframe -1;
		}
		this.setUV();
	}

	/**
	 * With a null image the old grid counts are kept, aframe is recomputed from them, and frame
	 * goes back to 0.
	 */
	public void changeImg( mTexture tex, float width, float height ) {
		// 画像差し替えです、単純にtexを差し替えだけでは何かとマズイので。
		this.tex = tex;
		this.width = width;
		this.height = height;
		this.frame = 0;
		if( tex != null ) {
			this.f_w = (int) ( tex.width / width );	// 格子数幅
			this.f_h = (int) ( tex.height / height );	// 格子数高さ
		}
		this.aframe = this.f_w * this.f_h;
		this.setUV();
	}

	/**
	 * Returns left, top, right, bottom for the same anchors as draw, as a box of width by height:
	 * POS_C_CENTER at (100, 50) on a 64x32 sprite gives 68, 34, 132, 66. Scale and rotation are
	 * not taken into account.
	 */
	public float[] getRect( int pos ) {
		// 当たり判定用四角形
		float left, top;
		switch( pos ) {
			case POS_T_CENTER:
				left = -this.width/2f;
				top = 0;
				break;
			case POS_T_RIGHT:
				left = -this.width;
				top = 0;
				break;
			case POS_C_LEFT:
				left = 0;
				top = -this.height/2f;
				break;
			case POS_C_CENTER:
				left = -this.width/2f;
				top = -this.height/2f;
				break;
			case POS_C_RIGHT:
				left = -this.width;
				top = -this.height/2f;
				break;
			case POS_B_LEFT:
				left = 0;
				top = -this.height;
				break;
			case POS_B_CENTER:
				left = -this.width/2f;
				top = -this.height;
				break;
			case POS_B_RIGHT:
				left = -this.width;
				top = -this.height;
				break;
			default:	// POS_T_LEFT含む
				left = 0;
				top = 0;
				break;
		}
		// 四角作成
		rect[0] = this.x + left;
		rect[1] = this.y + top;
		rect[2] = this.x + left + this.width;
		rect[3] = this.y + top + this.height;
		return rect;
	}

	//-----------------------------------
	// アニメーション用
	public void exec( long elapsedTime ) {
		// 各種実行
		if( visible == false ) { return; }	// 非表示ならスキップ
		// Runs, in this order, the UV, move, scale, colour and rotation steps whose flags are set.
		// While the sprite is invisible nothing advances, so hidden animations resume where they
		// left off.
		if( fAnimUV ) {	// UVアニメ実行
			this.execUVAnim( elapsedTime );
		}
		// 線形補完アニメ実行
		if( fAnimT ) {
			this.execMoveLine( elapsedTime );
		}
		// スケールアニメ実行
		if( fAnimS ) {
			this.execScaleAnim( elapsedTime );
		}
		// カラーアニメ実行
		if( fAnimC ) {
			this.execColorAnim( elapsedTime );
		}
		// 回転アニメ実行
		if( fAnimR ) {
			this.execRotAnim( elapsedTime );
		}
	}

	// UVセット
	public void startUVAnim( int s_frame, int g_frame, long period, boolean repeat ) {
		// A repeating run clears fStopEnd, and a one-shot run sets it.
		this.fAnimUV = true;
		this.fAnimUVGoal = false;
		this.fAnimUVRepeat = repeat;
		// リピートON時はfStopEndを切る
		if( this.fAnimUVRepeat == true ) {
			this.fStopEnd = false;
		} else {
			this.fStopEnd = true;
		}
		this.s_frame = s_frame;
		this.frame = s_frame;
		this.g_frame = g_frame;
		// Integer division spreads the period evenly over the frame steps: frames 0 to 4 over 1000
		// give 250 per frame. A g_frame equal to s_frame divides by zero.
		this.baseTime = period / (g_frame - s_frame);
		this.nextTime = 0;
	}

	// UVアニメ
	public void execUVAnim( long elapsedTime ) {
		// baseTime毎にフレームを進める
		this.nextFrameT( elapsedTime );
		// ゴール設定
		if( this.frame == this.g_frame ) {
			// The goal is reached when frame equals g_frame. A one-shot run then clears fAnimUV
			// and sets fAnimUVGoal, while a repeating run jumps back to s_frame.
			if( this.fAnimUVRepeat == false ) {
				this.fAnimUVGoal = true;
				this.fAnimUV = false;
			} else {
				this.frame = this.s_frame;
			}
		}
	}

	// カラーセット
	public void startColorAnim( int s_r, int s_g, int s_b, int s_a,
				   int g_r, int g_g, int g_b, int g_a,
				   long color_period ) {
		// The start colour takes effect at once through color and alpha; the goal values are kept
		// apart until execColorAnim interpolates toward them.
		this.fAnimC = true;
		this.fAnimCGoal = false;
		int[] color = this.color;	// 処理参照を簡略化
    	// 必要ワーク領域の保存
		color[0] = this.s_r = s_r; color[1] = this.s_g = s_g; color[2] = this.s_b = s_b; this.alpha = this.s_a = s_a;
		this.g_r = g_r; this.g_g = g_g; this.g_b = g_b; this.g_a = g_a;
		this.color_period = color_period;
		// 計算用
		this.color_now_time = 0;
	}

	public void execColorAnim( long elapsedTime ) {
		// カラーアニメ経過時間
		if( this.fAnimC == false || this.fAnimCGoal == true ) { return; }
		int[] color = this.color;	// 処理参照を簡略化
		// Each channel is start + (goal − start) × elapsed / period in long integer arithmetic,
		// truncated: red from 0 to 255 over 1000 gives 102 at 400. color_period must be nonzero.
		// Results are clamped to 0–255.
		this.color_now_time += elapsedTime;
		// 時間補完計算
		color[0] = (int) ( s_r + ( ( g_r - s_r ) * color_now_time / color_period ) );
		color[1] = (int) ( s_g + ( ( g_g - s_g ) * color_now_time / color_period ) );
		color[2] = (int) ( s_b + ( ( g_b - s_b ) * color_now_time / color_period ) );
		this.alpha = (int) ( s_a + ( ( g_a - s_a ) * color_now_time / color_period ) );
		// はみだし補正
		if( color[0] > 255 ) { color[0] = 255; }
		if( color[1] > 255 ) { color[1] = 255; }
		if( color[2] > 255 ) { color[2] = 255; }
		if( color[0] < 0 ) { color[0] = 0; }
		if( color[1] < 0 ) { color[1] = 0; }
		if( color[2] < 0 ) { color[2] = 0; }
		if( alpha > 255 ) { alpha = 255; }
		if( alpha < 0 ) { alpha = 0; }
		// ゴール判定＆設定
		if( this.color_now_time >= this.color_period ) {
			// Once elapsed time reaches the period, the exact goal values are set, so truncation
			// never leaves the colour one step short.
			color[0] = g_r;
			color[1] = g_g;
			color[2] = g_b;
			this.alpha = g_a;
			this.fAnimC = false;
			this.fAnimCGoal = true;
		}
	}

	// 線形移動
	public void execMoveLine( long elapsedTime ) {
		// 移動量加算
		if( this.fMoveLineGoal == false ) {
			this.move_now_time += elapsedTime;
			// This is a linear term plus move_ax·t²: from 0 to 100 over period 500, t = 250 gives
			// x = 50. A nonzero move_ax adds on top of the line until the final snap.
			this.x = this.move_sx + ( ( this.move_gx - this.move_sx ) / this.move_period * this.move_now_time ) +
					   this.move_ax * this.move_now_time * this.move_now_time;
			this.y = this.move_sy + ( ( this.move_gy - this.move_sy ) / this.move_period * this.move_now_time ) +
					   this.move_ay * this.move_now_time * this.move_now_time;
		}
		// 残り時間が無くなったらオフにする
		if( this.move_now_time >= this.move_period ) {
			// This check also runs when the goal flag is already set and snaps to the goal; with a
			// period of 0, the first call lands exactly on gx, gy.
			this.fAnimT = false;
			this.fMoveLineGoal = true;
			this.x = this.move_gx; this.y = this.move_gy;
		}
	}

	/**
	 * angle takes s_angle at once, and exec then drives execRotAnim while fAnimR is set.
	 */
	public void startRotAnim( float s_angle, float g_angle, long rot_period ) {
		// 線形補完回転をセットするよ
		this.s_angle = s_angle;
		this.g_angle = g_angle;
		this.rot_period = rot_period;
		// 実行変数
		this.angle = this.s_angle;
		this.rot_now_time = 0;
		this.fAnimR = true;
		this.fAnimRGoal = false;
	}

	/**
	 * Uses the elapsed time from before this call, so the output lags one step. From 0 to 90 over
	 * 1000 with 100 per call, calls give 0, 9, 18 and so on up to 72, and the tenth call ends on
	 * 90.
	 */
	public void execRotAnim( long elapsedTime ) {
		// 線形補完回転の実行だよ
		this.angle = this.s_angle + ((this.g_angle - this.s_angle) / this.rot_period * this.rot_now_time );
		// 角度補正
		if( this.angle > 360 ) this.angle -= 360;
		if( this.angle < 0 ) this.angle += 360;
		this.rot_now_time += elapsedTime;
		if( this.rot_now_time >= this.rot_period ) {
			this.angle = this.g_angle;
			this.fAnimR = false;
			this.fAnimRGoal = true;
		}
	}

	public void execScaleAnim( long elapsedTime ) {
		// 線形補完スケールの実行
		if( this.fAnimS == false || this.fAnimSGoal == true ) { return; }
		this.scale_now_time += elapsedTime;
		// Float interpolation: from 1.0 to 2.0 over 500 gives 1.5 at 250; at or past the period,
		// scale snaps to g_scale.
		this.scale = this.s_scale + ( ( this.g_scale - this.s_scale ) / this.scale_period * this.scale_now_time );
		if( this.scale_now_time >= this.scale_period ) {
			this.scale = this.g_scale;
			this.fAnimS = false;
			this.fAnimSGoal = true;
		}
	}

	/**
	 * scale jumps to s_scale at once, and execScaleAnim moves it from there.
	 */
	public void startScaleAnim( float s_scale, float g_scale, long scale_period ) {
		// スケールアニメ設定
		this.fAnimS = true;
		this.fAnimSGoal = false;
		this.s_scale = s_scale;
		this.g_scale = g_scale;
		this.scale_period = scale_period;
		this.scale_now_time = 0;
		this.scale = this.s_scale;
	}

	public float getHeight() {
		// 高さを取得するよ
		return this.height;
	}

	public float getWidth() {
		return this.width;
	}

	public boolean isVisible() {
		// 表示状態取得
		return visible;
	}

	public void setPosition( float x, float y ) {
		// ポジション設定
		this.x = x;
		this.y = y;
	}

	public void startMoveLine( float sx, float sy, float gx, float gy, long time ) {
		// 点間補完：座標初期値
		this.x = sx;
		this.y = sy;
		this.move_sx = sx;
		this.move_sy = sy;
		this.move_gx = gx;
		this.move_gy = gy;
		this.move_ax = 0;
		this.move_ay = 0;
		this.move_period = time;
		this.move_now_time = 0;
		fAnimT = true;	// フラグオン
		fMoveLineGoal = false;
	}

	/**
	 * Only the flags are cleared: position, frame, colour, scale and angle stay where the
	 * animations left them. Because the goal flags are cleared as well, a stopped animation cannot
	 * be told apart from one that never ran.
	 */
	public void stopAnimAll() {
		// 全アニメ停止
		fAnimUV = false;
		fAnimUVGoal = false;
		fAnimT = false;
		fMoveLineGoal = false;
		fAnimS = false;
		fAnimSGoal = false;
		fAnimC = false;
		fAnimCGoal = false;
		fAnimR = false;
		fAnimRGoal = false;
	}

}
