/*
 * Builds and drives the in-game menu overlay: the corner buttons, the owner's info card, the
 * sliding friend and right-hand menus, the buff and pet slots, and the popup card for a tapped
 * player or NPC. The constructor loads images and lays out the fixed buttons, and finishMenuFriend
 * then creates the friend slots. render is called every frame: it first advances the slide
 * animations in updateMenu and then draws. pointerHandle lets the first control that takes a tap
 * consume it. eventHandle runs type-5 menu commands, and head downloads started by downLoadHttp
 * come back there as commands 9614 and 9615.
 */
package screens;

import ain.Actor;

import android.util.Log;
import android.widget.Button;

import com.android.icespar.metown.main.Android_Metown;
import com.android.icespar.metown.main.R;

import component.Event;
import component.Item;
import component.MenuRect;
import component.QueryBox;
import component.Screen;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import json.JSONArray;
import json.JSONException;
import json.JSONObject;

import midlet.Metown;

import net.HttpCMCC;

import obj.Scene;

import util.Util;

/**
 * 菜单
 */
public class ScreenMenuButton extends Screen {
	/**
	 * Default head images: index 0 is used when sex is 0 and index 1 otherwise, for the owner,
	 * friends and the popup card.
	 */
	Image[] headImg;
	Image pointImg;
	/**
	 * basicBack is the popup card for a tapped player or NPC. myBasicBack is the owner's info
	 * card; its command is switched between 1581 and 9609 by initCourtyardMenu.
	 */
	MenuRect basicBack, myBasicBack;
	public byte curMasterSex;
	Actor NpcRole, task;
	String basicName, basicLevel;
	Image basicHead, curExperienceImg,newMailImg;
	/**
	 * menuRect is indexed by the MENUTECT_TYPE constants. mrFriend holds the find button at 0 and
	 * friend or add-friend slots at 1..6. mrPage holds the previous and next page buttons, and
	 * mrRightSoft holds the right-hand list.
	 */
	public MenuRect[] menuRect, mrPage, mrFriend, mrRightSoft;
	/**
	 * Selects what drawRoleBasicInfo shows. It is one of the TYPE_BASIC constants below.
	 */
	byte basicType;
	final static public byte TYPE_BASIC_NULL = 0;
	final static public byte TYPE_BASIC_ROLE = 1;
	final static public byte TYPE_BASIC_NPC = 2;
	/**
	 * Slot indices into menuRect. Slots 6 to 9 are filled only by setBuffInfo, and slot 11 only
	 * when isUnlock is 1, so loops over menuRect must skip null entries.
	 */
	final static public byte MENUTECT_TYPE_LEFTSOFT = 0,
			MENUTECT_TYPE_RIGHTSOFT = 1,
	// 聚焦
	MENUTECT_TYPE_FOCUS = 2,
			// 任务
			MENUTECT_TYPE_TASK = 3,
			// 我的资料
			MENUTECT_TYPE_MYDATA = 4,
			// 聊天
			MENUTECT_TYPE_CHAT = 5,
			//副参战精灵
			MENUTECT_TYPE_CHUZHAN_PET = 6,
			//buff物品
			MENUTECT_TYPE_BUFF1 = 7,
			MENUTECT_TYPE_BUFF2 = 8,
			MENUTECT_TYPE_BUFF3 = 9,
			//快捷语
			MENUTECT_TYPE_FAST_CHAT=10,
			MENUTECT_TYPE_PUBLICIZE = 11;
	Image experienceBack;
	// 好友数量
	final static public byte MENURECT_FRIEND_LEN = 6;
	// leftsoft 菜单显示项
	final static public byte MENURECT_LEFTSOFT_LEN = 7;
	// 隐藏
	final static public byte MENURECT_STATE_HIDDEN = 0;
	// 显示中
	final static public byte MENURECT_STATE_SHOW = 1;
	// 显示完成
	final static public byte MENURECT_STATE_OK = 2;
	// 隐藏中
	final static public byte MENURECT_STATE_REMOVE = 3;

	/**
	 * Length of menuRect. It covers indices 0 to 11, the highest MENUTECT_TYPE value being 11.
	 */
	final static public byte MENURECT_LEN = 12;

	/**
	 * Slide states of the friend panel and the right-hand list. Both are static, so every instance
	 * shares them, and destroy does not reset them.
	 */
	public static byte mrLeftState;
	public static byte mrRihgtState;
	/**
	 * 右键菜单列表滑动，记录当前移动项的索引
	 */
	int moveIndexPos;

	/**
	 * Centre point of the "current/total" page label. The page buttons are placed to its left and
	 * right.
	 */
	final static public int mrFriendPageX = 270;
	final static public int mrFriendPageY = 380;
	Image newMailBackImg;
	MenuRect newMailBack;
	// buff道具数字
	Image bumberImg;

	/**
	 * 主人等级
	 */
	public int curMasterLevel;
	/** * 当前人物经验 */
	public int curMasterEx;
	/** * 当前炼魂升级相对应的经验 */
	public int maxMasterEx;
	/** 主人帐号 */
	public long curMasterAccount;
	/** 主人名称 */
	public String curMasterName = "";
	/** 主人的头像地址 */
	public String curDownHeadUrl = "";
	// 我的头像
	Image myHeadImg;
	/**
	 * Loaded on every initImg call, without the null checks used for the other images.
	 */
	Image zuanshiImg = null;
	Image jinBiImg = null;
	Image jinBack = null;
	/**
	 * buff道具信息
	 */
	public int[] bidId = null;
	/**
	 * Parallel arrays filled by setBuffInfo, one entry per element of the server's "buff" array.
	 */
	public int[] buffId = null;
	public int[] buffAmount = null;
	public String[] buffContent = null;
	public int[] propgmoney = null;
	public int[] propamount = null;
	public int[] propgpoint = null;
	/**
	 * 返回的buff道具的图标Id
	 */
	public int[] propIcon = null;
	public Image[] buffImg;
	Image[] backImg = null;
	Image petImg, petBack;
	public Vector friendList = new Vector();
	public boolean myfriendList, isInCity = true, shengji;
	public Actor aShengji;
	/**
	 * rightCmd holds a right-menu command until the list has slid shut; updateMenu then fires it.
	 * tick counts rendered frames and drives the new-mail blink.
	 */
	int rightCmd, leftCmd, tick;
	Object leftObjParm;
	Button button;
	Long account;
	/**
	 * Time the popup card was last set. drawRoleBasicInfo clears the card 10 s after it.
	 */
	long showTime;
	int npcType, npcId;
	public boolean missionsState;
	/**
	 * buff道具
	 */
	Item buffItem2, buffItem0, buffItem1;
	/**
	 * Last known amount of each of the three buff slots, copied from buffAmount[0..2].
	 */
	public int[] buffCount = null;

