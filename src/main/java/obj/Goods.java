/*
 * Models a placeable map object: setProp decodes its packed cell bytes into seat slots, a seat
 * count and an arrow offset, and draw renders the object, anyone seated on it and its name.
 * Seating is tracked jointly by hasSeat, both setSeatPlayer overloads and setStandUpPlayer through
 * iSeat, pSeaters, iSeatCurNum and iSeatMaxNum, with bHiddenCursor set when seats fill or a
 * request fails. Touch tests check a bounding box from getArea, then each rectangle of the current
 * animation frame. setProp must run before drawing or seating, since it creates aActor and, given
 * area data, iSeat and pSeaters.
 */
package obj;

import ain.Actor;

import component.GraphicsUtil;
import component.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import util.Util;

// 物品
public class Goods extends MapObj
{

	public static final byte TYPE_GOODS_PICKUP = 0;

	public static final byte TYPE_GOODS_SEAT_COMMON = 1; // 普通椅子

	public static final byte TYPE_GOODS_SEAT_GAME = 2; // 棋盘椅子

	public static final byte TYPE_GOODS_BULLETIN = 4; // 留言板

	public static final byte TYPE_GOODS_BBS = 6;// 论坛

	public static final byte TYPE_GOODS_FRIEND_BOARD = 7;// 好友留言板
	
	public static final byte TYPE_GOODS_MYPHOTE = 8;// 我的相片
	
	public static final byte TYPE_GOODS_RANDOM_BOARD = 9;// 随机物品 - 留言板|天使|气球
	
	public static final byte TYPE_GOODS_YARDMAILBOX = 10;// 院内邮筒
	
	public static final byte TYPE_GOODS_WATERWHEEL = 11;// 真話水輪

	public static final byte TYPE_GOODS_RESEARCH = 12;// 研究所

	public static final byte TYPE_GOODS_ORNAMENT_TREE = 13;// 八宝树

	public static final byte TYPE_GOODS_ROAD = 14;// 路面

	public static final byte TYPE_GOODS_WALL = 15;// 墙
	
	public static final byte TYPE_GOODS_WALLNAIL = 16;// 墙上飾物品
	
	public static final byte TYPE_GOODS_INDOORBOX = 17;// 房內物品 紅寶箱

	public static final byte TYPE_GOODS_COURTYARDBOX = 21;// 庭院紅寶箱

	public static final byte TYPE_GOODS_BILLBOARD = 22;// 留言板
	
	public static final byte TYPE_GOODS_DIAMONDTREE = 23;//金钻树 
	
	public static final byte TYPE_GOODS_PROHIBITION_PASSAGE = 100;// 物品通道之-地格禁通（不可行走）
	
	public static final byte TYPE_GOODS_FORUM = 25;//论坛留言板

	public long iLocation; // 位置信息：院内位置／院id／是院内还是院外

	public boolean bHiddenCursor = false; // 是不是隐藏鼠标

	public Actor seatActor;

	public Player[] pSeaters;

	int[][] aSizeData = new int[2][2];

	/**
	 * 物品中的可到达的点 [0][0] 矩阵的长度
	 * 
	 * [1][偶数] 行标 [1][奇数] 列标 [1][0~getWaitGrid.length]--> [i][0..7](九个id中的
	 * 一个 ) 0号id不删
	 * 
	 */
	public byte[][] iWaitGrid;

	/**
	 * 物品中的不可到达点
	 */
	public byte[][] iArea;

	/**
	 * 箭头坐标[x,y]
	 */
	public int[] arrowPoint;

