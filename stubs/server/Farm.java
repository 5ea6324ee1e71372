// Stand-in for the game's server (not the real one): courtyards, fields and crops, warehouse, spirit tree, buildings.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group D: 3621 -> 3622 (+ binary map), 7003 -> 7004, 7101/7114 -> 7102/7115, 7103 -> 7104,
 * 7013 -> 7014, 7301/7303 -> 7302/7304, 7401 -> 7402, spirit tree 7107-7112, buildings
 * 7007-7012, 7403 -> 7404. Robbing a courtyard whose owner has a pet takes a won guard fight
 * (PetFights, 4844) first.
 * A field goes 3 (plough) -> 4 (sow) -> 5..8 growing -> 9 ripe -> 10 withered (plough again);
 * 2 can be opened for money, 1 is locked until the owner's level. While growing a field may get
 * dry (substatus 1), bugs (4) or weeds (8); left alone until the next stage it loses 20 health,
 * and the harvest is outputMax * health / 100. Muck sets substatus 16 and saves growing time.
 */
final class Farm {
	/** Actions of 7101 as the client's Land names them. */
	static final int PLOUGH = 1, SOW = 2, WATER = 3, MUCK = 4, BUGS = 5, WEEDS = 6, HARVEST = 7, PICK = 8, ROB = 9, TEND = 10;

