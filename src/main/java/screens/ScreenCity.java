/*
 * Runs the city map screen: it extends Scene for the shared map, players, NPCs and goods, and adds
 * input routing, command handling and server-reply handling on top. Every input path tries the
 * single overlay SubScreen first, then the shared menu bar sMenu, then the map. Map taps become
 * grid cells and either trigger the topmost object under the finger or set a walk target. Command
 * events (type 5) go through eventCmd, which opens dialogs or queues JSON requests on the canvas.
 * Network events (type 6) go through eventNet, which reacts to each reply by msgid; reply 3586
 * tears down and rebuilds the whole scene. Most state is static and shared with Scene and
 * ScreenContainer, so overlays must go through pushSubScreen and popSubScreen so that the old one
 * is destroyed.
 */
package screens;

import ain.Actor;
import ain.Role;

import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import com.android.icespar.metown.main.Android_Metown;

import component.BarrageQueryBox;
import component.Event;
import component.Item;
import component.List;
import component.MissionUI;
import component.MissionsUI_Android;
import component.PetPropertiesUI;
import component.PetSportsList;
import component.PetSynthesisUI;
import component.QueryBox;
import component.Screen;
import component.TextBox;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import json.JSONArray;
import json.JSONException;
import json.JSONObject;

import midlet.Metown;

import net.SocketClient;

import obj.Goods;
import obj.Land;
import obj.Npc;
import obj.Player;
import obj.Scene;

import tabs.Billboard;
import tabs.Bulletin;
import tabs.Chat;
import tabs.Emporium;
import tabs.GiftBag;
import tabs.HeroModel;
import tabs.InfoData_Android;
import tabs.Mailbox;
import tabs.MyFriends;
import tabs.PetDepot;
import tabs.Questions;

import util.Util;

public class ScreenCity extends Scene
{
    /**
     * Length of the four per-action arrays that init allocates; iActionNum is reset to 0 alongside
     * them.
     */
    public static final int MAX_ACTION_NUM = 10;
    
	/**
	 * The one overlay screen drawn and fed input on top of the map. It is static so the static
	 * helpers and TriggerNpc or TriggerPlayer callers can reach it. Replace it only through
	 * pushSubScreen or popSubScreen, which destroy the previous overlay.
	 */
	public static Screen SubScreen;
	
    /**
     * Button identifiers kept as byte constants; the values skip 7 to 11.
     */
    public static final byte
    	eBtnTask=1,
    	eBtnBusinessman=2,
    	eBtnTalk=3,
    	eBtnPay=4,
    	eBtnHelp=5,
    	eBtnRoomList=6,
    	eBtnWMsSale=12,
    	eBtnNMsSale=13,
    	eBtnDoorplate=14;
    
    /**
     * Set by the constructor and kept static so that static code such as goMyCourtyard can build
     * ScreenCourtyard instances and panels with it.
     */
    static Metown sonic;
	/**
	 * Mirrors MapID after each successful scene-entry reply (3586), so other classes can read the
	 * current scene without a ScreenCity instance.
	 */
	public static long sceneId = 0;
	/**
	 * Resource page that every Screen.getTxtText lookup in this class reads, keyed by the decimal
	 * string of a number.
	 */
	static final String txtPage = "screencity.txt";

	
    /**
     * Action table, allocated to MAX_ACTION_NUM entries by init and set to null by destroy; any
     * reader must run after init.
     */
    public static int iActionNum;
    public static int[] uiActionID;
    public static String[] szActionName;
    public static int[] uiActionType;
    public static int[] uiActionAmount;
    
    /**
     * Static screen reference, initialised to null.
     */
    public static Screen toLeadScreen = null;
    public static boolean firstIntoCity = true;
    
    /**
     * Maximum number of other players left visible; changed only by command 7067, which also
     * recomputes which players are hidden.
     */
    public static byte ConfigPlayerNum = 20;
    /**
     * Choice stored by command 7068; the menu built by 7062 offers item IDs 3, 2 and 1.
     */
    public static byte ConfigTextDecor = 3;
    /**
     * Choice stored by command 7069; the menu built by 7063 offers item IDs 3, 2 and 1.
     */
    public static byte ConfigChatScreen = 3;
    
    /**
     * Saved by setNpcButton (type 10, id 3 or 13) together with sceneid, and read back when
     * command 8072 arrives with type 2, so the later request carries the same values.
     */
    private int activityType;
    private int sceneid;
    /**
     * Last JSON payload seen by eventNet. If a network event carries a non-JSON param, the
     * previous payload is reused; showPlayerList also reads count and page fields from here.
     */
    JSONObject jsonObject = null;

	public ScreenCity()
    {
    }
    
    /**
     * Stores the static Metown reference, marks this scene with iID 1, turns chat drawing on and
     * resets an existing chat panel to mode (0,0) before init builds the per-scene state.
     */
    public ScreenCity(Metown sonic)
    {
    	ScreenCity.sonic = sonic;
    	iID = 1;
    	ScreenContainer.drawChat=true;
    	if(  ScreenContainer.SubChat != null ){
    		ScreenContainer.setChatMode((byte)0, (byte) 0);
    	}
    	init();
    }
    
    /**
     * Rebuilds the per-scene state after Scene.init: clears the action table and creates the
     * shared menu bar on first use only, so later city instances reuse the same ScreenMenuButton.
     */
    public  void init()
    {
    	super.init();
    	
    	iActionNum = 0;
    	uiActionID = new int[MAX_ACTION_NUM];
    	szActionName = new String[MAX_ACTION_NUM];
    	uiActionType = new int[MAX_ACTION_NUM];
    	uiActionAmount = new int[MAX_ACTION_NUM];
    	
    	if(sMenu == null)
    		sMenu = new ScreenMenuButton();
    	
    	// The pet buffer is prepared only when avatar slot 6 holds a value of 1000 or more.
    	if(Metown.AvatarID[6]>=1000 && Metown.AvatarID != null && Metown.AvatarID.length>6 && sMenu!=null){
    		sMenu.initPetBuffer();
    	}
    	
    	initCloud();
    }
    
	/**
	 * Enters the default city scene, id 1000, with map type 0. IntoWorlReq sends nothing when
	 * MapType is already 0; setMode(0) then rebuilds the soft keys.
	 */
	public void initCityMap()
	{
		MapNextType = 0;
		IntoWorlReq( MapNextType, 1000 );
		setMode( 0 );
	}
	
	/**
	 * Same as initCityMap() but for the given scene id.
	 */
	public void initCityMap(int secneId)
	{
		MapNextType = 0;
		IntoWorlReq( MapNextType, secneId );
		setMode( 0 );
	}
	
	/**
	 * Queues a scene-change request (message 3585) on the walk channel only when the wanted map
	 * type differs from the current one, so asking for the type already shown is a no-op. The
	 * reply is handled under msgid 3586 in eventNet.
	 */
	public void IntoWorlReq( int aMapType, int sceneId ){
		if( aMapType != MapType ){
			JSONObject jObj = JSONObject.getMsgJsonObj( 3585 );
			jObj.put( "account", Metown.Account ).put( "scene", sceneId ).put( "type", aMapType );
			Metown.getCanvas().addWalkMsg( jObj );
		}
	}
	
	/**
	 * Requests the given scene without a type field and sets the loading flag; the 3586 handler
	 * clears the flag again on both success and failure.
	 */
	public void backSonicRoom(int RoomID)
	{
		JSONObject jObj = JSONObject.getMsgJsonObj( 3585 );
		jObj.put( "account", Metown.Account ).put( "scene", RoomID );
		Metown.getCanvas().addWalkMsg( jObj );
		Metown.getCanvas().setOnLoadingRet( true );
	}
	
	/**
	 * Re-requests the scene currently in MapID, for example to reload it, and shows the loading
	 * state until the reply arrives.
	 */
	public void IntoWorlReq(){
		JSONObject jObj = JSONObject.getMsgJsonObj( 3585 );
		jObj.put( "account", Metown.Account ).put( "scene", MapID );
		Metown.getCanvas().addWalkMsg( jObj );
		Metown.getCanvas().setOnLoadingRet( true );
	}
	
	/**
	 * Static so key handling and command 10001 can both call it. It sets the loading flag before
	 * queueing the request, then sends only the account on the function channel under the given
	 * message id.
	 */
	public static void requestDayilyTask( int msgId ){
		Metown.getCanvas().setOnLoadingRet( true );
		JSONObject jObj = JSONObject.getMsgJsonObj( msgId );
		jObj.put( "account", Metown.Account );
		Metown.getCanvas().addFunctionMsg( jObj );
	}
	
	/**
	 * Hook called at the end of a successful scene load; it does nothing here.
	 */
	public void firstCome() {}
	
	/**
	 * Called after a new scene has been built. The world type argument is not read; it resets
	 * help, soft keys (mode 0) and then runs FindObj.
	 */
	public void initSpecial( int aWorldType )
	{
		setHelp();
		setMode( 0 );
		
		FindObj();
	}
	
	public void setHelp(  ){}
		
	/**
	 * Only mode 0 rebuilds soft keys: it clears them and, on map types 4 and 5, adds a right soft
	 * key that fires command 7103 (a request for scene 1000 with type 8). Any other mode is just
	 * stored.
	 */
	public void setMode( int aMode )
	{
		switch( aMode )
		{
			case 0:
				clearSoftkey();
                if (  MapType == 4 || MapType == 5 ){
                	addRightSoftkey( 7103, getCmdName( 7 ) );
                }
			break;
		}
			
		Mode = aMode;
	}
	
    // 默认奖励道具的图标ID
    int[] defaultPropIconID = new int[]{99000, 99001, 99002, 99003, 99004};
	
	/**
	 * Destroys the overlay before the arrays are set to null. Because the action arrays are
	 * static, a new ScreenCity must call init again before using them.
	 */
	public void destroy()
	{
		super.destroy();
		popSubScreen();
		defaultPropIconID = null;	
	    uiActionID = null;
	    szActionName = null;
	    uiActionType = null;
	    uiActionAmount  = null;
	    
	}
	
	/**
	 * Shared by every ScreenCity instance and by the static helpers; created lazily in init and
	 * never replaced there.
	 */
	public static ScreenMenuButton sMenu;
	public void drawMenuButton( Graphics g )
	{
		// The menu bar is drawn only once map data has been loaded.
		if( iMapData!=null&&sMenu!=null)
			sMenu.render( g );
	}
	
	/**
	 * Pixel position of the last accepted map press. A press at the same position is ignored, so a
	 * press that is reported again on later frames does not re-trigger the same object.
	 */
	int point_X, point_Y;
	/**
	 * Routes a pointer frame in priority order: overlay, menu bar, Scene's own handling, then the
	 * map. It returns true on every path, so callers never pass the touch on.
	 */
	public boolean pointerHandle()
	{
		if(  (SubScreen==null || !SubScreen.pointerHandle())  )
		{
			// A touch taken by the menu bar also collapses an open chat panel to mode (0,0) and
			// notifies the UI thread with message 88036.
			if( sMenu != null && sMenu.pointerHandle() ){
				if(Chat.Mode!=0) {
					ScreenContainer.SubChat.setMode(0, 0);
              	  	Android_Metown.sendUiHandlerMsg(88036, ScreenContainer.SubChat);
				}
			}
			else if(!super.pointerHandle() && isPointerPressed()) 
			{
				int x = getPointerPressX( );
				int y = getPointerPressY( );
				// The stored point is updated before the tap is processed, so a tap rejected as
				// off-map is still remembered and not retried.
				if( point_X!=x||point_Y!=y )
				{
					point_X=x;
					point_Y = y;
					// touchCoordinates returns true for any on-map tap, including taps that only
					// set a walk target, and then the menu bar is closed.
					if( touchCoordinates( point_X, point_Y ) && sMenu != null )
							sMenu.setClose();
				}
			}
		}
		return true;
	}	
	
    /**
     * Gestures go only to the overlay; the map itself never reacts to a fling, so without an
     * overlay this returns false.
     */
    public boolean onFling(  MotionEvent e1,  MotionEvent e2, float velocityX, float velocityY )
    {
    	return (SubScreen != null && SubScreen.onFling(e1, e2, velocityX, velocityY));
    }
    
    /**
     * Forwarded only when an overlay exists; otherwise the long press is dropped.
     */
    public void onLongPress(MotionEvent e) 
    {
    	if(SubScreen != null)
    		SubScreen.onLongPress(e);
    }
    
    /**
     * Like onFling, scrolling is handled only by an overlay.
     */
    public  boolean onScroll(  MotionEvent e1,  MotionEvent e2, float distanceX, float distanceY )
    {
    	return (SubScreen != null && SubScreen.onScroll(e1, e2, distanceX, distanceY));
    }
    
    public void onShowPress(MotionEvent e) 
    {
    	if(SubScreen != null)
    		SubScreen.onShowPress(e);
    }
	
	/**
	 * Shared output buffer of PixelToGrid. Every call overwrites it, so callers must read both
	 * cells before converting again.
	 */
	public static int[] gridPoint=new int[2];
	
	/**
	 * Candidate objects under the current tap, stored as codes: players by slot (1..29), NPCs as
	 * index+31, goods as index+51, land plots as index+132. It holds 20 entries; further hits are
	 * silently dropped by addTouchList.
	 */
	int[] vTouchList = new int[20];
	int touchIndex=0;
	public void addTouchList( int i ){
		if( touchIndex<vTouchList.length ){
			vTouchList[touchIndex] = i;
			touchIndex++;
		}
	}
	
	/**
	 * Marks every slot empty with -1 and rewinds the fill counter. It also resets objTouchIndex,
	 * so any pending walk-then-trigger target is forgotten.
	 */
	public void clearTouchList(){
		for( int i=0; i<vTouchList.length; i++ ){
			vTouchList[i]=-1;
		}
		touchIndex=0;
		
		objTouchIndex=0;
	}
	
	/**
	 * Converts map pixels to isometric grid cells for 64x32 tiles. MapGridX - (MapGridX -
	 * MapGridY) reduces to MapGridY, so gx = (x/2 + y - 16*MapGridY)/32 and gy = (2y - x +
	 * 32*MapGridY)/64. Example with MapGridY=10, x=320, y=160: gx=(160+160-160)/32=5 and
	 * gy=(320-320+320)/64=5. Java division truncates toward zero, so small negative sums round to
	 * cell 0.
	 */
	public  int[] PixelToGrid(int x,int y)
	{
		gridPoint[0] = (x / 2 + y - (MapGridX - (MapGridX - MapGridY)) * 16) / 32;
		gridPoint[1] = (y * 2 - x + MapGridY * 32) / 64;

		return gridPoint;
	}
	