	public void setProp(int aID, byte aType, byte aX, byte aY, int aResID, String asName, long aLocation, byte aAction, byte[][] aAreaGrid)
	{

		super.setProp(aID, aType, aX, aY, aResID, asName);

		arrowPoint = new int[2];
		aActor = new Actor();
		iLocation = aLocation;
		// 设置物品占格子，即不可站立点
		if (aAreaGrid != null) {
			if (aAreaGrid != null && aAreaGrid.length > 0) {
				this.iArea = aAreaGrid;
				// When the inherited setStandArea gives null for this direction's cells, it is
				// tried again with a second argument of 2.
				this.iWaitGrid = setStandArea(iArea[aAction]);
				if (this.iWaitGrid == null) {
					this.iWaitGrid = setStandArea(this.iArea[aAction], 2);
				}
				// One seater slot per occupied cell of the chosen direction, so pSeaters is
				// indexed by cell like iArea[aAction].
				pSeaters = new Player[aAreaGrid[aAction].length];
				if (aAreaGrid[aAction].length >= 1) {
					byte iWidth = 0;
					byte iHeight = 0;
					for (int i = 0; i < aAreaGrid[aAction].length; i++) {
						// Each cell byte packs the row offset in its high nibble and the column
						// offset in its low nibble; e.g. 0x21 is row 2, column 1.
						byte hei = (byte) ((aAreaGrid[aAction][i] & 0xF0) >> 4);
						byte wid = (byte) (aAreaGrid[aAction][i] & 0x0F);
						if (wid > iWidth) {
							iWidth = wid;
						}
						if (hei > iHeight) {
							iHeight = hei;
						}
					}
					// Largest offsets plus one give the footprint; e.g. cells 0x00, 0x01 and 0x10
					// give width 2 and height 2.
					iWidth = (byte) (iWidth + 1);
					iHeight = (byte) (iHeight + 1);	
					// Direction 0 takes its seat count from the row span, any other direction from
					// the column span.
					if(aAction == 0)
						iSeatMaxNum = iHeight;
					else 
						iSeatMaxNum = iWidth;
				
					// Arrow offset in isometric pixels; e.g. width 3, height 1 gives x =
					// -(2*32)>>1 = -32 and y = -(4*16)>>1 = -32.
					arrowPoint[0] = -((iWidth - iHeight) * 32) >> 1;
					arrowPoint[1] = -((iWidth + iHeight) * 16) >> 1;
					iSeat = new boolean[iSeatMaxNum];
				}
			}
		}
		// Diamond trees get a second actor that draw uses for the water drops above the name.
		if (iType == TYPE_GOODS_DIAMONDTREE) {
			if (seatActor == null) {
				seatActor = new Actor("warternum");
			}
		}
	}

	/**
	 * Clears seat and area state so setProp can set the object up again; the arrays go to
	 * Util.recoverArray before their references are dropped.
	 */
	public void release()
	{
		super.release();
		bHiddenCursor = false;
		iLocation = 0;
		iSeatCurNum = 0;
		seatActor = null;
		Util.recoverArray(iArea);
		Util.recoverArray(pSeaters);
		Util.recoverArray(arrowPoint);
		Util.recoverArray(iSeat);
		if (this.iArea != null)
		{
			this.iArea = null;
		}
		if (this.pSeaters != null)
		{
			this.pSeaters = null;
		}
	}

	public void destroy()
	{
		release();
		super.destroy();
		iArea = null;
		pSeaters = null;
	}

	public void setActionID(int aActionID)
	{
		iAction = (byte) aActionID;
		aActor.setAction(aActionID);
		// A common seat whose actor has more than four actions gets a copied overlay actor, action
		// 4 for even directions and 5 for odd ones, drawn over the seated players; it is made once
		// and kept on later calls.
		if (iType == TYPE_GOODS_SEAT_COMMON && aActor.getMaxAction() > 4) {
			if (seatActor == null) {
				seatActor = aActor.Copy();
				seatActor.setAction(iAction % 2 + 4);
			}
		}
	}

	/**
	 * 设置分支动作
	 */
	public void setBranchActonID(int aActionID)
	{
		if (iType == TYPE_GOODS_DIAMONDTREE) {
			if (seatActor != null) {
				seatActor.setAction(aActionID);
			}
		}
	}

