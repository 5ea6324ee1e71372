/*
 * Runs the shop and inventory screen: it lists items for sale or owned items in a horizontally
 * scrolling row under category tabs, previews the focused item, and talks to the server with JSON
 * messages to list, buy, wear and use items. active() sends the first list request for the current
 * display mode, and server replies come back through eventHandle as type-6 events. Those replies
 * rebuild the tabs and the item arrays through setPropInfoList or setMyPropList. User taps become
 * type-5 command events that eventCmd turns into further requests or popups. Popup dialogs sit on
 * the screens_2 stack: the top one sees key, pointer and event input first, and render draws all
 * of them last. A quantity picker overlay (isDrawChooseNum) takes pointer input while it is open,
 * and scrolling past either end of the row loads the previous or next page.
 */
package tabs;

import ain.Actor;
import ain.Role;

import android.util.Log;
import android.view.MotionEvent;

import com.android.icespar.metown.main.Android_Metown;
import com.android.icespar.metown.main.R;

import component.Event;
import component.GraphicsUtil;
import component.Item;
import component.QueryBox;
import component.Screen;

import forms.TextForm;
import forms.TextInput;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import json.JSONArray;
import json.JSONException;
import json.JSONObject;

import midlet.Metown;

import screens.ScreenCity;
import screens.ScreenContainer;

import util.Util;

/**
 * Each mode-specific choice below goes through DisPlayType, which holds one of the DISPLAY_TYPE_
 * constants, and shopPropType, which holds one of the SHOPPROP_TYPE_ constants; both are set once
 * in the constructor.
 */
public class Emporium extends Screen {
	// 显示商城主类型
	public static final int DISPLAY_TYPE_EMPORIUM = 1;
	// 显示领养宠物窗口
	public static final int DISPLAY_TYPE_ADOPT = 2;
	// 显示修改家园道具商城窗口
	public static final int DISPLAY_TYPE_HOMEPROP = 3;
	// 显示宠物道具商城窗口
	public static final int DISPLAY_TYPE_PET = 4;
	// 显示J币商城窗口
	public static final int DISPLAY_TYPE_JMONEY = 5;
	// 进入商城子类型 魔豆兑换
	public static final int EMPORIUM_TYPE_MTB = 2;
	// 进入商城子类型 人民币兑换
	public static final int EMPORIUM_TYPE_RMB = 1;
	// 进入商城子类型 J币兑换
	public static final int EMPORIUM_TYPE_JMONEY = 3;

	// 商城道具大类型
	public static final int PROP_MAINTYPE_SCULPT = 1;
	/**
	 * Main-type codes are compared against element 0 of each item's int array, which both list
	 * parsers fill from the server's maintype field.
	 */
	public static final int PROP_MAINTYPE_FITMENT = 5;

	public static final int PROP_MAINTYPE_WEAPON = 2;

	public static final int PROP_MAINTYPE_SHADOW = 3;

	public static final int PROP_MAINTYPE_BBSHOW = 4;

	public static final int PROP_MAINTYPE_CARD = 6;

	/**
	 * When a focused item has this main type, setLoadTry loads a pet actor for the preview panel.
	 */
	public static final int PROP_MAINTYPE_PET = 99;

	public static final int PROP_MAINTYPE_PETPROP = 7;

	public static final int PROP_MAINTYPE_SEED = 8;

	public static final int PROP_MAINTYPE_GAIN = 9;

	public static final int PROP_MAINTYPE_GOLDCASE = 10;
	
	public static final int PROP_MAINTYPE_GATHERPROP = 11;
	
	public static final int PROP_MAINTYPE_MISSIONPROP = 12;

	public static final int PROP_MAINTYPE_ZHUANGSHI = 13;

	public static final int PROP_TYPE_PHYSICAL = 17;

	// 商场道具类型大类
	public static final int SHOPPROP_TYPE_MTSHOW = 1;

	/**
	 * The SHOPPROP_TYPE_ value is sent as "proptype" in every list request, and init also uses it
	 * to pick the preview layout and the preview gender.
	 */
	public static final int SHOPPROP_TYPE_GRILDRESS = 2;

	public static final int SHOPPROP_TYPE_MANDRESS = 3;

	public static final int SHOPPROP_TYPE_CARD = 4;

	public static final int SHOPPROP_TYPE_GIFT = 5;

	public static final int SHOPPROP_TYPE_CROP = 6;

	public static final int SHOPPROP_TYPE_CROPPORP = 7;

	public static final byte E_TYPE_FLOOR = 0; // 地板
	public static final byte E_TYPE_WALLPAPER = 1; // 墙纸
	public static final byte E_TYPE_FRESCO = 2; // 壁画
	public static final byte E_TYPE_DOOR = 3; // 门
	public static final byte E_TYPE_FITMENT = 4;

	// 卡片道具大类型
	public static final int CARD_TYPES_HOMEINTERACT = 202;
	public static final int CARD_TYPES_MUCK1 = 204;
	public static final int CARD_TYPES_MUCK2 = 205;
	public static final int CARD_TYPES_MONEY = 0;
	// 卡片道具大类型子类型
	public static final int CARD_TYPE_CREATEFAMILY = 14;
	public static final int CARD_ID_CREATE_FAMILY = 3100009;

	// 家庭
	public static final int SUBTYPES_FAMILY_CREATEFAMILY = 1;

	// 家园互动
	public static final int SUBTYPES_HOMEINTERACT_DAMAGE = 1;
	public static final int SUBTYPES_HOMEINTERACT_GRAFFITI = 2;

	/**
	 * Holds the popup sub-screens as a stack whose last element is the top. push activates a
	 * screen and then appends it, pop destroys the top one and removes it, and render draws them
	 * in order so the top one is painted last.
	 */
	Vector screens_2 = new Vector();

	public String propMoneyStr;

	/**
	 * Holds the items of the current page. It is static, so every instance of this screen shares
	 * it, and each index lines up with propItem_isSet, propLevel and propIsHave. initPropItem
	 * allocates it and clearPropItem drops it.
	 */
	public static Item[] propItem;

	/**
	 * Holds a per-item flag: drawItem draws the lock overlay itemBackImg[3] when the value is
	 * negative. The shop list reads it from goods column 18, and the owned list sets 0 for every
	 * item.
	 */
	public static int[] propIsHave;

	/**
	 * Holds the two currency icons; drawMyMenoy draws them 45 px apart, with myGmoney beside the
	 * first and myGPoint beside the second.
	 */
	Image[] menoy;
	int menoy_X = 588;
	int menoy_Y = 375;
	int menoy_W = 120;
	int menoy_H = Item_Height;
	/**
	 * Most server replies carry gmoney and gpoint, and setMyMenoy copies them here so the display
	 * follows each reply.
	 */
	public int myGmoney;
	public int myGPoint;

	Image isSetMyProp, itemLoadBack, infoBackImg, itemNumImg, itemChooseImg;

	/**
	 * propPage is the 1-based page sent in every list request and is overwritten by the page the
	 * server returns. propAllPage is the server's page count, and drawPropItem compares the two
	 * before paging.
	 */
	int propPage, propAllPage;

	int pageIndex;

	/**
	 * Index 0 is the picker panel scaled to chooseNum_W by chooseNum_H. Indexes 1 to 7 come from
	 * images choosenum0 to choosenum6, with 6 as the slider track and 7 as the thumb.
	 */
	Image[] chooseBackImg;

	// 更换模板窗口面板宽高
	int chooseNum_X, chooseNum_Y, chooseNum_W = 340, chooseNum_H = 230;
	// 更换模板窗口最大数值
	int chooseMaxNum;
	// 更换模板窗口设置当前滚动条值
	int chooseNum = 1;
	/**
	 * Holds the thumb offset in pixels from the track start, from 0 to chooseList_W. It is kept
	 * proportional to chooseNum: pointer taps derive it from the count, and onScroll derives the
	 * count from it.
	 */
	int chooseTnum = 1;
	// 更换模板窗口滚动条值总宽度
	int chooseList_W;
	/**
	 * While this is true, drawChooseNum paints the picker, pointer presses go to its hit areas
	 * instead of the tabs and row, and onFling does nothing.
	 */
	boolean isDrawChooseNum;
	/**
	 * Set when a press lands on the slider band and cleared on release; onScroll moves the thumb
	 * only while it is set.
	 */
	boolean isDownChooseTnum;

	/**
	 * Decides what the picker's confirm button sends in adopt mode: when true, a 4307 use request
	 * with the chosen amount; when false, a 4219 request with maintype, propid and amount. The
	 * 9216 and 9213 commands set it.
	 */
	private boolean isSetUseCount = false;

	/**
	 * Holds each item's level from the server; getNameLevelColor turns it into the colour of the
	 * item name.
	 */
	int[] propLevel;

	/**
	 * Holds the int array of the item last tapped (command 9221); the picker's confirm button
	 * reads main type, prop id and length from it.
	 */
	int[] NowOpenData;

	/**
	 * Holds the index of the focused card in propItem. A tap sets it, clamped to the last item,
	 * and it decides which card gets the focused background.
	 */
	int propItemIndex, oldPropItemIndex;

	/**
	 * Holds the card size, taken from itemBackImg[0] in init, and the row origin at Info_X + 9,
	 * Info_Y + 29. Every hit test and draw position is measured from this origin.
	 */
	int pItem_X, pItem_Y, pItem_W, pItem_H;

	/**
	 * Holds the horizontal pitch between card origins in pixels; scroll targets snap to multiples
	 * of it, and tap positions are divided by it to find a card index.
	 */
	int pItem_Speed = 141;

	/**
	 * propItemNum is the next free slot that addPropItem fills; propItemMaxNum is the capacity set
	 * by initPropItem, and addPropItem ignores items past it.
	 */
	int propItemNum, propItemMaxNum;

	/**
	 * propItemMov_Speed is the current scroll offset in pixels and propItemMov_EndSpeed the
	 * target; each frame drawPropItem moves the offset toward the target by propItemMov_W. A
	 * positive offset shifts the cards left.
	 */
	int propItemMov_Speed, propItemMov_EndSpeed;
	int propItemMov_W = 80;

	/**
	 * While isDrawPropDesc is set, render shows the description tip and counts frames in
	 * drawPropDescCount, hiding the tip once the count passes 40.
	 */
	boolean isDrawPropDesc;
	int drawPropDescCount;

	int Info_Y, Info_H, Info_X, Info_W;

	/**
	 * Counts frames while the gender mismatch alert shows; drawYuLan clears the alert on the first
	 * frame the count exceeds 10, so it stays up for about a dozen frames.
	 */
	int drawStrTime;

	boolean isdrawAlert;

	/**
	 * Holds the preview actor for pet items. It is static like propItem, and setLoadTry replaces
	 * it on each pet tap.
	 */
	public static Actor petActor;

	/**
	 * Holds the preview image for show items. mtShowOldID keeps the image id that is loaded, so
	 * tapping the same item again does not reload it.
	 */
	public Image mtShowImg;

	public int mtShowOldID;

	/**
	 * Built in init from Metown.MyMtShowID after any earlier one is unloaded, and unloaded again
	 * in destroy.
	 */
	public Actor myMtShow;

	/**
	 * Holds one Item per server title: its ID is the title's maintype and its name is the tab
	 * label. tabImg holds the big tab, the small tab and the close button.
	 */
	Item[] tabItem;
	Image[] tabImg;

	/**
	 * tabMaxNum is the tab count, tabBoxIndex the selected tab and also the "tid" sent in list
	 * requests, and tabIndex the next slot that addTab fills.
	 */
	int tabMaxNum = 0;
	int tabBoxIndex = 0;
	int tabIndex = 0;

	/**
	 * Marks items whose "placement" field was 1 in the owned list. Such items get the isSetMyProp
	 * overlay, and the adopt menu offers take-off instead of wear and drops the 9215 entry.
	 */
	boolean[] propItem_isSet;

	/**
	 * The selected tab is 96 by 44 and the others are 82 by 34, with 8 px gaps. Both Y values are
	 * chosen so that every tab's bottom edge meets Info_Y.
	 */
	int tabDis_X, tabDis_bY, tabDis_sY;
	int tabDis_bW = 96, tabDis_bH = 44, tabDis_sW = 82, tabDis_sH = 34;

	/**
	 * Records the last press that landed on the item row. onFling and onScroll scroll the row only
	 * when both values are positive, so nothing scrolls before the first press on a card.
	 */
	int pressed_X, pressed_Y;

	/**
	 * Set by a press in the band from 220 to 260 px below the row top. A release within 10 px of
	 * it fires the card's command, and both values are then moved to -20 so a later release cannot
	 * fire again.
	 */
	int propItemPiontOld_X;
	int propItemPiontOld_Y;

	/**
	 * True while a drag or fling is under way, and cleared on pointer release. drawPropItem snaps
	 * to whole cards and changes pages only while it is false.
	 */
	boolean isMovDown = false;

