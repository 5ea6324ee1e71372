/*
 * Abstract base for a modal Android AlertDialog that holds up to three editable fields and any
 * number of text labels inside a scroll view. The constructor builds the containers. Callers then
 * add fields and labels, optionally set the title and button names, and call show, which builds
 * the dialog from those values. The positive button requires every field to be non-empty. If one
 * is empty, it shows a barrage message and may queue tipsCmd; otherwise it passes the field values
 * to the subclass's commandAction. The negative button calls the subclass's cancel. Both buttons
 * reset ScreenContainer.screenHide. destroyAlert drops the references once the dialog is finished.
 */
package forms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import component.Screen;

import java.util.Vector;

import screens.ScreenContainer;

public abstract class AlertTextViewUi extends Screen  {
	private Activity activity;
	private String title;
	LinearLayout linearLayout; //activity layout
	private AlertDialog alerdialog; //提示框 
	
	AlertDialog.Builder abTips;
	/**
	 * Type code for each field, stored at the same index as the matching EditText in etVe.
	 */
	int[] tViewPutCharType;
	
	/**
	 * Matches the length of tViewPutCharType. A fourth addExidText call is ignored.
	 */
	private final int textViewMaxNum = 3; //最大文本框数
	private Vector<EditText> etVe = new Vector<>();  //存放EditText
	int textPutNum; //文本框计数
	LinearLayout scrollViewLayout = null;
	ScrollView scrollView = null;
	String[] textValue;
	private String leftButtonName;
	private String rightButtonName;
	/**
	 * Queued only when greater than zero, so -1 and 0 both mean no follow-up event.
	 */
	public int tipsCmd = -1; //输入为空时提示后的catchcmd
	protected int backCmd;
	private int cmd;
	 
	/**
	 * 构造函数，初始化类，参数列表:
	 * Activity act : android activity.
	 * 
	 */
	public AlertTextViewUi(Activity act) {
		leftButtonName = Screen.getComponentTxtText("1");
		rightButtonName = Screen.getComponentTxtText("1002");
		activity = act;
		scrollView = new ScrollView(activity);
		LinearLayout.LayoutParams backPar = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The same LayoutParams object is given to both linearLayout and scrollViewLayout.
		backPar.setMargins(20, 2, 20, 2);
		FrameLayout.LayoutParams scrollViewbackPar = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		scrollView.setLayoutParams(scrollViewbackPar);
		linearLayout = new LinearLayout(activity);
		linearLayout.setLayoutParams(backPar);
		scrollViewLayout = new LinearLayout(activity);
		scrollViewLayout.setLayoutParams(backPar);
		scrollViewLayout.setPadding(20, 1, 20, 1);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		abTips = new AlertDialog.Builder(activity);
		tViewPutCharType = new int[3];
		textPutNum = 0;		
	}
	
	/**
	 * 提示框加载内容，参数列表:
	 * tText : 输入框内容.
	 * num: 输入框类型.
	 * 
	 */
	public void addExidText(String tText,int num) {
		// Once three fields exist, further calls return without adding anything. Using textPutNum
		// as the index keeps each type code aligned with its field's position in etVe.
		if(textPutNum <textViewMaxNum){
			EditText et = new EditText(activity);		
			et.setText(tText);
			linearLayout.addView(et);		
			etVe.add(et);
			tViewPutCharType[textPutNum] = num;
			++textPutNum;			
		}	
	}
	public void addTextView(String text){
		TextView tv = new TextView(activity);
		tv.setText(text);
		tv.setPadding(20, 0, 0, 0);
		linearLayout.addView(tv);
	}
	/**
	 * Nests linearLayout in scrollView and scrollView in scrollViewLayout. Android rejects adding
	 * a view that already has a parent, so call this only once per instance.
	 */
	public void show() {
		alerdialog = dialogCreate();
		// With cancelable off, the back key does not dismiss the dialog, so only the two buttons
		// close it.
		alerdialog.setCancelable(false); //按back键不消失
		scrollViewLayout.addView(scrollView);
		scrollView.addView(linearLayout);
		alerdialog.setView(scrollViewLayout);
		if(alerdialog != null)
			alerdialog.show();
	}
	public abstract void commandAction(String[] s);
	
