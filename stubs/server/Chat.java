// Stand-in for the game's server (not the real one): chat lines to the scene, to one player and to the town.
package server;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group H: 3592 (module 5) type 3 goes to everyone in the sender's scene, type 1 to the target
 * and back to the sender; world lines (type 0) come from the shout card (Shop, 4307). Each line
 * carries its text as GB2312 content and again as a UTF-16LE attachment, which the client
 * prefers. A failed line comes back to the sender as a type 5 tip.
 */
final class Chat {
	static final int WORLD = 0, PRIVATE = 1, FAMILY = 2, AREA = 3, TIPS = 5;
	static final int[] COLOR = { 0xFFCC00, 0xFF88CC, 0x88CCFF, 0xFFFFFF, 0xFF6666, 0x88FF88 };

	static void register(GameServer g) {
		g.on(3592, (s, r) -> {
			World.Player p = GameServer.me(s);
			String text = r.optString("content").trim();
			if (text.length() > 100)
				text = text.substring(0, 100);
			int type = r.optInt("type", AREA);
			if (text.isEmpty())
				return;
			if (type == PRIVATE) {
				GameServer.Session t = g.session(r.optLong("target"));
				if (t == null) {
					say(s, TIPS, null, 0, "Player " + r.optLong("target") + " is not online");
					return;
				}
				say(t, PRIVATE, p, t.player.account, text);
				if (t != s)
					say(s, PRIVATE, p, t.player.account, text);
			} else if (type == FAMILY)
				say(s, TIPS, null, 0, "You are in no family");
			else
				for (GameServer.Session o : g.inScene(p.scene))
					say(o, AREA, p, 0, text);
		});
	}

	/** A world line to everyone online. */
	static void world(GameServer g, World.Player p, String text) throws JSONException {
		for (GameServer.Session o : g.sessions)
			if (o.player != null)
				say(o, WORLD, p, 0, text);
	}

	/** One 3592 line; from null is the system. */
	static void say(GameServer.Session to, int type, World.Player from, long target, String text) throws JSONException {
		to.send(new JSONObject().put("msgid", 3592).put("type", type).put("name", from == null ? "" : from.name)
				.put("account", from == null ? 0 : from.account).put("font", from == null ? 0 : from.sex).put("target", target)
				.put("content", text).put("incolor", COLOR[type]).put("outcolor", 0), text.getBytes(StandardCharsets.UTF_16LE));
	}
}
