/*
 * Runs the game's drawing surface and control loop. Each update() call drains key, pointer and
 * queued events, then runs scene logic and repaints. Screens sit on two static stacks, full
 * screens in screens_2 and modal dialogs in ModelDialogs, plus one aLoneScreen overlay and a
 * HookScreen painted underneath the top; push and pop keep currentScene on the top entry. Outgoing
 * traffic goes through the static SocketClient as GB2312 JSON, tagged with a channel number per
 * kind, while the parseMSG thread decodes replies and posts them to the Android UI handler.
 * Settings and the saved account live in one record store, read by readSettingAndAccount and
 * rewritten by writeSetting.
 */
package screens;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import com.android.icespar.metown.main.Android_Metown;
import com.android.icespar.metown.main.R;

import component.BarrageQueryBox;
import component.CheckFriend;
import component.Event;
import component.GraphicsUtil;
import component.Item;
import component.Listfind;
import component.QueryBox;
import component.Screen;
import component.ScrollMessage;
import component.TextBox;

import forms.LoginForm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import json.JSONArray;
import json.JSONException;
import json.JSONObject;

import midlet.Metown;

import net.HttpCMCC;
import net.SocketClient;

import obj.Scene;

import tabs.Billboard;
import tabs.BuffPet;
import tabs.Chat;
import tabs.Emporium;
import tabs.GiftBag;
import tabs.HeroModel;
import tabs.InfoDataUpdata_Android;
import tabs.InfoData_Android;
import tabs.Mailbox;
import tabs.MyFriends;
import tabs.PetDepot;
import tabs.RechargeZhi;

import util.Sound;
import util.Util;

/**
 * Extends the lcdui Canvas, so paint, key and pointer callbacks arrive here. Almost all state is
 * static, so screens reach it through the class, while sends go through the live instance returned
 * by Metown.getCanvas().
 */
public class ScreenContainer extends Canvas {
	public static final short CMD_CHAT_WORLD = 30135;

	public static final int CMD_CHAT_FAST = 30134;

	private static final int CMD_CITY_SPRITE_TASK_EDGE = 0;

	/**
	 * Base of the command IDs: most CMD_ constants are offsets from it, so CMD_Pop_Login is 30001
	 * and CMD_PUSH_SHOP is 30190. Every constant used as a case in processCmdEvent must differ
	 * from all other case values there, the literal ones included, or the switch will not compile.
	 */
	public static final short CMD_CONTAINER = 30000;

	public final static short CMD_Pop_Login = CMD_CONTAINER + 1;

	public final static short CMD_Login = CMD_CONTAINER + 2;

	public final static short CMD_LoginTimeOut = CMD_CONTAINER + 3;

	public final static short CMD_PostLogin = CMD_CONTAINER + 4;

	public final static short CMD_Register = CMD_CONTAINER + 5;

	public final static short CMD_TimeOut = CMD_CONTAINER + 6;

	public final static short CMD_AlertOver = CMD_CONTAINER + 7;

	public final static short CMD_CheckIn = CMD_CONTAINER + 10;

	public final static short CMD_CheckInTimeOut = CMD_CONTAINER + 11;

	public final static short CMD_Back = CMD_CONTAINER + 12;

	public final static short CMD_Exit = CMD_CONTAINER + 13;

	public final static short CMD_AutoAssign = CMD_CONTAINER + 14;

	public final static short CMD_RegisetAlertOver = CMD_CONTAINER + 15;

	public final static short CMD_OnlineGame = CMD_CONTAINER + 16;

	public final static short CMD_FinishOnlineGame = CMD_CONTAINER + 17;

	public final static short CMD_ReConnect = CMD_CONTAINER + 18;

	public final static short CMD_ReEnterSingle = CMD_CONTAINER + 20;

	public final static short CMD_ReturnMainMenu = CMD_CONTAINER + 21;

	public final static short CMD_Register_OK = CMD_CONTAINER + 22;

	public final static short CMD_Login_Again = CMD_CONTAINER + 27;

	public final static short CMD_Push_MainMenu = CMD_CONTAINER + 29;

	public final static short CMD_Browse_Url = CMD_CONTAINER + 28;

	public final static short CMD_OldLogin = CMD_CONTAINER + 30;

	public final static short CMD_PayGMoney = CMD_CONTAINER + 36;

	public final static short CMD_More_Game = CMD_CONTAINER + 37;

	public final static short CMD_Network = CMD_CONTAINER + 40;

	public final static short CMD_Login_Real = CMD_CONTAINER + 39;

	public final static short CMD_SetNetwork = CMD_CONTAINER + 41;

	public final static short CMD_Query_Point = CMD_CONTAINER + 43;

	public final static short CMD_Menu_Help = CMD_CONTAINER + 44;

	public final static short CMD_Login_D = CMD_CONTAINER + 42;

	public final static short CMD_Option = CMD_CONTAINER + 46;

	public final static short CMD_SettingToSoundSet = CMD_CONTAINER + 47;

	public final static short CMD_ChangeSoundEffect = CMD_CONTAINER + 48;

	public final static short CMD_Login_Choose_Updata = CMD_CONTAINER + 157;

	public final static short CMD_POP_Event = CMD_CONTAINER + 52;

	public final static short CMD_POP_ONLINE = CMD_CONTAINER + 73;

	public final static short CMD_UPDATA_VERSION = CMD_CONTAINER + 137;

	public final static short CMD_PET_BACK = CMD_CONTAINER + 147;

	public final static short CMD_PET_BACK2 = CMD_CONTAINER + 148;

	public final static short CMD_PETINFO_BACKCITY = CMD_CONTAINER + 136;

	public final static short CMD_PETINFO_BACKTIYUAN = CMD_CONTAINER + 138;

	public final static short CMD_PET_HOMEPK_BACK = CMD_CONTAINER + 139;

	public final static short CMD_Login_Choose = CMD_CONTAINER + 55;

	public final static short CMD_SYSTEM_USEPROP_SCREEN_RETURN = CMD_CONTAINER + 62; // system use card return cmd

	public final static short CMD_POP_EVENT_AGAIN = CMD_CONTAINER + 67;

	public final static short CMD_POP_CHAT = CMD_CONTAINER + 77;

	public final static short CMD_POP_MyFriends = CMD_CONTAINER + 75;

	public final static short CMD_POP_Mydata = CMD_CONTAINER + 85;

	public final static short CMD_POP_Shop = CMD_CONTAINER + 87;

	public final static short CMD_POP_TESTPAPER = CMD_CONTAINER + 79;

	public final static short CMD_POP_Mail = CMD_CONTAINER + 81;

	public final static short CMD_POP_Billboard = CMD_CONTAINER + 83;

	public final static short CMD_POP_Brrage = CMD_CONTAINER + 90;

	public final static short CMD_POP_BULLETIN = CMD_CONTAINER + 89;

	public final static short CMD_PUSH_Mydata = CMD_CONTAINER + 84;

	public final static short CMD_PUSH_HEROMODEL_PETMAIN = CMD_CONTAINER + 160;

	public final static short CMD_PUSH_HEROMODEL_PETMAIN1 = CMD_CONTAINER + 165;

	public final static short CMD_Return_Menu = CMD_CONTAINER + 91;

	public final static short CMD_Socket_Fail = CMD_CONTAINER + 94;

	public final static short CMD_Http_Register_Pop = CMD_CONTAINER + 92;

	public final static short CMD_PUSH_HEROMODEL = CMD_CONTAINER + 158;

	public final static short CMD_PUSH_HEROMODEL_BACK = CMD_CONTAINER + 159;

	public final static short CMD_PUSH_HEROMODEL_COURTYARD = CMD_CONTAINER + 163;

	public final static short CMD_PUSH_HEROMODEL_COURTYARD_BACK = CMD_CONTAINER + 164;

	public final static short CMD_Http_Register = CMD_CONTAINER + 93;

	public final static short CMD_USE_VIP_PROP = CMD_CONTAINER + 106;

	public final static short CMD_AutoAssign_TimeOut = CMD_CONTAINER + 107;

	public final static short CMD_AutoAssign_Real_TimeOut = CMD_CONTAINER + 108;

	public final static short CMD_CHEST_AGEIN = CMD_CONTAINER + 143;

	public final static short CMD_POPBOX_QUEST_ROOM = CMD_CONTAINER + 113;

	public final static short CMD_Back_initCommon = CMD_CONTAINER + 111;

	public final static short CMD_GET_USER_PASS = CMD_CONTAINER + 127;

	public final static short CMD_AutoAssign_Real = CMD_CONTAINER + 38;

	public final static short CMD_BACK_FROM_FORUM = CMD_CONTAINER + 150;

	public final static short CMD_PET_BUFF1 = CMD_CONTAINER + 168;

	public final static short CMD_PET_BUFF2 = CMD_CONTAINER + 169;

	public final static short CMD_PET_BUFF3 = CMD_CONTAINER + 170;

	public final static short CMD_UPDATA_DOWNLOAD_RES = CMD_CONTAINER + 155;

	public final static short CMD_CHAT_CONTENT = CMD_CONTAINER + 123;

	public final static short CMD_PUSH_CHAT = CMD_CONTAINER + 125;

	public final static short CMD_PUSH_BUY_CHAT_USE = CMD_CONTAINER + 126;

	public final static short CMD_UPDATA_RES_VERSION = CMD_CONTAINER + 154;

	public final static short CMD_Get_Account = CMD_CONTAINER + 119;

	public final static short CMD_PUSH_Billboard = CMD_CONTAINER + 121;

	public final static short CMD_CHANGE_PASSWORD_UPDATA = CMD_CONTAINER + 156;

	public final static short CMD_PUSH_SHOP = CMD_CONTAINER + 190;

	public final static short CMD_IS_TOENTER_TOEXCHANGE = CMD_CONTAINER + 191;

	public final static short CMD_MOBAGE_RECHARGE = CMD_CONTAINER + 192;

	public final static short CMD_MOBAGE_IS_RECHARGE = CMD_CONTAINER + 193;

	/**
	 * These literal values fall in the same range as the offset constants; for example 30129
	 * equals CMD_CONTAINER + 129, so a new offset constant must avoid them.
	 */
	public static final short sendMsgBeDefeated = 30129;

	public static final short sendMsgSuccess = 30128;

	public static final short CMD_CHANGE_PASSWORD = 30112;

	public static final short CMD_BUY_FAST_POINT = 30131;

	public final static short CMD_BUY_CARD_CHAT = 30122;

	public final static short CMD_CHAT_PRIVATE = 30153;

	public final static short CMD_MENU_CHAT_WORLD = CMD_CONTAINER + 152;

	public final static short CMD_SET_SEX = CMD_CONTAINER + 140;

	public final static short CMD_RETURN_SRCEENCITY = CMD_CONTAINER + 144;

	public final static short CMD_ANSWERBE_ADD_FRIEND = CMD_CONTAINER + 145;

	public final static short CMD_OGRE_PK = CMD_CONTAINER + 146;

	public final static short CMD_ALONE_BACK = CMD_CONTAINER + 149;

	public final static short CMD_PETDEPOT_BACK = CMD_CONTAINER + 151;

	public final static short CMD_SHOP_ALONE_BACK = CMD_CONTAINER + 161;

	public final static short CMD_DEPOT_ALONE_BACK = CMD_CONTAINER + 162;

	public final static short CMD_CHUZHAN_PET = CMD_CONTAINER + 167;

	public final static short CMD_PET_RECHARGE_SEND_REQ = CMD_CONTAINER + 171;

	public final static short CMD_PET_RECHARGE_LIST_RET = CMD_CONTAINER + 172;

	public final static short CMD_PET_RECHARGE_MIANZHI_REQ = CMD_CONTAINER + 173;

	public final static short CMD_PET_RECHARGE_MIANZHI_RET = CMD_CONTAINER + 174;

	public final static short CMD_PET_RECHARGE_XUANZE_MIANZHI = CMD_CONTAINER + 175;

	public final static short CMD_PET_RECHARGE_RETURN = CMD_CONTAINER + 176;

	public final static short CMD_PET_RECHARGE_SUBMIT = CMD_CONTAINER + 177;

	public final static short CMD_PET_RECHARGE_SHUOMING_REQ = CMD_CONTAINER + 178;

	public final static short CMD_PET_RECHARGE_SHUOMING_RET = CMD_CONTAINER + 179;

	public final static short CMD_PET_RECHARGE_SHUOMING_UP_PAGE = CMD_CONTAINER + 180;

	public final static short CMD_PET_RECHARGE_SHUOMING_DOWN_PAGE = CMD_CONTAINER + 181;

	public final static short CMD_PET_RECHARGE_SHUOMING = CMD_CONTAINER + 182;

	public final static short CMD_RESTARTAPP = CMD_CONTAINER + 183;

	/**
	 * Card types compared with useCardType when CMD_SYSTEM_USEPROP_SCREEN_RETURN builds its
	 * request. SHOUT, CHANGEDESTATTRIB, FLOWER and CREATEFAMILY each get their own payload layout;
	 * every other type uses the default layout.
	 */
	public final static byte CARD_TYPE_KEY = 2;

	public final static byte CARD_TYPE_UNMARRY = 3;

	public final static byte CARD_TYPE_MARRY = 4;

	public final static byte CARD_TYPE_RESETSCORE = 5;

	public final static byte CARD_TYPE_CHANGEATTRIB = 6;

	public final static byte CARD_TYPE_CHANGEDESTATTRIB = 7;

	public final static byte CARD_TYPE_GIFTBOX = 8;

	public final static byte CARD_TYPE_SHOUT = 1;

	public final static byte CARD_SUBTYPE_SHOUT = 1;

	public final static byte CARD_TYPE_VIPCARD = 9;

	public final static byte CARD_TYPE_MEMBERCARD = 10;

	public final static byte CARD_TYPE_TIMEATTRIB = 11;

	public final static byte CARD_TYPE_MISSION = 12;

	public final static byte CARD_TYPE_FLOWER = 13;

	public final static byte CARD_TYPE_CREATEFAMILY = 14;

	public final static byte CARD_TYPE_INDOOR_UP = (byte) 17;

	public final static byte CARD_TYPE_INC_PRODUCT = 20;

	public final static byte CARD_TYPE_INC_GROWTH = 21;

	public final static byte CARD_TYPE_HOMEINTERACT = 18;

	public final static byte CARD_TYPE_HOMEDROP = 19;

	public final static int CARD_SHOUT = 2028;

	/**
	 * Screen-state values. In this class only State_City and 0 are ever written to Last_State.
	 */
	public final static byte State_Null = -1;

	public final static byte State_QuickGame = 1;

	public final static byte State_Menu = 2;

	public final static byte State_Register = 3;

	public final static byte State_Billboard = 4;

	public final static byte State_Chat = 5;

	public final static byte State_Mailbox = 6;

	public final static byte State_Mydate = 7;

	public final static byte State_MainMenu = 0;

	public final static byte State_MyFriend = 8;

	public final static byte State_OnLinePlayer = 9;

	public final static byte State_Prop = 10;

	public final static byte State_City = 11;

	public final static byte State_Task = 12;

	public final static byte State_TestPaper = 13;

	public final static byte State_Bulletin = 14;

	public final static byte State_ChargeMoney = 15;

	public final static byte State_PicRoom = 16;

	public final static byte State_MISSION = 17;

	public final static byte HELPTYPE_MAPNAME = 1;

	final static int Wait = 500;

	public static final int wait = 40;

	/**
	 * Login progress byte. Reconnects and closeSocket set it to 0. A successful login reply (msgid
	 * 2) sets 1 and registration (msgid 6) sets 2; failures set 17 or 18. The enter-world reply
	 * (msgid 8) keeps the low four bits and adds 0x40, and on failure swaps that for 0x20. Code
	 * here reads values above 64 as an in-world connection: 1 becomes 0x41 = 65, which passes.
	 */
	public static byte login;

	public static byte loginOut;

	/**
	 * Owning midlet, stored by the one-argument constructor and handed to every screen this class
	 * creates.
	 */
	public static Metown dance;

	/**
	 * Set by hideNotify and cleared by showNotify. While it is true, update() still handles input
	 * and logic but skips the repaint.
	 */
	boolean pause;

	public static SocketClient socket;

	/**
	 * Reader wrapper, created by the first startNetwork call and restarted by each later one.
	 */
	parseMSG parse;

	/**
	 * News boxes that arrived before map data existed. They wait here until showNews posts them.
	 */
	Vector news = new Vector();

	/**
	 * Chat screen kept outside the stacks. initDate creates it once, and it is offered keys,
	 * pointer, gestures and events alongside the stacked screens.
	 */
	public static Chat SubChat;

	/**
	 * Top of the stacks: the last dialog if any dialog is open, otherwise the last full screen;
	 * null when both stacks are empty.
	 */
	public static Screen currentScene;

	/**
	 * Single overlay set by pushaLoneMain. When present, render() draws it instead of the stacks,
	 * and it gets first pick of input and events.
	 */
	public static Screen aLoneScreen;

	/**
	 * Screen that render() paints underneath currentScene, normally the full screen just below the
	 * top.
	 */
	public static Screen HookScreen;

	public static boolean ComeShow;

	public static boolean Interface;

	/**
	 * Count of filled slots in screens_2; the top is at ScreenSize - 1.
	 */
	private static int ScreenSize;

	/**
	 * Count of filled slots in ModelDialogs; the top dialog is at DialogSize - 1.
	 */
	private static int DialogSize;

	/**
	 * Full-screen stack. Between calls it holds at most nine entries; see push for how the tenth
	 * is absorbed.
	 */
	public static Screen[] screens_2 = new Screen[10];

	/**
	 * Dialog stack. Between calls it holds at most three entries, with overflow handled like the
	 * full-screen stack.
	 */
	public static Screen[] ModelDialogs = new Screen[4];

	static final String RMS_IMG = "MT_IMAGE";

	static final String RMS_CONFIG = "MT_CONFIG";

	/**
	 * Free bytes the settings store reported after each step of readSettingAndAccount.
	 */
	public static int RMSAvailable;

	static byte scrollDisTime = 0;

	/**
	 * Filled by reply 5124 with Object[]{Long account, String name} pairs. It is cleared before
	 * each refill.
	 */
	public static Vector vFriendList = new Vector();

	public static boolean showMainMenuCG = true;

	/**
	 * Written to the settings record as a single byte, so only the low 8 bits survive a save.
	 */
	public static int soundEffect = 2;

	public static int soundBack = 1;

	public static boolean exit;

	public static boolean hasShowArea;

	public static byte helpType = HELPTYPE_MAPNAME;

	/**
	 * Help-bar state shared by setHelpSting and drawHelpString: the full pixel width, the wrapped
	 * lines, the draw x, the scroll offset and the time the text was set.
	 */
	public static int helpTextWidth;

	public static String[] helpText;

	public static int helpX;

	public static boolean helpEnd;

	public static int helpMoveX;

	public static long helpTime;

	static final String txtPage = "screencontainer.txt";

	/**
	 * Text entry 46 from the container text page, loaded by initCommon.
	 */
	public static String Everybody;

	static boolean drawChat;

	public static byte sndStatus;

	/**
	 * Set by killThread and cleared when an image upload starts (command 1125).
	 */
	public static boolean screenHide;

	public static boolean isChargeMoney_Login = false;

	public static int playerLevel = 1;

	public static int TransitionType = 0;

	public static int propID = 0;

	/**
	 * Queue of scrolling banner messages, capped at ten by addScrollMsg. Element 0 is the one on
	 * screen.
	 */
	static Vector scrollmsgs = new Vector();

	/**
	 * Twenty reminder slots, zeroed on every initCommon call.
	 */
	public static int[] taskRemind;

	/**
	 * Saved-account flag stored in settings. It becomes 1 after registration or entering the
	 * world. A non-zero value with a positive Metown.Account makes auto-assign log in instead of
	 * registering a new account.
	 */
	public static byte account;

	/**
	 * Account whose courtyard CMD_PETINFO_BACKTIYUAN and CMD_PUSH_HEROMODEL_PETMAIN1 reopen.
	 */
	public static long objAccount;

	public static int mailId;

	public static int iPushMissionId;

	public static int tick;

	/**
	 * Card in use. useCardType chooses the request layout in CMD_SYSTEM_USEPROP_SCREEN_RETURN, and
	 * useCardId goes into that request as cardid; CMD_BUY_CARD_CHAT also stores a cardid here.
	 */
	public static int useCardId;

	public static String useCardName;

	public static int useCardSubType;

	public static int useCardType;

	/**
	 * Chat message held back until a chat-card purchase succeeds. Reply 4214 with maintype 6
	 * queues CMD_PUSH_BUY_CHAT_USE, which sends this message and clears the field.
	 */
	public static JSONObject chatObject;

	public static BarrageQueryBox QBarrage;

	/**
	 * Progress box shown during a resource download and dismissed by CMD_UPDATA_DOWNLOAD_RES.
	 */
	public static BarrageQueryBox QBarrageText;

	/**
	 * Prebuilt walk packet, created in initDate. setPlayerPos cannot be used before that.
	 */
	static PlayerWalkNotify walk;

	public static final byte SOUND_STATUS_NULL = 0;

	public static final byte SOUND_STATUS_PLAY_MENU = 1;

	public static final byte SOUND_STATUS_PLAY_MAP = 2;

	public static Sound sound;

	/**
	 * True while the hero challenge countdown in update() is running.
	 */
	public static boolean isHeroChallengeLock;

