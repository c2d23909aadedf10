package net.galbetro.dungeon_f;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.dungeon_f.util.HttpUtil;
import net.galbetro.mylib.Camera;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.mTexture;

public class Viewer extends Scene
{
	// --------------------------------------------------------
	int aframe;
	boolean fHitBall;
	mTexture tex[] = new mTexture[3];
	mTexture texM;
	boolean fDeleteTexM = false;

	Sprite sp[] = new Sprite[4];
	/**
	 * Both arrays are indexed by fdir, one entry per facing 0..3.
	 */
	SubFunc calcCur[] = new SubFunc[4];
	SubFunc calcPos[] = new SubFunc[4];

	mTexture imgEffect[] = new mTexture[12];

	HttpUtil httpUtil = null;

	Dungeon app = Dungeon.app;
	boolean fGame;
	int floor;
	int curx;
	int cury;
	int fdir;
	Camera cam;
	MyData enemy;
	EDataList eData;
	boolean fwindow;
	boolean fExtra;

	/**
	 * Base of the per-mode step machines; mode is the current step, and a subclass overrides only
	 * the func overload it uses, the others staying no-ops.
	 */
	class SubFunc {
		public int OFF_X, OFF_Y;
		public Viewer own;
		public Dungeon app;
		public int mode;
		public int SCREEN_WIDTH;
		public int SCREEN_HEIGHT;

		public SubFunc() {}
		public SubFunc(Viewer _own) {
			own = _own;
			app = Dungeon.app;
			mode = 0;
			SCREEN_WIDTH  = DEFAULT_SCREEN_WIDTH;
			SCREEN_HEIGHT = DEFAULT_SCREEN_HEIGHT;
		}

		public void func() {}
		public void func(int d, boolean fWallChk) {} // moves the camera
		public void func(boolean flag) {} // moves the cursor

		public void paint(GL10 gl) {}
	}

	class calcPos0 extends SubFunc {
		calcPos0(Viewer _own) {
			super(_own);
		}

		/**
		 * fWallChk true lowers z by d and false raises it; calcPos2 uses the opposite sign, so
		 * facings 0 and 2 mirror each other on z.
		 */
		public void func(int d, boolean fWallChk) {
			int sub;
			sub = 1;
			if (fWallChk)
				sub = -1;

			own.cam.pos.z += sub * d;
		}
	}
	class calcPos1 extends SubFunc {
		calcPos1(Viewer _own) {
			super(_own);
		}

		/**
		 * Same rule on x: true adds d here and subtracts it in calcPos3.
		 */
		public void func(int d, boolean fWallChk) {
			int sub;
			sub = 1;
			if (!fWallChk)
				sub = -1;

			own.cam.pos.x += sub * d;
		}
	}
	class calcPos2 extends SubFunc {
		calcPos2(Viewer _own) {
			super(_own);
		}

		public void func(int d, boolean fWallChk) {
			int sub;
			sub = 1;
			if (!fWallChk)
				sub = -1;

			own.cam.pos.z += sub * d;
		}
	}
	class calcPos3 extends SubFunc {
		calcPos3(Viewer _own) {
			super(_own);
		}

		public void func(int d, boolean fWallChk) {
			int sub;
			sub = 1;
			if (fWallChk)
				sub = -1;

			own.cam.pos.x += sub * d;
		}
	}

	class calcCur0 extends SubFunc {
		calcCur0(Viewer _own) {
			super(_own);
		}

		/**
		 * flag true lowers cury here and raises it in calcCur2; calcCur1 and calcCur3 do the same
		 * on curx. These signs must match the calcPos of the same facing so camera and cursor move
		 * together.
		 */
		public void func(boolean flag) {
			int sub;
			sub = 1;
			if (flag)
				sub = -1;

			own.cury += sub;
		}
	}
	class calcCur1 extends SubFunc {
		calcCur1(Viewer _own) {
			super(_own);
		}

		public void func(boolean flag) {
			int sub;
			sub = 1;
			if (!flag)
				sub = -1;

			own.curx += sub;
		}
	}
	class calcCur2 extends SubFunc {
		calcCur2(Viewer _own) {
			super(_own);
		}

		public void func(boolean flag) {
			int sub;
			sub = 1;
			if (!flag)
				sub = -1;

			own.cury += sub;
		}
	}
	class calcCur3 extends SubFunc {
		calcCur3(Viewer _own) {
			super(_own);
		}

		public void func(boolean flag) {
			int sub;
			sub = 1;
			if (flag)
				sub = -1;

			own.curx += sub;
		}
	}

	class funcMode8 extends SubFunc {
		public int itemID;
		public int dframe;

