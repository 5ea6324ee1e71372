package obj;

import ain.Actor;

import component.GraphicsUtil;
import component.Screen;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import json.JSONArray;
import json.JSONObject;

import midlet.Metown;

import screens.ScreenCity;
import screens.ScreenContainer;
import screens.ScreenCourtyard;

import util.Util;

/**
 * The map scene: its grid layers, the players, NPCs, goods and lands on it, walking, doors and
 * painting. The map state is static: one scene, shared by the city, home and courtyard screens.
 * <p>
 * Map data, the binary part of replies 3586 and 3622 (LoadWorldMap): byte 0 MapGridX (columns,
 * 1..100), byte 1 MapGridY (rows, 1..100), then MapGridX*MapGridY bytes of terrain in row-major
 * order (index row*MapGridX+col): the low 7 bits are the tile kind (0 grass, 1 road, 2 water, 3
 * floor, 4 sand) and bit 0x80 marks a grid that can't be walked on; then MapGridX*MapGridY bytes
 * of buildings in the same order: 0 none, n a building of kind n (blocked, drawn as a block).
 * <p>
 * Grid (gx, gy) is a 64x32 diamond centred at iX = (gx - gy + 1) * 32, iY = (gx + gy + 1) * 16 of
 * the map, drawn at MapX + iX, MapY + iY on screen. Object ids in iAllPaintSequence and the touch
 * list: player slot i (0 is mPlayer), NPC j + 31, goods k + 51, land l + 132.
 * <p>
 * Route across maps (request 3627 {account, scene, x, y}, reply 3628 "path"): [[sceneid, x, y],
 * ...], in each scene on the way the door grid to walk to; in the target scene the player walks to
 * the grid given to EnableFindPath.
 */
public abstract class Scene extends Screen
{
	public static long MapID;
	/** -1 while no map is loaded (before the first, after destroy), so IntoWorlReq(0, scene) sends 3585. */
	public static int MapType = -1;
	public static int MapLastType;
	public int MapLastType_Large;
	public long MapLastID;
	public int MapNextType;
	public static int MapGType;
	public int CHECKIN_MAP_GAMETYPE;
	public long CHECKIN_MAP_GAMEROOMS;
	public static String szSceneName;
	public int Mode;
	public static int MapGridX, MapGridY;
	public static int MapX, MapY;
	/** [row][col]: terrain, buildings, goods slot (-1 none) and land index (-1 none). */
	public static byte[][] iMapData, iBuildingData, iMapGoodsData, iMapLandsData;
	public int MapColor = 0x1E3C14, HomeMapColor = 0x3C2814, DevilMapColor = 0x1E0A28;
	public byte ConfigNaviMapOn;
	
	public static Player mPlayer;
	public static Player[] pPlayers = new Player[30];
	public static Goods[] gGoods = new Goods[81];
	public static Npc[] nNpcs = new Npc[20];
	public static int iPlayerNum, iItemNum, iGoodNum, iItemFixPlaceNum, iLandNum;
	public static byte iPlayerShowNum;
	/** Object ids back to front; -1 after the last. */
	public static int[] iAllPaintSequence = new int[180];
	
	public static int iDoorNum;
	/** {col, row} of each door. */
	public static byte[][] iDoorGrid = new byte[20][2];
	public static int[] iDoorType = new int[20];
	public static long[] iDoorID = new long[20];
	static String[] szDoorName = new String[20];
	public byte iBirthX, iBirthY, iSeatGridX, iSeatGridY;
	
	/** The grid mPlayer stood on before its current one. */
	public static int iLastGridX, iLastGridY;
	/** Walk target of mPlayer, -1 for none. */
	public static int pathX = -1, pathY = -1;
	/** Grids {x, y} mPlayer is still to step on, planned for iPlanX/iPlanY. */
	public static Vector AutoMoveSteps = new Vector();
	/** Player.addPlayerPet clears it; a pet here steps onto the grid its player leaves, so none are queued. */
	public static Vector AutoMovePetSteps = new Vector();
	static int iPlanX = -1, iPlanY = -1;
	static JSONArray aJumps;
	static long lJumpMapID;
	static int iJumpX, iJumpY;
	public boolean bnCheckDoor = true;
	/** Goods or land to trigger when mPlayer reaches pathX/pathY. */
	public static int objTouchIndex;
	public static int objSelectIndex, objLastIndex;
	public static int iCurNpcID;
	static int iFindIndex;
	static byte[][] iNpcHome = new byte[20][2];
	
