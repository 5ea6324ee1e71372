/*
 * Serves as the abstract base for scene classes, bundling command, message and scene-id codes,
 * shared layout metrics, static key and pointer state, and text helpers that subclasses draw and
 * react with. Input sits in static bit masks and pointer fields. UpdateKey has to run once per
 * frame before any isKeyPress or isKeyUp test. keyHandle and pointerHandle turn soft-key hits into
 * Event objects appended to the shared Events queue. initGameStrMap must run before getTxtText,
 * its per-file wrappers and getCmdName. The Split methods wrap text to a pixel width, honouring
 * newline, '|' and '{' colour tags. Subclasses supply render and destroy.
 */
package component;

import ain.Actor;

import android.text.Layout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.Request;

import util.Util;

/**
 * 所有场景父类
 */
public abstract class Screen {

	/**
	 * Takes v out of its parent, if it has one. A screen's emptied overlay leaves the activity's
	 * content this way when the screen closes.
	 */
	public static void detach(View v) {
		// instanceof is false for a null parent, so a view with no parent, or whose parent is not
		// a ViewGroup, is left where it is and no removal is attempted.
		if (v.getParent() instanceof ViewGroup)
			((ViewGroup) v.getParent()).removeView(v);
	}

	/**
	 * The CMD_ codes are plain numbers that travel as event codes through addEvent and the
	 * soft-key handlers. They are grouped by hundreds; this group takes 9600 to 9620, so a new
	 * menu code fits after 9620 and must not reuse one of these numbers.
	 */
	public static final short CMD_MENU = 9600;
	public static final short CMD_MENU_LEFTSOFT_SHOW = 9601;// 设置左软键
	public static final short CMD_MENU_RIGHTSOFT_SHOW = 9602; // 设置右软键
	public static final short CMD_MENU_FOCUS = 9603;// 焦点选择
	public static final short CMD_MENU_TASKS = 9604;//弹出任务
	public static final short CMD_MENU_FIND_FRIEND = 9605;// 查找好友
	public static final short CMD_MENU_LOOK_MYPET = 9606;// 查看好友宠物
	public static final short CMD_MENU_FRIEND_UP = 9607;// 前一页
	public static final short CMD_MENU_FRIEND_DOWN = 9608;
	public static final short CMD_MENU_OTHER_INFO = 9609;// 查看好友信息
	public static final short CMD_MENU_GO_OTHERYARD = 9610;// 去好友院子
	public static final short CMD_MENU_RIGHT_SELECT = 9611;// 右按钮被选择
	public static final short CMD_MENU_LEFT_SELECT = 9612;// 左按钮被选择
	public static final short CMD_MENU_LEFT = 9613;// 左按钮点击事件
	public static final short CMD_MENU_DOWN_FRIEND_HEAD = 9614;// 好友头像下载事件
	public static final short CMD_MENU_DOWN_HEAD = 9615;// 头像下载事件
	public static final short CMD_MENU_FRIEND = 9616;// 查看好友左按钮事件
	public static final short CMD_MENU_FRIEND_DELETE = 9617;// 删除好友
	public static final short CMD_MENU_FRIEND_DATA = 9618;// 查看个人信息
	public static final short CMD_MENU_FRIEND_ADD = 9619;// 添加好友
	public static final short CMD_MENU_FRIEND_CHAT = 9620;// 好友聊天

	/**
	 * Belongs numerically to the 9700 home group further down, directly after
	 * CMD_HOME_OPTION_LEAVE_MSG at 9710, although it is declared here.
	 */
	public static final short CMD_HOME_CHANET_MARK_COLOR = (short) 9711;//留言板mark色
	
	/**
	 * Logical canvas size in pixels that the layout values here are measured against; drawButton,
	 * drawQBButton and pointerHandle place the bottom bar from these. They are mutable, but
	 * Top_Width, Top_Height, LIST_Width and LIST_Height copy them once when the class is
	 * initialised. Changing them later leaves those derived values based on 800 by 480.
	 */
	public static int Logic_Width = 800;
	public static int Logic_Height = 480;

	public static final short CMD_TOLEAD = (short) 10000;// 新手引导
	public static final short CMD_CITY_SPRITE_TASK = (short) 10002;// 引导
	public static final short CMD_CITY_SPRITE_TASK_EDGE = (short) 10003;// 引导边线
	public static final short CMD_CITY_REGISTER_TASK = (short) 10004;
	public static final short CMD_CITY_SPRITE_HELP = (short) 10002;// 引导帮助
	public static final short CMD_CITY_SPRITE = (short) 10001;

	/**
	 * Home commands use 9700 to 9711; 9706 is not assigned in this group, and
	 * CMD_HOME_CHANET_MARK_COLOR supplies 9711 from its place further up.
	 */
	public static final short CMD_HOME = 9700;// 家
	public static final short CMD_HOME_BACK = 9701;// 返回
	public static final short CMD_HOME_OPTION_ACCESS_MONEY = 9702;// 操作
	public static final short CMD_HOME_OPTION_TAKE_FUND = 9703; // 取
	public static final short CMD_HOME_OPTION_SAVE_FUND = 9704; // 存
	public static final short CMD_HOME_OPTION_TAKE_FUND_HANDLE = 9705;// 取钱处理界面
	public static final short CMD_HOME_OPTION_SAVE_FUND_HANDLE = 9707;// 存钱处理界面
	public static final short CMD_HOME_OPTION_CONFIG = 9708;// 创意DIY
	public static final short CMD_HOME_OPTION_BILLBOARD = 9709;// 留言版
	public static final short CMD_HOME_OPTION_LEAVE_MSG = 9710; // 留言

	/**
	 * Label canvas commands take 9500 to 9508 with no gaps, in the order the constants are listed.
	 */
	public static final short CMD_PSCANVAS = 9500;// 创意标签画布
	public static final short CMD_PSCANVAS_BACK = 9501;
	public static final short CMD_PSCANVAS_INTO_FSELECTOR = 9502;
	public static final short CMD_PSCANVAS_LEFTSOFT = 9503;
	public static final short CMD_PSCANVAS_OPTION_CHANGE_TITLE = 9504;
	public static final short CMD_PSCANVAS_CHANGE_TITLE = 9505;// 修改标题
	public static final short CMD_PSCANVAS_OPTION_SAVE_IMG = 9506;
	public static final short CMD_PSCANVAS_OPTION_SEND = 9507;
	public static final short CMD_PSCANVAS_OPTION_DISCARD = 9508;

	/**
	 * Profile commands run from 1100 to 1125; 1102, 1107 and 1119 are left unassigned in this
	 * group.
	 */
	public static final short CMD_INFODATA = 1100; // 我的主页
	public static final short CMD_INFODATA_BACK = 1101;// 退出我的主页
	public static final short CMD_INFODATA_VIEWLOVER = 1103; // 查看爱人
	public static final short CMD_INFODATA_PIC_DEC = 1104; // 图片下载
	public static final short CMD_INFODATA_PIC_CIN = 1105; // 图片播放
	public static final short CMD_INFODATA_PIC_LOCAL = 1106; // 图片本地编辑
	public static final short CMD_INFODATA_CURRBACK = 1108;
	public static final short CMD_INFODATA_SOUND_DEC = 1109; // 背景下载
	public static final short CMD_INFODATA_SOUND_CIN = 1110; // 背景播放
	public static final short CMD_INFODATA_SOUND_LOCAL = 1111; // 背景本地
	public static final short CMD_INFODATA_SEND_IMAGE = 1112;
	public static final short CMD_INFODATA_SEND_SOUND = 1113;
	public static final short CMD_INFODATA_SEND_PSPHOTO = 1114;
	public static final short CMD_SEND_DATA = 1115; // 发送资料
	public static final short CMD_INFODATA_SCREENS_BACK = 1116;
	public static final short CMD_INFODATA_DOWN_AMR = 1117;
	public static final short CMD_INFODATA_DOWN_PIC = 1118;
	public static final short CMD_INFODATA_PS_BACK = 1120; // 制作标签选择保存界面退回
	public static final short CMD_INFODATA_OPTION = 1121; // 选项
	public static final short CMD_INFODATA_OPTION_PHOTO = 1122; // 图像
	public static final short CMD_INFODATA_OPTION_SOUND = 1123; // 背景
	public static final short CMD_INFODATA_SEND_IMAGE_RETURN = 1124;
	public static final short CMD_INFODATA_UPDATA_MAP = 1125;// 更新爱心图

	/**
	 * Courtyard commands mostly fill 9100 to 9171 but are not listed in numeric order. The icon
	 * codes 9135 to 9137 appear before 9110, and CMD_INDOOR_POP_MYDATA at 9050 sits in this list
	 * though it is outside the range. When choosing a new code, check the numbers rather than the
	 * position in the list.
	 */
	public static final short CMD_COURTYARD = 9100;// 游园
	public static final short CMD_COURTYARD_BACK = 9101;
	public static final short CMD_INDOOR_POP_MYDATA = 9050;// 产生我的信息
	public static final short CMD_COURTYARD_LEAVEROOM = 9102;
	public static final short CMD_COURTYARD_BUILDING_GET_LVUP_INFO = 9104;// 获取升级信息列表
	public static final short CMD_COURTYARD_BUILDING_LVUP = 9105;// 升级建筑
	public static final short CMD_COURTYARD_GET_MUCKS_LIST = 9108;// 购买肥料列表
	public static final short CMD_COURTYARD_GET_GAIN_LIST = 9109;
	public static final short CMD_COURTYARD_MUCKLIST_DOWN_ICON = 9136;// 购买肥料列表
	public static final short CMD_COURTYARD_SEEDLIST_DOWN_ICON = 9135;// 购买种子列表
	public static final short CMD_COURTYARD_LABOR_PROPLIST_DOWN_ICON = 9137;

	public static final short CMD_COURTYARD_SELL_GAIN = 9110;// 物原产品出售

	public static final short CMD_COURTYARD_SHOP = 9111;// 商店
	public static final short CMD_COURTYARD_WAREHOUSE = 9112;// 仓库
	public static final short CMD_COURTYARD_ALL_HARVEST = 9113; // 一键收获
	public static final short CMD_COURTYARD_ALL_PLOWING = 9114; // 一键施肥
	public static final short CMD_COURTYARD_ALL_ABATEMENT = 9115; // 一键除虫
	public static final short CMD_COURTYARD_ALL_PICK = 9116; // 一键采摘
	public static final short CMD_COURTYARD_ALL_ROB = 9117;// 一键偷菜
	public static final short CMD_COURTYARD_FIGHTING = 9118;// 斗兽场
	public static final short CMD_COURTYARD_FIGHTING_RESULTS = 9119;// 斗兽结果
	public static final short CMD_COURTYARD_NEWS = 9120;// 记录显示界面
	public static final short CMD_COURTYARD_NEWS_MSGRECORD = 9144;
	public static final short CMD_COURTYARD_NEWS_BATTLEMSG = 9145;

	public static final short CMD_COURTYARD_GO_OTHERCOURTYARD = 9121;// 往别人院子
	public static final short CMD_COURTYARD_GO_MYHOME = 9132;

	public static final short CMD_COURTYARD_RECORD_LIST = 9122;// 菜单列表
	public static final short CMD_COURTYARD_IN = 9123;// 角色进入
	public static final short CMD_COURTYARD_CLEAR_REQ = 9124;// 清除列表消息请求
	public static final short CMD_COURTYARD_CLEAR_RET = 9125;
	public static final short CMD_COURTYARD_MORE = 9126; // 看更多
	public static final short CMD_COURTYARD_TO_VIEW = 9127;// 去观看

	public static final short CMD_COURTYARD_INTO_PLAYER_COURTYARD = 9128;// 进入别人院子
	public static final short CMD_COURTYARD_EVENT_PLANTING = 9106;// 播种
	/**
	 * Declared int while its neighbours are short; the value 9107 fits a short, so storing it in a
	 * short field or passing it where a short is expected loses nothing.
	 */
	public static final int CMD_COURTYARD_GET_SEEDS_LIST = 9107;// 播种
	public static final short CMD_COURTYARD_SHOW_PROPERTY = 9139;
	public static final short CMD_COURTYARD_RETURNMENU = 9140;
	public static final short CMD_COURTYARD_OPTION_PROPERTY = 9142;
	public static final short CMD_COURTYARD_LOOKINFO = 9146;
	public static final short CMD_COURTYARD_LOOKPLAYER = 9147;
	public static final short CMD_COURTYARD_LOOKPET = 9148;
	public static final short CMD_COURTYARD_LOOKCJ = 9149;
	public static final short CMD_COURTYARD_DIAMONDTREE_HARVEST = 9151;//果实相关
	public static final short CMD_COURTYARD_DIAMONDTREE_WATERING = 9152;//提交灵源
	//添加好友界面
	public static final short CMD_COURTYARD_FIND_FRIEND = 9153;//查找好友
	public static final short CMD_COURTYARD_SEED_SHOP = 9154;
	public static final short CMD_COURTYARD_SEED_BUY = 9155;//种子购买
	public static final short CMD_COURTYARD_MUCK_BUY = 9156;//肥料购买
	public static final short CMD_COURTYARD_MUCK_BUY1 = 9157;//肥料购买二级菜单
	//种田结束信息
	public static final short CMD_COURTYARD_PLANT_END = 9158;//种田结束信息
	public static final short CMD_COURTYARD_PLANT_END_POP = 9138;//种田结束信息产生
	public static final short CMD_COURTYARD_ADDFRIEND = 9150;//加好友
	public static final short CMD_COURTYARD_BUYANDUSE_SEED_MUCK = 9159;//购买并使用种子和肥料
	
	public static final short CMD_COURTYARD_RECORD_OPTION= 9160;
	public static final short CMD_COURTYARD_RECORD_OTHERDATE= 9161;
	public static final short CMD_COURTYARD_RECORD_ADDFRIEND= 9162;
	public static final short CMD_COURTYARD_FIGHTING_OPTION= 9163;
	public static final short CMD_COURTYARD_FIGHTING_CLEARALL= 9164;
	public static final short CMD_COURTYARD_FIGHTING_PAGE_UP= 9165;
	public static final short CMD_COURTYARD_FIGHTING_PAGE_DOWN= 9166;
	public static final short CMD_COURTYARD_RECORD_PAGE_UP= 9167;
	public static final short CMD_COURTYARD_RECORD_PAGE_DOWN= 9168;
	public static final short CMD_COURTYARD_BUYSEED_LOCK= 9169;//购买种子锁
	//开荒
	public static final short  CMD_COURTYARD_OPEN_LAND = 9170;
	public static final short  CMD_COURTYARD_FIGHTING_NO = 9171;
	
	/**
	 * NPC and indoor codes. CMD_HEROMODEL_LOOKINFO at 8504 belongs numerically with the 8500 hero
	 * group declared further down.
	 */
	public static final short CMD_NPC = 9900;
	public static final short CMD_NPC_INDOOR_MY = 9901;// 进入我的卧室
	public static final short CMD_NPC_INDOOR_OTHER = 9902;// 进入别人的卧室
	public static final short CMD_INDOOR = 9000;// 室内
	public static final short CMD_HEROMODEL_LOOKINFO = 8504;//查看对方宠物
	/** 排行榜标签界面 */
	public static final short MSG_ARENICBILLBOARD_BEGIN = 5050; 
	/** 挑战界面 */
	public static final short MSG_PET_ARENAPOOLFIGHTREQUEST_REQ = 4872; 
	public static final short MSG_PET_ARENAPOOLFIGHTREQUEST_RET = 4873;
	/**兑换奖励*/
	public static final short MSG_PET_DRAWARENICBILLBOARDAWARD_REQ = 5055;
	public static final short MSG_PET_DRAWARENICBILLBOARDAWARD_RET = 5056;
	/**战报界面*/
	public static final short MSG_PET_QUERYARENICBILLBOARDRECORDLIST_REQ = 5057;
	public static final short MSG_PET_QUERYARENICBILLBOARDRECORDLIST_RET = 5058;
	public static final short MSG_PET_QUERYARENICBILLBOARDRECORDINFO_REQ = 5059;
	public static final short MSG_PET_QUERYARENICBILLBOARDRECORDINFO_RET = 5060;
	/** 排行榜标签界面（个性榜，强势榜，追宠榜） */
	public static final short MSG_BILLBOARD_BEGIN = 5560;
	public static final short MSG_PET_QUERYARENICBILLBOARDLIST_REQ = 5051;
	public static final short MSG_PET_QUERYARENICBILLBOARDLIST_RET = 5052;
	public static final short MSG_PET_REDUCEARENICPOINTREQUEST_REQ = 5061;
	public static final short MSG_PET_REDUCEARENICPOINTREQUEST_RET = 5062;
	public static final short MSG_PET_ARENICBILLBOARDFIGHTREQUEST_REQ = 5053; 
	public static final short MSG_PET_ARENICBILLBOARDFIGHTREQUEST_RET = 5054;
	public static final short MSG_BILLBOARD_MENULIST_REQ = 5561;
	public static final short MSG_BILLBOARD_MENULIST_RET = 5562;
	public static final short MSG_BILLBOARD_LISTDETAIL_REQ = 5563;
	public static final short MSG_BILLBOARD_LISTDETAIL_RET = 5564;
	
	/**
	 * Request and reply ids for a player's position, one apart like the other pairs, continuing
	 * the 5560 billboard range.
	 */
	public static final short Bill_getPlayerIndex_req = 5565;
	public static final short Bill_getPlayerIndex_ret = 5566;
	
	/**
	 * Leaderboard commands use 2000 to 2015 with gaps at 2004, 2007 to 2009 and 2012. Being
	 * protected, they are readable from subclasses and from classes in this package.
	 */
	protected static final short CMD_BILLBOARD = 2000; // 排行榜界面
	protected static final short CMD_BILL_BACK = 2001; // 排行榜返回
	protected static final short CMD_Bill_Menu = 2002; // 排行榜界面序列菜单
	protected static final short CMD_Bill_SendMail = 2003; // 排行榜离线发送邮件
	protected static final short CMD_Bill_AddFriend = 2005; // 排行榜查看好友
	protected static final short CMD_Bill_UserInfo = 2006; // 排行榜查看用户信息
	protected static final short CMD_Bill_BackMenu = 2010; // 排行榜界面序列菜单返回
	protected static final short CMD_Bill_GetBillList = 2011; // 排行榜界面序列菜单
	protected static final short CMD_Bill_VISIT_HOME = 2014; // 跳转到好友/家族界面
	protected static final short CMD_Bill_FAMILY_OPTION = 2013; // 好友/家族操作
	protected static final short CMD_Bill_SHOW_BILLLIST = 2015; // 显示排行榜界面

	/**
	 * Quiz commands 5500 to 5507; CMD_QUESTIONS_BACK_LIST at 5505 is listed out of order between
	 * the page and enter codes.
	 */
	protected static final short CMD_QUESTIONS = 5500; // 问答
	protected static final short CMD_QUESTIONS_BACK = 5501; // 退回
	protected static final short CMD_QUESTIONS_BACK_LIST = 5505; // 退回序列
	protected static final short CMD_QUESTIONS_PAGE_UP = 5502; // 序列翻页
	protected static final short CMD_QUESTIONS_PAGE_DOWN = 5503; // 序列翻页下
	protected static final short CMD_QUESTIONS_ENTER = 5504;
	protected static final short CMD_QUESTIONS_SELECT = 5506;
	protected static final short CMD_QUESTIONS_SUBMIT = 5507;

