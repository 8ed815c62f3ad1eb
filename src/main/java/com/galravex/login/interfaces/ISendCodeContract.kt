/*
 * Shared verification-code contract; the presenter is generic over any view extending the empty
 * IView, so it can bind a richer view while still offering sendCode.
 */
package com.galravex.login.interfaces

import com.galravex.lib.base.presenter.IBaseMvpPresenter
import com.galravex.lib.base.view.IBaseMvpView

interface ISendCodeContract {

    interface IView : IBaseMvpView

    interface IPresenter<T : IView> : IBaseMvpPresenter<T> {
        /**
         * 获取验证码
         * @param phone 手机号
         */
        fun sendCode(phone: String)
    }
}
