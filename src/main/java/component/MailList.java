/*
 * Builds a mail-style popup list over the current activity. Callers queue plain text lines with
 * addTextView and optionally one text-and-button row with addButtonTextView, then call finishItem.
 * finishItem nests the layouts, moves the queued views into the list panel above the ListView,
 * wires click listeners that post events, and adds the tree to the activity's content. Queued
 * lines sit in VText until finishItem drains it, while the button row is kept in textButton and
 * flagged by hasFriendButton.
 */
package component;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.icespar.metown.main.Android_Metown;
import com.android.icespar.metown.main.R;

import java.util.Vector;

import screens.ScreenContainer;

public class MailList extends BottomList
{
	/**
	 * Holds TextViews from addTextView in insertion order until finishItem adds them to layList
	 * and empties it.
	 */
	Vector VText = new Vector();
	LinearLayout textButton;
	/**
	 * Set by addButtonTextView and never cleared here, so every later finishItem re-adds the same
	 * textButton row.
	 */
	boolean hasFriendButton;
	
	
	
	/**
	 * The type code goes straight to BottomList; the item click handler later compares
	 * BottomListType with 1.
	 */
	public MailList(byte BottomListType)
	{
		super(BottomListType);
	}
	
	//normalTextView
	public void addTextView(String txt)
	{
		TextView text = new TextView(Android_Metown.activity);  
		text.setText(GraphicsUtil.setTextColor(txt));  
		text.setTextColor(0xffa4551c);
		text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		text.setTextSize(18);
		
		VText.add(text);
	}
	
