/*
 * Sends a phone, code and uid to VerificationModel and relays the result: success calls the view's
 * changeSuccess, failure toasts the server message.
 */
package com.galravex.login.presenter

import com.galravex.lib.base.presenter.BaseMvpPresenter
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.GMToastUtils
import com.galravex.login.interfaces.VerificationContract
import com.galravex.login.model.VerificationModel

class VerificationPresenter : BaseMvpPresenter<VerificationContract.IView>(),VerificationContract.IPresenter {
    private var mVerificationModel = VerificationModel()
    override fun initAfterView() {
        mVerificationModel.setCallback(object :VerificationModel.ICallback{
            override fun verSuccess() {
                view.changeSuccess()
            }
            // Failures only show a toast; the view itself is not notified.
            override fun verDefeat(data: ResponseBean<*>) {
                GMToastUtils.show(data.msg)
            }
        })
    }


    override fun gotoVerification(phone: String, code: String, uid: String){
        val params = mutableMapOf<String, Any>()
        params["phone"] = phone
        params["code"] = code
        params["uid"] = uid
        mVerificationModel.sendChangeRequest(params)
    }
}
