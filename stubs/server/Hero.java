// Stand-in for the game's server (not the real one): the pet hero billboard (module 9).
package server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Group L: board 5051 -> 5052, challenge 5053 -> 5054 then 4823, award chest 5055 -> 5056, log
 * 5057 -> 5058, replay 5059 -> 5060 then 4823, more challenges 5061 -> 5062. Every player with a
 * pet stands on the board, ranked by hero points: a won challenge gives 10 points (more against a
 * higher score) and takes 5 from the loser. FIGHTS challenges a day, EXTRA more for PRICE diamonds;
 * the award chest opens a minute after the last one and pays by rank.
 */
final class Hero {
	static final int FIGHTS = 5, EXTRA = 3, PRICE = 5;
	static final long CHEST = 60000L;
	static final int[] AWARDS = { 1000, 600, 400, 200, 100, 50 };

	static void register(GameServer g) {
		World w = g.world;
		g.on(5051, (s, r) -> {
			World.Player me = GameServer.me(s);
			List<World.Player> board = board(w);
			JSONArray l = new JSONArray();
			for (int i = 0; i < board.size(); i++) {
				World.Player p = board.get(i);
				if (i < 10 || p == me)
					l.put(new JSONObject().put("account", p.account).put("rank", i + 1).put("sex", p.sex).put("name", p.name)
							.put("level", p.level).put("score", p.heroScore).put("awardgrade", grade(i + 1))
							.put("endtime", chest(w, p) / 1000).put("systime", w.now() / 1000));
			}
			s.send(counts(w, me, new JSONObject().put("msgid", 5052).put("ret", 0).put("gpoint", me.gpoint).put("rapoint", PRICE)
					.put("arenics", l).put("endtime", chest(w, me) / 1000).put("systime", w.now() / 1000).put("desc", "")));
		});
		g.on(5053, (s, r) -> {
			World.Player me = GameServer.me(s), o = w.player(r.getLong("destaccount"));
			JSONObject x = new JSONObject().put("msgid", 5054);
			String why = me.active() == null ? "You need a pet to challenge" : o == null || o == me || o.active() == null
					? "This player cannot be challenged" : me.count(used(w)) >= max(w, me) ? "No challenges left today" : null;
			if (why != null) {
				s.send(x.put("ret", 1).put("desc", why));
				return;
			}
			me.addCount(used(w));
			chest(w, me);
			chest(w, o);
			JSONObject f = PetFights.fight(me.active(), me.account, o.active(), o.account, false);
			boolean won = f.getInt("win") == 1;
			int gain = won ? 10 + Math.max(0, (o.heroScore - me.heroScore) / 10) : 5;
			World.Player wp = won ? me : o, lp = won ? o : me;
			wp.heroScore += gain;
			lp.heroScore = Math.max(0, lp.heroScore - 5);
			String desc = me.name + " challenged " + o.name + ": " + wp.name + " won " + gain + " points";
			String date = PetFights.date(w, "MM-dd HH:mm");
			PetFights.record(me.heroRecords, new JSONObject().put("date", date).put("desc", desc), f);
			PetFights.record(o.heroRecords, new JSONObject().put("date", date).put("desc", desc), f);
			s.send(x.put("ret", 0).put("desc", ""));
			PetFights.send(s, f, 1, (won ? "+" + gain : "-5") + " hero points.");
		});
		g.on(5055, (s, r) -> {
			World.Player me = GameServer.me(s);
			int rank = board(w).indexOf(me) + 1;
			String desc;
			if (rank == 0)
				desc = "You need a pet to join the hero billboard";
			else if (chest(w, me) > w.now())
				desc = "Your chest is not ready yet. It opens in " + ((chest(w, me) - w.now()) / 60000 + 1) + " minutes.";
			else {
				int coins = AWARDS[grade(rank) - 1];
				me.gmoney += coins;
				me.heroChest = w.now() + CHEST;
				desc = "Rank " + rank + ": the chest holds " + coins + " coins.";
			}
			s.send(new JSONObject().put("msgid", 5056).put("ret", 0).put("desc", desc));
		});
		g.on(5057, (s, r) -> {
			JSONArray l = new JSONArray();
			// the client numbers a record by its row in this list, counted from 1 (LogSpecialAdapter)
			for (JSONObject e : GameServer.me(s).heroRecords)
				l.put(new JSONObject().put("idx", l.length() + 1).put("date", e.get("date")).put("desc", e.get("desc")));
			s.send(new JSONObject().put("msgid", 5058).put("ret", 0).put("infos", l).put("desc", ""));
		});
		g.on(5059, (s, r) -> {
			List<JSONObject> l = GameServer.me(s).heroRecords;
			int row = r.getInt("idx") - 1;
			PetFights.replay(s, l, row >= 0 && row < l.size() ? l.get(row).getInt("idx") : 0, 5060);
		});
		g.on(5061, (s, r) -> {
			World.Player me = GameServer.me(s);
			JSONObject x = new JSONObject().put("msgid", 5062);
			if (me.gpoint < PRICE)
				x.put("ret", 3).put("desc", "Not enough diamonds: " + EXTRA + " more challenges cost " + PRICE);
			else {
				me.gpoint -= PRICE;
				me.addCount("herobuy@" + w.day());
				x.put("ret", 0).put("desc", EXTRA + " more challenges today");
			}
			s.send(counts(w, me, x));
		});
	}

	/** Players with a pet, best score first. */
	static List<World.Player> board(World w) {
		List<World.Player> l = new ArrayList<>();
		for (World.Player p : w.players.values())
			if (p.active() != null)
				l.add(p);
		l.sort((a, b) -> b.heroScore != a.heroScore ? b.heroScore - a.heroScore : Long.compare(a.account, b.account));
		return l;
	}

	/** Award grade of a rank: 1-3, 4 for 4-5, 5 for 6-10, else 6. */
	static int grade(int rank) {
		return rank <= 3 ? rank : rank <= 5 ? 4 : rank <= 10 ? 5 : 6;
	}

	/** When the player's chest opens; the first look starts its minute. */
	static long chest(World w, World.Player p) {
		if (p.heroChest == 0)
			p.heroChest = w.now() + CHEST;
		return p.heroChest;
	}

	static String used(World w) {
		return "hero@" + w.day();
	}

	static int max(World w, World.Player p) {
		return FIGHTS + EXTRA * p.count("herobuy@" + w.day());
	}

	static JSONObject counts(World w, World.Player p, JSONObject o) throws org.json.JSONException {
		return o.put("afnum", p.count(used(w))).put("mfnum", max(w, p));
	}
}
