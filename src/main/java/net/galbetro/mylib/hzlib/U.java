/*
 * Static helpers for the library: string and number conversion, frame-timing and cycling
 * arithmetic, random numbers, loading text and images from resources, composing bitmaps with
 * UOffscreen, storing arrays and maps in SharedPreferences, and window and orientation control for
 * an Activity. Arrays and maps are stored as a count under the bare name plus one entry per
 * element under name[i], so each get method must use the same name as its matching put. The random
 * helpers share sRnd and keep the last raw draw in sRndLastVal for rndl. When a resource id lookup
 * or decode fails, the image loaders return a drawn placeholder.
 */
package net.galbetro.mylib.hzlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Random;


public final class U {
	static final int DEBUG = 0;
	static final boolean SIMULATOR = false;
	static final int NOIMG_W = 80;
	static final int NOIMG_H = 30;
	static final int NOIMG_FSIZE = 13;
	static final int NOIMG_BCKCOL = 0x500000ff;
	static Rect sRect = new Rect();
	/**
	 * Raw int from the latest rnd call, before masking; rndl reads it back.
	 */
	static int sRndLastVal;
	static Rect sRect0 = new Rect(), sRect1 = new Rect();
	static Random sRnd = new Random();


	/**
	 * True for null or empty; ar returns exactly the opposite.
	 */
	static final boolean ku(String s) {
		if (s == null)
			return true;
		if (s.length() == 0)
			return true;
		return false;
	}

	static final boolean ar(String s) {
		if (s == null)
			return false;
		if (s.length() == 0)
			return false;
		return true;
	}

