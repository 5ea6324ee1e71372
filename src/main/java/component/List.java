/*
 * Builds a full-screen Android list dialog from rows collected in a fixed-capacity Item array,
 * which is kept in step with a list of text maps that the ListView adapter reads. Callers set
 * capacity and caption, optionally create tab buttons (initTabButton then addTabButton, or
 * setOnlyBackTab), add rows, then call finishItem, which builds the nested layouts and adds them
 * to the activity. Row, tab and close-button taps are turned into addEvent(5, ...) calls carrying
 * the stored command, and may also tear down the views. close and destroy release views and reset
 * state afterwards, while render and pointerHandle do nothing because Android views do the drawing
 * and input.
 */
package component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.icespar.metown.main.Android_Metown;
import com.android.icespar.metown.main.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import screens.ScreenContainer;

public class List extends Screen { 
	public static final int Max_Item_Num = 100; /** 最多项目个数 */

	/**
	 * Set by the row click handler to the tapped position; getCurItem and getIndexSelect read it
	 * back.
	 */
	public int curItemIndex; /** 当前行索引 */
	/**
	 * Parallel to aListItem: row i of the ListView shows aListItem[i] and dispatches items[i].cmd.
	 */
	public Item[] items; /** 列表项目 */
	/**
	 * Capacity of items; addItem silently ignores rows once itemNum reaches it.
	 */
	public short totItemNum = Max_Item_Num; /** 总共项目个数 */
	public int itemNum; /** 当前添加项目个数 */
	public int currentPage; /** 当前页数 */
	public int totPage; /** 总页数 */
	public int upPageCmd; /** 上翻页命令 */
	public int downPageCmd; /** 下翻页命令 */
	protected boolean bCursorListener = false; /** 处理光标事件开关 */
	public boolean hasCaption; /** 是否有标题 */
	public String captionStr;	//标题名个字符串

	/**
	 * True once finishItem has attached the screen, false again after any of its close paths runs.
	 */
	public boolean initAgain;
	/**
	 * When true, tapping a row whose cmd is above 0 also sends clickCloseCmd and removes the
	 * screen.
	 */
	public boolean clickClose;
	public boolean tabClose;
	public int clickCloseCmd;
	public boolean hadWrap = true;
	
	int iTabIndex;
	int iTabNum;
	TextView tBCloseTextView;
	public boolean removeAll;
	/**
	 * Per-tab payload, indexed like iTabButtonCmd by the tab view's id, passed with the tab's
	 * command.
	 */
	Object[] iTabButtonObj;
	boolean hasTabButton;
	boolean hasOnlyBackTab;
	int[] iTabButtonCmd;
	RelativeLayout[] tabButtonLay;

	ListView listView;
	SimpleAdapter listAdapter;

	RelativeLayout screenLay;
	RelativeLayout logicLay;
	RelativeLayout backLay;
	LinearLayout back1Lay;
	RelativeLayout tabLay;
	TextView titleView;
	LinearLayout titleLay;
	/**
	 * Each map holds only the "dltxt" key, the text that EfficientAdapter binds into R.id.dltxt.
	 */
	ArrayList<HashMap<String, Object>> aListItem;
	LinearLayout listLay;
	LinearLayout tabbuttonLay;
	LinearLayout closeLay;

	public List() {
		// aListItem must exist before any addItem call, so it is created before anything else.
		initList();
		iID = 61;
		itemNum = 0;
		currentPage = 0;
		totPage = 0;
		upPageCmd = 0;
		downPageCmd = 0;
		hasCaption = false;

		// Allocates 100 empty item slots; callers may call setNum again to change the capacity
		// before adding rows.
		setNum(Max_Item_Num);
		setPos(Top_PX, 30); // 设置位置
		setSize(Top_Width, Top_Height); // 设置大小
	}