	public Actor aNpcMissionStatus = new Actor( "mrTask" );
	public Actor petFace;
	public boolean isDrawPetFace;
	/** Not hungry until the pet state says otherwise. */
	public int petHungryNum = 100;
	int[] iCloud, iSnow;
	
	/** Frames a step from grid to grid takes. */
	static final byte STEP = 4;
	/** Direction code by [dy + 1][dx + 1]; 1, 4, 5 and 7 face up the screen. */
	static final byte[][] DIRS = { { 5, 1, 7 }, { 4, 0, 0 }, { 6, 2, 3 } };
	/** Run action by direction code; the stand action is 2 less in size. */
	static final byte[] RUN = { 3, 4, -3, 3, -4, 4, -3, 4 };
	static final int[] DX = { 1, 0, -1, 0, 1, 1, -1, -1 }, DY = { 0, 1, 0, -1, 1, -1, 1, -1 };
	static final int[] TILE_COLOR = { 0x5CA03C, 0xB4A078, 0x3C78C8, 0xC8A070, 0xE6D296 };
	static final int[] BUILDING_COLOR = { 0x8C6446, 0x6E6E78, 0xA05032 };
	/** Diamond images by colour. */
	static Hashtable hTiles = new Hashtable();
	
	public void init()
	{
		ExitAutoMoveMode();
	}
	
	public void render( Graphics g )
	{
		g.setClip( 0, 0, Logic_Width, Logic_Height );
		g.setColor( MapType == 2 || MapType == 4 || MapType == 5 ? HomeMapColor : MapGType == 12 ? DevilMapColor : MapColor );
		if( iMapData == null )
		{
			g.fillRect( 0, 0, Logic_Width, Logic_Height );
			return;
		}
		FlushMapBuffer( g );
		PaintBuildingLayer( g, (byte)-1 );
		drawSnow( g );
		if( isDrawPetFace && petFace != null && mPlayer != null )
		{
			petFace.draw( g, MapX + mPlayer.iPetX, MapY + mPlayer.iPetY - 50 );
			petFace.nextCycleFrame();
			g.setClip( 0, 0, Logic_Width, Logic_Height );
			if( petFace.LoopOver() && petFace.m_actionOver )
				isDrawPetFace = false;
		}
		UpdateView();
		UpdateRoleMove();
		UpdateNpcMove();
	}
	
	public void destroy()
	{
		UnLoadMap();
		iMapData = iBuildingData = null;
		MapType = -1;
		iCloud = iSnow = null;
	}
	
	public abstract boolean TriggerLand( int aIndex );
	
	public abstract boolean TriggerGood( int aIndex, int aX, int aY );
	
	public abstract boolean CheckDoor( int aRow, int aCol );
	
	public void LoadWorldMap( int aMapType, byte[] aData )
	{
		MapType = aMapType;
		MapGridX = aData[0] & 0xff;
		MapGridY = aData[1] & 0xff;
		int n = MapGridX * MapGridY;
		iMapData = new byte[MapGridY][MapGridX];
		iBuildingData = new byte[MapGridY][MapGridX];
		iMapGoodsData = new byte[MapGridY][MapGridX];
		iMapLandsData = new byte[MapGridY][MapGridX];
		for( int r = 0; r < MapGridY; r++ )
		{
			System.arraycopy( aData, 2 + r * MapGridX, iMapData[r], 0, MapGridX );
			System.arraycopy( aData, 2 + n + r * MapGridX, iBuildingData[r], 0, MapGridX );
			Arrays.fill( iMapGoodsData[r], (byte)-1 );
			Arrays.fill( iMapLandsData[r], (byte)-1 );
		}
		centreMap();
	}
	
	/**
	 * Drops the other players, goods, NPCs and doors; mPlayer stays in slot 0. A route across maps
	 * is kept.
	 */
	public void UnLoadMap()
	{
		for( int i = 1; i < pPlayers.length; i++ )
		{
			if( pPlayers[i] != null )
				pPlayers[i].destroy();
			pPlayers[i] = null;
		}
		for( int i = 0; i < gGoods.length; i++ )
		{
			if( gGoods[i] != null )
				gGoods[i].release();
			gGoods[i] = null;
		}
		// NPC actors are their own (not shared), so they go with the NPC.
		Arrays.fill( nNpcs, null );
		iPlayerNum = iItemNum = iGoodNum = iItemFixPlaceNum = iLandNum = iDoorNum = 0;
		iPlayerShowNum = 0;
		objSelectIndex = objTouchIndex = objLastIndex = 0;
		AutoMoveSteps.removeAllElements();
		pathX = pathY = iPlanX = iPlanY = -1;
		if( mPlayer != null )
			mPlayer.iState = mPlayer.iStep = 0;
	}
	
