package net.galbetro.dungeon_f;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** The editor's jobs, each from a new game through Play to the workshop. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	Play p;
	Dungeon a;
	Edit e;

	/** New game to the main menu, the passport given, then the workshop's Make button. */
	void edit() throws Exception {
		p = Play.newGame();
		a = Dungeon.app;
		a.adata[110] = 1;
		p.tap(135, 112);	// the workshop area, then Make
		p.press("button0");
		assertTrue(p.until(300, () -> p.main.scene instanceof Edit));
		e = (Edit) p.main.scene;
	}

	/** Taps the map tile (x, y), for 6..9 and 4..6, as the editor's camera shows it. */
	void tile(int x, int y) {
		p.tap(45 + (x - 6) * 18.5f, 47 + (y - 5) * 16.5f);
	}

	/** Taps mode button i of the bottom bar (6-8 only after scroll()). */
	void button(int i) {
		p.tap(i * 38 + 19 + e.button_ofset, 341);
	}

	/** Scrolls the bottom bar to its end. */
	void scroll() {
		p.swipe(200, 345, 60, 345);
	}

	/** Picks object obj for tile (x, y) from the object list. */
	void put(int x, int y, int obj) {
		tile(x, y);
		p.row(obj);
	}

	String str(int id) {
		return a.getString(id);
	}

	@Test
	public void digAndFillDeriveWalls() throws Exception {
		edit();
		tile(6, 5);
		assertEquals(1, a.mdata2[0][6 + 5 * 20]);
		assertEquals(Dungeon.WALL_MODEL[0], a.getMData(0, 6, 5, 0));
		tile(7, 5);
		assertEquals(Dungeon.WALL_MODEL[8], a.getMData(0, 6, 5, 0));
		assertEquals(Dungeon.WALL_MODEL[2], a.getMData(0, 7, 5, 0));
		button(0);
		tile(7, 5);
		assertEquals(0, a.mdata2[0][7 + 5 * 20]);
		assertEquals(-1, a.getMData(0, 7, 5, 0));
		assertEquals(Dungeon.WALL_MODEL[0], a.getMData(0, 6, 5, 0));
	}

	@Test
	public void objectsArePaidRefusedAndRemoved() throws Exception {
		edit();
		for (int x = 6; x < 10; x++) for (int y = 4; y < 7; y++) a.mdata2[0][x + y * 20] = 1;
		button(1);
		put(6, 4, 2);	// a ball: locked for a new player, then too dear with 300G
		assertEquals(str(R.string.dont_use_yet), p.answer(0));
		a.trap_list[2] = a.trap_list[15] = a.trap_list[19] = 1;	// as if earned in the dungeons
		put(6, 4, 2);
		assertEquals(str(R.string.set_error3), p.answer(0));
		assertEquals(-1, a.getMData(0, 6, 4, 1));
		e.moneyBack = 3000;
		put(6, 4, 2); p.answer(0); p.tap(120, 180);	// facing: the down arrow
		assertEquals(2, a.getMData(0, 6, 4, 1));
		assertArrayEquals(new int[] {6, 4, 0}, Arrays.copyOf(a.balls[0][0], 3));
		put(7, 4, 13);	// a switch, then a trap linked to it
		put(8, 4, 6); p.answer(0); tile(7, 4);
		assertEquals(6, a.getMData(0, 8, 4, 1));
		assertEquals(0, a.getMData(0, 8, 4, 2));
		a.elist[5] = 2;
		put(6, 5, 4); p.row(5);	// a boss from the defeated monsters
		assertEquals(5, a.bosses[0][0]);
		a.adata[1] = 1;
		put(7, 5, 15); p.answer(0); p.row(0);	// a treasure: the first held item
		assertEquals(15, a.getMData(0, 7, 5, 1));
		assertEquals(1, a.getMData(0, 7, 5, 2));
		a.texts[3] = "Welcome";
		put(8, 5, 7); p.row(3);	// a sign showing message 3
		assertEquals(3, a.getMData(0, 8, 5, 2));
		put(9, 5, 0); p.answer(0); p.tap(120, 60);	// stairs up, with their foot on floor 2
		assertEquals(1, a.getMData(1, 9, 5, 1));
		put(6, 6, 12); p.answer(0); p.tap(180, 120);
		assertArrayEquals(new int[] {0, 6, 6, 3}, a.startPos);
		put(7, 6, 19); p.answer(0);
		p.tap(45 + 2.5f * 18.5f, 47 + 1.5f * 16.5f);	// between the tiles: no destination yet
		assertEquals(-1, a.warp[0][0][0]);
		tile(8, 6);	// a warp to (8, 6)
		assertArrayEquals(new int[] {0, 8, 6}, a.warp[0][0]);
		assertEquals(0, e.moneyBack);
		tile(6, 4);	// removing the ball pays it back
		assertEquals(-1, a.getMData(0, 6, 4, 1));
		assertEquals(-1, a.balls[0][0][0]);
		assertEquals(1000, e.moneyBack);
	}

	@Test
	public void cameraMovesAndFloorsWrap() throws Exception {
		edit();
		a.pdata[8] = 2;	// a second floor, as if earned
		button(2);
		float x = e.cam.pos.x, z = e.cam.pos.z;
		p.swipe(120, 120, 80, 100);
		assertEquals(x + 60, e.cam.pos.x, 0.01);
		assertEquals(z + 30, e.cam.pos.z, 0.01);
		p.tap(215, 253);	// up, up again wraps to the first floor, down wraps to the top
		assertEquals(1, e.floor);
		p.tap(215, 253);
		assertEquals(0, e.floor);
		p.tap(215, 309);
		assertEquals(1, e.floor);
	}

	@Test
	public void floorEnemiesMessagesAndWall() throws Exception {
		edit();
		a.elist[3] = 2;
		a.wall_list[2] = 1;
		button(3); p.row(0); p.row(3); p.press("checkDialogVC_buttonOK");	// slot 0: monster 3
		assertEquals(3, a.texIndex[0][0]);
		p.row(0); p.press("checkDialogVC_buttonOK");
		assertEquals(-1, a.texIndex[0][0]);
		p.press("tableVC_buttonClose");
		assertEquals(0, e.gMode);
		button(4); p.row(0); p.text("Mind the trap"); p.press("edittextVC_OK");
		assertEquals("Mind the trap", a.texts[0]);
		p.row(0); p.press("checkDialogVC_buttonOK");
		assertNull(a.texts[0]);
		p.press("tableVC_buttonClose");
		button(5); p.row(1);	// a locked wall is not taken
		assertEquals(0, a.wallID);
		button(5); p.row(2);
		assertEquals(2, a.wallID);
		assertEquals(0, e.gMode);
	}

	@Test
	public void saveLoadAndLeave() throws Exception {
		edit();
		tile(6, 5);
		scroll(); button(7); p.answer(1); p.row(0);	// save to slot 1
		assertEquals(str(R.string.complete_save), p.answer(0));
		assertEquals(20480, a.getGameBinary("emap1.bin").length);
		p.swipe(60, 345, 200, 345); button(0); tile(6, 5);	// fill the tile again
		assertEquals(0, a.mdata2[0][6 + 5 * 20]);
		scroll(); button(7); p.answer(0); p.row(0);	// load slot 1
		assertEquals(str(R.string.complete_load), p.answer(0));
		assertEquals(1, a.mdata2[0][6 + 5 * 20]);
		button(8); p.answer(0);
		assertTrue(p.until(300, () -> p.main.scene instanceof MainMenu));
	}

	@Test
	public void testPlayOpensViewerAndReturns() throws Exception {
		edit();
		tile(6, 5);
		button(1); put(6, 5, 12); p.answer(0); p.tap(120, 180);	// the start point
		scroll(); button(6); p.answer(0); p.row(1);	// save to slot 2 and play
		assertTrue(p.until(300, () -> p.main.scene instanceof Viewer));
		Viewer v = (Viewer) p.main.scene;
		assertArrayEquals(new int[] {0, 6, 5}, new int[] {v.floor, v.curx, v.cury});
		assertEquals(20480, a.getGameBinary("emap2.bin").length);
		assertTrue(p.until(100, () -> p.main.fShowDialog));
		assertEquals(str(R.string.info_upload), p.answer(0));
		p.frames(10); p.tap(220, 340);	// the test play's leave button
		assertTrue(p.until(300, () -> p.main.scene instanceof Edit));
		assertEquals(12, a.getMData(0, 6, 5, 1));
	}
}
