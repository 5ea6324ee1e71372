// Stand-in for the game's server (not the real one): pet depot, details, props, synthesis and upkeep.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group K without the fights: depot 4811 -> 4812, details 4813 -> 4814, mount 4807 -> 4808 (+ 4815
 * when hungry), pass on 4893 -> 4894, a player's pet 4874 -> 4875, props 4832 -> 4833, compose
 * 4834 -> 4835, strengthen 4836 -> 4837, evolve 4838 -> 4839, fuse 4889 -> 4890, use a prop 4852
 * -> 4853, monthly upkeep 4856 -> 4857 and 4854 -> 4855. Pets are named by petidx; petid is the kind.
 */
final class Pets {
	/** Diamonds to lock the first, second and third skill during compose and fuse. */
	static final int[] LOCKS = { 2, 4, 8 };
	static final int UPKEEP = 300, PAGE = 5;
	static final String[] TITLES = { "Rookie", "Fighter", "Veteran", "Champion", "Hero" };

	static void register(GameServer g) {
		World w = g.world;
		g.on(4811, (s, r) -> s.send(list(w, GameServer.me(s), r.optInt("page", 1), new JSONObject().put("msgid", 4812))));
		g.on(4813, (s, r) -> {
			World.Player me = GameServer.me(s);
			World.Pet p = pet(me, r);
			s.send(locks(me, new JSONObject().put("msgid", 4814).put("ret", 0).put("desc", "")
					.put("pet", new JSONArray().put(info(w, me, p, me)))));
		});
		g.on(4807, (s, r) -> {
			World.Player me = GameServer.me(s);
			World.Pet p = pet(me, r);
			me.mount(p);
			s.send(new JSONObject().put("msgid", 4808).put("ret", 0).put("icon", p.icon()).put("desc", p.name + " now walks with you"));
			for (GameServer.Session o : g.inScene(me.scene))
				if (o != s)
					o.send(City.role(me, 2));
			age(w, p);
			if (p.overtime < 40)
				s.send(new JSONObject().put("msgid", 4815).put("overtime", p.overtime));
		});
		g.on(4893, (s, r) -> {
			World.Player me = GameServer.me(s);
			World.Pet p = pet(me, r);
			JSONObject o = new JSONObject().put("msgid", 4894);
			if (p.idx == me.pet || me.active() == null) {
				s.send(o.put("ret", 1).put("desc", "Your active pet cannot pass on its powers. Make another pet active first."));
				return;
			}
			me.pets.remove(p);
			World.Pet a = me.active();
			int exp = 50 * p.level + p.exp / 2;
			a.addExp(exp);
			s.send(list(w, me, 1, o.put("desc", p.name + " passed on its powers: " + a.name + " gains " + exp + " exp")));
		});
		g.on(4874, (s, r) -> {
			World.Player me = GameServer.me(s), o = w.player(r.getLong("destaccount"));
			JSONObject x = new JSONObject().put("msgid", 4875);
			if (o == null || o.active() == null)
				s.send(x.put("ret", 1).put("desc", (o == null ? "This player" : o.name) + " has no pet"));
			else
				s.send(locks(me, x.put("ret", 0).put("desc", "").put("pet", new JSONArray().put(info(w, o, o.active(), me)))));
		});
		g.on(4832, (s, r) -> {
			World.Player me = GameServer.me(s);
			int stype = r.getInt("stype");
			JSONArray l = new JSONArray();
			for (int id : me.items.keySet()) {
				Catalog.Item it = Catalog.item(id);
				if (it != null && it.type == Catalog.PETPROP && it.stype == stype)
					l.put(new JSONObject().put("types", it.stype).put("subtype", it.skill).put("propid", id)
							.put("amount", me.item(id)).put("probability", stype == 10 ? it.effect : 100).put("name", it.name)
							.put("content", it.desc).put("icon", id).put("level", it.level));
			}
			s.send(new JSONObject().put("msgid", 4833).put("ret", l.length() == 0 ? 1 : 0).put("props", l)
					.put("desc", l.length() == 0 ? "You have none of these props. The shop sells them." : ""));
		});
		g.on(4834, (s, r) -> {
			World.Player me = GameServer.me(s);
			World.Pet p = pet(me, r);
			Catalog.Item book = prop(me, r.getInt("propid"), 3, 1);
			int[] locked = locked(p, r);
			JSONObject o = new JSONObject().put("msgid", 4835).put("types", 3);
			int slot = -1;
			for (int i = p.slots() - 1; i >= 0; i--)
				if (p.skills[i] == 0 || slot < 0 && !has(locked, p.skills[i]))
					slot = i;
			String why = has(p.skills, book.skill) ? p.name + " knows this skill already"
					: slot < 0 ? "Every skill is locked: no slot to learn in" : me.gpoint < cost(locked) ? "Not enough diamonds to lock the skills" : null;
			if (why != null) {
				s.send(o.put("ret", me.gpoint < cost(locked) ? 3 : 1).put("desc", why));
				return;
			}
			me.gpoint -= cost(locked);
			me.addItem(book.id, -1);
			int old = p.skills[slot];
			p.skills[slot] = book.skill;
			compact(p);
			JSONArray l = new JSONArray();
			for (int i = 0; i < 5 && p.skills[i] != 0; i++)
				l.put(skill(new JSONObject(), p, i));
			s.send(o.put("ret", 0).put("petskills", l).put("gmoney", me.gmoney).put("gpoint", me.gpoint)
					.put("desc", p.name + " learned " + Catalog.skill(book.skill)[1]
							+ (old == 0 ? "" : " in place of " + Catalog.skill(old)[1])));
		});
		g.on(4836, (s, r) -> {
			World.Player me = GameServer.me(s);
			World.Pet p = pet(me, r);
			Catalog.Item stone = prop(me, r.getInt("propid1"), 1, 1);
			JSONObject o = new JSONObject().put("msgid", 4837);
			if (p.initpoint >= 10)
				o.put("ret", 1).put("desc", p.name + " is as strong as it gets");
			else {
				me.addItem(stone.id, -1);
				p.initpoint++;
				o.put("ret", 0).put("desc", p.name + " is strengthened to +" + p.initpoint);
			}
			s.send(o.put("grade", p.grade()).put("level", p.level).put("initpoint", p.initpoint)
					.put("attack", p.attack(p.initpoint)).put("nattack", p.attack(p.initpoint + 1)).put("hp", p.hp(p.initpoint))
					.put("nhp", p.hp(p.initpoint + 1)));
		});
		g.on(4838, (s, r) -> {
			World.Player me = GameServer.me(s);
			World.Pet p = pet(me, r);
			Catalog.Item crystal = prop(me, r.getInt("propid"), 2, 1);
			int need = 3 * (p.form + 1);
			JSONObject o = new JSONObject().put("msgid", 4839).put("snum", 0);
			if (p.form >= 2)
				o.put("ret", 1).put("desc", p.name + " cannot evolve any further");
			else if (r.optInt("propamount") < need || me.item(crystal.id) < need)
				o.put("ret", 1).put("desc", "Evolving " + p.name + " takes " + need + " " + crystal.name + "s");
			else {
				me.addItem(crystal.id, -need);
				p.form++;
				// the client shows the evolved pet beside the avatar, so it becomes the active one
				me.mount(p);
				o.put("ret", 0).put("snum", need).put("desc", p.name + " evolved to grade " + p.grade());
			}
			s.send(o.put("grade", p.grade()).put("level", p.level).put("attack", p.attack(p.initpoint))
					.put("hp", p.hp(p.initpoint)).put("icon", p.icon()));
		});
		g.on(4889, (s, r) -> {
			World.Player me = GameServer.me(s);
			World.Pet p = pet(me, r), q = me.pet(r.getInt("spetidx"));
			Catalog.Item charm = prop(me, r.getInt("propid"), 10, 1);
			int[] locked = locked(p, r);
			JSONObject o = new JSONObject().put("msgid", 4890);
			String why = q == null || q == p ? "Choose a second pet" : q.idx == me.pet ? "Your active pet cannot be fused away"
					: me.gpoint < cost(locked) ? "Not enough diamonds to lock the skills" : null;
			if (why != null) {
				s.send(o.put("ret", me.gpoint < cost(locked) ? 3 : 1).put("desc", why));
				return;
			}
			me.gpoint -= cost(locked);
			me.addItem(charm.id, -1);
			World.Pet low = p.grade() < q.grade() || p.grade() == q.grade() && p.level <= q.level ? p : q;
			int rate = Math.min(100, (1000 + 5 * ((low.grade() - 1) * 100 + low.level)) * charm.effect / 1000);
			me.addCount("fuse");
			if ((p.idx * 37 + q.idx * 17 + p.level * 7 + me.count("fuse") * 53) % 100 >= rate) {
				s.send(o.put("ret", 1).put("desc", "The fuse failed (rate " + rate + "%). The charm is used up."));
				return;
			}
			int[] was = p.skills.clone();
			java.util.Arrays.fill(p.skills, 0);
			int n = 0;
			for (int pass = 0; pass < 3; pass++)
				for (int c : pass == 1 ? q.skills : was)
					if (c != 0 && n < p.slots() && !has(p.skills, c) && (pass == 0) == has(locked, c))
						p.skills[n++] = c;
			p.addExp(50 * q.level);
			me.pets.remove(q);
			for (int i = 0; i < 5; i++)
				skill(o, p, i);
			s.send(o.put("ret", 0).put("gmoney", me.gmoney).put("gpoint", me.gpoint)
					.put("desc", q.name + " fused into " + p.name + " (rate " + rate + "%)"));
		});
		g.on(4852, (s, r) -> {
			World.Player me = GameServer.me(s);
			World.Pet p = pet(me, r);
			int n = Math.max(1, r.optInt("propamount"));
			Catalog.Item it = prop(me, r.getInt("propid"), 4, n);
			age(w, p);
			JSONObject o = new JSONObject().put("msgid", 4853);
			if (it.id == 2323 && !me.advDead)
				o.put("ret", 1).put("desc", p.name + " is not knocked out");
			else {
				if (it.id == 2323) {
					n = 1;
					me.advRevived = true;
				}
				me.addItem(it.id, -n);
				if (it.id == 2321)
					p.overtime = Math.min(100, p.overtime + it.effect * n);
				if (it.id == 2322)
					p.addExp(it.effect * n);
				o.put("ret", 0).put("desc", it.id == 2323 ? p.name + " is back on its feet" : "Used " + n + " " + it.name + " on " + p.name);
			}
			s.send(o.put("htitle", title(p)).put("honor", p.honor).put("maxhonor", (p.honor / 100 + 1) * 100)
					.put("overtime", p.overtime).put("maxovertime", 100).put("spiritualism", p.spirit).put("maxspiritualism", 100)
					.put("exps", p.exp).put("maxexps", p.level * 100).put("grade", p.grade()).put("level", p.level));
		});
		g.on(4856, (s, r) -> {
			World.Player me = GameServer.me(s);
			World.Pet p = pet(me, r);
			long left = (p.upkeepUntil - w.now()) / 86400000L;
			s.send(new JSONObject().put("msgid", 4857).put("ret", 0).put("desc", "Monthly upkeep for " + p.name + ": " + UPKEEP
					+ " coins keep it fed for 30 days." + (left > 0 ? " Paid for " + left + " more days." : "")));
		});
		g.on(4854, (s, r) -> {
			World.Player me = GameServer.me(s);
			World.Pet p = pet(me, r);
			JSONObject o = new JSONObject().put("msgid", 4855);
			if (me.gmoney < UPKEEP) {
				s.send(o.put("ret", 3).put("desc", "Not enough coins: the upkeep is " + UPKEEP));
				return;
			}
			me.gmoney -= UPKEEP;
			p.upkeepUntil = Math.max(w.now(), p.upkeepUntil) + 30 * 86400000L;
			age(w, p);
			s.send(o.put("ret", 0).put("desc", p.name + " is fed for the next 30 days"));
		});
	}

