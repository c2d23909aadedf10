/*
 * Plays the opening story scene. A block of text loaded from a raw resource is shown over a title
 * background that flashes like lightning, while pairs of billboard images fade in and out on a
 * timed script. The constructor loads textures, text, billboards, camera and sound, then starts
 * the opening effect. main advances the script once per call from wall-clock milliseconds, and
 * paint draws whatever the gMode and alpha levels left by main select. A touch, or the script
 * reaching its last step, starts the closing effect and sets fEnd; once that effect finishes, main
 * sets fEndThread.
 */
package net.galbetro.dungeon_f;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.Billboard;
import net.galbetro.mylib.Camera;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Utility;
import net.galbetro.mylib.hzlib.CView;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;

public class Story extends Scene {
	/**
	 * Opacity percents from 0 to 100. Only slots 13 (right image, x=60) and 14 (left image, x=-60)
	 * are ever changed.
	 */
	int[] alpha = new int[15];
	mTexture imgBack0, imgBack1;
	/**
	 * Slots 0 to 3 hold the two image pairs; slot 4 is the texture set on s3d.
	 */
	mTexture tex[] = new mTexture[5];
	int stage;
	int retCount;
	Camera cam;
	Billboard s3d, s3d_c;
	int cframe;
	int frame;
	boolean fEnd;
	/**
	 * Last timestamp from Utility.GETTIMEMS. Inside main it briefly holds the frame delta instead.
	 */
	double now_time;
	/**
	 * total_time is reset every 800 ms to pace the text, while all_time keeps growing and drives
	 * the script steps.
	 */
	double total_time, all_time;

	public Story(myGLView o) {
		super(o);
		stage = Dungeon.app.gparam0;

		init3D();
		initTextArea(0, DEFAULT_SCREEN_WIDTH / 2, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT, (int) CView.CTEXT_FONT_SIZE_M);
		textField.setVisible(true);

		String s = owner.loadText(R.raw.opening_txt);
		textField.add(s);

		retCount = 0;

		s3d = new Billboard(0, 0, 0, 256, 15, 0);
		s3d.setTexture(tex[4], 1, 15);
		s3d.fLook = false;

		s3d.x = 5;
		s3d.y = 0;
		s3d.z = -100;

		// A single billboard is shared by both images; paint repositions and retextures it before
		// each draw.
		s3d_c = new Billboard(0, 0, 0, 128, 128, 0);

		s3d_c.y = -100;
		s3d_c.z = -80;
		cam = new Camera(0, 0, 0);
		cam.pos.z = 135;
		owner.g3d.cam = cam;

		cframe = 0;
		frame = 0;
		for (int i = 0; i < alpha.length; i++)
			alpha[i] = 0;

		initSound();
		owner.startEffect(0, 1);
		fEnd = false;
		now_time = Utility.GETTIMEMS();
		total_time = 0;
		all_time = 0;
		gMode = 0;
	}

	/**
	 * On a repeat call from resume3D, only the new texID is copied into the existing mTexture
	 * objects. This keeps references already handed out, such as the one set on s3d, valid.
	 */
	public boolean init3D() {
		mTexture tm = owner.loadTexture(owner.loadImage(R.drawable.title0));
		if (imgBack0 == null) {
			imgBack0 = tm;
		} else {
			imgBack0.texID = tm.texID;
		}
		tm = owner.loadTexture(owner.loadImage(R.drawable.title1));
		if (imgBack1 == null) {
			imgBack1 = tm;
		} else {
			imgBack1.texID = tm.texID;
		}
		tm = owner.loadTexture(owner.loadImage(R.drawable.m2));
		if (tex[0] == null) {
			tex[0] = tm;
		} else {
			tex[0].texID = tm.texID;
		}
		tm = owner.loadTexture(owner.loadImage(R.drawable.f1));
		if (tex[1] == null) {
			tex[1] = tm;
		} else {
			tex[1].texID = tm.texID;
		}
		tm = owner.loadTexture(owner.loadImage(R.drawable.m4));
		if (tex[2] == null) {
			tex[2] = tm;
		} else {
			tex[2].texID = tm.texID;
		}
		tm = owner.loadTexture(owner.loadImage(R.drawable.f4));
		if (tex[3] == null) {
			tex[3] = tm;
		} else {
			tex[3].texID = tm.texID;
		}
		tm = owner.loadTexture(owner.loadImage(R.drawable.text));
		if (tex[4] == null) {
			tex[4] = tm;
		} else {
			tex[4].texID = tm.texID;
		}

		return true;
	}

	public void resume3D() {
		init3D();
	}

	public void end3D() {
		if (imgBack0 != null)
			imgBack0.delete(owner.gl);
		if (imgBack1 != null)
			imgBack1.delete(owner.gl);
		for (int i = 0; i < 5; i++) {
			if (tex[i] != null)
				tex[i].delete(owner.gl);
		}
	}

	public void initSound() {
		owner.MM.setSE(owner.app, R.raw.thunder, 0);
		owner.MM.setBGM(R.raw.opening, 0);
		owner.MM.playBGM(0, true);
	}

