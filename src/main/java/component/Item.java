/*
 * Describes one list or menu entry: cmd is the command it issues, txt its text and param an
 * optional payload. Every constructor sets param to null; all but one also enable focus. They
 * differ in text, enabled flag, focus flag and label.
 */
package component;

import javax.microedition.lcdui.Image;

public class Item {

	// 一般 子目录 图标
	public final static byte TYPE_NORMAL = 0x00;// 一般列表
	public final static byte TYPE_SUBITEM = 0x01;// 子目录
	public final static byte TYPE_IMAGE = 0x02;// 图标 内容为 一般类型
	public final static byte TYPE_INPUT = 0x03;// 输入框

	public int key;
	public int cmd;// 消息id
	public int ID;// 索引
	public long account;// 玩家账号
	public Object param;
	public int type = TYPE_NORMAL;
	public boolean enable;// 按键有效？
	public String txt;// 文字内容
	/**
	 * Both colours are read from the Screen UI colour 13 when the item is created.
	 */
	public int color = Screen.getUiModColor(13);// 文字颜色
	public int color1 = Screen.getUiModColor(13);// 描边
	public byte rows;
	public int rowIndex;
	public int xLocation;

	public int imLabelID;
	public int imLabelNum;
	public Image imLabel;
	public int xTextOffset = 0; // X offset of text from the item
	public String szLabel; // item's Label
	public boolean isCanFocus = true; // 是否可选择？
	public String name; // 名字

	public void setKeyId(int aKey) {
		key = aKey;
	}
	public void setType(int aType) {
		type = aType;
	}
	public void setText(String atxt) {
		txt = atxt;
	}

	public void setCMD(int aCMD) {
		cmd = aCMD;
	}

	public void setColor(int aColor) {
		color = aColor;
	}

	public void setRectColor(int aColor) {
		color1 = aColor;
	}

	public Item(int aCmd, String atxt) {
		cmd = aCmd;
		txt = atxt;
		enable = true;
		param = null;
		isCanFocus = true;
	}
	public Item(int aCmd) {
		cmd = aCmd;
		enable = true;
		param = null;
		isCanFocus = true;
	}

	public Item(int aCmd, String atxt, boolean benable) {
		cmd = aCmd;
		txt = atxt;
		enable = benable;
		param = null;
		isCanFocus = true;
	}

	/**
	 * The only constructor that lets an item be unfocusable.
	 */
	public Item(int aCmd, String atxt, boolean benable, boolean canFocus) {
		cmd = aCmd;
		txt = atxt;
		enable = benable;
		isCanFocus = canFocus;
		param = null;
	}

	public Item(int aCmd, String atxt, String alabel, boolean benable) {
		cmd = aCmd;
		txt = atxt;
		enable = benable;
		param = null;
		szLabel = alabel;
		isCanFocus = true;
	}
	public void setID(int aID) {
		ID = aID;
	}
	public void setAccount(long aAccount) {
		account = aAccount;
	}
	public void setName(String aName) {
		name = aName;
	}
	public void setParam(Object parm) {
		param = parm;
	}
	public void setEnable(boolean aenable) {
		enable = aenable;
	}
	public void setImage(int id, Image im) {
		imLabelID = id;
		imLabel = im;
	}
	public void setImage(int id, int num, Image im) {
		imLabelID = id;
		imLabelNum = num;
		imLabel = im;
	}
	/**
	 * Returns 0 when no image is set; getImageH does the same for height.
	 */
	public int getImageW() {
		int w = 0;
		if (imLabel != null) {
			w = imLabel.getWidth();
		}
		return w;
	}
	public int getImageH() {
		int h = 0;
		if (imLabel != null) {
			h = imLabel.getHeight();
		}
		return h;
	}

	/**
	 * Puts the text 5 px past the given alignment.
	 */
	public void setLabelOff(int align) {
		xTextOffset = align + 5;
	}

	/**
	 * Recycles the image bitmap, drops the payload and resets the type and text offset; cmd, txt
	 * and enable keep their values.
	 */
	public void destroy() {
		if (imLabel != null) {
			imLabel.recycle();
			imLabel = null;
		}
		if (param != null) {
			param = null;
		}
		type = TYPE_NORMAL;
		xTextOffset = 0;
	}
}
