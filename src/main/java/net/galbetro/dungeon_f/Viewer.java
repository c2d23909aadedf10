/*
 * Runs one play session on a stack of 20×20 grid floors: it loads GL textures and models, turns
 * taps into grid steps and camera slides, and draws a 3D corridor view with a HUD, minimap or full
 * map below it. Control is a two-level state machine. gMode picks one of the thirteen SubFunc
 * handlers in funcMode, each handler steps its own mode once per main() call, and setMode switches
 * handler and resets that sub-state to 0. Handlers share Viewer's fields (cursor, facing, camera,
 * aframe, enemy, message flags) and the app's pdata, adata, switches and per-cell map data.
 * Dialogs and screen fades are driven by polling owner.dialogButtonState and owner.fEffect_End,
 * not by callbacks.
 */
package net.galbetro.dungeon_f;

import java.io.InputStream;
import java.net.URLEncoder;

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
import net.galbetro.mylib.Utility;
import net.galbetro.mylib.Vector3D;
import net.galbetro.mylib.Window;
import net.galbetro.mylib.hzlib.CView;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;
import net.galbetro.mylib.showString;
import net.galbetro.mylib.xsi.xsiCharacter;
import net.galbetro.mylib.xsi.xsiModel;

/**
 * Scene that main() advances one step per call and paint() renders. Most fields are
 * package-visible so the inner handler classes can read and change them through own.
 */
public class Viewer extends Scene{
    public static final boolean TYPE_905 = true;

    /**
     * Common base for the mode handlers in funcMode and the per-direction helpers in calcCur and
     * calcPos. Every func overload is a no-op here, so each subclass overrides only the one its
     * array is called with.
     */
    class SubFunc {
        public Dungeon app;
        public int OFF_X, OFF_Y, SCREEN_WIDTH, SCREEN_HEIGHT;
        public int mode;
        public Viewer own;
        public SubFunc() {};
        /**
         * mode starts at 0, the same value setMode writes, so a handler's case 0 or default branch
         * always runs first after it becomes active.
         */
        public SubFunc(Viewer v){
            own = v;
            app = Dungeon.app;
            mode = 0;
            SCREEN_WIDTH = DEFAULT_SCREEN_WIDTH;
            SCREEN_HEIGHT = DEFAULT_SCREEN_HEIGHT;
        }
        /**
         * Mode handlers override this form. Viewer.main calls it on funcMode[gMode] once per tick.
         */
        public void func() {}
        // moves the cursor
        public void func(boolean b) {}
        // moves the camera
        public void func(int f, boolean b) {}
        /**
         * Called from Viewer.paint after the 3D view and minimap, so the active handler can draw
         * 2D art on top. The full-map screen returns before this call.
         */
        public void paint(GL10 gl) {}
    }

