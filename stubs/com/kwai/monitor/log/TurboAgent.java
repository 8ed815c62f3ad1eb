/*
 * Stand-in for Kuaishou's monitor SDK (com.kwai.monitor.log.TurboAgent), which no registry serves.
 * Only the members the SDK calls. It keeps the TurboConfig given to init and logs every event it is told
 * (tag "TurboAgent"); before init it refuses events with a log line. It sends nothing anywhere.
 */
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

public class TurboAgent {
    private static final String TAG = "TurboAgent";

    private static TurboConfig sConfig;

    public static void init(TurboConfig config) {
        sConfig = config;
        Log.i(TAG, "init appId=" + config.appId + " appName=" + config.appName + " channel=" + config.appChannel
                + " debug=" + config.enableDebug);
    }

    private static void event(String name, String value) {
        if (sConfig == null) {
            Log.e(TAG, name + " refused: TurboAgent.init not called");
            return;
        }
        Log.i(TAG, name + " " + value + " appId=" + sConfig.appId);
    }

    public static void onAppActive() {
        event("onAppActive", "");
    }

    public static void onRegister() {
        event("onRegister", "");
    }

    public static void onOrderSubmit(double price) {
        event("onOrderSubmit", "price=" + price);
    }

    public static void onOrderPayed(double price) {
        event("onOrderPayed", "price=" + price);
    }

    public static void onPay(double price) {
        event("onPay", "price=" + price);
    }

    public static void onGameCreateRole(String roleName) {
        event("onGameCreateRole", "role=" + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        event("onGameUpgradeRole", "level=" + level);
    }

    public static void reportKeyPathOptimization(String actionName) {
        event("reportKeyPathOptimization", "action=" + actionName);
    }

    public static void onPageResume(Activity activity) {
        event("onPageResume", activity.getClass().getName());
    }

    public static void onPagePause(Activity activity) {
        event("onPagePause", activity.getClass().getName());
    }
}
