/*
 * Posts the caller's params as a change-password request. On success it first notifies the
 * registered ICallback with the whole response, then hands only the payload to
 * SDKLoginManager.callbackChangeSuccess. On failure only the ICallback hears of it. A model holds
 * one callback, so calling setCallback again replaces the previous one.
 */
package com.galravex.login.model

import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.login.SDKLoginManager
import com.galravex.login.bean.ChangePhoneBean
import com.galravex.login.request.ChangePassWordRequest

/**
 * 忘记密码：按账号查找绑定手机，成功后进入手机验证
 */
class ChangePassWordModel {
    private var mCallback: ICallback? = null

    fun setCallback(callback: ICallback) {
        mCallback = callback
    }

    fun sendChangeRequest(params: MutableMap<String, Any>) {
        val request = ChangePassWordRequest()
        request.setCallback(object : BaseHttpRequest.Callback<ResponseBean<ChangePhoneBean>>() {
            override fun onRequestSuccess(data: ResponseBean<ChangePhoneBean>) {
                mCallback?.changeSuccess(data)
                // Runs even when no ICallback was set, and always after the view has been
                // notified.
                SDKLoginManager.callbackChangeSuccess(data.data)
            }

            override fun onRequestDefeat(data: ResponseBean<*>) {
                mCallback?.changeDefeat(data)
            }
        })
        request.sendPostRequest(params)
    }

    interface ICallback {
        fun changeSuccess(data: ResponseBean<ChangePhoneBean>)

        fun changeDefeat(data: ResponseBean<*>)
    }
}
