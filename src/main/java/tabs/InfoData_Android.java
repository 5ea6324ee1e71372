/*
 * Shows a player's profile as an overlay of Android views and keeps it in step with server
 * replies. The constructor stores the account and calls init(show, aUserID), which sends a JSON
 * request for that account through changeShowType; init() then creates the base views. show()
 * later builds the overlay tree in showData, and only after that can updataMyJBData,
 * updataMyJYData or updataMyZYData inflate their panels, because mInflater and listBackLay are
 * created there. eventNet copies reply fields into the player* fields and posts UI-handler
 * messages, while eventCmd turns tab events, text-input results and upload or download replies
 * into further requests. Closing paths fire a command through addEvent and empty linearLayout;
 * destroy stops the ShowBBX redraw threads and drops view references.
 */
package tabs;

import ain.Actor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.icespar.metown.main.Android_Metown;
import com.android.icespar.metown.main.R;

import component.Event;
import component.Item;
import component.QueryBox;
import component.Screen;

import forms.TextInput;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import json.JSONArray;
import json.JSONException;
import json.JSONObject;

import midlet.Metown;

import net.HttpCMCC;

import screens.ScreenContainer;

import util.Util;

/**
 * Members used here without a declaration, such as iID, eventType, softRightCmd, addEvent,
 * Logic_Width, Logic_Height and getTabsTxtText, come from the Screen hierarchy.
 */
public class InfoData_Android extends Screen {
    /**
     * Show-type codes passed to changeShowType; there bOtherData (4) is stored as 0, so it sends
     * the same request as bMdata.
     */
    final public static byte bMdata = 0;
    final public static byte bFriends = 1;
    final public static byte bGame = 2;
    final public static byte bHome = 3;
    final public static byte bOtherData = 4;    // 4--显示为others
    /**
     * Static, so it is shared by every instance; changeShowType reads it to pick iMaxListNum (13
     * when true, 8 when false), and destroy sets it back to false.
     */
    public static boolean isScreenOrientation = false;

    /**
     * Starts at -1, which no show code equals, so the first changeShowType call always sends its
     * request.
     */
    public byte iShowType = -1;
    public byte showType;
    public short[][] ImgID;
    public int iMaxListNum = 0;
    public int iSelect = 0;
    public int unDisNum = 0;

    private Actor aPlayerShow;
    /**
     * Event ids raised by the three tab click listeners; eventCmd maps them to UI-handler message
     * 88017 with arguments 2, 3 and 6.
     */
    private static final int tab1 = 999;
    private static final int tab2 = 998;
    private static final int tab3 = 997;

    public byte iShowSelect = 0;

    /**
     * Taken from Android_Metown.activity in the constructor before init() runs, because init()
     * builds its views with this context.
     */
    private Activity activity = null;
    Metown metown;

    /**
     * Parent of whichever profile panel is showing; created in showData, so remove() checks it for
     * null and updataMy* methods must not run before show().
     */
    RelativeLayout listBackLay;
    LinearLayout mtxlinearLayout1, mtxlinearLayout2, mtxlinearLayout3;
    /**
     * Each panel gets its own ShowBBX view, and each ShowBBX starts its own redraw thread when
     * constructed, so destroy must call destory on all three.
     */
    ShowBBX showBBX1, showBBX2, showBBX3;
    LayoutInflater mInflater;
    /**
     * Set when a profile reply carries a non-empty imgurl; cmd_friends_pic downloads the picture
     * only while this is true.
     */
    private boolean isHavePic = false;
    /**
     * Set only by reply 5502 when it starts a picture download, so that handler leaves the loading
     * bar up for the 1118 download reply to remove.
     */
    private boolean isDownLoadImage;
    private boolean isHaveAmr = false;
    /**
     * True when the viewed account differs from Metown.Account; it hides the money and point rows,
     * swaps the edit button for an add-friend button, shows a single read-only face, and turns off
     * the edit commands in eventCmd.
     */
    public boolean isOtherData;
    ImageView backImageView, backImageView1, backImageView2, tabImageViewSava;
    TextView tabImageView1, tabImageView2, tabImageView3;
    /**
     * Kept as fields because the tab click listeners change the sizes and margins of these same
     * params objects to enlarge the chosen tab.
     */
    RelativeLayout.LayoutParams tabParam1, tabParam2, tabParam3;
    /**
     * linearLayout is the root added to the activity's content view; calling removeAllViews on it
     * is how every close path takes the overlay off screen.
     */
    private RelativeLayout tipsBackLayout, linearLayout;
    /**
     * Command ids handled by eventCmd; the ones whose case holds only a break are still reported
     * as handled, since eventCmd returns true for them.
     */
    private final static int cmd_data = 1000000;
    private final static int cmd_data_account = 1000001;
    private final static int cmd_data_level = 1000002;
    private final static int cmd_data_title1 = 1000003;
    private final static int cmd_data_title2 = 1000004;
    private final static int cmd_data_name = 1000005;
    private final static int cmd_data_pass = 1000006;
    private final static int cmd_data_phonebinding = 1000007;
    private final static int cmd_data_menoy = 1000008;
    private final static int cmd_data_love = 1000009;
    private final static int cmd_data_sex = 1000010;
    private final static int cmd_data_oltime = 1000011;
    private final static int cmd_data_nltime = 1000012;
    private final static int cmd_friends = 1000100;
    private final static int cmd_friends_charm = 1000101;
    private final static int cmd_friends_pic = 1000102;
    private final static int cmd_friends_amr = 1000103;
    private final static int cmd_friends_show = 1000104;
    private final static int cmd_friends_family = 1000105;
    private final static int cmd_friends_birthday = 1000106;
    private final static int cmd_friends_friends = 1000107;
    private final static int cmd_friends_province = 1000108;
    private final static int cmd_friends_city = 1000109;
    private final static int cmd_friends_sgin = 1000110;
    private final static int cmd_friends_family_option = 1000111;
    private final static int cmd_friends_family_Invite = 1000112;
    private final static int cmd_home = 1000200;
    private final static int cmd_home_gohome = 1000201;
    private final static int cmd_home_allmoney = 1000202;
    private final static int cmd_home_board = 1000203;
    private final static int cmd_home_hot = 1000204;
    private final static int cmd_home_house = 1000205;
    private final static int cmd_home_mail = 1000206;
    private final static int cmd_home_prop = 1000207;
    private final static int cmd_home_menu = 1000208;
    private final int dataCmd[] = {cmd_data_account, cmd_data_level, cmd_data_title1, cmd_data_title2,
            cmd_data_name, cmd_data_pass, cmd_data_phonebinding, cmd_data_menoy, cmd_data_love, cmd_data_sex,
            cmd_data_oltime, cmd_data_nltime};
    private final int friendsCmd[] = {cmd_data_love, cmd_friends_charm, cmd_friends_pic, cmd_friends_amr,
            cmd_friends_show, cmd_friends_birthday, cmd_friends_family, cmd_friends_friends,
            cmd_friends_province, cmd_friends_city, cmd_friends_sgin};
    private final int homeCmd[] = {cmd_home_board, cmd_home_hot};
    /**
     * When positive it takes precedence over softRightCmd in each close path and is copied into
     * the upload screen.
     */
    private int onBackPressedCmd;
    /**
     * Set on a TextInput so the typed text comes back to eventCmd as e.param under this id, where
     * it becomes a JSON update request.
     */
    public final static int CMD_GETNAME = 1100000;
    public final static int CMD_GETPROVINCE = 1100001;
    public final static int CMD_GETCITE = 1100002;
    public final static int CMD_GETSIGN = 1100003;
    public final static int CMD_GETPASS = 1100004;

    private int[] titleX = {Top_PX, Top_PX + 120, Top_PX + 220, Top_PX + 320};
    private int[] titleW = {120, 100, 100, 100};
    int box_X = Top_PX + 8;
    int box_Y = Item_Height + 30 + 5;
    int box_W = Top_Width - 15;
    int box_H = Top_Height - Item_Height - 20;
    int mtshow_W = 160;
    int mtshow_H = 240;
    int iGameNameY;

    int iListX = box_X + 8;
    int iListY = box_Y + 8;
    int iGameX = iListX;
    int iGameXOff = 95;

    private boolean isEditText = false;

    /**
     * Optional array handed on by whoever opens the screen; when it is non-null the close paths
     * pass it with the command and switch the canvas loading flag on.
     */
    public JSONArray info = null;

    /**
     * Which panel (0, 1 or 2) is currently inside listBackLay; remove() reads it to know which
     * view to take out.
     */
    int tempType = 0;
    /**
     * Signature text under the panels, built in showData and refreshed by updataPlayerSign.
     */
    TextView qname = null;
    String savaName = "";
    String savaplayerBirthday = "";
    String savaplayerProvince = "";
    String savaplayerCity = "";
    String savaplayerSign = "";
    TextView titleView;
    /**
     * Panels inflated lazily, once each; null means the panel has not been built yet, which is
     * what updataMy* methods test.
     */
    AbsoluteLayout absouluterlayout1 = null, absouluterlayout2 = null, absouluterlayout3 = null;
    private boolean isOneDownLoad = true;
    private boolean isOneDownLoad1 = true;
    int MarryType = 0;
    //------------- 数据 -----------------
    private long playerAccount;
    private String playerTitle;
    private String playerName;
    private String playerPass;
    private String playerLover;
    private String playerFamilyName;
    private String playerPicUrl;
    private String playerAmrUrl;
    private String playerProvince;
    private String playerCity;
    private String playerSign;
    private byte playerSex;
    private int playerShowId;
    private int playerShowIndex;
    private int playerLevel;
    private int playerMoney;
    private int playerPoint;
    private int playerCharm;
    private int playerTickets;
    private int playerBirthday;
    private int playerFamilyId;
    private int playerFriends;
    private int playerHomeHot;
    private long playerLoverID;

