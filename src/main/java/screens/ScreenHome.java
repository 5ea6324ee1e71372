/*
 * Base screen for a home map, indoor or courtyard, on top of the city screen. It handles direction
 * keys, fund withdrawal and neighbour visits, and the server messages for other roles, role moves
 * and fund replies. Home statistics are static fields, so every home screen shares them; they are
 * filled from server JSON and by the fund reply. A withdrawal sets the loading flag when it queues
 * its request, and the 7202 reply clears it. Subclasses supply pop, push and pushEventInfo, and
 * may override initHome, addOtherRole and getWarehouse, which do nothing here.
 */
package screens;

import component.Event;
import component.Item;
import component.Screen;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import json.JSONArray;
import json.JSONException;
import json.JSONObject;

import midlet.Metown;

import tabs.Billboard;
import tabs.Chat;

public abstract class ScreenHome extends ScreenCity
{
	public static final byte HOME_TYPE_INDOOR_MY = 0;
	public static final byte HOME_TYPE_INDOOR_OTHER = 1;
	public static final byte HOME_TYPE_INDOOR_PLACE_FURNITURE = 2;
	public static final byte HOME_TYPE_COURTYYART_MY = 3;
	public static final byte HOME_TYPE_COURTYYART_OTHER = 4;
	public static final byte HOME_PLACETYPE_NULL = 0;
	public static final byte HOME_PLACETYPE_WAREHOUSE_TYPELIST = 1;
	public static final byte HOME_PLACETYPE_WAREHOUSE_GOODSLIST = 2;
	public static final byte HOME_PLACETYPE_PLACE = 3;
	public static final byte HOME_PLACETYPE_CLICK = 4;
	public static final byte MENUBUTTON_INDOOR_SHOWBUTTON = 0;
	public static final byte MENUBUTTON_INDOOR_DECORATION = 1;
	public static final byte MENUBUTTON_INDOOR_EXPAND = 2;
	public static final byte MENUBUTTON_INDOOR_EXTENSION = 3;
	public static final byte MENUBUTTON_INDOOR_REPAIR = 4;
	public static final byte MENUBUTTON_INDOOR_FOCUS = 5;
	public static final byte MENUBUTTON_INDOOR_SPRITE = 6;
	public static final byte MENUBUTTON_INDOOR_NUM = 7;
	public static final byte MENUBUTTON_COURTYARD_SHOWBUTTON = 0;
	public static final byte MENUBUTTON_COURTYARD_SYSTEM = 1;
	public static final byte MENUBUTTON_COURTYARD_WAREHOUSE = 2;
	public static final byte MENUBUTTON_COURTYARD_VISIT = 3;
	public static final byte MENUBUTTON_COURTYARD_REPAIR = 4;
	public static final byte MENUBUTTON_COURTYARD_FOCUS = 5;
	public static final byte MENUBUTTON_COURTYARD_SPRITE = 6;
	public static final byte MENUBUTTON_COURTYARD_NUM = 7;
	public static final byte MENUBUTTON_INDOOR_PINGJIA = 1; // 评价
	public static final byte MENUBUTTON_INDOOR_HELPOTHER = 2;
	public static final byte MENUBUTTON_INDOOR_AOLUAN = 3;
	public static final byte MENUBUTTON_INDOOR_PLACE_NUM = 3;
	public static final byte MENUBUTTON_INDOOR_PLACE_SHOP = 1;
	public static final byte MENUBUTTON_INDOOR_PLACE_WAREHOUSE = 2;
	public static final byte MENUBUTTON_INDOOR_PLACE_BACK = 0;
	/**
	 * Static, so the last constructor given a type sets it for all home screens.
	 */
	public static byte iHomeType; // 房间类型
	public static short iLevel; // 城堡等级
	public static long lMasterAccount; // 房间主人
	/**
	 * Per-instance state; the two warehouse list values turn off movement and parent key handling
	 * in keyHandle.
	 */
	public byte iHomePlaceType = HOME_PLACETYPE_NULL;// 当前房间设施的状态
	public static int iFund; // 城堡资金
	public static int iReserve; // 城堡储备金
	public static int iEndurance; // 房屋耐久度
	public static int iMaxEndurance; // 房屋耐久度最大值
	public static int iComfort; // 舒适
	public static int iTech;// 科技
	public static int iCleanness;// 清洁度
	public static int iHot;// 热销率
	public static int iMaxSize;// 最大面积
	public static int icurSize;// 已占用面积
	/**
	 * Neither this, iTech nor iPlantSkill is written by setIndoorProperty.
	 */
	public static int iMaxCleanness;
	public static int iPlantSkill;// 园艺技能

	Metown metown;
	/**
	 * Each element is one whole "roles" array from a 3587 message, appended in arrival order.
	 */
	Vector vRole = new Vector();
	/**
	 * Buffered moves as long triples {account, x, y}, kept while saveRole is true.
	 */
	Vector vWalk = new Vector();
	/**
	 * While true, incoming moves are buffered in vWalk and role arrays are stored without calling
	 * addOtherRole.
	 */
	boolean saveRole = true;