	/**
	 * Called once the scene's objects and mPlayer are in: clears the selection and goes on with a
	 * route across maps.
	 */
	public void postEnterNewScene()
	{
		objSelectIndex = objTouchIndex = 0;
		if( mPlayer != null && mPlayer.aActor == null )
			mPlayer.aActor = newEmotion();
		ComputePaintSequence( true, true, true );
		centreMap();
		nextJump();
	}
	
	/**
	 * The map is painted grid by grid each frame, so there is no buffer to mark.
	 */
	public void setPaintWholeMap()
	{
	}
	
	/**
	 * Fills the screen with g's colour, then paints the grids on screen as diamonds: terrain
	 * (darker where it can't be walked on), buildings and doors with their names.
	 */
	public void FlushMapBuffer( Graphics g )
	{
		g.fillRect( 0, 0, Logic_Width, Logic_Height );
		for( int r = 0; r < MapGridY; r++ )
		{
			for( int c = 0; c < MapGridX; c++ )
			{
				int x = MapX + ( c - r + 1 ) * 32, y = MapY + ( c + r + 1 ) * 16;
				if( x < -32 || x > Logic_Width + 32 || y < -16 || y > Logic_Height + 16 )
					continue;
				int color = TILE_COLOR[ ( iMapData[r][c] & 0x7f ) % TILE_COLOR.length ];
				if( iMapData[r][c] < 0 )
					color = ( color >> 1 ) & 0x7f7f7f;
				if( iBuildingData[r][c] != 0 )
					color = BUILDING_COLOR[ ( iBuildingData[r][c] & 0xff ) % BUILDING_COLOR.length ];
				if( CheckDoorGrid( r, c ) == 0 )
					color = 0xF0C828;
				g.drawImage( tile( color ), x - 32, y - 16, Graphics.TOP | Graphics.LEFT );
			}
		}
		for( int i = 0; i < iDoorNum; i++ )
		{
			if( szDoorName[i] != null )
				GraphicsUtil.paintFlashString( g, szDoorName[i], MapX + ( iDoorGrid[i][0] - iDoorGrid[i][1] + 1 ) * 32,
						MapY + ( iDoorGrid[i][0] + iDoorGrid[i][1] + 1 ) * 16 - 16, 0, 0xFFFFFF, Graphics.BOTTOM | Graphics.HCENTER );
		}
	}
	
	/**
	 * A 64x32 diamond of the colour, transparent around it.
	 */
	static Image tile( int aColor )
	{
		Image img = (Image)hTiles.get( new Integer( aColor ) );
		if( img == null )
		{
			int[] rgb = new int[64 * 32];
			for( int i = 0; i < rgb.length; i++ )
				rgb[i] = Math.abs( i % 64 * 2 - 63 ) + 2 * Math.abs( i / 64 * 2 - 31 ) <= 64 ? 0xFF000000 | aColor : 0;
			img = Image.createRGBImage( rgb, 64, 32, true );
			hTiles.put( new Integer( aColor ), img );
		}
		return img;
	}
	
	/**
	 * Paints the objects back to front, then an arrow over the selected NPC, goods or land. aLayer
	 * -1 is every layer, the only one there is.
	 */
	public void PaintBuildingLayer( Graphics g, byte aLayer )
	{
		ComputePaintSequence( true, true, true );
		int px = mPlayer != null ? mPlayer.iX : 0, py = mPlayer != null ? mPlayer.iY : 0;
		for( int i = 0; i < iAllPaintSequence.length && iAllPaintSequence[i] >= 0; i++ )
		{
			int id = iAllPaintSequence[i];
			if( id < 30 )
				drawPlayer( g, pPlayers[id] );
			else if( id < 51 )
				nNpcs[id - 31].draw( g, MapX, MapY, px, py );
			else if( id < 132 )
			{
				if( gGoods[id - 51].aActor != null )
					gGoods[id - 51].draw( g, MapX, MapY, px, py );
			}
			else
				ScreenCourtyard.land[id - 132].drawCrop( g, MapX, MapY, px, py );
			g.setClip( 0, 0, Logic_Width, Logic_Height );
		}
		MapObj o = objSelectIndex > 30 ? getObj( objSelectIndex ) : null;
		if( o != null && !( o instanceof Goods && ((Goods)o).bHiddenCursor ) )
		{
			int x = MapX + o.iX, y = MapY + o.iY - ( o instanceof Npc ? 130 : 40 );
			if( o instanceof Goods )
			{
				x += ((Goods)o).arrowPoint[0];
				y += ((Goods)o).arrowPoint[1];
			}
			g.setColor( 0xFFE000 );
			for( int k = 0; k < 16; k++ )
				g.drawLine( x - ( 16 - k ) * 5 / 8, y - 16 + k, x + ( 16 - k ) * 5 / 8, y - 16 + k );
		}
	}
	
