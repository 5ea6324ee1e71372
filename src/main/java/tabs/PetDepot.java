/*
 * Shows one page of the player's pets as a row of up to five icon slots with the selected pet's
 * details, and turns taps and button presses into server requests. Opening sends a list request
 * (4811); the 4812 reply fills parallel arrays indexed by slot, and tapping the selected slot
 * again asks for full details (4813), whose 4814 reply opens a synthesis, strengthening, evolution
 * or properties sub-screen depending on petModState. Sub-screens sit on the screens_2 stack, which
 * gets input first and is drawn over the panel. The two buttons send request 4807 or, after a
 * confirmation box, request 4893, whose 4894 reply rebuilds the list.
 */
package tabs;

import ain.Actor;

import android.util.Log;
import android.view.MotionEvent;

import com.android.icespar.metown.main.Android_Metown;
import com.android.icespar.metown.main.R;

import component.Event;
import component.PetPropertiesUI;
import component.PetSynthesisUI;
import component.QueryBox;
import component.Screen;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import json.JSONArray;
import json.JSONException;
import json.JSONObject;

import midlet.Metown;

import screens.ScreenCity;
import screens.ScreenContainer;

import util.Util;

public class PetDepot extends Screen{
	
	/**
	 * One of the PETMOD_ constants; picks which sub-screen a 4814 detail reply opens and is
	 * re-applied to the softkeys after each list load.
	 */
	public int petModState;
	/**
	 * Passed to every sub-screen this panel creates.
	 */
	Metown dance;
	/**
	 * Command fired by the right softkey and by tapping the top-right close area; 7016 when built
	 * with the three-argument constructor.
	 */
	int backCmd ;
	boolean isCityNow;//是否在城镇中打开，决定宠物属性界面返回时发出的命令
	
	/**
	 * setMod runs before init, so the right softkey exists before the first list request is sent.
	 */
	public PetDepot(Metown dance,int cmd,boolean isCity,int petMod)
	{
		this.iID = 36;
		this.dance = dance;
		backCmd = cmd;
		petModState = petMod;
		isCityNow = isCity;
		setMod(petModState);
		init();
	}
	
	public PetDepot(Metown dance,int petMod,boolean isCity)
	{
		this(dance,7016,isCity,petMod);
	}
	
	
	
	/**
	 * Clears softkeys first so repeated calls do not stack them; every listed mode installs the
	 * same back softkey, and an unlisted value leaves none at all.
	 */
	public void setMod(int mod)
	{
		clearSoftkey();
		switch(mod)
		{
		case PETMOD_PUTONG:
		{
			addRightSoftkey(backCmd, getCmdName(1));
		}break;
		case PETMOD_HECHENG:
		case PETMOD_QIANGHUA:
		case PETMOD_JINHUA:
		{
			addRightSoftkey(backCmd, getCmdName(1));
		}break;
		}
	}
	
	/**
	 * Stack of sub-screens opened over this panel; the last element is the top and gets input
	 * first.
	 */
	Vector screens_2		= new Vector();
	
	String sTitle			= getTabsTxtText("1142");
	public final static int PETMOD_HECHENG 	= 1;
	public final static int PETMOD_QIANGHUA = 2;
	public final static int PETMOD_JINHUA 	= 3;
	public final static int PETMOD_PUTONG 	= 4;
	/**
	 * Slot index of the first pet whose "place" field is 1; only set while still -1, so later list
	 * loads keep the first match.
	 */
	int place				= -1;
	
	Image[]  petDepotBackImg;
	/**
	 * Pixel sizes the background resources are scaled to; depotTbackW and depotTbackH also become
	 * the panel size Pw and Ph.
	 */
	int depotTbackW			= 608;
	int depotTbackH			= 395;
	int depotBackW			= 580;
	int depotBackH			= 335;
	int depotInfoW			= 562;
	int depotInfoH			= 198;
	/**
	 * Size of one pet slot, taken from the itemback2 image; slots are laid out pib_W+1 pixels
	 * apart.
	 */
	int pib_W,pib_H;
	String[] petName;
	String[] petTitle;
	String[] petLeve;
	String[] petLife;
	String[][] petDesc;
	/**
	 * Parallel arrays, one entry per pet on the current page, all sized by setPetDepot to the
	 * length of the reply's "pet" array.
	 */
	int[] petsID;
    /**
     * Static, so these icon ids, images and life values are shared by every instance and readable
     * from other classes.
     */
    public static int[] petsIconID;
	public static Image[] petIcon;
	Image[] buttonImg;
	Image defPetIcon;
	/**
	 * Per-pet "petidx" values, sent back with every request about the selected pet.
	 */
	int[] petIdx;
	public static int[] petsLife;
	/**
	 * Set by taps on the two buttons and consumed on the next draw, which turns them into events
	 * 8008 and 8011.
	 */
	boolean isChooseButton1;
	boolean isChooseButton2;
	int Pw,Ph,Px,Py;
	/**
	 * Current page from the last list reply, reused by every reload request; Allpage is stored
	 * from the same reply.
	 */
	int page,Allpage;
	/**
	 * When true, the next list reply selects the pet at place and opens its details immediately;
	 * cleared by event 8041.
	 */
	public static boolean isReadChuZhanPet = false;
	
