// Stand-in for the game's server (not the real one): NPC menus, missions, help texts, activities and news.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group C: 4120 -> 4121, 4122 -> 4123, missions 4103-4114, 4117, 4124, 4125 -> 4126, 4127 -> 4128,
 * activities 4895 -> 4896, 4897 -> 4898, news push 4130. Mission states as the client's Npc names
 * them: 0 not open, 1 can take, 2 taken, 3 can hand in, 4 handed in. A mission is done when its
 * counter (Player.counters, counted by the feature groups) grew by its need since it was taken.
 */
final class Missions {
	/** Farm missions point at the courtyard door of the town square: scene, x, y. */
	static final int[] DOOR = { 1000, 10, 18 };

	static void register(GameServer g) {
		g.on(4120, (s, r) -> {
			World.Player p = GameServer.me(s);
			Catalog.Npc n = Catalog.npc(r.getInt("npcid"));
			JSONObject o = new JSONObject().put("msgid", 4121);
			if (n == null) {
				s.send(o.put("ret", 1).put("desc", "Nobody answers"));
				return;
			}
			JSONArray main = new JSONArray(), tasks = new JSONArray(), helps = new JSONArray();
			for (Object[] b : n.buttons)
				main.put(new JSONObject().put("title", b[0]).put("types", b[1]).put("subtype", b[2]));
			for (Catalog.Mission m : Catalog.MISSIONS) {
				int st = state(p, m);
				if (m.npc == n.id && st >= 1 && st <= 3)
					tasks.put(new JSONObject().put("state", st).put("taskid", m.id).put("name", m.name));
			}
			for (String[] h : Catalog.HELPS)
				if (n.id == 1 || n.id == 2)
					helps.put(new JSONObject().put("title", h[1]).put("helpid", Integer.parseInt(h[0])));
			JSONArray extend = new JSONArray();
			if (n.id == 1)
				extend.put(new JSONObject().put("title", "My missions").put("msgid", 4127));
			s.send(o.put("ret", 0).put("desc", n.text).put("extendbt", extend).put("mainbt", main)
					.put("sceneid", n.activity).put("types", n.activity == 0 ? 0 : 1).put("tasks", tasks).put("helps", helps));
		});
		g.on(4122, (s, r) -> {
			int id = r.getInt("helpid");
			String text = null;
			for (String[] h : Catalog.HELPS)
				if (Integer.parseInt(h[0]) == id)
					text = h[2];
			s.send(new JSONObject().put("msgid", 4123).put("ret", text == null ? 1 : 0).put("desc", text == null ? "No such help" : text));
		});
		g.on(4105, (s, r) -> info(s, r, 4106));
		g.on(4107, (s, r) -> info(s, r, 4108));
		g.on(4109, (s, r) -> {
			World.Player p = GameServer.me(s);
			Catalog.Mission m = Catalog.mission(r.getInt("missionId"));
			JSONObject o = new JSONObject().put("msgid", 4110).put("mtypes", 0).put("mnpcmapid", 0).put("mnpcx", 0).put("mnpcy", 0);
			if (m == null || state(p, m) != 1) {
				s.send(o.put("ret", 1).put("mdisc", "").put("desc", "This mission cannot be taken"));
				return;
			}
			p.missions.put(m.id, new int[] { 2, p.count(m.counter) });
			s.send(o.put("ret", 0).put("mdisc", "Mission taken: " + m.aim).put("mtypes", 1).put("mnpcmapid", DOOR[0])
					.put("mnpcx", DOOR[1]).put("mnpcy", DOOR[2]).put("desc", ""));
		});
		g.on(4111, (s, r) -> {
			World.Player p = GameServer.me(s);
			Catalog.Mission m = Catalog.mission(r.getInt("missionId"));
			JSONObject o = new JSONObject().put("msgid", 4112).put("taskid", m == null ? 0 : m.id);
			if (m == null || state(p, m) != 3) {
				s.send(o.put("ret", 1).put("desc", "The mission is not done yet"));
				return;
			}
			p.missions.put(m.id, new int[] { m.daily ? 1 : 4, 0 });
			p.gmoney += m.gmoney;
			for (int[] a : m.props)
				p.addItem(a[0], a[1]);
			boolean up = p.addExp(m.exp);
			s.send(o.put("ret", 0).put("desc", "Done: " + m.gmoney + " coins, " + m.exp + " xp and the prizes"));
			if (up)
				s.send(new JSONObject().put("msgid", 7105).put("plantlevel", p.level));
		});
		g.on(4113, (s, r) -> {
			World.Player p = GameServer.me(s);
			Catalog.Mission m = Catalog.mission(r.getInt("missionId"));
			boolean ok = m != null && (state(p, m) == 2 || state(p, m) == 3);
			if (ok)
				p.missions.remove(m.id);
			s.send(new JSONObject().put("msgid", 4114).put("desc", ok ? "Mission given up" : "No such mission"));
		});
		g.on(4117, (s, r) -> {
			World.Player p = GameServer.me(s);
			JSONArray npcs = new JSONArray(), tasks = new JSONArray();
			for (Catalog.Npc n : Catalog.NPCS) {
				int best = 0;
				for (Catalog.Mission m : Catalog.MISSIONS)
					if (m.npc == n.id && state(p, m) <= 3)
						best = Math.max(best, state(p, m));
				if (n.scene == r.getLong("scene"))
					npcs.put(new JSONObject().put("npcid", n.id).put("state", best));
			}
			for (Catalog.Mission m : Catalog.MISSIONS)
				if (state(p, m) == 1)
					tasks.put(new JSONObject().put("taskid", m.id).put("desc", "New mission: " + m.name + " (" + Catalog.npc(m.npc).name + ")"));
			s.send(new JSONObject().put("msgid", 4117).put("npc", npcs).put("tasks", tasks));
		});
		g.on(4124, (s, r) -> s.send(new JSONObject().put("msgid", 4124)));
		g.on(4103, (s, r) -> s.send(list(GameServer.me(s), 4104, false)));
		g.on(4125, (s, r) -> s.send(list(GameServer.me(s), 4126, true)));
		g.on(4127, (s, r) -> {
			World.Player p = GameServer.me(s);
			JSONArray menus = new JSONArray();
			for (Catalog.Mission m : Catalog.MISSIONS)
				if (state(p, m) == 2 || state(p, m) == 3)
					menus.put(new JSONObject().put("name", m.name + (state(p, m) == 3 ? " (done)" : "")).put("id", m.id));
			s.send(new JSONObject().put("msgid", 4128).put("ret", 0).put("title", menus.length() == 0 ? "No missions taken" : "My missions")
					.put("menus", menus).put("desc", ""));
		});
		g.on(4897, (s, r) -> {
			Object[] a = activity(r.getInt("activityid"));
			JSONObject o = new JSONObject().put("msgid", 4898);
			if (a == null) {
				s.send(o.put("ret", 1).put("desc", "No such activity"));
				return;
			}
			s.send(o.put("ret", 0).put("title", a[1]).put("content", a[2]).put("count", a[3]).put("types", r.getInt("types"))
					.put("activityid", a[0]).put("gtype", 0).put("props", new JSONArray()).put("awardtypes", 1).put("desc", ""));
		});
		g.on(4895, (s, r) -> {
			World.Player p = GameServer.me(s);
			Object[] a = activity(r.getInt("activityid"));
			String desc = a == null ? "No such activity"
					: g.world.activities.computeIfAbsent((Integer) a[0], k -> new java.util.HashSet<>()).add(p.account)
							? "Signed up for " + a[1] : "Already signed up";
			s.send(new JSONObject().put("msgid", 4896).put("desc", desc));
		});
	}

