package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import component.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A client whose version the server list refuses is offered only the update page, then exits. */
@RunWith(microedition.MidpRunner.class)
public class VersionTest {

	@Test
	public void aWrongVersionOffersOnlyTheUpdate() {
		Game g = new Game();
		g.server.web().version = 229;
		g.mainMenu();
		g.tap(700, 220);
		g.click(Screen.getTxtText("screencontainer.txt", "20"));
		g.until("the exit", 5000, () -> !Game.exits.isEmpty());
		assertEquals(g.server.web().base() + "update",
				shadowOf(g.activity).getNextStartedActivity().getData().toString());
		assertTrue(g.server.world().players.isEmpty());
	}
}
