/*
 * Hosts the midlet.Metown game inside one Android activity: onCreate builds the midlet, gives it
 * this activity as its Toolkit, and starts it. Other code calls the static sendUiHandlerMsg
 * overloads, which wrap a code, an object and two ints in a Message for the static uiHandler.
 * handleMessage then shows or refreshes a form, list or dialog, or passes a socket, download or
 * login result back through Screen.addEvent. The static activity and mainInstance fields are the
 * shared state that every static helper and handler case reads, so onCreate sets them first.
 * Lifecycle callbacks pause and resume sound, toggle ScreenContainer.screenHide and forward to the
 * MobclickAgent and AppConnect SDKs, while the back key opens a confirm-exit dialog.
 */
package com.android.icespar.metown.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.lcdui.Toolkit;
import com.feedback.NotificationType;
import com.feedback.UMFeedbackService;
import com.mobclick.android.MobclickAgent;
import com.mobclick.android.UmengConstants;
import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;

import component.AlertDialogView;
import component.BarrageQueryBox;
import component.BottomList;
import component.FiledList;
import component.List;
import component.ListChat;
import component.Listfind;
import component.MailWriteList;
import component.MissionUI;
import component.MissionsUI_Android;
import component.Screen;
import component.SmallList;
import component.TextBox;

import dalvik.system.VMRuntime;

import forms.AlertTextViewUi;
import forms.LoginForm;
import forms.SendMsgForm;
import forms.TextInput;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDletStateChangeException;

import midlet.Metown;

import screens.ScreenContainer;

import tabs.BuffPet;
import tabs.Chat;
import tabs.GalleryActivity;
import tabs.GiftBag;
import tabs.HeroModel;
import tabs.InfoDataUpdata_Android;
import tabs.InfoData_Android;
import tabs.RechargeZhi;
import tabs.UploadAvaterImage;

/**
 * Also serves as the Toolkit the midlet queries for screen size, views and synchronous runs, and
 * as the AppConnect points listener that onResume registers.
 */
