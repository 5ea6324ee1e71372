// Stand-in for the game's server (not the real one): the small catalog of ids that the stand-in sends.
package server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every numeric id that the stand-in sends and that the client turns into an image or an animation
 * name is listed here:
 * <ul>
 * <li>item ids are also their icon ids (image "2001"...): seeds 2001-2004, muck 2201-2202, gains
 * 2101-2104;</li>
 * <li>crop animations shown when a crop is ripe: 3101-3104 (growing stages use the client's own
 * crop0..crop4);</li>
 * <li>NPC animations: 50012, 50022, 50032, 50042, 50052, 50062 (the client loads res/10*10+2, the same
 * ids);</li>
 * <li>goods animations: GOODS_* below (30001-30023);</li>
 * <li>avatar sculpt ids: MALE/FEMALE below, body animations 1000000 (male) and 2000000 (female);</li>
 * <li>building kinds of the binary map's building layer: 1 house, 2 shop, 3 cottage.</li>
 * <li>shop items (Item.icon is the image of every list): cards 3001-3003, gold case 3201 and pet
 * buffs 2351-2353 show icon = id; clothes 1000212-1000232 and 2000212-2000232 and the weapons
 * 1000252 and 2000252 are sculpt ids (animation id/10*10+2 = id, worn in slot id/10%10) with icon
 * id+1; shows 1000190 and 2000190 are show animations (worn as bbq) whose icon and shop preview are
 * id+1.</li>
 * <li>pets: PETS below. A pet's icon ends in 0; its forms are icon, icon + 1000000, icon + 2000000
 * (a 3xxxxxx icon cannot evolve). The client loads image icon+3 (picture), image icon+4 (small
 * icon), animation icon+2 (format A, walks beside the avatar and stands in the pet screens, action
 * 1; the walker plays the avatar's actions), animation icon+5 (format B, own pet in a fight) and
 * icon+1 (format B, the opponent), both with the 18 fight actions 0-17 of PetMain. Wild pets
 * (kinds 11-14) only appear as opponents: icon+1, icon+3, icon+4.</li>
 * <li>pet skill icons: SKILL_ICON + skill code (1200001, 1200006-1200009, 1201001, 1201002);</li>
 * <li>pet props 2301-2341 (icons as item ids); adventure stage pictures fbmap0, fbmap1 (STAGES
 * cg - 1).</li>
 * </ul>
 */
public final class Catalog {
	/** maintype of items, as the client's lists read them. */
	public static final int SCULPT = 1, WEAPON = 2, SHOW = 4, CARD = 6, PETPROP = 7, SEED = 8, MUCK = 6, GAIN = 9, CASE = 10;

	public static final int GOODS_SEAT = 30001, GOODS_BOARD = 30004, GOODS_NEIGHBOURS = 30007,
			GOODS_MAILBOX = 30010, GOODS_WELL = 30011, GOODS_LAB = 30012, GOODS_BARN = 30013, GOODS_RECORDS = 30021,
			GOODS_BILLBOARD = 30022, GOODS_TREE = 30023;

	/**
	 * head, body, leg, foot, weapon, shadow, pet: the client's own default parts (slot id/10%10);
	 * the millions digit gives the sex.
	 */
	public static final int[] MALE = { 1000112, 1000122, 1000132, 1000142, 0, 0, 0 };
	public static final int[] FEMALE = { 2000112, 2000122, 2000132, 2000142, 0, 0, 0 };

	/** The show (bbq) of a player who wears none: the client's default show animations. */
	public static int show(int sex) {
		return sex == 1 ? 1000180 : 2000180;
	}

	public static final class Item {
		public final int id, type, gmoney, gpoint, level;
		public final String name, desc;
		/**
		 * seeds: grow minutes, output, xp, ripe crop animation, gain item; muck: seconds saved; gain:
		 * sell price; coin card: coins; pet buff: fights per item. types: card kind (1 shout, 3 sent
		 * to a player, 0 coins, 204/205 muck).
		 */
		public int grow, output, xp, res, gain, effect, price, types, icon;
		/** gold case: {item id or 0 for coins, amount}. */
		public int[][] holds;
		/** pet props: the 4832 stype (1 strengthen, 2 evolve, 3 skill book, 4 use on a pet, 10 fuse, 0 ticket), the skill a book teaches. */
		public int stype, skill;

		Item(int id, int type, String name, String desc, int gmoney, int gpoint, int level) {
			this.id = id;
			this.type = type;
			this.name = name;
			this.desc = desc;
			this.gmoney = gmoney;
			this.gpoint = gpoint;
			this.level = level;
			icon = id;
		}
	}

	public static final Map<Integer, Item> ITEMS = new LinkedHashMap<>();

	static {
		seed(2001, "Turnip seed", 50, 0, 1, 2, 10, 5, 3101, 2101, "Turnip", 8);
		seed(2002, "Carrot seed", 80, 0, 1, 4, 12, 8, 3102, 2102, "Carrot", 10);
		seed(2003, "Pumpkin seed", 150, 0, 2, 8, 20, 15, 3103, 2103, "Pumpkin", 18);
		seed(2004, "Sunflower seed", 0, 2, 1, 6, 16, 12, 3104, 2104, "Sunflower", 15);
		muck(2201, "Muck", 30, 0, 30).types = 204;
		muck(2202, "Super muck", 0, 1, 90).types = 205;
		prop(1000212, SCULPT, "Straw hat", "A hat for sunny days", 300, 0, 1);
		prop(1000222, SCULPT, "Blue shirt", "A farmer's shirt", 500, 0, 1);
		prop(1000232, SCULPT, "Work trousers", "Strong trousers for the field", 0, 3, 2);
		prop(2000212, SCULPT, "Flower hat", "A hat with a daisy", 300, 0, 1);
		prop(2000222, SCULPT, "Red dress", "A dress for the festival", 0, 3, 1);
		prop(2000232, SCULPT, "Long skirt", "A skirt for the garden", 400, 0, 2);
		prop(1000252, WEAPON, "Wooden hoe", "A hoe to carry on the shoulder", 400, 0, 1);
		prop(2000252, WEAPON, "Watering can", "A can to carry in the hand", 400, 0, 1);
		prop(1000190, SHOW, "Farmer show", "A farmer's pose for your profile", 800, 0, 1);
		prop(2000190, SHOW, "Garden show", "A gardener's pose for your profile", 0, 5, 1);
		prop(3001, CARD, "Shout card", "Say one line to the whole town", 100, 0, 1).types = 1;
		prop(3002, CARD, "Flower card", "Send flowers to a player: +1 charm each", 50, 0, 1).types = 3;
		prop(3003, CARD, "Coin bag", "Open it for 500 coins", 0, 1, 1).effect = 500;
		prop(3201, CASE, "Gold case", "Holds 300 coins, 2 pumpkin seeds and a super muck", 0, 5, 1).holds = new int[][] {
				{ 0, 300 }, { 2003, 2 }, { 2202, 1 } };
		prop(2351, PETPROP, "Power bone", "Pet attack +10% for 3 fights", 200, 0, 1).effect = 3;
		prop(2352, PETPROP, "Vital milk", "Pet HP +10% for 3 fights", 200, 0, 1).effect = 3;
		prop(2353, PETPROP, "Lucky clover", "Pet luck +10% for 5 fights", 0, 2, 1).effect = 5;
		petProp(2301, "Strength stone", "Strengthens a pet: more attack and life", 300, 0, 1, 0, 0);
		petProp(2302, "Evolve crystal", "Evolves a pet into its next form", 200, 0, 2, 0, 0);
		petProp(2311, "Book: Thunder", "Teaches the skill Thunder", 500, 0, 3, 1001, 0);
		petProp(2312, "Book: Blizzard", "Teaches the skill Blizzard", 500, 0, 3, 1002, 0);
		petProp(2313, "Book: Thorn armour", "Teaches the skill Thorn armour", 800, 0, 3, 1, 0);
		petProp(2314, "Book: Miracle", "Teaches the skill Miracle", 800, 0, 3, 6, 0);
		petProp(2321, "Pet food", "Feeds a pet: life +30", 50, 0, 4, 0, 30);
		petProp(2322, "Exp potion", "Pet experience +100", 200, 0, 4, 0, 100);
		petProp(2323, "Revival stone", "Revives a knocked out pet in an adventure", 0, 2, 4, 0, 0);
		petProp(2331, "Fuse charm", "Fuses a second pet into the first: 40% base rate", 500, 0, 10, 0, 40);
		petProp(2341, "Adventure ticket", "One more adventure after the free ones", 100, 0, 0, 0, 0);
	}

	static void petProp(int id, String name, String desc, int gmoney, int gpoint, int stype, int skill, int effect) {
		Item it = new Item(id, PETPROP, name, desc, gmoney, gpoint, 1);
		it.stype = stype;
		it.skill = skill;
		it.effect = effect;
		ITEMS.put(id, it);
	}

	static Item prop(int id, int type, String name, String desc, int gmoney, int gpoint, int level) {
		Item it = new Item(id, type, name, desc, gmoney, gpoint, level);
		if (type <= SHOW)
			it.icon = id + 1;
		ITEMS.put(id, it);
		return it;
	}

	/** Shop sections by the proptype of 4211; each tab {name, maintype, item ids}. */
	public static final Map<Integer, Object[][]> SHOP = new HashMap<>();

	static {
		// the buffs, and what feeding and synthesis use (the prompts to the shop open proptype 4)
		int[] petItems = { 2351, 2352, 2353, 2321, 2301, 2302, 2311, 2312, 2313, 2314, 2331 };
		SHOP.put(0, new Object[][] { { "Pet items", PETPROP, petItems }, { "Cases", CASE, new int[] { 3201 } } });
		SHOP.put(1, new Object[][] { { "Shows", SHOW, new int[] { 1000190, 2000190 } } });
		SHOP.put(2, new Object[][] { { "Clothes", SCULPT, new int[] { 2000212, 2000222, 2000232, 2000252 } } });
		SHOP.put(3, new Object[][] { { "Clothes", SCULPT, new int[] { 1000212, 1000222, 1000232, 1000252 } } });
		SHOP.put(4, new Object[][] { { "Cards", CARD, new int[] { 3001, 3002, 3003 } }, { "Pet items", PETPROP, petItems } });
		SHOP.put(5, new Object[][] { { "Gifts", CASE, new int[] { 3201 } } });
		SHOP.put(6, new Object[][] { { "Seeds", SEED, new int[] { 2001, 2002, 2003, 2004 } } });
		SHOP.put(7, new Object[][] { { "Muck", MUCK, new int[] { 2201, 2202 } } });
	}

	/** Pet buff slots of 4241: {bid, buff item}. */
	public static final int[][] BUFFS = { { 1, 2351 }, { 2, 2352 }, { 3, 2353 } };

	/** Gift-bag offers: {item, icontype 1 hot | 2 new}. */
	public static final int[][] GIFTS = { { 3201, 1 }, { 2004, 2 }, { 3001, 1 }, { 2202, 2 } };

	/** The present in the welcome mail of a new account. */
	public static final int[][] WELCOME = { { 2002, 3 }, { 2201, 2 } };

	static void seed(int id, String name, int gmoney, int gpoint, int level, int grow, int output, int xp, int res,
			int gain, String gainName, int price) {
		Item s = new Item(id, SEED, name, "Grows in " + grow + " min into " + output + " " + gainName, gmoney,
				gpoint, level);
		s.grow = grow;
		s.output = output;
		s.xp = xp;
		s.res = res;
		s.gain = gain;
		ITEMS.put(id, s);
		Item g = new Item(gain, GAIN, gainName, "Harvested " + gainName, 0, 0, 1);
		g.price = price;
		ITEMS.put(gain, g);
	}

	static Item muck(int id, String name, int gmoney, int gpoint, int seconds) {
		Item m = new Item(id, MUCK, name, "Saves " + seconds + " s of growing", gmoney, gpoint, 1);
		m.effect = seconds;
		ITEMS.put(id, m);
		return m;
	}

	public static Item item(int id) {
		return ITEMS.get(id);
	}

	/** NPC: id, name, animation, scene, grid, greeting, menu buttons {title, types, subtype}. */
	public static final class Npc {
		public final int id, res, x, y, activity;
		public final long scene;
		public final String name, text;
		public final Object[][] buttons;

		Npc(int id, String name, int res, long scene, int x, int y, String text, int activity, Object[][] buttons) {
			this.id = id;
			this.name = name;
			this.res = res;
			this.scene = scene;
			this.x = x;
			this.y = y;
			this.text = text;
			this.activity = activity;
			this.buttons = buttons;
		}
	}

	public static final Npc[] NPCS = {
		new Npc(1, "Mayor", 50012, 1000, 8, 9, "Welcome to town. The board holds the news.", 0,
				new Object[][] { { "Bulletin board", 4, 0 } }),
		new Npc(2, "Farmer Li", 50022, 1000, 12, 12, "Fields want care: water, weed and pick the bugs.", 0,
				new Object[][] { { "My courtyard", 11, 1 } }),
		new Npc(3, "Shopkeeper", 50032, 1001, 8, 8, "Seeds, muck and clothes for sale.", 0,
				new Object[][] { { "Shop", 2, 3 } }),
		new Npc(4, "Pet keeper", 50042, 1001, 12, 8, "Pets are waiting for a home.", 0,
				new Object[][] { { "Pet shop", 10, 1 }, { "Training pool", 10, 2 },
					{ "Adventure", 10, 3 }, { "Arena", 10, 9 }, { "Arena records", 10, 10 }, { "Hero billboard", 10, 12 },
					{ "Strengthen", 10, 4 }, { "Learn skills", 10, 5 }, { "Evolve", 10, 6 }, { "Fuse pets", 10, 11 } }),
		new Npc(5, "Herald", 50052, 1000, 15, 13, "Sign up for the harvest festival or try the quiz.", 1,
				new Object[][] { { "Harvest festival", 5, 2 }, { "Quiz", 6, 0 } }),
		// scene 0: stands in every courtyard (Farm.yard)
		new Npc(6, "Steward", 50062, 0, 9, 11, "Your buildings, or a visit to another courtyard?", 0,
				new Object[][] { { "My buildings", 12, 0 }, { "Visit a courtyard", 11, 2 } }),
	};

	public static Npc npc(int id) {
		for (Npc n : NPCS)
			if (n.id == id)
				return n;
		return null;
	}

	/** Mission: the counter it watches and how many it needs, rewards, the one before it. */
	public static final class Mission {
		public final int id, npc, need, gmoney, exp, after;
		public final String name, desc, aim, counter;
		public final boolean daily;
		public final int[][] props;

		Mission(int id, int npc, String name, String desc, String aim, String counter, int need, int gmoney, int exp,
				int after, boolean daily, int[][] props) {
			this.id = id;
			this.npc = npc;
			this.name = name;
			this.desc = desc;
			this.aim = aim;
			this.counter = counter;
			this.need = need;
			this.gmoney = gmoney;
			this.exp = exp;
			this.after = after;
			this.daily = daily;
			this.props = props;
		}
	}

	public static final Mission[] MISSIONS = {
		new Mission(101, 1, "First seeds", "The mayor wants to see your field in use.", "Sow 1 seed in your courtyard",
				"sow", 1, 200, 20, 0, false, new int[][] { { 2002, 2 } }),
		new Mission(102, 2, "First harvest", "Farmer Li asks for the first crop.", "Harvest 1 field", "harvest", 1,
				300, 30, 101, false, new int[][] { { 2201, 2 }, { 2003, 1 } }),
		new Mission(201, 2, "Good neighbour", "Help a field: water, weed or pick bugs.", "Tend 1 field", "tend", 1,
				100, 10, 0, true, new int[][] { { 2201, 1 } }),
	};

	public static Mission mission(int id) {
		for (Mission m : MISSIONS)
			if (m.id == id)
				return m;
		return null;
	}

	public static final String[][] HELPS = {
		{ "1", "How to farm", "Plough a field, sow a seed, then water, weed and pick bugs until it is ripe." },
		{ "2", "Picking", "A friend's ripe field can be picked once; keep a third of the crop for the owner." },
	};

	/** Activity: id, title, text, money award. */
	public static final Object[][] ACTIVITIES = { { 1, "Harvest festival", "Sign up and show your best crop.", 500 } };

	public static final String[][] BULLETINS = {
		{ "Welcome", "The town is open. Visit the mayor to start." },
		{ "Farming", "Seeds grow in a few minutes; tend them for a full harvest." },
		{ "Neighbours", "Visit other courtyards from the neighbours board." },
	};

	public static final String[][] NEWS = { { "Welcome", "Talk to the mayor for your first mission." } };

	/** Buildings of a courtyard: idx, name, effect name, effect per level in %, max level. */
	public static final Object[][] BUILDINGS = { { 1, "Well", "Growing speed", 5, 5 }, { 2, "Barn", "Harvest", 5, 5 } };

	/** Prepaid card types, and the amounts each sells: {money, diamonds}. */
	public static final Object[][] CARDS = { { 1, "Prepaid card A" }, { 2, "Prepaid card B" } };
	public static final int[][] PAY = { { 10, 100 }, { 30, 300 }, { 50, 500 } };

	/** A pet kind: its first form's stats, its own skill (a fight code), the shop price (-1 not sold). */
	public static final class PetKind {
		public final int id, icon, attack, hp, defend, skill, gmoney;
		public final String name, desc;

		PetKind(int id, String name, int icon, int attack, int hp, int defend, int skill, int gmoney, String desc) {
			this.id = id;
			this.name = name;
			this.icon = icon;
			this.attack = attack;
			this.hp = hp;
			this.defend = defend;
			this.skill = skill;
			this.gmoney = gmoney;
			this.desc = desc;
		}
	}

	public static final int STARTER_PET = 1;
	public static final PetKind[] PETS = {
		new PetKind(1, "Puppy", 1100010, 30, 300, 10, 7, 1000, "A loyal puppy. Its bite drains life."),
		new PetKind(2, "Kitten", 1100020, 36, 250, 8, 8, 1500, "A quick kitten that strikes from behind."),
		new PetKind(3, "Bunny", 1100030, 26, 340, 12, 9, 1500, "A sturdy bunny that heals itself."),
		new PetKind(11, "Slime", 1100110, 20, 200, 5, 0, -1, "A wobbly slime of the meadow."),
		new PetKind(12, "Wolf", 1100120, 32, 280, 10, 8, -1, "A hungry wolf."),
		new PetKind(13, "Golem", 1100130, 28, 420, 18, 6, -1, "A golem of moss and stone."),
		new PetKind(14, "Dragon", 1100140, 45, 520, 15, 1001, -1, "The dragon that guards the forest."),
	};

	public static PetKind pet(int kind) {
		for (PetKind k : PETS)
			if (k.id == kind)
				return k;
		return null;
	}

	/** Pet skills by fight code (PetMain's PET_STATE_*): name, text. Image SKILL_ICON + code. */
	public static final int SKILL_ICON = 1200000;
	public static final Object[][] SKILLS = {
		{ 7, "Leech", "Bites and drains a part of the damage as life." },
		{ 8, "Sneak attack", "Strikes from behind for half again the damage." },
		{ 9, "Spring heal", "Heals a fifth of the life when badly hurt." },
		{ 1, "Thorn armour", "Hurts an attacker with a fifth of the damage." },
		{ 6, "Miracle", "Now and then halves the damage taken." },
		{ 1001, "Thunder", "Calls down lightning for heavy damage." },
		{ 1002, "Blizzard", "Buries the foe in snow for heavy damage." },
	};

	public static Object[] skill(int code) {
		for (Object[] k : SKILLS)
			if ((Integer) k[0] == code)
				return k;
		return null;
	}

	/** Adventure stages: sceneid, cg (picture fbmap<cg-1>), name, text, wild pet kind per layer (the last is the boss). */
	public static final Object[][] STAGES = {
		{ 1, 1, "Green meadow", "Slimes and wolves roam the meadow. Win every layer to open the forest.", new int[] { 11, 11, 12, 12, 13 } },
		{ 2, 2, "Dark forest", "Wolves and golems hide among the trees; the dragon waits at the end.", new int[] { 12, 13, 12, 13, 13, 14 } },
	};

	/** Trainers of the training pool: account, name, pet kind, pet level. */
	public static final Object[][] TRAINERS = { { 1L, "Coach Ann", 11, 2 }, { 2L, "Coach Bo", 12, 3 },
		{ 3L, "Coach Cy", 13, 5 }, { 4L, "Coach Di", 12, 7 } };

	/** Lottery prizes after a training fight: item, amount. */
	public static final int[][] PRIZES = { { 2321, 2 }, { 2301, 1 }, { 2322, 1 }, { 2341, 1 }, { 2323, 1 } };

	/** Arena tiers 1-4: keeper pet kind and level, entry fee, prize, money type (1 coins, 2 diamonds). */
	public static final int[][] ARENAS = { { 11, 3, 100, 300, 1 }, { 12, 6, 300, 900, 1 }, { 13, 10, 800, 2400, 1 },
		{ 14, 15, 5, 20, 2 } };

	/** Quiz questions: text, answers, number of the right answer (1-based). */
	public static final Object[][] QUIZ = {
		{ "Which field can be sown?", new String[] { "A locked one", "A ploughed one", "A ripe one" }, 2 },
		{ "What saves growing time?", new String[] { "Water", "Muck", "Weeds", "Bugs" }, 2 },
		{ "Who may water your spirit tree?", new String[] { "Anyone", "Only you", "Your friends" }, 3 },
		{ "What revives a pet in an adventure?", new String[] { "Pet food", "A revival stone", "An exp potion" }, 2 },
		{ "What does an evolve crystal do?", new String[] { "Evolves a pet", "Feeds a pet", "Teaches a skill" }, 1 },
		{ "How much of a friend's crop may you pick?", new String[] { "All of it", "A tenth", "Half" }, 2 },
	};

	/** Billboards: id (its columns as the client's Billboard names them), title. */
	public static final Object[][] BILLBOARDS = { { 1, "Top levels" }, { 2, "Richest players" },
		{ 6, "Pet champions" }, { 7, "Quiz masters" }, { 11, "Hero points" } };

	private Catalog() {
	}
}
