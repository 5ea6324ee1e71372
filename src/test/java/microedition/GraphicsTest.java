/*
 * Draws into a 40x40 ARGB bitmap through the MIDP Graphics wrapper and checks single pixels. The
 * checks cover image anchors, a second setClip replacing the first and drawRegion transforms 1 and
 * 2. They also cover drawRGB with a zero-size region.
 */
package microedition;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {

	/**
	 * Opaque ARGB values, matching what getPixel returns for fully painted pixels.
	 */
	static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF;

	/**
	 * Colours repeat cyclically across the pixels, so solid(3, 1, RED, GREEN, BLUE) is one row of
	 * R, G, B.
	 */
	static Image solid(int w, int h, int... colors) {
		int[] rgb = new int[w * h];
		for (int i = 0; i < rgb.length; i++)
			rgb[i] = colors[i % colors.length];
		return Image.createRGBImage(rgb, w, h, true);
	}

	@Test
	public void anchorsClipAndRegions() {
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics(b);
		Image red = solid(10, 10, RED);
		// Centred on (20, 20), a 10x10 image covers 15 to 24 on both axes.
		g.drawImage(red, 20, 20, Graphics.HCENTER | Graphics.VCENTER);
		assertEquals(RED, b.getPixel(15, 15));
		assertEquals(RED, b.getPixel(24, 24));
		assertEquals(0, b.getPixel(14, 14));
		assertEquals(0, b.getPixel(25, 25));
		// Anchored bottom-right at (40, 40), it covers 30 to 39.
		g.drawImage(red, 40, 40, Graphics.BOTTOM | Graphics.RIGHT);
		assertEquals(RED, b.getPixel(30, 39));
		assertEquals(0, b.getPixel(29, 39));
		// Anchor 0 places the image's top-left corner at the point.
		g.drawImage(red, 0, 0, 0);
		assertEquals(RED, b.getPixel(0, 0));

		// The second clip replaces the first one, it does not intersect it.
		g.setClip(0, 0, 5, 40);
		// If the clips intersected, nothing would be drawn, since 0..5 and 30..40 do not overlap.
		g.setClip(30, 0, 10, 20);
		// A colour without alpha is drawn opaque, so it reads back as BLUE.
		g.setColor(0x0000FF);
		g.fillRect(0, 0, 40, 40);
		assertEquals(BLUE, b.getPixel(35, 10));
		assertEquals(0, b.getPixel(2, 10));
		assertEquals(0, b.getPixel(35, 25));

		// Transform 2 mirrors the region, 1 flips it upside down.
		g.setClip(0, 0, 40, 40);
		// The region from x 1 with width 2 is G, B, and mirroring puts B at 10 and G at 11.
		g.drawRegion(solid(3, 1, RED, GREEN, BLUE), 1, 0, 2, 1, 2, 10, 30, Graphics.TOP | Graphics.LEFT);
		assertEquals(BLUE, b.getPixel(10, 30));
		assertEquals(GREEN, b.getPixel(11, 30));
		assertEquals(0, b.getPixel(12, 30));
		// The column R over G, flipped, becomes G at row 30 over R at row 31.
		g.drawRegion(solid(1, 2, RED, GREEN), 0, 0, 1, 2, 1, 20, 30, 0);
		assertEquals(GREEN, b.getPixel(20, 30));
		assertEquals(RED, b.getPixel(20, 31));

		// An empty region draws nothing (the chat paints its box with no lines so).
		g.drawRGB(new int[1], 0, 1, 0, 0, 1, 0, true);
	}
}
