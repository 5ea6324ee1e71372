/*
 * Shows one of two pet panels, a four-card opponent list or a two-column arena board, chosen by
 * the display type given to the constructor. init loads only the images and layout for that type.
 * Server replies reach eventNet, which fills the data arrays through addPetSportsList or
 * setArenaInfo. render and the pointer code then read those arrays. Taps become command events
 * that eventCmd turns into JSON requests, info screens or a single sub-screen held in current,
 * which gets input, events and drawing before the panel does.
 */
package component;

import ain.Actor;

import android.util.Log;

import com.android.icespar.metown.main.Android_Metown;
import com.android.icespar.metown.main.R;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import json.JSONArray;
import json.JSONException;
import json.JSONObject;

import midlet.Metown;

import net.HttpCMCC;

import screens.ScreenCity;

import tabs.InfoData_Android;

import util.Util;

public class PetSportsList extends Screen{
	/**
	 * Only these two values are handled by init, pointerHandle, render and eventCmd's 8055 case;
	 * any other type loads nothing, ignores taps and draws only the sub-screen.
	 */
	public final static int DisPlayType_Sport = 1000;
	public final static int DisPlayType_ARENA = 1001;
	Image petSportBackImg[];
	Image petInfoBackImg;
	Image petsprotbutton;
	int petBackW, petBackH;
	int pInfoW, pInfoH, pInfoX, pInfoY;
	Metown metown;
	/**
	 * At most one child screen at a time. pushSubScreen destroys the old one before storing the
	 * new one.
	 */
	Screen current;
	/**显示类型*/
	int disPlayType;
	/**
	 * Selected card, 0 to 3, in the opponent list. It is used as the index into otherAccount when
	 * a menu item fires, so the choice made by a tap carries into events 8053 and 8054.
	 */
	int SportsListIndex;
	/**以下数据为宠物竞技场信息*/
	long otherAccount[];
	String petName[];
	String petTouxian[];
	String petZhuren[];
	String petDengji[];
	String petGongji[];
	String petLife[];
	int petImgID[];
	Image petImg[];
	/**
	 * Next free slot in the opponent arrays. It goes back to 0 in initPetSport and clearPetSport.
	 */
	int sportsIndex;
	final int petInfoNum = 4;//宠物竞技信息数量
	/**
	 * Filled only by setArenaInfo, with the bonus texts. The arena drawing reads entries 0 and 1.
	 */
	String descStr[] = null;
	String descStr1 = "";
	String jingji = "";
	String leizhu = "";
	
	public PetSportsList(Metown sonic,int type) {
		// Sub-screens share the full logical screen and sit at the origin.
		iID = 51;
		metown = sonic;
		disPlayType = type;
		setPos(0, 0);
		setSize(Logic_Width,Logic_Height);
		init();
	}
	
	public void init (){
		jingji = Screen.getComponentTxtText("1050");
		leizhu = Screen.getComponentTxtText("1057");
		// The two branches set up different fields, so a screen built for one type must never run
		// the other type's drawing or hit-test code.
		switch(disPlayType){
			case DisPlayType_Sport:
				petSportBackImg = new Image[7];
				try{
				petSportBackImg[0] = Image.createImage(Image.createImage(Android_Metown.activity, R.drawable.listback2), 630, 418);
				petSportBackImg[1] = Image.createImage(Image.createImage(Android_Metown.activity, R.drawable.listback1), 600, 345);
				petSportBackImg[2] = Image.createImage(Image.createImage(Android_Metown.activity, R.drawable.listback), 566, 274);
				petSportBackImg[3] = Image.createImage(Image.createImage(Android_Metown.activity, R.drawable.listtab), 140, 48);
				petSportBackImg[4] = Util.LoadImage("shuaxin");
				petSportBackImg[5] = Util.LoadImage("itemback0");
				petSportBackImg[6] = Util.LoadImage("itemback1");
				// Card width and height come from the unselected card image. Both the card layout
				// and the tap columns use this size.
				petBackW = petSportBackImg[5].getWidth();
				petBackH = petSportBackImg[5].getHeight();
				}catch(IOException e) {
					e.printStackTrace();
				}
				petInfoBackImg = Util.LoadImage("itemback2");
				petsprotbutton = Util.LoadImage("petsportbutton");
	
				otherAccount = new long[petInfoNum];
				petName = new String[petInfoNum];
				petTouxian = new String[petInfoNum];
				petZhuren = new String[petInfoNum];
				petDengji = new String[petInfoNum];
				petGongji = new String[petInfoNum];
				petLife = new String[petInfoNum];
				petImgID = new int[petInfoNum];
				petImg = new Image[petInfoNum];
				// The panel is centred with a right shift by one. For example, if Logic_Width were
				// 800, the 630-wide panel would start at x = (800 - 630) >> 1 = 85.
				pInfoW = petSportBackImg[0].getWidth();
				pInfoH = petSportBackImg[0].getHeight();
				pInfoX = (Logic_Width - pInfoW) >> 1;
				pInfoY = (Logic_Height - pInfoH) >> 1;
				
				break;	
			case DisPlayType_ARENA:
				// Slot 2 is never loaded, and drawArenaInfo never reads it.
				petArenaImg = new Image[9];
				try {
					petArenaImg[0] = Image.createImage(Image.createImage(Android_Metown.activity, R.drawable.listback2), 800, 370);// 底板图片
					petArenaImg[1] = Image.createImage(Image.createImage(Android_Metown.activity, R.drawable.listback1), 780, 290);// 上背景
					petArenaImg[3] = Util.LoadImage("infotab0");
					petArenaImg[4] = Util.LoadImage("infotab1");
					petArenaImg[5] = Image.createImage(Image.createImage(Android_Metown.activity, R.drawable.listback), 152, 243);
					petArenaImg[6] = Image.createImage(Image.createImage(Android_Metown.activity, R.drawable.listback), 217, 133);
					petArenaImg[7] = Image.createImage(Image.createImage(Android_Metown.activity, R.drawable.listviewback), 217, 50);
					petArenaImg[8] = Util.LoadImage("infotab2");
					// The panel size is set by hand and matches the scaled base image, 800 x 370.
					petAren_W = 800;
					petAren_H = 370;
					petAren_X = (Logic_Width - petAren_W) >> 1;
					petAren_Y = (Logic_Height - petAren_H) >> 1;
					arenaTab_sW = petArenaImg[4].getWidth();
					arenaTab_bW = petArenaImg[3].getWidth();
				}catch(IOException e) {
					e.printStackTrace();
				}
				// Each row is {x, y, width, height} for one arena button, with width and height
				// taken from the 217 x 50 button image. x and y stay 0 until drawArenaInfo writes
				// the real positions, so the hit boxes follow the last drawn frame.
				pointerMenu = new int[4][4];
				for(int i = 0;i<4;i++){
					pointerMenu[i][0] = 0;
					pointerMenu[i][1] = 0;
					pointerMenu[i][2] = 217;
					pointerMenu[i][3] = 50;
				}
				lei1 = Screen.getComponentTxtText("1132");
				lei2 = Screen.getComponentTxtText("1133");
				lei3 = Screen.getComponentTxtText("1134");
				lei4 = Screen.getComponentTxtText("1135");
				break;
		}
	}
	
