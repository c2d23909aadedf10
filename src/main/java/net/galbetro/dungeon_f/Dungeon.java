package net.galbetro.dungeon_f;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import net.galbetro.mylib.Utility;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.textCanvas;

//=====================================================================
//	The launcher activity. It holds the game data that every scene and view controller reads
//	through Dungeon.app, and the two save file kinds:
//
//	player file (2048 bytes): pdata.bin, d_pdataN.bin, exN_pdata.bin, up_pdata.bin
//		0		byte	1 = valid save, 0 = none (only pdata.bin's first byte is tested)
//		4		int[49]	pdata
//		200		int[150]	adata
//		800		int[8]	GID
//		832		int[71]	elist
//		1116	int[20]	trap_list
//		1196	int[20]	wall_list
//		1276	int[150]	GradeUp
//		1876	short + char[40]	dname (length -1 = none)
//	map file (20480 bytes): mapN.bin, emapN.bin, d_mdataN.bin, exN_mdata.bin, up_mdata.bin
//		0		byte[5][4][400]	map layers (floor, layer, x + y*20), 0xFF = -1
//		8000	byte[5][400]	mdata2
//		10000	short[5][5][7]	balls
//		10350	short[5][5][3]	switches
//		10500	short[5][3]		bosses
//		10530	short[5][10][3]	warp
//		10830	short[4]		startPos
//		10838	short[5][5]		texIndex
//		10888	short			wallID
//		10896	30 x (short + char[80])	texts (length -1 = none)
//	All numbers are big-endian.
//=====================================================================

public class Dungeon extends Activity
{
	public static Dungeon app;
	public static AdView adView;
	public static MyBilling myBilling;
	public static String tappid, rewardid;
	/** Debug switch that unlocks everything in SelChara. */
	public static boolean AllFlagON = false;

	public Main main;
	public FrameLayout layout_main;
	public Handler handler;
	public IDataList idata;
	public EDataList edata;
	public mTexture imgWindow, imgWindow2;

	// view controller protocol
	public int menuStatus;
	public int menuType;
	public SubView mSubView;
	public ArrayList<SubView> subViewList;
	public tableVC reloadView;
	public purchaseItem purchase;

	// player data
	public int[] pdata = new int[49];
	public int[] adata = new int[150];
	public int[] GID = new int[8];
	public int[] elist = new int[71];
	public int[] dl_pdata = new int[49];
	public int[] dl_elist = new int[71];
	public int[] trap_list = new int[20];
	public int[] wall_list = new int[20];
	public int[] GradeUp = new int[150];
	public String UID, dname;
	/** The full version is bought (GID[7] > 0). */
	public boolean fBuy;

	// map data: 5 floors of 20x20 cells
	private int[][][] mdata = new int[5][4][400];
	public int[][] mdata2 = new int[5][400];
	public int[][][] balls = new int[5][5][7];
	public int[][][] switches = new int[5][5][3];
	public int[][] bosses = new int[5][3];
	public int[][][] warp = new int[5][10][3];
	public int[] startPos = new int[4];
	public int[][] texIndex = new int[5][5];
	public String[] texts = new String[30];
	public int wallID, mapID, gparam0;

	private InterstitialAd interstitialAd;
	private volatile boolean fShowAd;

	static final int PFILE_SIZE = 2048;
	static final int MFILE_SIZE = 20480;
	static final int P_PDATA = 4, P_ADATA = 200, P_GID = 800, P_ELIST = 832, P_TRAP = 1116,
			P_WALL = 1196, P_GRADE = 1276, P_DNAME = 1876, DNAME_LEN = 40;
	static final int M_DUG = 8000, M_BALL = 10000, M_WALLID = 10888, M_TEXT = 10896, TEXT_LEN = 80;

	/**
	 * Wall model (the CheckDir index) for each set of dug neighbours: bit 0 is y+1, bit 1 x-1,
	 * bit 2 y-1 and bit 3 x+1, the steps of directions 0 to 3. A cell with no dug neighbour gets
	 * 14 like an open crossing, since no model closes all four sides.
	 */
	static final int[] WALL_MODEL = {14, 4, 5, 1, 6, 8, 2, 11, 7, 0, 9, 10, 3, 13, 12, 14};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		app = this;
		handler = new Handler(Looper.getMainLooper());
		setContentView(R.layout.main);
		main = (Main)findViewById(R.id.Main);
		layout_main = (FrameLayout)findViewById(R.id.FrameLayout_main);
		adView = (AdView)findViewById(R.id.adView);
		textCanvas tc = (textCanvas)findViewById(R.id.textCanvas);
		tc.owner = main;
		main.tCanvas = tc;

