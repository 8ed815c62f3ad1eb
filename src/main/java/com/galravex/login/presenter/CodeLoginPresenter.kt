/*
 * Logs in with a phone number and an SMS code. gotoLogin posts phone, code and is_cancel through
 * LoginModel. The callback set in initAfterView passes a successful LoginBean response on to the
 * view.
 */
package com.galravex.login.presenter

import com.galravex.lib.base.presenter.BaseMvpPresenter
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.GMToastUtils
import com.galravex.login.SDKLoginManager
import com.galravex.login.bean.LoginBean
import com.galravex.login.interfaces.ICodeLoginContract
import com.galravex.login.model.LoginModel

/**
 * 手机号验证码登录
 */
class CodeLoginPresenter : BaseMvpPresenter<ICodeLoginContract.IView>(), ICodeLoginContract.IPresenter {
    private val mLoginModel = LoginModel()
    override fun initAfterView() {
        super.initAfterView()
        mLoginModel.setCallback(object : LoginModel.ICallback {
            override fun loginSuccess(data: ResponseBean<LoginBean>) {
                view.loginSuccess(data)

                // The view always gets the response, but the success toast appears only when
                // SDKLoginManager.accountLogOffing is not 1.
                if (SDKLoginManager.accountLogOffing != 1) {
                    GMToastUtils.show("登录成功")
                }
            }

            override fun loginDefeat(data: ResponseBean<*>) {
                GMToastUtils.show(data.msg)
            }
        })
    }

    override fun gotoLogin(phone: String, code: String, is_cancel: Int) {
        val paramsMap = mutableMapOf<String, Any>()
        paramsMap["phone"] = phone
        paramsMap["code"] = code
        paramsMap["is_cancel"] = is_cancel
        mLoginModel.sendCodeLoginRequest(paramsMap)
    }


}