    // 閉じた扉
    class funcMode3 extends SubFunc {
        /**
         * Runs when funcMode1 reports event 2: a tile-6 door whose switch is 0, or a tile-15 door
         * whose adata flag is 0. It shows a message, waits for OK, backs the camera out and puts
         * the cursor back.
         */
        public funcMode3(Viewer v) {
            super(v);
        }
        @Override
        public void func() {
            // When this starts, the walk has already slid the camera 40 units (four ticks of 10)
            // into the door cell and moved the cursor onto it. The branches run in the order
            // default, 1, 2.
            switch(mode){
            case 2:

                // 160/8 is 20 units per tick. Two ticks give 40, which cancels the slide in
                // exactly, and then calcCur with true steps the cursor back one cell against fdir.
                own.calcPos[own.fdir].func(160/8, true);
                own.aframe++;

                if(own.aframe == 2){
                    own.calcCur[own.fdir].func(true);
                    // setMode also resets funcMode[1].mode to 0, so walking resumes at its input
                    // branch.
                    own.setMode(1);
                }
                break;

            case 1:
                // dialogButtonState 0 is the OK button. aframe is cleared because the backing-out
                // branch counts it from 0 to 2.
                if (own.owner.dialogButtonState == 0) {
                    own.owner.closeDialog();
                    own.fwindow = false;
                    own.aframe = 0;
                    mode = 2;
                }
                break;

            default:
                // fwindow marks a message window as open. drawTextCanvas shows sMessage only while
                // it is set.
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
        /**
         * Ends the scene after a fade that the caller has already started (editor exit by key or
         * menu button). Mode 0 waits for app.main.fEffect_End, and the next tick sets fEndThread,
         * after which main and paint return at once.
         */
        public funcMode9(Viewer v) {
            super(v);
        }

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

    // game over: pushed by a rock or HP reached zero
    class funcMode12 extends SubFunc {
        /**
         * Game over, entered from main whenever fHitBall is set, or from the walking and battle
         * code when HP reaches 0. It moves from message, to fade, to ad, to scene end.
         */
        public funcMode12(Viewer v) {
            super(v);
        }

        @Override
        public void func() {
            switch(mode) {
            case 2:
                // The interstitial ad callback, not this tick, sets fEndThread, so the scene keeps
                // running until the ad finishes.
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
                    // Starts the closing fade that mode 2 waits on.
                    own.owner.startEffect(1, 1);
                    mode++;
                }
                break;

            case 0:
                // fHitBall chooses the rock message over the HP message.
                // fHitBall selects the rock message; otherwise the HP-zero message is shown.
                String s = own.fHitBall
                            ? app.main.mRes.getString(R.string.pushed_by_rock)
                            : app.main.mRes.getString(R.string.HP_is_zero);
                // Dialog first, then fwindow, then mode++, so the next tick polls the dialog
                // buttons in case 1.
                own.owner.createDialog(s, "OK", null);
                own.fwindow = true;
                mode++;
                break;
            }
        }
    }

    // カーソル計算
    class calcCur0 extends SubFunc {
        /**
         * fdir 0: forward (b false) is cury+1 and back is cury-1. This matches calcPos0 moving +z
         * and camera angle 180.
         */
        calcCur0(Viewer v) {
            super(v);
        }

        @Override
        public void func(boolean b) {
            int n = b ? -1 : 1;
            own.cury += n;
        }
    }

    /**
     * fdir 1: forward is curx-1 and back is curx+1, matching calcPos1 on -x and camera angle 270.
     */
    class calcCur1 extends SubFunc {
        calcCur1(Viewer v) {
            super(v);
        }

        @Override
        public void func(boolean b) {
            int n = b ? 1 : -1;
            own.curx += n;
        }
    }

    /**
     * fdir 2: forward is cury-1, matching calcPos2 on -z and camera angle 0.
     */
    class calcCur2 extends SubFunc {
        calcCur2(Viewer v) {
            super(v);
        }

        @Override
        public void func(boolean b) {
            int n = b ? 1 : -1;
            own.cury += n;
        }
    }

    /**
     * fdir 3: forward is curx+1, matching calcPos3 on +x and camera angle 90.
     */
    class calcCur3 extends SubFunc {
        calcCur3(Viewer v) {
            super(v);
        }

        @Override
        public void func(boolean b) {
            int n = b ? -1 : 1;
            own.curx += n;
        }
    }

    // 座標計算
    class calcPos0 extends SubFunc {
        /**
         * Slides the camera by v world units along the fdir-0 axis. One grid cell is 100 units, so
         * ten calls of 10 make a full step. b true moves backward.
         */
        calcPos0(Viewer v) {
            super(v);
        }

        @Override
        public void func(int v, boolean b) {
            int n = b ? -1 : 1;
            own.cam.pos.z += v * n;
        }
    }

    /**
     * fdir 1 slide along x: forward decreases x, the same direction calcCur1 moves curx.
     */
    class calcPos1 extends SubFunc {
        calcPos1(Viewer v) {
            super(v);
        }

        @Override
        public void func(int v, boolean b) {
            int n = b ? 1 : -1;
            own.cam.pos.x += v * n;
        }
    }

    /**
     * fdir 2 slide along z: forward decreases z.
     */
    class calcPos2 extends SubFunc {
        calcPos2(Viewer v) {
            super(v);
        }

        @Override
        public void func(int v, boolean b) {
            int n = b ? 1 : -1;
            own.cam.pos.z += v * n;
        }
    }

    /**
     * fdir 3 slide along x: forward increases x.
     */
    class calcPos3 extends SubFunc {
        calcPos3(Viewer v) {
            super(v);
        }

        @Override
        public void func(int v, boolean b) {
            int n = b ? -1 : 1;
            own.cam.pos.x += v * n;
        }
    }

    // --------------------------------------------------------
    /*-- define --*/
    public static final int MOVE_FRAME_RATE	= 10;

    /**
     * funcMode1 runs its idle regeneration with the literals 60 and 10, the same values as these
     * two constants.
     */
    public static final int HEAL_START	= 60;
    public static final int HEAL_FRAME	= 10;

    public static final int EV_START_FRAME	= 4;

    /**
     * While true, the idle branch of funcMode1 keeps stepping forward each time it runs. main
     * clears it when owner.fUp reports the touch released.
     */
    boolean	fFoward;
    /**
     * Camera position saved in world units (100 per cell). end3D copies the live camera into these
     * fields.
     */
    float	cam_x,cam_y,cam_z;

    /**
     * True when the current floor has at least one regular enemy slot. Random encounters are
     * rolled only when it is set.
     */
    boolean fEnemy;

    /**
     * Tick counter that wraps back to 0 after passing 7200. paint uses it to swing the tile-9
     * billboard as a sine wave.
     */
    int		total_frame = 0;

    /**
     * One shared model per wall-layer value (layer-0 values), plus models 14, 15 and 16, which
     * setMapTrans uses for the map_t layer, the map_f layer and every wall on wallID 8.
     */
    xsiModel		map_fig[] = new xsiModel[17];
    xsiModel		model_fig[] = new xsiModel[3];
    /**
     * Per-cell placed models, indexed y*20+x. map holds only cells whose layer-0 value is not
     * negative, while map_f and map_t get an entry for every cell.
     */
    xsiCharacter 	map[]	    = new xsiCharacter[400];
    xsiCharacter 	map_f[] 	  = new xsiCharacter[400];
    xsiCharacter 	map_t[]         = new xsiCharacter[400];
    xsiCharacter	mapf;
    xsiCharacter	mapt;

    /* --- replace balls --- */
    xsiCharacter	ball;
    /**
     * Set by execBalls when a rolling ball comes within 50 units of the camera on both axes. main
     * then forces game-over mode 12 while fGame is true.
     */
    boolean		fHitBall;

    //画像
    mTexture	tex[]  = new mTexture[3];
    mTexture	texB[] = new mTexture[1];
    /**
     * Every map model is built with this one-element texture array, so paint retextures tiles by
     * writing a new id into texOrg[0].texID before each draw.
     */
    mTexture	texOrg[] = new mTexture[1];
    //海
    mTexture	tex_sea[] = new mTexture[4];
    /**
     * Art for the goal cell's occupant, chosen in init3D from mapID or the downloaded data. The
     * battle uses it as texM when bossID is 100.
     */
    mTexture	texGoal;
    //texS 階段
    mTexture	texF,texT,texS,texSl=null;
    /**
     * Set by battle when a regular enemy's texture must go. funcMode8.paint does the delete,
     * because only paint has the GL handle.
     */
    boolean	fDeleteTexM=false;
    /**
     * Texture id that texOrg[0] received at load time. end3D writes it back before deleting.
     */
    int		itex_org;

    //ボス
    mTexture	texBoss[]		= new mTexture[3];
    //戦っている敵の種類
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
    //オブジェクト用テクスチャ
    mTexture    texObjects[] = new mTexture[20];
    /**
     * Three 256×256 sheets. s3d draws from texO[1].
     */
    mTexture    texO[] = new mTexture[3];
    Sprite		s3d_ba;
    Sprite		s3d_c;
    Sprite		s3d;
    //キャラ表示用　板に貼り付ける
    Billboard	bil[] = new Billboard[8];
    Billboard	bil_ba;
    Camera		cam;
    Camera		camM;
    CLight[] 	light = new CLight[2];
    //霧
    CFog		fog;
    mTexture	img[] = new mTexture[4];
    Sprite		sp[] = new Sprite[4];
    /**
     * 240×240 sprite for the summon art. setMontex rebuilds it for each cast.
     */
    Sprite		s3d_mon;
    //状態表示スモーク
    Sprite      s_smoke;
    //地図情報
    Sprite		iconMap;
    Sprite		iconSTT;
    /**
     * Four-frame arrow sheet drawn at the screen edges during the first-walk tutorial.
     */
    Sprite		sDir;

    //汎用
    int		frame = 0;
    /**
     * Cycles 0..7 once per paint. Half of it selects one of the four sea textures, so each sea
     * frame lasts two paints.
     */
    int		frame_sea;
    /**
     * Facing 0..3. It indexes calcCur and calcPos and sets the camera angle to 180, 270, 0 or 90.
     */
    int		fdir;
    /**
     * Shared frame counter. Each handler resets it before an animation and counts it to its own
     * limit, so two animations must never run at once.
     */
    int		aframe;
    /**
     * In editor mode (fGame false), a value of 1 makes the walking handler fade out and end the
     * scene.
     */
    int		key;

    Transform	p_trans;
    mTexture	texPlayer;

    /**
     * Step rules indexed by a cell's layer-0 value. check(dir, back) decides whether a step from
     * that cell in direction dir (backward when back is true) is allowed. Walking and the rolling
     * balls both use it.
     */
    CheckDir[]	check = new CheckDir[15];
    /* ------ call subfuntions ------- */
    SubFunc[]   funcMode = new SubFunc[13];
    /**
     * Both arrays are indexed by fdir, so callers never branch on direction. calcCur moves the
     * grid cursor and calcPos slides the camera.
     */
    SubFunc[]   calcCur = new SubFunc[4];
    SubFunc[]   calcPos = new SubFunc[4];

    //フレーム用
    mTexture	imgFrame[] = new mTexture[4];
    mTexture	imgBar[] = new mTexture[2];
    /**
     * Grid cursor 0..19 on each axis. The camera normally sits at curx*100, cury*100.
     */
    int			curx;
    int			cury;

    xsiCharacter	stairs;
    xsiCharacter	stairs_d;

    CButton		buttons[] = new CButton[10];
    /**
     * Asks paint to delete and reload the three boss textures for the current floor. initFloor and
     * resume3D set it.
     */
    boolean		fBossTexReload=false;
    mTexture	imgSTT;
    /**
     * Set when the player backed into an encounter. Battle then goes straight to the enemy's
     * attack instead of the command menu.
     */
    boolean		fBack = false;

    /**
     * Points gained on level-up. levelupVC spends them into the back* fields, which battle mode 95
     * adds to the stats.
     */
    int			paramLV;
    int			paramATK;
    int			paramDEF;
    int			nowLV;
    int			nowShortcut;

    /**
     * Set by the battle Defend button and cleared at the start of every command turn. While set,
     * the enemy's damage is halved.
     */
    boolean		fDefense;
    mTexture	texMon;
    /**
     * enemy_own holds an enemy built from downloaded player data when the goal has no table entry.
     * enemy points either to it or to a shared eData record.
     */
    MyData		enemy_own;
    MyData		enemy;
    int			backHP;
    int			backMP;
    int			backDEF;
    int			backATK;
    int			backINT;

    mTexture	bmenu[] = new mTexture[10];
    mTexture	mmenu[] = new mTexture[4];
    /**
     * Enemy buffs: EframeATK, EframeDEF and EframeNO count rounds from 0 up to their EAframe
     * limits and are -1 when inactive. EframeNO is the enemy barrier, which blocks the player's
     * status spells.
     */
    int			EframeNO=-1;
    int			EframeATK;
    int			EframeDEF;
    /**
     * Player buffs set by execMagic. paramATK and paramDEF give the percentage, and frameATK,
     * frameDEF and frameNO count rounds up to these limits.
     */
    int			AframeATK;
    int			AframeDEF;
    int			AframeNO;
    int			EAframeATK;
    int			EAframeDEF;
    int			EAframeNO;
    /**
     * Frame counter for the summon animation. paintMonEffect advances it once per paint, and the
     * magic handlers wait for it to pass 60.
     */
    int			monFrame;
    // エフェクトimg
    mTexture    imgEffect[] = new mTexture[12];

    /**
     * Current floor index into every per-floor app array.
     */
    int floor;
    int EparamATK;
    int EparamDEF;
    /**
     * Visible window relative to the cursor, as [xmin, xmax, ymin, ymax) with exclusive maxima.
     * paint sets it from fdir.
     */
    int lim[] = new int[4];
    /**
     * Replaced on every sendMapData call. funcMode11 polls its isComplete and error fields to
     * sequence the two uploads.
     */
    HttpUtil		httpUtil = null;

    // アニメーションカウンタ
    int		fanim;

    Dungeon app = Dungeon.app;
    /**
     * True in play mode. False is the editor or test walk, where no damage is applied, encounters
     * are not rolled and different exits are offered.
     */
    boolean		fGame;

    EDataList	eData;
    /**
     * Steps since the last random encounter. A new one can only start once this is above 2.
     */
    int			encount;
    /**
     * Texture of the enemy currently in battle. Depending on bossID it aliases texBoss or texGoal,
     * or it is owned here.
     */
    mTexture	texM;

    boolean		fwindow;
    String		sMessage;
    Window		window;
    int			wy;
    int			wx;

    Window		windowP;
    Window		windowP2;
    Window		windowE;

    /**
     * Screen shake offsets added to the status panel. main resets them every tick, and battle mode
     * 7 sets hit_x to ±20.
     */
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

    /**
     * Idle regeneration state: healStartFrame counts idle ticks up to 60, then healFrame paces
     * each recovery.
     */
    boolean		fHeal;
    int			healStartFrame;
    int			healFrame;

    levelupVC	lvVC;

    /**
     * After an escape item is used, random encounters are off until esFrame reaches esMax steps.
     */
    boolean		fEscape;
    int			esFrame;
    int			esMax;

    shortcutVC	shortcut;
    CButton		shortcutButton;
    CButton		settingButton;

    /**
     * When true, the editor exit offers the upload path even away from the goal cell.
     */
    boolean		fExtra;
    /**
     * Set after the mapID 7 goal reward. EndFunc then clears the resume slot and returns 8.
     */
    boolean		fEnding;
    /**
     * Slip state: 0 is normal, 1 forces the next idle tick to step forward and 2 forces it to step
     * back. Touch input is ignored until the slide ends.
     */
    int			fSlip;
    /**
     * Background scroll offsets for the sky and waterfall backdrops, advanced by paint.
     */
    float		backx;
    float		backy;

    /**
     * Builds the whole scene in one pass: it writes the bundled extra data files, picks the start
     * position, loads GL assets, creates the handlers, UI parts and floor data, and starts the
     * opening fade. gMode is left at -2 so main shows the interstitial ad before play begins.
     */
    Viewer(myGLView v){
        super(v);

        byte pdata[];

        // Each bundled raw resource is copied under a fixed file name with the size
        // Dungeon.PFILE_SIZE.
        pdata = app.getResBinary(R.raw.pdata_ex0);
        Dungeon.app.setGameBinary("ex0_pdata.bin", pdata, Dungeon.PFILE_SIZE);

        pdata = app.getResBinary(R.raw.pdata_ex1);
        Dungeon.app.setGameBinary("ex1_pdata.bin", pdata, Dungeon.PFILE_SIZE);

        pdata = app.getResBinary(R.raw.pdata_ex2);
        Dungeon.app.setGameBinary("ex2_pdata.bin", pdata, Dungeon.PFILE_SIZE);

        pdata = app.getResBinary(R.raw.pdata_ex3);
        Dungeon.app.setGameBinary("ex3_pdata.bin", pdata, Dungeon.PFILE_SIZE);

        pdata = app.getResBinary(R.raw.pdata_ex4);
        Dungeon.app.setGameBinary("ex4_pdata.bin", pdata, Dungeon.PFILE_SIZE);

        initTextArea(DEFAULT_SCREEN_WIDTH/4, DEFAULT_SCREEN_WIDTH/5, DEFAULT_SCREEN_WIDTH/2, DEFAULT_SCREEN_WIDTH/5*2, (int) CView.CTEXT_FONT_SIZE_M);

        bossID = -1;

        // gparam0 works as a one-shot handoff: any nonzero value means a play session, and it is
        // cleared at once so the next scene does not inherit it.
        if (app.gparam0 != 0)
            fGame = true;
        else
            fGame = false;

        app.gparam0 = 0;
        if (!fGame) {
            app.initMapFlg();
        }

        // pdata[20] holds the map id of a position saved from the in-game save menu, with
        // pdata[21..24] holding floor, x, y and facing. Zero means there is nothing to resume.
        if(app.pdata[20] != 0){

            // For ids above 8, slot id-1 is loaded first, then slot id itself.
            if (app.pdata[20] > 8) {
                app.loadGameData(app.pdata[20] - 1);
            }
            app.loadGameData(app.pdata[20]);
            app.mapID = app.pdata[20];
            floor = app.pdata[21];
            curx  = app.pdata[22];
            cury  = app.pdata[23];
            fdir  = app.pdata[24];
            // The saved position is consumed, so a later start without a new save uses startPos.
            app.pdata[20] = 0;

        }
        else {
            // A startPos floor of -1 means the map has no start cell, so play begins at floor 0,
            // cell (0,0), facing 0.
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
        // One cell is 100 world units and eye height is 50, so cell (3,5) puts the camera at
        // x=300, z=500.
        cam_x	= curx * 100;
        cam_y	= 50;
        cam_z	= cury * 100;

        for(int i = 0; i < 400; i++) {
            map[i]=null;
            map_f[i]=null;
        }

        // Textures must exist before the sprites below are built from them.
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
        cam.height 		= DEFAULT_SCREEN_WIDTH;
        // 向きに合わせてカメラを回す
        switch(fdir){
        // The angle per facing matches the axis that calcPos moves: facing 0 looks along +z.
        case 0:		cam.dir_angle = 180;		break;
        case 1: 	cam.dir_angle = 270;		break;
        case 2: 	cam.dir_angle = 0;			break;
        case 3: 	cam.dir_angle = 90;			break;
        }

        // ライト
        light[0]	 = new CLight();
        // light[0] follows the camera in paint. light[1] is the directional fill that paint dims
        // or brightens.
        light[0].setDiffuse(0.8f, 0.8f, 0.8f, 1.0f);
        light[1]	 = new CLight();
        light[1].setDiffuse(0.3f, 0.3f, 0.3f, 1.0f);

        // The index must equal the mode number, because setMode and main index funcMode directly
        // by gMode.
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

        // Index i must match the layer-0 value i, since movement calls check[mdata].check(...).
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


        // sp[0] is the 5×5 minimap cell, sp[1] the facing arrow, and sp[3] the 11-pixel cell of
        // the full map.
        sp[0] = new Sprite(img[0], 10, 10);
        sp[1] = new Sprite(img[1], 10, 10);
        sp[3] = new Sprite(img[3], 11, 11,4,4);

        sp[1].setPosition(OFF_X+DEFAULT_SCREEN_WIDTH-30,OFF_Y+20);


        // Smoke covers the top square of the screen. The battle intro and victory explosion step
        // through its four frames.
        s_smoke = new Sprite(imgSmoke, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH, 2, 2);
        s_smoke.setPosition(DEFAULT_SCREEN_WIDTH/2, DEFAULT_SCREEN_WIDTH);

        // bil_ba is drawn with texSl at half transparency.
        bil_ba = new Billboard(0, 0, 0, 100, 100, 0);
        bil_ba.setTexture(texSl, 1, 1);
        bil_ba.alpha = 0.5f;
        s3d		= new Sprite(null, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH, 4, 4);
        s3d.tex 	= texO[1];

        camM			= new Camera(0, 0, 0);
        s3d_mon	  = new Sprite(null, 85, 85, 1, 1);

        p_trans = new Transform();

        // init3D has already run initFloor once. This call repeats it with the floor chosen above.
        initFloor(floor);

        texMon	  = null;
        enemy_own = null;
        enemy	  = null;
        // eData holds every enemy and spell record. The battle and checkDonjon index it by enemy
        // id and spell id.
        eData = new EDataList(app);

        encount   = 0;		// エンカウントカウンタ
        texM      = null;

        fwindow = false;
        sMessage = null;
        // Message window placed in the upper middle of the screen.
        window	= new Window(app.imgWindow, DEFAULT_SCREEN_WIDTH/2, DEFAULT_SCREEN_WIDTH/5*3, DEFAULT_SCREEN_WIDTH/4, DEFAULT_SCREEN_WIDTH/5);
        wy		= 0;
        wx		= 0;

        this.iconSTT = new Sprite(imgSTT, 14, 14, 4, 2);

        // Status panel windows at y 240, matching the HP and MP meters drawn by paintP.
        windowP		= new Window(app.imgWindow2, 144, 80, 0, 240);
        windowP2	= new Window(app.imgWindow2, 96, 80, 144, 240);
        windowE	 	= new Window(app.imgWindow2, 112, 48, 0, 0);

        hit_y = 0;
        hit_x = 0;


        //ボタン
        for (int jj = 0; jj < 8; jj++) {
            // Buttons 0..7 use frames 0..7 of one 4×2 icon sheet. setButtonPos moves the ones a
            // mode does not need off screen.
            buttons[jj] = new CButton(imgIcons, 40, 40, 4, 2);
            buttons[jj].setFrames(jj, jj);
        }
        buttons[8]	= new CButton(imgButtonMenu, 40, 40, 5, 2);
        buttons[8].setFrames(8, 8);

        setButtonPos(0);

        // The meters are drawn by percentage in paintP, so only the position and bar size are
        // fixed here.
        HP = new Meter(imgBar[0], 68, 274, 65, 5, 0xff000000);
        MP = new Meter(imgBar[1], 68, 295, 65, 5, 0xff000000);
        eHP  = new Meter(imgBar[1], 5, 20, 45, 5, 0xff000000);
        mmenu[0] = bmenu[1];
        mmenu[1] = bmenu[2];

        //	Font
        strings		= new showString(imgText, 7, 13, 16, 16);

        iconMap		= new Sprite(imgObjects, 11, 11);

        // Shared effect sprite. Battle and spells swap its texture to one of the twelve effect
        // sheets.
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
        // The shortcut button sits at the bottom right and the settings button at the bottom left
        // of the square view.
        shortcutButton = new CButton(imgShortcut, 50, 20, 1, 1);
        settingButton = new CButton(imgSetting, 50, 20, 1, 1);

        shortcutButton.setPosition(DEFAULT_SCREEN_WIDTH - 25 - 10, DEFAULT_SCREEN_WIDTH-16);
        settingButton.setPosition(35, DEFAULT_SCREEN_WIDTH-16);

        // 拡張用モード
        fExtra = false;

        fEnding = false;

        initCommands();

        fSlip = 0;

        // Starts the opening fade that funcMode0 waits for before the first input.
        owner.startEffect(0, 1);

        initSound();
        backx = 0;
        backy = 0;

        // Prints the checkDonjon score of the loaded map.
        System.out.println("dungeon_level:" + checkDonjon());
        // main turns -2 into the ad request and then waits at -1 until the ad callback sets gMode
        // to 0.
        gMode = -2;
    }
	
	/**
	 * Loads every GL resource for the current wallID, mapID and floor. resume3D calls it again
	 * after the GL context is rebuilt, so models are created only once and later just get new GL
	 * objects. It ends with initFloor, because end3D clears the per-cell arrays.
	 */
	@Override
	public boolean init3D() {
//************* 枠2
		imgButtonSide = owner.loadTexture( R.drawable.mmenu_side, imgButtonSide );
		imgText = owner.loadTexture( R.drawable.string, imgText );
		img[0] = owner.loadTexture2( R.drawable.map2, 50, 50, img[0] );	//マップ
		img[1] = owner.loadTexture2( R.drawable.dir, 20, 20, img[1] );
		img[3] = owner.loadTexture( R.drawable.map3, img[3] );
		imgBar[0] = owner.loadTexture( R.drawable.bar_hp, imgBar[0] );
		imgBar[1] = owner.loadTexture( R.drawable.bar_mp, imgBar[1] );
		
		imgSTT = owner.loadTexture( R.drawable.icon_stt, imgSTT );
		imgIcons = owner.loadTexture( R.drawable.icon_b, imgIcons );	//ボタン類
		imgButtonMenu = owner.loadTexture( R.drawable.icon_menu, imgButtonMenu );
		
		// The twelve effect sheets assume effect00..effect11 have consecutive drawable ids.
		for( int k=0 ; k<12 ; k++ )
			imgEffect[k] = owner.loadTexture( R.drawable.effect00+k, imgEffect[k]);

//************* 枠3
		for( int k=0 ; k<10 ; k++ )
			bmenu[k] = null;
		mmenu[2] = null;
		mmenu[3] = null;

		imgCursor = owner.loadTexture2( R.drawable.cursor4, 12, 12, imgCursor );

		imgFrame[0] = owner.loadTexture( R.drawable.map_base, imgFrame[0] );
		for( int k=1 ; k<4 ; k++ )
			imgFrame[k] = null;
		imgObjects = owner.loadTexture2( R.drawable.object_s, 55, 55, imgObjects );
//**************3d

		img[2] = null;
		
		texS = owner.loadTexture2R( R.drawable.stairs_d, 64, 64, texS );
		texSl = owner.loadTexture2R( R.drawable.floor_slip, 64, 64, texSl );

		imgBack = null;
		imgBack2 = null;
		backy = 0;
		// wallID 4 and 9 are outdoor sets with scrolling skies and grey fog, and wallID 8 uses a
		// vertically scrolling backdrop with purple fog. Any other wallID picks its textures by
		// offset from the base ids.
		if( app.wallID == 4 ){
			imgBack = owner.loadTexture2( R.drawable.back, 240, 180, imgBack );
			imgBack2 = owner.loadTexture2( R.drawable.back3, 240, 180, imgBack2 );
			
			texT = owner.loadTexture2R( R.drawable.leafy01, 64, 64, texT );
			texF = owner.loadTexture2R( R.drawable.trunk01, 64, 64, texF );
			tex[2] = owner.loadTexture2R( R.drawable.wall01, 64, 64, tex[2] );
			fog = new CFog( gl, 0.6f, 0.6f, 0.6f, 70.0f, 400.0f );
		}
		else if( app.wallID == 8 ){
			imgBack = owner.loadTexture2R( R.drawable.back1, 240, 320, imgBack );
			texT = owner.loadTexture2R( R.drawable.leafy08, 64, 64, texT );
			// wallID 8 uses one texture for both, so end3D deletes only texT for this set.
			tex[2] = texT;
			fog = new CFog( gl, 0.2f, 0.0f, 0.2f, 60.0f, 300.0f );
		}
		else if( app.wallID == 9 ){
			frame_sea = 0;
			imgBack = owner.loadTexture2R( R.drawable.back2, 240, 180, imgBack );
			tex_sea[0] = owner.loadTexture2R( R.drawable.leafy09, 64, 64, tex_sea[0] );
			tex_sea[1] = owner.loadTexture2R( R.drawable.trunk09, 64, 64, tex_sea[1] );
			tex_sea[2] = owner.loadTexture2R( R.drawable.wall09, 64, 64, tex_sea[2] );
			tex_sea[3] = owner.loadTexture2R( R.drawable.sea, 64, 64, tex_sea[3] );
			
			texT = owner.loadTexture2R( R.drawable.leafy01, 64, 64, texT );
			texF = owner.loadTexture2R( R.drawable.trunk01, 64, 64, texF );
			tex[2] = owner.loadTexture2R( R.drawable.wall01, 64, 64, tex[2] );
			fog = new CFog( gl, 0.65f, 0.65f, 0.65f, 60.0f, 300.0f );
		}
		else {
			int id;
			// Relies on the leafy, trunk and wall drawables for every wallID being laid out
			// consecutively after their 00 entry.
			id = R.drawable.leafy00;
			id += app.wallID;
			texT = owner.loadTexture2R( id, 64, 64, texT );
			
			id = R.drawable.trunk00;
			id += app.wallID;
			texF = owner.loadTexture2R( id, 64, 64, texF );
			
			id = R.drawable.wall00;
			id += app.wallID;
			tex[2] = owner.loadTexture2R( id, 64, 64, tex[2] );
			fog = new CFog( gl, 0.0f, 0.0f, 0.0f, 70.0f, 300.0f );
		}

		// This is the array every map model is built with. paint changes texOrg[0].texID per tile
		// instead of keeping one model per texture.
		texOrg[0] = owner.loadTextureR( R.drawable.wall00, texOrg[0] );
		// keep the original texture id so end3D can restore it before deleting
		itex_org = texOrg[0].texID;

		int id = R.raw.m00;
		// Seventeen models m00 onward, again by consecutive raw ids. On a resume the existing
		// model objects only get their GL buffers rebuilt.
		for( int k=0 ; k<17 ; k++ ){
			if( map_fig[k] == null ){
				map_fig[k] = new xsiModel( owner.app, owner.g3d, id+k, "txsi", texOrg, 1 );
			}
			else map_fig[k].create_glObject( owner.g3d, map_fig[k] );
		}
		for( int i = 0 ; i < 20 ; i++ )
			for( int j = 0 ; j < 20 ; j++ )
			{
				// Cleared because these cells are rebuilt by setMapTrans in the initFloor call at
				// the end.
				map[i*20+j] = null;
			}

		fanim = -1;
		int k=0;
		aframe=0;
		// model_fig slots: 0 is the stairs model, 1 stairs_d and 2 the rolling ball.
		if( model_fig[k] == null )
			model_fig[k] = new xsiModel( owner.app, owner.g3d, R.raw.stairs, "txsi", texOrg, 1 );
		else model_fig[k].create_glObject( owner.g3d, model_fig[k] );
		k++;
		if( model_fig[k] == null )
			model_fig[k] = new xsiModel( owner.app, owner.g3d, R.raw.stairs_d, "txsi", texOrg, 1 );
		else model_fig[k].create_glObject( owner.g3d, model_fig[k] );
		k++;

		if( stairs == null )
			stairs = new xsiCharacter( model_fig[0], 0, null, null );

		if( stairs_d == null )
			stairs_d = new xsiCharacter( model_fig[1], 0, null, null );

		// The ball model gets its own texture array, so the texOrg retexturing in paint does not
		// affect it.
		texB[0] = owner.loadTexture2R( R.drawable.ball, 64, 64, texB[0] );
		fHitBall = false;
		if( model_fig[k] == null )
			model_fig[k] = new xsiModel( owner.app, owner.g3d, R.raw.ball, "txsi", texB, 1 );
		else model_fig[k].create_glObject( owner.g3d, model_fig[k] );
		if( ball == null )
			ball = new xsiCharacter( model_fig[k], 0, null, null );

		frame = 0;
		k = 0;
		// Billboard roles used by paint: 0 is the battle enemy, 1 and 3 trees, 2 a general object
		// reset after each use, 4 boss and goal occupants, 5 the rotating square, 6 a rock and 7 a
		// blade. Sizes are in world units.
		bil[k++] = new Billboard( 0, 50, 0, 100, 100, 0 );
		bil[k++] = new Billboard( 0, 50, 0, 100, 150, 0 );
		bil[k++] = new Billboard( 0, 50, 0, 100, 100, 0 );
		bil[k++] = new Billboard( 0, 50, 0, 100, 150, 0 );
		bil[k++] = new Billboard( 0, 50, 0, 100, 100, 0 );
		bil[k++] = new Billboard( 0, 50, 0, 100, 100, 0 );
		bil[k++] = new Billboard( 0, 50, 0, 100, 100, 0 );
		bil[k++] = new Billboard( 0, 100, 0, 100, 200, 0 );
 
		texObjects[0] = owner.loadTexture( R.drawable.obj_box, texObjects[0] );
		texObjects[1] = owner.loadTexture( R.drawable.obj_door, texObjects[1] );
		texObjects[2] = owner.loadTexture( R.drawable.obj_gate, texObjects[2] );
		texObjects[3] = owner.loadTexture( R.drawable.obj_grate, texObjects[3] );
		texObjects[4] = owner.loadTexture( R.drawable.obj_guillotine, texObjects[4] );
		texObjects[5] = owner.loadTexture( R.drawable.obj_magic_square, texObjects[5] );
		texObjects[6] = owner.loadTexture( R.drawable.obj_rock, texObjects[6] );
		texObjects[7] = owner.loadTexture( R.drawable.obj_signbord, texObjects[7] );
		texObjects[8] = owner.loadTexture( R.drawable.obj_skewered, texObjects[8] );
		texObjects[9] = owner.loadTexture( R.drawable.obj_smork, texObjects[9] );
		texObjects[10] = owner.loadTexture( R.drawable.obj_switch, texObjects[10] );
		texObjects[11] = owner.loadTexture( R.drawable.obj_tree0, texObjects[11] );
		texObjects[12] = owner.loadTexture( R.drawable.obj_tree1, texObjects[12] );
		texObjects[13] = owner.loadTexture( R.drawable.obj_door2, texObjects[13] );
		texObjects[14] = owner.loadTexture( R.drawable.obj_poison, texObjects[14] );
		texObjects[15] = owner.loadTexture( R.drawable.obj_poison2, texObjects[15] );
		texObjects[16] = owner.loadTexture( R.drawable.obj_start, texObjects[16] );
		texObjects[17] = owner.loadTexture( R.drawable.obj_fire, texObjects[17] );
		texObjects[18] = owner.loadTexture( R.drawable.obj_fire2, texObjects[18] );
		texObjects[19] = null;
		// Billboards that always show the same object get their texture once here. bil[2] and
		// bil[4] are retextured per cell in paint.
		bil[1].setTexture(texObjects[11], 1, 1);
		bil[3].setTexture(texObjects[12], 1, 1);
		bil[5].setTexture(texObjects[5], 1, 1);
		bil[6].setTexture(texObjects[6], 1, 1);
		bil[7].setTexture(texObjects[4], 1, 1);

		texO[0] = owner.loadTexture2( R.drawable.obj0, 256, 256, texO[0] );
		texO[1] = owner.loadTexture2( R.drawable.obj1, 256, 256, texO[1] );
		texO[2] = owner.loadTexture2( R.drawable.obj2, 256, 256, texO[2] );

		imgSmoke = owner.loadTexture( R.drawable.obj_smork, imgSmoke );

		// Maps 4 to 7 have fixed goal monsters. Other maps use mon08 when app.fBuy is false, the
		// monster from dl_pdata[29] when that is nonzero, and otherwise the player's own texture.
		switch( app.mapID )
		{
		case 4:
			texGoal = owner.loadTexture2( R.drawable.mon16, 128, 128, texGoal );		//mon16
			break;
		case 5:
			texGoal = owner.loadTexture2( R.drawable.mon35, 128, 128, texGoal );		//mon35
			break;
		case 6:
			texGoal = owner.loadTexture2( R.drawable.mon37, 128, 128, texGoal );		//mon37
			break;
		case 7:
			texGoal = owner.loadTexture2( R.drawable.mon49, 128, 128, texGoal );		//mon49
			break;
		default:
			if( app.fBuy == false )
				texGoal = owner.loadTexture2( R.drawable.mon08, 128, 128, texGoal );		//mon08
			else if( app.dl_pdata[29] != 0 )
				texGoal = owner.loadTexture2( R.drawable.mon00+app.dl_pdata[29], 128, 128, texGoal );
			else
				texGoal = app.loadPlayerTex( false );
			break;
		}

		if( s3d_c == null )
			s3d_c = new Sprite( null, 60, 60, 1, 1 );
		if( s3d_ba == null )
			s3d_ba = new Sprite( null, 60, 60, 1, 1 );
		// The shared sprite draws texSl at alpha 127 of 255. paintP shows it while the player
		// barrier frameNO is active.
		s3d_ba.tex = texSl;
		s3d_ba.alpha = 127;

		setPlayerTex( true );

		
		for( k=0 ; k<3 ; k++ )
			texBoss[k] = null;
		for( int i=0 ; i<3 ; i++ )
		{
			// -1 marks an empty boss slot. Boss art is mon00 plus the enemy id.
			if( app.bosses[floor][i] != -1 ){
				texBoss[i] = owner.loadTexture2( R.drawable.mon00+app.bosses[floor][i], 128, 128, texBoss[i] );
			}
		}

		// bossID is below 100 for a boss slot, exactly 100 for the goal occupant and 200 plus the
		// enemy id for a regular enemy. So on a resume mid-battle, bossID 207 reloads mon00+7.
		if( bossID != -1 )
		{
			if( bossID < 100 )
				texM = texBoss[bossID];
			else if( bossID == 100 )
			{	
				texM = texGoal;
			}
			else if( bossID > 199 )
			{	
				texM = owner.loadTexture2( R.drawable.mon00+(bossID-200), 128, 128, texM );
			}
		}

		imgDir = owner.loadTexture( R.drawable.cursor2, imgDir );
		sDir = new Sprite( imgDir, 32, 32, 2, 2 );
		imgShortcut = owner.loadTexture( R.drawable.scut_load, imgShortcut );
		imgSetting = owner.loadTexture( R.drawable.scut_edit, imgSetting );

		initFloor( floor );

		return true;
	}

	@Override
	public void resume3D(){
		// Makes paint delete and reload the boss textures once the new context is active.
		fBossTexReload = true;
		init3D();
	}
	
	/**
	 * Frees everything init3D loaded. It skips textures that alias others (texM unless bossID>199,
	 * texT on wallID 8), so no texture is freed twice, and it saves the camera position into
	 * cam_x..cam_z.
	 */
	@Override
	public void end3D() {

		if( imgButtonSide != null ) imgButtonSide.delete( gl );
		if( imgText != null ) imgText.delete( gl );
		if( img[0] != null ) img[0].delete( gl );
		if( img[1] != null ) img[1].delete( gl );
		if( img[3] != null ) img[3].delete( gl );	//簡易マップ
		if( imgBar[0] != null ) imgBar[0].delete( gl );
		if( imgBar[1] != null ) imgBar[1].delete( gl );
		if( imgSTT != null ) imgSTT.delete( gl );
		if( imgIcons != null ) imgIcons.delete( gl );
		if( imgButtonMenu != null ) imgButtonMenu.delete( gl );
		// Deleted without a null check, so this relies on init3D having loaded all twelve.
		for( int k=0 ; k<12 ; k++ )
			imgEffect[k].delete( gl );
		for( int k=0 ; k<10 ; k++ )
			if( bmenu[k] != null )
				bmenu[k].delete( gl );
		if( mmenu[2] != null ) mmenu[2].delete( gl );
		if( mmenu[3] != null ) mmenu[3].delete( gl );
		if( imgCursor != null ) imgCursor.delete( gl );
		for( int k=0 ; k<4 ; k++ )
			if( imgFrame[k] != null ) imgFrame[k].delete( gl );
		if( imgObjects != null ) imgObjects.delete( gl );
		if( img[2] != null ) img[2].delete( gl );

		// Keeps the current position so a rebuilt scene can place the camera where it was.
		if( cam != null ){
			cam_x = cam.pos.x;
			cam_y = cam.pos.y;
			cam_z = cam.pos.z;
		}

		if( texS != null ) texS.delete( gl );
		if( texSl != null ) texSl.delete( gl );
		if( app.wallID == 4 )
		{
			if( texT != null ) texT.delete( gl );
			if( texF != null ) texF.delete( gl );
			if( tex[2] != null ) tex[2].delete( gl );
		}
		else if( app.wallID == 8 )
		{
			if( texT != null ) texT.delete( gl );
		}
		else if( app.wallID == 9 ){
			for( int k=0 ; k<4 ; k++ )
				if( tex_sea[k] != null ) tex_sea[k].delete( gl );
			if( texT != null ) texT.delete( gl );
			if( texF != null ) texF.delete( gl );
			if( tex[2] != null ) tex[2].delete( gl );
		}
		else {
			if( texT != null ) texT.delete( gl );
			if( texF != null ) texF.delete( gl );
			if( tex[2] != null ) tex[2].delete( gl );
		}

		if( imgBack != null ) imgBack.delete( gl );
		if( imgBack2 != null ) imgBack2.delete( gl );

		// texID goes back to the id recorded in init3D before delete, because paint leaves it
		// pointing at whichever tile texture it drew last.
		if( texOrg[0] != null ){
			texOrg[0].texID = itex_org;
			texOrg[0].delete( gl );
		}

		// The per-cell characters refer to the models deleted below, so they are dropped and
		// setMapTrans rebuilds them.
		for( int i = 0 ; i < 20 ; i++ )
			for( int j = 0 ; j < 20 ; j++ ){
				map[i*20+j] = null;
				map_f[i*20+j] = null;
				map_t[i*20+j] = null;
			}

		for( int k=0 ; k<17 ; k++ )
			if( map_fig[k] != null ) map_fig[k].delete_glObject( owner.g3d, map_fig[k] );

		if( model_fig[0] != null ) model_fig[0].delete_glObject( owner.g3d, model_fig[0] );
		if( model_fig[1] != null ) model_fig[1].delete_glObject( owner.g3d, model_fig[1] );
		if( model_fig[2] != null ) model_fig[2].delete_glObject( owner.g3d, model_fig[2] );
		if( texB[0] != null ) texB[0].delete( gl );


		for( int k=0 ; k<3 ; k++ )
			if( texO[k] != null ) texO[k].delete( gl );

		if( imgSmoke != null ) imgSmoke.delete( gl );
		for( int k=0 ; k<20 ; k++ )
			if( texObjects[k] != null ) texObjects[k].delete( gl );

		if( texGoal != null ) texGoal.delete( gl );
		// Only a regular enemy's texture (bossID>199) is owned by texM. Other values alias texBoss
		// or texGoal, which are deleted on their own lines.
		if( texM != null )	if( bossID>199 )
			texM.delete( gl );
		if( texMon != null ) texMon.delete( gl );
		if( texPlayer != null ) texPlayer.delete( gl );
		for( int k=0 ; k<3 ; k++ )
			if( texBoss[k] != null ) texBoss[k].delete( gl );

		imgDir.delete( gl );
		if( imgShortcut != null ) imgShortcut.delete( gl );
		if( imgSetting != null ) imgSetting.delete( gl );
		
	}


	/**
	 * Assigns background music slots (0 dungeon, 1 battle, 2 boss battle, 3 fanfare) and sound
	 * effect slots. playSE and playBGM elsewhere use these slot numbers, not resource ids.
	 */
	@Override
	public void initSound() {

		// Maps 4 to 7 each have their own dungeon track. Other maps choose by wallID: 8 gets its
		// own track and anything else above 4 shares dj4.
		switch( app.mapID ){
			case 4:
				app.main.MM.setBGM( R.raw.dj0, 0 );
				break;
			case 5:
				app.main.MM.setBGM( R.raw.dj1, 0 );
				break;
			case 6:
				app.main.MM.setBGM( R.raw.dj2, 0 );
				break;
			case 7:
				app.main.MM.setBGM( R.raw.dj3, 0 );
				break;
			default:
				if( app.wallID > 4 ){
					if( app.wallID == 8 ){
						app.main.MM.setBGM( R.raw.last, 0 );
					}else{
						app.main.MM.setBGM( R.raw.dj4, 0 );
					}
				}else{
					/* dj0 .. dj4 follow each other by wall id */
					app.main.MM.setBGM( R.raw.dj0 + app.wallID, 0 );
				}
				break;
		}

		app.main.MM.setBGM( R.raw.battle0, 1 );
		app.main.MM.setBGM( R.raw.battle1, 2 );
		app.main.MM.setBGM( R.raw.fanfale, 3 );

		// SE slot 11 is never assigned here. Battle uses 0 for encounters, 1 for hits, 4 for
		// attacks, 5 for falling and 7 for menu taps.
		app.main.MM.setSE( app, R.raw.estart, 0 );
		app.main.MM.setSE( app, R.raw.damage, 1 );
		app.main.MM.setSE( app, R.raw.magic0, 2 );
		app.main.MM.setSE( app, R.raw.magic1, 3 );
		app.main.MM.setSE( app, R.raw.hit, 4 );
		app.main.MM.setSE( app, R.raw.fall, 5 );
		app.main.MM.setSE( app, R.raw.step, 6 );
		app.main.MM.setSE( app, R.raw.decide, 7 );
		app.main.MM.setSE( app, R.raw.item, 8 );
		app.main.MM.setSE( app, R.raw.start, 9 );
		app.main.MM.setSE( app, R.raw.on, 10 );
		app.main.MM.setSE( app, R.raw.lvup, 12 );
		app.main.MM.setSE( app, R.raw.water, 13 );
		app.main.MM.setSE( app, R.raw.set, 14 );

		// The first visit starts on the dungeon track. A rebuild keeps whatever nowBGM was
		// playing.
		if( nowBGM == -1 ){
			nowBGM = 0;
		}

		playBGM( nowBGM, true );
	}

	/**
	 * One tick of game logic. It first handles the start-up ad gate, then the per-frame
	 * housekeeping that every mode shares, and then the active handler.
	 */
	@Override
	public void main() {

		if( fEndThread ){
			return;
		}

		/* show the interstitial ad once, then start */
		if( gMode == -2 ){
			// Switching to -1 before the request means a second tick cannot ask for another ad.
			// gMode becomes 0 only when the ad callback runs.
			gMode = -1;
			app.loadInterstitialAd( () -> gMode = 0 );
			return;
		}

		if( gMode > -1 ){

			// Releasing the touch ends continuous forward walking, which the walking handler
			// repeats while fFoward is set.
			if( owner.fUp ){
				fFoward = false;
			}

			hit_x = 0;
			hit_y = 0;

			// Spins the tile-19 billboard 5 degrees per tick, wrapping back after 359.
			bil[ 5 ].zAngle += 5;
			if( bil[ 5 ].zAngle > 359 ){
				bil[ 5 ].zAngle -= 360;
			}

			if( total_frame++ >= 7200 ){
				total_frame = 0;
			}

			sMessage = null;

			// Balls stop during the start-up mode 0. execBalls itself also stops during battle.
			if( gMode > 0 ){
				execBalls();
			}

			// A ball hit overrides whatever mode is active. The gMode check stops mode 12 from
			// being re-entered every tick, which would reset its dialog.
			if( fGame && fHitBall && gMode != 12 ){
				setMode( 12 );
			}

			funcMode[ gMode ].func();
		}
	}

	/**
	 * Called when the scene ends, and returns a code for the next scene. In play mode it saves the
	 * map state, revives a player with 0 HP at the cost of half their gold and all status effects,
	 * and after the final ending clears the resume slot.
	 */
	@Override
	public int EndFunc() {

		if( !fGame ){
			app.gparam0 = 0;
			return 7;
		}

		if( !owner.fTitle ){
			app.saveGameData( app.mapID );
		}

		// Example: with max HP 300 and 1 200 gold, a defeated player comes back with 300 HP, full
		// MP and 600 gold.
		if( app.pdata[ 2 ] == 0 ){
			app.pdata[ 2 ] = app.pdata[ 0 ];
			app.pdata[ 3 ] = app.pdata[ 1 ];
			app.pdata[ 7 ] = app.pdata[ 7 ] / 2;
			app.pdata[ 15 ] = 0;
		}

		if( !fEnding ){
			return 3;
		}

		// After the final map the resume position is cleared and slot 0 saved, so the next launch
		// does not resume inside it.
		Dungeon.app.pdata[ 20 ] = 0;
		app.saveGameData( 0 );
		return 8;
	}


	/**
	 * Reloads the player portrait and puts the portrait and barrier sprites back at the panel
	 * position. Outside boot, facings 1 and 3 shift the portrait by 60 pixels.
	 */
	void setPlayerTex( boolean boot ){
		if( texPlayer != null )texPlayer.delete( gl );
		texPlayer = app.loadPlayerTex( true );

		s3d_c.tex = texPlayer;

		// 100/20 is 5 and 1200/20 is 60, in pixel coordinates.
		s3d_c.x = 100 / 20;
		s3d_c.y = 255;
		s3d_c.z = 0;

		s3d_ba.x = 100 / 20;
		s3d_ba.y = 255;
		s3d_ba.z = 0;


		if( !boot ){
			switch( fdir ){
				case 0:
					s3d_c.z += 0;
					break;
				case 1:
					s3d_c.x -= 1200 / 20;
					break;
				case 2:
					s3d_c.z -= 0;
					break;
				case 3:
					s3d_c.x += 1200 / 20;
					break;
			}
		}

	}

	/**
	 * Switches the active handler. All mode changes between handlers go through here, because it
	 * resets the new handler's sub-state and the button layout.
	 */
	void setMode(int num) {

		gMode = num;

		// Every handler starts at sub-state 0. Callers that need another entry point, such as
		// funcMode7, set it right after this call.
		funcMode[ gMode ].mode = 0;


		if( gMode == 8 ){
			setButtonPos( 1 );
		}else{
			setButtonPos( 0 );
		}
	}
	/**
	 * Moves up to five rolling balls on the current floor and flags a hit. Each ball row holds
	 * start x and y, direction, current cell x and y, and world x and z. A ball crosses one cell
	 * in 50 frames and goes back to its start when blocked or off the map.
	 */
	void execBalls() {

		// Balls stand still during battle, so the player cannot be hit mid-fight.
		if( gMode == 8 ){
			return;
		}

		for( int i = 0; i < 5; i++ ){

			// -1 in the start x column marks an unused ball slot.
			if( app.balls[ floor ][ i ][ 0 ] != -1 ){

				int dir = app.balls[ floor ][ i ][ 2 ];
				int x = app.balls[ floor ][ i ][ 3 ];
				int y = app.balls[ floor ][ i ][ 4 ];
				int bx = app.balls[ floor ][ i ][ 5 ];
				int by = app.balls[ floor ][ i ][ 6 ];


				// The hit box is 100 units square around the camera. A ball at world x 350 hits a
				// camera at x 320 but not one at x 400.
				if( bx > cam.pos.x - 50 && bx < cam.pos.x + 50 ){
					if( by > cam.pos.z - 50 && by < cam.pos.z + 50 ){
						fHitBall = true;
					}
				}


				// The cell changes only when frame wraps to 0. Between those ticks the world
				// position moves 2 units per tick, so 50 ticks cover the 100-unit cell.
				if( frame == 0 ){

					boolean bDir = false;

					int mtype = app.getMData( floor, x, y, 0 );

					// The ball uses the same step rules as the player, in the ball's direction. A
					// cell with no layer-0 value (-1) blocks it.
					if( mtype != -1 && check[ mtype ].check( dir, false ) ){

						switch( dir ){
							case 0:
								y++;
								break;
							case 1:
								x--;
								break;
							case 2:
								y--;
								break;
							case 3:
								x++;
								break;
						}

					}else{

						bDir = true;
					}

					// An off-map x sets bDir, so the y test below sends the ball back to its start
					// the same way.
					if( x < 0 || x > 19 ){
						bDir = true;
					}

					if( y < 0 || y > 19 || bDir ){

						// Both the cell and the world position go back to the start, so the ball
						// restarts from there.
						app.balls[ floor ][ i ][ 3 ] = app.balls[ floor ][ i ][ 0 ];
						app.balls[ floor ][ i ][ 4 ] = app.balls[ floor ][ i ][ 1 ];

						app.balls[ floor ][ i ][ 5 ] = app.balls[ floor ][ i ][ 0 ] * 100;
						app.balls[ floor ][ i ][ 6 ] = app.balls[ floor ][ i ][ 1 ] * 100;

					}else{

						app.balls[ floor ][ i ][ 3 ] = x;
						app.balls[ floor ][ i ][ 4 ] = y;

					}
				}


				int m = 2;

				switch( dir ){
					case 0:
						app.balls[ floor ][ i ][ 6 ] += m;
						break;
					case 1:
						app.balls[ floor ][ i ][ 5 ] -= m;
						break;
					case 2:
						app.balls[ floor ][ i ][ 6 ] -= m;
						break;
					case 3:
						app.balls[ floor ][ i ][ 5 ] += m;
						break;
				}
			}

		}

		// 5 divides 360, so the equality test is enough to wrap the spin.
		ball.rot[ 0 ] += 5;
		if( ball.rot[ 0 ] == 360 )ball.rot[ 0 ] = 0;


		// frame is shared by all balls, so they all change cells on the same tick.
		frame++;
		if( frame == 50 )frame = 0;
	}

	/**
	 * Prepares per-floor state after a floor change or GL rebuild: it converts the map data,
	 * checks whether encounters can occur, puts balls at their starts, rebuilds the placed models
	 * and asks paint to reload boss art.
	 */
	void initFloor( int _floor ) {


		app.convertMapData( _floor );



		fEnemy = false;

		// A texIndex value of 0 or more is an enemy id. If all five are negative, the floor gets
		// no random encounters.
		for( int i = 0; i < 5; i++ ){
			if( app.texIndex[ _floor ][i] >= 0 ){
				fEnemy = true;
			}
		}


		for( int n = 0; n < 5; n++ ){

			if( app.balls[ _floor ][ n ][ 0 ] != -1 ){

				app.balls[ _floor ][ n ][ 3 ] = app.balls[ _floor ][ n ][ 0 ];
				app.balls[ _floor ][ n ][ 4 ] = app.balls[ _floor ][ n ][ 1 ];

				app.balls[ _floor ][ n ][ 5 ] = app.balls[ _floor ][ n ][ 0 ] * 100;
				app.balls[ _floor ][ n ][ 6 ] = app.balls[ _floor ][ n ][ 1 ] * 100;
			}

		}


		// Needs floor set to the new value first, because setMapTrans reads the field floor, not
		// _floor.
		setMapTrans();

		fBossTexReload = true;

	}


	/**
	 * Computes a difficulty score for the loaded map over five floors. Per floor it adds the
	 * average enemy strength and the average boss strength, then a fixed weight for each cell's
	 * layer-1 object, and finally 50 per player level. sendMapData uploads the score and the goal
	 * reward tiers use it.
	 */
	int checkDonjon() {

		int	value = 0;


		/* --- 敵キャラの合計 --- */
		for( int i = 0; i < 5; i++ ){

			// Strength is (param[0] + param[2] + param[3]) × 10. Two enemies with sums 12 and 18
			// give (120 + 180) / 2 = 150.
			int enemy_lv = 0;
			int enemy_count = 0;

			for( int f = 0; f < 5; f++ ){

				if( app.texIndex[i][f] != -1 ){

					enemy_lv += ( eData.data[ app.texIndex[i][f] ].param[ 0 ] + eData.data[ app.texIndex[i][f] ].param[ 2 ] + eData.data[ app.texIndex[i][f] ].param[ 3 ] ) * 10;
					enemy_count++;
				}
			}

			// Guarded so a floor without enemies adds nothing instead of dividing by zero.
			if( enemy_count > 0 )value += enemy_lv / enemy_count;



			/* --- ボスの合計 --- */
			int boss_lv = 0;
			int boss_count = 0;

			for( int c = 0; c < 3; c++ ){

				if( app.bosses[i][c] != -1 ){

					boss_lv += ( eData.data[ app.bosses[i][c] ].param[ 0 ] + eData.data[ app.bosses[i][c] ].param[ 2 ] + eData.data[ app.bosses[i][c] ].param[ 3 ] ) * 10;
					boss_count++;
				}
			}

			if( boss_count > 0 )value += boss_lv / boss_count;


			/* --- マップの合算 --- */
			for( int m = 0; m < 20 * 20; m++ ){

				// Walks all 400 cells in row order.
				int x = m % 20;
				int y = m / 20;

				int map = app.getMData( i, x, y, 1 );


				// Values without a case (0, 1, 4, 10, 12 and anything above 19) add nothing.
				switch( map ){

					case 0:
						break;

					case 1:
						break;

					case 2:
						value += 1000;
						break;

					case 3:
						value += 800;
						break;

					case 4:
						break;

					case 5:
						value += 600;
						break;

					case 6:
						value += 400;
						break;

					case 7:
						value += 300;
						break;

					case 8:
						value += 10;
						break;

					case 9:
						value += 700;
						break;

					case 10:
						break;

					case 11:
						value += 500;
						break;

					case 12:
						break;

					case 13:
						value += 300;
						break;

					case 14:
						value += 900;
						break;

					case 15:
						value += 300;
						break;

					case 16:
						value += 800;
						break;

					case 17:
						value += 900;
						break;

					case 18:
						value += 800;
						break;

					case 19:
						value += 200;
						break;
				}
			}
		}


		// pdata[11] is the player level, so level 10 adds 500.
		value += app.pdata[ 11 ] * 50;


		return value;
	}

	/**
	 * Places models for every cell of the current floor 100 units apart. A wall model exists only
	 * where layer 0 is set, and wallID 8 uses model 16 for all walls. Every cell also gets its two
	 * map_f and map_t models, which paint retextures per cell.
	 */
	void setMapTrans() {


		for( int y = 0; y < 20; y++ ){
			for( int x = 0; x < 20; x++ ){

				int mdata = app.getMData( floor, x, y, 0 );
				int i = y * 20 + x;

				if( mdata > -1  ){

					if( app.wallID == 8 ) {

						map[ i ] = new xsiCharacter( map_fig[ 16 ], 0, null, null );

					} else {

						map[ i ] = new xsiCharacter( map_fig[ mdata ], 0, null, null );
					}

					map[ i ].pos[ 0 ] = x * 100;
					map[ i ].pos[ 1 ] = 0;
					map[ i ].pos[ 2 ] = y * 100;

				}

				map_f[ i ] = new xsiCharacter( map_fig[ 15 ], 0, null, null );
				map_f[ i ].pos[ 0 ] = x * 100;
				map_f[ i ].pos[ 1 ] = 0;
				map_f[ i ].pos[ 2 ] = y * 100;

				map_t[ i ] = new xsiCharacter( map_fig[ 14 ], 0, null, null );
				map_t[ i ].pos[ 0 ] = x * 100;
				map_t[ i ].pos[ 1 ] = 0;
				map_t[ i ].pos[ 2 ] = y * 100;

			}
		}

	}

	/**
	 * Two layouts for the bottom bar. The default serves walking, and mode 1 serves battle.
	 * Buttons a layout does not use are parked at twice the screen width, which is off screen, so
	 * their hit tests cannot match a tap.
	 */
	void setButtonPos(int mode) {

		switch( mode ){

			default:
				// In the editor, button 8 (exit) joins the row and the row starts further left to
				// make room.
				if( !fGame ){
					buttons[ 0 ].setPosition( 20, DEFAULT_SCREEN_HEIGHT - 20 );
					buttons[ 1 ].setPosition( 60, DEFAULT_SCREEN_HEIGHT - 20 );
					buttons[ 3 ].setPosition( 100, DEFAULT_SCREEN_HEIGHT - 20 );
					buttons[ 4 ].setPosition( 140, DEFAULT_SCREEN_HEIGHT - 20 );
					buttons[ 7 ].setPosition( 180, DEFAULT_SCREEN_HEIGHT - 20 );
					buttons[ 8 ].setPosition( 220, DEFAULT_SCREEN_HEIGHT - 20 );

				}else{
					buttons[ 0 ].setPosition( 40, DEFAULT_SCREEN_HEIGHT - 20 );
					buttons[ 1 ].setPosition( 80, DEFAULT_SCREEN_HEIGHT - 20 );
					buttons[ 3 ].setPosition( 120, DEFAULT_SCREEN_HEIGHT - 20 );
					buttons[ 4 ].setPosition( 160, DEFAULT_SCREEN_HEIGHT - 20 );
					buttons[ 7 ].setPosition( 200, DEFAULT_SCREEN_HEIGHT - 20 );
					buttons[ 8 ].setPosition( DEFAULT_SCREEN_WIDTH * 2, DEFAULT_SCREEN_HEIGHT - 20 );

				}

				buttons[ 2 ].setPosition( DEFAULT_SCREEN_WIDTH * 2, DEFAULT_SCREEN_HEIGHT - 20 );
				buttons[ 5 ].setPosition( DEFAULT_SCREEN_WIDTH * 2, DEFAULT_SCREEN_HEIGHT - 20 );
				buttons[ 6 ].setPosition( DEFAULT_SCREEN_WIDTH * 2, DEFAULT_SCREEN_HEIGHT - 20 );
				break;


			case 1:
				buttons[ 0 ].setPosition( 40, DEFAULT_SCREEN_HEIGHT - 20 );
				buttons[ 1 ].setPosition( 80, DEFAULT_SCREEN_HEIGHT - 20 );
				// Button 2 starts mode 30 in battle. It is shown at half alpha while adata[111] is
				// 0, and the battle handler then only shows a message.
				if( app.adata[ 111 ] > 0 ){
					buttons[ 2 ].alpha = 255;
				}else{
					buttons[ 2 ].alpha = 128;
				}
				buttons[ 2 ].setPosition( 120, DEFAULT_SCREEN_HEIGHT - 20 );
				buttons[ 5 ].setPosition( 160, DEFAULT_SCREEN_HEIGHT - 20 );
				buttons[ 6 ].setPosition( 200, DEFAULT_SCREEN_HEIGHT - 20 );

				buttons[ 3 ].setPosition( DEFAULT_SCREEN_WIDTH * 2, DEFAULT_SCREEN_HEIGHT - 20 );
				buttons[ 4 ].setPosition( DEFAULT_SCREEN_WIDTH * 2, DEFAULT_SCREEN_HEIGHT - 20 );
				buttons[ 7 ].setPosition( DEFAULT_SCREEN_WIDTH * 2, DEFAULT_SCREEN_HEIGHT - 20 );
				break;

		}
	}
	/**
	 * Uploads the map as a two-step POST. type 0 saves the map into slot 200 and sends
	 * up_mdata.bin, and type 1 saves the player into slot 100 and sends up_pdata.bin. The query
	 * string carries uid, the URL-encoded map name, the checkDonjon score, the fixed version 3 and
	 * wallID as the icon.
	 */
	void sendMapData( int type ) {


		byte[] sendBytes = null;

		String data = null;


		// If encoding throws, data stays null and the query part becomes the text "null".
		try {

			data = new String(
				"uid=" + app.UID + "&dname=" + URLEncoder.encode( app.dname, "utf-8" ) + "&level=" + checkDonjon() + "&version=3" +
				"&icondata=" + app.wallID );

		} catch( Exception e ){
		}



		/* --- データを送信 --- */
		String up_url;


		if( type == 0 ){

			// Map flags are reset before saving, so the upload does not carry this walk's visit
			// marks.
			app.initMapFlg();
			app.saveGameData( 200 );


			up_url = new String("https://backend.example/dungeon_backend/dungeons/add?" + data);
			System.out.println("up_url_m:" + up_url);

			try {

				// The whole file is read into one buffer. If reading fails, sendBytes stays null
				// and the post is still made.
				InputStream stream = app.openFileInput("up_mdata.bin");
				byte[] buffer = new byte[stream.available()];
				stream.read(buffer);
				stream.close();

				sendBytes = buffer;


			} catch (Exception e) {
			}

			// A fresh HttpUtil per request. funcMode11 waits for its completion before starting
			// the second upload.
			httpUtil = new HttpUtil();
			httpUtil.doPost(up_url, sendBytes);

		} else {

			app.saveGameData( 100 );

			up_url = new String("https://backend.example/dungeon_backend/dungeons/addp?" + data);
			System.out.println("up_url_p:" + up_url);

			try {

				InputStream stream = app.openFileInput("up_pdata.bin");
				byte[] buffer = new byte[stream.available()];
				stream.read(buffer);
				stream.close();

				sendBytes = buffer;


			} catch (Exception e) {
			}

			httpUtil = new HttpUtil();
			httpUtil.doPost(up_url, sendBytes);

		}
	}

   
   /**
    * Draws one frame in this order: textures that must change on the GL thread, the 2D sky, the 3D
    * map in four passes (walls, map_t layer, map_f layer, stair models), billboard objects, balls,
    * the battle overlay, and then the HUD or the full map. The 3D view is a square the width of
    * the screen at the top, and the HUD fills the strip below it.
    */
   @Override
   public void paint(GL10 gl){
      Vector3D dPos=new Vector3D(0,0,1);
      while(gMode<0||fEndThread) return;
      
      // For a normal enemy in mode 8 sub-mode 1 the monster texture is reloaded on every paint
      // while that mode holds. An old texture of its own is deleted first so the replaced one is
      // not left loaded; shared boss and goal textures are kept.
      if(gMode==8){
         // Sub-mode 1 is the wait after the enemy is chosen. The battle leaves it as soon as texM
         // is not null, so this usually loads just one texture.
         if(funcMode[gMode].mode==1){
            if(bossID>199){
               if(texM!=null&&texM!=texGoal&&texM!=texBoss[0]&&texM!=texBoss[1]&&texM!=texBoss[2])
                  texM.delete(gl);
               int a=R.drawable.mon00+enemy.texID;
               texM = owner.loadTexture2(a,128,128);
            }
         }
      }
      //ボステクスチャの再読み込み
      if(fBossTexReload){
         // Every non-empty boss slot is freed and loaded again at 128×128, then the flag is
         // cleared, so this runs once per request.
         for(int i=0;i<3;i++){      
            if(app.bosses[floor][i]!=-1){
               if(texBoss[i]!=null)
                  texBoss[i].delete(gl);
               int monNo=app.bosses[floor][i]+R.drawable.mon00;
               texBoss[i] = owner.loadTexture2(monNo,128,128);
            }
         }
         fBossTexReload=false;
      }
      //空描画
      owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT);
      if(app.wallID==4){
         if(app.startPos[0]==floor){
            // Two copies of the sky side by side scroll left by 0.08 pixels per frame and wrap
            // when backx passes the screen width, so the loop has no seam. Fog turns grey outdoors
            // and black on lower floors.
            DrImg(imgBack,OFF_X-backx,OFF_Y+backy,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH+30);
            DrImg(imgBack,OFF_X+DEFAULT_SCREEN_WIDTH-backx,OFF_Y+backy,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH+30);
            DrImg(imgBack2,OFF_X,OFF_Y+backy,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH);
            backx+=0.08f;
            if(backx>DEFAULT_SCREEN_WIDTH) backx=0;
            fog.color[0]=0.6f;
            fog.color[1]=0.6f;
            fog.color[2]=0.6f;
         }
         else{
            fog.color[0]=0.0f;
            fog.color[1]=0.0f;
            fog.color[2]=0.0f;
         }
      }
      else if(app.wallID==8){
         // Two 320-pixel copies stacked vertically scroll 10 pixels per frame and wrap at 319,
         // giving a continuous fall.
         DrImg(imgBack,OFF_X,OFF_Y-backy);
         DrImg(imgBack,OFF_X,OFF_Y+320-backy);
         backy+=10;
         if(backy>319) backy=0;
      }
      else if(app.wallID==9){
         if(app.startPos[0]==floor){
            DrImg(imgBack,OFF_X-backx,OFF_Y+backy);
            DrImg(imgBack,OFF_X+DEFAULT_SCREEN_WIDTH-backx,OFF_Y+backy);
            backx+=0.08f;
            if(backx>DEFAULT_SCREEN_WIDTH) backx=0;
            fog.color[0]=0.65f;
            fog.color[1]=0.65f;
            fog.color[2]=0.65f;
         }
         else{
            fog.color[0]=0.0f;
            fog.color[1]=0.0f;
            fog.color[2]=0.0f;
         }
      }
      
      owner.g3d.bind3D();
      // The 3D viewport is the top W×W square of the screen. The 2D strip below keeps the HUD.
      gl.glViewport(0,(int)SCALE_Y(DEFAULT_SCREEN_HEIGHT-DEFAULT_SCREEN_WIDTH),(int)SCALE_X(DEFAULT_SCREEN_WIDTH),(int)SCALE_Y(DEFAULT_SCREEN_WIDTH));
      owner.g3d.setCenter(0, 0);
      gl.glCullFace(GL10.GL_BACK);
     
      fog.startFog();
      // The fill light is dim (0.3) while walking or exploring an indoor cell without an enemy. It
      // brightens (0.6) in other modes that have an enemy, on the outdoor wallID 4 start floor, or
      // on the start cell.
      if(gMode==1||(
            enemy==null&&
            (!(app.wallID==4&&app.startPos[0]==floor))&&
            !(floor==app.startPos[0]&&curx==app.startPos[1]&&cury==app.startPos[2])))
         light[1].setDiffuse(0.3f,0.3f,0.3f,1);
      else 
         light[1].setDiffuse(0.6f,0.6f,0.6f,1);
      
      light[0].setPosition(cam.pos.x, cam.pos.y, cam.pos.z);//カメラに従う
      light[0].setAmbient(0.45f,0.45f,0.45f,1);
      light[1].setAmbient(0.45f,0.45f,0.45f,1);
      owner.g3d.lights[0] = light[0];
      owner.g3d.lights[1] = light[1];
      owner.g3d.cam = cam;
      owner.g3d.startCamP(false);
      
      //map描画
      //位置決め
      switch (fdir){
      
         // The window covers 3 cells ahead, 2 behind and 3 to each side. Facing 0 looks toward +y,
         // so y runs from -2 to 3 and x from -3 to 3.
         case 0:          
            lim[0]=-3; lim[1]=4;
            lim[2]=-2; lim[3]=4; 
            light[1].setDirection(0,0,1);
            break;
         case 1:          
            lim[0]=-3; lim[1]=3;
            lim[2]=-3; lim[3]=4;
            light[1].setDirection(-1,0,0);
            break;
         case 2:          
            lim[0]=-3; lim[1]=4;
            lim[2]=-3; lim[3]=3;  
            light[1].setDirection(0,0,-1);
            break;
         case 3:          
            lim[0]=-2; lim[1]=4;
            lim[2]=-3; lim[3]=4; 
            light[1].setDirection(1,0,0);
            break;
      }
      
      frame_sea++;
      if(frame_sea==8) frame_sea=0;
      // Walls on wallID 8 use texT. Every other set uses tex[2] for wall models.
      if(app.wallID==8)
         texOrg[0].texID=texT.texID;
      else
         texOrg[0].texID=tex[2].texID;
      
      for(int y=lim[2];y<lim[3];y++){
         for(int x=lim[0];x<lim[1];x++){
            // Cells off the 20×20 map are skipped. This test repeats in every pass because the
            // window can reach past the edges.
            if(curx+x<0||cury+y<0||curx+x>19||cury+y>19) continue;
            // 描画モードに応じて描画を切り替え
            int mr1 = app.getMData(floor, curx+x, cury+y, 0);
            // On outdoor start floors every cell is treated as value 15, so no wall models are
            // drawn there. The tree billboards later take their place.
            if(floor==app.startPos[0]&&(app.wallID==4||app.wallID==9))
               mr1=15;
            
            if(mr1>-1){
               xsiCharacter ch2=map[(curx+x)+(cury+y)*20];
               if(ch2!=null){
                  if(app.wallID==8)
                     ch2.draw(owner.g3d);
                  else{
                     if(mr1!=15){
                        ch2.draw(owner.g3d);
                     }
                  }
               }
            }
         }
      }
      
      // Second pass draws the map_t layer using tex[1]: texS for layer-1 value 0, texF otherwise.
      // wallID 8 skips this layer and the next.
      if(app.wallID!=8){
         for(int y=lim[2];y<lim[3];y++){
            for(int x=lim[0];x<lim[1];x++){
               if(curx+x<0||cury+y<0||curx+x>19||cury+y>19) continue;
               // 描画モードに応じて描画を切り替え
               int mr1 = app.getMData(floor, curx+x, cury+y, 0);
               if(floor==app.startPos[0]&&(app.wallID==4||app.wallID==9))
                  mr1=15;
               if(mr1>-1){
                  int mr2 = app.getMData(floor, curx+x, cury+y, 1);
                  
                  switch(mr2){
                     case 0:
                        tex[0]=texT;
                        tex[1]=texS;
                        break;
                     case 1:
                        tex[0]=texS;
                        tex[1]=texF;
                        break;
                     case 18:
                        tex[0]=texSl;
                        tex[1]=texF;
                        break;
                     default:
                        tex[0]=texT;
                        tex[1]=texF;
                        break;
      
                  }
                  if(mr1!=15){
                     texOrg[0].texID=tex[1].texID;
                     xsiCharacter ch3=map_t[(curx+x)+(cury+y)*20];
                     if(ch3!=null)
                        ch3.draw(owner.g3d);
                  }
               }
            }
         }
      }
      
      for(int y=lim[2];y<lim[3];y++){
         for(int x=lim[0];x<lim[1];x++){
            if(curx+x<0||cury+y<0||curx+x>19||cury+y>19) continue;
            // 描画モードに応じて描画を切り替え
            int mr1 = app.getMData(floor, curx+x, cury+y, 0);
            // Third pass draws the map_f layer with tex[0]. It also runs on outdoor start floors
            // even where layer 0 is empty.
            if(((floor==app.startPos[0]&&(app.wallID==4||app.wallID==9))||mr1>-1)&&app.wallID!=8){
               int mr2 = app.getMData(floor, curx+x, cury+y, 1);
               
               
               switch (mr2){
                  case 0:
                     tex[0]=texT;
                     tex[1]=texS;
                     break;
                  case 1:
                     tex[0]=texS;
                     tex[1]=texF;
                     break;   
                  case 18:
                     tex[0]=texSl;
                     tex[1]=texF;
                     break;
                  default:
                     tex[0]=texT;
                     tex[1]=texF;
                     break;
               }
               
               
               // Cells with layer-1 value 1 skip this layer, since the fourth pass puts stairs_d
               // there one level lower.
               if(mr2!=1){//地面
                  if(mr2==18){
                     tex[0]=texSl;
                     tex[1]=texF;
                  }
                  else if(app.wallID==9&&floor==app.startPos[0]){
                     // The sea texture changes every two frames: frame_sea 0..7 maps to textures
                     // 0..3.
                     tex[0]=tex_sea[frame_sea/2];
                     tex[1]=texF;
                  }
                  texOrg[0].texID=tex[0].texID;
                  map_f[(curx+x)+(cury+y)*20].draw(owner.g3d);
               }
            }
         }         
      }
      
      
      
      for(int y=lim[2];y<lim[3];y++){
         for(int x=lim[0];x<lim[1];x++){
            if(curx+x<0||cury+y<0||curx+x>19||cury+y>19) continue;
            // 描画モードに応じて描画を切り替え
            int mr1 = app.getMData(floor, curx+x, cury+y, 0);
            if(((floor==app.startPos[0]&&(app.wallID==4||app.wallID==9))||mr1>-1)&&app.wallID!=8){
               int mr2 = app.getMData(floor, curx+x, cury+y, 1);
               
               
               switch (mr2){
                  case 0:
                     tex[0]=texT;
                     tex[1]=texS;
                     break;
                  case 1:
                     tex[0]=texS;
                     tex[1]=texF;
                     break;   
                  case 18:
                     tex[0]=texSl;
                     tex[1]=texF;
                     break;
                  default:
                     tex[0]=texT;
                     tex[1]=texF;
                     break;
               }
               
               
               // stairs_d is drawn 100 units below the floor.
               if(mr2==1){
                  texOrg[0].texID=tex[1].texID;
                  stairs_d.pos[0]=(curx+x)*100;
                  stairs_d.pos[1]=-100;
                  stairs_d.pos[2]=(cury+y)*100;
                  stairs_d.draw(owner.g3d);
               }
               
            }
            // The stairs model is turned by the cell's layer-2 value: 1 gives 270°, 2 gives 180°,
            // 3 gives 90° and anything else 0°.
            if(app.getMData(floor, curx+x, cury+y, 1)==0){
               int d=app.getMData(floor, curx+x, cury+y, 2);
               switch (d){
               
               case 1:
                  stairs.rot[1]=270;
                     break;
               case 2:
                  stairs.rot[1]=180;
                     break;
               case 3:
                  stairs.rot[1]=90;
                     break;
               default:
                  stairs.rot[1]=0;
                     break;
               }
               stairs.pos[0]=(curx+x)*100;
               stairs.pos[1]=0;
               stairs.pos[2]=(cury+y)*100;
               stairs.draw(owner.g3d);
            }
         }
      }
      
      // Billboard pass: lighting off, and texels below alpha 0.5 are discarded so cut-out sprites
      // need no sorting. Front faces are culled because of how billboards are wound.
      gl.glDisable(gl.GL_LIGHTING);
      gl.glEnable(GL10.GL_ALPHA_TEST);
      gl.glAlphaFunc(GL10.GL_GEQUAL,.5f);
      gl.glCullFace(GL10.GL_FRONT);
      
      owner.g3d.startBil();
      
      for(int y=lim[2];y<lim[3];y++){
         for(int x=lim[0];x<lim[1];x++){
            if(curx+x<0||cury+y<0||curx+x>19||cury+y>19) continue;// 描画モードに応じて描画を切り替え
            // In battle the player's own cell is skipped here. The overlay pass later draws the
            // enemy billboard at curx*100, cury*100.
            if(gMode==8&&(x==0&&y==0)) continue;//味方はメインにいる
            
            // bil[2] is reset to the start-marker sheet for every cell. Each object case below
            // sets its own texture and restores size and height when done.
            bil[2].setTexture(texObjects[16],2,2);
            if(app.startPos[0]==floor&&app.startPos[1]==curx+x&&app.startPos[2]==cury+y){
               // The marker's counter lives in layer 3 of the start cell and runs 0..6 once per
               // paint. Frames follow f/2 as 0,0,1,1,2,2 and f=6 gives 3.
               int f=app.getMData(floor, curx+x, cury+y, 3);
               f++;
               if(f>6) f=0;
               app.setMData(floor, curx+x, cury+y, 3, f);
               if(f/2<3) bil[2].setFrame(f/2);
               else bil[2].setFrame(3-((f/2)%3));
               
               bil[2].x=(curx+x)*100;
               bil[2].z=(cury+y)*100;
               bil[2].paint(owner.g3d, true);
            }
            
            if(app.wallID==4&&floor==app.startPos[0]){
               //壁間のオブジェクト描画
               if((app.mdata2[floor][x+curx +(y+cury)*20]&1)==0){
                  // The tree billboard is enlarged to 125×170 and raised 30 units for the draw,
                  // then set back to 100×100 at height 50 for the next cell.
                  bil[1].width=125;
                  bil[1].height=170;
                  bil[1].y=50+30;
                  bil[1].x=(curx+x)*100;
                  bil[1].z=(cury+y)*100;
                  
                  bil[1].paint(owner.g3d, true);
                  bil[1].width=100;
                  bil[1].height=100;
                  bil[1].y=50;
               }
            }
            // On the sea start floor, rocks stand on cells whose mdata2 bit 1 is clear.
            if(app.wallID==9&&floor==app.startPos[0]){
               if((app.mdata2[floor][x+curx +(y+cury)*20]&1)==0){
                  bil[6].width=125;
                  bil[6].height=150;
                  bil[6].x=(curx+x)*100;
                  bil[6].z=(cury+y)*100;
                  bil[6].paint(owner.g3d, true);
                  bil[6].width=100;
                  bil[6].height=100;
               }
            }
            
            bil[2].fLook=true;
            bil[2].y=50;
            int mr2 = app.getMData(floor, curx+x, cury+y, 1);
            // A negative layer-1 value means the cell has no object.
            if(mr2<0) continue;
            
            int d2;
            int f;
            //オブジェクト処理
            switch (mr2){
            // Layer 3 holds the box state: 0 closed (frame 0), 2 opening (frame 1) and 1 opened
            // (frame 3). funcMode10 writes those values.
            case 5://宝箱
               d2=app.getMData(floor, curx+x, cury+y, 3);
               bil[2].setTexture(texObjects[0],2,2);
               //現状
               if(d2==0) bil[2].setFrame(0);//閉箱
               else if(d2==2) bil[2].setFrame(1);//開箱
               else  bil[2].setFrame(3);
               //表示
               bil[2].width=70;
               bil[2].height=70;
               bil[2].x=(curx+x)*100;
               bil[2].z=(cury+y)*100;
               bil[2].y=35;
               
               bil[2].paint(owner.g3d, true);
               bil[2].width=100;
               bil[2].height=100;
               bil[2].y=50;
               break;
            case 4://Boss
               // Layer 3 becomes 1 after the boss is beaten, so a beaten boss is not drawn. Layer
               // 2 selects which of the floor's three boss textures to use.
               d2=app.getMData(floor, curx+x, cury+y, 3);
               if(d2==0){
                  // Once battle with it has started, the occupant is drawn by the battle overlay
                  // instead.
                  if(!(funcMode[8].mode>=1&&gMode==8)){
                     //再取得
                     d2=app.getMData(floor, curx+x, cury+y, 2);
                     bil[4].setTexture(texBoss[d2], 1, 1);
                     
                     bil[4].x=(curx+x)*100;
                     bil[4].y=50;
                     bil[4].z=(cury+y)*100;
                     bil[4].paint(owner.g3d, true);
                  }
               }

               break;
            case 6://分岐/ビームアイス
               bil[2].fLook=false;
               // The door's state is switches[floor][layer 2][0], with 0 shut. A layer-0 value of
               // 8 sets the billboard along the north–south axis and any other value turns it 90
               // degrees. On wallID 9 a grate is drawn instead, and only while shut.
               if(app.wallID!=9){
                  bil[2].setTexture(texObjects[1],2,1);
                  if(app.switches[floor][app.getMData(floor, curx+x, cury+y, 2)][0]==0)//閉
                     bil[2].setFrame(0);
                  else 
                     bil[2].setFrame(1);
                  
                  if(app.getMData(floor, curx+x, cury+y, 0)==8) //縦
                     bil[2].dir=0;
                  else 
                     bil[2].dir=90;
                  bil[2].x=(curx+x)*100;
                  bil[2].z=(cury+y)*100;
                  bil[2].paint(owner.g3d, true);
               }
               else{
                  bil[2].setTexture(texObjects[3],1,1);
                  if(app.getMData(floor, curx+x, cury+y, 0)==8) //縦
                     bil[2].dir=0;
                  else 
                     bil[2].dir=90;
                  bil[2].x=(curx+x)*100;
                  bil[2].z=(cury+y)*100;
                  if((app.switches[floor][app.getMData(floor, curx+x, cury+y, 2)][0]==0))
                     bil[2].paint(owner.g3d, true);
               }
               break;
            case 3://池ルーン1
               d2=app.getMData(floor, curx+x, cury+y, 3);
               bil[2].setTexture(texObjects[8],1,1);
               bil[2].x=(curx+x)*100;
               // Spikes rise with layer 3: y = d2×20 - 50, so 0 hides them at -50 and 5 (the most
               // funcMode5 sets) brings them to 50.
               bil[2].y=d2*20-50;
               bil[2].z=(cury+y)*100;
               
               bil[2].paint(owner.g3d, true);
               break;
            case 8:
               // This tree is not drawn while item 73 is equipped in pdata[14], the same item that
               // lets funcMode1 walk through tile 8.
               if(app.pdata[14]!=73){
                  bil[3].width=125;
                  bil[3].height=170;
                  bil[3].y=50+30;
                  bil[3].x=(curx+x)*100;
                  bil[3].z=(cury+y)*100;
                  bil[3].paint(owner.g3d, true);
                  bil[3].y=50;
                  bil[3].width=100;
                  bil[3].height=100;
               }
               break;
            case 10://ゴール
               bil[2].setTexture(texObjects[2],2,2);
               
               // Until the goal's layer 3 is set after victory, its occupant stands on it in play
               // mode. In the editor, or afterwards, the animated exit is shown.
               if(app.getMData(floor, curx+x, cury+y, 3)==0&&fGame){
                  if(!(funcMode[8].mode>=1&&gMode==8)){
                     bil[4].setTexture(texGoal, 1, 1);
                     bil[4].x=(curx+x)*100;
                     bil[4].y=50;
                     bil[4].z=(cury+y)*100;
                     bil[4].paint(owner.g3d, true);//出口
                  }
               }
               else{
                  // Counter 0..6 in layer 2 gives frames 13,13,14,14,15,15, and f=6 gives 14, so
                  // the exit pulses back and forth.
                  f=app.getMData(floor, curx+x, cury+y, 2);
                  f++;
                  if(f>6) f=0;
                  app.setMData(floor, curx+x, cury+y, 2, f);
                  
                  if(f/2<3) bil[2].setFrame(f/2+13);
                  else 
                     bil[2].setFrame(14-(f/2)%3);
                  
                  
                  bil[2].x=(curx+x)*100;
                  bil[2].z=(cury+y)*100;
                  bil[2].paint(owner.g3d, true);
               }
               
               break;
            case 9://雷
               d2=app.getMData(floor, curx+x, cury+y, 2);
               f=app.getMData(floor, curx+x, cury+y, 3);
               // While the switch is 0 the blade swings ±45 degrees as sin(total_frame/20).
               // Turning the switch on resets the angle and the stored counter to 0.
               if(app.switches[floor][d2][0]==0)//閉
                  bil[7].zAngle=(float) Math.sin((float) total_frame /20)*45f;
               else{
                  app.setMData(floor, curx+x, cury+y, 3, 0);
                  bil[7].zAngle=0;
               }
               bil[7].fZRotate=true;
                        
               bil[7].x=(curx+x)*100;
               bil[7].z=(cury+y)*100;
               bil[7].paint(owner.g3d, true);
               break;
            case 17://ロック
               if(app.wallID==8){
                  bil[2].setTexture(texObjects[18],6,6);
               }
               else bil[2].setTexture(texObjects[17],6,6);
               
               
               d2=app.getMData(floor, curx+x, cury+y, 2);
               // Fire burns only while the switch is 0. Its counter runs 0..36 in layer 3.
               if(app.switches[floor][d2][0]==0){
                  f=app.getMData(floor, curx+x, cury+y, 3);
                  f++;
                  if(f>36) f=0;
                  app.setMData(floor, curx+x, cury+y, 3, f);
               
                  bil[2].scale=1.8f;
                  bil[2].alpha=0.6f;
                  bil[2].y=90;
                  // Four flames sit 20 units off the centre on each side. Each takes frame (f +
                  // num×5) % 36, so they are out of step. Example: f=33 gives frames 33, 2, 7 and
                  // 12.
                  for(int num=0;num<4;num++){
                     int num2=(f+num*5)%36;
                     bil[2].setFrame(num2);
                     int xx=0;
                     int yy=0;
                     if(num==0){
                        xx=20; yy=0;
                     }
                     else if(num==1){
                        xx=-20; yy=0;
                     }
                     else if(num==2){
                        xx=0; yy=20;
                     }
                     else{
                        xx=0; yy=-20;
                     }
                     
                     bil[2].x=(curx+x)*100+xx;
                     bil[2].z=(cury+y)*100+yy;
                     
                     // Each flame is drawn twice, first normally at alpha 0.6 and then additively
                     // at 0.5 for the glow. Scale, alpha, blend and height are restored after the
                     // loop.
                     bil[2].paint(owner.g3d, true);
                     
                     bil[2].alpha=0.5f;
                     bil[2].blend=1;
                     bil[2].paint(owner.g3d, true);
                     bil[2].alpha=0.6f;
                     bil[2].blend=0;
                     
                  }
                  bil[2].scale=1f;
                  bil[2].alpha=1f;
                  bil[2].y=50;
               }
               break;
            case 7://インフォ
               bil[2].setTexture(texObjects[7],2,2);
               // The sign frame depends on the wall set: frame 1 for sets 0 and 9, 2 for set 1, 0
               // for set 4 and 3 for any other.
               if(app.wallID==0)
                  f=1;
               else if(app.wallID==1)
                  f=2;
               else if(app.wallID==4)
                  f=0;
               else if(app.wallID==9)
                  f=1;
               else
                  f=3;
               bil[2].width=70;
               bil[2].height=70;
               bil[2].setFrame(f);
               bil[2].x=(curx+x)*100;
               bil[2].z=(cury+y)*100;
               bil[2].y=35;
               bil[2].paint(owner.g3d, true);
               bil[2].width=100;
               bil[2].height=100;
               bil[2].y=50;
               break;
            case 16://妖精釣り
            case 11://石落とし
               
               // Both poison tiles share the animation: counter 0..11 in layer 3 and frame f/3, so
               // each of the four frames lasts three paints.
               if (mr2==11) bil[2].setTexture(texObjects[14],2,2);
               else bil[2].setTexture(texObjects[15],2,2);
               
               f=app.getMData(floor, curx+x, cury+y, 3);
               f++;
               if(f>11) f=0;
               app.setMData(floor, curx+x, cury+y, 3, f);
               bil[2].setFrame(f/3);
               
               
               bil[2].x=(curx+x)*100;
               bil[2].z=(cury+y)*100;
               bil[2].paint(owner.g3d, true);
               break;
            case 19://天気操作
               // The rotation of bil[5] is advanced 5 degrees per tick in main.
               bil[5].fZRotate=true;
               bil[5].x=(curx+x)*100;
               bil[5].z=(cury+y)*100;
               bil[5].paint(owner.g3d, true);
               break;
            case 15://隠し（イメージ画像）
               bil[2].fLook=false;
               if(app.wallID!=9){
                  bil[2].setTexture(texObjects[13],2,1);
                  d2=app.getMData(floor, curx+x, cury+y, 2);
                  // Hidden doors use adata[layer 2] as their open flag instead of a floor switch.
                  if(app.adata[d2]==0)//閉
                     bil[2].setFrame(0);
                  else
                     bil[2].setFrame(1);
                  
                  if(app.getMData(floor, curx+x, cury+y, 0)==8) //縦
                     bil[2].dir=0;
                  else 
                     bil[2].dir=90;
                  bil[2].x=(curx+x)*100;
                  bil[2].z=(cury+y)*100;
                  bil[2].paint(owner.g3d, true);
               }
               else{
                  bil[2].setTexture(texObjects[3],1,1);
                  if(app.getMData(floor, curx+x, cury+y, 0)==8) //縦
                     bil[2].dir=0;
                  else 
                     bil[2].dir=90;
                  bil[2].x=(curx+x)*100;
                  bil[2].z=(cury+y)*100;
                  d2=app.getMData(floor, curx+x, cury+y, 2);
                  if((app.adata[d2]==0))
                     bil[2].paint(owner.g3d, true);
               }
            break;
            case 13://なかよし
               bil[2].setTexture(texObjects[10],2,1);
               d2=app.getMData(floor, curx+x, cury+y, 2);
               // Switch billboard: frame 0 while switches[floor][layer 2][0] is 0, frame 1 once it
               // is on.
               if(app.switches[floor][d2][0]==0)//閉
                  bil[2].setFrame(0);
               else 
                  bil[2].setFrame(1);
               
               bil[2].x=(curx+x)*100;
               bil[2].z=(cury+y)*100;
               bil[2].paint(owner.g3d, true);
            }
            
         }
      }
      owner.g3d.endBil();
      
      gl.glDisable(gl.GL_ALPHA_TEST);
      gl.glCullFace(GL10.GL_BACK);
      
      // Balls are drawn with normal culling and lighting state after the billboard pass.
      for(int i=0;i<5;i++){
         if(app.balls[floor][i][0]!=-1){
            ball.pos[0]=app.balls[floor][i][5];
            ball.pos[1]=50;
            ball.pos[2]=app.balls[floor][i][6];
            
            int xx=app.balls[floor][i][5]-(curx*100);
            int yy=app.balls[floor][i][6]-(cury*100);
            // Skips balls more than 300 units (three cells) away using squared distance. An offset
            // of (200, 200) gives 80 000, under 90 000, so it is drawn.
            if(xx*xx+yy*yy>300*300) continue;
            
            // The ball model is turned to face its rolling direction with the same angle table the
            // stairs use.
            switch(app.balls[floor][i][2]){
            case 1:
               ball.rot[1]=270;
               break;
            case 2:
               ball.rot[1]=180;
               break;
            case 3:
               ball.rot[1]=90;
               break;
            default:
               ball.rot[1]=0;
               break;
            }
            ball.draw(owner.g3d);
         }
      }
      
      
      
      // Battle overlay: the 3D pass is closed, the top square is darkened with half-alpha black,
      // and a second camera pass without lights draws only the enemy billboard.
      if(gMode==8){
         fog.endFog();
         owner.g3d.endCam();
         //主描画の上に被せる形で
         owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT);
         gl.glViewport(0,0,(int)SCALE_X(DEFAULT_SCREEN_WIDTH),(int)SCALE_Y(DEFAULT_SCREEN_HEIGHT));
         Fill(0,0,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH,0x7f000000);
         
         owner.g3d.bind3D();
         gl.glViewport(0,(int)SCALE_Y(DEFAULT_SCREEN_HEIGHT-DEFAULT_SCREEN_WIDTH),(int)SCALE_X(DEFAULT_SCREEN_WIDTH),(int)SCALE_Y(DEFAULT_SCREEN_WIDTH));
         owner.g3d.setCenter(0, 0);
         owner.g3d.lights[0] = null;
         owner.g3d.lights[1] = null;
         owner.g3d.cam = cam;
         owner.g3d.startCamP(false);
         light[0].setAmbient(0.45f,0.45f,0.45f,1);
         
         fog.startFog();
         owner.g3d.startBil();
         if(enemy!=null&&texM!=null){
            bil[0].setTexture(texM, 1, 1);
            
            bil[0].x=curx*100;
            bil[0].z=cury*100;
            
            // Sub-mode 23 (first six frames) and sub-mode 3 (frames 3 to 7) shake the enemy ±8
            // units across the view axis: along x when facing 0 or 2, and along z when facing 1 or
            // 3.
            if((funcMode[8].mode==23&&aframe<6)||(funcMode[8].mode==3&&aframe>2&&aframe<8)){ 
               //攻撃モーション
               int n=5;
               switch(aframe){
                  case 0:n=8; break;
                  case 1:n=-8; break;
                  case 2:n=8; break;
                  case 3:n=-8; break;
                  case 4:n=8; break;
                  case 5:n=-8; break;
               }
                  
               switch(fdir){
               case 0:
                  bil[0].x+=n;
                  break;
               case 1:
                  bil[0].z+=n;
                  break;
               case 2:
                  bil[0].x+=n;
                  break;
               case 3:
                  bil[0].z+=n;
                  break;
               }
                  
            }
            
            // During the enemy's attack (sub-modes 5 to 7, and 500) the billboard is moved
            // aframe×5 units along the facing axis. Mode 7 counts aframe down from 6 to 0, which
            // brings it back.
            if(funcMode[8].mode>4&&funcMode[8].mode<8||funcMode[8].mode==500){
               switch(fdir){
               case 0:
                  bil[0].z=cury*100-aframe*5;
                  break;
               case 1:
                  bil[0].x=curx*100+aframe*5;
                  break;
               case 2:
                  bil[0].z=cury*100+aframe*5;
                  break;
               case 3:
                  bil[0].x=curx*100-aframe*5;
                  break;
               }
            }
            
            // After victory (sub-mode 91 and up, except 500) the enemy is no longer drawn.
            if(funcMode[8].mode<91||funcMode[8].mode==500)
               bil[0].paint(owner.g3d, true);
         }
      }
      
      fog.endFog();
      owner.g3d.endBil();
      owner.g3d.endCam();
      
      
      
      //ＨＵＤ等2D描画
      gl.glViewport(0,0,(int)SCALE_X(DEFAULT_SCREEN_WIDTH),(int)SCALE_Y(DEFAULT_SCREEN_HEIGHT));
      // Back to full-screen 2D for the HUD.
      owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT);
      
