/*
 * Shows a full-screen Android overlay listing missions under two tabs, and turns the user's
 * choices into network requests. The constructor sends the request for the tab chosen by the
 * static showType: message 4103 via getMissionList, or 4125 via ScreenCity.requestDayilyTask.
 * Replies come back through eventHandle as type-6 events, and eventNet handles them: 4104 and 4126
 * append rows to listItem and post message 88011 with this instance to Android_Metown.uiHandler.
 * Selecting a row fires that row's command; command 6003 sends 4107, and the 4108 reply is turned
 * into a MissionUI by initTask. listItem, the npcinfo field and isSendNet are state shared by the
 * click handlers, the event handlers and the adapter.
 */
package component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.icespar.metown.main.Android_Metown;
import com.android.icespar.metown.main.R;

import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import json.JSONArray;
import json.JSONException;
import json.JSONObject;

import midlet.Metown;

import screens.ScreenCity;
import screens.ScreenContainer;

import util.Util;

/***************************************************************
 * 任务列表的UI
 * 
 */
public class MissionsUI_Android extends Screen {
	/**
	 * Rebuilt from each successful 4104 reply; each entry is a BarrageQueryBox, and its dataObj
	 * becomes the Item stored in a list row.
	 */
	private Screen[] listString;
	
	/**
	 * Kept as fields so the tab click handlers can resize and move the tabs by changing these
	 * objects in place.
	 */
	RelativeLayout.LayoutParams tabParam1, tabParam2, tabParam3;
	
	private Activity activity;
	private RelativeLayout linearLayout;
	
	//列表listview
	private ListView listView;
	/**
	 * Each row map holds "ItemImage", "ItemTitle" and "item"; the adapter reads this list
	 * directly, so clearing it or appending to it changes what the next adapter pass shows.
	 */
	ArrayList<HashMap<String, Object>> listItem;
	private SimpleAdapter listItemAdapter;
	
	private RelativeLayout tipsBackLayout;
	//背景图片,tab页
	ImageView backImageView, backImageView1, backImageView2, tabImageView3;
	
	TextView tabImageView1, tabImageView2, titleView;
	
	private AlertDialog alerdialog;
	private ScrollView scrollView;
	/**
	 * Command sent when the overlay is closed through the backdrop or tabImageView3; a value of
	 * zero or less closes the overlay without sending an event.
	 */
	private int onBackPressedCmd;
	private float titleTextFontSize;
	private int titleTextGravity;
	private int titleTextColor = Color.BLACK;
	final String txtPage = "screencity.txt";
	
	/**
	 * 0 selects the first tab (4103/4104), 1 the second (4125/4126); being static, the value
	 * carries over into the next instance, where it picks both the first request and the initial
	 * tab sizes.
	 */
	public static int showType = 0; //显示哪页
	
	public JSONObject jsonObject;
	
	MissionsUI_Android mui;

	JSONArray npcinfo;
	
	/**
	 * Starts at 1 and is only decremented, by command 6006.
	 */
	int mPageNo = 1; //page number of list
	
	//各项设置
	int[] defaultPropIconID = new int[] {99000, 99001, 99002, 99003, 99004};
	int BackCmd;
	/**
	 * 1 while the first tab is active, 2 while the second is; each tab handler acts only when
	 * switching from the other tab, so tapping the active tab does nothing.
	 */
	private int isSendNet = 1;
	
	Metown dance;
	MissionUI missUI;
	
	/**
	 * Builds the views through init and then requests data for the tab chosen by showType; this
	 * constructor does not store Cmd.
	 */
	public MissionsUI_Android(Activity activity, int Cmd ) {
		this.activity = activity;
		this.init();
        // titleView is created in init, so init has to run before this line.
        titleView.setGravity(Gravity.CENTER);
        
		if (showType == 0) {
			isSendNet = 1;
			getMissionList();
		} else {
			isSendNet = 2;
			ScreenCity.requestDayilyTask(4125);
		}
	}
	
	/**
	 * Creates no views; it sets iID and BackCmd, which becomes the back command of the QueryBox
	 * shown when a 4104 reply fails.
	 */
	public MissionsUI_Android(Metown dance, int Cmd) {
		iID = 34;
		this.dance = dance;
		BackCmd = Cmd;
		listItem = new ArrayList<HashMap<String, Object>>();
		getMissionList();
	}

