/*
 * Binds a phone number to the logged-in account. sendCode asks SendCodeModel for an SMS code, and
 * gotoBind posts the phone, the entered code and the stored uid and token through BindPhoneModel.
 * Both model callbacks are installed in initAfterView, so that hook must run before either request
 * is made. Failures on either path only show the server's msg as a toast, and only a successful
 * bind notifies the view.
 */
package com.galravex.login.presenter

import com.galravex.lib.base.presenter.BaseMvpPresenter
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.GMToastUtils
import com.galravex.login.interfaces.IBindPhoneContract
import com.galravex.login.model.BindPhoneModel
import com.galravex.login.model.SendCodeModel
import com.galravex.login.sp.LoginSp

/**
 * 绑定手机号
 */
class BindPhonePresenter : BaseMvpPresenter<IBindPhoneContract.IView>(), IBindPhoneContract.IPresenter {
    private val mModel: SendCodeModel = SendCodeModel()
    private val mBindPhoneModel = BindPhoneModel()
    override fun initAfterView() {
        mModel.setCallback(object : SendCodeModel.ICallback {
            override fun sendCodeSuccess() {
                //提示发送成功
                GMToastUtils.show("发送成功")
            }

            override fun sendCodeDefeat(data: ResponseBean<*>) {
                GMToastUtils.show(data.msg)
            }
        })

        mBindPhoneModel.setCallback(object : BindPhoneModel.ICallback{
            override fun bindSuccess() {
                view.bindSuccess()
                GMToastUtils.show("绑定成功")
            }

            override fun bindDefeat(data: ResponseBean<*>) {
                GMToastUtils.show(data.msg)
            }
        })
    }

    override fun sendCode(phone: String) {
        mModel.sendCode(phone)
    }

    override fun gotoBind(phone: String, code: String) {
        val paramsMap = mutableMapOf<String, Any>()
        paramsMap["phone"] = phone
        paramsMap["code"] = code
        // uid and token are read from LoginSp when gotoBind is called, so they belong to whatever
        // session is current at that moment.
        paramsMap["uid"] = LoginSp.uid
        paramsMap["token"] = LoginSp.token
        mBindPhoneModel.sendBindRequest(paramsMap)
    }


}