	static void register(GameServer g) {
		World w = g.world;
		g.on(3621, (s, r) -> {
			GameServer.me(s);
			World.Player o = w.player(r.getLong("sceneid"));
			if (o == null) {
				s.send(new JSONObject().put("msgid", 3622).put("ret", 1).put("desc", "No such courtyard").put("serverinfo", ""));
				return;
			}
			JSONObject reply = new JSONObject().put("account", o.account).put("name", o.name)
					.put("type", o.account == s.player.account ? 9 : 10).put("sex", o.sex).put("level", o.level)
					.put("maxexp", o.maxExp()).put("exp", o.exp).put("smallimgurl", g.web.headUrl(o.account)).put("serverinfo", "");
			City.enter(g, s, yard(o), 3622, reply);
		});
		g.on(7003, (s, r) -> {
			World.Player me = GameServer.me(s), o = owner(w, r);
			grow(w, o);
			JSONArray rows = new JSONArray();
			for (World.Land l : o.lands)
				rows.put(row(w, l, true));
			s.send(new JSONObject().put("msgid", 7004).put("ret", 0).put("desc", "").put("relation", relation(me, o))
					.put("infield", rows).put("objs", new JSONArray()).put("reserve", 0).put("fund", 0).put("endur", 100)
					.put("endurmax", 100).put("comfort", 0).put("clean", 100).put("hot", o.records.size()).put("roomspmax", 0)
					.put("yardspmax", o.lands.size()).put("roomsp", 0).put("yardsp", open(o)).put("dtreeinnigate", o.tree)
					.put("plantlevel", o.level).put("nfieldlevel", open(o)));
		});
		g.on(7103, (s, r) -> {
			GameServer.me(s);
			World.Player o = owner(w, r);
			grow(w, o);
			JSONArray rows = new JSONArray();
			for (World.Land l : o.lands)
				rows.put(row(w, l, false));
			s.send(new JSONObject().put("msgid", 7104).put("ret", 0).put("desc", "").put("nfieldlevel", open(o)).put("infield", rows));
		});
		g.on(7101, (s, r) -> act(g, s, r, 7102, false));
		g.on(7114, (s, r) -> act(g, s, r, 7115, true));
		g.on(7013, (s, r) -> {
			World.Player me = GameServer.me(s);
			grow(w, me);
			World.Land l = land(me, r.getInt("infieldid"));
			JSONObject o = new JSONObject().put("msgid", 7014);
			if (l == null || l.status != 2 || me.level < l.level)
				o.put("ret", 1).put("desc", l != null && l.status == 1 ? "Reach level " + l.level + " first" : "This field cannot be opened");
			else if (me.gmoney < l.money)
				o.put("ret", 3).put("desc", "Not enough coins: " + l.money + " needed");
			else {
				me.gmoney -= l.money;
				l.status = 3;
				o.put("ret", 0).put("desc", "Field opened for " + l.money + " coins");
			}
			s.send(o);
		});
		g.on(7301, (s, r) -> s.send(stock(GameServer.me(s), r, Catalog.SEED, 7302, "seeds")));
		g.on(7303, (s, r) -> s.send(stock(GameServer.me(s), r, Catalog.MUCK, 7304, "mucks")));
		g.on(7401, (s, r) -> {
			World.Player me = GameServer.me(s);
			int id = r.getInt("gainid"), n = r.getInt("amount");
			Catalog.Item it = Catalog.item(id);
			JSONObject o = new JSONObject().put("msgid", 7402).put("gainid", id).put("amount", n);
			if (it == null || it.type != Catalog.GAIN || n <= 0 || me.item(id) < n)
				o.put("ret", 1).put("desc", "Nothing to sell");
			else {
				me.addItem(id, -n);
				me.gmoney += n * it.price;
				o.put("ret", 0).put("desc", "Sold " + n + " " + it.name + " for " + n * it.price + " coins");
			}
			s.send(o);
		});
		g.on(7107, (s, r) -> {
			World.Player me = GameServer.me(s), o = owner(w, r);
			int ret;
			String desc;
			if (o == me) {
				if (o.tree >= 10) {
					ret = 1;
					desc = "The spirit tree bears fruit. Pick it?";
				} else if (o.friends.isEmpty()) {
					ret = 3;
					desc = "Friends water the spirit tree (" + o.tree + "/10). Find some friends.";
				} else {
					ret = 5; // the box offers My friends
					desc = "Watered " + o.tree + "/10 times by friends.";
				}
			} else if (!o.friends.contains(me.account)) {
				ret = 0;
				desc = "Only friends of " + o.name + " can water this tree. Add a friend?";
			} else if (o.tree >= 10 || o.treeWaterers.contains(me.account)) {
				ret = 6;
				desc = "The tree needs no water now (" + o.tree + "/10).";
			} else {
				ret = 7;
				desc = "Water the spirit tree of " + o.name + " (" + o.tree + "/10)?";
			}
			s.send(new JSONObject().put("msgid", 7108).put("ret", ret).put("desc", desc));
		});
		g.on(7109, (s, r) -> {
			World.Player me = GameServer.me(s), o = owner(w, r);
			String desc;
			if (o == me || !o.friends.contains(me.account) || o.tree >= 10 || !o.treeWaterers.add(me.account))
				desc = "You cannot water this tree now";
			else {
				o.tree = 10; // one friend's watering fills the tree
				record(w, o, me, "watered the spirit tree");
				desc = "Watered (" + o.tree + "/10)";
				GameServer.Session os = g.session(o.account);
				if (os != null && os.player.scene == o.account)
					os.send(new JSONObject().put("msgid", 7106).put("ret", 3).put("types", 3).put("dtreeinnigate", o.tree));
			}
			s.send(new JSONObject().put("msgid", 7110).put("desc", desc));
		});
		g.on(7111, (s, r) -> {
			World.Player me = GameServer.me(s), o = owner(w, r);
			String desc;
			if (o != me || o.tree < 10)
				desc = "No fruit to pick";
			else {
				o.tree = 0;
				o.treeWaterers.clear();
				me.gpoint += 5;
				desc = "Picked the fruit: 5 diamonds";
			}
			s.send(new JSONObject().put("msgid", 7112).put("desc", desc));
		});
		g.on(7007, (s, r) -> {
			World.Player me = GameServer.me(s);
			JSONArray l = new JSONArray();
			for (Object[] b : Catalog.BUILDINGS)
				l.put(new JSONArray().put(b[0]).put(b[1] + " (level " + level(me, (Integer) b[0]) + ")"));
			s.send(new JSONObject().put("msgid", 7008).put("ret", 0).put("desc", "").put("build", l));
		});
		g.on(7009, (s, r) -> {
			World.Player o = owner(w, r);
			Object[] b = building(r.getInt("idx"));
			JSONObject x = new JSONObject().put("msgid", 7010);
			if (b == null) {
				s.send(x.put("ret", 1).put("desc", "No such building"));
				return;
			}
			int lv = level(o, (Integer) b[0]), per = (Integer) b[3];
			s.send(x.put("ret", 0).put("idx", b[0]).put("lv", lv).put("lvmax", b[4]).put("desc", (String) b[1])
					.put("cureffectname", b[2]).put("cureffectvalue", lv * per).put("nexteffectname", b[2])
					.put("nexteffectvalue", (lv + 1) * per).put("gmoney", cost(lv)).put("gpoint", 0).put("prop", new JSONArray()));
		});
		g.on(7011, (s, r) -> {
			World.Player me = GameServer.me(s);
			Object[] b = building(r.getInt("buildidx"));
			String desc;
			int lv = b == null ? 0 : level(me, (Integer) b[0]);
			if (b == null || lv >= (Integer) b[4])
				desc = "Cannot upgrade";
			else if (me.gmoney < cost(lv))
				desc = "Not enough coins: " + cost(lv) + " needed";
			else {
				me.gmoney -= cost(lv);
				me.buildings.put((Integer) b[0], lv + 1);
				desc = b[1] + " is now level " + (lv + 1);
			}
			s.send(new JSONObject().put("msgid", 7012).put("desc", desc));
		});
		g.on(7403, (s, r) -> {
			World.Player me = GameServer.me(s);
			s.send(new JSONObject().put("msgid", 7404).put("ret", 0).put("desc", "").put("tech", new JSONArray()
					.put(new JSONArray().put(1).put("Planting").put(me.level)).put(new JSONArray().put(2).put("Fields").put(open(me)))));
		});
	}