	/**
	 * A player's role (a seated one is drawn by its seat), name, emotion and magic.
	 */
	void drawPlayer( Graphics g, Player p )
	{
		if( p.iNotShow == 1 )
			return;
		int x = MapX + p.iX, y = MapY + p.iY;
		if( p.iState == 0 )
			p.rRole.drawOnMap( g, x, y, MapX + p.iPetX, MapY + p.iPetY );
		g.setClip( 0, 0, Logic_Width, Logic_Height );
		if( p.szName != null )
			GraphicsUtil.paintFlashString( g, p.szName, x, y - 96, 0, 0xFFFFFF, Graphics.BOTTOM | Graphics.HCENTER );
		if( p.aActor != null && p.aActor.isDraw )
		{
			p.aActor.draw( g, x, y - 130 );
			p.aActor.nextCycleFrame();
			p.aActor.isDraw = !p.aActor.m_actionOver;
		}
		if( p.aMagic != null )
		{
			p.aMagic.draw( g, x, y );
			p.aMagic.nextCycleFrame();
		}
	}
	
	/**
	 * Puts the ids of the present players, NPCs and goods/lands (as the flags ask) into
	 * iAllPaintSequence, sorted by their iY so that the nearer ones come later.
	 */
	public void ComputePaintSequence( boolean aPlayers, boolean aNpcs, boolean aGoods )
	{
		int n = 0;
		for( int id = 0; id < iAllPaintSequence.length; id++ )
		{
			MapObj o = ( id < 30 ? aPlayers : id < 51 ? aNpcs : aGoods ) ? getObj( id ) : null;
			if( o == null )
				continue;
			int k = n++;
			for( ; k > 0 && getObj( iAllPaintSequence[k - 1] ).iY > o.iY; k-- )
				iAllPaintSequence[k] = iAllPaintSequence[k - 1];
			iAllPaintSequence[k] = id;
		}
		while( n < iAllPaintSequence.length )
			iAllPaintSequence[n++] = -1;
	}
	
	static MapObj getObj( int aID )
	{
		if( aID < 30 )
			return pPlayers[aID];
		if( aID < 31 )
			return null;
		if( aID < 51 )
			return nNpcs[aID - 31];
		if( aID < 132 )
			return gGoods[aID - 51];
		Land[] l = ScreenCourtyard.land;
		return ( MapType == 9 || MapType == 10 ) && l != null && aID - 132 < l.length ? l[aID - 132] : null;
	}
	
	/**
	 * 0 when the grid is on the map, walkable, and holds no building, goods or land.
	 */
	public static int CheckMoveable( int aRow, int aCol )
	{
		if( iMapData == null || aRow < 0 || aCol < 0 || aRow >= MapGridY || aCol >= MapGridX )
			return -1;
		if( iMapData[aRow][aCol] < 0 || iBuildingData[aRow][aCol] != 0 )
			return 1;
		if( iMapGoodsData[aRow][aCol] >= 0 || iMapLandsData[aRow][aCol] >= 0 )
			return 2;
		return 0;
	}
	
	/**
	 * 0 for a door grid, -1 otherwise.
	 */
	public int CheckDoorGrid( int aRow, int aCol )
	{
		for( int i = 0; i < iDoorNum; i++ )
		{
			if( iDoorGrid[i][0] == aCol && iDoorGrid[i][1] == aRow )
				return 0;
		}
		return -1;
	}
	
	public static int getDir( int fx, int fy, int tx, int ty )
	{
		return DIRS[ Integer.signum( ty - fy ) + 1 ][ Integer.signum( tx - fx ) + 1 ];
	}
	
	/**
	 * Puts player aIndex on grid (aCol, aRow) at once, with its pet beside it; for mPlayer the
	 * map is centred on it and its planned steps are dropped.
	 */
	public static void CaculatePlayerPos( int aRow, int aCol, int aIndex )
	{
		Player p = pPlayers[aIndex];
		if( p == null )
			return;
		p.iGridX = (byte)aCol;
		p.iGridY = (byte)aRow;
		p.refreshXY();
		p.iStep = p.iPetStep = 0;
		for( int i = 0; i < p.iMoveGrid.length; i++ )
			p.iMoveGrid[i][0] = p.iMoveGrid[i][1] = -1;
		p.addPlayerPet();
		if( aIndex == 0 )
		{
			iLastGridX = aCol;
			iLastGridY = aRow;
			AutoMoveSteps.removeAllElements();
			iPlanX = iPlanY = -1;
			centreMap();
		}
	}
	