	/**
	 * Shifts the item row right by 135 px when the preview panel is shown, and by 0 otherwise;
	 * every tap and draw position adds it.
	 */
	int propItemYL_Speed;

	/**
	 * Holds the number of cards visible at once (4 beside the preview panel, 5 without it); it
	 * bounds the tap area and the maximum scroll offset.
	 */
	int displayItemMaxNum;

	Image[] itemBackImg;

	/**
	 * Holds two preview roles, one per gender; isShowBoby picks which one drawRole paints and
	 * which one setOneSculpt changes.
	 */
	Role showBobyRole;
	Role showGirlRole;

	boolean isShowBoby;

	/**
	 * Replaces both preview roles with fresh ones dressed in fixed default parts for slots 1 to 4,
	 * destroying any existing roles first so their resources are released before the new ones
	 * load.
	 */
	public void LoadShowRole() {
		int[] body = { 1000112, 1000122, 1000132, 1000142 };
		int[] girl = { 2000112, 2000122, 2000132, 2000142 };

		if (showBobyRole != null) {
			showBobyRole.destroy();
			showBobyRole = null;
		}

		if (showGirlRole != null) {
			showGirlRole.destroy();
			showGirlRole = null;
		}

		showBobyRole = new Role(1);
		showGirlRole = new Role(0);

		for (int i = 0; i < 4; i++) {
			showBobyRole.loadActor(false, i + 1, body[i], body[i], 0, null,
					null, null);
			showGirlRole.loadActor(false, i + 1, girl[i], girl[i], 0, null,
					null, null);
		}
		showBobyRole.setAction(1);
		showGirlRole.setAction(1);

	}

	/**
	 * Puts one part on a preview role. The slot is the tens digit of ID, the part loaded is ID
	 * with its last digit set to 2, and iSculptID keeps ID with its last digit set to 0. For
	 * example, ID 1000127 loads 1000122 into slot 2 and stores 1000120. IDs of zero or less are
	 * ignored. If the role is null, both defaults are rebuilt instead and the requested part is
	 * not applied.
	 */
	public void setOneSculpt(int ID, boolean isBoby) {
		if (ID == 0 || ID < 0) {
			return;
		}
		int temp = ID / 10 * 10 + 2;
		if (isBoby) {
			if (showBobyRole != null) {
				showBobyRole.UnloadActor(ID / 10 % 10);
				showBobyRole.iSculptID[(ID / 10 % 10) - 1] = temp - 2;
				showBobyRole
						.loadActor(false, ID / 10 % 10, temp, 0, 0, null, null,
								null);
			} else {
				LoadShowRole();
			}
		} else {
			if (showGirlRole != null) {
				showGirlRole.UnloadActor(ID / 10 % 10);
				showGirlRole.iSculptID[(ID / 10 % 10) - 1] = temp - 2;
				showGirlRole.loadActor(false, ID / 10 % 10, temp, 0, 0, null,
						null, null);
			} else {
				LoadShowRole();
			}
		}
	}

	public static int cardID;
	String titleStr;
	public int shopPropType;
	public int DisPlayType;

	Metown dance;

	/**
	 * Stores the mode values before init, because init reads DisPlayType and shopPropType to
	 * choose the layout and preview. The back command becomes the right soft key.
	 */
	public Emporium(Metown dance, int disPlay, int mType, int backCMD) {
		iID = 36;
		this.dance = dance;
		DisPlayType = disPlay;
		shopPropType = mType;
		init();
		backCmd = backCMD;
		addRightSoftkey(backCmd, getCmdName(1));

	}

	/**
	 * Loads every image, builds the preview roles and computes the layout from fixed sizes. With a
	 * 688-wide panel, Info_X centres it in Logic_Width, and the tab rows and card row are placed
	 * relative to it.
	 */
	public void init() {
		GraphicsUtil.initTips(1);
		isDrawChooseNum = false;
		menoy = new Image[2];
		menoy[0] = Util.LoadImage("99000");
		menoy[1] = Util.LoadImage("99003");
		isSetMyProp = Util.LoadImage("mysetprop");
		itemLoadBack = Util.LoadImage("itemloadback");
		itemChooseImg = Util.LoadImage("itemchoose");

		LoadShowRole();
		if (myMtShow != null) {
			Actor.UnloadAnimation(myMtShow);
		}

		myMtShow = new Actor("" + Metown.MyMtShowID);

		// hasdrawType chooses what drawYuLan paints: 0 for a preview role, 2 for a show image, 3
		// for a pet actor. -1, kept when none of the branches below match, paints nothing.
		hasdrawType = -1;

		propPage = 1;

		Info_W = 688;
		Info_H = 406;
		Info_X = ((Logic_Width - Info_W) >> 1);
		Info_Y = 56;

		infoBackImg = Util.LoadImage("infoback");
		itemNumImg = Util.LoadImage("propNum");

		int i = 0;
		tabImg = new Image[3];
		for (i = 0; i < tabImg.length; i++) {
			tabImg[i] = Util.LoadImage("infotab" + i);
		}

		tabDis_X = Info_X + 20;
		tabDis_bY = Info_Y - tabDis_bH;
		tabDis_sY = Info_Y - tabDis_sH;

		itemBackImg = new Image[6];
		for (i = 0; i < itemBackImg.length; i++) {
			// Slot 2 of itemBackImg is filled from image "itemback6" rather than "itemback2";
			// drawItem draws that slot behind each icon.
			if (i != 2) {
				itemBackImg[i] = Util.LoadImage("itemback" + i);
			} else {
				itemBackImg[i] = Util.LoadImage("itemback" + 6);
			}
		}
		yulanBack = Util.LoadImage("yulanback");
		pItem_W = itemBackImg[0].getWidth();
		pItem_H = itemBackImg[0].getHeight();
		pItem_X = Info_X + 9;
		pItem_Y = Info_Y + 29;
		propItemMov_W = 80;

		chooseNum_X = (Logic_Width - chooseNum_W) >> 1;
		chooseNum_Y = (Logic_Height - chooseNum_H) >> 1;

		chooseBackImg = new Image[8];
		try {
			// The picker background is built from the listback1 drawable at exactly the picker's
			// 340 by 230 size, so drawChooseNum can blit it without scaling.
			chooseBackImg[0] = Image.createImage(Image.createImage(
					Android_Metown.activity, R.drawable.listback1),
					chooseNum_W, chooseNum_H);
			for (i = 0; i < chooseBackImg.length - 1; i++) {

				chooseBackImg[i + 1] = Util.LoadImage("choosenum" + i);
			}
		} catch (IOException e) {

			e.printStackTrace();
		}

		// Gives the distance the slider thumb can travel: track width minus thumb width minus 1.
		// Both count and thumb conversions divide by it or scale by it.
		chooseList_W = (chooseBackImg[6].getWidth())
				- chooseBackImg[7].getWidth() - 1;

		// Pet mode and the three dress and show shops reserve the left side for a preview, so only
		// 4 cards fit and the row starts 135 px further right.
		if (DisPlayType == DISPLAY_TYPE_PET || shopPropType == SHOPPROP_TYPE_MTSHOW 
				|| shopPropType == SHOPPROP_TYPE_GRILDRESS  || shopPropType == SHOPPROP_TYPE_MANDRESS) {
			displayItemMaxNum = 4;
			propItemYL_Speed = 135;
		} else {
			displayItemMaxNum = 5;
			propItemYL_Speed = 0;
		}

		// For dress shops the preview gender follows the player's sex in adopt mode (1 selects the
		// male role). Otherwise the shop decides: the girl dress shop shows the female role and
		// the male dress shop shows the male role.
		if (shopPropType == SHOPPROP_TYPE_GRILDRESS
				|| shopPropType == SHOPPROP_TYPE_MANDRESS) {
			if (DisPlayType == DISPLAY_TYPE_ADOPT) {
				Log.e("Metown.sex", "Metown.sex = " + (int) Metown.sex);
				isShowBoby = (Metown.sex == 1 ? true : false);
			} else {
				if (shopPropType == SHOPPROP_TYPE_GRILDRESS) {
					isShowBoby = false;
				} else {
					isShowBoby = true;
				}

			}
			hasdrawType = 0;
		} else if (shopPropType == SHOPPROP_TYPE_MTSHOW) {
			hasdrawType = 2;
		} else if (DisPlayType == DISPLAY_TYPE_PET) {
			hasdrawType = 3;
		}

		initDesc();
	}

	int backCmd;

	/**
	 * Picks the title text key for the display mode; an unknown mode leaves titleStr unchanged.
	 */
	public void initDesc() {
		if (DisPlayType == DISPLAY_TYPE_EMPORIUM) {
			titleStr = getTabsTxtText("1055");
		} else if (DisPlayType == DISPLAY_TYPE_ADOPT) {
			titleStr = getTabsTxtText("1056");
		} else if (DisPlayType == DISPLAY_TYPE_HOMEPROP) {
			titleStr = getTabsTxtText("1057");
		} else if (DisPlayType == DISPLAY_TYPE_PET) {
			titleStr = getTabsTxtText("1058");
		} else if (DisPlayType == DISPLAY_TYPE_JMONEY) {
			titleStr = getTabsTxtText("1059");
		}
	}

	/**
	 * Holds the shop currency code sent as "shoptype" with each purchase (9206, 9208). The
	 * purchase reply 4214 branches on it: 2 shows a barrage, 3 reloads the list and shows a
	 * barrage, and any other value opens a dialog.
	 */
	public int shopType;

	/**
	 * Sends the first list request for the mode, always for tab 0 and page propPage (1 after
	 * init). The list replies that eventNet handles (4212, 4802, 4218) then build the tabs and
	 * items. Home-prop mode is the only one that does not raise the loading flag first.
	 */
	@Override
	public void active() {
		if (DisPlayType == DISPLAY_TYPE_EMPORIUM) {
			Metown.getCanvas().setOnLoadingRet(true);
			JSONObject jObj = JSONObject.getMsgJsonObj(4211);
			shopType = EMPORIUM_TYPE_RMB;
			jObj.put("account", Metown.Account).put("shoptype", EMPORIUM_TYPE_RMB)
					.put("proptype", shopPropType).put("tid", 0).put("page",
							propPage);
			Metown.getCanvas().addFunctionMsg(jObj);

		} else if (DisPlayType == DISPLAY_TYPE_JMONEY) {
			Metown.getCanvas().setOnLoadingRet(true);
			JSONObject jObj = JSONObject.getMsgJsonObj(4211);
			shopType = EMPORIUM_TYPE_JMONEY;
			jObj.put("account", Metown.Account).put("shoptype", shopType)
					.put("proptype", shopPropType).put("tid", 0).put("page",
							propPage);
			Metown.getCanvas().addFunctionMsg(jObj);
		} else if (DisPlayType == DISPLAY_TYPE_ADOPT) {
			Metown.getCanvas().setOnLoadingRet(true);
			JSONObject jObj = JSONObject.getMsgJsonObj(4217);
			shopType = EMPORIUM_TYPE_RMB;
			jObj.put("account", Metown.Account).put("shoptype", shopType)
					.put("proptype", shopPropType).put("tid", 0).put("page",
							propPage);
			Metown.getCanvas().addFunctionMsg(jObj);
		} else if (DisPlayType == DISPLAY_TYPE_HOMEPROP) {
			JSONObject jObj = JSONObject.getMsgJsonObj(4211);
			shopType = EMPORIUM_TYPE_MTB;
			jObj.put("account", Metown.Account).put("shoptype", shopType)
					.put("proptype", shopPropType).put("tid", 0).put("page",
							propPage);
			Metown.getCanvas().addFunctionMsg(jObj);
		} else if (DisPlayType == DISPLAY_TYPE_PET) {
			Metown.getCanvas().setOnLoadingRet(true);
			JSONObject jObj = JSONObject.getMsgJsonObj(4801);
			// The pet list request carries only the account and page, so it has no tab or shop
			// type.
			jObj.put("account", Metown.Account).put("page", propPage);
			Metown.getCanvas().addFunctionMsg(jObj);
		}
	}

	/**
	 * Passes keys to the top popup only and ignores its result; returning true keeps key input
	 * from falling through to other screens.
	 */
	@Override
	public boolean keyHandle() {

		if (screens_2.size() > 0) {
			if (((Screen) screens_2.elementAt(screens_2.size() - 1))
					.keyHandle()) {
			}

		}

		return true;
	}

