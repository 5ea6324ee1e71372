/*
 * Runs the courtyard scene for one owner account, loading it through a chain of requests. The
 * constructor's map request (3621) gets a 3622 reply, which loads the map and asks for yard
 * properties (7003). The 7004 reply then builds plots, placed goods, doors and NPCs. Taps on plots
 * and goods become dialogs or queued commands. Requests go out as JSON messages through the canvas
 * queues or an HTTP form. Replies arrive in eventNet, which usually clears the loading flag and
 * often queues a follow-up for eventCmd. The topmost screen in the Screens overlay stack sees
 * input before the map does, and plots live in a static array shared by every instance.
 */
package screens;

import ain.Actor;

import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import com.android.icespar.metown.main.Android_Metown;

import component.BottomList;
import component.Event;
import component.Item;
import component.QueryBox;
import component.Screen;
import component.SmallList;

import java.lang.reflect.Array;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import json.JSONArray;
import json.JSONException;
import json.JSONObject;

import midlet.Metown;

import net.HttpCMCC;
import net.SocketClient;

import obj.Goods;
import obj.Land;

import tabs.Chat;
import tabs.Emporium;
import tabs.InfoData_Android;

import util.Util;

public class ScreenCourtyard extends ScreenHome {
	
	
	/**
	 * Key for Screen.getTxtText; every numbered UI string in this class is looked up under this
	 * name.
	 */
	final String txtPage = "screencourtyard.txt";//屏幕配置文件名
	/**
	 * Overlay stack: the last element is the top and gets input first. pop removes the last
	 * element, push activates and appends, and render draws from bottom to top.
	 */
	Vector Screens = new Vector();
	
	/**
	 * Compared with iMasterRelation only in the ripe-plot branch of TriggerLand.
	 * MASTER_RELATION_FAMILY has no branch of its own there.
	 */
	public static final byte MASTER_RELATION_MY = 0;
	public static final byte MASTER_RELATION_FRIEND = 1;
	public static final byte MASTER_RELATION_MARRIED_FRIEND = 2;
	public static final byte MASTER_RELATION_FAMILY = 3;
	public static final byte MASTER_RELATION_STRANGER = 4;
	/**
	 * Taken from "nfieldlevel" in both the 7004 and the 7104 replies.
	 */
	int ifieldlevel;
	/**
	 * Set from "relation" when the 7004 reply arrives. A 5129 reply can change it later, but only
	 * while it is not MASTER_RELATION_MY.
	 */
	byte iMasterRelation;//主人和我的关系
	/**
	 * Static, so only one set of plots exists at a time. setCourtyardProperty sizes it to the
	 * reply's row count; rows it skips leave null slots at the end, so every loop over it checks
	 * for null.
	 */
	public static Land land[];//维护土地对象列表
	/**
	 * Set by a successful 3622 reply and read by setMapInfo and setCourtyardGoods. setMapInfo
	 * nulls it at its end, so both must run after a map reply and before the next map reply
	 * replaces it.
	 */
	JSONObject jsonMapDate;//当前服务器地图数据
	/**
	 * Raw binary payload of the 3622 event, handed unchanged to LoadWorldMap.
	 */
	byte[]byteMapDate;
	/**
	 * seedsCurPage and muckCurPage start at 1 and go out as "page" in the 7301 and 7303 requests.
	 * Each list reply then overwrites the current and total page from "page" and "allpage".
	 */
	int seedsTotPage,seedsCurPage = 1,muckTotPage,muckCurPage = 1,gainTotPage,gainCurPage = 1;
	/**
	 * Id of the plot the seed or muck panel serves. setSmallListPos uses it to place the panel,
	 * and the 4214 purchase reply puts it first in the planting parameters.
	 */
	int infieldid = 0;
	/**
	 * Goods id of a pending shop purchase. The 4214 reply compares "goodsid" with both fields to
	 * decide between a seed (type 2) and a muck (type 4) action, then resets the matched field to
	 * 0.
	 */
	int iSeedId = 0,iMuclId = 0;
	/**
	 * Read by TriggerLand on an empty plot: 0 opens the shop tab (9154), anything else the
	 * warehouse tab (9107). The warehouse reply sets it to 1 and setShopSeedList sets it to 0, so
	 * the last list shown is reopened.
	 */
	static   byte lastSeedUi = 1;//最近一次种子UI 0:商店 1:后院
	static   byte lastMuckUi = 1;//最近一次肥料UI 0:商店 1:后院
	/**
	 * The two SmallList panels are reused across requests. Tab 0 is built with the shop command
	 * and tab 1 with the warehouse command, and each reply clears and refills the panel before
	 * posting it to the UI handler.
	 */
	SmallList flSeed = new SmallList((byte)2);
	SmallList flMuck = new SmallList((byte)1);
	/**
	 * Plot id for the pet-fight path. TriggerLand sets it for a stranger's ripe plot, 9117 resets
	 * it to 0, and both 9119 and a 4845 reply with ret 1 send it with action type 9.
	 */
	static int landFightingId;
	/**
	 * Set only by 9153, so event 30144 acts just once for the friend search it started.
	 */
	boolean findFriend;
	/**
	 * Both fields hold {BottomList, JSONArray of rows, Integer page}: recordObj for the message
	 * log and fightObj for the battle log. The paging commands read the array and rewrite index 2
	 * in place.
	 */
	Object recordObj;
	Object fightObj;
	/**
	 * Passes type to the superclass, publishes the owner account in ScreenContainer.objAccount,
	 * then calls init, which sends the first map request.
	 */
	public ScreenCourtyard(Metown metown,long account,byte type){
		super(type);
		this.iID = 9;
		this.metown = metown;
		this.lMasterAccount = account;
		ScreenContainer.objAccount = account;
		init();
	}

	/**
	 * Releases nothing; the shared static plot array and the panels remain in place.
	 */
	@Override
	public void destroy() {}

	@Override
	public void init() {
		
		//主人帐号
		getCourtyardMap(lMasterAccount);
		// The menu is created only once. Each 3622 reply writes the owner's name, level,
		// experience and head image into it.
		if (sMenu == null) {
			sMenu = new ScreenMenuButton();
		}
		initCloud();
		super.initSnow();
	}

	/**
	 * With an overlay present the top one gets the event first, and a true result ends dispatch.
	 * Otherwise type 5 goes to eventCmd and type 6 to eventNet. Any exception from them is
	 * swallowed, so the result stays false when a handler throws before returning.
	 */
	@Override
	public boolean eventHandle(Event e){
		boolean ret = false;
		if(Screens.size()>0){
			if (((Screen)Screens.elementAt(Screens.size()-1)).eventHandle(e)){
				return true;
			}else{
				try{
					switch(e.type){//非UI事件相关事件
					case 5:
						ret = eventCmd(e);
						break;
					case 6:
						ret = eventNet(e);
						break;
					}
				}catch(Exception ea){}
			}
		}else{
			try{
				switch(e.type){//非UI事件相关事件
				case 5:
					ret = eventCmd(e);
					break;
				case 6:
					ret = eventNet(e);
					break;
				}
			}catch(Exception ea){}
		}		
		return ret;
	}
	
