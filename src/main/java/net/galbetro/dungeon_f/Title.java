/*
 * Runs the title screen: a flashing background, a logo that slides up, and Start, Continue and
 * Help buttons. main is a gMode state machine. It first sets the ad view's visibility on the UI
 * thread, then waits for a touch, animates the logo, and reacts to buttons, a confirmation dialog
 * or the help menu. paint draws according to the same gMode and theight. Once the closing effect
 * ends, fEndThread is set, and EndFunc turns nowCor into a return code: it loads saved data for
 * Continue, or resets game files through initialize.
 */
package net.galbetro.dungeon_f;

import javax.microedition.khronos.opengles.GL10;

import android.view.View;

import net.galbetro.mylib.CButton;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;

public class Title extends Scene {
	mTexture imgMenu,imgCopy,imgTitle0,imgTitle1,imgTitle2;
	CButton buttonStart,buttonContinue,buttonHelp;
	boolean fiPad=false;
	boolean fEND=false;
	/**
	 * Choice read by EndFunc: 0 (the field default) for a new game, 1 for Continue.
	 */
	int nowCor;
	/**
	 * Y position of the logo image, which slides from 70 up to 30.
	 */
	int theight;
	int cframe;
	int nowSE;

	/**
	 * Builds the three buttons from imgMenu frames 0 to 2, stacked 50 pixels apart from screen
	 * center downward. It starts in gMode -1, so paint draws nothing until main has run once.
	 */
	public Title(myGLView o) {
		super(o);
		init3D();

		buttonStart = new CButton(imgMenu, fiPad ? 100 : 120, fiPad ? 25 : 28,
				1, 4);
		buttonContinue = new CButton(imgMenu, fiPad ? 100 : 120, fiPad ? 25
				: 28, 1, 4);
		buttonHelp = new CButton(imgMenu, fiPad ? 100 : 120, fiPad ? 25 : 28, 1,
				4);
		buttonStart.setFrames(0, 0);
		buttonContinue.setFrames(1, 1);
		buttonHelp.setFrames(2, 2);
		buttonStart.setPosition(DEFAULT_SCREEN_WIDTH / 2, DEFAULT_SCREEN_HEIGHT / 2);
		buttonContinue.setPosition(DEFAULT_SCREEN_WIDTH / 2, DEFAULT_SCREEN_HEIGHT / 2 + 50);
		buttonHelp.setPosition(DEFAULT_SCREEN_WIDTH / 2, DEFAULT_SCREEN_HEIGHT / 2 + 100);

		theight = 70;
		cframe = 0;

		owner.endEffect();
		owner.dofset_y += 50;
		initSound();
		gMode=-1;
	}

	/**
	 * On a repeat call from resume3D, only the new texID is copied into the existing objects. This
	 * way the CButtons built from imgMenu keep a valid texture.
	 */
	public boolean init3D() {
		mTexture tm = owner.loadTexture2(
				owner.loadImage(R.drawable.title0), 240, 240);
		if (imgTitle0 == null){
			imgTitle0 = tm;
		}else{
			imgTitle0.texID=tm.texID;
		}
		tm = owner.loadTexture2(
				owner.loadImage(R.drawable.title1), 240, 240);
		if (imgTitle1 == null){
			imgTitle1 = tm;
		}else{
			imgTitle1.texID=tm.texID;
		}
		tm = owner.loadTexture2(
				owner.loadImage(R.drawable.title2), 218, 87);
		if (imgTitle2 == null){
			imgTitle2 = tm;
		}else{
			imgTitle2.texID=tm.texID;
		}
		tm = owner.loadTexture2(
				owner.loadImage(R.drawable.menut), 257, 60);
		if (imgMenu == null){
			imgMenu = tm;
		}else{
			imgMenu.texID=tm.texID;
		}
		tm = owner.loadTexture(
				owner.loadImage(R.drawable.copy));
		if (imgCopy == null){
			imgCopy = tm;
		}else{
			imgCopy.texID=tm.texID;
		}
		return true;
	}

	public void resume3D() {
		init3D();
	}

