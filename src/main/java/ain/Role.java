/*
 * Builds one character out of layered Actor animations: six part slots in iAvatar, one pet actor
 * and one body actor kept in roleBack. Resources go into those holders through loadActor.
 * setAction passes one action id to the body and every part, reloading the body first when
 * iSculptID[0] shows a sex change. draw and drawOnMap paint the layers in a fixed order and then
 * call PlayAnimation, so each draw call moves the animation one frame. getSelectTouch and getTouch
 * hit-test a touch point against each part's current frame, and copy, release and destroy manage
 * the loaded animations.
 */
package ain;

import android.util.Log;

import component.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import util.Util;

public class Role
{
  public static final byte ALL_ACT_NUM = 7;
	public static final byte PART_HEAD = 1, PART_FROCK = 2, PART_TROUSERS = 3, PART_SHOES = 4;
	public static final byte PART_JEWELRY = 5, PART_SHADOW = 6, PART_PET = 7, PART_BODY = 8;
	/**
	 * iAvatar has six slots, and loadActor stores part type t at index t-1, so PART_HEAD goes to
	 * index 0. PART_PET and PART_BODY live in their own fields instead.
	 */
	public static final byte PART_NUM = PART_SHADOW;
	/**
	 * Bit aResType is set whenever Actor.LoadAnimation returns 2. copy carries this mask over.
	 */
	public byte iAvatarMask;
	/**
	 * Holds seven entries. setAction divides entry 0 by 1000000 to pick the sex (1 male, 2
	 * female), and resetAction also updates the pet only when entry 6 is nonzero.
	 */
	public int []iSculptID;
	public Actor []iAvatar;
	public Actor iPetAvatar;
	public Actor roleBack;//奋斗背景
  public int m_iActionID;
  public int sex;
  /**
   * These are array positions that draw and drawOnMap paint in this order, between the
   * PART_JEWELRY slot and the PART_SHOES slot.
   */
  byte[] SX = {PART_TROUSERS, PART_FROCK, PART_HEAD, 0};
	public Role(int sex)
	{
	   iPetAvatar = null;
	   iSculptID = new int[ALL_ACT_NUM];
	   iAvatar = new Actor[PART_NUM];
	   m_iActionID = 0;
	   setSex(sex);
	}
  /**
   * Unloads any current body animation, then loads body resource 2000000 for sex 0, or 1000000 for
   * 1 and any other value.
   */
  public void setSex(int s){
    this.sex = s;
    if(roleBack!=null){
              UnloadActor(PART_BODY);
            }
    switch(sex){
	      case 0:
	      	loadActor(false, PART_BODY, 2000000,0,0,null,null,null);//女
	      	break;
	      case 1:
	      default:
	      	loadActor(false, PART_BODY, 1000000,0,0,null,null,null);//男
	      		
	    }
  }
	/**
	 * Returns -1 when aResID is 0. Returns 0 when the chosen holder already has an animation, and
	 * otherwise returns the LoadAnimation result. aResType must be 1 to 8, because other values
	 * index outside iAvatar.
	 */
	public int loadActor(boolean isBig, int aResType, int aResID, int aDefaultID, int aDownloadID, int aRmsID[], byte[] aAnimData,byte[] aImageData){
		int Ret;
		if (aResID == 0) 
			return -1;
		Actor Part;
		if (aResType == PART_PET)
		{//assure that pet instance is only one
			if (iPetAvatar == null)
				iPetAvatar = new Actor();
			Part = iPetAvatar;
		}
		else if(aResType == PART_BODY)
		{//奋斗背景
			if(roleBack == null)
				roleBack = new Actor();
			Part = roleBack;
		}
		else
		{
			if (iAvatar[aResType - 1] == null)
	      		iAvatar[aResType - 1] = new Actor();
		    Part = iAvatar[aResType - 1];
		}
		// A loaded slot is never replaced here, so a caller must unload it before loading a
		// different resource.
		if (Part.getAnimKey() != null) {//这个里面已经有此资源
			Log.e("Role----->","nei cun zhong yi you ci zi yuan");
			Ret = 0;
		} else {
		  Ret = Actor.LoadAnimation(isBig, Part, aResID, aDefaultID, aDownloadID, aRmsID, aAnimData,aImageData);
		  if (Ret == 2)
		    iAvatarMask |= 1 << aResType;
		}
		return Ret;
	}
	