	/** The owner named by "account" (7xxx requests send the courtyard owner there). */
	static World.Player owner(World w, JSONObject r) throws JSONException {
		World.Player o = w.player(r.getLong("account"));
		if (o == null)
			throw new IllegalStateException("No such courtyard");
		return o;
	}

	/** 0 mine, 1 friend, 4 stranger. */
	static int relation(World.Player me, World.Player o) {
		return me == o ? 0 : o.friends.contains(me.account) ? 1 : 4;
	}

	static int open(World.Player o) {
		int n = 0;
		for (World.Land l : o.lands)
			n += l.status > 2 ? 1 : 0;
		return n;
	}

	static World.Land land(World.Player o, int id) {
		for (World.Land l : o.lands)
			if (l.id == id)
				return l;
		return null;
	}

	static int level(World.Player o, int idx) {
		return o.buildings.getOrDefault(idx, 1);
	}

	static Object[] building(int idx) {
		for (Object[] b : Catalog.BUILDINGS)
			if ((Integer) b[0] == idx)
				return b;
		return null;
	}

	static int cost(int lv) {
		return 500 * lv;
	}

	/** The courtyard map and fields of a player, made on first use. Its scene id is the account. */
	static World.Scene yard(World.Player p) {
		if (p.yard != null)
			return p.yard;
		World.Scene sc = new World.Scene(p.account, 9, p.name, 14, 14);
		sc.paint(6, 10, 8, 13, 3);
		sc.build(1, 1, 4, 3, 3);
		for (int i = 0; i < 12; i++) {
			World.Land l = new World.Land();
			l.id = i + 1;
			l.x = 3 + 2 * (i % 4);
			l.y = 5 + 2 * (i / 4);
			l.status = i < 6 ? 3 : i < 9 ? 2 : 1;
			l.level = i < 9 ? 1 : 3;
			l.money = i < 6 ? 0 : i < 9 ? 500 * (i - 5) : 2000;
			p.lands.add(l);
			sc.paint(l.x, l.y, l.x, l.y, 4);
			sc.block(l.x, l.y);
		}
		sc.goods(23, "Spirit tree", 23, Catalog.GOODS_TREE, 11, 3, 0x00, 0x01, 0x10, 0x11);
		sc.goods(1, "Well", 11, Catalog.GOODS_WELL, 12, 6, 0x00);
		sc.goods(2, "Barn", 11, Catalog.GOODS_BARN, 12, 9, 0x00);
		sc.goods(21, "Records", 21, Catalog.GOODS_RECORDS, 11, 12, 0x00);
		sc.goods(12, "Research", 12, Catalog.GOODS_LAB, 2, 11, 0x00);
		sc.goods(10, "Mailbox", 10, Catalog.GOODS_MAILBOX, 4, 12, 0x00);
		sc.door(1000, "To town", 7, 13, -1);
		// the owner's home door (the client leads it to the owner's courtyard) and the steward NPC
		sc.door(p.account, "Home", 1, 4, 5);
		sc.npc(Catalog.npc(6));
		sc.birthX = 7;
		sc.birthY = 11;
		return p.yard = sc;
	}