	/**
	 * Friend-list commands use 4000 to 4016; 4008 is unassigned, and the last six are public while
	 * the rest are protected.
	 */
	protected static final short CMD_MYFRIEDN = 4000; // 我的好友
	protected static final short CMD_Get_UserShow = 4006; // 得到用户资料
	protected static final short CMD_Friends_Menu = 4002; // 好友序列列表选单
	protected static final short CMD_Add_Friends = 4001; // 添加好友
	protected static final short CMD_Delete_Friends = 4003; // 完全删除好友
	protected static final short CMD_Show_DeleteFriends = 4004; // 删除黑名单
	protected static final short CMD_FriendMenu_SendMail = 4005; // 发送邮件
	protected static final short CMD_MYFRIEDN_BACK = 4007; // 我的好友返回
	protected static final short CMD_Friends_PageUp = 4009; // 好友序列往上翻页
	protected static final short CMD_Friends_PageDown = 4010; // 好友序列往下翻页
	protected static final short CMD_FRIENDS_VISIT_HOME = 4011; // 好友访问家
	public static final short CMD_FRIENDS_FIND_FRIEND = 4012;
	public static final short CMD_FRIENDS_FIND_FRIEND_PAGEUP = 4013; // 好友序列往上翻页
	public static final short CMD_FRIENDS_FIND_FRIEND_PAGEDOWN = 4014; // 好友序列往下翻页
	public static final short CMD_FRIENDS_ADD_FRIEND = 4015;
	public static final short CMD_FRIENDS_FRIEND_CLOSE = 4016;

	/**
	 * User-info commands 3500 to 3508, listed out of numeric order; 3502 is unassigned.
	 */
	protected static final short CMD_MYDATA = 3500; // 查看用户信息
	protected static final short CMD_MYFURNITURE_LOADING_AVA_OVER = (short) 3508; // 获取装饰品装扮
	protected static final short CMD_MYDATA_BACK = 3501; // 我的信息返回
	protected static final short CMD_MYDATA_PAGE_UP = 3506; // 查看用户信息翻页上
	protected static final short CMD_MYDATA_PAGE_DOWN = 3507; // 查看用户信息翻页下
	protected static final short CMD_OTHER_DATA_BACK = 3504;// 查看别人的信息返回
	protected static final short CMD_Set_BirtyDay = 3505; // 设置生日
	protected static final short CMD_DATE_VIP = 3503; // 是否是VIP

	/**
	 * Mail commands run without gaps from 3000 to 3026.
	 */
	public static final short CMD_MAIL = 3000; // 邮件

	public static final short CMD_MAIL_BACK = 3001; // 邮件退回上一层
	public static final short CMD_Enter_Mail = 3002; // 查看邮件内容
	public static final short CMD_MailList_Back = 3003; // 邮件返回主界面
	public static final short CMD_Mail_Option = 3004; // 邮件列表菜单
	public static final short CMD_Delete_Mail = 3005; // 删除邮件
	public static final short CMD_Write_Mail = 3006; // 写邮件
	public static final short CMD_DeleteAll_Mail = 3007; // 删除多封
	public static final short CMD_Fresh_Mail = 3008; // 刷新
	public static final short CMD_MailList_Option = 3009; // 邮件列表菜单
	public static final short CMD_Replay_Mail = 3010; // 回复邮件
	public static final short CMD_MailList_Up = 3011; // 序列向上翻页
	public static final short CMD_FRESH_MAIL_POP = 3012;
	public static final short CMD_Mail_PageUp = 3013; // 查看邮件内容翻页上
	public static final short CMD_Mail_PageDown = 3014; // 查看邮件内容翻页下
	public static final short CMD_Mail_AnswerMaster = 3015;// 发送给留言消息
	public static final short CMD_Mail_AnswerMaster_END = 3016;// 取消
	public static final short CMD_MAILLIST_DELETE = 3017;// 删除多封
	public static final short CMD_MAILLIST_VISIT_HOME = 3018; // 访问家园
	public static final short CMD_MAILLIST_ADDFRIEND = 3019;
	public static final short CMD_MAILLIST_LOOKINFO = 3020; // 查看用户信息
	public static final short CMD_MAILLIST_SYSTEM_MAIL = 3021; // 回复系统邮箱
	public static final short CMD_MAILLIST_FRIEND = 3022; // 回复好友
	public static final short CMD_MAILLIST_SELECT_FRIEND = 3023; // 选择好友
	public static final short CMD_MAILLIST_ADD_FRIEND = 3024; // 添加好友
	public static final short CMD_MAILLIST_PRESENT = 3025; // 选择送礼物
	public static final short CMD_MAILLIST_PRESENT_BACK = 3026; // 礼品和邮件列表返回

	/**
	 * Family commands fill 6500 to 6544, grouped by feature rather than numeric order; the
	 * application and slogan codes from 6510 to 6523 follow in the next block.
	 */
	protected static final short CMD_FAMILY = 6500;// 家族
	protected static final short CMD_FAMILY_BACK = 6501;// 家族返回
	protected static final short CMD_FAMILY_CHECK_INFO = 6502;// 家族查看信息
	protected static final short CMD_FAMILY_CHECK_INFO_POP = 6519;// 家族查看信息
	protected static final short CMD_FAMILY_GET_MEMBERLIST = 6508;// 获取成员列表
	protected static final short CMD_FAMILY_GET_MEMBERLIST_BACK = 6509;// 获取成员列表返回
	protected static final short CMD_FAMILY_APPLICATION_JOIN = 6503;// 申请加入
	protected static final short CMD_FAMILY_MEMBER_OPTION_APPOINTED = 6504;// 成员序列菜单
	protected static final short CMD_FAMILY_MEMBER_APPOINTED = 6505;// 成员任命
	protected static final short CMD_FAMILY_MEMBER_TRANSFER_HEADER = 6506;// 成员转让
	protected static final short CMD_FAMILY_MEMBER_KICK = 6507;// 成员踢出
	protected static final short CMD_FAMILY_MAINLIT_BACK = 6526;// 家族主界面返回
	protected static final short CMD_FAMILY_PRIZES = 6524;// 家族福利发放
	protected static final short CMD_FAMILY_LOOK_DATA = 6527;// 查看用户信息
	protected static final short CMD_FAMILY_LEAVE_OK = 6532;
	protected static final short CMD_FAMILY_MEMBER_KICK_OK = 6533;
	protected static final short CMD_FAMILY_MEMBER_TRANSFER_HEADER_OK = 6534;
	protected static final short CMD_FAMILY_GETPRIZES_OPTION = 6535;
	protected static final short CMD_FAMILY_GETPRIZES_BACK = 6536;
	protected static final short CMD_FAMILY_PAGE_UP = 6538;
	protected static final short CMD_FAMILY_PAGE_DOWN = 6539;
	protected static final short CMD_FAMILY_TRANSFER_HEADER_BACK = 6540;
	protected static final short CMD_FAMILY_INVITE_BACK = 6541;
	protected static final short CMD_FAMILY_OPTION = 6542;
	protected static final short CMD_FAMILY_OPTION_RECEIVE = 6543;
	protected static final short CMD_FAMILY_DOWNICON_RECEIVE = 6544;

	protected static final short CMD_FAMILY_APPLICATION_LIST = 6520;// 申请家族列表
	protected static final short CMD_FAMILY_APPLICATION_LIST_FLUSH = 6537;// 申请家族列表刷新
	protected static final short CMD_FAMILY_CHECK_APPLICATION_LIST = 6521;// 审批家族列表
	protected static final short CMD_FAMILY_APPLICATION_ANSWER = 6522;// 申请回复
	protected static final short CMD_FAMILY_APPLICATION_SOFT = 6523;// 申请回复软键
	protected static final short CMD_FAMILY_CHANGEFAMILYSLOGAN_WRITE = 6517;
	protected static final short CMD_FAMILY_CHANGEFAMILYSLOGAN = 6518;
	protected static final short CMD_FAMILY_CHANGEFAMILYDESC = 6510;// 更改本族公告说明
	protected static final short CMD_FAMILY_CHANGEFAMILYDESC_WRITE = 6511;// 更改本族公告说明
	protected static final short CMD_FAMILY_DESCLIST = 6513;// 本族公告说明查看
	protected static final short CMD_FAMILY_MANAGEMENT = 6514;
	protected static final short CMD_FAMILY_MANAGEMENT_LEVELUP = 6515;
	protected static final short CMD_FAMILY_MANAGEMENT_LEVEL = 6516;

	/**
	 * Shop commands mostly use 4500 to 4536. CMD_Char_List and CMD_Char_Option at 2505 and 2506
	 * sit in this group but fall in the 2500 chat range numerically.
	 */
	protected static final short CMD_SHOP = 4500; // 商店
	protected static final short CMD_SHOP_RETURN = 4505;
	protected static final short Cmd_Get_ListType = 4510;// 得到商店类型列表
	protected static final short Cmd_Show_Menu = 4511;// 显示分页菜单
	protected static final short CMD_SHOP_BACK = 4504;// 商店返回
	protected static final short Cmd_Buy_Clothes = 4512;// 购买衣服
	protected static final short CMD_Char_List = 2505;// 显示序列选项
	protected static final short CMD_Char_Option = 2506;// 显示序列菜单
	protected static final short CMD_SHOP_PAGE_UP = 4506;// 向上翻页
	protected static final short CMD_SHOP_PAGE_DOWN = 4507;// 向下翻页
	protected static final short CMD_SHOW_PROP = 4508; // 显示序列菜单
	protected static final short CMD_SHOW_TListType = 4509; // 显示类型
	protected static final short CMD_BUY_Point = 4503; // 点卡购买
	/**
	 * 预览礼品
	 */
	protected static final short CMD_Preview_Prop = 4516; // 预览道具
	protected static final short CMD_Preview_Suit = 4518; // 预览套装
	protected static final short CMD_Preview_BBShow = 4522; // 预览BBshow
	/**
	 * 购买礼品
	 */
	protected static final short CMD_Buy_Prop = 4515; // 购买道具
	protected static final short CMD_Buy_Suit = 4517; // 购买套装
	protected static final short CMD_Buy_BBShow = 4521; // 购买BBshow
	protected static final short CMD_Music_Info = 4523; // 查看音乐资料
	protected static final short CMD_SHOP_DOWN_MUSIC = 4524; // 下载音乐
	protected static final short CMD_SHOP_DOWN_VIP_MUSIC = 4525; // 下载音乐
	protected static final short CMD_SHOP_MTSHOW_USE = 4527;// 使用对应音乐

	protected static final short CMD_SHOP_BBShowList = 4514; // BBshow列表
	protected static final short CMD_SHOP_PROPINFO = 4513; // 所有道具信息
	/**
	 * 送礼物
	 */
	protected static final short CMD_SHOP_PRESENT = 4519; // 选好友送礼物
	protected static final short CMD_SHOP_SEND_PRESENT = 4520; // 选完好友送礼物
	protected static final short CMD_SHOP_CLOTH_USE = 4526; // 衣服
	protected static final short CMD_SHOP_DOWNLOAD_OVER = 4528;// 图片下载完毕
	protected static final short CMD_BUY_PROP_Lasly = 4529; // 判断其否为永久
	protected static final short CMD_IS_BUY_Music = 4530; // 判断是否购买音乐

	protected static final short CMD_SHOP_BUY_ONE_PROP = 4531;
	protected static final short CMD_SHOP_BUY_FIVE_PROPS = 4532; // 买五个(某些不能买)
	protected static final short CMD_SHOP_BUY_TEN_PROPS = 4533; // 买十个(符咒,消费符)
	protected static final short CMD_SHOP_CARD_BREAK = 4534; // 符咒刮奖
	protected static final short CMD_SHOP_USECARD = 4535; // 使用无道具卡
	protected static final short CMD_SHOP_DLScuptle = 4536; // 雕塑下载

	protected static final short CMD_BUY_Prop_Again = 4501; // 再次购买道具

	protected static final short CMD_BUY_Prop = 4502;

	/**
	 * Pet commands spread over 8000 to 8072 in feature order; a few at the end of the group are
	 * public while most are protected.
	 */
	protected static final short CMD_PETDEPOT_START = 8000;
	protected static final short CMD_PETDEPOT_OPEN = 8025;
	protected static final short CMD_PET_SPORTS = 8053;// 有关运动会的宠物界面
	
	protected static final short CMD_PET_BACK = 8020;
	protected static final short CMD_PET_HOME_BACK = 8022;// 从其他界面回到宠物主界面时
	protected static final short CMD_PET_DEPOT_BACK = 8021;// 从租屋中回宠物主界面
	protected static final short CMD_PET_DEPOT_BACK2 = 8041;
	protected static final short CMD_PET_USE_PETPROP = 8038;// 使用宠物道具
	protected static final short CMD_PET_WEIYAN = 8037;
	protected static final short CMD_PET_LINGXIN = 8036;
	protected static final short CMD_PET_INFO_OPEN = 8026;
	protected static final short CMD_PET_QIANGHUA = 8027;
	protected static final short CMD_PET_COMPOSE = 8028;
	protected static final short CMD_PET_DEPOT_MOUNT = 8008;

	protected static final short CMD_PET_QIANGHUA_START = 8033;
	protected static final short CMD_PET_EVOLVE = 8031;
	protected static final short CMD_PET_EVOLVE_START = 8034;
	protected static final short CMD_PET_COMPOSE_START = 8029;
	protected static final short CMD_PET_COMPOSE_BACK = 8030;
	protected static final short CMD_PET_COMPOSE_MYPROP = 8032;
	protected static final short CMD_PET_LINGXIN2 = 8039;
	protected static final short CMD_PET_PRESENT = 8012;
	protected static final short CMD_PET_DIUQI = 8010;
	protected static final short CMD_PET_DIUQI2 = 8011;
	protected static final short CMD_PET_DOWNLOADIMG = 8002;// 下载宠物
	protected static final short CMD_PET_DOWNLOADIMG2 = 8003;
	protected static final short CMD_PET_PK_Back = 8013;
	protected static final short CMD_PET_PK_Start = 8014;
	protected static final short CMD_PET_CG_Back = 8016;
	protected static final short CMD_PET_CG_Start = 8015;
	protected static final short CMD_PET_DOWNLOADPET = 8004;// 下载宠物图像信息
	protected static final short CMD_PET_NEXT_PAGE = 8005;// 下一页
	protected static final short CMD_PET_UP_PAGE = 8006;// 上一页
	protected static final short CMD_PET_GET = 8007;
	protected static final short CMD_PET_MOUNT = 8009;

	protected static final short CMD_PET_PK_WAIT = 8017;// 保持等待
	protected static final short CMD_PET_Next = 8018;// 继续下一个保持等待
	protected static final short CMD_PET_Next2 = 8019;// 继续下一个保持等待
	protected static final short CMD_PET_PK_My = 8023;
	protected static final short CMD_PET_PK_Other = 8024;

	protected static final short CMD_PETINFO_BACK = 8040;
	protected static final short CMD_PET_PKBACK = 8044;
	protected static final short CMD_PET_CHOOSE = 8042;// 选择出战宠物

	protected static final short CMD_PET_CHOOSE_OK = 8043;// 确定出战宠物

	protected static final short CMD_PET_RELIVE = 8046;
	protected static final short CMD_PET_RELIVE_CG_Start = 8049;
	protected static final short CMD_PET_USERELIVE = 8047;
	protected static final short CMD_PET_BUYUSE_RELIVE = 8048;
	protected static final short CMD_PET_REWARD = 8045; // 对战奖励导航

	protected static final short CMD_PET_LOOKMORE_BACK = 8035;// 查看更多
	protected static final short CMD_PET_LOOKINFO = 8001;

	public static final short CMD_PET_CMD = 8066;

	protected static final short CMD_MYPET_NEXTLIST = 8051;

	protected static final short CMD_PET_SPORTSMENU = 8052;// 运动会宠物主界面

	protected static final short CMD_PET_SPORTS_LOOKINFO = 8054; // 运动会好友宠物信息
	
	protected static final short CMD_PET_JINENG_INFO = 8050; // 宠物技能信息

	protected static final short CMD_PET_LOTTERYCMD = 8063;
	protected static final short CMD_PET_LOTTERY_HEAD = 8064;
	protected static final short CMD_PET_LOTTERY_HEAD_10 = 8070;
	public static final short CMD_PET_LOTTERY_REFU = 8065;

	protected static final short CMD_PET_ACTIVITY = 8072;

	public static final short CMD_PET_SPORTS_BACK = 8055;
	public static final short CMD_PET_SPORTS_REFU = 8057;
	public static final short CMD_PET_SPORTS_LOADICON = 8056;

	protected static final short CMD_PET_LOTTERY = 8058; // 抽宠物编号
	protected static final short CMD_PET_LOTTERY_START = 8059; // 开始抽宠物
	protected static final short CMD_PET_LOTTERY_OK = 8060;
	protected static final short CMD_PET_LOTTERY_LOADICON = 8061;
	public static final short CMD_PET_LOTTERY_DOWNLOADSHOW = 8062;
	public static final short CMD_PET_RONGHE = 8067;
	public static final short CMD_PET_RONGHE_START = 8068;
	public static final short CMD_PET_RONGHE_CHOOSEPET = 8069;
	protected static final short CMD_PET_RONGHE_CHOOSE_OK = 8071;

	/**
	 * Soft icon list commands, 9800 to 9802.
	 */
	public static final short CMD_SOFTICONLIST = 9800;
	public static final short CMD_SOFTICONLIST_DOWNICON = 9801;
	public static final short CMD_SOFTICONLIST_MOVE = 9802;
	/**
	 * 家园 游戏
	 */
	protected static final short CMD_CITY = 7000;
	public static final short CMD_CITY_CONFIG_PLAYERNUM = 7061;
	public static final short CMD_CITY_CONFIG_TEXTDECOR = 7062;
	public static final short CMD_CITY_CONFIG_CHATSCREEN = 7063;
	public static final short CMD_CITY_CONFIG_OUTLOCK = 7064;
	public static final short CMD_CITY_CONFIG_NAVIMAP = 7065;
	public static final short CMD_CITY_CONFIG_MTHELP = 7066;

	public static final short CMD_CITY_CONFIG_PLAYERNUM_SET = 7067;
	public static final short CMD_CITY_CONFIG_TEXTDECOR_SET = 7068;
	public static final short CMD_CITY_CONFIG_CHATSCREEN_SET = 7069;
	public static final short CMD_CITY_CONFIG_NAVIMAP_SET = 7070;
	public static final short CMD_CITY_CONFIG_MTHELP_SET = 7071;

	public static final short CMD_CITY_DOWN_HOME_PHOTO = 7072;
	public static final short CMD_CITY_DOWN_SHOW_PHOTO = 7073;
	public static final short CMD_CITY_DOWN_BIG_PHOTO = 7074;

	public static final short CMD_CITY_POP = 7016;
	protected static final short CMD_CITY_LABA = 7017;
	protected static final short CMD_CITY_CHAT = 7018;
	protected static final short CMD_CITY_BUTTON_PAY = 7002;
	protected static final short CMD_CITY_BUTTON_HELP = 7003;
	public static final short CMD_CITY_GO_FRIEND_WITHPLAYER = 7009;// 传入角色到好友界面
	protected static final short CMD_CITY_EXPRESSION = 7004;// 表情

	protected static final short CMD_CITY_CHAT_CONTENT = 7022;// 聊天通道内容
	protected static final short CMD_CITY_CHAT_CONTENT_POP = 7023;// 聊天通道内容

	protected static final short CMD_CITY_BACKLOGO = 7024;

	protected static final short CMD_CITY_LOOK_NEW_MAIl = 7025;// 查看最新留言

