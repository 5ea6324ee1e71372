/*
 * Builds and runs a mail-compose overlay: an optional row of tab buttons with a close button, a
 * digits-only receiver-account field, a title field, a content box, and optional left and right
 * bottom button rows. Callers first size each button group with initTabButton, initLeftBottom or
 * initRightBottom, fill its slots with the matching add method, and then call finishItem, which
 * builds the view tree, wires the click handlers and adds it to the activity. Text watchers copy
 * each field's trimmed text into strReceiverAccount, strTitle and strContent, and right bottom
 * buttons send those three strings through addEvent. The close button, close and destroy take the
 * overlay down and reset the shared state.
 */
package component;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.icespar.metown.main.Android_Metown;
import com.android.icespar.metown.main.R;


import javax.microedition.lcdui.Graphics;

import screens.ScreenContainer;

public class MailWriteList extends Screen 
{	
	/**
	 * Root of the overlay built by finishItem. Its tag holds the account EditText, which
	 * setAccountText reads, so it is null until finishItem has run.
	 */
	RelativeLayout screenLay;
	
	/**
	 * Set true once finishItem has attached the overlay. The close button and a tab click with
	 * tabClose set both set it back to false.
	 */
	public boolean initAgain;
	public boolean removeAll;
	
	public int filedNum;
	short[] ImgID;
	public String[] filedArr;
	
	/**
	 * Index of the highlighted tab; updateTabIndex draws the tab at this slot as selected.
	 */
	int iTabIndex;
	int iTabNum;
	/**
	 * Tab button views, one per slot, indexed by the id each view carries. Each view keeps its own
	 * click listener and is reattached on every finishItem.
	 */
	RelativeLayout[] tabButtonLay;
	/**
	 * Command and payload per tab slot, read by the tab click handler through the clicked view's
	 * id.
	 */
	int[] iTabButtonCmd;
	Object[] iTabButtonObj;
	boolean hasTabButton;
	
	int iBottomRightNum;
	int iBottomLeftNum;
	
	/**
	 * Bottom button views for the two rows. Each view's tag is its label TextView, which the
	 * text-colour setters read.
	 */
	RelativeLayout[] bottomRightLay;
	RelativeLayout[] bottomLeftLay;
	
	int[] iBottomRightCmd;
	int[] iBottomLeftCmd;
	
	Object[] bottomRightObj;
	Object[] bottomLeftObj;
	
	boolean hasBottom;
	
	int iBottomRightIndex;
	int iBottomLeftIndex;
	
	/**
	 * Live copies of the three input fields, kept current by the text watchers. close sets them to
	 * null and destroy sets them to empty strings.
	 */
	public String strReceiverAccount;
	public String strTitle;
	String strContent;
	
	/**
	 * When true, a tab click clears the overlay's views before it dispatches the tab command.
	 */
	public boolean tabClose;
	
	public void initList(byte page) 
	{
	}
	
	public void clear() {

	}

	public void clearData() {

	}

	/**
	 * Takes the overlay off screen and drops the typed text. The buttons are detached as well, so
	 * they can be added to new rows later; finishItem must have run first, because screenLay is
	 * used without a null check.
	 */
	public void close() 
	{
		if (ScreenContainer.isPalyerMedia) 
		{
			ScreenContainer.sound.play("uibutton");
		}
		
		screenLay.removeAllViews();
		detach(screenLay);
		
		detachButtons();
		
		strReceiverAccount = null;
		strTitle = null;
		strContent = null;
	}	
	
	/**
	 * Fixes the screen id and places the component with the list position and size constants it
	 * inherits.
	 */
	public MailWriteList() 
	{
		iID = 81;
		
		setPos(LIST_PX,LIST_PY);
		setSize(LIST_Width, LIST_Height);
	}
	
	/**
	 * A count of zero or less does nothing and leaves any earlier arrays as they were. A positive
	 * count replaces all three arrays, which discards buttons added before.
	 */
	public void initRightBottom(int num) 
	{	
		if (num > 0) 
		{
			hasBottom = true;
			
			iBottomRightNum = num;
			
			bottomRightLay = new RelativeLayout[num];
			
			iBottomRightCmd = new int[num];
			
			bottomRightObj = new Object[num];
		}
	}
	
	public void initLeftBottom(int num) 
	{	
		if (num > 0) 
		{
			hasBottom = true;
			
			iBottomLeftNum = num;
			
			bottomLeftLay = new RelativeLayout[num];
			
			iBottomLeftCmd = new int[num];
			
			bottomLeftObj = new Object[num];
		}
	}
	
