/*
 * Builds and runs an Android account-editing panel laid over the game screen. show() inflates the
 * layout and pre-fills each EditText from the loaded player values. It then attaches TextWatchers
 * that copy every edit into a matching "sava" draft field. The right tab button compares the
 * drafts with the committed values, checks the birthday parts, and queues a JSON message through
 * the canvas. The left tab and the avatar image both post the back command, remove the views and
 * call destroy(); the avatar first opens the gallery. Fields such as playerName and the birthday
 * parts are read only when show() runs, so they must be set before it.
 */
package tabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.icespar.metown.main.Android_Metown;
import com.android.icespar.metown.main.R;

import component.Screen;

import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.lcdui.Graphics;

import json.JSONObject;

import midlet.Metown;

import obj.Scene;

import screens.ScreenContainer;

/**
 * 账户信息更新页面
 *
 */
public class InfoDataUpdata_Android extends Screen {
	/**
	 * When above zero, this event ID is posted by the left tab and avatar clicks in place of
	 * softRightCmd.
	 */
	public int onBackPressedCmd; // 用户物理返回键ID
	public static boolean isScreenOrientation; // 是否锁定到竖屏
	
	public int iMaxListNum = 0; // 显示菜单的总条目数
    public int iSelect = 0; // 页面的焦点索引

    public int unDisNum = 0; // 未响应滑动距离
    
    public byte iShowType = -1; // 菜单类型
    
    public byte iShowSelect;   // 选中按钮

    public byte showType;

    private long playerAccount;
    
    private int playerLevel;
    private int playerFamilyId;
    private int playerMoney;
    private int playerPoint;
    private int playerCharm;
    private int playerTickets;
    
    private byte playerSex;     //性别 0：男 1：女
    
    private long playerLoverID;
    
    private int playerFriends;
    private int playerHomeHot;   
    
    private boolean isHavePic = false; //是否有头像
	private boolean isHaveAmr = false; //是否有语音 
    private String playerPicUrl;  //头像地址
	private String playerAmrUrl;  //语音地址
	
	
	/**
	 * Holds the birthday as digits. setPlayerBirthday sets it, and a submit replaces it with the
	 * concatenated draft parts.
	 */
	String playerBirthday="";
	
	/**
	 * The loaded birthday split into year, month and day. show() reads them to pre-fill the
	 * fields, a submit compares them with the drafts, and a submit that sends a birthday
	 * overwrites them.
	 */
	String playerBirthYear="";
	String playerBirthMoon="";
	String playerBirthDay="";
	
	/**
	 * Static draft of the name, so it is shared by all instances; destroy() resets it and the
	 * password draft to empty.
	 */
	public static String savaName = "";
	public static String savaplayerPass="";

	public static int SELECT_PICTURE = 0;
	public static int SELECT_CLIPI_IMAGE = 1;
	
	private String playerTitle = getTabsTxtText("1087");
	
	private String playerLover = getTabsTxtText("1087");
	private String playerFamilyName = getTabsTxtText("1087");
	/**
	 * Committed name and password: the no-change check compares the drafts against these, and the
	 * message builder overwrites them when it queues a message.
	 */
	String  playerName ="";
	String  playerPass ="";
	
	
	/**
	 * Instance drafts for the birthday parts, province, city and signature. show() seeds them and
	 * the watchers update them; destroy() does not clear them.
	 */
	String  savaplayerBirthdayYear="";
	String  savaplayerBirthdayMoon="";
	String  savaplayerBirthdayDay="";
	String  savaplayerProvince="";
	String  savaplayerCity="";
	String  savaplayerSign="";
	
	String  playerProvince="";
	String  playerCity="";
	String  playerSign="";

	
	private int dataLength = 13;
	private int friendsLength = 11;
	private int homeLength = 2;
	/**
	 * Array of table texts handed to recover() during destroy().
	 */
	private String[] face = {getTabsTxtText("1088"),getTabsTxtText("1089"),getTabsTxtText("1090"),getTabsTxtText("1091"),getTabsTxtText("1092"),getTabsTxtText("1093"),getTabsTxtText("1094")};
	
