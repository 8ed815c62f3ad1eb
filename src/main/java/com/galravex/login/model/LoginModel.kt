/*
 * Sends one of three login requests. Every result goes through the shared inner
 * LoginRequestCallback, so password, code and device-based logins all reach the same loginSuccess
 * or loginDefeat. Unlike RegisterModel, it saves nothing and notifies no manager; whoever
 * implements ICallback must handle the login result. Each call creates its own request object and
 * its own callback instance.
 */
package com.galravex.login.model

import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.login.bean.LoginBean
import com.galravex.login.request.CodeLoginRequest
import com.galravex.login.request.LoginRequest
import com.galravex.login.request.TouristLoginRequest

/**
 * 登录 m层：账号密码登录、手机号验证码登录、游客登录
 */
class LoginModel {

    private var mCallback: ICallback? = null

    fun setCallback(callback: ICallback) {
        mCallback = callback
    }

    /**
     * 账号密码登录
     */
    fun sendLoginRequest(params: MutableMap<String, Any>) {
        val request = LoginRequest()
        request.setCallback(LoginRequestCallback())
        request.sendPostRequest(params)
    }

    /**
     * 手机号验证码登录
     */
    fun sendCodeLoginRequest(params: MutableMap<String, Any>) {
        val request = CodeLoginRequest()
        request.setCallback(LoginRequestCallback())
        request.sendPostRequest(params)
    }

    /**
     * 游客登录：服务器按设备号（公共参数 device_id）分配游客账号
     */
    fun sendTouristLoginRequest() {
        val request = TouristLoginRequest()
        request.setCallback(LoginRequestCallback())
        request.sendPostRequest()
    }

    /**
     * Declared inner so it reads mCallback when the response arrives; a callback set after sending
     * but before the reply still receives the result.
     */
    private inner class LoginRequestCallback : BaseHttpRequest.Callback<ResponseBean<LoginBean>>() {
        override fun onRequestSuccess(data: ResponseBean<LoginBean>) {
            mCallback?.loginSuccess(data)
        }

        override fun onRequestDefeat(data: ResponseBean<*>) {
            mCallback?.loginDefeat(data)
        }
    }

    interface ICallback {
        fun loginSuccess(data: ResponseBean<LoginBean>)

        fun loginDefeat(data: ResponseBean<*>)
    }
}
