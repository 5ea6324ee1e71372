package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import component.MenuRect;
import component.Screen;

import midlet.Metown;

import obj.Scene;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

import screens.ScreenCity;
import screens.ScreenContainer;
import screens.ScreenCourtyard;
import screens.ScreenHome;
import screens.ScreenMenuButton;

import server.Catalog;
import server.World;

/** The own courtyard: entering it, farming, buildings and the spirit tree. */
@RunWith(microedition.MidpRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class YardTest {

	static Game g;
	static World.Player me;
	/** Taps alternate by a pixel: the scene ignores a press on the very point of the last one. */
	static int taps;

	@Test
	public void a_ownCourtyardFromTheHud() {
		g = new Game();
		city(g);
		me = g.server.world().player(Metown.Account);
		intoYard(g, () -> hud(g, 1609));
		assertEquals(9, Scene.MapType);
		assertEquals(me.account, ScreenHome.lMasterAccount);
		assertEquals(me.account, me.scene);
		assertEquals(me.lands.size(), ScreenCourtyard.land.length);
		// the owner's HUD: no "my courtyard" entry
		assertEquals(7, ScreenCity.sMenu.mrRightSoft.length);
	}

	@Test
	public void b_ploughAndSowFromTheWarehouse() {
		World.Land l = land(me, 1);
		tapLand(g, 0);
		g.until("ploughed", 8000, () -> l.status == 4 && ScreenCourtyard.land[0].iStatus == 4);
		tapLand(g, 0);
		g.click(Catalog.item(2001).name);
		g.click(Screen.getCmdName(0));
		g.until("sown", 8000, () -> ScreenCourtyard.land[0].iStatus == 5);
		assertEquals(2001, l.crop);
		assertEquals(4, me.item(2001));
	}

	@Test
	public void c_buySeedInTheShopAndSow() {
		tapLand(g, 2);
		g.until("ploughed", 8000, () -> ScreenCourtyard.land[2].iStatus == 4);
		tapLand(g, 2);
		g.until("the warehouse seeds", 5000, () -> g.shows(Catalog.item(2001).name));
		tab(g, 0);
		g.click(Catalog.item(2002).name);
		g.click(Screen.getCmdName(0));
		g.until("sown", 8000, () -> ScreenCourtyard.land[2].iStatus == 5);
		assertEquals(2002, land(me, 3).crop);
		assertEquals(1000 - Catalog.item(2002).gmoney, me.gmoney);
	}

	@Test
	public void d_cropsGrowThenWeedFertiliseAndHarvest() {
		synchronized (g.server.world()) {
			g.server.world().advance(120000);
		}
		// to town and back by the town's courtyard door: the courtyard is loaded anew
		door(g, -1);
		g.until("the city", 10000, () -> Scene.MapType == 0 && !(ScreenContainer.currentScene instanceof ScreenCourtyard));
		g.until("the town's doors", 10000, () -> java.util.stream.IntStream.range(0, Scene.iDoorNum).anyMatch(i -> Scene.iDoorType[i] == 9));
		g.idle(1000);
		intoYard(g, () -> door(g, 9));
		World.Land ripe = land(me, 1), weedy = land(me, 3);
		assertEquals(9, ScreenCourtyard.land[0].iStatus);
		assertEquals(8, ScreenCourtyard.land[2].iSubStatus);
		tapLand(g, 0);
		g.until("harvested", 8000, () -> ripe.status == 10 && ScreenCourtyard.land[0].iStatus == 10);
		assertTrue(me.item(2101) > 0);
		tapLand(g, 2);
		g.until("weeded", 8000, () -> weedy.sub == 0 && ScreenCourtyard.land[2].iSubStatus == 0);
		tapLand(g, 2);
		g.click(Screen.getTxtText("screencourtyard.txt", "36"));
		g.click(Catalog.item(2201).name);
		g.until("fertilised", 8000, () -> weedy.sub == 16);
		assertEquals(1, me.item(2201));
	}

	@Test
	public void e_upgradeABuildingAndListTheTechnologies() {
		synchronized (g.server.world()) {
			me.gmoney += 500;
		}
		int coins = me.gmoney;
		tapNpc(g, 6);
		g.click(Catalog.npc(6).buttons[0][0].toString());
		g.click(Catalog.BUILDINGS[0][1].toString());
		g.click(Screen.getTxtText("screencourtyard.txt", "23"));
		g.until("the upgrade", 8000, () -> me.buildings.getOrDefault(1, 1) == 2);
		assertEquals(coins - 500, me.gmoney);
		// a building on the map shows its level
		tapGoods(g, 2);
		g.until("the barn's level", 5000, () -> g.shows(Screen.getTxtText("screencourtyard.txt", "23")));
		g.click(Screen.getCmdName(1));
		// the research lab lists the technologies
		tapGoods(g, 12);
		g.until("the technologies", 5000, () -> g.shows("Planting"));
		g.click(Screen.getCmdName(1));
	}

	@Test
	public void f_openNewLand() {
		World.Land l = land(me, 7);
		int coins = me.gmoney;
		tapLand(g, 6);
		g.click(Screen.getCmdName(0));
		g.until("opened", 8000, () -> l.status == 3 && ScreenCourtyard.land[6].iStatus == 3);
		assertEquals(coins - l.money, me.gmoney);
	}

	@Test
	public void g_seedBeyondTheMoneyOffersRecharge() {
		tapLand(g, 6);
		g.until("ploughed", 8000, () -> ScreenCourtyard.land[6].iStatus == 4);
		tapLand(g, 6);
		g.click(Catalog.item(2004).name);
		g.until("the recharge prompt", 5000, () -> g.shows(Screen.getTxtText("screencontainer.txt", "69")));
		g.click(Screen.getTxtText("component.txt", "1002"));
		assertEquals(4, land(me, 7).status);
		assertEquals(0, me.gpoint);
	}

	@Test
	public void h_pickTheSpiritTreesFruit() {
		synchronized (g.server.world()) {
			me.tree = 10;
		}
		tapGoods(g, 23);
		g.click(Screen.getTxtText("screencourtyard.txt", "4"));
		g.until("the fruit", 8000, () -> me.gpoint == 5);
		assertEquals(0, me.tree);
	}

	/** Enters the city as a new guest and puts away the news and the mission offer that follow. */
	static void city(Game g) {
		g.enterCity();
		g.until("the news", 8000, () -> g.shows(Catalog.NEWS[0][1]));
		g.tap(685, 73);
		g.until("the mission offer", 8000, () -> g.shows(Catalog.MISSIONS[0].name));
		g.tap(400, 460);
		g.until("the city alone", 5000, () -> !g.shows(Catalog.MISSIONS[0].name));
	}

	/** Does step and waits until a new courtyard screen has its fields. */
	static void intoYard(Game g, Runnable step) {
		Object before = ScreenContainer.currentScene;
		step.run();
		g.until("the courtyard", 10000, () -> ScreenContainer.currentScene != before
				&& ScreenContainer.currentScene instanceof ScreenCourtyard && !Metown.isOneCome);
		g.idle(500);
	}

	static World.Land land(World.Player p, int id) {
		for (World.Land l : p.lands)
			if (l.id == id)
				return l;
		throw new AssertionError("no field " + id);
	}

	/** Opens the HUD's right list and taps the entry that posts cmd. */
	static void hud(Game g, int cmd) {
		MenuRect arrow = ScreenCity.sMenu.menuRect[ScreenMenuButton.MENUTECT_TYPE_RIGHTSOFT];
		g.tap(arrow.x + arrow.w / 2, arrow.y + arrow.h / 2);
		g.until("the right list", 5000, () -> ScreenMenuButton.mrRihgtState == ScreenMenuButton.MENURECT_STATE_OK);
		for (MenuRect r : ScreenCity.sMenu.mrRightSoft)
			if (Integer.valueOf(cmd).equals(r.objParm)) {
				g.tap(r.x + r.w / 2, r.y + r.h / 2);
				return;
			}
		throw new AssertionError("no HUD entry " + cmd);
	}

	/** Taps grid (gx, gy) of the map. */
	static void tapGrid(Game g, int gx, int gy) {
		g.tap(Scene.MapX + (gx - gy + 1) * 32 + taps++ % 2, Scene.MapY + (gx + gy + 1) * 16);
	}

	/** Taps field slot i of the courtyard; the avatar walks beside it and the field is triggered. */
	static void tapLand(Game g, int i) {
		obj.Land l = ScreenCourtyard.land[i];
		g.tap(Scene.MapX + l.iX + taps++ % 2, Scene.MapY + l.iY);
	}

	static void tapNpc(Game g, int id) {
		for (obj.Npc n : Scene.nNpcs)
			if (n != null && n.iID == id) {
				g.tap(Scene.MapX + n.iX + taps++ % 2, Scene.MapY + n.iY - 30);
				return;
			}
		throw new AssertionError("no NPC " + id);
	}

	/** Taps the goods of the id; the avatar walks beside it and it is triggered. */
	static void tapGoods(Game g, int id) {
		for (obj.Goods o : Scene.gGoods)
			if (o != null && o.iID == id && o.iType >= 0) {
				g.tap(Scene.MapX + o.iX + taps++ % 2, Scene.MapY + o.iY - 16);
				return;
			}
		throw new AssertionError("no goods " + id);
	}

	/** Walks to the first door of the type on the map. */
	static void door(Game g, int type) {
		for (int i = 0; i < Scene.iDoorNum; i++)
			if (Scene.iDoorType[i] == type) {
				tapGrid(g, Scene.iDoorGrid[i][0], Scene.iDoorGrid[i][1]);
				return;
			}
		throw new AssertionError("no door of type " + type);
	}

	/** Clicks tab i of the shown small list (its tab views have their index as id). */
	static void tab(Game g, int i) {
		android.view.View v = tab(g.activity.getWindow().getDecorView(), i);
		if (v == null)
			throw new AssertionError("no tab " + i);
		v.performClick();
		g.idle(300);
	}

	static android.view.View tab(android.view.View v, int id) {
		if (v.getId() == id && v.hasOnClickListeners() && v.isShown())
			return v;
		if (v instanceof android.view.ViewGroup)
			for (int k = ((android.view.ViewGroup) v).getChildCount() - 1; k >= 0; k--) {
				android.view.View f = tab(((android.view.ViewGroup) v).getChildAt(k), id);
				if (f != null)
					return f;
			}
		return null;
	}
}
