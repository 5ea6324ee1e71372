/*
 * Drives a mailbox screen that talks to the server through JSON request messages and rebuilds its
 * views from the replies. getMailList, getMail, deleteMail and sendPresent queue requests with ids
 * 5201, 5203, 5205 and 5211 on the canvas. The replies come back as type 6 events, which eventNet
 * turns into a paged list, a mail detail view or a dialog. Built views reach the Android UI thread
 * through uiHandler messages. Commands arrive as type 5 events in eventCmd. Dialogs and menus are
 * stacked in screens_2 above the view held in current.
 */
package tabs;

import android.os.Message;
import android.util.Log;

import com.android.icespar.metown.main.Android_Metown;

import component.BottomList;
import component.Event;
import component.Item;
import component.MailList;
import component.MailWriteList;
import component.QueryBox;
import component.Screen;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import json.JSONArray;
import json.JSONException;
import json.JSONObject;

import midlet.Metown;

import screens.ScreenContainer;

import util.Util;

public class Mailbox extends Screen {

	/**
	 * Paged list of mail rows with four fields, three tabs and three right-bottom buttons; current
	 * points to it except while a mail is open.
	 */
	BottomList iList;
	/**
	 * View drawn beneath the overlays: iList, blContent after a 5204 reply, or null after
	 * popCurrent.
	 */
	Screen current;

	/**
	 * Detail view of the opened mail, rebuilt on each 5204 reply.
	 */
	MailList blContent;

	public boolean hasMail;// 有无新邮件

	/**
	 * Server mail id of the row last opened with command 3002.
	 */
	public int selectMailId;

	public long mailInfoTime;
	public int mailInfoShowTime = 5;// 默认5秒显示信息

	public byte mailType = 0x00;

	/**
	 * Current page's mail objects with unread ones first, filled by the 5202 reply and read by
	 * setTabIndex. The field shares its name with the component class; in `new MailList(...)` the
	 * name resolves to the class.
	 */
	JSONArray MailList;

	public int iPageNo;// 页码
	public int iAllPageNo;// 总页数
	/**
	 * Tab sent as "mtype": 0 and 1 are the list tabs, 2 marks the compose tab.
	 */
	int tabIndx = 0;

	/**
	 * Compose view created by 3006 or 3010; while it is non-null, list refreshes post it together
	 * with iList using code 88024.
	 */
	MailWriteList mwl;

	Metown sonic;

	public final byte TYPE_MAIL_LIST = 0;
	public final byte TYPE_LOOK_MAIL = 1;

	/**
	 * Overlay stack; the last element is drawn on top and is offered input first.
	 */
	Vector screens_2 = new Vector();

	/**
	 * Softkey command set by setRightSoftKeyCmd and reused on the list, detail and compose views.
	 */
	int backCmd;
	/**
	 * "stype" of the opened mail: 0 gives reply and delete buttons, any other value gives delete
	 * plus an optional present button.
	 */
	int mailListType;

	public String mailInfo = "";
	/**
	 * Set by deleteMail for any delete type other than 1; the 5206 reply then resets
	 * Metown.newMailNum to 0.
	 */
	boolean delAll = false;

	/**
	 * Row index (Item.ID) of the opened mail, not its server id; command 3011 steps it back by
	 * one.
	 */
	public int mailid;

	public Mailbox(Metown Sonic) {
		super();
		// The loading flag is raised here and cleared by the network replies.
		Metown.getCanvas().setOnLoadingRet(true);
		iID = 25;
		mailType = TYPE_MAIL_LIST;
		sonic = Sonic;
		iList = new BottomList((byte) 1);
		byte[] type = { 1, 0, 0, 0 };
		iList.setFiledNum(4, type);

		iList.initTabButton(3);

		// Tab buttons map to commands 3008, 3021 and 3006; the right-bottom buttons map to 3007
		// (delete type 2), 3013 (previous page) and 3014 (next page).
		iList.addTabButton(0, getTabsTxtText("1167"), 3008, null);
		iList.addTabButton(1, getTabsTxtText("1168"), 3021,
				null);
		iList.addTabButton(2, getTabsTxtText("1110"), 3006,
				null);
		iList.initRightBottom(3);
		iList.addRightBottom(0, getTabsTxtText("1111"), 3007,
				null);
		iList.addRightBottom(1, getComponentTxtText("1070"), 3013,
				null);
		iList.addRightBottom(2, getComponentTxtText("1071"),
				3014, null);
		iList.initLeftBottomText(getTabsTxtText("1175"));
		setMailNum(0);
		Message msg = new Message();
		msg.obj = iList;
		msg.what = 88023;
		// Hands iList to the UI thread with code 88023; the constructor itself sends no request,
		// so the first fetch waits for active().
		Android_Metown.uiHandler.sendMessage(msg);

		current = iList;
		iPageNo = 1;
		mailid = 0;
		Log.e("--->", "----Mailbox--1-->");
	}