public class Android_Metown extends Activity implements Toolkit,
		UpdatePointsNotifier, View.OnClickListener {

	/**
	 * Set in onCreate; the static addView helpers and many handler cases dereference it (for
	 * example mainInstance.ds), so none of them may run before onCreate.
	 */
	public static Android_Metown mainInstance;
	/**
	 * 12582912 bytes is 12 * 1024 * 1024, the minimum heap size requested from VMRuntime in
	 * onCreate.
	 */
	private static final int CWJ_HEAP_SIZE = 12582912; // 12M
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;
	public static Activity activity = null;
	Metown ds;
	final String txtPage = "screenlogo.txt";
	/**
	 * Message codes for uiHandler. MESSAGE and MESSAGE_CONTENTVIEW share 88000, so either one
	 * selects the set-content-view case; the codes from 2000 to 8000 carry socket, download and
	 * login results, and the 88000-range codes drive UI widgets.
	 */
	public static final int MESSAGE = 88000;
	public static final int MESSAGE_CONTENTVIEW = 88000;
	public static final int MESSAGE_HTTPDOWNLOAD1 = 3000;
	public static final int MESSAGE_HTTPDOWNLOAD2 = 4000;
	public static final int MESSAGE_HTTPDOWNLOAD3 = 5000;
	public static final int MESSAGE_HTTPDOWNLOAD4 = 6000;
	public static final int MESSAGE_HTTPDOWNLOAD5 = 7000;
	public static final int MESSAGE_SOCKET = 2000;
	public static final int MESSAGE_LOGIN_ICESPAR = 8000;
	public static final int MESSAGE_ANDROID_UI_TIPS = 88019;
	public static final int MESSAGE_ANDROID_UI_CHAT = 88015;
	public static final int MESSAGE_ANDROID_UI_LISTCHAT = 88014;
	public static final int MESSAGE_ANDROID_UI_UPDATE_TAB = 88022;
	public static final int MESSAGE_ANDROID_UI_FIELDLIST = 88008;
	public static final int MESSAGE_ANDROID_LIST_DEFAULT_CLOSE = 88028;
	public static final int MESSAGE_ANDROID_SHOWINFODATA = 88017;
	public static final int MESSAGE_ANDROID_BARRGE = 88016;
	public static final int MESSAGE_ANDROID_MAIL_WTITE_CLOSE = 88024;
	public static final int MESSAGE_ANDROID_BOTTOMLIST = 88023;
	public static final int MESSAGE_ANDROID_MAIL_WTITE_CHANGEACCOUNT = 88025;
	public static final int MESSAGE_ANDROID_MAIL_WTITE = 88026;
	public static final int MESSAGE_ANDROID_TEXTBOX = 88027;
	public static final int MESSAGE_ANDROID_HEROMODEL_VIEW = 88035;
	public static final int MESSAGE_ANDROID_REMOVEALL_VIEW = 88033;
	public static final int MESSAGE_ANDROID_MOBAGE_VIEW = 88034;

	public static final int MESSAGE_ANDROID_UI_LIST_DEFAULT = 88007;
	public static final int MESSAGE_ANDROID_UI_LISTFIND = 88012;
	public static final int MESSAGE_ANDROID_UPDATE_FIELDLIST = 88013;
	public static final int MESSAGE_ANDROID_UI_SMALLLIST = 88032;
	public static final int MESSAGE_ANDROID_UI_MISSIONS = 88010;
	public static final int MESSAGE_ANDROID_UI_MISSIONS_MESSAGE = 88018;
	public static final int MESSAGE_ANDROID_UI_MISSIONS_UPDATE = 88011;
	public static final int MESSAGE_ANDROID_UI_ADDFRIEND = 88003;
	public static final int MESSAGE_ANDROID_UI_SENDMSG = 88004;
	public static final int MESSAGE_ANDROID_ALERT_UI_SENDMSG = 88005;
	public static final int MESSAGE_ANDROID_ALERT_UI1_SENDMSG = 88006;
	public static final int MESSAGE_ANDROID_CHAT = 88036;

	/* 根据视图id获取图片视图对象 */
	public View addImageById(int resid) {
		// The ImageView is built on the static activity, not on this instance, and is returned
		// unattached, so the caller must add it to a layout.
		ImageView iv = new ImageView(activity);
		iv.setImageResource(resid);
		return iv;
	}

	/**
	 * Stacks the view on top of the current content with fill-parent params and ignores a null
	 * view; it goes through mainInstance, so it works only after onCreate.
	 */
	public static void addView(View sub_view) {
		if (sub_view != null)
			mainInstance.addContentView(sub_view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
	}

	public static void addContentView(View sub_view, android.R.layout ll) {
		// ll is only tested for null and plays no further part; the view is always added with
		// fill-parent params, as in addView.
		if (sub_view != null && ll != null)
			mainInstance.addContentView(sub_view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
	}

	/* 系统屏幕显示方向 */
	public void setRequestedOrientation_re(int requestedOrientation) {
		// Exposes the base setter under its own name; getRequestedOrientation below likewise only
		// forwards to super.
		super.setRequestedOrientation(requestedOrientation);
	}

	@Override
	public int getRequestedOrientation() {
		return super.getRequestedOrientation();
	}

	public void mMakeTextToast(String s, boolean isLong) {
		// isLong selects LENGTH_LONG, otherwise LENGTH_SHORT; like any Toast, the caller must be
		// on a thread with a Looper.
		if (isLong)
			Toast.makeText(this, s, Toast.LENGTH_LONG).show();
		else
			Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

	Toast toast = null;

	public static boolean isRestartApp = false;
	public static boolean isUploadImage = false;
	public static final int MESSAGE_UPLOAD_IMAGE = 88021;
	public static final int MESSAGE_ANDROID_LOGIN = 88020;
	public static final int MESSAGE_ANDROID_RECHARGE = 88021;
	public static final int MESSAGE_ANDROID_UI_INPUT = 88001;
	public static final int MESSAGE_ANDROID_UI_LOGIN = 88002;
	/* 处理UI事件的handler */
	public static Handler uiHandler = new Handler() {

		// uiHandler comes from the no-argument Handler constructor at class load, so it is bound
		// to the Looper of the thread that loads this class. Each case casts msg.obj to the type
		// its sender supplied. A mismatched object throws ClassCastException, and only the cases
		// wrapped in try/catch log it.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE: {

				// Takes the view of the midlet's current Displayable and makes it the whole
				// content; requestFocus lets key input reach it. A null view leaves the screen as
				// it is.
				View contentView = Display.getDisplay(mainInstance.ds)
						.getCurrent().getView();
				if (contentView != null) {
					mainInstance.setContentView(contentView);
					contentView.requestFocus();

				}
				break;
			}
			case MESSAGE_SOCKET: {
				// obj is a two-element array, with [0] naming the packet and [1] holding optional
				// bytes. Event type 6 is queued only when [0] is non-null, while a null [1] is
				// passed on as null.
				Object[] temp = (Object[]) msg.obj;
				Object i = temp[0];
				byte[] bs = (byte[]) (temp[1] != null ? temp[1] : null);
				if (i != null)
					Screen.addEvent(6, i, bs);
				break;
			}

			case MESSAGE_HTTPDOWNLOAD1: {
				// All five download codes queue event type 5 with the command in arg1 and differ
				// only in payload.
				int cmd = msg.arg1;
				Screen.addEvent(5, cmd);
				break;
			}
			case MESSAGE_HTTPDOWNLOAD2: {
				int cmd = msg.arg1;
				Object obj = msg.obj;
				Screen.addEvent(5, cmd, obj);
				// DOWNLOAD2 queues a second event with command 0 right after the one that carries
				// obj, so the payload event always comes first.
				Screen.addEvent(5, 0);
				break;
			}

			case MESSAGE_HTTPDOWNLOAD3: {
				Screen.addEvent(5, msg.arg1, msg.obj);
				break;
			}
			case MESSAGE_HTTPDOWNLOAD4: {
				// The payload is a two-element int array with arg2 in both slots.
				Screen.addEvent(5, msg.arg1, new int[] {
						msg.arg2, msg.arg2 });
				break;
			}
			case MESSAGE_HTTPDOWNLOAD5: {
				int cmd = msg.arg1;
				String url = (String) msg.obj;
				Screen.addEvent(5, cmd, url);
				break;
			}
			case MESSAGE_LOGIN_ICESPAR: {
				// Uses the same event type 5 as the downloads, with obj cast to String.
				int cmd = msg.arg1;
				String accountIdandName = (String) msg.obj;
				Screen.addEvent(5, cmd, accountIdandName);
				break;
			}

			case MESSAGE_ANDROID_UI_INPUT: {
				try {
					// obj is [TextInput, String]; the string is added as an editable field in the
					// form's own charset before the form is shown.
					Object[] Obj = (Object[]) msg.obj;
					TextInput TMid = (TextInput) Obj[0];
					String name = (String) Obj[1];

					if (TMid != null) {
						TMid.addExidText(name, TMid.charset);
						TMid.show();
					}

				} catch (Exception z) {
					Log.e("Android_Metown--------------->", "1111111111111111111====="+z.toString());
				}
				break;
			}
			case MESSAGE_ANDROID_UI_LOGIN: {
				try {
					LoginForm TMid = (LoginForm) msg.obj;
					if (TMid != null) {
						TMid.addExidText("", 0);
						TMid.show();
					}
				} catch (Exception z) {
					Log.e("Android_Metown--------------->", "1111111111111111111====="+z.toString());
				}
				break;
			}
			case MESSAGE_ANDROID_UI_ADDFRIEND: {
				try {
					// Builds a fresh input titled by screenlogo.txt key "5", with constructor
					// arguments 12 and 0, prefilled with obj and tagged with command 100006.
					String txt = (String) msg.obj;
					TextInput TMid = new TextInput(mainInstance.ds, Screen
							.getTxtText("screenlogo.txt", "5"), 12, 0);
					TMid.addExidText(txt, TMid.charset);
					TMid.setCmd(100006);
					TMid.show();
				} catch (Exception z) {
					Log.e("Android_Metown--------------->", "1111111111111111111====="+z.toString());
				}
				break;
			}
			case MESSAGE_ANDROID_UI_SENDMSG:
				// This case has no braces, so txt and TMid share the switch scope. It builds three
				// rows: key "6" with obj, key "16" with Metown.name plus tab text "1210", and key
				// "8" with an empty field, then submits with command 100004.
				String txt = (String) msg.obj;
				TextInput TMid = new TextInput(mainInstance.ds, "", 50, 0);
				TMid.addTextView(Screen.getTxtText("screenlogo.txt", "6"));
				TMid.addExidText(txt, 0);

				TMid.addTextView(Screen.getTxtText("screenlogo.txt", "16"));
				TMid.addExidText(Metown.name
						+ Screen.getTabsTxtText("1210"), 3);
				TMid.addTextView(Screen.getTxtText("screenlogo.txt", "8"));
				TMid.addExidText("", 3);
				TMid.setCmd(100004);
				TMid.show();

				break;
			case MESSAGE_ANDROID_ALERT_UI_SENDMSG: {
				AlertTextViewUi textViews = (AlertTextViewUi) msg.obj;
				textViews.show();
				break;
			}
			case MESSAGE_ANDROID_ALERT_UI1_SENDMSG: {
				// A RechargeZhi refreshes its list when arg1 is 1, its edit UI when arg1 is 2, and
				// is shown otherwise. Any other object is treated as an AlertDialogView, destroyed
				// when arg1 is 1 and otherwise given its menu list. A null obj does nothing. Each
				// break inside the try leaves the whole switch.
				try {
					if (msg.obj != null) {
						if (msg.obj instanceof RechargeZhi) {
							RechargeZhi rz = (RechargeZhi) msg.obj;
							if (msg.arg1 == 1) {
								rz.updataList();
								break;
							} else if (msg.arg1 == 2) {
								rz.updateEditUi();
								break;
							} else {
								rz.show();
								break;
							}
						} else {
							AlertDialogView textViews = (AlertDialogView) msg.obj;
							int type = (Integer) msg.arg1;
							if (type == 1) {
								textViews.destoryRe();
								break;
							} else
								textViews.showMenuList();
						}
					}
				} catch (Exception z) {
					Log.e("Android_Metown--------------->", "1111111111111111111====="+z.toString());
				}
				break;
			}
			case MESSAGE_ANDROID_UI_LIST_DEFAULT: {
				// removeAll closes the list, and otherwise finishItem completes it; FiledList and
				// SmallList below add an initAgain check between these two that rebuilds the list
				// through updata.
				List NowList = (List) msg.obj;
				if (NowList.removeAll) {
					NowList.close();
				} else
					NowList.finishItem();
				break;
			}

			case MESSAGE_ANDROID_UI_FIELDLIST: {
				FiledList NowList = (FiledList) msg.obj;
				if (NowList.removeAll) {
					NowList.close();
				} else if (NowList.initAgain) {
					NowList.updata();
				} else
					NowList.finishItem();
				break;
			}
			case MESSAGE_ANDROID_UI_LISTFIND: {
				Listfind NowList = (Listfind) msg.obj;
				if (NowList.initAgain) {
					NowList.updata();
				} else
					NowList.finishItem();
				break;
			}
			case MESSAGE_ANDROID_UPDATE_FIELDLIST: {
				// obj is [FiledList, Integer]; the tab index is set before updata so that the
				// rebuild uses the new tab.
				Object[] temp = (Object[]) msg.obj;
				FiledList i = (FiledList) temp[0];

				int ind = (Integer) temp[1];
				i.setTabIndex(ind);
				i.updata();
				break;
			}
			case MESSAGE_ANDROID_UI_SMALLLIST: {
				SmallList NowList = (SmallList) msg.obj;
				if (NowList.removeAll) {
					NowList.close();
				} else if (NowList.initAgain) {
					NowList.updata();
				} else
					NowList.finishItem();
				break;
			}
			case MESSAGE_ANDROID_UI_LISTCHAT: {
				ListChat NowList = (ListChat) msg.obj;
				if (NowList.initAgain) {
					NowList.updata();
				} else
					NowList.finishItem();
				break;
			}
			case MESSAGE_ANDROID_UI_CHAT: {
				SendMsgForm sm = (SendMsgForm) msg.obj;
				sm.show();
				break;
			}
			case MESSAGE_ANDROID_UI_MISSIONS: {
				try {
					MissionsUI_Android sm = (MissionsUI_Android) msg.obj;
					sm.show();
				} catch (Exception z) {
					Log.e("Android_Metown--------------->", "1111111111111111111====="+z.toString());
				}
				break;
			}
			case MESSAGE_ANDROID_UI_MISSIONS_UPDATE: {
				try {
					// BuffPet and GiftBag refresh when arg1 is 1 and are shown otherwise, so
					// sendUiHandlerMsg(i, obj) with its default arg1 of 0 shows them. Any other
					// object is taken as a MissionsUI_Android and updated.
					if (msg.obj instanceof BuffPet) {
						BuffPet sm = (BuffPet) msg.obj;
						if (msg.arg1 == 1) {
							sm.updataUI();
						} else {
							sm.show();
						}

					} else if(msg.obj instanceof GiftBag){
						GiftBag sm = (GiftBag) msg.obj;
						if (msg.arg1 == 1) {
							sm.updataView();
						} else {
							sm.show();
						}
						
					}else{
						MissionsUI_Android sm = (MissionsUI_Android) msg.obj;
						sm.update();
					}
				} catch (Exception z) {
					Log.e("Android_Metown--------------->", "1111111111111111111====="+z.toString());
				}
				break;
			}
			case MESSAGE_ANDROID_UI_MISSIONS_MESSAGE: {
				MissionUI sm = (MissionUI) msg.obj;
				// arg1 1 refreshes the icon; any other value, including the 0 sent by the
				// two-argument overload, shows the window.
				switch (msg.arg1) {

				case 1:
					sm.updataIcon();
					break;

				default:
					sm.show();
					break;
				}

				break;
			}
			case MESSAGE_ANDROID_UI_TIPS: {

				// An UploadAvaterImage is shown and handling ends. Any other obj must be a String,
				// which is shown as a short toast on the static activity.
				if (msg.obj instanceof UploadAvaterImage) {
					UploadAvaterImage i = (UploadAvaterImage) msg.obj;
					i.show();
					return;
				}

				String str = (String) msg.obj;
				Toast toast = Toast.makeText(activity, str, Toast.LENGTH_SHORT);
				toast.show();
				break;
			}
			case MESSAGE_ANDROID_LOGIN: {
				// obj must be a String array with at least two entries; they prefill the fields
				// under keys "6" and "7", and tipsCmd, the submit command and the back command are
				// all set before show.
				String[] tempStr = (String[]) msg.obj;

				TextInput TMid1 = new TextInput(mainInstance.ds, "", 8, 3);
				TMid1.addTextView(Screen.getTxtText("screenlogo.txt", "6"));
				TMid1.tipsCmd = 30157;
				TMid1.addExidText(tempStr[0], 0);
				TMid1.addTextView(Screen.getTxtText("screenlogo.txt", "7"));
				TMid1.addExidText(tempStr[1], 1);
				TMid1.setCmd(1000018);
				TMid1.setBackCmd(30012);
				TMid1.show();
				break;
			}
			case MESSAGE_ANDROID_RECHARGE: {
				// obj becomes the title; the form gets two empty fields under fixed labels and
				// submits with command 30176.
				String title = (String) msg.obj;
				TextInput TMid1 = new TextInput(mainInstance.ds, "",
						15, 0);

				TMid1.setTitle(title);

				TMid1.addTextView("序列号(卡号)");
				TMid1.addExidText("", 0);
				TMid1.addTextView("密码");
				TMid1.addExidText("", 0);
				TMid1.setCmd(30176);
				TMid1.show();
				break;
			}
			case MESSAGE_ANDROID_UI_UPDATE_TAB: {
				List NowList = (List) msg.obj;
				NowList.updateTabIndex();
				break;
			}
			case MESSAGE_ANDROID_LIST_DEFAULT_CLOSE: {
				List NowList = (List) msg.obj;
				// The list is closed only when removeAll is set. Separately, a positive arg1
				// queues event type 5 with that command, so the two-argument overload (arg1 0)
				// queues nothing.
				if (NowList.removeAll) {
					NowList.close();
				}
				if(msg.arg1 > 0){
					Screen.addEvent(5, msg.arg1);
				}
				
				break;
			}
			case MESSAGE_ANDROID_SHOWINFODATA: {
				// The cast to Screen runs before instanceof, so obj must be a Screen subtype. For
				// InfoData_Android, arg1 values 1 to 6 each refresh one section and any other
				// value shows it; any other Screen is treated as InfoDataUpdata_Android and shown.
				if ((Screen)msg.obj instanceof InfoData_Android) {
					InfoData_Android id = (InfoData_Android) msg.obj;
					if (id != null) {
						switch (msg.arg1) {
						case 1:
							id.updataMTX();
							break;
						case 2:
							id.updataMyJBData();
							break;
						case 3:
							id.updataMyJYData();
							break;
						case 4:
							id.updataShowBBX();
							break;
						case 5:
							id.updataPlayerSign();
							break;
						case 6:
							//我的战役
							id.updataMyZYData();
							break;
						default:
							id.show();
							break;
						}
					}
				}else{
					InfoDataUpdata_Android id = (InfoDataUpdata_Android) msg.obj;
					id.show();
				}
				break;
			}
			case MESSAGE_ANDROID_BARRGE: {
				// Nothing happens unless ScreenContainer.QBarrage exists, even for codes 3 to 5,
				// which work on obj instead. Code 0 sets TransitionType to -1 and shows QBarrage
				// when there is no progress dialog or it is hidden. Code 1 dismisses a showing
				// progress dialog and sets TransitionType to 0. Codes 3, 4 and 5 create, dismiss
				// or refresh the BarrageQueryBox in obj.
				int cmd = (Integer) msg.arg1;
				if (ScreenContainer.QBarrage != null) {
					switch (cmd) {
					case 0:
						ScreenContainer.TransitionType = -1;
						if (ScreenContainer.progressDialog == null)
							ScreenContainer.QBarrage.show();
						if (ScreenContainer.progressDialog != null
								&& !ScreenContainer.progressDialog.isShowing())
							ScreenContainer.QBarrage.show();
						break;
					case 1:
						if (ScreenContainer.progressDialog != null
								&& ScreenContainer.progressDialog.isShowing()) {
							ScreenContainer.progressDialog.dismiss();
							ScreenContainer.TransitionType = 0;
						}
						break;
					case 3:

						BarrageQueryBox str = (BarrageQueryBox) msg.obj;
						str.onCreateDialog();

						break;
					case 4:
						BarrageQueryBox str4 = (BarrageQueryBox) msg.obj;
						str4.dismiss();
						break;
                    case 5:
                    	BarrageQueryBox str5 = (BarrageQueryBox) msg.obj;
                    	str5.upDataTxt();
						break;   
					default:
						break;
					}
				}
				break;
			}
			case MESSAGE_ANDROID_MAIL_WTITE_CLOSE: {
				// obj is [MailWriteList, BottomList] and both must be non-null; each one is
				// settled independently by the same close, updata or finishItem rule.
				Object[] obj = (Object[]) msg.obj;
				MailWriteList NowList = (MailWriteList) obj[0];
				BottomList bl = (BottomList) obj[1];
				if (NowList.removeAll) {
					NowList.close();
				} else
					NowList.finishItem();

				if (bl.removeAll) {
					bl.close();
				} else if (bl.initAgain) {
					bl.updata();
				} else
					bl.finishItem();

				break;
			}
			case MESSAGE_ANDROID_MAIL_WTITE_CHANGEACCOUNT: {
				Object[] obj = (Object[]) msg.obj;
				MailWriteList maillist = (MailWriteList) obj[0];
				// obj[1] must be a boxed Long, which is handed over as the account text.
				Long text = (Long) obj[1];
				maillist.setAccountText(text);
				break;
			}
			case MESSAGE_ANDROID_MAIL_WTITE: {
				MailWriteList NowList = (MailWriteList) msg.obj;
				if (NowList.removeAll) {
					NowList.close();
				} else
					NowList.finishItem();
				break;
			}
			case MESSAGE_ANDROID_BOTTOMLIST: {
				BottomList NowList = (BottomList) msg.obj;
				if (NowList.removeAll) {
					NowList.close();
					Log.e("list", "--update--1>");
				} else if (NowList.initAgain) {
					Log.e("list", "--update--2>");
					NowList.updata();
				} else {
					Log.e("list", "--update-3>");
					NowList.finishItem();
				}

				break;
			}
			case MESSAGE_ANDROID_TEXTBOX: {
				TextBox NowList = (TextBox) msg.obj;
				// A TextBox marked removeAll is left untouched; any other is shown.
				if (NowList.removeAll) {

				} else {
					NowList.showTextBox();
				}
				break;
			}
			case MESSAGE_ANDROID_REMOVEALL_VIEW:{
				// Clears every view of the Screen in obj and skips a null obj.
				if(msg.obj != null){
					Screen t = (Screen)msg.obj;
					if(t != null){
						t.removeAllView();
					}
				}
			}
				break;
			case MESSAGE_ANDROID_MOBAGE_VIEW:
				// arg1 2 queues event type 5 with command 1125, 3 restarts through
				// GalleryActivity, and 8 opens the AppConnect offers screen keyed by
				// Metown.Account; 0, 1 and any other value do nothing.
				if(msg.arg1 == 0 || msg.arg1 == 1){
					
				}else if(msg.arg1 == 2){
					Screen.addEvent(5, 1125);
				}else if(msg.arg1 == 3){
					mainInstance.restartApp();
				}else if(msg.arg1 == 8){
					Log.e("-------8----->", "-------->");
					AppConnect.getInstance(activity).showOffers(activity,Metown.Account+"");
					Log.e("-------9----->", "-------->");
				}
				break;
			// 88035 equals MESSAGE_ANDROID_HEROMODEL_VIEW. Only a HeroModel is handled: arg1 1
			// calls updataUi, 2 updatalog, 3 daojihou, and any other value calls show; other
			// objects are ignored.
			case 88035:
				{
					System.out.println("+++++++++++");
					if(msg.obj instanceof HeroModel){
						HeroModel sm = (HeroModel) msg.obj;
						if (msg.arg1 == 1) {
							sm.updataUi();
						} else if (msg.arg1 == 2){
							sm.updatalog();
					    }else if (msg.arg1 == 3){
							sm.daojihou();
						}else {
							sm.show();
						}
					};
				}
			break;	
			case MESSAGE_ANDROID_CHAT:
				{
					// obj must be a Chat, and arg1 is passed straight to show.
					Chat tab = (Chat)msg.obj;
					tab.show(msg.arg1);
				}
			break;	
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		// activity and mainInstance are assigned before the midlet is built and started, so
		// anything doStartApp reaches through the static helpers or uiHandler finds them set. A
		// MIDletStateChangeException is only printed, and the activity stays up.
		super.onCreate(savedInstanceState);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
		Log.e("tm.getDeviceId()", "tm.getDeviceId() =="+tm.getDeviceId());
		activity = this;
		// The heap hints are applied before the game allocates anything in doStartApp.
		VMRuntime.getRuntime().setMinimumHeapSize(CWJ_HEAP_SIZE);
		VMRuntime.getRuntime().setTargetHeapUtilization(TARGET_HEAP_UTILIZATION);

		mainInstance = this;
		AppConnect.getInstance(this);
		ds = new Metown();

		ds.setActivity(this);
		ds.setToolkit(this);

		try {
			ds.doStartApp();
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}
		
		
       ////////////////////////////////Umeng///////////////////////////////
        MobclickAgent.onError(this);
        // Analytics setup runs after the game has started; update checks are allowed on any
        // network, not only Wi-Fi.
        MobclickAgent.setAutoLocation(true);
        MobclickAgent.setDebugMode(true);
        UmengConstants.enableCacheInUpdate=false;
        UMFeedbackService.enableNewReplyNotification(this, NotificationType.AlertDialog);
        MobclickAgent.setUpdateOnlyWifi(false);
        MobclickAgent.update(this);
        MobclickAgent.setDefaultReportPolicy(this, 2);
        MobclickAgent.updateOnlineConfig(this);
	}

	/**
	 * 系统按钮的 按键事件处理程序
	 */
	public void onBackPressed() {
		// super is not called, so the back key never closes the activity directly; only the
		// dialog's positive button exits.
		AlertDialog ad = dialogCreate();
		ad.show();
	}

	/**
	 * 进入界面时的生命周期
	 */
	public void onStart() {
		Log.e("TAG", "Activity1 onStart called!");
		super.onStart();
	}

	/**
	 * 恢复或者重新进入界面时的生命周期
	 */
	public void onRestart() {
		Log.e("TAG", "Activity1 onRestart called!");
		super.onRestart();
	}

	/**
	 * 覆盖 Activity 的 onResume()
	 */
	public void onResume() {
		// Asks AppConnect for the current points; the answer arrives through getUpdatePoints or
		// getUpdatePointsFailed on this activity.
		AppConnect.getInstance(this).getPoints(this);
		Log.e("TAG", "Activity1 onResume called!");
		super.onResume();
		// Clears screenHide and resumes sound; onPause does the reverse, so sounds stay paused
		// while the activity is hidden.
		ScreenContainer.screenHide = false;
		if(ScreenContainer.sound != null){

			ScreenContainer.sound.playAll();
		}
		
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		Log.e("TAG", "Activity1 onPause called!");
		super.onPause();
		ScreenContainer.screenHide = true;
		if(ScreenContainer.sound != null){
			ScreenContainer.sound.pauseAll();
		}
		MobclickAgent.onPause(this);
	}

	/**
	 * Activity1 停止的生命周期
	 */
	public void onStop() {
		Log.e("TAG", "Activity1 onStop called!");
		super.onStop();
	}

	/**
	 * Activity1 销毁的生命周期
	 */
	public void onDestroy() {
		Log.e("TAG", "Activity1 onDestroy called!");
		// Releases the AppConnect instance before the base class tears the activity down.
		AppConnect.getInstance(this).finalize();
		super.onDestroy();

	}

	/**
	 * 退出程序
	 */
	public static void exit() {
		// Finishes the static activity and then ends the process.
		activity.finish();
		System.exit(0);
		int id = android.os.Process.myPid();
		android.os.Process.killProcess(id);
	}

	/**
	 * 显示退出选择对话框
	 */
	public static AlertDialog dialogCreate() {
		// Built on the static activity. The title is text key "4" plus "?". The positive button
		// (key "2") calls exit, and the negative one (key "3") has an empty listener, so the
		// dialog simply dismisses.
		AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		ad.setIcon(R.drawable.icon);
		ad.setTitle(Screen.getTxtText("screenlogo.txt", String.valueOf(4)) + "?");
		ad
				.setPositiveButton(
						Screen.getTxtText("screenlogo.txt", String.valueOf(2)),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								exit();
							}
						});
		ad.setNegativeButton(Screen.getTxtText("screenlogo.txt", String.valueOf(3)),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});
		return ad.create();
	}

	public View inflate(int resourceId) {
		// Looks up an existing view by id in the current content rather than inflating a layout,
		// and yields null when there is none.
		return findViewById(resourceId);
	}

	public int getResourceId(String resourceName) {
		return 0;
	}

	public int getScreenHeight() {
		// Reports the logical size kept by Screen, not the physical display size.
		return Screen.Logic_Height;
	}

	public int getScreenWidth() {
		return Screen.Logic_Width;
	}

	public void invokeAndWait(Runnable runnable) {
		// Runs the runnable at once on the caller's thread, with no thread switch.
		runnable.run();
	}

	public Handler getHandler() {
		return null;
	}

	public static void sendUiHandlerMsg(int i, Object obj) {
		sendUiHandlerMsg(i, obj, 0, 0);
	}

	public static void sendUiHandlerMsg(int i, Object obj, int arg1) {
		sendUiHandlerMsg(i, obj, arg1, 0);
	}

	public static void sendUiHandlerMsg(int i) {
		sendUiHandlerMsg(i, null, 0, 0);
	}

	public static void sendUiHandlerMsg(int i, Object obj, int arg1, int arg2) {
		// Builds a fresh Message and posts it to uiHandler. Handling happens later on the
		// handler's thread, so the caller returns before the UI changes. The overloads above
		// default obj to null and arg1 and arg2 to 0.
		Message msg = new Message();
		msg.what = i;
		msg.obj = obj;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		uiHandler.sendMessage(msg);

	}

	private static boolean isLowMemory(Context context) {
		// Returns the system low-memory flag, or false for a null context.
		if (context == null)
			return false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(memoryInfo);

		return memoryInfo.lowMemory;
	}

	public void restartApp() {
		// Sets isRestartApp and then starts GalleryActivity from the static activity; this
		// activity is not finished here.
		Android_Metown.isRestartApp = true;
		Log.e("restart app ", "--->");
		Intent intent = new Intent();
		intent.setClass(activity, GalleryActivity.class);
		activity.startActivity(intent);

	}

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {

	}

	@Override
	public void getUpdatePointsFailed(String error) {

	}

	public void writeString(String key, String value) {
		// Writes to the private preferences file "metown", which readString also reads; commit
		// writes synchronously and its boolean result is ignored.
		SharedPreferences tempSave = getSharedPreferences("metown",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = tempSave.edit();

		editor.putString(key, value);
		editor.commit();// 提交修改
	}

	public String readString(String key) {
		SharedPreferences tempSave = getSharedPreferences("metown",
				Context.MODE_PRIVATE);
		// Returns null when the key is absent; both the key and the value are logged.
		String tempString = tempSave.getString(key, null);
		Log.e(" "+key, " "+tempString);
		return tempString;
	}

	@Override
	public void onClick(View v) {
		
	}
}
