/*
 * Drives myGLView under Robolectric with StubGL and a 480x720 surface, twice the 240x360 design
 * size, and checks what the scene's main() sees each frame. Touches go in through onTouchEvent and
 * come out frame by frame from onDrawFrame as TouchID, fUp and design-unit coordinates. The tests
 * cover taps, flicks, pinches, the dialog, scene replacement and texture reloading. setUp builds a
 * new view for each test.
 */
package net.galbetro.mylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.gl.StubGL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class myGLViewTest {
	/** Records what main() saw each frame: TouchID, fUp (1/0), touch_x, touch_y. */
	static class TestScene extends Scene {
		final int id;
		final List<float[]> seen = new ArrayList<float[]>();
		boolean ended;
		TestScene(myGLView v, int id) { super(v); this.id = id; }
		public void main() { seen.add(new float[] {owner.TouchID, owner.fUp ? 1 : 0, owner.touch_x, owner.touch_y}); }
		public void paint(GL10 gl) {}
		public boolean init3D() { return true; }
		public void end3D() { ended = true; }
		public void resume3D() {}
		public int EndFunc() { return id + 1; }
		public void initSound() {}
	}

	static class TestView extends myGLView {
		TestView(Context c) {
			super(c, null);
			DEFAULT_SCREEN_WIDTH = 240;
			DEFAULT_SCREEN_HEIGHT = 360;
		}
		public void init() { initDialog(); scene = new TestScene(this, 0); }
		public void init3D() {
			imgWindow = loadTexture2(Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888), 48, 64);
			imgButton = loadTexture(Bitmap.createBitmap(64, 24, Bitmap.Config.ARGB_8888));
		}
		public void resume3D() {}
		public void end3D() {}
		public void setKeys() {}
		/**
		 * The new scene's id comes from the old scene's EndFunc, so after scene 0 ends the next
		 * one is scene 1.
		 */
		public void loadScene() { scene = new TestScene(this, scene.EndFunc()); }
		public void EndFunc() {}
	}

	TestView view;

	@Before
	public void setUp() {
		Context a = RuntimeEnvironment.getApplication();
		view = new TestView(a);
		view.tCanvas = new textCanvas(a);
		view.onSurfaceCreated(new StubGL(), null);
		view.onSurfaceChanged(view.gl, 480, 720);		// twice the design size
	}

	private TestScene scene() { return (TestScene)view.scene; }

	private float[] frame() {
		view.onDrawFrame(view.gl);
		List<float[]> s = scene().seen;
		return s.get(s.size() - 1);
	}

	private void touch(int action, float x, float y, long ms) {
		// ms becomes the event time, which the flick test depends on: the same distance covered
		// over 2000 ms is not a flick.
		view.onTouchEvent(MotionEvent.obtain(0, ms, action, x, y, 0));
	}

	@Test
	public void aTapIsADownThenAOneFrameRelease() {
		touch(MotionEvent.ACTION_DOWN, 100, 200, 0);
		touch(MotionEvent.ACTION_UP, 100, 200, 50);
		// Both events arrive before any frame, yet the first frame still shows the press (TouchID
		// 0) at 100,200 px, halved to 50,100. The release follows a frame later as TouchID 1 with
		// fUp set, and the frame after that shows -1 when idle.
		float[] f = frame();
		assertEquals(0, f[0], 0);
		assertEquals(0, f[1], 0);
		assertEquals(50, f[2], 0.01);		// design units
		assertEquals(100, f[3], 0.01);
		f = frame();
		assertEquals(1, f[0], 0);
		assertEquals(1, f[1], 0);
		f = frame();
		assertEquals(-1, f[0], 0);
		assertEquals(0, f[1], 0);
	}

	@Test
	public void aQuickLongMoveIsAFlickAndASlowOneARelease() {
		float[][] moves = {{120, 0, 5}, {-120, 0, 6}, {0, -120, 7}, {0, 120, 8}};
		for(float[] m : moves) {
			touch(MotionEvent.ACTION_DOWN, 240, 360, 0);
			// Each 120 px drag takes 100 ms. The frames show the press (0), then the move (2),
			// then the flick with fUp set: 5 right, 6 left, 7 up, 8 down.
			touch(MotionEvent.ACTION_MOVE, 240 + m[0] / 2, 360 + m[1] / 2, 50);
			touch(MotionEvent.ACTION_UP, 240 + m[0], 360 + m[1], 100);
			assertEquals(0, frame()[0], 0);
			assertEquals(2, frame()[0], 0);
			float[] f = frame();
			assertEquals(m[2], f[0], 0);
			assertEquals(1, f[1], 0);
		}
		touch(MotionEvent.ACTION_DOWN, 240, 360, 0);
		// The same 120 px drag spread over 2000 ms comes out as a plain release, TouchID 1.
		touch(MotionEvent.ACTION_UP, 360, 360, 2000);
		frame();
		assertEquals(1, frame()[0], 0);
	}

	/** Two fingers 100 px apart, moved to gap px apart: with fMultiTouch a pinch (3 closer, 4 wider), else a move. */
	private int pinch(float gap) {
		MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		pp[1].id = 1;
		MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		pc[0].x = pc[1].x = 200;
		pc[1].y = 100;
		// Finger 0 sits at (200,0), and finger 1 goes down at (200,100) and then moves to
		// (200,gap). The spread therefore changes from 100 px to gap px.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
		pc[1].y = gap;
		view.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
		return (int)frame()[0];
	}

	@Test
	public void twoFingersPinchOnlyWithMultiTouch() {
		assertEquals(2, pinch(200));
		view.fMultiTouch = true;
		assertEquals(4, pinch(200));
		assertEquals(3, pinch(20));
	}

	@Test
	public void aDialogAnswerStaysUntilCloseDialog() {
		view.createDialog("Save?", "OK", "CANCEL");
		assertTrue(view.fShowDialog);
		assertEquals(-1, view.dialogButtonState);
		CButton cancel = view.dialogButton[1], ok = view.dialogButton[0];
		// Button positions are in design units, so they are doubled into screen pixels.
		touch(MotionEvent.ACTION_DOWN, cancel.x * 2, cancel.y * 2, 0);
		touch(MotionEvent.ACTION_UP, cancel.x * 2, cancel.y * 2, 50);
		// While the dialog is shown the scene sees -1. Releasing CANCEL sets dialogButtonState to
		// 1, its index in dialogButton.
		assertEquals(-1, frame()[0], 0);		// the scene does not see the press
		assertEquals(-1, frame()[0], 0);
		assertEquals(1, view.dialogButtonState);
		touch(MotionEvent.ACTION_DOWN, ok.x * 2, ok.y * 2, 0);
		frame();
		// A later press on OK leaves the first answer in place.
		assertEquals(1, view.dialogButtonState);
		view.closeDialog();
		assertFalse(view.fShowDialog);
		assertEquals(1, view.dialogButtonState);		// read after closing (Viewer's upload question)
	}

	@Test
	public void anEndedSceneIsReplacedByTheOneLoadScenePicks() {
		TestScene first = scene();
		frame();
		first.fEndThread = true;
		// In this frame end3D runs on the old scene and loadScene installs scene 1, whose main()
		// has already run once by the time the frame ends.
		frame();
		assertTrue(first.ended);
		assertEquals(1, scene().id);
		assertEquals(1, scene().seen.size());
	}

	@Test
	public void aReuseLoaderKeepsTheOldTextureObject() {
		mTexture old = view.loadTexture(android.R.drawable.ic_dialog_info, null);
		int oldID = old.texID;
		// Passing old refills that same object with a new texture name and the resource's entry
		// name.
		mTexture again = view.loadTextureR(android.R.drawable.ic_dialog_info, old);
		assertSame(old, again);
		assertNotEquals(oldID, again.texID);
		assertEquals("ic_dialog_info", again.filename);
	}
}
