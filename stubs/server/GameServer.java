// Stand-in for the game's server (not the real one): loopback socket and HTTP ports, framing and the msgid dispatch.
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Frames both ways: int32 LE length-4, int32 4, int32 module, int32 0, int32 JSON length when a
 * binary attachment follows (else 0), then GB2312 JSON and the attachment. Each feature group
 * registers its handlers with on(msgid, handler) in its own class; add a line to the constructor
 * for a new group. A request nobody handles gets {msgid+1, ret 1, desc}.
 */
public class GameServer {
	public static final Charset GB = Charset.forName("GB2312");
	/** The client's receive buffer is 11 KB; a larger frame desynchronises its stream. */
	public static final int MAX_FRAME = 11 * 1024 - 64;

	public interface Handler {
		void handle(Session s, JSONObject req) throws Exception;
	}

	final World world = new World();
	final Map<Integer, Handler> handlers = new HashMap<>();
	final List<Session> sessions = new CopyOnWriteArrayList<>();
	/** Requests that the client sends without waiting for a reply. */
	final List<Integer> noReply = new ArrayList<>(List.of(3588, 10003, 4842, 5120, 4817));
	ServerSocket listener;
	Web web;

	GameServer() {
		Login.register(this);
		City.register(this);
		Missions.register(this);
		Farm.register(this);
		Shop.register(this);
		Friends.register(this);
		Mail.register(this);
		Chat.register(this);
		Info.register(this);
		Billboard.register(this);
		Quiz.register(this);
		Pets.register(this);
		PetFights.register(this);
		Adventure.register(this);
		Hero.register(this);
	}

	/** Binds both ports on 127.0.0.1 (0 = a free port). */
	public static GameServer start() throws IOException {
		return start(0, 0);
	}

	public static GameServer start(int socketPort, int httpPort) throws IOException {
		GameServer g = new GameServer();
		g.listener = new ServerSocket(socketPort, 50, InetAddress.getLoopbackAddress());
		g.web = new Web(g, httpPort);
		Thread t = new Thread(g::accept, "server-accept");
		t.setDaemon(true);
		t.start();
		return g;
	}

	public void stop() {
		web.stop();
		try {
			listener.close();
		} catch (IOException e) {
		}
		for (Session s : sessions)
			s.close();
	}

	public int socketPort() {
		return listener.getLocalPort();
	}

	public int httpPort() {
		return web.port();
	}

	public World world() {
		return world;
	}

	public Web web() {
		return web;
	}

	public void on(int msgid, Handler h) {
		handlers.put(msgid, h);
	}

	/** The connection of a logged-in player, or null. */
	public Session session(long account) {
		for (Session s : sessions)
			if (s.player != null && s.player.account == account)
				return s;
		return null;
	}

	/** Cuts a player's connection with a reset, as a failing network does. */
	public void cut(long account) throws IOException {
		Session s = session(account);
		s.socket.setSoLinger(true, 0);
		s.socket.close();
	}

	/** One player asks another to be friends: pushed (5119) when the other is online, else after its next 5123. */
	public void askFriend(World.Player from, World.Player to) throws JSONException {
		synchronized (world) {
			to.friendAsks.put(from.account, false);
			Friends.asks(this, to);
		}
	}

	/** A world line (3592 type 0) from a player to everyone online, as a shout card sends it. */
	public void shout(World.Player from, String text) throws JSONException {
		synchronized (world) {
			Chat.world(this, from, text);
		}
	}

	/** Brings a player without a connection (a test's other player) into a city scene at (x, y); the players there see it come (3590). */
	public void place(World.Player p, long scene, int x, int y) throws JSONException {
		synchronized (world) {
			p.scene = scene;
			p.x = x;
			p.y = y;
			for (Session s : inScene(scene))
				s.send(City.role(p, 0));
		}
	}

	/** The session's player; a request before login is refused. */
	public static World.Player me(Session s) {
		if (s.player == null)
			throw new IllegalStateException("Please log in first");
		return s.player;
	}

	/** Connections whose player stands in the scene. */
	public List<Session> inScene(long scene) {
		List<Session> l = new ArrayList<>();
		for (Session s : sessions)
			if (s.player != null && s.player.scene == scene)
				l.add(s);
		return l;
	}

