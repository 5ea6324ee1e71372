/*
 * Builds an Android overlay that shows a scrolling list of text rows, with an optional caption,
 * optional tab buttons, an optional chat button and a close button, and turns taps into events
 * through addEvent with code 5. Each row lives in two parallel stores filled by addItem: the items
 * array holds command, parameter, ID, type and image, and aListItem holds the display text under
 * the key "dltxt". The adapter draws rows from aListItem only, while the click handler looks rows
 * up in items by position. Callers configure with setNum, setCaption, initTabButton, addTabButton,
 * addChatButton and addItem, then call finishItem, which builds the view tree and attaches it to
 * the activity. Tapping the close view sends the soft-right command, empties the rows and detaches
 * the tree, and destroy resets every field.
 */
package component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.icespar.metown.main.Android_Metown;
import com.android.icespar.metown.main.R;

import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import screens.ScreenContainer;

public class ListChat extends Screen {
	public int tabType = Type_Default;

	public static final int Type_Default = 0;
	public static final int Type_NoBack = 1;
	/**
	 * Default capacity passed to setNum by the constructor; addItem ignores rows beyond it.
	 */
	public static final int Max_Item_Num = 100;
  
	public String captionStr;
	TextView titleView;
	ListView listView;
	RelativeLayout.LayoutParams Sparam;
	SimpleAdapter listAdapter;
	EfficientAdapter eAdapter;
	
	/**
	 * Capacity of items, stored as a short, so the cast in setNum truncates values above 32767.
	 */
	public short totItemNum;
	public Item[] items;
	/**
	 * Count of filled slots in items; clicks, getItem and setItem accept only indexes below it.
	 */
	public int itemNum;
	public boolean hasCaption;
	/**
	 * Set true once finishItem has attached the overlay, and set back to false by the close
	 * handler.
	 */
	public boolean initAgain;

	boolean hasTabButton;
	/**
	 * Index of the selected tab; setTabSelectIndex only stores it, and the tab appearance follows
	 * it when updateTabIndex runs.
	 */
	int iTabIndex;
	int iTabNum;
	RelativeLayout[] tabButtonLay;
	TextView tBCloseTextView;

	ImageButton chatButton;
	boolean hasChatButton;

	int chatButtonCmd;
	Object chatButtonObj;
	/**
	 * Indexed in step with tabButtonLay, so a tab's view ID (set to its index) finds its command
	 * and object.
	 */
	int[] iTabButtonCmd;
	Object[] iTabButtonObj; 
	/**
	 * One map per row, with the row text under "dltxt"; its size is the adapter's row count.
	 */
	ArrayList<HashMap<String, Object>> aListItem ;

	public void destroy(){
		totItemNum = 0;
		itemNum = 0;
		recover(items);
		itemNum = 0;
		hasCaption=false;
		captionStr = "";
		tabType = 0;
		
		
		titleView = null;
		listView = null;
		
		Sparam = null;
		
		listAdapter = null;
		
		hasTabButton = false;
		iTabIndex = 0;
		iTabNum = 0;
		tBCloseTextView = null;
		
		chatButton = null;
		hasChatButton = false;

		chatButtonCmd = 0;
		chatButtonObj = null;
		
		eAdapter = null ;
		initAgain = false;
		
		recover(iTabButtonCmd);
		recover(tabButtonLay);
		recover(iTabButtonObj);
		
		recover(aListItem);
	}
	/**
	 * initList runs first so addItem has a text list, then capacity is set to Max_Item_Num and
	 * position and size come from the Screen constants.
	 */
	public ListChat() {
		initList();
		iID = 61;
	    itemNum = 0;
	    hasCaption = false;
	    setNum(Max_Item_Num);
	      
	    setPos(Top_PX, 30); 
	    setSize(Top_Width, Top_Height);
	    
	    
	}
	
	public void initList(){
		aListItem = new ArrayList<HashMap<String, Object>>();
	}
	
	/**
	 * Only creates the button and stores its command and object; the button is placed and wired in
	 * finishItem, so call this first.
	 */
	public void addChatButton(int cmd, Object obj) {
	    hasChatButton = true;
	    chatButton = new ImageButton(Android_Metown.activity);
		Drawable dbc = List.loadImageDrawable("mrback2");
		chatButton.setBackgroundDrawable(dbc);
	    chatButton.setMaxWidth(55);
	    chatButton.setMaxHeight(56);
	    chatButton.setMinimumHeight(56);
	    chatButton.setMinimumWidth(55);
	    chatButtonCmd = cmd;
	    chatButtonObj = obj;
	  }