	/**
	 * Releases every held view and the overlay stack, then drops the page data.
	 */
	public void destroy() {
		recover(mwl);
		recover(current);
		recover(iList);
		recover(screens_2);
		MailList = null;
		System.gc();
	}

	/**
	 * Stored so the detail and compose views built later get the same back command.
	 */
	public void setRightSoftKeyCmd(int cmd) {
		backCmd = cmd;
		iList.addRightSoftkey(cmd, getCmdName(1));
	}

	/**
	 * Always restarts at page 1; the 5202 reply fills the list.
	 */
	public void active() {
		iPageNo = 1;
		getMailList();
	}

	/**
	 * Sends the current iPageNo and tabIndx; the reply is handled by case 5202 in eventNet.
	 */
	public void getMailList() {
		mailType = TYPE_MAIL_LIST;
		Metown.getCanvas().setOnLoadingRet(true);
		JSONObject jsonObject = JSONObject
				.getMsgJsonObj(5201);
		jsonObject.put("account", Metown.Account).put("page", iPageNo)
				.put("mtype", tabIndx).put("pid", Metown.Account);
		Metown.getCanvas().addFunctionMsg(jsonObject);
	}

	/**
	 * Requests one mail by server id; the reply is handled by case 5204.
	 */
	public void getMail(int id) {
		JSONObject jsonObject = JSONObject
				.getMsgJsonObj(5203);
		jsonObject.put("account", Metown.Account).put("mailid", id);
		Metown.getCanvas().addFunctionMsg(jsonObject);
		Metown.getCanvas().setOnLoadingRet(true);
	}

	/**
	 * aDelType 1 deletes a single mail; other values send aMailID 0 and the tab in "types". The
	 * reply is handled by case 5206.
	 */
	public void deleteMail(int aDelType, int aMailID, int types) {
		if (aDelType == 1) {
			delAll = false;
		} else {
			delAll = true;
		}
		JSONObject jsonObject = JSONObject
				.getMsgJsonObj(5205);
		jsonObject.put("account", Metown.Account).put("mailid", aMailID)
				.put("stype", aDelType).put("types", types);
		Metown.getCanvas().addFunctionMsg(jsonObject);
		Metown.getCanvas().setOnLoadingRet(true);
	}

	/**
	 * Records the text together with the time it was set.
	 */
	public void SetMailInfo(String str) {
		mailInfo = str;
		mailInfoTime = System.currentTimeMillis();
	}

	/**
	 * Overlays are drawn in push order after current, so the newest one appears on top.
	 */
	public void render(Graphics g) {
		if (current != null)
			current.render(g);
		if (screens_2 != null) {
			for (int i = 0; i < screens_2.size(); i++) {
				((Screen) screens_2.elementAt(i)).render(g);
			}
		}

	}

	/**
	 * Input goes to the top overlay only, then to current, then to the base class; it is always
	 * reported as consumed.
	 */
	public boolean pointerHandle() {
		if ((screens_2.size() > 0) && ((Screen) screens_2.elementAt(screens_2.size() - 1)).pointerHandle()) {
		}

		else if ((current != null) && current.pointerHandle()) {
		} else if (super.pointerHandle()) {
		}

		return true;
	}

	/**
	 * Key 2, when nothing else claims it, is turned into command 1574.
	 */
	public boolean keyHandle() {
		if ((screens_2.size() > 0)
				&& ((Screen) screens_2.elementAt(screens_2.size() - 1)).keyHandle()) {
		} else if ((current != null) && current.keyHandle()) {
		} else if (isKeyPress(2)) {
			addEvent(5, 1574);
		}
		return true;
	}