	void accept() {
		while (!listener.isClosed()) {
			try {
				Socket c = listener.accept();
				c.setTcpNoDelay(true);
				Session s = new Session(c);
				sessions.add(s);
				s.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	void dispatch(Session s, int module, byte[] body, int jsonLen) throws JSONException {
		String text = new String(body, 16, jsonLen > 0 ? jsonLen : body.length - 16, GB);
		JSONObject req;
		try {
			// org.json reads the walk notice's zero-padded digits as strings; getInt/getLong convert them.
			req = new JSONObject(text.substring(text.indexOf('{')));
			req.getInt("msgid");
		} catch (Exception e) {
			System.err.println("server: unreadable request " + text);
			return;
		}
		int id = req.getInt("msgid");
		Handler h = handlers.get(id);
		synchronized (world) {
			s.module = module;
			try {
				if (h != null)
					h.handle(s, req);
				else if (!noReply.contains(id))
					s.send(new JSONObject().put("msgid", id + 1).put("ret", 1).put("desc", "Not available yet"));
			} catch (Exception e) {
				if (!(e instanceof IllegalStateException))
					System.err.println("server: msgid " + id + ": " + e);
				s.send(new JSONObject().put("msgid", id + 1).put("ret", 1)
						.put("desc", e instanceof IllegalStateException ? e.getMessage() : "Server error"));
			}
		}
	}

	/** One client connection: a reader thread, and a writer thread that paces the frames. */
	public class Session {
		final Socket socket;
		final LinkedBlockingQueue<byte[]> out = new LinkedBlockingQueue<>();
		/** The logged-in player, null before login 1/5. */
		public World.Player player;
		int module;
		boolean newsSent;

		Session(Socket socket) {
			this.socket = socket;
		}

		void start() {
			Thread r = new Thread(this::read, "server-read");
			Thread w = new Thread(this::write, "server-write");
			r.setDaemon(true);
			w.setDaemon(true);
			r.start();
			w.start();
		}

		public void send(JSONObject o) {
			send(o, null);
		}

		/** Queues one frame; with an attachment bytes 16..19 hold the JSON length. */
		public void send(JSONObject o, byte[] attachment) {
			byte[] json = o.toString().getBytes(GB);
			int n = json.length + (attachment == null ? 0 : attachment.length);
			if (20 + n > MAX_FRAME)
				throw new IllegalStateException("frame of " + (20 + n) + " bytes for msgid " + o.opt("msgid"));
			ByteBuffer b = ByteBuffer.allocate(20 + n).order(ByteOrder.LITTLE_ENDIAN);
			b.putInt(16 + n).putInt(4).putInt(module).putInt(0).putInt(attachment == null ? 0 : json.length).put(json);
			if (attachment != null)
				b.put(attachment);
			out.add(b.array());
		}

		void read() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				byte[] head = new byte[4];
				while (true) {
					in.readFully(head);
					int len = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt();
					if (len < 16 || len > 1 << 20)
						break;
					byte[] body = new byte[len];
					in.readFully(body);
					ByteBuffer b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
					dispatch(this, b.getInt(4), body, b.getInt(12));
				}
			} catch (Exception e) {
				// the client went away
			}
			close();
		}

		/** One write per frame; the client parses about one frame per 20 ms, so frames are spaced. */
		void write() {
			try {
				OutputStream os = socket.getOutputStream();
				while (!socket.isClosed()) {
					byte[] f = out.take();
					os.write(f);
					os.flush();
					Thread.sleep(30 + f.length / 100);
				}
			} catch (Exception e) {
				// closed
			}
		}

		void close() {
			if (!sessions.remove(this))
				return;
			synchronized (world) {
				if (player != null)
					try {
						City.leave(GameServer.this, this);
					} catch (JSONException e) {
						// nothing more to tell the others
					}
				player = null;
			}
			try {
				socket.close();
			} catch (IOException e) {
			}
			out.add(new byte[0]);
		}
	}

	public static void main(String[] args) throws Exception {
		GameServer g = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("socket 127.0.0.1:" + g.socketPort() + "  http 127.0.0.1:" + g.httpPort());
		System.out.println("client setting: -Dmetown.server=127.0.0.1:" + g.httpPort());
		Thread.currentThread().join();
	}
}
