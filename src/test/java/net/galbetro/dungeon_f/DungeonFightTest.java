package net.galbetro.dungeon_f;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** Inside the first story dungeon, entered from a new game: a fight, items, equipment and shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class DungeonFightTest {
	Play p;
	Dungeon app;

	@Before
	public void enter() throws Exception {
		p = Play.newGame();
		app = p.app;
		p.tap(48, 185);		// the first story dungeon on the map
		p.press("button0");
		assertTrue(p.until(400, () -> p.main.scene instanceof Viewer && p.main.fShowDialog));
		p.answer(0);			// touch_to_move
		assertEquals(1, v().gMode);
	}

	Viewer v() {
		return (Viewer) p.main.scene;
	}

	int mode() {
		return v().funcMode[v().gMode].mode;
	}

	/** Waits until the dungeon takes input again (a frame after an animation ends, as a player would). */
	void idle() {
		assertTrue(p.until(200, () -> v().gMode != 1 || mode() == 0 || mode() == 3));
		p.frame();
	}

	/** One step (forward or back) and its animation. */
	void step(boolean forward) {
		p.tap(120, forward ? 60 : 200);
		idle();
	}

	/** Walks to and fro between two plain cells until an enemy comes (encounters are random), then waits for the player's turn. */
	void meet() {
		step(true);
		for (int i = 0; i < 100 && v().gMode == 1; i++) step(i % 2 == 0);
		assertEquals(8, v().gMode);
		turn();
	}

	/** Waits for the player's turn in the fight. */
	void turn() {
		assertTrue(p.until(300, () -> mode() == 2));
	}

	@Test
	public void fightWithAttackDefendAndMagicGivesExpMoneyAndALevelUp() throws Exception {
		app.elist[0] = 2;							// a captured monster lends its magic
		app.pdata[9] = app.calcLevelEXP(2) - 1;		// one point short of level 2
		int exp = app.pdata[9], money = app.pdata[7], hp = app.pdata[0], atk = app.pdata[4], mp = app.pdata[3];
		meet();
		MyData e = v().enemy;
		assertEquals(e.param[0], e.param[1]);
		p.tap(120, 120);							// attack
		turn();
		int left = e.param[1];
		assertTrue(left < e.param[0]);
		int php = app.pdata[2];
		p.tap(160, 340);							// defend: the enemy's 1-point hit is halved to 0
		turn();
		assertEquals(php, app.pdata[2]);
		p.tap(80, 340);								// magic
		p.row(0);
		turn();
		assertEquals(mp - app.edata.data[0].param[4], app.pdata[3]);
		assertTrue(e.param[1] < left);
		for (int i = 0; i < 5 && mode() == 2; i++) {
			p.tap(120, 120);
			p.until(300, () -> mode() == 2 || p.main.fShowDialog);
		}
		assertEquals(e.name + app.getString(R.string.win), p.main.dialogMsg);
		p.answer(0);
		p.answer(0);									// experience and money
		assertEquals(exp + e.param[5], app.pdata[9]);
		assertEquals(money + e.param[6], app.pdata[7]);
		p.answer(0);									// level up
		assertNotNull(v().lvVC);
		int points = v().nowLV;
		assertTrue(points >= 4);
		p.back();									// the level-up screen stays until its OK
		p.press("lvupVC_pHP");
		p.press("lvupVC_pATK");
		assertEquals(points - 2, v().nowLV);
		p.press("lvupVC_bOK");
		assertTrue(p.until(100, () -> v().gMode == 1));
		assertEquals(2, app.pdata[11]);
		assertEquals(hp + 2, app.pdata[0]);
		assertEquals(atk + 1, app.pdata[4]);
		assertEquals(app.pdata[0], app.pdata[2]);	// refilled
	}

	/** The item button with nothing held says so once; after OK the fight waits for the next command. */
	@Test
	public void itemButtonWithNoItemSaysSoOnceAndTheFightWaits() throws Exception {
		meet();
		p.tap(40, 340);							// items: none held
		assertEquals(app.getString(R.string.dont_have_anything), p.answer(0));
		p.frames(100);
		assertEquals(2, mode());
		assertFalse(p.main.fShowDialog);
	}

	/** With the enemy's barrier up, a damage magic is turned aside: its MP is spent, the dialog says so, the enemy keeps its HP. */
	@Test
	public void aBarrierTurnsDamageMagicAside() throws Exception {
		app.elist[0] = 2;
		meet();
		v().EframeNO = 0;		// the barrier that an enemy of type 12 raises
		v().EAframeNO = 9;
		int hp = v().enemy.param[1], mp = app.pdata[3];
		p.tap(80, 340);							// magic
		p.row(0);
		assertTrue(p.until(200, () -> p.main.fShowDialog));
		assertEquals(app.getString(R.string.dont_eff), p.main.dialogMsg);
		p.answer(0);
		turn();
		assertEquals(hp, v().enemy.param[1]);
		assertEquals(mp - app.edata.data[0].param[4], app.pdata[3]);
	}

	@Test
	public void itemsEquipmentAndShortcutsCurePoisonAndHeal() throws Exception {
		app.pdata[0] = 100;		// room to see each heal
		app.pdata[2] = 50;
		app.pdata[15] = 1;		// poisoned
		app.adata[0] = 1;		// heals 30 HP
		app.adata[5] = 1;		// cures poison
		app.adata[31] = 1;		// a weapon
		app.elist[19] = 2;		// a captured monster with a healing magic
		step(true);
		assertEquals(49, app.pdata[2]);		// poison costs a step 1 HP
		p.tap(40, 340);						// items: item 0, item 5
		p.row(1);
		p.answer(0);
		idle();
		assertEquals(0, app.pdata[15]);
		assertEquals(0, app.adata[5]);
		app.pdata[2] = 1;
		p.tap(40, 340);
		p.row(0);
		p.answer(0);
		idle();
		assertEquals(31, app.pdata[2]);
		assertEquals(0, app.adata[0]);

		p.tap(120, 340);					// equipment
		p.row(0);
		p.row(0);
		p.press("checkDialogVC_buttonOK");
		assertEquals(31, app.pdata[12]);
		assertEquals(1, app.adata[30]);
		p.press("tableVC_buttonClose");	// the weapons
		p.press("tableVC_buttonClose");	// the equipment menu
		idle();
		assertNull(app.mSubView);

		p.tap(35, 224);						// shortcut setting
		p.press("scut_button0");
		p.row(19);
		assertEquals(20, app.pdata[45]);
		p.press("scut_buttonClose");
		app.pdata[2] = 1;
		int mp = app.pdata[3];
		p.tap(205, 224);					// shortcuts
		p.press("scut_button0");
		idle();
		assertEquals(mp - app.edata.data[19].param[4], app.pdata[3]);
		assertEquals(21, app.pdata[2]);
		assertTrue(p.until(100, () -> app.pdata[2] > 21));	// resting heals
		assertEquals(25, app.pdata[2]);
	}
}