	// 该页面使用的相关資源
    private Activity activity = Android_Metown.activity;
    public static Bitmap image = null;
	public static Bitmap tempImage = null;
    Metown metown;
    LayoutInflater mInflater;
    /**
     * backCmd is assigned before init() because init() registers it as the right softkey;
     * reversed, the softkey would get the default 0.
     */
    public InfoDataUpdata_Android(Metown dance, int cmd, byte type, long aUserID) {
    	super();
        iID = 29;
        metown = dance;
        backCmd = cmd;
        init(type, aUserID);
    }
    public int backCmd;

	@Override
	public void active() {
		
	}
	
	/**
	 * View references are kept so that destroy() can detach their listeners and drop them.
	 */
	ImageView leftTabImage = null;
	ImageView rightTabImage = null;
	ImageView avaterImage = null;
	
	EditText playerNameText = null;
	EditText playerPassText = null;
	EditText playerYearText = null;
	
	
	EditText playerMoonText = null;
	EditText playerDayText = null;
	EditText playerOLTimeText = null;
	EditText account10Text = null;
	EditText playerNLTimeText = null;

	
	  /**
	   * Rows for EfficientAdapter, each a map with "ItemTitle" and "ItemImage" keys. add() appends
	   * rows, and focus loss in a row replaces its map.
	   */
	  ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	  private ListView listView = null;

