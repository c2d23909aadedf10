package net.galbetro.dungeon_f;

import javax.microedition.khronos.opengles.GL10;
import net.galbetro.mylib.Camera;
import net.galbetro.mylib.Scene;

/*
 * Scene that draws the dungeon and runs its event modes (dialogs, doors, warps,
 * damage and floor changes).
 */
public class Viewer extends Scene {

	/**
	 * Frame counter shared by all modes; each mode resets it to 0 before counting.
	 */
	int aframe;
	SubFunc calcCur[] = new SubFunc[4];
	SubFunc calcPos[] = new SubFunc[4];
	Dungeon app = Dungeon.app;
	boolean fGame;
	int floor;
	int curx, cury;
	int fdir;
	Camera cam;
	boolean fwindow;
	float backy;

	class SubFunc {
		public Viewer own;
		public Dungeon app;
		public int mode;
		public int OFF_X;
		public int OFF_Y;
		public int SCREEN_WIDTH, SCREEN_HEIGHT;

		public SubFunc() {
		}

		public SubFunc(Viewer v2) {
			own = v2;
			app = Dungeon.app;
			mode = 0;
			SCREEN_WIDTH = DEFAULT_SCREEN_WIDTH;
			SCREEN_HEIGHT = DEFAULT_SCREEN_HEIGHT;
		}

		public void func() {
		}

		public void func(int f, boolean effect) {
		}

		public void func(boolean eff) {
		}

		public void paint(GL10 gl) {
		}
	};

	class funcMode1 extends SubFunc {
		public int itemID;

		public void paint(GL10 gl) {
			// Mode 210 sets the texture once and moves to 21, so setMontex is not repeated each
			// frame.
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
	};

	class funcMode2 extends SubFunc {
		public funcMode2(Viewer v2) {
			super(v2);
		}

		public void func() {
			switch (mode) {
			case 1:
				// Button 0 toggles the switch and button 1 only closes; both then step away the
				// same way.
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					own.playSE(10);
					int idx = app.getMData(own.floor, own.curx, own.cury, 2);
					// Any value other than 1 becomes 1, so the switch always ends as 0 or 1.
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
				// Runs twice by 20 with effect, then updates the cell once before returning to
				// mode 1.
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

	class funcMode3 extends SubFunc {
		public funcMode3(Viewer v2) {
			super(v2);
		}

		public void func() {
			switch (mode) {
			case 1:
				if (own.owner.dialogButtonState == 0) {
					own.owner.closeDialog();
					own.fwindow = false;
					own.aframe = 0;
					mode = 2;
				}
				break;
			case 2:
				own.calcPos[own.fdir].func(20, true);
				own.aframe++;
				if (own.aframe == 2) {
					own.calcCur[own.fdir].func(true);
					own.setMode(1);
				}
				break;
			default:
				own.fwindow = true;
				String msg = app.main.mRes.getString(R.string.cant_go_closed_door);
				own.owner.createDialog(msg, "OK", null);
				mode = 1;
				break;
			}
		}
	}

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
				// Post-increment compares before counting, so from aframe 0 this moves three times
				// by 20 without effect and returns to mode 1 on the fourth call.
				if (own.aframe++ == 3) {
					own.setMode(1);
				} else {
					own.calcPos[own.fdir].func(20, false);
				}
				break;
			case 2:
				if (owner.dialogButtonState == 0) {
					owner.closeDialog();
					// With no points left, the end effect plays and the next mode waits for it
					// before the ad and thread end.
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

					if (app.getMData(own.floor, own.curx, own.cury, 1) == 11) {
						// 毒
						msg = app.main.mRes.getString(R.string.receive_poison);
						owner.createDialog(msg, "OK", null);
						if (own.fGame == true) {
							// Poison flags are set only in game mode, bit 1 for normal and bit 2
							// for the stronger kind.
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
						// Value 17 costs 200 points and any other value 100; the number is put in
						// front of the message, e.g. "200" + text.
						if (app.getMData(own.floor, own.curx, own.cury, 1) == 17) {
							point = 200;
						} else {
							point = 100;
						}
						s = app.main.mRes.getString(R.string.receive_damage);
						s = new String(point + s);
						if (own.fGame == true) {
							app.pdata[2] -= point;
							// Points never go below 0.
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
						// Map value 3 is cleared only after the ad closes.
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
				// Counts map value 3 back down one per frame, clamped at 0; the step away starts
				// only once it reaches 0.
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
				// Post-increment, so frames 0 to 9 raise map value 3 by one, capped at 5, and the
				// damage dialog opens on the eleventh call.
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
				// Clears map value 3 before counting up from 0.
				app.setMData(own.floor, own.curx, own.cury, 3, 0);
				own.aframe = 0;
				mode = 1;
				break;
			}
		}

		public void paint(GL10 gl) {
			// Flashes the screen on even frames after frame 4 while the counter runs.
			if ((mode == 1) && (own.aframe > 4) && ((own.aframe % 2) == 0)) {
				own.Fill(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, 0xff00);
			}
		}
	}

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
					// The second dialog shows the text chosen by map value 2 of this cell.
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

	class funcMode7 extends SubFunc {

		public funcMode7(Viewer v2) {
			super(v2);
		}

		public void func() {
			switch (mode) {
			case 3:
				if (owner.fEffect_End == true) {
					int idx = app.getMData(own.floor, own.curx, own.cury, 2);
					own.curx = app.warp[own.floor][idx][1];
					own.cury = app.warp[own.floor][idx][2];
					// Floor is read last because the x and y lookups above must still index the
					// old floor's warp table.
					own.floor = app.warp[own.floor][idx][0];
					own.backy = 0;
					own.cam.pos.y = 50;
					own.initFloor(own.floor);

					if (own.fGame == true) {
						// Row-major index with 20 cells per row, e.g. cell (3, 2) gives 3 + 2 * 20
						// = 43.
						app.mdata2[own.floor][own.curx + own.cury * 20] |= 2;
					}

					// One cell spans 100 world units, e.g. cell 3 puts the camera at 300.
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
					own.floor--;
					own.backy = 0;
					own.cam.pos.y = 50;
					own.initFloor(own.floor);
					if (own.fGame == true) {
						app.mdata2[own.floor][own.curx + own.cury * 20] |= 2;
					}
					// When map value 1 is 0, value 2 picks the step and facing: 1 is x-1 at 270, 3
					// is x+1 at 90, 2 is y-1 at 0, anything else is y+1 at 180.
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
					// Until the effect ends, the camera sinks 5 per frame; the floor changes only
					// after.
					own.backy -= 10.f;
					own.cam.pos.y -= 5;
				}
				break;
			default:
				if (owner.fEffect_End == true) {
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

	class funcMode8 extends SubFunc {
		public int dframe, cur, itemID;

		public funcMode8(Viewer v2) {
			super(v2);
		}
	}

}
