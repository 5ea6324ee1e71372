/*
 * Shows a paged list of bulletins and the text of a selected bulletin, both fetched over HTTP.
 * getList and getContent start requests tagged 5006 and 5007, and eventCmd parses the matching
 * reply string into iList or iBulletinList, then hands that list to the UI handler with code
 * 88007. Each input or event goes first to the top screen of the overlay stack Screens, then to
 * current, and only then to eventCmd. A failed or empty reply pushes a QueryBox overlay, and pop
 * removes it.
 */
package tabs;

import android.os.Message;

import com.android.icespar.metown.main.Android_Metown;

import component.Event;
import component.Item;
import component.List;
import component.QueryBox;
import component.Screen;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import json.JSONArray;
import json.JSONObject;

import midlet.Metown;

import net.HttpCMCC;

import screens.ScreenContainer;

public class Bulletin extends Screen {
	/**
	 * Each path is appended to HttpCMCC.urlHead together with a page index or a bulletin id.
	 */
	public final static String mainUrl = "bulletinMain.action?currentIndex=";
	public final static String contentUrl = "bulletinInfo.action?bulletinId=";
	Metown sonic;
	List iList, iBulletinList;
	Screen current;
	/**
	 * Overlay stack whose last element is the top; it gets input first and is drawn after current.
	 */
	Vector Screens = new Vector();
	/**
	 * iAllPage bounds next-page requests, and curBullentId comes from the tapped list item.
	 */
	int iAllPage, curBullentId;
	int iPageNo;
	String title;

	/**
	 * iList pages with commands 5002 and 5003 and closes with 5008; current starts as iList.
	 */
	public Bulletin(Metown sonic) {
		iID = 22;
		this.sonic = sonic;
		iList = new List();
		iList.setPos(LIST_PX, LIST_PY);
		iList.setSize(LIST_Width, LIST_Height);
		iList.addRightSoftkey(5008, getCmdName(1));// 返回上一级菜单
		iList.setPageCmd(5002, 5003);
		current = iList;

		iBulletinList = new List();
		iBulletinList.setPos(LIST_PX, LIST_PY);
		iBulletinList.setSize(LIST_Width, LIST_Height);
		iBulletinList.addRightSoftkey(5008, getCmdName(1));// 返回上一级菜单

	}

	public void active() {
		getList();
	}

	public void getList() {
		addHttp(5006, HttpCMCC.urlHead + mainUrl + iPageNo);
	}

	public void getContent() {
		addHttp(5007, HttpCMCC.urlHead + contentUrl + curBullentId);
	}

	/**
	 * getList and getContent pass 5006 and 5007, the same ids eventCmd handles with a String param
	 * holding the reply.
	 */
	public void addHttp(int cmd, String str) {
		HttpCMCC httpForm = new HttpCMCC(15, cmd, str);
		httpForm.startConnect();
		ScreenContainer.barrageBar();
	}

	/**
	 * The results only decide who is asked next, and the method always returns true.
	 */
	public boolean pointerHandle() {
		if (Screens.size() > 0
				&& ((Screen) Screens.elementAt(Screens.size() - 1))
						.pointerHandle()) {

		} else if (current != null && current.pointerHandle()) {

		}
		return true;
	}

	public boolean keyHandle() {
		return true;
	}

	public boolean eventHandle(Event e) {
		boolean ret = false;
		if (Screens.size() > 0
				&& ((Screen) Screens.elementAt(Screens.size() - 1))
						.eventHandle(e)) {
			ret = true;
		} else if (current != null && current.eventHandle(e)) {
			ret = true;
		} else {
			switch (e.type) {
			case 5:
				ret = eventCmd(e);
				break;
			}
		}
		return ret;
	}