	public boolean eventHandle(Event e) {
		boolean ret = false;
		// Overlays are tried from the top down, and the first one that claims the event ends the
		// dispatch.
		for (int i = 0; i < screens_2.size(); i++) {
			if (((Screen) screens_2.elementAt((screens_2.size() - 1) - i))
					.eventHandle(e)) {
				ret = true;
				return ret;
			}
		}
		if ((current != null) && current.eventHandle(e)) {
			ret = true;
		} else {
			try {
				switch (e.type) {
				case 5:
					ret = eventCmd(e);
					break;
				case 6:
					ret = eventNet(e);
					break;
				}
			} catch (Exception ex) {
			}
		}

		return ret;
	}

	/**
	 * Returns true for every id listed here, so only unknown ids go on to other handlers.
	 */
	public boolean eventCmd(Event e) {
		switch (e.eventID) {
		case 3002: {
			Item it = (Item) e.param;
			// A row's param is the long[] {mailid, newf, senderaccount} built in setTabIndex.
			long[] mailId = (long[]) it.param;
			mailid = it.ID;
			selectMailId = (int) mailId[0];
			getMail(selectMailId);
		}
			break;

		case 3003:
			current = iList;
			break;

		case 1:
		case 3001: {
			pop();
			break;
		}
		// Read, delete and delete-type-2 entries appear only when the list has rows; the
		// add-friend entry also requires a sender other than the user.
		case 3004: {
			QueryBox iMenu = new QueryBox(Android_Metown.activity);
			if (iList.hasList()) {
				iMenu.addItem(3002,
						getTabsTxtText("1113"), 1, "1");
				iMenu.addItem(3005, getTabsTxtText("1114"),
						2, "2");
				long sender = ((long[]) iList.getCurItem().param)[2];
				if (sender != Metown.Account) {
					iMenu.addItem(3018,
							getCmdName(12),
							3, "3", new Long(sender));
				}
			}
			iMenu.addItem(3006,
					getTabsTxtText("1115"), 4, "4");
			iMenu.addItem(3008,
					getTabsTxtText("1116"), 5, "5");
			if (iList.hasList())
				iMenu.addItem(3007,
						getTabsTxtText("1111"), 6, "6");
			iMenu.addRightSoftkey(3001, getCmdName(2));
			iMenu.active();
			push(iMenu);
			break;
		}
		case 3006: {
			// Runs only when switching into the compose tab; repeated presses on tab 2 do nothing
			// until another tab is chosen.
			if (tabIndx != 2) {
				iList.removeAll = true;
				tabIndx = 2;
				mwl = new MailWriteList();
				mwl.strTitle = Metown.name
								+ getTabsTxtText("1210");
				mwl.initRightBottom(1);
				mwl.addRightBottom(0, getTabsTxtText("1172"),
						100004, mwl);
				mwl.initTabButton(3);
				mwl.addTabButton(0, getTabsTxtText("1167"),
						3008, null);
				mwl.addTabButton(1, getTabsTxtText("1168"),
						3021, null);
				mwl.addTabButton(2, getTabsTxtText("1110"),
						3006, null);
				mwl.setTabIndex(2);
				mwl.addRightSoftkey(backCmd, null);
				Message msg = new Message();
				msg.obj = new Object[] { mwl, iList };
				msg.what = 88024;
				Android_Metown.uiHandler.sendMessage(msg);
			}
			break;
		}

		case 3007: {
			deleteMail(2, 0, tabIndx);
			break;
		}
		case 3008: {
			// Switching tabs keeps iPageNo; the 5202 reply then overwrites it with the server's
			// page.
			tabIndx = 0;
			getMailList();
			break;
		}
		case 3021: {
			tabIndx = 1;
			getMailList();
			break;
		}
		case 3018: {
			// Closes the menu, then forwards the sender account from the item as command 7028.
			pop();
			Item it = (Item) e.param;
			addEvent(5, 7028, it.param);
			break;
		}
		case 3019: {
			Item it = (Item) e.param;
			long temp = (Long) it.param;
			Metown.getCanvas().addFriendMsg(temp);
			break;
		}
		case 3020: {
			Item it = (Item) e.param;
			long temp = (Long) it.param;
			// Opens a profile view for the account carried by the item and stacks it as an
			// overlay.
			InfoData_Android infoData = new InfoData_Android(sonic, 3001,
					(byte) 4, temp);
			infoData.sendUiHandleMsg();
			push(infoData);
			break;
		}
		case 3010: {// 3010
			// Param built by the detail view's reply button: {Long sender, String title,
			// BottomList detail}.
			Object[] obj = (Object[]) e.param;
			String account = String.valueOf(((Long) obj[0]).longValue());
			String s = (String) obj[1];
			BottomList bl = (BottomList) obj[2];
			bl.removeAll = true;
			mwl = new MailWriteList();
			mwl.strReceiverAccount = account;

			mwl.strTitle = Metown.name + getTabsTxtText("1210");
			mwl.initRightBottom(1);
			mwl.addRightBottom(0, getTabsTxtText("1172"), 100004,
					mwl);
			mwl.initTabButton(3);
			mwl.addTabButton(0, getTabsTxtText("1167"),
					3008, null);
			mwl.addTabButton(1, getTabsTxtText("1168"),
					3021, null);
			mwl.addTabButton(2, getTabsTxtText("1110"), 3006,
					null);
			mwl.setTabIndex(2);
			mwl.addRightSoftkey(backCmd, null);
			Message msg = new Message();
			msg.obj = new Object[] { mwl, bl };
			msg.what = 88024;
			Android_Metown.uiHandler.sendMessage(msg);
			break;
		}
		case 3005: {
			pop();
			// Index 0 of the selected row's long[] is the server mail id.
			if (iList.hasList()) {
				int mailid;
				mailid = (int) ((long[]) iList.getCurItem().param)[0];
				deleteMail(1, mailid, 0);
			}
			break;
		}
		case 3017: {
			pop();
			// Param is the Integer mail id attached to the detail view's delete button.
			deleteMail(1, (Integer) e.param, 0);
			break;
		}
		case 3014: {
			// Next page only while below iAllPageNo. Previous page clamps at 1 but always
			// refetches, so page 1 of 3 reloads page 1.
			if (iPageNo < iAllPageNo) {
				iPageNo++;
				getMailList();
			}
			break;
		}
		case 3013: {
			if (iPageNo > 1) {
				iPageNo--;
			}
			getMailList();
			break;
		}
		case 3011: {
			pop();
			Item item_id = null;
			if (iList.hasList()) {
				// Takes the row before the opened one, e.g. opened row 3 fetches row 2 and mailid
				// becomes 2.
				item_id = iList.getItem(mailid - 1);

				if (item_id != null) {
					mailid--;
					getMail((int) ((long[]) item_id.param)[0]);
				}
			}
			break;
		}
		case 3025: {
			int idx = ((Integer) e.param).intValue();
			sendPresent(idx);
			break;
		}
		case 3026: {
			// Closes the present dialog, clears the detail view and reloads the list.
			pop();
			blContent.removeAll = true;
			Message msg = new Message();
			msg.obj = blContent;
			msg.what = 88023;
			Android_Metown.uiHandler.sendMessage(msg);
			getMailList();
			break;
		}
		case 3022: {
			// Each friend entry is Object[] {Long account, String name}; an empty list shows a
			// notice instead, and a null list does nothing.
			if (ScreenContainer.vFriendList != null) {
				int len = ScreenContainer.vFriendList.size();
				if (len <= 0) {
					ScreenContainer.barrage(getTabsTxtText("1176"));
					break;
				}
				QueryBox qb = new QueryBox(Android_Metown.activity);
				qb.addRightSoftkey(3001, null);

				for (int i = 0; i < len; i++) {
					Object obj[] = (Object[]) ScreenContainer.vFriendList
							.elementAt(i);

					String name = (String) obj[1];
					Long account = (Long) obj[0];

					qb.addItem(3023, name + "(" + account
							+ ")", account);

				}
				push(qb);

			}
			break;
		}
		case 3023: {
			Item it = (Item) e.param;
			Long account = (Long) it.param;
			Message msg = new Message();
			// Sends the compose view and the chosen account to the UI thread with code 88025.
			msg.obj = new Object[] { mwl, account };
			msg.what = 88025;
			Android_Metown.uiHandler.sendMessage(msg);
			break;
		}
		case 3024:
			long destaccount = ((Long) e.param).longValue();
			Metown.getCanvas().addFriendMsg(destaccount);
			break;

		case 3012: {
			pop();
			// Param is the detail view that the tab button carries; it is cleared before the list
			// is refetched.
			BottomList bl = (BottomList) e.param;
			bl.removeAll = true;
			Message msg = new Message();
			msg.obj = bl;
			msg.what = 88023;
			Android_Metown.uiHandler.sendMessage(msg);
			getMailList();
			break;
		}
		case 3504: {
			pop();
			break;
		}
		default:
			return false;
		}
		return true;
	}

