/*
 * Carries one message to the handlers: type picks the category (key, softkey, command, net,
 * notify), eventID names the command, and the payload sits in paramInt, param and data. Each key
 * constant is a single bit, so they can be OR-ed into a mask, and KEY_ANY (-1) has every bit set.
 */
package component;

/*
 * 消息事件类
 */
public class Event {
	public static final byte EventTypeKeyUp = 1;

	public static final byte EventTypeKeyDown = 2;

	public static final byte EventTypeKeyRepeat = 3;

	public static final byte EventTypeSoft = 4;

	public static final byte EventTypeCmd = 5;

	public static final byte EventTypeNet = 6;

	public static final byte EventTypeNone = 0;

	public static final byte EventTypeNotify = 7;

	/**
	 * Each constant from KEY_0 through SOFT_RIGHT takes its own bit, from 0x0001 to 0x4_0000.
	 */
	public final static int KEY_0 = 0x0001;
	// /** '1' key */
	public final static int KEY_1 = 0x0002;
	// /** '2' key */
	public final static int KEY_2 = 0x0004;
	// /** '3' key */
	public final static int KEY_3 = 0x0008;
	// /** '4' key */
	public final static int KEY_4 = 0x0010;
	// /** '5' key */
	public final static int KEY_5 = 0x0020;
	// /** '6' key */
	public final static int KEY_6 = 0x0040;
	// /** '7' key */
	public final static int KEY_7 = 0x0080;
	// /** '8' key */
	public final static int KEY_8 = 0x0100;
	// /** '9' key */
	public final static int KEY_9 = 0x0200;
	// /** '#' key */
	public final static int KEY_POUND = 0x0400;
	// /** '*' key */
	public final static int KEY_STAR = 0x0800;
	// /** up key */
	public final static int KEY_UP = 0x1000;
	// /** down key */
	public final static int KEY_DOWN = 0x2000;
	// /** left key */
	public final static int KEY_LEFT = 0x4000;
	// /** right key */
	public final static int KEY_RIGHT = 0x8000;
	// /** center key, a.k.a. "FIRE" */
	public final static int KEY_FIRE = 0x1_0000;

	public final static int SOFT_LEFT = 0x2_0000;
	public final static int SOFT_RIGHT = 0x4_0000;
	public final static int KEY_ANY = -1;
	public byte[] data;
	public int type;
	public Object param;
	public int paramInt;
	public int eventID; // id

	/**
	 * Leaves paramInt 0 and param and data null; the other constructors all chain into the
	 * five-argument one.
	 */
	public Event(int type, int eventID) {
		this.type = type;
		this.eventID = eventID;
	}

	public Event(int type, int eventID, int paramInt) {
		this(type, eventID, paramInt, null, null);
	}

	public Event(int type, int eventID, int paramInt, Object param, byte[] data) {
		this.type = type;
		this.eventID = eventID;
		this.paramInt = paramInt;
		this.param = param;
		this.data = data;
	}

	public Event(int type, int eventID, Object param) {
		this(type, eventID, 0, param, null);
	}

	/**
	 * Used for payload-only events, so eventID is 0.
	 */
	public Event(int type, Object param, byte[] data) {
		this(type, 0, 0, param, data);
	}

	public Event(int type, Object param) {
		this(type, 0, 0, param, null);
	}
}
