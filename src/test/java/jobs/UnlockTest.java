/*
 * Opens the city, then the menu entry and command that lead to the HUD's publicize rect. It taps
 * that rect until the platform text appears, then confirms the free unlock. Under Robolectric the
 * offer wall is only a toast, and the player's points and coins must stay as they were.
 */
package jobs;

import static org.junit.Assert.assertEquals;

import component.MenuRect;
import component.Screen;

import midlet.Metown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import screens.ScreenCity;
import screens.ScreenMenuButton;

import server.World;

/** The free unlock: the server list names the channel's product, so the HUD offers the offer wall. */
@RunWith(microedition.MidpRunner.class)
public class UnlockTest {

	@Test
	public void theFreeUnlockShowsTheOfferWall() throws Exception {
		Game g = new Game();
		g.enterCity();
		// The server-side player is read once, and the end values are checked on this object.
		World.Player p = g.server.world().player(Metown.Account);
		g.tap(685, 70);
		g.click(Screen.getComponentTxtText("15"));
		g.click(Screen.getCmdName(1));
		MenuRect free = ScreenCity.sMenu.menuRect[ScreenMenuButton.MENUTECT_TYPE_PUBLICIZE];
		String platform = Screen.getTxtText("screencity.txt", "83");
		// The tap on the rect's centre is repeated until the platform's name is shown.
		g.tapUntil(free.x + free.w / 2, free.y + free.h / 2, "the free unlock", () -> g.shows(platform));
		g.click(Screen.getTxtText("screencity.txt", "82"));
		g.until("the offer wall", 5000, () -> "Offer wall not available here".equals(ShadowToast.getTextOfLatestToast()));
		// The offer wall charges nothing, so points stay 0 and coins stay at 1000.
		assertEquals(0, p.gpoint);
		assertEquals(1000, p.gmoney);
	}
}
