/*
 * Runs the dungeon editor scene. It draws a top-down 3D view of one 20 by 20 floor in a square
 * viewport, with a scrollable bar of tool buttons and floor up/down buttons beneath it. Each frame
 * main() handles the bar and the floor buttons, then passes input to the SubFunc in sub[] picked
 * by gMode, or to sub[10] while sMenu is set. Each handler is a small state machine stepped by its
 * own mode field, and it edits the map arrays held by the Dungeon object. paint() renders the
 * floor from those same arrays and lets the active handler draw its extras. moneyBack is the
 * working budget: it is charged on placement, refunded on removal and copied to pdata[7] when
 * saving.
 */
package net.galbetro.dungeon_f;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.Billboard;
import net.galbetro.mylib.CButton;
import net.galbetro.mylib.CLight;
import net.galbetro.mylib.Camera;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.Utility;
import net.galbetro.mylib.Vector3D;
import net.galbetro.mylib.Window;
import net.galbetro.mylib.hzlib.CView;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;
import net.galbetro.mylib.xsi.xsiCharacter;
import net.galbetro.mylib.xsi.xsiModel;

public class Edit extends Scene  {

	/**
	 * Number of trap textures loaded into texObj from consecutive drawable ids starting at trap00.
	 * paint() uses index 20 to mark warp destinations and index 12 for the start position.
	 */
	public static final int TRAP_IMG_NUM = 21;

	Dungeon 	app;
	
	/**
	 * One model per layer-0 piece id, 0 to 16, all sharing texOrg. map[] wraps each model in a
	 * character that paint() moves to every tile that uses it. map[15] also serves as the flat
	 * floor tile and the raised block.
	 */
	xsiModel[] fig = new xsiModel[17];
	xsiCharacter[] map = new xsiCharacter[17];
	xsiCharacter[] top = new xsiCharacter[20*20];
	xsiModel[] fig_s = new xsiModel[2];
	xsiCharacter stairs,stairs_d;
	xsiCharacter char_drpg;
	xsiModel model_drpg;
	xsiModel fig_b;
	xsiCharacter mBall;
	mTexture[] imgBall = new mTexture[1];
	mTexture[] imgDRPG = new mTexture[1];
	mTexture imgDRPG_org;

	/**
	 * Every model in fig is built on this one-element array, so paint() retextures them all by
	 * overwriting texOrg[0].texID. itex_org keeps the id loaded at start so end3D can put it back
	 * before deleting.
	 */
	mTexture[] texOrg = new mTexture[1];
	mTexture texTop;
	int itex_org;
	int texID;

	/**
	 * Indexed by the object id stored in map layer 1, so texObj[id] is the billboard image for
	 * that object.
	 */
	mTexture[] texObj = new mTexture[TRAP_IMG_NUM];
	mTexture texS,texT,texF,texSl;
	mTexture texStair;
	
	mTexture imgObj;
	/**
	 * 400 flat billboards, one per tile, stored at index x + y*20. Each is set to report only its
	 * screen rectangle.
	 */
	Billboard[] touchArea = new Billboard[20*20];
	/**
	 * A single billboard reused in paint() for every object marker; it is retextured and moved
	 * before each paint call.
	 */
	Billboard bil_obj;
	int key;
	
	Camera cam;
	CLight light,light_c;

	Sprite cursor2,cursor3;

	mTexture[] imgFrame = new mTexture[4];
	mTexture[] img = new mTexture[4+2];
	Sprite[] icon = new Sprite[3];
	
	mTexture c2_org,c3_org;
	
	/**
	 * Holds the gMode recorded by initMode. Sub10 restores gMode from it when its overlay closes
	 * and checks it for the save prompt.
	 */
	int curMode;
	int nowSE;
	int curFrame;
	/**
	 * The warp source tile and floor, saved by Sub1 before the user may change floor to pick the
	 * destination, and restored once the warp is made or refused.
	 */
	public int cx_bk;
	public int cy_bk;
	public int floor_bk;
	
	public int floor;
	/**
	 * Tile under the last pick, or -1 when there is none. main() resets it on every floor or tool
	 * change so a tile from another floor or tool is never acted on.
	 */
	public int curx;
	public int cury;
	
	public int mcurx;
	public int mcury;
	public int page;

	/**
	 * A separate pick used when linking an object to a switch, so curx and cury keep pointing at
	 * the object's own tile.
	 */
	public int scurx;
	public int scury;
	
	EDataList edata;
	
	Sprite iconMenu;
	CButton[] bDir = new CButton[4];
	
	mTexture iconMenu_org,imgMenu,imgMenu2;
	CButton[] buttons = new CButton[10];
	/**
	 * Horizontal scroll of the tool bar in screen units. main() clamps it to the range -101 to 0.
	 */
	float button_ofset;
	/**
	 * Set once a drag on the bar moves more than 5 units, so the release that ends the drag does
	 * not also press a button.
	 */
	boolean fButtonMove;
	
	CButton bUp,bDown;
	boolean fCheckTouch;
	int fTouchArea;
	/**
	 * Point where the current touch began. Button checks on release test this point, and drags
	 * measure their movement from it, updating it after each move.
	 */
	float t_start_x,t_start_y;
	
	mTexture menu1_org;
	Sprite imgMenu1;
	
	mTexture framePrice;
	
	mTexture imgFloors,imgFButton;
	Window windowMenu0;
	Window windowMenu1;
	Window windowMenu2;
	
	/**
	 * Cost per object id, indexed like layer 1 and the object menu. Sub1 deducts it on placement
	 * and refunds it on removal.
	 */
	int[] price_t = new int[20];
	String[] name_t = new String[20];
	String[] info_t = new String[20];
	String[] info_t2 = new String[20];
	
	/**
	 * While sMenu is true, main() and paint() route to the sub[10] overlay. When sDraw is false,
	 * the active handler's paint is skipped for one frame, after which paint() sets sDraw back to
	 * true.
	 */
	boolean sMenu;
	boolean sDraw;

	byte[] data = new byte[4];
	mTexture[] imenu_org = new mTexture[9];
	Sprite[] imenu = new Sprite[9];

	/**
	 * Budget copied from pdata[7] at start. It changes only in memory until a save writes it back
	 * to pdata[7].
	 */
	int moneyBack;

	/**
	 * Set by any map edit and cleared after a successful save or load.
	 */
	boolean fEdit;

	
	/**
	 * Base for the per-tool handlers. main() calls func() every frame for the active one, and
	 * paint() calls paint() when sDraw allows. mode is the handler's current step, and main() sets
	 * it to 0 whenever the handler's tab is chosen.
	 */
	class SubFunc{
		public Edit own;
		public Dungeon app;
		public int mode;
		
		public int OFF_X;
		public int OFF_Y;
		
		public void func()
		{ 
			
		}
		public void paint()
		{ 
		}

		public SubFunc(Edit e)
		{
			own = e;
			app = Dungeon.app;
			mode = 0;
		}
	}

	/**
	 * Indexed by gMode. Slot 9 is null, and the button loop in main() checks only buttons 0 to 8,
	 * so gMode never becomes 9 there. Slot 10 is the overlay, used only while sMenu is set.
	 */
	SubFunc[] sub = new SubFunc[11];

