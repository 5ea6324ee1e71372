/*
 * Runs a two-pet battle screen whose layout, starting state and exit commands depend on the game
 * type passed to the constructor; setMod switches between wait, VS intro, battle, result,
 * map-choose and card-flip states, and render draws whichever state is current. A network reply
 * with msgid 4823 fills the round data through setPKInfo, setMyinfo and setOtherInfo, loads buffer
 * and skill lists, and moves to the start state. drawShowVS then switches to the battle state
 * after MaxTime milliseconds, and drawPK with drawPet replays each round frame by frame, advancing
 * dictIndex and disPkInfoNum until the last round, when a result dialog is pushed. Taps and
 * softkeys queue type 5 events that eventCmd mostly turns into JSON requests, and replies come
 * back as type 6 events handled by eventNet. At most one dialog sits in SubScreen, and it receives
 * input and is drawn before the screen's own handling.
 */
package screens;

import ain.Actor;

import android.util.Log;

import com.android.icespar.metown.main.Android_Metown;
import com.android.icespar.metown.main.R;

import component.Event;
import component.GraphicsUtil;
import component.Item;
import component.QueryBox;
import component.Screen;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import json.JSONArray;
import json.JSONException;
import json.JSONObject;

import midlet.Metown;

import util.Util;

/**
 *
 * 宠物PK
 *
 */
public class PetMain extends Screen{
	/**
	 * Page key passed to Screen.getTxtText for every text string this screen shows.
	 */
	final String txtPage = "petmain.txt";
	Metown dance;
	/**
	 * Fixed by the constructor; it picks the starting state, the art loaded in init, the softkey
	 * events in setMod and the buttons of the result dialog in drawPK.
	 */
	short gameType;
	/**
	 * Sent as "bevent" with every 4830 request; it is reset to 1 by a successful 4823 reply and
	 * set to 2 by a successful 4843 reply.
	 */
	short bevent = 1;
	/**
	 * Values accepted as gType by the constructor. GAME_TYPE_OGRE has no case in the constructor
	 * switch, so gameState stays 0, which matches no render case and leaves only the black fill,
	 * any dialog and the buttons on screen.
	 */
	public static final short GAME_TYPE_JINJI 		= 1;
	public static final short GAME_TYPE_PK 			= 2;
	public static final short GAME_TYPE_CG 			= 3;
	public static final short GAME_TYPE_HOMEPK 		= 4;
	public static final short GAME_TYPE_OLDHOMEPK 	= 5;
	public static final short GAME_TYPE_ARENA		= 6;
	public static final short GAME_TYPE_OGRE 		= 7;
	public static final short GAME_TYPE_OTHER 		= 8;
	public static final short GAME_TYPE_HEROMODEL 	= 9;
	public static final short GAME_TYPE_HEROMODEL1 	= 10;
	public static final short GAME_TYPE_HOMEJINJI 	= 11;
	public static final short GAME_TYPE_ACTIVITY 	= 12;
	
	/**
	 * State codes stored in gameState by setMod; render, pointerHandle and setMod all switch on
	 * them.
	 */
	final short GAMESTATE_WAIT = 1000;
	final short GAMESTATE_LOAD = 1001;
	final short GAMESTATE_START = 1002;
	final short GAMESTATE_PK = 1003;
	final short GAMESTATE_OVER = 1004;
	final short GAMESTATE_RRWAIT	= 1005;
	final short GAMESTATE_OWAIT 	= 1006;
	final short GAMESTATE_CHOOSE 	= 1007;
	final short GAMESTATE_LOTTERY 	= 1008;
	short gameState;
	/**
	 * PK动画 skill
	 */
	Actor[] pkAct;
	/**
	 * Actor action IDs. Left-side values are positive and right-side values negative; the signed
	 * value is passed to setAction, while comparisons with getActionID() on the local pet use
	 * Util.ABS of the right-side constant.
	 */
	final int PET_ACTOR_LEFT_LOSE 		= 1;
	final int PET_ACTOR_RIGHT_LOSE 		= -2;
	final int PET_ACTOR_LEFT_WIN 		= 3;
	final int PET_ACTOR_RIGHT_WIN 		= -4;
	final int PET_ACTOR_LEFT_MISS 		= 5;
	final int PET_ACTOR_RIGHT_MISS 		= -6;
	final int PET_ACTOR_LEFT_ATTACK 	= 7;
	final int PET_ACTOR_RIGHT_ATTACK 	= -8;
	final int PET_ACTOR_LEFT_SKILL 		= 9;
	final int PET_ACTOR_RIGHT_SKILL 	= -10;
	final int PET_ACTOR_LEFT_COPIT 		= 11;
	final int PET_ACTOR_RIGHT_COPIT 	= -12;
	final int PET_ACTOR_LEFT_MOVE 		= 13;
	final int PET_ACTOR_RIGHT_MOVE 		= -14;
	final int PET_ACTOR_SHOW 			= 15;
	final int PET_ACTOR_LEFT_WAIT 		= 16;
	final int PET_ACTOR_RIGHT_WAIT 		= -17;
	/**
	 * Step codes found in pkinfo entries, buffer lists and skill lists. drawPet treats any
	 * attacker code above 1000 as a talent skill: the attacker plays its skill action and does not
	 * walk toward the target first.
	 */
	final short PET_STATE_GJ 	= 17;
	final short PET_STATE_FS	= 1;
	final short PET_STATE_MISS 	= 4;
	final short PET_STATE_PT 	= 5;
	final short PET_STATE_SJ 	= 6;
	final short PET_STATE_XX 	= 7;
	final short PET_STATE_TX 	= 8;
	final short PET_STATE_HF 	= 9;
	final short PET_STATE_HA 	= 10;
	final short PET_STATE_XS 	= 11;
	final short PET_STATE_QZ 	= 12;
	final short PET_STATE_SL 	= 13;
	final short PET_STATE_LM 	= 14;
	/**
	 * 宠物天赋技能
	 */
	final short PET_STATE_LL 	= 1001;
	/**
	 * Talent code that, like PET_STATE_LL, makes addPkAct write the skill name into the opposite
	 * slot so it appears over the target pet.
	 */
	final short PET_STATE_BFX 	= 1002;
	
	/**
	 * Battle background, centred horizontally; its width and position drive every pet start and
	 * end coordinate.
	 */
	Image pkBack;
	int pkBack_X;
	int pkBack_Y;
	int pkBack_W;
	int pkBack_H;
	
	/*主将出招数据*/
	Actor myPet;
	/*敌将出招数据*/
	Actor otherPet;
	
	Image myPetImg;
	Image otherPetImg;
	
	/**
	 * Three layered actors for GAME_TYPE_CG and GAME_TYPE_ACTIVITY and one otherwise; drawBack
	 * draws exactly that many.
	 */
	Actor[] pkBackAct;
	/*背景出场动画*/
	Actor vsAct;
	
	/**
	 * Button animation on the card screen: a tap in its area sets action 1 for one loop, and
	 * drawLotteryBack switches it to action 2 once that loop finishes.
	 */
	Actor baoxianAct;
	Actor fanpaiAct;
	/**
	 * True while the card-flip animation plays over unmarked cards; drawLotteryBack clears it when
	 * the animation's loop is over and hides card backs while it is set.
	 */
	boolean isStartFanpai;
	Image[] fanpaiImg;
	/*翻牌界面的背景图片*/
	Image[] lotteryBackImg;
	/*翻牌界面的背景X坐标*/ 
	int fanpai_X;
	int fanpai_Y;
	int fanpai_W;
	int fanpai_H;
	
	/*背景图片*/
	Image[] waitbackImg;
	/*背景坐标*/
	int wait_X;
	int wait_Y;
	int wait_W;
	int wait_H;
	/*人物面板*/
	int petBack_W;
	int petBack_H;
	/*面板坐标*/
	int myInfo_petX;
	int myInfo_petY;
	int otherInfo_petX;
	int otherInfo_petY;
	
	/**
	 * Effect actors per side, slot 0 for the local pet and slot 1 for the opponent; initSkill
	 * makes empty two-slot arrays and setPkSkill fills the slots named by each side's skill list.
	 */
	Actor[] huifuAct;
	Actor[] cijiaAct;
	Actor[] shenjiAct;
	Actor[] xixueAct;
	Actor[] touxiAct;
	Actor[] heianAct;
	Actor[] qzhuangAct;
	Actor[] shenliAct;
	Actor[] limingAct;
	/*技能*/
	Actor[] luoleiAct;
	Actor[] baofengxueAct;
	
	String mytitle;
	int myPetid;
	int myPetIcon;
	int myPetidx;
	String myName;
	int mylevel;
	int mygrade;
	String myGradeStr;
	int myhlevel;
	String myPlevel_and_petName;
	
	/**
	 * Current and maximum HP; 4823 sets current to maximum, setDrawHPStr adds each step's change,
	 * and drawHP turns the gap into the empty part of each bar.
	 */
	int myHP;
	int myMaxHP;
	int oHP;
	int otherMaxHP;
	
	int  myhicon;
	/*对方出招信息*/
	long otherAccount;
	int otherPetid;
	int otherPetIcon;
	String otherName;
	int otherlevel;
	String oGradeStr;
	int otherhlevel;
	int othergrade;
	String otherhtitle;
    int otherhicon;
	String oPlevel_and_petName;
	
	/** PK 图标*/
	Image myIcon;
	Image otherIcon;
	Image iconBack;
	/*技能数据*/
	int[][] petSkillsID;
	Image[] buffImg;
	/**
	 * Count of local buffer effects already started; drawPet raises it once per played buffer and
	 * drawHP draws that many buffer icons.
	 */
	int myBufferIndex;
	/**
	 * Buffer codes from "myBuffer"; while this or otherBuffer is non-null, drawPet plays buffer
	 * effects instead of battle steps and sets each array to null after its last entry.
	 */
	int[] myBuffer;
	Image[] myBufferImg;
	int otherBufferIndex;
	int[] otherBuffer;
	Image[] otherBufferImg;
	/**
	 * "times" counts per buff kind; drawHP shows buffImg[k] for each of the first three entries
	 * above zero, so these arrays need at least three entries when present.
	 */
	public int[] myBuffContent = null;
	public int[] otherBuffContent = null;
	public int[] myBuffID = null;
	/**
	 * Copy source for myBuffContent; several commands and the start tap on the choose screen copy
	 * it entry by entry before sending a request.
	 */
	public int[] myCurrAttBuffer = null;
	
	public int[] times = null;
	int showbuff;
	int otherShowBuff;
	
	int buffIndex1 = 0;
	int buffIndex2 = 0;
	int buffIndex3 = 0;
	
	/** 宠物状态表情*/
	Image[] miss;
	int hpState;
	/**
	 * Per slot, 1 draws the effect at the local pet, 2 at the opponent and -1 means idle;
	 * pkActtype holds the playing effect code or -1, and drawPet resets both when the effect ends.
	 */
	int[] PkActMyDis;
	int[] pkActtype;
	String[] skillName;
	int[] destpethp;
	int[] mypethp;
	boolean[] ffpet;
	/**
	 * Indexed [round][step][field]: field 0 is 1 when the local pet acts and 2 otherwise, fields 1
	 * and 2 are the local and opposing codes, and fields 3 and 4 are the HP changes applied to
	 * each side by setDrawHPStr.
	 */
	int[][][] pkinfo;
	/**
	 * Step within the current round; drawPet advances it after each finished step and drawPK
	 * resets it to 0 for each new round.
	 */
	int dictIndex;						// 每个回合pk动画索引
	/**
	 * Shake offsets added only when drawing; drawPet sets them during hit and miss reactions and
	 * zeroes them before moving to the next step.
	 */
	int myPet_SX = 0;
	int myPet_SY = 0;
	int oPet_SX = 0;
	int oPet_SY = 0;
	/*我方出招的坐标*/
	int myPet_X;
	int myPet_Y;
	/*敌方出招的坐标*/
	int oPet_X;
	int oPet_Y;
	/*我方初始坐标*/
	int myPet_Strat_X;
	int myPet_Start_Y;
	/*我方出招结束坐标*/
	int myPet_End_X;
	int myPet_End_Y;
	/*我方移动的速度值*/
	int myPetMovSpeed_X;
	int mypetMovSpeed_Y;
	/*敌方初始坐标*/
	int oPet_Start_X;
	int oPet_Start_Y;
	/*敌方出招结束坐标*/
	int oPet_End_X;
	int oPet_End_Y;
	/*Boss移动X轴终点*/
	int petSpeed_BossX = 0;
	
	/**
	 * Description split into lines on the first drawChooseMap call and reused afterwards; moveY is
	 * its scroll offset.
	 */
	String[] slipText;
	int moveY;
	/*回合数据*/
	boolean isBoutOver;
	/**
	 * Current round index; drawTime shows it plus one, and it is clamped to maxPkInfoNum - 1.
	 */
	int disPkInfoNum;					// 每个PK消息显示索引
	boolean isGameOver;
	boolean isNextDict;
	String gameOverDesc;
	int winState;
	boolean isOk;
	int maxPkInfoNum;
	
	/**
	 * Rise of the HP text above the pet; setDrawHPStr resets it to 25 and drawHpStr adds 20 per
	 * frame up to 180.
	 */
	int hpStrMov = 25;
	int myHpstr;
	int otherHpstr;
	
	/*地图数据*/
	Image map;
	String[] mapName;
	String cgDesc;
	short layerIndex;
	/*最大关数*/
	short layerMax;
	/**
	 * cg_mapID takes openGkid[0][0] when a run starts and is resent with every later layer
	 * request.
	 */
	int cg_mapID;
	int maxGkNum;
	int [][] openGkid;
	/*令牌或积分*/
	int mtype;
	/*抽取的积分、令牌基数*/
	int mbase;
	/*免费可抽取的数量*/
	int dropnum;
	/**
	 * Maps each of the five display slots to a prop index; it starts as the identity and 8059
	 * reshuffles the slots whose prop is not marked.
	 */
	int[] lotteryDrawIndex;
	/*返还的令牌*/
	int BackMenoy;
	/*当前令牌数*/
	int myMenoy;
	/*当前积分*/
	int myPoint;
	/*免费次数*/
	int mianFeiNum;
	String[] ConsumeStr;
	String[] lotteryPropName;
	int[] lotteryPropID;
	/*道具ICON*/
	int[] lotteryIconID;
	Image[] lotteryIcon;
	/*道具数量*/
	int[] lotteryPropAmount;
	/*开牌数量*/
	int dropCount;
	/*点击的牌索引*/
	int lotteryIndex;
	/*消耗的令牌、积分数量*/
	int reducemoney;
	
	Image[] cgChooseImg;
	int choose_x;
	int choose_y;
	int choose_w;
	int choose_h;
	
	Image[] hpNum;
	Image pkTimeBack;
	boolean isDrawHpStr;

	public boolean isCity;
	
	/*道具名字滚动*/
	boolean[] isPropNameMov;
	int[] propNameMov;
	int[] propNameMaxMov;
	
	/**
	 * Both indexed by prop index: isDel marks cards picked in the pass phase, and isOpen says
	 * whether the card's face is drawn.
	 */
	boolean[] isOpen;
	boolean[] isDel;
	final short lotteryState_Pass = 1;
	final short lotteryState_Choose = 2;
	final short lotteryState_Over = 3;
	short lotteryState;
	
	/*实际扣除的令牌、积分*/
	int spendMoney;
	
	/**
	 * Size of one card's icon cell; only the height is read, to centre the icon and place the name
	 * below it.
	 */
	int lotteryItem_iconW = 112;
	int lotteryItem_iconH = 111;

	/**
	 * Set by setMypropInfo; on the choose screen it selects the prop text over the scrolling
	 * description and makes the start tap open a 8042 dialog instead of queuing 8043.
	 */
	boolean isShowPropText;
	
	int lingpaiID;
	String lingpaiName;
	int lingpaiNum;
	
	short flower_W;
	short flower_H;
	
	/**
	 * The one dialog on top of this screen; push destroys any previous one, and render, keyHandle,
	 * pointerHandle and eventHandle give it the first turn.
	 */
	Screen SubScreen;
	
	/**
	 * Window during which drawPet keeps drawing the HP text; setTimeStart stores the start and
	 * length and isTimeOver compares against them.
	 */
	long gtimeStart;
	long gtimeMax;
	
	/**
	 * VS intro timing: the 4823 handler stores StartTime, and drawShowVS starts the battle once
	 * more than MaxTime (3000 ms) has passed.
	 */
	long StartTime;
	long time;
	long MaxTime = 3000;
	
	/**
	 * gameType is stored before setMod runs because setMod reads it to choose softkeys, and init
	 * runs last because it also branches on gameType.
	 */
	public PetMain(Metown dd, short gType) {
		super();
		
		iID = 37;
		dance = dd;
		gameType = gType;
		setPos(0, 0);
		
		setSize(Logic_Width, Logic_Height);
		switch(gType){
		case GAME_TYPE_CG:
		case GAME_TYPE_ACTIVITY:
			setMod(GAMESTATE_CHOOSE);
			break;
		case GAME_TYPE_JINJI:
			setMod(GAMESTATE_WAIT);
			break;
		case GAME_TYPE_PK:
		case GAME_TYPE_HEROMODEL:
		case GAME_TYPE_HEROMODEL1:
			setMod(GAMESTATE_RRWAIT);
			break;
		case GAME_TYPE_ARENA:
			setMod(GAMESTATE_WAIT);
			break;
		case GAME_TYPE_HOMEPK:
		case GAME_TYPE_OTHER:
			setMod(GAMESTATE_RRWAIT);
			break;
		case GAME_TYPE_HOMEJINJI:
		case GAME_TYPE_OLDHOMEPK:
			setMod(GAMESTATE_RRWAIT);
			break;
		}
		init();
	}

