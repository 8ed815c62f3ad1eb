/*
 * One-tap registration contract: the view hands over its input as a Bundle that may be null, and
 * the presenter registers with an account and password and returns both as nullable strings.
 */
package com.galravex.login.interfaces

import android.os.Bundle

import com.galravex.lib.base.presenter.IBaseMvpPresenter
import com.galravex.lib.base.view.IBaseMvpView

interface IKeyRegisterContract {

    interface IView : IBaseMvpView {
        /**
         * 获取用户输入的数据
         * */
        fun getData(): Bundle?
    }

    interface IPresneter : IBaseMvpPresenter<IView> {

        /**
         * 注册
         * */
        fun gotoRegister(account: String, password: String)

        /**
         * 获取账号
         * */
        fun getAccount(): String?

        /**
         * 获取密码
         * */
        fun getPassword(): String?
    }
}