	/** The pet named by petidx; a request for another is refused. */
	static World.Pet pet(World.Player me, JSONObject r) throws JSONException {
		World.Pet p = me.pet(r.getInt("petidx"));
		if (p == null)
			throw new IllegalStateException("No such pet");
		return p;
	}

	/** The pet prop the player owns n of, with the stype, or a refusal. */
	static Catalog.Item prop(World.Player me, int id, int stype, int n) {
		Catalog.Item it = Catalog.item(id);
		if (it == null || it.type != Catalog.PETPROP || it.stype != stype || me.item(id) < n)
			throw new IllegalStateException(it == null ? "No such prop" : "You have not enough " + it.name);
		return it;
	}

	/** The skills that lock1..lock3 name and the pet has. */
	static int[] locked(World.Pet p, JSONObject r) {
		int[] l = new int[3];
		for (int i = 0; i < 3; i++)
			l[i] = has(p.skills, r.optInt("lock" + (i + 1))) ? r.optInt("lock" + (i + 1)) : 0;
		return l;
	}

	static int cost(int[] locked) {
		int c = 0, n = 0;
		for (int k : locked)
			if (k != 0)
				c += LOCKS[n++];
		return c;
	}

	static boolean has(int[] a, int v) {
		if (v != 0)
			for (int x : a)
				if (x == v)
					return true;
		return false;
	}