	public Edit(myGLView v)
	{
		super(v);

		app = Dungeon.app;
		
		app.main.endEffect();

		// init3D must run first because the sprites and buttons below are built from textures it
		// loads, such as c2_org, iconMenu_org, imgFButton and img.
		if(this.init3D() == false) return;
		
		// The grid spans 20 tiles of 100 units, so 2000 in all, and (1000, 650, 1000) sits above
		// its center looking down at 80 degrees. Width and height are both the screen width
		// because the 3D view is square.
		cam = new Camera(0.0f,0.0f,0.0f);
		cam.near = 10.0f;
		cam.far = 2048.0f;
		cam.fovy = 85.0f;
		
		cam.pos.x = 1000;
		cam.pos.y = 650;
		cam.pos.z = 1000;
		cam.dir_angle = 0;
		cam.cam_angle = 80;
		cam.width = DEFAULT_SCREEN_WIDTH;
		cam.height = DEFAULT_SCREEN_WIDTH;
		
		light = new CLight();
		light.setPosition(cam.pos.x,cam.pos.y,cam.pos.z);
		light.setDiffuse(1.0f, 1.0f, 1.0f, 1.0f);
		light.setAmbient(1.0f, 1.0f, 1.0f, 1.0f);
		
		int ii,jj;
		
		for(ii=0;ii<20;ii++)
		{
			for(jj=0;jj<20;jj++)
			{
				// Tile (jj, ii) lies at world position (jj*100, 0, ii*100). For example, tile (3,
				// 2) is index 43 at (300, 0, 200). Setting dir_x to -90 lays the quad flat on the
				// floor.
				touchArea[jj+ii*20] = new Billboard(jj*100,0,ii*100,100,100,1); 
				touchArea[jj+ii*20].dir_x = -90;
				touchArea[jj+ii*20].fLook = false;
				touchArea[jj+ii*20].fGetScreenRect = true;
				touchArea[jj+ii*20].fGetRectOnly = true;
				
				touchArea[jj+ii*20].setTexture(texT, 1, 1);
			}
		}
		bil_obj = new Billboard(0,0,0,100,100,1);
		bil_obj.fLook = false;
		bil_obj.dir_x = -90;
		
		for(ii=0;ii<9;ii++)
		{
			imenu[ii] = new Sprite(imenu_org[ii],48,30);
		}
		icon[0] = null;

		icon[1] = new Sprite(img[1],20,20);
		
		icon[2] = new Sprite(img[3],10,10);

		// The four direction buttons sit around the center of the square view: bDir[0] at (3W/4,
		// W/2), bDir[1] at (W/2, 3W/4), bDir[2] at (W/4, W/2) and bDir[3] at (W/2, W/4). Sub1 step
		// 7 reads them as directions 3, 0, 1 and 2.
		for(ii=0;ii<4;ii++)
		{
			bDir[ii] = new CButton(c2_org,60,60,2,2);
			bDir[ii].setFrames(ii,ii);
		}
		bDir[0].setPosition(DEFAULT_SCREEN_WIDTH/4*3,DEFAULT_SCREEN_WIDTH/2); 
		bDir[1].setPosition(DEFAULT_SCREEN_WIDTH/4*2,DEFAULT_SCREEN_WIDTH/4*3); 
		bDir[2].setPosition(DEFAULT_SCREEN_WIDTH/4,DEFAULT_SCREEN_WIDTH/2); 
		bDir[3].setPosition(DEFAULT_SCREEN_WIDTH/4*2,DEFAULT_SCREEN_WIDTH/4); 
		
		cursor2 = new Sprite(c2_org,16,16);
		cursor3 = new Sprite(c3_org,8,8);
		
		curFrame = 0;
		
		floor = 0;
		
		// The cursor starts at tile (9, 9), next to the grid center.
		curx = (20/2) - 1;
		cury = (20/2) - 1;
		
		mcurx = 0;
		mcury = 0;
		
		page = 0;

		edata = new EDataList(app);

		iconMenu = new Sprite(iconMenu_org,24,24);

		imgMenu = app.imgWindow;
		imgMenu2 = app.imgWindow2;
		
		button_ofset = 0.0f;
		fButtonMove = false;
		
		// The bar buttons share the 5 by 2 frame sheet of iconMenu_org, with button i showing
		// frame i. Only button 0 starts bright, and paint() recolors all of them from gMode every
		// frame.
		for(ii=0;ii<10;ii++)
		{
			buttons[ii] = new CButton(iconMenu_org,38,38,5,2);
			buttons[ii].setFrames(ii,ii);
			
			if(ii==0) buttons[ii].setColor(255, 255, 255,255);
			else buttons[ii].setColor(96, 96, 96,255);
		}

		// Button 0 is a kept toggle between frame 0 and frame 5, the frame directly below it (0 +
		// 5*(2-1)). It mirrors Sub0's dig and fill modes.
		buttons[0].setFrames(0,0 + 5*(2-1));
		buttons[0].fKeep = true;

		bUp = new CButton(imgFButton,48,24,1,2);
		bDown = new CButton(imgFButton,48,24,1,2);

		bUp.setPosition(DEFAULT_SCREEN_WIDTH - 25,DEFAULT_SCREEN_WIDTH + 13);
		bDown.setPosition(DEFAULT_SCREEN_WIDTH - 25,DEFAULT_SCREEN_WIDTH + 69);	
		bUp.setFrames(0,0);
		bDown.setFrames(1,1);	
		
		this.initTextList();
		
		imgMenu1 = new Sprite(menu1_org,180,28);
		
		windowMenu0 = new Window(imgMenu,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT - DEFAULT_SCREEN_WIDTH - 24,0,DEFAULT_SCREEN_WIDTH);
		windowMenu1 = new Window(imgMenu,224,48,8,150);
		windowMenu2 = new Window(imgMenu,240,64,0,79);

		sMenu = false;
		sDraw = true;
		sub[0] = new Sub0(this);
		sub[1] = new Sub1(this);
		sub[2] = new Sub2(this);
		sub[3] = new Sub3(this);
		sub[4] = new Sub4(this);
		sub[5] = new Sub5(this);
		sub[6] = new Sub6(this);
		sub[7] = new Sub7(this);
		sub[8] = new Sub8(this);
		sub[9] = null;
		sub[10] = new Sub10(this);
		
		this.initCommands();
		
		// A nonzero gparam0 asks for a fresh map: the wall style is reset to 0 and the map data is
		// reinitialised. The flag is then cleared so the reset happens only once.
		if(app.gparam0 != 0)
		{
			app.wallID = 0;
			app.initMapData();
			initTextList();
		}
		app.gparam0 = 0;
		
		// Sub6, Sub7 and Sub10 copy moneyBack back to pdata[7] before saving, so spending here
		// persists only through a save. Sub8 sets it to zero.
		moneyBack = app.pdata[7];
		
		// Price per object id. For example, removing object 9 refunds 400. Ids 0, 1 and 12 cost
		// nothing, and Sub1 step 7 places them without any deduction.
		price_t[0] = 0;
		price_t[1] = 0;
		price_t[2] = 1000;
		price_t[3] = 800;
		price_t[4] = 200;
		price_t[5] = 100;
		price_t[6] = 100;
		price_t[7] = 0;
		price_t[8] = 100;
		price_t[9] = 400;
		price_t[10] = 0;
		price_t[11] = 300;
		price_t[12] = 0;
		price_t[13] = 100;
		price_t[14] = 600;
		price_t[15] = 600;
		price_t[16] = 500;
		price_t[17] = 400;
		price_t[18] = 200;
		price_t[19] = 1000;
		
		
		name_t[0] = owner.mRes.getString(R.string.trap00);
		name_t[1] = owner.mRes.getString(R.string.trap01);
		name_t[2] = owner.mRes.getString(R.string.trap02);
		name_t[3] = owner.mRes.getString(R.string.trap03);
		name_t[4] = owner.mRes.getString(R.string.trap04);
		name_t[5] = owner.mRes.getString(R.string.trap05);
		name_t[6] = owner.mRes.getString(R.string.trap06);
		name_t[7] = owner.mRes.getString(R.string.trap07);
		name_t[8] = owner.mRes.getString(R.string.trap08);
		name_t[9] = owner.mRes.getString(R.string.trap09);
		name_t[10] = owner.mRes.getString(R.string.trap10);
		name_t[11] = owner.mRes.getString(R.string.trap11);
		name_t[12] = owner.mRes.getString(R.string.trap12);
		name_t[13] = owner.mRes.getString(R.string.trap13);
		name_t[14] = owner.mRes.getString(R.string.trap14);
		name_t[15] = owner.mRes.getString(R.string.trap15);
		name_t[16] = owner.mRes.getString(R.string.trap16);
		name_t[17] = owner.mRes.getString(R.string.trap17);
		name_t[18] = owner.mRes.getString(R.string.trap18);
		name_t[19] = owner.mRes.getString(R.string.trap19);

		
		info_t[0] = owner.mRes.getString(R.string.trap_info00);
		info_t2[0] = owner.mRes.getString(R.string.trap_info2_00);
		info_t[1] = owner.mRes.getString(R.string.trap_info01);
		info_t2[1] = owner.mRes.getString(R.string.trap_info2_01);
		info_t[2] = owner.mRes.getString(R.string.trap_info02);
		info_t2[2] = owner.mRes.getString(R.string.trap_info2_02);
		info_t[3] = owner.mRes.getString(R.string.trap_info03);
		info_t2[3] = owner.mRes.getString(R.string.trap_info2_03);
		info_t[4] = owner.mRes.getString(R.string.trap_info04);
		info_t2[4] = owner.mRes.getString(R.string.trap_info2_04);
		info_t[5] = owner.mRes.getString(R.string.trap_info05);
		info_t2[5] = owner.mRes.getString(R.string.trap_info2_05);
		info_t[6] = owner.mRes.getString(R.string.trap_info06);
		info_t2[6] = owner.mRes.getString(R.string.trap_info2_06);
		info_t[7] = owner.mRes.getString(R.string.trap_info07);
		info_t2[7] = owner.mRes.getString(R.string.trap_info2_07);
		info_t[8] = owner.mRes.getString(R.string.trap_info08);
		info_t2[8] = owner.mRes.getString(R.string.trap_info2_08);
		info_t[9] = owner.mRes.getString(R.string.trap_info09);
		info_t2[9] = owner.mRes.getString(R.string.trap_info2_09);
		info_t[10] = owner.mRes.getString(R.string.trap_info10);
		info_t2[10] = owner.mRes.getString(R.string.trap_info2_10);
		info_t[11] = owner.mRes.getString(R.string.trap_info11);
		info_t2[11] = owner.mRes.getString(R.string.trap_info2_11);
		info_t[12] = owner.mRes.getString(R.string.trap_info12);
		info_t2[12] = owner.mRes.getString(R.string.trap_info2_12);
		info_t[13] = owner.mRes.getString(R.string.trap_info13);
		info_t2[13] = owner.mRes.getString(R.string.trap_info2_13);
		info_t[14] = owner.mRes.getString(R.string.trap_info14);
		info_t2[14] = owner.mRes.getString(R.string.trap_info2_14);
		info_t[15] = owner.mRes.getString(R.string.trap_info15);
		info_t2[15] = owner.mRes.getString(R.string.trap_info2_15);
		info_t[16] = owner.mRes.getString(R.string.trap_info16);
		info_t2[16] = owner.mRes.getString(R.string.trap_info2_16);
		info_t[17] = owner.mRes.getString(R.string.trap_info17);
		info_t2[17] = owner.mRes.getString(R.string.trap_info2_17);
		info_t[18] = owner.mRes.getString(R.string.trap_info18);
		info_t2[18] = owner.mRes.getString(R.string.trap_info2_18);
		info_t[19] = owner.mRes.getString(R.string.trap_info19);
		info_t2[19] = owner.mRes.getString(R.string.trap_info2_19);
		
		this.initSound();
		fEdit = false;
		
		Dungeon.app.pdata[20] = 0;
		
		// Slot 0 is saved on entry, after pdata[20] has been cleared.
		app.saveGameData(0);
		
		gMode = 0;
	}
	/**
	 * Loads every texture and model the scene draws and always returns true. On a repeat call
	 * through resume3D, models that already exist are re-created on the GL side with
	 * create_glObject instead of being built again, while their xsiCharacter wrappers are rebuilt.
	 */
	public boolean init3D()
	{
		img[0] = null;
		img[1] = owner.loadTexture2(R.drawable.object,100,100,img[1]);
		img[2] = null;
		img[3] = owner.loadTexture2(R.drawable.object_s,50,50,img[3]);
		img[4] = null;
		img[5] = owner.loadTexture2(R.drawable.cursor4,12,12,img[5]);

		imgFrame[0] = null;
		imgFrame[1] = null;
		imgFrame[2] = null;
		imgFrame[3] = null;
		c2_org = owner.loadTexture2(R.drawable.cursor2,32,32,c2_org);
		c3_org = null;
		iconMenu_org = owner.loadTexture(R.drawable.icon_menu,iconMenu_org);
		imgFloors =    owner.loadTexture(R.drawable.window,imgFloors);
		imgFButton =    owner.loadTexture(R.drawable.img_floor,imgFButton);
		menu1_org = null;

		framePrice = null;


		texOrg[0] = owner.loadTextureR(R.drawable.wall00,texOrg[0]);

		// Captured right after loading, before paint() starts swapping ids, so end3D can restore
		// the real id.
		itex_org = texOrg[0].texID;
		
		int ii,i,ResID;
				
		for(ii=0;ii<17;ii++)
		{
			// Model resources are taken as R.raw.m00 + ii, so m00 through m16 must have
			// consecutive ids. The trap textures below rely on the same layout starting at trap00.
			ResID = R.raw.m00 + ii;
			
			if(fig[ii] == null) fig[ii] = new xsiModel(owner.app,owner.g3d,ResID,"txsi",texOrg,1);
			else fig[ii].create_glObject(owner.g3d,fig[ii]);

			map[ii] = new xsiCharacter(fig[ii],0,null,null);
		}
		
		if(fig_s[0] == null) fig_s[0] = new xsiModel(owner.app,owner.g3d,R.raw.stairs,"txsi",texOrg,1);
		else fig_s[0].create_glObject(owner.g3d,fig_s[0]);
		
		if(fig_s[1] == null) fig_s[1] = new xsiModel(owner.app,owner.g3d,R.raw.stairs_d,"txsi",texOrg,1);
		else fig_s[1].create_glObject(owner.g3d,fig_s[1]);
		
		stairs = new xsiCharacter(fig_s[0],0,null,null);
		stairs_d = new xsiCharacter(fig_s[1],0,null,null);

		texStair = owner.loadTexture2R(R.drawable.leafy00,64,64,texStair);
		texS = owner.loadTexture2R(R.drawable.stairs_d,64,64,texS);
		texT = owner.loadTexture2R(R.drawable.leafy03,64,64,texT);
		texF = owner.loadTexture2R(R.drawable.leafy03,64,64,texF);
		texSl = owner.loadTexture2R(R.drawable.floor_slip,64,64,texSl);
		texTop = owner.loadTexture2R(R.drawable.edit_floor,64,64,texTop);
		
		imgObj = owner.loadTexture(R.drawable.object_s,imgObj);
		
		for(i=0;i<TRAP_IMG_NUM;i++)
		{
			ResID = R.drawable.trap00 + i;
			texObj[i] = owner.loadTexture(ResID,texObj[i]);
		}
		
		imgBall[0] = owner.loadTexture2R(R.drawable.ball,64,64,imgBall[0]);

		if(fig_b == null) fig_b = new xsiModel(owner.app,owner.g3d,R.raw.ball,"txsi",imgBall,1);
		else fig_b.create_glObject(owner.g3d,fig_b);

		mBall = new xsiCharacter(fig_b,0,null,null);

		
		return true;
	}
	public void resume3D()
	{
		init3D();
	}

