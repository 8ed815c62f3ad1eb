/*
 * Sends the bind-phone request and reports the outcome to the single registered ICallback. Each
 * sendBindRequest builds a fresh BindPhoneRequest, so separate calls share no request state. On
 * success the response body is dropped and only bindSuccess is signalled.
 */
package com.galravex.login.model

import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.login.request.BindPhoneRequest

/**
 * 绑定手机号
 */
class BindPhoneModel {
    /**
     * Stays null until setCallback is called, so results that arrive earlier are silently dropped
     * by the safe calls.
     */
    private var mCallback: ICallback? = null

    fun setCallback(callback: ICallback) {
        mCallback = callback
    }

    fun sendBindRequest(params: MutableMap<String, Any>) {
        val request = BindPhoneRequest()
        request.setCallback(object : BaseHttpRequest.Callback<ResponseBean<*>>() {
            override fun onRequestSuccess(data: ResponseBean<*>) {
                mCallback?.bindSuccess()
            }

            override fun onRequestDefeat(data: ResponseBean<*>) {
                mCallback?.bindDefeat(data)
            }
        })
        request.sendPostRequest(params)
    }

    interface ICallback {
        fun bindSuccess()

        fun bindDefeat(data: ResponseBean<*>)
    }
}
