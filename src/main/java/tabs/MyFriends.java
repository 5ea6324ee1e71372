/*
 * Shows the player's friend list one server page at a time and opens per-friend actions over it. A
 * page request goes out as message 5107, and the reply with msgid 5108 is turned into a
 * four-column list that is handed to the Android UI thread. Choosing a friend raises command 4002,
 * which pushes a menu onto the Screens overlay stack; the menu's commands send further requests or
 * open other screens. Input and events go to the top overlay first, then to current (the list),
 * and only then to this screen's own eventCmd/eventNet.
 */
package tabs;

import android.os.Message;

import com.android.icespar.metown.main.Android_Metown;

import component.Event;
import component.FiledList;
import component.GraphicsUtil;
import component.Item;
import component.QueryBox;
import component.Screen;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import json.JSONArray;
import json.JSONException;
import json.JSONObject;

import midlet.Metown;

import obj.Scene;

import screens.ScreenContainer;

import util.Util;

/**
 * Friend list screen whose overlays are kept in the Screens stack above the list held in current.
 */
public class MyFriends extends Screen {
	   public int iPageNo;
	   
	   /**
	    * Overlay stack of QueryBox and other screens; the last element is the top one, gets input
	    * first and is drawn last.
	    */
	   Vector Screens=new Vector();

	   //传进来的参数
	   public int iFriendCmd=0;
	   long MarryObj; //求婚人
	   int MarryType=0; //求婚类型
	   /**
	    * Friend account picked from the menu's 4016 entry, kept here because it is only used later
	    * when the 4011 command comes back.
	    */
	   Long accountHome;
	   public int iRoomId=0;
	   public int iFrom=FROM_CITY;
	   boolean isFirst;
	   Metown dance;
	   public FiledList iList;
	   Screen current;
	   
	   public static final int FROM_CITY=0;
	   public static final int FROM_DDZ=1;
	   public static final int FROM_SCDDZ=2;
	   public static final int FROM_DANCE=3;
	   public static final int FROM_SONIC=4;
	   public static final int FROM_ZJH=5;
	   public static final int FROM_MJ=6;
	   public static final int FROM_DDP=7;
	   public static final int FROM_FORUM=8;
	   
	   public MyFriends(Metown fun,int from){
	     this(fun,from,0);
	   }
	   
	   public MyFriends(Metown fun,int from,int rid){
	     this(fun,from,rid,30012);
	   }

	   /**
	    * Sets up the list with paging commands 4009/4010, which eventCmd handles, and 4001 on both
	    * the left soft key and the tab button. The shorter constructors pass room 0 and back
	    * command 30012.
	    */
	   public MyFriends(Metown fun,int from,int rid,int backFunID)
	   {
	     super();
	     this.iID=26;
	     this.dance=fun;
	     this.iFrom=from;
	     this.iRoomId=rid;
	     iList=new FiledList((byte)0);
	     iList.setPageNum(0,0);
	     // Each list row added in the 5108 handler carries this command, so selecting a friend
	     // arrives as event 4002.
	     iFriendCmd=4002;

	     iList.addLeftSoftkey(4001,getCmdName(4));

	     iList.addRightSoftkey(backFunID,getCmdName(1));
	     iList.initTabButton(1);
	     iList.addTabButton(0,getCmdName(10),4001,null);
	     iList.setPageCmd(4009,4010);
	     current=iList;
	  }
	  
	  public void initImage()
	  {		  
		  
	  }
	  
	  /**
	   * Always restarts at page 1 when the screen becomes active.
	   */
	  public void active()
	  {
		 iPageNo=1;
		 getFriendList();
	  }
	  
	  /**
	   * Sends the page request and switches the loading flag on; the 5108 handler switches it off
	   * again.
	   */
	  public void getFriendList()
	  {
		  JSONObject jsonObject=JSONObject.getMsgJsonObj(5107);
		  jsonObject.put("account", Metown.Account).put("page", iPageNo);
	      Metown.getCanvas().addFunctionMsg(jsonObject);
	      Metown.getCanvas().setOnLoadingRet(true);
	  }
	  
