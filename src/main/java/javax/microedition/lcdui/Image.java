package javax.microedition.lcdui;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A picture over a Bitmap. The loaders return null where the picture is missing or does not decode,
 * except createImage(Activity, int), which throws IOException.
 */
public class Image {

	final Bitmap bitmap;
	/** 0-255, applied by Graphics.drawImage. */
	final int alpha;

	private Image(Bitmap bitmap, int alpha) {
		this.bitmap = bitmap;
		this.alpha = alpha;
	}

	private static Image wrap(Bitmap b) {
		return b == null ? null : new Image(b, 255);
	}

	/** "/assets/x" and "/x" both name the asset x of the activity. */
	public static Image createImage(String name) {
		String path = name.startsWith("/") ? name.substring(1) : name;
		if (path.startsWith("assets/"))
			path = path.substring(7);
		try {
			InputStream in = MIDlet.host().getAssets().open(path);
			try {
				return createImage(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** A null stream (a file missing from the SD card) gives null. */
	public static Image createImage(InputStream in) {
		return in == null ? null : wrap(BitmapFactory.decodeStream(in));
	}

	public static Image createImage(byte[] data, int offset, int length) {
		return wrap(BitmapFactory.decodeByteArray(data, offset, length));
	}

	/** The drawable resource id at its pixel size. */
	public static Image createImage(Activity a, int id) throws IOException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inScaled = false;
		Bitmap b = BitmapFactory.decodeResource(a.getResources(), id, o);
		if (b == null)
			throw new IOException("Resource " + id + " does not decode");
		return wrap(b);
	}

	/** A copy of src scaled to width x height. */
	public static Image createImage(Image src, int width, int height) {
		return wrap(Bitmap.createScaledBitmap(src.bitmap, width, height, true));
	}

	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		Bitmap b = Bitmap.createBitmap(rgb, width, height, Bitmap.Config.ARGB_8888);
		b.setHasAlpha(processAlpha);
		return wrap(b);
	}

	/** Shares src, drawn at percent/100 opacity (the logo fades). */
	public static Image setAlpha(Bitmap src, int percent) {
		return new Image(src, percent * 255 / 100);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public void getRGB(int[] rgb, int offset, int scanlength, int x, int y, int width, int height) {
		bitmap.getPixels(rgb, offset, scanlength, x, y, width, height);
	}

	public void recycle() {
		bitmap.recycle();
	}
}