	public static void ExitAutoMoveMode()
	{
		AutoMoveSteps.removeAllElements();
		pathX = pathY = iPlanX = iPlanY = -1;
		objTouchIndex = 0;
		aJumps = null;
	}
	
	public static int LookupUser( long aID )
	{
		for( int i = 0; i < pPlayers.length; i++ )
		{
			if( pPlayers[i] != null && pPlayers[i].iUserID == aID )
				return i;
		}
		return -1;
	}
	
	/**
	 * The body is ScreenCourtyard.addGoods, which hides this one.
	 */
	public static void addGoods( byte aType, byte aX, byte aY, int aID, int aResID, int aAction,
			String asName, long aLocation, byte[][] aAreaGrid )
	{
		ScreenCourtyard.addGoods( aType, aX, aY, aID, aResID, aAction, asName, aLocation, aAreaGrid );
	}
	
	public void addDoor( byte aX, byte aY, byte aType, long aDoorID, String aName )
	{
		if( iDoorNum < iDoorID.length )
		{
			iDoorGrid[iDoorNum][0] = aX;
			iDoorGrid[iDoorNum][1] = aY;
			iDoorType[iDoorNum] = aType;
			iDoorID[iDoorNum] = aDoorID;
			szDoorName[iDoorNum] = aName;
			iDoorNum++;
		}
	}
	
	public void addNPC( byte aType, byte aX, byte aY, int aID, int[] aResID, byte aMove,
			byte aAction, String aName, String aTitle, String aSound, int aSubType )
	{
		for( int i = 0; i < nNpcs.length; i++ )
		{
			if( nNpcs[i] == null )
			{
				Npc npc = new Npc();
				npc.setProp( aID, aType, aX, aY, aResID, aAction, aMove, aName, aTitle, aSubType );
				npc.setSound( aSound );
				iNpcHome[i][0] = aX;
				iNpcHome[i][1] = aY;
				nNpcs[i] = npc;
				return;
			}
		}
	}
	
	/**
	 * Adds another player in the first free slot from 1 (a user already there is replaced), shown
	 * while fewer than ScreenCity.ConfigPlayerNum are.
	 */
	public void addOtherRole( byte aX, byte aY, byte aSex, int[] aSculpt, long aUserID,
			String aName, int aLevel )
	{
		int i = LookupUser( aUserID );
		if( i == 0 )
			return;
		if( i > 0 )
			delOtherRole( i );
		for( i = 1; i < pPlayers.length && pPlayers[i] != null; i++ )
			;
		if( i == pPlayers.length )
			return;
		Player p = new Player();
		p.setProp( aUserID, aX, aY, aSex, aSculpt, aName, aLevel );
		p.aActor = newEmotion();
		if( iPlayerShowNum < ScreenCity.ConfigPlayerNum )
			iPlayerShowNum++;
		else
			p.iNotShow = 1;
		pPlayers[i] = p;
		iPlayerNum++;
		iItemNum++;
	}
	
	/**
	 * As above, then seats the player as ScreenCity.UpdateRoleAvatar does.
	 */
	public void addOtherRole( byte aX, byte aY, byte aSex, int[] aSculpt, long aUserID,
			String aName, byte aSeatType, int aSeatID, byte aSeatPos, int aLevel )
	{
		addOtherRole( aX, aY, aSex, aSculpt, aUserID, aName, aLevel );
		ScreenCity.UpdateRoleAvatar( aUserID, aSex, aSculpt, aName, aSeatType, aSeatID, aSeatPos, aLevel );
	}
	
	public void delOtherRole( int aIndex )
	{
		if( aIndex <= 0 || pPlayers[aIndex] == null )
			return;
		Player p = pPlayers[aIndex];
		if( p.iState != 0 && gGoods[p.iStateParam - 1] != null )
			gGoods[p.iStateParam - 1].setStandUpPlayer( p, 0 );
		if( p.iNotShow == 0 && iPlayerShowNum > 0 )
			iPlayerShowNum--;
		p.destroy();
		pPlayers[aIndex] = null;
		iPlayerNum--;
		iItemNum--;
		if( objSelectIndex == aIndex )
			objSelectIndex = 0;
	}
	
