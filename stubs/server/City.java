// Stand-in for the game's server (not the real one): the city scenes, entering them, walking and the relays.
package server;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group B: 3585 -> 3586 (+ binary map), 3588 relayed as 3589, 3595 and 3619 relayed, 3627 -> 3628,
 * and the 3590 pushes when players enter or leave a scene. The client's sender of 3627 is not in
 * the code; this server reads {account, scene: target scene, x, y} and answers path: one
 * [scene, doorX, doorY] per door to walk onto from the current scene, then [target, x, y].
 */
final class City {
	static void register(GameServer g) {
		World w = g.world;
		w.scenes.put(1000L, town());
		w.scenes.put(1001L, market());
		g.on(3585, (s, r) -> {
			World.Player p = GameServer.me(s);
			long id = r.getLong("scene");
			World.Scene sc = w.scenes.get(r.has("type") && r.getInt("type") == 8 ? 1000L : id);
			if (sc == null) {
				s.send(new JSONObject().put("msgid", 3586).put("ret", 1).put("desc", "No way there"));
				return;
			}
			enter(g, s, sc, 3586, new JSONObject());
		});
		g.on(3588, (s, r) -> {
			World.Player p = GameServer.me(s);
			p.x = r.getInt("x");
			p.y = r.getInt("y");
			JSONObject o = new JSONObject().put("msgid", 3589).put("account", p.account).put("x", p.x).put("y", p.y);
			for (GameServer.Session o2 : g.inScene(p.scene))
				if (o2 != s)
					o2.send(o);
		});
		g.on(3595, (s, r) -> {
			World.Player p = GameServer.me(s);
			int state = r.getInt("state");
			p.seatType = state == 1 ? 1 : 0;
			p.seatId = state == 1 ? r.getInt("seatid") : 0;
			p.seatPos = state == 1 ? r.getInt("seatpos") : 0;
			if (state == 2) {
				p.x = r.getInt("x");
				p.y = r.getInt("y");
			}
			JSONObject o = new JSONObject().put("msgid", 3595).put("account", p.account).put("state", state)
					.put("seatid", r.optInt("seatid")).put("emotionid", 0).put("seatpos", p.seatPos).put("x", p.x)
					.put("y", p.y);
			for (GameServer.Session o2 : g.inScene(p.scene))
				if (o2 != s)
					o2.send(o);
		});
		g.on(3619, (s, r) -> {
			World.Player p = GameServer.me(s);
			JSONObject o = new JSONObject().put("msgid", 3619).put("account", p.account).put("emotionid", r.getInt("emotionid"));
			for (GameServer.Session o2 : g.inScene(p.scene))
				o2.send(o);
		});
		g.on(3627, (s, r) -> {
			World.Player p = GameServer.me(s);
			JSONArray path = path(w, p.scene, r.getLong("scene"));
			JSONObject o = new JSONObject().put("msgid", 3628).put("ret", path == null ? 1 : 0)
					.put("desc", path == null ? "No way there" : "").put("path", path == null ? new JSONArray() : path);
			if (path != null && r.has("x"))
				path.put(new JSONArray().put(r.getLong("scene")).put(r.getInt("x")).put(r.getInt("y")));
			s.send(o);
		});
	}

	/** Town square: roads, a pond, houses, the goods the client reacts to, doors. */
	static World.Scene town() {
		World.Scene sc = new World.Scene(1000, 0, "Town square", 20, 20);
		sc.paint(0, 9, 19, 10, 1);
		sc.paint(9, 0, 10, 19, 1);
		sc.paint(15, 2, 18, 5, 2);
		for (int y = 2; y <= 5; y++)
			for (int x = 15; x <= 18; x++)
				sc.block(x, y);
		sc.build(1, 1, 4, 3, 1);
		sc.build(1, 13, 3, 3, 3);
		sc.build(13, 15, 4, 3, 1);
		sc.goods(1, "Bench", 1, Catalog.GOODS_SEAT, 6, 11, 0x00, 0x01);
		sc.goods(2, "Bulletin board", 4, Catalog.GOODS_BOARD, 7, 7, 0x00);
		sc.goods(3, "Neighbours", 7, Catalog.GOODS_NEIGHBOURS, 12, 7, 0x00);
		sc.goods(4, "Mailbox", 10, Catalog.GOODS_MAILBOX, 13, 11, 0x00);
		sc.goods(5, "Billboard", 22, Catalog.GOODS_BILLBOARD, 6, 7, 0x00);
		sc.door(1001, "Market street", 19, 10, 0);
		sc.door(0, "My courtyard", 10, 19, 9);
		for (Catalog.Npc n : Catalog.NPCS)
			if (n.scene == sc.id)
				sc.npc(n);
		sc.birthX = 10;
		sc.birthY = 10;
		return sc;
	}

