/*
 * Models a map player: its grid and drawn coordinates, a Role avatar built from seven sculpt
 * parts, a pet placed one cell behind, seat state on furniture Goods, and a 15-slot walk queue.
 * setProp creates the queue and the Role, and it must run before release, destroy or addMoveGrids,
 * which all read them. Seating and standing move the player's grid cell and re-place the pet.
 * addPlayerPet also clears the shared Scene.AutoMovePetSteps list.
 */
package obj;

import ain.Actor;
import ain.Role;

/**
 * 人物类，包括PET
 * X、Y：画的坐标
 * IGridX、IGridY：逻辑坐标
 * 
 * PetX、PetY：Pet画的坐标
 * PetGridX、PetGridY：逻辑坐标
 * 
 */

public class Player
extends MapObj
{
	public static final byte PLAYER_ACTION_STAND_LEFT = -1;
	public static final byte PLAYER_ACTION_STAND_UP = -2;
	public static final byte PLAYER_ACTION_RUN_LEFT = -3;
	public static final byte PLAYER_ACTION_RUN_UP = -4;
	public static final byte PLAYER_ACTION_STAND_DOWN = 1;
	public static final byte PLAYER_ACTION_STAND_RIGHT = 2;
	public static final byte PLAYER_ACTION_RUN_DOWN = 3;
	public static final byte PLAYER_ACTION_RUN_RIGHT = 4;
	public static final byte PLAYER_ACTION_SITDOWN_BEFORE = 5;
	public static final byte PLAYER_ACTION_SITDOWN_AFTER = 6;
	public long iUserID;
	//宠物画的坐标
	public int iPetX = -1, iPetY = -1;
	public int PetGridX,PetGridY;
	/**
	 * 行走方框
	 */
	public byte[][] iMoveGrid;
	/**
	 * 移动帧间隔时间
	 */
	public byte iStep = 0;
	public byte iPetStep = 0;
	/**
	 * 角色X和Y方向
	 */
	public byte iDir=0;
	public byte iPetDir=0;//pet方向
	public byte iPetNextDir=0;
	/**
	 * 角色形象的性别
	 */
	public byte iSex;
	public boolean isPetMove = false;
	public static final byte STATE_PLAYER_NORMAL = 0;
	public static final byte STATE_PLAYER_SIT_COMMON = 1;
	public static final byte STATE_PLAYER_SIT_GAME = 2;
	public byte iState;
	public int iStateParam;
	public byte iNotShow;
	//人物中魔法
	public byte iStateMagic;
	public static final byte STATE_MAGIC_NULL = 0;
	public static final byte STATE_MAGIC_YUN = 1;
	public static final byte STATE_MAGIC_PIG = 2;
	public int iMagicID;
	/**
	 * 角色形象
	 */
	public Role rRole;
	//魔法
	public Actor aMagic;

	public int iLevel;
	
	/**
	 * Coordinates are set before refreshXY so the drawn position matches the new cell. The Role is
	 * created only once and reused on later calls, so its sex is fixed by the first call.
	 */
	public void setProp(long aUserID, byte aX, byte aY, byte aSex, int [] aResID,
						String asName,int level) {
		this.iUserID=aUserID;
		this.iGridX=aX;
		this.iGridY=aY;
		this.szName=asName;
		iLevel = level;
		iSex = aSex;
		refreshXY();
		// 初始化 去掉以前任何行动
		if (iMoveGrid == null) {
			iMoveGrid = new byte[15][2];
		}
		for (int i=0 ; i< iMoveGrid.length ; i++) {
			iMoveGrid[i][0] = -1;
			iMoveGrid[i][1] = -1;
		}
		// Any sex value other than 0 becomes 1.
		int sex = 1; 
		if (aSex == 0) {
			sex = 0;
		}
		if (rRole == null) {
			rRole = new Role(sex);
		}
		this.loadRole(aResID);
		rRole.setAction(1);
		isPetMove = false;
	}
	
	/**
	 * Asks the furniture for a free seat position; a negative result means none, and it is
	 * returned without seating anyone.
	 */
	public int setSeat(byte aSeatState,int aSeatIndex,Goods aSeat){
		int aSeatPos=aSeat.hasSeat();
		if(aSeatPos>=0){
			this.setSeat(aSeatState, aSeatIndex, aSeat, aSeatPos, true);
		}
		return aSeatPos;
	}
	/**
	 * Returns aSeatPos whether or not setSeatPlayer accepted the player; only an accepted seat
	 * (result >= 0) changes state and position.
	 */
	public int setSeat(byte aSeatState,int aSeatIndex,Goods aSeat,int aSeatPos,boolean seatMy){
		if(aSeatPos>=0){
			int seat=aSeat.setSeatPlayer(this, aSeatPos, seatMy);
			if(seat>=0){
				iState=aSeatState;
				iStateParam=aSeatIndex;
				iGridY=aSeat.iGridY;
				iGridX=aSeat.iGridX;
				// The player sits offset from the furniture cell along Y when its iAction is 0,
				// otherwise along X. For example, furniture at (10, 6) with action 0 and seat 2
				// puts the player at (10, 4).
				if( aSeat.iAction==0){
					iGridY= (byte)(aSeat.iGridY-aSeatPos);
				}else{
					iGridX= (byte)(aSeat.iGridX-aSeatPos);
				}
				if(this.rRole.iPetAvatar!=null){
					this.addPlayerPet();
				}

				this.refreshXY();
			}
		}
		return aSeatPos;
	}
	public void setStandUp(Goods aSeat){
		iState=STATE_PLAYER_NORMAL;
		iStateParam=0;
		rRole.setAction(1,true);
		aSeat.setStandUpPlayer(this,iStateParam);
		if(this.rRole.iPetAvatar!=null){
			this.addPlayerPet();
		}
	}

	/**
	 * aResID needs at least seven entries. Each loaded id has its last digit forced to 2, and part
	 * i is loaded into Role slot i+1.
	 */
	public void loadRole(int[] aResID) {
		for (int i=0 ; i<7 ; i++) {/// 七个部件
			this.rRole.iSculptID[i] = aResID[i];
			/// 前四个部件总是加载，其余塑形为 0 时不显示
			if (i < 4 || this.rRole.iSculptID[i] != 0) {
				int ID = aResID[i] / 10;
				int RealID = ID * 10 + 2;
				this.rRole.loadActor(false, i+1, RealID, 0, 0, null, null, null);
				// The pet is placed only when the seventh part has a nonzero sculpt, because this
				// check sits inside the load condition.
				if (i == 6) {
					this.addPlayerPet();
				}
			}
		}
	}
	
	/**
	 * Resets fields to sentinel values while keeping the arrays and the Role, so the object can be
	 * set up again; iMoveGrid must already exist from setProp.
	 */
	@Override
	public void release () {
		this.iUserID = 0L;
		this.iGridX = -1;
		this.iGridY = -1;
		this.iX = -1;
		this.iY = -1;
		this.iPetX = -1;
		this.iPetY = -1;
		this.iStep = 0;
		this.iPetStep = 0;
		this.iDir = 0;
		this.iPetDir = 0;
		this.iPetNextDir = 0;
		for (int index=0 ; index<iMoveGrid.length ; index++) {
			iMoveGrid[index][0] = -1;
			iMoveGrid[index][1] = -1;
		}
		iSex = -1;
		this.iState = STATE_PLAYER_NORMAL;
		iNotShow = 0;
		iMagicID = 0;
		szName=null;
		if (rRole != null) {
			rRole.release();
		}
		if(aMagic != null) {
			Actor.UnloadAnimation(aMagic);
		}
	}
	
	public boolean getSelectTouch(int mpx,int mpy,int touchX, int touchY,int curX,int curY){
		if(this.rRole!=null){
			boolean select=this.rRole.getSelectTouch(mpx,mpy,touchX, touchY, curX, curY);
			return select;
		}
		return false;
	}
	
	/**
	 * After this the walk queue and Role are gone, so the object cannot be reused through setProp
	 * without a new Role being built.
	 */
	@Override
	public void destroy () {
		this.release();
		
		for (int index=0 ; index<iMoveGrid.length ; index++) {
			iMoveGrid[index] = null;
		}
		this.iMoveGrid = null;
		if (rRole != null) {
			rRole.destroy();
			rRole = null;
		}
		this.aActor = null;
		this.aMagic = null;
	}
	
	/**
	 * Puts the pet one cell lower in X than the player, facing the player, and clears any pending
	 * automatic pet steps in the shared Scene list.
	 */
	public void addPlayerPet() {
			if (Scene.AutoMovePetSteps != null) {
				Scene.AutoMovePetSteps.removeAllElements();
			}
			PetGridX = iGridX-1;
			PetGridY = iGridY;
			int Dir = Scene.getDir(PetGridX, PetGridY, iGridX,iGridY);
			iPetNextDir = (byte)Dir;
			iPetDir = iPetNextDir;
			// Isometric projection: pet cell (4, 2) gives x = (4-2+1)*32 = 96 and y = (2+4+1)*16 =
			// 112.
			iPetX = (short)((PetGridX-PetGridY + 1)*32);
			iPetY = (short)((PetGridY+PetGridX + 1)*16);
			// Player directions 1, 4, 5 and 7 give pet action 2; every other direction gives
			// action 1.
			rRole.setPetAction((iDir != 1 &&
								iDir != 5 &&
								iDir != 4 &&
								iDir != 7) ? 1 : 2);
	}

	/**
	 * @param aWalkCount 方向数目
	 * @param aX 每个方向的X
	 * @param aY 每个方向的Y
	 */
	public void addMoveGrids (int aWalkCount, byte[] aX, byte[] aY) {
		// iMoveGrid is a queue of grid points, with -1 marking an empty slot. Consumed slots stay
		// empty at the front and free slots sit at the back; aWalkCount must not exceed 15 or the
		// array lengths.
		int CheckCount = 0;	//检测空闲元素个数,从后向前检测
		int FrontCount = 0;	//检测空闲元素个数,从前往后 

		/// 无需再检测空闲节点，直接全刷掉
		if(iNotShow == 1){
			// When the player is not shown, the queue keeps only the final target, so aX and aY
			// must be non-empty.
			for (int j = iMoveGrid.length-1; j>=0; j--){
				iMoveGrid[j][0] = -1;
				iMoveGrid[j][1] = -1;
			}
			iMoveGrid[0][0] = aX[aX.length-1];
			iMoveGrid[0][1] = aY[aY.length-1];	//只加最后一个点
		} else {
			for (int i=iMoveGrid.length-1; i>=0; i--){
				if(iMoveGrid[i][0] < 0) {
					CheckCount++;
				} else {
					break;
				}
			}
			int CheckIndex = (iMoveGrid.length - CheckCount);	/// 检测到第一个空节点
			/// 当前位置打算移动的方向已经超过最后一个可用点, 清循环队列，见下
			if(CheckCount < aWalkCount) {
				// With too little room at the back, live entries are moved to the front. Example:
				// live slots 3..12 and aWalkCount 4 copy ten entries to 0..9, and the new points
				// then go to 10..13.
				for (int i=0;
					i<iMoveGrid.length && iMoveGrid[i][0] < 0;
					i++) {
					FrontCount++;
				}
				int realIndex1 = 0;
				int realIndexCount = 0;
				if (FrontCount + CheckCount >= aWalkCount) {
					realIndex1 = FrontCount;
					realIndexCount = iMoveGrid.length - FrontCount - CheckCount;
					CheckIndex = iMoveGrid.length - CheckCount - FrontCount;
				} else {
					// Even front and back space together cannot fit the new points, so the oldest
					// live entries are dropped. Example: no front gap, 2 free at the back and
					// aWalkCount 5 keep entries 3..12 as 0..9 and write to 10..14.
					realIndex1 = aWalkCount - CheckCount;
					realIndexCount = iMoveGrid.length - aWalkCount;
					CheckIndex = iMoveGrid.length - aWalkCount;	//从此索引开始放新的方法点
				}
				for (int i = 0; i < realIndexCount; ++i) {
					iMoveGrid[i][0] = iMoveGrid[realIndex1 + i][0];
					iMoveGrid[i][1] = iMoveGrid[realIndex1 + i][1];
				}
				for (int i = realIndexCount; i < iMoveGrid.length; ++i) {
					iMoveGrid[i][0] = -1;
					iMoveGrid[i][1] = -1;
				}
			}
		
			/// 当前点满足放aWalkCount个方向
			for (int i=0 ; i<aWalkCount ; i++) {
				// CheckIndex is the first slot after the kept entries; an empty queue gives 0.
				iMoveGrid[CheckIndex + i][0] = aX[i];
				iMoveGrid[CheckIndex + i][1] = aY[i];
			}
		}
	}
}
