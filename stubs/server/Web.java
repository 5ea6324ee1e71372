// Stand-in for the game's server (not the real one): its HTTP side (server list, bulletins, images, records, recharge).
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Pages are found by their last path segment, so the server-list URL, the HTTP base
 * http://127.0.0.1:port/metown/ and requests through the gateway path all land here. Replies are
 * UTF-8 JSON, images raw bytes.
 */
public class Web {
	/**
	 * Billing: a payment request is declined unless a test itself sets this. Nothing else sets it:
	 * no start command, argument or setting.
	 */
	public static volatile boolean payForTest;

	/** What the server list announces; tests change them to try the client's gates. */
	public int version = 230;
	public String maintenance, registrationClosed;
	/**
	 * The offer-wall switch: 0, or {type, data: [products]} (type 1 unlocks for those channels); on
	 * for the product of the game's channel (assets/channel.txt).
	 */
	public Object ad = new JSONObject(Map.of("type", 1, "data", java.util.List.of(10001000)));

	final GameServer game;
	final HttpServer http;
	final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "server-http");
		t.setDaemon(true);
		return t;
	});

	Web(GameServer game, int port) throws IOException {
		this.game = game;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(pool);
		http.start();
	}

	int port() {
		return http.getAddress().getPort();
	}

	void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public String base() {
		return "http://127.0.0.1:" + port() + "/metown/";
	}

	/** The head image of a player (the uploaded photo, else a plain square). */
	public String headUrl(long account) {
		return base() + "head/" + account + ".png";
	}

	void serve(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath();
		String page = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> q = query(x.getRequestURI().getRawQuery());
		byte[] body = x.getRequestBody().readAllBytes();
		Object reply;
		synchronized (game.world) {
			try {
				reply = page(path, page, q, body);
			} catch (JSONException e) {
				throw new IOException(e);
			}
		}
		byte[] out = reply instanceof byte[] ? (byte[]) reply
				: reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/png" : "text/plain; charset=utf-8");
		x.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
		if (out.length > 0)
			x.getResponseBody().write(out);
		x.close();
	}

	Object page(String path, String page, Map<String, String> q, byte[] body) throws IOException, JSONException {
		World w = game.world;
		if (path.contains("/head/"))
			return head(w.player(num(page.replaceAll("\\D", ""))));
		if (path.contains("/voice/")) {
			World.Player p = w.player(num(page.replaceAll("\\D", "")));
			return p == null || p.voice == null ? null : p.voice;
		}
		switch (page) {
		case "getSrvList-up.jsp":
			return serverList(q.getOrDefault("sv", "0"));
		case "bulletinMain.action": {
			int per = 5, all = (Catalog.BULLETINS.length + per - 1) / per;
			int pg = Math.max(0, Math.min(all - 1, (int) num(q.get("currentIndex"))));
			JSONArray l = new JSONArray();
			for (int i = pg * per; i < Math.min(Catalog.BULLETINS.length, pg * per + per); i++)
				l.put(new JSONObject().put("bulletinId", i + 1).put("bTitle", Catalog.BULLETINS[i][0]));
			return new JSONObject().put("bulletinList", l).put("iPageNo", pg).put("iAllPage", all);
		}
		case "bulletinInfo.action": {
			int id = (int) num(q.get("bulletinId"));
			JSONArray l = new JSONArray();
			if (id >= 1 && id <= Catalog.BULLETINS.length)
				l.put(new JSONObject().put("bTitle", Catalog.BULLETINS[id - 1][0]).put("bContent", Catalog.BULLETINS[id - 1][1]));
			return new JSONObject().put("BulletinInfo", l);
		}
		case "playerpig.action":
			return new JSONObject().put("ret", upload(body) ? 0 : 1);
		case "sysMessageRecord.action": {
			World.Player p = w.player(num(q.get("account")));
			JSONArray l = new JSONArray();
			if (p != null)
				for (String[] r : p.records)
					l.put(new JSONObject().put("sCreatTime", r[0]).put("sSendName", r[1]).put("sSendAccount", r[2])
							.put("sContent", r[3]));
			return new JSONObject().put("sysMessageRecord", l);
		}
		case "sysMessageRecordDel.action": {
			World.Player p = w.player(num(q.get("account")));
			if (p != null)
				p.records.clear();
			return new JSONObject().put("ret", p == null ? 1 : 0);
		}
		case "allPaymentList.action": {
			JSONArray l = new JSONArray();
			for (Object[] c : Catalog.CARDS)
				l.put(new JSONObject().put("id", c[0]).put("name", c[1]));
			return new JSONObject().put("content", l);
		}
		case "paymentListInfo.action": {
			JSONArray l = new JSONArray();
			for (int[] p : Catalog.PAY)
				l.put(new JSONObject().put("payMoney", p[0]).put("gpoint", p[1]));
			return new JSONObject().put("ret", 0).put("pay", Catalog.PAY[0][1] / Catalog.PAY[0][0]).put("content", l);
		}
		case "paymentRequest.action":
			return pay(w.player(num(q.get("Account"))), (int) num(q.get("Amount")), (int) num(q.get("Gpoint")));
		case "paymentRecord.action": {
			World.Player p = w.player(num(q.get("account")));
			if (p == null)
				return new JSONObject().put("ret", 1).put("desc", "No such account");
			JSONArray l = new JSONArray();
			for (String m : p.payments)
				l.put(new JSONObject().put("message", m));
			return new JSONObject().put("ret", 0).put("paymentRecord", l);
		}
		case "exit":
			return "Goodbye";
		}
		return null;
	}

	JSONObject serverList(String sv) throws JSONException {
		String host = "127.0.0.1:" + game.socketPort();
		return new JSONObject().put("exiturl", base() + "exit?account=")
				.put("version", new JSONObject().put("curver", version).put("badver", "Please update the game to version " + version)
						.put("url", base() + "update"))
				.put("src", new JSONObject().put("ssv", num(sv)).put("path", base() + "res").put("data", new JSONArray()))
				.put("notice", new JSONObject().put("open", maintenance == null ? 0 : 1).put("desc", maintenance == null ? "" : maintenance))
				.put("register", new JSONObject().put("open", registrationClosed == null ? 0 : 1)
						.put("desc", registrationClosed == null ? "" : registrationClosed))
				.put("ad", ad).put("desc", "Choose a server (" + game.world.players.size() + " players)")
				.put("host", new JSONArray().put(new JSONArray().put(1).put("Server 1").put(host)
						.put("(" + game.sessions.size() + " online)").put(base())))
				.put("take", 1);
	}

	/** Body: int32 BE JSON length, int32 BE data length, GB2312 JSON {account, type 0 photo | 1 voice}, data. */
	boolean upload(byte[] body) throws IOException, JSONException {
		if (body.length < 8)
			return false;
		DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(body));
		int jl = in.readInt(), dl = in.readInt();
		if (jl <= 0 || dl <= 0 || 8 + jl + dl > body.length)
			return false;
		JSONObject j = new JSONObject(new String(body, 8, jl, GameServer.GB));
		World.Player p = game.world.player(j.getLong("account"));
		if (p == null)
			return false;
		byte[] data = java.util.Arrays.copyOfRange(body, 8 + jl, 8 + jl + dl);
		if (j.getInt("type") == 0)
			p.photo = data;
		else
			p.voice = data;
		return true;
	}

	JSONObject pay(World.Player p, int amount, int gpoint) throws JSONException {
		if (p == null)
			return new JSONObject().put("ret", 1).put("desc", "No such account");
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(game.world.now()));
		boolean known = false;
		for (int[] k : Catalog.PAY)
			known |= k[0] == amount && k[1] == gpoint;
		if (!payForTest || !known) {
			p.payments.add(0, time + " card of " + amount + ": declined");
			return new JSONObject().put("ret", 1).put("desc", "Payment declined: the card was not accepted");
		}
		p.gpoint += gpoint;
		p.payments.add(0, time + " card of " + amount + ": " + gpoint + " diamonds");
		return new JSONObject().put("ret", 0).put("desc", "Paid: " + gpoint + " diamonds added");
	}

	static byte[] head(World.Player p) throws IOException {
		if (p == null)
			return null;
		if (p.photo != null)
			return p.photo;
		BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(p.sex == 1 ? new Color(0x3060C0) : new Color(0xC04080));
		g.fillRect(0, 0, 32, 32);
		g.dispose();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		return b.toByteArray();
	}

	static Map<String, String> query(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw != null)
			for (String kv : raw.split("&")) {
				int e = kv.indexOf('=');
				if (e > 0)
					m.put(kv.substring(0, e), URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
			}
		return m;
	}

	static long num(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
