/*
 * Password dialog built on AlertTextViewUi, whose title depends on the type passed in. Only the
 * two modify types act on confirmation. They require the first field to be non-empty and made up
 * only of ASCII letters and digits; otherwise they show an error message and may queue tipsCmd.
 * Valid input is sent as message 5509, carrying Metown.Account and the new value, through the
 * canvas. The two login types do nothing in commandAction. Cancel queues cancelCmd only when it
 * has been changed from -1.
 */
package forms;

import component.Screen;

import javax.microedition.lcdui.Graphics;

import json.JSONObject;

import midlet.Metown;

import screens.ScreenContainer;

public class LoginForm extends AlertTextViewUi {

	public int cancelCmd = -1;
	String passNull = "";
	String content;
	String str = "";
	public static final byte Type_Login = 1;
	public static final byte Type_ReLogin = 2;
	public static final byte Type_Modify = 3;
	public static final byte Type_ReModify = 4;
	int type;
	Metown dance;
	
	public LoginForm(Metown midlet,int type) {
		super(midlet.getActivity());
		String title = "";
		// A type outside the four constants leaves the title empty.
		switch(type){
		case Type_Login:
		case Type_ReLogin:
			title = Screen.getComponentTxtText("1079");
			break;
		case Type_Modify:
		case Type_ReModify:
			title = Screen.getComponentTxtText("1080");
			break;
		}
		setTitle(title);
		dance = midlet;
	    this.type = type;
		passNull = Screen.getComponentTxtText("1081");
		str = Screen.getComponentTxtText("1082");
	}
	public void commandAction(String[] exitText) {
		switch(type){
		case Type_Modify:
		case Type_ReModify:
			if(exitText[0].length() <= 0){
				ScreenContainer.barrage(passNull);
				if(tipsCmd >0)
				   addEvent(eventType, tipsCmd);
			}else{
				boolean wrong =false;
				// 只允许数字和字母
				String str2 = exitText[0];
				// Scans from the last character to the first and stops at the first one that is
				// not 0-9, a-z or A-Z. For example, "ab1" passes, while "a_b" fails at '_'.
				for (int i = str2.length() - 1; i >= 0; i--) {
					if (!((str2.charAt(i) >= '0' && str2.charAt(i) <= '9') || 
							(str2.charAt(i)>= 'a' && str2.charAt(i) <= 'z') || 
							(str2.charAt(i) >= 'A' && str2.charAt(i)<= 'Z'))) 
					{
						wrong =true;
						break;
					} 
				}
				if(wrong) {
					ScreenContainer.barrage(str);
					if (tipsCmd > 0)
						addEvent(eventType, tipsCmd);
				} else{
					ScreenContainer.barrageBar();
					
					// Builds message 5509 with the account and the entered value under the key
					// "pws", then hands it to the canvas for sending.
					JSONObject jpass = JSONObject.getMsgJsonObj(5509);
					jpass.put("account", Metown.Account).put("pws", exitText[0]);
					Metown.getCanvas().addFunctionMsg(jpass);
				}
			}
			break;
			case Type_Login : break;
			case Type_ReLogin : break;
		}
	}

	public void destroy() {
		super.destroyAlert();
	}

	/**
	 * A cancelCmd of -1 means no event is queued.
	 */
	public void cancel() {
		if(cancelCmd != -1) {
			addEvent(eventType, cancelCmd);
		}
	}
	
	public void render(Graphics g) {
		return;
	}
	
}
