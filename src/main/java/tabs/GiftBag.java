/*
 * Shows a full-screen gift-bag purchase overlay filled from a server JSON reply. setJsonObject or
 * setMobageJsonObject turns the goods into parallel per-item arrays and appends one row map per
 * item to listItem. show() then builds the views: a single-item card from index 0 when showType is
 * 1, otherwise a two-column grid backed by listItem. Buy buttons queue message 4213 with the
 * item's shop fields, and eventNet handles the 4214 reply. Closing sets showType to 2 and posts
 * onBackPressedCmd.
 */
package tabs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.icespar.metown.main.Android_Metown;
import com.android.icespar.metown.main.R;

import component.Event;
import component.Screen;

import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import json.JSONArray;
import json.JSONException;
import json.JSONObject;

import midlet.Metown;

import screens.ScreenContainer;

import util.Util;

public class GiftBag extends Screen {
	public static boolean isShow = false;
	/**
	 * Read by show(): 1 selects the small single-item card, any other value selects the grid. Both
	 * close paths set it to 2.
	 */
	public static int showType = 0;
	public static int lastShowType = 0;

	private RelativeLayout linearLayout, tipsBackLayout;
	ImageView backImageView, backImageView1, backImageView2;
	TextView textView;
	Button rightButton;
	/**
	 * Event id posted when the overlay is closed and on a ret-3 purchase reply, only if it is
	 * greater than 0.
	 */
	private int onBackPressedCmd;
	Metown dance;
	private Activity activity;
	
	int BackCmd;
	
	final String txtPage = "screenlogo.txt";
	private LayoutInflater mInflater;
	Image pointImgIcon = null; 
	Image jinBiImgIcon = null; 
	public int mode = 0;
	public int gmoney = 0;
	public int zongCount = 0;
	TextView textBackImageView = null;
	public String text = "";
	TextView zongjiaText = null;
	int shengYu = 0;
	/**
	 * The per-item arrays are all indexed by item position. setJsonObject caps them at 4 entries.
	 */
	public String[] name = null; 				//道具名称
	public String[] content = null; 			//道具描述
	public String[] icon = null; 				//道具小图标
	public int[] propgmoney = null;
	public int[] propid = null; 					//道具id
	public int[] propgpoint = null;
	public int[] icontype = null; 				//道具显示图标
	public int[] maintype = null; 				//道具种类
	public int[] shoptype = null; 				//道具商店分类
	public int[] amount = null;
	public int[] cmid = null;
	
	public int[] vtype = null;
	public String[] payid = null;
	public int[] value = null; 
	/**
	 * One map per item, keyed by the view names that getView reads. It is only ever appended to.
	 */
	ArrayList<HashMap<String, Object>>  listItem = new ArrayList<HashMap<String, Object>>();

	View convertView;
	
	JSONObject jsonObject ;
	
	public int petID;
	public int petIDX;
	int gouMaiType;
	
    public GiftBag(Activity activity){
    	this.activity = activity;
    	// init() must run before show(), which reads these views and icons without null checks.
    	init();
    }
    public void init(){
    	
		linearLayout = new RelativeLayout(activity);
		tipsBackLayout = new RelativeLayout(activity);
		backImageView = new ImageView(activity);
		backImageView1 = new ImageView(activity);
		backImageView1.setBackgroundResource(R.drawable.tips1);
		backImageView2 = new ImageView(activity);
		backImageView2.setBackgroundResource(R.drawable.tips2);
		
		pointImgIcon = Util.LoadImage("zuanshi");
		// The diamond and gold icons are loaded once here and reused by both the header and the
		// per-item price icons.
		jinBiImgIcon = Util.LoadImage("jinbi");
    }
    
