package javax.microedition.midlet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.lcdui.Toolkit;

/**
 * The application, hosted by an Android activity. The activity and toolkit handed in are also kept
 * for the lcdui and rms classes, which reach them through host() and toolkit().
 */
public abstract class MIDlet {

	private static Activity hostActivity;
	private static Toolkit hostToolkit;
	private Activity activity;

	protected MIDlet() {
	}

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

	public void setActivity(Activity activity) {
		this.activity = activity;
		hostActivity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setToolkit(Toolkit toolkit) {
		hostToolkit = toolkit;
	}

	public void doStartApp() throws MIDletStateChangeException {
		startApp();
	}

	/** Finishes the activity on the UI thread. */
	public final void notifyDestroyed() {
		final Activity a = activity;
		a.runOnUiThread(new Runnable() {
			public void run() {
				a.finish();
			}
		});
	}

	/** Opens the URL in the system's viewer; the MIDlet need not exit, so false. */
	public final boolean platformRequest(String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return false;
	}

	/** The activity of the running MIDlet. */
	public static Activity host() {
		return hostActivity;
	}

	/** The toolkit of the running MIDlet; its screen size is the logical size of a Canvas. */
	public static Toolkit toolkit() {
		return hostToolkit;
	}
}