	/**
	 * Releases the textures this scene loaded. Sprites in imenu are dropped, and the models are
	 * left alone.
	 */
	public void end3D()
	{
		for(int i=0;i<6;i++)
		{
			if(img[i] != null) img[i].delete(gl);
		}
		for(int i=0;i<4;i++)
		{
			if(imgFrame[i] != null) imgFrame[i].delete(gl);
		}
		for(int i=0;i<9;i++)
		{
			if(imenu_org[i] != null) imenu_org[i].delete(gl);
			if(imenu[i] != null) imenu[i] = null;
		}
		if(c2_org != null) c2_org.delete(gl);
		if(c3_org != null) c3_org.delete(gl);
		if(iconMenu_org != null) iconMenu_org.delete(gl);
		if(menu1_org != null) menu1_org.delete(gl);
		if(framePrice != null) framePrice.delete(gl);
		if(imgFloors != null) imgFloors.delete(gl);
		if(imgFButton != null) imgFButton.delete(gl);
		
		for(int ii=0;ii<TRAP_IMG_NUM;ii++)
		{
			if(texObj[ii] != null) texObj[ii].delete(gl);
		}
		// paint() leaves texOrg[0].texID pointing at another texture, such as texT. Restoring
		// itex_org first makes this delete free the texture loaded into texOrg[0] rather than one
		// that is deleted again below.
		if(texOrg[0] != null)
		{
			texOrg[0].texID = itex_org;
			texOrg[0].delete(gl);
		}
		if(texS != null) texS.delete(gl);
		if(texT != null) texT.delete(gl);
		if(texF != null) texF.delete(gl);
		if(texSl != null) texSl.delete(gl);
		if(texTop != null) texTop.delete(gl);
		
		if(texStair != null) texStair.delete(gl);
				
		if(imgObj != null) imgObj.delete(gl);
		
		if(imgBall[0] != null) imgBall[0].delete(gl);
	}
	/**
	 * Value handed back when the scene ends. Sub8 finishes while gMode is 8, so it yields 3.
	 * Sub6's save-and-exit finishes at gMode 6 and yields 5, as does any other mode except 99.
	 */
	public int EndFunc()
	{
		if(gMode == 99)
			return 0;
		
		if(gMode == 8) return 3;
		else return 5;
	}

	public void initSound()
	{
		// SE slot 0 is used for clicks and slot 1 for completed saves, loads and refunds, through
		// playSE(0) and playSE(1).
		owner.MM.setBGM(R.raw.selchara);

		nowSE = -1;
		
		owner.MM.setSE(app,R.raw.decide,0);
		owner.MM.setSE(app,R.raw.start,1);
		
		owner.MM.playBGM(0,true);
	}
	public void main()
	{
		int ii;

		if(gMode > -1)
		{
			// When a touch begins, its point is recorded for later drag and release checks. If the
			// previous gesture scrolled the bar, this touch only clears the flag and the frame
			// ends early without running the handler.
			if(owner.TouchID == 0)
			{
				t_start_x = owner.touch_x;
				t_start_y = owner.touch_y;
				
				if(fButtonMove) {fButtonMove = false; return;}
				
				// The floor buttons cycle through pdata[8] floors and wrap around. With 3 floors,
				// up from floor 2 gives 0 and down from floor 0 gives 2. Each press clears the
				// cursor and returns, so the handler skips this frame.
				if(bUp.check(owner.touch_x,owner.touch_y))
				{
					curx = -1;
					cury = -1;

					playSE(0);
					
					floor++;
					if(floor == app.pdata[8]) floor = 0;	
					return;
				}
				else
				if(bDown.check(owner.touch_x,owner.touch_y))
				{
					curx = -1;
					cury = -1;
					
					playSE(0);
					
					floor--;
					if(floor < 0) floor = app.pdata[8] - 1;	
					return;
				}
			}
			else
			if(owner.TouchID == 2)
			{
				// dragging along the bottom button bar scrolls it
				if(owner.move_y > DEFAULT_SCREEN_HEIGHT - 40)
				{
					// The offset grows by the movement since the last event. For example, a move
					// from 100 to 80 adds -20 and, being more than 5, marks the gesture as a bar
					// drag.
					button_ofset += owner.move_x - t_start_x;
					if(Math.abs(owner.move_x - t_start_x) > 5) this.fButtonMove = true;
					if(button_ofset > 0) button_ofset = 0;
					if(button_ofset < -(101.0f)) button_ofset = -(101.0f);
					
					t_start_x = owner.move_x;
			
				}
			}
			else if(owner.TouchID == 1 || owner.fUp)
			{
				// On release, buttons are tested at the point where the touch began, so a tap
				// counts only on the button it started on. Nothing is tested if the gesture
				// scrolled the bar.
				if(fButtonMove == false)
				{
					for(ii=0;ii<9;ii++)
					{
						if(buttons[ii].check(t_start_x,t_start_y))
						{
							playSE(0);
							
							curx = -1;
							cury = -1;
							
							// Buttons 1 to 8 switch gMode, restart that handler at step 0 and end
							// the frame.
							if(ii != 0)
							{
								this.gMode = ii;
								sub[gMode].mode = 0;
								return;
							}
							else
							{
								// Pressing button 0 while already in gMode 0 flips Sub0 between
								// dig (0) and fill (1). From any other tool it returns to gMode 0
								// in dig mode and unpresses the button, then falls through to run
								// the handler.
								if(gMode == 0)
								{
									sub[gMode].mode = (sub[gMode].mode ^ 0x01);
								}
								else
								{
									gMode = 0;
									sub[gMode].mode = 0;
						
									buttons[0].set(false);
									buttons[0].setFrame(0);
								}
							}
						}
					}
				}
				fButtonMove = false;
			}

			// The overlay takes all input while sMenu is set; otherwise the tool chosen by gMode
			// runs.
			if(this.sMenu) sub[10].func();
			else sub[gMode].func();

			// The ball model spins 10 degrees per frame and wraps around. For example, 355 becomes
			// 365, then 5.
			mBall.rot[0] += 10.0f;
			if(mBall.rot[0] > 360.0f) mBall.rot[0] -= 360.0f;
			
			// Map data for the shown floor is converted every frame, after any edit the handler
			// made.
			app.convertMapData(floor);

			if(owner.fEffect) textParts.setVisible(false);
			else textParts.setVisible(true);
		}

	}

	void initCommands()
	{
	}
	
	/**
	 * Returns to the dig tool: gMode 0, Sub0 step 0, button 0 unpressed, and curMode recorded as
	 * 0.
	 */
	void initMode()
	{
		this.initCommands();
		gMode = 0;
		sub[0].mode = 0;
		buttons[0].set(false);
		
		curMode = gMode;
	}

	/**
	 * Returns true when the current floor has at least one of its five switch slots in use,
	 * meaning entry [0] is not -1. If only slot 4 is used, the loop breaks with ii at 4 and
	 * returns true; with every slot empty, ii reaches 5 and the result is false.
	 */
	boolean checkSwitch()
	{
		int ii;
		
		
		for(ii=0;ii<5;ii++)
		{
			if(app.switches[floor][ii][0] == -1) continue;
			
			break;
		}
		
		if(ii == 5) return false;
		
		return true;
	}