	  public boolean pointerHandle()
	  {
		// Short-circuit order means current is only asked when no overlay exists or the top
		// overlay did not consume the pointer; the method returns true in every case.
		if((Screens.size()>0&&((Screen)Screens.elementAt(Screens.size()-1)).pointerHandle())
		  ||(current!=null && current.pointerHandle()));
	    return true;
	  }
	  
	  public boolean keyHandle()
	  {
	    if(!(Screens.size()>0&&((Screen)Screens.elementAt(Screens.size()-1)).keyHandle()))
		{
		     if(current!=null)
		      current.keyHandle();
		}
	    return true;
	  }
	  
	  /**
	   * The top overlay, then current, then this screen's own handlers get the event, and the
	   * first one that returns true stops the chain. Type 5 events are commands and type 6 are
	   * network replies; exceptions from either are printed and the event counts as unhandled.
	   */
	  public boolean eventHandle(Event e)
	  {
		 boolean ret=false;
	     if(Screens.size()>0&&((Screen)Screens.elementAt(Screens.size()-1)).eventHandle(e))
	     {
			ret=true;
		 }
		 else if(current!=null && current.eventHandle(e))
		  {    ret=true;
		  }
		 else
		 {
		 	 try{
			  switch(e.type)
			   {
			     case 5:
			       ret=eventCmd(e);
			       break;
			     case 6:
				   ret=eventNet(e);
				   break;
			     default:
				   ret=false;
				   break;
			   }
		   }catch(Exception ex){ex.printStackTrace();}
		 }
		 return ret;
	  }
	  
	  public boolean eventCmd(Event e){
		  Item itf=null,it=null,its=null,usrData=null;
		  switch(e.eventID)
		   {
		     case 3504:
		        current=iList;
		      return true;
		     case 4009:
		  	     // Page 1 is the floor, but the list is still re-requested so the view refreshes.
		  	     if(iPageNo>1)
			      {
			        --iPageNo;
			      }
            getFriendList();
		      return true;
		     case 4010:
		        // No upper bound here; the reply's "page" field overwrites iPageNo, so the
		        // server's page number wins.
		        ++iPageNo;		
            getFriendList();
		      return true;
		     case 4006:
		     	  usrData=(Item)e.param;
		          if(usrData!=null)
		          {
		            // Closes the friend menu before opening the info screen, so the info screen
		            // takes its place on the stack.
		            pop();
		            InfoData_Android iProp=new InfoData_Android(dance,4007,(byte)4,((Long)usrData.param).longValue());
		            iProp.sendUiHandleMsg();
		            push(iProp);
		          }
			      return true;
		     case 4005:
			      its=(Item)e.param;
			      if(its!=null)
			      {
			     	  ScreenContainer.killThread();
			          dance.showSendMsg(String.valueOf(its.param));
			      pop();
			      }
			      return true;
		     // Confirmed delete: the friend comes from the list's current item, not from the
		     // event. types is 1 when Scene.MapType is 9 or 10, else 0. The confirmation box is
		     // popped even if no item is selected.
		     case 4003:
			      it=iList.getCurItem();
			      if(it!=null)
			      {
			        int iType=0;
			        if(Scene.MapType==10||Scene.MapType==9)
			        { iType=1;	
			        }
			        JSONObject jsonObject=JSONObject.getMsgJsonObj(5105);
			        jsonObject.put("account", Metown.Account).put("destaccount",((Long)it.param).longValue()).put("types", iType);
			        Metown.getCanvas().addFunctionMsg(jsonObject);
			      }
              pop();
              return true;
		     case 4004:
			      // Removes the friend menu first so that the confirmation box replaces it instead
			      // of stacking on it.
			      pop();
			      it=iList.getCurItem();
			      if(it!=null)
			      {
			        // ask for confirmation before deleting the selected friend
			        QueryBox show_Delete=new QueryBox();
			        show_Delete.setInfo(getTabsTxtText("1138")+it.name+"?");
			        show_Delete.addItem(4003,getCmdName(0));
			        show_Delete.addItem(4007,getCmdName(2));
			        push(show_Delete);
			      }
			      return true;
		     case 4002:
			      itf=(Item)e.param;
			      if(itf!=null)
			      {
			        QueryBox iMenu=new QueryBox();
			        iMenu.addItem(4005,getTabsTxtText("1139"),itf.param);
		            // The 4016 entry is offered only when iFrom is none of FROM_DDZ to FROM_DDP
		            // (that is FROM_CITY, FROM_FORUM or any other value) and the entry is not the
		            // player's own account.
		            if((iFrom!=FROM_DDZ&&iFrom!=FROM_SCDDZ&&iFrom!=FROM_DANCE&&iFrom!=FROM_SONIC&&iFrom!=FROM_ZJH&&iFrom!=FROM_MJ&&iFrom!=FROM_DDP)&&
		            	((Long)itf.param).longValue()!=Metown.Account)		   
			        iMenu.addItem(4016,getCmdName(12),itf.param);
			        iMenu.addItem(4004,getTabsTxtText("1138"),itf.param);
			         iMenu.addItem(4006,getTabsTxtText("1125"),itf.param);
		            
			        iMenu.addRightSoftkey(4007,getCmdName(2));
			        push(iMenu);
			      }
			      return true;
		     case 4016:
		        pop();
		        it=(Item)e.param;
		        accountHome=(Long)it.param;
		        iList.removeAll=true;
		        // let the UI thread clear the list, then come back with 4011
		        Message msg=new Message();
		        msg.obj=iList;
		        msg.arg1=4011;
		        msg.what=88028;
		        Android_Metown.uiHandler.sendMessage(msg);
		      return true;
		     case 4011:
		        // Fires after the UI-thread round trip started by 4016, posting command 7031 with
		        // the account saved in accountHome.
		        addEvent(5,7031,accountHome);
		      return true;
		    case 4001:
		    	pop();
		    	ScreenContainer.killThread();
                dance.showAddFriend("");
		        return true;
		     case 4007:
		        pop();
		        return true;
		  }
		  return false;
	   }
	  
