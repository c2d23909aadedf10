package net.galbetro.dungeon_f;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.galbetro.mylib.gl.StubGL;
import net.galbetro.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the game here: Robolectric builds the activity, a GL stand-in hands Main its
 * surface and frames, and commands (one a line, from the file that -Dplay names) touch, press and
 * type as a player would. It prints each scene, engine dialog, overlay, loaded address and Intent.
 * Run: mvn -q test -Dtest=Play -Dplay=start.txt
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	public Activity host;
	public Dungeon app;
	public Main main;
	ActivityController<Dungeon> game;
	final StubGL gl = new StubGL();
	String shownScene, shownDialog, shownAlert;
	final List<View> shownViews = new ArrayList<>();
	final List<String> shownUrls = new ArrayList<>();

	@Test
	public void play() throws Exception {
		start();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("play", "start.txt")))) {
			if (!line.trim().isEmpty()) command(line.trim());
		}
	}

	/** Starts the game server stand-in and the game, hands Main its surface and runs the first frame. */
	public void start() throws Exception {
		GameServer.start();
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);	// a touch screen: lists select nothing by themselves
		game = Robolectric.buildActivity(Dungeon.class).setup();
		app = game.get();
		host = app;
		main = app.main;
		main.onSurfaceCreated(gl, null);
		main.onSurfaceChanged(gl, 480, 720);
		frames(1);
	}

	public void command(String line) throws Exception {
		System.out.println("> " + line);
		String[] w = line.split("\\s+");
		switch (w[0]) {
			case "frames": frames(Integer.parseInt(w[1])); break;
			case "tap": tap(f(w[1]), f(w[2])); break;
			case "swipe": swipe(f(w[1]), f(w[2]), f(w[3]), f(w[4])); break;
			case "press": press(w[1]); break;
			case "row": row(Integer.parseInt(w[1])); break;
			case "text": text(line.substring(4).trim()); break;
			case "link": link(w[1]); break;
			case "back": back(); break;
			case "alert": alert(line.substring(5).trim()); break;
			default: System.out.println("unknown command: " + w[0]);
		}
	}

	static float f(String s) {
		return Float.parseFloat(s);
	}

	/** One frame: the engine's frame, then the main looper runs a frame's time. */
	public void frame() {
		if (host == app) main.onDrawFrame(gl);
		shadowOf(Looper.getMainLooper()).idleFor(33, TimeUnit.MILLISECONDS);
		report();
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) frame();
	}

	/** Runs frames until the condition holds, at most n; true when it held. */
	public boolean until(int n, java.util.function.BooleanSupplier cond) {
		for (int i = 0; i < n && !cond.getAsBoolean(); i++) frame();
		return cond.getAsBoolean();
	}

	// --- touches, in design units (240x360) ---
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(3);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	public void swipe(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frame();
		touch(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
		frame();
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(2);
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x * 2, y * 2, 0);
		main.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Waits for the engine's dialog and taps its button i (0 the first); gives back its message. */
	public String answer(int i) {
		if (!until(300, () -> main.fShowDialog)) throw new AssertionError("no dialog");
		String msg = main.dialogMsg;
		float[] r = main.dialogButton[i].getRect(4);
		tap((r[0] + r[2]) / 2, (r[1] + r[3]) / 2);
		return msg;
	}

	/** A new game from the title: Start, the story skipped, the first character, the main menu's map. */
	public static Play newGame() throws Exception {
		Play p = new Play();
		p.start();
		p.until(400, () -> p.main.scene instanceof Title && p.main.scene.gMode == 0);
		p.tap(120, 180);
		p.until(100, () -> p.main.scene.gMode == 2);
		p.tap(120, 180);	// Start
		p.until(400, () -> p.main.scene instanceof Story && p.main.scene.gMode > 0);
		p.tap(120, 180);	// skips the story
		p.until(400, () -> p.main.scene instanceof SelChara);
		p.tap(60, 135);
		if (!p.until(400, () -> p.main.scene instanceof MainMenu && p.main.scene.gMode == 1)) throw new AssertionError("no main menu");
		return p;
	}

	// --- overlays ---
	/** Clicks the view R.id.NAME of the overlay on top (the last one shown that has it). */
	public void press(String name) {
		int id;
		try {
			id = R.id.class.getField(name).getInt(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("no id " + name);
		}
		View v = last(host.getWindow().getDecorView(), x -> x.getId() == id);
		if (v == null) throw new IllegalStateException("no view " + name);
		v.performClick();
		frames(2);
	}

	public void row(int n) {
		View list = last(host.getWindow().getDecorView(), AdapterView.class);
		if (list != null) {
			AdapterView<?> a = (AdapterView<?>) list;
			a.performItemClick(a.getAdapter().getView(n, null, a), n, a.getAdapter().getItemId(n));
		} else {
			RecyclerView r = (RecyclerView) last(host.getWindow().getDecorView(), RecyclerView.class);
			((ViewGroup) r.getChildAt(0)).getChildAt(n).findViewById(R.id.buttonItem).performClick();	// its rows lie in one inner layout
		}
		frames(2);
	}

	public void text(String words) {
		((EditText) last(host.getWindow().getDecorView(), EditText.class)).setText(words);
		frames(1);
	}

	public void link(String url) {
		WebView web = (WebView) last(host.getWindow().getDecorView(), WebView.class);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		frames(2);
	}

	public void back() {
		host.onBackPressed();
		frames(2);
	}

	/** Clicks the button of the shown Android dialog (the back key's) whose label is the given text. */
	public void alert(String label) {
		View b = last(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof Button && ((Button) v).getText().toString().equals(label));
		if (b == null) throw new IllegalStateException("no button " + label);
		b.performClick();
		frames(2);
	}

	static View last(View v, Class<?> type) {
		return last(v, type::isInstance);
	}

	/** The last shown view in the tree that matches, so the one on top. */
	static View last(View v, java.util.function.Predicate<View> match) {
		View found = match.test(v) && v.isShown() ? v : null;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View c = last(((ViewGroup) v).getChildAt(i), match);
				if (c != null) found = c;
			}
		}
		return found;
	}

	// --- what the player sees ---
	void report() {
		String scene = main.scene == null ? null : main.scene.getClass().getSimpleName();
		if (scene != null && !scene.equals(shownScene)) System.out.println("scene " + scene);
		shownScene = scene;
		String dialog = main.fShowDialog ? main.dialogMsg + " " + button(0) + " " + button(1) : null;
		if (dialog != null && !dialog.equals(shownDialog)) System.out.println("dialog " + dialog);
		shownDialog = dialog;
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		String a = alert != null && alert.isShowing() ? texts(alert.getWindow().getDecorView()) : null;
		if (a != null && !a.equals(shownAlert)) System.out.println("alert " + a);
		shownAlert = a;
		ViewGroup root = host == app ? app.layout_main : (ViewGroup) host.getWindow().getDecorView();
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			if (v == main || v == Dungeon.adView || v == main.tCanvas || shownViews.contains(v)) continue;
			shownViews.add(v);
			System.out.println("overlay " + owner(v) + ": " + texts(v));
		}
		shownViews.removeIf(v -> v.getParent() != root);
		urls();
	}

	String button(int i) {
		if (main.dialogLabel[i] == null) return "";
		float[] r = main.dialogButton[i].getRect(4);
		return "[" + main.dialogLabel[i] + " " + (int) r[0] + "," + (int) r[1] + "-" + (int) r[2] + "," + (int) r[3] + "]";
	}

	static String owner(View v) {
		for (SubView s : Dungeon.app.subViewList) if (s.myView == v) return s.getClass().getSimpleName();
		return v.getClass().getSimpleName();
	}

	/** The texts of a view tree: text views, [buttons] and list rows. */
	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString().trim();
	}

	static void collect(View v, StringBuilder sb) {
		if (!v.isShown() && v.getParent() != null && v.getWindowToken() != null) return;
		if (v instanceof Button) sb.append("[").append(((Button) v).getText()).append("] ");
		else if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append(" | ");
		if (v instanceof AdapterView) {
			AdapterView<?> a = (AdapterView<?>) v;
			for (int i = 0; a.getAdapter() != null && i < a.getAdapter().getCount(); i++) {
				sb.append("\n  row ").append(i).append(": ").append(texts(a.getAdapter().getView(i, null, a)));
			}
			sb.append("\n");
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
		}
	}

	/** Addresses that a WebView loads or an Intent opens; the browser's pages print their links. */
	void urls() {
		WebView web = (WebView) last(host.getWindow().getDecorView(), WebView.class);
		if (web != null) {
			String url = shadowOf(web).getLastLoadedUrl();
			if (url != null && !shownUrls.contains(url)) {
				shownUrls.add(url);
				System.out.println("webview " + url);
				System.out.println(links(url));
			}
		}
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && host == app) {
				System.out.println("activity " + intent.getComponent().getShortClassName());
				game.pause();
				try {
					host = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			} else if (intent.getData() != null) {
				System.out.println("browser " + intent.getData());
				if ("https".equals(intent.getData().getScheme())) System.out.println(links(intent.getData().toString()));
			}
		}
		if (host != app && host.isFinishing()) {
			System.out.println("activity closed");
			host = app;
			game.resume();
		}
	}

	/** The page at url, fetched as a browser would, as its links. */
	public static String links(String url) {
		try (InputStream in = new URL(url).openStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			StringBuilder sb = new StringBuilder();
			Matcher m = Pattern.compile("href=\"([^\"]*)\"[^>]*>([^<]*)<").matcher(page);
			while (m.find()) sb.append("  link ").append(m.group(1)).append("  ").append(m.group(2)).append("\n");
			return sb.length() > 0 ? sb.toString().trim() : "  page: " + page.trim();
		} catch (Exception e) {
			return "  page not fetched: " + e;
		}
	}
}