	@Override
	public boolean pointerHandle() {
		// 子窗口未处理时由本界面处理
		if (screens_2.size() <= 0
				|| !((Screen) screens_2.elementAt(screens_2.size() - 1))
						.pointerHandle()) {
			// This rectangle is the close button that render draws at the panel's top right; a
			// press there fires the right soft-key command when one is set.
			if (isPointerPressed(Info_X + Info_W - tabImg[2].getWidth() - 20,
					Info_Y - tabImg[2].getHeight(), tabImg[2].getWidth(),
					tabImg[2].getHeight())
					&& softRightCmd >= 0) {
				addEvent(5, softRightCmd);
			} else if (isPointerPressed()) {
				int x, y;
				x = getPointerPressX();
				y = getPointerPressY();
				// Any press stops a running scroll where it is by making the target equal the
				// current offset, and restores the 120 px step.
				propItemMov_EndSpeed = propItemMov_Speed;
				propItemMov_W = 120;
				// The picker hit areas match drawChooseNum: minus 87 by 46 at (12, 62), plus at
				// (242, 62), cancel 110 by 34 at (25, 183), confirm the same size right-aligned 25
				// px from the right edge, and the slider band at x 50 and y 110 to 180.
				if (isDrawChooseNum) {
					if (x > chooseNum_X + 12 && x < chooseNum_X + 12 + 87
							&& y > chooseNum_Y + 62 && y < chooseNum_Y + 62 + 46) {
						chooseNum--;
					} else if (x > chooseNum_X + 242
							&& x < chooseNum_X + 242 + 87
							&& y > chooseNum_Y + 62 && y < chooseNum_Y + 62
							+ 46) {
						chooseNum++;
					} else if (x > chooseNum_X + 25
							&& x < chooseNum_X + 25 + 110
							&& y > chooseNum_Y + 183 && y < chooseNum_Y + 183
							+ 34) {
						isDrawChooseNum = false;
					} else {
						if (x > chooseNum_X + chooseNum_W - 25 - 110
								&& x < chooseNum_X + (chooseNum_W - 25)
								&& y > chooseNum_Y + 183
								&& y < chooseNum_Y + 183 + 34) {
							isDrawChooseNum = false;
							// Outside adopt mode the confirm button buys the chosen amount: the
							// tapped item's array is copied with the count appended. A 7-element
							// shop-list array therefore gets the amount at index 7, where 9206
							// reads it.
							if (DisPlayType != DISPLAY_TYPE_ADOPT) {
								int temp[] = new int[NowOpenData.length + 1];
								for (int i = 0; i < NowOpenData.length; i++) {
									temp[i] = NowOpenData[i];
								}
								temp[NowOpenData.length] = chooseNum;
								addEvent(5, 9206, temp);
							}

							else {
								// In adopt mode the confirm button either uses a card for the
								// chosen count, with cardID set earlier by 9217, or sends 4219
								// with the item's main type and prop id.
								if (isSetUseCount) {

									ScreenContainer.barrageBar();
									JSONObject jsonObject = JSONObject
											.getMsgJsonObj(4307);
									jsonObject.put("amount", chooseNum)
											.put("account", Metown.Account)
											.put("cardid", cardID)
											.put("misc", "0")
											.put("destaccount", Long.parseLong("0"))
											.put("subtype", 0).put("font", 0)
											.put("usebt", 0);

									Metown.getCanvas().addFunctionMsg(
											jsonObject);

								} else {
									Metown.getCanvas().setOnLoadingRet(true);
									JSONObject jObj = JSONObject
											.getMsgJsonObj(4219);
									jObj.put("account", Metown.Account)
											.put("maintype",
													NowOpenData[0])
											.put("propid",
													NowOpenData[5])
											.put("amount", chooseNum);
									Metown.getCanvas().addFunctionMsg(jObj);
								}

							}
						} else {
							if (x > chooseNum_X + 50
									&& x < chooseNum_X + 50
											+ (chooseBackImg[6].getWidth())
									&& y > chooseNum_Y + 110
									&& y < chooseNum_Y + 180) {
								isDownChooseTnum = true;
							}
						}
					}
					// Clamps the count to 1 through chooseMaxNum and then moves the thumb to
					// match. For example, with a 200 px track and a maximum of 99, a count of 50
					// puts the thumb at 10000 / 99 = 101 px.
					if (chooseNum < 1) {
						chooseNum = 1;
					}
					if (chooseNum > chooseMaxNum) {
						chooseNum = chooseMaxNum;
					}
					chooseTnum = (chooseNum * chooseList_W) / chooseMaxNum;

				} else {
					if (x > tabDis_X
							&& x < tabDis_X + (tabDis_sW + 8) * (tabMaxNum - 1)
									+ (tabDis_bW + 8) && y > tabDis_bY + 2
							&& y < tabDis_bY + 2 + Item_Height + 2) {
						// The hit test divides by the 90 px tab spacing and clamps the result to
						// the last tab. Tabs after the selected one sit 14 px further right, as
						// the selected tab is that much wider.
						int index = (x - tabDis_X) / (tabDis_sW + 8);
						if (index > tabBoxIndex) {
							index = Math.max(tabBoxIndex, (x - tabDis_X - (tabDis_bW - tabDis_sW)) / (tabDis_sW + 8));
						}
						if (tabMaxNum > 0 && index > tabMaxNum - 1) {
							index = tabMaxNum - 1;
						}
						tabBoxIndex = index;
						// Changing tab starts again at page 1; command 9202 sends tabBoxIndex as
						// "tid" in the new list request.
						if (tabItem != null) {
							propPage = 1;
							addEvent(5, 9202, tabItem[tabBoxIndex]);
						}

					} else if (x > pItem_X + propItemYL_Speed
							&& x < pItem_X
									+ propItemYL_Speed
									+ (propItemMaxNum > displayItemMaxNum ? displayItemMaxNum
											: propItemMaxNum) * pItem_Speed
							&& y > pItem_Y && y < pItem_Y + pItem_H) {
						// The card index is the column tapped plus the number of whole cards
						// scrolled past. For example, a tap 300 px into the row with the scroll
						// offset at 282 gives 300 / 141 + 282 / 141 = 2 + 2 = 4.
						int Index = ((x - (pItem_X + propItemYL_Speed))
								/ pItem_Speed + Util.ABS(propItemMov_Speed)
								/ pItem_Speed);
						propItemIndex = ((Index > propItem.length - 1) ? propItem.length - 1
								: Index);
						setLoadTry(propItem[propItemIndex]);
						pressed_X = x;
						pressed_Y = y;
						// Bands are measured from the row top: from 220 to 260 is the card's
						// bottom button (drawn at 210) and arms the release check; from 16 to 127
						// is the icon area and shows the description tip; anywhere else hides the
						// tip.
						if ((y - pItem_Y) > 220 && (y - pItem_Y) < 260) {
							propItemPiontOld_X = x;
							propItemPiontOld_Y = y;
						} else if ((y - pItem_Y) > 16 && (y - pItem_Y) < 127) {
							isDrawPropDesc = true;
							drawPropDescCount = 0;
							GraphicsUtil.setTips(propItem[propItemIndex].txt, 0, 250);
						} else {
							drawPropDescCount = 0;
							isDrawPropDesc = false;
						}

					} else {
						drawPropDescCount = 0;
						isDrawPropDesc = false;
					}
				}

			} else if (isPointerReleased()) {
				int pointerReleaseX = getPointerReleaseX();
				int pointerReleaseY = getPointerReleaseY();
				// Clearing isMovDown lets drawPropItem snap to whole cards and change pages;
				// clearing isDownChooseTnum ends a slider drag.
				isMovDown = false;
				isDownChooseTnum = false;
				// A release counts as a click only within 10 px of the armed press. It fires the
				// focused card's command, which is 9221 for items from both list parsers.
				if (Util.ABS(pointerReleaseX - propItemPiontOld_X) < 10
						&& Util.ABS(pointerReleaseY - propItemPiontOld_Y) < 10) {
					propItemPiontOld_X = -20;
					propItemPiontOld_Y = -20;
					addEvent(5, propItem[propItemIndex].cmd,
							propItem[propItemIndex]);
				}
			}
		}
		return true;
	}

