/*
 * Checks with plain JUnit and javax.imageio that the assets the game loads by name sit under
 * /assets on the class path and parse. Each key the code reads is looked up in the text tables,
 * and the named images must decode. Animations need a decodable PNG sheet and a .bin with modules
 * and frames. Ids from Catalog's items, roles, NPCs, pets, skills and stages are turned into asset
 * names by the client's naming rules and checked the same way.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;

import server.Catalog;

/** The assets that the game loads by name are there and readable (src/main/assets, on the class path). */
public class AssetsTest {

	/** Each table with the keys that the code reads; screencity's keys 1-6 and 10 hold keys too. */
	static final String[][] KEYS = {
			{ "screenlogo.txt", "2-8 10-12 14-23" },
			{ "component.txt", "1-16 1000-1074 1077-1124 1126-1127 1130-1141" },
			{ "tabs.txt", "1000-1017 1038-1065 1067-1071 1073-1075 1077-1085 1087-1111 1113-1116 1120-1123 1125"
					+ " 1132 1138-1142 1144-1147 1150-1153 1156-1163 1165-1194 1196-1197 1200-1217 1219-1224" },
			{ "screencontainer.txt", "1-20 22-26 28-29 31-36 39-46 48-58 60-63 67-70" },
			{ "screencity.txt", "1-7 9-22 24-35 38-62 64-79 81-83" },
			{ "screencourtyard.txt", "1 3-7 11 14-15 17-21 23-46 53-73" },
			{ "petmain.txt", "1-16 18-39" },
			{ "screenregister.txt", "1 1000-1001 33001" } };

	/**
	 * Names in expand's range notation, each loaded as image/<name>.png.
	 */
	static final String IMAGES = "99000 99003 1000173 basicback bheian blingm boyhead bqzhuang bshengli buff0-5 buff00"
			+ " buff11 buff22 buffBack buffNumber choosenum0-6 choosepetback copybackbutton copybutton curexperience"
			+ " dbutton dianshu experienceback fanpaib fanpaix girlhead goodback heroback herobox0-6 herostate0-3 hot"
			+ " hpnum0-1 infoback infotab0-2 itemback itemback0-6 itemchoose itemline itemloadback jinBack jinbi lock"
			+ " lock0-2 logos/logoice lotteryitemback mailstate0-1 menu0 menuarrow menufind menufocus menupoint mf0"
			+ " mianfei mobage_coin_blue mrback0-2 mrchat mrfriendlast mrfriendnext mrright0-7 mysetprop new newmail0-1"
			+ " pbutton0-7 petBack peticonback petsportbutton pkback1 pklife0-1 pkmiss0-1 pktime plist0-4 propNum"
			+ " ronghe0-5 rongheback rongheinfoback sex0-1 shuaxin skillback state0-2 yardtime yulanback znum0 znum2"
			+ " zuanshi line slisttab0-3";

	/**
	 * Each name needs a .png sheet and a .bin in format A.
	 */
	static final String ANIMATIONS = "1000000 2000000 2000180 1000112 1000122 1000132 1000142 1000181"
			+ " 2000112 2000122 2000132 2000142 2000181 baofengxue choosebox cijia crop0-4 cropneed0-3 fanpai"
			+ " hechenback heian huifu land0-4 labor0-6 liming lotterystart luolei menuactor mrTask npcfight pethungry"
			+ " pkact pkbackact pkbackact0-2 pkvs qzhuang shengji shenjiact shenli touxi warternum xixue";

	/** "buff0-5" gives buff0..buff5, "1-3" gives 1..3. */
	static List<String> expand(String list) {
		List<String> out = new ArrayList<String>();
		for (String s : list.split(" ")) {
			// Entries without a dash stay whole, so "buff00" and "99000" are single names.
			int dash = s.indexOf('-');
			if (dash < 0) {
				out.add(s);
				continue;
			}
			// The range start is the run of digits just before the dash and the prefix is what
			// precedes it. "buff0-5" gives prefix "buff" and 0..5, while "1000-1074" walks back to
			// index 0 and gives 1000..1074 with no prefix.
			int start = dash;
			while (start > 0 && Character.isDigit(s.charAt(start - 1)))
				start--;
			for (int i = Integer.parseInt(s.substring(start, dash)); i <= Integer.parseInt(s.substring(dash + 1)); i++)
				out.add(s.substring(0, start) + i);
		}
		return out;
	}

	static InputStream open(String path) {
		// The leading slash makes the path absolute on the class path; the path is the assertion
		// message, so a missing asset is named.
		InputStream in = AssetsTest.class.getResourceAsStream("/assets/" + path);
		assertNotNull(path, in);
		return in;
	}

	/** The value that a lookup of the first "key=" finds, which must start a line and end at '\r'. */
	static String value(String text, String file, String key) {
		// Only the first match counts. In "11=x\r\n1=y" a search for "1=" hits inside "11=", where
		// the preceding character is '1', so the check fails even though a later line holds the
		// key.
		int i = text.indexOf(key + "=");
		assertTrue(file + " " + key, i == 0 || (i > 0 && text.charAt(i - 1) == '\n'));
		// The value runs to the next '\r', so tables need CR line ends, including on their last
		// line.
		int end = text.indexOf('\r', i);
		assertTrue(file + " " + key + " has no CR", end > 0);
		return text.substring(i + key.length() + 1, end).trim();
	}

