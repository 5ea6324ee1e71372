/*
 * A dialog built on AlertDialogView whose many addItem overloads fill in defaults and all end in
 * the ten-argument addItem. The defaults are a null name, id 0, getUiModColor(13) for both the
 * text colour and the rect colour, no parameter or image, type 0, and focusable. That method
 * builds an Item and adds it under its text. active posts the dialog itself to
 * Android_Metown.uiHandler with what 88006, at most once per instance. keyHandle and pointerHandle
 * return true and render draws nothing, so the canvas side reports every key and touch as handled
 * while the Android handler does the real display.
 */
package component;

import android.app.Activity;
import android.graphics.Color;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.android.icespar.metown.main.Android_Metown;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * 对话框界面
 */
public class QueryBox extends AlertDialogView {
	/**
	 * Set by the first active() call so that later calls post nothing; nothing shown resets it.
	 */
	private boolean isSendMsg=false; // 是否发送过消息
	String title;

	/**
	 * This constructor gives a centred blue title at size 23, mode 1 and width 300. The other
	 * constructors use the shared Android_Metown.activity, a left-aligned title, and leave mode
	 * and w as inherited.
	 */
	public QueryBox(Activity activity) {
		super(activity);
		setTitleTextGravity(Gravity.CENTER);
		setTitleTextColor(Color.BLUE);
		setTitleTextFontSize( 23);
		
		mode = 1;
		iID = 121;

		w=300;
	}

	public QueryBox() {
		super(Android_Metown.activity);
		iID = 121;
		setTitleTextGravity(Gravity.LEFT);

	}
	public QueryBox(int aFlash, int aAlert) {
		super(Android_Metown.activity);
		iID = 121;
		setTitleTextGravity(Gravity.LEFT);

	}
	/**
	 * Overridden with an empty body, so size requests from callers are ignored and w keeps what a
	 * constructor set.
	 */
	@Override
	public void setSize(int width, int height){
	}

	@Override
	public void active() {
		if (!isSendMsg) {
			isSendMsg = true;
			Message msg = new Message();
			msg.what = 88006;
			// The handler that receives what 88006 gets this dialog as obj.
			msg.obj = this;
			Android_Metown.uiHandler.sendMessage(msg);
		}
	}
	
	public boolean showedAllInfo() {
		return true;
	}
	
	/**
	 * isCanFocus is passed through as the item's enable flag; false makes the item unfocusable.
	 */
	public void addItem(int aCmd, String txt, boolean isCanFocus){
		addItem( aCmd, null, 0, txt, getUiModColor(13), getUiModColor(13), null, null, 0, isCanFocus);
	}
	
	@Override
	public void addItem(int aCmd, String txt) {
		addItem( aCmd, null, 0, txt, getUiModColor(13), getUiModColor(13), null, 0); 
	}

	@Override
	public void addItem(int aCmd, String txt, int aID) {
		addItem( aCmd, null, aID, txt, getUiModColor(13), getUiModColor(13), null, 0); 
	}
	
	public void addItem(int aCmd, String txt, int strColor,int exColor,int aID) {
		addItem( aCmd, null, aID, txt, strColor, exColor, null, 0); 
	}
	
	@Override
	public void addItem(int aCmd, String txt, int aID, Object parm) {
		addItem(aCmd, null, aID, txt, parm); 
	}

	@Override
	public void addItem(int aCmd, String txt, Object parm) {
		addItem( aCmd, null, 0, txt, getUiModColor(13), getUiModColor(13), parm, 0); 
	}
	
	@Override
	public void addItem(int aCmd, String txt, String aName) {
		addItem(aCmd, aName, 0, txt, getUiModColor(13), getUiModColor(13), null, 0); 
	}

	@Override
	public void addItem(int aCmd, String txt, String aName, Object parm) {
		addItem(aCmd, aName, 0, txt, getUiModColor(13), getUiModColor(13), parm, 0); 
	}

	@Override
	public void addItem(int aCmd, String aName, int aID, String txt, Object param) {
		addItem(aCmd, aName, aID, txt, getUiModColor(13), getUiModColor(13), param, 0); 
	}
	
	public void addItem(int aCmd, String aName, int aID, String txt, Object param, int aType) {
		addItem(aCmd, aName, aID, txt, getUiModColor(13), getUiModColor(13), param, aType);
	}
	
	public void addItem(int aCmd, String aName, int aID, String txt, int strColor,int exColor, Object param, int aType) {
		addItem(aCmd, aName, aID, txt, strColor,exColor, param, null, aType, true);
	}
	
	public void addItem(int aCmd, String txt, int strColor,int exColor,int aID, Object param,Image img) {
		addItem( aCmd, null, aID, txt, strColor, exColor, param, img, 0, true); 
	}
	
	public void addItem(int aCmd, String aName, int aID, String txt, Object param,Image img) {
		addItem( aCmd, aName, aID, txt, getUiModColor(13), getUiModColor(13), param,img, 0, true); 
	}
	
	
	

	public void addItem(int cmd, String txt, int ID,String name) {
		addItem( cmd, name, ID, txt, getUiModColor(13), getUiModColor(13), null, null, 0, true); 
	}

	public void addItem(int cmd, int ID, String txt, byte help) {
		addItem(cmd, null, ID, txt, getUiModColor(13), getUiModColor(13), null, 0);
	}

	/**
	 * Unlike the other overloads, this one passes an empty name and id -1 instead of null and 0.
	 */
	public void addItem(int cmd, String txt, Object param, int iType, byte help) {
		addItem(cmd, "", -1, txt, getUiModColor(13), getUiModColor(13), param, null, iType, true);
	}

	public void addItem(int cmd, int ID, String name, String txt, byte help) {
		addItem(cmd, name, ID, txt, getUiModColor(13), getUiModColor(13), null, null, 0, true);
	}

	public void addItem(int cmd, int ID, String name, String txt, byte help, boolean enable) {
		addItem(cmd, name, ID, txt, getUiModColor(13), getUiModColor(13), null, null, 0, enable);
	}

	public void addItem(int cmd, int ID, String name, String txt) {
		addItem(cmd, name, ID, txt, getUiModColor(13), getUiModColor(13), null, null, 0, true);
	}

	public void addItem(int cmd, int ID, String name, String txt, Object param) {
		addItem(cmd, name, ID, txt, getUiModColor(13), getUiModColor(13), param, null, 0, true);
	}
	
	/**
	 * The image is stored under aID, enable becomes isCanFocus, and the item is added with
	 * item.txt as its label; the Item is always constructed with true as its third argument.
	 */
	public void addItem(int aCmd, String aName, int aID, String txt, int strColor,int exColor, Object param, Image img, int aType, boolean enable) {
		Item item = new Item(aCmd, txt, true);
		item.setID(aID);
		item.setName(aName);
		item.setParam(param);
		item.setType(aType);
		item.setImage(aID, img);
		item.setColor(strColor);
		item.setRectColor(exColor);
		item.isCanFocus = enable;
		add(item, item.txt);
	}

	public void setItem(int ID, String txt) {

	}

	public void disableItem(int index) {

	}

	public void enableItem(int index) {

	}

	public void addAnimate(int Type, int cmd, int parm) {

	}

	public void addAnimate(int Type, int cmd, int parm, byte src) {

	}

	public void addAnimate(int Type, int cmd, int parm, byte src, Object obj) {

	}

	@Override
	public void destroy() {
		super.destroy();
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
	public void render(Graphics g) {
	}

	/**
	 * Returns false, so touch events reaching this listener are reported as not consumed.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
