package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.android.lcdui.Toolkit;

/**
 * A screen the game paints itself. It is made before there is an activity, so it is not a View:
 * serviceRepaints() paints on the calling thread into an off-screen frame of the Toolkit's logical
 * size, and getView() makes (once, on the UI thread) the View that shows the frame scaled to its
 * size. The view hands touches on in logical coordinates (pointerPressed, pointerMov,
 * pointerReleased, and the gesture callbacks through a GestureDetector) and keys as Android key
 * codes; Back also goes on to the activity.
 */
public abstract class Canvas extends Displayable implements GestureDetector.OnGestureListener {

	private final Object lock = new Object();
	private Bitmap frame;
	private Graphics graphics;
	private volatile boolean dirty;
	private boolean fullScreen;

	protected Canvas() {
	}

	protected abstract void paint(Graphics g);

	public final void repaint() {
		dirty = true;
	}

	/** Paints a pending repaint now, the clip reset to the whole frame; the frame is not cleared. */
	public final void serviceRepaints() {
		if (!dirty)
			return;
		dirty = false;
		synchronized (lock) {
			Bitmap f = frame();
			graphics.setClip(0, 0, f.getWidth(), f.getHeight());
			paint(graphics);
		}
		View v = view;
		if (v != null)
			v.postInvalidate();
	}

	private Bitmap frame() {
		synchronized (lock) {
			if (frame == null) {
				Toolkit t = MIDlet.toolkit();
				frame = Bitmap.createBitmap(t.getScreenWidth(), t.getScreenHeight(), Bitmap.Config.ARGB_8888);
				graphics = new Graphics(frame);
			}
			return frame;
		}
	}

	public void setFullScreenMode(boolean mode) {
		fullScreen = mode;
	}

	public View getView() {
		if (view == null) {
			Activity a = MIDlet.host();
			if (fullScreen)
				a.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			view = new FrameView(a);
		}
		return view;
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	/** A move of the pressed pointer. */
	protected void pointerMov(int x, int y) {
	}

	protected void showNotify() {
	}

	protected void hideNotify() {
	}

	public boolean onDown(MotionEvent e) {
		return true;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	private class FrameView extends View {

		private final GestureDetector gestures;
		private final Paint filter = new Paint(Paint.FILTER_BITMAP_FLAG);
		private final Rect dst = new Rect();

		FrameView(Context c) {
			super(c);
			gestures = new GestureDetector(c, Canvas.this);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		protected void onDraw(android.graphics.Canvas c) {
			synchronized (lock) {
				dst.set(0, 0, getWidth(), getHeight());
				c.drawBitmap(frame(), null, dst, filter);
			}
		}

		public boolean onTouchEvent(MotionEvent e) {
			Bitmap f = frame();
			float sx = (float) f.getWidth() / getWidth(), sy = (float) f.getHeight() / getHeight();
			int x = (int) (e.getX() * sx), y = (int) (e.getY() * sy);
			switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				pointerPressed(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				pointerMov(x, y);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				pointerReleased(x, y);
				break;
			}
			MotionEvent logical = MotionEvent.obtain(e);
			Matrix m = new Matrix();
			m.setScale(sx, sy);
			logical.transform(m);
			gestures.onTouchEvent(logical);
			logical.recycle();
			return true;
		}

		public boolean onKeyDown(int keyCode, KeyEvent e) {
			keyPressed(keyCode);
			return keyCode != KeyEvent.KEYCODE_BACK;
		}

		public boolean onKeyUp(int keyCode, KeyEvent e) {
			keyReleased(keyCode);
			return keyCode != KeyEvent.KEYCODE_BACK;
		}
	}
}
