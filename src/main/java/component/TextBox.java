/*
 * Builds a full-screen Android overlay with a title bar, a close button and a scrollable block of
 * text, and adds it on top of the activity's current content. Callers set the title with setTitle
 * and add text with addText before calling showTextBox, because both values are read only while
 * the views are built. The close button queues a command event and then calls close, which
 * detaches the overlay and clears the view tree. The Screen hooks for keys, pointer, events and
 * render do no work of their own here.
 */
package component;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.icespar.metown.main.Android_Metown;
import com.android.icespar.metown.main.R;

import javax.microedition.lcdui.Graphics;

public class TextBox extends Screen {
    private RelativeLayout screenLay; //界面布局
    private RelativeLayout backLay; //背景布局
    private LinearLayout back1Lay; //背景布局
    /**
     * Its empty click listener makes this full-screen layer clickable, so taps on it are consumed
     * here and do not reach the views under the overlay.
     */
    private RelativeLayout logicLay; //事件侦听布局  
    private ScrollView scrollView;
    private LinearLayout listLay;
    private TextView textView;
    //头部分
    private RelativeLayout tabLay;
    private LinearLayout titleLay;
    private TextView titleView;
    private LinearLayout closeLay;
    private TextView tBCloseTextView;
    public boolean removeAll;  
    String title;
    private Activity activity;
    /**
     * Holds the accumulated text. showTextBox reads it only once, so text added after the box is
     * shown does not appear in the open view.
     */
    String textSB = new String();
    public boolean isTouchRemoveShow = true;

	public TextBox(Activity activity) {
		this.activity = activity;
		iID = 51;
		init();
	}
	
	public void destroy() {
		}
	
	public void init() {
		
	}

