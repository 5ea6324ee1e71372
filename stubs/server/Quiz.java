// Stand-in for the game's server (not the real one): the daily quiz.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Group J quiz: menu 5309 -> 5310 (its entries name the requests 5301, 5303, 5305, 5307), question
 * and answer 5301 -> 5302, score 5303 -> 5304, rules 5305 -> 5306, awards 5307 -> 5308. PER_DAY
 * questions a day, taken in turn from Catalog.QUIZ; the client judges the answer (answer 1 = right)
 * and the server counts it once per question: 10 points and 20 coins.
 */
final class Quiz {
	static final int PER_DAY = 5, POINTS = 10, COINS = 20;
	static final String[] LETTERS = { "a", "b", "c", "d", "e", "f", "g" };

	static void register(GameServer g) {
		World w = g.world;
		g.on(5309, (s, r) -> {
			GameServer.me(s);
			Object[][] menu = { { 5301, "Today's questions" }, { 5303, "My score" }, { 5305, "Rules" }, { 5307, "Awards" } };
			JSONArray l = new JSONArray();
			for (Object[] m : menu)
				l.put(new JSONObject().put("mid", m[0]).put("title", m[1]).put("state", 1));
			s.send(new JSONObject().put("msgid", 5310).put("ret", 0).put("title", l).put("count", l.length()).put("desc", ""));
		});
		g.on(5301, (s, r) -> {
			World.Player me = GameServer.me(s);
			int n = me.count(key(w, "quiz")), stype = r.getInt("stype");
			JSONObject o = new JSONObject().put("msgid", 5302).put("stype", stype).put("count", n + 1).put("maxcount", PER_DAY)
					.put("state", r.optInt("state", 1)).put("qu", "").put("answer", new JSONArray()).put("resultmsg", "").put("akey", 0);
			Object[] q = Catalog.QUIZ[(int) ((w.day() * PER_DAY + n) % Catalog.QUIZ.length)];
			if (n >= PER_DAY) {
				s.send(o.put("ret", 1).put("desc", "You answered all " + PER_DAY + " questions today. Come back tomorrow."));
				return;
			}
			if (stype == 1) {
				JSONObject a = new JSONObject();
				String[] answers = (String[]) q[1];
				for (int i = 0; i < LETTERS.length; i++)
					a.put(LETTERS[i], i < answers.length ? answers[i] : "");
				s.send(o.put("ret", 0).put("qu", q[0]).put("akey", q[2]).put("answer", new JSONArray().put(a))
						.put("resultmsg", n == 0 ? "" : "Points today: " + POINTS * me.count(key(w, "quizok"))).put("desc", ""));
				return;
			}
			if (r.optInt("count") != n + 1) {
				s.send(o.put("ret", 1).put("desc", "This question was answered already"));
				return;
			}
			me.addCount(key(w, "quiz"));
			boolean right = r.optInt("answer") == 1;
			if (right) {
				me.addCount(key(w, "quizok"));
				me.counters.put("quizscore", me.count("quizscore") + POINTS);
				me.gmoney += COINS;
			}
			String answer = (char) ('A' + (Integer) q[2] - 1) + ". " + ((String[]) q[1])[(Integer) q[2] - 1];
			s.send(o.put("ret", 0).put("desc", right ? "Right! +" + POINTS + " points and " + COINS + " coins."
					: "Wrong. The answer is " + answer + "."));
		});
		g.on(5303, (s, r) -> {
			World.Player me = GameServer.me(s);
			s.send(new JSONObject().put("msgid", 5304).put("ret", 0).put("desc", "Today: " + me.count(key(w, "quiz")) + "/" + PER_DAY
					+ " answered, " + me.count(key(w, "quizok")) + " right. Total score: " + me.count("quizscore") + "."));
		});
		g.on(5305, (s, r) -> s.send(new JSONObject().put("msgid", 5306).put("ret", 0).put("desc", "Answer up to " + PER_DAY
				+ " questions a day. Pick an answer; each question counts once.")));
		g.on(5307, (s, r) -> s.send(new JSONObject().put("msgid", 5308).put("ret", 0).put("desc", "Each right answer gives "
				+ POINTS + " points and " + COINS + " coins. The best scores stand on the quiz billboard.")));
	}

	static String key(World w, String name) {
		return name + "@" + w.day();
	}
}