	public void downShow(int	animId) {
		// The id is rounded down to a multiple of ten, so 1237 loads animation 1230.
		animId = animId / 10 * 10;
		// The previous actor is unloaded before a new one replaces it, so calling this again does
		// not leave the old animation loaded.
		if(arenaShow != null) {
			Actor.UnloadAnimation(arenaShow);
			arenaShow = null;
		}
		arenaShow = new Actor();
		Actor.LoadAnimation(false, arenaShow, animId, 0, 0, null, null, null);
		arenaShow.setAction(1);
	}
	
	public void downShow1(int	animId) {
		animId = animId / 10 * 10;
		if(arenaShow1 != null) {
			Actor.UnloadAnimation(arenaShow1);
			arenaShow1 = null;
		}
		arenaShow1 = new Actor();
		Actor.LoadAnimation(false, arenaShow1, animId, 0, 0, null, null, null);
		arenaShow1.setAction(1);
	}
	
	public void setSportsNum(int num){
		// Builds the footer text as prefix + number + suffix. It is drawn at the bottom right of
		// the opponent panel.
		descStr1 = Screen.getComponentTxtText("1040")+num+Screen.getComponentTxtText("1041");
	}
	
	public void pushDesc(String str) {
		QueryBox qb = new QueryBox();
		qb.setInfo(str);
		// The back command 8066 runs popSubScreen, which closes this message box.
		qb.setOnBackPressedCmd(8066);
		pushSubScreen(qb);
	}
	
	public void addPetSportsList(long account,String name,String chenhao,String zhuren,int dengjie,int qdengji,int gongji , int life,int imgID){
		// The limit is written as 4 and equals petInfoNum. Any fifth or later call is dropped
		// without error.
		if(sportsIndex < 4){
			otherAccount[sportsIndex] = account;
			petName[sportsIndex] = name;
			petTouxian[sportsIndex] = chenhao;
			petZhuren[sportsIndex] = zhuren;
			// Both levels are joined with two texts between them. For example, 3 and 5 give "3" +
			// text + "5" + text.
			petDengji[sportsIndex] = dengjie+Screen.getComponentTxtText("1022")+qdengji+Screen.getComponentTxtText("1023");
			petGongji[sportsIndex] = Screen.getComponentTxtText("1030")+gongji;
			petLife[sportsIndex] = Screen.getComponentTxtText("1042")+life;
			// The icon id is rounded down to a multiple of ten plus 3, so 1257 becomes 1253. That
			// number, as a string, is the name of the image file loaded next.
			petImgID[sportsIndex] = (imgID/10)*10+3;
			petImg[sportsIndex] = Util.LoadImage(""+petImgID[sportsIndex]);
			sportsIndex ++;
		}
	}
	
	/**
	 * Runs before each new list from the server. New arrays replace the ones just passed to
	 * recover, so addPetSportsList writes into fresh storage starting at slot 0.
	 */
	public void initPetSport(){
		clearPetSport();
		otherAccount = new long[petInfoNum];
		petName = new String[petInfoNum];
		petTouxian = new String[petInfoNum];
		petZhuren = new String[petInfoNum];
		petDengji = new String[petInfoNum];
		petGongji = new String[petInfoNum];
		petLife = new String[petInfoNum];
		petImgID = new int[petInfoNum];
		petImg = new Image[petInfoNum];
		sportsIndex = 0;
		descStr = null;
	}
	
