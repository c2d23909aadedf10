/*
 * Shows a full-screen logo as a timed scene run by a per-frame state machine in gMode. main starts
 * an effect on the owner and waits for owner.fEffect_End, then holds the image for a fixed number
 * of frames and starts a second effect. When that one ends, it either moves to the next logo or
 * sets fEndThread. paint draws nothing until gMode leaves -1, and EndFunc hands back the retID
 * given to the constructor.
 */
package net.galbetro.mylib;

import javax.microedition.khronos.opengles.GL10;

public class Logo extends Scene {

	public static final int LOGO_NUM = 1;

	int waitFrame;

	mTexture imgLogoP[] = new mTexture[LOGO_NUM];
	mTexture imgLogoL[] = new mTexture[LOGO_NUM];
	int type;
	int retID;
	int nowLogo;

	public Logo(myGLView view, int type, int retID) {
		super(view);
		this.type = type;
		this.retID = retID;
		init3D();
		nowLogo = 0;
		gMode = -1;
	}

	@Override
	public boolean init3D() {
		// If the texture object already exists, only its texID is replaced, so holders of the old
		// mTexture keep a valid reference; resume3D reloads through this path.
		mTexture newIMG = owner.loadTexture2(owner.loadImage(R.drawable.logo_p0), myGLView.DEFAULT_SCREEN_WIDTH, myGLView.DEFAULT_SCREEN_HEIGHT);
		if( imgLogoP[0] == null ) {
			imgLogoP[0] = newIMG;
		}
		else {
			imgLogoP[0].texID = newIMG.texID;
		}
		newIMG = owner.loadTexture2(owner.loadImage(R.drawable.logo_l0), myGLView.DEFAULT_SCREEN_WIDTH, myGLView.DEFAULT_SCREEN_HEIGHT);
		if( imgLogoL[0] == null ) {
			imgLogoL[0] = newIMG;
		}
		else {
			imgLogoL[0].texID = newIMG.texID;
		}
		return true;
	}

	@Override
	public void resume3D() {
		init3D();
	}

	@Override
	public void end3D() {
		if( imgLogoP[0] != null ) imgLogoP[0].delete(owner.gl);
		if( imgLogoL[0] != null ) imgLogoL[0].delete(owner.gl);
	}

	@Override
	public void paint(GL10 gl) {

		if( gMode > -1 ) {
			owner.g3d.bind2D(myGLView.DEFAULT_SCREEN_WIDTH, myGLView.DEFAULT_SCREEN_HEIGHT);
			if ( this.type == 0 ) {
				DrImg( imgLogoP[nowLogo], OFF_X, OFF_Y, myGLView.DEFAULT_SCREEN_WIDTH, myGLView.DEFAULT_SCREEN_HEIGHT);
			}
			else {
				DrImg( imgLogoL[nowLogo], OFF_X, OFF_Y, myGLView.DEFAULT_SCREEN_WIDTH, myGLView.DEFAULT_SCREEN_HEIGHT);
			}
		}
	}

	@Override
	public void main() {
		if( gMode == -1 ) {
			owner.startEffect(0, 2);
			gMode = 0;
			return;
		}
		if( owner.fEffect_End ) {
			// gMode % 3 is 0 after the opening effect ends and 2 after the closing one; mode 1 is
			// the hold, counted below.
			switch( gMode % 3 ) {
			case 0:
				gMode ++;
				waitFrame = 0;
				owner.endEffect();
				break;
			case 2:
				owner.endEffect();
				nowLogo ++;
				// With LOGO_NUM = 1, the first closing effect makes nowLogo 1, so it is stepped
				// back to 0 to stay a valid index for paint while the scene ends.
				if( nowLogo == LOGO_NUM ) {
					nowLogo --;
					fEndThread = true;
				}
				else {
					gMode = 0;
					owner.startEffect(0, 2);
				}
				break;
			}
		}
		if( gMode == 1 ) {
			waitFrame ++;
			// waitFrame is reset and then incremented in the same call that enters mode 1, so the
			// closing effect starts when it reaches 81.
			if( waitFrame > 80 ) {
				gMode ++;
				owner.startEffect(1, 2);
			}
		}

		int touch = owner.TouchID;
	}

	@Override
	public int EndFunc() {
		return retID;
	}

	@Override
	public void initSound() {
	}
}
