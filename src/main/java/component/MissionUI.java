/*
 * Builds and drives the mission dialog. Setters collect a mission's title, cause, aim, money and
 * experience rewards and award items, then show() inflates the missions layout over the activity
 * and fills it through updataTask or updataTask1, as chosen by setUpdateType. Button and
 * background touches become events through addEvent and then empty the overlay; eventCmd handles
 * the follow-up commands 6008 to 6012, and eventNet turns task-list and mission-info replies into
 * list rows and UI-handler messages. Award icons arrive as a packed byte blob in LoadIcon, which
 * matches them to items by label ID. missionInfo is shared state: setChoose and command 6012 fill
 * it, and MissionCmd_End sends it.
 */
package component;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.icespar.metown.main.Android_Metown;
import com.android.icespar.metown.main.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import json.JSONArray;
import json.JSONException;
import json.JSONObject;

import midlet.Metown;

import screens.ScreenContainer;

import util.Util;

/**
 * A Screen whose render is empty; all drawing is done with Android views built in show().
 */
public class MissionUI extends Screen {
	/**
	 * Starts empty rather than null because show() and updataTask call midStr.length() without a
	 * null check; a non-empty value is what makes the middle button appear.
	 */
	private String midStr = "";
	public static final int Mission_State_Misson = 0;
	public static final int Mission_State_AwardInfo = 1;
	public static final int MissionCmd_Start = 1000;
	public static final int MissionCmd_Quit = 1001;
	public static final int MissionCmd_End = 1002;
	public static final int MissionCmd_Open = 1003;
	public static final int MissionCmd_LookInfo = 1004;
	/**
	 * Chooses what the middle button sends when screenDataObj is null; only MissionCmd_Start to
	 * MissionCmd_LookInfo do anything, other values send nothing.
	 */
	public int MissionCmd_Type = 0;
	public int missionId;
	public int missionCmd;
	private int updateType = 0;// 0默认模式  1NPC任务模式
	/**
	 * Three slots: [0] and [1] copy the first two ints of the chosen award item's param, and [2]
	 * holds missionId; the whole array is the payload of a MissionCmd_End event.
	 */
	int[] missionInfo;
	String titleStr;
	String causeStr;
	String aimStr;
	//---------------------奖励字段
	public int gmoney = 0;// 奖励金币
	public int plantexp = 0;
	Item[] award_propItem;// 奖励道具
	/**
	 * Next free slot in award_propItem, advanced by addAwardItem and rewound by setAward.
	 */
	int award_Index;
	/**
	 * Position of the chosen award among the choosable ones, counted from the first of the last
	 * award_KeyMax entries.
	 */
	int award_KeyIndex;
	int award_KeyMax;// 选择道具最大值
	int award_MaxNum;// 奖励池数量

	public Image[] icon;//奖励信息的图标
	boolean isChoose = false;
	public int Mission_State;
	public int onBackPressedCmd;
	Screen current;
	private int titleTextColor = 0xff000000;
	private float titleTextFontSize = 14;
	int awardInfo_X;
	int awardInfo_Y;
	int awardInfo_W;
	int awardInfo_H;
	String awardInfo_Str[];
	Image tempImg;
	boolean isAimMov;
	boolean isCauseMov;
	boolean isDrawMidStr;
	int midSw;
	int midSy;
	int title_y;
	public int types = 0;
	LinearLayout tipsLayout;
	LinearLayout backLinerLayout = null;
	LayoutInflater mInflater;
	private FrameLayout linearLayout;
	private RelativeLayout tipsBackLayout;
	ImageView backImageView;
	TextView textInfo;
	TextView textInfo2;
	ImageView textInfo5;
	TextView textInfo6;
	TextView text5Info;
	Button button1;
	Button button2;
	Button button3;
	ImageView[] imageView = null;
	TextView titleView;
	public String awardName[] = null;//奖励的名字
	public String awardDesc[] = null;//奖励的描述
	/**
	 * When set, the buttons send the dataObj of entry 0 or 1 instead of a mission command;
	 * updataTask1 fills one entry per NPC.
	 */
	public Screen[] screenDataObj = null;
	/**
	 * Sent by the right button; updata reads it from the "taskid" of jsonObject.
	 */
	int teskId = 0;
	private Activity activity;
	public int gtype = 1;//1金币2银币
	private int titleTextGravity;//标题的对齐方式
	/**
	 * Takes the activity used to create the overlay views; state becomes Mission_State, and init()
	 * loads the placeholder icon and a fresh missionInfo.
	 */
	public MissionUI(Activity activity,int state) {
		super();
		this.activity = activity;
		iID = 61;
		Mission_State = state;
		setPos(Top_PX, 30);
		setSize(Top_Width, Top_Height);
		init();
	    title_y = y + 12;
	}