	protected static final short CMD_CITY_PLAYERLIST = 7005;// 角色序列
	protected static final short CMD_CITY_GO_CHAT_WITHPLAYER = 7006;// 传入角色到对话界面
	protected static final short CMD_CITY_GO_TRANSFORM_WITHPLAYER = 7010;
	protected static final short CMD_CITY_GO_PET_PK = 7013;// 宠物对战
	protected static final short CMD_CITY_GO_PET_YES = 7014;
	protected static final short CMD_CITY_GO_PET_NO = 7015;// 取消
	protected static final short CMD_CITY_ONOFF = 7021;

	public static final short CMD_CITY_INTO_MYHOME = 7027; // 进入我的家
	public static final short CMD_CITY_INTO_OTHERHOME = 7028; // 进入其他人的家
	public static final short CMD_CITY_INTO_MYHOME_CHANGE_NOTIFY = 7030; // 家园修改通知返回
	public static final short CMD_CITY_INTO_OTHERHOME_CHANGE_NOTIFY = 7031; // 家园修改通知返回

	public static final short CMD_CITY_MENU_MYHOME = 7138;

	public static final short CMD_CITY_INTO_NPC = 7110; // 进入npc
	protected static final short CMD_CITY_LOOK_PLAYER = 7026; // 查看角色

	/**
	 * 查询人物信息
	 */
	protected static final short CMD_CITY_LOOK_PINFO = 7152; // 查看信息

	/**
	 * 宠物竞技模块
	 */
	protected static final short CMD_CITY_PETARENA = 7153; // 宠物竞技
	public static final short CMD_CITY_PETARENA_ANNAL = 7154; // 宠物竞技擂主排行
	protected static final short CMD_CITY_PETARENA_OLD = 7155; // 宠物竞技离开返回

	protected static final short CMD_CITY_INTO_PETPK = 7124; // 宠物对战
	protected static final short CMD_CITY_VISIT_HOME = 7122; // 访问家园
	protected static final short CMD_CITY_VISIT_WTITE_ACCOUNT = 7123;

	protected static final short CMD_CITY_CHENKFRIEND = 7157;//查看人物信息
	public static final short CMD_CITY_REFUFRIEND = 7156;
	protected static final short CMD_CITY_CHENKFRIEND_ADD = 7158;
	protected static final short CMD_CITY_CHENKFRIEND_LOOK = 7159;
	public static final short CMD_CITY_CHENKFRIEND_BACK = 7160;
	protected static final short CMD_CITY_LOOK_PLAYERPET = 7162;
	protected static final short CMD_CITY_LOOK_PLAYECJ = 7163;
	public static final short CMD_CITY_INTOHOME_FRIEND = 7057;// 去好友家园
	public static final short CMD_CITY_INTOHOME_FRIEND_POP = 7058;// 角色进入好友家园
	protected static final short CMD_CITY_INTOHOME_FRIEND_POP2 = 7164;// 角色进入好友家园
	
	public static final short CMD_CITY_HOMELIST_PAGEDOWN = 7060;
	public static final short CMD_CITY_HOMELIST_PAGEUP = 7059;
	protected static final short CMD_CITY_DOWN_SHOW_AVATER = 7120;
	protected static final short CMD_CITY_DOWN_HOTPLAYER_AVATER = 7121;

	public static final short CMD_CITY_HONOR_BILLBOARD = 7041; // 英雄榜排序

	public static final short CMD_CITY_PUSH_FIRT = 7166; // 首页
	public static final short CMD_CITY_PUSH_MENU = 7167; // 菜单
	public static final short CMD_CITY_PUSH_MENU2 = 7168; // 菜单
	public static final short CMD_CITY_SELECT_FINDFRIEND_TYPE = 7169; // 选择查找方式

	public static final short CMD_CITY_FIND_FRIEND_FUZZY = 7170; // 模糊查找
	public static final short CMD_CITY_FIND_FRIEND_PRECISE = 7171; // 精确查找
	
	public static final short CMD_CITY_FIND_FRIEND  = 7175; // 区域查找
	public static final short CMD_CITY_FIND_MYPETINFO = 7176; // 区域查找我的宠寄养信息
	
	public static final short CMD_CITY_ADD_FRIEND = 7172; // 添加好友
	public static final short CMD_CITY_SEND_FRIEND_BACK = 7173; // 发送好友回复
	public static final short CMD_CITY_REMOBVE_TASK = 7174; // 加载移除引导
	
	/**
	 * Mission hand-over commands for the city use 7050 to 7053; 7046 for sitting down is listed
	 * with them.
	 */
	public static final short CMD_CITY_NPC_MISSION  = 7050; // 任务交接
	public static final short CMD_CITY_ACCEPT_MISSION = 7051; // 接收任务
	public static final short CMD_CITY_FINISH_MISSION = 7052; // 完成任务
	public static final short CMD_CITY_LOOK_MISSION_AWARD = 7053; // 查看任务奖励
	public static final short CMD_CITY_SITDOWN = 7046; // 坐下
	public static final short CMD_CITY_GET_FAMILYPRIZES_OPTION = 7099;
	protected static final short CMD_CITY_GET_NEW_COMMENTS = 7149;
	public static final short CMD_CITY_DOWN_ICON = 7145;
	public static final short CMD_CITY_SHOWINFO_DOWNSHOW = 7146;
	public static final short CMD_CITY_INTO_OTHER_YARD = 7125; // 进入其他院子
	protected static final short CMD_CITY_BULLETIN = 7133;
	protected static final short CMD_CITY_COMMENTS_BACK_THEATRE = 7117;
	protected static final short CMD_CITY_ISNEXT_TASK = 7151;
	protected static final short CMD_CITY_EXTENDBUTTON = 7127;
	protected static final short CMD_CITY_TASKSBUTTON = 7128;
	public static final short CMD_CITY_LOOK_ACTICE = 7148;
	protected static final short CMD_CITY_MAINBUTTON = 7129;
	protected static final short CMD_CITY_COMMENTS_TOTLE_MESSAGE_OPTION = 7118;
	protected static final short CMD_CITY_COMMENTS_OPTION_TIPS = 7119;
	
	
	public static final short CMD_CITY_NPC_NEW_MISSION  = 7136; // 任务交接
	
	public static final short CMD_CITY_HELPTALL = 7140; // 总帮助
	protected static final short CMD_CITY_HELPSBUTTON = 7130;
	

	public static final short CMD_CITY_SYSTEMSET = 7139;
	
	
	/**
	 * 房屋模块
	 */
	public static final short MSG_HOMESTEAD_BEGIN = 7000;
	public static final short MSG_HOMESTEAD_ENTER_REQ = 7001;
	public static final short MSG_HOMESTEAD_ENTER_RET = 7002;
	public static final short MSG_HOMESTEAD_INTERACTION_REQ = 7005; // 互动
	public static final short MSG_HOMESTEAD_INTERACTION_RET = 7006; // 互动返回

	public static final short MSG_HOMEYARD_USRBUILDINGLIST_REQ = 7007; // 获取用户建筑信息
	public static final short MSG_HOMEYARD_USRBUILDINGLIST_RET = 7008; // 获取用户建筑信息返回
	public static final short MSG_HOMEYARD_BUILDINGUPGRADEINFO_REQ = 7009; // 获取升级列表信息
	public static final short MSG_HOMEYARD_BUILDINGUPGRADEINFO_RET = 7010; // 获取升级列表信息
	public static final short MSG_HOMEYARD_UPGRADEUSRBUILDING_REQ = 7011; // 升级
	public static final short MSG_HOMEYARD_UPGRADEUSRBUILDING_RET = 7012; // 升级
	public static final short MSG_HOMEYARD_CHECKOPENNEWFIELD_REQ = 7013; // 检查开荒
	public static final short MSG_HOMEYARD_CHECKOPENNEWFIELD_RET = 7014; // 检查开荒返回
	/**
	 * 家园中的神树 
	 */
	public static final short CMD_COURTYARD_EVENT_MUCK = 9131;
	
	/**
	 * 房屋模块
	 */
	public static final short MSG_HOMEYARD_ENTER_REQ = 7003;
	public static final short MSG_HOMEYARD_ENTER_RET = 7004;
	public static final short MSG_CASH_FUND_REQ = 7201; //银行
	public static final short MSG_CASH_FUND_RET = 7202;
	public static final short MSG_HOME_ENLARGESHOP_REQ = 7203; //收藏升级
	public static final short MSG_HOME_ENLARGESHOP_RET = 7204;
	/**
	 * 种植模块
	 */
	public static final short MSG_PLANTING_BEGIN = 7100;
	public static final short MSG_PLANTING_BASIC_OPERATION_REQ = 7101;
	public static final short MSG_PLANTING_BASIC_OPERATION_RET = 7102;
	public static final short MSG_PLANTLEVELUP_NOTIFY = 7105;
	public static final short MSG_PLANTFIELDSTATECHANGE_NOTIFY = 7106;
	
	public static final short MSG_BUYANDUSEHOMEYARDPROP_REQ = 7114;
	public static final short MSG_BUYANDUSEHOMEYARDPROP_RET = 7115;
	
	public static final short MSG_GET_INFIELDS_INFO_REQ = 7103;
	public static final short MSG_GET_INFIELDS_INFO_RET = 7104;
	
	/**
	 * 神树模块
	 */
	
	public static final short MSG_DIAMONDTREE_USROPERATION_REQ = 7107;
	public static final short MSG_DIAMONDTREE_USROPERATION_RET = 7108;
	public static final short MSG_DIAMONDTREE_FIRENDIRRIGATE_REQ = 7109;
	public static final short MSG_DIAMONDTREE_FIRENDIRRIGATE_RET = 7110;
	public static final short MSG_DIAMONDTREE_INGATHER_REQ = 7111;
	public static final short MSG_DIAMONDTREE_INGATHER_RET = 7112;
	

	/**
	 * 商店模块
	 */
	public static final short MSG_PLANTING_SHOP_BEGIN = 7200;
	
	/**
	 * 仓库
	 */
	public static final short MSG_PLANTING_STORAGE_BEGIN = 7300;
	public static final short MSG_USERSEED_LIST_REQ = 7301;
	public static final short MSG_USERSEED_LIST_RET = 7302;
	public static final short MSG_USERMUCK_LIST_REQ = 7303;
	public static final short MSG_USERMUCK_LIST_RET = 7304;
	public static final short MSG_USERGAIN_LIST_REQ = 7305;
	public static final short MSG_USERGAIN_LIST_RET = 7306;
	
	public static final short MSG_USERTECHPROP_LIST_REQ = 7307;
	public static final short MSG_USERTECHPROP_LIST_RET = 7308;
	
	/**
	 * Ids 7401 to 7412 pair requests with replies one higher, continuing through the home block
	 * that follows.
	 */
	public static final short MSG_PLANTING_OTHER_BEGIN = 7400;
	public static final short MSG_SELL_USERGAIN_REQ = 7401;
	public static final short MSG_SELL_USERGAIN_RET = 7402;
	public static final short MSG_USERTECH_LIST_REQ = 7403;
	public static final short MSG_USERTECH_LIST_RET = 7404;
	public static final short MSG_USERTECH_OPERATION_REQ = 7405;
	public static final short MSG_USERTECH_OPERATION_RET = 7406;

	/**
	 * home 游戏
	 */

	public static final short MSG_GET_PLAYER_LIST_REQ = 7407;
	public static final short MSG_GET_PLAYER_LIST_RET = 7408;
	public static final short MSG_HOME_ENLARGE_REQ = 7409;
	public static final short MSG_HOME_ENLARGE_RET = 7410;
	public static final short MSG_PACK_USERGAIN_REQ = 7411;
	public static final short MSG_PACK_USERGAIN_RET = 7412;

	/**
	 * Hero challenge commands 8500 to 8507; the lookup code 8504 is declared with the NPC group
	 * further up.
	 */
	public static final short CMD_HEROMODEL_BACK = 8501;
	public static final short CMD_HEROMODEL_CHALLENGE = 8502;
	public static final short CMD_HEROMODEL_GETBOX = 8503;
	protected static final short CMD_HEROMODEL_ADDCHALLENGENUM = 8505;
	protected static final short CMD_HEROMODEL_ADDCHALLENGENUM_OK = 8506;
	protected static final short CMD_HEROMODEL_REFURBISH = 8507;
	protected static final short CMD_HEROMODEL = 8500;

	/**
	 * Bulletin commands 5000 to 5008, listed out of numeric order.
	 */
	protected static final short CMD_BULLETIN = 5000;// 布告
	protected static final short CMD_BULLETIN_BACK = 5001;// 布告返回
	protected static final short CMD_BULLETIN_BACK_LIST = 5005;// 布告返回序列
	protected static final short CMD_BULLETIN_BACK_WORLD = 5008;// 布告返回游戏竞技界面
	protected static final short CMD_BULLETIN_PAGE_UP = 5002; // 布告序列上翻页
	protected static final short CMD_BULLETIN_PAGE_DOWN = 5003; // 布告序列下翻页
	protected static final short CMD_BULLETIN_ENTER = 5004; // 查看布告内容
	protected static final short CMD_BULLETIN_GET_MAINLIST = 5006; // 布告序列选单
	protected static final short CMD_BULLETIN_GET_CONTENT = 5007;

	/**
	 * Room commands inside the 2500 chat range: 2503, 2504 and 2510 to 2515, with 2514 unassigned.
	 */
	protected static final short CMD_Room_list = 2504;// 房间列表
	protected static final short CMD_Page_Enter = 2503;// 分页操作
	protected static final short CMD_Room_Back = 2510;// 自由广场返回
	protected static final short CMD_Room_Prop = 2511;
	protected static final short CMD_Room_MyProp = 2512;
	protected static final short CMD_Room_BuyProp = 2513;
	protected static final short CMD_Show_Face = 2515;

	protected static final short CMD_Menu_Present = 2507; // 礼品菜单

	/**
	 * Chat commands use 2500 to 2544; 2520 to 2523 are the GM codes declared just after.
	 */
	protected static final short CMD_CHAT = 2500; // 聊天室
	protected static final short CMD_CHAT_MENU = 2508;
	protected static final short CMD_CHAT_BACK = 2509;
	protected static final short CMD_CHAT_ADD_FRIEND = 2517;
	protected static final short CMD_CHAT_LOOK_PLAYER = 2518;
	protected static final short CMD_CHAT_SEND_MAIL = 2519;
	protected static final short CMD_CHAT_CHAT = 2524;
	protected static final short CMD_CHAT_MODEBACK = 2525;
	protected static final short CMD_CHAT_GIFT = 2526;
	protected static final short CMD_CHAT_SET = 2527;
	protected static final short CMD_CHAT_SET_FAMILY = 2528;
	protected static final short CMD_CHAT_SET_GENERAL = 2529;
	protected static final short CMD_CHAT_SET_SAVE = 2530;
	protected static final short CMD_CHAT_SET_FAMILY_OPEN = 2531;
	protected static final short CMD_CHAT_SET_FAMILY_CLOSE = 2532;
	protected static final short CMD_CHAT_SET_GENERAL_OPEN = 2533;
	protected static final short CMD_CHAT_SET_GENERAL_CLOSE = 2534;
	protected static final short CMD_CHAT_SET_CHANGE = 2535;
	protected static final short CMD_CHAT_SEND_PRIVATE = 2536;
	protected static final short CMD_CHAT_VISIT_HOME = 2537;
	protected static final short CMD_CHAT_INPUT_SEND = 2538;
	protected static final short CMD_CHAT_FAST_UI = 2539;
	protected static final short CMD_CHAT_ASK_UI = 2540;
	protected static final short CMD_CHAT_EDIT_FAST_CONTENT = 2541;
	protected static final short CMD_CHAT_SELECT_FAST_CONTENT = 2542;
	public static final short CMD_CHAT_PRIVATE_UI = 2543;
	protected static final short CMD_CHAT_ME_PRIVATE = 2544;
	
	protected static final short CMD_GM_Shout = 2521; // GM喊话
	protected static final short CMD_Send_GM_Shout = 2523; // 发送喊话
	protected static final short CMD_GM_StopTalk = 2520;// GM禁言
	protected static final short CMD_Send_GM_StopTalk = 2522;

	/**
	 * General game and container codes; 7103 for leaving a room falls in the city range
	 * numerically.
	 */
	public static final short CMD_GAME = 1000;
	public static final short CMD_GAME_SHOW = 1004;
	public static final short CMD_GAME_LEAVEROOM = 7103;
	public static final short CMD_CONTAINER = 1500;
	public static final short CMD_CHARGEMONEY = 1690;
	public static final short CMD_INVITE_FAMILY_ANSWER = 1608;

	/**
	 * Push commands between 1568 and 1629, with many numbers in between unused here.
	 */
	public static final short CMD_PUSH_HALL = 1568;
	public static final short CMD_PUSH_FRIEND = 1574;
	public static final short CMD_PUSH_TESTPAPER = 1578;
	public static final short CMD_PUSH_MAIL = 1580;
	public static final short CMD_PUSH_MYDATE = 1581;
	public static final short CMD_PUSH_BILLBOARD = 1582;
	public static final short CMD_PUSH_SHOP = 1586;
	public static final short CMD_PUSH_BULLETIN = 1588;
	public static final short CMD_PUSH_PROPSHOP = 1601;
	public static final short CMD_PUSH_MISSIONLIST = 1603;
	public static final short CMD_PUSH_MYWAREHOUSE = 1604;
	public static final short CMD_PUSH_PET = 1605;
	public static final short CMD_PUSH_CONFIG = 1607;
	public static final short CMD_PUSH_INTO_MYCOURTYARD = 1609;
	public static final short CMD_PUSH_MYEFFORT = 1610;
	public static final short CMD_PUSH_CHATTXT = 1612;
	public static final short CMD_PUSH_WOLDCHAT = 1613;
	public static final short CMD_PUSH_CHANGESHOP = 1614;
	public static final short CMD_PUSH_MYPROPDATA = 1624;
	public static final short CMD_PUSH_COURTYAR_PET = 1625;
	public static final short CMD_PUSH_QIEHUAN_OBJ = 1626;
	public static final short CMD_PUSH_PUBLICIZE = 1628;
	public static final short CMD_PUSH_PUBLICIZE_TIPS = 1629;

	/**
	 * Menu-list commands 1615 to 1621 plus 1627, which falls between the push codes 1626 and 1628.
	 */
	public static final short CMD_MENULIST_MYDATAINFO = 1615;
	public static final short CMD_MENULIST_PET = 1616;
	public static final short CMD_MENULIST_MYDATE = 1617;
	public static final short CMD_MENULIST_MAIL = 1618;
	public static final short CMD_MENULIST_BILLBOARD = 1619;
	public static final short CMD_MENULIST_FRIEND = 1620;
	public static final short CMD_MENULIST_MYEFFORT = 1621;
	public static final short CMD_MENULIST_OTHER_DATE = 1627;

	/**
	 * Mission screen commands run without gaps from 6000 to 6013.
	 */
	protected static final short CMD_MISSION = 6000;
	protected static final short CMD_MISSION_BACK = 6001;
	protected static final short CMD_MISSION_BACK_TO_LIST = 6002;
	protected static final short CMD_MISSION_ENTER = 6003;
	protected static final short CMD_MISSION_REFUSE = 6004;
	protected static final short CMD_MISSION_LOOK_MISSION_AWARD = 6005;
	protected static final short CMD_MISSION_PAGEUP = 6006;
	protected static final short CMD_MISSION_PAGEDOWN = 6007;
	protected static final short CMD_MISSION_OPEN = 6008;
	protected static final short CMD_MISSION_JUJUE = 6009;
	protected static final short CMD_MISSION_UI_BACK = 6010;
	protected static final short CMD_MISSION_UI_LOADICON = 6011;
	protected static final short CMD_MISSION_UI_LOOKPETINFO = 6012;
	protected static final short CMD_MISSION_COURTYARDBACK = 6013;