	static int waitTick = 0;

	final static byte SAVE_MESSAGE_NUM = 3;

	/**
	 * 30 by default; setVip raises it to 60 when MVip is set, and no code here lowers it again.
	 */
	public static byte chatNum = 30;

	/**
	 * Screens parked by push(screen, true) while a blocking screen is on top. update() releases
	 * them one per frame, oldest first. Between calls at most three are held, because a fourth
	 * push drops the oldest.
	 */
	public static Screen[] waitScreens = new Screen[4];

	private static int waitScreenSize;

	/**
	 * Set by popaLoneMain when the overlay it removes has ID 37.
	 */
	public static boolean isPet = false;

	/**
	 * Set when auto-assign sends a registration request. The registration reply then leaves the
	 * top screen in place instead of popping it.
	 */
	public static boolean isAutoAssign;

	/**
	 * Page number sent with request 5107; add-friend replies reset it to 1.
	 */
	public static int iCurFriendPage = 1;

	public static int iAllFriendPage;

	/**
	 * Time of the last one-second decrement of heroLockTime in update().
	 */
	long heroCountTime;

	public static int heroLockTime;

	public static int heroMaxLockTime;

	/**
	 * Records which background track is loaded: 0 none, 1 the map-type 9/10 track, 2 the default
	 * track, 3 the MapGType 12 track. updataBackMediaPalyer uses it to skip reloading the same
	 * track.
	 */
	public static long logMapType;

	static byte Last_State;

	public static Dialog progressDialog;

	/**
	 * Keeps the reader loop running. startNetwork clears it, so a fresh reader thread waits on
	 * Metown.lock until parsing is set and the lock is notified.
	 */
	public static boolean parsing;

	/**
	 * Frames counted by heartBeat since the last heartbeat message.
	 */
	public static int palmTime;

	public static boolean isAddMediaPalyer = false;

	/**
	 * When true, returning from pet and courtyard screens reloads and restarts the default back
	 * track.
	 */
	public static boolean isPalyerMedia = true;

	public static long MessageTime;

	public int MessageY = 5;

	ScrollMessage curSrollMsg;

	/**
	 * Start x of every banner message. initDate sets it to Logic_Width plus messageImageWidth, so
	 * text enters from beyond the right edge.
	 */
	public int messageBeginX = 10;

	public int MessageEndX;

	public int MessageWidth;

	public int messageImageWidth;

	/**
	 * Bounce ceiling for speed(): once messageY exceeds it, vy is reset to speedMax.
	 */
	final int MessageMaxY = 10;

	/**
	 * Banner text y: 15 over the stacked screens and 60 over the overlay. render() switches it.
	 */
	int MessageTextY = 15;

	int messageTick;

	int messageY = MessageMaxY;

	int vy;

	/**
	 * Pixels a banner moves left per frame.
	 */
	int speed = 5;

	/**
	 * Upward velocity given to the bounce when messageY passes MessageMaxY.
	 */
	int speedMax = -4;

	/**
	 * 1 while vy sits at speedMax, otherwise 0.
	 */
	int where;

	int scrollMsgX;

	int ScrollMsg_len = 0;

	/**
	 * Press position, recorded only for presses above the bottom bar, when there is no scene, or
	 * on screen 12.
	 */
	int dragX = 0;

	int dragY = 0;

	/**
	 * While true, logic() rewrites the progress text with the download percentage on every frame.
	 */
	boolean isUpdataQBarrage;

	/**
	 * Running resource download. It is destroyed and cleared when CMD_UPDATA_DOWNLOAD_RES arrives.
	 */
	public HttpCMCC resUpdataHttp;

	String resUrlData;

	/**
	 * Resource version that becomes Metown.resVersion only if the download ends with status 200.
	 */
	int tempVersion;

	/**
	 * Account-info box, rebuilt after registration, a password change, a sex change and
	 * CMD_CHANGE_PASSWORD_UPDATA.
	 */
	QueryBox setMyInfoQb;

	String tmpFriend;

	String tmpGameOver;

	public Listfind lf = new Listfind((byte) 0);

	String recharge_str = "";

	int gpoint = 0;

	int recharge_type = 0;

	int recharge_count = 0;

	boolean showScrollMsg;

	/**
	 * Command armed by setOverTimeUseCmd. update() posts it once, 6000 ms after arming, and only
	 * if its value is above 1.
	 */
	int overTimeCmd;

	boolean isOverTimeCmd = false;

	long overTime;

	public ScreenContainer() {
	}

	/**
	 * Stores the midlet in the static dance field, so the most recently built instance wins. It
	 * then loads common text and the tip background. Settings, chat and the logo come later, from
	 * initDate.
	 */
	public ScreenContainer(Metown dance) {
		ScreenContainer.dance = dance;
		showScrollMsg = true;
		setFullScreenMode(true);
		initCommon();
	}

	/**
	 * Must run before settings are saved, before setPlayerPos, and before banners render, because
	 * it opens the settings store, builds walk and sets the banner geometry. Example: with
	 * Logic_Width 480, MessageWidth is 480 and every banner starts at x 520, 40 px past the right
	 * edge. The logo is pushed only while Metown.showLogo is false.
	 */
	public void initDate() {
		readSettingAndAccount();
		walk = new PlayerWalkNotify();
		Screen.Top_pageH = 35;
		messageImageWidth = 40;
		MessageEndX = 0;
		MessageWidth = Screen.Logic_Width - MessageEndX;
		messageBeginX = MessageWidth + messageImageWidth;
		if (SubChat == null) {
			SubChat = new Chat(dance, 0);
		}
		isAutoAssign = false;
		if (Metown.showLogo == false) {
			pushLogo();
		}
	}

	public void pushLogo() {
		ScreenLogo sl = new ScreenLogo(dance);
		push(sl);
	}

	/**
	 * Creates the sound player once, loads the background track for the current map, then loads
	 * the UI sounds. The flag is set last, so the early-return guard in updataBackMediaPalyer
	 * cannot fire during this first call.
	 */
	public static void addMediaPalyer() {
		if (isAddMediaPalyer == false) {
			sound = new Sound();
			updataBackMediaPalyer(Scene.MapType);
			sound.loadRes("uimenu", R.raw.uimenu, 100, false);
			sound.loadRes("uibutton", R.raw.uibutton, 100, false);
			sound.loadRes("newhandtolead", R.raw.newhandtolead, 100, false);
			sound.loadRes("logo0", R.raw.logo0, 100, false);
			sound.loadRes("logo1", R.raw.logo1, 100, false);
			isAddMediaPalyer = true;
		}
	}

	/**
	 * Swaps the looping "back" track to match the map: map types 9 and 10 share one track,
	 * MapGType 12 selects another, and everything else uses the default. Any loaded "back" player
	 * is paused and removed before loading, so only one exists at a time. The track is loaded but
	 * not started here. Example: logMapType 1 and a type 3 map load the default track and set
	 * logMapType 2; a second call for type 3 then changes nothing.
	 */
	public static void updataBackMediaPalyer(int mapType) {
		if (isAddMediaPalyer && sound == null) {
			return;
		}
		if (mapType == 9 || mapType == 10) {
			if (logMapType != 1) {
				if (sound.isLoadingPlayer("back")) {
					sound.pause("back");
					sound.remove("back");
				}
				sound.loadRes("back", R.raw.manorback, 100, true);
				logMapType = 1;
			}
		} else {
			if (Scene.MapGType == 12) {
				if (sound.isLoadingPlayer("back")) {
					sound.pause("back");
					sound.remove("back");
				}
				sound.loadRes("back", R.raw.wula1, 100, true);
				logMapType = 3;
			} else if (logMapType != 2) {
				if (sound.isLoadingPlayer("back")) {
					sound.pause("back");
					sound.remove("back");
				}
				sound.loadRes("back", R.raw.back, 100, true);
				logMapType = 2;
			}
		}
	}

	/**
	 * Resets logMapType to 0 so the next load picks a track again. isAddMediaPalyer stays true, so
	 * afterwards updataBackMediaPalyer returns early and addMediaPalyer does not rebuild the
	 * player.
	 */
	public static void removeMediaPalyer() {
		if (sound != null) {
			sound.pauseAll();
			sound.destroy();
			sound = null;
			logMapType = 0;
		}
	}

	/**
	 * Replaces only the top screen with a new main menu, and does nothing if a main menu is
	 * already current. On empty stacks the pop removes nothing and the menu is simply pushed.
	 */
	public void pushMainMenu() {
		Log.e("pushMainMenu-->", "");
		if (!(currentScene instanceof ScreenMainMenu)) {
			Last_State = 0;
			Log.e("pushMainMenu-->", "1");
			pop();
			ScreenMainMenu MainMenu = new ScreenMainMenu();
			push(MainMenu);
		}
	}

	/**
	 * Clears both stacks, which includes the one-second sleep in popAllScreen. It then pushes a
	 * new city and asks it to enter the world through IntoWorlReq. pushCity differs: it keeps the
	 * lower screens and loads a given map.
	 */
	public static void pushOldCity() {
		if (!(currentScene instanceof ScreenCity)) {
			Metown.isOneCome = true;
			popAllScreen();
			showMainMenuCG = false;
			Last_State = State_City;
			ScreenCity iCity = new ScreenCity(dance);
			push(iCity);
			iCity.IntoWorlReq();
		}
	}

	public void pushCity() {
		pushCity(1000);
	}

	/**
	 * Pops just the top screen before pushing the city, then loads the given map into it. The
	 * no-argument form uses scene 1000. Nothing happens if a city is already current.
	 */
	public void pushCity(int sceneId) {
		if (!(currentScene instanceof ScreenCity)) {
			Metown.isOneCome = true;
			pop();
			showMainMenuCG = false;
			Last_State = State_City;
			ScreenCity iCity = new ScreenCity(dance);
			push(iCity);
			iCity.initCityMap(sceneId);
		}
	}

	/**
	 * Skips the push when any stacked screen has iID 1. Otherwise it opens the city at
	 * Scene.MapID, narrowed from long to int.
	 */
	public void loadCity() {
		boolean load = true;
		for (int i = 0; i < ScreenSize; i++) {
			if (screens_2[i] != null) {
				if (screens_2[i].iID == 1) {
					load = false;
					break;
				}
			}
		}
		if (load) {
			pushCity((int) Scene.MapID);
		}
	}

	public void pushRegister() {
		if (!(currentScene instanceof ScreenRegister)) {
			ScreenRegister register4 = new ScreenRegister(dance, CMD_Login_D);
			push(register4);
		}
	}

	public static void setChatMode(byte mode, byte type) {
		if (SubChat != null)
			SubChat.setMode(mode, type);
	}

	/**
	 * Posts UI message 88016 with argument 1 only while Metown.isOneCome is false; barrageBar
	 * posts the same message with 0. setOnLoadingRet maps true to barrageBar and false to this
	 * method.
	 */
	public static void popBarrage() {
		Log.e("---------->", "popBarrage-->" + Metown.isOneCome);
		if (!Metown.isOneCome) {
			Android_Metown.sendUiHandlerMsg(88016, null, 1);
		}
	}

	public static void barrageBar() {
		Android_Metown.sendUiHandlerMsg(88016, null, 0);
	}

	public static void barrage(String str) {
		Android_Metown.sendUiHandlerMsg(88019, str);
	}

	public void addQueryBox(int len, int[] cmd, String[] cmdText, String info) {
		addQueryBox(len, cmd, cmdText, info, null);
	}

	/**
	 * Adds the first len entries of cmd and cmdText as items, so both arrays need at least len
	 * elements. Title and info are set only when they are non-null.
	 */
	public void addQueryBox(int len, int[] cmd, String[] cmdText, String info, String title) {
		QueryBox qb = new QueryBox();
		if (title != null) {
			qb.setTitle(title);
		}
		if (info != null) {
			qb.setInfo(info);
		}
		for (int i = 0; i < len; i++) {
			qb.addItem(cmd[i], cmdText[i]);
		}
		push(qb);
	}

	/**
	 * Zeroes the 20 reminder slots and rebuilds the tip background. Its colour is UI colour 1 with
	 * alpha 0x99 (153 of 255). Several commands call it again when returning from other screens.
	 */
	public static void initCommon() {
		Everybody = Screen.getTxtText("screencontainer.txt", Integer.toString(46));
		taskRemind = new int[20];
		for (int i = 0; i < taskRemind.length; i++) {
			taskRemind[i] = 0;
		}
		Screen.AlphaTipsBox = GraphicsUtil.initAlphaData(GraphicsUtil.fontW, GraphicsUtil.fontH, 0x99000000 | Screen.getUiModColor(1));
		System.gc();
	}

	public static void destroyCommon() {
		if (Screen.AlphaTipsBox != null)
			Screen.AlphaTipsBox = null;
		System.gc();
	}

	/**
	 * Pads a positive time with leading zeros to at least four digits. It divides by 1000, 100,
	 * then 10 until a quotient is non-zero, appending a 0 for each zero quotient. Example: 42
	 * gives 0042, 7 gives 0007, and 12345 stays 12345; zero returns 0000 directly.
	 */
	public static String getChestTimeText(int time) {
		if (time != 0) {
			StringBuffer sb = new StringBuffer();
			int len = 1000;
			while (time / len <= 0) {
				len /= 10;
				sb.append(0);
			}
			sb.append(time);
			return sb.toString();
		}
		return "0000";
	}

	/**
	 * Subtracts 4, 2 and 1 greedily and records each hit as bit i, so the value 4 lands in bit 0
	 * and the value 1 in bit 2. The booleans then read bit 2 (RVip), bit 1 (YVip) and bit 0
	 * (MVip). Example: vip 5 hits 4 and 1, giving temp 5, so RVip and MVip are set. vip 4 gives
	 * temp 1 and only MVip; vip 1 gives temp 4 and only RVip. Zero or negative vip clears all
	 * three.
	 */
	public void setVip(int vip) {
		// split the vip value into the three vip flags (4, 2, 1)
		byte[] vel = { 4, 2, 1 };
		int temp = 0;
		if (vip > 0) {
			for (int i = 0; i < vel.length; i++) {
				if (vip - vel[i] >= 0) {
					temp += 1 << i;
					vip -= vel[i];
				}
			}
		}
		Metown.RVip = ((temp & vel[0]) >> 2) > 0 ? true : false;
		Metown.YVip = ((temp & vel[1]) >> 1) > 0 ? true : false;
		Metown.MVip = (temp & vel[2]) > 0 ? true : false;
		if (Metown.MVip) {
			chatNum = 60;
		}
	}

	// 发送商城推送
	public static void sendShopAdvertiseMsg() {
		// With GiftBag.showType 1, request 4247 always goes out with amount 1 and atype 1.
		// Otherwise pushprob 100 always sends amount 4 and atype 0. Any other pushprob sets a
		// number of tries: pushprob/10 when above 10, pushprob itself up to 10. The request is
		// sent on the first roll equal to 5. Example: pushprob 35 gives 3 tries, 7 gives 7, and 0
		// gives none.
		if (GiftBag.showType == 1) {
			barrageBar();
			JSONObject sculpt = JSONObject.getMsgJsonObj(4247);
			sculpt.put("account", Metown.Account).put("amount", 1).put("atype", 1);
			Metown.getCanvas().addFunctionMsg(sculpt);
		} else {
			if (Metown.pushprob != 100) {
				int size = 0;
				if (Metown.pushprob > 10) {
					size = Metown.pushprob / 10;
				} else {
					size = Metown.pushprob;
				}

				for (int i = 0; i < size; i++) {
					int random = Util.getARandomInt(0, 10);
					Log.e("random --->", "------------>" + random);
					if (random == 5) {
						barrageBar();
						JSONObject sculpt = JSONObject.getMsgJsonObj(4247);
						sculpt.put("account", Metown.Account).put("amount", 4).put("atype", 0);
						Metown.getCanvas().addFunctionMsg(sculpt);
						return;
					}
				}
			} else {
				barrageBar();
				JSONObject sculpt = JSONObject.getMsgJsonObj(4247);
				sculpt.put("account", Metown.Account).put("amount", 4).put("atype", 0);
				Metown.getCanvas().addFunctionMsg(sculpt);
			}

		}
	}