	public void clearPetSport(){
		recover(otherAccount);
		recover(petName);
		recover(petTouxian);
		recover(petZhuren);
		recover(petDengji);
		recover(petGongji);
		recover(petLife);
		recover(petImgID);
		recover(petImg);
		// descStr is also the arena's bonus text, so clearing it here affects both modes.
		descStr = null;
		sportsIndex = 0;	
	}
	
/*以下为宠物擂台相关*/
	String[] arenaName;
	String[] arenaMaxWin;
	String[] arenaSignUp;
	long[] arenaAccont;
	int[] showID;
	int[] winNum;
	int[] signMenoy;
	int[] MenoyType;
	int[] arenaBonus;
	int[] aRenaLive;
	int aRenaLive1;
	int[] alevel;
	String[] showUrl;
	Image[] petArenaImg;
	int petAren_H,petAren_W,petAren_X,petAren_Y;
	/**宠物图标*/
	Actor arenaShow;
	Actor arenaShow1;
	Image headImg;
	Image headImg1;
	boolean isHead;
	boolean isHead1;
	/**擂台主按钮*/
	String[] ButtonStr = {Screen.getComponentTxtText("1051"),Screen.getComponentTxtText("1052")};
	/**lei标签名*/
	String[] tabName = {Screen.getComponentTxtText("1053"),Screen.getComponentTxtText("1054"),Screen.getComponentTxtText("1055"),Screen.getComponentTxtText("1056")}; 
	String lei1 = "";
	String lei2 = "";
	String lei3 = "";
	String lei4 = "";
	final int arenaMtShow_W = 152;
	final int arenaMtShow_H = 243;
	final int arenaDesc_W = 217;
	final int arenaDesc_H = 133;
	final int arenaButton_W = 217;
	final int arenaButton_H = 50;
	int arenaTab_bW,arenaTab_sW;
	int leftPianX = 15;
	int rightPianX = 370;
	int pianY = 190;
	int arenIndex;
	int pointerMenu[][];
	int arenaButton_OldX,arenaButton_OldY;
	
	/**
	 * The arrays are kept as passed, not copied. The code below reads index 0 and 1 of showUrl and
	 * showID, so it needs at least two arenas; with fewer, the exception reaches the try in
	 * eventNet's 4871 case.
	 */
	public void setArenaInfo(long account[],int showid[],String name[],String surl[],int winnum[],int sign[],int signtype[],int bonus[] ,int live[]){
		arenaAccont = account;
		arenaName = name;
		showUrl = surl;
		showID = showid;
		winNum = winnum;
		arenaMaxWin = setSplitJoint(winnum,Screen.getComponentTxtText("1043"),Screen.getComponentTxtText("1044"));
		signMenoy = sign;
		MenoyType = signtype;
		arenaSignUp = setSplitJoint1(signMenoy,MenoyType,Screen.getComponentTxtText("1045"),Screen.getComponentTxtText("1046"),Screen.getComponentTxtText("1047"));
		arenaBonus = bonus;
		descStr = setSplitJoint1(bonus,MenoyType,Screen.getComponentTxtText("1048"),Screen.getComponentTxtText("1046"),Screen.getComponentTxtText("1047"));
		// Levels are stored one lower, never below 0, and event 8063 adds one back when it sends
		// them. For example, 3 is stored as 2 and sent as 3, while 0 is stored as 0 and sent as 1.
		aRenaLive = setSplitJoint3(live);
     	// A portrait download starts only when the URL is longer than one character. The event ids
     	// passed, 8064 and 8070, are the commands whose handlers in eventCmd decode the returned
     	// bytes.
     	if(showUrl != null && showUrl[0].length() > 1){
     		HttpCMCC getHeadHttp = new HttpCMCC(11,8064,showUrl[0]);
     		getHeadHttp.startConnect();
         	Log.e("lei tai ", "load  headIcon");
         }else{
        	isHead = false;
         }
     	// The animation is always loaded, so a fallback picture exists whether or not the download
     	// gives an image.
     	downShow(showID[0]);
     	if(showUrl != null && showUrl[1].length() > 1){
     		HttpCMCC getHeadHttp = new HttpCMCC(11,8070,showUrl[1]);
     		getHeadHttp.startConnect();
         	Log.e("lei tai ", "load  headIcon");
         }else{
        	isHead1 = false;
         }
     	downShow1(showID[1]);
	}
	
	/**以下的数组输出均为display*/
	public String[] setSplitJoint(int array[],String str1,String str2){
		if(array != null){
			String[] strArray= new String[array.length];
		     	for(int i = 0;i<array.length;i++){
		     		strArray[i] = str1+array[i]+str2;
		     	}
			return strArray;
		}
		return null;
	}
	
	/**
	 * The suffix depends on the matching entry in array1: 1 selects str2 and any other value
	 * selects str3. array1 must be at least as long as array.
	 */
	public String[] setSplitJoint1(int array[],int array1[],String str1,String str2,String str3){
		if(array != null && array1 != null){
			String[] strArray= new String[array.length];
		     	for(int i = 0;i<array.length;i++){
		     		strArray[i] = str1+array[i]+(array1[i] == 1?str2:str3);
		     	}
			return strArray;
		}
		return null;
	}
	
	/**
	 * Each value is lowered by one and clamped at zero, for example {0, 1, 4} becomes {0, 0, 3}.
	 */
	public int[] setSplitJoint3(int array[]){
		if(array != null){
			int[] strArray= new int[array.length];
		     	for(int i = 0;i<array.length;i++){
		     		strArray[i] = (array[i]-1 > 0?array[i]-1:0);
		     	}
			return strArray;
		}
		return null;
	}
	
	@Override
	public boolean keyHandle() {
		// Returns true for every key, so no key event reaches the screens beneath.
		return true;
	}

