// Stand-in for the game's server (not the real one): the shop, own items, cards, gift bag and pet buffs.
package server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group E: 4211 -> 4212, 4213 -> 4214, 4217 -> 4218, 4219 -> 4220, 4221 -> 4222, 4223 -> 4224,
 * 4225 -> 4226, cards 4307 -> 4308 (the world shout goes out as 3592 type 0), 4319 -> 4320, gift
 * bag 4247 -> 4248, pet buffs 4240 -> 4241, 4242 -> 4243, 4244 -> 4245, the pet shop 4801 -> 4802 and
 * adoption 4805 -> 4806 (a Catalog.PETS kind for its gmoney; 4807 mounts it). An item costs its
 * Catalog gmoney (coins) or gpoint (diamonds); short money answers ret 3. Worn clothes and the
 * worn show change Player.avatar and bbq and are shown to the scene as 3590 state 2.
 */
final class Shop {
	static final int PER = 10;
	/** Own-item lists of 4217 by proptype: tabs {name, main types}. */
	static final Object[][][] BAG = {
		{ { "Items", new int[] { Catalog.PETPROP, Catalog.GAIN, 11, 12, 13 } } },
		{ { "Shows", new int[] { Catalog.SHOW } } },
		{ { "Clothes", new int[] { Catalog.SCULPT, 2, 3 } } },
		{ { "Items", new int[] { Catalog.PETPROP, Catalog.GAIN, 11, 12, 13 } } },
		{ { "Cards", new int[] { Catalog.CARD } } },
		{ { "Gifts", new int[] { Catalog.CASE } } },
		{ { "Seeds", new int[] { Catalog.SEED } } },
	};

