// Stand-in for the game's server (not the real one): the billboards (rankings).
package server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Group J billboards: menu 5561 -> 5562 (Catalog.BILLBOARDS), ranking 5563 -> 5564, the best 20
 * players by level (1), coins (2), pet wins (6), quiz score (7) or hero points (11).
 */
final class Billboard {
	static void register(GameServer g) {
		World w = g.world;
		g.on(5561, (s, r) -> {
			JSONArray l = new JSONArray();
			for (Object[] b : Catalog.BILLBOARDS)
				l.put(new JSONObject().put("id", b[0]).put("name", b[1]));
			s.send(new JSONObject().put("msgid", 5562).put("ret", 0).put("billlist", l).put("desc", ""));
		});
		g.on(5563, (s, r) -> {
			GameServer.me(s);
			int id = r.getInt("billid");
			String name = "";
			for (Object[] b : Catalog.BILLBOARDS)
				if ((Integer) b[0] == id)
					name = (String) b[1];
			List<World.Player> l = new ArrayList<>(w.players.values());
			// Sorts from highest to lowest value. List.sort is stable, so players with equal
			// values keep the order in which the players map yields them.
			l.sort((a, b) -> Long.compare(value(b, id), value(a, id)));
			JSONArray rows = new JSONArray();
			// An id missing from Catalog.BILLBOARDS leaves name empty, so no rows are built. The
			// 5564 reply still goes out with ret 0, an empty title and an empty list.
			for (int i = 0; i < Math.min(20, l.size()) && !name.isEmpty(); i++) {
				World.Player p = l.get(i);
				rows.put(new JSONObject().put("orderindex", i + 1).put("account", Long.toString(p.account)).put("name", p.name)
						.put("level", p.level).put("gmomey", p.gmoney).put("charm", 0).put("housevalue", 0).put("familyname", "")
						.put("hot", 0).put("familyid", 0).put("score", value(p, id)));
			}
			s.send(new JSONObject().put("msgid", 5564).put("ret", 0).put("billid", id).put("billname", name).put("desc", "")
					.put("billList", rows));
		});
	}

	static long value(World.Player p, int board) {
		switch (board) {
		case 1:
			// Level outweighs exp. Level 3 with 250 exp scores 300250, which beats level 2 with
			// 99999 exp (299999).
			return (long) p.level * 100000 + p.exp;
		case 2:
			return p.gmoney;
		case 6:
			int wins = 0;
			// Adds up the wins of every pet the player owns, so a player with no pets scores 0.
			for (World.Pet pet : p.pets)
				wins += pet.wins;
			return wins;
		case 7:
			return p.count("quizscore");
		// Board 11, and any other id that reaches here, ranks by heroScore.
		default:
			return p.heroScore;
		}
	}
}
