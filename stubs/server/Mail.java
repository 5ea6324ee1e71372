// Stand-in for the game's server (not the real one): mailboxes, sending, reading and presents.
package server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group G: 5201 -> 5202 (mtype 0 player mail, 1 system mail, 6 a page), 5203 -> 5204,
 * 5205 -> 5206, 5207 -> 5208 (the mail lands in the receiver's box, with a 5299 push when it is
 * online), 5211 -> 5212 (takes the present of a system mail into the items).
 */
final class Mail {
	static final int PER = 6;

	static void register(GameServer g) {
		World w = g.world;
		g.on(5201, (s, r) -> {
			World.Player p = GameServer.me(s);
			List<World.Mail> l = new ArrayList<>();
			for (World.Mail m : p.mails)
				if (m.stype == r.optInt("mtype"))
					l.add(m);
			JSONObject o = new JSONObject().put("msgid", 5202);
			JSONArray a = new JSONArray();
			for (World.Mail m : Friends.page(o, r, l, PER))
				a.put(new JSONObject().put("mailid", m.id).put("newf", m.read ? 1 : 0).put("sendername", m.fromName)
						.put("title", m.title).put("createtime", m.time).put("senderaccount", m.from));
			s.send(o.put("ret", 0).put("count", a.length()).put("mail", a).put("desc", ""));
		});
		g.on(5203, (s, r) -> {
			World.Mail m = find(GameServer.me(s), r.optInt("mailid"));
			JSONObject o = new JSONObject().put("msgid", 5204);
			if (m == null) {
				s.send(o.put("ret", 1).put("desc", "This mail is gone"));
				return;
			}
			JSONObject j = new JSONObject().put("mailid", m.id).put("newf", m.read ? 1 : 0).put("stype", m.stype)
					.put("sendername", m.fromName).put("senderaccount", m.from).put("title", m.title).put("content", m.content)
					.put("createtime", m.time);
			if (m.props != null) {
				JSONArray a = new JSONArray();
				for (int[] pr : m.props)
					a.put(new JSONObject().put("propid", pr[0]).put("name", Catalog.item(pr[0]).name).put("amount", pr[1]));
				j.put("props", a);
			}
			m.read = true;
			s.send(o.put("ret", 0).put("desc", "").put("mail", j));
		});
		g.on(5205, (s, r) -> {
			World.Player p = GameServer.me(s);
			int n = 0;
			for (Iterator<World.Mail> i = p.mails.iterator(); i.hasNext();) {
				World.Mail m = i.next();
				if (r.optInt("stype") == 1 ? m.id == r.optInt("mailid") : m.stype == r.optInt("types")) {
					i.remove();
					n++;
				}
			}
			s.send(new JSONObject().put("msgid", 5206).put("ret", n > 0 ? 0 : 1)
					.put("desc", n == 0 ? "No mail to delete" : n + " mail" + (n > 1 ? "s" : "") + " deleted"));
		});
		g.on(5207, (s, r) -> {
			World.Player p = GameServer.me(s), to = w.player(r.optLong("destaccount"));
			String title = r.optString("title").trim(), text = r.optString("content").trim();
			JSONObject o = new JSONObject().put("msgid", 5208);
			if (to == null)
				o.put("ret", 1).put("desc", "No player " + r.optLong("destaccount"));
			else if (title.isEmpty() || text.isEmpty())
				o.put("ret", 1).put("desc", "Write a subject and a text");
			else {
				send(g, to, p, 0, title, text, null);
				o.put("ret", 0).put("desc", "Mail sent to " + to.name);
			}
			s.send(o);
		});
		g.on(5211, (s, r) -> {
			World.Player p = GameServer.me(s);
			World.Mail m = find(p, r.optInt("mailid"));
			String desc = "This mail holds no present";
			if (m != null && m.props != null) {
				StringBuilder b = new StringBuilder();
				for (int[] pr : m.props) {
					p.addItem(pr[0], pr[1]);
					b.append(b.length() == 0 ? "You got " : ", ").append(pr[1]).append(' ').append(Catalog.item(pr[0]).name);
				}
				m.props = null;
				desc = b.toString();
			}
			s.send(new JSONObject().put("msgid", 5212).put("desc", desc));
		});
	}

	static World.Mail find(World.Player p, int id) {
		for (World.Mail m : p.mails)
			if (m.id == id)
				return m;
		return null;
	}

	/** Puts a mail in the box of to and tells it when it is online. */
	static void send(GameServer g, World.Player to, World.Player from, int stype, String title, String text, int[][] props)
			throws JSONException {
		g.world.mail(to, from, stype, title, text, props);
		GameServer.Session t = g.session(to.account);
		if (t != null)
			t.send(new JSONObject().put("msgid", 5299).put("sendername", from.name).put("senderaccount", from.account));
	}

	/** Mails not read yet, for the login reply. */
	static int unread(World.Player p) {
		int n = 0;
		for (World.Mail m : p.mails)
			n += m.read ? 0 : 1;
		return n;
	}
}
