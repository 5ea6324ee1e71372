// Stand-in for the game's server (not the real one): pet fights, invitations, courtyard guards, training pool and arena.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fights: 4823 pushes (after 4829, 4845, 4831, 4849, 4867, 4873, 4881, 4884, 5054, 5060), skip 4887
 * -> 4888. Invitations 4825 -> 4826 with 4827 to the invited player, 4828 answered with 4828, 4829
 * and 4823 to both. Courtyard guard 4844 -> 4845 and its records 4846-4851; training pool
 * 4864-4869; arena 4870-4873 and records 4878-4881.
 * <p>
 * A fight is worked out from the two pets' stats, the same way every time: the pet with more
 * attack + 2 * level moves first each round; a hit takes attack - defend / 2 (90-110% by turn),
 * every third turn a pet uses its attack skill (sneak attack 1.5x, leech 1.2x and drains half,
 * thunder 1.8x, blizzard 1.6x) or heals a fifth when below half life; plain hits miss on some
 * turns, thorn armour answers some hits with a fifth back, miracle halves some. After 12 rounds
 * the pet with the larger share of its life left wins. The winner gains honor, spirit and exp.
 */
final class PetFights {
	static final int TRAININGS = 5;

	static void register(GameServer g) {
		World w = g.world;
		g.on(4887, (s, r) -> {
			World.Player me = GameServer.me(s);
			JSONObject o = new JSONObject().put("msgid", 4888);
			if (me.skipCost == 0)
				o.put("ret", 1).put("desc", "No fight to skip");
			else if (me.gmoney < me.skipCost)
				o.put("ret", 3).put("desc", "Not enough coins: skipping costs " + me.skipCost);
			else {
				me.gmoney -= me.skipCost;
				me.skipCost = 0;
				o.put("ret", 0).put("desc", "");
			}
			s.send(o);
		});
		g.on(4825, (s, r) -> {
			World.Player me = GameServer.me(s), o = w.player(r.getLong("destaccount"));
			GameServer.Session os = o == null ? null : g.session(o.account);
			String desc;
			if (me.active() == null)
				desc = "You have no pet to fight with";
			else if (o == null || o == me)
				desc = "Nobody to invite";
			else if (os == null)
				desc = o.name + " is not online";
			else if (o.active() == null)
				desc = o.name + " has no pet";
			else {
				o.invitedBy.add(me.account);
				os.send(new JSONObject().put("msgid", 4827).put("destaccount", me.account)
						.put("desc", me.name + " invites your " + o.active().name + " to a fight with " + me.active().name + "."));
				desc = "Invitation sent to " + o.name;
			}
			s.send(new JSONObject().put("msgid", 4826).put("desc", desc));
		});
		g.on(4828, (s, r) -> {
			World.Player me = GameServer.me(s), o = w.player(r.getLong("destaccount"));
			GameServer.Session os = o == null ? null : g.session(o.account);
			if (o == null || !me.invitedBy.remove(o.account) || os == null) {
				s.send(new JSONObject().put("msgid", 4828).put("desc", "The invitation is gone"));
				return;
			}
			if (r.optInt("answer") != 1 || me.active() == null || o.active() == null) {
				os.send(new JSONObject().put("msgid", 4828).put("desc", me.name + " refused the fight"));
				return;
			}
			JSONObject f = fight(o.active(), o.account, me.active(), me.account, false);
			os.send(new JSONObject().put("msgid", 4828).put("desc", me.name + " accepted the fight"));
			for (int side = 1; side <= 2; side++) {
				GameServer.Session x = side == 1 ? os : s;
				x.send(new JSONObject().put("msgid", 4829));
				send(x, f, side, "");
			}
		});
		g.on(4844, (s, r) -> {
			World.Player me = GameServer.me(s), o = w.player(r.getLong("destaccount"));
			JSONObject x = new JSONObject().put("msgid", 4845);
			if (o == null || o == me || o.active() == null) {
				s.send(x.put("ret", 1).put("desc", "No pet guards this courtyard"));
				return;
			}
			if (me.active() == null) {
				s.send(x.put("ret", 2).put("desc", o.name + "'s " + o.active().name + " guards the fields. You need a pet to get past it."));
				return;
			}
			JSONObject f = fight(me.active(), me.account, o.active(), o.account, false);
			if (f.getInt("win") == 1)
				me.guardBeaten.put(o.account, w.now() + 600000L);
			record(o.fightRecords, new JSONObject().put("createtime", date(w, "MM-dd HH:mm ")).put("dname", o.name)
					.put("aname", me.name).put("attacker", me.account), f);
			s.send(x.put("ret", 0).put("desc", ""));
			send(s, f, 1, f.getInt("win") == 1 ? "The guard is beaten: the fields are open." : "The guard drove you off.");
		});
		g.on(4846, (s, r) -> {
			World.Player o = Farm.owner(w, r);
			JSONArray l = new JSONArray();
			for (JSONObject e : o.fightRecords)
				l.put(new JSONObject().put("createtime", e.get("createtime")).put("dname", e.get("dname"))
						.put("aname", e.get("aname")).put("idx", e.get("idx")).put("attacker", e.get("attacker")));
			s.send(new JSONObject().put("msgid", 4847).put("ret", 0).put("msg", l));
		});
		g.on(4848, (s, r) -> replay(s, Farm.owner(w, r).fightRecords, r.getInt("idx"), 4849));
		g.on(4850, (s, r) -> {
			GameServer.me(s).fightRecords.clear();
			s.send(new JSONObject().put("msgid", 4851).put("ret", 0));
		});
		g.on(4864, (s, r) -> {
			World.Player me = GameServer.me(s);
			JSONArray l = new JSONArray();
			for (Object[] o : opponents(w, me))
				l.put(Pets.side((World.Pet) o[1]).put("account", o[0]).put("name", o[2]).put("attack",
						((World.Pet) o[1]).attack(((World.Pet) o[1]).initpoint)));
			s.send(new JSONObject().put("msgid", 4865).put("ret", 0).put("disciplinalpoint", TRAININGS - me.count(train(w)))
					.put("pets", l).put("desc", ""));
		});
		g.on(4866, (s, r) -> {
			World.Player me = GameServer.me(s);
			JSONObject x = new JSONObject().put("msgid", 4867);
			Object[] opp = null;
			for (Object[] o : opponents(w, me))
				if ((Long) o[0] == r.getLong("destaccount"))
					opp = o;
			String why = me.active() == null ? "You need a pet to train" : me.count(train(w)) >= TRAININGS
					? "No training fights left today" : opp == null ? "This pet has left the training pool" : null;
			if (why != null) {
				s.send(x.put("ret", 1).put("desc", why));
				return;
			}
			me.addCount(train(w));
			JSONObject f = fight(me.active(), me.account, (World.Pet) opp[1], (Long) opp[0], false);
			JSONArray props = new JSONArray();
			for (int[] p : Catalog.PRIZES) {
				Catalog.Item it = Catalog.item(p[0]);
				props.put(new JSONObject().put("name", it.name).put("propid", it.id).put("icon", it.id)
						.put("amount", f.getInt("win") == 1 ? p[1] : 1));
			}
			me.lottery = new JSONObject().put("mtype", 1).put("mbase", 10).put("dropnum", 2).put("props", props);
			s.send(x.put("ret", 0).put("pets", Pets.side(me.active())).put("desc", ""));
			JSONObject bonus = new JSONObject(me.lottery.toString()).put("gmoney", me.gmoney).put("gpoint", me.gpoint);
			send(s, f, 1, (f.getInt("win") == 1 ? "" : "Even a loss earns a card. ") + "Draw a card for a prize.", bonus);
		});
		g.on(4868, (s, r) -> {
			World.Player me = GameServer.me(s);
			JSONObject lot = me.lottery, prize = null;
			int cost = r.optInt("reducemoney");
			boolean price = cost == 0;
			for (int k = 1; lot != null && k <= lot.getInt("dropnum"); k++)
				price |= cost == lot.getInt("mbase") * (4 * k - 3);
			for (int i = 0; lot != null && i < lot.getJSONArray("props").length(); i++) {
				JSONObject p = lot.getJSONArray("props").getJSONObject(i);
				if (p.getInt("propid") == r.optInt("propid") && p.getInt("amount") == r.optInt("amount"))
					prize = p;
			}
			boolean coins = lot == null || lot.getInt("mtype") == 1;
			String desc;
			if (prize == null || !price)
				desc = "There is no such prize";
			else if ((coins ? me.gmoney : me.gpoint) < cost)
				desc = coins ? "Not enough coins" : "Not enough diamonds";
			else {
				if (coins)
					me.gmoney -= cost;
				else
					me.gpoint -= cost;
				me.addItem(prize.getInt("propid"), prize.getInt("amount"));
				me.lottery = null;
				desc = "You won " + prize.getInt("amount") + " " + prize.getString("name");
			}
			s.send(new JSONObject().put("msgid", 4869).put("ret", desc.startsWith("You") ? 0 : 1).put("desc", desc));
		});
		g.on(4870, (s, r) -> {
			GameServer.me(s);
			int t = Math.max(1, Math.min(4, r.optInt("alevel", 1)));
			JSONArray l = new JSONArray();
			for (int ring = 2 * t - 1; ring <= 2 * t; ring++) {
				long[] h = ring(w, ring);
				World.Player hp = w.player(h[0]);
				int[] a = Catalog.ARENAS[t - 1];
				l.put(new JSONObject().put("account", h[0]).put("bbshow", hp == null ? 0 : hp.bbq)
						.put("name", hp == null ? "Ring keeper" : hp.name).put("imgurl", hp == null ? "" : g.web.headUrl(h[0]))
						.put("wincount", h[1]).put("basebonus", a[2]).put("bonustype", a[4]).put("bonuscount", a[3]).put("alevel", ring));
			}
			s.send(new JSONObject().put("msgid", 4871).put("ret", 0).put("arenas", l).put("desc", ""));
		});
		g.on(4872, (s, r) -> {
			World.Player me = GameServer.me(s);
			int ring = r.getInt("alevel");
			JSONObject x = new JSONObject().put("msgid", 4873);
			if (ring < 1 || ring > 8)
				throw new IllegalStateException("No such ring");
			int[] a = Catalog.ARENAS[(ring - 1) / 2];
			long[] h = ring(w, ring);
			boolean coins = a[4] == 1;
			String why = me.active() == null ? "You need a pet to enter the arena" : h[0] == me.account ? "You hold this ring"
					: (coins ? me.gmoney : me.gpoint) < a[2] ? "Not enough " + (coins ? "coins" : "diamonds") + " for the entry fee of " + a[2] : null;
			if (why != null) {
				s.send(x.put("ret", why.startsWith("Not") ? 3 : 1).put("desc", why));
				return;
			}
			World.Player holder = w.player(h[0]);
			World.Pet opp = holder != null && holder.active() != null ? holder.active() : wild(a[0], a[1]);
			if (coins)
				me.gmoney -= a[2];
			else
				me.gpoint -= a[2];
			JSONObject f = fight(me.active(), me.account, opp, h[0], false);
			boolean won = f.getInt("win") == 1;
			String holderName = holder == null ? "the ring keeper" : holder.name;
			if (won) {
				if (coins)
					me.gmoney += a[3];
				else
					me.gpoint += a[3];
				h[0] = me.account;
				h[1] = 0;
			} else {
				h[1]++;
				if (holder != null && coins)
					holder.gmoney += a[2];
				else if (holder != null)
					holder.gpoint += a[2];
			}
			String desc = date(w, "MM-dd HH:mm ") + me.name + " vs " + holderName + " at ring " + ring + ": " + (won ? me.name : holderName) + " won";
			record(me.arenaRecords, new JSONObject().put("desc", desc), f);
			if (holder != null)
				record(holder.arenaRecords, new JSONObject().put("desc", desc), f);
			s.send(x.put("ret", 0).put("pets", Pets.side(me.active())).put("desc", ""));
			send(s, f, 1, won ? "You hold the ring now! Prize: " + a[3] + (coins ? " coins" : " diamonds") : holderName + " keeps the ring.");
		});
		g.on(4878, (s, r) -> {
			JSONArray l = new JSONArray();
			for (JSONObject e : GameServer.me(s).arenaRecords)
				l.put(new JSONObject().put("idx", e.get("idx")).put("desc", e.get("desc")));
			s.send(new JSONObject().put("msgid", 4879).put("ret", 0).put("infos", l).put("desc", ""));
		});
		g.on(4880, (s, r) -> replay(s, GameServer.me(s).arenaRecords, r.getInt("idx"), 4881));
	}

