/*
 * These methods run in name order and share `g` and the players created in the first test. Each
 * step drives the client, then checks the server's friend lists through `g.world`. Carol becomes a
 * friend, Bob and Dave receive requests, and Carol is then removed. Three friends are added
 * directly on the server and one is deleted from My Friends. The last test opens a courtyard from
 * the My Friends screen that the earlier tests leave open.
 */
package jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import component.CheckFriend;
import component.Screen;

import midlet.Metown;

import obj.Goods;
import obj.Scene;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowToast;

import screens.ScreenCity;
import screens.ScreenContainer;
import screens.ScreenHome;

import server.World;

import tabs.MyFriends;

/** Friends: a request pushed by the server, finding and adding players, the HUD's friend bar and My Friends. */
@RunWith(microedition.MidpRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FriendsTest {

	static Game g;
	static World.Player me, bob, carol;
	/**
	 * Filled in the fifth test and used again in the last one.
	 */
	static World.Player[] friends = new World.Player[3];

	@Test
	public void a_acceptAFriendRequestThatTheServerPushes() throws Exception {
		g = new Game();
		g.enterCity();
		me = g.world(() -> g.server.world().player(Metown.Account));
		// Bob is created first and never befriended, so the find screen shows him as the only
		// stranger.
		bob = g.world(() -> g.server.world().newPlayer());
		carol = g.world(() -> g.server.world().newPlayer());
		g.closeNews();
		g.server.askFriend(carol, me);
		// Clicking this command must make both players friends; until then Carol's request alone
		// changes neither list.
		g.click(Screen.getCmdName(16));
		g.until("the friendship", 8000, () -> g.world(() -> me.friends.contains(carol.account) && carol.friends.contains(me.account)));
	}

	@Test
	public void b_findPlayersAndAskOneToBeAFriend() {
		g.friendBar();
		g.tap(ScreenCity.sMenu.mrFriend[0]);
		g.until("the players to meet", 8000, () -> ScreenContainer.currentScene instanceof CheckFriend);
		g.tap(480, 300); // the third slot, empty: no player's box
		g.idle(500);
		assertFalse(g.shows(Screen.getComponentTxtText("1000")));
		g.tap(140, 300); // the first player's figure: the only stranger, Bob
		g.click(Screen.getComponentTxtText("1000"));
		g.until("the request", 8000, () -> g.world(() -> bob.friendAsks.containsKey(me.account)));
		g.tap(687, 69); // the close tab
		g.until("the town", 8000, () -> ScreenContainer.currentScene instanceof ScreenCity);
	}

	@Test
	public void c_searchAPlayerByNameAndAskThem() {
		World.Player dave = g.world(() -> g.server.world().newPlayer());
		// The name set here is the text the result list shows and that the test clicks later.
		g.world(() -> dave.name = "Dave Miller");
		g.friendBar();
		g.tap(ScreenCity.sMenu.mrFriend[0]);
		g.until("the players to meet", 8000, () -> ScreenContainer.currentScene instanceof CheckFriend);
		g.tap(665, 426); // its second button opens the search
		g.type("dave");
		g.tap(163, 97); // the search's find button
		g.click(Screen.getTxtText("screencontainer.txt", "2"));
		// The option clicked here must reject the non-digit query with the register notice.
		g.until("the digits-only notice", 8000, () -> Screen.getRegisterTxtText(1000).equals(ShadowToast.getTextOfLatestToast()));
		g.tap(163, 97);
		g.click(Screen.getTxtText("screencontainer.txt", "1"));
		g.click(dave.name);
		g.until("the request", 8000, () -> g.world(() -> dave.friendAsks.containsKey(me.account)));
		g.tap(36, 18); // the search's back button
		g.tap(687, 69); // the close tab
		g.until("the town", 8000, () -> ScreenContainer.currentScene instanceof ScreenCity);
	}

	@Test
	public void d_aFriendsHeadInTheBarOffersVisitDeleteProfileAndChat() {
		g.friendBar();
		g.until("Carol in the bar", 8000, () -> ScreenCity.sMenu.mrFriend[1].pointCmd == 9613);
		g.tap(ScreenCity.sMenu.mrFriend[1]);
		g.until("the friend's box", 8000, () -> g.shows(Screen.getCmdName(12)));
		assertTrue(g.shows(Screen.getCmdName(11)) && g.shows(Screen.getTabsTxtText("1017")));
		g.click(Screen.getTabsTxtText("1138"));
		// Deleting from the bar must clear the friendship on both sides.
		g.until("the friendship ended", 8000, () -> g.world(() -> !me.friends.contains(carol.account) && !carol.friends.contains(me.account)));
		g.click(Screen.getCmdName(0));
	}

	@Test
	public void e_myFriendsFromTheSpiritTreeListsAndDeletes() {
		// Friendships are written straight into both players' sets, skipping requests. The lambda
		// returns null because `g.world` takes a supplier.
		g.world(() -> {
			for (int i = 0; i < friends.length; i++) {
				friends[i] = g.server.world().newPlayer();
				me.friends.add(friends[i].account);
				friends[i].friends.add(me.account);
			}
			return null;
		});
		g.hudMenu(1609);
		g.until("my spirit tree", 15000, () -> Scene.MapType == 9 && tree() != null);
		g.idle(1000);
		// Taps 10 px above the tree's foot, turning its map position into screen position with the
		// map offset.
		g.tap(Scene.MapX + tree().iX, Scene.MapY + tree().iY - 10);
		g.click(Screen.getTxtText("screencourtyard.txt", "6"));
		g.until("My Friends", 8000, () -> ScreenContainer.currentScene instanceof MyFriends);
		for (World.Player f : friends)
			g.until(f.name, 8000, () -> g.shows(f.name + "(" + f.account + ")"));
		g.click(friends[1].name + "(");
		g.click(Screen.getTabsTxtText("1138"));
		g.click(Screen.getCmdName(0));
		g.until("the friendship ended", 8000, () -> g.world(() -> !me.friends.contains(friends[1].account)));
		g.click(Screen.getCmdName(2));
		// After the deletion, the refreshed list must drop that friend and keep the others.
		g.until("the list without " + friends[1].name, 8000, () -> !g.shows(friends[1].name + "("));
		assertTrue(g.shows(friends[0].name + "("));
	}

	@Test
	public void f_addAFriendByAccount() {
		World.Player dave = g.world(() -> g.server.world().newPlayer());
		g.click(Screen.getCmdName(10));
		g.type(String.valueOf(dave.account));
		g.click(Screen.getComponentTxtText("1"));
		g.until("the request", 8000, () -> g.world(() -> dave.friendAsks.containsKey(me.account)));
		// Sending a request must not make Dave a friend.
		assertFalse(g.world(() -> me.friends.contains(dave.account)));
		// the UI thread's work left at the end of a test method is dropped: let the list settle
		g.idle(1000);
	}

	@Test
	public void g_visitAFriendsCourtyardFromMyFriends() {
		// Relies on My Friends still being open after the fifth and sixth tests.
		g.click(friends[2].name + "(");
		g.click(Screen.getCmdName(12));
		g.until("the friend's courtyard", 15000, () -> Scene.MapType == 10 && ScreenHome.lMasterAccount == friends[2].account);
		// The server records a visitor's scene as the courtyard owner's account.
		g.until("the visitor there", 8000, () -> g.world(() -> me.scene == friends[2].account));
	}

	/**
	 * Returns the first diamond-tree object of the current scene, skipping empty slots, or null
	 * before one is loaded.
	 */
	static Goods tree() {
		for (Goods t : Scene.gGoods)
			if (t != null && t.iType == Goods.TYPE_GOODS_DIAMONDTREE)
				return t;
		return null;
	}
}
