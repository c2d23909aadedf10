/*
 * Drives the game through Play's scripted taps and presses to exercise features that talk to the
 * local game server: uploading a test-played dungeon, downloading dungeons into save slots, the
 * shop's buy and restore links, reward claims, the rewarded-video screen and the no-network path.
 * Each test builds a fresh game with Play.newGame and acts through Play's tap, press, row, link
 * and answer helpers. It then checks engine state such as GID, adata and pdata, saved game
 * binaries, or pages fetched back with get, post and Play.links. Order matters because answer
 * waits for the engine's own dialog and taps a button, so each check of a dialog message also
 * moves the flow to the next screen.
 */
package net.galbetro.dungeon_f;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import net.galbetro.dungeon_f.ads.AdViewController;
import net.galbetro.dungeon_f.util.DateUtil;
import net.galbetro.dungeon_f.util.PreferenceUtil;
import net.galbetro.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The online jobs from the start, the game server stand-in running (Play starts it). */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
	/**
	 * Base address that every server path below is appended to; shopLink checks it against the
	 * address the WebView actually loads, so it must match what the app requests.
	 */
	static final String SERVER = "https://secure.game-backend.example/dungeon_backend/";

	/**
	 * Polls done every 10 ms for at most 500 tries, about five seconds of real time, and returns
	 * silently on timeout; the caller's next assertion is what fails if the condition never held.
	 */
	static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) Thread.sleep(10);
	}

	static String s(int id) {
		return Dungeon.app.getString(id);
	}

	/**
	 * Reads the whole body of one blocking GET; the tests compare its byte count with the expected
	 * file size.
	 */
	static byte[] get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/**
	 * setDoOutput makes HttpURLConnection send the body as a POST; the response text is returned
	 * as is, and downloadIntoSlotAndPlay uses it directly as the new dungeon's id.
	 */
	static String post(String url, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body);
		// Reading the response waits for the server's answer; an error status throws an
		// IOException here.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes());
		}
	}

	/**
	 * Builds a two-cell dungeon in the editor, test-plays it to the goal, uploads it under a name,
	 * then finds it in the server's listing and checks both stored files.
	 */
	@Test
	public void uploadAfterTestPlay() throws Exception {
		Play p = Play.newGame();
		Dungeon app = p.app;
		app.adata[110] = 1;		// the passport from the first story dungeon
		p.tap(135, 112);
		p.press("button0");
		assertTrue(p.until(200, () -> p.main.scene instanceof Edit));
		// What the player would dig and place: a start facing +y and the goal one step ahead.
		app.mdata2[0][0] = app.mdata2[0][20] = 1;
		app.startPos[0] = app.startPos[1] = app.startPos[2] = app.startPos[3] = 0;
		app.setMData(0, 0, 0, 1, 12);
		app.setMData(0, 0, 1, 1, 10);
		p.frames(20);
		p.swipe(200, 345, 40, 345);
		p.tap(146, 341);		// save and test play
		// answer(0) returns the dialog text and also taps its first button, so this both checks
		// the save question and confirms it.
		assertEquals(s(R.string.do_you_save_data), p.answer(0));
		p.row(0);
		assertTrue(p.until(200, () -> p.main.scene instanceof Viewer));
		assertEquals(s(R.string.info_upload), p.answer(0));
		p.tap(120, 60);			// forward onto the goal
		assertEquals(s(R.string.are_you_show), p.answer(0));
		assertEquals(s(R.string.set_name), p.answer(0));
		p.text("Tower of tests");
		p.press("edittextVC_OK");
		// Sending and its completion are two dialogs in a row, checked in that order.
		assertEquals(s(R.string.send_data), p.answer(0));
		assertEquals(s(R.string.send_complete), p.answer(0));
		// Play.links reduces the listing page to link targets and texts, so the dungeon's id can
		// be read from its dnjn link.
		String page = Play.links(SERVER + "dungeons/indexsp");
		assertTrue(page, page.contains("Tower of tests"));
		// Keeps only the digits of the dnjn link followed by the uploaded name; with no match
		// replaceAll returns the page unchanged, and the download below fails.
		String id = page.replaceAll("(?s).*dnjn://(\\d+)\\s+Tower of tests.*", "$1");
		// The map comes back as 20480 bytes and the player data as 2048, the sizes the upload
		// sent.
		assertEquals(20480, get(SERVER + "dungeons/download/" + id).length);
		assertEquals(2048, get(SERVER + "dungeons/downloadp/" + id).length);
	}

	/**
	 * Uploads one complete dungeon and one whose player data is 100 zero bytes, downloads both
	 * through the download page into slots 1 and 2, and checks that only the complete one is kept
	 * and plays once the full version is unlocked.
	 */
	@Test
	public void downloadIntoSlotAndPlay() throws Exception {
		Play p = Play.newGame();
		Dungeon app = p.app;
		// Upload query without the name; replacing add? with addp? gives the player-data upload
		// for the same name.
		String add = SERVER + "dungeons/add?uid=maker&level=1&dname=";
		String good = post(add + "Good", app.getResBinary(R.raw.ex0));
		post(add.replace("add?", "addp?") + "Good", app.getResBinary(R.raw.pdata_ex0));
		String bad = post(add + "Short", app.getResBinary(R.raw.ex0));
		post(add.replace("add?", "addp?") + "Short", new byte[100]);
		// The short dungeon goes first into row 1, then the good one into row 0.
		for (String id : new String[] { bad, good }) {
			p.tap(140, 340);	// download menu
			p.link("dnjn://" + id);
			p.row(id.equals(good) ? 0 : 1);
			// The game's clock runs faster here than the real one that the requests take.
			MainMenu m = (MainMenu) p.main.scene;
			// Waits on the player-data request, runs one frame, then waits on the map request.
			await(() -> m.httpUtilP.isComplete);
			p.frame();
			await(() -> m.httpUtilM.isComplete);
			assertEquals(s(id.equals(good) ? R.string.complete_download : R.string.failed_download), p.answer(0));
		}
		// Only slot 1 received player data; the rejected download left slot 2 empty.
		assertNotNull(app.getGameBinary("d_pdata1.bin"));
		assertNull(app.getGameBinary("d_pdata2.bin"));
		p.tap(204, 127);		// the downloads' area
		assertEquals(90, p.main.scene.gMode);	// please_buy_fullversion
		p.tap(120, 200);
		// 1 in GID[7] unlocks the full version, the same value a paid purchase stores.
		app.GID[7] = 1;
		p.tap(204, 127);
		p.row(0);
		p.press("button0");
		assertTrue(p.until(200, () -> p.main.scene instanceof Viewer));
		// The played map equals the uploaded resource byte for byte, so upload, download and slot
		// saving kept it intact.
		assertArrayEquals(app.getResBinary(R.raw.ex0), app.getGameBinary("d_mdata1.bin"));
	}

	/** Opens the shop page and taps its link; the frame after the tap has run. */
	static void shopLink(Play p, String url) {
		p.tap(100, 340);
		WebView web = (WebView) Play.last(p.app.getWindow().getDecorView(), WebView.class);
		// The shop page must carry this player's uid and type=1.
		assertEquals(SERVER + "a_rewards/buyitems?uid=" + p.app.UID + "&appid=net.galbetro.dungeon_f&type=1", shadowOf(web).getLastLoadedUrl());
		// Handing the url to the WebView client stands for tapping that link on the page, which is
		// how the game receives shop commands.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		p.frame();
	}

	/**
	 * Follows the full-version buy link twice: the first ends cancelled with nothing unlocked, the
	 * second gets a paid result injected and must unlock, hide the ad and save the flag.
	 */
	@Test
	public void shopBuysFullVersionOnlyWhenPaid() throws Exception {
		Play p = Play.newGame();
		String full = "buyitem://buy?id=fullversion&itemid=7&num=1&type=1";
		shopLink(p, full);
		assertEquals(s(R.string.inpurchase_cancel), p.answer(0));
		assertEquals(0, p.app.GID[7]);
		// Restore ends in main-menu mode 1, without a dialog.
		shopLink(p, "restore://purchases");
		p.frame();
		assertEquals(1, p.main.scene.gMode);
		// A test alone answers paid, after the stand-in's unpaid answer.
		shopLink(p, full);
		// Calls the billing listener directly with an OK result holding one purchased Purchase, as
		// the billing client would after payment.
		Dungeon.myBilling.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK),
				new ArrayList<>(Collections.singletonList(new Purchase(Purchase.PurchaseState.PURCHASED, "token", false))));
		assertEquals(s(R.string.Buyed), p.answer(0));
		assertEquals(1, p.app.GID[7]);
		assertEquals(View.INVISIBLE, Dungeon.adView.getVisibility());
		// pdata.bin stores GID as 4-byte big-endian ints from byte 800, so GID[7] sits at 800 + 7
		// * 4 = 828.
		assertEquals(1, ByteBuffer.wrap(p.app.getGameBinary("pdata.bin")).getInt(800 + 7 * 4));
	}

	/**
	 * Claims a reward after its offer, checks that a second claim of the same reward is refused,
	 * and that a claim made while the server is down gives nothing.
	 */
	@Test
	public void claimReward() throws Exception {
		Play p = Play.newGame();
		// Following an offer link registers it, after which the shop page must list a getreward
		// link.
		shopLink(p, "reward://offer?tappid=example.partner.app1&rewardid=1");
		assertTrue(Play.links(SERVER + "a_rewards/buyitems?uid=" + p.app.UID).contains("getreward://"));
		shopLink(p, "getreward://claim?itemid=11&rewardid=1");
		assertEquals(s(R.string.reward_received), p.answer(0));
		assertEquals(3, p.app.GID[4]);
		shopLink(p, "getreward://claim?itemid=11&rewardid=1");	// claimed already
		assertEquals(s(R.string.reward_error), p.answer(0));
		assertEquals(3, p.app.GID[4]);
		shopLink(p, "reward://offer?tappid=example.partner.app2&rewardid=2");
		GameServer.stop();		// the connection lost before the claim: an error, nothing given
		try {
			shopLink(p, "getreward://claim?itemid=12&rewardid=2");
			assertEquals(s(R.string.reward_error), p.answer(0));
			assertEquals(0, p.app.GID[5]);
		} finally {
			// Restarts the server even when an assertion fails, so later tests in the same run
			// still reach it.
			GameServer.start();
		}
	}

	/** Answers the latest platform dialog with its positive button. */
	static void yes(Play p) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		p.frames(2);
	}

	/**
	 * Watches two rewarded videos on the equipment list's ad screen, each worth one service point,
	 * then spends points in its exchange list and returns to the game.
	 */
	@Test
	public void rewardedVideoAndPointExchange() throws Exception {
		Play p = Play.newGame();
		p.tap(20, 340);			// equipment list
		p.press("buttonAdIntro");
		// The ad screen is its own activity; Play switches host to it when its Intent starts.
		assertTrue(p.host instanceof AdViewController);
		p.press("buttonWatchStart");
		Dialog asked = ShadowDialog.getLatestDialog();
		asked.cancel();			// the back key on the question, then watch again
		p.frames(2);
		p.press("buttonWatchStart");
		// A cancelled question does not block the next one: pressing again opens a new dialog.
		assertNotSame(asked, ShadowDialog.getLatestDialog());
		yes(p);
		p.frames(16);
		assertEquals(1, PreferenceUtil.INSTANCE.loadPreferences(R.string.pref_key_service_point, 0));
		// After a video the screen shows the time left and hides the watch buttons.
		assertEquals(View.VISIBLE, p.host.findViewById(R.id.leftTimeArea).getVisibility());
		assertEquals(View.GONE, p.host.findViewById(R.id.buttonArea).getVisibility());
		// Five minutes on, a second video
		PreferenceUtil.INSTANCE.savePreferences(R.string.pref_key_last_reward_call_time,
				DateUtil.INSTANCE.dateToString(new Date(System.currentTimeMillis() - 6 * 60 * 1000), "yyyyMMddHHmmss"));
		// The last call is set six minutes back, past the five-minute wait, so these frames bring
		// the watch button back.
		p.frames(16);
		p.press("buttonWatchStart");
		yes(p);
		assertEquals(2, PreferenceUtil.INSTANCE.loadPreferences(R.string.pref_key_service_point, 0));
		// 31 points, enough for the first exchange row.
		PreferenceUtil.INSTANCE.savePreferences(R.string.pref_key_service_point, 31);
		p.row(0);
		yes(p);
		assertEquals(1, p.app.adata[0]);
		// The exchange deducts exactly the first item's spoint from the stored points.
		assertEquals(31 - p.app.idata.data[0].spoint, PreferenceUtil.INSTANCE.loadPreferences(R.string.pref_key_service_point, 0));
		p.press("buttonClose");
		// Closing finishes the ad activity, and Play hands host back to the game.
		assertSame(p.app, p.host);
	}

	/**
	 * With no active network, both the shop and the dungeon list stop at the network-error dialog
	 * and open no overlay.
	 */
	@Test
	public void noNetworkShowsNetworkError() throws Exception {
		Play p = Play.newGame();
		ConnectivityManager cm = (ConnectivityManager) p.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app's connectivity check see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		for (int x : new int[] { 100, 140 }) {	// shop, dungeon list
			p.tap(x, 340);
			assertEquals(s(R.string.network_error), p.answer(0));
			assertTrue(p.app.subViewList.isEmpty());
		}
	}
}