	/**
	 * Emporium commands in the 9200 range; 9203, 9204, 9219 and 9222 to 9225 are unassigned.
	 */
	public static final short CMD_EMPORIUM = 9200;
	public static final short CMD_EMPORIUM_BACK = 9201;
	public static final short CMD_EMPORIUM_GETPROPLIST = 9202;
	public static final short CMD_EMPORIUM_ITEM_CHUANDAI = 9205;
	public static final short CMD_EMPORIUM_BUYPROP = 9206;
	public static final short CMD_EMPORIUM_BUYPET = 9207;
	public static final short CMD_EMPORIUM_AGIOBUYPROP = 9208;
	public static final short CMD_EMPORIUM_PRESENT1 = 9209;
	public static final short CMD_EMPORIUM_CHUANDAI = 9210;
	public static final short CMD_EMPORIUM_DOWNLOAD_OVER = 9211;
	public static final short CMD_EMPORIUM_PRESENT2 = 9212;
	public static final short CMD_EMPORIUM_CHUSHOU = 9213;
	public static final short CMD_EMPORIUM_XIEZAI = 9214;
	public static final short CMD_EMPORIUM_DIUQI = 9215;
	public static final short CMD_EMPORIUM_USE = 9216;
	public static final short CMD_EMPORIUM_SYSUSE = 9217;
	public static final short CMD_EMPORIUM_USE2 = 9218;
	public static final short CMD_EMPORIUM_LOADICON = 9220;
	public static final short CMD_EMPORIUM_OPEN = 9221;
	public static final short CMD_EMPORIUM_REFUBISH = 9226;
	public static final short CMD_EMPORIUM_GET_AGIOCARD = 9227;
	public static final short CMD_EMPORIUM_USE_AGIOCARD = 9228;
	public static final short CMD_EMPORIUM_BUFF = 9229;
	public static final short CMD_EMPORIUM_BUYPROP_BACK = 9229;

	/**
	 * Laboratory commands 9300 to 9308.
	 */
	public static final short CMD_LABORATORY = 9300;
	public static final short CMD_LABORATORY_BACK = 9301;
	public static final short CMD_LABORATORY_BEGIN = 9302;
	public static final short CMD_LABORATORY_OPTION = 9303;
	public static final short CMD_LABORATORY_SPEED = 9304;
	public static final short CMD_LABORATORY_STOP = 9305;
	public static final short CMD_LABORATORY_BUY = 9306;
	public static final short CMD_LABORATORY_USE = 9307;
	public static final short CMD_LABORATORY_DOWN_ICON = 9308;

	/**
	 * Achievement screen commands 9400 to 9405.
	 */
	public static final short CMD_MYEFFORT = 9400;
	public static final short CMD_MYEFFORT_OK = 9401;
	public static final short CMD_MYEFFORT_BACK = 9402;
	public static final short CMD_MYEFFORT_DOWNLOADIMG = 9403;
	public static final short CMD_MYEFFORT_UPPAGE = 9404;
	public static final short CMD_MYEFFORT_DOWNPAGE = 9405;

	/**
	 * Shortcut commands 11000 to 11003, the highest command codes in this class.
	 */
	public static final short CMD_CONVENIENT = 11000;
	public static final short CMD_CONVENIENT_CITY_SHOP_PET = 11001;
	public static final short CMD_CONVENIENT_MAIN_SHOP_PET = 11002;
	public static final short CMD_CONVENIENT_MAIN_SHOP_PET1 = 11003;

	/**
	 * 网络消息
	 */
	public static final short NET_LOGIN = 0;
	public static final short NET_LOGIN_REQ = 1;
	public static final short NET_LOGIN_RET = 2;
	public static final short NET_REG_REQ = 3;
	public static final short NET_REG_RET = 4;
	public static final short NET_AUTOUSERREG_REQ = 5;
	public static final short NET_AUTOUSERREG_RET = 6;
	public static final short NET_CHECKIN_REQ = 7;
	public static final short NET_CHECKIN_RET = 8;
	public static final short NET_LOGIN_REPEAT_NOTIFY = 26;
	public static final short NET_LOGIN_GET_PASS = 27;

	/**
	 * Module numbers 0 to 9; MSG_MODELE_SERVICES is the only name given for 7.
	 */
	public static final short MSG_MODULE_BEGIN = 0;
	public static final short MSG_MODULE_GETEWAY = 1;
	public static final short MSG_MODULE_LOGIN = 2;
	public static final short MSG_MODULE_GAMES = 3;
	public static final short MSG_MODULE_FUN = 4;
	public static final short MSG_MODULE_WALKER = 5;
	public static final short MSG_MODULE_PAY = 6;
	public static final short MSG_MODELE_SERVICES = 7;
	public static final short MSG_MODULE_HOME = 8;
	public static final short MSG_MODULE_LOGGER = 9;

	/**
	 * Only a start marker and kept private; the walk ids themselves run from 3585 to 3628, with
	 * notify ids that have no reply mixed in.
	 */
	private static final short MSG_WALK_BEGIN = 3584;
	public static final short NET_INTOWORD_REQ_WALK = 3585;
	public static final short NET_INTOWORD_RET_WALK = 3586;
	public static final short NET_SYNCROLEINFO_NOTIFY_WALK = 3587;
	public static final short NET_C_NOTIFY_WALK = 3588;
	public static final short NET_S_NOTIFY_WALK = 3589;
	public static final short NET_ROLE_COMEINTO_NOTIFY_WALK = 3590;
	public static final short NET_S_NOTIFY_ALL_WALK = 3591;
	public static final short MSG_WALK_CHAT_NOTIFY = 3592;
	public static final short NET_NPC_DIALOG_REQ_WALK = 3593;
	public static final short NET_NPC_DIALOG_RET_WALK = 3594;
	public static final short MSG_WALK_ACT_NOTIFY = 3595;
	public static final short NET_INTOHOME_REQ_WALK = 3596;
	public static final short NET_INTOHOME_RET_WALK = 3597;
	public static final short MSG_WALK_SAVEHOME_REQ = 3598;
	public static final short MSG_WALK_SAVEHOME_RET = 3599;
	public static final short NET_CHANGEHOME_NOTIFY_WALK = 3600;
	public static final short NET_GOODS_NOTIFY_WALK = 3601;
	public static final short NET_PICKGOODS_NOTIFY_WALK = 3602;
	public static final short MSG_WALK_SHOW_NOTIFY = 3605;
	public static final short MSG_WALK_CHAT_CONTENTS_NOTIFY = 3609;
	public static final short MSG_WALK_ONLINEPLAYER_AROUND_REQ = 3616;
	public static final short MSG_WALK_ONLINEPLAYER_AROUND_RET = 3617;
	public static final short MSG_WALK_EMOTION_NOTIFY = 3619;
	public static final short MSG_WALK_PETPK_NOTIFY = 3620;
	public static final short MSG_WALK_INTOCOURTYARD_REQ = 3621;
	public static final short MSG_WALK_INTOCOURTYARD_RET = 3622;
	public static final short MSG_WALK_SAVE_COURTYARD_REQ = 3623;
	public static final short MSG_WALK_SAVE_COURTYARD_RET = 3624;
	public static final short MSG_WALK_UPGRADE_HOME_REQ = 3625;
	public static final short MSG_WALK_UPGRADE_HOME_RET = 3626;
	public static final short MSG_WALK_FINDFATH_REQ = 3627;
	public static final short MSG_WALK_FINDFATH_RET = 3628;

	/**
	 * Mission message ids 4100 to 4130; the _NOTIFY ids at 4117, 4124 and 4130 have no paired
	 * reply.
	 */
	public static final short MSG_MISSION_BEGIN = 4100;
	public static final short MSG_MISSION_NPCMISSIONLIST_REQ = 4101;
	public static final short MSG_MISSION_NPCMISSIONLIST_RET = 4102;
	public static final short MSG_MISSION_USRMISSIONLIST_REQ = 4103;
	public static final short MSG_MISSION_USRMISSIONLIST_RET = 4104;
	public static final short MSG_MISSION_VOIDMISSIONINFO_REQ = 4105;
	public static final short MSG_MISSION_VOIDMISSIONINFO_RET = 4106;
	public static final short MSG_MISSION_HADMISSIONINFO_REQ = 4107;
	public static final short MSG_MISSION_HADMISSIONINFO_RET = 4108;
	public static final short MSG_MISSION_ACCEPTMISSION_REQ = 4109;
	public static final short MSG_MISSION_ACCEPTMISSION_RET = 4110;
	public static final short MSG_MISSION_REFERMISSION_REQ = 4111;
	public static final short MSG_MISSION_REFERMISSION_RET = 4112;
	public static final short MSG_MISSION_GIVEUPMISSION_REQ = 4113;
	public static final short MSG_MISSION_GIVEUPMISSION_RET = 4114;
	public static final short MSG_MISSION_PRIMARYMISSION_REQ = 4115;
	public static final short MSG_MISSION_PRIMARYMISSION_RET = 4116;
	public static final short MSG_MISSION_PUSHMISSIONNPCSTATE_NOTIFY = 4117;
	public static final short MSG_MISSION_GETNPCBUTTON_REQ = 4120;
	public static final short MSG_MISSION_GETNPCBUTTON_RET = 4121;
	public static final short MSG_MISSION_GETNPCHELP_REQ = 4122;
	public static final short MSG_MISSION_GETNPCHELP_RET = 4123;
	public static final short MSG_MISSION_QUERYNEXTTASKREQUEST_NOTIFY = 4124;
	public static final short MSG_MISSION_QUERYEVERYDAYTASKLIST_REQ = 4125;
	public static final short MSG_MISSION_QUERYEVERYDAYTASKLIST_RET = 4126;
	public static final short MSG_MISSION_LIST_REQ = 4127;
	public static final short MSG_MISSION_LIST_RET = 4128;
	public static final short MSG_MISSION_PUSHNEWSMESSAGE_NOTIFY = 4130;

	/**
	 * Shop message ids from 4200 to 4254 in request and reply pairs, with gaps where no pair is
	 * defined.
	 */
	public static final short NET_SHOP_BEGIN = 4200;
	public static final short NET_SHOP_REBATELIST_REQ = 4203;
	public static final short NET_SHOP_REBATELIST_RET = 4204;
	public static final short NET_SHOP_NEWTITLELIST_REQ = 4207;
	public static final short NET_SHOP_NEWTITLELIST_RET = 4208;
	public static final short NET_SHOP_MEMBERTITLELIST_REQ = 4209;
	public static final short NET_SHOP_MEMBERTITLELIST_RET = 4210;
	public static final short NET_SHOP_GOODSINFOLIST_REQ = 4211;
	public static final short NET_SHOP_GOODSINFOLIST_RET = 4212;
	public static final short NET_SHOP_BUYGOODSFROMSHOP_REQ = 4213;
	public static final short NET_SHOP_BUYGOODSFROMSHOP_RET = 4214;
	public static final short NET_SHOP_PRESENTGOODSFROMSHOP_REQ = 4215;
	public static final short NET_SHOP_PRESENTGOODSFROMSHOP_RET = 4216;
	public static final short NET_SHOP_QUERYUSRPROPSLIST_REQ = 4217;
	public static final short NET_SHOP_QUERYUSRPROPSLIST_RET = 4218;
	public static final short NET_SHOP_SELLUSRPROPS_REQ = 4219;
	public static final short NET_SHOP_SELLUSRPROPS_RET = 4220;
	public static final short NET_SHOP_DROPUSRPROPS_REQ = 4221;
	public static final short NET_SHOP_DROPUSRPROPS_RET = 4222;
	public static final short NET_SHOP_WEARUSRPROPS_REQ = 4223;
	public static final short NET_SHOP_WEARUSRPROPS_RET = 4224;
	public static final short NET_SHOP_DOFFUSRPROPS_REQ = 4225;
	public static final short NET_SHOP_DOFFUSRPROPS_RET = 4226;
	public static final short MSG_SHOP_QUERYUSRGOODSAMOUNT_REQ = 4227;
	public static final short MSG_SHOP_QUERYUSRGOODSAMOUNT_RET = 4228;
	public static final short MSG_SHOP_ORDERRANDOMGOODS_REQ = 4229;
	public static final short MSG_SHOP_ORDERRANDOMGOODS_RET = 4230;
	public static final short MSG_SHOP_QUICKQUERYUSRREBATECARDSLIST_REQ = 4238;
	public static final short MSG_SHOP_QUICKQUERYUSRREBATECARDSLIST_RET = 4239;
	public static final short MSG_SHOP_QUERYPLAYERBUFFPETPROPS_REQ = 4240;
	public static final short MSG_SHOP_QUERYPLAYERBUFFPETPROPS_RET = 4241;
	public static final short MSG_SHOP_BUYANDUSEBUFFPETPROPS_REQ = 4242;
	public static final short MSG_SHOP_BUYANDUSEBUFFPETPROPS_RET = 4243;
	public static final short MSG_SHOP_SETANDUSEBUFFPETPROPS_REQ = 4244;
	public static final short MSG_SHOP_SETANDUSEBUFFPETPROPS_RET = 4245;
	public static final short MSG_SHOP_SHOPADVERTISEMENTPUSH_REQ = 4247;
	public static final short MSG_SHOP_SHOPADVERTISEMENTPUSH_RET = 4248;
	public static final short MSG_SHOP_IOSUSRQUERYPAYLIST_REQ = 4251;
	public static final short MSG_SHOP_IOSUSRQUERYPAYLIST_RET = 4252;
	public static final short MSG_SHOP_IOSUSRPAYRETURN_REQ = 4253;
	public static final short MSG_SHOP_IOSUSRPAYRETURN_RET = 4254;

	/**
	 * Card message ids 4300 to 4320, then the online gold case pairs at 4351 to 4354.
	 */
	public static final short NET_CARD_BEGIN = 4300;
	public static final short NET_CARD_CARDLIST_REQ = 4301;
	public static final short NET_CARD_CARDLIST_RET = 4302;
	public static final short NET_CARD_CARDINFO_REQ = 4303;
	public static final short NET_CARD_CARDINFO_RET = 4304;
	public static final short NET_CARD_BUYCARD_REQ = 4305;
	public static final short NET_CARD_BUYCARD_RET = 4306;
	public static final short NET_CARD_USECARD_REQ = 4307;
	public static final short NET_CARD_USECARD_RET = 4308;
	public static final short NET_CARD_SELLCARD_REQ = 4309;
	public static final short NET_CARD_SELLCARD_RET = 4310;
	public static final short NET_CARD_DROPCARD_REQ = 4311;
	public static final short NET_CARD_DROPCARD_RET = 4312;
	public static final short NET_CARD_PRESENTCARD_REQ = 4313;
	public static final short NET_CARD_PRESENTCARD_RET = 4314;
	public static final short NET_CARD_USRCARDLIST_REQ = 4315;
	public static final short NET_CARD_USRCARDLIST_RET = 4316;
	public static final short MSG_CARD_USRFLOWERLIST_REQ = 4317;
	public static final short MSG_CARD_USRFLOWERLIST_RET = 4318;
	public static final short MSG_CARD_OPENGOLDCASEREQUEST_REQ = 4319;
	public static final short MSG_CARD_OPENGOLDCASEREQUEST_RET = 4320;
	public static final short MSG_CARD_GETONLINEGOLDCASETIME_REQ = 4351;
	public static final short MSG_CARD_GETONLINEGOLDCASETIME_RET = 4352;
	public static final short MSG_CARD_GETONLINEGOLDCASE_REQ = 4353;
	public static final short MSG_CARD_GETONLINEGOLDCASE_RET = 4354;

	/**
	 * Fitment message ids start at 4400; the pairs do not all advance by two.
	 */
	public static final short NET_FITMENT_BEGIN = 4400;
	public static final short NET_FITMENT_FITMENTLIST_REQ = 4401;
	public static final short NET_FITMENT_FITMENTLIST_RET = 4402;
	public static final short NET_FITMENT_FITMENTINFO_REQ = 4403;
	public static final short NET_FITMENT_FITMENTINFO_RET = 4404;
	public static final short NET_FITMENT_BUYFITMENT_REQ = 4405;
	public static final short NET_FITMENT_BUYFITMENT_RET = 4406;
	public static final short NET_FITMENT_SELLFITMENT_REQ = 4407;
	public static final short NET_FITMENT_SELLFITMENT_RET = 4408;
	public static final short NET_FITMENT_USEFITMENT_REQ = 4407;
	public static final short NET_FITMENT_USEFITMENT_RET = 4408;
	public static final short NET_FITMENT_USRFITMENTLIST_REQ = 4417;
	public static final short NET_FITMENT_USRFITMENTLIST_RET = 4418;
	public static final short NET_FITMENT_FITMENTTITLE_REQ = 4421;
	public static final short NET_FITMENT_FITMENTTITLE_RET = 4422;

	/**
	 * Sculpture message ids 4500 to 4522, each request followed by its reply.
	 */
	public static final short NET_SCULPT_BEGIN = 4500;
	public static final short NET_SCULPT_SCULPTLIST_REQ = 4501;
	public static final short NET_SCULPT_SCULPTLIST_RET = 4502;
	public static final short NET_SCULPT_SCULPTINFO_REQ = 4503;
	public static final short NET_SCULPT_SCULPTINFO_RET = 4504;
	public static final short NET_SCULPT_BUYSCULPT_REQ = 4505;
	public static final short NET_SCULPT_BUYSCULPT_RET = 4506;
	public static final short NET_SCULPT_SELLSCULPT_REQ = 4507;
	public static final short NET_SCULPT_SELLSCULPT_RET = 4508;
	public static final short NET_SCULPT_DROPSCULPT_REQ = 4509;
	public static final short NET_SCULPT_DROPSCULPT_RET = 4510;
	public static final short NET_SCULPT_PRESENTSCULPT_REQ = 4511;
	public static final short NET_SCULPT_PRESENTSCULPT_RET = 4512;
	public static final short NET_SCULPT_WEARSCULPT_REQ = 4513;
	public static final short NET_SCULPT_WEARSCULPT_RET = 4514;
	public static final short NET_SCULPT_DOFFSCULPT_REQ = 4515;
	public static final short NET_SCULPT_DOFFSCULPT_RET = 4516;
	public static final short NET_SCULPT_USRSCULPTLIST_REQ = 4517;
	public static final short NET_SCULPT_USRSCULPTLIST_RET = 4518;
	public static final short NET_SCULPT_FULLDRESSLIST_REQ = 4519;
	public static final short NET_SCULPT_FULLDRESSLIST_RET = 4520;
	public static final short NET_SCULPT_USRFULLDRESSLIST_REQ = 4521;
	public static final short NET_SCULPT_USRFULLDRESSLIST_RET = 4522;