	public ScreenHome(byte type)
	{
		// Set before initHome runs, so the hook sees the new type; subclass field initializers
		// have not run yet at this point.
		iHomeType = type;
		initHome();
	}

	public ScreenHome()
	{
		// Leaves iHomeType as it was.
		initHome();
	}

	public void initHome()
	{
	}

	//控制角色移动处理
	@Override
	public boolean keyHandle()
	{
		// In either warehouse list state the key is neither used for movement nor passed to the
		// parent, so the method returns false.
		switch (iHomePlaceType)
		{
		case HOME_PLACETYPE_WAREHOUSE_TYPELIST:
		case HOME_PLACETYPE_WAREHOUSE_GOODSLIST:
			break;
		default:
			if (Mode == 1)
			{
				// The branches are checked in order and the first match wins; each accepts a press
				// or a hold on either of two key codes.
				if (isKeyPress(8192) || isKeyHold(8192) || isKeyPress(8)
						|| isKeyHold(8))
				{
					PressDirKey(1);
					return true;
				}
				else if (isKeyPress(16384) || isKeyHold(16384) || isKeyPress(512)
						|| isKeyHold(512))
				{
					PressDirKey(2);
					return true;
				}
				else if (isKeyPress(32768) || isKeyHold(32768) || isKeyPress(32)
						|| isKeyHold(32))
				{
					PressDirKey(3);
					return true;
				}
				else if (isKeyPress(65536) || isKeyHold(65536) || isKeyPress(128)
						|| isKeyHold(128))
				{
					PressDirKey(4);
					return true;
				}
			}
			// Reached when Mode is not 1 or no direction key matched.
			if (super.keyHandle())
				return true;
			break;
		}
		return false;
	}

	@Override
	public boolean pointerHandle()
	{
		// The parent's result is ignored, so pointer input is always reported as consumed.
		super.pointerHandle();
		return true;
	}

	@Override
	public boolean eventCmd(Event e) throws JSONException
	{
		if (super.eventCmd(e))
			return true;
		switch (e.eventID)
		{
		// Consumed without any action.
		case 9702:
		case 9703:
		case 9704:
			break;
		// The param is a decimal string; a non-numeric value makes parseInt throw. For example,
		// 9707 with "500" sends gmoney 500 with type 2, and 9705 would send type 1.
		case 9705://取资金
		case 9707:
			pop();
			String tempMoney = (String) e.param;
			int money = Integer.parseInt(tempMoney);
			takeFund(money, e.eventID == 9705 ? 1 : 2);
			break;
		case 9708:
			pop();
			addEvent(5, 1607);
			break;
		case 9709://访问邻居
			pop();
			Billboard iBillboard = new Billboard(metown, 2, 4, 9101);
			iBillboard.active();
			push(iBillboard);
			break;
		case 9710:
			pop();
			// The item's own param must be a Long; it is passed on as its decimal text.
			Item it = (Item) e.param;
			Long temp = (Long) it.param;
			metown.showSendMsg(String.valueOf(temp));
			break;
		case 9711://城堡信息变更
			initHome();
			break;
		default:
			return false;
		}
		return true;
	}

	@Override
	public boolean eventNet(Event e) throws JSONException
	{
		if (super.eventNet(e))
			return true;
		// Null payloads are left for other handlers.
		if (e.param == null)
			return false;
		JSONObject _info = null;
		JSONArray _infos = null;
		if (e.param instanceof JSONArray)
			_infos = (JSONArray) e.param;
		else if (e.param instanceof JSONObject)
			_info = (JSONObject) e.param;

		if (_infos != null)
		{
			// Only the first element's msgid is inspected, and msgid 0 is consumed with no action.
			JSONObject arry = _infos.getJSONObject(0);
			switch (arry.getInt("msgid"))
			{
			case 0:
				break;
			default:
				return false;
			}
			return true;
		}
		if (_info != null)
		{

			switch (_info.getInt("msgid"))
			{
			case 3587:
				JSONArray Roles = _info.getJSONArray("roles");
				// Stored whatever saveRole is; addOtherRole is expected to read vRole once
				// buffering is off.
				vRole.addElement(Roles);
				if (!saveRole)
					addOtherRole();
				break;
			case 3589:
				long UserID = _info.getLong("account");
				// Single coordinates are wrapped in one-element arrays to match addMoveGrids with
				// a count of 1.
				byte[] aX = new byte[] { _info.getByte("x") };
				byte[] aY = new byte[] { _info.getByte("y") };
				if (!saveRole)
					addMoveGrids(UserID, 1, aX, aY);
				else
					vWalk.addElement(new long[] { UserID, aX[0], aY[0] });
				break;
			case 7202:
				// The fund changes only when ret is 0, but the description is shown and the
				// loading flag cleared on any reply.
				if (_info.getInt("ret") == 0)
					iFund = _info.getInt("fund");
				pushEventInfo(_info.getString("desc"));
				Metown.getCanvas().setOnLoadingRet(false);
				break;
			default:
				return false;
			}
		}
		return true;
	}

