/*
 * Tests the text and number helpers. `GraphicsUtil.setTextColor` turns "{Q…}" tags into coloured
 * spans and single bars into line breaks. The `Screen.Split*` methods wrap text to a pixel width.
 * `PaintNumber` copies digit cells from an image strip into a bitmap. Widths are built from
 * `Screen.charWidth`, so the expected line breaks don't depend on the font's size.
 */
package component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import microedition.MidpRunner;

@RunWith(MidpRunner.class)
public class GraphicsUtilTest {

	/**
	 * Casts on the assumption that `setTextColor` returns a `Spanned`, then collects all colour
	 * spans over the whole text.
	 */
	private static ForegroundColorSpan[] spans(CharSequence cs) {
		return ((Spanned) cs).getSpans(0, cs.length(), ForegroundColorSpan.class);
	}

	@Test
	public void setTextColorTurnsTagsIntoSpansAndBarsIntoBreaks() {
		CharSequence cs = GraphicsUtil.setTextColor("a{Qbc}d||e|f{x}|");
		// Traced: "a" stays, "{Qbc}" becomes "bc" under a span, "||" becomes one literal bar, "|"
		// becomes a newline, "{x}" stays as text, and the trailing bar is dropped.
		assertEquals("abcd|e\nf{x}", cs.toString());
		ForegroundColorSpan[] s = spans(cs);
		assertEquals(1, s.length);
		assertEquals(1, ((Spanned) cs).getSpanStart(s[0]));
		assertEquals(3, ((Spanned) cs).getSpanEnd(s[0]));
		assertEquals(0xFF0060E0, s[0].getForegroundColor());
		CharSequence boy = GraphicsUtil.setTextColor(GraphicsUtil.getColorString_Boy("n"));
		CharSequence girl = GraphicsUtil.setTextColor(GraphicsUtil.getColorString_Girl("n"));
		assertEquals("n", boy.toString());
		assertNotEquals(spans(boy)[0].getForegroundColor(), spans(girl)[0].getForegroundColor());
	}

	@Test
	public void splitTextCountsNoTagWidthAndOnePixelMoreForTwoFont() {
		int w = Screen.charWidth('x');
		// The tag's letters take no width, each line keeps its own tag, "||" stays as one bar, and
		// each single bar starts a line.
		assertArrayEquals(new String[] { "{Qxx}", "{Qxx}|", "x", "x" }, Screen.SplitText("{Qxxxx}||x|x", 2 * w, false));
		// With the last argument true, each character counts one pixel more: 2w+2 fits two
		// characters, but 2w+1 fits only one.
		assertArrayEquals(new String[] { "xx", "x" }, Screen.SplitText("xxx", 2 * w + 2, true));
		assertArrayEquals(new String[] { "x", "x", "x" }, Screen.SplitText("xxx", 2 * w + 1, true));
	}

	/** A strip of 2x2 cells; cell k is coloured k + 1. */
	private static Image strip(int cells) {
		int[] rgb = new int[cells * 4];
		for (int i = 0; i < rgb.length; i++) {
			// The column is `i % (cells * 2)`, and halving it gives the cell index. With 11 cells,
			// columns 20 and 21 make cell 10, coloured 0x0B.
			rgb[i] = 0xFF000000 | (i % (cells * 2) / 2 + 1);
		}
		return Image.createRGBImage(rgb, cells * 2, 2, true);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void paintNumberDrawsSignAndDigitCells() {
		Bitmap bmp = Bitmap.createBitmap(20, 2, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics(bmp);
		// Cells 0-9 and the sign: "+5" centred on x 10 spans 8..12 with a 1 px gap.
		GraphicsUtil.PaintNumber(g, 10, 0, "+5", strip(11), 2, 2, Graphics.HCENTER, 1);
		assertEquals(0xFF00000B, bmp.getPixel(8, 1));
		assertEquals(0, bmp.getPixel(10, 0));
		// "+5" is 2+1+2 = 5 px wide, so centred on 10 it starts at 8. The digit 5 is cell 5,
		// coloured 6.
		assertEquals(0xFF000006, bmp.getPixel(12, 1));
		// A strip of ten cells has no sign: "-3" is drawn as "3".
		bmp.eraseColor(0);
		GraphicsUtil.PaintNumber(g, 10, 0, "-3", strip(10), 2, 2, Graphics.HCENTER, 1);
		// "3" alone is 2 px wide, so it starts at 9 with cell 3's colour 4, and pixel 8 stays
		// empty.
		assertEquals(0xFF000004, bmp.getPixel(9, 1));
		assertEquals(0, bmp.getPixel(8, 0));
	}

	/** A bar ends a line and a double bar is a literal one, at the end of the text too. */
	@Test
	public void splitKeepsTheLastLineBeforeABarAndReadsADoubleBarOnce() {
		int w = Screen.charWidth('x');
		assertArrayEquals(new String[] { "ab" }, Screen.SplitText("ab|", 10 * w, false));
		assertArrayEquals(new String[] { "a|b" }, Screen.SplitText("a||b", 10 * w, false));
		assertArrayEquals(new String[] { "ab", "c" }, Screen.SplitColorText("ab|c|", 10 * w));
		assertEquals(1, Screen.SplitChatText("hi|", 10 * w, null, Screen.TextFont, false).size());
		assertEquals(1, Screen.SplitChatText("a||b", 10 * w, null, Screen.TextFont, false).size());
		// The first line counts only "xx" of the tag, so it holds two more x's; the rest wraps
		// four by four.
		assertArrayEquals(new String[] { "{Qxx}xx", "xxxx", "xx" }, Screen.SplitText("{Qxx}xxxxxxxx", 4 * w, false));
	}
}
