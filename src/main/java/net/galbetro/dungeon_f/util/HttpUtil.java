package net.galbetro.dungeon_f.util;

import android.content.Context;

import net.galbetro.dungeon_f.Dungeon;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request in the background: a GET saved to an app-private file, or a POST of bytes.
 * The caller polls isComplete (set only after a 200, and for a GET the whole file written) and error.
 */
public class HttpUtil {
	public volatile boolean isComplete = false;
	public volatile Exception error = null;

	/** Fetches url and writes the body to the app-private file localFile, waiting timeoutSec at most. */
	public void doGet(final String url, final String localFile, final long timeoutSec) {
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection con = open(url, timeoutSec);
					try {
						check(con);
						try (InputStream in = con.getInputStream();
								OutputStream out = Dungeon.app.openFileOutput(localFile, Context.MODE_PRIVATE)) {
							byte[] buf = new byte[4096];
							int n;
							while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
						}
						isComplete = true;
					} finally {
						con.disconnect();
					}
				} catch (Exception e) {
					error = e;
				}
			}
		}).start();
	}

	/** Sends body to url as application/octet-stream. */
	public void doPost(final String url, final byte[] body) {
		new Thread(new Runnable() {
			public void run() {
				try {
					if (body == null) throw new IllegalArgumentException("no data to send");
					HttpURLConnection con = open(url, 10L);
					con.setDoOutput(true);
					con.setRequestMethod("POST");
					con.setRequestProperty("Content-Type", "application/octet-stream");
					con.setFixedLengthStreamingMode(body.length);
					try {
						try (OutputStream out = con.getOutputStream()) {
							out.write(body);
						}
						check(con);
						isComplete = true;
					} finally {
						con.disconnect();
					}
				} catch (Exception e) {
					error = e;
				}
			}
		}).start();
	}

	private static HttpURLConnection open(String url, long timeoutSec) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout((int) (timeoutSec * 1000));
		con.setReadTimeout((int) (timeoutSec * 1000));
		return con;
	}

	private static void check(HttpURLConnection con) throws Exception {
		if (con.getResponseCode() != 200) throw new Exception("HTTP " + con.getResponseCode());
	}
}