	/**
	 * Pet message ids 4800 to 4898; notify ids such as 4815 and 4823 stand alone, and the arena
	 * ids 4872 and 4873 are declared in the billboard group further up.
	 */
	public static final short MSG_PET_BEGIN = 4800;
	public static final short MSG_PET_PETLIST_REQ = 4801;
	public static final short MSG_PET_PETLIST_RET = 4802;
	public static final short MSG_PET_PETINFO_REQ = 4803;
	public static final short MSG_PET_PETINFO_RET = 4804;
	public static final short MSG_PET_ADOPT_REQ = 4805;
	public static final short MSG_PET_ADOPT_RET = 4806;
	public static final short MSG_PET_MOUNTPET_REQ = 4807;
	public static final short MSG_PET_MOUNTPET_RET = 4808;
	public static final short MSG_PET_PRESENTPET_REQ = 4809;
	public static final short MSG_PET_PRESENTPET_RET = 4810;
	public static final short MSG_PET_USRPETLIST_REQ = 4811;
	public static final short MSG_PET_USRPETLIST_RET = 4812;
	public static final short MSG_PET_USRPETINFO_REQ = 4813;
	public static final short MSG_PET_USRPETINFO_RET = 4814;
	public static final short MSG_PET_REDUCEPETOVERTIME_NOTIFY = 4815;
	public static final short MSG_PET_ENTERPETFIGHTPOOL_REQ = 4817;
	public static final short MSG_PET_ENTERPETFIGHTPOOL_RET = 4818;
	public static final short MSG_PET_OUTPETFIGHTPOOL_REQ = 4819;
	public static final short MSG_PET_OUTPETFIGHTPOOL_RET = 4820;
	public static final short MSG_PET_SETFIGHTPETSTATE_REQ = 4821;
	public static final short MSG_PET_SETFIGHTPETSTATE_RET = 4822;
	public static final short MSG_PET_PETFIGHTRESULTMSG_NOTIFY = 4823;
	public static final short MSG_PET_CHATMSG_NOTIFY = 4824;
	public static final short MSG_PET_INVITEPETFIGHT_REQ = 4825;
	public static final short MSG_PET_INVITEPETFIGHT_RET = 4826;
	public static final short MSG_PET_PETFIGHTREQUEST_NOTIFY = 4827;
	public static final short MSG_PET_ANSWERPETFIGHTREQUEST_NOTIFY = 4828;
	public static final short MSG_PET_FREEPETFIGHTPET_NOTIFY = 4829;
	public static final short MSG_PET_SCENEPETFIGHTOGREREQUEST_REQ = 4830;
	public static final short MSG_PET_SCENEPETFIGHTOGREREQUEST_RET = 4831;
	public static final short MSG_PET_QUERYUSRPETPROPS_REQ = 4832;
	public static final short MSG_PET_QUERYUSRPETPROPS_RET = 4833;
	public static final short MSG_PET_BEGINCOMPOUNDPET_REQ = 4834;
	public static final short MSG_PET_BEGINCOMPOUNDPET_RET = 4835;
	public static final short MSG_PET_BEGININTENSIFYPETLEVEL_REQ = 4836;
	public static final short MSG_PET_BEGININTENSIFYPETLEVEL_RET = 4837;
	public static final short MSG_PET_BEGINEVOLVEPETLEVEL_REQ = 4838;
	public static final short MSG_PET_BEGINEVOLVEPETLEVEL_RET = 4839;
	public static final short MSG_PET_QUERYOGRESCENELIST_REQ = 4840;
	public static final short MSG_PET_QUERYOGRESCENELIST_RET = 4841;
	public static final short MSG_PET_QUITOGRESCENE_NOTIFY = 4842;
	public static final short MSG_PET_OGRESCENERANDOMEVENT_NOTIFY = 4843;
	public static final short MSG_PET_HOMESTEADPETFIGHTPETREQUEST_REQ = 4844;
	public static final short MSG_PET_HOMESTEADPETFIGHTPETREQUEST_RET = 4845;
	public static final short MSG_PET_QUERYHOMESTEADFIGHTRECORDLIST_REQ = 4846;
	public static final short MSG_PET_QUERYHOMESTEADFIGHTRECORDLIST_RET = 4847;
	public static final short MSG_PET_QUERYHOMESTEADFIGHTRECORDINFO_REQ = 4848;
	public static final short MSG_PET_QUERYHOMESTEADFIGHTRECORDINFO_RET = 4849;
	public static final short MSG_PET_DELETEHOMESTEADFIGHTRECORDINFO_REQ = 4850;
	public static final short MSG_PET_DELETEHOMESTEADFIGHTRECORDINFO_RET = 4851;
	public static final short MSG_PET_USEUSRPETPROPS_REQ = 4852;
	public static final short MSG_PET_USEUSRPETPROPS_RET = 4853;
	public static final short MSG_PET_GRANTUSRPETMONTHPAY_REQ = 4854;
	public static final short MSG_PET_GRANTUSRPETMONTHPAY_RET = 4855;
	public static final short MSG_PET_QUERYUSRPETMONTHPAYINFO_REQ = 4856;
	public static final short MSG_PET_QUERYUSRPETMONTHPAYINFO_RET = 4857;
	public static final short MSG_PET_GRANTPETFIGHTAWARD_REQ = 4858;
	public static final short MSG_PET_GRANTPETFIGHTAWARD_RET = 4859;
	public static final short MSG_PET_QUERYUSRREVIVALSTONEAMOUNT_REQ = 4860;
	public static final short MSG_PET_QUERYUSRREVIVALSTONEAMOUNT_RET = 4861;
	public static final short MSG_PET_BUYANDUSEREVIVALSTONE_REQ = 4862;
	public static final short MSG_PET_BUYANDUSEREVIVALSTONE_RET = 4863;
	public static final short MSG_PET_QUERYDISCIPLINALPETPOOL_REQ = 4864;
	public static final short MSG_PET_QUERYDISCIPLINALPETPOOL_RET = 4865;
	public static final short MSG_PET_DISCIPLINALPOOLFIGHTREQUEST_REQ = 4866;
	public static final short MSG_PET_DISCIPLINALPOOLFIGHTREQUEST_RET = 4867;
	public static final short MSG_PET_GETDISCIPLINALPOOLAWARD_REQ = 4868;
	public static final short MSG_PET_GETDISCIPLINALPOOLAWARD_RET = 4869;
	public static final short MSG_PET_QUERYPETARENAPOOL_REQ = 4870;
	public static final short MSG_PET_QUERYPETARENAPOOL_RET = 4871;
	public static final short MSG_PET_QUERYUSRMOUNTPETINFO_REQ = 4874;
	public static final short MSG_PET_QUERYUSRMOUNTPETINFO_RET = 4875;
	public static final short MSG_PET_QUERYPETARENAFIGHTRECORDLIST_REQ = 4878;
	public static final short MSG_PET_QUERYPETARENAFIGHTRECORDLIST_RET = 4879;
	public static final short MSG_PET_QUERYPETARENAFIGHTRECORD_REQ = 4880;
	public static final short MSG_PET_QUERYPETARENAFIGHTRECORD_RET = 4881;
	public static final short MSG_PET_CHANGEOGREDEVILEVENTS_NOTIFY = 4882;
	public static final short MSG_PET_OGREDEVILEVENTS_REQ = 4883;
	public static final short MSG_PET_OGREDEVILEVENTS_RET = 4884;
	public static final short MSG_PET_QUERYLASTHOMESTEADFIGHTINFO_REQ = 4885;
	public static final short MSG_PET_QUERYLASTHOMESTEADFIGHTINFO_RET = 4886;
	public static final short MSG_PET_OVERLEAPFIGHTMSGREQUEST_REQ = 4887;
	public static final short MSG_PET_OVERLEAPFIGHTMSGREQUEST_RET = 4888;
	public static final short MSG_PET_BEGINCRASISPET_REQ = 4889;
	public static final short MSG_PET_BEGINCRASISPET_RET = 4890;
	public static final short MSG_PET_BUFF_REQ = 4891;
	public static final short MSG_PET_BUFF_RET = 4892;
	public static final short MSG_PET_PLAYERDROPPET_REQ = 4893;
	public static final short MSG_PET_PLAYERDROPPET_RET = 4894;
	public static final short MSG_PET_PLAYERAPPLYACTIVITYREQUEST_REQ = 4895;
	public static final short MSG_PET_PLAYERAPPLYACTIVITYREQUEST_RET = 4896;
	public static final short MSG_PET_QUERYCURRENTACTIVITYINFO_REQ = 4897;
	public static final short MSG_PET_QUERYCURRENTACTIVITYINFO_RET = 4898;

	/**
	 * Show-item message ids 4900 to 4918, request and reply pairs.
	 */
	public static final short NET_BBSHOW_BEGIN = 4900;
	public static final short NET_BBSHOW_BBSHOWLIST_REQ = 4901;
	public static final short NET_BBSHOW_BBSHOWLIST_RET = 4902;
	public static final short NET_BBSHOW_BBSHOWINFO_REQ = 4903;
	public static final short NET_BBSHOW_BBSHOWINFO_RET = 4904;
	public static final short NET_BBSHOW_BUYBBSHOW_REQ = 4905;
	public static final short NET_BBSHOW_BUYBBSHOW_RET = 4906;
	public static final short NET_BBSHOW_DROPBBSHOW_REQ = 4907;
	public static final short NET_BBSHOW_DROPBBSHOW_RET = 4908;
	public static final short NET_BBSHOW_PRESENTBBSHOW_REQ = 4909;
	public static final short NET_BBSHOW_PRESENTBBSHOW_RET = 4910;
	public static final short NET_BBSHOW_WEARBBSHOW_REQ = 4911;
	public static final short NET_BBSHOW_WEARBBSHOW_RET = 4912;
	public static final short NET_BBSHOW_DOFFBBSHOW_REQ = 4913;
	public static final short NET_BBSHOW_DOFFBBSHOW_RET = 4914;
	public static final short NET_BBSHOW_USRBBSHOWLIST_REQ = 4915;
	public static final short NET_BBSHOW_USRBBSHOWLIST_RET = 4916;
	public static final short NET_BBSHOW_SELLBBSHOW_REQ = 4917;
	public static final short NET_BBSHOW_SELLBBSHOW_RET = 4918;

	/**
	 * Friend message ids 5100 to 5129, with the notify ids 5119, 5120 and 5129 unpaired.
	 */
	public static final short MSG_FRIEND_BEGIN = 5100;
	public static final short MSG_FRIEND_HOMELIST_REQ = 5101;
	public static final short MSG_FRIEND_HOMELIST_RET = 5102;
	public static final short MSG_FRIEND_ADDFRIEND_REQ = 5103;
	public static final short MSG_FRIEND_ADDFRIEND_RET = 5104;
	public static final short MSG_FRIEND_DELFRIEND_REQ = 5105;
	public static final short MSG_FRIEND_DELFRIEND_RET = 5106;
	public static final short MSG_FRIEND_FRIENDRELATIONLIST_REQ = 5107;
	public static final short MSG_FRIEND_FRIENDRELATIONLIST_RET = 5108;
	public static final short MSG_FRIEND_BEADDFRIENDRESULT_NOTIFY = 5119;
	public static final short MSG_FRIEND_ANSWERBEADDFRIENDRESULT_NOTIFY = 5120;
	public static final short MSG_FRIEND_FINDPLAYERLIST_REQ = 5121;
	public static final short MSG_FRIEND_FINDPLAYERLIST_RET = 5122;
	public static final short MSG_FRIEND_QUERYFRIENDSHORTINFOLIST_REQ = 5123;
	public static final short MSG_FRIEND_QUERYFRIENDSHORTINFOLIST_RET = 5124;
	public static final short MSG_FRIEND_UPDATEPLAYERANDFRIENDRELATION_NOTIFY = 5129;

	/**
	 * Mail message ids 5200 to 5212; the new-mail notify uses 5299 at the end of the range.
	 */
	public static final short MSG_MAIL_BEGIN = 5200;
	public static final short MSG_MAIL_USRMAILLIST_REQ = 5201;
	public static final short MSG_MAIL_USRMAILLIST_RET = 5202;
	public static final short MSG_MAIL_READMAIL_REQ = 5203;
	public static final short MSG_MAIL_READMAIL_RET = 5204;
	public static final short MSG_MAIL_DELMAIL_REQ = 5205;
	public static final short MSG_MAIL_DELMAIL_RET = 5206;
	public static final short MSG_MAIL_SENDMAIL_REQ = 5207;
	public static final short MSG_MAIL_SENDMAIL_RET = 5208;
	public static final short MSG_MAIL_ACCEPTMAILREQUEST_REQ = 5209;
	public static final short MSG_MAIL_ACCEPTMAILREQUEST_RET = 5210;
	public static final short MSG_MAIL_DISTILLMAILPROPS_REQ = 5211;
	public static final short MSG_MAIL_DISTILLMAILPROPS_RET = 5212;
	public static final short MSG_MAIL_HAVENEWMAIL_NOTIFY = 5299;

	/**
	 * Question message ids 5300 to 5310; the achievement pairs that follow use 5331 to 5334.
	 */
	public static final short MSG_QUESTION_BEGIN = 5300;
	public static final short MSG_QUESTION_ANSWERQUESTION_REQ = 5301;
	public static final short MSG_QUESTION_ANSWERQUESTION_RET = 5302;
	public static final short MSG_QUESTION_QUERYQUESTIONSCORE_REQ = 5303;
	public static final short MSG_QUESTION_QUERYQUESTIONSCORE_RET = 5304;
	public static final short MSG_QUESTION_QUESTIONPRESENTATION_REQ = 5305;
	public static final short MSG_QUESTION_QUESTIONPRESENTATION_RET = 5306;
	public static final short MSG_QUESTION_QUESTIONAWARDDISC_REQ = 5307;
	public static final short MSG_QUESTION_QUESTIONAWARDDISC_RET = 5308;
	public static final short MSG_QUESTION_QUESTIONTITLELIST_REQ = 5309;
	public static final short MSG_QUESTION_QUESTIONTITLELIST_RET = 5310;

	public static final short MSG_ACHIEVEMENT_QUERYACHIEVEMENTMAINPAGE_REQ = 5331;
	public static final short MSG_ACHIEVEMENT_QUERYACHIEVEMENTMAINPAGE_RET = 5332;
	public static final short MSG_ACHIEVEMENT_QUERYACHIEVEMENTINFOLIST_REQ = 5333;
	public static final short MSG_ACHIEVEMENT_QUERYACHIEVEMENTINFOLIST_RET = 5334;

	/**
	 * Family message ids 5400 to 5438; 5431, 5437 and 5438 are notify ids without a reply.
	 */
	public static final short MSG_FAMILY_BEGIN = 5400;
	public static final short MSG_FAMILY_FAMILYLIST_REQ = 5401;
	public static final short MSG_FAMILY_FAMILYLIST_RET = 5402;
	public static final short MSG_FAMILY_FAMILYMEMBERLIST_REQ = 5403;
	public static final short MSG_FAMILY_FAMILYMEMBERLIST_RET = 5404;
	public static final short MSG_FAMILY_QUERYFAMILYINFO_REQ = 5405;
	public static final short MSG_FAMILY_QUERYFAMILYINFO_RET = 5406;
	public static final short MSG_FAMILY_SETMEMBERGRADE_REQ = 5407;
	public static final short MSG_FAMILY_SETMEMBERGRADE_RET = 5408;
	public static final short MSG_FAMILY_CHANGEFAMILYDESC_REQ = 5409;
	public static final short MSG_FAMILY_CHANGEFAMILYDESC_RET = 5410;
	public static final short MSG_FAMILY_DISBANDFAMILY_REQ = 5411;
	public static final short MSG_FAMILY_DISBANDFAMILY_RET = 5412;
	public static final short MSG_FAMILY_KICKOUTMEMBER_REQ = 5413;
	public static final short MSG_FAMILY_KICKOUTMEMBER_RET = 5414;
	public static final short MSG_FAMILY_ADDFAMILYMEMBER_REQ = 5415;
	public static final short MSG_FAMILY_ADDFAMILYMEMBER_RET = 5416;
	public static final short MSG_FAMILY_DEMISEFAMILYLEADER_REQ = 5417;
	public static final short MSG_FAMILY_DEMISEFAMILYLEADER_RET = 5418;
	public static final short MSG_FAMILY_LEVELUPFAMILY_REQ = 5419;
	public static final short MSG_FAMILY_LEVELUPFAMILY_RET = 5420;
	public static final short MSG_FAMILY_QUITFAMILYA_REQ = 5421;
	public static final short MSG_FAMILY_QUITFAMILYA_RET = 5422;
	public static final short MSG_FAMILY_DRAWFAMILYAWARD_REQ = 5423;
	public static final short MSG_FAMILY_DRAWFAMILYAWARD_RET = 5424;
	public static final short MSG_FAMILY_INVITEINTOFAMILY_REQ = 5425;
	public static final short MSG_FAMILY_INVITEINTOFAMILY_RET = 5426;
	public static final short MSG_FAMILY_ANSWERINVITEINTOFAMILY_S_NOTIFY = 5427;
	public static final short MSG_FAMILY_ANSWERINVITEINTOFAMILY_C_NOTIFY = 5428;
	public static final short MSG_FAMILY_FAMILYAWARDLIST_REQ = 5429;
	public static final short MSG_FAMILY_FAMILYAWARDLIST_RET = 5430;
	public static final short MSG_FAMILY_BBSPUSHMESSAGE_NOTIFY = 5431;
	public static final short MSG_FAMILY_REQUESTJOINFAMILY_REQ = 5433;
	public static final short MSG_FAMILY_REQUESTJOINFAMILY_RET = 5434;
	public static final short MSG_FAMILY_REQUESTJOINUSRLIST_REQ = 5435;
	public static final short MSG_FAMILY_REQUESTJOINUSRLIST_RET = 5436;
	public static final short MSG_FAMILY_REQUESTUSRFAMILYINFO_NOTIFY = 5437;
	public static final short MSG_FAMILY_SENDUSRFAMILYINFO_NOTIFY = 5438;

	/**
	 * Profile message ids 5500 to 5526; 5511, 5512 and 5525 have no name here.
	 */
	public static final short MSG_INFODATA_BEGIN = 5500;
	public static final short MSG_INFODATA_GETDATA_REQ = 5501;
	public static final short MSG_INFODATA_GETDATA_RET = 5502;
	public static final short MSG_INFODATA_GETFRIENDS_REQ = 5503;
	public static final short MSG_INFODATA_GETFRIENDS_RET = 5504;
	public static final short MSG_INFODATA_GETGAME_REQ = 5505;
	public static final short MSG_INFODATA_GETGAME_RET = 5506;
	public static final short MSG_INFODATA_GETHOME_REQ = 5507;
	public static final short MSG_INFODATA_GETHOME_RET = 5508;
	public static final short MSG_INFODATA_SETPWD_REQ = 5509;
	public static final short MSG_INFODATA_SETPWD_RET = 5510;
	public static final short MSG_INFODATA_SETBDAY_REQ = 5513;
	public static final short MSG_INFODATA_SETBDAY_RET = 5514;
	public static final short MSG_INFODATA_SETPROVINCE_REQ = 5515;
	public static final short MSG_INFODATA_SETPROVINCE_RET = 5516;
	public static final short MSG_INFODATA_SETCITY_REQ = 5517;
	public static final short MSG_INFODATA_SETCITY_RET = 5518;
	public static final short MSG_INFODATA_SETSING_REQ = 5519;
	public static final short MSG_INFODATA_SETSING_RET = 5520;
	public static final short MSG_INFODATA_SETSHOW_REQ = 5521;
	public static final short MSG_INFODATA_SETSHOW_RET = 5522;
	public static final short MSG_INFODATA_SETNAME_REQ = 5523;
	public static final short MSG_INFODATA_SETNAME_RET = 5524;
	public static final short MSG_QUERY_USR_EXPS_RET = 5526;

	/**
	 * Ids from 10000 to 10007, including the heartbeat and match notify ids.
	 */
	public static final short MSG_SET_MYINFO_BEGIN = 10000;
	public static final short MSG_CHANGESEX_REQ = 10001;
	public static final short MSG_CHANGESEX_RET = 10002;
	public static final short MSG_HEARTBEAR_NOTIFY = 10003;
	public static final short MSG_MATCH_NOTIFY = 10005;
	public static final short MSG_GET_TOLEAD_NPC_MSG_REQ = 10006;
	public static final short MSG_GET_TOLEAD_NPC_MSG_RET = 10007;

