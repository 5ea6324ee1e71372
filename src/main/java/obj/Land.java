/*
 * Represents one farm plot on the isometric map. It picks a ground tile and a status icon from
 * shared animation sets according to growth status and sub-status, and plays a labor animation for
 * a farming action; when that animation ends, it applies the plot data stored with the action. The
 * constructor fills the static actor arrays, setProp places the plot and calls setStatus, and
 * setLaborType must be given the end data before drawCrop runs the animation to its end, which
 * triggers plantEventOver. update checks the crop timer and, once the time has run out, queues one
 * request for fresh plot data. Crop timing is kept as seconds left plus the wall-clock time at
 * which they were recorded.
 */
package obj;

import ain.Actor;

import component.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import json.JSONObject;

import midlet.Metown;

import util.Util;

public class Land extends MapObj
{
	public Actor statusActor; // 状态显示FLAG
	public static Actor[] land;
	public int iID;
	public int iStatus;// 土地的状态
	public int iSubStatus;// 土地的子状态
	public int iMoney;
	public int iLevel;
	/**
	 * Footprint passed to setStandArea; the one-byte zero array set in setProp describes a
	 * single-cell footprint.
	 */
	public byte[] iArea;
	/**
	 * Free neighbouring cells as {x, y} pairs, or null when none is moveable; rebuilt on every
	 * setProp.
	 */
	public byte[][] iWaitGrid;
	public static Actor[] CropActor;// 作物资源
	public static Actor[] CropNeedActor;// 作物需求资源
	/**
	 * Labor animation for the current action; drawCrop clears it when its frames run out and then
	 * applies endObj.
	 */
	public Actor labor;
	/**
	 * Second actor on the same labor resource at action 1, created only for plowing, weeding and
	 * fertilization.
	 */
	public Actor labor1;
	public Crop crop;
	public static final byte LAND_TYPE_LENGTH = 5;
	public static final byte CROP_TYPE_LENGTH = 5;
	public static final byte CROP_NEED_LENGTH = 4;
	public byte iLaborType;
	/**
	 * Expected to be an Object[] whose first element is an int[] indexed by the
	 * PLANT_EVENT_OVER_INT_* constants and whose second element is a String[] indexed by the
	 * PLANT_EVENT_OVER_STRING_* constants.
	 */
	public Object endObj;
	public static final byte TYPE_PLANTING_PLOWING = 1; // 耕地
	public static final byte TYPE_PLANTING_SOWING = 2; // 播种
	public static final byte TYPE_PLANTING_WATERING = 3; // 浇水
	public static final byte TYPE_PLANTING_FERTILIZATION = 4;// 施肥
	public static final byte TYPE_PLANTING_DEBUGING = 5;// 除虫
	public static final byte TYPE_PLANTING_WEEDING = 6;// 除草
	public static final byte TYPE_PLANTING_HARVEST = 7;// 收获
	public static final byte TYPE_PLANTING_PICK = 8; // 摘取
	public static final byte TYPE_PLANTING_ROB = 9;// 偷窃
	public static final byte TYPE_PLANTING_DISASTER = 10;
	public static final byte TYPE_PLANT_STATUS_NOT_OPEN = 1;// 未开垦
	public static final byte TYPE_PLANT_STATUS_NOT_ENABLE = 2;// 开垦不是可种植状态
	public static final byte TYPE_PLANT_STATUS_BLANK = 3;// 等待播种
	public static final byte TYPE_PLANT_STATUS_DIGUP = 4;// 翻地
	public static final byte TYPE_PLANT_STATUS_SEED = 5;// 播种
	public static final byte TYPE_PLANT_STATUS_GERMINATE = 6;// 发芽
	public static final byte TYPE_PLANT_STATUS_INFANT = 7;// 幼苗
	public static final byte TYPE_PLANT_STATUS_GROWN = 8;
	public static final byte TYPE_PLANT_STATUS_MATURE = 9;// 成熟
	public static final byte TYPE_PLANT_STATUS_FADE = 10;
	public static final byte TYPE_PLANT_STATUS_SEIZE = 11;
	public static final byte TYPE_PLANT_SUBSTATUS_DROUGHTY = 1;// 干旱
	public static final byte TYPE_PLANT_SUBSTATUS_IRRIGATE = 2;// 积水
	public static final byte TYPE_PLANT_SUBSTATUS_INSECTPEST = 4;// 虫害
	public static final byte TYPE_PLANT_SUBSTATUS_WEEDS = 8;// 杂草
	public static final byte TYPE_PLANT_SUBSTATUS_MUCK = 16;// 施肥
	public static final byte TYPE_PLANT_SUBSTATUS_NULL = 32;
	public static final byte PLANT_EVENT_OVER_STRING_CROP_NAME = 0;
	public static final byte PLANT_EVENT_OVER_STRING_CROP_OUTPUT = 1;
	public static final byte PLANT_EVENT_OVER_STRING_CROP_MAXOUTPUT = 2;
	public static final byte PLANT_EVENT_OVET_STRING_LENGTH = 3;
	public static final byte PLANT_EVENT_OVER_INT_ID = 0;// 作物ID
	public static final byte PLANT_EVENT_OVER_INT_CROP_RES = 1;// 作物资源
	public static final byte PLANT_EVENT_OVER_INT_STATUS = 2;
	public static final byte PLANT_EVENT_OVER_INT_SUBSTATUS = 3;
	public static final byte PLANT_EVENT_OVER_INT_HEALTH = 4;
	public static final byte PLANT_EVENT_OVER_INT_LEFTTIME = 5;
	public static final byte PLANT_EVENT_OVET_INT_LENGTH = 6;
	/**
	 * Frame counter for bobbing the status icon; as a byte it wraps after 127, and the bob keeps
	 * alternating across the wrap.
	 */
	public byte iTick;
	/**
	 * Set to UPDATE_TYPE_DOWNLOAD once a refresh request is queued; while it stays set, update
	 * returns early.
	 */
	public byte iUpdate;
	public static final byte UPDATE_TYPE_NUMAL = 0;
	public static final byte UPDATE_TYPE_DOWNLOAD = 1;
	/**
	 * Scratch bounding box reused by getSelectTouch: row 0 holds the min and max x, row 1 the min
	 * and max y.
	 */
	int[][] aSizeData = new int[2][2];

