/*
 * Plays the main menu's village shops, equipment, items, monster book and full-version locks, each
 * test from a fresh game made by Play.newGame. Tests act through taps, overlay buttons by id and
 * list rows, then read the game's arrays directly: pdata for the player (gold at index 7), adata
 * for item counts, GID for bought goods. The helpers read the front overlay's text views and
 * string resources, so error messages are compared with resource text.
 */
package net.galbetro.dungeon_f;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main menu's village and menu buttons, played from a new game. */
@RunWith(RobolectricTestRunner.class)
public class VillageTest {
	Play p;
	Dungeon app;

	@Before
	public void setUp() throws Exception {
		// A new game for each test, so gold starts at 300 and any state a test sets on app lasts
		// only for that test.
		p = Play.newGame();
		app = p.app;
	}

	MainMenu menu() {
		return (MainMenu) p.main.scene;
	}

	String text(int id) {
		// Reads from the overlay in front (mSubView).
		return ((TextView) app.mSubView.myView.findViewById(id)).getText().toString();
	}

	String str(int id) {
		return app.getString(id);
	}

	/** Taps the map's village and enters: the list of its shops. */
	void village() {
		p.tap(120, 210);
		p.press("button0");
	}

	@Test
	public void itemShopBuysUpTo99AndSellsForHalf() {
		village();
		p.row(0);	// item shop
		// The shop's first question takes OK as Buy and CANCEL as Sell, as the sell part below
		// uses.
		p.press("checkDialogVC_buttonOK");	// Buy
		p.row(0);	// item 0, 30G
		p.press("checkDialogVC_buttonOK");
		// 300 starting gold minus the 30G item.
		assertEquals(270, app.pdata[7]);
		assertEquals(1, app.adata[0]);

		// At 99 the next buy is refused with max_counts.
		app.adata[0] = 99;
		p.row(0);
		p.press("checkDialogVC_buttonOK");
		assertEquals(str(R.string.max_counts), text(R.id.errorVC_text));
		p.press("errorVC_buttonOK");
		// 29 gold is one short of the 30G price, so the buy gets money_not and changes nothing.
		app.pdata[7] = 29;
		p.press("checkDialogVC_buttonOK");
		assertEquals(str(R.string.money_not), text(R.id.errorVC_text));
		assertEquals(99, app.adata[0]);
		assertEquals(29, app.pdata[7]);
		p.press("errorVC_buttonOK");
		p.press("checkDialogVC_buttonCANCEL");
		p.press("tableVC_buttonClose");

		p.press("checkDialogVC_buttonCANCEL");	// Sell
		p.row(0);
		p.press("checkDialogVC_buttonOK");
		// Selling returns half the 30G price: 29 + 15.
		assertEquals(29 + 15, app.pdata[7]);
		assertEquals(98, app.adata[0]);
	}

	@Test
	public void weaponShopBuysAndPowerUpSpendsCoins() {
		village();
		p.row(1);	// weapon shop
		p.press("checkDialogVC_buttonOK");	// Buy
		p.row(0);	// item 30, 20G
		p.press("checkDialogVC_buttonOK");
		assertEquals(280, app.pdata[7]);
		assertEquals(1, app.adata[30]);
		p.press("tableVC_buttonClose");

		// Three GID[4] coins for power-up to spend.
		app.GID[4] = 3;
		p.press("checkDialogVC_buttonCANCEL");	// power-up
		p.row(0);	// the weapon held, item 30: one coin GID[4]
		int frameTex = menu().tex_eff[0].texID;
		p.press("checkDialogVC_buttonOK");
		// Mode 200 is the power-up effect, while the overlay is hidden.
		assertTrue(p.until(10, () -> menu().gMode == 200));
		assertEquals(View.INVISIBLE, app.mSubView.myView.getVisibility());
		p.back();		// the hidden overlays are not on screen: the back key asks to finish, as with none
		p.alert(app.getString(net.galbetro.mylib.R.string.mylib_no));
		// Back in mode 1 the weapon's grade has risen by one and one coin is gone.
		assertTrue(p.until(400, () -> menu().mode == 1));
		assertEquals(1, app.GradeUp[30]);
		assertEquals(2, app.GID[4]);
		p.tap(120, 180);
		assertEquals(8, menu().gMode);
		assertEquals(frameTex, menu().tex_eff[0].texID);	// the effect's frame is given back
		assertEquals(View.VISIBLE, app.mSubView.myView.getVisibility());
	}

	@Test
	public void innsHealAndCureForTheirPrices() {
		// One HP, zero of index 3 and three status bits in pdata[15], so each inn has work to do.
		app.pdata[2] = 1;
		app.pdata[3] = 0;
		app.pdata[15] = 1 | 2 | 4;
		village();
		p.row(2);	// hotel, 30G
		p.press("checkDialogVC_buttonOK");
		assertEquals(str(R.string.heal_max), text(R.id.errorVC_text));
		assertEquals(270, app.pdata[7]);
		// The hotel fills index 2 up to index 0 and index 3 up to index 1.
		assertEquals(app.pdata[0], app.pdata[2]);
		assertEquals(app.pdata[1], app.pdata[3]);
		p.press("errorVC_buttonOK");
		p.row(3);	// hospital, 50G
		p.press("checkDialogVC_buttonOK");
		assertEquals(220, app.pdata[7]);
		// The hospital clears bits 1 and 2: 7 becomes 4.
		assertEquals(4, app.pdata[15]);
		p.press("errorVC_buttonOK");
		p.row(4);	// church, 60G
		p.press("checkDialogVC_buttonOK");
		assertEquals(160, app.pdata[7]);
		// The church clears the remaining bit 4.
		assertEquals(0, app.pdata[15]);
		p.press("errorVC_buttonOK");

		// 59 is one short of the church's 60G, so nothing is paid or cured.
		app.pdata[7] = 59;
		app.pdata[15] = 4;
		p.row(4);
		p.press("checkDialogVC_buttonOK");
		assertEquals(str(R.string.money_not), text(R.id.errorVC_text));
		assertEquals(59, app.pdata[7]);
		assertEquals(4, app.pdata[15]);
	}

