/*
 * Shows a full-screen recharge panel built from Android layouts, and runs a multi-step flow
 * through command events. Rows in listItem feed EfficientAdapter. Tapping a row posts its Item's
 * cmd through addEvent, and eventCmd answers each command in one of two ways: it starts an
 * HttpCMCC request, or it parses a JSON reply, rebuilds listItem and asks the UI handler to
 * refresh. The type field records which step is showing and decides what the right button does.
 * isOk stops the pay button from posting twice until the input changes or a reply arrives.
 */
package tabs;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.icespar.metown.main.Android_Metown;
import com.android.icespar.metown.main.R;

import component.Event;
import component.GraphicsUtil;
import component.Item;
import component.Screen;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.lcdui.Graphics;

import json.JSONArray;
import json.JSONException;
import json.JSONObject;

import midlet.Metown;

import net.HttpCMCC;

import screens.ScreenContainer;

public class RechargeZhi extends Screen {

	LayoutInflater mInflater;
	LinearLayout backXml;
	LinearLayout listLayout;
	LinearLayout layout_edit;
	EditText kahao;
	EditText pass;
	String txtPage = "screencontainer.txt";
	/**
	 * Each row map holds ItemTitle text, an optional ItemImage bitmap and the Item whose cmd is
	 * posted on tap. Display-only rows store a null Item, and a tap on them does nothing.
	 */
	ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	private ListView listView;
	public Item[] item = null;
	/**
	 * Current step: 0 is the main list, 2 the card form, 3 payment records, 4 info text and 5
	 * amount choices. The right button reads it, and so does EfficientAdapter when it picks the
	 * row height.
	 */
	public int type = 0;
	boolean isAddlayout_edit;
	/**
	 * Set when a pay command is posted. It is cleared on any field edit, a failed input check, a
	 * pay reply or a JSON error, so repeated taps send RECHARGEPAY only once.
	 */
	boolean isOk;
	private boolean isSendMsg;
	String kaHao_Str = "";
	String pass_Str ="";
	RelativeLayout linearLayout;
	private int onBackPressedCmd;
	boolean linearLayoutIsRemove = false;
	/**
	 * Choices carried between steps: the card name and ID from a RECHARGE row, then the amount and
	 * gpoint from a RECHARGECHECK row. All of them feed the form title and the pay request.
	 */
	String recharge_str = "";
	int gpoint = 0; 
	int recharge_type = 0;
	int recharge_count = 0;

	public void init() {
	}

