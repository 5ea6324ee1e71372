/*
 * Keeps the checked state of a fixed list of labels in a boolean array that the check boxes write
 * into and the flag methods copy in and out.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * A list of choices, shown as check boxes.
 */
public class ChoiceGroup extends Item {

	private final String[] choices;
	private final boolean[] selected;

	public ChoiceGroup(String label, int choiceType, String[] stringElements, Image[] imageElements) {
		super(label);
		choices = stringElements;
		// choiceType and imageElements are not kept; every choice starts unchecked.
		selected = new boolean[stringElements.length];
	}

	View makeView(Context c) {
		LinearLayout lay = new LinearLayout(c);
		lay.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < choices.length; i++) {
			final int n = i;
			CheckBox box = new CheckBox(c);
			box.setText(choices[i]);
			// Each box starts from the stored flag, so a view built again later shows the earlier
			// choices.
			box.setChecked(selected[i]);
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton b, boolean checked) {
					selected[n] = checked;
				}
			});
			lay.addView(box);
		}
		return lay;
	}

	public int size() {
		return choices.length;
	}

	/**
	 * Copies selected.length flags, so flags needs at least size() entries.
	 */
	public void setSelectedFlags(boolean[] flags) {
		System.arraycopy(flags, 0, selected, 0, selected.length);
	}

	public int getSelectedFlags(boolean[] flags) {
		int n = 0;
		// The condition is an assignment: each flag is copied into flags, then counted when true.
		for (int i = 0; i < selected.length; i++)
			if (flags[i] = selected[i])
				n++;
		return n;
	}
}