	static void register(GameServer g) {
		World w = g.world;
		g.on(4211, (s, r) -> {
			World.Player p = GameServer.me(s);
			Object[][] tabs = Catalog.SHOP.getOrDefault(r.optInt("proptype"), Catalog.SHOP.get(0));
			int tid = Math.max(0, Math.min(tabs.length - 1, r.optInt("tid")));
			List<Catalog.Item> l = new ArrayList<>();
			for (int id : (int[]) tabs[tid][2])
				l.add(Catalog.item(id));
			JSONObject o = list(p, 4212, tabs, tid);
			JSONArray goods = new JSONArray();
			for (Catalog.Item it : Friends.page(o, r, l, PER)) {
				JSONArray a = new JSONArray().put(it.id).put(it.name).put(0).put(it.icon).put(0).put(it.desc).put(it.level)
						.put(it.type).put(it.types).put(it.gmoney).put(it.gpoint).put(0);
				for (int i = 12; i < 17; i++)
					a.put(0);
				goods.put(a.put(p.item(it.id)).put(p.level < it.level ? -1 : p.item(it.id)).put(it.output).put(it.xp).put(it.grow));
			}
			s.send(o.put("count", goods.length()).put("goods", goods));
		});
		g.on(4217, (s, r) -> {
			World.Player p = GameServer.me(s);
			int pt = r.optInt("proptype");
			Object[][] tabs = BAG[pt >= 0 && pt < BAG.length ? pt : 0];
			int tid = Math.max(0, Math.min(tabs.length - 1, r.optInt("tid")));
			List<Catalog.Item> l = new ArrayList<>();
			for (int id : p.items.keySet())
				for (int t : (int[]) tabs[tid][1])
					if (Catalog.item(id) != null && Catalog.item(id).type == t)
						l.add(Catalog.item(id));
			JSONObject o = list(p, 4218, tabs, tid);
			JSONArray props = new JSONArray();
			for (Catalog.Item it : Friends.page(o, r, l, PER))
				props.put(new JSONObject().put("propid", it.id).put("maintype", it.type).put("name", it.name)
						.put("content", it.desc).put("glevel", it.level).put("types", it.types).put("gmoney", it.gmoney)
						.put("gpoint", it.gpoint).put("subtype", 0).put("idx", it.id).put("amount", p.item(it.id))
						.put("icon", it.icon).put("placement", worn(p, it.id) ? 1 : 0));
			s.send(o.put("count", props.length()).put("props", props));
		});
		g.on(4213, (s, r) -> {
			World.Player p = GameServer.me(s);
			Catalog.Item it = Catalog.item(r.getInt("goodsid"));
			int n = r.optInt("amount", 1);
			JSONObject o = new JSONObject().put("msgid", 4214).put("goodsid", r.getInt("goodsid"))
					.put("maintype", it == null ? r.optInt("maintype") : it.type).put("subtype", r.optInt("subtype"))
					.put("propsex", it == null ? -1 : sex(it.id));
			if (it == null || it.gmoney + it.gpoint == 0 || n < 1 || n > 99)
				o.put("ret", 1).put("desc", "This is not for sale");
			else if (p.level < it.level)
				o.put("ret", 1).put("desc", "Reach level " + it.level + " for " + it.name);
			else if (!pay(p, it, n))
				o.put("ret", 3).put("desc", "Not enough " + (it.gpoint > 0 ? "diamonds" : "coins") + " for " + n + " " + it.name);
			else {
				p.addItem(it.id, n);
				o.put("ret", 0).put("desc", "Bought " + n + " " + it.name);
			}
			s.send(o.put("gmoney", p.gmoney).put("gpoint", p.gpoint));
		});
		g.on(4219, (s, r) -> {
			World.Player p = GameServer.me(s);
			Catalog.Item it = Catalog.item(r.optInt("propid"));
			int n = r.optInt("amount");
			JSONObject o = new JSONObject().put("msgid", 4220);
			if (it == null || n < 1 || p.item(it.id) < n || worn(p, it.id) && p.item(it.id) == n)
				o.put("ret", 1).put("desc", "Nothing to sell");
			else {
				int price = it.type == Catalog.GAIN ? it.price : it.gmoney / 2;
				p.addItem(it.id, -n);
				p.gmoney += n * price;
				o.put("ret", 0).put("desc", "Sold " + n + " " + it.name + " for " + n * price + " coins");
			}
			s.send(o.put("gmoney", p.gmoney).put("gpoint", p.gpoint));
		});
		g.on(4221, (s, r) -> {
			World.Player p = GameServer.me(s);
			Catalog.Item it = Catalog.item(r.optInt("propid"));
			int n = r.optInt("amount");
			JSONObject o = new JSONObject().put("msgid", 4222);
			if (it == null || n < 1 || p.item(it.id) < n)
				o.put("ret", 1).put("desc", "Nothing to drop");
			else if (worn(p, it.id) && p.item(it.id) == n)
				o.put("ret", 1).put("desc", "Take " + it.name + " off first");
			else {
				p.addItem(it.id, -n);
				o.put("ret", 0).put("desc", "Dropped " + n + " " + it.name);
			}
			s.send(o.put("gmoney", p.gmoney).put("gpoint", p.gpoint));
		});
		g.on(4223, (s, r) -> {
			World.Player p = GameServer.me(s);
			Catalog.Item it = Catalog.item(r.optInt("propid"));
			int slot = it == null ? 0 : it.id / 10 % 10;
			String why = it == null || it.type > Catalog.SHOW || it.type != Catalog.SHOW && (slot < 1 || slot > 6)
					? "This cannot be worn" : p.item(it.id) <= 0 ? "Buy " + it.name + " first"
							: sex(it.id) != p.sex ? it.name + " is for the other sex" : null;
			if (why == null) {
				if (it.type == Catalog.SHOW)
					p.bbq = it.id;
				else
					p.avatar[slot - 1] = it.id;
			}
			look(g, s, p, 4224, why, it == null ? r.optInt("maintype") : it.type);
		});
		g.on(4225, (s, r) -> {
			World.Player p = GameServer.me(s);
			Catalog.Item it = Catalog.item(r.optInt("propid"));
			String why = it == null || !worn(p, it.id) ? "This is not worn" : null;
			if (why == null) {
				if (it.type == Catalog.SHOW)
					p.bbq = Catalog.show(p.sex);
				else {
					int slot = it.id / 10 % 10;
					p.avatar[slot - 1] = slot <= 4 ? (p.sex == 1 ? Catalog.MALE : Catalog.FEMALE)[slot - 1] : 0;
				}
			}
			look(g, s, p, 4226, why, r.optInt("maintype"));
		});
		g.on(4307, (s, r) -> {
			World.Player p = GameServer.me(s);
			int id = r.optInt("cardid"), n = Math.max(1, r.optInt("amount", 1));
			JSONObject o = new JSONObject().put("msgid", 4308);
			if (id == 0 && r.optInt("type") == 1)
				for (Catalog.Item c : Catalog.ITEMS.values())
					if (c.type == Catalog.CARD && c.types == 1 && (id == 0 || p.item(c.id) > 0))
						id = c.id;
			Catalog.Item it = Catalog.item(id);
			if (it != null && it.types == 1 && p.item(id) <= 0) {
				JSONArray buy = new JSONArray();
				for (int k : new int[] { 1, 5 })
					buy.put(new JSONObject().put("cardid", id).put("amount", k).put("content", "Buy " + it.name + " x" + k + ": "
							+ k * (it.gpoint > 0 ? it.gpoint : it.gmoney) + (it.gpoint > 0 ? " diamonds" : " coins")));
				s.send(o.put("ret", 2).put("desc", "A shout needs a " + it.name + ".").put("props", buy));
				return;
			}
			World.Player to = w.player(r.optLong("destaccount"));
			String text = r.optString("misc").trim();
			if (it == null || it.type != Catalog.CARD)
				o.put("ret", 1).put("desc", "This cannot be used");
			else if (p.item(id) < n)
				o.put("ret", 3).put("desc", "No " + it.name + " left. Buy more in the shop?");
			else if (it.types == 1 && text.isEmpty())
				o.put("ret", 1).put("desc", "Write what to shout");
			else if (it.types == 3 && (to == null || to == p))
				o.put("ret", 1).put("desc", "No such player");
			else if (it.types == 1) {
				p.addItem(id, -1);
				Chat.world(g, p, text);
				o.put("ret", 0).put("desc", "The whole town hears you");
			} else if (it.types == 3) {
				p.addItem(id, -n);
				to.charm += n;
				Mail.send(g, to, p, 1, "Flowers", p.name + " sent you " + n + " flowers: charm +" + n + ".", null);
				o.put("ret", 0).put("desc", "Flowers sent to " + to.name + ": charm +" + n);
			} else if (it.types == 0) {
				p.addItem(id, -n);
				p.gmoney += n * it.effect;
				o.put("ret", 0).put("desc", "You got " + n * it.effect + " coins");
			} else
				o.put("ret", 1).put("desc", it.name + " is used on a growing field in your courtyard");
			s.send(o);
		});
		g.on(4319, (s, r) -> {
			World.Player p = GameServer.me(s);
			Catalog.Item it = Catalog.item(r.optInt("propid"));
			JSONObject o = new JSONObject().put("msgid", 4320);
			if (it == null || it.holds == null || p.item(it.id) <= 0) {
				s.send(o.put("ret", 1).put("desc", "No case to open"));
				return;
			}
			p.addItem(it.id, -1);
			StringBuilder got = new StringBuilder();
			for (int[] h : it.holds) {
				if (h[0] == 0)
					p.gmoney += h[1];
				else
					p.addItem(h[0], h[1]);
				got.append(got.length() == 0 ? "" : ", ").append(h[1]).append(' ').append(h[0] == 0 ? "coins" : Catalog.item(h[0]).name);
			}
			s.send(o.put("ret", 0).put("desc", it.name + " opened: " + got));
		});
		g.on(4247, (s, r) -> {
			World.Player p = GameServer.me(s);
			JSONArray goods = new JSONArray();
			for (int[] gi : Catalog.GIFTS) {
				Catalog.Item it = Catalog.item(gi[0]);
				if (it.level <= p.level && goods.length() < Math.max(1, Math.min(4, r.optInt("amount", 4))))
					goods.put(new JSONObject().put("propid", it.id).put("name", it.name).put("content", it.desc).put("icon", it.icon)
							.put("gmoney", it.gmoney).put("gpoint", it.gpoint).put("icontype", gi[1]).put("maintype", it.type)
							.put("shoptype", it.gpoint > 0 ? 1 : 2).put("amount", 1).put("cmid", 0));
			}
			s.send(new JSONObject().put("msgid", 4248).put("ret", 0).put("gmoney", p.gmoney).put("gpoint", p.gpoint)
					.put("goods", goods).put("desc", ""));
		});
		g.on(4801, (s, r) -> {
			World.Player p = GameServer.me(s);
			List<Catalog.PetKind> l = new ArrayList<>();
			for (Catalog.PetKind k : Catalog.PETS)
				if (k.gmoney >= 0)
					l.add(k);
			JSONObject o = list(p, 4802, new Object[][] { { "Pets", 99 } }, 0);
			JSONArray goods = new JSONArray();
			for (Catalog.PetKind k : Friends.page(o, r, l, PER)) {
				JSONArray a = new JSONArray().put(k.id).put(k.name).put(0).put(k.icon + 4).put(0).put(k.desc).put(1).put(99).put(0)
						.put(k.gmoney).put(0);
				for (int i = 11; i < 22; i++)
					a.put(0);
				goods.put(a);
			}
			s.send(o.put("count", goods.length()).put("goods", goods));
		});
		g.on(4805, (s, r) -> {
			World.Player p = GameServer.me(s);
			Catalog.PetKind k = Catalog.pet(r.optInt("petid"));
			JSONObject o = new JSONObject().put("msgid", 4806).put("petid", r.optInt("petid"));
			if (k == null || k.gmoney < 0)
				o.put("ret", 1).put("desc", "This pet is not for adoption");
			else if (p.gmoney < k.gmoney)
				o.put("ret", 3).put("desc", "Not enough coins to adopt " + k.name);
			else {
				p.gmoney -= k.gmoney;
				o.put("ret", 0).put("petidx", p.addPet(k.id).idx).put("desc", k.name + " is yours now");
			}
			s.send(o.put("gmoney", p.gmoney).put("gpoint", p.gpoint));
		});
		g.on(4240, (s, r) -> s.send(buffs(GameServer.me(s), 4241).put("ret", 0).put("desc", "")));
		g.on(4242, (s, r) -> buff(s, r, 4243, true));
		g.on(4244, (s, r) -> buff(s, r, 4245, false));
	}

