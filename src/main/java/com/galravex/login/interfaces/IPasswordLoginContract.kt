/*
 * Password login contract: the presenter logs in with account, password, device id and the same
 * cancellation code as LoginBean.user_cancel, returns remembered accounts as a mutable list and
 * starts one-tap registration; the view gets the full login response, a remembered account with
 * password or a failure signal.
 */
package com.galravex.login.interfaces

import com.galravex.lib.base.presenter.IBaseMvpPresenter
import com.galravex.lib.base.view.IBaseMvpView
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.login.bean.LoginBean
import com.galravex.login.db.entity.PasswordLoginAccountEntity

interface IPasswordLoginContract {

    interface IView : IBaseMvpView {
        fun loginSuccess(data: ResponseBean<LoginBean>)

        fun getAccountDefeat()

        fun getAccountSuccess(account: String, password: String)

        /**
         * True shows the remembered-account drop-down list and false hides it.
         */
        fun showAccountDropDownList(isShow: Boolean)
    }

    interface IPresenter : IBaseMvpPresenter<IView> {
        /**
         * 账号密码登录
         * @param account 账号
         * @param password 密码
         * @param device_id 手机唯一标识
         * @param is_cancel 0未注销，-1已注销，1已申请注销
         */
        fun gotoLogin(account: String, password: String, device_id: String, is_cancel: Int)

        /**
         * 获取登录过的账号
         * */
        fun getLoginAccount(): MutableList<PasswordLoginAccountEntity>

        /**
         * 本机号码一键注册
         * */
        fun keyRegister()

    }
}
