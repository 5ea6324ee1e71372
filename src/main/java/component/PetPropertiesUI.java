/*
 * Shows one pet's detail screen: a framed panel with the pet's animated model and badge, a list of
 * text properties, four progress bars, five talent slots and, for the player's own pet, action
 * buttons plus money and buff counts. Setters fill the arrays that render() reads each frame, and
 * render() also stores the on-screen positions that pointerHandle() later hit-tests. Taps become
 * command events (type 5) handled by eventCmd, which queues JSON requests on the canvas. Replies
 * arrive as type 6 events handled by eventNet, which updates the display or pushes dialogs.
 * Sub-screens pushed onto the `screens` stack get input first and are drawn last.
 */
package component;

import ain.Actor;

import android.os.Message;
import android.util.Log;

import com.android.icespar.metown.main.Android_Metown;
import com.android.icespar.metown.main.R;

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

import tabs.BuffPet;

import util.Util;

public class PetPropertiesUI extends Screen {

	public final static byte CONTENT_TEXT_OFFV = 0;
	public final static byte CONTENT_TEXT_OFFH = 4;
	public final static byte CONTENT_OFFV = 35;
	public final static byte CONTENT_OFFH = 6;
	
	public final static byte TEXT_HEIGHT = Text_Height;
	public final static byte TEXT_WIDTH = Text_Width;
	public final static byte TITLE_HETGHT = Item_Height;
	
	static final String PET_TITLE = getComponentTxtText("1016");
	static final String PET_TALENT_TITLE = getComponentTxtText("1017");
	
	public final static byte FAMILY_INFO_ROW_NUM = 1;//家族信息一行显示的属性个数
	public final static byte FAMILY_INFO_LEN = 6;//家族信息
	
	public final static byte speed = 1;//家族名字移动速度
	
	static final byte PET_TALENT_LEN = 5;
	static final int PET_TALENT_HEIGHT = 93;
	static final byte TALENT_IMG_HSPACE = 15;
	static final int TALENT_IMG_TOTLE_WIDTH = 350;
	static final byte TALENT_IMG_OFFV = 14;
	int TALENT_IMG_OFFH;
	
	static final int FIGHTING_RECT_HEIGHT = 18;
	
	public final static byte PET_INFO_NAME = 0;
	public final static byte PET_INFO_SHOW_LEN = 6;
	
	public final static int TOP_OFFV = 4;
	public final static int TOP_OFFH = 4;
	public static final byte MAX_ITEM = 8;
	
	static final byte PET_FIGHT_LENGTH = 4;
	
	public boolean isMyPetInfo;
	
	Metown dance;
	Screen current;
	Vector screens =new Vector();
	
	static final int FIGHTING_SPACEV = 20;
	final int FIGHTING_SPACEH = 4;
	
	/**
	 * Commands sent by the three action buttons, by button index: 0 and 1 are the stacked buttons,
	 * and 2 is the lower one.
	 */
	public  int[] buttonCmd = {
			8037,
			8036,
			8009,
	};
	int infieldid = 0;
	int iSeedId=0,iMuclId=0;
	/**
	 * Reusable list that showGoodsList clears, refills from a server reply and hands to the
	 * Android UI handler.
	 */
	FiledList flSeed = new FiledList((byte)5);
	public byte type;
	
	final int petBack_W = 140;//宠物头像宽
	final int petBack_H = 160;//宠物头像高
	int PET_INFO_HEIGHT = 160;//宠物属性高
	
	final int infoBack_W = 523;//属性宽
	final int infoBack_H = 160;//属性高
	
	
	final int skill_W = 666;
	final int skill_H = 103;
	
	int fightRectW = 142;//进度条宽
	
	/**
	 * Selected talent slot, from 0 to PET_TALENT_LEN-1. It picks the highlighted slot, the tip
	 * text and the description shown for command 8050.
	 */
	int indexTalentItem;
	int curMaxTalentItem;
	
	Item[] items;
	Image tempImg;
	Image[] infoBack;
	Image skillBack;
	Image itemback3;
	Image[] infoListImg;
	Image[] buttonImg;
	int buttonIndex;
	int button_X,button_Y;
	Actor pet;
	
	Actor select;
	
	int StartW;
	int StartH;
	int StartX;
	int StartY;
	
	int Content_Text_Width;
	
	int skillBack_W,skillBack_H;
	
	int talentImgX,talentImgY;
	
	/**
	 * Counts shown beside the three buff icons; drawUserMenoy reads indices 0 to 2 and draws
	 * nothing for buffs while this is null.
	 */
	public int[] buffCount = null;

	String[] name;
	String[] txt;
	boolean[] hasMove;
	
	int[] txtWidth;	
	int[] nameWidth;
	int[] moveX;
	
	String[] talentName;
	String[] talentDesc;
	int[] talentId;
	String title;
	Image[] talentImg;
	
	Image badgeIcon;	
	int badgeId;	
	String[] listInfoDesc;
	String[] fightName;	
	/**
	 * Current and maximum value for each progress bar, filled by setHonor, setLife,
	 * setSpirituality and setExper in rows 0 to 3.
	 */
	int[][] fightNum;
		
	/**
	 * Row of the progress bar whose tip is shown, computed from the tap position in pointerHandle.
	 */
	int listInfoIndex;
	int listInfoStratX,listInfoStratY;
	/**
	 * Frame counter for the progress-bar tip. A tap resets it to 0, and drawFinghting shows the
	 * tip only while it is below 60, so the 65 set in init keeps the tip hidden.
	 */
	int drawListInfoIndex;
	int petID,petIDX,talentDescMoveY;
	/**
	 * The whole layout, images and arrays are built here, so the setters can be called right after
	 * construction.
	 */
	public PetPropertiesUI(Metown dance) {
		super();
		this.dance = dance;
		init();
	}
	
