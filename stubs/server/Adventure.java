// Stand-in for the game's server (not the real one): pet adventures through the stages, revival and the ogre.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Group K adventure: 4840 -> 4841, layer 4830 -> 4831 then 4823 (or the random event 4843), quit
 * 4842 (no reply; an ogre met pushes 4882), award 4858 -> 4859, revival stones 4860 -> 4861 and
 * 4862 -> 4863 (using an owned stone is 4852, in Pets), the ogre 4883 -> 4884 then 4823.
 * <p>
 * A run starts on layer 1 with a free try (3 a day) or an adventure ticket; each layer is a fight
 * with a wild pet of the stage, every third layer first brings a find of coins; a won layer adds
 * coins and pet exp to the run's reward, a lost one knocks the pet out until a revival stone is
 * used. Winning the last layer opens the next stage and calls up the ogre.
 */
final class Adventure {
	static final int FREE = 3, TICKET = 2341, STONE = 2323, OGRE = 14;

	static void register(GameServer g) {
		World w = g.world;
		g.on(4840, (s, r) -> {
			World.Player me = GameServer.me(s);
			JSONObject o = new JSONObject().put("msgid", 4841);
			if (me.active() == null) {
				s.send(o.put("ret", 1).put("desc", "You need a pet for an adventure"));
				return;
			}
			JSONArray scenes = new JSONArray();
			for (int i = me.stages; i >= 1; i--) {
				Object[] st = Catalog.STAGES[i - 1];
				scenes.put(new JSONObject().put("sceneid", st[0]).put("cg", st[1]).put("name", st[2]).put("content", st[3]));
			}
			Catalog.Item t = Catalog.item(TICKET);
			s.send(o.put("ret", 0).put("desc", "").put("pet", Pets.side(me.active())).put("types", r.optInt("types"))
					.put("scenes", scenes).put("maxscene", Catalog.STAGES.length).put("fcount", Math.max(0, FREE - me.count(free(w))))
					.put("props", new JSONArray().put(new JSONObject().put("name", t.name).put("propid", t.id).put("amount", me.item(t.id)))));
		});
		g.on(4830, (s, r) -> {
			World.Player me = GameServer.me(s);
			int scene = r.getInt("scene"), layer = r.getInt("layer");
			boolean stone = r.optInt("bstone") == 1, event = r.optInt("bevent", 1) == 1;
			JSONObject o = new JSONObject().put("msgid", 4831).put("maxlayer", 0);
			World.Pet p = me.active();
			int[] kinds = scene >= 1 && scene <= me.stages ? (int[]) Catalog.STAGES[scene - 1][4] : null;
			String why = p == null ? "You need a pet for an adventure" : kinds == null ? "This stage is not open yet" : null;
			if (why == null && layer == 1 && event && !stone) {
				if (me.count(free(w)) < FREE)
					me.addCount(free(w));
				else if (me.item(TICKET) > 0)
					me.addItem(TICKET, -1);
				else
					why = "No free tries left today and no adventure ticket";
				if (why == null) {
					me.advStage = scene;
					me.advLayer = me.advCoins = me.advExp = 0;
					me.advDead = me.advRevived = false;
				}
			} else if (why == null && (me.advStage != scene || layer != me.advLayer + 1 || layer > kinds.length))
				why = "Start the stage from its first layer";
			else if (why == null && stone && me.advRevived)
				me.advDead = me.advRevived = false;
			if (why == null && me.advDead)
				why = p.name + " is knocked out. Revive it or collect the reward.";
			if (why != null) {
				s.send(o.put("ret", 1).put("desc", why));
				return;
			}
			s.send(o.put("ret", 0).put("maxlayer", kinds.length).put("desc", ""));
			if (event && layer % 3 == 0) {
				int coins = 20 * layer * scene;
				me.advCoins += coins;
				s.send(new JSONObject().put("msgid", 4843).put("ret", 0).put("title", "A lucky find")
						.put("desc", p.name + " found a pouch with " + coins + " coins. Fight on?"));
				return;
			}
			boolean last = layer == kinds.length;
			JSONObject f = PetFights.fight(p, me.account, PetFights.wild(kinds[layer - 1], 5 * (scene - 1) + layer), 0, last);
			String desc;
			if (f.getInt("win") == 1) {
				me.advLayer = layer;
				me.advCoins += 30 * layer * scene;
				me.advExp += 10 * layer;
				if (last && scene == me.stages && me.stages < Catalog.STAGES.length)
					me.stages++;
				if (last)
					me.ogre = OGRE;
				desc = (last ? "Stage cleared! " : "Layer " + layer + " cleared. ") + "Reward so far: " + me.advCoins + " coins.";
			} else {
				me.advDead = true;
				desc = "Revive it or collect the reward.";
			}
			PetFights.send(s, f, 1, desc);
		});
		g.on(4842, (s, r) -> {
			World.Player me = GameServer.me(s);
			me.advStage = 0;
			if (me.ogre != 0)
				s.send(new JSONObject().put("msgid", 4882).put("ret", 0).put("ogre", me.ogre)
						.put("desc", "The " + Catalog.pet(me.ogre).name + " heard the fighting and blocks your way home. Fight it?"));
		});
		g.on(4858, (s, r) -> {
			World.Player me = GameServer.me(s);
			String desc = "Nothing to collect";
			if (me.advStage != 0 && me.active() != null) {
				me.gmoney += me.advCoins;
				me.active().addExp(me.advExp);
				desc = "You collect " + me.advCoins + " coins; " + me.active().name + " gains " + me.advExp + " exp.";
			}
			me.advStage = me.advCoins = me.advExp = 0;
			s.send(new JSONObject().put("msgid", 4859).put("ret", 0).put("desc", desc));
		});
		g.on(4860, (s, r) -> {
			World.Player me = GameServer.me(s);
			Catalog.Item it = Catalog.item(STONE);
			int n = me.item(STONE);
			s.send(new JSONObject().put("msgid", 4861).put("ret", n > 0 ? 0 : 1).put("propid", STONE).put("desc", n > 0
					? "You have " + n + " " + it.name + "s. Use one?" : "Buy a " + it.name + " for " + it.gpoint + " diamonds and use it?"));
		});
		g.on(4862, (s, r) -> {
			World.Player me = GameServer.me(s);
			Catalog.Item it = Catalog.item(STONE);
			JSONObject o = new JSONObject().put("msgid", 4863);
			if (!me.advDead)
				o.put("ret", 1).put("desc", "Your pet is not knocked out");
			else if (me.gpoint < it.gpoint)
				o.put("ret", 3).put("desc", "Not enough diamonds: a " + it.name + " costs " + it.gpoint);
			else {
				me.gpoint -= it.gpoint;
				me.advRevived = true;
				o.put("ret", 0).put("desc", "Revived. Fight on!");
			}
			s.send(o);
		});
		g.on(4883, (s, r) -> {
			World.Player me = GameServer.me(s);
			JSONObject o = new JSONObject().put("msgid", 4884);
			if (me.ogre == 0 || me.ogre != r.optInt("ogre") || me.active() == null) {
				s.send(o.put("ret", 1).put("desc", "The ogre has gone"));
				return;
			}
			JSONObject f = PetFights.fight(me.active(), me.account, PetFights.wild(me.ogre, 12), 0, true);
			me.ogre = 0;
			boolean won = f.getInt("win") == 1;
			if (won)
				me.gpoint += 10;
			s.send(o.put("ret", 0).put("desc", ""));
			PetFights.send(s, f, 1, won ? "The ogre drops 10 diamonds." : "The ogre walks off.");
		});
	}

	static String free(World w) {
		return "adv@" + w.day();
	}
}