	LinearLayout absouluterlayout1 = null;
	  /**
	   * Sent as a string under the "bbq" key of the update message.
	   */
	  int playerShowIndex = 0;
	  /**
	   * Inflates the panel, wires every control to the draft fields, and adds it to the activity
	   * at the logical screen size.
	   */
	  public void show() {
		  mInflater = LayoutInflater.from(activity);
		  RelativeLayout.LayoutParams backPar = new RelativeLayout.LayoutParams(Screen.Logic_Width, Screen.Logic_Height);
		   // Inflated with no parent; the panel's size comes from backPar when addContentView
		   // attaches it.
		   absouluterlayout1 = (LinearLayout) mInflater.inflate(R.layout.assountinfoedit, null);
		  
		  // 拦截触摸事件，不向下层传递
		  absouluterlayout1.setOnTouchListener(new View.OnTouchListener() {
			  @Override
			  public boolean onTouch(View v, MotionEvent event) {
				 // Consuming every touch keeps taps from reaching the game views beneath the
				 // panel.
				 return true;
			}
		  });
          leftTabImage = (ImageView) absouluterlayout1
                  .findViewById(R.id.widget33);
          rightTabImage = (ImageView) absouluterlayout1
                  .findViewById(R.id.widget34);
          
          if(leftTabImage!=null){
        	  leftTabImage.setOnClickListener(new View.OnClickListener() {
        		  
        		  @Override
        		  public void onClick(View view) {
        			  if(ScreenContainer.isPalyerMedia){
  						ScreenContainer.sound.play("uibutton");
  					}
					// The specific back command wins; the generic right softkey command is used
					// only when no back command is set.
					if (onBackPressedCmd > 0) {
						addEvent(eventType, onBackPressedCmd);
					} else if (softRightCmd > 0) {
						addEvent(eventType, softRightCmd);
					}
					// The views are detached before destroy() runs, because destroy() sets
					// absouluterlayout1 to null.
					absouluterlayout1.removeAllViews();
					detach(absouluterlayout1);
					destroy();
					}
			  });
        	  
          }
          if(rightTabImage!=null){
        	  rightTabImage.setOnClickListener(new View.OnClickListener() {
        		  
        		  @Override
        		  public void onClick(View view) {
					 if(ScreenContainer.isPalyerMedia){
	  						ScreenContainer.sound.play("uibutton");
	  					}
	  				   Log.e("----->", "-----0------>"+playerName+" -->"+savaName);
					// If every draft equals its committed value, only the text 1165 is shown and
					// nothing is sent.
					if(savaName.equals(playerName)&&playerPass.equals(savaplayerPass)
						&&playerBirthYear.equals(savaplayerBirthdayYear)	&&playerBirthMoon.equals(savaplayerBirthdayMoon)
						&&playerBirthDay.equals(savaplayerBirthdayDay)	&&playerProvince.equals(savaplayerProvince)		&&playerCity.equals(savaplayerCity)
						&&playerSign.equals(savaplayerSign)){
							ScreenContainer.barrage(getTabsTxtText("1165"));
					}
					else if(savaplayerBirthdayYear.length()<4&&savaplayerBirthdayYear.length()>0){
						ScreenContainer.barrage(getTabsTxtText("1166"));
						playerYearText.setHint("YYYY");
						playerYearText.setText("");
					}else if(savaplayerBirthdayMoon.length()<2&&savaplayerBirthdayMoon.length()>1){
						ScreenContainer.barrage(getTabsTxtText("1166"));
						playerMoonText.setHint("MM");
						playerMoonText.setText("");
					}else if(savaplayerBirthdayDay.length()<2&&savaplayerBirthdayDay.length()>1){
						ScreenContainer.barrage(getTabsTxtText("1166"));
						playerDayText.setHint("DD");
						playerDayText.setText("");
					}else if(savaplayerBirthdayYear.length()>1&&(savaplayerBirthdayMoon.length()==0||savaplayerBirthdayDay.length()==0)){
						ScreenContainer.barrage(getTabsTxtText("1166"));
					}else if(savaplayerBirthdayMoon.length()>1&&(savaplayerBirthdayYear.length()==0||savaplayerBirthdayDay.length()==0)){
						ScreenContainer.barrage(getTabsTxtText("1166"));
					}else if(savaplayerBirthdayDay.length()>1&&(savaplayerBirthdayYear.length()==0||savaplayerBirthdayMoon.length()==0)){
						ScreenContainer.barrage(getTabsTxtText("1166"));
					}
					else{
						 Log.e("----->", "-----2------>"+savaName);
					String birthaday = "";
						  // An all-empty birthday is sent as "". Otherwise the parts are committed
						  // and joined: "1990", "05", "07" gives "19900507".
						  if(savaplayerBirthdayYear.length()==0&&savaplayerBirthdayMoon.length()==0&&savaplayerBirthdayDay.length()==0){
							  birthaday="";
						  }else{
							birthaday = (playerBirthYear = savaplayerBirthdayYear) + "" + (playerBirthMoon = savaplayerBirthdayMoon) + ""
									+ (playerBirthDay = savaplayerBirthdayDay);}
						// Name and password must stay non-empty after trimming; otherwise text
						// 1159 is shown.
						if (savaName.trim() !=""&&savaplayerPass.trim() !=""
								&&savaName.trim().length()>0&&savaplayerPass.trim().length()>0) {
							Log.e("----->", "-----1------>");
							JSONObject jname = JSONObject
									.getMsgJsonObj(5513);
							// Each put also assigns the committed field. After a message is
							// queued, pressing the button again with no edits takes the no-change
							// branch.
							jname
									.put("account", playerAccount)
									.put("name", playerName =""+savaName)
									.put("passwd", playerPass=""+savaplayerPass)
									.put("birthday", playerBirthday="" + birthaday)
									.put("province", playerProvince=""+savaplayerProvince)
									.put("city", playerCity=""+savaplayerCity)
									.put("sign", playerSign=""+savaplayerSign)
									.put("bbq",playerShowIndex+"");
							// Hands the message to the canvas's function queue; the network reply
							// is not handled in this class.
							Metown.getCanvas().addFunctionMsg(jname);
						}  else {
							ScreenContainer.barrage(getTabsTxtText("1159"));
				}}
					}
				});
        	  
          }
          
          TextView avatertext = (TextView) absouluterlayout1.findViewById(R.id.widget36);
          avatertext.setText(getTabsTxtText("1160"));
          avaterImage = (ImageView)absouluterlayout1.findViewById(R.id.widget37);
          // Shows the avatar bitmap already held by InfoData_Android, if there is one.
          if(InfoData_Android.image!=null){
        	  avaterImage.setImageBitmap(InfoData_Android.image);
        	  }
          if(avaterImage!=null){
        	  avaterImage.setOnClickListener(new View.OnClickListener() {
        		  
        		  @Override
        		  public void onClick(View view) {
        			  if(ScreenContainer.isPalyerMedia){
	  						ScreenContainer.sound.play("uibutton");
	  					}
        			  // Records the current map type, hides the screen and flags an image upload
        			  // before the gallery activity starts. The panel is then torn down the same
        			  // way as with the left tab.
        			  Scene.MapLastType = Scene.MapType; 
					  ScreenContainer.screenHide = true;
					  Android_Metown.isUploadImage = true;
					  // 打开相册选择头像
					  Intent intent = new Intent();
					  intent.setClass(Android_Metown.activity,
					  GalleryActivity.class);
					 Android_Metown.activity.startActivity(intent);
					if (onBackPressedCmd > 0) {
						addEvent(eventType, onBackPressedCmd);
					} else if (softRightCmd > 0) {
						addEvent(eventType, softRightCmd);
					}
					absouluterlayout1.removeAllViews();
					detach(absouluterlayout1);
					destroy();
					}
			  });
        	  
          }
          
          TextView avatertext1= (TextView) absouluterlayout1.findViewById(R.id.widget421);
          avatertext1.setText(getTabsTxtText("1081"));
            playerNameText = (EditText) absouluterlayout1
            .findViewById(R.id.widget431);
            // The draft is seeded with the committed name, so an untouched field passes the
            // no-change comparison.
            playerNameText.setText(""+playerName);
            savaName =playerName;
          if(playerNameText!=null){
        	  playerNameText.addTextChangedListener(new TextWatcher() {
        		  
        		  @Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
        			  Log.e("name---2--->", "-->"+playerNameText.getText().toString());
        			  if(ScreenContainer.isPalyerMedia){
  						ScreenContainer.sound.play("uibutton");
  					}
					// Every keystroke stores the trimmed text, so spaces at either end never count
					// as a change.
					savaName = playerNameText.getText().toString().trim();			
				}
        		  
        		  @Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
        	});}
          
