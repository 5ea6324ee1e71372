/*
 * Runs one HTTP job on a background thread, chosen by a type code, and hands the result to the
 * Android UI handler as a message. The message code is what 4000, 5000, 6000, 7000 or 8000, with
 * the command in arg1. A static initializer first loads the saved proxy and simulate flags from an
 * RMS record store and picks a user agent from the platform property. If a request throws, run
 * flips the local proxy setting and tries once more, and a second failure is reported through
 * Screen.addEvent. A success on the flipped setting makes it the new shared default and saves it.
 * Callers construct an instance, optionally call setPostData, then call startConnect.
 */
package net;

import android.os.Message;
import android.util.Log;

import com.android.icespar.metown.main.Android_Metown;

import component.Screen;

import javax.microedition.rms.RecordStore;

import json.JSONObject;

import midlet.Metown;

public class HttpCMCC implements Runnable {
    /* 登录时检查游戏版本 */
    public static final byte TYPE_LOGIN_CMCC = 1;
    /* 登录行政服 */
    public static final byte TYPE_LOGIN_ICESPAR = 2;
    /* 下载资源（音乐） */
    public static final byte TYPE_DOWN_MUSIC = 3;
    /* 请求 下载 资源 */
    public static final byte TYPE_DOWN_RES = 8;
    /* 请求 下载 更新资源 */
    public static final byte TYPE_DOWN_UPDATE_RES = 17;
    /* 获取论坛 */
    public static final byte TYPE_GET_FORUM = 10;
    /* 获取论坛回复 */
    public static final byte TYPE_GET_COMMENTS = 16;
    /* 获取论坛帖子 */
    public static final byte TYPE_GET_BULLETIN = 15;
    /* 请求 下载 图片 */
    public static final byte TYPE_GET_IMAGE = 11;
    /* 客户端发送行为数据 */
    public static final byte TYPE_COMMON_PAGE = 6;
    
    /**
     * Handled in run exactly like TYPE_DOWN_MUSIC and TYPE_GET_IMAGE: the raw response bytes go to
     * the UI handler.
     */
    public static final byte TYPE_DOWN_SHOWINFO_MTSHOW = 24;

    // ////////////////////////// 通知标示 //////////////////////////////
    /* 登录CMCC433安全问题 */
    public static final byte NOTIFY_HTTP_LOGIN_CMCC_SECURITY			= 1;
    /* 登录CMCC433异常 */
    public static final byte NOTIFY_HTTP_LOGIN_CMCC_EXCEPTION			= NOTIFY_HTTP_LOGIN_CMCC_SECURITY * 2;
    /* 登录行政服安全问题 */
    public static final byte NOTIFY_HTTP_LOGIN_ICESPAR_SECURITY			= NOTIFY_HTTP_LOGIN_CMCC_SECURITY * 3;
    /* 登录行政服异常 */
    public static final byte NOTIFY_HTTP_LOGIN_ICESPAR_EXCEPTION		= NOTIFY_HTTP_LOGIN_CMCC_SECURITY * 4;
    /* 下载资源（音乐）安全问题 */
    public static final byte NOTIFY_HTTP_DOWN_MUSIC_SECURITY			= NOTIFY_HTTP_LOGIN_CMCC_SECURITY * 5;
    /* 下载资源（音乐）异常 */
    public static final byte NOTIFY_HTTP_DOWN_MUSIC_EXCEPTION			= NOTIFY_HTTP_LOGIN_CMCC_SECURITY * 6;
    /* 下载衣服安全问题 */
    public static final byte NOTIFY_HTTP_DOWN_CLOTH_SECURITY			= NOTIFY_HTTP_LOGIN_CMCC_SECURITY * 7;
    /* 下载衣服异常 */
    public static final byte NOTIFY_HTTP_DOWN_CLOTH_EXCEPTION			= NOTIFY_HTTP_LOGIN_CMCC_SECURITY * 8;
    /* 下载家具安全问题 */
    public static final byte NOTIFY_HTTP_DOWN_FURNITURE_SECURITY		= NOTIFY_HTTP_LOGIN_CMCC_SECURITY * 9;
    /* 下载家具异常 */
    public static final byte NOTIFY_HTTP_DOWN_FURNITURE_EXCEPTION		= NOTIFY_HTTP_LOGIN_CMCC_SECURITY * 10;
    /* 统计登录CMCC433安全问题 */
    public static final byte NOTIFY_HTTP_COMMON_PAGE_SECURITY			= NOTIFY_HTTP_LOGIN_CMCC_SECURITY * 11;
    /* 统计登录CMCC433异常 */
    public static final byte NOTIFY_HTTP_COMMON_PAGE_EXCEPTION			= NOTIFY_HTTP_LOGIN_CMCC_SECURITY * 12;
    /* 获取下载资源安全问题 */
    public static final byte NOTIFY_HTTP_DOWN_RES_SECURITY				= NOTIFY_HTTP_LOGIN_CMCC_SECURITY * 13;
    /* 获取下载资源异常 */
    public static final byte NOTIFY_HTTP_DOWN_RES_EXCEPTION				= NOTIFY_HTTP_LOGIN_CMCC_SECURITY * 14;