	public void setMailNum(int num) {
		// Sets the four column captions in one color.
		String[] cStr = {
				getTabsTxtText("1132"),
				getTabsTxtText("1169"),
				getTabsTxtText("1170"),
				getTabsTxtText("1171") };
		iList.setCaption(cStr, 0xFFBB40);
	}

	public void setTabIndex(int index) {
		Image state[] = new Image[2];
		// Images mailstate0 and mailstate1 are indexed by "newf", so only the values 0 and 1
		// select an image.
		for (int i = 0; i < state.length; i++) {
			state[i] = Util.LoadImage("mailstate" + i);
		}
		iList.addImage(0, state);
		try {
			// Requires MailList to be filled by a 5202 reply; rows are rebuilt from scratch on
			// each call.
			iList.clearData();
			for (int i = 0; i < MailList.length(); i++) {
				JSONObject MailTitle = MailList.getJSONObject(i);
				int State = MailTitle.getInt("newf");

				String Name = MailTitle.getString("sendername");
				String title = MailTitle.getString("title");
				String time = MailTitle.getString("createtime");

				long[] mail = { MailTitle.getInt("mailid"), State,
						MailTitle.getLong("senderaccount") };

				// The state image is set before each addItem so the row picks up its own icon.
				iList.setImageId(0, state[State]);
				String[] maiStr = { "", title, Name, time };
				iList.addItem(i, Name, maiStr, 3002, 0, 0,
						mail);
			}

			iList.setTabIndex(index);
			current = iList;
			Message msg = new Message();
			// Posts the list alone, or with the compose view using 88024 when one exists.
			if (mwl == null) {
				msg.obj = iList;
				msg.what = 88023;
			} else {
				msg.obj = new Object[] { mwl, iList };
				msg.what = 88024;
			}
			Android_Metown.uiHandler.sendMessage(msg);

		} catch (JSONException e) {
			Log.e("----------", "-------" + e.toString());
		}
	}

