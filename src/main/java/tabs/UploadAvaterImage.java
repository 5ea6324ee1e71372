/*
 * Shows a modal overlay with the avatar bitmap from InfoData_Android.image in a framed 384-pixel
 * box at the centre of the screen. The constructor builds the views through init, and show sizes
 * them, wires touches and attaches them to the activity. A released tap on the full-screen
 * backdrop posts the back command with info, when info is set, and detaches the overlay. destroy
 * drops the listeners and references.
 */
package tabs;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.icespar.metown.main.Android_Metown;
import com.android.icespar.metown.main.R;

import component.Screen;

import javax.microedition.lcdui.Graphics;

import json.JSONArray;

import midlet.Metown;

public class UploadAvaterImage extends Screen {

	LayoutInflater mInflater;
	RelativeLayout backXml;
	TextView titleView;
	ImageView backImageView;
	ImageView backImageView1;
	ImageView backImageView2;
	ImageView avaterImage;
	
	
	RelativeLayout linearLayout;
	RelativeLayout listBackLay;
	private RelativeLayout tipsBackLayout;
	public boolean isOtherData;
	public JSONArray info = null;
	public int onBackPressedCmd = 0;
	
	private Activity activity;
	/**
	 * init runs here, so show can be called right after construction.
	 */
	public UploadAvaterImage(Activity activity) {
		this.activity = activity;
		init();
	}
	public void init() {
		linearLayout = new RelativeLayout(activity);		
		tipsBackLayout = new RelativeLayout(activity);
		backImageView = new ImageView(activity);
		backImageView1 = new ImageView(activity);
		backImageView1.setBackgroundResource(R.drawable.listback2);
		backImageView2 = new ImageView(activity);
		backImageView2.setBackgroundResource(R.drawable.listback1);
		avaterImage = new ImageView(activity);
	}

	public void show() {
		
		Log.e("-------->", "-4->");
		backImageView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_UP acts. Returning true for earlier actions keeps the gesture coming
				// to this view, so the UP event arrives.
				if (event.getAction() != MotionEvent.ACTION_UP) {
					return true;
				}
				// The command and the loading flag are sent only when info is set, but the overlay
				// is detached either way.
				if (info != null) {
					if (onBackPressedCmd > 0) {
						addEvent(eventType, onBackPressedCmd, info);
					}else if (softRightCmd >0) {
						addEvent(eventType, softRightCmd, info);
					}
					Metown.getCanvas().setOnLoadingRet(true);
				}
				
				if (linearLayout != null) {
					linearLayout.removeAllViews();
					detach(linearLayout);
				}
				return true;
			}
		});
		backImageView1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The box consumes its own touches, so taps inside it do not reach the backdrop
				// and close the overlay.
				return true;
			}
		});
		RelativeLayout.LayoutParams backParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		backParam.width= Screen.Logic_Width;
		backParam.height=Screen.Logic_Height;
		backImageView.setLayoutParams(backParam);
		linearLayout.addView(backImageView);
		Log.e("-------->", "-5->");
		
		// Centre a 384x384 box on the screen
		int Rec_Width = 384, Rec_Height = 384;
		// For example, a 480x800 screen gives bjX 48 and bjY 208.
		int bjX = (Logic_Width - Rec_Width) >> 1;
		int bjY = (Logic_Height - Rec_Height) >> 1;
		int bjW = Rec_Width, bjH = Rec_Height;
		
		RelativeLayout.LayoutParams backImageParam = new RelativeLayout.LayoutParams(bjW, bjH);
		backImageParam.leftMargin = bjX;
		backImageParam.topMargin = bjY;
		tipsBackLayout.setLayoutParams(backImageParam);

		RelativeLayout.LayoutParams back2Param = new RelativeLayout.LayoutParams(bjW, bjH);
		backImageView1.setLayoutParams(back2Param);
		tipsBackLayout.addView(backImageView1);
		Log.e("-------->", "-6->");
		// Frames nest inward: backImageView2 sits 10 pixels in at 364x364, and listBackLay 20
		// pixels in at 344x344.
		RelativeLayout.LayoutParams back3Param = new RelativeLayout.LayoutParams(bjW-20, bjH-20);
		back3Param.leftMargin = 10;
		back3Param.topMargin = 10;
		back3Param.bottomMargin = 10;
		back3Param.rightMargin = 10;
		backImageView2.setLayoutParams(back3Param);
		tipsBackLayout.addView(backImageView2);
		
		listBackLay = new RelativeLayout(Android_Metown.activity);
		RelativeLayout.LayoutParams listBackPar = new RelativeLayout.LayoutParams(bjW-40, bjH-40);
		listBackPar.leftMargin = 20;
		listBackPar.topMargin = 20;
		listBackPar.bottomMargin = 20;
		listBackPar.rightMargin = 20;
		listBackLay.setBackgroundResource(R.drawable.listback);
		listBackLay.setLayoutParams(listBackPar);
		tipsBackLayout.addView(listBackLay);
		Log.e("-------->", "-7->");
		// With no bitmap the box shows only its frames. Otherwise the image takes its own size
		// inside listBackLay.
		if (InfoData_Android.image != null) {
			RelativeLayout.LayoutParams imageBackPar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			avaterImage.setLayoutParams(imageBackPar);
			avaterImage.setImageBitmap(InfoData_Android.image);
			listBackLay.addView(avaterImage);
		}
		Log.e("-------->", "-8->");
		
		linearLayout.addView(tipsBackLayout);
		RelativeLayout.LayoutParams backPar = new RelativeLayout.LayoutParams(Screen.Logic_Width, Screen.Logic_Height);
		Android_Metown.activity.addContentView(linearLayout, backPar);
	}
	/**
	 * Listeners are cleared before the views are nulled, so the views stop holding this screen
	 * through the anonymous listeners.
	 */
	@Override
	public void destroy() {		
		if (backImageView != null) {
			backImageView.setOnTouchListener(null);
		}
		if (backImageView1 != null) {
			backImageView1.setOnTouchListener(null);
		}
		if (linearLayout != null) {
			detach(linearLayout);
		}
		linearLayout = null;
		tipsBackLayout = null;
		backImageView = null;
		backImageView1 = null;
		backImageView2 = null;
		titleView = null;
		listBackLay = null;
		System.gc();
	}

	@Override
	public void render(Graphics g) {

	}
}
