/*
 * Screen for registering with an account name and password, built on BaseMvpActivity. setView
 * inflates and binds the views, createPresenter supplies the PasswordRegisterPresenter, and init
 * wires the clicks. The register button validates input locally before handing the pair to the
 * presenter, which reports back through IView methods such as logOffAccountRegisterError. All
 * views are looked up by resource name through ProxyUtils.
 */
package com.galravex.login.view

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.galravex.lib.base.view.BaseMvpActivity
import com.galravex.lib.util.GMToastUtils
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.interfaces.IPasswordRegisterContract
import com.galravex.login.presenter.PasswordRegisterPresenter
import com.galravex.login.util.Utils
import com.galravex.login.widget.dialog.BaseDialogHolder

/**
 * 账号密码注册界面
 */
class PasswordRegisterActivity : BaseMvpActivity<IPasswordRegisterContract.IPresenter>(), IPasswordRegisterContract.IView {

    private lateinit var mIvBack: ImageView
    private lateinit var mEtAccount: EditText
    private lateinit var mEtPassword: EditText
    private lateinit var mBtnRegister: Button
    private lateinit var mTvCodeRegister: TextView    //手机号注册
    private var basicDialogHolder: BaseDialogHolder? = null

    override fun setView() {
        setContentView(ProxyUtils.getLayout(this, "activity_password_register"))
        mIvBack = findViewById(ProxyUtils.getControl(this, "iv_back"))
        mEtAccount = findViewById(ProxyUtils.getControl(this, "et_account"))
        mEtPassword = findViewById(ProxyUtils.getControl(this, "et_password"))
        mBtnRegister = findViewById(ProxyUtils.getControl(this, "btn_register"))
        mTvCodeRegister = findViewById(ProxyUtils.getControl(this, "tv_code_register"))
        Utils.setEditTextInhibitInputSpace(mEtAccount)
        Utils.setEditTextInhibitInputSpace(mEtPassword)
    }

    override fun createPresenter(): IPasswordRegisterContract.IPresenter {
        return PasswordRegisterPresenter()
    }

    override fun init() {
        mIvBack.setOnClickListener { finish() }

        mBtnRegister.setOnClickListener {
            val account = mEtAccount.text.toString()
            val password = mEtPassword.text.toString()
            // Checks run in order and only the first failure is toasted: empty account, then empty
            // password, then a password under 6 characters. Example: password "12345" shows the
            // minimum-size message, while "123456" goes to the presenter. Nothing here limits
            // account length or password content.
            if (account.isEmpty()) {
                GMToastUtils.show(getString(ProxyUtils.getString(this, "input_account")))
            } else if (password.isEmpty()) {
                GMToastUtils.show(getString(ProxyUtils.getString(this, "input_password")))
            } else if (password.length < 6) {
                GMToastUtils.show(getString(ProxyUtils.getString(this, "password_min_size")))
            } else {
                mPresenter.gotoRegister(account, password)
            }
        }

        // Switches to phone-code registration and finishes this screen, so Back does not return
        // here.
        mTvCodeRegister.setOnClickListener {
            startActivity(Intent(this, CodeRegisterActivity::class.java))
            finish()
        }
    }

    /**
     * Called by the presenter when registration is refused for an account that was logged off.
     */
    override fun logOffAccountRegisterError() {
        // 注销的账号, 重新注册
        if (basicDialogHolder == null) {
            basicDialogHolder = BaseDialogHolder(this)
        }
        basicDialogHolder?.show(getString(ProxyUtils.getString(this, "str_account_logOff_register_error")))
    }
}
