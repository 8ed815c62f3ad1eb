/*
 * Posts the code-check params. On success it notifies the ICallback first, then passes the
 * response code and the text form of the response data to SDKLoginManager.callbackSetSuccess.
 * Failure reaches only the ICallback.
 */
package com.galravex.login.model

import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.login.SDKLoginManager
import com.galravex.login.request.VerificationRequest

/**
 * 忘记密码：校验绑定手机的验证码，成功后带临时token进入设置新密码
 */
class VerificationModel {
    private var mCallback: ICallback? = null

    fun setCallback(callback: ICallback) {
        mCallback = callback
    }

    fun sendChangeRequest(params: MutableMap<String, Any>) {
        val request = VerificationRequest()
        request.setCallback(object : BaseHttpRequest.Callback<ResponseBean<*>>() {
            override fun onRequestSuccess(data: ResponseBean<*>) {
                mCallback?.verSuccess()
                // The payload is turned into text with toString, so a non-string payload arrives
                // as its toString form rather than as the object.
                SDKLoginManager.callbackSetSuccess(data.code, data.data.toString())
            }

            override fun onRequestDefeat(data: ResponseBean<*>) {
                mCallback?.verDefeat(data)
            }
        })
        request.sendPostRequest(params)
    }

    interface ICallback {
        fun verSuccess()

        fun verDefeat(data: ResponseBean<*>)
    }
}
