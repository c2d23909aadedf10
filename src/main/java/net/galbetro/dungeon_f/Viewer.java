package net.galbetro.dungeon_f;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.dungeon_f.util.HttpUtil;
import net.galbetro.mylib.Billboard;
import net.galbetro.mylib.CButton;
import net.galbetro.mylib.CFog;
import net.galbetro.mylib.CLight;
import net.galbetro.mylib.Camera;
import net.galbetro.mylib.Meter;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.Transform;
import net.galbetro.mylib.Window;
import net.galbetro.mylib.hzlib.CView;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;
import net.galbetro.mylib.showString;
import net.galbetro.mylib.xsi.xsiCharacter;
import net.galbetro.mylib.xsi.xsiModel;

/**
 * Dungeon scene. Per-mode behaviour lives in the funcMode handlers, indexed by mode number.
 * Direction-dependent moves go through calcCur and calcPos, indexed by fdir 0 to 3.
 */
public class Viewer extends Scene{
    public static final boolean TYPE_905 = true;

    /**
     * Base for the step handlers. mode is each handler's own step counter, starting at 0. All func
     * and paint overloads are no-ops, so a subclass overrides only the one it is called through.
     */
    class SubFunc {
        public Dungeon app;
        public int OFF_X, OFF_Y, SCREEN_WIDTH, SCREEN_HEIGHT;
        public int mode;
        public Viewer own;
        public SubFunc() {};
        public SubFunc(Viewer v){
            own = v;
            app = Dungeon.app;
            mode = 0;
            SCREEN_WIDTH = DEFAULT_SCREEN_WIDTH;
            SCREEN_HEIGHT = DEFAULT_SCREEN_HEIGHT;
        }
        public void func() {}
        public void func(boolean b) {}
        public void func(int f, boolean b) {}
        public void paint(GL10 gl) {}
    }

    // 閉じた扉
    class funcMode3 extends SubFunc {
        public funcMode3(Viewer v) {
            super(v);
        }
        /**
         * Steps: the default step shows the dialog and moves to 1. Step 1 waits for the dialog,
         * resets aframe and moves to 2. Step 2 plays the short camera move and hands back to
         * viewer mode 1.
         */
        @Override
        public void func() {
            switch(mode){
            case 2:

                // 160/8 is 20 units per frame, in the same direction calcCur[fdir].func(true)
                // moves the cursor. A grid cell is 100 units.
                own.calcPos[own.fdir].func(160/8, true);
                own.aframe++;

                // aframe was reset to 0 in step 1, so this fires after exactly two frames, 40
                // units in all. The cursor then shifts one cell the same way.
                if(own.aframe == 2){
                    own.calcCur[own.fdir].func(true);
                    own.setMode(1);
                }
                break;

            case 1:
                // Checked every call until the button state reads 0; fwindow and aframe are reset
                // only then.
                if (own.owner.dialogButtonState == 0) {
                    own.owner.closeDialog();
                    own.fwindow = false;
                    own.aframe = 0;
                    mode = 2;
                }
                break;

            default:
                // fwindow stays true while the dialog is up; step 1 clears it.
                own.fwindow = true;
                String s = app.main.mRes.getString(R.string.cant_go_closed_door);
                own.owner.createDialog(s, "OK", null);
                mode = 1;
                break;
            };
        }

    }

    // 暗転アニメーション
    class funcMode9 extends SubFunc {
        public funcMode9(Viewer v) {
            super(v);
        }

        /**
         * Waits for the screen effect to end, then ends the thread on the next call. The break
         * sits outside the if, so mode advances at most once per call.
         */
        @Override
        public void func() {
            switch(mode) {
            default:
                own.fEndThread = true;
                break;

            case 0:
                if (app.main.fEffect_End)
                    mode++;
            break;
            }
        }
    }

    class funcMode12 extends SubFunc {
        public funcMode12(Viewer v) {
            super(v);
        }

