// Stand-in for the game's web server (dungeon upload/download, shop and reward pages, manual); keeps what it is sent in memory.
package net.galbetro.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One HTTPS server on 127.0.0.1:443 for all the game's hosts, routed by path. Its certificate, for all
 * the host names, is in stubs/gameserver.p12 (password gameserver), which a client JVM takes as its
 * trust store. An upload (add, then addp with
 * the same uid and dname) becomes one dungeon: add makes a new id, addp attaches the player file to
 * the newest add of that uid and dname.
 */
public class GameServer {
	public static final int PORT = 443;
	static final String KEYSTORE = "stubs/gameserver.p12";
	static final char[] PASSWORD = "gameserver".toCharArray();
	static final String BASE = "/dungeon_backend/";
	/** The shop's products: product id, GID index, count, price type (0 consumable, 1 non-consumable), label. */
	static final String[][] PRODUCTS = {
		{ "fullversion", "7", "1", "1", "Full version" },
		{ "goldcoin10", "4", "10", "0", "10 ancient gold coins" },
		{ "platinumcoin5", "5", "5", "0", "5 platinum coins" },
	};
	/** The reward offers: reward id, offering app id, items as "item,count,...". */
	static final String[][] REWARDS = {
		{ "1", "example.partner.app1", "11,3" },
		{ "2", "example.partner.app2", "12,1,0,5" },
	};

	static class Upload {
		String uid, name, level;
		byte[] map, player;
	}

	private static GameServer running;
	private final HttpsServer http;
	private final Map<Integer, Upload> dungeons = new LinkedHashMap<>();
	/** Recorded reward offers, key uid + "/" + reward id, value true once claimed. */
	private final Map<String, Boolean> offers = new HashMap<>();

	private GameServer() throws IOException {
		http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		try (FileInputStream in = new FileInputStream(KEYSTORE)) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, PASSWORD);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, PASSWORD);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), null, null);
			http.setHttpsConfigurator(new HttpsConfigurator(tls));
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the server unless it already runs. */
	public static synchronized void start() throws IOException {
		if (running == null) running = new GameServer();
	}

	/** Stops the server; its stored data goes with it. */
	public static synchronized void stop() {
		if (running == null) return;
		running.http.stop(0);
		running = null;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("GameServer listening on 127.0.0.1:" + PORT);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		if (path.equals(BASE + "dungeons/add")) {
			Upload d = new Upload();
			d.uid = q.get("uid");
			d.name = q.get("dname");
			d.level = q.get("level");
			d.map = body;
			int id = dungeons.size() + 1;
			dungeons.put(id, d);
			send(ex, 200, "text/plain", String.valueOf(id).getBytes());
		} else if (path.equals(BASE + "dungeons/addp")) {
			Integer id = null;
			for (Map.Entry<Integer, Upload> e : dungeons.entrySet())
				if (e.getValue().uid != null && e.getValue().uid.equals(q.get("uid"))
						&& e.getValue().name != null && e.getValue().name.equals(q.get("dname"))) id = e.getKey();
			if (id == null) { send(ex, 404, "text/plain", "no such upload".getBytes()); return; }
			dungeons.get(id).player = body;
			send(ex, 200, "text/plain", String.valueOf(id).getBytes());
		} else if (path.startsWith(BASE + "dungeons/download")) {
			String rest = path.substring((BASE + "dungeons/download").length());
			boolean player = rest.startsWith("p/");
			Upload d = dungeons.get(parseId(rest.substring(rest.indexOf('/') + 1)));
			byte[] data = d == null ? null : player ? d.player : d.map;
			if (data == null) send(ex, 404, "text/plain", "not found".getBytes());
			else send(ex, 200, "application/octet-stream", data);
		} else if (path.equals(BASE + "dungeons/indexsp")) {
			StringBuilder s = new StringBuilder("<h1>Dungeons</h1><ul>\n");
			for (Map.Entry<Integer, Upload> e : dungeons.entrySet())
				if (e.getValue().player != null)
					s.append("<li><a href=\"dnjn://").append(e.getKey()).append("\">").append(html(e.getValue().name))
							.append(" level ").append(html(e.getValue().level)).append("</a></li>\n");
			page(ex, 200, s.append("</ul>").toString());
		} else if (path.equals(BASE + "a_rewards/buyitems")) {
			String uid = q.get("uid");
			StringBuilder s = new StringBuilder("<h1>Shop</h1><ul>\n");
			for (String[] p : PRODUCTS)
				s.append("<li><a href=\"buyitem://buy?id=").append(p[0]).append("&itemid=").append(p[1])
						.append("&num=").append(p[2]).append("&type=").append(p[3]).append("\">").append(p[4]).append("</a></li>\n");
			s.append("<li><a href=\"restore://purchases\">Restore purchases</a></li>\n</ul><h2>Rewards</h2><ul>\n");
			for (String[] r : REWARDS) {
				Boolean claimed = offers.get(uid + "/" + r[0]);
				if (claimed == null)
					s.append("<li><a href=\"reward://offer?tappid=").append(r[1]).append("&rewardid=").append(r[0])
							.append("\">Reward ").append(r[0]).append(": try ").append(r[1]).append("</a></li>\n");
				else if (!claimed)
					s.append("<li><a href=\"getreward://claim?itemid=").append(r[2].split(",")[0]).append("&rewardid=")
							.append(r[0]).append("\">Claim reward ").append(r[0]).append("</a></li>\n");
			}
			page(ex, 200, s.append("</ul>").toString());
		} else if (path.equals(BASE + "a_rewards/process")) {
			String key = q.get("uid") + "/" + q.get("reid");
			String[] r = reward(q.get("reid"));
			String status = String.valueOf(q.get("status"));
			if (status.equals("0")) {
				if (r == null || q.get("uid") == null) { page(ex, 404, "No such reward offer."); return; }
				offers.putIfAbsent(key, false);
				page(ex, 200, "<p>Reward offer " + html(r[0]) + " recorded. Return to the game's shop to claim it.</p>");
			} else if (status.equals("3")) {
				send(ex, 200, "text/plain", (r != null && offers.containsKey(key) ? r[2] : "0,0").getBytes());
			} else if (status.equals("4")) {
				boolean ok = Boolean.FALSE.equals(offers.get(key));
				if (ok) offers.put(key, true);
				send(ex, 200, "text/plain", (ok ? "1" : "0").getBytes());
			} else send(ex, 400, "text/plain", "unknown status".getBytes());
		} else if (path.equals("/android/dungeon/manual/index.php")) {
			page(ex, 200, "<h1>Manual</h1><p>Explore the dungeons, gather items and power up your equipment."
					+ " Made dungeons can be uploaded after a test play and downloaded from the dungeon list.</p>");
		} else if (path.equals("/m/")) {
			page(ex, 200, "<h1>Studio</h1><p>Our games.</p>");
		} else send(ex, 404, "text/plain", "not found".getBytes());
	}

	private static String[] reward(String id) {
		for (String[] r : REWARDS) if (r[0].equals(id)) return r;
		return null;
	}

	private static int parseId(String s) {
		try { return Integer.parseInt(s); } catch (NumberFormatException e) { return -1; }
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw != null)
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		return m;
	}

	private static String html(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void page(HttpExchange ex, int code, String body) throws IOException {
		send(ex, code, "text/html; charset=utf-8",
				("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) { out.write(body); }
	}
}
