/*
 * Runs the character-selection scene. The constructor loads textures, builds two picture buttons,
 * two stat panels and a prompt line, then starts the music. main() waits for a touch on either
 * button. A hit records the choice in sel and starts a screen effect. Once that effect ends it
 * sets fEndThread. EndFunc then writes starting stats into Dungeon.app.pdata according to sel and
 * returns 3, which Main.loadScene turns into a MainMenu scene.
 */
package net.galbetro.dungeon_f;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.CButton;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.hzlib.CTextVP;
import net.galbetro.mylib.hzlib.CView;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;

//=====================================================================
//	キャラ選択画面
//---------------------------------------------------------------------
//	Public Functions
//---------------------------------------------------------------------
//	public			SelChara(myGLView owner)
//	public boolean	init3D()					データロード
//	public void		resume3D()
//	public void		end3D()						データ解放
//	public void		initSound()
//	public void		paint(GL10 gl)				描画処理
//	public void		main()
//	public int		EndFunc()
//---------------------------------------------------------------------
//	Fields
//---------------------------------------------------------------------
//	public mTexture	imgBG;
//	public mTexture	imgTitle;
//	public mTexture	imgWindow;
//	public mTexture[] imgMenu;
//	public mTexture[] tex;
//	int sel;
//	CButton buttonM;
//	CButton buttonF;
//	CTextVP txt_param0,txt_param1;
//=====================================================================

public class SelChara extends Scene
{
				public mTexture	imgBG;
				public mTexture	imgTitle;
				public mTexture	imgWindow;
				/**
				 * Index 0 belongs to the left (sel 0) choice and index 1 to the right (sel 1); tex
				 * holds the button pictures, imgMenu the captions drawn under them.
				 */
				public mTexture[] imgMenu = new mTexture[2];
				public mTexture[] tex = new mTexture[2];

	/**
	 * 0 or 1; EndFunc copies it into pdata[10] and uses it to pick the stat set.
	 */
	int sel;
	
	public CButton buttonM;
	public CButton buttonF;
	CTextVP txt_param0,txt_param1;

	public SelChara(myGLView owner)
	{
		super(owner);
		// Textures must exist before the buttons below are built from tex[0] and tex[1].
		if(!init3D())return;
		sel = 0;
		buttonM		= new CButton(tex[0], 150.0F, 150.0F, 1, 1);
		buttonF		= new CButton(tex[1], 150.0F, 150.0F, 1, 1);
		// Columns sit at a quarter and three quarters of the width, the same x values paint uses
		// for the panels behind each button.
		buttonM.setPosition(DEFAULT_SCREEN_WIDTH/4,DEFAULT_SCREEN_HEIGHT/2-45);
		buttonF.setPosition(DEFAULT_SCREEN_WIDTH/4*3,DEFAULT_SCREEN_HEIGHT/2-45);
		owner.endEffect();
		
		// Integer division is applied before the multiply, e.g. a height of 360 gives 360/8*5+8 =
		// 233.
		txt_param0 = createTextField(10,DEFAULT_SCREEN_HEIGHT/8*5+8,DEFAULT_SCREEN_WIDTH/2,DEFAULT_SCREEN_HEIGHT/2,(int)CView.CTEXT_FONT_SIZE_S);
		txt_param1 = createTextField(DEFAULT_SCREEN_WIDTH/2+10,DEFAULT_SCREEN_HEIGHT/8*5+8,DEFAULT_SCREEN_WIDTH/2,DEFAULT_SCREEN_HEIGHT/2,(int)CView.CTEXT_FONT_SIZE_S);
		String strATK = owner.mRes.getString(R.string.atk);
		String strDEF = owner.mRes.getString(R.string.def);
		String strINT = owner.mRes.getString(R.string.integrate);
		// Left column lists the sel 0 stats and right column the sel 1 stats; lines are split with
		// \r\n.
		String param0 = new String("HP:19\r\nMP:9\r\n"+strATK+"13\r\n"+strDEF+"9\r\n"+strINT+"8");
		txt_param0.add(param0);
		param0 = new String("HP:16\r\nMP:13\r\n"+strATK+"11\r\n"+strDEF+"8\r\n"+strINT+"10");
		txt_param1.add(param0);
		txt_param0.setVisible(true);
		txt_param1.setVisible(true);
		txt_param0.update(200/*! Ms */);
		txt_param1.update(200);
		// Registering on tCanvas makes the canvas draw these fields; EndFunc deallocates them,
		// since loadScene only frees textField and textParts.
		owner.tCanvas.addParts(txt_param0);
		owner.tCanvas.addParts(txt_param1);

		initTextArea(5,DEFAULT_SCREEN_HEIGHT-35,DEFAULT_SCREEN_WIDTH-10,20,(int)CView.CTEXT_FONT_SIZE_S);
		String strSelectChara = owner.mRes.getString(R.string.select_your_charactor);
		textField.add(strSelectChara);
		textField.update(100/*! Ms */);
		textField.setVisible(true);
		initSound();
		// A non-negative gMode lets paint and main run; 0 means waiting for a choice.
		gMode = 0;
	}

