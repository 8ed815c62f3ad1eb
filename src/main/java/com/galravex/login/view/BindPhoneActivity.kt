/*
 * Lets the user enter a phone number and an SMS code, then binds that phone to the current account
 * through BindPhonePresenter. setView inflates the layout, blocks spaces, caps the phone at 11
 * characters and the code at 6, and registers both fields with GMViewClickUtils against the bind
 * button. init then wires the back, send-code and bind controls. The send-code and bind controls
 * check for empty fields before calling sendSms2 or gotoBind. When bindSuccess is called, the
 * number is stored in LoginSp.phone and AccountActivity replaces this screen.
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
import com.galravex.lib.util.deviceutils.GMEditTextUtil
import com.galravex.lib.util.deviceutils.GMViewClickUtils
import com.galravex.login.interfaces.IBindPhoneContract
import com.galravex.login.presenter.BindPhonePresenter
import com.galravex.login.sp.LoginSp
import com.galravex.login.util.sendSms2
import com.galravex.login.util.MaxLengthWatcher

class BindPhoneActivity: BaseMvpActivity<IBindPhoneContract.IPresenter>(),IBindPhoneContract.IView {

    private lateinit var mIvBack: ImageView
    private lateinit var mEtAccount: EditText
    private lateinit var mEtCode: EditText
    private lateinit var mTvSendCode: TextView
    private lateinit var mBtnBind: Button

    override fun setView() {
        setContentView(ProxyUtils.getLayout(this,"activity_bind_phone"))
        mIvBack = findViewById(ProxyUtils.getControl(this,"iv_back"))
        mTvSendCode = findViewById(ProxyUtils.getControl(this,"tv_send_code"))
        mEtAccount = findViewById(ProxyUtils.getControl(this,"et_account"))
        mEtCode = findViewById(ProxyUtils.getControl(this,"et_code"))
        mBtnBind = findViewById(ProxyUtils.getControl(this,"btn_bind"))

        GMEditTextUtil.setEditTextInhibitInputSpace(mEtAccount)
        GMEditTextUtil.setEditTextInhibitInputSpace(mEtCode)

        // These lengths live on the shared GMViewClickUtils object rather than per screen, so they
        // are reset to zero before isOnClick2 registers this screen's fields.
        GMViewClickUtils.firstLength = 0
        GMViewClickUtils.secondLength = 0
        GMViewClickUtils.isOnClick2(this, mEtAccount,mEtCode, mBtnBind)

        // Limits are 11 characters for the phone and 6 for the code; each watcher also receives
        // this activity.
        mEtAccount.addTextChangedListener(MaxLengthWatcher(11, mEtAccount,this))
        mEtCode.addTextChangedListener(MaxLengthWatcher(6, mEtCode,this))
    }

    override fun createPresenter(): IBindPhoneContract.IPresenter {
        return BindPhonePresenter()
    }

    override fun init() {
        mIvBack.setOnClickListener { finish() }
        // Only checks that the number is non-empty; its format is not validated here.
        mTvSendCode.setOnClickListener {
            val phone = mEtAccount.text.toString()
            when {
                phone.isEmpty() -> {
                    GMToastUtils.show(
                        resources.getString(
                            ProxyUtils.getString(
                                this,
                                "please_input_phone"
                            )
                        )
                    )
                }
                else -> {
                    //发送短信
                    mTvSendCode.sendSms2(phone)
                }
            }
        }

        mBtnBind.setOnClickListener {
            val phone = mEtAccount.text.toString()
            val code = mEtCode.text.toString()

            // Checks run in order, so an empty phone is reported before an empty code and only one
            // toast appears.
            when {
                phone.isEmpty() -> {
                    GMToastUtils.show(ProxyUtils.getString(this,"please_input_phone"))
                }
                code.isEmpty() -> {
                    GMToastUtils.show(ProxyUtils.getString(this,"input_code"))
                }
                else -> {
                    // The bind request is handed to the presenter; bindSuccess below is this
                    // screen's success callback from the contract.
                    mPresenter.gotoBind(phone,code)
                }
            }
        }
    }

    override fun bindSuccess() {
        // Reads the input again at success time, so the stored number is whatever the field holds
        // at that moment.
        LoginSp.phone = mEtAccount.text.toString()
        startActivity(Intent(this,AccountActivity::class.java))
        finish()
    }

}
