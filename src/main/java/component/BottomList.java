/*
 * Builds a bottom-docked list panel out of Android views and turns taps on its rows and buttons
 * into `addEvent(5, ...)` calls. The constructor picks a row layout and a key/id table by type
 * through `initList`, and `setFiledNum` then sizes the text grid and sets the column types.
 * Callers may then add a caption, tab buttons and bottom buttons, add rows through the `addItem`
 * overloads, and call `finishItem` to build the view tree and attach it to the activity. Each row
 * is kept twice: once in the flat `filedArr` grid and once as a key-to-value map in `aListItem`,
 * and `EfficientAdapter` draws rows from the map. Bottom-button colours are queued in
 * `bottomClolr` and applied by `updateBottom`, which both `finishItem` and `updata` call.
 */
package component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.icespar.metown.main.Android_Metown;
import com.android.icespar.metown.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import screens.ScreenContainer;

/**
 * Item storage (`items`, `itemNum`, `totItemNum`), tab state, `addEvent` and the layout helpers
 * are inherited from `List`. Here Android views do all the drawing and take all the touches.
 */
public class BottomList extends List {
	// ------------List类型----------------
	public static final byte BOTTOMLIST_TYPE_DEFAULT = 0x00;

	/**
	 * A mail list differs from the other types only on a row click with `clickClose` set: it does
	 * not also send `softRightCmd`.
	 */
	public static final byte BOTTOMLIST_TYPE_MAIL = 0x01;

	/**
	 * 庭院屋界面
	 */
	public static final byte FILEDLIST_TYPE_YARD = 0x02;

	/**
	 * 人气排行榜面
	 */
	public static final byte FILEDLIST_TYPE_BILLBOARD = 0x03;
	
	/**
	 * 宠物试炼列表
	 */
	public static final byte FILEDLIST_TYPE_PETSPORT = 0x04;
	
	/**
	 * 注册
	 */
	public final static byte FILEDLIST_TYPE_REGISTER = 5;

	// ------------列表文本内容----------------

	/**
	 * bottom上面文本的颜色
	 */
	Vector bottomClolr = new Vector();

	/**
	 * 默认列表
	 */
	public final String[] List_Default_Txt = new String[] { "dltxt" };

	/**
	 * Each `*_Txt` key array is paired by position with the `*_Id` array below it: key i of a row
	 * map is shown in the view with id i of the row layout. `SimpleAdapter` and `EfficientAdapter`
	 * both rely on this pairing and on both arrays having the same length.
	 */
	public final int[] List_Default_Id = new int[] { R.id.dltxt };

	/**
	 * 邮件列表
	 */
	public final String[] List_Mail_Txt = new String[] { "Img_State",
			"text_Title", "text_Name", "text_Time" };

	public final int[] List_Mail_Id = new int[] { R.id.Img_State,
			R.id.text_Title, R.id.text_Name, R.id.text_Time };

	/**
	 * 庭院屋列表
	 */
	public final String[] List_Yard_Txt = new String[] { "Img_Back",
			"Img_Show", "text_Desc", "text_Name" };

	/**
	 * The yard type is the only type that gets two row lists, one per tab.
	 */
	public final int[] List_Yard_Id = new int[] { R.id.Img_Back, R.id.Img_Show,
			R.id.text_Desc, R.id.text_Name };

	/**
	 * bill board
	 */
	public final String[] List_Billboard_Txt = new String[] { "text_bill",
			"text_name", "text_Level" };

	public final int[] List_Billboard_Id = new int[] { R.id.text_bill,
			R.id.text_name, R.id.text_Level };

	/**
	 * 宠物试炼列表
	 */
	public final String[] pet_Sport_Txt = new String[] { "Img_Back",
			"Img_Show", "text_Desc", "petSport_button" };

	public final int[] pet_Sport_Id = new int[] { R.id.Img_Back,
			R.id.Img_Show, R.id.text_Desc, R.id.petSport_button };

	/**
	 * 列表类型，如邮件列表，默认列表
	 */
	public byte BottomListType;

	/**
	 * 标题
	 */
	String titleStr;

	/**
	 * Set by `initLeftBottom` or `initRightBottom` with a positive count; `finishItem` builds the
	 * bottom bar only when this is true.
	 */
	boolean hasBottom;

	/**
	 * Set by `initLeftBottomText`; the text is shown only when there are no left buttons.
	 */
	boolean hasBottomText;

	/**
	 * Command for each left button, indexed by button slot, which is also the button's view id.
	 */
	int[] iBottomLeftCmd;

	/**
	 * Object sent with the matching entry of `iBottomLeftCmd` when that button is tapped.
	 */
	Object[] bottomLeftObj;

	int[] iBottomRightCmd;

	Object[] bottomRightObj;

	int iBottomRightIndex;

	int iBottomLeftIndex;

	/**
	 * Number of right button slots; it matches the length of the arrays made by `initRightBottom`.
	 */
	int iBottomRightNum;

	int iBottomLeftNum;

	/**
	 * One row list per tab. When the array has length 1, `iTabIndex` is ignored. Each row map
	 * holds column key to text or `Bitmap`, plus `ITEM_INDEX_KEY` to the row's index in `items`.
	 */
	ArrayList<HashMap<String, Object>> aListItem[];

	/**
	 * Columns per row, which is also the stride of `filedArr`; 0 makes every array-based `addItem`
	 * overload do nothing.
	 */
	public int filedNum;

	/**
	 * Row-map keys in column order; this points at one of the final key arrays chosen by
	 * `initList`.
	 */
	public String[] listTxt;

	/**
	 * One short per item slot, sized by `setNum` and written by `addImageItem`.
	 */
	short[] ImgID;

	/**
	 * One image per column, shared by every row added while it is set.
	 */
	Image[] listImg;

	/**
	 * Column type per column (`TYPE_ITEM_*`), indexed up to `listColLen` by `addItem`, `setTitle`
	 * and `getView`.
	 */
	byte[] itemType;

	/**
	 * 存放listTxt内容相对应的组件id
	 */
	public int[] listId;

	/**
	 * 列表item列数
	 */
	public int listColLen;

	/**
	 * 标题列表adapter
	 */
	SimpleAdapter titleAdapter;

	/**
	 * 列表adapter
	 */
	EfficientAdapter eAdapter;

	/**
	 * 列表标题列表
	 */
	ListView titleView;

	/**
	 * Row-major text grid: the text for row r, column c is at `r * filedNum + c`.
	 */
	public String[] filedArr;

	/**
	 * Root layout that `finishItem` adds to the activity content and `close` empties and detaches.
	 */
	RelativeLayout screenLay = null;

	/**
	 * Padded full-screen layer inside `screenLay` that consumes taps.
	 */
	RelativeLayout logicLay = null;

	/**
	 * tab按钮和关闭按钮的layout
	 */
	LinearLayout buttonLay = null;

	/**
	 * 包括tab按钮和标题列表的layout
	 */
	RelativeLayout tabListLay = null;

	/**
	 * 底部按钮layout
	 */
	LinearLayout bottomLay = null;

	/**
	 * Fixed 720x370 panel holding the list frame and the bottom bar.
	 */
	LinearLayout lay = null;