	/**
	 * initImg must run first, because the default head below comes from headImg. The layout block
	 * runs only while menuRect is still null. finishMenuFriend needs menuRect[LEFTSOFT] and mrPage
	 * to exist, so it comes after them.
	 */
	public ScreenMenuButton() {
		super();
		initImg();
		if (menuRect == null) {
			// 引导提示
			if (pointImg == null) {
				pointImg = Util.LoadImage("menupoint");
			}
			Image basicBackImg = Util.LoadImage("basicback");
			if (basicBack == null) {
				basicBack = new MenuRect();
				basicBack.addItem(basicBackImg, null, null, 0, null);
			}
			if (myBasicBack == null) {
				myBasicBack = new MenuRect();
				myBasicBack.addItem(basicBackImg, null, null,
						1581, null);
			}
			curMasterSex = Metown.sex;
			Image menu0Img = Util.LoadImage("menu0");

			backImg = new Image[3];
			// 背景
			for (int i = 0; i < backImg.length; i++) {
				backImg[i] = Util.LoadImage("mrback" + i);
			}
			// 默认头像
			Image head = null;
			if (Metown.sex == 0) {
				head = headImg[0];
			} else {
				head = headImg[1];
			}
			Image rightSoftImg = Util.LoadImage("menuarrow");
			Image focusImg = Util.LoadImage("menufocus");
			Image chatImg = Util.LoadImage("mrchat");
			Image chatFastImg = null;
			try {
				chatFastImg = Image.createImage(
						Android_Metown.activity, R.drawable.fastchat);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Image friendPageLast = Util.LoadImage("mrfriendlast");
			Image friendPageNext = Util.LoadImage("mrfriendnext");
			petBack = Util.LoadImage("petBack");
			task = new Actor("mrTask");
			task.setAction(0);
			task.setLoopCount(-1);
			// The right-column buttons stack with a pitch of 20 + backHeight. With backHeight 60:
			// publicize at y 80, focus at 160 and task at 240.
			int backHeight = backImg[1].getHeight();
			menuRect = new MenuRect[MENURECT_LEN];
			/** 左聚焦 **/
			menuRect[MENUTECT_TYPE_LEFTSOFT] = new MenuRect();
			menuRect[MENUTECT_TYPE_LEFTSOFT].addItem(backImg[0], menu0Img,
					menu0Img, 9601, null);
			menuRect[MENUTECT_TYPE_LEFTSOFT].setPos(
					0,
					Logic_Height - backImg[0].getHeight());
			/** 右箭头 **/
			menuRect[MENUTECT_TYPE_RIGHTSOFT] = new MenuRect();
			menuRect[MENUTECT_TYPE_RIGHTSOFT].addItem(backImg[0],
					rightSoftImg, rightSoftImg, 9602, null);
			menuRect[MENUTECT_TYPE_RIGHTSOFT].setPos(Logic_Width
					- backImg[0].getWidth(), Logic_Height
							- backImg[0].getHeight());
			/** 聚焦 **/
			menuRect[MENUTECT_TYPE_FOCUS] = new MenuRect();
			menuRect[MENUTECT_TYPE_FOCUS].addItem(backImg[1], focusImg,
					focusImg, 1626, null);
			menuRect[MENUTECT_TYPE_FOCUS].setPos(
					Logic_Width - backImg[1].getWidth(), (20 + backHeight) << 1);
			/** 任务 **/
			menuRect[MENUTECT_TYPE_TASK] = new MenuRect();
			menuRect[MENUTECT_TYPE_TASK].addItem(backImg[1], null, null,
					1603, null, task);
			menuRect[MENUTECT_TYPE_TASK].setPos(
					Logic_Width - backImg[1].getWidth(),
					(20 + backHeight) * 3);
			/** 我的资料 **/
			menuRect[MENUTECT_TYPE_MYDATA] = new MenuRect();
			menuRect[MENUTECT_TYPE_MYDATA].addItem(head, head, head,
					1581, null);
			menuRect[MENUTECT_TYPE_MYDATA].setPos(6, 6);
			/** 聊天 **/
			menuRect[MENUTECT_TYPE_CHAT] = new MenuRect();
			menuRect[MENUTECT_TYPE_CHAT].addItem(backImg[2], chatImg, chatImg,
					30135, null);
			// The chat button sits above the left soft button, leaving room for its own height,
			// the hint arrow and a 5 px gap. render later draws pointImg with its bottom at this
			// y.
			menuRect[MENUTECT_TYPE_CHAT].setPos(0, menuRect[MENUTECT_TYPE_LEFTSOFT].y
					- backImg[2].getHeight() - pointImg.getHeight() - 5);
			/** 快捷语 **/
			menuRect[MENUTECT_TYPE_FAST_CHAT] = new MenuRect();
			menuRect[MENUTECT_TYPE_FAST_CHAT].addItem(chatFastImg,
					chatFastImg, chatFastImg, 30134, null);
			// The fast-chat button goes another 40 px plus the chat button's height above the chat
			// button's offset.
			menuRect[MENUTECT_TYPE_FAST_CHAT].setPos(0, menuRect[MENUTECT_TYPE_LEFTSOFT].y
					- backImg[2].getHeight() - pointImg.getHeight() - 40
					- menuRect[MENUTECT_TYPE_CHAT].h);
			/** 免费解锁 **/
			if(Metown.isUnlock==1){
			Image mianfei = Util.LoadImage("mianfei");
			menuRect[MENUTECT_TYPE_PUBLICIZE] = new MenuRect();
			menuRect[MENUTECT_TYPE_PUBLICIZE].addItem(backImg[1], mianfei,
					mianfei, 1628, null);
			menuRect[MENUTECT_TYPE_PUBLICIZE].setPos(Logic_Width
					- backImg[1].getWidth(), backImg[1].getHeight() + 20);
			}
			// 初始化好友页数
			mrPage = new MenuRect[2];
			mrPage[0] = new MenuRect();
			mrPage[0].addItem(null, friendPageLast, friendPageLast,
					9607, null);
			mrPage[1] = new MenuRect();
			mrPage[1].addItem(null, friendPageNext, friendPageNext,
					9608, null);
			// 新信息
			if (newMailBack == null) {
				mailImg = Util.LoadImage("newmail0");
				newMailBack = new MenuRect();
				newMailBackImg = Util.LoadImage("buffBack");
				newMailBack.addItem(newMailBackImg, null, null,
						1618, null);
				newMailBack.setPos(0, 130);
			}
		}
		// 设置头像
		if (Metown.smallHeadUrl != null && Metown.smallHeadUrl.trim().length() > 0) {
			// The own head image comes back through eventHandle case 9615, which replaces the
			// default head in the MYDATA slot.
			downLoadHttp(Metown.smallHeadUrl, 9615, Metown.Account);
		}
		finishMenuFriend();
		// 获取好友列表
		Metown.getCanvas().getFriendList(Metown.Account);
	}

	@Override
	public void destroy() {
		// Frees the images and rects and resets the owner and command fields to their starting
		// values. Fields such as friendList, buff data and myHeadImg are left as they are.
		recover(headImg);
		recover(pointImg);
		recover(menuRect);
		recover(mrFriend);
		recover(mrPage);
		recover(mrRightSoft);

		recover(NpcRole);
		recover(basicHead);
		recover(basicBack);
		recover(newMailBack);
		recover(newMailImg);
		recover(experienceBack);
		recover(curExperienceImg);
		basicName = "";
		basicLevel = "";
		button = null;
		curMasterSex = 0;
		// 主人等级
		 curMasterLevel = 0;
		/** * 当前人物经验 */
		 curMasterEx = 0;
		/** * 当前炼魂升级相对应的经验 */
		 maxMasterEx = 0;
		// 主人帐号
		curMasterAccount = 0;
		// 是否查看好友列表
		myfriendList = false;
		// 主人名称
		curMasterName = "";
		// 主人的头像地址
		curDownHeadUrl = "";
		rightCmd = 0;
		leftCmd = 0;
		tick = 0;
		leftObjParm = null;

	}

	/**
	 * Sends message 4240 with the own account through the canvas.
	 */
	public void initPetBuffer() {
		JSONObject json = JSONObject.getMsgJsonObj(4240);
		json.put("account", Metown.Account);
		Metown.getCanvas().addFunctionMsg(json);
	}

	/**
	 * Returns early on a null reply or ret 1. Otherwise it rebuilds every buff array from "buff".
	 * Slots 0 to 2 are read without a length check, so the reply must carry at least three
	 * entries. The pet and buff rects are created once and only have their image, text and
	 * parameters refreshed on later calls.
	 */
	public void setBuffInfo(JSONObject json) throws JSONException {
		if (json == null || json.getInt("ret") == 1) {
			return;
		}
		JSONArray jsonBufArray = json.getJSONArray("buff");
		bidId = new int[jsonBufArray.length()];
		buffId = new int[jsonBufArray.length()];
		buffAmount = new int[jsonBufArray.length()];
		buffContent = new String[jsonBufArray.length()];
		propamount = new int[jsonBufArray.length()];
		propgmoney = new int[jsonBufArray.length()];
		propgpoint = new int[jsonBufArray.length()];
		propIcon = new int[jsonBufArray.length()];
		for (int i = 0; i < jsonBufArray.length(); i++) {
			bidId[i] = jsonBufArray.getJSONObject(i).getInt("bid");
			buffId[i] = jsonBufArray.getJSONObject(i).getInt("propid");
			buffAmount[i] = jsonBufArray.getJSONObject(i).getInt("amount");
			Log.e("buffAmount-->", buffAmount[i] + "");
			buffContent[i] = jsonBufArray.getJSONObject(i)
					.getString("content");
			propamount[i] = jsonBufArray.getJSONObject(i).getInt(
					"propamount");
			propgmoney[i] = jsonBufArray.getJSONObject(i).getInt(
					"propgmoney");
			propgpoint[i] = jsonBufArray.getJSONObject(i).getInt(
					"propgpoint");
			propIcon[i] = jsonBufArray.getJSONObject(i).getInt("propicon");
		}
		// The pet image name keeps the tens of AvatarID[6] and sets the last digit to 4. For
		// example, 237 gives "234".
		petImg = Util.LoadImage((Metown.AvatarID[6] / 10 * 10 + 4) + "");
		if (buffImg == null) {
			buffImg = new Image[6];
			for (int i = 0; i < 6; i++) {
				buffImg[i] = Util.LoadImage("buff" + i);
			}
		}
		if (buffCount == null) {
			buffCount = new int[3];
		}
		// 副参战精灵
		if (menuRect[MENUTECT_TYPE_CHUZHAN_PET] == null) {
			menuRect[MENUTECT_TYPE_CHUZHAN_PET] = new MenuRect();
			menuRect[MENUTECT_TYPE_CHUZHAN_PET].addItem(petBack, petImg,
					petImg, 30167, null);
			menuRect[MENUTECT_TYPE_CHUZHAN_PET].setPos(Logic_Width
					- petBack.getWidth(), 0);
		}
		menuRect[MENUTECT_TYPE_CHUZHAN_PET].setImage(null, petImg, petImg);
		// buff道具
		if (menuRect[MENUTECT_TYPE_BUFF1] == null) {
			buffItem0 = new Item(0);
			buffItem0.type = 0;
			buffItem0.imLabel = buffImg[0];
			menuRect[MENUTECT_TYPE_BUFF1] = new MenuRect();
			menuRect[MENUTECT_TYPE_BUFF1].addItem(null, buffImg[0],
					buffImg[0], 30168, buffItem0);
			menuRect[MENUTECT_TYPE_BUFF1].setPos(Logic_Width
					- (petBack.getWidth() << 1) - 20, 0);
			menuRect[MENUTECT_TYPE_BUFF1]
					.setTypeTextLayout((byte) 3);
			menuRect[MENUTECT_TYPE_BUFF1].setNumberImg(bumberImg);
			menuRect[MENUTECT_TYPE_BUFF1].focusImg = buffImg[3];
		}
		// isFocus follows whether the stock is zero or less. For example, an amount of 0 sets it
		// and an amount of 3 clears it.
		if (buffAmount[0] <= 0) {
			menuRect[MENUTECT_TYPE_BUFF1].isFocus = true;
		} else {
			menuRect[MENUTECT_TYPE_BUFF1].isFocus = false;
		}
		menuRect[MENUTECT_TYPE_BUFF1].setText(buffAmount[0] + "");
		// The Item reuses its generic fields. color carries the amount, cmd carries propgmoney,
		// color1 carries propamount and imLabelID carries the icon id. The same mapping is used
		// for all three slots.
		buffItem0.ID = buffId[0];
		buffItem0.txt = buffContent[0];
		buffItem0.color = buffAmount[0];
		buffItem0.cmd = propgmoney[0];
		buffItem0.color1 = propamount[0];
		buffItem0.imLabelID = propIcon[0];
		menuRect[MENUTECT_TYPE_BUFF1].setParm(buffItem0);
		buffCount[0] = buffAmount[0];
		if (menuRect[MENUTECT_TYPE_BUFF2] == null) {
			buffItem1 = new Item(0);
			buffItem1.imLabel = buffImg[1];
			buffItem1.type = 1;
			menuRect[MENUTECT_TYPE_BUFF2] = new MenuRect();
			menuRect[MENUTECT_TYPE_BUFF2].addItem(null, buffImg[1],
					buffImg[1], 30168, buffItem1);
			menuRect[MENUTECT_TYPE_BUFF2].setPos(Logic_Width
					- petBack.getWidth() * 3 - 40, 0);
			menuRect[MENUTECT_TYPE_BUFF2]
					.setTypeTextLayout((byte) 3);
			menuRect[MENUTECT_TYPE_BUFF2].setNumberImg(bumberImg);
			menuRect[MENUTECT_TYPE_BUFF2].focusImg = buffImg[4];
		}
		if (buffAmount[1] <= 0) {
			menuRect[MENUTECT_TYPE_BUFF2].isFocus = true;
		} else {
			menuRect[MENUTECT_TYPE_BUFF2].isFocus = false;
		}
		menuRect[MENUTECT_TYPE_BUFF2].setText(buffAmount[1] + "");
		buffItem1.ID = buffId[1];
		buffItem1.txt = buffContent[1];
		buffItem1.color = buffAmount[1];
		buffItem1.cmd = propgmoney[1];
		buffItem1.imLabelID = propIcon[1];
		buffItem1.color1 = propamount[1];
		menuRect[MENUTECT_TYPE_BUFF2].setParm(buffItem1);
		buffCount[1] = buffAmount[1];
		if (menuRect[MENUTECT_TYPE_BUFF3] == null) {
			buffItem2 = new Item(0);
			buffItem2.imLabel = buffImg[2];
			buffItem2.type = 2;
			menuRect[MENUTECT_TYPE_BUFF3] = new MenuRect();
			menuRect[MENUTECT_TYPE_BUFF3].addItem(null, buffImg[2],
					buffImg[2], 30168, buffItem2);
			menuRect[MENUTECT_TYPE_BUFF3].setPos(Logic_Width
					- (petBack.getWidth() << 2) - 60, 0);
			menuRect[MENUTECT_TYPE_BUFF3]
					.setTypeTextLayout((byte) 3);
			menuRect[MENUTECT_TYPE_BUFF3].setNumberImg(bumberImg);
			menuRect[MENUTECT_TYPE_BUFF3].focusImg = buffImg[5];
		}
		if (buffAmount[2] <= 0) {
			menuRect[MENUTECT_TYPE_BUFF3].isFocus = true;
		} else {
			menuRect[MENUTECT_TYPE_BUFF3].isFocus = false;
		}
		menuRect[MENUTECT_TYPE_BUFF3].setText(buffAmount[2] + "");
		buffItem2.ID = buffId[2];
		buffItem2.txt = buffContent[2];
		buffItem2.color = buffAmount[2];
		buffItem2.cmd = propgmoney[2];
		buffItem2.imLabelID = propIcon[2];
		buffItem2.color1 = propamount[2];

		menuRect[MENUTECT_TYPE_BUFF3].setParm(buffItem2);
		buffCount[2] = buffAmount[2];
	}

	Image mailImg;

	/**
	 * Each image is loaded only if it is still null, except zuanshi, jinbi and jinBack, which are
	 * reloaded on every call. The local url is not used further.
	 */
	public void initImg() {
		if (headImg == null) {
			headImg = new Image[2];
			headImg[0] = Util.LoadImage("girlhead");
			headImg[1] = Util.LoadImage("boyhead");
		}
		if (experienceBack == null) {
			experienceBack = Util.LoadImage("experienceback");
		}
		if (curExperienceImg == null) {
			curExperienceImg = Util.LoadImage("curexperience");
		}
		if (newMailImg == null) {
			newMailImg = Util.LoadImage("newmail1");
		}
		String url = Metown.smallHeadUrl;

		zuanshiImg = Util.LoadImage("zuanshi");
		jinBiImg = Util.LoadImage("jinbi");
		jinBack = Util.LoadImage("jinBack");
		if (bumberImg == null) {
			bumberImg = Util.LoadImage("buffNumber");
		}
	}

	/**
	 * Starts the level-up animation for three loops. drawInfo plays it and, when LoopOver reports
	 * true, clears shengji, unloads the actor and stops and removes the "levelup" sound.
	 */
	public void setLevelUp() {
		shengji = true;
		aShengji = new Actor("shengji");
		aShengji.setLoopCount(3);
		// 升级音乐
		if (ScreenContainer.isPalyerMedia) {
			ScreenContainer.sound.loadRes("levelup", R.raw.levelup, 100, false);
			ScreenContainer.sound.play("levelup");
		}
	}

	public void clearFriendList() {
		friendList.clear();
	}

	/**
	 * Ignores an account that is already in the list. Each entry is a HashMap with the keys
	 * account (Long), sex (Byte), text and url, which updateFriendList reads back.
	 */
	public void addFriend(long k, byte type, String text, String url) {
		for (int i = 0; i < friendList.size(); i++) {
			Long key = (Long) ((HashMap) friendList.get(i)).get("account");
			if (k == key.longValue()) {
				return;
			}
		}
		HashMap hm = new HashMap();
		hm.put("account", new Long(k));
		hm.put("sex", new Byte(type));
		hm.put("text", text);
		hm.put("url", url);
		friendList.addElement(hm);
	}

	/**
	 * Refills the slots that finishMenuFriend created, so it must run after finishMenuFriend.
	 * Friend i goes into slot i+1. The remaining MENURECT_LEFTSOFT_LEN - num - 1 slots become
	 * add-friend buttons; for example, 2 friends leave slots 3 to 6 for add buttons. Positions are
	 * not changed here.
	 */
	public void updateFriendList() {
		int num = friendList.size();
		Image img = Util.LoadImage("mf0");
		Image backImg = Util.LoadImage("mrback1");
		if (num < 0) {
			return;
		}
		int addCmd = 9612;
		for (int i = 0; i < num; i++) {
			HashMap hm = (HashMap) friendList.get(i);
			Long account = (Long) hm.get("account");
			Byte sex = (Byte) hm.get("sex");
			String name = (String) hm.get("text");
			String url = (String) hm.get("url");
			Image head = sex.byteValue() == 0 ? headImg[0] : headImg[1];
			// 设置好友
			mrFriend[i + 1].addItem(
					backImg,
					head,
					head,
					9613,
					new Object[] {
							new Integer(9616),
							new long[] { account.longValue(),
									sex.byteValue() } });
			mrFriend[i + 1].setText(name);
			mrFriend[i + 1].setTypeTextLayout((byte) 2);
			// A friend head URL starts a download. Its result arrives as event 9614 and is matched
			// to the slot by account.
			if (url != null && url.trim().length() > 0) {
				downLoadHttp(url, 9614, account);
			}
		}
		// 添加加好友按钮
		for (int i = 0; i < MENURECT_LEFTSOFT_LEN - num - 1; i++) {
			mrFriend[num + 1 + i].addItem(null, img, img, 9612,
					new Integer(addCmd));
			mrFriend[num + 1 + i].setText("");
		}
		// 设置翻页
		String str = ScreenContainer.iCurFriendPage + "/"
				+ ScreenContainer.iAllFriendPage;
		// The page buttons flank the label by half its width plus 10 px. For "1/3" at 24 px wide,
		// the previous button's right edge ends at 270 - 12 - 10 = 248 and the next button starts
		// at 292.
		int width = Screen.StringWidth(str) >> 1;
		mrPage[0].setPos(mrFriendPageX - width - 10 - mrPage[0].w, mrFriendPageY
				- (mrPage[0].h >> 1) - 5);
		mrPage[1].setPos(mrFriendPageX + width + 10, mrFriendPageY
				- (mrPage[1].h >> 1) - 5);
	}

	/**
	 * Recreates mrFriend with 7 slots. Slot 0 becomes the find button, placed so that its right
	 * edge meets the left soft button's right edge. num is 0 here, so MENURECT_LEFTSOFT_LEN - 0 -
	 * 1 = 6 add-friend buttons fill slots 1 to 6. All slots start at that same x, which is where
	 * updateMenu slides them out from.
	 */
	public void finishMenuFriend() {
		int num = 0;
		Image img = Util.LoadImage("mf0");
		Image backImg = Util.LoadImage("mrback1");
		Image back1Img = Util.LoadImage("mrback0");
		Image findImg = Util.LoadImage("menufind");
		int statX = menuRect[MENUTECT_TYPE_LEFTSOFT].x
				+ menuRect[MENUTECT_TYPE_LEFTSOFT].w - img.getWidth();
		int addCmd = 9605;
		mrFriend = new MenuRect[MENURECT_FRIEND_LEN + 1];
		// 设置好友查找
		mrFriend[0] = new MenuRect();
		mrFriend[0].addItem(back1Img, findImg, findImg, 9612,
				new Integer(addCmd));
		mrFriend[0].setPos(statX, Logic_Height - back1Img.getHeight());
		if (num < 0) {
			return;
		}
		for (int i = 0; i < num; i++) {
			HashMap hm = (HashMap) friendList.get(i);
			Long account = (Long) hm.get("account");
			Byte sex = (Byte) hm.get("sex");
			String name = (String) hm.get("text");
			String url = (String) hm.get("url");
			Image head = sex.byteValue() == 0 ? headImg[0] : headImg[1];
			// 设置好友
			mrFriend[i + 1] = new MenuRect();
			mrFriend[i + 1].addItem(
					backImg,
					head,
					head,
					9613,
					new Object[] {
							new Integer(9616),
							new long[] { account.longValue(),
									sex.byteValue() } });
			mrFriend[i + 1].setPos(statX, Logic_Height - backImg.getHeight());
			mrFriend[i + 1].setText(name);
			mrFriend[i + 1].setTypeTextLayout((byte) 2);
			if (url != null && url.trim().length() > 0) {
				downLoadHttp(url, 9614, account);
			}
		}
		// 添加加好友按钮
		for (int i = 0; i < MENURECT_LEFTSOFT_LEN - num - 1; i++) {
			mrFriend[num + 1 + i] = new MenuRect();
			mrFriend[num + 1 + i].addItem(null, img, img, 9612,
					new Integer(addCmd));
			mrFriend[num + 1 + i].setPos(statX, Logic_Height - img.getHeight());
		}
		// 设置翻页
		String str = ScreenContainer.iCurFriendPage + "/"
				+ (ScreenContainer.iAllFriendPage == 0 ? 1
						: ScreenContainer.iAllFriendPage);
		int width = Screen.StringWidth(str) >> 1;
		mrPage[0].setPos(mrFriendPageX - width - 10 - mrPage[0].w, mrFriendPageY
				- (mrPage[0].h >> 1) - 5);
		mrPage[1].setPos(mrFriendPageX + width + 10, mrFriendPageY
				- (mrPage[1].h >> 1) - 5);
	}

	/**
	 * Pages stay within 1..iAllFriendPage. Each move asks the server for the new page.
	 */
	public void nextFriendList() {
		if (ScreenContainer.iCurFriendPage < ScreenContainer.iAllFriendPage) {
			ScreenContainer.iCurFriendPage++;
			getFriendList();
		}
	}

	public void lastFriendList() {
		if (ScreenContainer.iCurFriendPage > 1) {
			ScreenContainer.iCurFriendPage--;
			getFriendList();
		}
	}

	/**
	 * When viewing another player's courtyard, it asks for that owner's friends instead of the
	 * player's own.
	 */
	public void getFriendList() {
		JSONObject json = JSONObject.getMsgJsonObj(5107);
		json.put("account", myfriendList ? curMasterAccount : Metown.Account)
				.put("page", ScreenContainer.iCurFriendPage);
		Metown.getCanvas().addFunctionMsg(json);
		Metown.getCanvas().setOnLoadingRet(true);
	}

	/**
	 * Replaces the right-hand list with num empty slots. setRightList must then fill every index,
	 * because updateMenu and eventHandle read these slots.
	 */
	public void initRightMenuList(int num) {
		mrRightSoft = new MenuRect[num];
	}

	/**
	 * Out-of-range indices are ignored. Each item carries command 9611 and holds the real command
	 * as its parameter; eventHandle stores that command in rightCmd. The item starts at the right
	 * arrow's x, which is its hidden position, bottom-aligned to the screen.
	 */
	public void setRightList(int i, int cmd, Image backImg, Image img) {
		if (mrRightSoft == null || mrRightSoft.length <= i || i < 0) {
			return;
		}
		if (mrRightSoft[i] == null) {
			mrRightSoft[i] = new MenuRect();
		}
		mrRightSoft[i].addItem(backImg, img, img, 9611,
				new Integer(cmd));
		mrRightSoft[i].setPos(menuRect[MENUTECT_TYPE_RIGHTSOFT].x,
				Logic_Height - backImg.getHeight());
	}

	/**
	 * Switches to the own city layout with 8 right-hand entries. Only the first uses the mrback0
	 * background. The own downloaded head is preferred over the default one.
	 */
	public void initCityMenu() {
		isInCity = true;
		curMasterAccount = Metown.Account;
		myfriendList = false;
		int index = 0;
		Image[] backImg = new Image[2];
		for (int i = 0; i < backImg.length; i++) {
			backImg[i] = Util.LoadImage("mrback" + i);
		}
		Image[] img = new Image[8];
		for (int i = 0; i < img.length; i++) {
			img[i] = Util.LoadImage("mrright" + i);
		}
		initRightMenuList(8);
		setRightList(index++, 1614, backImg[0], img[0]);
		setRightList(index++, 30158, backImg[1], img[6]);
		setRightList(index++, 1605, backImg[1], img[1]);
		setRightList(index++, 1609, backImg[1], img[2]);
		setRightList(index++, 1624, backImg[1], img[3]);
		setRightList(index++, 1580, backImg[1], img[4]);
		setRightList(index++, 1607, backImg[1], img[5]);
		setRightList(index++, 30171, backImg[1], img[7]);
		// 设置我的资料
		Image head = null;
		if (myHeadImg != null) {
			head = myHeadImg;
		} else {
			if (Metown.sex == 0) {
				head = headImg[0];
			} else {
				head = headImg[1];
			}
		}
		menuRect[MENUTECT_TYPE_MYDATA].setImage(head, head, head);
	}

	public void setHead(Image head) {
		menuRect[MENUTECT_TYPE_MYDATA].setImage(head, head, head);
	}

	/**
	 * myfriendList becomes true when the shown courtyard belongs to someone else. That choice sets
	 * the right-hand list (8 entries, or 7 for the own courtyard, which has no 1609), which head
	 * is shown, and the command of the MYDATA button and the info card: 9609 for another owner,
	 * 1581 for oneself.
	 */
	public void initCourtyardMenu() {
		isInCity = false;
		int index = 0;
		if (curMasterAccount == Metown.Account) {
			myfriendList = false;
		} else {
			myfriendList = true;
		}
		Image[] backImg = new Image[2];
		for (int i = 0; i < backImg.length; i++) {
			backImg[i] = Util.LoadImage("mrback" + i);
		}
		Image[] img = new Image[8];
		for (int i = 0; i < img.length; i++) {
			img[i] = Util.LoadImage("mrright" + i);
		}
		// 其他人的庭院
		if (myfriendList) {
			initRightMenuList(8);
			setRightList(index++, 1614, backImg[0], img[0]);
			setRightList(index++, 30163, backImg[1], img[6]);
			setRightList(index++, 1625, backImg[1],
					img[1]);
			setRightList(index++, 1609, backImg[1], img[2]);
			setRightList(index++, 1624, backImg[1], img[3]);
			setRightList(index++, 1580, backImg[1], img[4]);
			setRightList(index++, 1607, backImg[1], img[5]);
			setRightList(index++, 30171, backImg[1], img[7]);

			// 设置头像
			Image head = null;
			if (curMasterSex == 0) {
				head = headImg[0];
			} else {
				head = headImg[1];
			}
			setHead(head);
			// The other owner's downloaded head arrives as event 9615. It is applied only while
			// that owner is still curMasterAccount.
			if (curDownHeadUrl != null && curDownHeadUrl.trim().length() > 0) {
				downLoadHttp(curDownHeadUrl, 9615, curMasterAccount);
			}
		}
		// 我的庭院
		else {
			initRightMenuList(7);
			setRightList(index++, 1614, backImg[0], Util.LoadImage("mrright0"));
			setRightList(index++, 30163, backImg[1], img[6]);
			setRightList(index++, 1625, backImg[1], img[1]);
			setRightList(index++, 1624, backImg[1], Util.LoadImage("mrright3"));
			setRightList(index++, 1580, backImg[1], img[4]);
			setRightList(index++, 1607, backImg[1], img[5]);
			setRightList(index++, 30171, backImg[1], img[7]);
			if (Metown.sex == 0) {
				Image head = headImg[0];
			} else {
				Image head = headImg[1];
			}
			Image head = null;
			if (myHeadImg != null) {
				head = myHeadImg;
			} else {
				if (Metown.sex == 0) {
					head = headImg[0];
				} else {
					head = headImg[1];
				}
			}
			setHead(head);
		}
		int cmd = 0;
		if (myfriendList) {
			cmd = 9609;
		} else {
			cmd = 1581;
		}
		menuRect[MENUTECT_TYPE_MYDATA].setCmd(cmd);

		menuRect[MENUTECT_TYPE_MYDATA].setParm(new Long(curMasterAccount));
		myBasicBack.setCmd(cmd);
	}

	/**
	 * Called from render, so it advances the slide animations once per frame. The left panel needs
	 * at least three slots with slots 0 and 1 set. The right list needs at least three slots with
	 * slot 0 or 1 set.
	 */
	public void updateMenu() {
		tick++; 
		boolean showMyFriend = true;
		/* 
		 * 主菜单部分控制
		 */
		if (mrFriend == null || mrFriend.length <= 2) {
			showMyFriend = false;
		} else {
			if (mrFriend[0] == null || mrFriend[1] == null) {
				showMyFriend = false;
			}
		}
		if (showMyFriend) {
			// 自动滑出
			switch (mrLeftState) {
			// Slides the friend items out one at a time: first slot 0, then slots 6 down to 1.
			// Slot k stops at statX + k widths and slot 0 at statX + 7 widths. Each step moves by
			// half of the item's own distance, so each item needs about two frames. The loop
			// breaks at the first item still moving, so later items wait their turn.
			case MENURECT_STATE_SHOW: {
				int width = mrFriend[1].w;
				int vx = width / 2;
				boolean ok = true;
				// 从菜单外到菜单内
				int statX = menuRect[MENUTECT_TYPE_LEFTSOFT].x
						+ menuRect[MENUTECT_TYPE_LEFTSOFT].w - width;
				for (int i = 0; i < 7; i++) {
					vx = mrFriend[1].w * 7 / 2;
					int endX = statX + (7 - i) * width;
					int index = 0;
					if (i > 0) {
						index = 6 - i + 1;
						vx = (7 - i) * mrFriend[1].w / 2;
					}
					if (mrFriend[index].x < endX) {
						int x = mrFriend[index].x + vx;
						if (x < endX) {
							ok = false;
						} else {
							x = endX;
						}
						mrFriend[index].setPos(x, -1);
					} else {
						mrFriend[index].setPos(endX, -1);
					}
					if (!ok) {
						break;
					}
				}
				if (ok) {
					mrLeftState = MENURECT_STATE_OK;
				}
			}
				break; 
			// Every slot moves one width left per frame. The panel counts as hidden once the find
			// button is back at or left of statX.
			case MENURECT_STATE_REMOVE: {
				int width = mrFriend[1].w;
				// 从菜单内到菜单外
				int statX = menuRect[MENUTECT_TYPE_LEFTSOFT].x
						+ menuRect[MENUTECT_TYPE_LEFTSOFT].w - width;
				for (int i = 0; i < 7; i++) {
					int index = 0;
					if (i > 0) {
						index = i;
					}
					mrFriend[index].setPos(mrFriend[index].x - width, -1);
				}
				if (mrFriend[0].x <= statX) {
					mrLeftState = MENURECT_STATE_HIDDEN;
				}
			}
				break;
			} 
		}
		boolean showRightSoft = true; 
		// 右边菜单部分控制
		if (mrRightSoft == null || mrRightSoft.length <= 2) {
			showRightSoft = false;
		} else if (mrRightSoft[0] == null && mrRightSoft[1] == null) {
			showRightSoft = false;
		}
		if (showRightSoft) {
			switch (mrRihgtState) {
			// When the list opens, moveIndexPos counts down from the last index. Each frame moves
			// item 0 left by that item's width, so after len frames item 0 has travelled the sum
			// of all widths. Items 1..len-1 move one width per frame until item i sits (len - i)
			// widths left of the arrow. With len 8, item 1 travels 7 widths and item 7 travels
			// one.
			case MENURECT_STATE_SHOW: {
				int width = mrRightSoft[1].w;  
				int vx = width;
				boolean ok = true; 
				// 依次往左移动
				int statX = menuRect[MENUTECT_TYPE_RIGHTSOFT].x;
				int len = mrRightSoft.length;
				if (moveIndexPos >= 0) { 
					mrRightSoft[0].x -= mrRightSoft[moveIndexPos].w;
					moveIndexPos--;
					ok = false;
				}
				for (int i = 1; i < len; i++) {
					int x = mrRightSoft[i].x;
					if (statX - x < (len - i) * width) {
						mrRightSoft[i].setPos(x - vx, -1);
						ok = false;
					}
				}
				if (ok) {
					mrRihgtState = MENURECT_STATE_OK;
				}
			}
				break;
			case MENURECT_STATE_REMOVE: {
				int width = mrRightSoft[1].w;
				// 往右移动
				int statX = menuRect[MENUTECT_TYPE_RIGHTSOFT].x;
				int len = mrRightSoft.length;
				// Items left of the arrow move one width right per frame. Once item 0 reaches the
				// arrow's x, every item snaps exactly onto it.
				for (int i = 0; i < len; i++) {
					if (mrRightSoft[i].x < statX) {
						mrRightSoft[i].setPos(mrRightSoft[i].x + width, -1);
					}
				}
				if (mrRightSoft[0].x >= statX) {
					mrRihgtState = MENURECT_STATE_HIDDEN;
					for (int i = 0; i < mrRightSoft.length; i++) {
						mrRightSoft[i].x = statX;
					}
				}
			}
				break;
			}	
			// A command chosen from the right list waits until the list is fully hidden, and only
			// then is it sent as a type-5 event.
			if (rightCmd > 0) {
				if (mrRihgtState == MENURECT_STATE_HIDDEN) {
					addEvent(5, rightCmd);
					rightCmd = 0;
				} 
			}
		}
	}

	/**
	 * sex indexes headImg directly, so it must be 0 or 1. The card shows for 10 s from now.
	 */
	public void setBasicRoleInfo(byte sex, Long act, String name, String level) {
		clearBasicInfo();
		basicType = TYPE_BASIC_ROLE;
		basicHead = headImg[sex];
		basicName = name;
		basicLevel = level;
		account = act;
		showTime = System.currentTimeMillis();
	}

	/**
	 * Works on a copy of the actor so that setting action 5 leaves the caller's actor untouched.
	 */
	public void setBasicNpcInfo(Actor rol, String name, int type, int id) {
		clearBasicInfo();
		basicType = TYPE_BASIC_NPC;
		basicName = name;
		npcType = type;
		npcId = id;
		NpcRole = rol.Copy();
		NpcRole.setAction(5);
		showTime = System.currentTimeMillis();
	}

	/**
	 * Switches the task button's animation between action 1 (set) and action 0 (clear).
	 */
	public void setMissionsState(boolean missionsState) {
		this.missionsState = missionsState;
		if (menuRect != null
				&& MENUTECT_TYPE_TASK < menuRect.length) {
			if (missionsState) { 
				menuRect[MENUTECT_TYPE_TASK].setActorAction(1);
			} else {
				menuRect[MENUTECT_TYPE_TASK].setActorAction(0);
			}
		} 
	}

	public void clearBasicInfo() {
		basicLevel = null;
		NpcRole = null;
		basicName = null;
		basicHead = null;
		basicType = TYPE_BASIC_NULL;
	}

	/**
	 * Centres the card horizontally at the top. A role card shows head, name and level. An NPC
	 * card draws the copied actor and then resets the clip before drawing the name.
	 */
	public void drawRoleBasicInfo(Graphics g) {
		// 10秒后，自动消失
		if (System.currentTimeMillis() - showTime >= 10000) {
			clearBasicInfo();
		}
		switch (basicType) {
		case TYPE_BASIC_NULL:
			break;
		default:
			int basicBackX = (Logic_Width - basicBack.w) >> 1;
			int basicBackY = 0;
			final int off = 5;
			final int off1 = off << 1;
			final int basicBackHeadX = basicBackX + off;
			final int baseicBackNameX = basicBackX + 10 + 50;
			basicBack.setPos(basicBackX, basicBackY);
			basicBack.render(g);
			g.setColor(0xa45419);
			switch (basicType) {
			case TYPE_BASIC_ROLE:
				// 帐号头像
				g.drawImage(basicHead, basicBackHeadX, basicBackY
						+ ((basicBack.h - basicHead.getHeight()) >> 1) - 2,
						Graphics.LEFT | Graphics.TOP);
				if (basicName != null) {
					g.drawString(basicName, baseicBackNameX, basicBackY + 10,
							Graphics.LEFT | Graphics.TOP);
				}
				g.setColor(0x7f0c0c);
				// 帐号级别
				if (basicLevel != null) {
					g.drawString(basicLevel, baseicBackNameX, basicBackY
							+ basicBack.h - 5, Graphics.LEFT | Graphics.BOTTOM);
				}
				break;
			case TYPE_BASIC_NPC:
				NpcRole.draw(g, basicBackX + 35, basicBackY + 55);
				g.setClip(0, 0, Logic_Width, Logic_Height);
				// Npc名称
				g.drawString(basicName, baseicBackNameX, basicBackY + 25,
						Graphics.LEFT | Graphics.TOP);
				break;
			}
			g.setClip(0, 0, Logic_Width, Logic_Height);
			break;
		}
	}

	/**
	 * Shows the player's own name, level and experience, or the viewed owner's values when
	 * myfriendList is set.
	 */
	public void drawInfo(Graphics g) {
		if (!myfriendList) {
			drawInfo(g, myfriendList, Metown.name, Metown.myLevel, Metown.curExperience, Metown.maxExperience);
		} else {
			drawInfo(g, myfriendList, curMasterName, curMasterLevel, curMasterEx, maxMasterEx);
		}
	}

	public void drawInfo(Graphics g, boolean friend, String name, int lv,
			int curEx, int maxEx) {
		if (myBasicBack != null) {
			// A max of 0 is treated as 1, so the divisions below cannot divide by zero.
			if (maxEx == 0)
				maxEx = 1;
			myBasicBack.render(g);
			g.setColor(0xa45419);
			// 昵称
			g.drawString(name, 58, 7,
					Graphics.LEFT | Graphics.TOP);
			g.setColor(0xa45419);
			if (!friend) {
				// The mail badge appears only for the own view with unread mail. newMailImg blinks
				// on for 3 frames and off for 3, driven by tick.
				if (Metown.newMailNum > 0) {
					newMailBack.render(g);
					if (mailImg != null)
						g.drawImage(mailImg, (newMailBackImg.getWidth() - mailImg
								.getWidth()) >> 1, 138, Graphics.LEFT
								| Graphics.TOP);
					if (Metown.newMailNum > 0) {
						if (tick / 3 % 2 == 0)
							g.drawImage(newMailImg,
									(newMailBackImg.getWidth() - mailImg
											.getWidth()) >> 1, 138,
									Graphics.LEFT | Graphics.TOP);
					}
					g.setColor(0xa45419);
					g.drawString(Metown.newMailNum + "",(newMailBackImg.getWidth() - Screen
							.StringWidth(Metown.newMailNum + "")) >> 1, mailImg.getHeight()+143,
							Graphics.LEFT | Graphics.TOP);
				}
			}
			// 主人等级
			g.drawString("LV：" + lv, 58, 24, Graphics.LEFT | Graphics.TOP);
			// 经验值
			g.setColor(0x9f6132);
			// With curEx 45 and maxEx 150, the label reads 30%. The fill bar is clipped to
			// experienceBack width × 45 / 150, so a 120 px bar shows 36 px.
			g.drawString((curEx * 100) / (maxEx) + "%", myBasicBack.w / 2 + 25,
					37, Graphics.LEFT | Graphics.VCENTER);
			g.drawImage(experienceBack, 58, 44, Graphics.LEFT | Graphics.TOP);
			g.setClip(58, 44,
					experienceBack.getWidth() * curEx / (maxEx),
					experienceBack.getHeight());
			g.drawImage(curExperienceImg, 58,
					44, Graphics.LEFT | Graphics.TOP);
			g.setClip(0, 0, Logic_Width, Logic_Height);
		}
		if (shengji) {
			if (aShengji.LoopOver()) {
				shengji = false;
				Actor.UnloadAnimation(aShengji);
				if (ScreenContainer.isPalyerMedia) {
					ScreenContainer.sound.stop("levelup");// 停止升级音乐
					ScreenContainer.sound.remove("levelup");// 删除升级音乐
				}
			} else {
				aShengji.draw(g, 100, 80);
				aShengji.nextCycleFrame();
				g.setClip(0, 0, Logic_Width, Logic_Height);
			}
		}
	}

	/**
	 * Draw order sets the layering: owner info, friend panel, right list, page controls, main
	 * buttons with the hint arrow, then the popup card on top. Any exception is logged, and the
	 * rest of that frame is skipped.
	 */
	@Override
	public void render(Graphics g) {
		try {
			updateMenu();
			g.setFont(TextMinSmallFont, 12);
			drawInfo(g);
			g.setFont(TextMinSmallFont, 8);
			if (mrLeftState != MENURECT_STATE_HIDDEN && mrFriend != null) {
				if (mrFriend.length > 0) {
					if (mrFriend[0] != null) {
						mrFriend[0].render(g);
					}
				}
				int startIndex = 1;
				int endIndex = startIndex + MENURECT_FRIEND_LEN;
				for (int i = startIndex; i < endIndex; i++) {
					if (mrFriend[i] != null) {
						mrFriend[i].render(g);
					}
				}
			}
			g.setFont(TextFont);
			if (mrRihgtState != MENURECT_STATE_HIDDEN && mrRightSoft != null) {
				for (int i = 0; i < mrRightSoft.length; i++) {
					if (mrRightSoft[i] != null) {
						mrRightSoft[i].render(g);
					}
				}
			}
			if (mrLeftState == MENURECT_STATE_OK) {
				// 显示好友翻页
				if (ScreenContainer.iCurFriendPage != 1
						|| ScreenContainer.iAllFriendPage != 1 && ScreenContainer.iAllFriendPage != 0) {
					String str = ScreenContainer.iCurFriendPage
							+ "/"
							+ (ScreenContainer.iAllFriendPage == 0 ? 1
									: ScreenContainer.iAllFriendPage);
					g.drawString(str, mrFriendPageX, mrFriendPageY,
							Graphics.HCENTER | Graphics.VCENTER);
				}
				if (mrPage[0] != null
						&& ScreenContainer.iCurFriendPage > 1) {
					mrPage[0].render(g);
				}
				if (mrPage[1] != null
						&& ScreenContainer.iCurFriendPage < ScreenContainer.iAllFriendPage) {
					mrPage[1].render(g);
				}
			}
			if (menuRect != null) {
				for (int i = 0; i < menuRect.length; i++) {
					if (menuRect[i] != null) {
						menuRect[i].render(g);
					}
				}
				// 绘制，引导提示
				if (pointImg != null) {
					if (menuRect.length > 0) {
						if (menuRect[MENUTECT_TYPE_LEFTSOFT] != null) {
							int y = menuRect[MENUTECT_TYPE_CHAT].y;
							g.drawImage(pointImg, 5, y,
									Graphics.LEFT | Graphics.BOTTOM);
						}
					}
				}
			} 
			drawRoleBasicInfo(g);
		} catch (Exception e) {
			Log.e("----------------", "+++++++++++++++++++++++" + e.toString());
		}
	}

	/**
	 * Controls are tried in a fixed order, and the first one that takes the tap ends the search by
	 * returning true. The order is mail badge, popup card, info card, page buttons, main buttons,
	 * friend panel, then right list. A tap on the popup card with no role or NPC set falls through
	 * to the later controls.
	 */
	@Override
	public boolean pointerHandle() {
		// 点击新邮件菜单项
		if (!myfriendList) {
			if (newMailBack != null && !myfriendList && Metown.newMailNum > 0) {
				if (newMailBack.pointerHandle()) {
					return true;
				}
			}
		}
		if (basicBack != null) {
			if (basicBack.pointerHandle()) {
				switch (basicType) {
				case TYPE_BASIC_ROLE: {
					ScreenCity.TriggerPlayer(account, basicName);
				}
					return true;
				case TYPE_BASIC_NPC: {
					ScreenCity.TriggerNpc(npcType, npcId, 0);
				}
					return true;
				}
			}
		}
		// 点击了我的资料
		if (myBasicBack != null && myBasicBack.pointerHandle()) {
			return true;
		}
		if (mrLeftState == MENURECT_STATE_OK) {
			if (mrPage[0] != null
					&& ScreenContainer.iCurFriendPage > 1) {
				if (mrPage[0].pointerHandle()) {
					return true;
				}
			}
			if (mrPage[1] != null
					&& ScreenContainer.iCurFriendPage < ScreenContainer.iAllFriendPage) {
				if (mrPage[1].pointerHandle()) {
					return true;
				}
			}
		}
		// 点击了主菜单按钮
		if (menuRect != null) {
			for (int i = 0; i < menuRect.length; i++) {
				if (menuRect[i] != null) {
					if (menuRect[i].pointerHandle()) {
						return true;
					}
				}
			}
		}
		// 点击了好友列表
		if (mrLeftState == MENURECT_STATE_OK && mrFriend != null) {

			int startIndex = 1;
			int endIndex = startIndex + MENURECT_FRIEND_LEN;
			// 好友列表
			for (int i = startIndex; i < endIndex; i++) {
				// Add-friend slots send 9605, friend slots send 9616 with their account-and-sex
				// array, and any other command just closes the panels.
				if (mrFriend[i] != null && mrFriend[i].pointerHandle()) {
					if (mrFriend[i].pointCmd == 9612) {
						addEvent(5, 9605);
					} else if (mrFriend[i].pointCmd == 9613) {
						addEvent(5, 9616,
								((Object[]) mrFriend[i].objParm)[1]);
					} else {
						setClose();
					}
					return true;
				}
			}
			// 查找好友
			if (mrFriend.length > 0) {
				if (mrFriend[0] != null && mrFriend[0].pointerHandle()) {
					if (mrFriend[0].pointCmd != 9612) {
						setClose();
					} else {
						addEvent(5, 9605);
					}
					return true;
				}
			}
		}
		// 点击了右边菜单列表
		if (mrRihgtState == MENURECT_STATE_OK && mrRightSoft != null) {
			// A tapped right-list item only starts the close. Its stored command fires from
			// updateMenu once the list is hidden.
			for (int i = 0; i < mrRightSoft.length; i++) {
				if (mrRightSoft[i] != null) {
					if (mrRightSoft[i].pointerHandle()) {
						setClose();
						return true;
					}
				}
			}
		} 
		return false;
	}

	/**
	 * Only panels that are showing or shown are set to slide away; hidden ones stay hidden.
	 */
	public void setClose() {
		// 关
		if (mrRihgtState != MENURECT_STATE_HIDDEN) {
			mrRihgtState = MENURECT_STATE_REMOVE;
		}
		if (mrLeftState != MENURECT_STATE_HIDDEN) {
			mrLeftState = MENURECT_STATE_REMOVE;
		}
	}

	public boolean hasRightHidden() {
		return mrRihgtState == MENURECT_STATE_HIDDEN;
	}

	public boolean hasLeftHidden() {
		return mrLeftState == MENURECT_STATE_HIDDEN;
	}

	/**
	 * Handles only type-5 events. A matched command returns true, except 9607 and 9608, which
	 * return false after paging; unmatched commands and other types return false. An exception is
	 * logged and also returns false.
	 */
	@Override
	public boolean eventHandle(Event event) {
		try {

			switch (event.type) {
			// 菜单命令
			case 5: {
				switch (event.eventID) {
				// 左菜单按钮
				case 9601: {
					if (ScreenContainer.isPalyerMedia
) {
						ScreenContainer.sound
								.play("newhandtolead");
					}
					// The left panel opens only from hidden, and opening it sends the right list
					// away. A panel that is still moving ignores the button.
					if (mrLeftState == MENURECT_STATE_HIDDEN) {
						mrLeftState = MENURECT_STATE_SHOW;
						mrRihgtState = MENURECT_STATE_REMOVE;
					} else {
						if (mrLeftState == MENURECT_STATE_OK) {
							mrLeftState = MENURECT_STATE_REMOVE;
						}
					}
				}
					break;
				// 右菜单按钮
				case 9602: {
					if (ScreenContainer.isPalyerMedia
) {
						ScreenContainer.sound
								.play("newhandtolead");
					}
					// 隐藏好友列表
					if (mrFriend != null && mrFriend.length > 0) {
						if (mrFriend[1] != null) {
							for (int i = 0; i < mrFriend.length; i++) {
								int statX = menuRect[MENUTECT_TYPE_LEFTSOFT].x
										+ menuRect[MENUTECT_TYPE_LEFTSOFT].w - mrFriend[i].w;
								mrFriend[i].x = statX;
							}
						}
					}
					// 显示当前状态右边菜单
					if (mrRihgtState == MENURECT_STATE_HIDDEN) {
						mrLeftState = MENURECT_STATE_REMOVE;
						// 滑出
						mrRihgtState = MENURECT_STATE_SHOW;
						// 设置动画索引
						if (mrRightSoft != null) {
							// Starts the staged slide of item 0 in updateMenu from the last index.
							moveIndexPos = mrRightSoft.length - 1;
						}
					}
					// 待关
					else {
						if (mrRihgtState == MENURECT_STATE_OK) {
							// 变成待关
							mrRihgtState = MENURECT_STATE_REMOVE;
						}
					}
				}
					break;
				// 好友上一页
				case 9607:
					lastFriendList();
					return false;
				// 好友下一页
				case 9608:
					nextFriendList();
					return false;
				case 9611: {
					// 记录右键菜单命令
					rightCmd = ((Integer) event.param).intValue();
				}
					break;

				case 9612: {
					// 添加好友
					Integer cmd = (Integer) event.param;
					leftCmd = cmd.intValue();
				}
					break;
				case 9613: {
					// 好友列表项，记录点击项
					Object[] param = (Object[]) event.param;
					leftCmd = ((Integer) param[0]).intValue();
					leftObjParm = param[1];
				}
					break;
				case 9614: {
					// 好友头像下载完成
					long[] obj;
					// Finds the first friend slot whose stored account equals the downloaded
					// account and gives it the new head. Empty data leaves the slot unchanged.
					for (int i = 0; i < mrFriend.length; i++) {
						if (mrFriend[i] != null
								&& mrFriend[i].pointCmd == 9613) {
							Object[] param = (Object[]) event.param;
							Object[] objParm = (Object[]) mrFriend[i].objParm;
							if (param != null && objParm != null) {
								obj = (long[]) objParm[1];
								long account0 = ((Long) param[1]).longValue();
								long account1 = obj[0];
								if (account0 == account1) {
									byte[] data = (byte[]) param[0];
									if (data != null && data.length > 0) {
										Image img = Image.createImage(data, 0, data.length);
										mrFriend[i].setImage(null, img, img);
									}
									break;
								}
							}
						}
					} 
				}
					break;
				// Applies the head only if it belongs to the owner currently shown. The own head
				// is also kept in myHeadImg, so initCityMenu and initCourtyardMenu reuse it.
				case 9615: {
					// 头像下载完成
					Object[] param = (Object[]) event.param;
					// 直接设置当前头像
					long account = ((Long) param[1]).longValue();
					boolean showHead = false;
					if (myfriendList) {
						if (account == curMasterAccount) {
							showHead = true;
						}
					} else {
						if (account == Metown.Account) {
							showHead = true;
						}
					}
					if (showHead) {
						byte[] data = (byte[]) param[0];
						if (data == null || data.length <= 0) {
							break;
						}
						if (account == Metown.Account) {
							myHeadImg = Image.createImage(data, 0, data.length);
							setHead(myHeadImg);
						} else {
							Image img = Image.createImage(data, 0, data.length);
							setHead(img);
						}
					}
				}
					break;
				case 9616: {
					long[] obj = (long[]) event.param;
					// 添加菜单
					QueryBox qb = new QueryBox(Android_Metown.activity);
					qb.addItem(9610,
							getCmdName(12), obj);
					if (myfriendList) {
						qb.addItem(9619,
								Screen.getCmdName(10), obj);
					} else {
						qb.addItem(9617, // 访问庭院
								getTabsTxtText("1138"), obj);
					} 
					qb.addItem(9618,
							getCmdName(11), obj);
					qb.addItem(2543,
							getTabsTxtText("1017"), obj);
					qb.addRightSoftkey(30012,
							getCmdName(1));
					qb.setOnBackPressedCmd(30012);
					ScreenContainer.push(qb);
				}
					break;
				case 9617: {
					// 先关闭
					ScreenContainer.pop();
					Metown.getCanvas().setOnLoadingRet(true);
					Item it = (Item) event.param;
					long lAccount = ((long[]) it.param)[0];
					int iType = 0; 
					//获取当前地图的类型
					if (Scene.MapType == 10 || Scene.MapType == 9) {
						iType = 1;
					} 
					JSONObject json = JSONObject
							.getMsgJsonObj(5105);
					json.put("account", Metown.Account).put("destaccount",
							lAccount).put("types", iType);
					Metown.getCanvas().addFunctionMsg(json);
				}
					break;
				case 9618: {
					// 先关闭
					ScreenContainer.pop();
					Item it = (Item) event.param;
					long lAccount = ((long[]) it.param)[0];
					//如果是自己那就不必再去请求好友的数据
					if (lAccount==Metown.Account) {
						addEvent(5, 1581);
					}
					else {
						addEvent(5, 1627,
								new Long(lAccount));
					}
				}
					break;
				case 9619: {
					// 先关闭
					ScreenContainer.pop();
					Metown.getCanvas().setOnLoadingRet(true);
					Item it = (Item) event.param;
					long lAccount = ((long[]) it.param)[0];
					Metown.getCanvas().addFriendMsg(lAccount);
				}
					break;
				default:
					return false;
				}
			}
				return true;
			}
		} catch (Exception e) {
			Log.e("ScreenMenuButton", "eventHandle " + event.type + "/" + event.eventID, e);
		}
		return false;
	}

	/**
	 * Callers pass 9614 for friend heads and 9615 for the shown owner's head. These are the
	 * eventHandle cases that read the downloaded bytes and the account back from the event.
	 */
	private void downLoadHttp(String url, int cmd, Long account) {
		HttpCMCC http = new HttpCMCC(11,
				cmd, url, account);
		http.startConnect();
	}
}
