/*
 * Runs the main-menu scene. The constructor resets shared game data, calls init3D to load textures
 * and 3D models, then builds the area hit boxes, menu buttons and status panels. After that,
 * main() runs once per frame as a state machine keyed on the inherited gMode plus the local
 * sub-state mode. paint() and drawTextCanvas() render from the same two values. Choices made in
 * sub-views come back through Dungeon.app.menuStatus. Leaving the scene is signalled by setting
 * fEndThread, after which EndFunc loads the chosen map data and returns a code selected by gMode.
 * resume3D re-runs init3D to rebuild GL resources, and end3D releases them.
 */
package net.galbetro.dungeon_f;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.dungeon_f.util.HttpUtil;
import net.galbetro.mylib.CButton;
import net.galbetro.mylib.Camera;
import net.galbetro.mylib.Meter;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.Utility;
import net.galbetro.mylib.Window;
import net.galbetro.mylib.hzlib.CView;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;
import net.galbetro.mylib.showString;
import net.galbetro.mylib.xsi.xsiCharacter;
import net.galbetro.mylib.xsi.xsiModel;

/**
 * Extends Scene, from which gMode, fEndThread, fInitDone, textField, textParts, gl and the screen
 * constants are inherited, since none of them is declared here.
 */
public class MainMenu extends Scene
{
	//constant
	static public final int AREA_LENGTH = 12;
	/**
	 * Six info-menu buttons drawn along the bottom edge; the index of each one is mapped to a
	 * gMode in state 1.
	 */
	static public final int MENU_LENGTH = 6;
	static public final int MOVE = 5;
	/**
	 * Used in paint as the imgMap index for the first map layer, so it selects imgMap[0].
	 */
	static public final int MAP_OFF_X = 0;
	/**
	 * Only slots 0 to 2 receive textures. init3D sets slots 3 to 8 to null on every call, and
	 * end3D skips the null slots.
	 */
	private final mTexture imgMap[] = new mTexture[9];
	private final mTexture imgSky[] = new mTexture[2];
	mTexture imgText;
	private final mTexture imgBar[] = new mTexture[2];
	/**
	 * Horizontal scroll offset of the sky texture. paint advances it by 0.08 on each frame and
	 * wraps it at twice the screen width.
	 */
	float anim0;
	/**
	 * Sub-state within the current gMode. State 1 resets it to 0 after a tap so that each target
	 * state starts from its first step.
	 */
	int mode;
	
	//variable
	Camera camera;
	/**
	 * Camera used only during the grade-up effect (gMode 200); main copies the pose of the
	 * Camera_Root node into it on each frame.
	 */
	Camera camera_m;
	showString strings;
	dialogVC dialogView;
	Window windowDialog;
	
	/**
	 * Invisible hit boxes for the map areas. Indices 0 to 6 belong to the first map and indices 7
	 * to 11 to the extra map.
	 */
	CButton sArea[] = new CButton[AREA_LENGTH];
	CButton bMenu[] = new CButton[MENU_LENGTH];
	/**
	 * Set during a tap in state 1 to record which area and which menu button were hit. EndFunc
	 * reads fArea later to choose the map to load.
	 */
	boolean fArea[] = new boolean[AREA_LENGTH];
	boolean fMenu[] = new boolean[MENU_LENGTH];	
	/**
	 * Map scroll distance kept in two units. Index 0 is in virtual screen units and offsets the 2D
	 * map images. Index 1 is the same distance scaled to real pixels and shifts the GL viewport of
	 * the 3D layer.
	 */
	float param_area_move[] = new float[2];

	/**
	 * Models 0 and 1 are the animated menu backgrounds, model 2 is the grade-up effect and model 3
	 * is its looping parts. Each chara entry drives the model with the same index.
	 */
	xsiModel model[] = new xsiModel[4];
	xsiCharacter chara[] = new xsiCharacter[4];
	
	/**
	 * Item being graded up. gMode 8 copies it from gparam0; paint uses it to pick the item image,
	 * and main uses it to increment GradeUp when the effect ends.
	 */
	int itemID;
	UseItem useitem;
	int nowSE;
	Sprite s3d;
	mTexture texM;
	int nowTex;
	
	Sprite bil;
	mTexture texP;
	
	/**
	 * Holds the timestamp taken at the end of main() and is turned into the elapsed milliseconds
	 * at the start of the next call.
	 */
	private double ftime;
	double msqr_time;
	
	int curx;
	int prevx;
	int cury;
	int prevy;
	String message;
	boolean fExtraStage;
	Sprite iconSTT;
	
	
	/**
	 * Shared texture set for models 0 and 1.
	 */
	mTexture tex_msqr[] = new mTexture[2];
	/**
	 * Textures for the grade-up effect. Slot 0 temporarily takes the item image's texID during the
	 * effect, and slots 6 and 7 are handed to model 3.
	 */
	mTexture tex_eff[] = new mTexture[8];
	mTexture tex_item = null;
	/**
	 * Original texID of tex_eff[0]. It is saved in paint state 201 and restored when the effect is
	 * dismissed.
	 */
	int texItem_bk = 0;
	double makai_time;
	/**
	 * Cycles from 0 to 640 ms. drawTextCanvas uses it to choose one of four area-hint strings per
	 * 160 ms band.
	 */
	double flash_time;
	/**
	 * Two phase counters for the looping effect parts, started 15 frames apart.
	 */
	int eff_frame[] = new int[2];
	
	/**
	 * The result0 and result1 child nodes of model 2. They are hidden when an effect starts.
	 */
	xsiModel model_result[] = new xsiModel[2];
	xsiModel mCamera;
	
	//Variable
	Meter HP;
	Meter MP;
	
	Window windowP;
	Window windowP2;

	private mTexture imgCursor2;
	private mTexture imgIcon;
	
	/**
	 * Milliseconds spent waiting on the current download; passing 10000 aborts it.
	 */
	double FT_timeout;
	HttpUtil httpUtilP;
	HttpUtil httpUtilM;
	
	/**
	 * Index of the last menu button hit in a tap; the buttons are not exclusive, so the highest
	 * index wins.
	 */
	int nowMenu;
    
    //前のシーンから渡された結果(コンストラクタでgparam0がクリアされる前の値)
    int fClear = Dungeon.app.gparam0;
	