	@Override
	public void destroy() {
		hadWrap = false;
		
		// With totItemNum at 0, addItem adds nothing until setNum is called again.
		totItemNum = 0;
		itemNum = 0;
		curItemIndex = 0;
		currentPage = 0;
		totPage = 0;
		upPageCmd = 0;
		downPageCmd = 0;
		hasCaption = false;
		captionStr = "";

		titleView = null;
		listView = null;
		listAdapter = null;
		
		recover(aListItem);
		
		hasTabButton = false;
		iTabIndex = 0;
		iTabNum = 0;
		tBCloseTextView = null;
		recover(iTabButtonCmd);
		recover(tabButtonLay);
		recover(iTabButtonObj);

		initAgain = false;
		clickClose = false;
		tabClose = false;
		removeAll = false;
		
		clickCloseCmd = 0;
		recover(items);
		itemNum = 0;
	}

	/**
	 * Empties every container and drops all view references; screenLay alone is detached, as the
	 * root added to the activity. After this aListItem is null, so initList must run again before
	 * rows are added.
	 */
	public void close() {
		
		if (screenLay != null) {
			screenLay.removeAllViews();
			detach(screenLay);
			screenLay = null;
		}
		if (logicLay != null) {
			logicLay.removeAllViews();
			logicLay = null;
		}
		if (backLay != null) {
			backLay.removeAllViews();
			backLay = null;
		}
		if (back1Lay != null) {
			back1Lay.removeAllViews();
			back1Lay = null;
		}
		if (tabLay != null) {
			tabLay.removeAllViews();
			tabLay = null;
		}
		if (titleLay != null) {
			titleLay.removeAllViews();
			titleLay = null;
		}
		if (tabbuttonLay != null) {
			tabbuttonLay.removeAllViews();
			tabbuttonLay = null;
		}
		if (closeLay != null) {
			closeLay.removeAllViews();
			closeLay = null;
		}
		if (listLay != null) {
			listLay.removeAllViews();
			listLay = null;
		}
		if (iTabButtonCmd != null) {
			iTabButtonCmd = null;
		}
		if (tabButtonLay != null) {
			// Each tab's own children are removed before its slot is cleared.
			for (int i = 0; i < tabButtonLay.length; i++) {
				if (tabButtonLay[i] != null) {
					tabButtonLay[i].removeAllViews();
				}
				tabButtonLay[i] = null;
			}
			tabButtonLay = null;
		}
		if (tBCloseTextView != null) {
			tBCloseTextView = null;
		}
		if (iTabButtonObj != null) {
			for (int i = 0; i < iTabButtonObj.length; i++) {
				iTabButtonObj[i] = null;
			}
			iTabButtonObj = null;
		}
		if (titleView != null) {
			titleView = null;
		}
		if (listView != null) {
			
			listView = null;
		}
		if (aListItem != null) {
			aListItem.clear();
			aListItem = null;
		}
		
	}

	public void initList() {
		aListItem = new ArrayList<HashMap<String, Object>>();
	}

	public void setHasWrap(boolean wrap) {
		hadWrap = wrap;
	}

	/**
	 * The capacity is narrowed to a short, so num must be in 0..32767; any rows already added are
	 * dropped along with the old array.
	 */
	public void setNum(int num) {
		this.totItemNum = (short) num;
		if (this.items != null) {
			this.items = null;
		}
		this.items = new Item[this.totItemNum];
	}

	public void addItem(int aID, int aCmd, String aName, String aText, int aColor, int aRoundColor, Object aParam) {
		addItem(aID, aCmd, aName, aText, null, aColor, aRoundColor, aParam, 0, null);
	}

	/**
	 * Appends one row at index itemNum to both aListItem and items, keeping the two in step. A
	 * non-empty label picks the Item constructor that takes it. Negative aColor or aRoundColor
	 * leaves the Item's own colour, for example -1 skips setColor. aText must not be null, since
	 * getView calls toString on it.
	 */
	public void addItem(int aID, int aCmd, String aName, String aText, String aLable, int aColor, int aRoundColor, Object aParam, int type, Image img) {
		if (itemNum < totItemNum) {
			HashMap<String, Object> dataTxt = new HashMap<String, Object>();
			dataTxt.put("dltxt", aText);
			aListItem.add(dataTxt);
			if (aLable != null && aLable.length() > 0) {
				items[itemNum] = new Item(aCmd, "", aLable, true);
			} else {
				items[itemNum] = new Item(aCmd, null, true);
			}

			items[itemNum].setID(aID);
			items[itemNum].setName(aName);
			if (aColor >= 0) {
				items[itemNum].setColor(aColor);
			}
			if (aRoundColor >= 0) {
				items[itemNum].setRectColor(aRoundColor);
			}
			items[itemNum].setParam(aParam);
			if (img != null) {
				// The image is tied to the row by its index itemNum, read before the increment
				// below.
				items[itemNum].setImage(itemNum, img);
			}

			itemNum++;
		}
	}


