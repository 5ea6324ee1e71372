/*
 * Collects one short text entry (a chat line, forum post or reply, account number or comment)
 * whose title, fields, checks and outgoing event depend on an integer type code given to the
 * constructor. The constructor picks the title and fields for that code and stores the code as the
 * OK button's id. show() lays the fields and two buttons over the activity, and its OK click
 * queues the raw field strings as an event. commandAction reads the type back from the button id,
 * checks the fields for that type, raises an alert on bad input, and otherwise queues a
 * type-specific event and returns to the canvas.
 */
package forms;

import ain.Actor;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.icespar.metown.main.Android_Metown;

import component.Screen;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import json.JSONObject;

import midlet.Metown;

import screens.ScreenContainer;

public class SendMsgForm extends Form implements CommandListener {
    /**
     * Type codes that select the form's behaviour; each is also the event code given to
     * Screen.addEvent and the id stored on the OK button.
     */
    public final static int CMD_SPEAKER_CHAT_MSG = 100000;

    public final static int CMD_CHAT_PRIVATE_MSG = 100001;

    public final static int CMD_CHAT_FAMILY_MSG = 100002;

    public final static int CMD_CHAT_GENERAL_MSG = 100003;

    public final static int Cmd_Send_Msg = 100004;

    public final static int Cmd_Add_Friend = 100006;

    public final static int Cmd_Invite_Friend = 100007;

    public final static int CMD_GAMEING = 100008;

    public final static int CMD_FORUM_SEND_COMMENTS = 100009;

    public final static int CMD_FORUM_REPLY_COMMENTS = 100010;

    public final static int CMD_FAMILY_CHANGE_FAMILYDESC = 100011;

    public final static int CMD_POHOTOSOUND_POST = 100012;

    public final static int CMD_POHOTOSOUND_REPLY = 100013;

    public final static int CMD_COMMENTS = 100014;

    public final static int CMD_VISIT_HOME = 100015;

    public final static int CMD_INDOOR_NEWS = 100017;
    
    public final static int Cmd_Login = 1000018;

    /**
     * TextDesc0 + a field's max size + TextDesc1 forms a placeholder string. The content checks
     * treat a field holding exactly that string as empty, and itemStateChanged clears it.
     */
    public final static String TextDesc0 = Screen
            .getComponentTxtText("1094");

    public final static String TextDesc1 = Screen
            .getComponentTxtText("1095");

    public final static int[] colorForum = { 0, 0xff0000, 255, 65280,
            16776960 };

    /**
     * OK runs the per-type checks and sends in commandAction; cancel only returns to the canvas.
     */
    Command okCmd = new Command(Screen
            .getComponentTxtText("13"),
            6, 1);

    Command cancelCmd = new Command(Screen
            .getComponentTxtText("1002"),
            3, 2);

    /**
     * Added only for forum send and reply; commandAction checks it like OK but sends under the
     * photo/sound post or reply code.
     */
    Command sendImageCmd = new Command(Screen
            .getComponentTxtText("1096"),
            5, 2);

    byte[] data;

    /**
     * Alert texts loaded in the constructor: textNull when a forum title is too short, textNull1
     * for empty content, textNull2 for an empty account and textNull3 for an account that is not a
     * positive number.
     */
    String textNull = "";
    String textNull1 = "";
    String textNull2 = "";
    String textNull3 = "";
    String name = "";

    /**
     * For the four chat types commandAction casts this to JSONObject and adds fields to it, so one
     * must be supplied through the constructor or setParm before OK.
     */
    Object parm;

    Metown dance;

    /**
     * The constructor creates content only for the four chat types and sendto only for private
     * chat; show() and the setters skip whichever one is null.
     */
    public TextField content;

    public TextField sendto;
    
    Button buttonOK;
    Button buttonBack;
    
    /**
     * Static, so every constructor call overwrites it. commandAction first restores the type this
     * instance was built with from the OK button id.
     */
    static int type;

    public SendMsgForm(Metown dance, String name, int type) {
        this(dance, name, type, null, null, null);
    }

    /**
     * The button, description and alt-text arguments are ignored; this delegates to the
     * four-argument constructor with no parameter object.
     */
    public SendMsgForm(Metown dance, String name, int type,
            Actor[] aButtons, String[] desc, String[] sAltText) {
        this(dance, name, type, null);
    }

