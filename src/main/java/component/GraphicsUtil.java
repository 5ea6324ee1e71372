package component;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Colour markup, outlined text, tip bubbles and number strips. In the markup "{X...}" paints its
 * text in the colour of letter X, a single '|' breaks the line and "||" is a literal '|'.
 */
public class GraphicsUtil {

	/**
	 * The colour letters and their colours: A, Q, Z and H as the game's texts use them, B and G
	 * for male and female names.
	 */
	private static final String COLOR_KEYS = "AQZHBG";
	private static final int[] COLORS = { 0xE00000, 0x0060E0, 0xC07800, 0x00A000, 0x0090FF, 0xFF50A0 };

	/**
	 * Size of the tile that initAlphaData fills for the tips box.
	 */
	public static int fontW = Screen.Text_Width;
	public static int fontH = Screen.Text_Height;

	/**
	 * Split lines and source text of each tip slot.
	 */
	private static String[][] tips;
	private static String[] tipsText;

	public static int[] initAlphaData(int w, int h, int argb) {
		int[] data = new int[w * h];
		for (int i = 0; i < data.length; i++) {
			data[i] = argb;
		}
		return data;
	}

	public static void release() {
		destoryTips();
	}

	/**
	 * The markup as a CharSequence for a TextView: the tags become colour spans, '|' a newline.
	 * A '|' at the very end is dropped, as Screen.SplitText does.
	 */
	public static CharSequence setTextColor(String s) {
		if (s == null) {
			return null;
		}
		SpannableStringBuilder sb = new SpannableStringBuilder();
		int start = 0, color = 0;
		boolean on = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			boolean open = c == '{' && i + 1 < s.length() && hasColorString(s.charAt(i + 1));
			if (open || (on && c == '}')) {
				if (on) {
					sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				on = open;
				if (open) {
					color = 0xFF000000 | getColor(s.charAt(++i));
					start = sb.length();
				}
			} else if (c == '|') {
				if (i + 1 < s.length() && s.charAt(i + 1) == '|') {
					sb.append('|');
					i++;
				} else if (i + 1 < s.length()) {
					sb.append('\n');
				}
			} else {
				sb.append(c);
			}
		}
		if (on) {
			sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sb;
	}

	public static String getColorString_Boy(String s) {
		return "{B" + s + "}";
	}

	public static String getColorString_Girl(String s) {
		return "{G" + s + "}";
	}

	public static boolean hasColorString(char c) {
		return COLOR_KEYS.indexOf(c) >= 0;
	}

	private static int getColor(char c) {
		return COLORS[COLOR_KEYS.indexOf(c)];
	}

	public static int StringColorWidth(String s) {
		return StringColorWidth(s, false);
	}

	/**
	 * Width of s in Screen.TextFont, tags included, summed a character at a time so that the
	 * callers can subtract the width of the tags; isTwoFont adds 1 px a character.
	 */
	public static int StringColorWidth(String s, boolean isTwoFont) {
		int w = 0;
		for (int i = 0; i < s.length(); i++) {
			w += Screen.charWidth(s.charAt(i)) + (isTwoFont ? 1 : 0);
		}
		return w;
	}

	/**
	 * Marked-up text in color, with a shadow (isShadow) or else an outline in colorOut.
	 */
	public static void drawColorString(Graphics g, String s, int x, int y, int color, int colorOut,
			int anchor, boolean isShadow, boolean b) {
		paintText(g, s, x, y, color, colorOut, anchor, isShadow ? 1 : 2);
	}

	/**
	 * Marked-up text in color with an outline in colorOut; the outline colour comes first.
	 */
	public static void paintFlashString(Graphics g, String s, int x, int y, int colorOut, int color,
			int anchor) {
		paintText(g, s, x, y, color, colorOut, anchor, 2);
	}

	/**
	 * Cuts s at its colour tags into {text, Integer colour} parts; text outside tags gets def.
	 */
	private static Vector parse(String s, int def) {
		Vector parts = new Vector();
		StringBuffer part = new StringBuffer();
		int color = def;
		boolean on = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			boolean open = c == '{' && i + 1 < s.length() && hasColorString(s.charAt(i + 1));
			if (open || (on && c == '}')) {
				parts.addElement(new Object[] { part.toString(), Integer.valueOf(color) });
				part.setLength(0);
				on = open;
				color = open ? getColor(s.charAt(++i)) : def;
			} else {
				part.append(c);
			}
		}
		parts.addElement(new Object[] { part.toString(), Integer.valueOf(color) });
		return parts;
	}

