/*
 * Handles the server reply that configures one-click login. When switch is 1 and businessId is not
 * empty, it stores the switch in HttpConstant and asks the activity to initialise YiDun with the
 * game and app ids. When switch is any other value, it shows a service-paused toast and hides the
 * activity's tvQuestion view.
 */
package com.galravex.login.view

import android.util.Log
import android.view.View
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.GMToastUtils
import com.galravex.login.bean.InitYiDunBean

class InitYiDunCallback(private val activity: PasswordLoginActivity) :
    BaseHttpRequest.Callback<ResponseBean<InitYiDunBean>>() {
    override fun onRequestSuccess(data: ResponseBean<InitYiDunBean>?) {
        Log.e("GAMESDKCONTANT", "${data?.data?.businessId}")
        if (data?.data != null) {
            // A null switch falls to the else branch, so only an explicit 1 enables the feature.
            if (data.data.switch == 1) {
                // A null businessId also passes this check: SWITCH is still set, and the let below
                // skips initYiDun.
                if (data.data.businessId != "") {
                    HttpConstant.SWITCH = data.data.switch!!
                    data.data.businessId?.let {
                        activity.initYiDun(activity, it, HttpConstant.SDK_GAME_ID, HttpConstant.SDK_APPID)
                    }
                    Log.e(activity.TAG, "易盾参数:${HttpConstant.YIDUN_KEY}")
                } else {
                    Log.e(activity.TAG, "易盾一键登录参数为空")
                }
            } else {
                GMToastUtils.show("“一键登录”服务已暂停，请联系官方GM！")
                with(activity) {
                    tvQuestion.visibility = View.GONE
                }
            }
        }
    }

    override fun onRequestDefeat(data: ResponseBean<*>?) {
    }
}
