/*
 * Registers an account by username and password. initBeforeView reads account and password from
 * the view's getData() result into fields and installs the model callback, so it must run before
 * gotoRegister. On success those fields, not the arguments given to gotoRegister, are saved
 * through AccountSp and SavePasswordLoginAccount, and then all activities are closed. On failure
 * the server msg is shown as a toast.
 */
package com.galravex.login.presenter

import com.galravex.lib.base.presenter.BaseMvpPresenter
import com.galravex.lib.base.view.BaseActivity
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.GMToastUtils
import com.galravex.login.SavePasswordLoginAccount
import com.galravex.login.bean.LoginBean
import com.galravex.login.interfaces.IKeyRegisterContract
import com.galravex.login.model.RegisterModel
import com.galravex.login.sp.AccountSp

/***
 * 密码注册
 */
class KeyRegisterPresenter : BaseMvpPresenter<IKeyRegisterContract.IView>(), IKeyRegisterContract.IPresneter {
    private val mRegisterModel: RegisterModel = RegisterModel()

    private var mAccount: String? = null
    private var mPassword: String? = null

    override fun initBeforeView() {
        // If getData returns null, both fields stay null and the success path saves no
        // credentials.
        view.getData()?.run {
            mAccount = getString("account", "")
            mPassword = getString("password", "")
        }
        mRegisterModel.setCallback(object : RegisterModel.ICallback {
            override fun registerSuccess(data: ResponseBean<LoginBean>) {
                //注册成功，保存账号和密码到本地，方便后面直接登录
                if (!mAccount.isNullOrEmpty() && !mPassword.isNullOrEmpty()) {
                    //密码注册，保存账号密码
                    AccountSp.saveAccountInfo(mAccount, mPassword)
                    SavePasswordLoginAccount.saveAccount(mAccount!!, mPassword!!)

                }
                BaseActivity.clearAllActivity() //关闭Activity
            }

            override fun registerDefeat(data: ResponseBean<*>) {
                GMToastUtils.show(data.msg)
            }
        })
    }

    override fun gotoRegister(account: String, password: String) {
        val paramsMap = mutableMapOf<String, Any>()
        paramsMap["username"] = account
        paramsMap["password"] = password
        mRegisterModel.sendRegister(paramsMap)
    }


    /**
     * These return the values read in initBeforeView, and they are null until that hook has run.
     */
    override fun getAccount(): String? = mAccount
    override fun getPassword(): String? = mPassword
}