          TextView avatertext2 = (TextView) absouluterlayout1.findViewById(R.id.widget422);
          avatertext2.setText(getTabsTxtText("1161"));
          playerPassText = (EditText) absouluterlayout1
          .findViewById(R.id.widget432);
          // The password gets the same treatment: pre-filled, the draft seeded, and trimmed edits
          // copied into the static password draft.
          playerPassText.setText(""+playerPass);
          savaplayerPass =playerPass;
          if(playerPassText!=null){
        	  	  playerPassText.addTextChangedListener(new TextWatcher() {
        	  		  
        	  		  @Override
 					public void onTextChanged(CharSequence s, int start,
 							int before, int count) {
         			  Log.e("name---2--->", "-->");
         			 if(ScreenContainer.isPalyerMedia){
	  						ScreenContainer.sound.play("uibutton");
	  					}
         			 savaplayerPass = playerPassText.getText().toString().trim();;
         			 }
        	  		  
        	  		  @Override
        	  			public void beforeTextChanged(CharSequence s, int start,
        	  					int count, int after) {
        	  			}

        	  			@Override
        	  			public void afterTextChanged(Editable s) {
        	  			}
        	  	});}
          
          TextView avatertext3 = (TextView) absouluterlayout1.findViewById(R.id.widget423);
          avatertext3.setText(getTabsTxtText("1101"));
          playerYearText = (EditText) absouluterlayout1
          .findViewById(R.id.widget433);
          // The field is pre-filled only when the loaded year has more than one character. When
          // setPlayerBirthday was given 0, the parts stay "" and the field stays empty.
          if(playerBirthYear.length()>1){
          savaplayerBirthdayYear = playerBirthYear;
          playerYearText.setText(""+playerBirthYear);}
          if(playerYearText!=null){
        	  playerYearText.addTextChangedListener(new TextWatcher() {
        		  
        		  @Override
 					public void onTextChanged(CharSequence s, int start,
 							int before, int count) {
        			  if(ScreenContainer.isPalyerMedia){
  						ScreenContainer.sound.play("uibutton");
  					}
         			 savaplayerBirthdayYear = playerYearText.getText().toString().trim();			
 				}
         		  
         		  @Override
         			public void beforeTextChanged(CharSequence s, int start,
         					int count, int after) {
         			}

         			@Override
         			public void afterTextChanged(Editable s) {
         			}
        	});}
          