	/**
	 * Resets per-display state. missionInfo is replaced by a zeroed array, so a mission ID stored
	 * earlier is lost; call setMissionID after setMissionState.
	 */
	public void init() {
		tempImg = Util.LoadImage("itemloadback");
		isChoose = false;
		missionInfo = new int[3];
		MissionCmd_Type = 0;
		isDrawMidStr = false;
	}

	public void setMissionID(int mid) {
		missionId = mid;
		missionInfo[2] = missionId;
	}

	public void setMissionCmd(int mcmd) {
		missionCmd = mcmd;
	}

	public void setMissionState(int state) {
		Mission_State = state;
		this.init();
	}

	public void setTitle(String str) {
		titleStr = str;
	}

	/**
	 * Copies the chosen award's data into missionInfo, so award_propItem must already hold an item
	 * at the chosen slot.
	 */
	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
		int[] temp;
		if (isChoose) {
			if (award_KeyMax == 0) {
				// With award_KeyMax 0 the index counts from the start; otherwise the choosable
				// awards are the last award_KeyMax entries. For example, award_MaxNum 5,
				// award_KeyMax 2 and award_KeyIndex 1 give slot 1 + (5 - 2) = 4. The param must be
				// an int array of at least two values.
				temp = (int[]) award_propItem[award_KeyIndex].param;
			} else {
				temp = (int[]) award_propItem[award_KeyIndex
						+ (award_MaxNum - award_KeyMax)].param;
			}

			missionInfo[0] = temp[0];
			missionInfo[1] = temp[1];
			missionInfo[2] = missionId;
		} else {
			// Clearing the choice still keeps the mission ID, so an end command names the mission
			// with zeroed award fields.
			missionInfo[0] = 0;
			missionInfo[1] = 0;
			missionInfo[2] = missionId;
		}

	}

	public void setCauseInfo(String causeStr) {	
		this.causeStr = causeStr;
	}

	public void setAim(String aimStr) {	
		this.aimStr = aimStr;
	}

	/**
	 * Must run before addAwardItem: it allocates a pool of maxNum empty slots and rewinds the
	 * write index, so calling it again drops all earlier items.
	 */
	public void setAward(int maxNum, int maxKey) {
		
		this.award_KeyMax = maxKey;
		award_propItem = new Item[maxNum];
		this.award_Index = 0;
		this.award_MaxNum = maxNum;
		this.award_KeyIndex = 0;
	}

	/**
	 * A non-empty midStr turns on the middle label and records its width plus 4 pixels of padding.
	 * A null or empty one only turns drawing off and leaves any earlier midStr in place.
	 */
	public void setMissonCmd(int MissionCmd, String midStr) {
		this.MissionCmd_Type = MissionCmd;
		if (midStr != null && midStr.length() > 0) {
			isDrawMidStr = true;
			this.midStr = midStr;
			midSw = StringWidth(midStr) + 4;
			midSy = 38;
		} else {
			isDrawMidStr = false;
		}
	}

	/**
	 * Items past award_MaxNum, or added before setAward, are ignored. Without an image, the
	 * placeholder tempImg loaded in init stands in until LoadIcon supplies the image with the same
	 * imLabelID.
	 */
	public void addAwardItem(int resid, int value, String title, String desc,
			Object obj, int imLabelID, Image imLabel) {
		if (award_propItem != null && award_Index < award_MaxNum) {
			this.award_propItem[award_Index] = new Item(value, desc);
			this.award_propItem[award_Index].setID(resid);
			this.award_propItem[award_Index].setName(title);
			this.award_propItem[award_Index].setParam(obj);
			if (imLabel == null) {
				this.award_propItem[award_Index].setImage(imLabelID, tempImg);
			} else {
				this.award_propItem[award_Index].setImage(imLabelID, imLabel);
			}
			award_Index++;
		}
	}

	public void updataIcon() {

	}

	/**
	 * Reads a blob laid out as a marker short, a signed count byte, a skipped total-size int,
	 * count resource IDs, count lengths, and then each image's bytes in order. A read error ends
	 * the method, keeping any icons already applied.
	 */
	public void LoadIcon(byte[] b) {
		ByteArrayInputStream bais = new ByteArrayInputStream(b); 
		DataInputStream dfis = new DataInputStream(bais);
		try {
			if (dfis.readShort() == 0x6973) {//----------------------文件标识
				byte numItem = dfis.readByte();//------------------存储了图片的数量
				// The count is a signed byte, so a value above 127 reads as negative and nothing
				// is loaded.
				if (numItem > 0) {
					int[] iResID = new int[numItem];
					int[] iPicLen = new int[numItem];
					dfis.readInt();//----------------图片数据总大小
					for (int i = 0; i < numItem; i++) {
						iResID[i] = dfis.readInt();//----------图片的ID
					}
					for (int i = 0; i < numItem; i++) {
						iPicLen[i] = dfis.readInt();//----------每个图片的大小
					}
					byte[][] iImageData = new byte[numItem][];
					for (int i = 0; i < numItem; i++) {
						iImageData[i] = new byte[iPicLen[i]];
						dfis.read(iImageData[i]);//--------------把所有图片字节流数据读出来
					}
					dfis.close();
					if (award_propItem != null && award_propItem.length > 0) {
						for (int i = 0; i < award_propItem.length; i++) {
							for (int j = 0; j < numItem; j++) {
								// Every award item whose label ID equals the resource ID gets the
								// decoded image. Each match also appends an image-only row to
								// listItem and posts UI message 88018 with this screen, so several
								// matches post several messages.
								if (this.award_propItem[i].imLabelID == iResID[j]) {
									if (this.award_propItem[i].imLabel != null) {
										this.award_propItem[i].imLabel = null;
									}
									this.award_propItem[i].imLabel = Util
											.LoadnetImage(iImageData[j]);
									add(null, "", this.award_propItem[i].imLabel
											.getBitmap());
									Log.e("tag---->", "loadIcon--->" + i);
									Android_Metown.sendUiHandlerMsg(88018,this,1);
									

								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}

	}

	public void setAwardInfo(String[] awardInfo) {
		if (awardInfo != null) {
			if (awardInfo_Str != null) {
				awardInfo_Str = null;
			}
			awardInfo_Str = awardInfo;
			awardInfo_X = x + 20;
			// Centres the box vertically. For example, 3 lines with Item_Height 20 give a height
			// of 66, and on a 320-high screen the top is (320 - 66) >> 1 = 127; the box is 20
			// pixels in from the left edge and 40 narrower than the panel.
			awardInfo_Y = ((Logic_Height - (awardInfo_Str.length * Item_Height + 6)) >> 1);
			awardInfo_W = w - 40;
			awardInfo_H = (awardInfo_Str.length * Item_Height + 6);
		}

	}

	public boolean keyHandle() {
		return true;
	}

	public boolean pointerHandle() {
		return true;
	}

	/**
	 * 6008 opens a three-entry QueryBox whose back action is 6010. 6009 forwards missionCmd with
	 * the mission ID, 6011 carries icon bytes for LoadIcon, and 6012 switches to award-info state
	 * showing the current award's wrapped description.
	 */
	public boolean eventCmd(Event event) {
		switch (event.eventID) {
		case 6008:
			QueryBox menu = new QueryBox();
			menu.addItem(6012, getComponentTxtText("1009"));
			menu.addItem(6009, getComponentTxtText("1010"));
			menu.addItem(6010, getComponentTxtText("1002"));
			menu.setOnBackPressedCmd(6010);
			menu.active();
			return true;

		case 6009:
			addEvent(5, missionCmd, new Integer(missionId));

			return true;

		case 6010:
			if (current != null) {
				current = null;
			}
			return true;
		case 6011:
			
			Log.e("loadImg","loadImg-2->" );
			byte b[]=(byte[])event.param;
			LoadIcon(b);
			return true;
		case 6012:
			int temIndex = 0;
			if (award_KeyMax == 0) {
				temIndex = 0;
			} else {
				// This uses the same slot formula as setChoose. With award_KeyMax 0 the
				// description shown is always slot 0, while the choice below still uses
				// award_KeyIndex.
				temIndex = award_KeyIndex + (award_MaxNum - award_KeyMax);
			}
			if (award_propItem != null && award_propItem[temIndex] != null) {
				// The text is wrapped to w - 60 pixels, and setAwardInfo then sizes the box from
				// the number of lines.
				setAwardInfo(SplitText(award_propItem[temIndex].txt, w - 60, false));
				Mission_State = Mission_State_AwardInfo;
			}
			if (isChoose) {
				int[] temp = (int[]) award_propItem[award_KeyMax == 0 ? award_KeyIndex
						: award_KeyIndex + (award_MaxNum - award_KeyMax)].param;
				missionInfo[0] = temp[0];
				missionInfo[1] = temp[1];
				missionInfo[2] = missionId;
			}
			if (current != null) {
				current = null;
			}
			return true;
		}
		return false;
	}

	/**
	 * Only JSON payloads are parsed. It returns true for any non-null param, including non-JSON
	 * ones and handled msgids, and false for a null param or an unknown msgid; a JSONException
	 * goes to the caller.
	 */
	public boolean eventNet(Event event) throws JSONException {
		JSONObject object = null;
		boolean ret = false;
		if (event.param!= null) {
			if (event.param instanceof JSONObject) {
				object = (JSONObject)event.param;
			}
			if (object != null) {
				switch (object.getInt("msgid")) {
				case 4108:
					Log.e("android",
							"missionui -MSG_MISSION_HADMISSIONINFO_RET----->");
					int Ret = object.getInt("ret");
					String szDesc = object.getString("desc");
					if (Ret != 0) {
						ScreenContainer.barrage(szDesc);
					}
					break;
				case 4126:
					// The loading flag is cleared before ret is checked, so loading also ends on
					// failure.
					Metown.getCanvas().setOnLoadingRet(false);
					if (object.getInt("ret") == 0) {
						JSONArray array1 = object.getJSONArray("tasks");
						for (int i = 0; i < array1.length(); i++) {
							int states = array1.getJSONObject(i).getInt("state");
							// tispStr stays empty, so each row label is the task name followed by
							// "()".
							String tispStr="";
							int[] temp = new int[3];
							temp[0]= array1.getJSONObject(i).getInt("taskid");
							temp[1]= states;
							temp[2]= array1.getJSONObject(i).getInt("endnpc");
							// Each task becomes a 10002 item whose data is [taskid, state,
							// endnpc], plus a matching text row in listItem.
							addItem(10002, array1
									.getJSONObject(i).getString("name")+"("+tispStr+")", temp);
							
							
	
							add(dataObj,array1.getJSONObject(i).getString("name")+"("+tispStr+")",null);
							
						}
						// Once all rows are added, message 88011 with this screen goes to the UI
						// handler.
						Message msg=new Message();
						msg.what=88011;
						msg.obj=this;
						Android_Metown.uiHandler.sendMessage(msg);
					} else {
						String desc = object.getString("desc");
						ScreenContainer.barrage(desc);
					}
					break;
				default:
					return false;
				}
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * An open child screen in current gets the event first. Only if it declines are type 5 events
	 * passed to eventCmd; type 6 and other types return false, and an exception inside eventCmd is
	 * printed and reported as unhandled.
	 */
	public boolean eventHandle(Event event) {
		boolean ret=false;
		if (current == null || !current.eventHandle(event)) {

			try {
				switch (event.type) {
				case 5:
					ret = eventCmd(event);
					break;
				case 6:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ret=true;
		}
		return ret;
	}

	public void render(Graphics g) {
	}

	/**
	 * Empties and detaches the overlay, then drops the reference so that a later show() builds a
	 * new one.
	 */
	public void removeAllView() {
		if(linearLayout != null){
			linearLayout.removeAllViews();
			detach(linearLayout);
		}
		
		linearLayout = null;
	}

	/**
	 * Releases the mission arrays and unhooks the listeners that capture this screen. The overlay
	 * itself is handed to the UI handler through message 88033, which is sent only if the overlay
	 * still exists.
	 */
	public void destroy() {
		recover(missionInfo);
		recover(awardInfo_Str);
		recover(award_propItem);
		
		if(backImageView != null){
			backImageView.setOnTouchListener(null);
		}
		if(button1 != null){
			button1.setOnClickListener(null);
		}
		if(button2 != null){
			button2.setOnClickListener(null);
		}
		if(button3 != null){
			button3.setOnClickListener(null);
		}
		if(backLinerLayout != null){
			backLinerLayout.setOnTouchListener(null);
		}
		if(tipsLayout != null){
			tipsLayout.setOnTouchListener(null);
		}
		
		backLinerLayout = null;
		tipsBackLayout = null;
		backImageView = null;
		textInfo = null;
		textInfo2 = null;
		textInfo6 = null;
		button1 = null;
		button2 = null;
		button3 = null; 
		screenDataObj = null;
		jsonObject = null;
		icon = null;
		npcinfo = null;
		titleView = null;
		if(linearLayout != null){
			Android_Metown.sendUiHandlerMsg(88033, this);
		}
	
	}

	/**
	 * Reads softLeft, midStr, softRight, types, updateType and the content fields at call time, so
	 * every setter must run before it.
	 */
	public void show() {
		RelativeLayout.LayoutParams linParam = new RelativeLayout.LayoutParams(
			    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT
			);
			linearLayout = new FrameLayout(activity);
			linearLayout.setLayoutParams(linParam);
			backImageView = new ImageView(activity);
			backImageView.setLayoutParams(linParam);
			
			
			mInflater = LayoutInflater.from(Android_Metown.activity);
			backLinerLayout = (LinearLayout) mInflater.inflate(R.layout.missions,
					null);
			backLinerLayout.setVerticalGravity(Gravity.CENTER);
			backLinerLayout.setHorizontalGravity(Gravity.CENTER);
			linearLayout.addView(backImageView);
			linearLayout.addView(backLinerLayout);
			// A touch on the dim background closes the dialog; only ACTION_DOWN acts, and later
			// events of the same gesture are consumed.
			backImageView.setOnTouchListener(new View.OnTouchListener() {											
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() != MotionEvent.ACTION_DOWN)
						return true;
					// onBackPressedCmd takes priority and softRightCmd is the fallback; with
					// neither set, the overlay just closes.
					if (onBackPressedCmd > 0)
						addEvent(eventType, onBackPressedCmd);
					else if (softRightCmd > 0)
						addEvent(eventType, softRightCmd);
					if(linearLayout != null){
						linearLayout.removeAllViews();	
					}
					return true;
				}
			} );
			// The panel is 100 pixels narrower than the logical screen, for example 380 on a
			// 480-wide screen.
			int bjW = Logic_Width - 100;
			int i = Logic_Height - 30;
			LinearLayout.LayoutParams linParam4 = new LinearLayout.LayoutParams(bjW, LinearLayout.LayoutParams.WRAP_CONTENT);
			tipsLayout = (LinearLayout) backLinerLayout.findViewById(R.id.tipsBack);
			tipsLayout.setLayoutParams(linParam4);
			// swallow touches on the panel so they don't reach the background
			tipsLayout.setOnTouchListener(new View.OnTouchListener() {							
				public boolean onTouch(View v, MotionEvent event) {									
					return true;
				}
			} );

			titleView = (TextView) backLinerLayout.findViewById(R.id.title);
			
			textInfo = (TextView) backLinerLayout.findViewById(R.id.info);
			TextView textInfo1 = (TextView) backLinerLayout.findViewById(R.id.wancheng);
			textInfo2 = (TextView) backLinerLayout.findViewById(R.id.wanchengtext);
			TextView textInfo3 = (TextView) backLinerLayout.findViewById(R.id.widget42);
			// Types 1 and 2 hide the completion label and text and relabel the reward heading;
			// other types show both with the default labels.
			if(types != 1 && types != 2){
				textInfo1.setText(getComponentTxtText("1011"));
				textInfo3.setText(getComponentTxtText("1012"));
			}else{
				textInfo3.setText(getComponentTxtText("1139"));
				textInfo2.setVisibility(View.GONE);
				textInfo1.setVisibility(View.GONE);
			}
			textInfo5 = (ImageView) backLinerLayout.findViewById(R.id.widget43);
			textInfo6 = (TextView) backLinerLayout.findViewById(R.id.widget44);
			text5Info = (TextView) backLinerLayout.findViewById(R.id.widget45);
			LinearLayout imageback = (LinearLayout) backLinerLayout.findViewById(R.id.imageback);
			addIcon(imageback);
			
			LinearLayout buttonBackLay = (LinearLayout) backLinerLayout.findViewById(R.id.buttonBack);
			buttonBackLay.setGravity(Gravity.CENTER);
			// All three buttons are always created so the update methods can set their text and
			// listeners, but each is added only when its label is non-empty.
			button1 = new Button(Android_Metown.activity);
			LinearLayout.LayoutParams button1Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			button1.setLayoutParams(button1Param);
			if(softLeft.length() > 0){
				buttonBackLay.addView(button1);	
			}
			
			button2 = new Button(Android_Metown.activity);
			LinearLayout.LayoutParams button2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			button2Param.leftMargin = 30;
			button2Param.rightMargin = 30;
			button2.setLayoutParams(button2Param);
			if(midStr.length() > 0){
				buttonBackLay.addView(button2);	
			}
			
			
			button3 = new Button(Android_Metown.activity);
			LinearLayout.LayoutParams button3Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			button3.setLayoutParams(button3Param);
			button3.setText(getComponentTxtText("1013"));
			if(softRight.length() > 0){
				buttonBackLay.addView(button3);	
			}
			
			
			// updateType 1 labels the buttons from npcinfo; any other value uses the soft-key
			// labels.
			try {
				switch (updateType) {
				case 1:
					updataTask1();
					break;
				default:
					updataTask();
					break;
				}
			} catch (JSONException e) {
			
				e.printStackTrace();
			}
			
			// The overlay goes on top of the activity content. Buttons and background touches
			// empty it with removeAllViews but leave it attached.
			Android_Metown.activity.addContentView(linearLayout, linParam);
	}
	
	/**
	 * Always adds four image slots, centred with 30-pixel margins between them. A slot shows an
	 * icon and reacts to clicks only if icon has a bitmap at that index, and a click shows the
	 * award name joined with its description.
	 */
	public void addIcon(LinearLayout buttonBackLay) {
		buttonBackLay.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams textInfoSparam4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textInfoSparam4.leftMargin = 30;
		textInfoSparam4.rightMargin = 30;
		buttonBackLay.setLayoutParams(textInfoSparam4);
		imageView = new ImageView[4];
		int i = 0;
		imageView[i] = new ImageView(Android_Metown.activity);
		LinearLayout.LayoutParams button1Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		imageView[i].setLayoutParams(button1Param);
		button1Param.gravity = Gravity.CENTER;
		
		if(icon != null && icon[i] != null){
			imageView[i].setBackgroundResource(R.drawable.skillback);
			imageView[i].setImageBitmap(icon[i].getBitmap());
			final int k = i;
			imageView[i].setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					
					if(awardName != null && awardDesc != null){
						ScreenContainer.barrage(awardName[k]+awardDesc[k]);
					}
				}
			});
		}
		
		buttonBackLay.addView(imageView[0]);
		
		i = 1;
		imageView[i] = new ImageView(Android_Metown.activity);
		LinearLayout.LayoutParams button2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		button2Param.leftMargin = 30;
		button2Param.gravity = Gravity.CENTER;
		imageView[i].setLayoutParams(button2Param);
		
		if(icon != null && icon.length > i && icon[i] != null){
			imageView[i].setBackgroundResource(R.drawable.skillback);
			imageView[i].setImageBitmap(icon[i].getBitmap());
			final int k = i;
			imageView[i].setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					if(awardName != null && awardDesc != null && awardName.length > 1 && awardDesc.length > 1){
						ScreenContainer.barrage(awardName[k]+awardDesc[k]);
					}
				}
			});
		}
		buttonBackLay.addView(imageView[1]);
		
		i = 2;
		imageView[i] = new ImageView(Android_Metown.activity);
		LinearLayout.LayoutParams button3Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		button3Param.rightMargin = 30;
		button3Param.leftMargin = 30;
		button3Param.gravity = Gravity.CENTER;
		imageView[i].setLayoutParams(button3Param);
		
		if(icon != null && icon.length > i && icon[i] != null){
			imageView[i].setBackgroundResource(R.drawable.skillback);
			imageView[i].setImageBitmap(icon[i].getBitmap());
			final int k = i;
			imageView[i].setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					if(awardName != null && awardDesc != null && awardName.length > 2 && awardDesc.length > 2){
						ScreenContainer.barrage(awardName[k]+awardDesc[k]);
					}
				}
			});
		}
		buttonBackLay.addView(imageView[2]);
		
		i = 3;
		imageView[i] = new ImageView(Android_Metown.activity);
		LinearLayout.LayoutParams button4Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		imageView[i].setLayoutParams(button4Param);
		button4Param.gravity = Gravity.CENTER;
		
		if(icon != null && icon.length > i && icon[i] != null){
			imageView[i].setBackgroundResource(R.drawable.skillback);
			imageView[i].setImageBitmap(icon[i].getBitmap());
			final int k = i;
			imageView[i].setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					if(awardName != null && awardDesc != null && awardName.length > 3 && awardDesc.length > 3){
						ScreenContainer.barrage(awardName[k]+awardDesc[k]);
					}
				}
			});
		}
		buttonBackLay.addView(imageView[3]);
		
	}

	/**
	 * Posts 88018 with this screen, the same message LoadIcon posts through
	 * Android_Metown.sendUiHandlerMsg.
	 */
	public void sendUiHandlerMsg() {
		Message msg = new Message();
		msg.what = 88018;
		msg.obj = this;
		Android_Metown.uiHandler.sendMessage(msg);
	}
	public JSONObject jsonObject;


	public void setJSONObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}


	/**
	 * Wires the three buttons for the default mode after updata fills the texts; buttons with
	 * empty labels get no listener. Each click plays the button sound when media is on, sends its
	 * event, then empties the overlay.
	 */
	public void updataTask() throws JSONException {
		updata();
		if(softLeft.length() > 0){
			button1.setText(softLeft);
			button1.setOnClickListener(new View.OnClickListener() {					
				public void onClick(View arg0) {
					if (ScreenContainer.isPalyerMedia)
					{
						ScreenContainer.sound.play("uibutton");
					}
					Log.e("---->", "---->"+Mission_State+" -->"+screenDataObj+" "+softLeftCmd);
					// In award-info state with screen data it sends softLeftCmd. With screen data
					// alone it sends 6013 with entry 0, and without screen data the left button
					// acts like the right soft key.
					if (Mission_State == 1 && screenDataObj != null) {
						Log.e("---->", "--1-->");
						
						addEvent(eventType, softLeftCmd,screenDataObj[0].dataObj);
						
					}else if(screenDataObj != null){
						
						addEvent(eventType, 6013,screenDataObj[0].dataObj);
					} else {
						
						addEvent(eventType, softRightCmd);
					}
					if(linearLayout != null){
						linearLayout.removeAllViews();	
					}
					
				}
			});
		}
		if(midStr.length() > 0){
			button2.setText(midStr);
			button2.setOnClickListener(new View.OnClickListener() {					
				public void onClick(View arg0) {
					if (ScreenContainer.isPalyerMedia)
					{
						ScreenContainer.sound.play("uibutton");
					}
					Log.e("---->", "--44-->");
					// With screen data, the command type is sent with entry 1's data. Otherwise
					// the switch maps it: MissionCmd_End sends missionInfo, while Open and
					// LookInfo post 6008 or 6012 back to eventCmd.
					if(screenDataObj != null){
						addEvent(eventType, MissionCmd_Type,screenDataObj[1].dataObj);
					}else{
						switch (MissionCmd_Type) {
						case MissionCmd_Start:
							addEvent(5, missionCmd, new Integer(missionId));
							break;
						case MissionCmd_Quit:
							addEvent(5, missionCmd, new Integer(missionId));
							break;
						case MissionCmd_End:
							addEvent(5, missionCmd, missionInfo);
							break;
						case MissionCmd_Open:
							addEvent(5, 6008);
							break;
						case MissionCmd_LookInfo:
							addEvent(5, 6012);
							break;

						default:
							break;
						}
					}
					if(linearLayout != null){
						linearLayout.removeAllViews();	
					}
				}
			});
		}
		if(softRight.length() > 0){
			button3.setText(softRight);
			button3.setOnClickListener(new View.OnClickListener() {					
				public void onClick(View arg0) {
					if (ScreenContainer.isPalyerMedia)
					{
						ScreenContainer.sound.play("uibutton");
					}
					Log.e("---->", "--55-->");
					// The right button always sends softRightCmd with teskId as an Integer.
					addEvent(eventType, softRightCmd,new Integer(teskId));
					if(linearLayout != null){
						linearLayout.removeAllViews();	
					}
				}
			});
		}
	}
	
	/**
	 * For NPC mode, each npcinfo entry becomes a BarrageQueryBox holding one 6013 item with
	 * [mapid, mx, my], and the names of the first two entries label buttons 1 and 2. Button 3 is
	 * relabelled and sends 6004 with teskId.
	 */
	public void updataTask1() throws JSONException {
		
		updata();
		if(npcinfo != null){
			
	
			screenDataObj = new Screen[npcinfo.length()];
			for(int i  = 0;i < npcinfo.length();i++)
			{
			 
			 
				screenDataObj[i] =new BarrageQueryBox();
				JSONObject info=npcinfo.getJSONObject(i);
				if(i == 0){
					button1.setText(info.getString("name"));
				}else if(i == 1){
					button2.setText(info.getString("name"));
				}
				int taskinfo[] = new int[3];
				taskinfo[0]=info.getInt("mapid");
				taskinfo[1]=info.getInt("mx");
				taskinfo[2]=info.getInt("my");
				screenDataObj[i].addItem(6013,"", taskinfo);
				
				
				
			}
		}
		// Buttons 1 and 2 read screenDataObj[0] and [1] at click time, so they need npcinfo to
		// have held that many entries.
		button1.setOnClickListener(new View.OnClickListener() {					
			public void onClick(View arg0) {
				if (ScreenContainer.isPalyerMedia)
				{
					ScreenContainer.sound.play("uibutton");
				}
				Log.e("---->", "--111111111-->");
				addEvent(eventType, 6013,screenDataObj[0].dataObj);
				if(linearLayout != null){
					linearLayout.removeAllViews();	
				}
				
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {					
			public void onClick(View arg0) {
				if (ScreenContainer.isPalyerMedia)
				{
					ScreenContainer.sound.play("uibutton");
				}
				
				addEvent(eventType, 6013,screenDataObj[1].dataObj);
				if(linearLayout != null){
					linearLayout.removeAllViews();	
				}
				
			}
		});
		
		button3.setText(getComponentTxtText("1010"));
		button3.setOnClickListener(new View.OnClickListener() {					
			public void onClick(View arg0) {
				if (ScreenContainer.isPalyerMedia)
				{
					ScreenContainer.sound.play("uibutton");
				}
				addEvent(eventType, 6004,new Integer(teskId));
				if(linearLayout != null){
					linearLayout.removeAllViews();	
				}
			}
		});
	}
	JSONArray npcinfo= null;
	
	/**
	 * Fills the panel texts; teskId is read from jsonObject only for types other than 1 and 2.
	 * gtype 1 picks the gold icon and label, and any other value picks the silver ones; null or
	 * empty strings blank their views.
	 */
	public void updata() {
		if(types != 1 && types != 2 && jsonObject != null){
			teskId = jsonObject.getInt("taskid");
		}
		Bitmap bm = Util.LoadImage(gtype == 1 ? "99000":"99003").getBitmap();
		if(bm != null){
			textInfo5.setImageBitmap(bm);
		}
		
		textInfo6.setText(gmoney+(gtype == 1 ? getComponentTxtText("1014"):getComponentTxtText("1140")));
		
		if(titleStr != null && titleStr.length() > 0){
			titleView.setText(titleStr);
		}else{
			titleView.setText("");
		}
		if(causeStr != null && causeStr.length() > 0){
			// isSetTextColor, true by default, passes the text through GraphicsUtil.setTextColor
			// before it is displayed.
			if(isSetTextColor){
				textInfo.setText(GraphicsUtil.setTextColor(causeStr));
			}else{
				textInfo.setText(causeStr);
			}
			
		}else{
			textInfo.setText("");
		}
		
		if(aimStr != null && aimStr.length() > 0){
			if(isSetTextColor){
				textInfo2.setText(GraphicsUtil.setTextColor(aimStr));
			}else{
				textInfo2.setText(aimStr);
			}
			
		}else{
			textInfo2.setText("");
		}
		// The experience line appears only when plantexp is positive.
		if(plantexp > 0){
			text5Info.setText(plantexp+getComponentTxtText("1015"));
		}else{
			text5Info.setText("");
		}
	}

	public boolean isSetTextColor = true;

	public void setNpcinfo(JSONArray npcinfo) {
		this.npcinfo = npcinfo;
	}
	public void setUpdateType(int updateType) {
		this.updateType  = updateType;
	}


	/**
	 * Rows for a list view, each a map with the keys ItemImage, ItemTitle and item; add appends to
	 * it and nothing here removes rows.
	 */
	ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	
	public void add(Item item, String txt, Bitmap img) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", img);
		
		map.put("ItemTitle", txt);
		map.put("item", item);
		listItem.add(map);
	}
	
}