	/**
	 * Handles a tap on the map. The screen point is moved into map pixel space, a seated player is
	 * stood up, and every object whose hit test contains the point is collected. The topmost one
	 * in draw order is then triggered, or the tapped cell becomes the walk target. It returns
	 * false only for points outside the grid.
	 */
	public boolean touchCoordinates( int x, int y )
	{
		try{
			// MapX and MapY are the scroll offsets; adding (MapGridY-1)*32 to x shifts the origin
			// to match the term PixelToGrid subtracts.
			int startY = y - MapY;
			int startX = ( MapGridY - 1 ) * 32 + x - MapX;
			
			// State 1 means seated. Before the player can walk away, they are stood up at the
			// saved seat-entry cell and message 3595 with state 2 is queued; iStateParam holds the
			// 1-based goods index of the seat.
			if( mPlayer.iState == 1 ){
				int NextGridX = iSeatGridX;
				int NextGridY = iSeatGridY;
				CaculatePlayerPos( NextGridY, NextGridX, 0 );
				int gGoodIndex = mPlayer.iStateParam - 1;
				mPlayer.setStandUp( gGoods[ gGoodIndex ] );
					
				JSONObject jObj = JSONObject.getMsgJsonObj( 3595 );
				jObj.put( "account", Metown.Account ).put( "state", 2 );
				jObj.put( "seatid", ((Goods)gGoods[gGoodIndex]).iID );
				jObj.put( "x", NextGridX ).put( "y", NextGridY );
				Metown.getCanvas().addWalkMsg( jObj );
			}
			
			int[] path = PixelToGrid( startX, startY );
			// Cells outside 0..MapGridX and 0..MapGridY end the method with false; nothing is
			// collected and no walk target is set.
			if(! ( path[0]<0 || path[0]>MapGridX || path[1]<0 ||path[1]>MapGridY ))
			{
				clearTouchList();
				
				// Starts at 1 because slot 0 is the local player, who can never be tapped as a
				// target.
				for (int i = 1; i < pPlayers.length; i++) {
					if ((pPlayers[i] != null) && (pPlayers[i].getSelectTouch(mPlayer.iX + MapX, mPlayer.iY + MapY, x, y, pPlayers[i].iX + MapX, pPlayers[i].iY + MapY))) {
						addTouchList( i );
					}
				}
				
                // Unlike players and NPCs, goods receive the player's grid cell, not pixel
                // position, as the first two hit-test arguments.
                for (int i = 0; i < gGoods.length; i++) {
                    if ((gGoods[i] != null) && (mPlayer != null) && gGoods[i].getSelectTouch(mPlayer.iGridX, mPlayer.iGridY, x, y, gGoods[i].iX + MapX, gGoods[i].iY + MapY)) {
                    	addTouchList( i + 50 + 1 );
                    }
                }
                
                for (int i = 0; i < nNpcs.length; i++) {
                    if ((nNpcs[i] != null) && nNpcs[i].getSelectTouch(mPlayer.iX + MapX, mPlayer.iY + MapY, x, y, nNpcs[i].iX + MapX, nNpcs[i].iY + MapY)) {
                    	addTouchList( i + 30 + 1 );
                    }
                }
                
                // Land plots are tested only in map types 9 and 10, and only plots with iStatus 2
                // or more can be hit.
                if( ScreenCourtyard.land!=null && ( MapType == 9 || MapType == 10 ) )
                	for (int i = 0; i < ScreenCourtyard.land.length; i++) {
                	   if ( (ScreenCourtyard.land[i] != null ) && ScreenCourtyard.land[i].iStatus>=2 && ScreenCourtyard.land[i].getSelectTouch(x, y, ScreenCourtyard.land[i].iX + MapX, ScreenCourtyard.land[i].iY + MapY)) {
                	        addTouchList( i + 131 + 1 );
                        }
                    }
				//===============按绘制顺序查找被点中的对象==================
				{
					int PlayerIndex;
					for( int i=iAllPaintSequence.length-1;i>=0;i--)
					{
						if( iAllPaintSequence[i]<=0 )
							continue;
						
						 PlayerIndex = iAllPaintSequence[i];
						 if( PlayerIndex<0 )
		 						break;
		 					for( int j = 0; j<vTouchList.length;j++){
		 						if( vTouchList[j]<=0)
		 							continue;
		 						if( PlayerIndex == vTouchList[j] ){
		 							// The code ranges decide the kind of object. For example,
		 							// goods index 4 is stored as 55, which falls in 50..130, so
		 							// the goods index is 55-50-1=4; NPC 0 is 31 and maps back to
		 							// 31-30-1=0.
		 							if( PlayerIndex<30 ){
		 								int pIndex=PlayerIndex;
		 								Player play = pPlayers[ pIndex ];
		 								if( play != null ){
		 									objSelectIndex=PlayerIndex;
		 									TriggerPlayer( new Long( play.iUserID ), play.szName );
		 									return true;
		 								}
		 							}
		 							else if( PlayerIndex<50 ){
		 								int NpcIndex = (PlayerIndex-30-1);
		 								Npc npc = nNpcs[ NpcIndex ];
		 								 if (npc != null)
		 	                             {
		 	                                 TriggerNpc(npc.iType, npc.iID, 0);
		 	                                 npc.playSound();
		 	                                 objSelectIndex = PlayerIndex;
		 	                                 return true;
		 	                             }
		 							}
		 							else if( PlayerIndex<131 ){
		 								int GoodsIndex = (PlayerIndex-50-1);
		 								Goods good = gGoods[ GoodsIndex ];
		 								if( good != null )
		 								{	
		 									// moveGood returns 1 when the player already stands on
		 									// one of the object's wait cells, so the object
		 									// triggers now. It returns 0 when it set a walk
		 									// target; objTouchIndex and objLastIndex then remember
		 									// the object to trigger after arrival. On -1 only the
		 									// selection is recorded.
		 									int ret = moveGood( good.iWaitGrid, mPlayer.iGridX, mPlayer.iGridY );
		 									objSelectIndex=PlayerIndex;
		 									
		 									if( ret == 0 )
		 									{
		 										objTouchIndex=PlayerIndex;
		 										objLastIndex=PlayerIndex;
		 									}
		 	                             	else if( ret == 1 )
		 	                             	{
		 	                             		TriggerGood( GoodsIndex, mPlayer.iGridX, mPlayer.iGridY );
		 	                             	}
		 									return true;
		 								}
		 							}
		 							else if( PlayerIndex<180 ){
		 								int landsIndex = (PlayerIndex-131-1);
		 								Land land = ScreenCourtyard.land[ landsIndex ];
		 								if( land != null )
		 								{
		 									// Land uses the same approach-then-trigger rule as
		 									// goods, with TriggerLand as the action.
		 									int ret = moveGood( land.iWaitGrid, mPlayer.iGridX, mPlayer.iGridY );
		 									objSelectIndex=PlayerIndex;
		 									
		 									if( ret == 0 )
		 									{
		 										objTouchIndex=PlayerIndex;
		 										objLastIndex=PlayerIndex;
		 									}
		 	                             	else if( ret == 1 )
		 	                             	{
		 	                             		TriggerLand( landsIndex );
		 	                             	}
		 									return true;
		 								}
		 							}
		 					}
						}
					}
				}
				//==============================
				if(  touchIndex == 0 )
					objLastIndex=0;
				
				// CheckMoveable takes (row, column), so path[1] comes first; only a walkable cell
				// (result 0) becomes the new walk target.
				if( CheckMoveable( path[1], path[0] ) == 0 )
				{
		        	pathX = path[0];
		        	pathY = path[1];
				}
			}else{
				return false;
			}
		}catch( Exception e ){
			Log.e("---------------", "------------"+e.toString() );
		}
		
        return true;
	}
    
    	/**
    	 * Scratch pairs of (distance, original index) reused by moveGood. The array only grows to
    	 * the largest wait list seen; distances are stored as bytes.
    	 */
    	byte[][] mgArea = new byte[100][2];
    	/**
    	 * Chooses where to walk to use an object. It ranks the object's wait cells by Manhattan
    	 * distance from the player's cell (igx, igy) and takes the first that is either under the
    	 * player (return 1) or walkable (sets pathX/pathY, return 0). It returns -1 for a null
    	 * list or when none qualifies. Example: player at (5,5) with cells (7,5) and (5,4) gives
    	 * distances 2 and 1, so (5,4) is tried first.
    	 */
    	public byte moveGood( byte[][] data, int igx, int igy )
    	{
    		if( data!=null )
    		{
    			//计算各格子到玩家的距离并排序
    			if( data.length > mgArea.length )
    				mgArea = new byte[ data.length ][2];
    			
    			for( byte i=0; i<data.length; i++ )
    			{
    				mgArea[i][0] = (byte)( Math.abs( igx-data[i][0] )+Math.abs( igy-data[i][1] ));
    				mgArea[i][1] = i;
    			}
    			// Quadratic exchange sort on the distance column that swaps both columns together.
    			// Wait lists are short, so the cost is small.
    			for( int i=0; i<data.length-1; i++ )
    				for( int j=data.length-1; j>i; j-- )
    					if( mgArea[i][0]>mgArea[j][0] )
    					{
    						byte temp;
    						temp = mgArea[i][0];
    						mgArea[i][0] = mgArea[j][0];
    						mgArea[j][0] = temp;
    						temp = mgArea[i][1];
    						mgArea[i][1] = mgArea[j][1];
    						mgArea[j][1] = temp;    						
    					}
    			
    			//依次寻找已站在上面或可到达的格子
    			for( int i=0;i< data.length;i++ )
    			{
    				int gx = data[mgArea[i][1]][0];
    				int gy = data[mgArea[i][1]][1];
    				
    				// Standing on any wait cell wins even over a nearer cell later in the order,
    				// because the loop runs in sorted order and returns at the first match.
    				if( gx==igx && gy==igy )
    					return 1;
    				else if( CheckMoveable( gy, gx ) == 0 )
    	            {
    					pathX = gx;
    	            	pathY = gy;
    	            	return 0;
    	            }
    			}
    			return -1;
    		}
    		return -1;
    	}
    	
	/**
	 * The empty statement marks the key as consumed by the overlay or Scene. Otherwise key 4096
	 * posts command 1613, which leads to 30135 and ends auto movement; key 2048 cycles the
	 * selection; key 1024 requests the daily task list (4127). It returns true on every path.
	 */
	public boolean keyHandle()
	{
		if(  (SubScreen!=null && SubScreen.keyHandle())  || super.keyHandle()) ;
		else if( isKeyPress( 4096 ) )
		{
			addEvent( 5, 1613 );
		}
		else if( isKeyPress( 2048 ) )
		{
			ChangeSelectRound( );
		}
		else if(isKeyPress( 1024 ))
		{	
			requestDayilyTask( 4127 );
		}
		
		return true;
	}
	
	/**
	 * Overlay and menu bar get the event first. Only types 5 (commands) and 6 (network replies)
	 * are handled here; any exception from a bad cast or missing JSON field is swallowed and the
	 * event is reported unhandled.
	 */
	public boolean eventHandle( Event event )
	{
		if( SubScreen!=null&&SubScreen.eventHandle( event ) )
			return true;
		if( sMenu != null && sMenu.eventHandle( event ) )
			return true;
		
		try
		{
			switch( event.type )
			{
				case 5:
					return eventCmd( event );
				case 6:
					return eventNet( event );
			}
		}catch( Exception e ){
		}

		return false;
	}
	
