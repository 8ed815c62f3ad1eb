/*
 * Stand-in for Bytedance's AppLog SDK (com.bytedance.applog.AppLog, RangersAppLog), which no registry serves.
 * Only the members the SDK calls. It keeps the InitConfig and header info it is given and logs every event
 * it is told (tag "AppLog", and the config's logger if one is set); before init it refuses events with a log
 * line. The device/install/session ids are assigned by Bytedance's server, which the stand-in does not have,
 * so they stay empty. It sends nothing anywhere.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AppLog {
    private static final String TAG = "AppLog";

    private static InitConfig sConfig;
    private static boolean sEncryptAndCompress = true;
    private static final Map<String, Object> sHeaderInfo = new HashMap<>();

    public static void setEncryptAndCompress(boolean encryptAndCompress) {
        sEncryptAndCompress = encryptAndCompress;
    }

    public static void init(Context context, InitConfig config, Activity activity) {
        sConfig = config;
        log("init " + config + " encrypt=" + sEncryptAndCompress + " package=" + context.getPackageName()
                + " activity=" + activity.getClass().getName());
    }

    public static void setHeaderInfo(HashMap<String, Object> headerInfo) {
        sHeaderInfo.putAll(headerInfo);
        log("setHeaderInfo " + headerInfo);
    }

    public static String getDid() {
        return "";
    }

    public static String getIid() {
        return "";
    }

    public static String getSsid() {
        return "";
    }

    public static void onEventV3(String event, JSONObject params) {
        if (sConfig == null) {
            Log.e(TAG, "onEventV3 " + event + " refused: AppLog.init not called");
            return;
        }
        log("onEventV3 " + event + " " + (params == null ? "{}" : params.toString()) + " header=" + sHeaderInfo);
    }

    private static void log(String msg) {
        Log.i(TAG, msg);
        if (sConfig != null && sConfig.logEnable && sConfig.logger != null) {
            sConfig.logger.log(msg, null);
        }
    }
}
