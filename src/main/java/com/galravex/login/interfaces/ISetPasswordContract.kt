/*
 * MVP pair for setting a password by phone number; the presenter takes phone and new password
 * without any code, and the view learns only success.
 */
package com.galravex.login.interfaces

import com.galravex.lib.base.presenter.IBaseMvpPresenter
import com.galravex.lib.base.view.IBaseMvpView

interface ISetPasswordContract {

    interface IView : IBaseMvpView {
        fun setSuccess()
    }

    interface IPresenter : IBaseMvpPresenter<IView> {
        /**
         * 设置密码
         * @param phone 手机号
         * @param newpassword 密码
         */
        fun gotoSetPassword(phone: String, newpassword: String)
    }
}