	private void takeFund(int gmoney, int type)
	{
		// Message 7201 carries the amount and the withdrawal type; the loading flag set afterwards
		// is cleared by the 7202 reply in eventNet.
		JSONObject jsonObject = JSONObject.getMsgJsonObj(7201);
		jsonObject.put("account", Metown.Account).put("gmoney", gmoney).put(
				"type", type);
		Metown.getCanvas().addHomeMsg(jsonObject);

		Metown.getCanvas().setOnLoadingRet(true);
	}

	protected void getWarehouseIndoor()
	{
		// Calls the getWarehouse hook, which does nothing unless a subclass overrides it.
		getWarehouse(1, 5);
	}

	protected void getWarehouse(int shopType, int mainType)
	{
	}

	protected void getWareHouseList(int mainType, int types, int page)
	{
		// Sets the loading flag before queueing a 4217 request; shoptype is always 1 and tid
		// always 0 here.
		Metown.getCanvas().setOnLoadingRet(true);
		JSONObject jObj = JSONObject.getMsgJsonObj(4217);
		jObj.put("account", Metown.Account).put("shoptype",
				1).put("proptype", mainType).put(
				"tid", 0).put("page", page);
		Metown.getCanvas().addFunctionMsg(jObj);
	}

	@Override
	public boolean CheckDoor(int aRow, int aCol)
	{
		// Grid bounds: rows against MapGridY, columns against MapGridX.
		if (aRow < 0 || aCol < 0 || aRow >= MapGridY || aCol >= MapGridX)
			return false;
		// iDoorGrid stores the column at [0] and the row at [1]. The first door on the cell
		// decides the result.
		for (int i = 0; i < iDoorNum; i++)
		{
			if (aRow == iDoorGrid[i][1] && aCol == iDoorGrid[i][0])
			{
				switch (iDoorType[i])
				{
				case 4://进城堡
				case 5://进城堡
				case 9://进城堡
				case 10://进城堡
					// A null result pushes nothing. In both cases the loop goes on and the method
					// still returns false.
					ScreenCourtyard cy = goOtherCourtyard(lMasterAccount, Metown.Account);
					if (cy != null)
					{
						Metown.getCanvas().setOnLoadingRet(true);
						ScreenContainer.push(cy);
					}
					break;
				default:
					// Other door types are left to the parent, and its result is returned straight
					// away.
					return super.CheckDoor(aRow, aCol);
				}
			}
		}
		return false;
	}

	public void addOtherRole() throws JSONException
	{
	}

	public abstract boolean pop();

	@Override
	public void render(Graphics g)
	{
		// Menu buttons first, then the sub screen, then chat, so later layers draw over earlier
		// ones.
		drawMenuButton(g);
		if (SubScreen != null)
		{
			SubScreen.render(g);
		}

		//proc chat render
		if (ScreenContainer.SubChat != null)
		{
			ScreenContainer.SubChat.render(g);
			if (Chat.Mode == 1)
			{
			}
		}

		// Restores the full logical clip after sub screens that may have narrowed it.
		g.setClip(0, 0, Logic_Width, Logic_Height);
		// Help type 1 shows the scene name and the player's grid, for example "Hall(3, 7)".
		if (ScreenContainer.helpType == 1 && mPlayer != null)
			ScreenContainer.setHelpSting(szSceneName + "(" + mPlayer.iGridX + ", " + mPlayer.iGridY
					+ ")");
	}

	/**
	 * A missing key throws and stops the remaining assignments, while earlier ones stay set. Sizes
	 * add room and yard: roomspmax 40 plus yardspmax 20 gives iMaxSize 60.
	 */
	protected void setIndoorProperty(JSONObject indoorObj)
	{
		try
		{
			ScreenHome.iReserve = indoorObj.getInt("reserve");
			ScreenHome.iFund = indoorObj.getInt("fund");
			ScreenHome.iEndurance = indoorObj.getInt("endur");
			ScreenHome.iMaxEndurance = indoorObj.getInt("endurmax");
			ScreenHome.iComfort = indoorObj.getInt("comfort");
			ScreenHome.iCleanness = indoorObj.getInt("clean");
			ScreenHome.iHot = indoorObj.getInt("hot");
			ScreenHome.iMaxSize = indoorObj.getInt("roomspmax")
					+ indoorObj.getInt("yardspmax");
			ScreenHome.icurSize = indoorObj.getInt("roomsp")
					+ indoorObj.getInt("yardsp");
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
		}
	}

	public abstract void push(Screen screen);

	public abstract void pushEventInfo(String info);
}