		subViewList = new ArrayList<SubView>();
		mSubView = null;
		menuStatus = 0;

		// Item and enemy tables read their strings through main.mRes.
		idata = new IDataList();
		edata = new EDataList(this);

		// The purchases (GID) are kept even in a save that a new game has reset.
		byte[] buf = getGameBinary("pdata.bin");
		if(buf != null && buf.length == PFILE_SIZE){
			readInts(ByteBuffer.wrap(buf), P_GID, GID);
		}
		fBuy = GID[7] > 0;

		myBilling = new MyBilling(this);

		MobileAds.initialize(this, status -> {});
		adView.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void onPause()
	{
		super.onPause();
		main.onPause();
		main.MM.pauseAll();
		adView.pause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		main.onResume();
		main.MM.resumeAll();
		adView.resume();
		// A list left for another activity (the ad screen) shows the counts changed there.
		if(reloadView != null){
			reloadView.reload();
			reloadView = null;
		}
	}

	@Override
	public void onDestroy()
	{
		main.MM.end();
		adView.destroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		// A hidden overlay (the power-up effect hides them) is not on screen. The level-up screen
		// stays until its OK removes it.
		if(mSubView != null && mSubView.myView != null && mSubView.myView.isShown()){
			if(!(mSubView instanceof levelupVC)) mSubView.eventBack();
		}else{
			main.backKey();
		}
	}

	//---------------------------------------------------------------------
	//	menus
	//---------------------------------------------------------------------
	/**
	 * Opens the menu of the given type. False only when the item list (type 4) is empty; that
	 * list is then closed again.
	 */
	public boolean initMenu(int type)
	{
		menuType = type;
		menuStatus = 0;
		menuVC menu = new menuVC();
		if(type == 4 && menu.table.dataList.isEmpty()){
			deleteMenu();
			return false;
		}
		return true;
	}

	/**
	 * Removes every overlay. menuStatus is left for the scene to read.
	 */
	public void deleteMenu()
	{
		for(int i=0;i<subViewList.size();i++){
			layout_main.removeView(subViewList.get(i).myView);
		}
		subViewList.clear();
		mSubView = null;
	}

	//---------------------------------------------------------------------
	//	files
	//---------------------------------------------------------------------
	/** The whole app-private file, or null when it is missing. */
	public byte[] getGameBinary(String name)
	{
		try {
			return readAll(openFileInput(name));
		} catch (Exception e) {
			return null;
		}
	}