    /**
     * Same as the six-argument form; the extra flag is ignored too.
     */
    public SendMsgForm(Metown dance, String name, int type,
            Actor[] aButtons, String[] desc, String[] sAltText,
            boolean marsText) {
        this(dance, name, type, null);
    }

    /**
     * The title comes from a chain of type comparisons, and a code with no match, such as
     * CMD_GAMEING, gets an empty title.
     */
    public SendMsgForm(Metown dance, String name, int type,
            Object obj) {
        super(type == Cmd_Send_Msg ? Screen.getComponentTxtText("1097")
                : type == CMD_CHAT_PRIVATE_MSG ? Screen.getComponentTxtText("1098")
                : type == CMD_CHAT_FAMILY_MSG ? Screen.getComponentTxtText("1099")
                : type == CMD_CHAT_GENERAL_MSG ? Screen.getComponentTxtText("1100")
                : type == Cmd_Add_Friend ? Screen.getComponentTxtText("1101")
                : type == Cmd_Invite_Friend ? Screen.getComponentTxtText("1102")
                : type == CMD_SPEAKER_CHAT_MSG ? Screen.getComponentTxtText("1103")
                : type == CMD_FORUM_SEND_COMMENTS ? Screen.getComponentTxtText("1104")
                : type == CMD_FORUM_REPLY_COMMENTS ? Screen.getComponentTxtText("1110")
                : type == CMD_FAMILY_CHANGE_FAMILYDESC ? Screen.getComponentTxtText("1105")
                : type == CMD_COMMENTS ? Screen.getComponentTxtText("1106")
                : type == CMD_INDOOR_NEWS ? Screen.getComponentTxtText("1107")
                : type == CMD_VISIT_HOME ? Screen.getComponentTxtText("1108")
                : type == Cmd_Login ? Screen.getComponentTxtText("1109")
                : "");
        parm = obj;
        this.dance = dance;
        this.type = type;
        this.name = name;
        if (type == CMD_CHAT_PRIVATE_MSG || type == CMD_SPEAKER_CHAT_MSG
                || type == CMD_CHAT_FAMILY_MSG
                || type == CMD_CHAT_GENERAL_MSG) {
            // The label embeds ScreenContainer.chatNum, which is also the field's maximum size, so
            // the limit shown matches the limit enforced.
            content = new TextField(Screen
                    .getComponentTxtText("1110")
                    + ScreenContainer.chatNum
                    + Screen
                            .getComponentTxtText("1111"),
                    "", ScreenContainer.chatNum, 0);
            // Prefilled with the name argument and capped at 8 characters.
            if (type == CMD_CHAT_PRIVATE_MSG)
                sendto = new TextField(
                        Screen.getComponentTxtText("1112"),
                        this.name, 8, 32);
        }
        
        buttonOK = new Button(dance.getActivity());
        buttonOK.setWidth(100);
        buttonOK.setText(Screen.getComponentTxtText("1"));
        // The click handler and commandAction both read the type back from this id, because the
        // static type field holds whichever form was built last.
        buttonOK.setId(type);
        
        buttonBack = new Button(dance.getActivity());
        buttonBack.setWidth(100);
        buttonBack.setText(Screen.getComponentTxtText("1002"));
        
        append(content);
        if (type == Cmd_Send_Msg || type == CMD_CHAT_PRIVATE_MSG) {
            append(sendto);
        }

        addCommand(okCmd);
        addCommand(cancelCmd);
        // commandAction turns a press of sendImageCmd on these two types into the photo/sound
        // event codes.
        if (type == CMD_FORUM_SEND_COMMENTS
                || type == CMD_FORUM_REPLY_COMMENTS)
            addCommand(sendImageCmd);

        timeClear = System.currentTimeMillis();
        textNull = Screen
                .getComponentTxtText("1113");

        textNull1 = Screen
                .getComponentTxtText("1078");

        textNull2 = Screen
                .getComponentTxtText("1114");

        textNull3 = Screen
                .getComponentTxtText("1115");

    }
    