	/**
	 * Each plot gets its own Crop, but the tile, crop and need actors are static and are built
	 * only when their array is null, so all plots share them.
	 */
	public Land()
	{
		super();
		crop = new Crop();
		if (Land.land == null)
		{
			Land.land = new Actor[LAND_TYPE_LENGTH];
			for (int i = 0; i < LAND_TYPE_LENGTH; i++)
			{
				Land.land[i] = new Actor("land" + i);
			}
		}
		if (Land.CropActor == null)
		{
			Land.CropActor = new Actor[CROP_TYPE_LENGTH];
			for (int i = 0; i < CROP_TYPE_LENGTH; i++)
			{
				Land.CropActor[i] = new Actor("crop" + i);
			}
		}
		if (Land.CropNeedActor == null)
		{
			Land.CropNeedActor = new Actor[CROP_NEED_LENGTH];
			for (int i = 0; i < CROP_NEED_LENGTH; i++)
			{
				Land.CropNeedActor[i] = new Actor("cropneed" + i);
			}
		}
	}

	/**
	 * Type is forwarded as given, and the base resource id and name as 0 and null. setStatus runs
	 * last because it reads the iSubStatus assigned just above.
	 */
	public void setProp(int aID, byte aType, byte aX, byte aY, int cropRes,
			int iStatus, int iSubStatus, int iMoney, int level)
	{
		super.setProp(aID, aType, aX, aY, 0, null);

		this.iMoney = iMoney;
		iLevel = level;
		iID = aID;
		this.iStatus = iStatus;
		this.iSubStatus = iSubStatus;
		// A zero byte packs x 0 and y 0, so with offset 1 setStandArea checks (x, y+1), (x+1, y),
		// (x, y-1), (x-1, y) and the four diagonal cells.
		this.iArea = new byte[1];
		this.iWaitGrid = this.setStandArea(iArea);
		setStatus(iStatus, cropRes);
	}