	/**
	 * A count of 0 or less leaves hasTabButton false and the tab arrays as they were.
	 */
	public void initTabButton(int num){
		if(num>0){
			hasTabButton = true;
			iTabNum = num;
			tabButtonLay = new RelativeLayout[num];
			iTabButtonCmd = new int[num];
			iTabButtonObj = new Object[num];
		}
	}
	
	/*
	 * 添加头上的Tab按钮
	 */
	public void addTabButton(int index, String tabText, int cmd, Object obj) {
		// Requires initTabButton first; an index outside 0..iTabNum-1 is ignored.
		if(tabButtonLay == null || index<0 || index>=iTabNum)
			return;
		
		// 82x34 with a 10px right margin is the unselected size that updateTabIndex also applies.
		LinearLayout.LayoutParams layParm = new LinearLayout.LayoutParams(82, 34);
		layParm.rightMargin = 10;
		tabButtonLay[index] = new RelativeLayout(Android_Metown.activity);
		tabButtonLay[index].setLayoutParams(layParm);
		tabButtonLay[index].setGravity(Gravity.CENTER);
		// The view id is the tab index; the click handler in finishItem reads it back through
		// getId to find the command and payload.
		tabButtonLay[index].setId(index);
		Drawable db = loadImageDrawable("infotab1");
		tabButtonLay[index].setBackgroundDrawable(db);

		iTabButtonCmd[index] = cmd;
		iTabButtonObj[index] = obj;
		
		TextView tabButtonTextView = new TextView(Android_Metown.activity);
		tabButtonTextView.setText(tabText);
		tabButtonTextView.setTextColor(0xff3a0e74);
		tabButtonTextView.setGravity(Gravity.CENTER);
		tabButtonLay[index].addView(tabButtonTextView);
	}
	/**
	 * Makes a single text-less back tab whose tap sends backCmd and then closes the screen. Any
	 * exception while building it is only logged.
	 */
	public void setOnlyBackTab(int backCmd){
		try {
			tabClose = true;
			hasOnlyBackTab = true;
			initTabButton(1);
			LinearLayout.LayoutParams layParm = new LinearLayout.LayoutParams(72, 38);
			tabButtonLay[0] = new RelativeLayout(Android_Metown.activity);
			tabButtonLay[0].setBackgroundResource(R.drawable.listfind1);
			tabButtonLay[0].setLayoutParams(layParm);
			tabButtonLay[0].setGravity(Gravity.CENTER);
			// Id 0 lets the shared tab click handler map this tab to iTabButtonCmd[0].
			tabButtonLay[0].setId(0);
			iTabButtonCmd[0] = backCmd;
		} catch (Exception e) {
			Log.e("------","--------"+e.toString());
		}
	}
	public RelativeLayout initScreenLay() {
		RelativeLayout.LayoutParams screenParm = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		RelativeLayout screenLay = new RelativeLayout(Android_Metown.activity);
		screenLay.setLayoutParams(screenParm);
		return screenLay;
	}
    
