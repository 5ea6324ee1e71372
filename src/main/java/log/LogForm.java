/*
 * Minimal form that shows the stored log text with BACK and EXIT commands, plus a static helper
 * that writes messages to Android's error log. showLog records the current screen so that BACK can
 * return to it.
 */
package log;

import android.util.Log;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class LogForm extends Form implements CommandListener {
	private static MIDlet midlet;

	private static Displayable appScreen;

	private static String strLog = null;

	private static String strID = null;

	Command back = new Command("BACK", 1, 0);

	Command exit = new Command("EXIT", 3, 0);

	/**
	 * The static fields are overwritten by each new form, so BACK returns to the screen that was
	 * current when the latest form was built.
	 */
	private LogForm(MIDlet mid, String s) {
		super("LOG");

		midlet = mid;

		appScreen = Display.getDisplay(mid).getCurrent();

		this.append(s);

		this.addCommand(back);

		this.addCommand(exit);

		this.setCommandListener(this);
	}

	public void commandAction(Command cmd, Displayable dis) {
		if (cmd == back) {
			if (appScreen != null) {
				Display.getDisplay(midlet).setCurrent(appScreen);
			}
		} else if (cmd == exit) {
			midlet.notifyDestroyed();
		}
	}

	public static void log(String s) {
		Log.e("log------->", s);
	}

	public static void showLog(MIDlet mid) {
		log("Show Log");
		Display.getDisplay(mid).setCurrent(new LogForm(mid, strLog));
	}
}
