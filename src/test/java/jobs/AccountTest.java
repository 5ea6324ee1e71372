/*
 * The methods run in name order and share the static `Game` made in the first one, so each test
 * depends on the state left before it: the guest account, then the new password, then the city.
 * Steps drive the client by taps and clicks. `until` polls both the client's statics and the
 * in-process server's `World` for the expected result.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import component.Screen;

import midlet.Metown;

import obj.Scene;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

import screens.ScreenCity;
import screens.ScreenContainer;

import server.World;

/** Quick start as a guest, the account card, entering the world, and a lost connection. */
@RunWith(microedition.MidpRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountTest {

	static Game g;

	/**
	 * Follows whatever account the client currently holds in `Metown.Account`, reading the
	 * server's record for it.
	 */
	static World.Player me() {
		return g.server.world().player(Metown.Account);
	}

	@Test
	public void a_quickStartMakesAGuestAccount() {
		g = new Game();
		g.mainMenu();
		g.tap(700, 150);
		String account = Screen.getTxtText("screencontainer.txt", "3");
		g.until("the account card", 10000, () -> g.shows(account));
		assertTrue(g.shows(account + Metown.Account));
		// The client and the server must agree on the guest's password.
		assertEquals(me().pass, Metown.pass);
		assertTrue(g.shows(me().pass));
	}

	@Test
	public void b_theAccountCardChangesSexAndPassword() {
		int sex = me().sex;
		g.click(Screen.getTxtText("screencontainer.txt", "9"));
		// Waits until the server's sex has changed and the client's copy matches it.
		g.until("the new sex", 5000, () -> me().sex != sex && Metown.sex == me().sex);
		String ok = Screen.getComponentTxtText("1"), change = Screen.getTxtText("screencontainer.txt", "10");
		g.until("the new card", 5000, () -> g.shows(change));
		g.click(change);
		g.until("the password form", 5000, () -> g.shows(ok));
		g.type("ab_c");
		g.click(ok);
		g.idle(1000);
		assertNotEquals("only letters and digits", "ab_c", me().pass);
		g.until("the card", 5000, () -> g.shows(change));
		g.click(change);
		g.until("the password form", 5000, () -> g.shows(ok));
		g.type("ab1");
		g.click(ok);
		g.until("the new password", 5000, () -> "ab1".equals(me().pass) && "ab1".equals(Metown.pass));
		// the new card shows: the UI thread's work left at the end of a test method is dropped
		g.until("the new card", 5000, () -> g.shows(change));
	}

	@Test
	public void c_enteringTheGamePutsThePlayerInTheCity() {
		g.click(Screen.getTxtText("screencontainer.txt", "11"));
		g.until("the city", 10000, () -> ScreenContainer.currentScene instanceof ScreenCity && Scene.MapID == 1000
				&& Scene.iMapData != null);
		assertEquals(1000, me().scene);
		// Checks only that the login counter passed this threshold after entering.
		assertTrue(ScreenContainer.login > 64);
	}

	@Test
	public void d_aCutConnectionLogsInAgain() throws Exception {
		long account = Metown.Account;
		// The server drops the link, and the test waits for the session to vanish before waiting
		// for a fresh one.
		g.server.cut(account);
		g.until("the session to end", 5000, () -> g.server.session(account) == null);
		g.until("the new login", 20000, () -> g.server.session(account) != null && ScreenContainer.login > 64
				&& ScreenContainer.currentScene instanceof ScreenCity);
		// The password set in the second test survives the reconnect.
		assertEquals("ab1", me().pass);
	}
}