	//normalTextView and Button
	public void addButtonTextView(String txt, String buttonTxt,final long account)
	{
		hasFriendButton = true;
		
		LayoutParams tbParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		textButton = new LinearLayout(Android_Metown.activity);
		textButton.setLayoutParams(tbParams);
		// Orientation 0 is horizontal, so the text and the button sit side by side.
		textButton.setOrientation(0);
		TextView text = new TextView(Android_Metown.activity);  
		text.setText(GraphicsUtil.setTextColor(txt));  
		text.setTextColor(0xffa4551c);
		text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		text.setTextSize(18);
		
		LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A fixed 200-pixel left margin pushes the button away from the text.
		buttonParams.leftMargin = 200;

		TextView Button = new TextView(Android_Metown.activity);
		Drawable db = loadImageDrawable("dbutton");
		Button.setBackgroundDrawable(db); 
		Button.setText(buttonTxt);  
		Button.setTextColor(0xff3a0e74);
		Button.setGravity(Gravity.CENTER);
		Button.setTextSize(15);
		Button.setWidth(100);
		Button.setHeight(45);
		Button.setLayoutParams(buttonParams);
		Button.setOnClickListener(new View.OnClickListener() { 
			@Override 
			public void onClick(View arg0) { 
				// The account is boxed as a Long and sent as the payload of command 3024.
				addEvent(5, 3024, new Long(account));
			} 
		});
			
		textButton.addView(text);
		textButton.addView(Button);
	}
	

	
public void finishItem()
	{
		try 
		{
			if(ScreenContainer.isPalyerMedia){
				ScreenContainer.sound.play("uimenu");
			}

			RelativeLayout.LayoutParams screenParm = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			
			listView = new ListView(Android_Metown.activity);
			// A cache color hint of 0 keeps the list background transparent while it scrolls.
			listView.setCacheColorHint(0);
			screenLay = this.initScreenLay();
			logicLay = this.initLogicLay();
			screenLay.addView(logicLay);
			backLay = this.initBack1Lay();
			logicLay.addView(backLay);
			LinearLayout buttonLay = this.initButton();
			backLay.addView(buttonLay);
			
			
			LinearLayout.LayoutParams sa = new LinearLayout.LayoutParams(720, 370);
			sa.leftMargin = 9;		
			lay = new LinearLayout(Android_Metown.activity);
			lay.setLayoutParams(sa);
			lay.setOrientation(1);
			lay.setPadding(10, 15, 10, 10);
			lay.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			lay.setBackgroundResource(R.drawable.listback1);
			backLay.addView(lay);	

			
			layList = new LinearLayout(Android_Metown.activity);
			layList.setLayoutParams(new LinearLayout.LayoutParams(690, 305));
			layList.setOrientation(1);
			layList.setBackgroundResource(R.drawable.listback);
			layList.setPadding(5,5,5,5);
			layList.setGravity(Gravity.TOP | Gravity.LEFT);
			
			// detach runs before addView, because addView throws if the row still has a parent
			// from an earlier build.
			if(hasFriendButton){detach(textButton);}
			if(hasFriendButton){layList.addView(textButton);}
			
			// Children end up in this order: button row, queued text lines, optional caption, then
			// listView.
			for (int i = 0; i < VText.size(); i++) {
				TextView tv = (TextView) VText.elementAt(i)	;
				layList.addView(tv);
			}
			// Emptying the vector means a second finishItem shows no old lines unless they are
			// queued again.
			VText.removeAllElements();
			lay.addView(layList);
			
			
			if (hasBottom)
			{
				bottomLay = this.initBottom();
				lay.addView(bottomLay);
			}
			
			if (hasCaption)
			{
				titleView.setAdapter(titleAdapter);
				layList.setOrientation(1);
				layList.addView(titleView);
			}	
			
			layList.addView(listView);


			
			// Each listener reads v.getId() as an array index, so a tab's view id must equal its
			// slot; a tab with id 2 sends iTabButtonCmd[2] and iTabButtonObj[2].
			for (int i = 0; i < iTabNum; i++)
			{
				if (tabButtonLay[i] != null)
				{
					tabButtonLay[i]
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// When tabClose is set, the list items and the screen are torn
									// down before the new tab's event is posted.
									if(tabClose)
									{
										if (aListItem != null)
										{
											for (int i = 0; i < aListItem.length; i++)
											{
												if (aListItem[i] != null)
												{
													aListItem[i].clear();
												}
											}
										}	
										screenLay.removeAllViews();																			
										initAgain = false;
									}
									if(ScreenContainer.isPalyerMedia){
										ScreenContainer.sound.play("uibutton");
									}
									int index = v.getId();								
									setTabIndex(index);
									updateTabIndex();
									addEvent(5,
											iTabButtonCmd[index],
											iTabButtonObj[index]);
								}
							});
				}
			}

			for (int i = 0; i < iBottomRightNum; i++)
			{
				if (bottomRightLay[i] != null)
				{
					bottomRightLay[i]
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									if(ScreenContainer.isPalyerMedia){
										ScreenContainer.sound.play("uibutton");
									}
									int i = v.getId();
									addEvent(5,
											iBottomRightCmd[i],
											bottomRightObj[i]);
								}
							});
				}
			}

			for (int i = 0; i < iBottomLeftNum; i++)
			{
				if (bottomLeftLay[i] != null)
				{
					bottomLeftLay[i]
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									if(ScreenContainer.isPalyerMedia){
										ScreenContainer.sound.play("uibutton");
									}
									int i = v.getId();
									addEvent(5,
											iBottomLeftCmd[i],
											bottomLeftObj[i]);
								}
							});
				}
			}

			tBCloseTextView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					addEvent(5, softRightCmd);
					if (aListItem != null)
					{
						for (int i = 0; i < aListItem.length; i++)
						{
							if (aListItem[i] != null)
							{
								aListItem[i].clear();
							}
						}
					}
					close();
				}
			});

			listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Positions outside 0 to itemNum-1 are ignored, so items[arg2] is never
						// read out of range.
						if (arg2 >= 0 && arg2 < itemNum)
						{
							addEvent(5, items[arg2].cmd, items[arg2]);
							if (clickClose)
							{
								// Lists of type 1 skip the softRightCmd event but still clear
								// items and close.
								if (BottomListType != 1)
								{
									addEvent(5, softRightCmd);
								}
								if (aListItem != null)
								{
									for (int i = 0; i < aListItem.length; i++)
									{
										if (aListItem[i] != null)
										{
											aListItem[i].clear();
										}
									}
								}
								close();
							}
						}
					}
				});
			
			// The tab handler sets this back to false when tabClose tears the screen down.
			initAgain = true;
			Android_Metown.activity.addContentView(screenLay, screenParm);
			if (hasTabButton)
			{
				updateTabIndex();  
			}
			updateBottom();
		}
		catch (Exception e)
		{
			Log.e("*****************************************",
					"@@@@@@@@@@@@@@@@@@@@@@@@" + e.toString());
		}
	}

}