	public boolean getSelectTouch(int pGx, int pGy, int touchX, int touchY, int curX, int curY)
	{
		// Anything more than 64 pixels outside the logical screen, or above its top edge, is never
		// hit.
		if (!(curX >= -64 && curX <= Screen.Logic_Width + 64 && curY >= 0 && curY <= Screen.Logic_Height + 64)) {
			return false;
		}

		boolean back = false, select = false;
		// 目标物品的占格信息
		int[][] temp = getArea();
		// Touch point relative to the object's anchor, the frame that area offsets and frame data
		// use.
		int colX = touchX - curX;
		int colY = touchY - curY;
		// -------------------------------矩阵设置------------------------------
		for (int i = 0; i < aSizeData.length; i++) {
			for (int j = 0; j < aSizeData[i].length; j++) {
				aSizeData[i][j] = 0;
			}
		}
		// 求占格的最小最大范围
		if (temp != null && temp.length == 2) {
			for (int i = 0; i < temp.length; i++) {
				for (int j = 0; j < temp[i].length; j++) {
					if (aSizeData[i][0] > temp[i][j])
						aSizeData[i][0] = temp[i][j];
					if (aSizeData[i][1] < temp[i][j])
						aSizeData[i][1] = temp[i][j];
				}
			}
		} else {
			back = true;
		}
		// 翻转
		if (aActor != null) {
			// Mirroring negates and swaps the x range; e.g. -10..40 becomes -40..10.
			if (aActor.m_flipX) {
				int minX = -aSizeData[0][1];
				aSizeData[0][1] = -aSizeData[0][0];
				aSizeData[0][0] = minX;
			}
		} else {
			back = true;
		}

		// 第一步判断是否在最小互交矩形中，只有在这个矩形中的才有可能发生碰撞
		if (!back && Util.collision(colX, colY, aSizeData[0][0], aSizeData[0][1], aSizeData[1][0], aSizeData[1][1])
				&& aActor.m_anim != null) {
			// 第二步检测是否和动画帧处于同一矩形中
			int aniLen = aActor.m_anim.getAnimationLen(aActor.getCurFrame());
			// A hit is any part rectangle of the current frame containing the point, with data[1],
			// data[2] as its origin and data[5], data[6] as its size.
			for (int i = 0; i < aniLen; i++) {
				int[] data = aActor.m_anim.getFrameData(aActor.getCurFrame(), i, aActor.m_flipX, false);
				Image img = aActor.m_anim._img;
				if (data != null && img != null
						&& Util.collision(colX, colY, data[1], data[1] + data[5], data[2], data[2] + data[6])) {
					return true;
				}
			}
		}
		// Reached only when no frame rectangle matched, and select stays false, so the result is
		// false.
		return select && !back;
	}

	boolean[] iSeat;

	int iSeatMaxNum;

	int iSeatCurNum;

	/**
	 * 如果该椅子的位置还有空闲，返回空闲位置的索引
	 * 
	 * @return 该椅子的空闲位置，已满为-1，不是椅子为-2
	 */
	public int hasSeat()
	{
		// A full seat reports -1 and hides the cursor; types other than the two seat kinds report
		// -2.
		if (iSeatCurNum >= iSeatMaxNum && (iType == Goods.TYPE_GOODS_SEAT_COMMON || iType == Goods.TYPE_GOODS_SEAT_GAME)) {
			bHiddenCursor = true;
			return -1;
		}
		if (iType == Goods.TYPE_GOODS_SEAT_COMMON || iType == Goods.TYPE_GOODS_SEAT_GAME) {
			for (int i = 0; i < iSeat.length; i++) {
				if (!iSeat[i]) {
					return i;
				}
			}
		} else {
			return -2;
		}
		// A count below the maximum with every iSeat slot taken still reports -1.
		bHiddenCursor = true;
		return -1;
	}

	/**
	 * 设置自己的位置
	 * 
	 * @param aSeater
	 * @return 失败为-1 请求入座成功则为自己的索引
	 */
	public int setSeatPlayer(Player aSeater)
	{
		if (iSeatCurNum >= iSeatMaxNum) {
			bHiddenCursor = true;
			return -1;
		}
		if (iType == Goods.TYPE_GOODS_SEAT_COMMON || iType == Goods.TYPE_GOODS_SEAT_GAME) {
			// Takes the first free slot; a -1 from hasSeat is rejected by the index check in the
			// overload below.
			int index = hasSeat();
			return setSeatPlayer(aSeater, index, false);
		} else {
			return -2;
		}
	}

