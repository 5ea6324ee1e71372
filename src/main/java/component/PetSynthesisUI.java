/*
 * Runs one full-screen pet panel in one of four modes, chosen by petUIType: PETUI_TYPE_COMPOSE,
 * PETUI_TYPE_QIANGHUA, PETUI_TYPE_EVOLVE or PETUI_TYPE_RONGHE. init loads the images for the mode
 * and queues a 4832 request, and eventNet turns JSON replies into the item grid, the skill rows,
 * the pet stats and the candidate-pet list. Touches and drags, handled by pointerHandle and
 * onScroll, place an item on the central slot, lock skills and press the action button, which
 * posts a type-5 event that eventCmd turns into an outgoing message. drawInfo paints the panel and
 * also recomputes the hit-test coordinates that pointerHandle reads, so touches depend on the last
 * drawn frame. QueryBox dialogs are stacked in subScreens and see keys, touches and events before
 * the panel does.
 */
package component;

import ain.Actor;

import android.util.Log;
import android.view.MotionEvent;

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
 * Relies on the Screen base for pointer accessors, Logic_Width and Logic_Height, drawString,
 * SplitText, recover, addEvent and softRightCmd. Every coordinate in this class is in that logical
 * space.
 */
public class PetSynthesisUI extends Screen {
	/** 宠物合成 */
	public static final byte PETUI_TYPE_COMPOSE = 10;
	/** 宠物强化 */
	public static final byte PETUI_TYPE_QIANGHUA = 11;
	/** 宠物进化 */
	public static final byte PETUI_TYPE_EVOLVE = 12;
	/** 宠物融合 */
	public static final byte PETUI_TYPE_RONGHE = 13;
	/** 各界面标题 */
	static final String PET_COMPOSE = Screen.getComponentTxtText("1058");
	/**
	 * These titles are static, so each text key is looked up once when the class loads, not once
	 * per panel; setTitle picks one of them in init.
	 */
	static final String PET_QIANGHUA = Screen.getComponentTxtText("1059");
	static final String PET_EVOLVE = Screen.getComponentTxtText("1060");
	static final String PET_RONHHE = Screen.getComponentTxtText("1061");
	/** 宠物合成图片 */
	Image	infoBackImg[];
	/** 技能、物品框动画 */
	Actor	choose;
	/** 选择宠物框动画 */
	Actor	choosePet;
	/** 物品拖动偏移 */
	int[]	propItemMov_X, propItemMov_Y;
	/** 物品栏索引 */
	int		propItemIndex;
	/** 物品裁剪的起始索引 */
	int		propItemClipIndex;
	/** 物品数量 */
	Image	propNum;
	/** 使用的物品图片 */
	Image	usePropIconImg;
	/** 物品默认图片 */
	Image	iconTemp;
	/** 未开启技能遮罩图片 */
	Image	itemback3;
	/** 界面文字 */
	String[] labels = {
			Screen.getComponentTxtText("1070"),
			Screen.getComponentTxtText("1071"),
			Screen.getComponentTxtText("1021"),Screen.getComponentTxtText("1022"),
			Screen.getComponentTxtText("1023"),
			Screen.getComponentTxtText("1074"),
			Screen.getComponentTxtText("1030"),
			Screen.getComponentTxtText("1042"),
			Screen.getComponentTxtText("1072"),
			Screen.getComponentTxtText("1073"),
			Screen.getComponentTxtText("1031") };	
	/** 子窗口 */
	Vector	subScreens	= new Vector();
	/** 父窗口 */
	Screen	current;
	/** 当前合成宠物Actor */
	Actor	pet;
	/** 同种进化宠物的Actor */
	Actor	evolvePet;
	/** 合成背景Actor */
	Actor	hechenBackAct;
	/** 融合中的宠物Actor */
	Actor	ronghePetAct;
	/*****************************************************************************
	*******************下面变量公共                     ********************************************
	****************************************************************************/
	/** 宠物融合、进化主标题、强化、合成 */
	String	title;
	/** 主信息栏左上角坐标 */
	int		startX, startY;
	/** 合成信息栏宽和高 */
	int		startW				= 688;
	/**
	 * Defaults for COMPOSE, QIANGHUA and EVOLVE. init replaces them with 711 by 403 for RONGHE
	 * before it computes startX and startY, so any use of them must come after init.
	 */
	int		startH				= (int) (405);
	/** 宠物背景宽和高 */
	int		petBack_W			= 140;
	/**
	 * Size of the pet preview box. RONGHE shrinks it to 126 by 161 before infoBackImg[3] is built
	 * at this size, and the same values are used as hit rectangles for the two preview boxes.
	 */
	int		petBack_H			= 165;
	/** 整合进化框背景动画坐标 */
	int		iconActBack_X, iconActBack_Y;
	/** 融合宠物背景坐标 */
	int		ronghePet_X, ronghePet_Y;
	/** 融合信息背景图片宽和高 */
	int		rhInfoBack_W, rhInfoBack_H;
	/** 物品栏坐标和格子间距 */
	int		item_X, item_Y, item_Speed;
	/** 按钮宽和高 */
	int		button_W			= 83;
	/**
	 * The same width and height are used to draw the action and page buttons and, in
	 * pointerHandle, as their touch rectangles, so changing them moves both the picture and the
	 * hit area.
	 */
	int		button_H			= 40;
	/** 按钮显示文字 */
	String	petButtonStr;
	/** 宠物Item */
	Item[]	propItem;
	/**
	 * Capacity of the item arrays, set by initPropItem and reset to 0 by clearPropItem.
	 * updataMovXY and the grid hit tests bound their indices by this value rather than by
	 * propItem.length.
	 */
	int		maxItemIndex;
	/** 已添加的物品数 */
	int		itemIndex;
	/** 当前宠物ID和序号作为参数传送给后续请求 */
	int		petID;
	/**
	 * pointerHandle treats petID and petIDX both being 0 as no pet selected and blocks the action
	 * button. Skill-row touches are only handled when petIDX is above 1.
	 */
	int		petIDX;
	/** 玩家金钱和点数 */
	int		myMoeny, myPoint;
	/** 第一、二、三个技能的加锁点数 */
	int		lockSkillNum1, lockSkillNum2, lockSkillNum3;
	/**
	 * Number of skills currently locked, from 0 to 3. It picks which lockSkillNum cost the next
	 * lock adds to usePoint and which cost an unlock refunds, so locks are always paid and
	 * refunded as a stack.
	 */
	byte	lockNum;
	/** 加锁已使用的点数 */
	int		usePoint;
	/** 融合技能属性用到的技能ID数据 */
	int[]	myPetSkillsID;
	/** 加锁技能图片 */
	Image[]	lockSkillIcon;
	/** 加锁技能状态：0可加锁，1已加锁，2点数不足 */
	byte[]	lockSkillState;
	/** 我的宠物技能属性 */
	int		myPetSkill_X, myPetSkill_Y, myPetSkillIndex;
	/**
	 * Parallel per-slot arrays sized by initMyPetSkill and filled by setMyPetSkill. A null image
	 * marks an empty slot, which the lock toggle and the lock-icon drawing both skip.
	 */
	Image[]	myPetSkillImg;
	String[]myPetSkillName, myPetSkilDesc;
	/** 融合进化时，使用道具数量 */
	int		setPropNum;
	/** 保存使用的物品索引 */
	int		savePropItemIndex;
	/** 使用道具的名称和描述 */
	String[]useDesc;
	/**合成技能描述*/
	String[] composeSkillDesc;
	/** 融合成功率 */
	int ronghePro=0;
	/** 我的宠物等阶、等级、强化等级、攻击、生命=血上限 */
	String	p_name;
	/**
	 * Compared with 1 in several places: at 1 or below, skill slots 3 and 4 are drawn under the
	 * itemback3 mask and show text 1141 when tapped. upDataProbability also compares it with
	 * fPetDengJie.
	 */
	int		p_dengjie;
	int		petLevel;
	int		petQianghua;
	int		gongji;
	int		shengming;
	/**对方宠物等阶、等级*/
	int fPetDengJie;
	/**
	 * Rank values of the second pet, used only by upDataProbability. Both are set back to 0 after
	 * a successful 4890 reply.
	 */
	int fPetLevel;
	/** 下一次强化后的攻击、生命=血上限 */
	int		nextGongji;
	/**
	 * Only drawn in QIANGHUA mode, next to the current values, as the preview after the next step.
	 */
	int		nextHp;
	/** 选择宠物窗口的属性  */
	int		choosePetW, choosePetH, choosePetX, choosePetY;
	/**
	 * choosePetMaxNum is the array capacity from initChoosePet, choosePetCount is how many entries
	 * addChoosePet has filled, and choosePetIndex is the highlighted column, from 0 up to
	 * choosePetMaxNum minus 1.
	 */
	int		choosePetMaxNum, choosePetCount, choosePetIndex;
	/**
	 * One entry per candidate pet. addChoosePet writes every array at the same index, so index i
	 * in each array describes the same pet.
	 */
	int[]	choosePetID, choosePetLevel, choosePetIcon;
	int[]	choosePetDengJie;
	Image[]	choosePetImg;
	String[]choosePetDesc;
	/**
	 * When true, pointerHandle sends presses to the picker overlay instead of the panel, and
	 * render draws the overlay above the panel.
	 */
	boolean	isDrawChoosePet;
	/**
	 * Records which preview box opened the picker, petStateZhu or petStateFu. Command 8071 writes
	 * the chosen pet to that side.
	 */
	byte	choosePetState;
	final byte petStateZhu = 1;//选择的是主宠物
	final byte petStateFu = 2;//选择的是副宠物
	/** 选择宠物的技能ID、Icon、名称、描述 */
	int[][]		choosePetSkillsID;
	/**
	 * Jagged per-candidate arrays; the row for a pet with no skills has length 0, and the picker
	 * checks that length before it reads element 0.
	 */
	Image[][]	choosePetSkillsImg;
	String[][]	choosePetSkillsDesc;
	String[][]	choosePetSkillsName;
	/**
	 * skillesIndex is the highlighted skill of the highlighted candidate. oldSkillesIndex keeps
	 * the last raw column tapped in the leftward layout, so a second tap on the same column opens
	 * the description.
	 */
	int skillesIndex, oldSkillesIndex;
	/** 是否绘制技能描述提示框 */
	boolean isDrawChoosePetSkillDesc;
	/** 上一次绘制提示框时间 */
	long oldDrawChoosePetSkillDescTime;
	/** 副宠物技能 */
	int fPetSkillesMaxNum, fPetSkillesIndex;
	/**
	 * Copies of the chosen second pet's skills, filled by command 8071. fPetSkillesMaxNum equal to
	 * 0 hides the row in drawInfo.
	 */
	Image[] fPetSkillesImg;
	String[] fPetSkillesDesc;
	String[] fPetSkillesName;
	/** 副宠物技能栏坐标 */
	int fPetSkill_X, fPetSkill_Y;
	/** 是否绘制该技能提示框 */
	boolean isDrawfPetSkill;
	/** 上一次绘制时间 */
	long isDrawPetSkillTime;
	/**
	 * Both start at -1 before a second pet is chosen. The fuse button additionally needs
	 * ronghePetAct, which exists only after a second pet has been picked through command 8071.
	 */
	int fpetID = -1;
	int fpetIDX = -1;
	/** 是否绘制物品提示 */
	boolean isDrawItemTips;
	/** 物品提示已绘制的帧数 */
	int	drawItemTipsTimeIndex;
	/** 是否点击的是物品栏 */
	boolean isPropIconMove;
	/** 是否点击的物品设置框 */
	boolean isSetPropIconMove;
	/** 设置框开始拖动的位置 */
	int setPropIconMove_X, setPropIconMove_Y;
	/** 判断玩家是否移动该物品 */
	int oldPointX, oldPointY;
	/**
	 * Set once in the constructor; every branch in init, pointerHandle, drawInfo and eventNet is
	 * chosen by this value.
	 */
	public byte		petUIType;
	/**
	 * Per-item flag recorded by addPropItem. An item flagged true cannot be dropped on the slot.
	 * The 4833 handler always passes false.
	 */
	boolean[]	isPetIcon;
	/**
	 * Per-item string stored by addPropItem; the 4833 handler passes an empty string for every
	 * item.
	 */
	String[]	chenghao;
	/**选择宠物的索引集合，避免点击错位*/
	int [] choosePetIDX;
	Metown metown;

	/**
	 * Stores the mode and the pet identifiers before init, because init switches on petUIType. The
	 * tip channels used below run from 0 to 4, which fits the 5 passed to initTips: 0 for my
	 * skills, 1 for items, 2 for candidate pets, 3 for candidate skills and 4 for second-pet
	 * skills.
	 */
	public PetSynthesisUI(Metown midlet, int flag, int id, int idx) {
		super();
		metown = midlet;
		petUIType = (byte) flag;
		petID = id;
		petIDX = idx;
		GraphicsUtil.initTips(5);
		init();
	}