    /**
     * py is set to 0 by the constructor and by init(), and layout heights add it to 260, so the
     * panel, separator and signature all start from 260 px.
     */
    private int dataLength = 13;
    private int friendsLength = 11;
    private int homeLength = 2;
    private int py;

    /**
     * Text labels loaded once in the constructor and released in destroy.
     */
    private String[] face;

    /**
     * Raised when the user picks a different face in the grid; eventCmd answers it with request
     * 5521 carrying the chosen index.
     */
    private final static int CMD_GAME_SHOW = 1004;
    /**
     * Frame rectangle inset 20 px from every side of the logical screen; with Logic_Width 800, bjW
     * is 760.
     */
    int bjX = 20;
    int bjY = 20;
    int bjW = Logic_Width - 40;
    int bjH = Logic_Height - 40;

    /**
     * Number of the selected tab (1 to 3, starting at 1); each tab listener acts only when another
     * tab is selected, so clicking the current tab sends nothing.
     */
    private int isSendNet = 1;

    public static int SELECT_PICTURE = 0;
    public static int SELECT_CLIPI_IMAGE = 1;
    /**
     * Static avatar bitmap shared across instances: set by the 1118 download reply, cleared by
     * init(), and required to be non-null before the upload button opens the upload screen.
     */
    public static Bitmap image = null;
    public static Bitmap tempImage = null;

    /**
     * Backing list for AppsAdapter; each map holds one decoded Bitmap under the key ItemImage,
     * appended by add().
     */
    ArrayList<HashMap<String, Object>> mApps = new ArrayList<HashMap<String, Object>>();
    /**
     * Static index of the chosen face; initMyJYData seeds it from playerShowIndex, grid clicks
     * change it, and CMD_GAME_SHOW sends it as icon.
     */
    public static int position = 0;
    TextView accountHomeHot;

    private int count;

    /**
     * Birthday parts and the joined display text, filled by setPlayerBirthday and shown in the
     * friends panel.
     */
    String playerBirthYearStr = "", playerBirthMoonStr = "", playerBirthDayStr = "";
    String showPlayerBirthDay = "";

    /**
     * Order matters: labels and defaults first, then backCmd, then init(show, aUserID), which
     * sends the profile request, then init(), which creates the base views.
     */
    public InfoData_Android(Metown dance, int cmd, byte show, long aUserID) {
        activity = Android_Metown.activity;
        py = 0;
        playerTitle = getTabsTxtText("1087");
        playerName = "";
        playerPass = "";
        playerLover = getTabsTxtText("1087");
        playerFamilyName = getTabsTxtText("1087");
        playerProvince = "";
        playerCity = "";
        playerSign = "";
        face = new String[]{getTabsTxtText("1088"),
                getTabsTxtText("1089"), getTabsTxtText("1090"),
                getTabsTxtText("1091"), getTabsTxtText("1092"),
                getTabsTxtText("1093"), getTabsTxtText("1094")};
        iID = 29;
        metown = dance;
        // Must be set before init(show, aUserID), which registers it as the right soft key
        // command.
        backCmd = cmd;
        init(show, aUserID);
        init();
    }

    public int backCmd;

    /**
     * Creates only the detached views; they get layout params and parents later in showData, which
     * expects every one of them to be non-null.
     */
    public void init() {
        linearLayout = new RelativeLayout(activity);
        tipsBackLayout = new RelativeLayout(activity);
        backImageView = new ImageView(activity);
        backImageView1 = new ImageView(activity);
        backImageView1.setBackgroundResource(R.drawable.listback2);
        backImageView2 = new ImageView(activity);
        backImageView2.setBackgroundResource(R.drawable.listback1);
        tabImageView1 = new TextView(activity);// 基本资料
        tabImageView1.setBackgroundResource(R.drawable.listtab);
        tabImageView1.setText(getTabsTxtText("1074"));
        tabImageView1.setGravity(Gravity.CENTER);
        tabImageView1.setTextColor(Color.BLACK);
        tabImageView2 = new TextView(activity);// 交友资料
        tabImageView2.setBackgroundResource(R.drawable.listtab);
        tabImageView2.setText(getTabsTxtText("1075"));
        tabImageView2.setGravity(Gravity.CENTER);
        tabImageView2.setTextColor(Color.BLACK);

        tabImageView3 = new TextView(activity);
        tabImageView3.setBackgroundResource(R.drawable.listtab);
        tabImageView3.setText(getTabsTxtText("1156"));
        tabImageView3.setGravity(Gravity.CENTER);
        tabImageView3.setTextColor(Color.BLACK);

        tabImageViewSava = new ImageView(activity);
        // If the image named infotab2 cannot be loaded, the save button is left without a bitmap
        // instead of failing.
        Image img = Util.LoadImage("infotab2");
        if (img != null) {
            tabImageViewSava.setImageBitmap(img.getBitmap());
        }
        // Clears the static avatar so a bitmap left by an earlier screen instance cannot enable
        // the upload button here.
        image = null;

        py = 0;
    }

    public void active() {
    }

    public void show() {
        showData();
    }

    public void updataMTX() {
    }

    /**
     * 基本资料
     */
    public void updataMyJBData() {
        // type tells updataShowBBX which ShowBBX to re-add; remove() must run before tempType
        // changes, because it uses the old value to find the panel to take out.
        type = 0;
        if (absouluterlayout1 == null) {
            initMyJBData();
        }
        remove();
        tempType = 0;
        listBackLay.addView(absouluterlayout1);
    }

    /**
     * 交友资料
     */
    public void updataMyJYData() {
        // Same swap as updataMyJBData, with the friends panel as index 1.
        type = 1;
        if (absouluterlayout2 == null) {
            initMyJYData();
        }
        remove();
        tempType = 1;
        listBackLay.addView(absouluterlayout2);
    }

    /**
     * 房产资料
     */
    public void updataMyZYData() {
        // Same swap for the house panel as index 2.
        type = 2;
        if (absouluterlayout3 == null) {
            initMyZYData();
        }
        remove();
        tempType = 2;
        listBackLay.addView(absouluterlayout3);
    }


    /**
     * Uses removeViewInLayout, which does not request a new layout by itself; the addView call
     * that follows in each updataMy* method does.
     */
    public void remove() {
        if (listBackLay != null) {
            switch (tempType) {
                case 0: // 基本资料
                    if (absouluterlayout1 != null) {
                        listBackLay.removeViewInLayout(absouluterlayout1);
                    }
                    break;
                case 1: // 交友资料
                    if (absouluterlayout2 != null) {
                        listBackLay.removeViewInLayout(absouluterlayout2);
                    }
                    break;
                case 2:
                    if (absouluterlayout3 != null) {
                        listBackLay.removeViewInLayout(absouluterlayout3);
                    }
            }
        }
    }

    int type;

