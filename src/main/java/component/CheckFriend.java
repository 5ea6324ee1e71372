/*
 * Shows up to four players from a server list as animated Actors with name plates, with two bottom
 * buttons and a close control. A 10005 network reply refills the parallel player arrays through
 * clearPlayerInfo, initPlayerInfo and addPlayerInfo, and keeps the raw list in info. Tapping or
 * confirming a player raises command 7157, which opens a QueryBox held in current. While current
 * is set, it gets keys and events first and is drawn on top. Its choices 7158 and 7159 read
 * playerAccount[keyIndex], so keyIndex must point into the filled arrays.
 */
package component;

import ain.Actor;

import android.util.Log;

import com.android.icespar.metown.main.Android_Metown;
import com.android.icespar.metown.main.R;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import json.JSONArray;
import json.JSONException;
import json.JSONObject;

import midlet.Metown;

import screens.ScreenContainer;

import tabs.InfoData_Android;

import util.Util;

public class CheckFriend extends Screen {
	/**
	 * Static, so every instance shares it; it is sent as "type" in the 10005 request and is forced
	 * to 1 when zero or negative.
	 */
	public static int currentType;
	/**
	 * The open popup, or null; it gets the first chance at keys and events and is rendered last.
	 */
	Screen current;
	Metown metown;

	/**
	 * Holds the "info" array from the last successful 10005 reply; it is attached to popup item
	 * 7159.
	 */
	public JSONArray info = null;

	MenuRect[] buttonRect;
	MenuRect closeMenuRect;

	/**
	 * Parallel arrays indexed by player slot, sized by initPlayerInfo and filled in order by
	 * addPlayerInfo.
	 */
	long[] playerAccount;
	String[] playerName;
	String[] playerPhotoUrl;
	boolean[] isHavePhoto;// 玩家是否有照片
	int[] playerShowID;

	Actor[] playerImg;

	/**
	 * Selected player slot, set by keys or taps and read by commands 7158 and 7159.
	 */
	int keyIndex;
	int addIndex;// 添加索引\已添名字个数
	int playerMaxIndex;// 玩家总个数

	Image listImg;
	Image back1Img;
	Image back2Img;

	Image nameRectImg;

	int playerImg_X;
	int playerImg_Y;

	String haoyou = "";
	int downLoadIndex = -1;
	boolean isDownLoadPhoto;

	/**
	 * Covers the whole logical screen; init runs here so images and buttons exist before the first
	 * render.
	 */
	public CheckFriend(Metown midlet) {
		iID = 51;
		metown = midlet;
		setPos(0, 0);
		setSize(Logic_Width, Logic_Height);
		init();
	}

