/*
 * MVP pair for registering with account and password; the view's only callback is
 * logOffAccountRegisterError, and no success method is declared.
 */
package com.galravex.login.interfaces

import com.galravex.lib.base.presenter.IBaseMvpPresenter
import com.galravex.lib.base.view.IBaseMvpView

interface IPasswordRegisterContract {

    interface IView : IBaseMvpView {
        fun logOffAccountRegisterError()
    }

    interface IPresenter : IBaseMvpPresenter<IView> {
        /**
         * 账号密码注册
         * @param account 账号
         * @param password 密码
         */
        fun gotoRegister(account: String, password: String)

    }
}