	public void addMoveGrids( long aUserID, int aNum, byte[] aX, byte[] aY )
	{
		int i = LookupUser( aUserID );
		if( i > 0 )
			pPlayers[i].addMoveGrids( aNum, aX, aY );
	}
	
	static Actor newEmotion()
	{
		Actor a = new Actor( "emotion" );
		a.isDraw = false;
		return a;
	}
	
	/**
	 * One frame of mPlayer's walk: ends the current step (checking a door there), plans a path to
	 * pathX/pathY, starts the next step with its walk notice, and on arrival triggers the goods
	 * or land in objTouchIndex. The map follows mPlayer.
	 */
	public void UpdateView()
	{
		if( mPlayer == null || iMapData == null )
			return;
		boolean arrived = mPlayer.iStep > 0;
		if( arrived )
		{
			moveStep( mPlayer );
			if( mPlayer.iStep > 0 )
			{
				centreMap();
				return;
			}
			if( bnCheckDoor && CheckDoorGrid( mPlayer.iGridY, mPlayer.iGridX ) == 0 && CheckDoor( mPlayer.iGridY, mPlayer.iGridX ) )
			{
				stand( mPlayer );
				AutoMoveSteps.removeAllElements();
				pathX = pathY = iPlanX = iPlanY = -1;
				return;
			}
		}
		if( pathX >= 0 && ( pathX != iPlanX || pathY != iPlanY ) )
			findPath( pathX, pathY );
		if( AutoMoveSteps.size() > 0 )
		{
			byte[] s = (byte[])AutoMoveSteps.elementAt( 0 );
			AutoMoveSteps.removeElementAt( 0 );
			iLastGridX = mPlayer.iGridX;
			iLastGridY = mPlayer.iGridY;
			startStep( mPlayer, s[0], s[1] );
			ScreenContainer.setPlayerPos( s[0], s[1], MapID );
		}
		else if( arrived || pathX >= 0 )
		{
			int id = mPlayer.iGridX == pathX && mPlayer.iGridY == pathY ? objTouchIndex : 0;
			stand( mPlayer );
			ExitAutoMoveMode();
			if( id > 50 && id < 132 )
				TriggerGood( id - 51, mPlayer.iGridX, mPlayer.iGridY );
			else if( id > 131 )
				TriggerLand( id - 132 );
		}
		centreMap();
	}
	
	/**
	 * Breadth-first search from mPlayer's grid over the grids CheckMoveable allows, in eight
	 * directions without cutting a blocked corner, passing no door but the target. Leaves the
	 * steps in AutoMoveSteps, to the reachable grid nearest the target when it can't be reached
	 * (an NPC's grid, say).
	 */
	void findPath( int aX, int aY )
	{
		iPlanX = aX;
		iPlanY = aY;
		AutoMoveSteps.removeAllElements();
		if( CheckMoveable( aY, aX ) < 0 )
			return;
		int w = MapGridX, start = mPlayer.iGridY * w + mPlayer.iGridX, end = aY * w + aX, best = start;
		int[] from = new int[w * MapGridY], queue = new int[from.length];
		Arrays.fill( from, -1 );
		from[start] = start;
		queue[0] = start;
		for( int head = 0, tail = 1; head < tail && from[end] < 0; head++ )
		{
			int x = queue[head] % w, y = queue[head] / w;
			for( int d = 0; d < 8; d++ )
			{
				int nx = x + DX[d], ny = y + DY[d], next = ny * w + nx;
				if( CheckMoveable( ny, nx ) != 0 || from[next] >= 0 || ( next != end && CheckDoorGrid( ny, nx ) == 0 )
						|| ( d > 3 && ( CheckMoveable( y, nx ) != 0 || CheckMoveable( ny, x ) != 0 ) ) )
					continue;
				from[next] = queue[head];
				queue[tail++] = next;
				if( Math.max( Math.abs( nx - aX ), Math.abs( ny - aY ) ) < Math.max( Math.abs( best % w - aX ), Math.abs( best / w - aY ) ) )
					best = next;
			}
		}
		for( int i = best; i != start; i = from[i] )
			AutoMoveSteps.insertElementAt( new byte[] { (byte)( i % w ), (byte)( i / w ) }, 0 );
	}
	
