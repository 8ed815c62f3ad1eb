/*
 * Registers a new account with a phone number and an SMS code through RegisterModel.codeRegister.
 * The callback set in initAfterView closes every activity on success and does not use the returned
 * LoginBean here.
 */
package com.galravex.login.presenter

import com.galravex.lib.base.presenter.BaseMvpPresenter
import com.galravex.lib.base.view.BaseActivity
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.GMToastUtils
import com.galravex.login.bean.LoginBean
import com.galravex.login.interfaces.ICodeRegisterContract
import com.galravex.login.model.RegisterModel

/**
 * 验证码注册
 */
class CodeRegisterPresenter : BaseMvpPresenter<ICodeRegisterContract.IView>(), ICodeRegisterContract.IPresenter {
    private val mRegisterModel = RegisterModel()
    override fun initAfterView() {
        super.initAfterView()
        mRegisterModel.setCallback(object : RegisterModel.ICallback {
            override fun registerSuccess(data: ResponseBean<LoginBean>) {
                BaseActivity.clearAllActivity()
            }

            override fun registerDefeat(data: ResponseBean<*>) {
                // Failure code 20054 goes to the view's logOffAccountRegisterError instead of a
                // toast. Every other failure just shows the server msg.
                if (data.code==20054){
                    view.logOffAccountRegisterError()
                }else{
                    GMToastUtils.show(data.msg)
                }

            }
        })
    }

    override fun gotoRegister(phone: String, code: String) {
        val paramsMap = mutableMapOf<String, Any>()
        paramsMap["phone"] = phone
        paramsMap["code"] = code
        mRegisterModel.codeRegister(paramsMap)
    }


}