	/**
	 * The superclass gets the first chance. Handled ids return true at the end, while default and
	 * an unclaimed 30144 return false. Most cases read their payload from an Item in e.param:
	 * int[]{plot id, action type, prop id} for plot actions, a Long account for log rows, and a
	 * JSONObject for plant replies.
	 */
	@Override
	public boolean eventCmd(Event e) throws JSONException {	
		if (super.eventCmd(e)) {
			return true;
		} 
		switch (e.eventID) {
		// Drops both log holders, then falls through into the plain pop shared with 1 and 9101.
		case 9701:
			if (fightObj != null) {
				fightObj = null;
			}
			if (recordObj != null) {
				recordObj = null;
			}
		case 1:
		case 9101:
			pop();
			break;
		// Closes the dialog and re-queues the command number stored as the Item's Integer param;
		// the 7108 tree dialog passes 1574 here.
		case 9050:
		{
			pop();
			Item it = (Item)e.param;
			addEvent(5, ((Integer)it.param).intValue());
		}
		break;
		case 9102:
			Metown.getCanvas().setOnLoadingRet(true);
			initCityMap();
			break;
		// Item.ID is the building index that showBuildingList put on the row. The level-up request
		// (7009) is answered by 7010, which opens showBuildInfo.
		case 9104:
		{
			pop();
			Item child = (Item)e.param;
			getBuildingLevelUpInfo(child.ID);
		}
		break;
		// Confirms an upgrade with the Integer idx that showBuildInfo attached. The 7012 reply
		// pops the dialog and shows its text.
		case 9105:
		{
			pop();
			Item child = (Item)e.param;
			Integer idx = (Integer)child.param;
			JSONObject jsonObject = JSONObject.getMsgJsonObj(7011);
			jsonObject.put("account", lMasterAccount)
			.put("buildidx", idx.intValue());
			Metown.getCanvas().addHomeMsg(jsonObject);
			Metown.getCanvas().setOnLoadingRet(true);
		}
		break;
		// Generic plot action: the Item carries {plot id, action type, prop id}, which goes to
		// setPlanting (7101) and is answered by 7102. The pop runs even without a param, and an
		// empty stack only makes it return false.
		case 9106:
		{
			int[] iPlant = null;
			if (e != null && e.param != null) {
				Item child = (Item)e.param;
				iPlant = (int[])child.param;
			}
			if (iPlant != null) {
				setPlanting(lMasterAccount,iPlant[0],iPlant[1],iPlant[2]);
			}
			pop();
		}
		break;
		// If flSeed already reports tab index 1, only message 88013 with the panel and index 1 is
		// posted, switching tabs without a new request. Otherwise the current dialog is closed,
		// the plot id is recorded, and the player's warehouse seeds are requested (7301, answered
		// by 7302).
		case 9107://播种
		{
			if (flSeed.getHasTabIndex(1)) {
				Message msg = new Message();
				msg.obj = new Object[]{flSeed,new Integer(1)};
				msg.what = 88013;
				Android_Metown.uiHandler.sendMessage(msg);
			} else {
				pop();
				Item child = (Item)e.param;
				int[] iPlant = (int[])child.param;
				infieldid = iPlant[0];
				getWarehouseList(Metown.Account,iPlant[0],seedsCurPage);
			}
		}
		break;
		// Muck counterpart of 9107: tab switch or warehouse muck request (7303, answered by 7304).
		case 9108://施肥
		{
			if (flMuck.getHasTabIndex(1)) {
				Message msg = new Message();
				msg.obj = new Object[]{flMuck,new Integer(1)};
				msg.what = 88013;
				Android_Metown.uiHandler.sendMessage(msg);
			} else {
				pop();
				Item child = (Item)e.param;
				int[] iPlant = (int[])child.param;
				infieldid = iPlant[0];
				getMuckList(Metown.Account,iPlant[0],muckCurPage);
			}
		}
		break;
		// Row from showGainList: column 0 of the row is sent as the gain id and column 5 as the
		// amount in a 7401 sale.
		case 9110:
		{
			pop();
			Item child = (Item)e.param;
			JSONArray ja = (JSONArray)child.param;
			sellGain(ja.getInt(0), ja.getInt(5));
		}
		break;
		// Opens the shop screen as a lone main screen. If constructing or activating it throws,
		// the lone main screen is popped again.
		case 9111:
			try {
				pop();
				Emporium em = new Emporium(metown, 3, 6, 30149);
				em.active();
				ScreenContainer.pushaLoneMain(em);
			} catch (Exception ea) {
				ScreenContainer.popaLoneMain();
			}
			break;
		// Maps each command to an action type (9113 to 7, 9114 to 1, 9115 to 10, 9116 to 8) and
		// sends it with plot 0 and prop 0. A reply carrying infieldid 0 is then handled by the
		// list branch of plantEventOver.
		case 9113:
		case 9114:
		case 9115:
		case 9116:
		{
			pop();
			int plantEvent = 0;
			switch(e.eventID) {
			case 9113:
				plantEvent = 7;
				break;
			case 9114:
				plantEvent = 1;
				break;
			case 9115:
				plantEvent = 10;
				break;
			case 9116:
				plantEvent = 8;
				break;
			}
			setPlanting(lMasterAccount,0,plantEvent,0);
		}
		break;
		// 9117 clears the remembered plot before asking about the pet. 9118 keeps the plot
		// TriggerLand stored, so a positive answer acts on that plot.
		case 9117:
			pop();
			landFightingId = 0;
			petFighting();
			break;
		case 9118:
			pop();
			petFighting();
			break;
		// Results 1, 2 and 5 send action type 9 on landFightingId. Any other result shows text 1
		// from the page file.
		case 9119://主人宠物结果返回
		{
			ScreenContainer.popaLoneMain();
			Integer it = (Integer)e.param;
			int result = it.intValue();
			if (result == 1 || result == 2 || result == 5) {//宠物可以战斗
				setPlanting(lMasterAccount,landFightingId,9,0);
			} else {
				pushDesc(Screen.getTxtText(txtPage,String.valueOf(1)));
			}
		}
		break;
		// The param is the raw HTTP body from 9144. Up to ten rows fill the first page, each with
		// command 9160 and the sender account as a Long. For example, 23 rows give end = 10 and
		// rows 0 to 9, and because 23 is not under 10 the next button keeps its normal colour. The
		// previous button always gets -3750970 on this first page.
		case 9122:
		{
			try {
				BottomList mb = new BottomList((byte)0);
				mb.addRightSoftkey(9701, getCmdName(1));
				mb.setTabIndex(0);
				mb.setFiledNum(1,new byte[]{0});
				mb.addRightSoftkey(9101, getCmdName(1));
				mb.initTabButton(1);
				mb.addTabButton(0, Screen.getTxtText(txtPage,String.valueOf(61)), 0, null);
				
				String loglistStr = (String)e.param;
				JSONObject logJson = new JSONObject(loglistStr);
				
				JSONArray jsonArray = logJson.getJSONArray("sysMessageRecord");
				recordObj = new Object[]{mb,jsonArray,new Integer(0)};
				int len = jsonArray.length();
				int end = len>10?10:len;
				boolean hasDate = (len == 0?false:true);
				if (jsonArray != null) {
					for (int i = 0;i < end;i++) {
						JSONObject json1 = jsonArray.getJSONObject(i);
						StringBuffer sb = new StringBuffer();
						sb.append(json1.getString("sCreatTime")+"：");
						sb.append(json1.getString("sSendName"));
						sb.append("("+json1.getString("sSendAccount")+")");
						sb.append(json1.getString("sContent"));
						mb.addItem(0, new String[]{sb.toString()}, 9160, new Long(json1.getString("sSendAccount")));
					}
				}
				mb.initLeftBottom(2);
				mb.addLeftBottom(0, Screen.getTxtText(txtPage,String.valueOf(58)), 9167, null);
				mb.addLeftBottom(1, Screen.getTxtText(txtPage,String.valueOf(59)), 9168, null);
				if (len<10) {
					mb.setLeftBottomTextColor(1, -3750970);
				}
				mb.setLeftBottomTextColor(0, -3750970);
				// The clear-all button exists only in the player's own yard. With no rows its
				// command is 0 and it takes the -3750970 colour.
				if (lMasterAccount == Metown.Account) {
					mb.initRightBottom(1);
					mb.addRightBottom(0, Screen.getTxtText(txtPage,String.valueOf(60)), (hasDate?9124:0), null);
					if (!hasDate) {
						mb.setRightBottomTextColor(0, -3750970);
					}
				}
				Message msg = new Message();
				msg.obj = mb;
				msg.what = 88023;
				Android_Metown.uiHandler.sendMessage(msg);
				// Removes the bar that 9144 raised with barrageBar while the request was pending.
				ScreenContainer.popBarrage();
			} catch (Exception e2) {
				Log.e("=============", "||||||||||||||||||||||"+e2.toString());
			}
		}
		break;
		// Asks the server to delete every message record. sendHttp passes 9125 as the command, and
		// 9125 then empties the open list.
		case 9124:
		{
			Metown.getCanvas().setOnLoadingRet(true);
			StringBuffer url = new StringBuffer(HttpCMCC.urlHead);
			url.append("sysMessageRecordDel.action?account="+Metown.Account);
			url.append("&type=2");
			sendHttp(9125,-1,url.toString(),null);
		}
		break;
		// Deletes the cached rows from the end so each index stays valid while removing. It then
		// resets the page to 0 and reposts the emptied list, and clears loading even when no list
		// is open.
		case 9125:
		{
			Object[] obj = (Object[])recordObj;
			if (obj != null) {
				BottomList mb = (BottomList)obj[0];
				JSONArray jsonArray = (JSONArray)obj[1];
				obj[2] = new Integer(0);
				for (int i = jsonArray.length() - 1;i>=0;i--) {
					jsonArray.deleteElement(i);
				}
				mb.clear();
				Message msg = new Message();
				msg.obj = mb;
				msg.what = 88023;
				Android_Metown.uiHandler.sendMessage(msg);	
			}
			Metown.getCanvas().setOnLoadingRet(false);
		}
		break;
		// Item.ID is the battle record idx and the param is the attacker account. The list is
		// flagged removeAll and posted so the UI drops it, fightObj is released, and 4848 goes out
		// with that idx.
		case 9127:
		{
			pop();
			BottomList mb = (BottomList)((Object[])fightObj)[0];
			mb.removeAll = true;
			Message msg = new Message();
			msg.obj = mb;
			msg.what = 88023;
			Android_Metown.uiHandler.sendMessage(msg);
			Item child = (Item)e.param;
			long account = ((Long)child.param).longValue();
			fightObj = null;
			JSONObject jsonObjectTo = JSONObject.getMsgJsonObj(4848);
			jsonObjectTo.put("account", lMasterAccount);
			jsonObjectTo.put("idx", child.ID);
			Metown.getCanvas().addFunctionMsg(jsonObjectTo);
			Metown.getCanvas().setOnLoadingRet(true);
		}
		break;
		// Closes the message list the same way as 9127, stores the sender account in
		// SocketClient.skipCourtyardAccout, and pushes that account's courtyard when
		// goOtherCourtyard returns one.
		case 9128:
		{
			pop();
			BottomList mb = (BottomList)((Object[])recordObj)[0];
			mb.removeAll = true;
			Message msg = new Message();
			msg.obj = mb;
			msg.what = 88023;
			Android_Metown.uiHandler.sendMessage(msg);
			recordObj = null;
			Item child = (Item)e.param;
			long account = ((Long)child.param).longValue();
			SocketClient.skipCourtyardAccout = account;
			ScreenCourtyard si = goOtherCourtyard(account, 0L);
			if (si != null) {
				Metown.getCanvas().setOnLoadingRet(true);
				ScreenContainer.push(si);
			}
		}
		break;
		// Same request as 9106 but leaves the dialog stack alone; warehouse muck rows and that
		// panel's left softkey use it.
		case 9131:
		{
			int[] iPlant = null;
			if (e != null && e.param != null) {
				Item child = (Item)e.param;
				iPlant = (int[])child.param;
			}
			if (iPlant != null) {
				setPlanting(lMasterAccount,iPlant[0],iPlant[1],iPlant[2]);
			}
		}
		break;
		// Closes the top dialog, then falls into 9132, which pushes the player's own courtyard if
		// one is returned.
		case 9142:
			pop();
		case 9132://回家
		{
			ScreenCourtyard cy = goMyCourtyard();
			if (cy != null) {
				ScreenContainer.push(cy);
			}
		}
		break;
		// 9138 comes from the OK dialog of the 7102/7115 reply and pops it first. 9158 is queued
		// directly by that reply. Both store the reply JSON in this.jsonObject and replay it
		// through plantEventOver.
		case 9138:
			pop();
		case 9158:
		{
			Item child = (Item)e.param;
			this.jsonObject = (JSONObject)child.param;
			plantEventOver(this.jsonObject);
		}
		break;
		case 9140:
			pop();
			break;
		// The message log comes over HTTP for the owner account, and sendHttp passes 9122 as the
		// command for its reply. The bar raised here stays until 9122 removes it.
		case 9144:
		{
			pop();
			ScreenContainer.barrageBar();
			StringBuffer url = new StringBuffer(HttpCMCC.urlHead);
			url.append("sysMessageRecord.action?account="+lMasterAccount);
			url.append("&type=2");
			sendHttp(9122,-1,url.toString(),null);
		}
		break;
		// Requests page 0 of the battle log; the 4847 reply builds the list and fightObj.
		case 9145:
		{
			pop();
			ScreenContainer.barrageBar();
			JSONObject jsonObjectGmaeStart = JSONObject.getMsgJsonObj(4846);
			jsonObjectGmaeStart.put("account", lMasterAccount);
			jsonObjectGmaeStart.put("page", 0);
			Metown.getCanvas().addFunctionMsg(jsonObjectGmaeStart);
		}
		break;
		// Opens the profile screen for the courtyard owner; 9161 does the same for any account
		// from a log row.
		case 9147://玩家
		{
			pop();
			InfoData_Android infodata = new InfoData_Android(sonic, 9101, (byte)4, lMasterAccount);
			infodata.sendUiHandleMsg();
			push(infodata);
		}
		break;
		// Sends the owner as destaccount and the player as account in a 4874 message on the
		// function queue.
		case 9148://雕塑
		{
			pop();
			Metown.getCanvas().setOnLoadingRet(true);
			JSONObject jsonObjectSculpt = JSONObject.getMsgJsonObj(4874);
			jsonObjectSculpt.put("destaccount", lMasterAccount).put("account", Metown.Account);
			Metown.getCanvas().addFunctionMsg(jsonObjectSculpt);
		}
		break;
		case 9150:
			pop();
			Metown.getCanvas().addFriendMsg(lMasterAccount);
			break;
		case 9151:
			pop();
			getDiamondTreeFruit();
			break;
		case 9152:
			pop();
			getDiamondTreeWarter();
			break;
		// Marks the search as started before sending 10005 on the logger queue. Event 30144 then
		// finishes it only while findFriend is still set.
		case 9153:
		{
			findFriend = true;
			pop();
			JSONObject jsonObject = JSONObject.getMsgJsonObj(10005);
			jsonObject.put("account", Metown.Account).put("type", 1)
			.put("sex", Metown.sex).put("sid", 0);
			Metown.getCanvas().addLoggerMsg(jsonObject);
			Metown.getCanvas().setOnLoadingRet(true);
		}
		break;
		// Shop counterpart of 9107 on tab 0. With no such tab it requests the shop list (4211,
		// proptype 6), and the 4212 reply picks the seed or muck list by the first title's
		// maintype.
		case 9154:
		{
			if (flSeed.getHasTabIndex(0)) {
				Message msg = new Message();
				msg.obj = new Object[]{flSeed,new Integer(0)};
				msg.what = 88013;
				Android_Metown.uiHandler.sendMessage(msg);
			} else {
				pop();
				Item item = (Item)e.param;
				infieldid = ((int[])item.param)[0];
				JSONObject jObj = JSONObject.getMsgJsonObj(4211);
				jObj.put("account", Metown.Account)
				.put("shoptype", 2)
				.put("proptype", 6)
				.put("tid", 0)
				.put("page", 0);
				Metown.getCanvas().addFunctionMsg(jObj);
				Metown.getCanvas().setOnLoadingRet(true);
			}
		}
		break;
		// Buys one unit and remembers the goods id, so the 4214 reply can queue 9106 with action
		// type 2 for the current plot.
		case 9155:
		{
			Item item = (Item)e.param;
			int[] temp = (int[])item.param;
			iSeedId = temp[2];
			Metown.getCanvas().setOnLoadingRet(true);
			JSONObject jObj = JSONObject.getMsgJsonObj(4213);
			jObj.put("account", Metown.Account)
			.put("shoptype", 2)
			.put("maintype", 8)
			.put("goodsid",temp[2])
			.put("amount",1)
			.put("rebatecardid",0);
			Metown.getCanvas().addFunctionMsg(jObj);
		}
		break;
		case 9156:
		{
			if (flMuck.getHasTabIndex(0)) {
				Message msg = new Message();
				msg.obj = new Object[]{flMuck,new Integer(0)};
				msg.what = 88013;
				Android_Metown.uiHandler.sendMessage(msg);
			} else {
				pop();
				Item item = (Item)e.param;
				infieldid = ((int[])item.param)[0];
				JSONObject jObj = JSONObject.getMsgJsonObj(4211);
				jObj.put("account", Metown.Account)
				.put("shoptype", 2)
				.put("proptype", 7)
				.put("tid", 0)
				.put("page", 0);
				Metown.getCanvas().addFunctionMsg(jObj);
				Metown.getCanvas().setOnLoadingRet(true);
			}
		}
		break;
		// Muck version of 9155; the 4214 reply then queues 9106 with action type 4.
		case 9157:
		{
			Item item = (Item)e.param;
			int[] temp = (int[])item.param;
			iMuclId = temp[2];
			Metown.getCanvas().setOnLoadingRet(true);
			JSONObject jObj = JSONObject.getMsgJsonObj(4213);
			jObj.put("account", Metown.Account)
			.put("shoptype", 2)
			.put("maintype", 8)
			.put("goodsid",temp[2])
			.put("amount",1)
			.put("rebatecardid",0);
			Metown.getCanvas().addFunctionMsg(jObj);
		}
		break;
		// Shop row action: sends 7114 with {plot, type 2 or 4, goods id}, answered by 7115, which
		// shares the 7102 handling in eventNet.
		case 9159:
		{
			int[] iPlant = null;
			if (e != null && e.param != null) {
				Item child = (Item)e.param;
				iPlant = (int[])child.param;
			}
			if (iPlant != null) {
				setPlantSeedMuck(lMasterAccount,iPlant[0],iPlant[1],iPlant[2]);
			}
		}
		break;
		// A message-log row opens three choices, all carrying the sender's Long account: visit
		// (9128), add friend (9162) and view profile (9161).
		case 9160:
		{
			Item it = (Item)e.param;
			QueryBox box = new QueryBox();
			box.addRightSoftkey(9101, null);
			box.addItem(9128, getCmdName(12), it.param);
			box.addItem(9162, getCmdName(10), it.param);
			box.addItem(9161, getCmdName(11), it.param);
			push(box);
		}
		break;
		case 9161://查看信息
		{
			pop();
			Item child = (Item)e.param;
			long account = ((Long)child.param).longValue();
			InfoData_Android infodata = new InfoData_Android(sonic, 9101, (byte)4, account);
			infodata.sendUiHandleMsg();
			push(infodata);
		}
		break;
		// Account 0 is skipped. Otherwise killThread runs before the add-friend screen opens.
		case 9162://加为好友
		{
			pop();
			Item child = (Item)e.param;
			long account = ((Long)child.param).longValue();
			if (account != 0L) {
				ScreenContainer.killThread();
				metown.showAddFriend(String.valueOf(account));
			}
		}
		break;
		// Battle-log counterpart of 9160. The first choice carries the record idx as its item ID
		// so 9127 can send it.
		case 9163:
		{
			Item it = (Item)e.param;
			QueryBox box = new QueryBox();
			box.addRightSoftkey(9101, null);
			box.addItem(9127, Screen.getTxtText(txtPage,String.valueOf(63)), it.ID, it.param);
			box.addItem(9162, getCmdName(10), it.param);
			box.addItem(9161, getCmdName(11), it.param);
			push(box);
		}
		break;
		// Asks for every battle record of the player to be cleared; the 4851 reply empties the
		// open list.
		case 9164:
		{
			JSONObject jsonObjectTo = JSONObject.getMsgJsonObj(4850);
			jsonObjectTo.put("account", Metown.Account);
			jsonObjectTo.put("all", 1);
			Metown.getCanvas().addFunctionMsg(jsonObjectTo);
		}
		break;
		// Previous page of the battle log. For example, page 2 with 25 rows gives lastPage 1 and
		// end = min(25, 20) = 20, so rows 10 to 19 are shown; both buttons get -12972428 because
		// lastPage is above 0. On page 0, lastPage is -1 and nothing changes.
		case 9165:
		{
			if (fightObj != null) {
				Object[] obj = (Object[])fightObj;
				BottomList mb = (BottomList)obj[0];
				JSONArray jsonArray = (JSONArray)obj[1];
				int page = ((Integer)obj[2]).intValue();
				int lastPage = page - 1;
				boolean hasLast = lastPage >= 0;
				if (hasLast) {
					mb.clear();
					obj[2] = new Integer(lastPage);
					int len = jsonArray.length();
					int end = len<page*10?len:page*10;
					for (int i = lastPage*10;i<end;i++) {
						JSONObject json1 = jsonArray.getJSONObject(i);
						StringBuffer sb = new StringBuffer();
						sb.append(json1.getString("createtime"));
						sb.append(json1.getString("dname"));
						sb.append("VS");
						sb.append(json1.getString("aname"));
						mb.addItem(json1.getInt("idx"), new String[]{sb.toString()}, 9163, new Long(json1.getLong("attacker")));
					}
					mb.setLeftBottomTextColor(1, -12972428);
					if (lastPage>0) {
						mb.setLeftBottomTextColor(0, -12972428);
					} else {
						mb.setLeftBottomTextColor(0, -3750970);
					}
					Message msg = new Message();
					msg.obj = mb;
					msg.what = 88023;
					Android_Metown.uiHandler.sendMessage(msg);
				}
			}
		}
		break;
		// Next page of the battle log. With 25 rows on page 0, 25 > 10, so the page becomes 1 and
		// rows 10 to 19 are shown. The next button stays -12972428 since 30 is not below 25...
		// with (page+2)*10 = 20 < 25 it stays on; one more step shows rows 20 to 24, and 30 < 25
		// fails, so it takes -3750970.
		case 9166:
		{
			if (fightObj != null) {
				Object[] obj = (Object[])fightObj;
				BottomList mb = (BottomList)obj[0];
				JSONArray jsonArray = (JSONArray)obj[1];
				int page = ((Integer)obj[2]).intValue();
				int len = jsonArray.length();
				boolean hasNext = len > (page + 1)*10;
				if (hasNext) {
					mb.clear();
					obj[2] = new Integer(page+1);
					int end = len<(page+2)*10?len:(page+2)*10;
					for (int i = ((page + 1)*10);i<end;i++) {
						JSONObject json1 = jsonArray.getJSONObject(i);
						StringBuffer sb = new StringBuffer();
						sb.append(json1.getString("createtime"));
						sb.append(json1.getString("dname"));
						sb.append("VS");
						sb.append(json1.getString("aname"));
						mb.addItem(json1.getInt("idx"), new String[]{sb.toString()}, 9163, new Long(json1.getLong("attacker")));
					}
					mb.setLeftBottomTextColor(0, -12972428);
					if ((page+2)*10<len) {
						mb.setLeftBottomTextColor(1, -12972428);
					} else {
						mb.setLeftBottomTextColor(1, -3750970);
					}
					Message msg = new Message();
					msg.obj = mb;
					msg.what = 88023;
					Android_Metown.uiHandler.sendMessage(msg);
				}
			}
		}
		break;
		// Same previous-page arithmetic as 9165, applied to recordObj and the message row format.
		case 9167:
		{
			if (recordObj != null) {
				Object[] obj = (Object[])recordObj;
				BottomList mb = (BottomList)obj[0];
				JSONArray jsonArray = (JSONArray)obj[1];
				int page = ((Integer)obj[2]).intValue();
				int lastPage = page - 1;
				boolean hasLast = lastPage >= 0;
				if (hasLast) {
					mb.clear();
					obj[2] = new Integer(lastPage);
					int len = jsonArray.length();
					int end = len<page*10?len:page*10;
					for (int i = lastPage*10;i<end;i++) {
						JSONObject json1 = jsonArray.getJSONObject(i);
						StringBuffer sb = new StringBuffer();
						sb.append(json1.getString("sCreatTime")+"：");
						sb.append(json1.getString("sSendName"));
						sb.append("("+json1.getString("sSendAccount")+")");
						sb.append(json1.getString("sContent"));
						mb.addItem(0, new String[]{sb.toString()}, 9160, new Long(json1.getString("sSendAccount")));
					}
					mb.setLeftBottomTextColor(1, -12972428);
					if (lastPage>0) {
						mb.setLeftBottomTextColor(0, -12972428);
					} else {
						mb.setLeftBottomTextColor(0, -3750970);
					}
					Message msg = new Message();
					msg.obj = mb;
					msg.what = 88023;
					Android_Metown.uiHandler.sendMessage(msg);
				}
			}
		}
		break;
		// Same next-page arithmetic as 9166, applied to recordObj and the message row format.
		case 9168:
		{
			if (recordObj != null) {
				Object[] obj = (Object[])recordObj;
				BottomList mb = (BottomList)obj[0];
				JSONArray jsonArray = (JSONArray)obj[1];
				int page = ((Integer)obj[2]).intValue();
				int len = jsonArray.length();
				boolean hasNext = len > (page + 1)*10;
				if (hasNext) {
					mb.clear();
					obj[2] = new Integer(page+1);
					int end = len<(page+2)*10?len:(page+2)*10;
					for (int i = ((page + 1)*10);i<end;i++) {
						JSONObject json1 = jsonArray.getJSONObject(i);
						StringBuffer sb = new StringBuffer();
						sb.append(json1.getString("sCreatTime")+"：");
						sb.append(json1.getString("sSendName"));
						sb.append("("+json1.getString("sSendAccount")+")");
						sb.append(json1.getString("sContent"));
						mb.addItem(0, new String[]{sb.toString()}, 9160, new Long(json1.getString("sSendAccount")));
					}
					mb.setLeftBottomTextColor(0, -12972428);
					if ((page+2)*10<len) {
						mb.setLeftBottomTextColor(1, -12972428);
					} else {
						mb.setLeftBottomTextColor(1, -3750970);
					}
					Message msg = new Message();
					msg.obj = mb;
					msg.what = 88023;
					Android_Metown.uiHandler.sendMessage(msg);
				}
			}
		}
		break;
		// Reclaims the plot from TriggerLand's status-2 dialog in the player's own yard. The 7013
		// request is answered by 7014, which reloads the plots on success.
		case 9170:
		{
			Item child = (Item)e.param;
			int[] date = (int[])child.param;
			pop();
			JSONObject jObj = JSONObject.getMsgJsonObj(7013);
			jObj.put("account", Metown.Account)
			.put("me", Metown.Account)
			.put("infieldid", date[0]);
			Metown.getCanvas().addHomeMsg(jObj);
			Metown.getCanvas().setOnLoadingRet(true);
		}
		break;
		// Chosen by TriggerLand instead of 9118 when a stranger's plot output is at most a third
		// of its maximum.
		case 9171:
			pop();
			ScreenContainer.barrage(Screen.getTxtText(txtPage,String.valueOf(72)));
			break;
		// Acts only when the player's own search is pending and the current scene has iID 51. It
		// pops that scene, queues 1574, and reinitialises the pet buffer when AvatarID has more
		// than six entries and entry 6 is at least 1000. Every other case returns false so other
		// handlers see the event.
		case 30144:
		{
			boolean rtn = false;
			if (ScreenContainer.currentScene != null && findFriend && ScreenContainer.currentScene.iID == 51) {
				findFriend = false;
				rtn = true;
				ScreenContainer.pop();
				addEvent(5, 1574);
				if (Metown.AvatarID != null && Metown.AvatarID.length > 6 && Metown.AvatarID[6] >= 1000
						&& ScreenCity.sMenu != null) {
					ScreenCity.sMenu.initPetBuffer();
				}
			}
			if (!rtn) {
				return false;
			}
		}
		break;
		default:
			return false;
		}
		return true;
	}