	public RelativeLayout initLogicLay(){
		
		RelativeLayout.LayoutParams logicParm = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		RelativeLayout logicLay = new RelativeLayout(Android_Metown.activity);
		logicLay.setLayoutParams(logicParm);
		// 拦截点击,不让其穿透到下层界面
		logicLay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			}
		});
		return logicLay;
	}
	
	public RelativeLayout initBackLay(){
		RelativeLayout.LayoutParams backParm = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		RelativeLayout backLay = new RelativeLayout(Android_Metown.activity);
		backLay.setLayoutParams(backParm);
		backLay.setBackgroundResource(R.drawable.listback2);
		// The margins are set on the same params object already passed to setLayoutParams, so they
		// still apply to backLay.
		backParm.leftMargin=20;
		backParm.rightMargin=20;
		backParm.topMargin=20;
		backParm.bottomMargin=20;
		return backLay;
	}
	
	public LinearLayout initBack1Lay(){
		RelativeLayout.LayoutParams back1Parm = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		LinearLayout back1Lay = new LinearLayout(Android_Metown.activity);
		back1Lay.setLayoutParams(back1Parm);
		back1Lay.setOrientation(LinearLayout.VERTICAL);
		back1Lay.setPadding(20, 0, 20, 20);
		back1Lay.setBackgroundResource(R.drawable.listback1);
		back1Parm.leftMargin=20;
		back1Parm.rightMargin=20;
		back1Parm.topMargin=20;
		back1Parm.bottomMargin=20;
		return back1Lay;
	}
	
	public LinearLayout initBack2Lay(){
		RelativeLayout.LayoutParams back1Parm = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		back1Parm.leftMargin=20;
		back1Parm.rightMargin=20;
		back1Parm.topMargin=50;
		back1Parm.bottomMargin=20;
		LinearLayout back1Lay = new LinearLayout(Android_Metown.activity);
		back1Lay.setLayoutParams(back1Parm);
		back1Lay.setBackgroundResource(R.drawable.listback1);
		back1Lay.setPadding(20, 20, 20, 20);
		return back1Lay;
	}
	
	/**
	 * Stores the new layout in the tabLay field as well as returning it.
	 */
	public RelativeLayout initTabLay(int TabHeight){
		LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, TabHeight);
		tabLay = new RelativeLayout(Android_Metown.activity);
		tabLay.setLayoutParams(tabParams);
		return tabLay;
	}
      
	public LinearLayout initListLay(){
		RelativeLayout.LayoutParams listParm = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout listLay = new LinearLayout(Android_Metown.activity);
		listLay.setLayoutParams(listParm);
		listLay.setBackgroundResource(R.drawable.listback);
		listLay.setPadding(5, 5, 5, 5);
		return listLay;
	}
	
	/**
	 * Also replaces the titleView field with the caption TextView built here.
	 */
	public LinearLayout initTitleLay(int TabHeight, String title){
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, TabHeight);
		LinearLayout titleLay = new LinearLayout(Android_Metown.activity);
		titleLay.setLayoutParams(titleParams);
		titleLay.setGravity(Gravity.CENTER);
		
		titleView = new TextView(Android_Metown.activity);
		titleView.setText(title);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(20);
		titleLay.addView(titleView);
		return titleLay;
	}
	
	/**
	 * Builds the view tree screenLay > logicLay > backLay > back1Lay, then adds tabLay (caption,
	 * tab buttons, close button) and listLay holding the ListView below it, wires all click
	 * handlers and attaches screenLay to the activity. Rows, caption and tabs must all be set up
	 * before this call, because the adapter and tab loop read them here.
	 */
	public void finishItem() {
		if(ScreenContainer.isPalyerMedia){
			ScreenContainer.sound.play("uimenu");
		}
		
		listView = new ListView(Android_Metown.activity);
		listView.setCacheColorHint(0);
		screenLay = initScreenLay();
		logicLay = initLogicLay();
		screenLay.addView(logicLay);
		backLay = initBackLay();
		logicLay.addView(backLay);
		back1Lay = initBack1Lay();
		backLay.addView(back1Lay);
		int TabHeight=54;
		tabLay = initTabLay(TabHeight);
		back1Lay.addView(tabLay);
        if (hasCaption){
        	titleLay = initTitleLay(TabHeight,captionStr);
        	tabLay.addView(titleLay);
        }
        
        //添加按钮的区域
        tabbuttonLay = new LinearLayout(Android_Metown.activity);
        if (hasTabButton){
        	LinearLayout.LayoutParams tabButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, TabHeight);
        	tabbuttonLay.setLayoutParams(tabButtonParams);
        	tabbuttonLay.setGravity(Gravity.LEFT|Gravity.BOTTOM);
        	// Both branches apply the same 10px left padding.
        	if(hasOnlyBackTab)
        		tabbuttonLay.setPadding(10, 0, 0, 0);
        	else
        		tabbuttonLay.setPadding(10, 0, 0, 0);
           	// Slots never filled by addTabButton stay null and are skipped.
           	for (int i = 0; i < iTabNum; i++) {
				if(tabButtonLay[i]!=null)
					tabbuttonLay.addView(tabButtonLay[i]);
			}
           	tabLay.addView(tabbuttonLay);
           	
           	if(ScreenContainer.isPalyerMedia){
           		ScreenContainer.sound.play("uibutton");
           	}
		}
        // initCloseLay creates tBCloseTextView, so it must run before that view's click listener
        // is set below.
        closeLay = initCloseLay();
		tabLay.addView(closeLay);
		
		listLay = initListLay();
        // The adapter reads aListItem live, so its row count equals the number of addItem calls
        // that fit.
        listView.setAdapter(new EfficientAdapter(Android_Metown.activity));
        listLay.addView(listView);
		back1Lay.addView(listLay);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Positions at or past itemNum are ignored, which guards against items slots that
				// were never filled.
				if(arg2>=0 && arg2<itemNum){
					curItemIndex = arg2;
				    // Event 5 carries the row's command and the Item itself.
				    addEvent(5, items[arg2].cmd, items[arg2]); // 第二个参数代表点击到第index项命令

				    if (clickClose && items[arg2].cmd > 0){
				    	//退出
				    	addEvent(5,clickCloseCmd);
				    	if(aListItem!=null)
				    		aListItem.clear();
				    	tabbuttonLay.removeAllViews();
				    	screenLay.removeAllViews();
				    	initAgain = false;
				    }
				}
				
				if(ScreenContainer.isPalyerMedia){
					ScreenContainer.sound.play("uibutton");
				}
			}
		});

        // The handler reads its index from the view id and not from i, so one listener body serves
        // every tab.
        for (int i = 0; i < iTabNum; i++) {
			if(tabButtonLay[i]!=null)
				tabButtonLay[i].setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						int index = v.getId();
				
						setTabSelectIndex(index);
						updateTabIndex();
						
						if(ScreenContainer.isPalyerMedia){	
							ScreenContainer.sound.play("uibutton");
						}
				
					    // Sends the tapped tab's command and its payload; with only a back tab,
					    // the screen is then removed.
					    addEvent(5, iTabButtonCmd[index],iTabButtonObj[index]);
							if (hasOnlyBackTab){
						    	//退出
						    	if(aListItem!=null)
						    		aListItem.clear();
						    	tabbuttonLay.removeAllViews();
						    	screenLay.removeAllViews();
						    	initAgain = false;
						    }
					}
				});
		}
		tBCloseTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sends softRightCmd and then removes the screen, whatever the tab or row state.
				addEvent(5, softRightCmd);		    	
				//退出
		    	if(aListItem!=null)
		    		aListItem.clear();
		    	tabbuttonLay.removeAllViews();
		    	screenLay.removeAllViews();
		    	
		    	initAgain = false;
			    
		    	if(ScreenContainer.isPalyerMedia){
		    		ScreenContainer.sound.play("uibutton");
		    	}
			}
		});
        initAgain = true;
        RelativeLayout.LayoutParams screenParm = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		Android_Metown.activity.addContentView(screenLay, screenParm);
		
		// Runs after attachment so the selected tab is resized and re-skinned once the tabs are on
		// screen.
		if(hasTabButton){
			updateTabIndex();
		}
	}

	@Override
	public void addRightSoftkey(int softRightCmd, String type) {
		super.addRightSoftkey(softRightCmd, type);
		// Also records the command that a closing row tap sends when clickClose is set.
		clickCloseCmd = softRightCmd;
	}
	
	/**
	 * Only stores the index; updateTabIndex must run afterwards to change the visuals.
	 */
	public void setTabSelectIndex(int index) {
		iTabIndex = index;
	}
	
	
	/**
	 * Skipped with only a back tab or an out-of-range index. Otherwise the selected tab gets the
	 * "infotab0" image at 96x44 with 3px side margins, and every other tab gets "infotab1" at
	 * 82x34 with 10px margins. For 3 tabs with iTabIndex 1, tab 1 is enlarged and tabs 0 and 2
	 * share one params object.
	 */
	public void updateTabIndex() {
		if (hasTabButton && !hasOnlyBackTab && tabButtonLay != null  && (iTabIndex >= 0 && iTabIndex < tabButtonLay.length)) {
			Drawable db1 = loadImageDrawable("infotab1");
			Drawable db0 = loadImageDrawable("infotab0");
			LinearLayout.LayoutParams layParm = new LinearLayout.LayoutParams(82, 34);
			LinearLayout.LayoutParams layParm1 = new LinearLayout.LayoutParams(96, 44);
			for (int i = 0; i < tabButtonLay.length; i++) {
				if(tabButtonLay[i]!=null){
					if (iTabIndex == i) {
						layParm1.rightMargin =3;
						layParm1.leftMargin =3;
						tabButtonLay[i].setBackgroundDrawable(db0);
						tabButtonLay[i].setLayoutParams(layParm1);
					} else {
						layParm.rightMargin = 10;
						layParm.leftMargin =10;
						tabButtonLay[i].setBackgroundDrawable(db1);
						tabButtonLay[i].setLayoutParams(layParm);
					}
				}
			}
		}
	}
	/**
	 * Reads a PNG from the classpath path /assets/image/<name>.png through FiledList's class
	 * loader and always closes the stream, even when decoding throws; an IOException on close is
	 * ignored.
	 */
	static Drawable loadImageDrawable(String name) {
		InputStream is = FiledList.class.getResourceAsStream("/assets/image/" + name + ".png");
		try {
			return Drawable.createFromStream(is, name);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Builds the top-right close button; it has no text and shows only the "infotab2" image at
	 * 69x48.
	 */
	public LinearLayout initCloseLay(){
		LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout closeLay = new LinearLayout(Android_Metown.activity);
		closeLay.setGravity(Gravity.RIGHT|Gravity.TOP);
		closeLay.setLayoutParams(closeParams);
		closeLay.setPadding(0, 6, 40, 0);
		tBCloseTextView = new TextView(Android_Metown.activity);
		tBCloseTextView.setWidth(69);
		tBCloseTextView.setHeight(48);
		Drawable db = loadImageDrawable("infotab2");
		tBCloseTextView.setBackgroundDrawable(db);
		closeLay.addView(tBCloseTextView);
		return closeLay;
	}

	@Override
	public void addItem(int aID, String aText, int aCmd) {
		// A colour of -1 keeps the Item's default colour; the frame colour comes from
		// getUiModColor(13).
		addItem(aID, aCmd, null, aText, null, -1, getUiModColor(13), null, 0, null);
	}

	@Override
	public void addItem(int aID, String aText, int aCmd, Object obj) {
		addItem(aID, aCmd, null, aText, null, -1, getUiModColor(13), obj, 0, null);
	}

	public void addItem(String aName, int aID, String aText, int aCmd, int aColor) {
		addItem(aID, aCmd, aName, aText, null, aColor, getUiModColor(13), null, 0, null);
	}

	public void addItem(int aID, String aText, int aCmd, int aColor, int aRoundColor) {
		addItem(aID, aCmd, null, aText, null, aColor, aRoundColor, null, 0, null);
	}

	public void addItem(String aName, int aID, String aText, int aCmd, int aColor, int aRoundColor) {
		addItem(aID, aCmd, aName, aText, null, aColor, aRoundColor, null, 0, null);
	}

	public void addItem(String aName, int aID, String aText, int aCmd, int aColor, int aRoundColor, Object parm) {
		addItem(aID, aCmd, aName, aText, null, aColor, aRoundColor, parm, 0, null);
	}

	public void addItem(String aName, int aID, String aText, int aCmd, int aColor, Object aParam) {
		addItem(aID, aCmd, aName, aText, null, aColor, getUiModColor(13), aParam, 0, null);
	}

	public void addItem(String aName, int aID, int aCmd, String aText, int aColor, int aRoundColor, Object aParam, Image img) {
		addItem(aID, aCmd, aName, aText, null, aColor, aRoundColor, aParam, 2, img);
	}

	public void addItem(int aID, int aCmd, String aText, String aLable, int aColor, Object aParam) {
		addItem(aID, aCmd, null, aText, aLable, aColor, getUiModColor(13), aParam, 3, null);
	}

	public void setItem(int index, int cmd) {
		// Passes -1 for id and colour so only the command changes.
		setItem(index, null, -1, null, cmd, -1, -1, null);
	}

	public void setItem(int index, String txt) {
		// Passes -2 as the command, below the >= -1 test, so only the text changes.
		setItem(index, null, -1, txt, -2, -1, -1, null);
	}

	/**
	 * Changes only the fields that are given: a null name or text, a negative id or colour, or a
	 * command below -1 each leave that field as it is. Indexes outside 0..itemNum-1 are ignored.
	 */
	public void setItem(int index, String aName, int aId, String aText, int aNewCmd, int aColor, int type, Object parm) {
		if (index >= 0 && index < itemNum) {
			if (aName != null) {
				items[index].setName(aName);
			}
			if (aId >= 0) {
				items[index].setID(aId);
			}
			if (aText != null) {
				items[index].setText(aText);
			}
			if (aNewCmd >= -1) {
				items[index].setCMD(aNewCmd);
			}
			if (aColor >= 0) {
				items[index].setColor(aColor);
			}
		}
	}

	public Item getItem(int aIndex) {
		// Returns null for an index outside the filled range 0..itemNum-1.
		return items != null && aIndex >= 0 && aIndex < itemNum ? items[aIndex] : null;
	}

	public void setCaption(String str) {
		hasCaption = true;
		captionStr = str;
	}

	/**
	 * True once at least one addItem call has fit within capacity.
	 */
	public boolean hasList() {
		return itemNum != 0;
	}

	public void setPageCmd(int aUp, int aDown) {
		upPageCmd = aUp;
		downPageCmd = aDown;
	}

	public void setPageNum(int aCurrPage, int aTotPage) {
		currentPage = aCurrPage;
		totPage = aTotPage;
	}

	public void setChangeCursorListener(boolean aSetListener) {
		bCursorListener = aSetListener;
	}

	public int getIndexSelect() {
		return curItemIndex;
	}

	public Item getCurItem() {
		// Checks the range and the array before indexing; when no row has been tapped the index is
		// 0, so the first row comes back if there is one.
		return curItemIndex >= 0 && curItemIndex < itemNum && items != null && curItemIndex < items.length
				? items[curItemIndex] : null;
	}

	public void clear() {
		if (aListItem != null) {
			aListItem.clear();
		}
		// Assumes items holds at least totItemNum slots, which setNum guarantees; after destroy
		// totItemNum is 0 and the loop does nothing.
		for (int i = 0; i < totItemNum; i++) {
			items[i] = null;
		}
		itemNum = 0;
	}

	@Override
	public boolean pointerHandle() {
		return false;
	}

	@Override
	public void render(Graphics g) {
	}

	/**
	 * Binds each ListView row to the R.layout.defaultlist layout and fills its dltxt TextView from
	 * aListItem.
	 */
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return aListItem.size();
		}

		public Object getItem(int position) {
			// Returns the position itself; the click handler uses position directly and not this
			// value.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates only when Android has no recycled view; recycled views keep their
			// ViewHolder in the tag, so findViewById runs once per view.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.defaultlist, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.dltxt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// An empty string is replaced by "" explicitly, so recycled views never keep the
			// previous row's text.
			if (aListItem.get(position).get("dltxt").toString().length() > 0) {
				holder.text.setText((String) aListItem.get(position).get("dltxt"));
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