	/**
	 * Frame 305 high holding the caption view and `listView`.
	 */
	LinearLayout layList = null;

	/**
	 * bottom右面layout
	 */
	LinearLayout bmRightLay = null;

	/**
	 * bottom左面layout
	 */
	LinearLayout bmLeftLay = null;

	/**
	 * tabbutton layout
	 */
	LinearLayout tabbuttonLay = null;

	/**
	 * close button layout
	 */
	LinearLayout closeLay = null;

	/**
	 * 底层layout
	 */
	LinearLayout backLay = null;

	/**
	 * Right buttons by slot. Each button is tagged with its `TextView`, which `updateBottom` reads
	 * back.
	 */
	RelativeLayout[] bottomRightLay;

	RelativeLayout bottomLeftLay[];

	/**
	 * Text shown on the left of the bottom bar when there are no left buttons.
	 */
	TextView leftBottomTextView;

	/**
	 * Column types stored in `itemType`. They decide whether a column holds text, a shared image
	 * or an editable field.
	 */
	public static final byte TYPE_ITEM_TEXT = 0;

	public static final byte TYPE_ITEM_IMAGE = 1;

	public static final byte TYPE_ITEM_EDIT = 2;

	/**
	 * Each row map keeps its item index under this key, so clicks and `setItem` find the item even
	 * when a tab's list positions differ from item indexes.
	 */
	private static final String ITEM_INDEX_KEY = "itemIndex";

	public boolean hasTitle;

	/**
	 * Layout resource inflated for each row and also used for the caption row.
	 */
	public int listLayoutName;

	/**
	 * `setNum(102)` sizes `items` and `ImgID` before `initList`. `setFiledNum` must still follow
	 * before rows are added, because only it creates `filedArr` and `itemType`.
	 */
	public BottomList(byte type) {

		iID = 81;
		setNum((short) 102);
		setPos(LIST_PX, LIST_PY);
		setSize(LIST_Width, LIST_Height);
		initList(type);
	}

	/**
	 * Resets counters, flags and layout references, passes each array (the final key/id tables
	 * included) to the inherited `recover`, and drops the adapters and the caption view.
	 */
	@Override
	public void destroy() {

		this.filedNum = 0;
		this.hasBottomText = false;
		this.leftBottomTextView = null;
		this.hasBottom = false;
		this.iBottomRightIndex = 0;
		this.iBottomLeftIndex = 0;
		this.iBottomRightNum = 0;
		this.iBottomLeftNum = 0;
		this.BottomListType = 0;
		this.screenLay = null;
		this.logicLay = null;
		this.tabListLay = null;
		this.backLay = null;
		this.buttonLay = null;
		this.tabbuttonLay = null;
		this.closeLay = null;
		this.bottomLay = null;
		this.lay = null;
		this.bmLeftLay = null;
		this.bmRightLay = null;

		this.recover(List_Default_Txt);
		this.recover(List_Default_Id);
		this.recover(List_Mail_Txt);
		this.recover(List_Mail_Id);
		this.recover(List_Yard_Txt);
		this.recover(List_Yard_Id);
		this.recover(List_Billboard_Txt);
		this.recover(List_Billboard_Id);
		this.recover(pet_Sport_Txt);
		this.recover(pet_Sport_Id);
		this.recover(listTxt);
		this.recover(listId);
		this.recover(iBottomRightCmd);
		this.recover(iBottomLeftCmd);
		this.recover(bottomRightLay);
		this.recover(bottomLeftLay);
		this.recover(bottomRightObj);
		this.recover(bottomLeftObj);
		this.recover(filedArr);
		this.recover(ImgID);
		this.recover(itemType);
		this.recover(listImg);
		this.recover(items);
		this.titleView = null;
		this.titleAdapter = null;
		this.eAdapter = null;
		this.recover(aListItem);
	}

	/**
	 * Runs the base `initList` first, then picks the row store, keys, view ids and row layout for
	 * the type, with `listColLen` equal to the key count. A type with no case, such as
	 * `FILEDLIST_TYPE_REGISTER`, leaves these fields as they were.
	 */
	public void initList(byte type) {
		super.initList();
		this.BottomListType = type;

		switch (type) {

		case BOTTOMLIST_TYPE_DEFAULT:
			this.aListItem = new ArrayList[1];
			aListItem[0] = new ArrayList<HashMap<String, Object>>();
			this.listTxt = List_Default_Txt;
			this.listId = List_Default_Id;
			this.listLayoutName = R.layout.defaultlist;
			this.listColLen = listTxt.length;
			break;

		case BOTTOMLIST_TYPE_MAIL: {
			this.aListItem = new ArrayList[1];
			aListItem[0] = new ArrayList<HashMap<String, Object>>();
			this.listTxt = List_Mail_Txt;
			this.listId = List_Mail_Id;
			this.listLayoutName = R.layout.list_mail;
			this.listColLen = listTxt.length;
		}
			break;

		case FILEDLIST_TYPE_YARD: {
			// Two lists let each yard tab keep its own rows; `addItem`, `getCount` and the row
			// click choose between them by `iTabIndex`.
			this.aListItem = new ArrayList[2];
			aListItem[0] = new ArrayList<HashMap<String, Object>>();
			aListItem[1] = new ArrayList<HashMap<String, Object>>();
			this.listTxt = List_Yard_Txt;
			this.listId = List_Yard_Id;
			this.listLayoutName = R.layout.list_yard;
			this.listColLen = listTxt.length;
		}
			break;

		case FILEDLIST_TYPE_BILLBOARD: {
			this.aListItem = new ArrayList[1];
			aListItem[0] = new ArrayList<HashMap<String, Object>>();
			this.listTxt = List_Billboard_Txt;
			this.listId = List_Billboard_Id;
			this.listLayoutName = R.layout.list_billboard;
			this.listColLen = listTxt.length;
		}
			break;
			
		case FILEDLIST_TYPE_PETSPORT: {

			this.aListItem = new ArrayList[1];
			aListItem[0] = new ArrayList<HashMap<String, Object>>();
			this.listTxt = pet_Sport_Txt;
			this.listId = pet_Sport_Id;
			this.listLayoutName = R.layout.petsportlist;
			this.listColLen = listTxt.length;
		}
			break;

		}
	}
	
	/**
	 * Plays the button sound, empties every layout, detaches the root and clears `initAgain` and
	 * `removeAll`. Row data is kept; the close-button and row-click handlers clear `aListItem`
	 * before calling this.
	 */
	@Override
	public void close() {
		if (ScreenContainer.isPalyerMedia) {
			ScreenContainer.sound.play("uibutton");
		}
		// destroy() may null screenLay from the game thread meanwhile, so it is read once.
		RelativeLayout root = screenLay;
		if (root != null) {
			root.removeAllViews();
			detach(root);
		}
		if (logicLay != null) {
			logicLay.removeAllViews();
		}

		if (backLay != null) {
			backLay.removeAllViews();
		}
		if (tabListLay != null) {
			tabListLay.removeAllViews();
		}
		if (buttonLay != null) {
			buttonLay.removeAllViews();
		}
		// Emptying the tab strip releases the shared tab views, so a later `finishItem` can add
		// them again; Android refuses to add a view that still has a parent.
		if (tabbuttonLay != null) {
			tabbuttonLay.removeAllViews();
		}
		if (closeLay != null) {
			closeLay.removeAllViews();
		}
		if (bottomLay != null) {
			bottomLay.removeAllViews();
		}
		if (lay != null) {
			lay.removeAllViews();
		}
		if (bmRightLay != null) {
			bmRightLay.removeAllViews();
		}
		if (bmLeftLay != null) {
			bmLeftLay.removeAllViews();
		}

		if (layList != null)
			layList.removeAllViews();

		initAgain = false;
		removeAll = false;

	}

