/*
 * Drives the player-info screens and checks them against the server's World record of the
 * logged-in player. The methods run in name order and share the static Game and player. Each one
 * starts on the screen the last one left. The first opens one's own profile and its social page.
 * The second edits that page. The third uploads a cropped photo from the same edit page. The
 * fourth reaches another player's profile through the friend bar and sends a friend request.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.android.icespar.metown.main.R;

import component.CheckFriend;
import component.Screen;

import java.io.File;

import midlet.Metown;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import screens.ScreenCity;
import screens.ScreenContainer;
import screens.ScreenMenuButton;

import server.World;

import tabs.GalleryActivity;

/** Player info: one's own profile, editing it and uploading an avatar, and another player's profile. */
@RunWith(microedition.MidpRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProfileTest {

	/**
	 * Static because each method goes on from the screen and login the previous one left.
	 */
	static Game g;
	static World.Player me;

	@Test
	public void a_myProfileShowsWhatTheServerKeeps() {
		g = new Game();
		g.enterCity();
		me = g.world(() -> g.server.world().player(Metown.Account));
		// The profile fields are set inside g.world; the lambda must return a value, so it ends
		// with the charm assignment.
		g.world(() -> {
			me.gmoney = 4321;
			me.province = "Hill county";
			return me.charm = 7;
		});
		g.closeNews();
		g.tap(ScreenCity.sMenu.menuRect[ScreenMenuButton.MENUTECT_TYPE_MYDATA]);
		// All three must show together: the name, the account number and the 4321 coins set above.
		g.until("my profile", 8000, () -> g.shows(me.name) && g.shows(String.valueOf(me.account)) && g.shows("4321"));
		g.click(Screen.getTabsTxtText("1075"));
		g.until("the social page", 8000, () -> g.shows("Hill county"));
	}

	@Test
	public void b_editTheProfile() {
		g.click(Screen.getTabsTxtText("1157"));
		g.until("the edit page", 8000, () -> g.activity.findViewById(R.id.widget431) != null);
		// The birthday is split into year, month and day fields; the server keeps them as one
		// number, year*10000 + month*100 + day: 1990*10000 + 3*100 + 7 = 19900307.
		type(R.id.widget431, "Alice");
		type(R.id.widget433, "1990");
		type(R.id.widget4331, "03");
		type(R.id.widget4332, "07");
		type(R.id.widget436, "Gone fishing");
		page().findViewById(R.id.widget34).performClick(); // save
		// The save reaches the server asynchronously, so the test polls the World record rather
		// than asserting at once.
		g.until("the saved profile", 8000, () -> g.world(() -> me.name.equals("Alice")));
		assertEquals(19900307, (int) g.world(() -> me.birthday));
		assertEquals("Gone fishing", g.world(() -> me.sign));
		// The client's own copy of the name is updated separately from the server's.
		g.until("the name kept", 8000, () -> "Alice".equals(Metown.name));
		type(R.id.widget433, "5"); // a one-digit year is refused and cleared
		type(R.id.widget4331, "03");
		type(R.id.widget4332, "07");
		page().findViewById(R.id.widget34).performClick();
		// A refused save sends nothing, so there is no event to wait for; a fixed pause comes
		// before the checks.
		g.idle(1500);
		assertEquals("", ((EditText) page().findViewById(R.id.widget433)).getText().toString());
		assertEquals(19900307, (int) g.world(() -> me.birthday));
		// A valid year is put back so the edit page is left valid for the avatar upload that
		// follows.
		type(R.id.widget433, "1990");
	}

	@Test
	public void c_anAvatarFromTheGalleryIsUploaded() {
		page().findViewById(R.id.widget37).performClick(); // the avatar
		// the activity keeps the instrumentation of the test method that made it
		Instrumentation made = ReflectionHelpers.getField(g.activity, "mInstrumentation");
		// The avatar click's Intent is read from the shadow of that instrumentation, since
		// Robolectric records started activities rather than launching them.
		Intent started = ReflectionHelpers.callInstanceMethod(Shadow.extract(made), "getNextStartedActivity");
		assertEquals(GalleryActivity.class.getName(), started.getComponent().getClassName());
		// The gallery is built by hand from the recorded Intent.
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, started).setup().get();
		ShadowActivity host = shadowOf(gallery);
		// The gallery first asks for a picture; it is answered with a file Uri under external
		// storage, after which it asks for a crop.
		host.receiveResult(host.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "DCIM/me.jpg"))));
		Intent crop = host.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// A 344x344 bitmap in a single colour is the crop result, handed back in the "data" extra.
		Bitmap photo = Bitmap.createBitmap(344, 344, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF3366CC);
		host.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertTrue(gallery.isFinishing());
		g.until("the photo at the server", 10000, () -> g.world(() -> me.photo != null && me.photo.length > 0));
	}

	@Test
	public void d_anotherPlayersProfileAsksThemToBeAFriend() {
		// The figure tapped below is taken to be this player, as the only other one in the world.
		World.Player bob = g.world(() -> g.server.world().newPlayer());
		g.friendBar();
		g.tap(ScreenCity.sMenu.mrFriend[0]);
		g.until("the players to meet", 8000, () -> ScreenContainer.currentScene instanceof CheckFriend);
		g.tap(140, 300); // the only other player's figure
		g.click(Screen.getComponentTxtText("1001"));
		g.until("Bob's profile", 8000, () -> g.shows(bob.name) && g.shows(String.valueOf(bob.account)));
		g.click(Screen.getTabsTxtText("1001"));
		// The request is recorded at the server in bob's friendAsks, keyed by the asker's account.
		g.until("the request", 8000, () -> g.world(() -> bob.friendAsks.containsKey(me.account)));
	}

	/** The edit page (its views' ids recur in the profile's pages). */
	static View page() {
		// Ids recur across the profile's pages, so lookups go through the edit page, two parents
		// above its name field.
		return (View) g.activity.findViewById(R.id.widget431).getParent().getParent();
	}

	/**
	 * Sets the text directly, without key events.
	 */
	static void type(int id, String text) {
		((EditText) page().findViewById(id)).setText(text);
	}
}
