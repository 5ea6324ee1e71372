// Stand-in for the game's server (not the real one): a player's profile and its edits.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group I: 5501 -> 5502, 5503 -> 5504, 5505 -> 5506, 5507 -> 5508, profile edits of one's own
 * account 5513 -> 5514 (name, password, birthday, province, city, sign, show action; or the
 * birthday alone), 5515 -> 5516, 5517 -> 5518, 5519 -> 5520, 5521 -> 5522, 5523 -> 5524, experience
 * 5525 -> 5526. A birthday is taken from the digits of the text ("19900101", "1990-01-01." and the
 * like) and sent back as the number yyyyMMdd; no digits clears it.
 */
final class Info {
	static void register(GameServer g) {
		World w = g.world;
		g.on(5501, (s, r) -> {
			World.Player o = viewed(w, s, r);
			s.send(profile(g, o, 5502).put("nickname", o.name).put("level", o.level).put("gmoney", o.gmoney)
					.put("gpoint", o.gpoint).put("sex", o.sex).put("houseenter", o.records.size()));
		});
		g.on(5503, (s, r) -> s.send(profile(g, viewed(w, s, r), 5504)));
		g.on(5505, (s, r) -> {
			viewed(w, s, r);
			s.send(new JSONObject().put("msgid", 5506).put("ret", 0).put("gameScore", new JSONArray()).put("gameType", 0));
		});
		g.on(5507, (s, r) -> s.send(new JSONObject().put("msgid", 5508).put("ret", 0)
				.put("houseenter", viewed(w, s, r).records.size())));
		g.on(5513, (s, r) -> {
			World.Player p = mine(s, r);
			int day = birthday(r.optString("birthday"));
			String name = r.optString("name", p.name).trim(), pass = r.optString("passwd", p.pass);
			JSONObject o = new JSONObject().put("msgid", 5514);
			if (day < 0)
				o.put("ret", 1).put("desc", "Give the birthday as year, month and day");
			else if (name.isEmpty() || name.length() > 16)
				o.put("ret", 1).put("desc", "Use a name of 1 to 16 characters");
			else if (!pass.matches("[A-Za-z0-9]{4,16}"))
				o.put("ret", 1).put("desc", "Use 4 to 16 letters or digits for the password");
			else {
				p.birthday = day;
				p.name = name;
				p.pass = pass;
				p.province = r.optString("province", p.province);
				p.city = r.optString("city", p.city);
				p.sign = r.optString("sign", p.sign);
				p.bbqicon = r.optInt("bbq", p.bbqicon);
				o.put("ret", 0).put("desc", "Profile saved");
			}
			s.send(o.put("birthday", p.birthday));
		});
		g.on(5515, (s, r) -> s.send(edit(mine(s, r), 5516, "province", r)));
		g.on(5517, (s, r) -> s.send(edit(mine(s, r), 5518, "city", r)));
		g.on(5519, (s, r) -> s.send(edit(mine(s, r), 5520, "sign", r)));
		g.on(5523, (s, r) -> s.send(edit(mine(s, r), 5524, "name", r)));
		g.on(5525, (s, r) -> {
			World.Player p = mine(s, r);
			s.send(new JSONObject().put("msgid", 5526).put("ret", 0).put("level", p.level).put("exps", p.exp)
					.put("maxexps", p.maxExp()));
		});
		g.on(5521, (s, r) -> {
			World.Player p = mine(s, r);
			p.bbqicon = Math.max(0, r.optInt("icon"));
			s.send(new JSONObject().put("msgid", 5522).put("ret", 0).put("icon", p.bbqicon));
		});
	}

	/** The player named by "account"; any logged-in player may look. */
	static World.Player viewed(World w, GameServer.Session s, JSONObject r) throws JSONException {
		GameServer.me(s);
		World.Player o = w.player(r.optLong("account"));
		if (o == null)
			throw new IllegalStateException("No such player");
		return o;
	}

	/** The session's own player, when "account" names it. */
	static World.Player mine(GameServer.Session s, JSONObject r) {
		World.Player p = GameServer.me(s);
		if (r.optLong("account", p.account) != p.account)
			throw new IllegalStateException("You can only change your own profile");
		return p;
	}

	/** The keys that 5502 and 5504 share. */
	static JSONObject profile(GameServer g, World.Player o, int msgid) throws JSONException {
		return new JSONObject().put("msgid", msgid).put("ret", 0).put("desc", "").put("loveraccount", 0).put("lover", "")
				.put("charm", o.charm).put("tickets", 0).put("bbqicon", o.bbqicon).put("bbq", o.bbq).put("birthday", o.birthday)
				.put("familyid", 0).put("familyname", "").put("friendcount", o.friends.size()).put("province", o.province)
				.put("city", o.city).put("sign", o.sign).put("imgurl", Friends.photo(g, o))
				.put("armurl", o.voice == null ? "" : g.web.base() + "voice/" + o.account + ".amr");
	}

	/** One text field of the profile, echoed back. */
	static JSONObject edit(World.Player p, int msgid, String key, JSONObject r) throws JSONException {
		String v = r.optString(key).trim();
		int max = key.equals("sign") ? 60 : 16;
		boolean ok = v.length() <= max && (!v.isEmpty() || !key.equals("name"));
		if (ok && key.equals("province"))
			p.province = v;
		else if (ok && key.equals("city"))
			p.city = v;
		else if (ok && key.equals("sign"))
			p.sign = v;
		else if (ok)
			p.name = v;
		return new JSONObject().put("msgid", msgid).put("ret", ok ? 0 : 1).put(key, v).put("desc", ok ? "" : "Use 1 to " + max + " characters");
	}

	/** yyyyMMdd from the digits of the text, 0 for none, -1 when it is no date. */
	static int birthday(String text) {
		String d = text.replaceAll("\\D", "");
		if (d.isEmpty())
			return 0;
		if (d.length() != 8)
			return -1;
		int m = Integer.parseInt(d.substring(4, 6)), day = Integer.parseInt(d.substring(6));
		return m >= 1 && m <= 12 && day >= 1 && day <= 31 ? Integer.parseInt(d) : -1;
	}
}
