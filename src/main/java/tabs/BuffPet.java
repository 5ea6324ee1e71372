/*
 * Shows a modal counter popup as Android views layered over the activity: a full-screen backdrop
 * that catches touches, a centered 450x300 panel, and an inflated item row with minus and plus
 * controls, a total or limit label and two buttons. Callers configure the fields through the
 * setters, then show() builds the views and updataUI() fills them according to type. Types 1 and 3
 * cap the counter at shengYu and confirm with message 4244 or 4852; any other type shows gmoney
 * times count and confirms with 4242. Every close path queues onBackPressedCmd when it is positive
 * and empties the root layout, and the replies 4241 and 4892 come back through eventHandle.
 */
package tabs;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.icespar.metown.main.Android_Metown;
import com.android.icespar.metown.main.R;

import component.Event;
import component.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import json.JSONException;
import json.JSONObject;

import midlet.Metown;

import screens.ScreenCity;
import screens.ScreenContainer;

import util.Util;

public class BuffPet extends Screen {
	
	
	/**
	 * Event id queued through addEvent whenever the popup closes; zero or a negative value means
	 * no event is queued.
	 */
	private int onBackPressedCmd;
	
	/**
	 * Sent with the confirm message only when type is 3.
	 */
	public int petID, petIDX;
	 
	ImageView backImageView;
	ImageView backImageView1;
	ImageView backImageView2;
	ImageView imageView;
	Button rightButton;
	TextView  textView;
	private LayoutInflater mInflater;
	BitmapDrawable db;
	BitmapDrawable adddb;
	BitmapDrawable jiandb;
	private Image addImg, jianImg, textBackImg;
	/**
	 * Types 1 and 3 switch the counter to bounded mode; setAount forces this to 1 whenever it gets
	 * a positive amount.
	 */
	private int type;
	/**
	 * Current counter value; the minus button never lets it drop below 1.
	 */
	private int count;
	int     BackCmd;
	
	final String txtPage = "screenlogo.txt";
	public int mode=0,gmoney=0,propgpoint;
	TextView  textBackImageView = null ;
	public String text = "";
	public Image icon = null;
	TextView  zongjiaText = null;
	/**
	 * Upper bound for the plus button in types 1 and 3, taken from count on the first updataUI
	 * call that finds it at 0.
	 */
	int shengYu = 0;
	Metown dance;
	/**
	 * 1 when setGmoney got a nonzero first argument, otherwise 0; it selects which image is placed
	 * next to the total.
	 */
	int gouMaiType;
	private Activity activity;
	
	/**
	 * Only creates the views; show() must be called later to attach them to the activity.
	 */
	public BuffPet(Activity activity){
		this.activity = activity;
		init();
	}
	
	/**
	 * show() reads the three images loaded here, so it needs init to have run and destroy not to
	 * have nulled them yet.
	 */
	public void init(){
		linearLayout = new RelativeLayout(activity);
		tipsBackLayout = new RelativeLayout(activity);
		backImageView = new ImageView(activity);
		backImageView1 = new ImageView(activity);
		backImageView1.setBackgroundResource(R.drawable.listback2);
		backImageView2 = new ImageView(activity);
		backImageView2.setBackgroundResource(R.drawable.listback1);
		
		addImg = Util.LoadImage("choosenum2");
		jianImg = Util.LoadImage("choosenum0");
		textBackImg = Util.LoadImage("choosenum1");
	}
	