	/**
	 * 命令名称索引
	 */
	public static final byte NAME_CMD_CONFIRM = 0;
	public static final byte NAME_CMD_BACK = 1;
	public static final byte NAME_CMD_CANCEL = 2;
	public static final byte NAME_CMD_SWITCH = 3;
	public static final byte NAME_CMD_ADD = 4;
	public static final byte NAME_CMD_WEAR = 5;
	public static final byte NAME_CMD_USE = 6;
	public static final byte NAME_CMD_LEAVE = 7;
	public static final byte NAME_CMD_SITDOWN = 8;
	public static final byte NAME_CMD_STANDUP = 9;
	public static final byte NAME_CMD_ADDFRIEND = 10;
	public static final byte NAME_CMD_LOOK_DATA = 11;
	public static final byte NAME_CMD_VISIT_HOME = 12;
	public static final byte NAME_CMD_SELL = 13;
	public static final byte NAME_CMD_REFUSE = 14;
	public static final byte NAME_CMD_SEND = 15;
	public static final byte NAME_CMD_ACCEPT = 16;
	public static final byte NAME_CMD_DROP = 17;
													
	/**
	 * 场景外观配置。
	 */
	public static final short SID_GAME = 14;// 游戏
	public static final short SID_CHAT = 39;// 聊天频道
	public static final short SID_FAMILY = 40;// 家族主界面
	public static final short SID_BLACK_COM = 41;// 公告
	public static final short SID_PROGRESS_COM = 43;// loading界面
	public static final short SID_CITY_GAMEROOM_LIST = 44;// 游戏界面选择
	public static final short SID_CITY_PKROOM = 5;// 等待, 配对界面
	public static final short SID_CITY_DANCEROOM = 6;// 普通竞技,舞蹈界面
	public static final short SID_CITY_GAMEDESK = 7;// 益智界面

	public static final short SID_CITY_WORLD = 1;// 城市
	public static final short SID_CITY_HOME = 4;// 好友家园
	public static final short SID_CITY_CHURCH = 3;// 教会信仰
	public static final short SID_CITY_COFFEE = 2;// 咖啡馆
	public static final short SID_HOME_INDOOR = 8;// 我的家室内
	public static final short SID_HOME_COURTYYARD = 9;// 我的家室外

	public static final short SID_LOGO = 11;// LOGO 页面
	public static final short SID_REGISTER = 13;// 注册
	public static final short SID_MAINMENU = 12;// 主菜单
	public static final short SID_TASK = 15;// 任务

	public static final short SID_LIST_FRIEND_HOME = 62; // 好友家界面
	public static final short SID_LIST = 61; // 图片漂浮
	public static final short SID_FOURMLIST = 63; // 四格漂浮
	public static final short SID_TEXTBOX = 51; // 文本框
	public static final short SID_QUERYBOX = 121;// 询问框
	public static final short SID_MENUELIST = 91; // 序列选单

	public static final short SID_MENUELIST_SWITCH = 92;
	public static final short SID_MENUELIST_GAME_OPTION = 94;
	public static final short SID_MENUELIST_CITY_OPTION = 93;
	public static final short SID_MENUELIST_SOFT = 95;
	public static final short SID_MENUELIST_ICON_SOFT = 96;

	public static final short SID_CHARGE_TAB = 23;// 商城
	public static final short SID_MAILBOX_TAB = 25;// 邮箱
	public static final short SID_QUESTIONS_TAB = 28;// 问卷
	public static final short SID_MY_EFFORT = 38;
	public static final short SID_OTHERDATA_TAB = 31;
	public static final short SID_MY_FURNITURE_TAB = 32;// 我的布置
	public static final short SID_SHOP_FURNITURE_TAB = 33;
	public static final short SID_TASK_TAB = 24;// 任务

	public static final short SID_FORUM_TAB = 35;// 论坛
	public static final short SID_MISSION_TAB = 34;// 任务

	public static final short SID_SHOP_TAB = 30;// 商城
	public static final short SID_MYDATA_TAB = 29;// 我的信息
	public static final short SID_FRIEND_TAB = 26;// 好友
	public static final short SID_PET_DEPOT = 36;// 宠物大厅
	public static final short SID_PET_MAIN = 37;// 宠物大厅
	public static final short SID_ONLINE_TAB = 27;// 在线人数

	public static final short SID_FIELDLIST = 81;// 开荒地列表查看
	public static final short SID_FIELDLIST_MYFURNITURE = 82; // 修改我的家装饰品

	public static final short SID_BILLBORD_TAB = 21;
	public static final short SID_BULLETIN_TAB = 22;// 布告

	/**
	 * Mission states numbered 1 to 5; 0 is not used as a state here.
	 */
	public static final byte TYPE_STATE_MISSION_ACCEPTABLE = 1; // 可接
	public static final byte TYPE_STATE_MISSION_NOTFINISH = 2; // 未完成
	public static final byte TYPE_STATE_MISSION_FINISHABLE = 3; // 可完成
	public static final byte TYPE_STATE_MISSION_FAILURE = 4; // 失败
	public static final byte TYPE_STATE_MISSION_OVER = 5; // 结束
	
	/**
	 * 背景类型
	 */
	public static final byte TYPE_FURNITURE_FLOOR = 0; // 地板
	public static final byte TYPE_FURNITURE_WALLPAPER = 1; // 墙纸
	public static final byte TYPE_FURNITURE_FRESCO = 2; // 壁画
	public static final byte TYPE_FURNITURE_DOOR = 3; // 门
	public static final byte TYPE_FURNITURE_FITMENT = 4; // 装潢
	public static final byte TYPE_FURNITURE_CARPET = 5; // 地毯
	public static final byte TYPE_FURNITURE_OBJ = 6; // 物体
	/**
	 * 界面绘图风格数据配置
	 */
	public static final int StrTitleRectColor = 12;
	public static final int StrTitleFillColor = 11;
	public static final int StrDefColor = 13;
	public static final int StrQueBoxColor = 15;

	public static final int ButtonRectColor = 5;
	public static final int ButtonFillColor = 6;

	public static final int CButtonTopColor = 9;
	public static final int BoxTopColor = 4;
	public static final int BoxFillColor = 3;
	public static final int RectBoxColor = 2;
	public static final int FillBoxColor = 1;

	public static final int petNameRectColor = 22;
	public static final int petNameFillColor = 23;

	public static final int ListTitleRectColor = 19;
	public static final int ListTitleFillColor = 18;
	
	/**
	 * 存放字符串的容器
	 */
	static Map<String, String> gameStrMap;

	/********************************************************************************************
	 ******************************************* 组件样式 *********************************
	 ********************************************************************************************/
	public static final Font TextFont = Font.getFont(0, 0, 30);
	public static final Font TextLargeFont = Font.getFont(0, 0, 30);
	public static final Font TextSmallFont = Font.getFont(0, 0, 20);
	public static final Font TextMinSmallFont = Font.getFont(0, 3, 20);
	public static final byte FONT_BOLD_OFFH = 1;
	/********************************************************************************************
	 ****************************************** 基本布置 ***************************************
	 ********************************************************************************************/
	public static final byte Text_Height = (byte) TextFont.getHeight();
	public static final byte Text_Width = (byte) TextFont.stringWidth("田");
	public static final byte Text_Large_Height = (byte) TextLargeFont.getHeight();

	/**
	 * Row height is the text height plus 6.
	 */
	public static final byte Item_Height = (byte) (Screen.Text_Height + 6);
	/**
	 * Works out to ((Text_Height + 7 - Text_Height) >> 1) + 5 = 3 + 5 = 8 whatever the font size,
	 * because Text_Height is read from the same font.
	 */
	public static final byte TextOffV = (byte) (((Screen.Item_Height + 1 - TextFont.getHeight()) >> 1) + 5);
	/**
	 * Centres the large font in a row; with a large font as tall as TextFont this gives 7 >> 1 =
	 * 3, without the extra 5 added to TextOffV.
	 */
	public static final byte TextLargeOffV = (byte) ((Screen.Item_Height + 1 - TextLargeFont.getHeight()) >> 1);
	/**
	 * Default soft-key button size. pointerHandle always tests hit areas of this size, whatever
	 * width and height were passed to drawButton.
	 */
	public static final int Button_Width = 80;// 默认按钮宽度
	public static final int Button_Height = 35;// 默认按钮高度
	public static final byte ICON_WIDTH = 55;
	public static final byte ICON_HEIGHT = 55;


	public static final byte Num_Width = 16;

	public static final int Top_PY = 30;

	public static int Top_pageY;

	/**
	 * Horizontal margin; Top_Width subtracts it on both sides.
	 */
	public static int Top_PX = 10;

	public static int Bottom_Width;

	public static int Bottom_PY;

	/**
	 * With the starting values: 800 - 2 * 10 = 780.
	 */
	public static int Top_Width = Logic_Width - Top_PX * 2;

	/**
	 * With the starting values: 480 - 35 - 30 - 6 = 409, the height left between the top offset
	 * and the button bar.
	 */
	public static int Top_Height = Logic_Height - Button_Height - Top_PY - 3 * 2;

	public static int Top_pageH;

	public static int LIST_PX;

	/**
	 * LIST_PY, LIST_Width and LIST_Height copy Top_PY and the logical size when the class loads;
	 * they do not follow later changes.
	 */
	public static int LIST_PY = Top_PY;

	public static int LIST_Width = Screen.Logic_Width;

	public static int LIST_Height = Screen.Logic_Height;

	public static final int LIST_RECT_OFFV = 4;

	/**
	 * Both spacings equal Item_Height + 4.
	 */
	public static final int QUERYBOX_HEIGHT_OFFV = Item_Height + 4;

	public static final int LIST_HTIGHT_OFFV = Item_Height + 4;

	/********************************************************************************************
	 ******************************************事件队列***********************************
	 ********************************************************************************************/
	public static final Vector Events = new Vector();

	/********************************************************************************************
	 ******************************************* 按钮栏风格*************************************
	 ********************************************************************************************/
	public static final byte LINE_OFF = 1;
	public static final byte HSpace = 6;
	/********************************************************************************************
	 ******************************************* 按钮栏风格参数********************************
	 ********************************************************************************************/
	public String softLeft = "";
	public String softRight = "";
	public int softLeftCmd = -1;
	public int softRightCmd = -1;
	/********************************************************************************************
	 ****************************************** 公有属性*************************
	 ********************************************************************************************/
	public int x;
	public int y;
	public int w;
	public int h;
	/**
	 * Top-left of the last drawn left button, written by drawButton and read by pointerHandle;
	 * both stay 0 until drawButton runs.
	 */
	int button_X;
	int button_Y;
	public int iID;
	/**
	 * Starts at 5, the same value keyHandle and pointerHandle pass as the first argument to
	 * addEvent.
	 */
	public int eventType = 5;
	public int eventCode;
	public boolean isCanFocus = true;
	/**
	 * Holds the Item built by the most recent addItem call; each call replaces it, so a screen
	 * keeps one item here.
	 */
	public Item dataObj;
	/********************************************************************************************
	 ******************************************* speed *************************
	 ********************************************************************************************/
	public static final byte SPEED = 1;

	/********************************************************************************************
	 ****************************************** Key、Pointer 相关参数 ***************************
	 ********************************************************************************************/
	public static final int KEY_ANY = (1 << 24) - 1;
	public static final int KEY_BACK = 1 << 21;
	public static final int KEY_0 = 1 << 1;
	public static final int KEY_1 = 1 << 2;
	public static final int KEY_2 = 1 << 3;
	public static final int KEY_3 = 1 << 4;
	public static final int KEY_4 = 1 << 5;
	public static final int KEY_5 = 1 << 6;
	public static final int KEY_6 = 1 << 7;
	public static final int KEY_7 = 1 << 8;
	public static final int KEY_8 = 1 << 9;
	public static final int KEY_9 = 1 << 10;
	public static final int KEY_P = 1 << 11;
	public static final int KEY_S = 1 << 12;
	public static final int KEY_FIRE = 1 << 17;
	public static final int KEY_UP = 1 << 13;
	public static final int KEY_LEFT = 1 << 15;
	public static final int KEY_RIGHT = 1 << 16;
	public static final int KEY_DOWN = 1 << 14;
	public static final int SOFT_LEFT = 1 << 18;
	public static final int SOFT_RIGHT = 1 << 19;

	public static final int GAME_POINTER = 1 << 20;
	/**
	 * Reset to -1 by DestroyKey; UpdateKey leaves it alone.
	 */
	public static int wayIndex = -1;

	/**
	 * Pointer times must be positive for the no-argument pointer checks to report an event. Only
	 * DestroyKey resets them to 0; UpdateKey keeps them.
	 */
	public static long tPointerMov = 0;

	public static long tPointerPressed = 0;
	public static long tPointerReleased = 0;

	/**
	 * -1 marks that no pointer event is recorded. UpdateKey and DestroyKey write -1, and the
	 * rectangle tests compare against these fields directly.
	 */
	public static int xPointerPressed;
	public static int yPointerPressed;
	public static int xPointerReleased;
	public static int yPointerReleased;

	public static int xPointerMov;
	public static int yPointerMov;

	/**
	 * keyPressed and keyReleased collect bits for presses and releases; keyCurrent holds keys
	 * still down. The Copy fields record what was present at the last UpdateKey, so the following
	 * UpdateKey can drop those bits.
	 */
	public static int keyPressed = 0;
	public static int keyPressedCopy = 0;
	public static int keyCurrent = 0;
	public static int keyReleased = 0;
	public static int keyReleasedCopy = 0;

	/**
	 * Only clearOldPressY writes it here, resetting it to 0; UpdateKey and DestroyKey leave it
	 * unchanged.
	 */
	public static int yPointerOldPressed = 0;

	/**
	 * ARGB values with a full alpha byte, unlike the 24-bit values getUiModColor returns.
	 */
	public static final int COLOR_BUTTON_NOCLICK = 0xFFC6C3C6;// 按钮未点击显示颜色
	public static final int COLOR_BUTTON_CLICK = 0xFF3A0E74;// 按钮点击显示颜色

	public static int[] AlphaTipsBox;

	/**
	 * Command labels indexed by the NAME_CMD_ codes; null until initGameStrMap builds the array.
	 */
	private static String[] sCmdNames;

	/**
	 * Returns null before initGameStrMap has run or for an index outside 0 to length - 1, for
	 * example getCmdName(18) with the 18-entry table. Callers drawing the result must handle null.
	 */
	public static String getCmdName(int i) {
		if (sCmdNames != null && i >= 0 && i < sCmdNames.length) {
			return sCmdNames[i];
		}
		return null;
	}

	/**
	 * Maps a style index to a 24-bit RGB value without alpha. An unlisted index falls through with
	 * color still 0, so getUiModColor(7) returns 0. BoxFillColor, ButtonFillColor and
	 * ListTitleRectColor share one case and therefore one value.
	 */
	public static int getUiModColor(int type) {
		int color = 0;
		switch (type) {
		case FillBoxColor:
			color = 0xE3DEDE;
			break;
		case RectBoxColor:
			color = 0x683838;
			break;
		case BoxFillColor:
		case ButtonFillColor:
		case ListTitleRectColor:
			color = 0xEFFDE2;
			break;
		case BoxTopColor:
			color = 0xDCD1CC;
			break;
		case ButtonRectColor:
			color = 0x9E9EE9;
			break;
		case CButtonTopColor:
			color = 0xE7FDF6;
			break;
		case StrTitleFillColor:
			color = 0x5E3508;
			break;
		case StrTitleRectColor:
			color = 0xFCF06B;
			break;
		case StrDefColor:
			color = 0x854609;
			break;
		case StrQueBoxColor:
			color = 0x03195F;
			break;
		case ListTitleFillColor:
			color = 0xFED389;
			break;
		case petNameRectColor:
			color = 0x9F9FEC;
			break;
		case petNameFillColor:
			color = 0x070C6A;
			break;
		}
		return color;

	}

	/**
	 * setID and getID use the same field as setiID and getiID.
	 */
	public void setID(int id) {
		iID = id;
	}

	public int getID() {
		return iID;
	}

	/**
	 * Measures with TextFont only; text drawn in another font needs that font's own metrics.
	 */
	public static final int StringWidth(String szStr) {
		return TextFont.stringWidth(szStr);
	}

	public static final int charWidth(char ch) {
		return TextFont.charWidth(ch);
	}

	public static final int charLargeWidth(char ch) {
		return TextLargeFont.charWidth(ch);
	}

	/**
	 * Offset that centres text in a button: (btnWidth - textWidth) >> 1. For an 80-pixel button
	 * and 40-pixel text it is 20; text wider than the button gives a negative offset, and the
	 * shift rounds down, so -5 >> 1 is -3.
	 */
	public static int getLevelSpace(int btnWidth, String szStr) {

		return ((btnWidth - Screen.StringWidth(szStr)) >> 1);
	}

	/**
	 * Same centring for sizes: (35 - 20) >> 1 = 7, the fraction dropped.
	 */
	public static int getLevelSpace(int h, int actorH) {
		return ((h - actorH) >> 1);
	}