    /**
     * Builds the on-screen form outside the Form API: a full-size container holding a white
     * vertical column with the text fields and both buttons, placed over the activity's current
     * content. Unlike commandAction, the OK click runs no checks and queues whatever the fields
     * hold.
     */
    public void show(){
    	
    	 LinearLayout.LayoutParams ScreenParams = new LinearLayout.LayoutParams(
    			 LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    	 final LinearLayout ScreenLay = new LinearLayout(Android_Metown.activity);
    	 ScreenLay.setLayoutParams(ScreenParams);
    	
    	 LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
    			 LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

         LinearLayout lay = new LinearLayout(Android_Metown.activity);
         lay.setLayoutParams(buttonParams);
         lay.setOrientation(LinearLayout.VERTICAL);
         lay.setBackgroundColor(Color.WHITE);
         ScreenLay.addView(lay);
         
         if(content != null){
        	 // Each field is initialised before its view is taken and added to the column.
        	 content.init(dance, null);
        	 lay.addView(content.getView());
         }
         if(sendto != null){
        	 sendto.init(dance, null);
        	 lay.addView(sendto.getView());
         }
         
         buttonOK.setOnClickListener(new View.OnClickListener(){
        	 
        	@Override
        	public void onClick(View v) {
        		String conStr = null;
        		String sendStr = null;
        		if(content != null){
        			conStr = content.getString();
        		}
        		if(sendto != null){
        			sendStr = sendto.getString();
        		}
        		int cmd = buttonOK.getId();
        		// The order is always content, then recipient, with null for a missing field; a
        		// speaker chat sends {text, null}.
        		String [] obj = {conStr, sendStr};
        		Screen.addEvent(5, cmd, obj);
        		// Clearing the children hides the overlay, and the empty container is then
        		// detached from the activity.
        		ScreenLay.removeAllViews();
        		Screen.detach(ScreenLay);
        	}
         	 });
         lay.addView(buttonOK);
         
         buttonBack.setOnClickListener(new View.OnClickListener(){
         	 public void onClick(View v){
         		// Back removes the overlay and queues no event.
         		Screen.detach(ScreenLay);
         		ScreenLay.removeAllViews();	
         	 }
         	 });
         lay.addView(buttonBack);
         
         // Adds the container on top of the existing content rather than replacing it, so the game
         // view stays underneath.
         Android_Metown.activity.addContentView(ScreenLay, ScreenParams);
    }

    /**
     * Replaces the object that the chat branches fill in; for chat types it must be a JSONObject.
     */
    public void setParm(Object obj) {
        parm = obj;
    }

    /**
     * Does nothing when the form has no content field.
     */
    public void setContentText(String str) {
        if (content != null)
            content.setString(str);
    }

    /**
     * Does nothing unless the form has a recipient field.
     */
    public void setSendtoText(String str) {
        if (sendto != null)
            sendto.setString(str);
    }

    /**
     * Handles OK, image and cancel. On any failed check an alert is shown and no event is queued;
     * only a successful send or cancel calls showCanvas.
     */
    public void commandAction(Command cmd, Displayable d) {
        long destaccount = 0;
        type = buttonOK.getId();
        // OK and the image command share all checks; only the forum branch tells them apart.
        if (cmd == okCmd || cmd == sendImageCmd) {
        	Log.e("commandAction--->", "commandAction---->");
            // Direct message: content must be non-empty and the recipient, trimmed, must parse to
            // a positive long. " 42 " passes as 42, while "abc" leaves destaccount at 0 and shows
            // the not-an-account alert. The event carries both strings trimmed.
            if (type == Cmd_Send_Msg) {
                if (content.size() <= 0) {
                    AlertNullContent();
                } else if (sendto.size() <= 0) {
                    AlertNullAccount();
                } else {
                    try {
                        destaccount = Long.parseLong(sendto
                                .getString().trim());
                    } catch (Exception e) {

                    }
                    if (destaccount <= 0) {
                        AlertNotAccount();
                    } else {
                    	dance.showCanvas();
                        Screen.addEvent(
                                5, Cmd_Send_Msg,
                                new String[] {
                                        content.getString()
                                                .trim(),
                                        sendto.getString()
                                                .trim() });
                    }
                }
            } else if (type != Cmd_Add_Friend
                    && type != Cmd_Invite_Friend
                    && type != CMD_VISIT_HOME) {
                if (type == CMD_GAMEING
                        || type == CMD_FAMILY_CHANGE_FAMILYDESC
                        || type == CMD_CHAT_PRIVATE_MSG
                        || type == CMD_CHAT_FAMILY_MSG
                        || type == CMD_SPEAKER_CHAT_MSG
                        || type == CMD_CHAT_GENERAL_MSG) {
                	Log.e("commandAction--->", "commandAction--1-->");
                    if (type == CMD_CHAT_PRIVATE_MSG
                            || type == CMD_SPEAKER_CHAT_MSG) {
                    	Log.e("commandAction--->", "commandAction--2-->");
                        // Private chat needs a non-empty recipient before the content is checked.
                        // Speaker chat has no recipient field.
                        if (sendto != null && sendto.size() <= 0) {
                        	Log.e("commandAction--->", "commandAction--3-->");
                            AlertNullAccount();
                            return;
                        }
                    }
                    // Empty text, or text that still equals the placeholder, counts as missing
                    // content.
                    if (content.size() <= 0
                            || content
                                    .getString()
                                    .equals(
                                            TextDesc0
                                                    + content
                                                            .getMaxSize()
                                                    + TextDesc1)) {
                        AlertNullContent();
                    } else {

                        // Chat types fill the caller's JSON: speaker chat stores the text under
                        // "misc", the others under "content", private chat also adds "target" as a
                        // long, and every chat send gets "font" 0. Gaming and family description
                        // send the untrimmed text as a plain string.
                        if (type == CMD_CHAT_PRIVATE_MSG
                                || type == CMD_CHAT_FAMILY_MSG
                                || type == CMD_SPEAKER_CHAT_MSG
                                || type == CMD_CHAT_GENERAL_MSG) {

                            JSONObject json;
                            json = (JSONObject) parm;

                            if (type == CMD_SPEAKER_CHAT_MSG) {
                                json.put("misc", content
                                        .getString());
                            } else {
                                json.put("content", content
                                        .getString());
                                // The recipient is parsed without trimming, so it must be digits
                                // only; anything else shows the account alert.
                                if (type == CMD_CHAT_PRIVATE_MSG) {
                                    try {
                                        json.put("target", Long
                                                .parseLong(sendto
                                                        .getString()));
                                    } catch (NumberFormatException e) {
                                        AlertNotAccount();
                                        return;
                                    }
                                }
                            }
                            json.put("font", 0);
                            Screen.addEvent(
                                    5, type, json);
                        } else {
                            Screen.addEvent(
                                    5, type,
                                    content.getString());
                        }
                        dance.showCanvas();
                    }
                } else if (type == CMD_FORUM_SEND_COMMENTS
                        || type == CMD_FORUM_REPLY_COMMENTS) {
                    // Forum post: the title must be longer than 2 characters, so "Hi" is rejected
                    // with textNull and "Hey" passes. The body must not be blank after trimming or
                    // equal the placeholder.
                    if (type == CMD_FORUM_SEND_COMMENTS) {
                        // content holds the title, sendto the body
                        if (content.size() <= 2
                                || content.getString().equals(
                                        TextDesc0 + content.getMaxSize()
                                                + TextDesc1)) {
                            dance.showAlert(textNull, this);
                            return;
                        }
                        if (sendto.size() == 0
                                || sendto.getString().trim().length() == 0
                                || sendto.getString().equals(
                                        TextDesc0 + sendto.getMaxSize()
                                                + TextDesc1)) {
                            AlertNullContent();
                            return;
                        }
                    } else if ((type == CMD_FORUM_REPLY_COMMENTS
                            || content.getString().equals(
                                    TextDesc0 + content.getMaxSize()
                                            + TextDesc1))
                            && (content.size() == 0
                                    || content.getString().trim().length() == 0)) {
                        AlertNullContent();
                        return;
                    }
                    // Forum sends build a new JSON object instead of using parm, and double quotes
                    // in each text are escaped before they are stored.
                    JSONObject json = new JSONObject();
                    if (type == CMD_FORUM_SEND_COMMENTS) {
                        json.put("content", changeSpecialSign(sendto
                                .getString()));
                        json.put("title", changeSpecialSign(content
                                .getString()));
                    } else {
                        json.put("content", changeSpecialSign(content
                                .getString()));
                    }
                    // For the image command the original type is kept under "cmd" while the event
                    // code becomes CMD_POHOTOSOUND_POST or CMD_POHOTOSOUND_REPLY.
                    if (cmd == sendImageCmd) {
                        json.put("cmd", type);
                        if (type == CMD_FORUM_SEND_COMMENTS) {
                            Screen.addEvent(5, CMD_POHOTOSOUND_POST, json);
                        } else if (type == CMD_FORUM_REPLY_COMMENTS) {
                            Screen.addEvent(5, CMD_POHOTOSOUND_REPLY, json);
                        }
                    } else {
                        Screen.addEvent(5, type, json);
                    }
                    dance.showCanvas();
                } else if (type == CMD_COMMENTS
                        || type == CMD_INDOOR_NEWS) {
                    if (content.size() <= 0) {
                        AlertNullContent();
                    } else {
                        dance.showCanvas();
                        Screen.addEvent(5, type,
                                content.getString().trim());
                    }
                }
            } else {
                // Add friend, invite and visit home take an account number in content. Empty input
                // shows the empty-account alert, and input that fails to parse or is not positive
                // shows the not-an-account alert. A valid number is sent trimmed in a one-element
                // array.
                if (content.size() <= 0) {
                    AlertNullAccount();
                } else {
                    try {
                        destaccount = Long.parseLong(content.getString().trim());
                        
                    } catch (Exception e) {
                    }
                    if (destaccount <= 0) {
                        AlertNotAccount();
                    } else {
                        dance.showCanvas();
                        Screen.addEvent(
                                5, type,
                                new String[] { content.getString().trim() });
                    }
                }
            }
        } else if (cmd == cancelCmd) {
            dance.showCanvas();
        }
    }

    /**
     * Puts a backslash before each double quote. The extra index++ steps past the quote that the
     * insert shifted right, so it is not matched again. a"b becomes a\"b; null gives null.
     */
    public String changeSpecialSign(String str) {
        if (str != null) {
            StringBuffer sb = new StringBuffer(str);
            for (int index = 0; index < sb.length(); index++) {
                if (sb.charAt(index) == '"') {
                    sb.insert(index, "\\");
                    index++;
                }
            }
            return sb.toString();
        }
        return null;
    }

    long timeClear;

    /**
     * The three alert helpers differ only in the text; each passes this form along with it to
     * showAlert.
     */
    private void AlertNullContent() {

        dance.showAlert(textNull1, this);
    }

    private void AlertNullAccount() {

        dance.showAlert(textNull2, this);
    }

    private void AlertNotAccount() {

        dance.showAlert(textNull3, this);
    }

    /**
     * 返回开头 '/' 与第一个空格之间的数字ID；不是这种格式或含有非数字字符时返回 null
     */
    public String hasPrivate(String str) {
        String destID = null;

        int start = 0;
        if (str.charAt(start) == '/') {
            start++;
            int end = str.indexOf(" ");
            // end > 1 needs at least one character between '/' and the first space: "/123 hi"
            // gives "123", while "/ hi" (end 1) and text with no space (end -1) give null.
            if (end > 1) {
                StringBuffer sb = new StringBuffer();
                while (start < end) {
                    if (str.charAt(start) < '0'
                            || str.charAt(start) > '9')
                        return null;

                    sb.append(str
                            .charAt(start));
                    start++;
                }
                return sb.toString();
            }
        }
        return destID;
    }

    // Chat draws no faces (SplitChatText finds none), so no face code is known.
    private static String[] sFaceName = {};

    /**
     * At each '/' it tests whether the rest of the text starts with a face name. A match counts
     * one face and skips 3 characters; anything else moves on one character. It returns true only
     * for two or more faces.
     */
    public boolean hasMortfaceNum(String aText) {
        boolean hasFace;

        int num = 0;
        int p = 0;

        while (p < aText.length()) {
            hasFace = false;
            if (aText.charAt(p) == '/') {
                String ID = aText.substring(p);
                for (int i = 0; i < sFaceName.length; i++) {
                    if (ID.startsWith(sFaceName[i])) {
                        hasFace = true;
                        break;
                    }
                }
            }
            if (hasFace) {
                num++;
                p += 3;
            } else {
                p++;
            }
        }
        return num > 1;
    }

    public void commandAction(Command c, Item item) {
    }

    /**
     * When a field still shows the placeholder after a change, it is cleared so the user does not
     * have to erase it. sendto gets a null check here because it exists only for private chat.
     */
    public void itemStateChanged(Item item) {
        if (item == content && content.getString().equals(TextDesc0
                + content.getMaxSize()
                + TextDesc1))
            content.setString("");
        if (sendto != null && item == sendto && sendto.getString().equals(TextDesc0
                + sendto.getMaxSize()
                + TextDesc1))
            sendto.setString("");
    }
}
