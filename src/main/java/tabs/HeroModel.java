/*
 * A screen for a hero ranking, a battle log and a help page, built from inflated Android layouts
 * laid over the activity instead of being drawn in render. Its data comes from JSON requests
 * queued on the canvas logger. Each tab click calls setDisPlayType, which clears the old arrays
 * and sends a request. eventNet parses the reply into the items or logs lists, sets showType and
 * calls active, which hands this screen to the UI handler. Dialogs are stacked on the static
 * screens_2 vector, and input goes to the top dialog first. Several fields are static, so every
 * instance and other classes share them.
 */
package tabs;

import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.icespar.metown.main.Android_Metown;
import com.android.icespar.metown.main.R;

import component.Event;
import component.Item;
import component.QueryBox;
import component.Screen;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import json.JSONArray;
import json.JSONException;
import json.JSONObject;

import midlet.Metown;

import screens.PetMain;
import screens.ScreenCity;
import screens.ScreenContainer;

import util.LogSpecialAdapter;
import util.SpecialAdapter;
import util.Util;

public class HeroModel extends Screen{
	private Animation myAnimation_Scale;
	/**
	 * Account number of each ranking row, filled from the reply that builds items; command 8502
	 * sends itemAccount[itemIndex] as the challenge target, so a ranking reply must have arrived
	 * before a challenge is sent.
	 */
	public static long[] itemAccount;
	public static int itemIndex;
	int PointerPressX ;
	int PointerPressY ;
	/**
	 * Tick counter that mRunnable raises once per run; initItem and destroyItem reset it to 0, and
	 * the ranking reply compares it with overTime to choose the state icon of the player's own
	 * row.
	 */
	public static int timeCount;
	static Vector screens_2 = new Vector();//存屏对象
	public static int[] logIDX;
	/**
	 * Per-row difference endtime minus systime from the ranking reply, cast to int; for example
	 * endtime 1000 and systime 940 give 60.
	 */
	public static int[] overTime;			//倒计时
	/**
	 * Makes the lock-expiry request fire once: the runnable sets it after its first call to active
	 * with lock time 0, and command 8502 clears it again.
	 */
	public static boolean isStopSendMsg=false;
	private LinearLayout heromodelxml;									// 排行榜布局
	RelativeLayout updatexml ;									// 更新列表
	RelativeLayout combatxml ;									// 战报排行榜
	RelativeLayout helpxml ;									// 英雄挑战
	RelativeLayout updatexmllayout ;							// 排行榜布局
	RelativeLayout combatxmllayout ;							// 战报布局
	RelativeLayout helpxmllayout ;								//英雄挑战布局
	/**
	 * Static root container added to the activity in show and detached in removeAllView; each call
	 * to show replaces it.
	 */
	public static RelativeLayout linearLayout=null;						// 父布局
	LayoutInflater mInflater ;
	SpecialAdapter adapter;												//排序adapter
	RelativeLayout.LayoutParams layout ;
	RelativeLayout.LayoutParams layout1 ;
	private TextView textView;
	Button button1,button2,button3,addbutton;							//控件
	/**
	 * Sent as arg1 by active: 1 after a ranking reply, 2 after a log reply, 3 when the hero lock
	 * time has run out.
	 */
	private int showType;
	/**
	 * Which list was last shown, set to 1 by updataUi and 2 by updatalog; the refresh image uses
	 * it to repeat the matching request.
	 */
	private int number;
	/**
	 * Field initializers run before the constructor body, so the text lookup must already work
	 * when the screen is created.
	 */
	private String paiHangStr = getTabsTxtText("1182");
	private String faQiStr = getTabsTxtText("1194");
	TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8;
	private ListView listView,listView1;
	RelativeLayout centerLayout,centerLayout1;
	List<HashMap<String, Object>> items;
	List<HashMap<String, Object>> logs;	
	TextView challengetv,challengetv1,challengetv2;
	int back_X,back_Y, back_W;
	
	int itemCount;	
	int itemMaxNum;
	

	int back_H;	
	

	int logIndex;
	

	int itemMov_Y;	
	

	/**
	 * Filled from the afnum, mfnum, gpoint and rapoint fields of server replies; hfPoint is shown
	 * as the cost in the 8505 confirmation dialog.
	 */
	int  myPoint,myChallengeNum,myMaxChallengeNum;
	int hfPoint;
	
