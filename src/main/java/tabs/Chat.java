/*
 * Runs the in-game chat: it records incoming chat messages per category, shows recent ones as a
 * scrolling translucent strip drawn with the lcdui Graphics API, and builds Android views for
 * typing messages and browsing the history. Network events with msgid 3592 are formatted and
 * written both into fixed-size per-category history arrays by addChat and into a queue of split
 * lines, which updateChat moves one per frame into a three-row floating strip that scrolls up and
 * drops its oldest row. The static Mode field selects which Android view show() builds, while
 * iShowType overrides it for one call to open the quick-phrase panel, edit a phrase or switch to
 * private chat. Typed text travels as command 2538 through addEvent into eventCmd, which turns it
 * into an outgoing message event. A stack of QueryBox screens gets first chance at every event and
 * is pushed and popped by the menu commands.
 */
package tabs;

import android.content.Context;
import android.graphics.Color;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.android.icespar.metown.main.Android_Metown;
import com.android.icespar.metown.main.R;

import component.Event;
import component.GraphicsUtil;
import component.Item;
import component.QueryBox;
import component.Screen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import json.JSONArray;
import json.JSONException;
import json.JSONObject;

import midlet.Metown;

import screens.ScreenContainer;

import util.Util;

/**
 * Most buffers and the Mode field are static, so every instance shares one copy, and each new Chat
 * replaces the history arrays that all other readers see.
 */
public class Chat extends Screen {

	/**
	 * Bit flags combined in updataList into one byte per list row: one of MY or OTHER plus one of
	 * BOY or GRIL, read back with masks in EfficientAdapter.getView.
	 */
	public static final byte CHAT_TEXT_TYPE_MY = 1;
	public static final byte CHAT_TEXT_TYPE_OTHER = 2;
	public static final byte CHAT_TEXT_TYPE_BOY = 4;
	public static final byte CHAT_TEXT_TYPE_GRIL = 8;

	/**
	 * Shared by all instances; render, show and the net handler branch on it, and closeLay resets
	 * it to MODE_GRAPHICS (0).
	 */
	public static int Mode = 0;

	public static final byte MODE_GRAPHICS = 0;
	public static final byte MODE_TEXT = 1;
	public static final byte MODE_GRAPHICS_INPUT = 2;
	public static final byte MODE_UPDATE = 3;
	/**
	 * Tab indexes; they double as the first index into the per-category history arrays, with
	 * CHAT_TYPE_ALL (0) receiving every message.
	 */
	public static final byte CHAT_TYPE_ALL = 0;
	public static final byte CHAT_TYPE_WORLD = 1;
	public static final byte CHAT_TYPE_PRIVATE = 2;
	public static final byte CHAT_TYPE_AREA = 3;

	/**
	 * Outgoing channel chosen in the input row; cycled 0, 1, 2 by the type label and mapped to
	 * message ids 100000, 100003 and 100001 in command 2538.
	 */
	public static final int CHAT_INPUT_WORLD = 0;
	public static final int CHAT_INPUT_NORMAL = 1;
	public static final int CHAT_INPUT_PRIVATE = 2;

	/**
	 * 世界聊天
	 */
	public static final byte eWorldChat = 0;
	/**
	 * Wire values of the "type" field in msgid 3592; they are also stored per row in ChatType and
	 * decide which list rows are clickable.
	 */
	public static final byte ePrivateChat = 1;
	public static final byte eFamilyChat = 2;
	public static final byte eGeneralChat = 3;
	public static final byte eSystemNotice = 4;
	public static final byte eSystemTips = 5;
	public static final byte eGmChat = 6;
	public static final byte eFightInfo = 7;

	public static boolean showGraphicsChat;
	/**
	 * When set, general-chat messages are still stored in the history but not added to the
	 * floating strip; both flags change only when command 2530 commits the temp copies.
	 */
	public static boolean closeGeneralChat = false;
	public static boolean closeFamilyChat = false;
	private static final int StartSystemY = 40;

	/**
	 * Eight categories, one per wire value from eWorldChat to eFightInfo, size the first dimension
	 * of the history arrays, although eventNet only writes the four tab indexes 0..3.
	 */
	public static final byte TAB_CHAT_TYPE_LENGTH = eFightInfo + 1;

	/**
	 * Width in pixels of the floating strip; text is split to this width, and the curtain and
	 * border pixel buffers are sized from it.
	 */
	public static final int LIST_GRAPHIC_WIDTH = 560;
	/**
	 * Top Y of the floating strip, also reused as the height of the inflated input row.
	 */
	private static final int StartGraphicsY = 65;
	public static final int LIST_TEXT_OFFX = 3;
	public static final int LIST_RECT_OFFX = 3;

	public static final int SYSTEM_GRAPHIC_WIDTH = 600;

	/**
	 * History kept per category: once a category holds this many rows, addChat drops the oldest
	 * before writing.
	 */
	public static final byte MAX_ITEM_NUM = 8;
	/**
	 * At most MAX_SYSTEM_NUM system rows and MAX_GRPHICES_NUM floating chat rows are visible at
	 * once; further lines wait in the queues.
	 */
	public static final byte MAX_SYSTEM_NUM = 2;
	public static final byte MAX_GRPHICES_NUM = 3;

	/**
	 * Row height in pixels for both strips; the update methods scroll 2 px per frame until the
	 * offset passes this value.
	 */
	static final int Item_Height = 40;

	/**
	 * 显示空
	 */
	public static final byte TYPE_SHOW_NULL = 0;
	/**
	 * 显示快捷短语面板
	 */
	public static final byte TYPE_SHOW_ADD = 1;
	/**
	 * 编辑快捷短语
	 */
	public static final byte TYPE_SHOW_EDIT_FAST = 2;
	/**
	 * 切换到私聊
	 */
	public static final byte TYPE_SHOW_PRIVATE = 3;

	/**
	 * All history arrays are [category][slot] with 50 slots and are written in step by addChat at
	 * ChatItemIndex[category].
	 */
	static long[][] ChatAccount; // 所有聊天玩家AccountID
	static long[][] ChatPrivateAccount; // 私聊玩家AccountID
	static String[][] ChatNickName; // 所有聊天玩家昵称
	static String[][] ChatContent; // 所有聊天内容

	private byte[][] bChatSex; // 所有角色性别

	/**
	 * Inner and outline text colors per history row, taken from the incolor and outcolor fields.
	 */
	static int[][] ChatColor;
	static int[][] ChatColorOut;
	private int[] iChatItemNum; // 各类聊天条数
	static int[] ChatItemIndex; // 各类聊天写入位置
	/**
	 * Wire chat type per history row; the constructor fills every slot with -1 so unwritten slots
	 * match no type.
	 */
	static int[][] ChatType;

	/**
	 * 当前聊天类型
	 */
	private int curChatType;

	/**
	 * 漂浮聊天缓冲区
	 */
	static String[][] ChatGraphicsContent;
	/**
	 * Floating strip buffers, one entry per visible row: the split text pieces, each piece's x
	 * offset and the row's two colors; iChatGraphicsNum counts filled rows from index 0.
	 */
	static int[][] ChatGraphicsContentX;
	static int[] ChatGraphicsColor;
	static int[] ChatGraphicsColorOut;
	static int iChatGraphicsNum;

	/**
	 * Queue of Object[]{Vector[] pieces, Integer color, Integer outline} waiting for a free strip
	 * row; updateChat takes at most one entry per call.
	 */
	static Vector chatGraphicsVector = new Vector();
	/**
	 * Same queue layout for the system-notice strip, drained by updateSystem.
	 */
	static Vector systemGraphicsVector = new Vector();

	/**
	 * System-notice strip buffers, laid out like the floating chat buffers.
	 */
	static String[][] ChatSystemContent;
	static int[][] ChatSystemContentX;
	static int[] ChatSystemColor;
	static int[] ChatSystemColorOut;
	static int iChatSystemNum;
	/**
	 * Start of the 5000 ms display period for the oldest visible row; set when the first row
	 * arrives and again on each deletion.
	 */
	static long ChatGraphicsTime;
	static long ChatSystemTime;
	/**
	 * Set once the top row must scroll away; cleared by the delete methods after that row is
	 * removed.
	 */
	static boolean ChatGraphicsOver = false;
	static boolean ChatSystemOver = false;

	/**
	 * Current upward scroll of each strip in pixels, subtracted from every text Y while drawing.
	 */
	static int moveY = 0, moveSystemY = 0;

	/**
	 * Translucent pixel buffers for drawRGB, built by setChatBoxColor: a black curtain row and
	 * four border strips.
	 */
	public static int[] AlphaCurtainPixels;
	public static int[][] AlphaChatBox;

	static final byte ALPHA_BOX_LINE_NUM = 4;

	/**
	 * Returned by the input overlay's touch listener; this class never assigns it, so it stays
	 * false and those touches are not consumed.
	 */
	boolean touchScreen;
	long sayTime;
	/**
	 * Pending values for the two filter switches while the settings menu is open; copied to the
	 * real flags only by command 2530.
	 */
	boolean tempCloseFamilyChat;
	boolean tempCloseGeneralChat;
	/**
	 * Frame counter wrapped to 0..200 by addTick and reset when a stacked screen handles an event.
	 */
	int tick;
	/**
	 * One-shot request for show(): a TYPE_SHOW_* value that is served and reset to TYPE_SHOW_NULL
	 * instead of running the Mode branch.
	 */
	public byte iShowType;
	/**
	 * Account of the current private-chat partner; 0 means none, which makes the channel cycle
	 * skip the private channel.
	 */
	public long lPrivateAccount;