		public void paint(GL10 gl) {
			int sel;
			int color = 0;

			// Deleting a texture needs the gl handle, so a deletion flagged elsewhere is carried
			// out here at the start of paint.
			if (fDeleteTexM) {
				fDeleteTexM = false;
				own.texM.delete(gl);
				own.texM = null;
			}

			// The enemy is painted first so the effect of the current mode draws over it.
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

			case 40:
				if ( own.enemy.ID != -1 ) {
					// Masking keeps the low 8 bits, so sel is 0..255 and the cases below match
					// unsigned values.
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

				// Alpha 0x7f gives a half-transparent tint; the default case yields 0x7fff0000 and
				// case 0x01 yields 0x7f00ff00.
				color = 0x7f000000 | red << 16 | green << 8 | blue;
				own.Fill(0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH, color );
				own.sp[2].draw(gl, 4);

				// The animation advances every second frame, half the rate of mode 30, which
				// advances on every call.
				if (own.aframe % 2 == 0) {
					own.sp[2].nextFrame();
				}
			break;

			case 30:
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

			// Loads the monster texture once, then switches to 21 so later paints only draw the
			// effect.
			case 210:
				own.setMontex(itemID);
				mode = 21;
				break;
			case 500:
				own.sp[2].draw(gl, 4);
				break;

			// After swapping the texture the step continues as mode 2.
			case 900:
				own.texM.delete(gl);
				own.texM = owner.loadTexture2(R.drawable.mon70, 128, 128);
				mode = 2;
				break;
			}
		}

		void paintIcon() {}
	}

	class funcMode9 extends SubFunc {
		public funcMode9(Viewer _own) {
			super(_own);
		}

		public void func() {
			switch (mode) {
			case 0:
				// Waits for the effect to finish, then ends the thread on the next call.
				if (app.main.fEffect_End) {
					mode = 1;
				}
				break;

			default:
				own.fEndThread = true;
				break;
			}
		}
	}

	// treasure box
	class funcMode10 extends SubFunc {
		public funcMode10(Viewer _own) {
			super(_own);
		}

		public void func() {
			switch (mode) {
			case 0:
				String str = app.main.mRes.getString(R.string.do_you_open_box);
				own.owner.createDialog(str, "OK", "CANCEL");
				own.fwindow = true;
				mode = 1;
				break;

			case 1:
				// Any other button state leaves the dialog open and polls again on the next call.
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
				// Post-increment compares the old value, so calls 1 to 3 write map value 2, calls
				// 4 and 5 do nothing, and on call 6 aframe equals 6, so sound 8 plays and value 1
				// is written.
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
				// Two calls of 20 move the camera 40 units before the cursor moves one cell and
				// mode 1 resumes; fdir must be 0..3 to index calcPos and calcCur.
				own.calcPos[own.fdir].func( 20, true);
				own.aframe++;
				if (own.aframe == 2) {
					own.calcCur[own.fdir].func(true);

					own.setMode(1);
				}
				break;

			case 6:
				// Post-increment makes this true on the 11th call, when the old value is 10; until
				// then paint lifts the item icon 5 pixels per call, 50 in all.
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
					// DEFAULT_SCREEN_WIDTH / 10 is truncated before the multiply by 3; the icon
					// starts at that height and rises aframe * 5 pixels.
					own.DrImg(app.idata.imgItems[iID], DEFAULT_SCREEN_WIDTH / 2 - 32, DEFAULT_SCREEN_WIDTH / 10 * 3 - ( own.aframe * 5), 64, 64);
				break;
			}
		}
	}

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
					// The same condition is tested again in case 1; both must agree so the answer
					// is handled as the question that was asked.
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
					app.initMenu( 300 );
					mode = 6;
				}
				break;

			case 6:
				// -1 cancels and steps back, 1 confirms; any other value keeps the menu open.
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

					// createUID is tried only when no UID is held; if it also returns null the
					// upload is skipped and mode 11 backs out.
					if ( (app.UID == null) && (app.createUID() == null) ) {
						String msg = "UID error!";
						own.owner.createDialog(msg, "OK", null);
						mode = 11;
						return;
					}

					own.sendMapData(0);
					mode = 8;

				} else if (own.owner.dialogButtonState == 1) {
					own.owner.closeDialog();
					own.aframe = 0;
					mode = 4;
				}
				break;

			case 8:
				// The upload is two requests, 0 then 1. Completion is checked before error, so a
				// finished request wins even if error is also set.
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

		public void paint(GL10 gl) {}
	}

	// game over: pushed by a rock or HP reached zero
	class funcMode12 extends SubFunc {
		public funcMode12(Viewer _own) {
			super(_own);
		}

		public void func() {
			switch (mode) {
			case 0:
				String msg;
				// fHitBall chooses the rock message over the HP message.
				if (own.fHitBall)
					msg = app.main.mRes.getString(R.string.pushed_by_rock);
				else
					msg = app.main.mRes.getString(R.string.HP_is_zero);
				own.owner.createDialog(msg, "OK", null);
				own.fwindow = true;
				mode = 1;
				break;

			case 1:
				if (own.owner.dialogButtonState == 0) { // OK or YES
					own.owner.closeDialog();
					own.fwindow = false;
					own.owner.startEffect(1, 1);
					mode = 2;
				}
				break;

			case 2:
				if ( own.owner.fEffect_End ) {
					app.showInterstitialAd(() -> own.fEndThread = true);
				}
				break;
			}
		}
	}


}