	/**
	 * Builds the view tree screenLay > logicLay > backLay > back1Lay. Inside back1Lay it stacks
	 * the tab row (title plus close button) above listLay, which holds scrollView and then
	 * textView. Call setTitle and addText first.
	 */
	public void showTextBox() {
		//界面布局
		android.widget.RelativeLayout.LayoutParams screenParm = new android.widget.RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		screenLay = new RelativeLayout(activity);
		screenLay.setLayoutParams(screenParm);
		screenLay.setGravity(Gravity.CENTER);
		//LIST SPACE LAYOUT
		android.widget.RelativeLayout.LayoutParams backPar = new android.widget.RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		logicLay = new RelativeLayout(activity);
		logicLay.setLayoutParams(backPar);
		logicLay.setGravity(Gravity.CENTER);
		logicLay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
			});
		screenLay.addView(logicLay);
		//list space
		android.widget.RelativeLayout.LayoutParams backParm = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// RelativeLayout margins are in pixels. backLay sits 20 px inside logicLay and back1Lay
		// another 20 px inside backLay, so the framed content starts 40 px from each screen edge.
		backParm.leftMargin=20;backParm.rightMargin=20;backParm.topMargin=20;backParm.bottomMargin=20;
		backLay=new RelativeLayout(activity);
		backLay.setBackgroundResource(R.drawable.listback2);
		backLay.setLayoutParams(backParm);
		backLay.setGravity(Gravity.CENTER);
		logicLay.addView(backLay);
		//list space bottom
		android.widget.RelativeLayout.LayoutParams back1Parm = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		back1Parm.leftMargin=20;back1Parm.rightMargin=20;back1Parm.topMargin=20;back1Parm.bottomMargin=20;
		back1Lay=new LinearLayout(Android_Metown.activity);
		back1Lay.setOrientation(LinearLayout.VERTICAL);
		back1Lay.setLayoutParams(back1Parm);
		back1Lay.setBackgroundResource(R.drawable.listback1);
		backLay.addView(back1Lay);
		//头部分
		int TabHeight = 54;
		///////////list background/
		android.widget.LinearLayout.LayoutParams tabParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, TabHeight);
		tabLay = new RelativeLayout(Android_Metown.activity);
		tabLay.setLayoutParams(tabParams);
		back1Lay.addView(tabLay);
		
		android.widget.LinearLayout.LayoutParams titleParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, TabHeight);
		titleLay = new LinearLayout(Android_Metown.activity);
		titleLay.setLayoutParams(titleParams);
		titleLay.setGravity(Gravity.CENTER);
		titleView = new TextView(Android_Metown.activity);
		titleView.setText(title);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(20);
		titleLay.addView(titleView);
		// titleLay and closeLay are both added to the RelativeLayout tabLay without placement
		// rules, so they overlap. The title is centred across the full width, and closeLay's
		// gravity and 40 px right padding push the button toward the right.
		tabLay.addView(titleLay);
		
		Drawable db = List.loadImageDrawable("infotab2");
		android.widget.LinearLayout.LayoutParams closeParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		closeLay = new LinearLayout(Android_Metown.activity);
		closeLay.setGravity(Gravity.RIGHT | Gravity.TOP);
		closeLay.setLayoutParams(closeParams);
		closeLay.setPadding(0, 6, 40, 0);
		tBCloseTextView = new TextView(Android_Metown.activity);
		tBCloseTextView.setWidth(69);
		tBCloseTextView.setHeight(TabHeight);
		// Queues event type 5 with softRightCmd before close() removes the views, so the owning
		// logic still receives the close command.
		tBCloseTextView.setOnClickListener(new TextView.OnClickListener() {
			public void onClick(View v) {
				addEvent(5,softRightCmd);
				close();
			}
		});
		tBCloseTextView.setBackgroundDrawable(db);
		closeLay.addView(tBCloseTextView);
		tabLay.addView(closeLay);
		//////////////////list scorllview/
		android.widget.RelativeLayout.LayoutParams scrollParm = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollView = new ScrollView(Android_Metown.activity);
		scrollView.setLayoutParams(scrollParm);
		
		LinearLayout.LayoutParams sa=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		sa.leftMargin=20;sa.rightMargin=20;sa.bottomMargin=20;
		listLay = new LinearLayout(Android_Metown.activity);
		listLay.setBackgroundResource(R.drawable.listback);
		listLay.setLayoutParams(sa);
		listLay.setPadding(5, 5, 5, 5);
		listLay.setGravity(Gravity.LEFT | Gravity.TOP);
		
		textView = new TextView(Android_Metown.activity);
		textView.setTextColor(0xFFA4551C);
		textView.setText(GraphicsUtil.setTextColor(textSB.toString()));
		textView.setTextSize(15);
		
		scrollView.addView(textView);
		listLay.addView(scrollView);
		back1Lay.addView(listLay);
		// addContentView layers screenLay over the existing content instead of replacing it. For
		// that reason close() must detach it explicitly.
		Android_Metown.activity.addContentView(screenLay, screenParm);
	}
	
	/**
	 * Only logicLay and screenLay are set to null. A second call skips those two branches and only
	 * clears the children of the remaining layouts again.
	 */
	public void close() {
		if(logicLay != null) {
			logicLay.setOnClickListener(null);
			logicLay.removeAllViews();
			logicLay = null;
		}
		if(screenLay != null) {
			detach(screenLay);
			screenLay.removeAllViews();
			screenLay = null;
		}
		if(backLay != null) {
			backLay.removeAllViews();
		}
		if(back1Lay != null) {
			back1Lay.removeAllViews();
		}
		if(listLay != null) {
			listLay.removeAllViews();
		}
		if(closeLay != null){
			closeLay.removeAllViews();
		}
		if(tBCloseTextView != null){
			tBCloseTextView.setOnClickListener(null);
		}
		if(textView != null) {
			textView = null;
		}
	}
	
	public void setTitle(String str) {
		this.title = str;
	}
	
	
	/**
	 * Appends by rebuilding the string. For example, "ab" plus "cd" gives "abcd". A null str
	 * appends the four characters "null", because that is how StringBuilder.append handles a null
	 * String.
	 */
	public void addText(String str) {
		textSB = new StringBuilder(String.valueOf(textSB)).append(str).toString();
		
	}
	
	public void setScrollBarType(int pos) {
	
	}
	
	/**
	 * Position and size go to Screen, while max is handed to setScrollBarType, whose body is
	 * empty.
	 */
	public void setTextBox(int x, int y, int w, int h, int max) {
		setPos(x, y);
		setSize(w, h);
		
		setScrollBarType(max);
	}
	
	/**
	 * Only asks the JVM to run garbage collection and changes no fields.
	 */
	public void reset() {
		System.gc();
	}
	
	public boolean keyHandle() {
	
		return true;
	}
	
	/**
	 * Returns true whatever the superclass reports.
	 */
	public boolean pointerHandle() {
		if(super.pointerHandle()) {
		
			
		}
		return true;
	}
	
	public boolean eventHandle(Event event) {
	
		return false;
	}
	
	public void render(Graphics g) {
	}
	
}
