/*
 * Receives token results from the NetEase quick-login SDK and turns a token pair into a server
 * login. The tokens are posted with the game and app ids, device id and isCancel. The reply either
 * completes login or, for an account being cancelled, asks the activity for a continue-login
 * dialog. Token errors and server failures show a toast and close the quick-login screen.
 */
package com.galravex.login.view

import android.util.Log
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.GMToastUtils
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.SDKLoginManager
import com.galravex.login.bean.LoginBean
import com.galravex.login.request.YiDunLoginRequest
import com.galravex.login.sp.LoginSp

class OneClickLoginTokenListener(
    private val activity: PasswordLoginActivity,
    private val isCancel: Int
) : QuickLoginTokenListener() {

    override fun onGetTokenSuccess(yidunToken: String?, accessToken: String?) {
        Log.d(activity.TAG, "onGetTokenSuccess")
        // If either token is null, nothing is sent and no message is shown, so the quick-login
        // screen stays open.
        if (yidunToken != null && accessToken != null) {
            YiDunLoginRequest().apply {
                setCallback(object : BaseHttpRequest.Callback<ResponseBean<LoginBean>>() {
                    override fun onRequestSuccess(data: ResponseBean<LoginBean>?) {
                        if (data != null && data.data != null) {
                            // The flag is stored on SDKLoginManager before branching, so it stays
                            // set when the dialog path is taken.
                            SDKLoginManager.accountLogOffing = data.data.user_cancel
                            // Any value other than 1, including 0 or null, counts as a normal
                            // login and saves the credentials.
                            if (SDKLoginManager.accountLogOffing != 1) {
                                GMToastUtils.show("登录成功")
                                LoginSp.saveLoginInfo(
                                    data.data.uid,
                                    data.data.token,
                                    data.data.userName,
                                    data.data.mobile,
                                    data.data.ageStatus,
                                    data.data.open_chat_service,
                                    data.data.chat_service
                                )
                                SDKLoginManager.callbackLoginSuccess(data.data)
                                SDKLoginManager.quickLogin?.quitActivity()
                                activity.finish()
                            }  else { //?user_cancel = 1 時提示用戶正在辦理注銷中， 是否繼續登陸
                                // The resource id is looked up from its name at runtime, then
                                // resolved to text for the dialog.
                                val res = activity.getString(ProxyUtils.getString(activity, "str_account_logOffIng_desc"))
                                activity.showLogOffDialog(true,res)
                            }
                        }
                    }

                    override fun onRequestDefeat(data: ResponseBean<*>?) {
                        Log.d(activity.TAG, "一键登录失败${data?.msg}${data?.code}")
                        GMToastUtils.show("${data?.msg}")
                        SDKLoginManager.quickLogin?.quitActivity()
                    }
                })
                // linkedMapOf keeps insertion order, so parameters go out as listed. A missing
                // device id is sent as an empty string.
                sendPostRequest(
                    linkedMapOf<String, Any>(
                        "game_id" to HttpConstant.SDK_GAME_ID,
                        "appid" to HttpConstant.SDK_APPID,
                        "yidun_token" to yidunToken,
                        "access_token" to accessToken,
                        "sm_device_id" to (SDKLoginManager.getSMDeviceID() ?: ""),
                        "is_cancel" to isCancel
                    )
                )
            }
        }
    }

    override fun onGetTokenError(yidunToken: String?, accessToken: String?) {
        Log.d(activity.TAG, "onGetTokenError")
        GMToastUtils.show("一键登录失败")
        SDKLoginManager.quickLogin?.quitActivity()
    }

    //取消登录操作回调接口
    override fun onCancelGetToken() {
        // Only a toast is added to the base behaviour. Unlike the error paths, the quick-login
        // screen is not closed here.
        super.onCancelGetToken()
        GMToastUtils.show("取消登录")
    }
}
