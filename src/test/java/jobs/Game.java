package jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.icespar.metown.main.Android_Metown;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.GameServer;

/**
 * The host's part of a run: starts the game-server stand-in and points the code's fixed addresses
 * at it (unless -Dmetown.server names a running one), creates the real Android_Metown under
 * Robolectric and plays a user's steps on it, while the game's own frame thread runs. Steps: tap,
 * hold or drag at logical x,y of the 800x480 screen, click the view or dialog button that shows a
 * text, type into the shown input, press a key, wait, take a picture.
 */
public class Game {

	/** Exit statuses the program asked for; the host keeps running. */
	public static final java.util.List<Integer> exits = new java.util.concurrent.CopyOnWriteArrayList<>();
	/** The stand-in this run started, null when -Dmetown.server named one. */
	public final GameServer server;
	public final Android_Metown activity;

	public Game() {
		this(true);
	}

	/** sdCard: whether the device has a mounted SD card (without one the game offers only exit). */
	public Game(boolean sdCard) {
		if (System.getProperty("metown.server") != null)
			server = null;
		else
			try {
				server = GameServer.start();
				System.setProperty("metown.server", "127.0.0.1:" + server.httpPort());
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission p) {
			}

			public void checkExit(int status) {
				// the program's own exit ends its activity; the host (this JVM) goes on
				for (StackTraceElement e : Thread.currentThread().getStackTrace())
					if (e.getClassName().equals(Android_Metown.class.getName())) {
						exits.add(status);
						throw new SecurityException("exit " + status);
					}
			}
		});
		if (Boolean.getBoolean("metown.log"))
			ShadowLog.stream = System.out;
		if (sdCard)
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a phone reads a sound's length from its file; the host's media player has to be told
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		activity = Robolectric.buildActivity(Android_Metown.class).setup().get();
	}

	/** Waits out the logo, taps it away and waits for the main menu. */
	public void mainMenu() {
		until("the logo", 8000, () -> screens.ScreenContainer.currentScene instanceof screens.ScreenLogo);
		long end = System.currentTimeMillis() + 25000;
		while (!(screens.ScreenContainer.currentScene instanceof screens.ScreenMainMenu)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for the main menu");
			idle(1000);
			tap(400, 240);
		}
		idle(500);
	}

	/** From the start: quick start as a new guest, enter the game and wait for the city map. */
	public void enterCity() {
		mainMenu();
		String enter = component.Screen.getTxtText("screencontainer.txt", "11");
		tapUntil(700, 150, "the account card", () -> shows(enter));
		click(enter);
		until("the city", 15000, () -> screens.ScreenContainer.currentScene instanceof screens.ScreenCity
				&& obj.Scene.iMapData != null && screens.ScreenContainer.login > 64);
		idle(1000);
	}

	/** Whether a shown window shows text. */
	public boolean shows(String text) {
		for (View w : windows())
			if (find(w, text) != null)
				return true;
		return false;
	}

	/** Runs the UI thread's work for about ms milliseconds while the frame thread goes on. */
	public void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			dialog();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Idles until the condition holds; fails after timeoutMs. */
	public void until(String what, long timeoutMs, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				save(new File("target/timed-out/" + what.replaceAll("\\W+", "-") + ".png"));
				for (View w : windows())
					dump(w, "");
				throw new AssertionError("timed out waiting for " + what);
			}
			idle(50);
		}
	}

	/** Dialogs shown, oldest first: Robolectric forgets its list between test methods, a shared Game keeps it. */
	private final java.util.List<Dialog> dialogs = new java.util.ArrayList<>();

	/** The latest showing dialog, or null. */
	private Dialog dialog() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (!dialogs.contains(d))
				dialogs.add(d);
		dialogs.removeIf(d -> !d.isShowing());
		return dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
	}

	/** The window on top: the latest showing dialog, else the activity. */
	public View top() {
		Dialog d = dialog();
		if (d != null)
			return d.getWindow().getDecorView();
		return activity.getWindow().getDecorView();
	}

	/** A press and release at logical x,y (see hold). */
	public void tap(int x, int y) {
		hold(x, y, 200);
	}

	/** A press at logical x,y of the window on top, held for ms, then released. */
	public void hold(int x, int y, long ms) {
		View v = top();
		long pressed = down(v, x, y);
		idle(ms);
		up(v, pressed, x, y);
	}

	/** A press at x1,y1 moved in ten steps to x2,y2 and released there. */
	public void drag(int x1, int y1, int x2, int y2) {
		View v = top();
		long pressed = down(v, x1, y1);
		idle(200);
		for (int i = 1; i <= 10; i++) {
			touch(v, pressed, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			idle(50);
		}
		up(v, pressed, x2, y2);
	}

	/** Presses between two frames; returns the press's time. */
	private long down(View v, int x, int y) {
		betweenFrames();
		long t = SystemClock.uptimeMillis();
		canvasPressed = component.Screen.tPointerPressed;
		touch(v, t, MotionEvent.ACTION_DOWN, x, y);
		return t;
	}

	/** The game screen's last press time before down, to tell whether the press reached it. */
	private long canvasPressed;

	/**
	 * Releases the press. A press on the game screen is held until a frame has read it and ended
	 * (a frame wipes the touch at its end), so that a long frame (a tapped item loading its
	 * picture) does not wipe the release with it: one tap is one tap.
	 */
	private void up(View v, long pressed, int x, int y) {
		if (component.Screen.tPointerPressed != canvasPressed) {
			for (long end = System.currentTimeMillis() + 5000; component.Screen.xPointerPressed >= 0
					&& System.currentTimeMillis() < end;)
				idle(20);
			betweenFrames();
		}
		touch(v, pressed, MotionEvent.ACTION_UP, x, y);
		idle(300);
	}

	private static void touch(View v, long pressed, int action, int x, int y) {
		MotionEvent e = MotionEvent.obtain(pressed, SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private Thread frames;

	/**
	 * Waits (up to a second) until the game's frame thread sleeps between two frames: a frame wipes
	 * the touch at its end (Screen.UpdateKey), so a press that lands after the frame's pointer pass
	 * would be lost.
	 */
	private void betweenFrames() {
		if (frames == null || !frames.isAlive())
			for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
				for (StackTraceElement s : e.getValue())
					if (s.getClassName().equals("midlet.Metown") && s.getMethodName().equals("run"))
						frames = e.getKey();
		long end = System.currentTimeMillis() + 1000;
		while (frames != null && !sleepsInRun(frames.getStackTrace()) && System.currentTimeMillis() < end)
			Thread.onSpinWait();
	}

	/** Whether the stack is Metown.run's own sleep between frames (a frame may sleep inside too). */
	private static boolean sleepsInRun(StackTraceElement[] s) {
		return s.length > 1 && s[0].getMethodName().equals("sleep") && s[1].getMethodName().equals("run")
				&& s[1].getClassName().equals("midlet.Metown");
	}

	/** Clicks the view (or list row) whose text contains text, in the top-most window showing it, once shown. */
	public void click(String text) {
		until("\"" + text + "\"", 5000, () -> shows(text));
		View v = null;
		for (View w : windows())
			if (v == null)
				v = find(w, text);
		if (v == null)
			throw new AssertionError("nothing shows \"" + text + "\"");
		click(v);
		idle(300);
	}

	static void dump(View v, String in) {
		System.out.println(in + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				dump(((ViewGroup) v).getChildAt(i), in + "  ");
	}

	/** The windows shown, top-most first: showing dialogs, latest first, then the activity. */
	public java.util.List<View> windows() {
		java.util.List<View> l = new java.util.ArrayList<>();
		dialog();
		for (int i = dialogs.size() - 1; i >= 0; i--)
			l.add(dialogs.get(i).getWindow().getDecorView());
		l.add(activity.getWindow().getDecorView());
		return l;
	}

	private static void click(View v) {
		for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
			if (p.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) p.getParent();
				int pos = list.getPositionForView(p);
				list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
				return;
			}
			if (p.hasOnClickListeners()) {
				p.performClick();
				return;
			}
		}
		if (!v.performClick())
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	/** The shown view whose text contains text, searched depth-first. */
	public static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
			return v;
		if (v instanceof ViewGroup)
			for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	/** Types text into the focused input on top (else the first), then focuses the next one. */
	public void type(String text) {
		java.util.List<EditText> inputs = new java.util.ArrayList<>();
		inputs(top(), inputs);
		if (inputs.isEmpty())
			throw new AssertionError("no input shown");
		int i = Math.max(0, inputs.indexOf(top().findFocus()));
		inputs.get(i).setText(text);
		if (i + 1 < inputs.size())
			inputs.get(i + 1).requestFocus();
		idle(200);
	}

	private static void inputs(View v, java.util.List<EditText> found) {
		if (v instanceof EditText && v.isShown())
			found.add((EditText) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				inputs(((ViewGroup) v).getChildAt(i), found);
	}

	/** A key press and release through the window on top (Back reaches the activity). */
	public void key(int code) {
		Dialog d = dialog();
		if (d != null) {
			d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		} else {
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		}
		idle(300);
	}

	/** What the screen shows: the activity's views, and a showing dialog over them, centred. */
	public Bitmap picture() {
		View root = activity.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		root.draw(c);
		Dialog d = dialog();
		if (d != null) {
			View dv = d.getWindow().getDecorView();
			c.save();
			c.translate((800 - dv.getWidth()) / 2f, (480 - dv.getHeight()) / 2f);
			dv.draw(c);
			c.restore();
		}
		return b;
	}

	public void save(File file) {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture().compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reads or changes the stand-in's state under its lock. */
	public <T> T world(java.util.function.Supplier<T> read) {
		synchronized (server.world()) {
			return read.get();
		}
	}

	/** Taps the middle of a HUD button. */
	public void tap(component.MenuRect r) {
		tap(r.x + r.w / 2, r.y + r.h / 2);
	}

	/** Just after enterCity: closes the news, then the mission that it offers, by a tap beside it. */
	public void closeNews() {
		String accept = component.Screen.getCmdName(16);
		tap(685, 68);
		until("the offered mission", 8000, () -> shows(accept));
		tap(400, 472);
		until("the town", 8000, () -> !shows(accept));
	}

	/** Picks the entry of the HUD's function list (the right arrow) that sends cmd. */
	public void hudMenu(int cmd) {
		tap(screens.ScreenCity.sMenu.menuRect[screens.ScreenMenuButton.MENUTECT_TYPE_RIGHTSOFT]);
		until("the function list", 10000, () -> screens.ScreenMenuButton.mrRihgtState == screens.ScreenMenuButton.MENURECT_STATE_OK);
		for (component.MenuRect r : screens.ScreenCity.sMenu.mrRightSoft)
			if (r != null && Integer.valueOf(cmd).equals(r.objParm))
				tap(r);
	}

	/** Slides the HUD's friend bar out (the left button), unless it is out. */
	public void friendBar() {
		if (screens.ScreenMenuButton.mrLeftState != screens.ScreenMenuButton.MENURECT_STATE_OK)
			tap(screens.ScreenCity.sMenu.menuRect[screens.ScreenMenuButton.MENUTECT_TYPE_LEFTSOFT]);
		until("the friend bar", 10000, () -> screens.ScreenMenuButton.mrLeftState == screens.ScreenMenuButton.MENURECT_STATE_OK);
	}

	/**
	 * Runs taps until done holds, waiting up to 2 s after each of three tries; each try gets a
	 * longer hold in ms. The frame thread drops a touch that comes in while it is busy (a tapped
	 * item loading its picture, say), as on a device, so a lost tap is tried again.
	 */
	public void retry(String what, BooleanSupplier done, java.util.function.IntConsumer taps) {
		for (int i = 0; i < 3 && !done.getAsBoolean(); i++) {
			taps.accept(200 + 600 * i);
			for (long end = System.currentTimeMillis() + 2000; !done.getAsBoolean() && System.currentTimeMillis() < end;)
				idle(50);
		}
		until(what, 1, done);
	}

	/** A touch of the game screen at logical x,y, held for hold ms. */
	public void press(int x, int y, int hold) {
		View v = activity.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		touch(v, t, MotionEvent.ACTION_DOWN, x, y);
		idle(hold);
		touch(v, t, MotionEvent.ACTION_UP, x, y);
		idle(300);
	}

	/** Taps the game screen at x,y until done holds (see retry). */
	public void tapUntil(int x, int y, String what, BooleanSupplier done) {
		retry(what, done, hold -> press(x, y, hold));
	}
}