	/**
	 * Isometric projection: for grid (2, 1), iX = (2-1+1)*32 = 64 and iY = (2+1+1)*16 = 64.
	 */
	public void refreshXY()
	{
		iX = (iGridX - iGridY + 1) * 32;
		iY = (iGridX + iGridY + 1) * 16;
	}

	/**
	 * Chooses the ground tile index and an overlay icon; statuses not listed, such as
	 * TYPE_PLANT_STATUS_SEIZE, keep tile 0.
	 */
	public void setStatus(int status, int cropRes)
	{
		crop.setCropRes(status, cropRes);
		int rId = 0;
		int cId = -1;
		switch (status)
		{
		case TYPE_PLANT_STATUS_NOT_OPEN:
			rId = 2;
			break;
		case TYPE_PLANT_STATUS_NOT_ENABLE:
			rId = 0;
			// Assigned after setCropRes, so the crop slot holds tile actor 3 for this status.
			this.crop.cropActor = Land.land[3];
			break;
		case TYPE_PLANT_STATUS_BLANK: // 等待播种
			rId = 0;
			break;
		case TYPE_PLANT_STATUS_DIGUP: // 翻地
			rId = 1;
			break;
		case TYPE_PLANT_STATUS_SEED: // 播种
			rId = 0;
			break;
		case TYPE_PLANT_STATUS_GERMINATE: // 发芽
			rId = 0;
			break;
		case TYPE_PLANT_STATUS_INFANT: // 幼苗
			rId = 0;
			break;
		case TYPE_PLANT_STATUS_GROWN:
			rId = 0;
			break;
		case TYPE_PLANT_STATUS_MATURE: // 成熟
			rId = 0;
			break;
		case TYPE_PLANT_STATUS_FADE:
			rId = 0;
			break;
		}
		// A mature crop shows icon 3 whatever its sub-status; otherwise only an exact single flag
		// selects an icon, so a combined value such as 5 (drought plus pests) shows none.
		if (status == TYPE_PLANT_STATUS_MATURE)
		{
			cId = 3;
		}
		else
		{
			switch (this.iSubStatus)
			{
			case TYPE_PLANT_SUBSTATUS_DROUGHTY:// 干旱
				cId = 0;
				break;
			case TYPE_PLANT_SUBSTATUS_INSECTPEST:// 虫害
				cId = 2;
				break;
			case TYPE_PLANT_SUBSTATUS_WEEDS:// 杂草
				cId = 1;
				break;
			}
		}
		if (this.aActor != null)
		{
			this.aActor = null;
		}
		// Points at a shared tile actor, so nothing is unloaded here; the same actor may be drawn
		// by other plots.
		this.aActor = Land.land[rId];
		if (cId >= 0)
		{
			// The icon actor is created fresh on each call from the cropneed resources, not taken
			// from CropNeedActor.
			statusActor = new Actor("cropneed" + cId);
		}
		else
		{
			statusActor = null;
		}
	}