          playerMoonText = (EditText) absouluterlayout1
          .findViewById(R.id.widget4331);
          if(playerBirthMoon.length()>1){
          savaplayerBirthdayMoon = playerBirthMoon;
          playerMoonText.setText(""+playerBirthMoon);}
          if(playerMoonText!=null){
        	  playerMoonText.addTextChangedListener(new TextWatcher() {
        		  
        		  @Override
 					public void onTextChanged(CharSequence s, int start,
 							int before, int count) {
        			  if(ScreenContainer.isPalyerMedia){
  						ScreenContainer.sound.play("uibutton");
  					}
         			 // A single digit is zero-padded, so typing "5" stores "05". The month draft
         			 // is therefore empty or at least two characters long.
         			 savaplayerBirthdayMoon = playerMoonText.getText().toString().trim();					
         			 if(savaplayerBirthdayMoon.length()==1){
     					savaplayerBirthdayMoon = "0"+savaplayerBirthdayMoon;
     				}
 				}
         		  
         		  @Override
         			public void beforeTextChanged(CharSequence s, int start,
         					int count, int after) {
         			}

         			@Override
         			public void afterTextChanged(Editable s) {
         			}
        	});}
          playerDayText = (EditText) absouluterlayout1
                  .findViewById(R.id.widget4332);
          // Like the month, the day is pre-filled only from a loaded value of two or more
          // characters.
          if(playerBirthDay.length()>1){
          savaplayerBirthdayDay = playerBirthDay; 
          playerDayText.setText(""+playerBirthDay);}
          if(playerDayText!=null){
        	  playerDayText.addTextChangedListener(new TextWatcher() {
        		  
        		  @Override
 					public void onTextChanged(CharSequence s, int start,
 							int before, int count) {
        			  if(ScreenContainer.isPalyerMedia){
  						ScreenContainer.sound.play("uibutton");
  					}
         			  savaplayerBirthdayDay = playerDayText.getText().toString().trim();	
         			 // The day is padded the same way: "7" becomes "07", so the joined birthday
         			 // keeps eight digits.
         			 if(savaplayerBirthdayDay.length()==1){
      					savaplayerBirthdayDay = "0"+savaplayerBirthdayDay;
      				}
 				}
         		  
         		  @Override
         			public void beforeTextChanged(CharSequence s, int start,
         					int count, int after) {
         			}

         			@Override
         			public void afterTextChanged(Editable s) {
         			}
        	});}
         