	/**
	 * Dispatches command ids to dialogs, panels and requests. It returns true for every listed id
	 * and false for unknown ids. Command 30135 also returns false after acting, so other listeners
	 * still see it. Callers must supply e.param in the shape each case casts to.
	 */
	public boolean eventCmd( Event e ) throws JSONException{
	 	switch( e.eventID ){
	 	
			case 1574:
				popSubScreen();
				// The friends screen goes onto the ScreenContainer stack rather than into
				// SubScreen, so it closes through the container and not through popSubScreen.
				ScreenContainer.push(new MyFriends(sonic, 0));
				break;
				
			case 1578:
				pushSubScreen( new Questions(sonic) );
				break;
				
			case 1580:
			{
				Mailbox iMail = new Mailbox(sonic);
				// Command 7016 is the generic close-overlay command, so the mailbox's right soft
				// key just pops it.
				iMail.setRightSoftKeyCmd(7016);
				pushSubScreen(iMail);
			}break;
			
    		case 1581:{
    			Log.e("CMD_PUSH_MYDATE------------>","--1-->");
    			InfoData_Android in = new InfoData_Android(sonic,(byte)0);
    			in.sendUiHandleMsg();
            	pushSubScreen(in);
    		}break;
    		
			case 1582:
				pushSubScreen( new Billboard(sonic, 1, 7016) );
				break;
				
			// Expects an Item whose param is an int[2] of Emporium arguments, as built by the 1614
			// menu ({1,1}..{1,5}). Any failure, including a bad cast, pops the lone main screen
			// again.
			case 1586:
				try
				{
					popSubScreen();
					Item it = (Item)e.param;
					int[] temp = (int[])it.param;
					Emporium emp = new Emporium( sonic, temp[0], temp[1], 30161 );
					emp.active();
					ScreenContainer.pushaLoneMain(emp);
				}
				catch (Exception e1 )
				{
					ScreenContainer.popaLoneMain();
				}
				break;
				
			// Falls through into 1588, so 7133 closes the top container screen and then opens the
			// bulletin.
			case 7133:
				ScreenContainer.pop();
			case 1588:
				pushSubScreen( new Bulletin(sonic) );
				break;
				
			case 1601:
				try
				{
					ScreenContainer.pop();
					Emporium emp = new Emporium( sonic, 1, 4, 30149 );
					emp.active();
					ScreenContainer.pushaLoneMain(emp);
				}
				catch (Exception e1 )
				{
					ScreenContainer.popaLoneMain();
				}
				break;
				
			case 1603:
			{
				// The mission list is handed to the UI thread with message 88010 and also pushed
				// on the container; its back press fires 7174, which pops it.
				MissionsUI_Android mission = new MissionsUI_Android( Android_Metown.activity, 0 );
				mission.setOnBackPressedCmd( 7174 );
				Message msg = new Message();
				msg.what = 88010;
				msg.obj = mission;
				Android_Metown.uiHandler.sendMessage(msg);
				ScreenContainer.push( mission );
			}
				break;
				
			case 1604:
				try
				{
					popSubScreen();
					Item it = (Item)e.param;
					// Here the Item's ID itself is the Emporium argument; the 1624 menu supplies
					// 0, 1, 2, 4, 5 and 6.
					Emporium emp = new Emporium( sonic, 2, it.ID, 30149 );
					emp.active();
					ScreenContainer.pushaLoneMain(emp);
				}
				catch (Exception e1 )
				{
					ScreenContainer.popaLoneMain();
				}
				break;
				
			case 1605:
				popSubScreen();
				pushSubScreen( new PetDepot(sonic, 4, true) );
				break;
				
			case 1607:
			{
				popSubScreen();
				// System menu: whole-map view (7064), about text (7140), settings (7139, added
				// with -1), music toggle (7021) and 7024; the right soft key closes it.
				QueryBox menu = new QueryBox(Android_Metown.activity);
				menu.setTitle( Screen.getTxtText( txtPage, String.valueOf(27) ) );
				menu.addItem( 7064, Screen.getTxtText( txtPage, String.valueOf(28) ) );
				menu.addItem( 7140, Screen.getTxtText( txtPage, String.valueOf(7) ) );
				menu.addItem( 7139, Screen.getTxtText( txtPage, String.valueOf(29) ), -1 );
				menu.addItem( 7021, Screen.getTxtText( txtPage, String.valueOf(30) ) );
				menu.addItem( 7024, Screen.getTxtText( txtPage, String.valueOf(31) ) );
				menu.addRightSoftkey( 7016, getCmdName(1) );
				menu.active();
				pushSubScreen( menu );
			}break;
			
            case 1609:
            {
                popSubScreen();
                // goMyCourtyard returns null when already in the own courtyard, in which case
                // nothing is pushed and loading stays off.
                ScreenCourtyard cy = goMyCourtyard();
                if( cy != null )
                {
                    Metown.getCanvas().setOnLoadingRet(true);
                    ScreenContainer.push(cy);
                }
            }
            break;
            
            case 1612:
                popSubScreen();
                addEvent( 5, 30123 );
            break;
            
            case 1613:
                popSubScreen();
                addEvent( 5, 30135 );
            break;
            
			case 1614:
			{
				popSubScreen();
				QueryBox subMenu = new QueryBox(Android_Metown.activity);
				subMenu.setTitle( Screen.getTxtText( txtPage, String.valueOf(24) ) );
				// The entry for command 1628 is offered only when Metown.isUnlock equals 1.
				if( Metown.isUnlock == 1 )
					subMenu.addItem( 1628, Screen.getTxtText( txtPage, String.valueOf(82) ) );
				subMenu.addItem( 1586, Screen.getTxtText( txtPage, String.valueOf(16) ), 0, new int[]{1, 1} );
				subMenu.addItem( 1586, Screen.getTxtText( txtPage, String.valueOf(25) ), 0, new int[]{1, 2} );
				subMenu.addItem( 1586, Screen.getTxtText( txtPage, String.valueOf(26) ), 0, new int[]{1, 3} );
				subMenu.addItem( 1586, Screen.getTxtText( txtPage, String.valueOf(18) ), 0, new int[]{1, 4} );
				subMenu.addItem( 1586, Screen.getTxtText( txtPage, String.valueOf(19) ), 0, new int[]{1, 5} );
				subMenu.addRightSoftkey( 7016, getCmdName(1) );
				subMenu.active();
				pushSubScreen( subMenu );
			}break;
			
			case 1624:
			{
				popSubScreen();
				QueryBox subMenu = new QueryBox(Android_Metown.activity);
				subMenu.setTitle( Screen.getTxtText( txtPage, String.valueOf(14) ) );
				subMenu.addItem( 1604, Screen.getTxtText( txtPage, String.valueOf(15) ), 0 );
				subMenu.addItem( 1604, Screen.getTxtText( txtPage, String.valueOf(16) ), 1 );
				subMenu.addItem( 1604, Screen.getTxtText( txtPage, String.valueOf(17) ), 2 );
				subMenu.addItem( 1604, Screen.getTxtText( txtPage, String.valueOf(18) ), 4 );
				subMenu.addItem( 1604, Screen.getTxtText( txtPage, String.valueOf(19) ), 5 );
				subMenu.addItem( 1604, Screen.getTxtText( txtPage, String.valueOf(20) ), 6 );
				subMenu.addRightSoftkey( 7016, getCmdName(1) );
				subMenu.active();
				pushSubScreen( subMenu );
			}break;
			
			case 1625:
				popSubScreen();
				pushSubScreen( new PetDepot(sonic, 4, false) );
				break;
				
			case 1626:
			{
				popSubScreen();
				// Unlike the tap codes, getFindObj values 2..29 map to player slot index-1, and
				// 30..49 map to NPC index-31. NPCs of type 4 and any other value clear the menu's
				// info panel; the raw index is kept as the selection.
				int index = getFindObj();
				if( index > 1 && index < 30 )
				{
					int PlayerIndex = index - 1;
					if( PlayerIndex < pPlayers.length && pPlayers[PlayerIndex] != null && pPlayers[PlayerIndex].iUserID > 0 )
						sMenu.setBasicRoleInfo( pPlayers[PlayerIndex].iSex, new Long( pPlayers[PlayerIndex].iUserID ), pPlayers[PlayerIndex].szName, "LV\uff1a" + pPlayers[PlayerIndex].iLevel );
				}
				else if( index >= 30 && index < 50 )
				{
					int NpcIndex = index - 30 - 1;
					if( NpcIndex < nNpcs.length && nNpcs[NpcIndex] != null )
					{
						if( nNpcs[NpcIndex].iType == 4 )
							sMenu.clearBasicInfo();
						else if( ((Npc)nNpcs[NpcIndex]).iID > 0 )
							sMenu.setBasicNpcInfo( nNpcs[NpcIndex].NpcRole, nNpcs[NpcIndex].szName, nNpcs[NpcIndex].iType, ((Npc)nNpcs[NpcIndex]).iID );
					}
				}
				else
					sMenu.clearBasicInfo();
				objSelectIndex = index;
			}break;
			
			case 1628:
			{
				popSubScreen();
				// Confirmation step: choosing the first item fires 1629, which sends UI message
				// 88034 with argument 8 and closes the overlay.
				QueryBox subMenu = new QueryBox();
				subMenu.setTitle( Screen.getTxtText( txtPage, String.valueOf(83) ) );
				subMenu.addItem( 1629, Screen.getTxtText( txtPage, String.valueOf(82) ) );
				subMenu.addItem( 7016, getCmdName(1) );
				subMenu.addRightSoftkey( 7016, getCmdName(1) );
				subMenu.active();
				pushSubScreen( subMenu );
			}break;
			
			case 1629:
				Android_Metown.sendUiHandlerMsg(88034, null, 8);
				popSubScreen();
				break;
				
			// These ids are accepted and consumed without any action, so they return true and stop
			// other listeners.
			case 1690:
			case 7002:
			case 7065:
			case 7070:
			case 7074:
			case 7167:
			case 7168:
			case 10003:
				break;
				
			case 3503:
				popSubScreen();
				break;
				
			case 3504:
			case 7016:
				popSubScreen();
				break;
				
			case 4505:
				popSubScreen();
				break;
				
	 		case 6004:
	 		{
				// The param is a boxed Integer mission id; a different type throws and is
				// swallowed by eventHandle.
				int id = (Integer)e.param;   
				JSONObject jObj = JSONObject.getMsgJsonObj( 4113 );
				jObj.put( "account", Metown.Account ).put("missionId", id);
				Metown.getCanvas().addFunctionMsg( jObj );
				Metown.getCanvas().setOnLoadingRet(true);
				popSubScreen();
	 		}
	 		break;
	 		
	 		case 6013:
	 		{
	 			popSubScreen();
	 			Item item = (Item)e.param;
	 			// Any non-zero player state stands the player up first, then the Item is reposted
	 			// unchanged as command 7110 to start pathfinding.
	 			if( mPlayer != null && mPlayer.iState != 0 )
	 			{
	 				int gGoodIndex = mPlayer.iStateParam - 1;
	 				mPlayer.setStandUp( gGoods[ gGoodIndex ] );
	 				JSONObject jObj = JSONObject.getMsgJsonObj( 3595 );
	 				jObj.put( "account", Metown.Account ).put( "state", 2 );
	 				jObj.put( "seatid", ((Goods)gGoods[gGoodIndex]).iID );
	 				jObj.put( "x", iSeatGridX ).put( "y", iSeatGridY );
	 				Metown.getCanvas().addWalkMsg( jObj );
	 			}
	 			addEvent( 5, 7110, item );
	 		}
	 		break;
	 		
	 		case 7003:
	 		{
	 			ScreenContainer.pop();
	 			Item Param = (Item)e.param;
	 			// Re-triggers the NPC last contacted (iCurNpcID) with type 0 and the chosen Item
	 			// ID as the help id.
	 			TriggerNpc( 0, iCurNpcID, Param.ID );
	 		}
	 		break;
	 		
	 		case 7004:
	 		{
	 			ScreenContainer.pop();
	 			Item Param = (Item)e.param;
	 			JSONObject jObj = JSONObject.getMsgJsonObj( 3619 );
	 			jObj.put( "account", Metown.Account ).put( "emotionid", Param.ID );
	 			Metown.getCanvas().addWalkMsg( jObj );
	 		}
	 		break;
	 		
	 		case 7005:
	 		{
	 			ScreenContainer.pop();
	 			Item Param = (Item)e.param;
	 			String Name = Param.name;
	 			Long UserID = (Long)Param.param;
	 			TriggerPlayer( UserID, Name );
	 		}
	 		break;
	 		
	 		case 7006:
	 		{
	 			ScreenContainer.pop();
	 			Item Param = (Item)e.param;
	 			if( Param != null )
	 			{
	 				// Switches chat to mode (1,2), sets the private target from the Item's Long
	 				// param and tells the UI thread to refresh the chat panel.
	 				ScreenContainer.SubChat.setMode( 1, 2 );
	 				ScreenContainer.SubChat.lPrivateAccount = (Long)Param.param;
	 				Android_Metown.sendUiHandlerMsg(88036, ScreenContainer.SubChat);
	 			}
	 		}
	 		break;
	 		
	 		case 7009:
	 		{
	 			ScreenContainer.pop();
	 			Item Param = (Item)e.param;
	 			if( Param != null )
	 			{
	 				// The screen thread is stopped before the add-friend form is shown for the
	 				// Item's account.
	 				ScreenContainer.killThread();
	 				sonic.showAddFriend( ((Long)Param.param).toString() );
	 			}
	 		}
	 		break;
	 		
	 		case 7013:
	 		{
	 			Item Param = (Item)e.param;
	 			ScreenContainer.pop();
	 			Metown.getCanvas().setOnLoadingRet(true);
	 			JSONObject sculpt = JSONObject.getMsgJsonObj( 4825 );
	 			sculpt.put( "account", Metown.Account ).put( "destaccount", (Long)Param.param );
	 			Metown.getCanvas().addFunctionMsg( sculpt );
	 		}
	 		break;
	 		
	 		case 7014:
	 		{
	 			popSubScreen();
	 			Item Param = (Item)e.param;
	 			JSONObject sculpt = JSONObject.getMsgJsonObj( 4828 );
	 			// Reply to a request with answer 1; 7015 sends the same message with answer 0 and
	 			// does not set the loading flag.
	 			sculpt.put( "account", Metown.Account ).put( "destaccount", ((Long)Param.param).longValue() )//
	 				.put( "answer", 1 ).put( "desc", "" );
	 			Metown.getCanvas().addFunctionMsg( sculpt );
	 			Metown.getCanvas().setOnLoadingRet(true);
	 		}
	 		break;
	 		
	 		case 7015:
	 		{
	 			popSubScreen();
	 			Item Param = (Item)e.param;
	 			JSONObject sculpt = JSONObject.getMsgJsonObj( 4828 );
	 			sculpt.put( "account", Metown.Account ).put( "destaccount", ((Long)Param.param).longValue() )//
	 				.put( "answer", 0 ).put( "desc", "" );
	 			Metown.getCanvas().addFunctionMsg( sculpt );
	 		}
	 		break;
	 		
	 		// Falls through into 7017, so 7018 pops two container screens before posting 2524 with
	 		// a long[2] whose first element is 1.
	 		case 7018:
	 			ScreenContainer.pop();
	 		case 7017:
	 		{
	 			ScreenContainer.pop();
	 			long[] ls = new long[2];
	 			ls[0] = 1;
	 			addEvent( 5, 2524, ls );
	 		}
	 		break;
	 		
	        case 7021:
	            popSubScreen();
	            // Toggles background music. Turning it on sets soundBack to 100, adds the player
	            // and starts the "back" track; turning it off sets soundBack to 0 and removes the
	            // player. Each branch shows its own notice text.
	            if( false == ScreenContainer.isPalyerMedia )
	        	{
	        		ScreenContainer.soundBack = 100;
	        		ScreenContainer.isPalyerMedia = true;
	        		ScreenContainer.addMediaPalyer();
	        		ScreenContainer.sound.play( "back" );
	        		ScreenContainer.barrage( Screen.getTxtText( txtPage, String.valueOf(12) ) );
	        	}
	        	else
	        	{
	        		ScreenContainer.soundBack =0;
	        		ScreenContainer.barrage( Screen.getTxtText( txtPage, String.valueOf(13) ) );
	        		
	        		ScreenContainer.removeMediaPalyer();
	        	}
	            break;
	            
	        // Falls through to 7023, which only posts 30123.
	        case 7022:
	        	ScreenContainer.pop();
	        case 7023:
	        	addEvent( 5, 30123 );
	        	break;
	            
	        case 7024:
	            ScreenContainer.barrageBar();
	        	popSubScreen();
	        	addEvent( 5, 30029 );
	        	break;
	        	
	        case 7026:
	        {
	        	ScreenContainer.pop();
	        	Item itf = (Item)e.param;
	        	if( itf != null )
	        	{
	        		// The Item's Long param is the other player's account; the info screen is
	        		// announced to the UI thread before it is pushed.
	        		InfoData_Android infoData = new InfoData_Android( sonic, 30012, (byte)4, ((Long)itf.param).longValue() );
	        		infoData.sendUiHandleMsg();
	        		ScreenContainer.push( infoData );
	        	}
	        }
	        break;
	        
	        // 7030 pops the top container screen and then shares the own-courtyard path with 7027
	        // and 9901.
	        case 7030:
	        	ScreenContainer.pop();
	        case 7027:
	        case 9901:
            {
                popSubScreen();
                ScreenCourtyard si = goMyCourtyard();
                if( si != null )
                {
                    Metown.getCanvas().setOnLoadingRet(true);
                    ScreenContainer.push(si);
                }
            }
            break;
	        
			case 7028:{
				popSubScreen();
				// The param here is a bare Long, not an Item; commands 7122 and 100015 post it in
				// that form.
				long OtherAccount = (Long)e.param;
                ScreenCourtyard si = goOtherCourtyard(OtherAccount, 0);
                if( si != null )
                {
                    Metown.getCanvas().setOnLoadingRet(true);
                    ScreenContainer.push(si);
                }
            }break;
            
			case 7031:{
				long OtherAccount = (Long)e.param;
				ScreenContainer.pop();
                ScreenCourtyard si = goOtherCourtyard(OtherAccount, 0);
                if( si != null )
                {
                    Metown.getCanvas().setOnLoadingRet(true);
                    ScreenContainer.push(si);
                }
            }break;
            
			case 7041:
				pushSubScreen( new Billboard(sonic, 1, 7016) );
				break;
				
			case 7046:
			{
				Item item = (Item)e.param;
				ScreenContainer.pop();
				// The player's current cell is saved first because it becomes the stand-up
				// destination later. item.ID is a 1-based goods index, hence item.ID - 1. setSeat
				// returns a seat slot (0 or more) to report, or -1 or -2 for the two notices.
				iSeatGridX = mPlayer.iGridX;
				iSeatGridY = mPlayer.iGridY;
				int gridPos = mPlayer.setSeat( (byte)1, item.ID, gGoods[ item.ID - 1 ] );
				if( gridPos >= 0 )
				{
					JSONObject jObj = JSONObject.getMsgJsonObj( 3595 );
					jObj.put( "account", Metown.Account ).put( "state", 1 );
					jObj.put( "seatid", ((Goods)gGoods[item.ID - 1]).iID ).put( "seatpos", gridPos );
					Metown.getCanvas().addWalkMsg( jObj );
				}
				else if( gridPos == -1 )
				{
					ScreenContainer.barrage( Screen.getTxtText( txtPage, Screen.getTxtText( txtPage, String.valueOf(10) ) ) );
				}
				else if( gridPos == -2 )
				{
					ScreenContainer.barrage( Screen.getTxtText( txtPage, String.valueOf(11) ) );
				}
			}
			break;
	 		
	 		case 7050:
	 		{
	 			Metown.getCanvas().setOnLoadingRet( true );
	 			Item item1 = (Item)e.param;
	     		
	         	JSONObject jObj = JSONObject.getMsgJsonObj( 4107 );
	            jObj.put( "account", Metown.Account ).put( "missionId", item1.ID );
	            Metown.getCanvas().addFunctionMsg( jObj );
	 		}
	 		break;
	 		
	 		case 7051:
	 		{
	 		 	int id = (Integer)e.param;
				JSONObject jObj = JSONObject.getMsgJsonObj( 4109 );
				jObj.put( "account", Metown.Account ).put("missionId", id);
				Metown.getCanvas().addFunctionMsg( jObj );
				Metown.getCanvas().setOnLoadingRet(true);
				popSubScreen();
	 		}
	 		break;
	 		
	 		case 7052:
	 		{
	 			// Expects int[]{propid, amount, missionId}; the NPC id comes from iCurNpcID.
	 			int[] Param = (int[])e.param;
	 			
	     		JSONObject jObj = JSONObject.getMsgJsonObj( 4111 );
	         	jObj.put( "account", Metown.Account ).put( "missionId",  Param[2] )//
	         		.put( "propid", Param[0] ).put( "propamount", Param[1] )//
	         		.put( "npcid", iCurNpcID );
	         	Metown.getCanvas().addFunctionMsg( jObj );
	         	Metown.getCanvas().setOnLoadingRet(true);
	         	popSubScreen();
	 		}
	 		break;
	 		
	 		case 7053:
	 		{
	 			Item item = (Item)e.param;
	 			JSONObject Prop = (JSONObject)item.param;
	 			QueryBox PropDialog = new QueryBox();
	 			String propName = Prop.getString( "name" );
	 			PropDialog.setTitle( propName );
	 			// Builds the info text as the non-zero stat lines, then a "|" separator, then the
	 			// description; the separator is added only when at least one stat is positive.
	 			StringBuffer info = new StringBuffer();
	 			int wisdom = Prop.getInt( "wisdom" );
	 			int luck = Prop.getInt( "luck" );
	 			int skill = Prop.getInt( "skill" );
	 			if( wisdom > 0 || luck > 0 || skill > 0 )
	 			{
	 				if( wisdom > 0 )
	 					info.append( Screen.getTxtText( txtPage, String.valueOf(33) ) + wisdom );
	 				if( luck > 0 )
	 					info.append( Screen.getTxtText( txtPage, String.valueOf(34) ) + luck );
	 				if( skill > 0 )
	 					info.append( Screen.getTxtText( txtPage, String.valueOf(35) ) + skill );
	 				info.append( "|" );
	 			}
	 			info.append( Prop.getString( "desc" ) );
	 			PropDialog.setInfo( info.toString() );
	 			PropDialog.addItem( 30012, getCmdName(1) );
	 		}
	 		break;
	 		
    		// Falls through to 7057 after popping a container screen.
    		case 7164:
    			ScreenContainer.pop();
    		case 7057:{
    			popSubScreen();
            
    			Item item = (Item)e.param;
    			long account = (Long)item.param;
    			// The target account is stored on SocketClient before the courtyard is built, so
    			// the network layer can read it during the visit.
    			SocketClient.skipCourtyardAccout = account;
    			
    			 ScreenCourtyard si = goOtherCourtyard( account, 0 );
                 if( si != null )
                 {
                     Metown.getCanvas().setOnLoadingRet(true);
                     ScreenContainer.push(si);
                 }
    		}break;
	 		
	 		case 7059:
	 		case 7060:
	 			// Paging applies only while the overlay is the home list (screen id 62). The page
	 			// never goes below 0 here, and the next page is not capped; the 5102 reply refills
	 			// the list.
	 			if( SubScreen!=null&&SubScreen.getID()==62 )
	 			{
	 				List HomeList = (List)SubScreen;
	 				int curPage = HomeList.currentPage;
	 				if( e.eventID == 7059 )
	 				{
	 					if( curPage>0 )
	 						curPage--;
	 				}
	 				else if( e.eventID == 7060 )
	 				{
	 					curPage++;
	 				}
					JSONObject jsonObject = JSONObject.getMsgJsonObj( 5101 );
		            jsonObject.put("account", Metown.Account ).put("page", curPage );
		            Metown.getCanvas().addFunctionMsg( jsonObject );
		            Metown.getCanvas().setOnLoadingRet(true);
	 			}
	 			break;
	 			
	        case 7061:
	        {
	        	// Each choice fires 7067 with the number as the Item ID; the right soft key
	        	// returns to the settings menu (7139).
	        	QueryBox menu = new QueryBox(Android_Metown.activity);
		        menu.addItem( 7067, "20", 20 );
		        menu.addItem( 7067, "15", 15 );
		        menu.addItem( 7067, "10", 10 );
		        menu.addItem( 7067, "5", 5 );
		        menu.addRightSoftkey( 7139, getCmdName(1) );
		        menu.active();
		        pushSubScreen( menu );
	        }break;
	        
	        case 7062:
	        {
	        	QueryBox boxConfig = new QueryBox(Android_Metown.activity);
	        	boxConfig.addItem( 7068, Screen.getTxtText( txtPage, Screen.getTxtText( txtPage, String.valueOf(1) ) ), 3 );
	        	boxConfig.addItem( 7068, Screen.getTxtText( txtPage, Screen.getTxtText( txtPage, String.valueOf(2) ) ), 2 );
	        	boxConfig.addItem( 7068, Screen.getTxtText( txtPage, Screen.getTxtText( txtPage, String.valueOf(3) ) ), 1 );
	        	boxConfig.addRightSoftkey( 7139, getCmdName(1) );
	        	boxConfig.active();
	        	pushSubScreen( boxConfig );
	        }break;
	        
	        case 7063:
	        {
	        	QueryBox boxConfig = new QueryBox(Android_Metown.activity);
	        	boxConfig.addItem( 7069, Screen.getTxtText( txtPage, Screen.getTxtText( txtPage, String.valueOf(4) ) ), 3 );
	        	boxConfig.addItem( 7069, Screen.getTxtText( txtPage, Screen.getTxtText( txtPage, String.valueOf(5) ) ), 2 );
	        	boxConfig.addItem( 7069, Screen.getTxtText( txtPage, Screen.getTxtText( txtPage, String.valueOf(6) ) ), 1 );
	        	boxConfig.addRightSoftkey( 7139, getCmdName(1) );
	        	boxConfig.active();
	        	pushSubScreen( boxConfig );
	        }break;
	        
	        case 7064:
	        	popSubScreen();
	        	// Shows the whole map and moves the local player back to the birth cell recorded
	        	// by the last scene load.
	        	setPaintWholeMap();
	        	CaculatePlayerPos( iBirthY, iBirthX, 0 );
	        	break;
	        	
	        case 7067:
	        {
	        	popSubScreen();
	        	Item item = (Item)e.param;
	        	// Runs only when the limit actually changes. Each other player gets a distance
	        	// ring |dx|/32 + |dy|/32 + 1 and is hidden; rings are then revealed from 1 upward
	        	// until PlayerNum players are shown. Example: dx=70, dy=-40 gives 2+1+1=4, so that
	        	// player is revealed in the fourth pass.
	        	if( ConfigPlayerNum != item.ID )
	        	{
	        		ConfigPlayerNum = (byte)item.ID;
	        		byte[] PlayerDistance = new byte[30];
	        		int PlayerNum = 0;
	        		for( int i = 1; i < pPlayers.length; i++ )
	        		{
	        			if( pPlayers[i] != null && pPlayers[i].iUserID > 0 )
	        			{
	        				int xDis = mPlayer.iX - pPlayers[i].iX;
	        				int yDis = mPlayer.iY - pPlayers[i].iY;
	        				PlayerDistance[i] = (byte)( (xDis >= 0 ? xDis : -xDis) / 32 + (yDis >= 0 ? yDis : -yDis) / 32 + 1 );
	        				pPlayers[i].iNotShow = 1;
	        				PlayerNum++;
	        			}
	        		}
	        		// The number to show is the smaller of the player count and the new limit, and
	        		// iPlayerShowNum records it.
	        		if( PlayerNum > ConfigPlayerNum )
	        			PlayerNum = ConfigPlayerNum;
	        		iPlayerShowNum = (byte)PlayerNum;
	        		
	        		// 由近到远显示玩家，直到达到设定人数
	        		int PlayerShowNum = 0;
	        		int distance = 1;
	        		while( PlayerShowNum < PlayerNum )
	        		{
	        			for( int i = 1; i < pPlayers.length; i++ )
	        			{
	        				if( PlayerDistance[i] == distance && pPlayers[i] != null && pPlayers[i].iUserID > 0 )
	        				{
	        					// Clearing the ring to 0 stops a revealed player from being
	        					// counted again.
	        					PlayerDistance[i] = 0;
	        					pPlayers[i].iNotShow = 0;
	        					PlayerShowNum++;
	        				}
	        			}
	        			distance++;
	        		}
	        	}
	        }break;
	        
	        case 7068:
	        {
	        	popSubScreen();
	        	Item item = (Item)e.param;
	        	ConfigTextDecor = (byte)item.ID;
	        }break;
	        
	        case 7069:
	        {
	        	popSubScreen();
	        	Item item = (Item)e.param;
	        	ConfigChatScreen = (byte)item.ID;
	        }break;
				
			case 7071:
			{
				popSubScreen( );
				TextBox textbox = new TextBox( Android_Metown.activity );
				String s2="";
				try{
					// Loads the text resource "/s" as UTF-8; any failure leaves an empty text. The
					// box goes to the UI thread as message 88027, and its soft key returns to the
					// system menu (1607).
					s2 = new String( Util.LoadStringFile( "/s", 0 ), "UTF-8" );
				}catch( Exception ex ){}
				textbox.addText( s2 ); 
				textbox.addRightSoftkey( 1607, "" );
				
		        Message msg = new Message();
		        msg.obj = textbox;
		        msg.what = 88027;
		        Android_Metown.uiHandler.sendMessage(msg);
			}
			break;
			
	        case 7103:
	        {
	    	    JSONObject jsonObject = JSONObject.getMsgJsonObj(3585);
	    	    // Requests scene 1000 with type 8; it is the action behind the right soft key
	    	    // added by setMode for map types 4 and 5 and behind door type -1.
	    	    jsonObject.put("account", Metown.Account ).put("scene", 1000 ).put("type", 8 );
	    	    Metown.getCanvas().addWalkMsg( jsonObject );
	    	    Metown.getCanvas().setOnLoadingRet( true );
	        }
	    	    break;
	    	    
	        case 7110:
	        {
	        	Item it = (Item)e.param;
	        	// Expects int[]{map, x, y}, as built for mission type 1 in the 4110 reply from
	        	// mnpcmapid, mnpcx and mnpcy.
	        	int[] info = (int[])it.param;
	        	popSubScreen();
	        	Log.e( "--", "info[0]=" + info[0] + "  ,info[1]=" + info[1] + "   ,info[2]=" + info[2] );
	        	EnableFindPath( info[0], info[1], info[2], false );
	        }
	        break;
	        
	        case 7122:
	        {
	        	ScreenContainer.pop();
	        	Item it = (Item)e.param;
	        	// Reposts the Item's param as 7028, which expects a bare Long account.
	        	addEvent( 5, 7028, it.param );
	        }
	        break;
	        
	        // Falls through to 9902: the screen thread is stopped and message form 100015 is
	        // shown; its answer comes back as command 100015 carrying the account as a String.
	        case 7123:
	        	ScreenContainer.pop();
	        case 9902:
	        	ScreenContainer.killThread();
	        	sonic.showMsgForm( "", 100015 );
	        	break;
	        	
	        case 7124:
	        {
	        	Item list = (Item)e.param;
	        	ScreenContainer.pop();
	        	JSONObject jObj = JSONObject.getMsgJsonObj( 4817 );
	        	jObj.put( "account", Metown.Account ).put( "grade", list.ID );
	        	Metown.getCanvas().addFunctionMsg( jObj );
	        	Metown.getCanvas().setOnLoadingRet(true);
	        }
	        break;
	        
	        case 7125:
	        {
	        	Item it = (Item)e.param;
	        	long OtherAccount = (Long)it.param;
	        	ScreenCourtyard cy = goOtherCourtyard( OtherAccount, 0 );
	        	if( cy != null )
	        		ScreenContainer.push( cy );
	        }
	        break;
	        
	        case 7127:
	        {
	        	Item it = (Item)e.param;
	        	popSubScreen();
	        	// The Item's ID is used as the message id itself; the 4121 reply builds these
	        	// buttons from each extendbt entry's msgid.
	        	JSONObject jsonObject = JSONObject.getMsgJsonObj( it.ID );
	        	jsonObject.put( "account", Metown.Account ).put( "npcid", iCurNpcID );
	        	Metown.getCanvas().addFunctionMsg( jsonObject );
	        	ScreenContainer.barrageBar();
	        }
	        break;
	        
	        case 7129:
	        {
	        	Item it = (Item)e.param;
	        	// Expects int[4] of {types, subtype, sceneid, types} from the 4121 reply's main
	        	// buttons, passed on to setNpcButton.
	        	int[] temp = (int[])it.param;
	        	popSubScreen();
	        	setNpcButton( temp[0], temp[1], temp[2], temp[3] );
	        }
	        break;
	        
	        case 7130:
	        {
	        	Item it = (Item)e.param;
	        	popSubScreen();
	        	JSONObject jsonObject = JSONObject.getMsgJsonObj( 4122 );
	        	jsonObject.put( "account", Metown.Account ).put( "helpid", it.ID );
	        	Metown.getCanvas().addFunctionMsg( jsonObject );
	        	ScreenContainer.barrageBar();
	        }
	        break;
	        
	        case 7136:
	        {
	        	Metown.getCanvas().setOnLoadingRet(true);
	        	Item item = (Item)e.param;
	        	Metown.getCanvas().getMission( item.ID );
	        }
	        break;
	        
	        case 7139:
	        {
	        	popSubScreen();
	        	QueryBox menu = new QueryBox(Android_Metown.activity);
	        	menu.setTitle( Screen.getTxtText( txtPage, String.valueOf(29) ) );
	        	// Shows the current player limit in the label so the user sees the value before
	        	// changing it with 7061.
	        	menu.addItem( 7061, Screen.getTxtText( txtPage, String.valueOf(32) ) + "( " + ConfigPlayerNum + ")", 1, "1" );
	        	menu.addRightSoftkey( 1607, getCmdName(1) );
	        	menu.active();
	        	pushSubScreen( menu );
	        }
	        break;

			case 7140:
			{
				popSubScreen( );
				// Joins seven text entries with newlines and a build label into one about text,
				// shown through UI message 88027.
				String str = getTxtText( txtPage , String.valueOf(69))+"\n" +
						getTxtText( txtPage , String.valueOf(77)) +"\n"+
						getTxtText( txtPage , String.valueOf(78)) +"\n"+
						getTxtText( txtPage , String.valueOf(79)) +"\n"+
						getTxtText( txtPage , String.valueOf(70)) +"\n"+ 
						getTxtText( txtPage , String.valueOf(71)) +"\n"+
						getTxtText( txtPage , String.valueOf(72)) +"\n"+
						"Build:" + 20120117;
				
				TextBox textbox2 = new TextBox( Android_Metown.activity );
				textbox2.addText( str ); 
				textbox2.setTitle(getTxtText( txtPage, String.valueOf(9) ));
				
		        Message msg1 = new Message();
		        msg1.obj = textbox2;
		        msg1.what = 88027;
		        Android_Metown.uiHandler.sendMessage(msg1);
			}
			break;
			
			case 7151:
			{
				Item it = (Item)e.param;
				popSubScreen();
				ScreenContainer.barrageBar();
				JSONObject jsonObject = JSONObject.getMsgJsonObj( 4124 );
				jsonObject.put( "account", Metown.Account ).put( "mid", it.ID );
				Metown.getCanvas().addFunctionMsg( jsonObject );
			}
			break;
			
			case 7152:
			{
				ScreenContainer.pop();
				Item itf = (Item)e.param;
				QueryBox Player1 = new QueryBox(Android_Metown.activity);
				// Both choices carry the same account param: 7026 opens the player's info, 7162
				// requests their pet data (4874).
				Player1.addItem( 7026, Screen.getTxtText( txtPage, String.valueOf(21) ), "1", itf.param );
				Player1.addItem( 7162, Screen.getTxtText( txtPage, String.valueOf(22) ), "2", itf.param );
				Player1.addRightSoftkey( 30012, getCmdName(2) );
				Player1.active();
				ScreenContainer.push( Player1 );
			}
			break;
			
			case 7154:
			{
				JSONObject jObj = JSONObject.getMsgJsonObj( 4878 );
				jObj.put( "account", Metown.Account );
				Metown.getCanvas().addFunctionMsg( jObj );
				Metown.getCanvas().setOnLoadingRet(true);
			}
			break;
			
			case 7155:
			{
				Item it = (Item)e.param;
				Metown.getCanvas().setOnLoadingRet(true);
				// Clears every pushed screen before the request so the reply lands on the bare
				// city.
				ScreenContainer.popAllScreen();
				JSONObject jObj = JSONObject.getMsgJsonObj( 4880 );
				jObj.put( "account", Metown.Account ).put( "idx", it.ID );
				Metown.getCanvas().addFunctionMsg( jObj );
			}
			break;
			
			case 7162:
			{
				ScreenContainer.pop();
				Item itf = (Item)e.param;
				Metown.getCanvas().setOnLoadingRet(true);
				JSONObject sculpt = JSONObject.getMsgJsonObj( 4874 );
				sculpt.put( "destaccount", ((Long)itf.param).longValue() ).put( "account", Metown.Account );
				Metown.getCanvas().addFunctionMsg( sculpt );
			}
			break;
			
			case 7166:
				// Posts a synthetic key press (131072) instead of handling anything here.
				ScreenContainer.setKeyPressed( 131072 );
				break;
				
			case 7174:
				ScreenContainer.pop();
				break;
				
			case 7176:
			{
				Metown.getCanvas().setOnLoadingRet(true);
				JSONObject sculpt = JSONObject.getMsgJsonObj( 4874 );
				// Requests the player's own pet data and sets isFindMyChuzhanPetInfo, so the 4875
				// reply opens the synthesis panel instead of the properties panel.
				sculpt.put( "destaccount", Metown.Account ).put( "account", Metown.Account );
				Metown.getCanvas().addFunctionMsg( sculpt );
				isFindMyChuzhanPetInfo = true;
			}
			break;
			
			case 8072:
			{
				Item itemActivity = (Item)e.param;
				int activityid = itemActivity.ID;
				int types = itemActivity.type;
				Log.e( "--CMD_PET_ACTIVITY-->", "---->" + types );
				// Type 1 sends the Item ID as activityid (4895). Type 2 replays the activityType
				// and sceneid saved earlier by setNpcButton, after clearing all screens.
				switch( types )
				{
					case 1:
					{
						Metown.getCanvas().setOnLoadingRet(true);
						JSONObject huodong = JSONObject.getMsgJsonObj( 4895 );
						huodong.put( "activityid", activityid ).put( "account", Metown.Account );
						Metown.getCanvas().addFunctionMsg( huodong );
					}
					break;
					case 2:
					{
						Metown.getCanvas().setOnLoadingRet(true);
						ScreenContainer.popAllScreen();
						JSONObject jObj = JSONObject.getMsgJsonObj( 4840 );
						jObj.put( "account", Metown.Account );
						jObj.put( "types", activityType ).put( "sceneid", sceneid );
						Metown.getCanvas().addFunctionMsg( jObj );
					}
					break;
				}
			}
			break;

            case 9609:{
            	Log.e("CMD_MENU_OTHER_INFO------------>","-2--->");
            	// Opens info for the account currently shown in the menu bar, so sMenu must be
            	// non-null here.
            	InfoData_Android infoData = new InfoData_Android(sonic,7016,(byte)4,sMenu.curMasterAccount);
            	infoData.sendUiHandleMsg();
            	pushSubScreen(infoData);
            }break;

            case 9610:{
                    ScreenContainer.pop();
                    Item it = (Item)e.param;
                    // Expects long[]{account, sex}; the sex is copied into the menu bar before the
                    // courtyard is built, and the chat panel is collapsed before the push.
                    long[] Param = (long[])it.param;
                    long OtherAccount = Param[0];
                    if( sMenu != null )
                        sMenu.curMasterSex = (byte)Param[1];
                    ScreenCourtyard si = goOtherCourtyard( OtherAccount, 0 );
                    if( si != null )
                    {
                    	if( ScreenContainer.SubChat!= null )
                    		ScreenContainer.SubChat.setMode( 0, 0 );

                        Metown.getCanvas().setOnLoadingRet(true);
                        ScreenContainer.push(si);
                    }
            }break;
            
            case 10001:
            	requestDayilyTask( 4127 );
            	break;
            	
            case 10002:
            {
            	Item it1 = (Item)e.param;
            	// Expects int[]{missionId, value, npcId}. The NPC id is recorded first; when value
            	// is 5 a notice is shown and no request is sent.
            	int[] ittemp = (int[])it1.param;
            	iCurNpcID = ittemp[2];
            	ScreenContainer.pop();
            	if( ittemp[1] == 5 )
            	{
            		ScreenContainer.barrage( "" + Screen.getTxtText( txtPage, "81" ) );
            		break;
            	}
            	Metown.getCanvas().setOnLoadingRet(true);
            	JSONObject jObjs = JSONObject.getMsgJsonObj( 4107 );
            	jObjs.put( "account", Metown.Account ).put( "missionId", ittemp[0] );
            	Metown.getCanvas().addFunctionMsg( jObjs );
            }
            break;
            
            case 10004:
            	// A pending pushed mission id wins and is cleared to 0 after use; only without one
            	// does the gift bag open with showType 1.
            	if( ScreenContainer.iPushMissionId > 0 )
            	{
            		Metown.getCanvas().getMission( ScreenContainer.iPushMissionId );
            		ScreenContainer.iPushMissionId = 0;
            		break;
            	}
            	GiftBag.showType = 1;
            	addEvent( 5, 30190 );
            	break;
            	
            case 11001:
            {
            	ScreenContainer.pop();
            	popSubScreen();
            	Emporium emp = new Emporium( sonic, 1, 4, 30149 );
            	emp.active();
            	ScreenContainer.pushaLoneMain( emp );
            }
            break;
            
            // Ends auto movement and forgets touch candidates, then returns false so other
            // listeners also receive 30135.
            case 30135:
            	ExitAutoMoveMode();
            	clearTouchList();
            	return false;
            	
            case 30158:
            	Metown.getCanvas().setOnLoadingRet(true);
            	// Both cases open HeroModel and differ only in its boolean argument; 7016 closes
            	// it.
            	pushSubScreen( new HeroModel( sonic, true, 7016 ) );
            	break;
            	
            case 30163:
            	Metown.getCanvas().setOnLoadingRet(true);
            	pushSubScreen( new HeroModel( sonic, false, 7016 ) );
            	break;
			
			case 100000:
			{
				String[] str2 = (String[])e.param;				
				// Needs a String[] whose first element is non-empty; otherwise a notice (text 68)
				// is shown and nothing is sent. The built message is also stored as
				// ScreenContainer.chatObject.
				if( str2 != null && str2[0].length() > 0)
				{
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("msgid", 4307 );
					jsonObject.put("type", 0 );
					jsonObject.put("misc", str2[0] );
					jsonObject.put("font", Metown.sex );
					jsonObject.put("subtype", 1).put("type", 1 ).put("usebt", 0 );					
					jsonObject.put("amount", 1 ).put("cardid", 0 ).put( "destaccount", 0 )
						.put("account", Metown.Account ).put("name", Metown.name );
					Metown.getCanvas().addFunctionMsg( jsonObject );
					ScreenContainer.chatObject = jsonObject;
				}
				else
				{
					ScreenContainer.barrage( Screen.getTxtText( txtPage, String.valueOf(68) ) );
				}
			}
			break;
			
			case 100001:
			case 100002:
			case 100003:
			{
				String[] str = (String[])e.param;
				// The first array element is the content. Only 100001 reads a second element,
				// parsed as a long target account; a non-numeric value throws and is swallowed by
				// eventHandle. Type 2 adds the family id.
				ScreenContainer.screenHide = false;
				JSONObject chatNotify = new JSONObject();
				switch( e.eventID )
				{
					case 100001:
						chatNotify.put( "type", 1 );
						chatNotify.put( "target", Long.parseLong( str[1] ) );
						break;
					case 100002:
						chatNotify.put( "type", 2 );
						chatNotify.put( "family", Metown.myfamilyId );
						break;
					case 100003:
						chatNotify.put( "type", 3 );
						break;
				}
				chatNotify.put( "content", str[0] );
				chatNotify.put( "msgid", 3592 );
				chatNotify.put( "name", Metown.name ).put( "account", Metown.Account ).put( "font", Metown.sex );
				Metown.getCanvas().addWalkMsg( chatNotify );
			}
			break;
			
			case 100015:
			{
				String account = (String)e.param;
				// Converts the String account from message form 100015 into the Long that 7028
				// expects.
				addEvent( 5, 7028, new Long( Long.parseLong( account ) ) );
			}
			break;
			
		default:
			return false;
		}
		return true;
	}

