/*
 * View callbacks for two requests, an identity check and the account cancellation, each with
 * success and error; only cancellation success carries typed AccountLogOffBean data.
 */
package com.galravex.login.interfaces

import com.galravex.lib.base.view.IBaseMvpView
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.login.bean.AccountLogOffBean

interface IAccountLogOffView : IBaseMvpView {

    fun identityCheckSuccess(data: ResponseBean<*>)

    fun identityCheckError(data: ResponseBean<*>)

    fun accountLogOffSuccess(data: ResponseBean<AccountLogOffBean>)

    fun accountLogOffError(data: ResponseBean<*>)
}
