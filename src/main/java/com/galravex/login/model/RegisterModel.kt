/*
 * Sends a password or phone-code registration and treats a successful reply as a login. Both paths
 * share RegisterRequestCallback. On success it saves the returned LoginBean fields to LoginSp,
 * tells SDKLoginManager the login succeeded, and only then notifies the ICallback. By the time the
 * view hears of success, the login info is already stored.
 */
package com.galravex.login.model

import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.login.SDKLoginManager
import com.galravex.login.bean.LoginBean
import com.galravex.login.request.CodeRegisterRequest
import com.galravex.login.request.RegisterRequest
import com.galravex.login.sp.LoginSp

/**
 * 注册 m层：账号密码注册（含一键注册得到的账号）、手机号验证码注册。
 * 注册成功即登录：保存登录信息并回调游戏登录成功。
 */
class RegisterModel {

    private var mCallback: ICallback? = null

    fun setCallback(callback: ICallback) {
        mCallback = callback
    }

    /**
     * 账号密码注册
     */
    fun sendRegister(params: MutableMap<String, Any>) {
        val request = RegisterRequest()
        request.setCallback(RegisterRequestCallback())
        request.sendPostRequest(params)
    }

    /**
     * 手机号验证码注册
     */
    fun codeRegister(params: MutableMap<String, Any>) {
        val request = CodeRegisterRequest()
        request.setCallback(RegisterRequestCallback())
        request.sendPostRequest(params)
    }

    private inner class RegisterRequestCallback : BaseHttpRequest.Callback<ResponseBean<LoginBean>>() {
        override fun onRequestSuccess(data: ResponseBean<LoginBean>) {
            val bean = data.data
            // Saving before callbackLoginSuccess means the game's success handler already finds
            // the new uid and token in LoginSp. Failure stores nothing.
            LoginSp.saveLoginInfo(bean.uid, bean.token, bean.userName, bean.mobile, bean.ageStatus, bean.open_chat_service, bean.chat_service)
            SDKLoginManager.callbackLoginSuccess(bean)
            mCallback?.registerSuccess(data)
        }

        override fun onRequestDefeat(data: ResponseBean<*>) {
            mCallback?.registerDefeat(data)
        }
    }

    interface ICallback {
        fun registerSuccess(data: ResponseBean<LoginBean>)

        fun registerDefeat(data: ResponseBean<*>)
    }
}
