package microedition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.icespar.metown.main.Android_Metown;

import forms.TextForm;
import midlet.Metown;
import component.Screen;
import screens.ScreenContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The program starts on its canvas, whose view shows the painted logo screen; a form shown through
 * Display.setCurrent shows its field and commands and hands back to the canvas.
 */
@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DisplayTest {

	ViewGroup content;

	View shown() {
		shadowOf(Looper.getMainLooper()).idle();
		return content.getChildAt(0);
	}

	@Test
	public void canvasThenFormThenCanvas() throws Exception {
		Android_Metown a = Robolectric.buildActivity(Android_Metown.class).setup().get();
		content = a.findViewById(android.R.id.content);
		View canvas = shown();
		assertSame(Metown.getCanvas().getView(), canvas);
		// The frame thread paints the logo screen, not black, into the view.
		Bitmap frame = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		canvas.layout(0, 0, 800, 480);
		for (int i = 0; i < 50 && (frame.getPixel(10, 10) & 0xFFFFFF) == 0; i++) {
			Thread.sleep(100);
			canvas.draw(new android.graphics.Canvas(frame));
		}
		assertNotEquals(0, frame.getPixel(10, 10) & 0xFFFFFF);
		// Touches reach the game in logical coordinates (the frame thread held, so it keeps them).
		ScreenContainer.screenHide = true;
		Thread.sleep(200);
		canvas.layout(0, 0, 400, 240);
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 60, 0));
		assertEquals(200, Screen.xPointerPressed);
		assertEquals(120, Screen.yPointerPressed);

		Metown ds = ScreenContainer.dance;
		TextForm form = new TextForm(ds, "", 1);
		form.SetTextForm("n", 5, 0, TextForm.Charset_Number, 32);
		ds.showTextForm(form);
		ViewGroup list = (ViewGroup) ((ViewGroup) shown()).getChildAt(0);
		EditText edit = (EditText) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
		assertEquals(InputType.TYPE_CLASS_NUMBER, edit.getInputType());
		View ok = list.getChildAt(2);
		ok.performClick(); // empty: an alert, and the form stays
		assertSame(list.getParent(), shown());
		assertEquals(Screen.getComponentTxtText("1088"), ShadowToast.getTextOfLatestToast());
		edit.setText("12");
		ok.performClick();
		assertSame(canvas, shown());
		// An all-digit value too big for an int is capped like any value over the field's cap.
		TextForm capped = new TextForm(ds, "", 1);
		capped.SetTextForm("n", 12, 500, TextForm.Charset_Number, 32);
		ds.showTextForm(capped);
		list = (ViewGroup) ((ViewGroup) shown()).getChildAt(0);
		edit = (EditText) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
		edit.setText("99999999999");
		list.getChildAt(2).performClick();
		assertEquals(Screen.getComponentTxtText("1090"), ShadowToast.getTextOfLatestToast());
		assertEquals("500", edit.getText().toString());
		ScreenContainer.screenHide = true; // parks the frame thread for the tests after this one
	}
}
