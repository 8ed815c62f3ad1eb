/*
 * Handles the first stage of one-pass login, the phone number prefetch. On success it sets the
 * dialog UI config and starts onePass with a token listener that carries the same isCancel flag
 * and activity. On error it opens the password login screen.
 */
package com.galravex.login

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener
import com.galravex.lib.SDKContextHolder
import com.galravex.login.view.PasswordLoginActivity

//易盾预取号监听
class YiDunPreMobileListener(private val isCancel: Int, private val activity: Activity) : QuickLoginPreMobileListener() {
    override fun onGetMobileNumberSuccess(processId: String?, mobileNumber: String?) {
        //取号成功，拉起授权界面
        Log.d(SDKLoginManager.TAG, "onGetMobileNumberSuccess")
        // Records that the prefetch succeeded.
        SDKLoginManager.prefetchResult = true
        SDKLoginManager.quickLogin?.setUnifyUiConfig(QuickLoginUiConfig.getDialogUiConfig(SDKContextHolder.getContext()))
        // If quickLogin is null, both calls are skipped and no screen opens.
        SDKLoginManager.quickLogin?.onePass(YiDunTokenListener(isCancel, activity))
    }

    override fun onGetMobileNumberError(processId: String?, msg: String?) {
        //取号失败，启动密码登录界面
        Log.d(SDKLoginManager.TAG, "获取易盾手机号码失败！")
        activity.startActivity(Intent(activity, PasswordLoginActivity::class.java))
    }

}
