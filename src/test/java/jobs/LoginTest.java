package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import component.Screen;

import midlet.Metown;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

import screens.ScreenCity;
import screens.ScreenContainer;

import server.World;

/** Logging in with account and password, reached through the closed-registration gate. */
@RunWith(microedition.MidpRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {

	static Game g;
	static World.Player p;

	@Test
	public void a_closedRegistrationOffersLogIn() {
		g = new Game();
		synchronized (g.server.world()) {
			p = g.server.world().newPlayer();
			p.pass = "secret9";
		}
		g.server.web().registrationClosed = "Registration is closed today";
		g.mainMenu();
		g.tap(700, 220);
		g.until("the closed notice", 8000, () -> g.shows("Registration is closed today"));
		g.click(Screen.getCmdName(0));
		g.until("the server list", 8000, () -> g.shows("Server 1"));
		// Still one player: the gate made no guest.
		assertEquals(1, g.server.world().players.size());
	}

	@Test
	public void b_logInWithAccountAndPassword() {
		String ok = Screen.getComponentTxtText("1");
		g.click("Server 1");
		g.until("the login form", 8000, () -> g.shows(ok));
		// Each type fills the focused input and moves focus on, so the account goes first and then
		// the password.
		g.type(String.valueOf(p.account));
		g.type("secret9");
		g.click(ok);
		g.until("the city", 15000, () -> ScreenContainer.login > 64 && ScreenContainer.currentScene instanceof ScreenCity);
		assertEquals(p.account, Metown.Account);
		assertTrue(g.server.session(p.account) != null);
	}
}