	/**
	 * The curtain has one ARGB value per pixel of a 560 x 40 row, alpha 0x55 over black. The box
	 * strips OR alpha 0x99 into getUiModColor values: [0] and [1] are 556-pixel horizontal lines,
	 * [2] is a 120-pixel column (three 40-pixel rows) and [3] is 122 pixels whose first and last
	 * entries take the [2] color, so drawChatBack can end a column on that color.
	 */
	public static void setChatBoxColor() {
		AlphaCurtainPixels = null;
		AlphaChatBox = null;

		if (AlphaCurtainPixels == null) {
			AlphaCurtainPixels = new int[LIST_GRAPHIC_WIDTH * Item_Height];
			int i = 0;
			for (i = 0; i < AlphaCurtainPixels.length; i++) {
				AlphaCurtainPixels[i] = 0x55000000;
			}
		}

		if (AlphaChatBox == null) {
			AlphaChatBox = new int[ALPHA_BOX_LINE_NUM][];
			int iBoxLen = LIST_GRAPHIC_WIDTH;
			AlphaChatBox[0] = new int[iBoxLen - ALPHA_BOX_LINE_NUM];
			AlphaChatBox[1] = new int[iBoxLen - ALPHA_BOX_LINE_NUM];
			AlphaChatBox[2] = new int[Item_Height * MAX_GRPHICES_NUM];
			AlphaChatBox[3] = new int[Item_Height * MAX_GRPHICES_NUM + 2];
			int i = 0;
			for (i = 0; i < AlphaChatBox[0].length; i++) {
				AlphaChatBox[0][i] = 0x99000000 | getUiModColor(2);
			}
			for (i = 0; i < AlphaChatBox[1].length; i++) {
				AlphaChatBox[1][i] = 0x99000000 | getUiModColor(4);
			}
			for (i = 0; i < AlphaChatBox[2].length; i++) {
				AlphaChatBox[2][i] = 0x99000000 | getUiModColor(2);
			}
			for (i = 0; i < AlphaChatBox[3].length; i++) {
				AlphaChatBox[3][i] = 0x99000000 | getUiModColor(4);
			}
			AlphaChatBox[3][0] = 0x99000000 | getUiModColor(2);
			AlphaChatBox[3][AlphaChatBox[3].length - 1] = 0x99000000 | getUiModColor(2);
		}
	}

	/**
	 * Allocates every history and strip buffer into the static fields, so a second Chat replaces
	 * the buffers of the first; the screen starts in MODE_GRAPHICS on the ALL tab.
	 */
	public Chat(Metown dance, int aType) {
		this.dance = dance;
		setType(aType);

		setID(39);

		ChatAccount = new long[TAB_CHAT_TYPE_LENGTH][50];
		ChatPrivateAccount = new long[TAB_CHAT_TYPE_LENGTH][50];
		ChatNickName = new String[TAB_CHAT_TYPE_LENGTH][50];
		ChatContent = new String[TAB_CHAT_TYPE_LENGTH][50];
		ChatColor = new int[TAB_CHAT_TYPE_LENGTH][50];
		ChatColorOut = new int[TAB_CHAT_TYPE_LENGTH][50];
		iChatItemNum = new int[TAB_CHAT_TYPE_LENGTH];
		ChatItemIndex = new int[TAB_CHAT_TYPE_LENGTH];
		ChatType = new int[TAB_CHAT_TYPE_LENGTH][50];

		bChatSex = new byte[TAB_CHAT_TYPE_LENGTH][50];
		int i = 0, j = 0;
		for (i = 0; i < ChatType.length; i++) {
			for (j = 0; j < ChatType[i].length; j++) {
				ChatType[i][j] = -1;
			}
		}

		ChatGraphicsContent = new String[MAX_GRPHICES_NUM][];
		ChatGraphicsContentX = new int[MAX_GRPHICES_NUM][];
		ChatGraphicsColor = new int[MAX_GRPHICES_NUM];
		ChatGraphicsColorOut = new int[MAX_GRPHICES_NUM];

		ChatSystemContent = new String[MAX_GRPHICES_NUM][];
		ChatSystemContentX = new int[MAX_GRPHICES_NUM][];
		ChatSystemColor = new int[MAX_GRPHICES_NUM];
		ChatSystemColorOut = new int[MAX_GRPHICES_NUM];

		// The MODE_GRAPHICS branch also clears the soft keys; the box colors must exist before the
		// first render reaches drawChatBack.
		setMode(MODE_GRAPHICS, CHAT_TYPE_ALL);
		setChatBoxColor();
	}

	/**
	 * Keeps the input channel in step with the tab: WORLD sends world chat, ALL and AREA send
	 * normal chat, PRIVATE sends private chat; any other value changes the tab but leaves
	 * iChatInputType as it was.
	 */
	public void setType(int aType) {
		curChatType = aType;
		switch (curChatType) {
		case CHAT_TYPE_WORLD:
			iChatInputType = CHAT_INPUT_WORLD;
			break;
		case CHAT_TYPE_ALL:
		case CHAT_TYPE_AREA:
			iChatInputType = CHAT_INPUT_NORMAL;
			break;
		case CHAT_TYPE_PRIVATE:
			iChatInputType = CHAT_INPUT_PRIVATE;
			break;
		}
	}

	/**
	 * Only MODE_GRAPHICS and MODE_TEXT have side effects here; MODE_GRAPHICS_INPUT and MODE_UPDATE
	 * just store the mode for the next show() and render.
	 */
	public void setMode(int aMode, int type) {

		switch (aMode) {
		case MODE_GRAPHICS: {
			clearSoftkey();
			break;
		}
		case MODE_TEXT:
			setType(type);
			break;
		}

		Mode = aMode;
	}

	/**
	 * Counts frames from 0 to 200 and wraps to 0; the negative check restarts the count if the int
	 * ever overflows.
	 */
	public void addTick() {
		tick++;
		if (tick < 0) {
			tick = 0;
		}
		if (tick > 200) {
			tick = 0;
		}
	}

	public boolean keyHandle() {

		return false;
	}

	public boolean pointerHandle() {
		return false;
	}