	/** Brings every field of the owner up to the clock; locked fields open with the owner's level. */
	static void grow(World w, World.Player o) {
		yard(o);
		long now = w.now();
		for (World.Land l : o.lands) {
			if (l.status == 1 && o.level >= l.level)
				l.status = 2;
			if (l.status < 5 || l.status > 8)
				continue;
			int stage = (int) Math.min(4, (now - l.sownAt) * 4 / l.growMs);
			for (int st = l.status + 1; st <= 5 + stage; st++) {
				if (l.sub == 1 || l.sub == 4 || l.sub == 8)
					l.health = Math.max(40, l.health - 20);
				l.status = st;
				l.sub = st < 9 && (l.id + st) % 2 == 0 ? new int[] { 1, 4, 8 }[(l.id + st) / 2 % 3] : 0;
				if (st == 9)
					l.output = l.outputMax * l.health / 100;
			}
		}
	}

	/** Seconds to the next stage of a growing field, else 0. */
	static int left(World w, World.Land l) {
		if (l.status < 5 || l.status > 8)
			return 0;
		long next = l.sownAt + l.growMs * (l.status - 4) / 4;
		return (int) Math.max(1, (next - w.now() + 999) / 1000);
	}

	static int res(World.Land l) {
		return l.status == 9 ? Catalog.item(l.crop).res : 0;
	}

	static String cropName(World.Land l) {
		return l.crop == 0 ? "" : Catalog.item(Catalog.item(l.crop).gain).name;
	}

	/** A field row of 7004 (with x, y) or 7104. */
	static JSONArray row(World w, World.Land l, boolean full) {
		JSONArray a = new JSONArray().put(l.id).put(0).put(l.status).put(l.sub).put(l.crop).put(cropName(l)).put(res(l))
				.put(l.health).put(l.output).put(left(w, l));
		if (full)
			a.put(l.x).put(l.y);
		return a.put(l.money).put(l.level).put(l.outputMax);
	}

