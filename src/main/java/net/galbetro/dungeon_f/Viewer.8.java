package net.galbetro.dungeon_f;

import javax.microedition.khronos.opengles.GL10;
import net.galbetro.mylib.Billboard;
import net.galbetro.mylib.CButton;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.Transform;
import net.galbetro.mylib.Utility;
import net.galbetro.mylib.mTexture;

public class Viewer extends Scene {
	int AframeATK;
	int AframeDEF;
	int AframeNO;
	int EAframeATK;
	int EAframeDEF;
	int EAframeNO;
	int EframeATK;
	int EframeDEF;
	int EparamATK;
	int EparamDEF;
	int aframe;
	int backATK;
	int backDEF;
	int backHP;
	int backINT;
	int backMP;
	boolean fDefense;
	int frame;
	int monFrame;
	int nowLV;
	int paramATK;
	int paramDEF;
	int paramLV;

	mTexture[] tex = new mTexture[3];

	mTexture texM;
	boolean fDeleteTexM = false;
	mTexture[] texBoss = new mTexture[3];
	mTexture texGoal;

	Billboard[] bil = new Billboard[8];

	Sprite[] sp = new Sprite[4];

	CheckDir[] check = new CheckDir[15];
	CButton[] buttons = new CButton[10];

	boolean fBack = false;

	SubFunc[] funcMode = new SubFunc[13];
	SubFunc[] calcCur = new SubFunc[4];
	SubFunc[] calcPos = new SubFunc[4];
	mTexture[] imgEffect = new mTexture[12];
	int EframeNO = -1;
	Dungeon app = Dungeon.app;
	int bossID;
	int floor;
	int curx;
	int cury;
	int fdir;
	Sprite s_smoke;
	Sprite s3d;
	Transform p_trans;
	MyData enemy_own;
	MyData enemy;
	EDataList eData;
	boolean fwindow;
	String sMessage;
	int hit_x;
	UseItem useitem;
	int frameATK;
	int frameDEF;
	int frameNO;
	levelupVC lvVC;
	shortcutVC shortcut;
	CButton shortcutButton;
	boolean fEnding;

	/**
	 * The base for per-mode handlers; every method is a no-op so subclasses override only what
	 * they use.
	 */
	class SubFunc {
		public Dungeon app;
		public int OFF_X;
		public int OFF_Y;
		public int SCREEN_WIDTH;
		public int SCREEN_HEIGHT;
		public Viewer own;
		public int mode;

		public SubFunc() {
		}

		public SubFunc(Viewer o) {
			own = o;
			app = Dungeon.app;

			mode = 0;
			SCREEN_WIDTH = DEFAULT_SCREEN_WIDTH;
			SCREEN_HEIGHT = DEFAULT_SCREEN_HEIGHT;
		}

		public void func() {
		}

		public void func(int x, boolean f) {
		}

		public void func(boolean flag) {
		}

		public void paint(GL10 gl) {
		}
	}

	/**
	 * The battle state machine. Each func() call runs one step of the current mode, and dialog
	 * states wait until dialogButtonState is 0.
	 */
	class funcMode8 extends SubFunc {
		public int dframe;
		public int itemID;
		public int cur;