	public int setSeatPlayer(Player aSeater, int index, boolean my)
	{
		if (iSeatCurNum >= iSeatMaxNum) {
			bHiddenCursor = true;
			return -1;
		}
		if (iType == Goods.TYPE_GOODS_SEAT_COMMON || iType == Goods.TYPE_GOODS_SEAT_GAME) {
			// A negative or already taken index fails with -1; when my is true the cursor is
			// hidden even if seats remain.
			if (index >= 0 && !iSeat[index]) {
				if (my) {
					bHiddenCursor = true;
				}
				this.pSeaters[index] = aSeater;
				iSeat[index] = true;
				iSeatCurNum++;
				if (iSeatCurNum >= iSeatMaxNum) {
					bHiddenCursor = true;
				}
			} else {
				bHiddenCursor = true;
				return -1;
			}
		} else {
			return -2;
		}
		return index;
	}

	/**
	 * 让玩家从椅子上站起，释放其位置
	 * 
	 * @param aSeater
	 * @param index
	 */
	public void setStandUpPlayer(Player aSeater, int index)
	{
		Player seaterPlayer;
		// Matches by reference and frees only the first slot holding aSeater; a player not seated
		// here changes nothing.
		for (int i = 0; i < pSeaters.length; i++) {
			seaterPlayer = pSeaters[i];
			if (seaterPlayer != aSeater) {
				continue;
			}
			iSeat[i] = false;
			iSeatCurNum--;
			pSeaters[i] = null;
			if (iSeatCurNum < iSeatMaxNum) {
				bHiddenCursor = false;
			}
			break;
		}
	}

	/**
	 * 绘制物品
	 * 
	 * @param g
	 *            画笔
	 * @param aMapX
	 *            地图中的点xy
	 * @param aMapY
	 * @param aPlayerX
	 * @param aPlayerY
	 */
	public void draw(Graphics g, int aMapX, int aMapY, int aPlayerX, int aPlayerY)
	{

		int GoodX = aMapX + iX;
		int GoodY = aMapY + iY;

		aActor.draw(g, GoodX, GoodY);
		if (iType == TYPE_GOODS_SEAT_COMMON || iType == TYPE_GOODS_SEAT_GAME) {
			// Seated players are drawn after the object so they sit on top; each gets a sitting
			// action by direction, 0 to 6, 1 to -6, 2 to 5, 3 to -5, any other to 0.
			for (int i = 0; i < iArea[iAction].length; i++) {
				if (pSeaters[i] == null) {
					continue;
				}
				if (pSeaters[i].rRole == null) {
					continue;
				}
				int action = 0;
				switch (iAction) {
				case 0:
					action = 6;
					break;
				case 1:
					action = -6;
					break;
				case 2:
					action = 5;
					break;
				case 3:
					action = -5;
					break;
				}
				pSeaters[i].rRole.setAction(action);
				int offRow = (iArea[iAction][i] & 0xF0) >> 4;
				int offCol = (iArea[iAction][i] & 0x0F);
				// Cell offsets become isometric pixels; e.g. cell 0x12, row 1 and column 2, gives
				// RoleX = GoodX - 32 and RoleY = GoodY - 48.
				int RoleX = GoodX - (offCol - offRow) * 32;
				int RoleY = GoodY - (offCol + offRow) * 16;
				pSeaters[i].rRole.drawOnMap(g, RoleX, RoleY, RoleX, RoleY + 16);
			}
		}

		if (iType == TYPE_GOODS_SEAT_COMMON && seatActor != null) {
			seatActor.draw(g, GoodX, GoodY);
			seatActor.nextCycleFrame();
		}
		// The name, and the diamond tree's drops, show only within 64 of the player's position on
		// both axes; the clip is reset first so an earlier clip can't cut the text.
		if (szName != null && szName.length() > 0 && iX >= aPlayerX - 64 && iX <= aPlayerX + 64 && iY >= aPlayerY - 64 && iY <= aPlayerY + 64) {
			g.setClip(0, 0, Screen.Logic_Width, Screen.Logic_Height);
			GraphicsUtil.paintFlashString(g, szName, GoodX, GoodY - 48, 255, 0xFF8888, Graphics.HCENTER | Graphics.BOTTOM);
			// 绘制钻树的水滴
			if (iType == TYPE_GOODS_DIAMONDTREE && seatActor != null) {
				seatActor.draw(g, GoodX - 5, GoodY - 100);
				seatActor.nextCycleFrame();
			}
		}
		// Advances the main animation once per draw, after everything that reads its current
		// frame.
		aActor.nextCycleFrame();
	}
}
