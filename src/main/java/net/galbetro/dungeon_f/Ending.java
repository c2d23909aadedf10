/*
 * Plays the closing sequence as a scene: a still picture, a fade to black, then a fogged 3D view
 * of wall, floor and ceiling models repeated along z as the camera moves, with pairs of sprites
 * fading in and out, and finally the imgFin picture. The constructor loads resources through
 * init3D and starts the music, the scrolling text and an opening effect. After that, main advances
 * a timed state machine in gMode once per frame, and paint draws whatever that stage and the alpha
 * slots select. Each stage starts at a fixed point on all_time, which counts milliseconds from the
 * end of the opening effect. end3D frees every texture, and resume3D loads them again.
 */
package net.galbetro.dungeon_f;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.CFog;
import net.galbetro.mylib.CLight;
import net.galbetro.mylib.Camera;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.Utility;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;
import net.galbetro.mylib.xsi.xsiCharacter;
import net.galbetro.mylib.xsi.xsiModel;

public class Ending extends Scene {
    /**
     * Sprite images; slots 0 and 1, 2 and 3, and 4 and 5 are the pairs paint assigns to the two
     * sprites by stage.
     */
    mTexture[] tex = new mTexture[6];
    /**
     * Frame image drawn in the band below the square region, behind the text area.
     */
    mTexture texT;
    mTexture wall;
    mTexture ceiling;
    mTexture floor;
    /**
     * Left and right sprites, each 120 by 120; paint swaps their textures per stage and takes
     * their opacity from alpha[13] and alpha[14].
     */
    Sprite[] sprite = new Sprite[2];
    int frame;
    /**
     * Holds a timestamp between frames, but inside main it briefly holds the elapsed milliseconds
     * for the current frame.
     */
    double now_time;
    /**
     * Milliseconds gathered since the text last advanced; it is reset each time it passes 160.
     */
    double total_time;
    /**
     * Stage clock in milliseconds, reset to zero when the opening effect ends; the stage
     * thresholds from 44000 to 74500 are measured on it.
     */
    double all_time;
    int cframe;
    Camera cam;
    CLight light;
    CFog fog;
    /**
     * Fade levels: slot 0 switches the black overlay on or off, slot 1 is its opacity from 0 to
     * 255, and slots 13 and 14 are the left and right sprite opacities in percent. No other slots
     * are used here.
     */
    int[] alpha = new int[15];
    /**
     * One character per model, each drawn ten times per frame at different depths.
     */
    xsiCharacter[] fig = new xsiCharacter[3];
    xsiModel[] model = new xsiModel[3];
    /**
     * Single texture slot shared by all three models; paint rewrites its texID before each model,
     * so the same slot shows the wall, floor and ceiling images in turn.
     */
    mTexture[] tex_org = new mTexture[1];
    mTexture imgBack0;
    mTexture imgFin;
    /**
     * Camera for the 3D stages, raised 50 units and turned 180 degrees; its z position follows
     * camFrame.
     */
    Camera cam1;
    /**
     * Counts calls to main; it drives both the camera depth and the placement of the repeated
     * models.
     */
    int camFrame;
    /**
     * Texture id first loaded into tex_org[0], kept so end3D can put it back before deleting.
     */
    int itex_org;
    boolean fEnd;