	/**
	 * Wraps str into lines whose visible width, measured by GraphicsUtil.StringColorWidth with its
	 * flag true, stays within maxWidth. A newline always ends a line, even an empty one, so
	 * "a\n\nb" gives "a", "", "b". A single '|' also ends a line, while "||" puts one '|' in the
	 * text. A '{' followed by a character hasColorString accepts opens a colour run ending at '}'.
	 * Null or empty input returns null.
	 */
	public static final String[] SplitColorText(String str, int maxWidth) {
		if (str == null || str.length() == 0) {
			return null;
		}
		// temp collects finished lines and size counts them; the result array is copied from the
		// first size entries of temp.
		Vector temp = new Vector();
		int i = 0;
		int len, size = 0, curLineWidth = 0;
		StringBuffer tempStr = new StringBuffer();
		StringBuffer CutStr = new StringBuffer();
		// OnColor: a '{' was just read and the next character decides if it is a tag. OnBack: that
		// '{' was not a tag and is being reread as text. OnQutoColor: inside a colour run, with
		// col holding its colour character.
		boolean OnColor = false;
		boolean OnBack = false;
		boolean OnQutoColor = false;
		char col = 32;
		len = 0;
		while (i < str.length()) {

			// The line is pushed even when empty. A trailing newline ends the last line without
			// adding an empty one, because the loop stops as soon as i reaches the end.
			if (str.charAt(i) == '\n') { // 遇到硬回车,强制转行

				temp.addElement(tempStr.toString());
				tempStr = new StringBuffer();
				CutStr.setLength(0);
				i++;
				size++;
				curLineWidth = len = 0;
				continue;
			} else if (str.charAt(i) == '|') {
				// 遇到|，"||" 为字符 |，否则转行
				i++;
				if (i < str.length()) {
					if (str.charAt(i) == '|') {
						tempStr.append(str.charAt(i));
						GraphicsUtil.StringColorWidth(tempStr.toString());
						i++;
					} else {
						temp.addElement(tempStr.toString());
						tempStr = new StringBuffer();
						CutStr.setLength(0);
						size++;
						curLineWidth = 0;

					}
				}
				// Needed because the continue below skips the end-of-string check at the bottom of
				// the loop, for example when "||" closes the string.
				if (i == str.length() && tempStr.length() > 0) { // 字串结尾
					temp.addElement(tempStr.toString());
					size++;
				}
				continue;
			}
			// Both the '{' at i - 1 and the colour character go into tempStr, which keeps the tag
			// for drawing, and into CutStr, whose width is subtracted so tags take no space. If
			// the character is not a colour, i steps back onto the '{' and OnBack makes the next
			// pass treat it as plain text.
			if (OnColor) {
				if (GraphicsUtil.hasColorString(str.charAt(i))) { // 有颜色标志
					tempStr.append(str.charAt(i - 1));
					tempStr.append(str.charAt(i));
					CutStr.append(str.charAt(i - 1));
					CutStr.append(str.charAt(i));
					col = str.charAt(i);
					OnQutoColor = true;
					i++;
				} else { // 无颜色标志
					OnBack = true;
					i--;
				}
				OnColor = false;
				continue;
			} else if (!OnBack) {
				if (str.charAt(i) == '{') {
					OnColor = true;
					i++;
					continue;
				}
			}

			// i is not advanced: once OnQutoColor is cleared, the next pass reads the same '}' as
			// an ordinary character, so it lands in tempStr as well as CutStr and its width is
			// subtracted again. For "{cab}" with c a colour, the line holds all five characters
			// but only "ab" counts toward maxWidth.
			if (OnQutoColor && str.charAt(i) == '}') { // 单色结束
				CutStr.append(str.charAt(i));
				OnQutoColor = false;
				continue;
			}

			tempStr.append(str.charAt(i));
			// Visible width is the width of the line with its tags minus the width of every tag
			// collected in CutStr. CutStr is cleared whenever a new line starts.
			len = GraphicsUtil.StringColorWidth(tempStr.toString(), true) - GraphicsUtil.StringColorWidth(CutStr.toString(), true);
			// Reaching an ordinary character ends any pending reread of a non-tag '{'.
			OnBack = false;
			i++;
			curLineWidth++;
			// The overflowing character is removed and i steps back so it starts the next line; it
			// is never split. Inside a colour run the line is closed with '}' and the next line
			// reopens with '{' plus col in both buffers, so the colour carries across the break.
			// Because that character moves on instead of being placed, maxWidth must be at least
			// as wide as any single character of str.
			if (len > maxWidth) { // 拆行
				tempStr.setLength(tempStr.length() - 1);
				len = curLineWidth = 0;
				i--;
				if (OnQutoColor) {
					tempStr.append("}");
				}
				temp.addElement(tempStr.toString());

				tempStr.delete(0, tempStr.length());
				CutStr.setLength(0);
				if (OnQutoColor) {

					tempStr.append("{" + col);
					CutStr.append("{" + col);
				}
				size++;
			}
			// Pushes the last partial line; an empty remainder after a wrap or newline is not
			// pushed.
			if (i == str.length() && tempStr.length() > 0) { // 字串结尾
				temp.addElement(tempStr.toString());
				size++;
			}
		}

		// Copies the collected lines; result length equals the number of pushes counted in size.
		String[] result = new String[size];
		for (i = 0; i < size; i++) { // 输出
			result[i] = (String) temp.elementAt(i);
		}
		return result;

	}

	/************************************************************************
	 * 字符串拆分：str 为空或 maxWidth <= 0 时返回 null，否则按 maxWidth 拆分字符串
	 **************************************************************************/
	public static final String[] SplitText(String str, int maxWidth, boolean isTwoFont) {
		if (str == null || str.length() == 0 || maxWidth <= 0) {
			return null;
		}

		// Same state machine as SplitColorText, except that widths are measured with isTwoFont
		// passed to GraphicsUtil.StringColorWidth instead of the fixed true.
		Vector temp = new Vector();
		int i = 0;
		int len, size = 0, curLineWidth = 0;
		StringBuffer tempStr = new StringBuffer();
		StringBuffer CutStr = new StringBuffer();
		boolean OnColor = false;
		boolean OnBack = false;
		boolean OnQutoColor = false;
		char col = 32;
		len = 0;
		while (i < str.length()) {
			// The empty line is kept, so "a\n\nb" yields three lines, while a newline at the very
			// end adds none.
			if (str.charAt(i) == '\n') { // 遇到硬回车,强制转行

				temp.addElement(tempStr.toString());
				tempStr = new StringBuffer();
				CutStr.setLength(0);
				i++;
				size++;
				curLineWidth = len = 0;
				continue;
			} else if (str.charAt(i) == '|') { // 遇到|，"||" 为字符 |，否则转行

				i++;
				if (i < str.length()) {
					if (str.charAt(i) == '|') {
						tempStr.append(str.charAt(i));
						GraphicsUtil.StringColorWidth(tempStr.toString());
						i++;
					} else {
						temp.addElement(tempStr.toString());
						tempStr = new StringBuffer();
						CutStr.setLength(0);
						size++;
						curLineWidth = 0;

					}
				}
				if (i == str.length() && tempStr.length() > 0) { // 字串结尾
					temp.addElement(tempStr.toString());
					size++;
				}
				continue;
			}
			// Tag characters are recorded in both buffers; a '{' not followed by a colour
			// character is reread as plain text through OnBack and i--.
			if (OnColor) {
				if (GraphicsUtil.hasColorString(str.charAt(i))) { // 有颜色标志
					tempStr.append(str.charAt(i - 1));
					tempStr.append(str.charAt(i));
					CutStr.append(str.charAt(i - 1));
					CutStr.append(str.charAt(i));
					col = str.charAt(i);
					OnQutoColor = true;
					i++;
				} else { // 无颜色标志
					OnBack = true;
					i--;
				}
				OnColor = false;
				continue;
			} else if (!OnBack) {
				if (str.charAt(i) == '{') {
					OnColor = true;
					i++;
					continue;
				}
			}

			// The same '}' is read again on the next pass as text, so it ends up in both buffers
			// and adds no visible width.
			if (OnQutoColor && str.charAt(i) == '}') { // 单色结束
				CutStr.append(str.charAt(i));
				OnQutoColor = false;
				continue;
			}

			tempStr.append(str.charAt(i));
			// Subtracts tag width the same way as SplitColorText; CutStr restarts with each
			// line.
			len = GraphicsUtil.StringColorWidth(tempStr.toString(), isTwoFont) - GraphicsUtil.StringColorWidth(CutStr.toString(), isTwoFont);
			OnBack = false;
			i++;
			curLineWidth++;
			// An overflowing character moves to the next line, with the colour tag closed and
			// reopened around the break inside a run. If each character measures 20 pixels and
			// maxWidth is 50, "abc" yields "ab" and then "c". maxWidth must be at least the width
			// of the widest character for the wrap to make progress.
			if (len > maxWidth) { // 拆行
				tempStr.setLength(tempStr.length() - 1);
				len = curLineWidth = 0;
				i--;
				if (OnQutoColor) {
					tempStr.append("}");
				}
				temp.addElement(tempStr.toString());

				tempStr.delete(0, tempStr.length());
				CutStr.setLength(0);
				if (OnQutoColor) {

					tempStr.append("{" + col);
					CutStr.append("{" + col);
				}
				size++;
			}
			// Pushes the remaining text only when some is pending.
			if (i == str.length() && tempStr.length() > 0) { // 字串结尾
				temp.addElement(tempStr.toString());
				size++;
			}
		}

		String[] result = new String[size];
		for (i = 0; i < size; i++) { // 输出
			result[i] = (String) temp.elementAt(i);
		}
		return result;
	}

	/**
	 * Wraps plain text by TextFont character widths, with no handling of newline, '|' or colour
	 * tags. Returns null for maxWidth of 0 or less or an empty string, and the whole string in a
	 * one-element array when its width fits.
	 */
	public static final String[] SplitTextNoSpecial(String str, int maxWidth) {

		if (maxWidth <= 0 || str == "" || str.length() <= 0 || maxWidth <= 0) {
			return null;
		}

		String[] result = null;
		int i = 0, size = 0, curLineWidth = 0;
		StringBuffer tempStr = new StringBuffer();
		int cur = StringWidth(str);
		// The array length comes from Util.getValue(cur, maxWidth). The final partial line is
		// stored only while size is below that length, and slots the text does not reach stay
		// null.
		if (cur > maxWidth) {
			result = new String[Util.getValue(cur, maxWidth)];
			System.out.print("value -->" + result.length + "  cur =" + cur + " = " + maxWidth);
			while (i < str.length()) {
				tempStr.append(str.charAt(i));
				curLineWidth += charWidth(str.charAt(i));
				i++;
				// >= ends a line as soon as its width reaches maxWidth, and the character that
				// reached it moves to the next line, so each stored line is narrower than
				// maxWidth. With maxWidth 60 and 20-pixel characters, "abcde" gives "ab", "cd"
				// and, if the array has room, "e". maxWidth must exceed the widest character for
				// the loop to advance.
				if (curLineWidth >= maxWidth) { // 拆行
					tempStr.setLength(tempStr.length() - 1);
					i--;
					result[size] = tempStr.toString();
					tempStr.delete(0, tempStr.length());
					curLineWidth = 0;
					size++;
				}
				// Stores the tail once the last character has been appended, provided a slot is
				// left.
				if (i == str.length() && tempStr.length() > 0 && size < result.length) { // 字串结尾
					result[size] = tempStr.toString();
				}
			}

		} else {
			result = new String[] { str };
		}

		return result;
	}

	/**
	 * Breaks a chat message into rows for drawing with chatContentFont. The result holds one
	 * Vector[] per row: element 0 lists text runs as String[] { text, beginX }, with beginX the
	 * run's start offset written as a decimal string, and element 1 is a parallel Vector of int[]
	 * pairs. Each character counts its font width plus 1 when isTwoFont is true. Newline and a
	 * single '|' end a row; "||" is a literal '|'.
	 */
	public static final Vector SplitChatText(String str, int MaxWidth, String[] Face, Font chatContentFont, boolean isTwoFont) {

		Vector temp = new Vector();
		Vector tempText = new Vector();
		Vector tempFace = new Vector();

		int i = 0;
		int beginX = 0;
		int Width = 0;
		int size = 0;

		StringBuffer tempStr = new StringBuffer();
		while (i < str.length()) {
			boolean IsFace = false;
			// A newline closes the row even when no text is pending, adding an empty run so that
			// the row still has one text entry.
			if (str.charAt(i) == '\n') { // 遇到硬回车,强制转行

				tempText.addElement(new String[] { tempStr.toString(), String.valueOf(beginX) });
				tempStr.delete(0, tempStr.length());

				i++;
				size++;
				Width = beginX = 0;

				temp.addElement(new Vector[] { tempText, tempFace });
				tempText = new Vector();
				tempFace = new Vector();
				continue;
			}
			if (str.charAt(i) == '|') {// 遇到|，"||" 为字符 |，否则转行

				i++;
				if (i < str.length()) {
					if (str.charAt(i) == '|') {
						tempStr.append(str.charAt(i));
						// The literal '|' is counted in Width like any other character.
						Width += (chatContentFont.charWidth((char) str.charAt(i)) + (isTwoFont? 1 : 0));
						i++;
					} else {
						// A lone '|' closes the current row; the character after it is read on the
						// next pass as the start of the new row.
						tempText.addElement(new String[] { tempStr.toString(), String.valueOf(beginX) });
						tempStr.delete(0, tempStr.length());
						size++;
						Width = beginX = 0;

						temp.addElement(new Vector[] { tempText, tempFace });
						tempText = new Vector();
						tempFace = new Vector();

					}
				}
				// Needed because the continue below skips the end-of-string check at the bottom of
				// the loop.
				if (i == str.length() && tempStr.length() > 0) { // 字串结尾
					tempText.addElement(new String[] { tempStr.toString(), String.valueOf(beginX) });
					tempStr.delete(0, tempStr.length());
					temp.addElement(new Vector[] { tempText, tempFace });
				}
				continue;
			}
			if (str.charAt(i) == '/') {// 遇到斜杠，加图像

				String tempStrFace = str.substring(i);
				int FaceIndex = -1;

				if (FaceIndex >= 0) {
					tempText.addElement(new String[] { tempStr.toString(), String.valueOf(beginX) });
					tempStr.delete(0, tempStr.length());
					int beginX1 = Width;
					Width += 20;
					if (Width > MaxWidth) {
						beginX = 0;
						Width = 20;
						temp.addElement(new Vector[] { tempText, tempFace });
						tempText = new Vector();
						tempFace = new Vector();
						size++;
						tempFace.addElement(new int[] { FaceIndex, beginX });
						beginX += 20;
					} else {
						tempFace.addElement(new int[] { FaceIndex, beginX1 });
						beginX = Width;
					}
					i = i + 3;
					IsFace = true;
				} else {
					tempStr.append(str.charAt(i));
					Width += (chatContentFont.charWidth((char) str.charAt(i)) + (isTwoFont? 1 : 0));
				}
			} else {
				tempStr.append(str.charAt(i));
				Width += ( chatContentFont.charWidth((char) str.charAt(i)) + (isTwoFont? 1 : 0));
			}
			if (IsFace == false) {
				i++;

				// The overflowing character moves to the next row, which restarts at beginX 0.
				// With MaxWidth 100, isTwoFont true and 10-pixel characters, each counts 11; the
				// tenth brings Width to 110 and starts a new row, leaving nine in the first.
				if (Width > MaxWidth) { // 拆行
					tempStr.setLength(tempStr.length() - 1);

					i--;
					tempText.addElement(new String[] { tempStr.toString(), String.valueOf(beginX) });
					tempStr.delete(0, tempStr.length());
					size++;
					Width = beginX = 0;

					temp.addElement(new Vector[] { tempText, tempFace });
					tempText = new Vector();
					tempFace = new Vector();

				}
			}

			// Adds the last row once the final character is placed; rows ended by newline or '|'
			// were already added in those branches.
			if (i == str.length()) { // 字串结尾

				tempText.addElement(new String[] { tempStr.toString(), String.valueOf(beginX) });
				tempStr.delete(0, tempStr.length());
				temp.addElement(new Vector[] { tempText, tempFace });

			}

		}

		return temp;
	}

	/**
	 * Writes an integer with a decimal point two digits from the right. The digits are left-padded
	 * with '0' to at least three, then '.' goes before the last two: 5 becomes "005" and then
	 * "0.05", 100 becomes "1.00", 1234 becomes "12.34".
	 */
	public static String Money(int money) {

		StringBuffer tempMoney = new StringBuffer();
		tempMoney.append(money);
		while (tempMoney.length() < 3)
			tempMoney.insert(0, 0);
		tempMoney.insert(tempMoney.length() - 2, ".");
		return tempMoney.toString();
	}

	/**
	 * Each subclass draws its scene here; drawButton and drawQBButton paint the bottom bar from
	 * inside it.
	 */
	public abstract void render(Graphics g);

	/**
	 * All overloads wrap their arguments in an Event and append it to the shared Events queue;
	 * nothing is dispatched here. keyHandle and pointerHandle use this form, passing 5 first and
	 * the soft-key command second.
	 */
	public static void addEvent(int eventCode, int event) {
		Events.addElement(new Event(eventCode, event));
	}

	public static void addEvent(int eventCode, Object ev, byte[] binary) {
		Events.addElement(new Event(eventCode, ev, binary));
	}

	public static void addEvent(int eventCode, int event, Object binary) {
		Events.addElement(new Event(eventCode, event, binary));
	}

	/**
	 * 更新接键事件，要在其它键捕获前执行
	 */
	public static final void UpdateKey() {

		// A bit survives the UpdateKey call that follows its arrival, because it is not yet in
		// keyPressedCopy, and is recorded there; the next UpdateKey clears it. An unconsumed press
		// therefore disappears at the second UpdateKey after it was set: SOFT_LEFT is set,
		// UpdateKey keeps and copies it, nobody tests it, and the following UpdateKey removes it.
		// isKeyPress clears it sooner.
		keyPressed = keyPressed & ~keyPressedCopy;
		keyPressedCopy = keyPressed;
		keyReleased = keyReleased & ~keyReleasedCopy;
		keyReleasedCopy = keyReleased;
		// Pointer coordinates last only until the next UpdateKey. The times are kept, so the
		// no-argument pointer checks rely on these -1 values to report false.
		xPointerPressed = -1;
		yPointerPressed = -1;
		xPointerReleased = -1;
		yPointerReleased = -1;
		xPointerMov = -1;
		yPointerMov = -1;

	}

	/**
	 * 清除所有键事件记录
	 */
	public static final void DestroyKey() {
		// Unlike UpdateKey, this also clears held keys, the pointer times and wayIndex;
		// yPointerOldPressed is left unchanged.
		keyPressed = 0;
		keyPressedCopy = 0;
		keyCurrent = 0;
		keyReleased = 0;
		keyReleasedCopy = 0;
		xPointerPressed = -1;
		yPointerPressed = -1;
		tPointerPressed = 0;
		xPointerReleased = -1;
		yPointerReleased = -1;
		tPointerReleased = 0;
		xPointerMov = -1;
		yPointerMov = -1;
		tPointerMov = 0;
		wayIndex = -1;

	}

	/**
	 * 检查是否按下按键 如果按下ea后返回true，如果没有则返回false
	 */
	public static final boolean isKeyPress(int ea) {
		// Tests and consumes: the matched bits are cleared, so a second isKeyPress for the same
		// key before new input returns false. With a mask of several keys, any one of them
		// matches, and all of the masked bits are cleared.
		if (((keyPressed & ea) != 0)) {
			keyPressed = keyPressed & ~ea;
			return true;
		}
		return false;
	}
	
	/**
	 * 返回当前按下的按键
	 */
	public static final int getKey(){
		// Returns the raw mask without consuming anything.
		return keyPressed;
	}


	public static final boolean isKeyHold(int ea) {
		// Reads keyCurrent without clearing it, so it stays true for as long as the bit remains
		// set.
		return ((keyCurrent & ea) != 0);
	}

	public static final boolean isKeyUp(int ea) {
		// Same consume-on-read rule as isKeyPress, applied to released keys.
		if (((keyReleased & ea) != 0)) {
			keyReleased = keyReleased & ~ea;
			return true;
		}
		return false;
	}

	public static final boolean isPointerPressed(final int left, final int top, final int width, final int height) {

		// Edges are inclusive on every side, so a rectangle at left 0 with width 80 accepts x from
		// 0 to 80, 81 columns. After UpdateKey the coordinates are -1, which fails any rectangle
		// whose left and top are 0 or more. Nothing is consumed, so several areas can match the
		// same press.
		return xPointerPressed >= left && yPointerPressed >= top &&

		(xPointerPressed <= (left + width) && (yPointerPressed <= (top + height)));

	}

	public static final boolean isPointerReleased(final int left, final int top, final int width, final int height) {

		// Same inclusive test against the release point, which UpdateKey also resets to -1.
		return (xPointerReleased >= left) && (yPointerReleased >= top)

		&& ((xPointerReleased <= (left + width)) && (yPointerReleased <= (top + height)));

	}

	public static final boolean isPointerMov(final int left, final int top, final int width, final int height) {

		// Same inclusive test against the latest move point.
		return (xPointerMov >= left) && (yPointerMov >= top)

		&& ((xPointerMov <= (left + width)) && (yPointerMov <= (top + height)));

	}

	public static final boolean isPointerPressed() {
		// Needs a positive press time and coordinates not yet reset by UpdateKey, so it stays true
		// until the next UpdateKey.
		return tPointerPressed > 0 && xPointerPressed >= 0 && yPointerPressed >= 0;
	}

	public static final boolean isPointerMov() {

		// Same rule for movement: a positive time and coordinates of 0 or more.
		return tPointerMov > 0 && xPointerMov >= 0 && yPointerMov >= 0;
	}