	@Override
	public boolean pointerHandle() {
		// An open sub-screen, then the base class, get the tap first. Either one consuming it
		// stops this panel's hit testing.
		if( current != null && current.pointerHandle() || super.pointerHandle() )
			return true;
		
		if (isPointerPressed()) {
			int PointX = getPointerPressX();
			int PointY = getPointerPressY();
			if(disPlayType == DisPlayType_Sport){
				// The strip covers four columns of petBackW + 2 pixels starting at pInfoX + 34.
				// Its top edge is 10 pixels below the drawn card top, so the first 10 pixels of
				// each card do not respond.
				if (PointX > pInfoX + 34 && PointX < pInfoX + 34 + (petBackW + 2)*4 && PointY > pInfoY + 62+30+3 && PointY < pInfoY + 62+20+3+petBackH) {
					// For example, with petBackW = 140 each column is 142 wide, so a press 300
					// pixels into the strip gives index 300 / 142 = 2.
					int index = (PointX - (pInfoX + 34)) / (petBackW + 2);
					// A tap on the bottom 35 pixels, where the card button is drawn, opens the
					// menu at once. Elsewhere, the first tap only selects the card and a second
					// tap on the same card opens the menu.
					if(PointY > pInfoY + 62+20+3+petBackH - 35){
						SportsListIndex = index;
						addEvent(5, 8052);
					}else{
						if(SportsListIndex == index){
							addEvent(5, 8052);
						}else{
							SportsListIndex = index;
						}
					}
				}else if(PointX > pInfoX + pInfoW - 120 && PointX < pInfoX + pInfoW - 120 + petSportBackImg[4].getWidth() &&PointY > pInfoY + 63+2 - petSportBackImg[4].getHeight() && PointY < pInfoY + 63+2){
					addEvent(5, 8057);	
				}else if(PointX < pInfoX || PointX > pInfoX + pInfoW || PointY < pInfoY || PointY > pInfoY + pInfoH){
					addEvent(5, 7016);
				}
			}else if(disPlayType == DisPlayType_ARENA){
				if (PointX > petAren_X + 60 && PointX < petAren_X + 60 + arenaTab_sW * 3 + arenaTab_bW && PointY > petAren_Y + 68+2-40 && PointY < petAren_Y + 68+2) {
					// The tab index is the offset divided by arenaTab_sW + 9, for example 250 /
					// (100 + 9) = 2 when the small tab is 100 wide. Event 8065 then requests that
					// level as aRenaLive1 + 1.
					aRenaLive1 = (PointX - (petAren_X + 60)) / (arenaTab_sW + 9);
					addEvent(5, 8065);
				}else if(PointX > petAren_X + petAren_W - 100 && PointX < petAren_X + petAren_W - 100 + 70 && PointY > petAren_Y + 68+2-48 && PointY < petAren_Y + 68+2){
					addEvent(5, 7016);
		    	}else if(PointX > pointerMenu[0][0] && PointX < pointerMenu[0][0] + pointerMenu[0][2] && PointY > pointerMenu[0][1] && PointY < pointerMenu[0][1] + pointerMenu[0][3]){
		    		arenIndex = 0;
		    		arenaButton_OldX = PointX;
		    		arenaButton_OldY = PointY;
				}else if(PointX > pointerMenu[3][0] && PointX < pointerMenu[3][0] + pointerMenu[3][2] && PointY > pointerMenu[3][1] && PointY < pointerMenu[3][1] + pointerMenu[3][3]){
		    		arenIndex = 3;
		    		arenaButton_OldX = PointX;
		    		arenaButton_OldY = PointY;
				}else if(PointX > pointerMenu[1][0] && PointX < pointerMenu[1][0] + pointerMenu[1][2] && PointY > pointerMenu[1][1] && PointY < pointerMenu[1][1] + pointerMenu[1][3]){
		    		arenIndex = 1;
		    		arenaButton_OldX = PointX;
		    		arenaButton_OldY = PointY;
				}else if(PointX > pointerMenu[2][0] && PointX < pointerMenu[2][0] + pointerMenu[2][2] && PointY > pointerMenu[2][1] && PointY < pointerMenu[2][1] + pointerMenu[2][3]){
		    		arenIndex = 2;
		    		arenaButton_OldX = PointX;
		    		arenaButton_OldY = PointY;
				}else if(PointX < petAren_X || PointX > petAren_X + petAren_W || PointY < petAren_Y || PointY > petAren_Y + petAren_H){
		    		addEvent(5, 7016);		
				}
			}			
		}else if (isPointerReleased()) {
			int PointX = getPointerReleaseX();
			int PointY = getPointerReleaseY();
			if(disPlayType == DisPlayType_ARENA){
				// The release must be less than 10 pixels from the press on each axis. arenIndex
				// is then set to -1, and the 8063 handler does nothing for that value.
				if(Util.ABS(PointX - arenaButton_OldX) < 10 && Util.ABS(PointY - arenaButton_OldY) < 10) {
					addEvent(5, 8063,new int[]{arenIndex, 0});
					arenIndex = -1;
				}
			}
		} 
		return true;
	}
	
    @Override
	public boolean eventHandle(Event e) {
    	boolean ret = false;
    	// The open sub-screen gets the event first. Its own menu ids, such as 8053 and 8054, only
    	// reach eventCmd after it declines them.
    	if( current != null && current.eventHandle(e) )
            return true;
    	try {
    		switch(e.type) {
    			case 5:
    				ret = eventCmd(e);
    				break;
    			case 6:
    				ret = eventNet(e);
    				break;
    		}
    	}catch(Exception ex) {
    	}
    	return ret;
	}
    