	public boolean eventCmd(Event e) {
		boolean ret = true;
		switch (e.eventID) {
		case 5001:
			pop();
			break;
		case 5002:
			// No request is made from page 0; the next case, with iAllPage 3 and iPageNo 2, also
			// makes none.
			if (iPageNo > 0) {
				iPageNo -= 1;
				getList();
			}
			break;
		case 5003:
			if (iPageNo < iAllPage - 1) {
				iPageNo += 1;
				getList();
			}
			break;
		case 5004:
			Item curItem = (Item) e.param;
			curBullentId = curItem.ID;
			getContent();
			break;
		case 5005:
			current = iList;
			break;
		case 5006:
			String content = (String) e.param;
			ScreenContainer.popBarrage();
			boolean b = false;
			try {
				JSONObject jsonObject = new JSONObject(content);
				JSONArray jsonArray = jsonObject.getJSONArray("bulletinList");
				// An empty array or any exception sets b and pushes an error box. An empty array
				// still posts iList unchanged, and iPageNo and iAllPage are replaced by the
				// server's values.
				if (jsonArray.length() == 0) {
					b = true;
				}
				if (!b) {

					iList.clear();
					iList.setNum(jsonArray.length());
					iList.setCaption(getTabsTxtText("1187"));
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						int id = json.getInt("bulletinId");
						String title = json.getString("bTitle");
						iList.addItem(null, id, title, 5004, -1, json);
					}
					iPageNo = jsonObject.getInt("iPageNo");
					iAllPage = jsonObject.getInt("iAllPage");
					iList.setPageNum(iPageNo, iAllPage);
				}

				Message msg = new Message();
				msg.obj = iList;
				msg.what = 88007;
				Android_Metown.uiHandler.sendMessage(msg);
			} catch (Exception e1) {
				e1.printStackTrace();
				b = true;
			}
			if (b) {
				QueryBox iBox = new QueryBox();
				iBox.setInfo(getTabsTxtText("1013"));
				iBox.setOnBackPressedCmd(7016);
				push(iBox);
			}
			break;
		case 5007:
			String content1 = (String) e.param;
			ScreenContainer.popBarrage();
			boolean b1 = false;
			try {
				JSONObject jsonObject = new JSONObject(content1);
				JSONArray jsonArray = jsonObject.getJSONArray("BulletinInfo");
				if (jsonArray.length() == 0) {
					b1 = true;
				}
				if (!b1) {
					iBulletinList.clear();
					// Every entry calls setCaption, so the caption ends up as the title of the
					// last entry.
					iBulletinList.setNum(20);
					iBulletinList.setOnlyBackTab(5005);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						String txt = json.getString("bContent");
						String title = json.getString("bTitle");
						iBulletinList.setCaption(title);
						iBulletinList.addItem(null, -1, txt, 5000, -1);
					}
					// current switches only on success; command 5005 switches it back to iList.
					current = iBulletinList;

					Message msg = new Message();
					msg.obj = iBulletinList;
					msg.what = 88007;
					Android_Metown.uiHandler.sendMessage(msg);
				}

			} catch (Exception e2) {
				e2.printStackTrace();
				b1 = true;
			}
			if (b1) {
				QueryBox iBox = new QueryBox();
				iBox.setInfo(getTabsTxtText("1014"));
				// Its back command 5001 pops this box, while the list error box uses 7016 instead.
				iBox.setOnBackPressedCmd(5001);
				push(iBox);
			}
			break;
		case 5008:
			// Flags both lists removeAll and posts them; the bulletin list goes out with code
			// 88028 and arg1 7016.
			if (iList != null) {
				iList.removeAll = true;

				Message msg = new Message();
				msg.obj = iList;
				msg.what = 88007;
				Android_Metown.uiHandler.sendMessage(msg);
			}
			if (iBulletinList != null) {
				iBulletinList.removeAll = true;

				Message msg = new Message();
				msg.obj = iBulletinList;
				msg.arg1 = 7016;
				msg.what = 88028;
				Android_Metown.uiHandler.sendMessage(msg);
			}
			break;
		default:
			ret = false;
			break;
		}
		return ret;
	}

	/**
	 * Draws current first, then the overlays from bottom to top, so the newest box is drawn last.
	 */
	public void render(Graphics g) {
		if (current != null)
			current.render(g);
		if (Screens == null || Screens.size() <= 0) {
			return;
		} else {
			for (int i = 0; i < Screens.size(); i++) {
				((Screen) Screens.elementAt(i)).render(g);
			}
		}
	}

	/**
	 * Removes only the top overlay and returns false when the stack is empty.
	 */
	public boolean pop() {
		boolean ret = false;
		if (Screens != null && Screens.size() > 0) {
			Screens.removeElementAt(Screens.size() - 1);
			ret = true;
		}
		return ret;
	}

	public void push(Screen s) {
		if (Screens != null)
			Screens.addElement(s);
	}

	public void destroy() {
		// Resets the paging state and recovers the lists, current and the overlay stack.
		iPageNo = 0;
		iAllPage = 0;
		title = "";
		curBullentId = 0;
		recover(iList);
		recover(iBulletinList);
		recover(current);
		recover(iList);
		recover(Screens);
		System.gc();
	}
}
