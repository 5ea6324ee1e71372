// Stand-in for the game's server (not the real one): friends, friend requests, player search and matching.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group F: 5101 -> 5102, 5103 -> 5104 (a request that the other answers with 5120 after a 5119
 * push; a request to an offline player is pushed after its next 5123), 5105 -> 5106,
 * 5107 -> 5108 (6 a page, what the city's side menu holds), 5121 -> 5122, 5123 -> 5124,
 * 10005 (module 9). Friendship is mutual: both Player.friends sets hold the other, and both
 * get 5129 with the new relation.
 */
final class Friends {
	static final int PER = 6;

	static void register(GameServer g) {
		World w = g.world;
		g.on(5101, (s, r) -> {
			World.Player p = GameServer.me(s);
			List<World.Player> l = new ArrayList<>();
			for (World.Player o : w.players.values())
				if (o != p)
					l.add(p.friends.contains(o.account) ? 0 : l.size(), o);
			JSONObject out = new JSONObject().put("msgid", 5102);
			if (l.isEmpty()) {
				s.send(out.put("ret", 1).put("desc", "No neighbours yet"));
				return;
			}
			JSONArray a = new JSONArray();
			for (World.Player o : page(out, r, l, 8))
				a.put(new JSONObject().put("account", o.account).put("name", o.name).put("online", online(g, o)));
			s.send(out.put("ret", 0).put("desc", "").put("count", a.length()).put("friend", a));
		});
		g.on(5103, (s, r) -> {
			World.Player p = GameServer.me(s), o = w.player(r.optLong("destaccount"));
			String desc = null;
			if (o == null || o == p)
				desc = "No such player";
			else if (p.friends.contains(o.account))
				desc = o.name + " is your friend already";
			else if (o.friendAsks.containsKey(p.account))
				desc = o.name + " has not answered yet";
			JSONObject out = new JSONObject().put("msgid", 5104).put("ret", desc == null ? 0 : 1);
			if (desc == null && p.friendAsks.remove(o.account) != null) {
				befriend(g, p, o);
				desc = "You and " + o.name + " are friends now";
			} else if (desc == null) {
				o.friendAsks.put(p.account, false);
				asks(g, o);
				desc = "Friend request sent to " + o.name;
			}
			s.send(out.put("desc", desc));
		});
		g.on(5120, (s, r) -> {
			World.Player p = GameServer.me(s), o = w.player(r.optLong("destaccount"));
			if (o == null || p.friendAsks.remove(o.account) == null)
				return;
			boolean yes = r.optInt("stype") == 1;
			if (yes)
				befriend(g, p, o);
			GameServer.Session os = g.session(o.account);
			if (os != null)
				os.send(new JSONObject().put("msgid", 5119).put("ret", 1).put("destaccount", p.account)
						.put("desc", p.name + (yes ? " accepted your friend request" : " declined your friend request")));
		});
		g.on(5105, (s, r) -> {
			World.Player p = GameServer.me(s), o = w.player(r.optLong("destaccount"));
			boolean ok = o != null && p.friends.remove(o.account);
			if (ok) {
				o.friends.remove(p.account);
				relation(g, p, o);
			}
			s.send(new JSONObject().put("msgid", 5106).put("ret", ok ? 0 : 1)
					.put("desc", ok ? o.name + " is no longer your friend" : "Not your friend"));
		});
		g.on(5107, (s, r) -> {
			GameServer.me(s);
			World.Player o = w.player(r.optLong("account"));
			List<World.Player> l = friends(w, o == null ? s.player : o);
			JSONObject out = new JSONObject().put("msgid", 5108);
			JSONArray a = new JSONArray();
			for (World.Player f : page(out, r, l, PER))
				a.put(new JSONObject().put("account", f.account).put("sex", f.sex).put("name", f.name).put("online", online(g, f))
						.put("state", 0).put("level", f.level).put("imgurl", photo(g, f)));
			s.send(out.put("ret", 0).put("desc", "").put("count", a.length()).put("friend", a));
		});
		g.on(5123, (s, r) -> {
			World.Player p = GameServer.me(s);
			JSONArray a = new JSONArray();
			for (World.Player f : friends(w, p))
				a.put(new JSONObject().put("account", f.account).put("name", f.name));
			s.send(new JSONObject().put("msgid", 5124).put("ret", 0).put("count", a.length()).put("friend", a));
			asks(g, p);
		});
		g.on(5121, (s, r) -> {
			World.Player p = GameServer.me(s);
			String q = r.optString("name").trim().toLowerCase();
			JSONArray a = new JSONArray();
			for (World.Player o : w.players.values())
				if (o != p && !q.isEmpty() && a.length() < 10
						&& (r.optInt("types") == 1 ? Long.toString(o.account).equals(q) : o.name.toLowerCase().contains(q)))
					a.put(new JSONObject().put("account", o.account).put("sex", o.sex).put("name", o.name));
			s.send(new JSONObject().put("msgid", 5122).put("ret", a.length() > 0 ? 0 : 1).put("count", a.length()).put("friend", a)
					.put("desc", a.length() > 0 ? "" : "No player found"));
		});
		g.on(10005, (s, r) -> {
			World.Player p = GameServer.me(s);
			List<World.Player> l = new ArrayList<>();
			for (World.Player o : w.players.values())
				if (o != p && !p.friends.contains(o.account))
					l.add(o.sex != p.sex ? 0 : l.size(), o);
			JSONArray a = new JSONArray();
			for (int i = 0; i < Math.min(6, l.size()); i++) {
				World.Player o = l.get((p.matchFrom + i) % l.size());
				a.put(new JSONObject().put("account", o.account).put("name", o.name).put("bbq", o.bbq).put("imgurl", photo(g, o)));
			}
			p.matchFrom += a.length();
			s.send(new JSONObject().put("msgid", 10005).put("ret", a.length() > 0 ? 0 : 1).put("info", a)
					.put("desc", a.length() > 0 ? "" : "Nobody new to meet now"));
		});
	}

	/** Pushes the friend requests the player has not seen yet (when it is online). */
	static void asks(GameServer g, World.Player p) throws JSONException {
		GameServer.Session s = g.session(p.account);
		if (s == null)
			return;
		for (Map.Entry<Long, Boolean> e : p.friendAsks.entrySet()) {
			World.Player o = g.world.player(e.getKey());
			if (!e.getValue() && o != null) {
				e.setValue(true);
				s.send(new JSONObject().put("msgid", 5119).put("ret", 0).put("destaccount", o.account)
						.put("desc", o.name + " (" + o.account + ") wants to be your friend"));
			}
		}
	}

	static void befriend(GameServer g, World.Player a, World.Player b) throws JSONException {
		a.friends.add(b.account);
		b.friends.add(a.account);
		a.friendAsks.remove(b.account);
		b.friendAsks.remove(a.account);
		relation(g, a, b);
	}

	/** 5129 to both: the relation to the other (1 friend, 4 stranger). */
	static void relation(GameServer g, World.Player a, World.Player b) throws JSONException {
		for (World.Player[] x : new World.Player[][] { { a, b }, { b, a } }) {
			GameServer.Session s = g.session(x[0].account);
			if (s != null)
				s.send(new JSONObject().put("msgid", 5129).put("account", x[1].account).put("relation", Farm.relation(x[0], x[1])));
		}
	}

	static List<World.Player> friends(World w, World.Player p) {
		List<World.Player> l = new ArrayList<>();
		for (long a : p.friends)
			if (w.player(a) != null)
				l.add(w.player(a));
		return l;
	}

	static int online(GameServer g, World.Player p) {
		return g.session(p.account) != null ? 1 : 0;
	}

	/** The head image URL of a player with an uploaded photo, else "" (the client draws its own). */
	static String photo(GameServer g, World.Player p) {
		return p.photo == null ? "" : g.web.headUrl(p.account);
	}

	/** The requested page (from 1) of l; puts page and allpage. */
	static <T> List<T> page(JSONObject o, JSONObject r, List<T> l, int per) throws JSONException {
		int all = Math.max(1, (l.size() + per - 1) / per), pg = Math.max(1, Math.min(all, r.optInt("page", 1)));
		o.put("page", pg).put("allpage", all);
		return l.subList((pg - 1) * per, Math.min(l.size(), pg * per));
	}
}