	@Test
	public void equipmentFillsTheSlotsAndACursedWeaponStays() {
		app.adata[31] = 1;
		app.adata[36] = 1;	// cursed
		app.adata[51] = 1;
		app.adata[70] = 1;
		p.tap(20, 340);	// equipment
		// For each of the three slots: open it, take the first listed item, confirm and close.
		for (int slot = 0; slot < 3; slot++) {
			p.row(slot);
			p.row(0);
			p.press("checkDialogVC_buttonOK");
			p.press("tableVC_buttonClose");
		}
		assertEquals(31, app.pdata[12]);
		assertEquals(51, app.pdata[13]);
		assertEquals(70, app.pdata[14]);
		// Item 31 replaced the item 30 equipped at start, which went back to the bag.
		assertEquals(1, app.adata[30]);
		assertEquals(0, app.adata[31]);

		p.row(0);
		p.row(1);	// item 36, after item 30 given back
		p.press("checkDialogVC_buttonOK");
		// The cursed item is equipped and reports cursed; reopening the slot only warns with
		// equip_caution, and pdata[12] keeps 36.
		assertEquals(str(R.string.cursed), text(R.id.errorVC_text));
		p.press("errorVC_buttonOK");
		p.press("checkDialogVC_buttonCANCEL");
		p.press("tableVC_buttonClose");
		p.row(0);
		assertEquals(str(R.string.equip_caution), text(R.id.errorVC_text));
		assertEquals(36, app.pdata[12]);
	}

	@Test
	public void itemUsedFromTheMenuActsOnceAndCountsDown() {
		app.pdata[0] = 100;
		app.pdata[2] = 10;
		app.adata[0] = 2;	// heals 30
		p.tap(60, 340);	// items
		p.row(0);
		assertTrue(p.until(5, () -> p.main.fShowDialog));
		// 10 + 30 = 40 and the count goes from 2 to 1 before the dialog is answered.
		assertEquals(40, app.pdata[2]);
		assertEquals(1, app.adata[0]);
		p.answer(0);	// OK
		assertEquals(1, menu().gMode);
	}

	@Test
	public void monsterBookListsAndShowsAMonster() {
		app.adata[13] = 1;	// the monster book
		app.elist[0] = 2;	// defeated
		p.tap(60, 340);
		p.row(0);
		ListView list = app.mSubView.myView.findViewById(R.id.tableVC_listView);
		assertEquals(app.edata.data[0].name, rowName(list, 0));
		// A monster not yet defeated shows as ?????.
		assertEquals("?????", rowName(list, 1));
		p.row(1);
		assertTrue(app.mSubView instanceof tableVC);
		p.row(0);
		assertTrue(app.mSubView instanceof infoVC);
		assertTrue(text(R.id.infoVC_txtView).startsWith("HP:" + app.edata.data[0].param[0] + "\n"));
	}

	/**
	 * Builds the row view from the adapter, so rows off screen can be read too.
	 */
	static String rowName(ListView list, int i) {
		View row = list.getAdapter().getView(i, null, list);
		return ((TextView) row.findViewById(R.id.menucell_name)).getText().toString();
	}

	@Test
	public void fullVersionAreasAreLockedWhileGID7IsZero() {
		assertEquals(0, app.GID[7]);
		p.tap(204, 127);	// downloaded dungeons
		assertAskToBuy();
		float[][] story = {{78, 133}, {96, 82}, {209, 54}};	// story dungeons 2 to 4
		for (float[] at : story) {
			p.tap(at[0], at[1]);
			p.press("button0");	// Go
			assertAskToBuy();
		}
		// adata[113] lets the swipe reveal the extra stages, flagged by fExtraStage.
		app.adata[113] = 1;
		p.swipe(230, 240, 30, 240);
		assertTrue(p.until(30, () -> menu().fExtraStage && menu().gMode == 1));
		// layout_main's child count before the tap; the same count after it means no overlay
		// opened.
		int shown = app.layout_main.getChildCount();
		p.tap(70, 50);	// an extra dungeon: no tap is taken there
		assertEquals(1, menu().gMode);
		assertEquals(shown, app.layout_main.getChildCount());
	}

	/**
	 * Mode 90 with its text field shown is the request to buy; the tap at 120,300 dismisses it
	 * back to mode 1.
	 */
	void assertAskToBuy() {
		assertEquals(90, menu().gMode);
		assertTrue(menu().textField.visible());
		p.tap(120, 300);
		assertEquals(1, menu().gMode);
	}
}