    /*------------------------------------
     * Constructor
     *------------------------------------*/
	public MainMenu(myGLView _owner)
	{
		super(_owner);
		
		//Variable Init
		Dungeon.app.gparam0 = 0;
		
		//G-Data Init
		if (Dungeon.app.GID[2] > 0)
		{
			// Any positive value in these GID slots is normalised to exactly 1. Slots 2, 3 and 6
			// also set adata flags 13, 14 and 15, and slot 7 sets no flag.
			Dungeon.app.GID[2] = 1;
			Dungeon.app.adata[13] = 1;
		}
		if (Dungeon.app.GID[3] > 0)
		{
			Dungeon.app.GID[3] = 1;
			Dungeon.app.adata[14] = 1;
		}
		if (Dungeon.app.GID[6] > 0)
		{
			Dungeon.app.GID[6] = 1;
			Dungeon.app.adata[15] = 1;
		}
		if (Dungeon.app.GID[7] > 0)
		{
			Dungeon.app.GID[7] = 1;
		}
		
		// Must run first, because the text object, the menu buttons, the bars and the hit boxes
		// below all take textures that init3D loads.
		init3D();
		
		// Fixed overview camera at height 79 and depth 147 (8*10-1 and 7*21). paint binds it when
		// drawing the map models.
		camera = new Camera(0, 8*10-1, 7*21);
		camera.cam_angle = 24.0f;
		
		camera_m = new Camera(0, 0, 0);
		
		//バインドするカメラもセット
		owner.g3d.cam = camera;
		
		//初期化
		param_area_move[0] = 0.0f;
		param_area_move[1] = 0.0f;
		
		//文字表示用のobject作成
		strings = new showString(imgText, 7, 13, 16, 16);
		// Sets up the text area that textField uses for result and purchase messages; windowDialog
		// below frames it whenever textField is visible.
		initTextArea(20, DEFAULT_SCREEN_WIDTH/4+5, 200, DEFAULT_SCREEN_WIDTH/2, (int)CView.CTEXT_FONT_SIZE_S);
			
		windowDialog = new Window(Dungeon.app.imgWindow2, 200, DEFAULT_SCREEN_WIDTH/2, 20, DEFAULT_SCREEN_WIDTH/4);	
		s3d = new Sprite(null,85,85);
		s3d.setPosition(62, 60);		
		
		//prepare buildboard
		texM = null;
		nowTex = -1;
		//prepare player
		bil = new Sprite(null, 60, 60, 1 ,1);
		// init3D has already filled texP through setPlayerTex, but at that point bil did not exist
		// yet. Deleting the texture and reloading it now lets setPlayerTex attach the texture to
		// the new sprite.
		if (texP != null)
			texP.delete(gl);
		texP = null;
		setPlayerTex();
		bil.setPosition(5, 255);
		
		//ICON
		curx = 134;
		prevx = 134;
		cury = 143;
		prevy = 143;
		
		//uiObject
		useitem = new UseItem(Dungeon.app);
		
		//old pointer save
		mTexture _bk;
		_bk = Dungeon.app.imgWindow;
		
		message = null;
		
		//情報メニュー
		for (int i = 0; i < 6; i++)
		{
			// Each button shows one cell of imgCursor2, a 4x2 sheet of 40x40 cells chosen by
			// setFrames. The buttons sit 40 apart, so button 5 is at x = 220, 20 units above the
			// bottom edge.
			bMenu[i] = new CButton(imgCursor2, 40.0f, 40.0f, 4, 2);

			if (i == 0)
				bMenu[i].setFrames(0, 0);
			if (i == 1)
				bMenu[i].setFrames(7, 7);
			if (i == 2)
				bMenu[i].setFrames(6, 6);
			if (i == 3)
				bMenu[i].setFrames(5, 5);
			if (i == 4)
				bMenu[i].setFrames(1, 1);
			if (i == 5)
				bMenu[i].setFrames(2, 2);
			
			bMenu[i].setPosition(20+40*i, DEFAULT_SCREEN_HEIGHT-20);			
		}
		
		// A 4x2 sheet of 14x14 status icons; paintP uses frames 0 to 3.
		iconSTT = new Sprite(imgIcon, 14, 14, 4, 2);
		HP = new Meter(imgBar[0], 68, 274,65,5,0xff000000);
		MP = new Meter(imgBar[1], 68, 295,65,5,0xff000000);
		
		//パラメータ
		windowP = new Window(Dungeon.app.imgWindow2, 144, 80, 0, 240);
		windowP2 = new Window(Dungeon.app.imgWindow2, 96, 80, 144, 240);
		
		//選択フラグの初期化
		for (int i = 0; i < AREA_LENGTH; i++)
			fArea[i] = false;
		for (int i = 0; i < MENU_LENGTH; i++)
			fMenu[i] = false;
		
		//エリアのタッチ判定用ボタン(透明)
		for (int i = 0; i < AREA_LENGTH; i++)
		{
			// All hit boxes take their size from the imgMap[2] texture and have alpha 0, so they
			// are drawn yet stay invisible.
			sArea[i] = new CButton(imgMap[2], imgMap[2].width, imgMap[2].height, 1, 1);
			sArea[i].setColor(255, 255, 255, 0);
		}
		
		sArea[0].setPosition(48, 185);
		sArea[1].setPosition(204,127);
		sArea[2].setPosition(96, 82);
		sArea[3].setPosition(209, 54);
		sArea[4].setPosition(135, 112);
		sArea[5].setPosition(120, 210);
		sArea[6].setPosition(78, 133);
		
		// Positions for the extra-map areas 7 to 11. These are tested only while fExtraStage is
		// true.
		sArea[7].setPosition(70, 50);
		sArea[8].setPosition(82, 163);
		sArea[9].setPosition(127, 85);
		sArea[10].setPosition(196, 189);
		sArea[11].setPosition(201, 109);
		
		// State 0 waits for the fade-in that startEffect below begins.
		gMode = 0;
		
		mode = 0;
		anim0 = 0.0f;
		ftime = Utility.GETTIMEMS();
		msqr_time = 0.0f;
		makai_time = 0.0f;
		flash_time = 0.0f;
		fExtraStage = false;
		
		initCommands();
		initSound();
		
        //local save
		Dungeon.app.pdata[20] = 0;
		// The same pair of steps as the save menu: zero pdata[20], then write save slot 0.
		Dungeon.app.saveGameData(0);

		// Stays hidden until the fade-in ends; state 0 of main then makes it visible.
		textParts.setVisible(false);
		
		//effect start
		owner.startEffect(0,1);
		
		//DEBUG用にステータスを99に
		if (myGLView.DEBUG_MODE)
		{
			// Sets both maxima and both current values to 99 so that the bars read full, and also
			// sets pdata 4 to 6.
			Dungeon.app.pdata[0] = 99;
			Dungeon.app.pdata[1] = 99;
			Dungeon.app.pdata[2] = Dungeon.app.pdata[0];
			Dungeon.app.pdata[3] = Dungeon.app.pdata[1];
			Dungeon.app.pdata[4] = 99;
			Dungeon.app.pdata[5] = 99;
			Dungeon.app.pdata[6] = 99;
		}
	}
	/**
	 * Loads every texture and model. The first time, each slot takes the new object. On later
	 * calls (from resume3D), only the texID is copied into the existing object, so sprites,
	 * buttons and models that hold that object show the new texture without being rebuilt.
	 */
	@Override
	public boolean init3D()
	{
		//texture
		imgText = owner.loadTexture(R.drawable.string, imgText);

		//texture
		mTexture _img = owner.loadTexture2(owner.loadImage(R.drawable.main_map), DEFAULT_SCREEN_WIDTH*2, DEFAULT_SCREEN_WIDTH);
		if (imgMap[0] == null)
			imgMap[0] = _img;
		else
			imgMap[0].texID = _img.texID;
		
		_img = owner.loadTexture(owner.loadImage(R.drawable.mmenu_bg1));
		if (imgMap[1] == null)
			imgMap[1] = _img;
		else
			imgMap[1].texID = _img.texID;
		
		_img = owner.loadTexture(owner.loadImage(R.drawable.temp));
		if (imgMap[2] == null)
			imgMap[2] = _img;
		else
			imgMap[2].texID = _img.texID;
		
		// Cleared on every call, so these slots never hold textures.
		imgMap[3] = null;
		imgMap[4] = null;
		imgMap[5] = null;
		imgMap[6] = null;
		imgMap[7] = null;
		imgMap[8] = null;
		
		_img = owner.loadTexture(owner.loadImage(R.drawable.bar_hp));
		if (imgBar[0] == null)
			imgBar[0] = _img;
		else
			imgBar[0].texID = _img.texID;
		
		_img = owner.loadTexture(owner.loadImage(R.drawable.bar_mp));
		if (imgBar[1] == null)
			imgBar[1] = _img;
		else
			imgBar[1].texID = _img.texID;
		
		_img = owner.loadTexture(owner.loadImage(R.drawable.mmenu_bg));
		if (imgSky[0] == null)
			imgSky[0] = _img;
		else
			imgSky[0].texID = _img.texID;
		
		imgSky[1] = null;
		
		_img = owner.loadTextureR(R.drawable.mmenu_bgeff0);
		if (tex_msqr[0] == null)
			tex_msqr[0] = _img;
		else
			tex_msqr[0].texID = _img.texID;
		
		_img = owner.loadTextureR(R.drawable.mmenu_bg3);
		if (tex_msqr[1] == null)
			tex_msqr[1] = _img;
		else
			tex_msqr[1].texID = _img.texID;
		
		//rewardEffactパーツセット
		mTexture trg = owner.loadTextureR(R.drawable.items);
		if (tex_eff[0] == null)
			tex_eff[0] = trg;
		else
			tex_eff[0].texID = trg.texID;
		
		trg = owner.loadTextureR(R.drawable.eff_parts0);
		if (tex_eff[1] == null)
			tex_eff[1] = trg;
		else
			tex_eff[1].texID = trg.texID;
		trg = owner.loadTextureR(R.drawable.eff_parts1);
		if (tex_eff[2] == null)
			tex_eff[2] = trg;
		else
			tex_eff[2].texID = trg.texID;
		trg = owner.loadTextureR(R.drawable.eff_parts2);
		if (tex_eff[3] == null)
			tex_eff[3] = trg;
		else
			tex_eff[3].texID = trg.texID;
		
		//GRADE UP Result
		trg = owner.loadTextureR(R.drawable.result0);
		if (tex_eff[4] == null)
			tex_eff[4] = trg;
		else
			tex_eff[4].texID = trg.texID;
		trg = owner.loadTextureR(R.drawable.result1);
		if (tex_eff[5] == null)
			tex_eff[5] = trg;
		else
			tex_eff[5].texID = trg.texID;
		
		//ROOP
		trg = owner.loadTextureR(R.drawable.eff_parts3);
		if (tex_eff[6] == null)
			tex_eff[6] = trg;
		else
			tex_eff[6].texID = trg.texID;
		
		trg = owner.loadTextureR(R.drawable.eff_parts4);
		if (tex_eff[7] == null)
			tex_eff[7] = trg;
		else
			tex_eff[7].texID = trg.texID;
		
		//model
		if (model[0] == null)
			model[0] = new xsiModel(owner.app, owner.g3d, R.raw.main_menu_pos, "txsi", tex_msqr, 2);
		else
			model[0].create_glObject(owner.g3d, model[0]);
		
		// Models are constructed once; later calls only recreate their GL objects from the
		// existing model data.
		if (model[1] == null)
			model[1] = new xsiModel(owner.app, owner.g3d, R.raw.main_menu_makai, "txsi", tex_msqr, 2);
		else
			model[1].create_glObject(owner.g3d, model[1]);
		
		//rewardEffactパーツ
		if (model[2] == null)
			model[2] = new xsiModel(owner.app, owner.g3d, R.raw.enhance_effect7, "txsi", tex_eff, 6);
		else
			model[2].create_glObject(owner.g3d, model[2]);
		
		//ループ用パーツのテクスチャ(tex_eff[6],[7])
		mTexture ttmp[] = new mTexture[2];
		// Copies slots 6 and 7 into a new two-element array so that model 3 sees its textures at
		// indices 0 and 1.
		System.arraycopy(tex_eff, 6, ttmp, 0, 2);
		if (model[3] == null)
			model[3] = new xsiModel(owner.app, owner.g3d, R.raw.enhance_effect_roop_parts, "txsi", ttmp, 2);
		else
			model[3].create_glObject(owner.g3d, model[3]);
		
		//character
		if (chara[0] == null)
			chara[0] = new xsiCharacter(model[0], 0, null, null);
		if (chara[1] == null)
			chara[1] = new xsiCharacter(model[1], 0, null, null);
		if (chara[2] == null)
			chara[2] = new xsiCharacter(model[2], 0, null, null);
		if (chara[3] == null)
			chara[3] = new xsiCharacter(model[3], 0, null, null);
		
		// Set on every call, including for characters kept from an earlier call.
		chara[0].fCalcMatrix = true;
		chara[1].fCalcMatrix = true;
		chara[2].fCalcMatrix = true;
		chara[3].fCalcMatrix = true;

		
		//Result部分オブジェクトの取得
		model_result[0] = model[2].seekChild("MDL-eff_c"+".result0", model[2]);
		model_result[1] = model[2].seekChild("MDL-eff_c"+".result1", model[2]);
		
		//Camera_Rootの取得
		mCamera = model[2].seekChild("MDL-enhance_effect7"+".Camera_Root", model[2]);
		
		//ループエフェクトのフレーム
		eff_frame[0] = 0;
		// Starting the second counter at 15 keeps the two loop passes out of phase.
		eff_frame[1] = 15;
		
		//icon
		imgCursor2 = owner.loadTexture2(R.drawable.icon_mmenu, 160, 80, imgCursor2);
		imgIcon =  owner.loadTexture(R.drawable.icon_stt, imgIcon);

		//prepare player
		setPlayerTex();
		
		// Lets end3D release the resources; end3D clears this flag again so that a repeated end3D
		// does nothing.
		fInitDone = true;
		return true;
	}
	@Override
	public void resume3D()
	{
		// Rebuilds all GL resources after the context returns, reusing the existing objects as
		// described in init3D.
		init3D();
	}
	@Override
	public void end3D()
	{
		// Returns at once unless init3D has completed since the last release.
		if (fInitDone == false)
			return;
		
		fInitDone = false;
		
		if (texP != null)
			texP.delete(owner.gl);
		texP = null;

		if (texM != null)
			texM.delete(owner.gl);
		
		for (int i = 0; i < 2; i++)
		{
			if (imgBar[i] != null)
				imgBar[i].delete(owner.gl);
			if (imgSky[i] != null)
				imgSky[i].delete(owner.gl);
		}
		for (int i = 0; i < imgMap.length; i++)
		{
			if (imgMap[i] != null)
				imgMap[i].delete(owner.gl);
		}
		if (imgText != null)
			imgText.delete(owner.gl);
		if (imgCursor2 != null)
			imgCursor2.delete(owner.gl);
		if (imgIcon != null)
			imgIcon.delete(owner.gl);
		//model
		for (int i = 0; i < 4; i++)
		{
			if (model[i] != null)
				model[i].delete_glObject(owner.g3d, model[i]);
			
			// tex_msqr has only two entries, so it is freed within the model loop for i < 2 only.
			if (i < 2)
			{
				if (tex_msqr[i] != null)
					tex_msqr[i].delete(owner.gl);
			}
		}	
		//rewardEffectの解放
		for (int i = 0; i < 8; i++)
		{
			if (tex_eff[i] != null)
				tex_eff[i].delete(owner.gl);
		}
		// Set only while the grade-up item image is loaded, between paint state 201 and the tap
		// that dismisses the effect.
		if (tex_item != null)
			tex_item.delete(owner.gl);
	}
	/*------------------------------------
	 * sound
	 *------------------------------------*/
    @Override
    public void initSound()
    {
    	// The slot numbers registered here are the ones played later: 3 when an item is used, 2
    	// after a purchase, 4 to 7 at fixed frames of the grade-up effect, and 1 after saving,
    	// downloading or receiving a reward.
    	owner.MM.setBGM(R.raw.main, 0);
    	owner.MM.setSE(owner.app, R.raw.decide, 0);
    	owner.MM.setSE(owner.app, R.raw.start, 1);
    	owner.MM.setSE(owner.app, R.raw.coin, 2);
    	owner.MM.setSE(owner.app, R.raw.item, 3);
    	//rewardEffect
    	owner.MM.setSE(owner.app, R.raw.eff0, 4);
    	owner.MM.setSE(owner.app, R.raw.eff1, 5);
    	owner.MM.setSE(owner.app, R.raw.eff2, 6);
    	owner.MM.setSE(owner.app, R.raw.eff3, 7);
    	owner.MM.setSE(owner.app, R.raw.set, 14);
    	
    	nowSE = 0;
    	owner.MM.playBGM(0,true);
    }
    /*------------------------------------
	 * main procedure
	 *------------------------------------*/
    @Override
    public void main()
    {
    	// A negative gMode stops all per-frame work, including animation.
    	if (gMode < 0)
			return;
    	
    	// Turns the timestamp from the end of the previous call into elapsed time. For example,
    	// 5000 then 5030 gives 30 ms. Clamping at 100 ms keeps a stall from jumping the timers
    	// forward.
    	ftime = Utility.GETTIMEMS() - ftime;
		if (ftime > 100)
			ftime = 100;
		
		msqr_time += ftime;
		makai_time += ftime;
		flash_time += ftime;
		if (flash_time > 640)
			flash_time = 0.0f;
		
		//Charcter実行
		for (int i = 0; i < 2; i++)
			chara[i].exec(null);
		
		// Background model 0 advances 2 frames every 60 ms and wraps to the start frame once it
		// passes eFrame-2.
		if (msqr_time > (60.0))
		{
			chara[0].frame+=2;
			if (chara[0].frame > chara[0].model.scene.eFrame-2)
				chara[0].frame = chara[0].model.scene.sFrame;
			msqr_time = 0.0;
		}
		
		// The post-increment compares the old frame, so model 1 advances one frame per call and
		// wraps after its frame exceeds eFrame-1.
		if (chara[1].frame++ > chara[1].model.scene.eFrame-1)
			chara[1].frame = chara[1].model.scene.sFrame;
		
		makai_time = 0.0;
		
		// After effect frame 141, eff_frame[0] cycles 0 to 59, and eff_frame[1] counts up to 89
		// and then restarts at 30. paint draws model 3 from each counter in a different range, so
		// two passes of the loop overlap.
		if (chara[2].frame >= 141)
		{
			eff_frame[0] += 1;
			eff_frame[1] += 1;
			
			if (eff_frame[0] >= 60)
			{
				eff_frame[0] = 0;
			}
			if (eff_frame[1] >= 90)
			{
				eff_frame[1] = 15*2;
			}
		}
		
		
		//排他処理、同期
		if (fEndThread == true)
			return;
		
		//状態に応じた処理
		switch(gMode)
		{
		// Waits for the fade-in to finish. If the previous scene left a result in fClear, the
		// matching message is shown and state 90 waits for a touch; otherwise the map becomes
		// interactive. endEffect runs in both cases.
		case 0:
			//フェードイン終了待ち
			if (owner.fEffect_End == true)
			{			
				textParts.setVisible(true);
				
				if (fClear != 0)
				{
					//内容表示
					textField.update(1000);
					textField.clr();
					
					switch (fClear)
					{
					// Result 1 shows its message only when fBuy is set; otherwise the field stays
					// empty but still goes to state 90.
					case 1:
						if (Dungeon.app.fBuy == true)
							textField.add(owner.mRes.getString(R.string.can_make_dungeon));
						break;
					case 2:
						textField.add(owner.mRes.getString(R.string.monster_get));
						break;
					case 3:
						textField.add(owner.mRes.getString(R.string.floor_add));
						break;
					case 4:
						textField.add(owner.mRes.getString(R.string.all_clear));
						break;
					case 100:
						textField.update(1000);
						textField.clr();
						textField.add(owner.mRes.getString(R.string.rewards_for_you));		
						break;
					default:
					break;
					}
					textField.setVisible(true);
					textField.update(200);
					// Cleared so that the result message appears only once.
					fClear = 0;
					gMode = 90;
				}
				else
					gMode = 1;
					
				owner.endEffect();
			}
			break;
		// Final fade after choosing to return to the title; when the fade ends, the scene ends.
		case 99:
			if (owner.fEffect_End == true)
				//終了合図
				fEndThread = true;
			break;
		// Idle map state; it handles scrolling between the maps and taps on areas and menu
		// buttons.
		case 1:
			prevx = curx;
			prevy = cury;
			
			// Returns right after starting a scroll, so the same input is not also handled as a
			// tap in this frame.
			if((owner.TouchID == 6) && (Dungeon.app.adata[113] > 0) && fExtraStage == false)
			{
				fExtraStage = true;
				//move extra stage
				gMode = 20;
				return;
			}
			else if((owner.TouchID == 5) && (fExtraStage == true))
			{
				//move prev world
				fExtraStage = false;
				gMode = 21;
				return;
			}
			
			// The hit tests run only when TouchID is 0; all flags are cleared first so that none
			// remain from an earlier tap.
			if (owner.TouchID == 0)
			{
				//初期化
				for (int i = 0; i < AREA_LENGTH; i++)
					fArea[i] = false;
				for (int i = 0; i < MENU_LENGTH; i++)
					fMenu[i] = false;
				
				//画面考慮済タッチ座標とぶつかり判定
				if (fExtraStage == false)
				{
					// The else-if chain sets at most one area flag per tap. Area 1 also requires a
					// nonzero GID[7]; without it a message is shown and state 90 waits for a
					// touch.
					if (Utility.checkInBound(owner.touch_x, owner.touch_y, sArea[0].getRect(4)))
						fArea[0] = true;
					else if (Utility.checkInBound(owner.touch_x, owner.touch_y, sArea[1].getRect(4)))
					{
						//buy check
						if (Dungeon.app.GID[7] == 0)
						{
							textField.update(1000);
							textField.clr();
							textField.add(owner.mRes.getString(R.string.please_buy_fullversion));
							textField.setVisible(true);
							textField.update(200);
							gMode = 90;
							return;
						}
						fArea[1] = true;
					}
					else if (Utility.checkInBound(owner.touch_x, owner.touch_y, sArea[2].getRect(4)))
						fArea[2] = true;
					else if (Utility.checkInBound(owner.touch_x, owner.touch_y, sArea[3].getRect(4)))
						fArea[3] = true;
					else if (Utility.checkInBound(owner.touch_x, owner.touch_y, sArea[4].getRect(4)))
						fArea[4] = true;
					else if (Utility.checkInBound(owner.touch_x, owner.touch_y, sArea[5].getRect(4)))
						fArea[5] = true;
					else if (Utility.checkInBound(owner.touch_x, owner.touch_y, sArea[6].getRect(4)))
						fArea[6] = true;
				}
				else
				{
					//buy check
					if (Dungeon.app.GID[7] > 0)
					{
						// Extra areas are hit-tested only when GID[7] is positive, so without it a
						// tap on the extra map selects no area.
						if (Utility.checkInBound(owner.touch_x, owner.touch_y, sArea[7].getRect(4)))
							fArea[7] = true;
						else if (Utility.checkInBound(owner.touch_x, owner.touch_y, sArea[8].getRect(4)))
							fArea[8] = true;
						else if (Utility.checkInBound(owner.touch_x, owner.touch_y, sArea[9].getRect(4)))
							fArea[9] = true;
						else if (Utility.checkInBound(owner.touch_x, owner.touch_y, sArea[10].getRect(4)))
							fArea[10] = true;
						else if (Utility.checkInBound(owner.touch_x, owner.touch_y, sArea[11].getRect(4)))
							fArea[11] = true;
					}
				}
				//メニュー
				for (int i = 0; i < MENU_LENGTH; i++)
				{
					// Every button under the touch point is flagged, and nowMenu keeps the highest
					// such index.
					if (bMenu[i].check(owner.touch_x, owner.touch_y) == true)
					{
						fMenu[i] = true;
						nowMenu = i;
					}
				}
				
				//メッセージを表示
				if (message != null)
				{
					// A pending message is shown once on the next tap and then dropped.
					owner.createDialog(message, "OK", null);
					message = null;
				}
				// Dialog ids by area: area 0 uses 1, area 6 uses 2, area 2 uses 3, area 3 uses 4,
				// and area 4 uses 5 (only when adata[110] is nonzero, going to state 11). Extra
				// areas use their own index 7 to 11 as the id.
				if(fArea[0] == true)
				{
					initDialog(1);
					gMode = 10;
				}
				else if(fArea[6] == true)
				{
					initDialog(2);
					gMode = 10;
				}
				else if(fArea[2] == true)
				{
					initDialog(3);
					gMode = 10;
				}
				else if(fArea[3] == true)
				{
					initDialog(4);
					gMode = 10;
				}
				else if(fArea[4] == true && Dungeon.app.adata[110] != 0)
				{
					initDialog(5);
					gMode = 11;
				}
				else
				{						
					//エクストラエリア
					for (int i = 7; i < AREA_LENGTH; i++)
					{
						if (fArea[i] == true)
						{
							initDialog(i);
							gMode = 10;
							break;
						}
					}
				}
				// These assignments come after the dialog branch, so they override it. Menu flags
				// are checked last, so a hit menu button takes priority over any area.
				if (fArea[1] == true)
				{
					gMode = 9;
				}
				if (fArea[5] == true)
				{
					gMode = 8;
				}
				
				// Button to state: 0 goes to 5, 1 to 50, 2 to 6, 3 to 30, 4 to 4 and 5 to 12.
				if (fMenu[0] == true)
				{
					gMode = 5;
				}
				if (fMenu[1] == true)
				{
					//アイテム使用
					gMode = 50;
				}
				if (fMenu[2] == true)
				{
					gMode = 6;
				}
				if (fMenu[3] == true)
				{
					//ダウンロード
					gMode = 30;
				}
				if (fMenu[4] == true)
				{
					//セーブ
					gMode = 4;
				}
				if (fMenu[5] == true)
				{
					//タイトルへ戻る
					gMode = 12;
				}
				mode = 0;
			}
			break;
		case 2:
			if (owner.TouchID == 0)
				gMode = 1;
			break;
		// Scrolls 20 virtual units per frame, with the pixel value scaled to match. On the step
		// that passes the screen width, both values are snapped to exactly one full width.
		case 20:
			//エクストラエリアへスクロール
			param_area_move[0] += 20.0f;
			param_area_move[1] += SCALE_X(20.0f);
			if (param_area_move[0] > DEFAULT_SCREEN_WIDTH)
			{
				param_area_move[0] = DEFAULT_SCREEN_WIDTH;
				param_area_move[1] = myGLView.NOW_SCREEN_WIDTH;
				gMode = 1;
			}
			break;
		case 21:
			//元のエリアへスクロール
			param_area_move[0] -= 20.0f;
			param_area_move[1] -= SCALE_X(20.0f);
			// Same as state 20 in reverse; both values are snapped to 0 and control returns to the
			// map.
			if (param_area_move[0] < 0.0f)
			{
				param_area_move[0] = 0.0f;
				param_area_move[1] = 0.0f;
				gMode = 1;
			}
			break;
		// Dungeon list opened by state 9. A status above 99 carries the dungeon index plus 100, so
		// 102 stores 2 in gparam0 for EndFunc. A confirmation dialog follows, then a fade, and
		// fEndThread is set when the fade ends.
		case 40:
			if (mode == 0)
			{
				if (Dungeon.app.menuStatus == -1)
				{
					//キャンセル
					Dungeon.app.deleteMenu();
					gMode = 1;
				}
				else if (Dungeon.app.menuStatus > 99)
				{
					//ダンジョンを選択
					Dungeon.app.gparam0 = Dungeon.app.menuStatus - 100;
					initDialog(6);
					mode = 1;
				}
			}
			else if (mode == 1)
			{
				if (Dungeon.app.menuStatus == -1)
				{
					endDialog();
					gMode = 1;
				}
				else if (Dungeon.app.menuStatus == 1)
				{
					endDialog();
					owner.startEffect(1, 1);
					mode = 2;
				}
			}
			else if (mode == 2)
			{
				if (owner.fEffect_End == true)
				{
					//終了合図
					fEndThread = true;
				}
			}
			break;
		// Item use. The final else opens the item list when initMenu(4) succeeds; otherwise it
		// shows a message. In mode 1 a status such as 103 selects item 3. Items whose data ID is
		// 5, and indices 8 and 9, are refused in mode 3. Other items are applied in mode 2, which
		// also decrements their count in adata.
		case 50:
			if (mode == 1)
			{
				if (Dungeon.app.menuStatus == -1)
				{
					Dungeon.app.deleteMenu();
					gMode = 1;
				}
				else if (Dungeon.app.menuStatus > 0)
				{
					//アイテムを選択
					int itemID = Dungeon.app.menuStatus - 100;
					if (Dungeon.app.idata.data[itemID].ID == 5)
						mode = 3;
					else if (itemID == 8 || itemID == 9)
						mode = 3;
					else
						mode = 2;
				}
			}
			else if (mode == 2 || mode == 3)
			{
				if (mode == 2)
				{
					int itemID = Dungeon.app.menuStatus - 100;
					if (itemID != 8 && itemID != 9)
					{
						owner.MM.playSE(3);
						useitem.set(itemID);
						String result = useitem.exec();
						owner.createDialog(result, "OK", null);
						Dungeon.app.adata[itemID]--;
						mode = 4;
					}
				}
				else
				{
					String msg = owner.mRes.getString(R.string.cant_use);
					owner.createDialog(msg, "OK", null);
					mode = 4;
				}
				// The list is removed in both mode 2 and mode 3, so mode 4 only waits for the
				// result dialog to be closed.
				Dungeon.app.deleteMenu();
			}
			else if (mode == 4)
			{
				if (owner.dialogButtonState != -1)
				{
					owner.closeDialog();
					gMode = 1;
				}
			}
			else
			{
				if (Dungeon.app.initMenu(4))
					mode = 1;
				else
				{
					String msg = owner.mRes.getString(R.string.dont_have);
					owner.createDialog(msg, "OK", null);
					mode = 4;
				}
			}
			break;
		case 90:
		case 100:
			if (owner.TouchID == 0)
			{
				textField.setVisible(false);
				gMode = 1;
			}
			break;
		// Grade-up effect. On each frame it advances model 2 and places camera_m at the
		// Camera_Root position, transformed by that node's matrix. It also takes the roll, FOV and
		// near plane from that camera.
		case 200:
			//強化演出
			if (mode != 1)
			{
				chara[2].exec(null);
				model_result[1].fVisible = false;
				
				//演出用カメラをCamera_Rootに合わせる
				camera_m.setPos(mCamera.camera.pos[0], mCamera.camera.pos[1], mCamera.camera.pos[2]);
				Utility.mulMatrixV(camera_m.pos, mCamera.transform.mat, camera_m.pos);
				camera_m.cam_angle = mCamera.camera.roll;
				camera_m.fovy = mCamera.camera.FOV;
				camera_m.near = mCamera.camera.near;
				camera_m.far = 1024.0f;
				
				// The effect counts as finished 40 frames before the model's end frame; GradeUp is
				// incremented once, and mode 1 then waits for a tap.
				if (chara[2].frame++ > chara[2].model.scene.eFrame - 40)
				{
					Dungeon.app.GradeUp[itemID]++;
					mode = 1;
				}
				// These checks see the frame value after the increment above, so each sound plays
				// on a single frame.
				if (chara[2].frame == 10)
					owner.MM.playSE(4);
				if (chara[2].frame == 41)
					owner.MM.playSE(5);
				if (chara[2].frame == 70)
					owner.MM.playSE(4);
				if (chara[2].frame == 101)
					owner.MM.playSE(5);
				if (chara[2].frame == 125)
					owner.MM.playSE(6);
				if (chara[2].frame == 150)
					owner.MM.playSE(7);
			}
			else if (owner.TouchID == 0)
			{
				// Gives tex_eff[0] its own image again before deleting the item texture. Control
				// then returns to the grade-up menu (state 8, mode 2), and the sub-views are made
				// visible again (Android VISIBLE is 0).
				tex_eff[0].texID = texItem_bk;
				tex_item.delete(owner.gl);
				tex_item = null;
				texItem_bk = 0;
				gMode = 8;
				mode = 2;
				for (int i = 0; i < Dungeon.app.subViewList.size(); i++)
					Dungeon.app.subViewList.get(i).myView.setVisibility(0);
				Dungeon.app.mSubView.reload();
				Dungeon.app.mSubView.fTouch = true;
			}
			break;
		// Save flow. The last branch asks first. In mode 1, button 0 saves and reports the result
		// while button 1 cancels. Mode 3 closes the report.
		case 4:
			//セーブ
			if (mode == 1)
			{
				if (owner.dialogButtonState == 0)
				{					
					playSE(1);
					
					owner.closeDialog();
					
					/*****セーブ処理***********/
					Dungeon.app.pdata[20] = 0; //playtime
					
					String msg;
					if (Dungeon.app.saveGameData(0) == true)
						msg = owner.mRes.getString(R.string.complete_save);
					else
						msg = owner.mRes.getString(R.string.failed_save);
					owner.createDialog(msg, "OK", null);
					mode = 3;
				}
				else if (owner.dialogButtonState == 1)
				{
					owner.closeDialog();
					gMode = 1;
				}
			}
			else if (mode == 3)
			{
				if (owner.dialogButtonState == 0)
				{
					owner.closeDialog();
					gMode = 1;
				}
			}
			else
			{
				String msg = owner.mRes.getString(R.string.do_you_save);
				owner.createDialog(msg, "OK", "CANCEL");
				mode = 1;
			}
		break;
		// Opens menu 0 once, then waits only for a cancel.
		case 5:
			if (mode == 1)
			{
				//選択肢
				if (Dungeon.app.menuStatus == -1)
				{
					//キャンセル
					Dungeon.app.deleteMenu();
					gMode = 1;
				}
			}
			else
			{
				Dungeon.app.initMenu(0);
				mode = 1;
			}
			break;
		// Shop and rewards menu. Mode 0 checks the network and a UID before opening menu 201. Mode
		// 1 acts on the status: -1 or 5 closes, 1 buys, 2 opens the reward page, 3 reports a
		// received reward and 4 reports a reward error.
		case 6:
			switch (mode)
			{
			case 0:
				//ダウンロードメニュー
				if (Utility.isConnected(Dungeon.app) == false)
				{
					owner.createDialog(owner.mRes.getString(R.string.network_error), "OK", null);
					mode = 99;
					return;
				}
				//ユーザー識別IDの要求				
				if (Dungeon.app.UID == null)
				{
					//UIDがNULLの場合更新
					Dungeon.app.UID = Utility.getUID(Dungeon.app);
					if (Dungeon.app.UID == null)
					{
						owner.createDialog("UID error!", "OK", null);
						mode = 99;
						return;
					}
				}

				Dungeon.app.initMenu(201);
				mode = 1;
				break;
			case 1:
				if (Dungeon.app.menuStatus == -1 || Dungeon.app.menuStatus == 5)
				{
					Dungeon.app.deleteMenu();
					gMode = 1;
				}
				else if (Dungeon.app.menuStatus == 1)
				{					
					//商品を決定した場合、購入リクエストを飛ばす
					if (Dungeon.app.purchase == null)
					{
						owner.createDialog("Error!!", "OK", "CANCEL");
						mode = 99;
						break;
					}
					// A product ID of "99" is handled as a link to the web site rather than a
					// purchase, after a confirmation in mode 2.
					if (Dungeon.app.purchase.productID.equalsIgnoreCase("99") == true)
					{
						String msg = owner.mRes.getString(R.string.jump_to_site);
						owner.createDialog(msg, "OK", "CANCEL");
						mode = 2;
						break;
					}
					if (Utility.isConnected(Dungeon.app) == false)
					{
						owner.createDialog(owner.mRes.getString(R.string.network_error), "OK", null);
						mode = 99;
						break;
					}

					if (Dungeon.myBilling == null)
					{
						System.out.println("mService = null!!");
						owner.createDialog(owner.mRes.getString(R.string.inpurchase_error), "OK", null);
						mode = 99;
						break;
					}
					
					//buy
					List<String> skuList = new ArrayList<String>();
					skuList.add(Dungeon.app.purchase.productID);
					
					SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
					params.setSkusList(skuList).setType("inapp");
					Dungeon.myBilling.getBillingClient().querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener()
					{
					    @Override
					    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetails)
					    {
					    	Dungeon.myBilling.setBillStatus(0);

							Dungeon.myBilling.getBillingClient().launchBillingFlow(Dungeon.app
					    			, BillingFlowParams.newBuilder()
							        .setSkuDetails(skuDetails.get(0))
							        .build());
					    }
					});
					mode = 4;
				}
				else if (Dungeon.app.menuStatus == 2)
				{
					//ウェブポータル
					String url;
					// Passes the UID, the app id and the two Dungeon ids as query parameters,
					// opens the page with ACTION_VIEW, and returns to the map without waiting.
					url = new String("https://secure.studio.example/dungeon_backend/a_rewards/process?"+"status=0"+"&uid="+Dungeon.app.UID+"&appid=net.galbetro.dungeon_f" + "&tappid="+Dungeon.tappid+"&reid="+Dungeon.rewardid);
	    			Intent intent = new Intent(Intent.ACTION_VIEW,
	                                           Uri.parse(url));
	    			Dungeon.app.startActivity(intent);
	    			gMode = 1;
				}
				else if (Dungeon.app.menuStatus == 3)
				{
					owner.MM.playSE(1);
					String msg = owner.mRes.getString(R.string.reward_received);
					owner.createDialog(msg, "OK", null);
					mode = 3;
				}
				else if (Dungeon.app.menuStatus == 4)
				{
					String msg = owner.mRes.getString(R.string.reward_error);
					owner.createDialog(msg, "OK", null);
					mode = 3;
				}
				break;
			// Button 1 cancels. Button 0 opens the site and also finishes the activity.
			case 2:
				if (owner.dialogButtonState == 1)
				{
					owner.closeDialog();
					gMode = 1;
				}
				else if (owner.dialogButtonState == 0)
				{
					owner.closeDialog();
					//アプリを起動するインテントを作成します
					String url;
					url = new String("https://www.studio.example/m/");
					Intent intent = new Intent(Intent.ACTION_VIEW,
							                   Uri.parse(url));
					Dungeon.app.startActivity(intent);
					
					Dungeon.app.finish();
					
					gMode = 1;
				}
				break;
			case 4:
				// Polled on every frame. Status 1 falls through into 4, so both count as a
				// completed purchase. Statuses 2 and 3 report an error and a cancel. Any other
				// value keeps waiting. Each handled case clears the pending purchase and resets
				// the status to 0.
				switch (Dungeon.myBilling.getBillStatus())
				{
				case 1:
					//購入完了
				case 4:
					owner.MM.playSE(2);
					//インテント初期化
					Dungeon.app.purchase = null;
					Dungeon.myBilling.setBillStatus(0);
					owner.createDialog(owner.mRes.getString(R.string.Buyed), "OK", null);
					mode = 3;
					break;
				case 2:
					//エラー
					Dungeon.app.purchase = null;
					Dungeon.myBilling.setBillStatus(0);
					owner.createDialog(owner.mRes.getString(R.string.inpurchase_error), "OK", null);
					mode = 3;
					break;
				case 3:
					//購入キャンセル
					Dungeon.app.purchase = null;
					Dungeon.myBilling.setBillStatus(0);
					owner.createDialog(owner.mRes.getString(R.string.inpurchase_cancel), "OK", null);
					mode = 3;
					break;
				default:
					break;
				}
				break;
			case 3:
			// Any pressed dialog button closes the dialog and returns to the map.
			case 99:
				//ダイアログを閉じる
				if (owner.dialogButtonState != -1)
				{					
					owner.closeDialog();
					gMode = 1;
				}
				break;
			default:
				break;
			}
			break;
		case 7:
			if (mode == 0)
			{
				Dungeon.app.initMenu(99);
				mode = 1;
			}
			else if (mode == 1 && Dungeon.app.menuStatus == -1)
			{
				Dungeon.app.deleteMenu();
				gMode = 1;
			}
			break;
		// Grade-up menu. The default branch opens dialog 0. Mode 1 moves on to item list 10 on a
		// positive choice. In mode 2 a status of 1 starts the effect.
		case 8:
			//強化
			switch (mode)
			{
			case 1:
				if (Dungeon.app.menuStatus == -1)
				{
					endDialog();
					gMode = 1;
				}
				else if (Dungeon.app.menuStatus > 0)
				{
					endDialog();
					Dungeon.app.initMenu(10);
					mode = 2;
				}
				break;
			case 2:
				if (Dungeon.app.menuStatus == -1)
				{
					Dungeon.app.deleteMenu();
					gMode = 1;
				}
				else if (Dungeon.app.menuStatus == 1)
				{					
					// Zeroing the status and the effect frame, and setting mode 0, makes state 200
					// run the animation branch from its start. Going through 201 first lets paint
					// load the item image once.
					Dungeon.app.menuStatus = 0;					
					chara[2].frame = 0;
					mode = 0;
					
					//item contextを取得
					itemID = Dungeon.app.gparam0;
					Dungeon.app.gparam0 = 0;	
					
					//結果表示部分
					model_result[0].fVisible = false;
					model_result[1].fVisible = false;
					
					eff_frame[0] = 0;
					eff_frame[1] = 15;
					
					gMode = 201;
				}
				break;
			default:
				initDialog(0);
				mode = 1;
				break;
			}
			break;
		// Opens list 111 and moves to state 40; mode is already 0 from the tap in state 1.
		case 9:
			Dungeon.app.initMenu(111);
			gMode = 40;
			break;			
		// Of the areas that lead to this state, only area 0 stays open without a nonzero GID[7].
		// For the others, a positive choice shows the full-version message instead of starting.
		case 10:
			//製品版でのみ入れるエリアのチェック
			if (Dungeon.app.menuStatus > 0 && Dungeon.app.GID[7] == 0
					&& !fArea[0] && !fArea[4] && !fArea[5])
			{
				textField.update(1000);
				textField.clr();
				textField.add(owner.mRes.getString(R.string.please_buy_fullversion));
				textField.setVisible(true);
				textField.update(200);
				gMode = 90;
				return;
			}
			if (mode == 0)
			{
				//選択肢
				if (Dungeon.app.menuStatus == -1)
				{
					endDialog();					
					gMode = 1;
				}
				else if (Dungeon.app.menuStatus > 0)
				{
					// The fade starts here, and fEndThread is set when the fade finishes; EndFunc
					// then loads the map and returns 6.
					owner.startEffect(1, 1);
					endDialog();
					mode = 1;
				}
			}
			else if (mode == 1)
			{
				if (owner.fEffect_End == true)
				{
					//終了合図
					fEndThread = true;
				}
			}
			break;
		// Like state 10 but with no full-version check; EndFunc returns 4 for this state.
		case 11:
			if (mode != 1)
			{
				//選択肢
				if (Dungeon.app.menuStatus == -1)
				{
					endDialog();
					gMode = 1;
				}
				else if (Dungeon.app.menuStatus > 0)
				{
					endDialog();
					owner.startEffect(1, 1);
					mode = 1;
				}
			}
			else if (owner.fEffect_End == true)
			{
				//終了合図
				fEndThread = true;
			}
			break;
		// Asks for confirmation. OK hides the text layer and fades out through state 99, while
		// CANCEL returns to the map.
		case 12:
			//タイトルへ戻る
			if (mode == 0)
			{
				String msg = owner.mRes.getString(R.string.back_to_title);
				owner.createDialog(msg, "OK", "CANCEL");
				mode = 1;
			}
			else if (mode == 1)
			{
				if (owner.dialogButtonState == 0)
				{
					owner.closeDialog();
					gMode = 99;
					textParts.setVisible(false);
					owner.startEffect(1, 1);
				}
				else if (owner.dialogButtonState == 1)
				{
					owner.closeDialog();
					gMode = 1;
				}
			}
			break;
		// A missing network connection goes straight to the error dialog in state 34; otherwise
		// list 200 opens.
		case 30:
			//ダウンロードメニュー
			if (Utility.isConnected(Dungeon.app) == false)
			{
				owner.createDialog(owner.mRes.getString(R.string.network_error), "OK", null);
				gMode = 34;
				break;
			}
			Dungeon.app.initMenu(200);
			gMode = 31;
			break;
		// Status 100 or more picks a local slot of status - 99, so 101 writes d_pdata2.bin. The
		// dungeon id in gparam0 is appended to the request path. The m-file is requested only
		// after this download completes.
		case 31:
			if (Dungeon.app.menuStatus == -1)
			{
				Dungeon.app.deleteMenu();
				gMode = 1;
			}
			else if (Dungeon.app.menuStatus > 99)
			{
				FT_timeout = 0.0;
				String fileP = "d_pdata" + (Dungeon.app.menuStatus - 99) + ".bin";
				String url = "https://secure.studio.example/dungeon_backend/dungeons/downloadp/" + Dungeon.app.gparam0;
				System.out.println("dl_pdata:" + url);
				httpUtilP = new HttpUtil();
				httpUtilP.doGet(url, fileP, 10L);
				FT_timeout = 0.0;
				gMode = 32;
			}
			break;
		// The file names are rebuilt from menuStatus here and in state 33, so the status must stay
		// unchanged until the download ends. A timeout of 10 s deletes both files.
		case 32:
			FT_timeout += ftime;
			if (httpUtilP.isComplete)
			{
				String fileM = "d_mdata" + (Dungeon.app.menuStatus - 99) + ".bin";
				String url = "https://secure.studio.example/dungeon_backend/dungeons/download/" + Dungeon.app.gparam0;
				System.out.println("dl_mdata:" + url);
				httpUtilM = new HttpUtil();
				httpUtilM.doGet(url, fileM, 10L);
				FT_timeout = 0.0;
				gMode = 33;
			}
			else if (FT_timeout > 10000.0)
			{
				//タイムアウト
				Dungeon.app.deleteFile("d_pdata" + (Dungeon.app.menuStatus - 99) + ".bin");
				Dungeon.app.deleteFile("d_mdata" + (Dungeon.app.menuStatus - 99) + ".bin");
				owner.createDialog(owner.mRes.getString(R.string.failed_download), "OK", null);
				gMode = 34;
			}
			break;
		// Both files must match the exact PFILE_SIZE and MFILE_SIZE byte counts; if either
		// differs, both files are deleted and the download is reported as failed.
		case 33:
			FT_timeout += ftime;
			if (httpUtilM.isComplete)
			{
				owner.MM.playSE(1);
				String fileP = "d_pdata" + (Dungeon.app.menuStatus - 99) + ".bin";
				String fileM = "d_mdata" + (Dungeon.app.menuStatus - 99) + ".bin";
				int sizeP = Dungeon.app.getGameBinary(fileP).length;
				int sizeM = Dungeon.app.getGameBinary(fileM).length;
				System.out.println("d_pdata_size:" + sizeP);
				System.out.println("m_pdata_size:" + sizeM);
				//サイズが不正なら削除
				if (sizeP != Dungeon.PFILE_SIZE || sizeM != Dungeon.MFILE_SIZE)
				{
					Dungeon.app.deleteFile(fileP);
					Dungeon.app.deleteFile(fileM);
					owner.createDialog(owner.mRes.getString(R.string.failed_download), "OK", null);
				}
				else
					owner.createDialog(owner.mRes.getString(R.string.complete_download), "OK", null);
				gMode = 34;
			}
			else if (FT_timeout > 10000.0)
			{
				//タイムアウト
				Dungeon.app.deleteFile("d_pdata" + (Dungeon.app.menuStatus - 99) + ".bin");
				Dungeon.app.deleteFile("d_mdata" + (Dungeon.app.menuStatus - 99) + ".bin");
				owner.createDialog(owner.mRes.getString(R.string.failed_download), "OK", null);
				gMode = 34;
			}
			break;
		// Only button 0 closes the result dialog here.
		case 34:
			if (owner.dialogButtonState == 0)
			{
				owner.closeDialog();
				gMode = 1;
			}
			break;
		default:
			break;
		}
		
		// Timestamp for the next frame's elapsed-time calculation.
		ftime = Utility.GETTIMEMS();
		// Hides the ad view (Android INVISIBLE is 4) once the scene has signalled its end.
		if (fEndThread && Dungeon.adView != null)
			Dungeon.adView.setVisibility(4);
    }
	/*------------------------------------
	 * EndFunc
	 *------------------------------------*/
    @Override
    public int EndFunc()
    {
    	// Runs after the scene ends and uses the final gMode. States 10 and 40 load map data for
    	// the chosen area and return 6, state 11 returns 4, and every other state returns 0.
    	int ret = 0;
    	
    	switch(gMode)
    	{
    	case 10:
    	case 40:
    		//セーブ
    		Dungeon.app.pdata[20] = 0;
			
        	//ダンジョン選択
			if(fArea[0] == true)
			{
				Dungeon.app.loadGameData(4);
				Dungeon.app.mapID = 4;
			}
			if(fArea[1] == true)
			{
				// The map pair depends on the dungeon picked in state 40. For example, gparam0 = 2
				// loads data 12 and 13 and sets mapID to 13, unless fBuy is false, in which case a
				// fixed constant is used instead.
				Dungeon.app.loadGameData(8+2*Dungeon.app.gparam0);
				Dungeon.app.loadGameData(9+2*Dungeon.app.gparam0);
				
				if (Dungeon.app.fBuy == false)
					Dungeon.app.mapID = 9999999;
				else
					Dungeon.app.mapID = 9+2*(Dungeon.app.gparam0);				
			}
			if(fArea[6] == true)
			{
				Dungeon.app.loadGameData(5);
				Dungeon.app.mapID = 5;
			}
			if(fArea[2] == true)
			{
				Dungeon.app.loadGameData(6);
				Dungeon.app.mapID = 6;
			}
			if(fArea[3] == true)
			{
				Dungeon.app.loadGameData(7);
				Dungeon.app.mapID = 7;
			}
			//エクストラエリア
			int ii;
			// Extra area 7+ii loads the pair 14+2ii and 15+2ii; for example, area 9 (ii = 2) loads
			// 18 and 19 and uses map 19.
			for (ii = 0; ii < 5; ii++)
			{
				if (fArea[7+ii] == true)
				{
					Dungeon.app.loadGameData(14+2*ii);
					Dungeon.app.loadGameData(15+2*ii);
					Dungeon.app.mapID = 15+2*ii;
					break;
				}
			}			
			ret = 6;
			//拡張コンテキストパラメータ1として渡す
			Dungeon.app.gparam0 = 1;
			
			break;
    	case 11:
    		Dungeon.app.gparam0 = 1;
    		ret = 4;
    		break;
    	default://読み込み等もあるのでretは0
    		break;
    	}
    	return ret;
    }
	/*
	 * 3D描画系
	 */
	@Override
	public void paint(GL10 gl)
	{
		//強化演出中
		if (gMode == 200)
		{
			// Effect-only frame: it draws without depth testing into a square viewport of height
			// SCALE_Y(width) at the top of the screen. GL counts y from the bottom, so the origin
			// is the screen height minus that size.
			owner.g3d.bind3D();
			
			//Z判定無し
			gl.glDisable(GL10.GL_DEPTH_TEST);
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glCullFace(GL10.GL_BACK);
			//描画ビューポート
			gl.glViewport(0, (int)(myGLView.NOW_SCREEN_HEIGHT-SCALE_Y(DEFAULT_SCREEN_WIDTH)),
							 myGLView.NOW_SCREEN_WIDTH, (int)SCALE_Y(DEFAULT_SCREEN_WIDTH));
			
			owner.g3d.setCenter(0, 0);
			// Switches the bound camera to camera_m, which main keeps aligned with the effect's
			// Camera_Root.
			owner.g3d.setPerspective2(1,20.0f, 1.0f, 1024.0f);
			//描画カメラを演出用カメラに
			owner.g3d.cam = camera_m;
			owner.g3d.startCam(false);
			
	   		//ブレンドモード設定
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
			chara[2].draw(owner.g3d);

			//ループエフェクト表示
			if (chara[2].frame >= 141)
			{
				if (eff_frame[0] < 45)
				{
					chara[3].frame = eff_frame[0];
					chara[3].exec(null);
					chara[3].draw(owner.g3d);
				}
				
				if (eff_frame[1] > 44)
				{
					chara[3].frame = eff_frame[1]-45;
					chara[3].exec(null);
					chara[3].draw(owner.g3d);
				}
			}
			
			owner.g3d.endCam();
			
			//ビューポートの回復とxsiのprojection行列へ復帰
			gl.glViewport(0, 0,
					 myGLView.NOW_SCREEN_WIDTH, myGLView.NOW_SCREEN_HEIGHT);
			owner.g3d.setPerspective(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT, 0.1f, 1024.0f);
		}
		else
		{
			//2D
			owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
			
			//背景描画
			DrImg(imgSky[0], OFF_X-anim0, OFF_Y, (DEFAULT_SCREEN_WIDTH*2), DEFAULT_SCREEN_WIDTH);
			// The sky is drawn twice, side by side and offset by anim0, so the second copy covers
			// the gap as the first scrolls off, until anim0 wraps.
			DrImg(imgSky[0], OFF_X+(DEFAULT_SCREEN_WIDTH*2)-anim0, OFF_Y, (DEFAULT_SCREEN_WIDTH*2), DEFAULT_SCREEN_WIDTH);
			
			//1枚目
			DrImg(imgMap[MAP_OFF_X], OFF_X-param_area_move[0], OFF_Y);
			
			Fill(20, 2.0f, DEFAULT_SCREEN_WIDTH-40, 20, 0x77000000);

			// Dark backing boxes for the flashing area-hint text that drawTextCanvas writes in the
			// same state and corner.
			if ( gMode == 1 )
			{
				if (fExtraStage == false)
				{
					if (Dungeon.app.adata[113] > 0)
					{
						//右
						Fill(DEFAULT_SCREEN_WIDTH-90, DEFAULT_SCREEN_WIDTH-25, 90, 25, 0x77000000);
					}
				}
				else
				{
					//左
					Fill(0, DEFAULT_SCREEN_WIDTH-25, 95, 25, 0x77000000);
				}
			}			
			
			//Charcter描画
			owner.g3d.bind3D();
			
			gl.glCullFace(GL10.GL_BACK);
			
			//実体切り取り
	    	gl.glViewport((int)(0 - param_area_move[1]), (int)(myGLView.NOW_SCREEN_HEIGHT-SCALE_Y(DEFAULT_SCREEN_WIDTH)), (int)SCALE_X(DEFAULT_SCREEN_WIDTH*2), (int)SCALE_Y(DEFAULT_SCREEN_WIDTH));
			
			owner.g3d.setCenter(0, 0);
			owner.g3d.setPerspective2(1.9375f, 45, 1.0f, 1024.0f);
			//描画カメラを定点カメラに
			owner.g3d.cam = camera;
			owner.g3d.startCam(false);
			
			//Charcter描画
			chara[1].draw(owner.g3d);
			
	   		//ブレンドモード設定
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			// Additive blending (source alpha, one) for the glowing model 0; model 1 above was
			// drawn with the effect blend mode that is still set.
			chara[0].draw(owner.g3d);
	   		
	   		
			gl.glViewport(0, 0,
					 myGLView.NOW_SCREEN_WIDTH, myGLView.NOW_SCREEN_HEIGHT);
			owner.g3d.setPerspective(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT, 0.1f, 1024.0f);
			//設定もどす
			owner.g3d.endBil();
			
			owner.g3d.endCam();
						
			owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);

			//2枚目
			DrImg(imgMap[1], OFF_X-param_area_move[0], OFF_Y, (DEFAULT_SCREEN_WIDTH*2), DEFAULT_SCREEN_WIDTH);
	   		
			// Advances once per painted frame, so the sky speed follows the frame rate rather than
			// ftime.
			anim0+=0.08f;
			if (anim0 >= (DEFAULT_SCREEN_WIDTH*2))
				anim0 = 0;
			
			//エリアボタン表示
			for ( int i = 0; i < AREA_LENGTH; i ++)
				sArea[i].paint(gl, 0, 0);
		}
		owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT);
		
		paintP();
		
		//メニューボタン表示
		for ( int i = 0; i < MENU_LENGTH; i ++)
			bMenu[i].paint(gl, 0, 0);
			
		switch (gMode)
		{
		case 8:
			if(mode == 2 || mode == 7 || mode == 8 || mode == 20 || mode == 21)
			{
				if (mode > 2)
					paintP();
			}
			else if (mode == 3 || mode == 30 || mode == 31)
			{
				if (mode > 3)
					paintP();
			}
			else if (mode == 4 || mode == 40 || mode == 41)
			{
				if (mode > 4)
					paintP();				
			}
			else if (mode == 5 || mode == 50 || mode == 51)
			{
				if (mode > 5)
					paintP();
			}
			else if (mode == 6 || mode == 60 || mode == 61)
			{
				if (mode > 6)
					paintP();
			}
			break;
		// Dims the screen behind the save and shop dialogs.
		case 4:
		case 6:
			//背景を暗くする
			Fill(0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH, 0x7f000000);
			break;
		// Runs once, because it switches to 200 at once. It loads the drawable whose resource ID
		// is item000 plus itemID. It then puts that image's texID into tex_eff[0] so that model 2
		// shows the chosen item.
		case 201:
			//強化の表示
			tex_item = owner.loadTextureR(owner.loadImage(R.drawable.item000+itemID));
			
			//frameを隠す
			texItem_bk = tex_eff[0].texID;
			tex_eff[0].texID = tex_item.texID;
			gMode = 200;
			break;
		default:
			break;
		}
		
		// The dialog frame is drawn whenever a textField message is visible.
		if (textField.visible())
			windowDialog.draw(gl, OFF_X, OFF_Y, 255);
	}
	void paintP()
	{
		//パラメータの表示		
		windowP.draw(gl, OFF_X, OFF_Y, 255);
		windowP2.draw(gl, OFF_X, OFF_Y, 255);
		// Bar values are integer percentages of current over maximum; for example, 30 of 120 gives
		// 25. A maximum of 0 would throw ArithmeticException.
		HP.paint(gl, Dungeon.app.pdata[2]*100/Dungeon.app.pdata[0], OFF_X, OFF_Y);
		MP.paint(gl, Dungeon.app.pdata[3]*100/Dungeon.app.pdata[1], OFF_X, OFF_Y);
		
		bil.draw(gl);
		
		//状態異常表示
		if ((Dungeon.app.pdata[15] & 0x01) != 0)
		{
			iconSTT.setFrame(0);				
			iconSTT.setPosition(68, 302);
			iconSTT.draw(gl, 0);
		}
		if ((Dungeon.app.pdata[15] & 0x02) != 0)
		{
			iconSTT.setFrame(1);				
			iconSTT.setPosition(82, 302);
			iconSTT.draw(gl, 0);
		}
		if ((Dungeon.app.pdata[15] & 0x04) != 0)
		{
			iconSTT.setFrame(2);				
			iconSTT.setPosition(96, 302);
			iconSTT.draw(gl, 0);
		}
		if ((Dungeon.app.pdata[15] & 0x08) != 0)
		{
			iconSTT.setFrame(3);
			iconSTT.setPosition(110, 302);
			iconSTT.draw(gl, 0);
		}
	}
	/*------------------------------------
	 * draw procedure
	 *------------------------------------*/
	@Override
	public void drawTextCanvas( )
	{
		//キャンバスへの描画
		if (gMode != 200)
		{
			// The touch prompt is shown outside the effect; during the effect, the success text
			// appears only after the animation has finished (mode 1).
			textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_M);
			textParts.drawStringS(owner.mRes.getString(R.string.touch_to_go), 50.0f, 5.0f);
		}
		else if (mode == 1)
		{
			textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_M);
			textParts.drawStringS(owner.mRes.getString(R.string.powup_success), 60.0f, DEFAULT_SCREEN_WIDTH-20);
		}
		
		if (gMode == 1)
		{
			if (fExtraStage == false)
			{
				if (Dungeon.app.adata[113] > 0)
				{
					// Picks one of four strings by 160 ms band of the 640 ms cycle; for example,
					// 350 ms shows next_area2.
					if (flash_time < 160.0)
						textParts.drawStringS(owner.mRes.getString(R.string.next_area0), DEFAULT_SCREEN_WIDTH-88, DEFAULT_SCREEN_WIDTH-20);
					else if (flash_time < 320.0)
						textParts.drawStringS(owner.mRes.getString(R.string.next_area1), DEFAULT_SCREEN_WIDTH-88, DEFAULT_SCREEN_WIDTH-20);
					else if (flash_time < 480.0)
						textParts.drawStringS(owner.mRes.getString(R.string.next_area2), DEFAULT_SCREEN_WIDTH-88, DEFAULT_SCREEN_WIDTH-20);
					else
						textParts.drawStringS(owner.mRes.getString(R.string.next_area3), DEFAULT_SCREEN_WIDTH-88, DEFAULT_SCREEN_WIDTH-20);
				}
			}
			else
			{
				if (flash_time < 160.0)
					textParts.drawStringS(owner.mRes.getString(R.string.prev_area0), 5.0f, DEFAULT_SCREEN_WIDTH-20);
				else if (flash_time < 320.0)
					textParts.drawStringS(owner.mRes.getString(R.string.prev_area1), 5.0f, DEFAULT_SCREEN_WIDTH-20);
				else if (flash_time < 480.0)
					textParts.drawStringS(owner.mRes.getString(R.string.prev_area2), 5.0f, DEFAULT_SCREEN_WIDTH-20);
				else
					textParts.drawStringS(owner.mRes.getString(R.string.prev_area3), 5.0f, DEFAULT_SCREEN_WIDTH-20);
			}
		}
		//パラメータの表示
		{
			textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_S);
			textParts.drawStringS("HP:"+Dungeon.app.pdata[2]+"/"+Dungeon.app.pdata[0], OFF_X+68, OFF_Y+260);
			textParts.drawStringS("MP:"+Dungeon.app.pdata[3]+"/"+Dungeon.app.pdata[1], OFF_X+68, OFF_Y+282);
			
			textParts.drawStringS("LV:"+Dungeon.app.pdata[11], OFF_X+5, OFF_Y+245);
			float gold;
			gold = textParts.stringWidth(""+Dungeon.app.pdata[7]+"G");
			// The width is measured in canvas units and divided by SCL_X to get virtual units, so
			// the gold amount ends at x = 140.
			textParts.drawStringS(""+Dungeon.app.pdata[7]+"G", OFF_X+140-gold/owner.SCL_X(), OFF_Y+245);
			
			//装備ボーナス表示
			int PW=0, SH=0, MJ=0;
			// The value after each "+" adds param[2] of the weapon in pdata[12] and of the armour
			// in pdata[13], plus their GradeUp counts. For example, a weapon with param[2] = 5 and
			// one grade gives 6 for ATK.
			PW = Dungeon.app.idata.data[Dungeon.app.pdata[12]].param[2];
			SH = Dungeon.app.idata.data[Dungeon.app.pdata[13]].param[2];
			PW += Dungeon.app.GradeUp[Dungeon.app.pdata[12]];
			SH += Dungeon.app.GradeUp[Dungeon.app.pdata[13]];
			
			//防具も見てみる
			switch(Dungeon.app.idata.data[Dungeon.app.pdata[13]].param[0] & 0xff){
				//Cloath
				case 0x02:
					PW += Dungeon.app.idata.data[Dungeon.app.pdata[13]].param[3];
					PW += Dungeon.app.GradeUp[Dungeon.app.pdata[13]];
					break;
				//Leather
				case 0x03:
					SH += Dungeon.app.idata.data[Dungeon.app.pdata[13]].param[3];
					SH += Dungeon.app.GradeUp[Dungeon.app.pdata[13]];
					break;
				//Robe
				case 0x04:
					MJ += Dungeon.app.idata.data[Dungeon.app.pdata[13]].param[3];
					MJ += Dungeon.app.GradeUp[Dungeon.app.pdata[13]];
					break;
				default:
					break;
			}
			//盾
			if (Dungeon.app.pdata[14] != -1)
			{
				switch(Dungeon.app.idata.data[Dungeon.app.pdata[14]].param[0] & 0xff){
					case 0x02:
						PW += Dungeon.app.idata.data[Dungeon.app.pdata[14]].param[2];
						break;
					case 0x03:
						SH += Dungeon.app.idata.data[Dungeon.app.pdata[14]].param[2];
						break;
					case 0x04:
						MJ += Dungeon.app.idata.data[Dungeon.app.pdata[14]].param[2];
						break;					
					default:
						break;
				}
				// The grade count of this item is added to ATK when its param[3] is positive and
				// to DEF when its param[2] is positive, possibly to both.
				PW += ( Dungeon.app.idata.data[Dungeon.app.pdata[14]].param[3] > 0 ? Dungeon.app.GradeUp[Dungeon.app.pdata[14]] : 0  );
				SH += ( Dungeon.app.idata.data[Dungeon.app.pdata[14]].param[2] > 0 ? Dungeon.app.GradeUp[Dungeon.app.pdata[14]] : 0  );
			}
			//ボーナス込みの値を黄色で描き、その上に基本値を白で重ねる
			textParts.setTextColor(Color.YELLOW);
			// The white base string is a prefix of the yellow one at the same position, so only
			// the "+bonus" part stays yellow.
			textParts.drawStringS("ATK:" + Dungeon.app.pdata[4] + "+" + PW, OFF_X+150, OFF_Y+245);
			textParts.setTextColor(Color.WHITE);
			textParts.drawStringS("ATK:" + Dungeon.app.pdata[4], OFF_X+150, OFF_Y+245);
			textParts.setTextColor(Color.YELLOW);
			textParts.drawStringS("DEF:" + Dungeon.app.pdata[5] + "+" + SH, OFF_X+150, OFF_Y+260);
			textParts.setTextColor(Color.WHITE);
			textParts.drawStringS("DEF:" + Dungeon.app.pdata[5], OFF_X+150, OFF_Y+260);
			textParts.setTextColor(Color.YELLOW);
			textParts.drawStringS("INT:" + Dungeon.app.pdata[6] + "+" + MJ, OFF_X+150, OFF_Y+275);
			textParts.setTextColor(Color.WHITE);
			textParts.drawStringS("INT:" + Dungeon.app.pdata[6], OFF_X+150, OFF_Y+275);

			///Next
			textParts.drawStringS("EXP:"+Dungeon.app.pdata[9], OFF_X+150, OFF_Y+290);
			// Experience still needed: the total that calcLevelEXP gives for the next level minus
			// the current experience.
			textParts.drawStringS("Next Lv:"+(Dungeon.app.calcLevelEXP(Dungeon.app.pdata[11]+1)-Dungeon.app.pdata[9]), OFF_X+150, OFF_Y+305);				
		}
	}			
	void initDialog(int _id)
	{
		// Clears the status before the new view exists, so states that poll menuStatus do not act
		// on a value left over from an earlier menu.
		Dungeon.app.menuStatus = 0;
        dialogView = new dialogVC(Dungeon.app, _id);
		Dungeon.app.mSubView = dialogView;
	}
	void setPlayerTex()
	{
		//prepare player
		mTexture _img = Dungeon.app.loadPlayerTex(true);
		// On a reload, the old GL texture is deleted and the existing object takes the new texID,
		// so bil keeps pointing at the same object.
		if (texP != null)
		{
			texP.delete(gl);
			texP.texID = _img.texID;
		}
		else
			texP = _img;
		
		if (bil != null)
		{			
			// Runs only once bil exists; the first call, from init3D inside the constructor,
			// happens before bil is created.
			bil.tex = texP;
			bil.x = 2;
			bil.y = 253;
		}
	}
	void endDialog()
	{
		// Only drops this scene's reference; Dungeon.app.mSubView still holds the view.
		if (dialogView != null)
		{
			dialogView = null;
		}		
	}
	void initCommands()
	{
	}
}
