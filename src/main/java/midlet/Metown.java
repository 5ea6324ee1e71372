/*
 * MIDlet entry point that builds the single ScreenContainer canvas and runs its frame loop on a
 * background thread. It also holds static account and session values used across the app. The
 * constructor loads text tables, the resource version and product codes; startApp initialises and
 * shows the canvas, which lets the loop start updating. Text-input and message forms reach the UI
 * thread as Messages posted to Android_Metown.uiHandler, while other screens go through
 * Display.setCurrent. quit and destroyApp tear down the canvas, and the loop ends once the static
 * exit flag is true.
 */
package midlet;

import ain.Actor;

import android.os.Message;
import android.util.Log;

import com.android.icespar.metown.main.Android_Metown;

import component.BarrageQueryBox;
import component.Screen;

import forms.SendMsgForm;
import forms.TextForm;
import forms.TextInput;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.JScreen;
import javax.microedition.midlet.MIDlet;

import net.Request;

import screens.ScreenContainer;

import util.SDFile;
import util.Util;

public class Metown extends MIDlet implements Runnable {
	public static boolean isHaveSDCard = false;
	public static int iMaxThew = 0;
	public static int iThew = 0;

	public static int myfamilyId = 0;

	public static int myLevel = 0;

	public static int myFamilyGrade = 0;

	public static final byte ACCOUNT_LENGTH = 20;
	public static final byte AVATAR_NUM = 7;
	public static final int Version = 230;
	public static final int iVersion = 20120117;
	public static int oldServeIndex = 0;

	/**
	 * Target frame length in milliseconds for run(); 80 ms gives about 12.5 updates per second.
	 */
	public static final byte Time_Per_Frame = 80;

	public static boolean showLogo;
	public static int resVersion = 1000;
	public static int fid = 0;
	public static final byte MobileType = 28;
	public static String ExitUrl = null;
	public static String regpass;
	public static int Product;
	public static long Account;
	public static long rAccount;
	public static long checkID;
	public static long GameTime;
	public static boolean MVip;
	public static boolean RVip;
	public static boolean YVip;
	public static int curExperience;
	public static int maxExperience;
	public static String name;
	public static String pass;
	public static String newname;
	public static String newpass;
	public static byte newsex;
	public static String serveName;
	public static String smallHeadUrl;
	public static String userId = "10000";
	public static String key = "00000000";
	public static byte sex = 0;
	public static int[] AvatarID = new int[7];
	public static int MyMtShowID = 0;
	public static Object lock = new Object();
	private static ScreenContainer canvas = null;
	Thread thread;
	Display display = Display.getDisplay(this);
	public static boolean exit;
	public static boolean wait;
	public static int isUnlock;
	public static int zuanShiCount = 0;
	public static int jinBiCount = 0;

	String tipsString;

	public long showCurrentTime = 0; 
	public boolean isBeign = true;
	public static boolean isOneCome = false;
	public static SDFile sdFile = null;
	public static int newMailNum = 0;

	public static int pushprob = 0;

	public Metown() {
		Screen.initGameStrMap();
		// canvas is static, so only the first Metown instance creates it and starts the update
		// thread.
		if (canvas == null) {
			System.gc();
			canvas = new ScreenContainer(this);
			thread = new Thread(this);
			thread.start();
		}
		// The loop skips updates while screenHide is true; showCanvas clears it once startApp
		// shows the canvas.
		ScreenContainer.screenHide = true;
		tipsString = Screen.getTxtText("screenlogo.txt", String.valueOf(10));
		try {

			sdFile = new SDFile();
			Log.e("Sd - size -->", "resVs.getAvailableSize() = "
					+ sdFile.getAvailableSize());
			// State 0 is treated as a usable card, and only then is version.txt read and its
			// versionid= value parsed. Any exception, including a missing key or a bad number,
			// resets resVersion to 1000.
			if (sdFile.getSDCardState() == 0) {

				isHaveSDCard = true;

				String resVs = Util.LoadSDCardStringFile("version.txt");

				if (resVs != null) {

					resVersion = Integer.parseInt(Request.getFollowedInLine(
							resVs, "versionid="));

				}
			} else {

				isHaveSDCard = false;

			}

		} catch (Exception e) {

			resVersion = 1000;

		}
		Log.e("resVersion---->", "resVersion = " + resVersion);

		try {

			// Product and fid are both parsed from the product= entry; on any failure both fall
			// back to 10001000.
			String Channel = Util.LoadASCIIStringFile("channel.txt");

			Product = Integer.parseInt(Request.getFollowedInLine(Channel,
					"product="));
			fid = Integer.parseInt(Request.getFollowedInLine(Channel,
					"product="));

		} catch (Exception e) {

			Product = 10001000;
			fid = 10001000;
		}

		Log.e("Product---->", "Product = " + Product);
	}

