/*
 * Runs registration by phone number and SMS code. setView inflates the layout by name, binds the
 * widgets and links the account and code fields to the register button through Utils.isOnClick2.
 * init then wires the handlers: the send-code link hands the phone number to the sendSms
 * extension, and the register button passes phone and code to the presenter's gotoRegister. The
 * presenter reports a deregistered account back through logOffAccountRegisterError, which shows a
 * dialog. init uses the lateinit views, so they must already be bound by setView, or access throws
 * UninitializedPropertyAccessException.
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
import com.galravex.login.interfaces.ICodeRegisterContract
import com.galravex.login.presenter.CodeRegisterPresenter
import com.galravex.login.util.Utils
import com.galravex.login.util.sendSms
import com.galravex.login.widget.dialog.BaseDialogHolder

class CodeRegisterActivity : BaseMvpActivity<ICodeRegisterContract.IPresenter>(), ICodeRegisterContract.IView{

    private lateinit var mIvBack: ImageView
    private lateinit var mTvSendCode: TextView             //点击发送验证码
    private lateinit var mTvCountDownTime: TextView         //发送验证码倒计时
    private lateinit var mEtAccount: EditText              //输入手机
    private lateinit var mEtCode: EditText                  //输入验证码
    private lateinit var mBtnRegister: Button             //注册按钮
    private lateinit var mTvPasswordRegister: TextView //密码注册
    /**
     * Stays null until the first error, then is created once and reused, so repeated errors go
     * through the same holder.
     */
    var basicDialogHolder: BaseDialogHolder?=null


    override fun setView() {
        setContentView(ProxyUtils.getLayout(this, "activity_code_register"))
        mIvBack = findViewById(ProxyUtils.getControl(this, "iv_back"))
        mTvSendCode = findViewById(ProxyUtils.getControl(this, "tv_send_code"))
        mTvCountDownTime = findViewById(ProxyUtils.getControl(this, "tv_countdown_time"))
        mEtAccount = findViewById(ProxyUtils.getControl(this, "et_account"))
        mEtCode = findViewById(ProxyUtils.getControl(this, "et_code"))
        mBtnRegister = findViewById(ProxyUtils.getControl(this, "btn_register"))
        mTvPasswordRegister = findViewById(ProxyUtils.getControl(this, "tv_password_register"))
        Utils.setEditTextInhibitInputSpace(mEtCode)
        Utils.setEditTextInhibitInputSpace(mEtAccount)
        // These counters live on the shared Utils object, so they are reset to 0 before isOnClick2
        // is attached, and values left by another screen don't carry over.
        Utils.firstOfTwoFilled = 0
        Utils.secondOfTwoFilled = 0
        Utils.isOnClick2(this@CodeRegisterActivity, mEtAccount, mEtCode, mBtnRegister)
    }

    override fun createPresenter(): ICodeRegisterContract.IPresenter {
        return CodeRegisterPresenter()
    }

    override fun init() {
        mIvBack.setOnClickListener { finish() }

        mTvSendCode.setOnClickListener {
            val phone = mEtAccount.text.toString()
            // An empty phone only shows a toast and no SMS request is made.
            if (phone.isEmpty()) {
                GMToastUtils.show(resources.getString(ProxyUtils.getString(this, "please_input_phone")))
            } else {
                mTvSendCode.sendSms(phone)
            }
        }

        mBtnRegister.setOnClickListener {
            val phone = mEtAccount.text.toString()
            val code = mEtCode.text.toString()
            // Empty fields are checked in order, phone first, so only one toast appears per click.
            if (phone.isEmpty()) {
                GMToastUtils.show(ProxyUtils.getString(this, "please_input_phone"))
                return@setOnClickListener
            }
            if (code.isEmpty()) {
                GMToastUtils.show(ProxyUtils.getString(this, "input_code"))
                return@setOnClickListener
            }
            // Reached only when both fields are non-empty; the format of the phone or code is not
            // checked here.
            mPresenter.gotoRegister(phone, code)
        }

        mTvPasswordRegister.setOnClickListener {
            startActivity(Intent(this, PasswordRegisterActivity::class.java))
            // Finishing here means Back from the password screen does not return to this one.
            finish()
        }

    }


    /**
     * Looks up the localized message for an account that was logged off and routes it to
     * showRegisterError.
     */
    override fun logOffAccountRegisterError() {
        // 注销的账号, 重新注册
        this.getString(ProxyUtils.getString(this, "str_account_logOff_register_error")).apply {
            showRegisterError(this)
        }
    }


    private fun showRegisterError(msgStr: String) {
        if (basicDialogHolder ==null){
            basicDialogHolder = BaseDialogHolder(this)
        }
        basicDialogHolder?.show(msgStr)
    }

}