	/**
	 * Starts a step of p to grid (aX, aY); its pet steps onto the grid p leaves.
	 */
	static void startStep( Player p, int aX, int aY )
	{
		p.iDir = (byte)getDir( p.iGridX, p.iGridY, aX, aY );
		p.iPetDir = (byte)getDir( p.PetGridX, p.PetGridY, p.iGridX, p.iGridY );
		p.PetGridX = p.iGridX;
		p.PetGridY = p.iGridY;
		p.iGridX = (byte)aX;
		p.iGridY = (byte)aY;
		p.iStep = p.iPetStep = STEP;
		p.rRole.setAction( RUN[p.iDir] );
		p.rRole.setPetAction( RUN[p.iPetDir] );
	}
	
	/**
	 * Moves p and its pet one frame nearer to their grids.
	 */
	static void moveStep( Player p )
	{
		if( p.iStep > 0 )
		{
			p.iX += ( ( p.iGridX - p.iGridY + 1 ) * 32 - p.iX ) / p.iStep;
			p.iY += ( ( p.iGridX + p.iGridY + 1 ) * 16 - p.iY ) / p.iStep;
			p.iStep--;
		}
		if( p.iPetStep > 0 )
		{
			p.iPetX += ( ( p.PetGridX - p.PetGridY + 1 ) * 32 - p.iPetX ) / p.iPetStep;
			p.iPetY += ( ( p.PetGridX + p.PetGridY + 1 ) * 16 - p.iPetY ) / p.iPetStep;
			p.iPetStep--;
		}
	}
	
	static void stand( Player p )
	{
		p.rRole.setAction( RUN[p.iDir] - Integer.signum( RUN[p.iDir] ) * 2 );
		p.rRole.setPetAction( RUN[p.iPetDir] - Integer.signum( RUN[p.iPetDir] ) * 2 );
	}
	
	/**
	 * Centres the map on mPlayer (on the map's middle before there is one), as far as the map
	 * still covers the screen.
	 */
	static void centreMap()
	{
		int w = ( MapGridX + MapGridY ) * 32, left = ( 1 - MapGridY ) * 32;
		MapX = place( Logic_Width, w, left, mPlayer != null ? mPlayer.iX : left + w / 2 );
		MapY = place( Logic_Height, w / 2, 0, mPlayer != null ? mPlayer.iY : w / 4 );
	}
	
	static int place( int aScreen, int aSize, int aStart, int aAt )
	{
		if( aSize <= aScreen )
			return ( aScreen - aSize ) / 2 - aStart;
		return Math.max( aScreen - aSize - aStart, Math.min( -aStart, aScreen / 2 - aAt ) );
	}
	
	/**
	 * Other players step along the grids the server relayed (Player.iMoveGrid).
	 */
	public void UpdateRoleMove()
	{
		for( int i = 1; i < pPlayers.length; i++ )
		{
			Player p = pPlayers[i];
			if( p == null )
				continue;
			boolean arrived = p.iStep > 0;
			moveStep( p );
			if( p.iStep > 0 )
				continue;
			int k = 0;
			while( k < p.iMoveGrid.length && p.iMoveGrid[k][0] < 0 )
				k++;
			if( k < p.iMoveGrid.length )
			{
				startStep( p, p.iMoveGrid[k][0], p.iMoveGrid[k][1] );
				p.iMoveGrid[k][0] = p.iMoveGrid[k][1] = -1;
			}
			else if( arrived )
				stand( p );
		}
	}
	
	/**
	 * NPCs that are not fixed now and then step to a free grid at most two from where they were
	 * put.
	 */
	public void UpdateNpcMove()
	{
		for( int i = 0; i < nNpcs.length; i++ )
		{
			Npc npc = nNpcs[i];
			if( npc == null || npc.iMove == Npc.MOVE_FIXED )
				continue;
			if( npc.iStep > 0 )
			{
				npc.iX += ( ( npc.iGridX - npc.iGridY + 1 ) * 32 - npc.iX ) / npc.iStep;
				npc.iY += ( ( npc.iGridX + npc.iGridY + 1 ) * 16 - npc.iY ) / npc.iStep;
				npc.iStep--;
			}
			else if( Util.getARandomInt( 80 ) == 0 )
			{
				int d = Util.getARandomInt( 4 ), x = npc.iGridX + DX[d], y = npc.iGridY + DY[d];
				if( CheckMoveable( y, x ) == 0 && Math.abs( x - iNpcHome[i][0] ) <= 2 && Math.abs( y - iNpcHome[i][1] ) <= 2 )
				{
					npc.iDir = (byte)getDir( npc.iGridX, npc.iGridY, x, y );
					npc.iGridX = (byte)x;
					npc.iGridY = (byte)y;
					npc.iStep = STEP * 2;
				}
			}
		}
	}
	
