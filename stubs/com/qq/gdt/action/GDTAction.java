/*
 * Stand-in for Tencent GDT's user-action SDK (com.qq.gdt.action.GDTAction), which no registry serves.
 * Only the members the SDK calls. It keeps what init was told and logs every action it is given
 * (tag "GDTAction"); it sends nothing anywhere.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    static final String TAG = "GDTAction";

    private static String sUserActionSetId;
    private static String sAppSecretKey;
    private static PrivateController sPrivateController = new PrivateController();

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        sUserActionSetId = userActionSetId;
        sAppSecretKey = appSecretKey;
        Log.i(TAG, "init userActionSetId=" + userActionSetId + " package=" + context.getPackageName());
    }

    public static void setPrivateController(PrivateController controller) {
        sPrivateController = controller;
        Log.i(TAG, "setPrivateController canUsePhoneState=" + controller.isCanUsePhoneState()
                + " imei=" + controller.getDevImei());
    }

    public static void logAction(String actionType) {
        logAction(actionType, null);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        if (sUserActionSetId == null || sAppSecretKey == null) {
            Log.e(TAG, "logAction " + actionType + " refused: GDTAction.init not called");
            return;
        }
        String imei = sPrivateController.isCanUsePhoneState() ? sPrivateController.getDevImei() : "";
        Log.i(TAG, "logAction " + actionType + " " + (actionParam == null ? "{}" : actionParam.toString())
                + " userActionSetId=" + sUserActionSetId + " imei=" + imei);
    }
}