	/**
	 * Builds an 82x34 labelled button for a right bottom slot. An index outside
	 * 0..iBottomRightNum-1, or a call before initRightBottom, is silently ignored. The slot index
	 * becomes the view id, and the click handler uses that id to look up the command. For example,
	 * addRightBottom(1, "Send", 7, null) gives a view with id 1, whose click sends command 7.
	 */
	public void addRightBottom(int index,String tabText,int cmd,Object obj) 
	{	
		if (bottomRightLay != null && index >=0 && index < iBottomRightNum) 
		{
			LinearLayout.LayoutParams layParm = new LinearLayout.LayoutParams(82, 34);
			layParm.rightMargin = 10;
			
			bottomRightLay[index] = new RelativeLayout(Android_Metown.activity);
			bottomRightLay[index].setLayoutParams(layParm);
			bottomRightLay[index].setGravity(Gravity.CENTER);
			
			bottomRightLay[index].setId(index);
			Drawable db = List.loadImageDrawable("dbutton");
			bottomRightLay[index].setBackgroundDrawable(db);
			
			iBottomRightCmd[index] = cmd;
			
			bottomRightObj[index] = obj;
			
			TextView tabButtonTextView = new TextView(Android_Metown.activity); 
			tabButtonTextView.setText(tabText);
			tabButtonTextView.setTextColor(0xFF3A0E74);
			tabButtonTextView.setGravity(Gravity.CENTER);
			
			// The label is stored as the tag so setRightBottomTextColor can recolour it later
			// without searching the children.
			bottomRightLay[index].setTag(tabButtonTextView);
			
			bottomRightLay[index].addView(tabButtonTextView);
		}
	}
	
	/**
	 * Same sizing rules as the bottom groups. A positive count also switches on the tab row in
	 * finishItem.
	 */
	public void initTabButton(int num) 
	{	
		if (num > 0) 
		{
			hasTabButton = true;
			
			iTabNum = num;
			
			tabButtonLay = new RelativeLayout[num];
			
			iTabButtonCmd = new int[num];
			
			iTabButtonObj = new Object[num];
		}
	}
	
	/**
	 * Tab buttons start with the unselected background; updateTabIndex later swaps the background
	 * and size for the selected one. Unlike the bottom buttons, no tag is set here, so the
	 * text-colour setters do not apply to tabs.
	 */
	public void addTabButton(int index,String tabText,int cmd,Object obj) 
	{
		if (tabButtonLay != null && index >=0 && index < iTabNum) 
		{
			LinearLayout.LayoutParams layParm = new LinearLayout.LayoutParams(82, 34);
			layParm.rightMargin = 10;
			
			tabButtonLay[index] = new RelativeLayout(Android_Metown.activity);
			tabButtonLay[index].setLayoutParams(layParm);
			tabButtonLay[index].setGravity(Gravity.CENTER);
			
			tabButtonLay[index].setId(index);
			Drawable db = List.loadImageDrawable("infotab1");
			tabButtonLay[index].setBackgroundDrawable(db);
			
			iTabButtonCmd[index] = cmd;
			
			iTabButtonObj[index] = obj;
			
			TextView tabButtonTextView = new TextView(Android_Metown.activity); 
			tabButtonTextView.setText(tabText);
			tabButtonTextView.setTextColor(0xFF3A0E74);
			tabButtonTextView.setGravity(Gravity.CENTER);
			
			tabButtonLay[index].addView(tabButtonTextView);
		}
	}
	
	public void addLeftBottom(int index,String tabText,int cmd,Object obj) 
	{
		if (bottomLeftLay != null && index >=0 && index < iBottomLeftNum) 
		{
			LinearLayout.LayoutParams layParm = new LinearLayout.LayoutParams(82, 34);
			layParm.rightMargin = 10;
			
			bottomLeftLay[index] = new RelativeLayout(Android_Metown.activity);
			bottomLeftLay[index].setLayoutParams(layParm);
			bottomLeftLay[index].setGravity(Gravity.CENTER);
			
			bottomLeftLay[index].setId(index);
			Drawable db = List.loadImageDrawable("dbutton");
			bottomLeftLay[index].setBackgroundDrawable(db);
			
			iBottomLeftCmd[index] = cmd;
			
			bottomLeftObj[index] = obj;
			
			TextView tabButtonTextView = new TextView(Android_Metown.activity); 
			tabButtonTextView.setText(tabText);
			tabButtonTextView.setTextColor(0xFF3A0E74);
			tabButtonTextView.setGravity(Gravity.CENTER);
			
			bottomLeftLay[index].setTag(tabButtonTextView);
			
			bottomLeftLay[index].addView(tabButtonTextView);
		}
	}
	
