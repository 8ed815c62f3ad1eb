/*
 * MVP pair for binding a phone: the presenter can send a verification code to a number and bind a
 * new number with a code, while the view hears only bindSuccess.
 */
package com.galravex.login.interfaces

import com.galravex.lib.base.presenter.IBaseMvpPresenter
import com.galravex.lib.base.view.IBaseMvpView

interface IBindPhoneContract {

    interface IView : IBaseMvpView {
        fun bindSuccess()
    }

    interface IPresenter : IBaseMvpPresenter<IView> {
        /**
         * 绑定
         * @param phone 新手机号
         * @param code 验证码
         */
        fun gotoBind(phone: String, code: String)

        fun sendCode(phone: String)
    }
}
