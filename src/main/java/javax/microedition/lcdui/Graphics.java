/*
 * Maps MIDP-style drawing calls onto an android.graphics.Canvas over one Bitmap. Shapes share one
 * Paint whose style each call sets first; text has its own antialiased Paint; images use a
 * filtering Paint that takes its alpha from the Image on each call. setColor feeds both shape and
 * text paints. The clip is one saved canvas layer that setClip replaces, and drawRegion nests its
 * own save and restore inside it.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws into a Bitmap through an android.graphics.Canvas. Anchors: HCENTER, VCENTER, LEFT, RIGHT,
 * TOP, BOTTOM; a missing side counts as LEFT or TOP, so 0 is TOP|LEFT. setClip replaces the clip.
 */
public class Graphics {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	private final Bitmap bitmap;
	private final Canvas canvas;
	private final Paint paint = new Paint();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	/**
	 * Mirrors the last setClip for the getters; the canvas holds the clip that takes effect.
	 */
	private int clipX, clipY, clipWidth, clipHeight;

	/** The clip is the whole bitmap. */
	public Graphics(Bitmap bitmap) {
		this.bitmap = bitmap;
		canvas = new Canvas(bitmap);
		clipWidth = bitmap.getWidth();
		clipHeight = bitmap.getHeight();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/** 0xRRGGBB, drawn opaque. */
	public void setColor(int rgb) {
		// The high byte is forced to 0xFF, so any alpha in the argument is dropped.
		paint.setColor(0xFF000000 | rgb);
		textPaint.setColor(0xFF000000 | rgb);
	}

	public void setColor(int red, int green, int blue) {
		setColor((red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF);
	}

	public void setFont(Font font) {
		setFont(font, font.size);
	}

	/** The font's typeface at size pixels. */
	public void setFont(Font font, int size) {
		textPaint.setTypeface(font.typeface);
		textPaint.setTextSize(size);
	}

	public void setClip(int x, int y, int width, int height) {
		// Restoring to the first save count drops the previous clip before the new one goes on, so
		// clips replace each other instead of intersecting.
		canvas.restoreToCount(1);
		canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
		clipX = x;
		clipY = y;
		clipWidth = width;
		clipHeight = height;
	}

	public int getClipX() {
		return clipX;
	}

	public int getClipY() {
		return clipY;
	}

	public int getClipWidth() {
		return clipWidth;
	}

	public int getClipHeight() {
		return clipHeight;
	}

	/**
	 * Example: x 100 and width 40 give 80 with HCENTER, 60 with RIGHT, else 100; HCENTER wins when
	 * both bits are set.
	 */
	private static int left(int x, int width, int anchor) {
		return (anchor & HCENTER) != 0 ? x - width / 2 : (anchor & RIGHT) != 0 ? x - width : x;
	}

	private static int top(int y, int height, int anchor) {
		return (anchor & VCENTER) != 0 ? y - height / 2 : (anchor & BOTTOM) != 0 ? y - height : y;
	}

	/** A null image draws nothing. */
	public void drawImage(Image img, int x, int y, int anchor) {
		if (img == null)
			return;
		imagePaint.setAlpha(img.alpha);
		canvas.drawBitmap(img.bitmap, left(x, img.getWidth(), anchor), top(y, img.getHeight(), anchor), imagePaint);
	}

	/**
	 * Draws the region (xSrc, ySrc, width, height) of img. transform: 0 none, 1 vertical flip
	 * (mirror and rotate 180), 2 horizontal flip (mirror), 3 rotate 180.
	 */
	public void drawRegion(Image img, int xSrc, int ySrc, int width, int height, int transform, int xDest,
			int yDest, int anchor) {
		if (img == null)
			return;
		int x = left(xDest, width, anchor), y = top(yDest, height, anchor);
		canvas.save();
		// The clip shows only width x height at the destination; drawing the whole bitmap at
		// -xSrc, -ySrc then lines the source region up with it.
		canvas.clipRect(x, y, x + width, y + height);
		canvas.translate(x, y);
		// Scaling by -1 about the region's centre mirrors it in place: transform 2 or 3 flips x, 1
		// or 3 flips y, and 3 flips both.
		canvas.scale(transform >= 2 ? -1 : 1, transform % 2 == 1 ? -1 : 1, width / 2f, height / 2f);
		imagePaint.setAlpha(img.alpha);
		canvas.drawBitmap(img.bitmap, -xSrc, -ySrc, imagePaint);
		canvas.restore();
	}

	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height,
			boolean processAlpha) {
		if (width <= 0 || height <= 0)
			return;
		// A temporary bitmap per call, recycled once drawn; scanlength is the row stride in
		// rgbData.
		Bitmap b = Bitmap.createBitmap(rgbData, offset, scanlength, width, height, Bitmap.Config.ARGB_8888);
		b.setHasAlpha(processAlpha);
		canvas.drawBitmap(b, x, y, null);
		b.recycle();
	}

	/** VCENTER centres the text's ascent and descent on y. */
	public void drawString(String str, int x, int y, int anchor) {
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float w = textPaint.measureText(str);
		float l = (anchor & HCENTER) != 0 ? x - w / 2 : (anchor & RIGHT) != 0 ? x - w : x;
		// ascent is negative, so y - ascent puts the glyph tops at y; with VCENTER, ascent -12 and
		// descent 4 give a baseline at y + 4.
		float base = (anchor & VCENTER) != 0 ? y - (fm.ascent + fm.descent) / 2
				: (anchor & BOTTOM) != 0 ? y - fm.descent : y - fm.ascent;
		canvas.drawText(str, l, base, textPaint);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(x1, y1, x2, y2, paint);
	}

	public void drawRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	public void fillRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		paint.setStyle(Paint.Style.STROKE);
		// Canvas takes corner radii, so the arc diameters are halved.
		canvas.drawRoundRect(x, y, x + width, y + height, arcWidth / 2f, arcHeight / 2f, paint);
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(x, y, x + width, y + height, arcWidth / 2f, arcHeight / 2f, paint);
	}
}