	byte displayType;
	Image[] backImg;
	Image itemLine;
	Image bodyIcon;
	Image grilIcon;
	String[] tabStr;
	Image[] itemStateImg; 
	String[] logDate;								//时间
	String[][] logDesc;								//描述
	Image[] heroBox;
	String[] heroHelpStr;						//英雄帮助描述
	 
	
	public static void reduceCount(){
		timeCount++;
	}
	 /**
	  * Once-a-second ticker on the UI handler that advances timeCount, redraws the ranking list
	  * and rewrites the challenge line; it reposts itself at the end, so it keeps running until
	  * removeCallbacks is called in updataUi, the 5054 reply or removeAllView. adapter must
	  * already be set, which updataUi does before the first post.
	  */
	 public final Runnable mRunnable = new Runnable()         
	  {                
	      public void run()          
	       {        
	          reduceCount();
	          adapter.notifyDataSetChanged();
	          // A lock time of 0 means the player may challenge again; the first tick that sees it
	          // sends showType 3 through active, and isStopSendMsg keeps later ticks from
	          // repeating that.
	          if(ScreenContainer.heroLockTime==0){
	        	  if(!isStopSendMsg){
	        	  showType=3;
	        	  isStopSendMsg=true;
	        	  active();
	        	  }
		          challengetv.setText(faQiStr+myChallengeNum+"/"+myMaxChallengeNum+getTabsTxtText("1196"));
	          }else{
	        	  
	        	  // Remaining lock time is shown as minutes and seconds without zero padding; for
	        	  // example 125 gives 125/60 = 2 and 125%60 = 5, shown as 2：5.
	        	  challengetv.setText(faQiStr+myChallengeNum+"/"+myMaxChallengeNum+getTabsTxtText("1197")+ScreenContainer.heroLockTime/60+"："+ScreenContainer.heroLockTime%60);
	          }
	          /* 每隔1秒循环执行run方法*/     
	          Android_Metown.uiHandler.postDelayed(this, 1000*1);
	    	   
	       }    
	     };    
	
	
	Metown dance; 
	boolean isCityNow;



	/**
	 * init loads the images and help text before setDisPlayType sends the first ranking request;
	 * backCMD is kept for the back image and also bound to the right softkey.
	 */
	public HeroModel(Metown dance,boolean isCity,int backCMD) {
		iID = 36;
		this.dance = dance;
		init();
		isCityNow = isCity;
		setDisPlayType(disPlayType_HeroModel);
		backCmd = backCMD;
		addRightSoftkey(backCMD, getCmdName(1));
	}



	/**
	 * Tab identifiers passed to setDisPlayType; only the first two send a request there, and the
	 * help tab is filled locally by the third button.
	 */
	byte disPlayType_HeroModel = 1;		
	byte disPlayType_HeroLog = 2;	
	byte disPlayType_HeroHelp = 3;
	
	/**
	 * Size that the list background drawable is scaled to in init; field initializers run before
	 * the constructor body, so init sees these values.
	 */
	int itemBackW = 717;
	int itemBackH = 63;
	
	byte tabIndex;
	int itemPos_W[] = { 60,  250,  110, 168, 129};
	int[] tabStrPos = {20, 162, 347, 468, 645};
	int[] itemPos_LogW = { 170,  440,  107};
	int[] tabLogStrPos = {70, 370, 630};

	boolean isHandUP;



	String[] itemName;
	int[] itemID;
	byte[] itemIcon;
	int[] itemLive;
	int[] itemScore;
	int[] awardType;
	int[] awardGrade;

	/**
	 * Help text decoded in init and later put into the help TextView; eventNet declares a local
	 * short with the same name that hides this field inside that method.
	 */
	String temp;

	/**
	 * Set after a ranking reply together with the current time in saveTime; initItem and
	 * destroyItem clear both.
	 */
	boolean isUpdataTime;
	
	int backCmd;
	long saveTime;