	/**
	 * Rebuilds the menu bar's friend list. count, page and allpage come from the cached jsonObject
	 * field and the entries from yardObj; both callers pass that same cached object. The list is
	 * cleared and updated even when count is 0, so it ends up empty.
	 */
	public void showPlayerList(JSONObject yardObj) throws JSONException
    {
        int count = jsonObject.getInt( "count" );
        if( sMenu != null )
        sMenu.clearFriendList();
        if( count > 0 )
        {
            ScreenContainer.iCurFriendPage = jsonObject.getInt( "page" );
            ScreenContainer.iAllFriendPage = jsonObject.getInt( "allpage" );
            
            JSONArray FriendList = yardObj.getJSONArray("friend");
            
            for( int i=0;i<count;i++ )
            {
                JSONObject json1 = FriendList.getJSONObject(i);
                long account = json1.getLong( "account" );
                byte sex = json1.getByte( "sex" );
                String name = json1.getString( "name" );
                String url  = json1.getString( "imgurl" );
                
                if( sMenu != null )
                	sMenu.addFriend(account, sex, name, url);
            }
        }
        if( sMenu != null )
        sMenu.updateFriendList();
    }
	
	/**
	 * Hunger animation timer: start time and delay in milliseconds before the next replay; both
	 * are set by the 4815 reply and by render.
	 */
	long petHungryTime;
	long petHungryMaxTime;
	/**
	 * Set by command 7176 and cleared by setPetProperties; it decides which pet panel the 4875
	 * reply opens and whether other screens are cleared first.
	 */
	public boolean isFindMyChuzhanPetInfo=false;
	/**
	 * Handles one server reply by its msgid. A null param returns false; a non-JSON param reuses
	 * the last cached payload. Handled ids return true, except 7105 and unknown ids, which return
	 * false so other listeners can also act.
	 */
	public boolean eventNet(Event e) throws JSONException
	{
		if( e.param == null )
			return false;

		if( e.param instanceof JSONObject )
			jsonObject = (JSONObject)e.param;

		if( jsonObject == null )
			return true;
		switch( jsonObject.getInt( "msgid" ) )
		{
		case 3586:
			// Entry refused: the player finishes any steps in progress with door checks turned
			// off, so walking cannot fire another door. If the player still stands on a door, a
			// 3x3 block around the cell is scanned for a non-door cell, and the birth cell is the
			// fallback.
			if( jsonObject.getInt( "ret" ) != 0 )
			{
				ScreenContainer.barrage( jsonObject.getString( "desc" ) );
				while( mPlayer.iStep > 0 )
				{
					bnCheckDoor = false;
					UpdateView();
				}
				bnCheckDoor = true;
				ExitAutoMoveMode();
				if( CheckDoorGrid( mPlayer.iGridY, mPlayer.iGridX ) == 0 )
				{
					// 在周围3x3范围内找一个非门格子，找不到则回到出生点
					int igX = mPlayer.iGridX - 1;
					// The scan starts at the upper-left neighbour and runs column by column.
					// Example: player at (10,7) checks (9,6), (9,7), (9,8), (10,6) and so on;
					// CheckDoorGrid returns -1 for a cell with no door.
					int igY = mPlayer.iGridY - 1;
					boolean found = false;
					findGrid:
					for( int i = 0; i < 3; i++ )
					{
						for( int j = 0; j < 3; j++ )
						{
							if( CheckDoorGrid( igY + j, igX + i ) == -1 )
							{
								igX += i;
								igY += j;
								found = true;
								break findGrid;
							}
						}
					}
					if( !found )
					{
						igX = iBirthX;
						igY = iBirthY;
					}
					CaculatePlayerPos( igY, igX, 0 );
				}
			}
			else
			{
				// Visiting someone else's space left the menu bar showing their account, so page 1
				// of the own friend list is requested.
				if( Metown.Account != sMenu.curMasterAccount )
				{
					ScreenContainer.iCurFriendPage = 1;
					ScreenContainer.iAllFriendPage = 0;
					Metown.getCanvas().getFriendList( Metown.Account );
				}
				sMenu.initCityMenu();
				// Leaving a home or courtyard map (types 4, 5, 9, 10) pops that screen and clears
				// the home owner.
				if( MapType == 4 || MapType == 5 || MapType == 9 || MapType == 10 )
				{
					ScreenHome.lMasterAccount = 0;
					ScreenContainer.pop();
				}
				// The previous id and type are saved before they are overwritten;
				// MapLastType_Large is updated only when leaving a type 0 map.
				MapLastID = MapID;
				MapID = jsonObject.getInt( "scene" );
				sceneId = MapID;
				szSceneName = jsonObject.getString( "name" );
				if( MapType == 0 )
					MapLastType_Large = MapType;
				MapLastType = MapType;
				MapType = jsonObject.getInt( "type" );
				CHECKIN_MAP_GAMETYPE = jsonObject.getInt( "gtype" );
				CHECKIN_MAP_GAMEROOMS = MapID;
				MapGType = jsonObject.getInt( "gtype" );
				// The old map is unloaded before the city loads and the new map is decoded from
				// the raw event data.
				UnLoadMap();
				Metown.getCanvas().loadCity();
				LoadWorldMap( MapType, e.data );
				
				int objcount = jsonObject.getInt( "objcount" );
				if( objcount > 0 )
				{
					JSONArray Obj = jsonObject.getJSONArray( "objs" );
					for( int i = 0; i < objcount; i++ )
					{
						// Each object array is [0] id, [1] string, [2] type, [3] resource id, [4]
						// x, [5] y, [6] action, [7] location, [8] list of area-cell arrays.
						// Objects whose cell lies outside the grid are skipped.
						byte ObjX = Obj.getJSONArray(i).getByte(4);
						byte ObjY = Obj.getJSONArray(i).getByte(5);
						if( ObjX >= 0 && ObjY >= 0 && ObjX < MapGridX && ObjY < MapGridY )
						{
							byte ObjType = Obj.getJSONArray(i).getByte(2);
							int ObjID = Obj.getJSONArray(i).getInt(0);
							int ObjResID = Obj.getJSONArray(i).getInt(3);
							byte ObjActionID = Obj.getJSONArray(i).getByte(6);
							long ObjLocation = Obj.getJSONArray(i).getLong(7);
							byte[][] ObjAreaGrid = new byte[ Obj.getJSONArray(i).getJSONArray(8).length() ][];
							for( int k = 0; k < ObjAreaGrid.length; k++ )
							{
								JSONArray Area = Obj.getJSONArray(i).getJSONArray(8).getJSONArray(k);
								Log.e( ObjActionID + "---" + ObjResID, Area.length() + "========" + ObjAreaGrid.length );
								ObjAreaGrid[k] = new byte[ Area.length() ];
								for( int l = 0; l < Area.length(); l++ )
									ObjAreaGrid[k][l] = Area.getByte(l);
							}
							addGoods( ObjType, ObjX, ObjY, ObjID, ObjResID, ObjActionID, Obj.getJSONArray(i).getString(1), ObjLocation, ObjAreaGrid );
						}
					}
				}
				
				JSONArray birth = jsonObject.getJSONArray( "birth" );
				int doorcount = jsonObject.getInt( "doorcount" );
				if( doorcount > 0 )
				{
					JSONArray doorInfo = jsonObject.getJSONArray( "doors" );
					for( int i = 0; i < doorcount; i++ )
					{
						// Each door array gives the long id at [0], the string at [1] and three
						// bytes at [2]..[4] to addDoor; the id is the scene that CheckDoor later
						// requests.
						addDoor( doorInfo.getJSONArray(i).getByte(2), doorInfo.getJSONArray(i).getByte(3),
								doorInfo.getJSONArray(i).getByte(4), doorInfo.getJSONArray(i).getLong(0),
								doorInfo.getJSONArray(i).getString(1) );
					}
				}
				// The paint order is computed before the local role is placed; the birth cell is
				// stored only after LoadMyRole has used it.
				ComputePaintSequence( true, true, true );
				LoadMyRole( birth.getByte(0), birth.getByte(1) );
				iBirthX = birth.getByte(0);
				iBirthY = birth.getByte(1);
				
				int npccount = jsonObject.getInt( "npccount" );
				if( npccount > 0 )
				{
					JSONArray NPC = jsonObject.getJSONArray( "npcs" );
					for( int i = 0; i < npccount; i++ )
					{
						// Each NPC array holds its cell at [9] and [10], type [2], id [0], six
						// resource ids at [3]..[8], action [11], walker flag [12], strings at [1],
						// [14] and [15], and subtype [16]. NPCs outside the grid are skipped.
						byte NpcX = NPC.getJSONArray(i).getByte(9);
						byte NpcY = NPC.getJSONArray(i).getByte(10);
						if( NpcX >= 0 && NpcY >= 0 && NpcX < MapGridX && NpcY < MapGridY )
						{
							byte NpcType = NPC.getJSONArray(i).getByte(2);
							int NpcID = NPC.getJSONArray(i).getInt(0);
							int[] resID = new int[6];
							for( int m = 0; m < resID.length; m++ )
								resID[m] = NPC.getJSONArray(i).getInt( m + 3 );
							int subType = NPC.getJSONArray(i).getByte(16);
							byte NpcActionID = NPC.getJSONArray(i).getByte(11);
							byte NpcWalker = NPC.getJSONArray(i).getByte(12);
							addNPC( NpcType, NpcX, NpcY, NpcID, resID, NpcWalker, NpcActionID,
									NPC.getJSONArray(i).getString(1), NPC.getJSONArray(i).getString(14),
									NPC.getJSONArray(i).getString(15), subType );
						}
					}
				}
				initSpecial( MapType );
				postEnterNewScene();
				
				// Requests status for the new scene (4117); the 4117 reply sets NPC mission
				// markers and task reminders.
				JSONObject invite = JSONObject.getMsgJsonObj( 4117 );
				invite.put( "account", Metown.Account ).put( "scene", MapID );
				Metown.getCanvas().addWalkMsg( invite );
				firstCome();
				if( ScreenContainer.isPalyerMedia )
				{
					ScreenContainer.updataBackMediaPalyer( MapType );
					ScreenContainer.sound.play( "back" );
				}
				Metown.getCanvas().showNews();
				// The shop advert is shown once after a scene load when the isPet flag is set, and
				// the flag is cleared.
				if( ScreenContainer.isPet )
				{
					GiftBag.showType = 2;
					ScreenContainer.sendShopAdvertiseMsg();
					ScreenContainer.isPet = false;
				}
			}
			// Runs on both the failure and success paths, so the loading indicator is always
			// cleared by this reply.
			Metown.isOneCome = false;
			Metown.getCanvas().setOnLoadingRet( false );
			break;
			
		case 3587:
			break;
			
		case 3589:
		{
			long UserID = jsonObject.getLong( "account" );
			byte aX = jsonObject.getByte( "x" );
			byte aY = jsonObject.getByte( "y" );
			// A one-cell move for the given user, sent as single-element x and y arrays.
			addMoveGrids( UserID, 1, new byte[]{ aX }, new byte[]{ aY } );
		}
		break;
		
		case 3590:
		{
			int State = jsonObject.getInt( "state" );
			// Role array layout: [0] name, [1] account, [2]/[3] cell, [4] sex, [5]..[11] seven
			// sculpt ids, [14] seat type, [15] seat id, [16] seat position, [17] level. State 1
			// removes the role, 0 adds it and 2 updates its looks; accounts of 0 or less are
			// ignored.
			JSONArray role = jsonObject.getJSONArray( "role" );
			long UserID = role.getLong(1);
			if( UserID > 0 )
			{
				if( State == 1 )
				{
					int Index = LookupUser( UserID );
					if( Index > 0 )
						delOtherRole( Index );
					break;
				}
				String szName = role.getString(0);
				int level = role.getByte(17);
				byte aX = role.getByte(2);
				byte aY = role.getByte(3);
				byte aSex = role.getByte(4);
				int[] SculptID = new int[7];
				for( int n = 0; n < SculptID.length; n++ )
					SculptID[n] = role.getInt( n + 5 );
				if( State == 0 )
				{
					byte aSeatType = role.getByte(14);
					if( aSeatType != 0 )
					{
						int SeatID = role.getInt(15);
						byte SeatPos = role.getByte(16);
						addOtherRole( aX, aY, aSex, SculptID, UserID, szName, aSeatType, SeatID, SeatPos, level );
					}
					else
						addOtherRole( aX, aY, aSex, SculptID, UserID, szName, level );
				}
				else if( State == 2 )
				{
					byte aSeatType = role.getByte(14);
					if( aSeatType != 0 )
					{
						int SeatID = role.getInt(15);
						byte SeatPos = role.getByte(16);
						UpdateRoleAvatar( UserID, aSex, SculptID, szName, aSeatType, SeatID, SeatPos, level );
					}
					else
						UpdateRoleAvatar( UserID, aSex, SculptID, szName, (byte)0, 0, 0, level );
				}
			}
		}
		break;

		case 3594:
		    if( jsonObject.getInt("ret") == 0 )
		    {
 				QueryBox NpcDialog = new QueryBox();
 				NpcDialog.setInfo( jsonObject.getString("text") );
 				JSONArray Btns = jsonObject.getJSONArray("but");
 				for( int i = 0; i < Btns.length(); i++ )
 				{
 					// Each button array gives name [0], command id [2] and two ints [3] and [4]
 					// passed as the Item param; element [1] is not read.
 					JSONArray Btn = Btns.getJSONArray(i);
 					String btnName = Btn.getString(0);
 					int btnType = Btn.getInt(2);
 					int gameType = Btn.getInt(3);
 					int gameLevel = Btn.getInt(4);
 					NpcDialog.addItem( btnType, btnName, new int[]{ gameType, gameLevel } );
 				}
 				NpcDialog.addRightSoftkey( 30012, getCmdName(1) );
 				ScreenContainer.push( NpcDialog );
 				Metown.getCanvas().setOnLoadingRet( false );
		    }
		    else
		    {
		        ScreenContainer.barrage( jsonObject.getString("text") );
		    }
		break;
		
		case 3595:
		{
			long UserID = jsonObject.getLong( "account" );
			byte iState = jsonObject.getByte( "state" );
			int SeatID = jsonObject.getInt( "seatid" );
			int iEmotionID = jsonObject.getInt( "emotionid" );
			if( iState == 1 )
			{
				// LookupUser must return more than 0, so these updates never touch the local slot
				// 0. The seat is found by goods iID and stored 1-based (i + 1).
				int PlayerIndex = LookupUser( UserID );
				if( PlayerIndex > 0 )
				{
					int seatPos = jsonObject.getInt( "seatpos" );
					for( int i = 0; i < gGoods.length; i++ )
					{
						if( gGoods[i] != null && ((Goods)gGoods[i]).iID == SeatID )
						{
							pPlayers[PlayerIndex].setSeat( (byte)1, i + 1, gGoods[i], seatPos, false );
							break;
						}
					}
				}
			}
			else if( iState == 2 )
			{
				int PlayerIndex = LookupUser( UserID );
				// Stand-up is applied only to a player currently seated (state 1), who is then
				// placed at the x and y sent with the reply.
				if( PlayerIndex > 0 && pPlayers[PlayerIndex].iState == 1 )
				{
					int gGoodIndex = pPlayers[PlayerIndex].iStateParam - 1;
					pPlayers[PlayerIndex].setStandUp( gGoods[ gGoodIndex ] );
					int x = jsonObject.getInt( "x" );
					int y = jsonObject.getInt( "y" );
					CaculatePlayerPos( y, x, PlayerIndex );
				}
			}
			else if( iState == 0 )
			{
				int PlayerIndex = LookupUser( UserID );
				if( PlayerIndex > 0 )
				{
					// Emotion ids are 1-based in the message and 0-based as actor actions.
					pPlayers[PlayerIndex].aActor.setAction( iEmotionID - 1, true );
					pPlayers[PlayerIndex].aActor.isDraw = true;
				}
			}
		}
		break;
		
		case 3619:
		{
			long UserID = jsonObject.getLong( "account" );
			int iEmotionID = jsonObject.getInt( "emotionid" );
			int PlayerIndex = LookupUser( UserID );
			// Unlike 3595, index 0 is accepted here, so the local player's own emotes are shown
			// too.
			if( PlayerIndex >= 0 )
			{
				pPlayers[PlayerIndex].aActor.setAction( iEmotionID - 1, true );
				pPlayers[PlayerIndex].aActor.isDraw = true;
			}
		}
		break;
		
		case 3628:
			if( jsonObject.getInt( "ret" ) != 0 )
				ScreenContainer.barrage( jsonObject.getString( "desc" ) );
			else
				OnReceiveJumps( jsonObject.getJSONArray( "path" ) );
			break;
		
	 	case 4106:
	 		Metown.getCanvas().setOnLoadingRet( false );
	 		initTask(jsonObject);
	 	break;
	 	
	 	case 4108:
	 		{
	 			Metown.getCanvas().setOnLoadingRet( false );
	 			int Ret = jsonObject.getInt( "ret" );
	 			String szDesc = jsonObject.getString("desc");
	 			Log.e( "android" , "city----->"+ szDesc );
	 			if( Ret!=0 )
	 			{
	 				ScreenContainer.barrage( szDesc );
	 			}
	 			else
	 			{
	 				initTask(jsonObject);
	 			}
	 		}
	 	break;
	 	
		case 4110:
			Metown.getCanvas().setOnLoadingRet( false );
			if( jsonObject.getInt( "ret" ) == 0 )
			{
				QueryBox que = new QueryBox();
				que.setInfo( jsonObject.getString( "mdisc" ) );
				// Adds at most one shortcut button, chosen by mtypes, before the close button.
				// Mission type 1 carries the NPC's map and cell for pathfinding through 7110;
				// unlisted types get only the close button.
				switch( jsonObject.getInt( "mtypes" ) )
				{
					case 1:
					{
						int[] map = new int[3];
						map[0] = jsonObject.getInt( "mnpcmapid" );
						map[1] = jsonObject.getInt( "mnpcx" );
						map[2] = jsonObject.getInt( "mnpcy" );
						que.addItem( 7110, Screen.getTxtText( txtPage, String.valueOf(46) ), map );
					}
					break;
					case 2:
						que.addItem( 1624, Screen.getTxtText( txtPage, String.valueOf(47) ) );
						break;
					case 3:
						que.addItem( 1586, Screen.getTxtText( txtPage, String.valueOf(48) ) );
						break;
					case 4:
						que.addItem( 1580, Screen.getTxtText( txtPage, String.valueOf(49) ) );
						break;
					case 5:
						que.addItem( 1574, Screen.getTxtText( txtPage, String.valueOf(50) ) );
						break;
					case 6:
						que.addItem( 1581, Screen.getTxtText( txtPage, String.valueOf(51) ) );
						break;
					case 8:
						que.addItem( 1582, Screen.getTxtText( txtPage, String.valueOf(52) ) );
						break;
					case 9:
						que.addItem( 1605, Screen.getTxtText( txtPage, String.valueOf(53) ) );
						break;
					case 11:
						que.addItem( 1610, Screen.getTxtText( txtPage, String.valueOf(54) ) );
						break;
					case 12:
						que.addItem( 1612, Screen.getTxtText( txtPage, String.valueOf(55) ) );
						break;
				}
				que.addItem( 7016, getCmdName(1) );
				que.setOnBackPressedCmd( 7016 );
				pushSubScreen( que );
			}
			else
			{
				ScreenContainer.barrage( jsonObject.getString( "desc" ) );
			}
			break;
	 	
	 	case 4112:
	 	 		Metown.getCanvas().setOnLoadingRet( false );
	 			
	 			if( jsonObject.getInt( "ret" ) == 0 )
	 			{
	 				QueryBox que = new QueryBox();
	 				que.setInfo( jsonObject.getString("desc") );
	 				int taskID = jsonObject.getInt("taskid");
	 				// The finished task is removed from every reminder slot by setting it to 0,
	 				// which frees that slot for the 4117 handler.
	 				for (int i = 0; i < ScreenContainer.taskRemind.length; i++) {
	 					if(ScreenContainer.taskRemind[i] == taskID){
	 						ScreenContainer.taskRemind[i] = 0;
	 					}
	 				}
	 				que.addItem( 7151, getCmdName(0), taskID );
	 				que.setOnBackPressedCmd( 7151 );
	 				pushSubScreen( que );
	 				//读取经验等级等
	 				Metown.getCanvas().getMyExps();
	 			}
	 			else
	 			{
	 				ScreenContainer.barrage( jsonObject.getString("desc") );
	 			}
		break;
		
		case 4114:
			Metown.getCanvas().setOnLoadingRet( false );
			ScreenContainer.barrage( jsonObject.getString("desc") );
		break;
		
		case 4117:
		{
			JSONArray Npcs = jsonObject.getJSONArray( "npc" );
			boolean bool = false;
			// Every NPC slot is first reset to status -1, so NPCs missing from the reply lose
			// their marker. The flag latches true once any scanned entry has state 3 and is passed
			// to the menu bar after each NPC.
			for( int k = 0; k < 20; k++ )
			{
				if( nNpcs[k] != null )
				{
					nNpcs[k].setMissionStatus( -1, aNpcMissionStatus );
					for( int i = 0; i < Npcs.length(); i++ )
					{
						JSONObject NpcState = Npcs.getJSONObject(i);
						int NpcID = NpcState.getInt( "npcid" );
						int State = NpcState.getByte( "state" );
						if( State == 3 )
							bool = true;
						if( ((Npc)nNpcs[k]).iID == NpcID )
						{
							nNpcs[k].setMissionStatus( State, aNpcMissionStatus );
							break;
						}
					}
					if( sMenu != null )
						sMenu.setMissionsState( bool );
				}
			}
			
			JSONArray tasks = jsonObject.getJSONArray( "tasks" );
			if( tasks != null && tasks.length() > 0 )
			{
				for( int i = 0; i < tasks.length(); i++ )
				{
					int taskId = tasks.getJSONObject(i).getInt( "taskid" );
					boolean isHave = false;
					for( int j = 0; j < ScreenContainer.taskRemind.length; j++ )
					{
						if( ScreenContainer.taskRemind[j] == taskId )
						{
							isHave = true;
							break;
						}
					}
					// A task id not yet stored goes into the first free (0) slot and is announced
					// in chat. If no slot is free, the id is not stored but is still announced.
					if( !isHave )
					{
						for( int m = 0; m < ScreenContainer.taskRemind.length; m++ )
						{
							if( ScreenContainer.taskRemind[m] == 0 )
							{
								ScreenContainer.taskRemind[m] = taskId;
								break;
							}
						}
						ScreenContainer.SubChat.addGraphicsChat( 5, tasks.getJSONObject(i).getString( "desc" ), 0, 16777215, 0, "" );
					}
				}
			}
			if( ScreenContainer.isPalyerMedia )
				ScreenContainer.sound.play( "newhandtolead" );
		}
		break;
		
		case 4121:
			Metown.getCanvas().setOnLoadingRet( false );
			
			if( jsonObject.getInt("ret") == 0 )
			{	
				// Assembles the NPC menu from four lists in order: extra buttons (7127, with the
				// id as message id), main buttons (7129, int[4] for setNpcButton), tasks (state 1
				// to 7136, states 2 and 3 to 7050) and help entries (7130).
				QueryBox button = new QueryBox();
				button.setInfo( jsonObject.getString("desc") );
				
				JSONArray extendbt = jsonObject.getJSONArray("extendbt");
				if( extendbt != null && extendbt.length() > 0 )
				{
					for( int i = 0; i < extendbt.length(); i++ )
					{
						button.addItem( 7127, extendbt.getJSONObject(i).getString( "title" ), extendbt.getJSONObject(i).getInt( "msgid" ) );
					}
				}
				
				JSONArray mainbt = jsonObject.getJSONArray("mainbt");
				if( mainbt != null && mainbt.length() > 0 )
				{
					for( int i = 0; i < mainbt.length(); i++ )
					{
						String title = mainbt.getJSONObject(i).getString( "title" );
						int []temp  = new int[4];
						temp[0]=mainbt.getJSONObject(i).getInt( "types" );
						temp[1]=mainbt.getJSONObject(i).getInt( "subtype" );
						temp[2]=jsonObject.getInt("sceneid");
						temp[3]=jsonObject.getInt("types");
						button.addItem( 7129, title, 11998354, 11998354, i, temp, null );
					}
				}
				
				JSONArray tasks = jsonObject.getJSONArray("tasks");
				if( tasks != null && tasks.length() > 0 )
				{
					for( int i = 0; i < tasks.length(); i++ )
					{
						int State = tasks.getJSONObject(i).getByte("state");
						int mID = tasks.getJSONObject(i).getInt("taskid");
						String mName = tasks.getJSONObject(i).getString("name");
						
						if( State == 1 )
						{
							button.addItem( 7136, mName + "(" + Screen.getTxtText( txtPage, String.valueOf(45) )+")", 11605248, 11605248, mID, null, null );
						}
						else if( State == 2 )
						{
							button.addItem( 7050, mName + "(" + Screen.getTxtText( txtPage, String.valueOf(40) )+")", 11605248, 11605248, mID, null, null );
						}
						else if( State==3 )
						{
							button.addItem( 7050, mName + "(" + Screen.getTxtText( txtPage, String.valueOf(43) )+")", 11605248, 11605248, mID, null, null );
						}
					}
				}
				
				JSONArray helps = jsonObject.getJSONArray("helps");
				if( helps != null && helps.length() > 0)
				{
					if( helps != null && helps.length() > 0 )
					{
						for( int i = 0; i < helps.length(); i++ )
						{
							button.addItem( 7130, helps.getJSONObject(i).getString("title"), getUiModColor( 13 ), getUiModColor( 13 ), helps.getJSONObject(i).getInt("helpid"), null, null );
						}
					}
				}
				
				button.addRightSoftkey( 7016, getCmdName(1) );
				pushSubScreen( button );
			}
			else
			{
				ScreenContainer.barrage( jsonObject.getString("desc") );
			}
			break;
			
		case 4123:
			if( jsonObject.getInt( "ret" ) == 0 )
			{
				QueryBox helps = new QueryBox();
				helps.setInfo( jsonObject.getString( "desc" ) );
				helps.addItem( 30012, getCmdName(1) );
				helps.setOnBackPressedCmd( 30012 );
				ScreenContainer.push( helps );
			}
			else
			{
				ScreenContainer.barrage( jsonObject.getString( "desc" ) );
			}
			// The barrage bar opened by 7130 is closed whether or not the request succeeded.
			ScreenContainer.popBarrage();
			break;
			
		case 4124:
			ScreenContainer.popBarrage();
			break;
			
		case 4128:
			Metown.getCanvas().setOnLoadingRet( false );
			if( jsonObject.getInt( "ret" ) == 0 )
			{
				JSONArray menus = jsonObject.getJSONArray( "menus" );
				QueryBox qb = new QueryBox();
				qb.setInfo( "" + jsonObject.getString( "title" ) );
				for( int i = 0; i < menus.length(); i++ )
				{
					// Each menu entry fires 10002 with its id.
					qb.addItem( 10002, "" + menus.getJSONObject(i).getString( "name" ), menus.getJSONObject(i).getInt( "id" ) );
				}
				qb.addRightSoftkey( 7016, getCmdName(1) );
				pushSubScreen( qb );
			}
			else
			{
				ScreenContainer.barrage( jsonObject.getString( "desc" ) );
			}
			break;
			
		case 4815:
		{
			petHungryNum = jsonObject.getInt( "overtime" );
			Log.e( "petHungryNumpetHungryNum", "petHungryNumpetHungryNum=" + petHungryNum );
			// Below 40 the hunger face plays three loops and the next replay is scheduled 10 000
			// ms times a value from Util.getARandomInt(3,6); render checks that delay.
			if( petHungryNum < 40 )
			{
				isDrawPetFace = true;
				petHungryTime = System.currentTimeMillis();
				petHungryMaxTime = Util.getARandomInt(3,6)*10*1000;
				petFace = new Actor( "pethungry" );
				petFace.setLoopCount( 3 );
				petFace.setAction( 0 );
			}
		}
		break;
		
 		case 4826:
 			Metown.getCanvas().setOnLoadingRet( false );
 			ScreenContainer.barrage( jsonObject.getString("desc") );
 		break;
 		
 		case 4827:
 		{
 			QueryBox mbox = new QueryBox();
 			mbox.setInfo( jsonObject.getString( "desc" ) );
 			mbox.addItem( 7014, getCmdName(16), new Long( jsonObject.getLong( "destaccount" ) ) );
 			mbox.addItem( 7015, getCmdName(14), new Long( jsonObject.getLong( "destaccount" ) ) );
 			mbox.setOnBackPressedCmd( 7016 );
 			pushSubScreen( mbox );
 		}
 		break;
 		
 		case 4828:
 			ScreenContainer.barrage( jsonObject.getString( "desc" ) );
 			break;
 			
 		case 4829:
 			try
 			{
 				// The map type is read before popAllScreen changes the stack. Courtyard maps (9,
 				// 10) open the pet view with mode 11 for the visited account; others use mode 2.
 				// Any failure rolls back to the old city.
 				int tempMapType = MapType;
 				ScreenContainer.popAllScreen();
 				if( tempMapType != 9 && tempMapType != 10 )
 				{
 					ScreenContainer.pushaLoneMain( new PetMain( sonic, (short)2 ) );
 				}
 				else
 				{
 					PetMain petM = new PetMain( sonic, (short)11 );
 					petM.setOtherAccount( ScreenContainer.objAccount );
 					ScreenContainer.pushaLoneMain( petM );
 				}
 				Metown.getCanvas().setOnLoadingRet( false );
 			}
 			catch( Exception e1 )
 			{
 				ScreenContainer.popaLoneMain();
 				ScreenContainer.popAllScreen();
 				ScreenContainer.pushOldCity();
 			}
 			break;
 			
 		case 4865:
 			popSubScreen();
 			if( jsonObject.getInt( "ret" ) == 0 )
 			{
 				PetSportsList pet = new PetSportsList( sonic, 1000 );
 				JSONArray pets = jsonObject.getJSONArray( "pets" );
 				pet.setSportsNum( jsonObject.getInt( "disciplinalpoint" ) );
 				// Pet entries are added only when exactly four are present; otherwise the list
 				// opens with just the points value.
 				if( pets != null && pets.length() == 4 )
 				{
 					for( int i = 0; i < pets.length(); i++ )
 					{
 						pet.addPetSportsList( pets.getJSONObject(i).getLong( "account" ),
 								pets.getJSONObject(i).getString( "petname" ),
 								pets.getJSONObject(i).getString( "htitle" ),
 								pets.getJSONObject(i).getString( "name" ),
 								pets.getJSONObject(i).getInt( "grade" ),
 								pets.getJSONObject(i).getInt( "level" ),
 								pets.getJSONObject(i).getInt( "attack" ), pets.getJSONObject(i).getInt( "hp" ),
 								pets.getJSONObject(i).getInt( "icon" ) );
 					}
 				}
 				pushSubScreen( pet );
 			}
 			else
 			{
 				ScreenContainer.barrage( jsonObject.getString( "desc" ) );
 			}
 			Metown.getCanvas().setOnLoadingRet( false );
 			break;
 			
 		case 4871:
 			popSubScreen();
 			if( jsonObject.getInt( "ret" ) == 0 )
 			{
 				PetSportsList sport = new PetSportsList( sonic, 1001 );
 				JSONArray arenas = jsonObject.getJSONArray( "arenas" );
 				// Copies each arena field into parallel arrays of the same length, indexed alike.
 				int size = arenas.length();
 				long[] accout = new long[size];
 				int[] bbshow = new int[size];
 				String[] name = new String[size];
 				String[] imgurl = new String[size];
 				int[] wincount = new int[size];
 				int[] basebonus = new int[size];
 				int[] bonustype = new int[size];
 				int[] bonuscount = new int[size];
 				int[] alevel = new int[size];
 				for( int i = 0; i < size; i++ )
 				{
 					accout[i] = arenas.getJSONObject(i).getLong( "account" );
 					bbshow[i] = arenas.getJSONObject(i).getInt( "bbshow" );
 					name[i] = arenas.getJSONObject(i).getString( "name" );
 					imgurl[i] = arenas.getJSONObject(i).getString( "imgurl" );
 					wincount[i] = arenas.getJSONObject(i).getInt( "wincount" );
 					basebonus[i] = arenas.getJSONObject(i).getInt( "basebonus" );
 					bonustype[i] = arenas.getJSONObject(i).getInt( "bonustype" );
 					bonuscount[i] = arenas.getJSONObject(i).getInt( "bonuscount" );
 					alevel[i] = arenas.getJSONObject(i).getInt( "alevel" );
 				}
 				sport.setArenaInfo( accout, bbshow, name, imgurl, wincount, basebonus, bonustype, bonuscount, alevel );
 				pushSubScreen( sport );
 			}
 			else
 			{
 				ScreenContainer.barrage( jsonObject.getString( "desc" ) );
 			}
 			Metown.getCanvas().setOnLoadingRet( false );
 			break;
 			
 		case 4875:
 			if( jsonObject.getInt( "ret" ) == 0 )
 			{
 				// When the player's own combat pet was requested, other screens stay so the
 				// synthesis panel can open as an overlay; otherwise all screens are cleared first.
 				if( !isFindMyChuzhanPetInfo )
 					ScreenContainer.popAllScreen();
 				setPetProperties( jsonObject, true, isFindMyChuzhanPetInfo );
 			}
 			else
 			{
 				ScreenContainer.barrage( jsonObject.getString( "desc" ) );
 			}
 			Metown.getCanvas().setOnLoadingRet( false );
 			break;
 			
 		case 4879:
 			Metown.getCanvas().setOnLoadingRet( false );
 			if( jsonObject.getInt( "ret" ) == 0 )
 			{
 				List list = new List();
 				list.setHasWrap( true );
 				list.clickClose = true;
 				list.setCaption( Screen.getTxtText( txtPage, String.valueOf(44) ) );
 				JSONArray infos = jsonObject.getJSONArray( "infos" );
 				for( int i = 0; i < infos.length(); i++ )
 				{
 					// Each row fires 7155 with its idx; the list is shown through UI message 88007
 					// and closes on click.
 					list.addItem( infos.getJSONObject(i).getInt( "idx" ), infos.getJSONObject(i).getString( "desc" ), 7155 );
 				}
 				list.addRightSoftkey( 0, getCmdName(2) );
 				Message msg = new Message();
 				msg.obj = list;
 				msg.what = 88007;
 				Android_Metown.uiHandler.sendMessage( msg );
 			}
 			else
 			{
 				ScreenContainer.barrage( jsonObject.getString( "desc" ) );
 			}
 			break;
 			
 		case 4896:
 			ScreenContainer.barrage( jsonObject.getString( "desc" ) );
 			ScreenContainer.popBarrage();
 			break;
 			
 		case 4898:
 			if( jsonObject.getInt( "ret" ) == 0 )
 			{
 				MissionUI missUI = new MissionUI( Android_Metown.activity, 1 );
 				missUI.setJSONObject( jsonObject );
 				missUI.setTitle( jsonObject.getString( "title" ) );
 				missUI.setCauseInfo( jsonObject.getString( "content" ) );
 				missUI.gmoney = jsonObject.getInt( "count" );
 				int types = jsonObject.getInt( "types" );
 				int activityid = jsonObject.getInt( "activityid" );
 				int gtype = jsonObject.getInt( "gtype" );
 				missUI.gtype = gtype;
 				missUI.types = types;
 				Screen[] screenDataObj = new Screen[1];
 				screenDataObj[0] = new BarrageQueryBox();
 				screenDataObj[0].addItem( 0, "", activityid, "", null, null, types );
 				missUI.screenDataObj = screenDataObj;
 				// Type 1 gets a single left key firing 8072. Type 2 fills the award list (up to
 				// two default icons are left out of the second count) and also gets a close key.
 				switch( types )
 				{
 					case 1:
 						missUI.addLeftSoftkey( 8072, "\u62a5\u540d" );
 						break;
 					case 2:
 					{
 						int awardSize = jsonObject.getJSONArray( "props" ).length();
 						String[] awardName = new String[awardSize];
 						String[] awardDesc = new String[awardSize];
 						int[] awardIconId = new int[awardSize];
 						JSONArray award = jsonObject.getJSONArray( "props" );
 						Image[] icon = new Image[awardSize];
 						if( awardSize > 0 )
 						{
 							int count = 0;
 							for( int i = 0; i < awardSize; i++ )
 							{
 								awardName[i] = award.getJSONObject(i).getString( "name" );
 								awardDesc[i] = award.getJSONObject(i).getString( "content" );
 								awardIconId[i] = award.getJSONObject(i).getInt( "icon" );
 								for( int j = 0; j < defaultPropIconID.length; j++ )
 								{
 									if( defaultPropIconID[j] == awardIconId[i] )
 										count++;
 								}
 								try
 								{
 									icon[i] = Util.LoadImage( "" + awardIconId[i] );
 								}
 								catch( Exception e1 )
 								{
 									Log.e( "tag-------->", "loading Image error!" );
 								}
 							}
 							missUI.icon = icon;
 							if( count > 2 )
 								count = 2;
 							missUI.setAward( awardSize, awardSize - count );
 							for( int i = 0; i < awardSize; i++ )
 							{
 								int[] tempObj = new int[2];
 								tempObj[0] = award.getJSONObject(i).getInt( "propid" );
 								tempObj[1] = award.getJSONObject(i).getInt( "amount" );
 								missUI.addAwardItem( i, -1, awardName[i], awardDesc[i], tempObj, awardIconId[i], icon[i] );
 							}
 							missUI.setChoose( jsonObject.getInt( "awardtypes" ) > 1 );
 						}
 						missUI.addLeftSoftkey( 8072, "\u8fdb\u5165" );
 						missUI.addRightSoftkey( 7016, getCmdName(1) );
 						missUI.awardName = awardName;
 						missUI.awardDesc = awardDesc;
 					}
 					break;
 				}
 				missUI.onBackPressedCmd = 7016;
 				missUI.sendUiHandlerMsg();
 			}
 			ScreenContainer.popBarrage();
 			break;
 			
 		case 5102:
 			if( jsonObject.getInt( "ret" ) == 0 )
 			{
 				int count = jsonObject.getInt( "count" );
 				if( count > 0 )
 				{
 					List HomeList;
 					// An open home list (id 62) is cleared and refilled in place for paging;
 					// otherwise a new one is made the overlay.
 					if( SubScreen != null && SubScreen.getID() == 62 )
 					{
 						HomeList = (List)SubScreen;
 						HomeList.clear();
 					}
 					else
 					{
 						HomeList = new List();
 						HomeList.setID( 62 );
 						HomeList.setHasWrap( false );
 						pushSubScreen( HomeList );
 						HomeList.addLeftSoftkey( 30012, getCmdName(1) );
 					}
 					// Room for count + 3 rows is reserved. Online and offline friends get
 					// different colours, and each row opens that friend's courtyard through 7057.
 					HomeList.setNum( (short)( count + 3 ) );
 					JSONArray FriendList = jsonObject.getJSONArray( "friend" );
 					for( int i = 0; i < count; i++ )
 					{
 						JSONObject Friend = FriendList.getJSONObject(i);
 						int online = Friend.getInt( "online" );
 						int aColor;
 						if( online == 1 )
 							aColor = 16777215;
 						else
 							aColor = 4473924;
 						int aSubColor = online == 1 ? 65348 : 11184810;
 						HomeList.addItem( null, 0, Friend.getString( "name" ) + "(" + Friend.getLong( "account" ) + ")", 7057, aColor, aSubColor,
 								new Long( Friend.getLong( "account" ) ) );
 					}
 					HomeList.setPageCmd( 7059, 7060 );
 					HomeList.setPageNum( jsonObject.getInt( "page" ), jsonObject.getInt( "allpage" ) );
 					Android_Metown.sendUiHandlerMsg( 88007, HomeList );
 				}
 			}
 			else
 			{
 				QueryBox InfoDialog = new QueryBox();
 				String szDesc = jsonObject.getString( "desc" );
 				InfoDialog.setInfo( szDesc );
 				InfoDialog.addItem( 30012, getCmdName(1) );
 				InfoDialog.setOnBackPressedCmd( 30012 );
 				ScreenContainer.push( InfoDialog );
 			}
 			Metown.getCanvas().setOnLoadingRet( false );
 			break;
 			
 		case 5108:
 			Metown.getCanvas().setOnLoadingRet( false );
 			showPlayerList( jsonObject );
 			break;
 			
 		case 5412:
 		{
 			if( jsonObject.getInt( "ret" ) == 0 )
 			{
 				// On success the family id and grade are reset to 0; the reply text is shown
 				// either way.
 				Metown.myfamilyId = 0;
 				Metown.myFamilyGrade = 0;
 			}
 			QueryBox InfoDialog = new QueryBox();
 			String szDesc = jsonObject.getString( "desc" );
 			InfoDialog.setInfo( szDesc );
 			InfoDialog.setOnBackPressedCmd( 30012 );
 			ScreenContainer.push( InfoDialog );
 			Metown.getCanvas().setOnLoadingRet( false );
 		}
 		break;
 		
 		case 5438:
 			Metown.myfamilyId = jsonObject.getInt( "familyid" );
 			Metown.myFamilyGrade = jsonObject.getInt( "familygrade" );
 			break;
 			
 		case 7105:
 			// Refreshes experience and flags a level-up, then returns false so other listeners
 			// also receive this message.
 			Metown.getCanvas().getMyExps();
 			if( sMenu != null )
 				sMenu.setLevelUp();
 			return false;
 			
 		case 7151:
 			ScreenContainer.pop();
 			break;
 			
 		case 7408:
 			Metown.getCanvas().setOnLoadingRet( false );
 			showPlayerList( jsonObject );
 			break;
 			
 		case 10007:
 			if( jsonObject.getInt( "ret" ) != 0 )
 				ScreenContainer.barrage( jsonObject.getString( "desc" ) );
 			break;
 			
    default:
        return false;
		}
		return true;
	}