		@Override
		public void func() {
			String s = null;
			/* バトルウィンドウ */
			own.bil[0].y = 50f;

			/* 行動 */
			switch (mode) {
				case 1:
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

					// Both centre coordinates use the width, so the hit area is a circle of radius
					// W/2 at (W/2, W/2). For W = 480 that is centre (240, 240), radius 240.
					if (owner.TouchID == 0 && Utility.checkInCircle(owner.touch_x, owner.touch_y, DEFAULT_SCREEN_WIDTH / 2, DEFAULT_SCREEN_WIDTH / 2, DEFAULT_SCREEN_WIDTH / 2)) {
						own.app.GID[1] = 1;
						own.playSE(7);
						// Bit 4 of pdata[15] is the curse flag (set at 501 and 1068). Rolls 4..6
						// (3 of 10) lose the attack and pass the turn to mode 4.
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
						shortcut = new shortcutVC(app, 1);
						mode = 60;

					} else if (own.buttons[6].check(owner.touch_x, owner.touch_y)) {
						/* 逃げる */
						s = app.main.mRes.getString(R.string.escape);
						owner.createDialog(s, "OK", null);

						mode = 50;
						return;

					} else if (own.buttons[5].check(owner.touch_x, owner.touch_y)) {
						/* 防御 */
						own.fDefense = true;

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
					if (own.aframe == 0) {
						own.playSE(4);
					}
					own.aframe++;

					if (own.aframe >= 8) {
						own.fwindow = true;

						// Values are scaled by 10 and divided once at the end. Example: pdata[4] =
						// 20 gives 100; a 50% buff makes 150; weapon param[2] + grade = 5 adds 50,
						// giving 200, then 20.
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
							// Example: def 30 with EparamDEF 50 gives 30 + 50*30/500 = 33.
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
						// Damage is at least 1; only a positive hit gets the 0..2 random bonus.
						if (atk <= 0) {
							atk = 1;
						} else {
							atk += Utility.getRand() % 3;
						}

						// Enemy 64 takes no damage until adata[120] is non-zero; that counter is
						// raised in mode 91, case 4.
						if (own.enemy.ID == 64 && app.adata[120] == 0) {
							atk = 0;
						}

						own.enemy.param[1] -= atk;
						// HP is clamped at 0 so the <= 0 checks in modes 4 and 8 trigger exactly
						// once.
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
					itemID = -1;

					//HPチェック
					if (own.enemy.param[1] <= 0) {
						own.s3d.setFrame(0);
						own.s_smoke.setFrame(0);

						mode = 90;

						//睡眠チェック
					} else if ((own.enemy.status & 8) != 0) {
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
							// Type byte 1 is eligible only below half HP, e.g. HP 49 of 100 (98 <
							// 100). Types 2 and 11 need no active ATK buff, 3 no DEF buff, 12 no
							// barrier, and 8 is always eligible. A 4-in-10 roll (1, 4, 7, 9) then
							// decides.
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
							// enemy.ID -1 is the opponent built from dl_pdata. It picks a skill
							// from the dl_elist entries that are non-zero: the roll n chooses a
							// category, and within it the entry with the largest value (tracked in
							// arr2) wins. The attempt runs on 4 of 10 rolls.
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
											if (!(own.enemy.param[1] * 2 < own.enemy.param[0])) {
												// This continue skips the current entry, not just
												// the switch. Heal skills are only considered while
												// the enemy is below half HP.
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
											if ((own.eData.data[i].param[7] & 0xff) == 0
												&& own.eData.data[i].param[2] > arr2) {
												itemID = i;
												arr2 = own.eData.data[i].param[2];
											}
											break;
									}
								}
								// arr2 stays 0 when nothing matched. In that case the enemy
								// attacks normally through mode 5.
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

						own.sp[2].tex = own.imgEffect[own.enemy.temp[0]];
						own.sp[2].setFrame(0);
						mode = 6;
					}
					break;

				case 6:
					own.sp[2].setFrame(dframe / 2);

					if (dframe++ == 6) {
						own.aframe = 6;
						mode = 7;
					}
					break;

				case 7:
					//振動
					if (own.aframe-- > 0) {
						if (own.aframe % 2 == 0) {
							own.hit_x = 20;
						} else {
							own.hit_x = -20;
						}
					} else {
						//ウィンドウを上げる
						own.fwindow = true;

						// Example: pdata[5] = 10 gives 60; armor param[2] + grade = 4 adds 40,
						// giving 100, then 10.
						int def = app.pdata[5] * 6;
						/* PD アップ */
						if (own.frameDEF > -1) {
							def = def * (own.paramDEF + 100) / 100;
						}
						def += (app.idata.data[app.pdata[13]].param[2] + app.GradeUp[app.pdata[13]]) * 10;
						def /= 10;

						int atk;
						if (itemID != -1) {
							atk = own.eData.data[itemID].param[2] / 2;
							def = 0;
						} else {
							atk = own.enemy.param[2];
							/* PA アップ */
							if (own.EframeATK > -1) {
								atk = atk + own.EparamATK * atk / 200;
							}
							// A high half of param[7] equal to 2 adds a flat 20 unless adata[116]
							// is non-zero.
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

						// Halving comes after the minimum, so a 1-point hit while defending
						// becomes 0.
						if (own.fDefense) {
							atk /= 2;
						}

						app.pdata[2] -= atk;

						/* 状態異常 */
						String s0 = app.main.mRes.getString(R.string.poison);
						String s2;
						String s3;
						String s4 = app.main.mRes.getString(R.string.get_damaged);
						// Poison bit 1 costs 1 HP, bit 2 costs 5, and both together cost 6, on top
						// of the hit.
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
							// Rolls 1, 4, 7 (30%) try the enemy's status type. A flag that is
							// already set is left alone and gives no text.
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
										// Removes a percentage of current HP, e.g. 80 HP at 25%
										// loses 20.
										int damage = app.pdata[2] * (own.eData.data[own.enemy.ID].param[8]) / 100;
										app.pdata[2] -= damage;

										String s5 = app.main.mRes.getString(R.string.get_HP);
										s3 = new String("HP:" + n + "pt" + s5);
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

						// Clamped after all deductions so mode 8 sees exactly 0 on a knockout.
						if (app.pdata[2] < 0) {
							app.pdata[2] = 0;
						}

						mode = 8;
					}
					break;

				// Mode 8 proceeds only with no dialog shown. While one is up, OK closes it first
				// and the next call continues.
				case 8:
					if (!owner.fShowDialog) {
						/* 忍耐 */
						if (own.frameATK > -1) {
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

						if (app.pdata[2] <= 0) {
							s = app.main.mRes.getString(R.string.cant_battle);
							owner.createDialog(s, "OK", null);

							mode = 9;
							break;
						}

						/* 状態異常によるダメージ チェック */
						if ((own.enemy.status & 1) != 0) {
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
							app.pdata[2] += app.idata.data[app.pdata[13]].param[3];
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
							app.pdata[2] += app.idata.data[app.pdata[13]].param[3];
							if (app.pdata[2] > app.pdata[0]) {
								app.pdata[2] = app.pdata[0];
							}
						}

						/* MP回復 チェック */
						if ((app.idata.data[app.pdata[13]].param[0] & 0xff) == 6) {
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

						// These items are not consumed and the player keeps the turn.
						if (app.idata.data[itemID].ID == 5
							|| itemID == 8 || itemID == 9/* 動作無効アイテム */) {
							own.fwindow = true;
							s = app.main.mRes.getString(R.string.dont_use);
							s = new String(app.idata.data[itemID].name + s);
							owner.createDialog(s, "OK", null);

							mode = 12;
						} else {
							/* 消費 */
							app.adata[itemID]--;
							own.playSE(8);

							own.fwindow = true;
							s = app.main.mRes.getString(R.string.used);
							s = new String(app.idata.data[itemID].name + s);
							owner.createDialog(s, "OK", null);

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

						// Modes 11 and 12 share the dialog wait and branch on mode here.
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

						// Using an item costs the turn.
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
						// A menuStatus of 0 (no choice yet) keeps waiting. MP is checked against
						// the spell's param[4] before anything is spent.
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
					String s2 = own.sMessage;
					// sMessage is cleared so a non-null value afterwards can only come from
					// execMagic. With a barrier up, that sends the turn straight to the enemy.
					own.sMessage = null;
					int menuStatus = own.execMagic(itemID, true);
					if (own.EframeNO > -1 && own.sMessage != null) {
						own.fwindow = true;
						mode = 4;
					} else {
						// A return of 0 or 10 plays the damage step, 9 keeps the player's turn,
						// and anything else hands over to the enemy. A sleeping enemy still wakes
						// only half the time.
						if (menuStatus == 0 || menuStatus == 10) {
							own.playSE(1);
							mode = 23;
						} else {
							itemID = -1;
							own.playSE(8);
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
					// Damage lands on the sixth call.
					if (++own.aframe == 6) {
						own.fwindow = true;

						// Percent damage of current enemy HP, e.g. 200 HP at 30% loses 60.
						if (own.eData.data[itemID].param[7] == 10) {//HPダメージ
							int n = own.enemy.param[1] * (own.eData.data[itemID].param[8]) / 100;
							own.enemy.param[1] -= n;
							if (own.enemy.param[1] < 0) {
								own.enemy.param[1] = 0;
							}
						} else {
							int n0;
							// Example: param[2] 40 gives 1800; pdata[6] 30 adds 180, giving
							// 1980/100 = 19. Equipment with type 4 then adds its param[3].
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

							// Only a negative total becomes 1; zero still gets the 0..2 bonus.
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
					// The scale pulses in 3-frame steps between 1.00 and 0.55. From frame 21 to 23
					// the final else applies, and the roll happens at frame 24.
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
						int n2 = own.enemy.param[1] * 2;
						// Success needs HP at or below half with a roll of 2, 6 or 9 (30%), or
						// GID[3] == 1 with any roll but 5 or 8 (80%). ID -1 and a false checkGet()
						// always fail.
						boolean f1 = n2 <= own.enemy.param[0] && (n1 == 2 || n1 == 6 || n1 == 9);
						if ((app.GID[3] == 1 && n1 != 5 && n1 != 8) || f1) {/* 半分以下ならチャンス */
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
					// Shifting y by (1 - scale) * 50 keeps the billboard's base in place while it
					// shrinks.
					own.bil[0].y = 50f - (1f - own.bil[0].scale) * 50f;

					own.aframe++;
					break;

				case 31: {
					// The scale drops 10% per call: aframe 0..9 gives 1.0..0.1, and at 10 it
					// resets and records the capture.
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

						// An elist value of 2 marks captured; 1 (set at 1820) marks seen.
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
					if (own.aframe++ >= 8) {
						int eid;
						int data7;
						if (own.enemy.ID != -1) {
							eid = own.enemy.ID;
							data7 = own.eData.data[own.enemy.ID].param[7];
						} else {
							// For the dl_pdata opponent, eid and data7 come from the skill chosen
							// in mode 4 instead of the enemy itself.
							eid = itemID;
							data7 = own.eData.data[itemID].param[7];
						}
						switch (data7 & 0xff) {
							case 0:
								own.playSE(1);
								// A type-0 skill goes straight to the shake state with a 10-frame
								// countdown. Mode 7 then uses half the skill's param[2] and
								// ignores player defense, because itemID is still set.
								own.aframe = 10;
								mode = 7;

								return;

							case 1:/* 復活 */
								// Heals 15% of max, e.g. max 200 gives +30.
								own.enemy.param[1] += own.enemy.param[0] * 15 / 100;

								s = app.main.mRes.getString(R.string.enemy_recover);
								break;

							case 2:/* AC */
								// param[9] is the duration in turns and param[8] the strength;
								// setting the counter to 0 activates it.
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
								// Player-side effects apply only while frameNO is -1. Here 15 sets
								// bits 1, 2, 4 and 8 together.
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
					// After 4 calls of backing away, 3 of 10 rolls escape a normal enemy. A
					// failure walks back for 4 calls and then gives the enemy its turn.
					if (own.aframe++ == 4) {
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

							own.calcCur[own.fdir].func(true);
							owner.MM.stopAll();
							own.playBGM(0, true);
							own.frameATK = -1;
							own.frameDEF = -1;

							// Only sleep is cleared on leaving battle; curse and poison persist.
							if ((app.pdata[15] & 8) != 0) {
								app.pdata[15] -= 8;
							}
							app.deleteMenu();
							own.initCommands();

							own.setMode(1);
							return;
						} else {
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
							// menuStatus 1..4 read pdata[45..48]. The stored value is spell index
							// + 1, so 0 means an empty slot and gives -1 here.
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
					own.s_smoke.nextFrame();
					if (own.s_smoke.frame >= 3) {
						/* BGM */
						owner.MM.stopAll();

						/* 変身 */
						if (app.dl_pdata[35] == 5 && own.enemy.ID == 69) {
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
						// A layer-1 value of 10 is the goal tile. Rewards depend on mapID, or on
						// dl_pdata[35] for other maps, and pdata[8] is capped at 5 afterwards.
						if (app.getMData(own.floor, own.curx, own.cury, 1) == 10) {
							app.setMData(own.floor, own.curx, own.cury, 3, 1);
							if (!app.fBuy) {
								app.gparam0 = 1;
							} else {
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
											int n = own.checkDonjon();
											// The checkDonjon result is bucketed in steps of
											// 10000; each higher bucket gives a larger reward.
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
								if (app.pdata[8] > 5) {
									app.pdata[8] = 5;
								}
							}

							mode = 92;
						}
						else {
							s = app.main.mRes.getString(R.string.get_exp);
							String s4 = app.main.mRes.getString(R.string.get);
							s = new String(own.enemy.param[5] + s + own.enemy.param[6] + "G" + s4);

							owner.createDialog(s, "OK", null);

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

						// A won boss tile (layer-1 value 4) gets layer 3 set to 1.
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
							// Runs only while pdata[10] is below 99. Each level gained adds 4..6
							// points, so two levels give 8..12.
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

						// levelupVC fills the back* fields; app.menuStatus becomes 1 when it is
						// done.
						own.lvVC = new levelupVC(own, null);

						/*メニューステータス*/
						app.menuStatus = 0;

						mode = 95;
					}
					break;

				case 95:
					if (app.menuStatus == 1) {
						own.lvVC = null;

						// HP and MP grow by twice the points assigned, then both are refilled.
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
					// After 7 calls of movement the battle ends, buffs reset, and mode 1 resumes.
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
					// Pauses 9 calls before replaying the enemy effect.
					if (dframe++ >= 8) {
						dframe = 0;
						mode = 6;
					}
					break;

				/* 敵の出現 */
				default: {
					// The enemy appears when the smoke reaches frame 3; all enemy buffs start
					// inactive.
					own.s_smoke.nextFrame();
					if (own.s_smoke.frame == 3) {
						own.EframeATK = -1;
						own.EframeDEF = -1;
						own.EframeNO = -1;
						own.bossID = -1;

						int mData = app.getMData(own.floor, own.curx, own.cury, 1);
						if (mData == 4) {
							/* ボス */
							int bossNo = app.getMData(own.floor, own.curx, own.cury, 2);
							int eid = app.bosses[own.floor][bossNo];
							own.enemy = own.eData.data[eid];
							own.enemy.texID = eid;
							own.enemy.ID = eid;
							own.bossID = bossNo;
							own.texM = own.texBoss[bossNo];
						} else if (mData != 10) {
							/* 通常の敵 */
							int start = Utility.getRand() % 5;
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
							// A normal enemy gets its table index plus 200, so bossID >= 200 marks
							// a normal fight. Escape (mode 51) and texture release (modes 51 and
							// 90) only work for those; bosses keep 0..n and goal fights use 100.
							own.bossID = app.texIndex[own.floor][idx] + 200;
						} else {
							/* ゴール */
							int eid;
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
							// Maps below 9 use a fixed goal enemy. Otherwise, when dl_pdata[29] is
							// 0, an opponent is built from dl_pdata with ID -1.
							if (app.mapID < 9) {
								own.enemy = own.eData.data[eid];
								own.enemy.texID = eid;
								own.enemy.ID = eid;
							} else {
								if (own.enemy_own != null) {
									own.enemy_own = null;
								}
								own.enemy_own = new MyData();
								own.enemy = own.enemy_own;
								own.enemy.name = app.main.mRes.getString(R.string.master);
								if (app.dl_pdata[29] == 0) {
									own.enemy.param[0] = app.dl_pdata[0];
									// Example: dl_pdata[4] 20 gives 100; weapon param[2] 3 adds
									// 30, giving 13.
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
									// This opponent gives 3x dl_pdata[11] as exp and 4x as gold.
									own.enemy.param[5] = app.dl_pdata[11] * 3;
									own.enemy.param[6] = app.dl_pdata[11] * 4;
									own.enemy.texID = -1;
									own.enemy.ID = -1;
								} else {
									own.enemy = own.eData.data[app.dl_pdata[29]];
									own.enemy.texID = app.dl_pdata[29];
									own.enemy.ID = app.dl_pdata[29];
								}
							}
							// 100 is below 200, so a goal fight can never be escaped and never
							// sets fDeleteTexM.
							own.bossID = 100;
							own.texM = own.texGoal;
						}
						// own.enemy points straight at the shared eData entry, so damage and
						// status changes stay in that table. HP must be refilled from param[0] and
						// status cleared every time a battle starts.
						own.enemy.param[1] = own.enemy.param[0];
						own.enemy.status = 0;
						if (own.enemy.ID != -1 && app.elist[own.enemy.ID] == 0) {
							// Only 0 is raised to 1, so a captured value of 2 is kept.
							app.elist[own.enemy.ID] = 1;
						}

						/* BGM */
						owner.MM.stopAll();
						int mData1 = app.getMData(own.floor, own.curx, own.cury, 1);
						// BGM 2 plays for boss and goal fights, BGM 1 for the rest.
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
	}
}