	/**
	 * Zeroes Metown.isUnlock when the list is non-empty and holds no entry equal to
	 * Metown.Product. With a match, or a null or empty list, the value set by the caller from the
	 * ad type stays. Example: [3, 7] with product 7 leaves it unchanged. An entry that cannot be
	 * read as an int is logged and skipped.
	 */
	public void setAdData(JSONArray adData) {
		if (adData != null) {
			if (adData.length() > 0) {
				for (int i = 0; i < adData.length(); i++) {
					try {
						Log.e("Product", "location=" + Metown.Product + " --->" + adData.getInt(i));
						if (adData.getInt(i) == Metown.Product) {
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Metown.isUnlock = 0;
			}
		}
	}

	/**
	 * Queues CMD_TimeOut, whose handler shows the reconnect dialog.
	 */
	public void SocketFail() {
		Screen.addEvent(5, ScreenContainer.CMD_TimeOut);
	}

	/**
	 * Besides closing, clears parsing so the reader loop ends, and resets login to 0, which also
	 * stops heartBeat from firing.
	 */
	public void closeSocket() {
		socket.close();
		parsing = false;
		login = 0;
	}

	/**
	 * Turns a platform key code into a single-bit flag for Screen's key masks. Each mapped code
	 * has its own bit, and unmapped codes give 0, so OR-ing them changes nothing. Example: code 19
	 * gives 8192 and code 4 gives 2097152.
	 */
	private int getKey(int keyCode) {
		Log.e("getKey--------------->", "keyCode===============" + keyCode);
		int key = 0;
		switch (keyCode) {
		case 1:
			key = 262144;
			break;
		case 2:
			key = 524288;
			break;
		case 4:
			Log.e("getKey------------------>", "BACKBACKBACKBACK");
			key = 2097152;
			break;
		case 7:
			key = 2;
			break;
		case 8:
			key = 4;
			break;
		case 9:
			key = 8;
			break;
		case 10:
			key = 16;
			break;
		case 11:
			key = 32;
			break;
		case 12:
			key = 64;
			break;
		case 13:
			key = 128;
			break;
		case 14:
			key = 256;
			break;
		case 15:
			key = 512;
			break;
		case 16:
			key = 1024;
			break;
		case 17:
			key = 4096;
			break;
		case 18:
			key = 2048;
			break;
		case 19:
			key = 8192;
			break;
		case 20:
			key = 16384;
			break;
		case 21:
			key = 32768;
			break;
		case 22:
			key = 65536;
			break;
		case 23:
			key = 131072;
			break;
		default:
			key = 0;
			break;
		}
		return key;
	}

	@Override
	public void keyPressed(int keyCode) {
		// Sets the bit in both the held mask and the pressed mask. keyReleased clears the held bit
		// and records the release.
		int trans = getKey(keyCode);
		Screen.keyCurrent |= trans;
		Screen.keyPressed |= trans;
	}

	@Override
	public void keyReleased(int keyCode) {
		int trans = getKey(keyCode);
		Screen.keyCurrent &= ~trans;
		Screen.keyReleased |= trans;
	}

	/**
	 * Hands the back press to the UI thread as message 88022 with value 1 instead of acting on it
	 * here.
	 */
	public void onBackPressed() {
		Log.e("onBackPressed", "onBackPressed--->");
		Android_Metown.sendUiHandlerMsg(88022, Integer.valueOf(1));
	}

	/**
	 * Same as keyPressed, but takes a flag that is already translated, for callers that produce
	 * key bits directly.
	 */
	public static void setKeyPressed(int keyCode) {
		Screen.keyCurrent |= keyCode;
		Screen.keyPressed |= keyCode;
	}

	public static void setKeyReleased(int keyCode) {
		Screen.keyCurrent &= ~keyCode;
		Screen.keyReleased |= keyCode;
	}

	@Override
	protected void pointerPressed(int x, int y) {
		Log.d("Pressed--- > ", "x = " + x + ", y = "
				+ y);
		// Records press position and time for Screen's pointer handling; the old y starts equal to
		// the new one.
		Screen.xPointerPressed = x;
		Screen.yPointerPressed = Screen.yPointerOldPressed = y;
		Screen.tPointerPressed = System.currentTimeMillis();
		if (y < Screen.Bottom_PY || currentScene == null || currentScene.getID() == 12) {
			dragX = x;
			dragY = y;
		}
	}

	@Override
	protected void pointerReleased(int x, int y) {
		Log.d("Released--- > ", "x = " + x + ", y = " + y);
		// Clears every held key bit, not only pointer ones, whenever the pointer lifts.
		Screen.keyCurrent = 0;
		Screen.xPointerReleased = x;
		Screen.yPointerReleased = y;
		Screen.tPointerReleased = System.currentTimeMillis();
	}

	@Override
	protected void pointerMov(int x, int y) {
		Log.d("pointerMov--- > ", "x = " + x + ", y = "
				+ y);
		// Moves are recorded only while a press is active and a scene exists.
		if (!Screen.isPointerReleased() && currentScene != null) {
			Screen.xPointerMov = x;
			Screen.yPointerMov = y;
			Screen.tPointerMov = System.currentTimeMillis();
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		Log.d("onFling--- > ", "x = " + velocityX + ", y = " + velocityY);
		// During a transition (TransitionType non-zero) nobody gets the fling. Otherwise it goes
		// to the overlay, then the top scene, then chat, stopping at the first that returns true.
		// onScroll uses the same order.
		if (TransitionType != 0) {
			return false;
		}
		if (aLoneScreen != null && aLoneScreen.onFling(e1, e2, velocityX, velocityY)) {
			return true;
		}
		if (currentScene != null && currentScene.onFling(e1, e2, velocityX, velocityY)) {
			return true;
		}
		if (SubChat != null && SubChat.onFling(e1, e2, velocityX, velocityY)) {
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		Log.d("-onLongPress--- > ", "x = " + e.getX() + ", y = " + e.getY());
		if (TransitionType != 0) {
			return;
		}
		// Unlike fling and scroll, only the first non-null receiver is called here, whether or not
		// it uses the press.
		if (aLoneScreen != null) {
			aLoneScreen.onLongPress(e);
		} else if (currentScene != null) {
			currentScene.onLongPress(e);
		} else if (SubChat != null) {
			SubChat.onLongPress(e);
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		Log.d("-onScroll--- > ", "x = " + distanceX + ", y = " + distanceY);
		if (TransitionType != 0) {
			return false;
		}
		if (aLoneScreen != null && aLoneScreen.onScroll(e1, e2, distanceX, distanceY)) {
			return true;
		}
		if (currentScene != null && currentScene.onScroll(e1, e2, distanceX, distanceY)) {
			return true;
		}
		if (SubChat != null && SubChat.onScroll(e1, e2, distanceX, distanceY)) {
			return true;
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		Log.d("-onShowPress--- > ", "x = " + e.getX() + ", y = " + e.getY());
		if (TransitionType != 0) {
			return;
		}
		if (aLoneScreen != null) {
			aLoneScreen.onShowPress(e);
		} else if (currentScene != null) {
			currentScene.onShowPress(e);
		} else if (SubChat != null) {
			SubChat.onShowPress(e);
		}
	}

	/**
	 * Runs once per update() and stops entirely once exit is set. heartBeat and tick advance even
	 * with no current scene. While a resource download box is up, the box text is rebuilt each
	 * frame from receivePercent.
	 */
	private void logic() {
		if (!exit) {
			if (currentScene != null)
				currentScene.logic();
			heartBeat();
			tick++;
			if (isUpdataQBarrage) {
				QBarrageText.setUpdataDesc(Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(26)) + "： " + resUpdataHttp.receivePercent() + "%");
				QBarrageText.sendUpdataDescMessage();
			}
		}
	}

	/**
	 * With the overlay present, only the overlay, the help bar and banners (at y 60) are drawn.
	 * Otherwise HookScreen is painted first as a backdrop, except over scenes 35, 14, 8 and 9, or
	 * when chat is in mode 1 and the hook's ID is 9 or lower. Then the current scene is drawn.
	 * Banners at y 15 appear only over scenes with IDs below 15 other than 11, 12 and 13.
	 */
	private void render(Graphics g) {
		g.setFont(Screen.TextFont);
		if (aLoneScreen != null) {
			aLoneScreen.render(g);
			drawHelpString(g);
			if (MessageTextY != 60) {
				MessageTextY = 60;
			}
			renderScrollMsg(g);
		} else {
			if ((currentScene != null && currentScene.getID() != 35 && currentScene.getID() != 14 && currentScene.getID() != 8 && currentScene.getID() != 9) && HookScreen != null && (Chat.Mode != ((byte) 1) || HookScreen.getID() > 9)) {
				HookScreen.render(g);
			}
			if (currentScene != null) {
				currentScene.render(g);
				if (currentScene.getID() != 41 && currentScene.getID() != 15 && currentScene.getID() != 12 && currentScene.getID() != 11 && currentScene.getID() != 13 && currentScene.getID() != 51 && currentScene.getID() < 121 && currentScene.getID() < 15) {
					if (MessageTextY != 15) {
						MessageTextY = 15;
					}
					renderScrollMsg(g);
				}
			}
		}

	}

	/**
	 * The first call for a message only sets it up at messageBeginX. Later calls move it left by
	 * speed pixels and drop it once its right edge passes x 0. Example: starting at x 520, a 200
	 * px message leaves after 145 frames, since -200 > 520 - 5n first holds at n = 145.
	 */
	void renderScrollMsg(Graphics g) {
		if (showScrollMsg && scrollmsgs.size() > 0) {
			if (curSrollMsg == null) {
				MessageTime = System.currentTimeMillis();
				curSrollMsg = (ScrollMessage) scrollmsgs.elementAt(0);
				scrollMsgX = messageBeginX;
				ScrollMsg_len = Screen.StringWidth(curSrollMsg.msg);
			} else {
				// fight messages wait at the end of the queue while fight info is hidden
				if (curSrollMsg.type == 5) {
					if (!ScrollMessage.showFightInfo) {
						scrollmsgs.removeElementAt(0);
						scrollmsgs.addElement(curSrollMsg);
						curSrollMsg = null;
						return;
					}
				}

				// Moves the banner left; removing element 0 also advances the queue to the next
				// message.
				scrollMsgX -= speed;
				if (-ScrollMsg_len > scrollMsgX) {
					scrollmsgs.removeElementAt(0);
					curSrollMsg = null;
				} else {
					GraphicsUtil.paintFlashString(g, curSrollMsg.msg, scrollMsgX, MessageTextY, curSrollMsg.rcolor, curSrollMsg.color, 20);
					drawMessageImage(g, scrollMsgX);
				}
			}
		}
	}

	/**
	 * Only advances the banner bounce state through speed() on each frame a banner is drawn.
	 */
	public void drawMessageImage(Graphics g, int x) {
		speed();
	}

	/**
	 * Each call adds vy to messageY and then raises vy by 1. Passing MessageMaxY resets vy to
	 * speedMax, and messageTick holds that value for one extra call. Example from messageY 10, vy
	 * 0: messageY runs 10, 11 (vy set to -4), 11 held, 7, 4, 2, 1, 1, 2, 4, 7, 11, and then the
	 * cycle repeats.
	 */
	public void speed() {
		if (vy == speedMax && messageTick < 1) {
			messageTick++;
		} else {
			messageY += vy;
			vy++;
			messageTick = 0;
		}
		if (messageY > MessageMaxY) {
			vy = speedMax;
		}
		if (vy < speedMax + 1) {
			where = 1;
		} else {
			where = 0;
		}
	}

	/**
	 * Appends the message, then drops element 0 when more than ten are queued. An eleventh message
	 * therefore evicts the oldest, even if that one is on screen.
	 */
	public static void addScrollMsg(byte msgType, String msg, int rcolor, int color) {
		scrollmsgs.addElement(new ScrollMessage(msgType, msg, rcolor, color));
		scrollDisTime = 0;
		if (scrollmsgs.size() > 10) {
			scrollmsgs.removeElementAt(0);
		}
	}

	public void setOnLoadingRet(boolean aOnLoading) {
		if (aOnLoading) {
			barrageBar();
		} else {
			popBarrage();
		}
	}

	@Override
	protected void paint(Graphics g) {
		// Draws only while TransitionType is zero or positive; a negative value leaves the canvas
		// unpainted.
		if (TransitionType >= 0) {
			render(g);
		}
	}

	/**
	 * Replaces the overlay reference without destroying any previous overlay; null is ignored.
	 */
	public static void pushaLoneMain(Screen screen) {
		if (screen != null) {
			aLoneScreen = screen;
		}
	}

	/**
	 * Destroys the overlay and sleeps one second on the calling thread, which during event
	 * handling holds up the whole frame. Leaving screen 37 reloads and plays the back track when
	 * isPalyerMedia is set, then returns to the city through pushOldCity.
	 */
	public static void popaLoneMain() {
		try {
			isPet = false;
			if (aLoneScreen != null) {
				if (aLoneScreen.getID() == 37) {
					isPet = true;
				}
				aLoneScreen.destroy();
				aLoneScreen = null;
				Thread.sleep(1000L);
			}
			System.gc();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (isPet) {
			if (ScreenContainer.isPalyerMedia) {
				sound.loadRes("back", R.raw.back, 100, true);
				sound.play("back");
			}
			isPet = isPet;
			pushOldCity();
		}
	}

	/**
	 * With waitPush, a screen that arrives while the current scene's ID is 5, 11–15, 41, 51 or 121
	 * is parked in waitScreens. update() pushes it once the top has a different ID. waitPush
	 * requires a non-null currentScene. ID 1 and all other IDs push at once.
	 */
	public static void push(Screen screen, boolean waitPush) {
		boolean save = false;
		if (waitPush) {
			switch (currentScene.getID()) {
			case 1:
				break;
			case 5:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 41:
			case 51:
			case 121:
				save = true;
				break;
			default:
				save = false;
				break;
			}
		} else {
			save = false;
		}
		if (save == true) {
			waitScreens[waitScreenSize] = screen;
			waitScreenSize++;
			if (waitScreenSize >= waitScreens.length) {
				System.arraycopy(waitScreens, 1, waitScreens, 0, waitScreenSize - 1);
				waitScreenSize--;
				waitScreens[waitScreenSize] = null;
			}
		} else {
			push(screen);
		}
	}

	/**
	 * IDs below 91 go on the full-screen stack and other IDs on the dialog stack. A full-screen
	 * push makes the previous currentScene the backdrop; a dialog push makes the top full screen
	 * the backdrop. When a stack fills, slot 0 is kept and slot 1 is dropped. Example: the tenth
	 * full screen shifts slots 2–9 down into 1–8, leaving nine entries. Pending keys are cleared
	 * and the new screen is activated before it becomes current.
	 */
	public static void push(Screen screen) {
		Screen.DestroyKey();

		screen.active();
		if (screen.getID() < 91 && screen.getID() < 121) {

			screens_2[ScreenSize] = screen;
			ScreenSize++;
			if (ScreenSize >= screens_2.length) {
				System.arraycopy(screens_2, 2, screens_2, 1, ScreenSize - 2);
				ScreenSize--;
				screens_2[ScreenSize] = null;
			}
			HookScreen = currentScene;
		} else {
			ModelDialogs[DialogSize] = screen;
			DialogSize++;
			if (DialogSize >= ModelDialogs.length) {
				System.arraycopy(ModelDialogs, 2, ModelDialogs, 1, DialogSize - 2);
				DialogSize--;
				ModelDialogs[DialogSize] = null;
			}
			if (ScreenSize > 0) {
				HookScreen = screens_2[ScreenSize - 1];
			}

		}
		currentScene = screen;

	}

	/**
	 * Removes currentScene only when it is the top dialog or the top full screen. Otherwise
	 * nothing is removed, but keys are still cleared and the current scene is reactivated. The
	 * removed screen is destroyed and the new top is chosen, with dialogs first. The backdrop
	 * becomes the full screen below the top, or null when only one remains; popping a dialog while
	 * other dialogs stay open leaves the backdrop unchanged.
	 */
	public static void pop() {
		Screen.DestroyKey();

		boolean popScreens = false;
		boolean popDialogs = false;
		if (DialogSize > 0 && ModelDialogs[DialogSize - 1] == currentScene) {
			popDialogs = true;
		} else if (ScreenSize > 0 && screens_2[ScreenSize - 1] == currentScene) {
			popScreens = true;
		}

		if (popDialogs) {

			DialogSize--;
			ModelDialogs[DialogSize] = null;
			currentScene.destroy();
			currentScene = null;

			if (DialogSize > 0) {

				currentScene = ModelDialogs[DialogSize - 1];

			} else {
				if (ScreenSize > 0) {
					currentScene = screens_2[ScreenSize - 1];
					currentScene.active();
					HookScreen = null;

				}
				if (ScreenSize > 1) {
					HookScreen = screens_2[ScreenSize - 2];
				}

			}
		}

		if (popScreens) {

			ScreenSize--;

			screens_2[ScreenSize] = null;
			currentScene.destroy();
			currentScene = null;

			if (DialogSize > 0) {
				currentScene = ModelDialogs[DialogSize - 1];

			} else {
				if (ScreenSize > 0) {

					currentScene = screens_2[ScreenSize - 1];
					currentScene.active();
				}
			}

			if (ScreenSize > 1) {
				HookScreen = screens_2[ScreenSize - 2];
			} else {
				HookScreen = null;
			}
		}
		System.gc();
		if (currentScene != null) {
			currentScene.active();
		}
	}

	/**
	 * Removes the first screen with the given ID wherever it sits, searching dialogs before full
	 * screens, and shifts later entries down to close the gap. An ID found nowhere changes
	 * nothing. A full screen with ID 39 is removed without being destroyed. currentScene is then
	 * recomputed from the tops, even when the removed entry was not the top.
	 */
	public static void pop(int aScreenID) {
		boolean popScreens = false;
		boolean popDialogs = false;
		int ScreenIndex = -1;
		int i;
		for (i = 0; i < DialogSize; i++) {
			if (ModelDialogs[i].getID() == aScreenID) {
				popDialogs = true;
				ScreenIndex = i;
				break;
			}
		}
		if (!popDialogs) {
			for (i = 0; i < ScreenSize; i++) {
				if (screens_2[i].getID() == aScreenID) {
					popScreens = true;
					ScreenIndex = i;
					break;
				}
			}

		}

		if (popDialogs) {

			ModelDialogs[ScreenIndex].destroy();
			if (ModelDialogs[ScreenIndex] == currentScene) {
				currentScene = null;
			}

			for (i = ScreenIndex + 1; i < DialogSize; i++) {
				ModelDialogs[i - 1] = ModelDialogs[i];

			}

			DialogSize--;
			ModelDialogs[DialogSize] = null;
			if (DialogSize > 0) {
				currentScene = ModelDialogs[DialogSize - 1];
			} else {
				if (ScreenSize > 0) {
					currentScene = screens_2[ScreenSize - 1];
					currentScene.active();
					HookScreen = null;
				}
				if (ScreenSize > 1) {
					HookScreen = screens_2[ScreenSize - 2];
				}

			}
		}

		if (popScreens) {

			if (aScreenID != 39)
				screens_2[ScreenIndex].destroy();
			screens_2[ScreenIndex] = null;

			for (i = ScreenIndex + 1; i < ScreenSize; i++) {
				screens_2[i - 1] = screens_2[i];
			}

			ScreenSize--;

			if (DialogSize > 0) {
				currentScene = ModelDialogs[DialogSize - 1];
			} else {
				if (ScreenSize > 0) {

					currentScene = screens_2[ScreenSize - 1];
					currentScene.active();

				}
			}

			if (ScreenSize > 1) {
				HookScreen = screens_2[ScreenSize - 2];
			} else {
				HookScreen = null;
			}
		}
		System.gc();
		if (currentScene != null) {
			currentScene.active();
		}
	}

	/**
	 * Destroys every slot of both arrays, then the current and backdrop references, and finally
	 * sleeps one second. Callers that push right afterwards wait that long before their screen
	 * appears.
	 */
	public static void popAllScreen() {
		try {
			int i;
			if (ModelDialogs != null) {
				for (i = 0; i < ModelDialogs.length; i++) {
					if (ModelDialogs[i] != null) {
						ModelDialogs[i].destroy();
					}
					ModelDialogs[i] = null;
				}
			}
			DialogSize = 0;
			if (screens_2 != null) {
				for (i = 0; i < screens_2.length; i++) {
					if (screens_2 != null && screens_2[i] != null) {
						screens_2[i].destroy();
					}
					screens_2[i] = null;
				}
			}
			ScreenSize = 0;
			if (currentScene != null) {
				currentScene.destroy();
				currentScene = null;
			}
			if (HookScreen != null) {
				HookScreen.destroy();
				HookScreen = null;
			}
			System.gc();
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shutdown path: closes the socket, destroys chat, empties the stacks, drops queued events and
	 * releases graphics. Any exception is swallowed, so a failure part-way skips the steps after
	 * it.
	 */
	public void destroy() {
		try {
			if (socket != null) {
				socket.close();
				socket = null;
			}
			if (SubChat != null) {
				SubChat.destroy();
				SubChat = null;
			}
			popAllScreen();
			int i;
			if (ModelDialogs != null) {
				for (i = 0; i < ModelDialogs.length; i++) {
					if (ModelDialogs[i] != null) {
						ModelDialogs[i].destroy();
					}
					ModelDialogs[i] = null;
				}
			}
			DialogSize = 0;
			if (screens_2 != null) {
				for (i = 0; i < screens_2.length; i++) {
					if (screens_2 != null && screens_2[i] != null) {
						screens_2[i].destroy();
					}
					screens_2[i] = null;
				}
			}
			ScreenSize = 0;

			currentScene = null;

			HookScreen = null;
			Screen.Events.removeAllElements();
			GraphicsUtil.release();
		} catch (Exception e) {
		}
	}

	@Override
	public void hideNotify() {
		Screen.DestroyKey();
		// Pending keys are dropped on hide and again on show, so a key held across the switch is
		// not reported as still down.
		pause = true;
	}

	public void showNotify() {
		System.gc();
		pause = false;
		Screen.DestroyKey();
	}

	/**
	 * The account fields share the settings record, so saving the account rewrites every setting.
	 */
	public static void writeAccount() {
		writeSetting();
	}

	/**
	 * Opens the settings store, creating it if needed. With no records it writes the current
	 * values as record 1. Otherwise it reads record 1 field by field in exactly the order
	 * writeSetting(DataOutputStream) writes them, so the two must change together. A read that
	 * fails part-way keeps the fields already read and leaves the rest as they were. It then makes
	 * sure record 2 exists, holding one zero byte. All errors are swallowed.
	 */
	public static final void readSettingAndAccount() {
		RecordStore rs = null;
		ByteArrayOutputStream bos = null;
		DataOutputStream dos = null;
		ByteArrayInputStream bis = null;
		DataInputStream dis = null;
		try {
			rs = RecordStore.openRecordStore(RMS_CONFIG, true);

			RMSAvailable = rs.getSizeAvailable();
			if (rs.getNumRecords() < 1) {
				bos = new ByteArrayOutputStream();
				dos = new DataOutputStream(bos);
				writeSetting(dos);
				byte[] getData = bos.toByteArray();

				rs.addRecord(getData, 0, getData.length);

				RMSAvailable = rs.getSizeAvailable();

			} else {
				try {
					byte[] getData = rs.getRecord(1);
					bis = new ByteArrayInputStream(getData);
					dis = new DataInputStream(bis);
					Chat.closeFamilyChat = dis.readBoolean();
					Chat.closeGeneralChat = dis.readBoolean();
					soundBack = dis.readByte();
					soundEffect = dis.readByte();
					ScreenCity.ConfigPlayerNum = dis.readByte();
					ScreenCity.ConfigTextDecor = dis.readByte();
					ScreenCity.ConfigChatScreen = dis.readByte();
					account = dis.readByte();
					Metown.Account = dis.readLong();
					Metown.name = dis.readUTF();
					Metown.pass = dis.readUTF();
					Metown.oldServeIndex = dis.readInt();
				} catch (Exception e) {
				}
			}
			RMSAvailable = rs.getSizeAvailable();

			if (rs.getNumRecords() < 2) {
				rs.addRecord(new byte[1], 0, 1);
				RMSAvailable = rs.getSizeAvailable();
			}

			RMSAvailable = rs.getSizeAvailable();
		} catch (Exception e) {
		} finally {
			try {
				if (rs != null) {
					rs.closeRecordStore();
				}
				if (bos != null) {
					bos.close();
				}
				if (dos != null) {
					dos.close();
				}
				if (bis != null) {
					bis.close();
				}
				if (dis != null) {
					dis.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Opens the store without creating it, so nothing is saved until readSettingAndAccount has
	 * created it. It then replaces record 1, or adds it if the store is empty. Failures are
	 * swallowed.
	 */
	public static final void writeSetting() {
		RecordStore rs = null;
		ByteArrayOutputStream bos = null;
		DataOutputStream dos = null;
		try {
			rs = RecordStore.openRecordStore(RMS_CONFIG, false);
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			writeSetting(dos);
			byte[] setData = bos.toByteArray();
			if (rs.getNumRecords() < 1) {
				rs.addRecord(setData, 0, setData.length);
			} else {
				rs.setRecord(1, setData, 0, setData.length);
			}
		} catch (Exception e) {
		} finally {
			try {
				if (rs != null) {
					rs.closeRecordStore();
				}
				if (bos != null) {
					bos.close();
				}
				if (dos != null) {
					dos.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Fixed layout: two booleans, five bytes, one long, two UTF strings and one int. Byte fields
	 * keep only the low 8 bits of their ints. name and pass must be non-null, since writeUTF
	 * throws on null and the write then stops.
	 */
	public static final void writeSetting(DataOutputStream dos) throws Exception {
		dos.writeBoolean(Chat.closeFamilyChat);
		dos.writeBoolean(Chat.closeGeneralChat);
		dos.writeByte(soundBack);
		dos.writeByte(soundEffect);
		dos.writeByte(ScreenCity.ConfigPlayerNum);
		dos.writeByte(ScreenCity.ConfigTextDecor);
		dos.writeByte(ScreenCity.ConfigChatScreen);
		dos.writeByte(account);
		dos.writeLong(Metown.Account);
		dos.writeUTF(Metown.name);
		dos.writeUTF(Metown.pass);
		dos.writeInt(Metown.oldServeIndex);
	}

	public static void killThread() {
		screenHide = true;
	}

	/**
	 * Socket reader. It waits until parsing is set, then polls every 20 ms, backs off a further
	 * 200 ms when nothing arrived, and posts each decoded packet to the UI handler.
	 */
	class parseMSG implements Runnable {
		int moduleID = -1;

		int msgID = -1;

		boolean send = false;

		Thread thread;

		/**
		 * Each call creates a new thread and stores it in thread. Any older thread then fails the
		 * thread check in its loop and exits.
		 */
		void start() {
			thread = new Thread(this);
			thread.start();
		}

		@Override
		public void run() {
			try {
				synchronized (Metown.lock) {
					try {
						// the socket thread may have connected and notified already
						if (!parsing)
							Metown.lock.wait();

					} catch (Exception e) {
					}
				}
				while (parsing && thread == Thread.currentThread()) {

					byte[] data;
					try {
						Thread.sleep(20);
					} catch (Exception e) {
					}
					// A missing socket ends the thread instead of waiting for one.
					if (socket == null) {
						return;
					}

					if (!socket.receiveData()) {
						Thread.sleep(200);
						continue;
					}
					String content;
					data = socket.getRecData();

					// Packets shorter than 16 bytes are ignored. The int at offset 8 is the JSON
					// length, and the JSON starts at offset 12. Example: a 100-byte packet with
					// length 60 holds JSON in bytes 12–71 and a 28-byte attachment; any length of
					// 89 or more is dropped.
					if (data != null && data.length >= 16) {
						int jsonSize = Util.ReadInt(data, 8);
						byte[] dataBuff = null;
						if (jsonSize > data.length - 12) {
							continue;
						}

						// the packet carries an attachment after the json body
						if (jsonSize > 0) {
							Log.e("MSG------->", "收到带有附件消息包！！！！！！！！！！！！！！！！！");
							Log.e("MSG------->", "jsonSize=====" + jsonSize);
							byte[] jsonBuff = new byte[jsonSize];
							System.arraycopy(data, 12, jsonBuff, 0, jsonSize);

							dataBuff = new byte[data.length - jsonSize - 12];
							System.arraycopy(data, jsonSize + 12, dataBuff, 0, dataBuff.length);
							Log.e("MSG------->", "dataBuff.lenght====" + dataBuff.length);
							data = null;
							content = new String(jsonBuff, "GB2312");
						} else {
							// Length 0 means there is no attachment: everything after offset 12 is
							// JSON and dataBuff stays null.
							content = new String(data, 12, data.length - 12, "GB2312");
						}
						// Characters before the first { or [ are dropped. If neither appears, the
						// text is kept whole and no object is built, so o stays null.
						int i;
						StringBuffer strBuffer = new StringBuffer();
						int index = 0;
						for (i = 0; i < content.length(); i++) {
							if (content.charAt(i) == '{' || content.charAt(i) == '[') {
								index = i;
								break;
							}
						}
						for (i = index; i < content.length(); i++) {
							strBuffer.append(content.charAt(i));
						}
						content = strBuffer.toString();

						Log.e("MSG------->", "收到的消息" + content);
						Object o = null;
						if (content != null) {
							// An empty string throws from charAt here. Like any exception in this
							// loop, it reaches the outer catch and ends the reader thread.
							if (content.charAt(0) == '{') {
								o = new JSONObject(content);

							} else if (content.charAt(0) == '[') {
								o = new JSONArray(content);
							}
						}
						// The parsed object and the attachment travel together as Object[]{o,
						// dataBuff} in handler message 2000.
						Message toMain = Android_Metown.uiHandler.obtainMessage();
						Object temp[] = { o, dataBuff };
						toMain.obj = temp;
						toMain.what = 2000;
						Android_Metown.uiHandler.sendMessage(toMain);
					}

				}

			} catch (Exception e) {

			}
		}
	}

	/**
	 * Per-frame order: keys, pointer, then events, so commands see this frame's input. Parked
	 * screens, Screen.UpdateKey, the hero countdown and the delayed command follow, then logic and
	 * the repaint.
	 */
	public void update() {
		try {
			processKey();
			processPointer();
			processEvent();

			// screens queued by push(screen, true) wait until a blocking screen is left
			if (waitScreenSize > 0 && currentScene != null) {
				switch (currentScene.getID()) {
				case 5:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 41:
				case 51:
				case 121:
					break;
				// Releases one parked screen per frame, the oldest, and shifts the rest down.
				default:
					push(waitScreens[0]);
					waitScreens[0] = null;
					waitScreenSize--;
					if (waitScreenSize > 0) {
						System.arraycopy(waitScreens, 1, waitScreens, 0, waitScreenSize);
					}
					break;
				}
			}
			Screen.UpdateKey();
			// Counts heroLockTime down once per elapsed second; at zero the lock lifts and
			// HeroModel may send again. Example: fighttime 3 unlocks about three seconds after the
			// enter-world reply.
			if (isHeroChallengeLock) {
				if (System.currentTimeMillis() - heroCountTime > 1000) {
					heroLockTime--;
					heroCountTime = System.currentTimeMillis();
					if (heroLockTime <= 0) {
						isHeroChallengeLock = false;
						HeroModel.isStopSendMsg = false;
						heroLockTime = 0;
					}
				}
			}
			// Fires the armed command once, 6 s after setOverTimeUseCmd, even if the user never
			// chose anything.
			if (isOverTimeCmd) {
				if (overTimeCmd > 1) {
					if (System.currentTimeMillis() - overTime > 6000) {
						isOverTimeCmd = false;
						addEvent(5, overTimeCmd);
					}
				}

			}

		} catch (Exception e) {
		}
		// Logic and painting still run when input or event handling threw, because that exception
		// is swallowed above.
		logic();
		try {
			if (!pause) {
				repaint();
				serviceRepaints();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Counts frames while connected with login above 64, and sends message 10003 on the logger
	 * channel on every 2201st frame, then restarts the count. The login test needs the 0x40 bit
	 * plus a non-zero low part: 65 passes, 64 does not.
	 */
	public void heartBeat() {
		if (SocketClient.connected && login > 64) {
			palmTime++;
			if (palmTime > 2200) {
				JSONObject changeSex = JSONObject.getMsgJsonObj(10003);
				Metown.getCanvas().addLoggerMsg(changeSex);
				palmTime = 0;
			}
		}
	}

	/**
	 * The only send method that starts the network when the socket is not connected; the others
	 * expect the socket to exist already. Every send encodes the JSON as GB2312 and passes a
	 * channel number to socket.write: 2 here, 3 in addGameMsg, 4 function, 5 walk, 8 home and 9
	 * logger.
	 */
	public void addLoginMsg(JSONObject jsonObject) {
		if (!SocketClient.connected) {
			startNetwork();
		}
		byte[] cache = null;
		try {
			cache = jsonObject.toString().getBytes("GB2312");
		} catch (Exception e) {
		}
		int len = cache.length;
		socket.write(cache, len, 2);
	}

	public void addGameMsg(JSONObject jsonObject) {
		byte[] cache = null;
		try {
			cache = jsonObject.toString().getBytes("GB2312");
		} catch (Exception e) {
		}
		int len = cache.length;
		socket.write(cache, len, 3);
	}

	public void addWalkMsg(JSONObject jsonObject) {
		byte[] cache = null;
		try {
			cache = jsonObject.toString().getBytes("GB2312");
		} catch (Exception e) {
		}
		int len = cache.length;
		socket.write(cache, len, 5);
	}

	public void addFunctionMsg(JSONObject jsonObject) {
		byte[] cache = null;
		try {
			cache = jsonObject.toString().getBytes("GB2312");
		} catch (Exception e) {
		}
		int len = cache.length;
		socket.write(cache, len, 4);
	}

	public void addLoggerMsg(JSONObject jsonObject) {
		byte[] cache = null;
		try {
			cache = jsonObject.toString().getBytes("GB2312");
		} catch (Exception e) {
		}
		int len = cache.length;
		socket.write(cache, len, 9);
	}

	/**
	 * Sends the JSON and the raw bytes together through the two-array write overload, on channel 5
	 * like addWalkMsg.
	 */
	public void addMsgWithAccessory(int MsgModuleID, JSONObject jsonObject, byte[] aBytes) {
		byte[] cache = null;
		try {
			cache = jsonObject.toString().getBytes("GB2312");
		} catch (Exception e) {
		}

		socket.write(cache, aBytes, 5);
	}

	//家园信息
	public void addHomeMsg(JSONObject jsonObject) {
		byte[] cache = null;
		try {
			cache = jsonObject.toString().getBytes("GB2312");
		} catch (Exception e) {
		}
		int len = cache.length;
		socket.write(cache, len, 8);
	}

	/**
	 * Appends to the shared queue. Events queued while processEvent runs are handled in the same
	 * pass, after the ones ahead of them.
	 */
	public void addEvent(int type, int eventID) {
		Screen.Events.addElement(new Event(type, eventID));
	}

	public void addEvent(int type, int eventID, Object param) {
		Screen.Events.addElement(new Event(type, eventID, param));
	}

	/**
	 * During a transition no keys are dispatched. Otherwise the order is overlay, then the top
	 * dialog (only when a dialog is open), then chat, then full screens from the top; the first
	 * that returns true stops the walk.
	 */
	void processKey() {
		if (TransitionType != 0) {
			return;
		}

		if (aLoneScreen != null && aLoneScreen.keyHandle()) {
			return;
		}
		if ((DialogSize > 0 && currentScene != null && currentScene.keyHandle())) {
			return;
		}
		if (SubChat != null && SubChat.keyHandle()) {
			return;
		}
		for (int j = ScreenSize - 1; j >= 0; --j) {
			if (screens_2 != null && screens_2[j] != null && screens_2[j].keyHandle()) {
				return;
			}
		}
	}

	/**
	 * Asks currentScene whether or not it is a dialog, then full screens from the top, and asks
	 * chat last, which is the reverse of processKey's order for chat.
	 */
	void processPointer() {
		if (TransitionType != 0) {
			return;
		}
		if (aLoneScreen != null && aLoneScreen.pointerHandle()) {
			return;
		}

		if ((currentScene != null && currentScene.pointerHandle())) {
			return;
		}
		for (int j = ScreenSize - 1; j >= 0; --j) {
			if (screens_2[j].pointerHandle()) {
				return;
			}
		}
		if (SubChat != null && SubChat.pointerHandle()) {
			return;
		}
	}

	/**
	 * Drains Screen.Events until empty, always taking element 0. The overlay and chat each see
	 * every event. If it is still unclaimed, it goes to the current scene (only when a dialog is
	 * open), then to full screens from the top. Events nobody claims go by type: 5 to
	 * processCmdEvent, 6 to processNetEvent, 7 to processNotifyEvent. A failing event is removed
	 * by identity and the loop continues.
	 */
	void processEvent() {
		if (Screen.Events.size() > 0) {
			int oldEventType = -1;
			int oldEventID = -1;
			while (Screen.Events.size() > 0) {

				Event event = (Event) Screen.Events.elementAt(0);
				try {

					boolean handled = false;
					// a command repeated back to back is only dispatched once
					if (event.type == 5) {
						if (oldEventType == event.type && event.eventID == oldEventID) {
							handled = true;
						}
					}
					// Duplicates and ID -1 are still offered to the overlay and chat below; only
					// the stacked screens and the handlers skip them.
					if (event.eventID == -1) {
						handled = true;
					}
					oldEventType = event.type;
					oldEventID = event.eventID;
					if (aLoneScreen != null && aLoneScreen.eventHandle(event)) {
						handled = true;
					}
					if (SubChat != null && SubChat.eventHandle(event)) {
						handled = true;
					}
					if (!handled && DialogSize > 0) {
						if (currentScene != null && currentScene.eventHandle(event)) {
							handled = true;
						}
					}
					if (!handled) {
						for (int j = ScreenSize - 1; j >= 0; --j) {
							if (screens_2 != null && screens_2[j] != null && screens_2[j].eventHandle(event)) {
								handled = true;
								break;
							}
						}
					}
					if (!handled) {
						if (event.type == 5) {
							try {

								processCmdEvent(event);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (event.type == 6) {
							try {

								processNetEvent(event);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (event.type == 7) {
							processNotifyEvent(event);
						}
					}
					Screen.Events.removeElementAt(0);
					// param is nulled after handling, so handlers must take what they need from it
					// before returning.
					event.param = null;
				} catch (Exception e) {
					e.printStackTrace();
					Screen.Events.removeElement(event);
				}
			}
		}
	}

	/* 应答好友处理
	 * */
	public void answerFriendMsg(int stype, long account) {
		JSONObject jsonObject = JSONObject.getMsgJsonObj(5120);
		jsonObject.put("account", Metown.Account).put("destaccount", account).put("stype", stype);
		Metown.getCanvas().addFunctionMsg(jsonObject);
	}

	/* <p>Title: 添加好友</p>
	*/
	public void addFriendMsg(long account) {
		int iType = 0;
		if (Scene.MapType == 10 || Scene.MapType == 9) {
			iType = 1;
		}
		Metown.getCanvas().setOnLoadingRet(true);
		JSONObject jsonObject = JSONObject.getMsgJsonObj(5103);
		jsonObject.put("account", Metown.Account).put("destaccount", account).put("types", iType);
		Metown.getCanvas().addFunctionMsg(jsonObject);
	}

	public void getChestMsg() {
		JSONObject jObj = JSONObject.getMsgJsonObj(4351);
		jObj.put("account", Metown.Account);
		Metown.getCanvas().addFunctionMsg(jObj);
	}

	public static void getOpenChestMsg() {
		Metown.getCanvas().setOnLoadingRet(true);
		JSONObject jObj = JSONObject.getMsgJsonObj(4353);
		jObj.put("account", Metown.Account);
		Metown.getCanvas().addFunctionMsg(jObj);
	}

	/**
	 * Goes out on the home channel, then shows the loading indicator.
	 */
	public void setIndoorEvent(long account, byte type) {
		JSONObject jObj = JSONObject.getMsgJsonObj(7005);
		jObj.put("account", account).put("me", Metown.Account).put("type", type);
		Metown.getCanvas().addHomeMsg(jObj);
		Metown.getCanvas().setOnLoadingRet(true);
	}

	/**
	 * Resets the find-list field to three columns and adds one row per result, each row sending
	 * command 7172 with the account as a Long. The list then goes to the UI thread as message
	 * 88012. num must not exceed the length of any array passed in.
	 */
	public void findFriendList(int num, long[] account, String[] name, int[] sex) {
		lf.clear();
		lf.setFiledNum(3);
		lf.initImage();
		lf.addImage(0, null);
		lf.addImage(1, null);
		lf.setFriendCmd(7169);
		for (int i = 0; i < num; i++) {
			lf.setImageId(0, 0, R.drawable.mrback1);
			lf.setImageId(1, 0, sex[i]);
			lf.addItem(0, new String[] { "", "", name[i] }, 7172, new Long(account[i]));
		}
		Message msg = new Message();
		msg.obj = lf;
		msg.what = 88012;
		Android_Metown.uiHandler.sendMessage(msg);
	}

	/**
	 * Runs commands nobody claimed. Each handler casts event.param to the type its sender put
	 * there: an Item for menu picks, a String for HttpCMCC replies, an int[] for download results.
	 * A wrong type throws, and processEvent drops the event.
	 */
	void processCmdEvent(Event event) throws JSONException {
		switch (event.eventID) {
		// Upload result for InfoData_Android.tempImage: ret 0 keeps it as the shown image, and any
		// other ret recycles and discards it.
		case 1115: {
			Metown.getCanvas().setOnLoadingRet(false);
			JSONObject json1 = new JSONObject((String) event.param);
			if (json1 != null) {
				if (json1.getInt("ret") == 0) {
					barrage(Screen.getTabsTxtText("1220"));
				} else {
					barrage(Screen.getTabsTxtText("1221"));
				}
			}
			if (json1 != null && json1.getInt("ret") == 0) {
				InfoData_Android.image = InfoData_Android.tempImage;
				break;
			}
			if (InfoData_Android.tempImage != null && !InfoData_Android.tempImage.isRecycled()) {
				InfoData_Android.tempImage.recycle();
			}
			InfoData_Android.tempImage = null;
			break;
		}
		// Compresses the pending image as JPEG at quality 100 and sends it; with no pending image,
		// only the indicator is hidden.
		case 1124:
			if (InfoData_Android.tempImage != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				InfoData_Android.tempImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] buffData = baos.toByteArray();
				if (buffData != null) {
					try {
						InfoData_Android.sendFile((byte) 0, buffData);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				break;
			}
			popBarrage();
			break;
		// Starts the upload by queueing 1124 after the indicator is shown.
		case 1125:
			barrageBar();
			screenHide = false;
			if (InfoData_Android.tempImage != null) {
				Screen.addEvent(5, 1124);
				break;
			}
			popBarrage();
			break;
		case 1601:
			pop();
			push(new Emporium(dance, 1, 4, CMD_Back));
			break;
		// The Item's param must be the JSON holding account and familyid; Item.ID is sent as the
		// answer.
		case 1608: {
			pop();
			Item it = (Item) event.param;
			JSONObject json1 = (JSONObject) it.param;
			JSONObject jsonObject = JSONObject.getMsgJsonObj(5428);
			jsonObject.put("account", Metown.Account).put("destaccount", json1.getLong("account")).put("familyid", json1.getInt("familyid")).put("answer", it.ID);
			Metown.getCanvas().addFunctionMsg(jsonObject);
			break;
		}
		case 1617: {
			pop();
			InfoData_Android infoData = new InfoData_Android(dance, CMD_Back, (byte) 0, Metown.Account);
			infoData.sendUiHandleMsg();
			push(infoData);
			break;
		}
		case 1618: {
			Mailbox iMail = new Mailbox(dance);
			iMail.setRightSoftKeyCmd(CMD_Back);
			push(iMail);
			break;
		}
		case 1619:
			pop();
			push(new Billboard(dance, 1, CMD_Back));
			break;
		case 1620:
			pop();
			push(new MyFriends(dance, 0, 0, CMD_Back));
			break;
		case 1627: {
			Long account = (Long) event.param;
			InfoData_Android infoData = new InfoData_Android(dance, CMD_Back, (byte) 4, account.longValue());
			infoData.sendUiHandleMsg();
			push(infoData);
			break;
		}
		// Opens private chat with the account in slot 0 of the long[] param and hands the chat to
		// the UI thread.
		case 2543: {
			pop();
			Item it = (Item) event.param;
			long[] obj1 = (long[]) it.param;
			SubChat.setMode(1, 2);
			SubChat.lPrivateAccount = obj1[0];
			Android_Metown.sendUiHandlerMsg(88036, SubChat);
			break;
		}
		case 7009: {
			Item Param = (Item) event.param;
			if (Param != null) {
				killThread();
				dance.showAddFriend(((Long) Param.param).toString());
			}
			break;
		}
		// Jumps to another courtyard from anywhere. The stacks and the overlay are cleared, each
		// with a one-second sleep. The account is kept in SocketClient.skipCourtyardAccout, and a
		// city is pushed with the courtyard screen on top.
		case 7058: {
			popAllScreen();
			popaLoneMain();
			Long account = (Long) event.param;
			SocketClient.skipCourtyardAccout = account;
			System.out.println("account=============" + account);
			Metown.getCanvas().setOnLoadingRet(true);
			ScreenCity si = new ScreenCity(dance);
			push(si);
			push(si.goOtherCourtyard(account.longValue(), 0L));
			break;
		}
		case 7160: {
			JSONArray info = (JSONArray) event.param;
			pop();
			CheckFriend cf = new CheckFriend(dance);
			// tempID holds the bbq id only for players without an image URL longer than one
			// character, and -1 for the others; showID then gathers the positive ids. Example:
			// [with URL, id 5 without, id 0 without] gives tempID [-1, 5, 0], tempIndex 2 and
			// showID [5, 0], since id 0 is counted but not copied.
			int[] tempID = new int[info.length()];
			int tempIndex = 0;
			cf.info = info;
			cf.initPlayerInfo(info.length());
			int i;
			for (i = 0; i < info.length(); i++) {
				int id = info.getJSONObject(i).getInt("bbq");
				String url = info.getJSONObject(i).getString("imgurl");
				cf.addPlayerInfo(info.getJSONObject(i).getLong("account"), info.getJSONObject(i).getString("name"), url, id);
				if (url != null && url.length() > 1) {
					tempID[i] = -1;
				} else {
					tempID[i] = id;
					tempIndex++;
				}
			}
			int[] showID = new int[tempIndex];
			int index = 0;
			for (i = 0; i < tempID.length; i++) {
				if (tempID[i] > 0) {
					showID[index] = tempID[i];
					index++;
				}
			}
			cf.addLeftSoftkey(7156, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(31)));
			cf.addRightSoftkey(CMD_Back, Screen.getCmdName(1));
			push(cf);
			Metown.getCanvas().setOnLoadingRet(false);
			break;
		}
		// Lets the player search by name (7170) or by account (7171); both items carry the typed
		// text.
		case 7169: {
			QueryBox ml = new QueryBox(Android_Metown.activity);
			ml.addItem(7170, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(1)), event.param);
			ml.addItem(7171, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(2)), event.param);
			ml.addRightSoftkey(CMD_Back, "");
			push(ml);
			break;
		}
		case 7170: {
			pop();
			Item it = (Item) event.param;
			String name = (String) it.param;
			findFriend(2, 0, name);
			break;
		}
		case 7171: {
			pop();
			Item it = (Item) event.param;
			String name = (String) it.param;
			// searching by account accepts digits only
			boolean back = false;
			for (int i = 0; i < name.length(); i++) {
				int v = name.charAt(i);
				if (v > 57 || v < 48) {
					back = true;
					break;
				}
			}
			if (back) {
				barrage(Screen.getRegisterTxtText(1000));
				break;
			}
			findFriend(1, 0, name);
			break;
		}
		case 7172: {
			Item it = (Item) event.param;
			long destaccount = (Long) it.param;
			addFriendMsg(destaccount);
			break;
		}
		case 9605: {
			JSONObject jsonObject = JSONObject.getMsgJsonObj(10005);
			jsonObject.put("account", Metown.Account).put("type", 1).put("sex", Metown.sex).put("sid", 0);
			Metown.getCanvas().addLoggerMsg(jsonObject);
			Metown.getCanvas().setOnLoadingRet(true);
			break;
		}
		// Queues the picked item's command and then 11003, so that command runs before the shop
		// overlay opens.
		case 11002: {
			Item it = (Item) event.param;
			pop();
			addEvent(5, it.ID);
			addEvent(5, 11003);
			break;
		}
		case 11003: {
			Emporium emp = new Emporium(dance, 1, 4, CMD_ALONE_BACK);
			emp.active();
			pushaLoneMain(emp);
			break;
		}
		// Pops and then falls through into CMD_Login, starting the same login fetch.
		case CMD_Pop_Login:
			pop();
		case CMD_Login:
			new HttpCMCC(2, CMD_Login_D).startConnect();
			barrageBar();
			break;
		// Drops a live in-world connection first, then sends login message 1 with the saved
		// account; addLoginMsg reconnects when needed.
		case CMD_PostLogin: {
			if (SocketClient.connected && ScreenContainer.login > 64) {
				closeSocket();
			}
			JSONObject jsonObject0 = JSONObject.getMsgJsonObj(1);
			jsonObject0.put("account", Metown.Account).put("pass", Metown.pass);
			jsonObject0.put("channel", Metown.fid).put("product", Metown.Product);
			jsonObject0.put("version", 20120117);
			jsonObject0.put("uid", 0L).put("key", "YOUR_APP_KEY");
			pop();
			addLoginMsg(jsonObject0);
			break;
		}
		// Handles the server-status reply fetched by CMD_Http_Register. Only the first applicable
		// check acts. A client version other than 230 offers the update URL. A resource version
		// mismatch downloads the listed files, or just adopts the version when none are listed. An
		// open notice offers exit, open registration offers login, and otherwise the server list
		// is shown.
		case CMD_Register: {
			popBarrage();
			String serveStr = (String) event.param;
			JSONObject serveState = new JSONObject(serveStr);
			try {
				JSONObject adString = serveState.getJSONObject("ad");
				Metown.isUnlock = adString.getInt("type");
				JSONArray adData = adString.getJSONArray("data");
				setAdData(adData);
			} catch (Exception e) {
			}
			if (serveState.getJSONObject("version").getInt("curver") != 230) {
				QueryBox tishi = new QueryBox();
				tishi.setInfo(serveState.getJSONObject("version").getString("badver"));
				tishi.addItem(CMD_UPDATA_VERSION, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(20)), 0, serveState.getJSONObject("version").getString("url"));
				tishi.setOnBackPressedCmd(CMD_UPDATA_VERSION);
				push(tishi);
			} else if (serveState.getJSONObject("src").getInt("ssv") != Metown.resVersion) {
				Metown.getCanvas().setOnLoadingRet(false);
				JSONArray resData = serveState.getJSONObject("src").getJSONArray("data");
				if (resData.length() > 0) {
					resUrlData = serveState.getJSONObject("src").getString("path");
					tempVersion = serveState.getJSONObject("src").getInt("ssv");
					StringBuffer sb = new StringBuffer("src=4;");
					// Builds the download body: "src=4;" followed by each file name and a ':'.
					// Example: files a and b give src=4;a:b:.
					for (int i = 0; i < resData.length(); i++) {
						sb.append(resData.getString(i));
						sb.append(':');
					}
					resUpdataHttp = new HttpCMCC(8, CMD_UPDATA_DOWNLOAD_RES, resUrlData);
					resUpdataHttp.setPostData(sb.toString().getBytes());
					Log.e("UpData ------>", "downLoadResurlArray[1] = " + sb.toString());
					resUpdataHttp.startConnect();
					addEvent(5, CMD_UPDATA_RES_VERSION);
				} else {
					Metown.resVersion = serveState.getJSONObject("src").getInt("ssv");
				}
			} else {
				if (serveState.getJSONObject("notice").getInt("open") == 1) {
					QueryBox tishi = new QueryBox();
					tishi.setInfo(serveState.getJSONObject("notice").getString("desc"));
					tishi.addItem(CMD_Exit, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(22)));
					tishi.setOnBackPressedCmd(CMD_Exit);
					push(tishi);
				} else if (serveState.getJSONObject("register").getInt("open") == 1) {
					QueryBox tishi = new QueryBox();
					tishi.setInfo(serveState.getJSONObject("register").getString("desc"));
					tishi.addItem(CMD_Pop_Login, Screen.getCmdName(0));
					tishi.setOnBackPressedCmd(CMD_Pop_Login);
					push(tishi);
				} else {
					QueryBox qb = new QueryBox();
					qb.setTitle(Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(23)));
					qb.setInfo(serveState.getString("desc"));
					qb.addRightSoftkey(CMD_Back, Screen.getCmdName(1));
					// Each host entry is an array: [0] id, [1] name, [2] socket URL, [3] text
					// shown after the name, [4] HTTP head. The picked Item carries {socket URL,
					// HTTP head, name} for CMD_Register_OK.
					int count = serveState.getJSONArray("host").length();
					JSONArray urlInfo = serveState.getJSONArray("host");
					for (int i = 0; i < count; i++) {
						int id = urlInfo.getJSONArray(i).getInt(0);
						String[] temp = new String[2];
						if (id == Metown.oldServeIndex) {
							temp[0] = urlInfo.getJSONArray(i).getString(1);
						} else {
							temp[0] = urlInfo.getJSONArray(i).getString(1);
						}
						temp[1] = urlInfo.getJSONArray(i).getString(3);
						String[] tempUrl = new String[3];
						tempUrl[0] = urlInfo.getJSONArray(i).getString(2);
						tempUrl[1] = urlInfo.getJSONArray(i).getString(4);
						tempUrl[2] = urlInfo.getJSONArray(i).getString(1);
						qb.addItem(CMD_Register_OK, temp[0] + temp[1], id, tempUrl);
					}
					qb.isTouchRemoveShow = false;
					push(qb);
				}
			}
			break;
		}
		// Resets login and offers reconnect or main menu, with exit on the right soft key;
		// touching outside does not dismiss the box.
		case CMD_TimeOut: { // 网络重连
			login = 0;
			QueryBox connectFail = new QueryBox();
			connectFail.isTouchRemoveShow = false;
			connectFail.setInfo(Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(18)));
			connectFail.addItem(CMD_ReConnect, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(13)));
			connectFail.addItem(CMD_ReturnMainMenu, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(14)));
			connectFail.addRightSoftkey(CMD_Exit, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(19)));
			push(connectFail);
			break;
		}
		case CMD_AlertOver:
			ScreenContainer.pop();
			break;
		case CMD_CheckIn:
			SendCheckIn();
			break;
		case CMD_CheckInTimeOut: {
			QueryBox CheckIn = new QueryBox();
			CheckIn.setInfo(Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(17)));
			CheckIn.addItem(CMD_PostLogin, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(15)));
			CheckIn.addItem(CMD_ReturnMainMenu, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(14)));
			CheckIn.setOnBackPressedCmd(CMD_ReturnMainMenu);
			push(CheckIn);
			break;
		}
		// After the pop, a city now on top refreshes its help text. A gift bag that was showing is
		// resumed: lastShowType 1 restores showType 1 and any other value gives 0, then
		// CMD_PUSH_SHOP runs.
		case CMD_Back:
			ScreenContainer.pop();
			Util.isShotOut = false;
			if (currentScene != null && currentScene.getID() == 1) {
				((ScreenCity) currentScene).setHelp();
			}
			if (GiftBag.isShow) {
				switch (GiftBag.lastShowType) {
				case 1:
					GiftBag.showType = 1;
					break;
				default:
					GiftBag.showType = 0;
					break;
				}
				addEvent(5, ScreenContainer.CMD_PUSH_SHOP);
			}
			break;
		// Saves settings first and waits one second when connected before exiting; Metown.exit is
		// set even if a step throws.
		case CMD_Exit:
			try {
				writeSetting();
				if (SocketClient.connected) {
					try {
						Thread.sleep(1000L);
					} catch (Exception e) {
					}
				}
				killThread();
				Android_Metown.exit();
				Metown.exit = true;
			} catch (Exception e) {
				Metown.exit = true;
			}
			break;
		// Drops an in-world connection, sets isOneCome (which keeps popBarrage from hiding the
		// indicator), and fetches the server assignment, which replies to CMD_AutoAssign_Real.
		case CMD_AutoAssign:
			if (SocketClient.connected && ScreenContainer.login > 64) {
				closeSocket();
			}
			Metown.isOneCome = true;
			barrageBar();
			new HttpCMCC(2, CMD_AutoAssign_Real).startConnect();
			break;
		case CMD_RegisetAlertOver:
			popBarrage();
			addEvent(5, ScreenContainer.CMD_CheckIn);
			break;
		case CMD_FinishOnlineGame: {
			pop();
			initCommon();
			int cit = (Integer) event.param;
			ScreenCity iCity = new ScreenCity(dance);
			iCity.backSonicRoom(cit);
			push(iCity);
			break;
		}
		// Stops the reader, resets login and closes the socket before running auto-assign again.
		case CMD_ReConnect:
			pop();
			parsing = false;
			login = 0;
			if (socket != null) {
				socket.close();
			}
			Log.e("----------", "-------0--->");
			addEvent(5, ScreenContainer.CMD_AutoAssign);
			break;
		case CMD_ReturnMainMenu:
			barrageBar();
			popAllScreen();
			Last_State = 0;
			push(new ScreenMainMenu());
			popBarrage();
			break;
		// Applies the picked server's socket URL, HTTP head and name, remembers its ID as the
		// server to prefer next time, and sends registration message 5.
		case CMD_Register_OK: {
			barrageBar();
			Item it = (Item) event.param;
			String[] temp = (String[]) it.param;
			SocketClient.URL = temp[0];
			if (socket != null) {
				socket.setURL(SocketClient.URL);
			}

			HttpCMCC.urlHead = temp[1];
			Metown.serveName = temp[2];
			Metown.oldServeIndex = it.ID;
			System.out.println("SocketClient.URL==" + SocketClient.URL);
			System.out.println("HttpCMCC.urlHead==" + HttpCMCC.urlHead);
			System.out.println("Metown.serveName=" + Metown.serveName);
			JSONObject jsonObject = JSONObject.getMsgJsonObj(5);
			jsonObject.put("channel", Metown.fid).put("version", 20120117);
			jsonObject.put("uid", Metown.userId).put("key", Metown.key).put("product", Metown.Product).put("product", Metown.Product);
			addLoginMsg(jsonObject);
			break;
		}
		case CMD_Login_Again:
			login = 0;
			popAllScreen();
			pushRegister();
			break;
		case CMD_Browse_Url:
			try {
				Item ui = (Item) event.param;
				if (ui.name != null && ui.name.length() > 0) {
					dance.platformRequest("http://" + ui.name);
				}
			} catch (Exception e) {
			}
			Screen.addEvent(5, ScreenContainer.CMD_Exit);
			break;
		case CMD_Push_MainMenu:
			Log.e("CMD_Push_MainMenu-->", "");
			popAllScreen();
			pushMainMenu();
			popBarrage();
			break;
		// After the pop, a register screen is pushed unless the new top has ID 13; the stacks must
		// not be empty after the pop.
		case CMD_OldLogin:
			pop();
			if (currentScene.getID() != 13) {
				push(new ScreenRegister(dance, CMD_Login_Real));
			}
			break;
		// Opens the configured exit URL followed by the account number, or a fixed address when
		// none is set. It then finishes the activity, calls System.exit and kills the process.
		case CMD_More_Game: {
			String url;
			if (Metown.ExitUrl == null) {
				url = "http://wap.game.example/";
			} else {
				url = Metown.ExitUrl + Metown.Account;
			}
			System.out.println("url=========" + url);
			try {
				dance.platformRequest(url);
				Metown.exit = true;
			} catch (Exception e) {
				Metown.exit = true;
			}
			Android_Metown.activity.finish();
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
		}
		// Handles the auto-assign reply. A null reply means the fetch failed, so the player
		// returns to the main menu with a message. Otherwise the same version, resource, notice
		// and registration checks as CMD_Register run first, and each one clears isOneCome so the
		// indicator can be hidden.
		case CMD_AutoAssign_Real: {
			String serveStr2 = (String) event.param;
			if (serveStr2 == null) {
				popBarrage();
				popAllScreen();
				pushMainMenu();
				barrage(Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(42)));
				break;
			}
			JSONObject serveState2 = new JSONObject(serveStr2);
			Log.e("CMD_AutoAssign_Real", "serveStr = " + serveStr2);
			Log.e("CMD_AutoAssign_Real", "resVersion = " + serveState2.getJSONObject("src").getInt("ssv"));
			if (serveState2.getJSONObject("version").getInt("curver") != 230) {
				QueryBox tishi2 = new QueryBox();
				tishi2.setInfo(serveState2.getJSONObject("version").getString("badver"));
				tishi2.addItem(CMD_UPDATA_VERSION, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(20)), 0, serveState2.getJSONObject("version").getString("url"));
				tishi2.setOnBackPressedCmd(CMD_UPDATA_VERSION);
				push(tishi2);
				Metown.isOneCome = false;
				Metown.getCanvas().setOnLoadingRet(false);
			} else if (serveState2.getJSONObject("src").getInt("ssv") != Metown.resVersion) {
				Metown.isOneCome = false;
				Metown.getCanvas().setOnLoadingRet(false);
				JSONArray resData = serveState2.getJSONObject("src").getJSONArray("data");
				if (resData.length() > 0) {
					resUrlData = serveState2.getJSONObject("src").getString("path");
					tempVersion = serveState2.getJSONObject("src").getInt("ssv");
					StringBuffer sb = new StringBuffer("src=4;");
					for (int i = 0; i < resData.length(); i++) {
						sb.append(resData.getString(i));
						sb.append(':');
					}
					resUpdataHttp = new HttpCMCC(8, CMD_UPDATA_DOWNLOAD_RES, resUrlData);
					resUpdataHttp.setPostData(sb.toString().getBytes());
					Log.e("UpData ------>", "downLoadResurlArray[1] = " + sb.toString());
					resUpdataHttp.startConnect();
					addEvent(5, CMD_UPDATA_RES_VERSION);
				} else {
					Metown.resVersion = serveState2.getJSONObject("src").getInt("ssv");
				}
			} else {
				if (serveState2.getJSONObject("notice").getInt("open") == 1) {
					QueryBox tishi2 = new QueryBox();
					tishi2.setInfo(serveState2.getJSONObject("notice").getString("desc"));
					tishi2.addItem(CMD_Exit, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(22)));
					tishi2.setOnBackPressedCmd(CMD_Exit);
					push(tishi2);
					Metown.isOneCome = false;
					Metown.getCanvas().setOnLoadingRet(false);
				} else if (serveState2.getJSONObject("register").getInt("open") == 1) {

					QueryBox tishi2 = new QueryBox();
					tishi2.setInfo(serveState2.getJSONObject("register").getString("desc"));
					tishi2.addItem(CMD_Pop_Login, Screen.getCmdName(0));
					tishi2.setOnBackPressedCmd(CMD_Pop_Login);
					push(tishi2);
					Metown.isOneCome = false;
					Metown.getCanvas().setOnLoadingRet(false);
				} else {
					// A pending courtyard jump reconnects to the URL already set and logs in with
					// the saved account.
					if (SocketClient.isSkipServer) {
						closeSocket();
						if (socket != null) {
							socket.setURL(SocketClient.URL);
						}

						System.out.println("SocketClient.URL==" + SocketClient.URL);
						System.out.println("HttpCMCC.urlHead==" + HttpCMCC.urlHead);
						System.out.println("Metown.serveName=" + Metown.serveName);
						JSONObject jsonObject1 = JSONObject.getMsgJsonObj(1);
						jsonObject1.put("account", Metown.Account).put("pass", Metown.pass);
						jsonObject1.put("channel", Metown.fid).put("product", Metown.Product);
						jsonObject1.put("version", 20120117);
						jsonObject1.put("uid", Metown.userId).put("key", Metown.key);
						addLoginMsg(jsonObject1);
					} else {
						int count = serveState2.getJSONArray("host").length();
						try {
							JSONObject adString = serveState2.getJSONObject("ad");
							Metown.isUnlock = adString.getInt("type");
							JSONArray adData = adString.getJSONArray("data");
							setAdData(adData);
						} catch (Exception e) {
						}

						String[] serveUrl = new String[count];
						String[] downLoadUrl = new String[count];
						String[] serveName = new String[count];
						int[] urlID = new int[count];
						JSONArray urlInfo = serveState2.getJSONArray("host");

						for (int i = 0; i < count; i++) {
							serveUrl[i] = urlInfo.getJSONArray(i).getString(2);
							downLoadUrl[i] = urlInfo.getJSONArray(i).getString(4);
							urlID[i] = urlInfo.getJSONArray(i).getInt(0);
							serveName[i] = urlInfo.getJSONArray(i).getString(1);
						}

						// The saved server ID wins, and if several entries share it the last one
						// is used. Without a match, the server named by take is used. Example:
						// saved ID 3 with host IDs [1, 3] selects the second entry.
						boolean isHave = true;
						for (int i = 0; i < urlID.length; i++) { //从老版本获得服务器ID
							if (urlID[i] == Metown.oldServeIndex) {
								SocketClient.URL = serveUrl[i];
								if (socket != null) {
									socket.setURL(SocketClient.URL);
								}

								HttpCMCC.urlHead = downLoadUrl[i];
								Metown.serveName = serveName[i];
								isHave = false;
							}
						}
						//服务器自动分配
						if (isHave) {
							int id = serveState2.getInt("take");
							for (int i = 0; i < urlID.length; i++) {
								if (urlID[i] == id) {
									SocketClient.URL = serveUrl[i];
									if (socket != null) {
										socket.setURL(SocketClient.URL);
									}

									HttpCMCC.urlHead = downLoadUrl[i];
									Metown.serveName = serveName[i];
								}
							}
						}
						System.out.println("SocketClient.URL==" + SocketClient.URL);
						System.out.println("HttpCMCC.urlHead==" + HttpCMCC.urlHead);
						System.out.println("Metown.serveName=" + Metown.serveName);

						// A saved account logs in with message 1. Otherwise isAutoAssign is set
						// and message 5 registers a new account, whose reply then leaves the
						// current screen in place.
						if (ScreenContainer.account != 0 && Metown.Account > 0) {
							JSONObject jsonObject1 = JSONObject.getMsgJsonObj(1);
							jsonObject1.put("account", Metown.Account).put("pass", Metown.pass);
							jsonObject1.put("channel", Metown.fid).put("product", Metown.Product);
							jsonObject1.put("version", 20120117);
							jsonObject1.put("uid", Metown.userId).put("key", Metown.key);
							addLoginMsg(jsonObject1);
						} else {
							isAutoAssign = true;
							JSONObject jsonObject1 = JSONObject.getMsgJsonObj(5);
							jsonObject1.put("channel", Metown.fid);
							jsonObject1.put("product", Metown.Product);
							jsonObject1.put("version", 20120117);
							jsonObject1.put("uid", Metown.userId);
							jsonObject1.put("key", Metown.key);
							jsonObject1.put("ua", HttpCMCC.ua);
							addLoginMsg(jsonObject1);
						}

					}

				}

			}
			Log.e("2222222222", "222222222222222222=" + TransitionType);
			break;
		}
		// Logs in with the freshly registered rAccount and regpass rather than the saved account.
		case CMD_Login_Real: {
			pop();
			JSONObject jsonObject1 = JSONObject.getMsgJsonObj(1);
			jsonObject1.put("account", Metown.rAccount).put("pass", Metown.regpass);
			jsonObject1.put("channel", Metown.fid).put("product", Metown.Product);
			jsonObject1.put("version", 20120117);
			jsonObject1.put("uid", 0L).put("key", "YOUR_APP_KEY");
			addLoginMsg(jsonObject1);
			break;
		}
		case CMD_SetNetwork:
			switch (((Item) event.param).ID) {
			default:
				pop();
				break;
			}
			break;
		// Phone-login variant of CMD_Register. isUnlock is first taken from the ad field directly,
		// then overwritten from the ad object when that parses. The previously used server is
		// marked with text 25 in full-width brackets, and picks go to CMD_Login_Choose.
		case CMD_Login_D: { // 手机号码登录
			popBarrage();
			String serveStr1 = (String) event.param;
			JSONObject serveState1 = new JSONObject(serveStr1);
			Metown.isUnlock = serveState1.optInt("ad");
			if (serveState1.getJSONObject("version").getInt("curver") != 230) {
				QueryBox tishi = new QueryBox();
				tishi.setInfo(serveState1.getJSONObject("version").getString("badver"));
				tishi.addItem(CMD_UPDATA_VERSION, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(20)), 0, serveState1.getJSONObject("version").getString("url"));
				tishi.setOnBackPressedCmd(CMD_UPDATA_VERSION);
				push(tishi);
			} else if (serveState1.getJSONObject("src").getInt("ssv") != Metown.resVersion) {
				Metown.isOneCome = false;
				Metown.getCanvas().setOnLoadingRet(false);
				JSONArray resData = serveState1.getJSONObject("src").getJSONArray("data");
				if (resData.length() > 0) {
					resUrlData = serveState1.getJSONObject("src").getString("path");
					tempVersion = serveState1.getJSONObject("src").getInt("ssv");
					StringBuffer sb = new StringBuffer("src=4;");
					for (int i = 0; i < resData.length(); i++) {
						sb.append(resData.getString(i));
						sb.append(':');
					}
					resUpdataHttp = new HttpCMCC(8, CMD_UPDATA_DOWNLOAD_RES, resUrlData);
					resUpdataHttp.setPostData(sb.toString().getBytes());
					Log.e("UpData ------>", "downLoadResurlArray[1] = " + sb.toString());
					resUpdataHttp.startConnect();
					addEvent(5, CMD_UPDATA_RES_VERSION);
				} else {
					Metown.resVersion = serveState1.getJSONObject("src").getInt("ssv");
				}
			} else {
				if (serveState1.getJSONObject("notice").getInt("open") == 1) {
					Metown.isOneCome = false;
					Metown.getCanvas().setOnLoadingRet(false);
					QueryBox tishi = new QueryBox();
					tishi.setInfo(serveState1.getJSONObject("notice").getString("desc"));
					tishi.addItem(CMD_Exit, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(22)));
					tishi.setOnBackPressedCmd(CMD_Exit);
					push(tishi);
				} else {
					QueryBox qb = new QueryBox();
					qb.setTitle(Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(24)));
					qb.addRightSoftkey(CMD_Back, Screen.getCmdName(1));
					int count = serveState1.getJSONArray("host").length();
					JSONArray urlInfo = serveState1.getJSONArray("host");
					try {
						JSONObject adString = serveState1.getJSONObject("ad");
						Metown.isUnlock = adString.getInt("type");
						JSONArray adData = adString.getJSONArray("data");
						setAdData(adData);
					} catch (Exception e) {
					}
					for (int i = 0; i < count; i++) {
						int id = urlInfo.getJSONArray(i).getInt(0);
						String[] temp = new String[2];
						if (id == Metown.oldServeIndex) {
							temp[0] = urlInfo.getJSONArray(i).getString(1) + "（" + Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(25)) + "）";
						} else {
							temp[0] = urlInfo.getJSONArray(i).getString(1);
						}
						temp[1] = urlInfo.getJSONArray(i).getString(3);
						String[] tempUrl = new String[3];
						tempUrl[0] = urlInfo.getJSONArray(i).getString(2);
						tempUrl[1] = urlInfo.getJSONArray(i).getString(4);
						tempUrl[2] = urlInfo.getJSONArray(i).getString(1);
						qb.addItem(CMD_Login_Choose, temp[0] + temp[1], id, tempUrl);
					}
					qb.setInfo(serveState1.getString("desc"));
					push(qb);
					Metown.isOneCome = false;
					Metown.getCanvas().setOnLoadingRet(false);
				}
			}
			break;
		}
		// Shows four lines from screencity.txt plus the build number, through handler message
		// 88027.
		case CMD_Option: {
			String s2 = Screen.getTxtText("screencity.txt", Integer.toString(69)) + "\n" + Screen.getTxtText("screencity.txt", Integer.toString(70)) + "\n"
					+ Screen.getTxtText("screencity.txt", Integer.toString(71)) + "\n" + Screen.getTxtText("screencity.txt", Integer.toString(72)) + "\n" + "Build:" + 20120117;
			TextBox textbox = new TextBox(Android_Metown.activity);
			textbox.addText(s2);
			textbox.setTitle(Screen.getTxtText("screencity.txt", Integer.toString(9)));
			Message msg3 = new Message();
			msg3.obj = textbox;
			msg3.what = 88027;
			Android_Metown.uiHandler.sendMessage(msg3);
			break;
		}
		// Pops, then replays the picked item's ID as a new command.
		case CMD_POP_Event: {
			int b = ((Item) event.param).ID;
			pop();
			addEvent(5, b);
			break;
		}
		// Applies the picked server like CMD_Register_OK, but opens the login screen instead of
		// registering.
		case CMD_Login_Choose: {
			pop();
			Item it2 = (Item) event.param;
			String[] temp2 = (String[]) it2.param;
			SocketClient.URL = temp2[0];
			if (socket != null) {
				socket.setURL(SocketClient.URL);
			}
			HttpCMCC.urlHead = temp2[1];
			Metown.serveName = temp2[2];
			Metown.oldServeIndex = it2.ID;
			System.out.println("SocketClient.URL==" + SocketClient.URL);
			System.out.println("HttpCMCC.urlHead==" + HttpCMCC.urlHead);
			System.out.println("Metown.serveName=" + Metown.serveName);
			push(new ScreenRegister(dance, CMD_Login_Real));
			break;
		}
		// useCardType decides the payload. Shout and create-family send event.param as the misc
		// text. Change-dest-attrib and flower take a String[] whose slot 0 is parsed as the target
		// account, and flower also parses slot 1 as the amount. Type 202 returns without sending,
		// with the loading bar already shown. All other types send their type with default fields.
		case CMD_SYSTEM_USEPROP_SCREEN_RETURN: {
			barrageBar();
			JSONObject jsonObject = JSONObject.getMsgJsonObj(4307);
			switch (useCardType) {
			case CARD_TYPE_SHOUT: {
				String str = (String) event.param;
				jsonObject.put("account", Metown.Account).put("cardid", useCardId).put("type", 1).put("subtype", 0).put("misc", str).put("destaccount", 0).put("amount", 1).put("font", 0).put("usebt", 0);
				break;
			}
			case CARD_TYPE_CHANGEDESTATTRIB: {
				String[] use = (String[]) event.param;
				jsonObject.put("account", Metown.Account).put("cardid", useCardId).put("misc", "").put("destaccount", Long.parseLong(use[0])).put("amount", 1).put("subtype", 0).put("font", 0).put("usebt", 0);
				break;
			}
			case CARD_TYPE_FLOWER: {
				String[] use = (String[]) event.param;
				jsonObject.put("account", Metown.Account).put("cardid", useCardId).put("misc", "").put("destaccount", Long.parseLong(use[0])).put("amount", Integer.parseInt(use[1])).put("subtype", 0).put("font", 0).put("usebt", 0);
				break;
			}
			case CARD_TYPE_CREATEFAMILY: {
				String str = (String) event.param;
				jsonObject.put("account", Metown.Account).put("cardid", useCardId).put("misc", str).put("destaccount", 0).put("amount", 1).put("subtype", 0).put("font", 0).put("usebt", 0);
				break;
			}
			case 202:
				return;
			default:
				jsonObject.put("account", Metown.Account).put("cardid", useCardId).put("type", useCardType).put("subtype", 0).put("misc", "").put("destaccount", 0).put("amount", 1).put("font", 0).put("usebt", 0).put("destaccount", 0);
				break;
			}
			Metown.getCanvas().addFunctionMsg(jsonObject);
			Metown.getCanvas().setOnLoadingRet(true);
			break;
		}
		// The param is the command to replay as an Integer; if the cast fails, nothing is popped
		// or queued.
		case CMD_POP_EVENT_AGAIN:
			try {
				int cmd_again = (Integer) event.param;
				pop();
				addEvent(5, cmd_again);
			} catch (Exception e) {
			}
			break;
		case CMD_POP_ONLINE:
			pop();
			break;
		case CMD_POP_Brrage:
			popBarrage();
			break;
		// After clearing, map IDs below 100000 return through pushOldCity, and higher ones open
		// the player's own courtyard on top of a new city.
		case CMD_Return_Menu:
			barrageBar();
			popAllScreen();
			System.gc();
			initCommon();
			if (Scene.MapID < 100000L) {
				pushOldCity();
				break;
			}
			push(new ScreenCity(dance));
			push(ScreenCity.goMyCourtyard());
			break;
		// Pops and then falls through into CMD_Http_Register, fetching the server status, which
		// replies to CMD_Register.
		case CMD_Http_Register_Pop:
			pop();
		case CMD_Http_Register:
			if (SocketClient.connected && ScreenContainer.login > 64) {
				closeSocket();
			}
			popBarrage();
			barrageBar();
			new HttpCMCC(2, CMD_Register).startConnect();
			break;
		case CMD_Socket_Fail:
			Metown.getCanvas().SocketFail();
			break;
		// Offers to retry auto-assign or go to the main menu; back chooses the main menu.
		case CMD_AutoAssign_TimeOut: {
			Log.e("-------->", "----CMD_AutoAssign_TimeOut------>");

			popBarrage();
			QueryBox TimeOut = new QueryBox();
			TimeOut.setInfo(Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(12)));
			TimeOut.addItem(ScreenContainer.CMD_AutoAssign, Screen.getTxtText(ScreenContainer.txtPage, Integer
					.toString(13)));
			TimeOut.addItem(ScreenContainer.CMD_ReturnMainMenu, Screen.getTxtText(ScreenContainer.txtPage, Integer
					.toString(14)));

			TimeOut.setOnBackPressedCmd(ScreenContainer.CMD_ReturnMainMenu);
			push(TimeOut);
			break;
		}
		case CMD_AutoAssign_Real_TimeOut: {
			popBarrage();
			QueryBox TimeOut = new QueryBox();
			TimeOut.setInfo(Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(16)));
			TimeOut.addItem(ScreenContainer.CMD_AutoAssign_Real, Screen.getTxtText(ScreenContainer.txtPage, Integer
					.toString(13)));
			TimeOut.addItem(ScreenContainer.CMD_ReturnMainMenu, Screen.getTxtText(ScreenContainer.txtPage, Integer
					.toString(14)));
			TimeOut.setOnBackPressedCmd(ScreenContainer.CMD_ReturnMainMenu);
			push(TimeOut);
			break;
		}
		case CMD_Back_initCommon:
			pop();
			initCommon();
			break;
		// Both cancel and the tips command of the form return to CMD_CHANGE_PASSWORD_UPDATA. The
		// form goes to the UI thread as message 88002.
		case CMD_CHANGE_PASSWORD: {
			LoginForm atv = new LoginForm(dance, 3);
			atv.cancelCmd = CMD_CHANGE_PASSWORD_UPDATA;
			atv.tipsCmd = CMD_CHANGE_PASSWORD_UPDATA;
			Message toMain = Android_Metown.uiHandler.obtainMessage();
			toMain.what = 88002;
			toMain.obj = atv;
			Android_Metown.uiHandler.sendMessage(toMain);
			break;
		}
		case CMD_POPBOX_QUEST_ROOM:
			pop();
			break;
		// Remembers the card's cardid in useCardId and buys one use with message 4213; reply 4214
		// decides what happens next.
		case CMD_BUY_CARD_CHAT: { // use chat card
			pop();
			Item ite = (Item) event.param;
			JSONObject json = (JSONObject) ite.param;
			Metown.getCanvas().setOnLoadingRet(true);
			JSONObject jObj = JSONObject.getMsgJsonObj(4213);
			useCardId = json.getInt("cardid");
			jObj.put("account", Metown.Account).put("shoptype", 1).put("maintype", 6).put("goodsid", useCardId).put("amount", json.getInt("amount")).put("used", 1).put("rebatecardid", 0);
			Metown.getCanvas().addFunctionMsg(jObj);
			break;
		}
		case CMD_CHAT_CONTENT:
			if (SubChat != null) {
				SubChat.setMode(1, 0);
			}
			break;
		case CMD_PUSH_CHAT:
			if (SubChat != null) {
				SubChat.setMode(1, 0);
			}
			break;
		case CMD_PUSH_BUY_CHAT_USE:
			Metown.getCanvas().addFunctionMsg(chatObject);
			chatObject = null;
			break;
		// Closes two levels. The param is int[] {goodsid, maintype, types, shoptype}, slot 3
		// doubling as subtype, and Item.ID gives the amount.
		case CMD_BUY_FAST_POINT: {
			pop();
			pop();
			Item it = (Item) event.param;
			int[] date = (int[]) it.param;
			Metown.getCanvas().setOnLoadingRet(true);
			JSONObject jObj = JSONObject.getMsgJsonObj(4213);
			jObj.put("account", Metown.Account).put("shoptype", date[3]).put("maintype", date[1]).put("goodsid", date[0]).put("amount", it.ID).put("types", date[2]).put("subtype", date[3]).put("rebatecardid", 0);
			Metown.getCanvas().addFunctionMsg(jObj);
			break;
		}
		// Switches chat between modes 2 and 0; any current mode other than 2 goes to 2.
		case CMD_CHAT_FAST:
			if (Chat.Mode == 2)
				SubChat.setMode(0, 0);
			else
				SubChat.setMode(2, 0);
			Android_Metown.sendUiHandlerMsg(88036, SubChat);
			break;
		case CMD_CHAT_WORLD:
		case CMD_MENU_CHAT_WORLD:
			SubChat.setMode(1, 1);
			Android_Metown.sendUiHandlerMsg(88036, SubChat);
			break;
		case CMD_PETINFO_BACKCITY:
			popaLoneMain();
			pushOldCity();
			break;
		// Opens the URL held in the Item's name, then exits whether or not the request succeeded.
		case CMD_UPDATA_VERSION: {
			pop();
			Item it = (Item) event.param;
			String url = it.name;
			try {
				Log.e("CMD_UPDATA_VERSION---->", "url=" + url);
				dance.platformRequest(url);
				addEvent(5, CMD_Exit);
			} catch (Exception e) {
				addEvent(5, CMD_Exit);
			}
			break;
		}
		// Closes the overlay with a one-second sleep, restarts the back track when enabled, and
		// reopens the courtyard of objAccount.
		case CMD_PETINFO_BACKTIYUAN: {
			try {
				if (aLoneScreen != null) {
					aLoneScreen.destroy();
					aLoneScreen = null;
					Thread.sleep(1000L);
				}
				System.gc();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (isPalyerMedia) {
				sound.loadRes("back", R.raw.back, 100, true);
				sound.play("back");
			}
			Metown.getCanvas().setOnLoadingRet(true);
			ScreenCity iCity = new ScreenCity(dance);
			push(iCity);
			push(iCity.goOtherCourtyard(objAccount, 0L));
			PetDepot.isReadChuZhanPet = false;
			break;
		}
		// The param is long[]{account, value}. After reopening that courtyard, command 9119 is
		// queued with the second value as an Integer.
		case CMD_PET_HOMEPK_BACK: {
			Metown.getCanvas().setOnLoadingRet(true);
			try {
				if (aLoneScreen != null) {
					aLoneScreen.destroy();
					aLoneScreen = null;
					Thread.sleep(1000L);
				}
				System.gc();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (isPalyerMedia) {
				sound.loadRes("back", R.raw.back, 100, true);
				sound.play("back");
			}
			long[] temp7 = (long[]) event.param;
			System.out.println("account=============" + temp7[0]);
			ScreenCity si = new ScreenCity(dance);
			push(si);
			push(si.goOtherCourtyard(temp7[0], 0L));
			addEvent(5, 9119, new Integer((int) temp7[1]));
			break;
		}
		// Requests the opposite sex: 0 becomes 1 and any other value becomes 0. Reply 10002
		// applies it.
		case CMD_SET_SEX: {
			int sex;
			if (Metown.sex == 0) {
				sex = 1;
			} else {
				sex = 0;
			}
			JSONObject changeSex = JSONObject.getMsgJsonObj(10001).put("account", Metown.Account).put("sex", sex);
			Metown.getCanvas().addLoggerMsg(changeSex);
			barrageBar();
			break;
		}
		case CMD_CHEST_AGEIN:
			pop();
			break;
		case CMD_RETURN_SRCEENCITY:
			Metown.getCanvas().setOnLoadingRet(true);
			popaLoneMain();
			break;
		case CMD_ANSWERBE_ADD_FRIEND: {
			pop();
			Item it = (Item) event.param;
			Long accont = (Long) it.param;
			answerFriendMsg(it.ID, accont);
			break;
		}
		case CMD_OGRE_PK: {
			pop();
			Item it = (Item) event.param;
			JSONObject jsonObject = JSONObject.getMsgJsonObj(4883);
			jsonObject.put("account", Metown.Account).put("ogre", it.ID);
			Metown.getCanvas().addFunctionMsg(jsonObject);
			Metown.getCanvas().setOnLoadingRet(true);
			break;
		}
		case CMD_PET_BACK:
			popaLoneMain();
			break;
		case CMD_PET_BACK2:
			popaLoneMain();
			ScrollMessage.showFightInfo = true;
			break;
		case CMD_ALONE_BACK:
			Metown.getCanvas().setOnLoadingRet(true);
			try {
				if (aLoneScreen != null) {
					aLoneScreen.destroy();
					aLoneScreen = null;
					System.gc();
					Thread.sleep(1000L);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Metown.getCanvas().setOnLoadingRet(false);
			break;
		case CMD_BACK_FROM_FORUM:
			pushCity((int) Scene.MapID);
			break;
		// Unless PetDepot.isReadChuZhanPet was set by CMD_CHUZHAN_PET, 1605 is queued after the
		// return to the city; the flag is then cleared.
		case CMD_PETDEPOT_BACK:
			Metown.getCanvas().setOnLoadingRet(true);
			popaLoneMain();
			pushOldCity();
			if (!PetDepot.isReadChuZhanPet) {
				addEvent(5, 1605);
			}
			PetDepot.isReadChuZhanPet = false;
			break;
		case CMD_CHAT_PRIVATE:
			if (SubChat != null)
				SubChat.setMode(1, 2);
			break;
		// Shows the progress box and turns on the per-frame percentage update in logic().
		case CMD_UPDATA_RES_VERSION:
			QBarrageText = new BarrageQueryBox(Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(26)) + "...");
			QBarrageText.sendUiMessage();
			isUpdataQBarrage = true;
			break;
		// Only HTTP status 200 commits tempVersion; either way the download object and the
		// progress box are released.
		case CMD_UPDATA_DOWNLOAD_RES: {
			int Ret = ((int[]) event.param)[0];
			Log.e("donw Load res ---->", "iRet ==== " + Ret);
			if (Ret == 200) {
				Metown.resVersion = tempVersion;
				barrage(Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(28)));
			} else {
				barrage(Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(29)));
			}
			resUpdataHttp.destroy();
			resUpdataHttp = null;
			event.param = null;
			if (QBarrageText != null) {
				QBarrageText.dismissUiMessage();
				QBarrageText = null;
				isUpdataQBarrage = false;
			}
			break;
		}
		// Rebuilds the account-info box from the current account, password, name and sex.
		case CMD_CHANGE_PASSWORD_UPDATA: {
			String name = Metown.name;
			String infostr = Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(3)) + Metown.Account + "\n"
					+ Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(4)) + Metown.pass + "\n"
					+ Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(5)) + name + "\n"
					+ Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(6)) + manOrWoman(Metown.sex) + "\n"
					+ Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(8));
			setMyInfoQb = new QueryBox();
			setMyInfoQb.setInfo(infostr);
			setMyInfoQb.addItem(CMD_SET_SEX, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(9)));
			setMyInfoQb.addItem(CMD_CHANGE_PASSWORD, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(10)));
			setMyInfoQb.addItem(CMD_CheckIn, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(11)));
			setMyInfoQb.isTouchRemoveShow = false;
			push(setMyInfoQb);
			break;
		}
		case CMD_Login_Choose_Updata:
			pop();
			push(new ScreenRegister(dance, CMD_Login_Real));
			break;
		// Both variants clear everything and return: PETMAIN1 to the courtyard of objAccount and
		// PETMAIN to the city. After a one-second sleep CMD_PUSH_HEROMODEL is queued, so it runs
		// in the same pass once the new screens are in place.
		case CMD_PUSH_HEROMODEL_PETMAIN:
		case CMD_PUSH_HEROMODEL_PETMAIN1:
			Metown.getCanvas().setOnLoadingRet(true);
			popAllScreen();
			if (aLoneScreen != null) {
				aLoneScreen.destroy();
				aLoneScreen = null;
			}
			System.gc();
			if (event.eventID == CMD_PUSH_HEROMODEL_PETMAIN1) {
				ScreenCity iCity = new ScreenCity(dance);
				push(iCity);
				push(iCity.goOtherCourtyard(objAccount, 0L));
			} else {
				Metown.getCanvas().setOnLoadingRet(true);
				pushOldCity();
			}
			if (isPalyerMedia) {
				sound.loadRes("back", R.raw.back, 100, true);
				sound.play("back");
			}
			try {
				Thread.sleep(1000L);
				addEvent(5, CMD_PUSH_HEROMODEL);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			break;
		// Closes the overlay with a one-second sleep and queues 1614 unless Util.isShotOut is set.
		case CMD_SHOP_ALONE_BACK:
			Metown.getCanvas().setOnLoadingRet(true);
			try {
				if (aLoneScreen != null) {
					aLoneScreen.destroy();
					aLoneScreen = null;
					System.gc();
					Thread.sleep(1000L);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Metown.getCanvas().setOnLoadingRet(false);
			if (!Util.isShotOut) {
				addEvent(5, 1614);
			}
			break;
		case CMD_DEPOT_ALONE_BACK:
			popaLoneMain();
			addEvent(5, 1624);
			break;
		// Uses the out-of-city depot variant only when the city menu exists and reports not being
		// in the city.
		case CMD_CHUZHAN_PET: {
			PetDepot myPet;
			if (ScreenCity.sMenu != null && !ScreenCity.sMenu.isInCity) {
				myPet = new PetDepot(dance, 4, false);
			} else {
				myPet = new PetDepot(dance, 4, true);
			}
			PetDepot.isReadChuZhanPet = true;
			push(myPet);
			break;
		}
		// Copies the picked Item's fields into a new BuffPet: type and imLabelID set the mode,
		// color1 the amount, cmd the money, and ID and txt are copied across.
		case CMD_PET_BUFF1: {
			barrageBar();
			ScreenCity.sMenu.initPetBuffer();
			Item type = (Item) event.param;
			BuffPet bp1 = new BuffPet(Android_Metown.activity);
			bp1.setMode(type.type, type.imLabelID);
			bp1.setAount(type.color1);
			bp1.iID = type.ID;
			bp1.text = type.txt;
			bp1.setGmoney(type.cmd, type.imLabelID);
			bp1.setOnBackPressedCmd(CMD_Back);
			push(bp1);
			break;
		}
		// An Item with ID 5 remembers the current gift-bag type, so CMD_Back can reopen it, and
		// pops. The payment list is then fetched over HTTP with the channel ID and replies to
		// CMD_PET_RECHARGE_LIST_RET.
		case CMD_PET_RECHARGE_SEND_REQ: {
			Item itemSend = (Item) event.param;
			if (itemSend != null && itemSend.ID == 5) {
				GiftBag.lastShowType = GiftBag.showType;
				GiftBag.isShow = true;
				pop();
			}
			barrageBar();
			new HttpCMCC(10, CMD_PET_RECHARGE_LIST_RET, "/allPaymentList.action?channelID=" + Metown.fid).startConnect();
			break;
		}
		// Builds one item per payment entry, each routed to CMD_PET_RECHARGE_MIANZHI_REQ, plus a
		// last item leading to the description. A parse failure is only logged, and the indicator
		// is hidden either way.
		case CMD_PET_RECHARGE_LIST_RET: {
			JSONObject jsonC = new JSONObject((String) event.param);
			try {
				RechargeZhi queryBox = new RechargeZhi();
				JSONArray ja = jsonC.getJSONArray("content");
				Item[] item = new Item[ja.length() + 1];
				for (int i = 0; i < ja.length(); i++) {
					JSONObject json1 = ja.getJSONObject(i);
					item[i] = new Item(0);
					item[i].ID = json1.getInt("id");
					item[i].txt = json1.getString("name");
					item[i].cmd = CMD_PET_RECHARGE_MIANZHI_REQ;
					queryBox.add(item[i], json1.getString("name"));
				}
				item[ja.length()] = new Item(0);
				item[ja.length()].cmd = CMD_PET_RECHARGE_SHUOMING_REQ;
				queryBox.add(item[ja.length()], Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(52)));
				queryBox.setOnBackPressedCmd(CMD_Back);
				queryBox.item = item;
				push(queryBox);
			} catch (Exception e) {
				Log.e("---CMD_PET_RECHARGE_LIST_RET------->", "---error!------->");
			}
			popBarrage();
			break;
		}
		case CMD_RESTARTAPP:
			Android_Metown.sendUiHandlerMsg(88034, null, 3);
			break;
		case CMD_PUSH_SHOP:
			GiftBag.isShow = false;
			GiftBag.lastShowType = 0;
			sendShopAdvertiseMsg();
			break;
		case CMD_IS_TOENTER_TOEXCHANGE:
			Util.isToEnterToExchange();
			break;
		// Queues the picked command ahead of the recharge request, so it runs first.
		case CMD_MOBAGE_RECHARGE: {
			pop();
			Item ite = (Item) event.param;
			addEvent(5, ite.ID);
			addEvent(5, CMD_PET_RECHARGE_SEND_REQ);
			break;
		}
		case CMD_MOBAGE_IS_RECHARGE:
			Util.isToEnterRecharge();
			break;
		// The param is String[]{destination account, title, content}, sent as message 5207.
		case 100004: {
			String[] sd = (String[]) event.param;
			long destaccount = Long.parseLong(sd[0]);
			JSONObject jsonObject = JSONObject.getMsgJsonObj(5207);
			jsonObject.put("account", Metown.Account).put("destaccount", destaccount);
			jsonObject.put("content", sd[2]).put("title", sd[1]);
			Metown.getCanvas().addFunctionMsg(jsonObject);
			Metown.getCanvas().setOnLoadingRet(true);
			break;
		}
		// A non-numeric string leaves the target at 0, and the request is still sent.
		case 100006: {
			String sd = (String) event.param;
			long destaccount = 0L;
			try {
				destaccount = Long.parseLong(sd);
			} catch (Exception e) {
			}
			addFriendMsg(destaccount);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Dispatches replies by msgid. Only JSONObject payloads are handled. For an array payload, the
	 * first element's msgid is read and nothing further happens; a null payload returns at once.
	 */
	void processNetEvent(Event event) throws JSONException {
		JSONObject jsonObject = null;
		JSONArray jsonArray = null;
		if (event.param == null) {
			return;
		}
		if (event.param instanceof JSONArray) {
			jsonArray = (JSONArray) event.param;
		} else if (event.param instanceof JSONObject) {
			jsonObject = (JSONObject) event.param;
		}
		if (jsonArray != null) {
			jsonArray.getJSONObject(0).getInt("msgid");
		}
		if (jsonObject == null) {
			return;
		}
		switch (jsonObject.getInt("msgid")) {
		// Login reply. On success login becomes 1, a freshly registered account replaces the saved
		// one, settings are saved and message 7 is sent. On failure rAccount becomes -1 and the
		// player can retry or register.
		case 2: {
			if (jsonObject.getInt("ret") == 0) {
				iPushMissionId = jsonObject.getInt("mission");
				login = 1;
				if (Metown.rAccount > 0L) {
					Metown.Account = Metown.rAccount;
					Metown.pass = Metown.regpass;
				}
				Metown.isOneCome = true;
				writeAccount();
				JSONObject jsonObject2 = JSONObject.getMsgJsonObj(7);
				jsonObject2.put("account", Metown.Account).put("mobile", 28);
				addLoginMsg(jsonObject2);
				break;
			}
			String reason = jsonObject.getString("desc");
			if (reason != null) {
				login = 17;
				Metown.rAccount = -1L;
				setOnLoadingRet(false);
				QueryBox loginfail = new QueryBox();
				loginfail.setInfo(reason);
				loginfail.addItem(CMD_OldLogin, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(39)));
				loginfail.addItem(CMD_Http_Register_Pop, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(40)));
				loginfail.addRightSoftkey(CMD_Back, Screen.getCmdName(2));
				push(loginfail);
			}
			break;
		}
		// Registration reply. On success the new account (read as an int) is adopted and saved,
		// login becomes 2 and the info box is pushed; the current screen is popped first unless
		// the request came from auto-assign. Both outcomes clear isOneCome and hide the indicator.
		case 6:
			switch (jsonObject.getInt("ret")) {
			case 0: {
				Metown.name = jsonObject.getString("nickname");
				Metown.pass = jsonObject.getString("pass");
				Metown.Account = jsonObject.getInt("account");
				Metown.sex = (byte) jsonObject.getInt("sex");
				Metown.checkID = jsonObject.getLong("pid");
				iPushMissionId = jsonObject.getInt("mission");
				ScreenContainer.account = 1;
				login = 2;
				if (!isAutoAssign) {
					pop();
				}
				String s = Metown.sex == 0 ? Metown.name : Metown.name;
				String title = Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(34));
				String info = Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(3)) + Metown.Account + "\n"
						+ Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(4)) + Metown.pass + "\n"
						+ Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(5)) + s + "\n"
						+ Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(6)) + manOrWoman(Metown.sex) + "\n"
						+ Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(8));
				setMyInfoQb = new QueryBox();
				setMyInfoQb.setTitle(title);
				setMyInfoQb.setInfo(info);
				setMyInfoQb.addItem(CMD_SET_SEX, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(9)));
				setMyInfoQb.addItem(CMD_CHANGE_PASSWORD, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(10)));
				setMyInfoQb.addItem(CMD_CheckIn, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(11)));
				setMyInfoQb.isTouchRemoveShow = false;
				setMyInfoQb.setOnBackPressedCmd(CMD_Back);
				push(setMyInfoQb);
				writeAccount();
				break;
			}
			default: {
				String ErrCode = jsonObject.getString("desc");
				if (ErrCode != null) {
					login = 18;
					QueryBox loginfail = new QueryBox();
					loginfail.setInfo(Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(7)) + ErrCode + "，"
							+ Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(35)) + "。");
					loginfail.addItem(CMD_Http_Register, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(36)));
					loginfail.addItem(CMD_ReturnMainMenu, Screen.getCmdName(2));
					push(loginfail);
				}
				break;
			}
			}
			Metown.isOneCome = false;
			setOnLoadingRet(false);
			break;
		// Enter-world reply. Example: login 1 becomes 0x41 = 65 here, and a failure then turns it
		// into 0x21 = 33. On success it drops the old city menu, stores profile and avatar data,
		// arms the hero lock, requests experience, clears the stacks and opens the right place.
		// Scene types 1 and 2 go to the player's own courtyard, a pending jump to its target
		// courtyard (clearing the jump), and anything else to the city at scene.
		case 8: {
			login = (byte) (login & 0xf | 0x40);
			if (ScreenContainer.account != 1) {
				ScreenContainer.account = 1;
				writeAccount();
			}
			if (jsonObject.getInt("ret") == 0) {
				if (ScreenCity.sMenu != null) {
					ScreenCity.sMenu = null;
				}
				Metown.sex = (byte) jsonObject.getInt("sex");
				Metown.name = jsonObject.getString("name");
				Metown.myLevel = jsonObject.getInt("level");
				Metown.myfamilyId = jsonObject.getInt("familyid");
				Metown.myFamilyGrade = jsonObject.getInt("familygrade");
				setVip(jsonObject.getInt("vip"));
				Metown.AvatarID[0] = jsonObject.getInt("head");
				Metown.AvatarID[1] = jsonObject.getInt("body");
				Metown.AvatarID[2] = jsonObject.getInt("leg");
				Metown.AvatarID[3] = jsonObject.getInt("foot");
				Metown.AvatarID[4] = jsonObject.getInt("weapon");
				Metown.AvatarID[5] = jsonObject.getInt("shadow");
				Metown.AvatarID[6] = jsonObject.getInt("peticon");
				Metown.MyMtShowID = jsonObject.getInt("bbq");
				Metown.pushprob = jsonObject.getInt("pushprob");
				Metown.iThew = jsonObject.getInt("thew");
				Metown.iMaxThew = jsonObject.getInt("thewmax");
				Metown.newMailNum = jsonObject.getInt("mail");
				Metown.smallHeadUrl = jsonObject.getString("smallimgurl");
				int sceneId = jsonObject.getInt("scene");
				heroLockTime = jsonObject.getInt("fighttime");
				heroMaxLockTime = jsonObject.getInt("fightinterval");
				if (heroLockTime > 0) {
					isHeroChallengeLock = true;
					heroCountTime = System.currentTimeMillis();
					HeroModel.isStopSendMsg = false;
				} else {
					isHeroChallengeLock = false;
				}
				Log.e("Chenk-------->", "heroLockTime=========" + heroLockTime);
				Log.e("Chenk-------->", "heroMaxLockTime=========" + heroMaxLockTime);
				Log.e("Chenk-------->", "sceneId=========" + sceneId);
				ScreenCity.sceneId = sceneId;
				getMyExps();
				int secneType = jsonObject.getInt("scenetype");
				Log.e("Chenk-------->", "sceneId=========" + sceneId);
				Log.e("Chenk-------->", "secneType=========" + secneType);
				Log.e("Chenk-------->", "Metown.sex=====" + (int) Metown.sex);
				if (currentScene != null && currentScene.getID() == 13) {
					pop();
				}
				popAllScreen();
				if (secneType == 1) {
					push(new ScreenCity(dance));
					push(ScreenCity.goMyCourtyard());
				} else if (secneType == 2) {
					push(new ScreenCity(dance));
					push(ScreenCity.goMyCourtyard());
				} else if (SocketClient.isSkipServer) {
					ScreenCity iCity = new ScreenCity(dance);
					push(iCity);
					Log.e("account-->", "------------>" + SocketClient.skipCourtyardAccout);
					push(iCity.goOtherCourtyard(SocketClient.skipCourtyardAccout, 0L));
					SocketClient.isSkipServer = false;
					SocketClient.skipCourtyardAccout = 0L;
				} else if (!isChargeMoney_Login) {
					pushCity(sceneId);
				} else {
					isChargeMoney_Login = false;
					pushCity(sceneId);
				}
				writeAccount();
			} else {
				// Failure stops the reader, resets the URL, closes the socket and shows desc.
				parsing = false;
				socket.setURL(SocketClient.URL);
				socket.close();
				login = (byte) (login & 0xf | 0x20);
				QueryBox fail = new QueryBox();
				fail.setInfo(jsonObject.getString("desc"));
				fail.setOnBackPressedCmd(CMD_Back);
				push(fail);
				Metown.isOneCome = false;
				popBarrage();
			}
			Log.e("444444444444", "4444444444444444=" + TransitionType);
			break;
		}
		// Server-ordered exit: the box offers exit, and through setOverTimeUseCmd CMD_Exit fires
		// on its own six seconds later.
		case 26: {
			QueryBox exit = new QueryBox();
			exit.setInfo(jsonObject.getString("desc"));
			exit.addItem(CMD_Exit, Screen.getCmdName(0));
			exit.setOnBackPressedCmd(CMD_Exit);
			push(exit);
			setOverTimeUseCmd(CMD_Exit);
			break;
		}
		// Joins every news item as title then content. News that arrives before map data exists is
		// held for showNews; otherwise it goes straight to the UI as message 88027.
		case 4130: {
			JSONArray ja = jsonObject.getJSONArray("news");
			TextBox textbox = new TextBox(Android_Metown.activity);
			for (int i = 0; i < ja.length(); i++) {
				JSONObject json1 = ja.getJSONObject(i);
				String title = json1.getString("title");
				String content = json1.getString("content");
				textbox.addText(title + "\n");
				textbox.addText(content + "\n\n");
			}
			textbox.setTitle(jsonObject.getString("title"));
			textbox.addRightSoftkey(10004, "");
			// news received before the map is loaded are kept for showNews()
			if (Scene.iMapData != null) {
				Message msg = new Message();
				msg.obj = textbox;
				msg.what = 88027;
				Android_Metown.uiHandler.sendMessage(msg);
				break;
			}
			news.addElement(textbox);
			break;
		}
		// Purchase reply. On ret 0, a chat-card buy (maintype 6) with a held chatObject sends that
		// message instead of showing a box. ret 3 leads to recharge, and anything else shows desc.
		case 4214: {
			Metown.getCanvas().setOnLoadingRet(false);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				QueryBox iBox = new QueryBox();
				iBox.setInfo(jsonObject.getString("desc"));
				jsonObject.getInt("goodsid");
				int cardtype = jsonObject.getInt("maintype");
				jsonObject.getInt("subtype");
				if (6 == cardtype && chatObject != null) {
					addEvent(5, CMD_PUSH_BUY_CHAT_USE);
					break;
				}
				iBox.addItem(CMD_Back, Screen.getCmdName(1));
				iBox.setOnBackPressedCmd(CMD_Back);
				push(iBox);
				break;
			}
			if (ret == 3) {
				Util.isToEnterRecharge(0);
				break;
			}
			QueryBox qb = new QueryBox();
			qb.setInfo(jsonObject.getString("desc"));
			qb.setOnBackPressedCmd(CMD_Back);
			push(qb);
			break;
		}
		case 4241:
			ScreenCity.sMenu.setBuffInfo(jsonObject);
			break;
		// ret 0 refreshes the buff info and ret 3 leads to recharge; desc is shown in every case.
		case 4243:
		case 4245:
			if (jsonObject.getInt("ret") == 0) {
				ScreenCity.sMenu.setBuffInfo(jsonObject);
			} else if (jsonObject.getInt("ret") == 3) {
				Util.isToEnterRecharge();
			}
			barrage(jsonObject.getString("desc"));
			break;
		// A gift bag opens only for ret 0 with at least one item in goods.
		case 4248:
			if (jsonObject.getInt("ret") == 0 && jsonObject.getJSONArray("goods").length() > 0) {
				GiftBag gb = new GiftBag(Android_Metown.activity);
				gb.setOnBackPressedCmd(CMD_Back);
				gb.setJsonObject(jsonObject);
				gb.sendMsg();
				push(gb);
			}
			popBarrage();
			break;
		// Success forces showType 5. Failure resets the gift-bag resume state, so CMD_Back will
		// not reopen it.
		case 4252:
			popBarrage();
			if (jsonObject.getInt("ret") == 0) {
				GiftBag.showType = 5;
				GiftBag gb = new GiftBag(Android_Metown.activity);
				gb.setOnBackPressedCmd(CMD_Back);
				gb.setMobageJsonObject(jsonObject);
				gb.sendMsg();
				push(gb);
				break;
			}
			GiftBag.isShow = false;
			GiftBag.lastShowType = 0;
			break;
		// ret 2 lists purchasable props, each Item getting ID 10, 20, 30 and so on, with the prop
		// JSON as its param. ret 3 offers command 1601, which opens the Emporium screen. Anything
		// else only shows desc.
		case 4308: {
			Metown.getCanvas().setOnLoadingRet(false);
			Log.e("container --------", "msg------->");
			if (jsonObject.getInt("ret") == 2) {
				QueryBox qb = new QueryBox();
				qb.setInfo(jsonObject.getString("desc"));
				JSONArray ja = jsonObject.getJSONArray("props");
				for (int i = 0; i < ja.length(); i++) {
					JSONObject json1 = ja.getJSONObject(i);
					qb.addItem(CMD_BUY_CARD_CHAT, json1.getString("content"), (i + 1) * 10, json1);
				}
				qb.addRightSoftkey(CMD_Back, Screen.getCmdName(1));
				push(qb);
				break;
			}
			if (jsonObject.getInt("ret") == 3) {
				QueryBox qb = new QueryBox();
				qb.setInfo(jsonObject.getString("desc"));
				qb.addItem(1601, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(33)));
				qb.addItem(CMD_Back, Screen.getCmdName(1));
				qb.setOnBackPressedCmd(CMD_Back);
				push(qb);
				break;
			}
			QueryBox qb = new QueryBox();
			qb.setInfo(jsonObject.getString("desc"));
			qb.addItem(CMD_Back, Screen.getCmdName(1));
			qb.setOnBackPressedCmd(CMD_Back);
			push(qb);
			break;
		}
		case 4354:
			Metown.getCanvas().setOnLoadingRet(false);
			break;
		// types above 0 opens pet mode 12; otherwise mode 3 is used, with the first prop and
		// fcount. Each scene becomes {sceneid, cg} plus its name and content. Any failure while
		// building falls back to the city.
		case 4841:
			if (jsonObject.getInt("ret") == 0) {
				try {
					JSONObject pet = jsonObject.getJSONObject("pet");
					int types = jsonObject.getInt("types");
					PetMain petM = new PetMain(dance, types > 0 ? (short) 12 : (short) 3);
					petM.setMyinfo(pet);
					int[][] cg = new int[jsonObject.getJSONArray("scenes").length()][2];
					String[] cName = new String[jsonObject.getJSONArray("scenes").length()];
					String[] content = new String[jsonObject.getJSONArray("scenes").length()];
					for (int i = 0; i < cg.length; i++) {
						cg[i][0] = jsonObject.getJSONArray("scenes").getJSONObject(i).getInt("sceneid");
						cg[i][1] = jsonObject.getJSONArray("scenes").getJSONObject(i).getInt("cg");
						cName[i] = jsonObject.getJSONArray("scenes").getJSONObject(i).getString("name");
						content[i] = jsonObject.getJSONArray("scenes").getJSONObject(i).getString("content");
					}
					petM.setMap(jsonObject.getInt("maxscene"), cg, cName, content);
					if (types <= 0) {
						JSONObject prop = jsonObject.getJSONArray("props").getJSONObject(0);
						petM.setMypropInfo(prop, jsonObject.getInt("fcount"));
					}
					pushaLoneMain(petM);
				} catch (Exception e) {
					popaLoneMain();
					popAllScreen();
					pushOldCity();
				}
			} else {
				barrage(jsonObject.getString("desc"));
			}
			Metown.getCanvas().setOnLoadingRet(false);
			break;
		// Clears the stacks and opens pet mode 1 as the overlay; a failure falls back to the city.
		case 4867:
			if (jsonObject.getInt("ret") == 0) {
				try {
					popAllScreen();
					PetMain petM = new PetMain(dance, (short) 1);
					petM.setMyinfo(jsonObject.getJSONObject("pets"));
					pushaLoneMain(petM);
				} catch (Exception e) {
					popaLoneMain();
					popAllScreen();
					pushOldCity();
				}
			} else {
				barrage(jsonObject.getString("desc"));
			}
			Metown.getCanvas().setOnLoadingRet(false);
			break;
		// Hides fight banners until CMD_PET_BACK2 shows them again, closes the city sub-screen and
		// opens pet mode 6.
		case 4873:
			if (jsonObject.getInt("ret") == 0) {
				try {
					ScrollMessage.showFightInfo = false;
					ScreenCity.popSubScreen();
					popAllScreen();
					PetMain petM = new PetMain(dance, (short) 6);
					petM.setMyinfo(jsonObject.getJSONObject("pets"));
					pushaLoneMain(petM);
				} catch (Exception e) {
					popaLoneMain();
					popAllScreen();
					pushOldCity();
				}
			} else {
				barrage(jsonObject.getString("desc"));
			}
			Metown.getCanvas().setOnLoadingRet(false);
			break;
		case 4881:
			if (jsonObject.getInt("ret") == 0) {
				try {
					PetMain petM = new PetMain(dance, (short) 5);
					petM.isCity = true;
					pushaLoneMain(petM);
				} catch (Exception e) {
					popaLoneMain();
					popAllScreen();
					pushOldCity();
				}
			} else {
				barrage(jsonObject.getString("desc"));
			}
			Metown.getCanvas().setOnLoadingRet(false);
			break;
		case 4882:
			if (jsonObject.getInt("ret") == 0) {
				QueryBox que = new QueryBox();
				que.setInfo(jsonObject.getString("desc"));
				que.addItem(CMD_OGRE_PK, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(32)), jsonObject.getInt("ogre"));
				push(que);
				break;
			}
			barrage(jsonObject.getString("desc"));
			break;
		case 4884:
			Metown.getCanvas().setOnLoadingRet(false);
			if (jsonObject.getInt("ret") == 0) {
				try {
					popAllScreen();
					pushaLoneMain(new PetMain(dance, (short) 5));
				} catch (Exception e) {
					popaLoneMain();
					popAllScreen();
					pushOldCity();
				}
				break;
			}
			barrage(jsonObject.getString("desc"));
			break;
		// The friend list is refreshed only when the add succeeded and the city menu shows the
		// player's own courtyard.
		case 5104:
			Metown.getCanvas().setOnLoadingRet(false);
			barrage(jsonObject.getString("desc"));
			if (jsonObject.getInt("ret") == 0 && ScreenCity.sMenu != null && ScreenCity.sMenu.curMasterAccount == Metown.Account) {
				iCurFriendPage = 1;
				getFriendList(Metown.Account);
			}
			break;
		case 5106: {
			Metown.getCanvas().setOnLoadingRet(false);
			QueryBox InfoDialog = new QueryBox();
			String szDesc = jsonObject.getString("desc");
			InfoDialog.setInfo(szDesc);
			InfoDialog.addItem(CMD_Back, Screen.getCmdName(0));
			push(InfoDialog);
			if (jsonObject.getInt("ret") == 0 && ScreenCity.sMenu != null && ScreenCity.sMenu.curMasterAccount == Metown.Account) {
				iCurFriendPage = 1;
				getFriendList(Metown.Account);
			}
			break;
		}
		case 5119:
			if (jsonObject.getInt("ret") == 0) {
				Long account = new Long(jsonObject.getLong("destaccount"));
				QueryBox qb = new QueryBox();
				qb.setInfo(jsonObject.getString("desc"));
				qb.addItem(CMD_ANSWERBE_ADD_FRIEND, Screen.getCmdName(16), 1, account);
				qb.addItem(CMD_ANSWERBE_ADD_FRIEND, Screen.getCmdName(14), 2, account);
				qb.addRightSoftkey(CMD_Back, Screen.getCmdName(1));
				push(qb);
				break;
			}
			barrage(jsonObject.getString("desc"));
			break;
		// Uses count rather than the array length as the row total. Sex 0 gets the girl head image
		// and any other value the boy head.
		case 5122:
			Metown.getCanvas().setOnLoadingRet(false);
			if (jsonObject.getInt("ret") == 0) {
				JSONArray FriendList = jsonObject.getJSONArray("friend");
				int num = jsonObject.getInt("count");
				long[] account = new long[num];
				String[] name = new String[num];
				int[] sexId = new int[num];
				for (int i = 0; i < num; i++) {
					JSONObject Friend = FriendList.getJSONObject(i);
					account[i] = Friend.getLong("account");
					byte Sex = Friend.getByte("sex");
					name[i] = Friend.getString("name");
					if (Sex == 0) {
						sexId[i] = R.drawable.girlhead;
					} else {
						sexId[i] = R.drawable.boyhead;
					}
				}
				findFriendList(num, account, name, sexId);
				break;
			}
			barrage(jsonObject.getString("desc"));
			break;
		case 5124:
			if (jsonObject.getInt("ret") == 0) {
				vFriendList.clear();
				int count = jsonObject.getInt("count");
				JSONArray FriendList = jsonObject.getJSONArray("friend");
				for (int i = 0; i < count; i++) {
					JSONObject json1 = FriendList.getJSONObject(i);
					long account = json1.getLong("account");
					String name = json1.getString("name");
					vFriendList.addElement(new Object[] { new Long(account), name });
				}
			}
			break;
		case 5208:
			Metown.getCanvas().setOnLoadingRet(false);
			barrage(jsonObject.getString("desc"));
			break;
		case 5426: {
			Metown.getCanvas().setOnLoadingRet(false);
			QueryBox InfoDialog = new QueryBox();
			String szDesc = jsonObject.getString("desc");
			InfoDialog.setInfo(szDesc);
			InfoDialog.setOnBackPressedCmd(CMD_Back);
			push(InfoDialog);
			break;
		}
		// Password change reply: it pops first, saves the new password from pws and rebuilds the
		// info box.
		case 5510:
			popBarrage();
			pop();
			if (jsonObject.getInt("ret") == 0) {
				Metown.pass = jsonObject.getString("pws");
				writeAccount();
				String name;
				if (Metown.sex == 0) {
					name = Metown.name;
				} else {
					name = Metown.name;
				}
				String info = Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(3)) + Metown.Account + "\n"
						+ Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(4)) + Metown.pass + "\n"
						+ Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(5)) + name + "\n"
						+ Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(6)) + manOrWoman(Metown.sex) + "\n"
						+ Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(8));
				setMyInfoQb = new QueryBox();
				setMyInfoQb.setInfo(info);
				setMyInfoQb.addItem(CMD_SET_SEX, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(9)));
				setMyInfoQb.addItem(CMD_CHANGE_PASSWORD, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(10)));
				setMyInfoQb.addItem(CMD_CheckIn, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(11)));
				setMyInfoQb.isTouchRemoveShow = false;
				push(setMyInfoQb);
				barrage("密码更改成功！");
			}
			break;
		// Applies the name and password kept by InfoDataUpdata_Android and saves them.
		case 5514:
			if (jsonObject.getInt("ret") == 0) {
				Log.e("-MSG_INFODATA_SETBDAY_RET---->", "-----2------>" + jsonObject.getString("desc"));
				barrage(jsonObject.getString("desc"));
				Metown.name = InfoDataUpdata_Android.savaName;
				Metown.pass = InfoDataUpdata_Android.savaplayerPass;
				writeAccount();
			}
			break;
		case 5526:
			if (jsonObject.getInt("ret") == 0) {
				Metown.maxExperience = jsonObject.getInt("maxexps");
				Metown.curExperience = jsonObject.getInt("exps");
				Metown.myLevel = jsonObject.getInt("level");
			}
			break;
		// Sex change reply: it pops, stores the new sex, saves and rebuilds the info box; desc is
		// shown in every case.
		case 10002:
			pop();
			if (jsonObject.getInt("ret") == 0) {
				Metown.sex = jsonObject.getByte("sex");
				String name;
				if (Metown.sex == 0) {
					name = Metown.name;
				} else {
					name = Metown.name;
				}
				String info = Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(3)) + Metown.Account + "\n"
						+ Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(4)) + Metown.pass + "\n"
						+ Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(5)) + name + "\n"
						+ Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(6)) + manOrWoman(Metown.sex) + "\n"
						+ Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(8));
				writeAccount();
				setMyInfoQb = new QueryBox();
				setMyInfoQb.setInfo(info);
				setMyInfoQb.addItem(CMD_SET_SEX, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(9)));
				setMyInfoQb.addItem(CMD_CHANGE_PASSWORD, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(10)));
				setMyInfoQb.addItem(CMD_CheckIn, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(11)));
				setMyInfoQb.isTouchRemoveShow = false;
				push(setMyInfoQb);
			}
			barrage(jsonObject.getString("desc"));
			popBarrage();
			break;
		// Same player-card build as command 7160, fed by the info array of this reply.
		case 10005:
			Metown.getCanvas().setOnLoadingRet(false);
			if (jsonObject.getInt("ret") == 0) {
				JSONArray info = jsonObject.getJSONArray("info");
				CheckFriend cf = new CheckFriend(dance);
				int[] tempID = new int[info.length()];
				int tempIndex = 0;
				cf.info = info;
				cf.initPlayerInfo(info.length());
				int i;
				for (i = 0; i < info.length(); i++) {
					int id = info.getJSONObject(i).getInt("bbq");
					String url = info.getJSONObject(i).getString("imgurl");
					cf.addPlayerInfo(info.getJSONObject(i).getLong("account"), info.getJSONObject(i).getString("name"), url, id);
					if (url != null && url.length() > 1) {
						tempID[i] = -1;
					} else {
						tempID[i] = id;
						tempIndex++;
					}
				}
				int[] showID = new int[tempIndex];
				int index = 0;
				for (i = 0; i < tempID.length; i++) {
					if (tempID[i] > 0) {
						showID[index] = tempID[i];
						index++;
					}
				}
				cf.addLeftSoftkey(7156, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(31)));
				cf.addRightSoftkey(CMD_Back, Screen.getCmdName(1));
				push(cf);
				break;
			}
			barrage(jsonObject.getString("desc"));
			break;
		default:
			break;
		}
	}

	/**
	 * 1000006 forces exit, 1000004 reports the failure and returns to the menu, and 1000003 resets
	 * the URL and login and offers to log in again. Any other ID is only logged.
	 */
	void processNotifyEvent(Event event) {
		Log.e("------------->", "-------->" + event.eventID);
		if (event.eventID == 1000006) {
			QueryBox alert = new QueryBox();
			alert.setInfo(Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(41)));
			alert.addItem(CMD_Exit, Screen.getCmdName(0));
			alert.setOnBackPressedCmd(CMD_Exit);
			popBarrage();
			push(alert);
		} else if (event.eventID == 1000004) {
			popBarrage();
			barrage(Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(42)));
			addEvent(5, CMD_ReturnMainMenu);
		} else if (event.eventID == 1000003) {
			socket.setURL(SocketClient.URL);
			login = 0;
			popBarrage();
			QueryBox disConnect = new QueryBox();
			disConnect.setInfo(Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(43)));
			disConnect.addItem(CMD_Login_Again, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(15)));
			disConnect.addItem(CMD_ReturnMainMenu, Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(14)));
			push(disConnect);
		}
	}

	/**
	 * 0 picks text 44 and any other value text 45.
	 */
	public String manOrWoman(int id) {
		return id == 0 ? Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(44)) : Screen.getTxtText(ScreenContainer.txtPage, Integer.toString(45));
	}

	/**
	 * Pops, sets isOneCome (which keeps popBarrage from hiding the indicator), sends message 7 and
	 * shows the indicator.
	 */
	public void SendCheckIn() {
		pop();
		Metown.isOneCome = true;
		addLoginMsg(JSONObject.getMsgJsonObj(7).put("account", Metown.Account).put("mobile", 28));
		setOnLoadingRet(true);
	}

	/**
	 * Clears parsing so the new reader thread blocks on Metown.lock, then starts it before the
	 * socket. The socket and parser objects are made once and reused, but each call starts a fresh
	 * reader thread. The calling thread pauses 100 ms at the end.
	 */
	public void startNetwork() {
		Log.e("--------startNetwork------>", "startNetwork-->");
		parsing = false;
		if (socket == null) {
			socket = new SocketClient();
		}
		if (parse == null) {
			parse = new parseMSG();
		}
		parse.start();
		socket.start();
		try {
			Thread.sleep(100);
		} catch (Exception e1) {
		}
		Log.e("--------startNetwork----end-->", "startNetwork- end ->");
	}

	public static final void getHelpString(byte type, byte id) {
	}

	/**
	 * Splits the text to the bottom-bar width, records its full width, and restarts the ten-second
	 * display window.
	 */
	public static final void setHelpSting(String hStr) {
		helpTime = System.currentTimeMillis();
		helpText = Screen.SplitTextNoSpecial(hStr, Screen.Bottom_Width);
		helpTextWidth = Screen.StringWidth(hStr);
		helpEnd = false;
		helpType = HELPTYPE_MAPNAME;
	}

	/**
	 * Text is drawn while helpType is HELPTYPE_MAPNAME or within ten seconds of setHelpSting;
	 * otherwise helpEnd is set. Wide text is clipped from x 80 and scrolls 3 px per frame, with
	 * lines laid out Bottom_Width apart from x 88. Example: Bottom_Width 300 and width 500: the
	 * offset climbs from 0 to 501, jumps to -300, and draws unshifted for 100 frames until it is
	 * back at 0.
	 */
	public static final void drawHelpString(Graphics g) {

		if (currentScene != null || aLoneScreen != null) {
			if (helpText != null) {
				if (helpType == HELPTYPE_MAPNAME || System.currentTimeMillis() - helpTime < 1 * 1000 * 10) {
					if (helpTextWidth > Screen.Bottom_Width) {
						// text wider than the bar scrolls horizontally
						if (helpMoveX >= helpTextWidth) {
							helpMoveX = -Screen.Bottom_Width;
						} else {
							helpMoveX += 3;
						}
						g.setClip(80, Screen.Bottom_PY, Screen.Bottom_Width, Screen.Item_Height);

						for (int i = 0; i < helpText.length; i++) {
							int Y = Screen.Bottom_Width * i + 8 + 80;
							System.out.println(i + helpText[i]);
							GraphicsUtil.paintFlashString(g, helpText[i], Y - ((helpMoveX < 0) ? 0 : helpMoveX), Screen.Bottom_PY, 3026176, 15269770, 20);
						}
						g.setClip(0, 0, Screen.Logic_Width, Screen.Logic_Height);
					} else {
						g.setClip(0, 0, Screen.Logic_Width, Screen.Logic_Height);
						GraphicsUtil.paintFlashString(g, helpText[0], helpX, Screen.Bottom_PY, 3026176, 15269770, 17);
					}
				} else {
					helpEnd = true;
					helpType = HELPTYPE_MAPNAME;
				}
			}
		}
	}

	public static void clearHelpTxt() {
		helpText = null;
	}

	/**
	 * type 2 searches by name and type 1 by account, as chosen through 7170 and 7171. The
	 * indicator stays up until reply 5122.
	 */
	public void findFriend(int type, int page, String name) {
		JSONObject jObj = JSONObject.getMsgJsonObj(5121);
		jObj.put("account", Metown.Account).put("page", page).put("types", type).put("name", name);
		Metown.getCanvas().addFunctionMsg(jObj);
		Metown.getCanvas().setOnLoadingRet(true);
	}

	public void getMyExps() {
		JSONObject jObj = JSONObject.getMsgJsonObj(5525);
		jObj.put("account", Metown.Account);
		Metown.getCanvas().addFunctionMsg(jObj);
	}

	public void getMission(int id) {
		Metown.getCanvas().setOnLoadingRet(true);
		JSONObject jObj = JSONObject.getMsgJsonObj(4105);
		jObj.put("account", Metown.Account).put("missionId", id);
		Metown.getCanvas().addFunctionMsg(jObj);
	}

	/**
	 * Asks for the current page, then also requests the full list through getAllFriendList.
	 */
	public void getFriendList(long account) {
		JSONObject jsonObject = JSONObject.getMsgJsonObj(5107);
		jsonObject.put("account", account).put("page", iCurFriendPage);
		Metown.getCanvas().addFunctionMsg(jsonObject);
		getAllFriendList();
	}

	public void getAllFriendList() {
		JSONObject jsonObject = JSONObject.getMsgJsonObj(5123);
		jsonObject.put("account", Metown.Account);
		Metown.getCanvas().addFunctionMsg(jsonObject);
	}

	/**
	 * Walks from the end, so queued news is posted newest first, and each item is removed as it
	 * goes.
	 */
	public void showNews() {
		if (news.size() > 0) {
			for (int i = news.size() - 1; i >= 0; i--) {
				TextBox textbox = (TextBox) news.elementAt(i);
				Message msg = new Message();
				msg.obj = textbox;
				msg.what = 88027;
				Android_Metown.uiHandler.sendMessage(msg);
				news.removeElementAt(i);
			}
		}
	}

	/**
	 * Arms a command for update() to post after 6000 ms; calling again restarts the wait and
	 * replaces the command.
	 */
	public void setOverTimeUseCmd(int cmd) {
		isOverTimeCmd = true;
		overTime = System.currentTimeMillis();
		overTimeCmd = cmd;
	}

	public boolean currentStatus(byte status) {
		return getMetownSndStatus() == status;
	}

	public byte getMetownSndStatus() {
		return sndStatus;
	}

	public void destroyMetownSound() {

	}

	/**
	 * Needs initDate to have built walk and a socket to exist. It sends the same reused buffer
	 * through the two-argument write.
	 */
	public static void setPlayerPos(int x, int y, long sceneId) {
		walk.setPos(x, y, sceneId);
		byte[] date = walk.write();
		socket.write(date, date.length);
	}

	/**
	 * Prebuilt position packet: a 20-byte header, then the JSON
	 * {"msgid":3588,"x":NN,"y":NN,"scene":NNNNNNNNNN} with fixed-width digit fields, 67 bytes in
	 * all.
	 */
	class PlayerWalkNotify {

		byte[] msg = new byte[20];

		byte[] cache = new byte[10];

		String xTxt = "\"x\":";

		String yTxt = "\"y\":";

		String sceneTxt = "\"scene\":";

		String msgIdTxt = "\"msgid\":3588";

		byte[] beginJosn;

		byte[] endJson;

		byte[] msgId;

		byte[] end;

		byte[] xPos;

		byte[] yPos;

		byte[] scene;

		byte[] x;

		byte[] y;

		byte[] sceneId;

		public PlayerWalkNotify() {
			try {
				endJson = "}".getBytes("GB2312");
				beginJosn = "{".getBytes("GB2312");
				xPos = xTxt.getBytes("GB2312");
				yPos = yTxt.getBytes("GB2312");
				scene = sceneTxt.getBytes("GB2312");
				msgId = msgIdTxt.getBytes("GB2312");
				end = ",".getBytes("GB2312");
				x = new byte[2];
				y = new byte[2];
				sceneId = new byte[10];
			} catch (Exception e) {

			}
			// Sizes the packet: 20 + 1 + 12 + 1 + 4 + 2 + 1 + 4 + 2 + 1 + 8 + 10 + 1 = 67. The
			// header then holds 67 - 4 = 63, the ints 4 and 5, and a zero long; write() fills
			// everything after the opening brace.
			int len = msg.length + beginJosn.length + msgId.length + end.length + xPos.length + end.length + x.length + yPos.length + end.length + y.length + scene.length + sceneId.length + endJson.length;
			cache = new byte[len];
			// 20-byte packet header followed by the json body
			Util.writeInt(len - 4, msg, 0);
			Util.writeInt(4, msg, 1 * 4);
			Util.writeInt(5, msg, 2 * 4);
			Util.writeLong(0, msg, 3 * 4);
			System.arraycopy(msg, 0, cache, 0, msg.length);
			int index = msg.length;
			System.arraycopy(beginJosn, 0, cache, index, beginJosn.length);
		}

		/**
		 * Writes the coordinates as two digits each and the scene as ten digits.
		 */
		public void setPos(int x, int y, long sceneId) {
			changeAsci(this.x, x);
			changeAsci(this.y, y);
			changeAsci(this.sceneId, sceneId);
		}

		// writes v as fixed-width ASCII digits, most significant first
		public void changeAsci(byte[] date, long v) {
			int wei;
			long temp;
			for (int i = 0; i < date.length; i++) {
				wei = i;
				temp = v;
				while (wei > 0 && temp != 0) {
					temp /= 10;
					wei -= 1;
				}
				temp %= 10;
				date[date.length - i - 1] = (byte) ('0' + temp);
			}
		}

		/**
		 * Copies the fixed pieces and the current digits after the header and opening brace, in
		 * the order the constructor sized them. It returns the shared buffer, so a later setPos
		 * overwrites bytes a caller may still hold.
		 */
		public byte[] write() {
			try {
				int index = msg.length + beginJosn.length;
				System.arraycopy(msgId, 0, cache, index, msgId.length);
				index += msgId.length;
				System.arraycopy(end, 0, cache, index, end.length);
				index += end.length;
				System.arraycopy(xPos, 0, cache, index, xPos.length);
				index += xPos.length;
				System.arraycopy(x, 0, cache, index, x.length);
				index += x.length;
				System.arraycopy(end, 0, cache, index, end.length);
				index += end.length;
				System.arraycopy(yPos, 0, cache, index, yPos.length);
				index += yPos.length;
				System.arraycopy(y, 0, cache, index, y.length);
				index += y.length;
				System.arraycopy(end, 0, cache, index, end.length);
				index += end.length;
				System.arraycopy(scene, 0, cache, index, scene.length);
				index += scene.length;
				System.arraycopy(sceneId, 0, cache, index, sceneId.length);
				index += sceneId.length;
				System.arraycopy(endJson, 0, cache, index, endJson.length);
				index += endJson.length;
			} catch (Exception e) {
			}
			return cache;
		}
	}
}