	/**
	 * Unloads only the animation and leaves the Actor object in its slot.
	 */
	public void UnloadActor(int aResType){
		Actor Part;
		if (aResType == PART_PET)
			Part = iPetAvatar;
		else if(aResType == PART_BODY)
			Part = roleBack;
		else
			Part = iAvatar[aResType - 1];
		if (Part != null) {
			Actor.UnloadAnimation(Part);
		}
	}
	
	
	public void resetAction(){
	     setAction(m_iActionID, true);
	     if(iSculptID[6] != 0)
	       setPetAction(m_iActionID);
	}
	/**
	 * Example: iSculptID[0] = 1000123 gives 1000123/1000000 = 1, so a role with sex 0 switches to
	 * male and reloads body 1000000 before the action is applied. The pet is not touched here.
	 */
	public void setAction(int aID, boolean aMustChange)
	{
      if(iSculptID[0]/1000000 == 1 && sex != 1){//ss到男
        sex = 1;
        // Setting roleBack to null makes loadActor build a new Actor, so the check for an
        // already-loaded animation cannot skip the reload.
        if(roleBack != null){
           Actor.UnloadAnimation(roleBack);
           roleBack = null;
        }
        loadActor(false,PART_BODY,1000000,0, 0,null,null,null);
      }
      if(iSculptID[0]/1000000 == 2 && sex != 0){//ss到女
              sex = 0;
              if(roleBack != null){
                 Actor.UnloadAnimation(roleBack);
                 roleBack = null;
              }
              loadActor(false,PART_BODY,2000000,0, 0,null,null,null);
            }
		if(roleBack != null)
		   roleBack.setAction(aID, aMustChange);
		for (int i = 0; i<PART_NUM; i++)
		  	if (iAvatar[i] != null)
		    {
		        iAvatar[i].setAction(aID, aMustChange);
		    }
			      
		m_iActionID = aID;
	}
	public void setAction(int aID)
	{
		setAction(aID, false);
	}
	
	public void setPetAction(int aID)
	{
		if (iPetAvatar != null)
			iPetAvatar.setAction(aID);
	}
	
	/**
	 * Creates the actor for the slot when missing. There is no PART_BODY branch, so only PART_PET
	 * and types 1 to 6 are valid.
	 */
	public Actor getPartActor(int aResType){
		Actor Part;
		if (aResType == PART_PET) {
			if (iPetAvatar==null){//全人物仅有一只宠物
				iPetAvatar = new Actor(); 
			}
				Part = iPetAvatar; 
		} else {
			if (iAvatar[aResType-1]==null) iAvatar[aResType-1]=new Actor();
			Part = iAvatar[aResType-1];
		}
		return Part; 
	}
	
	public int getActionId(){
		return m_iActionID;
	}
	
