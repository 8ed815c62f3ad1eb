/*
 * Registers an implementation of LoginModuleInterface as an ARouter service at the LOGIN_SERVICE
 * path. It hands login setup to SDKLoginManager, reads user data from LoginSp, and drives the
 * floating popup on activity resume and pause.
 */
package com.galravex.login

import android.app.Activity
import android.content.Context
import android.util.Log
import com.alibaba.android.arouter.facade.annotation.Route
import com.galravex.lib.authentication.LoginModuleInterface
import com.galravex.lib.constant.ARouterConstant
import com.galravex.lib.constant.SDKConstant
import com.galravex.login.sp.LoginSp
import com.galravex.login.widget.floatview.FloatPopup

@Route(path = ARouterConstant.LOGIN_SERVICE)
class LoginModuleService : LoginModuleInterface {
    override fun loginModuleInit(context: Context, use_login: Int) {
        Log.e(SDKConstant.SDK_TAG, "登录模块初始化--------")
        //登录模块初始化
        LoginConstants.USE_LOGIN = use_login
        SDKLoginManager.init(context)
        Log.e(SDKConstant.SDK_TAG, "登录模块初始化完成")

    }

    override fun getUserId(): String {
        return LoginSp.uid
    }

    override fun getUserUserName(): String {
        return LoginSp.userName
    }

    override fun logout() {
        //登出
        SDKLoginManager.logout()
    }

    override fun onResume(activity: Activity) {
        //设置全局context
        FloatPopup.setContext(activity)
        if (LoginConstants.isLogin) {
            // When logged in, a showing popup is dismissed, then updated and shown again, so each
            // resume redraws it. When not logged in, it is released instead.
            if (FloatPopup.getInstance().isShowing)
                FloatPopup.getInstance().dismiss()
            FloatPopup.getInstance().update()
            FloatPopup.getInstance().show()
        } else {
            FloatPopup.getInstance().release()
        }
    }

    override fun onPause() {
        //隐藏悬浮窗
        if (LoginSp.token.isNotEmpty())
            FloatPopup.getInstance().release()
    }

    override fun init(context: Context?) {
        Log.e("", "")
    }
}