	/**
	 * `finishItem` adds the returned layer as the only child of `screenLay`; `backLay` goes inside
	 * it.
	 */
	@Override
	public RelativeLayout initLogicLay() {
		RelativeLayout.LayoutParams screenParm = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		RelativeLayout logicLay = new RelativeLayout(Android_Metown.activity);
		logicLay.setLayoutParams(screenParm);
		logicLay.setPadding(30, 20, 30, 20);
		// 吞掉点击，防止穿透到下层
		logicLay.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

			}
		});

		return logicLay;

	}

	@Override
	public LinearLayout initBack1Lay() {
		LinearLayout.LayoutParams listBack2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		LinearLayout backLay = new LinearLayout(Android_Metown.activity);
		backLay.setOrientation(LinearLayout.VERTICAL);
		// The empty listener makes taps on the panel background stop here instead of reaching the
		// layer below.
		backLay.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

			}
		});
		backLay.setBackgroundResource(R.drawable.listback2);
		backLay.setLayoutParams(listBack2);
		return backLay;

	}

	/**
	 * Adds the inherited tab views for the first `iTabNum` slots and skips empty slots.
	 */
	public LinearLayout initTabButton() {
		LinearLayout.LayoutParams tabButtonParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout tabbuttonLay = new LinearLayout(Android_Metown.activity);
		tabbuttonLay.setLayoutParams(tabButtonParams);
		tabbuttonLay.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		tabbuttonLay.setPadding(36, 12, 0, 0);

		// LIST按钮
		for (int i = 0; i < iTabNum; i++) {
			if (tabButtonLay[i] != null) {
				tabbuttonLay.addView(tabButtonLay[i]);
			}
		}
		return tabbuttonLay;
	}

	/**
	 * Puts the tab strip (when `hasTabButton` is set) and the close button side by side. It stores
	 * `tabbuttonLay` and `closeLay` so that `close` can empty them.
	 */
	public LinearLayout initButton() {
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout buttonLay = new LinearLayout(Android_Metown.activity);
		buttonLay.setLayoutParams(buttonParams);
		buttonLay.setOrientation(LinearLayout.HORIZONTAL);

		if (hasTabButton) {
			tabbuttonLay = initTabButton();
			buttonLay.addView(tabbuttonLay);
		}

		closeLay = initCloseLay();
		buttonLay.addView(closeLay);
		return buttonLay;

	}

	/**
	 * Creates a new 69x48 close button in the inherited `tBCloseTextView` on each call.
	 * `finishItem` attaches its click listener afterwards.
	 */
	@Override
	public LinearLayout initCloseLay() {
		LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout closeLay = new LinearLayout(Android_Metown.activity);
		closeLay.setGravity(Gravity.RIGHT | Gravity.TOP);
		closeLay.setLayoutParams(closeParams);
		closeLay.setPadding(0, 8 , 40, 0);

		tBCloseTextView = new TextView(Android_Metown.activity);
		tBCloseTextView.setWidth(69);
		tBCloseTextView.setHeight(48);
		Drawable db = loadImageDrawable("infotab2");
		tBCloseTextView.setBackgroundDrawable(db);
		closeLay.addView(tBCloseTextView);
		return closeLay;

	}

	/**
	 * The left side gets the left buttons in slot order, or the bottom text when there are none.
	 * Right buttons are added from the last slot down, so with right gravity slot 0 is rightmost:
	 * with 3 slots the order on screen is 2, 1, 0.
	 */
	public LinearLayout initBottom() {
		LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout bottomLay = new LinearLayout(Android_Metown.activity);
		bottomLay.setLayoutParams(bottomParams);
		bottomLay.setOrientation(LinearLayout.HORIZONTAL);
		bottomLay.setPadding(10, 3, 0, 0);

		if (iBottomLeftNum > 0) {
			LinearLayout.LayoutParams bmLeftParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			bmLeftLay = new LinearLayout(Android_Metown.activity);
			bmLeftLay.setGravity(Gravity.LEFT | Gravity.TOP);
			bmLeftLay.setLayoutParams(bmLeftParams);
			for (int i = 0; i < iBottomLeftNum; i++) {
				if (bottomLeftLay[i] != null) {
					bmLeftLay.addView(bottomLeftLay[i]);
				}

			}
			bottomLay.addView(bmLeftLay);
		} else {
			if (hasBottomText) {
				LinearLayout.LayoutParams bmLeftParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				bmLeftLay = new LinearLayout(Android_Metown.activity);
				bmLeftLay.setGravity(Gravity.LEFT | Gravity.TOP);
				bmLeftLay.setLayoutParams(bmLeftParams);
				// `close` empties `bmLeftLay`, which releases this shared text view so it can be
				// added again on the next build.
				bmLeftLay.addView(leftBottomTextView);
				bottomLay.addView(bmLeftLay);
			}
		}
		

		if (iBottomRightNum > 0) {
			LinearLayout.LayoutParams bmRightParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			bmRightLay = new LinearLayout(Android_Metown.activity);
			bmRightLay.setGravity(Gravity.RIGHT | Gravity.TOP);
			bmRightLay.setLayoutParams(bmRightParams);
			for (int i = iBottomRightNum - 1; i >= 0; i--) {
				if (bottomRightLay[i] != null) {
					bmRightLay.addView(bottomRightLay[i]);
				}

			}
			bottomLay.addView(bmRightLay);
		}

		return bottomLay;

	}

	/**
	 * Builds `screenLay` > `logicLay` > `backLay` > `tabListLay` > {`buttonLay`, `lay` >
	 * {`layList` > {caption, `listView`}, bottom bar}}. It then wires the tab, close and row
	 * listeners, attaches the root to the activity, and refreshes the tab state and button
	 * colours. Any exception is logged and swallowed.
	 */
	@Override
	public void finishItem() {
		try {

			if (ScreenContainer.isPalyerMedia) {
				ScreenContainer.sound.play("uimenu");
			}
			RelativeLayout.LayoutParams screenParm = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// 最外面的layout
			tabListLay = new RelativeLayout(Android_Metown.activity);
			tabListLay.setLayoutParams(tabParams);

			listView = new ListView(Android_Metown.activity);
			// A zero cache colour hint is transparent, so scrolling does not paint a solid colour
			// behind the rows.
			listView.setCacheColorHint(0x0000);

			screenLay = initScreenLay();

			logicLay = initLogicLay();

			screenLay.addView(logicLay);

			// 背景layout backLay
			backLay = initBack1Lay();

			logicLay.addView(backLay);

			LinearLayout buttonLay = initButton();
			tabListLay.addView(buttonLay);

			backLay.addView(tabListLay);

			// list area
			RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
					720, 370);
			listParams.leftMargin = 11;
			listParams.topMargin = 55;
			lay = new LinearLayout(Android_Metown.activity);
			lay.setLayoutParams(listParams);
			lay.setOrientation(LinearLayout.VERTICAL);
			lay.setPadding(15, 15, 15, 10);
			lay.setGravity(Gravity.LEFT | Gravity.TOP);
			lay.setBackgroundResource(R.drawable.listback1);
			tabListLay.addView(lay);

			// The frame height fits inside `lay`: 370 minus 15 and 10 padding leaves 345, and 345
			// minus 305 leaves 40 for the 34-high bottom buttons and their 3 px top padding.
			layList = new LinearLayout(Android_Metown.activity);
			layList.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 305));
			layList.setBackgroundResource(R.drawable.listback);
			layList.setPadding(5, 5, 5, 5);

			lay.addView(layList);

			if (hasBottom) {
				bottomLay = initBottom();
				lay.addView(bottomLay);
			}

			// 添加title
			if (hasCaption) {
				// `setCaption` must come first, because it creates `titleView` and `titleAdapter`.
				titleView.setAdapter(titleAdapter);
				layList.setOrientation(LinearLayout.VERTICAL);
				layList.addView(titleView);

			}

			// A new adapter starts with an empty view cache, so `getItemText` sees only rows drawn
			// since this build.
			eAdapter = new EfficientAdapter(Android_Metown.activity);
			listView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			listView.setAdapter(eAdapter);
			layList.addView(listView);

			// Each tab's view id is used as its index into `iTabButtonCmd` and `iTabButtonObj`, so
			// the tab views need ids equal to their slots.
			for (int i = 0; i < iTabNum; i++) {
				if (tabButtonLay[i] != null) {
					tabButtonLay[i].setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							// With `tabClose`, switching tabs drops every row and empties the root
							// before the tab event is sent.
							if (tabClose) {
								if (aListItem != null) {
									for (int k = 0; k < aListItem.length; k++) {
										if (aListItem[k] != null)
											aListItem[k].clear();
									}
								}
								screenLay.removeAllViews();
								initAgain = false;

							}
							if (ScreenContainer.isPalyerMedia) {
								ScreenContainer.sound.play("uibutton");
							}

							int index = v.getId();
							setTabIndex(index);

							updateTabIndex();
							addEvent(5, iTabButtonCmd[index],
									iTabButtonObj[index]);

						}

					});
				}
			}

			// Sends `softRightCmd`, drops all rows and closes the panel.
			tBCloseTextView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					addEvent(5, softRightCmd);
					if (aListItem != null) {
						for (int k = 0; k < aListItem.length; k++) {
							aListItem[k].clear();
						}
					}
					close();
				}

			});

			// The tapped position selects a row in the current tab's list, and that row's stored
			// index selects the item. For example, in a yard tab 1 holding items 5 and 6, tapping
			// position 1 sends `items[6].cmd`.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

					int iIndex = 0;
					if (aListItem.length != 1) {
						iIndex = iTabIndex;
					}
					int numIndex = -1;
					if (arg2 >= 0 && arg2 < aListItem[iIndex].size()) {
						numIndex = ((Integer) aListItem[iIndex].get(arg2).get(ITEM_INDEX_KEY)).intValue();
					}
					// Positions outside the list, or stored indexes no longer below `itemNum` (for
					// example after `clearData`), are ignored.
					if (numIndex < 0 || numIndex >= itemNum) {
						return;
					}
					addEvent(5, items[numIndex].cmd,
							items[numIndex]);

					// With `clickClose` set, a tap also closes the panel. Only non-mail lists send
					// `softRightCmd` first.
					if (clickClose) {
						if (BottomListType != BOTTOMLIST_TYPE_MAIL) {
							addEvent(5, softRightCmd);
						}
						
						if (aListItem != null) {
							for (int k = 0; k < aListItem.length; k++) {
								if (aListItem[k] != null)
									aListItem[k].clear();
							}
						}
						close();
					}

				}

			});
			initAgain = true;

			Android_Metown.activity.addContentView(screenLay, screenParm);

			if (hasTabButton) {
				updateTabIndex();
			}
			// Bottom buttons added before `finishItem` get their click listeners only here,
			// through the colour entries they queued.
			updateBottom();
		} catch (Exception e) {
			Log.e("*****************************************",
					"@@@@@@@@@@@@@@@@@@@@@@@@" + e.toString());
		}
	}

	/**
	 * Drains the colour queue. Each entry is {side, slot, colour}, with side 0 meaning left and
	 * any other value meaning right. The normal colour `0xff3a0e74` attaches a listener that sends
	 * the slot's command and object, `0xffc6c3c6` removes the listener, and any other colour only
	 * recolours the text. Slots without a button are skipped.
	 */
	public void updateBottom() {

		for (int i = 0; i < bottomClolr.size(); i++) {
			int[] date = (int[]) bottomClolr.elementAt(i);
			RelativeLayout bottomLay;
			TextView tabButtonTextView;
			if (date[0] == 0) {
				bottomLay = bottomLeftLay[date[1]];
				tabButtonTextView = bottomLay != null ? (TextView) bottomLay.getTag() : null;
			} else {
				bottomLay = bottomRightLay[date[1]];
				tabButtonTextView = bottomLay != null ? (TextView) bottomLay.getTag() : null;
			}
			if (tabButtonTextView != null) {

				if (bottomLay != null) {
					// 可用颜色的按钮可点击，灰色的按钮不可点击
					if (date[2] == 0xff3a0e74) {
						bottomLay.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								if (ScreenContainer.isPalyerMedia) {
									ScreenContainer.sound.play("uibutton");
								}
								// `addLeftBottom` and `addRightBottom` set the button's view id to
								// its slot, so the id indexes the command arrays. Those arrays are
								// read at tap time.
								int index = v.getId();
								if (date[0] == 0) {
									addEvent(5,
											iBottomLeftCmd[index],
											bottomLeftObj[index]);
								} else {
									addEvent(5,
											iBottomRightCmd[index],
											bottomRightObj[index]);
								}
							}
						});
					} else if (date[2] == 0xffc6c3c6) {
						bottomLay.setOnClickListener(null);
					}

				}

				tabButtonTextView.setTextColor(date[2]);
			}

		}
		bottomClolr.removeAllElements();

	}

	/**
	 * 多个底部按钮
	 * 
	 * @param num
	 */
	public void initRightBottom(int num) {
		// A count of 0 or less is ignored and earlier arrays are kept. A positive count replaces
		// the arrays, which drops buttons added before.
		if (num > 0) {
			hasBottom = true;
			iBottomRightNum = num;
			bottomRightLay = new RelativeLayout[num];
			iBottomRightCmd = new int[num];
			bottomRightObj = new Object[num];
		}

	}

	/**
	 * 左端显示文本
	 * 
	 * @param str
	 */
	public void initLeftBottomText(String str) {
		// This does not set `hasBottom`, so the text appears only if left or right buttons also
		// caused the bottom bar to be built.
		hasBottomText = true;
		leftBottomTextView = new TextView(Android_Metown.activity);
		leftBottomTextView.setText(str);
		leftBottomTextView.setTextColor(0xff3a0e74);
		leftBottomTextView.setGravity(Gravity.CENTER);

	}

	/**
	 * 多个底部按钮
	 * 
	 * @param num
	 */
	public void initLeftBottom(int num) {
		// Same rules as `initRightBottom`, applied to the left side.
		if (num > 0) {
			hasBottom = true;
			iBottomLeftNum = num;
			bottomLeftLay = new RelativeLayout[num];
			iBottomLeftCmd = new int[num];
			bottomLeftObj = new Object[num];
		}

	}

	/**
	 * 多个底部按钮
	 * 
	 * @param index
	 * @param tabText
	 * @param cmd
	 */
	public void addRightBottom(int index, String tabText, int cmd, Object obj) {
		// The call is ignored before `initRightBottom` or for a slot outside
		// `0..iBottomRightNum-1`. The button's text view is stored as its tag, and the normal
		// colour is queued, so the next `updateBottom` makes it clickable. For example,
		// `addRightBottom(0, text, 7, null)` followed by `finishItem` makes slot 0 send an event
		// with command 7.
		if (bottomRightLay == null) {
			return;
		}

		if (index < 0 || index >= iBottomRightNum) {
			return;
		}
		LinearLayout.LayoutParams layParm = new LinearLayout.LayoutParams(82,
				34);
		layParm.rightMargin = 10;

		bottomRightLay[index] = new RelativeLayout(Android_Metown.activity);
		bottomRightLay[index].setLayoutParams(layParm);
		bottomRightLay[index].setGravity(Gravity.CENTER);
		bottomRightLay[index].setId(index);
		Drawable db = loadImageDrawable("dbutton");
		bottomRightLay[index].setBackgroundDrawable(db);

		iBottomRightCmd[index] = cmd;
		bottomRightObj[index] = obj;

		TextView tabButtonTextView = new TextView(Android_Metown.activity);
		tabButtonTextView.setId(index);
		tabButtonTextView.setText(tabText);
		tabButtonTextView.setTextColor(0xff3a0e74);
		tabButtonTextView.setGravity(Gravity.CENTER);
		bottomRightLay[index].setTag(tabButtonTextView);
		bottomRightLay[index].addView(tabButtonTextView);
		setRightBottomTextColor(index, 0xff3a0e74);
	}

	/**
	 * 多个底部按钮
	 * 
	 * @param index
	 * @param tabText
	 * @param cmd
	 */
	public void addLeftBottom(int index, String tabText, int cmd, Object obj) {
		// Left-side twin of `addRightBottom`, with the same range checks and the same queued
		// normal colour.
		if (bottomLeftLay == null) {
			return;
		}
		if (index < 0 || index >= iBottomLeftNum) {
			return;
		}
		LinearLayout.LayoutParams layParm = new LinearLayout.LayoutParams(82,
				34);
		layParm.rightMargin = 10;

		bottomLeftLay[index] = new RelativeLayout(Android_Metown.activity);
		bottomLeftLay[index].setLayoutParams(layParm);
		bottomLeftLay[index].setGravity(Gravity.CENTER);
		bottomLeftLay[index].setId(index);
		Drawable db = loadImageDrawable("dbutton");
		bottomLeftLay[index].setBackgroundDrawable(db);

		iBottomLeftCmd[index] = cmd;
		bottomLeftObj[index] = obj;

		TextView tabButtonTextView = new TextView(Android_Metown.activity);
		tabButtonTextView.setText(tabText);
		tabButtonTextView.setId(index);
		tabButtonTextView.setTextColor(0xff3a0e74);
		tabButtonTextView.setGravity(Gravity.CENTER);
		bottomLeftLay[index].setTag(tabButtonTextView);
		bottomLeftLay[index].addView(tabButtonTextView);
		setLeftBottomTextColor(index, 0xff3a0e74);
	}

	/*
	 * 设置文本颜色
	 */
	public void setLeftBottomTextColor(int index, int color) {
		// Only queues the change. It takes effect at the next `updateBottom`, and passing
		// `0xffc6c3c6` also makes the button unclickable.
		bottomClolr.addElement(new int[] { 0, index, color });
	}

	/*
	 * 设置文本颜色
	 */
	public void setRightBottomTextColor(int index, int color) {
		bottomClolr.addElement(new int[] { 1, index, color });
	}

	/**
	 * Picks which row list `addItem` fills and the adapter shows, when there is more than one
	 * list.
	 */
	public void setTabIndex(int index) {
		iTabIndex = index;
	}

	/**
	 * Returns true only when that tab's row list holds rows. For single-list types only index 0 is
	 * in range.
	 */
	public boolean getHasTabIndex(int index) {
		if (aListItem == null) {
			return false;
		}
		if (index < 0 || index >= aListItem.length) {
			return false;
		}

		return aListItem[index].size() > 0;
	}

	/**
	 * Sets a fresh adapter on the existing `listView` so changes to the row lists show, then
	 * refreshes the tabs and button colours. It needs `finishItem` to have created `listView`;
	 * errors are logged.
	 */
	public void updata() {
		try {
			if (hasCaption) {
				titleView.setAdapter(titleAdapter);
			}
			eAdapter = new BottomList.EfficientAdapter(Android_Metown.activity);
			listView.setAdapter(eAdapter);
			updateTabIndex();
			updateBottom();
		} catch (Exception e) {
			Log.e("========", "=========updata" + e.toString());
		}

	}

	/**
	 * Once `itemNum` reaches `totItemNum`, the row is dropped without notice. The row map takes
	 * text and edit columns from row `itemNum` of `filedArr`, and image columns from the shared
	 * column image. For example, with `filedNum` 4 and `itemNum` 2, it reads `filedArr[8..11]`.
	 */
	@Override
	public void addItem(int aID, int aCmd, String aName, String aText,
			String aLable, int aColor, int aRoundColor, Object aParam,
			int type, Image img) {

		if (itemNum < totItemNum) {
			HashMap<String, Object> dataTxt = new HashMap<String, Object>();

			for (int i = 0; i < listColLen; i++) {
				switch (itemType[i]) {
				case TYPE_ITEM_TEXT:
					dataTxt.put(listTxt[i], filedArr[itemNum * filedNum + i]);
					break;
				case TYPE_ITEM_IMAGE: {
					if (listImg[i] != null)
						dataTxt.put(listTxt[i], listImg[i].getBitmap());
				}
					break;
				case TYPE_ITEM_EDIT: {
					dataTxt.put(listTxt[i], filedArr[itemNum * filedNum + i]);
				}
					break;

				default:
					break;
				}

			}
			int iIndex = 0;
			if (aListItem.length != 1) {
				iIndex = iTabIndex;
			}
			// The item index goes into the map before it joins the current tab's list.
			dataTxt.put(ITEM_INDEX_KEY, new Integer(itemNum));
			aListItem[iIndex].add(dataTxt);

			if (aLable != null && aLable.length() > 0) {
				items[itemNum] = new Item(aCmd, "", aLable, true);
			} else {
				items[itemNum] = new Item(aCmd, null, true);
			}
			items[itemNum].setID(aID);
			items[itemNum].setName(aName);
			// Negative colours leave the item's own defaults in place.
			if (aColor >= 0) {
				items[itemNum].setColor(aColor);
			}
			if (aRoundColor >= 0) {
				items[itemNum].setRectColor(aRoundColor);
			}
			items[itemNum].setParam(aParam);
			items[itemNum].setType(type);
			if (img != null) {
				items[itemNum].setImage(itemNum, img);
			}

			// The increment comes last, because every step above uses `itemNum` as the slot of the
			// new row.
			itemNum++;
		}

	}

	/**
	 * Capacity only grows. A `num` above the current length allocates fresh `items` and `ImgID`
	 * arrays and drops existing items, while a smaller or equal `num` changes nothing,
	 * `totItemNum` included. For example, after the constructor's 102, `setNum(50)` does nothing
	 * and `setNum(200)` gives 200 empty slots.
	 */
	public void setNum(short num) {
		short totItemNum_tmp = (short) (items == null ? 0 : items.length);
		if (num > totItemNum_tmp) {
			this.totItemNum = num;
			items = null;
			ImgID = null;
			items = new Item[num];
			ImgID = new short[num];
		}
	}

	/**
	 * Room for 100 rows per column, or totItemNum rows if more, plus one row for the text that
	 * addItem writes before it drops a row past totItemNum. For example, aNum = 4 gives 404
	 * slots. Calling this again drops all stored text. iType is kept as given, so setImageId
	 * writes into the caller's array.
	 */
	public void setFiledNum(int aNum, byte[] iType) {
		filedNum = aNum;
		filedArr = new String[filedNum * (Math.max(100, totItemNum) + 1)];
		itemType = iType;
		// Column images are reset on every call, so `setImageId` has to come after this.
		listImg = new Image[filedNum];
	}

	/**
	 * Needs `initList` and `setFiledNum` first, since the caption row is built from `listTxt` and
	 * `itemType`.
	 */
	public void setCaption(String[] aStr, int aColor) {
		hasCaption = true;
		this.setTitle(aStr);
	}

	/**
	 * Only records the string and sets `hasTitle`; nothing is built.
	 */
	public void setTitle(String str) {
		hasTitle = true;
		titleStr = str;

	}

	/**
	 * 设置文本
	 * 
	 * @param aStr
	 */

	private void setTitle(String[] aStr) {
		// Builds one row from `aStr` the same way `addItem` builds rows from the grid, and binds
		// it with a `SimpleAdapter` on the same row layout, so the caption looks like a data row.
		// The caption list view is created once and then reused.
		if (titleView == null) {
			titleView = new ListView(Android_Metown.activity);
		}
		// This local list shadows the field, so the caption row stays apart from the data rows.
		ArrayList<HashMap<String, Object>> aListItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> dataTxt = new HashMap<String, Object>();
		hasCaption = true;

		for (int i = 0; i < listColLen; i++) {
			switch (itemType[i]) {
			case TYPE_ITEM_TEXT:
				dataTxt.put(listTxt[i], aStr[i]);
				break;
			case TYPE_ITEM_IMAGE: {
				if (listImg[i] != null)
					dataTxt.put(listTxt[i], listImg[i].getBitmap());
			}
				break;
			case TYPE_ITEM_EDIT: {
				dataTxt.put(listTxt[i], aStr[i]);
			}
				break;

			default:
				break;
			}

		}

		aListItem.add(dataTxt);

		titleAdapter = new SimpleAdapter(Android_Metown.activity, aListItem,
				listLayoutName, listTxt, listId);
		titleView.setCacheColorHint(0x0000);

	}

	/**
	 * 添加列表内容
	 */
	public void addItem(int aId, String[] aText, int aCmd, Object ob) {
		// The texts are copied into row `itemNum` only when their count equals `filedNum`;
		// otherwise the row keeps what the grid already holds. Colour -1 leaves the item's default
		// colour.
		if (filedNum > 0) {
			if (aText.length == filedNum) {
				for (int i = 0; i < aText.length; i++) {
					filedArr[itemNum * filedNum + i] = aText[i];
				}

			}
			addItem(null, aId, null, aCmd, -1, ob);
		}

	}

	/**
	 * Passes no label, type 0 and no image, with `getUiModColor(13)` as the rect colour.
	 */
	@Override
	public void addItem(String aName, int aID, String aText, int aCmd,
			int aColor, Object aParam) {
		addItem(aID, aCmd, aName, aText, null, aColor, getUiModColor(13),
				aParam, 0, null);
	}

	/**
	 * 添加列表内容
	 */
	public void addItem(int aId, String aName, String[] aText, int aCmd,
			int aColor, Object ob) {
		// Same copying rule as the overload above, with the given name and colour.
		if (filedNum > 0) {
			if (aText.length == filedNum) {
				for (int i = 0; i < aText.length; i++) {
					filedArr[itemNum * filedNum + i] = aText[i];
				}

			}
			addItem(aName, aId, null, aCmd, aColor, ob);
		}

	}

	/**
	 * 添加列表内容
	 */
	public void addItem(int aId, String aName, String[] aText, int aCmd,
			Object ob) {
		// Colour 0 is passed, and because it is not negative it is applied to the item, unlike -1.
		if (filedNum > 0) {
			if (aText.length == filedNum) {
				for (int i = 0; i < aText.length; i++) {
					filedArr[itemNum * filedNum + i] = aText[i];
				}

			}
			addItem(aName, aId, null, aCmd, 0, ob);
		}

	}

	/**
	 * 添加列表内容
	 */
	public void addItem(int aId, String aName, String aText, int aCmd,
			int aColor, Object ob) {
		// Only column 0 is written; the row's other columns keep what the grid already holds.
		if (filedNum > 0) {
			filedArr[itemNum * filedNum] = aText;

			addItem(aName, aId, null, aCmd, aColor, ob);
		}

	}

	/**
	 * 添加列表内容
	 */
	public void addItem(int aId, String aName, String aText, int aCmd,
			Object ob) {
		// The single text goes into column 0 and is also passed on as the item text.
		if (filedNum > 0) {
			filedArr[itemNum * filedNum] = aText;
			addItem(aName, aId, aText, aCmd, -1, ob);
		}

	}

	/**
	 * Same as the colour overload above: column 0 gets `aText` and the row is added with `ob`.
	 */
	public void addItem(int aId, String aName, String aText, int aCmd,
			int aColor, int imgID, Object ob) {
		if (filedNum > 0) {
			filedArr[itemNum * filedNum] = aText;
			addItem(aName, aId, null, aCmd, aColor, ob);
		}

	}

	/**
	 * Delegates to the five-argument overload below, which adds a null parameter and
	 * `getUiModColor(13)` as the rect colour.
	 */
	public void addItem(int aId, String aName, String aText, int aCmd,
			int aColor) {
		if (filedNum > 0) {
			filedArr[itemNum * filedNum] = aText;
			addItem(aName, aId, null, aCmd, aColor);
		}

	}

	/**
	 * Delegates with an explicit rect colour, no label, type 0 and no image.
	 */
	@Override
	public void addItem(int aID, int aCmd, String aName, String aText,
			int aColor, int aRoundColor, Object aParam) {
		addItem(aID, aCmd, aName, aText, null, aColor, aRoundColor, aParam, 0,
				null);
	}

	public void addItem(int aId, String aName, String[] aText, int aCmd,
			int aColor, int bColor, Object ob) {
		// `aColor` sets the item colour and `bColor` its rect colour.
		if (filedNum > 0) {
			if (aText.length == filedNum) {
				for (int i = 0; i < aText.length; i++) {
					filedArr[itemNum * filedNum + i] = aText[i];
				}
			}
			addItem(aId, aCmd, aName, null, aColor, bColor, ob);
		}

	}

	public void addItem(int aId, String aName, String[] aText, int aCmd,
			int aColor) {
		if (filedNum > 0) {
			if (aText.length == filedNum) {
				for (int i = 0; i < aText.length; i++) {
					filedArr[itemNum * filedNum + i] = aText[i];
				}
			}
			addItem(aName, aId, null, aCmd, aColor);
		}

	}

	@Override
	public void addItem(String aName, int aID, String aText, int aCmd,
			int aColor) {
		addItem(aID, aCmd, aName, aText, null, aColor, getUiModColor(13), null,
				0, null);
	}

	/**
	 * Colour -1 keeps the item's default colour.
	 */
	public void addItem(int aId, String aName, String[] aText, int aCmd) {
		if (filedNum > 0) {
			if (aText.length == filedNum) {
				for (int i = 0; i < aText.length; i++) {
					filedArr[itemNum * filedNum + i] = aText[i];
				}
			}
			addItem(aName, aId, null, aCmd, -1);
		}

	}

	public void addItem(int aId, String aName, String[] aText, int aCmd,
			int aColor, String mark) {
		if (filedNum > 0) {
			if (aText.length == filedNum) {
				for (int i = 0; i < aText.length; i++) {
					filedArr[itemNum * filedNum + i] = aText[i];
				}
			}

			addItem(aName, aId, mark, aCmd, aColor);

		}

	}

	/**
	 * The image id goes to the slot of the row just added, `itemNum - 1`: if `itemNum` was 3
	 * before the call, the row is stored at 3 and `ImgID[3]` is set.
	 */
	public void addImageItem(int aId, String aName, String aText, int aCmd,
			int aColor, short aImageID, Object parm) {
		if (filedNum > 0) {
			filedArr[itemNum * filedNum] = aText;
			addItem(aName, aId, null, aCmd, aColor, parm);
		}
		ImgID[itemNum - 1] = aImageID;

	}

	/**
	 * Only marks column `index` as an image column in `itemType`.
	 */
	public void addImage(int index, Image[] img) {
		itemType[index] = TYPE_ITEM_IMAGE;
	}

	/**
	 * The image applies to rows added from now on; rows already added keep the bitmap they copied.
	 */
	public void setImageId(int filedIndex, Image img) {
		itemType[filedIndex] = TYPE_ITEM_IMAGE;
		listImg[filedIndex] = img;
	}

	/**
	 * Only the grid changes, so `getText` sees the new value. Row maps built earlier by `addItem`
	 * keep their own texts.
	 */
	public void setText(int index, String[] aText) {
		for (int i = 0; i < aText.length; i++) {
			filedArr[filedNum * index + i] = aText[i];
		}
	}

	/**
	 * Writes column 0 of the given row only.
	 */
	public void setText(int index, String aText) {
		for (int i = 0; i < 1; i++) {
			filedArr[filedNum * index + i] = aText;
		}
	}

	/**
	 * `select` is the column within row `index` of the grid.
	 */
	public String getText(int index, int select) {
		return filedArr[filedNum * index + select];
	}

	/**
	 * 设置颜色和背景色
	 * 
	 * @param index
	 * @param aInColor
	 * @param aOutColor
	 */
	public void setItemColor(int index, int aInColor, int aOutColor) {
		// `aInColor` sets the rect colour and `aOutColor` the item colour. A negative value leaves
		// that colour unchanged, and an index outside `0..itemNum-1` is ignored.
		if (index >= 0 && index < itemNum) {
			if (aOutColor >= 0) {
				items[index].setColor(aOutColor);
			}
			if (aInColor >= 0) {
				items[index].setRectColor(aInColor);
			}

		}

	}

	/**
	 * Updates an existing item in place. A negative `aId` keeps the id; `aNewCmd` -1 is stored,
	 * while any other negative keeps the old command (for example, -2 leaves it unchanged). New
	 * texts go to the grid and to the matching row maps, except image columns. `updata` sets a
	 * fresh adapter that reads the changed maps.
	 */
	public void setItem(int index, String aName, int aId, String[] aText,
			int aNewCmd, int aColor) {
		if (index >= 0 && index < itemNum) {

			if (aName != null) {
				items[index].setName(aName);
			}
			if (aId >= 0) {
				items[index].setID(aId);
			}
			if (aText != null) {
				for (int i = 0; i < aText.length; i++) {
					filedArr[filedNum * index + i] = aText[i];
				}
				// The shown rows read their own copies of the texts (see addItem), so the row's
				// copy changes too.
				for (int k = 0; k < aListItem.length; k++) {
					for (HashMap<String, Object> row : aListItem[k]) {
						if (((Integer) row.get(ITEM_INDEX_KEY)).intValue() == index) {
							for (int i = 0; i < aText.length && i < listColLen; i++) {
								if (itemType[i] != TYPE_ITEM_IMAGE) {
									row.put(listTxt[i], aText[i]);
								}
							}
						}
					}
				}
			}
			if (aNewCmd >= 0 || aNewCmd == -1) {
				items[index].setCMD(aNewCmd);
			}
			if (aColor >= 0) {
				items[index].setColor(aColor);
			}

		}

	}

	/**
	 * Writes into the `EditText` cached for a row drawn by the current adapter, which exists only
	 * after `finishItem`.
	 */
	public void setItemText(int index, String key, byte type, Object obj) {
		eAdapter.setItem(index, key, type, obj);
	}

	// 获取edit的文本
	public String getItemText(int position, String key, byte type) {

		// Reads from views cached for drawn rows and returns "" when the row or key has none.
		return eAdapter.getItemText(position, key, type);

	}

	/**
	 * Shows the current tab's row list. `getView` inflates a new row view on every call, and the
	 * column views are recorded per position in the `view` map, which the text get/set methods
	 * use.
	 */
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * The number of items in the list is determined by the number of
		 * entries in aListItem.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			// Uses the same tab rule as `addItem`: list 0 unless there is more than one list.
			int index = 0;
			if (aListItem.length != 1) {
				index = iTabIndex;
			}
			return aListItem[index].size();

		}

		/**
		 * Since the data comes from an array, just returning the index is
		 * sufficient to get at the data. If we were using a more complex data
		 * structure, we would return whatever object represents one row in the
		 * list.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position) {
			// Returns the position itself; row data is read from `aListItem` rather than through
			// this method.
			return position;

		}

		/**
		 * 获取edit的text
		 * 
		 * @param position
		 * @param key
		 * @param type
		 * @return
		 */
		public String getItemText(int position, String key, byte type) {
			// A negative position or null key gives "", and so does a type other than text or
			// edit.
			if (position < 0 || key == null) {
				return "";
			}
			if (view.containsKey(new Integer(position))) {
				HashMap data = (HashMap) view.get(new Integer(position));
				if (data != null) {
					View objView = (View) data.get(key);
					switch (type) {
					case TYPE_ITEM_TEXT:
						return (String) ((TextView) objView).getText();
					case TYPE_ITEM_EDIT:
						return ((EditText) objView).getText().toString();

					}
				}
			}

			return "";
		}

		/**
		 * Use the array index as a unique id.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;

		}

		/**
		 * 每行位置对应的各列控件
		 */
		HashMap view = new HashMap();

		/**
		 * Pushes text into the `EditText` that the `view` map (position to column key to view)
		 * holds for `index`. A later draw of a position replaces its entry, so the map holds the
		 * newest views.
		 */
		public void updateEditText(int index, String key, String text) {
			HashMap data = (HashMap) view.get(new Integer(index));
			if (data != null) {
				Object objView = data.get(key);
				((EditText) objView).setText(text);
			}

		}

		/**
		 * A first pass finds each column's view by type, and a second pass fills it from the row
		 * map. The local `view` shadows the map field, so the key listener reaches the map through
		 * `EfficientAdapter.this.view`.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			HashMap colView = new HashMap();

			int iIndex = 0;
			if (aListItem.length != 1) {
				iIndex = iTabIndex;
			}

			View view = mInflater.inflate(listLayoutName, null);
			for (int i = 0; i < listColLen; i++) {
				switch (itemType[i]) {
				case TYPE_ITEM_IMAGE:
					colView.put(listTxt[i],
							(ImageView) view.findViewById(listId[i]));
					break;
				case TYPE_ITEM_TEXT:
					colView.put(listTxt[i],
							(TextView) view.findViewById(listId[i]));
					break;
				case TYPE_ITEM_EDIT:
					final int index = position;
					final String key = listTxt[i];

					final EditText et = (EditText) view.findViewById(listId[i]);
					et.setOnKeyListener(new View.OnKeyListener() {

						// When the cached view for this position and key is a newer `EditText`,
						// this one's trimmed text is copied into it so that `getItemText` reads
						// current input. Returning false lets the field handle the key as usual.
						public boolean onKey(View v, int keyCode, KeyEvent event) {
							HashMap data = (HashMap) EfficientAdapter.this.view.get(new Integer(index));
							if (data != null && data.get(key) != et) {
								updateEditText(index, key, et.getText().toString()
										.trim());
							}

							return false;
						}

					});

					colView.put(listTxt[i], et);
					break;

				default:
					break;
				}

			}

			// Only the adapter's `addItem` registers a row in the `view` map, so a row whose cells
			// are all empty or null is never cached, and `getItemText` returns "" for it.
			for (int i = 0; i < listColLen; i++) {
				String key = listTxt[i];
				switch (itemType[i]) {
				case TYPE_ITEM_IMAGE:
					if (aListItem[iIndex].get(position).get(key) != null) {
						addItem(position, colView, key, TYPE_ITEM_IMAGE,
								(Bitmap) aListItem[iIndex].get(position).get(key));
					}
					break;
				case TYPE_ITEM_TEXT:
					// Null text and edit cells are skipped like empty ones.
					if (aListItem[iIndex].get(position).get(key) != null
							&& aListItem[iIndex].get(position).get(key).toString().length() > 0) {
						addItem(position, colView, key, TYPE_ITEM_TEXT,
								(String) aListItem[iIndex].get(position).get(key));

					}
					break;
				case TYPE_ITEM_EDIT:

					if (aListItem[iIndex].get(position).get(key) != null
							&& aListItem[iIndex].get(position).get(key).toString().length() > 0) {
						addItem(position, colView, key, TYPE_ITEM_EDIT,
								(String) aListItem[iIndex].get(position).get(key));
					}
					break;

				default:
					break;
				}

			}

			return view;

		}

		/**
		 * Treats the cached column view as an `EditText` whatever `type` is passed, and needs the
		 * row to have been drawn.
		 */
		public void setItem(int index, String key, byte type, Object obj) {
			HashMap hm = (HashMap) view.get(new Integer(index));
			EditText objView = (EditText) hm.get(key);
			objView.setText((String) obj);

		}

		/**
		 * Like the adapter's `addItem`, except that text is set without going through
		 * `GraphicsUtil`.
		 */
		public void setItem(int index, HashMap colView, String key, byte type,
				Object obj) {
			Object objView = colView.get(key);
			switch (type) {
			case TYPE_ITEM_TEXT:
				((TextView) objView).setText((String) obj);
				break;

			case TYPE_ITEM_IMAGE:
				((ImageView) objView).setImageBitmap((Bitmap) obj);

				break;
			case TYPE_ITEM_EDIT:
				((EditText) objView).setText((String) obj);
			}
			view.put(new Integer(index), colView);

		}

		/**
		 * Text cells pass through `GraphicsUtil.setTextColor` before display. The column views are
		 * then cached under the position.
		 */
		public void addItem(int index, HashMap colView, String key, byte type,
				Object obj) {
			Object objView = (Object) colView.get(key);
			switch (type) {
			case TYPE_ITEM_TEXT:
				((TextView) objView).setText(GraphicsUtil
						.setTextColor((String) obj));
				break;

			case TYPE_ITEM_IMAGE:
				((ImageView) objView).setImageBitmap((Bitmap) obj);
				break;
			case TYPE_ITEM_EDIT:
				((EditText) objView).setText((String) obj);
			}
			view.put(new Integer(index), colView);

		}

	}

	/**
	 * 处理触屏事件
	 * 
	 * @return true- 处理触屏事件； false- 事件未处理；
	 */
	@Override
	public boolean pointerHandle() {

		// Touches are handled by the Android views, so nothing is handled here.
		return false;
	}

	/**
	 * 渲染
	 * 
	 * @param g
	 *            Graphics 绘画对象
	 */
	@Override
	public void render(Graphics g) {

	}

	/**
	 * Drops all items, rows and grid text, and also resets `hasCaption` and `bCursorListener`, so
	 * `setCaption` must be called again before the caption shows. `clearData` keeps them.
	 */
	@Override
	public void clear() {
		for (int i = 0; i < totItemNum; i++) {
			items[i] = null;
		}
		if (aListItem != null) {
			for (int i = 0; i < aListItem.length; i++) {
				if (aListItem[i] != null)
					aListItem[i].clear();
			}
		}

		itemNum = 0;
		if (filedArr != null) {
			for (int i = filedArr.length - 1; i >= 0; i--) {
				filedArr[i] = null;

			}
		}

		hasCaption = false;

		bCursorListener = false;

	}

	/**
	 * Empties the same data as `clear` but keeps `hasCaption` and `bCursorListener`, so a refill
	 * followed by `updata` shows the caption again.
	 */
	public void clearData() {
		itemNum = 0;
		for (int i = 0; i < totItemNum; i++) {
			items[i] = null;
		}
		if (aListItem != null) {
			for (int i = 0; i < aListItem.length; i++) {
				if (aListItem[i] != null)
					aListItem[i].clear();
			}
		}
		if (filedArr != null) {
			for (int i = filedArr.length - 1; i >= 0; i--) {
				filedArr[i] = null;

			}
		}
	}

}
