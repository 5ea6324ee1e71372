package javax.microedition.lcdui;

import java.util.WeakHashMap;

import javax.microedition.midlet.MIDlet;

import android.app.Activity;
import android.widget.Toast;

import com.android.icespar.metown.main.Android_Metown;

/**
 * The screen of a MIDlet: one per MIDlet, available before the MIDlet has its activity.
 */
public class Display {

	private static final WeakHashMap<MIDlet, Display> displays = new WeakHashMap<MIDlet, Display>();
	private final MIDlet midlet;
	private Displayable current;

	private Display(MIDlet midlet) {
		this.midlet = midlet;
	}

	public static Display getDisplay(MIDlet m) {
		synchronized (displays) {
			Display d = displays.get(m);
			if (d == null)
				displays.put(m, d = new Display(m));
			return d;
		}
	}

	public Displayable getCurrent() {
		return current;
	}

	/**
	 * Makes d current and has the UI thread show its view (the MESSAGE case of
	 * Android_Metown.uiHandler). Nothing is posted when d is current and its view is shown: showing
	 * it again would drop the overlays added to the activity.
	 */
	public void setCurrent(Displayable d) {
		if (d == current && d.view != null && d.view.isAttachedToWindow())
			return;
		current = d;
		Android_Metown.uiHandler.sendEmptyMessage(Android_Metown.MESSAGE);
	}

	/** Shows the alert's text as a toast, then next. */
	public void setCurrent(Alert alert, Displayable next) {
		final Activity a = midlet.getActivity();
		final String text = alert.text;
		a.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(a, text, Toast.LENGTH_LONG).show();
			}
		});
		setCurrent(next);
	}
}