	/**
	 * Builds a mission panel from a task reply and hands it to the UI thread. Award names,
	 * descriptions and icons are read into arrays, and icons that fail to load stay null. The task
	 * state picks the action: 1 fires 7051, 2 fires 6004, 3 fires 7052.
	 */
	public void initTask( JSONObject jsonObject ) throws JSONException
	{
		MissionUI missUI = null;
        missUI = new MissionUI(Android_Metown.activity , 0 );

		 missUI.setJSONObject( jsonObject );
		 missUI.setMissionID( jsonObject.getInt("taskid") );
         
         missUI.setTitle( jsonObject.getString("name") );
		 missUI.setCauseInfo( jsonObject.getString("desc") );
		 missUI.setAim( jsonObject.getString("aim") );
         
         missUI.gmoney = jsonObject.getInt("gmoney");
         missUI.plantexp=jsonObject.getInt("plantexp");
         
		 //奖池
		 int taskStare = jsonObject.getInt("state");
         int awardSize = jsonObject.getJSONArray("props").length();
         String[] awardName = new String[awardSize];
         String[] awardDesc = new String[awardSize];
         int[] awardIconId = new int[awardSize];
         JSONArray award=jsonObject.getJSONArray("props");
         int count=0;
         Image[]icon=new Image[awardSize];
	     if( awardSize > 0 ){
	            for(int i=0;i<awardSize;i++)
	            {
	                awardName[i]=award.getJSONObject(i).getString("name");
	                awardDesc[i]=award.getJSONObject(i).getString("content");
	                awardIconId[i]=award.getJSONObject(i).getInt("icon");
	                
	                // Counts award icons that are default icons. Example: icons 99000, 99001,
	                // 99002 and 123 give 3, clipped to 2, so setAward(4, 2).
	                for( int j=0;j<defaultPropIconID.length;j++ )
		            {
		                if( defaultPropIconID[j] == awardIconId[i] )
		                    count++;
		            }
	                
	                try
		            {
	                    icon[ i ] = Util.LoadImage(awardIconId[i] + "");
		            }
		            catch (Exception e)
		            {
		                Log.e("tag-------->","loading Image error!");
		            }
	            }

	            missUI.icon=icon;
	            
	            //hide default prop name
	            if( count>2 )
		            count = 2;
		        missUI.setAward( awardSize, awardSize - count );
	            
	            for(int i=0;i<awardSize;i++)
	            {
	            	int tempObj[]=new int[2];
                    tempObj[0]=award.getJSONObject(i).getInt("propid");
                    tempObj[1]=award.getJSONObject(i).getInt("amount");
	            	missUI.addAwardItem( i, -1, awardName[i], awardDesc[i], tempObj, awardIconId[i], icon[i] );
		        }

		        missUI.setChoose( jsonObject.getInt("awardtypes")>1 );
		 }
		 
	     switch( taskStare )
	     {
	               case 1:
	            	   missUI.setMissionCmd( 7051 );
	            	   missUI.setMissonCmd( 1000, getCmdName(16) );
	            	   break;
	               case 2:
	            	   missUI.setMissionCmd( 6004 );
	            	   missUI.setMissonCmd( 1004, null );//交任务
	            	   missUI.addRightSoftkey( 7016, getCmdName(1) );
	            	   break;
	               case 3:
	            	   missUI.setMissionCmd( 7052 );
	            	   missUI.setMissonCmd( 1002, Screen.getTxtText( txtPage,String.valueOf(56) ) );
	            	   missUI.addRightSoftkey( 7016, getCmdName(1) );
	            	   break;
	       }
	       
	       missUI.awardName=awardName;
	       missUI.awardDesc=awardDesc;
	       
	       missUI.onBackPressedCmd=7016;
	       missUI.sendUiHandlerMsg();
	}
	