	 private RelativeLayout linearLayout;
	 private RelativeLayout tipsBackLayout;
	 public void show() {
		 
		 // Only ACTION_DOWN closes the popup, but returning true for every action consumes the
		 // whole gesture so it never reaches the views underneath.
		 backImageView.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() != MotionEvent.ACTION_DOWN)
						return true;
					if (onBackPressedCmd > 0) {
						addEvent(eventType, onBackPressedCmd);
					}	
					if (linearLayout != null) {
						linearLayout.removeAllViews();
					}
					return true;
				}
			});
			
		 // Consumes every touch on the panel background so that taps inside the panel never reach
		 // the backdrop and close the popup.
		 backImageView1.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					return true;
				}
			});
		
		RelativeLayout.LayoutParams backParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		backParam.width = Logic_Width;
		backParam.height = Logic_Height ;
		backImageView.setLayoutParams(backParam);
		linearLayout.addView(backImageView);
		
		// Subtraction binds tighter than the shift, so this centers the panel; with Logic_Width
		// 800, (800-450)>>1 gives 175, and with Logic_Height 480 the next line gives 90.
		int bjX = Logic_Width - 450 >> 1; 
		int bjY = (Logic_Height - 300)>> 1;
		int bjW = 450;
		int bjH = 300;
		RelativeLayout.LayoutParams backImageParam = new RelativeLayout.LayoutParams(bjW, bjH);
		backImageParam.leftMargin = bjX;
		backImageParam.topMargin = bjY;		
		tipsBackLayout.setLayoutParams(backImageParam);
		RelativeLayout.LayoutParams back2Param = new RelativeLayout.LayoutParams(bjW, bjH);
		backImageView1.setLayoutParams(back2Param);
		tipsBackLayout.addView(backImageView1);
		RelativeLayout.LayoutParams back3Param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		// The inner background is inset 15 pixels inside the panel, and the content in RparamList
		// is inset 25.
		back3Param.leftMargin = 15;
		back3Param.topMargin = 15;
		back3Param.bottomMargin = 15;
		back3Param.rightMargin = 15;
		backImageView2.setLayoutParams(back3Param);
		tipsBackLayout.addView(backImageView2);
		
		RelativeLayout.LayoutParams RparamList = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		RparamList.leftMargin = 25;
		RparamList.topMargin = 25;
		RparamList.bottomMargin = 25;
		RparamList.rightMargin = 25;
		
		 
		mInflater = LayoutInflater.from(Android_Metown.activity);
		
		db = new BitmapDrawable(textBackImg.getBitmap());
		jiandb = new BitmapDrawable(jianImg.getBitmap());
		adddb = new BitmapDrawable(addImg.getBitmap());

		
	    // Inflating with a null parent drops the XML root's layout params, so the row gets
	    // RparamList when it is added to the panel.
	    convertView = mInflater.inflate(R.layout.petbuff_items, null);
	
		imageView = (ImageView) convertView.findViewById(R.id.image);
		imageView.setBackgroundDrawable(new BitmapDrawable(Util.LoadImage("buffBack").getBitmap()));
		ImageView jianImageView = (ImageView) convertView.findViewById(R.id.jian);
		jianImageView.setBackgroundDrawable(jiandb);
		textBackImageView = (TextView) convertView.findViewById(R.id.count);
		textBackImageView.setBackgroundDrawable(db);
		ImageView addImageView = (ImageView) convertView.findViewById(R.id.add);
		addImageView.setBackgroundDrawable(adddb);

		jianImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Going from 1 gives 0, which is clamped back to 1. The total is only refreshed
				// outside types 1 and 3, because in those types zongjiaText shows shengYu instead.
				count -= 1;
				if( count < 1 )
				{
					count = 1;
				}
				textBackImageView.setText("" + count);
				if(type  != 1 && type != 3 ){
					
					if(zongjiaText != null ){
						zongjiaText.setText( "" + gmoney * count);
					}}
			}
		});
		addImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// In types 1 and 3 the counter stops at shengYu: with shengYu 3 and count 3, a
				// press leaves it at 3. Other types have no upper bound.
				if(type  == 1 || type == 3 ){
					if( count < shengYu){
						count +=1;
					}
					textBackImageView.setText( ""+count );
					
				}else{
				count += 1;
				textBackImageView.setText( ""+count );
				if( zongjiaText != null ){
					zongjiaText.setText("" + gmoney * count);
				}}
			}
		});
		
		Button leftButton = (Button) convertView.findViewById(R.id.widget351);
		leftButton.setText(getTxtText(txtPage, String.valueOf( 15 )));
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onBackPressedCmd > 0) {
					addEvent(eventType, onBackPressedCmd);
				}	
				if (linearLayout != null) {
					linearLayout.removeAllViews();
				}
			}
		});
		rightButton = (Button) convertView.findViewById(R.id.widget352);
		// This label is set again by updataUI before the popup is shown.
		if(type  == 1||type ==3){
			rightButton.setText(getTxtText(txtPage, String.valueOf( 11 )));
		}else{
			rightButton.setText(getTxtText(txtPage, String.valueOf( 14 )));
		}
		rightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Types 1 and others send nothing when count is not positive. Type 3 always sends
				// and turns the loading flag on, which eventNet turns off when reply 4892 arrives.
				if(type == 1) {
					if(count > 0){
					// 使用道具: account, propid, amount
					JSONObject sculpt = JSONObject.getMsgJsonObj(4244);
					sculpt.put("account", Metown.Account ).put("propid", iID ).put("amount", count );
					Metown.getCanvas().addFunctionMsg(sculpt);
					}
				}else if(type == 3 ){
					 
					// 为宠物购买并使用道具: account, propid, propamount, petid, petidx
					JSONObject jObj = JSONObject.getMsgJsonObj(4852);
					jObj.put("account", Metown.Account ).put("propid", iID )
					.put("propamount",count ).put("petid", petID	).put("petidx", petIDX  );
					Metown.getCanvas().addFunctionMsg(jObj);
					
					Metown.getCanvas().setOnLoadingRet(true);
					 
				}
				else{
					// 购买道具: account, propid, amount
					if(count > 0){
					JSONObject sculpt = JSONObject.getMsgJsonObj(4242);
					sculpt.put("account", Metown.Account ).put("propid", iID ).put("amount", count );
					Metown.getCanvas().addFunctionMsg(sculpt);
					}
				}
				// After sending, the popup closes the same way the left button does.
				if (onBackPressedCmd > 0) {
					addEvent(eventType, onBackPressedCmd);
				}	
				if (linearLayout != null) {
					linearLayout.removeAllViews();
				}
			}
		});
		
		// updataUI can reset count to 1 in types 1 and 3, so the next line writes the label again
		// with the reset value.
		updataUI();
		textBackImageView.setText( ""+ count);
        tipsBackLayout.addView(convertView, RparamList);
        linearLayout.addView(tipsBackLayout);
        RelativeLayout.LayoutParams backPar = new RelativeLayout.LayoutParams(Logic_Width,Logic_Height);
        // The root layout is added on top of the activity's existing content, sized to the full
        // logical screen.
        Android_Metown.activity.addContentView(linearLayout, backPar);
	 }
	 
	 View convertView ;
	 
	 
	 /**
	  * Looks up its views in convertView, so it can only run after show() has inflated the row.
	  */
	 public void updataUI(){

			if(icon != null ){
				imageView.setImageBitmap(icon.getBitmap());
			}
			textBackImageView.setText( ""+ count);
			if( type == 1)
			rightButton.setText(getTxtText(txtPage, String.valueOf( 11 )));
			else if( type == 3)
			{
				// For type 3 the XML params are replaced by wrap-content params with a left margin
				// of 250.
				RelativeLayout.LayoutParams lb = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				lb.leftMargin = 250;
				rightButton.setLayoutParams(lb);
				rightButton.setText(getTxtText(txtPage, String.valueOf( 23 )));
			}
			else rightButton.setText(getTxtText(txtPage, String.valueOf( 14 )));
			textView = (TextView) convertView.findViewById(R.id.text);
			textView.setText(text);

			TextView zongjia = (TextView) convertView.findViewById(R.id.zongjia);
			if(type  == 1 || type == 3 ){
				zongjia.setText(getTxtText(txtPage, String.valueOf( 22 )));
				TextView  zongGB = (TextView) convertView.findViewById(R.id.zongGB);
				zongGB.setVisibility(View.GONE);
				
				zongjiaText  = (TextView) convertView.findViewById(R.id.zongjiaText);
				// the first call keeps the owned amount as the upper limit
				if( shengYu == 0 ){
					shengYu = count;
				}
				// With setAount(5) followed by this call, shengYu becomes 5, count becomes 1 and
				// the label shows 5; a second call keeps shengYu at 5 but still resets count to 1.
				count = 1;
				
				zongjiaText.setText(""+shengYu);
			}else{
				zongjia.setText(getTxtText(txtPage, String.valueOf( 12 )));
				TextView  zongGB = (TextView) convertView.findViewById(R.id.zongGB);
				if( this.gouMaiType == 1)
					zongGB.setBackgroundDrawable(new BitmapDrawable(Util.LoadImage("99000").getBitmap()));
					else{
						zongGB.setBackgroundDrawable(new BitmapDrawable(Util.LoadImage("99003").getBitmap()));
					}
				
				zongjiaText  = (TextView) convertView.findViewById(R.id.zongjiaText);
				// For example, gmoney 20 and count 3 show 60.
				zongjiaText.setText("" + gmoney * count);
			
			

			}   
	 
	 }
	 
	 
		/**
		 * A nonzero num wins and sets gouMaiType to 1; otherwise gmoney takes npoint and
		 * gouMaiType becomes 0, because both inner branches do the same thing. For example, (0,
		 * 50) gives gmoney 50, and (0, 0) gives gmoney 0.
		 */
		public void setGmoney(int num,int npoint  ){
			Log.e("----->", "" + num + "  point-->" + npoint);
			if( num != 0 ){
				
				this.gmoney = num;
			    gouMaiType = 1;
			}
			else{
				if( npoint != 0 ){
					
					gmoney = npoint;
				    gouMaiType = 0;
				}else{
					gmoney = npoint;
				    gouMaiType = 0;
				}
			}
		}
	  
	
	public void setIcon(Image tem){
		this.icon = tem;
	}
	
	public void setText(String tem){
		this.text = tem;
	}
	
	
	/**
	 * mode is kept because eventNet uses it as an index into the ScreenCity.sMenu arrays; modes 0
	 * to 2 load the icon named by ban_id, and any other mode leaves icon unchanged.
	 */
	public void setMode(int mode,int ban_id) {
		this.mode = mode;
		switch (mode) {
		case 0:
			icon = Util.LoadImage("" + ban_id );
			break;
		case 1:
			icon = Util.LoadImage("" + ban_id);
			break;
		case 2:
			icon = Util.LoadImage("" + ban_id);
			break;
		default:
			break;
		}
	}
	
	public void cancel(){
	}
	
	
	/**
	 * Posts this screen to the UI handler with code 88011; eventNet calls it after reply 4241.
	 */
	public void sendMsg(){
		Android_Metown.sendUiHandlerMsg(88011, this);
	}
	/**
	 * Returns this so the call can be chained.
	 */
	public BuffPet setOnBackPressedCmd(int onBackPressedCmd) {
		this.onBackPressedCmd = onBackPressedCmd;
		return this;
	}
	



	/**
	 * A positive amount becomes count and sets type to 1. Zero or a negative amount sets count to
	 * 1 and leaves type unchanged, so setAount(0) gives count 1.
	 */
	public void setAount(int aount){
		this.count = aount;
		if (count > 0) {
			type = 1;
		} else {
			count = 1;
		}
	}
	/**
	 * The parameter is named count, but it only sets type.
	 */
	public  void setType(int count){
		this.type = count;
	}

	@Override
	public boolean keyHandle() {
		 
		return true;
	}


	@Override
	public boolean pointerHandle() {
	 
		return true;
	}

	@Override
	public boolean eventHandle(Event e) {
		// Type 5 is a command and type 6 is a network reply. Any exception while handling a reply
		// is logged, and the event counts as unhandled.
		Log.e("android","eventHandle----->"+e.type+"-->"+e.eventID);
		boolean ret=false;
		switch(e.type){
		case 5:
			ret=eventCmd(e);
			break;
		case 6:
			try {
				ret=eventNet(e);
			} catch (Exception e2) {
				Log.e("android", "eventNet failed for " + e.eventID, e2);
			}
			break;
		}
		return ret;
	}
	
	/**
	 * Claims commands 6001, 6003, 6006 and 6007 without acting on them; any other id returns
	 * false.
	 */
	public boolean eventCmd(Event e) {
		boolean ret= false;
		switch (e.eventID) {
		case 6001:
		case 6003:
		case 6006:
		case 6007:
			ret=true;
			break;

		default:
			break;
		}
		return ret;
	}
		
		/**
		 * A null param returns false. A non-null param that is not a JSONObject skips the switch
		 * and still returns true. A missing msgid throws a JSONException, which eventHandle
		 * catches, and an unknown msgid returns false.
		 */
		public boolean eventNet(Event e) throws JSONException{
			boolean ret = false;
			JSONObject jsonObject = null;
			if(e.param != null){
					if(e.param instanceof JSONObject){
							jsonObject = (JSONObject) e.param;
							}
					if(jsonObject != null){
							int msgid = jsonObject.getInt("msgid");
					switch(msgid){
						case 4241:
							
							// The amount, text and price are read from the sMenu arrays at index
							// mode, so mode must be a valid index into them.
							ScreenCity.sMenu.setBuffInfo(jsonObject);
							ScreenContainer.popBarrage();
							sendMsg();
							setAount(ScreenCity.sMenu.propamount[mode]);
							text = ScreenCity.sMenu.buffContent[mode];
							setGmoney(ScreenCity.sMenu.propgmoney[mode], ScreenCity.sMenu.propgpoint[mode]);
							break;
						case 4892:
					
			 
							// Posts the same UI code with an extra argument of 1 and clears the
							// loading flag that a type 3 confirm turned on.
							Android_Metown.sendUiHandlerMsg(88011, this,1);
							Metown.getCanvas().setOnLoadingRet(false);
							break;
						default:
							return false;
					}
					}
					ret = true;
				}
		
			
			return ret;	
		}

	@Override
	public void render(Graphics g) {
	 
		
	}

	public void push(Screen s) {
	}

	public boolean pop() {
		 
		return false;
	}

	@Override
	public void removeAllView(){
		// Also nulls linearLayout, so after this the close handlers skip clearing it and destroy
		// no longer posts 88033.
		if (linearLayout != null) {
			linearLayout.removeAllViews();
			detach(linearLayout);
		}		
		linearLayout = null;
	}
	
	@Override
	public void destroy() {
		// Removes the listeners, recovers the three images and drops the view references; 88033 is
		// posted only while linearLayout has not been cleared by removeAllView.
		if (backImageView != null) { 
			backImageView.setOnTouchListener(null);
		}
		if (backImageView1 != null) {
			backImageView1.setOnTouchListener(null);
		}
		recover(addImg);
		recover(jianImg);
		recover(textBackImg);
		textBackImageView = null;
		addImg = null;
		jianImg = null;
		textBackImg = null;
		
		tipsBackLayout = null;
		backImageView  = null;
		backImageView1 = null;
		backImageView2 = null;
		if (linearLayout != null) {
			Android_Metown.sendUiHandlerMsg(88033, this);
		}
		System.gc();
	}

}