	static Object[] activity(int id) {
		for (Object[] a : Catalog.ACTIVITIES)
			if ((Integer) a[0] == id)
				return a;
		return null;
	}

	/** The player's state of a mission (see the class comment). */
	static int state(World.Player p, Catalog.Mission m) {
		int[] st = p.missions.get(m.id);
		if (st == null || st[0] == 1) {
			Catalog.Mission before = Catalog.mission(m.after);
			return before == null || state(p, before) == 4 ? 1 : 0;
		}
		if (st[0] == 2 && p.count(m.counter) - st[1] >= m.need)
			return 3;
		return st[0];
	}

	/** The first mission the player can take and never saw, offered after the news box. */
	static int pushed(World.Player p) {
		for (Catalog.Mission m : Catalog.MISSIONS)
			if (!m.daily && state(p, m) == 1 && !p.missions.containsKey(m.id))
				return m.id;
		return 0;
	}

	static void info(GameServer.Session s, JSONObject r, int reply) throws JSONException {
		World.Player p = GameServer.me(s);
		Catalog.Mission m = Catalog.mission(r.getInt("missionId"));
		JSONObject o = new JSONObject().put("msgid", reply);
		if (m == null) {
			s.send(o.put("ret", 1).put("desc", "No such mission"));
			return;
		}
		JSONArray props = new JSONArray();
		for (int[] a : m.props) {
			Catalog.Item it = Catalog.item(a[0]);
			props.put(new JSONObject().put("name", it.name).put("content", it.desc).put("icon", it.id).put("propid", it.id)
					.put("amount", a[1]));
		}
		int st = state(p, m);
		s.send(o.put("ret", 0).put("desc", m.desc).put("taskid", m.id).put("name", m.name).put("aim", m.aim)
				.put("gmoney", m.gmoney).put("plantexp", m.exp).put("state", st == 0 ? 1 : Math.min(st, 3)).put("props", props)
				.put("awardtypes", 1));
	}

	static JSONObject list(World.Player p, int reply, boolean daily) throws JSONException {
		JSONArray tasks = new JSONArray();
		for (Catalog.Mission m : Catalog.MISSIONS) {
			int st = state(p, m);
			if (m.daily != daily || st == 0 || st == 4 || (!daily && st == 1))
				continue;
			Catalog.Npc n = Catalog.npc(m.npc);
			// the mission box has a button for the mission's NPC and one for the place of its aim
			tasks.put(new JSONObject().put("state", st).put("taskid", m.id).put("name", m.name).put("endnpc", n.id)
					.put("npcinfo", new JSONArray().put(new JSONObject().put("name", n.name).put("mapid", n.scene)
							.put("mx", n.x).put("my", n.y)).put(new JSONObject().put("name", "Courtyard").put("mapid", DOOR[0])
							.put("mx", DOOR[1]).put("my", DOOR[2]))));
		}
		return new JSONObject().put("msgid", reply).put("ret", 0).put("tasks", tasks).put("desc", "");
	}

	/** News pushed once per connection after check-in. */
	static void news(GameServer.Session s) throws JSONException {
		JSONArray l = new JSONArray();
		for (String[] n : Catalog.NEWS)
			l.put(new JSONObject().put("title", n[0]).put("content", n[1]));
		s.send(new JSONObject().put("msgid", 4130).put("title", "News").put("news", l));
	}
}