          TextView avatertext4 = (TextView) absouluterlayout1.findViewById(R.id.widget424);
          avatertext4.setText(getTabsTxtText("1102"));
            playerOLTimeText = (EditText) absouluterlayout1
            .findViewById(R.id.widget434);
            // This field, widget434, edits the province.
            playerOLTimeText.setText(""+playerProvince);
            savaplayerProvince = playerProvince;
          if(playerOLTimeText!=null){
        	  playerOLTimeText.addTextChangedListener(new TextWatcher() {
        		  
        		  @Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
        			  if(ScreenContainer.isPalyerMedia){
  						ScreenContainer.sound.play("uibutton");
  					}
					savaplayerProvince = playerOLTimeText.getText().toString().trim();			
				}
        		  
        		  @Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
        	});}
            
          TextView avatertext5 = (TextView) absouluterlayout1.findViewById(R.id.widget425);
          avatertext5.setText(getTabsTxtText("1103"));
            account10Text = (EditText) absouluterlayout1
            .findViewById(R.id.widget435);
            // This field, widget435, edits the city.
            account10Text.setText(""+playerCity);
            savaplayerCity = playerCity;
          if(account10Text!=null){
        	  account10Text.addTextChangedListener(new TextWatcher() {
        		  
        		  @Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
        			  if(ScreenContainer.isPalyerMedia){
  						ScreenContainer.sound.play("uibutton");
  					}
					savaplayerCity = account10Text.getText().toString().trim();			
				}
        		  
        		  @Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
        	});}
          TextView avatertext6 = (TextView) absouluterlayout1.findViewById(R.id.widget426);
          avatertext6.setText(getTabsTxtText("1104"));
          playerNLTimeText = (EditText) absouluterlayout1
          .findViewById(R.id.widget436);
          // This field, widget436, edits the signature. Its watcher stores the text without
          // trimming, so spaces at either end count as a change.
          playerNLTimeText.setText(""+playerSign);
          savaplayerSign = playerSign;

