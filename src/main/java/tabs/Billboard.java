/*
 * Shows ranking boards from server replies. In menu mode, active() requests the board names (5561)
 * and the 5562 reply becomes a List whose entries fire 2011, which requests that board's first
 * page (5563). In list mode, active() requests board billId directly. The 5564 reply fills the
 * three-column iList. Overlays pushed onto Screens sit above current: keys and events reach the
 * top overlay first, then current, then this class's own net/command dispatch, while render draws
 * current and then the overlays from bottom to top.
 */
package tabs;

import android.os.Message;

import com.android.icespar.metown.main.Android_Metown;

import component.Event;
import component.FiledList;
import component.Item;
import component.List;
import component.QueryBox;
import component.Screen;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import json.JSONArray;
import json.JSONException;
import json.JSONObject;

import midlet.Metown;

import screens.ScreenContainer;

public class Billboard extends Screen
{
	public static final byte TYPE_MENU = 1;
	public static final byte TYPE_BILLBOARD_LIST = 2;
	public static final byte LIST_HOME_ID = 4;
	/**
	 * Overlay stack whose top is the last element; push appends and pop removes that last element,
	 * and only the top overlay gets input.
	 */
	Vector Screens = new Vector();
	/**
	 * Base screen under the overlays; it stays null until a 3504 command or a 5562/5564 reply sets
	 * it, so render and keyHandle skip it until then.
	 */
	Screen current;
	public byte billId,type;	//排行榜ID
	Metown sonic;
	/**
	 * Command id put on the lists' right softkey; eventCmd handles it only if it equals one of its
	 * own ids, otherwise eventHandle returns false and the event goes back to the caller.
	 */
	int backCmd;
    FiledList iList;
    List menuList;
	/**
	 * Both ids are narrowed to byte, so values above 127 wrap; init() runs last because it reads
	 * type.
	 */
	public Billboard(Metown sonic,int type, int billId, int back)
	{
		backCmd = back;
		iID = 21;
		this.sonic = sonic;
		this.billId = (byte) billId;
		this.type = (byte) type;
		init();
	}

	
	/**
	 * Leaves billId at 0, so in list mode active() would ask for board 0.
	 */
	public Billboard(Metown sonic,int type,  int back)
	{
		this(sonic,type,0, back);
	}

	/**
	 * Each request shows the barrage via barrageBar(), and the matching reply handler in eventNet
	 * removes it with popBarrage().
	 */
	public void active()
	{
		if (type == TYPE_MENU)
		{
			JSONObject jsonObject = JSONObject.getMsgJsonObj(5561);
			Metown.getCanvas().addFunctionMsg(jsonObject);
			ScreenContainer.barrageBar();
		}
		else
		{
			JSONObject jsonObject = JSONObject.getMsgJsonObj(5563);
			jsonObject.put("account", Metown.Account).put("billid", billId).put("pageNum", 1);
			Metown.getCanvas().addFunctionMsg(jsonObject);
			ScreenContainer.barrageBar();
		}

	}

	/**
	 * In menu mode menuList is only a placeholder until the 5562 reply rebuilds it. The iList
	 * softkey 2010 calls active() again, so leaving a board reloads the board menu.
	 */
	public void init()
	{
		iList = new FiledList((byte) 3);
		byte[] filetype = { 0, 0, 0 };
		iList.setFiledNum(3, filetype);
		if (type == TYPE_MENU)
		{
			menuList = new List();
			menuList.setHasWrap(false);
			menuList.clickClose = true;
			menuList.addRightSoftkey(backCmd, getCmdName(1));
			iList.addRightSoftkey(2010, getCmdName(1));
			menuList.clickCloseCmd = 0;
		}
	}

	/**
	 * Keys go to current only when the top overlay returns false. The method returns true in every
	 * case, so no key passes beyond this screen.
	 */
	public boolean keyHandle()
	{
		if (Screens.size() > 0 && ((Screen) Screens.elementAt(Screens.size() - 1)).keyHandle())
		{

		}
		else
		{
			if (current != null)
			{
				current.keyHandle();
			}
		}
		return true;

	}

