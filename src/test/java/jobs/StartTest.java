/*
 * Three tests share one static game and run in name order, so each starts from the screen the last
 * one left. The first waits for the logo, checks that it is painted and opens the main menu. The
 * second opens the about box from that menu. The third presses Back and answers the exit dialog.
 * The exit has to surface as a SecurityException, with a single status 0 recorded in Game.exits.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import component.Screen;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

import screens.ScreenContainer;
import screens.ScreenLogo;

/** Launch and logo, the main menu's about box, and exit through the Back dialog. */
@RunWith(microedition.MidpRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

	/**
	 * Created only by the first test, so running a later test alone gives a null game.
	 */
	static Game g;

	@Test
	public void a_launchPaintsTheLogoThenATapOpensTheMainMenu() {
		g = new Game();
		g.until("the logo", 5000, () -> ScreenContainer.currentScene instanceof ScreenLogo);
		// Gives the logo time to be drawn before the frame is sampled.
		g.idle(1500);
		Bitmap shown = g.picture();
		// The mask drops alpha, so any colour other than black at (400, 100) counts as the painted
		// logo.
		assertTrue("the logo is painted", (shown.getPixel(400, 100) & 0xFFFFFF) != 0);
		g.mainMenu();
	}

	@Test
	public void b_aboutShowsTheBuild() {
		g.idle(1000);
		g.tap(700, 360);
		g.until("the about box", 5000, () -> Game.find(g.top(), "Build:20120117") != null);
	}

	@Test
	public void c_backAsksToExitAndYesEndsTheProgram() {
		g.key(KeyEvent.KEYCODE_BACK);
		// Entry "2" of screenlogo.txt is the label of the button that confirms the exit.
		String yes = Screen.getTxtText("screenlogo.txt", "2");
		assertNotNull(Game.find(g.top(), yes));
		// If click returns normally the program did not end, and fail reports that.
		try {
			g.click(yes);
			fail("the program did not exit");
		} catch (SecurityException e) {
			assertEquals("[0]", Game.exits.toString());
		}
		assertTrue(g.activity.isFinishing());
	}
}