	/**
	 * Maps the action to a labor resource index: plowing through harvest use type - 1 (watering 3
	 * gives labor2), pick and rob reuse harvest's labor6, and disaster uses index 4, the same as
	 * debugging. Other types leave resId at -1, so no actor is created and the existing labor
	 * actors stay as they were.
	 */
	public void setLaborType(byte type, Object endObject)
	{
		this.iLaborType = type;
		this.endObj = endObject;
		int resId = -1;
		switch (this.iLaborType)
		{
		case Land.TYPE_PLANTING_DEBUGING:
		case Land.TYPE_PLANTING_FERTILIZATION:
		case Land.TYPE_PLANTING_PLOWING:
		case Land.TYPE_PLANTING_WEEDING:
		case Land.TYPE_PLANTING_WATERING:
		case Land.TYPE_PLANTING_HARVEST:
		case Land.TYPE_PLANTING_SOWING:
			resId = this.iLaborType - 1;
			break;
		case Land.TYPE_PLANTING_PICK:
		case Land.TYPE_PLANTING_ROB:
			resId = Land.TYPE_PLANTING_HARVEST - 1;
			break;
		case Land.TYPE_PLANTING_DISASTER:
			resId = Land.TYPE_PLANTING_FERTILIZATION;
			break;
		}
		if (resId >= 0)
		{
			labor = new Actor("labor" + resId);
			// drawCrop draws and advances this second actor only for plowing and weeding, not for
			// fertilization.
			if (iLaborType == TYPE_PLANTING_PLOWING
					|| iLaborType == TYPE_PLANTING_WEEDING
					|| iLaborType == TYPE_PLANTING_FERTILIZATION)
			{
				labor1 = new Actor("labor" + (type - 1));
				labor1.setAction(1);
			}
		}
	}

	/**
	 * Applies the data stored by setLaborType, then clears endObj so it is applied at most once.
	 * The output strings go through Integer.parseInt, which throws NumberFormatException unless
	 * they hold whole numbers.
	 */
	public void plantEventOver()
	{
		if (endObj != null)
		{
			Metown.getCanvas().getMyExps();
			Object[] endData = (Object[]) endObj;
			int[] intData = (int[]) endData[0];
			String[] strData = (String[]) endData[1];
			// Keeps the current grid cell, money and level, and resets the type to 0; setProp also
			// rebuilds iWaitGrid and the tile and icon actors.
			setProp(intData[PLANT_EVENT_OVER_INT_ID], (byte) 0,
					iGridX, iGridY,
					intData[PLANT_EVENT_OVER_INT_CROP_RES],
					intData[PLANT_EVENT_OVER_INT_STATUS],
					intData[PLANT_EVENT_OVER_INT_SUBSTATUS], iMoney, iLevel);
			setCropHealth(intData[PLANT_EVENT_OVER_INT_HEALTH]);
			setCropLeftTime(intData[PLANT_EVENT_OVER_INT_LEFTTIME]);
			setCropOutPut(
					Integer.parseInt(strData[PLANT_EVENT_OVER_STRING_CROP_OUTPUT]),
					Integer.parseInt(strData[PLANT_EVENT_OVER_STRING_CROP_MAXOUTPUT]));
			setCropName(strData[PLANT_EVENT_OVER_STRING_CROP_NAME]);
			endObj = null;
		}
	}

	public void setCropId(int id)
	{
		crop.iID = id;
	}

	public void setCropHealth(int helat)
	{
		crop.health = helat;
	}

	public void setCropOutPut(int curOutPut, int maxOutPut)
	{
		crop.iCurOutPut = curOutPut;
		crop.iMaxOutPut = maxOutPut;
	}

	public void setCropLeftTime(int leftTime)
	{
		// Records when the countdown was set, so getLeftTime can subtract the time elapsed since
		// then.
		crop.iSaveTime = System.currentTimeMillis();
		crop.ileftTime = leftTime;
	}

	public void setCropName(String name)
	{
		if (name != null)
		{
			crop.szName = name;
		}
	}

	public String getCropName()
	{
		return crop.szName;
	}

	public int getCurOutput()
	{
		return crop.iCurOutPut;
	}

	public int getMaxOutput()
	{
		return crop.iMaxOutPut;
	}

	/**
	 * Seconds left, truncated: with 120 stored and 30.5 s elapsed it returns 120 - 30 = 90, and it
	 * turns negative once the time has passed.
	 */
	public int getLeftTime()
	{
		long curTime = System.currentTimeMillis();
		return crop.ileftTime
				- (int) ((curTime - crop.iSaveTime) / 1000L);
	}

	public int getCropHealth()
	{
		return crop.health;
	}