	/**
	 * Maps an NPC main button's type and id, as sent by 7129, to an action: posting another
	 * command, opening a shop or pet panel, or sending a request. Combinations not listed do
	 * nothing.
	 */
	public void setNpcButton( int aType, int id, int sceneid, int activityType ) 
	{
		switch( aType ){
			case 1:
				System.out.println( "普通类NPC未开放！！！" );
				break;
			case 2:
				switch( id )
				{
					case 1:
						addEvent( 5, 1586 );
						break;
					case 2:
						addEvent( 5, 9111 );
						break;
					case 3:
					{
                        try
                        {
							popSubScreen();
							Emporium emp = new Emporium( sonic,5,0,30149 );
                            emp.active();
                            ScreenContainer.pushaLoneMain(emp);
                        }
                        catch (Exception e )
                        {
                            ScreenContainer.popaLoneMain();
                        }
					}break;
					case 4:
						System.out.println( "房产商城未开放！！！" );
						break;
				}
				break;
			case 4:
				addEvent( 5, 1588 );
				break;
			case 5:
				System.out.println( "活动类NPC未开放！！！" );
				
				switch (id){
				case 2:
					this.reqActivityid(sceneid,1);
					break;
				}
				break;
			case 6:
				addEvent( 5, 1578 );
				break;
			case 7:
				System.out.println( "活动类NPC未开放！！！" );
				break;
			case 8:
				System.out.println( "活动类NPC未开放！！！" );
				break;
            case 10:
                switch( id )
                {
                    case 1:
                    	try
                        {
							Emporium emp = new Emporium( sonic,4,0,30149);
                            emp.active();
                            ScreenContainer.pushaLoneMain(emp);
                        }
                        catch (Exception e )
                        {
                            ScreenContainer.popaLoneMain();
                        }
						break;

                    case 2:
                    	 // Avatar slot 6 below 1000 shows a notice (text 57) instead of sending
                    	 // the request.
                    	 if( Metown.AvatarID[6]<1000 )
                         {
                        	 ScreenContainer.barrage( Screen.getTxtText( txtPage,String.valueOf(57) ));
                         }
                         else
                         {
                        	 Metown.getCanvas().setOnLoadingRet(true);
                             JSONObject jObj = JSONObject.getMsgJsonObj( 4864 );
                             jObj.put("account", Metown.Account);
                             Metown.getCanvas().addFunctionMsg( jObj );
                         }
                        break;
					
                    case 3:
                    case 13:
                    	if( Metown.AvatarID[6]<1000 )
                    		ScreenContainer.barrage( Screen.getTxtText( txtPage,String.valueOf(58) ));
                    	else{
                    		// A non-zero activityType is saved together with sceneid for the later
                    		// 8072 command, and activity info is requested first; with 0 the
                    		// request (4840) is sent at once after clearing all screens.
                    		if(activityType!=0){
                    			this.sceneid=sceneid;
                    			this.activityType=activityType;
                    			reqActivityid(sceneid, 2);
                    		}else{
                    			Metown.getCanvas().setOnLoadingRet( true );
                    			
                    			ScreenContainer.popAllScreen();
                         		 
                         		 JSONObject jObj = JSONObject.getMsgJsonObj( 4840 );
                                 jObj.put("account", Metown.Account);
                                 jObj.put("types", activityType).put("sceneid", sceneid);
                                 
                                 Metown.getCanvas().addFunctionMsg( jObj );
                    		}

                    	}
                        break;
                    case 4:
                    {
                    	// The three pet depot entries differ only in the mode (2, 1 or 3) passed
                    	// to PetDepot.
                    	PetDepot myPet = new PetDepot( sonic, 2, true );
                    	pushSubScreen( myPet );
                    }
						break;
                    case 5:
                    {
                    	PetDepot myPet = new PetDepot( sonic, 1, true );
                    	pushSubScreen( myPet );
                    }
						break;
                    case 6:
                    {
                    	PetDepot myPet = new PetDepot( sonic, 3, true );
                    	pushSubScreen( myPet );
                    }
						break;
                    case 7:
                    	System.out.println( "宠物竞技和探险!!!!重复！！！！！！！！！" );
                        break;
                    case 9:
                    	if( Metown.AvatarID[6]<1000 )
                    		ScreenContainer.barrage( Screen.getTxtText( txtPage,String.valueOf(59) ));
                    	else
                    	{
                    		JSONObject jObj = JSONObject.getMsgJsonObj( 4870 );
                    		// Requests arena level 1; the 4871 reply builds the arena list.
                    		jObj.put("account", Metown.Account).put("alevel", 1);
                    		Metown.getCanvas().addFunctionMsg( jObj );
                    		Metown.getCanvas().setOnLoadingRet(true);
                    	}
                        break;
                        
                    case 10:
                    {
                    	JSONObject jObj = JSONObject.getMsgJsonObj( 4878 );
                    	jObj.put("account", Metown.Account);
                    	Metown.getCanvas().addFunctionMsg( jObj );
                    	Metown.getCanvas().setOnLoadingRet(true);
                    }
                        break;
                        
                    case 11:
                        addEvent( 5, 7176 );
                        break;
                    case 12:
                    	addEvent( 5, 30158 );
                    	break;
                }
				
                break;
			case 11:
				switch( id )
				{
					case 1:
						addEvent( 5, 9901 );
						break;
					case 2:
						addEvent( 5, 9902 );
						break;
				}
				break;
			case 12:
			{
				JSONObject jObj = JSONObject.getMsgJsonObj( 7007 );
                jObj.put("account", Metown.Account);
                // This request goes on the home channel rather than the function channel.
                Metown.getCanvas().addHomeMsg( jObj );
			}
				break;
		}
	}
	/**
	 * Sends the scene id in the activityid field together with the request type and shows loading
	 * until a reply arrives.
	 */
	public void reqActivityid(int sceneid,int types) {
		Metown.getCanvas().setOnLoadingRet( true );
		JSONObject huodong = JSONObject.getMsgJsonObj( 4897 );
        huodong.put( "types",types);
        huodong.put( "activityid",sceneid).put( "account", Metown.Account);
        Metown.getCanvas().addFunctionMsg( huodong );
	}
	
	
	/**
	 * The old overlay is destroyed before the new one is activated, so at most one overlay is
	 * active at any time.
	 */
	public static void pushSubScreen( Screen aScreen )
	{
		if( SubScreen != null )
		{
			SubScreen.destroy();
			SubScreen = null;
		}
        aScreen.active();
		SubScreen = aScreen;
	}
	