	@Test
	public void everyTextKeyTheCodeReadsHasAValue() throws Exception {
		for (String[] table : KEYS) {
			String text = new String(open(table[0]).readAllBytes(), StandardCharsets.UTF_8);
			for (String key : expand(table[1])) {
				String v = value(text, table[0], key);
				assertTrue(table[0] + " " + key, v.length() > 0);
				// For screencity's keys 1 to 6 and 10 the value is itself a key, and that key must
				// have a value in the same file.
				if (table[0].equals("screencity.txt") && key.matches("[1-6]|10"))
					assertTrue(key + " -> " + v, value(text, table[0], v).length() > 0);
			}
		}
	}

	@Test
	public void everyNamedImageAndAnimationDecodes() throws Exception {
		for (String name : expand(IMAGES))
			assertNotNull(name, ImageIO.read(open("image/" + name + ".png")));
		for (String name : new String[] { "logoact0", "logoact1", "back" }) {
			// The three full-screen JPGs must each be 800 pixels wide.
			assertEquals(name, 800, ImageIO.read(open("image/" + name + ".jpg")).getWidth());
		}
		for (String name : expand(ANIMATIONS))
			animation(name, false);
	}

	/** Format A (style-flagged) or B (loadBigAct: shorts throughout): the sheet decodes, modules and frames are there. */
	static void animation(String name, boolean big) throws Exception {
		assertNotNull(name, ImageIO.read(open("image/" + name + ".png")));
		DataInputStream in = new DataInputStream(open("image/" + name + ".bin"));
		// Bits 0 to 3 of style say, for each of a module's four fields, whether it is a short (bit
		// set) or an unsigned byte; style 3 reads two shorts then two bytes per module. Format B
		// passes -1, with every bit set, so all fields are shorts.
		int style = big ? -1 : in.readShort();
		int modules = in.readUnsignedShort();
		for (int i = 0; i < modules * 4; i++) {
			if ((style & (1 << (i % 4))) == 0)
				in.readUnsignedByte();
			else
				in.readShort();
		}
		// After the modules comes the frame count, an unsigned short in format B and an unsigned
		// byte in A; both counts must be positive.
		assertTrue(name, modules > 0 && (big ? in.readUnsignedShort() : in.readUnsignedByte()) > 0);
	}

	/** The images and animations named by the ids that the server stand-in sends, in the client's rules. */
	@Test
	public void everyIdTheServerSendsHasItsImagesAndAnimations() throws Exception {
		// images are checked as .png only, anims as format A and big as format B.
		List<String> images = new ArrayList<String>(), anims = new ArrayList<String>(), big = new ArrayList<String>();
		for (Catalog.Item it : Catalog.ITEMS.values()) {
			images.add("" + it.icon);
			if (it.res > 0)
				anims.add("" + it.res);
			// SHOW items use their own id. SCULPT items, like the role and NPC resources below,
			// use the id rounded down to ten plus 2, so 1234 gives 1232.
			if (it.type == Catalog.SCULPT || it.type == Catalog.SHOW)
				anims.add("" + (it.type == Catalog.SHOW ? it.id : it.id / 10 * 10 + 2));
		}
		for (int i = 0; i < 4; i++)
			anims.addAll(Arrays.asList("" + (Catalog.MALE[i] / 10 * 10 + 2), "" + (Catalog.FEMALE[i] / 10 * 10 + 2)));
		for (Catalog.Npc n : Catalog.NPCS)
			anims.add("" + (n.res / 10 * 10 + 2));
		// Every public GOODS_ constant is read as a static int and treated as an animation id.
		for (Field f : Catalog.class.getFields())
			if (f.getName().startsWith("GOODS_"))
				anims.add("" + f.getInt(null));
		for (Catalog.PetKind k : Catalog.PETS)
			for (int form = 0; form < (k.gmoney < 0 ? 1 : 3); form++) {
				int icon = k.icon + form * 1000000;
				images.addAll(Arrays.asList("" + (icon + 3), "" + (icon + 4)));
				big.add("" + (icon + 1));
				if (k.gmoney >= 0) {
					anims.add("" + (icon + 2));
					big.add("" + (icon + 5));
				}
			}
		// Skill icons are SKILL_ICON plus the skill's first field; stage maps are "fbmap" plus the
		// stage's second field less 1.
		for (Object[] s : Catalog.SKILLS)
			images.add("" + (Catalog.SKILL_ICON + (Integer) s[0]));
		for (Object[] s : Catalog.STAGES)
			images.add("fbmap" + ((Integer) s[1] - 1));
		for (String name : images)
			assertNotNull(name, ImageIO.read(open("image/" + name + ".png")));
		for (String name : anims)
			animation(name, false);
		for (String name : big)
			animation(name, true);
	}
}
