package net.galbetro.dungeon_f;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** The start of the game, from launch through Play: logo, title, new game, save and continue, help. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	final Play play = new Play();
	Dungeon app;

	@Before
	public void start() throws Exception {
		play.start();
		app = play.app;
	}

	boolean scene(Class<?> c, int frames) {
		return play.until(frames, () -> c.isInstance(play.main.scene));
	}

	/** Waits for the title and touches it, so that its menu slides in. */
	void title() {
		assertTrue(scene(Title.class, 300));
		play.tap(120, 180);
		play.frames(20);
	}

	@Test
	public void logoThenTitle() {
		assertEquals("Logo", play.main.scene.getClass().getSimpleName());
		assertTrue(scene(Title.class, 300));
	}

	@Test
	public void newGameRunsStoryThenCharacterSelectThenMainMenu() {
		title();
		play.tap(120, 180);				// Start, no save
		assertTrue(scene(Story.class, 200));
		play.frames(60);
		play.tap(120, 180);				// skips the story
		assertTrue(scene(SelChara.class, 200));
		play.frames(100);
		assertTrue(play.main.scene instanceof SelChara);	// waits for a choice
		play.tap(180, 135);				// the second character
		assertTrue(scene(MainMenu.class, 200));
		assertEquals(1, app.pdata[10]);
		assertEquals(16, app.pdata[0]);
		assertEquals(300, app.pdata[7]);
		assertEquals(1, app.getGameBinary("pdata.bin")[0]);	// the main menu saved it
	}

	@Test
	public void startWithSaveAsksAndCancelKeepsIt() {
		title();
		app.initGameData();
		app.pdata[7] = 777;
		app.saveGameData(0);
		byte[] saved = app.getGameBinary("pdata.bin");
		play.tap(120, 180);				// Start
		assertEquals(play.main.mRes.getString(R.string.delete_save_data), play.main.dialogMsg);
		play.answer(1);
		play.frames(60);
		assertTrue(play.main.scene instanceof Title);
		assertFalse(play.main.fShowDialog);
		assertArrayEquals(saved, app.getGameBinary("pdata.bin"));
		play.tap(120, 180);				// Start again, OK overwrites
		play.answer(0);
		assertTrue(scene(Story.class, 200));
		assertEquals(0, app.getGameBinary("pdata.bin")[0]);
	}

	@Test
	public void saveBackToTitleAndContinueBringsThePlayerBack() {
		title();
		app.initGameData();
		app.saveGameData(0);
		play.tap(120, 230);				// Continue
		assertTrue(scene(MainMenu.class, 200));
		play.frames(60);
		app.pdata[7] = 4321;
		app.pdata[11] = 7;
		play.tap(180, 340);				// save
		play.answer(0);
		play.answer(0);						// complete_save
		play.tap(220, 340);				// back to title
		assertEquals(play.main.mRes.getString(R.string.back_to_title), play.main.dialogMsg);
		play.answer(0);
		title();
		app.pdata[7] = 0;
		app.pdata[11] = 0;
		play.tap(120, 230);				// Continue
		assertTrue(scene(MainMenu.class, 200));
		assertEquals(4321, app.pdata[7]);
		assertEquals(7, app.pdata[11]);
	}

	/** The back key's "return title" on the title leaves the title running and the save as it was. */
	@Test
	public void returnTitleOnTheTitleKeepsTheSave() {
		title();
		app.initGameData();
		app.saveGameData(0);
		byte[] saved = app.getGameBinary("pdata.bin");
		play.back();
		play.alert(app.getString(R.string.return_title));
		play.frames(60);
		assertArrayEquals(saved, app.getGameBinary("pdata.bin"));
		assertEquals(2, ((Title) play.main.scene).gMode);	// its menu, still there
	}

	@Test
	public void helpOpensTheManualAndBackClosesIt() {
		title();
		play.tap(120, 280);				// Help
		assertTrue(app.mSubView instanceof webVC);
		assertTrue(play.shownUrls.get(0).contains("/manual/"));
		play.back();
		play.frames(20);
		assertNull(app.mSubView);
		assertTrue(app.subViewList.isEmpty());
		assertEquals(2, ((Title) play.main.scene).gMode);	// its menu again
	}
}