	/** A wild pet: a kind at a level. */
	static World.Pet wild(int kind, int level) {
		World.Pet p = new World.Pet(Catalog.pet(kind));
		p.level = level;
		return p;
	}

	/** The training pool: up to 4 other players' pets nearest in level, then trainers: {account, pet, owner name}. */
	static List<Object[]> opponents(World w, World.Player me) {
		List<Object[]> l = new ArrayList<>();
		int lv = me.active() == null ? 1 : me.active().level;
		for (World.Player p : w.players.values())
			if (p != me && p.active() != null)
				l.add(new Object[] { p.account, p.active(), p.name });
		l.sort((a, b) -> Math.abs(((World.Pet) a[1]).level - lv) - Math.abs(((World.Pet) b[1]).level - lv));
		l = new ArrayList<>(l.subList(0, Math.min(4, l.size())));
		for (Object[] t : Catalog.TRAINERS)
			if (l.size() < 4)
				l.add(new Object[] { t[0], wild((Integer) t[2], (Integer) t[3]), t[1] });
		return l;
	}

	static String train(World w) {
		return "train@" + w.day();
	}

	static long[] ring(World w, int ring) {
		return w.rings.computeIfAbsent(ring, k -> new long[2]);
	}

	static String date(World w, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(w.now()));
	}

	/**
	 * Works out a fight of pet a (side 1) against pet b (side 2) and gives the result to both. The
	 * record: p1, p2 (the pets as the screens read them), s1, s2 (their skill codes), b1, b2 (their
	 * buffs), a1, a2 (owners), finfo (the rounds PetMain plays), win (side), tboss, skip (coins).
	 */
	static JSONObject fight(World.Pet a, long accA, World.Pet b, long accB, boolean boss) throws JSONException {
		World.Pet[] pet = { null, a, b };
		int[] max = { 0, a.hp(a.initpoint), b.hp(b.initpoint) }, hp = max.clone(), turns = new int[3];
		int first = a.attack(a.initpoint) + 2 * a.level >= b.attack(b.initpoint) + 2 * b.level ? 1 : 2;
		JSONObject f = new JSONObject().put("a1", accA).put("a2", accB).put("tboss", boss ? 1 : 0);
		for (int side = 1; side <= 2; side++) {
			JSONArray sk = new JSONArray(), bf = new JSONArray();
			for (int c : pet[side].skills)
				if (c != 0)
					sk.put(c);
			for (int n : pet[side].buffs)
				bf.put(new JSONObject().put("times", n));
			f.put("p" + side, Pets.side(pet[side])).put("s" + side, sk).put("b" + side, bf);
		}
		JSONArray rounds = new JSONArray();
		for (int r = 0; r < 12 && hp[1] > 0 && hp[2] > 0; r++) {
			JSONArray steps = new JSONArray();
			for (int x : new int[] { first, 3 - first })
				if (hp[1] > 0 && hp[2] > 0)
					steps.put(step(pet, hp, max, x, turns[x]++, r));
			rounds.put(new JSONObject().put("ffight", first).put("1", new JSONObject().put("pethp", hp[1]))
					.put("2", new JSONObject().put("pethp", hp[2])).put("ffinfo", steps));
		}
		int win = hp[2] <= 0 ? 1 : hp[1] <= 0 ? 2 : (long) hp[1] * max[2] >= (long) hp[2] * max[1] ? 1 : 2;
		World.Pet wp = pet[win], lp = pet[3 - win];
		wp.wins++;
		wp.honor += 10;
		wp.spirit = Math.min(100, wp.spirit + 1);
		wp.addExp(20 + 5 * lp.level);
		lp.losses++;
		lp.addExp(5);
		return f.put("finfo", rounds).put("win", win).put("skip", 5 + 2 * rounds.length());
	}

	/** One action of side x at its k-th turn in round r: {fpet, fid1, fid2, "1", "2" (life changes)}. */
	static JSONObject step(World.Pet[] pet, int[] hp, int[] max, int x, int k, int r) throws JSONException {
		int y = 3 - x, code = 17, react = 5, dx = 0, dy = 0, skill = 0;
		World.Pet a = pet[x], d = pet[y];
		for (int c : a.skills)
			if (skill == 0 && (c == 7 || c == 8 || c > 1000))
				skill = c;
		if (Pets.has(a.skills, 9) && hp[x] * 2 < max[x] && k % 3 == 2) {
			code = 9;
			react = 0;
			dx = Math.min(max[x] / 5, max[x] - hp[x]);
		} else {
			if (skill != 0 && k % 3 == 2)
				code = skill;
			int dmg = Math.max(1, (a.attack(a.initpoint) - d.defend() / 2) * (90 + (7 * k + 13 * r + x) % 21) / 100);
			dmg = dmg * (code == 8 ? 15 : code == 1001 ? 18 : code == 1002 ? 16 : code == 7 ? 12 : 10) / 10;
			if (code < 1000 && (k + r + d.level) % 7 == 3) {
				react = 4;
				dmg = 0;
			} else if (Pets.has(d.skills, 1) && r % 4 == 1) {
				react = 1;
				dx = -Math.max(1, dmg / 5);
			} else if (Pets.has(d.skills, 6) && r % 5 == 2) {
				react = 6;
				dmg = Math.max(1, dmg / 2);
			}
			dy = -Math.min(dmg, hp[y]);
			if (code == 7)
				dx -= dy / 2;
			dx = Math.max(-hp[x], Math.min(dx, max[x] - hp[x]));
		}
		hp[x] += dx;
		hp[y] += dy;
		return new JSONObject().put("fpet", x).put("fid" + x, code).put("fid" + y, react).put(Integer.toString(x), dx)
				.put(Integer.toString(y), dy);
	}

	/** Sends the fight as side m sees it (4823); the next skip costs the fight's skip price. */
	static void send(GameServer.Session s, JSONObject f, int m, String desc) throws JSONException {
		send(s, f, m, desc, null);
	}

	static void send(GameServer.Session s, JSONObject f, int m, String desc, JSONObject bonus) throws JSONException {
		int o = 3 - m;
		boolean won = f.getInt("win") == m;
		s.player.skipCost = f.getInt("skip");
		JSONObject x = new JSONObject().put("msgid", 4823).put("ret", 0).put("finfo", f.getJSONArray("finfo")).put("mark", m)
				.put("mypet", f.getJSONObject("p" + m)).put("dpets", f.getJSONObject("p" + o)).put("myBuffer", new JSONArray())
				.put("destBuffer", new JSONArray()).put("mySkill", f.getJSONArray("s" + m)).put("destSkill", f.getJSONArray("s" + o))
				.put("myAttBuffer", f.getJSONArray("b" + m)).put("destAttBuffer", f.getJSONArray("b" + o))
				.put("myCurrAttBuffer", f.getJSONArray("b" + m)).put("overmoney", f.getInt("skip"))
				.put("hp", f.getJSONObject("p" + m).getInt("hp")).put("winner", won ? 1 : 0).put("tboss", f.getInt("tboss"))
				.put("desc", "Your " + f.getJSONObject("p" + m).getString("petname") + (won ? " won! " : " lost. ") + desc);
		if (bonus != null)
			x.put("bonus", bonus);
		s.send(x);
	}

	/** Adds a fight record (newest first, at most 20) with the next idx. */
	static void record(List<JSONObject> l, JSONObject e, JSONObject f) throws JSONException {
		e.put("idx", l.isEmpty() ? 1 : l.get(0).getInt("idx") + 1).put("fight", f);
		l.add(0, e);
		if (l.size() > 20)
			l.remove(20);
	}

	/** The record's reply (ret 0 opens the fight screen), then its fight as the asking player saw it. */
	static void replay(GameServer.Session s, List<JSONObject> l, int idx, int reply) throws JSONException {
		World.Player me = GameServer.me(s);
		for (JSONObject e : l)
			if (e.getInt("idx") == idx) {
				JSONObject f = e.getJSONObject("fight");
				s.send(new JSONObject().put("msgid", reply).put("ret", 0).put("desc", ""));
				send(s, f, f.getLong("a2") == me.account ? 2 : 1, "(replay)");
				return;
			}
		s.send(new JSONObject().put("msgid", reply).put("ret", 1).put("desc", "No such record"));
	}
}