	/**
	 * mode 0 paints the text alone, 1 adds a shadow and 2 an outline in colorOut. Text with tags
	 * is measured in Screen.TextFont and painted a part at a time from its left end.
	 */
	private static void paintText(Graphics g, String s, int x, int y, int color, int colorOut,
			int anchor, int mode) {
		Vector parts = parse(s, color);
		int n = parts.size();
		int[] xs = new int[n + 1];
		xs[0] = x;
		for (int i = 0; i < n; i++) {
			xs[i + 1] = xs[i] + (n > 1 ? Screen.StringWidth((String) ((Object[]) parts.elementAt(i))[0]) : 0);
		}
		if (anchor == 0) {
			anchor = Graphics.TOP | Graphics.LEFT;
		}
		int dx = 0;
		if (n > 1) {
			if ((anchor & Graphics.HCENTER) != 0) {
				dx = -((xs[n] - x) >> 1);
			} else if ((anchor & Graphics.RIGHT) != 0) {
				dx = x - xs[n];
			}
			anchor = (anchor & ~(Graphics.HCENTER | Graphics.RIGHT)) | Graphics.LEFT;
		}
		int[] off = mode == 1 ? new int[] { 1, 1 } : mode == 2 ? new int[] { -1, 0, 1, 0, 0, -1, 0, 1 } : new int[0];
		// The shadow or outline of every part goes first, so that none covers a neighbour's text.
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < n; i++) {
				Object[] part = (Object[]) parts.elementAt(i);
				String t = (String) part[0];
				if (t.length() == 0) {
					continue;
				}
				if (pass == 0) {
					g.setColor(colorOut);
					for (int k = 0; k < off.length; k += 2) {
						g.drawString(t, xs[i] + dx + off[k], y + off[k + 1], anchor);
					}
				} else {
					g.setColor(((Integer) part[1]).intValue());
					g.drawString(t, xs[i] + dx, y, anchor);
				}
			}
		}
	}

	public static void initTips(int slots) {
		tips = new String[slots][];
		tipsText = new String[slots];
	}

	/**
	 * Splits s to maxW for the slot.
	 */
	public static void setTips(String s, int slot, int maxW) {
		tips[slot] = Screen.SplitText(s, maxW, false);
		tipsText[slot] = s;
	}

	public static void destoryTips() {
		tips = null;
		tipsText = null;
	}

	/**
	 * Draws the slot's tip s (split again when s changed) in a bubble with a tail of length tail
	 * that points at (px, py). The bubble sits above the point when the point is in the upper
	 * half of the box (bx, by, bw, bh), else below it; its left edge is px - offX, kept inside
	 * the box and the screen.
	 */
	public static void drawTips(Graphics g, int bx, int by, int bw, int bh, int px, int py, int tail,
			String s, int maxW, int offX, int slot) {
		if (s == null || s.length() == 0) {
			return;
		}
		if (!s.equals(tipsText[slot])) {
			setTips(s, slot, maxW);
		}
		String[] lines = tips[slot];
		int w = 0;
		for (int i = 0; i < lines.length; i++) {
			Vector parts = parse(lines[i], 0);
			int lw = 0;
			for (int k = 0; k < parts.size(); k++) {
				lw += StringColorWidth((String) ((Object[]) parts.elementAt(k))[0]);
			}
			w = Math.max(w, lw);
		}
		w += 12;
		int h = lines.length * Screen.Text_Height + 12;
		int left = Math.max(bx, Math.min(px - offX, bx + bw - w));
		left = Math.max(0, Math.min(left, Screen.Logic_Width - w));
		int top = py < by + (bh >> 1) ? py - tail - h : py + tail;
		if (top < 0) {
			top = py + tail;
		} else if (top + h > Screen.Logic_Height) {
			top = py - tail - h;
		}
		int color = Screen.getUiModColor(Screen.RectBoxColor);
		// Tail: a triangle from a 12 px base on the bubble edge to the point.
		int edge = top > py ? top : top + h;
		int tx = Math.max(left + 6, Math.min(px, left + w - 6));
		g.setColor(color);
		for (int k = 0; k < tail; k++) {
			int half = 6 * (tail - k) / tail;
			int cx = tx + (px - tx) * k / tail;
			int cy = edge + (top > py ? -k : k);
			g.drawLine(cx - half, cy, cx + half, cy);
		}
		if (Screen.AlphaTipsBox != null) {
			for (int ty = top; ty < top + h; ty += fontH) {
				for (int tx2 = left; tx2 < left + w; tx2 += fontW) {
					g.drawRGB(Screen.AlphaTipsBox, 0, fontW, tx2, ty, Math.min(fontW, left + w - tx2),
							Math.min(fontH, top + h - ty), true);
				}
			}
		} else {
			g.setColor(Screen.getUiModColor(Screen.FillBoxColor));
			g.fillRect(left, top, w, h);
		}
		g.setColor(color);
		g.drawRect(left, top, w, h);
		for (int i = 0; i < lines.length; i++) {
			paintText(g, lines[i], left + 6, top + 6 + i * Screen.Text_Height, color, 0,
					Graphics.TOP | Graphics.LEFT, 0);
		}
	}

	/**
	 * Draws num from strip, a row of cellW x cellH cells: the digits 0-9, then in an eleventh cell
	 * the strip's sign, which stands for '+' or '-'. Characters without a cell are skipped.
	 * anchor is HCENTER, LEFT or RIGHT on x; y is the top. gap is the space between cells.
	 */
	public static void PaintNumber(Graphics g, int x, int y, String num, Image strip, int cellW,
			int cellH, int anchor, int gap) {
		int cells = strip.getWidth() / cellW;
		int[] idx = new int[num.length()];
		int n = 0;
		for (int i = 0; i < num.length(); i++) {
			char c = num.charAt(i);
			int k = c == '+' || c == '-' ? 10 : "0123456789".indexOf(c);
			if (k >= 0 && k < cells) {
				idx[n++] = k;
			}
		}
		int w = n * cellW + (n - 1) * gap;
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= w >> 1;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= w;
		}
		for (int i = 0; i < n; i++) {
			g.drawRegion(strip, idx[i] * cellW, 0, cellW, cellH, 0, x + i * (cellW + gap), y,
					Graphics.TOP | Graphics.LEFT);
		}
	}
}