	/**
	 * Each case sets the title and button text and queues message 4832 with a different stype: 3
	 * for COMPOSE, 1 for QIANGHUA, 2 for EVOLVE and 10 for RONGHE. Only COMPOSE and RONGHE create
	 * the choose actor, the lock icons, itemback3 and composeSkillDesc, and the code that uses
	 * them runs only in those two modes.
	 */
	public void init() {
		switch (petUIType) {
		case PETUI_TYPE_COMPOSE: {
			setTitle(PET_COMPOSE);
			petButtonStr = Screen.getComponentTxtText("1062");
			choose = new Actor("choosebox");
			choose.setAction(1);
			
			// The item grid stays empty, and propItem stays null, until eventNet receives a 4833
			// reply; until then pointerHandle ignores grid, slot and button presses.
			JSONObject jObj = JSONObject.getMsgJsonObj(4832);
			jObj.put("account", Metown.Account).put("stype", 3);
			Metown.getCanvas().addFunctionMsg(jObj);
			// Turns on the loading state; every reply handler in eventNet turns it off again.
			Metown.getCanvas().setOnLoadingRet(true);
			
			lockSkillIcon = new Image[3];
			lockSkillIcon[0] = Util.LoadImage("lock0");
			lockSkillIcon[1] = Util.LoadImage("lock1");
			lockSkillIcon[2] = Util.LoadImage("lock2");
			// Hint lines split with a width of 320; drawInfo shows them under the empty slot in
			// COMPOSE mode only.
			composeSkillDesc = SplitText(Screen.getComponentTxtText("1136"), 320,
					false);
			itemback3 = Util.LoadImage("itemback3");
		} 
		break;
		case PETUI_TYPE_QIANGHUA: {		
			setTitle(PET_QIANGHUA);
			petButtonStr = Screen.getComponentTxtText("1063");
			
			JSONObject jObj = JSONObject.getMsgJsonObj(4832);
			jObj.put("account", Metown.Account).put("stype", 1);
			Metown.getCanvas().addFunctionMsg(jObj);
			Metown.getCanvas().setOnLoadingRet(true);
			 
		}
		break;
		case PETUI_TYPE_EVOLVE: {			
			setTitle(PET_EVOLVE);
			petButtonStr = Screen.getComponentTxtText("1064");
			
			JSONObject jObj = JSONObject.getMsgJsonObj(4832);
			jObj.put("account", Metown.Account).put("stype", 2);
			Metown.getCanvas().addFunctionMsg(jObj);
			Metown.getCanvas().setOnLoadingRet(true);
			
		}
		break;
		case PETUI_TYPE_RONGHE: {			
			setTitle(PET_RONHHE);
			petButtonStr = Screen.getComponentTxtText("1065");
			
			JSONObject jObj = JSONObject.getMsgJsonObj(4832);
			jObj.put("account", Metown.Account).put("stype", 10);
			Metown.getCanvas().addFunctionMsg(jObj);
			// The picker overlay starts hidden. It opens only through command 8069, which a tap on
			// a preview box posts.
			isDrawChoosePet = false;
			choose = new Actor("choosebox");
			choose.setAction(1);
			// choose and choosePet come from the same animation but use actions 1 and 0. choose
			// marks skill slots and choosePet marks the candidate column.
			choosePet = new Actor("choosebox");
			choosePet.setAction(0);
			lockSkillIcon = new Image[3];
			lockSkillIcon[0] = Util.LoadImage("lock0");
			lockSkillIcon[1] = Util.LoadImage("lock1");
			lockSkillIcon[2] = Util.LoadImage("lock2");
			composeSkillDesc = SplitText(Screen.getComponentTxtText("1136"), 320,
					false);
			itemback3 = Util.LoadImage("itemback3");
			Metown.getCanvas().setOnLoadingRet(true); //请求中..
		}
		break;

		}

		// Glow behind the central slot. Action 1 is at rest, action 0 starts when an item is
		// dropped, and action 2 is set while a request is sent; every reply handler sets it back
		// to 1.
		hechenBackAct = new Actor("hechenback");
		hechenBackAct.setAction(1);
		// Fallback image used by addPropItem and the 4835 handler when an icon fails to load.
		iconTemp = Util.LoadImage("itemloadback");
		propNum = Util.LoadImage("propNum");

		// The RONGHE panel is centred horizontally and its bottom sits 15 px above the screen
		// bottom. For example, with Logic_Width 800 startX is (800 - 711) >> 1 = 44.
		if (petUIType == PETUI_TYPE_RONGHE) {
			startW = 711;
			startH = 403;
			startX = (Logic_Width - startW) >> 1;
			startY = Logic_Height - startH - 15;
			iconActBack_X = startX + 290;
			iconActBack_Y = startY + 245;
			petBack_W = 126;
			petBack_H = 161;
			// This mode needs 18 images and the others 7. Indices 7 to 17 exist only here, and the
			// code that reads them runs from RONGHE branches.
			infoBackImg = new Image[18];
			infoBackImg[0] = Util.LoadImage("rongheback");
			infoBackImg[1] = Image.createImage(Util.LoadImage("infotab0"), 120,
					48);
			infoBackImg[2] = Util.LoadImage("infotab2");
			infoBackImg[3] = Image.createImage(Util.LoadImage("skillback"),
					petBack_W, petBack_H);
			infoBackImg[4] = Util.LoadImage("skillback");
			infoBackImg[5] = Util.LoadImage("dbutton");
			// Index 5 is the enabled button and index 6 a TransparentData copy of it. drawInfo
			// picks 6 with grey text when nothing is placed on the slot.
			infoBackImg[6] = Util.TransparentData(Util.LoadImage("dbutton"));
			infoBackImg[7] = Util.LoadImage("rongheinfoback");
			infoBackImg[8] = Image.createImage(Util.LoadImage("rongheinfoback"),
					48 + 70, 46);
			infoBackImg[9] = Util.LoadImage("ronghe0");
			infoBackImg[10] = Util.LoadImage("ronghe1");
			infoBackImg[11] = Util.LoadImage("ronghe2");
			infoBackImg[12] = Util.LoadImage("ronghe3");
			infoBackImg[13] = Util.LoadImage("ronghe4");
			infoBackImg[14] = Util.LoadImage("ronghe5");
			infoBackImg[15] = Util.LoadImage("choosepetback");
			infoBackImg[16] = Util.LoadImage("itemback2");
			infoBackImg[17] = Util.LoadImage("choosenum4");
			// The frame size comes from the loaded image, so the preview frames and the item
			// column follow the asset's size.
			rhInfoBack_W = infoBackImg[7].getWidth();
			rhInfoBack_H = infoBackImg[7].getHeight();
			// Left edge of the second frame drawn in drawInfo (startX + 10 + 280 + 139) plus a
			// centring offset. For example, a frame 146 px wide gives (146 - 126) >> 1 = 10.
			ronghePet_X = startX + 10 + 280 + 139
					+ ((rhInfoBack_W - petBack_W) >> 1);
			// Centres the 161 px box vertically in the 180 px frame: (180 - 161) >> 1 = 9.
			ronghePet_Y = startY + startH - 18 - 180
					+ ((180 - petBack_H) >> 1);
			// The picker spans the whole screen width and is centred vertically on the height of
			// its backdrop image.
			choosePetX = 0;
			choosePetY = (Logic_Height - infoBackImg[15].getHeight()) >> 1;
			choosePetW = Logic_Width;
			choosePetH = infoBackImg[15].getHeight();
		} else {
			// Same centring rule with the default 688 by 405 panel. For example, with Logic_Width
			// 800 startX is 56.
			startX = (Logic_Width - startW) >> 1;
			startY = Logic_Height - startH - 15;
			// iconActBack_X and iconActBack_Y place both the slot glow and the slot hit box, so
			// each mode's slot is drawn and tested at the same point.
			if (petUIType == PETUI_TYPE_EVOLVE) {
				iconActBack_X = startX + 250;
				iconActBack_Y = startY + 250;
			} else {
				iconActBack_X = startX + 285;
				iconActBack_Y = startY + 175;
			}
			// Outside RONGHE these coordinates are used by drawEvolvePet in EVOLVE mode. They
			// match the frame drawInfo draws at x + 20 + 330, y + 128.
			ronghePet_X = startX + 350;
			ronghePet_Y = startY + 128;
			infoBackImg = new Image[7];
			infoBackImg[0] = Util.LoadImage("infoback");
			infoBackImg[1] = Image.createImage(Util.LoadImage("infotab0"), 120,
					48);
			infoBackImg[2] = Util.LoadImage("infotab2");
			infoBackImg[3] = Image.createImage(Util.LoadImage("skillback"),
					petBack_W, petBack_H);
			infoBackImg[4] = Util.LoadImage("skillback");
			infoBackImg[5] = Util.LoadImage("dbutton");
			infoBackImg[6] = Util.TransparentData(Util.LoadImage("dbutton"));
		}

	}
	/** 主信息栏标题 */
	public void setTitle(String title) {
		this.title = title;
	}
	/** 主宠物数据 */
	public void setPetInfo(String name, int level, int lvl, int initqh,
			int gj, int gjNext, int hp, int hpNext) {
		// gjNext comes before hp in the parameter list; the 4837 handler passes attack, nattack,
		// hp and nhp in that order. level is stored in p_dengjie and lvl in petLevel.
		this.p_name = name;
		this.p_dengjie = level;
		this.petLevel = lvl;
		this.petQianghua = initqh;
		this.gongji = gj;
		this.shengming = hp;
		this.nextGongji = gjNext;
		this.nextHp = hpNext;

	}
	/** 获取评价 */
	public String getPingjie(int level) {
		// Values 1 to 4 each have their own text key. Every other value, including 0 and
		// negatives, gets key 1028.
		switch (level) {
		case 1:
			return Screen.getComponentTxtText("1024");
		case 2:
			return Screen.getComponentTxtText("1025");
		case 3:
			return Screen.getComponentTxtText("1026");
		case 4:
			return Screen.getComponentTxtText("1027");
		default:
			return Screen.getComponentTxtText("1028");
		}
	}
	
	/**
	 * Computes the fuse rate from the lower-ranked of the two pets and the placed item's
	 * probability: temp = (rank - 1) * 100 + level, and rate = (1 + 5 * temp / 1000) *
	 * probability, capped at 100. For example, rank 1, level 100 and probability 50 give (1 + 0.5)
	 * * 0.5 * 100 = 75.
	 */
	public void upDataProbability(){
		
		int tempLevel = 0;
		int tempDenjie = 0;
		
		// The rank decides first and the level only breaks a tie; an exact tie takes the second
		// pet's values. For example, the main pet at 2/10 against the second at 2/20 uses the main
		// pet's 2 and 10.
		if(p_dengjie > fPetDengJie){
			tempDenjie = fPetDengJie;
			tempLevel = fPetLevel;
		}else if(p_dengjie == fPetDengJie){
			if(petLevel > fPetLevel){
				tempDenjie = fPetDengJie;
				tempLevel = fPetLevel;
			}else if(petLevel == fPetLevel){
				tempDenjie = fPetDengJie;
				tempLevel = fPetLevel;
			}else{
				tempDenjie = p_dengjie;
				tempLevel = petLevel;
			}
		}else{
			tempDenjie = p_dengjie;
			tempLevel = petLevel;
		}
		// Reset first, so the rate reads 0 until a second pet actor exists and an item is on the
		// slot.
		ronghePro = 0;
		if (propItem != null && ronghePetAct != null  && savePropItemIndex != -1 && savePropItemIndex < propItem.length) {
			// Index 4 is the probability field, which exists only in the five-value arrays the
			// 4833 handler builds for RONGHE. For example, rank 2, level 100 and probability 80
			// give about 160, which is capped to 100.
			int[] propData = (int[]) propItem[savePropItemIndex].param;
			float temp = (tempDenjie - 1) * 100 + tempLevel;
			float temp1 = propData[4];
			float temp2 = (1f + 5f * temp / 1000f) * (temp1/100f) * 100f;
			ronghePro = (int) (temp2);
			if(ronghePro > 100){
				ronghePro = 100;
			}
		}
	}
	/**
	 * Empties the second-pet skill row; with fPetSkillesMaxNum at 0, drawInfo stops drawing the
	 * row and pointerHandle stops testing it.
	 */
	public void clearFpetSkilles(){
		fPetSkillesIndex = 0;
		fPetSkillesMaxNum = 0;
		recover(fPetSkillesImg);
		recover(fPetSkillesDesc);
		recover(fPetSkillesName);
	}
	/**
	 * Called every frame from drawInfo. While no item is being dragged, each item's drag offset
	 * moves back toward 0 by movSp (100) px per frame. An offset on a single axis steps straight;
	 * a diagonal offset steps in proportion so both axes arrive together.
	 */
	public void updataMovXY() {
		// 更新物品移动的滑动效果
		if (!isPropIconMove) {
			// The loop bound is maxItemIndex, the length initPropItem gave the offset arrays.
			for (int i = 0; i < maxItemIndex; i++) {
				// X或Y移动值不为0，才需要移动该物品
				if (propItemMov_X[i] != 0 && propItemMov_Y[i] == 0) {
					// 移动值比移动速度小，直接归为0
					if (Util.ABS(propItemMov_X[i]) < movSp) {
						propItemMov_X[i] = 0;
					} else {
						if (propItemMov_X[i] > 0) {
							propItemMov_X[i] -= movSp;
						} else {
							propItemMov_X[i] += movSp;
						}
					}

				} else if (propItemMov_X[i] == 0 && propItemMov_Y[i] != 0) {
					if (Util.ABS(propItemMov_Y[i]) < movSp) {
						propItemMov_Y[i] = 0;
					} else {
						if (propItemMov_Y[i] > 0) {
							propItemMov_Y[i] -= movSp;
						} else {
							propItemMov_Y[i] += movSp;
						}
					}
				} else if (propItemMov_X[i] != 0 && propItemMov_Y[i] != 0) {
					// If either axis is already under movSp, both snap to 0. Otherwise both are at
					// least movSp, so tempNum is at least 1 below. For example, X = 250 and Y =
					// -100 give tempNum 2 and steps of 125 and 50, leaving 125 and -50; the next
					// frame snaps both to 0.
					if (Util.ABS(propItemMov_X[i]) < movSp
							|| Util.ABS(propItemMov_Y[i]) < movSp) {
						propItemMov_X[i] = 0;
						propItemMov_Y[i] = 0;
					} else {
						int tempNum = Util.ABS(propItemMov_X[i]) > Util
								.ABS(propItemMov_Y[i]) ? Util.ABS(propItemMov_X[i])
								: Util.ABS(propItemMov_Y[i]);
						tempNum = tempNum / movSp;
						int tempX = Util.ABS(propItemMov_X[i] / tempNum);
						int tempY = Util.ABS(propItemMov_Y[i] / tempNum);
						if (propItemMov_X[i] > 0) {
							propItemMov_X[i] -= tempX;
						} else {
							propItemMov_X[i] += tempX;
						}

						if (propItemMov_Y[i] > 0) {
							propItemMov_Y[i] -= tempY;
						} else {
							propItemMov_Y[i] += tempY;
						}
					}

				}
			}
		}
	}

	/**
	 * The top dialog gets the key first. The method returns true on every path, so key presses
	 * never pass beyond this panel.
	 */
	public boolean keyHandle() { //按键处理 

		if (subScreens.size() > 0
				&& ((Screen) subScreens.elementAt(subScreens.size() - 1))
						.keyHandle())
			return true;
		if (super.keyHandle()) {
			return true;
		}
		return true;
	}