	/**
	 * Draws the background in 2D, switches to 3D for the billboards, then returns to 2D so the
	 * final overlay is drawn in screen space.
	 */
	public void paint(GL10 gl) {
		if (gMode > -1) {
			owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
			// cframe runs 1..150 and then 0, a 151-frame cycle. Frames 60 and 64 show imgBack1 as
			// the flash, and the thunder sound plays on frame 64 until gMode reaches 7.
			if (cframe++ == 150) {
				cframe = 0;
			}

			// lightning flash frames
			if (cframe == 60 || cframe == 64) {
				if (gMode < 7) {
					if (cframe == 64)
						owner.MM.playSE(0);
				}
				DrImg(imgBack1, 0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
			} else {
				DrImg(imgBack0, 0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
			}

			owner.g3d.bind3D();
			owner.g3d.setPerspective(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT, 0.1f, 1024.0f);
			owner.g3d.setCenter(0, 0);
			owner.g3d.startCam(false);

			owner.g3d.startBil();
			// With depth test off, the two images overlap by draw order rather than by depth.
			owner.g3d.gl.glDisable(GL10.GL_DEPTH_TEST);

			if (gMode == 1 || gMode == 2 || gMode == 3) {
				// Images below 26% opacity are skipped, so each appears only after 13 calls of
				// main's fade, which adds 2 per call.
				if (alpha[13] > 25) {
					s3d_c.x = 60;
					s3d_c.alpha = alpha[13] / 100.0f;
					s3d_c.setTexture(tex[0], 1, 1);
					s3d_c.paint(owner.g3d, false);
				}

				if (alpha[14] > 25) {
					s3d_c.x = -60;
					s3d_c.alpha = alpha[14] / 100.0f;
					s3d_c.setTexture(tex[1], 1, 1);
					s3d_c.paint(owner.g3d, false);
				}
			}

			else if (gMode == 4 || gMode == 5) {
				if (alpha[13] > 25) {
					s3d_c.x = 60;
					s3d_c.alpha = alpha[13] / 100.0f;
					s3d_c.setTexture(tex[2], 1, 1);
					s3d_c.paint(owner.g3d, false);
				}

				if (alpha[14] > 25) {
					s3d_c.x = -60;
					s3d_c.alpha = alpha[14] / 100.0f;
					s3d_c.setTexture(tex[3], 1, 1);
					s3d_c.paint(owner.g3d, false);
				}
			}
			owner.g3d.endBil();
			owner.g3d.endCam();

			owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
		}
		// semi-transparent black overlay
		Fill(0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT, 0x7F000000);
	}

	public void main() {

		if (gMode < 0)
			return;

		// now_time temporarily holds the delta, so both totals grow by the milliseconds since the
		// previous call. It is then reset to the current time.
		double dt = Utility.GETTIMEMS() - now_time;
		now_time = dt;

		total_time += now_time;
		all_time += now_time;

		now_time = Utility.GETTIMEMS();

		// Every 800 ms the text area advances; retCount counts the updates that report true.
		if (total_time > 800) {
			if (textField.update(200))
				retCount++;
			total_time = 0;
		}

		// Once ending, the scene asks to end when the fade-out effect finishes.
		if (fEnd) {
			if (owner.fEffect_End) {
				fEndThread = true;
				return;
			}
		}
		// touch skips the story
		if (gMode > 0 && fEnd == false && owner.TouchID == 0) {
			textField.setVisible(false);
			owner.startEffect(1, 1);
			fEnd = true;
		}

		switch (gMode) {
		case 0:
			// Mode 0 waits for the opening effect started in the constructor.
			if (owner.fEffect_End) {
				owner.endEffect();
				gMode = 1;
			}
			break;
		case 1:
			if (all_time > 15000) {
				frame = 0;
				gMode = 2;
				alpha[14] = 0;
			}
			break;
		case 2:
			// The right image (alpha[13]) rises by 2 per call, and the left one rises once the
			// right is at 100. When the left reaches 100, the right fades back out. Each ramp from
			// 0 takes 50 calls.
			if (alpha[14] != 100) {
				alpha[13] += 2;
				if (alpha[13] > 100)
					alpha[13] = 100;
				if (alpha[13] == 100) {
					alpha[14] += 2;
					if (alpha[14] > 100)
						alpha[14] = 100;
				}
			} else {
				alpha[13] -= 2;
				if (alpha[13] < 0)
					alpha[13] = 0;
			}
			if (all_time > 22000) {
				frame = 0;
				gMode = 3;
			}
			break;
		case 3:
			alpha[13] -= 2;
			if (alpha[13] < 0)
				alpha[13] = 0;
			alpha[14] -= 2;
			if (alpha[14] < 0)
				alpha[14] = 0;
			// Mode 3 fades both images out until 26 s. Mode 4 then raises the left image first and
			// the right one after it, until 33 s.
			if (all_time > 26000) {
				frame = 0;
				gMode = 4;
			}
			break;
		case 4:
			alpha[14] += 2;
			if (alpha[14] > 100)
				alpha[14] = 100;
			if (alpha[14] == 100) {
				alpha[13] += 2;
				if (alpha[13] > 100)
					alpha[13] = 100;
			}
			if (all_time > 33000) {
				frame = 0;
				gMode = 5;
			}
			break;
		case 5:
			alpha[13] -= 2;
			if (alpha[13] < 0)
				alpha[13] = 0;
			alpha[14] -= 2;
			if (alpha[14] < 0)
				alpha[14] = 0;
			if (all_time > 38000) {
				frame = 0;
				gMode = 6;
			}
			break;
		case 6:
			// Mode 5 only leaves after 38000 ms, so this condition holds on entry. It only waits
			// when a touch has already set fEnd, and in that case gMode stays at 6.
			if (all_time > 38000 && fEnd == false) {
				fEnd = true;
				textField.setVisible(false);
				owner.startEffect(1, 1);
				gMode = 7;
			}
			break;
		}
	}

	/**
	 * Frees and drops the text area, then returns 2 to the caller.
	 */
	public int EndFunc() {
		if (textField != null)
			textField.dealloc();
		textField = null;
		return 2;
	}
}