	  /**
	   * A JSON array reply is consumed only when its first element has msgid 0. For object
	   * replies, 5104 refreshes the list when ret is 0 but still returns false, 5106 shows the
	   * server text and refreshes, 5108 builds the page, and other ids are left unhandled.
	   */
	  public boolean eventNet(Event e) throws JSONException
	  {
		JSONArray jsonArray=null;
		JSONObject jsonObject=null;
		if(e.param==null) return false;
	    if(e.param instanceof JSONArray)
	    {
	      jsonArray=(JSONArray)e.param;
	    }
	    else if(e.param instanceof JSONObject)
	    {
	      jsonObject=(JSONObject)e.param;
	    }
	    QueryBox InfoDialog=null;
	    if(jsonArray!=null){
	    	switch(jsonArray.getJSONObject(0).getInt("msgid")){
	    	case 0:
	    		return true;
	    	default:
	    		return false;
	    	}
	    }else if(jsonObject!=null)
	      {
		     switch(jsonObject.getInt("msgid"))
		    {
			case 5104:
				if(jsonObject.getInt("ret")==0)
					getFriendList();
				return false;
			case 5106:
				InfoDialog=new QueryBox();
				InfoDialog.setInfo(jsonObject.getString("desc"));
				InfoDialog.addItem(4007,getCmdName(2));
				push(InfoDialog);
				getFriendList();
				break;
			case 5108:
	          Metown.getCanvas().setOnLoadingRet(false);
	          int    Ret =jsonObject.getInt("ret");
	          // A failure reply without a "friend" array only shows the error text. A failure that
	          // still carries friends fills the list and then shows the same dialog after it.
	          if(Ret!=0 && !jsonObject.has("friend"))
	          {
	            InfoDialog=new QueryBox();
	            InfoDialog.setInfo(jsonObject.getString("desc"));
	            InfoDialog.addItem(4001,getCmdName(10));
	            InfoDialog.addItem(4007,getCmdName(2));
	            push(InfoDialog);
	            break;
	          }
	          int count=jsonObject.getInt("count");
	          iList.clearData();
	          // Columns 0 and 1 are image columns (sex and status) and 2 and 3 are text (name with
	          // account, and level), so the first two captions stay empty.
	          byte []filedType=new byte[4];
			  filedType[0]=1;
			  filedType[1]=1;
			  filedType[2]=0;
			  filedType[3]=0;
			  iList.setFiledNum(4,filedType);
			  String []cStr=new String[4];
			  cStr[0]="";
			  cStr[1]="";
			  cStr[2]=getTabsTxtText("1140");
			  cStr[3]=getTabsTxtText("1141");
			  iList.setCaption(cStr,16759616);
			  int i;
			  Image state[]=new Image[3];
			  for(i=0;i<state.length;i++)
			  {
			    state[i]=Util.LoadImage("state"+i);
			  }
			  Image sex[]=new Image[2];
			  for(i=0;i<sex.length;i++)
			  {
			    sex[i]=Util.LoadImage("sex"+i);
			  }
	          JSONObject Friend;
	          long account;
	          byte Sex;
	          String Name;
	          int iState;
	          Image sexImage,stateImg;
	          JSONArray FriendList=jsonObject.getJSONArray("friend");
	          // Iterates "count" entries, not the array length, so count must not exceed the
	          // number of friends sent.
	          for(i=0;i<count;i++)
	          {
		 	    Friend=FriendList.getJSONObject(i);
		 	    account=Friend.getLong("account");
		 	    Sex=Friend.getByte("sex");
		 	    Name=Friend.getString("name");
		 	    String []cs=new String[4];
		 	    // online==1 gives iState 0 and the state1 image. An offline friend gets state0
		 	    // when "state" is 0 and state2 otherwise.
		 	    iState=Friend.getInt("online")==1 ?0:1;
		 	    if(iState==1)
                  stateImg=Friend.getInt("state")==0 ?state[0]:state[2];
                else
                  stateImg=state[1];
                  sexImage=Sex==0?sex[0]:sex[1];
                  iList.setImageId(0,i,sexImage);
                  iList.setImageId(1,i,stateImg);
              // Sex 0 uses the girl colour and any other value the boy colour. The account is
              // appended, e.g. account 12345 gives the coloured name followed by "(12345)".
              cs[2]=Sex==0?GraphicsUtil.getColorString_Girl(Name):GraphicsUtil.getColorString_Boy(Name);
              cs[2]+="("+account+")";
              cs[3]=String.valueOf(Friend.getInt("level"));
              iList.addItem(i,Name,cs,iFriendCmd,-1,new Long(account));
	          }
              iPageNo=jsonObject.getInt("page");
              iList.setPageNum(iPageNo,jsonObject.getInt("allpage"));  
              
              // The list is passed to the Android UI thread through the handler instead of being
              // shown directly from this network event.
              Message msg1 = new Message();
              msg1.obj = iList;
              msg1.what =88008;
              Android_Metown.uiHandler.sendMessage(msg1); 
              
              if(Ret!=0)
              {
                InfoDialog=new QueryBox();
                String szDesc=jsonObject.getString("desc");
                InfoDialog.setInfo(szDesc);
                InfoDialog.addItem(4001,getCmdName(10));
                InfoDialog.addItem(4007,getCmdName(2));
                push(InfoDialog);
              }          
	        break;
          default:
  		      return false;
        }
	 }
      return true;
}
	  
	  /**
	   * The list is drawn first, then every overlay from bottom to top, so the newest dialog
	   * appears over everything.
	   */
	  public void render(Graphics g)
	  {

	    if(current!=null)    
       current.render(g);
       for(int i=0;i<Screens.size();i++)
        {
		  ((Screen)Screens.elementAt(i)).render(g);
		}

      }
	  
	  public boolean pop()
	  {
	    if(Screens.size()>0)
		{
	      Screens.removeElementAt(Screens.size()-1);
		  return true;
	    }
	    return false;
	  }
	  
	  /**
	   * active() runs before the screen joins the stack, so it is set up before its first render
	   * or event.
	   */
	  public void push(Screen aScreen)
	  {
	    if(Screens==null) return;
		aScreen.active();
		Screens.addElement(aScreen);
	  }
	  
	  public void destroy()
	  {
		recover(current);
		recover(iList);
		recover(Screens);
		System.gc();
	  }
}