	/**
	 * Loads every image and allocates every array that render and the setters use. The property
	 * arrays are sized PET_INFO_SHOW_LEN (6) to match the PET_INFO_* row indices 0 to 5.
	 */
	public void init(){
		
		setPos(0, 0);
		setSize(Logic_Width, Logic_Height);
		setTitle(PET_TITLE);
		
		listInfoDesc = new String[]{
				getComponentTxtText("1116"),
				getComponentTxtText("1117"),
				getComponentTxtText("1118"),
				getComponentTxtText("1119")
		};
		drawListInfoIndex = 65;
		GraphicsUtil.initTips(2);
		infoBack = new Image[6];
		
		try {
			
			infoBack[0] = Util.LoadImage("infoback");
			infoBack[1] = Image.createImage(Util.LoadImage("infotab0"), 140, 44);//宠物标题
			infoBack[2] = Image.createImage(Image.createImage(Android_Metown.activity, R.drawable.listback),140, 160);//宠物头像			
			infoBack[3] = Image.createImage(Image.createImage(Android_Metown.activity, R.drawable.listback),523, 160);//宠物属性
			infoBack[4] = Image.createImage(Image.createImage(Android_Metown.activity, R.drawable.listback),skill_W, skill_H);//宠物天赋
			infoBack[5] = Util.LoadImage("infotab2");//关闭按钮
			
			// The panel is centred horizontally: with Logic_Width 1024, StartX = (1024-688)>>1 =
			// 168. If loading throws, the panel size and position stay 0.
			StartW = 688;//整个框宽
			StartH = infoBack[0].getHeight();//高
			StartX = (Logic_Width-StartW)>>1;
			StartY = 60;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		infoListImg = new Image[5];
		for (int i = 0; i < infoListImg.length; i++) {
			infoListImg[i] = Util.LoadImage("plist"+i);
		}
		
		buttonImg = new Image[6];
		for (int i = 0; i < buttonImg.length; i++) {
			buttonImg[i] = Util.LoadImage("pbutton"+i);
		}
		// -1 means no button is pressed; pointerHandle sets 0 to 2 on press, and drawFinghting
		// draws the pressed image for that index.
		buttonIndex = -1;
		
		menoyImg = new Image[2];
		
		menoyImg[0] = Util.LoadImage("99000");
		menoyImg[1] = Util.LoadImage("99003");
		
		skillBack = Util.LoadImage("skillback");
		
		skillBack_W = skillBack.getWidth();
		skillBack_H = skillBack.getHeight();
		itemback3 = Util.LoadImage("itemback3");
		tempImg = Util.LoadImage("itemloadback");
		
		select = new Actor("choosebox");
		select.setAction(1);
		
		fightName = new String[4];
		fightName[0] = getComponentTxtText("1018");
		fightName[1] = getComponentTxtText("1019");
		fightName[2] = getComponentTxtText("1020");
		fightName[3] = getComponentTxtText("1015")+"：";
		
		fightNum = new int[4][2];
		
		talentImg = new Image[PET_TALENT_LEN];
		talentId = new int[PET_TALENT_LEN];
		
		items=new Item[MAX_ITEM];
		
		talentDesc = new String[PET_TALENT_LEN];
		talentName = new String[PET_TALENT_LEN];
		
		Content_Text_Width = 170;
		
		TALENT_IMG_OFFH = (Content_Text_Width-TALENT_IMG_TOTLE_WIDTH-petBack_W)>>1;
		name = new String[PET_INFO_SHOW_LEN];
		txt = new String[PET_INFO_SHOW_LEN];
		hasMove = new boolean[PET_INFO_SHOW_LEN];
		
		txtWidth = new int[PET_INFO_SHOW_LEN];
		nameWidth = new int[PET_INFO_SHOW_LEN];
		moveX = new int[PET_INFO_SHOW_LEN];
	}
	
	public void setPetID(int temp,int idx){
		petID = temp;
		petIDX = idx;
	}
	
	public void setTitle(String temp){
		title = temp;
	}
	int userMenoy,userPoint;
	public void setUsePropertiy(boolean temp){
		isMyPetInfo = temp;
	}
	
	public void setUseMenoy(int menoy, int point){
		userMenoy = menoy;
		userPoint = point;
	}
	
	/**
	 * Fills the level row (PET_INFO_LEVEL) with pingjie followed by temp, wrapped in localized
	 * text. A negative temp leaves the row unchanged.
	 */
	public void setLevel(int pingjie,int temp){
		if (temp >= 0) {
			setInfo(getComponentTxtText("1021"), pingjie+getComponentTxtText("1022")+temp+getComponentTxtText("1023"), PET_INFO_LEVEL);
		}
	}
	
	/**
	 * Stores a label and value for one property row and caches their pixel widths for
	 * drawFamilyInfo. A row is marked to scroll when label plus value is wider than its cell.
	 */
	private void setInfo(String name,String txt,int index){
		if (index >= PET_INFO_NAME && index <= PET_INFO_SHOW_LEN) {
			
			this.name[index] = name;
			this.txt[index] = txt;
			this.nameWidth[index] = StringWidth(name);
			this.txtWidth[index] = StringWidth(txt);
			
			int width;
			
			// The name row uses the full text width. The other rows split it by
			// FAMILY_INFO_ROW_NUM, which is 1, so both cases give 170 px.
			if (index == PET_INFO_NAME) {
				width = Content_Text_Width;
			}else {
				width = Content_Text_Width/FAMILY_INFO_ROW_NUM;
			}
			if (nameWidth[index] + txtWidth[index] > width) {
				hasMove[index] = true;
			}else {
				hasMove[index] = false;
			}
		}
	}
	
	/**
	 * Property rows in drawing order: name 0, level 1, pinji 2, chenghao 3, lift 4, attack 5.
	 */
	final static int PET_INFO_LEVEL = 1;
	/**
	 * Maps grades 1 to 4 to their own localized labels; 0 and every value above 4 use the default
	 * label, and negatives change nothing.
	 */
	public void setPinJie(int temp){
		if (temp >= 0) {
			String pinjie="";
			switch (temp) {
				case 1:
					pinjie = getComponentTxtText("1024");
					break;
				case 2:
					pinjie = getComponentTxtText("1025");
					break;
					
				case 3:
					pinjie = getComponentTxtText("1026");
					break;
				case 4:
					pinjie = getComponentTxtText("1027");
					break;
				default:
					pinjie = getComponentTxtText("1028");
					break;
			}
			setInfo(getComponentTxtText("1029"), pinjie, PET_INFO_PINJI);
		}
	}
	final static int PET_INFO_ATTACK = 5;
	public void setAttack(int temp){
		if (temp >= 0) {
			setInfo(getComponentTxtText("1030"), temp+"", PET_INFO_ATTACK);
		}
	}
	
	
	final static int PET_INFO_LIFT = 4;
	final static int PET_INFO_CHENGHAO = 3;
	
	final static int PET_INFO_PINJI = 2;
	
	public void setBadgeImg(Image temp){
		this.badgeIcon = temp;
	}
	
	public void setPetName(String temp){
		if (temp != null) {
			setInfo(getComponentTxtText("1031"), temp+"", PET_INFO_NAME);
		}
	}
	
	public void setLift(int temp){
		if (temp >= 0) 
			setInfo(getComponentTxtText("1042"), temp+"", PET_INFO_LIFT);
	}
	
	public void setChengHao(String temp){
		if (temp != null) {
			setInfo(getComponentTxtText("1032"), temp+"", PET_INFO_CHENGHAO);
		}
	}
	
	/**
	 * Values are stored only when current is not negative and the maximum is positive, so the bar
	 * division in drawFinghting never sees a zero maximum from these setters.
	 */
	public void setHonor(int curNum, int totNum) {
		if(curNum >= 0 && totNum > 0){
			fightNum[0][0] = curNum;
			fightNum[0][1] = totNum;
		}
	}
	
	public void setLife(int curNum, int totNum) {
		if(curNum >= 0 && totNum > 0){
			fightNum[1][0] = curNum;
			fightNum[1][1] = totNum;
		}
	}
	
	public void setSpirituality(int curNum, int totNum) {
		if(curNum >= 0 && totNum > 0){
			fightNum[2][0] = curNum;
			fightNum[2][1] = totNum;
		}
	}
	
	public void setExper(int curNum, int totNum) {
		if(curNum >= 0 && totNum > 0){
			fightNum[3][0] = curNum;
			fightNum[3][1] = totNum;
		}
	}
	
	/**
	 * Fills one talent slot. A null image falls back to the shared loading placeholder, so the
	 * slot never draws empty. A null text skips the slot entirely.
	 */
	public void setTalentDesc(int index,int id,String title,String str,Image img){
		if(index >= 0 && str != null){
			talentName[index] = getComponentTxtText("1033")+title;
			talentDesc[index] = str;
			talentId[index] = id;
			if (img != null) {
				talentImg[index] = img;
			}else {
				talentImg[index] = tempImg;
			}	
			// Slot 0 is the one selected by default, so its name is loaded into tip channel 0 for
			// drawTalentImg.
			if (index == 0){
				GraphicsUtil.setTips(talentName[0], 0, 200);
			}
		}
	}
	
	/**
	 * The animation id is the pet id with its last digit replaced by 2, for example 1234 becomes
	 * 1232. Any previous animation is unloaded first so only one stays loaded.
	 */
	public void setPet(int petId){
		int temp = petId/10*10+2;
		if (pet != null) {
			Actor.UnloadAnimation(pet);
		}
		pet = new Actor();
		Actor.LoadAnimation(false, pet, temp, 0, 0, null, null, null);
		pet.setAction(1, true);
	}
	
	Image[] menoyImg;
	
	/**
	 * Passes the key to the top sub-screen, then to Screen. It returns true in every case, so keys
	 * never reach screens underneath.
	 */
	public boolean keyHandle() {
		
		if (screens.size() > 0 && ((Screen)screens.elementAt(screens.size()-1)).keyHandle()) {		
			return true;
		}
		if(super.keyHandle()){			
			return true;
		}
		return true;
	}
	
	/**
	 * Runs only when there is no sub-screen or the top one ignores the pointer. A press selects or
	 * highlights, and buttons fire on release only when the release lands on the button that was
	 * pressed. The regions use talentImgX/Y, button_X/Y and listInfoStratX/Y, which are set during
	 * render, so at least one frame must be drawn before taps work.
	 */
	public boolean pointerHandle() {
		
		if (screens.size() <= 0 || !((Screen)screens.elementAt(screens.size()-1)).pointerHandle()) {
			
			if(isPointerPressed()){
				int x = getPointerPressX();
				int y = getPointerPressY();
				
				// Talent strip: five slots, each skillBack_W wide plus a 15 px gap.
				if (x > talentImgX && x < talentImgX+(skillBack_W+TALENT_IMG_HSPACE)*PET_TALENT_LEN &&
						y > talentImgY && y < talentImgY+skillBack_H) {
					
					// With skillBack_W 85 each slot takes 100 px, so a tap 250 px right of
					// talentImgX gives index 2.
					int index = (x-talentImgX)/(skillBack_W+TALENT_IMG_HSPACE);
					// A first tap only selects the slot. A second tap on the same slot posts
					// command 8050, carrying the description when there is one.
					if (indexTalentItem == index) {
						if(indexTalentItem >= 0 && indexTalentItem < PET_TALENT_LEN)
						{	if(talentDesc!=null&&talentDesc[indexTalentItem]!=null)
								addEvent(5, 8050,talentDesc[indexTalentItem]);
							else 
								addEvent(5,8050);
						}
					}else {
						indexTalentItem = index;
					}
				}else if (x > StartX+StartW-100 && x<StartX+StartW-20
						&& y > StartY+1-50 && y < StartY+1) {
					// This is the close tab drawn at StartX+StartW-100 just above the panel. It
					// posts the soft-right command only when one is set (not negative).
					if (softRightCmd >= 0) {
						Log.e("111111111111111", "1111111111111111");
						addEvent(5, softRightCmd);					
					}
				}else if (isMyPetInfo) {
					// The two stacked buttons span 140 px; dividing by their 70 px pitch gives 0
					// or 1, for example y = button_Y+75 gives 1.
					if (x > button_X && x < button_X+83
							&& y > button_Y && y < button_Y+50*2+40) {
						buttonIndex = (y-button_Y)/70;
					}else if(x > button_X && x < button_X+83
							&& y > button_Y+PET_INFO_HEIGHT+35 && y < button_Y+PET_INFO_HEIGHT+35+40) {
						// The lower button sits PET_INFO_HEIGHT+35 = 195 px below button_Y and is
						// 40 px tall.
						buttonIndex = 2;
					}else if (x > listInfoStratX && x < listInfoStratX + fightRectW
							&&y > listInfoStratY && y < listInfoStratY + (FIGHTING_SPACEV+FIGHTING_RECT_HEIGHT)*4) {
						// Each bar row is 38 px (20 gap + 18 bar), so y = listInfoStratY+80 picks
						// row 2. Resetting the counter then shows that row's tip for 60 frames.
						listInfoIndex = (y-listInfoStratY)/(FIGHTING_SPACEV+FIGHTING_RECT_HEIGHT);
						drawListInfoIndex = 0;
						
						GraphicsUtil.setTips(listInfoDesc[listInfoIndex], 1, 300);
					}else {
						// A press anywhere else hides the tip at once by pushing the counter past
						// 60.
						drawListInfoIndex = 65;
					}
				}
	
			}else if (isPointerReleased()) {
				int x = getPointerReleaseX();
				int y = getPointerReleaseY();
			
				if (isMyPetInfo) {
					if (x > button_X && x < button_X+83
							&& y > button_Y && y < button_Y+50*2+40) {
						int index = (y-button_Y)/70;
						// The command fires only if the release is on the same stacked button as
						// the press; buttonIndex is cleared either way.
						if (index == buttonIndex) {
							addEvent(5, buttonCmd[index]);
						}
						buttonIndex = -1;
					}else if(x > button_X && x < button_X+83
						&& y > button_Y+PET_INFO_HEIGHT+35 && y < button_Y+PET_INFO_HEIGHT+35+40) {
						if (buttonIndex == 2) {
							addEvent(5, buttonCmd[2]);
						}
						buttonIndex = -1;
					}
				}
			
			}
		}
		return true;
	}
	
	/**
	 * An event goes to the top sub-screen first, then to `current`, and only then to this screen's
	 * own command (5) or network (6) handling. It returns false when nobody consumes it.
	 */
	public boolean eventHandle(Event event) {
		
		if (screens.size() > 0 && ((Screen) screens.elementAt(screens.size() - 1)).eventHandle(event)) {
			return true;
		} else if (current != null && current.eventHandle(event)) { 								// 对当前界面分发事件
			return true;
		} else {

			switch (event.type) {
				case 5: {
					try {
						return eventCmd(event);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 出错后继续交给网络处理
				}

				case 6: {
					try {
						return eventNet(event);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}

				default: {
					break;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Only name, level, grade, title, life and attack reach the display. dengjie is kept because
	 * it decides whether talent slots 3 and 4 are locked. Setters that get null or a negative
	 * value leave their row unchanged.
	 */
	public void setPetInfo(int jibie,int pinjie,int dengjie
				,int gongji,int huizhang,String mingcheng,int bianhao,int qianghua,int shengming,String chenghao){
		setPetName(mingcheng);
		this.dengjie = dengjie;
		setLevel(dengjie,qianghua);
		setPinJie(pinjie);
		setChengHao(chenghao);
		setLift(shengming);
		setAttack(gongji);
	}
	
	private int dengjie;	
	//事件处理
	public boolean eventCmd(Event event) throws JSONException {

		JSONObject jObj;
		// Button and dialog commands. Request commands queue a JSON message with the account and
		// pet identifiers on the canvas and turn on its loading state; the matching reply in
		// eventNet turns it off.
		switch (event.eventID) {
		// Closes any top dialog first, then sends message 4807 for this pet.
		case 8009:
			pop();
			jObj = JSONObject.getMsgJsonObj(4807);
			jObj.put("account", Metown.Account).put("petid", petID).put("petidx", petIDX);
			Metown.getCanvas().addFunctionMsg(jObj);
			Metown.getCanvas().setOnLoadingRet(true);
			return true;

		case 8026:
			return true;

		case 8036:
			jObj = JSONObject.getMsgJsonObj(4856);
			jObj.put("account", Metown.Account).put("petid", petID).put("petidx", petIDX);
			Metown.getCanvas().addFunctionMsg(jObj);
			Metown.getCanvas().setOnLoadingRet(true);
			return true;

		// Requests a list of stype 4 (message 4832); the reply (4833) builds the goods list.
		case 8037:

			pop();
			jObj = JSONObject.getMsgJsonObj(4832);
			jObj.put("account", Metown.Account).put("stype",4);
			Metown.getCanvas().addFunctionMsg(jObj);
			Metown.getCanvas().setOnLoadingRet(true);
			return true;
		case 8038://使用道具
			
			Item item=null,item2=null;	
			int[] tempInt;	
			// The event carries an Item whose param is another Item. When it comes from
			// showGoodsList, that Item's param is the int[] {types, subtype, level, amount}. A
			// missing link at any level ends the command quietly.
			if((item=((Item)event.param))==null){	
				return true;
			}
			if((item2=(Item)item.param)==null){
				return true;
			}
			// Replaces the dialog with a BuffPet screen for the chosen prop, passing the amount
			// (index 3), icon and name, and sends its request at once.
			if((tempInt=(int[])item2.param)!=null){
				pop();
				BuffPet buffPet = new BuffPet(Android_Metown.activity);
				buffPet.iID = item.ID;
				buffPet.petID = petID;
				buffPet.petIDX = petIDX;
				buffPet.setAount(tempInt[3] );
				buffPet.setIcon(item2.imLabel);
				buffPet.setText(item2.name);
				buffPet.setType(3);
				buffPet.setOnBackPressedCmd(30012);
				ScreenContainer.push(buffPet);
				buffPet.sendMsg();
			}
			return  true;
			
		case 8039:
			pop();
			jObj = JSONObject.getMsgJsonObj(4854);
			jObj.put("account", Metown.Account).put("petid", petID).put("petidx", petIDX);
			Metown.getCanvas().addFunctionMsg(jObj);
			Metown.getCanvas().setOnLoadingRet(true);
			return true;

		case 8050:
			// At dengjie 1 or below, slots 3 and 4 are locked: choosing them shows a notice
			// instead of the description. An empty description opens nothing.
			if (dengjie <= 1) {
				if(indexTalentItem > 2){
					QueryBox qu = new QueryBox();
					qu.setInfo(getComponentTxtText("1141"));
					qu.addItem(8040, getComponentTxtText("1002"));
					qu.setOnBackPressedCmd(8040);
					qu.active();
					push(qu);
					return true;
				}
				if (talentDesc == null || talentDesc[indexTalentItem] == null){
					return true;
				}
				else { 
					String str = (String)event.param;
					QueryBox qu = new QueryBox();
					qu.setTitle(getComponentTxtText("1034"));
					qu.setInfo(str);
					qu.addItem(8040, getComponentTxtText("1002"));
					qu.setOnBackPressedCmd(8040);
					qu.active();
					push(qu);
				}
				return true;
			}else {
				String str = (String)event.param;
				QueryBox qu = new QueryBox();
				qu.setTitle(getComponentTxtText("1034"));
				qu.setInfo(str);
				qu.addItem(8040, getComponentTxtText("1002"));
				qu.setOnBackPressedCmd(8040);
				qu.active();
				push(qu);
			}
			return true;
			
		// The shared close command used by every dialog this screen opens; it destroys and removes
		// the top sub-screen.
		case 8040:
			pop();
			return true;
		}
		return false;
	}

	//网络处理
	public boolean eventNet(Event event) throws JSONException {
		// Server replies arrive as a JSONObject or a JSONArray. Any other non-null param is
		// treated as handled, and a null param is not.
		JSONObject jObj = null;
		JSONArray jArray = null;
		if (event.param != null) {
			if(event.param instanceof JSONArray){
				jArray = (JSONArray)event.param;
			}
			else if(event.param instanceof JSONObject){
				jObj = (JSONObject)event.param;
			}
			// An array reply is consumed only when its first object has msgid 0; every other array
			// falls through to false.
			if (jArray!= null) {
				switch (jArray.getJSONObject(0).getInt("msgid")) {
					case 0:
						return true;
				}
			}
			else if(jObj != null){
				switch (jObj.getInt("msgid")) {
				case 4808://换宠物形象返回
					Metown.getCanvas().setOnLoadingRet(false);
					if(jObj.getInt("ret") == 0){
						
						// Stores the new icon with its last digit forced to 2, for example icon
						// 5437 becomes 5432. It is saved in avatar slot 6, and the city menu's pet
						// buffer is rebuilt for ids of 1000 and up.
						int petIcon = (jObj.getInt("icon")/10)*10+2;
						Metown.AvatarID[6] = petIcon;
						
						if(Metown.AvatarID[6]>=1000){							
							if(Metown.AvatarID != null && Metown.AvatarID.length > 6){
								if(ScreenCity.sMenu != null){
									ScreenCity.sMenu.initPetBuffer();
								}						
							}
						}
					}
					ScreenContainer.barrage(jObj.getString("desc"));
					return true;
				// ret 0 opens the goods list, ret 1 goes to the shop entry through
				// Util.isToEnterEcShop, and any other value just shows the server's desc.
				case 4833:
					Metown.getCanvas().setOnLoadingRet(false);
					if (jObj.getInt("ret") == 0) {
						showGoodsList(jObj);
					}	else if (jObj.getInt("ret") == 1) {
						Util.isToEnterEcShop(11002,softRightCmd);
					}
					else {				
						ScreenContainer.barrage(jObj.getString("desc"));
					}
					return true;
					
				// On success it refreshes the title, the four bars and the level row from the
				// reply; the reply's desc is shown either way.
				case 4853:
					Metown.getCanvas().setOnLoadingRet(false);
					if (jObj.getInt("ret") == 0) {
						setChengHao(jObj.getString("htitle"));
						setHonor(jObj.getInt("honor"), jObj.getInt("maxhonor"));
						setLife(jObj.getInt("overtime"), jObj.getInt("maxovertime"));
						setSpirituality(jObj.getInt("spiritualism"), jObj.getInt("maxspiritualism"));
						setExper(jObj.getInt("exps"), jObj.getInt("maxexps"));
						setLevel(jObj.getInt("grade"), jObj.getInt("level"));
						ScreenContainer.barrage(jObj.getString("desc"));
					}else {
						ScreenContainer.barrage(jObj.getString("desc"));
					}
					return true;

				case 4855:
					Metown.getCanvas().setOnLoadingRet(false);
					ScreenContainer.barrage(jObj.getString("desc"));
					return true;

				// On success it asks for confirmation. The confirm item is 8039, which sends
				// message 4854, and the cancel item or back is 8040.
				case 4857:
					Metown.getCanvas().setOnLoadingRet(false);
					if(jObj.getInt("ret") == 0){
						QueryBox qb = new QueryBox();
						qb.setInfo(jObj.getString("desc"));
						qb.addItem(8039, getComponentTxtText("1035"));
						qb.addItem(8040, getComponentTxtText("1036"));
						qb.setOnBackPressedCmd(8040);
						push(qb);
					}else {
						ScreenContainer.barrage(jObj.getString("desc"));
					}	
					return true;
				}
			}
			else {
				// The param was neither a JSONArray nor a JSONObject.
				return true;
			}
		}
		
		return false;
	}
	
	//显示道具列表
	private void showGoodsList(JSONObject jObj) throws JSONException {
		Log.e("showGoodsList---->", "showGoodsList--1->");
		// Rebuilds flSeed from the "props" array. Each entry becomes a row with a background, its
		// icon, a prefixed name and a prefixed amount, and choosing it posts 8038.
		flSeed.clear();
		// Four fields per row; the first two hold images (background and icon) and the last two
		// hold text, matching the row strings passed to addItem.
		byte[] type = new byte[]{ 1, 1, 0, 0};
		flSeed.setFiledNum(4, type);
		flSeed.addRightSoftkey(9101, getCmdName((byte) 1));
		flSeed.addLeftSoftkey(9106, getCmdName((byte) 6));
		flSeed.clickClose = true;
		Util.LoadImage("itemloadback");
		
		JSONArray aList = jObj.getJSONArray("props");
		Log.e("showGoodsList---->", "showGoodsList--2>" + aList.length());
		// One Item per prop. Its param holds {types, subtype, level, amount}, which eventCmd 8038
		// reads back.
		Item Item[] = new Item[aList.length()];// 加载道具到宠物页面里
			
		Image imTem[] = new Image[aList.length()];
		String strTem[] = new String[aList.length()];
		int numTem[] = new int[aList.length()], IDTem[] = new int[aList.length()];
		int aIconIDTem[] = new int[aList.length()];
		
		Image back = Util.LoadImage("goodback");
		for (int i = 0; i < aList.length(); i++) {
			
			flSeed.setImageId(0, i, back);
			int[] propInfo = new int[]{aList.getJSONObject(i).getInt("types"), aList.getJSONObject(i).getInt("subtype"),
					aList.getJSONObject(i).getInt("level"), aList.getJSONObject(i).getInt("amount")};
			Item[i] = new Item(0);
			Item[i].param = propInfo;
			imTem[i] = tempImg;
			strTem[i] = aList.getJSONObject(i).getString("name");
			numTem[i] = aList.getJSONObject(i).getInt("amount");//剩余数量
			IDTem[i] = aList.getJSONObject(i).getInt("propid");
			aIconIDTem[i] = aList.getJSONObject(i).getInt("icon");
			
			Log.e("icon------->", "iconIDTemp[" + i + "] = " + aIconIDTem[i]);
			Image seed = Util.LoadImage("" + aIconIDTem[i]);
			Log.e("icon------->", "1 ");
			flSeed.setImageId(1, i, seed);
			Item[i].imLabel = seed;
			Log.e("icon------->", "2 ");
			
			StringBuffer sbSedName = new StringBuffer();
			sbSedName.append(getComponentTxtText("1039")+strTem[i]);
			Item[i].name = sbSedName.toString();
			
			Log.e("icon------->", "3 ");
			
			StringBuffer sbSedNum = new StringBuffer();
			sbSedNum.append(getComponentTxtText("1037") + numTem[i]);
			
			Log.e("icon------->", "4");
			
			// The row id is the prop id; the two empty strings fill the image fields.
			flSeed.addItem(IDTem[i], new String[] { "", "", sbSedName.toString(), sbSedNum.toString() }, 8038, Item[i]);//使用道具发送消息
		
			Log.e("icon------->", "5 ");
		}

		// The finished list goes to the Android UI handler as message 88008 instead of being
		// pushed here, so it is shown on that handler's thread.
		Message msg = new Message();
		msg.obj = flSeed;
		msg.what = 88008;
		Android_Metown.uiHandler.sendMessage(msg);

	}
	/**
	 * Appends to `items` until MAX_ITEM (8) entries exist; any further calls are dropped without
	 * notice.
	 */
	public void addItem(int acID, int acCmd, Object acParam) {
		if( curMaxTalentItem < MAX_ITEM) {
			items[curMaxTalentItem] = new Item(acCmd);
			items[curMaxTalentItem].setID(acID);
			items[curMaxTalentItem].setParam(acParam);
			curMaxTalentItem++;
		}
	}
	/**
	 * The sub-screen is activated before it joins the stack, so it is live when it first gets
	 * input or render calls.
	 */
	public void push(Screen sub)
	{
		if(sub != null)
		{
			sub.active();
			screens.addElement(sub);
		}
	}
	/**
	 * Destroys and removes only the top sub-screen; it returns false when the stack is empty.
	 */
	public boolean pop()
	{
		if(screens.size() > 0)
		{
			Screen cur = (Screen)screens.elementAt(screens.size()-1);
			if(cur != null)
				cur.destroy();
			
			screens.removeElementAt(screens.size()-1);
			return true;
		}
		return false;
	}
	/**
	 * Releases the tips, the sub-screen stack, the animations, the list and the image and text
	 * arrays. The screen must not be rendered or reused after this.
	 */
	public void destroy() {
		GraphicsUtil.destoryTips();
		recover(items);
		recover(screens);
		recover(current);
		if(select != null)
		{
			Actor.UnloadAnimation(select);
			select = null;
		}
		recover(listInfoDesc);
		recover(fightName);
		recover(fightNum);
		recover(name);
		recover(txt);
		recover(txtWidth);
		recover(nameWidth);
		recover(moveX);
		recover(hasMove);
		recover(talentImg);
		recover(talentId);
		recover(buttonCmd);
		recover(talentDesc);
		recover(talentName);
		if (badgeIcon != null) {
			badgeIcon = null;
		}
		
		if(pet != null)
		{
			Actor.UnloadAnimation(pet);
			pet = null;
		}
		if(tempImg != null) {
			tempImg = null;
		}
		if (flSeed != null) {
			flSeed.destroy();
			flSeed = null;
		}
		if (badgeIcon != null) {
			badgeIcon = null;
		}
		recover(infoBack);
		recover(menoyImg);
		recover(infoListImg);
		recover(buttonImg);
		if (skillBack != null) {
			skillBack = null;
		}
	}
	
	/**
	 * Draw order matters: full-screen fill, frame, pet model, talent strip, property rows and
	 * bars, money, and the sub-screen stack last so dialogs cover everything. Drawing also stores
	 * the hit-test positions that pointerHandle uses.
	 */
	public void render(Graphics g) {
		
		
		// The box below the pet model (at StartY+31+160+3) holds the talent strip, and the box
		// right of the model holds the property rows and bars.
		final int petInfoX = StartX + 12;
		final int petInfoY = StartY + 31 + petBack_H + 3;
		final int petInfoW = skill_W;
		final int petInfoH = skill_H;
		
		final int petTalentX = StartX + 12 + petBack_W + 6;
		final int petTalentY = StartY + CONTENT_TEXT_OFFV + CONTENT_OFFV;
		final int petTalentW = infoBack_W;
		final int petTalentH = infoBack_H;
		
		g.setClip(0, 0, Logic_Width, Logic_Height);
		g.setColor(getUiModColor(1));
		g.fillRect(0, 0, Logic_Width, Logic_Height);
		
		drawInfoBack(g);
		//宠物模型
		drawPet(g, StartX+12, petTalentY, petBack_W, PET_INFO_HEIGHT, 60);
		drawPetBasicInfo(g, petInfoX, petInfoY, petInfoW, petInfoH);
		//宠物天赋
		drawPetTalentInfo(g, petTalentX, petTalentY, petTalentW, petTalentH);
		if (isMyPetInfo) {
			drawUserMenoy(g);
		}
		// Sub-screens draw bottom to top, so the newest dialog ends up in front.
		for (int i = 0; i < screens.size(); i++) {
			((Screen)screens.elementAt(i)).render(g);
		}
	}
	
	/**
	 * Draws the three inner boxes, then a frame made from a 48 px wide strip: the left 16 px, the
	 * right 16 px and the middle 16 px tiled between. The title tab and close tab are drawn above
	 * the frame's top edge.
	 */
	public void drawInfoBack(final Graphics g) {
		
		g.drawImage(infoBack[2], StartX+12, StartY+31, Graphics.TOP|Graphics.LEFT);
		g.drawImage(infoBack[3], StartX+12+infoBack[2].getWidth()+3, StartY+31, Graphics.TOP|Graphics.LEFT);
		g.drawImage(infoBack[4], StartX+12, StartY+31+petBack_H+3, Graphics.TOP|Graphics.LEFT);
		
		// (688-32)/16 = 41 middle tiles, which end at StartX+16+41*16 = StartX+672 =
		// StartX+StartW-16, exactly where the right edge starts.
		final int tempNum = (StartW-32)/16;
		g.drawRegion(infoBack[0], 0, 0, 16, StartH, 0, StartX, StartY, Graphics.TOP|Graphics.LEFT);
		g.drawRegion(infoBack[0], 32, 0, 16, StartH, 0, StartX+StartW-16, StartY, Graphics.TOP|Graphics.LEFT);
		for (int i = 0; i < tempNum; i++) {
			g.drawRegion(infoBack[0], 16, 0, 16, StartH, 0, StartX+16+i*16, StartY, Graphics.TOP|Graphics.LEFT);
		}
		
		// Both tabs hang above StartY; the close-tab hit box in pointerHandle (StartX+StartW-100
		// to -20, 50 px above StartY) matches this placement.
		g.drawImage(infoBack[1], StartX+30, StartY+1, Graphics.BOTTOM|Graphics.LEFT);
		drawString(g, title, StartX+30+(infoBack[1].getWidth()>>1), StartY+1-8, Graphics.BOTTOM|Graphics.HCENTER,0);
		g.drawImage(infoBack[5], StartX+StartW-100, StartY+1, Graphics.BOTTOM|Graphics.LEFT);
	}
	
	private void drawPetTalentInfo(Graphics g,int x,int y,int w,int h){
		
		int fontH = 22;
		
		final int infoX = x+CONTENT_TEXT_OFFH;
		final int infoY = y + CONTENT_TEXT_OFFV;
		final int infoW = w - 2*CONTENT_TEXT_OFFH;
		final int infoH = fontH * FAMILY_INFO_LEN / FAMILY_INFO_ROW_NUM;
		
		final int FightX = infoX+185;
		final int FightY = infoY+10;
		final int FightW = 200;
		final int FightH = fontH * 3;
		
		drawFamilyInfo(g, infoX, infoY, infoW, infoH);//宠物属性
		// The bars move 40 px further right when the buttons are hidden, since that space is then
		// free.
		drawFinghtBack(g, FightX+(isMyPetInfo?10:50), FightY, FightW, FightH);
	}
	
	public void drawPetBasicInfo(Graphics g,int x,int y,int w,int h){
		drawTalentImg(g, x, y, w, h);//宠物技能
	}
	
	/**
	 * One property per row, because FAMILY_INFO_ROW_NUM is 1; col is always 0 and rows are 25 px
	 * apart. Each value is clipped to the cell space right of its label.
	 */
	private void drawFamilyInfo(Graphics g,int x,int y,int w,int h){
		final int ContentY = y + 0;
		final int ContentH = 25;
		for (int i = 0; i < FAMILY_INFO_LEN; i++) {
			final int col = i%FAMILY_INFO_ROW_NUM;
			final int row = i/FAMILY_INFO_ROW_NUM;
			final int ContentW = Content_Text_Width/FAMILY_INFO_ROW_NUM;
			final int ContentX = x + 4 + col * ContentW;
			if (name[i] != null) {
				drawString(g, name[i], ContentX, ContentY+ContentH*row+TextOffV, Graphics.TOP|Graphics.LEFT, getUiModColor(13));
			}
			
			// The clip starts after the label, so a scrolling value never draws over it.
			g.setClip(ContentX+nameWidth[i], ContentY+ContentH*row-5, ContentW-nameWidth[i], ContentH+10);
			// Scrolling values move 1 px left each frame. Once moveX passes the value's width, it
			// resets to minus the visible width, so the text re-enters from the right. For
			// example, with a 60 px label in a 170 px cell it resets to -110.
			if (hasMove[i]) {
				if (moveX[i] > txtWidth[i]) {
					moveX[i] = -(ContentW-nameWidth[i]);
				}else {
					moveX[i]+=speed;
				}
			}
			drawString(g, txt[i], ContentX+nameWidth[i]-moveX[i], ContentY+ContentH*row+TextOffV, Graphics.TOP|Graphics.LEFT, getUiModColor(13));
			g.setClip(0, 0, Logic_Width, Logic_Height);
		}
	}
	
	public void drawFinghtBack(Graphics g,int x,int y,int w,int h){
		drawFinghting(g, x, y+5, w-14, 114);
	}
	
	public void drawPetTalentTitle(Graphics g,int x,int y,int w,int h){
		drawString(g, PET_TALENT_TITLE, x+7, y+11, Graphics.TOP|Graphics.LEFT, 0x385FD4);
	}
	
	/**
	 * Draws four labelled bars and stores their origin for hit-testing. For the player's own pet
	 * it also places the buttons 25 px right of the bars and the row tip.
	 */
	public void drawFinghting(Graphics g,int x,int y,int w,int h){
		
		final int fightNameW = TEXT_WIDTH*3;

		listInfoStratX = x+fightNameW;
		listInfoStratY = y;
		
		for (int i = 0; i < PET_FIGHT_LENGTH; i++) {
			final int StratY = y+i*(FIGHTING_SPACEV+FIGHTING_RECT_HEIGHT);
			drawString(g, fightName[i], x, StratY, Graphics.TOP|Graphics.LEFT, 0x243B7F);
			// The filled bar image is clipped to a share of the 142 px bar width: 30 of 120 gives
			// 30*142/120 = 35 px. A zero maximum is divided as 1.
			g.setClip(listInfoStratX, StratY, fightNum[i][0]*fightRectW/(fightNum[i][1]==0?1:fightNum[i][1]), FIGHTING_RECT_HEIGHT);
			g.drawImage(infoListImg[i+1], listInfoStratX, StratY, Graphics.LEFT|Graphics.TOP);
			g.setClip(0, 0, Logic_Width, Logic_Height);
			g.drawImage(infoListImg[0], listInfoStratX, StratY, Graphics.LEFT|Graphics.TOP);
			g.setFont(TextSmallFont);
			
			drawString(g, fightNum[i][0]+"/"+fightNum[i][1], listInfoStratX+(fightRectW>>1), StratY, Graphics.HCENTER|Graphics.TOP, 0x070707);
			
			g.setFont(TextFont);
		}
		
		// Saved for pointerHandle, which compares taps against this same origin.
		button_X = listInfoStratX + fightRectW + 25;
		button_Y = y;
		
		if (isMyPetInfo) {
			
			for (int i = 0; i < buttonCmd.length-1; i++) {
				// buttonImg holds pairs: 2i normal and 2i+1 pressed for the stacked buttons. The
				// lower button uses image 4 when pressed and 5 otherwise.
				g.drawImage(buttonImg[buttonIndex == i ?2*i+1:2*i], listInfoStratX + fightRectW + 25, y+i*70, Graphics.LEFT|Graphics.TOP);
			}
			
			g.drawImage(buttonImg[buttonIndex==2?4:5], listInfoStratX + fightRectW + 25, y+PET_INFO_HEIGHT+35, Graphics.LEFT|Graphics.TOP);
			// The counter advances once per frame while the tip shows, so it closes itself after
			// 60 frames.
			if (drawListInfoIndex < 60) {
				drawListInfoIndex++;
				try {
					GraphicsUtil.drawTips(g, listInfoStratX, y, 320, 200, x+fightNameW, y+listInfoIndex*(FIGHTING_SPACEV+FIGHTING_RECT_HEIGHT), 40, listInfoDesc[listInfoIndex], 300, 35, 1);
				} catch (Exception e) {
					Log.e("444444", "44444 = " + e.toString());
				}
			}
		}	
	}
	
	/**
	 * Lays out the five talent slots 75 px from the box's left edge and stores their origin for
	 * pointerHandle. It draws the placeholder or icon on each slot, the lock overlay and the
	 * animated selection box, then the tip for the selected slot.
	 */
	public void drawTalentImg(Graphics g,int x,int y,int w,int h) {
		final int rectY = y+(Item_Height>>1)+Item_Height%2;
		final int rectH = skillBack_H+10;
		talentImgY = rectY+TALENT_IMG_OFFV;
		talentImgX = x+75;
		
		GraphicsUtil.paintFlashString(g, PET_TALENT_TITLE, x+10, y+TextOffV, getUiModColor(1),getUiModColor(2),Graphics.TOP|Graphics.LEFT);
		
		for (int i = 0; i < PET_TALENT_LEN; i++) {
			int StartX = talentImgX + (skillBack_W+TALENT_IMG_HSPACE)*i;
			g.drawImage(skillBack, StartX, talentImgY, Graphics.TOP|Graphics.LEFT);
			if (talentImg[i] != null) {
				g.drawImage(talentImg[i], StartX+(skillBack_W>>1), talentImgY+(skillBack_H>>1), Graphics.HCENTER|Graphics.VCENTER);
			}
			// At dengjie 1 or below, slots 3 and 4 get the lock overlay; eventCmd 8050 applies the
			// same rule.
			if ((dengjie <= 1) && (i > 2)) {
				g.drawImage(itemback3, StartX+(skillBack_W>>1), talentImgY+(skillBack_H>>1), Graphics.HCENTER|Graphics.VCENTER);
			}
			if (indexTalentItem == i) {
				select.draw(g, StartX+2, talentImgY);
				select.nextCycleFrame();
				g.setClip(0, 0, Logic_Width, Logic_Height);
			}
		}
		// The tip points at the selected slot, one stride of skillBack_W+15 per index, and is
		// drawn 90 px below the top of the slots.
		if( talentName != null && talentName[indexTalentItem] != null){
			GraphicsUtil.drawTips(g, talentImgX, rectY, w, rectH, talentImgX+(skillBack_W+TALENT_IMG_HSPACE)*indexTalentItem, talentImgY+90, 40, talentName[indexTalentItem], 300, 60, 0);
		}
	}
	
	/**
	 * The buff row shows only when the city menu has buff images and buffCount is set. Icons are
	 * drawn in order 2, 1, 0 from left to right, each with its count. Money and points are always
	 * drawn at the bottom right.
	 */
	public void drawUserMenoy(Graphics g){

		if (ScreenCity.sMenu != null) {
			if (ScreenCity.sMenu.buffImg != null) {
				
				if (buffCount != null) {
					// Centres the count text vertically on the icon, plus 5 px.
					int fon = (ScreenCity.sMenu.buffImg[0].getHeight()-TEXT_HEIGHT)/2+5;
					
					g.drawImage(ScreenCity.sMenu.buffImg[2],StartX + 20 ,StartY+StartH-86,Graphics.TOP|Graphics.LEFT);
					g.drawString("x"+buffCount[2], StartX + 20 +ScreenCity.sMenu.buffImg[0].getWidth(), StartY+StartH-86+fon, Graphics.TOP|Graphics.LEFT);
					g.drawImage(ScreenCity.sMenu.buffImg[1],StartX + 30 +ScreenCity.sMenu.buffImg[0].getWidth()+60,StartY+StartH-86,Graphics.TOP|Graphics.LEFT);
					g.drawString("x"+buffCount[1], StartX + 30 +ScreenCity.sMenu.buffImg[0].getWidth()*2+60, StartY+StartH-86+fon, Graphics.TOP|Graphics.LEFT);
					g.drawImage(ScreenCity.sMenu.buffImg[0],StartX + 40 +ScreenCity.sMenu.buffImg[0].getWidth()*2+120,StartY+StartH-86,Graphics.TOP|Graphics.LEFT);
					g.drawString("x"+buffCount[0], StartX + 40 +ScreenCity.sMenu.buffImg[0].getWidth()*3+120, StartY+StartH-86+fon, Graphics.TOP|Graphics.LEFT);
				}				
				
			} 
		}
		
		g.drawImage(menoyImg[0], StartX+StartW-150, StartY+StartH-86, Graphics.TOP|Graphics.LEFT);
		drawString(g, ""+userMenoy, StartX+StartW-115, StartY+StartH-78, Graphics.TOP|Graphics.LEFT, 0);
		g.drawImage(menoyImg[1], StartX+StartW-150, StartY+StartH-46, Graphics.TOP|Graphics.LEFT);
		drawString(g, ""+userPoint, StartX+StartW-115, StartY+StartH-38, Graphics.TOP|Graphics.LEFT, 0);
	}
	
	/**
	 * The badge goes at the top-left of the model box. The animation is anchored offV px above the
	 * box bottom and centred, and a fallback text replaces it when no pet is loaded.
	 */
	public void drawPet(Graphics g,int x,int y,int w,int h,int offV) {
		if (badgeIcon != null) {
			g.drawImage(badgeIcon, x+2, y+2, Graphics.LEFT|Graphics.TOP);
		}
		if(pet != null)
		{
			// Advances the animation one frame per render, then resets the clip, since drawing the
			// actor may change it.
			pet.draw(g, x+(w>>1), y+h-offV);
			pet.nextCycleFrame();
			g.setClip(0, 0, Logic_Width, Logic_Height);
		}
		else
		{
			drawString(g, getComponentTxtText("1038"), x+(w>>1), y+(h>>1), Graphics.TOP|Graphics.HCENTER, 0xFF);
		}
	}

}
