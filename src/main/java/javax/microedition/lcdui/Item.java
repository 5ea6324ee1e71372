package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A part of a Form. Its Android view, the label above the item's own view, is made on the UI
 * thread by init (or by Form.getView).
 */
public abstract class Item {

	final String label;
	private View view;

	Item(String label) {
		this.label = label;
	}

	/** The item's own view, without the label. */
	abstract View makeView(Context c);

	View build(Context c) {
		LinearLayout lay = new LinearLayout(c);
		lay.setOrientation(LinearLayout.VERTICAL);
		if (label != null && label.length() > 0) {
			TextView tv = new TextView(c);
			tv.setText(label);
			lay.addView(tv);
		}
		lay.addView(makeView(c));
		return view = lay;
	}

	/** Makes the view from the MIDlet's activity; parent is not used. */
	public void init(MIDlet midlet, ViewGroup parent) {
		build(midlet.getActivity());
	}

	public View getView() {
		return view;
	}
}