	public void show() {
		RelativeLayout.LayoutParams backPar = new RelativeLayout.LayoutParams(Logic_Width, Logic_Height);
		linearLayout = new RelativeLayout(Android_Metown.activity);
		linearLayout.setLayoutParams(backPar);
		// Swallow touches so they do not reach the views underneath
		linearLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		mInflater = LayoutInflater.from(Android_Metown.activity);
		backXml = (LinearLayout) mInflater.inflate(R.layout.rechargezhi, null);
		linearLayout.addView(backXml);
		// Fixed list height in pixels, whatever the screen size.
		int height = 293;
		LinearLayout listLayout = (LinearLayout) backXml.findViewById(R.id.listLayout);
		LinearLayout.LayoutParams listLayoutPar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
		listLayout.setLayoutParams(listLayoutPar);
		listView = (ListView) backXml.findViewById(R.id.listview);
		listView.setCacheColorHint(0);
		listView.setAdapter(new EfficientAdapter(Android_Metown.activity));
		if (listView != null) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					if (ScreenContainer.isPalyerMedia) {
						ScreenContainer.sound.play("uimenu");
					}
					if (listItem != null) {
						// arg2 is the row position, which equals the listItem index because the
						// adapter counts listItem directly.
						Item item = (Item) listItem.get(arg2).get("item");
						if (item != null) {
							addEvent(eventType, item.cmd, item);
						}
					}
				}
			});
		}
		TextView leftButton = (TextView)backXml.findViewById(R.id.leftButton);
		leftButton.setVisibility(View.GONE);
		TextView rightButton = (TextView) backXml.findViewById(R.id.rightButton);
		if (rightButton != null) {
			rightButton.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (ScreenContainer.isPalyerMedia) {
						ScreenContainer.sound.play("uimenu");
					}
					// The right button steps back. From the form it restores the list locally.
					// From records or amounts it re-posts RECHARGEREDORD. From the info page it
					// posts RECHARGE with no Item, so recharge_type keeps its last value and the
					// amounts reload. Otherwise it posts the back command and removes the panel.
					if(type == 2)
					{
						upList();
					}else if(type == 3){
						addEvent(eventType, RECHARGEREDORD);
					}else if(type==4){
						addEvent(eventType, RECHARGE);
					}else if(type==5){
						addEvent(eventType, RECHARGEREDORD);
					}else {
						if (onBackPressedCmd > 0) {
							addEvent(eventType, onBackPressedCmd);
						}else if(softRightCmd >0){
							addEvent(eventType, softRightCmd);
						}
						if (linearLayout != null) {
							linearLayout.removeAllViews();
							detach(linearLayout);
						}	
					}
					return false;
				}
			});
		}
		// The panel is layered over the activity's existing content rather than replacing it.
		Android_Metown.activity.addContentView(linearLayout, backPar);
	}

	/**
	 * Switches to the card form: hides the list, inflates the edit layout into listLayout, and
	 * wires the pay button and both text fields. The typed strings are cleared first, so values
	 * from an earlier form are not sent.
	 */
	public void updateEditUi() {
		
		type = 2;		
		kaHao_Str = "";
		pass_Str = "";
		listLayout = (LinearLayout) backXml.findViewById(R.id.listLayout);
		layout_edit = (LinearLayout) mInflater.inflate(R.layout.rechargezhi_edit, null);
		
		listView.setVisibility(View.GONE);
		layout_edit.setVisibility(View.VISIBLE);
		TextView title = (TextView) layout_edit.findViewById(R.id.title);
		// The title joins text 53, the chosen card name, the gpoint of the chosen amount and text
		// 54.
		title.setText(getTxtText(txtPage, "53")+recharge_str+gpoint+getTxtText(txtPage, "54"));
		TextView user = (TextView) layout_edit.findViewById(R.id.kahao);
		user.setText(getTxtText(txtPage, "62"));
		TextView userpass = (TextView) layout_edit.findViewById(R.id.pass);
		userpass.setText(getTxtText(txtPage, "63"));
		
		TextView leftButton = (TextView)backXml.findViewById(R.id.leftButton);
		leftButton.setVisibility(View.VISIBLE);
		if (leftButton!=null) {
			leftButton.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(ScreenContainer.isPalyerMedia) {
						ScreenContainer.sound.play("uimenu");							
					}
					// isOk stays true until a field changes or the request finishes, so extra taps
					// post nothing.
					if (!isOk) {
						isOk = true;
						addEvent(eventType, RECHARGEPAY);
					}					
					return false;
				}
			});
		}
		kahao = (EditText)layout_edit.findViewById(R.id.ed_KaHao);
		if (kahao!=null) {
			kahao.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {
					Log.e("name---2--->", "-->");
					if (ScreenContainer.isPalyerMedia) {
						ScreenContainer.sound.play("uibutton");
					}
					// The trimmed text is what RECHARGEPAY checks for length and sends.
					kaHao_Str = kahao.getText().toString().trim();
					isOk = false;
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				}

				@Override
				public void afterTextChanged(Editable arg0) {
				}
			});
		}
		pass = (EditText)layout_edit.findViewById(R.id.ed_Pass);
		if (pass!=null) {
			pass.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {
					Log.e("name---2--->", "-->");
					if (ScreenContainer.isPalyerMedia) {
						ScreenContainer.sound.play("uibutton");
					}
					isOk = false;
					pass_Str = pass.getText().toString().trim();
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				}

				@Override
				public void afterTextChanged(Editable arg0) {
				}
			});
		}
		
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		listLayout.addView(layout_edit, ll);
		isAddlayout_edit = true;
	}

	/**
	 * Returns from the form to the list without rebuilding listItem, so the amount rows are shown
	 * again. Because type becomes 0 rather than 5, the next right-button press leaves the panel
	 * instead of stepping back.
	 */
	public void upList() {

		listLayout = (LinearLayout) backXml.findViewById(R.id.listLayout);
		listView.setVisibility(View.VISIBLE);
		TextView leftButton = (TextView)backXml.findViewById(R.id.leftButton);
		leftButton.setVisibility(View.GONE);
		layout_edit.setVisibility(View.GONE);
		type = 0;
		
	}

	/**
	 * A new adapter is built rather than notifying the old one, because EfficientAdapter fixes its
	 * row height from type when it is constructed.
	 */
	public void updataList() {
		if (listView != null) {
			listView.setAdapter(new EfficientAdapter(Android_Metown.activity));
		}
	}

	public void cancel() {

	}

	public void setOnBackPressedCmd(int onBackPressedCmd) {
		this.onBackPressedCmd = onBackPressedCmd;
	}

	/**
	 * Rows appear in the order they are added.
	 */
	public void add(Item item, String txt) {

		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", null);
		map.put("ItemTitle", txt);
		map.put("item", item);
		listItem.add(map);
	}

	@Override
	public void removeAllView() {
		if (linearLayout != null) {
			linearLayout.removeAllViews();
			detach(linearLayout);
		}
		// Nulling linearLayout also stops destroy from sending its UI message.
		linearLayout = null;
	}

	/**
	 * Drops listeners and references, and recovers the items and rows. If linearLayout is still
	 * set, meaning removeAllView has not run, it hands this screen to the UI handler with message
	 * 88033.
	 */
	@Override
	public void destroy() {
		txtPage = "";
		if (backXml != null) {
			backXml.setOnTouchListener(null);
		}
		if (listView != null) {
			listView.setOnItemClickListener(null);
		}
		if (linearLayout != null) {
			linearLayout.setOnTouchListener(null);
		}
		listView = null;
		if (item != null) {
			recover(item);
		}
		recover(listItem);
		listItem = null;
		mInflater = null;
		backXml = null;
		if (linearLayout != null) {
			Android_Metown.sendUiHandlerMsg(88033, this);
		}
	}

	public void render(Graphics g) {

	}

	/**
	 * Only type 5, command, and type 6, network, are handled; other types return false. A
	 * JSONException in eventCmd resets isOk and hides the barrage before the event falls through
	 * to eventNet. Any exception from eventNet becomes false.
	 */
	public boolean eventHandle(Event e) {
		Log.e("android", "eventHandle----->"+e.type+"-->"+e.eventID);
		switch (e.type) {
			case 5:
				try {
					return eventCmd(e);
				} catch (JSONException e11) {
					e11.printStackTrace();
					isOk = false;
					ScreenContainer.popBarrage();
				}
				break;
			case 6:
				break;
			default:
				return false;
		}
		// Network events, and command events whose JSON failed to parse
		try {
			return eventNet(e);
		} catch (Exception e11) {
		}
		return false;
	}

	/**
	 * Command IDs posted by rows and buttons. They are also passed to HttpCMCC, and the case for
	 * that ID parses the JSON reply.
	 */
	private static final int RECHARGE = 30173;
	private static final int RECHARGEZHIRET = 30174;
	private static final int RECHARGECHECK = 30175;
	private static final int RECHARGEPAY = 30176;
	private static final int RECHARGEPAYRET = 30177;
	private static final int RECHARGERED = 30178;
	private static final int RECHARGEREDRET = 30179;
	private static final int RECHARGEREDORD = 30171;
	private static final int RECHARGEREDRET_ORD = 30172;
	private static final int RECHARGE_INFO = 30182;
	
	/**
	 * Returns true when the ID is one of the recharge commands and false for any other.
	 */
	public boolean eventCmd(Event event) throws JSONException {

		boolean isEvent = true;
		switch (event.eventID) {
		// Card list reply: one RECHARGE row per content entry, carrying its id and name, plus a
		// last RECHARGERED row that opens payment records. For example, two cards make item of
		// length 3 and three rows.
		case RECHARGEREDRET_ORD:
			type = 0;
			String jsonString_red = (String) event.param;
			JSONObject jsonC = new JSONObject(jsonString_red);
			JSONArray ja1 = jsonC.getJSONArray("content");
			Item item[] = new Item[ja1.length() + 1];
			if (listItem != null) {
				listItem.clear();
			}
			for (int i = 0; i < ja1.length(); i++) {
				JSONObject json1 = ja1.getJSONObject(i);
				item[i] = new Item(0);
				item[i].ID = json1.getInt("id");
				item[i].txt = json1.getString("name");
				
				item[i].cmd = RECHARGE;
				add(item[i], json1.getString("name"));
			}
			item[ja1.length()] = new Item(0);
			item[ja1.length()].cmd = RECHARGERED;
			add(item[ja1.length()], getTxtText(txtPage, "52"));
			Android_Metown.sendUiHandlerMsg(88006, this, 1);
			ScreenContainer.popBarrage();
			break;
		case RECHARGE:
			type = 0;
			// param is the tapped Item, or null when the info page re-sends this command. In that
			// case the previous card name and type stay.
			Item item1 = (Item)event.param;
			if(item1 != null){
				recharge_str = item1.txt;
				recharge_type = item1.ID;
			}
			ScreenContainer.barrageBar();
			new HttpCMCC(10, RECHARGEZHIRET,"paymentListInfo.action?channelID=" + Metown.fid+"&cardType="+recharge_type).startConnect();	
			break;
		// Amount list, used only when ret is 0. Each row shows payMoney, then payMoney times pay,
		// then gpoint inside {A...} markup that setTextColor reads. For example, payMoney 10 with
		// pay 100 shows 10 and 1000. A RECHARGE_INFO row closes the list. On a nonzero ret the
		// rows stay unchanged, but the barrage is still popped.
		case RECHARGEZHIRET:
			JSONObject jsonM = new JSONObject((String) event.param);
			int ret = jsonM.getInt("ret");
			if (ret == 0) {
				type = 5;
				if (listItem != null) {
					listItem.clear();
				}
				JSONArray ja = jsonM.getJSONArray("content");
				int size = ja.length();
				int pay = jsonM.getInt("pay");
				Item item2[] = new Item[size + 1];
				for (int i = 0; i < size; i++) {
					JSONObject json11 = ja.getJSONObject(i);
					int point = json11.getInt("payMoney");
					item2[i] = new Item(1);
					item2[i].cmd = RECHARGECHECK;
					// The amount travels as text in name and gpoint as ID, and RECHARGECHECK reads
					// both back.
					item2[i].name = point + "";
					item2[i].ID = json11.getInt("gpoint");
					add(item2[i], getTxtText(txtPage, "48") + point+ getTxtText(txtPage, "49")	+ (pay * point) + getTxtText(txtPage, "50")
					+ "{A" + getTxtText(txtPage, "60") + json11.getInt("gpoint") + getTxtText(txtPage, "50") + "}");
				}
				item2[size] = new Item(1);
				item2[size].cmd = RECHARGE_INFO;
				add(item2[size], getTxtText(txtPage, "51"));
				Android_Metown.sendUiHandlerMsg(88006, this, 1);
			}
			ScreenContainer.popBarrage();
			break;
		case RECHARGECHECK:
			Item item3 = (Item)event.param;
			// name was built from an int, so parseInt succeeds.
			recharge_count = Integer.parseInt(item3.name);	
			gpoint = item3.ID;
			type = 2;
			Android_Metown.sendUiHandlerMsg(88006, this, 2);
			break;
		case RECHARGEPAY:
			// Both fields need at least six characters after trimming. Otherwise text 61 is shown
			// and isOk is cleared so the user can try again.
			if (kaHao_Str!="" && pass_Str !="" 
					&& kaHao_Str.length()>=6 
					&& pass_Str.length()>=6) {
				ScreenContainer.barrageBar();
				// The card number and password are user input, so they go through encodeParam
				// before being put in the query.
				new HttpCMCC(10, RECHARGEPAYRET,"paymentRequest.action?ChannelID="+Metown.fid+"&MainType="+1+"&CardType="+recharge_type+"&Account="+Metown.Account+"&CardID="+encodeParam(kaHao_Str)+"&Passwd="+encodeParam(pass_Str)+"&Amount="+recharge_count+"&Gpoint="+gpoint).startConnect();	
			}else {
				isOk = false;
				ScreenContainer.barrage(getTxtText(txtPage, "61"));
			}
			
			break;
		case RECHARGEPAYRET:
			// Clearing isOk first lets another payment be posted whatever the reply says.
			isOk = false;
			JSONObject json2 = new JSONObject((String) event.param);
			if (json2!=null && json2.getString("desc").length() > 0) {
				ScreenContainer.barrage(json2.getString("desc"));
			}
			ScreenContainer.popBarrage();
			break;
		case RECHARGERED:
			ScreenContainer.barrageBar();
			// currentIndex=0 asks for the first page of records.
			new HttpCMCC(10, RECHARGEREDRET,"paymentRecord.action?account="+Metown.Account+"&currentIndex=0").startConnect();
			break;
		// Each record message becomes a row with a null Item, so tapping it does nothing. A
		// nonzero ret shows text 67 and keeps the old rows.
		case RECHARGEREDRET:
			JSONObject jsonJl = new JSONObject((String) event.param);
			int retJl = jsonJl.getInt("ret");
			if (retJl == 0) {
				type = 3;
				if (listItem != null) {
					listItem.clear();
				}
				JSONArray ja2 = jsonJl.getJSONArray("paymentRecord");
				
				int i = ja2.length();
				
				for (int j = 0; j < i; j++) {					
					JSONObject json11 = ja2.getJSONObject(j);
					add(null, json11.getString("message"));
				}
				
				Android_Metown.sendUiHandlerMsg(88006, this, 1);
			}else {
				ScreenContainer.barrage(getTxtText(txtPage, "67"));
			}
			ScreenContainer.popBarrage();
			break;
		// Four fixed text rows. Type 4 makes the next adapter size rows to their content instead
		// of 88 pixels.
		case RECHARGE_INFO:
			if (listItem != null) {
				listItem.clear();
			}
			add(null, getTxtText(txtPage, "55"));
			add(null, getTxtText(txtPage, "56"));
			add(null, getTxtText(txtPage, "57"));
			add(null, getTxtText(txtPage, "58"));
			type = 4;
			Android_Metown.sendUiHandlerMsg(88006, this, 1);
			
			break;
		default:
			isEvent = false;
		}
		return isEvent;
	}

	/**
	 * UTF-8 is a charset every Java platform must support, so the wrap into IllegalStateException
	 * is not expected to run.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Returns false for a null param, and also for a JSONObject once msgid has been read; a
	 * missing msgid throws JSONException. Any other non-null param returns true.
	 */
	public boolean eventNet(Event e) throws JSONException {
		JSONObject jsonObject = null;
		if (e.param != null) {
			if (e.param instanceof JSONObject) {
				jsonObject = (JSONObject) e.param;
			}
			if (jsonObject != null) {
				jsonObject.getInt("msgid");
				return false;
			}
			return true;
		}
		return false;
	}

	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		RelativeLayout.LayoutParams rlPar = null;


		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			// Row height is read from type once, here: wrap content on the info page, 88 pixels
			// otherwise.
			rlPar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,type==4?RelativeLayout.LayoutParams.WRAP_CONTENT:88);
		}

		public int getCount() {
			return listItem.size();
		}
		public Object getItem(int position) {
			// Returns the position, not the row map.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled views reuse the holder stored in their tag, which saves repeated
			// findViewById calls.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.rechargezhi_item, null);
				holder = new ViewHolder();

				holder.text = (TextView) convertView.findViewById(R.id.ItemTitle);
				holder.icon = (ImageView) convertView.findViewById(R.id.ItemImage);
				RelativeLayout RelativeLayout02 = (RelativeLayout) convertView
				.findViewById(R.id.RelativeLayout02);
				RelativeLayout02.setLayoutParams(rlPar);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Titles go through GraphicsUtil.setTextColor, which receives the {A...} markup from
			// amount rows.
			if (listItem.get(position).get("ItemTitle").toString().length() > 0)
				holder.text.setText(GraphicsUtil.setTextColor((String) listItem.get(position).get("ItemTitle")));

			if ((Bitmap) listItem.get(position).get("ItemImage") != null)
				holder.icon.setImageBitmap((Bitmap) listItem.get(position).get("ItemImage"));

			return convertView;
		}

		class ViewHolder {
			TextView text;
			ImageView icon;
		}
	}

	@Override
	public void active() {
		// isSendMsg is never reset here, so message 88006 is sent once per instance.
		if (!isSendMsg) {
			isSendMsg = true;
			Android_Metown.sendUiHandlerMsg(88006, this);
		}
	}
}