	/** Moves the skills to the first slots, as the client's lists expect. */
	static void compact(World.Pet p) {
		int n = 0;
		for (int i = 0; i < 5; i++)
			if (p.skills[i] != 0)
				p.skills[n++] = p.skills[i];
		while (n < 5)
			p.skills[n++] = 0;
	}

	/** Life drops by 1 an hour, and stays full while the upkeep is paid. */
	static void age(World w, World.Pet p) {
		long now = w.now();
		if (p.fedAt == 0)
			p.fedAt = now;
		if (p.upkeepUntil > p.fedAt) {
			p.overtime = 100;
			p.fedAt = Math.min(now, p.upkeepUntil);
		}
		long h = (now - p.fedAt) / 3600000L;
		p.overtime = (int) Math.max(0, p.overtime - h);
		p.fedAt += h * 3600000L;
	}

	static String title(World.Pet p) {
		return TITLES[Math.min(TITLES.length - 1, p.honor / 100)];
	}

	/** skillsN, skillsNicon, skillstrN, skillsdescN of slot i. */
	static JSONObject skill(JSONObject o, World.Pet p, int i) throws JSONException {
		int c = p.skills[i];
		Object[] k = Catalog.skill(c);
		String n = Integer.toString(i + 1);
		return o.put("skills" + n, c).put("skills" + n + "icon", k == null ? 0 : Catalog.SKILL_ICON + c)
				.put("skillstr" + n, k == null ? "" : k[1]).put("skillsdesc" + n, k == null ? "" : k[2]);
	}

