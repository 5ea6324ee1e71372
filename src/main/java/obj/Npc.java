/*
 * Models a map NPC: setProp gives it a grid position, a body Actor chosen from its resource id and
 * an optional five-slot walk queue, and draw renders that body, turns it to a timed idle action
 * and then back, and stacks the name, title, mission marker and fight icon above it. Touch
 * selection runs getArea and getTouch against the body's current frame. setProp must run before
 * draw or a touch test, since both read NpcRole. The mission marker comes from setMissionStatus,
 * and sound comes from setSound followed by playSound.
 */
package obj;

import ain.Actor;

import com.android.icespar.metown.main.R;

import component.GraphicsUtil;
import component.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import screens.ScreenContainer;

import util.Util;

public class Npc
extends MapObj
{
	public final static byte NPC_TYPES_NORMAL = 1;
	public final static byte NPC_TYPES_TRADER = 2;
	public final static byte NPC_TYPES_ACTIVE = 5;
	public final static byte NPC_TYPES_STAKE = 4;
	public final static byte NPC_TYPES_QUESTION = 6;
	public final static byte NPC_TYPES_EXCHANGE = 7;
	public final static byte NPC_TYPES_WAGER = 8;
	public final static byte NPC_TYPES_FAMILY = 9;
	public final static byte NPC_TYPES_PET = 10;

	public final static byte NPC_TYPES_WAGONER = 11;
	public final static byte NPC_WAGONER_SUBTYPE_IWANTGO = 2;
	public final static byte NPC_WAGONER_SUBTYPE_GOHOME = 1;
	
	public final static byte NPC_TYPES_BUILDER = 12;
	public final static byte NPC_BUILDER_SUBTYPE_UPWALL = 1;
	public final static byte NPC_BUILDER_SUBTYPE_UPNAIL = 2;
	public final static byte NPC_BUILDER_SUBTYPE_UPROAD = 3;
	
	public final static byte NPC_TYPES_FLUNKY = 14;
	public final static byte NPC_FLUNKY_SUBTYPE_CLEANHOME = 1;
	public final static byte NPC_FLUNKY_SUBTYPE_SERVICEHOME = 2;
	
	public final static byte NPC_TYPES_CHURCH = 13;
	public final static byte NPC_CHURCH_SUBTYPE_RENT = 1;
	
    /** NPC移动类型
     */
    public static final byte MOVE_FIXED  = 0;
    public static final byte MOVE_NORMAL = 1;
    public static final byte MOVE_RANDOM = 2;
	
    /**家族NPC主菜单
     */
    public static final byte NPC_FAMILY_SUBTYPE_CREATEFAMILY = 1;
    public static final byte NPC_FAMILY_SUBTYPE_FAMILYLIST   = 2;
    
    
	//贸易NPC 主菜单
	public final static byte NPC_TRADE_SUBTYPE_DIAMOND = 1;
	public final static byte NPC_TRADE_SUBTYPE_HOMESTEAD = 2;
	public final static byte NPC_TRADE_SUBTYPE_GMONEY = 3;
	public final static byte NPC_TRADE_SUBTYPE_HOUSE = 4;

	/**御兽NPC*/
	public final static byte NPC_PET_SUBTYPE_SHOP       = 1;
	public final static byte NPC_PET_SUBTYPE_FIGHT      = 2;//武斗
	public final static byte NPC_PET_SUBTYPE_FIGHTING	= 13;//战斗
	public final static byte NPC_PET_SUBTYPE_EXPLORE    = 3;//探险
	public final static byte NPC_PET_SUBTYPE_INTENSIFY  = 4;//上阵
	public final static byte NPC_PET_SUBTYPE_RONGHE 	= 11;
	public final static byte NPC_PET_SUBTYPE_HEROMODEL	= 12;
	public final static byte NPC_PET_SUBTYPE_COMPOUND   = 5;//化形
	public final static byte NPC_PET_SUBTYPE_EVOLVE     = 6;//成长
	public final static byte NPC_PET_SUBTYPE_FIGHTANDEXPLORE    = 7;//武斗and探险
	public final static byte NPC_PET_SUBTYPE_ARENAANDFIGHT    = 8;//竞技and武斗
	public final static byte NPC_PET_SUBTYPE_ARENA        = 9;//竞技
	public final static byte NPC_PET_SUBTYPE_CHECKARENA  = 10;//竞技查看
    
	


    /**
     * 移动帧间隔时间
     */
    public byte iStep;
 
    /**
     * NPC的移动类型
     */
    public byte iMove;
    /**
     * NPC的方向
     */
    public byte iDir;
    /**
     * Per-NPC copy of the mission marker animation set by setMissionStatus; null means draw shows
     * no marker.
     */
    public Actor aniMissionStatus=null;
	public int subType;
    public Actor NpcRole;
    public Actor NpcFight;
    public String soundName;
    /**
     * Scratch bounds reused by every getTouch call: row 0 holds the minimum and maximum x, and row
     * 1 the minimum and maximum y, of the current frame relative to the NPC anchor.
     */
    int[][] aSizeData=new int[2][2];
	/**
	 * 行走方框
	 */
	public byte[][] iMoveGrid;
	/**
	 * The two fields below time the idle action in draw: the last time it started, and the delay
	 * in milliseconds before it may start again.
	 */
	long npcActorTime;
	long npcActorMaxTime;
	/**
	 * Each status that has a marker gets its own copy of the shared animation, so NPCs do not
	 * share frame progress. MISSION_CAN_LAUNCH uses action 1, MISSION_CANT_FINISH uses 2 and
	 * MISSION_CAN_FINISH uses 0; every other status clears the marker.
	 */
	public void setMissionStatus(int aStatus,Actor aStatusAnim){
        switch (aStatus) {
            case Npc.MISSION_CAN_LAUNCH:
            	aniMissionStatus =  aStatusAnim.Copy();
            	aniMissionStatus.setAction(1);
                break;
            case Npc.MISSION_CANT_FINISH:
            	aniMissionStatus = aStatusAnim.Copy();
            	aniMissionStatus.setAction(2);
                break;
            case Npc.MISSION_CAN_FINISH:
            	aniMissionStatus = aStatusAnim.Copy();
            	aniMissionStatus.setAction(0);
                break;
            default:
            	aniMissionStatus = null;
                break;
        }

	}
	public Npc(){
		// npcActorTime starts at 0, so the first drawn frame already exceeds this delay and starts
		// the idle action at once.
		this.npcActorMaxTime = Util.getARandomInt(3, 8) * 1000;
	}
    public static final byte MISSION_CANT_LAUNCH = 0;       // 不可接受
    public static final byte MISSION_CAN_LAUNCH  = 1;       // 可以接受
    public static final byte MISSION_CANT_FINISH = 2;       // 尚未完成
    public static final byte MISSION_CAN_FINISH  = 3;       // 可以完成
    public static final byte MISSION_FINISHED    = 4;       // 已经完成
    
	/**
	 * mpx and mpy are not used; without a body the NPC can never be selected.
	 */
	public boolean getSelectTouch(int mpx,int mpy,int touchX, int touchY,int curX, int curY) {
		if(NpcRole!=null){
			return this.getTouch(touchX,touchY, curX, curY);
		}
		return false;
	}
	/**
	 * Returns the position data of the body's current frame, or null when there is no body;
	 * getTouch expects two rows, x values then y values.
	 */
	@Override
	protected int[][] getArea(){
		int[][]solt=null;
		if(this.NpcRole!=null){
				solt=this.NpcRole.getPosXY(NpcRole.getCurFrame());
		}

		return solt;
	}
	/**
	 * Two-stage hit test on the touch point taken relative to the NPC anchor (curX, curY): first a
	 * bounding box built from getArea, then each piece of the current frame, and it returns true
	 * if any piece contains the point.
	 */
	public boolean getTouch(int touchX,int touchY,int curX,int curY){
		boolean select=false;
		boolean back=false;
		int[][] temp=this.getArea();
		int colX = touchX - curX;
		int colY = touchY - curY;
		// Clearing to zero means the box always includes the anchor, even when every frame
		// coordinate lies on one side of it.
		for(int i=0;i<aSizeData.length;i++){
			for (int j = 0; j < aSizeData[i].length; j++) {
				aSizeData[i][j] = 0;
			}
		}
		// Example: x values {-20, 30} and y values {-90, -10} give an x range of -20..30 and a y
		// range of -90..0, because the minimum and maximum start from zero.
		if(temp!=null&&temp.length==2){
			for(int i=0;i<temp.length;i++){
				for (int j = 0; j < temp[i].length; j++) {
					if (aSizeData[i][0] > temp[i][j]) {
						aSizeData[i][0] = temp[i][j];
					}
					if (aSizeData[i][1] < temp[i][j]) {
						aSizeData[i][1] = temp[i][j];
					}
				}
			}
		}else{
			back=true;
		}
		if(this.NpcRole!=null){
			// A mirrored body mirrors the x range, so -20..30 becomes -30..20.
			if (this.NpcRole.m_flipX) {
				int minX = -aSizeData[0][1];
				aSizeData[0][1] = -aSizeData[0][0];
				aSizeData[0][0] = (int) minX;
			}
		}else{
			back=true;
		}
		
		// Missing area data or a missing body rejects the touch before the per-piece test.
		if (back || !Util.collision(colX, colY, aSizeData[0][0], aSizeData[0][1],
				aSizeData[1][0], aSizeData[1][1])) {
			return false;
		}
		// Without animation data the touch fails even when it lies inside the box, because select
		// stays false.
		if (this.NpcRole.m_anim != null) {
			
			int aniLen = NpcRole.m_anim.getAnimationLen(NpcRole.getCurFrame());
			for (int m = 0; m < aniLen; m++) {

				int[] data = NpcRole.m_anim.getFrameData (NpcRole.getCurFrame(), m, NpcRole.m_flipX, false);
				Image img=NpcRole.m_anim._img;
				if (data != null&&img!=null) {

					// data: [1]=X, [2]=Y, [5]=宽, [6]=高
					if (Util.collision(colX, colY, data[1], data[1]
							+ data[5], data[2],
							data[2] + data[6])) {
						
						select=true;
					}
				}
			}
		}
		return select;
	}
    /**
     * NPC 类的初始化
     * @param aID NPCID
     * @param aType NPC type : @see GameObject
     * @param aX 坐标X
     * @param aY 坐标Y
     * @param aResID 资源ID
     * @param aMove 是否活动
     * @param asName 名称
     * @param sub 子类型
     */
    public void setProp(int aID,byte aType, byte aX, byte aY,
            int[] aResID,int actid, byte aMove, String asName, String title,int sub) {
        iID=aID;
        iType = aType;
        iGridX = aX;
        iGridY = aY;
        szName = asName;
        szTitle = title;
        subType = sub;
        this.refreshXY();

        // Only the first resource id is used, and its last digit is forced to 2, so 1234 loads
        // actor "1232".
        int ID = aResID[0] / 10;
        ID = ID * 10 + 2;
        NpcRole = new Actor(ID + "");
        NpcRole.setAction(actid);
        // Only MOVE_NORMAL NPCs get a walk queue, with -1 marking an empty slot, and an existing
        // queue is reused and cleared.
        if (aMove == MOVE_NORMAL) {
            if (iMoveGrid == null) {
                iMoveGrid = new byte[5][2];
            }
            // 初始化 去掉以前任何行动
            for (int i = 0; i < iMoveGrid.length; i++) {
                iMoveGrid[i][0] = -1;
                iMoveGrid[i][1] = -1;
            }
		}
		NpcFight=new Actor("npcfight");
        iMove = aMove;
    }
    
    /**
     * soundName must not be null. Names other than the four listed keep resource id 0, and the
     * name is kept even when no sound manager exists, so playSound can use it later.
     */
    public void setSound(String soundName){
    	int  sound=0;
    	if(soundName.equals("mier.ogg")){
    		sound=R.raw.mier;
    	}else if(soundName.equals("ebert.ogg")){
    		sound=R.raw.ebert;
    	}else if(soundName.equals("edwinna.ogg")){
    		sound=R.raw.edwinna;
    	}else if(soundName.equals("elin.ogg")){
    		sound=R.raw.elin;
    	}
    	int rid=sound;
    	this.soundName=soundName;
		if(ScreenContainer.sound!=null){
			ScreenContainer.sound.loadRes(soundName, rid, 100, false);
		}
		
    }
    public void playSound() {
    	if(ScreenContainer.sound!=null&&soundName!=null){
			
    		ScreenContainer.sound.play(soundName);
		}
    }
    /**
     * Unloads the body animation and drops the mission marker, so draw shows no marker afterwards.
     */
    public void release(){
    	super.release();
    	if(NpcRole!=null){

			Actor.UnloadAnimation(NpcRole);
    	}
    	
    	aniMissionStatus=null;
    }
    /** 画的时候有可能NPC正在移动
     *  注意角色的表现状态
     */
    public void draw(Graphics g,int aMapX,int aMapY,int aPlayerX,int aPlayerY) {
        int NpcX = aMapX+iX;
        int NpcY = aMapY+iY;
        int step=70;
        // Skips NPCs whose anchor is off the logical screen, but allows 64 extra pixels below the
        // bottom because the body is drawn above its anchor.
        if (NpcX >= 0 && NpcX <= Screen.Logic_Width &&
                NpcY >= 0 && NpcY <= Screen.Logic_Height+64) {
        	// Action 3 (or -3 when mirrored) is the timed idle action; once it has played through,
        	// the NPC returns to action 1. Stakes never get it.
        	if(iType!=NPC_TYPES_STAKE && ( NpcRole.getActionID()==3||NpcRole.getActionID()==-3) && NpcRole.m_actionOver){
        		NpcRole.setAction(1);
        	}
			NpcRole.draw(g, NpcX, NpcY);
			NpcRole.nextCycleFrame();

            // Resets the clip to the full logical screen after an actor draw, so any clip the
            // actor left does not cut off the labels drawn next.
            g.setClip(0, 0, Screen.Logic_Width, Screen.Logic_Height);
			// After each idle action the next delay is redrawn at random from
			// Util.getARandomInt(5, 10) seconds.
			if(iType!=NPC_TYPES_STAKE && System.currentTimeMillis() - npcActorTime > npcActorMaxTime){
				NpcRole.setAction(3);
				npcActorTime = System.currentTimeMillis();
				npcActorMaxTime = Util.getARandomInt(5,10) * 1000;
			}
            // The name shows only when the NPC is within 64 map pixels of the player on both axes.
            // step tracks how far above the anchor the next overlay goes.
            if (this.szName != null && this.szName.length() > 0
                    && iX >= aPlayerX - 64 && iX <= aPlayerX + 64
                    && iY >= aPlayerY - 64 && iY <= aPlayerY + 64) {
            	step=90;
                GraphicsUtil.paintFlashString(g, this.szName, NpcX,
                        NpcY - 85,255,0x55FC3E,33);
                if(szTitle!=null&&szTitle.trim().length()>0){
                	GraphicsUtil.paintFlashString(g, this.szTitle, NpcX,
                            NpcY - 110,255,0x55FC3E,33);
                	step=115;
                }
            }
            // Overlays stack upward. With a name and a title, step is 115, so the marker sits 115
            // above the anchor and the fight icon 195 above it (115 + 60 + 20).
            if(aniMissionStatus!=null){
            	aniMissionStatus.draw(g, NpcX, NpcY-step);
            	step+=60;
            	aniMissionStatus.nextCycleFrame();

                g.setClip(0, 0, Screen.Logic_Width, Screen.Logic_Height);
            }

            if(NpcFight!=null && subType==NPC_PET_SUBTYPE_FIGHTING){
            	NpcFight.draw(g, NpcX, NpcY-step-20);
            	NpcFight.nextCycleFrame();

                g.setClip(0, 0, Screen.Logic_Width, Screen.Logic_Height);
            }

        }
    }
}
