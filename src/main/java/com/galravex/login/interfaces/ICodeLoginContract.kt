/*
 * MVP pair for logging in with a phone number and verification code; the presenter also passes the
 * cancellation state using the same 0, -1 and 1 codes as LoginBean.user_cancel, and the view
 * receives the whole ResponseBean.
 */
package com.galravex.login.interfaces

import com.galravex.lib.base.presenter.IBaseMvpPresenter
import com.galravex.lib.base.view.IBaseMvpView
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.login.bean.LoginBean

interface ICodeLoginContract {

    interface IView : IBaseMvpView {
        fun loginSuccess(data: ResponseBean<LoginBean>)
    }

    interface IPresenter : IBaseMvpPresenter<IView> {
        /**
         * 手机号验证码登录
         * @param phone 手机号
         * @param code 验证码
         * @param is_cancel 0未注销，-1已注销，1已申请注销
         */
        fun gotoLogin(phone: String, code: String, is_cancel: Int)

    }
}
