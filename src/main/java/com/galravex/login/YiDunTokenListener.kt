/*
 * Handles the second stage of one-pass login. It takes both tokens and posts them to the login
 * request, together with the game ID, app ID, device ID and isCancel, and YiDunLoginCallback
 * handles the reply. A token error or a user cancel opens the password login screen.
 */
package com.galravex.login

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.util.GMToastUtils
import com.galravex.login.request.YiDunLoginRequest
import com.galravex.login.view.PasswordLoginActivity

//易盾token监听
class YiDunTokenListener(private val isCancel: Int, private val activity: Activity) : QuickLoginTokenListener() {
    override fun onGetTokenSuccess(yidunToken: String?, accessToken: String?) {
        Log.d(SDKLoginManager.TAG, "onGetTokenSuccess")
        //走游戏的登录逻辑
        if (yidunToken == null || accessToken == null) {
            // If either token is null, the method returns without sending a request or opening a
            // fallback screen.
            return
        }
        //请求登录
        val request = YiDunLoginRequest()
        request.setCallback(YiDunLoginCallback(activity))
        // A null device ID is sent as an empty string rather than left out.
        request.sendPostRequest(mutableMapOf<String, Any>(
            "game_id" to HttpConstant.SDK_GAME_ID,
            "appid" to HttpConstant.SDK_APPID,
            "yidun_token" to yidunToken,
            "access_token" to accessToken,
            "sm_device_id" to SDKLoginManager.getSMDeviceID().orEmpty(),
            "is_cancel" to isCancel
        ))
    }

    override fun onGetTokenError(yidunToken: String?, accessToken: String?) {
        Log.d(SDKLoginManager.TAG, "onGetTokenError")
        activity.startActivity(Intent(activity, PasswordLoginActivity::class.java))
    }

    override fun onCancelGetToken() {
        // The parent handler runs first, then a cancel toast, then the password screen.
        super.onCancelGetToken()
        GMToastUtils.show("取消登录")
        activity.startActivity(Intent(activity, PasswordLoginActivity::class.java))
    }

}