	// --- 3D data (b) ------------
	public boolean init3D()
	{
		mTexture tex;
		
		// Reuse the existing texture objects when resuming, only swapping their IDs.
		tex = owner.loadTexture(owner.loadImage(R.drawable.title0));
		if(imgBG == null)imgBG = tex;
		else {imgBG.texID = tex.texID;}
		tex = owner.loadTexture(owner.loadImage(R.drawable.header_chrselect));
		if(imgTitle == null)imgTitle = tex;
		else {imgTitle.texID = tex.texID;}

		tex = owner.loadTexture(owner.loadImage(R.drawable.chrselect0));
		if(imgMenu[0] == null)imgMenu[0] = tex;
		else {imgMenu[0].texID = tex.texID;}
		tex = owner.loadTexture(owner.loadImage(R.drawable.chrselect1));
		if(imgMenu[1] == null)imgMenu[1] = tex;
		else {imgMenu[1].texID = tex.texID;}

		tex = owner.loadTexture(owner.loadImage(R.drawable.base));
		if(imgWindow == null)imgWindow = tex;
		else {imgWindow.texID = tex.texID;}

		tex = owner.loadTexture(owner.loadImage(R.drawable.m0));
		// Keeping the existing object and swapping only texID matters here, because buttonM and
		// buttonF hold references to tex[0] and tex[1] and would otherwise keep drawing a stale
		// texture after a resume.
		if(this.tex[0] == null)this.tex[0] = tex;
		else {this.tex[0].texID = tex.texID;}
		tex = owner.loadTexture(owner.loadImage(R.drawable.f0));
		if(this.tex[1] == null)this.tex[1] = tex;
		else {this.tex[1].texID = tex.texID;}

		return true;
	}

	public void resume3D()
	{
		// Reloads everything through init3D, relying on its swap-in-place branches.
		init3D();
	}

	public void end3D()
	{
		// Each texture is null-checked so end3D is harmless if init3D never ran.
		if(imgBG != null)imgBG.delete(owner.gl);
		if(imgTitle != null)imgTitle.delete(owner.gl);
		if(imgMenu[0] != null)imgMenu[0].delete(owner.gl);
		if(imgMenu[1] != null)imgMenu[1].delete(owner.gl);
		if(imgWindow != null)imgWindow.delete(owner.gl);
		if(tex[0] != null)tex[0].delete(owner.gl);
		if(tex[1] != null)tex[1].delete(owner.gl);
	}

	public void initSound()
	{
		// SE slot 1 (start) is the sound main plays on a choice; slot 0 is loaded but not played
		// in this scene.
		owner.MM.setBGM(R.raw.selchara, 0);
		owner.MM.setSE(owner.app, R.raw.decide, 0);
		owner.MM.setSE(owner.app, R.raw.start, 1);
		owner.MM.playBGM(0, true);
	}

