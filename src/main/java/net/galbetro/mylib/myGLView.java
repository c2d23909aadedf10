package net.galbetro.mylib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayDeque;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import net.galbetro.mylib.hzlib.CView;
import net.galbetro.mylib.hzlib.CViewPartsText;

/**
 * The game's GL view and its own renderer. Each onDrawFrame runs one whole frame: scene change,
 * scene.main() with one touch event, clear, scene.paint(), then the engine dialog and the fade on
 * top. The subclass supplies the hooks (init, init3D, ...) and picks the scenes in loadScene().
 */
public abstract class myGLView extends GLSurfaceView implements GLSurfaceView.Renderer {
	// --- 画面 ------------
	public static int DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT;	//設計上の画面サイズ(サブクラスが設定)
	public static int NOW_SCREEN_WIDTH, NOW_SCREEN_HEIGHT;			//実際のサーフェイスサイズ
	public static boolean DEBUG_MODE;
	public int FRAME_MILS0;				//1フレームの目標時間(ms)
	public boolean fMultiTouch;			//ピンチ(TouchID 3/4)を使う
	public Rect default_rect;

	// --- 実行環境 ------------
	public Context app;
	public Resources mRes;
	public GL11 gl;
	public G3D g3d;
	public MusicManager MM;
	public textCanvas tCanvas;			//文字表示用(Activityが渡す)
	public Scene scene;
	public int gMode;
	public boolean fTitle;				//タイトルへ戻る
	public mTexture imgWindow, imgButton;	//ダイアログ用
	public int fps;
	public long execTime, drawTime;
	public String sApp_name, sReturn_title, sFinish_string;
	public int iconID;

	// --- タッチ(1フレームに1イベント) ------------
	public int TouchID;
	public float touch_x, touch_y;		//押した位置(押したフレームだけ)
	public float move_x, move_y;		//現在位置
	public boolean fUp;					//離したフレームだけtrue

	// --- フェード ------------
	public boolean fEffect, fEffect_End;

	// --- ダイアログ ------------
	public boolean fShowDialog;
	public int dialogButtonState;		//-1:未回答 0/1:押したボタン
	public float dofset_x, dofset_y;
	public String dialogMsg;
	public String[] dialogLabel = new String[2];
	public Window dialogWindow;
	public CButton[] dialogButton;

	// --- 各種フックと場面切り替え(サブクラス) ------------
	public abstract void init();
	public abstract void init3D();
	public abstract void resume3D();
	public abstract void end3D();
	public abstract void setKeys();
	public abstract void loadScene();
	public abstract void EndFunc();

	static final int MUSIC_TRACKS = 16;
	static final int FLICK_MS = 500;		//これより速く
	static final float FLICK_LEN = 30.0f;	//これより長く動かして離すとフリック
	static final float PINCH_LEN = 40.0f;	//ピンチの1段(px)
	static final int FADE_STEP = 12;		//speed 1 のアルファ変化/フレーム
	static final int DIALOG_W = 208, DIALOG_H = 128;

	private final ArrayDeque<float[]> touchQueue = new ArrayDeque<float[]>();	//{code, x, y}
	private MyTouchPoint tp;
	private float pinchDist;
	private boolean fDialogTouch;		//ダイアログで始まったタッチ(離すまでシーンに渡さない)
	private boolean fInit, fNewContext, fFinish;
	private int effectType, effectSpeed, effectAlpha;
	private Sprite fadeSprite;
	private long fpsTime;
	private int fpsCount;