	/**
	 * cmd becomes the event id under which the HTTP reply comes back, as with 9122 and 9125 here.
	 * The data is sent as a POST body only when it is non-null.
	 */
	private void sendHttp(int cmd,int backCmd,String url,byte[]data) {
		Log.e("HTTP=>",url);
		HttpCMCC httpForm = new HttpCMCC(10, cmd, url);
		if(data != null){
			httpForm.setPostData(data);
		}
		httpForm.startConnect();
	}
	
	/**
	 * The superclass gets the first chance, and a null param returns false. A JSONArray payload is
	 * claimed only for msgid 0. A JSONObject is dispatched on msgid; default returns false, and
	 * falling out of the switch returns true.
	 */
	@Override
	public boolean eventNet(Event e) throws JSONException {
		if (super.eventNet(e)) {
			return true;
		}
		if(e.param == null){
			return false;
		}
		JSONObject jsonObject = null;
		JSONArray jsonArray = null;
		if (e.param instanceof JSONArray) {
			jsonArray = (JSONArray)e.param;
		} else if (e.param instanceof JSONObject) {
			jsonObject = (JSONObject)e.param;
		}
		if(jsonArray != null){
			switch(jsonArray.getJSONObject(0).getInt("msgid")){
			case 0:
				return true;
			default:
				return false;
			}
		}else if(jsonObject != null){
			switch(jsonObject.getInt("msgid")){
			// ret 0 loads the map, ret 2 switches server, and anything else moves the player back
			// off the door as the comment below describes.
			case 3622://院落地图
			{
				if (jsonObject.getInt("ret") == 0) {
					try {
						jsonMapDate = jsonObject;//请求的当前服务器数据							
						byteMapDate = e.data;
						MapLastType = MapType;
						MapLastID = MapID;
						// This comparison has to come before curMasterAccount is overwritten
						// below, so the friend list reloads only when the owner changes.
						if (jsonObject.getLong("account") != sMenu.curMasterAccount) {
							ScreenContainer.iCurFriendPage = 1;
							ScreenContainer.iAllFriendPage = 0;
							Metown.getCanvas().getFriendList(jsonObject.getLong("account"));
						}
						sMenu.curMasterSex = jsonObject.getByte("sex");
						sMenu.curMasterAccount = jsonObject.getLong("account");
						sMenu.curMasterName = jsonObject.getString("name"); 
						sMenu.curMasterLevel = jsonObject.getInt("level");
						sMenu.maxMasterEx = jsonObject.getInt("maxexp");
						sMenu.curMasterEx = jsonObject.getInt("exp");
						sMenu.curDownHeadUrl = jsonObject.getString("smallimgurl");
						sMenu.initCourtyardMenu();
						
						// The previous type is kept for large maps only when leaving type 0. The
						// old map is unloaded before the new bytes load, then the yard properties
						// (7003) are requested.
						MapID = jsonMapDate.getLong("scene");//根据ID读取
						sceneId = MapID;
						szSceneName = jsonMapDate.getString("name");
						if (MapType == 0) {
							MapLastType_Large = MapType;
						}
						MapType = jsonMapDate.getInt("type");
						UnLoadMap();
						LoadWorldMap(MapType,byteMapDate);
						getCourtyardProperty(lMasterAccount);//获取当前的院落信息
						if(ScreenContainer.isPalyerMedia){
							ScreenContainer.updataBackMediaPalyer(MapType);
						    ScreenContainer.sound.play("back");
						}
					} catch(Exception ea) {
						Log.e("----------", "========"+ea.toString());
					}
				} else if (jsonObject.getInt("ret") == 2) {
					SocketClient.isSkipServer = true;
					SocketClient.URL = jsonObject.getString("serverinfo");
					Log.e("----------", "========"+SocketClient.URL);
					addEvent(eventType, 30018);
				} else {
					// On failure the player is moved back off the door grid. The last grid is
					// tried first. If the player is still standing on it, the 2x2 block starting
					// one up and one left is searched for a non-door, moveable grid. If none is
					// found, the birth point is used.
					if (CheckDoorGrid(mPlayer.iGridY, mPlayer.iGridX) == 0) {
						int igX  = iLastGridX;
						int igY  = iLastGridY;
						boolean found = true;
						if (iLastGridY == mPlayer.iGridY&&mPlayer.iGridX == iLastGridX) {
							igX  = iLastGridX - 1;
							igY  = iLastGridY - 1;
							found = false;
							// The 2x2 search walks columns in the outer loop and rows in the inner
							// one. Last grid x = 7, y = 5 checks (6,4), (6,5), (7,4) and (7,5) in
							// that order and keeps the first non-door, moveable cell.
							for (int i = 0;i<2 && !found;i++) {
								for (int j = 0;j<2;j++) {
									if (CheckDoorGrid(igY+j, igX+i) == -1 && CheckMoveable(igY+j, igX+i) == 0) {
										igX += i;
										igY += j;
										found = true;
										break;
									}
								}
							}
						}
						if (!found) {
							igX  = iBirthX;
							igY  = iBirthY;
						}
						ExitAutoMoveMode();
						CaculatePlayerPos(igY, igX, 0);
					} else {
						ScreenContainer.pop();
					}
					ScreenContainer.barrage(jsonObject.getString("desc"));
				}

				// Loading is cleared after every branch, including the redirect and the failure
				// path.
				Log.e("-----couretyard-----", "========"+Metown.isOneCome);
				Metown.getCanvas().setOnLoadingRet(false);
			}
			break;
			// On success the whole map is fetched again through getCourtyardMap.
			case 3624:
				if (jsonObject.getInt("ret") == 0) {
					getCourtyardMap(lMasterAccount);
				} else {
					pushDesc(jsonObject.getString("desc"));
				}
				Metown.getCanvas().setOnLoadingRet(false);
				break;
			// Only maintype 8 (seed list) and 6 (muck list) of the first title are shown; any
			// other success is dropped silently.
			case 4212://商店种子/肥料列表
				if (jsonObject.getInt("ret") == 0) {
					JSONArray title = jsonObject.getJSONArray("titles");
					JSONObject t = title.getJSONObject(0);
					if (t.getInt("maintype") == 8) {
						setShopSeedList(jsonObject);
					} else if (t.getInt("maintype") == 6) {
						showShopMuckList(jsonObject);
					}
				} else {
					ScreenContainer.barrage(jsonObject.getString("desc"));
				}
				break;
			// A purchase only continues when "goodsid" matches a pending id. For example, if it
			// equals iSeedId the parameters become {infieldid, 2, goodsid} and 9106 is queued. A
			// mismatch or a failure returns false and leaves loading set.
			case 4214://种子肥料购买
				if (jsonObject.getInt("ret") == 0) {
					int alias = jsonObject.getInt("goodsid");
					if (alias == iSeedId) {
						Metown.getCanvas().setOnLoadingRet(false);
						int[] date = new int[3];
						date[0] = infieldid;
						date[1] = 2;
						date[2] = alias;
						Item seedit = new Item(9106);
						seedit.setParam(date);
						iSeedId = 0;
						addEvent(5, 9106, seedit);
						break;
					} else if (alias == iMuclId) {
						Metown.getCanvas().setOnLoadingRet(false);
						int[] date = new int[3];
						date[0] = infieldid;
						date[1] = 4;
						date[2] = alias;
						Item seedit = new Item(9106);
						seedit.setParam(date);
						iMuclId = 0;
						addEvent(5, 9106, seedit);
						break;
					}
				}
				return false;
			// ret 0 opens the pet screen (mode 4) for the owner. ret 1 sends action type 9 on
			// landFightingId at once. Other results only show the text. If the pet screen fails to
			// open, the stack is cleared and the old city is restored.
			case 4845:
			{
				int ret = jsonObject.getInt("ret");
				if (ret == 0) {
					try {
						ScreenContainer.popAllScreen();
						PetMain petM = new PetMain(sonic, (short)4);
						petM.setOtherAccount(lMasterAccount);
						ScreenContainer.pushaLoneMain(petM);
					} catch (Exception ea) {
						ScreenContainer.popaLoneMain();
						ScreenContainer.popAllScreen();
						ScreenContainer.pushOldCity();
					}
				} else if (ret == 1) {
					setPlanting(lMasterAccount,landFightingId,9,0);
					pushDesc(jsonObject.getString("desc"));
				} else {
					pushDesc(jsonObject.getString("desc"));
					Metown.getCanvas().setOnLoadingRet(false);
				}
			}
			break;
			// Builds the first battle-log page the same way 9122 builds the message log, and keeps
			// {list, rows, page 0} in fightObj for paging. Row IDs are the record idx and params
			// the attacker account.
			case 4847://院落战斗记录
			{
				BottomList mb = new BottomList((byte)0);
				mb.setTabIndex(0);
				mb.setFiledNum(1,new byte[]{0});
				mb.addRightSoftkey(9701, getCmdName(1));
				mb.initTabButton(1);
				mb.addTabButton(0, Screen.getTxtText(txtPage,String.valueOf(62)), 0, null);
				jsonArray = jsonObject.getJSONArray("msg");
				fightObj = new Object[]{mb,jsonArray,new Integer(0)};
				int len = jsonArray.length();
				int end = len>10?10:len;
				boolean hasDate = (len == 0?false:true);
				if (jsonArray != null) {
					for (int i = 0;i < end;i++) {
						JSONObject json1 = jsonArray.getJSONObject(i);
						StringBuffer sb = new StringBuffer();
						sb.append(json1.getString("createtime"));
						sb.append(json1.getString("dname"));
						sb.append("VS");
						sb.append(json1.getString("aname"));
						mb.addItem(json1.getInt("idx"), new String[]{sb.toString()}, 9163, new Long(json1.getLong("attacker")));
					}
				}
				mb.initLeftBottom(2);
				mb.addLeftBottom(0, Screen.getTxtText(txtPage,String.valueOf(58)), 9165, null);
				mb.addLeftBottom(1, Screen.getTxtText(txtPage,String.valueOf(59)), 9166, null);
				if (lMasterAccount == Metown.Account) {
					mb.initRightBottom(1);
					mb.addRightBottom(0, Screen.getTxtText(txtPage,String.valueOf(60)), (len == 0?0:9164), null);
					if (!hasDate) {
						mb.setRightBottomTextColor(0, -3750970);
					}
				}
				if (len<10) {
					mb.setLeftBottomTextColor(1, -3750970);
				}
				mb.setLeftBottomTextColor(0, -3750970);
				Message msg = new Message();
				msg.obj = mb;
				msg.what = 88023;
				Android_Metown.uiHandler.sendMessage(msg);
				Metown.getCanvas().setOnLoadingRet(false);
			}
			break;
			// On success the pet screen (mode 5) replaces everything and the owner becomes
			// ScreenContainer.objAccount; if it fails, 30138 is queued.
			case 4849:
				if (jsonObject.getInt("ret") == 0) {
					try {
						ScreenContainer.popAllScreen();
						ScreenContainer.pushaLoneMain(new PetMain(sonic,(short)5));
						ScreenContainer.objAccount = lMasterAccount;
					} catch (Exception ea) {
						ScreenContainer.popAllScreen();
						addEvent(5, 30138);
					}
				} else {
					ScreenContainer.barrage(jsonObject.getString("desc"));
				}
				Metown.getCanvas().setOnLoadingRet(false);
				break;
			// Empties the cached battle rows and the open list, mirroring what 9125 does for
			// messages.
			case 4851:
			{
				Object[] obj = (Object[])fightObj;
				if (obj != null) {
					BottomList mb = (BottomList)obj[0];
					JSONArray jsonArray2 = (JSONArray)obj[1];
					obj[2] = new Integer(0);
					for (int i = jsonArray2.length() - 1;i>=0;i--) {
						jsonArray2.deleteElement(i);
					}
					mb.clear();
					Message msg = new Message();
					msg.obj = mb;
					msg.what = 88023;
					Android_Metown.uiHandler.sendMessage(msg);	
				}
				Metown.getCanvas().setOnLoadingRet(false);
			}
			break;
			// On success the stack is cleared before the pet properties are applied.
			case 4875:
				if (jsonObject.getInt("ret") == 0) {
					ScreenContainer.popAllScreen();
					setPetProperties(jsonObject, false, isFindMyChuzhanPetInfo);
				} else {
					pushDesc(jsonObject.getString("desc"));
				}
				Metown.getCanvas().setOnLoadingRet(false);
				break;
			// The dialog is popped and the lead screen cleared whatever the result; on success the
			// pet screen opens in mode 8.
			case 4886:
				pop();
				ScreenCity.toLeadScreen = null;
				if (jsonObject.getInt("ret") == 0) {
					try {
							clearSoftkey();
							ScreenContainer.popAllScreen();
							ScreenContainer.pushaLoneMain(new PetMain(sonic,(short)8));
							ScreenContainer.objAccount = lMasterAccount;
					} catch (Exception e2) {
						ScreenContainer.popAllScreen();
						addEvent(5, 30138);
					}
				} else {
					ScreenContainer.barrage(jsonObject.getString("desc"));
				}
				break;
			// Updates the relation only for the current owner and only while it is not
			// MASTER_RELATION_MY, so a later message cannot demote the player's own yard.
			case 5129:
				if (iMasterRelation != 0) {
					long account = jsonObject.getLong("account");
					if (account == lMasterAccount) {
						iMasterRelation = jsonObject.getByte("relation");
					}
				}
				break;
			case 5524:
				if (jsonObject.getInt("ret") == 0) {
					Metown.name = jsonObject.getString("name");
				}
				break;
			// The order matters. Plots are built first, then setMapInfo adds doors, goods, roles
			// and NPCs. The tree update comes after, since it searches gGoods for the tree.
			// Finally the player's presence (4117) is sent for this scene. isOneCome and loading
			// are cleared on both outcomes.
			case 7004://院落属性
				if (jsonObject.getInt("ret") == 0) {
					try {
						setCourtyardProperty(jsonObject);
						setMapInfo(jsonObject);
						setIndoorProperty(jsonObject);
						firstCome();
						postEnterNewScene();
						updateDiamondTree(jsonObject.getInt("dtreeinnigate"));
						iPlantSkill = jsonObject.getInt("plantlevel");
						ifieldlevel = jsonObject.getInt("nfieldlevel");
						JSONObject invite = JSONObject.getMsgJsonObj(4117);
						invite.put("account", Metown.Account).put("scene", MapID);
						Metown.getCanvas().addWalkMsg(invite);
						Metown.getCanvas().showNews();
					} catch (Exception ea) {
						Log.e("00000000000000000000", "000000000000000000000000"+ea.toString());
					}
				} else {
					// Even on failure the map contents from the 3622 reply are laid out, so the
					// scene can still be walked.
					setMapInfo(jsonObject);
					pushDesc(jsonObject.getString("desc"));
				}
				Metown.isOneCome = false;
				Metown.getCanvas().setOnLoadingRet(false);
				break;
			case 7008://获取建筑列表
				if (jsonObject.getInt("ret") == 0) {
					showBuildingList(jsonObject);
				} else {
					pushDesc(jsonObject.getString("desc"));
				}
				Metown.getCanvas().setOnLoadingRet(false);
				break;
			case 7010://获取建筑详情
				if (jsonObject.getInt("ret") == 0) {
					showBuildInfo(jsonObject);
				} else {
					pushDesc(jsonObject.getString("desc"));
				}
				Metown.getCanvas().setOnLoadingRet(false);
				break;
			case 7012://建筑升级
				pop();
				pushDesc(jsonObject.getString("desc"));
				Metown.getCanvas().setOnLoadingRet(false);
				break;
			// Loading is cleared first. On success the plots are refreshed through 7103, and the
			// text is shown on both outcomes.
			case 7014://开垦土地
				Metown.getCanvas().setOnLoadingRet(false);
				if (jsonObject.getInt("ret") == 0) {
					getLandInfo(lMasterAccount);
				}
				pushDesc(jsonObject.getString("desc"));
				break;
			// Handles both plot-action replies. Types 1, 3, 5, 6 and 10 replay the reply through
			// 9158. Types 4 and 7 also add a chat line first. Any other type shows a dialog whose
			// OK runs 9138. ret 3 opens the recharge prompt.
			case 7102:
			case 7115:
			{
				Metown.getCanvas().setOnLoadingRet(false);
				int ret = jsonObject.getInt("ret");
				if (ret == 0) {
					int type = jsonObject.getInt("type");
					switch(type) {
					case 1:
					case 3:
					case 5:
					case 6:
					case 10:
					{
						Item it = new Item(9158);
						it.setParam(jsonObject);
						addEvent(5, 9158, it);
						return true;
					}
					case 4:
					case 7:
					{
						ScreenContainer.SubChat.addGraphicsChat(5, jsonObject.getString("desc"), 0, 16777215, 0L, null);
						Item it = new Item(9158);
						it.setParam(jsonObject);
						addEvent(5, 9158, it);
						return true;
					}
					default:
					{
						QueryBox mbox = new QueryBox();
						mbox.setInfo(jsonObject.getString("desc"));
						mbox.addItem(9138, getCmdName(0), jsonObject);
						mbox.addRightSoftkey(9138, "");
						push(mbox);
						break;
					}
					}
				} else if (ret == 3) {//钱币不足
					Util.isToEnterRecharge(9101);
				} else {
					pushDesc(jsonObject.getString("desc"));
				}
			}
			break;
			// Refreshes existing plots in place; the grid positions from the first load are kept.
			case 7104://院落土地属性
				if (jsonObject.getInt("ret") == 0) {
					ifieldlevel = jsonObject.getInt("nfieldlevel");
					setLandInfo(jsonObject);
				} else {
					pushDesc(jsonObject.getString("desc"));
				}
				Metown.getCanvas().setOnLoadingRet(false);
				break;
			// Stores the new skill level, reloads the plots and asks the canvas to refresh
			// experience.
			case 7105:
				iPlantSkill = jsonObject.getInt("plantlevel");
				getLandInfo(lMasterAccount);
				Metown.getCanvas().getMyExps();
				break;
			// Only ret 0 with types 1 reloads plots, and only ret 3 with types 3 updates the tree
			// branches; other combinations do nothing.
			case 7106:
			{
				int ret1 = jsonObject.getInt("ret");
				int types = jsonObject.getInt("types");
				if (ret1 == 0 && types == 1) {
					getLandInfo(lMasterAccount);
				} else if (ret1 == 3 && types == 3) {
					int num1 = jsonObject.getInt("dtreeinnigate");
					updateDiamondTree(num1);
				}
			}
			break;
			// Builds the tree dialog from ret. ret 3 has no break, so it shows both the
			// find-friend choice (9153) and the 9050 choice carrying 1574. ret 2, 6 and 9 show
			// only a close item, and unknown values show just the text.
			case 7108:
			{
				Metown.getCanvas().setOnLoadingRet(false);
				QueryBox box = new QueryBox();
				box.setInfo(jsonObject.getString("desc"));
				switch(jsonObject.getInt("ret")) {
				case 3:
					box.addItem(9153, Screen.getTxtText(txtPage,String.valueOf(5)));
				case -1:
				case 5:
					box.addItem(9050, Screen.getTxtText(txtPage,String.valueOf(6)),new Integer(1574));
					break;
				case 0:
					box.addItem(9150, Screen.getTxtText(txtPage,String.valueOf(3)));
					break;
				case 1:
					box.addItem(9151, Screen.getTxtText(txtPage,String.valueOf(4)));
					break;
				case 2:
				case 6:
				case 9:
					box.addItem(9101, getCmdName(0));
					break;
				case 7:
					box.addItem(9152, Screen.getTxtText(txtPage,String.valueOf(7)));
					break;
				}
				box.addRightSoftkey(9101, getCmdName(1));
				push(box);
			}
			break;
			case 7110:
				Metown.getCanvas().setOnLoadingRet(false);
				pushDesc(jsonObject.getString("desc"));
				break;
			case 7112:
				Metown.getCanvas().setOnLoadingRet(false);
				pushDesc(jsonObject.getString("desc"));
				break;
			// Remembers the warehouse as the last seed view. A failure still shows the panel with
			// its tabs and the warehouse tab selected, then reports the text.
			case 7302://获取仓库(种子)列表
			{
				lastSeedUi = 1;
				if (jsonObject.getInt("ret") == 0) {
					showSeedsList(jsonObject);
					break;
				}
				flSeed.clickClose = true;
				setSmallListPos(flSeed);
				flSeed.addRightSoftkey(9101, getCmdName(1));
				flSeed.addLeftSoftkey(9106, getCmdName(6));
				Item it = new Item(9107);
				int[] is = new int[3];
				is[0] = infieldid;
				it.setParam(is);
				// Tabs are only built while the panel's initAgain flag is false.
				if (!((SmallList)flSeed).initAgain) {
					flSeed.initTabButton(2);
					flSeed.addTabButton(0, "", 9154, it);
					flSeed.addTabButton(1, "", 9107, it);
				}
				flSeed.setTabIndex(1);
				Message msg = new Message();
				msg.obj = flSeed;
				msg.what = 88032;
				Android_Metown.uiHandler.sendMessage(msg);
				ScreenContainer.barrage(jsonObject.getString("desc"));
			}
			break;
			// Muck counterpart of 7302: clears the panel, keeps the warehouse tab and still shows
			// the panel on failure.
			case 7304://获取仓库(肥料)列表
			{
				lastMuckUi = 1;
				if (jsonObject.getInt("ret") == 0) {
					showMuckList(jsonObject);
					break;
				}
				flMuck.clear();
				setSmallListPos(flMuck);
				flMuck.clickClose = true;
				flMuck.addRightSoftkey(9101, getCmdName(1));
				flMuck.addLeftSoftkey(9131, getCmdName(6));
				Item it = new Item(9108);
				int[] is = new int[3];
				is[0] = infieldid;
				it.setParam(is);
				if (!((SmallList)flMuck).initAgain) {
					flMuck.initTabButton(2);
					flMuck.addTabButton(0, "", 9156, it);
					flMuck.addTabButton(1, "", 9108, it);
				}
				flMuck.setTabIndex(1);
				Message msg = new Message();
				msg.obj = flMuck;
				msg.what = 88008;
				Android_Metown.uiHandler.sendMessage(msg);
				ScreenContainer.barrage(jsonObject.getString("desc"));
			}
			break;
			case 7306://获取收获列表
				if (jsonObject.getInt("ret") == 0) {
					showGainList(jsonObject);
				} else {
					ScreenContainer.barrage(jsonObject.getString("desc"));
				}
				Metown.getCanvas().setOnLoadingRet(false);
				break;
			case 7402://卖掉收获
				if (jsonObject.getInt("ret") == 0) {
					int amount = jsonObject.getInt("amount");
					int getid = jsonObject.getInt("gainid");
				}
				pushDesc(jsonObject.getString("desc"));
				Metown.getCanvas().setOnLoadingRet(false);
				break;
			// Loading is cleared first, then the technology levels open in a dialog or the error
			// text is shown.
			case 7404:
				Metown.getCanvas().setOnLoadingRet(false);
				if (jsonObject.getInt("ret") == 0) {
					setTechList(jsonObject);
				} else {
					pushDesc(jsonObject.getString("desc"));
				}
				break;
			default:
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Shows the text in the transient barrage bar rather than a dialog.
	 */
	public void pushDesc(String desc) {
		ScreenContainer.barrage(desc);
	}
	
	@Override
	public void pushEventInfo(String info){
		QueryBox mbox = new QueryBox();
		mbox.setInfo(info);
		mbox.addItem(9101, getCmdName(2));
		push(mbox);
	}
	
	// 处理特定按键
		@Override
		public boolean keyHandle() {
			 // Always reports the key as handled. The || short-circuits, so the map's super
			 // handler runs only when there is no overlay or the top one declines.
			 if((Screens.size()>0 ? ((Screen)Screens.elementAt(Screens.size()-1)).keyHandle():false)
					 ||super.keyHandle()){
				 //处理成功
			 }
			return true;
		}

		/**
		 * Returns false on an empty stack; eventCmd calls it freely and never checks the result.
		 */
		@Override
		public boolean pop() {
			if(Screens.size()>0){
				Screens.removeElementAt(Screens.size()-1);
				return true;
			}else{
				return false;
			}
		}

		/**
		 * Activates the screen before adding it, so the overlay is ready by the time the next
		 * render draws it.
		 */
		@Override
		public void push(Screen aScreen) {
			if(Screens != null){
				aScreen.active();
				Screens.addElement(aScreen);
			}
		}
		
		
		/**
		 * Plots draw relative to the map offset and the player position; empty slots are skipped.
		 */
		public void drawLand(Graphics aGraphics) {
			if(land != null){
				for (int j = 0; j < land.length; j++) {
						if (land[j] != null) {
							land[j].draw(aGraphics, MapX, MapY,mPlayer.iX,mPlayer.iY);
						}
					}
			}
		}

		/**
		 * Home map types 2, 4 and 5 use HomeMapColor, MapGType 12 uses DevilMapColor, and the rest
		 * use MapColor. Nothing is drawn until iMapData exists. Movement, NPC and plot updates run
		 * inside render, so they advance once per frame, and overlays draw last so they stay on
		 * top.
		 */
		@Override
		public void render(Graphics aGraphics) {//土地，树呀石头呀草呀花呀等
			if(MapType == 4||MapType == 5||MapType == 2){
				aGraphics.setColor(HomeMapColor); 
			}else{
				if (MapGType == 12) {//恶梦
					aGraphics.setColor(DevilMapColor);
				}else{
					aGraphics.setColor(MapColor); 
				}
			}
			if (iMapData != null) {
				FlushMapBuffer(aGraphics);
				drawLand(aGraphics);
				PaintBuildingLayer(aGraphics,(byte) -1);//渲染院落物品和NPC
				aGraphics.setClip(0, 0, Logic_Width, Logic_Height);
				super.drawSnow(aGraphics);
				int y = ConfigNaviMapOn;
				aGraphics.setClip(0, 0, Logic_Width, Logic_Height);//清除裁剪
				UpdateView();
				UpdateRoleMove();
				UpdateNpcMove();
				if(ScreenContainer.helpType == 1){
					if (mPlayer != null) {
						ScreenContainer.setHelpSting(szSceneName+"("+mPlayer.iGridX+", "+mPlayer.iGridY+")");
					}
				}
				updata();
				aGraphics.setClip(0, 0, Logic_Width, Logic_Height);
				ScreenContainer.drawHelpString(aGraphics);
				super.render(aGraphics);
				for(int i=0;i<Screens.size();i++){
					((Screen)Screens.elementAt(i)).render(aGraphics);
				}
			}
			
		}
		
					
			/**
			 * Only plots with a positive id are updated, each given the owner account.
			 */
			public void updata() {
				if (land != null) {
					for (int i = 0; i < land.length; i++) {
						if (land[i] != null&&land[i].iID>0) {
							land[i].update(lMasterAccount);
						}
					}
				}
			}
			
			/**
			 * iHomeType 3 requests type 9 and 4 requests type 10; other values reuse the previous
			 * MapNextType. The scene id is always the owner account, while the parameter only
			 * feeds skipCourtyardAccout. isOneCome stays true until the 7004 reply.
			 */
			private void getCourtyardMap(long account) {
				switch(iHomeType) {
				case 3:
					MapNextType = 9;
					break;
				case 4:
					MapNextType = 10;
					break;
				}
				long Sceneid = lMasterAccount;
				sceneId = Sceneid;
				SocketClient.skipCourtyardAccout = account;
				Metown.isOneCome = true;
				JSONObject jObj = JSONObject.getMsgJsonObj(3621);
				jObj.put("sceneid", Sceneid)
				.put("type", MapNextType).put("account", Metown.Account);
				Metown.getCanvas().addWalkMsg(jObj);
			}
			/**
			 * account is the yard owner and me the player, and lev is the action type. The 7102
			 * reply drives plantEventOver.
			 */
			private void setPlanting(long account,int land,int lev,int seedsId) {
				JSONObject jObj = JSONObject.getMsgJsonObj(7101);
				jObj.put("account", account)
				.put("me", Metown.Account)
				.put("infieldid", land)
				.put("type", lev)
				.put("propid", seedsId);
				Metown.getCanvas().addHomeMsg(jObj);
				Metown.getCanvas().setOnLoadingRet(true);
			}
			/**
			 * Same fields as setPlanting but message 7114; its 7115 reply takes the 7102 path.
			 */
			private void setPlantSeedMuck(long account,int land,int lev,int seedsId) {
				JSONObject jObj = JSONObject.getMsgJsonObj(7114);
				jObj.put("account", account)
				.put("me", Metown.Account)
				.put("infieldid", land)
				.put("type", lev)
				.put("propid", seedsId);
				Metown.getCanvas().addHomeMsg(jObj);
				Metown.getCanvas().setOnLoadingRet(true);
			}
			/**
			 * Callers pass the player's account, since the warehouse belongs to the player even in
			 * another yard.
			 */
			private void getWarehouseList(long account,int land,int page) {
				JSONObject jObj = JSONObject.getMsgJsonObj(7301);
				jObj.put("account", account)
				.put("page", page)
				.put("infieldid", land);
				Metown.getCanvas().addHomeMsg(jObj);
				Metown.getCanvas().setOnLoadingRet(true);
			}
			private void getMuckList(long account,int land,int page) {
				JSONObject jObj = JSONObject.getMsgJsonObj(7303);
				jObj.put("account", account)
				.put("page", page)
				.put("infieldid", land);
				Metown.getCanvas().addHomeMsg(jObj);
				Metown.getCanvas().setOnLoadingRet(true);
			}
			/**
			 * Loading is set here and cleared by the 7402 reply.
			 */
			public void sellGain(int gainid,int amount) {
				JSONObject jObj = JSONObject.getMsgJsonObj(7401);
				jObj.put("account", Metown.Account)
				.put("amount", amount)
				.put("gainid", gainid);
				Metown.getCanvas().addHomeMsg(jObj);
				Metown.getCanvas().setOnLoadingRet(true);
			}
			
			/**
			 * Unlike most requests it leaves the loading flag alone, and the 7004 reply clears it
			 * anyway.
			 */
			private void getCourtyardProperty(long account) {
				JSONObject jObj = JSONObject.getMsgJsonObj(7003);
				jObj.put("account", account).put("me", Metown.Account);
				Metown.getCanvas().addHomeMsg(jObj);
			}
			
			/**
			 * Answered by 7104, which updates plots through setLandInfo.
			 */
			private void getLandInfo(long account) {
				JSONObject jObj = JSONObject.getMsgJsonObj(7103);
				jObj.put("account", account).put("me", Metown.Account);
				Metown.getCanvas().addHomeMsg(jObj);
			}
			private void getTechList() {
				JSONObject jObj = JSONObject.getMsgJsonObj(7403);
				jObj.put("account", Metown.Account).put("me", Metown.Account);
				Metown.getCanvas().addHomeMsg(jObj);
				Metown.getCanvas().setOnLoadingRet(true);
			}
			
			/**
			 * The player is account and the owner destaccount. The reply handling for 4845 later
			 * uses whatever landFightingId holds.
			 */
			private void petFighting(){
				JSONObject jObj = JSONObject.getMsgJsonObj(4844);
				jObj.put("account", Metown.Account).put("destaccount", lMasterAccount);
				Metown.getCanvas().addFunctionMsg(jObj);
				Metown.getCanvas().setOnLoadingRet(true);
			}
			
			public void getPlayerList(int type,int page) {
				JSONObject jObj = JSONObject.getMsgJsonObj(7407);
				jObj.put("account", Metown.Account).put("type", type).put("page", page);
				Metown.getCanvas().addHomeMsg(jObj);
				Metown.getCanvas().setOnLoadingRet(true);
			}
			
			public void getBuildingLevelUpInfo(int id) {
				JSONObject jsonObject = JSONObject.getMsgJsonObj(7009);
				jsonObject.put("account", lMasterAccount).put("idx", id);
				Metown.getCanvas().addHomeMsg(jsonObject);
				Metown.getCanvas().setOnLoadingRet(true);
			}
			
			public void getDiamondTreeInfo() {
				JSONObject jsonObject = JSONObject.getMsgJsonObj(7107);
				jsonObject.put("account", lMasterAccount).put("me", Metown.Account);
				Metown.getCanvas().addHomeMsg(jsonObject);
				Metown.getCanvas().setOnLoadingRet(true);
			}
			
			public void getDiamondTreeWarter() {
				JSONObject jsonObject = JSONObject.getMsgJsonObj(7109);
				jsonObject.put("account", lMasterAccount).put("me", Metown.Account);
				Metown.getCanvas().addHomeMsg(jsonObject);
				Metown.getCanvas().setOnLoadingRet(true);
			}
			
			/**
			 * The tree requests put the owner in "account" and the player in "me"; the replies
			 * 7108, 7110 and 7112 show their text or dialog.
			 */
			public void getDiamondTreeFruit() {
				JSONObject jsonObject = JSONObject.getMsgJsonObj(7111);
				jsonObject.put("me", Metown.Account).put("account", lMasterAccount);
				Metown.getCanvas().addHomeMsg(jsonObject);
				Metown.getCanvas().setOnLoadingRet(true);
			}
			/**
			 * 场景初次化
			 */
			@Override
			public void initSpecial(int aWorldType) {
				// Runs at the end of setMapInfo, after doors, goods and NPCs exist.
				setHelp();
				setMode(0);
				FindObj();
			}
			/**
			 * 设置院落属性
			 * @param json
			 * @throws JSONException
			 */
			private void setCourtyardProperty(JSONObject json) throws JSONException {
				// The array has one slot per row, and rows whose column 1 is 2 are skipped. Each
				// kept plot takes the first free slot, so kept plots pack from the front: with
				// five rows and the third skipped, slots 0 to 3 fill and slot 4 stays null. Only
				// plots whose column 2 is at least 2 are written into the plot grid, indexed
				// [column 11][column 10].
				iMasterRelation = json.getByte("relation");
				JSONArray jsonArray =json.getJSONArray("infield");
				int infieldLen = jsonArray.length();
				land = new Land[infieldLen];
				for (int i = 0; i < infieldLen; i++) {
					JSONArray json1 = jsonArray.getJSONArray(i);
					if (json1.getByte(1) != 2) {
						Land ld = new Land();
						ld.setProp(json1.getInt(0), json1.getByte(1), json1.getByte(10), json1.getByte(11),json1.getInt(6),
								json1.getByte(2), json1.getInt(3), json1.getInt(12), json1.getInt(13));

						ld.setCropId(json1.getInt(4));
						ld.setCropHealth(json1.getInt(7));
						ld.setCropOutPut(json1.getInt(8),json1.getInt(14));
						ld.setCropLeftTime(json1.getInt(9));

						ld.setCropName(json1.getString(5));
						for (int j = 0; j < land.length; j++) {
							if (land[j] == null) {
								land[j] = ld;
								iItemFixPlaceNum++;
								iItemNum++;
								iLandNum++;
								if (json1.getByte(2) >= 2) {//开垦
									iMapLandsData[json1.getByte(11)][json1.getByte(10)] = (byte) j;
								}
								break;
							}
						}
						
					}
				}
			}
			
			
			/**
			 * Each row refreshes the land with the same id in place, and the grid position from the first load is kept.
			 * In this reply the last three fields sit in columns 10, 11 and 12, not 12, 13 and 14
			 * as in the 7004 layout.
			 */
			private void setLandInfo(JSONObject obj) throws JSONException  {
				// Rows whose id matches no plot from the 7004 load, or whose column 1 is 2, change
				// nothing, so new plots only appear after a full reload.
				JSONArray jsonArray =obj.getJSONArray("infield");
				int infieldLen = jsonArray.length();
				for (int i = 0; i < infieldLen; i++) {
					JSONArray json1 = jsonArray.getJSONArray(i);
					Land ld = getCurLand(json1.getInt(0));
					if (json1.getByte(1) != 2 && ld != null) {
						ld.iUpdate = 0;
						ld.setProp(json1.getInt(0), json1.getByte(1), ld.iGridX, ld.iGridY,json1.getInt(6),
								json1.getByte(2), json1.getInt(3), json1.getInt(10), json1.getInt(11));

						ld.setCropId(json1.getInt(4));
						ld.setCropHealth(json1.getInt(7));
						ld.setCropOutPut(json1.getInt(8),json1.getInt(12));
						ld.setCropLeftTime(json1.getInt(9));

						ld.setCropName(json1.getString(5));
					}
				}
			} 
			
			/**
			 * Each row gives a name (column 1) and a level (column 2). '|' separates the lines,
			 * using the {Q...} markup that showBuildInfo also uses.
			 */
			private void setTechList(JSONObject yardObj) throws JSONException {
				JSONArray ja = yardObj.getJSONArray("tech");
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < ja.length(); i++) {
					JSONArray json1 = ja.getJSONArray(i);
					sb.append(json1.getString(1) + "：").append(Screen.getTxtText(txtPage,String.valueOf(18))).append(" {Q").append(json1.getInt(2)).append("}|");
				}
				QueryBox qb = new QueryBox();
				qb.setInfo(sb.toString());
				qb.addItem(9101, getCmdName(1));
				qb.setOnBackPressedCmd(9101);
				push(qb);
			}
			/**
			 * 种植完毕返回时间显示
			 * @param yardObj
			 * @throws JSONException
			 */
			private void plantEventOver(JSONObject yardObj) throws JSONException {
				// infieldid 0 means a reply for many plots: each row is mapped by its columns (0
				// id, 8 res, 1 status, 2 substatus, 5 health, 7 time, 4 name, 6 output, 10 max, 9
				// action). An empty list only shows the text. Otherwise the named fields apply to
				// one plot, whose crop name stays null unless status is 5 and substatus 0. Both
				// paths hand setLaborType the same arrays.
				int landId = yardObj.getInt("infieldid");
				Land curLand = null;
				if (landId == 0) {
					JSONArray jsonArray =yardObj.getJSONArray("infield");
					int infieldLen = jsonArray.length();
					if (infieldLen == 0) {
						pushDesc(yardObj.getString("desc"));
						return ;
					}
					for (int j = 0;j<infieldLen;j++) {
						JSONArray json1 = jsonArray.getJSONArray(j);
						int id = json1.getInt(0);
						byte type = json1.getByte(9);
						curLand = getCurLand(id);
						if (curLand != null) {
							int[] plantIntDate = new int[6];//需要数值型数据
							String[] plantStrDate = new String[3];//需要字符型数据
							plantIntDate[0] = id;//土地ID
							plantIntDate[1] = json1.getInt(8);
							plantIntDate[2] = json1.getByte(1);
							plantIntDate[3] = json1.getByte(2);
							plantIntDate[4] = json1.getInt(5);
							plantIntDate[5] = json1.getInt(7);
							plantStrDate[0] = json1.getString(4);
							plantStrDate[1] = String.valueOf(json1.getInt(6));
							plantStrDate[2] = String.valueOf(json1.getInt(10));
							curLand.setLaborType(type, new Object[]{plantIntDate,plantStrDate});//土地实现耕地动画
						}
					}
				} else {
					int istatus = yardObj.getInt("status");
					int substatus = yardObj.getInt("substatus");
					byte type = yardObj.getByte("type");
					int health = yardObj.getInt("health");
					int cropResId = yardObj.getInt("resid");
					int leftTime = yardObj.getInt("lefttime");
					String cropName = null;
					int output = yardObj.getInt("output");
					int outputmax = yardObj.getInt("outputmax");
					if (istatus == 5 && substatus == 0) {
						int cropid = yardObj.getInt("cropid");
						cropName = yardObj.getString("cropname");
					}
					if (istatus == 9) {
						cropResId = yardObj.getInt("resid");
					}
					curLand = getCurLand(landId);
					if (curLand != null) {
						int[] plantIntDate = new int[6];//需要数值型数据
						String[] plantStrDate = new String[3];//需要字符型数据
						plantIntDate[0] = curLand.iID;//土地ID
						plantIntDate[1] = cropResId;
						plantIntDate[2] = istatus;
						plantIntDate[3] = substatus;
						plantIntDate[4] = health;//土地健康
						plantIntDate[5] = leftTime;//土地时间
						plantStrDate[0] = cropName;//土地名称
						plantStrDate[1] = String.valueOf(output);//土地产量
						plantStrDate[2] = String.valueOf(outputmax);
						curLand.setLaborType(type, new Object[]{plantIntDate,plantStrDate});
					}
				}
			}
			
			/**
			 * Columns per row: 0 goods id (also the image name), 1 name, 5 count, 8 output, 9
			 * experience and 10 growth time in minutes. Each row's item runs 9106 with {plot, 2,
			 * seed id}. The reply's infieldid overwrites the field, so later actions use the
			 * server's plot.
			 */
			private void showSeedsList(JSONObject yardObj) throws JSONException {
				int[] is = new int[2];
				JSONArray jsonArray = yardObj.getJSONArray("seeds");//种子
				flSeed.clear();
				seedsCurPage = yardObj.getInt("page");
				seedsTotPage = yardObj.getInt("allpage");
				infieldid = yardObj.getInt("infieldid");
				setSmallListPos(flSeed);
				int seedLen = jsonArray.length();
				flSeed.setFiledNum(9,new byte[]{1,1,0,0,1,0,1,0,0});
				flSeed.addRightSoftkey(9101, getCmdName(1));
				flSeed.addLeftSoftkey(9106, getCmdName(6));
				flSeed.clickClose = true;
				String[] name = new String[seedLen];
				is[0] = seedLen;
				is[1] = 3;
				// Builds an int[seedLen][3], one {plot, action type, goods id} triple per row.
				int[][] date = (int[][])Array.newInstance(Integer.TYPE, is);
				int[] amount = new int[seedLen];
				int[] id = new int[seedLen];
				Image iconTemp = Util.LoadImage("itemloadback");
				Image[] icon = new Image[seedLen];
				int[] iconId = new int[seedLen];
				Item it = new Item(9107);
				int[] is1 = new int[3];
				is1[0] = infieldid;
				it.setParam(is1);
				if (!((SmallList)flSeed).initAgain) {
					flSeed.initTabButton(2);
					flSeed.addTabButton(0, "", 9154, it);
					flSeed.addTabButton(1, "", 9107, it);
				}
				flSeed.setTabIndex(1);
				Image back = Util.LoadImage("goodback");
				Image time = Util.LoadImage("yardtime");
				for (int i = 0;i < seedLen;i++) {
					JSONArray json1 = jsonArray.getJSONArray(i);
					flSeed.setImageId(0, i, back);
					flSeed.setImageId(1, i, Util.LoadImage(json1.getInt(0)+""));
					flSeed.setImageId(4, i, time);
					flSeed.setImageId(6, i, null);
					name[i] = json1.getString(1);
					date[i][0] = infieldid;
					date[i][1] = 2;
					date[i][2] = json1.getInt(0);
					amount[i] = json1.getInt(5);
					id[i] = infieldid;
					iconId[i] = json1.getInt(6);
					icon[i] = iconTemp;
					Item seedit = new Item(9106);
					seedit.setParam(date);
					String seedName = json1.getString(1);
					String seedOutput = Screen.getTxtText(txtPage,String.valueOf(14))+json1.getInt(8);
					String seedNum = Screen.getTxtText(txtPage,String.valueOf(69))+":"+json1.getInt(5);
					String seedExps = json1.getInt(9)+"xp";
					String seedTime = getCropChangeLeftTime(1, json1.getInt(10));
					flSeed.addItem(id[i], new String[]{"","",seedName,seedOutput,"",seedTime,"",seedNum,seedExps}, 9106, date[i]);
				}
				Message msg = new Message();
				msg.obj = flSeed;
				msg.what = 88032;
				Android_Metown.uiHandler.sendMessage(msg);
			}
			
			/**
			 * Finds the slot of the plot with id infieldid, falling back to slot 0 if none
			 * matches. The panel sits 212 pixels above the plot and 64 to its right when the
			 * player is left of it, or 364 to its left otherwise. For example, plot iX 400 with
			 * MapX -100 and the player further left gives x = 364.
			 */
			public void setSmallListPos(SmallList sl) {
				int index = 0,y;
				for (int i = 0;i<land.length;i++) {
					if (land[i] != null && land[i].iID == infieldid) {
						index = i;
						break;
					}
				}
				y = land[index].iY+MapY-180-32;
				if (mPlayer.iX < land[index].iX) {
					sl.setPos(land[index].iX+MapX+64, y);
				} else {
					sl.setPos(land[index].iX+MapX-300-64, y);
				}
			}
			
			/**
			 * The row count comes from "count", not from the goods array. Column 18 below 0 swaps
			 * in the lock image and gives the row command 0, otherwise it runs 9159. The price is
			 * column 9; when that is 0, column 10 is shown with the second currency icon. Columns
			 * 19, 20 and 21 give output, experience and growth minutes.
			 */
			public void setShopSeedList(JSONObject info) throws JSONException {
				if (info != null) {
					lastSeedUi = 0;
					flSeed.clear();
					setSmallListPos(flSeed);
					flSeed.setFiledNum(9,new byte[]{1,1,0,0,1,0,1,0,0});
					flSeed.addRightSoftkey(9101, getCmdName(1));
					flSeed.addLeftSoftkey(9106, getCmdName(6));
					flSeed.clickClose = true;
					Item it = new Item(9107);
					int[] is = new int[3];
					is[0] = infieldid;
					it.setParam(is);
					if (!((SmallList)flSeed).initAgain) {
						flSeed.initTabButton(2);
						flSeed.addTabButton(0, "", 9154, it);
						flSeed.addTabButton(1, "", 9107, it);
					}
					flSeed.setTabIndex(0);
					JSONArray goods = info.getJSONArray("goods");
					int[] is1 = new int[2];
					int count = info.getInt("count");
					is1[0] = count;
					is1[1] = 3;
					int[][] date = (int[][])Array.newInstance(Integer.TYPE, is1);
					int[] id = new int[count];
					Image back = Util.LoadImage("goodback");
					Image lock = Util.LoadImage("lock");
					Image time = Util.LoadImage("yardtime");
					Image ImgMoney = Util.LoadImage("jinbi");
					Image ImgDiamond = Util.LoadImage("zuanshi");
					for (int i = 0;i < count;i++) {
						JSONArray json1 = goods.getJSONArray(i);
						flSeed.setImageId(0, i, (json1.getInt(18)>=0?back:Util.LoadImage(json1.getInt(0)+"")));
						flSeed.setImageId(1, i, (json1.getInt(18)>=0?Util.LoadImage(json1.getInt(0)+""):lock));
						flSeed.setImageId(4, i, time);
						flSeed.setImageId(6, i, ImgMoney);
						date[i][0] = infieldid;
						date[i][1] = 2;
						date[i][2] = json1.getInt(0);
						id[i] = infieldid;
						int money = goods.getJSONArray(i).getInt(9);
						String moneyStr = money+Screen.getTxtText(txtPage,String.valueOf(11));
						if (money == 0) {
							money = goods.getJSONArray(i).getInt(10);
							flSeed.setImageId(6, i, ImgDiamond);
							moneyStr = money+Screen.getTxtText(txtPage,String.valueOf(15));
						}
						Item seedit = new Item(9106);
						seedit.setParam(date);
						String seedName = json1.getString(1);
						String seedOutput = Screen.getTxtText(txtPage,String.valueOf(14))+json1.getInt(19);
						String seedExp = json1.getInt(20)+"xp";
						String seedTime = getCropChangeLeftTime(1, json1.getInt(21));
						flSeed.addItem(id[i], new String[]{"","",seedName,seedOutput,"",seedTime,"",money+"",seedExp}, (json1.getInt(18)>=0?9159:0), date[i]);
					}
					Message msg = new Message();
					msg.obj = flSeed;
					msg.what = 88032;
					Android_Metown.uiHandler.sendMessage(msg);
				}
			}
			
			/**
			 * Same layout rules as setShopSeedList with six fields: every row runs 9159 with
			 * action type 4, and column 5 is the effect text.
			 */
			public void showShopMuckList(JSONObject info) throws JSONException {
				if (info != null) {
					lastMuckUi = 0;
					flMuck.clear();
					setSmallListPos(flMuck);
					
					flMuck.clickClose = true;
					flMuck.setFiledNum(6,new byte[]{1,1,0,1,0,0});
					flMuck.addRightSoftkey(9101, getCmdName(1));
					flMuck.addLeftSoftkey(9106, getCmdName(6));
					Item it = new Item(9108);
					int[] is = new int[3];
					is[0] = infieldid;
					it.setParam(is);
					if (!((SmallList)flMuck).initAgain) {
						flMuck.initTabButton(2);
						flMuck.addTabButton(0, "", 9156, it);
						flMuck.addTabButton(1, "", 9108, it);
					}
					flMuck.setTabIndex(0);
					JSONArray goods = info.getJSONArray("goods");
					int[] is1 = new int[2];
					int count = info.getInt("count");
					is1[0] = count;
					is1[1] = 3;
					int[][] date = (int[][])Array.newInstance(Integer.TYPE, is1);
					int[] id = new int[count];
					Image back = Util.LoadImage("goodback");
					Image ImgMoney = Util.LoadImage("jinbi");
					Image ImgDiamond = Util.LoadImage("zuanshi");
					for (int i = 0;i < count;i++) {
						JSONArray json1 = goods.getJSONArray(i);
						flMuck.setImageId(0, i, back);
						flMuck.setImageId(1, i, Util.LoadImage(json1.getInt(0)+""));
						flMuck.setImageId(3 , i, ImgMoney);
						date[i][0] = infieldid;
						date[i][1] = 4;
						date[i][2] = json1.getInt(0);
						id[i] = infieldid;
						int money = goods.getJSONArray(i).getInt(9);
						String moneyStr = money+Screen.getTxtText(txtPage,String.valueOf(11));
						if (money == 0) {
							money = goods.getJSONArray(i).getInt(10);
							flMuck.setImageId(3, i, ImgDiamond);
							moneyStr = money+Screen.getTxtText(txtPage,String.valueOf(15));
						}
						Item seedit = new Item(9106);
						seedit.setParam(date);
						String muckMoney = money+"";
						String muckName = json1.getString(1);
						String muckEffect = Screen.getTxtText(txtPage,String.valueOf(70))+":"+json1.getString(5);
						flMuck.addItem(id[i], new String[]{"","",muckName,"",muckMoney,muckEffect}, 9159, date[i]);
					}
					Message msg = new Message();
					msg.obj = flMuck;
					msg.what = 88008;
					Android_Metown.uiHandler.sendMessage(msg);
				}
			}
			
			/**
			 * The local infieldid hides the field, so unlike showSeedsList this reply does not
			 * change the plot later actions use. Column 4 is the effect and column 5 the count;
			 * rows run 9131 so selecting keeps the panel open.
			 */
			private void showMuckList(JSONObject yardObj) throws JSONException {
				JSONArray jsonArray = yardObj.getJSONArray("mucks");
				muckCurPage = yardObj.getInt("page");
				muckTotPage = yardObj.getInt("allpage");
				int infieldid = yardObj.getInt("infieldid");
				int muckLen = jsonArray.length();

				Image iconTemp = Util.LoadImage("itemloadback");
				int[] iconId = new int[muckLen];
				Image[] icon = new Image[muckLen];

				flMuck.clear();
				setSmallListPos(flMuck);
				
				flMuck.clickClose = true;
				flMuck.setFiledNum(6,new byte[]{1,1,0,1,0,0});
				flMuck.addRightSoftkey(9101, getCmdName(1));
				flMuck.addLeftSoftkey(9131, getCmdName(6));
				Item it = new Item(9108);
				int[] is = new int[3];
				is[0] = infieldid;
				it.setParam(is);
				if (!((SmallList)flMuck).initAgain) {
					flMuck.initTabButton(2);
					flMuck.addTabButton(0, "", 9156, it);
					flMuck.addTabButton(1, "", 9108, it);
				}
				flMuck.setTabIndex(1);
				Image back = Util.LoadImage("goodback");
				int[] is1 = {muckLen,3};
				int[][] date = (int[][])Array.newInstance(Integer.TYPE, is1);
				int[] id = new int[muckLen];
				for (int i = 0;i < muckLen;i++) {
					JSONArray json1 = jsonArray.getJSONArray(i);
					date[i][0] = infieldid;
					date[i][1] = 4;
					date[i][2] = json1.getInt(0);
					flMuck.setImageId(0, i, back);
					flMuck.setImageId(1, i, Util.LoadImage(json1.getInt(0)+""));
					flMuck.setImageId(3 , i, null);
					iconId[i] = json1.getInt(6);
					icon[i] = iconTemp;
					id[i] = infieldid;
					Item seedit = new Item(9106);
					seedit.setParam(date);
					String muckNum = Screen.getTxtText(txtPage,String.valueOf(69))+":"+json1.getInt(5);
					String muckName = json1.getString(1);
					String muckEffect = Screen.getTxtText(txtPage,String.valueOf(70))+":"+json1.getString(4);
					flMuck.addItem(id[i], new String[]{"","",muckName,"",muckNum,muckEffect}, 9131, date[i]);
				}
				Message msg = new Message();
				msg.obj = flMuck;
				msg.what = 88008;
				Android_Metown.uiHandler.sendMessage(msg);
			}
			
			/**
			 * Loops over "count" rows, not the array length. Each row carries its whole array for
			 * 9110, and a closing item is added after them.
			 */
			private void showGainList(JSONObject yardObj) throws JSONException {
				JSONArray jsonArray = yardObj.getJSONArray("gains");
				gainCurPage = yardObj.getInt("page");
				gainTotPage = yardObj.getInt("allpage");
				int muckLen = yardObj.getInt("count");
				QueryBox ml = new QueryBox(
						Android_Metown.activity);
				for (int i = 0; i < muckLen; i++) {
					JSONArray json1 = jsonArray.getJSONArray(i);
					String name = json1.getString(1);
					ml.addItem(9110, name, i, json1);
				}
				ml.addItem(9101, getCmdName(1));
				ml.addRightSoftkey(9101, getCmdName(1));
				ml.active();
				push(ml);
			}
			
			/**
			 * For map types 9 and 10 only mode 0 clears the softkeys, while any mode is stored in
			 * Mode; other maps use the superclass.
			 */
			@Override
			public void setMode(int mode) {
				if(MapType == 9||MapType == 10){
					switch (mode) {
					case 0:
						clearSoftkey();
						break;
					}
					Mode = mode;
				}else{
					super.setMode(mode);
				}
			}
			
			/**
			 * Combines two goods lists: "objs" from the given reply and, when objcount is above 0,
			 * "objs" from the map reply. A reply without "objs" leaves its slot null and it is
			 * skipped. Columns are 0 id, 1 name, 2 type, 3 res id, 4 x, 5 y, 6 action, 7 location
			 * and 8 area list per action. Rows outside the grid are skipped, and the paint order
			 * is recomputed once at the end.
			 */
			private void setCourtyardGoods(JSONObject json) throws JSONException {
				int objcount = jsonMapDate.getInt("objcount");
				int len = objcount>0?2:1;
				JSONArray [] jsonArray = new JSONArray[len];
				
				int i = 0,w = 0;
				int jsonLen = 0;
				if (json != null) {
					try {
						jsonArray[0] = json.getJSONArray("objs");
						i = jsonArray[0].length();
					} catch(Exception ea) {}
				}
				if (len>1) {
					jsonArray[1] = jsonMapDate.getJSONArray("objs");
					i += jsonArray[1].length();
				}
				
				
				 byte ObjX,ObjY,ObjType,ObjActionID,Index[][];
				 long ObjLocation;
				 int ObjID,ObjResID;
				 JSONArray Area;
				 for (w = 0;w<len;w++) {
				 if (jsonArray[w] == null) continue;
				jsonLen = jsonArray[w].length();
				for (i = 0;i<jsonLen;i++) {
					ObjX = jsonArray[w].getJSONArray(i).getByte(4);
					ObjY = jsonArray[w].getJSONArray(i).getByte(5);
					if (ObjX < 0 || ObjY < 0 || ObjX >= MapGridX || ObjY >=MapGridY) continue;
					ObjType = jsonArray[w].getJSONArray(i).getByte(2);
					ObjID = jsonArray[w].getJSONArray(i).getInt(0);
					ObjResID = jsonArray[w].getJSONArray(i).getInt(3);
					ObjActionID = jsonArray[w].getJSONArray(i).getByte(6);
					ObjLocation = jsonArray[w].getJSONArray(i).getLong(7);
					Index = new byte[jsonArray[w].getJSONArray(i).getJSONArray(8).length()][];
					for (int k = 0;k<Index.length;k++) {
						Area = jsonArray[w].getJSONArray(i).getJSONArray(8).getJSONArray(k);
						Index[k] = new byte[Area.length()];
						for (int l = 0;l<Area.length();l++) {
							Index[k][l] = Area.getByte(l); 
						}
					}
					
					addGoods(ObjType, ObjX, ObjY, ObjID, ObjResID, ObjActionID,
							jsonArray[w].getJSONArray(i).getString(1), ObjLocation, Index);
				}
				 }
				ComputePaintSequence(true,true,true);
			}
			
			
			/**
			 * Uses the first goods of type 23. num 10 gives action 2, 6 to 9 give 1, and lower
			 * values give 0, so 7 picks action 1; num itself sets the branch action.
			 */
			public void updateDiamondTree(int num) {
				Goods tree = null;
				for (int i = 0;i < gGoods.length;i ++) {
					if (gGoods[i] != null && gGoods[i].iType == 23) {
						tree = (Goods)gGoods[i];
						break;
					}
				}
				if (tree != null) {
					if (num == 10) {
						tree.setActionID(2);
					} else if (num >= 6) {
						tree.setActionID(1);
					} else {
						tree.setActionID(0);
					}
					tree.setBranchActonID(num);
				}
			}
			
	/**
	 * Does nothing without iBuildingData. It takes the first of 81 slots that is empty or has a
	 * negative type; if none qualifies the goods are dropped. Each area byte for the chosen action
	 * marks one cell: high nibble rows and low nibble columns back from (aY, aX), so 0x21 marks
	 * [aY-2][aX-1]. res id 0 leaves no animation.
	 */
	public static void addGoods(byte aType, byte aX, byte aY, int aID, int aResID,
			int aAction, String asName, long aLocation,
			byte[][] aAreaGrid) {
		if(iBuildingData != null){
			int i, j, Row, Col, Index;

			Index = -1;
			for (i = 0; i < 81; i++) {
				if (gGoods[i] == null) {
					gGoods[i] = new Goods();
					Index = i;
					break;
				} else if (gGoods[i].iType < 0) {
					Index = i;
					break;
				}
			}

			if (Index >= 0) {
				gGoods[Index].setProp(aID, aType, aX, aY, aResID,
						asName, aLocation, (byte) aAction, aAreaGrid);
				for (j = 0; j < aAreaGrid[aAction].length; j++) {
					Row = (aAreaGrid[aAction][j] & 0xf0) >> 4;
					Col = aAreaGrid[aAction][j] & 0xf;
					iMapGoodsData[aY - Row][aX
							- Col] = (byte) Index;
				}

				if(gGoods[Index].aActor != null){
					Actor.UnloadAnimation(gGoods[Index].aActor);
				}
				if(aResID == 0){
					gGoods[Index].aActor = null;
				}else{
					if(gGoods[Index].aActor == null){
						gGoods[Index].aActor = new Actor();
					}
					Actor.LoadAnimation(false,(gGoods[Index].aActor), aResID, 0, 0, null, null, null);
					gGoods[Index].setActionID(aAction);
				}
				iGoodNum++;
				iItemFixPlaceNum++;
				iItemNum++;
			}
		}
	}
	/**
	 * 设置地图属性
	 * @param jsonObj
	 * @throws JSONException
	 */
	public void setMapInfo(JSONObject jsonObj) throws JSONException {
		// Reads jsonMapDate and nulls it at the end, so it must run once per 3622 reply. Goods are
		// added only when jsonObj is non-null. Walk moves queued before the map existed are
		// replayed, then cleared. NPC rows outside the grid are skipped; columns 3 to 8 are the
		// six resource ids.
		JSONArray birth = jsonMapDate.getJSONArray("birth");
		Log.e("11111111", "1111111111111");
		int i = 0;
		int doorcount = jsonMapDate.getInt("doorcount");
		if (doorcount > 0) {
			JSONArray doorInfo = jsonMapDate.getJSONArray("doors");
			for (i = 0; i < doorcount; i++) {
				addDoor(doorInfo.getJSONArray(i).getByte(2), doorInfo.getJSONArray(i).getByte(3),
						doorInfo.getJSONArray(i).getByte(4),
						doorInfo.getJSONArray(i).getLong(0),
						doorInfo.getJSONArray(i).getString(1));
			}
		}
		if(jsonObj != null){
			setCourtyardGoods(jsonObj);
		}
		LoadMyRole(birth.getByte(0),
				birth.getByte(1));
		iBirthX = birth.getByte(0);
		iBirthY = birth.getByte(1);
		addOtherRole();// 添加所有地图上玩家
		if (vWalk.size() > 0) {
			for (i = 0; i < vWalk.size(); i++) {
				long[] l = (long[]) vWalk.elementAt(i);
				addMoveGrids(l[0], 1, new byte[]{(byte) l[1]},
						new byte[]{(byte) l[2]});
			}
			vWalk.removeAllElements();
		}
		saveRole = false;
		int npccount = jsonMapDate.getInt("npccount");
		if (npccount > 0) {
			JSONArray NPC = jsonMapDate.getJSONArray(
					"npcs");
			byte NpcX, NpcY;
			byte NpcType;
			int NpcID;
			byte NpcActionID;
			byte NpcWalker;
			int[] resID;
			int subType;
			for (i = 0; i < npccount; i++) {
				NpcX = NPC.getJSONArray(i).getByte(9);
				NpcY = NPC.getJSONArray(i).getByte(10);
				if (NpcX < 0 || NpcY < 0 || NpcX >= MapGridX || NpcY >=MapGridY) continue;
				NpcType = NPC.getJSONArray(i).getByte(2);
				NpcID = NPC.getJSONArray(i).getInt(0);
				resID = new int[6];
				for (int n = 0; n < resID.length; n++) {
					resID[n] = NPC.getJSONArray(i).getInt(n + 3);
				}
				NpcActionID = NPC.getJSONArray(i).getByte(11);
				NpcWalker = NPC.getJSONArray(i).getByte(12);
				
				subType = NPC.getJSONArray(i).getByte(16);
				addNPC(NpcType, NpcX, NpcY, NpcID,
						resID, NpcWalker, NpcActionID,
						NPC.getJSONArray(i).getString(1),
						NPC.getJSONArray(i).getString(14),
						NPC.getJSONArray(i).getString(15),
						subType);
			}
		}
		initSpecial(MapType);
		jsonMapDate = null;
	}

	/**
	 * Column 0 becomes the item ID that 9104 sends and column 1 is the label.
	 */
	private void showBuildingList(JSONObject jsonObj) throws JSONException {
		JSONArray ja = jsonObj.getJSONArray("build");
		QueryBox ml = new QueryBox(
				Android_Metown.activity);
		for (int i = 0; i < ja.length(); i++) {
			JSONArray json1 = ja.getJSONArray(i);
			ml.addItem(9104, json1.getString(1),
					json1.getInt(0), json1);
		}
		ml.addRightSoftkey(9101, getCmdName(1));
		ml.active();
		push(ml);
	}
	
	/**
	 * At the maximum level only the level lines and a close item are shown. Below it, the cost
	 * uses gmoney when positive, else gpoint, followed by required props and the current and next
	 * effect values, plus an upgrade item carrying idx for 9105.
	 */
	private void showBuildInfo(JSONObject jsonObj) throws JSONException {
		int lv = jsonObj.getInt("lv");
		int lvmax = jsonObj.getInt("lvmax");
		int cureffectvalue = jsonObj.getInt("cureffectvalue");
		String cureffectname = jsonObj.getString("cureffectname");
		String money = null;
		String desc = jsonObj.getString("desc");
		int idx = jsonObj.getInt("idx");
		StringBuffer sb = new StringBuffer(desc+"|");
		QueryBox qb = new QueryBox();
		qb.setTitle(Screen.getTxtText(txtPage,String.valueOf(17)));
		sb.append(Screen.getTxtText(txtPage,String.valueOf(18))+"：").append("{Q").append(lv).append(Screen.getTxtText(txtPage,String.valueOf(19))).append("}|")
		.append(Screen.getTxtText(txtPage,String.valueOf(20))).append("{Q").append(lvmax).append("}|");
		if (lv<lvmax) {//满级不显示
			int nexteffectvalue = jsonObj.getInt("nexteffectvalue");
			String nexteffcetname = jsonObj.getString("nexteffectname");
			int gmoney = jsonObj.getInt("gmoney");
			int gpoint = jsonObj.getInt("gpoint");
			if (gmoney>0) {
				money = gmoney+Screen.getTxtText(txtPage,String.valueOf(11));
			} else if (gpoint>0) {
				money = gpoint+Screen.getTxtText(txtPage,String.valueOf(15));
			}
			sb.append(Screen.getTxtText(txtPage,String.valueOf(21))+"：").append("{Z").append(money).append("}|");
			JSONArray ja = jsonObj.getJSONArray("prop");
			for (int i = 0;i < ja.length();i++) {
				JSONArray json1 = ja.getJSONArray(i);
				sb.append(json1.getString(1)+"：").append("{Z").append(json1.getInt(2)).append("}|");
			}
			sb.append(cureffectname+"：{H").append(cureffectvalue).append("%}|");
			sb.append(nexteffcetname+"：{H").append(nexteffectvalue).append("%}|");
		}
		qb.setInfo(sb.toString());
		if (lv<lvmax) {//满级不显示
			qb.addItem(9105, Screen.getTxtText(txtPage,String.valueOf(23)), new Integer(idx));
		}
		qb.addItem(9101, getCmdName(1));
		qb.setOnBackPressedCmd(9101);
		push(qb);
	}
	
	/**
	 * 获取地块ID
	 * @param index 地块下标
	 * @return
	 */
	public static int getLandId(int index) {
		// Returns -1 for a missing array, an index out of range or an empty slot.
		if (land == null || index < 0 || index >= land.length || land[index] == null) {
			return -1;
		} else {
			return land[index].iID;
		}
	}
	
	/**
	 * 触发地块
	 * @param aIndex 地块下标
	 */
	@Override
	public boolean TriggerLand(int aIndex) {
		/*
		 * 更改选择图标
		 */
		if(Chat.Mode != 0){
			// Resets chat mode and stops auto-moving before acting on the plot. In the player's
			// own yard (iHomeType 3) several statuses skip the dialog and queue a command with
			// {plot, needState, needState}, returning true; every other path pushes a dialog and
			// returns false.
			ScreenContainer.SubChat.setMode(0,0);
			Android_Metown.sendUiHandlerMsg(88036, ScreenContainer.SubChat);
		}
		objLastIndex = 0;
		ExitAutoMoveMode();
		int state = land[aIndex].iStatus;
		int subState = land[aIndex].iSubStatus;
		int needState = -1;
		int cmd = 9106;
		if(lMasterAccount != Metown.Account){
			//非主人事件选择
		}
		String name = land[aIndex].getCropName();
		int iOutput = land[aIndex].getCurOutput();
		int iMaxOutput = land[aIndex].getMaxOutput();
		String time = getCropChangeLeftTime(0, land[aIndex].getLeftTime());//时间换算
		String needText = "";//按钮文字
		String text = "";
		switch (state) {
		case 1:
			text = Screen.getTxtText(txtPage,String.valueOf(24));
			break;
		case 2:
			if (iHomeType != 3) {
				text = Screen.getTxtText(txtPage,String.valueOf(73));
				cmd = -1;
			} else {
				text = Screen.getTxtText(txtPage,String.valueOf(25))+land[aIndex].iLevel+Screen.getTxtText(txtPage,String.valueOf(26))+land[aIndex].iMoney+"。";
				needText = Screen.getCmdName(0);
				cmd = 9170;
			}
			break;
		// Statuses 3 and 10 in the own yard queue action type 1 through the default 9106 at once;
		// elsewhere they only explain and offer no button.
		case 3:
		case 10:
			if (iHomeType != 3) {
				if (state == 10) {
					text = Screen.getTxtText(txtPage,String.valueOf(28));
				} else {
					text = Screen.getTxtText(txtPage,String.valueOf(27));
				}
				cmd = -1;
			} else {
				needState = 1;
				needText = Screen.getTxtText(txtPage,String.valueOf(54));
				text = Screen.getTxtText(txtPage,String.valueOf(57));
				int[] date = new int[3];
				date[0] =  land[aIndex].iID;
				date[1] =  needState;
				date[2] =  needState;
				Item it = new Item(0);
				it.setParam(date);
				addEvent(5, cmd, it);
				return true;
			}
			break;
		// An empty plot in the own yard opens the seed panel at the tab last used, shop (9154) or
		// warehouse (9107).
		case 4:
			if (iHomeType != 3) {
				text = Screen.getTxtText(txtPage,String.valueOf(29));
				cmd = -1;
			} else {
				needState = 2;
				needText = Screen.getTxtText(txtPage,String.valueOf(55));
				text = Screen.getTxtText(txtPage,String.valueOf(56));
				if (lastSeedUi == 0) {
					cmd = 9154;
				} else {
					cmd = 9107;
				}
				int[] date = new int[3];
				date[0] =  land[aIndex].iID;
				date[1] =  needState;
				date[2] =  needState;
				Item it = new Item(0);
				it.setParam(date);
				addEvent(5, cmd, it);
				return true;
			}
			break;
		case 5:
		case 6:
		case 7:
		case 8:
			String type = "";
			String harm = "";
			String nextType = "";
			String health = Screen.getTxtText(txtPage,String.valueOf(30))+"："+land[aIndex].getCropHealth()+"/100。";
			switch (state) {
			case 5:
				type = Screen.getTxtText(txtPage,String.valueOf(31));
				nextType = Screen.getTxtText(txtPage,String.valueOf(32));
				break;
			case 6:
				type = Screen.getTxtText(txtPage,String.valueOf(32));
				nextType = Screen.getTxtText(txtPage,String.valueOf(33));
				break;
			case 7:
				type = Screen.getTxtText(txtPage,String.valueOf(33));
				nextType = Screen.getTxtText(txtPage,String.valueOf(34));
				break;
			case 8:
				type = Screen.getTxtText(txtPage,String.valueOf(34));
				nextType = Screen.getTxtText(txtPage,String.valueOf(35));
				break;
				default:
					break;
			}
			// Substatus 1 maps to action 3, 4 to 5 and 8 to 6. Any other value takes the muck path
			// with action 4. Values 1 to 15 except 2 queue the command directly; for example,
			// substatus 4 queues 9106 with {plot, 5, 5}. Substatus 0, 2 or 16 and above shows the
			// growth dialog.
			switch (subState) {
			case 1:
				needState = 3;
				break;
			case 4:
				needState = 5;
				break;
			case 8:
				needState = 6;
				break;
			default:
				if (iHomeType != 3) {
					cmd = -1;
				} else {
					if (lastMuckUi == 0) {
						cmd = 9156;
					} else {
						cmd = 9108;
					}
				}
				needState = 4;
				needText = Screen.getTxtText(txtPage,String.valueOf(36));
				harm = Screen.getTxtText(txtPage,String.valueOf(37));
				break;
			}
			if (subState != 2 && subState >= 1&&subState < 16) {
				int[] date = new int[3];
				date[0] =  land[aIndex].iID;
				date[1] =  needState;
				date[2] =  needState;
				Item it = new Item(0);
				it.setParam(date);
				addEvent(5, cmd, it);
				return true;
			}
			text = Screen.getTxtText(txtPage,String.valueOf(64))+type+Screen.getTxtText(txtPage,String.valueOf(65))
			+name+harm+"\n"+time+" "+Screen.getTxtText(txtPage,String.valueOf(66))+nextType+Screen.getTxtText(txtPage,String.valueOf(67))+"，"+health;
			break;
		// Ripe plot: the owner harvests at once with action 7, and friends get a dialog with
		// action 8. A stranger gets action 9 through 9118, or 9171 when output times 3 is at most
		// the maximum; output 30 of 90 gives 90 <= 90 and so 9171.
		case 9:
			switch (iMasterRelation) {
			case MASTER_RELATION_MY:
			{
				int[] date = new int[3];
				date[0] =  land[aIndex].iID;
				date[1] =  7;
				date[2] =  7;
				Item it = new Item(0);
				it.setParam(date);
				addEvent(5, cmd, it);
				return true;
			}
			case MASTER_RELATION_FRIEND:
			case MASTER_RELATION_MARRIED_FRIEND:
				needState = 8;
				needText = Screen.getTxtText(txtPage,String.valueOf(38));
				text = Screen.getTxtText(txtPage,String.valueOf(39)) + name + Screen.getTxtText(txtPage,String.valueOf(40)) + iOutput + "/" + iMaxOutput + "，"+Screen.getTxtText(txtPage,String.valueOf(41));
				break;
			case MASTER_RELATION_STRANGER:
				if (iOutput*3 <= iMaxOutput) {
					cmd = 9171;
				} else {
					cmd = 9118;
				}
				needState = 9;
				needText = Screen.getTxtText(txtPage,String.valueOf(42));
				landFightingId = land[aIndex].iID;
				text = Screen.getTxtText(txtPage,String.valueOf(39)) + name + Screen.getTxtText(txtPage,String.valueOf(40)) + iOutput + "/" + iMaxOutput + "，"+Screen.getTxtText(txtPage,String.valueOf(43));
				break;
			}
			break;
		case 11:
			cmd = -1;
			break;
		}
		// The action button appears only when cmd is not -1 and status is not 1. Status 2 gets an
		// extra close item next to the softkey.
		int[] date = new int[3];
		date[0] =  land[aIndex].iID;
		date[1] =  needState;
		date[2] =  needState;
		QueryBox event = new QueryBox();
		event.setInfo(text);
		if (cmd != -1 && state != 1) {
			event.addItem(cmd, needText, 0, date);
		}
		if (state == 2) {
			event.addItem(9101, getCmdName(1));
		}
		event.addRightSoftkey(9101, getCmdName(1));
		push(event);
		return false;
	}
	
	/**
	 * Linear search by id; the plot array must already exist, and null means no plot has that id.
	 */
	public Land getCurLand(int id) {
		for (int i = 0;i<land.length;i++) {
			if (land[i] != null && land[i].iID == id) {
				return land[i];
			}
		}
		return null;
	}
	
	/**
	 * 计算时间
	 * @param type 1:时间以分钟计
	 * @param time
	 * @return
	 */
	public String getCropChangeLeftTime(int type ,int time) {
		// Type 0 treats time as seconds and shows hours and minutes, so 3725 gives 1 hour and 2
		// minutes. Type 1 treats it as minutes and shows days, hours and minutes, so 1530 gives 1
		// day, 1 hour and 30 minutes. Zero, negative or under one minute of seconds shows the
		// default of 1 minute.
		String over = 1+Screen.getTxtText(txtPage,String.valueOf(44));
		if (time > 0) {
			int m = time / 3600;
			int s = (time / 60) % 60;
			int d = 0;
			if (type == 1) {
				d = (time / 60) / 24;
				m = (time / 60) % 24;
				s = time % 60;
			}
			StringBuffer sTime = new StringBuffer();
			if (d>0) {
				sTime.append(d+Screen.getTxtText(txtPage,String.valueOf(71)));
			}
			if (m > 0) {
				sTime.append(m+Screen.getTxtText(txtPage,String.valueOf(45)));
			}
			if (s > 0) {
				sTime.append((s == 0?1:s)+Screen.getTxtText(txtPage,String.valueOf(44)));
			}
			if (s > 0 || m > 0 || d > 0) {
				over = sTime.toString();
			}
		}
		return over;
	}
	
	/**
	 * 触发院落物品
	 */
	@Override
	public boolean TriggerGood(int aIndex, int aX, int aY) {
		/*
		 * 更改选择图标
		 */
		if(Chat.Mode != 0){
			// Tech goods (type 12) list levels, type 21 offers the two logs, and type 11 asks for
			// upgrade info only in the player's own yard. The tree (23) fetches its state, and any
			// other type goes to the superclass.
			ScreenContainer.SubChat.setMode(0,0);
			Android_Metown.sendUiHandlerMsg(88036, ScreenContainer.SubChat);
		}
		ExitAutoMoveMode();
		objLastIndex = 0;
		if(((Goods)gGoods[aIndex]).iType == 12){
			getTechList();
		}else if(((Goods)gGoods[aIndex]).iType == 21){
			QueryBox ml = new QueryBox(
					Android_Metown.activity);
			ml.setTitle(Screen.getTxtText(txtPage,String.valueOf(68)));
			ml.addItem(9144, Screen.getTxtText(txtPage,String.valueOf(46)));
			ml.addItem(9145, Screen.getTxtText(txtPage,String.valueOf(53)));
			ml.addRightSoftkey(9101, getCmdName(1));
			push(ml);
		}else if(((Goods)gGoods[aIndex]).iType == 11){
			//升级
			if(lMasterAccount == Metown.Account){
				getBuildingLevelUpInfo(((Goods)gGoods[aIndex]).iID);
			}
		}else if(((Goods)gGoods[aIndex]).iType == 23){
			getDiamondTreeInfo();
		}else {
			return super.TriggerGood(aIndex,aX,aY);
		}
		return true;
	}
	
	/**
	 * Like keyHandle: always true, and the map's handler runs only when the overlay declines or
	 * none exists.
	 */
	@Override
	public boolean pointerHandle()  {
		if((Screens.size()>0 ? ((Screen)Screens.elementAt(Screens.size()-1)).pointerHandle():false)
				 ||super.pointerHandle()){
				 //处理成功
		 }
			return true;
	}
	
	// 处理Fling Gestrue的事件
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// The top overlay gets the fling first; the map scrolls only if it declines or the
			// stack is empty.
			return (Screens.size() > 0 && ((Screen) Screens.elementAt(Screens
					.size() - 1)).onFling(e1, e2, velocityX, velocityY)) ? true : super
					.onFling(e1, e2, velocityX, velocityY);
		}

		/**
		 * While any overlay is open only the top one sees a long press, and the map never does.
		 */
		@Override
		public void onLongPress(MotionEvent e) {
			if (Screens.size() > 0) {
				((Screen) Screens.elementAt(Screens.size() - 1)).onLongPress(e);
			} else {
				super.onLongPress(e);
			}
		}

		/**
		 * Same overlay-first rule as onFling.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return (Screens.size() > 0 && ((Screen) Screens.elementAt(Screens
					.size() - 1)).onScroll(e1, e2, distanceX, distanceY)) ? true : super
					.onScroll(e1, e2, distanceX, distanceY);

		}

		/**
		 * Same rule as onLongPress: an open overlay takes the event exclusively.
		 */
		@Override
		public void onShowPress(MotionEvent e) {
			if (Screens.size() > 0) {
				((Screen) Screens.elementAt(Screens.size() - 1)).onShowPress(e);
			} else {
				super.onShowPress(e);
			}
		}
}
