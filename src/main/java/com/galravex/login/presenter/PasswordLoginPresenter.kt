/*
 * Drives the password login screen: before the view exists it loads saved accounts from the local
 * database, and once the view is attached it sets the callbacks that handle replies to login and
 * quick-register requests. gotoLogin stores the account and password it sends, so the asynchronous
 * success callback can persist that same pair. The saved-account list is filled once and handed
 * out by reference through getLoginAccount, so the view reads the very list the presenter holds.
 */
package com.galravex.login.presenter

import com.galravex.lib.SDKContextHolder
import com.galravex.lib.base.presenter.BaseMvpPresenter
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.GMToastUtils
import com.galravex.login.SDKLoginManager
import com.galravex.login.SavePasswordLoginAccount
import com.galravex.login.bean.LoginBean
import com.galravex.login.bean.TouristAccountBean
import com.galravex.login.db.DBManager
import com.galravex.login.db.entity.PasswordLoginAccountEntity
import com.galravex.login.interfaces.IPasswordLoginContract
import com.galravex.login.model.KeyRegisterModel
import com.galravex.login.model.LoginModel
import com.galravex.login.sp.AccountSp

/**
 * 账号登录p层
 */
class PasswordLoginPresenter : BaseMvpPresenter<IPasswordLoginContract.IView>(), IPasswordLoginContract.IPresenter {

    private val mLoginModel = LoginModel()
    private val mKeyRegisterModel = KeyRegisterModel()
    /**
     * Filled only in initBeforeView; getLoginAccount returns this same mutable instance, not a
     * copy.
     */
    private val mLoginAccountList = mutableListOf<PasswordLoginAccountEntity>()
    /**
     * Last submitted credentials, kept until the login reply arrives; each gotoLogin call
     * overwrites them.
     */
    private var mAccount: String? = null
    private var mPassword: String? = null
    private var device_id: String? = null

    override fun initBeforeView() {
        // 读取本地保存的登录账户
        val localLoginAccountList = DBManager.getInstance(SDKContextHolder.getContext())
            .passwordLoginAccountDao().findAll()
        if (localLoginAccountList.isNotEmpty()) {
            mLoginAccountList.addAll(localLoginAccountList)
        }
    }

    override fun initAfterView() {
        // The dropdown is shown only when at least one saved account was loaded.
        if (mLoginAccountList.size > 0) {
            view.showAccountDropDownList(true)
        } else {
            view.showAccountDropDownList(false)
        }

        mLoginModel.setCallback(object : LoginModel.ICallback {
            override fun loginSuccess(data: ResponseBean<LoginBean>) {
                view.loginSuccess(data)
                // The view hears of success first in every case; credentials are then saved unless
                // accountLogOffing is exactly 1, so null or any other value still saves.
                val logOffing = SDKLoginManager.accountLogOffing
                if (logOffing == null || logOffing != 1) {
                    // Both values must be non-empty, which is what makes the !! below non-null.
                    if (!mAccount.isNullOrEmpty()) {
                        if (!mPassword.isNullOrEmpty()) {
                            // 保存本地登录账户信息
                            AccountSp.saveAccountInfo(mAccount, mPassword)
                            // 保存登录账号密码到数据库中
                            SavePasswordLoginAccount.saveAccount(mAccount!!, mPassword!!)
                        }
                    }
                }
            }

            override fun loginDefeat(data: ResponseBean<*>) {
                GMToastUtils.show(data.msg)
            }

        })

        mKeyRegisterModel.setCallback(object : KeyRegisterModel.ICallback {
            override fun getAccountSuccess(data: ResponseBean<TouristAccountBean>) {
                // The generated account and password go straight to the view and are not saved
                // here.
                view.getAccountSuccess(data.data.account, data.data.password)
            }

            override fun getAccountDefeat(data: ResponseBean<*>) {
                GMToastUtils.show(data.msg)
                view.getAccountDefeat()
            }

        })
    }

    override fun gotoLogin(account: String, password: String, device_Id: String, is_cancel: Int) {
        val params = mutableMapOf<String, Any>()
        params["username"] = account
        params["password"] = password
        params["device_id"] = device_Id
        params["is_cancel"] = is_cancel
        // Stored before sending so loginSuccess can save the same pair.
        mAccount = account
        mPassword = password
        device_id = device_Id
        mLoginModel.sendLoginRequest(params)
    }

    /**
     * 获取登录账户集合
     */
    override fun getLoginAccount(): MutableList<PasswordLoginAccountEntity> = mLoginAccountList

    override fun keyRegister() {
        mKeyRegisterModel.getAccountRequest()
    }
}