	/**
	 * The top dialog gets first refusal. After that, a press is hit-tested either against the
	 * picker overlay or against the panel, and a release finishes an item or slot drag. The method
	 * returns true on every path.
	 */
	public boolean pointerHandle() { //触屏处理 
		if (subScreens.size() > 0
				&& ((Screen) subScreens.elementAt(subScreens.size() - 1))
						.pointerHandle()) {
			return true;
		}
		// 处理主窗口的触屏事件
		if (isDrawChoosePet) {
			// Picker mode: a press outside the overlay band closes the picker without choosing;
			// presses inside are split into the icon strip (top 130 px) and the skill and confirm
			// strip below it.
			if (isPointerPressed()) {
				int x = this.getPointerPressX();
				int y = this.getPointerPressY();
				// 点击在选择框内(选择宠物)
				if (y >= choosePetY && y <= choosePetY + choosePetH) {
					// 点击在宠物Icon范围内(选择宠物)
					if (y > choosePetY && y < choosePetY + 130) {
						// Five equal columns lie between x = 70 and Logic_Width - 70, the same
						// layout drawChoosePet uses. For example, with width 800 each column is
						// 132 px, and x = 340 gives (340 - 70) / 132 = 2.
						if (x > 70 && x < Logic_Width - 70) {
							int num = (x - 70) / ((Logic_Width - 140) / 5);
														
							// Columns past the number of candidates are ignored.
							if(num < choosePetMaxNum){
																
								choosePetIndex = num;
								// Selecting a pet shows its description on tip channel 2 and, if
								// it has skills, its first skill name on channel 3, and restarts
								// the 5 s timer that hides that tip.
								GraphicsUtil.setTips(
										choosePetDesc[choosePetIndex],
										2, 200);
								skillesIndex = 0;
								isDrawChoosePetSkillDesc = false;
								if (choosePetSkillsName[choosePetIndex].length > 0) {
									GraphicsUtil.setTips(
											this.choosePetSkillsName[choosePetIndex][0],
											3, 160);
									isDrawChoosePetSkillDesc = true;
								}
								oldDrawChoosePetSkillDescTime = System
										.currentTimeMillis();
							}
						}
					}
					// 点击在技能按钮栏范围内(选择宠物）
					else if (y > choosePetY + 130
							&& y < choosePetY + choosePetH) {
						// 点击选中该宠物
						if (x > choosePetW - 82 && x < choosePetW) {
							// The rightmost 82 px of the lower strip confirm the choice through
							// command 8071.
							addEvent(5, 8071);
						}
						// 点击技能图标范围内(选择宠物）
						else {
							// From column 2 on, drawChoosePet lays skills out leftward from the
							// column, so the hit range ends at column x + 161 and reaches length *
							// 82 px to the left, and the raw column is mirrored. For example, with
							// width 800, column 3 and 3 skills the range is 311 to 557, and x =
							// 320 gives num 0 and skillesIndex 2.
							if (choosePetIndex > 1) {
								// 点击在技能范围内
								if (x > (choosePetW - 140) / 5
										* choosePetIndex
										+ 161
										- choosePetSkillsImg[choosePetIndex].length
										* 82
										&& x < (choosePetW - 140) / 5
												* choosePetIndex + 161) {

									int num = (x - ((choosePetW - 140) / 5
											* choosePetIndex + 161 - choosePetSkillsImg[choosePetIndex].length * 82)) / 82;
									if (num < choosePetSkillsImg[choosePetIndex].length) {
										skillesIndex = choosePetSkillsImg[choosePetIndex].length - 1 - num;
									}
									if (skillesIndex < 0) {// 防止负溢出
										skillesIndex = 0;
									}
									// The first tap on a column shows the skill name; a second tap
									// on the same raw column opens a QueryBox with the
									// description, closed by command 8030.
									if (oldSkillesIndex != num) {
										oldSkillesIndex = num;
										GraphicsUtil
												.setTips(
														choosePetSkillsName[choosePetIndex][skillesIndex],
														3,
														160);
										isDrawChoosePetSkillDesc = true;
										oldDrawChoosePetSkillDescTime = System
												.currentTimeMillis();
									} else {
										// 弹出查看描述框
										QueryBox qu = new QueryBox();
										qu.setTitle(Screen
												.getComponentTxtText("1034"));
										qu.setInfo(choosePetSkillsDesc[choosePetIndex][skillesIndex]);
										qu.addItem(8030,
												Screen.getComponentTxtText("1002"));
										qu.setOnBackPressedCmd(8030);
										push(qu);
									}
								}
							}
							// 前两个位置的宠物，技能向右排列
							else {
								// 点击在技能范围内
								if (x > (choosePetW - 140) / 5
										* choosePetIndex + 91
										&& x < (choosePetW - 140) / 5
												* choosePetIndex + 91
												+ choosePetSkillsImg[choosePetIndex].length
												* 82) {
									int num = (x - ((choosePetW - 140) / 5
											* choosePetIndex + 91)) / 82;
									if (skillesIndex != num) {
										if (num < choosePetSkillsImg[choosePetIndex].length) {
											skillesIndex = num;
										}
										GraphicsUtil
												.setTips(
														choosePetSkillsName[choosePetIndex][skillesIndex],
														3,
														160);
										isDrawChoosePetSkillDesc = true;
										oldDrawChoosePetSkillDescTime = System
												.currentTimeMillis();
									} else {
										QueryBox qu = new QueryBox();
										qu.setTitle(Screen
												.getComponentTxtText("1034"));
										qu.setInfo(choosePetSkillsDesc[choosePetIndex][skillesIndex]);
										qu.addItem(8030,
												Screen.getComponentTxtText("1002"));
										qu.setOnBackPressedCmd(8030);
										push(qu);
									}

								}
							}
						}
					}
				} else {
					// A press above or below the overlay band closes the picker; petID and the
					// second pet are left unchanged.
					isDrawChoosePet = false;
				}
			}

		} else {
			if (isPointerPressed()) {
				int x = this.getPointerPressX();
				int y = this.getPointerPressY();
				// 点击在关闭按钮范围内
				if (x > (startX + startW - 80) && x < startX + startW
						&& y > (startY + 1 - 50) && y < startY + 1) {
					// The close area is 80 by 50 px above the panel's top-right corner, where
					// drawInfo puts infoBackImg[2]. It fires softRightCmd only when that is 0 or
					// more.
					if (softRightCmd >= 0) {
						addEvent(5, softRightCmd);
					}
				}
				// 点击到物品Icon位置
				else if (propItem != null) {
					// 在合成和强化下，点击到物品Icon位置
					if (petUIType == PETUI_TYPE_COMPOSE
							|| petUIType == PETUI_TYPE_QIANGHUA) {
						// Any new press hides the item tip before the hit tests run.
						isDrawItemTips = false;
						// COMPOSE and QIANGHUA show 3 columns by 2 rows of 90 px cells, and num =
						// row * 3 + column within the current page. For example, x = item_X + 200
						// and y = item_Y + 100 give column 2, row 1, num 5.
						if (x > this.item_X
								&& x < this.item_X + item_Speed * 3
								&& y > this.item_Y
								&& y < this.item_Y
										+ item_Speed * 2) {
							int num_X = (x - this.item_X) / item_Speed;
							int num_Y = (y - this.item_Y) / item_Speed;
							int num = num_Y * 3 + num_X;
							// propItemIndex is stored relative to the page; the absolute index is
							// always propItemClipIndex + propItemIndex.
							if (propItemClipIndex + num < maxItemIndex) {
								propItemIndex = num;
								// Starts an item drag: onScroll moves this item's offset and the
								// release tests whether it landed on the slot.
								isPropIconMove = true;
								oldPointX = x;
								oldPointY = y;
								if (petUIType == PETUI_TYPE_COMPOSE) {
									GraphicsUtil.setTips(
											propItem[propItemClipIndex + num].txt,
											1, 200);
									drawItemTipsTimeIndex = 0;
									isDrawItemTips = true;
								}
							}
						} else if (Util.ABS(x - iconActBack_X) < 55
								&& Util.ABS(y - (iconActBack_Y - 40)) < 55) {// 进化框位置
							// Pressing the slot itself lets onScroll drag the placed icon, and the
							// release decides whether the item goes back to the grid. The hit box
							// is within 55 px of (iconActBack_X, iconActBack_Y - 40) and matches
							// the release test.
							isSetPropIconMove = true;
						} else if (x > (startX + 41) && x < startX + 41
								+ button_W
								&& y > startY + 228
								&& y < startY + 228
										+ button_H) {
							// With no pet selected (petID and petIDX both 0), text 1066 is shown
							// instead of a request.
							if(petID == 0 && petIDX == 0){
								ScreenContainer
										.barrage(Screen.getComponentTxtText("1066"));
							}
							else if ( savePropItemIndex != -1 && savePropItemIndex <= propItem.length ) {
								if (petUIType == PETUI_TYPE_COMPOSE) {
									addEvent(5, 8029,
											propItem[savePropItemIndex].param);
									// 发送玩家宠物ID,序号
								} else if (petUIType == PETUI_TYPE_QIANGHUA) {
									// (8033, 强化消息ID）道具（Icon）信息
									addEvent(5, 8033,
											propItem[savePropItemIndex].param);
									// 发送玩家宠物ID,序号
								}
							} else {
								ScreenContainer
										.barrage(Screen.getComponentTxtText("1067"));
							}
						} else if (x > (this.item_X + 25)
								&& x < this.item_X + 25 + button_W
								&& y > (this.item_Y + item_Speed + 102)
								&& y < this.item_Y + item_Speed + 102
										+ button_H) {
							// The page buttons sit under the grid, 128 px apart: the left one runs
							// prev and the right one next, each a step of one 6-cell page.
							prev();
						} else if (x > (this.item_X + 25 + 128)
								&& x < this.item_X + 25 + 128
										+ button_W
								&& y > (this.item_Y + item_Speed + 102)
								&& y < this.item_Y + item_Speed + 102
										+ button_H) {
							next();
						}
					}
					// 在进化下，点击到物品Icon位置
					else if (petUIType == PETUI_TYPE_EVOLVE) {
						// EVOLVE shows 2 columns by 3 rows, so num = row * 2 + column, the same
						// order in which drawInfo's EVOLVE loop fills cells. This mode has no page
						// buttons.
						if (x > item_X && x < item_X + item_Speed * 2
								&& y > item_Y
								&& y < item_Y + item_Speed * 3) {
							int num_X = (x - item_X) / item_Speed;
							int num_Y = (y - item_Y) / item_Speed;
							int num = num_Y * 2 + num_X;
							if (propItemClipIndex + num < maxItemIndex) {
								propItemIndex = num;
								isPropIconMove = true;
								oldPointX = x;
								oldPointY = y;
							}
						} else if (Util.ABS(x - iconActBack_X) < 55
								&& Util.ABS(y - (iconActBack_Y - 40)) < 55) {// 进化框位置
							isSetPropIconMove = true;
						} else if (x > (startX + 41) && x < startX + 41
								+ button_W
								&& y > startY + 228
								&& y < startY + 228
										+ button_H) {
							// Same checks as the other modes, but with nothing placed, text 1068
							// is shown.
							if (petID == 0 && petIDX == 0) {
								ScreenContainer
										.barrage(Screen.getComponentTxtText("1066"));
							}else if ( savePropItemIndex != -1 && savePropItemIndex <= propItem.length ) {
								if (petUIType == PETUI_TYPE_EVOLVE) {
									// (8034, 进化消息ID）道具（Icon）信息
									addEvent(5, 8034,
											propItem[savePropItemIndex].param);
									// 发送玩家宠物ID,序号
								}

							}else{
								ScreenContainer
										.barrage(Screen.getComponentTxtText("1068"));
							}
						}

					} else if (petUIType == PETUI_TYPE_RONGHE) {
						// RONGHE shows a single column of four 90 px cells, 70 px wide; y up to
						// item_Y + 360 gives num 0 to 3.
						if (x > item_X && x < item_X + 70
								&& y > item_Y
								&& y < item_Y + 360) {
							int num = (y - item_Y) / 90;

							if (propItemClipIndex + num < maxItemIndex) {
								propItemIndex = num;
								isPropIconMove = true;
								oldPointX = x;
								oldPointY = y;
								GraphicsUtil.setTips(
										propItem[propItemClipIndex + num].txt,
										1, 200);
								drawItemTipsTimeIndex = 0;
								isDrawItemTips = true;
							}
						} else if (Util.ABS(x - iconActBack_X) < 55
								&& Util.ABS(y - (iconActBack_Y - 40)) < 55) {// 进化框位置
							isSetPropIconMove = true;
						} else if (x > (startX + 41) && x < startX + 41
								+ button_W
								&& y > startY + 228
								&& y < startY + 228
										+ button_H) {
							if(petID == 0 &&petIDX == 0){
								ScreenContainer.barrage(Screen.getComponentTxtText("1066"));
							}
							else if (savePropItemIndex != -1 && savePropItemIndex <= propItem.length) {
								// Fusing also needs a second pet: fpetIDX not 0 and its actor
								// loaded. Otherwise text 1069 is shown.
								if (fpetIDX != 0 && ronghePetAct != null) {
									// 开始融合宠物
									addEvent(5, 8068);
								} else {
									ScreenContainer
											.barrage(Screen.getComponentTxtText("1069"));
								}
							}else{
								ScreenContainer
								.barrage(Screen.getComponentTxtText("1068"));
							}
						}
					}
				}
				// Runs on the same press after the branches above, so a touch on a skill row is
				// handled here whatever matched before. Only COMPOSE and RONGHE have lockable
				// skills.
				if (petUIType == PETUI_TYPE_COMPOSE
						|| petUIType == PETUI_TYPE_RONGHE) {// 合成和融合下加锁操作
					// The lock band is 38 px tall and starts 13 px above the skill row, where the
					// lock icons are drawn. It is tested first, so touches on the top 25 px of the
					// icons toggle a lock instead of selecting.
					if (petIDX > 1
							&& x > myPetSkill_X - 7
							&& x < myPetSkill_X - 7
									+ item_Speed * 5
							&& y > myPetSkill_Y - 13
							&& y < myPetSkill_Y
									- 13 + 38) {
						// Shifted 25 px to the left of the row. For example, with item_Speed 90, x
						// = myPetSkill_X + 70 gives (70 + 25) / 90 = 1.
						int index = (x - (myPetSkill_X - 7 - 18)) / item_Speed;
						// Only slots that hold a skill image can be locked.
						if (index < lockSkillState.length
								&& myPetSkillImg[index] != null) {
							// States are 0 (lockable), 1 (locked) and 2 (too few points). The nth
							// lock needs myPoint strictly above the total cost of locks 1 to n,
							// and adds that tier's cost to usePoint. For example, with costs 10,
							// 20 and 30 and 35 points, two locks fit (usePoint 30) and a third
							// shows text 1124.
							switch (lockSkillState[index]) {
							case 0:
								if (lockNum == 0) {
									if (myPoint > lockSkillNum1) {
										lockSkillState[index] = 1;
										lockNum = 1;
										usePoint += lockSkillNum1;
									}
								} else if (lockNum == 1) {
									if (myPoint > (lockSkillNum2 + lockSkillNum1)) {
										lockSkillState[index] = 1;
										lockNum = 2;
										usePoint += lockSkillNum2;
									} else {
										// 弹出点数不足提示
										QueryBox qu = new QueryBox();
										qu.setInfo(Screen
												.getComponentTxtText("1124"));
										qu.addItem(8030,
												Screen.getComponentTxtText("1002"));
										qu.setOnBackPressedCmd(8030);
										push(qu);
									}

								} else if (lockNum == 2) {
									if (myPoint > (lockSkillNum3 + lockSkillNum2 + lockSkillNum1)) {
										lockSkillState[index] = 1;
										lockNum = 3;
										usePoint += lockSkillNum3;
									} else {
										// 弹出点数不足提示
										QueryBox qu = new QueryBox();
										qu.setInfo(Screen
												.getComponentTxtText("1124"));
										qu.addItem(8030,
												Screen.getComponentTxtText("1002"));
										qu.setOnBackPressedCmd(8030);
										push(qu);
									}

								} else if (lockNum == 3) {
									// 已经加到上限
									QueryBox qu = new QueryBox();
									qu.setInfo(Screen
											.getComponentTxtText("1123"));
									qu.addItem(8030,
											Screen.getComponentTxtText("1002"));
									qu.setOnBackPressedCmd(8030);
									push(qu);
								}
								break;
							// An unlock always refunds the latest tier, whichever skill is
							// released, so usePoint stays equal to the sum of the first lockNum
							// costs.
							case 1:
								lockSkillState[index] = 0;
								if (lockNum == 3) {// 取消加锁时按加锁顺序倒序返还点数
									lockNum = 2;
									usePoint -= lockSkillNum3;
								} else if (lockNum == 2) {
									lockNum = 1;
									usePoint -= lockSkillNum2;
								} else if (lockNum == 1) {
									lockNum = 0;
									usePoint -= lockSkillNum1;
								}
								break;
							// State 2 is set for every slot by setLockSkillData when myPoint is
							// below lockSkillNum1.
							case 2:
								// 弹出点数不足提示
								QueryBox qu = new QueryBox();
								qu.setInfo(Screen.getComponentTxtText("1124"));
								qu.addItem(8030,
										Screen.getComponentTxtText("1002"));
								qu.setOnBackPressedCmd(8030);
								push(qu);
								break;
							}
						}
					} else if (petIDX > 1
							&& x > myPetSkill_X
							&& x < myPetSkill_X
									+ item_Speed * 5
							&& y > myPetSkill_Y
							&& y < myPetSkill_Y
									+ 70) {
						// Below the lock band, a tap first selects a slot and shows its name on
						// tip channel 0; a second tap on the same slot opens its description. For
						// example, with item_Speed 90, x = myPetSkill_X + 190 selects slot 2.
						int index = (x - myPetSkill_X) / item_Speed;
						if (myPetSkillName != null && index < myPetSkillName.length
								&& myPetSkillName[index] != null
								&& myPetSkillName[index].length() > 0) {
							if (myPetSkillIndex != index) {
								myPetSkillIndex = index;
								GraphicsUtil.setTips(
										myPetSkillName[myPetSkillIndex],
										0, 160);
							} else {
								// At rank 1 or below, slots 3 and 4 show text 1141 instead of a
								// description; drawInfo masks them with itemback3.
								if (p_dengjie <= 1) {
									if (myPetSkillIndex > 2) {
										QueryBox qu = new QueryBox();
										qu.setInfo(Screen
												.getComponentTxtText("1141"));
										qu.addItem(
												8030,
												Screen.getComponentTxtText("1002"));
										qu.setOnBackPressedCmd(8030);
										qu.active();
										// 该技能未开启,无法查看
										push(qu);
									} else {
										// 弹出查看技能描述框
										QueryBox qu = new QueryBox();
										qu.setTitle(Screen
												.getComponentTxtText("1034"));
										qu.setInfo(myPetSkilDesc[myPetSkillIndex]);
										qu.addItem(
												8030,
												Screen.getComponentTxtText("1002"));
										qu.setOnBackPressedCmd(8030);
										push(qu);
									}
								} else {
									// 弹出查看技能描述框
									QueryBox qu = new QueryBox();
									qu.setTitle(Screen
											.getComponentTxtText("1034"));
									qu.setInfo(myPetSkilDesc[myPetSkillIndex]);
									qu.addItem(8030,
											Screen.getComponentTxtText("1002"));
									qu.setOnBackPressedCmd(8030);
									push(qu);
								}
							}
						} else {
							// For an empty slot the selection still moves, and only a masked slot
							// produces a dialog.
							myPetSkillIndex = index;
							if (p_dengjie <= 1) {
								if (myPetSkillIndex > 2) {
									QueryBox qu = new QueryBox();
									qu.setInfo(Screen
											.getComponentTxtText("1141"));
									qu.addItem(8030,
											Screen.getComponentTxtText("1002"));
									qu.setOnBackPressedCmd(8030);
									qu.active();
									// 该技能未开启,无法查看
									push(qu);
								}
							}
						}
					} else if (fpetIDX > 1
							&& x > fPetSkill_X
							&& x < fPetSkill_X + fPetSkillesMaxNum * item_Speed
							&& y > fPetSkill_Y
							&& y < fPetSkill_Y + 81) {
						// The second pet's row uses the same select-then-describe pattern, on tip
						// channel 4. The timestamp lets drawInfo hide the tip after 5 s.
						int num = (x - fPetSkill_X) / item_Speed;
						if (num < fPetSkillesMaxNum) {
							if (fPetSkillesIndex == num) {
								// 弹出查看技能描述框
								QueryBox qu = new QueryBox();
								qu.setTitle(Screen.getComponentTxtText("1034"));
								qu.setInfo(fPetSkillesDesc[fPetSkillesIndex]);
								qu.addItem(8030, Screen.getComponentTxtText("1002"));
								qu.setOnBackPressedCmd(8030);
								push(qu);
							} else {
								fPetSkillesIndex = num;
								GraphicsUtil.setTips(
										fPetSkillesName[fPetSkillesIndex],
										4, 160);
								isDrawfPetSkill = true;
								isDrawPetSkillTime = System.currentTimeMillis();
							}
						}
					} else if (petUIType == PETUI_TYPE_RONGHE) {
						// In RONGHE, tapping the right preview box opens the picker for the second
						// pet and the left box at (startX + 18, startY + 10) opens it for the main
						// pet; command 8069 requests the pet list.
						if (x > ronghePet_X && x < ronghePet_X + petBack_W
								&& y > ronghePet_Y
								&& y < ronghePet_Y + petBack_H) {
							choosePetState = petStateFu;
							addEvent(5, 8069);
						} else if (x > startX + 18 && x < startX + 18 + petBack_W
								&& y > startY + 10
								&& y < startY + 10 + petBack_H) {
							choosePetState = petStateZhu;
							addEvent(5, 8069);
						}
					}
				}
			} else if (isPointerReleased()) {
				// Releases do nothing until the item list has arrived.
				if (propItem != null) {
					// 释放的位置结束点,包含X,Y
					int x = this.getPointerReleaseX();
					int y = this.getPointerReleaseY();
					// 触屏释放在进化框范围
					if (petUIType == PETUI_TYPE_COMPOSE
							|| petUIType == PETUI_TYPE_QIANGHUA
							|| petUIType == PETUI_TYPE_EVOLVE
							|| petUIType == PETUI_TYPE_RONGHE) {
						// A drop counts only if an item drag started, the item is not flagged in
						// isPetIcon, and the release point is inside the slot box. Dropping a
						// different item first returns the units held by the previous one.
						if (isPropIconMove
								&& !isPetIcon[propItemClipIndex
										+ propItemIndex]
								&& Util.ABS(x - iconActBack_X) < 55
								&& Util.ABS(y - (iconActBack_Y - 40)) < 55) {// 进化框位置
							// 释放的道具位置不是上个道具位置
							if (savePropItemIndex != propItemClipIndex
									+ propItemIndex) {
								// 之前使用的道具归还
								if (usePropIconImg != null && setPropNum != 0) {
									// 之前备份返回道具数量
									propItem[savePropItemIndex].imLabelNum += setPropNum;
									setPropNum = 0;
									usePropIconImg = null;
									useDesc = null;
								}
							}
							// Each drop moves one unit from the item into the slot, so dropping
							// the same item again stacks. For example, an item with 3 units
							// dropped twice shows 1 in the grid and 2 on the slot.
							usePropIconImg = propItem[propItemClipIndex
									+ propItemIndex].imLabel;
							// 当前使用的道具数量需要减1
							propItem[propItemClipIndex + propItemIndex].imLabelNum--;
							setPropNum++;
							// 道具名称和描述
							useDesc = SplitText(
									propItem[propItemClipIndex + propItemIndex].name
											+ ":"
											+ propItem[propItemClipIndex
													+ propItemIndex].txt, 300,
									false);
							// 防止数量出现-1
							if (propItem[propItemClipIndex + propItemIndex].imLabelNum < 0) {
								// If the item had no units left, the decrement is undone so
								// neither count goes negative.
								propItem[propItemClipIndex + propItemIndex].imLabelNum = 0;
								setPropNum--;
							}
							// 开始光芒效果
							hechenBackAct.setAction(0);
							// 保存该物品索引
							savePropItemIndex = propItemClipIndex
									+ propItemIndex;
						}
						// 设置框点击释放后就生效，只在开始点击到真正物品处需要拖拉形式
						if (isSetPropIconMove && savePropItemIndex != -1
								&& propItem != null
								&& savePropItemIndex < propItem.length) {
							// Releasing the dragged slot icon more than 55 px away on either axis
							// returns every unit to its item and empties the slot. Otherwise the
							// icon snaps back and stays placed.
							if (Util.ABS(x - iconActBack_X) > 55
									|| Util.ABS(y - (iconActBack_Y - 40)) > 55) {// 拖出进化框，已选道具归位
								usePropIconImg = null;
								// 之前备份返回道具数量
								propItem[savePropItemIndex].imLabelNum += setPropNum;
								setPropNum = 0;
								// 拖动框归位
								setPropIconMove_X = 0;
								setPropIconMove_Y = 0;
								// 将之前保存的道具归零
								savePropItemIndex = -1;
								useDesc = null;
								// 融合进化动画关闭
								hechenBackAct.setAction(1);
							} else {
								setPropIconMove_X = 0;
								setPropIconMove_Y = 0;
							}
						}
						// The placed item may have changed, so the fuse rate is recomputed after
						// every release in RONGHE.
						if (petUIType == PETUI_TYPE_RONGHE) {
							upDataProbability();
						}
					}
					// 表示点击后无任何改变
					isPropIconMove = false;
					// Clearing both drag flags on every release lets updataMovXY start pulling the
					// item back to its cell on the next frame.
					isSetPropIconMove = false;
				}
			}
		}
		return true;
	}
	
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling counts as a drag, so the item tip is hidden.
		isDrawItemTips = false;
		return true;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		isDrawItemTips = false;
		// Android reports distanceX and distanceY as the previous position minus the current one,
		// so subtracting them moves the offset with the finger.
		if (isPropIconMove) {
			Log.e("-onScroll--- > ", "x = " + (int) distanceX + ", y = "
					+ (int) distanceY);
			// Offsets are stored by absolute item index, which is the index drawInfo reads when it
			// draws the grid.
			propItemMov_X[propItemClipIndex + propItemIndex] -= (int) distanceX;
			propItemMov_Y[propItemClipIndex + propItemIndex] -= (int) distanceY;
		}
		// 设置图标拖动
		else if (isSetPropIconMove) {
			setPropIconMove_X -= (int) distanceX;
			setPropIconMove_Y -= (int) distanceY;
		}
		return true;
	}

	public boolean eventHandle(Event e) { //事件处理 

		// The top dialog first, then the current parent screen, and only then this panel's own
		// handlers.
		if (subScreens.size() > 0) {
			Screen screen = (Screen) subScreens.elementAt(subScreens.size() - 1);
			if (screen != null && screen.eventHandle(e))
				return true;
		}
		if (current != null && current.eventHandle(e))
			return true;

		// Type 5 events are the commands posted with addEvent in this class; type 6 events carry a
		// JSON reply, which eventNet reads.
		switch (e.type) {

		case 5:
			try {
				return this.eventCmd(e);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		case 6:
			try {
				return this.eventNet(e);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
		}
		
		return false;
	}

	public boolean eventCmd(Event e) throws JSONException {
		// Every request case sets the glow to action 2 and turns on the loading state; the
		// matching reply handler in eventNet resets both.
		switch (e.eventID) {
		case 8029:// 合成消息协议
		{
			// data is the placed item's int array: 0 types, 1 subtype, 2 propid, 3 amount.
			int[] data = (int[]) e.param;
			hechenBackAct.setAction(2);
			int[] temp = new int[3];
			int num = 0;
			// Collects the IDs of locked skills in slot order into lock1 to lock3, with 0 for
			// unused entries. For example, with slots 0 and 3 locked, lock1 is slot 0's ID, lock2
			// is slot 3's ID and lock3 is 0.
			for (int i = 0; i < lockSkillState.length; i++) {
				if (lockSkillState[i] == 1) {
					temp[num] = myPetSkillsID[i];
					num++;
				}
				if (num == 3) {
					break;
				}
			}
			JSONObject jObj = JSONObject.getMsgJsonObj(4834);
			jObj.put("account", Metown.Account).put("propid", data[2])
					.put("petid", petID).put("petidx", petIDX)
					.put("propamount", setPropNum).put("lock1", temp[0])
					.put("lock2", temp[1]).put("lock3", temp[2]);
			Metown.getCanvas().addFunctionMsg(jObj);
			Metown.getCanvas().setOnLoadingRet(true);
		}
			break;

		// 8030 is the OK and back command of every QueryBox pushed here; it closes only the top
		// dialog.
		case 8030:
			pop();
			return true;
		case 8033:// 强化消息协议
		{
			int[] data = (int[]) e.param;
			hechenBackAct.setAction(2);
			// The QIANGHUA request sends a single propid with propid2 set to 0 and no amount; the
			// 4837 handler then takes one unit off setPropNum.
			JSONObject jObj = JSONObject.getMsgJsonObj(4836);
			jObj.put("account", Metown.Account).put("petid", petID)
					.put("petidx", petIDX).put("propid1", data[2])
					.put("propid2", 0);
			Metown.getCanvas().addFunctionMsg(jObj);
			Metown.getCanvas().setOnLoadingRet(true);
		}
			break;
		case 8034:// 进化消息协议
		{
			int[] data = (int[]) e.param;
			hechenBackAct.setAction(2);
			// The EVOLVE request sends the whole placed amount; the 4839 handler subtracts the
			// reply's snum from setPropNum.
			JSONObject jObj = JSONObject.getMsgJsonObj(4838);
			jObj.put("account", Metown.Account).put("petid", petID).put("petidx", petIDX)
					.put("propid", data[2])
					.put("propamount", setPropNum);
			Metown.getCanvas().addFunctionMsg(jObj);
			Metown.getCanvas().setOnLoadingRet(true);
		}
			break;
		case 8068:// 融合消息协议
		{
			if (fpetIDX != 0) {
				// savePropItemIndex is read without a check here, because pointerHandle posts 8068
				// only after it has checked that an item is placed.
				int[] propData = (int[]) propItem[savePropItemIndex].param;
				hechenBackAct.setAction(2);
				int[] temp = new int[3];
				int num = 0;
				for (int i = 0; i < lockSkillState.length; i++) {
					if (lockSkillState[i] == 1) {
						temp[num] = myPetSkillsID[i];
						num++;
					}
					if (num == 3) {
						break;
					}
				}
				JSONObject jObj = JSONObject.getMsgJsonObj(4889);
				jObj.put("account", Metown.Account).put("petid", petID)
						.put("petidx", petIDX).put("propid", propData[2])
						.put("propamount", setPropNum)
						.put("spetid", fpetID).put("spetidx", fpetIDX)
						.put("lock1", temp[0]).put("lock2", temp[1])
						.put("lock3", temp[2]);
				Metown.getCanvas().addFunctionMsg(jObj);
				Metown.getCanvas().setOnLoadingRet(true);
			}

		}
			break;
			
		//显示选择宠物
		case 8069:
		{
			// Asks for page 1 of the pet list and shows the overlay at once; the 4812 handler
			// either fills it or closes it again.
			JSONObject sculpt = JSONObject.getMsgJsonObj(4811);
			sculpt.put("page", 1).put("account", Metown.Account);
			Metown.getCanvas().addFunctionMsg(sculpt);	
			isDrawChoosePet = true;
			Metown.getCanvas().setOnLoadingRet(true);
		}
			break;
		case 8071:
		{
			// Applies the highlighted candidate to the side recorded in choosePetState. The picker
			// closes first, so the next frame draws the panel.
			isDrawChoosePet = false;
			if (choosePetState == petStateZhu) {
				petID = choosePetID[choosePetIndex];
				petIDX = this.choosePetIDX[choosePetIndex];				
				p_dengjie = choosePetDengJie[choosePetIndex];
				petLevel = choosePetLevel[choosePetIndex];
				setPet(choosePetIcon[choosePetIndex], 1);
				clearMyPetSkill();
				// The main pet's skill row is rebuilt from the candidate's arrays.
				// setLockSkillData then clears every lock while keeping the current points and
				// costs.
				this.initMyPetSkill(this.choosePetSkillsImg[choosePetIndex].length);
				for (int i = 0; i < choosePetSkillsImg[choosePetIndex].length; i++) {
					this.setMyPetSkill(i, this.choosePetSkillsID[choosePetIndex][i],
							choosePetSkillsName[choosePetIndex][i],
							choosePetSkillsImg[choosePetIndex][i],
							choosePetSkillsDesc[choosePetIndex][i]);
				}
				this.setLockSkillData(choosePetSkillsImg[choosePetIndex].length,
						myMoeny, myPoint, lockSkillNum1, lockSkillNum2,
						lockSkillNum3);
			} else if(choosePetState == petStateFu) {
				// The second pet's values feed upDataProbability; setPet with state 3 loads its
				// actor, which also enables the fuse button.
				fpetID = choosePetID[choosePetIndex];
				fpetIDX = choosePetIDX[choosePetIndex];
				fPetDengJie = choosePetDengJie[choosePetIndex];
				fPetLevel = choosePetLevel[choosePetIndex];                  
				setPet(choosePetIcon[choosePetIndex], 3);
				fPetSkillesIndex = 0;
				// The skill arrays are copied one element at a time into new second-pet arrays, so
				// destroyChoosePet below can release the candidate list.
				fPetSkillesMaxNum = choosePetSkillsImg[choosePetIndex].length;
				recover(fPetSkillesImg);
				recover(fPetSkillesDesc);
				recover(fPetSkillesName);
				fPetSkillesImg = new Image[fPetSkillesMaxNum];
				fPetSkillesDesc = new String[fPetSkillesMaxNum];
				fPetSkillesName = new String[fPetSkillesMaxNum];
				for (int i = 0; i < fPetSkillesMaxNum; i++) {
					fPetSkillesImg[i] = choosePetSkillsImg[choosePetIndex][i];
					fPetSkillesDesc[i] = choosePetSkillsDesc[choosePetIndex][i];
					fPetSkillesName[i] = choosePetSkillsName[choosePetIndex][i];
					if (i == 0) {
						GraphicsUtil.setTips(fPetSkillesName[0],
								4, 160);
						isDrawfPetSkill = true;
						isDrawPetSkillTime = System.currentTimeMillis();
					}
				}
				destroyChoosePet();
			}
			
			// Either pet's rank may have changed, so the fuse rate is recomputed.
			upDataProbability();
		}
			break;
		default:
			return false;
		}
		return true;
	}

	public boolean eventNet(Event e) throws JSONException {
		JSONObject jsonObject = null;
		JSONArray jsonArray = null;
		// A null param is left for other handlers by returning false; an array param is accepted
		// only when its first element's msgid is 0.
		if (e.param != null) {
			if (e.param instanceof JSONArray) {
				jsonArray = (JSONArray) e.param;
			} else if (e.param instanceof JSONObject) {
				jsonObject = (JSONObject) e.param;
			}
			if (jsonArray != null) {
				switch (jsonArray.getJSONObject(0).getInt("msgid")) {
				case 0:

					break;
				default:
					return false;
				}
			} else if (jsonObject != null) {
				// Unknown msgids return false so the caller can pass the event on.
				switch (jsonObject.getInt("msgid")) {
				case 4812:
				{
					if (jsonObject.getInt("ret") == 0) {
						JSONArray pet = jsonObject.getJSONArray("pet");
						// A list with only one pet shows the no-candidates dialog; with more, the
						// list is walked twice, once to count and once to fill, because
						// initChoosePet needs the final size.
						if (pet.length() > 1) {
							destroyChoosePet();
							// A candidate is skipped when its petidx matches the main pet or the
							// current second pet, so neither can be picked twice.
							int num = 0;
							for (int i = 0; i < pet.length(); i++) {
								if (petIDX != pet.getJSONObject(i).getInt(
										"petidx") && fpetIDX != pet.getJSONObject(i).getInt(
												"petidx")) {
									num++;
								}
							}
							if (num > 0) {
								initChoosePet(num);
								boolean isSet = true;
								for (int i = 0; i < pet.length(); i++) {
									if (petIDX != pet.getJSONObject(i).getInt(
											"petidx") && fpetIDX != pet.getJSONObject(i).getInt(
													"petidx")) {
										int tempID = (pet.getJSONObject(i)
												.getInt("icon") / 10) * 10 + 3;
										// The list image id rounds the icon down to tens and adds
										// 3; for example, icon 1234 gives 1233. The description
										// built next joins honortitle, grade and level with their
										// text keys, the name, and text 1019 with overtime,
										// separated by "|".
										Image img = Util.LoadImage(tempID
												+ "");
										// 职位（阶）+等阶+等级+名字|HP
										String petdesc = pet.getJSONObject(i)
												.getString("honortitle")
												+ "|"
												+ pet.getJSONObject(i).getString(
														"grade")
												+ Screen.getComponentTxtText("1022")
												+ pet.getJSONObject(i)
														.getString("level")
												+ Screen.getComponentTxtText("1023")
												+ "  "
												+ pet.getJSONObject(i)
														.getString("name")
												+ "|"
												+ Screen.getComponentTxtText("1019")
												+ pet.getJSONObject(i).getInt(
														"overtime");
										int n = 0;
										int[] skillID = new int[0];
										String[] skillDesc = new String[0];
										String[] skillName = new String[0];
										Image[] skillImg = new Image[0];
										int grade = pet.getJSONObject(i).getInt(
												"grade");
										int level = pet.getJSONObject(i).getInt(
												"level");
										// 根据返回的技能icon统计技能数
										for (int m = 0; m < 5; m++) {
											// Counts the skills among skills1 to skills5 whose
											// icon value is above 1; the arrays are allocated only
											// when that count n is above 0.
											if (pet.getJSONObject(i).getInt(
													"skills" + (m + 1) + "icon") > 1) {
												n++;
											}
										}
										if (n > 0) {
											skillID = new int[n];
											int[] skillIcon = new int[n];
											skillDesc = new String[n];
											skillName = new String[n];
											skillImg = new Image[n];
											for (int m = 0; m < n; m++) {
												if (pet.getJSONObject(i).getInt(
														"skills" + (m + 1) + "icon") > 1) {
													skillID[m] = pet
															.getJSONObject(i).getInt(
																	"skills"
																			+ (m + 1));
													skillIcon[m] = pet
															.getJSONObject(i).getInt(
																	"skills"
																			+ (m + 1)
																			+ "icon");
													skillImg[m] = Util
															.LoadImage(skillIcon[m]
																	+ "");
													skillName[m] = pet
															.getJSONObject(i)
															.getString(
																	"skillstr"
																			+ (m + 1));
													skillDesc[m] = pet
															.getJSONObject(i)
															.getString(
																	"skillsdesc"
																			+ (m + 1));
												}
											}
										}
										// Passes both the server's petid and petidx; command 8071
										// reads them back as petID and petIDX, or as fpetID and
										// fpetIDX.
										this.addChoosePet(petdesc, img, pet
												.getJSONObject(i).getInt(
														"petid"), grade, level,
												pet.getJSONObject(i).getInt(
														"icon"),pet.getJSONObject(i).getInt(
																"petidx"), skillID, skillImg,
												skillDesc, skillName);
										// isSet makes this run once; it shows the first skill of
										// the pet at choosePetIndex, which initChoosePet set to 0.
										if (isSet && choosePetSkillsName[choosePetIndex].length > 0) {
											isSet = false;
											GraphicsUtil
													.setTips(choosePetSkillsName[choosePetIndex][0], 3, 160);
											isDrawChoosePetSkillDesc = true;
											oldDrawChoosePetSkillDescTime = System
													.currentTimeMillis();
										}
									}
								}
							}
						} else {
							// With one pet or none, the overlay is closed and text 1138 is shown
							// in a dialog.
							isDrawChoosePet = false;
							// 弹出对话框无其他宠物
							QueryBox desc = new QueryBox();
							desc.setInfo(Screen.getComponentTxtText("1138"));
							desc.addItem(8030, getCmdName(0));
							desc.setOnBackPressedCmd(8030);
							push(desc);
						}
					} else {
						ScreenContainer.barrage(jsonObject.getString("desc"));
					}
					// Loading is cleared on every outcome, including an error ret, which is shown
					// with the reply's desc.
					Metown.getCanvas().setOnLoadingRet(false);
				}
					break;
				case 4833:
				{
					if (jsonObject.getInt("ret") == 0) {
						JSONArray prop = jsonObject.getJSONArray("props");

						// The old items are destroyed before the new list is built, which also
						// sets the page back to 0.
						clearPropItem();// 清除数据
						if (prop.length() > 0) {
							initPropItem(prop.length());
							for (int i = 0; i < prop.length(); i++) {
								// RONGHE items carry a fifth value, probability, which
								// upDataProbability reads as index 4. The other modes store four
								// values, and eventCmd reads index 2 as the propid.
								if(petUIType == PETUI_TYPE_RONGHE){
									int[] temp = new int[5];
									temp[0] = prop.getJSONObject(i).getInt(
											"types");
									temp[1] = prop.getJSONObject(i).getInt(
											"subtype");
									temp[2] = prop.getJSONObject(i).getInt(
											"propid");
									temp[3] = prop.getJSONObject(i).getInt(
											"amount");									
									temp[4] = prop.getJSONObject(i).getInt(
											"probability");
									addPropItem(
											prop.getJSONObject(i).getString(
													"name"),
											"",
											prop.getJSONObject(i).getInt(
													"propid"),
											false,
											prop.getJSONObject(i).getString(
													"content"),
											prop.getJSONObject(i).getInt(
													"amount"),
											Util.LoadImage(prop
													.getJSONObject(i).getInt(
															"icon")
													+ ""), temp);
								}else{
									int[] temp = new int[4];
									temp[0] = prop.getJSONObject(i).getInt(
											"types");
									temp[1] = prop.getJSONObject(i).getInt(
											"subtype");
									temp[2] = prop.getJSONObject(i).getInt(
											"propid");
									temp[3] = prop.getJSONObject(i).getInt(
											"amount");
									
									
									addPropItem(
											prop.getJSONObject(i).getString(
													"name"),
											"",
											prop.getJSONObject(i).getInt(
													"propid"),
											false,
											prop.getJSONObject(i).getString(
													"content"),
											prop.getJSONObject(i).getInt(
													"amount"),
											Util.LoadImage(prop
													.getJSONObject(i).getInt(
															"icon")
													+ ""), temp);
								}
								
							}
						}
					} else if (jsonObject.getInt("ret") == 1) {// 没有道具，跳转商城
						// ret 1 calls Util.isToEnterEcShop with 11001; any other non-zero ret
						// shows the reply's desc.
						Util.isToEnterEcShop(11001);
					} else {
						ScreenContainer.barrage(jsonObject.getString("desc"));
					}
					Metown.getCanvas().setOnLoadingRet(false);
				}
					break;
				case 4835:
				{ // 我的宠物技能属性
					// Loading and the glow are reset before the result is checked, so they recover
					// even on a failed reply.
					Metown.getCanvas().setOnLoadingRet(false);
					hechenBackAct.setAction(1);
					if (jsonObject.getInt("ret") == 0) {
						JSONArray petSkill = jsonObject.getJSONArray("petskills");
						if (petSkill.length() > 0) {
							initMyPetSkill(petSkill.length());
							// Locks are reset with the reply's gmoney and gpoint while the
							// existing lock costs are kept.
							setLockSkillData(petSkill.length(), jsonObject
									.getInt("gmoney"), jsonObject.getInt("gpoint"),
									lockSkillNum1, lockSkillNum2, lockSkillNum3);
							for (int i = 0; i < petSkill.length(); i++) {
								// Element i of the reply carries keys suffixed with i + 1. Only
								// icons above 1000 are loaded; other slots stay null and count as
								// empty.
								if (petSkill.getJSONObject(i).getInt(
										"skills" + (i + 1) + "icon") > 1000) {
									String name = petSkill.getJSONObject(i)
											.getString("skillstr" + (i + 1));
									String desc = petSkill.getJSONObject(i)
											.getString("skillsdesc" + (i + 1));
									Image img = Util.LoadImage(petSkill
											.getJSONObject(i).getInt(
													"skills" + (i + 1) + "icon")
											+ "");
									if (img == null) {
										img = iconTemp;
									}
									setMyPetSkill(i, petSkill.getJSONObject(i)
											.getInt("skills" + (i + 1)), name,
											img, desc);
								}
							}
						}
						// On types 1, 3 and 4 the slot is emptied: the units were used, so nothing
						// is returned to the grid.
						switch (jsonObject.getInt("types")) {
						case 1:// 强化		
						case 3:// 合成		
						case 4:// 融合
							// 清除数据
							usePropIconImg = null;
							setPropNum = 0;
							setPropIconMove_X = 0;
							setPropIconMove_Y = 0;
							savePropItemIndex = -1;
							useDesc = null;
							break;
						}
					}
					QueryBox desc = new QueryBox();
					desc.setInfo(jsonObject.getString("desc"));
					desc.addItem(8030, getCmdName(0));
					desc.setOnBackPressedCmd(8030);
					push(desc);
				}
					break;

				case 4837:// 强化返回
				{
					Metown.getCanvas().setOnLoadingRet(false);
					hechenBackAct.setAction(1);
					if (jsonObject.getInt("ret") == 0) {
						// Each successful step uses one unit; the slot is cleared once none are
						// left.
						setPropNum--;
						if (setPropNum <= 0) {
							usePropIconImg = null;
							setPropNum = 0;
							setPropIconMove_X = 0;
							setPropIconMove_Y = 0;
							savePropItemIndex = -1;
							useDesc = null;
						}
						// Keeps the current name and replaces rank, level, step and the current
						// and next stats from the reply.
						setPetInfo(p_name, jsonObject.getInt("grade"),
								jsonObject.getInt("level"), jsonObject
										.getInt("initpoint"), jsonObject
										.getInt("attack"), jsonObject
										.getInt("nattack"), jsonObject
										.getInt("hp"), jsonObject.getInt("nhp"));
					}
					QueryBox desc = new QueryBox();
					desc.setInfo(jsonObject.getString("desc"));
					desc.addItem(8030, getCmdName(0));
					desc.setOnBackPressedCmd(8030);
					push(desc);
				}
					break;
				case 4839:// 进化返回
				{
					Metown.getCanvas().setOnLoadingRet(false);
					hechenBackAct.setAction(1);
					if (jsonObject.getInt("ret") == 0) {
						// The reply's snum is how many units were used. For example, 3 placed with
						// snum 2 leaves 1 on the slot.
						setPropNum -= jsonObject.getInt("snum");
						if (setPropNum <= 0) {
							usePropIconImg = null;
							setPropNum = 0;
							setPropIconMove_X = 0;
							setPropIconMove_Y = 0;
							savePropItemIndex = -1;
							useDesc = null;
						}
						p_dengjie = jsonObject.getInt("grade");
						petLevel = jsonObject.getInt("level");
						gongji = jsonObject.getInt("attack");
						shengming = jsonObject.getInt("hp");
						// 进化以后动画变化
						int id = jsonObject.getInt("icon") / 10 * 10 + 2;
						// The new id, icon rounded down to tens plus 2, is written into avatar
						// slot 6 and actor 7 is reloaded, so the player's own pet shows the new
						// form; setPet with state 2 also refreshes the preview and its evolvePet.
						ScreenCity.mPlayer.rRole.iSculptID[6] = id;
						Metown.AvatarID[6] = id;
						ScreenCity.mPlayer.rRole.UnloadActor(7);
						ScreenCity.mPlayer.rRole.loadActor(false, 7, id, 0, 0, null, null,null); // 自己
						// 真实宠物同步
						setPet(id, 2);
						// The menu's pet buffer is rebuilt only when the menu exists and the new
						// avatar id is 1000 or more.
						if(Metown.AvatarID[6] >= 1000 && Metown.AvatarID != null && Metown.AvatarID.length > 6 && ScreenCity.sMenu != null){
							ScreenCity.sMenu.initPetBuffer();
						}

					}
					QueryBox desc = new QueryBox();
					desc.setInfo(jsonObject.getString("desc"));
					desc.addItem(8030, getCmdName(0));
					desc.setOnBackPressedCmd(8030);
					push(desc);
				}
					break;
				case 4890:// 融合返回
				{
					Metown.getCanvas().setOnLoadingRet(false);
					hechenBackAct.setAction(1);
					if (jsonObject.getInt("ret") == 0) {
						// Counts the skills with icon values above 1 among skills1 to skills5,
						// then rebuilds the main skill row with that many slots, using the same
						// keys.
						int num = 0;
						for (int i = 0; i < 5; i++) {
							if (jsonObject.getInt("skills" + (i + 1) + "icon") > 1) {
								num++;
							}
						}
						// 融合新数据覆盖旧数据
						this.clearMyPetSkill();
						this.initMyPetSkill(num);
						for (int i = 0; i < num; i++) {
							if (jsonObject.getInt("skills" + (i + 1) + "icon") > 1) {
								this.setMyPetSkill(i, jsonObject
										.getInt("skills" + (i + 1)),
										jsonObject.getString("skillstr"
												+ (i + 1)), Util
												.LoadImage(jsonObject
														.getInt("skills"
																+ (i + 1) + "icon")
														+ ""),
										jsonObject.getString("skillsdesc"
												+ (i + 1)));
							}
						}
						// 融合新数据确定加锁技能状态
						this.setLockSkillData(num, jsonObject.getInt("gmoney"),
								jsonObject.getInt("gpoint"), lockSkillNum1,
								lockSkillNum2, lockSkillNum3);
						// One unit is used per fuse; the slot is cleared once none are left.
						setPropNum--;
						if (setPropNum <= 0) {
							usePropIconImg = null;
							setPropNum = 0;
							setPropIconMove_X = 0;
							setPropIconMove_Y = 0;
							savePropItemIndex = -1;
							useDesc = null;
						}
						// 融合完成清除对方技能，清除图片模型
						clearFpetSkilles();
						// The second pet's skills and actor are dropped and its rank values
						// zeroed; with no actor, upDataProbability then leaves the rate at 0.
						Actor.UnloadAnimation(ronghePetAct);
						ronghePetAct = null;
						fPetDengJie = 0;
						fPetLevel = 0;
						upDataProbability();
					}
					QueryBox desc = new QueryBox();
					desc.setInfo(jsonObject.getString("desc"));
					desc.addItem(8030, getCmdName(0));
					desc.setOnBackPressedCmd(8030);
					push(desc);
				}
					break;
				default:
					return false;
				}

			}

		} else {
			return false;
		}

		return true;
	}

	public void prev() { //上一页 

		// Steps back one 6-cell page and clamps at 0; only the COMPOSE and QIANGHUA page buttons
		// call this.
		this.propItemClipIndex -= 6;
		if (this.propItemClipIndex < 0) {
			this.propItemClipIndex = 0;
		}
	}

	public void next() { //下一页 

		// Advances one page unless that page would start past the last item. For example, with 8
		// items it goes from 0 to 6, then stays at 6 because 12 is not below 8.
		this.propItemClipIndex += 6;
		if (this.propItemClipIndex >= this.propItem.length) {
			this.propItemClipIndex -= 6;
		}
	}

	public void push(Screen sub) { //压入子窗 

		// A null dialog is ignored; otherwise it is activated and becomes the top of the stack,
		// where it gets input first.
		if (sub != null) {
			sub.active();
			subScreens.addElement(sub);
		}
	}

	public boolean pop() { //压出子窗 

		// Returns false on an empty stack; otherwise destroys the top dialog and removes it.
		if (subScreens.size() <= 0)
			return false;

		Screen cur = (Screen) subScreens.elementAt(subScreens.size() - 1);
		if (cur != null)
			cur.destroy();

		subScreens.removeElementAt(subScreens.size() - 1);
		return true;
	}

	public void destroy() { //销毁 

		// Frees all actors, candidate and skill data, items, tips and images; the panel is not
		// usable afterwards.
		if (pet != null) {
			Actor.UnloadAnimation(pet);
			pet = null;
		}
		if (evolvePet != null) {
			Actor.UnloadAnimation(evolvePet);
			evolvePet = null;
		}
		this.destroyChoosePet();
		clearFpetSkilles();
		// 清除所有的物品Item
		this.clearMyPetSkill();
		this.clearPropItem();
		GraphicsUtil.destoryTips();
		this.recover(lockSkillIcon);
		this.recover(infoBackImg);
		this.recover(composeSkillDesc);
		if (hechenBackAct != null) {
			Actor.UnloadAnimation(hechenBackAct);
			hechenBackAct = null;
		}
		if (usePropIconImg != null) {
			usePropIconImg = null;
		}
		this.recover(useDesc);
		this.recover(propItemMov_X);
		this.recover(propItemMov_Y);
		this.recover(subScreens);
		this.recover(propItem);
		this.recover(isPetIcon);
		this.recover(current);
		if (iconTemp != null) {
			iconTemp = null;
		}
		if (propNum != null) {
			propNum = null;
		}
		if (choose != null) {
			Actor.UnloadAnimation(choose);
			choose = null;
		}
		this.recover(choosePet);
		petButtonStr = null;
		this.recover(myPetSkillName);
		this.recover(myPetSkillImg);
		this.recover(myPetSkilDesc);
		if(ronghePetAct != null){
			Actor.UnloadAnimation(ronghePetAct);
			ronghePetAct = null;
		}
	}

	// 宠物选择界面信息
	/** 初始化选择宠物数据 */
	public void initChoosePet(int maxNum) {
		// A size of 0 or less leaves the old arrays untouched. Otherwise every parallel array is
		// replaced and both the index and the count restart at 0.
		if (maxNum > 0) {
			choosePetMaxNum = maxNum;
			choosePetIndex = 0;
			choosePetCount = 0;
			skillesIndex = 0;
			oldSkillesIndex = 0;
			choosePetDesc = new String[choosePetMaxNum];
			choosePetImg = new Image[choosePetMaxNum];
			choosePetID = new int[choosePetMaxNum];
			choosePetIcon = new int[choosePetMaxNum];
			choosePetDengJie = new int[choosePetMaxNum];
			choosePetLevel = new int[choosePetMaxNum];
			choosePetIDX = new int[choosePetMaxNum];
			// 选择宠物的技能
			choosePetSkillsID = new int[choosePetMaxNum][];
			choosePetSkillsImg = new Image[choosePetMaxNum][];
			choosePetSkillsDesc = new String[choosePetMaxNum][];
			choosePetSkillsName = new String[choosePetMaxNum][];
		}
	}
	/** 添加选择宠物信息 */
	public void addChoosePet(String petDesc, Image petImg, int petid,
			int dengjie, int level, int petIcon,int petidx, int[] skillID, Image[] img,
			String[] skillsDesc, String[] skillName) {
		// Fills the next free slot; calls past the capacity are ignored. The first entry also sets
		// tip channel 2 to its description.
		if (choosePetCount < choosePetMaxNum) {
			choosePetDesc[choosePetCount] = petDesc;
			choosePetImg[choosePetCount] = petImg;
			choosePetID[choosePetCount] = petid;
			choosePetIcon[choosePetCount] = petIcon;
			choosePetLevel[choosePetCount] = level;
			choosePetDengJie[choosePetCount] = dengjie;
			this.choosePetIDX[choosePetCount] = petidx;
			choosePetSkillsID[choosePetCount] = skillID;
			choosePetSkillsImg[choosePetCount] = img;
			choosePetSkillsDesc[choosePetCount] = skillsDesc;
			choosePetSkillsName[choosePetCount] = skillName;
			if (choosePetCount == 0) {
				GraphicsUtil.setTips(choosePetDesc[0], 2,
						200);
			}
			choosePetCount++;
		}
	}
	/** 清除数据 */
	public void destroyChoosePet() {
		// Resets the capacity and the highlight before releasing the arrays, so drawChoosePet
		// draws no icons; initChoosePet resets choosePetCount.
		choosePetMaxNum = 0;
		choosePetIndex = 0;
		this.recover(choosePetID);
		this.recover(choosePetIcon);
		this.recover(choosePetIDX);
		this.recover(choosePetLevel);
		this.recover(choosePetDengJie);
		this.recover(choosePetDesc);
		this.recover(choosePetSkillsID);
		this.recover(choosePetImg);
		this.recover(choosePetSkillsImg);
		this.recover(choosePetSkillsDesc);
		this.recover(choosePetSkillsName);
	}
	/** 设置锁定技能数据 */
	public void setLockSkillData(int length, int moeny, int point,
			int skillNum1, int skillNum2, int skillNum3) {
		// Saves points and costs, clears every lock, and gives a fresh state per slot: 0 when
		// myPoint reaches the first cost, otherwise 2. For example, a first cost of 10 with 9
		// points marks every slot 2.
		myMoeny = moeny;
		myPoint = point;
		lockSkillNum1 = skillNum1;
		lockSkillNum2 = skillNum2;
		lockSkillNum3 = skillNum3;
		lockNum = 0;
		usePoint = 0;
		if(lockSkillState != null){
			lockSkillState = null;
		}
		lockSkillState = new byte[length];
		if (myPoint >= lockSkillNum1) {
			for (int i = 0; i < length; i++) {
				lockSkillState[i] = 0;
			}
		} else {
			// 点数不足无法锁住任何技能
			for (int i = 0; i < length; i++) {
				lockSkillState[i] = 2;
			}
		}
	}
	
	/**
	 * 设置宠物
	 * @param id宠物ID
	 * @param state
	 * 1、主宠物
	 * 2、当前身上的宠物，进化图片比对
	 * 3、宠物融合
	 * */
	public void setPet(int id, int state) {
		// Animations use the id rounded down to tens plus 2; for example, 1000025 gives 1000022.
		// Each state unloads the actor it replaces, and a load result of -1 leaves the new actor
		// without an action.
		int tempID = (id / 10) * 10 + 2;
		switch (state) {
		case 1: {

			if (pet != null) {
				Actor.UnloadAnimation(pet);
			}
			pet = new Actor();
			int iRet = Actor.LoadAnimation(false, pet, tempID, 0, 0, null,
					null, null);
			if (iRet != -1) {
				pet.setAction(1);
			}
		}
			break;
		case 2: {

			if (pet != null) {
				Actor.UnloadAnimation(pet);
			}
			pet = new Actor();
			int iRet = Actor.LoadAnimation(false, pet, tempID, 0, 0, null,
					null, null);
			if (iRet != -1) {
				pet.setAction(1);
			}
			// 加载当前宠物进化的图片，作为切换
			if (id / 1000000 < 3) {
				// State 2 also loads a comparison actor at tempID + 1000000 when id / 1000000 is
				// below 3. For example, 1000025 gives 2000022 for the EVOLVE comparison box.
				int petId = tempID + 1000000;
				if (evolvePet != null) {
					Actor.UnloadAnimation(evolvePet);
				}
				evolvePet = new Actor();
				iRet = Actor.LoadAnimation(false, evolvePet, petId, 0, 0, null, null,
						null);
				if (iRet != -1) {
					evolvePet.setAction(1);
				}
			}
		}
			break;
		case 3: {
			if (ronghePetAct != null) {
				Actor.UnloadAnimation(ronghePetAct);
			}
			ronghePetAct = new Actor();
			int iRet = Actor.LoadAnimation(false, ronghePetAct, tempID, 0, 0, null,
					null, null);
			if (iRet != -1) {
				ronghePetAct.setAction(1);
			}
		}
			break;
		}
	}
	/** 设置我的宠物技能属性信息 */
	public void initMyPetSkill(int length) {
		// A length below 1 keeps the previous arrays. Callers must run this before setMyPetSkill,
		// which reads myPetSkillName.length.
		if (length >= 1) {
			myPetSkillName = new String[length];
			myPetSkilDesc = new String[length];
			myPetSkillImg = new Image[length];
			myPetSkillsID = new int[length];
		}
		myPetSkillIndex = 0;
	}
	/** 设置我的宠物技能属性信息 */
	public void setMyPetSkill(int index, int skillsID, String name, Image img,
			String desc) {
		// Indices past the array are ignored; filling slot 0 also puts its name on tip channel 0.
		if (index < myPetSkillName.length) {
			myPetSkillsID[index] = skillsID;
			myPetSkillName[index] = name;
			myPetSkilDesc[index] = desc;
			myPetSkillImg[index] = img;
			if (index == 0) {
				GraphicsUtil.setTips(myPetSkillName[index],
						0, 160);
			}
		}
	}
	/** 清除我的宠物技能属性信息 */
	public void clearMyPetSkill() {
		// Nulls every entry and then the arrays, and resets the selection to 0, so the drawing and
		// touch code see an empty skill row.
		if (myPetSkillName != null) {
			for (int i = 0; i < myPetSkillName.length; i++) {
				myPetSkillName[i] = null;
			}
			myPetSkillName = null;
		}
		if (myPetSkillImg != null) {
			for (int i = 0; i < myPetSkillImg.length; i++) {
				myPetSkillImg[i] = null;
			}
			myPetSkillImg = null;
		}
		if (myPetSkilDesc != null) {
			for (int i = 0; i < myPetSkilDesc.length; i++) {
				myPetSkilDesc[i] = null;
			}
			myPetSkilDesc = null;
		}
		myPetSkillsID = null;
		myPetSkillIndex = 0;
	}
	
	public void render(Graphics g) {

		// 黑色透明背景
		g.setColor(getUiModColor(1));
		// Drawn in this order: dimmed background, panel, main pet, picker overlay, then dialogs,
		// so dialogs always appear on top.
		g.fillRect(0, 0, Logic_Width, Logic_Height);

		/** 绘制主预览窗 */
		drawInfo(g, startX, startY, startW, startH);
		/** 绘制宠物背景 */
		drawPetBack(g, startX + 18, startY + 10, petBack_W, petBack_H);
		// 绘制选择宠物主窗口
		if (isDrawChoosePet) {
			drawChoosePet(g, choosePetX, choosePetY, choosePetW, choosePetH);
		}
		// 绘制子窗
		for (int i = 0; i < subScreens.size(); i++) {
			// Every dialog in the stack is drawn, from the bottom up, not only the top one.
			Screen screen = (Screen) subScreens.elementAt(i);
			screen.render(g);
		}
	}

	// 背包物品Item
	/** 初始化指定数量的物品栏 */
	public void initPropItem(int maxNum) {
		// Allocates every per-item array at the same size; savePropItemIndex at -1 means nothing
		// is on the slot.
		this.maxItemIndex = maxNum;
		this.propItem = new Item[maxItemIndex];
		propItemMov_X = new int[maxItemIndex];
		propItemMov_Y = new int[maxItemIndex];
		isPetIcon = new boolean[maxItemIndex];
		this.chenghao = new String[maxItemIndex];
		Log.e("initPropItem---->", "maxItemIndex = " + maxItemIndex);
		itemIndex = 0;
		propItemIndex = 0;
		propItemClipIndex = 0;
		savePropItemIndex = -1;
	}
	/** 添加指定的物品 */
	public void addPropItem(String name, String chStr, int id, boolean isPet,
			String desc, int propNum, Image img,  Object obj) {
		Log.e("addPropItem ->", "name = " + name + ", id = " + id
				+ ", propNum = " + propNum);
		// Items past the capacity are dropped; a missing image falls back to iconTemp.
		if (itemIndex < maxItemIndex) {
			propItem[itemIndex] = new Item(0, desc, true);
			propItem[itemIndex].setName(name);
			propItem[itemIndex].setID(id);
			propItem[itemIndex].setImage(id, propNum, img != null ? img : iconTemp);
			propItem[itemIndex].setParam(obj);
			isPetIcon[itemIndex] = isPet;
			chenghao[itemIndex] = chStr;
			itemIndex++;
		}
	}
	/** 清除所有物品 */
	public void clearPropItem() {
		// Each Item is destroyed before the array is released, and the selection and page go back
		// to 0.
		this.maxItemIndex = 0;
		// 清除item
		if(propItem != null){
			for(int i = 0; i < propItem.length; i++){
				 if(propItem[i] != null)	propItem[i].destroy();
			}
			propItem = null;
		}
		this.recover(chenghao);
		this.recover(isPetIcon);
		itemIndex = 0;
		propItemIndex = 0;
		propItemClipIndex = 0;
	}
	
	/** 物品归位滑动速度 */
	int movSp = 100;
	/** 绘制信息框 */
	public void drawInfo(Graphics g, int x, int y, int w, int h) {
		// updataMovXY runs first so offsets shrink before the items are drawn. This method also
		// writes item_X, item_Y, item_Speed, myPetSkill_X, myPetSkill_Y and fPetSkill_X and
		// fPetSkill_Y, which pointerHandle uses.
		updataMovXY();

		if (petUIType == PETUI_TYPE_RONGHE) {
			// The frame is an 18 px left cap, a mirrored copy of it on the right (Sprite transform
			// 2), and 25 px middle tiles: (711 - 36) / 25 = 27 tiles, filling 675 px.
			int num = (startW - 36) / 25;
			g.drawRegion(infoBackImg[0], 0, 0, 18, 403, 0, x, y,
					Graphics.LEFT | Graphics.TOP);
			g.drawRegion(infoBackImg[0], 0, 0, 18, 403, 2,
					x + w - 18, y, Graphics.LEFT | Graphics.TOP);
			for (int i = 0; i < num; i++) {
				g.drawRegion(infoBackImg[0], 18, 0, 25, 403, 0, x + 18 + i
						* 25, y, Graphics.LEFT | Graphics.TOP);
			}

			g.drawImage(infoBackImg[1], x + 36, y + 2, Graphics.LEFT
					| Graphics.BOTTOM);
			drawString(g, title, x + 36 + (infoBackImg[1].getWidth() >> 1), y
					- 8, Graphics.HCENTER | Graphics.BOTTOM, 0);
			g.drawImage(infoBackImg[2], x + w - 80, y + 2, Graphics.LEFT
					| Graphics.BOTTOM);

			// 绘制预览宠物背景
			g.drawRegion(infoBackImg[7], 0, 0, rhInfoBack_W, 15, 0, x + 10, y
					+ 10, Graphics.LEFT | Graphics.TOP);
			// Each preview frame is stacked from a 15 px top strip, two 75 px middle strips and a
			// 15 px bottom strip, 180 px in all, the height the preview centring uses.
			g.drawRegion(infoBackImg[7], 0, rhInfoBack_H - 15, rhInfoBack_W,
					15, 0, x + 10, y + 10 + 180 - 15, Graphics.LEFT
							| Graphics.TOP);
			for (int i = 0; i < 2; i++) {
				g.drawRegion(infoBackImg[7], 0, 15, rhInfoBack_W, 75, 0, x
						+ 10, y + 10 + 15 + i * 75, Graphics.LEFT | Graphics.TOP);
			}
			// Four 100 px strips stretch the upper frame to the right, and a 29 px cap closes it
			// at +400.
			for (int i = 0; i < 4; i++) {
				g.drawRegion(infoBackImg[7], 15, 0, 100, rhInfoBack_H, 0, x
						+ 10 + rhInfoBack_W - 10 + i * 100, y + 10,
						Graphics.LEFT | Graphics.TOP);
			}
			g.drawRegion(infoBackImg[7], rhInfoBack_W - 29, 0, 29,
					rhInfoBack_H, 0, (x + 10 + rhInfoBack_W - 10) + 400, y
							+ 10, Graphics.LEFT | Graphics.TOP);
			g.drawRegion(infoBackImg[7], rhInfoBack_W - 15, 10, 13, 6, 0, x
					+ 10 + rhInfoBack_W - 15, y + 10 + rhInfoBack_H - 4,
					Graphics.LEFT | Graphics.TOP);
			g.drawImage(infoBackImg[3], x + 10
					+ ((rhInfoBack_W - petBack_W) >> 1), y + 10
					+ ((180 - petBack_H) >> 1), Graphics.LEFT | Graphics.TOP);
			g.drawImage(infoBackImg[9], x + 10 + (rhInfoBack_W >> 1), y + 10
					+ 18, Graphics.HCENTER | Graphics.TOP);

			g.drawImage(infoBackImg[11], x + 10 + (rhInfoBack_W >> 1), y + 10
					+ 180 - 76, Graphics.HCENTER | Graphics.TOP);

			g.drawImage(infoBackImg[12], x + 10 + (rhInfoBack_W >> 1), y + 10
					+ 180 - 39, Graphics.HCENTER | Graphics.TOP);
			// 绘制融合宠物背景
			g.drawRegion(infoBackImg[7], 0, 0, rhInfoBack_W, 15, 0, x + 10
					+ 280 + 139, y + h - 10 - 180, Graphics.LEFT
					| Graphics.TOP);
			// The second frame mirrors the first at the bottom right, starting at x + 10 + 280 +
			// 139, the same base as ronghePet_X.
			g.drawRegion(infoBackImg[7], 0, rhInfoBack_H - 15, rhInfoBack_W,
					15, 0, x + 10 + 280 + 139,
					y + h - 10 - 180 + 180 - 15, Graphics.LEFT
							| Graphics.TOP);
			for (int i = 0; i < 2; i++) {
				g.drawRegion(infoBackImg[7], 0, 15, rhInfoBack_W, 75, 0, x
						+ 10 + 280 + 139,
						y + h - 10 - 180 + 15 + i * 75, Graphics.LEFT
								| Graphics.TOP);
			}
			for (int i = 0; i < 4; i++) {
				g.drawRegion(infoBackImg[7], 15, 0, 100, rhInfoBack_H, 0, x
						+ 10 + 29 + i * 100, y + h - 10 - rhInfoBack_H,
						Graphics.LEFT | Graphics.TOP);
			}
			g.drawRegion(infoBackImg[7], 0, 0, 29, rhInfoBack_H, 0, x + 10, y
					+ h - 10 - rhInfoBack_H, Graphics.LEFT | Graphics.TOP);
			g.drawRegion(infoBackImg[7], 2, 10, 13, 6, 0, x + 10 + 280 + 139
					+ 2, y + h - 10 - rhInfoBack_H - 1,
					Graphics.LEFT | Graphics.TOP);
			g.drawImage(infoBackImg[3], x + 10 + 280 + 139
					+ ((rhInfoBack_W - petBack_W) >> 1), y + h - 10 - 180
					+ ((180 - petBack_H) >> 1), Graphics.LEFT | Graphics.TOP);
			g.drawImage(infoBackImg[10], x + 10 + 280 + 139
					+ (rhInfoBack_W >> 1), y + h - 10 - 180 + 18,
					Graphics.HCENTER | Graphics.TOP);

			g.drawImage(infoBackImg[11], x + 10 + 280 + 139
					+ (rhInfoBack_W >> 1), y + h - 10 - 76,
					Graphics.HCENTER | Graphics.TOP);

			g.drawImage(infoBackImg[12], x + 10 + 280 + 139
					+ (rhInfoBack_W >> 1), y + h - 10 - 39,
					Graphics.HCENTER | Graphics.TOP);

			// 绘制背包背景图
			g.drawRegion(infoBackImg[8], 0, 0, 48 + 70, 13, 0, x + 10 + 280
					+ 139 + rhInfoBack_W + 8, y + 10,
					Graphics.LEFT | Graphics.TOP);
			g.drawRegion(infoBackImg[8], 0, 33, 48 + 70, 13, 0, x + 10 + 280
					+ 139 + rhInfoBack_W + 8, y + h - 10 - 13,
					Graphics.LEFT | Graphics.TOP);
			// The item column backdrop is tiled in 20 px rows: (403 - 20 - 23) / 20 = 18 rows
			// between its 13 px caps.
			for (int i = 0; i < (h - 20 - 23) / 20; i++) {
				g.drawRegion(infoBackImg[8], 0, 13, 48 + 70, 20, 0, x + 10
						+ 280 + 139 + rhInfoBack_W + 8, y + 10 + 13 + i * 20,
						Graphics.LEFT | Graphics.TOP);
			}
		} else {
			// 16 px caps and tiles: (688 - 32) / 16 = 41 tiles, filling 656 px.
			int num = (startW - 32) / 16;
			g.drawRegion(infoBackImg[0], 0, 0, 16, 405, 0, x, y,
					Graphics.LEFT | Graphics.TOP);
			g.drawRegion(infoBackImg[0], 32, 0, 16, 405, 0, x + w - 16, y,
					Graphics.LEFT | Graphics.TOP);
			for (int i = 0; i < num; i++) {
				g.drawRegion(infoBackImg[0], 16, 0, 16, 405, 0, x + 16 + i
						* 16, y, Graphics.LEFT | Graphics.TOP);
			}

			g.drawImage(infoBackImg[1], x + 36, y + 1, Graphics.LEFT
					| Graphics.BOTTOM);
			drawString(g, title, x + 36 + (infoBackImg[1].getWidth() >> 1), y
					- 8, Graphics.HCENTER | Graphics.BOTTOM, 0);
			g.drawImage(infoBackImg[2], x + w - 80, y + 1, Graphics.LEFT
					| Graphics.BOTTOM);

			g
					.drawImage(infoBackImg[3], x + 12, y + 32,
							Graphics.LEFT | Graphics.TOP);
		}
		if (petUIType == PETUI_TYPE_COMPOSE
				|| petUIType == PETUI_TYPE_QIANGHUA) {
			int j = 0;
			// 注意ICON初始点与背景初始点关系
			item_X = x + 410;
			// Written every frame, since the grid hit test in pointerHandle reads these values.
			item_Y = y + 50;
			item_Speed = 90;
			for (int i = 0; i < 2; i++) {
				for (j = 0; j < 3; j++) {
					g.drawImage(infoBackImg[4], item_X + item_Speed * j, item_Y
							+ item_Speed * i, Graphics.LEFT | Graphics.TOP);
				}
			}
			// The action button looks disabled, grey image and text, whenever nothing is on the
			// slot.
			g.drawImage(setPropNum == 0 ? infoBackImg[6] : infoBackImg[5], x
					+ 41, y + 228, Graphics.LEFT | Graphics.TOP);
			drawString(g, petButtonStr, x + 41 + (button_W >> 1), y + 228
					+ button_H - 4, Graphics.HCENTER | Graphics.BOTTOM,
					setPropNum == 0 ? 0x7D8087 : 0xCB7D18);
			g.drawImage(infoBackImg[5], item_X + 25, item_Y + item_Speed + 102,
					Graphics.LEFT | Graphics.TOP);
			drawString(g, labels[0], item_X + 25 + (button_W >> 1), item_Y
					+ item_Speed + 102 + button_H - 4, Graphics.HCENTER
					| Graphics.BOTTOM, 0xCB7D18);
			g
					.drawImage(infoBackImg[5], item_X + 25 + 128,
							item_Y + item_Speed + 102,
							Graphics.LEFT | Graphics.TOP);
			drawString(g, labels[1], item_X + 25 + 128
					+ (button_W >> 1), item_Y + item_Speed + 102 + button_H - 4,
					Graphics.HCENTER | Graphics.BOTTOM, 0xCB7D18);

			if (hechenBackAct != null) {
				hechenBackAct.draw(g, iconActBack_X, iconActBack_Y);
				hechenBackAct.nextCycleFrame();
				// 画图回归默认
				g.setClip(0, 0, Logic_Width, Logic_Height);
			}
			// 绘制技能属性
			if (petUIType == PETUI_TYPE_COMPOSE) {
				try {
					// The skill row starts at x + 30 with a 90 px pitch, and its lock icons sit 7
					// px left of and 13 px above each cell, matching the lock band that
					// pointerHandle tests.
					myPetSkill_X = x + 20 + 10;
					myPetSkill_Y = y + 320;
					for (j = 0; j < 5; j++) {
						g.drawImage(infoBackImg[4], myPetSkill_X + item_Speed
								* j, myPetSkill_Y, Graphics.LEFT | Graphics.TOP);
					}
					if (myPetSkillImg != null) {
						for (j = 0; j < myPetSkillImg.length; j++) {
							if (myPetSkillImg[j] != null)
								g.drawImage(myPetSkillImg[j], myPetSkill_X + 35
										+ item_Speed * j, myPetSkill_Y + 35,
										Graphics.HCENTER | Graphics.VCENTER);
							if (p_dengjie <= 1) {// 等阶1只能开启前3个技能
								if (j > 2) {
									g.drawImage(itemback3, myPetSkill_X + 35
											+ item_Speed * j, myPetSkill_Y
											+ 35, Graphics.HCENTER
											| Graphics.VCENTER);
								}
							}
						}
						choose.draw(g,
								myPetSkill_X + 2 + myPetSkillIndex * item_Speed,
								myPetSkill_Y);
						choose.nextCycleFrame();
						g.setClip(0, 0, Logic_Width, Logic_Height);

						// 绘制加锁状态
						for (j = 0; j < myPetSkillImg.length; j++) {
							if (myPetSkillImg[j] != null) {
								// Once three skills are locked, only locked slots show an icon;
								// otherwise every filled slot shows the icon for its state (0, 1
								// or 2).
								if ((lockNum == 3 && lockSkillState[j] == 1)
										|| (lockNum != 3)) {
									g
											.drawImage(lockSkillIcon[lockSkillState[j]],
													myPetSkill_X - 7
															+ item_Speed * j,
													myPetSkill_Y - 13,
													Graphics.LEFT
															| Graphics.TOP);
								}
							}
						}

						// 绘制相关技能加成文字
						g.setFont(TextSmallFont);
						drawString(
								g,
								Screen.getComponentTxtText("1047") + "："
										+ myPoint, myPetSkill_X + item_Speed
										* 5 + 20, myPetSkill_Y, Graphics.LEFT
										| Graphics.TOP, 0);
						// Shows the cost of the next lock, lockSkillNum1 to lockSkillNum3 for
						// lockNum 0 to 2; nothing is shown at 3.
						switch (lockNum) {
						case 0:
							drawString(g, Screen.getComponentTxtText("1127")
									+ lockSkillNum1 + " "
									+ Screen.getComponentTxtText("1047"),
									myPetSkill_X + item_Speed * 5 + 20,
									myPetSkill_Y + 28, Graphics.LEFT
											| Graphics.TOP, 0);
							break;
						case 1:
							drawString(g, Screen.getComponentTxtText("1127")
									+ lockSkillNum2 + " "
									+ Screen.getComponentTxtText("1047"),
									myPetSkill_X + item_Speed * 5 + 20,
									myPetSkill_Y + 28, Graphics.LEFT
											| Graphics.TOP, 0);
							break;
						case 2:
							drawString(g, Screen.getComponentTxtText("1127")
									+ lockSkillNum3 + " "
									+ Screen.getComponentTxtText("1047"),
									myPetSkill_X + item_Speed * 5 + 20,
									myPetSkill_Y + 28, Graphics.LEFT
											| Graphics.TOP, 0);
							break;
						case 3:
							// 都锁满了
						}
						// usePoint, the total cost of the current locks, is drawn in red under the
						// cost line.
						drawString(
								g,
								Screen.getComponentTxtText("1126") + usePoint
										+ " "
										+ Screen.getComponentTxtText("1047"),
								myPetSkill_X + item_Speed * 5 + 20,
								myPetSkill_Y + 56, Graphics.LEFT | Graphics.TOP,
								0xff0000);
						g.setFont(TextFont);
						try {
							// 绘制相关提示框
							if (myPetSkillName != null
									&& myPetSkillIndex < myPetSkillName.length
									&& myPetSkillName[myPetSkillIndex] != null
									&& myPetSkillName[myPetSkillIndex].length() > 0) {
								GraphicsUtil.drawTips(g, myPetSkill_X,
										myPetSkill_Y, item_Speed * 5, 70,
										myPetSkill_X + 35 + (myPetSkillIndex)
												* item_Speed, myPetSkill_Y
												+ 70, 40,
										myPetSkillName[myPetSkillIndex], 160,
										30, 0);
							}
						} catch (Exception e) {
							Log.e("1111111", "111111 = " + e.toString());
						}
					}

				} catch (Exception e) {
					Log.e("111111111", "11111 = " + e.toString());
				}
			} else if (petUIType == PETUI_TYPE_QIANGHUA) {
				// 绘制宠物相关属性
				myPetSkill_X = x + 30 + 20;
				// QIANGHUA has no skill row; this area shows rank, level and step, then the
				// current and next attack and life, in three columns 200 px apart.
				myPetSkill_Y = y + 330;
				drawString(g, labels[2] + p_dengjie + labels[3] + petLevel
						+ labels[4], myPetSkill_X, myPetSkill_Y, Graphics.LEFT
						| Graphics.TOP, 0);
				drawString(g, labels[5] + petQianghua + labels[4], myPetSkill_X,
						myPetSkill_Y + 35, Graphics.LEFT | Graphics.TOP, 0);
				drawString(g, labels[6] + gongji, myPetSkill_X + 200,
						myPetSkill_Y, Graphics.LEFT | Graphics.TOP, 0);
				drawString(g, labels[7] + shengming, myPetSkill_X + 200,
						myPetSkill_Y + 35, Graphics.LEFT | Graphics.TOP, 0);

				drawString(g, labels[8] + nextGongji, myPetSkill_X + 400,
						myPetSkill_Y, Graphics.LEFT | Graphics.TOP, 0);
				drawString(g, labels[9] + nextHp, myPetSkill_X + 400,
						myPetSkill_Y + 35, Graphics.LEFT | Graphics.TOP, 0);
			}
		} else if (petUIType == PETUI_TYPE_EVOLVE) {
			// EVOLVE shows the comparison frame at x + 350 and a 2-column, 3-row item grid at x +
			// 515.
			g.drawImage(infoBackImg[3], x + 20 + 330, y + 128, Graphics.LEFT
					| Graphics.TOP);
			// 绘制物品背景
			int j = 0;
			// 注意ICON初始点与背景初始点关系
			item_X = x + 20 + 495;
			item_Y = y + 40;
			item_Speed = 90;
			for (int i = 0; i < 2; i++) {
				for (j = 0; j < 3; j++) {
					g.drawImage(infoBackImg[4], item_X + item_Speed * i, item_Y
							+ item_Speed * j, Graphics.LEFT | Graphics.TOP);
				}
			}

			if (hechenBackAct != null) {
				hechenBackAct.draw(g, iconActBack_X, iconActBack_Y);
				hechenBackAct.nextCycleFrame();
				// 画图回归默认
				g.setClip(0, 0, Logic_Width, Logic_Height);
			}

			g.drawImage(setPropNum == 0 ? infoBackImg[6] : infoBackImg[5], x
					+ 41, y + 228, Graphics.LEFT | Graphics.TOP);
			drawString(g, petButtonStr, x + 41 + (button_W >> 1), y + 228
					+ button_H - 4, Graphics.HCENTER | Graphics.BOTTOM,
					setPropNum == 0 ? 0x7D8087 : 0xCB7D18);
			// 绘制宠物相关属性
			drawString(g, labels[10] + p_name, x + 50, y + 330, Graphics.LEFT
					| Graphics.TOP, 0);
			drawString(g, labels[2] + p_dengjie + labels[3] + petLevel
					+ labels[4], x + 50, y + 330 + 35, Graphics.LEFT
					| Graphics.TOP, 0);
			drawString(g, labels[6] + gongji, x + 50 + 220, y + 330,
					Graphics.LEFT | Graphics.TOP, 0);
			drawString(g, labels[7] + shengming, x + 50 + 220, y + 330 + 35,
					Graphics.LEFT | Graphics.TOP, 0);
			drawEvolvePet(g, ronghePet_X, ronghePet_Y, petBack_W, petBack_H);
		}
		else if (petUIType == PETUI_TYPE_RONGHE) {
			// RONGHE uses an 82 px pitch for both skill rows and the skill hit tests, unlike the
			// 90 px of the other modes.
			item_Speed = 82;
			try {
				// 现在所有技能显示宠物信息右上角
				myPetSkill_X = x + 10 + rhInfoBack_W + 4;
				// The main skill row sits in the top right, beside the left preview frame; its
				// point texts start three cells in, 95 px lower.
				myPetSkill_Y = y + 23;
				for (int j = 0; j < 5; j++) {
					g.drawImage(infoBackImg[4], myPetSkill_X + item_Speed * j,
							myPetSkill_Y, Graphics.LEFT | Graphics.TOP);
					if (p_dengjie <= 1) {// 等阶1只能开启前3个技能
						if (j > 2) {
							g.drawImage(itemback3, myPetSkill_X + 35 + item_Speed
									* j, myPetSkill_Y + 35, Graphics.HCENTER
									| Graphics.VCENTER);
						}
					}
				}
				if (myPetSkillImg != null) {
					for (int j = 0; j < myPetSkillImg.length; j++) {
						if (myPetSkillImg[j] != null) {
							g.drawImage(myPetSkillImg[j], myPetSkill_X + 35
									+ item_Speed * j, myPetSkill_Y + 35,
									Graphics.HCENTER | Graphics.VCENTER);

						}
					}

					// The choose marker is drawn on the selected slot before the lock icons, so
					// the icons appear over it.
					choose.draw(g, myPetSkill_X + 2 + myPetSkillIndex
							* item_Speed, myPetSkill_Y);
					choose.nextCycleFrame();
					g.setClip(0, 0, Logic_Width, Logic_Height);
					for (int j = 0; j < myPetSkillImg.length; j++) {
						if (myPetSkillImg[j] != null) {
							if ((lockNum == 3 && lockSkillState[j] == 1)
									|| (lockNum != 3)) {


								g.drawImage(lockSkillIcon[lockSkillState[j]],
										myPetSkill_X - 7 + item_Speed * j,
										myPetSkill_Y - 13,
										Graphics.LEFT | Graphics.TOP);
							}
						}
					}
					// 绘制相关技能加成文字
					g.setFont(TextSmallFont);
					drawString(g, Screen.getComponentTxtText("1047") + "："
							+ myPoint, myPetSkill_X + item_Speed * 3,
							myPetSkill_Y + 95, Graphics.LEFT | Graphics.TOP, 0);
					switch (lockNum) {
					case 0:
						drawString(
								g,
								Screen.getComponentTxtText("1127")
										+ lockSkillNum1 + " "
										+ Screen.getComponentTxtText("1047"),
								myPetSkill_X + item_Speed * 3, myPetSkill_Y
										+ 95 + 28, Graphics.LEFT | Graphics.TOP,
								0);
						break;
					case 1:
						drawString(
								g,
								Screen.getComponentTxtText("1127")
										+ lockSkillNum2 + " "
										+ Screen.getComponentTxtText("1047"),
								myPetSkill_X + item_Speed * 3, myPetSkill_Y
										+ 95 + 28, Graphics.LEFT | Graphics.TOP,
								0);
						break;
					case 2:
						drawString(
								g,
								Screen.getComponentTxtText("1127")
										+ lockSkillNum3 + " "
										+ Screen.getComponentTxtText("1047"),
								myPetSkill_X + item_Speed * 3, myPetSkill_Y
										+ 95 + 28, Graphics.LEFT | Graphics.TOP,
								0);
						break;
					case 3:
						// 都锁满了
					}
					drawString(g, Screen.getComponentTxtText("1126") + usePoint
							+ " " + Screen.getComponentTxtText("1047"),
							myPetSkill_X + item_Speed * 3, myPetSkill_Y + 95
									+ 56, Graphics.LEFT | Graphics.TOP, 0xff0000);
					g.setFont(TextFont);
					if (myPetSkillName != null
							&& myPetSkillIndex < myPetSkillName.length
							&& myPetSkillName[myPetSkillIndex] != null
							&& myPetSkillName[myPetSkillIndex].length() > 0) {
						GraphicsUtil.drawTips(g, myPetSkill_X, myPetSkill_Y,
								item_Speed * 5, 70, myPetSkill_X + 35 + (myPetSkillIndex)
										* item_Speed, myPetSkill_Y + 70, 40,
								myPetSkillName[myPetSkillIndex], 200, 30, 0);
					}
				}
			} catch (Exception e) {
				Log.e("222222222222", "2222222222222 = " + e.toString());
			}

			if (fPetSkillesMaxNum > 0) {
				// The second pet's row is right-aligned, ending 2 px past the second frame's left
				// edge, so it grows leftward. For example, 3 skills start 246 px to the left.
				fPetSkill_X = x + 10 + 280 + 139 + 2
						- fPetSkillesMaxNum * item_Speed;
				fPetSkill_Y = y + h + 3 - rhInfoBack_H;
				for (int i = 0; i < fPetSkillesMaxNum; i++) {
					g.drawImage(infoBackImg[4], fPetSkill_X + item_Speed * i,
							fPetSkill_Y, Graphics.LEFT | Graphics.TOP);
					g.drawImage(fPetSkillesImg[i], fPetSkill_X + 35
							+ item_Speed * i, fPetSkill_Y + 35,
							Graphics.HCENTER | Graphics.VCENTER);
					if (p_dengjie <= 1) {// 等阶1只能开启前3个技能
						if (i > 2) {
							g.drawImage(itemback3, fPetSkill_X + 35 + item_Speed
									* i, fPetSkill_Y + 35, Graphics.HCENTER
									| Graphics.VCENTER);
						}
					}
				}

				choose.draw(g, fPetSkill_X + 2 + fPetSkillesIndex * item_Speed,
						fPetSkill_Y);
				choose.nextCycleFrame();
				g.setClip(0, 0, Logic_Width, Logic_Height);
				if (isDrawfPetSkill) {
					GraphicsUtil.drawTips(g, x + 10, fPetSkill_Y, 400, 81,
							fPetSkill_X + 2
									+ (fPetSkillesIndex) * item_Speed,
							fPetSkill_Y, 24,
							fPetSkillesName[fPetSkillesIndex], 160, 50,
							4);
					// The second-pet skill tip hides itself 5 s after the last selection.
					if (System.currentTimeMillis() - isDrawPetSkillTime > 5000) {
						isDrawfPetSkill = false;
					}
				}
			}
			if (hechenBackAct != null) {
				hechenBackAct.draw(g, iconActBack_X, iconActBack_Y);
				hechenBackAct.nextCycleFrame();
				// 画图回归默认
				g.setClip(0, 0, Logic_Width, Logic_Height);
			}

			// 已放入道具且选了副宠物时按钮可用
			if(savePropItemIndex != -1 && fpetIDX != 0 && ronghePetAct != null){
				// The button shows as enabled only with an item placed and a second pet chosen,
				// the same conditions the press handler checks.
				g.drawImage(infoBackImg[5], x + 41, y + 208, Graphics.LEFT
						| Graphics.TOP);
				drawString(g, petButtonStr, x + 41 + (button_W >> 1), y + 208
						+ button_H - 4, Graphics.HCENTER | Graphics.BOTTOM,
						0xCB7D18);
			}else{
				g.drawImage(infoBackImg[6], x + 41, y + 208, Graphics.LEFT
						| Graphics.TOP);
				drawString(g, petButtonStr, x + 41 + (button_W >> 1), y + 208
						+ button_H - 4, Graphics.HCENTER | Graphics.BOTTOM,
						0x7D8087);
			}
			// The rate printed here is the value upDataProbability last stored.
			drawRonghePet(g, ronghePet_X, ronghePet_Y, petBack_W, petBack_H);
			drawString(g, Screen.getComponentTxtText("1137") + ronghePro + "%", x
					+ 85, y + 260, Graphics.HCENTER | Graphics.TOP,
					0xff0000);
		}

		// 绘制物品Icon
		if (usePropIconImg != null) {
			// The placed icon follows setPropIconMove_X and setPropIconMove_Y while the slot is
			// dragged, and its count is painted above and to its left.
			g
					.drawImage(usePropIconImg, iconActBack_X + 3
							+ setPropIconMove_X, iconActBack_Y - 46
							+ setPropIconMove_Y, Graphics.HCENTER
							| Graphics.VCENTER);
			GraphicsUtil.PaintNumber(g, iconActBack_X - 33 + 2
					+ setPropIconMove_X, iconActBack_Y - 46 - 31
					+ setPropIconMove_Y, "" + setPropNum, propNum, 13, 16, 4, 1);// 使用物品的数量

			if (useDesc != null) {
				g.setFont(TextSmallFont);
				for (int i = 0; i < useDesc.length; i++) {

					// Item text is drawn at a fixed spot in EVOLVE and under the slot in COMPOSE
					// and QIANGHUA; RONGHE shows none.
					if (petUIType == PETUI_TYPE_EVOLVE) {
						drawString(g, useDesc[i], x + 20 + 325, y + 38 + i * 25,
								Graphics.HCENTER | Graphics.TOP, 0x000000);
					} else if(petUIType != PETUI_TYPE_RONGHE){
						drawString(g, useDesc[i], iconActBack_X - 25,
								iconActBack_Y + 35 + i * 25, Graphics.HCENTER
										| Graphics.TOP, 0x000000);
					}
				}
				g.setFont(TextFont);
			}

		} else {
			g.setFont(TextSmallFont);
			if (petUIType == PETUI_TYPE_EVOLVE) {
				drawString(g, Screen.getComponentTxtText("1131"), x + 300,
						y + 38 + 35 + 15, Graphics.HCENTER | Graphics.TOP,
						0xFF0000);
			} else if (petUIType == PETUI_TYPE_RONGHE) {
				drawString(g, Screen.getComponentTxtText("1130"), iconActBack_X,
						iconActBack_Y + 25, Graphics.HCENTER | Graphics.TOP,
						0xFF0000);
			} else {
				drawString(g, Screen.getComponentTxtText("1130"), iconActBack_X,
						iconActBack_Y + 25 + 15, Graphics.HCENTER | Graphics.TOP,
						0xFF0000);
				if(petUIType == PETUI_TYPE_COMPOSE){
					for(int i = 0; i < composeSkillDesc.length; i++){
						drawString(g, composeSkillDesc[i], iconActBack_X,
								iconActBack_Y + 25 + 35 + i * 20, Graphics.HCENTER | Graphics.TOP,
								0xFF0000);
					}
				}
			}
			g.setFont(TextFont);
		}
		// 绘制物品栏Icon
		if (petUIType == PETUI_TYPE_COMPOSE
				|| petUIType == PETUI_TYPE_QIANGHUA) {
			// 绘制道具
			int j = 0, index;
			// index counts only existing items, and items with 0 units keep their cell while
			// drawing nothing, so cell positions match the num that pointerHandle computes.
			index = 0;
			if (propItem != null) {
				for (int i = 0; i < 2; i++) {
					for (j = 0; j < 3; j++) {
						if (propItemClipIndex + index < propItem.length
								&& propItem[propItemClipIndex + index] != null) {
							if (propItem[propItemClipIndex + index].imLabelNum > 0) {
								g.drawImage(
										propItem[propItemClipIndex + index].imLabel,
										item_X + 35 + item_Speed * j
												+ propItemMov_X[propItemClipIndex
														+ index],
										item_Y + 35 + item_Speed * i
												+ propItemMov_Y[propItemClipIndex
														+ index],
										Graphics.HCENTER | Graphics.VCENTER);
								GraphicsUtil.PaintNumber(
										g,
										item_X + 1 + item_Speed * j
												+ propItemMov_X[propItemClipIndex
														+ index],
										item_Y + 1 + item_Speed * i
												+ propItemMov_Y[propItemClipIndex
														+ index],
										""
												+ propItem[propItemClipIndex
														+ index].imLabelNum,
										propNum, 13, 16, 4, 1);// 物品的数量
							}
							index++;
						}
					}

				}
				// The item tip hides after 30 frames. Its anchor uses propItemIndex % 3 and / 3 to
				// match the 3-column grid.
				if (isDrawItemTips) {
					drawItemTipsTimeIndex++;
					if (drawItemTipsTimeIndex > 30) {
						isDrawItemTips = false;
					}
					GraphicsUtil.drawTips(g, item_X, item_Y, item_Speed * 3,
							item_Speed * 2, item_X + 35 + ((propItemIndex)
									% 3 * item_Speed), item_Y + 35
									+ (propItemIndex) / 3 * item_Speed, 40,
							propItem[propItemClipIndex + propItemIndex].txt,
							200, 50, 1);
				}
			}
		} else if (petUIType == PETUI_TYPE_EVOLVE) {
			// 绘制道具
			int j = 0, index;
			index = 0;
			if (propItem != null) {
				// The EVOLVE grid is filled row by row, two cells per row, the same order as num =
				// row * 2 + column in pointerHandle.
				for (int i = 0; i < 3; i++) {
					for (j = 0; j < 2; j++) {
						if (propItemClipIndex + index < propItem.length
								&& propItem[propItemClipIndex + index] != null) {
							if (propItem[propItemClipIndex + index].imLabelNum > 0) {
								g.drawImage(
										propItem[propItemClipIndex + index].imLabel,
										item_X + 35 + item_Speed * j
												+ propItemMov_X[propItemClipIndex
														+ index],
										item_Y + 35 + item_Speed * i
												+ propItemMov_Y[propItemClipIndex
														+ index],
										Graphics.HCENTER | Graphics.VCENTER);
								GraphicsUtil.PaintNumber(
										g,
										item_X + 1 + item_Speed * j
												+ propItemMov_X[propItemClipIndex
														+ index],
										item_Y + 1 + item_Speed * i
												+ propItemMov_Y[propItemClipIndex
														+ index],
										""
												+ propItem[propItemClipIndex
														+ index].imLabelNum,
										propNum, 13, 16, 4, 1);// 物品的数量
							}
							index++;
						}
					}

				}
			}
		} else if (petUIType == PETUI_TYPE_RONGHE) {
			// The column is centred in the 118 px (48 + 70) backdrop; item_Y is one 25 px step
			// below the frame top.
			item_X = x + 10 + 280 + 139 + rhInfoBack_W + 8 + ((48 + 70 - infoBackImg[4].getWidth()) >> 1);
			item_Y = y + 10 + 25;
			// Four 90 px cells; the touch handler maps y to a cell with the same 90 px pitch.
			for (int i = 0; i < 4; i++) {
				g.drawImage(infoBackImg[4], x + 10 + 280 + 139
						+ rhInfoBack_W + 8
						+ ((48 + 70 - infoBackImg[4].getWidth()) >> 1), y
						+ 10 + 25 + i * 90, Graphics.LEFT | Graphics.TOP);
			}
			if (propItem != null) {
				for (int i = 0; i < 4; i++) {
					if (propItemClipIndex + i < propItem.length
							&& propItem[propItemClipIndex + i] != null) {
						if (propItem[propItemClipIndex + i].imLabelNum > 0) {
							g.drawImage(
									propItem[propItemClipIndex + i].imLabel,
									item_X + 35
											+ propItemMov_X[propItemClipIndex
													+ i], item_Y + 35 + i * 90
											+ propItemMov_Y[propItemClipIndex
													+ i], Graphics.HCENTER
											| Graphics.VCENTER);
							GraphicsUtil
									.PaintNumber(
											g,
											item_X + 1 + propItemMov_X[propItemClipIndex
													+ i],
											item_Y + 1 + i * 90
													+ propItemMov_Y[propItemClipIndex
															+ i],
											""
													+ propItem[propItemClipIndex
															+ i].imLabelNum,
											propNum, 13, 16, 4, 1);// 物品的数量
						}
					}

				}
				// The tip is anchored to the selected cell, 90 px per step down the column, and
				// hides after 30 frames.
				if (isDrawItemTips) {
					drawItemTipsTimeIndex++;
					if (drawItemTipsTimeIndex > 30) {
						isDrawItemTips = false;
					}
					GraphicsUtil
							.drawTips(
									g,
									item_X,
									item_Y,
									70,
									70,
									item_X + 35, item_Y + 35 + (propItemIndex)
											* 90, 36,
									propItem[propItemClipIndex + propItemIndex].txt,
									200, 50, 1);
				}
			}
		}
	}

	/** 绘制融合宠物 */
	public void drawRonghePet(Graphics g, int x, int y, int w, int h) {
		if (ronghePetAct != null) {
			// Each preview actor is anchored at its box centre plus 40 px down, the same offset
			// drawEvolvePet and drawPetBack use.
			ronghePetAct.draw(g, (w >> 1) + x, (h >> 1) + y + 40);
			ronghePetAct.nextCycleFrame();
			g.setClip(0, 0, Logic_Width, Logic_Height);
		}
	}
	/** 绘制进化宠物 */
	public void drawEvolvePet(Graphics g, int x, int y, int w, int h) {
		if (evolvePet != null) {
			evolvePet.draw(g, (w >> 1) + x, (h >> 1) + y + 40);
			evolvePet.nextCycleFrame();
			g.setClip(0, 0, Logic_Width, Logic_Height);
		}
	}
	/** 绘制预览宠物 */
	public void drawPetBack(Graphics g, int x, int y, int w, int h) {
		if (pet != null) {
			pet.draw(g, (w >> 1) + x, (h >> 1) + y + 40);
			pet.nextCycleFrame();
			g.setClip(0, 0, Logic_Width, Logic_Height);
		}
	}
	/** 绘制选择宠物框 */
	public void drawChoosePet(Graphics g, int x, int y, int w, int h) {
		// w / 20 + 1 tiles of 20 px cover the whole width, including any remainder.
		for (int i = 0; i < (w / 20) + 1; i++) {
			g.drawImage(infoBackImg[15], i * 20, y, Graphics.LEFT
					| Graphics.TOP);
		}
		// 绘制索引框
		for (int i = 0; i < 5; i++) {
			// Five slot frames at 70 + column * (w - 140) / 5, the same columns that pointerHandle
			// tests.
			g.drawImage(infoBackImg[16], (70 + (w - 140) / 5 * i), y + 15,
					Graphics.LEFT | Graphics.TOP);
		}
		// 绘制选择按钮
		g.drawImage(infoBackImg[17], x + w - 82, y + h - 51, Graphics.LEFT
				| Graphics.TOP);
		if (choosePetMaxNum > 0) {
			// 绘制Icon
			for (int i = 0; i < choosePetMaxNum; i++) {
				// Only the candidates that were counted are drawn, each centred 56 px right of and
				// 55 px below its frame's corner.
				g.drawImage(choosePetImg[i], 56 + (70 + (w - 140) / 5 * i),
						y + 15 + 55, Graphics.HCENTER | Graphics.VCENTER);
			}
			choosePet.draw(g, 70 + (w - 140) / 5 * choosePetIndex, y + 15);
			choosePet.nextCycleFrame();
			g.setClip(0, 0, Logic_Width, Logic_Height);
			// 绘制宠物提示框
			if (choosePetIndex < choosePetMaxNum) {
				// The pet tip is anchored above the highlighted column, on channel 2.
				GraphicsUtil.drawTips(g, x, y - 80, w, h, 56
						+ (70 + (w - 140) / 5 * choosePetIndex), y - 70, 20,
						choosePetDesc[choosePetIndex], 200, 50,
						2);
				// 绘制技能
				if (choosePetSkillsImg[choosePetIndex].length > 0) {
					// From column 2 on, skills are drawn leftward at 82 px steps so the row stays
					// on screen; columns 0 and 1 draw rightward. pointerHandle mirrors both
					// layouts.
					if (choosePetIndex > 1) {
						for (int i = 0; i < choosePetSkillsImg[choosePetIndex].length; i++) {
							g
									.drawImage(
											infoBackImg[4],
											56
													+ (70 + (w - 140) / 5 * choosePetIndex)
													- i * 82, y + 135,
											Graphics.HCENTER | Graphics.TOP);
							g
									.drawImage(
											choosePetSkillsImg[choosePetIndex][i],
											56
													+ (70 + (w - 140) / 5 * choosePetIndex)
													- i * 82, y + 135,
											Graphics.HCENTER | Graphics.TOP);
						}
						choose.draw(g, 23 + (70 + (w - 140) / 5
								* choosePetIndex)
								- skillesIndex * 82, y + 136);
						choose.nextCycleFrame();
						g.setClip(0, 0, Logic_Width, Logic_Height);
						if (isDrawChoosePetSkillDesc) {
							GraphicsUtil.drawTips(
									g,
									x,
									y + 135,
									w,
									h,
									23 + (70 + (w - 140) / 5
											* choosePetIndex)
											- skillesIndex * 82, y + h, 40,
									choosePetSkillsName[choosePetIndex][skillesIndex], 160,
									50, 3);
							// The candidate skill tip hides itself 5 s after the last selection.
							if (System.currentTimeMillis()
									- oldDrawChoosePetSkillDescTime > 5000) {
								isDrawChoosePetSkillDesc = false;
							}
						}
					} else {
						for (int i = 0; i < choosePetSkillsImg[choosePetIndex].length; i++) {
							g
									.drawImage(
											infoBackImg[4],
											56
													+ (70 + (w - 140) / 5 * choosePetIndex)
													+ i * 82, y + 135,
											Graphics.HCENTER | Graphics.TOP);
							g
									.drawImage(
											choosePetSkillsImg[choosePetIndex][i],
											56
													+ (70 + (w - 140) / 5 * choosePetIndex)
													+ i * 82, y + 135,
											Graphics.HCENTER | Graphics.TOP);
						}
						choose.draw(g, 23 + (70 + (w - 140) / 5
								* choosePetIndex)
								+ (skillesIndex) * 82, y + 136);
						choose.nextCycleFrame();
						g.setClip(0, 0, Logic_Width, Logic_Height);
						if (isDrawChoosePetSkillDesc) {
							GraphicsUtil.drawTips(
									g,
									x,
									y + 135,
									w,
									h,
									23 + (70 + (w - 140) / 5
											* choosePetIndex)
											+ (skillesIndex) * 82, y + h, 40,
									choosePetSkillsName[choosePetIndex][skillesIndex], 160,
									50, 3);
							if (System.currentTimeMillis()
									- oldDrawChoosePetSkillDescTime > 5000) {
								isDrawChoosePetSkillDesc = false;
							}
						}
					}
				}
			} 
		}
	}
}