	/** The reply head of 4212/4218: money, the tabs (titles ordered by tid from 0) and the chosen tab. */
	static JSONObject list(World.Player p, int msgid, Object[][] tabs, int tid) throws JSONException {
		JSONArray titles = new JSONArray();
		for (int i = 0; i < tabs.length; i++) {
			Object t = tabs[i][1];
			titles.put(new JSONObject().put("tid", i).put("name", tabs[i][0]).put("maintype", t instanceof int[] ? ((int[]) t)[0] : t));
		}
		return new JSONObject().put("msgid", msgid).put("ret", 0).put("desc", "").put("gmoney", p.gmoney).put("gpoint", p.gpoint)
				.put("titles", titles).put("tid", tid);
	}

	/** Takes n times the price; false when the money is short. */
	static boolean pay(World.Player p, Catalog.Item it, int n) {
		if (p.gmoney < n * it.gmoney || p.gpoint < n * it.gpoint)
			return false;
		p.gmoney -= n * it.gmoney;
		p.gpoint -= n * it.gpoint;
		return true;
	}

	/** The sex a wearable id is for (the client's Metown.sex: 1 male, 0 female), else -1. */
	static int sex(int id) {
		return id / 1000000 == 1 ? 1 : id / 1000000 == 2 ? 0 : -1;
	}

