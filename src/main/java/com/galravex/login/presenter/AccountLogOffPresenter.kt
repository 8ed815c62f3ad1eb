/*
 * Handles account cancellation in two calls from the view: a real-name check that posts a name and
 * ID number, then the cancellation request itself. Each method sets an anonymous callback on its
 * own request object, created once per presenter, and then sends. Each callback passes the raw
 * ResponseBean to the matching success or error method of the attached view. The view is read with
 * a safe call, so a response that arrives after the view is detached is dropped.
 */
package com.galravex.login.presenter

import com.galravex.lib.base.presenter.BaseMvpPresenter
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.login.bean.AccountLogOffBean
import com.galravex.login.interfaces.IAccountLogOffView
import com.galravex.login.request.AccountLogOffRequest
import com.galravex.login.request.IdentityAuthenRequest

class AccountLogOffPresenter : BaseMvpPresenter<IAccountLogOffView>() {

    private val checkIdentityRequest = IdentityAuthenRequest()
    private val accountLogOffRequest = AccountLogOffRequest()


    /**
     * 校验实名信息
     */
    fun checkIdentity(idStr: String, nameStr: String) {
        val paramsMap = mutableMapOf<String, Any>()
        paramsMap["name"] = nameStr
        paramsMap["idcard"] = idStr

        checkIdentityRequest.setCallback(object : BaseHttpRequest.Callback<ResponseBean<*>>() {
            override fun onRequestSuccess(data: ResponseBean<*>) {
                view?.identityCheckSuccess(data)
            }

            override fun onRequestDefeat(data: ResponseBean<*>) {
                view?.identityCheckError(data)
            }
        })

        checkIdentityRequest.sendPostRequest(paramsMap)
    }


    /**
     * 账号注销
     */
    fun accountLogOff(){
        accountLogOffRequest.setCallback(object : BaseHttpRequest.Callback<ResponseBean<AccountLogOffBean>>(){
            override fun onRequestSuccess(data: ResponseBean<AccountLogOffBean>) {
                view?.accountLogOffSuccess(data)
            }

            override fun onRequestDefeat(data: ResponseBean<*>) {
                view?.accountLogOffError(data)
            }
        })
        // The cancellation posts an empty parameter map, so no account identifier is sent from
        // this method.
        accountLogOffRequest.sendPostRequest(mutableMapOf<String,Any>())
    }

}
