/*
 * Drives the shops and recharge screens for one player, created in the first method, and checks
 * each purchase against the server's World fields. The methods run in name order and share the
 * Game and player, so each starts where the last left off. Shops open through hud(), which picks a
 * HUD entry by command id. Painted list items are tapped with item() or chooseAll(), whose
 * coordinates come from the screens' layout arithmetic. Each method ends with settle(), so the
 * next one starts with the views laid out.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.TextView;

import com.android.icespar.metown.main.R;

import component.MenuRect;
import component.Screen;

import java.util.function.BooleanSupplier;

import midlet.Metown;

import obj.Npc;
import obj.Scene;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowToast;

import screens.ScreenCity;
import screens.ScreenContainer;
import screens.ScreenMenuButton;

import server.Catalog;
import server.Web;
import server.World;

import tabs.Chat;
import tabs.Emporium;

/** The gift bag after the news, the shop and the pet shop, the warehouse and its cards, and recharge. */
@RunWith(microedition.MidpRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopTest {

	/**
	 * Static because each method continues the previous one's screen; the warehouse test, for one,
	 * starts by closing the shop the previous method left open.
	 */
	static Game g;
	static World.Player p;

	/** Opens the HUD's function list and taps its entry for cmd, until text shows. */
	static void hud(int cmd, String text) {
		MenuRect arrow = ScreenCity.sMenu.menuRect[ScreenMenuButton.MENUTECT_TYPE_RIGHTSOFT];
		BooleanSupplier open = () -> ScreenMenuButton.mrRihgtState == ScreenMenuButton.MENURECT_STATE_OK;
		// g.retry repeats the presses until the text shows, passing its hold duration to each
		// press.
		g.retry("\"" + text + "\"", () -> g.shows(text), hold -> {
			// The arrow is pressed only while the list is hidden, so a retry that finds the list
			// open goes straight to its entries.
			if (ScreenMenuButton.mrRihgtState == ScreenMenuButton.MENURECT_STATE_HIDDEN)
				g.press(arrow.x + arrow.w / 2, arrow.y + arrow.h / 2, hold);
			// Waits up to 2 s for the list to finish opening.
			for (long end = System.currentTimeMillis() + 2000; !open.getAsBoolean() && System.currentTimeMillis() < end;)
				g.idle(50);
			// Entries are found by the command id in objParm, not by position; the open check is
			// repeated so that no press lands on a closed list.
			for (MenuRect r : ScreenCity.sMenu.mrRightSoft)
				if ((Integer) r.objParm == cmd && open.getAsBoolean())
					g.press(r.x + r.w / 2, r.y + r.h / 2, hold);
		});
	}

	/** Waits for the shop or warehouse and its list. */
	static void shop() {
		g.until("the list", 5000, () -> ScreenContainer.aLoneScreen instanceof Emporium && Emporium.propItem != null);
		g.idle(500);
	}

	/** Taps the button under item i of the list (lists with a preview column start 135 px on). */
	static void item(int i, boolean preview, String what, BooleanSupplier done) {
		// Columns are 141 px apart and the button sits 68 px into one, at y 325; for example, item
		// 1 with a preview is tapped at 65 + 135 + 141 + 68 = 409.
		g.tapUntil(65 + (preview ? 135 : 0) + 141 * i + 68, 85 + 240, what, done);
	}

	/** Taps item i (unless -1) of a list that opens the amount chooser, then the chooser's OK. */
	static void chooseAll(int i, String what, BooleanSupplier done) {
		// Passing -1 skips the item press, for a chooser that a menu command has already opened.
		g.retry(what, done, hold -> {
			if (i >= 0)
				g.press(65 + 141 * i + 68, 85 + 240, hold);
			// The chooser's OK button is at 230 + 340 - 25 - 55 = 490, 125 + 183 + 17 = 325.
			g.press(230 + 340 - 25 - 55, 125 + 183 + 17, hold);
		});
	}

	/** The close tab of the shop or warehouse. */
	static void close() {
		g.tapUntil(702, 34, "the shop closed", () -> ScreenContainer.aLoneScreen == null);
	}

	/** Buttons that listen to touches only. */
	static void touch(int id) {
		// Only a down event is dispatched, at 1,1 inside the view.
		g.activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		g.idle(300);
	}

	/**
	 * Ends a test method with the views laid out: Robolectric clears the main looper between
	 * methods, and a layout pending then would never run.
	 */
	static void settle() {
		g.idle(300);
		// Waits until the decor view has no layout pending.
		g.until("the views laid out", 3000, () -> !g.activity.getWindow().getDecorView().isLayoutRequested());
	}

	static String city(int key) {
		return Screen.getTxtText("screencity.txt", String.valueOf(key));
	}

	@Test
	public void a_theGiftBagAfterTheNewsSellsItsOffer() {
		g = new Game();
		synchronized (g.server.world()) {
			// The new player gets mission 101's state and exactly the gift case's diamond price,
			// so buying the case leaves the diamond balance at 0.
			p = g.server.world().newPlayer();
			p.missions.put(101, new int[] { 2, 0 });
			p.gpoint = Catalog.item(3201).gpoint;
		}
		g.mainMenu();
		g.tapUntil(700, 290, "the server list", () -> g.shows("Server 1"));
		g.click("Server 1");
		g.until("the login form", 8000, () -> g.shows(Screen.getComponentTxtText("1")));
		// The login form takes the account number first and then the password.
		g.type(String.valueOf(p.account));
		g.type(p.pass);
		g.click(Screen.getComponentTxtText("1"));
		g.until("the news", 15000, () -> g.shows(Catalog.NEWS[0][1]));
		g.tap(685, 70);
		g.until("the gift bag", 8000, () -> g.activity.findViewById(R.id.goumaiImg) != null);
		g.activity.findViewById(R.id.goumaiImg).performClick();
		g.until("the case bought", 8000, () -> p.item(3201) == 1);
		TextView diamonds = g.activity.findViewById(R.id.zuanShiCount);
		g.until("the new balance", 5000, () -> "0".equals(diamonds.getText().toString()));
		assertEquals(0, p.gpoint);
		// Closes the gift bag.
		g.activity.findViewById(R.id.remove).performClick();
		settle();
	}

	@Test
	public void b_theShopSellsClothesAndDressesThePlayer() {
		// The clothes entry and the hat's id both depend on Metown.sex: text 26 and 1000212 for 1,
		// text 25 and 2000212 otherwise.
		String clothes = city(Metown.sex == 1 ? 26 : 25);
		hud(1614, clothes);
		g.click(clothes);
		shop();
		item(0, true, "the hat bought", () -> g.shows(Screen.getCmdName(5)));
		g.click(Screen.getCmdName(5));
		int hat = Metown.sex == 1 ? 1000212 : 2000212;
		// Wearing is checked twice: on the client's AvatarID slot 0 and on the server's avatar
		// slot 0.
		g.until("the hat worn", 5000, () -> Metown.AvatarID[0] == hat);
		assertEquals(1, p.item(hat));
		assertEquals(hat, p.avatar[0]);
		assertEquals(700, p.gmoney);
		settle();
	}

	@Test
	public void c_notEnoughDiamondsOfferRecharge() {
		close();
		g.click(city(18));
		shop();
		// The second tab sits at 76 + 97 + 20 = 193; its list is known by its first item, 2351.
		g.tapUntil(76 + 97 + 20, 24, "the second tab", () -> Emporium.propItem != null && Emporium.propItem[0].ID == 2351);
		g.tap(76 + 93, 24); // the selected second tab's left part keeps it
		g.idle(1500);
		g.until("the second tab kept", 5000, () -> Emporium.propItem != null);
		assertEquals(2351, Emporium.propItem[0].ID);
		String prompt = Screen.getTxtText("screencontainer.txt", "69");
		// The player has had no diamonds since the gift bag, so choosing item 2 brings the prompt
		// that leads to recharge.
		chooseAll(2, "the prompt", () -> g.shows(prompt));
		g.click(Screen.getComponentTxtText("1"));
		g.until("the recharge", 8000, () -> g.shows(Screen.getTxtText("screencontainer.txt", "52")));
		assertEquals(0, p.item(2353));
		assertNull(ScreenContainer.aLoneScreen);
		touch(R.id.rightButton);
		g.until("the recharge closed", 5000, () -> g.activity.findViewById(R.id.rightButton) == null);
		settle();
	}

	@Test
	public void d_aPetIsAdoptedAtThePetKeeper() {
		synchronized (g.server.world()) {
			// 2000 coins; after the adoption, 1000 should remain.
			p.gmoney = 2000;
		}
		// Taps map cell 19,10 with the isometric formula x = MapX + (gx - gy + 1) * 32, y = MapY +
		// (gx + gy + 1) * 16, that is MapX + 320, MapY + 480. The walk counts as started once a
		// path exists or the map is already 1001.
		g.tapUntil(Scene.MapX + (19 - 10 + 1) * 32, Scene.MapY + (19 + 10 + 1) * 16, "the walk", () -> Scene.pathX >= 0 || Scene.MapID == 1001);
		g.until("the market street", 10000, () -> Scene.MapID == 1001 && Scene.iMapData != null);
		g.idle(1000);
		String petShop = (String) Catalog.npc(4).buttons[0][0];
		// Finds NPC 4 among the scene's NPCs and taps 20 px above its position, offset by the map
		// origin.
		for (Npc n : Scene.nNpcs)
			if (n != null && n.iID == 4)
				g.tapUntil(n.iX + Scene.MapX, n.iY + Scene.MapY - 20, "the pet keeper", () -> g.shows(petShop));
		g.click(petShop);
		shop();
		item(0, true, "the adoption", () -> g.shows(Screen.getTabsTxtText("1069")));
		g.click(Screen.getTabsTxtText("1069"));
		// The adopted pet is the second one and becomes the active pet; the client shows it in
		// AvatarID slot 6 as its icon + 2.
		g.until("the pet walking", 5000, () -> p.pets.size() == 2 && p.pet == p.pets.get(1).idx);
		assertEquals(1000, p.gmoney);
		assertEquals(p.pets.get(1).icon() + 2, Metown.AvatarID[6]);
		close();
		settle();
	}

	@Test
	public void e_theWarehouseWearsAndTakesOffClothes() {
		int hoe = Metown.sex == 1 ? 1000252 : 2000252;
		synchronized (g.server.world()) {
			p.addItem(hoe, 1);
		}
		hud(1624, city(17));
		g.click(city(17));
		shop();
		item(1, true, "the menu", () -> g.shows(Screen.getCmdName(5)));
		g.click(Screen.getCmdName(5));
		g.until("the hoe worn", 5000, () -> Metown.AvatarID[4] == hoe);
		g.click(Screen.getCmdName(1));
		item(1, true, "the menu", () -> g.shows(Screen.getTabsTxtText("1063")));
		g.click(Screen.getTabsTxtText("1063"));
		// Taking it off empties slot 4 on both sides, while the item stays in stock.
		g.until("the hoe taken off", 5000, () -> Metown.AvatarID[4] == 0);
		assertEquals(0, p.avatar[4]);
		assertEquals(1, p.item(hoe));
		close();
		settle();
	}

	@Test
	public void f_cardsSendFlowersAndShout() {
		World.Player friend;
		synchronized (g.server.world()) {
			friend = g.server.world().newPlayer();
			p.addItem(3001, 1);
			p.addItem(3002, 1);
		}
		hud(1624, city(18));
		g.click(city(18));
		shop();
		item(2, false, "the menu", () -> g.shows(Screen.getCmdName(6)));
		g.click(Screen.getCmdName(6));
		g.until("the form", 5000, () -> g.shows(Screen.getTabsTxtText("1061")));
		g.type(String.valueOf(friend.account));
		g.click(Screen.getComponentTxtText("1"));
		// The flowers card raises the recipient's charm to 1.
		g.until("the flowers sent", 5000, () -> friend.charm == 1);
		g.click(Screen.getCmdName(1));
		item(1, false, "the menu", () -> g.shows(Screen.getCmdName(6)));
		g.click(Screen.getCmdName(6));
		g.until("the chat", 5000, () -> ScreenContainer.aLoneScreen == null && g.activity.findViewById(R.id.chatsend) != null);
		g.type("Fresh turnips at the square");
		g.activity.findViewById(R.id.chatsend).performClick();
		g.until("the shout", 5000, () -> g.shows("Fresh turnips at the square"));
		assertEquals(0, p.item(3001));
		assertEquals(0, p.item(3002));
		g.until("the note", 5000, () -> g.shows("The whole town hears you")); // the chat's own Back shows all along
		g.click(Screen.getCmdName(1));
		// Leaves the chat; Chat.Mode returns to 0.
		g.activity.findViewById(R.id.tv_back).performClick();
		g.until("the chat closed", 5000, () -> Chat.Mode == 0);
		settle();
	}

	@Test
	public void g_harvestIsSoldAndThrownAway() {
		synchronized (g.server.world()) {
			p.addItem(2101, 3);
			p.addItem(2102, 2);
			// With the coins at 0, the balance after the sale equals exactly three times the
			// item's price.
			p.gmoney = 0;
		}
		hud(1624, city(15));
		g.click(city(15));
		shop();
		item(0, false, "the menu", () -> g.shows(Screen.getCmdName(13)));
		g.click(Screen.getCmdName(13));
		// The sell command opens the amount chooser itself, so only its OK is pressed, selling all
		// three.
		chooseAll(-1, "the sale", () -> p.item(2101) == 0);
		assertEquals(3 * Catalog.item(2101).price, p.gmoney);
		g.click(Screen.getCmdName(1));
		item(0, false, "the menu", () -> g.shows(Screen.getTabsTxtText("1064")));
		g.click(Screen.getTabsTxtText("1064"));
		g.until("the drop", 5000, () -> p.item(2102) == 0);
		g.click(Screen.getCmdName(1));
		close();
		settle();
	}

	@Test
	public void h_aCardPaymentIsDeclinedUnlessBillingPays() {
		String sc = "screencontainer.txt";
		// Command 30171 opens the recharge card types; the payment option's label is built from
		// texts 48 and 49 around the amount PAY[0][0].
		hud(30171, (String) Catalog.CARDS[0][1]);
		g.click((String) Catalog.CARDS[0][1]);
		g.click(Screen.getTxtText(sc, "48") + Catalog.PAY[0][0] + Screen.getTxtText(sc, "49"));
		g.until("the card form", 5000, () -> g.activity.findViewById(R.id.ed_KaHao) != null);
		g.type("12345");
		g.type("654321");
		touch(R.id.leftButton);
		// A five-digit card number is refused with toast 61, before any payment is recorded.
		g.until("the short number refused", 5000, () -> Screen.getTxtText(sc, "61").equals(ShadowToast.getTextOfLatestToast()));
		g.activity.findViewById(R.id.ed_KaHao).requestFocus();
		g.type("1234567");
		touch(R.id.leftButton);
		// A declined payment is still recorded, while the diamond balance stays at 0.
		g.until("the decline", 5000, () -> p.payments.size() == 1);
		assertEquals(0, p.gpoint);
		try {
			// payForTest makes the next submission succeed; the finally block resets it even when
			// the wait fails.
			Web.payForTest = true;
			g.idle(500);
			touch(R.id.leftButton);
			g.until("the payment", 5000, () -> p.payments.size() == 2);
		} finally {
			Web.payForTest = false;
		}
		assertEquals(Catalog.PAY[0][1], p.gpoint);
		touch(R.id.rightButton); // the same card again: its form starts empty
		g.click(Screen.getTxtText(sc, "48") + Catalog.PAY[0][0] + Screen.getTxtText(sc, "49"));
		g.idle(500);
		// Cleared so that the toast check below sees only this submission, not the earlier
		// refusal.
		ShadowToast.reset();
		touch(R.id.leftButton);
		g.until("the empty form refused", 5000, () -> Screen.getTxtText(sc, "61").equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, p.payments.size());
		// Two right-button touches back out of the form and then the card types.
		touch(R.id.rightButton);
		touch(R.id.rightButton);
		g.until("the recharge closed", 5000, () -> g.activity.findViewById(R.id.rightButton) == null);
		hud(30171, Screen.getTxtText(sc, "52"));
		g.click(Screen.getTxtText(sc, "52"));
		// The records screen lists both payments, the declined one and the paid one.
		g.until("the records", 5000, () -> g.shows(p.payments.get(1)));
		assertTrue(g.shows(p.payments.get(0)));
		touch(R.id.rightButton);
		g.until("the card types", 5000, () -> g.shows((String) Catalog.CARDS[0][1]));
		touch(R.id.rightButton);
		g.until("the recharge closed", 5000, () -> g.activity.findViewById(R.id.rightButton) == null);
		settle();
	}
}
