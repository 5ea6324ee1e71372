/*
 * Runs the question/answer feature: it fetches a paged list of question sets, starts or queries
 * one, shows the question with its options, and submits the chosen answer. Each request moves
 * iState into a busy state that turns the loading flag on, blocks keys and pointers, and makes
 * render flash a matching wait text. Each reply handled in eventNet returns the state to idle.
 * Replies are shown either as QueryBox overlays pushed on Screens or as list and text screens sent
 * to the Android UI thread.
 */
package tabs;

import android.os.Message;

import com.android.icespar.metown.main.Android_Metown;

import component.Event;
import component.GraphicsUtil;
import component.Item;
import component.List;
import component.QueryBox;
import component.Screen;
import component.TextBox;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import json.JSONArray;
import json.JSONException;
import json.JSONObject;

import midlet.Metown;

import screens.ScreenContainer;

/**
 * Question screen driven by the iState request state machine, with the same overlay-stack pattern
 * as the other tab screens.
 */
public class Questions extends Screen {
	private static final int STATE_GET_LIST = 1;
	/**获得题目内容中*/
	private static final int STATE_GET_CONTENT = 2;
	/**发送答案中*/
	private static final int STATE_SUBMIT = 3;
	
	private static final int STATE_IDLE = 0;
	
	Screen current;
	int iPageNo;
	/**
	 * Keys of the answer options in a reply. At most seven options (A to G) can be shown.
	 */
	String[] tm = { "a", "b", "c", "d", "e", "f", "g" };
	Vector Screens = new Vector();
	Metown sonic;
	int iState = 0;
	
	private static final int QUESTION_ANSWER_TYPE_START = 1;
	private static final int QUESTION_ANSWER_TYPE_ANSWER = 2;
	
	private static final int QUESTION_ANSWER_STATE_SEND = 1;
	private static final int QUESTION_ANSWER_STATE_OVER = 2;
	
	/**
	 * Indexed by iState - 1, so the three busy states 1 to 3 map to entries 0 to 2.
	 */
	private static final String[] WAIT_INFO = { getTabsTxtText("1151"),
			getTabsTxtText("1152"), getTabsTxtText("1153") };

	public Questions(Metown sonic) {
		super();
		iPageNo = 1;
		this.iID = 28;
		this.sonic = sonic;
	}
	
	public void active(){
		getList();
	}
	
	/**
	 * Requests the current page with message 5309; the reply arrives as msgid 5310.
	 */
	public void getList(){
		changeState(STATE_GET_LIST);
		JSONObject jObj = JSONObject.getMsgJsonObj(5309);
		jObj.put("account", Metown.Account).put("page", iPageNo);
		Metown.getCanvas().addFunctionMsg(jObj);
	}

	/**
	 * Every busy state turns the loading flag on; idle and any unknown value turn it off.
	 */
	private void changeState(int aNewState) {
		iState = aNewState;
		switch (aNewState) {
		case STATE_GET_LIST:
		case STATE_GET_CONTENT:
		case STATE_SUBMIT:
			Metown.getCanvas().setOnLoadingRet(true);
			break;
		case STATE_IDLE:
		default:
			Metown.getCanvas().setOnLoadingRet(false);
			break;
		}
	}
	
	public boolean pointerHandle() {
		// While a request is pending, taps are swallowed so nothing on screen can start a second
		// request.
		if (iState > STATE_IDLE) {
			return true;
		}
		if (!(Screens.size() > 0 && ((Screen) Screens.elementAt(Screens.size() - 1)).pointerHandle())) {
			if (current!=null)
				current.pointerHandle();
			super.pointerHandle();
		}
		return true;
	}
	
	public boolean keyHandle() {
		if (iState > STATE_IDLE) {
			return true;
		}
		if (!(Screens.size() > 0 && ((Screen) Screens.elementAt(Screens.size() - 1)).keyHandle())) {
			if (current!=null)
				current.keyHandle();
			super.keyHandle();
		}
		return true;
	}
	