	/**
	 * Creates the views and the empty row list but attaches nothing; showMissions sets their
	 * listeners and layout, so init has to run first.
	 */
	public void init() {
		linearLayout=new RelativeLayout(activity);
        tipsBackLayout = new RelativeLayout(activity);
		listView = new ListView(activity);
		
		listView.setScrollingCacheEnabled(false);
		listView.setFadingEdgeLength(0);
		listItem = new ArrayList<HashMap<String, Object>>();
        backImageView = new ImageView(activity);
        backImageView1 = new ImageView(activity);
        backImageView1.setBackgroundResource(R.drawable.listback2);
        backImageView2 = new ImageView(activity);
        backImageView2.setBackgroundResource(R.drawable.listback1);
		
		tabImageView1 = new TextView(activity);
		tabImageView1.setBackgroundResource(R.drawable.listtab);
		tabImageView1.setText(Screen.getComponentTxtText("1004"));
		tabImageView1.setGravity(Gravity.CENTER);
		tabImageView1.setTextColor(Color.BLACK);
		
		tabImageView2 = new TextView(activity);
		tabImageView2.setBackgroundResource(R.drawable.listtab);
		tabImageView2.setText(Screen.getComponentTxtText("1005"));
		tabImageView2.setGravity(Gravity.CENTER);
		tabImageView2.setTextColor(Color.BLACK);
        
        tabImageView3 = new ImageView(activity);
        // When the image cannot be loaded, the close tab is still added but shows no bitmap.
        Image img = Util.LoadImage("infotab2");
		if (img != null) {
			tabImageView3.setImageBitmap(img.getBitmap());
		}
		scrollView = new ScrollView(activity);

        titleView = new TextView(activity);
        titleView.setTextColor(Color.BLACK);
	}
	public void show(){		
		showMissions();
	}
	