	/** 7101 and 7114 (which first buys the seed or muck). Field 0 means every field. */
	static void act(GameServer g, GameServer.Session s, JSONObject r, int reply, boolean buy) throws JSONException {
		World w = g.world;
		World.Player me = GameServer.me(s), o = owner(w, r);
		int type = r.getInt("type"), id = r.getInt("infieldid"), prop = r.optInt("propid");
		JSONObject out = new JSONObject().put("msgid", reply).put("type", type).put("infieldid", id);
		grow(w, o);
		if (type == ROB && o.active() != null && me.guardBeaten.getOrDefault(o.account, 0L) < w.now()) {
			s.send(out.put("ret", 1).put("desc", o.name + "'s " + o.active().name + " guards the fields"));
			return;
		}
		Catalog.Item it = Catalog.item(prop);
		if (buy) {
			if (it == null || (type == SOW ? it.type != Catalog.SEED : it.type != Catalog.MUCK) || type != SOW && type != MUCK) {
				s.send(out.put("ret", 1).put("desc", "This cannot be used here"));
				return;
			}
			if (me.gmoney < it.gmoney || me.gpoint < it.gpoint) {
				s.send(out.put("ret", 3).put("desc", "Not enough money for " + it.name));
				return;
			}
		}
		List<World.Land> done = new ArrayList<>();
		String why = null;
		int before = me.level;
		for (World.Land l : o.lands) {
			if (id != 0 && l.id != id)
				continue;
			if (buy && (me.gmoney < it.gmoney || me.gpoint < it.gpoint))
				break;
			why = check(me, o, l, type, it, buy);
			if (why == null) {
				if (buy) {
					me.gmoney -= it.gmoney;
					me.gpoint -= it.gpoint;
				}
				apply(w, me, o, l, type, it, buy);
				done.add(l);
			}
		}
		if (done.isEmpty()) {
			if (id != 0)
				s.send(out.put("ret", 1).put("desc", why == null ? "No such field" : why));
			else
				s.send(out.put("ret", 0).put("desc", "Nothing to do").put("infield", new JSONArray()));
			return;
		}
		if (me.level > before)
			s.send(new JSONObject().put("msgid", 7105).put("plantlevel", me.level));
		out.put("ret", 0).put("desc", text(type, done, o, me));
		if (id == 0) {
			JSONArray rows = new JSONArray();
			for (World.Land l : done)
				rows.put(new JSONArray().put(l.id).put(l.status).put(l.sub).put(0).put(cropName(l)).put(l.health)
						.put(l.output).put(left(w, l)).put(res(l)).put(type).put(l.outputMax));
			out.put("infield", rows);
		} else {
			World.Land l = done.get(0);
			out.put("status", l.status).put("substatus", l.sub).put("health", l.health).put("resid", res(l))
					.put("lefttime", left(w, l)).put("output", l.output).put("outputmax", l.outputMax).put("cropid", l.crop)
					.put("cropname", cropName(l));
		}
		s.send(out);
	}

	/** Why the action cannot be done on this field, or null. */
	static String check(World.Player me, World.Player o, World.Land l, int type, Catalog.Item it, boolean buy) {
		boolean mine = me == o, growing = l.status >= 5 && l.status <= 8;
		switch (type) {
		case PLOUGH:
			return mine && (l.status == 3 || l.status == 10) ? null : "Nothing to plough";
		case SOW:
			if (!mine || l.status != 4)
				return "Plough the field first";
			if (it == null || it.type != Catalog.SEED || !buy && me.item(it.id) <= 0)
				return "No such seed in the warehouse";
			return me.level < it.level ? "Reach level " + it.level + " for " + it.name : null;
		case WATER:
			return growing && l.sub == 1 ? null : "It needs no water";
		case BUGS:
			return growing && l.sub == 4 ? null : "There are no bugs";
		case WEEDS:
			return growing && l.sub == 8 ? null : "There are no weeds";
		case TEND:
			return growing && (l.sub == 1 || l.sub == 4 || l.sub == 8) ? null : "Nothing to tend";
		case MUCK:
			if (!growing || l.sub != 0)
				return "Muck helps a growing field without trouble";
			return it == null || it.type != Catalog.MUCK || !buy && me.item(it.id) <= 0 ? "No such muck in the warehouse" : null;
		case HARVEST:
			return mine && l.status == 9 ? null : "Nothing to harvest";
		case PICK:
		case ROB:
			if (mine || l.status != 9)
				return "Nothing to pick";
			if (type == PICK && !o.friends.contains(me.account))
				return "Only friends may pick";
			if (l.pickedBy.contains(me.account))
				return "You picked here already";
			return l.output - share(l) < (l.outputMax + 2) / 3 ? "Leave the rest for the owner" : null;
		}
		return "Unknown action";
	}

	static int share(World.Land l) {
		return Math.max(1, l.outputMax / 10);
	}