	/**
	 * Safe to call with no overlay; SubScreen is set to null either way.
	 */
	public static void popSubScreen( )
	{
		if( SubScreen != null )
			SubScreen.destroy();
		SubScreen = null;
	}
	
	public void logic()
	{}
	
	/**
	 * Drawing order sets what overlaps: map, help text with scene name and player cell, menu bar,
	 * chat (except in mode 1), the pet hunger check, and the overlay last on top.
	 */
	public void render( Graphics g )
	{
		super.render( g );
		g.setClip( 0, 0, Logic_Width, Logic_Height );
		
		if( ScreenContainer.helpEnd==true&&mPlayer!=null )
		{
			ScreenContainer.setHelpSting( szSceneName+"("+mPlayer.iGridX+", "+mPlayer.iGridY+")" );
		}
		ScreenContainer.drawHelpString( g );
		drawMenuButton( g );
		
		if( Mode != 1 )
		{
			if( ScreenContainer.SubChat != null )
			{
				ScreenContainer.SubChat.render(g);
				if( Chat.Mode == 1 )
				{
				}
			}
		}
		
		
		// Replays the hunger face each time the random delay has passed while the value stays
		// below 40, this time with five loops. Example: with a 40 000 ms delay it fires about 40 s
		// after the last start. A value of 40 or more unloads the animation.
		if(petHungryNum<40&&(System.currentTimeMillis()-petHungryTime)>petHungryMaxTime)
		{  
			isDrawPetFace=true;
			Log.e("time ---->","(System.currentTimeMillis() - petHungryTime) = "+(System.currentTimeMillis()-petHungryTime));
			petHungryTime=System.currentTimeMillis();
			petHungryMaxTime=Util.getARandomInt(3,6)*10*1000;
			petFace=new Actor("pethungry");
		    petFace.setLoopCount(5);
		    petFace.setAction(0);
	    }else if(petHungryNum>39){
	    	isDrawPetFace=false;
	    	Actor.UnloadAnimation(petFace);
			petFace = null;
	    }
		
		if( SubScreen != null )
			SubScreen.render( g );
	}
    
    /**
     * Checks whether (row, column) is a door and acts on its type. Type -1 posts 7103; types 0-3
     * and 6 request the door's scene; 7 returns true without action. Types 4, 5 and 9 push the own
     * courtyard but only break out of the switch, so the scan continues and the method returns
     * false.
     */
    public boolean CheckDoor(int aRow, int aCol)
    {
        if( aRow<0||aCol<0||aRow>=MapGridY||aCol>=MapGridX )
            return false;
        
        for( int i = 0; i < iDoorNum; i++ )
        {
            if( aRow == iDoorGrid[i][1] && aCol == iDoorGrid[i][0] )
            {
            	// Any queued auto-move steps are dropped as soon as a door is reached, so the
            	// player stops there.
            	AutoMoveSteps.removeAllElements();
            	
                int DoorType = iDoorType[i];
                long DoorID = iDoorID[i];
                
                switch( DoorType )
                {
                	case -1:
                    {
                    	addEvent(5, 7103);
                    }
                    return true;
                    //跳转
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 6:
                    {
                        if(MapType == 4 || MapType == 5 || MapType == 9 || MapType == 10)
                            ScreenHome.lMasterAccount = 0;
                        
                        Metown.getCanvas().setOnLoadingRet( true );
                        JSONObject jObj = JSONObject.getMsgJsonObj( 3585 );
                        jObj.put( "account", Metown.Account ).put( "scene", DoorID );
                        Metown.getCanvas().addWalkMsg( jObj );
                    }
                    return true;
                    
                    //进入我的家园
                    case 4:
                    case 5:
                    {
                    	ScreenCourtyard si = goMyCourtyard();
                        if( si != null )
                        {
                            Metown.getCanvas().setOnLoadingRet(true);
                            ScreenContainer.push( si );
                        }
                    }
                    break;
                    
                    case 7:
                    return true;
                    
                    case 9:
                    {
                    	ScreenCourtyard cy = goMyCourtyard ();
                        if( cy != null )
                        {
                            Metown.getCanvas().setOnLoadingRet(true);
                            ScreenContainer.push( cy );
                        }
                    }
                    break;
                    
                    default: break;
                }
            }
        }
        return false;
    }

