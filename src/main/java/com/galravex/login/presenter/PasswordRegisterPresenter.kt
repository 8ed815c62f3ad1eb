/*
 * Handles password registration: gotoRegister sends username, password and a fixed type through
 * RegisterModel while remembering the credentials, and the callback set in initAfterView saves
 * them and starts a box-token call on success.
 */
package com.galravex.login.presenter

import android.util.Log
import com.galravex.lib.base.presenter.BaseMvpPresenter
import com.galravex.lib.base.view.BaseActivity
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.GMToastUtils
import com.galravex.login.SavePasswordLoginAccount
import com.galravex.login.bean.LoginBean
import com.galravex.login.interfaces.IPasswordRegisterContract
import com.galravex.login.model.RegisterModel
import com.galravex.login.sp.AccountSp

/**
 * 账号注册p层
 */
class PasswordRegisterPresenter : BaseMvpPresenter<IPasswordRegisterContract.IView>(), IPasswordRegisterContract.IPresenter {

    private val mRegisterModel = RegisterModel()
    private var mAccount: String? = null
    private var mPassword: String? = null

    override fun initAfterView() {
        mRegisterModel.setCallback(object : RegisterModel.ICallback {
            override fun registerSuccess(data: ResponseBean<LoginBean>) {
                // Toast, saving and the box-token call happen only when both credentials are
                // non-empty; the activity stack is cleared on any success regardless.
                if (!mAccount.isNullOrEmpty() && !mPassword.isNullOrEmpty()) {
                    GMToastUtils.show("注册成功")
                    // 保存本地登录账户信息
                    AccountSp.saveAccountInfo(mAccount, mPassword)
                    // 保存登录账号密码到数据库中
                    SavePasswordLoginAccount.saveAccount(mAccount!!, mPassword!!)

                    Log.d("ZXSKConfig", "registerSuccess: ")
                    BoxTokenPresenter().onHandleBoxToken("${mAccount}")
                }
                BaseActivity.clearAllActivity()
            }

            override fun registerDefeat(data: ResponseBean<*>) {
                // Error code 20054 gets its own view handling; every other failure just toasts the
                // server message.
                if (data.code == 20054) {
                    view.logOffAccountRegisterError()
                } else {
                    GMToastUtils.show(data.msg)
                }
            }
        })
    }

    override fun gotoRegister(account: String, password: String) {
        val params = mutableMapOf<String, Any>()
        params["username"] = account
        params["password"] = password
        // type is always 1 on this password registration path.
        params["type"] = 1
        mAccount = account
        mPassword = password
        mRegisterModel.sendRegister(params)
    }
}