    public boolean eventCmd(Event e) {
    	switch (e.eventID) {
    		case 8052:// 对手操作菜单
				// Menu items raise 8053 and 8054. The right softkey raises 8066, which closes the
				// menu.
				QueryBox mu = new QueryBox(Android_Metown.activity);
				mu.addItem(8053, Screen.getComponentTxtText("1049"));
				mu.addItem(8054, Screen.getComponentTxtText("1001"));
				mu.addRightSoftkey(8066, getCmdName(1));
				pushSubScreen(mu);
				break;
    		case 8053:// 发起竞技
    			try{
    				// Reads the account of the card selected in pointerHandle before the menu is
    				// popped and the request message is queued.
    				long tempAccount = otherAccount[SportsListIndex];
    				Metown.getCanvas().setOnLoadingRet(true);
    				ScreenCity.popSubScreen();
    				JSONObject jObj1 = JSONObject.getMsgJsonObj(4866);
        			jObj1.put("account", Metown.Account).put("destaccount", tempAccount);
        			Metown.getCanvas().addFunctionMsg(jObj1);
    				}catch(Exception ex){
    					Log.e("55555555","555555 = "+ex.toString());
    				}
    				break;
    		case 8054:// 查看对手信息
    			long tempAccount2 = otherAccount[SportsListIndex];
    			ScreenCity.popSubScreen();
    			// The info screen gets 7016 and type 4 plus the opponent's account. Its UI message
    			// is sent before it is pushed onto the city screen.
    			InfoData_Android in = new InfoData_Android(metown, 7016, (byte) 4, tempAccount2);
    			in.sendUiHandleMsg();
    			ScreenCity.pushSubScreen(in);
    			break;
    		case 8055:
    			// Re-dispatches to the refresh command for the current mode: the opponent list or
    			// the arena level.
    			if(disPlayType == DisPlayType_Sport){
    				addEvent(5, 8057);
    			}else if(disPlayType == DisPlayType_ARENA){
    				addEvent(5, 8065);
    			}
    			break;
    		case 8057:// 刷新竞技列表
    			JSONObject jObj = JSONObject.getMsgJsonObj(4864);
    			jObj.put("account", Metown.Account);
    			Metown.getCanvas().addFunctionMsg(jObj);
    			Metown.getCanvas().setOnLoadingRet(true);
    			break;
    			case 8063:// 擂台按钮: 0/2 挑战, 1/3 查看擂主
    				// Buttons 0 and 2 are the upper buttons under the left and right arena.
    				// Buttons 1 and 3 are the lower ones, and they open the holder's info.
    				int pID[] = (int[])e.param;
    				if(pID[0] == 0 || pID[0] == 2){
    					Metown.getCanvas().setOnLoadingRet(true);
    					JSONObject jObj3 = JSONObject.getMsgJsonObj(4872);
    					// Button 0 sends the left arena's stored level plus one, and button 2
    					// sends the right one's.
    					jObj3.put("account", Metown.Account).put("alevel",(pID[0] == 0 ? aRenaLive[0]+1 : aRenaLive[1]+1));
        				Metown.getCanvas().addFunctionMsg(jObj3);
    				}else if(pID[0] == 1 || pID[0] == 3){
    					ScreenCity.popSubScreen();
    					long tempAccount3 = pID[0] == 1?arenaAccont[0]:arenaAccont[1];
    					InfoData_Android in2 = new InfoData_Android(metown, 7016, (byte) 4, tempAccount3);
    			        in2.sendUiHandleMsg();
    			        ScreenCity.pushSubScreen(in2);
    				}
    				break;
    			case 8064:
    				try{
	    				byte[] b = (byte[])e.param;
	    		        // Payloads of 10 bytes or fewer are not decoded and leave headImg as it
	    		        // was. If no image exists after this, the animation is reloaded and drawn
	    		        // instead.
	    		        if(b != null && b.length > 10){
	    		            headImg = Image.createImage(b, 0, b.length);
	    		        }
	    		        if(headImg == null) {
	    		        	isHead = false;
	    		        	downShow(showID[0]);
	    		        }else{
	    		        	isHead = true;
	    		        }
    				}catch(Exception ex){
    					Log.e("CMD_PET_LOTTERY_HEAD---->","Error = "+ex.toString());
    				}
    				break;
    			case 8065:// 按擂台等级刷新
    				JSONObject jObj4 = JSONObject.getMsgJsonObj(4870);
    				jObj4.put("account", Metown.Account).put("alevel",aRenaLive1+1);
    				Metown.getCanvas().addFunctionMsg(jObj4);
    				Metown.getCanvas().setOnLoadingRet(true);
    				break;
    			case 8066:
    				popSubScreen();
    				break;
    			case 8070:
    				try{
	    				byte[] b = (byte[])e.param;
	    		        // Same handling as 8064, but for the right arena's portrait and animation.
	    		        if(b != null && b.length > 10){
	    		        	headImg1 = Image.createImage(b, 0, b.length);
	    		        }
	    		        if(headImg1 == null) {
	    		        	isHead1 = false;
	    		        	downShow1(showID[1]);
	    		        }else{
	    		        	isHead1 = true;
	    		        }
    				}catch(Exception ex){
    					Log.e("CMD_PET_LOTTERY_HEAD---->","Error = "+ex.toString());
    				}
    				break;
    			default:
    				return false;
    	}
    	return true;
    }
    /**
     * JSON objects are routed by msgid. Returns true only for a handled reply, and gives false for
     * a null parameter, an unknown msgid, or an array whose first entry has msgid other than 0.
     */
    public boolean eventNet(Event e) throws JSONException {
    	JSONObject jsonObject = null;
    	boolean ret = false;
    	JSONArray jsonArray = null;
    	if(e.param != null) {
    		ret = true;
    		if (e.param instanceof JSONArray)
                jsonArray = (JSONArray) e.param;
            else if (e.param instanceof JSONObject)
                jsonObject = (JSONObject) e.param;
    		if(jsonArray != null){
                JSONObject aItem = jsonArray.getJSONObject(0);
                switch(aItem.getInt("msgid")){
	                case 0:
	                	break;
	                default:
	                	ret = false;
                }
    		}else if(jsonObject != null) {
    			switch(jsonObject.getInt("msgid")) {
    				case 4865:
    					if(jsonObject.getInt("ret") == 0){
    						// The old list is cleared before new cards are added, so a refresh
    						// never mixes old and new opponents.
    						initPetSport();
    						setSportsNum(jsonObject.getInt("disciplinalpoint"));
    						JSONArray pets = jsonObject.getJSONArray("pets");
	    					// Only lists of 0 to 4 pets are shown. A longer list shows no cards at
	    					// all, because the slots were already cleared.
	    					if(pets != null && pets.length() < 5){
	    						for(int i = 0;i<pets.length();i++){
	    							addPetSportsList(pets.getJSONObject(i).getLong("account"),pets.getJSONObject(i).getString("petname"),pets.getJSONObject(i).getString("htitle"),pets.getJSONObject(i).getString("name"),pets.getJSONObject(i).getInt("grade"),pets.getJSONObject(i).getInt("level"),pets.getJSONObject(i).getInt("attack"),pets.getJSONObject(i).getInt("hp"),pets.getJSONObject(i).getInt("icon"));
	    						}
	    					}
    					}else{
    						pushDesc(jsonObject.getString("desc"));
    					}
    					// The loading indicator switches off whether the request succeeded or
    					// failed.
    					Metown.getCanvas().setOnLoadingRet(false);
    					break;
    			   	case 4871:
    			   	    try{
	    					if(jsonObject.getInt("ret") == 0){
	    						JSONArray pets = jsonObject.getJSONArray("arenas");
	    						// Each arena field is gathered into its own parallel array, all
	    						// indexed by position in the reply, then passed to setArenaInfo
	    						// together.
	    						int size = pets.length();
	    						long[] accout = new long[size];
	    						int[] bbshow = new int[size];
	    						String[] name = new String[size];
	    						String[] imgurl = new String[size];
	    						int[] wincount = new int[size];
	    						int[] basebonus = new int[size];
	    						int[] bonustype = new int[size];
	    						int[] bonuscount = new int[size];
	    						int[] alevel = new int[size];
	    						for(int i = 0;i<size;i++){
	    							accout[i] = pets.getJSONObject(i).getLong("account");
	    							bbshow[i] = pets.getJSONObject(i).getInt("bbshow");
	    							name[i] = pets.getJSONObject(i).getString("name");
	    							imgurl[i] = pets.getJSONObject(i).getString("imgurl");
	    							wincount[i] = pets.getJSONObject(i).getInt("wincount");
	    							basebonus[i] = pets.getJSONObject(i).getInt("basebonus");
	    							bonustype[i] = pets.getJSONObject(i).getInt("bonustype");
	    							bonuscount[i] = pets.getJSONObject(i).getInt("bonuscount");
	    							alevel[i] = pets.getJSONObject(i).getInt("alevel");
	    						}
	    						setArenaInfo(accout, bbshow, name, imgurl, wincount, basebonus, bonustype, bonuscount, alevel);
	    					}else{
	    						pushDesc(jsonObject.getString("desc"));
	    					}
    			   	    }catch(Exception ex){
	    					Log.e("1111111111","Error = "+ex.toString());
	    				}
    					// Turns the indicator off even when parsing or setArenaInfo threw, for
    					// example with fewer than two arenas.
    					Metown.getCanvas().setOnLoadingRet(false);
    					break;
    			   	default:
    			   		return false;
                }
    		}
    	}
    	return ret;
    }
    