        /**
         * Step 0 shows the message, step 1 waits for the dialog and starts effect 1, and step 2
         * waits for that effect before the interstitial ad. The ad's callback is what ends the
         * thread.
         */
        @Override
        public void func() {
            switch(mode) {
            case 2:
                if (own.owner.fEffect_End) {
                    app.showInterstitialAd(new Runnable() {
                        public void run() {
                            own.fEndThread = true;
                        }
                    });
                }
                break;

            case 1:
                if (own.owner.dialogButtonState == 0) {
                    own.owner.closeDialog();
                    own.fwindow = false;
                    own.owner.startEffect(1, 1);
                    mode++;
                }
                break;

            case 0:
                // fHitBall selects the rock message; otherwise the HP-zero message is shown.
                String s = own.fHitBall
                            ? app.main.mRes.getString(R.string.pushed_by_rock)
                            : app.main.mRes.getString(R.string.HP_is_zero);
                own.owner.createDialog(s, "OK", null);
                own.fwindow = true;
                mode++;
                break;
            }
        }
    }

    // カーソル計算
    class calcCur0 extends SubFunc {
        calcCur0(Viewer v) {
            super(v);
        }

        /**
         * Direction 0: true subtracts 1 from cury, false adds 1. Directions 0 and 2 move cury and
         * 1 and 3 move curx, with opposite signs for opposite directions. calcPos uses the same
         * mapping, so change both tables together.
         */
        @Override
        public void func(boolean b) {
            int n = b ? -1 : 1;
            own.cury += n;
        }
    }

    class calcCur1 extends SubFunc {
        calcCur1(Viewer v) {
            super(v);
        }

        /**
         * Direction 1: true adds 1 to curx.
         */
        @Override
        public void func(boolean b) {
            int n = b ? 1 : -1;
            own.curx += n;
        }
    }

    class calcCur2 extends SubFunc {
        calcCur2(Viewer v) {
            super(v);
        }

        /**
         * Direction 2: true adds 1 to cury, the reverse of direction 0.
         */
        @Override
        public void func(boolean b) {
            int n = b ? 1 : -1;
            own.cury += n;
        }
    }

    class calcCur3 extends SubFunc {
        calcCur3(Viewer v) {
            super(v);
        }

        /**
         * Direction 3: true subtracts 1 from curx, the reverse of direction 1.
         */
        @Override
        public void func(boolean b) {
            int n = b ? -1 : 1;
            own.curx += n;
        }
    }

    // 座標計算
    class calcPos0 extends SubFunc {
        calcPos0(Viewer v) {
            super(v);
        }

        /**
         * Camera counterpart of calcCur0: true subtracts v from pos.z, just as calcCur0 subtracts
         * from cury. The signs must match calcCur for the same index and flag, or the camera and
         * cursor drift apart.
         */
        @Override
        public void func(int v, boolean b) {
            int n = b ? -1 : 1;
            own.cam.pos.z += v * n;
        }
    }

    class calcPos1 extends SubFunc {
        calcPos1(Viewer v) {
            super(v);
        }

        /**
         * Direction 1: true adds v to pos.x, matching calcCur1.
         */
        @Override
        public void func(int v, boolean b) {
            int n = b ? 1 : -1;
            own.cam.pos.x += v * n;
        }
    }

    class calcPos2 extends SubFunc {
        calcPos2(Viewer v) {
            super(v);
        }

        /**
         * Direction 2: true adds v to pos.z, matching calcCur2.
         */
        @Override
        public void func(int v, boolean b) {
            int n = b ? 1 : -1;
            own.cam.pos.z += v * n;
        }
    }

    class calcPos3 extends SubFunc {
        calcPos3(Viewer v) {
            super(v);
        }

        /**
         * Direction 3: true subtracts v from pos.x, matching calcCur3.
         */
        @Override
        public void func(int v, boolean b) {
            int n = b ? -1 : 1;
            own.cam.pos.x += v * n;
        }
    }

    public static final int MOVE_FRAME_RATE	= 10;

    public static final int HEAL_START	= 60;
    public static final int HEAL_FRAME	= 10;

    public static final int EV_START_FRAME	= 4;

