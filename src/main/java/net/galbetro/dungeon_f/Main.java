package net.galbetro.dungeon_f;

import android.content.Context;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.Logo;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;

//=====================================================================
//	Public Functions
//---------------------------------------------------------------------
//	public Main(Context context, AttributeSet attrs)		コンストラクタ
//	public void init()
//	public void init3D()									3Dデータ初期化
//	public void resume3D()
//	public void end3D()										3Dデータ終了処理
//	public void EndFunc()									終了処理
//	public void setKeys()									キー設定族初期化
//	public void loadScene()									ゲームシーン大外移動処理
//=====================================================================

public class Main extends myGLView
{
	private mTexture whiteTexture,blackTexture;

	public Main(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		DEBUG_MODE = false;			//デバッグ時にはtrue(from myGLView)
		fMultiTouch = false;		//マルチタッチ可能の場合にはON
		sApp_name				= mRes.getString(R.string.app_name);
		sReturn_title			= mRes.getString(R.string.return_title);
		sFinish_string			= mRes.getString(R.string.finish_string);
		iconID					= R.drawable.icon;
		DEFAULT_SCREEN_WIDTH = 240;
		DEFAULT_SCREEN_HEIGHT = 360;
		FRAME_MILS0 = 33;
	}

	public void init()
	{
		initDialog();
		// The logo scene comes first.
		scene = new Logo(this, 0, 0);
		gMode	= 11;
	}

	// --- 3D data (b) ------------
	public void init3D()
	{
		mTexture	tex;
		
		Dungeon.app.idata.init3D();

		// Reuse the existing texture objects when resuming, only swapping their IDs.
		tex = loadTexture2(loadImage(R.drawable.menu0), 48, 64);
		if(Dungeon.app.imgWindow == null)Dungeon.app.imgWindow = tex;
		else {Dungeon.app.imgWindow.texID = tex.texID;}

		tex = loadTexture2(loadImage(R.drawable.menu0), 48, 64);
		if(Dungeon.app.imgWindow2 == null)Dungeon.app.imgWindow2 = tex;
		else {Dungeon.app.imgWindow2.texID = tex.texID;}

		tex = loadTexture2(loadImage(R.drawable.dialog), 48, 64);
		if(imgWindow == null)imgWindow = tex;
		else {imgWindow.texID = tex.texID;}

		tex = loadTexture(loadImage(R.drawable.button_org));
		if(imgButton == null)imgButton = tex;
		else {imgButton.texID = tex.texID;}
	}

	public void resume3D()
	{
		init3D();
	}

	public void end3D()
	{
		// Every texture created in init3D is released here; keep the two lists in step.
		if(gl == null)return;
		Dungeon.app.imgWindow.delete(gl);
		Dungeon.app.imgWindow2.delete(gl);
		imgWindow.delete(gl);
		imgButton.delete(gl);
		Dungeon.app.idata.end3D();
	}
	// --- 3D data (e) ------------

	public	void setKeys()
	{
	}

	/**
	 * Switches to the scene whose number the current scene's EndFunc returns. A number with no
	 * case here leaves scene null.
	 */
	public void loadScene()
	{
		closeDialog();
		if(scene.textField != null)scene.textField.dealloc();//for CView.
		if(scene.textParts != null)scene.textParts.dealloc();//for CView.
		// EndFunc must run before scene is cleared, because its return value picks the next scene.
		gMode = scene.EndFunc();//If you want to terminate immediately,calls it here.
		scene = null;
		MM.removeAllPhrase();
		System.gc();
		// fTitle overrides whatever EndFunc returned and is then reset, so the jump to the title
		// happens once.
		if(fTitle){gMode=0;fTitle=false;}
		// Modes 4 and 7 both open Edit, and modes 5 and 6 both open Viewer.
		switch(gMode)
		{
			case 0:
				scene = new Title(this);
				break;
			case 1:
				scene = new Story(this);
				break;
			case 2:
				scene = new SelChara(this);
				break;
			case 3:
				scene = new MainMenu(this);
				break;
			case 4:			//編集画面
			case 7:
				scene = new Edit(this);
				break;
			case 5:
			case 6:
				scene = new Viewer(this);
				break;
			case 8:
				scene = new Ending(this);
				break;
		}
	}

	public void EndFunc()
	{
		//Here is the trash box.As a rule, move up to loadscene().
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		super.onSurfaceCreated(gl, config);
	}
}