      if(gMode==8){
         // Smoke covers the start of a random encounter (sub-mode 0, not on a boss or goal cell)
         // and the victory explosion (sub-mode 90).
         if((funcMode[8].mode==0&&app.getMData(floor, curx, cury, 1)!=4&&app.getMData(floor, curx, cury, 1)!=10)||
               funcMode[8].mode==90)
            s_smoke.draw(gl,7);
         // The translucent texSl overlay marks an active enemy barrier while the enemy is visible.
         if(funcMode[8].mode<91||funcMode[8].mode==500)
            if(EframeNO!=-1)
            DrImgA(texSl,0,0,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH,128);
      }
      
      if(gMode>-1&&gMode<100){
         // Full map screen: each cell is 11 pixels wide, drawn at x+10, y+5. It returns early, so
         // the handler overlay and button bar are not drawn.
         if(gMode==1&&funcMode[1].mode==90){//地図
            DrImg(imgFrame[0],OFF_X,OFF_Y,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH);
            for(int i=0;i<400;i++){
               int x=i%20;
               int y=i/20;
               
               
               // Object icons from layer 1. Values above 13 skip three frames, so 14 uses icon 17
               // and 17–19 use icons 20–22, the same frames the legend places next to their
               // labels.
               int d=app.getMData(floor, x, y, 1);
               if(d>-1){
               
                  if(d>13) d+=3;
                  
                  if(fGame){
                     // mdata2 bit 2 marks visited cells. With adata[15] above 0, unvisited cells
                     // are shown at alpha 64, except one cell each on maps 17, 21 and 23.
                     if((app.mdata2[floor][x+y*20]&2)!=0){
                        iconMap.setFrame(d);
                        iconMap.draw_offset(gl,OFF_X+10+x*11,OFF_Y+5+y*11);
                     }
                     else if(app.adata[15]>0){
                        if(!((app.mapID==17&&floor==1&&x==12&&y==19)
                              ||(app.mapID==21&&floor==0&&x==19&&y==0)
                              ||(app.mapID==23&&floor==2&&x==19&&y==3))){
                           iconMap.alpha=64;
                           iconMap.setFrame(d);
                           iconMap.draw_offset(gl,OFF_X+10+x*11,OFF_Y+5+y*11);
                           iconMap.alpha=255;
                        }
                     }
                     
                  }
                  else{
                     iconMap.setFrame(d);
                     iconMap.draw_offset(gl,OFF_X+10+x*11,OFF_Y+5+y*11);
                  }
               }
               // Wall icons come from layer 0, with frame 14 used for cells where it is empty.
               d = app.getMData(floor, x, y, 0);
               if(d>-1)
                  sp[3].setFrame(d);
               else 
                  sp[3].setFrame(14);
               
               if(fGame){
                  if((app.mdata2[floor][x+y*20]&2)!=0)
                     sp[3].draw_offset(gl,OFF_X+10+x*11,OFF_Y+5+y*11);
                  else if(app.adata[15]>0){
                     sp[3].alpha=64;
                     sp[3].draw_offset(gl,OFF_X+10+x*11,OFF_Y+5+y*11);
                     sp[3].alpha=255;
                  }
               }
               else{
                  // Editor mode tests mdata2 bit 1 instead of the visited bit.
                  if((app.mdata2[floor][x+y*20]&1)!=0)
                     sp[3].draw_offset(gl,OFF_X+10+x*11,OFF_Y+5+y*11);
                  else if(app.adata[15]>0){
                     sp[3].alpha=64;
                     sp[3].draw_offset(gl,OFF_X+10+x*11,OFF_Y+5+y*11);
                     sp[3].alpha=255;
                  }
               }
                  
            }
            // Start cell marker and the cursor's own position.
            if(app.startPos[0]==floor){
               iconMap.setFrame(12);
               iconMap.draw_offset(gl,OFF_X+10+app.startPos[1]*11,OFF_Y+5+app.startPos[2]*11);
            }
            DrImg(imgCursor,OFF_X+15+curx*11,OFF_Y+cury*11);
            
            //info
            if(app.adata[15]>0){
               // The legend strip below the map is shown only with adata[15]. drawTextCanvas
               // writes the matching labels at the same rows.
               DrImg(imgFrame[0],OFF_X,OFF_Y+DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT-DEFAULT_SCREEN_WIDTH);
               for(int i=0;i<14;i++){
                  if(i>13) i+=3;
                  iconMap.setFrame(i);
                  iconMap.draw_offset(gl,OFF_X+10+DEFAULT_SCREEN_WIDTH/3*(i/7),OFF_Y+DEFAULT_SCREEN_WIDTH+20+(i%7)*14);
               }
               iconMap.setFrame(17);
               iconMap.draw_offset(gl,OFF_X+10+DEFAULT_SCREEN_WIDTH/3*2-10,OFF_Y+DEFAULT_SCREEN_WIDTH+20);
               for(int i=0;i<3;i++){
                  iconMap.setFrame(20+i);
                  iconMap.draw_offset(gl,OFF_X+10+DEFAULT_SCREEN_WIDTH/3*2-10,OFF_Y+DEFAULT_SCREEN_WIDTH+20+(i+1)*14);
               }
            }
            else Fill(OFF_X,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT-DEFAULT_SCREEN_WIDTH,0xff000000);
            return;
         }
         else{//マップ描画
            int p4=0;
            // 5×5 minimap around the cursor at the top right, 10 pixels per cell. Off-map and
            // empty cells both use frame 14.
            for(int y=cury-2;y<cury+3;y++){
               int p3=0;
               for(int x=curx-2;x<curx+3;x++){
                  boolean p2=false;
                  if(y<0) p2=true;
                  if(x<0) p2=true;
                  if(y>19) p2=true;
                  if(x>19) p2=true;
                  if(!p2){
                     // 描画モードに応じて描画を切り替え
                     int d = app.getMData(floor, x,y, 0);
                     if(d>-1)
                        sp[0].setFrame(d);
                     else{
                        sp[0].setFrame(14);
                        p2=true;
                     }
                  }
                  if(p2) sp[0].setFrame(14);
                     
                  sp[0].setPosition(OFF_X+DEFAULT_SCREEN_WIDTH-50+p3*10,OFF_Y+p4*10);
                  sp[0].draw(gl);
                  p3++;
               }
               p4++;
            }
            
            // sp[1] frames 0..3 draw the facing arrow beside the minimap.
            sp[1].setFrame(fdir);
               sp[1].draw(gl);
               
            funcMode[gMode].paint(gl);
            
            
            // Status panel offset by the hit shake values set in battle.
            paintP(gl, false, hit_x, hit_y);
            
            // The bottom 40 pixels hold the button bar. setButtonPos has already moved hidden
            // buttons off screen, so all nine can be painted.
            Fill(0,DEFAULT_SCREEN_HEIGHT-40,DEFAULT_SCREEN_WIDTH,40,0xff000000);
            DrImg(imgButtonSide,0,DEFAULT_SCREEN_HEIGHT-40,20,40);
            DrImg(imgButtonSide,DEFAULT_SCREEN_WIDTH-20,DEFAULT_SCREEN_HEIGHT-40,20,40);
            
            for(int i=0;i<9;i++){
               buttons[i].paint(gl,0,0);
            }
   
         }
         
      }
      settingButton.paint(gl,OFF_X,OFF_Y);
      shortcutButton.paint(gl,OFF_X,OFF_Y);
      // A dim overlay while the shortcut picker is open.
      if(shortcut!=null)
         Fill(0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT, 0x7f000000);
   }

