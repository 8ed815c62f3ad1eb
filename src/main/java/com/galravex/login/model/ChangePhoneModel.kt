/*
 * Sends the change-phone POST through ChangePhoneRequest and passes the result to one ICallback.
 * Success calls changeSuccess, and failure hands the whole ResponseBean to changeDefeat. mCallback
 * is read when the answer arrives; if none is set by then, the result is dropped.
 */
package com.galravex.login.model

import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.login.request.ChangePhoneRequest

/**
 * 更换绑定手机号
 */
class ChangePhoneModel {
    private var mCallback: ICallback? = null

    fun setCallback(callback: ICallback) {
        mCallback = callback
    }

    fun sendChangeRequest(params: MutableMap<String, Any>) {
        val request = ChangePhoneRequest()
        request.setCallback(object : BaseHttpRequest.Callback<ResponseBean<*>>() {
            override fun onRequestSuccess(data: ResponseBean<*>) {
                mCallback?.changeSuccess()
            }

            override fun onRequestDefeat(data: ResponseBean<*>) {
                mCallback?.changeDefeat(data)
            }
        })
        request.sendPostRequest(params)
    }

    interface ICallback {
        fun changeSuccess()

        fun changeDefeat(data: ResponseBean<*>)
    }
}