	/**
	 * While busy, overlays and current are skipped and the event goes straight to
	 * eventCmd/eventNet, so the pending reply is still processed even when a dialog is open.
	 */
	public boolean eventHandle(Event e) {
		if (iState <= STATE_IDLE) {
			if (Screens.size() > 0
					&& ((Screen) Screens.elementAt(Screens.size() - 1))
							.eventHandle(e)) {
				return true;
			} else if (current != null && current.eventHandle(e)) {
				return true;
			}
		}
		boolean ret = false;
		switch (e.type) {
		case 5:
			ret = eventCmd(e);
			break;
		case 6:
			try {
				ret = eventNet(e);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * 5502/5503 page the list (page 1 is the floor for 5502), 5504 opens the selected entry, 5505
	 * reloads, 5506 submits an answer and 5501 closes the top overlay.
	 */
	public boolean eventCmd(Event e) {
		switch (e.eventID) {
		case 5502:
			if(iPageNo > 1 ) {
				--iPageNo;
			}
			getList();
			return true;
		case 5503:
			++iPageNo;
			getList();
			return true;
		case 5504:
			changeState(STATE_GET_CONTENT);
			Item curItem = (Item) e.param;
			JSONObject jObj = null;
			// The selected item's ID chooses the request. Only 5301 sends the Integer state that
			// the list stored in the item's param.
			switch (curItem.ID) {
			case 5301:
				jObj = JSONObject.getMsgJsonObj(5301);
				jObj.put("account",Metown.Account).put("stype", QUESTION_ANSWER_TYPE_START).put("state", ((Integer)curItem.param).intValue());
				Metown.getCanvas().addFunctionMsg(jObj);
				break;
			case 5303:
				jObj = JSONObject.getMsgJsonObj(5303);
				jObj.put("account", Metown.Account).put("stype", QUESTION_ANSWER_TYPE_START);
				Metown.getCanvas().addFunctionMsg(jObj);
				break;
			case 5305:
				jObj = JSONObject.getMsgJsonObj(5305);
				jObj.put("account", Metown.Account);
				Metown.getCanvas().addFunctionMsg(jObj);
				break;
			case 5307:
				jObj = JSONObject.getMsgJsonObj(5307);
				jObj.put("account", Metown.Account);
				Metown.getCanvas().addFunctionMsg(jObj);
				break;
			}
			return true;
		case 5505:
			getList();
			return true;
		// answer is 1 when the reply's "akey" equals the chosen item's ID, otherwise 0. state,
		// count and maxcount are echoed from the question reply kept in the item's param.
		case 5506:	
			changeState(STATE_SUBMIT);
			Item information=(Item)e.param;
			JSONObject qu=(JSONObject)information.param;
			JSONObject o=JSONObject.getMsgJsonObj(5301);
			o.put("account", Metown.Account)
			 .put("state", qu.getInt("state"))
			 .put("stype", QUESTION_ANSWER_TYPE_ANSWER)
			 .put("answer", qu.getInt("akey")==information.ID?1:0)
			 .put("count", qu.getInt("count"))
			 .put("maxcount", qu.getInt("maxcount"));
			Metown.getCanvas().addFunctionMsg(o);
			return true;
		case 5501:
			pop();
			return true;
		}
		return false;
	}

	/**
	 * Returns false only for a null param or an array whose first msgid is not 0. Any other object
	 * reply, even an unknown msgid, counts as handled.
	 */
	public boolean eventNet(Event e) throws JSONException {
		JSONObject jsonObject = null;
		JSONArray jsonArray = null;
		boolean handled=true;
		if (e.param != null) {
			if (e.param instanceof JSONArray) { 
				jsonArray = (JSONArray)e.param;
			} else if (e.param instanceof JSONObject) {
				jsonObject = (JSONObject)e.param;
			}
			if(jsonArray!=null){
				switch(jsonArray.getJSONObject(0).getInt("msgid")){
				case 0:
					break;
				default:
					handled = false;
					break;
				}
			}else if(jsonObject!=null){
			QueryBox iBox;
			switch(jsonObject.getInt("msgid")){
			case 5310:
				if(jsonObject.getInt("ret")==0){
					changeState(STATE_IDLE);
					List iList = new List();
					iList.clickClose = true; 
					iList.setNum(15);
					iList.setPageCmd(5502,5503);
					iList.setPos(LIST_PX,LIST_PY);
					iList.setSize(LIST_Width,LIST_Height);
					JSONArray title = jsonObject.getJSONArray("title");
					// Loops over "count" entries, so count must not exceed the length of the
					// "title" array. Each row uses "mid" as its ID, command 5504 and the entry's
					// "state" as param.
					for(int i=0;i<jsonObject.getInt("count");i++){
						iList.addItem(title.getJSONObject(i).getInt("mid"),5504
								,null,title.getJSONObject(i).getString("title")
								,getUiModColor(15)
								,getUiModColor(15)
								,new Integer(title.getJSONObject(i).getInt("state")));
					}
					iList.addRightSoftkey(7016,getCmdName(1));
					iList.clickCloseCmd=0;
					Message msg = new Message();
					msg.obj = iList;
					msg.what = 88007;
				    Android_Metown.uiHandler.sendMessage(msg);
				}else{
					changeState(STATE_IDLE);
					iBox=new QueryBox();
					iBox.setInfo(jsonObject.getString("desc"));
					iBox.addRightSoftkey(7016,"");
					push(iBox);
				}
				break;
			case 5302:
				changeState(STATE_IDLE);
				if(jsonObject.getInt("ret")==0){
					// stype 1 shows a question with its options, stype 2 shows the text returned
					// after an answer, and any other stype gets a fixed message.
					if(jsonObject.getInt("stype")==QUESTION_ANSWER_TYPE_START){
						QueryBox qb = new QueryBox();
						qb.setInfo(jsonObject.getInt("count")+"、"+jsonObject.getString("qu"));
						JSONArray qu=jsonObject.getJSONArray("answer");
						// Stops at the first empty option, so options after a gap are never shown.
						// Each option passes its 1-based index i+1 (option C gets 3) together with
						// the whole reply.
						for(int i=0;i<tm.length;i++){
							if(qu.getJSONObject(0).getString(tm[i])==null||
									qu.getJSONObject(0).getString(tm[i]).length()<=0){
								break;
							}else{
								qb.addItem(5506,(char)('A'+i)+". "
										   +qu.getJSONObject(0).getString(tm[i]), (i+1), jsonObject);
							}
						}
						qb.addRightSoftkey(7016, getCmdName(1));
						push(qb);	
						// The optional "resultmsg" is shown as a barrage message only when it is
						// non-empty.
						if(jsonObject.getString("resultmsg")!= null && jsonObject.getString("resultmsg").length()>0)
							ScreenContainer.barrage(jsonObject.getString("resultmsg"));
					}else if(jsonObject.getInt("stype")==QUESTION_ANSWER_TYPE_ANSWER){
						QueryBox qb = new QueryBox();
						qb.setInfo(jsonObject.getString("desc"));
						qb.addRightSoftkey(7016, getCmdName(1));
						push(qb);
					}else{
						iBox = new QueryBox();					
						iBox.setInfo(getTabsTxtText("1150"));
						iBox.addRightSoftkey(7016,"");
						push(iBox);
					}
				}else{
					iBox = new QueryBox();					
					iBox.setInfo(jsonObject.getString("desc"));
					iBox.addRightSoftkey(7016,"");
					push(iBox);
				}
				break;
			case 5304:
				changeState(STATE_IDLE);
				iBox = new QueryBox();					
				iBox.setInfo(jsonObject.getString("desc"));
				iBox.addRightSoftkey(7016,"");
				push(iBox);
				break;
			// 5306 and 5308 replies are handled the same way: success text goes into a TextBox
			// sent to the UI thread, and a failure text goes into a QueryBox.
			case 5306:
				changeState(STATE_IDLE);
				if(jsonObject.getInt("ret")==0){
					TextBox textbox = new TextBox(Android_Metown.activity);
					textbox.addRightSoftkey(7016,getCmdName(1));
					textbox.addText(jsonObject.getString("desc"));
					Message msg = new Message();
					msg.obj=textbox;
					msg.what = 88027; 
					Android_Metown.uiHandler.sendMessage(msg);
				}else{
					iBox = new QueryBox();					
					iBox.setInfo(jsonObject.getString("desc"));
					iBox.addRightSoftkey(7016,"");
					push(iBox);
				}
				break;
			case 5308:
				changeState(STATE_IDLE);
				if(jsonObject.getInt("ret")==0){
					TextBox textbox = new TextBox(Android_Metown.activity);
					textbox.addRightSoftkey(7016,getCmdName(1));
					textbox.addText(jsonObject.getString("desc"));
					Message msg = new Message();
					msg.obj=textbox;
					msg.what = 88027; 
					Android_Metown.uiHandler.sendMessage(msg);
				}else{
					iBox = new QueryBox();					
					iBox.setInfo(jsonObject.getString("desc"));
					iBox.addRightSoftkey(7016,"");
					push(iBox);
				}
				break;
			default:
				break;
			}
			}
		} else {
			handled = false;
		}
		return handled;
	}

	public void render(Graphics g) {
		if (current != null)
			current.render(g);
		if (Screens != null && Screens.size() > 0) {
			for (int i = 0; i < Screens.size(); i++) {
				((Screen) Screens.elementAt(i)).render(g);
			}
		}
		// Example: while an answer is being submitted, iState is 3 and WAIT_INFO[2] flashes
		// horizontally centred, 32 pixels below Top_Height.
		switch (iState) {
		case STATE_GET_LIST:
		case STATE_GET_CONTENT:
		case STATE_SUBMIT:
			GraphicsUtil.paintFlashString(g, WAIT_INFO[iState - 1],
					(Logic_Width) >> 1, Top_Height+30 + 2, 0,
					0xffffff, 17);
			break;
		}
	}

	public boolean pop() {
		if (Screens != null && Screens.size() > 0) {
			Screens.removeElementAt(Screens.size() - 1);
			return true;
		}
		return false;
	}

	public void push(Screen s) {
		if (Screens == null)
			return;
		s.active();
		Screens.addElement(s);
	}

	public void destroy() {
		recover(current);
		recover(tm);
		recover(Screens);
		System.gc();
	}
}