	/**
	 * Replaces items with an empty array of the new size, dropping any Item objects already stored
	 * there.
	 */
	public void setNum(int num) {
	    totItemNum = (short)num;
	    if (items != null) {
	    	items = null;
	    }
	    items = new Item[totItemNum];
	}
	
	 /**
	  * Once itemNum reaches totItemNum the call does nothing, so with the default capacity the
	  * 101st row is ignored. The text goes only into aListItem, and the Item itself is built with
	  * a null text.
	  */
	 public void addItem(int aID, int aCmd, String aText, Object aParam, int type, Image img) {
		 if (itemNum < totItemNum) {
			HashMap<String, Object> dataTxt = new HashMap<String, Object>();
			dataTxt.put("dltxt", aText);
			if(aListItem!=null){
				aListItem.add(dataTxt);
			}
			items[itemNum] = new Item(aCmd, null, true);
		       
		  	items[itemNum].setID(aID);
		  	items[itemNum].setParam(aParam);
		  	items[itemNum].setType(type);
		  	if (img != null) {
		  		items[itemNum].setImage(itemNum, img);
		  	}
		  	itemNum++;
		 }
	}
	
	/**
	 * A count of zero or less leaves hasTabButton unchanged and allocates no tab arrays.
	 */
	public void initTabButton(int num) {
	    if (num > 0) {
	      hasTabButton = true;
	      iTabNum = num;
	      tabButtonLay  = new RelativeLayout[num];
	      iTabButtonCmd = new int[num]; 
	      iTabButtonObj = new Object[num];
	    } 
	}

	/**
	 * Ignored if initTabButton has not run or index is outside 0 to iTabNum minus 1. The view ID
	 * is set to index so the shared click listener in finishItem can read it back with getId.
	 */
	public void addTabButton(int index, String tabText, int cmd, Object obj) {
	   
	   if (tabButtonLay != null && index >= 0 && index < iTabNum) {
		   LinearLayout.LayoutParams layParm= new LinearLayout.LayoutParams(82,34);
		   layParm.rightMargin = 10;
		   tabButtonLay[index] = new RelativeLayout(Android_Metown.activity);
		   Drawable db = List.loadImageDrawable("infotab1"); 
		   tabButtonLay[index].setBackgroundDrawable(db);
		   tabButtonLay[index].setLayoutParams(layParm);
		   tabButtonLay[index].setGravity(Gravity.CENTER);
		   tabButtonLay[index].setId(index);
		   iTabButtonCmd[index]=cmd;
		   iTabButtonObj[index]=obj;
		   
			TextView tabButtonTextView = new TextView(Android_Metown.activity);
			tabButtonTextView.setText(tabText);
			tabButtonTextView.setTextColor(0xFF3A0E74);
			tabButtonTextView.setGravity(Gravity.CENTER);
			
			tabButtonLay[index].addView(tabButtonTextView);
	     
	   }
	}
	/**
	 * Builds the tree: screenLay fills the screen and holds screenLay1 and listLay1. listLay1
	 * holds listLay2 (the list panel), then buttonLay (tabs and close), then the chat layer. lay,
	 * inside listLay2, holds the caption and the ListView. listLay1 is a RelativeLayout, so
	 * children added later draw above earlier ones.
	 */
	public void finishItem() {

	  if(ScreenContainer.isPalyerMedia)ScreenContainer.sound.play("uimenu");

	  listView = new ListView(Android_Metown.activity);
	  listView.setCacheColorHint(Color.TRANSPARENT);

	  RelativeLayout.LayoutParams screenParm = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT , ViewGroup.LayoutParams.FILL_PARENT );
	  RelativeLayout screenLay =new RelativeLayout(Android_Metown.activity);
	    screenLay.setLayoutParams(screenParm);

	    RelativeLayout screenLay1 =new RelativeLayout(Android_Metown.activity);
	    screenLay1.setLayoutParams(screenParm);
	    screenLay.addView(screenLay1);