    public Ending(myGLView v) {
        super(v);
        // Must run before the sprites and characters are built: the sprites take tex[0] and
        // tex[1], and each xsiCharacter wraps model[i2], and init3D fills all of these.
        init3D();
        this.cam = new Camera(0.0f, 0.0f, 0.0f);
        this.cam1 = new Camera(0.0f, 50.0f, 0.0f);
        this.cam1.dir_angle = 180.0f;
        this.light = new CLight();
        this.light.setAmbient(0.8f, 0.8f, 0.8f, 1.0f);
        this.fog = new CFog(this.gl, 0.0f, 0.0f, 0.0f, 200.0f, 700.0f);
        this.sprite[0] = new Sprite(this.tex[0], 120.0f, 120.0f, 1, 1);
        this.sprite[1] = new Sprite(this.tex[1], 120.0f, 120.0f, 1, 1);
        // Centers sit at one quarter and three quarters of the width, three quarters of the way
        // down the square region; with a width of 240, for example, that gives x 60 and 180 at y
        // 180.
        this.sprite[0].setPosition(DEFAULT_SCREEN_WIDTH / 4, (DEFAULT_SCREEN_WIDTH / 4) * 3);
        this.sprite[1].setPosition((DEFAULT_SCREEN_WIDTH / 4) * 3, (DEFAULT_SCREEN_WIDTH / 4) * 3);
        this.frame = 0;
        for (int i = 0; i < 15; i++) {
            this.alpha[i] = 0;
        }
        for (int i2 = 0; i2 < 3; i2++) {
            this.fig[i2] = new xsiCharacter(this.model[i2], 0, null, null);
            this.fig[i2].fCalcMatrix = true;
        }
        // The text area starts 5 pixels below the square region and spans the remaining height,
        // screen height minus width.
        initTextArea(0, DEFAULT_SCREEN_WIDTH + 5, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT - DEFAULT_SCREEN_WIDTH, 14);
        this.textField.setVisible(true);
        this.textField.add(this.owner.loadText(R.raw.ending_txt));
        initSound();
        // Seeds the frame clock so the first main call measures from construction.
        this.now_time = Utility.GETTIMEMS();
        this.total_time = 0.0d;
        this.all_time = 0.0d;
        this.cframe = 0;
        this.camFrame = 0;
        this.alpha[0] = 0;
        this.alpha[1] = 0;
        // Stage 0 waits for this effect to report its end before the stage clock starts.
        this.owner.startEffect(0, 1);
        this.fEnd = false;
        this.gMode = 0;
    }

    @Override // net.galbetro.mylib.Scene
    public boolean init3D() {
        this.imgBack0 = this.owner.loadTexture2(R.drawable.ending, 240, 240, this.imgBack0);
        this.imgFin = this.owner.loadTexture2(R.drawable.fin, 112, 48, this.imgFin);
        this.texT = this.owner.loadTexture(R.drawable.frame_e, this.texT);
        this.tex[0] = this.owner.loadTexture(R.drawable.mon41, this.tex[0]);
        this.tex[1] = this.owner.loadTexture(R.drawable.mon50, this.tex[1]);
        this.tex[2] = this.owner.loadTexture(R.drawable.m5, this.tex[2]);
        this.tex[3] = this.owner.loadTexture(R.drawable.f5, this.tex[3]);
        this.tex[4] = this.owner.loadTexture(R.drawable.mon57, this.tex[4]);
        this.tex[5] = this.owner.loadTexture(R.drawable.mon64, this.tex[5]);
        this.tex_org[0] = this.owner.loadTextureR(R.drawable.wall00, this.tex_org[0]);
        this.wall = this.owner.loadTextureR(R.drawable.wall02, this.wall);
        this.floor = this.owner.loadTextureR(R.drawable.leafy02, this.floor);
        this.ceiling = this.owner.loadTextureR(R.drawable.trunk02, this.ceiling);
        // Recorded on every call, so after resume3D it holds the freshly loaded id.
        this.itex_org = this.tex_org[0].texID;
        // The first call builds each model from its raw data around the shared tex_org slot; later
        // calls keep the existing model and only call create_glObject on it again.
        if (this.model[0] == null) {
            this.model[0] = new xsiModel(this.owner.app, this.owner.g3d, R.raw.m08, "txsi", this.tex_org, 1);
        } else {
            this.model[0].create_glObject(this.owner.g3d, this.model[0]);
        }
        if (this.model[1] == null) {
            this.model[1] = new xsiModel(this.owner.app, this.owner.g3d, R.raw.m14, "txsi", this.tex_org, 1);
        } else {
            this.model[1].create_glObject(this.owner.g3d, this.model[1]);
        }
        if (this.model[2] == null) {
            this.model[2] = new xsiModel(this.owner.app, this.owner.g3d, R.raw.m15, "txsi", this.tex_org, 1);
        } else {
            this.model[2].create_glObject(this.owner.g3d, this.model[2]);
        }
        return true;
    }

    @Override // net.galbetro.mylib.Scene
    public void resume3D() {
        init3D();
    }