    /**
     * Needs mInflater and listBackLay from showData. With isOtherData false it adds an edit
     * button; with it true it adds an add-friend button unless the account is already in
     * ScreenContainer.vFriendList.
     */
    public void initMyJBData() {

        absouluterlayout1 = (AbsoluteLayout) mInflater.inflate(
                R.layout.assountinfo, null);
        mtxlinearLayout1 = (LinearLayout) absouluterlayout1
                .findViewById(R.id.widget34);
        showBBX1 = new ShowBBX(Android_Metown.activity);
        mtxlinearLayout1.addView(showBBX1);

        LinearLayout listliner = (LinearLayout) absouluterlayout1.findViewById(R.id.widget35);
        listliner.setPadding(5, 5, 5, 5);
        // Fixed 270 px wide list block, py + 260 px tall, with 5 px margins on each side.
        LinearLayout.LayoutParams listlinerParam = new LinearLayout.LayoutParams(
                270, py + 260);
        listlinerParam.leftMargin = 5;
        listlinerParam.topMargin = 5;
        listlinerParam.rightMargin = 5;
        listlinerParam.bottomMargin = 5;
        listliner.setLayoutParams(listlinerParam);

        TextView account1Text = (TextView) absouluterlayout1
                .findViewById(R.id.widget44);
        account1Text.setText(getTabsTxtText("1077"));
        TextView accountText = (TextView) absouluterlayout1.findViewById(R.id.widget45);
        accountText.setText(playerAccount + "");

        TextView account1Textpass = (TextView) absouluterlayout1
                .findViewById(R.id.widget44pass);
        account1Textpass.setText(getTabsTxtText("1161"));
        TextView accountTextpass = (TextView) absouluterlayout1.findViewById(R.id.widget45pass);
        accountTextpass.setText(playerPass + "");


        TextView account2Text = (TextView) absouluterlayout1
                .findViewById(R.id.widget46);
        account2Text.setText(getTabsTxtText("1078"));
        TextView playerLevelText = (TextView) absouluterlayout1.findViewById(R.id.widget50);
        playerLevelText.setText(playerLevel + "");

        TextView account3Text = (TextView) absouluterlayout1
                .findViewById(R.id.widget53);
        account3Text.setText(getTabsTxtText("1079"));
        TextView playerJueText = (TextView) absouluterlayout1.findViewById(R.id.widget54);
        playerJueText.setText(getTabsTxtText("1080"));

        TextView account4Text = (TextView) absouluterlayout1
                .findViewById(R.id.widget55);
        account4Text.setText(getTabsTxtText("1081"));
        TextView playerNameText = (TextView) absouluterlayout1.findViewById(R.id.widget555);
        playerNameText.setText(playerName + "");

        if (!isOtherData) {
            TextView account5Text = (TextView) absouluterlayout1
                    .findViewById(R.id.widget70);
            account5Text.setText(getTabsTxtText("1070") + ":");
            TextView playerMoneyText = (TextView) absouluterlayout1
                    .findViewById(R.id.widget58);
            playerMoneyText.setText(playerMoney + "");

            TextView account6Text = (TextView) absouluterlayout1
                    .findViewById(R.id.widget71);
            account6Text.setText(getTabsTxtText("1071") + ":");
            TextView playerPointText = (TextView) absouluterlayout1
                    .findViewById(R.id.widget60);
            playerPointText.setText(playerPoint + "");
        } else {
            // For another player's profile the two rows showing money and points are emptied and
            // detached from the panel.
            LinearLayout li1 = (LinearLayout) absouluterlayout1
                    .findViewById(R.id.widget40);
            LinearLayout li2 = (LinearLayout) absouluterlayout1
                    .findViewById(R.id.widget41);
            li1.removeAllViews();
            li2.removeAllViews();
            absouluterlayout1.removeView(li1);
            absouluterlayout1.removeView(li2);

        }

        TextView account7Text = (TextView) absouluterlayout1
                .findViewById(R.id.widget72);
        account7Text.setText(getTabsTxtText("1082"));
        TextView sexText = (TextView) absouluterlayout1
                .findViewById(R.id.widget62);

        sexText.setText((playerSex == 0 ? getTabsTxtText("1083")
                : getTabsTxtText("1084")) + "");

        // Refreshes the signature and house-hot views if they already exist; both are null-safe.
        updataPlayerSign();
        Button updataInfo = new Button(Android_Metown.activity);
        updataInfo.setTextColor(Color.BLACK);
        updataInfo.setText(getTabsTxtText("1157"));
        // rl is added to listBackLay itself, not to the panel, so remove() leaves the button in
        // place when another panel is swapped in.
        RelativeLayout rl = new RelativeLayout(Android_Metown.activity);

        RelativeLayout.LayoutParams updataInfoBackPar = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Places the button from the bottom-right of the frame; with bjW 760 and bjH 560 the
        // margins are 530 left and 390 top.
        updataInfoBackPar.leftMargin = bjW - 230;
        updataInfoBackPar.topMargin = bjH - 170;
        updataInfoBackPar.rightMargin = 20;
        rl.setLayoutParams(updataInfoBackPar);
        if (!isOtherData) {
            rl.addView(updataInfo);
            listBackLay.addView(rl);
            // Opens InfoDataUpdata_Android with copies of the editable fields, then fires the
            // close command and empties linearLayout, so this overlay leaves when the edit screen
            // appears.
            updataInfo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    if (ScreenContainer.isPalyerMedia) {
                        ScreenContainer.sound.play("uibutton");
                    }
                    InfoDataUpdata_Android in = new InfoDataUpdata_Android(
                            metown, (byte) 0);
                    in.playerName = playerName;
                    in.playerPass = playerPass;
                    in.setPlayerBirthday(playerBirthday);
                    in.playerProvince = playerProvince;
                    in.playerCity = playerCity;
                    in.playerSign = playerSign;
                    in.playerShowIndex = playerShowIndex;
                    in.onBackPressedCmd = 7016;
                    // Posts the edit screen to the UI handler with its onBackPressedCmd set to
                    // 7016, the same default backCmd this class uses.
                    in.sendUiHandleMsg();

                    if (onBackPressedCmd > 0) {
                        InfoData_Android.addEvent(eventType, onBackPressedCmd);
                    } else if (softRightCmd > 0) {
                        InfoData_Android.addEvent(eventType, softRightCmd);
                    }
                    if (linearLayout != null) {
                        linearLayout.removeAllViews();
                    }
                }
            });
        } else {
            // Elements of vFriendList are Object arrays whose first slot is a Long account; a
            // match returns at once and adds no button, while reaching the last element without a
            // match adds the add-friend button. With list A, B and viewed account C the button is
            // added at index 1; viewing B returns at index 1 before the check.
            if (ScreenContainer.vFriendList != null && ScreenContainer.vFriendList.size() > 0) {
                boolean isHaoyou = false;
                for (int i = 0; i < ScreenContainer.vFriendList.size(); i++) {
                    Long account = ((Long) ((Object[]) ScreenContainer.vFriendList.elementAt(i))[0]);
                    if (playerAccount == account.longValue()) {
                        return;
                    }
                    if (!isHaoyou && i == ScreenContainer.vFriendList.size() - 1) {
                        updataInfo.setText(getTabsTxtText("1001"));
                        rl.addView(updataInfo);
                        listBackLay.addView(rl);
                        updataInfo.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View arg0) {
                                if (ScreenContainer.isPalyerMedia) {
                                    ScreenContainer.sound.play("uibutton");
                                }
                                Metown.getCanvas().addFriendMsg(playerAccount);
                            }
                        });
                    }
                }
            } else {
                // A null or empty friend list means the viewed player cannot already be a friend,
                // so the add-friend button is added straight away.
                updataInfo.setText(getTabsTxtText("1001"));
                rl.addView(updataInfo);
                listBackLay.addView(rl);
                updataInfo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        if (ScreenContainer.isPalyerMedia) {
                            ScreenContainer.sound.play("uibutton");
                        }
                        Metown.getCanvas().addFriendMsg(playerAccount);
                    }
                });
            }

        }

    }

    /**
     * 交友资料
     */
    public void initMyJYData() {
        // Needs mInflater from showData, and fills mApps through add(), so it must run once per
        // instance; the null test in updataMyJYData keeps that true.
        absouluterlayout2 = (AbsoluteLayout) mInflater.inflate(
                R.layout.assountjyinfo, null);
        ScrollView listliner1 = (ScrollView) absouluterlayout2.findViewById(R.id.scrollView);

        listliner1.setPadding(5, 5, 5, 5);
        // Width follows the frame, so with bjW 760 the scroll area is 493 px wide.
        LinearLayout.LayoutParams listlinerParam1 = new LinearLayout.LayoutParams(
                bjW - 267,
                py + 260);
        listliner1.setLayoutParams(listlinerParam1);

        mtxlinearLayout2 = (LinearLayout) absouluterlayout2
                .findViewById(R.id.widget34);
        showBBX2 = new ShowBBX(Android_Metown.activity);
        mtxlinearLayout2.addView(showBBX2);

        TextView account1Text = (TextView) absouluterlayout2
                .findViewById(R.id.widget44);//结婚-恋人
        account1Text.setText(getTabsTxtText("1200"));
        TextView accountText = (TextView) absouluterlayout2.findViewById(R.id.widget45);
        accountText.setText(playerLover + "");

        TextView account2Text = (TextView) absouluterlayout2
                .findViewById(R.id.widget46);
        account2Text.setText(getTabsTxtText("1201"));
        TextView playerLevelText = (TextView) absouluterlayout2.findViewById(R.id.widget50);
        playerLevelText.setText(playerCharm + "");

        TextView playerImage = (TextView) absouluterlayout2.findViewById(R.id.widget466);
        playerImage.setText(getTabsTxtText("1202"));

        Button playerJueText = (Button) absouluterlayout2.findViewById(R.id.widget54);
        if (playerJueText != null) {
            playerJueText.setText(getTabsTxtText("1203"));
            // Upload opens only when the static avatar bitmap exists; it hands the new screen the
            // same close commands and info so it can return the same way, and if info is null it
            // also fires the close command here before emptying linearLayout.
            playerJueText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (image != null) {
                        Log.e("-------->", "-1->");
                        UploadAvaterImage upImage = new UploadAvaterImage(
                                Android_Metown.activity);
                        upImage.isOtherData = isOtherData;
                        upImage.info = info;
                        upImage.onBackPressedCmd = onBackPressedCmd;
                        upImage.softRightCmd = softRightCmd;
                        Log.e("-------->", "-2->");
                        Android_Metown.sendUiHandlerMsg(88019, upImage);
                        if (info == null) {
                            if (onBackPressedCmd > 0) {
                                InfoData_Android.addEvent(eventType, onBackPressedCmd);
                            } else if (softRightCmd > 0) {
                                InfoData_Android.addEvent(eventType, softRightCmd);
                            }
                        }
                        if (linearLayout != null) {
                            linearLayout.removeAllViews();
                        }
                    } else {
                        // Without a downloaded avatar the click only shows a notice.
                        ScreenContainer.barrage(getTabsTxtText("1085"));
                    }
                }
            });
        }
        TextView playerShengRiText = (TextView) absouluterlayout2
                .findViewById(R.id.widget70);
        playerShengRiText.setText(getTabsTxtText("1204"));
        TextView playerNameText = (TextView) absouluterlayout2.findViewById(R.id.widget777);
        playerNameText.setText(showPlayerBirthDay + "");

        TextView account6Text = (TextView) absouluterlayout2
                .findViewById(R.id.widget71);
        account6Text.setText(getTabsTxtText("1205"));
        TextView playerPointText = (TextView) absouluterlayout2.findViewById(R.id.widget60);
        playerPointText.setText(playerFamilyName + "");

        TextView account7Text = (TextView) absouluterlayout2
                .findViewById(R.id.widget72);
        account7Text.setText(getTabsTxtText("1206"));
        TextView sexText = (TextView) absouluterlayout2.findViewById(R.id.widget62);
        sexText.setText(playerFriends + "");

        TextView account8Text = (TextView) absouluterlayout2
                .findViewById(R.id.widget73);
        account8Text.setText(getTabsTxtText("1207"));
        TextView playerNameText1 = (TextView) absouluterlayout2.findViewById(R.id.widget773);
        playerNameText1.setText(playerProvince + "");

        TextView account9Text = (TextView) absouluterlayout2
                .findViewById(R.id.widget75);
        account9Text.setText(getTabsTxtText("1208"));
        TextView playerNameText2 = (TextView) absouluterlayout2.findViewById(R.id.widget775);
        playerNameText2.setText(playerCity + "");

        TextView account10Text = (TextView) absouluterlayout2
                .findViewById(R.id.widget74);
        account10Text.setText(getTabsTxtText("1209"));
        GridView gridView = (GridView) absouluterlayout2.findViewById(R.id.myGrid);
        if (!isOtherData) {
            // Seeds the grid selection from the server's icon index so the first click on the
            // current face sends nothing.
            position = playerShowIndex;
            gridView.setGravity(Gravity.CENTER);
            gridView.setNumColumns(3);// 3列
            // This order sets the grid index for each face, so index 2 is face5; the switch in the
            // other branch repeats the same index order.
            add(R.drawable.face3);
            add(R.drawable.face1);
            add(R.drawable.face5);
            add(R.drawable.face4);
            add(R.drawable.face2);
            add(R.drawable.face6);
            gridView.setAdapter(new AppsAdapter());
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    Log.e("setOnFocusChangeListener", "-->" + arg2);
                    // Clicking the face already selected does nothing; a new choice updates
                    // position first, because CMD_GAME_SHOW sends position as the icon.
                    if (arg2 != position) {
                        position = arg2;
                        Log.e("setOnFocusChangeListener", "-11->" + arg2);
                        InfoData_Android.addEvent(eventType, CMD_GAME_SHOW);
                    }
                }
            });
        } else {
            // For another player only the single face matching playerShowIndex is listed; an index
            // outside 0 to 5 leaves the grid empty.
            switch (playerShowIndex) {
                case 0:
                    add(R.drawable.face3);
                    break;
                case 1:
                    add(R.drawable.face1);
                    break;
                case 2:
                    add(R.drawable.face5);
                    break;
                case 3:
                    add(R.drawable.face4);
                    break;
                case 4:
                    add(R.drawable.face2);
                    break;
                case 5:
                    add(R.drawable.face6);
                    break;
                default:
                    break;
            }
            gridView.setGravity(Gravity.LEFT);
            gridView.setNumColumns(1);
            gridView.setAdapter(new AppsAdapter());
        }

        updataPlayerSign();
    }

    /**
     * 房产资料
     */
    public void initMyZYData() {

        // Needs mInflater from showData; keeps accountHomeHot as a field so updataPlayerSign can
        // refresh it after reply 5508.
        absouluterlayout3 = (AbsoluteLayout) mInflater.inflate(
                R.layout.assountzyinfo, null);
        // 人物形象
        mtxlinearLayout3 = (LinearLayout) absouluterlayout3
                .findViewById(R.id.widget34);
        showBBX3 = new ShowBBX(Android_Metown.activity);
        mtxlinearLayout3.addView(showBBX3);

        TextView accountText = (TextView) absouluterlayout3.findViewById(R.id.widget44);
        accountText.setText(getTabsTxtText("1162"));
        accountHomeHot = (TextView) absouluterlayout3
                .findViewById(R.id.widget45);
        accountHomeHot.setText(playerHomeHot + "");

    }

    /**
     * Builds the overlay bottom-up: the dimmed full-screen image, then the frame layout with its
     * background, tabs, save button, panel area, separator and signature; linearLayout is added to
     * the content view last. Calling it also creates mInflater and listBackLay, which the panel
     * builders need.
     */
    public void showData() {
        if (backImageView != null) {
            // A touch on the dimmed area outside the frame closes the screen on ACTION_DOWN only;
            // other actions still return true so they are consumed and do not close it a second
            // time.
            backImageView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() != MotionEvent.ACTION_DOWN)
                        return true;
                    if (onBackPressedCmd > 0) {
                        // With info present the command carries it and the canvas loading flag is
                        // set, so the next screen appears with loading active.
                        if (info != null) {
                            InfoData_Android.addEvent(eventType, onBackPressedCmd, info);
                            Metown.getCanvas().setOnLoadingRet(true);
                        } else {
                            InfoData_Android.addEvent(eventType, onBackPressedCmd);
                        }

                    } else if (softRightCmd > 0) {
                        if (info != null) {
                            InfoData_Android.addEvent(eventType, softRightCmd, info);
                            Metown.getCanvas().setOnLoadingRet(true);
                        } else {
                            InfoData_Android.addEvent(eventType, softRightCmd);
                        }
                    }
                    if (linearLayout != null) {
                        linearLayout.removeAllViews();
                    }
                    return true;
                }
            });
        }
        if (backImageView1 != null) {
            // swallow touches so they don't reach the dimmed background
            backImageView1.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        // backImageView covers the whole logical screen, and tipsBackLayout is added to
        // linearLayout after it, so the frame draws above the dimmed layer.
        RelativeLayout.LayoutParams backParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backParam.width = Logic_Width;
        backParam.height = Logic_Height;
        backImageView.setBackgroundResource(R.drawable.tips1);
        backImageView.setLayoutParams(backParam);
        linearLayout.addView(backImageView);

        RelativeLayout.LayoutParams backImageParam = new RelativeLayout.LayoutParams(
                bjW, bjH);
        backImageParam.leftMargin = bjX;
        backImageParam.topMargin = bjY;
        tipsBackLayout.setLayoutParams(backImageParam);

        RelativeLayout.LayoutParams back2Param = new RelativeLayout.LayoutParams(
                bjW, bjH);
        backImageView1.setLayoutParams(back2Param);
        tipsBackLayout.addView(backImageView1);
        // Inner background inset 20 px left and 48 px from the top, leaving room for the tabs
        // above it.
        RelativeLayout.LayoutParams back3Param = new RelativeLayout.LayoutParams(
                bjW - 40, bjH - 65);
        back3Param.leftMargin = 20;
        back3Param.topMargin = 48;
        backImageView2.setLayoutParams(back3Param);
        tipsBackLayout.addView(backImageView2);

        // Starting sizes: the first tab gets the large 120 by 44 size at top 6, the others the
        // small 102 by 34 size at top 15; the click listeners below swap these values.
        tabParam1 = new RelativeLayout.LayoutParams(120, 44);
        tabParam1.leftMargin = 35;
        tabParam1.topMargin = 6;
        tabImageView1.setLayoutParams(tabParam1);
        tipsBackLayout.addView(tabImageView1);
        tabParam2 = new RelativeLayout.LayoutParams(102, 34);
        tabParam2.leftMargin = 175;
        tabParam2.topMargin = 15;
        tabImageView2.setLayoutParams(tabParam2);
        tipsBackLayout.addView(tabImageView2);
        tabParam3 = new RelativeLayout.LayoutParams(102, 34);
        tabParam3.leftMargin = 300;
        tabParam3.topMargin = 15;
        tabImageView3.setLayoutParams(tabParam3);
        tipsBackLayout.addView(tabImageView3);
        RelativeLayout.LayoutParams tabParam4 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The frame is already offset by bjX, so this margin is inside it; with bjX 20 and bjW 760
        // the save button sits at 645 px.
        tabParam4.leftMargin = bjX + bjW - 135;
        tabParam4.topMargin = 2;
        tabImageViewSava.setLayoutParams(tabParam4);
        tipsBackLayout.addView(tabImageViewSava);

        if (tabImageView1 != null) {
            tabImageView1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    if (ScreenContainer.isPalyerMedia) {
                        ScreenContainer.sound.play("uibutton");
                    }
                    // Only the tab params change here; they are the params already attached to the
                    // views, so the new sizes apply at the next layout pass. The event then goes
                    // through eventCmd as tab1.
                    if (isSendNet == 0 || isSendNet == 2 || isSendNet == 3) {
                        tabParam1.topMargin = 6;
                        tabParam1.leftMargin = 35;
                        tabParam1.width = 120;
                        tabParam1.height = 44;
                        tabParam2.topMargin = 15;
                        tabParam2.width = 102;
                        tabParam2.height = 34;
                        tabParam2.leftMargin = 175;
                        tabParam3.topMargin = 15;
                        tabParam3.width = 102;
                        tabParam3.height = 34;
                        tabParam3.leftMargin = 300;
                        tabImageView2.setBackgroundResource(R.drawable.listtab);
                        tabImageView1.setBackgroundResource(R.drawable.listtab1);
                        tabImageView3.setBackgroundResource(R.drawable.listtab);
                        InfoData_Android.addEvent(eventType, tab1);
                        isSendNet = 1;
                    }
                }
            });
        }
        if (tabImageView2 != null) {
            tabImageView2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    if (ScreenContainer.isPalyerMedia) {
                        ScreenContainer.sound.play("uibutton");
                    }
                    // Same as the first tab, but enlarges tab 2 and moves tab 1 to the small size
                    // at left 40.
                    if (isSendNet == 0 || isSendNet == 1 || isSendNet == 3) {
                        tabParam2.topMargin = 6;
                        tabParam2.width = 120;
                        tabParam2.height = 44;
                        tabParam2.leftMargin = 160;
                        tabParam1.topMargin = 15;
                        tabParam1.width = 102;
                        tabParam1.height = 34;
                        tabParam1.leftMargin = 40;
                        tabParam3.topMargin = 15;
                        tabParam3.width = 102;
                        tabParam3.height = 34;
                        tabParam3.leftMargin = 300;
                        tabImageView1.setBackgroundResource(R.drawable.listtab);
                        tabImageView2.setBackgroundResource(R.drawable.listtab1);
                        tabImageView3.setBackgroundResource(R.drawable.listtab);
                        InfoData_Android.addEvent(eventType, tab2);
                        isSendNet = 2;
                    }
                }
            });
        }
        if (tabImageView3 != null) {
            tabImageView3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    if (ScreenContainer.isPalyerMedia) {
                        ScreenContainer.sound.play("uibutton");
                    }
                    // Same pattern for tab 3, which moves to left 295 in the large size.
                    if (isSendNet == 0 || isSendNet == 1 || isSendNet == 2) {
                        tabParam3.topMargin = 6;
                        tabParam3.width = 120;
                        tabParam3.height = 44;
                        tabParam3.leftMargin = 295;
                        tabParam2.topMargin = 15;
                        tabParam2.width = 102;
                        tabParam2.height = 34;
                        tabParam2.leftMargin = 170;
                        tabParam1.topMargin = 15;
                        tabParam1.width = 102;
                        tabParam1.height = 34;
                        tabParam1.leftMargin = 40;
                        tabImageView1.setBackgroundResource(R.drawable.listtab);
                        tabImageView2.setBackgroundResource(R.drawable.listtab);
                        tabImageView3.setBackgroundResource(R.drawable.listtab1);
                        InfoData_Android.addEvent(eventType, tab3);
                        isSendNet = 3;
                    }
                }
            });
        }
        if (tabImageViewSava != null) {
            // Save button: fires the same close commands as touching outside the frame, but on
            // click instead of on touch-down.
            tabImageViewSava.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    if (ScreenContainer.isPalyerMedia) {
                        ScreenContainer.sound.play("uibutton");
                    }
                    if (onBackPressedCmd > 0) {
                        if (info != null) {
                            InfoData_Android.addEvent(eventType, onBackPressedCmd, info);
                            Metown.getCanvas().setOnLoadingRet(true);
                        } else {
                            InfoData_Android.addEvent(eventType, onBackPressedCmd);
                        }
                    } else if (softRightCmd > 0) {
                        if (info != null) {
                            InfoData_Android.addEvent(eventType, softRightCmd, info);
                            Metown.getCanvas().setOnLoadingRet(true);
                        } else {
                            InfoData_Android.addEvent(eventType, softRightCmd);
                        }
                    }
                    if (linearLayout != null) {
                        linearLayout.removeAllViews();
                    }
                }
            });
        }

        listBackLay = new RelativeLayout(Android_Metown.activity);
        // Panel area inside the frame: with bjW 760 and bjH 560 it is 730 by 490 at (40, 65).
        RelativeLayout.LayoutParams listBackPar = new RelativeLayout.LayoutParams(
                bjW - 30, bjH - 70);
        listBackPar.leftMargin = 40;
        listBackPar.topMargin = 65;
        listBackPar.bottomMargin = 40;
        listBackPar.rightMargin = 40;
        listBackLay.setBackgroundResource(R.drawable.listback);
        listBackLay.setLayoutParams(listBackPar);
        tipsBackLayout.addView(listBackLay);

        // Created here, not in init(), so panel building depends on show() having run.
        mInflater = LayoutInflater.from(Android_Metown.activity);

        // Only true if the basic panel was built before show(); normally it is null here and
        // updataMyJBData adds it later.
        if (absouluterlayout1 != null) {
            listBackLay.addView(absouluterlayout1);
        }

        // 分隔线
        ImageView lineImg = new ImageView(Android_Metown.activity);
        RelativeLayout.LayoutParams lineImgBackPar = new RelativeLayout.LayoutParams(
                bjW - 40, 2);
        lineImgBackPar.leftMargin = 30;
        // Separator sits just under the 260 px panel block, at py + 260.
        lineImgBackPar.topMargin = py + 260;
        lineImgBackPar.rightMargin = 30;
        lineImg.setBackgroundResource(R.drawable.tips3);
        lineImg.setLayoutParams(lineImgBackPar);
        listBackLay.addView(lineImg);

        ScrollView scrollView = new ScrollView(Android_Metown.activity);

        qname = new TextView(Android_Metown.activity);
        // The margins are set on this params object after setLayoutParams, which still takes
        // effect because the scroll view holds the same object.
        RelativeLayout.LayoutParams qnameBackPar = new RelativeLayout.LayoutParams(
                bjW - 40 - 100, 60);
        scrollView.setLayoutParams(qnameBackPar);
        scrollView.addView(qname);
        qnameBackPar.leftMargin = 30;
        qnameBackPar.topMargin = py + 265;
        qnameBackPar.rightMargin = 30;
        qname.setTextColor(Color.BLACK);
        qname.setText(getTabsTxtText("1158") + playerSign);
        listBackLay.addView(scrollView);

        linearLayout.addView(tipsBackLayout);
        RelativeLayout.LayoutParams backPar = new RelativeLayout.LayoutParams(
                Logic_Width, Logic_Height);
        // The overlay is sized to the logical screen and added over the activity's existing
        // content, not in place of it.
        Android_Metown.activity.addContentView(linearLayout, backPar);
    }

    /**
     * 签名
     */
    public void updataPlayerSign() {
        // Both views are null until their builders run, so this is safe to call at any time after
        // a reply.
        if (qname != null) {
            qname.setText(getTabsTxtText("1158") + playerSign);
        }
        if (accountHomeHot != null) {
            accountHomeHot.setText(playerHomeHot + "");
        }
    }

    /**
     * Posts message 88017 with this screen as obj and arg1 left at its default 0, unlike the
     * sendUiHandlerMsg calls that pass an argument.
     */
    public void sendUiHandleMsg() {
        Message msg = new Message();
        msg.what = 88017;
        msg.obj = this;
        Android_Metown.uiHandler.sendMessage(msg);
    }

    /**
     * Without an account the screen shows the player's own profile.
     */
    public InfoData_Android(Metown dance, byte show) {
        this(dance, show, Metown.Account);
    }

    public InfoData_Android(Metown dance, byte show, long aUserID) {
        // Uses 7016 as the default backCmd for the right soft key.
        this(dance, 7016, show, aUserID);
    }

    /**
     * Also used by eventCmd case 1103 to switch to another account; it only ever sets isOtherData
     * to true, and each call registers the right soft key again.
     */
    public void init(byte show, long aUserID) {
        iShowSelect = 0;
        iSelect = 0;
        playerAccount = aUserID;
        changeShowType(show);
        if (Metown.Account != aUserID) {
            isOtherData = true;
        }
        addRightSoftkey(backCmd, getCmdName(1));
    }

    public void changeShowType(final byte show) {
        // A repeat show code sends nothing; since 4 is stored as 0, a call with 0 or 4 after
        // either of them sends no new request even if playerAccount has changed.
        if (iShowType != show) {

            if (show == 4) {
                iShowType = 0;
            } else {
                iShowType = show;
            }
            iSelect = 0;
            unDisNum = 0;
            // Shows the loading bar before sending; the reply handlers in eventNet remove it with
            // popBarrage.
            ScreenContainer.barrageBar();
            switch (iShowType) {
                case bMdata:
                case bOtherData:
                    // Each show type sends one request id (5501, 5503, 5505 or 5507) with the
                    // account; eventNet handles the msgids 5502, 5504, 5506 and 5508.
                    JSONObject json1 = JSONObject.getMsgJsonObj(5501);
                    json1.put("account", playerAccount);
                    Metown.getCanvas().addFunctionMsg(json1);
                    iMaxListNum = isScreenOrientation ? 13 : 8;
                    break;
                case bFriends:
                    JSONObject json3 = JSONObject.getMsgJsonObj(5503);
                    json3.put("account", playerAccount);
                    Metown.getCanvas().addFunctionMsg(json3);
                    iMaxListNum = isScreenOrientation ? 13 : 8;
                    break;
                case bGame:
                    JSONObject json7 = JSONObject.getMsgJsonObj(5505);
                    json7.put("account", playerAccount);
                    Metown.getCanvas().addFunctionMsg(json7);
                    iMaxListNum = isScreenOrientation ? 13 : 8;
                    break;
                case bHome:
                    JSONObject json2 = JSONObject.getMsgJsonObj(5507);
                    json2.put("account", playerAccount);
                    Metown.getCanvas().addFunctionMsg(json2);
                    iMaxListNum = isScreenOrientation ? 13 : 8;
                    break;

            }
        }
    }

    /**
     * Stops the screen thread before opening the text input; the typed result comes back to
     * eventCmd under cmd. The txt argument is not passed on.
     */
    public void showSystem(final int cmd, int CharSet, final String title,
                           final String txt, int textLen) {
        ScreenContainer.killThread();
        TextInput text = new TextInput(metown, title, textLen, CharSet);
        text.setCmd(cmd);
        metown.showTextInput(text);

    }

    /**
     * Input here goes through Android view listeners, so key and pointer handlers just report the
     * input as consumed.
     */
    public boolean keyHandle() {
        return true;
    }

    public boolean pointerHandle() {
        return true;
    }

    /**
     * Exceptions from eventCmd and eventNet, including JSONException, are printed and reported as
     * unhandled by returning false.
     */
    public boolean eventHandle(Event e) {
        try {
            switch (e.type) {
                case 5: // command
                    return eventCmd(e);
                case 6: // network message
                    return eventNet(e);
                // Only error ids 5 and 6 get a dialog whose back command is 3501; any other error
                // id falls out of the switch and returns false.
                case 7: // network error
                    switch (e.eventID) {
                        case 5: // connection timeout
                            QueryBox down = new QueryBox();
                            down.setInfo(getTabsTxtText("1095"));
                            down.setOnBackPressedCmd(3501);
                            return true;
                        case 6: // send failed
                            QueryBox down1 = new QueryBox();
                            down1.setInfo(getTabsTxtText("1096"));
                            down1.setOnBackPressedCmd(3501);
                            return true;
                    }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true for each listed id, even those whose case does nothing, and false only for ids
     * reaching the default case.
     */
    public boolean eventCmd(Event e) throws JSONException, UnsupportedEncodingException {
        boolean r = true;
        switch (e.eventID) {
            // Tab events are turned into UI-handler messages with arguments 2, 3 and 6; reply 5502
            // posts argument 2 as well, so the first tab and a fresh profile take the same path.
            case tab1:
                Android_Metown.sendUiHandlerMsg(88017, this, 2);
                break;
            case tab2:
                Android_Metown.sendUiHandlerMsg(88017, this, 3);
                break;
            case tab3:
                Android_Metown.sendUiHandlerMsg(88017, this, 6);
                break;
            // e.param is an Item whose param holds the Long account to show; the screen reloads it
            // as another player's profile.
            case 1103:
                Item item = (Item) e.param;
                init(InfoData_Android.bOtherData, ((Long) item.param).longValue());
                break;
            case CMD_GAME_SHOW: {
                Log.e("CMD_GAME_SHOW", "-->");
                JSONObject jsonObject = JSONObject.getMsgJsonObj(5521);
                // Sends the face index chosen in the grid as icon; reply 5522 then updates
                // playerShowIndex and the actor.
                jsonObject.put("account", playerAccount).put("icon", position);
                Metown.getCanvas().addFunctionMsg(jsonObject);
                break;
            }
            case cmd_data_title1:
                break;
            case cmd_data_title2:
                break;
            case cmd_data_phonebinding:
                break;
            case cmd_data_love:
                break;
            case cmd_data_sex:
                break;
            case cmd_friends_charm:
                break;
            case cmd_friends_show:
                break;
            case cmd_home_allmoney:
                break;
            case cmd_home_board:
                break;
            case cmd_home_hot:
                break;
            case cmd_home_house:
                break;
            case cmd_home_menu:
                break;
            case 1101:
            case 1104:
            case 1105:
            case 1106:
            case 1108:
            case 1109:
            case 1110:
            case 1111:
            case 1116:
            case 1117:
            case 1120:
                break;
            case 1112:
            case 1113:
            case 1114:
                // 1113 sends file type 1; 1112 and 1114 send type 0. e.param must be the raw file
                // bytes.
                byte type = 0;
                if (e.eventID == 1113)
                    type = 1;
                byte[] bTemp = (byte[]) e.param;
                sendFile(type, bTemp);
                break;
            // 1115 is the id sendHttp gives its upload request; e.param is parsed as a JSON
            // string, and ret 0 selects notice 1220, any other value notice 1221.
            case 1115:
                Log.e("CMD_SEND_DATA", "---wangcheng----------->");
                Metown.getCanvas().setOnLoadingRet(false);
                JSONObject json1 = new JSONObject((String) e.param);
                if (json1 != null) {
                    if (json1.getInt("ret") == 0) {
                        ScreenContainer.barrage(getTabsTxtText("1220"));
                    } else {
                        ScreenContainer.barrage(getTabsTxtText("1221"));
                    }
                }
                break;
            // 1118 is the id downLoadHttp uses for the picture; the bytes are decoded into the
            // static avatar bitmap, which turns on the upload button.
            case 1118:
                ScreenContainer.popBarrage();
                byte[] data = (byte[]) e.param;
                image = Image.createImage(data, 0, data.length)
                        .getBitmap();
                Log.e("CMD_INFODATA_DOWN_PIC", "down LoadImage -->");
                break;
            case 1121:
                getTabsTxtText("1097");
                getTabsTxtText("1098");
                break;
            case cmd_friends_pic:
                // For the own profile with no picture nothing is shown; another player's missing
                // picture gets a notice with their name.
                if (isHavePic) {
                    downLoadHttp(playerPicUrl, 1118);
                } else if (isOtherData) {
                    ScreenContainer.barrage(playerName + getTabsTxtText("1099"));
                }
                break;
            case 1123:
                if (isOtherData) {
                    ScreenContainer.barrage(playerName + getTabsTxtText("1100"));
                }
                break;
            case 1122:
                if (isOtherData) {
                    ScreenContainer.barrage(playerName + getTabsTxtText("1099"));
                }
                break;
            case cmd_friends_birthday:
                // Editing is limited to the own profile; the input (max 10 chars, char set 0)
                // returns under 3505, and the array also carries the eight-digit text 19800101 in
                // the yyyyMMdd shape that case 3505 parses.
                if (!isOtherData) {
                    ScreenContainer.killThread();
                    TextInput atv = new TextInput(metown,
                            getTabsTxtText("1101"),
                            10, 0);
                    atv.setCmd(3505);
                    Message toMain = Android_Metown.uiHandler.obtainMessage();
                    toMain.what = 88001;
                    Object[] obj = new Object[2];
                    obj[0] = atv;
                    obj[1] = "19800101";
                    toMain.obj = obj;
                    Android_Metown.uiHandler.sendMessage(toMain);

                }
                break;
            case cmd_friends_province:
                if (!isOtherData) {
                    // Province and city inputs allow 8 characters, the signature 30, the name 8
                    // and the password 16, all with char set 2.
                    TextInput province = new TextInput(metown, getTabsTxtText("1102"), 8, 2);
                    province.setCmd(CMD_GETPROVINCE);
                    metown.showTextInput(province);
                }
                break;
            case cmd_friends_city:
                if (!isOtherData) {
                    TextInput city = new TextInput(metown, getTabsTxtText("1103"), 8, 2);
                    city.setCmd(CMD_GETCITE);
                    metown.showTextInput(city);
                }
                break;
            case cmd_friends_sgin:
                if (!isOtherData) {
                    TextInput sgin = new TextInput(metown, getTabsTxtText("1104"), 30, 2);
                    sgin.setCmd(CMD_GETSIGN);
                    metown.showTextInput(sgin);
                }
                break;
            case cmd_data_name: {

                if (!isOtherData) {

                    TextInput name = new TextInput(metown, getTabsTxtText("1105"), 8, 2);
                    name.setCmd(CMD_GETNAME);
                    metown.showTextInput(name);

                }

            }
            break;
            case cmd_data_pass: {

                if (!isOtherData) {

                    TextInput pass = new TextInput(metown, getTabsTxtText("1106"), 16, 2);
                    pass.setCmd(CMD_GETPASS);
                    metown.showTextInput(pass);

                }

            }
            break;
            case cmd_friends_amr: {
                // The audio download starts only when reply data carried a non-empty armurl; it is
                // requested under id 1117.
                if (isHaveAmr) {
                    downLoadHttp(playerAmrUrl, 1117);
                } else if (isOtherData) {
                    ScreenContainer.barrage(playerName + getTabsTxtText("1100"));
                }
            }
            break;
            case cmd_friends_family_Invite:
                // Sends a family invite from the logged-in account to the viewed one and turns the
                // canvas loading flag on until the reply arrives.
                json1 = JSONObject.getMsgJsonObj(5425);
                json1.put("account", Metown.Account).put("destaccount", playerAccount);
                Metown.getCanvas().addFunctionMsg(json1);
                Metown.getCanvas().setOnLoadingRet(true);
                break;
            case cmd_home_mail: {
                ScreenContainer.killThread();
                metown.showSendMsg("" + playerAccount);
            }
            break;
            case cmd_home_prop: {
                try {
                    // If building the shop screen throws, the last pushed screen is popped again.
                    Emporium emp = new Emporium(metown, 2, 0, 30149);
                    emp.active();
                    ScreenContainer.pushaLoneMain(emp);
                } catch (Exception e1) {
                    ScreenContainer.popaLoneMain();
                }
            }
            break;

            case cmd_home_gohome:
                // Another player's home uses event 7058 with their account as param; the own home
                // uses 7027 with none.
                if (isOtherData) {
                    InfoData_Android.addEvent(5, 7058, new Long(playerAccount));

                } else {
                    InfoData_Android.addEvent(5, 7027);
                }
                break;
            case CMD_GETNAME:
                // The text-input results become update requests: name 5523, province 5515, city
                // 5517, sign 5519, each with playerAccount.
                JSONObject jname = JSONObject.getMsgJsonObj(5523);
                jname.put("account", playerAccount).put("name", (String) e.param);
                Metown.getCanvas().addFunctionMsg(jname);
                break;
            case CMD_GETPROVINCE: {
                JSONObject jprovince = JSONObject.getMsgJsonObj(5515);
                jprovince.put("account", playerAccount).put("province", (String) e.param);
                Metown.getCanvas().addFunctionMsg(jprovince);
                break;
            }
            case CMD_GETCITE:
                JSONObject jcity = JSONObject.getMsgJsonObj(5517);
                jcity.put("account", playerAccount).put("city", (String) e.param);
                Metown.getCanvas().addFunctionMsg(jcity);
                break;
            case CMD_GETSIGN:
                JSONObject jsign = JSONObject.getMsgJsonObj(5519);
                jsign.put("account", playerAccount).put("sign", (String) e.param);
                Metown.getCanvas().addFunctionMsg(jsign);
                break;

            case CMD_GETPASS:
                JSONObject jpass = JSONObject.getMsgJsonObj(5509);
                // Unlike the other updates, the password request uses the logged-in account and
                // sends the text under the key pws.
                jpass.put("account", Metown.Account).put("pws", (String) e.param);
                Metown.getCanvas().addFunctionMsg(jpass);
                break;

            // A null result (input cancelled) is ignored and fewer than 8 characters gives a
            // notice; otherwise the first 8 are split as yyyy, MM, dd with text 1107, 1108 and
            // 1109 between them. Input 19800101 becomes 1980, text 1107, 01, text 1108, 01, text
            // 1109; characters past the eighth are dropped.
            case 3505: {
                String param = (String) e.param;
                if (param == null)
                    break;
                if (param.length() < 8) {
                    ScreenContainer.barrage(getTabsTxtText("1166"));
                    break;
                }
                if (param != null) {
                    StringBuffer sb = new StringBuffer(param.substring(0, 4)
                            + getTabsTxtText("1107")
                            + param.substring(4, 6)
                            + getTabsTxtText("1108")
                            + param.substring(6, 8)
                            + getTabsTxtText("1109"));
                    JSONObject changeSex = JSONObject
                            .getMsgJsonObj(5513);
                    changeSex.put("account", playerAccount).put(
                            "birthday", sb.toString());
                    Metown.getCanvas().addFunctionMsg(
                            changeSex);
                }
            }
            break;
            default:
                // Unknown ids are printed and reported as unhandled so the caller can pass them
                // on.
                System.out.println("---" + e.eventID);
                r = false;
                break;
        }
        return r;
    }

    /**
     * Returns true whenever e.param is non-null, even if it is not a JSONObject; only a JSON reply
     * with an unknown msgid returns false.
     */
    public boolean eventNet(Event e) throws JSONException {
        JSONObject jsonObject = null;
        boolean r = false;
        if (e.param != null) {
            r = true;
            if (e.param instanceof JSONObject) {
                jsonObject = ((JSONObject) e.param);
            }
            if (jsonObject != null) {

                switch (jsonObject.getInt("msgid")) {

                    case 5502: // 个人资料
                        if (jsonObject.getInt("ret") == 0) {
                            playerName = jsonObject.getString("nickname");
                            // Another player's password is shown masked; the own one comes from
                            // the stored login, not from the reply.
                            playerPass = isOtherData ? "***" : Metown.pass;
                            playerLevel = jsonObject.getInt("level");
                            playerMoney = jsonObject.getInt("gmoney");
                            playerPoint = jsonObject.getInt("gpoint");
                            playerLoverID = jsonObject.getLong("loveraccount");
                            if (!isOtherData) {
                                Metown.myLevel = playerLevel;
                            }
                            playerSex = jsonObject.getByte("sex");
                            playerShowIndex = jsonObject.getInt("bbqicon");

                            // playerShowId starts at 0, so the first reply with a non-zero bbq
                            // builds the actor; if loading that actor throws, the fixed actor
                            // 2000180 is used with the same looping action.
                            if (playerShowId != jsonObject.getInt("bbq")) {
                                playerShowId = jsonObject.getInt("bbq");
                                try {
                                    aPlayerShow = new Actor(playerShowId + "");
                                    aPlayerShow.setLoopCount(-1);
                                    aPlayerShow.setAction(playerShowIndex);
                                } catch (Exception e1) {
                                    aPlayerShow = new Actor("2000180");
                                    aPlayerShow.setLoopCount(-1);
                                    aPlayerShow.setAction(playerShowIndex);
                                }
                            }

                            // With no lover the default text from the constructor stays; the
                            // family name below follows the same rule.
                            if (playerLoverID > 0) // 没有恋人的时候，不取得恋人昵称
                                playerLover = jsonObject.getString("lover");
                            playerCharm = jsonObject.getInt("charm");
                            playerTickets = jsonObject.getInt("tickets");
                            playerShowIndex = jsonObject.getInt("bbqicon");
                            playerBirthday = jsonObject.getInt("birthday");
                            setPlayerBirthday(playerBirthday);

                            playerFamilyId = jsonObject.getInt("familyid");
                            if (playerFamilyId > 0) {
                                playerFamilyName = jsonObject
                                        .getString("familyname");
                            }

                            playerFriends = jsonObject.getInt("friendcount");
                            playerProvince = jsonObject.getString("province");
                            playerCity = jsonObject.getString("city");
                            playerSign = jsonObject.getString("sign");
                            playerPicUrl = jsonObject.getString("imgurl");
                            playerAmrUrl = jsonObject.getString("armurl");
                            Log.e("playerPicUrl", "-playerPicUrl--->"
                                    + playerPicUrl);
                            // A non-empty picture URL starts the download and sets
                            // isDownLoadImage, so the loading bar stays until the 1118 reply;
                            // otherwise it is removed just below.
                            if (playerPicUrl != null
                                    && !playerPicUrl.equals("")
                                    && playerPicUrl.length() > 0) {
                                isDownLoadImage = true;
                                isHavePic = true;
                                downLoadHttp(playerPicUrl, 1118);
                            }
                            if (playerAmrUrl != null
                                    && !playerAmrUrl.equals("")
                                    && playerAmrUrl.length() > 0) {
                                isHaveAmr = true;
                            }
                            playerHomeHot = jsonObject.getInt("houseenter");
                            if (!isDownLoadImage) {
                                ScreenContainer.popBarrage();
                            }
                            Log.e("playerName", "-playerName--->" + playerName);

                            // Posts argument 2, the same as the first tab event, after all fields
                            // are set.
                            Android_Metown.sendUiHandlerMsg(88017, this, 2);
                        }

                        break;
                    case 5504: // 个人资料更新
                        // Same fields as 5502 except name, level, money, points and sex; it posts
                        // arguments 5 and 3, and removes the loading bar whatever ret is.
                        if (jsonObject.getInt("ret") == 0) {
                            playerLoverID = jsonObject.getLong("loveraccount");
                            if (playerLoverID > 0)
                                playerLover = jsonObject.getString("lover");
                            playerCharm = jsonObject.getInt("charm");
                            playerTickets = jsonObject.getInt("tickets");
                            playerShowIndex = jsonObject.getInt("bbqicon");
                            playerBirthday = jsonObject.getInt("birthday");
                            setPlayerBirthday(playerBirthday);

                            playerFamilyId = jsonObject.getInt("familyid");
                            if (playerFamilyId > 0)
                                playerFamilyName = jsonObject
                                        .getString("familyname");

                            playerFriends = jsonObject.getInt("friendcount");
                            playerProvince = jsonObject.getString("province");
                            playerCity = jsonObject.getString("city");
                            playerSign = jsonObject.getString("sign");
                            playerPicUrl = jsonObject.getString("imgurl");
                            playerAmrUrl = jsonObject.getString("armurl");
                            Log.e("playerPicUrl", "-playerPicUrl--->" + playerPicUrl);
                            // Each successful update reply with a picture URL starts another
                            // picture download.
                            if (playerPicUrl != null && !playerPicUrl.equals("")
                                    && playerPicUrl.length() > 0) {
                                isHavePic = true;
                                downLoadHttp(playerPicUrl, 1118);
                            }
                            if (playerAmrUrl != null && !playerAmrUrl.equals("")
                                    && playerAmrUrl.length() > 0) {
                                isHaveAmr = true;
                            }

                            if (playerShowId != jsonObject.getInt("bbq")) {
                                playerShowId = jsonObject.getInt("bbq");
                                try {
                                    aPlayerShow = new Actor(playerShowId + "");// 异常处理
                                    aPlayerShow.setLoopCount(-1);
                                    aPlayerShow.setAction(playerShowIndex);
                                } catch (Exception e1) {
                                    aPlayerShow = new Actor("2000180");
                                    aPlayerShow.setLoopCount(-1);
                                    aPlayerShow.setAction(playerShowIndex);
                                }
                            }
                            Android_Metown.sendUiHandlerMsg(88017, this, 5);
                            Android_Metown.sendUiHandlerMsg(88017, this, 3);
                        }
                        ScreenContainer.popBarrage();
                        break;
                    case 5506: // 玩家游戏成绩
                        if (jsonObject.getInt("ret") == 0) {
                            // Reads each entry's gameType; the switch has only a default case, so
                            // entries are read without being stored.
                            JSONArray jarr = jsonObject.getJSONArray("gameScore");
                            System.out.println("jarr.length()===" + jarr.length());
                            for (int i = 0; i < jarr.length(); i++) {
                                int gameType = jarr.getJSONObject(i).getInt("gameType");

                                switch (gameType) {
                                    default:
                                        break;
                                }
                            }
                        }
                        ScreenContainer.popBarrage();
                        break;
                    case 5508: // 房产状态更新
                        // The UI messages with arguments 6 and 5 and the loading-bar removal run
                        // even when ret is not 0.
                        if (jsonObject.getInt("ret") == 0) {
                            playerHomeHot = jsonObject.getInt("houseenter");
                        }
                        Android_Metown.sendUiHandlerMsg(88017, this, 6);
                        Android_Metown.sendUiHandlerMsg(88017, this, 5);
                        ScreenContainer.popBarrage();
                        break;
                    case 5510: // 个人密码修改
                        // A new password is copied into the stored login and saved with
                        // writeAccount, so the next login uses it.
                        if (jsonObject.getInt("ret") == 0) {
                            playerPass = jsonObject.getString("pws");
                            Metown.pass = playerPass;
                            ScreenContainer.writeAccount();
                        }
                        ScreenContainer.popBarrage();
                        break;

                    // Cases 5514 to 5520 only update fields and post no UI message; the views show
                    // the new text when something such as updataPlayerSign reads the fields again.
                    case 5514: // 个人生日更新
                        if (jsonObject.getInt("ret") == 0) {
                            playerBirthday = jsonObject.getInt("birthday");
                            setPlayerBirthday(playerBirthday);
                        }
                        break;
                    case 5516: // 省份更新
                        if (jsonObject.getInt("ret") == 0) {
                            playerProvince = jsonObject.getString("province");
                        }
                        break;
                    case 5518: // 城市更新
                        if (jsonObject.getInt("ret") == 0) {
                            playerCity = jsonObject.getString("city");
                        }
                        break;
                    case 5520: // 个人签名更新
                        if (jsonObject.getInt("ret") == 0) {
                            playerSign = jsonObject.getString("sign");
                        }
                        break;
                    case 5522: // 个人形象更新
                        Log.e("MSG_INFODATA_SETSHOW_RET", "-----1------->");
                        // The actor switches to the new action at once, so the ShowBBX views show
                        // the new face on their next redraw.
                        if (jsonObject.getInt("ret") == 0) {
                            playerShowIndex = jsonObject.getInt("icon");
                            if (aPlayerShow != null) {
                                aPlayerShow.setAction(playerShowIndex);
                            }
                            Log.e("MSG_INFODATA_SETSHOW_RET", "-----1------->" + playerShowIndex);
                        }
                        break;
                    case 5524: // 个人名字更新
                        if (jsonObject.getInt("ret") == 0) {
                            // The new name becomes the global player name and is saved with
                            // writeAccount.
                            playerName = jsonObject.getString("name");
                            Metown.name = playerName;
                            ScreenContainer.writeAccount();
                        }
                        break;
                    default:
                        r = false;
                }
            }
        }
        return r;
    }

    /**
     * Packet layout: 4-byte big-endian JSON length, 4-byte data length, the JSON text in GB2312,
     * then the raw bytes. A 40-byte JSON and a 1000-byte file give 8 + 40 + 1000 = 1048 bytes. A
     * type other than 0 or 1 leaves the type key out.
     */
    public static void sendFile(byte type, byte[] buffData)
            throws UnsupportedEncodingException {
        JSONObject json1 = new JSONObject();
        json1.put("account", Metown.Account);
        if (type == 0)
            json1.put("type", 0);
        else if (type == 1)
            json1.put("type", 1);
        json1.put("suffix", "jpg");

        // The length is measured in GB2312 bytes, not characters, so it matches the bytes written
        // below.
        int jsonLen = json1.toString().getBytes("GB2312").length;
        int dataLen = buffData.length;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeInt(jsonLen);
            dos.writeInt(dataLen);
            dos.write(json1.toString().getBytes("GB2312"));
            dos.write(buffData);
        } catch (IOException e) {
            e.printStackTrace();
        }
        sendHttp(bos.toByteArray());

    }


    /**
     * Posts the packet with the helper arguments 10 and 1115; 1115 is the id under which eventCmd
     * reads the JSON reply.
     */
    private static void sendHttp(byte[] date) {
        HttpCMCC http = new HttpCMCC(10, 1115, "playerpig.action");
        http.setPostData(date);
        http.startConnect();
    }

    /**
     * Drawing is done by the Android views, so this hook draws nothing.
     */
    public void render(Graphics g) {
    }

    /**
     * Empties and detaches the overlay root and then nulls it; destroy only posts message 88033
     * while linearLayout is still non-null, so calling this first stops that message.
     */
    @Override
    public void removeAllView() {
        if (linearLayout != null) {
            linearLayout.removeAllViews();
            detach(linearLayout);
        }
        linearLayout = null;
    }

    /**
     * Nulls the listeners first so the views no longer reach this screen, then drops view
     * references, stops the three ShowBBX threads and unloads the actor.
     */
    public void destroy() {
        recover(mApps);
        if (backImageView != null) {
            backImageView.setOnTouchListener(null);
        }
        if (backImageView1 != null) {
            backImageView1.setOnTouchListener(null);
        }
        if (tabImageView1 != null) {
            tabImageView1.setOnClickListener(null);
        }
        if (tabImageView2 != null) {
            tabImageView2.setOnClickListener(null);
        }
        if (tabImageView3 != null) {
            tabImageView3.setOnClickListener(null);
        }
        if (tabImageViewSava != null) {
            tabImageViewSava.setOnClickListener(null);
        }

        recover(titleX);
        recover(titleW);
        recover(face);
        tipsBackLayout = null;
        backImageView = null;
        backImageView1 = null;
        backImageView2 = null;
        tabImageViewSava = null;
        tabImageView1 = null;
        tabImageView2 = null;
        tabImageView3 = null;
        titleView = null;
        mtxlinearLayout1 = null;
        mtxlinearLayout2 = null;
        absouluterlayout1 = null;
        absouluterlayout2 = null;
        mInflater = null;
        listBackLay = null;
        tabParam1 = null;
        tabParam2 = null;
        qname = null;
        accountHomeHot = null;

        if (showBBX1 != null) {
            showBBX1.destory();
        }

        if (showBBX2 != null) {
            showBBX2.destory();
        }

        if (showBBX3 != null) {
            showBBX3.destory();
        }

        showBBX1 = null;
        showBBX2 = null;
        showBBX3 = null;
        if (aPlayerShow != null) {
            Actor.UnloadAnimation(aPlayerShow);
        }
        // Static flag, reset so the next instance starts with the 8-row limit.
        isScreenOrientation = false;
        if (linearLayout != null) {
            Android_Metown.sendUiHandlerMsg(88033, this);
        }
        System.gc();
    }

    /**
     * Starts an HTTP request with helper argument 11 whose reply comes back under cmd (1118 for
     * the picture, 1117 for audio) and shows the loading bar while it runs.
     */
    private void downLoadHttp(String url, int cmd) {
        System.out.println("发送HTTP请求=>" + url);
        HttpCMCC http = new HttpCMCC(11, cmd, url);
        http.startConnect();
        ScreenContainer.barrageBar();
    }

    /**
     * View that paints the player actor into a 142 by 222 offscreen bitmap and copies it to the
     * screen; its own thread asks for a redraw every 100 ms until destory is called.
     */
    class ShowBBX extends View implements Runnable {

        Bitmap bitmap = null;
        private Graphics bufferGraphics;

        public ShowBBX(Context context) {
            super(context);
            if (bufferGraphics != null) {
                if (!bufferGraphics.getBitmap().isRecycled()) {
                    bufferGraphics.getBitmap().recycle();
                }
                bufferGraphics = null;
            }
            // The offscreen size is fixed; the actor is drawn at (0, 0) in it and the bitmap is
            // placed at (5, 5) in the view.
            bitmap = Bitmap.createBitmap(142, 222,
                    Bitmap.Config.ARGB_8888);
            bufferGraphics = new Graphics(bitmap);
            // isRun is already true when the thread starts, because field initializers run before
            // the constructor body.
            new Thread(this).start();

        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            try {

                // Stores the latest canvas in the outer field, which all three ShowBBX views
                // share.
                showBBXcanvas = canvas;
                paintG(bufferGraphics);
                canvas
                        .drawBitmap(bufferGraphics.getBitmap(),
                                5, 5,
                                null);
            } catch (Exception e) {

            }
        }

        /**
         * Each call draws one frame and advances the animation, so the 100 ms redraw loop plays it
         * at about 10 frames a second, and every extra onDraw or updataShowBBX call moves it one
         * more frame.
         */
        protected void paintG(Graphics g) {
            if (aPlayerShow != null) {
                aPlayerShow.draw(g, 0, 0);
                aPlayerShow.nextCycleFrame();
            }
            // Resets the clip to the whole logical screen after drawing, so later drawing on this
            // Graphics is not limited by a clip left from the actor.
            g.setClip(0, 0, Logic_Width, Logic_Height);
        }

        @Override
        public void run() {
            // postInvalidate is used because this runs off the UI thread; the loop ends only when
            // destory sets isRun to false.
            while (isRun) {
                try {
                    Thread.sleep(100);
                    postInvalidate();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        private boolean isRun = true;

        public void updataShowBBX() {
            paintG(bufferGraphics);
        }

        /**
         * After this, bufferGraphics is null, so a late onDraw fails inside its try block and
         * draws nothing.
         */
        public void destory() {
            isRun = false;
            if (!bufferGraphics.getBitmap().isRecycled()) {
                bufferGraphics.getBitmap().recycle();
            }
            bufferGraphics = null;
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
            showBBXcanvas = null;
        }
    }

    public Canvas showBBXcanvas;

    private void loadApps() {

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * Decodes the drawable resource to a Bitmap and appends it; each call adds a new entry, so
     * grid order is call order.
     */
    public void add(int id) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Resources res = Android_Metown.activity.getResources();
        Bitmap bmap = BitmapFactory.decodeResource(res, id);
        map.put("ItemImage", bmap);
        mApps.add(map);
    }

    /**
     * Grid adapter over mApps: each cell is a 60 by 60 ImageView that is reused from convertView
     * when the grid passes one back.
     */
    public class AppsAdapter extends BaseAdapter {

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView i;
            if (convertView == null) {
                i = new ImageView(Android_Metown.activity);

                i.setScaleType(ImageView.ScaleType.FIT_CENTER);
                i.setLayoutParams(new AbsListView.LayoutParams(60, 60));
            } else {
                i = (ImageView) convertView;
            }

            i.setImageBitmap((Bitmap) mApps.get(position).get("ItemImage"));

            return i;
        }

        public final int getCount() {

            return mApps.size();
        }

        public final Object getItem(int position) {
            return mApps.get(position);
        }

        /**
         * Item ids are just positions, which the grid click listener compares with the static
         * position.
         */
        public final long getItemId(int position) {
            return position;
        }

    }

    /**
     * Takes the ShowBBX for the panel chosen by type out of its container and adds it back at the
     * end; addView requests a new layout. Both fields are null-checked, so it does nothing before
     * the panel exists.
     */
    public void updataShowBBX() {
        switch (type) {
            case 0:
                if (mtxlinearLayout1 != null && showBBX1 != null) {
                    mtxlinearLayout1.removeViewInLayout(showBBX1);
                    mtxlinearLayout1.addView(showBBX1);
                }
                break;
            case 1:
                if (mtxlinearLayout2 != null && showBBX2 != null) {
                    mtxlinearLayout2.removeViewInLayout(showBBX2);
                    mtxlinearLayout2.addView(showBBX2);
                }
                break;
            case 2:
                if (mtxlinearLayout3 != null && showBBX3 != null) {
                    mtxlinearLayout3.removeViewInLayout(showBBX3);
                    mtxlinearLayout3.addView(showBBX3);
                }
                break;
        }
    }

    /**
     * Splits an int such as 19800101 into 1980, 01 and 01 and joins them with texts 1177 to 1179.
     * A birthday of 0 is skipped and the old strings stay. A short value such as 198001 throws at
     * the day substring, which is logged; year and month are then already updated but
     * showPlayerBirthDay keeps its old text.
     */
    public void setPlayerBirthday(int birthday) {
        // 时间如果不是0
        if (birthday != 0) {
            String birthdayStr = birthday + "";
            try {
                playerBirthYearStr = birthdayStr.substring(0, 4);
                playerBirthMoonStr = birthdayStr.substring(4, 6);
                playerBirthDayStr = birthdayStr.substring(6, 8);

                showPlayerBirthDay = playerBirthYearStr + getTabsTxtText("1177")
                        + playerBirthMoonStr + getTabsTxtText("1178") + playerBirthDayStr
                        + getTabsTxtText("1179");
            } catch (Exception e) {
                Log.e("infoData_Andriod.java", "--setPlayBirthaday error--->");
            }
        }
    }

}