    @Override
    public void render(Graphics g) {
    	// Drawing errors are logged, and the sub-screen is still drawn after them on top of the
    	// panel.
    	try{	
    	if(disPlayType == DisPlayType_Sport){
    		drawPetInfoBox(g);
    	}else if(disPlayType == DisPlayType_ARENA){
    		drawArenaInfo(g,petAren_X,petAren_Y);
    	}
    	}catch(Exception e){
    		Log.e("render --->","Error = "+e.toString());
    	}
    	if( current != null )
    	{
    		current.render(g);
    	}
    }
	
    public void drawPetInfoBox(Graphics g) {
		g.drawImage(petSportBackImg[0], pInfoX, pInfoY, 20);
		// Anchor 17 is TOP|HCENTER, so the two inner backgrounds are centred on the panel's
		// midline.
		g.drawImage(petSportBackImg[1], pInfoX + (pInfoW>>1), pInfoY + 63, 17);
		g.drawImage(petSportBackImg[2], pInfoX + (pInfoW>>1), pInfoY + 63+20, 17);
		g.drawImage(petSportBackImg[3], pInfoX + 80, pInfoY + 63+2, 36);
		g.drawImage(petSportBackImg[4], pInfoX + pInfoW - 120, pInfoY + 63+2, 36);
		drawString(g, jingji, pInfoX + 80 + 70, pInfoY + 63+2-8, 33, 0);
		// Card i starts at pInfoX + 34 + (petBackW + 2) * i, the same columns pointerHandle tests.
		// The selected card uses the highlighted background, image 6.
		for(int i = 0;i< 4;i++){
			if(i==SportsListIndex){
				drawPetInfoBack(g,petSportBackImg[6],i,pInfoX + 34 + (petBackW + 2) * i,pInfoY + 62 + 20 + 3,true);
			}else{
				drawPetInfoBack(g,petSportBackImg[5],i,pInfoX + 34 + (petBackW + 2) * i,pInfoY + 62 + 20 + 3,false);	
			}
		}
		// Anchor 40 is BOTTOM|RIGHT, so the footer text ends 70 pixels from the panel's right
		// edge.
		drawString(g, descStr1, pInfoX + pInfoW - 70, pInfoY + pInfoH - 20, 40, 0);
	};
    