	/**
	 * The top stacked screen sees the event first; only if it declines does type 5 go to eventCmd
	 * and type 6 to eventNet. Any exception from those handlers, such as a JSON error or a bad
	 * cast, is swallowed and reported as unhandled.
	 */
	public boolean eventHandle(Event e) {
		boolean ret = false;
		if ((Screens.size() > 0)
				&& ((Screen) Screens.elementAt(Screens.size() - 1))
						.eventHandle(e)) {
			tick = 0;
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
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Dispatches menu and UI commands by event id and returns true for every id it knows, false
	 * for the rest. Most menu commands pop the current QueryBox before acting, and menu items
	 * carry an Item whose param holds the account, name or index.
	 */
	public boolean eventCmd(Event e) {
		switch (e.eventID) {
		// Opens the player menu for a tapped account, skipping account 0 and the local player's
		// own account.
		case 2508: {
			long aAccount = ((Long) e.param).longValue();
			if (aAccount != 0 && aAccount != Metown.Account) {
				QueryBox ml = new QueryBox();
				ml.setTitle("");
				ml.addItem(2517, getTabsTxtText("1001"), e.param);
				ml.addItem(2536, getTabsTxtText("1017"), e.param);
				ml.addItem(2537, getCmdName(12), e.param);
				ml.addItem(2518, getCmdName(11), e.param);
				ml.addRightSoftkey(2509, getCmdName(2));
				push(ml);
			}

			break;
		}
		case 2509: {
			pop();
			break;
		}
		// The item param is the account set in case 2508, passed on as a string after the menu is
		// popped.
		case 2517: {
			Item it = (Item) e.param;
			pop();
			if (it != null) {
				// 杀线程启线程
				ScreenContainer.killThread();
				dance.showAddFriend(String.valueOf(it.param));
			}
			break;
		}
		// The profile screen is pushed onto this chat's own stack, so it receives events first
		// until 2509 pops it.
		case 2518: {
			pop();
			Item it = (Item) e.param;
			if (it != null) {
				InfoData_Android mydata = new InfoData_Android(dance, 2509,
						(byte) 4, ((Long) it.param).longValue());
				mydata.addRightSoftkey(2509, getCmdName(1));
				mydata.sendUiHandleMsg();
				push(mydata);
			}
			break;
		}
		case 2519: {
			Item it = (Item) e.param;
			if (it != null) {
				// 杀线程启线程
				ScreenContainer.killThread();
				dance.showSendMsg(String.valueOf(it.param));
			}
			pop();
			break;
		}
		// Asks for confirmation using the item name; confirming posts 2522 with the name, cancel
		// and back go to 2509.
		case 2520: {
			Item it = (Item) e.param;
			pop();
			QueryBox query = new QueryBox();
			query.setInfo(getTabsTxtText("1045") + it.name
					+ getTabsTxtText("1046"));
			query.addItem(2522, getTabsTxtText("1047"), it.name);
			query.addItem(2509, getTabsTxtText("1048"));
			query.setOnBackPressedCmd(2509);
			push(query);
			break;
		}
		// param is long[]{channel, account}: ALL and AREA open the form for 100003, WORLD for
		// 100000 and PRIVATE for 100001 with l[1] as the target; any other channel leaves msgType
		// at -1 and nothing opens.
		case 2524: {
			try {
				long[] l = ((long[]) e.param);
				int Type = (int) l[0];
				int msgType = -1;
				switch (Type) {
				case CHAT_TYPE_ALL:
				case CHAT_TYPE_AREA:
					msgType = 100003;
					break;
				case CHAT_TYPE_WORLD:
					msgType = 100000;
					break;
				case CHAT_TYPE_PRIVATE:
					msgType = 100001;
					break;
				}
				if (msgType >= 0) {
					dance.showMsgForm(
							Type == CHAT_TYPE_PRIVATE ? String.valueOf(l[1])
									: null, msgType, null);
				}
			} catch (Exception ex) {
				// A param of the wrong shape is logged and the event still counts as handled.
				Log.e("catERROR---------------->", ex.toString());
			}

			break;
		}
		case 2525: {
			setMode(MODE_GRAPHICS, CHAT_TYPE_ALL);
			break;
		}
		// 2527 opens the filter menu after copying the live flags into the temp pair; 2535 reopens
		// it after a sub-choice and shows the temp values instead, so unsaved choices stay
		// visible.
		case 2527:
		case 2535: {
			pop();
			QueryBox ml = new QueryBox();
			ml.setTitle(getTabsTxtText("1038"));
			if (e.eventID == 2527) {
				tempCloseGeneralChat = closeGeneralChat;
				tempCloseFamilyChat = closeFamilyChat;
			}
			ml.addItem(2529, getTabsTxtText("1039")
					+ ((e.eventID == 2527 ? !closeGeneralChat
							: !tempCloseGeneralChat) ? "开" : "关"));
			ml.addItem(2528, getTabsTxtText("1040")
					+ ((e.eventID == 2527 ? !closeFamilyChat
							: !tempCloseFamilyChat) ? "开" : "关"));
			ml.addItem(2530, getTabsTxtText("1041"), e.param);
			ml.addRightSoftkey(2509, getCmdName(2));
			push(ml);
			break;
		}
		// The on/off sub-menu picks its result ids from the chosen filter: family maps to
		// 2531/2532, general to 2533/2534; back returns to the filter menu through 2535.
		case 2528:
		case 2529: {
			pop();
			QueryBox ml = new QueryBox();
			ml.setInfo(getTabsTxtText("1042"));
			ml.addItem((e.eventID == 2528 ? 2531 : 2533),
					getTabsTxtText("1043"));
			ml.addItem((e.eventID == 2528 ? 2532 : 2534),
					getTabsTxtText("1044"));
			ml.setOnBackPressedCmd(2535);
			push(ml);
			break;
		}
		// Commits the pending values and persists them through writeAccount; leaving the menu
		// through 2509 instead discards them.
		case 2530: {
			pop();
			closeGeneralChat = tempCloseGeneralChat;
			closeFamilyChat = tempCloseFamilyChat;
			ScreenContainer.writeAccount();
			break;

		}
		// Each choice only changes the pending flag, then queues 2535 so the filter menu is shown
		// again with the new value.
		case 2531:
		case 2532:
		case 2533:
		case 2534: {
			pop();
			switch (e.eventID) {
			case 2531:
				tempCloseFamilyChat = false;
				break;
			case 2532:
				tempCloseFamilyChat = true;
				break;
			case 2533:
				tempCloseGeneralChat = false;
				break;
			case 2534:
				tempCloseGeneralChat = true;
				break;
			}
			addEvent(5, 2535);

			break;
		}
		// Switches to private chat with the tapped account; the views change in show() under
		// TYPE_SHOW_PRIVATE once the UI message is handled.
		case 2536: {
			pop();
			Item it = (Item) e.param;
			lPrivateAccount = ((Long) it.param).longValue();
			iShowType = Chat.TYPE_SHOW_PRIVATE;
			Android_Metown.sendUiHandlerMsg(88036, Chat.this);
			break;
		}
		case 2537: {
			pop();
			addEvent(5, 7028, ((Item) e.param).param);
			break;
		}
		// Blank or null text is consumed without sending. The channel picks the outgoing event id,
		// and private messages add lPrivateAccount as a second string. Example: "hi" on
		// CHAT_INPUT_NORMAL posts 100003 with {"hi"}.
		case 2538: {
			Object[] arg = (Object[]) e.param;
			int iType = ((Integer) arg[0]).intValue();
			String mText = (String) arg[1];
			if (mText == null || mText.trim().length() == 0) {
				return true;
			}
			switch (iType) {
			case CHAT_INPUT_WORLD:
				addEvent(5, 100000, new String[] { mText });
				break;
			case CHAT_INPUT_NORMAL:
				addEvent(5, 100003, new String[] { mText });
				break;
			case CHAT_INPUT_PRIVATE:
				addEvent(5, 100001,
						new String[] { mText, String.valueOf(lPrivateAccount) });
				break;
			}
			break;
		}
		// Requests the quick-phrase panel; show() then calls showAddUI.
		case 2539: {
			iShowType = TYPE_SHOW_ADD;
			Android_Metown.sendUiHandlerMsg(88036, Chat.this);
			break;
		}
		// Confirms editing a quick phrase; the param, handed to 2541 as the item param, is the
		// Integer index of the phrase field.
		case 2540: {
			QueryBox ml = new QueryBox();
			ml.setInfo(getTabsTxtText("1215"));
			ml.addItem(2541, getCmdName(0), e.param);
			ml.addItem(2509, getCmdName(1));
			ml.addRightSoftkey(2509, getCmdName(1));
			push(ml);
			break;
		}
		// Passes the phrase index through the UI message so show(i) can put that field into edit
		// mode.
		case 2541: {
			Item it = (Item) e.param;
			Integer index = (Integer) it.param;
			iShowType = Chat.TYPE_SHOW_EDIT_FAST;
			Android_Metown.sendUiHandlerMsg(88036, this, index.intValue());
			break;
		}
		// Fills the input box with the given text; initInputLay must have created the box first.
		case 2542: {
			String text = (String) e.param;
			et_Input.setText(text);
			break;
		}
		// Same as 2536 but the account arrives directly as a Long, which list rows use for the
		// player's own private messages.
		case 2544: {
			lPrivateAccount = ((Long) e.param).longValue();
			iShowType = Chat.TYPE_SHOW_PRIVATE;
			Android_Metown.sendUiHandlerMsg(88036, Chat.this);
			break;
		}
		default:
			return false;
		}

		return true;
	}

	/**
	 * Handles server pushes given as a JSONObject; a JSONArray is accepted only for msgid 0, and
	 * any other object msgid returns false. For chat (3592) the text comes from the raw event data
	 * when present, else from the content field, and gets a channel prefix and the sender name.
	 */
	public boolean eventNet(Event event) throws JSONException {
		boolean blDeal = false;
		JSONObject obj = null;
		JSONArray arr = null;

		if (event.param != null) {
			if (event.param instanceof JSONArray)
				arr = (JSONArray) event.param;
			else if (event.param instanceof JSONObject)
				obj = (JSONObject) event.param;

			if (arr != null) {

				// Only the first array element's msgid is read.
				int msgID = arr.getJSONObject(0).getInt("msgid");
				switch (msgID) {
				case 0:
					blDeal = true;

					break;

				}
			} else {
				if (obj != null) {
					int msgID = obj.getInt("msgid");
					switch (msgID) {
					case 3592:
						int chatType = obj.getInt("type");
						String text = null;
						// Raw data takes priority over the JSON content and is decoded over its
						// whole length.
						if (event.data != null && event.data.length > 0) {
							text = Util.Unicode2String(event.data, 0,
									event.data.length);
						}
						String szSender = obj.getString("name"), szContent = obj
								.getString("content");

						StringBuffer sb = new StringBuffer();
						// 要写入的聊天分类序号
						StringBuffer send = new StringBuffer();
						// send collects one digit per history category to write. Example: a world
						// message yields "10" and is stored under WORLD (1), then ALL (0). System
						// notices and GM chat get a prefix but no sender name; unlisted types such
						// as family chat get neither and only "0".
						switch (chatType) {
						case eWorldChat:
							sb.append(getTabsTxtText("1219"));
							send.append(CHAT_TYPE_WORLD);
							sb.append(szSender);
							sb.append("：");
							break;
						case ePrivateChat:
							sb.append(getTabsTxtText("1051"));
							send.append(CHAT_TYPE_PRIVATE);
							sb.append(szSender);
							sb.append("：");
							break;
						case eGeneralChat:
							sb.append(getTabsTxtText("1052"));
							send.append(CHAT_TYPE_AREA);
							sb.append(szSender);
							sb.append("：");
							break;
						case eSystemNotice:
							sb.append(getTabsTxtText("1053"));
							break;
						case eSystemTips:
							sb.append(getTabsTxtText("1053"));
							break;
						case eGmChat:
							sb.append(getTabsTxtText("1054"));
							break;
						}

						// ALL is appended last for every type, so the combined tab receives each
						// message after its own tab.
						send.append(CHAT_TYPE_ALL);

						if (text != null) {
							sb.append(text);
						} else {
							sb.append(szContent);
						}
						String content = sb.toString();

						// Each digit is turned back into an index with charAt minus '0', which
						// relies on every category index being one digit.
						for (int i = 0; i < send.length(); i++) {
							int type = ((char) send.charAt(i)) - '0';
							addChat(content, chatType, type, obj.getInt("incolor"),
									obj.getInt("outcolor"), obj.getLong("account"),
									szSender, obj.getByte("font"),
									obj.getLong("target"));
						}

						// If the history list is open and the message belongs to the shown tab
						// (ALL matches everything), the mode becomes MODE_UPDATE and a UI message
						// is sent so the list is rebuilt.
						if (Mode == MODE_TEXT || Mode == MODE_UPDATE) {
							boolean update = false;
							if (curChatType == CHAT_TYPE_ALL) {
								update = true;
							}
							if (update == false) {
								switch (chatType) {
								case eWorldChat:
									if (curChatType == CHAT_TYPE_WORLD) {
										update = true;
									}
									break;
								case ePrivateChat:
									if (curChatType == CHAT_TYPE_PRIVATE) {
										update = true;
									}
									break;
								case eGeneralChat:
									if (curChatType == CHAT_TYPE_AREA) {
										update = true;
									}
									break;
								}
							}

							if (update) {
								setMode(MODE_UPDATE, curChatType);
								Android_Metown.sendUiHandlerMsg(88036, Chat.this);

							}
						}

						// The filter runs after storing, so closed general chat still appears in
						// the history list but not in the floating strip.
						if (closeGeneralChat && chatType == eGeneralChat) {
							return true;
						}
						addGraphicsChat(chatType, content, obj.getInt("incolor"),
								obj.getInt("outcolor"), obj.getLong("account"),
								szSender);
						break;
					// New mail: a floating line naming the sender and account, inner color 0 and
					// white outline, and the unread mail counter rises by one.
					case 5299:
						addGraphicsChat(5, obj.getString("sendername")
								+ getTabsTxtText("1049")
								+ obj.getLong("senderaccount")
								+ getTabsTxtText("1050"),
								0, 0xffffff, obj.getLong("senderaccount"),
								obj.getString("sendername"));
						Metown.newMailNum++;
						break;
					default:
						return false;
					}
				}

				// Reached whenever the param is not a JSONArray: for each handled object msgid,
				// and also when the param is some other type and obj stays null.
				blDeal = true;
			}
		}

		return blDeal;
	}

	/**
	 * Leaves edit mode on every phrase field that is in it: cursor hidden, text back to black and
	 * text saved under "chatadd" plus the index. Returns false if any field was being edited, so
	 * callers hide the panel only on a touch when nothing was being edited.
	 */
	public boolean editFastTextOver() {
		boolean back = true;
		if (et_Fast != null) {
			for (int i = 0; i < et_Fast.length; i++) {
				AddTouch t = (AddTouch) et_Fast[i].getTag();
				if (!t.bnTouch) {
					t.bnTouch = true;
					Editable str = et_Fast[i].getText();
					et_Fast[i].setCursorVisible(false);
					et_Fast[i].setTextColor(Color.BLACK);
					back = false;
					Android_Metown.mainInstance.writeString("chatadd" + i,
							str.toString());
				}
			}
			return back;
		} else {
			return back;
		}
	}

	/**
	 * Builds or changes the Android views. A pending iShowType is served and cleared and the Mode
	 * branch is skipped for that call; otherwise MODE_GRAPHICS tears the views down, MODE_TEXT
	 * builds the history list, MODE_GRAPHICS_INPUT builds the input overlay and MODE_UPDATE
	 * refreshes the list. i is only used as the phrase index.
	 */
	public void show(int i) {
		switch (iShowType) {
		case Chat.TYPE_SHOW_ADD:
			showAddUI();
			break;
		case Chat.TYPE_SHOW_EDIT_FAST:
			if (et_Fast != null && et_Fast[i] != null) {
				AddTouch at = (AddTouch) et_Fast[i].getTag();
				at.bnTouch = false;
				et_Fast[i].setCursorVisible(true);
				et_Fast[i].setTextColor(Color.RED);
				et_Fast[i].requestFocus();
				et_Fast[i].setSelection(et_Fast[i].getText().length());
			}
			break;
		case Chat.TYPE_SHOW_PRIVATE:
			iChatInputType = CHAT_INPUT_PRIVATE;
			curChatType = CHAT_TYPE_PRIVATE;
			// Reads the type label through the tag that showChatList stores on chatScreenLayout,
			// so this case expects the history list to be open.
			TextView tvType = (TextView) ((RelativeLayout) chatScreenLayout
					.getTag()).findViewById(R.id.chattype);
			// The label key is 1212 plus the channel, for example 1214 for CHAT_INPUT_PRIVATE.
			tvType.setText(getTabsTxtText(String.valueOf(iChatInputType + 1212)));
			if (iChatInputType == CHAT_INPUT_PRIVATE) {
				et_Input.setHint(String.valueOf(lPrivateAccount));
			} else {
				et_Input.setHint("");
			}
			updataList();
			break;
		}
		if (iShowType > TYPE_SHOW_NULL) {
			iShowType = TYPE_SHOW_NULL;
		}

		else {
			switch (Mode) {
			case MODE_GRAPHICS:
				closeFastEdit();
				closeKeyboard();
				closeLay();
				break;
			case MODE_TEXT:
				showChatList();
				break;
			case MODE_GRAPHICS_INPUT:
				showChatInput();
				break;
			case MODE_UPDATE:
				updataList();
				break;
			}
		}
	}

	/**
	 * Builds the MODE_GRAPHICS_INPUT overlay: a transparent full-screen column with the input row
	 * on top and the hidden quick-phrase panel below, added over the activity's content. mInflater
	 * must be set before initFastLay, which reads the field.
	 */
	public void showChatInput() {
		LinearLayout.LayoutParams chatIntpuParm = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		chatScreenLayout = new LinearLayout(Android_Metown.activity);
		chatScreenLayout.setLayoutParams(chatIntpuParm);
		chatScreenLayout.setBackgroundColor(Color.TRANSPARENT);
		chatScreenLayout.setOrientation(LinearLayout.VERTICAL);
		mInflater = LayoutInflater.from(Android_Metown.activity);
		chatScreenLayout.setGravity(Gravity.RIGHT);

		initFastLay();
		fastLayout.setVisibility(View.GONE);

		/**
		 * 聊天输入框部分
		 */
		RelativeLayout chatInputLayout = initInputLay(mInflater);

		chatScreenLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent me) {

				// A touch anywhere commits phrase edits first; the panel is hidden only when no
				// field was being edited.
				boolean back = editFastTextOver();
				if (back) {
					fastLayout.setVisibility(View.GONE);
				}
				return touchScreen;
			}
		});