    @Override // net.galbetro.mylib.Scene
    public void end3D() {
        if (this.imgBack0 != null) {
            this.imgBack0.delete(this.gl);
        }
        if (this.imgFin != null) {
            this.imgFin.delete(this.gl);
        }
        if (this.texT != null) {
            this.texT.delete(this.gl);
        }
        for (int i = 0; i < 6; i++) {
            if (this.tex[i] != null) {
                this.tex[i].delete(this.gl);
            }
        }
        if (this.wall != null) {
            this.wall.delete(this.gl);
        }
        if (this.ceiling != null) {
            this.ceiling.delete(this.gl);
        }
        if (this.floor != null) {
            this.floor.delete(this.gl);
        }
        // paint leaves the ceiling id in this slot, so the id recorded in init3D is put back
        // before delete, while the wall, floor and ceiling textures are deleted through their own
        // fields.
        if (this.tex_org[0] != null) {
            this.tex_org[0].texID = this.itex_org;
            this.tex_org[0].delete(this.gl);
        }
    }

    @Override // net.galbetro.mylib.Scene
    public void initSound() {
        this.owner.MM.setBGM(R.raw.ending);
        this.owner.MM.playBGM(0, false);
    }

    @Override // net.galbetro.mylib.Scene
    public void main() {
        if (this.gMode < 0) {
            return;
        }
        // The gap measured runs from the end of the previous main to now; that delta replaces
        // now_time until a fresh timestamp is stored at the end of main.
        double tt = Utility.GETTIMEMS() - this.now_time;
        this.now_time = tt;
        this.total_time += this.now_time;
        this.all_time += this.now_time;
        this.camFrame++;
        // The text advances one step once more than 160 ms have gathered; the remainder is
        // dropped, so after 170 ms the next count restarts from zero.
        if (this.total_time > 160.0d) {
            this.textField.update(1);
            this.total_time = 0.0d;
        }
        switch (this.gMode) {
            case 0:
                if (this.owner.fEffect_End) {
                    this.owner.endEffect();
                    this.all_time = 0.0d;
                    this.gMode = 1;
                    break;
                }
                break;
            case 1:
            case 2:
                // Stages 1 and 2 behave alike and only wait; at 44000 ms the black overlay is
                // switched on at zero opacity.
                if (this.all_time > 44000.0d) {
                    this.frame = 0;
                    this.gMode = 3;
                    this.alpha[0] = 1;
                    this.alpha[1] = 0;
                    break;
                }
                break;
            case 3:
                // Fades to black by 3 per frame: from 0 it reaches 255 after 85 frames and passes
                // it on the 86th, which clamps and enters stage 4, where paint switches to the 3D
                // view.
                int i = this.alpha[1] + 3;
                this.alpha[1] = i;
                if (i > 255) {
                    this.alpha[1] = 255;
                    this.frame = 0;
                    this.gMode = 4;
                    break;
                }
                break;
            case 4:
                // Fades back in by 3 per frame. Once the level drops below zero the overlay is
                // switched off, and the level keeps clamping at 0 each frame until the clock
                // passes 50000 ms.
                int i2 = this.alpha[1] - 3;
                this.alpha[1] = i2;
                if (i2 < 0) {
                    this.alpha[1] = 0;
                    this.alpha[0] = 0;
                    if (this.all_time > 50000.0d) {
                        this.frame = 0;
                        this.gMode = 5;
                        break;
                    }
                }
                break;
            case 5:
                // The right sprite fades in first at 2 percent per frame and reaches 100 after 50
                // frames; only then does the left sprite start.
                int i3 = this.alpha[14] + 2;
                this.alpha[14] = i3;
                if (i3 > 100) {
                    this.alpha[14] = 100;
                }
                if (this.alpha[14] == 100) {
                    int i4 = this.alpha[13] + 2;
                    this.alpha[13] = i4;
                    if (i4 > 100) {
                        this.alpha[13] = 100;
                    }
                }
                if (this.all_time > 55000.0d) {
                    this.frame = 0;
                    this.gMode = 6;
                    break;
                }
                break;
            case 6:
                // Both sprites fade out together, each clamped at 0, until 60000 ms.
                int i5 = this.alpha[13] - 2;
                this.alpha[13] = i5;
                if (i5 < 0) {
                    this.alpha[13] = 0;
                }
                int i6 = this.alpha[14] - 2;
                this.alpha[14] = i6;
                if (i6 < 0) {
                    this.alpha[14] = 0;
                }
                if (this.all_time > 60000.0d) {
                    this.frame = 0;
                    this.gMode = 7;
                    break;
                }
                break;
            case 7:
                // Same fade-in as stage 5, but the left sprite leads and the right follows.
                int i7 = this.alpha[13] + 2;
                this.alpha[13] = i7;
                if (i7 > 100) {
                    this.alpha[13] = 100;
                }
                if (this.alpha[13] == 100) {
                    int i8 = this.alpha[14] + 2;
                    this.alpha[14] = i8;
                    if (i8 > 100) {
                        this.alpha[14] = 100;
                    }
                }
                if (this.all_time > 64000.0d) {
                    this.frame = 0;
                    this.gMode = 8;
                    break;
                }
                break;
            case 8:
                int i9 = this.alpha[13] - 2;
                this.alpha[13] = i9;
                if (i9 < 0) {
                    this.alpha[13] = 0;
                }
                int i10 = this.alpha[14] - 2;
                this.alpha[14] = i10;
                if (i10 < 0) {
                    this.alpha[14] = 0;
                }
                if (this.all_time > 68000.0d) {
                    this.frame = 0;
                    this.gMode = 9;
                    break;
                }
                break;
            case 9:
                int i11 = this.alpha[13] + 2;
                this.alpha[13] = i11;
                if (i11 > 100) {
                    this.alpha[13] = 100;
                }
                if (this.alpha[13] == 100) {
                    int i12 = this.alpha[14] + 2;
                    this.alpha[14] = i12;
                    if (i12 > 100) {
                        this.alpha[14] = 100;
                    }
                }
                // At 74500 ms the text is hidden and the black overlay is switched back on for the
                // final fade.
                if (this.all_time > 74500.0d) {
                    this.textField.setVisible(false);
                    this.alpha[0] = 1;
                    this.alpha[1] = 0;
                    this.gMode = 10;
                    break;
                }
                break;
            case 10:
                // Fades to black by 4 per frame: after 64 frames the level is 256, which clamps to
                // 255, turns the overlay off and enters stage 11.
                int i13 = this.alpha[1] + 4;
                this.alpha[1] = i13;
                if (i13 >= 255) {
                    this.alpha[1] = 255;
                    this.alpha[0] = 0;
                    this.gMode = 11;
                }
            // Stage 10 has no break, so the TouchID check below also runs on every stage 10 frame.
            case 11:
                if (this.owner.TouchID == 0) {
                    this.fEndThread = true;
                    break;
                }
                break;
        }
        // Taking the timestamp after the stage work means the next frame's delta is measured from
        // here.
        this.now_time = Utility.GETTIMEMS();
    }