	public void paint(GL10 gl)
	{
		if(gMode < 0) return;
			owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
		
		DrImg(imgBG, 0.0F, 0.0F, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
		// Dims the background; it must come after the background and before the panels.
		Fill(0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT, 0x77000000);
		DrImg(imgTitle, DEFAULT_SCREEN_WIDTH/6, 10.0F, DEFAULT_SCREEN_WIDTH/6*4, DEFAULT_SCREEN_HEIGHT/12);
//---------	
		DrImg(imgWindow, DEFAULT_SCREEN_WIDTH/4-50, DEFAULT_SCREEN_HEIGHT/2-45-80, 100, 160);
		DrImg(imgWindow, DEFAULT_SCREEN_WIDTH/4*3-50, DEFAULT_SCREEN_HEIGHT/2-45-80, 100, 160);
		// Lower pair of panels frames the stat text fields.
		DrImg(imgWindow, DEFAULT_SCREEN_WIDTH/4-50, DEFAULT_SCREEN_HEIGHT/2+45+10, 100, 80);
		DrImg(imgWindow, DEFAULT_SCREEN_WIDTH/4*3-50, DEFAULT_SCREEN_HEIGHT/2+45+10, 100, 80);
		// Buttons are drawn after their panels so they appear on top, and captions after buttons
		// so they overlap them.
		buttonM.paint(gl, 0, 0);
		buttonF.paint(gl, 0, 0);
		DrImg(imgMenu[0], DEFAULT_SCREEN_WIDTH/4-60, DEFAULT_SCREEN_HEIGHT/2+45-25, 120, 30);
		DrImg(imgMenu[1], DEFAULT_SCREEN_WIDTH/4*3-60, DEFAULT_SCREEN_HEIGHT/2+45-25, 120, 30);
//------------------------
		DrImg(imgWindow, 5, DEFAULT_SCREEN_HEIGHT-40, DEFAULT_SCREEN_WIDTH-10, 30);//;msg
//-----------------------
	}

	public void main()
	{
//==========================
		if(gMode < 0) return;
//**************************
		if(gMode!=1)
		{
			// Because of the else-if, a touch that both buttons accept counts as sel 0.
			if(buttonM.check(owner.touch_x,owner.touch_y))
			{
				sel = 0;
				owner.MM.playSE(1);
				owner.startEffect(1,1);
				gMode=1;
			}
			else if(buttonF.check(owner.touch_x,owner.touch_y))
			{
				sel = 1;
				owner.MM.playSE(1);
				owner.startEffect(1,1);
				gMode=1;
			}
			// Text fields are drawn by the canvas, not by paint, so they are hidden here on the
			// same frame the choice is made.
			if(gMode==1)
			{
				txt_param0.setVisible(false);
				txt_param1.setVisible(false);
				textField.setVisible(false);
			}
		}
		else
		{
			// The scene stays alive until the effect started on selection has finished.
			if(owner.fEffect_End)
			{
				fEndThread = true;
			}
		}
	}
	
	public int EndFunc()
	{	
		if(txt_param0 != null)txt_param0.dealloc();
		if(txt_param1 != null)txt_param1.dealloc();
		// Slots 0 and 1 hold max HP and MP, and slots 2 and 3 copy them so the character starts at
		// full; e.g. sel 0 gives pdata[2]=19 and pdata[3]=9.
		Dungeon.app.pdata[10] = sel;		//sex
		if( Dungeon.app.pdata[10]==0)		//Male.
		{
			Dungeon.app.pdata[0] = 19;		//HP
			Dungeon.app.pdata[1] = 9;		//MP
			Dungeon.app.pdata[2] = Dungeon.app.pdata[0];
			Dungeon.app.pdata[3] = Dungeon.app.pdata[1];
			Dungeon.app.pdata[4] = 21;		//STR
			Dungeon.app.pdata[5] = 18;		// VIT
			Dungeon.app.pdata[6] = 8;		// INT
		}
		else								//Female
		{
			Dungeon.app.pdata[0] = 16;
			Dungeon.app.pdata[1] = 13;
			Dungeon.app.pdata[2] = Dungeon.app.pdata[0];
			Dungeon.app.pdata[3] = Dungeon.app.pdata[1];
			Dungeon.app.pdata[4] = 18;
			Dungeon.app.pdata[5] = 15;
			Dungeon.app.pdata[6] = 12;
		}
	
	//-------------------
    	if(Dungeon.AllFlagON)
    	{
    		// Runs after the sex branch, so HP and MP (107 and 61) replace the chosen values while
    		// slots 4 to 6 keep them.
    		Dungeon.app.pdata[11] = 1;
    		Dungeon.app.pdata[0] = 107;
    		Dungeon.app.pdata[1] = 61;
    		Dungeon.app.pdata[2] = Dungeon.app.pdata[0];
    		Dungeon.app.pdata[3] = Dungeon.app.pdata[1];
    		Dungeon.app.pdata[7] = 40000;
    		
    		Dungeon.app.elist[27] = 2;
    		Dungeon.app.elist[48] = 2;
    		Dungeon.app.elist[54] = 2;
    		
    		Dungeon.app.trap_list[0] = 1;
    		Dungeon.app.trap_list[1] = 1;
    		Dungeon.app.trap_list[2] = 1;
    		Dungeon.app.trap_list[3] = 1;
    		Dungeon.app.trap_list[4] = 1;
    		Dungeon.app.trap_list[5] = 1;
    		Dungeon.app.trap_list[6] = 1;
    		Dungeon.app.trap_list[7] = 1;
    		Dungeon.app.trap_list[8] = 1;
    		Dungeon.app.trap_list[9] = 1;
    		Dungeon.app.trap_list[10] = 1;
    		Dungeon.app.trap_list[11] = 1;
    		Dungeon.app.trap_list[12] = 1;
    		Dungeon.app.trap_list[13] = 1;
    		Dungeon.app.trap_list[14] = 1;
    		Dungeon.app.trap_list[15] = 1;
    		
    		Dungeon.app.adata[2] = 10;
    		Dungeon.app.adata[8] = 10;
    		Dungeon.app.adata[9] = 10;
    		Dungeon.app.adata[13] = 1;
    		Dungeon.app.adata[14] = 1;
    		Dungeon.app.adata[15] = 1;
    		Dungeon.app.adata[45] = 1;
    		Dungeon.app.adata[63] = 1;
    		Dungeon.app.adata[83] = 1;
    		Dungeon.app.adata[73] = 1;
    		Dungeon.app.adata[110] = 1;
    		Dungeon.app.adata[111] = 1;
    		Dungeon.app.adata[112] = 1;
    		Dungeon.app.adata[113] = 1;
    		
    		Dungeon.app.GID[4] = 10;
    		Dungeon.app.GID[5] = 10;
    		Dungeon.app.GID[7] = 1;
    	}
		// Becomes gMode in Main.loadScene, where case 3 creates MainMenu.
		return 3;
	}
}