	/**
	 * Draws the text layer: the message window, the map screen's floor label and legend, or the
	 * HUD numbers. The battle adds a tip, the enemy name and enemy HP.
	 */
	@Override
	public void drawTextCanvas() {

		if(fwindow && sMessage!=null){
			// The field is updated before and after refilling.
			textField.update(512);
			textField.clr();
			textField.add(sMessage);
			textField.update(512);
		}
		
		// floor number and trap legend shown on the map screen
		if(gMode == 1 && funcMode[1].mode == 90){
			textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_S);
			textParts.setColor(0xff4b3218);
			// Outdoor sets count floors downward from the start floor: start floor 2 with floor 0
			// reads B2F. Other sets count from the start floor: start 1 with floor 3 reads 3F and
			// floor 0 reads B1F.
			if(app.wallID == 0x04 || app.wallID == 0x09){
				float ax = 10;
				float ay = DEFAULT_SCREEN_WIDTH - 15;
				int subfloor = app.startPos[0] - floor;
				if(subfloor == 0){
					textParts.drawStringS("1F", ax, ay);
				}else{
					String strFloor = new String("B"+subfloor+"F");
					textParts.drawStringS(strFloor, ax, ay);
				}
			}else{
				float ax = 10;
				float ay = DEFAULT_SCREEN_WIDTH - 15;
				int subfloor = floor - app.startPos[0];
				if(subfloor >= 0){
					String strFloor = new String((subfloor+1)+"F");
					textParts.drawStringS(strFloor, ax, ay);
				}else{
					String strFloor = new String("B"+subfloor*-1+"F");
					textParts.drawStringS(strFloor, ax, ay);
				}
			}
			if(app.adata[15]>0){
				String str;
				textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_S);
				// Fifteen legend labels in two and a bit columns of seven rows. Label 6 uses the
				// door string and the rest use trap00+i. Label 14 sits 10 pixels left to line up
				// with icon 17.
				for(int i=0;i<15;i++){
					int id;
					if(i==6)	id = R.string.door;
					else		id = R.string.trap00+i;
					str = owner.mRes.getString(id);
					textParts.drawStringS(str, DEFAULT_SCREEN_WIDTH/3*(i/7)+25-(i==14?10:0), DEFAULT_SCREEN_WIDTH + 20 + (i%7)*14);
				}
				for(int i=0;i<3;i++){
					String msg;
					// The last three labels, trap17..trap19, go under icon 17 in the third column.
					int id = R.string.trap00+(i+17);
					msg = owner.mRes.getString(id);
					textParts.drawStringS(msg, DEFAULT_SCREEN_WIDTH/3*2+25-10.0f, DEFAULT_SCREEN_WIDTH + 20 + ((i%7)+1)*14);
				}
			}
			// The map screen shows no HUD numbers.
			return ;
		}
		
		textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_S);
		textParts.setColor(0xffffffff);
		float ax = 68;
		float ay = 260;
		String strDraw;

		// HP and MP as current/max, from pdata[2]/pdata[0] and pdata[3]/pdata[1].
		strDraw = new String("HP:"+app.pdata[2]+"/"+app.pdata[0]);
		textParts.drawStringS(strDraw, ax+OFF_X, ay+OFF_Y);
		
		ax = 68;
		ay = 282;

		strDraw = new String("MP:"+app.pdata[3]+"/"+app.pdata[1]);
		textParts.drawStringS(strDraw, ax+OFF_X, ay+OFF_Y);
		
		ax = 5;
		ay = 245;
		strDraw = new String("LV:"+app.pdata[11]);
		textParts.drawStringS(strDraw, ax+OFF_X, ay+OFF_Y);
		
		strDraw = new String(app.pdata[7]+" G");
		float gw = textParts.stringWidth(strDraw);
		// Gold is right-aligned to x 140 by subtracting its width scaled back from screen pixels.
		textParts.drawStringS(strDraw, OFF_X+140-gw/owner.SCL_X(), ay+OFF_Y);
		

		// equipment bonuses: weapon, armor, and optional accessory
		int armATK = app.idata.data[app.pdata[12]].param[2]+app.GradeUp[app.pdata[12]];
		// Weapon pdata[12] adds its param[2] plus upgrade to ATK, and armour pdata[13] adds the
		// same to DEF. The armour's type in the low byte of param[0] can add param[3] to ATK (2),
		// DEF (3) or INT (4).
		int armDEF = app.idata.data[app.pdata[13]].param[2]+app.GradeUp[app.pdata[13]];
		int armINT = 0;
		int tmpresult = app.idata.data[app.pdata[13]].param[0] & 0xff;
		switch(tmpresult){
		case 2:
			armATK += app.idata.data[app.pdata[13]].param[3] + app.GradeUp[app.pdata[13]];
			break;
		case 3:
			armDEF += app.idata.data[app.pdata[13]].param[3] + app.GradeUp[app.pdata[13]];
			break;
		case 4:
			armINT += app.idata.data[app.pdata[13]].param[3] + app.GradeUp[app.pdata[13]];
			break;
		}
		// -1 means no accessory. Otherwise its param[2] counts toward the stat its type selects,
		// and its upgrade goes to ATK when param[3] is positive and to DEF when param[2] is
		// positive.
		if(app.pdata[14]!=-1){
			tmpresult = app.idata.data[app.pdata[14]].param[0]& 0xff;
			switch(tmpresult){
			case 2:
				armATK += app.idata.data[app.pdata[14]].param[2];
				break;
			case 3:
				armDEF += app.idata.data[app.pdata[14]].param[2];
				break;
			case 4:
				armINT += app.idata.data[app.pdata[14]].param[2];
				break;
			}
			armATK += app.idata.data[app.pdata[14]].param[3] > 0 ? app.GradeUp[app.pdata[14]] : 0; 
			armDEF += app.idata.data[app.pdata[14]].param[2] > 0 ? app.GradeUp[app.pdata[14]] : 0; 
		}
		
		// The yellow "ATK:x+y" is drawn first and the white "ATK:x" over it at the same spot. Only
		// the "+y" part stays yellow.
		textParts.setTextColor(0xffffff00);
		strDraw = new String("ATK:"+app.pdata[4]+"+"+armATK);
		textParts.drawStringS(strDraw, 150+OFF_X, 245+OFF_Y);
		textParts.setTextColor(0xffffffff);
		strDraw = new String("ATK:"+app.pdata[4]);
		textParts.drawStringS(strDraw, 150+OFF_X, 245+OFF_Y);
		textParts.setTextColor(0xffffff00);
		strDraw = new String("DEF:"+app.pdata[5]+"+"+armDEF);
		textParts.drawStringS(strDraw, 150+OFF_X, 260+OFF_Y);
		textParts.setTextColor(0xffffffff);
		strDraw = new String("DEF:"+app.pdata[5]);
		textParts.drawStringS(strDraw, 150+OFF_X, 260+OFF_Y);
		textParts.setTextColor(0xffffff00);
		strDraw = new String("INT:"+app.pdata[6]+"+"+armINT);
		textParts.drawStringS(strDraw, 150+OFF_X, 275+OFF_Y);
		textParts.setTextColor(0xffffffff);
		strDraw = new String("INT:"+app.pdata[6]);
		textParts.drawStringS(strDraw, 150+OFF_X, 275+OFF_Y);

		strDraw = new String("EXP:"+app.pdata[9]);
		textParts.drawStringS(strDraw, 150+OFF_X, 290+OFF_Y);
		// Experience still needed for the next level, shown as 0 once it is already reached.
		int nextEXP = app.calcLevelEXP(app.pdata[11]+1)-app.pdata[9];
		nextEXP = nextEXP < 0 ? 0 : nextEXP;
		strDraw = new String("Next Lv:"+nextEXP);
		textParts.drawStringS(strDraw, 150+OFF_X, 305+OFF_Y);

		if(gMode == 8 && enemy!=null){
			// The tap-to-attack tip stays until the first attack sets GID[1].
			if(app.GID[1]==0){
				textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_M);
				String msg;
				msg = app.main.mRes.getString(R.string.attack_to_touch);
				textParts.drawStringS(msg, DEFAULT_SCREEN_WIDTH/2-60, (DEFAULT_SCREEN_WIDTH-CView.CTEXT_FONT_SIZE_M)/2.0f);
			}
			textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_S);
			textParts.drawStringS(enemy.name, 5 , 5);
			textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_S);
			strDraw = new String(enemy.param[1]+"/"+enemy.param[0]);
			textParts.drawStringS(strDraw, 55 , 17);
		 }
	}

	void initCommands() {	}

	/**
	 * Draws the status panel at an offset (the battle shake). HP and MP meters show percentages,
	 * followed by one icon per active status bit and buff.
	 */
	void paintP(GL10 gl,boolean mode,int x,int y) {
		windowP.draw(gl,OFF_X+x,OFF_Y+y,255);
		windowP2.draw(gl,OFF_X+x,OFF_Y+y,255);
		// Integer percent: 37 HP of 50 gives 74. This assumes max HP and MP are not 0.
		HP.paint(gl, app.pdata[2]*100/app.pdata[0],OFF_X+x,OFF_Y+y);
		MP.paint(gl,app.pdata[3]*100/app.pdata[1],OFF_X+x,OFF_Y+y);

		s3d_c.setPosition(x+5, y+255);
		s3d_c.draw(gl);
		// The barrier sprite shows while the player barrier frameNO is active.
		if(frameNO!=-1){
			s3d_ba.draw(gl);			
		}
		// pdata[15] bits: 1 poison, 2 strong poison, 4 curse, 8 sleep. Icons sit 14 pixels apart
		// from x+58, followed by the ATK and DEF buff icons.
		if((app.pdata[15]&1)!=0){
			iconSTT.setFrame(0);
			iconSTT.setPosition(x+58, y+303);
			iconSTT.draw(gl,0);
		}
		if((app.pdata[15]&2)!=0){
			iconSTT.setFrame(1);
			iconSTT.setPosition(x+72, y+303);
			iconSTT.draw(gl,0);
		}
		if((app.pdata[15]&4)!=0){
			iconSTT.setFrame(2);
			iconSTT.setPosition(x+86, y+303);
			iconSTT.draw(gl,0);
		}
		if((app.pdata[15]&8)!=0){
			iconSTT.setFrame(3);
			iconSTT.setPosition(x+100, y+303);
			iconSTT.draw(gl,0);
		}
		if(frameATK>-1){
			iconSTT.setFrame(4);
			iconSTT.setPosition(x+114, y+303);
			iconSTT.draw(gl,0);
		}
		if(frameDEF>-1){
			iconSTT.setFrame(5);
			iconSTT.setPosition(x+128, y+303);
			iconSTT.draw(gl,0);
		}
	}

	/**
	 * Enemy panel at the top left: HP meter and one icon per status bit and buff.
	 */
	void paintE(GL10 gl)
	{
		// No enemy once it is captured, defeated or escaped from.
		if(enemy==null)return;
		windowE.draw(gl, OFF_X, OFF_Y, 127);
		eHP.paint(gl, enemy.param[1]*100/enemy.param[0], OFF_X, OFF_Y);
		// status icons for the enemy's status bits
		if((enemy.status & 8) !=0){
			iconSTT.setFrame(3);
			iconSTT.setPosition(5,31);
			iconSTT.draw_offset(gl,OFF_X,OFF_Y,0);
		}
		// The icon order here differs from paintP: sleep comes first.
		if((enemy.status & 1) !=0){
			iconSTT.setFrame(0);
			iconSTT.setPosition(19,31);
			iconSTT.draw_offset(gl,OFF_X,OFF_Y,0);
		}
		if((enemy.status & 2) !=0){
			iconSTT.setFrame(1);
			iconSTT.setPosition(33,31);
			iconSTT.draw_offset(gl,OFF_X,OFF_Y,0);
		}
		if(EframeATK>-1){
			iconSTT.setFrame(4);
			iconSTT.setPosition(47,31);
			iconSTT.draw_offset(gl,OFF_X,OFF_Y,0);
		}
		if(EframeDEF>-1){
			iconSTT.setFrame(5);
			iconSTT.setPosition(61,31);
			iconSTT.draw_offset(gl,OFF_X,OFF_Y,0);
		}
	}

	/**
	 * Returns true without doing anything, so battle mode 101 always shows the thank-you path.
	 */
	boolean sendEva(int command) {
		return true;
	}

	
	/**
	 * Applies spell idm and returns its effect type, the low byte of eData param[7]. Healing and
	 * self-cures act even when isExec is false. Buffs and effects on the enemy need isExec true,
	 * and fail with a message when the enemy barrier is up or the enemy resists.
	 */
	int execMagic(int idm,boolean isExec){
	int enID;
	// param[7] packs the effect type in bits 0–7, an "aimed at the enemy" flag as 0x100, and for
	// enemies a resistance class in bits 16–23.
	int eff = eData.data[idm].param[7];
	
	// enemy resistance type; 3 means immune to status effects
	if(enemy==null || enemy.ID==-1) 
		enID=-1;
	else
		enID = (eData.data[enemy.ID].param[7]&0xFF0000)>>16;
	
	// Class 3 makes an enemy immune to the status spells below. EframeNO != -1 (enemy barrier)
	// blocks them too.
	switch(eff&0xff){
	case 1:
		// Heal: param[8] plus INT/100, capped at max HP. Power 30 with INT 250 gives
		// (3000+250)/100 = 32.
		app.pdata[2] += (eData.data[idm].param[8]*100+app.pdata[6])/100;
		if(app.pdata[2]>app.pdata[0]){app.pdata[2]=app.pdata[0];}
		break;

	case 2:
		// Buff strength is param[8] percent, lasting param[9] rounds. Battle mode 8 counts it
		// down.
		if(isExec) {
			frameATK = 0;
			AframeATK = eData.data[idm].param[9];
			paramATK = eData.data[idm].param[8];
		}
		break;
	case 3:
		if(isExec) {
			frameDEF = 0;
			AframeDEF = eData.data[idm].param[9];
			paramDEF = eData.data[idm].param[8];
		}
		break;
	case 4:
		break;
	// Removes only the curse bit.
	case 5:
		if((app.pdata[15]&4)!=0)
			app.pdata[15]-=4;
		break;
	// Types 6, 7 and 8 either afflict the enemy (with 0x100) or cure the player's matching status.
	// Type 8 sets sleep and both poisons (0xb) on the enemy or clears every player status.
	case 6:

		// 0x100: the effect targets the enemy
		if((eff&0x100)!=0){
			if(isExec) {
				// The break after setting the status skips the failure message.
				if(EframeNO == -1 && enID != 3 ){
					enemy.status |=1;
					break;
				}
				String str = app.main.mRes.getString(R.string.dont_eff);
				owner.createDialog(str,"OK",null);					
			}
			break;
		}

		if((app.pdata[15]&1)!=0)
			app.pdata[15]--;

		break;
	case 7:
		if((eff&0x100)!=0){
			if(isExec) {
				if(EframeNO == -1 && enID != 3 ){
					enemy.status |=2;
					break;
				}
				String str = app.main.mRes.getString(R.string.dont_eff);
				owner.createDialog(str,"OK",null);					
			}
			break;
		}
		if((app.pdata[15]&2)!=0)
			app.pdata[15]-=2;
		break;
	case 8:
		if((eff&0x100)!=0){
			if(isExec) {
				if(EframeNO == -1 && enID != 3 ){
					enemy.status |=0xb;
					break;
				}
				String str = app.main.mRes.getString(R.string.dont_eff);
				owner.createDialog(str,"OK",null);					
			}
			break;
		}
		app.pdata[15]=0;
		break;
	// Sleep on the enemy has no self-cure form.
	case 9:
		if(isExec) {
			if(EframeNO == -1 && enID != 3 ){
				enemy.status |=8;
				break;
			}
			String str = app.main.mRes.getString(R.string.dont_eff);
			owner.createDialog(str,"OK",null);					
		}
		break;
	// Type 10 damage is applied later by battle mode 23. Here it only reports the barrier.
	case 10:
		if(isExec && EframeNO != -1) {
			String str = app.main.mRes.getString(R.string.dont_eff);
			owner.createDialog(str,"OK",null);					
		}
		break;
	case 11:
		if(isExec) {
			frameATK = 0;
			AframeATK = eData.data[idm].param[9];
			paramATK = eData.data[idm].param[8];
			frameDEF = 0;
			AframeDEF = eData.data[idm].param[9];
			paramDEF = eData.data[idm].param[8];
		}
		break;
	// Player barrier: frameNO lasts param[9] rounds. While it is active, enemy curse and status
	// skills fail in battle mode 40.
	case 12:
		if(isExec) {
			frameNO = 0;
			AframeNO = eData.data[idm].param[9];
		}
		break;
	default:
		if(isExec && EframeNO != -1){
			String str = app.main.mRes.getString(R.string.dont_eff);
			owner.createDialog(str,"OK",null);					
		}
		break;
	}
	return (eff&0xff);
}

