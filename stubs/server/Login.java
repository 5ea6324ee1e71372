// Stand-in for the game's server (not the real one): login, quick registration, check-in, sex and password.
package server;

import org.json.JSONException;
import org.json.JSONObject;

/** Group A: 1 -> 2, 5 -> 6, 7 -> 8, 10001 -> 10002, 5509 -> 5510, heartbeat 10003 (no reply). */
final class Login {
	static void register(GameServer g) {
		g.on(1, (s, r) -> {
			World.Player p = g.world.player(r.getLong("account"));
			JSONObject o = new JSONObject().put("msgid", 2);
			if (p == null || !p.pass.equals(r.optString("pass"))) {
				s.send(o.put("ret", 1).put("mission", 0).put("desc", "Wrong account or password"));
				return;
			}
			login(g, s, p);
			s.send(o.put("ret", 0).put("mission", Missions.pushed(p)).put("desc", ""));
		});
		g.on(5, (s, r) -> {
			World.Player p = g.world.newPlayer();
			login(g, s, p);
			s.send(new JSONObject().put("msgid", 6).put("ret", 0).put("nickname", p.name).put("pass", p.pass)
					.put("account", p.account).put("sex", p.sex).put("pid", p.account).put("mission", Missions.pushed(p))
					.put("desc", ""));
		});
		g.on(7, (s, r) -> {
			World.Player p = s.player;
			JSONObject o = new JSONObject().put("msgid", 8);
			if (p == null || p.account != r.getLong("account")) {
				s.send(o.put("ret", 1).put("desc", "Please log in first"));
				return;
			}
			s.send(o.put("ret", 0).put("sex", p.sex).put("name", p.name).put("level", p.level).put("familyid", 0)
					.put("familygrade", 0).put("vip", p.vip).put("head", p.avatar[0]).put("body", p.avatar[1])
					.put("leg", p.avatar[2]).put("foot", p.avatar[3]).put("weapon", p.avatar[4])
					.put("shadow", p.avatar[5]).put("peticon", p.avatar[6]).put("bbq", p.bbq).put("pushprob", 0)
					.put("thew", 100).put("thewmax", 100).put("mail", Mail.unread(p)).put("smallimgurl", g.web.headUrl(p.account))
					.put("scene", 1000).put("fighttime", 0).put("fightinterval", 0).put("scenetype", 0).put("desc", ""));
			if (!s.newsSent) {
				s.newsSent = true;
				Missions.news(s);
			}
		});
		g.on(10001, (s, r) -> {
			World.Player p = GameServer.me(s);
			p.sex = r.getInt("sex") == 1 ? 1 : 0;
			int[] look = p.sex == 1 ? Catalog.MALE : Catalog.FEMALE;
			System.arraycopy(look, 0, p.avatar, 0, 4);
			s.send(new JSONObject().put("msgid", 10002).put("ret", 0).put("sex", p.sex).put("desc", "Sex changed"));
		});
		g.on(5509, (s, r) -> {
			World.Player p = GameServer.me(s);
			// the client checks the password itself and does not expect a refusal
			p.pass = r.optString("pws");
			s.send(new JSONObject().put("msgid", 5510).put("ret", 0).put("pws", p.pass).put("desc", "Password changed"));
		});
		g.on(10003, (s, r) -> {
		});
	}

	/** Binds the player to this connection; an older connection of the same account is told and dropped. */
	static void login(GameServer g, GameServer.Session s, World.Player p) throws JSONException {
		GameServer.Session old = g.session(p.account);
		if (old != null && old != s) {
			old.send(new JSONObject().put("msgid", 26).put("desc", "This account logged in elsewhere"));
			City.leave(g, old);
			old.player = null;
		}
		if (s.player != null && s.player != p)
			City.leave(g, s);
		s.player = p;
	}
}