	protected void startApp() {
		canvas.initDate();
		showCanvas();
		canvas.showNotify();
	}

	public void showAddFriend(String name) {
		 // Hands the name to the UI thread through uiHandler with message code 88003; showSendMsg
		 // does the same with 88004.
		 Message toMain = Android_Metown.uiHandler
					.obtainMessage();
			toMain.what = 88003;
			toMain.obj = name;
			 Android_Metown.uiHandler
					.sendMessage(toMain);
	}
	
	public void showSendMsg(String name) {
	

		Message toMain = Android_Metown.uiHandler.obtainMessage();
			toMain.what = 88004;
			toMain.obj = name;
			Android_Metown.uiHandler.sendMessage(toMain);
	}
	
	public void showMsgForm(String name, int cmd) {
		
		// Picks title, length limit and charset from cmd. 100008 and the default case use
		// ScreenContainer.chatNum with the mixed charset, 100015 allows 30 digits, and 100017
		// allows 50 mixed characters.
		TextInput atv = null;
		if(cmd==100008){
			atv = new TextInput(this, Screen.getTxtText("screenlogo.txt", String.valueOf(17))
					+ScreenContainer.chatNum+Screen.getRegisterTxtText(1001)+Screen.getTxtText("screenlogo.txt", String.valueOf(18)), ScreenContainer.chatNum, TextInput.Charset_Number_Latin_Chinese);
			atv.setCmd(cmd);
		}else if(cmd==100015){
			atv = new TextInput(this, Screen.getTxtText("screenlogo.txt", String.valueOf(19)), 30, 
					TextInput.Charset_Number);
			atv.setCmd(cmd);
		}else if(cmd==100017){
			atv = new TextInput(this, Screen.getTxtText("screenlogo.txt", String.valueOf(20))+50+Screen.getTxtText("screenlogo.txt", String.valueOf(18)), 50, 
					TextInput.Charset_Number_Latin_Chinese);
			atv.setCmd(cmd);
		}else{
			atv = new TextInput(this, Screen.getTxtText("screenlogo.txt", String.valueOf(21)), ScreenContainer.chatNum, 
					TextInput.Charset_Number_Latin_Chinese);
			atv.setCmd(cmd);
		}

		// Posts {dialog, name} with code 88001, the same shape showTextInput uses with an empty
		// name, so the UI thread receives both alike.
		Message toMain = Android_Metown.uiHandler.obtainMessage();
		toMain.what = 88001;
		Object []obj = {atv,name};
		toMain.obj = obj;
		Android_Metown.uiHandler.sendMessage(toMain);
	}
	
	public void showMsgForm(String name, int cmd, Actor[] aButtongs, String[] desc,String[] sAltText) {
		 display.setCurrent(new SendMsgForm( this,name,cmd,aButtongs, desc,sAltText));
	}
	
	public void showMsgForm(String name,int cmd,Actor[] aButtongs, String[] desc,String[] sAltText,
			boolean addFriend) {
		 display.setCurrent(new SendMsgForm( this,name,cmd,aButtongs, desc,sAltText,addFriend));
	}
	
