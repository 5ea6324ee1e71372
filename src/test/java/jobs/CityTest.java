package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import component.MenuRect;
import component.Screen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import obj.Scene;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import screens.ScreenCity;
import screens.ScreenContainer;
import screens.ScreenMainMenu;
import screens.ScreenMenuButton;

import server.Catalog;
import server.GameServer;
import server.World;

/** The city: walking and doors, NPCs, other players, the city's objects, the HUD, settings, sound and the main menu's way back. */
@RunWith(microedition.MidpRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CityTest {

	static Game g;
	static World.Player me, ann;

	static String txt(int n) {
		return Screen.getTxtText("screencity.txt", String.valueOf(n));
	}

	/** Taps grid (x, y) of the map as it is now, until the walk there starts. */
	static void walk(int x, int y) {
		int gx = Scene.mPlayer.iGridX, gy = Scene.mPlayer.iGridY;
		long map = Scene.MapID;
		g.tapUntil(Scene.MapX + (x - y + 1) * 32, Scene.MapY + (x + y + 1) * 16, "a walk to " + x + "," + y,
				() -> Scene.pathX == x && Scene.pathY == y || Scene.mPlayer.iGridX != gx || Scene.mPlayer.iGridY != gy || Scene.MapID != map);
	}

	/** Waits until the player stands on grid (x, y) of the scene, and the stand-in has it there. */
	static void stands(String what, long scene, int x, int y) {
		g.until(what, 15000, () -> Scene.MapID == scene && Scene.mPlayer.iGridX == x && Scene.mPlayer.iGridY == y
				&& Scene.mPlayer.iStep == 0 && me.scene == scene && me.x == x && me.y == y);
	}

	/** Taps a map object, up pixels above its foot, until the game has it selected (its id as the touch list numbers them). */
	static void tapObject(obj.MapObj o, int id, int up) {
		g.tapUntil(Scene.MapX + o.iX, Scene.MapY + o.iY - up, "a tap on " + o.szName, () -> Scene.objSelectIndex == id);
	}

	static void tapGoods(String name) {
		for (int i = 0; i < Scene.gGoods.length; i++)
			if (Scene.gGoods[i] != null && name.equals(Scene.gGoods[i].szName))
				tapObject(Scene.gGoods[i], i + 51, 10);
	}

	static void tapHud(MenuRect r, BooleanSupplier done) {
		g.tapUntil(r.x + r.w / 2, r.y + r.h / 2, "a tap on the HUD", done);
	}

	/** Opens the function list, taps its entry i and waits until the list has slid away. */
	static void function(int i) {
		tapHud(ScreenCity.sMenu.menuRect[ScreenMenuButton.MENUTECT_TYPE_RIGHTSOFT],
				() -> ScreenMenuButton.mrRihgtState != ScreenMenuButton.MENURECT_STATE_HIDDEN);
		g.until("the function list", 5000, () -> ScreenMenuButton.mrRihgtState == ScreenMenuButton.MENURECT_STATE_OK);
		tapHud(ScreenCity.sMenu.mrRightSoft[i], () -> ScreenMenuButton.mrRihgtState != ScreenMenuButton.MENURECT_STATE_OK);
		g.until("the function list closed", 5000, () -> ScreenMenuButton.mrRihgtState == ScreenMenuButton.MENURECT_STATE_HIDDEN);
	}

	/** Opens the settings menu (function 6 in the city) and clicks the entry with text n. */
	static void settings(int n) {
		function(6);
		g.click(txt(n));
	}

	/** Taps a view's close spot at (x, y), then waits until text is gone and the game has taken the command. */
	static void close(int x, int y, String text) {
		// a screen closed while it still loads its list may stay behind, unseen, taking the taps
		g.idle(1000);
		g.tap(x, y);
		g.until("closed", 5000, () -> !g.shows(text) && Screen.Events.isEmpty());
	}

	@Test
	public void a_walkAndTakeTheDoorsBetweenScenes() {
		g = new Game();
		g.enterCity();
		me = g.server.world().player(midlet.Metown.Account);
		g.until("the news", 8000, () -> g.shows(Catalog.NEWS[0][1]));
		close(685, 68, Catalog.NEWS[0][1]);
		g.until("the pushed mission", 8000, () -> g.shows(Catalog.MISSIONS[0].name));
		close(400, 465, Catalog.MISSIONS[0].name);

		World.Scene town = g.server.world().scenes.get(1000L), market = g.server.world().scenes.get(1001L);
		walk(16, 10);
		stands("the walk", 1000, 16, 10);
		walk(19, 10);
		stands("market street", 1001, market.birthX, market.birthY);
		walk(0, 10);
		stands("the town square", 1000, town.birthX, town.birthY);
	}

	@Test
	public void b_talkToAnNpcAndReadItsHelp() {
		// the mayor's main button (the bulletin) is MissionsTest's; this is a help entry of another NPC
		Catalog.Npc li = Catalog.npc(2);
		for (int i = 0; i < Scene.nNpcs.length; i++)
			if (Scene.nNpcs[i] != null && Scene.nNpcs[i].szName.equals(li.name))
				tapObject(Scene.nNpcs[i], i + 31, 30);
		g.until("the NPC menu", 5000, () -> g.shows(li.text));
		g.click(Catalog.HELPS[0][1]);
		g.until("the help", 5000, () -> g.shows(Catalog.HELPS[0][2]));
		g.click(Screen.getCmdName(1));
		g.until("the help closed", 5000, () -> !g.shows(Catalog.HELPS[0][2]) && Screen.Events.isEmpty());
	}

	@Test
	public void c_tapAnotherPlayerAndAskForFriendship() throws Exception {
		synchronized (g.server.world()) {
			ann = g.server.world().newPlayer();
		}
		g.server.place(ann, Scene.MapID, Scene.mPlayer.iGridX + 1, Scene.mPlayer.iGridY - 2);
		g.until("the other player", 5000, () -> Scene.LookupUser(ann.account) > 0);
		g.idle(500);
		tapObject(Scene.pPlayers[Scene.LookupUser(ann.account)], Scene.LookupUser(ann.account), 30);
		g.click(txt(64));
		g.until("the account to ask", 5000, () -> g.shows(String.valueOf(ann.account)));
		g.click(Screen.getComponentTxtText("1"));
		g.until("the friend request", 5000, () -> ann.friendAsks.containsKey(me.account));
	}

	@Test
	public void d_sitOnTheBenchThenStandUp() {
		tapGoods("Bench");
		g.click(Screen.getCmdName(8));
		g.until("seated", 5000, () -> me.seatType == 1 && Scene.mPlayer.iState == 1);
		// any tap on the map stands the player up
		g.tapUntil(400, 300, "standing up", () -> Scene.mPlayer.iState == 0);
		g.until("standing", 5000, () -> me.seatType == 0);
	}

	@Test
	public void e_neighboursMailboxAndBoard() {
		tapGoods("Neighbours");
		g.until("the neighbours", 8000, () -> g.shows(ann.name + "(" + ann.account + ")"));
		close(665, 68, ann.name);
		String system = Screen.getTabsTxtText("1168");
		tapGoods("Mailbox");
		// the mailbox shows before the game has it open with its close command
		g.until("the mailbox", 8000, () -> g.shows(system) && ScreenCity.SubScreen instanceof tabs.Mailbox);
		close(695, 52, system);
		tapGoods("Bulletin board");
		g.until("the bulletin", 8000, () -> g.shows(Catalog.BULLETINS[1][0]));
		close(665, 68, Catalog.BULLETINS[1][0]);
	}

	@Test
	public void f_focusTheInfoPanelAndTheFunctionList() {
		int focus = Scene.LookupUser(ann.account) + 1;
		tapHud(ScreenCity.sMenu.menuRect[ScreenMenuButton.MENUTECT_TYPE_FOCUS], () -> Scene.objSelectIndex == focus);
		g.tapUntil(400, 30, "the player menu", () -> g.shows(txt(64)));
		close(400, 470, txt(64));
		function(5);
		String system = Screen.getTabsTxtText("1168");
		g.until("the mailbox", 8000, () -> g.shows(system) && ScreenCity.SubScreen instanceof tabs.Mailbox);
		close(695, 52, system);
	}

	@Test
	public void g_birthPointAboutAndPlayerCount() throws Exception {
		World.Scene town = g.server.world().scenes.get(1000L);
		walk(town.birthX + 4, town.birthY);
		stands("the walk", 1000, town.birthX + 4, town.birthY);
		settings(28);
		g.until("the birth point", 5000, () -> Scene.mPlayer.iGridX == town.birthX && Scene.mPlayer.iGridY == town.birthY);

		settings(7);
		g.until("the about box", 5000, () -> g.shows("Build:20120117"));
		close(665, 68, "Build:20120117");

		// with Ann, five others near and one far: showing five hides the far one
		World.Player far = null;
		for (int[] at : new int[][] { { 1, 0 }, { 0, 1 }, { -1, 0 }, { 0, -1 }, { -9, 8 } }) {
			synchronized (g.server.world()) {
				far = g.server.world().newPlayer();
			}
			g.server.place(far, 1000, town.birthX + at[0], town.birthY + at[1]);
		}
		long farAccount = far.account;
		g.until("the others", 5000, () -> Scene.LookupUser(farAccount) > 0);
		settings(29);
		g.click(txt(32));
		g.click("5");
		g.until("five shown", 5000, () -> ScreenCity.ConfigPlayerNum == 5);
		assertEquals(5, Scene.iPlayerShowNum);
		assertEquals(1, Scene.pPlayers[Scene.LookupUser(farAccount)].iNotShow);
	}

	@Test
	public void h_musicOffAndOn() {
		// the host's media players accept every sound, and are watched from their creation
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		settings(30);
		g.until("music off", 5000, () -> ScreenContainer.soundBack == 0 && ScreenContainer.sound == null);
		assertEquals(txt(13), ShadowToast.getTextOfLatestToast());
		settings(30);
		g.until("music on", 5000, () -> ScreenContainer.soundBack == 100 && ScreenContainer.isPalyerMedia);
		assertEquals(txt(12), ShadowToast.getTextOfLatestToast());
		assertTrue(players.stream().anyMatch(MediaPlayer::isPlaying));
	}

	@Test
	public void i_mainMenuThenBackToTheGame() {
		World.Scene town = g.server.world().scenes.get(1000L);
		Object city = ScreenContainer.currentScene;
		GameServer.Session session = g.server.session(me.account);
		settings(31);
		g.until("the main menu", 5000, () -> ScreenContainer.currentScene instanceof ScreenMainMenu);
		g.tapUntil(700, 150, "back to the game", () -> !(ScreenContainer.currentScene instanceof ScreenMainMenu));
		g.until("a new city", 10000, () -> ScreenContainer.currentScene instanceof ScreenCity && ScreenContainer.currentScene != city
				&& Scene.iMapData != null);
		stands("the town square", 1000, town.birthX, town.birthY);
		assertEquals(session, g.server.session(me.account));
	}

	@Test
	public void j_logInAsAnotherAccountShowsItsName() {
		settings(31);
		g.until("the main menu", 5000, () -> ScreenContainer.currentScene instanceof ScreenMainMenu);
		g.tapUntil(700, 290, "the server list", () -> g.shows("Server 1"));
		g.click("Server 1");
		String ok = Screen.getComponentTxtText("1");
		g.until("the login form", 8000, () -> g.shows(ok));
		g.type(String.valueOf(ann.account));
		g.type(ann.pass);
		g.click(ok);
		g.until("Ann's name over her figure", 15000, () -> midlet.Metown.Account == ann.account && Scene.mPlayer != null
				&& ann.name.equals(Scene.mPlayer.szName));
	}
}
