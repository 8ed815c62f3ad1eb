/*
 * Asks the server to send an SMS code to one phone number, sent as the single-entry map with key
 * "phone". Success carries no data to the ICallback. Failure passes the response so the caller can
 * show its message.
 */
package com.galravex.login.model

import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.login.request.SendCodeRequest

/**
 * 发送短信验证码 m层
 */
class SendCodeModel {

    private var mCallback: ICallback? = null

    fun setCallback(callback: ICallback) {
        mCallback = callback
    }

    fun sendCode(phone: String) {
        val request = SendCodeRequest()
        request.setCallback(object : BaseHttpRequest.Callback<ResponseBean<*>>() {
            override fun onRequestSuccess(data: ResponseBean<*>) {
                mCallback?.sendCodeSuccess()
            }

            override fun onRequestDefeat(data: ResponseBean<*>) {
                mCallback?.sendCodeDefeat(data)
            }
        })
        request.sendPostRequest(mutableMapOf<String, Any>("phone" to phone))
    }

    interface ICallback {
        fun sendCodeSuccess()

        fun sendCodeDefeat(data: ResponseBean<*>)
    }
}