	public myGLView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// DEFAULT_SCREEN_* and FRAME_MILS0 are set by the subclass after this returns.
		app = context;
		mRes = context.getResources();
		MM = new MusicManager(context, MUSIC_TRACKS);
		FRAME_MILS0 = 33;
		iconID = R.drawable.icon;
		TouchID = -1;
		dialogButtonState = -1;
		tp = new MyTouchPoint(0, 0);
		fadeSprite = new Sprite(null, 100.0f, 100.0f, 1, 1);
		setEGLConfigChooser(8, 8, 8, 8, 16, 8);		//G3D.startStencil needs a stencil buffer
		setRenderer(this);
	}

	//設計座標 → 画面ピクセル
	public float SCALE_X(float v) {
		return v * NOW_SCREEN_WIDTH / (float)DEFAULT_SCREEN_WIDTH;
	}
	public float SCALE_Y(float v) {
		return v * NOW_SCREEN_HEIGHT / (float)DEFAULT_SCREEN_HEIGHT;
	}
	public float SCL_X() {
		return NOW_SCREEN_WIDTH / (float)DEFAULT_SCREEN_WIDTH;
	}

	// --- Renderer ------------
	public void onSurfaceCreated(GL10 gl10, EGLConfig config) {
		// A new context: GL names made before are gone, so G3D is made again and the textures
		// are reloaded in onSurfaceChanged.
		gl = (GL11)gl10;
		g3d = new G3D(gl, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
		gl.glDisable(GL10.GL_DITHER);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		fNewContext = true;
	}

	public void onSurfaceChanged(GL10 gl10, int width, int height) {
		NOW_SCREEN_WIDTH = width;
		NOW_SCREEN_HEIGHT = height;
		default_rect = new Rect(0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
		gl.glViewport(0, 0, width, height);
		if(!fNewContext) return;
		fNewContext = false;
		if(!fInit) {
			// init3D loads the dialog skins that init (initDialog) uses.
			fInit = true;
			setKeys();
			init3D();
			init();
		} else {
			resume3D();
			if(scene != null) scene.resume3D();
		}
	}

	public void onDrawFrame(GL10 gl10) {
		long start = SystemClock.uptimeMillis();
		if(fFinish) return;
		if(scene != null && scene.fEndThread) {
			scene.end3D();
			loadScene();
		}
		nextTouch();
		if(scene != null) scene.main();
		long t = SystemClock.uptimeMillis();
		execTime = t - start;
		TouchID = -1;
		fUp = false;
		// A press is seen in its own frame only, as TouchID (SelChara and the fight test their buttons without TouchID).
		touch_x = touch_y = -9999;

		gl.glViewport(0, 0, NOW_SCREEN_WIDTH, NOW_SCREEN_HEIGHT);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT | GL10.GL_STENCIL_BUFFER_BIT);
		if(scene != null) scene.paint(gl);
		drawTime = SystemClock.uptimeMillis() - t;

		// Scenes leave their own viewport; the dialog and the fade cover the whole screen.
		gl.glViewport(0, 0, NOW_SCREEN_WIDTH, NOW_SCREEN_HEIGHT);
		if(fShowDialog || fEffect) g3d.bind2D(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
		if(fShowDialog) drawDialog();
		if(fEffect) drawEffect();
		if(tCanvas != null) tCanvas.startThread();

		long now = SystemClock.uptimeMillis();
		fpsCount++;
		if(now - fpsTime >= 1000) {
			fps = fpsCount;
			fpsCount = 0;
			fpsTime = now;
		}
		if(now - start < FRAME_MILS0) SystemClock.sleep(FRAME_MILS0 - (now - start));
	}

	// --- タッチ ------------
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int code = -1;
		switch(e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			tp.setMoveStart(e.getPointerId(0), e.getX(), e.getY());
			code = 0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if(fMultiTouch) pinchDist = pinchLength(e);
			break;
		case MotionEvent.ACTION_MOVE:
			if(fMultiTouch && e.getPointerCount() > 1) {
				float d = pinchLength(e);
				if(d - pinchDist > PINCH_LEN) code = 4;			//広げた
				else if(pinchDist - d > PINCH_LEN) code = 3;	//縮めた
				if(code != -1) pinchDist = d;
			} else {
				tp.set(e.getX(), e.getY());
				code = 2;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tp.set(e.getX(), e.getY());
			code = releaseCode(e.getEventTime() - e.getDownTime());
			tp.reset();
			break;
		}
		if(code != -1) {
			synchronized(touchQueue) {
				// Moves not yet seen by the scene are merged, so a drag does not lag behind.
				float[] last = touchQueue.peekLast();
				if(code == 2 && last != null && last[0] == 2) touchQueue.pollLast();
				touchQueue.add(new float[] {code, tp.x, tp.y});
			}
		}
		return true;
	}

	//離した時: 速く長く動かしていればフリック(5右 6左 7上 8下)、それ以外は1
	private int releaseCode(long ms) {
		float dx = tp.x - tp.start_x, dy = tp.y - tp.start_y;
		if(ms > FLICK_MS || Math.max(Math.abs(dx), Math.abs(dy)) < FLICK_LEN) return 1;
		if(Math.abs(dx) >= Math.abs(dy)) return dx > 0 ? 5 : 6;
		return dy < 0 ? 7 : 8;
	}

	private float pinchLength(MotionEvent e) {
		float dx = e.getX(0) - e.getX(1), dy = e.getY(0) - e.getY(1);
		return (float)Math.sqrt(dx*dx + dy*dy);
	}

	//キューから1イベントを取り出してシーンに見せる(ダイアログ表示中はダイアログへ)
	private void nextTouch() {
		float[] ev;
		synchronized(touchQueue) {
			ev = touchQueue.poll();
		}
		if(ev == null) return;
		int code = (int)ev[0];
		if(code == 0) fDialogTouch = fShowDialog;
		if(fDialogTouch) {
			if(code == 0) pressDialog(ev[1], ev[2]);
			else if(code == 1 || code >= 5) fDialogTouch = false;
			return;
		}
		TouchID = code;
		if(code == 0) {
			touch_x = ev[1];
			touch_y = ev[2];
		}
		if(code < 3 || code > 4) {
			move_x = ev[1];
			move_y = ev[2];
		}
		if(code == 1 || code >= 5) fUp = true;
	}

	// --- フェード ------------
	//type 0: 黒からフェードイン, 1: 黒へフェードアウト(endEffectまで黒のまま)
	public void startEffect(int type, int speed) {
		effectType = type;
		effectSpeed = speed;
		effectAlpha = (type == 0) ? 255 : 0;
		fEffect_End = false;
		fEffect = true;
	}

	public void endEffect() {
		fEffect = false;
	}

	private void drawEffect() {
		fadeSprite.width = DEFAULT_SCREEN_WIDTH;
		fadeSprite.height = DEFAULT_SCREEN_HEIGHT;
		fadeSprite.color[0] = fadeSprite.color[1] = fadeSprite.color[2] = 0;
		fadeSprite.alpha = effectAlpha;
		fadeSprite.draw(gl, 0, 0);
		if(fEffect_End) return;
		int step = FADE_STEP * effectSpeed;
		effectAlpha += (effectType == 0) ? -step : step;
		if(effectAlpha <= 0 || effectAlpha >= 255) {
			effectAlpha = (effectAlpha <= 0) ? 0 : 255;
			fEffect_End = true;
		}
	}

	// --- ダイアログ ------------
	//imgWindow/imgButton (init3D) が必要
	public void initDialog() {
		dialogWindow = new Window(imgWindow, DIALOG_W, DIALOG_H, 0, 0);
		dialogButton = new CButton[2];
		for(int i = 0; i < 2; i++) dialogButton[i] = new CButton(imgButton, imgButton.width, imgButton.height);
		CViewPartsText text = new CViewPartsText(tCanvas) {
			@Override
			protected void draw() {
				drawDialogText(this);
			}
		};
		text.setFontSize((int)CView.CTEXT_FONT_SIZE_M);
		tCanvas.addParts(text, 300);	//シーンの文字より前
	}

	//btn1 == null ならボタン1つ
	public void createDialog(String msg, String btn0, String btn1) {
		dialogMsg = msg;
		dialogLabel[0] = btn0;
		dialogLabel[1] = btn1;
		int px = (int)((DEFAULT_SCREEN_WIDTH - DIALOG_W) / 2 + dofset_x);
		int py = (int)((DEFAULT_SCREEN_HEIGHT - DIALOG_H) / 2 + dofset_y);
		dialogWindow.setPos(px, py);
		float by = py + DIALOG_H - 12 - imgButton.height / 2.0f;
		if(btn1 == null) {
			dialogButton[0].setPosition(px + DIALOG_W / 2.0f, by);
		} else {
			dialogButton[0].setPosition(px + DIALOG_W / 4.0f, by);
			dialogButton[1].setPosition(px + DIALOG_W * 3 / 4.0f, by);
		}
		dialogButton[1].visible = (btn1 != null);
		dialogButtonState = -1;
		fShowDialog = true;
	}

	//回答は次のcreateDialogまで残る(Viewerは閉じてから読む)
	public void closeDialog() {
		fShowDialog = false;
	}

	private void pressDialog(float x, float y) {
		if(dialogButtonState != -1) return;
		for(int i = 0; i < 2; i++) {
			if(dialogButton[i].check(x, y)) {
				dialogButtonState = i;
				return;
			}
		}
	}

	private void drawDialog() {
		dialogWindow.draw(gl, 0, 0, 255);
		for(int i = 0; i < 2; i++) dialogButton[i].paint(gl, 0, 0);
	}

	//tCanvasのスレッドから呼ばれる
	private void drawDialogText(CViewPartsText p) {
		if(!fShowDialog) return;
		int x = (int)SCALE_X(dialogWindow.px + 12);
		int y = (int)SCALE_Y(dialogWindow.py + 12);
		int maxw = (int)SCALE_X(DIALOG_W - 24);
		for(String rest : dialogMsg.split("\n", -1)) {
			// Each line is cut where it would run past the window.
			do {
				int n = rest.length();
				while(n > 1 && p.stringWidth(rest.substring(0, n)) > maxw) n--;
				p.text(rest.substring(0, n), x, y);
				y += p.fontHeight();
				rest = rest.substring(n);
			} while(rest.length() > 0);
		}
		for(int i = 0; i < 2; i++) {
			if(dialogButton[i].visible) {
				p.textCXY(dialogLabel[i], (int)SCALE_X(dialogButton[i].x), (int)SCALE_Y(dialogButton[i].y));
			}
		}
	}

	// --- 戻るキー ------------
	//タイトルへ戻る / 終了 の確認(UIスレッド)
	public void backKey() {
		new AlertDialog.Builder(app)
			.setIcon(iconID)
			.setTitle(sApp_name)
			.setMessage(sFinish_string)
			.setPositiveButton(R.string.mylib_yes, (d, w) -> finishApp())
			.setNeutralButton(sReturn_title, (d, w) -> {
				// EndFunc sees fTitle, and loadScene then goes to the title. The title, scene 0
				// (fTitle), goes on as it is: its EndFunc would start a new game.
				if(gMode == 0) return;
				fTitle = true;
				if(scene != null) scene.fEndThread = true;
			})
			.setNegativeButton(R.string.mylib_no, null)
			.show();
	}

	private void finishApp() {
		fFinish = true;
		queueEvent(() -> {
			if(scene != null) scene.end3D();
			end3D();
		});
		EndFunc();
		if(app instanceof Activity) ((Activity)app).finish();
	}

	// --- 読み込み ------------
	//拡大縮小なしで読む(drawable の大きさ = 設計単位)
	public Bitmap loadImage(int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inScaled = false;
		return BitmapFactory.decodeResource(mRes, resId, opt);
	}

	/**
	 * Uploads bmp as a new GL texture and returns its name. GL ES 1 wants power-of-two sizes, so
	 * other sizes are scaled up; Sprite UVs span the whole image, so that changes nothing drawn.
	 * fRepeat (the R forms, used on 3D models) wraps the UVs instead of clamping them.
	 */
	private int makeTexture(Bitmap bmp, boolean fRepeat) {
		int[] id = new int[1];
		gl.glGenTextures(1, id, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, id[0]);
		G3D.prevTexID = -1;
		int wrap = fRepeat ? GL10.GL_REPEAT : GL10.GL_CLAMP_TO_EDGE;
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, wrap);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, wrap);
		int w = Integer.highestOneBit(bmp.getWidth() * 2 - 1), h = Integer.highestOneBit(bmp.getHeight() * 2 - 1);
		Bitmap up = (w == bmp.getWidth() && h == bmp.getHeight()) ? bmp : Bitmap.createScaledBitmap(bmp, w, h, true);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, up, 0);
		if(up != bmp) up.recycle();
		return id[0];
	}

	//resIdから。old があればその texID だけ差し替えて返す
	private mTexture loadRes(int resId, int w, int h, mTexture old, boolean fR) {
		Bitmap bmp = loadImage(resId);
		int id = makeTexture(bmp, fR);
		if(w <= 0) {
			w = bmp.getWidth();
			h = bmp.getHeight();
		}
		bmp.recycle();
		if(old == null) old = new mTexture(id, w, h);
		else old.texID = id;
		old.resID = resId;
		// xsiModel finds a model's textures by this name.
		if(fR) old.filename = mRes.getResourceEntryName(resId);
		return old;
	}

	public mTexture loadTexture(Bitmap bmp) {
		return new mTexture(makeTexture(bmp, false), bmp.getWidth(), bmp.getHeight());
	}
	//w, h: 論理サイズ
	public mTexture loadTexture2(Bitmap bmp, int w, int h) {
		return new mTexture(makeTexture(bmp, false), w, h);
	}
	public mTexture loadTextureR(Bitmap bmp) {
		return new mTexture(makeTexture(bmp, true), bmp.getWidth(), bmp.getHeight());
	}
	public mTexture loadTexture(int resId, mTexture old) {
		return loadRes(resId, 0, 0, old, false);
	}
	public mTexture loadTexture2(int resId, int w, int h) {
		return loadRes(resId, w, h, null, false);
	}
	public mTexture loadTexture2(int resId, int w, int h, mTexture old) {
		return loadRes(resId, w, h, old, false);
	}
	public mTexture loadTextureR(int resId) {
		return loadRes(resId, 0, 0, null, true);
	}
	public mTexture loadTextureR(int resId, mTexture old) {
		return loadRes(resId, 0, 0, old, true);
	}
	public mTexture loadTexture2R(int resId, int w, int h, mTexture old) {
		return loadRes(resId, w, h, old, true);
	}

	//raw テキスト(UTF-8)。各行の後に "\n"
	public String loadText(int rawId) {
		StringBuilder buf = new StringBuilder();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(mRes.openRawResource(rawId), "UTF-8"));
			String line;
			while((line = br.readLine()) != null) buf.append(line).append("\n");
			br.close();
		} catch(IOException e) {
		}
		return buf.toString();
	}
}