	public static final int getPointerMovX() {
		return xPointerMov;
	}

	public static final int getPointerMovY() {
		return yPointerMov;
	}

	public static final int getPointerPressX() {
		return xPointerPressed;
	}

	public static final int getPointerPressY() {
		return yPointerPressed;
	}

	public static final boolean isPointerReleased() {
		// Same rule for release: a positive time and coordinates of 0 or more.
		return tPointerReleased > 0 && xPointerReleased >= 0 && yPointerReleased >= 0;
	}

	public static final int getPointerReleaseX() {
		return xPointerReleased;
	}

	public static final int getPointerReleaseY() {
		return yPointerReleased;
	}

	public static final int getOldPointerPressY() {

		// Returns yPointerOldPressed, which UpdateKey and DestroyKey leave alone; clearOldPressY
		// resets it to 0.
		return yPointerOldPressed;

	}

	public static void clearOldPressY() {

		yPointerOldPressed = 0;

	}

	/**
	 * 添加左软键
	 * 
	 * @param lsCmd
	 * @param string
	 */
	public void addLeftSoftkey(int lsCmd, String string) {
		// A command of 0 or more makes keyHandle and pointerHandle post it; a negative command
		// leaves the button drawn but inert.
		softLeftCmd = lsCmd;
		softLeft = string;
	}

	/**
	 * 添加右软键
	 * 
	 * @param rsCmd
	 * @param string
	 */
	public void addRightSoftkey(int rsCmd, String string) {
		// Same rule as the left key: a negative command draws the label but posts nothing.
		softRightCmd = rsCmd;
		softRight = string;
	}

	public static void drawString(Graphics g, String text, int x, int y, int anchor, int color) {
		// The colour stays set on g after the call, so later drawing on g uses it unless changed.
		g.setColor(color);
		g.drawString(text, x, y, anchor);

	}

	public void drawQBButton(Graphics g) {
		// Paints a gradient band of Item_Height - 2 rows. Row i uses red 120 - 6i, green 250 - 10i
		// and blue 250 - 6i, each clamped at 0: row 0 is (120, 250, 250) and row 10 is (60, 150,
		// 190). Red reaches 0 at row 20 and green at row 25.
		for (int i = 0; i < Item_Height - 2; i++) {
			int r = 120 - i * 6;
			int gd = 250 - i * 10;
			int b = 250 - i * 6;
			g.setColor(Math.max(r, 0), Math.max(gd, 0), Math.max(b, 0));
			// Rows start two below the band top, so the last one, at Logic_Height - Item_Height +
			// 2 + (Item_Height - 3), lands on Logic_Height - 1, the bottom row.
			g.drawLine(0, Screen.Logic_Height - Item_Height + 2 + i, Screen.Logic_Width, Screen.Logic_Height - Item_Height + 2 + i);
		}
		// The two lines above the gradient form the band's top border, one pixel each.
		g.setColor(0xACA7DF);
		g.drawLine(0, Screen.Logic_Height - Item_Height, Screen.Logic_Width, Screen.Logic_Height - Item_Height);
		g.setColor(0x3665C1);
		g.drawLine(0, Screen.Logic_Height - Item_Height + 1, Screen.Logic_Width, Screen.Logic_Height - Item_Height + 1);

	}

	public void drawButton(Graphics g) {

		// Uses the default size at (0, 480 - 35 - 3 = 442) with the starting logical height.
		this.drawButton(g, 0, Logic_Height - Button_Height - 3, Button_Width, Button_Height);

	}
	
	public void drawBackButton(Graphics g,Image iconImage,int x, int y){
		
		// Draws iconImage with its top-left at x, y only while a right soft-key label is set;
		// after clearSoftkey or cleanSoftRightKey it draws nothing.
		if(iconImage!=null&&softRight!=null){
		
		g.drawImage(iconImage, x, y, Graphics.TOP|Graphics.LEFT);
		}
	}

	public void drawButton(Graphics g, int x, int y, int w, int h) {
		// The position is stored for pointerHandle. The left button sits at x, and the right one
		// is mirrored from the right edge at Logic_Width - x - w - 3; with the defaults that is
		// 800 - 0 - 80 - 3 = 717.
		button_X = x;
		button_Y = y;

		// A null label skips that button entirely; an empty label still draws its box.
		if (softLeft != null) {
			g.setColor(Screen.getUiModColor(Screen.FillBoxColor));
			g.fillRoundRect(x, y, w, h, 2, 2);

			g.setColor(Screen.getUiModColor(Screen.RectBoxColor));
			g.drawRoundRect(x, y, w, h, 2, 2);

			g.setColor(getUiModColor(ButtonFillColor));
			// The top half of the box, h >> 1 = 17 rows at the default height, is overpainted with
			// ButtonFillColor.
			g.fillRect(x + 1, y + 1, w - 1, h >> 1);

			// The label is centred horizontally and its top placed (h - 20) >> 1 below the box
			// top, which is 7 for h = 35; the 20 is fixed rather than read from the font.
			drawString(g, softLeft, x + (w >> 1), y + ((h - 20) >> 1), Graphics.HCENTER | Graphics.TOP, getUiModColor(StrDefColor));
		}
		if (softRight != null) {
			g.setColor(getUiModColor(FillBoxColor));
			g.fillRoundRect(Screen.Logic_Width - x - w -3, y, w, h, 2, 2);

			g.setColor(getUiModColor(RectBoxColor));
			g.drawRoundRect(Screen.Logic_Width - x - w -3, y, w, h, 2, 2);

			g.setColor(getUiModColor(ButtonFillColor));
			g.fillRect(Screen.Logic_Width - x - w - 3 + 1, y + 1, w - 1, h >> 1);

			// The label is centred on the mirrored box: its x is the box's left edge plus w >> 1.
			drawString(g, softRight, (w >> 1) + (Screen.Logic_Width - x - w -3), y + ((h - 20) >> 1), Graphics.HCENTER | Graphics.TOP, getUiModColor(StrDefColor));

		}
	}

	public void clearSoftkey() {
		// Hides both buttons with null labels and disables both commands with -1.
		softLeft = null;
		softRight = null;
		softLeftCmd = -1;
		softRightCmd = -1;
	}

	public void cleanSoftRightKey() {
		// Hides and disables only the right button; the left one keeps its label and command.
		softRight = null;
		softRightCmd = -1;
	}

	public void cleanSoftLeftKey() {
		// Hides and disables only the left button.
		softLeft = null;
		softLeftCmd = -1;
	}

	public void addItem(int cmd, String szTips) {
		// Every addItem overload ends in the seven-argument form, filling the missing parts with
		// null or 0.
		addItem(cmd, null, 0, szTips, null, null, 0);
	}

	public void addItem(int cmd, String szTips, int szValue) {
		addItem(cmd, null, szValue, szTips, null, null, 0);
	}

	public void addItem(int cmd, String szTips, int szValue, Object pr) {

		// The argument order here is szTips then szValue, while the five-argument overload it
		// calls takes szName, szValue, szTips; the name is passed as null.
		addItem(cmd, null, szValue, szTips, pr);
	}

	public void addItem(int cmd, String szTips, Object pr) {

		addItem(cmd, null, 0, szTips, null, pr, 0);
	}

	public void addItem(int cmd, String szTips, String szName) {
		addItem(cmd, szName, 0, szTips, null, null, 0);

	}

	public void addItem(int cmd, String szTips, String szName, Object pr) {
		addItem(cmd, szName, 0, szTips, null, pr, 0);

	}

	public void addItem(int cmd, String szName, int szValue, String szTips, Object pr) {
		addItem(cmd, szName, szValue, szTips, null, pr, 0);

	}

	public void addItem(int cmd, String szName, int szValue, String szTips, Image parent, Object pr, int param) {
		// Builds a new Item and stores it in dataObj, replacing any earlier one. szValue becomes
		// its ID, parent the image in slot 0, pr its param and param its type.
		dataObj = new Item(cmd, szTips, true);
		dataObj.setID(szValue);
		dataObj.setName(szName);
		dataObj.setImage(0, parent);
		dataObj.setParam(pr);
		dataObj.setType(param);

	}

	public void drawString(Graphics g, String szStr, int clrTl, int clrBr, int x, int y, int anchor, boolean isShadow) {
		// Passes the top-left and bottom-right colours and the shadow flag to
		// GraphicsUtil.drawColorString, with its last flag false.
		GraphicsUtil.drawColorString(g, szStr, x, y, clrTl, clrBr, anchor, isShadow, false);
	}

	public void setSize(int width, int hight) {
		// Each dimension is replaced only while its current value is 0 or more; the fields start
		// at 0, so the first call always applies.
		if (w >= 0) {
			w = width;
		}
		if (h >= 0) {
			h = hight;
		}
	}

	public void setPos(int wx, int hy) {
		// Only positive coordinates are applied, so setPos(0, 0) changes nothing; setX and setY
		// write any value.
		if (wx > 0) {
			x = wx;
		}
		if (hy > 0) {
			y = hy;
		}
	}

	public void setClip(Graphics g) {
		// Leaves g's clip unchanged unless the rectangle lies at x and y of 0 or more with
		// positive width and height.
		if (x >= 0 && y >= 0 && w > 0 && h > 0) {
			g.setClip(x, y, w, h);
		}
	}

	/**
	 * Empty hook for subclasses to override.
	 */
	public void active() {
	}

	public abstract void destroy();

	/**
	 * Empty per-frame hook for subclasses to override.
	 */
	public void logic() {
	}

	/**
	 * 处理键按键 当有按键事件时返回TRUE
	 **/
	public boolean keyHandle() {
		// Soft-left is checked first; when it was pressed the else branch is skipped for this
		// call. The key is consumed by isKeyPress even when softLeftCmd is -1 and false is
		// returned.
		if (isKeyPress(Screen.SOFT_LEFT)) {
			if (softLeftCmd >= 0) {
				// Posted with 5 as the first argument and the soft-key command as the second, and
				// true is returned so the caller knows the key was used.
				addEvent(5, softLeftCmd);
				return true;
			}
		} else if (isKeyPress(Screen.SOFT_RIGHT)) {
			if (softRightCmd >= 0) {
				addEvent(5, softRightCmd);
				return true;
			}
		}

		return false;
	}

	public boolean pointerHandle() {

		// Tests the press point against the stored button position using the fixed Button_Width
		// and Button_Height; the right area starts at Logic_Width - button_X - Button_Width, 720
		// with the defaults. The press is not consumed, so other handlers can still see it.
		if (isPointerPressed(button_X, button_Y, Button_Width, Button_Height)) {
			if (softLeftCmd >= 0) {
				addEvent(5, softLeftCmd);
				return true;
			}
		} else if (isPointerPressed(Logic_Width - button_X - Button_Width, button_Y, Button_Width, Button_Height)) {
			if (softRightCmd >= 0) {
				addEvent(5, softRightCmd);
				return true;
			}
		}

		return false;

	}

	/**
	 * 有运动事件处理 返回值：是否触发一次滑动
	 **/
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Returns false so the base class never reports a fling; subclasses override it to react.
		return false;
	}

	/**
	 * 接受长按事件
	 **/
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * 拖动事件处理
	 **/
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Returns false so the base class ignores drags; subclasses override it to scroll.
		return false;
	}

	/**
	 * 触点消息框，触发短事件，若出现Down事件而未出现Up、Scroll、Long事件，则最终触发该事件
	 */
	public void onShowPress(MotionEvent e) {
	}

	public boolean eventHandle(Event e) {
		// Handles nothing by default; subclasses return true for the events they take.
		return false;
	}

	public void removeAllView() {

	}

	/******* 数组释放、恢复模块 *********/
	public void recover(String[][] a) {
		// The recover overloads hand their argument to the matching Util helper; only the Item[]
		// form does its own work.
		Util.recoverArray(a);
	}

	public void recover(String[] a) {

		Util.recoverArray(a);
	}

	public void recover(Layout[] a) {
		Util.recoverArray(a);
	}

	public void recover(int[][] a) {
		Util.recoverArray(a);
	}

	public void recover(Item[] itemArray) {
		// A null array is ignored.
		if (itemArray == null) {
			return;
		}
		// Sets each slot to null in place; the array keeps its length and the caller's reference
		// to it still refers to the same array.
		for (int i = 0; i < itemArray.length; i++) {
			if (itemArray[i] != null) {
				itemArray[i] = null;
			}
		}
	}

	public void recover(int[] a) {

		Util.recoverArray(a);
	}

	public void recover(short[] a) {

		Util.recoverArray(a);
	}

	public void recover(long[][] a) {
		Util.recoverArray(a);

	}

	public void recover(long[] a) {
		Util.recoverArray(a);
	}

	public void recover(byte[] a) {

		Util.recoverArray(a);
	}

	public void recover(Screen[] a) {
		Util.recoverArray(a);
	}

	public void recover(Image[] a) {
		Util.recoverArray(a);
	}
	public void recover(boolean[] a) {
		Util.recoverArray(a);
	}
	public void recover(boolean[][] a) {
		Util.recoverArray(a);
	}
	public void recover(Object[] a) {
		Util.recoverArray(a);
	}

	public void recover(Vector a) {
		Util.recoverVector(a);
	}

	public void recover(Screen a) {
		// Passes the screen to Util.recoverCurrentScreen rather than a generic array helper.
		Util.recoverCurrentScreen(a);
	}

	public void recover(Actor a) {
		// Actor and Actor[] both go to Util.recoverActor.
		Util.recoverActor(a);
	}

	public void recover(Actor[] a) {
		Util.recoverActor(a);
	}

	public void recover(Image a) {
		Util.recoverImage(a);
	}

	public void recover(ArrayList<HashMap<String, Object>> a) {
		// Lists of maps and arrays of such lists go through Util.recoverArray like the arrays
		// above.
		Util.recoverArray(a);
	}

	public void recover(ArrayList<HashMap<String, Object>>[] a) {
		Util.recoverArray(a);
	}

	public int getiID() {
		// Same field as getID and setID; the set form returns this for chaining.
		return iID;
	}

	public Screen setiID(int iID) {
		this.iID = iID;
		return this;
	}

	public int getEventType() {
		return eventType;
	}

	public Screen setEventType(int eventType) {
		// The setters in this group return this so calls can be chained, for example
		// setX(10).setY(20).
		this.eventType = eventType;
		return this;
	}

	public int getEventCode() {
		return eventCode;
	}

	public Screen setEventCode(int eventCode) {
		this.eventCode = eventCode;
		return this;
	}

	public boolean isCanFocus() {
		return isCanFocus;
	}

	public Screen setCanFocus(boolean isCanFocus) {
		this.isCanFocus = isCanFocus;
		return this;
	}

	public Object getDataObj() {
		// Declared to return Object although the field is an Item, so callers cast to use Item
		// methods.
		return dataObj;
	}

	public Screen setDataObj(Item dataObj) {
		this.dataObj = dataObj;
		return this;
	}

	public int getH() {
		return h;
	}

	public Screen setX(int x) {
		this.x = x;
		return this;
	}

	public Screen setY(int y) {
		this.y = y;
		return this;
	}

	public Screen setW(int w) {
		this.w = w;
		return this;
	}

	public Screen setH(int h) {
		this.h = h;
		return this;
	}

	public Screen setRectX(int x) {
		// The setRect setters store the same fields as setX, setY, setW and setH, without the
		// checks of setPos and setSize.
		this.x = x;
		return this;
	}

	public Screen setRectY(int y) {
		this.y = y;
		return this;
	}

	public Screen setRectW(int w) {
		this.w = w;
		return this;
	}

	public Screen setRectH(int h) {
		this.h = h;
		return this;
	}

	// --取得字符串的方法，
	public static void initGameStrMap() {
		gameStrMap = new HashMap<String, String>();		
		try {
			gameStrMap.put("component.txt" , new String(Util.LoadStringFile("component.txt", 0), "UTF-8"));
			gameStrMap.put("petmain.txt" , new String(Util.LoadStringFile("petmain.txt", 0), "UTF-8"));
			gameStrMap.put("screencity.txt" , new String(Util.LoadStringFile("screencity.txt", 0), "UTF-8"));
			gameStrMap.put("screencontainer.txt" , new String(Util.LoadStringFile("screencontainer.txt", 0), "UTF-8"));
			gameStrMap.put("screencourtyard.txt" , new String(Util.LoadStringFile("screencourtyard.txt", 0), "UTF-8"));
			gameStrMap.put("screenlogo.txt" , new String(Util.LoadStringFile("screenlogo.txt", 0), "UTF-8"));
			gameStrMap.put("screenregister.txt" , new String(Util.LoadStringFile("screenregister.txt", 0), "UTF-8"));
			gameStrMap.put("tabs.txt" , new String(Util.LoadStringFile("tabs.txt", 0), "UTF-8"));
			
			Log.e("Map String Size ---->", "gameStrMap.size() = " + gameStrMap.size());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Entry order follows NAME_CMD_ values 0 to 17: position 0 reads key "1", position 1 key
		// "1002", positions 2 to 8 keys "2" to "8", position 9 key "7" again, and positions 10 to
		// 17 keys "9" to "16". NAME_CMD_LEAVE and NAME_CMD_STANDUP therefore get the same label.
		sCmdNames = new String[] {
				getComponentTxtText("1"), getComponentTxtText("1002"), getComponentTxtText("2"), getComponentTxtText("3"), getComponentTxtText("4"), 
				getComponentTxtText("5"), getComponentTxtText("6"), getComponentTxtText("7"), getComponentTxtText("8"), getComponentTxtText("7")
				, getComponentTxtText("9"), getComponentTxtText("10"), getComponentTxtText("11"), getComponentTxtText("12"), getComponentTxtText("13") 
				, getComponentTxtText("14"), getComponentTxtText("15"), getComponentTxtText("16")};
	}
	
	/**
	 * Finds the line for id in the text loaded for file, searching with the key id + "=" through
	 * Request.getFollowedInLine2 and trimming the result; for id "12" the search key is "12=".
	 * Returns an empty string for an empty file or id, for a file not in gameStrMap, and when
	 * anything throws, including a call made before initGameStrMap while the map is null; the
	 * exception is logged.
	 */
	public static final String getTxtText(String file , String id){
		String contentStr = "";
		String tempStr = null;
		try {
			// != "" compares references; the length checks are what reject empty strings.
			if (file != "" && file.length() > 0 && id != "" && id.length() > 0) {
				tempStr = gameStrMap.get(file);
				if(tempStr != null && tempStr.length() > 0) {
					// A null from the lookup makes trim throw, which the catch turns into an empty
					// result.
					contentStr = Request.getFollowedInLine2(tempStr, id + "=");
					contentStr = contentStr.trim();
				}
			} 
		} catch (Exception e) {
			Log.e("getTextText---->", "error------->" + e.toString());
			contentStr = "";
		}
		return contentStr;
		
	}
	
	
	public static final String getComponentTxtText(String id){
		// Shortcut for component.txt, with the same empty-string result on any failure.
		String contentStr = getTxtText("component.txt", id);
		
		return contentStr;
	}
	
	public static String getTabsTxtText(String id) {
		// Shortcut for tabs.txt.
		String contentStr = getTxtText("tabs.txt", id);
		return contentStr;
	}

	public static String getCityTxtText(String id) {
		// Shortcut for screencity.txt.
		String contentStr = getTxtText("screencity.txt", id);
		
		return contentStr;
	}
	
	
	public static String getRegisterTxtText(int id) {
		// The int id is converted with String.valueOf, so 3 looks up key "3" in
		// screenregister.txt.
		String contentStr = getTxtText("screenregister.txt", String.valueOf(id));
		
		return contentStr;
	}
}
