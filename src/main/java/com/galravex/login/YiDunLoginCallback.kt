/*
 * Handles the server reply to the one-pass login. A returned user either gets the log-off dialog
 * or is stored and reported as logged in. A missing response, missing data or a failed request
 * opens the password login screen instead. The activity passed in hosts the dialog and launches
 * that fallback.
 */
package com.galravex.login

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.GMToastUtils
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.bean.LoginBean
import com.galravex.login.sp.LoginSp
import com.galravex.login.view.PasswordLoginActivity

class YiDunLoginCallback(private val activity: Activity) :
    BaseHttpRequest.Callback<ResponseBean<LoginBean>>()
{
    override fun onRequestSuccess(data : ResponseBean<LoginBean>?) {
        data?.let { responseBean ->
            responseBean.data?.let {
                // The cancel flag is stored on SDKLoginManager, not just checked here.
                SDKLoginManager.accountLogOffing = it.user_cancel
                // Only a value of exactly 1 shows the dialog. A null or any other value takes the
                // success path.
                SDKLoginManager.accountLogOffing?.takeIf { offing -> offing == 1 }?.let {
                    SDKLoginManager.showLogOffDialogForYiDun(
                        activity,
                        activity.getString(ProxyUtils.getString(activity, "str_account_logOffIng_desc")))
                } ?: kotlin.run {
                    //登录成功
                    GMToastUtils.show("登录成功")
                    // Login info is saved before the success callback fires, and the quick-login
                    // page is closed last.
                    LoginSp.saveLoginInfo(it.uid, it.token, it.userName, it.mobile, it.ageStatus, it.open_chat_service, it.chat_service)
                    SDKLoginManager.callbackLoginSuccess(it)
                    SDKLoginManager.quickLogin?.quitActivity()
                }
            } ?: kotlin.run {
                // A response without data is treated like a missing response.
                activity.startActivity(Intent(activity, PasswordLoginActivity::class.java))
            }
        } ?: kotlin.run {
            activity.startActivity(Intent(activity, PasswordLoginActivity::class.java))
        }

    }

    override fun onRequestDefeat(data : ResponseBean<*>?) {
        Log.d(SDKLoginManager.TAG, "一键登录失败" + data?.msg + data?.code)
        GMToastUtils.show("${data?.msg}")
        // On failure the quick-login page is closed before the password screen opens.
        SDKLoginManager.quickLogin?.quitActivity()
        activity.startActivity(Intent(activity, PasswordLoginActivity::class.java))
    }
}
