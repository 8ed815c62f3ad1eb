/*
 * Verifies the user by an SMS code sent to the phone number kept in LoginSp, and then opens
 * SetNewTwoPasswordActivity with the server's returned data passed as "tmpToken". Views are looked
 * up by resource name through ProxyUtils in initView, which must run before initData because
 * initData attaches listeners to the lateinit view fields. The companion keeps a static reference
 * to the live screen, and onDestroy clears it.
 */
package com.galravex.login.view

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.galravex.lib.base.view.BaseActivity
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.GMToastUtils
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.request.VerificationTwoRequest
import com.galravex.login.sp.LoginSp
import com.galravex.login.util.MaxLengthWatcher
import com.galravex.login.util.Utils
import com.galravex.login.util.sendSms2
import com.galravex.login.util.setOnFastClickListener

/**
 * 修改密码-手机验证
 */
class ChangePasswordVerificationPhone : BaseActivity() {
    companion object {
        /**
         * Points at the most recently created screen; onDestroy clears it only while it still
         * refers to that same object, so a newer screen's reference survives an older one being
         * destroyed.
         */
        @JvmStatic
        var instance: ChangePasswordVerificationPhone? = null
    }

    private lateinit var back: ImageView
    private lateinit var phone: TextView
    private lateinit var code: EditText
    private lateinit var btnSubmit: Button
    private lateinit var sendCode: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProxyUtils.getLayout(this, "changepassword_verphone"))
        instance = this;
        // initView must come first: initData touches the lateinit views and would throw if they
        // were unassigned.
        initView()
        initData()
    }

    fun initView() {
        back = findViewById(ProxyUtils.getControl(this, "iv_back"))
        btnSubmit = findViewById(ProxyUtils.getControl(this, "btn_login"))
        phone = findViewById(ProxyUtils.getControl(this, "et_account"))
        sendCode = findViewById(ProxyUtils.getControl(this, "tv_send_code"))
        code = findViewById(ProxyUtils.getControl(this, "et_code"))
        // Only the displayed text goes through Utils.phone_; the SMS and verification requests use
        // the raw stored number.
        phone.text = Utils.phone_(LoginSp.getphone())
        // The shared counter is reset before isOnClick1 wires the code field to the submit button,
        // so a value left by an earlier screen does not carry over.
        Utils.singleFilled = 0
        Utils.isOnClick1(this, code, btnSubmit)
        code.addTextChangedListener(MaxLengthWatcher(6,code, this))
    }

    fun initData() {
        back.setOnClickListener {
            finish()
        }
        // The SMS target is the stored number, not user input; with no stored number a toast is
        // shown instead.
        sendCode.setOnFastClickListener {
            val phoneNumber = LoginSp.getphone()
            if (phoneNumber.isNullOrEmpty()) {
                GMToastUtils.show(resources.getString(ProxyUtils.getString(this, "please_input_phone")))
            } else {
                sendCode.sendSms2(phoneNumber)
            }
        }

        btnSubmit.setOnClickListener {
            if (code.text.isNullOrEmpty()) {
                GMToastUtils.show(resources.getString(ProxyUtils.getString(this, "input_code")))
            } else {
                sendChangeRequest()
            }

        }

    }

    //原手机密码验证
    fun sendChangeRequest() {
        val mVerificationRequest = VerificationTwoRequest().apply {
            setCallback(object : BaseHttpRequest.Callback<ResponseBean<*>>() {
                override fun onRequestDefeat(data: ResponseBean<*>) {
                    GMToastUtils.show(data.msg)
                }

                // A successful response carries the temporary token in data.data, and Kotlin's
                // toString on a null value yields the text "null" rather than throwing.
                override fun onRequestSuccess(data: ResponseBean<*>) {
                    GMToastUtils.show("验证成功")
                    startActivity(
                        Intent(
                            this@ChangePasswordVerificationPhone,
                            SetNewTwoPasswordActivity::class.java
                        )
                            .putExtra("tmpToken", data.data.toString()))
                    // Finishing here means pressing back from the new-password screen skips this
                    // verification step.
                    finish()
                }
            })
        }

        // The request body sends the stored phone, the typed code, the stored uid and a fixed
        // event value of 1.
        val map = mutableMapOf<String, Any?>()
        map["phone"] = LoginSp.getphone()
        map["code"] = code.text.toString()
        map["uid"] = LoginSp.getUid()
        map["event"] = 1

        mVerificationRequest.sendPostRequest(map)
    }

    override fun onDestroy() {
        if (instance === this) instance = null
        super.onDestroy()
    }
}
