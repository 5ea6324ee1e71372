package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A typeface at a text size in pixels; needs no Context.
 */
public final class Font {

	final Typeface typeface;
	final int size;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Font(Typeface typeface, int size) {
		this.typeface = typeface;
		this.size = size;
		paint.setTypeface(typeface);
		paint.setTextSize(size);
	}

	/** size is the text size in pixels; style 1 bold, 2 italic, as in Typeface; one face. */
	public static Font getFont(int face, int style, int size) {
		return new Font(Typeface.create(Typeface.DEFAULT, style & 3), size);
	}

	public int charWidth(char ch) {
		return stringWidth(String.valueOf(ch));
	}

	public int stringWidth(String str) {
		return (int) Math.ceil(paint.measureText(str));
	}

	/** The text size. */
	public int getHeight() {
		return size;
	}
}