	public void end3D() {
		if (imgTitle0 != null)
			imgTitle0.delete(owner.gl);
		if (imgTitle1 != null)
			imgTitle1.delete(owner.gl);
		if (imgTitle2 != null)
			imgTitle2.delete(owner.gl);
		if (imgMenu != null)
			imgMenu.delete(owner.gl);
		if (imgCopy != null)
			imgCopy.delete(owner.gl);
	}

	public void initSound(){
		owner.MM.setBGM(R.raw.title, 0);
		owner.MM.setSE(owner.app, R.raw.decide, 0);
		owner.MM.setSE(owner.app, R.raw.start, 1);
		owner.MM.playBGM(0, true);
	}

	public void main() {
		// First call only. The ad visibility change is posted to the app handler to run on the UI
		// thread, and the ad is hidden when GID[7] is positive.
		if (gMode == -1){
			if(Dungeon.adView!=null){
				Dungeon.app.handler.post(new Runnable() {
					@Override
					public void run(){
						if(Dungeon.app.GID[7]>0){
							Dungeon.adView.setVisibility(View.INVISIBLE);
						}else{
							Dungeon.adView.setVisibility(View.VISIBLE);
						}
					}
				});
			}
			gMode = 0;
			return;
		}
		switch (gMode) {
		case 0:
			if (owner.TouchID == 0)
				gMode = 1;
			break;
		case 1:
			// The logo moves up 3 per call: from 70 it reaches 28 after 14 calls, then the sound
			// plays and the buttons appear. After the help menu it restarts at 30, so a single
			// call brings it to 27.
			theight -= 3;
			if (theight < 30) {
				playSE(0);
				gMode = 2;
			}
			break;
		case 2:
			theight = 30;
			// Buttons are checked in the order Help, Continue, Start, and the first hit wins.
			if (owner.TouchID == 0) {
				if (buttonHelp.check(owner.touch_x, owner.touch_y)) {
					playSE(0);
					Dungeon.app.initMenu(202);
					gMode=20;
				} else if (buttonContinue.check(owner.touch_x, owner.touch_y)) {
					playSE(1);
					owner.startEffect(1, 1);
					nowCor = 1;
					gMode = 3;
				} else if (buttonStart.check(owner.touch_x, owner.touch_y)) {
					byte[] buf=Dungeon.app.getGameBinary("pdata.bin");
					// A missing pdata.bin or a zero first byte means there is no save, so a new
					// game starts at once without asking.
					if(buf==null || buf[0]==0){
						nowCor = 0;
						playSE(1);
						owner.startEffect(1, 1);
						gMode = 3;
					}else{
						// ask before overwriting existing save data
						String s=owner.mRes.getString(R.string.delete_save_data);
						owner.createDialog(s, "OK", "CANCEL");
						gMode = 4;
					}
				}
			}
			break;
		case 3:
			if (owner.fEffect_End) {
				fEndThread=true;
			}
			break;
		case 4:
			// -1 means the dialog is unanswered. 0 is OK and starts a new game; any other value
			// returns to the buttons.
			if (owner.dialogButtonState != -1) {
				if (owner.dialogButtonState == 0) {
					nowCor = 0;
					playSE(1);
					owner.startEffect(1, 1);
					gMode = 3;
				} else {
					gMode = 2;
				}
				owner.closeDialog();
			}
			break;
		case 20:
			// When the help menu reports status -1, it is removed and the logo step runs again.
			if(Dungeon.app.menuStatus==-1){
				Dungeon.app.deleteMenu();
				gMode=1;
			}
			break;
		}
	}

	public void paint(GL10 gl) {
		if (gMode < 0)
			return;

		owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);

		// cframe cycles through 61 values, and frames 16 and 20 show imgTitle1 as a flash.
		if (cframe++ == 60)
			cframe = 0;
		if (cframe == 16 || cframe == 20) {
			DrImg(imgTitle1, 0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
		} else
			DrImg(imgTitle0, 0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);

		DrImg(imgTitle2, (DEFAULT_SCREEN_WIDTH-218) / 2, theight);

		DrImg(imgCopy, (DEFAULT_SCREEN_WIDTH-105) / 2, DEFAULT_SCREEN_HEIGHT-30, 105,14);

		// Buttons are drawn only while waiting for input and during the closing effect.
		if (gMode == 2 || gMode == 3) {
			buttonStart.paint(gl, 0, 0);
			buttonContinue.paint(gl, 0, 0);
			buttonHelp.paint(gl, 0, 0);
		}
	}