	/**
	 * Type 6 is a network reply and type 5 a command. Exceptions such as a missing JSON key or a
	 * non-numeric account are printed, and the event is then reported as unhandled.
	 */
	public boolean eventHandle(Event e)
	{
		boolean ret = false;
		if (Screens.size() > 0 && ((Screen) Screens.elementAt(Screens.size() - 1)).eventHandle(e))
		{
			ret = true;
		}
		else if (current != null && current.eventHandle(e))
		{
			ret = true;
		}
		else
		{
			try
			{
				switch (e.type)
				{
				case 6:
					ret = eventNet(e);
					break;
				case 5:
					ret = eventCmd(e);
					break;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return ret;
	}

	public boolean eventCmd(Event e)
	{
		switch (e.eventID)
		{
		// The item param holds the account string that the 2002 menu attached. The QueryBox is not
		// popped, so it stays beneath the new overlay.
		case 2006:
			Item itf = (Item) e.param;
			if (itf != null)
			{
				InfoData_Android mydata = new InfoData_Android(sonic,2001,(byte) 4,Long.parseLong((String)itf.param));
				mydata.sendUiHandleMsg();
				push(mydata);
			}
			break;
		case 2010:
			active();
			break;
		// Back command of the action menu and of the description box; it closes whichever overlay
		// is on top.
		case 2001:
			pop();
			break;
		// The menu is popped even when the item is null.
		case 2005:
			Item ita = (Item) e.param;
			if (ita != null)
			{
				ScreenContainer.killThread();
				sonic.showAddFriend((String) ita.param);
			}
			this.pop();
			break;
		// The menu is popped before the hand-off, so the stack is clean if the user returns.
		case 2003:
			Item its = (Item) e.param;
			this.pop();
			if (its != null)
			{
				ScreenContainer.killThread();
				sonic.showSendMsg((String) its.param);
			}

			break;
		// item.ID is the board id given to the entry in the 5562 handler. The billId field is not
		// updated; the reply's own billid drives the layout.
		case 2011:
			Item item = (Item) e.param;
			JSONObject jsonObject = JSONObject.getMsgJsonObj(5563);
			jsonObject.put("account", Metown.Account).put("billid", item.ID).put("pageNum", 1);
			Metown.getCanvas().addFunctionMsg(jsonObject);
			ScreenContainer.barrageBar();
			break;

		// Re-posts the row as command 7028 carrying the account as a Long; a null item throws, and
		// eventHandle catches it.
		case 2014:
			Item it = (Item) e.param;
			this.pop();
			addEvent(5, 7028, new Long(Long.parseLong((String) it.param)));
			break;
		// Both branches choose iList, whatever the type.
		case 3504:
			if (type == TYPE_BILLBOARD_LIST)
			{
				current = iList;
			}
			else
			{
				current = iList;
			}
			break;
		// The row's name must parse as a long account number. It is also attached as the param of
		// every menu entry, which the 2003, 2005 and 2006 handlers read back.
		case 2002:
			Item itb = (Item) e.param;
			if (itb != null && itb.ID != 5)
			{

				QueryBox iMenu = new QueryBox(Android_Metown.activity);

				iMenu.addItem(2003, getTabsTxtText("1000"),
						getTabsTxtText("1000"), itb.name);
				if (Long.parseLong(itb.name) != Metown.Account)
				{
					iMenu.addItem(2005, getTabsTxtText("1001"),
							getTabsTxtText("1001"), itb.name);
					iMenu.addItem(2006, getCmdName(11), getCmdName(11),
							itb.name);
				}
				else
				{
					iMenu.addItem(2005, getTabsTxtText("1001"),
							getTabsTxtText("1001"), itb.name);
					iMenu.addItem(2006, getCmdName(11), getCmdName(11),
							itb.name);
				}

				iMenu.addRightSoftkey(2001, getCmdName(2));
				iMenu.active();
				this.push(iMenu);
			}

			break;
		default:
			return false;
		}
		return true;
	}

	/**
	 * Returns true only for a known msgid. It returns false for a null param, an unknown id, or a
	 * param that is neither JSONArray nor JSONObject, so the caller can pass the event on.
	 */
	public boolean eventNet(Event e) throws JSONException
	{
		JSONArray jsonArray = null;
		JSONObject jsonObject = null;

		if (e.param != null)
		{
			if (e.param instanceof JSONArray)
			{
				jsonArray = ((JSONArray) e.param);

			}
			else if (e.param instanceof JSONObject)
			{
				jsonObject = (JSONObject) e.param;
			}

			if (jsonArray != null)
			{
				// Arrays are looked up by their first element only; msgid 0 is accepted and
				// ignored.
				switch (jsonArray.getJSONObject(0).getInt("msgid"))
				{
				case 0:
					{
					}
					break;
				default:
					return false;
				}
			}
			else if (jsonObject != null)
			{
				switch (jsonObject.getInt("msgid"))
				{
				// The whole menu is rebuilt, and each board becomes an entry with its server id
				// and command 2011; the finished list goes to the UI thread as message 88007.
				case 5562:
					{
						JSONArray BillList = jsonObject.getJSONArray("billlist");
						int num = BillList.length();
						menuList = new List();
						menuList.setHasWrap(false);
						menuList.clickClose = true;
						menuList.addRightSoftkey(backCmd, getCmdName(1));
						menuList.clickCloseCmd = 0;
						for (int i = 0; i < num; i++)
						{
							JSONObject billTitle = BillList.getJSONObject(i);
							int id = billTitle.getInt("id");
							String name = billTitle.getString("name");
							menuList.addItem(id, name, 2011);
						}
						menuList.setCaption(getCityTxtText("73"));
						Message msg = new Message();
						msg.obj = menuList;
						msg.what = 88007;
						Android_Metown.uiHandler.sendMessage(msg);
						current = menuList;
						ScreenContainer.popBarrage();
						break;
					}
				// A non-blank description opens an info box above the list; its back command 2001
				// pops it.
				case 5564:
					{
						// This local shadows the field, so headers and row columns follow the
						// reply's board id.
						int billId = jsonObject.getInt("billid");
						String billname = jsonObject.getString("billname");
						String desc = jsonObject.getString("desc");
						JSONArray BillList = jsonObject.getJSONArray("billList");
						int num = BillList.length();
						if (desc != null && desc.trim().length() > 0)
						{
							QueryBox QBarrage = new QueryBox();
							QBarrage.setInfo(desc);
							QBarrage.setOnBackPressedCmd(2001);

							push(QBarrage);
						}
						// Clearing first keeps a repeated request from appending to the old rows.
						iList.clear();
						iList.setTitle(billname);
						if (type == TYPE_BILLBOARD_LIST)
						{
							iList.addRightSoftkey(backCmd, getCmdName(1));
						}
						else
						{
							iList.addRightSoftkey(backCmd, "");
							iList.setOnlyBackTab(2010);
						}
						iList.setNum((short) 12);
						// one row buffer, reused for every list entry
						String[] cs = new String[3];
						String[] cStr = new String[3];
						// Ids 1 to 11 each pick three header texts; any other id leaves the
						// caption unset and, in the loop below, adds no rows.
						switch (billId)
						{
						case 1:
							cStr[0] = getTabsTxtText("1002");
							cStr[1] = getTabsTxtText("1003");
							cStr[2] = getTabsTxtText("1004");
							iList.setCaption(cStr, 16759616);
							break;
						case 2:
							cStr[0] = getTabsTxtText("1002");
							cStr[1] = getTabsTxtText("1003");
							cStr[2] = getTabsTxtText("1005");
							iList.setCaption(cStr, 16759616);
							break;
						case 3:
							cStr[0] = getTabsTxtText("1002");
							cStr[1] = getTabsTxtText("1003");
							cStr[2] = getTabsTxtText("1006");
							iList.setCaption(cStr, 16759616);
							break;
						case 4:
							cStr[0] = getTabsTxtText("1002");
							cStr[1] = getTabsTxtText("1003");
							cStr[2] = getTabsTxtText("1007");
							iList.setCaption(cStr, 16759616);
							break;
						case 5:
							cStr[0] = getTabsTxtText("1002");
							cStr[1] = getTabsTxtText("1008");
							cStr[2] = getTabsTxtText("1009");
							iList.setCaption(cStr, 16759616);
							break;
						case 6:
						case 7:
						case 8:
						case 9:
						case 10:
							cStr[0] = getTabsTxtText("1002");
							cStr[1] = getTabsTxtText("1010");
							cStr[2] = getTabsTxtText("1011");
							iList.setCaption(cStr, 16759616);
							break;
						case 11:
							cStr[0] = getTabsTxtText("1002");
							cStr[1] = getTabsTxtText("1010");
							cStr[2] = getTabsTxtText("1012");
							iList.setCaption(cStr, 16759616);
							break;
						}
						// For board 1, a row with orderindex 3, account "10086", name "Bob" and
						// level 7 becomes ["3", "10086(Bob)", "7"]. An empty name gives just
						// "10086". Rows fire 2002 with the account as their name.
						for (int i = 0; i < num; i++)
						{
							JSONObject billTitle = BillList.getJSONObject(i);
							switch (billId)
							{
							case 1:
								cs[0] = billTitle.getInt("orderindex") + "";
								cs[1] = billTitle.getString("account")
										+ (billTitle.getString("name").length() > 0 ? "(" + billTitle.getString("name")
												+ ")" : "");
								cs[2] = billTitle.getInt("level") + "";
								iList.addItem(billId, billTitle.getString("account"), cs,
										2002, 0);
								break;
							case 2:

								cs[0] = billTitle.getInt("orderindex") + "";
								cs[1] = billTitle.getString("account")
										+ (billTitle.getString("name").length() > 0 ? "(" + billTitle.getString("name")
												+ ")" : "");
								cs[2] = billTitle.getInt("gmomey") + "";
								iList.addItem(billId, billTitle.getString("account"), cs,
										2002, 0);
								break;
							case 3:

								cs[0] = billTitle.getInt("orderindex") + "";
								cs[1] = billTitle.getString("account")
										+ (billTitle.getString("name").length() > 0 ? "(" + billTitle.getString("name")
												+ ")" : "");
								cs[2] = billTitle.getInt("charm") + "";
								iList.addItem(billId, billTitle.getString("account"), cs,
										2002, 0);
								break;
							case 4:

								cs[0] = billTitle.getInt("orderindex") + "";
								cs[1] = billTitle.getString("account")
										+ (billTitle.getString("name").length() > 0 ? "(" + billTitle.getString("name")
												+ ")" : "");
								cs[2] = billTitle.getInt("housevalue") + "";
								iList.addItem(billId, billTitle.getString("account"), cs,
										2002, 0);
								break;
							// Family rows carry no account and instead pass familyid as an Integer
							// with command 2013, which eventCmd does not handle.
							case 5:
								cs[0] = billTitle.getInt("orderindex") + "";
								cs[1] = billTitle.getString("familyname");
								cs[2] = billTitle.getInt("hot") + "";
								int familyid = billTitle.getInt("familyid");
								iList.addItem(billId, null, cs, 2013, 0,
										new Integer(familyid));
								break;
							case 6:
								cs[0] = billTitle.getInt("orderindex") + "";
								cs[1] = billTitle.getString("account")
										+ (billTitle.getString("name").length() > 0 ? "(" + billTitle.getString("name")
												+ ")" : "");
								cs[2] = billTitle.getInt("score") + "";
								iList.addItem(billId, billTitle.getString("account"), cs,
										2002, 0);
								break;
							case 7:
							case 8:
							case 9:
							case 10:
								cs[0] = billTitle.getInt("orderindex") + "";
								cs[1] = billTitle.getString("account")
										+ (billTitle.getString("name").length() > 0 ? "(" + billTitle.getString("name")
												+ ")" : "");
								cs[2] = billTitle.getInt("score") + "";
								iList.addItem(billId, billTitle.getString("account"), cs,
										2002, 0);
								break;
							case 11:
								cs[0] = billTitle.getInt("orderindex") + "";
								cs[1] = billTitle.getString("account")
										+ (billTitle.getString("name").length() > 0 ? "(" + billTitle.getString("name")
												+ ")" : "");
								cs[2] = billTitle.getInt("score") + "";
								iList.addItem(billId, billTitle.getString("account"), cs,
										2002, 0);
								break;
							}
						}
						// The filled list becomes the base screen and is sent to the UI thread as
						// message 88008.
						current = iList;
						Message msg = new Message();
						msg.obj = iList;
						msg.what = 88008;
						Android_Metown.uiHandler.sendMessage(msg);
	
						ScreenContainer.popBarrage();
					}
					break;
				default:
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/** 请求家族信息列表 */
	public void getFamilyListInfo(int familyID)
	{
		// Unlike the other requests, this sets the canvas loading flag instead of showing the
		// barrage.
		JSONObject jsonObject = JSONObject.getMsgJsonObj(5405);
		jsonObject.put("account", Metown.Account).put("familyid", familyID);
		Metown.getCanvas().addFunctionMsg(jsonObject);
		Metown.getCanvas().setOnLoadingRet(true);
	}

	/**
	 * Overlays are drawn after current, so the top overlay ends up on top.
	 */
	public void render(Graphics g)
	{
		if (current != null)
		{
			current.render(g);
		}
		if (Screens != null && Screens.size() > 0)
		{
			for (int i = 0; i < Screens.size(); i++)
			{
				((Screen) Screens.elementAt(i)).render(g);
			}
		}

	}

	/**
	 * @return boolean true 成功 false 表示最后一个层了
	 */
	public boolean pop()
	{
		boolean ret = false;
		if (Screens != null && Screens.size() > 0)
		{
			Screens.removeElementAt(Screens.size() - 1);
			ret = true;
		}
		return ret;
	}

	/**
	 * 描述：把一个层压入栈中
	 * 
	 * @param s
	 *            Screen
	 */
	public void push(Screen s)
	{
		if (Screens != null)
		{
			Screens.addElement(s);
		}
	}

	/**
	 * Resets the ids and hands the lists, the current screen and the overlay stack to recover()
	 * before requesting garbage collection.
	 */
	public void destroy()
	{
		billId = 0;
		backCmd = 0;
		type = 0;
		recover(menuList);
		recover(iList);
		recover(current);
		recover(Screens);
		System.gc();
	}
}