	public void init() {

		// Centres four slots of playerImg_SPeed each, then adds 10; the shift binds after the
		// subtraction, so for a width of 800 this gives ((800 - 680) >> 1) + 10 = 70.
		playerImg_X = (w - playerImg_SPeed * 4 >> 1) + 10;
		playerImg_Y = y + 120;

		haoyou = getComponentTxtText("1003");

		// Each image loads only while still null, so a second init reuses them; an IOException
		// skips the remaining loads and initButton.
		try {
			if (back1Img == null)
				back1Img = Image.createImage(Android_Metown.activity,
						R.drawable.copylistback2);

			if (back2Img == null)
				back2Img = Image.createImage(Android_Metown.activity,
						R.drawable.copylistback1);

			if (listImg == null)
				listImg = Image.createImage(Android_Metown.activity,
						R.drawable.copylistback);

			if (nameRectImg == null)
				nameRectImg = Util.LoadImage("copybutton");

			// The close control uses one image for all three states; its command comes later from
			// addRightSoftkey.
			if (closeMenuRect == null) {
				Image img = Util.LoadImage("infotab2");
				closeMenuRect = new MenuRect();
				closeMenuRect.addItem(img, img, img, 0, null);
			}

			initButton();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the two bottom buttons only once; they share one image and black text, and their
	 * commands 7156 and 7175 are handled in eventCmd.
	 */
	public void initButton() {
		if (buttonRect == null) {
			Image img = Util.LoadImage("copybackbutton");

			buttonRect = new MenuRect[2];
			for (int i = 0; i < buttonRect.length; i++) {
				buttonRect[i] = new MenuRect();
				buttonRect[i].addItem(img, img, img, 0, null);
				buttonRect[i].textColor = 0;
			}
			setButtonCmd(0, 7156, getCityTxtText("74"));
			setButtonCmd(1, 7175, getCityTxtText("75"));
		}
	}

	/**
	 * Does nothing when the buttons are not built or the index is out of range.
	 */
	public void setButtonCmd(int index, int cmd, String txt) {
		if (buttonRect != null) {
			if (index >= 0 && index < buttonRect.length && buttonRect[index] != null) {
				buttonRect[index].setCmd(cmd);
				buttonRect[index].setText(txt);
			}
		}
	}

	/**
	 * Gives the close control the right softkey's command, so tapping it raises the same command.
	 */
	public void addRightSoftkey(int cmdId, String str) {
		super.addRightSoftkey(cmdId, str);
		if (closeMenuRect != null)
			closeMenuRect.setCmd(cmdId);
	}

	public void destroy() {

		clearPlayerInfo();
		recover(isHavePhoto);
		if (current != null)
			current = null;
	}

	/**
	 * Allocates every player array at size num and resets the fill count; earlier contents are
	 * simply dropped.
	 */
	public void initPlayerInfo(int num) {
		playerAccount = new long[num];
		playerName = new String[num];
		playerPhotoUrl = new String[num];
		isHavePhoto = new boolean[num];
		playerShowID = new int[num];
		playerImg = new Actor[num];
		addIndex = 0;
		playerMaxIndex = num;
		isDownLoadPhoto = true;
	}

	/**
	 * Appends at addIndex and ignores calls once playerMaxIndex entries exist; a url of two or
	 * more characters marks a photo and stores show id -1, otherwise showid is kept. Both cases
	 * build the Actor from showid.
	 */
	public void addPlayerInfo(long account, String name, String url, int showid) {
		if (addIndex < playerMaxIndex) {
			playerAccount[addIndex] = account;
			playerName[addIndex] = name;
			if (url != null && url.length() > 1) {
				playerPhotoUrl[addIndex] = url;
				isHavePhoto[addIndex] = true;
				playerShowID[addIndex] = -1;
			} else {
				playerPhotoUrl[addIndex] = "";
				isHavePhoto[addIndex] = false;
				playerShowID[addIndex] = showid;
			}
			playerImg[addIndex] = new Actor(showid + "");
			addIndex++;
		}
	}

	/**
	 * Sets the counts to 0, so drawing and input see no players until the next fill.
	 */
	public void clearPlayerInfo() {
		recover(playerName);
		recover(playerPhotoUrl);
		recover(playerImg);
		recover(playerShowID);
		playerAccount = null;
		playerName = null;
		playerPhotoUrl = null;
		isHavePhoto = null;
		playerImg = null;
		addIndex = 0;
		playerMaxIndex = 0;
	}

	/**
	 * Passes keys to the popup first; the two move keys clamp keyIndex to 0..playerMaxIndex-1.
	 * With no players the upper clamp gives -1, so the confirm branch cannot fire. Every key is
	 * consumed, since both ends return true.
	 */
	public boolean keyHandle() {
		if (current != null) {
			if (current.keyHandle()) {
				return true;
			}
		}
		if (isKeyPress(32768)) {
			keyIndex--;
			if (keyIndex < 0) {
				keyIndex = 0;
			}
		} else if (isKeyPress(65536)) {
			keyIndex++;
			if (keyIndex > playerMaxIndex - 1) {
				keyIndex = playerMaxIndex - 1;
			}
		} else if ((isKeyPress(131072) || isKeyPress(64)) && keyIndex >= 0
				&& keyIndex < playerMaxIndex) {
			// 查看好友信息
			addEvent(Event.EventTypeCmd, 7157);
		}

		if (super.keyHandle()) {
			return true;
		}
		return true;
	}

	/**
	 * Tests the close control, then the bottom buttons, then the popup, then the player area; the
	 * buttons therefore take taps even while the popup is open.
	 */
	public boolean pointerHandle() {
		if (closeMenuRect != null) {
			if (closeMenuRect.pointerHandle()) {
				return true;
			}
		}
		if (buttonRect != null) {
			for (int i = 0; i < buttonRect.length; i++) {
				if (buttonRect[i] != null) {
					if (buttonRect[i].pointerHandle()) {
						return true;
					}
				}
			}
		}
		if (current != null && current.pointerHandle())
			return true;

		if (isPointerPressed()) {
			int x = getPointerPressX();
			int y = getPointerPressY();
			if (x > playerImg_X
					&& x < (playerImg_X + playerImg_SPeed * 4)
					&& y > playerImg_Y
					&& y < (playerImg_Y + (playerImg_H + 55))) {
				// Slot number from the horizontal offset: a tap 350 px right of playerImg_X gives
				// 350 / 170 = 2, the third slot. The hit area is playerImg_H + 55 = 281 px tall.
				int index = (x - playerImg_X) / playerImg_SPeed;
				// Ignores taps on empty slots beyond the loaded players.
				if (index < playerMaxIndex) {
					keyIndex = index;
					// 查看好友信息
					addEvent(Event.EventTypeCmd, 7157);
				}
			}
		}
		return true;
	}

	/**
	 * Any exception in the handlers is swallowed, and false is returned.
	 */
	public boolean eventHandle(Event _event) {
		if (current != null) {
			if (current.eventHandle(_event)) {
				return true;
			}
		}
		boolean ret = false;
		try {
			switch (_event.type) {
			case Event.EventTypeCmd:
				ret = eventCmd(_event);
				break;
			case Event.EventTypeNet:
				ret = eventNet(_event);
				break;
			}

		} catch (Exception e) {
		}
		return ret;
	}

	public boolean eventCmd(Event event) {

		switch (event.eventID) {
		case 7157:

			// Builds the popup with items 7158 and 7159, the second carrying info, and softkey
			// 7173 that closes it.
			QueryBox menu = new QueryBox(Android_Metown.activity);
			menu.addItem(7158,
					getComponentTxtText("1000"));
			menu.addItem(7159,
					getComponentTxtText("1001"), info);
			menu.addRightSoftkey(7173,
					getComponentTxtText("1002"));
			Log.e("-------->", "---------->" + info);
			menu.active();
			current = menu;

			break;
		case 7173:
			if (current != null) {
				current.destroy();
				current = null;
			}
			break;

		case 7158:
			if (current != null) {
				current.destroy();
				current = null;
			}
			// Uses the slot chosen before 7157 was raised.
			Metown.getCanvas().addFriendMsg(playerAccount[keyIndex]);
			break;
		case 7159:
			// Expects event.param to be the chosen Item, with the JSONArray attached at 7159 in
			// its param.
			Item item = (Item) event.param;
			JSONArray param = (JSONArray) item.param;
			if (current != null) {
				current.destroy();
				current = null;
			}
			InfoData_Android in = new InfoData_Android(metown,
					7160, (byte) 4,
					playerAccount[keyIndex]);
			in.info = param;
			in.sendUiHandleMsg();
			// Replaces this screen on the ScreenContainer stack with the info screen.
			ScreenContainer.pop();
			ScreenContainer.push(in);
			break;
		case 7160:
			if (current != null) {
				current.destroy();
				current = null;
			}
			break;
		case 8064:
			byte[] _event1 = (byte[]) event.param;
			break;

		// Sends request 10005 with account, type, sex and sid 0, and turns on loading; eventNet
		// turns it off when the reply arrives.
		case 7156:
			// 重新搜索好友
			{
				JSONObject send = JSONObject.getMsgJsonObj(10005);
				send.put("account", Metown.Account);
				if (currentType <= 0) {
					currentType = 1;
				}
				send.put("type",
						currentType).put("sex", Metown.sex).put(
						"sid", 0);
				Metown.getCanvas().addLoggerMsg(send);
				Metown.getCanvas().setOnLoadingRet(true);
				return true;
			}
		case 7175:
			Metown.getCanvas().findFriendList(0, null, null, null);
			break;
		default:
			// Unknown ids return false, so other handlers can still take them.
			return false;
		}
		return true;
	}

	public boolean eventNet(Event event) throws JSONException {
		boolean ret = false;
		if (event.param != null) {
			ret = true;
			JSONArray jsonArray = null;
			JSONObject callobJson = null;
			if (event.param instanceof JSONArray) {
				jsonArray = (JSONArray) (event.param);
			} else if (event.param instanceof JSONObject) {
				callobJson = (JSONObject) (event.param);
			}

			// Only JSONObject payloads with msgid 10005 are handled; a JSONArray payload still
			// returns true, and other msgids return false.
			if (callobJson != null) {
				switch (callobJson.getInt("msgid")) {
				case 10005:
					Metown.getCanvas().setOnLoadingRet(false);
					int resultCode = callobJson.getInt("ret");
					// On ret 0 the player list is rebuilt from "info"; otherwise the server's
					// "desc" text is shown through barrage.
					if (resultCode == 0) {

						// 服务器回包数据

						clearPlayerInfo();

						JSONArray records = callobJson
								.getJSONArray("info");
						info = records;

						initPlayerInfo(records.length());
						for (int i = 0; i < records.length(); i++) {
							int showType = records.getJSONObject(i)
									.getInt("bbq");
							String purl = records.getJSONObject(i).getString(
									"imgurl");
							addPlayerInfo(records.getJSONObject(i).getLong(
									"account"), records.getJSONObject(i)
									.getString("name"), purl, showType);
							// With no image url, loads the image named by showType; if that fails,
							// a default Actor is chosen from showType / 1000000. For example,
							// 1000042 / 1000000 = 1 gives 1000181, and any other quotient gives
							// 2000181.
							if (purl == null) {
								Image img = Util.LoadImage("" + showType);
								if (img == null) {
									int id = showType / 1000000;

									int defId;
									if (id == 1) {
										defId = 1000181;
									} else {
										defId = 2000181;
									}
									playerImg[i] = new Actor(defId + "");
								}
							}
						}

					} else {
						ScreenContainer.barrage(callobJson
								.getString("desc"));
					}
					break;
				default: {
					ret = false;
				}

				}
			}

		}
		return ret;
	}

	/**
	 * Drawing order: background, title bar, players, buttons, then the popup over everything.
	 */
	public void render(Graphics g) {
		g.setClip(0, 0, Logic_Width, Logic_Height);

		drawBack(g);
		drawTab(g, 60, 35, 650, 54);

		drawPlayerInfo(g);
		drawButton(g, 60, 400, 680, 40);

		if (current != null) {
			current.render(g);
		}
	}

	/**
	 * Places the left button 5 px in from the left edge and the right button 5 px in from the
	 * right edge, both 4 px down.
	 */
	public void drawButton(Graphics g, int x, int y, int w, int buttonH) {
		if (buttonRect != null) {
			buttonRect[0].setPos(x + 5, y + 4);
			buttonRect[1].setPos(x + w - 5 - buttonRect[1].w, y + 4);
			for (int i = 0; i < buttonRect.length; i++) {
				buttonRect[i].render(g);
			}
		}
	}

	public void drawBack(Graphics g) {
		if (back1Img != null) {
			g.drawImage(back1Img, (Logic_Width >> 1), (Logic_Height >> 1),
					Graphics.HCENTER | Graphics.VCENTER);
		}

		if (back2Img != null) {
			g.drawImage(back2Img, (Logic_Width >> 1), (Logic_Height >> 1),
					Graphics.HCENTER | Graphics.VCENTER);
		}

		if (listImg != null) {
			g.drawImage(listImg, (Logic_Width >> 1), 90, Graphics.TOP
					| Graphics.HCENTER);
		}
	}

	/**
	 * Centres the title text in the tab rectangle and puts the close control at its right edge, 2
	 * px below its bottom.
	 */
	public void drawTab(Graphics g, int x, int y, int w, int tabH) {

		g.setFont(TextFont, 16);
		g.setColor(0x00000000);
		g.drawString(haoyou, x + (w >> 1), y + (tabH >> 1), Graphics.HCENTER
				| Graphics.VCENTER);

		g.setFont(TextFont);

		if (closeMenuRect != null) {
			closeMenuRect.setPos(x + w - closeMenuRect.w, y + tabH
					- closeMenuRect.h + 2);
			closeMenuRect.render(g);
		}
	}

	public void drawPlayerInfo(Graphics g) {
		// Draws only slots 0 to 3, so players past the fourth are not shown; each render also
		// advances every Actor's animation by one frame. The clip is reset after each step so
		// later drawing covers the full screen.
		for (int i = 0; i < 4; i++) {
			if (playerImg != null && i < playerImg.length && playerImg[i] != null) {
				playerImg[i].draw(g, playerImg_X + playerImg_SPeed * i,
						playerImg_Y);
				playerImg[i].nextCycleFrame();
			}
			g.setClip(0, 0, Logic_Width, Logic_Height);

			if (playerName != null && i < playerName.length && playerName[i] != null
					&& playerName[i].length() > 0) {
				drawButtonBack(g, playerName[i], i, playerImg_X
						+ playerImg_SPeed * i, playerImg_Y + playerImg_H,
						playerImg_W, 40);
			}
			g.setClip(0, 0, Logic_Width, Logic_Height);
		}
	}

	/**
	 * Draws the name plate image at its top-left corner and centres the text 2 px below the middle
	 * of w by h, in UI colour 13.
	 */
	public void drawButtonBack(Graphics g, String txt, int rectIndex, int x,
			int y, int w, int h) {
		g.drawImage(nameRectImg, x, y, Graphics.TOP | Graphics.LEFT);
		drawString(g, txt, x + (w >> 1), y + (h >> 1) + 2, Graphics.HCENTER
				| Graphics.VCENTER, getUiModColor(13));
		g.setClip(0, 0, Logic_Width, Logic_Height);
	}

	/**
	 * Declared last, but field initialisers run before the constructor body, so init already sees
	 * these values; the slot pitch is 140 + 30 = 170.
	 */
	int playerImg_W = 140;
	int playerImg_H = 226;
	int playerImg_SPeed = playerImg_W + 30;
}
