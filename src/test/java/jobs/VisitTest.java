/*
 * Six tests share one game, the own player and a second player, and run in name order. A visit by
 * account number is followed by re-entry through the home door. Then come stealing after a guard
 * fight, the yard log with a fight replay, a refused steal and watering a friend's tree. Each test
 * alters the owner's server data under the world's monitor and then drives the client through
 * YardTest's helpers. Later tests rely on the field, fight record and friends set up before them.
 */
package jobs;

import static org.junit.Assert.assertEquals;

import component.Screen;

import midlet.Metown;

import obj.Scene;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowToast;

import screens.PetMain;
import screens.ScreenCity;
import screens.ScreenContainer;
import screens.ScreenCourtyard;
import screens.ScreenHome;

import server.Catalog;
import server.World;

/** Another player's courtyard: a visit by account, its home door, stealing, its records, its spirit tree. */
@RunWith(microedition.MidpRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VisitTest {

	static Game g;
	/**
	 * me is the game's own account and owner is the player created in a_. Both are read straight
	 * off the server world.
	 */
	static World.Player me, owner;

	@Test
	public void a_visitAStrangerByAccount() {
		g = new Game();
		synchronized (g.server.world()) {
			// The owner is created while holding the world's monitor, like every other change
			// these tests make to server state.
			owner = g.server.world().newPlayer();
		}
		YardTest.city(g);
		me = g.server.world().player(Metown.Account);
		// The own courtyard is entered first, since NPC 6, which offers the visit, is found on
		// that map.
		YardTest.intoYard(g, () -> YardTest.hud(g, 1609));
		YardTest.tapNpc(g, 6);
		g.click(Catalog.npc(6).buttons[1][0].toString());
		g.type(String.valueOf(owner.account));
		YardTest.intoYard(g, () -> g.click(Screen.getComponentTxtText("1")));
		// MapType 10 is what the tests expect for someone else's courtyard, while YardTest's own
		// yard expects 9.
		assertEquals(10, Scene.MapType);
		assertEquals(owner.account, ScreenHome.lMasterAccount);
		// The server also records the visitor as standing in the owner's scene.
		assertEquals(owner.account, me.scene);
		// a visitor's HUD: "my courtyard" leads home
		assertEquals(8, ScreenCity.sMenu.mrRightSoft.length);
	}

	@Test
	public void b_theHomeDoorLeadsToTheOwnersCourtyard() {
		synchronized (g.server.world()) {
			// meanwhile the owner's turnips ripened
			World.Land l = YardTest.land(owner, 1);
			// Status 9 is the ripe state that the client later shows as iStatus 9, with all 10
			// units of output left.
			l.status = 9;
			l.crop = 2001;
			l.health = 100;
			l.output = l.outputMax = 10;
		}
		// Door type 5 reloads the courtyard, so the client sees the field that was changed on the
		// server.
		YardTest.intoYard(g, () -> YardTest.door(g, 5));
		assertEquals(10, Scene.MapType);
		assertEquals(owner.account, ScreenHome.lMasterAccount);
		assertEquals(9, ScreenCourtyard.land[0].iStatus);
	}

	@Test
	public void c_stealWhenYourPetBeatsTheGuard() {
		synchronized (g.server.world()) {
			// Level 10 is meant to let the visitor's active pet win the guard fight.
			me.active().level = 10;
		}
		YardTest.tapLand(g, 0);
		g.click(Screen.getTxtText("screencourtyard.txt", "42"));
		g.until("the guard fight", 8000, () -> ScreenContainer.aLoneScreen instanceof PetMain);
		// The fight plays out in real time, hence the 60-second limit.
		g.until("the fight's end", 60000, () -> g.shows(Screen.getCmdName(1)));
		YardTest.intoYard(g, () -> g.click(Screen.getCmdName(1)));
		g.click(Screen.getCmdName(0));
		// One unit is taken from 10, leaving 9 on both the client and the server.
		g.until("the field's rest", 8000, () -> ScreenCourtyard.land[0].getCurOutput() == 9);
		assertEquals(1, me.item(2101));
		assertEquals(9, YardTest.land(owner, 1).output);
	}

	@Test
	public void d_theYardLogAndTheFightRecordsWithItsReplay() {
		YardTest.tapGoods(g, 21);
		g.click(Screen.getTxtText("screencourtyard.txt", "46"));
		// A log line names the visitor as name(account).
		g.until("the yard log", 8000, () -> g.shows(me.name + "(" + me.account + ")"));
		g.tap(695, 53); // the list's close button
		g.until("the log closed", 5000, () -> !g.shows(me.name + "(" + me.account + ")"));
		YardTest.tapGoods(g, 21);
		g.click(Screen.getTxtText("screencourtyard.txt", "53"));
		// The replay list labels the record from c_ as owner VS me.
		g.click(owner.name + "VS" + me.name);
		g.click(Screen.getTxtText("screencourtyard.txt", "63"));
		g.until("the replay", 8000, () -> ScreenContainer.aLoneScreen instanceof PetMain);
		g.until("the replay's end", 60000, () -> g.shows(Screen.getCmdName(1)));
		YardTest.intoYard(g, () -> g.click(Screen.getCmdName(1)));
	}

	@Test
	public void e_noFightForTheOwnersLastThird() {
		synchronized (g.server.world()) {
			// Output 3 of outputMax 10 falls in the last third that the test name says stays with
			// the owner.
			YardTest.land(owner, 1).output = 3;
		}
		YardTest.intoYard(g, () -> YardTest.door(g, 5));
		YardTest.tapLand(g, 0);
		g.click(Screen.getTxtText("screencourtyard.txt", "42"));
		g.until("the refusal", 5000, () -> ShadowToast.showedToast(Screen.getTxtText("screencourtyard.txt", "72")));
		g.idle(1000);
		// no guard fight
		assertEquals(null, ScreenContainer.aLoneScreen);
		// Only the record from c_ exists, so no new fight was recorded.
		assertEquals(1, owner.fightRecords.size());
	}

	@Test
	public void f_waterAFriendsSpiritTree() {
		synchronized (g.server.world()) {
			// The friendship is set on both sides before watering.
			owner.friends.add(me.account);
			me.friends.add(owner.account);
		}
		YardTest.tapGoods(g, 23);
		g.click(Screen.getTxtText("screencourtyard.txt", "7"));
		// One watering brings the tree to 10, and the first record names the visitor.
		g.until("the watering", 8000, () -> owner.tree == 10);
		assertEquals(me.name, owner.records.get(0)[1]);
	}
}