	public Actor getCropActor()
	{
		return crop.cropActor;
	}

	public int getResId()
	{
		return crop.iResid;
	}

	/**
	 * Two-stage hit test: a bounding box from the current frame's position data, then each module
	 * rectangle of that frame. The touch point is made relative to the plot's drawn position
	 * (curX, curY).
	 */
	public boolean getSelectTouch(int touchX, int touchY, int curX, int curY)
	{
		boolean select = false;
		boolean back = false;
		int[][] temp = getArea();
		int colX = touchX - curX;
		int colY = touchY - curY;
		for (int i = 0; i < aSizeData.length; i++)
		{
			for (int k = 0; k < aSizeData[i].length; k++)
			{
				// The box starts at zeros and only widens, so it always contains the origin.
				aSizeData[i][k] = 0;
			}
		}
		// Without exactly two rows of position data (x, then y), the test returns false.
		if (temp != null && temp.length == 2)
		{
			for (int k = 0; k < temp.length; k++)
			{
				for (int i = 0; i < temp[k].length; i++)
				{
					if (aSizeData[k][0] > temp[k][i])
					{
						aSizeData[k][0] = temp[k][i];
					}
					if (aSizeData[k][1] < temp[k][i])
					{
						aSizeData[k][1] = temp[k][i];
					}
				}
			}
		}
		else
		{
			back = true;
		}
		if (aActor != null)
		{
			// A flipped sprite mirrors the x range: [-10, 30] becomes [-30, 10].
			if (aActor.m_flipX)
			{
				int minX=-aSizeData[0][1];
				aSizeData[0][1]=-aSizeData[0][0];
				aSizeData[0][0]=minX;
			}
		}
		else
		{
			back = true;
		}
		// Outside the box nothing more is checked; inside, any module spanning x
		// data[1]..data[1]+data[5] and y data[2]..data[2]+data[6] that holds the point selects the
		// plot.
		if (back
				|| !Util.collision(colX, colY, aSizeData[0][0],
						aSizeData[0][1], aSizeData[1][0], aSizeData[1][1]))
		{

		}
		else if (aActor.m_anim != null)
		{
			int aniLen = aActor.m_anim.getAnimationLen(aActor.getCurFrame());
			for (int m = 0; m < aniLen; m++)
			{
				int[] data = aActor.m_anim.getFrameData(aActor.getCurFrame(), m,
						aActor.m_flipX, false);
				Image img = aActor.m_anim._img;
				if (data != null && img != null)
				{
					if (Util.collision(colX, colY, data[1], data[1] + data[5],
							data[2], data[2] + data[6]))
					{
						select = true;
					}
				}
			}
		}
		return back ? false : select;
	}

	/**
	 * super.destroy calls release a second time through the override. The tile and crop arrays are
	 * static, so clearing them affects every plot until a later constructor rebuilds them;
	 * CropNeedActor is kept.
	 */
	public void destroy()
	{
		release();
		super.destroy();
		crop = null;
		labor = null;
		labor1 = null;
		for (int i = 0; Land.land != null && i < Land.land.length; i++)
		{
			land[i] = null;
		}
		Land.land = null;
		for (int i = 0; Land.CropActor != null && i < Land.CropActor.length; i++)
		{
			Land.CropActor[i] = null;
		}
		Land.CropActor = null;

	}

	/**
	 * Runs only for the growing statuses, seed through grown. Expiry takes two calls: the first
	 * that finds the time elapsed sets ileftTime to -1, and the next sees -1 with a recorded save
	 * time and queues one refresh.
	 */
	public void update(long account)
	{
		if (iStatus < TYPE_PLANT_STATUS_SEED || iStatus > TYPE_PLANT_STATUS_GROWN)
		{
			return;
		}
		if (crop == null || iUpdate == UPDATE_TYPE_DOWNLOAD)
		{
			return;
		}
		if (crop.ileftTime < 0 && crop.iSaveTime != 0)
		{
			iUpdate = UPDATE_TYPE_DOWNLOAD;
			getLandInfo(account);
		}
		else
		{
			long curTime = System.currentTimeMillis();
			if ((curTime - crop.iSaveTime)
					/ 1000L > crop.ileftTime)
			{
				crop.ileftTime = -1;
			}
		}
	}