    boolean	fFoward;
    float	cam_x,cam_y,cam_z;

    boolean fEnemy;

    int		total_frame = 0;

    xsiModel		map_fig[] = new xsiModel[17];
    xsiModel		model_fig[] = new xsiModel[3];
    /**
     * 400 slots per layer. The constructor clears map and map_f, while map_t keeps its default
     * nulls.
     */
    xsiCharacter 	map[]	    = new xsiCharacter[400];
    xsiCharacter 	map_f[] 	  = new xsiCharacter[400];
    xsiCharacter 	map_t[]         = new xsiCharacter[400];
    xsiCharacter	mapf;
    xsiCharacter	mapt;

    xsiCharacter	ball;
    boolean		fHitBall;

    mTexture	tex[]  = new mTexture[3];
    mTexture	texB[] = new mTexture[1];
    mTexture	texOrg[] = new mTexture[1];
    mTexture	tex_sea[] = new mTexture[4];
    mTexture	texGoal;
    mTexture	texF,texT,texS,texSl=null;
    boolean	fDeleteTexM=false;
    int		itex_org;

    mTexture	texBoss[]		= new mTexture[3];
    int			bossID;

    mTexture	imgBack;
    mTexture	imgBack2;
    mTexture	imgIcons;
    mTexture	imgText;
    mTexture	imgShortcut;
    mTexture	imgSetting;
    mTexture	imgButtonMenu;
    mTexture	imgCursor;
    mTexture	imgObjects;
    mTexture	imgDir;
    mTexture	imgButtonSide;
    mTexture    imgSmoke;
    mTexture    texObjects[] = new mTexture[20];
    mTexture    texO[] = new mTexture[3];
    Sprite		s3d_ba;
    Sprite		s3d_c;
    Sprite		s3d;
    Billboard	bil[] = new Billboard[8];
    Billboard	bil_ba;
    Camera		cam;
    Camera		camM;
    CLight[] 	light = new CLight[2];
    CFog		fog;
    mTexture	img[] = new mTexture[4];
    Sprite		sp[] = new Sprite[4];
    Sprite		s3d_mon;
    Sprite      s_smoke;
    Sprite		iconMap;
    Sprite		iconSTT;
    Sprite		sDir;

    int		frame = 0;
    int		frame_sea;
    int		fdir;
    int		aframe;
    int		key;

    Transform	p_trans;
    mTexture	texPlayer;

    CheckDir[]	check = new CheckDir[15];
    /**
     * funcMode is indexed by mode number, while calcCur and calcPos are indexed by fdir. All three
     * are filled in the constructor.
     */
    SubFunc[]   funcMode = new SubFunc[13];
    SubFunc[]   calcCur = new SubFunc[4];
    SubFunc[]   calcPos = new SubFunc[4];

    mTexture	imgFrame[] = new mTexture[4];
    mTexture	imgBar[] = new mTexture[2];
    int			curx;
    int			cury;

    xsiCharacter	stairs;
    xsiCharacter	stairs_d;

    CButton		buttons[] = new CButton[10];
    boolean		fBossTexReload=false;
    mTexture	imgSTT;
    boolean		fBack = false;

    int			paramLV;
    int			paramATK;
    int			paramDEF;
    int			nowLV;
    int			nowShortcut;

    boolean		fDefense;
    mTexture	texMon;
    MyData		enemy_own;
    MyData		enemy;
    int			backHP;
    int			backMP;
    int			backDEF;
    int			backATK;
    int			backINT;

    mTexture	bmenu[] = new mTexture[10];
    mTexture	mmenu[] = new mTexture[4];
    int			EframeNO=-1;
    int			EframeATK;
    int			EframeDEF;
    int			AframeATK;
    int			AframeDEF;
    int			AframeNO;
    int			EAframeATK;
    int			EAframeDEF;
    int			EAframeNO;
    int			monFrame;
    // エフェクトimg
    mTexture    imgEffect[] = new mTexture[12];

    int floor;
    int EparamATK;
    int EparamDEF;
    int lim[] = new int[4];
    HttpUtil		httpUtil = null;