	/**
	 * Continue without a save and the default new-game path both reset data through initialize and
	 * set gparam0 to 0, returning 2 and 1 respectively. With a save, it loads slot 0 and replaces
	 * a negative pdata[7] with 1999999999 and negative adata[0..149] entries with 99. It then
	 * returns 3 if pdata[20] is 0; otherwise it sets gparam0 to 1 and returns 6.
	 */
	public int EndFunc() {
		switch (nowCor) {
		case 1:
			byte[] buf=Dungeon.app.getGameBinary("pdata.bin");
			if(buf==null || buf[0]==0){
				initialize();
				Dungeon.app.gparam0 = 0;
				return 2;
			}
			Dungeon.app.loadGameData(0);
			if (Dungeon.app.pdata[7] < 0)
				Dungeon.app.pdata[7] = 1999999999;
			for (int i = 0; i < 150; i++) {
				if (Dungeon.app.adata[i] < 0)
					Dungeon.app.adata[i] = 99;
			}
			if(Dungeon.app.pdata[20]==0)
				return 3;
			Dungeon.app.gparam0 = 1;
			return 6;
		case 99999:
			return 8;
		}
		initialize();
		Dungeon.app.gparam0 = 0;
		return 1;
	}
	
	/**
	 * Runs the reset routines first, then writes the bundled files. Raw map0 to map3 become
	 * map1.bin to map4.bin, each 20*32*32 = 20480 bytes. Five ex pdata files of Dungeon.PFILE_SIZE
	 * bytes and five ex mdata files of 20480 bytes follow.
	 */
	void initialize(){
		Dungeon.app.saveGameData(-1);
		Dungeon.app.initGameData();
		Dungeon.app.initMapData();
		byte[] buf = Dungeon.app.getResBinary(R.raw.map0);
		Dungeon.app.setGameBinary("map1.bin", buf, 20*32*32);
		buf = Dungeon.app.getResBinary(R.raw.map1);
		Dungeon.app.setGameBinary("map2.bin", buf, 20*32*32);
		buf = Dungeon.app.getResBinary(R.raw.map2);
		Dungeon.app.setGameBinary("map3.bin", buf, 20*32*32);
		buf = Dungeon.app.getResBinary(R.raw.map3);
		Dungeon.app.setGameBinary("map4.bin", buf, 20*32*32);
		buf = Dungeon.app.getResBinary(R.raw.pdata_ex0);
		Dungeon.app.setGameBinary("ex0_pdata.bin", buf, Dungeon.PFILE_SIZE);
		buf = Dungeon.app.getResBinary(R.raw.pdata_ex1);
		Dungeon.app.setGameBinary("ex1_pdata.bin", buf, Dungeon.PFILE_SIZE);
		buf = Dungeon.app.getResBinary(R.raw.pdata_ex2);
		Dungeon.app.setGameBinary("ex2_pdata.bin", buf, Dungeon.PFILE_SIZE);
		buf = Dungeon.app.getResBinary(R.raw.pdata_ex3);
		Dungeon.app.setGameBinary("ex3_pdata.bin", buf, Dungeon.PFILE_SIZE);
		buf = Dungeon.app.getResBinary(R.raw.pdata_ex4);
		Dungeon.app.setGameBinary("ex4_pdata.bin", buf, Dungeon.PFILE_SIZE);
		buf = Dungeon.app.getResBinary(R.raw.ex0);
		Dungeon.app.setGameBinary("ex0_mdata.bin", buf, 20*32*32);
		buf = Dungeon.app.getResBinary(R.raw.ex1);
		Dungeon.app.setGameBinary("ex1_mdata.bin", buf, 20*32*32);
		buf = Dungeon.app.getResBinary(R.raw.ex2);
		Dungeon.app.setGameBinary("ex2_mdata.bin", buf, 20*32*32);
		buf = Dungeon.app.getResBinary(R.raw.ex3);
		Dungeon.app.setGameBinary("ex3_mdata.bin", buf, 20*32*32);
		buf = Dungeon.app.getResBinary(R.raw.ex4);
		Dungeon.app.setGameBinary("ex4_mdata.bin", buf, 20*32*32);
	}
}
