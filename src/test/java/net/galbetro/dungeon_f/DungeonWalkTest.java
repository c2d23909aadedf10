package net.galbetro.dungeon_f;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The story dungeons from a new game: walking, stairs, the map, traps, goals and the ending. */
@RunWith(RobolectricTestRunner.class)
public class DungeonWalkTest {
	Play p;
	Dungeon app;
	Viewer v;

	@Before
	public void setUp() throws Exception {
		p = Play.newGame();
		app = p.app;
	}

	/** Taps the map's area at x, y, goes in, and waits for the first step's input. */
	void enter(float x, float y) throws Exception {
		p.tap(x, y);
		p.press("button0");
		assertTrue(p.until(300, () -> p.main.scene instanceof Viewer && ((Viewer) p.main.scene).gMode == 0));
		v = (Viewer) p.main.scene;
		p.answer(0);		// touch_to_move, on a new game's first dungeon
		settle();
		v.fEscape = true;	// no random fights on the way, as after the escape item
		v.esMax = 999;
	}

	void settle() {
		assertTrue(p.until(300, () -> v.gMode == 1 && v.funcMode[1].mode == 0));
	}

	void forward() {
		p.tap(120, 60);
		p.until(30, () -> v.gMode != 1 || v.funcMode[1].mode == 0);
	}

	/** A flick to the right (5) turns left, one to the left (6) turns right. */
	void turn(boolean left) {
		p.swipe(left ? 90 : 150, 140, left ? 150 : 90, 140);
		settle();
	}

	String dialog(int frames) {
		assertTrue(p.until(frames, () -> p.main.fShowDialog));
		return p.main.dialogMsg;
	}

	MainMenu menu() {
		assertTrue(p.until(600, () -> p.main.scene instanceof MainMenu));
		return (MainMenu) p.main.scene;
	}

	@Test
	public void walkTurnClimbTheStairsSeeTheMapAndGoDown() throws Exception {
		enter(48, 185);
		assertEquals(4, app.mapID);
		assertEquals(2, v.fdir);
		forward();
		assertEquals(14, v.cury);
		turn(true);
		assertEquals(1, v.fdir);
		turn(false);
		assertEquals(2, v.fdir);
		forward();
		forward();						// the stairs up at (10,12)
		settle();
		assertEquals(1, v.floor);
		assertEquals(12, v.cury);
		p.tap(200, 340);				// the map
		assertEquals(90, v.funcMode[1].mode);
		assertTrue((app.mdata2[0][10 + 13 * 20] & 2) != 0);	// walked cells show on it
		p.tap(120, 300);
		assertEquals(0, v.funcMode[1].mode);
		forward();
		turn(true);
		turn(true);
		forward();						// the stairs down lead one cell off the stairs up
		settle();
		assertEquals(0, v.floor);
		assertEquals(13, v.cury);
		assertEquals(0, v.fdir);
		p.game.pause().resume();		// back in the game: a new GL context
		p.main.onSurfaceCreated(p.gl, null);
		p.main.onSurfaceChanged(p.gl, 480, 720);
		assertSame(v.texObjects[11], v.bil[1].tex);	// the trees keep their picture
	}

	@Test
	public void aBarredTileStopsAStepForwardOrBack() throws Exception {
		enter(48, 185);
		forward();
		app.setMData(0, 10, 13, 1, 8);	// barred ahead and behind, without the item that opens them
		app.setMData(0, 10, 15, 1, 8);
		forward();
		assertEquals(14, v.cury);
		p.tap(120, 200);				// back
		settle();
		assertEquals(14, v.cury);
	}

	@Test
	public void aMenuOpenedInTheFirstFrameAfterAStepGivesTheWalkBack() throws Exception {
		enter(48, 185);
		forward();
		p.tap(80, 340);					// magic, in the frame after the step's last
		assertEquals(20, v.funcMode[1].mode);
		p.back();
		settle();
		forward();
		assertEquals(13, v.cury);
	}

	@Test
	public void switchDisarmsItsTrapAndAWarpLeadsWhereABallPushesThePlayerOut() throws Exception {
		enter(48, 185);
		int hp = app.pdata[2];
		forward();
		turn(false);
		forward();						// the switch at (11,14)
		assertEquals(app.getString(R.string.do_you_operate_switch), dialog(60));
		p.answer(0);
		settle();
		assertEquals(1, app.switches[0][0][0]);
		assertEquals(10, v.curx);		// stepped back off it
		turn(true);
		turn(true);
		forward();						// its trap at (9,14) does nothing now
		settle();
		assertEquals(9, v.curx);
		assertEquals(hp, app.pdata[2]);
		turn(true);
		turn(true);
		forward();
		turn(true);
		forward();
		turn(false);
		forward();						// the warp at (11,13) to (7,13)
		assertTrue(p.until(200, () -> v.curx == 7 && v.cury == 13));
		assertEquals(app.getString(R.string.pushed_by_rock), dialog(300));
		p.answer(0);
		menu();
		assertEquals(hp, app.pdata[2]);
	}

	@Test
	public void trapTakingAllHpEndsTheRunWithHalfTheMoney() throws Exception {
		enter(48, 185);
		int money = app.pdata[7];
		forward();
		turn(true);
		forward();						// the trap at (9,14), its switch off
		assertTrue(dialog(60).endsWith(app.getString(R.string.dont_recover)));
		assertEquals(0, app.pdata[2]);
		p.answer(0);
		assertEquals(0, menu().fClear);
		assertEquals(app.pdata[0], app.pdata[2]);
		assertEquals(money / 2, app.pdata[7]);
	}

	/** Beats the goal's guard with one blow and answers the dialogs up to the fade. */
	void winAtGoal(int steps) {
		app.pdata[4] = 999;
		app.pdata[11] = 50;				// no level-up after it
		for (int i = 0; i < steps; i++) forward();
		assertTrue(p.until(300, () -> v.gMode == 8 && v.funcMode[8].mode == 2));
		p.tap(120, 120);				// attack
		assertTrue(dialog(100).endsWith(app.getString(R.string.win)));
		p.answer(0);
		p.answer(0);
		p.answer(0);
	}

	@Test
	public void goalClearsTheFirstDungeonAndTheMenuTellsTheResult() throws Exception {
		app.GID[7] = 1;					// the full version, whose clear gives the passport
		app.fBuy = true;
		enter(48, 185);
		forward();
		forward();
		forward();
		settle();
		winAtGoal(3);
		assertEquals(1, app.adata[110]);
		MainMenu m = menu();
		assertEquals(1, m.fClear);
		assertTrue(p.until(100, () -> m.gMode == 90 && m.textField.visible()));
	}

	@Test
	public void lastDungeonGoalPlaysTheEndingThenTheMainMenu() throws Exception {
		app.GID[7] = 1;
		app.fBuy = true;
		enter(209, 54);
		assertEquals(7, app.mapID);
		winAtGoal(5);
		assertEquals(1, app.adata[113]);
		assertTrue(p.until(300, () -> p.main.scene instanceof Ending && p.main.scene.gMode == 1));
		shadowOf(Looper.getMainLooper()).idleFor(80, TimeUnit.SECONDS);
		assertTrue(p.until(400, () -> p.main.scene.gMode >= 10));
		p.tap(120, 180);
		assertEquals(4, menu().fClear);
		assertEquals(0, app.pdata[20]);
	}
}
