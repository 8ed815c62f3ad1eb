/*
 * Process-wide mutable settings: service base addresses, privacy page addresses, and the identity
 * values that BaseHttpRequest.addParams copies into every signed request. The fields are static
 * and not final, so whatever they hold when a request is built is what gets sent.
 */
package com.galravex.lib.network.net;

public class HttpConstant {

    public static String Ali_SECURITY = "https://risk.sdk-vendor.example";

    public static boolean LAUNCH_MODEL = false;

    /**
     * HttpManager.init reads this field and passes its value at that moment to HttpRequestManager
     * as the base address.
     */
    public static String baseURL = "https://user.sdk-vendor.example";

    public static String baseURL_pay = "https://pay.sdk-vendor.example";

    public static int SWITCH = 0;
    public static String children_privacy = "https://privacy.sdk-vendor.example/children.html?game_id=2";//儿童个人信息隐私政策地址

    public static String third_list_privacy = "https://privacy.sdk-vendor.example/tripartite.html?game_id=2";//第三方共享信息清单地址
    public static String user_privacy = "https://privacy.sdk-vendor.example/Privacy.html?game_id=2";//用户个人信息隐私政策
    public static String user_resign_privacy = "https://privacy.sdk-vendor.example/register.html?game_id=2";//账号注册协议


    public static String statisticsUrl = "https://log.stats-vendor.example";
    public static String statisticsBackUpUrl = "http://203.0.113.10:10240";
    public static String trackUrl = "http://test.monitor.box-vendor.example";
    public static String voiceUrl = "https://api.box-vendor.example";

    public static String appraisalUrl = "https://api.stats-vendor.example";

    /**
     * These identity fields are read at each addParams call; SDK_PROMOTE_ID starts as "0" and
     * SDK_IS_BAG as "1", the rest start empty, and an empty value is still sent and signed.
     */
    public static String SDK_APPID = "";
    public static String SDK_GAME_ID = "";
    public static String SDK_PROMOTE_ID = "0";
    public static String SDK_PACK_NAME = "";
    /**
     * Key for the HMAC-SHA1 sign parameter, so changing it changes every signature built after the
     * change.
     */
    public static String SDK_SHA1Key = "";
    public static String SDK_IS_BAG = "1";
    public static String SDK_CHANNEL_ID = "";
    public static String IMEI = "";

    public static String SDK_GDT_ID = "";
    public static String SDK_GDT_KEY = "";
    public static String SDK_KS_KEY = "";
    public static String SDK_KS_CHANNEL = "";
    public static String SDK_KS_NAME = "";
    public static String SDK_JL_KEY = "";
    public static String SDK_JL_CHANNEL = "";
    public static String SDK_UM_KEY = "";
    public static String SDK_UM_CHANNEL = "";

    //第三方编号
    public static String TIKTOK_TRIPARTITE = "juliang";
    public static String GAT_TRIPARTITE = "guangdiantong";
    public static String UMENG_TRIPARTITE = "umeng";
    public static String MONITOR_TRIPARTITE = "kuaishou";
    public static String SDK_TRIPARTITE = "";

    public static String YIDUN_KEY = "";
    public static String SDK_USER_PRIVACY = "";
    public static String SDK_RESIGN_PRIVACY = "";

    public static String SDK_CHILDREN_PRIVACY = "";
    public static String SDK_SHARE_LIST = "";

    public static String SDK_READ_IMEI = "";


    public static String protocol = "";

    public static String JAVA_VERSION = "v1";

}