    // アニメーションカウンタ
    int		fanim;

    Dungeon app = Dungeon.app;
    boolean		fGame;

    EDataList	eData;
    int			encount;
    mTexture	texM;

    boolean		fwindow;
    String		sMessage;
    Window		window;
    int			wy;
    int			wx;

    Window		windowP;
    Window		windowP2;
    Window		windowE;

    int			hit_y;
    int			hit_x;

    Meter		HP;
    Meter		MP;
    Meter		eHP;

    showString	strings;

    UseItem		useitem;

    Window		windowInfo;
    Window		windowMon;
    Window		windowMon2;

    int			frameATK;
    int			frameDEF;
    int			frameNO;

    boolean		fHeal;
    int			healStartFrame;
    int			healFrame;

    levelupVC	lvVC;

    boolean		fEscape;
    int			esFrame;
    int			esMax;

    shortcutVC	shortcut;
    CButton		shortcutButton;
    CButton		settingButton;

    boolean		fExtra;
    boolean		fEnding;
    int			fSlip;
    float		backx;
    float		backy;

    Viewer(myGLView v){
        super(v);

        byte pdata[];

        // Copies the five bundled ex resources into game binaries of 2048 each.
        pdata = app.getResBinary(R.raw.pdata_ex0);
        Dungeon.app.setGameBinary("ex0_pdata.bin", pdata, 2048);

        pdata = app.getResBinary(R.raw.pdata_ex1);
        Dungeon.app.setGameBinary("ex1_pdata.bin", pdata, 2048);

        pdata = app.getResBinary(R.raw.pdata_ex2);
        Dungeon.app.setGameBinary("ex2_pdata.bin", pdata, 2048);

        pdata = app.getResBinary(R.raw.pdata_ex3);
        Dungeon.app.setGameBinary("ex3_pdata.bin", pdata, 2048);

        pdata = app.getResBinary(R.raw.pdata_ex4);
        Dungeon.app.setGameBinary("ex4_pdata.bin", pdata, 2048);

        // Integer division; with a width of 240 this gives 60, 48, 120 and 96.
        initTextArea(DEFAULT_SCREEN_WIDTH/4, DEFAULT_SCREEN_WIDTH/5, DEFAULT_SCREEN_WIDTH/2, DEFAULT_SCREEN_WIDTH/5*2, (int) CView.CTEXT_FONT_SIZE_M);

        bossID = -1;

        // gparam0 is read once and then cleared, so it affects only this construction. When it was
        // 0 the map flags are reset.
        if (app.gparam0 != 0)
            fGame = true;
        else
            fGame = false;

        app.gparam0 = 0;
        if (!fGame) {
            app.initMapFlg();
        }

        // A non-zero pdata[20] is a pending resume. It gives the map id, and entries 21 to 24 give
        // floor, x, y and direction. It is set back to 0 so the resume applies only once.
        if(app.pdata[20] != 0){

            // Above 8, the preceding map's data is loaded first, then the map itself.
            if (app.pdata[20] > 8) {
                app.loadGameData(app.pdata[20] - 1);
            }
            app.loadGameData(app.pdata[20]);
            app.mapID = app.pdata[20];
            floor = app.pdata[21];
            curx  = app.pdata[22];
            cury  = app.pdata[23];
            fdir  = app.pdata[24];
            app.pdata[20] = 0;

        }
        else {
            // startPos[0] of -1 means no start position, so this falls back to floor 0, cell 0,0,
            // facing direction 0.
            if (app.startPos[0] == -1) {
                floor = 0;
                curx = 0;
                cury = 0;
                fdir = 0;
            }
            else {
                floor = app.startPos[0];
                curx = app.startPos[1];
                cury = app.startPos[2];
                fdir = app.startPos[3];
            }
        }
        fFoward	= false;
        // One grid cell is 100 world units; cursor 3,5 puts the camera at x 300, z 500, at height
        // 50.
        cam_x	= curx * 100;
        cam_y	= 50;
        cam_z	= cury * 100;

        for(int i = 0; i < 400; i++) {
            map[i]=null;
            map_f[i]=null;
        }

        // On failure the constructor stops here, leaving the camera, handlers and UI objects null.
        if (!init3D())
            return;

        cam	= new Camera(0, 0, 0);
        cam.dir_angle 	= 180;
        cam.pos.x 		= cam_x;
        cam.pos.y 		= cam_y;
        cam.pos.z 		= cam_z;
        cam.near		= 5;
        cam.far			= 512;
        cam.fovy 		= 95;
        cam.width		= DEFAULT_SCREEN_WIDTH;
        // Square viewport: the height uses the width too.
        cam.height 		= DEFAULT_SCREEN_WIDTH;
        // 向きに合わせてカメラを回す
        switch(fdir){
        case 0:		cam.dir_angle = 180;		break;
        case 1: 	cam.dir_angle = 270;		break;
        case 2: 	cam.dir_angle = 0;			break;
        case 3: 	cam.dir_angle = 90;			break;
        }

        // ライト
        light[0]	 = new CLight();
        light[0].setDiffuse(0.8f, 0.8f, 0.8f, 1.0f);
        light[1]	 = new CLight();
        light[1].setDiffuse(0.3f, 0.3f, 0.3f, 1.0f);

        // Slot i holds the handler for mode i.
        funcMode[0] = new funcMode0(this);
        funcMode[1] = new funcMode1(this);
        funcMode[2] = new funcMode2(this);
        funcMode[3] = new funcMode3(this);
        funcMode[4] = new funcMode4(this);
        funcMode[5] = new funcMode5(this);
        funcMode[6] = new funcMode6(this);
        funcMode[7] = new funcMode7(this);
        funcMode[8] = new funcMode8(this);
        funcMode[9] = new funcMode9(this);
        funcMode[10] = new funcMode10(this);
        funcMode[11] = new funcMode11(this);
        funcMode[12] = new funcMode12(this);

        calcCur[0] = new calcCur0(this);
        calcCur[1] = new calcCur1(this);
        calcCur[2] = new calcCur2(this);
        calcCur[3] = new calcCur3(this);

        calcPos[0] = new calcPos0(this);
        calcPos[1] = new calcPos1(this);
        calcPos[2] = new calcPos2(this);
        calcPos[3] = new calcPos3(this);

        check[0]		= new Check0();
        check[1]		= new Check1();
        check[2]		= new Check2();
        check[3]		= new Check3();
        check[4]		= new Check4();
        check[5]		= new Check5();
        check[6]		= new Check6();
        check[7]		= new Check7();
        check[8]		= new Check8();
        check[9]		= new Check9();
        check[10]		= new Check10();
        check[11]		= new Check11();
        check[12]		= new Check12();
        check[13]		= new Check13();
        check[14]		= new Check14();


        sp[0] = new Sprite(img[0], 10, 10);
        sp[1] = new Sprite(img[1], 10, 10);
        sp[3] = new Sprite(img[3], 11, 11,4,4);

        sp[1].setPosition(OFF_X+DEFAULT_SCREEN_WIDTH-30,OFF_Y+20);


        s_smoke = new Sprite(imgSmoke, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH, 2, 2);
        s_smoke.setPosition(DEFAULT_SCREEN_WIDTH/2, DEFAULT_SCREEN_WIDTH);

        // These bil entries are used without being created in this constructor, so they must
        // already be filled before this point.
        bil[1].setTexture(texObjects[11], 1, 1);
        bil[3].setTexture(texObjects[12], 1, 1);
        bil[5].setTexture(texObjects[5], 1, 1);
        bil[6].setTexture(texObjects[6], 1, 1);
        bil[7].setTexture(texObjects[4], 1, 1);

        bil_ba = new Billboard(0, 0, 0, 100, 100, 0);
        bil_ba.setTexture(texSl, 1, 1);
        bil_ba.alpha = 0.5f;
        s3d		= new Sprite(null, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH, 4, 4);
        s3d.tex 	= texO[1];

        camM			= new Camera(0, 0, 0);
        s3d_mon	  = new Sprite(null, 85, 85, 1, 1);

        p_trans = new Transform();

        initFloor(floor);

        texMon	  = null;
        enemy_own = null;
        enemy	  = null;
        eData = new EDataList(app);

        encount   = 0;		// エンカウントカウンタ
        texM      = null;

        fwindow = false;
        sMessage = null;
        window	= new Window(app.imgWindow, DEFAULT_SCREEN_WIDTH/2, DEFAULT_SCREEN_WIDTH/5*3, DEFAULT_SCREEN_WIDTH/4, DEFAULT_SCREEN_WIDTH/5);
        wy		= 0;
        wx		= 0;

        this.iconSTT = new Sprite(imgSTT, 14, 14, 4, 2);

        windowP		= new Window(app.imgWindow2, 144, 80, 0, 240);
        windowP2	= new Window(app.imgWindow2, 96, 80, 144, 240);
        windowE	 	= new Window(app.imgWindow2, 112, 48, 0, 0);

        hit_y = 0;
        hit_x = 0;


        //ボタン
        for (int jj = 0; jj < 8; jj++) {
            // imgIcons is cut into a 4 by 2 grid of 40-pixel frames, and button jj shows frame jj.
            // buttons[9] is left unset.
            buttons[jj] = new CButton(imgIcons, 40, 40, 4, 2);
            buttons[jj].setFrames(jj, jj);
        }
        // The menu button shows frame 8 of a 5 by 2 sheet.
        buttons[8]	= new CButton(imgButtonMenu, 40, 40, 5, 2);
        buttons[8].setFrames(8, 8);

        setButtonPos(0);

        HP = new Meter(imgBar[0], 68, 274, 65, 5, 0xff000000);
        MP = new Meter(imgBar[1], 68, 295, 65, 5, 0xff000000);
        eHP  = new Meter(imgBar[1], 5, 20, 45, 5, 0xff000000);
        // mmenu[0] and [1] share bmenu[1] and [2]; mmenu[2] and [3] stay null.
        mmenu[0] = bmenu[1];
        mmenu[1] = bmenu[2];

        //	Font
        strings		= new showString(imgText, 7, 13, 16, 16);

        iconMap		= new Sprite(imgObjects, 11, 11);

        this.sp[2]		= new Sprite(imgEffect[0], DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH, 2, 2);
        this.sp[2].x		= DEFAULT_SCREEN_WIDTH/2;
        this.sp[2].y		= DEFAULT_SCREEN_WIDTH/2;

        // アイテム
        useitem			= new UseItem(app);

        // 情報
        windowInfo		= new Window(app.imgWindow, 240, 48, 0, 184);
        windowMon		= new Window(app.imgWindow, 116, 116, 0, 70);
        windowMon2		= new Window(app.imgWindow, 240, 48, 0, 184);

        texMon	  = null;

        // 敵のアニメ用変数を初期化;
        frameATK = -1;
        frameDEF = -1;
        frameNO = -1;

        // 回復アニメ
        fHeal		= false;
        healStartFrame	= 0;
        healFrame	= 0;

        // レベルアップ演出用
        lvVC			= null;

        fEscape		= false;
        esFrame		= 0;
        esMax		= 0;

        // ショートカット
        shortcut = null;
        shortcutButton = new CButton(imgShortcut, 50, 20, 1, 1);
        settingButton = new CButton(imgSetting, 50, 20, 1, 1);

        shortcutButton.setPosition(DEFAULT_SCREEN_WIDTH - 25 - 10, DEFAULT_SCREEN_WIDTH-16);
        settingButton.setPosition(35, DEFAULT_SCREEN_WIDTH-16);

        // 拡張用モード
        fExtra = false;

        fEnding = false;

        initCommands();

        fSlip = 0;

        owner.startEffect(0, 1);

        initSound();
        backx = 0;
        backy = 0;

        System.out.println("dungeon_level:" + checkDonjon());
        gMode = -2;
    }
}