	/**
	 * Draws the status text under the square view, starting at y = W + 5. The floor label is
	 * centered at W - 24: its width is divided by SCL_X to convert it to layout units, and half of
	 * it is subtracted.
	 */
	public void drawTextCanvas()
	{
		String str_disp;

		str_disp = owner.mRes.getString(R.string.hold_money);
		
		str_disp = new String(str_disp + moneyBack + "G");
		textParts.drawStringS(str_disp,10,DEFAULT_SCREEN_WIDTH+5);
		
		str_disp = owner.mRes.getString(R.string.max_floor);
		
		str_disp = new String(str_disp + app.pdata[8]);
		textParts.drawStringS(str_disp,10,DEFAULT_SCREEN_WIDTH+5 + 15);
		
		str_disp = new String((floor + 1) + "F");
		textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_M);
		float px = textParts.stringWidth(str_disp) / owner.SCL_X();
		
		textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_M);
		textParts.drawStringS(str_disp,DEFAULT_SCREEN_WIDTH-24 - px/2,DEFAULT_SCREEN_WIDTH + 2 + 12 + 20);

		textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_S);

		// gMode 1 and 2 show two help lines each, modes 3 to 8 and 10 show none, and gMode 0 falls
		// to the default hint.
		switch(gMode)
		{
			case 1:
				str_disp = owner.mRes.getString(R.string.put_mode_info);
				textParts.drawStringS(str_disp,10,DEFAULT_SCREEN_WIDTH+50);
				str_disp = owner.mRes.getString(R.string.put_mode_info2);
				textParts.drawStringS(str_disp,10,DEFAULT_SCREEN_WIDTH+50 + 15);
				break;
			case 2:
				str_disp = owner.mRes.getString(R.string.move_map_info);
				textParts.drawStringS(str_disp,10,DEFAULT_SCREEN_WIDTH+50);
				str_disp = owner.mRes.getString(R.string.move_map_info2);
				textParts.drawStringS(str_disp,10,DEFAULT_SCREEN_WIDTH+50 + 15);
				break;
			case 3:
				break;
			case 4:
				break;
			case 5:
				break;
			case 6:
				break;
			case 7:
				break;
			case 8:
				break;
			case 10:
				break;
			default:
				str_disp = owner.mRes.getString(R.string.edit_mode_change);
				textParts.drawStringS(str_disp,10,DEFAULT_SCREEN_WIDTH+50);
				break;
		}
		
		if(myGLView.DEBUG_MODE)
		{
			textParts.drawStringS("fps:"+owner.fps,10,10);
			textParts.drawStringS("total:"+owner.execTime+"ms",10,25);
			textParts.drawStringS("draw:"+owner.drawTime+"ms",10,40);
		}
	}
	void initTextList()
	{
	}
	/**
	 * Draws the 3D floor into a square viewport at the top of the screen, then restores the full
	 * viewport for the 2D interface. The 3D passes run in order: raised blocks, layer-0 pieces,
	 * floor tiles, stairs, balls, then billboards for objects, warp targets and the start
	 * position.
	 */
	public void paint(GL10 gl)
	{
		int ii,jj,kk,nn;

		mTexture[] textures = new mTexture[3];
		
		owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT);
		
		// With gMode 99 or below 0, only the 2D bind above happens and nothing is drawn.
		if(gMode > -1 && gMode < 99)
		{
			owner.g3d.bind3D();
			
			cam.width = myGLView.NOW_SCREEN_WIDTH;
			cam.height = myGLView.NOW_SCREEN_WIDTH;
			// GL puts the viewport origin at the bottom-left, so an offset of H - W places the W
			// by W view at the top of the screen.
			gl.glViewport(0,(int)SCALE_Y(DEFAULT_SCREEN_HEIGHT - DEFAULT_SCREEN_WIDTH), (int)SCALE_X(DEFAULT_SCREEN_WIDTH), (int)SCALE_Y(DEFAULT_SCREEN_WIDTH));
			
			owner.g3d.setCenter(0,0);
			
			light.setPosition(cam.pos.x,cam.pos.y,cam.pos.z);
			owner.g3d.cam = cam;
			owner.g3d.lights[0] = light;
			owner.g3d.startCamP(true);
			
			owner.g3d.gl.glCullFace(GL10.GL_BACK);

			texOrg[0].texID = texTop.texID;
			int x,y,m,m2;
			
			// raised blocks over tiles that are not dug out
			for(m=0;m<20*20;m++)
			{
				x = m % 20;
				y = m / 20;
				
				// Tiles whose mdata2 value is 0 have not been dug by Sub0, which sets bit 0. Those
				// tiles get a raised block one tile height up, at y = 100, textured with texTop.
				if(app.mdata2[floor][x + y*20] != 0) continue;

				texOrg[0].texID = texTop.texID;
				map[15].pos[0] = x*100;
				map[15].pos[1] = 100;
				map[15].pos[2] = y*100;
				map[15].draw(owner.g3d);
			}
			
			texOrg[0].texID = texT.texID;
			
			for(m=0;m<20*20;m++)
			{
				x = m % 20;
				y = m / 20;
				
				m2 = app.getMData(floor,x,y,0);

				// A layer-0 value of -1 means nothing is there. Piece 15 is skipped here because
				// the next pass draws map[15] as the floor of each tile.
				if(m2 == -1 || m2 == 15) continue;

				map[m2].pos[0] = x*100;
				map[m2].pos[1] = 0;
				map[m2].pos[2] = y*100;
				map[m2].draw(owner.g3d);
			}
			for(m=0;m<20*20;m++)
			{
				x = m % 20;
				y = m / 20;
				
				m2 = app.getMData(floor,x,y,0);
				
				if(m2 == -1) continue;

				// The floor texture follows the layer-1 object: texS for 0, texSl for 18, and texT
				// otherwise. With wall style 9 on the start floor, texS is used instead of texT.
				m2 = app.getMData(floor,x,y,1);

				textures[2] = texT;
				
				switch(m2)
				{
					default:
						textures[0] = texT;
						textures[1] = texF;
						break;
					case 0:
						textures[0] = texT;
						textures[1] = texS;
						break;
					case 1:
						textures[0] = texS;
						textures[1] = texF;
						break;
					case 18:
						textures[0] = texSl;
						textures[1] = texF;
						break;
				}
				
				// Tiles holding object 1 get no floor piece, because stairs_d is drawn one tile
				// lower in its place.
				if(m2 != 1)
				{
					if(m2 == 18)
					{
						textures[0] = texSl;
						textures[1] = texF;
					}
					else
					if(app.wallID == 9 && floor == app.startPos[0])
					{
						textures[0] = texS;
						textures[1] = texF;
					}
					
					texOrg[0].texID = textures[0].texID;

					map[15].pos[0] = x*100;
					map[15].pos[1] = 0;
					map[15].pos[2] = y*100;
					map[15].draw(owner.g3d);
				}
			}
			
			texOrg[0].texID = texT.texID;
			
			for(m=0;m<20*20;m++)
			{
				x = m % 20;
				y = m / 20;
				
				m2 = app.getMData(floor,x,y,0);
				
				if(m2 == -1) continue;

				// Object 1 draws stairs_d at y = -100. Object 0 draws stairs turned by the
				// direction in layer 2: 1 gives 270 degrees, 2 gives 180, 3 gives 90, and any
				// other value gives 0.
				m2 = app.getMData(floor,x,y,1);
				if(m2 == 1)
				{
					stairs_d.pos[0] = x*100;
					stairs_d.pos[1] = -100;
					stairs_d.pos[2] = y*100;

					stairs_d.draw(owner.g3d);

				}				
				else
				if(m2 == 0) 
				{
					m2 = app.getMData(floor,x,y,2);
					
					switch(m2)
					{
						default:
							stairs.rot[1] = 0;
							break;
						case 1:
							stairs.rot[1] = 270;
							break;
						case 2:
							stairs.rot[1] = 180;
							break;
						case 3:
							stairs.rot[1] = 90;
							break;
					}
        
					stairs.pos[0] = x*100;
					stairs.pos[1] = 0;
					stairs.pos[2] = y*100;
						
					stairs.draw(owner.g3d);
            
				}
			}
			
			for(kk=0;kk<5;kk++)
			{
				// Each floor has five ball slots, and an entry [0] of -1 marks a slot as free.
				// Entry [2] is the direction, using the same angle mapping as the stairs.
				if(app.balls[floor][kk][0] == -1) continue;
		
				nn = app.balls[floor][kk][2];
				
				x = app.balls[floor][kk][0]*100;
				y = app.balls[floor][kk][1]*100;
				switch(nn)
				{
				default:
					mBall.rot[1] = 0;
					break;
				case 1:
					mBall.rot[1] = 270;
					break;
				case 2:
					mBall.rot[1] = 180;
					break;
				case 3:
					mBall.rot[1] = 90;
					break;
				}

				mBall.pos[0] = x;
				mBall.pos[1] = 50;
				mBall.pos[2] = y;

				mBall.draw(owner.g3d);
			}
			owner.g3d.startBil();
			
			gl.glDisable(GL10.GL_CULL_FACE);
			gl.glDisable(GL10.GL_LIGHTING);
			
			for(m=0;m<20*20;m++)
			{
				x = m % 20;
				y = m / 20;
				
				m2 = app.getMData(floor,x,y,0);
				
				if(m2 == -1) continue;
				
				m2 = app.getMData(floor,x,y,1);
				// Objects below 3 are drawn as models and 18 as a floor texture, so they are
				// skipped here. Every other object is shown as billboard texObj[id] at height 50.
				if(m2 <= -1 || m2 < 3 || m2 == 18) continue;
				
				bil_obj.setTexture(texObj[m2],1,1);
				bil_obj.setPosition(x*100,50,y*100);
				bil_obj.paint(owner.g3d,true);
			}
			for(kk=0;kk<5;kk++)
			{
				for(jj=0;jj<10;jj++)
				{
					// Entry [0] of a warp is its destination floor. This marks every destination
					// on the shown floor, taken from the warp lists of floors 0 to 4.
					if(app.warp[kk][jj][0] != floor) continue;
					
					bil_obj.setTexture(texObj[20],1,1);
					bil_obj.setPosition(app.warp[kk][jj][1]*100,50,app.warp[kk][jj][2]*100);
					bil_obj.paint(owner.g3d,true);
				}
			}
	
			if(app.startPos[0] == floor)
			{
				bil_obj.setTexture(texObj[12],1,1);
				bil_obj.setPosition(app.startPos[1]*100,50,app.startPos[2]*100);
				bil_obj.paint(owner.g3d,true);
			
			}
			
			owner.g3d.endBil();
			owner.g3d.endCam();
			gl.glViewport(0, 0, (int)SCALE_X(DEFAULT_SCREEN_WIDTH), (int)SCALE_Y(DEFAULT_SCREEN_HEIGHT));
			
			owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT);
			DrImg(imgFloors,0,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH - 48,DEFAULT_SCREEN_HEIGHT - DEFAULT_SCREEN_WIDTH - 38);

			
			// The handler's extras are drawn after the 3D view and the floor panel. They are
			// skipped for exactly one frame after Sub10 clears sDraw.
			if(sDraw) sub[gMode].paint();
			else sDraw = true;
			
			for(ii=0;ii<9;ii++)
			{
				// Button ii is centered at ii*38 + 19 + button_ofset. For example, button 2 with
				// an offset of -20 sits at 95. The color is set after painting, so a tool change
				// shows on the next frame.
				buttons[ii].setPosition(ii*38+19 + button_ofset,DEFAULT_SCREEN_HEIGHT - 19);
				buttons[ii].paint(gl,0,0);

				if(ii != gMode) buttons[ii].setColor(96, 96, 96,255);
				else buttons[ii].setColor(255, 255, 255,255);

			}
			
			DrImg(imgFloors,DEFAULT_SCREEN_WIDTH-49,DEFAULT_SCREEN_WIDTH + 25,48,32);
						
			bUp.paint(gl,0,0);
			bDown.paint(gl,0,0);
			
			if(sMenu)
			{
				sub[10].paint();
			}
		}
	}
	class Sub0 extends SubFunc
	{
		Sub0(Edit e)
		{
			super(e);
		}
		/**
		 * Digs or fills the tile under the finger on both touch start and drag, so sliding the
		 * finger paints across tiles. Tiles that hold an object are refused with a dialog, and
		 * step 99 waits for OK before returning to step 0.
		 */
		public void func()
		{
			float vx,vz,x,y;
			Vector3D v,p1;
			
			if(mode != 99)
			{
				if(owner.TouchID == 0 || owner.TouchID == 2)
				{
					if(owner.TouchID == 2)
					{
						vx = owner.move_x;
						vz = owner.move_y;
					}
					else
					{
						vx = owner.touch_x;
						vz = owner.touch_y;
					}

					// Touches below the square 3D view are ignored.
					if(vz > DEFAULT_SCREEN_WIDTH) return;

					// The near and far points of the touch ray are intersected with a disc of
					// radius 45 at height 40 on each tile. rt gives the hit position along the
					// ray, and the smallest rt, the tile nearest the camera, wins. Sub1 picks
					// tiles the same way.
					v = owner.g3d.getScreenToWorldPos(SCALE_X(vx),SCALE_Y(vz),0);
					p1 = owner.g3d.getScreenToWorldPos(SCALE_X(vx),SCALE_Y(vz),1);
					
					curx = -1;
					cury = -1;
					
					float[] rt = new float[1];
					float[] f_k = null;
					
					// pick the tile hit nearest along the touch ray
					for(y=0;y<20;y++)
					{
						for(x=0;x<20;x++)
						{
							if(Utility.checkCrossCircle(new Vector3D(x*100,40,y*100),45,v,p1,rt) == true)
							{
								if(f_k == null)
								{
									f_k = new float[1];
									f_k[0] = rt[0];

									curx = (int)x;
									cury = (int)y;
								}
								else if(rt[0] < f_k[0])
								{
									f_k[0] = rt[0];
									curx = (int)x;
									cury = (int)y;
								}
							}
						}
					}
					if((curx >= 0 && cury >= 0) && (curx < 20 && cury < 20))
					{
						if(app.getMData(floor,curx,cury,1) > -1)
						{
							owner.createDialog(owner.mRes.getString(R.string.set_error), "OK", null);
							mode = 99;
						}
						else
						{
							fEdit = true;
							if(mode == 0) 
							{
								// Dig sets bit 0. Fill subtracts 1 only when bit 0 is set, which
								// clears just that bit: for example, 1 becomes 0 and 3 becomes 2.
								if((app.mdata2[floor][curx + cury*20] & 0x01) == 0)
									app.mdata2[floor][curx + cury*20] |= 0x01;
							}
							else
							{
								if((app.mdata2[floor][curx + cury*20] & 0x01) != 0)
									app.mdata2[floor][curx + cury*20]--;
							}
						}
					}

				}
			}
			else
			{
				if(owner.dialogButtonState == 0)
				{
					owner.closeDialog();
				
					mode = 0;
				}
			}

		}
	}
	
	/**
	 * Places and removes objects. Step 0 picks a tile, step 1 reads the object menu, and steps 2
	 * to 9 gather whatever extra choice the object needs (a variant, a text, a switch link, a
	 * direction, a boss or a warp destination). Step 99 waits on an error dialog.
	 */
	class Sub1 extends SubFunc
	{
		/**
		 * id is the ball slot reserved in step 1 and filled in step 7. selobj is the object id
		 * taken from the menu.
		 */
		public int id, selobj = -1;
		Sub1(Edit e)
		{
			super(e);
		}
		public void func()
		{
			int ii,kk,tmp,j;
			float x,y;
			Vector3D p1,p2;
			float[] rt;
			float[] f_k;
			
			switch(this.mode)
			{
				case 90:
					if(app.menuStatus == -1)
					{
						own.initCommands();
						mode = 0;
					}
					else if(app.menuStatus > 0)
					{
						// The menu reports a choice as 100 + index. The choice is stored in
						// pdata[29] only when elist for that index is above 1.
						j = app.menuStatus - 100;
						if(app.elist[j] > 1)
						{
							app.pdata[29] = j;
							own.initCommands();
							mode = 0;
						}
					}
					break;
				case 99:
					if(owner.dialogButtonState == 0)
					{
						owner.closeDialog();
						own.initCommands();
						mode = 0;
					}
					break;
				case 0:
					if(owner.TouchID == 0)
					{
						curx = -1;
						cury = -1;
						
						p1 = owner.g3d.getScreenToWorldPos(SCALE_X(owner.touch_x),SCALE_Y(owner.touch_y),0);
						p2 = owner.g3d.getScreenToWorldPos(SCALE_X(owner.touch_x),SCALE_Y(owner.touch_y),1);
						
						rt = new float[1];
						f_k = null;

						for(y=0;y<20;y++)
						{
							for(x=0;x<20;x++)
							{
								if(Utility.checkCrossCircle(new Vector3D(x*100,40,y*100),45,p1,p2,rt) == true)
								{
									if(f_k == null)
									{
										f_k = new float[1];
										f_k[0] = rt[0];

										curx = (int)x;
										cury = (int)y;
									}
									else if(rt[0] < f_k[0])
									{
										f_k[0] = rt[0];
										curx = (int)x;
										cury = (int)y;
									}
								}
							}

						}
						// The pick must lie inside the square view and on a dug tile. Tiles whose
						// mdata2 value is 0 are refused.
						if(owner.touch_x < DEFAULT_SCREEN_WIDTH && owner.touch_y < DEFAULT_SCREEN_WIDTH && (curx >= 0 && cury >= 0) && (curx < 20 && cury < 20))
						{
							if(app.mdata2[floor][curx + cury*20] == 0)
							{
								owner.createDialog(owner.mRes.getString(R.string.set_error), "OK", null);
								mode = 99;
								return;
							}
							
							own.playSE(0);
							

							kk = app.getMData(floor,curx,cury,1);

							// An empty tile opens object menu 30 and moves to step 1. An occupied
							// tile is cleared, together with its linked record: the stair partner
							// on the next floor, the start position, or the ball, switch, boss or
							// warp slot, whose index is held in layer 2.
							switch(kk)
							{
							case -1:
								app.convertMapData(floor);
								app.initMenu(30);				
								mode = 1;
								return;
							case 1:	
								app.setMData(floor - 1,curx,cury,1,-1);
								break;
							case 0:
								app.setMData(floor + 1,curx,cury,1,-1);
								break;
							case 12:
								for(ii=0;ii<4;ii++)
								{
									app.startPos[ii] = -1;
								}
								break;
							case 2:
								tmp = app.getMData(floor,curx,cury,2);
								
								for(ii=0;ii<7;ii++) app.balls[floor][tmp][ii] = -1;
								break;
							case 13:
								tmp = app.getMData(floor,curx,cury,2);
								
								for(ii=0;ii<3;ii++) app.switches[floor][tmp][ii] = -1;
								break;
							case 4:
								tmp = app.getMData(floor,curx,cury,2);
								app.bosses[floor][tmp] = -1;
								app.setMData(floor,curx,cury,1,-1);
								break;
							case 19:
								tmp = app.getMData(floor,curx,cury,2);
								
								for(ii=0;ii<3;ii++) app.warp[floor][tmp][ii] = -1;
								break;
								
							}
							
							app.setMData(floor,curx,cury,1,-1);
							app.setMData(floor,curx,cury,2,-1);
							app.setMData(floor,curx,cury,3,-1);
							
							initCommands();
							
							mode = 0;
							// Only object ids above 0 are refunded and flagged as edits. For
							// example, removing a switch (13) returns 100.
							if(kk > 0)
							{
								fEdit = true;
								moneyBack += price_t[kk];
								own.playSE(1);
							}
						}
					}
					break;
				case 1:
					if(app.menuStatus == -1)
					{
						app.deleteMenu();
						own.initCommands();
						mode = 0;
					}
					else
					{
						if(app.menuStatus > 0)
						{
							// The menu value is 100 + object id. Three checks follow in order: the
							// object is unlocked, the tile is still empty, and the budget covers
							// the price.
							selobj = app.menuStatus - 100;
							app.deleteMenu();
							
							if(app.trap_list[selobj] == 0)
							{
								mode = 99;
								owner.createDialog(owner.mRes.getString(R.string.dont_use_yet), "OK", null);
								return;
							}

							if(app.getMData(floor,curx,cury,1) != -1)
							{
								mode = 99;
								owner.createDialog(owner.mRes.getString(R.string.set_error2), "OK", null);
								return;
							}
							if(moneyBack < price_t[selobj])
							{
								mode = 99;
								owner.createDialog(owner.mRes.getString(R.string.set_error3), "OK", null);
								return;
							}
							
							switch(selobj)
							{
								// Object 0 pairs with the tile on floor + 1 and is accepted only
								// below floor 4. Object 1 pairs with floor - 1 and needs floor 1
								// or higher. Both then ask for a direction.
								case 0:
									if(floor < 4)
									{
										owner.createDialog(owner.mRes.getString(R.string.set_dir), "OK", null);
										mode = 6;
									}
									else
									{
										owner.createDialog(owner.mRes.getString(R.string.set_error4), "OK", null);
										mode = 99;
									}
									break;
								case 1:
									if(floor > 0)
									{
										owner.createDialog(owner.mRes.getString(R.string.set_dir), "OK", null);
										mode = 6;
									}
									else
									{
										owner.createDialog(owner.mRes.getString(R.string.set_error5), "OK", null);
										mode = 99;
									}
									break;								
								case 2:
									// Reserves the first free ball slot of the five and asks for a
									// direction. When all five are taken, an error is shown
									// instead.
									for(ii=0;ii<5;ii++)
									{
										if(app.balls[floor][ii][0] == -1)
										{
											owner.createDialog(owner.mRes.getString(R.string.set_dir), "OK", null);
											id = ii;
											mode = 6;
											return;
										}
									}
									mode = 99;
									owner.createDialog(owner.mRes.getString(R.string.set_error6), "OK", null);
									break;									
								// Objects 3, 6, 9 and 17 must be linked to a switch, so at least
								// one switch has to exist on this floor. Step 4 shows the prompt
								// and step 5 picks the switch.
								case 3:
									if(checkSwitch() == false)
									{
										mode = 99;
										owner.createDialog(owner.mRes.getString(R.string.set_error7), "OK", null);
										return;
									}
									mode = 4;
									owner.createDialog(owner.mRes.getString(R.string.set_switch), "OK", null);
									break;
								case 4:
									// ii stops at the first free boss slot of three. If it reaches
									// 3, every slot is taken.
									for(ii=0;ii<3;ii++)
									{
										if(app.bosses[floor][ii] == -1) break;
									}
									if(ii != 3)
									{	
										app.initMenu(100);
										mode = 8;
										return;
									}
									mode = 99;
									owner.createDialog(owner.mRes.getString(R.string.set_error8), "OK", null);
									return;
								case 5:
									app.initMenu(80);
									mode = 2;
									break;
								case 15:
									mode = 4;
									owner.createDialog(owner.mRes.getString(R.string.set_error10), "OK", null);
									return;
								case 6:
									if(checkSwitch() == false)
									{
										mode = 99;
										owner.createDialog(owner.mRes.getString(R.string.set_error7), "OK", null);
										return;
									}
									mode = 4;
									owner.createDialog(owner.mRes.getString(R.string.set_switch), "OK", null);
									return;
									
								case 9:
									if(checkSwitch() == false)
									{
										mode = 99;
										owner.createDialog(owner.mRes.getString(R.string.set_error7), "OK", null);
										return;
									}
									mode = 4;
									owner.createDialog(owner.mRes.getString(R.string.set_switch), "OK", null);
									break;
								case 7:
									app.initMenu(51);
									mode = 3;
									break;
								case 17:
									if(checkSwitch() == false)
									{
										mode = 99;
										owner.createDialog(owner.mRes.getString(R.string.set_error7), "OK", null);
										return;
									}
									mode = 4;
									owner.createDialog(owner.mRes.getString(R.string.set_switch), "OK", null);
									break;
									
								case 12:
									if(app.startPos[0] != -1)
									{
										mode = 99;
										owner.createDialog(owner.mRes.getString(R.string.set_error9), "OK", null);
										return;
									}
									owner.createDialog(owner.mRes.getString(R.string.set_dir), "OK", null);
									
									mode = 6;
									return;
									
								// A switch is placed at once in the first free slot of five. The
								// slot records the tile, and layer 2 records the slot index.
								case 13:
									for(ii=0;ii<5;ii++)
									{
										if(app.switches[floor][ii][0] != -1) continue;
										
										app.switches[floor][ii][0] = 0;
										app.switches[floor][ii][1] = curx;
										app.switches[floor][ii][2] = cury;
										
										app.setMData(floor,curx,cury,1,selobj);
										app.setMData(floor,curx,cury,2,ii);
										moneyBack -= price_t[selobj];
										break;
									}
									if(ii == 5)
									{
										mode = 99;
										owner.createDialog(owner.mRes.getString(R.string.set_error6), "OK", null);
										break;
									}
									break;
								// Object 14 also marks the same tile on floor - 1 as dug by
								// setting its value to 1. It is refused on floor 0.
								case 14:
									if(floor == 0)
									{
										mode = 99;
										owner.createDialog(owner.mRes.getString(R.string.set_error5), "OK", null);
										break;
									}
									app.setMData(floor,curx,cury,1,selobj);
									app.mdata2[floor - 1][curx + cury*20] = 1;
									moneyBack -= price_t[selobj];
									break;
									
								// A warp needs a free slot among the ten on this floor. The source
								// tile is backed up because step 9 lets the user change floor
								// before tapping the destination.
								case 19:
									for(ii=0;ii<10;ii++)
									{
										if(app.warp[floor][ii][0] != -1) continue;
										break;
									}
									if(ii != 10)
									{
										owner.createDialog(owner.mRes.getString(R.string.set_bound), "OK", null);
										
										cx_bk = curx;
										cy_bk = cury;
										floor_bk = floor;
										mode = 6;
										break;
									}
									
									mode = 99;
									owner.createDialog(owner.mRes.getString(R.string.set_error11), "OK", null);
									
									break;
	
								default:
									app.setMData(floor,curx,cury,1,selobj);
									moneyBack -= price_t[selobj];
									break;
							}

							
							// mode is still 1 only when the object was placed directly in the
							// switch above (13, 14 or the default). The handler goes back to tile
							// picking, and only the multi-step cases reach the sound and edit flag
							// below.
							if(mode == 1) 
							{
								initCommands();
								mode = 0;
								
								break;
							}
							
							fEdit = true;
							own.playSE(0);
						}
						
					}
					break;
				case 2:
					
					if(app.menuStatus == -1)
					{
						app.deleteMenu();
						own.initCommands();
						mode = 0;
					}
					else
					{
						// The chosen variant j goes into layer 2. The object stored is 15 for
						// selobj 15 and 5 for everything else, and selobj's price is deducted.
						j = app.menuStatus - 100;
						if(j > -1)
						{
							app.deleteMenu();
							
							if(selobj != 15)
							{
								app.setMData(floor,curx,cury,1,5);
								app.setMData(floor,curx,cury,2,j);
							}
							else
							{
								app.setMData(floor,curx,cury,1,15);
								app.setMData(floor,curx,cury,2,j);
							}
							moneyBack -= price_t[selobj];

							
							fEdit = true;
							own.playSE(0);

							initCommands();
							mode = 0;
						}
					}
					break;
				case 3:
					if(app.menuStatus == -1)
					{
						app.deleteMenu();
						own.initCommands();
						mode = 0;
					}
					else
					{
						if(app.menuStatus > 0)
						{
							j = app.menuStatus - 100;
							
							// A text object (7) needs a defined entry in texts[j]; otherwise an
							// error is shown.
							if(app.texts[j] != null)
							{
								own.playSE(0);
								
								fEdit = true;
								app.setMData(floor,curx,cury,1,7);
								app.setMData(floor,curx,cury,2,j);
								
								app.deleteMenu();
								
								own.initCommands();
								mode = 0;
							}
							else
							{
								owner.createDialog(owner.mRes.getString(R.string.set_error12), "OK", null);
								mode = 99;
							}
							
						}
					}
					break;
				case 4:
					// Once the prompt is dismissed, object 15 opens menu 4 and takes its variant
					// in step 2. Every other object goes on to pick a switch in step 5.
					if(owner.dialogButtonState == 0)
					{
						owner.closeDialog();
						if(selobj == 15)
						{
							app.initMenu(4);
							mode = 2;
						}
						else
						mode = 5;
						
						own.playSE(0);
					}
					
					break;
				case 5:
					if(owner.TouchID == 0)
					{
						scurx = -1;
						scury = -1;
						
						p1 = owner.g3d.getScreenToWorldPos(SCALE_X(owner.touch_x),SCALE_Y(owner.touch_y),0);
						p2 = owner.g3d.getScreenToWorldPos(SCALE_X(owner.touch_x),SCALE_Y(owner.touch_y),1);
						
						rt = new float[1];
						f_k = null;

						for(y=0;y<20;y++)
						{
							for(x=0;x<20;x++)
							{
								if(Utility.checkCrossCircle(new Vector3D(x*100,40,y*100),45,p1,p2,rt) == true)
								{
									if(f_k == null)
									{
										f_k = new float[1];
										f_k[0] = rt[0];

										scurx = (int)x;
										scury = (int)y;
									}
									else if(rt[0] < f_k[0])
									{
										f_k[0] = rt[0];
										scurx = (int)x;
										scury = (int)y;
									}
								}
							}

						}
					
						// the picked tile must hold a switch
						if((scurx > -1 && scury > -1) && (scurx < 20 && scury < 20) && app.getMData(floor,scurx,scury,1) == 13)
						{
							// Finds the used switch slot whose coordinates match the picked tile,
							// then stores that slot index in layer 2 of the object being placed.
							// If no slot matches, the step stays at 5.
							for(ii=0;ii<5;ii++)
							{
								if(app.switches[floor][ii][0] != -1 && app.switches[floor][ii][1] == scurx && app.switches[floor][ii][2] == scury)
								{
									app.setMData(floor,curx,cury,1,selobj);
									app.setMData(floor,curx,cury,2,ii);
									moneyBack -= price_t[selobj];
									fEdit = true;
									own.playSE(0);
									mode = 0;
									break;
								}
							}
						}
						else
						{
							mode = 99;
							owner.createDialog(owner.mRes.getString(R.string.not_switch), "OK", null);
						}
					}
					break;
				case 6:
					if(owner.dialogButtonState == 0)
					{
						owner.closeDialog();
						own.playSE(0);
						
						// A warp goes to step 9 to tap its destination. Every other object goes to
						// step 7 to choose a direction.
						if(selobj == 19) mode = 9;
						else mode = 7;
					}
					break;
				case 7:
					if(owner.TouchID == 0)
					{
						kk = -1;
						// Each button maps to a direction. If buttons overlap, the check made
						// later wins.
						if(bDir[0].check(owner.touch_x,owner.touch_y)) kk = 3;
						if(bDir[1].check(owner.touch_x,owner.touch_y)) kk = 0;
						if(bDir[2].check(owner.touch_x,owner.touch_y)) kk = 1;
						if(bDir[3].check(owner.touch_x,owner.touch_y)) kk = 2;
					}
					else kk = -1;

					if(kk != -1)
					{
						switch(selobj)
						{
							case 12:
								
								// The start position is stored as floor, x, y and direction. No
								// price is deducted here, since price_t[12] is 0.
								app.startPos[0] = floor;
								app.startPos[1] = curx;
								app.startPos[2] = cury;
								app.startPos[3] = kk;
								
								app.setMData(floor,curx,cury,1,12);
							break;
							case 0:
								// Stairs come in pairs: 0 here and 1 on floor + 1, or the reverse
								// for object 1. The partner tile is also marked dug. Only this
								// floor stores the direction.
								app.setMData(floor + 1,curx,cury,1,1);
								app.setMData(floor,curx,cury,1,0);
								app.setMData(floor,curx,cury,2,kk);
								app.mdata2[floor + 1][curx + cury*20] = 1;
								break;
							case 1:
								app.setMData(floor - 1,curx,cury,1,0);
								app.setMData(floor,curx,cury,1,1);
								app.setMData(floor,curx,cury,2,kk);
								app.mdata2[floor - 1][curx + cury*20] = 1;
								break;
							// The default case is the ball (selobj 2). It fills the slot reserved
							// in step 1 and charges price_t[2].
							default:
								app.balls[floor][id][0] = curx;
								app.balls[floor][id][1] = cury;
								app.balls[floor][id][2] = kk;
								app.balls[floor][id][3] = 0;
								app.balls[floor][id][4] = 0;
								
								app.setMData(floor,curx,cury,1,2);
								app.setMData(floor,curx,cury,2,id);

								moneyBack -= price_t[2];
								break;
						}
						own.playSE(0);
						
						fEdit = true;
		
						own.initCommands();
						mode = 0;
					}
					break;
				case 8:
					if(app.menuStatus == -1)
					{
						app.deleteMenu();
						own.initCommands();
						mode = 0;
						break;
					}
					if(app.menuStatus > 0)
					{
						j = app.menuStatus - 100;
						// The boss choice is accepted only if elist[j] is above 1, j is neither 69
						// nor 70, and the budget covers param[10]. The amount actually charged is
						// price_t[4]. Any other choice leaves the step at 8.
						if(app.elist[j] > 1 && j != 69 && j != 70 && moneyBack >= edata.data[j].param[10])
						{
							for(ii=0;ii<3;ii++)
							{
								if(app.bosses[floor][ii] != -1) continue;

								app.bosses[floor][ii] = j;
								app.setMData(floor,curx,cury,1,4);
								app.setMData(floor,curx,cury,2,ii);
								moneyBack -= price_t[4];
								fEdit = true;
								break;
							}
							own.playSE(0);
							own.initCommands();
							mode = 0;
							return;
						}
					}
					break;
				case 9:
					if(app.menuStatus == -1)
					{
						own.initCommands();
						mode = 0;
						return;
					}
					if(owner.TouchID == 0)
					{
						curx = -1;
						cury = -1;

						// Only taps inside the square view are picked. The floor buttons in main()
						// still work during this step, so the destination may be on another floor.
						if(!(owner.touch_x > DEFAULT_SCREEN_WIDTH) && !(owner.touch_y > DEFAULT_SCREEN_WIDTH))
						{
							p1 = owner.g3d.getScreenToWorldPos(SCALE_X(owner.touch_x),SCALE_Y(owner.touch_y),0);
							p2 = owner.g3d.getScreenToWorldPos(SCALE_X(owner.touch_x),SCALE_Y(owner.touch_y),1);

							rt = new float[1];
							f_k = null;

							for(y=0;y<20;y++)
							{
								for(x=0;x<20;x++)
								{
									if(Utility.checkCrossCircle(new Vector3D(x*100,40,y*100),45,p1,p2,rt) == true)
									{
										if(f_k == null)
										{
											f_k = new float[1];
											f_k[0] = rt[0];

											curx = (int)x;
											cury = (int)y;
										}
										else if(rt[0] < f_k[0])
										{
											f_k[0] = rt[0];
											curx = (int)x;
											cury = (int)y;
										}
									}
								}
							}

							// The destination must hold no object. If it does, an error is shown
							// and the floor and cursor are restored from the backup.
							if((curx > -1 && cury > -1) && (curx < 20 && cury < 20) && app.getMData(floor,curx,cury,1) > -1)
							{
								owner.createDialog(owner.mRes.getString(R.string.set_error), "OK", null);
								floor = floor_bk;
								curx = cx_bk;
								cury = cy_bk;
								mode = 99;
								break;
							}

							// A tap that hits no tile leaves the step at 9, still waiting.
							if(curx < 0 || cury < 0) break;

							// link the saved source tile to the picked destination
							for(ii=0;ii<10;ii++)
							{
								if(app.warp[floor_bk][ii][0] != -1) continue;

								app.warp[floor_bk][ii][0] = floor;
								app.warp[floor_bk][ii][1] = curx;
								app.warp[floor_bk][ii][2] = cury;
								app.setMData(floor_bk,cx_bk,cy_bk,1,19);
								app.setMData(floor_bk,cx_bk,cy_bk,2,ii);
								// The source floor's first free slot records the destination, and
								// the source tile gets object 19 with the slot index. Either way,
								// the floor and cursor then return to the source.
								moneyBack -= price_t[19];
								break;
							}
							floor = floor_bk;
							curx = cx_bk;
							cury = cy_bk;
							own.initCommands();
							mode = 0;
						}
					}
					break;
			}
		
		}
		/**
		 * The direction buttons are drawn only while step 7 waits for a direction.
		 */
		public void paint()
		{
			switch(this.mode)
			{
			case 7:
				for(int ii=0;ii<4;ii++) bDir[ii].paint(gl,0,0);
					
				break;
			}
		}
	}
	
	class Sub2 extends SubFunc
	{
		Sub2(Edit e)
		{
			super(e);
		}
		public void func()
		{
			if(owner.TouchID == 0)
			{
				t_start_x = owner.touch_x;
				t_start_y = owner.touch_y;
			}
			else if(owner.TouchID == 2)
			{
				// Drags along the tool bar row belong to the bar, so the camera ignores them.
				if(owner.move_y >= DEFAULT_SCREEN_HEIGHT - buttons[0].height) return;

				// The camera moves against the finger at 1.5 times the drag distance. For example,
				// dragging 10 units left raises pos.x by 15.
				cam.pos.x += (t_start_x - owner.move_x) * 1.5f;
				cam.pos.z += (t_start_y - owner.move_y) * 1.5f;
				t_start_x = owner.move_x;
				t_start_y = owner.move_y;
			}
			else if(owner.TouchID == 3)
			{
				// TouchID 3 raises the camera by 150, up to 1400. TouchID 4 lowers it by 150, down
				// to 200.
				cam.pos.y += 150;
				if(cam.pos.y > 1400) cam.pos.y = 1400;
			}
			else if(owner.TouchID == 4)
			{
				cam.pos.y -= 150;
				if(cam.pos.y < 200) cam.pos.y = 200;
				
			}
		}
		
	}
	
	class Sub3 extends SubFunc
	{
		Sub3(Edit e)
		{
			super(e);
		}
		/**
		 * The first frame in this tool opens menu 40, since main() resets mode to 0 on selection.
		 * Step 1 then waits until the menu reports -1 and returns to the dig tool.
		 */
		public void func()
		{
			switch(mode)
			{
				default:
					app.initMenu(40);
					mode = 1;
					break;
				case 1:
					if(app.menuStatus == -1)
					{
						app.deleteMenu();
						own.initMode();
					}
					break;
			}
		}
	}
	
	class Sub4 extends SubFunc
	{
		Sub4(Edit e)
		{
			super(e);
		}
		/**
		 * Same flow as Sub3, with menu 50.
		 */
		public void func()
		{
			switch(mode)
			{
				default:
					app.initMenu(50);
					mode = 1;
					break;
				case 1:
					if(app.menuStatus == -1)
					{
						app.deleteMenu();
						own.initMode();
					}
					break;
			}
		}
	}
	
	class Sub5 extends SubFunc
	{
		Sub5(Edit e)
		{
			super(e);
		}
		/**
		 * Opens the wall style menu, 60. A choice sets wallID only when wall_list marks that style
		 * as available. Closing or choosing both flag an edit and return to the dig tool.
		 */
		public void func()
		{
			switch(mode)
			{
				default:
					app.initMenu(60);
					mode = 1;
					break;
				case 1:
					if(app.menuStatus == -1)
					{
						app.deleteMenu();
						own.playSE(0);
						
						fEdit = true;
				
						this.own.initMode();
					}
					else
					if(app.menuStatus > 0)
					{
						app.deleteMenu();
						
						if(app.wall_list[app.menuStatus - 100] > 0)
						{
							app.wallID = app.menuStatus - 100;
							own.playSE(0);
						}
						
						fEdit = true;
						
						this.own.initMode();
					}

					
					break;
			}
		}
	}
	
	class Sub6 extends SubFunc
	{
		Sub6(Edit e)
		{
			super(e);
		}
		/**
		 * Save-and-exit flow. A dialogButtonState of 0 means the first button (OK) and 1 the
		 * second (CANCEL). Step 2 reads the slot menu, step 3 confirms overwriting, step 4 saves,
		 * and step 5 waits for the exit effect.
		 */
		public void func()
		{
			int ii;
			boolean f;
			
			switch(mode)
			{
				case 0:
					owner.createDialog(owner.mRes.getString(R.string.do_you_save_data), "OK", "CANCEL");
					mode = 1;
					break;
				case 1:
					if(owner.dialogButtonState == 1)
					{
						owner.closeDialog();
						
						own.sMenu = false;
						own.initMode();
					}
					else if(owner.dialogButtonState == 0)
					{
						owner.closeDialog();
						
						mode = 2;
						app.initMenu(71);
						
					}
					break;
				case 2:
					if(app.menuStatus == -1)
					{
						app.deleteMenu();
					
						own.sMenu = false;
						own.initMode();
					}
					else
					if(app.menuStatus > 0)
					{
						app.deleteMenu();

						// Menu values from 100 to 199 are saved straight away. Values of 200 and
						// above ask for confirmation first.
						if(app.menuStatus < 200)
						{
							mode = 4;
						}
						else
						{
							owner.createDialog(owner.mRes.getString(R.string.already_data), "OK", "CANCEL");
							
							mode = 3;
							break;

						}
						
					}
					break;
				case 3:
					if(owner.dialogButtonState == 0)
					{
						owner.closeDialog();
						
						mode = 4;
					}
					else if(owner.dialogButtonState == 1)
					{
						owner.closeDialog();

						mode = 0;
					}
					break;
				case 4:
					// menu ids 1xx are empty slots, 2xx are used ones
					if(app.menuStatus < 200) ii = app.menuStatus - 100;
					else ii = app.menuStatus - 200;
					
					// Slot 0 is saved with the updated budget before the chosen slot. For example,
					// menu value 203 gives ii = 3 and saves slot 4. Only the result of that second
					// save decides success.
					app.pdata[7] = own.moneyBack;
					app.saveGameData(0);

					this.app.initMapFlg();
					f = app.saveGameData(ii+1);
					app.gparam0 = 0;
					if(f)
					{
						own.playSE(1);
						
						owner.startEffect(1,1);
						fEdit = false;
						
						mode = 5;
					}
					else
					{
						owner.createDialog(owner.mRes.getString(R.string.save_error), "OK", null);
						
						mode = 99;
					}
					
					break;
				case 5:
					if(owner.fEffect_End)
					{
						// Ends the scene once the effect finishes. Because gMode is still 6,
						// EndFunc returns 5.
						own.fEndThread = true;
					}
					break;
				case 99:
					if(owner.dialogButtonState == 0)
					{
						owner.closeDialog();

						own.sMenu = false;
						own.initMode();
					}
					break;
			}
		}
	}

	class Sub7 extends SubFunc
	{
		Sub7(Edit e)
		{
			super(e);
		}
		/**
		 * Loads or saves without leaving the editor. The first dialog button opens the load menu
		 * (70) and the second the save menu (71). Both paths end in step 6, which waits on a
		 * result dialog before returning to the dig tool.
		 */
		public void func()
		{
			int ii;

			switch(mode)
			{
				default:
					owner.createDialog(owner.mRes.getString(R.string.load_or_save), owner.mRes.getString(R.string.load), owner.mRes.getString(R.string.save));
					mode = 1;
					break;	
				case 1:
					if(owner.dialogButtonState == 0)
					{
						owner.closeDialog();
						
						app.initMenu(70);
						mode = 2;
						
					}
					else if(owner.dialogButtonState == 1)
					{
						owner.closeDialog();
					
						app.initMenu(71);
						mode = 3;
					}
					
					break;
				case 2:
					if(app.menuStatus == -1)
					{
						app.deleteMenu();
						own.initMode();
					}
					else
					if(app.menuStatus > 0)
					{
						app.deleteMenu();
						// The map is reset before loading. menuStatus - 99 maps menu value 100 to
						// slot 1, matching the ii + 1 numbering used when saving.
						app.initMapData();
				
						if(app.loadGameData(app.menuStatus - 99))
						{
							own.initTextList();

							curx = (20/2) - 1;
							cury = (20/2) - 1;

							mcurx = 0;
							mcury = 0;

							page = 0;
							floor = 0;
							
							own.playSE(1);
							
							owner.createDialog(owner.mRes.getString(R.string.complete_load), "OK", null);
							
							fEdit = false;
						}
						else
						{
							owner.createDialog(owner.mRes.getString(R.string.failed_load), "OK", null);
						}
						
						mode = 6;
					}
					break;
					
				case 3:
					if(app.menuStatus == -1)
					{
						app.deleteMenu();
						own.initMode();
					}
					else
					if(app.menuStatus > 0)
					{
						app.deleteMenu();

						if(app.menuStatus < 200)
						{
							mode = 5;

							break;
						}
						else
						{
							owner.createDialog(owner.mRes.getString(R.string.already_data), "OK", "CANCEL");
							
							mode = 4;
							break;

						}
						
					}
					break;

					
				case 4:
					if(owner.dialogButtonState == 1)
					{
						owner.closeDialog();
						own.initMode();
					}
					else if(owner.dialogButtonState == 0)
					{
						owner.closeDialog();

						mode = 5;
					}
					break;
				case 5:
					
					if(app.menuStatus < 200)
					{
						ii = app.menuStatus - 100;
					}
					else ii = app.menuStatus - 200;

					// The slot number is worked out as in Sub6: menu value 1xx or 2xx gives ii =
					// xx, saved as slot ii + 1, after slot 0 has been refreshed.
					app.pdata[7] = own.moneyBack;
					app.saveGameData(0);
					
					this.app.initMapFlg();
					
					if(app.saveGameData(ii+1))
					{
						own.playSE(1);

						fEdit = false;

						owner.createDialog(owner.mRes.getString(R.string.complete_save), "OK",null);
					}
					else
					{
						owner.createDialog(owner.mRes.getString(R.string.save_error),"OK",null);
					}
					mode = 6;
					
					break;
				case 6:
					if(owner.dialogButtonState == 0)
					{
						owner.closeDialog();
						own.playSE(0);
						own.initMode();
					}
					break;
				}
			}
		}
	
	class Sub8 extends SubFunc
	{
		Sub8(Edit e)
		{
			super(e);
		}
		public void func()
		{
			switch(mode)
			{
				default:
				owner.createDialog(owner.mRes.getString(R.string.back_to_main), "OK", "CANCEL");
				mode = 1;
				break;
				case 1:
					if(owner.dialogButtonState == 0)
					{
						owner.closeDialog();
						// On OK the budget is zeroed and the exit effect starts. Step 3 ends the
						// scene when the effect finishes, and EndFunc returns 3 because gMode is
						// 8.
						own.moneyBack = 0;
						
						own.playSE(1);

						owner.startEffect(1,1);
						mode = 3;

					}
					else if(owner.dialogButtonState == 1)
					{
						owner.closeDialog();

						own.initMode();
					}
					break;
				case 3:
					if(owner.fEffect_End)
					{
						own.fEndThread = true;
					}
					break;				
			}
			
		}
	}
		
	class Sub10 extends SubFunc
	{
		Sub10(Edit e)
		{
			super(e);
		}
		/**
		 * Overlay handler, used while sMenu is set. In the default step a tap closes it and
		 * restores curMode, or asks to save first when curMode is 6. Either way sDraw is cleared
		 * so the handler's paint skips one frame.
		 */
		public void func()
		{
			switch(mode)
			{
				case 100:
					if(owner.TouchID == 0)
					{
						own.sMenu = false;
						own.initMode();
					}
					break;					
				case 99:
					if(owner.fEffect_End)
					{
						own.fEndThread = true;
					}
					break;
				case 95:
					if(owner.dialogButtonState == 1)
					{
						owner.closeDialog();
						
						own.sMenu = false;
						own.initMode();
					}
					else if(owner.dialogButtonState == 0)
					{
						owner.closeDialog();
					
						mode = 97;
						app.initMenu(60);
					}
					break;
				// A menu choice copies the budget to pdata[7] and saves through saveData. On
				// success the exit effect runs and step 99 ends the scene. On failure an error is
				// shown and step 100 closes the overlay at the next tap.
				case 97:
					if(app.menuStatus == -1)
					{
						own.sMenu = false;
						own.initMode();
					}
					else if((app.menuStatus - 100) > -1)
					{
						app.pdata[7] = own.moneyBack;
						
						app.saveData();
						
						this.app.initMapFlg();
						
						if(app.saveData())
						{				
							own.playSE(1);
							
							owner.startEffect(1,1);
							fEdit = false;

							mode = 99;
						}
						else
						{
							owner.createDialog(owner.mRes.getString(R.string.save_error), "OK", null);
						
							mode = 100;
						}
					}
					break;
				default:
					if(owner.TouchID == 0)
					{
						if(own.curMode == 6)
						{
							owner.createDialog(owner.mRes.getString(R.string.do_you_save_data), "OK", "CANCEL");
							mode = 95;
						}
						else
						{
							own.playSE(0);

							own.sMenu = false;

							own.gMode = own.curMode;
							own.sub[own.gMode].mode = 0;
						}
						own.sDraw = false;
						return;	
					}
					break;
			}
		}
	}
	}
