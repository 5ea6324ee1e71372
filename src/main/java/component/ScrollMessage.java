/*
 * Holds one scrolling message: its type, which is one of the Type_ constants, its text, the text's
 * character count, the text colour and the outline colour. The class constants give the list
 * limit, the left margin and the default colour.
 */
package component;

/*
 * 滚动信息
 */
public class ScrollMessage {
	public final static byte Type_SysMsg = 1;   //系统信息 
	public final static byte Type_NewMail = 2;  // 新邮件
	public final static byte Type_Flash = 3;    // 闪烁
	public final static byte Type_Speaker = 4;  // 喇叭
	public final static byte Type_FightInfo = 5; //战报
	public final static byte MaxMsgNum = 10;    // 滚动信息最大个数

	public final static int StartXOfScrollMsg = 30; //滚动区域左侧预留空间
	public final static int DefaultColor = 0xffffff; //默认的文字颜色
	
	public static boolean showFightInfo = true; //是否显示战报
	
	public int type;    // 滚动信息的类型
	public String msg;  // 滚动信息的内容
	public int strlen;  // 滚动信息的长度
	public int color;   // 文字颜色
	public int rcolor;  // 文字的外边框颜色
	
	public ScrollMessage(int type, String msg, int color, int rcolor){
		this.type = type;
		this.color = color;
		this.rcolor = rcolor;
		
		StringBuffer sb = new StringBuffer();
		// A null or empty msg is replaced by the component text under key "1077".
		if(msg==null || msg.length()==0){
			sb.append(Screen.getComponentTxtText("1077"));
		}
		else{
			sb.append(msg);
		}
		// strlen counts characters of the final text, not pixels.
		strlen = (sb.length());
		this.msg = sb.toString();
	}
}
