/*
 * MVP pair for checking a verification code for a phone and uid; the view's only callback is
 * changeSuccess, and no failure method is declared.
 */
package com.galravex.login.interfaces

import com.galravex.lib.base.presenter.IBaseMvpPresenter
import com.galravex.lib.base.view.IBaseMvpView

interface VerificationContract {

    interface IView : IBaseMvpView {
        fun changeSuccess()
    }

    interface IPresenter : IBaseMvpPresenter<IView> {
        /**
         *
         * @param phone 手机号
         * @param code 验证码
         */
        fun gotoVerification(phone: String, code: String, uid: String)

    }
}
