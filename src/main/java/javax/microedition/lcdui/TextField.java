package javax.microedition.lcdui;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

/**
 * A text entry, shown as an EditText of at most maxSize characters. Constraint 32 is the port's
 * numeric entry (accounts, amounts); any other value takes any text.
 */
public class TextField extends Item {

	private final int maxSize;
	private final int constraints;
	private String text;
	private EditText edit;

	public TextField(String label, String text, int maxSize, int constraints) {
		super(label);
		this.text = text;
		this.maxSize = maxSize;
		this.constraints = constraints;
	}

	View makeView(Context c) {
		String s = getString();
		edit = new EditText(c);
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxSize) });
		edit.setInputType(constraints == 32 ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
		edit.setText(s);
		return edit;
	}

	public String getString() {
		return edit != null ? edit.getText().toString() : text;
	}

	public void setString(String s) {
		text = s;
		if (edit != null)
			edit.setText(s);
	}

	public int size() {
		return getString().length();
	}

	public int getMaxSize() {
		return maxSize;
	}
}
