/*
 * Base for objects placed on the isometric map grid. It stores the grid cell, type, resource id
 * and name, turns the cell into pixel coordinates, and draws the actor with screen culling and a
 * name label shown near the player. setProp places the object and runs refreshXY, so pixel
 * coordinates stay -1 until it is called. setStandArea lists the free cells bordering the
 * footprint, using the map's moveability check. release and destroy reset the fields and unload
 * the actor's animation.
 */
package obj;

import ain.Actor;

import component.GraphicsUtil;
import component.Screen;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import screens.ScreenCity;

public class MapObj
{
	public int iID = -1;
	public byte iAction;
	public byte iType = -1;
	public int iResID;
	public Actor aActor;
	/**
	 * -1 marks an unplaced object; draw skips anything with a negative grid coordinate.
	 */
	public byte iGridX = -1;
	public byte iGridY = -1;
	public String szName;
	public String szTitle;
	public int iX = -1; // 绝对像素位置X，Y
	public int iY = -1;

	protected void setProp(int aID, byte aType, byte aX, byte aY, int aResID,
			String asName)
	{
		this.iID = aID;
		this.iType = aType;
		this.iGridX = aX;
		this.iGridY = aY;
		this.iResID = aResID;
		this.szName = asName;
		refreshXY();
	}

	public void refreshXY()
	{
		iX = (iGridX - iGridY + 1) * 32;
		iY = (iGridX + iGridY + 1) * 16;
	}

	/**
	 * Each area byte packs a footprint cell, x in the low nibble and y in the high nibble, so 0x21
	 * means x 1, y 2; only the largest x and y are kept. The footprint extends from the anchor
	 * toward lower grid values, and the scan covers the four sides offGrid cells beyond it plus
	 * the four corners.
	 */
	public byte[][] setStandArea(byte[] area, int offGrid)
	{
		if (area != null)
		{
			int maxX = 0;
			int maxY = 0;
			byte[][] data = null;
			Vector points = new Vector();
			for (int i = 0; i < area.length; i++)
			{
				byte x = (byte) (area[i] & 0x0F);
				byte y = (byte) ((area[i] >> 4) & 0x0F);
				if (x > maxX)
				{
					maxX = x;
				}
				if (y > maxY)
				{
					maxY = y;
				}
			}
			byte igY = (byte) (iGridY + offGrid);
			byte igX = (byte) (iGridX + offGrid);

			// A side is skipped when its row or column falls off the map; CheckMoveable takes the
			// row (y) first and counts a cell as free when it returns 0.
			if (igY < Scene.MapGridY)
			{
				for (byte x = 0; x <= maxX; x++)
				{
					if (ScreenCity.CheckMoveable(igY, iGridX - x) == 0)
					{
						points.addElement(new byte[] { (byte) (iGridX - x),
								igY });
					}
				}
			}
			if (igX < Scene.MapGridX)
			{
				for (byte y = 0; y <= maxY; y++)
				{
					if (ScreenCity.CheckMoveable(iGridY - y, igX) == 0)
					{
						points.addElement(new byte[] { igX,
								(byte) (iGridY - y) });
					}
				}
			}
			byte iGY = (byte) (iGridY - maxY - offGrid);
			byte iGX = (byte) (iGridX - maxX - offGrid);
			if (iGY >= 0)
			{
				for (byte x = 0; x <= maxX; x++)
				{
					if (ScreenCity.CheckMoveable(iGY, iGridX - x) == 0)
					{
						points.addElement(new byte[] { (byte) (iGridX - x),
								iGY });
					}
				}
			}
			if (iGX >= 0)
			{
				for (byte y = 0; y <= maxY; y++)
				{
					if (ScreenCity.CheckMoveable(iGridY - y, iGX) == 0)
					{
						points.addElement(new byte[] { iGX,
								(byte) (iGridY - y) });
					}
				}
			}
			// 四个角
			if (igY < Scene.MapGridY && igX < Scene.MapGridX)
			{
				if (ScreenCity.CheckMoveable(igY, igX) == 0)
				{
					points.addElement(new byte[] { igX, igY });
				}
			}
			if (iGY >= 0 && iGX >= 0)
			{
				if (ScreenCity.CheckMoveable(iGY, iGX) == 0)
				{
					points.addElement(new byte[] { iGX, iGY });
				}
			}
			if (igY < Scene.MapGridY && iGX >= 0)
			{
				if (ScreenCity.CheckMoveable(igY, iGX) == 0)
				{
					points.addElement(new byte[] { iGX, igY });
				}
			}
			if (iGY >= 0 && igX < Scene.MapGridX)
			{
				if (ScreenCity.CheckMoveable(iGY, igX) == 0)
				{
					points.addElement(new byte[] { igX, iGY });
				}
			}
			// Returns the free cells as {x, y} pairs, or null when none is free or area is null.
			if (points.size() > 0)
			{
				data = new byte[points.size()][];
				for (int i = 0; i < data.length; i++)
				{
					data[i] = (byte[]) points.elementAt(i);
				}
				points.removeAllElements();
				return data;
			}
			else
			{
				return data;
			}
		}
		return null;
	}

	public byte[][] setStandArea(byte[] area)
	{
		return setStandArea(area, 1);
	}

	/**
	 * Leaves the object unplaced, so draw skips it; aActor's animation is unloaded, but only
	 * destroy drops the reference.
	 */
	public void release()
	{
		iID = 0;
		iType = -1;
		iGridX = -1;
		iGridY = -1;
		iResID = 0;
		szName = null;
		if (aActor != null)
		{
			Actor.UnloadAnimation(aActor);
		}
	}

	public void destroy()
	{
		release();
		aActor = null;
	}

	public void setActionID(int aActionID)
	{

		this.iAction = (byte) aActionID;
	}

	protected int[][] getArea()
	{
		if (aActor != null)
		{
			// getSelectTouch expects two rows here, x values then y values.
			return this.aActor.getPosXY(aActor.getCurFrame());
		}
		return null;
	}

	public void draw(Graphics g, int aMapX, int aMapY, int aPlayerX,
			int aPlayerY)
	{
		if (aActor == null)
		{
			return;
		}
		if (this.iGridX < 0 || this.iGridY < 0)
		{
			return;
		}
		int GoodRealX = aMapX + iX;
		int GoodRealY = aMapY + iY;
		// Culled when the anchor falls outside the logical screen; 64 extra pixels are allowed
		// below the bottom edge.
		if (GoodRealX < 0 || GoodRealX > Screen.Logic_Width)
		{
			return;
		}
		if (GoodRealY < 0 || GoodRealY > Screen.Logic_Height + 64)
		{
			return;
		}

		aActor.draw(g, GoodRealX, GoodRealY);
		if (szName != null && szName.length() > 0)
		{
			// The label shows only within 64 pixels of the player on both axes, comparing
			// map-space iX and iY rather than screen positions.
			if (this.iX >= aPlayerX - 64 && this.iX <= aPlayerX + 64)
			{
				if (this.iY >= aPlayerY - 64 && this.iY <= aPlayerY + 64)
				{
					GraphicsUtil.paintFlashString(g, szName, GoodRealX,
							GoodRealY - 38, 255, 0xFF8888, 33/* Graphics.BOTTOM | Graphics.HCENTER */);
				}
			}
		}

		aActor.nextCycleFrame();
	}
}