	/**
	 * Layers the overlay: a full-screen backdrop, then a panel holding the frame, the inner
	 * background, the tabs, the close button, the list backing and the list; the whole tree is
	 * added to the activity at logical-screen size.
	 */
	public void showMissions() {
		listView.setAdapter(new EfficientAdapter(activity));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {	
				if (ScreenContainer.isPalyerMedia) {
					ScreenContainer.sound.play("uibutton");
				}
				if (listItem != null) {
					// arg2 indexes listItem directly; the row's Item is sent as the event
					// parameter with its own cmd, after which the overlay is emptied and detached,
					// so picking a row closes the list.
					Item item = (Item)listItem.get(arg2).get("item");
					if (item != null) {
						addEvent(eventType,item.cmd,item);					
						if (linearLayout != null) {
							linearLayout.removeAllViews();
							detach(linearLayout);
						}
					}
				}
			}
		});
		
		// backImageView covers the whole logical screen beneath the panel. A press that reaches
		// it sends the back command, if one is set, and closes the view.
		backImageView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Only ACTION_DOWN acts; other actions are consumed and ignored, so one tap closes
				// the overlay once.
				if (arg1.getAction() != MotionEvent.ACTION_DOWN)
					return true;
				if (onBackPressedCmd > 0) {
					addEvent(eventType, onBackPressedCmd);
				}
				if (linearLayout != null) {
					linearLayout.removeAllViews();
					detach(linearLayout);
				}
				return true;
			}});
		
		// Consumes every touch on the panel frame so taps inside the panel never reach the
		// backdrop, which would close the overlay.
		backImageView1.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {	
				return true;
			}});
        RelativeLayout.LayoutParams backParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backParam.width = Screen.Logic_Width;
        backParam.height = Screen.Logic_Height;
        backImageView.setLayoutParams(backParam);
        linearLayout.addView(backImageView);
        // The panel is inset 20 px on each side; for a logical screen of 800x480 it is 760x440 at
        // (20,20).
        int bjX = 20, bjY = 20;
        int bjW = Screen.Logic_Width - bjX * 2;
        int bjH = Screen.Logic_Height - bjY * 2;
        RelativeLayout.LayoutParams backImageParam = new RelativeLayout.LayoutParams(bjW, bjH);
        backImageParam.leftMargin = bjX;
        backImageParam.topMargin = bjY;
        tipsBackLayout.setLayoutParams(backImageParam);
        RelativeLayout.LayoutParams back2Param = new RelativeLayout.LayoutParams(bjW, bjH);
        backImageView1.setLayoutParams(back2Param);
        tipsBackLayout.addView(backImageView1);
        // The inner background is 40 px narrower and 75 px shorter, placed 20 px from the left and
        // 58 px from the top, which leaves a band at the top for the tabs.
        RelativeLayout.LayoutParams back3Param = new RelativeLayout.LayoutParams(bjW - 40, bjH - 75);
        back3Param.leftMargin = 20;
        back3Param.topMargin = 58;
        backImageView2.setLayoutParams(back3Param);
        tipsBackLayout.addView(backImageView2);
        
		// The active tab is 120x44 at top 15 and the inactive one is 102x34 at top 24, so the
		// active tab sits taller and higher; tab 1's left margin is 40 when active and 45 when
		// inactive.
		tabParam1 = new RelativeLayout.LayoutParams(showType == 0 ? 120 : 102, showType == 0 ? 44 : 34);
		tabParam1.leftMargin = showType == 0 ? 40 : 45;
		tabParam1.topMargin = showType == 0 ? 15 : 24;
        tabImageView1.setLayoutParams(tabParam1);
        tipsBackLayout.addView(tabImageView1);
        tabImageView1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if (ScreenContainer.isPalyerMedia) {
					ScreenContainer.sound.play("uibutton");
				}
				// Acts only while the second tab is active: it swaps the sizes and the listtab1
				// highlight, clears the old rows before the reply arrives, sets showType to 0 and
				// sends 4103.
				if (isSendNet == 2) {
					tabParam1.topMargin = 15;
					tabParam1.width = 120;
					tabParam1.height = 44;
					tabParam1.leftMargin = 40;
					
					tabParam2.topMargin = 24;
					tabParam2.width = 102;
					tabParam2.height = 34;
					tabParam2.leftMargin = 175;

					tabImageView2.setBackgroundResource(R.drawable.listtab);
					tabImageView1.setBackgroundResource(R.drawable.listtab1);
					isSendNet = 1;
					listItem.clear();
					showType = 0; //显示类型为"玩家当前任务"类
				getMissionList();
				}
			}});
		
		tabImageView2.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if (ScreenContainer.isPalyerMedia) {
					ScreenContainer.sound.play("uibutton");
				}
				// Mirror of the first tab's handler: it works only while the first tab is active,
				// clears the rows, sets showType to 1 and requests 4125, whose 4126 reply refills
				// the list.
				if (isSendNet == 1) {
					tabParam2.topMargin = 15;
					tabParam2.width = 120;
					tabParam2.height = 44;
					tabParam2.leftMargin = 165;
					
					tabParam1.topMargin = 24;
					tabParam1.width = 102;
					tabParam1.height = 34;
					tabParam1.leftMargin= 45;

					tabImageView1.setBackgroundResource(R.drawable.listtab);
					tabImageView2.setBackgroundResource(R.drawable.listtab1);
					listItem.clear();
					isSendNet = 2;
            		showType = 1; //显示类型为"今日任务"类
				    ScreenCity.requestDayilyTask(4125);
				}
			}});
		
		tabImageView3.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if (ScreenContainer.isPalyerMedia) {
					ScreenContainer.sound.play("uibutton");
				}
				if (onBackPressedCmd > 0) {
					addEvent(eventType,onBackPressedCmd);
				}
				if (linearLayout != null) {
					linearLayout.removeAllViews();
					detach(linearLayout);
				}
			}});
        // The left/top values set first are overwritten: the initial left margin is 170 when
        // showType is 1 and 165 otherwise, while the click handlers use 165 for active and 175 for
        // inactive.
        tabParam2 = new RelativeLayout.LayoutParams(showType == 1 ? 120 : 102, showType == 1 ? 44 : 34);
        tabParam2.leftMargin = 170;
        tabParam2.topMargin = 24;
        tabParam2.leftMargin = showType == 1 ? 170 : 165;
        tabParam2.topMargin = showType == 0 ? 24 : 15;
        tabImageView2.setLayoutParams(tabParam2);
        tipsBackLayout.addView(tabImageView2);
        tabParam3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the close button 150 px left of the panel's right edge; with bjW 760 the left
        // margin is 20+760-150=630.
        tabParam3.leftMargin = bjX + bjW - 90 - 60;
        tabParam3.topMargin = 13;
        tabImageView3.setLayoutParams(tabParam3); 
        tipsBackLayout.addView(tabImageView3);
        
		// Both this layout and the final addContentView use the static Android_Metown.activity,
		// not the activity field.
		RelativeLayout listBackLay = new RelativeLayout(Android_Metown.activity);
		RelativeLayout.LayoutParams listBackPar = new RelativeLayout.LayoutParams(bjW - 30, bjH - 80);
		listBackPar.leftMargin = 40;
		listBackPar.topMargin = 75;
		listBackPar.bottomMargin = 40;
		listBackPar.rightMargin = 40;
		listBackLay.setBackgroundResource(R.drawable.listback);
        listBackLay.setLayoutParams(listBackPar);
        tipsBackLayout.addView(listBackLay);
        
        // The list sits 5 px inside its backing on the left and top (45 vs 40, 80 vs 75).
        RelativeLayout.LayoutParams RparamList = new RelativeLayout.LayoutParams(bjW - 40, bjH - 80);
        RparamList.leftMargin = 45;
        RparamList.topMargin = 80;
        RparamList.bottomMargin = 45;
        RparamList.rightMargin = 45;
        listView.setLayoutParams(RparamList);
        tipsBackLayout.addView(listView);
        linearLayout.addView(tipsBackLayout);
        
        RelativeLayout.LayoutParams backPar = new RelativeLayout.LayoutParams(Screen.Logic_Width, Screen.Logic_Height);
        Android_Metown.activity.addContentView(linearLayout, backPar);
	}
	
	/**
	 * Binds a new adapter so the list shows whatever listItem holds now.
	 */
	public void update() {
		listView.setAdapter(new EfficientAdapter(activity));
	}
	
	public void cancel() {
	}
	
	public AlertDialog getAlerdialog() {
		return alerdialog;
	}
	
	/**
	 * Each setter returns this so calls can be chained after construction.
	 */
	public MissionsUI_Android setOnBackPressedCmd(int onBackPressedCmd) {
		this.onBackPressedCmd = onBackPressedCmd;
		return this;
	}
	public MissionsUI_Android setTitleTextGravity(int gravity) {
		this.titleTextGravity = gravity;
		return this;
	}
	public MissionsUI_Android setTitleTextColor(int color) {
		this.titleTextColor = color;
		return this;
	}
	public MissionsUI_Android setTitleTextFontSize(int fontSize) {
		this.titleTextFontSize = fontSize;
		return this;
	}
	
	/**
	 * The bitmap is stored, but EfficientAdapter reads only the title.
	 */
	public void add(Item item, String txt, Bitmap img) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", img);
		map.put("ItemTitle", txt);
		map.put("item", item);
		listItem.add(map);
	}
	
	/**
	 * 获取任务列表.
	 */
	public void getMissionList() {
		// Raises the loading flag; eventNet lowers it when the 4104 reply is handled or its
		// handling throws.
		Metown.getCanvas().setOnLoadingRet(true);

		JSONObject jsonObject = JSONObject.getMsgJsonObj(4103);
		jsonObject.put("account", Metown.Account);
		Metown.getCanvas().addFunctionMsg(jsonObject);
	}
	
	/**
	 * 初始化任务列表.
	 */
	private void initGameList(JSONObject jsonObject)throws JSONException{
		// Appends one row per task, so rows from earlier replies stay unless listItem was cleared
		// first; a task with state 2 gets suffix text 1006 and any other state gets 1007, and
		// listString is only allocated when tasks is non-empty.
		JSONArray missionList = jsonObject.getJSONArray("tasks");
		int gameListSize = missionList.length();
		if(gameListSize > 0){
			listString = new Screen[gameListSize];
		}
		String gameName;
		for(int i=0 ; i< gameListSize ; i++){
			gameName = "";
			int st = missionList.getJSONObject(i).getInt("state");
			if(missionList != null){
				if(st == 2){
					gameName = missionList.getJSONObject(i).getString("name") + Screen.getComponentTxtText("1006");
				}
				else{
					gameName = missionList.getJSONObject(i).getString("name") + Screen.getComponentTxtText("1007");
				}
			}
			JSONArray npcinfo = null;
			if(missionList != null){
				npcinfo = missionList.getJSONObject(i).getJSONArray("npcinfo");
			}
			// Each row's box is given command 6003, the taskid and npcinfo; eventCmd's 6003 case
			// later reads item.param as that JSONArray and item.ID as missionId.
			listString[i] = new BarrageQueryBox();
			
			listString[i].addItem(6003, "", missionList.getJSONObject(i).getInt("taskid"), npcinfo);
			add(listString[i].dataObj, gameName, null);
		}
	}
	public boolean keyHandle() {
		return true;
	}
	public boolean pointerHandle() {
		return true;
	}
	public boolean eventHandle(Event e) {
		Log.e("android","eventHandle----->"+e.type + "-->" + e.eventID);
		boolean ret = false;
		// Type 5 is a command and type 6 a network reply. Any exception thrown while handling a
		// reply is logged, the loading flag is cleared, and the event reports as unhandled.
		switch (e.type) {
		case 5:
			ret = eventCmd(e);
			break;
		case 6:
			try {
				ret = eventNet(e);
			} catch (Exception ex) {
				Log.e("android", "eventNet error", ex);
				Metown.getCanvas().setOnLoadingRet(false);
			}
			break;
			default:
				break;
		}
		return ret;
	}
	/**
	 * Returns true for 6001, 6003, 6006 and 6007 and false for any other id; 6001 calls pop, which
	 * in this class does nothing.
	 */
	public boolean eventCmd(Event e) {
		switch (e.eventID) {
		case 6001:
			pop();
			break;

		case 6003:
			Item item = (Item)e.param;

			// Kept in a field because the 4108 reply handled later in initTask needs it; a second
			// selection before that reply overwrites it.
			npcinfo = (JSONArray)item.param;
			Log.e("CMD_MISSION_ENTER","CMD_MISSION_ENTER----->" + ScreenCity.SubScreen);
			JSONObject jObj = JSONObject.getMsgJsonObj(4107);
			jObj.put("account", Metown.Account).put("missionId", item.ID);
			Metown.getCanvas().addFunctionMsg(jObj);
			
			break;
			
		case 6006:  //上一页
			// With mPageNo 1 the value becomes 0 and no request is sent; the counter stays
			// decremented, so further presses keep lowering it.
			if (--mPageNo > 0) {
				getMissionList();
			}
			break;
		case 6007:
			break;
		default:
			return false;
		}
		return true;
	}
	/**
	 * 网络事件处理
	 * @param e
	 * @return
	 * @throws JSONException 
	 */
	public boolean eventNet(Event e)throws JSONException {
		boolean ret = false;
		JSONObject jObj = null;
		if (e.param != null) {
			if(e.param instanceof JSONObject){
				jObj = (JSONObject)e.param;
			}
			if (jObj != null) {
				int m = ((JSONObject)e.param).getInt("msgid");
				switch (m) {
				case 4104:
					Log.e("MSG_MISSION_USRMISSIONLIST_RET","----->");
					int Ret = jObj.getInt("ret");
					if(Ret == 0){
						jObj.getJSONArray("tasks");
						initGameList(jObj);
						// The rebuilt rows are handed to Android_Metown.uiHandler as message
						// 88011, carrying this instance.
						Message msg = new Message();
						msg.what = 88011;
						msg.obj = this;
						Android_Metown.uiHandler.sendMessage(msg);
					}
					else{
						// On failure the desc text goes into a QueryBox with BackCmd as its back
						// command and is passed to push, which this class leaves empty.
						String szDesc = jObj.getString("desc");
						QueryBox iBox = new QueryBox();
						iBox.setInfo(szDesc);
						iBox.setOnBackPressedCmd(BackCmd);
						push(iBox);	
					}
					// Cleared on both branches so the loading state ends whatever ret is.
					Metown.getCanvas().setOnLoadingRet(false);
					break;
				case 4108:
					Log.e("android","MSG_MISSION_HADMISSIONINFO_RET----->");
					Ret = jObj.getInt("ret");
					final String szDesc = jObj.getString("desc");

					// A non-zero ret shows desc as a barrage; zero builds the mission view, pops
					// the container screen and clears the loading flag.
					if(Ret != 0){
						ScreenContainer.barrage(szDesc);
					}
					else{
						initTask(jObj);
						ScreenContainer.pop();
						Metown.getCanvas().setOnLoadingRet(false);
					}
					break;
				case 4126:
					if (jObj.getInt("ret") == 0) {
						JSONArray temp = jObj.getJSONArray("tasks");
						// Each row stores int[]{taskid, state, endnpc} under command 10002; its
						// title is the name plus the state text in parentheses, where states 0–5
						// map to screencity.txt keys 38–43, so state 3 uses key 41 and any other
						// state gives "name()".
						Screen[] listData = new Screen[temp.length()];

						for (int i = 0; i < temp.length(); i++) {
							listData[i] = new BarrageQueryBox();
							int state = temp.getJSONObject(i).getInt("state"); //获取任务状态
							String stateStr = ""; //显示在列表后部分的任务状态
							//taskid, state, endnpc
							int[] temp1 = new int[3];
							temp1[0] = temp.getJSONObject(i).getInt("taskid");
							temp1[1] = state;
							temp1[2] = temp.getJSONObject(i).getInt("endnpc");
							
							switch (state) {
							case 0:
								stateStr = Screen.getTxtText(txtPage, String.valueOf(38));
								break;
							case 1:
								stateStr = Screen.getTxtText(txtPage, String.valueOf(39));
								break;
							case 2:
								stateStr = Screen.getTxtText(txtPage, String.valueOf(40));
								break;
							case 3:
								stateStr = Screen.getTxtText(txtPage, String.valueOf(41));
								break;
								
							case 4:
								stateStr = Screen.getTxtText(txtPage, String.valueOf(42));
								break;
								
							case 5:
								stateStr = Screen.getTxtText(txtPage, String.valueOf(43));
								break;
							}
							
							//保存名字和状态组成的字符串，显示在列表上
							listData[i].addItem(10002, temp.getJSONObject(i).getString("name") + "(" + stateStr + ")", temp1);
							add(listData[i].dataObj, temp.getJSONObject(i).getString("name") + "(" + stateStr + ")", null);
						}
						Message mag = new Message();
						mag.what = 88011;
						mag.obj = this;
						Android_Metown.uiHandler.sendMessage(mag);
					} else {
						ScreenContainer.barrage(jObj.getString("desc")); 
					}
					// Cleared whether or not the reply succeeded.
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
	
	/**
	 * Builds a MissionUI from a 4108 reply using the npcinfo saved by command 6003. Awards whose
	 * icon is in defaultPropIconID are counted and capped at 2: with 4 props, 3 of them default,
	 * count is 2 and setAward(4, 2) is called.
	 */
	public void initTask(JSONObject jObj) throws JSONException{
		missUI = new MissionUI(activity,0);
		missUI.setJSONObject(jObj);
		missUI.setNpcinfo(npcinfo);
		missUI.setUpdateType(1);
		missUI.setMissionID(jObj.getInt("taskid"));
		missUI.setTitle(jObj.getString("name"));
		missUI.setCauseInfo(jObj.getString("desc"));
		missUI.setAim(jObj.getString("aim"));
		missUI.gmoney = jObj.getInt("gmoney");
		missUI.plantexp = jObj.getInt("plantexp");
		jObj.getInt("state");
		// When props is empty, the icon loop, setAward and setChoose are skipped, but the empty
		// name and description arrays are still set.
		int awardSize = jObj.getJSONArray("props").length();
		String[] awardName = new String[awardSize];
		String[] awardDesc = new String[awardSize];
		int[] awardIconId = new int[awardSize];
		Image[] icon = new Image[awardSize];
		JSONArray award = jObj.getJSONArray("props");
		int count = 0;
		if(awardSize > 0){
			for(int i=0 ; i<awardSize ; i++){
				awardName[i] = award.getJSONObject(i).getString("name");
				awardDesc[i] = award.getJSONObject(i).getString("content");
				awardIconId[i] = award.getJSONObject(i).getInt("icon");
				for(int j=0;j<defaultPropIconID.length;j++){
					if(defaultPropIconID[j] == awardIconId[i]){
						count += 1;
					}
				}
				try {
					// A failed icon load is logged and leaves a null icon for that award; the loop
					// continues.
					icon[i] = Util.LoadImage(awardIconId[i] + "");
				} catch (Exception e) {
					Log.e("tag-------->","loading Image error!");
				}
			}
			missUI.icon = icon;
			//默认物品最多计2个
			if(count > 2){
				count = 2;
			}
			missUI.setAward(awardSize , awardSize - count);
			int[] tempObj;
			for(int i=0 ; i<awardSize ; i++){
				tempObj = new int[2];
				tempObj[0] = award.getJSONObject(i).getInt("propid");
				tempObj[1] = award.getJSONObject(i).getInt("amount");
				missUI.addAwardItem(i, -1, awardName[i], awardDesc[i], tempObj, awardIconId[i],icon[i]);
			}
			missUI.setChoose(jObj.getInt("awardtypes") != 0);
		}
		missUI.awardName = awardName;
		missUI.awardDesc = awardDesc;
		// Left softkey sends 6008, right sends 6001 and back sends 7016; sendUiHandlerMsg is
		// called last, after every field has been set.
		missUI.addLeftSoftkey(6008,Screen.getComponentTxtText("1008"));
		missUI.addRightSoftkey(6001,getCmdName(1));
		missUI.setMissonCmd(0, "-->");
		missUI.onBackPressedCmd = 7016;
		missUI.sendUiHandlerMsg();
	}

	public void render(Graphics g) {
	}
	public void push(Screen sub) {
	}
	public boolean pop() {
		return false;
	}
    
	/**
	 * Reuses row views through a ViewHolder kept in each view's tag; getItem returns the position,
	 * not the row map.
	 */
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		public int getCount() {
			return listItem == null ? 0 : listItem.size();
		}
		public Object getItem(int position) {
			return position;
		}
		
		public long getItemId(int position) {
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.missionslist_items, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.ItemTitle);
				holder.icon = (ImageView) convertView.findViewById(R.id.ItemImage);
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
				
			}
			// The text is set only when the title is non-empty, and the holder's icon view is
			// never filled.
			if (listItem.get(position).get("ItemTitle").toString().length() > 0) {
				holder.text.setText((String) listItem.get(position).get("ItemTitle"));
				
			}
			
			return convertView;
		}
		
		class ViewHolder {
			
			TextView text;		
				
			ImageView icon;
			
		}
		
	}
	/**
	 * Dropping linearLayout also means a later destroy sends no 88033 and the close handlers skip
	 * detaching.
	 */
	public void removeAllView() {
		if (linearLayout != null) {
			linearLayout.removeAllViews();
		}
		linearLayout = null;
	}
	
	/**
	 * Removes the listeners and drops references; only if linearLayout is still set does it post
	 * 88033 with this to the UI handler, and after this call update, add and the tab handlers must
	 * not run.
	 */
	public void destroy() {
        if (tabImageView1 != null)
            tabImageView1.setOnClickListener(null);
        if (tabImageView2 != null)
        	tabImageView2.setOnClickListener(null);
        if (listView != null)
        	listView.setOnItemClickListener(null);
        if (backImageView != null)
        	backImageView.setOnTouchListener(null);
        if (backImageView1 != null)
        	backImageView1.setOnTouchListener(null);
        defaultPropIconID = null;
        tabParam1 = null;
        tabParam2 = null;
		alerdialog = null;
		tipsBackLayout = null;
    	listView = null;
    	listItem = null;
    	backImageView = null;
    	backImageView1 = null;
    	backImageView2 = null;
    	tabImageView1 = null;
    	tabImageView2 = null;
		titleView = null;
		scrollView = null;
		if (linearLayout != null) {
			Android_Metown.sendUiHandlerMsg(88033, this);
		}
    	System.gc();
	}
}