    @Override // net.galbetro.mylib.Scene
    public void paint(GL10 gl) {
        if (this.gMode < 0) {
            return;
        }
        gl.glViewport(0, 0, myGLView.NOW_SCREEN_WIDTH, myGLView.NOW_SCREEN_HEIGHT);
        this.owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
        // Stages below 11 draw the frame strip, the upper picture and the sprites; stage 11 draws
        // only imgFin.
        if (this.gMode < 11) {
            DrImg(this.texT, 0.0f, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT - DEFAULT_SCREEN_WIDTH);
            // The still picture covers stages 0 to 3, including the fade to black; the 3D view
            // replaces it from stage 4, which begins with the screen fully black.
            if (this.gMode < 4) {
                DrImg(this.imgBack0, OFF_X, OFF_Y);
            } else {
                this.owner.g3d.cam = this.cam1;
                this.owner.g3d.lights[0] = this.light;
                this.light.setPosition(this.cam1.pos);
                this.owner.g3d.bind3D();
                // OpenGL measures viewport y from the bottom, so this offset places the 3D view in
                // the top square of the screen, with a scaled height equal to the width.
                gl.glViewport(0, (int) (myGLView.NOW_SCREEN_HEIGHT - SCALE_Y(DEFAULT_SCREEN_WIDTH)), myGLView.NOW_SCREEN_WIDTH, (int) SCALE_Y(DEFAULT_SCREEN_WIDTH));
                this.owner.g3d.setPerspective(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH, 0.1f, 1024.0f);
                this.owner.g3d.setCenter(0.0f, 0.0f);
                this.fog.startFog();
                // The camera moves 5 units along z per main call.
                this.cam1.pos.z = this.camFrame * 5;
                this.owner.g3d.startCam(false);
                this.owner.gl.glCullFace(1029);
                // All three models share tex_org, so its texID is switched to the wall, floor and
                // ceiling images before each model's pass.
                this.tex_org[0].texID = this.wall.texID;
                for (int i = 0; i < 10; i++) {
                    this.fig[0].pos[0] = 0.0f;
                    this.fig[0].pos[1] = 0.0f;
                    // Integer division steps the first copy 100 units every 20 frames, the same
                    // distance the camera travels. At camFrame 45, for example, the camera is at z
                    // 225 and the copies sit at 200, 300 and so on up to 1100.
                    this.fig[0].pos[2] = ((this.camFrame / 20) * 100) + (i * 100);
                    this.fig[0].exec(null);
                    this.fig[0].draw(this.owner.g3d);
                }
                this.tex_org[0].texID = this.floor.texID;
                for (int i2 = 0; i2 < 10; i2++) {
                    this.fig[1].pos[0] = 0.0f;
                    this.fig[1].pos[1] = 0.0f;
                    this.fig[1].pos[2] = ((this.camFrame / 20) * 100) + (i2 * 100);
                    this.fig[1].exec(null);
                    this.fig[1].draw(this.owner.g3d);
                }
                this.tex_org[0].texID = this.ceiling.texID;
                for (int i3 = 0; i3 < 10; i3++) {
                    this.fig[2].pos[0] = 0.0f;
                    this.fig[2].pos[1] = 0.0f;
                    this.fig[2].pos[2] = ((this.camFrame / 20) * 100) + (i3 * 100);
                    this.fig[2].exec(null);
                    this.fig[2].draw(this.owner.g3d);
                }
                this.fog.endFog();
                this.owner.g3d.endCam();
                // Restores the full-screen 2D setup for the sprites and the overlay.
                gl.glViewport(0, 0, myGLView.NOW_SCREEN_WIDTH, myGLView.NOW_SCREEN_HEIGHT);
                this.owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
            }
            // Stages 5 and 6 show tex 0 and 1, stages 7 and 8 show tex 2 and 3, and every other
            // stage uses tex 4 and 5. Before stage 5 both sprite opacities are 0, so nothing
            // shows.
            if (this.gMode == 5 || this.gMode == 6) {
                this.sprite[0].tex = this.tex[0];
                this.sprite[1].tex = this.tex[1];
            } else if (this.gMode == 7 || this.gMode == 8) {
                this.sprite[0].tex = this.tex[2];
                this.sprite[1].tex = this.tex[3];
            } else {
                this.sprite[0].tex = this.tex[4];
                this.sprite[1].tex = this.tex[5];
            }
            // Converts percent to the 0 to 255 range: 100 gives 255 and 50 gives 127.
            this.sprite[0].alpha = (this.alpha[13] * 255) / 100;
            this.sprite[1].alpha = (this.alpha[14] * 255) / 100;
            for (int i4 = 0; i4 < 2; i4++) {
                this.sprite[i4].draw(gl, 4);
            }
        } else {
            DrImg(this.imgFin, OFF_X + (DEFAULT_SCREEN_WIDTH / 2), OFF_Y + (DEFAULT_SCREEN_HEIGHT / 2), DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH, 4, 0.0f);
        }
        // alpha[0] acts as the overlay switch; alpha[1] << 24 puts the fade level in the top byte
        // of the color and leaves the lower 24 bits zero.
        if (this.alpha[0] != 0) {
            Fill(0.0f, 0.0f, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH, this.alpha[1] << 24);
        }
    }

    @Override // net.galbetro.mylib.Scene
    public void drawTextCanvas() {
    }

    @Override // net.galbetro.mylib.Scene
    public int EndFunc() {
        Dungeon.app.gparam0 = 4;
        return 3;
    }
}
