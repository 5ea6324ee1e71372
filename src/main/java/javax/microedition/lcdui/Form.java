package javax.microedition.lcdui;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A screen of items. Its view, made on the UI thread, lists the title, the items (a TextField is
 * an EditText) and one button per Command, whose click calls the listener's commandAction.
 */
public class Form extends JScreen {

	private final String title;
	/** Items and strings, in order. */
	private final Vector<Object> items = new Vector<Object>();

	public Form(String title) {
		this.title = title;
	}

	/** null is not added. */
	public int append(Item item) {
		return add(item);
	}

	public int append(String str) {
		return add(str);
	}

	private int add(Object o) {
		if (o == null)
			return -1;
		items.addElement(o);
		return items.size() - 1;
	}

	public View getView() {
		Activity a = MIDlet.host();
		LinearLayout lay = new LinearLayout(a);
		lay.setOrientation(LinearLayout.VERTICAL);
		if (title != null && title.length() > 0)
			lay.addView(text(a, title));
		for (Object o : items.toArray())
			lay.addView(o instanceof Item ? ((Item) o).build(a) : text(a, (String) o));
		for (Object o : commands.toArray()) {
			final Command c = (Command) o;
			Button b = new Button(a);
			b.setText(c.label);
			b.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (listener != null)
						listener.commandAction(c, Form.this);
				}
			});
			lay.addView(b);
		}
		ScrollView sv = new ScrollView(a);
		sv.addView(lay);
		return view = sv;
	}

	private static TextView text(Activity a, String s) {
		TextView tv = new TextView(a);
		tv.setText(s);
		return tv;
	}
}
