/*
 * Requests a generated account and password from the server and passes the whole
 * TouristAccountBean response, or the failure response, to the one registered ICallback. Nothing
 * is stored here. setCallback must come before getAccountRequest, otherwise the result is silently
 * lost.
 */
package com.galravex.login.model

import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.login.bean.TouristAccountBean
import com.galravex.login.request.TouristAccountGetRequest

/**
 * 一键注册 m层：向服务器获取一个游客账号和密码
 */
class KeyRegisterModel {

    private var mCallback: ICallback? = null

    fun setCallback(callback: ICallback) {
        mCallback = callback
    }

    fun getAccountRequest() {
        val request = TouristAccountGetRequest()
        request.setCallback(object : BaseHttpRequest.Callback<ResponseBean<TouristAccountBean>>() {
            override fun onRequestSuccess(data: ResponseBean<TouristAccountBean>) {
                mCallback?.getAccountSuccess(data)
            }

            override fun onRequestDefeat(data: ResponseBean<*>) {
                mCallback?.getAccountDefeat(data)
            }
        })
        // Called without a params map, unlike the other request senders in this module.
        request.sendPostRequest()
    }

    interface ICallback {
        fun getAccountSuccess(data: ResponseBean<TouristAccountBean>)

        fun getAccountDefeat(data: ResponseBean<*>)
    }
}
