// Stand-in for the game's server (not the real one): its in-memory state of accounts, players and scenes.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives here and is only touched while holding the World's lock (GameServer and Web
 * take it around every request). Feature groups add fields to Player as they need them.
 */
public class World {
	public final Map<Long, Player> players = new LinkedHashMap<>();
	/** City scenes by id; a courtyard is Player.yard, its scene id is the owner's account. */
	public final Map<Long, Scene> scenes = new HashMap<>();
	/** Sign-ups per activity id. */
	public final Map<Integer, Set<Long>> activities = new HashMap<>();
	/** Pet arena rings 1-8 (two a tier): {holder account (0 = the ring keeper), wins in a row}. */
	public final Map<Integer, long[]> rings = new HashMap<>();
	private long nextAccount = 100001;
	private int nextMail = 1;
	private long offset;

	/** The game clock; tests move it on with advance(). */
	public long now() {
		return System.currentTimeMillis() + offset;
	}

	public void advance(long ms) {
		offset += ms;
	}

	/** The game day, for daily limits. */
	public long day() {
		return now() / 86400000L;
	}

	public Player player(long account) {
		return players.get(account);
	}

	/** A new account with a password made from the account, money and a starter pack. */
	public Player newPlayer() {
		Player p = new Player();
		p.account = nextAccount++;
		p.pass = Long.toString(p.account * 7919 % 1000000 + 1000000).substring(1);
		p.name = "Player" + p.account;
		p.sex = (int) (p.account % 2);
		p.avatar = (p.sex == 1 ? Catalog.MALE : Catalog.FEMALE).clone();
		p.bbq = Catalog.show(p.sex);
		p.items.put(2001, 5);
		p.items.put(2201, 2);
		p.addPet(Catalog.STARTER_PET);
		players.put(p.account, p);
		mail(p, null, 1, "Welcome", "A small gift to start your farm: take it from this mail.", Catalog.WELCOME);
		return p;
	}