	public void show() {
		// Acts only on ACTION_DOWN but returns true for every action, so touches never reach views
		// beneath the overlay. A tap closes the overlay and detaches the root layout.
		backImageView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() != MotionEvent.ACTION_DOWN)
					return true;
				showType = 2;
				if (onBackPressedCmd > 0) { 
					addEvent(eventType, onBackPressedCmd);
				}
				if (linearLayout != null) {
					linearLayout.removeAllViews();
					detach(linearLayout);
				}
				return true;
			}
		});
		// Consumes touches on the panel background so that taps inside the panel do not fall
		// through to the backdrop's close handler.
		backImageView1.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		// 底层背景
		RelativeLayout.LayoutParams backParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		backParam.width = Logic_Width;
		backParam.height = Logic_Height;
		backImageView.setLayoutParams(backParam);
		linearLayout.addView(backImageView);

		// Centres the panel. For example, with Logic_Width 800, (800 − 750) >> 1 gives a left
		// margin of 25.
		int bjX = (Logic_Width - 750) >> 1;
		int bjY = (Logic_Height - 460) >> 1;
		int bjW = 750;
		int bjH = 460;
		if (showType == 1) {
			bjW = 500;
			bjH = 330;
			bjX = (Logic_Width - bjW) >> 1;
			bjY = (Logic_Height - bjH) >> 1;
			}
		
		RelativeLayout.LayoutParams backImageParam = new RelativeLayout.LayoutParams(bjW, bjH);
		backImageParam.leftMargin = bjX;
		backImageParam.topMargin = bjY;
		tipsBackLayout.setLayoutParams(backImageParam);

		RelativeLayout.LayoutParams back2Param = new RelativeLayout.LayoutParams(bjW, bjH);
		backImageView1.setLayoutParams(back2Param);
		tipsBackLayout.addView(backImageView1);

		RelativeLayout.LayoutParams back3Param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		// Insets the inner background 15 on each side inside the outer frame.
		back3Param.leftMargin = 15;
		back3Param.topMargin = 15;
		back3Param.bottomMargin = 15;
		back3Param.rightMargin = 15;
		backImageView2.setLayoutParams(back3Param);
		tipsBackLayout.addView(backImageView2);
		

		RelativeLayout.LayoutParams RparamList = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 
				RelativeLayout.LayoutParams.FILL_PARENT);
		// The content sits 25 left/right and 20 top/bottom inside the panel, clear of both frame
		// layers.
		RparamList.leftMargin = 25;
		RparamList.topMargin = 20;
		RparamList.bottomMargin = 20;
		RparamList.rightMargin = 25;
		
		mInflater =  LayoutInflater.from(Android_Metown.activity);
		Image zImg = null;
		// The price icon comes from the first item: diamonds if gpoint > 0, else the blue coin if
		// cmid > 0, else gold if gmoney > 0, else diamonds. It stays null when no goods were
		// parsed.
		if (propgpoint != null) {
			if (propgpoint[0] > 0) {
				zImg = pointImgIcon;
			} else if (cmid != null && cmid[0] > 0) {
				zImg = Util.LoadImage("mobage_coin_blue");
			} else if (propgmoney != null && propgmoney[0] > 0) {
				zImg = jinBiImgIcon;
			} else {
				zImg = pointImgIcon;
			}
		}
		// The single card shows only index 0 of the parsed arrays.
		if(showType == 1){
			

			convertView = mInflater.inflate(R.layout.giftbag1, null);
			TextView name_ui = (TextView)convertView.findViewById(R.id.name);
			TextView centent_ui = (TextView)convertView.findViewById(R.id.text);
			TextView zCount_ui = (TextView)convertView.findViewById(R.id.zCount);
			ImageView icon_ui = (ImageView)convertView.findViewById(R.id.icon);
			ImageView hotImg_ui = (ImageView)convertView.findViewById(R.id.hotImg);
			ImageView zImg_ui = (ImageView)convertView.findViewById(R.id.zImg);
			if(name != null && content != null){
				name_ui.setText(name[0]);
				centent_ui.setText(content[0]);
				// Shows gpoint when positive, otherwise gmoney. For example, gpoint 0 and gmoney
				// 500 shows "500".
				zCount_ui.setText(""+(propgpoint[0] > 0 ? propgpoint[0] : propgmoney[0]));
				if(Util.LoadImage(""+icon[0]) != null)
					icon_ui.setImageBitmap(Util.LoadImage(""+icon[0]).getBitmap());
				Image hotImg;
				// icontype 2 shows the "new" badge; every other value shows "hot".
				if (icontype[0] == 1) {
					hotImg = Util.LoadImage("hot");
				} else if (icontype[0] == 2) {
					hotImg = Util.LoadImage("new");
				} else {
					hotImg = Util.LoadImage("hot");
				}
				hotImg_ui.setImageBitmap(hotImg.getBitmap());
				if (zImg != null)
					zImg_ui.setImageBitmap(zImg.getBitmap());
					
					
				ImageView goumaiImg = (ImageView) convertView.findViewById(R.id.goumaiImg);
				goumaiImg.setImageBitmap(Util.LoadImage("itemback5").getBitmap());
				// Buys one unit of item 0 by queuing message 4213 after setOnLoadingRet(true). The
				// reply arrives in eventNet as message 4214.
				goumaiImg.setOnClickListener(new View.OnClickListener(){
					public void onClick(View arg0) {
						if (ScreenContainer.isPalyerMedia) {
							ScreenContainer.sound.play("uibutton");
						}
						Metown.getCanvas().setOnLoadingRet(true);
						JSONObject jObj = JSONObject.getMsgJsonObj(4213);
						jObj.put("account",Metown.Account)
							.put("shoptype", shoptype[0])
							.put("maintype", maintype[0])
							.put("goodsid", propid[0])
							.put("amount", 1)
							.put("rebatecardid", 0);
						Metown.getCanvas().addFunctionMsg(jObj);
					}
				});
			}

		}else{
			convertView = mInflater.inflate(R.layout.giftbag, null);
			GridView gridView = (GridView)convertView.findViewById(R.id.myGrid);
			gridView.setGravity(Gravity.CENTER);
			// Each grid cell is built by EfficientAdapter from listItem, two per row.
			gridView.setNumColumns(2);
			gridView.setAdapter(new EfficientAdapter(activity)); 
			
			// Cell clicks only log; purchases go through each cell's own buy button.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					Log.e("setOnFocusChangeListener", "-->" + arg2);
					
				}});
			
			
		}

		ImageView remove = (ImageView) convertView.findViewById(R.id.remove);
		remove.setImageBitmap(Util.LoadImage("infotab2").getBitmap());
		// Closes like the backdrop tap, but only empties linearLayout instead of also detaching
		// it.
		remove.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				if (ScreenContainer.isPalyerMedia) {
					ScreenContainer.sound.play("uibutton");
				}
				showType = 2;
				if (onBackPressedCmd > 0) { 
					addEvent(eventType, onBackPressedCmd);
				}
				if (linearLayout != null)
					linearLayout.removeAllViews();
			}
		});

	    // The header shows the diamond balance from zongCount and the gold balance from gmoney.
	    // The TextViews are kept in fields so updataView can refresh them.
	    ImageView zuanShiIcon = (ImageView) convertView.findViewById(R.id.zuanShiIcon);
	    zuanShiIcon.setImageBitmap(pointImgIcon.getBitmap());
	    zuanShiCount = (TextView) convertView.findViewById(R.id.zuanShiCount);
	    zuanShiCount.setText(""+zongCount);
	    
	    ImageView jinbiIcon = (ImageView) convertView.findViewById(R.id.jinbiIcon);
	    jinbiIcon.setImageBitmap(jinBiImgIcon.getBitmap());
	    jinbiCount = (TextView) convertView.findViewById(R.id.jinbiCount);
	    jinbiCount.setText(""+gmoney);
	    
			
			
	    tipsBackLayout.addView(convertView, RparamList);
		linearLayout.addView(tipsBackLayout);
		RelativeLayout.LayoutParams backPar = new RelativeLayout.LayoutParams(Logic_Width, Logic_Height);
		// The root layout is laid over the activity's existing content at logical screen size.
		Android_Metown.activity.addContentView(linearLayout, backPar);
	}
	
	private class EfficientAdapter extends BaseAdapter {   
		 private LayoutInflater mInflater;
		 /**
		  * Loaded once per adapter and shared by every cell's buy button.
		  */
		 Bitmap goumaiImg = Util.LoadImage("itemback5").getBitmap();
		 public EfficientAdapter(Context context) {
		     // Cache the LayoutInflate to avoid asking for a new one each time.
		     mInflater = LayoutInflater.from(context);
		 }
		 public int getCount() {
			 // A null list counts as empty, so the grid shows no cells.
			 return listItem == null?0:listItem.size();
		 }
		
		 public Object getItem(int position) {
			 return listItem.get(position);
		 }
		
		 public long getItemId(int position) {
		     return position;
		 }

		 /**
		  * Reuses recycled cells through the ViewHolder tag. Every field is rebound, because a
		  * recycled cell still shows the previous row's content.
		  */
		 public View getView(final int position, View convertView, ViewGroup parent) {
		   ViewHolder holder;
		   if (convertView == null) {
		         convertView = mInflater.inflate(R.layout.giftbag_items, null);
		         holder = new ViewHolder();
		         
		 			holder.name_ui = (TextView)convertView.findViewById(R.id.name);
					holder.centent_ui = (TextView)convertView.findViewById(R.id.text);
					holder.zCount_ui = (TextView)convertView.findViewById(R.id.zCount);
					holder.icon_ui = (ImageView)convertView.findViewById(R.id.icon);
					holder.hotImg_ui = (ImageView)convertView.findViewById(R.id.hotImg);
					holder.zImg_ui = (ImageView)convertView.findViewById(R.id.zImg);
					holder.goumaiImg_ui[0] = (ImageView)convertView.findViewById(R.id.goumaiImg);
					holder.goumaiImg_ui[0].setImageBitmap(goumaiImg);
					
					
		         convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

		 		holder.name_ui.setText((String)listItem.get(position).get("name_ui"));
				holder.centent_ui.setText((String)listItem.get(position).get("centent_ui"));
				holder.zCount_ui.setText((String)listItem.get(position).get("zCount_ui"));
				holder.icon_ui.setImageBitmap((Bitmap)listItem.get(position).get("icon_ui"));
				holder.hotImg_ui.setImageBitmap((Bitmap)listItem.get(position).get("hotImg_ui"));
				holder.zImg_ui.setImageBitmap((Bitmap)listItem.get(position).get("zImg_ui"));
				
				// The listener is replaced on each bind so that it captures this cell's current
				// position. The shoptype length check sends nothing when no shop data exists for
				// the position, for example position 3 with only 2 parsed items.
				holder.goumaiImg_ui[0].setOnClickListener(new View.OnClickListener(){
					public void onClick(View arg0) {
						if (ScreenContainer.isPalyerMedia) {
							ScreenContainer.sound.play("uibutton");
						}
						Log.e("---->","---------->"+position);
						if (shoptype != null && shoptype.length > position) {
							Metown.getCanvas().setOnLoadingRet(true);
							JSONObject jObj = JSONObject.getMsgJsonObj(4213);
							jObj.put("account",Metown.Account)
								.put("shoptype", shoptype[position])
								.put("maintype", maintype[position])
								.put("goodsid", propid[position])
								.put("amount", 1)
								.put("rebatecardid", 0);
							Metown.getCanvas().addFunctionMsg(jObj);
						}
					}
				});
		     return convertView;
		 }

		 /**
		  * Caches the child views of one cell so that findViewById runs only when the cell is
		  * first inflated.
		  */
		 class ViewHolder {
	    	 TextView name_ui;
	    	 TextView centent_ui;
	    	 TextView zCount_ui;
	    	 ImageView icon_ui;
	    	 ImageView hotImg_ui;
	    	 ImageView zImg_ui;
	    	 /**
	    	  * Only index 0 is used. The array length comes from getCount() when the holder is
	    	  * created.
	    	  */
	    	 ImageView[] goumaiImg_ui = new ImageView[getCount()];
		 }
	}
	
	/**
	 * Refreshes the header balances. It needs show() to have run first, because the TextViews are
	 * assigned there.
	 */
	public void updataView(){
	    zuanShiCount.setText(""+zongCount);
	    jinbiCount.setText(""+gmoney);
	}
	
	public void setText(String icon) {
		text = icon;
	}

	public void cancel() {
	}

	public void sendMsg() {
		// Posts message 88011 with this screen to the UI handler.
		Android_Metown.sendUiHandlerMsg(88011, this);
	}

	/**
	 * Returns this so the call can be chained after construction.
	 */
	public GiftBag setOnBackPressedCmd(int onBackPressedCmd) {
		this.onBackPressedCmd = onBackPressedCmd;
		return this;
	}
	public boolean keyHandle(){
		return true;
	}
	public boolean pointerHandle(){
		return true;
	}
	/**
	 * Type 5 goes to eventCmd and type 6 to eventNet. Any exception from parsing the reply yields
	 * false.
	 */
	public boolean eventHandle(Event e){
		Log.e("android","eventHandle----->"+e.type + "-->" + e.eventID);
		switch(e.type){
		case 5:
			return eventCmd(e);
		case 6:
			try {
				return eventNet(e);
			} catch (Exception e2) {
			}
			return false;
		}
		return false;
	}
	/**
	 * These four command ids are reported as handled but take no action.
	 */
	public boolean eventCmd(Event e){
		switch(e.eventID){
		case 6001:
		case 6003:
		case 6006:
		case 6007:
		    return true;
		}
		return false;
	}
	
	/**
	 * Returns false for a null param or a message id other than 4214. A non-null param that is not
	 * a JSONObject returns true.
	 */
	public boolean eventNet(Event e) throws JSONException{
		if(e.param != null){
			JSONObject jsonObject = null;
			if(e.param instanceof JSONObject)
				jsonObject = (JSONObject)e.param;
			if(jsonObject != null){
				switch(jsonObject.getInt("msgid")){
				case 4214:
					// The server's desc text replaces any current barrage whatever ret is.
					ScreenContainer.popBarrage();
					ScreenContainer.barrage(jsonObject.getString("desc"));
					// ret 3 posts onBackPressedCmd (when set) followed by event 30193. ret 0 takes
					// the new balances and posts 88011 with argument 1 so the UI refreshes. Other
					// ret values only show the text.
					if(jsonObject.getInt("ret") == 3){
						if (onBackPressedCmd > 0) { 
							addEvent(eventType, onBackPressedCmd);
						}
						addEvent(eventType, 30193);
					}else if(jsonObject.getInt("ret") == 0){
						zongCount = jsonObject.getInt("gpoint");
						gmoney = jsonObject.getInt("gmoney");
						Android_Metown.sendUiHandlerMsg(88011, this,1);
					}
					return true;
				default:
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	public void render(Graphics g) {
	}

	public void push(Screen sub) {
	}

	public boolean pop() {
		return false;
	}
	public void removeAllView(){
		if(linearLayout!=null){
    		linearLayout.removeAllViews();
    	}
		// A null linearLayout later stops destroy() from posting 88033 and the touch and click
		// handlers from touching it.
		linearLayout = null;
	}
	/**
	 * Drops the touch listeners and view references. It asks the UI thread to tear down the
	 * overlay via 88033 only while linearLayout is still set, meaning removeAllView has not run.
	 */
	public void destroy() {
		if (backImageView != null) {
			backImageView.setOnTouchListener(null);
		}
		if (backImageView1 != null) {
			backImageView1.setOnTouchListener(null);
		}
		textBackImageView = null;
		
		tipsBackLayout = null;
		backImageView = null;
		backImageView1 = null;
		backImageView2 = null;
		
		
		if(linearLayout!=null){
			Android_Metown.sendUiHandlerMsg(88033, this);
		}
		System.gc();
	}
	/**
	 * Reads "goods", "gpoint" and "gmoney". Any JSONException is printed and stops parsing where
	 * it occurred. With no goods the arrays keep their earlier values. listItem is not cleared, so
	 * each call appends its rows.
	 */
	public void setJsonObject(JSONObject jsonObject){
		this.jsonObject = jsonObject;
		try {
			JSONArray goodsArray = jsonObject.getJSONArray("goods");
			zongCount = jsonObject.getInt("gpoint");
			gmoney = jsonObject.getInt("gmoney");
			int size = goodsArray.length();
			// At most 4 goods are kept. For example, 6 entries in "goods" give arrays of length 4.
			if(size > 4)
				size = 4;
			if(size > 0){
				name = new String[size]; 				//道具名称
				content = new String[size]; 			//道具描述
				icon = new String[size]; 				//道具小图标
				propgmoney = new int[size];
				propid = new int[size]; 					//道具id
				propgpoint = new int[size];
				icontype = new int[size]; 				//道具显示图标
				maintype = new int[size]; 				//道具种类
				shoptype = new int[size]; 				//道具商店分类
				amount = new int[size];
				cmid = new int[size];
				for(int i =0;i<size ;i++){
					name[i] = goodsArray.getJSONObject(i).getString("name");
					content[i] = goodsArray.getJSONObject(i).getString("content");	
					icon[i] = goodsArray.getJSONObject(i).getString("icon");
					propgmoney[i] = goodsArray.getJSONObject(i).getInt("gmoney");
					propid[i] = goodsArray.getJSONObject(i).getInt("propid");
					propgpoint[i] = goodsArray.getJSONObject(i).getInt("gpoint");	
					icontype[i] = goodsArray.getJSONObject(i).getInt("icontype");	
					maintype[i] = goodsArray.getJSONObject(i).getInt("maintype");	
					shoptype[i] = goodsArray.getJSONObject(i).getInt("shoptype");	
					amount[i] = goodsArray.getJSONObject(i).getInt("amount");	
					cmid[i] = goodsArray.getJSONObject(i).getInt("cmid");	
					Image hotImg;
					if (icontype[i] == 1) {
						hotImg = Util.LoadImage("hot");
					} else if (icontype[i] == 2) {
						hotImg = Util.LoadImage("new");
					} else {
						hotImg = Util.LoadImage("hot");
					}
					Image zImg;
					// Price icon per item: diamonds if gpoint > 0, else "dianshu" if cmid > 0,
					// else gold if gmoney > 0, else diamonds.
					if (propgpoint[i] > 0) {
						zImg = pointImgIcon;
					} else if (cmid != null) {
						if (cmid != null && cmid[i] > 0) {
							zImg = Util.LoadImage("dianshu");
						} else if(propgmoney==null){
							zImg = pointImgIcon;
						}else{
							if (propgmoney!= null && propgmoney[i] > 0) {
								zImg = jinBiImgIcon;
							} else {
								zImg = pointImgIcon;
							}
						}
					} else {
						if(propgmoney!=null){
							if (propgmoney!= null && propgmoney[i] > 0) {
								zImg = jinBiImgIcon;
							} else {
								zImg = pointImgIcon;
							}
						}else{
							zImg = pointImgIcon;
						}
					}
					// A missing icon image is stored as a null bitmap rather than skipping the
					// row.
					Image iconImg = Util.LoadImage(""+icon[i]);
					// The row's count text follows the same gpoint-else-gmoney rule as the single
					// card.
					add(name[i], content[i], ""+(propgpoint[i] > 0 ? propgpoint[i] : propgmoney[i]), iconImg != null ? iconImg.getBitmap() : null,hotImg.getBitmap(), zImg.getBitmap());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Parses "plist" instead of "goods", without the 4-item cap. It fills payid, vtype and value,
	 * but not shoptype, maintype, propid, icontype or cmid. Each row shows value as its name,
	 * gmoney as its description and gpoint as its count, with no badge or currency image.
	 */
	public void setMobageJsonObject(JSONObject jsonObject){
		this.jsonObject = jsonObject;
		try {
			JSONArray goodsArray = jsonObject.getJSONArray("plist");
			zongCount = jsonObject.getInt("gpoint");
			gmoney = jsonObject.getInt("gmoney");
			int size = goodsArray.length();
			if(size > 0){
				name = new String[size]; 				//道具名称
				content = new String[size]; 			//道具描述
				icon = new String[size]; 				//道具小图标
				propgmoney = new int[size];
				propgpoint = new int[size];
				vtype = new int[size];
				payid = new String[size];
				value = new int[size];
				Log.e("--->","0");
				for(int i =0;i<size ;i++){
					payid[i] = goodsArray.getJSONObject(i).getString("payid"); 
					name[i] = goodsArray.getJSONObject(i).getString("name");
					content[i] = goodsArray.getJSONObject(i).getString("content");	
					icon[i] = goodsArray.getJSONObject(i).getString("icon");
					propgmoney[i] = goodsArray.getJSONObject(i).getInt("gmoney");
					propgpoint[i] = goodsArray.getJSONObject(i).getInt("gpoint");	
					vtype[i] = goodsArray.getJSONObject(i).getInt("vtype");	
					value[i] = goodsArray.getJSONObject(i).getInt("value");	
					Image iconImg = Util.LoadImage(""+icon[i]);
					add("" + value[i], ""+propgmoney[i], ""+propgpoint[i], iconImg != null ? iconImg.getBitmap() : null,null, null);
				}
				Log.e("--->","1");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	TextView zuanShiCount;
	TextView jinbiCount;
	/**
	 * Builds one row under the keys getView reads back and appends it to listItem. Null bitmaps
	 * are stored as given.
	 */
	public void add(String name,String centent,String zcount,Bitmap icon,Bitmap hotImg,Bitmap zImg){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("name_ui", name);
		map.put("centent_ui", centent);
		map.put("zCount_ui", zcount);
		map.put("icon_ui", icon);
		map.put("hotImg_ui", hotImg);
		map.put("zImg_ui", zImg);
		
		listItem.add(map);
	}
}
