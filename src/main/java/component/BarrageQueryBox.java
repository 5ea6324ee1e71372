/*
 * Shows progress indicators for a screen. show() opens a full-screen, non-cancelable dialog stored
 * in the static ScreenContainer.progressDialog, while onCreateDialog opens a spinner
 * ProgressDialog held in this instance. Pressing back on the full-screen dialog lazily builds a
 * dialog through Android_Metown.dialogCreate and shows it. Update and dismiss requests are posted
 * to the UI handler as message 88016 with sub-codes 5, 3 and 4.
 */
package component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.android.icespar.metown.main.Android_Metown;
import com.android.icespar.metown.main.R;

import javax.microedition.lcdui.Graphics;

import screens.ScreenContainer;

public class BarrageQueryBox extends Screen {

	public static long showTime = 35;

	public ProgressDialog progressDialog;

	public String updataDesc;

	AlertDialog alerdialog;

	String text = "";

	public BarrageQueryBox(int width, int heigh) {

	}

	public BarrageQueryBox(String text) {
		this.text = text;
	}

	public BarrageQueryBox() {

	}

	@SuppressWarnings("deprecation")
	public void show() {


		// The dialog is held in a static field, so each call replaces the previous reference
		// without dismissing it.
		ScreenContainer.progressDialog = new Dialog(Android_Metown.activity,R.style.FullScreenDialog);
		ScreenContainer.progressDialog .setCancelable(false);
		ScreenContainer.progressDialog.setContentView(R.layout.progress);
		ScreenContainer.progressDialog.show();

		ScreenContainer.progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Dismissing the dialog resets the shared TransitionType to 0.
				ScreenContainer.TransitionType=0;
			}
		});

		ScreenContainer.progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {

				// The repeat-count check ignores auto-repeat while back is held. The dialog is
				// created once and reused. Returning false leaves the key unhandled, and
				// setCancelable(false) stops back from closing the progress dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					if (alerdialog == null) {
						alerdialog = Android_Metown.dialogCreate();
					}
					if (!alerdialog.isShowing()) {
						alerdialog.show();
					}
				}
				return false;
			}
		});
	}

	public void onCreateDialog() {
		this.progressDialog = new ProgressDialog(Android_Metown.activity);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setMessage("" + text);
		this.progressDialog.setIndeterminate(false);
		this.progressDialog.setCancelable(false);
		this.progressDialog.show();
	}

	public void setUpdataDesc(String text) {
		// A null or empty text is ignored, so the previous description stays.
		if (text != null && text.length() > 0) {
			this.updataDesc = text;
		}
	}

	/**
	 * Requires onCreateDialog to have run and dismiss not to have been called yet, otherwise
	 * progressDialog is null.
	 */
	public void upDataTxt() {
		this.progressDialog.setMessage(updataDesc);
	}

	public void sendUpdataDescMessage() {
		Android_Metown.sendUiHandlerMsg(88016, this, 5);
	}

	public void sendUiMessage() {
		Android_Metown.sendUiHandlerMsg(88016, this, 3);
	}

	public void dismissUiMessage() {
		Android_Metown.sendUiHandlerMsg(88016, this, 4);
	}

	/**
	 * The reference is nulled after dismissing, so a second call does nothing.
	 */
	public void dismiss() {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
	}


	@Override
	public void render(Graphics g) {

	}

	@Override
	public void destroy() {

	}

}
