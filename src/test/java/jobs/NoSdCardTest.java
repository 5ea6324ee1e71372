package jobs;

import static org.junit.Assert.assertTrue;

import component.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Without an SD card the main menu offers only to exit. */
@RunWith(microedition.MidpRunner.class)
public class NoSdCardTest {

	@Test
	public void withoutAnSdCardTheMenuOnlyExits() {
		Game g = new Game(false);
		g.mainMenu();
		g.until("the notice", 5000, () -> g.shows(Screen.getTxtText("screencity.txt", "76")));
		g.click(Screen.getCmdName(0));
		g.until("the exit", 5000, () -> !Game.exits.isEmpty());
		assertTrue(g.activity.isFinishing());
	}
}
