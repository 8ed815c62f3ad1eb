/*
 * Collects a new phone number and its SMS code, then asks ChangePhonePresenter to switch the
 * account from the stored number to the new one. setView inflates the layout by name through
 * ProxyUtils, binds the views, and sets input limits, while init attaches the click handlers.
 * After the presenter call, the new number is written to the "changephone" preferences file.
 */
package com.galravex.login.view

import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.galravex.lib.base.view.BaseMvpActivity
import com.galravex.lib.util.GMToastUtils
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.interfaces.IChangePhoneContract
import com.galravex.login.presenter.ChangePhonePresenter
import com.galravex.login.sp.LoginSp
import com.galravex.login.util.MaxLengthWatcher
import com.galravex.login.util.Utils
import com.galravex.login.util.sendSms2
import com.galravex.login.util.toast

/**
 * 输入新手机号界面
 */
class ChangePhoneActivity : BaseMvpActivity<IChangePhoneContract.IPresenter>(),
    IChangePhoneContract.IView {


    override fun changeSuccess() {

    }

    companion object {
        @JvmStatic
        var instance: ChangePhoneActivity? = null
    }


    private lateinit var mIvBack: ImageView
    private lateinit var mTvSendCode: TextView
    private lateinit var mEtAccount: EditText
    private lateinit var mEtCode: EditText
    private lateinit var mBtnBind: Button

    override fun setView() {
        setContentView(ProxyUtils.getLayout(this, "activity_bind_newphone"))
        instance = this;
        mIvBack = findViewById(ProxyUtils.getControl(this, "iv_back"))
        mTvSendCode = findViewById(ProxyUtils.getControl(this, "tv_send_code"))
        mEtAccount = findViewById(ProxyUtils.getControl(this, "et_account"))
        mEtCode = findViewById(ProxyUtils.getControl(this, "et_code"))
        mBtnBind = findViewById(ProxyUtils.getControl(this, "btn_bind"))
        // Spaces are blocked in both fields, so the isEmpty checks below see no space-only input.
        Utils.setEditTextInhibitInputSpace(mEtAccount)
        Utils.setEditTextInhibitInputSpace(mEtCode)
        // Both shared counters are reset before isOnClick2 links the two fields to the bind
        // button, so state left by another screen is discarded.
        Utils.firstOfTwoFilled = 0
        Utils.secondOfTwoFilled = 0
        Utils.isOnClick2(this, mEtAccount, mEtCode, mBtnBind)
        //最大可输入数字判断
        mEtAccount.addTextChangedListener(MaxLengthWatcher(11, mEtAccount,this))
        // The code field is capped at 6 characters, matching the limit on the verification screen;
        // the account field above is capped at 11.
        mEtCode.addTextChangedListener(MaxLengthWatcher(6, mEtCode,this))
    }

    override fun createPresenter(): IChangePhoneContract.IPresenter {
        return ChangePhonePresenter()
    }

    override fun init() {
        mIvBack.setOnClickListener {
            finish()
        }

        // Unlike the password verification screen, the SMS goes to the number typed here, not to
        // the stored one.
        mTvSendCode.setOnClickListener {
            val phone = mEtAccount.text.toString()
            if (phone.isEmpty()) {
                GMToastUtils.show(resources.getString(ProxyUtils.getString(this, "please_input_phone")))
            } else {
                mTvSendCode.sendSms2(phone)
            }
        }
        // Only the first missing field is reported: the account check comes before the code check.
        mBtnBind.setOnClickListener {
            if (mEtAccount.text.isEmpty()) {
                this@ChangePhoneActivity.toast(getString(ProxyUtils.getString(this, "please_input_account")))
            } else if (mEtCode.text.isEmpty()) {
                this@ChangePhoneActivity.toast(getString(
                    ProxyUtils.getString(this, "please_phone_code")))
            } else {
                val oldphone=LoginSp.getphone()//原手机号
                val newphone=mEtAccount.text.toString()//表格输入新号
                val code=mEtCode.text.toString()//输入的验证码
                // The old number comes from LoginSp, not from the form; the form supplies only the
                // new number and the code.
                mPresenter.gotoChange(oldphone,newphone,code)
                //保存新手机号
                val sp = getSharedPreferences("changephone", Context.MODE_PRIVATE)
                // commit writes synchronously, right after the presenter call is issued and before
                // any result from it is known.
                sp
                    .edit()
                    .putString("phone",mEtAccount.text.toString()).commit()
            }
        }
    }
}