    /**
     * A new worker is created on each startConnect call.
     */
    Thread thread;

    /**
     * Filled once by the static initializer, because it starts null. Only the forum and
     * common-page types send it as the User-Agent.
     */
    public static String ua = null;

    public static final String sendPlayerUrl = "playerpig.action";
    
    /**
     * Saved as byte 1 of the NETPROXY record, so ReadProxy may replace this default.
     */
    public static boolean cmccSimulate = true;

    static final String infoURL = "http://dh.example/xs/getSrvList.jsp";

    public static final String serveStateUrl = "http://203.0.113.10:7022/metown/mt/getSrvList-up.jsp";

    static {
        // 0 means the platform was not recognised, and then defaultUA is used.
        int UAType = 0;

        // step 1...
        boolean haveProxy = ReadProxy();
        // useProxy has no field initializer, so the value ReadProxy sets here stays. When no
        // record exists it is forced false.
        if (!haveProxy) useProxy = false;

        // step 2...
        if (ua == null) {
            String defaultUA = "NokiaN73-1";
            String Platform = System.getProperty("microedition.platform");
            if (Platform != null && Platform.length() > 0) {
                String lowerPLFM = Platform.toLowerCase();
                if (lowerPLFM.startsWith("nokia")) {
                    UAType = 1;
                    // A lower-cased platform starting with "nokian" is still type 1 but also turns
                    // the proxy off, overriding any saved setting. For example, "NokiaN73" gives
                    // ua "NokiaN73" and useProxy false.
                    if (lowerPLFM.startsWith("nokian")) {
                        useProxy = false;
                    }
                } else if (lowerPLFM.startsWith("sonyericsson")) {
                    UAType = 2;
                }
            }
            // A platform such as "SonyEricssonK750" gives type 2 and becomes ua itself. A missing,
            // empty or unrecognised platform gives defaultUA.
            if (UAType != 0) {
                ua = Platform;
            } else {
                ua = defaultUA;
            }
        }
    }

    /**
     * Prefix for relative URLs passed to the constructors. It must be set before such a
     * constructor runs.
     */
    public static String urlHead;
    public static final int waitTime = 0;

    /**
     * Built from the constructor URL. TYPE_LOGIN_ICESPAR replaces it with its own request on every
     * attempt.
     */
    Request request = null;
    /**
     * Optional body attached to the request before sending, for every type except the login.
     */
    byte[] aiPostData = null;
    int iType;
    int iCmd;
    /**
     * When non-null, download results are wrapped with it (what 4000), and the failure event
     * carries it.
     */
    Object oCallBack;

    /**
     * Shared by all instances. Each run reads it at the start and changes it only after a success
     * on the other setting.
     */
    public static boolean useProxy; // 当前网络是否使用代理

    /**
     * HTTP操作构造函数
     */
    public HttpCMCC(int aType, int aCmd, String aUrl) {
        iType = aType;
        iCmd = aCmd;
        if (aUrl != null) {
            if (aUrl.startsWith("http://")) {
                request = new Request(aUrl);
                Log.e("11111111111", "aUrl============" + aUrl.split("\\?")[0]);
            } else {
                request = new Request(urlHead + aUrl);
                Log.e("222222222222", "urlHead+aUrl============" + urlHead + aUrl.split("\\?")[0]);
            }
        }
    }

    /**
     * HTTP操作构造函数
     */
    public HttpCMCC(int aType, int aCmd, String aUrl, Object aCallBack) {
        // Same URL rules as the three-argument form, without the log lines, plus the callback used
        // by the download types.
        iType = aType;
        iCmd = aCmd;
        oCallBack = aCallBack;
        if (aUrl != null) {
            if (aUrl.startsWith("http://")) {
                request = new Request(aUrl);
            } else {
                request = new Request(urlHead + aUrl);
            }
        }
    }

    /**
     * HTTP操作构造函数
     */
    public HttpCMCC(int aType, int aCmd) {
        // Leaves request null, which suits TYPE_LOGIN_ICESPAR because it creates its request in
        // run.
        this(aType, aCmd, null);
    }