	/**
	 * Returns 0 for null, non-numeric or out-of-range text, so bad input reads the same as a real
	 * "0".
	 */
	static final int atoi(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
		}
		return 0;
	}

	static final String itoa(int i) {
		return Integer.toString(i);
	}

	static final String itoh(int i) {
		return Integer.toHexString(i);
	}

	/**
	 * Copies only the strings before the first null: {"a","b",null,"c"} gives {"a","b"}. An empty
	 * array, or one that starts with null, gives a zero-length array.
	 */
	static final String[] createCopy(String[] ary) {
		int max = ary.length;
		for (int i = 0; i < max; i++)
			if (ary[i] == null) {
				max = i;
				break;
			}

		String[] ret = new String[max];
		for (int i = 0; i < max; i++)
			ret[i] = new String(ary[i]);
		return ret;
	}


	/**
	 * Converts a duration in ms to a frame count at fps, never less than 1. 50 ms at 30 fps is
	 * 1500/1000 = 1, and 20 ms gives 0, which is raised to 1; INTms2FPS0 keeps the 0.
	 */
	static final int INTms2FPS(int ms, int fps) { int ret = fps * ms / 1000; return ret <= 0 ? 1 : ret; }
	static final int INTms2FPS0(int ms, int fps) { return fps * ms / 1000; }
	/**
	 * Whole ms per frame: 30 fps gives 33, and fps 0 throws ArithmeticException.
	 */
	static final int FPS2ms(int fps) { return 1000 / fps; }
	static final boolean isCycle(int val, int cycle) { return (val % cycle) == 0; }
	/**
	 * Steps through 0..max, moving on once every cycle ticks: val 7, max 2, cycle 2 gives 7/2 = 3,
	 * then 3 % 3 = 0.
	 */
	static final int valCycle(int val, int max, int cycle) { return (val / cycle) % (max + 1); }
	/**
	 * Shifts the result into min..max: val 7, min 5, max 7, cycle 2 gives 0 + 5 = 5.
	 */
	static final int valCycle(int val, int min, int max, int cycle) { return valCycle(val, max - min, cycle) + min; }
	/**
	 * Climbs from min toward max and then back down as val grows. Trace for min 0, max 4, val 6:
	 * norm 4, val1 = 6 % 8 = 6, which is not below 4, so the result is 4 - (6 % 4) = 2.
	 */
	static final int valGoBack(int val, int min, int max) {
		final int norm = max - min, val1 = val % (norm * 2);
		return val1 < norm ? min + (val % norm) : max - (val % norm);
	}
	/**
	 * Clearing the sign bit keeps the modulo non-negative, so the result lies in min..max
	 * inclusive.
	 */
	static final int rnd(int min, int max) { return ((sRndLastVal = sRnd.nextInt()) & 0x7fffffff) % ((max - min) + 1) + min; }
	static final int rnd(int max) { return ((sRndLastVal = sRnd.nextInt()) & 0x7fffffff) % (max + 1); }
	/**
	 * Takes p percent of a random value in min..max: p 50 with a draw of 7 gives 3.
	 */
	static final int rndw(int p, int min, int max) { return p * rnd(min, max) / 100; }
	/**
	 * Shrinks r in place by dw on the left and right and dh on the top and bottom, and returns the
	 * same object; negative values make it bigger.
	 */
	static final Rect inset(Rect r, int dw, int dh) { r.left += dw; r.top += dh; r.right -= dw; r.bottom -= dh; return r; }
	static final Rect inset(Rect r, int dw) { r.left += dw; r.top += dw; r.right -= dw; r.bottom -= dw; return r; }

	/**
	 * These follow java.io.File: a missing file has length 0, and delete returns false when
	 * nothing was removed.
	 */
	static final long fileLen(String fname) { return (new File(fname)).length(); }
	static final boolean fileExist(String fname) { return (new File(fname)).exists(); }
	static final boolean deleteFile(String fname) { return (new File(fname)).delete(); }

	/**
	 * Looks up a resource id by name and type in the app's own package; returns 0 if none is found
	 * or if the lookup throws.
	 */
	static final int id(final Context context, final String res, final String type) {
		try {
			return context.getResources().getIdentifier(res, type, context.getPackageName());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Resolves the name as a raw resource, then reads it in the charset named by code.
	 */
	static final String loadText(final Context context, final String res, final String code) {
		final int rid = id(context, res, "raw");
		return rid == 0 ? "err! U.loadText()" : loadText(context, rid, code);
	}

	/**
	 * Adds a newline after every line, the last one included. An unknown charset name raises
	 * UnsupportedEncodingException, which is an IOException, so it yields the error string as
	 * well.
	 */
	static final String loadText(final Context context, final int res, final String code) {
		final StringBuffer buf = new StringBuffer();
		InputStream is = null;
		try {
			is = context.getResources().openRawResource(res);
			final BufferedReader br = new BufferedReader(new InputStreamReader(is, code));
			while (true) {
				String line = br.readLine();
				if (line == null)
					break;
				buf.append(line);
				buf.append("\n");
			}
			br.close();
		} catch (IOException e) {
			return "err! U.loadText()";
		} finally {
			// Closes the raw stream on the error path as well as after a normal read.
			if (is != null)
				try { is.close(); } catch (IOException e) {}
		}
		return buf.toString();
	}

	/**
	 * When the drawable name has no id or decoding throws, returns an NOIMG_W x NOIMG_H bitmap
	 * filled with NOIMG_BCKCOL, with the name drawn centred on it.
	 */
	static final Bitmap loadImage(Context context, String name) {
		try {
			final int img = id(context, name, "drawable");
			if (img != 0)
				return BitmapFactory.decodeResource(context.getResources(), img);
		} catch (Exception e) {
		}

		UOffscreen off = new UOffscreen(NOIMG_W, NOIMG_H);
		off.cv.drawColor(NOIMG_BCKCOL);
		off.setText(name, off.cx(name, NOIMG_FSIZE), off.cy(NOIMG_FSIZE), 0xffff0000, NOIMG_FSIZE);
		return off.image();
	}

	/**
	 * Uses the same placeholder as above, labelled with the numeric id.
	 */
	static final Bitmap loadImage(Context context, int res) {
		try {
			return BitmapFactory.decodeResource(context.getResources(), res);
		} catch (Exception e) {
		}

		UOffscreen off = new UOffscreen(NOIMG_W, NOIMG_H);
		off.cv.drawColor(NOIMG_BCKCOL);
		String name = "" + res;
		off.setText(name, off.cx(name, NOIMG_FSIZE), off.cy(NOIMG_FSIZE), 0xffff0000, NOIMG_FSIZE);
		return off.image();
	}

	/**
	 * Decodes an encoded image held in b; BitmapFactory returns null if it cannot decode the
	 * bytes.
	 */
	static final Bitmap binImage(byte b[]) {
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}



	/**
	 * Counts all four edges as inside, unlike the width/height overload below, which leaves out
	 * the right and bottom edges.
	 */
	static final boolean inRect(int x, int y, Rect r) { return x >= r.left && y >= r.top && x <= r.right && y <= r.bottom; }


	/**
	 * Offset that centres an inner span inside an outer one: 100 and 40 give 30. It is negative
	 * when the inner span is larger.
	 */
	static final int cx(int outside_width, final int inside_width) { return (outside_width - inside_width) / 2; }
	static final int cy(int outside_height, final int inside_height) { return (outside_height - inside_height) / 2; }

	/**
	 * Converts sp to pixels using the system display metrics, which include the user's font scale;
	 * the int overload truncates.
	 */
	static final float SP2(float spval) { return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spval, Resources.getSystem().getDisplayMetrics()); }
	static final int SP2(int spval) { return (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spval, Resources.getSystem().getDisplayMetrics())); }

	/**
	 * Result of crop: the scaled image's position and size in display pixels, with the scale both
	 * as a float and as a whole percentage.
	 */
	public static final class ResultCrop {
		public int x, y, w, h, mag;
		public float magnification;
		
		public	ResultCrop(float x, float y, float w, float h, float mag) {
			this.x = (int)x;
			this.y = (int)y;
			this.w = (int)w;
			this.h = (int)h;
			this.magnification = mag;
			this.mag = (int)(mag * 100);
		}
	}
	
	/**
	 * Scales the image to fit entirely inside the display, keeping its aspect ratio, and centres
	 * it; width limits the scale when vratio <= sratio. Example: display 100x200 and image 50x50
	 * give vratio 1, sratio 2, mag 2, size 100x100 and offset (0, 50).
	 */
	static final ResultCrop crop(float disp_w, float disp_h, float img_w, float img_h) {
		final float vratio = img_h / img_w, sratio = disp_h / disp_w;
		final float mag = vratio <= sratio ? disp_w / img_w : disp_h / img_h;
		img_w *= mag;
		img_h *= mag;
		final float cx = (disp_w - img_w) / 2, cy = (disp_h - img_h) / 2;
		return new ResultCrop(cx, cy, img_w, img_h, mag);
	}

	static final Bitmap colorImage(int w, int h, int col) {
		UOffscreen off = new UOffscreen(w, h);
		off.cv.drawColor(col);
		return off.image();
	}

	/**
	 * Maps 0-100 percent onto 0-255 alpha: 50 gives 127.
	 */
	static final Bitmap synthImagePercent(Bitmap bmp, Bitmap af, int alpha) { return synthImage(bmp, af, alpha * 255 / 100); }
	/**
	 * Draws af over bmp at alpha 0-255, both centred on a canvas as large as the bigger size in
	 * each dimension. A null image is replaced with one filled with colour 0 at the other's size,
	 * and null comes back only when both are null.
	 */
	static final Bitmap synthImage(Bitmap bmp, Bitmap af, int alpha) {
		if (bmp == null)
			if (af == null)
				return null;
			else
				bmp = colorImage(af.getWidth(), af.getHeight(), 0);
		else if (af == null)
			af = colorImage(bmp.getWidth(), bmp.getHeight(), 0);

		final int iw0 = bmp.getWidth(), ih0 = bmp.getHeight();
		final int iw1 = af.getWidth(), ih1 = af.getHeight();

		final int width = iw0 > iw1 ? iw0 : iw1;
		final int height = ih0 > ih1 ? ih0 : ih1;
		UOffscreen off = new UOffscreen(width, height);
		off.cv.drawBitmap(bmp, cx(width, iw0), cy(height, ih0), off.pa);
		// Alpha is set after bmp is drawn, so only af is faded.
		off.pa.setAlpha(alpha);
		off.cv.drawBitmap(af, cx(width, iw1), cy(height, ih1), off.pa);
		return off.image();
	}

	/**
	 * Builds a bitmap zoom_persent percent of bmp's size, so 200x100 at 50 becomes 100x50, and has
	 * UOffscreen.setImageFit draw bmp into it.
	 */
	static final Bitmap zoomImage(Bitmap bmp, int zoom_persent) {
		final int iw1 = bmp.getWidth() * zoom_persent / 100, ih1 = bmp.getHeight() * zoom_persent / 100;
		UOffscreen off = new UOffscreen(iw1, ih1);
		off.setImageFit(bmp, 100);
		return off.image();
	}



	static final SharedPreferences getPrefs(Context c, String n) {
		return c.getSharedPreferences(n, Context.MODE_PRIVATE);
	}

	/**
	 * Reads the count stored under name, then entries name[0] onward; a missing entry comes back
	 * as an empty string.
	 */
	static final String[] getStringArray(SharedPreferences prefs, String name) {
		final int count = prefs.getInt(name, 0);
		String array[] = new String[count];
		for (int i = 0; i < count; i++)
			array[i] = prefs.getString(name + "[" + i + "]", "");
		return array;
	}


	/**
	 * Stores only the elements before the first null, and a count of 0 for a null array. Entries
	 * at higher indexes from an earlier, longer array stay stored but fall outside the new count.
	 */
	static final void putArray(SharedPreferences.Editor editor, String name, String[] array) {
		int count = array != null ? array.length : 0;
		for (int i = 0; i < count; i++)
			if (array[i] == null) {
				count = i;
				break;
			}

		editor.putInt(name, count);
		for (int i = 0; i < count; i++)
			editor.putString(name + "[" + i + "]", array[i]);
	}


	static final int[] getIntArray(SharedPreferences prefs, String name) {
		final int count = prefs.getInt(name, 0);
		final int[] array = new int[count];
		for (int i = 0; i < count; i++)
			array[i] = prefs.getInt(name + "[" + i + "]", 0);
		return array;
	}

	static final void putArray(SharedPreferences.Editor editor, String name, int[] array) {
		final int count = array != null ? array.length : 0;
		editor.putInt(name, count);
		for (int i = 0; i < count; i++)
			editor.putInt(name + "[" + i + "]", array[i]);
	}

	/**
	 * Writes each pair as "key:value" under name[i]. Keys must not contain ':', because
	 * getIntHashMap splits at the first one.
	 */
	static final void putIntHashMap(SharedPreferences.Editor editor, String name, HashMap<String,Integer> h) {
		editor.putInt(name, h.size());
		int i = 0;
		for (Object key : h.keySet())
			editor.putString(name + "[" + i++ + "]", key + ":" + h.get(key));
	}

	static final void putStringHashMap(SharedPreferences.Editor editor, String name, HashMap<String,String> h) {
		editor.putInt(name, h.size());
		int i = 0;
		for (Object key : h.keySet())
			editor.putString(name + "[" + i++ + "]", key + ":" + h.get(key));
	}

	/**
	 * Splits each entry at its first ':' into key and value, and runs the value through atoi, so
	 * unparsable text becomes 0. Every stored entry must contain a colon.
	 */
	static final HashMap<String,Integer> getIntHashMap(SharedPreferences prefs, String name) {
		final int count = prefs.getInt(name, 0);
		HashMap<String,Integer> ret = new HashMap<String,Integer>();
		for (int i = 0; i < count; i++) {
			String a = prefs.getString(name + "[" + i + "]", "");
			int idx = a.indexOf(':');
			ret.put(a.substring(0, idx), atoi(a.substring(idx + 1, a.length())));
		}
		return ret;
	}

	static final HashMap<String,String> getStringHashMap(SharedPreferences prefs, String name) {
		final int count = prefs.getInt(name, 0);
		HashMap<String,String> ret = new HashMap<String,String>();
		for (int i = 0; i < count; i++) {
			String a = prefs.getString(name + "[" + i + "]", "");
			int idx = a.indexOf(':');
			ret.put(a.substring(0, idx), a.substring(idx + 1, a.length()));
		}
		return ret;
	}

	/**
	 * Returns only the values, in the map's iteration order, which HashMap does not fix.
	 */
	static final Object[] hashMap2Array(HashMap<?, ?> h) {
		Object a[] = new Object[h.size()];
		int i = 0;
		for (Object key : h.keySet())
			a[i++] = h.get(key);
		return a;
	}

	/**
	 * Opens url with an ACTION_VIEW intent; startActivity throws ActivityNotFoundException if no
	 * app handles it.
	 */
	static final void launchWWW(Context cntxt, String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		cntxt.startActivity(intent);
	}

	static final void toastLong(Context context, String s) {
		Toast.makeText(context, s, Toast.LENGTH_LONG).show();
	}

	static final void toastShort(Context context, String s) {
		Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
	}


	/**
	 * Size of the default display in pixels, as reported through the activity's window manager.
	 */
	static final int screenWidth(Activity a) {
		return a.getWindow().getWindowManager().getDefaultDisplay().getWidth();
	}

	static final int screenHeight(Activity a) {
		return a.getWindow().getWindowManager().getDefaultDisplay().getHeight();
	}

	/**
	 * Android requires requestWindowFeature to be called before setContentView and throws
	 * otherwise.
	 */
	static final void hideTitleBar(Activity a) {
		a.requestWindowFeature(Window.FEATURE_NO_TITLE);
		a.requestWindowFeature(Window.FEATURE_PROGRESS);
	}

	static final void hideStatusBar(Activity a) {
		a.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Passing true lets the screen sleep by clearing FLAG_KEEP_SCREEN_ON; false keeps it on while
	 * this window is visible.
	 */
	static final void setDeviceSleep(Activity a, boolean f) {
		if (f)
			a.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			a.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Both return false for any other orientation value, such as undefined.
	 */
	static final boolean portrait(Activity a) { return a.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT; }
	static final boolean landscape(Activity a) { return a.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE; }
	static final void setPortrait(Activity a) { a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); }
	static final void setLandscape(Activity a) { a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); }

	/**
	 * B0 and B0ALL: no bit of bits is set in target. B0ANY: at least one bit of bits is clear, so
	 * target 0b01 with bits 0b11 gives true.
	 */
	static final boolean B0(int target, int bits) { return (target & bits) == 0; }
	static final boolean B0ALL(int target, int bits) { return (target & bits) == 0; }
	static final boolean B0ANY(int target, int bits) { return (target & bits) != bits; }
	static final int B0RESET(int target, int bits1) { return target & (~bits1); }

	/**
	 * B1 and B1ANY: some bit of bits is set; B1ALL: every one is. Target 0b01 with bits 0b11 gives
	 * B1 true and B1ALL false.
	 */
	static final boolean B1(int target, int bits) { return (target & bits) != 0; }
	static final boolean B1ALL(int target, int bits) { return (target & bits) == bits; }
	static final boolean B1ANY(int target, int bits) { return (target & bits) != 0; }
	static final int B1SET(int target, int bits1) { return target | bits1; }

	/**
	 * Distance covered at spd units per second over pass ms: 200 over 16 ms gives 3.2.
	 */
	static final float FLOATms2FPS(int spd, float pass) { return spd * pass / 1000; }

	/**
	 * Half-open test: a point at left + width or top + height counts as outside.
	 */
	static final boolean inRect(int x, int y, int left, int top, int width, int height) { return x >= left && y >= top && x < left + width && y < top + height; }

	static final int rndl() { return sRndLastVal; }

	/**
	 * Returns the value that follows cx in the cycle c0, c1, c2, wrapping back to c0; a value not
	 * in the cycle also gives c0.
	 */
	static final int valLoop(int cx, int c0, int c1, int c2) {
		if (cx == c0)
			return c1;
		if (cx == c1)
			return c2;
		return c0;
	}

	/**
	 * Four-step version that runs c0, c1, c2, c3 and back to c0.
	 */
	static final int valLoop(int cx, int c0, int c1, int c2, int c3) {
		if (cx == c0)
			return c1;
		if (cx == c1)
			return c2;
		if (cx == c2)
			return c3;
		return c0;
	}

	/**
	 * Clamps to the 0-255 range of a colour channel: -5 gives 0 and 300 gives 255.
	 */
	static final int zff(int a) { return a < 0 ? 0 : a > 255 ? 255 : a; }
}
