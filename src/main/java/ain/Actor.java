/*
 * Tracks one object's playback of a frame animation and passes drawing to ain.Animation. The
 * playback state covers the current action and page, the ticks spent on that page, horizontal
 * flip, loop count and position. Animations loaded by resource ID through LoadAnimation are cached
 * in two static tables keyed by the ID string: one holds the Animation, the other counts the
 * actors using it. UseAnimation and Copy raise that count and UnloadAnimation lowers it, unloading
 * the Animation when its last user lets go. Each action is an array of pages, each packing a frame
 * index in bits 0-9 and a duration in ticks in bits 10-15. setAction restarts playback, and
 * nextCycleFrame or NextFrame is called once per tick to advance it.
 */
package ain;

import android.util.Log;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Actor {

	
	/**
	 * Any negative value loops forever. A positive value is how many more restarts follow the
	 * current pass, and 0 makes the current pass the last.
	 */
	private int     m_loopCount = -1;
	public  boolean isDraw = true;
	public  boolean isMyEffect = true;
	private int     m_PosX;
    private int     m_PosY;
    public  boolean m_flipX;
    public  int     m_frameIndex;

    private int     m_actionIDNow;
    private int     m_pageIDNow;
    /**
     * Ticks already spent on the current page, compared against that page's packed duration.
     */
    private byte    m_durNow;
    public  boolean m_actionOver;
    /**
     * Number of follow-on actions still wanted; PlayNextAction lowers it by one.
     */
    private int     m_playNext;
    public  int     m_type;
    public  Object  obj;
    
    public  ain.Animation m_anim = null;
    /**
     * Shared cache: resource ID string to loaded Animation, filled only through UseAnimation.
     */
    static Hashtable hAnims = new Hashtable();
    /**
     * Reference count per key in hAnims; a key is present in both tables or in neither, as long as
     * only the static methods and Copy change them.
     */
    static Hashtable hAnimNum = new Hashtable();
    
    public  String  sAnimKey;
    private int iAnimID;
    public int getAnimID()
    {
    	return iAnimID;
    }
  	/**
  	 * Returns 1 when the Animation for aResID was already cached, 0 when it was loaded now using
  	 * the ID string as both name and file, and -1 when loading threw. In the first two cases the
  	 * actor holds one counted reference.
  	 */
  	public  static final int LoadAnimation(boolean isT,Actor aActor, int aResID, int aDefaultID, int aDownloadID, int[] aRmsID, byte[] aAnimData, byte[] aImageData) {
  		int ret = -1;
  		String Key = String.valueOf(aResID);
  		ain.Animation Load = (ain.Animation)(hAnims.get(Key));
  		if (Load != null) {		//get from memory object
  			UseAnimation(aActor, Load, Key, aResID);		
  			ret = 1;
  		} else {
  			try {
  				Load = new ain.Animation();
  				Load.load(Key,Key,isT);
  				UseAnimation(aActor, Load, Key, aResID);
  				ret = 0;
  			} catch (Exception e) {
					ret = -1;
  			}
  		}
  		return ret;
  	}
  	
  	/**
  	 * For a cached animation, drops this actor's reference, and only the last user unloads it and
  	 * removes the key from both tables. Animations that never entered the cache are unloaded at
  	 * once.
  	 */
  	public  static final void UnloadAnimation(Actor aActorUnuse) {
  		if (aActorUnuse != null) {
  			if (aActorUnuse.sAnimKey == null) {		//anim from File
  				if (aActorUnuse.m_anim != null)
  					aActorUnuse.m_anim.unload();
  				aActorUnuse.m_anim = null;
  			} else {		//anim from memory object
  				String Key = aActorUnuse.sAnimKey;
  				Object AnimNum = hAnimNum.get(Key);
  				if (AnimNum == null) {		//no such object in the list
  					if (aActorUnuse.m_anim != null)
  						aActorUnuse.m_anim.unload();
  					aActorUnuse.m_anim = null;
  				} else {
  					int Num = ((Integer)AnimNum);
  					// A count of 1 means this actor is the last user.
  					if (Num <= 1) {		//unload and remove
  						hAnims.remove(Key);
  						hAnimNum.remove(Key);
  						aActorUnuse.m_anim.unload();
  					} else		//del the object number
  						hAnimNum.put(Key, new Integer(Num-1));
  					aActorUnuse.m_anim = null;
  					aActorUnuse.sAnimKey = null;
  					aActorUnuse.iAnimID = 0;
  				}
  			}
  		}
  	}
  	
  	/**
  	 * The first user of a key stores the Animation with count 1, and later users only raise the
  	 * count. The final setAction with mustChange set restarts the current action on the new
  	 * animation so its first frame is picked.
  	 */
  	private static final void UseAnimation(Actor aActor, ain.Animation aAnim, String aKey, int aAnimID) {
  		aActor.m_anim    = aAnim;
  		aActor.sAnimKey  = aKey;
  		aActor.iAnimID   = aAnimID;
  		Integer iNum     = ((Integer)(hAnimNum.get(aKey)));
  		if (iNum == null) {
  			hAnims.put(aKey, aAnim);
  			hAnimNum.put(aKey, new Integer(1));
  		} else {
  			int Num = iNum.intValue();
  			hAnimNum.put(aKey, new Integer(Num + 1));
  		}
  		aActor.setAction(aActor.m_actionIDNow, true);
  	}
    
    public String getAnimKey() { return sAnimKey; }
    
    /**
     * Reports how many actors share this actor's cached animation, or 0 when it is not from the
     * cache.
     */
    public int getUseAnimNum() {
    	if (sAnimKey == null) 
    		return 0;
    	String Key = sAnimKey;
    	Object N = (hAnimNum.get(Key));
    	return (N == null ? 0 : ((Integer)N).intValue());
    }
    
    
    public Actor(){}
    
	/**
	 * Load exceptions are dropped here, and m_anim is left null when the load threw.
	 */
	public Actor(byte[] ActorData,Image Img){
		
		try {
			loadAnim(ActorData,Img);
		} catch (Exception e) {
			m_anim = null;
		}
	}
    public Actor(String actorName, boolean isT)
    {
    	this(actorName, actorName, isT);
    }
    
    public Actor(String actorName, String FileName, boolean isT)
    {
    	try
    	{
    		loadAnim(actorName, FileName, isT);
    	}
    	catch(Exception e)
    	{
    		m_anim = null;
    	}
    }
    public Actor(String actorName)
    {
    	this(actorName, false);
    }

    public Actor(Image actorImg)
    {
        m_pageIDNow = 0;
        m_durNow    = 0;
    }
    
    /**
     * Unloads the animation directly without touching hAnimNum or sAnimKey.
     */
    public void unload()
    {
    	if(m_anim != null)
    	{
    		m_anim.unload();
            
    	}
    	m_anim      = null;
    }

    /**
     * Loads only when no animation is held yet; the result is owned by this actor alone and never
     * enters the cache.
     */
    private void loadAnim(String actorName,String FileName, boolean isT) throws Exception
    {
    	if(m_anim == null)
    	{
    		m_anim      = new Animation();
    		m_anim.load(actorName, FileName,isT);
    	}
    }

    private void loadAnim(byte[] ActorData,Image Img) throws Exception{
    	if(m_anim == null)
    	{
    		m_anim      = new Animation();
    		m_anim.load(ActorData,Img);
    	}
    }
    
    public void setAction(int actionIDNext)
    {
    	setAction(actionIDNext, false);
    }
    /**
     * A negative actionIDNext selects action -actionIDNext drawn flipped.
     */
    public void setAction(int actionIDNext, boolean mustChange)
    {
    	try
        {
            // The request is skipped when it names the same action and flip already showing. For
            // example, while showing action 3 flipped, setAction(-3) does nothing but setAction(3)
            // restarts unflipped, unless mustChange forces a restart.
            if (mustChange ||(m_flipX ? (-m_actionIDNow != actionIDNext) : (m_actionIDNow != actionIDNext)))
            {
                if (actionIDNext < 0)
                {
                    actionIDNext = -actionIDNext;
                    m_flipX      = true;
                }
                else
                    m_flipX      = false;

                m_actionIDNow = actionIDNext;        
                m_pageIDNow   = 0;
                m_durNow      = 0;
                m_frameIndex  = 0;
                m_actionOver  = false;
                // The first page's frame is only taken when the action exists and has pages;
                // otherwise m_frameIndex stays 0.
                if (m_anim != null && m_anim.m_actions != null && actionIDNext < m_anim.m_actions.length && m_anim.m_actions[actionIDNext] != null && m_anim.m_actions[actionIDNext].length > 0)
                    m_frameIndex = m_anim.m_actions[actionIDNext][0] & 0x3ff;
            }
        }
        catch (Exception e)
        {
        	Log.e("111111111111111111111", "wwwwwwwwwwwwwwwww");
        } 
    }
    public int getMaxAction(){
    	int max=0;
		if (m_anim != null && m_anim.m_actions != null){
			max = m_anim.m_actions.length;
		}
		return max;
    }
    /**
     * Advances one tick, looping the action according to m_loopCount.
     */
    public void nextCycleFrame()
    {
        if (m_anim != null && m_anim.m_actions != null && m_actionIDNow < m_anim.m_actions.length && m_anim.m_actions[m_actionIDNow] != null && m_anim.m_actions[m_actionIDNow].length > 0)
        {
            m_durNow++;
            // The page duration is bits 10-15. For an entry of 0x0C05 the page lasts 3 ticks and
            // shows frame 5.
            if (m_durNow >= (((m_anim.m_actions[m_actionIDNow][m_pageIDNow] & 0xffff) >> 10)))
            {
            	//next page of current action
                m_pageIDNow++;
                if (m_pageIDNow >= m_anim.m_actions[m_actionIDNow].length)
                {
                    m_actionOver = true;
                    //reach end of action
                    if (m_loopCount != 0)
                    {
                    	//did not reach last loop, start new loop
                        m_pageIDNow = 0;
                        m_durNow    = 0;
                    }
                    // Trace with m_loopCount 1: the first end wraps and drops the count to 0, and
                    // the second end stops, so the action plays twice. With -1 it wraps on every
                    // end and the count never changes.
                    if ( m_loopCount > 0 ) {
                    	//still need loop
                    	--m_loopCount;
                    } else if (m_loopCount == 0) {
                    	//last cycle of action
                    	m_pageIDNow--;
                    	return;
                    }
                }
                m_frameIndex = m_anim.m_actions[m_actionIDNow][m_pageIDNow] & 0x3ff;
                m_durNow     = 0;
            }
        }
    }
    /**
     * Plays the action once: returns true while it is still running, and false at its end or when
     * the current action has no pages.
     */
    public boolean NextFrame()
    {
    	boolean ret = true;
    	if (m_anim != null && m_anim.m_actions != null && m_actionIDNow < m_anim.m_actions.length && m_anim.m_actions[m_actionIDNow] != null && m_anim.m_actions[m_actionIDNow].length > 0)
    	{
    		m_durNow++;
    		if (m_durNow < (((m_anim.m_actions[m_actionIDNow][m_pageIDNow] & 0xffff) >> 10)))
    			return true;
    		//next page of current action
    		m_pageIDNow++;

    		if (m_pageIDNow >= m_anim.m_actions[m_actionIDNow].length)
    		{
    			m_actionOver = true;
    			ret = false;
    			// Undoing both increments keeps the last page, so every further call comes back
    			// here and returns false again.
    			m_pageIDNow--;
    			m_durNow--;
    			return ret;
    		}
            m_frameIndex = m_anim.m_actions[m_actionIDNow][m_pageIDNow] & 0x3ff;
            m_durNow     = 0;
    	}
    	else
    		ret = false;
    	return ret;
    }
    public boolean LoopOver(){
    	return m_loopCount==0;//true on the last loop of the animation
    }
    public void setLoopCount(int count){
    	m_loopCount = count;
    }
    public int getLoopCount(){
    	return m_loopCount;
    }
    
    public int getActionID()
    {
        return m_actionIDNow;
    }
    public int getCurPage()
    {
        return m_pageIDNow;
    }
    public int getCurFrame()
    {
        return m_frameIndex;
    }
    /**
     * Bounds are not checked here, so an invalid ActionID or PageID throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getFrame(int ActionID,int PageID){
    	return m_anim==null ? 0 : m_anim.m_actions[ActionID][PageID] & 0x3ff;
    }
    public int getFrameLength(int ActionID){
    	return m_anim==null ? 0 : m_anim.m_actions[ActionID].length;
    }
    /**
     * Total ticks of one pass of the action, the sum of its pages' durations.
     */
    public  int getActionDuration(int ActionID)
    {
        int ActionDuration = 0;
        if(m_anim != null)
        {
        	for (int i = 0; i < m_anim.m_actions[ActionID].length; ++i)
        	{
        		ActionDuration +=
        			(m_anim.m_actions[ActionID][i] & 0xffff) >> 10;
        	}
        	return ActionDuration;
        }
        return 0;
        
    }
    
    public void draw(Graphics g)
    {
        if (m_anim != null)
            m_anim.draw(g, m_PosX, m_PosY, m_flipX, false, m_frameIndex);
    }

    public void draw(Graphics g, int PosX, int PosY)
    {
        if (m_anim != null)
            m_anim.draw(g, PosX, PosY, m_flipX, false, m_frameIndex);
    }

    
    public void draw(Graphics g, int PosX, int PosY,int FrameID)
    {
        if (m_anim != null)
            m_anim.draw(g, PosX, PosY, m_flipX, false,FrameID);
    }
    
    public void draw(Graphics g, int PosX, int PosY, int clipX, int clipY, int clipW, int clipH)
    {
        if (m_anim != null)
            m_anim.draw(g, PosX, PosY, m_flipX, false, m_frameIndex, clipX, clipY, clipW, clipH);
    }

    public void setPos(int X, int Y)
    {
        m_PosX = X;
        m_PosY = Y;
    }
    
    public int[][] getPosXY(int frameIndex) {
    	return (m_anim != null ? m_anim.getPosXY(frameIndex) : null);
    }
    
    /**
     * Measures one axis of the offsets returned by getPosXY for the frame at that action and page,
     * with row 0 for x and row 1 for y. The result is the length of the smallest range holding
     * both the origin and every offset.
     */
    public static int getActorWH(Actor act, boolean isGetW, int actID, int actFrameID) {
    	int max = 0, min = 0, rs = 0;
    	int[][] petPos = null;
    	if(act == null || act.m_anim == null)
    		return rs;
    	
    	petPos = act.getPosXY(act.getFrame(actID, actFrameID));
    	if(petPos == null)
    		return rs;
    	
    	if(isGetW){//width
    		max = getNumMax(petPos[0], petPos[0].length, true);
    		min = getNumMax(petPos[0], petPos[0].length, false);
    		// Examples: offsets {-4, 10} give 14, {3, 8} give 8, {-9, -2} give 9, and a single
    		// distinct value gives 0.
    		if(min < max){
        		if(max <= 0 && min < 0)
        			rs = util.Util.ABS(min);//neg frame
        		else if(min <= 0 && max > 0)
        			rs = util.Util.ABS(min) + util.Util.ABS(max);//contains 0
        		else if(min > 0 && max > 0)
        			rs = max;//+
        	}else{
        		rs = 0;
        	}
    	}else{//height
    		max = getNumMax(petPos[1], petPos[1].length, true);
    		min = getNumMax(petPos[1], petPos[1].length, false);
    		if(min < max){
        		if(max <= 0 && min < 0)
        			rs = util.Util.ABS(min);//neg frame
        		else if(min <= 0 && max > 0)
        			rs = util.Util.ABS(min) + util.Util.ABS(max);//contains 0
        		else if(min > 0 && max > 0)
        			rs = util.Util.ABS(max);//+
        	}else{
        		rs = 0;
        	}
    	}
    	return rs;
    }
    
    /**
     * Finds the largest or smallest of the first leng entries recursively, one level per entry.
     * leng must be at least 1, and the array must not be empty.
     */
    public static int getNumMax(int[] num, int leng, boolean isMax){
    	int tempNum = 0;
    	if(leng == 1)
    		return num[0];
    	else{
    		tempNum = num[leng - 1];
    		int t = getNumMax(num, leng - 1, isMax);//recursive
    		if(isMax){
    			if(t > tempNum)
    				tempNum = t;
    		}else{
    			if(t < tempNum)
    				tempNum = t;
    		}
    	}
    	return tempNum;
    }
    
    public void setImgData(int[] otherImgData, int scanLength, int frameIndex, int crossX, int crossY)
    {
    	m_anim.setImgData(otherImgData, scanLength, frameIndex, crossX, crossY);
    }
    
    public void setIconData(int[] otherImgData, int scanLength, int frameIndex)
    {
    	m_anim.setIconData(otherImgData, scanLength, frameIndex);
    }

    public void setNeedPlayNextActionTime(int NextActionTime)
    {
        m_playNext = NextActionTime;
    }

    public boolean NeedPlayNextAction()
    {
        return m_playNext > 0;
    }
    
    /**
     * Moves to the next action ID and keeps the current flip. A positive loop count is rescaled so
     * the total play time stays about the same. For example, 4 loops of a 6-tick action become
     * 4*6/12 = 2 loops of a 12-tick action, with integer division.
     */
    public void PlayNextAction()
    {
        int Duration = getActionDuration(m_actionIDNow);
        setAction(m_flipX ? -(m_actionIDNow + 1) : (m_actionIDNow + 1));
        if (m_loopCount > 0)
        	m_loopCount = (m_loopCount * Duration) / getActionDuration(m_actionIDNow);
        m_playNext--;
    }
    // returns a copy of this actor that shares its animation
    public final Actor Copy()
    {
    	// obj and isMyEffect are not copied and keep their defaults in the copy.
    	Actor Copy = new Actor();
		Copy.m_loopCount    = m_loopCount;
		Copy.m_PosX         = m_PosX;
		Copy.m_PosY         = m_PosY;
		Copy.m_flipX        = m_flipX;
		Copy.m_frameIndex   = m_frameIndex;
		Copy.m_actionIDNow  = m_actionIDNow;
		Copy.m_pageIDNow    = m_pageIDNow;
		Copy.m_durNow       = m_durNow;
		Copy.m_actionOver   = m_actionOver;
		Copy.m_playNext     = m_playNext;
		Copy.m_type           = m_type;
		Copy.isDraw           = isDraw;
		if ( sAnimKey != null ) {
			Copy.sAnimKey = sAnimKey;
			Copy.iAnimID  = iAnimID;
			// The shared animation gains one counted user, so UnloadAnimation must be called on
			// both this actor and the copy to release it.
			int Num = ((Integer)(hAnimNum.get(sAnimKey))).intValue();
			hAnimNum.put(sAnimKey, new Integer(Num + 1));
		}
		Copy.m_anim         = m_anim;     // use the same anim
		return Copy;
    }
}