	/**
	 * Builds message 7103 with the given account and the player's own account and passes it to the
	 * canvas's home message queue.
	 */
	private void getLandInfo(long account)
	{
		JSONObject jObj = JSONObject.getMsgJsonObj(7103);
		jObj.put("account", account).put("me", Metown.Account);
		Metown.getCanvas().addHomeMsg(jObj);
	}

	/**
	 * Unloads this plot's labor animations and every shared tile and crop animation, which affects
	 * all plots.
	 */
	public void release()
	{
		super.release();
		if (labor != null)
		{
			Actor.UnloadAnimation(labor);
		}
		if (labor1 != null)
		{
			Actor.UnloadAnimation(labor1);
		}
		for (int i = 0; Land.land != null && i < Land.land.length; i++)
		{
			Actor.UnloadAnimation(land[i]);
		}
		for (int i = 0; Land.CropActor != null && i < Land.CropActor.length; i++)
		{
			Actor.UnloadAnimation(Land.CropActor[i]);
		}

	}

	/**
	 * Unlike MapObj.draw, this does no grid or off-screen check and relies on setStatus having
	 * assigned aActor.
	 */
	public void draw(Graphics g, int aMapX, int aMapY, int aPlayerX,
			int aPlayerY)
	{
		int GoodX = aMapX + iX;
		int GoodY = aMapY + iY;

		aActor.draw(g, GoodX, GoodY);
		aActor.nextCycleFrame();
	}

	/**
	 * Layering: the second labor actor behind the crop, then the crop, the labor actor in front
	 * and the status icon on top. Afterwards the animations advance, and a finished labor
	 * animation applies the deferred end data.
	 */
	public void drawCrop(Graphics g, int aMapX, int aMapY, int aPlayerX,
			int aPlayerY)
	{
		int GoodX = aMapX + iX;
		int GoodY = aMapY + iY;
		if (labor1 != null && (iLaborType == TYPE_PLANTING_PLOWING || iLaborType == TYPE_PLANTING_WEEDING))
		{
			labor1.draw(g, GoodX + 15, GoodY);
		}
		// 作物
		if (crop.cropActor != null)
		{
			crop.cropActor.draw(g, GoodX, GoodY);
		}
		if (labor != null)
		{
			labor.draw(g, GoodX + 15, GoodY);
		}
		if (statusActor != null)
		{
			int i = 0;
			// Ticks 0-2 draw the icon at offset 1 and ticks 3-5 at offset 0, a one-pixel bob.
			if ((iTick / 3) % 2 == 0)
			{
				i = 1;
			}
			iTick++;
			// The clip is widened to the whole logical screen around the icon, which is drawn 60
			// pixels above the tile.
			g.setClip(0, 0, Screen.Logic_Width, Screen.Logic_Height);
			statusActor.draw(g, GoodX, GoodY - 60 + i);
			g.setClip(0, 0, Screen.Logic_Width, Screen.Logic_Height);
			statusActor.nextCycleFrame();
		}
		if (labor != null)
		{
			// NextFrame returning false ends the one-shot animation; labor is nulled before
			// plantEventOver so it is not advanced again.
			if (!labor.NextFrame())
			{
				Actor.UnloadAnimation(labor);
				labor = null;
				plantEventOver();
			}
		}
		if (((iLaborType == Land.TYPE_PLANTING_PLOWING)||(iLaborType == Land.TYPE_PLANTING_WEEDING)) 
				&& labor1 != null)
		{
			if (!labor1.NextFrame())
			{
				Actor.UnloadAnimation(labor1);
				labor1 = null;
			}
		}
		g.setClip(0, 0, Screen.Logic_Width, Screen.Logic_Height);
	}

}