	static void apply(World w, World.Player me, World.Player o, World.Land l, int type, Catalog.Item it, boolean buy) {
		switch (type) {
		case PLOUGH:
			l.status = 4;
			l.sub = 0;
			break;
		case SOW: {
			if (!buy)
				me.addItem(it.id, -1);
			l.crop = it.id;
			l.status = 5;
			l.sub = 0;
			l.health = 100;
			l.output = 0;
			l.outputMax = it.output * (100 + 5 * (level(o, 2) - 1)) / 100;
			l.growMs = it.grow * 60000L * (100 - 5 * (level(o, 1) - 1)) / 100;
			l.sownAt = w.now();
			l.pickedBy.clear();
			me.addCount("sow");
			break;
		}
		case MUCK:
			if (!buy)
				me.addItem(it.id, -1);
			l.sub = 16;
			l.sownAt -= Math.min(it.effect * 1000L, l.sownAt + l.growMs * (l.status - 4) / 4 - w.now());
			break;
		case WATER:
		case BUGS:
		case WEEDS:
		case TEND:
			l.sub = 0;
			me.addExp(1);
			me.addCount("tend");
			if (me != o)
				record(w, o, me, "helped a field");
			break;
		case HARVEST:
			me.addItem(Catalog.item(l.crop).gain, l.output);
			me.addExp(Catalog.item(l.crop).xp);
			me.addCount("harvest");
			l.status = 10;
			l.sub = 0;
			l.crop = 0;
			l.output = 0;
			break;
		case PICK:
		case ROB: {
			int n = share(l);
			l.output -= n;
			l.pickedBy.add(me.account);
			me.addItem(Catalog.item(l.crop).gain, n);
			me.addCount("steal");
			record(w, o, me, "picked " + n + " " + cropName(l));
			break;
		}
		}
	}

	static String text(int type, List<World.Land> done, World.Player o, World.Player me) {
		String[] verb = { "", "Ploughed", "Sown", "Watered", "Mucked", "Bugs picked off", "Weeded", "Harvested", "Picked",
				"Picked", "Tended" };
		return verb[type] + " " + done.size() + " field" + (done.size() > 1 ? "s" : "") + (me != o ? " of " + o.name : "");
	}

	/** A line of the owner's courtyard records, newest first, at most 50. */
	static void record(World w, World.Player owner, World.Player who, String what) {
		String time = new SimpleDateFormat("MM-dd HH:mm").format(new Date(w.now()));
		owner.records.add(0, new String[] { time, who.name, Long.toString(who.account), " " + what });
		if (owner.records.size() > 50)
			owner.records.remove(50);
	}

	/** The warehouse list of seeds (7302) or muck (7304), 6 a page. */
	static JSONObject stock(World.Player me, JSONObject r, int kind, int reply, String key) throws JSONException {
		List<Catalog.Item> own = new ArrayList<>();
		for (int id : me.items.keySet())
			if (Catalog.item(id) != null && Catalog.item(id).type == kind)
				own.add(Catalog.item(id));
		int per = 6, all = Math.max(1, (own.size() + per - 1) / per);
		int page = Math.max(0, Math.min(all - 1, r.optInt("page")));
		JSONArray l = new JSONArray();
		for (Catalog.Item it : own.subList(page * per, Math.min(own.size(), page * per + per))) {
			JSONArray a = new JSONArray().put(it.id).put(it.name).put(0).put(0);
			if (kind == Catalog.SEED)
				a.put(0).put(me.item(it.id)).put(it.id).put(0).put(it.output).put(it.xp).put(it.grow);
			else
				a.put(it.desc).put(me.item(it.id)).put(it.id);
			l.put(a);
		}
		return new JSONObject().put("msgid", reply).put("ret", own.isEmpty() ? 1 : 0)
				.put("desc", own.isEmpty() ? "The warehouse is empty" : "").put(key, l).put("page", page).put("allpage", all)
				.put("infieldid", r.optInt("infieldid"));
	}
}
