/*
 * Stand-in for the NetEase YiDun game-shield (anti-cheat) SDK entry point com.netease.htprotect.HTProtect, which no
 * registry serves. Only the members SDKSecurityManager calls: init (answers through its callback), setRoleInfo,
 * logOut and ioctl. It keeps what it was told (app id, role, log-out) and hands it back as the collected data.
 */
package com.netease.htprotect;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class HTProtect {
    private static final String TAG = "HTProtect";

    /** init answer codes. */
    public static final int INIT_SUCCESS = 200;
    public static final int INIT_PARAM_ERROR = 201;

    /** ioctl command: the data collected since the role was set (see com.galravex.security.util.RequestCmdID). */
    public static final int CMD_GET_COLLECT_DATA = 1;

    private static Context sContext;
    private static String sAppId;
    private static int sServerType;
    private static JSONObject sRole;

    private HTProtect() {
    }

    public static synchronized void init(Context context, String appId, String appKey, int serverType,
                                         HTProtectCallback callback) {
        Log.d(TAG, "init appId=" + appId + " serverType=" + serverType);
        if (context == null || appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
            sAppId = null;
            if (callback != null) callback.onReceive(INIT_PARAM_ERROR, "appId or appKey is empty");
            return;
        }
        sContext = context.getApplicationContext();
        sAppId = appId;
        sServerType = serverType;
        if (callback != null) callback.onReceive(INIT_SUCCESS, "init success");
    }

    public static synchronized void setRoleInfo(String roleId, String roleName, String roleAccount, String roleServer,
                                                int serverId, String extData) {
        Log.d(TAG, "setRoleInfo roleId=" + roleId + " roleName=" + roleName + " serverId=" + serverId);
        JSONObject role = new JSONObject();
        try {
            role.put("roleId", roleId);
            role.put("roleName", roleName);
            role.put("roleAccount", roleAccount);
            role.put("roleServer", roleServer);
            role.put("serverId", serverId);
            role.put("extData", extData);
            role.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            Log.e(TAG, "setRoleInfo", e);
        }
        sRole = role;
    }

    public static synchronized void logOut() {
        Log.d(TAG, "logOut " + (sRole == null ? "" : sRole.optString("roleId")));
        sRole = null;
    }

    /** Runs a request command; for CMD_GET_COLLECT_DATA answers the collected data as JSON, otherwise "". */
    public static synchronized String ioctl(int cmd, String arg) {
        Log.d(TAG, "ioctl cmd=" + cmd + " arg=" + arg);
        if (cmd != CMD_GET_COLLECT_DATA || sAppId == null) {
            return "";
        }
        JSONObject data = new JSONObject();
        try {
            data.put("appId", sAppId);
            data.put("serverType", sServerType);
            data.put("package", sContext.getPackageName());
            data.put("role", sRole == null ? JSONObject.NULL : sRole);
            data.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            Log.e(TAG, "ioctl", e);
        }
        return data.toString();
    }
}