		chatScreenLayout.addView(chatInputLayout);
		LinearLayout.LayoutParams fastParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		fastParam.rightMargin = 5;
		// The panel sits under the input row with a 5 px right margin.
		chatScreenLayout.addView(fastLayout, fastParam);

		Android_Metown.activity.addContentView(chatScreenLayout,
				chatIntpuParm);

		// Focuses the input and asks for the soft keyboard at once.
		et_Input.requestFocus();
		InputMethodManager inputmethodmanager = (InputMethodManager) Android_Metown.activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputmethodmanager.showSoftInput(et_Input, 0);

	}

	/**
	 * The container is emptied, made transparent, stripped of its listener and then removed
	 * from the activity, so no leftover view covers or blocks the game. Mode 0
	 * sends the next show() down the close path.
	 */
	public void closeLay() {
		if (chatScreenLayout != null) {
			chatScreenLayout.setOnTouchListener(null);
			chatScreenLayout.setBackgroundColor(Color.TRANSPARENT);
			chatScreenLayout.removeAllViews();
			detach(chatScreenLayout);
			chatScreenLayout = null;
		}
		Mode = 0;
		if (mInflater != null) {
			mInflater = null;
		}
	}

	/**
	 * Inflates the input row, stores its EditText in et_Input and wires the channel label, the add
	 * and send buttons and the enter handling. Every send path posts 2538 with the current channel
	 * and the cached trimmed text, then clears the box.
	 */
	public RelativeLayout initInputLay(LayoutInflater mInflater) {
		RelativeLayout chatInputLayout = (RelativeLayout) mInflater.inflate(
				R.layout.chatinput, null);
		chatInputLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, StartGraphicsY));
		chatInputLayout.setGravity(Gravity.CENTER_VERTICAL);

		et_Input = (EditText) chatInputLayout.findViewById(R.id.txt);
		// Consumes touches on the row so they do not reach the outer layout's listener, which
		// closes the panel or the keyboard.
		chatInputLayout.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});

		et_Input.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable arg0) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The send paths read this cache, not the box; until the first edit it is null,
				// which command 2538 treats as blank.
				sChatInputTxt = et_Input.getText().toString().trim();
			}
		});
		et_Input.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView arg0, int keycode, KeyEvent ke) {
				boolean z = false;
				switch (keycode) {
				case EditorInfo.IME_ACTION_DONE:
				case KeyEvent.KEYCODE_ENTER:
					closeKeyboard();
					// 发消息
					addEvent(5, 2538,
							new Object[] { new Integer(iChatInputType),
									sChatInputTxt });
					et_Input.setText("");
					z = true;
					break;
				}
				return z;
			}
		});

		et_Input.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View view, int keycode, KeyEvent ke) {
				boolean z = false;
				switch (keycode) {
				case EditorInfo.IME_ACTION_DONE:
				case KeyEvent.KEYCODE_ENTER:
					closeKeyboard();
					// 发消息
					addEvent(5, 2538,
							new Object[] { new Integer(iChatInputType),
									sChatInputTxt });
					et_Input.setText("");
					z = true;
					break;
				}
				return z;
			}
		});

		TextView tvAdd = (TextView) chatInputLayout.findViewById(R.id.chatadd);
		tvAdd.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				closeKeyboard();
				addEvent(5, 2539);
			}
		});

		final TextView tvType = (TextView) chatInputLayout
				.findViewById(R.id.chattype);
		tvType.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				closeKeyboard();
				// Steps the channel 0, 1, 2 and wraps to 0, skipping 2 when there is no partner.
				// Example: from NORMAL (1) with account 0, 2 is skipped, 3 is past PRIVATE, so it
				// wraps to WORLD (0).
				iChatInputType++;
				if (iChatInputType == CHAT_INPUT_PRIVATE && lPrivateAccount == 0) {
					iChatInputType++;
				}
				if (iChatInputType > CHAT_INPUT_PRIVATE) {
					iChatInputType = CHAT_INPUT_WORLD;
				}
				if (iChatInputType == CHAT_INPUT_PRIVATE) {
					et_Input.setHint(String.valueOf(lPrivateAccount));
				} else {
					et_Input.setHint("");
				}
				tvType.setText(getTabsTxtText(String.valueOf(iChatInputType + 1212)));
			}
		});
		tvType.setText(getTabsTxtText(String.valueOf(iChatInputType + 1212)));
		if (iChatInputType == CHAT_INPUT_PRIVATE) {
			et_Input.setHint(String.valueOf(lPrivateAccount));
		} else {
			et_Input.setHint("");
		}

		TextView tvSend = (TextView) chatInputLayout.findViewById(R.id.chatsend);
		tvSend.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				closeKeyboard();
				// 发消息
				addEvent(5, 2538, new Object[] {
						new Integer(iChatInputType), sChatInputTxt });
				// In the overlay mode sending also removes the overlay; the history view stays
				// open.
				if (Mode == MODE_GRAPHICS_INPUT) {
					closeLay();
				}
				et_Input.setText("");
			}
		});

		return chatInputLayout;
	}

	/**
	 * Rows for the history ListView, newest first, each a map with keys type (Byte flags),
	 * chattxt, chattype and, for the four player chat types, obj (Long account) and cmd (Integer
	 * event id).
	 */
	ArrayList<HashMap<String, Object>> aListItem = new ArrayList<HashMap<String, Object>>();

	/**
	 * 按当前聊天类型更新列表数据绑定.
	 */
	public void updataList() {
		// Rebuilds aListItem from the current tab's history and rebinds the adapter and tab
		// colors; listView and chatLayout from showChatList must exist.
		closeKeyboard();
		aListItem.clear();

		int len = iChatItemNum[curChatType];
		final int[] chatType = ChatType[curChatType];
		final long[] account = ChatAccount[curChatType];
		final long[] priAccount = ChatPrivateAccount[curChatType];
		final String[] ss = ChatNickName[curChatType];
		final String[] content = ChatContent[curChatType];
		final int[] cmd = new int[len];
		byte[] sex = bChatSex[curChatType];
		// Walks from the newest stored row to the oldest, so with rows 0..len-1 row len-1 becomes
		// list position 0.
		for (int i = len - 1; i >= 0; i--) {
			cmd[i] = 0;
			byte type = 0;
			// Example: an own message with sex 1 gives MY (1) + BOY (4) = 5; another player's
			// message with sex 0 gives OTHER (2) + GRIL (8) = 10.
			if (account[i] == Metown.Account) {
				type = CHAT_TEXT_TYPE_MY;
			} else {
				type = CHAT_TEXT_TYPE_OTHER;
			}
			if (sex[i] == 0) {
				type += CHAT_TEXT_TYPE_GRIL;
			} else {
				type += CHAT_TEXT_TYPE_BOY;
			}
			HashMap<String, Object> dataTxt = new HashMap<String, Object>();
			dataTxt.put("type", new Byte(type));
			dataTxt.put("chattxt", content[i]);
			dataTxt.put("chattype", new Integer(chatType[i]));
			// Only world, private, family and general rows get a command; other rows carry no cmd
			// or obj and the adapter ignores taps on them.
			switch (chatType[i]) {
			case eWorldChat:
			case ePrivateChat:
			case eFamilyChat:
			case eGeneralChat:
				// 自己发出的私聊：点击后继续与对方私聊
				Long obj;
				if (chatType[i] == ePrivateChat
						&& account[i] == Metown.Account) {
					cmd[i] = 2544;
					obj = new Long(priAccount[i]);
				} else {
					cmd[i] = 2508;
					obj = new Long(account[i]);
				}
				dataTxt.put("obj", obj);
				dataTxt.put("cmd", new Integer(cmd[i]));
				break;
			}
			aListItem.add(dataTxt);
		}

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int i,
					long arg3) {
				// Maps the list position back to the storage slot, undoing the newest-first order:
				// with 5 rows, position 0 is slot 4.
				addEvent(5, cmd[(iChatItemNum[curChatType] - i - 1)],
						new Long(account[(iChatItemNum[curChatType] - i - 1)]));
				// Plays the button sound only when media playback is enabled.
				if(ScreenContainer.isPalyerMedia){
					ScreenContainer.sound.play("uibutton");
				} 
					
			}
		});
		// A fresh adapter is set each time, so the list redraws entirely from aListItem.
		listView.setAdapter(new EfficientAdapter(Android_Metown.activity));

		RelativeLayout tabLayout = (RelativeLayout) chatLayout
				.findViewById(R.id.tab);
		TextView tvNormal = (TextView) tabLayout.findViewById(R.id.tv_normal);
		tvNormal.setTextColor(Color.BLACK);
		TextView tvWorld = (TextView) tabLayout.findViewById(R.id.tv_world);
		tvWorld.setTextColor(Color.BLACK);
		TextView tvArea = (TextView) tabLayout.findViewById(R.id.tv_Area);
		tvArea.setTextColor(Color.BLACK);
		TextView tvPrivate = (TextView) tabLayout
				.findViewById(R.id.tv_private);
		tvPrivate.setTextColor(Color.BLACK);
		// Highlights the active tab in red after resetting all four to black.
		switch (curChatType) {
		case CHAT_TYPE_ALL:
			tvNormal.setTextColor(Color.RED);
			break;
		case CHAT_TYPE_WORLD:
			tvWorld.setTextColor(Color.RED);
			break;
		case CHAT_TYPE_PRIVATE:
			tvPrivate.setTextColor(Color.RED);
			break;
		case CHAT_TYPE_AREA:
			tvArea.setTextColor(Color.RED);
			break;
		}
	}

	/**
	 * View references shared by showChatList, showChatInput and their listeners; closeLay clears
	 * chatScreenLayout and mInflater, the rest are reassigned when a view is built again.
	 */
	LayoutInflater mInflater;
	EditText et_Input;
	EditText[] et_Fast;
	LinearLayout fastLayout;
	/**
	 * Channel used by the next send; changed by setType, the type label and show() for private
	 * chat.
	 */
	int iChatInputType;
	String sChatInputTxt;
	LinearLayout chatScreenLayout;
	RelativeLayout chatLayout;
	ListView listView;

	/**
	 * Builds the full-screen MODE_TEXT history view: tabs, the message list, the quick-phrase
	 * panel and the shared input row, added over the activity content. The input container becomes
	 * the tag of chatScreenLayout for later lookup, and updataList runs last because it needs
	 * listView and chatLayout.
	 */
	public void showChatList() {
		RelativeLayout.LayoutParams chatIntpuParm = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		chatScreenLayout = new LinearLayout(Android_Metown.activity);
		chatScreenLayout.setLayoutParams(chatIntpuParm);
		chatScreenLayout.setBackgroundColor(Color.WHITE);
		mInflater = LayoutInflater.from(Android_Metown.activity);
		chatLayout = (RelativeLayout) mInflater.inflate(R.layout.chat, null);
		chatScreenLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent me) {
				// Phrase edits are committed only when the finger lifts; the keyboard is hidden on
				// every event and the touch is always consumed.
				if (me.getAction() == MotionEvent.ACTION_UP) {
					boolean back = editFastTextOver();
					if (back) {
						closeFastEdit();
					}
				}
				closeKeyboard();
				return true;
			}
		});

		initFastLay();
		fastLayout.setVisibility(View.GONE);

		LinearLayout chatAddLayout = (LinearLayout) chatLayout
				.findViewById(R.id.fast);

		LinearLayout.LayoutParams fastParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		fastParam.rightMargin = 5;
		// Here the panel goes into the layout's fast container instead of under the input row.
		chatAddLayout.addView(fastLayout, fastParam);

		RelativeLayout tabLayout = (RelativeLayout) chatLayout
				.findViewById(R.id.tab);
		TextView tvBack = (TextView) tabLayout.findViewById(R.id.tv_back);
		tvBack.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				closeKeyboard();
				closeLay();
			}
		});
		// Swaps the back button image while pressed; returning false lets the click listener still
		// fire.
		tvBack.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View view, MotionEvent me) {
				switch (me.getAction()) {
				case MotionEvent.ACTION_DOWN:
					view.setBackgroundResource(R.drawable.chatback1);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					view.setBackgroundResource(R.drawable.chatback0);
					break;
				}
				return false;
			}
		});
		TextView tvNormal = (TextView) tabLayout.findViewById(R.id.tv_normal);
		tvNormal.setText(getTabsTxtText("1015"));
		// Each tab sets curChatType and rebuilds the list; it does not change the input channel.
		tvNormal.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				curChatType = CHAT_TYPE_ALL;
				updataList();
			}
		});
		TextView tvWorld = (TextView) tabLayout.findViewById(R.id.tv_world);
		tvWorld.setText(getTabsTxtText("1016"));
		tvWorld.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				curChatType = CHAT_TYPE_WORLD;
				updataList();
			}
		});
		TextView tvArea = (TextView) tabLayout.findViewById(R.id.tv_Area);
		tvArea.setText(getTabsTxtText("1224"));
		tvArea.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				curChatType = CHAT_TYPE_AREA;
				updataList();
			}
		});
		TextView tvPrivate = (TextView) tabLayout.findViewById(R.id.tv_private);
		tvPrivate.setText(getTabsTxtText("1017"));
		tvPrivate.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				curChatType = CHAT_TYPE_PRIVATE;
				updataList();
			}
		});

		listView = new ListView(Android_Metown.activity);
		// A transparent cache color hint lets the white layout show through while the list
		// scrolls.
		listView.setCacheColorHint(0);
		LinearLayout listLayout = (LinearLayout) chatLayout
				.findViewById(R.id.list);
		listLayout
				.addView(listView, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		RelativeLayout chatInputLayout = initInputLay(mInflater);
		RelativeLayout InputLayout = (RelativeLayout) chatLayout
				.findViewById(R.id.input);
		InputLayout.addView(chatInputLayout);
		chatScreenLayout.addView(chatLayout);
		chatScreenLayout.setTag(InputLayout);

		Android_Metown.activity.addContentView(chatScreenLayout,
				chatIntpuParm);

		// 第一次属性显示
		updataList();
	}

	public void closeFastEdit() {
		if (fastLayout != null) {
			fastLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the quick-phrase panel when a chat view is open; without chatScreenLayout or mInflater
	 * nothing happens.
	 */
	public void showAddUI() {
		if (chatScreenLayout == null || mInflater == null) {
			return;
		} else {
			if (Mode == MODE_GRAPHICS_INPUT) {
				fastLayout.setVisibility(View.VISIBLE);
			} else {
				fastLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Hides the soft keyboard for the focused view; with no focused view or no window token
	 * nothing is done.
	 */
	public void closeKeyboard() {
		InputMethodManager inputmethodmanager = (InputMethodManager) Android_Metown.activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (Android_Metown.activity.getCurrentFocus() != null
				&& Android_Metown.activity.getCurrentFocus()
						.getWindowToken() != null) {
			IBinder ibinder = Android_Metown.activity.getCurrentFocus()
					.getWindowToken();
			inputmethodmanager.hideSoftInputFromWindow(ibinder,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Inflates the five-field quick-phrase panel, loads each phrase from storage key "chatadd"
	 * plus its index and wires tap-to-use and hold-to-edit. Runs each time a chat view is built,
	 * replacing et_Fast and fastLayout.
	 */
	public LinearLayout initFastLay() {
		fastLayout = (LinearLayout) mInflater.inflate(R.layout.chatadd1, null);
		fastLayout.setVisibility(View.VISIBLE);
		et_Fast = new EditText[5];
		for (int i = 0; i < et_Fast.length; i++) {
			final int index = i;
			// Looks up the fields as R.id.et_add0 + index, so the five ids must be consecutive. Each
			// is then renumbered 0..4.
			et_Fast[index] = (EditText) fastLayout.findViewById(R.id.et_add0
					+ index);
			String saved = Android_Metown.mainInstance.readString("chatadd"
					+ index);
			// Fields 0 and 1 with nothing saved get a default phrase from keys 1216 and 1217; all
			// other cases set a hint, which shows only while the text is empty.
			if (saved == null && i < 2) {
				saved = getTabsTxtText("" + (1216 + i));
			} else {
				et_Fast[index].setHint(getRegisterTxtText(33001));
			}
			et_Fast[index].setText(saved);
			et_Fast[index].setId(index);
			// The field's AddTouch sits in its tag so editFastTextOver and show() can read and
			// change its edit state.
			final AddTouch t = new AddTouch();
			et_Fast[index].setTag(t);
			et_Fast[index]
					.setOnEditorActionListener(new OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView tv, int keycode,
								KeyEvent ke) {
							boolean z = false;
							Log.e("onEditorAction", keycode + "");
							switch (keycode) {
							case EditorInfo.IME_ACTION_DONE:
							case KeyEvent.KEYCODE_ENTER:
							case KeyEvent.KEYCODE_BACK:
								closeKeyboard();
								t.bnTouch = true;
								z = true;
								break;
							}
							return z;
						}
					});

			// Unlike the editor action listener, this path also saves the field's text before
			// leaving edit mode.
			et_Fast[index].setOnKeyListener(new OnKeyListener() {
				public boolean onKey(View view, int keycode, KeyEvent ke) {
					boolean z = false;
					switch (keycode) {
					case EditorInfo.IME_ACTION_DONE:
					case KeyEvent.KEYCODE_ENTER:
					case KeyEvent.KEYCODE_BACK:
						closeKeyboard();
						Android_Metown.mainInstance.writeString("chatadd"
								+ index, et_Fast[index].getText().toString());
						t.bnTouch = true;
						z = true;
						break;
					}
					return z;
				}
			});
			// saveTime holds the time of the last down and is cleared after each up.
			et_Fast[index].setOnTouchListener(new OnTouchListener() {
				long saveTime;
				int id;

				@Override
				public boolean onTouch(View v, MotionEvent me) {
					// Any event 300 ms or more after the down enters edit mode early, so holding
					// the finger opens the keyboard before the lift.
					long iCurTime = System.currentTimeMillis() - saveTime;
					if (saveTime > 0 && iCurTime >= 300) {
						t.bnTouch = false;
						et_Fast[index].requestFocus();
						InputMethodManager inputmethodmanager = (InputMethodManager) Android_Metown.activity
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputmethodmanager.showSoftInput(et_Fast[index], 0);

					}
					switch (me.getAction()) {
					case MotionEvent.ACTION_DOWN:
						saveTime = System.currentTimeMillis();
						break;
					case MotionEvent.ACTION_UP:
						if (saveTime > 0) {
							// A tap shorter than 300 ms puts the trimmed phrase into the input box
							// and hides the panel; a longer press enters edit mode instead.
							if (System.currentTimeMillis() - saveTime < 300) {
								t.bnTouch = true;
								et_Input.setText(et_Fast[index].getText()
										.toString().trim());
								closeFastEdit();
							} else {
								t.bnTouch = false;
								et_Fast[index].requestFocus();
								InputMethodManager inputmethodmanager = (InputMethodManager) Android_Metown.activity
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								inputmethodmanager.showSoftInput(
										et_Fast[index], 0);
							}
						}
						saveTime = 0;
						break;
					}
					// Always consumes the touch, so the field gets focus only through the
					// requestFocus calls.
					return true;
				}
			});
		}

		return fastLayout;
	}

	/**
	 * Appends one strip row from the pieces in Data[0], each a String[]{text, x offset as
	 * decimal}. When full, the oldest rows are shifted out first: with 3 rows Overflow is 1, rows
	 * 1 and 2 move to 0 and 1, and the new row goes into slot 2.
	 */
	public void addGraphicsChat(Vector[] Data, int aChatColor, int aChatColorOut) {
		int m = 0;
		int StrNum = Data[0].size();
		if (iChatGraphicsNum >= MAX_GRPHICES_NUM) {
			int Overflow = iChatGraphicsNum - MAX_GRPHICES_NUM + 1;
			System.arraycopy(ChatGraphicsContent, Overflow,
					ChatGraphicsContent, 0, iChatGraphicsNum - Overflow);
			System.arraycopy(ChatGraphicsContentX, Overflow,
					ChatGraphicsContentX, 0, iChatGraphicsNum - Overflow);
			System.arraycopy(ChatGraphicsColor, Overflow, ChatGraphicsColor, 0,
					iChatGraphicsNum - Overflow);
			System.arraycopy(ChatGraphicsColorOut, Overflow,
					ChatGraphicsColorOut, 0, iChatGraphicsNum - Overflow);
			iChatGraphicsNum -= Overflow;
		}
		ChatGraphicsContent[iChatGraphicsNum] = new String[StrNum];
		ChatGraphicsContentX[iChatGraphicsNum] = new int[StrNum];
		for (m = 0; m < StrNum; m++) {
			String[] Content = (String[]) Data[0].elementAt(m);
			ChatGraphicsContent[iChatGraphicsNum][m] = Content[0];
			ChatGraphicsContentX[iChatGraphicsNum][m] = Integer
					.parseInt(Content[1]);

		}
		ChatGraphicsColor[iChatGraphicsNum] = aChatColor;
		ChatGraphicsColorOut[iChatGraphicsNum] = aChatColorOut;
		iChatGraphicsNum++;
	}

	/**
	 * Appends one system row the same way, parsing each piece's x offset from Content[1].
	 */
	public void addSystemChat(Vector[] Data, int aChatColor, int aChatColorOut) {
		int m = 0;
		int StrNum = Data[0].size();
		if (iChatSystemNum >= MAX_SYSTEM_NUM) {
			int Overflow = iChatSystemNum - MAX_GRPHICES_NUM + 1;
			System.arraycopy(ChatSystemContent, Overflow, ChatSystemContent, 0,
					iChatSystemNum - Overflow);
			System.arraycopy(ChatSystemContentX, Overflow, ChatSystemContentX,
					0, iChatSystemNum - Overflow);
			System.arraycopy(ChatSystemColor, Overflow, ChatSystemColor, 0,
					iChatSystemNum - Overflow);
			System.arraycopy(ChatSystemColorOut, Overflow, ChatSystemColorOut,
					0, iChatSystemNum - Overflow);
			iChatSystemNum -= Overflow;
		}
		ChatSystemContent[iChatSystemNum] = new String[StrNum];
		ChatSystemContentX[iChatSystemNum] = new int[StrNum];
		for (m = 0; m < StrNum; m++) {
			String[] Content = (String[]) Data[0].elementAt(m);
			ChatSystemContent[iChatSystemNum][m] = Content[0];
			ChatSystemContentX[iChatSystemNum][m] = Integer
					.parseInt(Content[1]);
		}
		ChatSystemColor[iChatSystemNum] = aChatColor;
		ChatSystemColorOut[iChatSystemNum] = aChatColorOut;
		iChatSystemNum++;
	}

	/**
	 * Writes one history row into category type at ChatItemIndex, keeping at most MAX_ITEM_NUM
	 * rows with the oldest at slot 0. Example: with 8 rows, Overflow is 1, slots 1..7 move to
	 * 0..6, index and count drop to 7, the row goes into slot 7 and both return to 8. Index and
	 * count move together and stay at most 8, so the modulo by 50 never wraps.
	 */
	public void addChat(String Data, int chatType, int type, int aChatColor,
			int aChatColorOut, long aChatAccount, String aChatNickName,
			byte sex, long priAccount) {
		if (iChatItemNum[type] >= MAX_ITEM_NUM) {
			int Overflow = iChatItemNum[type] - MAX_ITEM_NUM + 1;
			int len = iChatItemNum[type] - Overflow;
			System.arraycopy(ChatContent[type], Overflow, ChatContent[type], 0,
					len);
			System.arraycopy(ChatAccount[type], Overflow, ChatAccount[type], 0,
					len);
			System.arraycopy(ChatNickName[type], Overflow, ChatNickName[type],
					0, len);
			System.arraycopy(ChatColor[type], Overflow, ChatColor[type], 0, len);
			System.arraycopy(ChatColorOut[type], Overflow, ChatColorOut[type],
					0, len);
			System.arraycopy(ChatType[type], Overflow, ChatType[type], 0, len);
			System.arraycopy(bChatSex[type], Overflow, bChatSex[type], 0, len);
			System.arraycopy(ChatPrivateAccount[type], Overflow,
					ChatPrivateAccount[type], 0, len);
			ChatItemIndex[type] -= Overflow;
			iChatItemNum[type] -= Overflow;
		}
		ChatType[type][ChatItemIndex[type]] = chatType;
		ChatContent[type][ChatItemIndex[type]] = Data;
		ChatPrivateAccount[type][ChatItemIndex[type]] = priAccount;
		ChatAccount[type][ChatItemIndex[type]] = aChatAccount;
		ChatNickName[type][ChatItemIndex[type]] = aChatNickName;
		ChatColor[type][ChatItemIndex[type]] = aChatColor;
		ChatColorOut[type][ChatItemIndex[type]] = aChatColorOut;
		bChatSex[type][ChatItemIndex[type]] = sex;

		ChatItemIndex[type] = ((ChatItemIndex[type] + 1) % ChatContent[type].length);
		iChatItemNum[type]++;
		if (iChatItemNum[type] > ChatContent[type].length) {
			iChatItemNum[type] = ChatContent[type].length;
		}
	}

	/**
	 * Splits the text to the strip width with TextFont and queues each resulting line for
	 * updateChat; nothing is drawn yet.
	 */
	public void addGraphicsChat(int type, String aChatContent, int aChatColor,
			int aChatColorOut, long aChatAccount, String aChatNickName) {
		Vector AllGraphicsData = SplitChatText(aChatContent,
				LIST_GRAPHIC_WIDTH, null, TextFont, true);
		for (int k = 0; k < AllGraphicsData.size(); k++) {
			Vector[] Data = (Vector[]) AllGraphicsData.elementAt(k);
			chatGraphicsVector.addElement(new Object[] { Data,
					new Integer(aChatColor), new Integer(aChatColorOut) });
		}
	}

	/**
	 * Advances and draws the 600-pixel system strip centred horizontally at y 40, only when a row
	 * is visible or queued.
	 */
	public void drawSystem(Graphics g) {
		if (systemGraphicsVector.size() > 0 || iChatSystemNum > 0) {
			updateSystem();
			int systemX = (Logic_Width - SYSTEM_GRAPHIC_WIDTH) >> 1;
			drawSystemChat(g, systemX, StartSystemY, SYSTEM_GRAPHIC_WIDTH);
		}
	}

	/**
	 * Draws the floating strip when anything is shown or queued, then the system strip, and in
	 * MODE_TEXT and MODE_UPDATE the stacked screens from bottom to top. updateChat runs inside
	 * render, so the strip advances once per rendered frame.
	 */
	public void render(Graphics g) {
		int GraphicsStartX = 5;
		boolean showGraphics = false;
		boolean showCommonChat = false;
		switch (Mode) {
		case MODE_GRAPHICS:
		case MODE_TEXT:
		case MODE_GRAPHICS_INPUT:
		case MODE_UPDATE:
			showCommonChat = true;
			break;
		}

		if (chatGraphicsVector.size() > 0 || iChatGraphicsNum > 0) {
			showGraphics = true;
		}

		if (showGraphics && showCommonChat) {
			updateChat();

			drawChatBack(g, GraphicsStartX, StartGraphicsY);

			drawGraphicsChat(g, GraphicsStartX + LIST_TEXT_OFFX,
					StartGraphicsY, LIST_GRAPHIC_WIDTH);
		}

		drawSystem(g);

		if (Mode == MODE_TEXT || Mode == MODE_UPDATE) {
			if (Screens.size() > 0) {
				for (int i = 0; i < Screens.size(); i++) {
					((Screen) Screens.elementAt(i)).render(g);
				}
			}
		}
	}

	/**
	 * While ChatGraphicsOver is set, moveY rises 2 px per call and, once past 40 (at 42, the 21st
	 * call), the top row is deleted and moveY resets. Scrolling starts when the oldest row has
	 * shown over 5000 ms or lines are queued while all 3 rows are used. Then at most one queued
	 * line fills a free row.
	 */
	public void updateChat() {
		if (ChatGraphicsOver) {
			if (moveY > Item_Height) {
				moveY = 0;
				deleteGraphics(0);
			} else {
				moveY += 2;
			}
		}
		if ((iChatGraphicsNum > 0
				&& System.currentTimeMillis() - ChatGraphicsTime > 5000)
				|| (chatGraphicsVector.size() > 0 && iChatGraphicsNum == MAX_GRPHICES_NUM)) {
			ChatGraphicsOver = true;
		}
		if (chatGraphicsVector.size() > 0
				&& iChatGraphicsNum < MAX_GRPHICES_NUM) {
			if (iChatGraphicsNum == 0) {
				// The timer starts only with the first row; later rows rely on the reset in
				// deleteGraphics.
				ChatGraphicsTime = System.currentTimeMillis();
			}
			Object[] obj = (Object[]) chatGraphicsVector.elementAt(0);
			addGraphicsChat((Vector[]) obj[0], ((Integer) obj[1]).intValue(),
					((Integer) obj[2]).intValue());
			chatGraphicsVector.removeElementAt(0);
		}
	}

	/**
	 * Same timing and scrolling as updateChat, applied to the system strip with MAX_SYSTEM_NUM
	 * rows.
	 */
	public void updateSystem() {
		if (ChatSystemOver) {
			if (moveSystemY > Item_Height) {
				moveSystemY = 0;
				deleteSystemChat(0);
			} else {
				moveSystemY += 2;
			}
		}
		if ((iChatSystemNum > 0 && System.currentTimeMillis() - ChatSystemTime > 5000)
				|| (systemGraphicsVector.size() > 0 && iChatSystemNum == MAX_SYSTEM_NUM)) {
			ChatSystemOver = true;
		}
		if (systemGraphicsVector.size() > 0 && iChatSystemNum < MAX_SYSTEM_NUM) {
			if (iChatSystemNum == 0) {
				ChatSystemTime = System.currentTimeMillis();
			}
			Object[] obj = (Object[]) systemGraphicsVector.elementAt(0);
			addSystemChat((Vector[]) obj[0], ((Integer) obj[1]).intValue(),
					((Integer) obj[2]).intValue());
			systemGraphicsVector.removeElementAt(0);
		}
	}

	/**
	 * Draws one translucent curtain per visible row, border columns on both sides and two-line
	 * borders above and below. The inner columns read AlphaChatBox[3] from offset (3 - n) * 40 + 1
	 * for n rows, so they always end on its last pixel: n = 1 reads 81..121, n = 3 reads 1..121.
	 */
	public void drawChatBack(Graphics g, int GraphicsStartX, int GraphicsStartY) {
		// 颜色部分
		int height = Item_Height * iChatGraphicsNum;
		int topY = GraphicsStartY + 2;
		for (int i = 0; i < iChatGraphicsNum; i++) {

			g.drawRGB(AlphaCurtainPixels, 0, LIST_GRAPHIC_WIDTH, GraphicsStartX
					+ 2, topY + i * Item_Height, LIST_GRAPHIC_WIDTH - 4,
					Item_Height, true);
		}

		// Outer columns use height pixels of [2]; with 3 rows that is all 120 entries.
		g.drawRGB(AlphaChatBox[2], 0, 1, GraphicsStartX, topY, 1, height,
				true);
		g.drawRGB(AlphaChatBox[3], (3 - iChatGraphicsNum) * Item_Height + 1, 1,
				GraphicsStartX + 1, topY, 1, height + 1, true);
		g.drawRGB(AlphaChatBox[3], 0, 1, GraphicsStartX + 1, topY - 1, 1, 1,
				true);
		g.drawRGB(AlphaChatBox[2], 0, 1, GraphicsStartX + LIST_GRAPHIC_WIDTH
				- 1, topY, 1, height, true);
		g.drawRGB(AlphaChatBox[3], (3 - iChatGraphicsNum) * Item_Height + 1, 1,
				GraphicsStartX + LIST_GRAPHIC_WIDTH - 1 - 1, topY, 1,
				height + 1, true);
		g.drawRGB(AlphaChatBox[3], 0, 1, GraphicsStartX + LIST_GRAPHIC_WIDTH
				- 1 - 1, topY - 1, 1, 1, true);

		// The top border is [0] then [1] just below it; the bottom border mirrors this under the
		// last row.
		g.drawRGB(AlphaChatBox[0], 0, AlphaChatBox[0].length,
				GraphicsStartX + 2, topY - 2,
				AlphaChatBox[0].length, 1, true);
		g.drawRGB(AlphaChatBox[1], 0, AlphaChatBox[1].length,
				GraphicsStartX + 2, topY - 1,
				AlphaChatBox[1].length, 1, true);
		g.drawRGB(AlphaChatBox[0], 0, AlphaChatBox[0].length,
				GraphicsStartX + 2, topY + height + 2 - 1,
				AlphaChatBox[0].length, 1, true);
		g.drawRGB(AlphaChatBox[1], 0, AlphaChatBox[1].length,
				GraphicsStartX + 2, topY + height + 1 - 1,
				AlphaChatBox[0].length, 1, true);
	}

	public void drawGraphicsChat(Graphics g, int GraphicsStartX,
			int GraphicsStartY, int GraphicsStartW) {
		// Centres text vertically in its 40-pixel row, then moves it down 4 px more.
		byte TextOffV = (byte) (((Item_Height - Text_Height) >> 1) + 4);
		{
			// 文字部分
			int k, strY, X;
			int i = 0;
			int height = Item_Height * iChatGraphicsNum;
			// Clipping to the visible rows hides text that scrolls above the top while moveY
			// grows; the clip returns to the full logical screen afterwards.
			g.setClip(GraphicsStartX, GraphicsStartY + 3, GraphicsStartW,
					height);
			for (i = 0; i < iChatGraphicsNum; i++) {
				strY = GraphicsStartY + i * Item_Height + TextOffV + 2;
				if (ChatGraphicsContent[i] != null) {
					for (k = 0; k < ChatGraphicsContent[i].length; k++) {
						// Each piece is placed at its own x offset from the split, so one row can
						// hold several pieces.
						X = GraphicsStartX + ChatGraphicsContentX[i][k];
						if (ChatGraphicsContent[i].length > 0
								&& ChatGraphicsContent[i][k] != null) {
							GraphicsUtil.drawColorString(g, ChatGraphicsContent[i][k], X,
									strY - moveY, ChatGraphicsColor[i],
									ChatGraphicsColorOut[i], Graphics.LEFT
											| Graphics.TOP, false, false);
						}
					}
				}
			}
			g.setClip(0, 0, Logic_Width, Logic_Height);
		}
	}

	/**
	 * Draws system rows centred: each piece's x is its offset plus the strip's middle, drawn with
	 * HCENTER, and the clip covers MAX_SYSTEM_NUM rows.
	 */
	public void drawSystemChat(Graphics g, int GraphicsStartX,
			int GraphicsStartY, int GraphicsStartW) {

		byte TextOffV = (byte) (((int) Item_Height - Text_Height) >> 1);

		{
			// 文字部分

			int i, k, X, strY;

			g.setClip(GraphicsStartX, GraphicsStartY, GraphicsStartW,
					Item_Height * MAX_SYSTEM_NUM);

			for (i = 0; i < iChatSystemNum; i++) {
				strY = GraphicsStartY + i * Item_Height + TextOffV;
				if (ChatSystemContent[i] != null) {
					for (k = 0; k < ChatSystemContent[i].length; k++) {
						X = ChatSystemContentX[i][k] + GraphicsStartX
								+ (GraphicsStartW >> 1);
						if (ChatSystemContent[i].length > 0
								&& ChatSystemContent[i][k] != null) {
							GraphicsUtil.paintFlashString(g, ChatSystemContent[i][k], X,
									strY - moveSystemY, ChatSystemColor[i],
									ChatSystemColorOut[i], Graphics.HCENTER
											| Graphics.TOP);
						}
					}
				}
			}

			g.setClip(0, 0, Logic_Width, Logic_Height);
		}
	}

	/**
	 * Removes a system row by shifting later rows down and clearing the freed last slot, like
	 * deleteGraphics.
	 */
	public void deleteSystemChat(int index) {
		if (index < iChatSystemNum) {
			int Overflow = index + 1;
			ChatSystemTime = System.currentTimeMillis();
			System.arraycopy(ChatSystemContent, Overflow, ChatSystemContent, 0,
					iChatSystemNum - Overflow);
			System.arraycopy(ChatSystemContentX, Overflow, ChatSystemContentX,
					0, iChatSystemNum - Overflow);
			System.arraycopy(ChatSystemColor, Overflow, ChatSystemColor, 0,
					iChatSystemNum - Overflow);
			System.arraycopy(ChatSystemColorOut, Overflow, ChatSystemColorOut,
					0, iChatSystemNum - Overflow);
			index += iChatSystemNum - Overflow;
		}
		ChatSystemOver = false;
		ChatSystemContent[index] = null;
		ChatSystemContentX[index] = null;
		iChatSystemNum--;
	}

	/**
	 * Removes a row by shifting later rows down and nulling the freed last slot. Example with 3
	 * rows and index 0, as updateChat passes: Overflow is 1, rows 1 and 2 move to 0 and 1, index
	 * becomes 2, slot 2 is cleared and the count drops to 2. Also restarts the display timer and
	 * clears the scroll flag.
	 */
	public void deleteGraphics(int index) {
		if (index < iChatGraphicsNum) {
			int Overflow = index + 1;
			ChatGraphicsTime = System.currentTimeMillis();
			System.arraycopy(ChatGraphicsContent, Overflow,
					ChatGraphicsContent, 0, iChatGraphicsNum - Overflow);
			System.arraycopy(ChatGraphicsContentX, Overflow,
					ChatGraphicsContentX, 0, iChatGraphicsNum - Overflow);
			System.arraycopy(ChatGraphicsColor, Overflow, ChatGraphicsColor, 0,
					iChatGraphicsNum - Overflow);
			System.arraycopy(ChatGraphicsColorOut, Overflow,
					ChatGraphicsColorOut, 0, iChatGraphicsNum - Overflow);
			index += iChatGraphicsNum - Overflow;
		}
		ChatGraphicsOver = false;
		ChatGraphicsContent[index] = null;
		ChatGraphicsContentX[index] = null;
		iChatGraphicsNum--;
	}

	/**
	 * Stack of pushed QueryBox and detail screens; the top one gets events first in eventHandle.
	 */
	Vector Screens = new Vector();

	/**
	 * Removes the top screen, returning false when the stack is empty.
	 */
	public boolean pop() {
		boolean z = false;
		if (Screens.size() > 0) {
			Screens.removeElementAt(Screens.size() - 1);
			z = true;
		}
		return z;
	}

	/**
	 * Activates the screen before it becomes the top of the stack.
	 */
	public void push(Screen s) {
		if (Screens != null) {
			s.active();
			Screens.addElement(s);
		}
	}

	/**
	 * Releases the stacked screens and drops the history arrays; the strip buffers and queues are
	 * left as they are.
	 */
	public void destroy() {
		recover(Screens);
		if (ChatContent != null) {
			for (int i = 0; i < ChatContent.length; i++) {
				if (ChatNickName[i] != null) {
					ChatNickName[i] = null;
				}
				if (ChatContent[i] != null) {
					for (int j = 0; j < ChatContent[i].length; j++) {
						ChatContent[i][j] = null;
					}
				}
			}
		}
		ChatContent = null;
		ChatAccount = null;
		ChatPrivateAccount = null;
		ChatNickName = null;
		ChatColor = null;
		ChatColorOut = null;
		bChatSex = null;
	}

	Metown dance;

	/**
	 * Per-field edit state: true means idle, false means the phrase is being edited.
	 */
	class AddTouch {
		public boolean bnTouch = true;
	}

	/**
	 * Feeds aListItem to the ListView, choosing bubble layout and images from each row's flag
	 * byte.
	 */
	protected class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * 列表项的项数
		 */
		public int getCount() {
			return aListItem.size();
		}

		/**
		 * Returns the position itself; rows are read from aListItem by position instead.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row view on every call without reusing convertView. Own messages (MY bit)
		 * use chatlist1, others chatlist0; the BOY bit picks the boy head and bubble pair,
		 * otherwise the girl pair.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final int iBackRes;
			boolean turn = false;
			byte bType = ((Byte) aListItem.get(position).get("type"))
					.byteValue();
			int id;
			if ((bType & CHAT_TEXT_TYPE_MY) == CHAT_TEXT_TYPE_MY) {
				turn = true;
				id = R.layout.chatlist1;
			} else {
				id = R.layout.chatlist0;
			}

			convertView = mInflater.inflate(id, null);

			TextView tvHead = (TextView) convertView
					.findViewById(R.id.chathead);
			final TextView tvTxt = (TextView) convertView
					.findViewById(R.id.chattxt);

			if ((bType & CHAT_TEXT_TYPE_BOY) == CHAT_TEXT_TYPE_BOY) {
				tvHead.setBackgroundResource(R.drawable.boyhead);
				tvTxt.setBackgroundResource(turn ? R.drawable.chattxt4
						: R.drawable.chattxt0);
				// The touch listener shows resource iBackRes + 1 while pressed, so each pressed
				// bubble drawable must have the id right after its normal one.
				iBackRes = turn ? R.drawable.chattxt4 : R.drawable.chattxt0;
			} else {
				tvHead.setBackgroundResource(R.drawable.girlhead);
				tvTxt.setBackgroundResource(turn ? R.drawable.chattxt6
						: R.drawable.chattxt2);
				iBackRes = turn ? R.drawable.chattxt6 : R.drawable.chattxt2;
			}
			String txt = aListItem.get(position).get("chattxt").toString();
			tvTxt.setText(txt);
			convertView.setTag(tvTxt);
			convertView.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View view, MotionEvent me) {
					View tvTxt = (View) view.getTag();
					switch (me.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// 按下时显示高亮背景
						tvTxt.setBackgroundResource(iBackRes + 1);
						return true;

					case MotionEvent.ACTION_UP:
						// On lift, rows of the four player chat types post their stored cmd with
						// obj; other rows only restore the background.
						byte bType = ((Integer) aListItem.get(position).get(
								"chattype")).byteValue();
						switch (bType) {
						case eWorldChat:
						case ePrivateChat:
						case eFamilyChat:
						case eGeneralChat:
							Integer cmd = (Integer) aListItem.get(position)
									.get("cmd");
							Long obj = (Long) aListItem.get(position)
									.get("obj");
							Chat.addEvent(5, cmd.intValue(), obj);
							break;
						}
						tvTxt.setBackgroundResource(iBackRes);
						return true;

					case MotionEvent.ACTION_CANCEL:
						tvTxt.setBackgroundResource(iBackRes);
						return true;
					}
					return true;
				}
			});
			return convertView;
		}
	}

}
