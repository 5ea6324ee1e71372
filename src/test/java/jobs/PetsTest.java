package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.icespar.metown.main.R;

import component.PetPropertiesUI;
import component.PetSynthesisUI;
import component.Screen;

import java.util.function.BooleanSupplier;

import midlet.Metown;

import obj.Scene;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

import screens.PetMain;
import screens.ScreenCity;
import screens.ScreenContainer;
import screens.ScreenMenuButton;

import server.Catalog;
import server.World;

import tabs.HeroModel;
import tabs.PetDepot;

/**
 * The pet jobs: hero arena, depot, properties, synthesis, buffs, training ground, arena and its
 * records, adventure and the battle screen they share. A new guest has the stand-in's starter pet.
 * The painted screens are tapped where their layout arithmetic puts things: the HUD's menu arrow
 * (760,450) and first buff slot (676,24), the right softkey (757,462), the depot's slots and ride
 * button, the properties' items, upkeep and close buttons, the synthesis screens' prop grid, drop
 * slot and button, the training cards' fight buttons, the arena's challenge button, the stage tile.
 */
@RunWith(microedition.MidpRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PetsTest {

	static Game g;
	static World.Player me, bob;
	static int nudge;

	@Test
	public void a_heroArenaChallengeFightsAndComesBack() {
		g = new Game();
		synchronized (g.server.world()) {
			bob = g.server.world().newPlayer();
		}
		g.enterCity();
		tapUntil("the news closed", () -> g.tap(685, 70), () -> !g.shows(Catalog.NEWS[0][1]));
		g.click(Screen.getComponentTxtText("15")); // the mission offered after the news
		me = g.server.world().player(Metown.Account);
		menu(1, () -> ScreenCity.SubScreen instanceof HeroModel);
		g.until("the hero ranking", 8000, () -> ranked(bob));
		challenge(bob);
		g.until("one challenge used", 3000, () -> g.shows(Screen.getTabsTxtText("1194") + "1/5"));
		assertEquals(1, me.heroRecords.size());
		assertEquals(me.heroRecords.get(0).optString("desc"), bob.heroRecords.get(0).optString("desc"));
		assertTrue(me.heroScore + bob.heroScore > 0);
		View header = g.activity.findViewById(R.id.linearLayout1), r = row(bob.name);
		int[][] columns = { { R.id.paihang, R.id.textView55 }, { R.id.wanjia, R.id.imageView1 },
				{ R.id.baoxiang, R.id.boximageView }, { R.id.shengyutime, R.id.timetextview }, { R.id.caozuo, R.id.zhandouimage } };
		for (int[] c : columns)
			assertEquals(left(header.findViewById(c[0])), left(r.findViewById(c[1])), 2); // weights round apart
	}

	@Test
	public void b_heroChestAndExtraChallenges() {
		int coins = me.gmoney;
		synchronized (g.server.world()) {
			g.server.world().advance(61000L); // the chest opens a minute after the last one
			me.gpoint = 5;
		}
		g.activity.findViewById(R.id.refreshimage).performClick();
		g.until("the ranking", 5000, () -> ranked(me));
		row(me.name).findViewById(R.id.zhandouimage).performClick();
		g.until("the chest", 5000, () -> me.gmoney > coins);
		g.click(Screen.getCmdName(1));
		g.activity.findViewById(R.id.addbutton).performClick();
		g.click(Screen.getCmdName(0));
		g.until("three more challenges", 5000, () -> g.shows(Screen.getTabsTxtText("1194") + "1/8"));
		assertEquals(0, me.gpoint);
		// a second challenge with the other result, then each record's replay is its own fight
		World.Pet strong = (won(me.heroRecords.get(0)) ? bob : me).active();
		int level = strong.level;
		strong.level = 30;
		challenge(bob);
		strong.level = level;
		assertTrue(won(me.heroRecords.get(0)) != won(me.heroRecords.get(1)));
		for (org.json.JSONObject e : me.heroRecords) {
			g.activity.findViewById(R.id.combatimage).performClick();
			g.until("the records", 8000, () -> row(e.optString("desc")) != null);
			row(e.optString("desc")).findViewById(R.id.imageView3).performClick();
			skipFight();
			assertEquals(won(e), ((String) field(ScreenContainer.aLoneScreen, "gameOverDesc")).contains(" won! "));
			g.click(Screen.getCmdName(1));
			g.until("the arena again", 15000, () -> ScreenContainer.aLoneScreen == null && g.activity.findViewById(R.id.combatimage) != null);
		}
		g.activity.findViewById(R.id.backimage).performClick();
		g.until("the city", 5000, () -> !g.shows(Screen.getTabsTxtText("1194")));
	}

	@Test
	public void c_depotSetsTheActivePetAndOpensItsProperties() {
		World.Pet kitten;
		synchronized (g.server.world()) {
			kitten = me.addPet(2);
		}
		menu(2, () -> ScreenCity.SubScreen instanceof PetDepot);
		tapUntil("the kitten chosen", () -> g.tap(slot(1), 150), () -> field(depot(), "petIndex").equals(1));
		tapUntil("the kitten walks along", () -> g.tap(620, 293), () -> Metown.AvatarID[6] == kitten.icon() / 10 * 10 + 2);
		assertEquals(kitten.idx, me.pet);
		tapUntil("the kitten's properties", () -> g.tap(slot(1), 150), () -> ScreenContainer.aLoneScreen instanceof PetPropertiesUI);
		assertEquals(kitten.idx, field(ScreenContainer.aLoneScreen, "petIDX"));
	}

	@Test
	public void d_propertiesFeedThePetAndPayItsUpkeep() {
		World.Pet kitten = me.active();
		synchronized (g.server.world()) {
			me.addItem(2321, 1); // pet food: life +30
			kitten.overtime = 50;
			kitten.fedAt = g.server.world().now();
			kitten.honor = 100; // the honour title the reply brings: Fighter
		}
		tapUntil("the pet's props", () -> g.tap(710, 130), () -> g.shows(Catalog.item(2321).name));
		g.click(Catalog.item(2321).name);
		g.click(Screen.getTxtText("screenlogo.txt", "23"));
		g.until("the pet is fed", 5000, () -> ((int[][]) field(ScreenContainer.aLoneScreen, "fightNum"))[1][0] == 80);
		assertEquals(0, me.item(2321));
		assertEquals(Screen.getComponentTxtText("1016"), field(ScreenContainer.aLoneScreen, "title"));
		assertEquals("Fighter", ((String[]) field(ScreenContainer.aLoneScreen, "txt"))[3]);
		int coins = me.gmoney;
		tapUntil("the upkeep", () -> g.tap(710, 200), () -> g.shows(Screen.getComponentTxtText("1035")));
		g.click(Screen.getComponentTxtText("1035"));
		g.until("the upkeep is paid", 5000, () -> me.gmoney == coins - 300);
		assertTrue(kitten.upkeepUntil > g.server.world().now());
		tapUntil("the depot again", () -> g.tap(665, 40), () -> ScreenCity.SubScreen instanceof PetDepot);
		closeDepot();
	}

	@Test
	public void e_synthesisComposesStrengthensEvolvesAndFuses() {
		World.Pet kitten = me.active(), puppy = me.pet(1);
		synchronized (g.server.world()) {
			me.addItem(2313, 1); // book: thorn armour
			me.addItem(2301, 1); // strength stone
			me.addItem(2302, 3); // evolve crystals
			me.addItem(2331, 1); // fuse charm
			kitten.level = 10; // the stand-in's fuse roll for these two pets then succeeds
		}
		market();
		synthesis(5, 1, 341, 195); // compose: the drop slot is 40 px above iconActBack
		assertEquals(1, kitten.skills[1]);
		synthesis(4, 1, 341, 195);
		assertEquals(1, kitten.initpoint);
		synthesis(6, 3, 306, 270); // evolving takes three crystals
		assertEquals(1, kitten.form);
		assertEquals(0, me.item(2313) + me.item(2301) + me.item(2302));
		keeper(11);
		g.until("the fuse screen", 5000, () -> ScreenCity.SubScreen instanceof PetSynthesisUI
				&& (Integer) field(ScreenCity.SubScreen, "maxItemIndex") > 0);
		Object ui = ScreenCity.SubScreen;
		tapUntil("the chooser", () -> g.tap(538, 350), () -> (Integer) field(ui, "choosePetMaxNum") > 0);
		// the chooser's first pet is picked; its button sits at the strip's right end
		tapUntil("the second pet", () -> g.tap(760, 300), () -> (Integer) field(ui, "fpetIDX") == puppy.idx);
		drop(ui, 668, 130, 334, 267);
		tapUntil("the fuse", () -> g.tap(127, 310), () -> g.shows(Screen.getCmdName(0)));
		assertEquals(0, me.item(2331));
		assertNull(me.pet(puppy.idx));
		g.click(Screen.getCmdName(0));
		tapUntil("the street", () -> g.tap(700, 40), () -> ScreenCity.SubScreen == null);
	}

	@Test
	public void f_buffSlotBuysElseUsesTheStock() {
		String buy = Screen.getTxtText("screenlogo.txt", "14"), use = Screen.getTxtText("screenlogo.txt", "11");
		int coins = me.gmoney;
		tapUntil("the buff", () -> g.tap(676, 24), () -> g.shows(buy));
		g.click(buy);
		g.until("the buff is bought", 5000, () -> ScreenCity.sMenu.buffAmount[0] == 3);
		assertEquals(coins - Catalog.item(2351).gmoney, me.gmoney);
		synchronized (g.server.world()) {
			me.addItem(2351, 1);
		}
		tapUntil("the stock", () -> g.tap(676, 24), () -> g.shows(use));
		g.click(use);
		g.until("the stock is used", 5000, () -> ScreenCity.sMenu.buffAmount[0] == 6);
		assertEquals(0, me.item(2351));
	}

	@Test
	public void g_buyingWithoutMoneyOffersRecharge() {
		String buy = Screen.getTxtText("screenlogo.txt", "14");
		int coins = me.gmoney;
		me.gmoney = 100;
		tapUntil("the buff", () -> g.tap(676, 24), () -> g.shows(buy));
		g.click(buy);
		g.until("the recharge prompt", 5000, () -> g.shows(Screen.getTxtText("screencontainer.txt", "69")));
		assertEquals(6, (int) me.buffs.get(1));
		g.click(Screen.getComponentTxtText("1002"));
		me.gmoney = coins;
	}

	@Test
	public void h_trainingFightEndsWithALotteryPrize() {
		int prizes = prizes();
		keeper(2);
		tapUntil("the coach's menu", () -> g.tap(325, 362), () -> g.shows(Screen.getComponentTxtText("1049")));
		g.click(Screen.getComponentTxtText("1049"));
		skipFight();
		g.click(Screen.getTxtText("petmain.txt", "14"));
		// the cards show their prizes; the chest button shuffles them face down
		tapUntil("the shuffle", () -> g.tap(660, 380), () -> (Short) field(ScreenContainer.aLoneScreen, "lotteryState") == 2);
		g.until("the cards face down", 5000, () -> !(Boolean) field(ScreenContainer.aLoneScreen, "isStartFanpai"));
		tapUntil("the prize", () -> g.tap(122, 160), () -> prizes() == prizes + 1 || prizes() == prizes + 2);
		g.click(Screen.getCmdName(1));
		g.until("the city", 8000, () -> ScreenContainer.aLoneScreen == null && ScreenContainer.currentScene instanceof ScreenCity);
	}

	@Test
	public void i_arenaFightTakesTheRingAndItsRecordReplays() {
		keeper(9);
		tapUntil("the arena fight", () -> g.tap(283, 328), () -> ScreenContainer.aLoneScreen instanceof PetMain);
		skipFight();
		assertEquals(me.account, g.server.world().rings.get(1)[0]);
		g.click(Screen.getTxtText("petmain.txt", "16"));
		g.until("the city", 8000, () -> ScreenContainer.aLoneScreen == null && ScreenContainer.currentScene instanceof ScreenCity);
		keeper(10);
		g.click(me.name + " vs ");
		g.until("the replay", 8000, () -> ScreenContainer.aLoneScreen instanceof PetMain);
		tapUntil("the city", () -> g.tap(757, 462), () -> ScreenContainer.aLoneScreen == null);
	}

	@Test
	public void j_adventureFightsTwoLayersAndCollects() {
		int coins = me.gmoney;
		keeper(3);
		g.until("the stages", 8000, () -> ScreenContainer.aLoneScreen instanceof PetMain);
		tapUntil("the stage", () -> g.tap(250, 380), () -> g.shows(Screen.getCmdName(0)));
		g.click(Screen.getCmdName(0));
		skipFight();
		g.click(Screen.getTxtText("petmain.txt", "13"));
		skipFight();
		assertEquals(2, me.advLayer);
		g.click(Screen.getTxtText("petmain.txt", "11"));
		g.click(Screen.getCmdName(0));
		g.until("the city", 8000, () -> ScreenContainer.aLoneScreen == null);
		assertEquals(0, me.advStage);
		assertTrue(me.gmoney > coins);
	}

	@Test
	public void k_battleScreenPlaysTheFightToItsResult() {
		World.Pet kitten = me.active();
		int fights = kitten.wins + kitten.losses;
		keeper(2);
		tapUntil("the coach's menu", () -> g.tap(325, 362), () -> g.shows(Screen.getComponentTxtText("1049")));
		g.click(Screen.getComponentTxtText("1049"));
		g.until("the fight", 8000, () -> ScreenContainer.aLoneScreen instanceof PetMain);
		PetMain fight = (PetMain) ScreenContainer.aLoneScreen;
		g.until("the end of the fight", 60000, () -> (Boolean) field(fight, "isGameOver"));
		assertEquals(field(fight, "maxPkInfoNum"), (Integer) field(fight, "disPkInfoNum") + 1);
		assertEquals(fights + 1, kitten.wins + kitten.losses);
		g.click(Screen.getTxtText("petmain.txt", "15"));
		g.until("the city", 8000, () -> ScreenContainer.aLoneScreen == null && ScreenContainer.currentScene instanceof ScreenCity);
	}

	/** Opens the HUD's function list and picks entry i (0 shop, 1 hero, 2 pets ...) until it opens. */
	static void menu(int i, BooleanSupplier open) {
		tapUntil("the function list", () -> g.tap(760, 450), () -> ScreenMenuButton.mrRihgtState == ScreenMenuButton.MENURECT_STATE_OK);
		tapUntil("entry " + i, () -> g.tap(720 - (8 - i) * 64 + 32, 450), open);
	}

	/** The depot's pet slot i. */
	static int slot(int i) {
		return 118 + 121 * i + 60;
	}

	/** Walks through the town square's door to the street of the pet keeper. */
	static void market() {
		Catalog.Npc keeper = Catalog.npc(4);
		org.json.JSONArray doors = g.server.world().scenes.get(Scene.MapID).doors;
		for (int i = 0; i < doors.length(); i++)
			if (doors.optJSONArray(i).optLong(0) == keeper.scene) {
				int x = doors.optJSONArray(i).optInt(2), y = doors.optJSONArray(i).optInt(3);
				tapUntil("the walk", () -> tapGrid(x, y), () -> !Scene.AutoMoveSteps.isEmpty() || Scene.MapID == keeper.scene);
				// a tap before the street settles may hit the door back
				g.until("the street", 20000, () -> Scene.MapID == keeper.scene && Scene.iMapData != null && me.scene == keeper.scene
						&& Scene.mPlayer.iStep == 0);
				g.idle(500);
			}
	}

	/** Talks to the pet keeper and picks the menu entry of its button 10/subtype. */
	static void keeper(int subtype) {
		Catalog.Npc keeper = Catalog.npc(4);
		String title = null;
		for (Object[] b : keeper.buttons)
			if ((Integer) b[1] == 10 && (Integer) b[2] == subtype)
				title = (String) b[0];
		String label = title;
		g.until("the street", 8000, () -> ScreenContainer.currentScene instanceof ScreenCity && Scene.iMapData != null);
		tapUntil("the pet keeper", () -> tapGrid(keeper.x, keeper.y), () -> g.shows(keeper.text));
		View[] v = new View[1];
		g.until(label, 5000, () -> (v[0] = exact(g.activity.getWindow().getDecorView(), label)) != null);
		View row = v[0];
		while (!(row.getParent() instanceof AdapterView))
			row = (View) row.getParent();
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int pos = list.getPositionForView(row);
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
		g.idle(300);
	}

	/**
	 * Synthesis 10/subtype on the active pet: picks it in the depot, drops the first prop on the
	 * screen's slot at x,y drops times, presses the button, then closes the screen and the depot.
	 */
	static void synthesis(int subtype, int drops, int x, int y) {
		keeper(subtype);
		g.until("the depot", 5000, () -> ScreenCity.SubScreen instanceof PetDepot);
		java.util.Vector<?> open = (java.util.Vector<?>) field(depot(), "screens_2");
		tapUntil("the synthesis screen", () -> g.tap(slot(me.pets.indexOf(me.active())), 150), () -> !open.isEmpty());
		Object ui = open.lastElement();
		g.until("its props", 5000, () -> (Integer) field(ui, "maxItemIndex") > 0);
		for (int i = 0; i < drops; i++)
			drop(ui, (Integer) field(ui, "item_X") + 40, (Integer) field(ui, "item_Y") + 40, x, y);
		tapUntil("the result", () -> g.tap(138, 307), () -> g.shows(Screen.getCmdName(0)));
		g.click(Screen.getCmdName(0));
		tapUntil("the depot's list", () -> g.tap(700, 40), () -> open.isEmpty());
		closeDepot();
	}

	static void closeDepot() {
		tapUntil("the depot closed", () -> g.tap(640, 72), () -> ScreenCity.SubScreen == null);
	}

	/** Taps grid cell gx,gy of the map; the map ignores a tap where the last one was, so taps alternate a pixel. */
	static void tapGrid(int gx, int gy) {
		g.tap(Scene.MapX + (gx - gy + 1) * 32 + nudge++ % 2, Scene.MapY + (gx + gy + 1) * 16);
	}

	/** Taps until done (a tap may land while the screen still waits for a reply). */
	static void tapUntil(String what, Runnable tap, BooleanSupplier done) {
		for (int i = 0; i < 4 && !done.getAsBoolean(); i++) {
			tap.run();
			long end = System.currentTimeMillis() + 2500;
			while (!done.getAsBoolean() && System.currentTimeMillis() < end)
				g.idle(100);
		}
		g.until(what, 100, done);
	}

	/** How many of the training lottery's prize items the player holds. */
	static int prizes() {
		int n = 0;
		for (int[] p : Catalog.PRIZES)
			n += me.item(p[0]);
		return n;
	}

	/** Drags the synthesis screen's prop at x1,y1 onto its slot at x2,y2 (one more of it placed). */
	static void drop(Object ui, int x1, int y1, int x2, int y2) {
		int placed = (Integer) field(ui, "setPropNum");
		tapUntil("the prop placed", () -> g.drag(x1, y1, x2, y2), () -> (Integer) field(ui, "setPropNum") == placed + 1);
	}

	/** Skips the fight once the battle screen plays it (its price in coins) and waits for the result. */
	static void skipFight() {
		String ask = Screen.getTxtText("petmain.txt", "33");
		// the adventure's screen keeps the last layer's result until the next fight comes
		g.until("the fight", 10000, () -> ScreenContainer.aLoneScreen instanceof PetMain
				&& !(Boolean) field(ScreenContainer.aLoneScreen, "isGameOver"));
		Object fight = ScreenContainer.aLoneScreen;
		BooleanSupplier over = () -> (Boolean) field(fight, "isGameOver");
		g.until("the fight to play", 10000, () -> field(fight, "gameState").equals((short) 1003) || over.getAsBoolean());
		tapUntil("the skip offer", () -> {
			if (!over.getAsBoolean())
				g.tap(757, 462);
		}, () -> g.shows(ask) || over.getAsBoolean());
		if (g.shows(ask))
			g.click(Screen.getTxtText("petmain.txt", "34"));
		g.until("the result", 5000, over);
	}

	/** The list row that shows the text: the hero ranking's row of a player, a record's row. */
	static View row(String name) {
		View t = exact(g.activity.getWindow().getDecorView(), name);
		return t == null ? null : (View) t.getParent();
	}

	/**
	 * Whether the hero ranking shows the player's row and holds its account: each reload clears
	 * them first, and the list reloads once more after it opens (isStopSendMsg).
	 */
	static boolean ranked(World.Player p) {
		if (row(p.name) != null && HeroModel.itemAccount != null && HeroModel.isStopSendMsg)
			for (long a : HeroModel.itemAccount)
				if (a == p.account)
					return true;
		return false;
	}

	/** Challenges the player from the hero ranking, skips the fight and comes back to the ranking. */
	static void challenge(World.Player p) {
		row(p.name).findViewById(R.id.zhandouimage).performClick();
		skipFight();
		g.click(Screen.getCmdName(1));
		g.until("the ranking again", 15000, () -> ScreenContainer.aLoneScreen == null && ranked(p));
	}

	/** Whether the hero record's text says that the player won. */
	static boolean won(org.json.JSONObject record) {
		return record.optString("desc").contains(": " + me.name + " won");
	}

	static int left(View v) {
		int[] xy = new int[2];
		v.getLocationInWindow(xy);
		return xy[0];
	}

	static PetDepot depot() {
		return (PetDepot) ScreenCity.SubScreen;
	}

	/** The shown view whose text is text. */
	static View exact(View v, String text) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = exact(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	/** A screen's own state that it paints. */
	static Object field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		throw new IllegalStateException(name);
	}
}