	public void setExidText(String str) {  //以index为条件设置值
		setExidText(str, 0);
	}
	/**
	 * An empty str is ignored, and an index with no matching field changes nothing. For example,
	 * index 1 with three fields sets the second field.
	 */
	public void setExidText(String str, int index) {
		if (str.length() > 0) {
			int j = etVe.size();
			for(int i=0; i<j; i++) {
				if(index == i) {
					try {
						EditText et = (EditText) etVe
								.elementAt(i);
						et.setText(str);
						break;
					} catch (Exception e) {
						break;
					}
				}
			}
		}
	}
	/**
	 * Fills textValue in field order and returns true at the first empty field. For fields "a" and
	 * "", textValue becomes ["a", null] and the result is true. With no fields the loop never runs
	 * and the result is true.
	 */
	public boolean isExidTextNull(){
		int size = etVe.size();
		textValue = new String[size];
		for(int i =0; i<size; ++i) {
			try {
				EditText et =etVe.elementAt(i);
				String textStr=et.getText().toString();
				if( textStr.length()<= 0){
					return true;
				} else {
				textValue[i] = et.getText().toString();
				}
				if (i == size - 1)
					return false;
			} catch (Exception e) {
			} 
		}
		return true;
	}	
    public AlertDialog dialogCreate() {
        // 要显示的对话框
		AlertDialog.Builder ab = new AlertDialog.Builder(activity);
	    ab.setTitle(title);
	    // 设置正面按钮
	    ab.setPositiveButton(leftButtonName, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	// The textPutNum check lets a dialog with no fields reach commandAction, receiving
	        	// an empty textValue array.
	        	if(isExidTextNull()&&textPutNum !=0){
	        		ScreenContainer.screenHide = false;
	        		ScreenContainer.barrage(Screen.getComponentTxtText("1078"));
				    if(tipsCmd >0) {
				    	addEvent(eventType, tipsCmd);
				    }
	        	} else{
	        		commandAction(textValue);
	        		ScreenContainer.screenHide = false;
			    
	        	}
	        }           	        	        
	    });   
	    ab.setNegativeButton(rightButtonName, new DialogInterface.OnClickListener() {  
	        public void onClick(DialogInterface dialog, int whichButton) {  	        	
	        	ScreenContainer.screenHide = false;
	        	cancel();
	        } 
	    });  
	    // 返回对话框
	    return ab.create();
    }
	public abstract void destroy();
	public abstract void cancel();
	/**
	 * These setters return this so calls can be chained. They must run before show(), because
	 * dialogCreate reads title and the button names at that point.
	 */
	public AlertTextViewUi setTitle(String t) {
		title = t; return this;
	}
	public AlertTextViewUi setLeftButtonName(String t) {
		leftButtonName = t; return this;
	}
	public AlertTextViewUi setRightButtonName(String t) {
		rightButtonName = t; return this;
	}
	public AlertTextViewUi setCmd(int t){
		cmd =t; return this;
	}
	public void setBackCmd(int cmd){
		backCmd =cmd;
	}
	public int getCmd(){
		return cmd;
	}
	public AlertDialog getAlerdialog() {
		return alerdialog;
	}
	/**
	 * After this call, etVe and the layouts are null, so adding fields, showing or setting text on
	 * this instance fails.
	 */
	public void destroyAlert() {
		abTips = null;
		tViewPutCharType = null;
		alerdialog = null;
		etVe.clear();
		etVe = null;
		linearLayout = null;
		scrollView = null;
		scrollViewLayout = null;
	}
}
