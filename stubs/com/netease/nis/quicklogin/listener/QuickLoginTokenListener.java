/*
 * Stand-in for the NetEase YiDun one-click login SDK's token listener
 * (com.netease.nis.quicklogin.listener.QuickLoginTokenListener), which no registry serves.
 * Only the members that the SDK's code overrides or calls: QuickLogin.onePass reports through it.
 */
package com.netease.nis.quicklogin.listener;

import android.util.Log;

public abstract class QuickLoginTokenListener {

    /** The user accepted the one-click login: the token pair that the business server checks. */
    public abstract void onGetTokenSuccess(String yidunToken, String accessToken);

    /** No token pair could be made; the second argument carries the reason. */
    public abstract void onGetTokenError(String yidunToken, String msg);

    /** The user left the authorisation page without logging in. */
    public void onCancelGetToken() {
        Log.d("QuickLogin", "onCancelGetToken");
    }
}
