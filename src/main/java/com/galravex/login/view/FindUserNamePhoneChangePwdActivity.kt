/*
 * Collects an account name to start recovering a password by phone. setView inflates the layout
 * and records this activity in the companion's static field. init binds the views and guards the
 * submit button: an empty account shows a toast, and an account that Utils.isLatter rejects is
 * allowed only when it is exactly 11 characters long. A value that passes is saved to
 * LoginSp.userName before the presenter's gotoChange is called, so later steps can read it back.
 * changeSuccess has an empty body.
 */
package com.galravex.login.view

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.galravex.lib.base.view.BaseMvpActivity
import com.galravex.lib.util.GMToastUtils
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.interfaces.IChangePassWordContract
import com.galravex.login.presenter.ChangePassWordPresenter
import com.galravex.login.sp.LoginSp
import com.galravex.login.util.MaxLengthWatcher
import com.galravex.login.util.Utils
import com.galravex.login.util.setOnFastClickListener
import com.galravex.login.util.toast

import kotlin.jvm.JvmStatic

/**
 * 根据手机号修改密码
 */
class FindUserNamePhoneChangePwdActivity : BaseMvpActivity<IChangePassWordContract.IPresenter>(), IChangePassWordContract.IView {
    /* ============================ 控件成员区域 ============================ */
    private lateinit var editAccount: EditText
    private lateinit var btnSubmit: Button

    /**
     * Holds the most recently set screen so other code can reach it through getInstance;
     * setInstance(null) clears it.
     */
    companion object {
        private var instance: FindUserNamePhoneChangePwdActivity? = null
        @JvmStatic
        fun getInstance(): FindUserNamePhoneChangePwdActivity?{
            return instance
        }

        @JvmStatic
        fun setInstance(context: FindUserNamePhoneChangePwdActivity?){
            instance = context
        }
    }



    override fun setView() {
        setContentView(ProxyUtils.getLayout(this, "activity_phone_change_passwordone"))
        // Each time the view is set, the static reference moves to this screen.
        setInstance(this)
    }

    fun initview() {
        editAccount = findViewById(ProxyUtils.getControl(this, "edit_forget_pwd_account"))
        btnSubmit = findViewById(ProxyUtils.getControl(this, "btn_forget_pwd_submit"))
        findViewById<TextView>(ProxyUtils.getControl(this, "title"))!!.text = getString(ProxyUtils.getString(this, "forget_password"))
        Utils.setEditTextInhibitInputSpace(editAccount)
        // The watcher is given the limit 20 together with the field it watches.
        editAccount.addTextChangedListener(MaxLengthWatcher(20, editAccount, this))
        Utils.isOnClick1(this@FindUserNamePhoneChangePwdActivity, editAccount, btnSubmit)
    }

    override fun createPresenter(): IChangePassWordContract.IPresenter {
        return ChangePassWordPresenter()
    }

    override fun init() {
        initview()
        btnSubmit.setOnClickListener {
            if (editAccount.text.isEmpty()) {
                val s = getString(ProxyUtils.getString(this, "please_input_account"))
                toast(s)
                return@setOnClickListener
            }
            // Example: a 10-character value that isLatter rejects stops here with the toast, while
            // an 11-character one goes on to the presenter.
            if(!Utils.isLatter(editAccount.text.toString())){
                if(editAccount.text.toString().length != 11){
                    GMToastUtils.show("纯数字的账号无法使用找回密码功能")
                    return@setOnClickListener
                }
            }
            // Stored before gotoChange so the account is already saved when the presenter acts on
            // it.
            LoginSp.userName=editAccount.text.toString()
            mPresenter.gotoChange(editAccount.text.toString())
        }

        val view = findViewById<ImageView>(ProxyUtils.getControl(this, "back"))
        view!!.setOnFastClickListener {
            finish()
        }
    }

    override fun changeSuccess() {
    }
}