    public void drawPetInfoBack(Graphics g,Image bImg,int index,int px,int py,boolean isdrawbutton){
    	int strX = px + 6;
    	// Text starts 118 pixels below the card top and each line is 20 pixels further down.
    	int strY = py + 6+112;
    	final int petInfoSpeed = 20;
    	g.drawImage(bImg, px, py, 20);
    	g.drawImage(petInfoBackImg, px + (petBackW>>1), py + 6, 17);
		if(petImg!=null && petImg[index] != null)
		{
			g.drawImage(petImg[index], px + (petBackW>>1), py + 6 + 55, 3);
		}
		g.setFont(TextSmallFont);
		// The clip keeps long text inside the card width. The full-screen clip and the normal font
		// are restored at the end, because other drawing uses the same Graphics.
		g.setClip(px,strY,petBackW,petBackH);
		// An empty slot, one with no name, shows only its background, the icon frame and the
		// button.
		if(petName!=null && petName[index] != null && petName[index].length() > 0)
		{
			GraphicsUtil.paintFlashString(g, petZhuren[index], px + (petBackW>>1), strY, getUiModColor(18), getUiModColor(13), 17);
			GraphicsUtil.paintFlashString(g, petName[index]+"*"+petTouxian[index], px + (petBackW>>1), strY + petInfoSpeed, getUiModColor(22), getUiModColor(23), 17);
			drawString(g, petDengji[index], strX, strY + petInfoSpeed * 2, 20, getUiModColor(13));
            drawString(g, petGongji[index], strX, strY + petInfoSpeed * 3, 20, getUiModColor(13));
            drawString(g, petLife[index], strX, strY + petInfoSpeed * 4, 20, getUiModColor(13));
		}
		// The button is drawn at strY + 108, within the bottom 35 pixels that pointerHandle treats
		// as the button.
		g.drawImage(petsprotbutton, px + (petBackW>>1), strY + petInfoSpeed * 5 + 8, 17);
		g.setClip(0, 0, Logic_Width, Logic_Height);
		g.setFont(TextFont);
    }
    
    
/** ============= 宠物擂台渲染 ============= **/
    public void drawArenaInfo(Graphics g,int px,int py){
		g.drawImage(petArenaImg[0], px, py, 20);
		g.drawImage(petArenaImg[1], px + 10, py + 70, 20);
		// Running x offset of the tabs. Each tab adds its own image width plus one, and the
		// selected tab uses the wider image.
		int arenaTab_Speed = 0;
		for(int i = 0;i<4;i++){
			if(aRenaLive1 == i){
				g.drawImage(petArenaImg[3], px + 60 + arenaTab_Speed, py + 68+2, 36);
				drawString(g, tabName[i], (arenaTab_bW>>1) + (px + 60 + arenaTab_Speed), py + 68+2-4, 33, 0);
				arenaTab_Speed = arenaTab_Speed + arenaTab_bW + 1;
			}else{
				g.drawImage(petArenaImg[4], px + 60 + arenaTab_Speed, py + 68+1, 36);
				drawString(g, tabName[i], (arenaTab_sW>>1)  + (px + 60 + arenaTab_Speed), py + 68+2-4, 33, 0);
				arenaTab_Speed = arenaTab_Speed + arenaTab_sW + 1;
			}
		}
		g.drawImage(petArenaImg[5], px + 35 - leftPianX, py + 68+28 + 6, 20);
		// The downloaded portrait is drawn when present. Otherwise the actor animation is drawn
		// and moved to its next frame on each render.
		if(headImg != null && headImg.getBitmap() != null && isHead){
    		try{
    			g.drawImage(headImg, px + 35 + 76 - leftPianX, py + 68+28 + 6 + 121, 3);
    		}catch(Exception ex) {
    			recover(headImg);
    			Log.e("headImg -- >","Error = "+ex.toString());
    		}
    	}else{
    		if(arenaShow != null && arenaShow.m_anim != null) {
    			try{
    				arenaShow.draw(g, px + 35 + 4 - leftPianX, py + 68+28 + 6 + 10);
	                arenaShow.nextCycleFrame();
	                // The full-screen clip is restored because the actor's draw may leave a clip
	                // set.
	                g.setClip(0, 0, Logic_Width, Logic_Height);	
    			}catch(Exception ex) {
        			Log.e("arenaShow -- >","Error = "+ex.toString());
        		}
    		}
		}
    	// pianY is used as a horizontal offset, 190 pixels, for the info column beside each
    	// portrait. The left column is moved left by leftPianX.
    	g.drawString(aRenaLive1 == 3?lei3:lei1, pianY + px - leftPianX - 5, py + 68 + 11, 0);
    	g.drawImage(petArenaImg[6],pianY + px - leftPianX, py + 68+28 + 6, 20);
    	// If the holder's name is empty, the account number is shown instead. Index 0 of each
    	// arena array feeds the left column and index 1 the right.
    	drawString(g, leizhu+(!"".equals(arenaName[0])?arenaName[0]:arenaAccont[0]),pianY + px + 5 - leftPianX, py + 68+28 + 6 + 15, 0, 0);	
    	drawString(g, arenaMaxWin[0],pianY + px + 5 - leftPianX, py + 68+28 + 6 + 15 + 28, 0, 0);	
    	drawString(g, arenaSignUp[0],pianY + px + 5 - leftPianX, py + 68+28 + 6 + 15 + 56, 0, 0);	
    	drawString(g, descStr[0],pianY + px + 5 - leftPianX, py + 68+28 + 6 + 15 + 84, 0, 0);	
    	g.drawImage(petArenaImg[7],pianY + px - leftPianX, py + 68+28 + 6 + 139, 20);
    	g.drawImage(petArenaImg[7],pianY + px - leftPianX, py + 68+28 + 6 + 139 + 52, 20);
    	// The button boxes are saved at their drawn positions here, so taps are tested against the
    	// last frame drawn. Rows 0 and 1 are the left upper and lower buttons.
    	pointerMenu[0][0] = pianY + px - leftPianX;
    	pointerMenu[0][1] = py + 68+28 + 6 + 139;
    	pointerMenu[1][0] = pianY + px - leftPianX;
    	pointerMenu[1][1] = py + 68+28 + 6 + 139 + 52;
    	for(int i = 0;i<2;i++){
    		drawString(g, ButtonStr[i],pianY + px + 108 - leftPianX, py + 68+28 + 6 + 139 + 15 + i*52, 17, 0);
    	}
    	// The right column repeats the left layout, moved by rightPianX instead of leftPianX, and
    	// fills rows 2 and 3 of pointerMenu.
    	g.drawImage(petArenaImg[5], px + 35 + rightPianX, py + 68+28 + 6, 20);
    	if(headImg1 != null && headImg1.getBitmap() != null && isHead1){
    		try{
    			g.drawImage(headImg1, px + 35 + 76 + rightPianX, py + 68+28 + 6 + 121, 3);
    		}catch(Exception ex) {
    			recover(headImg1);
    			Log.e("headImg -- >","Error = "+ex.toString());
    		}
    	}else{
    		if(arenaShow1 != null && arenaShow1.m_anim != null) {
    			try{
    				arenaShow1.draw(g, px + 35 + 4 + rightPianX, py + 68+28 + 6 + 10);
	                arenaShow1.nextCycleFrame();
	                g.setClip(0, 0, Logic_Width, Logic_Height);	
    			}catch(Exception ex) {
        			Log.e("arenaShow -- >","Error = "+ex.toString());
        		}
    		}
    	}
    	g.drawString(aRenaLive1 == 3?lei4:lei2, pianY + px + rightPianX - 5, py + 68 + 11, 0);
    	g.drawImage(petArenaImg[6],pianY + px + rightPianX, py + 68+28 + 6, 20);
    	drawString(g, leizhu+(!"".equals(arenaName[1])?arenaName[1]:arenaAccont[1]),pianY + px + 5 + rightPianX, py + 68+28 + 6 + 15, 0, 0);	
    	drawString(g, arenaMaxWin[1],pianY + px + 5 + rightPianX, py + 68+28 + 6 + 15 + 28, 0, 0);	
    	drawString(g, arenaSignUp[1],pianY + px + 5 + rightPianX, py + 68+28 + 6 + 15 + 56, 0, 0);	
    	drawString(g, descStr[1],pianY + px + 5 + rightPianX, py + 68+28 + 6 + 15 + 84, 0, 0);	
    	g.drawImage(petArenaImg[7], pianY + px + rightPianX, py + 68+28 + 6 + 139, 20);
    	g.drawImage(petArenaImg[7], pianY + px + rightPianX, py + 68+28 + 6 + 139 + 52, 20);
    	pointerMenu[2][0] = pianY + px + rightPianX;
    	pointerMenu[2][1] = py + 68+28 + 6 + 139;
    	pointerMenu[3][0] = pianY + px + rightPianX;
    	pointerMenu[3][1] = py + 68+28 + 6 + 139 + 52;
    	for(int i = 0;i<2;i++){
    		drawString(g, ButtonStr[i],pianY + px + 108 + rightPianX, py + 68+28 + 6 + 139 + 15 + i*52, 17, 0);
    	}
    	// Anchor 36 is BOTTOM|LEFT. This is the close image that the 7016 box in pointerHandle
    	// covers.
    	g.drawImage(petArenaImg[8], petAren_W + px - 100, py + 68 + 2, 36);
	}
    