	/**
	 * Static so it can be called from both the tap path and command 7003. It collapses chat, stops
	 * auto movement, records the NPC id for later commands and requests that NPC's interaction
	 * (4120) with the loading flag set.
	 */
	public final static void TriggerNpc( int aType, int aID, int aHelpID )
	{
		if(  Chat.Mode!=0) {
			ScreenContainer.SubChat.setMode(0, 0);
      	  	Android_Metown.sendUiHandlerMsg(88036, ScreenContainer.SubChat);
		}
		ExitAutoMoveMode( );
		objLastIndex=0;
		Metown.getCanvas().setOnLoadingRet( true );
		iCurNpcID = aID;
		JSONObject jsonObject = JSONObject.getMsgJsonObj( 4120 );
        jsonObject.put("account", Metown.Account ).put("npcid", aID );
        Metown.getCanvas().addFunctionMsg( jsonObject );
	}
	
	/**
	 * Acts on tapped goods by type and returns whether the tap was handled. Seats (type 1) offer a
	 * sit dialog unless the player already sits. Type 4 opens the bulletin or, on map type 3, a
	 * dialog first. Type 7 requests page 1 of the home list; 22 posts the billboard command; 25 is
	 * swallowed; 100 shows a notice. Type 10 opens the mailbox but still returns false.
	 */
	public boolean TriggerGood( int aIndex, int aX, int aY )
	{

		if( Chat.Mode!=0) {
			ScreenContainer.SubChat.setMode(0, 0);
			Android_Metown.sendUiHandlerMsg(88036, ScreenContainer.SubChat);
		}
		ExitAutoMoveMode( );
		clearTouchList();
		objLastIndex=0;
		if( gGoods[aIndex].iType == 1 )
		{
			if( mPlayer.iState == 1 )
				return true;
		
			int GridIndex = gGoods[aIndex].hasSeat( );
			if( GridIndex >= 0 )
			{
				QueryBox seat = new QueryBox();
				seat.setInfo( Screen.getTxtText( txtPage,String.valueOf(60) ) );
				String cmdName=getCmdName( 8 );
				// aIndex + 1 is passed because 7046 treats the Item ID as a 1-based goods index.
				seat.addItem( 7046, null, aIndex+1, cmdName, new int[]{aX,aY} );
				seat.addItem( 30012, this.getCmdName(1) );
				seat.setOnBackPressedCmd( 30012 );
				ScreenContainer.push(seat);
				
				return true;
			}
		}
		else if(gGoods[aIndex].iType == 10 )
		{	
            Mailbox iMail = new Mailbox(sonic);
			iMail.setRightSoftKeyCmd(7016);
            pushSubScreen( iMail );
        }
		else if( gGoods[aIndex].iType == 4 )
		{
			if( MapType==3 )
			{
				QueryBox ml = new QueryBox( Android_Metown.activity );
				ml.addItem( 7133 , Screen.getTxtText( txtPage,String.valueOf(61) ) , 1, "1");
				ml.addRightSoftkey( 30012, this.getCmdName(1) );
				ml.active();
				ScreenContainer.push(ml);
			}
			else
				addEvent( 5, 1588 );
			return true;
		}
		else if( gGoods[aIndex].iType != 6 )
		{
			if( gGoods[aIndex].iType == 7 )     
	        {
				JSONObject jsonObject = JSONObject.getMsgJsonObj( 5101 );
	            jsonObject.put("account", Metown.Account ).put("page", 1 );
	            Metown.getCanvas().addFunctionMsg( jsonObject );
	            Metown.getCanvas().setOnLoadingRet(true);
	            return true;
	        }
			if( gGoods[aIndex].iType == 22 )
			{
				addEvent( 5, 1582 );
				return true;
			}
			if( gGoods[aIndex].iType == 25 )
				return true;
			if( gGoods[aIndex].iType == 100 )
	        {
	            QueryBox qb = new QueryBox( );
	            qb.setInfo( Screen.getTxtText( txtPage,String.valueOf(62) ) );
	            qb.addRightSoftkey( 30012, this.getCmdName(1) );
	            qb.setOnBackPressedCmd(30012);
	            ScreenContainer.push( qb );
	            return true;
	        }
		}

		return false;
	}
	
	/**
	 * Static menu of actions on another player; every entry carries the boxed account. The right
	 * soft key closes it with 30012.
	 */
	public final static void TriggerPlayer( Long aUserID, String aNickName )
	{
		if( Chat.Mode!=0) {
			ScreenContainer.SubChat.setMode(0, 0);
			Android_Metown.sendUiHandlerMsg(88036, ScreenContainer.SubChat);
		}
		ExitAutoMoveMode( );
		objLastIndex=0;
		QueryBox PlayerInteract = new QueryBox(Android_Metown.activity);
		PlayerInteract.addItem( 7152, getCmdName( 11 ), aUserID  );
		PlayerInteract.addItem( 7006, Screen.getTabsTxtText("1017"), 2, aUserID  );
		PlayerInteract.addItem( 7122, getCmdName( 12 ), 4, aUserID );
		PlayerInteract.addItem( 7009, Screen.getTxtText( txtPage,String.valueOf(64) ), 5, aUserID);
		PlayerInteract.addItem( 7013, Screen.getTxtText( txtPage,String.valueOf(65) ), 9, aUserID);
		Log.e( "ScreenCity----------------->>>" , "aUserID========"+aUserID);
		PlayerInteract.addRightSoftkey( 30012, getCmdName( 2 ) );
        
		PlayerInteract.active();
		ScreenContainer.push(PlayerInteract);
	}
	
	/**
	 * Reads the first pet of the reply and opens one of two panels. Skill strings are read only
	 * for skills whose icon id is above 0. When the flag for the own combat pet is set, it is
	 * cleared and the synthesis panel becomes the overlay; otherwise the properties panel is
	 * pushed as the lone main screen, with a soft key that differs between the city call and other
	 * calls.
	 */
	public void setPetProperties(final JSONObject jsonObject,boolean isCity,boolean isMypet) throws JSONException
	{
		JSONArray pet = jsonObject.getJSONArray("pet");
        final JSONObject json1 = pet.getJSONObject(0);
        final String p_name = json1.getString("name");
        final String p_hname = json1.getString("htitle");
        int p_hLevel = json1.getInt("hlevel");
        int P_pinjie = json1.getInt("quality");
        int P_dengjie = json1.getInt("grade");
        int p_gongji = json1.getInt("attack");
        int petLevel = json1.getInt("level");
        // A level of 0 or less is shown as level 1.
        petLevel=(petLevel<=0?1:petLevel);
        int petID = json1.getInt("petid");
        int petIconID = json1.getInt("icon");
        int p_shengmin = json1.getInt("hp");
        int p_ngongji = json1.getInt("nattack");
        int p_nshengmin = json1.getInt("nhp");
        json1.getInt("defend");
        json1.getInt("doubleattack");
        json1.getInt("thriceattack"); 
        int honoricon = json1.getInt("honoricon");
        int honor = json1.getInt("honor");
        int overtime = json1.getInt("overtime");
        int spiritualism = json1.getInt("spiritualism");
        int petIDX = json1.getInt("idx");
        int isMyPet = json1.getInt("mypet");
        int gMenoy = jsonObject.getInt("gmoney");
        int gPoint = jsonObject.getInt("gpoint");
        int [] skillsID = new int[5];
        String [] skillStr = new String[5];
        String [] skillDesc = new String[5];
        int [] skillsIDX = new int[5];
        
        skillsID[0]=json1.getInt("skills1icon");
        skillsID[1]=json1.getInt("skills2icon");
        skillsID[2]=json1.getInt("skills3icon");
        skillsID[3]=json1.getInt("skills4icon");
        skillsID[4]=json1.getInt("skills5icon");
        
        skillsIDX[0]=json1.getInt("skills1");
        skillsIDX[1]=json1.getInt("skills2");
        skillsIDX[2]=json1.getInt("skills3");
        skillsIDX[3]=json1.getInt("skills4");
        skillsIDX[4]=json1.getInt("skills5");
        
        if(skillsID[0]>0)
        {
        	skillStr[0]=json1.getString("skillstr1");
        	skillDesc[0]=json1.getString("skillsdesc1");
        }
        
        if(skillsID[1]>0)
        {
        	skillStr[1]=json1.getString("skillstr2");
        	skillDesc[1]=json1.getString("skillsdesc2");
        }
        
        if(skillsID[2]>0)
        {
        	skillStr[2]=json1.getString("skillstr3");
        	skillDesc[2]=json1.getString("skillsdesc3");
        }
        
        if(skillsID[3]>0)
        {
        	skillStr[3]=json1.getString("skillstr4");
        	skillDesc[3]=json1.getString("skillsdesc4");
        }
        
        if(skillsID[4]>0)
        {
        	skillStr[4]=json1.getString("skillstr5");
        	skillDesc[4]=json1.getString("skillsdesc5");
        }
        
        if(isFindMyChuzhanPetInfo)
        {
        	isFindMyChuzhanPetInfo = false;
        	PetSynthesisUI compose=new PetSynthesisUI(sonic,13,petID,petIDX);
        	compose.setPetInfo(p_name, P_dengjie, petLevel, 0, p_gongji, p_ngongji, p_shengmin, p_nshengmin);
        	compose.setPet(petIconID,1);
        	compose.initMyPetSkill(skillsID.length);
        	compose.setLockSkillData(skillsID.length, gMenoy, gPoint, jsonObject.getInt("lock1"), jsonObject.getInt("lock2"), jsonObject.getInt("lock3"));
        	
        	for( int i3 = 0; i3 < skillsID.length; i3++ )
        	{
        		// In the synthesis panel only skills with an icon id above 1000 are shown, with
        		// the "itemloadback" image used when the icon image is null.
        		if( skillsID[i3] > 1000 )
        		{
        			Image img = Util.LoadImage( skillsID[i3]+"" );
        			compose.setMyPetSkill( i3, skillsIDX[i3], skillStr[i3], (img!=null?img:Util.LoadImage( "itemloadback" )), skillDesc[i3]);
        		}
        	}
        	
        	compose.addRightSoftkey(7016, getCmdName(1));

        	pushSubScreen(compose);
        	return;
        }
        
       try
       {
    	    PetPropertiesUI petUI=new PetPropertiesUI(sonic);
    		petUI.setPetInfo( p_hLevel, P_pinjie, P_dengjie, p_gongji, honoricon, p_name, petID, petLevel, p_shengmin, p_hname );
            petUI.setPetID( petID, petIDX );
            petUI.setHonor( honor ,json1.getInt("maxhonor"));
            petUI.setLife( overtime, json1.getInt("maxovertime") );
            petUI.setSpirituality( spiritualism, json1.getInt("maxspiritualism"));
            petUI.setExper(json1.getInt("exps"), json1.getInt("maxexps"));
            petUI.setPet( petIconID );
            petUI.setUseMenoy( gMenoy, gPoint);
            petUI.setUsePropertiy( (isMyPet==1) );
            if( isCity )
            	petUI.addRightSoftkey(30136, getCmdName(1));
            else
            	petUI.addRightSoftkey(30138, getCmdName(1));
    		
            for( int i3 = 0; i3 < skillsID.length; i3++ )
            {
            	if( skillsID[i3] > 0 )
            	{
            		petUI.addItem( 0, 0, null);
            		petUI.setTalentDesc( i3, skillsID[i3], skillStr[i3], skillDesc[i3], Util.LoadImage(""+skillsID[i3]));
            	}
            }
            
            ScreenContainer.pushaLoneMain(petUI);
       }
       catch (Exception e )
       {
           ScreenContainer.popaLoneMain();
       }
	}
	
	/**
	 * Applies new looks to the local player (own account, slot 0) or to another player found by
	 * LookupUser; an unknown user is ignored. Only changed parts are unloaded and reloaded. The
	 * stored id is rounded down to a multiple of 10 and the loaded id adds 2, e.g. 123457 becomes
	 * 123450 and loads 123452.
	 */
	public static void UpdateRoleAvatar( long aUserID, byte aSex, int []aiSculptID, String aszName, byte aSeatType, int aSeatID, int aSeatPos, int level )
	{
		
		int Index = -1;
		if( aUserID == Metown.Account )
		{
			Index = 0;
		}
		else
		{
			Index = LookupUser( aUserID );
		}
		if( Index >= 0 )
		{
			pPlayers[Index].iSex = aSex;
			pPlayers[Index].szName = aszName;
			pPlayers[Index].iLevel = level;
			Role Old = pPlayers[Index].rRole;

			for( int k=0;k<aiSculptID.length;k++ )
			{
			    if( aiSculptID[k] != Old.iSculptID[k] )
				{
					Old.UnloadActor( k+1 );
					Old.iSculptID[k] = (aiSculptID[k]/10)*10;
					// Parts 0-3 are always reloaded; parts 4-6 only when the new id is non-zero.
					// Part 6 also attaches the pet.
					if( k<4 || Old.iSculptID[k] != 0 )
					{
						int i = aiSculptID[k] / 1000000;
						int ID = aiSculptID[k] / 10;
						int iSub=ID % 10;
						int RealID = ID*10 + 2;
						
						Old.loadActor( false, k+1, RealID, 0, 0, null, null, null );
						if( k==6 )
						    pPlayers[ Index ].addPlayerPet();
					}
				}
			    
			}
			
			// With a seat type, the player is seated on the goods whose iID matches; if none
			// matches, the state is left as it was. Without a seat type the player is marked
			// standing (state 0).
			if( aSeatType != 0 )
			{
				for( int i = 0; i < gGoods.length; i++ )
				{
					if( gGoods[i] != null && ((Goods)gGoods[i]).iID == aSeatID )
					{
						pPlayers[Index].setSeat( aSeatType, i+1, gGoods[i], aSeatPos, false );
						return;
					}
				}
			}
			else
			{
				pPlayers[Index].iState = 0;
			}
		}
    }
	
	/**
	 * Places the local player in slot 0 at the given cell. An existing player reloads the avatar,
	 * keeps the facing only as -2, 0 or 2 (negative becomes -2, positive 2), repositions,
	 * re-attaches the pet and reloads parts whose animation id changed. Otherwise a new Player is
	 * created. Both counters grow on every call.
	 */
	public static void LoadMyRole( byte aGridX, byte aGridY )
    {
		int Index = 0;
        if( pPlayers[Index] != null )
        {
        	pPlayers[ Index ].loadRole( Metown.AvatarID );
            pPlayers[Index].iUserID = Metown.Account;
            pPlayers[Index].szName = Metown.name;
            pPlayers[Index].iSex = Metown.sex;
            pPlayers[Index].iLevel = Metown.myLevel;
            
            int ActionID = pPlayers[Index].rRole.getActionId();
            if( ActionID!=-2 && ActionID!= 2 )
            {
                if( ActionID<0 )
                	ActionID = -2;
                else if( ActionID>0 )
                	ActionID = 2;
            }
            
            pPlayers[Index].rRole.setAction( ActionID );
			
			CaculatePlayerPos( aGridY, aGridX, Index );
			
            if( pPlayers[Index].rRole.iSculptID[6] != 0 )
            {
            	pPlayers[Index].addPlayerPet();
            	pPlayers[Index].rRole.setPetAction( ActionID );
            }
            
            for( int k=0;k<7;k++ )
            {
            	int ID = pPlayers[Index].rRole.iSculptID[k] / 10;
            	int RealID = ID*10 + 2;
            	
            	if( ID != pPlayers[Index].rRole.getPartActor(k+1).getAnimID()/10 )
            		 pPlayers[Index].rRole.loadActor( false, k+1, RealID, 0, 0, null, null, null );
            }
		}
        else
		{
            pPlayers[0] = new Player();

            mPlayer = pPlayers[0];
            mPlayer.setProp( Metown.Account, aGridX, aGridY, Metown.sex, Metown.AvatarID, Metown.name, Metown.myLevel );
			
            CaculatePlayerPos( aGridY, aGridX, 0 );
		}

		iPlayerNum++;
		iItemNum++; 
        
    }
	
	/**
	 * Static so CheckDoor paths and commands can share it. It returns null with a notice when
	 * already on map type 9. From types 4, 5 or 10 the current screen is popped first, then a
	 * courtyard for the own account is built with kind 3. The caller pushes it.
	 */
	public static ScreenCourtyard goMyCourtyard()
	{
		ScreenCourtyard sc;
		if( MapType != 9 )
		{
			if( MapType == 5 || MapType == 10 || MapType == 4 )
			{
				ScreenContainer.pop();
			}
		    sc = new ScreenCourtyard( sonic, Metown.Account, (byte)3 );
		}else{
			sc = null;
			ScreenContainer.barrage( "已经在"+szSceneName+"的庭院里" );
		}
		return sc;
	}
	
	/**
	 * The own account goes through goMyCourtyard; an account equal to curAccount gives a notice
	 * and null; any other account pops a home or courtyard screen if one is shown and returns a
	 * kind 4 courtyard for that account.
	 */
	public ScreenCourtyard goOtherCourtyard(final long accont,long curAccount)
	{
		ScreenCourtyard sc;
		if( accont == Metown.Account )
			sc = goMyCourtyard();
		else if( accont == curAccount )
		{
			sc = null;
			ScreenContainer.barrage( Screen.getTxtText( txtPage,String.valueOf(66) )+szSceneName+Screen.getTxtText( txtPage,String.valueOf(67) ));
		}
		else
		{
			if( MapType == 5 || MapType == 9 || MapType == 10 || MapType == 4 )
			{
				ScreenContainer.pop();
			}
			sc = new ScreenCourtyard( sonic, accont, (byte)4 );
		}
		return sc;
	}
	
	/**
	 * Land taps do nothing in the city: it returns false, while touchCoordinates still reports the
	 * tap as handled.
	 */
	@Override
	public boolean TriggerLand(int aIndex) {
		return false;
	}
}