	    RelativeLayout.LayoutParams listBack1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT , ViewGroup.LayoutParams.FILL_PARENT );
	    RelativeLayout listLay1 =new RelativeLayout(Android_Metown.activity);
	    listLay1.setLayoutParams(listBack1);
	    listLay1.setBackgroundResource(R.drawable.listback2);
	    // The margins are set after the params are attached to the view; they still take effect
	    // because layout reads this same params object later.
	    listBack1.leftMargin = 20;
	    listBack1.rightMargin = 20;
	    listBack1.topMargin = 20;
	    listBack1.bottomMargin = 20;
	    // Swallows clicks so they do not reach the views underneath
	    listLay1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

			}});
	    screenLay.addView(listLay1);
	    
	    RelativeLayout.LayoutParams listBack2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT , ViewGroup.LayoutParams.FILL_PARENT );
	    LinearLayout listLay2 =new LinearLayout(Android_Metown.activity);
	    listLay2.setLayoutParams(listBack2);
	    listLay2.setBackgroundResource(R.drawable.listback1);
	    listBack2.leftMargin = 20;
	    listBack2.rightMargin = 20;
	    listBack2.topMargin = 50;
	    listBack2.bottomMargin = 20;
	    listLay2.setPadding(10,20,10,20);
	    listLay1.addView(listLay2);

	    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
	    LinearLayout buttonLay = new LinearLayout(Android_Metown.activity);
	     buttonLay.setLayoutParams(buttonParams);
	     buttonLay.setOrientation(LinearLayout.HORIZONTAL);

	     LinearLayout tabbuttonLay = new LinearLayout(Android_Metown.activity);
	    if (hasTabButton) {
	    	
	        
	    	    LinearLayout.LayoutParams tabButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.FILL_PARENT);
	    	    tabbuttonLay.setLayoutParams(tabButtonParams);
	    	    tabbuttonLay.setGravity(Gravity.BOTTOM|Gravity.LEFT);
	    	    // With bottom gravity, the fixed bottom padding lifts the tab row that many pixels
	    	    // above the bottom of buttonLay.
	    	    tabbuttonLay.setPadding(35, 0, 0, 387);
	    	 for(int i=0;i<iTabNum;i++){
	    	    	if(tabButtonLay[i]!=null)tabbuttonLay.addView(tabButtonLay[i]);
	    	    }
	    	    buttonLay.addView(tabbuttonLay);
	    	 
	    	}
	    
	     
	     
	    LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	    LinearLayout closeLay = new LinearLayout(Android_Metown.activity);
	    closeLay.setGravity(Gravity.RIGHT|Gravity.TOP);
	     closeLay.setLayoutParams(closeParams);
	     closeLay.setPadding(0,5,40,0);	
	     tBCloseTextView = new TextView(Android_Metown.activity);
	     tBCloseTextView.setWidth(69);
	     tBCloseTextView.setHeight(48);
		 Drawable db = List.loadImageDrawable("infotab2"); 	
	     tBCloseTextView.setBackgroundDrawable(db);

	     closeLay.addView(tBCloseTextView);
	    buttonLay.addView(closeLay);
	  
	    listLay1.addView(buttonLay);
	     
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// The position is checked against itemNum as well as the array, and empty slots
				// are skipped, so a tap on a row with no Item sends no event.
				if (arg2 >= 0 && arg2 < itemNum) {
					if (items[arg2] != null) 
					{
						addEvent(5, items[arg2].cmd, items[arg2].param);
						
						if(ScreenContainer.isPalyerMedia)ScreenContainer.sound.play("uibutton");

						
					}
				}
			}});
		RelativeLayout.LayoutParams sa = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout lay =new LinearLayout(Android_Metown.activity);
		lay.setLayoutParams(sa);

		lay.setBackgroundResource(R.drawable.listback);
		lay.setPadding(5, 5, 5, 5);

		
		
		 listLay2.addView(lay); 

	    if (hasChatButton) {
	      RelativeLayout.LayoutParams chatButtonParm = new RelativeLayout.LayoutParams(
	    		  ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			RelativeLayout chatButtonLay =new RelativeLayout(Android_Metown.activity);
			chatButtonLay.setLayoutParams(chatButtonParm);
			// The fixed top padding moves the chat button down over the panel.
			chatButtonLay.setPadding(5, 385, 0, 0);
			
		    RelativeLayout.LayoutParams chatImgParm = new RelativeLayout.LayoutParams(
		    		  ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		    RelativeLayout chatImgLay =new RelativeLayout(Android_Metown.activity);
		    chatButtonLay.setLayoutParams(chatImgParm);
		    ImageView iv = new ImageView(Android_Metown.activity);
		    iv.setMaxWidth(40);
		    iv.setMaxHeight(40);
		    iv.setMinimumHeight(40);
		    iv.setMinimumWidth(40);
		    Drawable dbc = List.loadImageDrawable("mrchat");
		    iv.setBackgroundDrawable(dbc);
		    chatImgLay.setPadding(7, 8, 0, 0);
		    chatImgLay.addView(iv);
		    
			
			chatButtonLay.addView(chatButton);
			chatButtonLay.addView(chatImgLay);
			
			
			listLay1.addView(chatButtonLay);
			
			chatButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if(ScreenContainer.isPalyerMedia)ScreenContainer.sound.play("uibutton");

					addEvent(5, chatButtonCmd, chatButtonObj);
				}});
	    }
	    
	    // The caption is added before the list, and orientation 1 (vertical) stacks it above.
	    // titleView comes from setCaption, which must run before finishItem.
	    if(hasCaption)
	    {	
	    	lay.setOrientation(1);
	    	 lay.addView(titleView);
	    }
	    
	   
	    // The adapter reads aListItem on every call, so later edits show once the list redraws or
	    // updata installs a new adapter.
	    eAdapter = new EfficientAdapter(Android_Metown.activity);
	    listView.setAdapter(eAdapter);
	    lay.addView(listView);
	 
	    // tabButtonLay is non-null whenever iTabNum is above zero, because initTabButton sets both
	    // together.
	    for(int i=0;i<iTabNum;i++){
	    	if(tabButtonLay[i]!=null)
	    	tabButtonLay[i].setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Only the stored index changes here; the selected look is applied when
					// updateTabIndex runs, for example through updata.
					int index=v.getId();
					setTabSelectIndex(index);
					
					if(ScreenContainer.isPalyerMedia)ScreenContainer.sound.play("uibutton");
					
					addEvent(5, iTabButtonCmd[index], iTabButtonObj[index]);
				}});
	    }
	    
	    screenLay1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

			}});

	    tBCloseTextView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The event is queued before the rows are cleared. Clearing aListItem and zeroing
				// itemNum leaves both the adapter and the click guard with an empty list.
				addEvent(5, softRightCmd);
				if(aListItem!=null){
					aListItem.clear();
				}
				itemNum = 0;
				
				chatButton = null;
				
				if(ScreenContainer.isPalyerMedia)ScreenContainer.sound.play("uibutton");
				tabbuttonLay.removeAllViews();
				screenLay.removeAllViews();
				// Views are removed and the root is detached, so a later display needs another
				// finishItem.
				detach(screenLay);
				initAgain = false;
			}});


	   
	    initAgain = true;

	  // addContentView layers the overlay over the activity's existing content. Tab styling runs
	  // afterwards, once the tab views are in the tree.
	  Android_Metown.activity.addContentView(screenLay, screenParm);
	  if(hasTabButton){
	  updateTabIndex();
	  }
	}
	
	public void setTabSelectIndex( int index)
	{
		iTabIndex = index;
	}

	/**
	 * The selected tab gets infotab0 at 96x44 with side margins of 3, and each other tab gets
	 * infotab1 at 82x34 with margins of 10. For three tabs with index 1, the horizontal footprints
	 * are 102, 102 and 102 pixels. One params object is shared by all unselected tabs, which works
	 * because they all use the same values.
	 */
	public void updateTabIndex()
	{
		 if (hasTabButton&&tabButtonLay!=null&&iTabIndex >= 0 && iTabIndex < tabButtonLay.length) {
		     
		     
			  Drawable db1 = List.loadImageDrawable("infotab1"); 
			  Drawable db0 = List.loadImageDrawable("infotab0"); 
			  
			  LinearLayout.LayoutParams layParm= new LinearLayout.LayoutParams(82,34);
			  LinearLayout.LayoutParams layParm1= new LinearLayout.LayoutParams(96,44);
			  
			  
			  for(int i=0;i<tabButtonLay.length;i++){
					
					if(tabButtonLay[i]!=null){
						if (iTabIndex == i)
						{
							layParm1.rightMargin = 3;
							layParm1.leftMargin = 3;
							tabButtonLay[i].setBackgroundDrawable(db0);	
							tabButtonLay[i].setLayoutParams(layParm1);
						}
						else
						{
							
							layParm.rightMargin = 10;
							layParm.leftMargin = 10;
							tabButtonLay[i].setBackgroundDrawable(db1);
							tabButtonLay[i].setLayoutParams(layParm);	
							
						}
			      }
			  }
		 }
		
	}
	/**
	 * Refreshes the rows by installing a new adapter and reapplies the tab styling. listView
	 * exists only after finishItem.
	 */
	public void updata(){
		
		 eAdapter = new EfficientAdapter(Android_Metown.activity);
	     listView.setAdapter(eAdapter);
	     updateTabIndex();

	}
	
	/**
	 * A negative aId keeps the old ID, a null aText keeps the old text, and aNewCmd below -1 keeps
	 * the old command. Type and parameter are always overwritten. New text is written to both the
	 * Item and its aListItem map so the displayed row matches.
	 */
	public void setItem(int index, int aId, String aText, int aNewCmd, int type, Object parm) {
		if (index >= 0 && index < itemNum) {
			if (aId >= 0) {
				items[index].setID(aId);
			}
			if (aText !=null) {
				items[index].setText(aText);
				if (aListItem != null && index < aListItem.size()) {
					aListItem.get(index).put("dltxt", aText);
				}
			}
			items[index].setType(type);
			items[index].setParam(parm);
			if (aNewCmd >=-1) {
				items[index].setCMD(aNewCmd);
			}
		}
	}

	/**
	 * Returns null for indexes outside the filled range, including after clear or close.
	 */
	public Item getItem(int aIndex) {
		if (items != null && aIndex >= 0 && aIndex < itemNum) {
			return items[aIndex];
		}
		return null;
	}
	  
	/**
	 * Creates a new caption view on each call; only the view present when finishItem runs is
	 * shown.
	 */
	public void setCaption(String str) {
		 titleView=new TextView(Android_Metown.activity);
		 titleView.setGravity(Gravity.CENTER);
		 titleView.setText(str);
		 titleView.setTextColor(0xFFA4551C);
		 titleView.setBackgroundResource(R.drawable.listviewback);
		 
		 hasCaption = true;
		 captionStr = str;
	}
	
	public boolean keyHandle() {
		return false;
	}
	
	public void render(Graphics g) {
	
	}
	
	public boolean hasList() {
	    return (itemNum == 0) ? false : true;
	  }

	 /**
	  * Nulls every slot up to the capacity, not just the filled ones, and empties the text rows.
	  */
	 public void clear() {
		 if(aListItem!=null){
			 aListItem.clear();
		 }
	     for (int i = 0; i < totItemNum; i++) {
	    	 items[i] = null;
	     }
	     itemNum = 0;
	  }
	 

	 /**
	  * Rows come straight from aListItem, and getItem returns the position rather than a row
	  * object.
	  */
	 private class EfficientAdapter extends BaseAdapter {
		 EfficientAdapter(Context context) {
			 this.context = context;
		 }
		 Context context;
		 private LayoutInflater mInflater;

		 public int getCount() {
			 return aListItem.size();
		 }

		 public Object getItem(int position) {
		  return position;
		 }

		 public long getItemId(int position) {
		  return position;
		 }

		 /**
		  * Recycles rows through the ViewHolder stored as the view's tag, so findViewById runs
		  * only when a new row is inflated. The inflater is created on first use.
		  * setBackgroundResource(0) removes the layout's own row background.
		  */
		 public View getView(int position, View convertView, ViewGroup parent) {
			  ViewHolder holder;
			  if (convertView == null) {
				  if (mInflater == null) {
					  mInflater = LayoutInflater.from(context);
				   }
			  convertView = mInflater.inflate(R.layout.defaultlist, null);
			  convertView.setBackgroundResource(0);
			  holder = new ViewHolder();
			  holder.text = (TextView) convertView.findViewById(R.id.dltxt);
			  convertView.setTag(holder);
			  } else {
			  holder = (ViewHolder) convertView.getTag();
			  }
			  // Positions past the list and rows with empty text both show an empty string.
			  if (aListItem != null&& position < aListItem.size()&&aListItem.get(position).get("dltxt").toString().length()>0) {
			holder.text.setText((String)aListItem.get(position).get("dltxt"));
			  
			  } else {
			  holder.text.setText("");
			  }
			  return convertView;
			  }

	       class ViewHolder {
			  TextView text;
			  }
		  }
}