	/** Every key the depot, details and properties screens read of a pet. */
	static JSONObject info(World w, World.Player owner, World.Pet p, World.Player viewer) throws JSONException {
		age(w, p);
		int hl = p.honor / 100;
		JSONObject o = new JSONObject().put("petid", p.kind.id).put("petidx", p.idx).put("idx", p.idx).put("icon", p.icon())
				.put("name", p.name).put("honortitle", title(p)).put("htitle", title(p)).put("hlevel", hl).put("honoricon", hl)
				.put("quality", Math.min(5, 1 + p.form + p.initpoint / 5)).put("grade", p.grade()).put("level", p.level)
				.put("initpoint", p.initpoint).put("attack", p.attack(p.initpoint)).put("hp", p.hp(p.initpoint))
				.put("niattack", p.attack(p.initpoint + 1)).put("nihp", p.hp(p.initpoint + 1))
				.put("nattack", p.attack(p.initpoint + 1)).put("nhp", p.hp(p.initpoint + 1)).put("defend", p.defend())
				.put("doubleattack", 0).put("thriceattack", 0).put("honor", p.honor).put("maxhonor", (hl + 1) * 100)
				.put("overtime", p.overtime).put("maxovertime", 100).put("spiritualism", p.spirit).put("maxspiritualism", 100)
				.put("exps", p.exp).put("maxexps", p.level * 100).put("mypet", owner == viewer ? 1 : 0)
				.put("content", p.kind.desc).put("place", owner.pet == p.idx ? 1 : 0);
		JSONArray buffs = new JSONArray();
		for (int b : p.buffs)
			buffs.put(new JSONObject().put("times", b));
		o.put("attbuffer", buffs);
		for (int i = 0; i < 5; i++)
			skill(o, p, i);
		return o;
	}

	/** A pet as the fight and adventure screens read it. */
	static JSONObject side(World.Pet p) throws JSONException {
		return new JSONObject().put("petid", p.kind.id).put("petidx", p.idx).put("icon", p.icon()).put("petname", p.name)
				.put("level", p.level).put("grade", p.grade()).put("hlevel", p.honor / 100).put("htitle", title(p))
				.put("hicon", p.honor / 100).put("hp", p.hp(p.initpoint));
	}

	/** The lock prices and money of 4814 and 4875. */
	static JSONObject locks(World.Player me, JSONObject o) throws JSONException {
		return o.put("gmoney", me.gmoney).put("gpoint", me.gpoint).put("lock1", LOCKS[0]).put("lock2", LOCKS[1]).put("lock3", LOCKS[2]);
	}

	/** A depot page of 4812 or 4894. */
	static JSONObject list(World w, World.Player me, int page, JSONObject o) throws JSONException {
		int all = Math.max(1, (me.pets.size() + PAGE - 1) / PAGE);
		page = Math.max(1, Math.min(all, page));
		JSONArray l = new JSONArray();
		for (World.Pet p : me.pets.subList((page - 1) * PAGE, Math.min(me.pets.size(), page * PAGE)))
			l.put(info(w, me, p, me));
		if (!o.has("desc"))
			o.put("desc", me.pets.isEmpty() ? "You have no pet yet. The pet shop has some." : "");
		return o.put("ret", me.pets.isEmpty() ? 1 : 0).put("pet", l).put("page", page).put("allpage", all);
	}
}
