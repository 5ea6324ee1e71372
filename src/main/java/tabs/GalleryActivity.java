/*
 * Lets the user pick an image through the system chooser, crops it to a 344×344 square, stores the
 * cropped bitmap in InfoData_Android.tempImage, then finishes. If the crop returns, tempImage gets
 * the bitmap. On cancel or an unknown request code, tempImage is set to null. Every completion
 * path clears ScreenContainer.screenHide, finishes and posts message 88034 to the UI handler. If
 * Android_Metown.isRestartApp is set at creation, the flag is cleared and the main activity is
 * launched instead.
 */
package tabs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;

import com.android.icespar.metown.main.Android_Metown;

import screens.ScreenContainer;

public class GalleryActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag is cleared first so that the relaunched flow does not bounce through this
		// branch again.
		if(Android_Metown.isRestartApp){
			Android_Metown.isRestartApp = false;
			Intent intent = new Intent();
			intent.setClass(this, Android_Metown.class);
			Android_Metown.activity.startActivity(intent);
			this.finish();
			return;
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
		intent.setType("image/*");  
		Intent wrapperIntent = Intent.createChooser(intent, null);
		startActivityForResult(wrapperIntent, InfoData_Android.SELECT_PICTURE);
	}
	
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		 // -1 is Activity.RESULT_OK; any other result, including a cancel, takes the final branch.
		 if(resultCode==-1){
			  if (requestCode == InfoData_Android.SELECT_PICTURE) {
	            		// Aspect 1:1 with output 344×344 gives a square crop. "return-data" asks
	            		// for the bitmap inline, which is read back from the "data" extra below.
	            		Intent intent = new Intent("com.android.camera.action.CROP");
	            		intent.setData(data.getData());
	            		intent.putExtra("crop", "true");
			        intent.putExtra("aspectX", 1);
			        intent.putExtra("aspectY", 1);
			        intent.putExtra("noFaceDetection", true);
			        intent.putExtra("return-data", true);
			        intent.putExtra("outputX", 344);
			        intent.putExtra("outputY", 344);
			        startActivityForResult(intent, InfoData_Android.SELECT_CLIPI_IMAGE);
			  }else if(requestCode == InfoData_Android.SELECT_CLIPI_IMAGE){
					ScreenContainer.screenHide = false ;
					Bitmap photo = data.getParcelableExtra("data");
					InfoData_Android.tempImage = photo;
					Android_Metown.isUploadImage = false;
					finish();
					Android_Metown.sendUiHandlerMsg(88034, null, 2);
			  }else{
					ScreenContainer.screenHide = false ;
					InfoData_Android.tempImage = null;
					finish();
					Android_Metown.sendUiHandlerMsg(88034, null, 2);
			  }
		 }else{
				ScreenContainer.screenHide = false ;
				InfoData_Android.tempImage = null;
				finish();
				Android_Metown.sendUiHandlerMsg(88034, null, 2);
		 }
	    }
}