	public void setGameBinary(String name, byte[] data, int size)
	{
		try {
			FileOutputStream out = openFileOutput(name, Context.MODE_PRIVATE);
			out.write(data, 0, size);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public byte[] getResBinary(int id)
	{
		try {
			return readAll(getResources().openRawResource(id));
		} catch (Exception e) {
			return null;
		}
	}

	static byte[] readAll(InputStream in) throws java.io.IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while((n = in.read(b)) > 0) out.write(b, 0, n);
		in.close();
		return out.toByteArray();
	}

	/**
	 * The file of a save slot: -1 and 0 the player, 1-3 the editor, 4-7 the story dungeons, 8-13
	 * the downloads and 14-23 the extra dungeons (pairs of player file and map), 100 and 200 the
	 * upload. Any other slot has none.
	 */
	static String slotFile(int slot)
	{
		if(slot == -1 || slot == 0) return "pdata.bin";
		if(slot >= 1 && slot <= 3) return "emap" + slot + ".bin";
		if(slot >= 4 && slot <= 7) return "map" + (slot - 3) + ".bin";
		if(slot >= 8 && slot <= 13) return (slot % 2 == 0 ? "d_pdata" : "d_mdata") + ((slot - 8) / 2 + 1) + ".bin";
		if(slot >= 14 && slot <= 23) return "ex" + ((slot - 14) / 2) + (slot % 2 == 0 ? "_pdata.bin" : "_mdata.bin");
		if(slot == 100) return "up_pdata.bin";
		if(slot == 200) return "up_mdata.bin";
		return null;
	}

	/** Slots whose file is a player file; the others hold a map. */
	static boolean isPlayerSlot(int slot)
	{
		return slot <= 0 || slot == 100 || (slot >= 8 && slot <= 23 && slot % 2 == 0);
	}

	/**
	 * Saves the slot. -1 marks the player save as empty but keeps the purchases in it. The
	 * player files of downloaded and extra dungeons are only read.
	 */
	public boolean saveGameData(int slot)
	{
		String name = slotFile(slot);
		if(name == null || (isPlayerSlot(slot) && slot > 0 && slot != 100)) return false;
		ByteBuffer bb = ByteBuffer.allocate(isPlayerSlot(slot) ? PFILE_SIZE : MFILE_SIZE);
		if(isPlayerSlot(slot)){
			fBuy = GID[7] > 0;
			bb.put(0, (byte)(slot == -1 ? 0 : 1));
			writeInts(bb, P_PDATA, pdata);
			writeInts(bb, P_ADATA, adata);
			writeInts(bb, P_GID, GID);
			writeInts(bb, P_ELIST, elist);
			writeInts(bb, P_TRAP, trap_list);
			writeInts(bb, P_WALL, wall_list);
			writeInts(bb, P_GRADE, GradeUp);
			writeString(bb, P_DNAME, dname, DNAME_LEN);
		}else{
			for(int f=0;f<5;f++){
				for(int l=0;l<4;l++){
					for(int i=0;i<400;i++) bb.put((f*4 + l)*400 + i, (byte)mdata[f][l][i]);
				}
				for(int i=0;i<400;i++) bb.put(M_DUG + f*400 + i, (byte)mdata2[f][i]);
			}
			bb.position(M_BALL);
			for(int f=0;f<5;f++) for(int i=0;i<5;i++) for(int j=0;j<7;j++) bb.putShort((short)balls[f][i][j]);
			for(int f=0;f<5;f++) for(int i=0;i<5;i++) for(int j=0;j<3;j++) bb.putShort((short)switches[f][i][j]);
			for(int f=0;f<5;f++) for(int i=0;i<3;i++) bb.putShort((short)bosses[f][i]);
			for(int f=0;f<5;f++) for(int i=0;i<10;i++) for(int j=0;j<3;j++) bb.putShort((short)warp[f][i][j]);
			for(int i=0;i<4;i++) bb.putShort((short)startPos[i]);
			for(int f=0;f<5;f++) for(int i=0;i<5;i++) bb.putShort((short)texIndex[f][i]);
			bb.putShort((short)wallID);
			for(int i=0;i<30;i++) writeString(bb, M_TEXT + i*(2 + TEXT_LEN*2), texts[i], TEXT_LEN);
		}
		try {
			FileOutputStream out = openFileOutput(name, Context.MODE_PRIVATE);
			out.write(bb.array());
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Loads the slot. The player file of a downloaded or extra dungeon fills dl_pdata and
	 * dl_elist (its maker); slot 0 fills the player.
	 */
	public boolean loadGameData(int slot)
	{
		String name = slotFile(slot);
		if(name == null || slot == -1) return false;
		byte[] buf = getGameBinary(name);
		if(buf == null || buf.length != (isPlayerSlot(slot) ? PFILE_SIZE : MFILE_SIZE)) return false;
		ByteBuffer bb = ByteBuffer.wrap(buf);
		if(slot == 0){
			readInts(bb, P_PDATA, pdata);
			readInts(bb, P_ADATA, adata);
			readInts(bb, P_GID, GID);
			readInts(bb, P_ELIST, elist);
			readInts(bb, P_TRAP, trap_list);
			readInts(bb, P_WALL, wall_list);
			readInts(bb, P_GRADE, GradeUp);
			dname = readString(bb, P_DNAME);
			fBuy = GID[7] > 0;
		}else if(isPlayerSlot(slot)){
			readInts(bb, P_PDATA, dl_pdata);
			readInts(bb, P_ELIST, dl_elist);
		}else{
			for(int f=0;f<5;f++){
				for(int l=0;l<4;l++){
					for(int i=0;i<400;i++){
						int v = bb.get((f*4 + l)*400 + i) & 0xff;
						mdata[f][l][i] = (v == 0xff) ? -1 : v;
					}
				}
				for(int i=0;i<400;i++) mdata2[f][i] = bb.get(M_DUG + f*400 + i);
			}
			bb.position(M_BALL);
			for(int f=0;f<5;f++) for(int i=0;i<5;i++) for(int j=0;j<7;j++) balls[f][i][j] = bb.getShort();
			for(int f=0;f<5;f++) for(int i=0;i<5;i++) for(int j=0;j<3;j++) switches[f][i][j] = bb.getShort();
			for(int f=0;f<5;f++) for(int i=0;i<3;i++) bosses[f][i] = bb.getShort();
			for(int f=0;f<5;f++) for(int i=0;i<10;i++) for(int j=0;j<3;j++) warp[f][i][j] = bb.getShort();
			for(int i=0;i<4;i++) startPos[i] = bb.getShort();
			for(int f=0;f<5;f++) for(int i=0;i<5;i++) texIndex[f][i] = bb.getShort();
			wallID = bb.getShort();
			for(int i=0;i<30;i++) texts[i] = readString(bb, M_TEXT + i*(2 + TEXT_LEN*2));
		}
		return true;
	}

	/** Reached only from the editor's unused menu: saves the player. */
	public boolean saveData()
	{
		return saveGameData(0);
	}

	static void writeInts(ByteBuffer bb, int pos, int[] a)
	{
		for(int i=0;i<a.length;i++) bb.putInt(pos + i*4, a[i]);
	}

	static void readInts(ByteBuffer bb, int pos, int[] a)
	{
		for(int i=0;i<a.length;i++) a[i] = bb.getInt(pos + i*4);
	}

	static void writeString(ByteBuffer bb, int pos, String s, int max)
	{
		if(s == null){
			bb.putShort(pos, (short)-1);
			return;
		}
		int n = Math.min(s.length(), max);
		bb.putShort(pos, (short)n);
		for(int i=0;i<n;i++) bb.putChar(pos + 2 + i*2, s.charAt(i));
	}

	static String readString(ByteBuffer bb, int pos)
	{
		int n = bb.getShort(pos);
		if(n < 0) return null;
		char[] c = new char[n];
		for(int i=0;i<n;i++) c[i] = bb.getChar(pos + 2 + i*2);
		return new String(c);
	}

	/** The dungeon name kept in a player file. */
	public String getDName(String fileName)
	{
		byte[] buf = getGameBinary(fileName);
		if(buf == null || buf.length != PFILE_SIZE) return null;
		return readString(ByteBuffer.wrap(buf), P_DNAME);
	}

	/** The wall type kept in the map file of a slot, 0 when there is none. */
	public int getTexID(int slot)
	{
		byte[] buf = getGameBinary(slotFile(slot));
		if(buf == null || buf.length != MFILE_SIZE) return 0;
		return ByteBuffer.wrap(buf).getShort(M_WALLID);
	}

	//---------------------------------------------------------------------
	//	game data
	//---------------------------------------------------------------------
	/**
	 * A new player: level 1 with the first weapon (30) and armour (50), no accessory, one floor
	 * for the editor, and the editor objects and wall that no dungeon hands out. SelChara sets the
	 * stats afterwards. The purchases (GID) stay.
	 */
	public void initGameData()
	{
		for(int i=0;i<pdata.length;i++) pdata[i] = 0;
		pdata[0] = pdata[2] = 20;		// HP
		pdata[1] = pdata[3] = 10;		// MP
		pdata[4] = 20;
		pdata[5] = 18;
		pdata[6] = 10;
		pdata[7] = 300;					// money
		pdata[8] = 1;					// floors the editor may use
		pdata[11] = 1;					// level
		pdata[12] = 30;
		pdata[13] = 50;
		pdata[14] = -1;
		for(int i=0;i<150;i++){ adata[i] = 0; GradeUp[i] = 0; }
		for(int i=0;i<71;i++) elist[i] = 0;
		for(int i=0;i<20;i++){ trap_list[i] = 0; wall_list[i] = 0; }
		int[] traps = {0, 1, 4, 5, 6, 7, 10, 12, 13};
		for(int i=0;i<traps.length;i++) trap_list[traps[i]] = 1;
		wall_list[0] = 1;
	}

	/** An empty map: nothing dug, no objects. */
	public void initMapData()
	{
		for(int f=0;f<5;f++){
			for(int l=0;l<4;l++) for(int i=0;i<400;i++) mdata[f][l][i] = -1;
			for(int i=0;i<400;i++) mdata2[f][i] = 0;
			for(int i=0;i<5;i++){
				for(int j=0;j<7;j++) balls[f][i][j] = -1;
				for(int j=0;j<3;j++) switches[f][i][j] = -1;
				texIndex[f][i] = -1;
			}
			for(int i=0;i<3;i++) bosses[f][i] = -1;
			for(int i=0;i<10;i++) for(int j=0;j<3;j++) warp[f][i][j] = -1;
		}
		for(int i=0;i<4;i++) startPos[i] = -1;
		for(int i=0;i<30;i++) texts[i] = null;
	}

	/**
	 * Resets what a play changes: the seen cells, layer 3 (chests, bosses, goal) and the switches.
	 */
	public void initMapFlg()
	{
		for(int f=0;f<5;f++){
			for(int i=0;i<400;i++){
				mdata2[f][i] &= 1;
				mdata[f][3][i] = 0;
			}
			for(int i=0;i<5;i++){
				if(switches[f][i][0] != -1) switches[f][i][0] = 0;
			}
		}
	}

	/**
	 * Layer 0 of the floor from the dug cells: -1 for solid ground, else the wall model that
	 * opens towards the dug neighbours.
	 */
	public void convertMapData(int floor)
	{
		for(int y=0;y<20;y++){
			for(int x=0;x<20;x++){
				if((mdata2[floor][x + y*20] & 1) == 0){
					mdata[floor][0][x + y*20] = -1;
					continue;
				}
				int m = 0;
				if(y < 19 && (mdata2[floor][x + (y+1)*20] & 1) != 0) m |= 1;
				if(x > 0 && (mdata2[floor][x-1 + y*20] & 1) != 0) m |= 2;
				if(y > 0 && (mdata2[floor][x + (y-1)*20] & 1) != 0) m |= 4;
				if(x < 19 && (mdata2[floor][x+1 + y*20] & 1) != 0) m |= 8;
				mdata[floor][0][x + y*20] = WALL_MODEL[m];
			}
		}
	}

	/** Layer 0 wall model, 1 object code, 2 object slot or direction, 3 object state. */
	public int getMData(int floor, int x, int y, int layer)
	{
		if(floor < 0 || floor > 4 || x < 0 || x > 19 || y < 0 || y > 19) return -1;
		return mdata[floor][layer][x + y*20];
	}

	public void setMData(int floor, int x, int y, int layer, int v)
	{
		if(floor < 0 || floor > 4 || x < 0 || x > 19 || y < 0 || y > 19) return;
		mdata[floor][layer][x + y*20] = v;
	}

	/** Experience needed for a level; none past level 99. */
	public int calcLevelEXP(int level)
	{
		if(level > 99) return Integer.MAX_VALUE;
		return 5*(level-1)*(level-1)*level;
	}

	/** Portrait of the player (true) or of the maker of the dungeon being played (false). */
	public mTexture loadPlayerTex(boolean self)
	{
		int sex = self ? pdata[10] : dl_pdata[10];
		int id;
		if(self) id = (sex == 0) ? R.drawable.m1 : R.drawable.f2;
		else id = (sex == 0) ? R.drawable.m3 : R.drawable.f3;
		return main.loadTexture(main.loadImage(id));
	}

	public String createUID()
	{
		UID = Utility.getUID(this);
		return UID;
	}

	//---------------------------------------------------------------------
	//	interstitial ad (none with the full version)
	//---------------------------------------------------------------------
	/** Calls onDone once, after the ad has loaded or failed. */
	public void loadInterstitialAd(final Runnable onDone)
	{
		if(GID[7] > 0){
			onDone.run();
			return;
		}
		handler.post(() -> InterstitialAd.load(this, getString(R.string.interstatial_id),
				new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd ad) {
				interstitialAd = ad;
				onDone.run();
			}
			@Override
			public void onAdFailedToLoad(LoadAdError error) {
				interstitialAd = null;
				onDone.run();
			}
		}));
	}

	/**
	 * Shows the loaded ad and calls onDone once it is closed, or at once when there is no ad. The
	 * scenes call this every frame until onDone has run, so calls while the ad shows are ignored.
	 */
	public void showInterstitialAd(final Runnable onDone)
	{
		if(fShowAd) return;
		final InterstitialAd ad = interstitialAd;
		if(ad == null || GID[7] > 0){
			onDone.run();
			return;
		}
		interstitialAd = null;
		fShowAd = true;
		ad.setFullScreenContentCallback(new FullScreenContentCallback() {
			@Override
			public void onAdDismissedFullScreenContent() {
				onDone.run();
				fShowAd = false;
			}
			@Override
			public void onAdFailedToShowFullScreenContent(AdError error) {
				onDone.run();
				fShowAd = false;
			}
		});
		handler.post(() -> ad.show(this));
	}
}