	/**
	 * Param may be a JSONArray, which only recognises msgid 0 in its first element, or a
	 * JSONObject switched on "msgid". Unknown ids, and 5208 with a nonzero ret, return false.
	 */
	public boolean eventNet(Event e) throws JSONException {
		boolean ret = false;
		JSONArray jsonarray = null;
		JSONObject jsonobject = null;
		if (e.param != null) {
			if (e.param instanceof JSONArray) {
				jsonarray = (JSONArray) e.param;
			} else if (e.param instanceof JSONObject) {
				jsonobject = (JSONObject) e.param;
			}

			if (jsonarray != null) {
				int i = jsonarray.getJSONObject(0).getInt("msgid");
				switch (i) {
				case 0: {
					ret = true;
					break;
				}
				}
			} else {
				if (jsonobject != null) {
				int msgid = jsonobject.getInt("msgid");

				switch (msgid) {
				case 5202: {
					Metown.getCanvas().setOnLoadingRet(false);
					int ret1 = jsonobject.getInt("ret");
					// Page numbers are reset before the reply is parsed.
					iList.setPageNum(0, 0);
					iList.addRightSoftkey(backCmd, getCmdName(1));
					// Closes an open compose view; mwl is kept, so setTabIndex still posts 88024
					// afterwards.
					if (mwl != null) {
						mwl.removeAll = true;
						Message msg = new Message();
						msg.obj = new Object[] { mwl, iList };
						msg.what = 88024;
						Android_Metown.uiHandler.sendMessage(msg);
					}
					iList.setPageCmd(3013, 3014);// 设置翻页Command
					int count = jsonobject.getInt("count");
					// A negative count skips the rebuild; the loading flag was already cleared
					// above.
					if (count >= 0) {
						if (count == 0) {
							iList.setRightBottomTextColor(0, -3750970);// 没数据不能删除
						} else {
							iList.setRightBottomTextColor(0, -12972428);
						}
						iList.setTabIndex(tabIndx);
						JSONArray jaMail = jsonobject.getJSONArray("mail");
						JSONArray jaRead = new JSONArray();
						JSONArray janoRead = new JSONArray();
						MailList = new JSONArray();
						// Rows with newf 1 go to jaRead and all others to janoRead, so unread rows
						// come first. For example, newf values 1,0,1,0 end up ordered as the 2nd,
						// 4th, 1st and 3rd rows.
						for (int j = 0; j < jaMail.length(); j++) {
							JSONObject json1 = jaMail.getJSONObject(j);
							if (json1.getInt("newf") == 1) {
								jaRead.put(json1);
							} else {
								janoRead.put(json1);
							}
						}
						for (int k = 0; k < janoRead.length(); k++) {
							MailList.put(janoRead.get(k));
						}
						for (int k = 0; k < jaRead.length(); k++) {
							MailList.put(jaRead.get(k));
						}

						iPageNo = jsonobject.getInt("page");
						iAllPageNo = jsonobject.getInt("allpage");

						// Prev and next buttons are colored by whether a move is possible: on page
						// 2 of 2 prev gets the active color and next the dimmed one.
						if (iPageNo > 1) {
							iList.setRightBottomTextColor(1, -12972428);
						} else {

							iList.setRightBottomTextColor(1, -3750970);
						}
						if (iPageNo < iAllPageNo) {
							iList.setRightBottomTextColor(2, -12972428);
						} else {
							iList.setRightBottomTextColor(2, -3750970);
						}
						iList.setPageNum(iPageNo, iAllPageNo);
						setTabIndex(tabIndx);
						Metown.getCanvas().setOnLoadingRet(false);
					}

					break;
				}
				case 5204: {
					int Ret = jsonobject.getInt("ret");
					Metown.getCanvas().setOnLoadingRet(false);
					// A nonzero ret shows the server's "desc" in a dialog and leaves the current
					// view unchanged.
					if (Ret != 0) {
						QueryBox InfoDialog = new QueryBox();

						String szDesc = jsonobject.getString("desc");
						InfoDialog.setInfo(szDesc);
						push(InfoDialog);
					} else {
						if (iList != null) {
							iList.removeAll = true;
							Message msg = new Message();
							msg.obj = iList;
							msg.what = 88023;
							Android_Metown.uiHandler.sendMessage(msg);
						}
						JSONObject Mail = jsonobject.getJSONObject("mail");

						String Name, Content, Time, Title;
						long Sender;
						int MailID;
						int state;

						Name = Mail.getString("sendername");
						Content = Mail.getString("content");
						Time = Mail.getString("createtime");
						Title = Mail.getString("title");
						Sender = Mail.getLong("senderaccount");
						MailID = Mail.getInt("mailid");
						state = Mail.getInt("newf");

						// Opening a mail with newf 0 lowers the global new-mail counter by one.
						if (state == 0) {
							Metown.newMailNum--;
						}

						blContent = new MailList((byte) 0);
						blContent.addRightSoftkey(backCmd, getCmdName(1));
						byte[] type = { 0 };
						blContent.setFiledNum(1, type);
						boolean hasFriend = false;

						// A sender who is not in the friend list gets a button carrying the
						// sender's account instead of plain text.
						int len = ScreenContainer.vFriendList.size();
						if (len > 0) {
							for (int i = 0; i < len; i++) {
								if (((Long) ((Object[]) ScreenContainer.vFriendList
										.elementAt(i))[0]).longValue() == Sender) {
									hasFriend = true;
									break;
								}
							}
						}

						if (hasFriend) {
							blContent.addTextView(getTabsTxtText("1121") + Name);
						} else {
							blContent.addButtonTextView(getTabsTxtText("1121")
									+ Name, getTabsTxtText("1001"), Sender);
						}
						blContent.addTextView(getTabsTxtText("1120") + Time);
						blContent.addTextView(getTabsTxtText("1173") + Title);
						blContent.addTextView(getTabsTxtText("1174"));
						blContent.addTextView("\t\t\t" + Content);
						mailListType = Mail.getInt("stype");
						blContent.initTabButton(1);
						blContent.addTabButton(0, getCmdName(1),
								3012, blContent);
						switch (mailListType) {
						case 0:
							blContent.initRightBottom(2);
							blContent.addRightBottom(0,
									getTabsTxtText("1122"),
									3010, new Object[] {
											new Long(Sender), Title, blContent });
							blContent.addRightBottom(1,
									getTabsTxtText("1123"),
									3017, new Integer(MailID));
							break;
						default:
							// a "props" array adds a second button for the attached present
							int rightBottomNum = 1;
							boolean present = false;
							try {
								// getJSONArray throws when "props" is absent; the catch leaves
								// present false, giving a single delete button.
								if (Mail.getJSONArray("props") != null) {
									present = true;
									rightBottomNum++;
								}
							} catch (Exception e1) {

							}

							blContent.initRightBottom(rightBottomNum);

							blContent.addRightBottom(0,
									getTabsTxtText("1123"),
									3017, new Integer(MailID));
							if (present)
								blContent.addRightBottom(1,
										getTabsTxtText("1223"), 3025, new Integer(MailID));
						}

						current = blContent;

						Message msg = new Message();
						msg.obj = blContent;
						msg.what = 88023;
						Android_Metown.uiHandler.sendMessage(msg);
					}
					break;
				}
				case 5206: {
					Metown.getCanvas().setOnLoadingRet(false);
					ScreenContainer.barrage(jsonobject.getString("desc"));
					// Closes the detail view only when it is showing and not already cleared, then
					// always refetches the list.
					if (current == blContent && blContent != null
							&& !blContent.removeAll) {
						blContent.removeAll = true;
						Message msg = new Message();
						msg.obj = blContent;
						msg.what = 88023;
						Android_Metown.uiHandler.sendMessage(msg);
					}
					if (delAll) {
						Metown.newMailNum = 0;
					}
					getMailList();
					break;
				}

				case 5208: {
					int ret1 = jsonobject.getInt("ret");
					// On success the view resets to page 1 of tab 0 before refetching.
					if (ret1 == 0) {
						iPageNo = 1;
						tabIndx = 0;
						getMailList();
						String szDesc = jsonobject.getString("desc");
						ScreenContainer.barrage(szDesc);
					} else {
						return ret;
					}
					break;
				}
				case 5212:// 显示赠送成功的提示
				{
					Metown.getCanvas().setOnLoadingRet(false);
					// The dialog's item and softkey both issue 3026, which clears the detail view
					// and reloads the list.
					QueryBox InfoDialog = new QueryBox();
					String szDesc = jsonobject.getString("desc");
					InfoDialog.setInfo(szDesc);
					InfoDialog.addItem(3026, getCmdName(1));
					InfoDialog.addRightSoftkey(3026, "");
					push(InfoDialog);
					break;
				}
				default: {
					return ret;
				}
				}
				}
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Sends the mail id whose present is claimed; the reply is handled by case 5212.
	 */
	public void sendPresent(int id) {

		JSONObject jsonObjectGmaeStart = JSONObject.getMsgJsonObj(5211);
		jsonObjectGmaeStart.put("account", Metown.Account);
		jsonObjectGmaeStart.put("mailid", id);
		Metown.getCanvas().addFunctionMsg(jsonObjectGmaeStart);
		Metown.getCanvas().setOnLoadingRet(true);

	}

	public void push(Screen aScreen) {

		if (screens_2 != null) {
			// The screen is activated before it is stacked, so it is ready for the next render.
			aScreen.active();
			screens_2.addElement(aScreen);
		}

	}

	/**
	 * Removes the top overlay without destroying it, and returns false when the stack is empty.
	 */
	public boolean pop() {

		boolean result = false;
		if (screens_2.size() > 0) {
			screens_2.removeElementAt(screens_2.size() - 1);
			result = true;
		}

		return result;

	}

	/**
	 * Destroys current and clears it, so render and input skip it until a reply sets a new view.
	 */
	public boolean popCurrent() {

		boolean result = false;
		if (current != null) {
			current.destroy();
			current = null;
			result = true;
		}

		return result;
	}

}