	static World.Scene market() {
		World.Scene sc = new World.Scene(1001, 0, "Market street", 20, 20);
		sc.paint(0, 9, 19, 10, 1);
		sc.paint(3, 3, 16, 6, 3);
		sc.build(3, 1, 6, 2, 2);
		sc.build(11, 1, 6, 2, 2);
		sc.build(2, 14, 5, 4, 1);
		sc.goods(1, "Bench", 1, Catalog.GOODS_SEAT, 11, 12, 0x00, 0x01);
		sc.goods(2, "Mailbox", 10, Catalog.GOODS_MAILBOX, 15, 12, 0x00);
		sc.door(1000, "Town square", 0, 10, 0);
		for (Catalog.Npc n : Catalog.NPCS)
			if (n.scene == sc.id)
				sc.npc(n);
		sc.birthX = 3;
		sc.birthY = 10;
		return sc;
	}

	/** Moves the player into a scene: the map reply, then who is there and who came. */
	static void enter(GameServer g, GameServer.Session s, World.Scene sc, int msgid, JSONObject reply) throws JSONException {
		World.Player p = s.player;
		leave(g, s);
		p.scene = sc.id;
		p.x = sc.birthX;
		p.y = sc.birthY;
		s.send(sc.json(reply.put("msgid", msgid).put("ret", 0).put("desc", "")), sc.map());
		JSONObject me = role(p, 0);
		for (GameServer.Session o : g.inScene(sc.id))
			if (o != s) {
				s.send(role(o.player, 0));
				o.send(me);
			}
	}

	/** Takes the player out of its scene and tells the others there. */
	static void leave(GameServer g, GameServer.Session s) throws JSONException {
		World.Player p = s.player;
		if (p == null || p.scene == 0)
			return;
		JSONObject gone = role(p, 1);
		for (GameServer.Session o : g.inScene(p.scene))
			if (o != s)
				o.send(gone);
		p.scene = 0;
		p.seatType = 0;
	}

	/** 3590: state 0 came, 1 left, 2 new look. */
	static JSONObject role(World.Player p, int state) throws JSONException {
		JSONArray r = new JSONArray().put(p.name).put(p.account).put(p.x).put(p.y).put(p.sex);
		for (int id : p.avatar)
			r.put(id);
		r.put(0).put(0).put(p.seatType).put(p.seatId).put(p.seatPos).put(p.level);
		return new JSONObject().put("msgid", 3590).put("state", state).put("role", r);
	}

	/** Route over city doors: [[scene, doorX, doorY]...], one entry per door to walk through. */
	static JSONArray path(World w, long from, long to) throws JSONException {
		Map<Long, JSONArray> via = new HashMap<>();
		ArrayDeque<Long> q = new ArrayDeque<>();
		via.put(from, new JSONArray());
		q.add(from);
		while (!q.isEmpty()) {
			long at = q.poll();
			if (at == to)
				return via.get(at);
			World.Scene sc = w.scenes.containsKey(at) ? w.scenes.get(at) : w.player(at) == null ? null : w.player(at).yard;
			if (sc == null)
				continue;
			for (int i = 0; i < sc.doors.length(); i++) {
				JSONArray d = sc.doors.getJSONArray(i);
				long next = d.getLong(0);
				if (next != 0 && !via.containsKey(next)) {
					JSONArray p = new JSONArray(via.get(at).toString());
					via.put(next, p.put(new JSONArray().put(at).put(d.getInt(2)).put(d.getInt(3))));
					q.add(next);
				}
			}
		}
		return null;
	}
}