	/**
	 * Loads the tab captions, the help text and all bitmaps, and computes the panel position; the
	 * constructor calls it before any data request.
	 */
	public void init() {	
		tabStr = new String[]{
				getTabsTxtText("1182"),getTabsTxtText("1180"),getTabsTxtText("1181"),		
				getTabsTxtText("1002"), getTabsTxtText("1183"), 
				getTabsTxtText("1184"), getTabsTxtText("1185"), getTabsTxtText("1186"),
				getTabsTxtText("1171"), getTabsTxtText("1188"), getTabsTxtText("1189"), };
		// 英雄帮助描述文件
	try {
		// The help file is decoded as UTF-8 and also split at width 700; a failure is only
		// printed, so image loading below still runs.
		temp = new String(Util.LoadStringFile("herohelp", 0), "UTF-8");
		heroHelpStr = SplitText(temp, 700, false);
	} catch (Exception e) {
		e.printStackTrace();
	}
					
		try {
				backImg = new Image[7];
				backImg[0] = Util.LoadImage("heroback");	
				backImg[1] = Util.LoadImage("infotab0");
				backImg[2] = Util.LoadImage("infotab1");
				backImg[3] = Util.LoadImage("infotab2");		
				// createImage with width and height scales the loaded bitmap, here to 96 by 44,
				// and slot 5 scales the list background to 717 by 63.
				backImg[4] = Image.createImage(Util.LoadImage("shuaxin"),96,44);
				backImg[5] = Image.createImage(Image.createImage(Android_Metown.activity, R.drawable.listviewback), itemBackW, itemBackH);
				backImg[6] = Image.createImage(Util.LoadImage("dbutton"),100,40);
				
		} catch (IOException e) {
				e.printStackTrace();
		}
		
		itemStateImg = new Image[4];
		for ( int i = 0; i < itemStateImg.length; i++) {
			itemStateImg[i] =Util.LoadImage("herostate"+i);
		}
		itemLine =Util.LoadImage("itemline");	
		
		grilIcon= Util.LoadImage("girlhead");
		bodyIcon= Util.LoadImage("boyhead");
		heroBox = new Image[7];
		for ( int i = 0; i < heroBox.length; i++) {
			heroBox[i] = Util.LoadImage("herobox"+i);
		}
		
		back_W = 736;
		back_H = backImg[0].getHeight();
		
		// Centers the 736-wide panel; for example a Logic_Width of 800 gives (800 - 736) >> 1 =
		// 32.
		back_X = (Logic_Width - 736) >> 1;
		back_Y = 50;

		
	}
	/** 加载Xml */
	public void show() {
		
		// 排行榜layout
	    layout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 
				RelativeLayout.LayoutParams.FILL_PARENT);
	    LinearLayout.LayoutParams linerLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.FILL_PARENT);
	    layout1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    linearLayout = new RelativeLayout(Android_Metown.activity);
	    linearLayout.setLayoutParams(layout);
	    mInflater = LayoutInflater.from(Android_Metown.activity);
	    heromodelxml = (LinearLayout) mInflater.inflate(R.layout.heromodel, null);
	    LinearLayout  linearLayout1=(LinearLayout) heromodelxml.findViewById(R.id.widget31);
	    linearLayout1.setLayoutParams(linerLayout);
	    // 更新列表layout
	  
	    updatexml= (RelativeLayout) mInflater.inflate(R.layout.heromodelupdate, null);
	    updatexmllayout= (RelativeLayout) updatexml.findViewById(R.id.relativeLayout200);
	    updatexmllayout.setLayoutParams(layout1);
	    listView = (ListView) updatexmllayout.findViewById(R.id.listView1);
	    challengetv  = (TextView)updatexmllayout.findViewById(R.id.tiaozhantextView); 
	    // Center container whose single child is swapped between the ranking, log and help
	    // layouts.
	    centerLayout = (RelativeLayout)heromodelxml.findViewById(R.id.widget37);
	    combatxml= (RelativeLayout) mInflater.inflate(R.layout.heromodelcombat, null);
	    combatxmllayout= (RelativeLayout) combatxml.findViewById(R.id.relativeLayout100);
	    combatxmllayout.setLayoutParams(layout1);
	    listView1 = (ListView) combatxmllayout.findViewById(R.id.listView2);
	    addbutton  = (Button)updatexmllayout.findViewById(R.id.addbutton); 
	  
	    challengetv1  = (TextView)combatxmllayout.findViewById(R.id.tiaozhantextView); 
	  
	   
	    tv1  = (TextView)updatexmllayout.findViewById(R.id.paihang); 
	    tv2  = (TextView)updatexmllayout.findViewById(R.id.wanjia); 
	    tv3  = (TextView)updatexmllayout.findViewById(R.id.baoxiang); 
	    tv4  = (TextView)updatexmllayout.findViewById(R.id.shengyutime); 
	    tv5  = (TextView)updatexmllayout.findViewById(R.id.caozuo); 
	    listView.setTextFilterEnabled(true); 
	    listView1.setTextFilterEnabled(true); 
	    button1 = (Button) heromodelxml.findViewById(R.id.rankimage);
	    button2 = (Button) heromodelxml.findViewById(R.id.combatimage);
	    button3 = (Button) heromodelxml.findViewById(R.id.helpimage);
		// Each tab handler marks its own button with infotab0 and the other two with infotab1,
		// then loads that tab; the first two request data through setDisPlayType.
		button1.setOnClickListener(new View.OnClickListener()  
	    {
			@Override
			public void onClick(View arg0) {
				
				
				/**添加点击效果*/
				myAnimation_Scale = AnimationUtils.loadAnimation(Android_Metown.activity, R.anim.my_scale_action);
				button1.startAnimation(myAnimation_Scale);
				button1.setBackgroundResource(R.drawable.infotab0);
				button1.setText("排行");
				button2.setBackgroundResource(R.drawable.infotab1);	
				button2.setText("战绩");
				button3.setBackgroundResource(R.drawable.infotab1);
				button3.setText("规则");
				setDisPlayType(disPlayType_HeroModel);
				
				
			}
		});
		
		
		button2.setOnClickListener(new View.OnClickListener()  
			    {
					@Override
					public void onClick(View arg0) {
						
						
						/**添加点击效果*/
						myAnimation_Scale = AnimationUtils.loadAnimation(Android_Metown.activity, R.anim.my_scale_action);
						button2.startAnimation(myAnimation_Scale);
						button2.setBackgroundResource(R.drawable.infotab0);	
						button2.setText("战绩");
						button1.setBackgroundResource(R.drawable.infotab1);
						button1.setText("排行");
						button3.setBackgroundResource(R.drawable.infotab1);
						button3.setText("规则");
						setDisPlayType(disPlayType_HeroLog);
						
						
					}
				});
			button3.setOnClickListener(new View.OnClickListener()  
				    {
						@Override
						public void onClick(View arg0) {
							
							
							/**添加点击效果*/
							myAnimation_Scale = AnimationUtils.loadAnimation(Android_Metown.activity, R.anim.my_scale_action);
							button3.startAnimation(myAnimation_Scale);
							button3.setBackgroundResource(R.drawable.infotab0);	
							button3.setText("规则");
							button1.setBackgroundResource(R.drawable.infotab1);
							button1.setText("排行");
							button2.setBackgroundResource(R.drawable.infotab1);
							button2.setText("战绩");	  
							// The help layout is inflated again on every click and filled from
							// temp and the current challenge counts without a server request.
							helpxml= (RelativeLayout) mInflater.inflate(R.layout.heromodelhelp, null);
						    helpxmllayout= (RelativeLayout) helpxml.findViewById(R.id.relativeLayout300);
						    helpxmllayout.setLayoutParams(layout1);
						    textView = (TextView) helpxmllayout.findViewById(R.id.text);
						 if(centerLayout!=null){
							centerLayout.removeAllViews();
						    textView.setText(temp);
						    centerLayout.addView(helpxmllayout);
						 }
						 challengetv2  = (TextView)helpxmllayout.findViewById(R.id.tiaozhantextView); 
						  challengetv2.setText("今天您已发起"+myChallengeNum+"/"+myMaxChallengeNum+"场战斗");
							
							
						}
					});
	    // Repeats the request of the tab last shown; any value of number other than 1 or 2 takes
	    // the help type, for which setDisPlayType clears the arrays and sends nothing.
	    ImageView imgView4 = (ImageView) heromodelxml.findViewById(R.id.refreshimage);
	    imgView4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ( number == 1 ) {
					setDisPlayType(disPlayType_HeroModel);
				} else if ( number == 2 ) {
					setDisPlayType(disPlayType_HeroLog);
				} else {
					setDisPlayType( disPlayType_HeroHelp);
				}
				
			}
		});
	    ImageView imgView = (ImageView) heromodelxml.findViewById(R.id.backimage);
	    imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(ScreenContainer.isPalyerMedia){
					ScreenContainer.sound.play("uimenu"); 
				 }
				
				// The back event is raised only for a positive command; with 0 or less the click
				// only plays the sound.
				if ( backCmd >  0) {
							addEvent(eventType, backCmd);
					
				}
			}
		});
	    
	    addbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Raises command event 8505, which eventCmd turns into the confirmation dialog.
				addEvent(5, 8505);
			}
		});
	    
		linearLayout.addView(heromodelxml);
		tv1.setText(getTabsTxtText("1182"));
		tv2.setText(getTabsTxtText("1183"));
		tv3.setText(getTabsTxtText("1184"));
		tv4.setText(getTabsTxtText("1185"));
		tv5.setText(getTabsTxtText("1186"));
			 // addContentView lays the root over the activity's current content instead of
			 // replacing it.
			 Android_Metown.activity.addContentView(linearLayout, layout);
	    


	}
	/**
	 * Puts the ranking layout into the center container and binds items to the row layout; the key
	 * array and the view id array pair up by position. Any pending ticker is removed before
	 * posting, so only one once-a-second loop runs.
	 */
	public  void updataUi(){
	
		if(centerLayout!=null){
			centerLayout.removeAllViews();
			 centerLayout.addView(updatexmllayout);
			 adapter = new SpecialAdapter(Android_Metown.activity, items, R.layout.heromodellist,   				
					 new String[]{"rank","sex","account","level","score","tiaozhan","awardtype"},       
					 new int[] {R.id.textView55,R.id.imageView1,R.id.textView11,R.id.textView22,R.id.textView33,R.id.zhandouimage,R.id.boximageView} );
			 listView.setAdapter(adapter);
			 Android_Metown.uiHandler.removeCallbacks(mRunnable);
			 Android_Metown.uiHandler.post(mRunnable);   
			 number = 1;
		}
	}
	/**
	 * Shows the log layout and binds the logs list built by the log reply to its rows by the date
	 * and desc keys.
	 */
	public  void updatalog(){
		challengetv1.setText("今天您已发起"+myChallengeNum+"/"+myMaxChallengeNum+"场战斗");
		if(centerLayout!=null){
			centerLayout.removeAllViews();
			 centerLayout.addView(combatxmllayout);
			 	// 新建一个适配器
			  LogSpecialAdapter logadapter  = new LogSpecialAdapter(
			 		Android_Metown.activity,
			 		logs,  
			 		R.layout.heromodelcombatlist, 
			 		new String[] { "date" , "desc" }, 
					new int[] { R.id.date , R.id.desc }
					);			 
			 		listView1.setAdapter(logadapter);  
			 		number = 2;
		}
	}
	/**
	 * Does no view work itself; it posts message 88035 carrying this screen and showType to the UI
	 * handler, so the view update runs on the handler's thread.
	 */
	@Override
	public void active() {		
		Message msg = new Message();
		msg.what = 88035;
		msg.obj =  this;
		msg.arg1 = showType;
		Android_Metown.uiHandler.sendMessage(msg);
		
	}
	/**
	 * Both the ranking and the log arrays are cleared on every call before the new request. The
	 * loading flag set here is cleared again when eventNet handles the reply.
	 */
	public void setDisPlayType( byte type ) {
		JSONObject jsonObject;
		displayType = type;
		destroyItem();
		destroyHeroLog();

		if ( type == disPlayType_HeroModel ) {
			jsonObject = JSONObject.getMsgJsonObj(5051);
			jsonObject.put("account", Metown.Account);
			Metown.getCanvas().addLoggerMsg(jsonObject);
			Metown.getCanvas().setOnLoadingRet(true);
		}else if ( type == disPlayType_HeroLog ) {
			jsonObject = JSONObject.getMsgJsonObj(5057);
			jsonObject.put("account", Metown.Account);
			Metown.getCanvas().addLoggerMsg(jsonObject);
			Metown.getCanvas().setOnLoadingRet(true);
		} 
	}	

	/**
	 * Both paths return true, so key input is consumed here and never passes to screens behind
	 * this one.
	 */
	@Override
	public boolean keyHandle() {
		if(screens_2.size() > 0 && ((Screen) screens_2.elementAt(screens_2.size() - 1)).keyHandle())						
			return true;
			
		return true;
	}

	@Override
	public void render(Graphics g) {
	}
	
	@Override
	public boolean pointerHandle() {
		return true; 
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		isHandUP = true;
		return true;
	}

	/**
	 * itemMov_Y accumulates the negated scroll distance; the init and destroy methods reset it to
	 * 0.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		itemMov_Y -= distanceY;

			
		return true;
	}
	


	@Override
	public boolean eventHandle(Event e) {
		// The newest dialog on screens_2 sees each event first and ends handling if it consumes
		// it.
		if(screens_2.size() > 0 && ((Screen) screens_2.elementAt(screens_2.size() - 1)).eventHandle(e))
			return true;

		switch (e.type) {
		case 5:
			try {
				return eventCmd(e);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			// a command that fails to parse is passed on to the network handler
		case 6:
			try {
				return eventNet(e);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			break;
		}
		return false;
	}

	
	/**
	 * Returns true for every listed command id, and false for others so eventHandle can report it
	 * as unhandled.
	 */
	public boolean eventCmd(Event e) throws JSONException{
		JSONObject jsonObject;
		 switch(e.eventID){
		 	case 8501:
		 		pop();
		 		break;
		 	case 8502:
				jsonObject = JSONObject.getMsgJsonObj(5053);
				// Targets the row chosen by itemIndex and clears isStopSendMsg so the ticker may
				// send the expiry request again later.
				jsonObject.put("account", Metown.Account).put("destaccount", itemAccount[itemIndex]);
				Metown.getCanvas().addLoggerMsg(jsonObject);
				isStopSendMsg=false;
				Metown.getCanvas().setOnLoadingRet(true);
		 		break;
		 	case 8503:
		 		jsonObject = JSONObject.getMsgJsonObj(5055);
				jsonObject.put("account", Metown.Account);		
				Metown.getCanvas().addLoggerMsg(jsonObject);
				Metown.getCanvas().setOnLoadingRet(true);
		 		break;
		 	case 8504:
				jsonObject = JSONObject.getMsgJsonObj(5059);
				// Uses the same itemIndex as the ranking, but indexes logIDX, which the log reply
				// fills.
				jsonObject.put("account", Metown.Account).put("idx", logIDX[itemIndex]);
				Metown.getCanvas().addLoggerMsg(jsonObject);
				Metown.getCanvas().setOnLoadingRet(true);
		 		break;
		 	case 8505:
		 		// Confirmation dialog showing hfPoint: 8506 confirms and 8501 cancels, and back
		 		// also maps to 8501, so every way out pops it.
		 		QueryBox que = new QueryBox();
		 		que.setInfo(getTabsTxtText("1192")+hfPoint+getTabsTxtText("1193"));
		 		que.addItem(8506, getCmdName(0));
		 		que.addItem(8501, getCmdName(1));
		 		que.setOnBackPressedCmd(8501);
		 		push(que);
		 		break;
		 	case 8506:
		 		pop();
		 		jsonObject = JSONObject.getMsgJsonObj(5061);
		 		jsonObject.put("account", Metown.Account);		
				Metown.getCanvas().addLoggerMsg(jsonObject);
				Metown.getCanvas().setOnLoadingRet(true);
		 		break;
		 	case 8507:
		 		pop();
		 		// Pops the notice dialog and requests the current tab again; on the help tab
		 		// nothing is requested.
		 		if(displayType==disPlayType_HeroModel){
		 			setDisPlayType(disPlayType_HeroModel);
		 		}else if(displayType==disPlayType_HeroLog){
		 			setDisPlayType(disPlayType_HeroLog);
		 		}
		 		
		 		break;
		 	case 7014:
		 		// The Long account stored in the dialog item by the 4827 reply is sent back as
		 		// destaccount; 7014 answers 1 and 7015 answers 0.
		 		Item Param = (Item)e.param;
				jsonObject = JSONObject.getMsgJsonObj(4828);
				jsonObject.put("account",Metown.Account).put("destaccount", ((Long)Param.param).longValue()).put("answer", 1).put("desc", "");
				Metown.getCanvas().addFunctionMsg(jsonObject);
				Metown.getCanvas().setOnLoadingRet(true);
		 		break;
		 	case 7015:
		 		Param = (Item)e.param;
				jsonObject = JSONObject.getMsgJsonObj(4828);
				jsonObject.put("account",Metown.Account).put("destaccount", ((Long)Param.param).longValue()).put("answer", 0).put("desc", "");
				Metown.getCanvas().addFunctionMsg(jsonObject);
		 		break;
		 	default:
		 		return false;
		 }
		 return true;
	}
	
	/**
	 * Writes one ranking row at index itemCount, dropping rows once itemMaxNum is reached; for
	 * example starTime 100 and endTime 160 store 60 in overTime.
	 */
	public void addItem( int idx,byte icon, String name, long accout,
			int level, int score, int type, int grade, long starTime, long endTime){
		if ( itemCount < itemMaxNum ) {
			itemID[itemCount] = idx;
			itemIcon[itemCount] = icon;
			itemName[itemCount] = name;
			itemAccount[itemCount] = accout;
			itemLive[itemCount] = level;
			itemScore[itemCount] = score;			
			awardType[itemCount] = type;
			awardGrade[itemCount] = grade;
			overTime[itemCount] = (int)(endTime-starTime);
			itemCount++;	
		}
		
	}
	/**  网络解析处理 */
	public boolean eventNet(Event e) throws JSONException{
		JSONArray jsonArray = null; 
		JSONObject jsonObject = null;
		int tempMapType;
		short temp;
		boolean ret = false;
		if ( e.param == null )
			return false;	
		
		if (e.param instanceof JSONArray)	
			jsonArray = (JSONArray) e.param; 
		else if (e.param instanceof JSONObject)
			jsonObject = (JSONObject) e.param;
		if (jsonArray != null){
			switch (jsonArray.getJSONObject(0).getInt("msgid")) {	
				case 0:
					ret = true;
				break;		
			}
			return ret;
		}else if (jsonObject!= null){
		switch (jsonObject.getInt("msgid")) {
			case 4827:
				if(jsonObject!=null){
					QueryBox mbox = new QueryBox();
					mbox.setInfo(jsonObject.getString("desc"));
					// The dialog is activated directly and not pushed on screens_2, so this
					// screen's input forwarding does not reach it.
					mbox.addItem(7014, getCmdName(16),new Long(jsonObject.getLong("destaccount")));
					mbox.addItem(7015, getCmdName(14),new Long(jsonObject.getLong("destaccount")));
					mbox.setOnBackPressedCmd(7016);		
					mbox.active();
				}
				break;
			case 4829:
				try {
					tempMapType = ScreenCity.MapType;
					// Map types 9 and 10 open the pet screen in mode 11 showing the other account,
					// and all other map types use mode 2; any exception there falls back to the
					// old city screen.
					if(tempMapType==9 || tempMapType==10 ){
						PetMain petM = new PetMain(dance, (short)11);
						petM.setOtherAccount(ScreenContainer.objAccount);
						ScreenContainer.pushaLoneMain(petM);
					}else{
						ScreenContainer.pushaLoneMain(new PetMain(dance, (short)2));
					}
					ScreenContainer.popAllScreen();
					Metown.getCanvas().setOnLoadingRet( false);
				} catch ( Exception e1 ) {
					ScreenContainer.popaLoneMain();
					ScreenContainer.popAllScreen();
					ScreenContainer.pushOldCity();
				}
				break;		
			case 5052:
				// A new items list is made before ret is checked, so a failed reply leaves an
				// empty list behind.
				items= new ArrayList<HashMap<String, Object>>();
				if ( jsonObject.getInt("ret") == 0 ) {
					destroyItem();
					myChallengeNum = jsonObject.getInt("afnum");
					myMaxChallengeNum = jsonObject.getInt("mfnum");
					myPoint = jsonObject.getInt("gpoint");
					hfPoint = jsonObject.getInt("rapoint");
					JSONArray arenics = jsonObject.getJSONArray("arenics");
					if( arenics != null&&arenics.length()>0){
						// initItem sizes every row array to arenics.length(), so the loop below
						// writes indexes 0 to length-1 directly, without addItem.
						initItem(arenics.length());
						for(int i=0;i<arenics.length();i++){
							overTime[i]=(int)(arenics.getJSONObject(i).getLong("endtime")-arenics.getJSONObject(i).getLong("systime")); 
							itemAccount[i]=arenics.getJSONObject(i).getLong("account");
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("rank", arenics.getJSONObject(i).getInt("rank"));
							if(arenics.getJSONObject(i).getByte("sex")==1){
								map.put("sex",  R.drawable.boyhead);
							}else{
								map.put("sex",  R.drawable.girlhead);
							}
							
							if(arenics.getJSONObject(i).getString("name")!=null){
							map.put("account",  arenics.getJSONObject(i).getString("name"));
							}else{
							map.put("account",  arenics.getJSONObject(i).getLong("account"));
							}
							map.put("level", "LV:"+ arenics.getJSONObject(i).getInt("level"));
							map.put("score","积分："+ arenics.getJSONObject(i).getInt("score"));
							// The challenge icon is herostate0 while a lock is running and
							// herostate1 otherwise; the player's own row then takes herostate2
							// while overTime minus timeCount is above 0, and herostate3 after.
							if(ScreenContainer.heroLockTime!=0){
								 map.put("tiaozhan",R.drawable.herostate0);
								}else{
									 map.put("tiaozhan",R.drawable.herostate1);
								}
							if(Metown.Account==arenics.getJSONObject(i).getLong("account")){
								if(overTime[i]-timeCount>0){
								 map.put("tiaozhan",R.drawable.herostate2);
								}else{
									 map.put("tiaozhan",R.drawable.herostate3);
								}
							}
							// Other players' rows with overTime below 1 show herobox6; otherwise
							// award grades 1 to 6 map to herobox0 to herobox5, so grade 3 gives
							// herobox2, and any other grade gives herobox6.
							if(overTime[i]<1&&Metown.Account!=arenics.getJSONObject(i).getLong("account")){
									 map.put("awardtype",R.drawable.herobox6);
							}else{
	                                switch(arenics.getJSONObject(i).getInt("awardgrade")){
	                                case 1:
	                        			 map.put("awardtype",R.drawable.herobox0);
										break;
	                                case 2:
	                        		     map.put("awardtype",R.drawable.herobox1);
										break;
	                                case 3:
	                        		     map.put("awardtype",R.drawable.herobox2);
										break;
	                                case 4:
	                        		     map.put("awardtype",R.drawable.herobox3);
										break;
	                                case 5:
	                        			 map.put("awardtype",R.drawable.herobox4);
										break;
	                                case 6:
	                        		     map.put("awardtype",R.drawable.herobox5);
										break;
	                                default:
	                        		     map.put("awardtype",R.drawable.herobox6);
	                                }
							}
							items.add(map);
							
						}

					}
					showType = 1;
					active();
				} else {
					ScreenContainer.barrage( jsonObject.getString("desc") );
				}
				Metown.getCanvas().setOnLoadingRet( false);
				isUpdataTime=true;
				saveTime=System.currentTimeMillis();
				break;		
			case 5054:
				temp = 9;
				
				// The ticker is stopped before leaving for the battle screen so it no longer
				// updates this screen's views.
				if ( mRunnable != null ) {
					Android_Metown.uiHandler.removeCallbacks(mRunnable);
		       	}
				if ( jsonObject.getInt("ret") == 0 ) {
					if ( !isCityNow ) {
						temp = 10;
					}
					// Mode 9 is used inside the city and mode 10 otherwise; the lock is then set
					// to heroMaxLockTime times 60, for example 5 gives 300.
					ScreenContainer.pushaLoneMain(new PetMain(dance, temp));	
					ScreenContainer.isHeroChallengeLock = true;
					ScreenContainer.heroLockTime = ScreenContainer.heroMaxLockTime * 60; 
					ScreenContainer.popAllScreen();
				} else {
					ScreenContainer.barrage(jsonObject.getString("desc"));
				}
				
				Metown.getCanvas().setOnLoadingRet(false);
				break;		
				
			case 5056:
				Metown.getCanvas().setOnLoadingRet( false);
				// Notice dialog with one button whose command 8507 pops it and reloads the current
				// tab.
				QueryBox que = new QueryBox();
				que.setInfo(jsonObject.getString("desc"));
		 		que.addItem(8507, getCmdName(1));
		 		que.setOnBackPressedCmd(8507);
		 		push(que);
				break;		

			case 5058:
				logs= new ArrayList<HashMap<String, Object>>();
				if ( jsonObject.getInt("ret") == 0 ) {
					destroyHeroLog();
					JSONArray infos = jsonObject.getJSONArray("infos");
					if( infos != null&&infos.length()>0){
						// logIDX is sized to the number of entries and indexed by position,
						// matching the row positions in logs.
						initHeroLogItem(infos.length());
						for(int i=0;i<infos.length();i++){
							logIDX[i] = infos.getJSONObject(i).getInt("idx");
							System.out.println(infos.getJSONObject(i).getString("date"));
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("date", infos.getJSONObject(i).getString("date"));
							map.put("desc", infos.getJSONObject(i).getString("desc"));
							logs.add(map);
							
						}
					}
					showType = 2;
					active();
				} else {
					ScreenContainer.barrage( jsonObject.getString("desc") );
				}
				Metown.getCanvas().setOnLoadingRet( false);
				break;		
			case 5062:
				// Challenge counts change only on success, but the reply's desc is shown in both
				// cases.
				if ( jsonObject.getInt("ret") == 0 ) {
					myChallengeNum = jsonObject.getInt("afnum");	
					myMaxChallengeNum = jsonObject.getInt("mfnum");
				} 
				ScreenContainer.barrage(jsonObject.getString("desc"));
				Metown.getCanvas().setOnLoadingRet( false);
				break;
			case 5060:
				if ( jsonObject.getInt("ret") == 0 ) {
					ScreenContainer.pushaLoneMain(new PetMain(dance, (short)9));
					ScreenContainer.popAllScreen();
				} else {
					ScreenContainer.barrage(jsonObject.getString("desc"));
				}
				Metown.getCanvas().setOnLoadingRet( false);
				
				break;
			default:
				return false;
		}}
		return true;
	}
	
	/**
	 * Allocates all ranking arrays at the given size and resets the counters, the scroll offset
	 * and the tick count, so the new list starts from index 0.
	 */
	public void initItem( int number ) {
		itemMaxNum = number;
		itemID = new int[number];
		itemIcon = new byte[number];
		itemName = new String[number];
		
		itemAccount=new long[number];
		itemLive=new int[number];
		itemScore=new int[number];
		awardType=new int[number];
		awardGrade=new int[number];
		overTime = new int[number];
		itemCount = 0;
		itemIndex = 0;
		itemMov_Y = 0;
		timeCount=0;
		saveTime=0;
		isUpdataTime=false;
	}
	/**
	 * Zeroes the ranking counters and passes every ranking array to recover; setDisPlayType calls
	 * it before each request.
	 */
	public void destroyItem() {
		itemMaxNum = 0;
		itemCount = 0;
		itemIndex = 0;
		itemMov_Y = 0;
		timeCount=0;
		saveTime=0; 
		isUpdataTime=false;
		recover(itemID);
		recover(itemIcon);
		recover(itemName);
		recover(itemAccount);
		recover(itemLive);
		recover(itemScore);
		recover(awardType);
		recover(awardGrade);
		recover(overTime);
	}

	/**
	 * Allocates log arrays of the given size; the rows of logDesc are left unallocated.
	 */
	public void initHeroLogItem( int number ) {
		itemMaxNum = number;
		logDate = new String[number];
		logDesc = new String[number][];
		logIDX = new int[number]; 
		itemCount = 0;
		itemIndex = 0;
		itemMov_Y = 0;
	}
	/**
	 * Same reset for the log arrays; it shares itemMaxNum, itemCount and itemIndex with the
	 * ranking, so clearing one list also resets these for the other.
	 */
	public void destroyHeroLog() {
		recover(logDate);
		recover(logDesc);
		recover(logIDX);
		itemMaxNum = 0;
		itemCount = 0;
		itemIndex = 0;
		itemMov_Y = 0;
	}


	/**
	 * The dialog is activated before it becomes the top of the shared stack; null is ignored.
	 */
	public static void push(Screen sub) {
		if (sub != null) {
			sub.active();
			screens_2.addElement(sub); 
		}
	}

	/**
	 * Destroys and removes only the newest dialog, returning false when the stack is empty.
	 */
	public boolean pop() {
		if(screens_2.size() > 0){
			Object cur = screens_2.elementAt(screens_2.size() - 1);
			if(cur != null)
				((Screen) cur).destroy();
			screens_2.removeElementAt(screens_2.size() - 1);
			return true;
		}
		return false;
	}



	@Override
	public void removeAllView() {
		if(HeroModel.linearLayout != null){
			Log.e("removeAllView", "--251 ===->");
			HeroModel.linearLayout.removeAllViews();
			detach(HeroModel.linearLayout);
			}
		if(mRunnable != null){
			Android_Metown.uiHandler.removeCallbacks(mRunnable);
		}
		recover(itemPos_W);
		recover(tabStrPos);
		recover(itemPos_LogW);
		recover(tabLogStrPos);
		recover(tabStr);
		recover(backImg);
		recover(itemLine);
		recover(logDate);
		recover(logDesc);
		recover(logIDX);
		recover(screens_2);
		recover(grilIcon);
		recover(bodyIcon);
		recover(itemStateImg);
		recover(heroBox);
		recover(heroHelpStr);
		recover(itemID);
		recover(itemIcon);
		recover(itemName);
		recover(itemAccount);
		recover(itemLive);
		recover(itemScore);
		recover(awardType);
		recover(awardGrade);
		recover(overTime);
		if(heromodelxml != null){
			heromodelxml = null;
		}
		System.gc(); 
	}



	@Override
	public void destroy() {
		Android_Metown.sendUiHandlerMsg(88033, this);
	}
	/**
	 * Reloads the ranking and marks the first tab as selected; show must have run, since button1
	 * comes from the inflated layout.
	 */
	public void daojihou(){
		System.out.println("=====111111111");
		setDisPlayType(disPlayType_HeroModel);
		button1.setBackgroundResource(R.drawable.infotab0);	
		button1.setText(paiHangStr);
	}
}