	static boolean worn(World.Player p, int id) {
		for (int a : p.avatar)
			if (a == id)
				return true;
		return p.bbq == id;
	}

	/** 4224/4226: the look after wearing or taking off, and the new look to the scene. */
	static void look(GameServer g, GameServer.Session s, World.Player p, int msgid, String why, int maintype) throws JSONException {
		JSONObject o = new JSONObject().put("msgid", msgid).put("ret", why == null ? 0 : 1).put("desc", why == null ? "Done" : why)
				.put("gmoney", p.gmoney).put("gpoint", p.gpoint).put("maintype", maintype).put("bbq", p.bbq);
		String[] keys = { "head", "body", "leg", "foot", "weapon", "shadow", "pet" };
		for (int i = 0; i < keys.length; i++)
			o.put(keys[i], p.avatar[i]);
		s.send(o);
		if (why == null)
			for (GameServer.Session o2 : g.inScene(p.scene))
				if (o2 != s)
					o2.send(City.role(p, 2));
	}

	static JSONObject buffs(World.Player p, int msgid) throws JSONException {
		JSONArray l = new JSONArray();
		for (int[] b : Catalog.BUFFS) {
			Catalog.Item it = Catalog.item(b[1]);
			l.put(new JSONObject().put("bid", b[0]).put("propid", it.id).put("amount", p.buffs.getOrDefault(b[0], 0))
					.put("content", it.desc).put("propamount", p.item(it.id)).put("propgmoney", it.gmoney)
					.put("propgpoint", it.gpoint).put("propicon", it.icon));
		}
		return new JSONObject().put("msgid", msgid).put("buff", l);
	}

	/** 4242 buys and uses, 4244 uses owned buff items; each adds its fights to the buff. */
	static void buff(GameServer.Session s, JSONObject r, int msgid, boolean buy) throws JSONException {
		World.Player p = GameServer.me(s);
		int n = r.optInt("amount"), bid = 0;
		Catalog.Item it = Catalog.item(r.optInt("propid"));
		for (int[] b : Catalog.BUFFS)
			if (it != null && b[1] == it.id)
				bid = b[0];
		JSONObject o = buffs(p, msgid);
		if (bid == 0 || n < 1 || n > 99)
			o.put("ret", 1).put("desc", "No such pet item");
		else if (buy ? !pay(p, it, n) : p.item(it.id) < n)
			o.put("ret", buy ? 3 : 1).put("desc", buy ? "Not enough money for " + it.name : "Not enough " + it.name);
		else {
			if (!buy)
				p.addItem(it.id, -n);
			p.buffs.merge(bid, n * it.effect, Integer::sum);
			o = buffs(p, msgid).put("ret", 0).put("desc", it.name + " used: " + p.buffs.get(bid) + " fights left");
		}
		s.send(o);
	}
}