	/**
	 * Index into the per-pet arrays and also the slot the selection box is drawn on; reset to 0 on
	 * each list reload.
	 */
	int petIndex;//选中的petIndex
	int petMaxNum;
	
	/**
	 * Animated selection box drawn over the selected slot.
	 */
	Actor petChoice;
	
	/**
	 * Loads the artwork, centres the panel and requests page 1 of the pet list; the arrays stay
	 * null until the 4812 reply arrives.
	 */
	public void init()
	{
		petMaxNum = 0;
		petIndex = 0;//选中的宠物
		page = 1;
		
		Pw = depotTbackW;
		Ph = depotTbackH;
		// Centres the panel on the logical screen, e.g. a logical width of 800 gives Px =
		// (800-608)>>1 = 96.
		Px = (Logic_Width-Pw)>>1;
		Py = (Logic_Height-Ph)>>1;
		// Seven slots are allocated but only indices 0 to 5 are filled; an IOException only prints
		// its trace, leaving later entries null.
		petDepotBackImg = new Image[7];
		try {
			// The first four backgrounds are scaled from drawable resources to fixed sizes; the
			// last two keep their own size.
			petDepotBackImg[0] = Image.createImage(Image.createImage(Android_Metown.activity, R.drawable.listback2),depotTbackW,depotTbackH);
			petDepotBackImg[1] = Image.createImage(Image.createImage(Android_Metown.activity, R.drawable.listback1),depotBackW,depotBackH);
			petDepotBackImg[2] = Image.createImage(Image.createImage(Android_Metown.activity, R.drawable.listback),depotInfoW,depotInfoH);
			petDepotBackImg[3] = Image.createImage(Image.createImage(Android_Metown.activity, R.drawable.listtab1),120,48);
			petDepotBackImg[4] = Util.LoadImage("infotab2");
			petDepotBackImg[5] = Util.LoadImage("itemback2");
			pib_W = petDepotBackImg[5].getWidth();
			pib_H = petDepotBackImg[5].getHeight();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Indices 0 and 1 are the right button's normal and pressed images, 2 and 3 the left
		// button's.
		buttonImg = new Image[4];
		buttonImg[0] = Util.LoadImage("pbutton4");
		buttonImg[1] = Util.LoadImage("pbutton5");
		buttonImg[2] = Util.LoadImage("pbutton6");
		buttonImg[3] = Util.LoadImage("pbutton7");
		defPetIcon = Util.LoadImage("1000173");
		
		petChoice = new Actor("choosebox");
		petChoice.setAction(0);
		
		ScreenContainer.barrageBar();
		// The reply to this request arrives as message 4812 in eventNet.
		JSONObject slpct = JSONObject.getMsgJsonObj(4811);
		slpct.put("page", 1).put("account", Metown.Account);
		Metown.getCanvas().addFunctionMsg(slpct);
	}
	
	@Override
	public void active() {}

	/**
	 * Gives the top sub-screen the key first, but returns true either way, so no key passes
	 * through this panel.
	 */
	public boolean keyHandle()
	{

		if(screens_2.size()> 0)
		{
			Screen subScr = (Screen)screens_2.elementAt(screens_2.size() - 1);
			if(subScr.keyHandle())
			{
				return true;
			}
		}
		return true;
	}

	
	/**
	 * Sub-screens take the touch first; otherwise a press is matched against four regions, and the
	 * method always reports the event as consumed.
	 */
	public boolean pointerHandle()
	{
		if(screens_2.size()> 0)
		{
			Screen subScr = (Screen)screens_2.elementAt(screens_2.size() - 1);
			if(subScr.pointerHandle())
				return true;		
		}
		if(isPointerPressed())
		{
			int x = getPointerPressX();
			int y = getPointerPressY();
			// Close area left of the top-right tab: x between Px+Pw-110 and Px+Pw-40, y between
			// Py+4 and Py+54.
			if(x > Px+Pw-40-70 && x < Px+Pw-40 && y > (Py+52+2)-50 && y<(Py+52+2))
			{
				// Only fires when a right softkey command is set.
				if(softRightCmd>=0x00)
					addEvent(5,softRightCmd);
			}
			else if(x > (Px+22) && x < Px+22+(pib_W+1)*5 && y>Py+52+8 && y<Py+52+8+pib_H)
			{
				// Each slot is pib_W+1 wide, so with pib_W = 79 a tap at Px+22+170 gives 170/80 =
				// slot 2.
				int tempIndex = (x-(Px+22))/(pib_W+1);
				// Taps on empty slots past the pets on this page are ignored.
				if(tempIndex<petMaxNum)
				{
					// A second tap on the already selected slot opens its details; the first tap
					// only selects it.
					if(petIndex == tempIndex)	
					addEvent(5,8001);
					else petIndex = tempIndex;
				}
			}
			else if(x > Px+Pw-42-83 && x < Px+Pw-42 && y > (Py+195+Item_Height) && y < Py+195+Item_Height+40 )
			{
				// The right button only arms its flag once a list has been loaded; the request is
				// sent from drawPetDepot on the next frame.
				if(petIcon!=null){
					isChooseButton1 = true;
				}
			}
			else if(x > (Px+42) && x < Px+42+83 && y > (Py+195+Item_Height) && y < Py+195+Item_Height+40)
			{
				if(petIcon!=null){
					isChooseButton2 = true;
				}
			}
		}return true;
	}
	
	/**
	 * Flings and scrolls only matter to sub-screens; the panel itself returns false so the caller
	 * can handle them.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{

		if (screens_2.size() > 0 )
		{
			Screen tempScreen = (Screen)screens_2.elementAt(screens_2.size()-1);
			if(tempScreen.onFling(e1, e2, velocityX, velocityY))
			{
				return true;
			}
		}

		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY)
	{

		if (screens_2.size() > 0 )
		{
			Screen tempScreen = (Screen)screens_2.elementAt(screens_2.size()-1);
			if(tempScreen.onScroll(e1, e2, distanceX, distanceY))
			{
				return true;
			}
		}

		return false;

	}

	/**
	 * The top sub-screen sees every event first; type 5 is a local command and type 6 a server
	 * message.
	 */
	public boolean eventHandle(Event ev)
	{
		if( (screens_2.size() > 0 && ((Screen)screens_2.elementAt(screens_2.size() - 1)).eventHandle(ev) ))
			return true;
		
		switch(ev.type)
		{
		case 5:
		try {
			return	eventCmd(ev);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//出错时继续交给 eventNet 处理
		case 6:
		try {
			return eventNet(ev);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
		return false;
	}
	
	/**
	 * Handles command ids raised by this panel and its sub-screens; returns false for unknown ids
	 * so the caller can try elsewhere.
	 */
	public boolean eventCmd(Event ev) throws JSONException
	{
		switch (ev.eventID)
		{
		case 8001:
			pop();
			// Skipped until a list page with the selected pet has loaded; otherwise asks the server
			// for the selected pet's details, answered by 4814.
			if(petsID==null||petIndex==-1||petIndex>=petsID.length)break;
			Metown.getCanvas().setOnLoadingRet(true);
			JSONObject pt = JSONObject.getMsgJsonObj(4813);
			pt.put("petid", petsID[petIndex]).put("account", Metown.Account).put("petidx", petIdx[petIndex]);
			Metown.getCanvas().addFunctionMsg(pt);
			break;
		// Sends request 4807 for the selected pet; the 4808 reply updates the player's displayed
		// pet.
		case 8008:
		{
			pop();
			if(petsID==null||petIndex==-1||petIndex>=petsID.length)break;
	    	JSONObject obj = JSONObject.getMsgJsonObj(4807);
	    	obj.put("account", Metown.Account).put("petid", petsID[petIndex]).put("petidx", petIdx[petIndex]);
	    	Metown.getCanvas().addFunctionMsg(obj);
	    	Metown.getCanvas().setOnLoadingRet(true);
		}break;
		// Same guards as 8001, then sends request 4893; its 4894 reply rebuilds the list.
		case 8010://宠物传承
		{
			pop();
			if(petsID==null||petIndex==-1||petIndex>=petsID.length)break;
	    	JSONObject obj = JSONObject.getMsgJsonObj(4893);
	    	obj.put("account", Metown.Account).put("petid", petsID[petIndex]).put("petidx", petIdx[petIndex]);
	    	Metown.getCanvas().addFunctionMsg(obj);
	    	Metown.getCanvas().setOnLoadingRet(true);
		}break;
		// Confirmation box: choosing the first item fires 8010, the second fires 8021 which just
		// closes the box.
		case 8011://询问是否进行宠物传承
		{
			QueryBox que = new QueryBox();
			que.setInfo(getTabsTxtText("1222"));
			que.addItem(8010,getCmdName(0));
			que.addItem(8021,getCmdName(2));
			push(que);
		}break;
		// Pops a screen from the global container rather than from screens_2, then reloads the
		// current page.
		case 8020:{
			ScreenContainer.pop();
			ScreenContainer.barrageBar();
			JSONObject slpct = JSONObject.getMsgJsonObj(4811);
			slpct.put("page", page).put("account", Metown.Account);
			Metown.getCanvas().addFunctionMsg(slpct);
		}break;
		case 8021://关闭提示
		{
			pop();
		}break;
		// Fired by the right softkey of every synthesis sub-screen: closes it and reloads the
		// current page unless the direct-open mode was on.
		case 8041:{
			pop();
			if(isReadChuZhanPet==false){
				ScreenContainer.barrageBar();
				JSONObject slpct = JSONObject.getMsgJsonObj(4811);
				slpct.put("page", page).put("account", Metown.Account);
				Metown.getCanvas().addFunctionMsg(slpct);
				
				clearSoftkey();
				addRightSoftkey(backCmd, getCmdName(1));
			}
			// Cleared in every case, so the direct-open mode lasts for one close only.
			isReadChuZhanPet = false;
		}break;
		// Reloads the current page without closing anything.
		case 8051:{
			ScreenContainer.barrageBar();
			JSONObject slpct = JSONObject.getMsgJsonObj(4811);
			slpct.put("page", page).put("account", Metown.Account);
			Metown.getCanvas().addFunctionMsg(slpct);
		}break;
		default:
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Handles server replies; returns true only for message ids listed below, and false for a null
	 * or unknown payload.
	 */
	public boolean eventNet(Event ev) throws JSONException
	{
		
		JSONArray ja=null;
		JSONObject jo=null;
		boolean ret = false;
		
		if(ev.param == null){
				return false;
		}
		
		// Payloads may arrive as an array, whose first object carries the msgid, or as a single
		// object.
		if(ev.param instanceof JSONArray)
			ja = (JSONArray)ev.param;
		else if(ev.param instanceof JSONObject)
			jo = (JSONObject)ev.param;
		
		if(ja != null)
		{
			int msgid = ja.getJSONObject(0).getInt("msgid");
			switch(msgid)
			{
			case 0x00:
				{
					ret = true;
				}break;
			}
		}
		else
		{
			if(jo != null)
			{
			switch(jo.getInt("msgid"))
			{
			// Reply to 4807: on success installs the pet as avatar slot 6 for the city player; the
			// server's text is shown whatever the result.
			case 4808:
				{
					Metown.getCanvas().setOnLoadingRet(false);
					int ret2 = jo.getInt("ret");
					if(ret2==0x00)
					{
						int tempId = jo.getInt("icon");
						// Replaces the last decimal digit of the icon id with 2, e.g. 5031 becomes
						// 5032; the list uses the same base with 3.
						tempId = tempId/10*10+2;//替换
						
						// The old pet actor is unloaded before the new id is stored and loaded
						// into the same actor.
						ScreenCity.mPlayer.rRole.UnloadActor(7);
						ScreenCity.mPlayer.rRole.iSculptID[6] = tempId;
						Metown.AvatarID[6] = tempId;
						
						ScreenCity.mPlayer.rRole.loadActor(false,7,tempId,0,0,null,null,null);
						// The pet buffer in the city menu is rebuilt only for ids of 1000 or more
						// and only when that menu exists.
						if(Metown.AvatarID[6] >= 1000)
							if(Metown.AvatarID!=null && Metown.AvatarID.length>6)	
								if(ScreenCity.sMenu!=null)
								{
									ScreenCity.sMenu.initPetBuffer();
								}
					}

					ScreenContainer.barrage(jo.getString("desc"));
				}break;
				
			// Reply to 4813: a success opens the sub-screen for the current mode, a failure only
			// shows the server's text.
			case 4814:
				{
					int ret2 = jo.getInt("ret");
					if(ret2==0x00)
					{	
						setPetProperties(jo);
					}
					else
					{
						ScreenContainer.barrage(jo.getString("desc"));
					}
					Metown.getCanvas().setOnLoadingRet(false);
				}break;
			// Reply to 4811: fills the slots from the first pet, then, in direct-open mode,
			// selects place and requests its details.
			case 4812:
				{	
					// In direct-open mode the loading state is left on, because the detail request
					// fired below will clear it.
					if(isReadChuZhanPet==false){
						Metown.getCanvas().setOnLoadingRet(false);
					}
					int ret2 = jo.getInt("ret");
					if(ret2==0x00)
					{
						petIndex = 0;
						setPetDepot(jo);
					}
					else
					{
						ScreenContainer.barrage(jo.getString("desc"));
					}
					
					// Falls back to slot 0 when no pet on the page was marked with place 1.
					if(isReadChuZhanPet == true){
						if(place==-1)place=0;
						petIndex = place;
						addEvent(5, 8001);
					}
				}break;
			// Reply to 4893: on success drops the old arrays and rebuilds them from this reply,
			// which carries a new list.
			case 4894:{
				int ret2 = jo.getInt("ret");
				if(ret2==0x00)
				{
					petIndex = 0;
					destroyPetInfo();
					setPetDepot(jo);
				}
				
				ScreenContainer.barrage(jo.getString("desc"));
				Metown.getCanvas().setOnLoadingRet(false);
			}break;
				default:return false;
			}
			}
			// Reached only for the handled ids above, since unknown ids already returned false.
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * Reads the first entry of the reply's "pet" array and hands its values to the sub-screen
	 * chosen by petModState.
	 */
	public void setPetProperties(JSONObject pets) throws JSONException
	{
		//如果是合成的话跳转的页面不一样
		JSONArray pet = pets.getJSONArray("pet");
		String p_name 			= pet.getJSONObject(0).getString("name");
		String p_hname 			= pet.getJSONObject(0).getString("htitle");
		int p_hLevel 			= pet.getJSONObject(0).getInt("hlevel");//宠物荣誉的等阶是宠物本身的荣誉值，例如 ：神级无敌
		int P_pinjie 			= pet.getJSONObject(0).getInt("quality");
		int P_dengjie 			= pet.getJSONObject(0).getInt("grade");
		int p_gongji 			= pet.getJSONObject(0).getInt("attack");
		int petLeve 			= pet.getJSONObject(0).getInt("level");
		// A level of 0 or below is shown as level 1.
		if(petLeve<=0)petLeve = 1;
		int petQianghuaLeve 	= pet.getJSONObject(0).getInt("initpoint");
		int petID 				= pet.getJSONObject(0).getInt("petid");
		int petIconID 			= pet.getJSONObject(0).getInt("icon");
		
		int p_shengmin			= pet.getJSONObject(0).getInt("hp");
		int p_ngongji 			= pet.getJSONObject(0).getInt("niattack");
		int p_nshengmin			= pet.getJSONObject(0).getInt("nihp");
		pet.getJSONObject(0).getInt("defend");
		pet.getJSONObject(0).getInt("doubleattack");
		pet.getJSONObject(0).getInt("thriceattack");
		int p_honoricon			= pet.getJSONObject(0).getInt("honoricon");//用于获取荣誉值等阶表情
		int p_honor				= pet.getJSONObject(0).getInt("honor");//荣誉
		int p_life				= pet.getJSONObject(0).getInt("overtime");//存活
		int p_sprtu				= pet.getJSONObject(0).getInt("spiritualism");//悟性
		int idx					= pet.getJSONObject(0).getInt("idx");
		int gMenoy				= pets.getInt("gmoney");
		int gPoint				= pets.getInt("gpoint");
		
		// Five skill slots; a skill's name and description are read only when its icon id is
		// positive, otherwise they stay null.
		int skID[] 				= new int[5];
		int skIdx[]				= new int[5];
		String skName[]			= new String[5];
		String skDesc[]			= new String[5];
		skIdx[0]				= pet.getJSONObject(0).getInt("skills1");
		skIdx[1]				= pet.getJSONObject(0).getInt("skills2");
		skIdx[2]				= pet.getJSONObject(0).getInt("skills3");
		skIdx[3]				= pet.getJSONObject(0).getInt("skills4");
		skIdx[4]				= pet.getJSONObject(0).getInt("skills5");
		
		skID[0] 				= (int)pet.getJSONObject(0).getInt("skills1icon");
		skID[1] 				= (int)pet.getJSONObject(0).getInt("skills2icon");
		skID[2] 				= (int)pet.getJSONObject(0).getInt("skills3icon");
		skID[3] 				= (int)pet.getJSONObject(0).getInt("skills4icon");
		skID[4] 				= (int)pet.getJSONObject(0).getInt("skills5icon");
		

		
		if(skID[0]>0) 
		{	
			skName[0] 			= pet.getJSONObject(0).getString("skillstr1");
			skDesc[0] 			= pet.getJSONObject(0).getString("skillsdesc1");
		}
		if(skID[1]>0) 
		{	
			skName[1] 			= pet.getJSONObject(0).getString("skillstr2");
			skDesc[1] 			=  pet.getJSONObject(0).getString("skillsdesc2");
		}
		if(skID[2]>0)
		{	
			skName[2] 			= pet.getJSONObject(0).getString("skillstr3");
			skDesc[2] 			= pet.getJSONObject(0).getString("skillsdesc3");
		}
		if(skID[3]>0) 
		{
			skName[3] 			= pet.getJSONObject(0).getString("skillstr4");
			skDesc[3] 			= pet.getJSONObject(0).getString("skillsdesc4");
		}
		if(skID[4]>0) 
		{
			skName[4] 			= pet.getJSONObject(0).getString("skillstr5");
			skDesc[4] 			= pet.getJSONObject(0).getString("skillsdesc5");
		}
		
		// Synthesis view: skills are added only where the icon id exceeds 1000, and any exception
		// is logged without opening a screen.
		if(petModState==PETMOD_HECHENG)
		{
			try{
				PetSynthesisUI pc = new PetSynthesisUI(dance,10,petID,idx);
				pc.setPetInfo(p_name, P_dengjie, petLeve, petQianghuaLeve, p_gongji, p_ngongji, p_shengmin, p_nshengmin);
				
				pc.setPet(petIconID, 1);
				
				pc.initMyPetSkill(skID.length);
				
				pc.setLockSkillData(skID.length, gMenoy, gPoint, pets.getInt("lock1"), pets.getInt("lock2"), pets.getInt("lock3"));
				
				for(int i=0;i<skID.length;i++)
					if(skID[i]>1000){
						// Falls back to the itemloadback image when no image exists for the skill
						// icon.
						Image img = Util.LoadImage(""+skID[i]);
						pc.setMyPetSkill(i,skIdx[i],skName[i],img!=null?img:Util.LoadImage("itemloadback"),skDesc[i]);
					}
				
				// Closing any synthesis-type sub-screen fires 8041 back into this panel.
				pc.addRightSoftkey(8041, getCmdName(1));
				push(pc);
			}catch(Exception e)
			{
				Log.e("PetSynthesisUI", "Error = "+e.toString());
			}
		}
		else if(petModState==PETMOD_QIANGHUA)
		{
			// Strengthening view shows only the basic stats, with no skills.
			PetSynthesisUI pc = new PetSynthesisUI(dance,11,petID,idx);
			pc.setPetInfo(p_name, P_dengjie, petLeve, petQianghuaLeve, p_gongji, p_ngongji, p_shengmin, p_nshengmin);
			pc.setPet(petIconID, 1);
			pc.addRightSoftkey(8041, getCmdName(1));
			push(pc);
		}
		else if(petModState==PETMOD_JINHUA)
		{
			// Icons whose id divided by 1000000 equals 3 get a notice text instead of the
			// evolution view.
			if((petIconID/1000000)==3){
				ScreenContainer.barrage(getTabsTxtText("1144"));
			}
			else{
			PetSynthesisUI pc = new PetSynthesisUI(dance,12,petID,idx);
			pc.setPetInfo(p_name, P_dengjie, petLeve, petQianghuaLeve, p_gongji, p_ngongji, p_shengmin, p_nshengmin);
			pc.setPet(petIconID, 2);
			pc.addRightSoftkey(8041, getCmdName(1));
			push(pc);
			}
			
		}
		else {
			// Any other mode replaces every open screen with a standalone properties view; on
			// failure the city screen is restored instead.
			try{
			ScreenContainer.popAllScreen();
			PetPropertiesUI pet_temp = new PetPropertiesUI(dance);
			pet_temp.setPetInfo(p_hLevel,P_pinjie,P_dengjie,p_gongji,p_honoricon,p_name,petID,petLeve,p_shengmin,p_hname);
			pet_temp.setPetID(petID,idx);
			pet_temp.setHonor(p_honor,pet.getJSONObject(0).getInt("maxhonor"));
			pet_temp.setLife(p_life, pet.getJSONObject(0).getInt("maxovertime"));
			pet_temp.setSpirituality(p_sprtu, pet.getJSONObject(0).getInt("maxspiritualism"));
			pet_temp.setExper(pet.getJSONObject(0).getInt("exps"), pet.getJSONObject(0).getInt("maxexps"));
			pet_temp.setPet(petIconID);
			pet_temp.setUsePropertiy(true);
			pet_temp.setUseMenoy(gMenoy,gPoint);
		   
			// Each buffer entry's "times" value is copied in array order.
			JSONArray bufferArray = pet.getJSONObject(0).getJSONArray("attbuffer");
			if(bufferArray!=null)
			{
				int[] times = new int[bufferArray.length()];
				for(int i=0;i<bufferArray.length();i++)
				{
					times[i] = bufferArray.getJSONObject(i).getInt("times");
				}
				pet_temp.buffCount = times;
			}
		   
			// The back command depends on whether the panel was opened in town.
			if(isCityNow){
				pet_temp.addRightSoftkey(30151,getCmdName(1));
			}
			else{
				pet_temp.addRightSoftkey(30138,getCmdName(1));
			}
		   
			for(int i=0;i<skID.length;i++)
				if(skID[i]>0){
					// An empty item is added for every skill with a positive icon id before its
					// talent text is set.
					pet_temp.addItem(0, 0, null);
					pet_temp.setTalentDesc(i, skID[i], skName[i], skDesc[i], Util.LoadImage(""+skID[i]));
				}
			ScreenContainer.pushaLoneMain(pet_temp);
		   }
		catch(Exception ex){
			ScreenContainer.popaLoneMain();
			ScreenContainer.popAllScreen();
			ScreenContainer.pushOldCity();
		   }
		}
	}
	
	/**
	 * Replaces all per-pet arrays with freshly sized ones from the reply and records the page
	 * numbers; the caller resets petIndex first.
	 */
	public void setPetDepot(JSONObject pets) throws JSONException
	{
		JSONArray pet = pets.getJSONArray("pet");
		page = pets.getInt("page");
		Allpage = pets.getInt("allpage");
		petMaxNum = pet.length();
		petName = new String[petMaxNum];
		petTitle = new String[petMaxNum];
		petLeve = new String[petMaxNum];
		petLife = new String[petMaxNum];
		petDesc = new String[petMaxNum][];
		petsID = new int[petMaxNum];
		petsIconID = new int[petMaxNum];
		petIcon = new Image[petMaxNum];
		petIdx = new int[petMaxNum];
		petsLife = new int[petMaxNum];
		for(int i=0;i<pet.length();i++)
		{
			petName[i] = pet.getJSONObject(i).getString("name");
			petTitle[i] = pet.getJSONObject(i).getString("honortitle");
			petLeve[i] = pet.getJSONObject(i).getString("grade")+getTabsTxtText("1145") + pet.getJSONObject(i).getString("level")+getTabsTxtText("1146");
			petLife[i] = ""+pet.getJSONObject(i).getInt("overtime");
			petsLife[i] =  pet.getJSONObject(i).getInt("overtime");
			String temp = pet.getJSONObject(i).getString("content");
			// The description is split into lines for a width of 500, drawn one per row under the
			// pet's stats.
			petDesc[i] = Screen.SplitText(temp, 500, false);
			petsID[i] = pet.getJSONObject(i).getInt("petid");
			// The list icon uses the icon id with its last digit replaced by 3, e.g. 5031 becomes
			// 5033.
			petsIconID[i] = (pet.getJSONObject(i).getInt("icon")/10*10) + 3;
			petIdx[i] = pet.getJSONObject(i).getInt("petidx");
			petIcon[i] = Util.LoadImage(""+petsIconID[i]);
			
			if(place == -1){
				if(pet.getJSONObject(i).getInt("place")==1){
					place=i;
				}
			}
		}
		// Re-applies the mode's softkeys, which event 8041 or a sub-screen may have replaced.
		setMod(petModState);
	}
	
	/**
	 * Drops the per-pet arrays and returns the paging and pet count to their empty state before a
	 * new list is loaded.
	 */
	public void destroyPetInfo(){
		recover(petName);
		recover(petTitle);
		recover(petLeve);
		recover(petLife);
		recover(petDesc);
		recover(petsID);
		recover(petsIconID);
		recover(petIcon);
		recover(petIdx);
		recover(petsLife);
		
		page 							= 1  ;
		Allpage                         = 1 ;
		petMaxNum						= 0;
	}
	
	/**
	 * Draws the panel, the pet slots and, once a list has loaded, the selected pet's text and the
	 * two buttons; also turns armed button flags into events.
	 */
	public void drawPetDepot(Graphics g)
	{
		drawDepotBack(g);
		
        int descX = Px+60;
        int descY = Py+195;
		if(petIcon!=null)
		{
			for(int x=0;x<petIcon.length;x++)
			{
				if(petIcon[x]!=null)
				{
					g.drawImage(petIcon[x], Px+22+(pib_W+1)*x, Py+52+8, 20);
				}
			}
		}
		// The selection box is drawn even before a list arrives, on slot 0.
		petChoice.draw(g,Px+22+(pib_W+1)*petIndex, Py+52+8);
		
	
		// Restores a full-screen clip so the text and buttons below are not cut off by whatever
		// clip is in effect.
		g.setClip(0,0,Logic_Width,Logic_Height);
		
		petChoice.nextCycleFrame();
		if(petIcon!=null)
		{
           int tempDescY = descY;
		   // Text needs a non-empty list, and petIndex must stay below its length.
		   if(petTitle != null && petTitle.length>0){
			   drawString(g, petTitle[petIndex], Screen.Logic_Width>>1, tempDescY, 17, getUiModColor(13));
			   drawString(g, petLeve[petIndex]+" "+petName[petIndex], Screen.Logic_Width>>1, descY+Item_Height , 17, getUiModColor(13));
			   drawString(g, getTabsTxtText("1147")+petLife[petIndex], Screen.Logic_Width>>1, descY+Item_Height*2, 17, getUiModColor(13));
			   if(petDesc != null)
			   for(int c=0;c<petDesc[petIndex].length;c++)
                   drawString(g, petDesc[petIndex][c],descX, descY+Item_Height*(c+3), 20, getUiModColor(13));
		   }
			// Anchor 24 is TOP|RIGHT, so the button's right edge is at Px+Pw-42, matching the tap
			// region in pointerHandle.
			g.drawImage(buttonImg[isChooseButton1?1:0], Px+Pw-42, Py+195+Item_Height, 24);
			// Clearing the flag here makes one tap raise exactly one event and show the pressed
			// image for a single frame.
			if(isChooseButton1){ 
				isChooseButton1 = false;
				addEvent(5, 8008);
			}
			// Anchor 20 is TOP|LEFT, placing this button from Px+42.
			g.drawImage(buttonImg[isChooseButton2?3:2], Px+42, Py+195+Item_Height, 20);
			if(isChooseButton2){ 
				isChooseButton2 = false;
				addEvent(5, 8011);
			}
		}
	}
	
	/**
	 * Draws the frame, two inner panels, the title tab and five empty slot backgrounds, whatever
	 * the number of pets.
	 */
	public void drawDepotBack(Graphics g)
	{
		g.drawImage(petDepotBackImg[0], Px, Py, 20);
		g.drawImage(petDepotBackImg[1], Px+(Pw>>1), Py+52, 17);
		g.drawImage(petDepotBackImg[2], Px+(Pw>>1), Py+52+122, 17);
		// Anchors 36 and 40 are BOTTOM|LEFT and BOTTOM|RIGHT, so both tabs sit on the line Py+54;
		// the title uses 33, BOTTOM|HCENTER.
		g.drawImage(petDepotBackImg[3], Px+58, Py+52+2, 36);
		drawString(g,sTitle,Px+58+60, Py+52+2-8, 33, 0);
		g.drawImage(petDepotBackImg[4], Px+Pw-40, Py+52+2, 40);
		for(int x=0;x<5;x++)	
		g.drawImage(petDepotBackImg[5], Px+22+(pib_W+1)*x, Py+52+8, 20);
	}
	
	/**
	 * The panel is drawn first and sub-screens from bottom to top, so the newest one appears over
	 * all others.
	 */
	public void render(Graphics g)
	{
		drawPetDepot(g);
		for(int i=0;i<screens_2.size();i++)
		{
			((Screen)screens_2.elementAt(i)).render(g);
		}
	}

	
	
	/**
	 * The sub-screen is activated before it becomes the top of the stack; null is ignored.
	 */
	public void push(Screen sub)
	{
		if(sub != null)
		{
			sub.active();
			screens_2.addElement(sub);
		}
	}

	/**
	 * Destroys the top sub-screen before removing it; returns false when the stack is empty.
	 */
	public boolean pop()
	{
		if(screens_2.size()>0)
		{
			Screen cur = (Screen) screens_2.elementAt(screens_2.size()-1);
			if(cur != null)
			{
				cur.destroy();
			}
			screens_2.removeElementAt(screens_2.size()-1);
			return true;
		}
		return false;
	}
	
	/**
	 * Releases the images, the selection animation, the sub-screen stack and every per-pet array;
	 * petChoice is nulled after its animation is unloaded.
	 */
	public void destroy() 
	{
		recover(petIcon);
		recover(defPetIcon);
		if(petChoice!=null)	{
			Actor.UnloadAnimation(petChoice);
			petChoice = null;
		}
		recover(screens_2);
		recover(buttonImg);
		recover(petDepotBackImg);
		recover(petName);
		recover(petTitle);
		recover(petLeve);
		recover(petDesc);
		recover(petLife);
		recover(petIdx);
		recover(petsID);
		recover(petsIconID);
		recover(petsLife);
	}
}