	/**
	 * Turns a horizontal fling into a scroll target: a leftward fling of -800 px/s raises the
	 * target by 800 px, about 5.7 cards, and drawPropItem then moves toward it at 120 px per
	 * frame.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (!isDrawChooseNum) {
			if (pressed_X > 0 && pressed_Y > 0) {
				int pX = (int) velocityX;
				propItemMov_EndSpeed += pX * (-1);
				Log.e("pxpxpxpxpxpxpxpx", "propItemMov_EndSpeed = "
						+ propItemMov_EndSpeed);
				isMovDown = true;
				propItemMov_W = 120;
			}
		}
		return true;
	}

	/**
	 * Drags the picker thumb or scrolls the row by the gesture's horizontal distance. For the
	 * slider, with a 200 px track and a maximum of 99, a thumb at 100 px gives 100 * 99 / 200 =
	 * 49, then clamped to 1 through the maximum.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Log.e("-onScroll--- > ", "x = " + (int) distanceX + ", y = "
				+ (int) distanceY);
		if (isDrawChooseNum) {
			if (isDownChooseTnum) {
				chooseTnum += (int) (-1 * distanceX);
				if (chooseTnum < 0) {
					chooseTnum = 0;
				}
				if (chooseTnum > chooseList_W) {
					chooseTnum = chooseList_W;
				}
				chooseNum = (chooseTnum * chooseMaxNum) / chooseList_W;
				if (chooseNum < 1) {
					chooseNum = 1;
				}
				if (chooseNum > chooseMaxNum) {
					chooseNum = chooseMaxNum;
				}
			}
		} else {

			if (pressed_X > 0 && pressed_Y > 0) {
				propItemMov_EndSpeed += (int) distanceX;
				propItemMov_W = 120;
				isMovDown = true;

			}
			Log.e("-onScroll--- > ", "propItemMov_EndSpeed = "
					+ propItemMov_EndSpeed);
		}
		return true;
	}

	/**
	 * Offers every event to the top popup first and returns as soon as it consumes it. After that,
	 * type 5 events go to eventCmd and type 6 to eventNet; false means neither handled it.
	 */
	@Override
	public boolean eventHandle(Event e) {
		if (screens_2.size() > 0) {
			if (((Screen) screens_2.elementAt(screens_2.size() - 1))
					.eventHandle(e)) {
				return true;
			}
		}

		switch (e.type) {
		case 5:
			try {
				return eventCmd(e);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// 命令处理出错时继续交给网络处理
		case 6:
			try {
				return eventNet(e);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;

		}

		return false;
	}

	/**
	 * Handles UI commands by id. Item arrays come in two layouts: the shop list fills maintype,
	 * four server fields, propid and icon, plus an amount appended at index 7 on purchase; the
	 * owned list fills maintype, types, gmoney, gpoint, subtype, propid, idx and amount.
	 */
	public boolean eventCmd(Event e) throws JSONException {
		System.out.println("sys---cmdId->" + e.eventID);
		switch (e.eventID) {
		// Comes from the adopt menu's 9215 entry. The menu is closed before sending 4221 with the
		// owned stack's index temp[6] and its whole amount temp[7].
		case 9215:
			Item info = (Item) e.param;
			int temp[] = (int[]) info.param;
			pop();
			int idx = temp[6];
			Metown.getCanvas().setOnLoadingRet(true);
			JSONObject jObj = JSONObject.getMsgJsonObj(4221);
			jObj.put("account", Metown.Account).put("maintype", temp[0])
					.put("propid", temp[5]).put("amount", temp[7])
					.put("propidx", idx);
			Metown.getCanvas().addFunctionMsg(jObj);

			break;

		// Runs when a card's button is clicked, and remembers the item's array in NowOpenData for
		// the picker. In adopt mode a context menu is built; the other modes buy directly or open
		// the picker.
		case 9221:
			Item item = (Item) e.param;
			NowOpenData = (int[]) item.param;
			if (DisPlayType == DISPLAY_TYPE_ADOPT) {

				int tempNum = -1;
				String tempStr = "";
				int temp1, temp2;

				if (isShowBoby) {
					temp1 = 1;
				} else {
					temp1 = 2;
				}

				// The id's millions digit is compared with 1 for the male preview and 2 for the
				// female one; for example, propid 2000127 gives 2 and matches only the female
				// preview.
				temp2 = NowOpenData[5] / 1000000;
				Log.e("111111111111", "temp1 = " + temp1 + ", temp2 = " + temp2);
				// A worn weapon or shadow goes on to the take-off entry below.
				if (NowOpenData[0] == PROP_MAINTYPE_SCULPT
						|| !propItem_isSet[propItemIndex] && (NowOpenData[0] == PROP_MAINTYPE_WEAPON
						|| NowOpenData[0] == PROP_MAINTYPE_SHADOW)) {
					// A wear action (9210) is offered only for an item of the preview's gender
					// that is not already worn.
					if (temp1 == temp2) {
						if (!propItem_isSet[propItemIndex]) {
							tempNum = 9210;
							tempStr = getCmdName(5);
						}
					}
				} else if (NowOpenData[0] == PROP_MAINTYPE_BBSHOW) {

					// Show items compare the id with the player's sex instead: sex 0 needs
					// millions digit 2 and sex 1 needs digit 1.
					if ((Metown.sex == 0 && temp2 == 2)
							|| (Metown.sex == 1 && temp2 == 1)) {
						tempNum = 9210;
						tempStr = getCmdName(6);
					}
				} else if (NowOpenData[0] == PROP_MAINTYPE_CARD
						|| NowOpenData[0] == PROP_MAINTYPE_GOLDCASE) {
					tempNum = 9217;
					tempStr = getCmdName(6);
				} else if (NowOpenData[0] == PROP_MAINTYPE_GAIN
						|| NowOpenData[0] == PROP_MAINTYPE_GATHERPROP) {
					tempNum = 9213;
					tempStr = getCmdName(13);
				} else if (NowOpenData[0] == PROP_MAINTYPE_PETPROP
						&& ScreenCity.sMenu != null
						&& ScreenCity.sMenu.buffId != null
						&& (ScreenCity.sMenu.buffId[0] == NowOpenData[5]
								|| ScreenCity.sMenu.buffId[1] == NowOpenData[5] || ScreenCity.sMenu.buffId[2] == NowOpenData[5])) {
					tempNum = 9229;
					tempStr = Screen.getComponentTxtText("6");
				} else if (NowOpenData[0] == PROP_MAINTYPE_WEAPON
						|| NowOpenData[0] == PROP_MAINTYPE_SHADOW) {
					if (temp1 == temp2) {
						tempNum = 9214;
						tempStr = getTabsTxtText("1063");
					}
				}

				// The menu holds at most three entries in positions 0, 1 and 2: the chosen action
				// if any, the 9215 entry when the item is not worn, and a close entry that is also
				// the right soft key.
				QueryBox menu = new QueryBox(Android_Metown.activity);
				if (tempNum > 0) {
					menu.addItem(tempNum, tempStr, 0, NowOpenData);
				}
				if (!propItem_isSet[propItemIndex]) {
					menu.addItem(9215, getTabsTxtText("1064"), 1,
							NowOpenData);
				}
				menu.addItem(9201, getTabsTxtText("1065"), 2, NowOpenData);
				menu.addRightSoftkey(9201, Screen.getCmdName(1));
				push(menu);
			} else if (DisPlayType == DISPLAY_TYPE_PET) {
				addEvent(5, 9207, NowOpenData);
			} else if (NowOpenData[0] == PROP_MAINTYPE_CARD
					|| NowOpenData[0] == PROP_MAINTYPE_PETPROP
					|| NowOpenData[0] == PROP_MAINTYPE_GOLDCASE) {
				// 显示更换模板窗口
				isDrawChooseNum = true;
				chooseMaxNum = 99;
				chooseNum = 1;
				chooseTnum = 0;
			} else {
				temp = new int[NowOpenData.length + 1];
				for (int i = 0; i < NowOpenData.length; i++) {
					temp[i] = NowOpenData[i];
				}
				temp[NowOpenData.length] = 1;
				addEvent(5, 9206, temp);
			}

			break;
		// Wears a freshly bought item from the purchase dialog. In the shop modes the array is the
		// two-element [maintype, goodsid] from reply 4214, so the prop id comes from index 1.
		// Otherwise it comes from index 5. propidx -1 is sent in both cases.
		case 9205:
			Item it = (Item) e.param;
			int data[] = (int[]) it.param;
			pop();
			Metown.getCanvas().setOnLoadingRet(true);
			if (DisPlayType == DISPLAY_TYPE_EMPORIUM
					|| DisPlayType == DISPLAY_TYPE_HOMEPROP
					|| DisPlayType == DISPLAY_TYPE_JMONEY) {
				JSONObject sculpt = JSONObject
						.getMsgJsonObj(4223);
				sculpt.put("account", Metown.Account)
						.put("maintype", data[0]).put("propid", data[1])
						.put("propidx", -1);
				Metown.getCanvas().addFunctionMsg(sculpt);
			} else {
				JSONObject sculpt = JSONObject
						.getMsgJsonObj(4223);
				sculpt.put("account", Metown.Account)
						.put("maintype", data[0]).put("propid", data[5])
						.put("propidx", -1);
				Metown.getCanvas().addFunctionMsg(sculpt);
			}
			break;

		// Wears an item from the adopt menu, sending its stored index from element 6. Any
		// exception while reading the array or sending is caught and only logged.
		case 9210:
			Item it1 = (Item) e.param;
			pop();
			try {
				int data1[] = (int[]) it1.param;
				Metown.getCanvas().setOnLoadingRet(true);
				if (DisPlayType == DISPLAY_TYPE_EMPORIUM
						|| DisPlayType == DISPLAY_TYPE_HOMEPROP
						|| DisPlayType == DISPLAY_TYPE_JMONEY) {
					JSONObject sculpt = JSONObject
							.getMsgJsonObj(4223);
					sculpt.put("account", Metown.Account)
							.put("maintype", data1[0]).put("propid", data1[1])
							.put("propidx", data1[6]);
					Metown.getCanvas().addFunctionMsg(sculpt);
				} else {
					JSONObject sculpt = JSONObject
							.getMsgJsonObj(4223);
					sculpt.put("account", Metown.Account)
							.put("maintype", data1[0]).put("propid", data1[5])
							.put("propidx", data1[6]);
					Metown.getCanvas().addFunctionMsg(sculpt);
				}

			} catch (Exception ed) {
				Log.e("CMD_EMPORIUM_CHUANDAI--------->", ed.toString());
			}

			break;

		// Comes from the dialog of reply 4806: the item's ID is the pet id and its param the boxed
		// pet index, which is parsed back from its text form.
		case 8009:
			pop();
			Item gpet = (Item) e.param;
			String idx2 = gpet.param.toString();
			jObj = JSONObject.getMsgJsonObj(4807);
			jObj.put("account", Metown.Account).put("petid", gpet.ID)
					.put("petidx", Integer.parseInt(idx2));
			Metown.getCanvas().addFunctionMsg(jObj);
			Metown.getCanvas().setOnLoadingRet(true);
			break;
		// Requests the current tab and page again with the same message per mode as active(), but
		// with tabBoxIndex as "tid". Paging, tab taps and the result dialogs all go through here.
		case 9202:
			info = (Item) e.param;

			int i = info.ID;
			Metown.getCanvas().setOnLoadingRet(true);
			if (DisPlayType == DISPLAY_TYPE_EMPORIUM) {

				Metown.getCanvas().setOnLoadingRet(true);
				JSONObject jObj2 = JSONObject
						.getMsgJsonObj(4211);
				jObj2.put("account", Metown.Account)
						.put("shoptype", EMPORIUM_TYPE_RMB)
						.put("proptype", shopPropType).put("tid", tabBoxIndex)
						.put("page", propPage);
				Metown.getCanvas().addFunctionMsg(jObj2);
			} else if (DisPlayType == DISPLAY_TYPE_JMONEY) {

				Metown.getCanvas().setOnLoadingRet(true);
				JSONObject jObj2 = JSONObject
						.getMsgJsonObj(4211);
				jObj2.put("account", Metown.Account).put("shoptype", 3)
						.put("proptype", shopPropType).put("tid", tabBoxIndex)
						.put("page", propPage);
				Metown.getCanvas().addFunctionMsg(jObj2);
			} else if (DisPlayType == DISPLAY_TYPE_ADOPT) {
				Metown.getCanvas().setOnLoadingRet(true);
				JSONObject jObj2 = JSONObject
						.getMsgJsonObj(4217);
				jObj2.put("account", Metown.Account)
						.put("shoptype", EMPORIUM_TYPE_RMB)
						.put("proptype", shopPropType).put("tid", tabBoxIndex)
						.put("page", propPage);
				Metown.getCanvas().addFunctionMsg(jObj2);
			} else if (DisPlayType == DISPLAY_TYPE_HOMEPROP) {
				JSONObject jObj2 = JSONObject
						.getMsgJsonObj(4211);
				jObj2.put("account", Metown.Account)
						.put("shoptype", EMPORIUM_TYPE_MTB)
						.put("proptype", shopPropType).put("tid", tabBoxIndex)
						.put("page", propPage);
				Metown.getCanvas().addFunctionMsg(jObj2);
			} else if (DisPlayType == DISPLAY_TYPE_PET) {
				Metown.getCanvas().setOnLoadingRet(true);
				JSONObject jObj2 = JSONObject
						.getMsgJsonObj(4801);
				jObj2.put("account", Metown.Account).put("page", propPage);
				Metown.getCanvas().addFunctionMsg(jObj2);
			}
			break;
		case 9220:
			Metown.getCanvas().setOnLoadingRet(false);
			break;
		case 9226:
			pop();
			addEvent(5, 9202, tabItem[tabBoxIndex]);
			break;
		case 9201:
			pop();
			break;
		case 9214:
			Item it1214 = (Item) e.param;
			pop();
			data = (int[]) it1214.param;
			Metown.getCanvas().setOnLoadingRet(true);
			JSONObject sculpt1214 = JSONObject.getMsgJsonObj(4225);
			sculpt1214.put("account", Metown.Account).put("maintype", data[0])
					.put("propid", data[5]);
			Metown.getCanvas().addFunctionMsg(sculpt1214);
			break;
		// Opens the picker for a gain or gather item with both the maximum and the starting count
		// set to the owned amount, and the thumb at the track's end. isSetUseCount is cleared, so
		// the adopt-mode confirm sends 4219.
		case 9213:
			it = (Item) e.param;
			temp = (int[]) it.param;

			pop();

			isDrawChooseNum = true;
			isSetUseCount = false;
			chooseMaxNum = temp[7];
			chooseNum = temp[7];
			chooseTnum = chooseList_W;

			break;
		case 9216:
			// The create-family form fires 9216 with its texts, the family name first.
			info = e.param instanceof Item ? (Item) e.param : null;
			temp = null;
			if (info != null) {
				temp = (int[]) info.param;
				if (temp != null) {
					if (temp[0] == PROP_MAINTYPE_CARD
							|| temp[0] == PROP_MAINTYPE_GOLDCASE) {
						if (temp[7] > 1) {
							isSetUseCount = true;
						} else {
							isSetUseCount = false;
						}
					}
				}
			}
			pop();
			if (isSetUseCount && temp != null) {
				// 显示更换模板窗口
				isDrawChooseNum = true;
				chooseMaxNum = temp[7];
				chooseNum = 1;
				chooseTnum = 0;
			} else {
				// Uses one card: "misc" carries the first entered text when the param is a String
				// array, and "0" otherwise.
				ScreenContainer.barrageBar();
				JSONObject jsonObject = JSONObject
						.getMsgJsonObj(4307);
				jsonObject.put("amount", 1).put("account", Metown.Account)
						.put("cardid", cardID)
						.put("misc", e.param instanceof String[] ? ((String[]) e.param)[0] : "0")
						.put("destaccount", Long.parseLong("0"))
						.put("subtype", 0).put("font", 0).put("usebt", 0);

				Metown.getCanvas().addFunctionMsg(jsonObject);

			}
			break;
		// Uses a card or opens a gold case. cardID keeps the prop id for the 4307 requests that
		// follow in 9216, 9218 and the picker. The card's types value picks a chat mode switch, a
		// text form for a target account, a notice, or the create-family form.
		case 9217:
			boolean use = false;
			info = (Item) e.param;
			temp = (int[]) info.param;

			cardID = temp[5];

			pop();

			if (temp[0] == PROP_MAINTYPE_CARD) {
				switch (temp[1]) {
				case 1:
					addEvent(5, backCmd);
					ScreenContainer.SubChat.setMode(1, 1);
					Android_Metown.sendUiHandlerMsg(88036, ScreenContainer.SubChat);
					break;
				case 3:
				case 7:
				case 13:
					ScreenContainer.killThread();
					TextForm textForm = new TextForm(dance, "", 1);
					textForm.SetTextForm(getTabsTxtText("1061"), 8, -1, 0, 32);
					textForm.setCmd(9218);
					dance.showTextForm(textForm);

					break;
				case 4:
					ScreenContainer.barrage(getTabsTxtText("1062"));
					break;
				case CARD_TYPE_CREATEFAMILY:
					switch (temp[4]) {
					case SUBTYPES_FAMILY_CREATEFAMILY:
						ScreenContainer.killThread();
						textForm = new TextForm(dance, "", 1);
						textForm.SetTextForm(getTabsTxtText("1060"), 12, -1, 3, 0);
						textForm.setCmd(9216);
						dance.showTextForm(textForm);
						break;
					default:
						use = true;
						break;
					}
					break;
				default:
					use = true;
					break;
				}
			} else if (temp[0] == PROP_MAINTYPE_GOLDCASE) {
				ScreenContainer.barrageBar();
				JSONObject jsonObject = JSONObject
						.getMsgJsonObj(4319);
				jsonObject.put("account", Metown.Account)
						.put("propid", temp[5]).put("propidx", temp[6]);

				Metown.getCanvas().addFunctionMsg(jsonObject);
			}

			// Card types with no special case are used straight away through command 9216, with
			// the same Item param.
			if (use) {
				addEvent(5, 9216, info);
			}
			break;
		// Its param is the bare int array from 9221 in pet mode, so prop id index 5 is the pet id;
		// "rebate" is always false here.
		case 9207:
			temp = (int[]) e.param;

			Metown.getCanvas().setOnLoadingRet(true);
			JSONObject jObj1 = JSONObject
					.getMsgJsonObj(4805);

			jObj1.put("account", Metown.Account).put("petid", temp[5])
					.put("rebate", false);
			Metown.getCanvas().addFunctionMsg(jObj1);
			break;

		// Takes the text form's results, of which at most two are expected, with "0" as the
		// default for each. The first text is parsed with Long.parseLong as the target account, so
		// it must be numeric.
		case 9218: {
			pop();
			String[] temp1 = new String[2];
			for (int i1 = 0; i1 < temp1.length; i1++) {
				temp1[i1] = "0";
			}
			String date[] = (String[]) e.param;
			System.out.println();

			if (date != null) {
				for (int j1 = 0; j1 < date.length; j1++) {
					temp1[j1] = date[j1];
				}
			}
			JSONObject jsonObject = JSONObject
					.getMsgJsonObj(4307);
			jsonObject.put("amount", 1).put("account", Metown.Account)
					.put("cardid", cardID).put("misc", "")
					.put("destaccount", Long.parseLong(temp1[0]))
					.put("subtype", 0).put("font", 0).put("usebt", 0);

			Metown.getCanvas().addFunctionMsg(jsonObject);

			break;
		}
		// Buys with the amount that 9221 or the picker put at index 7, and no rebate card.
		case 9206:
			int temp2[] = (int[]) e.param;

			Metown.getCanvas().setOnLoadingRet(true);
			jObj = JSONObject.getMsgJsonObj(4213);
			jObj.put("account", Metown.Account).put("shoptype", shopType)
					.put("maintype", temp2[0]).put("goodsid", temp2[5])
					.put("amount", temp2[7]).put("rebatecardid", 0);
			Metown.getCanvas().addFunctionMsg(jObj);
			break;
		// Buys using a different layout from 9206: the amount is read from index 6 and the rebate
		// card id from index 7.
		case 9208:
			it = (Item) e.param;
			temp = (int[]) it.param;

			pop();
			Metown.getCanvas().setOnLoadingRet(true);
			jObj = JSONObject.getMsgJsonObj(4213);
			jObj.put("account", Metown.Account).put("shoptype", shopType)
					.put("maintype", temp[0]).put("goodsid", temp[5])
					.put("amount", temp[6]).put("rebatecardid", temp[7]);
			Metown.getCanvas().addFunctionMsg(jObj);

			break;
		// Forwards to the city menu entry for the buff slot that matches the prop id: slots 0, 1
		// and 2 map to menu entries 7, 8 and 9.
		case 9229:
			Item item1 = (Item) e.param;
			temp = (int[]) item1.param;

			pop();
			if (ScreenCity.sMenu != null && ScreenCity.sMenu.buffId != null
					&& temp != null) {
				if (ScreenCity.sMenu.buffId[0] == temp[5]) {
					addEvent(5,
							ScreenCity.sMenu.menuRect[7].pointCmd,
							ScreenCity.sMenu.menuRect[7].objParm);
				} else if (ScreenCity.sMenu.buffId[1] == temp[5]) {
					addEvent(5,
							ScreenCity.sMenu.menuRect[8].pointCmd,
							ScreenCity.sMenu.menuRect[8].objParm);
				} else if (ScreenCity.sMenu.buffId[2] == temp[5]) {
					addEvent(5,
							ScreenCity.sMenu.menuRect[9].pointCmd,
							ScreenCity.sMenu.menuRect[9].objParm);
				}
			}
			break;
		default:
			return false;
		}

		return true;
	}

	/**
	 * Handles server replies. An array reply is accepted only when its first element has msgid 0,
	 * and then nothing is done. Object replies are dispatched on msgid, and an unknown id or a
	 * null param returns false.
	 */
	public boolean eventNet(Event e) throws JSONException {
		if (e.param == null) {
			return false;
		}
		JSONArray mArray = null;
		JSONObject mJObj = null;
		if (e.param instanceof JSONArray) {
			mArray = (JSONArray) e.param;
		} else if (e.param instanceof JSONObject) {
			mJObj = (JSONObject) e.param;
		}
		if (mArray != null) {
			switch (mArray.getJSONObject(0).getInt("msgid")) {
			case 0:
				break;
			default:
				return false;
			}
		} else if (mJObj != null) {
			switch (mJObj.getInt("msgid")) {
			// 道具列表
			case 4212:
			case 4802:

				// Money is updated before ret is checked. The list is cleared in both outcomes, so
				// a failed request shows an empty row instead of the previous page.
				setMyMenoy(mJObj.getInt("gmoney"), mJObj.getInt("gpoint"));
				if (mJObj.getInt("ret") == 0) {
					clearPropItem();
					try {
						setPropInfoList(mJObj);
					} catch (Exception ex) {
						Log.e("33333333", "error = " + ex.toString());
					}
				} else {
					clearPropItem();
					Metown.getCanvas().setOnLoadingRet(false);
				}
				break;
			case 4218:
				if (mJObj.getInt("ret") == 0) {
					setMyMenoy(mJObj.getInt("gmoney"), mJObj.getInt("gpoint"));
					try {
						clearPropItem();
						setMyPropList(mJObj);
					} catch (Exception ex) {
						Log.e("11111111111", "111111 = " + ex.toString());
					}

				} else {
					Metown.getCanvas().setOnLoadingRet(false);
				}
				break;
			// 购买道具返回
			case 4214:
				Metown.getCanvas().setOnLoadingRet(false);
				if (mJObj.getInt("ret") == 0) {

					setMyMenoy(mJObj.getInt("gmoney"), mJObj.getInt("gpoint"));
					// Holds [maintype, goodsid], which becomes the 9205 array that command reads
					// the prop id from.
					int[] temp = new int[2];
					temp[0] = mJObj.getInt("maintype");
					temp[1] = mJObj.getInt("goodsid");
					int sex = mJObj.getInt("propsex");
					if (shopType == 2) {
						ScreenContainer.barrage(mJObj.getString("desc"));
					} else if (shopType == 3) {
						JSONObject jObj = JSONObject
								.getMsgJsonObj(4211);
						jObj.put("account", Metown.Account)
								.put("shoptype", EMPORIUM_TYPE_JMONEY)
								.put("proptype", shopPropType).put("tid", 0)
								.put("page", propPage);
						Metown.getCanvas().addFunctionMsg(jObj);
						ScreenContainer.barrage(mJObj.getString("desc"));
					} else {
						QueryBox open = new QueryBox();
						open.setInfo(mJObj.getString("desc"));
						// The wear or set action is offered only when the item's propsex equals
						// the player's sex; otherwise the dialog only has the close entry.
						if (temp[0] == PROP_MAINTYPE_SCULPT
								|| temp[0] == PROP_MAINTYPE_WEAPON
								|| temp[0] == PROP_MAINTYPE_SHADOW) {
							if (Metown.sex == sex) {

								open.addItem(9205, getCmdName(5), temp);
							}
						} else if (temp[0] == PROP_MAINTYPE_BBSHOW) {
							if (Metown.sex == sex) {

								open.addItem(9205, getCmdName(6), temp);
							}
						}
						open.addItem(9201, getCmdName(0));
						open.setOnBackPressedCmd(9201);
						push(open);
					}

				} else if (mJObj.getInt("ret") == 3) {
					// 金币不足
					Util.isToEnterRecharge(backCmd);
				} else {
					// 显示提示
					ScreenContainer.barrage(mJObj.getString("desc"));
				}
				break;
			// 设置道具返回
			case 4224:
				Metown.getCanvas().setOnLoadingRet(false);
				if (mJObj.getInt("ret") == 0) {
					setMyMenoy(mJObj.getInt("gmoney"), mJObj.getInt("gpoint"));
					int maintype = mJObj.getInt("maintype");
					if (maintype != PROP_MAINTYPE_BBSHOW) {
						int[] tempData = new int[7];
						tempData[0] = mJObj.getInt("head");
						tempData[1] = mJObj.getInt("body");
						tempData[2] = mJObj.getInt("leg");
						tempData[3] = mJObj.getInt("foot");
						tempData[4] = mJObj.getInt("weapon");
						tempData[5] = mJObj.getInt("shadow");
						tempData[6] = mJObj.getInt("pet");

						for (int i = 0; i < tempData.length; i++) {
							Log.e("huan zhuang ", "tempData[" + i + "]=="
									+ tempData[i]);
						}

						// Only changed avatar slots are reloaded, and two ids count as equal when
						// they match after dropping the last digit. For example, old 1000120 and
						// new 1000131 differ (100012 vs 100013), so slot i + 1 loads 1000132.
						// AvatarID then keeps the raw server value.
						for (int i = 0; i < Metown.AvatarID.length; i++) {

							if (Metown.AvatarID[i] / 10 != tempData[i] / 10) {
								int tempId = tempData[i] / 10 * 10 + 2;

								ScreenCity.mPlayer.rRole.UnloadActor(i + 1);
								ScreenCity.mPlayer.rRole.iSculptID[i] = tempId;
								ScreenCity.mPlayer.rRole.loadActor(false, i + 1,
										tempId, 0, 0, null, null, null);
							}

							Metown.AvatarID[i] = tempData[i];
						}
					} else {
						Metown.MyMtShowID = mJObj.getInt("bbq");
					}
				}
				// Shop modes show the result as a barrage. The other modes show a dialog whose
				// button (9226) closes it and reloads the list, so the worn overlays update.
				if (DisPlayType == DISPLAY_TYPE_EMPORIUM
						|| DisPlayType == DISPLAY_TYPE_HOMEPROP
						|| DisPlayType == DISPLAY_TYPE_JMONEY) {
					ScreenContainer.barrage(mJObj.getString("desc"));
				} else {
					QueryBox qb = new QueryBox();
					qb.setInfo(mJObj.getString("desc"));
					qb.addItem(9226, Screen.getCmdName(1));
					qb.setOnBackPressedCmd(9226);
					push(qb);
				}
				break;
			// 设置宠物
			case 4808:
				Metown.getCanvas().setOnLoadingRet(false);
				if (mJObj.getInt("ret") == 0) {

					// The pet goes in slot 7 (iSculptID index 6) with its icon's last digit set to
					// 2; here, unlike 4224, AvatarID stores that adjusted id rather than the raw
					// value.
					int petid = mJObj.getInt("icon") / 10 * 10 + 2;

					ScreenCity.mPlayer.rRole.UnloadActor(7);
					ScreenCity.mPlayer.rRole.iSculptID[6] = petid;
					ScreenCity.mPlayer.rRole.loadActor(false, 7,
							petid, 0, 0, null, null, null);

					Metown.AvatarID[6] = petid;

					// Pet buffs are refreshed only when the stored pet id is at least 1000 and the
					// city menu exists.
					if (Metown.AvatarID[6] >= 1000 && Metown.AvatarID != null
							&& Metown.AvatarID.length > 6
							&& ScreenCity.sMenu != null) {
						ScreenCity.sMenu.initPetBuffer();
					}
				}
				ScreenContainer.barrage(mJObj.getString("desc"));

				break;
			case 4220:
			case 4222:
				// Replies 4220 and 4222 are handled without reading ret: the message is shown,
				// money updated and the current page reloaded.
				QueryBox qb = new QueryBox();
				qb.setInfo(mJObj.getString("desc"));
				qb.addItem(9201, Screen.getCmdName(1));
				qb.setOnBackPressedCmd(9201);
				push(qb);

				setMyMenoy(mJObj.getInt("gmoney"), mJObj.getInt("gpoint"));
				addEvent(5, 9202, tabItem[tabBoxIndex]);
				break;
			case 4216:
				Metown.getCanvas().setOnLoadingRet(false);
				if (mJObj.getInt("ret") == 0) {
					setMyMenoy(mJObj.getInt("gmoney"), mJObj.getInt("gpoint"));
					ScreenContainer.barrage(mJObj.getString("desc"));
				} else {
					ScreenContainer.barrage(mJObj.getString("desc"));
				}
				break;
			case 4308:
				// ret 2 lists the reply's props as choices, each with command 30122, third
				// argument (i1 + 1) * 10 and its JSON object as param. Either way the list is
				// reloaded afterwards.
				if (mJObj.getInt("ret") == 2) {
					qb = new QueryBox();
					qb.setInfo(mJObj.getString("desc"));
					JSONArray ja = mJObj.getJSONArray("props");
					for (int i1 = 0; i1 < ja.length(); i1++) {
						JSONObject json1 = ja.getJSONObject(i1);
						qb.addItem(30122,
								json1.getString("content"),
								(i1 + 1) * 10, json1);
					}
					qb.addItem(9201, Screen.getCmdName(1));
					qb.setOnBackPressedCmd(9201);
					push(qb);
				} else {
					qb = new QueryBox();
					qb.setInfo(mJObj.getString("desc"));
					qb.addItem(9201, Screen.getCmdName(1));
					qb.setOnBackPressedCmd(9201);
					push(qb);
				}
				addEvent(5, 9202, tabItem[tabBoxIndex]);

				Metown.getCanvas().setOnLoadingRet(false);
				break;
			case 4226:
				Metown.getCanvas().setOnLoadingRet(false);
				if (mJObj.getInt("ret") == 0) {
					setMyMenoy(mJObj.getInt("gmoney"), mJObj.getInt("gpoint"));
					int[] tempData = new int[7];
					tempData[0] = mJObj.getInt("head");
					tempData[1] = mJObj.getInt("body");
					tempData[2] = mJObj.getInt("leg");
					tempData[3] = mJObj.getInt("foot");
					tempData[4] = mJObj.getInt("weapon");
					tempData[5] = mJObj.getInt("shadow");
					tempData[6] = mJObj.getInt("pet");

					// Unlike 4224, raw ids are compared here, and changed slots are loaded without
					// unloading the old part first.
					for (int i = 0; i < Metown.AvatarID.length; i++) {
						if (Metown.AvatarID[i] != tempData[i]) {
							int tempId = tempData[i] / 10 * 10 + 2;
							ScreenCity.mPlayer.rRole.iSculptID[i] = tempId;
							ScreenCity.mPlayer.rRole.loadActor(false, i + 1,
									tempId, 0, 0, null, null, null);
						}
						Metown.AvatarID[i] = tempData[i];
					}
				} else {
					ScreenContainer.barrage(mJObj.getString("desc"));
				}
				break;
			case 4239:
				Metown.getCanvas().setOnLoadingRet(false);
				if (mJObj.getInt("ret") == 0) {
					JSONArray props = mJObj.getJSONArray("props");
					QueryBox qu = new QueryBox();
					qu.setTitle(getTabsTxtText("1067"));
					qu.setInfo(getTabsTxtText("1068"));
					// Each entry carries a two-element [propid, rebate] array as its param.
					for (int i = 0; i < props.length(); i++) {
						int[] temp = new int[2];
						temp[0] = props.getJSONObject(i).getInt("propid");
						temp[1] = props.getJSONObject(i).getInt("rebate");
						qu.addItem(9228, props.getJSONObject(i).getString("name"), temp);
					}
					qu.addRightSoftkey(9201, getCmdName(1));
					push(qu);
				} else {
					ScreenContainer.barrage(mJObj.getString("desc"));
				}
				break;
			case 4243:
			case 4245:
				// Reloads the list unless ret is 3, which goes to the recharge prompt instead; the
				// message is shown in every case.
				if (mJObj.getInt("ret") == 0) {
					ScreenCity.sMenu.setBuffInfo(mJObj);
					addEvent(5, 9202, tabItem[tabBoxIndex]);
				} else if (mJObj.getInt("ret") == 3) {
					Util.isToEnterRecharge(backCmd);
				} else {
					addEvent(5, 9202, tabItem[tabBoxIndex]);
				}
				ScreenContainer.barrage(mJObj.getString("desc"));
				break;
			case 4320:
				if (mJObj.getInt("ret") == 0) {
					qb = new QueryBox();
					qb.setInfo(mJObj.getString("desc"));
					qb.addItem(9226, Screen.getCmdName(1));
					qb.setOnBackPressedCmd(9226);
					push(qb);
				} else {
					ScreenContainer.barrage(mJObj.getString("desc"));
				}
				// popBarrage is called whether or not the gold case opened.
				ScreenContainer.popBarrage();
				break;
			case 4806:
				Metown.getCanvas().setOnLoadingRet(false);
				if (mJObj.getInt("ret") == 0) {
					setMyMenoy(mJObj.getInt("gmoney"), mJObj.getInt("gpoint"));
					QueryBox mbox = new QueryBox();
					mbox.setInfo(mJObj.getString("desc"));
					mbox.addItem(8009, getTabsTxtText("1069"), mJObj.getInt("petid"),
							new Integer(mJObj.getInt("petidx")));
					mbox.addItem(9201, getCmdName(1));
					mbox.setOnBackPressedCmd(9201);
					push(mbox);
				} else {
					ScreenContainer.barrage(mJObj.getString("desc"));
				}
				break;
			case 4810:
				Metown.getCanvas().setOnLoadingRet(false);
				ScreenContainer.barrage(mJObj.getString("desc"));
				break;
			default:
				return false;
			}
		}
		return true;
	}

	/**
	 * Is called by every reply that carries balances, so the currency display always shows the
	 * latest server values.
	 */
	public void setMyMenoy(int gmoney, int gPoint) {
		myGmoney = gmoney;
		myGPoint = gPoint;
	}

	/**
	 * Maps an item level to a name colour: levels 2 to 5 get their own colours, for example 3
	 * gives 0x055cdf, and levels -1 to 1 or any unlisted level stay black.
	 */
	public int getNameLevelColor(int level) {
		int color = 0x0;
		switch (level) {
		case -1:
		case 0:
		case 1:
			color = 0x0;
			break;
		case 2:
			color = 0x479a03;
			break;
		case 3:
			color = 0x055cdf;
			break;
		case 4:
			color = 0xd808d6;
			break;
		case 5:
			color = 0xd83908;
			break;
		}
		return color;
	}

	/**
	 * Updates the preview panel for the focused item; a null item does nothing. What is previewed
	 * depends on the item's main type.
	 */
	public void setLoadTry(Item item) {
		if (item != null) {
			int[] temp = (int[]) item.param;
			if (temp[0] == PROP_MAINTYPE_SCULPT
					|| temp[0] == PROP_MAINTYPE_WEAPON
					|| temp[0] == PROP_MAINTYPE_SHADOW) {
				// The preview role's pet avatar is hidden while a wearable is tried on, but only
				// when that avatar has an animation.
				if (isShowBoby) {
					if (showBobyRole != null 
							&& showBobyRole.iPetAvatar != null 
								&& showBobyRole.iPetAvatar.m_anim != null) {
						showBobyRole.iPetAvatar.isDraw = false;
					}
				} else {
					if (showGirlRole != null 
							&& showGirlRole.iPetAvatar != null
								&& showGirlRole.iPetAvatar.m_anim != null) {
						showGirlRole.iPetAvatar.isDraw = false;
					}
				}
				Log.e("LoadTry------->", "temp[5] = " + temp[5]);
				int temp1;
				if (isShowBoby) {
					temp1 = 1;
				} else {
					temp1 = 2;
				}
				// A wearable of the wrong gender is not applied; it starts the alert text that
				// drawYuLan shows for about a dozen frames.
				int temp2 = temp[5] / 1000000;
				if (temp1 == temp2) {
					setOneSculpt(temp[5], isShowBoby);
				} else {
					drawStrTime = 0;
					isdrawAlert = true;
				}
			} else if (temp[0] == PROP_MAINTYPE_BBSHOW) {
				// The show image id is the prop id plus 1, and the image is loaded only when that
				// id differs from the one already shown.
				int tempNum = temp[5] + 1;
				if (mtShowOldID != tempNum) {
					mtShowOldID = tempNum;
					if (mtShowImg != null) {
						mtShowImg = null;
					}
					mtShowImg = Util.LoadImage("" + mtShowOldID);
				}

			} else if (temp[0] == PROP_MAINTYPE_PET) {
				if (petActor != null) {
					petActor = null;
				}
				// Uses index 6, the icon id in the shop-list layout, with its last digit set to 2;
				// for example, icon 5001 loads animation 5002. The previous actor is dropped and a
				// new one is built and set to action 1.
				int ID = (temp[6] / 10 * 10 + 2);
				petActor = new Actor();
				Actor.LoadAnimation(false, petActor, ID, 0, 0, null, null, null);
				petActor.setAction(1);
			}
		}
	}

	/**
	 * Stops ScreenContainer's thread before handing a text input to the host, in the same order
	 * the 9217 text forms use; the input fires cmd when done. The label argument is not used.
	 */
	public void showSystem(int cmd, int CharSet, String title, String label,
			int len) {
		ScreenContainer.killThread();
		TextInput text= new TextInput(dance,title,len,CharSet);
		text.setCmd(cmd);
		dance.showTextInput(text);

		
	}

	/**
	 * Rebuilds the tabs and the owned-item list from a 4218 reply. Tabs are added in title order,
	 * each title's tid being expected to equal its position. Items are built only when count is
	 * above 0, in the 8-element owned layout, with placement 1 marking the item as worn.
	 */
	public void setMyPropList(JSONObject mydata) throws JSONException {
		if (mydata == null) {
			return;
		}
		JSONArray title = mydata.getJSONArray("titles");

		int countt = title.length();
		destroyTab();
		Log.e("shop--->", "titleCount = " + countt);
		initTab(countt);
		int countNum = 0;
		while (countNum != countt) {
			if (countNum == title.getJSONObject(countNum).getInt("tid")) {
				addTab(title.getJSONObject(countNum).getString("name"),
						title.getJSONObject(countNum).getInt("maintype"));
				countNum++;
			}
		}

		// The server's tid picks the selected tab, whose name is passed to initPropItem.
		tabBoxIndex = mydata.getInt("tid");

		int count = mydata.getInt("count");
		if (count > 0) {
			initPropItem(count, tabItem[tabBoxIndex].name);
			JSONArray props = mydata.getJSONArray("props");

			propPage = mydata.getInt("page");
			propAllPage = mydata.getInt("allpage");

			Log.e("setMyPropList----------->", "countcountcount==="
					+ count);

			Log.e("myProp_pageNum----------->", "propPage==="
					+ propPage);
			Log.e("myProp_pageNum----------->", "propAllPage==="
					+ propAllPage);

			try {
				for (int i = 0; i < count; i++) {
					int id = props.getJSONObject(i).getInt("propid");
					int mainType = props.getJSONObject(i).getInt("maintype");
					String name = props.getJSONObject(i).getString("name");
					String desc = props.getJSONObject(i).getString("content");
					propLevel[i] = props.getJSONObject(i).getInt("glevel");
					propIsHave[i] = 0;
					int temp[] = new int[8];
					temp[0] = mainType;
					temp[1] = props.getJSONObject(i).getInt("types");
					temp[2] = props.getJSONObject(i).getInt("gmoney");
					temp[3] = props.getJSONObject(i).getInt("gpoint");
					temp[4] = props.getJSONObject(i).getInt("subtype");
					temp[5] = props.getJSONObject(i).getInt("propid");
					temp[6] = props.getJSONObject(i).getInt("idx");
					temp[7] = props.getJSONObject(i).getInt("amount");

					int imgId = props.getJSONObject(i).getInt("icon");
					Image img = Util.LoadImage(imgId + "");
					addPropItem(id, 9221, name, desc,
							props.getJSONObject(i).getInt("icon"), props.getJSONObject(i).getInt("amount"), img, temp, props
									.getJSONObject(i).getInt("placement") == 1 ? true
									: false);
				}

				// The first item is previewed at once, so the preview panel matches the new page.
				if (propItem != null) {
					setLoadTry(propItem[0]);
				}
			} catch (Exception e) {
				Log.e("aaaaaaaaa==============",
						"e=============" + e.toString());

			}
		}
		// The loading flag is cleared even when the item loop threw, since that exception is
		// caught above.
		Metown.getCanvas().setOnLoadingRet(false);
	}

	/**
	 * Rebuilds the tabs and the shop list from a 4212 or 4802 reply. Each goods entry is a JSON
	 * array read by column: 0 id, 1 name, 3 icon, 5 description, 6 level, 7 to 11 into the item
	 * array, 17 count (J-money only), 18 owned flag.
	 */
	public void setPropInfoList(JSONObject info) throws JSONException {
		if (info != null) {
			try {
				JSONArray title = info.getJSONArray("titles");

				int countt = title.length();

				destroyTab();
				initTab(countt);
				int countNum = 0;
				while (countNum != countt) {
					if (countNum == title.getJSONObject(countNum).getInt("tid")) {

						addTab(title.getJSONObject(countNum).getString("name"),
								title.getJSONObject(countNum)
										.getInt("maintype"));
						countNum++;
					}
				}
				tabBoxIndex = info.getInt("tid");
				int count = info.getInt("count");
				// With a count of 0, initPropItem allocates nothing, so the arrays stay cleared
				// and the loop below does not run.
				initPropItem(count, tabItem[tabBoxIndex].name);
				JSONArray prop = info.getJSONArray("goods");

				propPage = info.getInt("page");
				propAllPage = info.getInt("allpage");

				for (int i = 0; i < count; i++) {
					int id = prop.getJSONArray(i).getInt(0);
					String name = prop.getJSONArray(i).getString(1);
					String desc = prop.getJSONArray(i).getString(5);
					propLevel[i] = prop.getJSONArray(i).getInt(6);
					propIsHave[i] = prop.getJSONArray(i).getInt(18);
					int imgId = prop.getJSONArray(i).getInt(3);
					Image img = Util.LoadImage(imgId + "");
					int temp[] = new int[7];
					temp[0] = prop.getJSONArray(i).getInt(7);
					temp[1] = prop.getJSONArray(i).getInt(8);
					temp[2] = prop.getJSONArray(i).getInt(9);
					temp[3] = prop.getJSONArray(i).getInt(10);
					temp[4] = prop.getJSONArray(i).getInt(11);
					temp[5] = prop.getJSONArray(i).getInt(0);
					temp[6] = prop.getJSONArray(i).getInt(3);
					// The number painted on a card is the column-17 count in J-money mode and 0
					// otherwise, which drawItem skips painting.
					int num = 0;
					if (DisPlayType == DISPLAY_TYPE_JMONEY) {
						num = prop.getJSONArray(i).getInt(17);
					}
					Log.e("11111111111", "num = = " + num);
					addPropItem(id, 9221, name, desc,
							prop.getJSONArray(i).getInt(3), num, img, temp, false);
				}
				// J-money items get no preview, matching render, which draws no preview panel for
				// that mode.
				if (DisPlayType != DISPLAY_TYPE_JMONEY && propItem != null) {
					setLoadTry(propItem[0]);
				}
			} catch (Exception ex) {
				Log.e("1111111", "setPropList = " + ex.toString());
			}
			Log.e("1111111", "111111111111111");
			Metown.getCanvas().setOnLoadingRet(false);
		}
	}

	Image yulanBack;

	/**
	 * Paints from back to front: the background and close tab, the clipped card row, the frame and
	 * tabs drawn over the row, the description tip, the preview, the balances, the picker, and
	 * finally every popup.
	 */
	@Override
	public void render(Graphics g) {
		drawBack(g);
		drawBackButton(g, tabImg[2], Info_X + Info_W - tabImg[2].getWidth() - 20,
				Info_Y - tabImg[2].getHeight());

		try {
			drawPropItem(g);
		} catch (Exception e) {
			Log.e("22222222222", "222222222 = " + e.toString());
		}

		try {
			drawPropInfo(g);
		} catch (Exception e) {
			Log.e("3333333333", "33333333333333 = " + e.toString());
		}
		if (isDrawPropDesc) {
			drawPropDescCount++;
			// The tip is hidden on the 41st frame after it was opened, counting from the reset to
			// 0 on the tap.
			if (drawPropDescCount > 40) {
				drawPropDescCount = 0;
				isDrawPropDesc = false;
			}

			int pItem_X = this.pItem_X;
			// The tip's pointer tracks the focused card's on-screen position: its origin plus 141
			// px per index, minus the scroll offset, plus 40.
			GraphicsUtil.drawTips(g, 
								  pItem_X + propItemYL_Speed, 
								  pItem_Y + 10, 
								  Info_W, 
								  90, 
								  this.pItem_X + propItemYL_Speed + pItem_Speed
										* (propItemIndex) - propItemMov_Speed + 40, pItem_Y + 10, 
										40, 
										propItem[propItemIndex].txt,
										250, 
										60, 
										0);
		}

		if (DisPlayType == DISPLAY_TYPE_EMPORIUM
				|| DisPlayType == DISPLAY_TYPE_PET
				|| DisPlayType == DISPLAY_TYPE_ADOPT) {
			drawYuLan(g, Info_X + 19, Info_Y + 44);
		}
		drawMyMenoy(g);
		if (isDrawChooseNum) {

			drawChooseNum(g);
		}
		for (int i = 0; i < screens_2.size(); i++) {
			((Screen) screens_2.elementAt(i)).render(g);
		}

	}

	/**
	 * Draws both icons with TOP | LEFT anchoring (20) and each amount 36 px to the right of its
	 * icon.
	 */
	public void drawMyMenoy(Graphics g) {
		g.drawImage(menoy[0], menoy_X, menoy_Y, 20);
		g.drawImage(menoy[1], menoy_X, menoy_Y + 45, 20);
		drawString(g, myGmoney + "", menoy_X + 30 + 6, menoy_Y + 8, 20,
				getUiModColor(13));
		drawString(g, myGPoint + "", menoy_X + 30 + 6, menoy_Y + 53, 20,
				getUiModColor(13));
	}

	/**
	 * Draws the unselected tabs, the panel frame and then the selected tab on top. Tabs are laid
	 * out left to right, 90 px per small tab and 104 px for the selected one. The frame is
	 * stitched from 16 px strips: with Info_W 688, num = (688 - 32) / 16 = 41 middle strips, plus
	 * the two ends, make 688 px.
	 */
	public void drawPropInfo(Graphics g) {
		int i;

		int num = (Info_W - 32) / 16;
		int temp = 0;
		int bigInfoTabX = 0;
		g.setFont(TextSmallFont);
		if (tabMaxNum != 0) {

			for (i = 0; i < tabMaxNum; i++) {
				if (tabBoxIndex != i) {
					g.drawImage(tabImg[1], tabDis_X + temp, tabDis_sY, 20);
					drawString(g, tabItem[i].name, tabDis_X + temp
							+ (tabDis_sW >> 1), 
							tabDis_sY + 8, 17, 0);
				} else {
					// Only the selected tab's X is remembered here; it is drawn after the frame so
					// it overlaps the frame's top edge.
					bigInfoTabX = temp;
				}
				temp += (tabBoxIndex == i) ? (tabDis_bW + 8) : (tabDis_sW + 8);
			}

		}

		g.drawRegion(infoBackImg, 0, 0, 16, 405, 0, Info_X, Info_Y,
				20);
		g.drawRegion(infoBackImg, 32, 0, 16, 405, 0,
				Info_X + 16 + 16 * num, Info_Y, 20);
		for (i = 0; i < num; i++) {
			g.drawRegion(infoBackImg, 16, 0, 16, 405, 0, Info_X + 16
					+ 16 * i, Info_Y, 20);

		}

		// The preview background is painted over the frame only in the layouts that reserve the
		// preview area.
		if (DisPlayType == DISPLAY_TYPE_PET || shopPropType == SHOPPROP_TYPE_MTSHOW 
				|| shopPropType == SHOPPROP_TYPE_GRILDRESS  || shopPropType == SHOPPROP_TYPE_MANDRESS) {
			g.drawImage(yulanBack, Info_X, Info_Y, 20);
		}

		if (tabMaxNum != 0) {
			g.drawImage(tabImg[0], tabDis_X + bigInfoTabX, tabDis_bY + 1, 20);
			drawString(g, tabItem[tabBoxIndex].name, tabDis_X + bigInfoTabX
					+ (tabDis_bW >> 1), tabDis_bY + 15, 17, 0);

		}
		g.setFont(TextFont);
	}

	/**
	 * Fills the whole logical screen with the theme colour and draws two inset borders.
	 */
	public void drawBack(Graphics g) {
		g.setColor(getUiModColor(1));
		g.fillRect(0, 0, Logic_Width, Logic_Height);
		g.setColor(getUiModColor(2));
		g.drawRect(0, 0, Logic_Width - 1, Logic_Height - 1);
		g.setColor(getUiModColor(4));
		g.drawRect(1, 1, Logic_Width - 3, Logic_Height - 3);

	}

	/**
	 * Resets the tab array to the new count and restarts the fill and selection indexes at 0;
	 * addTab then fills it.
	 */
	public void initTab(int countNum) {
		tabMaxNum = countNum;

		if (tabItem != null) {
			tabItem = null;
		}
		tabItem = new Item[tabMaxNum];
		tabBoxIndex = 0;
		tabIndex = 0;
	}

	/**
	 * Fills the next free tab slot, storing the title's maintype as its ID; titles beyond the
	 * count given to initTab are ignored.
	 */
	public void addTab(String name, int id) {
		if (tabIndex < tabMaxNum) {
			tabItem[tabIndex] = new Item(0, null, true);
			tabItem[tabIndex].setID(id);
			tabItem[tabIndex].setName(name);
			tabIndex++;
		}
	}

	/**
	 * Clears the tab array and every tab index. The parsers call it before initTab so that no tab
	 * from the previous reply remains.
	 */
	public void destroyTab() {
		if (tabItem != null) {
			for (int i = 0; i < tabItem.length; i++) {
				tabItem[i] = null;
			}
			tabItem = null;

		}
		tabBoxIndex = 0;
		tabMaxNum = 0;
		tabIndex = 0;
	}

	/**
	 * Allocates the item arrays for count items and resets focus and tip; a count of 0 or less
	 * changes nothing. The scroll is reset only when there are fewer than 5 items or the old
	 * target lies beyond the new row. For example, 3 items reset it, and so do 10 items with a
	 * target of 1500 px past 1410; otherwise the old position is kept.
	 */
	public void initPropItem(int count, String titlePropName) {
		if (count > 0) {
			propItemMaxNum = count;

			if (propItem != null) {
				propItem = null;
			}
			propItem = new Item[propItemMaxNum];
			propItem_isSet = new boolean[propItemMaxNum];

			if (propLevel != null) {
				propLevel = null;
			}

			propLevel = new int[propItemMaxNum];

			propIsHave = new int[propItemMaxNum];

			propItemNum = 0;

			if (propItemMaxNum < 5
					|| ((propItemMaxNum * pItem_Speed) < Util
							.ABS(propItemMov_EndSpeed))) {
				propItemMov_Speed = 0;
				propItemMov_EndSpeed = 0;
			}
			propItemIndex = 0;
			isDrawPropDesc = false;
			drawPropDescCount = 0;
		}
	}

	/**
	 * Fills the next free item slot, using itemLoadBack when no icon image was loaded; items
	 * beyond propItemMaxNum are ignored.
	 */
	public void addPropItem(int id, int cmd, String name, String txt, int labelNum,
			int labelNumLevel, Image labelImg, Object param, boolean issetRole) {
		if (propItemNum < propItemMaxNum) {
			propItem[propItemNum] = new Item(cmd, txt, true);
			propItem[propItemNum].setID(id);
			propItem[propItemNum].setName(name);
			if (labelImg != null) {
				propItem[propItemNum].setImage(labelNum, labelNumLevel, labelImg);
			} else {
				propItem[propItemNum].setImage(labelNum, labelNumLevel,
						itemLoadBack);
			}

			propItem[propItemNum].setParam(param);
			propItem_isSet[propItemNum] = issetRole;
			propItemNum++;
		}
	}

	/**
	 * Destroys every item and drops all parallel arrays, so drawPropItem draws nothing until the
	 * next list is parsed.
	 */
	public void clearPropItem() {
		if (propItem != null) {
			for (int i = 0; i < propItem.length; i++) {
				if (propItem[i] != null) {
					propItem[i].destroy();
				}
				propItem[i] = null;
			}
			propItem = null;
		}

		if (propItem_isSet != null) {
			propItem_isSet = null;
		}

		if (propLevel != null) {
			propLevel = null;
		}
		if (propIsHave != null) {
			propIsHave = null;
		}

		propItemNum = 0;
		propItemMaxNum = 0;
		propItemIndex = 0;
	}

	/**
	 * Moves the scroll animation one step, handles snapping and paging when no gesture is active,
	 * and draws the cards that are near the panel. The branches step the offset by propItemMov_W
	 * toward the target, stop exactly on the target and restore the 120 px step.
	 */
	public void drawPropItem(Graphics g) {
		if (propItem == null) {
			return;
		}
		int i;

		g.setClip(Info_X, Info_Y, Info_W, Info_H);
		g.setColor(0xc5c4c1);
		g.fillRect(Info_X + 6, Info_Y, Info_W - 12, Info_H);
		if (propItemMov_EndSpeed >= 0) {
			if (propItemMov_EndSpeed > propItemMov_Speed) {
				propItemMov_Speed += propItemMov_W;
				if (propItemMov_Speed > propItemMov_EndSpeed) {
					propItemMov_Speed = propItemMov_EndSpeed;
					propItemMov_W = 120;
				}
			} else {
				propItemMov_Speed -= propItemMov_W;
				if (propItemMov_Speed < propItemMov_EndSpeed) {
					propItemMov_Speed = propItemMov_EndSpeed;
					propItemMov_W = 120;
				}
			}
		} else if (propItemMov_EndSpeed < propItemMov_Speed) {
			propItemMov_Speed -= propItemMov_W;
			if (propItemMov_Speed < propItemMov_EndSpeed) {
				propItemMov_Speed = propItemMov_EndSpeed;
				propItemMov_W = 120;
			}

		} else {
			propItemMov_Speed += propItemMov_W;
			if (propItemMov_Speed > propItemMov_EndSpeed) {
				propItemMov_Speed = propItemMov_EndSpeed;
				propItemMov_W = 120;
			}
		}

		if (!isMovDown) {
			// Snaps the target to a whole card, toward zero because Java's % keeps the sign: 300
			// becomes 282, and -100 becomes 0.
			int temp = propItemMov_EndSpeed % pItem_Speed;
			if (temp != 0) {
				propItemMov_EndSpeed -= temp;
			}
			// Scrolling left of the first card loads the previous page and starts at offset 0. On
			// page 1 the row springs back to 0 instead.
			if (propItemMov_Speed < 0) {
				if (propPage > 1) {
					propPage--;
					addEvent(5, 9202, tabItem[tabBoxIndex]);
					propItemMov_Speed = 0;
					propItemMov_EndSpeed = 0;
				} else {
					propItemMov_EndSpeed = 0;
				}
			}

			// The right limit is the hidden cards' width: 8 items with 4 visible give 4 * 141 =
			// 564. Going past it loads the next page. On the last page the target becomes 564 + 37
			// = 601, and the next frame's snap trims it back to 564.
			if (propItemMov_Speed > (propItem.length > displayItemMaxNum ? ((propItem.length - displayItemMaxNum) * pItem_Speed)
					: 0)) {
				if (propPage < propAllPage) {
					propPage++;
					addEvent(5, 9202, tabItem[tabBoxIndex]);
					propItemMov_Speed = 0;
					propItemMov_EndSpeed = 0;
				} else {
					propItemMov_EndSpeed = (propItem.length > displayItemMaxNum ? ((propItem.length - displayItemMaxNum)
							* pItem_Speed + 37)
							: 0);
				}
			}
		}

		for (i = 0; i < propItem.length; i++) {
			if (propItem[i] != null) {
				int pos_X = pItem_X + propItemYL_Speed + pItem_Speed * i
						- propItemMov_Speed;
				// Only cards within one pitch of the panel are drawn; the margin fill afterwards
				// hides whatever spills past the frame.
				if (pos_X > Info_X - pItem_Speed
						&& pos_X < Info_X + Info_W + pItem_Speed) {
					int temp[] = (int[]) propItem[i].param;
					String str = "";
					// The price text uses gmoney when positive, otherwise gpoint when positive,
					// and is empty for free or owned items, which drawItem then skips.
					if (temp[2] > 0) {
						str = temp[2] + getTabsTxtText("1070");
					} else if (temp[3] > 0) {
						str = temp[3] + getTabsTxtText("1071");
					} else {
						str = "";
					}
					drawItem(g, propItem_isSet[i], (propIsHave[i] >= 0),
							(propItemIndex == i), 
							propItem[i].imLabel, propItem[i].name, propItem[i].txt,
							str, 
							propItem[i].imLabelNum, 
							propLevel[i], 
							pos_X, pItem_Y, pItem_W, pItem_H);
				}
			}
		}
		g.setClip(0, 0, Logic_Width, Logic_Height);
		// Repaints both side margins with the background colour so cards scrolled outside the
		// panel do not show.
		g.setColor(getUiModColor(1));
		g.fillRect(0, 0, Info_X, Logic_Height);
		g.fillRect(Info_X + Info_W, 0, Info_X, Logic_Height);
	}

	/**
	 * Draws one card: background, icon with its worn or lock overlay, optional count, name in its
	 * level colour, price, and the bottom button. Anchor 3 centres an image on its point and 17
	 * anchors text at top centre.
	 */
	public void drawItem(Graphics g, boolean isSet, boolean islockIcon,
			boolean isFocused, Image icon, String name, String txt, 
			String gmoney,
			int labelNum, int labelLevel, int x, int y, int w, int h) {

		if (isFocused) {
			g.drawImage(itemBackImg[1], x, y, 20);
		} else {
			g.drawImage(itemBackImg[0], x, y, 20);
		}

		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g
				.getClipHeight();

		int posX = x + (w >> 1), posY = y + 72;

		if (icon != null) {
			g.drawImage(itemBackImg[2], posX + 2, posY, 3);
			g.drawImage(icon, posX, posY, 3);

			if (isSet) {
				g.drawImage(isSetMyProp, posX, posY, 3);
			} else if (!islockIcon) {
				g.drawImage(itemBackImg[3], posX, posY, 3);
			}

		}

		g.setFont(TextSmallFont);
		if (DisPlayType == DISPLAY_TYPE_JMONEY) {
			// J-money cards paint their count with the digit strip, or itemBackImg[4] when the
			// count is 0. Adopt cards paint only non-zero amounts.
			if (labelNum != 0) {
				GraphicsUtil.PaintNumber(g, posX - 15, posY - 26, labelNum + "",
						itemNumImg, 13, 16, 8, 1);
			} else {
				g.drawImage(itemBackImg[4], posX, posY, 3);
			}
		} else if (DisPlayType == DISPLAY_TYPE_ADOPT) {
			if (labelNum != 0) {
				GraphicsUtil.PaintNumber(g, posX - 15, posY - 26, labelNum + "",
						itemNumImg, 13, 16, 8, 1);
			}
		}

		if (name != null) {
			// Names longer than 6 characters are split after the fifth character: an 8-character
			// name shows 5 characters, then 3 on the next line. The clip keeps both lines and the
			// price inside the card.
			if (name.length() > 6) {

				g.setClip(x + 8, y + 119, w - 16,
						85);

				drawString(g, name.substring(0, 5), 
						posX, 
						y + 122, 
						17, 
						getNameLevelColor(labelLevel));
				drawString(g, name.substring(5, name.length()), 
						posX,
						y + 122 + 28, 
						17, getNameLevelColor(labelLevel));
				// The price is drawn only when its text is longer than one character; adopt mode
				// puts text 1211 in front of it.
				if (gmoney != null && gmoney.length() > 1) {
					gmoney = (DisPlayType == DISPLAY_TYPE_ADOPT ? getTabsTxtText("1211")
							: "")
							+ gmoney;
					drawString(g, gmoney, x + 8, y + 122 + 56,
							20, getUiModColor(13));
				}
				g.setClip(cx, cy, cw, ch);
			} else {

				g.setClip(x + 8, y + 119

						+ 24, w - 16, 60);
				drawString(g, name,  
						posX, 
						y + 122 + 23, 17,
						getNameLevelColor(labelLevel));
				if (gmoney != null && gmoney.length() > 1) {
					gmoney = (DisPlayType == DISPLAY_TYPE_ADOPT ? getTabsTxtText("1211")
							: "")
							+ gmoney;
					drawString(g, gmoney, x + 8, y + 122 + 30 + 23,
							20, getUiModColor(13));
				}
				g.setClip(cx, cy, cw, ch);
			}
		}
		// The button image sits 210 px below the card top, which lines up with the press band from
		// 220 to 260 that pointerHandle uses to arm a click.
		if (DisPlayType == DISPLAY_TYPE_ADOPT) {
			g.drawImage(itemChooseImg, posX, y + 145 + 65, 17);
		} else {
			g.drawImage(itemBackImg[5], posX, y + 145 + 65, 17);
		}

		g.setFont(TextFont);

	}

	byte hasdrawType = -1;

	/**
	 * Paints the preview chosen in init: the role and any gender alert (0), the show image clipped
	 * to 112 by 154 (2), or the pet actor (3), whose frame advances once per render. Any other
	 * value draws nothing.
	 */
	public void drawYuLan(Graphics g, int x, int y) {
		switch (hasdrawType) {
		case 0:
			drawRole(g, x + 56, y + 120);
			if (isdrawAlert) {
				drawString(g, getTabsTxtText("1073"), 
						x + 55, y + 188,  
						17,
						0xff0000);
				if (drawStrTime > 10) {
					drawStrTime = 0;
					isdrawAlert = false;
				} else {
					drawStrTime++;
				}
			}
			break;
		case 2:
			if (mtShowImg != null) {
				g.setClip(x, y, 112, 154);
				g.drawImage(mtShowImg, x + 56, y + 77, 3);
				g.setClip(0, 0, Logic_Width, Logic_Height);
			}
			break;
		case 3:
			if (petActor != null) {
				petActor.draw(g, x + 56, y + 110);
				g.setClip(0, 0, Logic_Width, Logic_Height);
				petActor.nextCycleFrame();
			}
			break;
		}
	}

	/**
	 * Draws the role for the current preview gender and then restores the full clip, since role
	 * drawing may leave it narrowed.
	 */
	public void drawRole(Graphics g, int x, int y) {
		if (isShowBoby) {
			if (showBobyRole != null) {
				showBobyRole.draw(g, x, y, 1);
			}
		} else {
			if (showGirlRole != null) {
				showGirlRole.draw(g, x, y, 1);
			}
		}

		g.setClip(0, 0, Logic_Width, Logic_Height);
	}

	/**
	 * Draws the picker at the same offsets that pointerHandle tests, so both must change together.
	 * The confirm image uses TOP | RIGHT anchoring (24) at W - 25. The thumb sits chooseTnum px
	 * along the track and 6 px above it, between the "1" and maximum labels.
	 */
	public void drawChooseNum(Graphics g) {
		g.drawImage(chooseBackImg[0], chooseNum_X, chooseNum_Y, 20);

		g.drawImage(chooseBackImg[1], chooseNum_X + 12, chooseNum_Y + 62,
				20);
		g.drawImage(chooseBackImg[2], chooseNum_X + 108, chooseNum_Y + 65,
				20);

		drawString(g, chooseNum + "", chooseNum_X + 108 + 60, chooseNum_Y
				+ 65 + 11, 17, 0);

		g.drawImage(chooseBackImg[3], chooseNum_X + 242, chooseNum_Y + 62,
				20);

		g.drawImage(chooseBackImg[4], chooseNum_X + 25, chooseNum_Y + 183,
				20);
		g.drawImage(chooseBackImg[5], chooseNum_X + chooseNum_W - 25,
				chooseNum_Y + 183, 24);

		drawString(g, getTabsTxtText("1163"), chooseNum_X + 20, chooseNum_Y + 20,
				20, 0);

		g.drawImage(chooseBackImg[6], chooseNum_X + 50, chooseNum_Y + 138,
				20);
		g.drawImage(chooseBackImg[7], chooseNum_X + 50 + chooseTnum, chooseNum_Y
				+ 138 - 6, 20);

		// "1"的位置
		drawString(g, "1", chooseNum_X + 50 - 3, chooseNum_Y + 138 - 2, 24, 0);
		drawString(g, chooseMaxNum + "", chooseNum_X + chooseNum_W - 47, chooseNum_Y
				+ 138 - 2, 20, 0);
	}

	/**
	 * Activates the popup before adding it, so it is ready before it first receives input or is
	 * drawn; null is ignored.
	 */
	public void push(Screen sub) {
		if (sub != null) {
			sub.active();
			screens_2.addElement(sub);
		}
	}

	/**
	 * Destroys and removes the top popup; it returns false when the stack was already empty.
	 * Command handlers call it before sending so the menu closes first.
	 */
	public boolean pop() {
		boolean p = false;
		if (screens_2.size() > 0) {
			Screen cur = (Screen) screens_2.elementAt(screens_2
					.size() - 1);
			if (cur != null) {
				cur.destroy();
			}
			screens_2.removeElementAt(screens_2.size() - 1);
			p = true;
		}
		return p;
	}


	/**
	 * Releases popups, images, tabs and item arrays, destroys the preview roles and the show
	 * actor, drops the remaining image references and then asks for garbage collection.
	 */
	@Override
	public void destroy() {
		GraphicsUtil.destoryTips();
		recover(screens_2);
		recover(menoy);
		recover(tabItem);
		recover(propItem_isSet);
		recover(propLevel);

		recover(propIsHave);

		recover(NowOpenData);
		recover(itemBackImg);

		recover(tabImg);

		recover(chooseBackImg);
		clearPropItem();
		if (showBobyRole != null) {
			showBobyRole.destroy();
			showBobyRole = null;
		}

		if (showGirlRole != null) {
			showGirlRole.destroy();
			showGirlRole = null;
		}

		if (myMtShow != null) {
			Actor.UnloadAnimation(myMtShow);
			myMtShow = null;
		}

		if (itemChooseImg != null) {
			itemChooseImg = null;
		}
		infoBackImg = null;
		if (isSetMyProp != null) {
			isSetMyProp = null;
		}
		if (yulanBack != null) {
			yulanBack = null;
		}

		System.gc();
	}

}