    public void pushSubScreen(Screen aScreen) {
        if( current != null )
        {
            current.destroy();
            current = null;
        }
        // The new screen is activated before it is stored, and after the previous one is
        // destroyed.
        aScreen.active();
        current = aScreen;
    }

    /**
     * current is cleared even when it was already null, so a second call does nothing.
     */
    public void popSubScreen() {
        if( current != null )
        {
            current.destroy();
        }
        current = null;
    }
	
	 @Override
	    public void destroy() {
	    	recover(current);
	        recover(otherAccount);
	        recover(ButtonStr);
	        recover(tabName);
	        jingji = null;
	        leizhu = null;
	        descStr = null;
	        showUrl = null;
	        arenaName = null;
	        arenaMaxWin = null;
	        arenaSignUp = null;
	        recover(petName);
	        recover(petTouxian);
	        recover(petZhuren);
	        recover(petDengji);
	        recover(petGongji);
	        recover(petLife);
	        recover(petImgID);
	        recover(petArenaImg);
	        recover(petImg);
	        recover(petSportBackImg);
	        recover(petInfoBackImg);
	        recover(petsprotbutton);
	        // A portrait is passed to recover only if it still holds a bitmap. The reference is
	        // cleared either way.
	        if(headImg != null){
	        	if(headImg.getBitmap() != null){
	        		recover(headImg);
	        	}
		        	headImg = null;
		        }
	        if(headImg1 != null){
	        	if(headImg1.getBitmap() != null){
	        		recover(headImg1);
	        	}
	        		headImg1 = null;
	        }
	        recover(arenaShow);
	        recover(arenaShow1);
	        System.gc();
	    }

}