	/**
	 * Reports the first non-null of the first five slots, or 0 when all five are empty;
	 * getCurFrame and getActionIsOver follow the same rule.
	 */
	public int getCurPage(){
	   for(int i=0;i<5;i++){
	      if(iAvatar[i] != null)
	      return iAvatar[i].getCurPage();
	   }
	   return 0;
	}
	public int getCurFrame(){
    for(int i=0;i<5;i++){
       if(iAvatar[i] != null)
       return iAvatar[i].getCurFrame();
    }
    return 0;
	}
	public boolean getActionIsOver(){
	   for(int i=0;i<5;i++){
      if(iAvatar[i] != null)
      return iAvatar[i].m_actionOver;
      }
	   return false;
	}
	/**
	 * Advances the body every time and parts only while isDraw is set. The pet advances whether or
	 * not it is drawn.
	 */
	public void PlayAnimation()
	{
    if(roleBack != null)
      roleBack.nextCycleFrame();
	  for(int i=0; i< iAvatar.length; i++){
	    if(iAvatar[i] != null&&iAvatar[i].isDraw)
    		 iAvatar[i].nextCycleFrame();
     }	
	  if(iPetAvatar != null)
	    iPetAvatar.nextCycleFrame();
	}
	/**
	 * Paints from back to front: body, then the PART_JEWELRY slot, the SX slots, the PART_SHOES
	 * slot, and last the pet shifted 20 pixels left.
	 */
	public void draw(Graphics g, int Xs, int Ys,int aStart) 
	{
	  if(roleBack != null)
      roleBack.draw(g, Xs, Ys);
	  if(iAvatar[PART_JEWELRY] != null&&iAvatar[PART_JEWELRY].isDraw)
		    iAvatar[PART_JEWELRY].draw(g, Xs, Ys);
	   for(int i=0; i< SX.length; i++){
	    if(iAvatar[SX[i]] != null&&iAvatar[SX[i]].isDraw)
		    iAvatar[SX[i]].draw(g, Xs, Ys);
	   }
	   if(iAvatar[PART_SHOES] != null&&iAvatar[PART_SHOES].isDraw)
		    iAvatar[PART_SHOES].draw(g, Xs, Ys);
	   if(iPetAvatar != null&&iPetAvatar.isDraw)
        iPetAvatar.draw(g,Xs - 20, Ys);
	   PlayAnimation();
	}
	public void drawOnMap(Graphics g,int aXRole,int aYRole,int aXPet,int aYPet){
	  // The pet is drawn first, behind the role, when it is higher up or on the same row to the
	  // left. Example: pet (10,50) and role (30,50) share y and 10 < 30, so the pet goes first.
	  // The clip is then reset to the whole logical screen.
	  if((aYPet <aYRole)||((aYPet == aYRole)&&(aXPet<aXRole))){
	  if(iPetAvatar != null&&iPetAvatar.isDraw){
	    iPetAvatar.draw(g,aXPet, aYPet);//可以先画宠物
	  g.setClip(0, 0,Screen.Logic_Width ,Screen.Logic_Height);
	  }
	  }
	  if(roleBack != null)
      roleBack.draw(g, aXRole, aYRole);
    else
    Log.e("222222222222","2222222222222222");
    if(iAvatar[PART_JEWELRY] != null&&iAvatar[PART_JEWELRY].isDraw)
      iAvatar[PART_JEWELRY].draw(g, aXRole,aYRole);
	  for(int i=0; i< 4; i++){
	    if(iAvatar[SX[i]] != null&&iAvatar[SX[i]].isDraw)
	        iAvatar[SX[i]].draw(g, aXRole,aYRole);
	  }
    if(iAvatar[PART_SHOES] != null&&iAvatar[PART_SHOES].isDraw)
          iAvatar[PART_SHOES].draw(g, aXRole,aYRole);
    
      // This is the exact opposite of the earlier test, so at most one of the two branches paints
      // the pet.
      if((aYPet >aYRole)||((aYPet == aYRole)&&(aXPet>=aXRole))){//再画宠物
        if(iPetAvatar != null&&iPetAvatar.isDraw)
          iPetAvatar.draw(g, aXPet, aYPet);
      }
	  PlayAnimation();
	}
	
