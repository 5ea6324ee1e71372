package component;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Placeholder with the members the callers use; the colour markup, tips and number strips are
 * written in issue 5.
 */
public class GraphicsUtil {

	public static int fontW;
	public static int fontH;

	public static int[] initAlphaData(int w, int h, int argb) {
		return new int[0];
	}

	public static void release() {
	}

	public static CharSequence setTextColor(String s) {
		return s;
	}

	public static String getColorString_Boy(String s) {
		return s;
	}

	public static String getColorString_Girl(String s) {
		return s;
	}

	public static boolean hasColorString(char c) {
		return false;
	}

	public static int StringColorWidth(String s) {
		return 0;
	}

	public static int StringColorWidth(String s, boolean isTwoFont) {
		return 0;
	}

	public static void drawColorString(Graphics g, String s, int x, int y, int color, int colorOut,
			int anchor, boolean isShadow, boolean b) {
	}

	public static void paintFlashString(Graphics g, String s, int x, int y, int color, int colorOut,
			int anchor) {
	}

	public static void initTips(int slots) {
	}

	public static void setTips(String s, int slot, int maxW) {
	}

	public static void destoryTips() {
	}

	public static void drawTips(Graphics g, int bx, int by, int bw, int bh, int px, int py, int p8,
			String s, int maxW, int p11, int slot) {
	}

	public static void PaintNumber(Graphics g, int x, int y, String num, Image strip, int cellW,
			int cellH, int anchor, int p9) {
	}
}
