/*
 * Runs the game's image and record-store loaders inside the Robolectric sandbox with native
 * graphics. Before each test a plain activity is built and attached to an empty MIDlet. Images are
 * then looked up in order: a PNG written to the SD-card folder first, the bundled assets next, and
 * null last. Settings are written and read back through ScreenContainer and the MT_CONFIG store.
 */
package microedition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.FileOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import com.android.icespar.metown.main.R;

import midlet.Metown;
import screens.ScreenContainer;
import util.SDFile;
import util.Util;

/** Images and records through the game's own loaders, with a bare activity as host. */
@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StorageTest {

	Activity activity;

	/**
	 * Runs before every test, so each test gets a new activity attached through setActivity before
	 * it touches Image or RecordStore.
	 */
	@Before
	public void host() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		new MIDlet() {
			protected void startApp() {
			}

			protected void pauseApp() {
			}

			protected void destroyApp(boolean unconditional) {
			}
		}.setActivity(activity);
	}

	@Test
	public void imagesComeFromTheSdCardThenTheAssetsElseNull() throws Exception {
		// The card is reported mounted before SDFile is built and the file is written under its
		// mPath; the PNG is 7 pixels wide, so a width of 7 shows LoadImage took the card copy.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Metown.sdFile = new SDFile();
		FileOutputStream out = new FileOutputStream(SDFile.mPath + "sd.png");
		Bitmap.createBitmap(7, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		assertEquals(7, Util.LoadImage("sd").getWidth());
		assertEquals(240, Util.LoadImage("logos/logoice").getWidth()); // the asset image/logos/logoice.png
		assertEquals(240, Image.createImage("/image/logos/logoice.png").getWidth());
		assertNull(Util.LoadImage("nowhere/none"));
		// A name found in neither place gives null, while createImage given a string resource id
		// instead of an image must throw IOException.
		try {
			Image.createImage(activity, R.string.app_name);
			fail();
		} catch (IOException expected) {
		}
	}

	@Test
	public void settingsAreKeptInTheRecordStore() throws Exception {
		// Name and pass are blanked and read once before "kept" is written, so the final read can
		// only find "kept" in the store; the count of 2 records is what that sequence leaves in
		// MT_CONFIG.
		Metown.name = "";
		Metown.pass = "";
		ScreenContainer.readSettingAndAccount();
		Metown.name = "kept";
		ScreenContainer.writeSetting();
		Metown.name = "";
		ScreenContainer.readSettingAndAccount();
		assertEquals("kept", Metown.name);
		assertEquals(2, RecordStore.openRecordStore("MT_CONFIG", false).getNumRecords());
		// Opening a store that was never written, with create false, must throw IOException.
		try {
			RecordStore.openRecordStore("NONE", false);
			fail();
		} catch (IOException expected) {
		}
	}
}
