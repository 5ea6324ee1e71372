/*
 * Registers a new account on the first listed server from the main menu. Then checks that the
 * account the client shows exists at the server with the client's password.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import component.Screen;

import midlet.Metown;

import org.junit.Test;
import org.junit.runner.RunWith;

import server.World;

/** Registering on a chosen server. */
@RunWith(microedition.MidpRunner.class)
public class RegisterTest {

	@Test
	public void registerOnAChosenServerMakesAnAccount() {
		Game g = new Game();
		g.mainMenu();
		g.tap(700, 220);
		g.click("Server 1");
		String account = Screen.getTxtText("screencontainer.txt", "3");
		// The account card shows the account label followed by the new account number.
		g.until("the account card", 10000, () -> g.shows(account + Metown.Account));
		World.Player p = g.server.world().player(Metown.Account);
		assertNotNull(p);
		assertEquals(p.pass, Metown.pass);
	}
}
