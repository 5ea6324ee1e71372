package jobs;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.icespar.metown.main.R;

import component.Screen;

import midlet.Metown;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

import screens.ScreenCity;
import screens.ScreenMenuButton;

import server.Catalog;
import server.World;

/** The mailbox (reading, a present, deleting, writing) and chat (town, world and private lines, quick phrases). */
@RunWith(microedition.MidpRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MessagesTest {

	static Game g;
	static World.Player me, bob;

	@Test
	public void a_readTheWelcomeMailTakeItsGiftAndDeleteTheSystemMails() {
		g = new Game();
		g.enterCity();
		me = g.world(() -> g.server.world().player(Metown.Account));
		bob = g.world(() -> g.server.world().newPlayer());
		World.Mail welcome = g.world(() -> me.mails.get(0));
		// A gift is an item id at 0 and a count at 1. With had 2 and gift {id, 3}, taking it must
		// leave 5.
		int[] gift = welcome.props[0];
		int had = g.world(() -> me.item(gift[0]));
		g.closeNews();
		// The HUD entry that sends 1580; the clicks after it use the mailbox's tabs.
		g.hudMenu(1580);
		g.click(Screen.getTabsTxtText("1168"));
		g.click(welcome.title);
		g.until("the mail's text", 8000, () -> g.shows(welcome.content));
		g.click(Screen.getTabsTxtText("1223"));
		g.until("the gift taken", 8000, () -> g.world(() -> me.item(gift[0]) == had + gift[1] && welcome.props == null));
		g.until("its note", 8000, () -> g.shows(Catalog.item(gift[0]).name));
		g.click(Screen.getCmdName(1)); // the note's back, which closes the mail too
		g.click(Screen.getTabsTxtText("1111"));
		// The box ends empty: the welcome mail goes with the other system mails.
		g.until("the mail deleted", 8000, () -> g.world(() -> me.mails.isEmpty()));
	}

	@Test
	public void b_writeAMailToAnotherPlayer() {
		g.click(Screen.getTabsTxtText("1110"));
		g.until("the letter", 8000, () -> g.shows(Metown.name + Screen.getTabsTxtText("1210")));
		// Focus moves on after each type, so the inputs take the account, the title and then the
		// text.
		g.type(String.valueOf(bob.account));
		g.type("Market day");
		g.type("Meet me at the market.");
		g.click(Screen.getTabsTxtText("1172"));
		// The sender's account tells the new mail apart.
		g.until("the mail in Bob's box", 8000, () -> g.world(() -> !bob.mails.isEmpty() && bob.mails.get(0).from == me.account));
		assertEquals("Market day", g.world(() -> bob.mails.get(0).title));
		assertEquals("Meet me at the market.", g.world(() -> bob.mails.get(0).content));
		g.until("the inbox again", 8000, () -> g.shows(Screen.getTabsTxtText("1111")));
		g.tap(695, 52); // the mailbox's close button
		g.until("the town", 8000, () -> ScreenCity.SubScreen == null);
	}

	@Test
	public void c_aTownLineComesBack() {
		g.tap(ScreenCity.sMenu.menuRect[ScreenMenuButton.MENUTECT_TYPE_CHAT]);
		g.until("the chat", 8000, () -> g.shows(Screen.getTabsTxtText("1212")));
		// This sets the input's type to town before the line is sent.
		inputType("1213");
		say("Good morning, town");
		// The tab is clicked directly.
		g.activity.findViewById(R.id.tv_Area).performClick();
		g.until("the line", 8000, () -> g.shows(me.name + "\uff1aGood morning, town"));
	}

	@Test
	public void d_aWorldLineNeedsAShoutCardBoughtOnTheSpot() {
		Catalog.Item card = Catalog.item(3001);
		int coins = g.world(() -> me.gmoney);
		inputType("1212");
		say("Fresh carrots for sale");
		g.click("Buy " + card.name + " x1");
		// The coins drop by the card's price and the count returns to 0, so the card was bought
		// and then used at once.
		g.until("the card bought and used", 8000, () -> g.world(() -> me.gmoney == coins - card.gmoney && me.item(card.id) == 0));
		g.until("the note", 8000, () -> g.shows("The whole town hears you")); // the chat's own Back shows all along
		g.click(Screen.getCmdName(1));
		// The tab is clicked by id, because click("…") could land on the input's type, which shows
		// the same word.
		g.activity.findViewById(R.id.tv_world).performClick(); // the tab (the input's type shows the same word)
		g.until("the line", 8000, () -> g.shows(me.name + "\uff1aFresh carrots for sale"));
	}

	@Test
	public void e_aPrivateLineToAPlayerFromTheChat() throws Exception {
		g.server.shout(bob, "Who sells seeds?");
		g.click("Who sells seeds?");
		g.click(Screen.getTabsTxtText("1017"));
		say("I do");
		g.activity.findViewById(R.id.tv_normal).performClick();
		g.until("the server's answer", 8000, () -> g.shows(Screen.getTabsTxtText("1053") + "Player " + bob.account + " is not online"));
	}

	@Test
	public void f_aQuickPhraseIsKeptAndFillsTheInput() {
		g.activity.findViewById(R.id.chatadd).performClick();
		g.until("the quick phrases", 8000, () -> g.shows(Screen.getTabsTxtText("1216")));
		// The phrase fields are numbered 0 to 4, so id 2 is the third one.
		EditText third = (EditText) g.activity.findViewById(2); // the phrase fields are renumbered 0..4
		long t = SystemClock.uptimeMillis();
		// A 400 ms hold opens the field for editing, and Enter keeps its text under chatadd2, the
		// key for index 2.
		third.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		g.idle(400); // held: edit the phrase
		third.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		third.setText("See you at the well");
		third.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("See you at the well",
				g.activity.getSharedPreferences("metown", Context.MODE_PRIVATE).getString("chatadd2", null));
		t = SystemClock.uptimeMillis();
		// A 50 ms tap instead copies the kept phrase into the chat's input.
		third.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		third.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		g.idle(300);
		assertEquals("See you at the well", input().getText().toString());
	}

	@Test
	public void g_noCoinsForTheShoutCardOffersARecharge() {
		Catalog.Item card = Catalog.item(3001);
		// The balance is set one coin below the card's price.
		g.world(() -> me.gmoney = card.gmoney - 1);
		inputType("1212");
		say("Anyone there?");
		g.click("Buy " + card.name + " x1");
		g.until("the recharge offer", 8000, () -> g.shows(Screen.getTxtText("screencontainer.txt", "69")));
		// Nothing was spent and no card was added.
		assertEquals(card.gmoney - 1, (int) g.world(() -> me.gmoney));
		assertEquals(0, (int) g.world(() -> me.item(card.id)));
		g.click(Screen.getComponentTxtText("1002"));
	}

	/** Clicks the input's type (world, town, private in turn) until it shows the text of key. */
	static void inputType(String key) {
		TextView type = g.activity.findViewById(R.id.chattype);
		// At most three clicks, one for each type. It does not click if the type already shows the
		// text, and it stops unmatched after three.
		for (int i = 0; i < 3 && !type.getText().toString().equals(Screen.getTabsTxtText(key)); i++)
			type.performClick();
	}

	static EditText input() {
		// The input is looked up beside the send button, within that button's parent.
		return (EditText) ((View) g.activity.findViewById(R.id.chatsend).getParent()).findViewById(R.id.txt);
	}

	/** Types a line into the chat's input and sends it. */
	static void say(String text) {
		// The text is set directly, with no typing or focus change.
		input().setText(text);
		g.activity.findViewById(R.id.chatsend).performClick();
	}
}
