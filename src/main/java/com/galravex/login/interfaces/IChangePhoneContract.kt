/*
 * MVP pair for replacing a bound phone: the presenter sends old number, new number and
 * verification code in one call, and the view is notified only of success.
 */
package com.galravex.login.interfaces

import com.galravex.lib.base.presenter.IBaseMvpPresenter
import com.galravex.lib.base.view.IBaseMvpView

interface IChangePhoneContract {
    interface IView : IBaseMvpView {
        fun changeSuccess()
    }

    interface IPresenter : IBaseMvpPresenter<IView> {
        /**
         *
         * @param old_phone 旧手机号
         * @param new_phone 新手机号
         * @param code 验证码
         */
        fun gotoChange(old_phone: String, new_phone: String, code: String)
    }
}