	/**
	 * Resets the opponent, swaps the background sound for the battle clips, loads shared battle
	 * images and then builds the per-type layout; buffImg is loaded only when still null.
	 */
	public void init() {
		clearOtherInfo();
		// The "back" clip is paused and removed before "pksound" and "beat" are loaded; destroy
		// removes those two clips again.
		if (ScreenContainer.isPalyerMedia) {
			ScreenContainer.sound.pause("back");
			ScreenContainer.sound.remove("back");
			ScreenContainer.sound.loadRes("pksound", R.raw.pksound, 100, true);
			ScreenContainer.sound.loadRes("beat", R.raw.beat, 100, false);
		}
		pkTimeBack = Util.LoadImage("pktime");
		skillName = new String[2];
		miss = new Image[2];
		for(int i = 0 ; i < miss.length ; i++){
			miss[i] = Util.LoadImage("pkmiss"+i);
		}
		
		iconBack = Util.LoadImage("peticonback");
		
		pkAct = new Actor[2];
		for(int i = 0 ; i < 2 ; i++){
			pkAct[i] = new Actor("pkact");
		}
		
		// -1 marks both effect slots idle; drawPet's buffer phase starts a buffer effect only in a
		// slot whose pkActtype is below zero.
		pkActtype = new int[2];
		PkActMyDis = new int[2];
		for(int i = 0 ; i < pkActtype.length ; i++){
			pkActtype[i] = -1;
			PkActMyDis[i] = -1;
		}
		
		myBufferIndex = 0;
		otherBufferIndex = 0;
		
		// Two bar images: index 0 is the empty bar drawn in full and index 1 the filled bar that
		// drawHP clips to the remaining HP.
		lifeIcon = new Image[2];
		for(int i = 0 ; i < lifeIcon.length ; i++){
			lifeIcon[i] = Util.LoadImage("pklife"+i);
		}

		// Digit strips read by drawHpStr: 0 and 1 for losses in small and large size, 2 and 3 for
		// gains in small and large size; drawTime also uses 0 for the round number.
		hpNum = new Image[4];
		hpNum[0] = Util.LoadImage("znum0");
		hpNum[1] = Util.LoadImage("znum2");
		
		hpNum[2] = Util.LoadImage("hpnum0");
		hpNum[3] = Util.LoadImage("hpnum1");
		
		initWaitBack();
		
		// Run-style types get three background layers and a 555 by 370 choose panel centred on
		// screen; with a logical width of 800 the panel starts at (800 - 555) >> 1 = 122.
		if (gameType == GAME_TYPE_CG || gameType == GAME_TYPE_ACTIVITY) {
			pkBackAct = new Actor[3];
			for(int i = 0 ; i < pkBackAct.length ; i++){
				pkBackAct[i] = new Actor("pkbackact"+i);
				pkBackAct[i].setAction(0);
			}
			
			pkBack = Util.LoadImage("pkback1");
			pkBack_X = (Logic_Width - pkBack.getWidth())>>1;
			pkBack_Y = 0;
			pkBack_W = pkBack.getWidth();
			pkBack_H = Logic_Height;
			
			choose_w = 555 ;
			choose_h = 370 ;
			choose_x = (Logic_Width - choose_w)>>1;
			choose_y = (Logic_Height - choose_h)>>1;
			
			// Choose-screen images: 0 frame, 1 inner panel, 2 text area, 3 pet back, 4 start
			// button, 5 tab and 7 close tab; pointerHandle hit-tests 4 and 7 at the same spots
			// drawChooseMap draws them.
			cgChooseImg = new Image[8];
			
			// An IOException here skips the remaining assignments of this block and leaves those
			// entries null.
			try {
				cgChooseImg[0] = Image.createImage(Image.createImage(Android_Metown.activity, R.drawable.listback2), choose_w, choose_h);
				cgChooseImg[1] = Image.createImage(Image.createImage(Android_Metown.activity, R.drawable.listback1), 515, 300);
				cgChooseImg[2] = Image.createImage(Image.createImage(Android_Metown.activity, R.drawable.listback), 500, 205);
				cgChooseImg[3] = Image.createImage(Util.LoadImage("itemback"), 168, 195);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			try {
				cgChooseImg[4] = Image.createImage(Android_Metown.activity, R.drawable.listviewback);
				cgChooseImg[5] = Image.createImage(Image.createImage(Android_Metown.activity, R.drawable.listtab), 200, 40);
				
				cgChooseImg[6] = Image.createImage(Android_Metown.activity, R.drawable.mrback1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			cgChooseImg[7] = Util.LoadImage("infotab2");
			
			// Starts place the local pet at three quarters of the background width near the bottom
			// and the opponent at one quarter higher up; for pkBack_W 800 that gives X 600 and
			// 200, as the division runs before the multiplication.
			myPet_Strat_X = pkBack_W/4*3;
			myPet_Start_Y = pkBack_H - 50;
			myPet_End_Y = pkBack_Y + 300;
			oPet_Start_X = pkBack_W/4;
			oPet_Start_Y = pkBack_Y + 270;
			oPet_End_Y = pkBack_H - 70;
			// Run-style screens begin at layer 1; each 4830 request sends layerIndex.
			layerIndex = 1;
			bevent = 1;
		}else {
			// Other types use one background layer and move the opponent 60 pixels right, which
			// the 4823 handler repeats when placing the local pet's end X.
			pkBackAct = new Actor[1];
			pkBackAct[0] = new Actor("pkbackact");
			pkBackAct[0].setAction(0);
			pkBack = Util.LoadImage("pkback1");
			pkBack_X = (Logic_Width - pkBack.getWidth())>>1;
			pkBack_Y = 0;
			pkBack_W = pkBack.getWidth();
			pkBack_H = Logic_Height;
			
			myPet_Strat_X = pkBack_W/4*3;
			myPet_Start_Y = pkBack_H - 105;
			myPet_End_Y = pkBack_Y + 220;
			oPet_Start_X = pkBack_W/4+60;
			oPet_Start_Y = pkBack_Y + 200;
			oPet_End_Y = pkBack_H - 105;

			// Only this type allocates the five-card arrays that setLotteryInfo writes into, which
			// is why eventNet calls setLotteryInfo only for GAME_TYPE_JINJI.
			if (gameType == GAME_TYPE_JINJI) {
				isDel = new boolean[5];
				isOpen = new boolean[5];
				lotteryPropName = new String[5];
				lotteryIconID = new int[5];
				lotteryDrawIndex = new int[5];
				lotteryPropID = new int[5];
				lotteryPropAmount = new int[5];
				lotteryIcon = new Image[5];
				
				isPropNameMov = new boolean[5];
				propNameMov = new int[5];
				propNameMaxMov = new int[5];
				
				dropCount = 1;
			}
		}
		isDrawHpStr = false;
		
		// -1 until the 4823 reply stores "winner"; winners are taken as values 1, 2 and 5
		// elsewhere.
		winState = -1;
		myPet_Y = myPet_Start_Y;
		oPet_Y = oPet_Start_Y;
		if (buffImg == null) {
			buffImg = new Image[3];
			for (int i = 0; i < 3; i++) {
				// The name repeats the index, so the three images are "buff00", "buff11" and
				// "buff22".
				buffImg[i] = Util.LoadImage("buff" + i + i);
			}
		}
	}
	
	/**
	 * Loads the wait-panel images and places the two info panels; 8015 and 8049 call it again
	 * because destroyWaitBack recycles waitbackImg when a battle begins, while vsAct is made only
	 * when null.
	 */
	public void initWaitBack(){
		if(vsAct == null){
			vsAct = new Actor("pkvs");
		}
		waitbackImg = new Image[4];
		try {
			waitbackImg[0] = Image.createImage(Android_Metown.activity, R.drawable.listback2);
			waitbackImg[1] = Image.createImage(Android_Metown.activity, R.drawable.listback1);
			waitbackImg[2] = Image.createImage(Android_Metown.activity, R.drawable.listback);
			waitbackImg[3] = Util.LoadImage("itemback");
		} catch (IOException e) {
			e.printStackTrace();
		}
		wait_W = waitbackImg[0].getWidth();
		// Half of the frame height is kept; the panel sits 80 pixels from the top.
		wait_H = waitbackImg[0].getHeight()>>1;
		wait_X = (Logic_Width - wait_W)>>1;
		wait_Y = 80;
		
		petBack_W = waitbackImg[3].getWidth();
		petBack_H = waitbackImg[3].getHeight();
		
		// Panels sit 68 pixels in from each side of the frame; with wait_W 600 and petBack_W 168
		// the opponent panel starts at wait_X + 600 - 168 - 68 = wait_X + 364.
		myInfo_petX = wait_X+68;
		myInfo_petY = wait_Y+95;
		otherInfo_petX = wait_X+wait_W-petBack_W-68;
		otherInfo_petY = wait_Y+95;
	}
	
	/**
	 * Loads the card-flip images and animations; 8058 calls it just before entering
	 * GAMESTATE_LOTTERY, and drawLotteryBack reads everything set here.
	 */
	public void initLottery(){
		fanpaiImg = new Image[2];
		fanpaiImg[0] = Util.LoadImage("fanpaib");
		fanpaiImg[1] = Util.LoadImage("fanpaix");

		fanpaiAct = new Actor("fanpai");
		fanpaiAct.setAction(0);
		
		baoxianAct = new Actor("lotterystart");
		baoxianAct.setAction(0);
		
		lotteryBackImg = new Image[5];
		try {
			lotteryBackImg[0] = Image.createImage(Image.createImage(Android_Metown.activity, R.drawable.listback1), 750, 420);
			lotteryBackImg[1] = Image.createImage(Image.createImage(Android_Metown.activity, R.drawable.listback), 718, 255);
			lotteryBackImg[2] = Image.createImage(Image.createImage(Android_Metown.activity, R.drawable.listviewback), 480, 115);
			lotteryBackImg[3] = Util.LoadImage("lotteryitemback");
			lotteryBackImg[4] = Util.LoadImage("itemback2");
		} catch (Exception e) {
			Log.e("initLottery----->", "Error = " + e.toString());
		}
		
		// A 750 by 420 panel centred on screen; its five card columns are 140 pixels apart,
		// starting 27 pixels in, 700 pixels in all.
		fanpai_W = 750;
		fanpai_H = 420;
		fanpai_X = (Logic_Width - fanpai_W)>>1;
		fanpai_Y = (Logic_Height - fanpai_H)>>1;
	}
	
	/**
	 * Stores the state and rebuilds the softkeys from scratch, so states with no case here end up
	 * with none.
	 */
	public void setMod(short state){
		gameState = state;
		clearSoftkey();
		switch(gameState){
		case GAMESTATE_WAIT:
			addRightSoftkey(8013, getCmdName(1));
			break;
		case GAMESTATE_OWAIT:
			// The opponent-wait state adds a left softkey that returns to GAMESTATE_WAIT through
			// event 8014.
			addLeftSoftkey(8014, Screen.getTxtText(txtPage, "19"));
			addRightSoftkey(8013, getCmdName(1));
			break;
		case GAMESTATE_PK:
			// The old home type leaves through 30144 or 30138 depending on isCity; every other
			// type gets 8018, which opens the refund dialog.
			if (gameType == GAME_TYPE_OLDHOMEPK) {
				if (isCity) {
					addRightSoftkey(30144, getCmdName(1));
				} else {
					addRightSoftkey(30138, getCmdName(1));
				}
			} else {
				addRightSoftkey(8018, Screen.getTxtText(txtPage, "18"));
			}
			break;
		case GAMESTATE_OVER:
			// Each type gets its own exit event; GAME_TYPE_CG, GAME_TYPE_ACTIVITY and unlisted
			// types get no right softkey, leaving the dialog pushed by drawPK as the way on.
			if (gameType == GAME_TYPE_PK) {
				addRightSoftkey(30144, getCmdName(1));
			} else if(gameType == GAME_TYPE_JINJI){
				addRightSoftkey(30147, getCmdName(1));
			} else if (gameType == GAME_TYPE_ARENA) {
				addRightSoftkey(30148, getCmdName(1));
			} else if(gameType == GAME_TYPE_HOMEPK){
				addRightSoftkey(8022, getCmdName(1));
			} else if(gameType == GAME_TYPE_OLDHOMEPK || gameType == GAME_TYPE_HOMEJINJI){
				addRightSoftkey(30138, getCmdName(1));
			} else if(gameType == GAME_TYPE_OTHER){
				addRightSoftkey(30144, getCmdName(1));
			} else if(gameType == GAME_TYPE_HEROMODEL){
				addRightSoftkey(30160, getCmdName(1));
			} else if(gameType == GAME_TYPE_HEROMODEL1){
				addRightSoftkey(30165, getCmdName(1));
			}
			break;
		}
		
	}
	
	/**
	 * Stored only for the 8022 command, which passes it with winState.
	 */
	public void setOtherAccount(Long account) {
		otherAccount = account;
	}
	
	public void active() {}
	
	/**
	 * Creates one effect actor per listed code for the side given by index (0 local, 1 opponent);
	 * codes GJ, MISS, PT and XS create nothing, GJ using the pkAct actors from init, and a null
	 * list is ignored.
	 */
	public void setPkSkill(int index, int[] skilles){
		if (skilles != null) {
			for (int i = 0; i < skilles.length; i++) {
				switch (skilles[i]) {
				case PET_STATE_GJ:
					break;
				case PET_STATE_FS:
					cijiaAct[index] = new Actor("cijia");
					break;
				case PET_STATE_MISS:
					break;
				case PET_STATE_PT:
					break;
				case PET_STATE_SJ:
					shenjiAct[index] = new Actor("shenjiact");
					break;
				case PET_STATE_XX:
					xixueAct[index] = new Actor("xixue");
					break;
				case PET_STATE_TX:
					touxiAct[index] = new Actor("touxi");
					break;
				case PET_STATE_HF:
					huifuAct[index] = new Actor("huifu");
					break;
				case PET_STATE_HA:
					heianAct[index] = new Actor("heian");
					break;
				case PET_STATE_XS:
					break;
				case PET_STATE_QZ:
					qzhuangAct[index] = new Actor("qzhuang");
					break;
				case PET_STATE_SL:
					shenliAct[index] = new Actor("shenli");
					break;
				case PET_STATE_LM:
					limingAct[index] = new Actor("liming");
					break;
				case PET_STATE_LL:
					luoleiAct[index] = new Actor("luolei");
					break;
				case PET_STATE_BFX:
					baofengxueAct[index] = new Actor("baofengxue");
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * A null info keeps the previous prop name, id and amount, but the free count is still
	 * replaced and the choose screen is switched to prop text.
	 */
	public void setMypropInfo(JSONObject info, int mianfeinum){
		if(info != null){				
			lingpaiName = info.getString("name");
			lingpaiID = info.getInt("propid");
			lingpaiNum = info.getInt("amount");
		}
		mianFeiNum = mianfeinum;
		isShowPropText = true;
	}
	
	/**
	 * Derives resource ids by clearing the last digit of the icon and adding 5 for the animation,
	 * 3 for the large image and 4 for the small icon; icon 237 gives 235, "233" and "234". Each is
	 * loaded only while still null, so later calls keep the first pet's art.
	 */
	public void setMyinfo(JSONObject info) throws JSONException{
		myPetid = info.getInt("petid");
		myPetidx = info.getInt("petidx");
		myPetIcon = info.getInt("icon");
		myName = info.getString("petname");
		mylevel = info.getInt("level");
		mygrade = info.getInt("grade");
		myhlevel = info.getInt("hlevel");
		mytitle = info.getString("htitle");
		myhicon = info.getInt("hicon");
		
		// Builds grade, text, level, text, then prefixes "Lv" and appends the pet name for the
		// choose screen.
		myGradeStr = mygrade+Screen.getTxtText(txtPage, "20")+mylevel+Screen.getTxtText(txtPage, "21");
		myPlevel_and_petName = "Lv"+myGradeStr+" "+myName;
		
		Log.e("Pet-------------->", "myPetIcon=================" + myPetIcon);
		int tempID = myPetIcon / 10 * 10 + 5;
		if (myPet == null) {
			myPet = new Actor();
			Actor.LoadAnimation(true, myPet, tempID ,0,0,null,null,null);
		}
		if (myPetImg == null) {
			myPetImg = Util.LoadImage("" + ( myPetIcon / 10 * 10 + 3));
		}
		if (myIcon == null) {
			myIcon = Util.LoadImage("" + ( myPetIcon / 10 * 10 + 4));
		}
	}
	
	/**
	 * Unlike setMyinfo, this reloads the art every call after unloading the previous animation;
	 * the ids are the icon with its last digit cleared plus 1, 3 and 4, so icon 412 gives 411,
	 * "413" and "414".
	 */
	public void setOtherInfo(JSONObject opet){
		otherPetid = opet.getInt("petid");
		otherPetIcon = opet.getInt("icon");
		otherName = opet.getString("petname");
		otherlevel = opet.getInt("level");
		othergrade = opet.getInt("grade");
		otherhlevel = opet.getInt("hlevel");
		otherhtitle = opet.getString("htitle");
		otherhicon = opet.getInt("hicon");
		
		oPlevel_and_petName = "Lv"+otherhlevel+" "+otherName;
		oGradeStr = othergrade+Screen.getTxtText(txtPage, "20")+otherlevel+Screen.getTxtText(txtPage, "21");
		
		Log.e("Pet-------------->", "otherPetIcon = " + otherPetIcon + ", oGradeStr = " + oGradeStr + ", oPlevel_and_petName + " + oPlevel_and_petName);
		if (otherPet != null) {
			Actor.UnloadAnimation(otherPet);
			otherPet = null;
		}
		int tempID = otherPetIcon / 10 * 10 + 1;
		otherPet = new Actor();
		Actor.LoadAnimation(true, otherPet, tempID, 0, 0, null, null, null);
		otherPetImg = Util.LoadImage("" + (tempID + 2));
		otherIcon = Util.LoadImage("" + (tempID + 3));
	}
	
	/**
	 * Unloads the opponent animation and blanks its fields to 0 and empty strings; clearPKinfo
	 * sets the same string fields to null instead.
	 */
	public void clearOtherInfo(){
		if (otherPet != null) {
			Actor.UnloadAnimation(otherPet);
			otherPet = null;
		}
		otherPetid = 0;
		otherPetIcon = 0;
		otherlevel = 0;
		othergrade = 0;
		otherhlevel = 0;
		otherhicon = 0;
		otherName = "";
		otherhtitle = "";
	}
	
	/**
	 * mark says which of the keys "1" and "2" is the local side; with mark 2, "my" is "2", and a
	 * step whose "fpet" is 2 is stored with field 0 set to 1.
	 */
	public void setPKInfo(JSONArray info, int mark) throws JSONException{
		if(info != null){
			int size = info.length();
			// Runs before anything is stored because clearPKinfo also zeroes HP, resets positions
			// and recreates the skill arrays; the 4823 handler sets HP only after this call.
			clearPKinfo();
			maxPkInfoNum = size;
			mypethp = new int[size];
			destpethp = new int[size];
			ffpet = new boolean[size];
			pkinfo = new int[size][][];
			
			String my = "1";
			String other = "2";
			if (mark == 1) {
				my = "1";
				other = "2";
			} else {
				my = "2";
				other = "1";
			}

			for (int i = 0; i < info.length(); i++) {
				// ffpet[i] is true when the round's "ffight" equals mark, and drawPK passes it to
				// drawPet as isMy, choosing which pet walks back at the end of the round.
				if(info.getJSONObject(i).getInt("ffight") == mark){
					ffpet[i] = true;
				} else {
					ffpet[i] = false;
				}
				mypethp[i] = info.getJSONObject(i).getJSONObject(my).getInt("pethp");
				destpethp[i] = info.getJSONObject(i).getJSONObject(other).getInt("pethp");
				
				JSONArray ffinfo = info.getJSONObject(i).getJSONArray("ffinfo");
				// Five ints per step, filled as described at pkinfo.
				pkinfo[i] = new int[ffinfo.length()][5];
				for(int j = 0 ; j < ffinfo.length() ; j++){
					if(ffinfo.getJSONObject(j).getInt("fpet") == mark){
						pkinfo[i][j][0] = 1;
					}else{
						pkinfo[i][j][0] = 2;
					}
					pkinfo[i][j][1] = ffinfo.getJSONObject(j).getInt("fid" + my);
					pkinfo[i][j][2] = ffinfo.getJSONObject(j).getInt("fid" + other);
					pkinfo[i][j][3] = ffinfo.getJSONObject(j).getInt(my);
					pkinfo[i][j][4] = ffinfo.getJSONObject(j).getInt(other);
				}
			}
		}
	}
	
	/**
	 * Cost of the k-th mark is mbase + mbase*4*(k - 1); with mbase 10 the first three cost 10, 50
	 * and 90. Up to five props fill the arrays allocated in init, each slot starting mapped to
	 * itself.
	 */
	public void setLotteryInfo(JSONObject info) throws JSONException{
		if(info != null){				
			mtype = info.getInt("mtype");
			mbase = info.getInt("mbase");
			dropnum = info.getInt("dropnum");
			myMenoy = info.getInt("gmoney");
			myPoint = info.getInt("gpoint");
			
			ConsumeStr = new String[2];
			ConsumeStr[0] = Screen.getTxtText(txtPage, "22") + (mbase + mbase*4 * (dropCount - 1)) + Screen.getTxtText(txtPage, "23");
			ConsumeStr[1] = Screen.getTxtText(txtPage, "24") + dropnum + Screen.getTxtText(txtPage, "25");
			
			JSONArray bonus;
			bonus = info.getJSONArray("props");
			if(bonus != null && bonus.length() > 0){
				for(int i = 0 ; i < bonus.length() ; i++){
					lotteryPropName[i] = bonus.getJSONObject(i).getString("name");
					// Names wider than 135 pixels, the clip width used by drawLotteryBack, scroll
					// across the card; propNameMaxMov holds the full width as the scroll limit.
					int ww = StringWidth(lotteryPropName[i]);
					if(ww > 135){
						isPropNameMov[i] = true;
						propNameMov[i] = 0;
						propNameMaxMov[i] = ww;
					} else {
						propNameMov[i] = 0;
						propNameMaxMov[i] = 0;
						isPropNameMov[i] = false;
					}
					lotteryPropID[i] = bonus.getJSONObject(i).getInt("propid");
					lotteryIconID[i] = bonus.getJSONObject(i).getInt("icon");
					lotteryPropAmount[i] = bonus.getJSONObject(i).getInt("amount");
					lotteryIcon[i] = Util.LoadImage(lotteryIconID[i]+"");
					lotteryDrawIndex[i] = i;
				}
			}
			
			// Every card starts face up and unmarked, ready for the pass phase.
			for(int i = 0 ; i < isOpen.length ; i++){
				isOpen[i] = true;
				isDel[i] = false;
			}
		}
	}
	
	/**
	 * Besides dropping round arrays, resets HP, round counters, opponent fields and both pets to
	 * their starts, recreates empty skill-actor arrays and resets the buffer counters.
	 */
	public void clearPKinfo(){
		if(mypethp != null){
			mypethp = null;
		}
		
		if(destpethp != null){
			destpethp = null;
		}
		
		if(ffpet != null){
			ffpet = null;
		}
		
		if(pkinfo != null){
			for(int i = 0 ; i < pkinfo.length ; i++){
				for(int j = 0 ; j < pkinfo[i].length ; j++){
					pkinfo[i][j] = null;
				}
				pkinfo[i] = null;
			}
		}
		pkinfo = null;
		
		myMaxHP = 0;
		otherMaxHP = 0;
		myHP = 0;
		oHP = 0;
		maxPkInfoNum = 0;
		gameOverDesc = null;
		myPet_X = myPet_Strat_X;
		myPet_Y = myPet_Start_Y;
		oPet_X = oPet_Start_X;
		oPet_Y = oPet_Start_Y;
		disPkInfoNum = 0;
		isGameOver = false;
		isBoutOver = false;
		otherPetid = 0;
		otherPetIcon = 0;
		otherlevel = 0;
		othergrade = 0;
		otherhlevel = 0;
		otherhicon = 0;
		otherName = null;
		otherhtitle = null;
		oPlevel_and_petName = null;
		oGradeStr = null;
		
		destroySkill();
		initSkill();
		myBufferIndex = 0;
		otherBufferIndex = 0;
		recover(myBuffer);
		recover(myBufferImg);
		recover(otherBuffer);
		recover(otherBufferImg);
	}
	
	/**
	 * Only the first description is kept; the map image name uses openGkid[0][1] - 1, so 3 loads
	 * "fbmap2".
	 */
	public void setMap(int maxgk, int[][] opengk, String[] name, String[] ddesc){
		maxGkNum = maxgk;
		openGkid = opengk;
		mapName = name;
		cgDesc = ddesc[0];
		map = Util.LoadImage("fbmap"+(openGkid[0][1]-1));
	}
	
	/*
	 * (non-Javadoc)
	 * @see component.Screen#keyHandle()
	 */
	public boolean keyHandle() {
		// Returns true on every path, so key input never passes beyond this screen; the base class
		// and then the dialog get the key first.
		if (super.keyHandle())
			return true;

		if (SubScreen != null && SubScreen.keyHandle())
			return true;

		return true;
	}
	
	/*
	 * (non-Javadoc)
	 * @see component.Screen#pointerHandle()
	 */
	public boolean pointerHandle() {
		// Dialog first, then the base class, then this screen's own hit areas; it returns true on
		// every path.
		if (SubScreen != null && SubScreen.pointerHandle()) {
			return true;
		}
		if (super.pointerHandle()) {
			return true;
		}
		if (isPointerPressed()) {
			int PointX = getPointerPressX();
			int PointY = getPointerPressY();
			if (gameType == GAME_TYPE_CG || gameType == GAME_TYPE_ACTIVITY) {
				if (gameState == GAMESTATE_CHOOSE) {
					// Start button area, matching where drawChooseMap draws cgChooseImg[4] with
					// its bottom 22 pixels above the panel bottom. Without prop text it queues
					// 8043 directly; with it, 8042 shows a confirmation first.
					if(PointX>choose_x+32 && PointX<choose_x+32+cgChooseImg[4].getWidth() && PointY>choose_y + choose_h - 22 - cgChooseImg[4].getHeight() && PointY<choose_y + choose_h - 22){
						if (!isShowPropText) {
							if (myBuffContent != null && myCurrAttBuffer != null) {
								for (int i = 0; i < myBuffContent.length; i++) {
									myBuffContent[i] = myCurrAttBuffer[i];
								}
							} 
							addEvent(5, 8043);
						} else {
							addEvent(5, 8042);
						}
					}else if(PointX>choose_x+choose_w-110 && PointX<choose_x+choose_w-110+cgChooseImg[7].getWidth() && PointY>choose_y + 59 - cgChooseImg[7].getHeight() && PointY<choose_y + 59){
						addEvent(5, 8013);
					}
					// Runs on any tap in the choose state, hit or not, when Metown.AvatarID[6] is
					// above 1000.
					if (Metown.AvatarID[6] > 1000) {
						ScreenCity.sMenu.initPetBuffer();
					}
				}
			} else if (gameType == GAME_TYPE_JINJI) {
				if (gameState == GAMESTATE_LOTTERY) {
					if (lotteryState == lotteryState_Choose) {
						// Column is the X offset divided by 140; a tap 300 pixels past fanpai_X +
						// 27 picks 300/140 = 2, the third card. Unmarked picks send 8060 with the
						// slot; marked ones show a message.
						if (PointX > fanpai_X + 27 && PointX < fanpai_X + 27 + 700 && PointY > fanpai_Y + 30 + 9 && PointY < fanpai_Y + 30 + 9 + lotteryBackImg[3].getHeight()) {
							lotteryIndex = (PointX - (fanpai_X + 27))/140;
							if (!isDel[lotteryIndex]) {
								addEvent(5, 8060, new int[]{lotteryIndex, 0});
							} else {
								ScreenContainer.barrage(Screen.getTxtText(txtPage, "26"));
							}
							Log.e("lotteryState_Choose", "lotteryIndex============" + lotteryIndex);
						}
					} else if(lotteryState == lotteryState_Pass) {
						// Pass phase: tapping a card toggles its mark, read through
						// lotteryDrawIndex, then the cost text is rebuilt.
						if (PointX > fanpai_X + 27 && PointX < fanpai_X + 27 + 700 && PointY > fanpai_Y + 30 + 9 && PointY < fanpai_Y + 30 + 9 + lotteryBackImg[3].getHeight()) {
							int index = (PointX - (fanpai_X + 27))/140;
							lotteryIndex = index;
							if(!isDel[lotteryDrawIndex[lotteryIndex]]){
								// Checks run in order: mark limit, then the currency for mtype 1
								// or 2; with dropnum 2 a third mark (dropCount 3) is refused with
								// ConsumeStr[1].
								if(dropCount > dropnum){
									ScreenContainer.barrage(ConsumeStr[1]);
								} else if (mtype == 1 && mbase + mbase*4 * (dropCount - 1) > myMenoy) {
									ScreenContainer.barrage(Screen.getTxtText(txtPage, "27"));
								} else if (mtype == 2 && mbase + mbase*4 * (dropCount - 1) > myPoint) {
									ScreenContainer.barrage(Screen.getTxtText(txtPage, "28"));
								} else {
									dropCount++;
									isDel[lotteryDrawIndex[lotteryIndex]] = true;
								}
							}else{
								// Unmarking gives the count back, lowering the next cost.
								isDel[lotteryDrawIndex[lotteryIndex]] = false;
								dropCount--;
							}
							// reducemoney is the cost of the next mark and spendMoney the cost of
							// the last; with mbase 10 and dropCount 3 they are 90 and 50, while
							// dropCount 1 gives spendMoney -30, which 8060 sends as 0.
							reducemoney = mbase + mbase*4 * (dropCount - 1);
							spendMoney = mbase + mbase*4 * (dropCount - 2);
							ConsumeStr[0] = Screen.getTxtText(txtPage, "22") + reducemoney + (mtype == 2?Screen.getTxtText(txtPage, "29"):Screen.getTxtText(txtPage, "30"));
							Log.e("lotteryState_Pass", "index=======" + index + ",lotteryIndex============" + lotteryIndex);
						} else if(PointX > 595 && PointX < 725 && PointY > 323 && PointY < 433){
							baoxianAct.setAction(1);
							baoxianAct.setLoopCount(1);
							addEvent(5, 8059);
						}
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * 事件处理
	 * @param e 
	 */
	public boolean eventHandle(Event e) {
		// The dialog sees events first; otherwise type 5 goes to eventCmd and type 6 to eventNet,
		// and other types return false.
		if(SubScreen != null) {
			if(SubScreen.eventHandle(e)){
				return true;
			}
		}
		switch(e.type) {
			case 5:
				try {
					return eventCmd(e);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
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
	 * Turns command IDs into state changes, dialogs and JSON requests queued on the canvas;
	 * unknown IDs return false so the caller can route them elsewhere.
	 */
	public boolean eventCmd(Event e) throws JSONException {
		switch(e.eventID) {
		case 8013:
			// Re-queued as command 30144, which this screen does not handle itself.
			addEvent(5, 30144);
			break;
		case 8014:
			setMod(GAMESTATE_WAIT);
			break;
		// Raises layerIndex and requests it with bstone 0 while within layerMax; past the last
		// layer only the dialog is closed. After a 4843 reply lowered layerIndex, this resends the
		// same layer.
		case 8015: {
			Metown.getCanvas().setOnLoadingRet(true);
			pop();
			layerIndex += 1;
			if(layerIndex <= layerMax){
				initWaitBack();
				JSONObject jObj = JSONObject.getMsgJsonObj(4830);
				jObj.put("account", Metown.Account).put("scene", cg_mapID).put("layer", layerIndex).put("bevent", bevent);
				jObj.put("bstone", 0);
				Metown.getCanvas().addFunctionMsg(jObj);
			}
		} break;
		case 8016: {
			// Sends 4842 and then queues 30144 as well.
			pop();
			JSONObject jObj = JSONObject.getMsgJsonObj(4842);
			jObj.put("account", Metown.Account);
			Metown.getCanvas().addFunctionMsg(jObj);
			addEvent(5, 30144);
		} break;
		case 8017:
			setMod(GAMESTATE_OWAIT);
			// Restores the displayed buff counts from myCurrAttBuffer before waiting.
			if(myBuffContent != null && myCurrAttBuffer != null){
				for (int i = 0; i < myBuffContent.length; i++) {
					myBuffContent[i] = myCurrAttBuffer[i];
				}
			}
			break;
		case 8018: {
			if(myBuffContent != null && myCurrAttBuffer != null){
				for (int i = 0; i < myBuffContent.length; i++) {
					myBuffContent[i] = myCurrAttBuffer[i];
				}
			}
			QueryBox que = new QueryBox();
			// Shows BackMenoy between two texts; 8019 confirms and 8044 only closes the dialog.
			que.setInfo(Screen.getTxtText(txtPage, "32") + BackMenoy + Screen.getTxtText(txtPage, "33"));
			que.addItem(8019, Screen.getTxtText(txtPage, "34"));
			que.addItem(8044, Screen.getTxtText(txtPage, "35"));
			que.isTouchRemoveShow=false;
			push(que);
		} break;
		case 8019: {
			pop();
			// Sends 4887 with moneytype 1 and BackMenoy, then shows loading.
			JSONObject jsObj = JSONObject.getMsgJsonObj(4887);
			jsObj.put("account", Metown.Account).put("moneytype", 1).put("money", BackMenoy);
			Metown.getCanvas().addFunctionMsg(jsObj);	
			Metown.getCanvas().setOnLoadingRet(true);
		} break;
		case 8022:
			// Passes otherAccount and winState packed as a long array.
			addEvent(5, 30139, new long[]{otherAccount, winState});
			break;
		case 8042: {
			if(myBuffContent != null && myCurrAttBuffer != null){
				for (int i = 0; i < myBuffContent.length; i++) {
					myBuffContent[i] = myCurrAttBuffer[i];
				}
			}
			QueryBox qq = new QueryBox();
			// Shows the map description with 8043 to start and 8044 to close.
			qq.setInfo(cgDesc);
			qq.addItem(8043, getCmdName(0));
			qq.addItem(8044, getCmdName(2));
			qq.isTouchRemoveShow=false;
			push(qq);
		} break;
		case 8043: {
			pop();
			// Starts a run on the first entry of openGkid at the current layerIndex, which init
			// set to 1.
			cg_mapID = openGkid[0][0];
			JSONObject jsObj = JSONObject.getMsgJsonObj(4830);
			jsObj.put("account", Metown.Account).put("scene", cg_mapID).put("layer", layerIndex).put("bevent", bevent);
			jsObj.put("bstone", 0);
			Metown.getCanvas().addFunctionMsg(jsObj);
			Metown.getCanvas().setOnLoadingRet(true);
		} break;
		case 8044:
			pop();
			break;
		case 8045: {
			Metown.getCanvas().setOnLoadingRet(true);
			pop();
			// Sends 4858 after closing the dialog, with loading shown first.
			JSONObject jsObj = JSONObject.getMsgJsonObj(4858);
			jsObj.put("account", Metown.Account);
			Metown.getCanvas().addFunctionMsg(jsObj);
		} break;
		case 8046: {
			pop();
			if(myBuffContent != null && myCurrAttBuffer != null){
				for (int i = 0; i < myBuffContent.length; i++) {
					myBuffContent[i] = myCurrAttBuffer[i];
				}
			}
			JSONObject jsObj = JSONObject.getMsgJsonObj(4860);
			jsObj.put("account", Metown.Account);
			Metown.getCanvas().addFunctionMsg(jsObj);
			Metown.getCanvas().setOnLoadingRet(true);
		} break;
		case 8047: {
			if(myBuffContent != null && myCurrAttBuffer != null){
				for (int i = 0; i < myBuffContent.length; i++) {
					myBuffContent[i] = myCurrAttBuffer[i];
				}
			}
			pop();
			// The event parameter is cast to Item, and its ID goes out as "propid" with the local
			// pet's id and index.
			Item it = (Item) e.param;
			JSONObject jsObj = JSONObject.getMsgJsonObj(4852);
			jsObj.put("account", Metown.Account).put("propid", it.ID).put("propamount", 1).put("petid", myPetid).put("petidx", myPetidx);
			Metown.getCanvas().addFunctionMsg(jsObj);
			Metown.getCanvas().setOnLoadingRet(true);
		} break;
		case 8048: {
			pop();
			Item it = (Item) e.param;
			JSONObject jsObj = JSONObject.getMsgJsonObj(4862);
			jsObj.put("account", Metown.Account).put("propid", it.ID).put("amount", 1);
			Metown.getCanvas().addFunctionMsg(jsObj);
			Metown.getCanvas().setOnLoadingRet(true);
		} break;
		// Repeats the current layer with bstone 1; unlike 8015 it does not raise layerIndex.
		case 8049:
			pop();
			if(layerIndex <= layerMax){
				Metown.getCanvas().setOnLoadingRet(true);
				initWaitBack();
				JSONObject jsObj = JSONObject.getMsgJsonObj(4830);
				jsObj.put("account", Metown.Account).put("scene", cg_mapID).put("layer", layerIndex).put("bevent", bevent);
				jsObj.put("bstone", 1);
				Metown.getCanvas().addFunctionMsg(jsObj);
			}
			break;
		case 8058:
			// Card art must be loaded before the state changes, since the next render draws it;
			// marking starts in the pass phase.
			pop();
			initLottery();
			setMod(GAMESTATE_LOTTERY);
			lotteryState = lotteryState_Pass;
			break;
		// Hides every unmarked card and counts them, collects their prop indexes as candidates,
		// then gives each unmarked slot a random candidate and removes it. With slots 1 and 3
		// marked, slots 0, 2 and 4 share the props they held.
		case 8059: {
			isStartFanpai = true;
			fanpaiAct.setLoopCount(1);
			int count = 0;
			for(int i = 0 ; i < isDel.length ; i++){
				if(!isDel[lotteryDrawIndex[i]]){
					isOpen[lotteryDrawIndex[i]] = false;
					count++;
				}else{
					isOpen[lotteryDrawIndex[i]] = true;
				}
			}
			int[] lotteryYouxiaoID = new int[count];
			int index = 0;
			for(int i = 0 ; i < isDel.length ; i++){
				if(!isDel[lotteryDrawIndex[i]]){
					lotteryYouxiaoID[index] = lotteryDrawIndex[i];
					index++;
				}
			}
			
			// 打乱未保留的牌
			for(int i = 0 ; i < isDel.length ; i++){
				if(!isDel[lotteryDrawIndex[i]]){
					int tempIndex = Util.getARandomInt(0, lotteryYouxiaoID.length-1);
					lotteryDrawIndex[i] = lotteryYouxiaoID[tempIndex];
					
					// The drawn entry becomes -1, and the rebuild keeps only positive entries in
					// an array one shorter.
					lotteryYouxiaoID[tempIndex] = -1;
					
					if(lotteryYouxiaoID.length > 1){
						int n = 0;
						int[] oldYouxiaoID = new int[lotteryYouxiaoID.length - 1];
						for(int k = 0 ; k < lotteryYouxiaoID.length ; k++){
							if(lotteryYouxiaoID[k] > 0){
								oldYouxiaoID[n] = lotteryYouxiaoID[k];
								n++;
							}
						}
						lotteryYouxiaoID = new int[oldYouxiaoID.length];
						for(int j = 0 ; j < lotteryYouxiaoID.length ; j++){
							lotteryYouxiaoID[j] = oldYouxiaoID[j];
						}
					}
				}
			}
			// Afterwards a tap on an unmarked card picks it; the second cost line is cleared.
			lotteryState = lotteryState_Choose;
			ConsumeStr[0] = Screen.getTxtText(txtPage, "31");
			ConsumeStr[1] = null;
		} break;
		case 8060:
			// Sends the prop at the picked slot with the clamped spendMoney and clears the
			// softkeys; lotteryIndex and index[0] hold the same slot from pointerHandle. Errors
			// are only logged.
			try {
				int[] index = (int[]) e.param;
				lotteryState = lotteryState_Over;
				isOpen[lotteryDrawIndex[lotteryIndex]] = true;
				JSONObject jsObj = JSONObject.getMsgJsonObj(4868);
				jsObj.put("account", Metown.Account).put("propid", lotteryPropID[lotteryDrawIndex[index[0]]])
				.put("amount", lotteryPropAmount[lotteryDrawIndex[index[0]]]).put("mtype", mtype).put("reducemoney", spendMoney>0?spendMoney:0);
				Metown.getCanvas().addFunctionMsg(jsObj);
				clearSoftkey();
				
			} catch (Exception exception) {
				Log.e("Pet PK ---->", "CMD_PET_LOTTERY_OK : " + exception.toString());
				
			}
			break;
		default:
			return false;
		}
		return true;
	}
	/**
	 * 网络消息处理
	 * 
	 * @param e 
	 */
	public boolean eventNet(Event e) throws JSONException {
		JSONObject jsonObject = null;
		if (e.param == null) 
			return false;
		if (e.param instanceof JSONObject) {
			jsonObject = (JSONObject) e.param;
		}
		if (jsonObject != null) {
			switch (jsonObject.getInt("msgid")) {
			case 4820:
				Metown.getCanvas().setOnLoadingRet(false);
				int re = jsonObject.getInt("ret");
				if (re == 0) {
					// Success re-queues command 7016; failure shows "desc" as a passing message.
					addEvent(5, 7016);
				} else {
					ScreenContainer.barrage(jsonObject.getString("desc"));
				}
				break;
			case 4822:
				if (jsonObject.getInt("ret") != 0) {
					ScreenContainer.barrage(jsonObject.getString("desc"));
				}
				break;
			// Battle data reply. Order matters: setPKInfo resets state first, then both pets' info
			// loads the animations whose frame widths place the meeting points.
			case 4823:
				int ret = jsonObject.getInt("ret");
				if (ret == 0) {
					bevent = 1;
					JSONArray finfo = jsonObject.getJSONArray("finfo");
					setPKInfo(finfo, jsonObject.getInt("mark"));
					JSONObject mypet = jsonObject.getJSONObject("mypet");
					setMyinfo(mypet);
					JSONObject dpets = jsonObject.getJSONObject("dpets");
					setOtherInfo(dpets);
					
					int mySpeed = 0;
					// The value is the width of the last frame of each pet's attack action; a
					// missing local animation leaves 0, and the opponent's width falls back to the
					// local one.
					if (myPet != null && myPet.m_anim != null) {
						mySpeed = Actor.getActorWH(myPet, true, Util.ABS(PET_ACTOR_RIGHT_ATTACK), myPet.getFrameLength(Util.ABS(PET_ACTOR_RIGHT_ATTACK))-1);
					}
					
					int otherSpeed = mySpeed;
					if (otherPet != null && otherPet.m_anim != null) {
						otherSpeed = Actor.getActorWH(otherPet, true, PET_ACTOR_LEFT_ATTACK, otherPet.getFrameLength(PET_ACTOR_LEFT_ATTACK)-1);
					}
					
					// End points leave the pets half-widths apart plus 20; with pkBack_W 800 and
					// widths 120 and 100, the opponent ends at 600 - 60 - 50 + 20 = 510 and a
					// non-run local pet at 200 + 60 + 60 + 50 - 20 = 350.
					if (mySpeed != 0) {
						if (gameType == GAME_TYPE_CG) {
							oPet_End_X = pkBack_W/4*3 - (mySpeed>>1) - (otherSpeed>>1) + 20;
						} else {
							oPet_End_X = pkBack_W/4*3 - (mySpeed>>1) - (otherSpeed>>1) + 20;
						}
					} else {
						if (gameType == GAME_TYPE_CG) {
							oPet_End_X = pkBack_W/4*3 - 70;
						} else {
							oPet_End_X = pkBack_W/4*3 - 70;
						}
					}
					
					if (otherSpeed != 0) {
						if (gameType == GAME_TYPE_CG) {
							myPet_End_X = pkBack_W/4 + (mySpeed>>1) + (otherSpeed>>1) - 20;
						} else {
							myPet_End_X = pkBack_W/4 + 60 + (mySpeed>>1) + (otherSpeed>>1) - 20;
						}
					} else {
						if (gameType == GAME_TYPE_CG) {
							myPet_End_X = pkBack_W/4 + 70;
						} else {
							myPet_End_X = pkBack_W/4 + 60 + 70;
						}
					}
					
					// Both pets move one tenth of the opponent's X path per frame; a path of 260
					// to 510 gives 25, and Y is split over the same ten steps, so a 175 pixel Y
					// difference gives 17.
					myPetMovSpeed_X = (oPet_End_X - oPet_Start_X)/10;
					mypetMovSpeed_Y = (oPet_End_Y - oPet_Start_Y)/((oPet_End_X - oPet_Start_X)/myPetMovSpeed_X);
					
					JSONArray tempMy = jsonObject.getJSONArray("myBuffer");
					// Buffer arrays are replaced only when the reply has entries; otherwise the
					// values left by clearPKinfo stay.
					if(tempMy != null && tempMy.length() > 0){
						myBuffer = new int[tempMy.length()];
						myBufferImg = new Image[tempMy.length()];
						for(int i = 0 ; i < myBuffer.length ; i++){
							myBuffer[i] = tempMy.getInt(i);
							myBufferImg[i] = getBufferImg(myBuffer[i]);
						}
					}
					
					if(petSkillsID != null){
						petSkillsID = null;
					}
					// Rebuilt every reply; a side with no skills keeps a null row, which
					// setPkSkill ignores.
					petSkillsID = new int[2][];
					JSONArray mskill = jsonObject.getJSONArray("mySkill");
					if(mskill != null && mskill.length() > 0){
						petSkillsID[0] = new int[mskill.length()];
						for(int i = 0 ; i < mskill.length() ; i++){
							petSkillsID[0][i] = mskill.getInt(i);
						}
					}
					
					JSONArray tempOther = jsonObject.getJSONArray("destBuffer");
					if(tempOther != null && tempOther.length() > 0){
						otherBuffer = new int[tempOther.length()];
						otherBufferImg = new Image[tempOther.length()];
						for(int i = 0 ; i < otherBuffer.length ; i++){
							otherBuffer[i] = tempOther.getInt(i);
							otherBufferImg[i] = getBufferImg(otherBuffer[i]);
						}
					}
					
					JSONArray oskill = jsonObject.getJSONArray("destSkill");
					if(oskill != null && oskill.length() > 0){
						petSkillsID[1] = new int[oskill.length()];
						for(int i = 0 ; i < oskill.length() ; i++){
							petSkillsID[1][i] = oskill.getInt(i);
						}
					}
					
					JSONArray mybuff = jsonObject.getJSONArray("myAttBuffer");
					// Only the "times" field of each buff object is kept, in the same order drawHP
					// reads.
					if (mybuff != null && mybuff.length() > 0) {
						myBuffContent = new int[mybuff.length()];
						for (int i = 0; i < mybuff.length(); i++) {
							myBuffContent[i] = mybuff.getJSONObject(i).getInt("times");
						}
					}
					
					JSONArray otherbuff = jsonObject.getJSONArray("destAttBuffer");
					if (otherbuff != null && otherbuff.length() > 0) {
						otherBuffContent = new int[otherbuff.length()];
						for (int i = 0; i < otherbuff.length(); i++) {
							otherBuffContent[i] = otherbuff.getJSONObject(i).getInt("times");
						}
					}
					
					JSONArray myCurrAttBufferJson = jsonObject.getJSONArray("myCurrAttBuffer");
					if (myCurrAttBufferJson != null && myCurrAttBufferJson.length() > 0) {
						myCurrAttBuffer = new int[myCurrAttBufferJson.length()];
						for(int i = 0; i < myCurrAttBufferJson.length(); i++) {
							myCurrAttBuffer[i] = myCurrAttBufferJson.getJSONObject(i).getInt("times");
						}
					}
					
					// Shown in the 8018 refund dialog and sent by 8019.
					BackMenoy = jsonObject.getInt("overmoney");
					
					if(gameType == PetMain.GAME_TYPE_JINJI){
						setLotteryInfo(jsonObject.getJSONObject("bonus"));
					}
					
					// Any exception in this block is logged and leaves the screen out of the start
					// state.
					try {
						// HP bars start full; the steps then add their changes.
						myMaxHP = jsonObject.getJSONObject("mypet").getInt("hp");
						otherMaxHP = jsonObject.getJSONObject("dpets").getInt("hp");
						
						myHP = myMaxHP;
						oHP = otherMaxHP;
						
						gameOverDesc = jsonObject.getString("desc");
						winState = jsonObject.getInt("winner");
						
						int bossType = jsonObject.getInt("tboss");
						if(bossType == 1){
							petSpeed_BossX = 0;
						} else if (bossType == 2) {
							petSpeed_BossX = 0;
						}
						if (ScreenContainer.isPalyerMedia) {
							ScreenContainer.sound.play("pksound");
						}
						
						// Restarts the VS intro for one loop and stamps StartTime, which
						// drawShowVS measures against MaxTime.
						vsAct.setAction(0);
						vsAct.setLoopCount(1);
						
						StartTime = System.currentTimeMillis();
						
						setMod(GAMESTATE_START);
					}catch (Exception e1) {
						Log.e("111111", "1111111 = " + e1.toString());
					}
				} else {
					ScreenContainer.barrage(jsonObject.getString("desc"));
				}
				// Loading is cleared whether the reply succeeded or not.
				Metown.getCanvas().setOnLoadingRet(false);
				break;
			case 4831:
				// The layer is ready: layerMax is stored, the wait screen shows and the choose
				// images are recycled, as the choose screen is not shown again in shown code.
				if (jsonObject.getInt("ret") == 0) {
					layerMax = jsonObject.getShort("maxlayer");
					setMod(GAMESTATE_WAIT);
					recover(cgChooseImg);
				} else {
					Metown.getCanvas().setOnLoadingRet(false);
					QueryBox overDesc = new QueryBox();
					overDesc.setInfo(jsonObject.getString("desc"));
					// After the first layer the dialog offers 8045; on the first layer it offers
					// 8016.
					if (layerIndex > 1) {
						overDesc.addItem(8045, Screen.getTxtText(txtPage, "11"));
					} else {
						overDesc.addItem(8016, Screen.getCmdName(1));
					}
					overDesc.isTouchRemoveShow=false;
					push(overDesc);
				}
				break;
			case 4843:
				Metown.getCanvas().setOnLoadingRet(false);
				if (jsonObject.getInt("ret") == 0) {
					// Lowered here so that 8015's increment resends the same layer, now with
					// bevent 2.
					layerIndex--;
					bevent = 2;
					QueryBox qb = new QueryBox();
					qb.setTitle(jsonObject.getString("title"));
					qb.setInfo(jsonObject.getString("desc"));
					qb.addItem(8015, Screen.getTxtText(txtPage, "13"));
					qb.addItem(8045, Screen.getTxtText(txtPage, "11"));
					qb.isTouchRemoveShow=false;
					push(qb);
				}
				break;
			case 4853:
				Metown.getCanvas().setOnLoadingRet(false);
				if (jsonObject.getInt("ret") == 0) {
					// Offers 8049, which retries the current layer with bstone 1; 4863 uses the
					// same path.
					QueryBox qb = new QueryBox();
					qb.setInfo(jsonObject.getString("desc"));
					qb.addItem(8049, Screen.getTxtText(txtPage, "13"));
					qb.isTouchRemoveShow=false;
					push(qb);
				} else {
					ScreenContainer.barrage(jsonObject.getString("desc"));
				}
				break;
			case 4859: {
				Metown.getCanvas().setOnLoadingRet(false);
				QueryBox qb = new QueryBox();
				qb.setTitle(Screen.getTxtText(txtPage, "37"));
				qb.setInfo(jsonObject.getString("desc"));
				qb.addItem(8016, getCmdName(0));
				qb.isTouchRemoveShow=false;
				push(qb);
			} break;
			case 4861:
				Metown.getCanvas().setOnLoadingRet(false);
				if(jsonObject.getInt("ret") == 0){
					QueryBox qb = new QueryBox();
					qb.setInfo(jsonObject.getString("desc"));
					// propid is attached to the dialog item; 8047 or 8048 later read it back from
					// the event.
					qb.addItem(8047, getCmdName(6), jsonObject.getInt("propid"));
					qb.addItem(8045, Screen.getTxtText(txtPage, "11"));
					qb.isTouchRemoveShow=false;
					push(qb);
				}else{
					QueryBox qb = new QueryBox();
					qb.setInfo(jsonObject.getString("desc"));
					qb.addItem(8048, Screen.getTxtText(txtPage, "36"), jsonObject.getInt("propid"));
					qb.addItem(8045, Screen.getTxtText(txtPage, "11"));
					qb.isTouchRemoveShow=false;
					push(qb);
				}
				break;
			case 4863:
				Metown.getCanvas().setOnLoadingRet(false);
				if(jsonObject.getInt("ret")==0){
					QueryBox qb = new QueryBox();
					qb.setInfo(jsonObject.getString("desc"));
					qb.addItem(8049, Screen.getTxtText(txtPage, "13"));
					qb.isTouchRemoveShow=false;
					push(qb);
				}else{
					QueryBox qb = new QueryBox();
					qb.setInfo(jsonObject.getString("desc"));
					qb.addItem(8045, Screen.getTxtText(txtPage, "11"));
					qb.isTouchRemoveShow=false;
					push(qb);
				}
				break;
			case 4869:
				// Loading stays on here, unlike most replies; the only choice is 30147.
				QueryBox que_1 = new QueryBox();
				que_1.setInfo(jsonObject.getString("desc"));
				que_1.addItem(30147, getCmdName(1));
				que_1.isTouchRemoveShow=false;
				push(que_1);
				break;
			case 4888:
				Metown.getCanvas().setOnLoadingRet(false);
				// Ends the fight early: the loser's HP goes to 0, final actions are set, the round
				// jumps to the last one and isBoutOver lets the next drawPK frame show the result.
				if (jsonObject.getInt("ret") == 0) {
					isBoutOver = true;
					if (winState == 1 || winState == 2 || winState == 5) {
						oHP = 0;
						myPet.setAction(PET_ACTOR_RIGHT_WIN);
						otherPet.setAction(PET_ACTOR_LEFT_LOSE);
					} else {
						myHP = 0;
						myPet.setAction(PET_ACTOR_RIGHT_LOSE);
						otherPet.setAction(PET_ACTOR_LEFT_WIN);
					}
					disPkInfoNum = maxPkInfoNum - 1;
				} else {
					ScreenContainer.barrage(jsonObject.getString("desc"));
				}
				break;
			default:
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Only four buffer codes have icons; any other code returns null.
	 */
	public Image getBufferImg(int type){
		Image image = null;
		switch(type){
		case PET_STATE_QZ:
			image = Util.LoadImage("bqzhuang");
			break;
		case PET_STATE_SL:
			image = Util.LoadImage("bshengli");
			break;
		case PET_STATE_LM:
			image = Util.LoadImage("blingm");
			break;
		case PET_STATE_HA:
			image = Util.LoadImage("bheian");
			break;
		}
		return image;
	}
	
	/**
	 * Clears to black, draws the current state, then the dialog, then the buttons; exceptions
	 * anywhere in drawing are logged so one bad frame does not stop the screen.
	 */
	public void render(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, Logic_Width, Logic_Height);
		try {
			switch(gameState){
			case GAMESTATE_WAIT:
			case GAMESTATE_OWAIT:
				drawWaitBack(g);
				drawMyInfo(g);
				break;
			case GAMESTATE_LOAD:
				drawWaitBack(g);
				break;
			case GAMESTATE_START:
				drawWaitBack(g);
				drawMyInfo(g);
				drawOtherInfo(g);
				drawShowVS(g);
				break;
			case GAMESTATE_PK:
			case GAMESTATE_OVER:
				drawPKBack(g);
				// Only GAME_TYPE_CG shows the layer title; GAME_TYPE_ACTIVITY uses the same state
				// without it.
				if (gameType == GAME_TYPE_CG){
					drawTitle(g, Screen.getTxtText(txtPage, "1")+layerIndex + Screen.getTxtText(txtPage, "2"));
				}
				drawPK(g);
				drawHP(g, myHP, oHP);
				drawTime(g, disPkInfoNum+1);
				break;
			case GAMESTATE_RRWAIT:
				drawWaitBack(g);
				break;
			case GAMESTATE_CHOOSE:
				drawChooseMap(g);
				break;
			case GAMESTATE_LOTTERY:
				try {
					drawLotteryBack(g);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("lottery----->", "Error = " + e.toString());
				}
				break;
			}
			
			if(SubScreen != null) {
				SubScreen.render(g);
			}
			drawButton(g);
		} catch (Exception e) {
			Log.e("777777777777", "7777777777 = " + e.toString());
		}
	}
	
	/**
	 * Slot i shows the prop at lotteryDrawIndex[i]: face-up cards show the marked frame if marked,
	 * the icon and the name; face-down cards show the back until the flip starts, and unmarked
	 * cards get the flip animation while it plays.
	 */
	public void drawLotteryBack(Graphics g){
		g.setColor(Screen.getUiModColor(1));
		g.fillRect(0, 0, Logic_Width, Logic_Height);
		
		g.drawImage(lotteryBackImg[0], fanpai_X, fanpai_Y, Graphics.LEFT|Graphics.TOP);
		g.drawImage(lotteryBackImg[1], Logic_Width>>1, fanpai_Y+30, Graphics.TOP|Graphics.HCENTER);
		g.drawImage(lotteryBackImg[2], fanpai_X+15, fanpai_Y+fanpai_H - 10, Graphics.BOTTOM|Graphics.LEFT);
		
		int index,item_Y,speed;
		for(int i = 0 ; i < 5 ; i++){
			index = lotteryDrawIndex[i];
			item_Y = fanpai_Y + 30 + 9;
			speed = 140;
			g.drawImage(lotteryBackImg[3], fanpai_X+27+speed*i, item_Y, Graphics.LEFT|Graphics.TOP);
			g.drawImage(lotteryBackImg[4], fanpai_X+27+67+speed*i, item_Y+20, Graphics.HCENTER|Graphics.TOP);
			if(isOpen[index]){
				if(isDel[index]){
					g.drawImage(fanpaiImg[1], fanpai_X+27+67+speed*i, item_Y+20+(lotteryItem_iconH>>1), Graphics.HCENTER|Graphics.VCENTER);
				}
				if(lotteryIcon != null && lotteryIcon[index] != null && isOpen[index]){
					g.drawImage(lotteryIcon[index], fanpai_X+27+67+speed*i, item_Y+20+(lotteryItem_iconH>>1), Graphics.HCENTER|Graphics.VCENTER);
				}
				//道具名字
				if(lotteryPropName != null && lotteryPropName[index] != null && lotteryPropName[index].length() > 0 && isOpen[index]){
					// Names are clipped to a 135 by 60 box below the icon so long names can scroll
					// inside it.
					g.setClip(fanpai_X+27+speed*i, item_Y+20+lotteryItem_iconH+25, 135, 60);
					if (isPropNameMov[index]) {
						// Scroll moves one pixel per frame and restarts at -60 once past the full
						// width, so the name re-enters from the right edge.
						propNameMov[index]++;
						if (propNameMov[index] > propNameMaxMov[lotteryDrawIndex[i]])
							propNameMov[lotteryDrawIndex[i]] = -60;
						drawString(g, lotteryPropName[lotteryDrawIndex[i]], fanpai_X+27+5+speed*i - propNameMov[lotteryDrawIndex[i]], item_Y+20+lotteryItem_iconH+35, Graphics.LEFT|Graphics.TOP, Screen.getUiModColor(13));
					} else {
						drawString(g, lotteryPropName[lotteryDrawIndex[i]], fanpai_X+27+67+speed*i - propNameMov[lotteryDrawIndex[i]], item_Y+20+lotteryItem_iconH+35, Graphics.TOP|Graphics.HCENTER, Screen.getUiModColor(13));
					}
					g.setClip(0, 0, Logic_Width, Logic_Height);
				}
			}else if(!isStartFanpai){
				g.drawImage(fanpaiImg[0], fanpai_X+27+speed*i, fanpai_Y+30+9, Graphics.LEFT|Graphics.TOP);
			}
			if(isStartFanpai && !isDel[lotteryDrawIndex[i]]){
				fanpaiAct.draw(g, fanpai_X+27+speed*i, fanpai_Y+30+9);
				g.setClip(0, 0, Logic_Width, Logic_Height);
			}
		}
		
		// The flip animation advances once per frame, not once per card, and ends the flip phase
		// when its loop is over.
		if(isStartFanpai){
			fanpaiAct.nextCycleFrame();
			if(fanpaiAct.LoopOver()){
				isStartFanpai = false;
			}
		}
		
		baoxianAct.draw(g, 615, 330);
		baoxianAct.nextCycleFrame();
		g.setClip(0, 0, Logic_Width, Logic_Height);
		
		// After the one-loop press animation ends, the button moves to its next action.
		if(baoxianAct.getActionID() == 1 && baoxianAct.m_actionOver){
			baoxianAct.setAction(2);
		}
		
		// Cost lines are stacked 40 pixels apart under the main panel; null or empty lines are
		// skipped.
		for(int i = 0 ; i < ConsumeStr.length ; i++){
			if(ConsumeStr[i] != null && ConsumeStr[i].length() > 0){
				drawString(g, ConsumeStr[i], fanpai_X + 15 + (lotteryBackImg[2].getWidth()>>1), fanpai_Y+30+lotteryBackImg[1].getHeight() + i*40 + 35, Graphics.TOP|Graphics.HCENTER, Screen.getUiModColor(13));
			}
		}
	}
	
	public void drawPetBack(Graphics g, int x, int y){
		g.drawImage(waitbackImg[3], x, y, Graphics.LEFT|Graphics.TOP);
	}
	
	/**
	 * Centred at Y 95 in the run title colour.
	 */
	public void drawTitle(Graphics g, String str){
		Screen.drawString(g, str, Logic_Width>>1, 95, Graphics.HCENTER, Screen.getUiModColor(12));
	}
	
	/**
	 * 绘制挂机界面
	 * @param g
	 */
	public void drawWaitBack(Graphics g){
		// The title picks text by type: run, arena, activity or a shared default for the rest.
		drawBack(g);
		g.drawImage(waitbackImg[0], wait_X, wait_Y, Graphics.LEFT|Graphics.TOP);
		g.drawImage(waitbackImg[1], wait_X+20, wait_Y+50, Graphics.LEFT|Graphics.TOP);
		g.drawImage(waitbackImg[2], wait_X+26, wait_Y+50+25, Graphics.LEFT|Graphics.TOP);
		g.setColor(0xA45419);
		
		String str;
		if (gameType == GAME_TYPE_CG) {
			str = Screen.getTxtText(txtPage, "3");
		} else if (gameType == GAME_TYPE_ARENA) {
			str = Screen.getTxtText(txtPage, "4");
		} else if (gameType == GAME_TYPE_ACTIVITY) {
			str = Screen.getTxtText(txtPage, "39");
		} else {
			str = Screen.getTxtText(txtPage, "5");
		}
		g.drawString(str, wait_X+(wait_W>>1), wait_Y+15 , Graphics.TOP|Graphics.HCENTER);
	}
	
	/**
	 * Lays out the choose panel layers, the map inside the pet back, the map name in the tab and
	 * the local pet's title line, then either prop text or the scrolling description.
	 */
	public void drawChooseMap(Graphics g){
		drawBack(g);
		g.drawImage(cgChooseImg[0], choose_x, choose_y, Graphics.LEFT|Graphics.TOP);
		
		g.drawImage(cgChooseImg[1], choose_x+22, choose_y+58, Graphics.LEFT|Graphics.TOP);
		g.drawImage(cgChooseImg[5], choose_x+68, choose_y+59, Graphics.LEFT|Graphics.BOTTOM);

		g.drawImage(cgChooseImg[2], choose_x+27, choose_y+73, Graphics.LEFT|Graphics.TOP);
		g.drawImage(cgChooseImg[4], choose_x+32, choose_y+choose_h - 22, Graphics.LEFT|Graphics.BOTTOM);
		
		g.drawImage(cgChooseImg[3], choose_x+32, choose_y+78, Graphics.LEFT|Graphics.TOP);
		g.drawImage(cgChooseImg[7], choose_x+choose_w-110, choose_y+59, Graphics.LEFT|Graphics.BOTTOM);
		
		// map is set only by setMap; it must also be non-null for the description branch, whose
		// widths subtract map.getWidth().
		if(map != null){
			g.drawImage(map, choose_x+32+(cgChooseImg[3].getWidth()>>1), choose_y+78+(cgChooseImg[3].getHeight()>>1), Graphics.HCENTER|Graphics.VCENTER);
		}
		
		int strX = choose_x+32+cgChooseImg[3].getWidth()+10;
		int strY = choose_y+78+10;
		
		//关卡名字
		drawString(g, mapName[0], choose_x+68 + 100, choose_y+53, Graphics.BOTTOM|Graphics.HCENTER, Screen.getUiModColor(13));
		
		//宠物信息
		drawString(g, mytitle+"    "+myPlevel_and_petName, strX, strY, Graphics.LEFT|Graphics.TOP, Screen.getUiModColor(13));
		
		if (isShowPropText) {
			drawString(g, Screen.getTxtText(txtPage, "6") + mianFeiNum + Screen.getTxtText(txtPage, "7"),
					strX, strY + Item_Height, Graphics.LEFT | Graphics.TOP, Screen
					.getUiModColor(13));
			drawString(g, Screen.getTxtText(txtPage, "8")+lingpaiName, strX, strY + Item_Height*2, Graphics.LEFT | Graphics.TOP,
					Screen.getUiModColor(13));
			drawString(g, Screen.getTxtText(txtPage, "38")+lingpaiName + "\uff1a" + lingpaiNum + Screen.getTxtText(txtPage, "9"), strX, strY + Item_Height*3, Graphics.LEFT|Graphics.TOP, Screen.getUiModColor(13));
		} else {
			if (slipText == null) {
				slipText = SplitColorText(cgDesc, cgChooseImg[2].getWidth()-map.getWidth()-10);
			}
			if (slipText != null) {
				// 描述超出显示区域时滚动
				if ((slipText.length-1)*Item_Height > cgChooseImg[2].getHeight()-Item_Height+5) {
					if (moveY < - (Item_Height+(slipText.length-1)*Item_Height)) {
						moveY = 10;
					} else {
						moveY--;
					}
				}
				// Clip keeps the scrolling text inside the area to the right of the map.
				g.setClip(strX, Item_Height+strY-4, (cgChooseImg[2].getWidth()-map.getWidth() - 10), cgChooseImg[2].getHeight() - Item_Height*2);
				for (int i = 0; i < slipText.length; i++) {
					drawString(g, slipText[i], strX, Item_Height+strY+Item_Height*i+moveY, Graphics.LEFT | Graphics.TOP, Screen.getUiModColor(13));
				}
				g.setClip(0, 0, Screen.Logic_Width, Screen.Logic_Height);
			}
		}
		g.setFont(TextLargeFont);
		g.setColor(0x000000);
		String txtText = Screen.getTxtText(txtPage, "10");
		int choose_x = this.choose_x;
		// Start label centred 20 pixels above the button area that pointerHandle hit-tests.
		drawString(g, txtText, (choose_w>>1)+choose_x, choose_y + choose_h - 22 - 20, Graphics.HCENTER, Screen.getUiModColor(13));
	}
	
	/**
	 * 绘制玩家信息
	 * @param g
	 */
	public void drawMyInfo(Graphics g){
		// Draws the panel, the pet image standing 35 pixels above its bottom, the title line only
		// when the title has more than one character, then the grade line.
		drawPetBack(g, myInfo_petX, myInfo_petY);
		if(myPetImg != null){
			g.drawImage(myPetImg, myInfo_petX+(petBack_W>>1), myInfo_petY+petBack_H-35, Graphics.HCENTER|Graphics.BOTTOM);
		}
		
		if(mytitle != null && mytitle.length() > 1){
			String s = mytitle+" "+myName;
			int myInfo_petX = this.myInfo_petX;
			drawString(g, s, myInfo_petX+(petBack_W>>1), myInfo_petY+petBack_H+15, Graphics.TOP|Graphics.HCENTER, Screen.getUiModColor(13));
		}
		
		String myGradeStr = this.myGradeStr;
		int myInfo_petX = this.myInfo_petX;
		int textX = myInfo_petX+(petBack_W>>1);
		int textY = myInfo_petY+petBack_H+10;
		drawString(g, myGradeStr, textX, textY+Item_Height, Graphics.TOP|Graphics.HCENTER, Screen.getUiModColor(13));
	}
	/**
	 * 绘制对方信息
	 * @param g
	 */
	public void drawOtherInfo(Graphics g){
		// Same layout as drawMyInfo for the opponent panel, with errors logged instead of thrown.
		try {
			drawPetBack(g, otherInfo_petX, otherInfo_petY);
			if(otherPetImg != null){
				g.drawImage(otherPetImg, otherInfo_petX+(petBack_W>>1), otherInfo_petY+petBack_H-35, Graphics.HCENTER|Graphics.BOTTOM);
			}
			
			if(otherhtitle != null && otherhtitle.length() > 1){
				String s = otherhtitle+" "+otherName;
				int otherInfo_petX = this.otherInfo_petX;
				drawString(g, s, otherInfo_petX+(petBack_W>>1), otherInfo_petY+petBack_H+15, Graphics.TOP|Graphics.HCENTER, Screen.getUiModColor(13));
			}
			
			if(oGradeStr != null && oGradeStr.length() > 1){
				String oGradeStr = this.oGradeStr;
				int otherInfo_petX = this.otherInfo_petX;
				int textX = otherInfo_petX+(petBack_W>>1);
				int textY = otherInfo_petY+petBack_H+10;
				drawString(g, oGradeStr, textX, textY+Item_Height, Graphics.TOP|Graphics.HCENTER, Screen.getUiModColor(13));
			}
		} catch (Exception e) {
			Log.e("111111111111", "Error = " + e.toString());
		}
	}
	
	/**
	 * VS plays action 0 once, then action 1 for ten loops; after MaxTime since the 4823 reply the
	 * wait art is freed, skill actors are built, the battle state begins and both pets take their
	 * wait actions.
	 */
	public void drawShowVS(Graphics g){
		if(vsAct != null){
			vsAct.draw(g, Logic_Width>>1, myInfo_petY+petBack_H - 20);
			g.setClip(0, 0, Logic_Width, Logic_Height);
			vsAct.nextCycleFrame();
			if(vsAct.LoopOver()){
				vsAct.setAction(1);
				vsAct.setLoopCount(10);
			}
		}
		time = System.currentTimeMillis();
		if(time - StartTime > MaxTime){
			destroyWaitBack();
			// Needs petSkillsID from the 4823 reply; rows are filled in order so slot 0 is the
			// local pet.
			for (int i = 0; i < petSkillsID.length; i++) {
				setPkSkill(i, petSkillsID[i]);
			}
			setMod(GAMESTATE_PK);
			myPet.setAction(PET_ACTOR_RIGHT_WAIT);
			otherPet.setAction(PET_ACTOR_LEFT_WAIT);
			
			StartTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * 战斗画面背景
	 */
	public void drawPKBack(Graphics g){
		drawBack(g);
		g.drawImage(pkBack, pkBack_X, pkBack_Y, Graphics.LEFT|Graphics.TOP);
	}
	/** 绘制血条 */
	Image[] lifeIcon;
	/**
	 * Empty width is (max - hp) * barWidth / max; a 200 pixel bar with max 1000 and hp 750 loses
	 * 50 pixels. The left bar is the opponent's; the right bar is mirrored (transform 2) and
	 * clipped from its left edge.
	 */
	public void drawHP(Graphics g, int myHp , int otherHp){
		int life_W = lifeIcon[0].getWidth();
		int myLife = (myMaxHP - myHp)*life_W/myMaxHP;
		int otherLife = (otherMaxHP - otherHp)*life_W/otherMaxHP;

		// Negative widths, from HP above maximum, are clamped to 0.
		if (myLife < 0)
			myLife = 0;

		if (otherLife < 0)
			otherLife = 0;
		g.drawImage(lifeIcon[0], pkBack_X + 68, pkBack_Y + 10, Graphics.LEFT | Graphics.TOP);
		g.drawRegion(lifeIcon[0], 0, 0, lifeIcon[0].getWidth(), lifeIcon[0].getHeight(), 2, pkBack_X + pkBack_W - 68 - lifeIcon[0].getWidth(), pkBack_Y + 10, Graphics.LEFT | Graphics.TOP);
		g.setClip(pkBack_X + 68, pkBack_Y + 10, lifeIcon[0].getWidth() - otherLife, lifeIcon[0].getHeight());
		g.drawImage(lifeIcon[1], pkBack_X + 68, pkBack_Y + 10, Graphics.LEFT | Graphics.TOP);
		g.setClip(pkBack_X + pkBack_W - 68 - lifeIcon[0].getWidth() + myLife, pkBack_Y + 10, lifeIcon[1].getWidth(), lifeIcon[1].getHeight());
		g.drawRegion(lifeIcon[1], 0, 0, lifeIcon[1].getWidth(), lifeIcon[1].getHeight(), 2, pkBack_X + pkBack_W - 68 - lifeIcon[0].getWidth(), pkBack_Y + 10, Graphics.LEFT | Graphics.TOP);
		g.setClip(0, 0, Logic_Width, Logic_Height);
		
		// The local pet's icon sits at the right edge, with the opponent's icon width used for its
		// offset.
		g.drawImage(iconBack, pkBack_X+pkBack_W - otherIcon.getWidth()-10, pkBack_Y+6, Graphics.LEFT|Graphics.TOP);
		g.drawImage(myIcon, pkBack_X+pkBack_W - otherIcon.getWidth()-10, pkBack_Y+6, Graphics.LEFT|Graphics.TOP);
		// Buff icons go leftward in 28 pixel steps; showbuff keeps the highest buff kind drawn,
		// and buffer icons then shift left by (buff width + 5) * showbuff, 56 for width 23 and
		// showbuff 2.
		if (myBuffContent != null) {
			if (myBuffContent[0] > 0) {
				showbuff = 1;
				g.drawImage(buffImg[0], pkBack_X+pkBack_W - 68 - 28, pkBack_Y+12+lifeIcon[0].getHeight(), Graphics.LEFT|Graphics.TOP);
			}
			if (myBuffContent[1] > 0) {
				showbuff = 2;
				g.drawImage(buffImg[1], pkBack_X+pkBack_W - 68 - 56, pkBack_Y+12+lifeIcon[0].getHeight(), Graphics.LEFT|Graphics.TOP);
			}
			if (myBuffContent[2] > 0) {
				showbuff = 3;
				g.drawImage(buffImg[2], pkBack_X+pkBack_W - 68 - 84, pkBack_Y+12+lifeIcon[0].getHeight(), Graphics.LEFT|Graphics.TOP);
			}
		}
		if(myBufferIndex > 0){
			for(int i = 0 ; i < myBufferIndex ; i++){
				g.drawImage(myBufferImg[i], pkBack_X + pkBack_W - 68 - 28*(i+1) - (myBuffContent!=null?((buffImg[0].getWidth()+5)*showbuff):0), pkBack_Y+12+lifeIcon[0].getHeight(), Graphics.LEFT | Graphics.TOP);
			}
		}
		g.drawImage(iconBack, pkBack_X+10, pkBack_Y+6, Graphics.LEFT|Graphics.TOP);
		g.drawImage(otherIcon, pkBack_X + 10, pkBack_Y + 6, Graphics.LEFT | Graphics.TOP);
		// Mirror of the local side, growing rightward from the opponent's bar.
		if (otherBuffContent != null) {
			if (otherBuffContent[0] > 0) {
				otherShowBuff = 1;
				g.drawImage(buffImg[0], pkBack_X + 68 + 0, pkBack_Y + 12 + lifeIcon[0].getHeight(), Graphics.LEFT | Graphics.TOP);
			}
			if (otherBuffContent[1] > 0) {
				otherShowBuff = 2;
				g.drawImage(buffImg[1], pkBack_X + 68 + 28, pkBack_Y + 12 + lifeIcon[0].getHeight(), Graphics.LEFT | Graphics.TOP);
			}
			if (otherBuffContent[2] > 0) {
				otherShowBuff = 3;
				g.drawImage(buffImg[2], pkBack_X + 68 + 56, pkBack_Y + 12 + lifeIcon[0].getHeight(), Graphics.LEFT | Graphics.TOP);
			}
		}
		if(otherBufferIndex > 0){
			for(int i = 0 ; i < otherBufferIndex ; i++){
				g.drawImage(otherBufferImg[i], pkBack_X+68 + i*28 + (otherBuffContent!=null?((buffImg[2].getWidth() + 5) * otherShowBuff):0), pkBack_Y+12+lifeIcon[0].getHeight(), Graphics.LEFT|Graphics.TOP);
			}
		}
	}
	
	/**
	 * Round number centred at the top using the small loss digits, 29 by 36 per glyph.
	 */
	public void drawTime(Graphics g, int i){
		g.drawImage(pkTimeBack, Logic_Width>>1, pkBack_Y, Graphics.TOP|Graphics.HCENTER);
		
		GraphicsUtil.PaintNumber(g, (Logic_Width>>1), 5, ""+i, hpNum[0], 29, 36, 1, 1);
	}
	
	/**
	 * Replays the current round through drawPet, then, once the round is marked over, resets both
	 * pets, advances the round and, past the last one, shows the result once.
	 */
	public void drawPK(Graphics g){
		
		try {
			if ((pkinfo != null) && ffpet != null && disPkInfoNum < ffpet.length){
				drawPet(g, ffpet[disPkInfoNum], pkinfo[disPkInfoNum]);
			}
		} catch (Exception e) {
			Log.e("drawPet------>", "PK ERROR = " + e.toString());
		}
		
		
		/*已经播放完所属回合*/
		try {
			if(isBoutOver){
				isBoutOver = false;
				isOk = false;
				isNextDict = false;
				dictIndex = 0;
				myPet_X = myPet_Strat_X;
				myPet_Y = myPet_Start_Y;
				oPet_X = oPet_Start_X;
				oPet_Y = oPet_Start_Y;
				// Past the last round the index stays on the last one, skill actors are released
				// and isGameOver keeps the result dialog from being pushed again.
				disPkInfoNum++;
				if(disPkInfoNum > maxPkInfoNum - 1){
					disPkInfoNum = maxPkInfoNum - 1;
					destroySkill();
					if(!isGameOver){
						if(winState == 1 || winState == 2 || winState == 5){
							myPet.setAction(PET_ACTOR_RIGHT_WIN);
							otherPet.setAction(PET_ACTOR_LEFT_LOSE);
							oHP = 0;
						}else{
							myPet.setAction(PET_ACTOR_RIGHT_LOSE);
							otherPet.setAction(PET_ACTOR_LEFT_WIN);
							myHP = 0;
						}
						setMod(GAMESTATE_OVER);
						if (gameType == GAME_TYPE_CG) {
							QueryBox qb = new QueryBox();
							qb.setInfo(gameOverDesc);
							Log.e("layerIndexlayerIndex", "layerIndex = " + layerIndex + ", layerMax = " + layerMax);
							// On the final layer a win offers only 8045 while a loss also offers
							// 8046; earlier layers offer 8015 for the next layer on a win.
							if (layerIndex == layerMax) {
								if(winState == 1 || winState == 2 || winState == 5){
									qb.addItem(8045, Screen.getTxtText(txtPage, "11"));
								} else {
									qb.addItem(8046, Screen.getTxtText(txtPage, "12"));
									qb.addItem(8045, Screen.getTxtText(txtPage, "11"));
								}
							} else {
								if(winState == 1 || winState == 2 || winState == 5){
									qb.addItem(8015, Screen.getTxtText(txtPage, "13"));
									qb.addItem(8045, Screen.getTxtText(txtPage, "11"));
								} else {
									qb.addItem(8046, Screen.getTxtText(txtPage, "12"));
									qb.addItem(8045, Screen.getTxtText(txtPage, "11"));
								}
							}
							qb.isTouchRemoveShow=false;
							push(qb);
						} else if (gameType == GAME_TYPE_JINJI) {
							QueryBox cc = new QueryBox();
							cc.setInfo(gameOverDesc);
							// This type offers 8058, which opens the card screen, or 30147.
							cc.addItem(8058, Screen.getTxtText(txtPage, "14"));
							cc.addItem(30147, Screen.getTxtText(txtPage, "15"));
							cc.isTouchRemoveShow=false;
							push(cc);
						} else if(gameType == GAME_TYPE_ARENA){
							QueryBox qb = new QueryBox();
							qb.setInfo(gameOverDesc);
							qb.addItem(30148, Screen.getTxtText(txtPage, "16"));
							qb.isTouchRemoveShow=false;
							push(qb);
						} else {
							QueryBox qb = new QueryBox();
							qb.setInfo(gameOverDesc);
							if (gameType == GAME_TYPE_PK) {
								qb.addItem(30144, getCmdName(1));
							} else if(gameType == GAME_TYPE_HOMEPK) {
								qb.addItem(8022, getCmdName(1));
							} else if(gameType == GAME_TYPE_OLDHOMEPK || gameType == GAME_TYPE_HOMEJINJI) {
								qb.addItem(30138, getCmdName(1));
							} else if(gameType == GAME_TYPE_OTHER || gameType == GAME_TYPE_ACTIVITY){
								qb.addItem(30144, getCmdName(1));
							} else if(gameType == GAME_TYPE_HEROMODEL){
								qb.addItem(30160, getCmdName(1));
							} else if(gameType == GAME_TYPE_HEROMODEL1){
								qb.addItem(30165, getCmdName(1));
							}
							qb.isTouchRemoveShow=false;
							push(qb);
						}
					}
					isDrawHpStr = false;
					isGameOver = true;
				}else{
					// Between rounds both pets return to waiting and the skill labels are cleared.
					myPet.setAction(PET_ACTOR_RIGHT_WAIT);
					otherPet.setAction(PET_ACTOR_LEFT_WAIT);
					skillName[0] = "";
					skillName[1] = "";
				}
			}
		} catch (Exception e) {
			Log.e("11111111", "draw pet Error = " + e.toString());
		}
	}
	
	/**
	 * While either buffer list is non-null it plays buffer effects; afterwards it replays the
	 * round's steps, each one an optional approach, then an exchange keyed on the attacker code
	 * cmd1 and the defender code cmd2, then the next step.
	 */
	public void drawPet(Graphics g, boolean isMy, int[][] info){
		if(myBuffer == null && otherBuffer == null){
			try{
				if(!isGameOver && !isBoutOver){
					int obj = info[dictIndex][0];
					int cmd1,cmd2;
					int myeff = info[dictIndex][3];
					int othereff = info[dictIndex][4];
					// cmd1 always belongs to the side in field 0, so field 1 or 2 is chosen by who
					// acts.
					if(obj == 1){
						cmd1 = info[dictIndex][1];
						cmd2 = info[dictIndex][2];
					}else{
						cmd1 = info[dictIndex][2];
						cmd2 = info[dictIndex][1];
					}
					// Talent codes skip the approach entirely.
					if(cmd1 > 1000){
						isOk = true;
					}
					if(!isOk){
						// 出招方先移动到对方面前
						if(isMy){
							// Moves toward the end point and snaps once within one step; from 600
							// at 25 per frame to 350, the ninth frame reaches 375 and snaps to
							// 350.
							myPet_X -= myPetMovSpeed_X;
							myPet_Y -= mypetMovSpeed_Y;
							if(myPet_X <= myPet_End_X + myPetMovSpeed_X){
								myPet_X = myPet_End_X;
								myPet_Y = myPet_End_Y;
								isOk = true;
							}
							if(myPet_Y <= myPet_End_Y + mypetMovSpeed_Y){
								myPet_Y = myPet_End_Y;
							}
							if(myPet.getActionID() != Util.ABS(PET_ACTOR_RIGHT_MOVE)){
								myPet.setAction(PET_ACTOR_RIGHT_MOVE);
							}
						} else {
							oPet_X += myPetMovSpeed_X;
							oPet_Y += mypetMovSpeed_Y;
							if(oPet_X >= oPet_End_X - myPetMovSpeed_X + petSpeed_BossX){
								oPet_X = oPet_End_X + petSpeed_BossX;
								oPet_Y = oPet_End_Y;
								isOk = true;
							}
							if(oPet_Y >= oPet_End_Y - mypetMovSpeed_Y){
								oPet_Y = oPet_End_Y;
							}
							if(otherPet.getActionID() != PET_ACTOR_LEFT_MOVE){
								otherPet.setAction(PET_ACTOR_LEFT_MOVE);
							}
						}
					}else{
						switch(cmd1){
						case PET_STATE_XX:
						case PET_STATE_TX:
						case PET_STATE_GJ:
						case PET_STATE_LL:
						case PET_STATE_BFX:
							// Local pet attacks. The first frame with none of the listed actions
							// running starts the attack or skill action; later frames resolve by
							// defender code.
							if(obj == 1){
								if(!isNextDict){
									if(myPet.getActionID() == Util.ABS(PET_ACTOR_RIGHT_ATTACK) || myPet.getActionID() == Util.ABS(PET_ACTOR_RIGHT_SKILL) || otherPet.getActionID() == PET_ACTOR_LEFT_COPIT || otherPet.getActionID() == PET_ACTOR_LEFT_SKILL || otherPet.getActionID() == PET_ACTOR_LEFT_MISS){
										// Plain hit: when the attack ends the hit effect plays on
										// the opponent, which then shakes by 3 pixels each side
										// and applies HP when its hit action ends.
										if(cmd2 == PET_STATE_PT){
											if(myPet.m_actionOver && myPet.getActionID() != Util.ABS(PET_ACTOR_RIGHT_WAIT)){
												if(cmd1 > 1000){
													addPkAct(2, cmd1, 0, true);
												} else {
													addPkAct(2, PET_STATE_GJ, 0, true);
												}
												myPet.setAction(PET_ACTOR_RIGHT_WAIT);
												otherPet.setAction(PET_ACTOR_LEFT_COPIT);
											}
											if(otherPet.getActionID() == PET_ACTOR_LEFT_COPIT){
												if(otherPet.m_actionOver){
													setDrawHPStr(1, myeff, othereff);
													otherPet.setAction(PET_ACTOR_LEFT_WAIT);
													isNextDict = true;
												}else{
													if(ScreenContainer.tick % 3 == 0){
														oPet_SX = 3;
													}else{
														oPet_SX = -3;
													}
												}
											}
										}else if(cmd2 == PET_STATE_MISS){
											if(myPet.m_actionOver && myPet.getActionID() != Util.ABS(PET_ACTOR_RIGHT_WAIT)){
												if(cmd1 > 1000){
													addPkAct(2, cmd1, 0, true);
												}
												setDrawHPStr(2, 1, 0);
												myPet.setAction(PET_ACTOR_RIGHT_WAIT);
												otherPet.setAction(PET_ACTOR_LEFT_MISS);
											}
											if(otherPet.getActionID() == PET_ACTOR_LEFT_MISS){
												if(myPet.getActionID() == Util.ABS(PET_ACTOR_RIGHT_WAIT)){
													if(otherPet.m_actionOver){
														otherPet.setAction(PET_ACTOR_LEFT_WAIT);
														isNextDict = true;
													}else{
														oPet_SX = -25;
													}
												}
											}
										}else if(cmd2 == PET_STATE_SJ){
											if(myPet.m_actionOver && myPet.getActionID() != Util.ABS(PET_ACTOR_RIGHT_WAIT)){
												if(cmd1 > 1000){
													addPkAct(2, cmd1, 0, true);
												}
												setDrawHPStr(1, myeff, othereff);
												myPet.setAction(PET_ACTOR_RIGHT_WAIT);
											}
											if(otherPet.getActionID() == PET_ACTOR_LEFT_SKILL && myPet.getActionID() == Util.ABS(PET_ACTOR_RIGHT_WAIT)){
												if(otherPet.m_actionOver){
													otherPet.setAction(PET_ACTOR_LEFT_WAIT);
													isNextDict = true;
												}
											}
										}else if(cmd2 == PET_STATE_FS){
											if(myPet.m_actionOver && myPet.getActionID() != Util.ABS(PET_ACTOR_RIGHT_WAIT)){
												setDrawHPStr(1, myeff, othereff);
												myPet.setAction(PET_ACTOR_RIGHT_WAIT);
											}
											if(otherPet.getActionID() == PET_ACTOR_LEFT_SKILL && myPet.getActionID() == Util.ABS(PET_ACTOR_RIGHT_WAIT)){
												if(otherPet.m_actionOver){
													otherPet.setAction(PET_ACTOR_LEFT_WAIT);
													isNextDict = true;
												}
											}
										} else {
											isNextDict = true;
										}
									} else {
										// The attacker's effect and the defender's response effect
										// both start on this first frame, so two slots may play
										// together.
										if(cmd1 > 1000){
											myPet.setAction(PET_ACTOR_RIGHT_SKILL);
										} else {
											myPet.setAction(PET_ACTOR_RIGHT_ATTACK);
											if(cmd1 == PET_STATE_XX){
												addPkAct(2, PET_STATE_XX, 0, true);
											}else if(cmd1 == PET_STATE_TX){
												addPkAct(2, PET_STATE_TX, 0, true);
											}
										 }
										if(cmd2 == PET_STATE_SJ){
											otherPet.setAction(PET_ACTOR_LEFT_SKILL);
											addPkAct(2, PET_STATE_SJ, 0, false);
										}else if(cmd2 == PET_STATE_FS){
											otherPet.setAction(PET_ACTOR_LEFT_SKILL);
											addPkAct(2, PET_STATE_FS, 0, false);
										}
									}
								}
							}else{
								// Opponent attacks; same flow as above with the sides swapped and
								// the local pet's reactions.
								if(!isNextDict){
									if(otherPet.getActionID() == Util.ABS(PET_ACTOR_LEFT_ATTACK) || otherPet.getActionID() == Util.ABS(PET_ACTOR_LEFT_SKILL) || myPet.getActionID() == Util.ABS(PET_ACTOR_RIGHT_COPIT) || myPet.getActionID() == Util.ABS(PET_ACTOR_RIGHT_SKILL) || myPet.getActionID() == Util.ABS(PET_ACTOR_RIGHT_MISS)){
										if(cmd2 == PET_STATE_PT){
											if(otherPet.m_actionOver && otherPet.getActionID() != PET_ACTOR_LEFT_WAIT){
												if(cmd1 > 1000){
													addPkAct(1, cmd1, 0, false);
												} else {
													addPkAct(1, PET_STATE_GJ, 0, false);
												}
												otherPet.setAction(PET_ACTOR_LEFT_WAIT);
												myPet.setAction(PET_ACTOR_RIGHT_COPIT);
											}
											if(myPet.getActionID() == Util.ABS(PET_ACTOR_RIGHT_COPIT)){
												if(myPet.m_actionOver){
													setDrawHPStr(1, myeff, othereff);
													myPet.setAction(PET_ACTOR_RIGHT_WAIT);
													isNextDict = true;
												}else{
													if(ScreenContainer.tick % 3 == 0){
														myPet_SX = 3;
													}else{
														myPet_SX = -3;
													}
												}
											}
										}else if(cmd2 == PET_STATE_MISS){
											if(otherPet.m_actionOver && otherPet.getActionID() != PET_ACTOR_LEFT_WAIT){
												if(cmd1 > 1000){
													addPkAct(1, cmd1, 0, false);
												}
												// The flags select the pet that dodged: this call
												// marks the local pet for the miss image.
												setDrawHPStr(2, 0, 1);
												myPet.setAction(PET_ACTOR_RIGHT_MISS);
												otherPet.setAction(PET_ACTOR_LEFT_WAIT);
											}
											if(myPet.getActionID() == Util.ABS(PET_ACTOR_RIGHT_MISS)){
												if(otherPet.getActionID() == PET_ACTOR_LEFT_WAIT){
													if(myPet.m_actionOver){
														myPet.setAction(PET_ACTOR_RIGHT_WAIT);
														isNextDict = true;
													}else{
														myPet_SX = 25;
													}
												}
											}
										}else if(cmd2 == PET_STATE_SJ){
											if(otherPet.m_actionOver && otherPet.getActionID() != PET_ACTOR_LEFT_WAIT){
												if(cmd1 > 1000){
													addPkAct(1, cmd1, 0, false);
												}
												setDrawHPStr(1, myeff, othereff);
												otherPet.setAction(PET_ACTOR_LEFT_WAIT);
											}
											if(myPet.getActionID() == Util.ABS(PET_ACTOR_RIGHT_SKILL) && otherPet.getActionID() == PET_ACTOR_LEFT_WAIT && myPet.m_actionOver){
												myPet.setAction(PET_ACTOR_RIGHT_WAIT);
												isNextDict = true;
											}
										}else if(cmd2 == PET_STATE_FS){
											if(otherPet.m_actionOver && otherPet.getActionID() != PET_ACTOR_LEFT_WAIT){
												setDrawHPStr(1, myeff, othereff);
												otherPet.setAction(PET_ACTOR_LEFT_WAIT);
											}
											if(myPet.getActionID() == Util.ABS(PET_ACTOR_RIGHT_SKILL) && otherPet.getActionID() == PET_ACTOR_LEFT_WAIT && myPet.m_actionOver){
												myPet.setAction(PET_ACTOR_RIGHT_WAIT);
												isNextDict = true;
											}
										} else {
											isNextDict = true;
										}
									} else {
										if(cmd1 > 1000){
											otherPet.setAction(PET_ACTOR_LEFT_SKILL);
										} else {
											otherPet.setAction(PET_ACTOR_LEFT_ATTACK);
											if(cmd1 == PET_STATE_XX){
												addPkAct(1, PET_STATE_XX, 0, false);
											}else if(cmd1 == PET_STATE_TX){
												addPkAct(1, PET_STATE_TX, 0, false);
											}
										 }
										if(cmd2 == PET_STATE_SJ){
											myPet.setAction(PET_ACTOR_RIGHT_SKILL);
											addPkAct(1, PET_STATE_SJ, 0, true);
										}else if(cmd2 == PET_STATE_FS){
											myPet.setAction(PET_ACTOR_RIGHT_SKILL);
											addPkAct(1, PET_STATE_FS, 0, true);
										}
									}
								}
							}
							break;
						// Heal: both pets first walk back to their starts; the heal effect, skill
						// action and HP change start when the healer is back and the other pet is
						// no longer moving.
						case PET_STATE_HF:
							if(!isNextDict){
								if(obj == 1){
									boolean isUse = false;
									if(myPet_X < myPet_Strat_X){
										myPet_X += myPetMovSpeed_X;
										if(myPet_Y < myPet_Start_Y){
											myPet_Y += mypetMovSpeed_Y;
										}
										if(myPet_Y >= myPet_Start_Y - mypetMovSpeed_Y){
											myPet_Y = myPet_Start_Y;
										}
										if(myPet_X >= myPet_Strat_X - myPetMovSpeed_X){
											myPet_X = myPet_Strat_X;
											isUse = true;
										}
										if(myPet.getActionID() != PET_ACTOR_LEFT_MOVE){
											myPet.setAction(PET_ACTOR_LEFT_MOVE);
										}
									} else if(myPet.getActionID() != Util.ABS(PET_ACTOR_RIGHT_SKILL)){
										isUse = true;
									}
									if(oPet_X > oPet_Start_X){
										isUse = false;
										oPet_X -= myPetMovSpeed_X;
										if(oPet_Y > oPet_Start_Y){
											oPet_Y -= mypetMovSpeed_Y;
										}
										if(oPet_Y <= oPet_Start_Y + mypetMovSpeed_Y){
											oPet_Y = oPet_Start_Y;
										}
										if(oPet_X <= oPet_Start_X + myPetMovSpeed_X){
											oPet_X = oPet_Start_X;
										}
										if(otherPet.getActionID() != Util.ABS(PET_ACTOR_RIGHT_WAIT)){
											otherPet.setAction(PET_ACTOR_RIGHT_WAIT);
										}
									}

									if(isUse){
										setDrawHPStr(1, myeff, othereff);
										addPkAct(1, PET_STATE_HF, 0, true);
										myPet.setAction(PET_ACTOR_RIGHT_SKILL);
									} 
									if(myPet.getActionID() == Util.ABS(PET_ACTOR_RIGHT_SKILL)){
										if(myPet.m_actionOver){
											myPet.setAction(PET_ACTOR_RIGHT_WAIT);
											isNextDict = true;
										}
									}
								}else{
									boolean isUse = false;
									if(oPet_X > oPet_Start_X){
										oPet_X -= myPetMovSpeed_X;
										if(oPet_Y > oPet_Start_Y){
											oPet_Y -= mypetMovSpeed_Y;
										}
										if(oPet_Y <= oPet_Start_Y + mypetMovSpeed_Y){
											oPet_Y = oPet_Start_Y;
										}
										if(oPet_X <= oPet_Start_X + myPetMovSpeed_X){
											oPet_X = oPet_Start_X;
											isUse = true;
										}
										if(otherPet.getActionID() != Util.ABS(PET_ACTOR_RIGHT_WAIT)){
											otherPet.setAction(PET_ACTOR_RIGHT_WAIT);
										}
									}else{
										if(otherPet.getActionID() != Util.ABS(PET_ACTOR_LEFT_SKILL)){
											isUse = true;
										}
									}

									if(myPet_X < myPet_Strat_X){
										isUse = false;
										myPet_X += myPetMovSpeed_X;
										if(myPet_Y < myPet_Start_Y){
											myPet_Y += mypetMovSpeed_Y;
										}
										if(myPet_Y >= myPet_Start_Y - mypetMovSpeed_Y){
											myPet_Y = myPet_Start_Y;
										}
										if(myPet_X >= myPet_Strat_X - myPetMovSpeed_X){
											myPet_X = myPet_Strat_X;
										}
										if(myPet.getActionID() != PET_ACTOR_LEFT_MOVE){
											myPet.setAction(PET_ACTOR_LEFT_MOVE);
										}
									}
									if(isUse){
										addPkAct(2, PET_STATE_HF, 0, false);
										setDrawHPStr(1, myeff, othereff);
										otherPet.setAction(PET_ACTOR_LEFT_SKILL);
									}
									if(otherPet.getActionID() == Util.ABS(PET_ACTOR_LEFT_SKILL)){
										if(otherPet.m_actionOver){
											otherPet.setAction(PET_ACTOR_LEFT_WAIT);
											isNextDict = true;
										}
									}
								}
							}
							break;
						}

						// Clears both shakes, advances dictIndex, and after the last step walks
						// the acting pet back to its start before marking the round over.
						if(isNextDict){
							if(myPet_SX != 0 || myPet_SY != 0){
								myPet_SX = 0;
								myPet_SY = 0;
							}
							if(oPet_SX != 0 || oPet_SY != 0){
								oPet_SX = 0;
								oPet_SY = 0;
							}
						
							dictIndex++;
							if(dictIndex > info.length - 1){
								dictIndex = info.length - 1;
								// 本回合动作播放完，出招方退回初始位置
								if(isMy){
									if(myPet_X < myPet_Strat_X){
										myPet_X += myPetMovSpeed_X;
										if(myPet_Y < myPet_Start_Y){
											myPet_Y += mypetMovSpeed_Y;
										}
										if(myPet_Y >= myPet_Start_Y - mypetMovSpeed_Y){
											myPet_Y = myPet_Start_Y;
										}
										if(myPet_X >= myPet_Strat_X - myPetMovSpeed_X){
											myPet_X = myPet_Strat_X;
											isBoutOver = true;
										}
										if(myPet.getActionID() != Util.ABS(PET_ACTOR_RIGHT_MOVE)){
											myPet.setAction(Util.ABS(PET_ACTOR_RIGHT_MOVE));
										}
									}else{
										myPet_X = myPet_Strat_X;
										isBoutOver = true;
									}
								}else{
									if(oPet_X > oPet_Start_X){
										oPet_X -= myPetMovSpeed_X;
										if(oPet_Y > oPet_Start_Y){
											oPet_Y -= mypetMovSpeed_Y;
										}
										if(oPet_Y <= oPet_Start_Y + mypetMovSpeed_Y){
											oPet_Y = oPet_Start_Y;
										}
										if(oPet_X <= oPet_Start_X + myPetMovSpeed_X){
											oPet_X = oPet_Start_X;
											oPet_Y = oPet_Start_Y;
											isBoutOver = true;
										}
										if(otherPet.getActionID() != PET_ACTOR_LEFT_MOVE){
											otherPet.setAction(-PET_ACTOR_LEFT_MOVE);
										}
									}else{
										oPet_X = oPet_Start_X;
										isBoutOver = true;
									}
								}
							} else {
								isNextDict = false;
							}
						}
					}
				}
			} catch (Exception e) {
				Log.e("11111111111", "2222222222 = " + e.toString());
			}
		} else {
			// Each frame with an idle slot starts the next buffer effect; a list of two plays
			// index 0, waits for the slot, plays index 1, then becomes null.
			if(myBuffer != null && pkActtype[0] < 0){
				if(myBufferIndex < myBuffer.length){
					addPkAct(1, myBuffer[myBufferIndex], 0, true);
				}
				myBufferIndex++;
				if(myBufferIndex > myBuffer.length-1){
					myBuffer = null;
				}
			}
			
			if(otherBuffer != null && pkActtype[1] < 0){
				if(otherBufferIndex < otherBuffer.length){
					addPkAct(2, otherBuffer[otherBufferIndex], 0, false);
				}
				otherBufferIndex++;
				if(otherBufferIndex > otherBuffer.length-1){
					otherBuffer = null;
				}
			}
		}
		
		g.setClip(0, 0, Logic_Width, Logic_Height);
		//人物
		try {
			// The opponent is drawn first so the local pet appears on top.
			if(otherPet != null){
				otherPet.draw(g, oPet_X+oPet_SX, oPet_Y+oPet_SY);
				otherPet.nextCycleFrame();
				g.setClip(0, 0, Logic_Width, Logic_Height);
			}
			if(myPet != null){
				myPet.draw(g, myPet_X+myPet_SX, myPet_Y+myPet_SY);
				myPet.nextCycleFrame();
				g.setClip(0, 0, Logic_Width, Logic_Height);
			}
		} catch (Exception e) {
			Log.e("draw Pet Error---->", "draw Pet Error draw Pet Error draw Pet Error");
		}
		
		
		
		try {
			// Each slot draws its effect at the pet chosen by PkActMyDis with per-effect offsets,
			// and frees itself when the effect ends or its actor is missing.
			for (int i = 0; i < pkActtype.length; i++) {
				switch(pkActtype[i]){
				case PET_STATE_GJ:
					if(pkAct != null && pkAct[i] != null){
						if(PkActMyDis[i] == 1){
							pkAct[i].draw(g, myPet_X+myPet_SX, myPet_Y+myPet_SY - 16);
							pkAct[i].nextCycleFrame();
						}else if(PkActMyDis[i] == 2){
							pkAct[i].draw(g, oPet_X+oPet_SX+10, oPet_Y+oPet_SY - 26);
							pkAct[i].nextCycleFrame();
						}
						if(pkAct[i].m_actionOver){
							PkActMyDis[i] = -1;
							pkActtype[i] = -1;
						}
					}else{
						PkActMyDis[i] = -1;
						pkActtype[i] = -1;
					}
					break;
				case PET_STATE_SJ:
					if(shenjiAct != null && shenjiAct[i] != null){
						if(PkActMyDis[i] == 1){
							shenjiAct[i].draw(g, myPet_X+myPet_SX, myPet_Y);
							shenjiAct[i].nextCycleFrame();
						}else if(PkActMyDis[i] == 2){
							shenjiAct[i].draw(g, oPet_X+oPet_SX - 8, oPet_Y);
							shenjiAct[i].nextCycleFrame();
						}
						
						if(shenjiAct[i].m_actionOver){
							PkActMyDis[i] = -1;
							pkActtype[i] = -1;
						}
					}else{
						PkActMyDis[i] = -1;
						pkActtype[i] = -1;
					}
					break;
				case PET_STATE_HF:
					if(huifuAct != null && huifuAct[i] != null){
						if(PkActMyDis[i] == 1){
							huifuAct[i].draw(g, myPet_X+myPet_SX, myPet_Y+myPet_SY);
							huifuAct[i].nextCycleFrame();
						}else if(PkActMyDis[i] == 2){
							huifuAct[i].draw(g, oPet_X+oPet_SX, oPet_Y+oPet_SY);
							huifuAct[i].nextCycleFrame();
						}
						
						if(huifuAct[i].m_actionOver){
							PkActMyDis[i] = -1;
							pkActtype[i] = -1;
						}
					}else{
						PkActMyDis[i] = -1;
						pkActtype[i] = -1;
					}
					break;
				case PET_STATE_LM:
					if(limingAct != null && limingAct[i] != null){
						if(PkActMyDis[i] == 1){
							limingAct[i].draw(g, myPet_X+myPet_SX, myPet_Y+myPet_SY);
							limingAct[i].nextCycleFrame();
						}else if(PkActMyDis[i] == 2){
							limingAct[i].draw(g, oPet_X+oPet_SX, oPet_Y+oPet_SY);
							limingAct[i].nextCycleFrame();
						}
						
						if(limingAct[i].m_actionOver){
							PkActMyDis[i] = -1;
							pkActtype[i] = -1;
						}
					}else{
						PkActMyDis[i] = -1;
						pkActtype[i] = -1;
					}
					break;
				case PET_STATE_XX:
					if(xixueAct != null && xixueAct[i] != null){
						if(PkActMyDis[i] == 1){
							xixueAct[i].draw(g, myPet_X+myPet_SX, myPet_Y + myPet_SY - 16);
							xixueAct[i].nextCycleFrame();
						}else if(PkActMyDis[i] == 2){
							xixueAct[i].draw(g, oPet_X+oPet_SX + 10, oPet_Y + oPet_SY - 26);
							xixueAct[i].nextCycleFrame();
						}
						
						if(xixueAct[i].m_actionOver){
							PkActMyDis[i] = -1;
							pkActtype[i] = -1;
						}
					}else{
						PkActMyDis[i] = -1;
						pkActtype[i] = -1;
					}
					break;
				case PET_STATE_TX:
					if(touxiAct != null && touxiAct[i] != null){
						if(PkActMyDis[i] == 1){
							touxiAct[i].draw(g, myPet_X+myPet_SX, myPet_Y + myPet_SY - 16);
							touxiAct[i].nextCycleFrame();
						}else if(PkActMyDis[i] == 2){
							touxiAct[i].draw(g, oPet_X+oPet_SX + 10, oPet_Y + oPet_SY - 26);
							touxiAct[i].nextCycleFrame();
						}
						
						if(touxiAct[i].m_actionOver){
							PkActMyDis[i] = -1;
							pkActtype[i] = -1;
						}
					}else{
						PkActMyDis[i] = -1;
						pkActtype[i] = -1;
					}
					break;
				case PET_STATE_HA:
					if(heianAct != null && heianAct[i] != null){
						if(PkActMyDis[i] == 1){
							heianAct[i].draw(g, myPet_X+myPet_SX, myPet_Y + myPet_SY);
							heianAct[i].nextCycleFrame();
						}else if(PkActMyDis[i] == 2){
							heianAct[i].draw(g, oPet_X+oPet_SX, oPet_Y + oPet_SY);
							heianAct[i].nextCycleFrame();
						}
						
						if(heianAct[i].m_actionOver){
							PkActMyDis[i] = -1;
							pkActtype[i] = -1;
						}
					}else{
						PkActMyDis[i] = -1;
						pkActtype[i] = -1;
					}
					break;
				case PET_STATE_QZ:
					if(qzhuangAct != null && qzhuangAct[i] != null){
						if(PkActMyDis[i] == 1){
							qzhuangAct[i].draw(g, myPet_X+myPet_SX, myPet_Y+myPet_SY);
							qzhuangAct[i].nextCycleFrame();
						}else if(PkActMyDis[i] == 2){
							qzhuangAct[i].draw(g, oPet_X+oPet_SX, oPet_Y+oPet_SY);
							qzhuangAct[i].nextCycleFrame();
						}
						
						if(qzhuangAct[i].m_actionOver){
							PkActMyDis[i] = -1;
							pkActtype[i] = -1;
						}
					}else{
						PkActMyDis[i] = -1;
						pkActtype[i] = -1;
					}
					break;
				case PET_STATE_SL:
					if(shenliAct != null && shenliAct[i] != null){
						if(PkActMyDis[i] == 1){
							shenliAct[i].draw(g, myPet_X+myPet_SX, myPet_Y+myPet_SY);
							shenliAct[i].nextCycleFrame();
						}else if(PkActMyDis[i] == 2){
							shenliAct[i].draw(g, oPet_X+oPet_SX, oPet_Y+oPet_SY);
							shenliAct[i].nextCycleFrame();
						}
						
						if(shenliAct[i].m_actionOver){
							PkActMyDis[i] = -1;
							pkActtype[i] = -1;
						}
					}else{
						PkActMyDis[i] = -1;
						pkActtype[i] = -1;
					}
					break;
				case PET_STATE_LL:
					if(luoleiAct != null && luoleiAct[i] != null){
						if(PkActMyDis[i] == 1){
							luoleiAct[i].draw(g, myPet_X+myPet_SX, myPet_Y+myPet_SY);
							luoleiAct[i].nextCycleFrame();
						}else if(PkActMyDis[i] == 2){
							luoleiAct[i].draw(g, oPet_X+oPet_SX + 10, oPet_Y+oPet_SY);
							luoleiAct[i].nextCycleFrame();
						}
						
						if(luoleiAct[i].m_actionOver){
							PkActMyDis[i] = -1;
							pkActtype[i] = -1;
						}
					}else{
						PkActMyDis[i] = -1;
						pkActtype[i] = -1;
					}
					break;
				case PET_STATE_BFX:
					if(baofengxueAct != null && baofengxueAct[i] != null){
						if(PkActMyDis[i] == 1){
							baofengxueAct[i].draw(g, myPet_X+myPet_SX, myPet_Y+myPet_SY);
							baofengxueAct[i].nextCycleFrame();
						}else if(PkActMyDis[i] == 2){
							baofengxueAct[i].draw(g, oPet_X+oPet_SX + 10, oPet_Y+oPet_SY);
							baofengxueAct[i].nextCycleFrame();
						}
						
						if(baofengxueAct[i].m_actionOver){
							PkActMyDis[i] = -1;
							pkActtype[i] = -1;
						}
					}else{
						PkActMyDis[i] = -1;
						pkActtype[i] = -1;
					}
					break;
				case PET_STATE_FS:
					if(cijiaAct != null && cijiaAct[i] != null){
						if(PkActMyDis[i] == 1){
							cijiaAct[i].draw(g, myPet_X+myPet_SX, myPet_Y+myPet_SY - 6);
							cijiaAct[i].nextCycleFrame();
						}else if(PkActMyDis[i] == 2){
							cijiaAct[i].draw(g, oPet_X+oPet_SX - 8, oPet_Y+oPet_SY - 6);
							cijiaAct[i].nextCycleFrame();
						}
						
						if(cijiaAct[i].m_actionOver){
							PkActMyDis[i] = -1;
							pkActtype[i] = -1;
						}
					}else{
						PkActMyDis[i] = -1;
						pkActtype[i] = -1;
					}
					break;
				}
				g.setClip(0, 0, Logic_Width, Logic_Height);
			}
		} catch (Exception e) {
			Log.e("skilles---->", "skilles Error skilles Error skilles Error");
		}
		// HP text shows only within the window started by setDrawHPStr.
		if(!isTimeOver()){
			if (isDrawHpStr) {
				drawHpStr(g, hpState, myHpstr, otherHpstr);
			}
		}
	}
	
	/**
	 * Slot 0 is used for the local pet and 1 for the opponent; Dis chooses which pet the effect is
	 * drawn at. The actor restarts for one loop, and any failure, such as an actor not created, is
	 * logged.
	 */
	public void addPkAct(int Dis, int type, int actID, boolean isMy){
		try {
			Log.e("addSkill---------->", "Dis = " + Dis + ", type = " + type);
			int index;
			if(isMy){
				index = 0;
			}else{
				index = 1;
			}
			PkActMyDis[index] = Dis;
			pkActtype[index] = type;
			switch(type){
			case PET_STATE_FS:
				skillName[index] = "\u523a\u7532";
				cijiaAct[index].setLoopCount(1);
				cijiaAct[index].setAction(actID);
				cijiaAct[index].m_actionOver = false;
				break;
			case PET_STATE_SJ:
				skillName[index] = "\u795e\u8ff9";
				shenjiAct[index].setLoopCount(1);
				shenjiAct[index].setAction(actID);
				shenjiAct[index].m_actionOver = false;
				break;
			case PET_STATE_XX:
				skillName[index] = "\u5438\u8840";
				xixueAct[index].setLoopCount(1);
				xixueAct[index].setAction(actID);
				xixueAct[index].m_actionOver = false;
				break;
			case PET_STATE_TX:
				skillName[index] = "\u5077\u88ad";
				touxiAct[index].setLoopCount(1);
				touxiAct[index].setAction(actID);
				touxiAct[index].m_actionOver = false;
				break;
			case PET_STATE_HF:
				skillName[index] = "\u56de\u6625";
				huifuAct[index].setLoopCount(1);
				huifuAct[index].setAction(actID);
				huifuAct[index].m_actionOver = false;
				break;
			case PET_STATE_HA:
				heianAct[index].setLoopCount(1);
				heianAct[index].setAction(actID);
				heianAct[index].m_actionOver = false;
				break;
			case PET_STATE_QZ:
				qzhuangAct[index].setLoopCount(1);
				qzhuangAct[index].setAction(actID);
				qzhuangAct[index].m_actionOver = false;
				break;
			case PET_STATE_SL:
				shenliAct[index].setLoopCount(1);
				shenliAct[index].setAction(actID);
				shenliAct[index].m_actionOver = false;
				break;
			case PET_STATE_LM:
				limingAct[index].setLoopCount(1);
				limingAct[index].setAction(actID);
				limingAct[index].m_actionOver = false;
				break;
			/*攻击特效*/
			case PET_STATE_GJ:
				if (ScreenContainer.isPalyerMedia) {
					ScreenContainer.sound.play("beat");
				}
				pkAct[index].setLoopCount(1);
				pkAct[index].setAction(actID);
				pkAct[index].m_actionOver = false;
				break;
			case PET_STATE_LL:
				// Talent names go to the opposite slot, so the label appears over the pet being
				// struck.
				skillName[index == 0?1:0] = "\u843d\u96f7";
				luoleiAct[index].setLoopCount(1);
				luoleiAct[index].setAction(actID);
				luoleiAct[index].m_actionOver = false;
				break;
			case PET_STATE_BFX:
				skillName[index == 0?1:0] = "\u66b4\u98ce\u96ea";
				baofengxueAct[index].setLoopCount(1);
				baofengxueAct[index].setAction(actID);
				baofengxueAct[index].m_actionOver = false;
				break;
			// Codes without a case clear this slot's label; the four buffer codes leave it
			// unchanged.
			default :
				skillName[index] = "";
				break;
			}
		} catch (Exception e) {
			Log.e("addPkAct---------->", "addPkAct   Error");
		}
	}
	
	/**
	 * State 2 is a miss and leaves HP alone; otherwise the changes are added. The cap applies only
	 * above max + 1, so with max 100 a result of 101 stays and 102 becomes 100.
	 */
	public void setDrawHPStr(int state, int my, int other){
		hpState = state;
		if (state != 2) {
			myHP += my;
			oHP += other;
			if (myHP > myMaxHP+1) {
				myHP = myMaxHP;
			}
			if (oHP > otherMaxHP+1) {
				oHP = otherMaxHP;
			}
		}
		myHpstr = my;
		otherHpstr = other;
		hpStrMov = 25;
		isDrawHpStr = true;
		setTimeStart(1);
	}
	
	/**
	 * The text rises 20 pixels per frame from 25 up to 180, switching to the large digits above
	 * 80, which the third frame after a reset reaches at 85.
	 */
	public void drawHpStr(Graphics g, int state, int my, int other){
		switch(state){
		case 1:
			g.setColor(0xff0000);
			hpStrMov += 20;
			if(hpStrMov > 180){
				hpStrMov = 180;
			}
			if(my != 0){
				if(skillName[0] != null && skillName[0].length() > 0)
					drawString(g, skillName[0], myPet_X, myPet_Y - 10 - hpStrMov, Graphics.BOTTOM|Graphics.HCENTER, 0xFCFF00);
				
				if(my > 0){
					if (hpStrMov > 80) {
						GraphicsUtil.PaintNumber(g, myPet_X, myPet_Y - hpStrMov, "+"+my, hpNum[3], 42, 52, 1, 1);
					} else {
						GraphicsUtil.PaintNumber(g, myPet_X, myPet_Y - hpStrMov, "+"+my, hpNum[2], 29, 36, 1, 1);
					}
				} else {
					if (hpStrMov > 80) {
						GraphicsUtil.PaintNumber(g, myPet_X, myPet_Y - hpStrMov, my+"", hpNum[1], 42, 52, 1, 1);
					} else {
						GraphicsUtil.PaintNumber(g, myPet_X, myPet_Y - hpStrMov, my+"", hpNum[0], 29, 36, 1, 1);
					}
				}
			}
			
			if(other != 0){
				if(skillName[1] != null && skillName[1].length() > 0)
					drawString(g, skillName[1], oPet_X, oPet_Y - 10 - hpStrMov, Graphics.BOTTOM|Graphics.HCENTER, 0xFCFF00);
				if(other > 0){
					if (hpStrMov > 80) {
						GraphicsUtil.PaintNumber(g, oPet_X, oPet_Y - hpStrMov, "+"+other, hpNum[3], 42, 52, 1, 1);
					} else {
						GraphicsUtil.PaintNumber(g, oPet_X, oPet_Y - hpStrMov, "+"+other, hpNum[2], 29, 36, 1, 1);
					}
				} else {
					if (hpStrMov > 80) {
						GraphicsUtil.PaintNumber(g, oPet_X, oPet_Y - hpStrMov, other+"", hpNum[1], 42, 52, 1, 1);
					} else {
						GraphicsUtil.PaintNumber(g, oPet_X, oPet_Y - hpStrMov, other+"", hpNum[0], 29, 36, 1, 1);
					}
				}
			}
			break;
		// For misses, a non-zero other flag draws the miss image over the local pet and a non-zero
		// my flag over the opponent.
		case 2:
			g.setColor(0xff0000);
			hpStrMov += 20;
			if(hpStrMov > 180){
				hpStrMov = 180;
			}
			if(other != 0){
				if(skillName[0] != null && skillName[0].length() > 0)
					drawString(g, skillName[0], myPet_X, myPet_Y - 10 - hpStrMov, Graphics.BOTTOM|Graphics.HCENTER, 0xFCFF00);
				if (hpStrMov > 80) {
					g.drawImage(miss[1], myPet_X, myPet_Y - hpStrMov, Graphics.TOP|Graphics.HCENTER);
				} else {
					g.drawImage(miss[0], myPet_X, myPet_Y - hpStrMov, Graphics.TOP|Graphics.HCENTER);
				}
			}
			
			if(my != 0){
				if(skillName[1] != null && skillName[1].length() > 0)
					drawString(g, skillName[1], oPet_X, oPet_Y - 10 - hpStrMov, Graphics.BOTTOM|Graphics.HCENTER, 0xFCFF00);
				if (hpStrMov > 80) {
					g.drawImage(miss[1], oPet_X, oPet_Y - hpStrMov, Graphics.TOP|Graphics.HCENTER);
				} else {
					g.drawImage(miss[0], oPet_X, oPet_Y - hpStrMov, Graphics.TOP|Graphics.HCENTER);
				}
			}
			break;
		}
	}
	
	/**
	 * Run-style screens layer three animations centred at X 248; others draw one centred 25 pixels
	 * below mid-height.
	 */
	public void drawBack(Graphics g){
		if (gameType == GAME_TYPE_CG || gameType == GAME_TYPE_ACTIVITY) {
			pkBackAct[0].draw(g, 248, Logic_Height>>1);
			pkBackAct[0].nextCycleFrame();
			pkBackAct[1].draw(g, 248, Logic_Height>>1);
			pkBackAct[1].nextCycleFrame();
			pkBackAct[2].draw(g, 248, Logic_Height>>1);
			pkBackAct[2].nextCycleFrame();
			g.setClip(0, 0, Logic_Width, Logic_Height);
		} else {
			pkBackAct[0].draw(g, Logic_Width>>1, (Logic_Height>>1)+25);
			pkBackAct[0].nextCycleFrame();
			g.setClip(0, 0, Logic_Width, Logic_Height);
		}
	}
	
	/**
	 * Stores the start time and a window of i seconds for isTimeOver.
	 */
	public void setTimeStart(int i) {
		gtimeStart = System.currentTimeMillis();
		gtimeMax = i*1000;
	}
	/** 是否超过指定时间 */
	public boolean isTimeOver() {
		return (System.currentTimeMillis() - gtimeStart) > gtimeMax;
	}
	
	/**
	 * Keeps one dialog: any current one is destroyed before the new one is activated and stored.
	 */
	public void push(Screen sub){
		if(SubScreen != null){
			SubScreen.destroy();
			SubScreen = null;
		}
		sub.active();
		SubScreen = sub;
	}
	/**
	 * Destroys the current dialog if present; SubScreen ends null either way.
	 */
	public void pop(){
		if(SubScreen != null){
			SubScreen.destroy();
		}
		SubScreen = null;
	}
	
	/**
	 * Fresh two-slot arrays with every slot null; setPkSkill fills them after the VS intro.
	 */
	public void initSkill(){
		huifuAct = new Actor[2];
		cijiaAct = new Actor[2];
		shenjiAct = new Actor[2];
		xixueAct = new Actor[2];
		touxiAct = new Actor[2];
		heianAct = new Actor[2];
		qzhuangAct = new Actor[2];
		shenliAct = new Actor[2];
		limingAct = new Actor[2];
		luoleiAct = new Actor[2];
		baofengxueAct = new Actor[2];
	}
	
	/**
	 * Releases each effect array through recover and then requests garbage collection.
	 */
	public void destroySkill(){
		recover(huifuAct);
		recover(cijiaAct);
		recover(shenjiAct);
		recover(xixueAct);
		recover(touxiAct);
		recover(heianAct);
		recover(qzhuangAct);
		recover(shenliAct);
		recover(limingAct);
		recover(luoleiAct);
		recover(baofengxueAct);
		System.gc();
	}
	
	/**
	 * Frees the VS animation and wait images when the battle starts; initWaitBack reloads them for
	 * the next layer.
	 */
	public void destroyWaitBack(){
		if(vsAct != null){
			Actor.UnloadAnimation(vsAct);
			vsAct = null;
		}
		recover(waitbackImg);
		if(myPetImg != null){
			myPetImg = null;
		}
		if(otherPetImg != null){
			otherPetImg = null;
		}
	}
	
	/**
	 * Releases sounds, animations, images and round data held by this screen, ending with a
	 * garbage collection request.
	 */
	public void destroy() {
		clearOtherInfo();
		if (ScreenContainer.isPalyerMedia) {
			ScreenContainer.sound.pause("beat");
			ScreenContainer.sound.remove("beat");
			ScreenContainer.sound.pause("pksound");
			ScreenContainer.sound.remove("pksound");
		}
		if(fanpaiImg != null){
			for(int i = 0 ; i < fanpaiImg.length ; i++){
				if(fanpaiImg[i] != null){
					fanpaiImg[i] = null; 
				}
			}
		}
		if(fanpaiAct != null){
			Actor.UnloadAnimation(fanpaiAct);
			fanpaiAct = null;
		}
		if(baoxianAct != null){
			Actor.UnloadAnimation(baoxianAct);
			baoxianAct = null;
		}
		if(lotteryIcon != null){
			for(int i = 0 ; i < lotteryIcon.length ; i++){
				if(lotteryIcon[i] != null){
					lotteryIcon[i] = null;
				}
			}
			lotteryIcon = null;
		}
		if(pkTimeBack != null){
			pkTimeBack = null;
		}
		if (iconBack != null) {
			iconBack = null;
		}
		if (myIcon != null) {
			myIcon = null;
		}
		if (otherIcon != null) {
			otherIcon = null;
		}
		if (miss != null) {
			miss = null;
		}
		
		if(myPet != null){
			Actor.UnloadAnimation(myPet);
			myPet = null;
		}
		
		if(pkBack != null){
			pkBack = null;
		}
		
		recover(pkBackAct);
		destroyWaitBack();
		recover(lotteryBackImg);
		recover(lifeIcon);
		recover(hpNum);
		recover(openGkid);
		recover(SubScreen);
		recover(lotteryPropName);
		recover(lotteryIconID);
		recover(lotteryPropID);
		recover(lotteryDrawIndex);
		recover(lotteryIcon);
		recover(lotteryPropAmount);
		recover(isOpen);
		recover(isDel);
		
		recover(mypethp);
		recover(destpethp);
		recover(ffpet);
		recover(pkinfo);
		recover(miss);
		recover(PkActMyDis);
		recover(pkActtype);
		
		if(map != null){
			map = null;
		}
		System.gc();
	}
}