	/**
	 * Returns null when the slot is out of range or empty.
	 */
	protected int[][] getArea(int index){
     return iAvatar != null && index < iAvatar.length &&  iAvatar[index] != null ?
             iAvatar[index].getPosXY(iAvatar[index].getCurFrame()): null;
  }
	/**
	 * Scratch box, indexed [axis][min,max], that each getTouch call overwrites.
	 */
	int [][]aSizeData = new int[2][2];
	public boolean getSelectTouch(final int mpx, final int mpy, final int touchX,
	final int touchY, final int curX, final int curY){
	boolean flag  = false;//是否点中
    if(iAvatar == null)
      return flag;
    // Example: mpx 300 and curX 150 differ by 150, which is at least 128, so the touch is rejected
    // before any part is tested.
    if(Math.abs(mpx - curX)>=128||Math.abs(mpy - curY)>=128)
    return flag;
    for(int i=0;i<iAvatar.length;i++){
    if(getTouch(i,touchX,touchY,curX,curY)){
    return true;
    }
    }
    return false;
  }
	 /**
	  * Tests in two stages: first the part's bounding box, then each piece of its current frame.
	  * Coordinates are taken relative to curX and curY.
	  */
	 public boolean getTouch(final int iAvatarIndex, final int touchX, final int touchY,
			  final int curX, final int curY)
	  {
		  boolean select = false;//是否点中
		  boolean back = false;
		  int[][] temp = getArea(iAvatarIndex);
		  final int colX = touchX - curX ;
		  final int colY = touchY - curY ;
		  // Because min and max start at 0, the box always contains the origin. Example: x values
		  // 5..40 give a range of 0..40.
		  for(int i=0;i<aSizeData.length;i++)
			  for(int j=0;j<aSizeData[i].length;j++)
				  aSizeData[i][j] = 0;
		  // The position data must have exactly two rows, x and y.
		  if(temp != null && temp.length == 2){//找到矩形框的最小坐标值与最大坐标值
			  for(int i=0;i<temp.length;i++){
				  for(int j = 0 ; j < temp[i].length ; j++ ){
					  if( aSizeData[i][0] > temp[i][j] ){
							aSizeData[i][0] = temp[i][j];}
					  if( aSizeData[i][1] < temp[i][j] ){
							aSizeData[i][1] = temp[i][j];}
				  }
			  }
		  }else {
			  return false;
		  }
		  
		  if(iAvatar != null && iAvatarIndex < iAvatar.length && iAvatar[iAvatarIndex] != null){//是否翻转
			  // Mirrors the x range for flipped parts. Example: -10..30 becomes -30..10.
			  if(iAvatar[iAvatarIndex].m_flipX){//左右颠倒
				int temporary = -aSizeData[0][1];
				  aSizeData[0][1] = -aSizeData[0][0];
				  aSizeData[0][0] = temporary;
			  }
		  }else{
			  return false;
		  }
		  
		  if(Util.collision(colX, colY, aSizeData[0][0] , aSizeData[0][1],
				  				aSizeData[1][0],aSizeData[1][1]) && !back)
		  {//判断是否点中图片矩形内
				  if(iAvatar[iAvatarIndex].m_anim!=null)//当前阵的每一帧
				  {
					  int aniLen = iAvatar[iAvatarIndex].m_anim.getAnimationLen(iAvatar[iAvatarIndex].getCurFrame());
					  for (int j = 0; j < aniLen; j++)
					  {//求出每帧里个个的数据
						  int[] data = iAvatar[iAvatarIndex].m_anim.getFrameData(iAvatar[iAvatarIndex].getCurFrame(), j,
																			 iAvatar[iAvatarIndex].m_flipX, false);
						  Image img = iAvatar[iAvatarIndex].m_anim._img;
						  // The touch counts as selected if any piece's x range
						  // data[1]..data[1]+data[5] and y range data[2]..data[2]+data[6] contain
						  // it.
						  if( data != null && img != null &&
								  Util.collision(colX, colY, data[1], data[1] + data[5],
												  			 data[2],data[2] + data[6]) )
						  {//判断是否点中图片矩形中的非透明区域
							  select = true;
						  }
					  }
				  }
		  }
		  return back?false:select;
	  }
	/**
	 * The constructor has already loaded a body for sex, so that body is unloaded before the
	 * copied roleBack replaces it.
	 */
	public Role copy()
	{
		Role Copy = new Role(sex);
		Copy.iAvatarMask = this.iAvatarMask;
		Copy.iSculptID = new int[ALL_ACT_NUM];
		for (int i = 0; i<ALL_ACT_NUM; i++)
			Copy.iSculptID[i] = this.iSculptID[i];
		Copy.iAvatar = new Actor[PART_NUM];
		for (int i = 0; i<PART_NUM; i++)
			if (this.iAvatar[i] != null)
				Copy.iAvatar[i] = this.iAvatar[i].Copy();
		if (this.iPetAvatar != null)
		{
			Copy.iPetAvatar = this.iPetAvatar.Copy();
		}
		if(roleBack != null){
		   Copy.UnloadActor(PART_BODY);
		   Copy.roleBack = this.roleBack.Copy();
		}
		Copy.m_iActionID = this.m_iActionID;
		return Copy;
	}
	
	/**
	 * Unloads parts and pet but keeps the body and all the Actor objects.
	 */
	public void release()
	{
		for(int i=0; i< PART_NUM; i++)
			if (iAvatar[i] != null)
				Actor.UnloadAnimation(iAvatar[i]);
		if (iPetAvatar != null)
			Actor.UnloadAnimation(iPetAvatar);
	}
	
	/**
	 * Nulls the arrays and actors after unloading, so no other method may be called on this Role
	 * afterwards.
	 */
	public void destroy()
	{
		for(int i=0; i< PART_NUM; i++){
			if (iAvatar[i] != null)
				Actor.UnloadAnimation(iAvatar[i]);
			iAvatar[i] = null;
		}
		iAvatar = null;
		if (iPetAvatar != null)
		{
			Actor.UnloadAnimation(iPetAvatar);
		}
		if(roleBack != null)
		   Actor.UnloadAnimation(roleBack);
		roleBack = null;
		iPetAvatar = null;
		iSculptID = null;
	}
}