	/**
	 * The index is not range-checked here. The slot must have been filled by addLeftBottom so that
	 * its tag is the label.
	 */
	public void setLeftBottomTextColor(int index,int color) 
	{
		TextView tabButtonTextView = (TextView)bottomLeftLay[index].getTag();
		tabButtonTextView.setTextColor(color);
	}
	
	public void setRightBottomTextColor(int index,int color) 
	{
		TextView tabButtonTextView = (TextView)bottomRightLay[index].getTag();
		tabButtonTextView.setTextColor(color);
	}
	
	/**
	 * Removes every tab and bottom button from its current parent, skipping groups that were never
	 * initialised and slots that were never filled. Both close and the close button rely on this
	 * before a later finishItem reuses the views.
	 */
	private void detachButtons() 
	{
		RelativeLayout[][] groups = {tabButtonLay, bottomLeftLay, bottomRightLay};
		for (RelativeLayout[] group : groups) 
		{
			if (group == null) 
			{
				continue;
			}
			for (RelativeLayout v : group) 
			{
				if (v != null) 
				{
					detach(v);
				}
			}
		}
	}
	
	TextView tBCloseTextView;
	
	
	/**
	 * Must be called after the button groups are filled, because only views present at this point
	 * are placed and given listeners. Any exception while building is logged and swallowed, which
	 * can leave a partly built overlay that is never shown.
	 */
	public void finishItem() 
	{	
		try
		{
			if (ScreenContainer.isPalyerMedia) 
			{
				ScreenContainer.sound.play("uimenu");
			}
			
			
			RelativeLayout.LayoutParams screenParm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			screenLay = new RelativeLayout(Android_Metown.activity);
			screenLay.setLayoutParams(screenParm);
			
			
			RelativeLayout screenLay1 = new RelativeLayout(Android_Metown.activity);
			screenLay1.setLayoutParams(screenParm);
			screenLay1.setPadding(30, 20, 30, 20);
			// An empty listener still makes the layer clickable, so taps on the panel are used up
			// here and do not reach views underneath.
			screenLay1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			screenLay.addView(screenLay1);
			
			//listLay
			LinearLayout.LayoutParams listBack2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			LinearLayout listLay2 = new LinearLayout(Android_Metown.activity);
			listLay2.setOrientation(LinearLayout.VERTICAL);
			listLay2.setBackgroundResource(R.drawable.listback2);
			listLay2.setLayoutParams(listBack2);
			listLay2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			screenLay1.addView(listLay2);
			
			// Fixed 720x370 inner panel that holds the account, title and content rows and the
			// bottom buttons.
			LinearLayout.LayoutParams listBack3 = new LinearLayout.LayoutParams(720, 370);
			LinearLayout listLay3 = new LinearLayout(Android_Metown.activity);
			listBack3.leftMargin = 9;
			listLay3.setOrientation(LinearLayout.VERTICAL);
			listLay3.setPadding(5, 5, 5, 5);
			listLay3.setBackgroundResource(R.drawable.listback1);
			listLay3.setLayoutParams(listBack3);
			
			//button lay
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			final LinearLayout buttonLay = new LinearLayout(Android_Metown.activity);
			buttonLay.setLayoutParams(buttonParams);
			buttonLay.setOrientation(LinearLayout.HORIZONTAL);
			
			//tab button lay
			//按钮部分
			final LinearLayout tabbuttonLay = new LinearLayout(Android_Metown.activity);
			if (hasTabButton) 
			{
				LinearLayout.LayoutParams tabButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				tabbuttonLay.setLayoutParams(tabButtonParams);
				tabbuttonLay.setGravity(Gravity.BOTTOM | Gravity.LEFT);
				tabbuttonLay.setPadding(36, 14, 0, 0);
				
				
				
				for (int i=0;i<iTabNum;i++) 
				{
					if (tabButtonLay[i] != null) 
					{
						tabbuttonLay.addView(tabButtonLay[i]);
					}
				}
				buttonLay.addView(tabbuttonLay);
			}
			
			// The close button's image. The button itself is an empty TextView sized 69x48.
			Drawable db = List.loadImageDrawable("infotab2");
			
			//关闭button lay
			LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout closeLay = new LinearLayout(Android_Metown.activity);
			closeLay.setGravity(Gravity.RIGHT | Gravity.TOP);
			closeLay.setLayoutParams(closeParams);
			closeLay.setPadding(0, 10, 40, 0);
			
			tBCloseTextView = new TextView(Android_Metown.activity);
			tBCloseTextView.setWidth(69);
			tBCloseTextView.setHeight(48);
			tBCloseTextView.setBackgroundDrawable(db);
			
			closeLay.addView(tBCloseTextView);
			buttonLay.addView(closeLay);
			
			listLay2.addView(buttonLay);
			
			//账号
			final LinearLayout lay = new LinearLayout(Android_Metown.activity);
			LinearLayout.LayoutParams sa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,70);
			lay.setLayoutParams(sa);
			
			final TextView tvTitle = new TextView(Android_Metown.activity);
			tvTitle.setText(getComponentTxtText("1120"));
			tvTitle.setWidth(100);
			tvTitle.setTextColor(0xFF3A0E74);
			
			final EditText etAccount = new EditText(Android_Metown.activity);
			etAccount.setMaxLines(1);
			etAccount.setWidth(400);
			// Pre-fills with text kept from an earlier open. The field accepts only digits, at
			// most 8 of them, so strReceiverAccount is always a digit string of length 0 to 8
			// while it is being edited.
			etAccount.setText(strReceiverAccount);
			etAccount.setKeyListener(new DigitsKeyListener());
			etAccount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8)});
			etAccount.addTextChangedListener(new TextWatcher() 
			{
				public void onTextChanged(CharSequence s,int start,int before,int count) 
				{

					if (ScreenContainer.isPalyerMedia) 
					{
						ScreenContainer.sound.play("uibutton");
					}
					// Every edit overwrites the shared field with the trimmed text. This is what
					// the right bottom buttons send later.
					strReceiverAccount = ((EditText)etAccount).getText().toString().trim();
				}
				
				public void beforeTextChanged(CharSequence s,int start,int count,int after) 
				{
					
				}
				
				public void afterTextChanged(Editable arg0) 
				{
					
				}
				
			});
			
			final TextView tvFriend = new TextView(Android_Metown.activity);
			Drawable db1 = List.loadImageDrawable("dbutton");
			tvFriend.setBackgroundDrawable(db1);
			tvFriend.setGravity(Gravity.CENTER);
			tvFriend.setText(getComponentTxtText("1121"));
			tvFriend.setWidth(126);
			tvFriend.setHeight(50);
			tvFriend.setTextColor(0xFF3A0E74);
			tvFriend.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					// The friend button sends a fixed command with no payload.
					addEvent(5, 3022);
				}
			});
			
			lay.addView(tvTitle);
			lay.addView(etAccount);
			lay.addView(tvFriend);
			
			listLay3.addView(lay);
			
			//主题
			final LinearLayout zhutiLay = new LinearLayout(Android_Metown.activity);
			LinearLayout.LayoutParams zhutiParm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 70);
			zhutiLay.setLayoutParams(zhutiParm);
			
			TextView tvTab = new TextView(Android_Metown.activity);
			tvTab.setText(getComponentTxtText("1122"));
			tvTab.setWidth(100);
			tvTab.setTextColor(0xFF3A0E74);
			
			final EditText etZhuti = new EditText(Android_Metown.activity);
			etZhuti.setMaxLines(1);
			etZhuti.setWidth(400);
			// The title is restored from strTitle and limited to 16 characters. The content box
			// below is not pre-filled from strContent.
			etZhuti.setText(strTitle);
			etZhuti.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16)});
			etZhuti.addTextChangedListener(new TextWatcher() 
			{
				
				public void onTextChanged(CharSequence s, int start, int before, int count) 
				{
					
					if (ScreenContainer.isPalyerMedia) 
					{
						ScreenContainer.sound.play("uibutton");
					}
					
					strTitle = ((EditText)etZhuti).getText().toString().trim();
				}
				
				
				public void beforeTextChanged(CharSequence s, int start, int count, int after) 
				{
					
				}
				
				public void afterTextChanged(Editable arg0) 
				{
					
				}
				
			});
			
			zhutiLay.addView(tvTab);
			zhutiLay.addView(etZhuti);
			
			listLay3.addView(zhutiLay);
			
			//内容
			final LinearLayout.LayoutParams contentParm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 180);
			LinearLayout contentLay = new LinearLayout(Android_Metown.activity);
			contentLay.setLayoutParams(contentParm);
			
			final EditText etContent = new EditText(Android_Metown.activity);
			etContent.setMaxLines(3);
			etContent.setWidth(710);
			etContent.setHeight(180);
			etContent.setGravity(Gravity.TOP | Gravity.LEFT);
			// The content is capped at 50 characters; setMaxLines(3) limits the visible height,
			// not the amount of text.
			etContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50)});
			etContent.addTextChangedListener(new TextWatcher() 
			{
				
				public void onTextChanged(CharSequence s, int start, int before, int count) 
				{
					
					if (ScreenContainer.isPalyerMedia) 
					{
						ScreenContainer.sound.play("uibutton");
					}
					
					strContent = ((EditText)etContent).getText().toString().trim();
				}
				
				
				public void beforeTextChanged(CharSequence s, int start, int count, int after) 
				{
					
				}
				
				public void afterTextChanged(Editable arg0) 
				{
					
				}
				
			});
			
			contentLay.addView(etContent);
			
			listLay3.addView(contentLay);
			listLay2.addView(listLay3);
			
			//底部按钮
			if (hasBottom) 
			{
				LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 80);
				LinearLayout bottomLay = new LinearLayout(Android_Metown.activity);
				bottomLay.setLayoutParams(bottomParams);
				bottomLay.setOrientation(LinearLayout.HORIZONTAL);
				bottomLay.setPadding(10, 0, 0, 0);
				listLay3.addView(bottomLay);
				
				if (iBottomLeftNum > 0) 
				{
					LinearLayout.LayoutParams bmLeftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 80);
					LinearLayout bmLeftLay = new LinearLayout(Android_Metown.activity);
					bmLeftLay.setGravity(Gravity.LEFT | Gravity.TOP);
					bmLeftLay.setLayoutParams(bmLeftParams);
					
					for (int i=0;i<iBottomLeftNum;i++) 
					{
						if (bottomLeftLay[i] != null) 
						{
							bmLeftLay.addView(bottomLeftLay[i]);
						}
					}
					bottomLay.addView(bmLeftLay);
				}
				
				if (iBottomRightNum > 0) 
				{
					LinearLayout.LayoutParams bmRightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 80);
					LinearLayout bmRightLay = new LinearLayout(Android_Metown.activity);
					bmRightLay.setGravity(Gravity.RIGHT | Gravity.TOP);
					bmRightLay.setLayoutParams(bmRightParams);					
					
					// Adds the slots in reverse order, so slot 0 ends up at the far right. For
					// example, with two slots the row reads [1][0] from left to right.
					for (int i=iBottomRightNum-1;i>=0;i--) 
					{
						if (bottomRightLay[i] != null) 
						{
							bmRightLay.addView(bottomRightLay[i]);
						}
					}
					bottomLay.addView(bmRightLay);
				}
			}
			
			//添加点击事件
			for (int i=0;i<iTabNum;i++) 
			{
				// Each listener reads the slot back from v.getId(), not from the loop variable, so
				// one handler shape serves every slot.
				if (tabButtonLay[i] != null) 
				{
					tabButtonLay[i].setOnClickListener(new OnClickListener() 
					{
						public void onClick(View v) 
						{
							if (tabClose) 
							{
								screenLay.removeAllViews();
								
								initAgain = false;
							}
							
							if (ScreenContainer.isPalyerMedia) 
							{
								ScreenContainer.sound.play("uibutton");
							}
							
							int index = v.getId();
							
							setTabIndex(index);
							
							updateTabIndex();
							
							// Highlights the tab first, then dispatches its command with the
							// payload stored at add time.
							addEvent(5, iTabButtonCmd[index], iTabButtonObj[index]);
						}
					});
				}
			}
			
			for (int i=0;i<iBottomRightNum;i++) 
			{
				if (bottomRightLay[i] != null) 
				{
					bottomRightLay[i].setOnClickListener(new OnClickListener() 
					{
						public void onClick(View v) 
						{
							if (ScreenContainer.isPalyerMedia) 
							{
								ScreenContainer.sound.play("uibutton");
							}
							
							int index = v.getId();
							
							// Right buttons always send the current account, title and content as
							// a String array. A value is null when its field has never been edited
							// since close.
							addEvent(5, iBottomRightCmd[index],new String[]{strReceiverAccount,strTitle,strContent});
						}
					});
				}
			}
			
			for (int i=0;i<iBottomLeftNum;i++) 
			{
				if (bottomLeftLay[i] != null) 
				{
					bottomLeftLay[i].setOnClickListener(new OnClickListener() 
					{
						public void onClick(View v) 
						{
							if (ScreenContainer.isPalyerMedia) 
							{
								ScreenContainer.sound.play("uibutton");
							}
							
							int index = v.getId();
							
							// Left buttons send only their stored payload, not the field texts.
							addEvent(5, iBottomLeftCmd[index], bottomLeftObj[index]);
						}
					});
				}
			}
			
			tBCloseTextView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					// Sends the close command before taking the views down.
					addEvent(5, softRightCmd);
					
					if (ScreenContainer.isPalyerMedia) 
					{
						ScreenContainer.sound.play("uibutton");
					}
					
					// Detaching the tab and bottom buttons lets a later finishItem add the same
					// views to new rows. A view that still has a parent cannot be added to another one.
					tabbuttonLay.removeAllViews();
					detachButtons();
					
					screenLay.removeAllViews();
					detach(screenLay);
					
					initAgain = false;
				}
			});
			
			initAgain = true;
			
			// Stores the account field on the root so setAccountText can reach it after finishItem
			// returns.
			screenLay.setTag(etAccount);
			
			// Adds the overlay on top of the activity's existing content, filling it.
			Android_Metown.activity.addContentView(screenLay, screenParm);
	    
			// Applies the selected-tab look once the tabs are attached.
			if (hasTabButton) 
			{
				updateTabIndex();
			}
		}
		catch (Exception e) 
		{
	        Log.e("*****************************************", "@@@@@@@@@@@@@@@@@@@@@@@@" + e.toString());
	    }
	}
	
	public void setTabIndex(int index) 
	{
		iTabIndex = index;
	}
	
	/**
	 * Writes an account number into the account field; the text watcher then copies it into
	 * strReceiverAccount. For example, 12345 becomes the text "12345". It needs finishItem to have
	 * run, so that screenLay and its tag exist.
	 */
	public void setAccountText(long account) 
	{
		EditText etContent = (EditText)screenLay.getTag();
		etContent.setText(new StringBuilder().append(account).toString());
	}
	
	/**
	 * Draws the selected tab at 96x44 with 3-pixel side margins and the others at 82x34 with
	 * 10-pixel margins. Both come to 102 pixels across (96+3+3 and 82+10+10), so changing the
	 * selection does not change the row width. Nothing happens if there are no tabs or iTabIndex
	 * is out of range.
	 */
	public void updateTabIndex() 
	{
		if (hasTabButton && tabButtonLay != null && iTabIndex >= 0 && iTabIndex < tabButtonLay.length) 
		{
			Drawable db1 = List.loadImageDrawable("infotab1");

			Drawable db0 = List.loadImageDrawable("infotab0");
			
			// One LayoutParams object is shared by all unselected tabs and another by the selected
			// one.
			LinearLayout.LayoutParams layParm = new LinearLayout.LayoutParams(82, 34);
			
			LinearLayout.LayoutParams layParm1 = new LinearLayout.LayoutParams(96, 44);
			
			for (int i=0;i<tabButtonLay.length;i++) 
			{
				if (tabButtonLay[i] != null) 
				{	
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

	@Override
	public boolean pointerHandle() 
	{
		return false;
	}

	@Override
	public void render(Graphics g) 
	{

	}

	/**
	 * Resets every count and flag to its empty state and passes each array to recover. After this,
	 * the init methods must run again before finishItem places any buttons.
	 */
	@Override
	public void destroy() 
	{
		filedNum = 0;
		
		hasBottom = false;
		
		iBottomRightIndex = 0;
		iBottomLeftIndex = 0;
		
		iBottomRightNum = 0;
		iBottomLeftNum = 0;
		
		// Strings are reset to empty here, whereas close sets them to null.
		strReceiverAccount = "";
		
		strTitle = "";
		strContent = "";
		
		initAgain = false;
		tabClose = false;
		removeAll = false;
		
		recover(ImgID);
		recover(filedArr);
		
		recover(iBottomRightCmd);
		recover(iBottomLeftCmd);
		
		recover(bottomRightLay);
		recover(bottomLeftLay);
		
		recover(bottomRightObj);
		recover(bottomLeftObj);
		
		recover(iTabButtonCmd);
		recover(tabButtonLay);
		recover(iTabButtonObj);
	}
}