	/**
	 * Steps mPlayer one grid by key: 1 up, 2 down, 3 left, 4 right on screen.
	 */
	public void PressDirKey( int aDir )
	{
		if( mPlayer == null || aDir < 1 || aDir > 4 )
			return;
		int x = mPlayer.iGridX + ( aDir == 2 || aDir == 4 ? 1 : -1 ), y = mPlayer.iGridY + ( aDir == 2 || aDir == 3 ? 1 : -1 );
		if( CheckMoveable( y, x ) == 0 )
		{
			objTouchIndex = 0;
			pathX = x;
			pathY = y;
		}
	}
	
	/**
	 * Walks mPlayer to grid (aGridX, aGridY) of scene aMapID; for another scene the route is asked
	 * for with 3627 and its reply goes to OnReceiveJumps.
	 */
	public void EnableFindPath( int aMapID, int aGridX, int aGridY, boolean b )
	{
		ExitAutoMoveMode();
		if( aMapID == MapID )
		{
			pathX = aGridX;
			pathY = aGridY;
			return;
		}
		lJumpMapID = aMapID;
		iJumpX = aGridX;
		iJumpY = aGridY;
		JSONObject jObj = JSONObject.getMsgJsonObj( 3627 );
		jObj.put( "account", Metown.Account ).put( "scene", aMapID ).put( "x", aGridX ).put( "y", aGridY );
		Metown.getCanvas().addWalkMsg( jObj );
	}
	
	public void OnReceiveJumps( JSONArray aPath )
	{
		aJumps = aPath;
		nextJump();
	}
	
	/**
	 * Sets the walk target of the route in this scene, and ends the route in its last scene or in a
	 * scene it does not name.
	 */
	void nextJump()
	{
		if( aJumps == null )
			return;
		if( MapID == lJumpMapID )
		{
			aJumps = null;
			pathX = iJumpX;
			pathY = iJumpY;
			return;
		}
		for( int i = 0; i < aJumps.length(); i++ )
		{
			JSONArray s = aJumps.getJSONArray( i );
			if( s.getLong( 0 ) == MapID )
			{
				pathX = s.getInt( 1 );
				pathY = s.getInt( 2 );
				return;
			}
		}
		aJumps = null;
	}
	
	/**
	 * Starts the focus cycle (getFindObj) again.
	 */
	public void FindObj()
	{
		iFindIndex = 0;
	}
	
	/**
	 * The next shown player or NPC after the last one, in focus ids: player slot p as p + 1 (slots
	 * 1 to 28), NPC j as j + 31 (0 to 18); 0 when there is none.
	 */
	public int getFindObj()
	{
		for( int k = 1; k < 50; k++ )
		{
			int id = ( iFindIndex + k ) % 50;
			if( id > 1 && id < 30 ? pPlayers[id - 1] != null && pPlayers[id - 1].iNotShow == 0 : id > 30 && nNpcs[id - 31] != null )
				return iFindIndex = id;
		}
		return 0;
	}
	
	/**
	 * Focuses the next player or NPC, as the focus button does (1626).
	 */
	public void ChangeSelectRound()
	{
		addEvent( 5, 1626 );
	}
	
	public void initCloud()
	{
		iCloud = new int[6];
		for( int i = 0; i < iCloud.length; i += 2 )
		{
			iCloud[i] = Util.getARandomInt( Logic_Width );
			iCloud[i + 1] = 30 + i * 20;
		}
	}
	
	public void initSnow()
	{
		iSnow = new int[120];
		for( int i = 0; i < iSnow.length; i++ )
			iSnow[i] = Util.getARandomInt( i % 2 == 0 ? Logic_Width : Logic_Height );
	}
	
	/**
	 * Paints the weather: the clouds of initCloud drifting right, the snow of initSnow falling.
	 */
	public void drawSnow( Graphics g )
	{
		g.setClip( 0, 0, Logic_Width, Logic_Height );
		g.setColor( 0xFFFFFF );
		for( int i = 0; iCloud != null && i < iCloud.length; i += 2 )
		{
			g.fillRoundRect( iCloud[i] - 120, iCloud[i + 1], 120, 30, 30, 30 );
			iCloud[i] = ( iCloud[i] + 1 ) % ( Logic_Width + 120 );
		}
		for( int i = 0; iSnow != null && i < iSnow.length; i += 2 )
		{
			g.fillRect( iSnow[i], iSnow[i + 1], 3, 3 );
			iSnow[i + 1] = ( iSnow[i + 1] + 2 + i % 3 ) % Logic_Height;
		}
	}
}