	/** Puts a mail on top of the box of to (at most 50 kept); from null is the town hall. */
	public Mail mail(Player to, Player from, int stype, String title, String content, int[][] props) {
		Mail m = new Mail();
		m.id = nextMail++;
		m.stype = stype;
		m.from = from == null ? 0 : from.account;
		m.fromName = from == null ? "Town hall" : from.name;
		m.title = title;
		m.content = content;
		m.props = props;
		m.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now()));
		to.mails.add(0, m);
		if (to.mails.size() > 50)
			to.mails.remove(50);
		return m;
	}

	/** stype 0 player mail (inbox), 1 system mail; props is a present not yet taken, or null. */
	public static class Mail {
		public int id, stype;
		public boolean read;
		public long from;
		public String fromName, title, content, time;
		public int[][] props;
	}

	public static class Player {
		public long account;
		public String pass, name;
		public int sex, level = 1, exp, gmoney = 1000, gpoint, vip, bbq;
		public int[] avatar;
		/** Props, seeds, muck and harvest by item id. */
		public final Map<Integer, Integer> items = new LinkedHashMap<>();
		public final Set<Long> friends = new HashSet<>();
		/** Where the player stands: scene id, grid, and seat (type 0 = standing). */
		public long scene;
		public int x, y, seatType, seatId, seatPos;
		/** Courtyard: map, fields, spirit tree (0, or 10 once a friend watered it), building levels by idx. */
		public Scene yard;
		public final List<Land> lands = new ArrayList<>();
		public int tree;
		public final Set<Long> treeWaterers = new HashSet<>();
		public final Map<Integer, Integer> buildings = new HashMap<>();
		/** Courtyard message records (newest first): {time, name, account, text}. */
		public final List<String[]> records = new ArrayList<>();
		/** Guard fight records of the courtyard: {createtime, dname, aname, idx, attacker, fight (PetFights.fight)}. */
		public final List<JSONObject> fightRecords = new ArrayList<>();
		/** Mission id -> {state (1 open, 2 taken, 4 handed in), counter value when taken}. */
		public final Map<Integer, int[]> missions = new HashMap<>();
		public final Map<String, Integer> counters = new HashMap<>();
		public byte[] photo, voice;
		public final List<String> payments = new ArrayList<>();
		/** Profile: charm (flower cards), birthday yyyyMMdd or 0, show action index. */
		public int charm, birthday, bbqicon;
		public String province = "", city = "", sign = "";
		/** Pet buff fights left by buff id. */
		public final Map<Integer, Integer> buffs = new HashMap<>();
		/** Friend requests to this player by asker; true once shown to it (5119). */
		public final Map<Long, Boolean> friendAsks = new LinkedHashMap<>();
		/** Mailbox, newest first; where the next match batch (10005) starts. */
		public final List<Mail> mails = new ArrayList<>();
		public int matchFrom;
		/** Pets by petidx (from 1); the active one (0 none) walks beside the avatar as avatar[6]. */
		public final List<Pet> pets = new ArrayList<>();
		public int pet, nextPet = 1;
		/** Pet fights: courtyard guards beaten (owner -> until when), who invited this player, fight records. */
		public final Map<Long, Long> guardBeaten = new HashMap<>();
		public final Set<Long> invitedBy = new HashSet<>();
		public final List<JSONObject> arenaRecords = new ArrayList<>(), heroRecords = new ArrayList<>();
		/** The last fight's skip cost, the training lottery on offer ({props, mbase, mtype}) or null. */
		public int skipCost;
		public JSONObject lottery;
		/** Adventure: stages opened, the run (stage 0 = none), its layer won, knock-out, revival, gains; an ogre met. */
		public int stages = 1, advStage, advLayer, advCoins, advExp, ogre;
		public boolean advDead, advRevived;
		/** Hero billboard: score, when the award chest opens. */
		public int heroScore;
		public long heroChest;

		/** A new pet of the kind (Catalog.PETS); the first one becomes the active pet. */
		public Pet addPet(int kind) {
			Catalog.PetKind k = Catalog.pet(kind);
			if (k == null)
				throw new IllegalStateException("No such pet");
			Pet p = new Pet(k);
			p.idx = nextPet++;
			pets.add(p);
			if (pet == 0)
				mount(p);
			return p;
		}

		public Pet pet(int idx) {
			for (Pet p : pets)
				if (p.idx == idx)
					return p;
			return null;
		}

		/** The active pet, or null. */
		public Pet active() {
			return pet(pet);
		}

		public void mount(Pet p) {
			pet = p == null ? 0 : p.idx;
			avatar[6] = p == null ? 0 : p.icon() / 10 * 10 + 2;
		}

		public int count(String counter) {
			return counters.getOrDefault(counter, 0);
		}

		public void addCount(String counter) {
			counters.put(counter, count(counter) + 1);
		}

		public int item(int id) {
			return items.getOrDefault(id, 0);
		}

		public void addItem(int id, int n) {
			int c = item(id) + n;
			if (c > 0)
				items.put(id, c);
			else
				items.remove(id);
		}

		public int maxExp() {
			return level * 100;
		}

		/** Adds experience; true when the level went up. */
		public boolean addExp(int n) {
			exp += n;
			boolean up = false;
			while (exp >= maxExp()) {
				exp -= maxExp();
				level++;
				up = true;
			}
			return up;
		}
	}

	/**
	 * A pet. Stats follow from kind, form (evolutions), level and initpoint (strengthenings);
	 * skills hold fight codes in their first slots (3 slots at grade 1, 5 from grade 2).
	 */
	public static class Pet {
		public final Catalog.PetKind kind;
		public String name;
		public int idx, form, level = 1, exp, initpoint, honor, spirit, wins, losses;
		/** Life 0-100 as of fedAt; the monthly upkeep keeps it full until upkeepUntil. */
		public int overtime = 100;
		public long fedAt, upkeepUntil;
		public final int[] skills = new int[5];
		/** Counts of the three fight buffs (attbuffer, myAttBuffer); nothing here sets them. */
		public final int[] buffs = new int[3];

		public Pet(Catalog.PetKind kind) {
			this.kind = kind;
			name = kind.name;
			if (kind.skill != 0)
				skills[0] = kind.skill;
		}

		public int icon() {
			return kind.icon + form * 1000000;
		}

		public int grade() {
			return form + 1;
		}

		public int attack(int init) {
			return kind.attack * (10 + 3 * form) / 10 + 2 * (level - 1) + 3 * init;
		}

		public int hp(int init) {
			return kind.hp * (10 + 3 * form) / 10 + 15 * (level - 1) + 20 * init;
		}

		public int defend() {
			return kind.defend + level;
		}

		public int slots() {
			return form == 0 ? 3 : 5;
		}

		/** Adds experience; level ups at level * 100. */
		public void addExp(int n) {
			exp += n;
			while (exp >= level * 100) {
				exp -= level * 100;
				level++;
			}
		}
	}

	/** A field of a courtyard. status/substatus as the client's obj.Land names them. */
	public static class Land {
		public int id, x, y, status, sub, level, money;
		public int crop, health, output, outputMax;
		public long sownAt, growMs;
		public final Set<Long> pickedBy = new HashSet<>();
	}

	/**
	 * A map: the binary layers sent after the JSON of 3586/3622 plus goods, doors and NPCs. Layer
	 * bytes: terrain kind (0 grass, 1 road, 2 water, 3 floor, 4 sand) | 0x80 when not walkable;
	 * building kind, 0 = none.
	 */
	public static class Scene {
		public final long id;
		public final int type, w, h;
		public final String name;
		public final byte[] terrain, building;
		public final JSONArray objs = new JSONArray(), doors = new JSONArray(), npcs = new JSONArray();
		public int birthX, birthY;

		public Scene(long id, int type, String name, int w, int h) {
			this.id = id;
			this.type = type;
			this.name = name;
			this.w = w;
			this.h = h;
			terrain = new byte[w * h];
			building = new byte[w * h];
		}

		public void paint(int x0, int y0, int x1, int y1, int kind) {
			for (int y = y0; y <= y1; y++)
				for (int x = x0; x <= x1; x++)
					terrain[y * w + x] = (byte) kind;
		}

		public void block(int x, int y) {
			terrain[y * w + x] |= 0x80;
		}

		public boolean walkable(int x, int y) {
			return x >= 0 && y >= 0 && x < w && y < h && (terrain[y * w + x] & 0x80) == 0;
		}

		public void build(int x0, int y0, int bw, int bh, int kind) {
			for (int y = y0; y < y0 + bh; y++)
				for (int x = x0; x < x0 + bw; x++) {
					building[y * w + x] = (byte) kind;
					block(x, y);
				}
		}

		/** Goods anchored at (x,y), its bottom-right cell; cells are row<<4|col offsets up and left. */
		public void goods(int id, String name, int type, int res, int x, int y, int... cells) {
			JSONArray area = new JSONArray();
			for (int c : cells) {
				area.put(c);
				block(x - (c & 15), y - (c >> 4));
			}
			objs.put(new JSONArray().put(id).put(name).put(type).put(res).put(x).put(y).put(0).put(0L)
					.put(new JSONArray().put(area)));
		}

		public void door(long target, String name, int x, int y, int type) {
			doors.put(new JSONArray().put(target).put(name).put(x).put(y).put(type));
		}

		public void npc(Catalog.Npc n) {
			block(n.x, n.y);
			npcs.put(new JSONArray().put(n.id).put(n.name).put(0).put(n.res).put(0).put(0).put(0).put(0).put(0)
					.put(n.x).put(n.y).put(0).put(0).put(0).put("").put("").put(0));
		}

		/** The binary attachment: w, h, terrain layer, building layer. */
		public byte[] map() {
			byte[] b = new byte[2 + 2 * w * h];
			b[0] = (byte) w;
			b[1] = (byte) h;
			System.arraycopy(terrain, 0, b, 2, w * h);
			System.arraycopy(building, 0, b, 2 + w * h, w * h);
			return b;
		}

		/** The map keys of 3586/3622; a name or type already in o is kept. */
		public JSONObject json(JSONObject o) throws JSONException {
			if (!o.has("name"))
				o.put("name", name);
			if (!o.has("type"))
				o.put("type", type);
			return o.put("scene", id).put("gtype", 0)
					.put("objcount", objs.length()).put("objs", objs).put("birth", new JSONArray().put(birthX).put(birthY))
					.put("doorcount", doors.length()).put("doors", doors).put("npccount", npcs.length()).put("npcs", npcs);
		}
	}
}