    /**
     * 设置POST数据
     */
    public void setPostData(byte[] aPostData) {
        // Must be called before startConnect, since run attaches it on each attempt.
        aiPostData = aPostData;
    }

    public int receivePercent() {
        // Returns 0 before a request exists or after run has released it. Otherwise the request
        // supplies the value.
        return request == null ? 0 : request.receivePercent();
    }

    public void startConnect() {
        // run executes off the caller's thread, and results come back only through the UI handler
        // or Screen events.
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run() {
        boolean http_ok = false;
        boolean changeProxy = false;
        // A local copy lets a failed attempt try the other proxy setting without changing the
        // shared flag until it succeeds.
        boolean isProxy = useProxy;
        // The loop ends on success, on a SecurityException, or after the second failed attempt.
        do {
            try {
                switch (iType) {
                    case TYPE_LOGIN_ICESPAR: {
                        // Rebuilt on each attempt, so any constructor URL is ignored for this
                        // type. The sv parameter carries the resource version.
                        request = new Request(serveStateUrl + "?cv=230&sv=" + Metown.resVersion);
                        String uflInfo = Request.RequestURLStrings(request, isProxy);
                        JSONObject json = new JSONObject(uflInfo);
                        // Stores the exit URL from the JSON reply. The whole reply text still goes
                        // to the UI thread as what 8000.
                        Metown.ExitUrl = json.getString("exiturl");
                        Log.e("TYPE_LOGIN_ICESPAR", "TYPE_LOGIN_ICESPARTYPE_LOGIN_ICESPAR");
                        
                        /** 向UI主线程发送消息 */
                        Message toMain = Android_Metown.uiHandler.obtainMessage();
                        toMain.what = 8000;
                        toMain.arg1 = iCmd;
                        toMain.obj = uflInfo;
                        Android_Metown.uiHandler.sendMessage(toMain);
                        http_ok = true;
                    }
                    break;
                    case TYPE_DOWN_MUSIC:
                    case TYPE_GET_IMAGE:
                    case TYPE_DOWN_SHOWINFO_MTSHOW:
                    {
                        if (aiPostData != null) {
                            request.setPostData(aiPostData);
                        }
                        byte bytes[] = Request.requestURLBytes(request, isProxy);
                        Log.e("Http----------->", "bytes==========" + bytes.length);
                        /** 向UI主线程发送消息 */
                        Message toMain = Android_Metown.uiHandler.obtainMessage();
                        // With a callback the UI gets what 4000 and an Object[]{bytes, callback}.
                        // Without one it gets what 5000 and the bytes alone.
                        if (oCallBack != null) {
                            toMain.what = 4000;
                            toMain.arg1 = iCmd;
                            Object obj[] = { bytes, oCallBack };
                            toMain.obj = obj;
                            Android_Metown.uiHandler.sendMessage(toMain);
                        } else {
                            toMain.what = 5000;
                            toMain.arg1 = iCmd;
                            toMain.obj = bytes;
                            Android_Metown.uiHandler.sendMessage(toMain);
                        }
                        bytes = null;
                        http_ok = true;
                    }
                    break;
                    case TYPE_DOWN_RES: {
                        if (aiPostData != null) {
                            request.setPostData(aiPostData);
                        }
                        // arg1是cmd
                        // arg2是返回状态
                        int iRet = Request.downLoadURLBytes(request, isProxy);
                        /** 向UI主线程发送消息 */
                        Message toMain = Android_Metown.uiHandler.obtainMessage();
                        toMain.what = 6000;
                        toMain.arg1 = iCmd;
                        toMain.arg2 = iRet;
                        Android_Metown.uiHandler.sendMessage(toMain);
                        http_ok = true;
                    }
                    break;
                    case TYPE_GET_FORUM:
                    case TYPE_GET_COMMENTS:
                    case TYPE_GET_BULLETIN: {
                        // Forum types send the static user agent and, when posting, a "*" content
                        // type. The text reply goes out as what 7000.
                        request.setUserAgent(ua);
                        if (aiPostData != null) {
                            request.setContentType("*");
                            request.setPostData(aiPostData);
                            String temp = new String(aiPostData, "GB2312");
                        }
                        String content = Request.RequestURLStrings(request, isProxy);
                        /** 向UI主线程发送消息 */
                        Message toMain = Android_Metown.uiHandler.obtainMessage();
                        toMain.what = 7000;
                        toMain.arg1 = iCmd;
                        toMain.obj = content;
                        Android_Metown.uiHandler.sendMessage(toMain);
                        http_ok = true;
                    }
                    break;
                    case TYPE_COMMON_PAGE: {
                        // Sends the same what 7000 reply as the forum types, but posts without
                        // changing the content type.
                        request.setUserAgent(ua);
                        if (aiPostData != null) {
                            request.setPostData(aiPostData);
                        }
                        String content = Request.RequestURLStrings(request, isProxy);
                        /** 向UI主线程发送消息 */
                        Message toMain = Android_Metown.uiHandler.obtainMessage();
                        toMain.what = 7000;
                        toMain.arg1 = iCmd;
                        toMain.obj = content;
                        Android_Metown.uiHandler.sendMessage(toMain);
                        http_ok = true;
                    }
                    break;
                }
            } catch (java.lang.SecurityException t) {
                // Maps the type to its security notify code as 1 + (iType - 1) * 2. For example,
                // TYPE_DOWN_MUSIC (3) gives 5 and TYPE_COMMON_PAGE (6) gives 11. The loop ends
                // with no proxy switch and no event 5.
                Screen.addEvent(7, NOTIFY_HTTP_LOGIN_CMCC_SECURITY + (iType - 1) * 2);
                break;
            } catch (Exception e) {
                Log.e("HTTPCMCC --->", "HTTPCMCC :: iType = " + iType + "\n" + (request != null ? request.getHref().split("\\?")[0] : "") + "\n" + e.toString());
                // The first failure only flips the local proxy flag and retries. The second sends
                // event 5 with a null result, paired with the callback when present, and stops.
                if (!changeProxy) {
                    changeProxy = true;
                    /** 上次使用useProxy=true,则切换isProxy=false */
                    if (isProxy) {
                        isProxy = false;
                    }
                    /** 否则切换为使用代理 */
                    else {
                        isProxy = true;
                    }
                } else {
                    if (oCallBack != null) {
                        Screen.addEvent(5, iCmd, new Object[] { null, oCallBack });
                    } else {
                        Screen.addEvent(5, iCmd, null);
                    }
                    break;
                }

            }
        } while (!http_ok);
        // Releases the request after the loop, whatever the outcome.
        request.destroy();
        request = null;
        Log.e("Http---------->", "Http close,Http close,Http close!!!!!!!!!!");
        /* 切换了代理方式或使用了代理 */
        if (http_ok && isProxy != useProxy) {
            // 切换代理方式
            useProxy = isProxy;
            // 保存
            SaveProxy();
        }
    }

    public void destroy() {

        // Drops the callback, request and post data. Any exception from the request's destroy is
        // only logged.
        try {
            if (oCallBack != null) {
                oCallBack = null;
            }
            if (request != null) {
                request.destroy();
                request = null;
            }
            if (aiPostData != null) {
                aiPostData = null;
            }
        } catch (Exception ex) {
            Log.e("http -------->", "Error = " + ex.toString());
        }
    }

    /**
     * Name of the record store that holds the two-byte proxy settings.
     */
    private static final String PROXY_RMS = "NETPROXY";

    private static final boolean ReadProxy() {
        boolean result = false;
        try {
            /* 打开record store */
            RecordStore rs = null;
            // Created if absent, so the first launch finds zero records and returns false.
            rs = RecordStore.openRecordStore(PROXY_RMS, true);
            if (rs.getNumRecords() < 1) {
                result = false;
            } else {
                // 从record store中取出数据
                byte data[] = rs.getRecord(1);
                // Record 1 is the first RMS record id. Byte 0 is useProxy and byte 1 is
                // cmccSimulate, and each is true only when it equals 1.
                useProxy = data[0] == 1;
                cmccSimulate = data[1] == 1;
                result = true;
            }
        } catch (Exception e) {
        }
        // Returns false when the record is missing or anything throws, and then the fields keep
        // their prior values.
        return result;
    }

    private static final void SaveProxy() {

        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(PROXY_RMS, true);
            // Uses the layout ReadProxy expects: byte 0 is the proxy flag and byte 1 the simulate
            // flag.
            byte data[] = new byte[2];
            data[0] = (byte) (useProxy ? 1 : 0);
            data[1] = (byte) (cmccSimulate ? 1 : 0);
            /* 插入或更新记录，ReadProxy只读取第一条 */
            if (rs.getNumRecords() < 1) {
                // The first save adds what becomes record 1, and later saves overwrite it.
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
        } catch (Exception e) {
        } finally {
            // Closed in finally. Save and close errors are swallowed, so a failed save leaves the
            // old setting on disk.
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }
    }
}
