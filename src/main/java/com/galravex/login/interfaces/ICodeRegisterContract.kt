/*
 * MVP pair for registering with phone and code; the view's only callback is
 * logOffAccountRegisterError, and no success method is declared.
 */
package com.galravex.login.interfaces

import com.galravex.lib.base.presenter.IBaseMvpPresenter
import com.galravex.lib.base.view.IBaseMvpView

interface ICodeRegisterContract {

    interface IView : IBaseMvpView {
        fun logOffAccountRegisterError()
    }

    interface IPresenter : IBaseMvpPresenter<IView> {
        /**
         * 手机号验证码注册
         * @param phone 手机号
         * @param code 验证码
         */
        fun gotoRegister(phone: String, code: String)

    }
}
