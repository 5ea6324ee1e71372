package jobs;

import static org.junit.Assert.assertTrue;

import component.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A server list under maintenance shows its notice and offers only to exit. */
@RunWith(microedition.MidpRunner.class)
public class MaintenanceTest {

	@Test
	public void maintenanceShowsTheNoticeAndExits() {
		Game g = new Game();
		g.server.web().maintenance = "Down for maintenance";
		g.mainMenu();
		g.tap(700, 150);
		g.until("the notice", 8000, () -> g.shows("Down for maintenance"));
		g.click(Screen.getTxtText("screencontainer.txt", "22"));
		g.until("the exit", 5000, () -> !Game.exits.isEmpty());
		assertTrue(g.server.world().players.isEmpty());
	}
}
