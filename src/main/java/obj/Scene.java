package obj;

import ain.Actor;

import component.Screen;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import json.JSONArray;

/**
 * Placeholder with the members the callers use; the map, walking and painting are written in
 * issue 6.
 */
public abstract class Scene extends Screen {

	public static long MapID;
	public static int MapType;
	public static int MapLastType;
	public int MapLastType_Large;
	public long MapLastID;
	public int MapNextType;
	public static int MapGType;
	public int CHECKIN_MAP_GAMETYPE;
	public long CHECKIN_MAP_GAMEROOMS;
	public static String szSceneName;
	public int Mode;
	public static int MapGridX;
	public static int MapGridY;
	public static int MapX;
	public static int MapY;
	public static byte[][] iMapData;
	public static byte[][] iBuildingData;
	public static byte[][] iMapGoodsData;
	public static byte[][] iMapLandsData;
	public int MapColor;
	public int HomeMapColor;
	public int DevilMapColor;
	public byte ConfigNaviMapOn;
	public static Player mPlayer;
	public static Player[] pPlayers = new Player[30];
	public static Goods[] gGoods = new Goods[131];
	public static Npc[] nNpcs = new Npc[20];
	public static int iPlayerNum;
	public static int iItemNum;
	public static int iGoodNum;
	public static int iItemFixPlaceNum;
	public static int iLandNum;
	public static byte iPlayerShowNum;
	public static int[] iAllPaintSequence = new int[180];
	public static int iDoorNum;
	public static byte[][] iDoorGrid = new byte[20][2];
	public static int[] iDoorType = new int[20];
	public static long[] iDoorID = new long[20];
	public byte iBirthX;
	public byte iBirthY;
	public byte iSeatGridX;
	public byte iSeatGridY;
	public static int iLastGridX;
	public static int iLastGridY;
	public static int pathX = -1;
	public static int pathY = -1;
	public static Vector AutoMoveSteps = new Vector();
	public static Vector AutoMovePetSteps = new Vector();
	public boolean bnCheckDoor = true;
	public static int objTouchIndex;
	public static int objSelectIndex;
	public static int objLastIndex;
	public static int iCurNpcID;
	public Actor aNpcMissionStatus;
	public Actor petFace;
	public boolean isDrawPetFace;
	public int petHungryNum;

	public void init() {
	}

	public void render(Graphics g) {
	}

	public void destroy() {
	}

	public abstract boolean TriggerLand(int aIndex);

	public boolean TriggerGood(int aIndex, int aX, int aY) {
		return false;
	}

	public boolean CheckDoor(int aRow, int aCol) {
		return false;
	}

	public void LoadWorldMap(int aMapType, byte[] aData) {
	}

	public void UnLoadMap() {
	}

	public void postEnterNewScene() {
	}

	public void setPaintWholeMap() {
	}

	public void FlushMapBuffer(Graphics g) {
	}

	public void PaintBuildingLayer(Graphics g, byte aLayer) {
	}

	public void ComputePaintSequence(boolean aPlayers, boolean aNpcs, boolean aGoods) {
	}

	public static int CheckMoveable(int aRow, int aCol) {
		return 1;
	}

	public int CheckDoorGrid(int aRow, int aCol) {
		return -1;
	}

	public static int getDir(int fx, int fy, int tx, int ty) {
		return 0;
	}

	public static void CaculatePlayerPos(int aRow, int aCol, int aIndex) {
	}

	public static void ExitAutoMoveMode() {
	}

	public static int LookupUser(long aID) {
		return -1;
	}

	public static void addGoods(byte aType, byte aX, byte aY, int aID, int aResID, int aAction,
			String asName, long aLocation, byte[][] aAreaGrid) {
	}

	public void addDoor(byte aX, byte aY, byte aType, long aDoorID, String aName) {
	}

	public void addNPC(byte aType, byte aX, byte aY, int aID, int[] aResID, byte aMove,
			byte aAction, String aName, String aTitle, String aSound, int aSubType) {
	}

	public void addOtherRole(byte aX, byte aY, byte aSex, int[] aSculpt, long aUserID,
			String aName, int aLevel) {
	}

	public void addOtherRole(byte aX, byte aY, byte aSex, int[] aSculpt, long aUserID,
			String aName, byte aSeatType, int aSeatID, byte aSeatPos, int aLevel) {
	}

	public void delOtherRole(int aIndex) {
	}

	public void addMoveGrids(long aUserID, int aNum, byte[] aX, byte[] aY) {
	}

	public void UpdateView() {
	}

	public void UpdateRoleMove() {
	}

	public void UpdateNpcMove() {
	}

	public void PressDirKey(int aDir) {
	}

	public void EnableFindPath(int aMapID, int aGridX, int aGridY, boolean b) {
	}

	public void OnReceiveJumps(JSONArray aPath) {
	}

	public void FindObj() {
	}

	public int getFindObj() {
		return -1;
	}

	public void ChangeSelectRound() {
	}

	public void initCloud() {
	}

	public void initSnow() {
	}

	public void drawSnow(Graphics g) {
	}
}
