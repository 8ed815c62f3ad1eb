/*
 * A key-registration screen that fills in its layout and views by resource name through ProxyUtils
 * and hands the actual registration to the KeyRegisterPresenter built in createPresenter. setView
 * binds every view, and init reads those views and mPresenter, so init needs setView to have run
 * first. init prefills both fields from the presenter. It then wires the register button to check
 * for empty input, capture the form and call gotoRegister. getData returns the launching intent's
 * extras.
 */
package com.galravex.login.view

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.galravex.lib.base.view.BaseMvpActivity
import com.galravex.lib.util.GMToastUtils
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.interfaces.IKeyRegisterContract
import com.galravex.login.presenter.KeyRegisterPresenter
import com.galravex.login.util.ScreenShot
import com.galravex.login.util.Utils

/**
 * des:密匙注册界面
 */
internal class KeyRegisterActivity : BaseMvpActivity<IKeyRegisterContract.IPresneter>(),
    IKeyRegisterContract.IView {

    /** 返回 */
    private lateinit var mIvBack: ImageView

    /** 账号输入 */
    private lateinit var mEtAccount: EditText

    /** 注册的密码 */
    private lateinit var mEtPassword: EditText

    /** 注册按钮 */
    private lateinit var mBtnRegister: Button

    /**
     * The root layout of the form, which ScreenShot.captureScreen receives just before
     * registration.
     */
    private lateinit var mContainer: ConstraintLayout

    override fun setView() {
        setContentView(ProxyUtils.getLayout(this, "activity_key_register"))
        //容器布局
        mContainer = findViewById(ProxyUtils.getControl(this, "cl_key_register_container"))
        //返回
        mIvBack = findViewById(ProxyUtils.getControl(this, "iv_back"))
        //账号输入
        mEtAccount = findViewById(ProxyUtils.getControl(this, "et_account"))
        //密码输入
        mEtPassword = findViewById(ProxyUtils.getControl(this, "et_password"))
        //注册按钮
        mBtnRegister = findViewById(ProxyUtils.getControl(this, "btn_register"))
        //禁制空格
        Utils.setEditTextInhibitInputSpace(mEtPassword)
        Utils.setEditTextInhibitInputSpace(mEtAccount)
    }

    override fun createPresenter(): IKeyRegisterContract.IPresneter {
        return KeyRegisterPresenter()
    }

    override fun init() {

        //返回操作
        mIvBack.setOnClickListener {
            finish()
        }

        // A null account leaves the field empty. Otherwise the cursor moves to the end, so for
        // "abc" the selection is at index 3, after the last character.
        val account = mPresenter.getAccount()
        if (account != null) {
            mEtAccount.setText(account)
            mEtAccount.setSelection(account.length)
        }

        // The password is prefilled without moving its cursor, unlike the account field.
        val password = mPresenter.getPassword()
        if (password != null) {
            mEtPassword.setText(password)
        }

        //注册；两个都不能为空
        mBtnRegister.setOnClickListener {
            // Text is read when the button is clicked, so any edits to the prefilled values are
            // what get sent.
            val account = mEtAccount.text.toString()
            val password = mEtPassword.text.toString()
            // The account is checked first, so when both fields are empty only the account toast
            // appears.
            if (account.isEmpty()) {
                GMToastUtils.show(ProxyUtils.getString(this, "input_account"))
                return@setOnClickListener
            } else if (password.isEmpty()) {
                GMToastUtils.show(ProxyUtils.getString(this, "input_password"))
                return@setOnClickListener
            }

            // The capture happens before gotoRegister, while the form still shows the entered
            // values.
            ScreenShot.captureScreen(this, mContainer)
            mPresenter.gotoRegister(account, password)
        }
    }

    /**
     * Returns null when the activity was started without extras.
     */
    override fun getData(): Bundle? {
        return intent.extras
    }
}