void setMessage(String str)
{
	sMessage = str;
}

/**
 * Loads the 240×240 summon art for spell na and rebuilds s3d_mon from it, deleting any previous
 * texture. Callers reach this only after checking elist[na] != 0, since the zero branch leaves
 * s3d_mon null.
 */
void setMontex(int na){

	if(s3d_mon!=null)
		s3d_mon=null;
	if(app.elist[na]==0){
		if(texMon!=null)
			texMon.delete(gl);
		texMon=null;
	}else{
		if(texMon!=null)
			texMon.delete(gl);
		texMon=owner.loadTexture2(R.drawable.mon00+na,240,240);
		s3d_mon = new Sprite(texMon,240,240,1,1);
	}
}
	
/**
 * Draws one frame of the summon animation, which is timed by monFrame. The screen darkens and the
 * monster fades in small (frames 0–19), then from frame 31 it grows and rises while the screen
 * flashes the effect's colour, and from frame 52 the effect sheet plays.
 */
void paintMonEffect(int mon_eff)
{
	int alpha = 0xffffffff;
	// Frame 0 resets the sprite so every cast starts hidden at full size.
	if(monFrame==0){ s3d_mon.alpha = 0; s3d_mon.scale = 1.0f;}

	// darken the screen while the monster appears
	if(monFrame < 24){
		if(monFrame < 6){
			// The darkening ramps its alpha by 20 per frame: 0, 20, 40, 60, 80, 100 for frames
			// 0–5, then holds at 0x7f until frame 23.
			int color= (monFrame*20)<<24;
			Fill(0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH, color);
		}else{
			Fill(0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH, 0x7f7f7f<<24);
			alpha = 0xffffffff;
		}
	}

	s3d_mon.x = DEFAULT_SCREEN_WIDTH/2;
	s3d_mon.y = DEFAULT_SCREEN_WIDTH/2-30;

	if(monFrame>1 && monFrame<20){
		s3d_mon.scale = 0.7f;
		if(monFrame < 8){
			s3d_mon.alpha = 0;
		}else{
			// From frame 8 the monster gains 10 alpha per frame up to 168, so it reaches the cap
			// after 17 steps.
			s3d_mon.alpha += 10;
			if(s3d_mon.alpha>168)s3d_mon.alpha=168;
		}
	}
	// After frame 30 it grows 0.2 per frame and rises (monFrame-30)×8 more pixels each frame,
	// leaving the screen.
	if(monFrame>30){
		s3d_mon.scale += 0.2f;
		s3d_mon.y -= (monFrame-30)*8;
	}

	
	s3d_mon.draw(gl,4);


	int r=0,g=127,b=255;

	// effect texture and flash color per effect type
	switch(mon_eff&0xff){
	// Texture and flash colour depend on the spell type, matching the cases in execMagic. Unknown
	// types use red.
	case 1:
		sp[2].tex = imgEffect[2];
		g = 255;
		b = 0;
		break;
	case 2:
		sp[2].tex = imgEffect[4];
		r = 255;
		g = 127;
		b = 127;
		break;
	case 3:
		sp[2].tex = imgEffect[4];
		r = 127;
		g = 127;
		b = 255;
		break;
	case 4:
		sp[2].tex = imgEffect[3];
		r = g = 180;
		b = 255;
		break;
	case 5:
		sp[2].tex = imgEffect[5];
		r = 255;
		g = 0;
		b = 255;
		break;
	case 6:
		sp[2].tex = imgEffect[2];
		r = 0;
		g = 255;
		b = 255;
		break;
	case 7:
		sp[2].tex = imgEffect[2];
		r = 127;
		g = 255;
		b = 255;
		break;
	case 8:
		sp[2].tex = imgEffect[2];
		r = 255;
		g = 255;
		b = 255;
		break;
	case 9:
		sp[2].tex = imgEffect[5];
		r = 255;
		g = 127;
		b = 255;
		break;
	case 10:
		sp[2].tex = imgEffect[7];
		r = 127;
		g = 0;
		b = 255;
		break;
	case 11:
		sp[2].tex = imgEffect[4];
		r = 127;
		g = 0;
		b = 64;
		break;
	default:
		sp[2].tex = imgEffect[8];
		r = 255;
		g = 0;
		b = 0;
		break;
	}
	
	if(monFrame>30){
		if(monFrame < 46){
			// Frames 31–43 use alpha monFrame-16 (15 to 27), frames 44 and 45 full alpha.
			if(monFrame >= 44)
				alpha = (0xff<<24)|(r<<16)|(g<<8)|b;
			else
				alpha = ((monFrame-16)<<24)|(r<<16)|(g<<8)|b;
		}else if(monFrame < 60){
			alpha = (255-((monFrame-23)*40)<<24)|(r<<16)|(g<<8)|b;
		}
		Fill(0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH, alpha);
	}
	
	// The effect sheet moves to its next frame every second frame.
	if( monFrame > 51){
		sp[2].draw(gl,4);
		if(monFrame%2 == 0)sp[2].nextFrame();
	}
	
	// The magic handlers move on once this passes 60, so the animation length depends on paint
	// calls.
	monFrame++;
	return ;
}


  //dungeon start
	class funcMode0 extends SubFunc{
   /**
    * Opening mode: waits for the fade-in, shows the move tutorial once per save (GID[0]) in play
    * or the upload note in the editor, then hands over to walking.
    */
   public funcMode0(Viewer act){
     super(act);
   }
   public void func(){
     switch(mode){
       default:
          // Each branch sets mode or gMode right away, so the dialog is created only once.
          if(owner.fEffect_End){
          		owner.endEffect();
          		if(own.fGame){
                	if(own.app.GID[0] == 0){  // first time: show how to move
                    	own.app.GID[0] = 1;


                    	String message = app.main.mRes.getString(R.string.touch_to_move);
                      owner.createDialog(message, "OK", null);
                    	mode = 2;
                	}else{
                    	// Writes gMode directly instead of calling setMode. funcMode1 still starts
                    	// at sub-state 0, since nothing has changed it yet.
                    	own.gMode = 1;
                	}
          		}else{
                	String message = app.main.mRes.getString(R.string.info_upload);
                  owner.createDialog(message, "OK", null);
          			mode = 1;
          		}
        }
       break;

       case 1:
          if(owner.dialogButtonState == 0){
             owner.closeDialog();
             own.gMode = 1;
          }
       break;

       case 2:
          if(owner.dialogButtonState == 0){
              owner.closeDialog();
              own.gMode = 1;
          }
       break;
     }

    }
   /**
    * The four direction arrows show only during the tutorial dialog (mode 2), drawn at the middle
    * of each screen edge.
    */
   public void paint(GL10 gl){
        if(mode == 2){
          // direction arrows at the four screen edges
		      own.sDir.setFrame(0);
          own.sDir.setPosition(DEFAULT_SCREEN_WIDTH-24,DEFAULT_SCREEN_WIDTH/2);
          own.sDir.draw(gl, 4);
          own.sDir.setFrame(1);
          own.sDir.setPosition(DEFAULT_SCREEN_WIDTH/2,DEFAULT_SCREEN_WIDTH-24);
          own.sDir.draw(gl, 4);
          own.sDir.setFrame(2);
          own.sDir.setPosition(24.0f,DEFAULT_SCREEN_WIDTH/2);
          own.sDir.draw(gl, 4);
          own.sDir.setFrame(3);
          own.sDir.setPosition(DEFAULT_SCREEN_WIDTH/2,24.0f);
          own.sDir.draw(gl, 4);
       }
   }
  }
	
	/**
	 * Walking mode. The idle branch reads touch zones and menu buttons, picks a turn or step, and
	 * checks the destination cell for events. Mode 1 animates the move and then dispatches the
	 * event. The numbered sub-modes run the item, magic, save, map and shortcut menus.
	 */
	class funcMode1 extends SubFunc{
	/**
	 * fEvent is the event found on the destination cell (-1 for none). itemID is the spell chosen
	 * from the magic or shortcut menu.
	 */
	public int fEvent,itemID;

    public funcMode1(Viewer act){
        super(act);
        fEvent = -1;
    }

  /**
   * The branches share curx, cury, fdir, aframe and fanim with Viewer. fanim is -1 idle, 0 turn
   * right, 1 turn left, 2 forward and 3 back.
   */
  public void func(){
   switch(mode){
     default:
      //wait for input
      fEvent = -1;
      // Marks the current cell as visited (mdata2 bit 2) for the full map.
      if(own.fGame){
           app.mdata2[own.floor][own.curx + own.cury * 20] 	|= 2 ;
      }
      // Standing on tile 14 drops the player one floor at once: mode 7 sub-mode 1 decrements
      // floor.
      if(own.app.getMData(own.floor,own.curx,own.cury,1) == 14){
          own.playSE(5);
          owner.startEffect(1, 1);
          own.setMode(7);
          own.funcMode[7].mode=1;
          return;
      }
      // Editor shortcut to end the walk.
      if(!own.fGame && own.key==1){
          own.playSE(7);
          owner.startEffect(1, 1);
          own.setMode(9);
          return;
      }
          //command buttons
     if(own.fSlip == 0 && owner.TouchID == 0){
         // Any tap cancels continuous walking before deciding what the tap means.
         own.fFoward = false;
         own.aframe=0;
       // Each check consumes the tap and returns, so one tap triggers at most one button.
       if(own.settingButton.check(owner.touch_x, owner.touch_y)){
          own.playSE(7);				
          own.shortcut = new shortcutVC(app, 0);
          mode = 40;
          return;
       }
       if(own.shortcutButton.check(owner.touch_x, owner.touch_y)){
          own.playSE(7);
          own.shortcut = new shortcutVC(app,1);
          mode = 50;
          return;
       }
       if(own.buttons[0].check(owner.touch_x, owner.touch_y)) {  //use item
          // initMenu(4) returns false when there is nothing to list.
          if(app.initMenu(4)){
            own.playSE(7);
            mode = 10;
            return;
          }
          String message = app.main.mRes.getString(R.string.dont_have);
          owner.createDialog(message, "OK", null);
          mode = 99;
          return;
       }
       if(own.buttons[1].check(owner.touch_x, owner.touch_y)) {				   //magic
           own.playSE(7);
			     app.initMenu(100);
           mode = 20;
           return;
       }
       if (own.buttons[3].check(owner.touch_x, owner.touch_y)) {
					// The menu button is ignored while the player stands on a tile-8 cell.
					if(app.getMData(own.floor, own.curx, own.cury, 1)!=8){
            own.playSE(7);
					  app.initMenu(0);
            mode = 4;
          }
          return;
       }
       if (own.buttons[4].check(owner.touch_x, owner.touch_y)) {            //save
              own.playSE(7);
              String message = app.main.mRes.getString(R.string.do_you_save_data);
              owner.createDialog(message, "OK", "CANCEL");
              mode = 30;
              return;
       }
       if (own.buttons[7].check(owner.touch_x, owner.touch_y)) {            //info
            own.playSE(7);
            mode = 90;
            return;
        }
       if(!own.fGame && own.buttons[8].check(owner.touch_x, owner.touch_y)){
            own.playSE(7);
				owner.startEffect(1, 1);
				own.setMode(9);
            return;
        }
      }


       // Tap zones in thirds of the square view (W=240 gives 80-pixel bands): the middle row's
       // left third turns left, its right third turns right, the centre column's top half walks
       // forward and its bottom third steps back. TouchID 5 and 6 are turn keys.
       if(own.fSlip == 0 && (owner.TouchID==5 || (owner.TouchID==0 && owner.touch_y>DEFAULT_SCREEN_WIDTH/3 && owner.touch_y < DEFAULT_SCREEN_WIDTH/3*2 && owner.touch_x < DEFAULT_SCREEN_WIDTH/3))){     //turn left
          own.fanim=1;
          // Facing wraps 0→3 when turning left and 3→0 when turning right.
          if(--own.fdir < 0)own.fdir=3;
       }else if(own.fSlip == 0 &&  (owner.TouchID==6 || (owner.TouchID==0 && owner.touch_y>DEFAULT_SCREEN_WIDTH/3 && owner.touch_y < DEFAULT_SCREEN_WIDTH/3*2 && owner.touch_x > DEFAULT_SCREEN_WIDTH/3*2))){     //turn right
          own.fanim=0;
          if(++own.fdir > 3) own.fdir=0;
       }else{
        int mID = app.getMData(own.floor,own.curx,own.cury,0);
        // A forward step also happens while fFoward is held or a forward slide (fSlip 1) is in
        // progress.
        if (own.fFoward || own.fSlip == 1 || (owner.TouchID==0 && owner.touch_y < DEFAULT_SCREEN_WIDTH/2 && owner.touch_x > DEFAULT_SCREEN_WIDTH/3 && owner.touch_x < DEFAULT_SCREEN_WIDTH/3*2)  ){	    //forward
            own.fSlip = 0; 
            if(mID > -1){
                // The current cell's step rules decide whether the move is allowed. A cell with no
                // layer-0 value lets the player move freely.
                if(own.check[mID].check(own.fdir,false)){
                    own.fFoward = true;
                    own.calcCur[own.fdir].func(false);
                    own.fanim=2;

                }
            }else{
                own.fFoward = true;
                own.calcCur[own.fdir].func(false);
                own.fanim=2;

            }
        }else if(own.fSlip == 2 || (owner.TouchID==0 && owner.touch_y > DEFAULT_SCREEN_WIDTH/3*2 && owner.touch_y < DEFAULT_SCREEN_WIDTH && owner.touch_x > DEFAULT_SCREEN_WIDTH/3 && owner.touch_x < DEFAULT_SCREEN_WIDTH/3*2) ){      //back
          own.fSlip = 0;
          if(mID > -1){
              if(own.check[mID].check(own.fdir,true)){
                own.calcCur[own.fdir].func(true); 
                own.fanim=3;
              }
          }else{
              own.calcCur[own.fdir].func(true); 
              own.fanim=3;
          }
        }
        //keep inside the map
        if(own.curx==20){own.curx=19;    own.fanim=-1;}
        // The cursor has already moved, so stepping off any edge is pulled back and the animation
        // cancelled (fanim -1).
        if(own.cury==20){own.cury=19;    own.fanim=-1;}
        if(own.curx==-1){own.curx=0;    own.fanim=-1;}
        if(own.cury==-1){own.cury=0;    own.fanim=-1;}
       }


        //check the destination tile
       if(own.fanim != -1){
           // Layer 1 is the object type, layer 2 its index into switches, texts or other tables,
           // and layer 3 its state.
           int	mdata1 = app.getMData(own.floor,own.curx,own.cury,1);
           int	mdata2 = app.getMData(own.floor,own.curx,own.cury,2);
           int	mdata3 = app.getMData(own.floor,own.curx,own.cury,3);
            // Tile 8 is impassable unless pdata[14] is 73. The calcCur call in the other
            // direction undoes the step that was just taken, forward or back.
            if(mdata1 == 8  && app.pdata[14] != 73){
                  own.calcCur[own.fdir].func(own.fanim != 3);
                own.fanim=-1;
                return;
            }

            // Turns (fanim 0 and 1) trigger no events or encounters. Later tests below overwrite
            // fEvent, so the last match wins.
            if(own.fanim > 1){ //moved
                own.encount++;
                // Escape protection lasts esMax steps. esFrame counts each step.
                if(own.esFrame++ >= own.esMax) own.fEscape = false;
                // Boss and goal cells start a battle only while their state (layer 3) is still 0.
                if(own.fGame && mdata1==4 && mdata3==0){
                 fEvent = 0;
                }
                if(own.fGame && mdata1==5 && mdata3 == 0){
                 fEvent = 1;
                }
                if(mdata1 == 6 && app.switches[own.floor][mdata2][0]==0){
                  fEvent=2;
                }
                if(mdata1==9 && app.switches[own.floor][mdata2][0]==0){
                 fEvent = 4;
                }
                // Poison tiles skip their event when accessory 72 or armour 55 is worn. Tile 16 is
                // skipped by armour 55 alone.
                if(mdata1==11){
                    if(app.pdata[14] == 72 || app.pdata[13] == 55) {
                    } else {
                        fEvent = 4;
                    }
                }
                if(mdata1==13) fEvent = 5;
                if(mdata1 == 3 && app.switches[own.floor][mdata2][0] == 0){
                  fEvent=6;
                }
                if(mdata1==7) fEvent = 7;
                if(mdata1 == 0 || mdata1 == 1) {
                  fEvent = 8;
                }
                // Reaching the start cell overrides earlier matches and leads to the exit dialog,
                // mode 11.
                if(own.floor ==app.startPos[0] && own.curx==app.startPos[1] && own.cury==app.startPos[2]){
                  fEvent = 9;
                }
                if ( mdata1 == 14) {
                      fEvent = 10;
                }
                if( mdata1 == 10 ){
                        if(own.fGame){ 
            				if(mdata3 == 0){
                  fEvent = 0;
                }else{
                  fEvent = 11;
                }
                }else{
                  fEvent = 11;
                }
                }
               if(mdata1 == 16 && app.pdata[13]!=55){
                        fEvent = 4;
                }
                if(mdata1 == 15 && app.adata[mdata2] == 0){
                  fEvent = 2;
                }
                if(mdata1 == 17 && app.switches[own.floor][mdata2][0]==0){
                  fEvent = 4;
                }
                // Slip tiles store the direction of travel in fSlip (1 forward, 2 back), so the
                // next idle tick moves again the same way.
                if(mdata1==18) {fEvent = 12; own.fSlip = own.fanim - 1;}
                if(mdata1 == 19) {
                  fEvent = 8;
                }
                //random encounter
                if(own.fGame && fEvent == -1 && !own.fEscape && mdata1 != 4 && mdata1 != 10){
                        // A random encounter needs enemies on the floor, more than two steps since
                        // the last one, and then a 3-in-10 roll.
                        if(own.fEnemy){
              if(own.encount > 2){
                if(Utility.getRand() % 10 < 3){
                                    own.encount = 0;			
                        fEvent = 3; 
                }
              }   
                        }
                }
            }
            if(own.fGame) app.mdata2[own.floor][own.curx + own.cury * 20] |= 2 ;
            // Mode 1 animates the turn or step chosen above and then handles fEvent.
            mode= 1;
        }

        //regenerate HP and MP while standing still
        if(own.fGame && mode == 0 && own.fanim==-1){
             // Regeneration starts after 60 idle ticks and then pays out every 11 ticks. Each
             // payout is 2/50 of the max, at least 1: max HP 300 gives 12 per payout, max HP 20
             // gives 1.
             if(!own.fHeal && ++own.healStartFrame > 60){
               own.fHeal = true;
               own.healFrame=0;
             }
             if(own.fHeal && ++own.healFrame > 10){
               int p =  app.pdata[0]*2/50 < 1 ? 1 : app.pdata[0]*2/50 ;
               app.pdata[2]+=p;
               int m =  app.pdata[1]*2/50 < 1 ? 1 : app.pdata[1]*2/50 ;
               app.pdata[3] += m;
               if(app.pdata[2] >= app.pdata[0]) app.pdata[2] = app.pdata[0];
               if(app.pdata[3] >= app.pdata[1]) app.pdata[3] = app.pdata[1];
                own.healFrame=0;
             }
        }else{
           // Any move or menu resets the idle timer.
           own.fHeal=false;
           own.healStartFrame=0;
        }
        own.aframe=0;
     break;

     // Turns rotate 9 degrees per tick and steps slide 10 units per tick. Ten ticks finish either,
     // so a turn covers 90 degrees and a step one 100-unit cell.
     case 1:               //move / turn animation
       switch(own.fanim){
         case 2://forward
              own.calcPos[own.fdir].func(10,false);
         break;
         case 0://turn right
         own.cam.dir_angle += 9.0f;
         break;
         case 1://turn left
         own.cam.dir_angle -= 9.0f;
             break;
         case 3://back
              own.calcPos[own.fdir].func(10,true);
         break;
       }

          app.getMData(own.floor,own.curx,own.cury,0);
          int	mdata1 = app.getMData(own.floor,own.curx,own.cury,1);
          app.getMData(own.floor,own.curx,own.cury,2);
          app.getMData(own.floor,own.curx,own.cury,3);
          if(own.fGame){
              // Poison costs 1 HP and strong poison 5, once per step on its first frame. Reaching
              // 0 starts game over.
              if(own.aframe == 1 && own.fanim > 1){
                if((app.pdata[15] & 1)!= 0) --app.pdata[2];
                if((app.pdata[15] & 2)!= 0) 	app.pdata[2]-=5;
                if(app.pdata[2]<=0){ app.pdata[2] = 0; own.setMode(12); return; }
              }
          }

        // Events -1, 8, 10 and 12 let the step finish its full ten frames. Every other event stops
        // at frame 4 (40 units into the cell) and hands over to its handler, which then backs out
        // or completes the move.
        if(fEvent == -1 || fEvent == 8 || fEvent == 10 || fEvent == 12){

        if(fEvent != 12){
         if(own.fanim > 1 && own.aframe==1){
              // The water sound plays instead of footsteps on the sea start floor.
              if(app.wallID == 9 && app.startPos[0] == own.floor){
                own.playSE(13);
              }else{
              		own.playSE(6);
              }
         }
        }
       if(++own.aframe == 10){

        // After a finished step, tiles 0, 1, 14 and 19 change floor or warp through mode 7. Tile 0
        // uses sub-mode 0 (floor+1), tiles 1 and 14 sub-mode 1 (floor-1) and tile 19 sub-mode 3
        // (warp).
        if(own.fanim > 1){
         switch(mdata1){
          // The fall sound plays first, then it shares tile 1's handling.
          case 14: own.playSE(5);
           // falls through
           case 1:
            owner.startEffect(1,1);
            own.setMode(7);
            own.funcMode[7].mode=1;
            break;
          case 19:
              owner.startEffect(1,1);
              own.playSE(2);
              own.setMode(7);
              own.funcMode[7].mode=3;
            break;
          default:
                mode = 0;
            break;
         	case 0:
         					owner.startEffect(1,1);
							own.setMode(7);
         	break;
          }
        }else mode = 0;

        own.fanim=-1;
       }	
         
        }else{
          if(++own.aframe == 4){
         
          // Backing into an event cell first turns the camera round in mode 2, so the handler
          // faces the event and its back-out step goes the way the player came.
          if(own.fanim == 3){
              own.aframe=0;
              mode = 2;
          }else{

            // Table from events to modes: battle 8, box 10, traps 4, doors 3, switch 2, spikes 5,
            // sign 6, exit 11. Events 8, 10 and 12 never reach this point.
            switch(fEvent){
              case 0:
              case 3: //encounter
                own.setMode(8); 
                own.s3d.setFrame(0);
                own.s_smoke.setFrame(0);
                own.playSE(0);
              break;
              case 1:
                own.setMode(10);
              break;
              case 4:
                own.setMode(4);
              break;
              case 2:
                own.setMode(3);
              break;
              case 5:
							  own.setMode(2);			
              break;
              case 6:
							  own.setMode(5);			
              break;
              case 7:
							  own.setMode(6);			
              break;
              case 11:
              case 9:
							  own.setMode(11);			
              break;
            }
          }
           own.fanim=-1;
           own.aframe=0;
          }
        }

    break;

    // Rotates 10 degrees per tick. After 18 ticks (180°) fdir is flipped to match, then the same
    // table as above runs. A battle entered this way sets fBack so the enemy attacks first.
    case 2:   //turn around, then start the event

        own.cam.dir_angle += 10.0f;
        if(++own.aframe == 18){
            own.fdir = (own.fdir +2) % 4;
            switch(fEvent){
              case 0:
              case 3: //encounter
                own.setMode(8); 
                own.s3d.setFrame(0);
                own.s_smoke.setFrame(0);
                own.playSE(0);
    			      own.fBack = true;
              break;
              case 1:
                own.setMode(10);
              break;
              case 4:
                own.setMode(4);
              break;
              case 9:
			  case 11:
                own.setMode(11);
              break;
              case 2:
                own.setMode(3);
              break;
              case 5:
							  own.setMode(2);			
              break;
              case 6:
							  own.setMode(5);			
              break;
              case 7:
							  own.setMode(6);			
              break;
            }

           own.fanim=-1;
           own.aframe=0;
        }
    break;

    case 90: //info
         // The full map stays up until the next tap.
         if(owner.TouchID==0){
          own.initCommands();
          mode = 0;
         }
    break;
    case 30:		// save
         // Button 1 is cancel. Button 0 saves the map slot, writes the resume position into
         // pdata[20..24] and saves slot 0, whose result picks the message.
         if(owner.dialogButtonState == 1){
          owner.closeDialog();
          own.initCommands();
          own.fwindow=false;
          mode = 0;
         }else if(owner.dialogButtonState == 0){
          owner.closeDialog();
             own.playSE(9);
          app.saveGameData(app.mapID);
          app.pdata[20]=app.mapID;
          app.pdata[21]=own.floor;  
          app.pdata[22]=own.curx;	
          app.pdata[23]=own.cury;	
          app.pdata[24]=own.fdir;
          if(app.saveGameData(0)){
            String message = app.main.mRes.getString(R.string.complete_save);
              owner.createDialog(message, "OK", null);
          }else{
            String message = app.main.mRes.getString(R.string.save_error);
              owner.createDialog(message, "OK", null);
          }

          mode = 32;
         }
    break;
    case 32:
         if(owner.dialogButtonState == 0){
            owner.closeDialog();

          own.initCommands();    

          own.fwindow=false;
          mode = 0;
         }
    break;
    //item menu
    case 10:
     // menuStatus -1 is cancel and a positive value is the item id plus 100. Mode 3 has no case of
     // its own, so the next tick runs the idle branch.
     if(app.menuStatus == -1){ 
        app.deleteMenu();
        mode = 3;
     }else if(app.menuStatus > 0){  
          // Items with idata ID 5 cannot be used here and return the player to walking.
          if(app.idata.data[app.menuStatus - 100].ID != 5){
              own.playSE(8);
              mode = 11;
          }else{
              mode = 12;
          }
     }
    break;
   case 11:
   case 12:
     if(mode == 11){
     int item =  app.menuStatus - 100;
        // Item 8 escapes the dungeon (fade, then end). Item 9 stops random encounters for 20 to 24
        // steps. Other items go through UseItem, and each use costs one.
        if(item ==  8){
					own.playSE(3);
					owner.startEffect(1,1);
					app.adata[item]--;
					mode = 13; 
        } else if( item == 9){
					own.fEscape=true;
					own.esFrame=0;
					own.esMax  = 20 + Utility.getRand() % 5;
					app.adata[item]--;
					mode = 1;
        } else{
					own.useitem.set(item);
					String uu = own.useitem.exec(); 
          owner.createDialog(uu, "OK", null);									   
					app.adata[item]--;              
          mode = 14;
        }
     }else{
        mode = 1; 
     }
     app.deleteMenu();
     own.fwindow=false;
    break;

   case 13:
    if(owner.fEffect_End){  
      own.fEndThread = true;  
    }
    break;
   case 14:  //item used
    if(owner.dialogButtonState == 0){
      owner.closeDialog();

        mode = 1; 
    }
    break;

    //magic
    case 20:
       if(app.menuStatus == -1){
        app.deleteMenu();
        mode = 1;
       } else if(app.menuStatus > 0){
              itemID = app.menuStatus - 100;
				app.deleteMenu();
				// param[4] is the MP cost. The summon only plays for spells whose elist entry is
				// nonzero. Otherwise the menu closes without casting.
				if(app.pdata[3]<own.eData.data[itemID].param[4]){  //not enough MP
            String message = app.main.mRes.getString(R.string.empty_MP);
              owner.createDialog(message, "OK", null);
            mode = 99; 
				}else{
                if(app.elist[itemID] != 0){
				app.pdata[3] -= own.eData.data[itemID].param[4];
                    own.monFrame=0;
                    // Sub-mode 210 is turned into 21 by paint, because setMontex loads and deletes
                    // textures.
                    mode = 210; 
                }else{
                    mode = 1; 
                }
				}
       }
    break;
    case 99:
     if(owner.dialogButtonState == 0){
      owner.closeDialog();
      app.deleteMenu();

      mode = 3; 
     }
    break;

    case 21:
    	// The sound cues follow monFrame, which paint advances, and the spell resolves after frame
    	// 60.
    	if(own.monFrame == 2) own.playSE(2);
    	if(own.monFrame == 30) own.playSE(3);
    	if(own.monFrame > 60){
            mode = 22;
        }
    break;
    case 22:
        // Only the type matters here. Type 4 leaves the dungeon, and other types just finish
        // (heals and cures have already been applied inside execMagic).
        if(own.execMagic(itemID, false) == 4){
            own.playSE(3);
            owner.startEffect(1,1);
            mode = 23;
        }else{
            own.playSE(8);
            mode = 1;
        }
    break;
    case 23:
        if(owner.fEffect_End){
          app.showInterstitialAd(()->{
			own.fEndThread = true;
          });
        }
    break;

    // Sub-modes 4 to 7 wait for the corresponding menu to close.
    case 4:
    case 5:
    case 6:
    case 7:
     if(app.menuStatus == -1){	
      app.deleteMenu();
      mode = 3;
     } 
    break;
    //shortcut settings
    case 40:
          // Values 1 to 4 pick a shortcut slot and open the spell list (menu 130). Anything else
          // closes the picker.
          if(app.menuStatus > 0){
            if(app.menuStatus < 5){
          		  Viewer.this.shortcut = null;
          		  own.nowShortcut = app.menuStatus - 1;
				          app.initMenu(130);
          		  mode = 41;
            }else{
          		Viewer.this.shortcut = null;
          		mode = 0;
        		}
          }else if(app.menuStatus == -1){
          		Viewer.this.shortcut = null;
            mode = 0;
          }
    break;
    case 41:
         if(app.menuStatus > 0){								
           // Stores spell id plus 1 for the slot, so 0 stays "empty". Slot 2 (menuStatus 2) with
           // spell 7 (menuStatus 107) writes 8 into pdata[46].
           app.pdata[45+own.nowShortcut] = app.menuStatus - 99;
           Viewer.this.shortcut = new shortcutVC(app,0);
           mode = 40;
         } else if(app.menuStatus == -1){								
           app.deleteMenu();
           Viewer.this.shortcut = new shortcutVC(app,0);
           mode = 40;
         }
    break;
    //shortcut use
    case 50:
         if(app.menuStatus > 0){
                if(app.menuStatus < 5){
                    // Reads the same slots: slot k holds pdata[44+k], and subtracting 1 turns an
                    // empty 0 into -1.
                    itemID = app.pdata[44+ app.menuStatus] - 1;
										if(itemID < 0){
                			Viewer.this.shortcut = null;
                			mode = 0;
										}else{
										if(app.pdata[3]<own.eData.data[itemID].param[4]){  //not enough MP
            				String message = app.main.mRes.getString(R.string.empty_MP);
              				owner.createDialog(message, "OK", null);
            				mode = 99; 
										}else if(app.elist[itemID] != 0){
									app.pdata[3] -= own.eData.data[itemID].param[4];
                                    own.monFrame=0;
                                    mode = 210; 
										}
                		Viewer.this.shortcut = null;
										}
                }else{
                	Viewer.this.shortcut = null;
                	mode = 0;
        		    }
          	}else if(app.menuStatus == -1){
            		Viewer.this.shortcut = null;
            		mode = 0;
          }
     break;
  }

 }

		/**
		 * Sub-mode 210 becomes 21 here after the summon texture is loaded. Sub-mode 21 draws the
		 * animation each frame.
		 */
		public void paint(GL10 gl) {
			if (mode == 210) {
				own.setMontex(itemID);
				mode = 21;
			} else if (mode == 21) {
				own.paintMonEffect(own.eData.data[itemID].param[7]);
			} else if ((mode == 1) && (own.fGame == true)
					&& ((((app.pdata[15] & 1) != 0)
							|| ((app.pdata[15] & 2)) != 0)) && (own.aframe == 0)) {
				// 毒
				own.Fill(0, 0, SCREEN_WIDTH, SCREEN_WIDTH, 0xff00);
			}

			if (own.fHeal && (mode == 0)) {
				own.setPlayerTex(false);
			}
		}
}

	/*
	 * Scene that draws the dungeon and runs its event modes (dialogs, doors, warps,
	 * damage and floor changes).
	 */

	class funcMode2 extends SubFunc {
		/**
		 * Switch tile: asks to flip switches[floor][layer 2][0] between 0 and 1, then backs out
		 * whichever button is pressed.
		 */
		public funcMode2(Viewer v2) {
			super(v2);
		}

		public void func() {
			switch (mode) {
			case 1:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					own.playSE(10);
					// Only the OK branch toggles. Doors, fire, blades and grates that share this
					// switch index change at the next paint.
					int idx = app.getMData(own.floor, own.curx, own.cury, 2);
					if (app.switches[own.floor][idx][0] == 1) {
						app.switches[own.floor][idx][0] = 0;
					} else {
						app.switches[own.floor][idx][0] = 1;
					}
					own.aframe = 0;
					mode = 3;
				} else if (owner.dialogButtonState == 1) {
					owner.closeDialog();
					own.aframe = 0;
					mode = 3;
				}
				break;
			case 3:
				// Same back-out as the door: two 20-unit slides cancel the 40 units walked in,
				// then the cursor steps back.
				own.calcPos[own.fdir].func(20, true);
				own.aframe++;
				if (own.aframe == 2) {
					own.calcCur[own.fdir].func(true);
					own.setMode(1);
				}
				break;
			default:
				own.fwindow = true;
				String msg = app.main.mRes.getString(R.string.do_you_operate_switch);
				owner.createDialog(msg, "OK", "CANCEL");
				mode = 1;
				break;
			}
		}
	}


	/**
	 * Damage trap on tiles 11, 16, 17 and others raised as event 4: ten frames of delay, then
	 * poison, strong poison or direct damage. A player still alive then finishes the step into the
	 * cell; one at 0 HP ends the run.
	 */
	class funcMode4 extends SubFunc {

		public funcMode4(Viewer v2) {
			super(v2);
		}

		public void func() {
			String msg;

			switch (mode) {
			case 4:
				if (owner.fEffect_End == true) {
					app.showInterstitialAd(() -> own.fEndThread = true);
				}
				break;
			case 3:
				// Three more 20-unit slides forward add 60 to the 40 already walked, completing
				// the 100-unit step onto the trap cell.
				if (own.aframe++ == 3) {
					own.setMode(1);
				} else {
					own.calcPos[own.fdir].func(20, false);
				}
				break;
			case 2:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					// HP below 1 skips the rest of the step and ends the session after the fade.
					if (app.pdata[2] < 1) {
						owner.startEffect(1, 1);
						mode = 4;
					} else {
						own.fwindow = false;
						own.aframe = 0;
						mode = 3;
					}
					break;
				}
				break;
			case 1:
				own.aframe++;
				if (own.aframe == 10) {
					own.fwindow = true;

					// Tile 11 sets poison bit 1 and tile 16 strong-poison bit 2, only in play
					// mode.
					if (app.getMData(own.floor, own.curx, own.cury, 1) == 11) {
						// 毒
						msg = app.main.mRes.getString(R.string.receive_poison);
						owner.createDialog(msg, "OK", null);
						if (own.fGame == true) {
							app.pdata[15] |= 1;
						}
						mode = 2;
					} else if (app.getMData(own.floor, own.curx, own.cury, 1) == 16) {
						// 毒
						msg = app.main.mRes.getString(R.string.receive_poison_plus);
						own.owner.createDialog(msg, "OK", null);
						if (own.fGame == true) {
							app.pdata[15] |= 2;
						}
						mode = 2;
					} else {
						String s;
						int point;
						// Tile 17 deals 200, others 100. With 150 HP on tile 17, HP drops to 0 and
						// the "can't recover" line is added.
						if (app.getMData(own.floor, own.curx, own.cury, 1) == 17) {
							point = 200;
						} else {
							point = 100;
						}
						s = app.main.mRes.getString(R.string.receive_damage);
						s = new String(point + s);
						if (own.fGame == true) {
							app.pdata[2] -= point;
							if (app.pdata[2] <= 0) {
								app.pdata[2] = 0;
								s = new String(s
										+ "\n"
										+ app.main.mRes.getString(R.string.dont_recover));
							}
						}
						owner.createDialog(s, "OK", null);
						mode = 2;
					}
				}
				break;
			default:
				own.aframe = 0;
				mode = 1;
				break;
			}
		}
	};

	/**
	 * Spike trap (tile 3 with its switch 0): the spikes rise over ten frames while the screen
	 * flashes, the player loses 100 HP, then the spikes sink and the player backs out. At 0 HP the
	 * session ends after the fade.
	 */
	class funcMode5 extends SubFunc {
		public funcMode5(Viewer v2) {
			super(v2);
		}

		public void func() {
			String msg;

			switch (mode) {
			case 5:
				if (owner.fEffect_End == true) {
					app.showInterstitialAd(() -> {
						// The spike state is reset before the scene ends, so the trap starts
						// lowered next time.
						app.setMData(own.floor, own.curx, own.cury, 3, 0);
						own.fEndThread = true;
					});
				}
				break;
			case 4:
				own.calcPos[own.fdir].func(20, true);
				own.aframe++;
				if (own.aframe == 2) {
					own.calcCur[own.fdir].func(true);
					own.setMode(1);
				}
				break;
			case 3:
				// Lowers the spikes one step per tick. At 0 the back-out begins.
				int idx = app.getMData(own.floor, own.curx, own.cury, 3);
				idx--;
				if (idx < 0) {
					idx = 0;
				}
				app.setMData(own.floor, own.curx, own.cury, 3, idx);
				if (idx == 0) {
					own.aframe = 0;
					mode = 4;
				}
				break;
			case 2:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					if (app.pdata[2] < 1) {
						owner.startEffect(1, 1);
						mode = 5;
					} else {
						own.fwindow = false;
						mode = 3;
					}
					break;
				}
				break;
			case 1:
				// For the first ten frames layer 3 rises by one per tick up to 5, lifting the
				// billboard from y -50 to 50.
				if (own.aframe++ == 10) {
					own.playSE(1);
					own.fwindow = true;
					msg = app.main.mRes.getString(R.string.damage100);
					if (own.fGame == true) {
						app.pdata[2] -= 100;
						if (app.pdata[2] <= 0) {
							msg = new String(msg
									+ "\n"
									+ app.main.mRes.getString(R.string.cant_battle));
							app.pdata[2] = 0;
						}
					}
					owner.createDialog(msg, "OK", null);
					mode = 2;
				} else {
					int next = app.getMData(own.floor, own.curx, own.cury, 3);
					next++;
					if (next > 5) {
						next = 5;
					}
					app.setMData(own.floor, own.curx, own.cury, 3, next);
				}
				break;
			default:
				app.setMData(own.floor, own.curx, own.cury, 3, 0);
				own.aframe = 0;
				mode = 1;
				break;
			}
		}

		public void paint(GL10 gl) {
			// Flashes green on even frames after frame 4.
			if ((mode == 1) && (own.aframe > 4) && ((own.aframe % 2) == 0)) {
				own.Fill(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, 0xff00);
			}
		}
	}

	/**
	 * Sign: a fixed "someone wrote" line, then the text stored at app.texts[layer 2], then a
	 * back-out like the door's.
	 */
	class funcMode6 extends SubFunc {
		public funcMode6(Viewer v2) {
			super(v2);
		}

		public void func() {
			String msg;
			switch (mode) {
			case 3:
				own.calcPos[own.fdir].func(20, true);
				own.aframe++;
				if (own.aframe == 2) {
					own.calcCur[own.fdir].func(true);
					own.setMode(1);
				}
				break;
			case 2:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					own.fwindow = false;
					own.aframe = 0;
					mode = 3;
				}
				break;
			case 1:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					// The first dialog is closed before the next is created, so the second one
					// replaces it.
					owner.createDialog(
							app.texts[app
									.getMData(own.floor, own.curx, own.cury, 2)],
							"OK", null);
					mode = 2;
				}
				break;
			default:
				msg = app.main.mRes.getString(R.string.someone_write);
				owner.createDialog(msg, "OK", null);
				own.fwindow = true;
				mode = 1;
				break;
			}
		}
	};

	/**
	 * Floor changes. Sub-mode 0 rises the camera and goes up one floor, sub-mode 1 sinks the
	 * camera and goes down one, sub-mode 3 warps through app.warp, and sub-mode 2 waits for the
	 * fade-in. Callers set sub-mode 1 or 3 right after setMode.
	 */
	class funcMode7 extends SubFunc {

		public funcMode7(Viewer v2) {
			super(v2);
		}

		public void func() {
			switch (mode) {
			case 3:
				if (owner.fEffect_End == true) {
					// warp rows are {floor, x, y}. x and y are read before floor is overwritten,
					// because the row is chosen by the current floor.
					int idx = app.getMData(own.floor, own.curx, own.cury, 2);
					own.curx = app.warp[own.floor][idx][1];
					own.cury = app.warp[own.floor][idx][2];
					own.floor = app.warp[own.floor][idx][0];
					own.backy = 0;
					own.cam.pos.y = 50;
					// initFloor must run after the floor change so the models and balls come from
					// the new floor.
					own.initFloor(own.floor);

					if (own.fGame == true) {
						// Marks the landing cell visited on the new floor.
						app.mdata2[own.floor][own.curx + own.cury * 20] |= 2;
					}

					// The camera is placed directly on the new cell, so no slide is needed.
					own.cam.pos.x = own.curx * 100;
					own.cam.pos.z = own.cury * 100;
					owner.startEffect(0, 1);
					mode = 2;
				}
				break;
			case 2:
				if (owner.fEffect_End == true) {
					owner.endEffect();
					own.setMode(1);
				}
				break;
			case 1:
				if (owner.fEffect_End == true) {
					// While the fade runs, the camera drops 5 units and the backdrop 10 per tick.
					own.floor--;
					own.backy = 0;
					own.cam.pos.y = 50;
					own.initFloor(own.floor);
					if (own.fGame == true) {
						app.mdata2[own.floor][own.curx + own.cury * 20] |= 2;
					}
					// Landing on a tile with layer-1 value 0 takes the facing from its layer 2 and
					// moves one cell that way with the matching camera angle, so the player starts
					// next to it.
					if (app.getMData(own.floor, own.curx, own.cury, 1) == 0) {
						own.fdir = app.getMData(own.floor, own.curx, own.cury,
								2);
						switch (own.fdir) {
						case 1:
							own.curx--;
							own.cam.dir_angle = 270;
							break;
						case 3:
							own.curx++;
							own.cam.dir_angle = 90;
							break;
						case 2:
							own.cury--;
							own.cam.dir_angle = 0;
							break;
						default:
							own.cury++;
							own.cam.dir_angle = 180;
							break;
						}
						own.cam.pos.x = own.curx * 100;
						own.cam.pos.z = own.cury * 100;
					}
					owner.startEffect(0, 1);
					mode = 2;
				} else {
					own.backy -= 10.f;
					own.cam.pos.y -= 5;
				}
				break;
			default:
				if (owner.fEffect_End == true) {
					// In sub-mode 0 the cursor stays put; only the floor index rises.
					own.floor++;
					own.backy = 0;
					own.cam.pos.y = 50;
					own.initFloor(own.floor);
					owner.startEffect(0, 1);
					mode = 2;
				} else {
					own.cam.pos.y += 5;
				}
				break;
			}
		}
	}

	/**
	 * Battle. The default branch picks the enemy, 1 waits for its texture, 2 reads a command, and
	 * 3 and 23 apply the player's damage. Sub-mode 4 is the enemy's turn, 5 to 7 its attack, 8 the
	 * end of the round, 30 and 31 capture, 50 to 52 escape, 90 to 95 victory and level-up, and 96
	 * to 98 leave the battle.
	 */
	class funcMode8 extends SubFunc {
		/**
		 * dframe counts the hit effect frames. cur is reset to 0 whenever the command menu opens.
		 * itemID is the item or spell in use, and -1 when the enemy uses a plain attack.
		 */
		public int dframe, cur, itemID;

		public funcMode8(Viewer v2) {
			super(v2);
		}

		@Override
		public void func() {
			// Every branch that shows a message puts it in s first.
			String s = null;
			/* バトルウィンドウ */
			own.bil[0].y = 50f;

			/* 行動 */
			switch (mode) {
				case 1:
					// texM is set in the default branch for bosses and goals. For regular enemies
					// paint loads it during this sub-mode, so battle waits here for it.
					if (own.texM != null) {
						//モードセット
						if (fBack) {
							funcMode[gMode].mode = 5;
						} else {
							funcMode[gMode].mode = 2;
						}
						fBack = false;
					}
					break;

				case 2:
					own.fDefense = false;

					// A tap anywhere inside the circle filling the 3D view attacks.
					if (owner.TouchID == 0 && Utility.checkInCircle(owner.touch_x, owner.touch_y, DEFAULT_SCREEN_WIDTH / 2, DEFAULT_SCREEN_WIDTH / 2, DEFAULT_SCREEN_WIDTH / 2)) {
						own.app.GID[1] = 1;
						own.playSE(7);
						// While cursed, 3 rolls in 10 (4, 5 or 6) lose the turn.
						if ((app.pdata[15] & 4) != 0) {
							int n = Utility.getRand() % 10;
							if (n > 3 && n < 7) {
								/*攻撃できない*/
								own.fwindow = true;
								s = app.main.mRes.getString(R.string.dont_move_by_curse);
								owner.createDialog(s, "OK", null);
								mode = 4;
								return;
							}
						}
						own.aframe = 0;
						own.sp[2].tex = own.imgEffect[0];
						own.sp[2].setFrame(own.aframe);
						mode = 3;

					/* ショートカットボタン */
					} else if (own.shortcutButton.check(owner.touch_x, owner.touch_y)) {
						// Shortcut spells use the same slots as walking. Sub-mode 60 reads the
						// choice.
						shortcut = new shortcutVC(app, 1);
						mode = 60;

					} else if (own.buttons[6].check(owner.touch_x, owner.touch_y)) {
						/* 逃げる */
						s = app.main.mRes.getString(R.string.escape);
						// The escape message is shown first. Sub-mode 50 waits for OK and then
						// rolls.
						owner.createDialog(s, "OK", null);

						mode = 50;
						return;

					} else if (own.buttons[5].check(owner.touch_x, owner.touch_y)) {
						/* 防御 */
						own.fDefense = true;

						// Defending skips straight to the enemy's turn, with fDefense halving its
						// damage.
						mode = 4;

					} else if (own.buttons[0].check(owner.touch_x, owner.touch_y)) {
						//道具！
						if (!app.initMenu(4)) {
							s = app.main.mRes.getString(R.string.dont_have_anything);
							owner.createDialog(s, "OK", null);

							mode = 99;
						} else {
							mode = 10;
						}

					} else if (own.buttons[1].check(owner.touch_x, owner.touch_y)) {
						/* 魔法 */
						app.initMenu(100);
						mode = 20;
					} else if (own.buttons[2].check(owner.touch_x, owner.touch_y)) {
						if (app.adata[111] > 0) {
							own.aframe = 0;
							own.playSE(2);
							mode = 30;
						} else {
							s = app.main.mRes.getString(R.string.dont_use_yet);
							owner.createDialog(s, "OK", null);

							mode = 99;
						}
					}
					break;

				/* 攻撃 */
				case 3:
					// Attack animation: 8 frames, with the effect sheet advancing every second
					// frame.
					if (own.aframe == 0) {
						own.playSE(4);
					}
					own.aframe++;

					if (own.aframe >= 8) {
						own.fwindow = true;

						// Damage = (ATK×5, raised by the ATK buff percent, plus weapon
						// power×10)/10, plus armour and accessory attack bonuses, minus enemy DEF.
						// ATK 20 with weapon 6 gives (100+60)/10 = 16, and against DEF 10 that is
						// 6 plus a 0–2 roll.
						int atk = app.pdata[4] * 5;
						/* PCアップ */
						if (own.frameATK > -1) {
							atk = atk * (own.paramATK + 100) / 100;
						}
						atk += (app.idata.data[app.pdata[12]].param[2] + app.GradeUp[app.pdata[12]]) * 10;
						atk /= 10;

						int def = own.enemy.param[3];
						/* EDアップ */
						if (own.EframeDEF > -1) {
							// The enemy DEF buff adds EparamDEF/500 of DEF: 50 on DEF 10 gives 11.
							def = def + own.EparamDEF * def / 500;
						}

						if ((app.idata.data[app.pdata[13]].param[0] & 0xff) == 2) {
							atk += (app.idata.data[app.pdata[13]].param[3] + app.GradeUp[app.pdata[13]]);
						}
						//副アタック
						if (app.pdata[14] != -1 && (app.idata.data[app.pdata[14]].param[0] & 0xff) == 2) {
							atk += (app.idata.data[app.pdata[14]].param[3] + app.GradeUp[app.pdata[14]]);
						}

						atk = atk - def;
						// A hit always does at least 1. Only positive results get the random 0–2
						// bonus.
						if (atk <= 0) {
							atk = 1;
						} else {
							atk += Utility.getRand() % 3;
						}

						// Enemy 64 takes no damage until adata[120] is nonzero.
						if (own.enemy.ID == 64 && app.adata[120] == 0) {
							atk = 0;
						}

						own.enemy.param[1] -= atk;
						if (own.enemy.param[1] < 0) {
							own.enemy.param[1] = 0;
						}

						mode = 4;
					} else {
						own.sp[2].setFrame(own.aframe / 2);
					}
					break;

				case 4:
					own.fwindow = false;
					// Clearing itemID makes the enemy attack in sub-mode 7 a plain attack, unless
					// a skill choice below sets it.
					itemID = -1;

					//HPチェック
					if (own.enemy.param[1] <= 0) {
						own.s3d.setFrame(0);
						own.s_smoke.setFrame(0);

						mode = 90;

						//睡眠チェック
					} else if ((own.enemy.status & 8) != 0) {
						// An asleep enemy wakes on 5 rolls in 10 and attacks. Otherwise the player
						// acts again.
						if (Utility.getRand() % 10 < 5) {
							own.enemy.status -= 8;

							own.aframe = 0;
							mode = 5;
						} else {
							cur = 0;
							mode = 2;
						}
					} else {
						/* 敵状態変化 */
						int n = Utility.getRand() % 10;
						if (own.enemy.ID != -1) {
							int n2 = (own.eData.data[own.enemy.ID].param[7] & 0xff);
							// An enemy with a record may use its own skill (sub-mode 40) on 4
							// rolls in 10 (1, 4, 7, 9), and only when it makes sense: healing
							// below half HP, or a buff or barrier not already active. Type 8
							// qualifies every time.
							if (((n2 == 1 && own.enemy.param[1] * 2 < own.enemy.param[0]) || (n2 == 2 && own.EframeATK == -1)
								|| (n2 == 3 && own.EframeDEF == -1) || (n2 == 11 && own.EframeATK == -1)
								|| (n2 == 12 && own.EframeNO == -1))
								|| (n2 == 8) ) {
								if (n == 1 || n == 4 || n == 7 || n == 9) {
									own.aframe = 0;
									mode = 40;

									return;
								}

							}
						} else {
							// An enemy built from player data (ID -1) picks from the spells marked
							// in dl_elist. A second roll chooses the category, and the strongest
							// spell of that category by its power field wins.
							if (n == 1 || n == 4 || n == 7 || n == 9) {
								itemID = -1;
								n = Utility.getRand() % 10;
								int arr2 = 0;
								for (int i = 0, len = 71; i < len; i++) {
									if (app.dl_elist[i] == 0) {
										continue;
									}

									switch (n) {
										case 1:
											// Roll 1: the strongest attack buff, only if no enemy
											// attack buff is active.
											if ((own.eData.data[i].param[7] & 0xff) == 2
												&& own.eData.data[i].param[8] > arr2
												&& own.EframeATK == -1) {
												itemID = i;
												arr2 = own.eData.data[i].param[8];
											}
											break;

										case 2:
											if ((own.eData.data[i].param[7] & 0xff) == 12
												&& own.EframeNO == -1) {
												itemID = i;
												arr2 = own.eData.data[i].param[7];
											}
											break;

										case 4:
											if ((own.eData.data[i].param[7] & 0xff) == 3
												&& own.eData.data[i].param[8] > arr2
												&& own.EframeDEF == -1) {
												itemID = i;
												arr2 = own.eData.data[i].param[8];
											}
											break;

										case 5:
										case 6:
											// Rolls 5 and 6 heal only when HP is below half.
											// Otherwise the spell is skipped.
											if (!(own.enemy.param[1] * 2 < own.enemy.param[0])) {
												continue;
											}
											if ((own.eData.data[i].param[7] & 0xff) == 1
												&& own.eData.data[i].param[8] > arr2) {
												itemID = i;
												arr2 = own.eData.data[i].param[8];
											}
											break;

										case 7: {
											int n2 = (own.eData.data[i].param[7] & 0xff);
											if ((own.eData.data[i].param[7] & 0xff00) != 0
												&& own.eData.data[i].param[7] > arr2
												&& arr2 != 8
												&& (n2 == 5 || n2 == 8 || n2 == 9)) {
												itemID = i;
												arr2 = own.eData.data[i].param[7];
											}
											break;
										}

										case 8:
											if ((own.eData.data[i].param[7] & 0xff) == 11
												&& own.eData.data[i].param[8] > arr2
												&& own.EframeDEF == -1) {
												itemID = i;
												arr2 = own.eData.data[i].param[8];
											}
											break;

										case 9:
											// Roll 9: a plain damage spell (type 0), ranked by
											// param[2]. Rolls 0 and 3 choose nothing.
											if ((own.eData.data[i].param[7] & 0xff) == 0
												&& own.eData.data[i].param[2] > arr2) {
												itemID = i;
												arr2 = own.eData.data[i].param[2];
											}
											break;
									}
								}
								// Needs both a spell and a positive score. Otherwise the enemy
								// falls back to a plain attack.
								if (arr2 > 0 && itemID != -1) {
									own.aframe = 0;
									mode = 40;

									return;
								}
							}
						}
						own.aframe = 0;
						mode = 5;
					}
					break;

				/* 攻撃に対するリアクション */
				case 5:
					if (own.aframe++ == 3) {
						own.playSE(1);

						dframe = 0;

						// The hit effect sheet comes from the enemy record's temp[0].
						own.sp[2].tex = own.imgEffect[own.enemy.temp[0]];
						own.sp[2].setFrame(0);
						mode = 6;
					}
					break;

				case 6:
					own.sp[2].setFrame(dframe / 2);

					// Seven effect frames, then six frames of shake.
					if (dframe++ == 6) {
						own.aframe = 6;
						mode = 7;
					}
					break;

				case 7:
					//振動
					if (own.aframe-- > 0) {
						// Shakes the status panel ±20 pixels on alternate frames while aframe
						// counts down to 0.
						if (own.aframe % 2 == 0) {
							own.hit_x = 20;
						} else {
							own.hit_x = -20;
						}
					} else {
						//ウィンドウを上げる
						own.fwindow = true;

						// Player defence = (DEF×6, raised by the DEF buff percent, plus armour
						// power×10)/10. DEF 10 with armour 5 gives (60+50)/10 = 11.
						int def = app.pdata[5] * 6;
						/* PD アップ */
						if (own.frameDEF > -1) {
							def = def * (own.paramDEF + 100) / 100;
						}
						def += (app.idata.data[app.pdata[13]].param[2] + app.GradeUp[app.pdata[13]]) * 10;
						def /= 10;

						int atk;
						if (itemID != -1) {
							// A spell chosen by an ID -1 enemy does param[2]/2 damage and ignores
							// defence.
							atk = own.eData.data[itemID].param[2] / 2;
							def = 0;
						} else {
							atk = own.enemy.param[2];
							/* PA アップ */
							if (own.EframeATK > -1) {
								// The enemy attack buff adds EparamATK/200 of its ATK.
								atk = atk + own.EparamATK * atk / 200;
							}
							// Enemies of resistance class 2 hit 20 harder until adata[116] is set.
							if (own.enemy.ID != -1 && (own.eData.data[own.enemy.ID].param[7] >> 16) == 2 && app.adata[116] == 0) {
								atk += 20;
							}

							//盾ディフェンス
							if (app.pdata[14] != -1 && (app.idata.data[app.pdata[14]].param[0] & 0xff) == 3) {
								def += (app.idata.data[app.pdata[14]].param[2] + app.GradeUp[app.pdata[14]]);
							}
						}
						atk = atk - def;

						if (atk <= 0) {
							atk = 1;
						} else {
							atk += Utility.getRand() % 3;
						}

						// Defending halves the final damage after the minimum and roll: 19 becomes
						// 9.
						if (own.fDefense) {
							atk /= 2;
						}

						app.pdata[2] -= atk;

						/* 状態異常 */
						String s0 = app.main.mRes.getString(R.string.poison);
						String s2;
						String s3;
						String s4 = app.main.mRes.getString(R.string.get_damaged);
						// Poison also ticks here: 1 for poison, 5 for strong poison, 6 when both
						// are set.
						if ((app.pdata[15] & 1) != 0 && (app.pdata[15] & 2) != 0) {
							app.pdata[2] -= 6;

							s2 = new String(s0 +"6pt"+ s4);
						} else if ((app.pdata[15] & 1) != 0) {
							app.pdata[2]--;

							s2 = new String(s0 +"1pt"+ s4);
						} else if ((app.pdata[15] & 2) != 0) {
							app.pdata[2] -= 5;

							s2 = new String(s0 +"5pt"+ s4);
						} else {
							s2 = null;
						}

						//敵による状態異常
						if (own.enemy.ID != -1) {
							int n = (own.eData.data[own.enemy.ID].param[7] & 0xff);
							int r = Utility.getRand() % 10;
							// An enemy with a record has a 3-in-10 chance (rolls 1, 4, 7) to apply
							// its status type. Types 5, 6, 7 and 9 set curse, poison, strong
							// poison or sleep only if not already set.
							if (r == 1 || r == 4 || r == 7) {
								switch (n) {
									case 5:
										if ((app.pdata[15] & 4) == 0) {
											app.pdata[15] |= 4;

											s3 = app.main.mRes.getString(R.string.cursed);
										} else {
											s3 = null;
										}
										break;

									case 6:
										if ((app.pdata[15] & 1) == 0) {
											app.pdata[15] |= 1;

											s3 = app.main.mRes.getString(R.string.poisoned);
										} else {
											s3 = null;
										}
										break;

									case 7:
										if ((app.pdata[15] & 2) == 0) {
											app.pdata[15] |= 2;

											s3 = app.main.mRes.getString(R.string.ext_poisoned);
										} else {
											s3 = null;
										}
										break;

									case 9:
										if ((app.pdata[15] & 8) == 0) {
											app.pdata[15] |= 8;

											s3 = app.main.mRes.getString(R.string.sleeped);
										} else {
											s3 = null;
										}
										break;

									case 10: {
										// Type 10 removes param[8] percent of current HP: 200 HP
										// at 25 loses 50.
										int damage = app.pdata[2] * (own.eData.data[own.enemy.ID].param[8]) / 100;
										app.pdata[2] -= damage;

										String s5 = app.main.mRes.getString(R.string.get_HP);
										s3 = new String("HP:" + damage + "pt" + s5);
										break;
									}

									default:
										s3 = null;
										break;
								}

							} else {
								s3 = null;
							}

							//敵攻撃による状態異常
							if (own.eData.data[own.enemy.ID].param[7] >> 16 == 1
								&& (app.pdata[15] & 4) == 0
								/* 呪いになってなければ */
								&& n != 5
								/* 敵そのものが呪い持ってなければ */
								&& app.adata[117] == 0
							) {
								// Class-1 enemies curse on every hit unless the player is already
								// cursed, the enemy's own type is curse, or adata[117] is set.
								app.pdata[15] |= 4;

								if (s3 != null) {
									s4 = app.main.mRes.getString(R.string.cursed);
									String s5 = new String(s3 + s4);
									s3 = s5;
								} else {
									s3 = app.main.mRes.getString(R.string.cursed);
								}
							}
						} else {
							s3 = null;
						}

						if (s3 != null && s2 != null) {
							String s5 = new String(s2 + s3);
							s2 = s5;
						}

						// HP is clamped at 0. Sub-mode 8 decides defeat.
						if (app.pdata[2] < 0) {
							app.pdata[2] = 0;
						}

						mode = 8;
					}
					break;

				case 8:
					// The end of the round waits until any dialog is closed, so each message from
					// the enemy's turn is acknowledged first.
					if (!owner.fShowDialog) {
						/* 忍耐 */
						if (own.frameATK > -1) {
							// Each buff counter goes up once per round and switches off when it
							// reaches its limit. A 3-round buff set to 0 turns off at the end of
							// the third round.
							own.frameATK++;
							if (own.frameATK >= own.AframeATK) {
								own.frameATK = -1;
							}
						}
						if (own.frameDEF > -1) {
							own.frameDEF++;
							if (own.frameDEF >= own.AframeDEF) {
								own.frameDEF = -1;
							}
						}
						if (own.frameNO > -1) {
							own.frameNO++;
							if (own.frameNO >= own.AframeNO) {
								own.frameNO = -1;
							}
						}
						/* 敵強化 */
						if (own.EframeATK > -1) {
							own.EframeATK++;
							if (own.EframeATK >= own.EAframeATK) {
								own.EframeATK = -1;
							}
						}
						if (own.EframeDEF > -1) {
							own.EframeDEF++;
							if (own.EframeDEF >= own.EAframeDEF) {
								own.EframeDEF = -1;
							}
						}
						if (own.EframeNO > -1) {
							own.EframeNO++;
							if (own.EframeNO >= own.EAframeNO) {
								own.EframeNO = -1;
							}
						}

						// Defeat: the message, then sub-mode 9 fades out and ends the scene.
						if (app.pdata[2] <= 0) {
							s = app.main.mRes.getString(R.string.cant_battle);
							owner.createDialog(s, "OK", null);

							mode = 9;
							break;
						}

						/* 状態異常によるダメージ チェック */
						if ((own.enemy.status & 1) != 0) {
							// The enemy's poison does 1 per round and strong poison 5, clamped at
							// 0.
							own.enemy.param[1]--;
							if (own.enemy.param[1] < 0) {
								own.enemy.param[1] = 0;
							}
						}
						if ((own.enemy.status & 2) != 0) {
							own.enemy.param[1] -= 5;
							if (own.enemy.param[1] < 0) {
								own.enemy.param[1] = 0;
							}
						}

						/* 武器、防具によるHP回復 チェック */
						if (app.idata.data[app.pdata[12]].param[0] == 5/* 武器HP回復 */) {
							// Gear whose full param[0] equals 5 restores param[3] HP each round,
							// up to the max.
							app.pdata[2] += app.idata.data[app.pdata[12]].param[3];
							if (app.pdata[2] > app.pdata[0]) {
								app.pdata[2] = app.pdata[0];
							}
						}
						if (app.idata.data[app.pdata[13]].param[0] == 5/* 鎧HP回復 */) {
							app.pdata[2] += app.idata.data[app.pdata[13]].param[3];
							if (app.pdata[2] > app.pdata[0]) {
								app.pdata[2] = app.pdata[0];
							}
						}
						if (app.pdata[14] != -1 && app.idata.data[app.pdata[14]].param[0] == 5/* 副HP回復 */) {
							app.pdata[2] += app.idata.data[app.pdata[14]].param[3];
							if (app.pdata[2] > app.pdata[0]) {
								app.pdata[2] = app.pdata[0];
							}
						}

						/* MP回復 チェック */
						if ((app.idata.data[app.pdata[13]].param[0] & 0xff) == 6) {
							// Armour of type 6 restores param[3] MP each round.
							app.pdata[3] += app.idata.data[app.pdata[13]].param[3];
							if (app.pdata[3] > app.pdata[1]) {
								app.pdata[3] = app.pdata[1];
							}
						}

						/* 敵HP チェック */
						if (own.enemy.param[1] <= 0) {
							own.s3d.setFrame(0);
							own.s_smoke.setFrame(0);

							mode = 90;

						/* 睡眠チェック */
						} else if ((app.pdata[15] & 8) != 0) {
							// A sleeping player wakes on 5 rolls in 10 and gets a command.
							// Otherwise the enemy attacks again.
							int n = Utility.getRand() % 10;
							if (n < 5) {
								app.pdata[15] -= 8;

								cur = 0;
								mode = 2;

							} else {/* 動けなかった */
								own.aframe = 0;
								mode = 5;
							}
						} else {
							cur = 0;
							mode = 2;
						}

						own.fwindow = false;
					} else if (owner.dialogButtonState == 0) {
						owner.closeDialog();
					}
					break;

				case 9:
					if (owner.dialogButtonState == 0) {
						owner.closeDialog();
						
						owner.startEffect(1, 1);
						mode = 97;
					}
					break;

				case 10:
					/*道具*/
					if (app.menuStatus == -1) {
						app.deleteMenu();

						mode = 2;
					} else if (app.menuStatus > 0) {
						itemID = app.menuStatus - 100;
						app.deleteMenu();

						// Item 8 or 9, and items with ID 5, are not usable in battle. Using them
						// costs nothing and returns to the command menu.
						if (app.idata.data[itemID].ID == 5
							|| itemID == 8 || itemID == 9/* 動作無効アイテム */) {
							own.fwindow = true;
							s = app.main.mRes.getString(R.string.dont_use);
							s = new String(app.idata.data[itemID].name + s);
							owner.createDialog(s, "OK", null);

							// The name goes in front of the message string.
							mode = 12;
						} else {
							/* 消費 */
							app.adata[itemID]--;
							own.playSE(8);

							own.fwindow = true;
							s = app.main.mRes.getString(R.string.used);
							s = new String(app.idata.data[itemID].name + s);
							owner.createDialog(s, "OK", null);

							// Sub-mode 11 waits for OK, applies the item via UseItem, shows its
							// result, and then the enemy takes its turn.
							mode = 11;
						}
					}
					break;

				/* アイテム */
				case 11:
				/* 使用できないアイテム */
				case 12:
					if (owner.dialogButtonState == 0) {
						owner.closeDialog();

						if (mode == 11) {
							/*使用*/
							own.useitem.set(itemID);
							s = own.useitem.exec();
							owner.createDialog(s, "OK", null);

							mode = 13;
						} else {
							own.fwindow = false;

							mode = 2;
						}
					}
					break;

				case 13:
					if (owner.dialogButtonState == 0) {
						owner.closeDialog();

						own.fwindow = false;
						own.aframe = 0;

						mode = 4;/* 敵の攻撃に戻る */
					}
					break;

				case 20:
					/*魔法*/
					if (app.menuStatus == -1) {
						app.deleteMenu();

						mode = 2;
					} else {
						itemID = app.menuStatus;
						// menuStatus 0 means no choice yet, so the branch waits.
						if (itemID > 0) {
							itemID = app.menuStatus - 100;

							if (app.pdata[3] < own.eData.data[itemID].param[4]) {/* 魔法使えない */
								own.fwindow = true;
								s = app.main.mRes.getString(R.string.empty_MP);
								owner.createDialog(s, "OK", null);

								mode = 99;
							} else {
								/* 消費 */
								if (app.elist[itemID] != 0) {
									// The MP is spent before the animation. A spell with a zero
									// elist entry costs nothing and returns to the menu.
									own.playSE(7);
									app.pdata[3] -= own.eData.data[itemID].param[4];
									own.monFrame = 0;

									mode = 210;
								} else {
									mode = 2;
								}
							}
						}
					}
					break;

				case 21:
					if (own.monFrame == 1) {
						own.playSE(2);
					}
					if (own.monFrame == 30) {
						own.playSE(3);
					}
					if (own.monFrame > 60) {
						mode = 22;
					}
					break;

				//魔法本番
				case 22: {
					// The previous message is read, then sMessage is cleared before the spell
					// runs.
					String s2 = own.sMessage;
					// execMagic tells of a magic that the barrier turns aside with a dialog. With a
					// barrier up, that sends the turn straight to the enemy.
					own.sMessage = null;
					int menuStatus = own.execMagic(itemID, true);
					if (own.EframeNO > -1 && owner.fShowDialog) {
						own.fwindow = true;
						mode = 4;
					} else {
						// Types 0 and 10 are damage spells and move on to sub-mode 23. Other types
						// have already acted inside execMagic.
						if (menuStatus == 0 || menuStatus == 10) {
							own.playSE(1);
							mode = 23;
						} else {
							itemID = -1;
							own.playSE(8);
							// A sleep spell gives the player the next turn at once.
							if (menuStatus == 9) {
								cur = 0;
								mode = 2;
							} else {
								//敵の攻撃に戻る
								if ((own.enemy.status & 8) != 0) {
									if (Utility.getRand() % 10 < 5) {
										own.enemy.status -= 8;
										mode = 4;
									} else {
										cur = 0;
										mode = 2;
									}
								} else {
									mode = 4;
								}
							}
						}
						own.aframe = 0;
					}
					break;
				}

				case 23:
					// Damage lands on the sixth frame of the shake.
					if (++own.aframe == 6) {
						own.fwindow = true;

						// The full param[7] must equal 10: that spell removes param[8] percent of
						// the enemy's current HP.
						if (own.eData.data[itemID].param[7] == 10) {//HPダメージ
							int n = own.enemy.param[1] * (own.eData.data[itemID].param[8]) / 100;
							own.enemy.param[1] -= n;
							if (own.enemy.param[1] < 0) {
								own.enemy.param[1] = 0;
							}
						} else {
							int n0;
							// Spell damage = (power×45 + INT×6)/100, plus INT bonuses from gear of
							// type 4. Power 40 with INT 30 gives (1800+180)/100 = 19.
							n0 = own.eData.data[itemID].param[2] * 45;
							n0 += app.pdata[6] * 6;
							n0 /= 100;
							/* 武器INTアップ */
							if (app.idata.data[app.pdata[12]].param[0] == 4) {
								n0 += app.idata.data[app.pdata[12]].param[3];
							}
							if (app.idata.data[app.pdata[13]].param[0] == 4) {
								n0 += app.idata.data[app.pdata[13]].param[3];
							}
							if (app.pdata[14] != -1 && app.idata.data[app.pdata[14]].param[0] == 4) {
								n0 += app.idata.data[app.pdata[14]].param[3];
							}

							if (n0 < 0) {
								n0 = 1;
							} else {
								n0 += Utility.getRand() % 3;
							}
							if (own.enemy.ID == 64 && app.adata[120] == 0) {
								n0 = 0;
							}
							own.enemy.param[1] -= n0;
							if (own.enemy.param[1] < 0) {
								own.enemy.param[1] = 0;
							}
						}

						itemID = -1;

						mode = 4;
					}
					break;

				/* 捕獲 */
				case 30:
					// Capture animation: the enemy billboard pulses between scale 1.0 and 0.55 in
					// steps of 0.15 over about 24 frames, then the roll happens.
					own.p_trans.setIdentity();
					if (own.aframe < 3) {
						own.bil[0].scale = (float) (100 - own.aframe * 15) / 100f;
					} else if (own.aframe < 6) {
						own.bil[0].scale = (float) (55 + (own.aframe % 3) * 15) / 100f;
					} else if (own.aframe < 9) {
						own.bil[0].scale = (float) (100 - (own.aframe % 3) * 15) / 100f;
					} else if (own.aframe < 12) {
						own.bil[0].scale = (float) (55 + (own.aframe % 3) * 15) / 100f;
					} else if (own.aframe < 15) {
						own.bil[0].scale = (float) (100 - (own.aframe % 3) * 15) / 100f;
					} else if (own.aframe < 18) {
						own.bil[0].scale = (float) (55 + (own.aframe % 3) * 15) / 100f;
					} else if (own.aframe < 21) {
						own.bil[0].scale = (float) (100 - (own.aframe % 3) * 15) / 100f;
					} else if (own.aframe >= 24) {
						/* 捕獲判定 */
						int n1 = Utility.getRand() % 10;
						// Without the GID[3] bonus, capture needs enemy HP at most half and a
						// 3-in-10 roll (2, 6, 9). With GID[3] set, 8 rolls in 10 succeed at any
						// HP.
						int n2 = own.enemy.param[1] * 2;
						boolean f1 = n2 <= own.enemy.param[0] && (n1 == 2 || n1 == 6 || n1 == 9);
						if ((app.GID[3] == 1 && n1 != 5 && n1 != 8) || f1) {/* 半分以下ならチャンス */
							// The enemy record's checkGet must also allow it. Enemies built from
							// player data (ID -1) can never be captured.
							if (own.enemy.ID != -1 && own.eData.data[own.enemy.ID].checkGet()) {
								/* 捕獲 */
								own.playSE(5);

								own.aframe = 0;
								own.bil[0].y = 50f;

								mode = 31;

								return;
							}
						}
						own.fwindow = true;
						s = app.main.mRes.getString(R.string.failed_get);
						owner.createDialog(s, "OK", null);

						own.bil[0].y = 50f;

						mode = 33;

						return;
					} else {
						own.bil[0].scale = (float) (55 + (own.aframe % 3) * 15) / 100f;
					}
					// Lowers the centre as it shrinks so the billboard's bottom stays on the
					// floor: scale 0.55 gives y 27.5, and 27.5 - 0.55×50 = 0.
					own.bil[0].y = 50f - (1f - own.bil[0].scale) * 50f;

					own.aframe++;
					break;

				case 31: {
					// Shrinks by 10% per frame and finishes on the tenth frame.
					int n = 100 - own.aframe * 10;
					if (n > 0) {
						own.bil[0].scale = (float) n / 100f;
						own.bil[0].y = 50f - (1f - own.bil[0].scale) * 50f;
					} else {
						own.bil[0].scale = 1.0f;
						own.bil[0].y = 50f;

						own.fwindow = true;
						
						s = app.main.mRes.getString(R.string.get_enemy);
						s = new String(own.enemy.name + s);
						owner.createDialog(s, "OK", null);

						// elist value 2 marks a captured enemy, and encounters set 1 for seen.
						// Casting is allowed only when the entry is nonzero.
						app.elist[own.enemy.ID] = 2;

						mode = 32;

						if (own.enemy_own != null) {
							own.enemy_own = null;
						}
						own.enemy = null;
					}
					own.aframe++;
					break;
				}

				case 32:
					if (owner.dialogButtonState == 0) {
						owner.closeDialog();
						
						own.aframe = 0;
						own.fwindow = false;

						// Sub-mode 98 finishes the walk into the cell and returns to walking.
						mode = 98;
					}
					break;

				case 33:
					if (owner.dialogButtonState == 0) {
						owner.closeDialog();
						
						own.fwindow = false;
						own.aframe = 0;

						mode = 4;
					}
					break;

				case 40:
					if (own.aframe == 0) {
						own.sp[2].frame = 0;
					}
					// Skill animation for eight frames, then the effect. eid and data7 come from
					// the enemy's record, or from the spell chosen for an ID -1 enemy.
					if (own.aframe++ >= 8) {
						int eid;
						int data7;
						if (own.enemy.ID != -1) {
							eid = own.enemy.ID;
							data7 = own.eData.data[own.enemy.ID].param[7];
						} else {
							eid = itemID;
							data7 = own.eData.data[itemID].param[7];
						}
						switch (data7 & 0xff) {
							// A plain damage spell goes to the attack branch with a ten-frame
							// shake instead of six.
							case 0:
								own.playSE(1);
								own.aframe = 10;
								mode = 7;

								return;

							case 1:/* 復活 */
								// The enemy regains 15% of max HP: max 400 gives +60.
								own.enemy.param[1] += own.enemy.param[0] * 15 / 100;

								s = app.main.mRes.getString(R.string.enemy_recover);
								break;

							case 2:/* AC */
								own.EAframeATK = own.eData.data[eid].param[9];
								own.EparamATK = own.eData.data[eid].param[8];

								own.EframeATK = 0;

								s = app.main.mRes.getString(R.string.enemy_atk_up);
								break;

							case 3:/* DF */
								own.EframeDEF = 0;

								own.EAframeDEF = own.eData.data[eid].param[9];
								own.EparamDEF = own.eData.data[eid].param[8];

								s = app.main.mRes.getString(R.string.enemy_def_up);
								break;

							case 5:/* 呪い */
								// Enemy curse, all-status and sleep skills fail while the player
								// barrier frameNO is active.
								if (own.frameNO == -1) {
									app.pdata[15] |= 4;
									s = app.main.mRes.getString(R.string.cursed);
								} else {
									s = app.main.mRes.getString(R.string.dont_eff);
								}
								break;

							case 8:/* ↓すべての状態異常 */
								if (own.frameNO == -1) {
									app.pdata[15] |= 15;
									s = app.main.mRes.getString(R.string.happen_stt_error);
								} else {
									s = app.main.mRes.getString(R.string.dont_eff);
								}
								break;

							case 9:/* 睡眠 */
								if (own.frameNO == -1) {
									app.pdata[15] |= 8;
									s = app.main.mRes.getString(R.string.sleeped);
								} else {
									s = app.main.mRes.getString(R.string.dont_eff);
								}
								break;

							case 11://↓敵の強化
								own.EAframeATK = own.eData.data[eid].param[9];
								own.EparamATK = own.eData.data[eid].param[8];

								own.EframeATK = 0;

								own.EAframeDEF = own.eData.data[eid].param[9];
								own.EparamDEF = own.eData.data[eid].param[8];

								own.EframeDEF = 0;

								s = app.main.mRes.getString(R.string.up_atk_and_def);
								break;

							case 12:/* バリア */
								own.EAframeNO = own.eData.data[eid].param[9];
								own.EframeNO = 0;

								s = app.main.mRes.getString(R.string.get_barrier);
								break;

							default:
								s = null;
								break;
						}
						own.fwindow = true;
						own.aframe = 0;
						if (s != null) {
							owner.createDialog(s, "OK", null);
						}
						// Sub-mode 8 waits for the dialog before ending the round.
						mode = 8;
					}
					break;

				case 50:
					if (owner.dialogButtonState == 0) {
						owner.closeDialog();
						own.aframe = 0;

						mode = 51;
					}
					break;

				/* 逃げる */
				case 51:
					if (own.aframe++ == 4) {
						// Escape works only against regular enemies (bossID 200 or more), on 3
						// rolls in 10 (3, 5, 7).
						int n = Utility.getRand() % 10;

						if (own.bossID >= 200 && (n == 7 || n == 5 || n == 3)) {
							if (own.bossID > 199) {
								fDeleteTexM = true;
								own.bossID = -1;
							}

							if (own.enemy_own != null) {
								own.enemy_own = null;
							}
							own.enemy = null;

							// The cursor steps back to the cell the player came from. The four
							// 10-unit slides above already cancelled the 40 units walked in.
							own.calcCur[own.fdir].func(true);
							// Battle music stops and the dungeon track returns. Player buffs and
							// sleep are cleared before walking resumes.
							owner.MM.stopAll();
							own.playBGM(0, true);
							own.frameATK = -1;
							own.frameDEF = -1;

							if ((app.pdata[15] & 8) != 0) {
								app.pdata[15] -= 8;
							}
							app.deleteMenu();
							own.initCommands();

							own.setMode(1);
							return;
						} else {
							// A failed escape slides the camera forward the same 40 units in
							// sub-mode 52, then the enemy attacks.
							own.aframe = 0;
							mode = 52;
						}
					} else {
						own.calcPos[own.fdir].func(10,true);
					}
					break;

				case 52:
					if (own.aframe++ == 4) {
						mode = 4;
					} else {
						own.calcPos[own.fdir].func(10,false);
					}
					break;

				case 60:
					if (app.menuStatus > 0) {
						if (app.menuStatus < 5) {
							// Same slot encoding as walking: an empty slot reads as -1 and returns
							// to the menu.
							if ((itemID = app.pdata[app.menuStatus + 44] - 1) < 0) {
								mode = 2;
								shortcut = null;
							} else {
								if (app.pdata[3] < own.eData.data[itemID].param[4]) {/* 魔法使えない */
									s = app.main.mRes.getString(R.string.empty_MP);
									owner.createDialog(s, "OK", null);

									mode = 99;
								} else {
									if (app.elist[itemID] != 0) {
										/* 消費 */
										app.pdata[3] -= own.eData.data[itemID].param[4];

										own.monFrame = 0;
										mode = 210;
									}
								}
								shortcut = null;
							}
						} else {
							shortcut = null;
						
							mode = 2;
						}
					} else if (app.menuStatus == -1) {
						shortcut = null;
				
						mode = 2;
					}
					break;

				case 90:
					/* 爆発 */
					if (own.s_smoke.frame == 0) {
						own.playSE(0);
					}
					// The explosion advances one smoke frame per tick. At frame 3 the battle
					// result is decided.
					own.s_smoke.nextFrame();
					if (own.s_smoke.frame >= 3) {
						/* BGM */
						owner.MM.stopAll();

						/* 変身 */
						if (app.dl_pdata[35] == 5 && own.enemy.ID == 69) {
							// Enemy 69 on a map whose dl_pdata[35] is 5 changes into enemy 70 with
							// full HP. Sub-mode 900 swaps the texture in paint, then the fight
							// continues from the command menu.
							own.enemy = own.eData.data[70];
							own.enemy.texID = 70;
							own.enemy.ID = 70;
							own.enemy.param[1] = own.enemy.param[0];
							own.enemy.status = 0;

							own.playBGM(2, true);

							own.aframe = 0;

							own.fwindow = true;
							
							s = app.main.mRes.getString(R.string.changed_satan);
							owner.createDialog(s, "OK", null);
							mode = 900;
						} else {
							// A regular enemy's texture is freed by paint through fDeleteTexM.
							if (own.bossID > 199) {
								fDeleteTexM = true;
								own.bossID = -1;
							}
							own.fwindow = true;
							s = app.main.mRes.getString(R.string.win);
							s = new String(own.enemy.name + s);
							owner.createDialog(s, "OK", null);
							
							own.aframe = 0;
							mode = 91;
						}
					}
					break;

				case 91:
					if (owner.dialogButtonState == 0) {
						owner.closeDialog();
						own.frameNO = -1;
						// Winning on the goal cell sets its state to 1 (cleared), then grants the
						// map's reward.
						if (app.getMData(own.floor, own.curx, own.cury, 1) == 10) {
							app.setMData(own.floor, own.curx, own.cury, 3, 1);
							// Without app.fBuy the goal only sets gparam0 to 1. The constructor
							// treats any nonzero gparam0 as a play session and clears it.
							if (!app.fBuy) {
								app.gparam0 = 1;
							} else {
								// Maps 4 to 7 give fixed key items and unlock wall and trap
								// entries. Map 7 also sets fEnding.
								switch (app.mapID) {
									case 4:
										s = app.main.mRes.getString(R.string.get_passport);
										owner.createDialog(s, "OK", null);
										app.adata[110]++;
										app.gparam0 = 1;
										break;

									case 5:
										app.elist[35]++;
										app.wall_list[1]++;
										app.wall_list[4]++;
										app.trap_list[8]++;
										app.trap_list[15]++;
										app.gparam0 = 2;
										break;

									case 6:
										s = app.main.mRes.getString(R.string.get_master_key);
										owner.createDialog(s, "OK", null);

										app.adata[112]++;
										app.pdata[8]++;

										app.wall_list[2]++;
										app.trap_list[11]++;
										app.trap_list[14]++;

										app.gparam0 = 3;
										break;

									case 7:
										app.pdata[8]++;
										s = app.main.mRes.getString(R.string.get_master_emblem);

										owner.createDialog(s, "OK", null);
										app.adata[113]++;
										app.wall_list[3]++;

										app.trap_list[2]++;
										app.trap_list[3]++;
										app.trap_list[9]++;

										own.fEnding = true;
										break;

									default:
										// Maps from downloaded data with dl_pdata[35] from 1 to 5
										// give one of five rewards.
										if (app.dl_pdata[35] != 0 && app.mapID != 9999999) {
											switch (app.dl_pdata[35]) {
												case 1:
													app.pdata[8]++;
													app.wall_list[app.wallID]++;
													app.trap_list[16]++;

													s = app.main.mRes.getString(R.string.can_use_trap_ext_poison);
													owner.createDialog(s, "OK", null);
													break;

												case 2:
													app.pdata[8]++;
													app.wall_list[app.wallID]++;
													app.trap_list[17]++;
													app.adata[118]++;

													s = app.main.mRes.getString(R.string.get_fire_crystal);
													owner.createDialog(s, "OK", null);

													break;

												case 3:
													app.pdata[8]++;
													app.wall_list[app.wallID]++;
													app.trap_list[18]++;
													app.adata[119]++;

													s = app.main.mRes.getString(R.string.get_king_emblem);
													owner.createDialog(s, "OK", null);
													break;

												case 4:
													app.pdata[8]++;
													app.wall_list[app.wallID]++;
													app.adata[120]++;

													s = app.main.mRes.getString(R.string.get_mirror);
													owner.createDialog(s, "OK", null);

													break;

												case 5:
													app.pdata[8]++;
													app.trap_list[19]++;
													app.wall_list[app.wallID]++;
													app.adata[121]++;

													s = app.main.mRes.getString(R.string.get_soul_of_satan);
													owner.createDialog(s, "OK", null);

													break;
											}
										} else {
											s = app.main.mRes.getString(R.string.get);

											String s4;
											// Other maps reward by checkDonjon score in 10 000
											// steps: under 10 000 gives items 1, 4 and 5, up to a
											// top tier at 60 000 and above that gives two GID[4]
											// and one GID[5].
											int n = own.checkDonjon();
											if (n < 10000) {
												app.adata[1]++;
												app.adata[4]++;
												app.adata[5]++;

												s4 = new String(
													app.main.mRes.getString(R.string.item1_name) + "x1\n" +
													app.main.mRes.getString(R.string.item4_name) + "x1\n" +
													app.main.mRes.getString(R.string.item5_name) + "x1" + s
												);
											} else if (n < 20000) {
												app.adata[2]++;
												app.adata[6]++;

												s4 = new String(
													app.main.mRes.getString(R.string.item2_name) + "x1\n" +
													app.main.mRes.getString(R.string.item6_name) + "x1" + s
												);
											} else if (n < 30000) {
												app.adata[2]++;
												app.GID[4]++;

												s4 = new String(
													app.main.mRes.getString(R.string.item2_name) + "x1\n" +
													app.main.mRes.getString(R.string.item11_name) + "x1" + s
												);
											} else if (n < 40000) {
												app.adata[2]++;
												app.adata[6]++;
												app.GID[4]++;

												s4 = new String(
												app.main.mRes.getString(R.string.item2_name) + "x1\n" +
												app.main.mRes.getString(R.string.item6_name) + "x1\n" +
												app.main.mRes.getString(R.string.item11_name) + "x1" + s
											);
											} else if (n < 50000) {
												app.adata[2] += 2;
												app.adata[6] += 2;
												app.GID[4]++;

												s4 = new String(
												app.main.mRes.getString(R.string.item2_name) + "x2\n" +
												app.main.mRes.getString(R.string.item6_name) + "x2\n" +
												app.main.mRes.getString(R.string.item11_name) + "x1" + s
											);
											} else if (n < 60000) {
												app.adata[2] += 2;
												app.adata[6] += 2;
												app.GID[4] += 2;

												s4 = new String(
												app.main.mRes.getString(R.string.item2_name) + "x2\n" +
												app.main.mRes.getString(R.string.item6_name) + "x2\n" +
												app.main.mRes.getString(R.string.item11_name) + "x2" + s
											);
											} else {
												app.GID[4] += 2;
												app.GID[5]++;

												s4 = new String(
												app.main.mRes.getString(R.string.item11_name) + "x2\n" +
												app.main.mRes.getString(R.string.item12_name) + "x1" + s
											);
											}
											owner.createDialog(s4, "OK", null);
										}
										break;
								}
								// pdata[8] is capped at 5.
								if (app.pdata[8] > 5) {
									app.pdata[8] = 5;
								}
							}

							// After the reward dialog, sub-mode 92 shows the EXP and gold line.
							mode = 92;
						}
						else {
							s = app.main.mRes.getString(R.string.get_exp);
							String s4 = app.main.mRes.getString(R.string.get);
							s = new String(own.enemy.param[5] + s + own.enemy.param[6] + "G" + s4);

							owner.createDialog(s, "OK", null);

							// EXP and gold come from the enemy's param[5] and param[6]. Gold is
							// capped at 1 999 999 999.
							app.pdata[9] += own.enemy.param[5];
							
							/* GOLDセット */
							app.pdata[7] += own.enemy.param[6];

							/*上限チェック*/
							if (app.pdata[7] > 1999999999) {
								app.pdata[7] = 1999999999;
							}
							
							if (own.enemy_own != null) {
								own.enemy_own = null;
							}
							own.enemy = null;

							mode = 93;
						}
						owner.MM.playBGM(3, false);

						// A beaten boss's cell is marked so paint no longer draws it and walking
						// no longer starts a fight there.
						if (app.getMData(own.floor, own.curx, own.cury, 1) == 4) {
							app.setMData(own.floor, own.curx, own.cury, 3, 1);
						}
					}
					break;

				case 92:
					if (owner.dialogButtonState == 0) {
						String s4 = app.main.mRes.getString(R.string.get_exp);
						s = app.main.mRes.getString(R.string.get);
						s = new String(own.enemy.param[5] + s4 + own.enemy.param[6] + "G" + s);

						owner.createDialog(s, "OK", null);

						app.pdata[9] += own.enemy.param[5];

						/* GOLDセット */
						app.pdata[7] += own.enemy.param[6];

						/* 上限チェック */
						if (app.pdata[7] > 1999999999) {
							app.pdata[7] = 1999999999;
						}

						if (own.enemy_own != null) {
							own.enemy_own = null;
						}
						own.enemy = null;

						if (app.pdata[9] > 1999999999) {
							app.pdata[9] = 1999999999;
						}

						mode = 93;
					}
					break;

				case 93:
					if (owner.dialogButtonState == 0) {
						owner.closeDialog();
						
						own.paramLV = 0;
						if (app.pdata[10] < 99) {
							// Raises the level while EXP covers the next threshold, so one fight
							// can give several levels. Each level adds 4 to 6 points.
							while (app.calcLevelEXP(app.pdata[11] + 1) <= app.pdata[9]) {
								app.pdata[11]++;

								/* レベルアップ */
								own.paramLV += Utility.getRand() % 3 + 4;
							}
						}

						if (own.paramLV > 0) {
							own.playSE(12);

							String s4 = app.main.mRes.getString(R.string.level_up);
							s = app.main.mRes.getString(R.string.separate);
							s = new String(s4 +own.paramLV+ "pt" + app.main.mRes.getString(R.string.get) + "\n" + s);
							owner.createDialog(s, "OK", null);
					
							mode = 94;
						} else {
							own.fwindow = false;
							own.aframe = 0;

							// Leaving from the goal ends the session with a fade. Other wins walk
							// on into the cell.
							if (app.getMData(own.floor, own.curx, own.cury, 1) == 10) {
								if (app.mapID < 9) {
									owner.startEffect(1, 1);
									mode = 96;
								} else {
									//エフェクト実行
									owner.startEffect(1, 1);
									mode = 96;
								}
							} else {
								mode = 98;
							}
						}
					}
					break;

				/* レベルアップ */
				case 94:
					if (owner.dialogButtonState == 0) {
						owner.closeDialog();
						
						own.fwindow = false;
						own.nowLV = own.paramLV;

						own.backHP = 0;
						own.backMP = 0;
						own.backATK = 0;
						own.backDEF = 0;
						own.backINT = 0;

						own.aframe = 0;

						// levelupVC distributes paramLV into backHP..backINT. Sub-mode 95 waits
						// for it to set menuStatus to 1.
						own.lvVC = new levelupVC(own, null);

						/*メニューステータス*/
						app.menuStatus = 0;

						mode = 95;
					}
					break;

				case 95:
					if (app.menuStatus == 1) {
						own.lvVC = null;

						// HP and MP gain twice the points spent on them. pdata[30..34] record the
						// points spent per stat. The player is then fully healed.
						app.pdata[0] += own.backHP * 2;
						app.pdata[1] += own.backMP * 2;
						app.pdata[4] += own.backATK;
						app.pdata[5] += own.backDEF;
						app.pdata[6] += own.backINT;

						app.pdata[30] += own.backHP;
						app.pdata[31] += own.backMP;
						app.pdata[32] += own.backATK;
						app.pdata[33] += own.backDEF;
						app.pdata[34] += own.backINT;

						//回復
						app.pdata[2] = app.pdata[0];
						app.pdata[3] = app.pdata[1];
						own.aframe = 0;

						if (app.getMData(own.floor, own.curx, own.cury, 1) == 10) {
							if (app.mapID < 9) {
								owner.startEffect(1, 1);
								mode = 96;
							} else {
								//エフェクト実行
								owner.startEffect(1, 1);
								mode = 96;
							}
						} else {
							mode = 98;
						}
					}
					break;

				case 96:
				case 97:
					/* 移動終了 */
					if (owner.fEffect_End) {
						app.showInterstitialAd(new Runnable() {
							@Override
							public void run() {
								own.fEndThread = true;
							}
						});
					}
					break;

				case 98:
					// Six 10-unit slides add 60 to the 40 walked in before the battle, finishing
					// the step onto the cell.
					if (own.aframe++ == 6) {
						owner.MM.stopAll();
						own.playBGM(0, true);
						own.frameATK = -1;
						own.frameDEF = -1;

						if ((app.pdata[15] & 8) != 0) {
							app.pdata[15] -= 8;
						}
						app.deleteMenu();
						own.initCommands();

						own.setMode(1);
						return;
					} else {
						own.calcPos[own.fdir].func(10,false);
					}
					break;

				/*再度選択画面へ*/
				case 99:
					if (owner.dialogButtonState == 0) {
						owner.closeDialog();
						
						own.fwindow = false;

						cur = 0;
						mode = 2;
					}
					break;

				// Sub-modes 100 to 103 are a rating dialog: OK goes on to send it through sendEva,
				// and cancel ends the session.
				case 100:
					if (owner.dialogButtonState == 0) {
						owner.closeDialog();
						
						own.fwindow = false;

						mode = 101;

					} else if (owner.dialogButtonState == 1) {
						owner.closeDialog();

						own.fwindow = false;

						//エフェクト設定
						owner.startEffect(1, 1);
						mode = 96;
					}
					break;

				case 101:
					if (owner.dialogButtonState == 0) {
						owner.closeDialog();
						own.fwindow = true;

						boolean f = own.sendEva(0);
						if (f) {
							s = app.main.mRes.getString(R.string.send_comment);
							owner.createDialog(s, "OK", null);
							mode = 102;
						} else {
							s = app.main.mRes.getString(R.string.send_error_comment);
							owner.createDialog(s, "OK", null);
							mode = 103;
						}
					}
					break;

				case 102:
					s = app.main.mRes.getString(R.string.thank_you);
					owner.createDialog(s, "OK", null);
					mode = 103;
					break;

				case 103:
					if (owner.dialogButtonState == 0) {
						owner.closeDialog();
						own.fwindow = false;

						owner.startEffect(1, 1);
						mode = 96;

					}
					break;

				case 500:
					// Waits eight ticks and then shows the hit effect in sub-mode 6.
					if (dframe++ >= 8) {
						dframe = 0;
						mode = 6;
					}
					break;

				/* 敵の出現 */
				default: {
					own.s_smoke.nextFrame();
					// The enemy is chosen on smoke frame 3. Every enemy buff and bossID is reset
					// first.
					if (own.s_smoke.frame == 3) {
						own.EframeATK = -1;
						own.EframeDEF = -1;
						own.EframeNO = -1;
						own.bossID = -1;

						int mData = app.getMData(own.floor, own.curx, own.cury, 1);
						if (mData == 4) {
							/* ボス */
							int bossNo = app.getMData(own.floor, own.curx, own.cury, 2);
							// Layer 2 of a boss cell picks one of the floor's three boss slots.
							// bossID stores that slot, and texM aliases the preloaded texture.
							int eid = app.bosses[own.floor][bossNo];
							own.enemy = own.eData.data[eid];
							own.enemy.texID = eid;
							own.enemy.ID = eid;
							own.bossID = bossNo;
							own.texM = own.texBoss[bossNo];
						} else if (mData != 10) {
							/* 通常の敵 */
							int start = Utility.getRand() % 5;
							// Scans the five enemy slots cyclically from a random start and takes
							// the first filled one. Start 3 with slots 3 and 4 empty picks slot 0.
							// bossID is then 200 plus the enemy id.
							int idx = 0;
							for (int i = 0; i < 5; i++) {
								idx = (start + i) % 5;
								if (app.texIndex[own.floor][idx] > -1) {
									break;
								}
							}
							own.enemy = own.eData.data[app.texIndex[own.floor][idx]];
							own.enemy.texID = app.texIndex[own.floor][idx];
							own.enemy.ID = app.texIndex[own.floor][idx];
							own.bossID = app.texIndex[own.floor][idx] + 200;
						} else {
							/* ゴール */
							int eid;
							// The goal occupant is a fixed enemy on maps 4 to 7. Maps 9 and above
							// take a record from the downloaded data when dl_pdata[29] is set.
							switch (app.mapID) {
								case 4:
									eid = 16;
									break;

								case 5:
									eid = 35;
									break;

								case 6:
									eid = 37;
									break;

								case 7:
									eid = 49;
									break;

								default:
									eid = 0;
									break;
							}
							if (app.mapID < 9) {
								own.enemy = own.eData.data[eid];
								own.enemy.texID = eid;
								own.enemy.ID = eid;
							} else {
								if (own.enemy_own != null) {
									own.enemy_own = null;
								}
								// With dl_pdata[29] at 0, a fresh enemy is built from the
								// downloaded player stats. HP is their max HP, ATK and DEF use the
								// same (stat×5 + gear×10)/10 as the player's attack, and rewards
								// are level×3 EXP and level×4 gold.
								own.enemy_own = new MyData();
								own.enemy = own.enemy_own;
								own.enemy.name = app.main.mRes.getString(R.string.master);
								if (app.dl_pdata[29] == 0) {
									own.enemy.param[0] = app.dl_pdata[0];
									own.enemy.param[2] = (app.dl_pdata[4] * 5 + app.idata.data[app.dl_pdata[12]].param[2] * 10) / 10;
									own.enemy.param[3] = (app.dl_pdata[5] * 5 + app.idata.data[app.dl_pdata[13]].param[2] * 10) / 10;
									if (app.dl_pdata[14] != -1) {
										if ((app.idata.data[app.dl_pdata[14]].param[0] & 0xff) == 2) {
											own.enemy.param[2] += app.idata.data[app.dl_pdata[14]].param[3];
										}
										if ((app.idata.data[app.dl_pdata[14]].param[0] & 0xff) == 3) {
											own.enemy.param[3] += app.idata.data[app.dl_pdata[14]].param[2];
										}
									}
									own.enemy.param[5] = app.dl_pdata[11] * 3;
									own.enemy.param[6] = app.dl_pdata[11] * 4;
									// ID -1 marks this enemy as having no eData record. Enemy AI,
									// skill lookups and capture all check for it.
									own.enemy.texID = -1;
									own.enemy.ID = -1;
								} else {
									own.enemy = own.eData.data[app.dl_pdata[29]];
									own.enemy.texID = app.dl_pdata[29];
									own.enemy.ID = app.dl_pdata[29];
								}
							}
							own.bossID = 100;
							own.texM = own.texGoal;
						}
						// The eData record is used directly, so its current HP and status are
						// reset at every encounter.
						own.enemy.param[1] = own.enemy.param[0];
						own.enemy.status = 0;
						// First sight sets elist to 1, without lowering a captured 2.
						if (own.enemy.ID != -1 && app.elist[own.enemy.ID] == 0) {
							app.elist[own.enemy.ID] = 1;
						}

						/* BGM */
						owner.MM.stopAll();
						// Boss and goal fights use music slot 2, others slot 1.
						int mData1 = app.getMData(own.floor, own.curx, own.cury, 1);
						if (mData1 != 4 && mData1 != 10) {
							own.playBGM(1, true);
						} else {
							own.playBGM(2, true);
						}
						own.aframe = 0;
						own.fwindow = true;
						mode = 1;
					}
					break;
				}
			}
		}

		/**
		 * Draws battle overlays for the current sub-mode. It also does the texture work that needs
		 * GL: freeing a regular enemy's texture, loading the summon art, and swapping to the
		 * transformed enemy's art.
		 */
		public void paint(GL10 gl) {
			int sel;
			int color = 0;

			if (fDeleteTexM) {
				fDeleteTexM = false;
				own.texM.delete(gl);
				own.texM = null;
			}

			// The enemy panel shows once the enemy is chosen and still present.
			if (this.mode > 1) {
				if (own.enemy != null) {
					own.paintE(gl);
				}
			}
			switch (mode) {
			case 2:
				paintIcon();
				break;

			case 3:
				own.sp[2].draw(gl, 4);
				break;

			case 6:
				own.sp[2].draw(gl, 4);
				if (dframe % 2 == 0)
				own.Fill(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, 0x00ff00);
				break;

			case 10:
				paintIcon();
				break;

			// The enemy skill effect matches its type, with a half-alpha tint over the 3D view.
			// The texture and colour choices follow paintMonEffect for the shared types.
			case 40:
				if ( own.enemy.ID != -1 ) {
					sel = own.eData.data[ own.enemy.ID ].param[7] & 0xff;
				} else {
					sel = own.eData.data[ itemID ].param[7] & 0xff;
				}
				int red = 0;
				int green = 0x7f;
				int blue = 0xff;

				// effect texture and tint colour depend on the effect type
				switch (sel) {
				case 0x01:
					own.sp[2].tex = own.imgEffect[2];
					green = 0xff;
					blue = 0;
					break;
				case 0x02:
					own.sp[2].tex = own.imgEffect[4];
					red = 0xff;
					blue = 0x7f;
					break;
				case 0x03:
					own.sp[2].tex = own.imgEffect[4];
					red = 0x7f;
					break;
				case 0x05:
					own.sp[2].tex = own.imgEffect[5];
					red = 0xff;
					green = 0;
					break;
				case 0x08: case 0x0c:
					own.sp[2].tex = own.imgEffect[5];
					blue = 0x40;
					break;
				case 0x09:
					own.sp[2].tex = own.imgEffect[6];
					red = 0xff;
					break;
				case 0x0b:
					own.sp[2].tex = own.imgEffect[4];
					red = 0x7f;
					green = 0;
					blue = 0x40;
					break;
				default:
					own.sp[2].tex = own.imgEffect[8];
					red = 0xff;
					green = 0;
					blue = 0;
					break;
				}

				// Alpha 0x7f with the chosen red, green and blue.
				color = 0x7f000000 | red << 16 | green << 8 | blue;
				own.Fill(0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH, color );
				own.sp[2].draw(gl, 4);

				if (own.aframe % 2 == 0) {
					own.sp[2].nextFrame();
				}
			break;

			case 30:
				// With the GID[3] capture bonus, a different sheet and a blue tint are used.
				if (app.GID[3] != 0) {
					own.sp[2].tex = own.imgEffect[11];
					own.Fill(0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH, 0x3f007fff);
				} else {
					own.sp[2].tex = own.imgEffect[5];
					own.Fill(0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH, 0x3fffffff);
				}
				own.sp[2].draw(gl, 4);
				own.sp[2].nextFrame();
				break;

			case 21:
				own.paintMonEffect( own.eData.data[itemID].param[7] );
				break;

			case 210:
				own.setMontex(itemID);
				mode = 21;
				break;
			case 500:
				own.sp[2].draw(gl, 4);
				break;

			// Replaces the old texture with mon70 for the transformed enemy, then returns to the
			// command menu.
			case 900:
				own.texM.delete(gl);
				own.texM = owner.loadTexture2(R.drawable.mon70, 128, 128);
				mode = 2;
				break;
			}
		}

		void paintIcon() {}
	}

	// treasure box
	class funcMode10 extends SubFunc {
		/**
		 * Treasure box on tile 5 with state 0: asks to open it, animates the lid through layer 3,
		 * shows the item id from layer 2 rising, adds it to the inventory, and backs out of the
		 * cell either way.
		 */
		public funcMode10(Viewer _own) {
			super(_own);
		}

		public void func() {
			switch (mode) {
			// Mode 2 is never set here, so the branches run 0, 1, 3, 6, 4, 5, or 0, 1, 4, 5 after
			// cancel.
			case 0:
				String str = app.main.mRes.getString(R.string.do_you_open_box);
				own.owner.createDialog(str, "OK", "CANCEL");
				own.fwindow = true;
				mode = 1;
				break;

			case 1:
				if (own.owner.dialogButtonState == 0) { // OK or YES
					own.owner.closeDialog();
					own.aframe = 0;
					mode = 3;

				} else if (own.owner.dialogButtonState == 1) { // CANCEL or NO
					own.owner.closeDialog();
					own.fwindow = true;

					str = app.main.mRes.getString(R.string.dont_open_box);
					own.owner.createDialog(str, "OK", null);
					mode = 4;
				}
				break;

			case 3:
				// The first three ticks show the half-open frame (state 2). Once aframe reaches 6,
				// state 1 (opened) is stored, so walking there gives no event again.
				if (own.aframe++ < 3) {
					app.setMData(own.floor, own.curx, own.cury, 3, 2);
				} else if (own.aframe == 6) {
					own.playSE(8);
					app.setMData(own.floor, own.curx, own.cury, 3, 1);
					own.aframe = 0;
					mode = 6;
				}
				break;

			case 4:
				if (own.owner.dialogButtonState == 0) { // OK or YES
					own.owner.closeDialog();
					own.fwindow = false;

					own.aframe = 0;
					mode = 5;
				}
				break;

			case 5:
				own.calcPos[own.fdir].func( 20, true);
				own.aframe++;
				if (own.aframe == 2) {
					own.calcCur[own.fdir].func(true);

					own.setMode(1);
				}
				break;

			case 6:
				// The item rises 5 pixels per tick in paint. After ten ticks the message shows.
				if (own.aframe++ == 10) {
					own.aframe = 10;
					own.fwindow = true;


					int itemID = app.getMData(own.floor, own.curx, own.cury, 2);
					String get = app.main.mRes.getString(R.string.get);
					String itemName = app.idata.data[itemID].name;
					String msg = new String(itemName + get);
					own.owner.createDialog(msg, "OK", null);
					mode = 4;

					// add the item to the inventory, at most 99
					app.adata[itemID]++;
					// Inventory counts stop at 99.
					if (app.adata[itemID] > 99) {
						app.adata[itemID] = 99;
					}
				}
				break;
			}
		}

		public void paint(GL10 gl) {
			int iID;

			switch (mode) {
			case 6:
					iID = app.getMData(own.floor, own.curx, own.cury, 2);
					// Drawn from the item sheet at 64×64, moving up as aframe grows.
					own.DrImg(app.idata.imgItems[iID], DEFAULT_SCREEN_WIDTH / 2 - 32, DEFAULT_SCREEN_WIDTH / 10 * 3 - ( own.aframe * 5), 64, 64);
				break;
			}
		}
	}

	/**
	 * Exit cell (start cell or cleared goal). Play mode asks to leave and ends the session on OK.
	 * In the editor the goal cell or fExtra offers a name-and-upload path: name menu, confirm, two
	 * POSTs via sendMapData, and a result message. Cancel or error backs the player out of the
	 * cell.
	 */
	class funcMode11 extends SubFunc {
		public funcMode11(Viewer _own) {
			super(_own);
		}

		public void func() {
			switch (mode) {
			case 0:
				if (own.fGame) {
					String msg = app.main.mRes.getString(R.string.get_out);
					own.owner.createDialog(msg, "OK", "CANCEL");
				} else {
					if ( (app.getMData(own.floor, own.curx, own.cury, 1) == 10) || (own.fExtra) ) {
						String msg = app.main.mRes.getString(R.string.are_you_show);
					    own.owner.createDialog(msg, "OK", "CANCEL");
					} else {
						String msg = app.main.mRes.getString(R.string.get_out);
					    own.owner.createDialog(msg, "OK", "CANCEL");
					}
				}

				own.fwindow = true;
				mode = 1;
				break;

			case 1:
				// -1 means no button pressed yet. Both buttons are handled below after the dialog
				// closes.
				if (own.owner.dialogButtonState == -1) { // no button pressed yet
					break;
				}

				own.owner.closeDialog();
				own.playSE(7);

				if (own.fGame) {
					if (own.owner.dialogButtonState == 0) { // OK or YES
						app.main.startEffect(1, 1);
						mode = 3;
					} else {
						own.aframe = 0;
						mode = 4;
					}

				} else {
					if (own.owner.dialogButtonState == 0) { // OK or YES
						if ( (app.getMData(own.floor, own.curx, own.cury, 1) == 10) || (own.fExtra) ) {
							own.fwindow = true;
							String str = app.main.mRes.getString(R.string.set_name);
						    own.owner.createDialog(str, "OK", null);
							mode = 5;
						} else {
							app.main.startEffect(1, 1);
							mode = 3;
						}
					} else {
						own.aframe = 0;
						mode = 4;
					}
				}
				break;

			case 3:
				if (app.main.fEffect_End) {
					app.showInterstitialAd(() -> own.fEndThread = true);
				}
				break;

			// Backs out of the exit cell: two 20-unit slides cancel the 40 walked in, then the
			// cursor steps back.
			case 4:
				// step back from the exit
				own.calcPos[own.fdir].func( 20, true);

				own.aframe++;
				if (own.aframe == 2) {
					own.calcCur[own.fdir].func(true);
					own.setMode(1);
				}
				break;

			case 5:
				if (own.owner.dialogButtonState == 0) { // OK or YES
					own.owner.closeDialog();
					own.fwindow = false;
					// Menu 300 is the name entry. menuStatus 1 confirms it and -1 cancels.
					app.initMenu( 300 );
					mode = 6;
				}
				break;

			case 6:
				if (app.menuStatus == -1) {
					app.deleteMenu();
					own.aframe = 0;
					mode = 4;
				} else if (app.menuStatus == 1) {
					own.fwindow = true;

					String str = app.main.mRes.getString(R.string.send_data);
				    own.owner.createDialog(str, "OK", "CANCEL");
					mode = 7;
				}
				break;

			case 7:
				if (own.owner.dialogButtonState == 0) {
					own.owner.closeDialog();

					// A missing UID is created first. If that fails, the upload is abandoned with
					// an error.
					if ( (app.UID == null) && (app.createUID() == null) ) {
						String msg = "UID error!";
						own.owner.createDialog(msg, "OK", null);
						mode = 11;
						return;
					}

					// Sends the map first. Sub-mode 8 waits for it before sending the player data.
					own.sendMapData(0);
					mode = 8;

				} else if (own.owner.dialogButtonState == 1) {
					own.owner.closeDialog();
					own.aframe = 0;
					mode = 4;
				}
				break;

			case 8:
				// The player-data upload starts only after the map upload reports complete. An
				// error at either step goes to sub-mode 11.
				if (own.httpUtil.isComplete) {
					own.sendMapData(1);
					mode = 9;
				} else if (own.httpUtil.error != null) {
					String str = app.main.mRes.getString(R.string.send_error_comment);
					own.owner.createDialog(str, "OK", null);
					mode = 11;
				}
				break;

			case 9:
				if (own.httpUtil.isComplete) {
					String str = app.main.mRes.getString(R.string.send_complete);
					own.owner.createDialog(str, "OK", null);
					mode = 10;
				} else if (own.httpUtil.error != null) {
					String str = app.main.mRes.getString(R.string.send_error_comment);
					own.owner.createDialog(str, "OK", null);
					mode = 11;
				}
				break;

			case 10:
				if (own.owner.dialogButtonState == 0) {
					own.owner.closeDialog();
					own.fwindow = false;
					own.owner.startEffect(1, 1);
					mode = 3;
				}
				break;

			case 11:
				if (own.owner.dialogButtonState == 0) {
					own.owner.closeDialog();
					own.fwindow = false;
					own.aframe = 0;
					mode = 4;
				}
				break;
			}
		}

		/**
		 * Nothing to overlay for the exit dialogs.
		 */
		public void paint(GL10 gl) {}
	}

}
