/*
 * Shows a password reset screen where the user enters an account, phone, SMS code and a new
 * password typed twice. onCreate inflates the layout, initview binds the input fields, and
 * initListener then attaches click and check handlers that read those fields. The submit handler
 * runs a chain of local checks, and only when all of them pass does sendSubmit post the form. A
 * successful reply logs the user out, a failed reply shows its message, and a link lets the user
 * switch to ChangePassWordActivity instead.
 */
package com.galravex.login.view

import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.galravex.lib.base.view.BaseActivity
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.SDKLoginManager
import com.galravex.login.request.PhoneChangePwdRequest
import com.galravex.login.util.Utils
import com.galravex.login.util.sendSms
import com.galravex.login.util.setOnFastClickListener
import com.galravex.login.util.toast

open class PhoneChangePwdActivity : BaseActivity() {

    private lateinit var editAccount: EditText
    private lateinit var editPhone: EditText
    private lateinit var editPassword: EditText
    private lateinit var editAgainPWd: EditText
    private lateinit var editCode: EditText
    private lateinit var checkboxPwd: CheckBox
    private lateinit var btnSubmit: Button
    /**
     * Unlike the other views this field is not private, so subclasses and outside code can reach
     * it.
     */
    lateinit var tvGotoPasswordChange: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProxyUtils.getLayout(this,"activity_phone_change_password"))
        // initview must run before initListener, because the listeners read the lateinit fields
        // and would throw UninitializedPropertyAccessException if those were still unassigned.
        initview()
        initListener()
    }


    /**
     * Open, so a subclass that overrides it must still assign every lateinit field that
     * initListener uses.
     */
    open fun initview() {
        editAccount = findViewById(ProxyUtils.getControl(this,"edit_forget_pwd_account"))
        editPhone = findViewById(ProxyUtils.getControl(this,"edit_forget_pwd_phone"))
        editPassword = findViewById(ProxyUtils.getControl(this,"edit_forget_pwd_newpwd"))
        editAgainPWd = findViewById(ProxyUtils.getControl(this,"edit_forget_pwd_again"))
        editCode = findViewById(ProxyUtils.getControl(this,"edit_forget_pwd_code"))
        btnSubmit= findViewById(ProxyUtils.getControl(this,"btn_forget_pwd_submit"))
        checkboxPwd = findViewById(ProxyUtils.getControl(this,"cb_show_password"))
        tvGotoPasswordChange = findViewById(ProxyUtils.getControl(this,"tvgoto_pwdchange"))
        // The !! throws if the inflated layout has no view registered under the name "title".
        findViewById<TextView>(ProxyUtils.getControl(this,"title"))!!.text= getString(ProxyUtils.getString(this,"change_password"))
        // Spaces are blocked in the phone, code and both password fields.
        Utils.setEditTextInhibitInputSpace(editAgainPWd)
        Utils.setEditTextInhibitInputSpace(editCode)
        Utils.setEditTextInhibitInputSpace(editPassword)
        Utils.setEditTextInhibitInputSpace(editPhone)
    }

    private fun initListener() {
        findViewById<View>(ProxyUtils.getControl(this,"back"))!!.setOnFastClickListener { finish() }
        findViewById<TextView>(ProxyUtils.getControl(this,"tv_send_code"))!!.setOnClickListener {
            // Only emptiness is checked here, so any non-empty text is passed to sendSms as the
            // phone value.
            if(editPhone.text.toString().isNotEmpty()){
                (it as TextView).sendSms(editPhone.text.toString())
            }else{
                toast(getString(ProxyUtils.getString(this,"please_input_phone")))
            }
        }
        // Toggle password visibility and keep the cursor at the end
        checkboxPwd.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                editPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                editPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            editPassword.setSelection(editPassword.text.length)
        }
        findViewById<TextView>(ProxyUtils.getControl(this,"btn_forget_pwd_submit"))!!.setOnFastClickListener{
            // Branches are tested top to bottom and only the first failing one shows a toast. For
            // example, with the account filled, the phone empty and a 3-character password, only
            // the phone prompt appears.
            when {
                editAccount.text.isEmpty() -> {
                    toast(getString(ProxyUtils.getString(this,"please_input_account")))
                }
                editPhone.text.isEmpty() -> {
                    toast(getString(ProxyUtils.getString(this,"please_input_phone")))
                }
                editCode.text.isEmpty() -> {
                    toast(getString(ProxyUtils.getString(this,"input_code")))
                }
                editPassword.text.isEmpty() -> {
                    toast(getString(ProxyUtils.getString(this,"please_input_new_password")))
                }
                // Counts characters, so "abc12" (5) is rejected and "abc123" (6) passes.
                editPassword.text.length < 6 -> {
                    toast(getString(ProxyUtils.getString(this,"password_min_size")))
                }
                editAgainPWd.text.isEmpty() -> {
                    toast(getString(ProxyUtils.getString(this,"again_input_new_pwd")))
                }
                // Both sides are converted to String so the typed characters are compared, not the
                // Editable objects.
                editPassword.text.toString() != editAgainPWd.text.toString() -> {
                    toast(getString(ProxyUtils.getString(this,"password_different")))
                }
                else -> {
                    sendSubmit()
                }
            }
        }
        tvGotoPasswordChange.setOnFastClickListener {
            startActivity(Intent(this, ChangePassWordActivity::class.java))
            // Finishing here keeps this screen from staying on the back stack under the other one.
            finish()
        }
    }


    // On success the user is logged out so they sign in again with the new password
    private fun sendSubmit() {
        val request = PhoneChangePwdRequest()
        request.setCallback(object : BaseHttpRequest.Callback<ResponseBean<*>>() {
            override fun onRequestSuccess(data: ResponseBean<*>?) {
                // A success callback with null data does nothing, so no logout happens.
                data?.let {
                    SDKLoginManager.logout()
                }
            }

            override fun onRequestDefeat(data: ResponseBean<*>?) {
                // A failure with null data shows no message.
                data?.let {
                    toast(it.msg)
                }
            }

        })
        // Field values are read when the request is built, after validation has passed, and are
        // sent under the server's form keys.
        request.sendPostRequest(mutableMapOf<String, Any>(
            "username" to editAccount.text.toString(),
            "phone" to editPhone.text.toString(),
            "code" to editCode.text.toString(),
            "newpassword" to editPassword.text.toString()
        ))
    }
}