	public void showMsgForm(String name, int cmd, Object parm ) {
		SendMsgForm smf = new SendMsgForm( this,name,cmd,parm);
		smf.setParm(parm);
		
		// The form itself is the message object, sent with code 88015.
		Message toMain = Android_Metown.uiHandler.obtainMessage();
		toMain.what = 88015;
		toMain.obj = smf;
		Android_Metown.uiHandler.sendMessage(toMain);
	}
	
	 
	public void showCurrent(JScreen jScreen) {
		display.setCurrent(jScreen);
	}

	public void showCanvas() {		
		Display.getDisplay(this).setCurrent(canvas);
		ScreenContainer.screenHide = false;
	}

	public void showTextInput(TextInput scene) {
		// Hiding the screen pauses canvas updates in run() until showCanvas clears the flag.
		ScreenContainer.screenHide = true;
		Message toMain = Android_Metown.uiHandler
				.obtainMessage();
				
		toMain.what = 88001;
		Object []obj = {scene,""};
		toMain.obj = obj;
		 Android_Metown.uiHandler
				.sendMessage(toMain);
	}

	public void showAlert(String s, JScreen scene) {
		display.setCurrent(new Alert("", s, null, AlertType.INFO), scene);
	}
 
	public void show(JScreen s) {
		display.setCurrent(s);

	}

	public static ScreenContainer getCanvas() {
		return canvas;
	}

	public void showTextForm(TextForm textinput) {
		display.setCurrent(textinput);
	}
	
	public void quit() {
		destroyApp(true);
		notifyDestroyed();
	}
 
	protected void pauseApp() {
		canvas.hideNotify();
	}

	public void destroyApp(boolean arg0) {
		// Nulling the static canvas makes run() skip updates and lets a later Metown instance
		// build a new one.
		if (canvas != null) {
			canvas.destroy();
			canvas = null;
		}
	}

	/**
	 * Sleeps for what is left of the 80 ms frame. An update taking 30 ms is followed by a 50 ms
	 * sleep, and one taking 80 ms or more by 1 ms. Exceptions from update or sleep are swallowed
	 * and the loop goes on.
	 */
	public void run() {
		long usedtime = 0;
		while (!exit) {
			try {
				usedtime = System.currentTimeMillis();

				if (!ScreenContainer.screenHide && canvas != null) {
					canvas.update();

				}
				usedtime = System.currentTimeMillis() - usedtime;

				if (usedtime < Time_Per_Frame) {
					Thread.sleep(Time_Per_Frame - usedtime);
				} else {
					Thread.sleep(1);
				}
			} catch (Exception e) {
			}
			// Times the progress dialog. isBeign marks the first frame the dialog is seen showing
			// and records showCurrentTime. Once it has shown longer than BarrageQueryBox.showTime
			// seconds (10 gives 10000 ms) and isOneCome is false, it is dismissed and tipsString
			// is shown. isBeign resets whenever the dialog is absent or hidden, so each showing is
			// timed from its start.
			if (ScreenContainer.progressDialog != null) {
				
				if (ScreenContainer.progressDialog.isShowing()) {
					if (isBeign) {
						showCurrentTime = System.currentTimeMillis();
					}
					isBeign = false;
					if ((System.currentTimeMillis() - showCurrentTime) > (BarrageQueryBox.showTime *1000L )
							&& !isOneCome) {
						Log.e("--->", "----popProgressDialog--1-->"
								+ isBeign);
						ScreenContainer.progressDialog.dismiss();
						ScreenContainer.TransitionType=0;
						ScreenContainer.barrage(tipsString);
						 isOneCome = false; 
						 isBeign = true;
						continue;
					}
				}else{
					isBeign=true;
				}
			} else {
				isBeign = true;
			}
		}
		// Reached only after exit is set; quit destroys the canvas and notifies the platform.
		this.quit();
	}
}