if(playerNLTimeText!=null){
	playerNLTimeText.addTextChangedListener(new TextWatcher() {
		  
		  @Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			  if(ScreenContainer.isPalyerMedia){
					ScreenContainer.sound.play("uibutton");
				}
			savaplayerSign = playerNLTimeText.getText().toString();			
		}
		  
		  @Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
	});}

	  // Adds the panel on top of the activity's existing content, sized to Screen.Logic_Width by
	  // Screen.Logic_Height.
	  Android_Metown.activity.addContentView(absouluterlayout1, backPar);
	  }
	  
	 
	  /**
	   * Splits a yyyymmdd integer into its parts: 19900507 gives "1990", "05" and "07". Zero
	   * leaves everything unchanged. With fewer than eight digits, a substring call throws and the
	   * error is logged. Parts assigned before the failure remain: 1990 sets only the year.
	   */
	  public void setPlayerBirthday(int birthday){
			
			if(birthday!=0)
			{
				playerBirthday=birthday+"";
				String pName = birthday+"";
				try{
				 playerBirthYear = pName.substring(0, 4);
				 playerBirthMoon = pName.substring(4,6);
				 playerBirthDay = pName.substring(6, 8);
				}
				catch (Exception e) {
					Log.e("infoDataUpdata_Andriod.java", "--setPlayBirthaday error--->");
				}
			}
		}
	  /**
	   * Posts a message tagged 88017 that carries this screen to Android_Metown.uiHandler. Its
	   * handling then runs on the looper thread that owns that handler.
	   */
	  public void sendUiHandleMsg() {
			Message msg = new Message();
			msg.what = 88017;
			msg.obj = this;
			// 调用主线程的handler包装方法
			Android_Metown.uiHandler.sendMessage(msg);
		}
	 /**
	  * Uses the logged-in account, Metown.Account, as the account to edit.
	  */
	 public InfoDataUpdata_Android(Metown dance, byte type) {
	        this(dance, type, Metown.Account);
	  }

	/**
	 * Uses 7016 as the back command.
	 */
	public InfoDataUpdata_Android(Metown dance, byte type, long aUserID) {
        this(dance, 7016,type,aUserID);
	}
	/**
     * 账户信息修改界面构建
     * 
     * @param type
     * @param aUserID
     */
	public void init(byte type, long aUserID) {
		 iShowSelect = 0;
		 iSelect = 0;
        	playerAccount = aUserID;
        if(Metown.Account != aUserID) {
            isOtherData = true;
        }
        addRightSoftkey(backCmd, getCmdName(1));
        return;
	}
	
    public boolean isOtherData;  

	@Override
	public boolean keyHandle() {
		// Returns true for every call without inspecting any input.
		return true;
	}

	@Override
	public boolean pointerHandle() {
		return true;
	}
	


	@Override
	public void render(Graphics g) {

	}

	@Override
	public void destroy() {
		 savaName = "";
		 savaplayerPass="";
		if(leftTabImage!=null){
			leftTabImage.setOnClickListener(null);
		}
		if(rightTabImage!=null){
			rightTabImage.setOnClickListener(null);
		}
		if(avaterImage!=null){
			avaterImage.setOnClickListener(null);
		}
		if(playerNameText!=null){
			playerNameText.addTextChangedListener(null);
		}
		if(playerPassText!=null){
			playerPassText.addTextChangedListener(null);
		}
		if(playerNLTimeText!=null){
			playerNLTimeText.addTextChangedListener(null);
		}
		if(playerYearText!=null){
			playerYearText.addTextChangedListener(null);
		}
		if(playerDayText!=null){
			playerDayText.addTextChangedListener(null);
		}
		if(playerMoonText!=null){
			playerMoonText.addTextChangedListener(null);
		}
		if(playerOLTimeText!=null){
			playerOLTimeText.addTextChangedListener(null);
		}
		if(account10Text!=null){
			account10Text.addTextChangedListener(null);
		}
		if(absouluterlayout1!=null){
			absouluterlayout1.setOnTouchListener(null);
		}
		leftTabImage = null;
		rightTabImage = null;
		avaterImage = null;
		playerNameText = null;
		playerPassText = null;
		playerYearText = null;
		playerOLTimeText = null;
		account10Text = null;
		playerNLTimeText = null;
		recover(face);
		absouluterlayout1 = null;
		mInflater = null;
		isScreenOrientation = false;
		System.gc();
	}
	  /**
	   * Appends one adapter row, storing the edit text under "ItemImage" and the label under
	   * "ItemTitle".
	   */
	  public void add(String txt, String editText) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", editText);
			map.put("ItemTitle", txt);
			listItem.add(map);
		}
	  /**
	   * Adapter over listItem, where each row shows a label and an editable value taken from the
	   * row's map.
	   */
	  private class EfficientAdapter extends BaseAdapter {

			private LayoutInflater mInflater;

			public EfficientAdapter(Context context) {
				mInflater = LayoutInflater.from(context);
			}

			@Override
			public int getCount() {
				return  listItem.size();
			}

			@Override
			public Object getItem(int position) {
				// Returns the position itself, not the row's map.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
// 用于定义每个Item的内容
				ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();


					holder.text = (TextView) convertView.findViewById(R.id.widget42);
					holder.icon = (EditText) convertView.findViewById(R.id.widget43);
					convertView.setTag(holder);
				} else { // 取出holder
					holder = (ViewHolder) convertView.getTag();
				}
					if(listItem.get(position).get("ItemTitle").toString().length() > 0){
			          holder.text.setText((String)listItem.get(position).get("ItemTitle"));
			         }
					holder.icon.setText( (String)listItem.get(position).get("ItemImage"));
					setEditText(holder.icon,position);
					// 失去焦点时保存输入内容
					holder.icon.setOnFocusChangeListener(new View.OnFocusChangeListener(){

						@Override
						public void onFocusChange(View view, boolean hasFocus) {
							if(!hasFocus){
							if(ScreenContainer.isPalyerMedia){
			  						ScreenContainer.sound.play("uibutton");
			  				}
							EditText edt = (EditText) view.findViewById(R.id.widget43);	
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("ItemImage" ,  edt.getText().toString().trim());
							map.put("ItemTitle" ,listItem.get(position).get("ItemTitle").toString());
							listItem.set(position, map);	
							}
						}
					});
			
	      return convertView;
	     }
			
			/**
			 * Row 1 masks its input as a password, row 2 takes only numbers, and all other rows
			 * are left as they are.
			 */
			public void setEditText(EditText edt,int index){
				
				switch(index){
				case 1:
				 edt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				break;
				case 2:
				 edt.setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
				default:
				break;
				}
				
			}
			/**
			 * Caches a row's two child views in its tag, so recycled rows skip the findViewById
			 * lookups.
			 */
			class ViewHolder {
				TextView text;
				EditText icon;
			}
			
		}
}
