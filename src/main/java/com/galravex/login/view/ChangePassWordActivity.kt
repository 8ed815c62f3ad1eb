/*
 * Lets a logged-in user change their password on a screen with three password fields, each with a
 * show/hide checkbox, and a submit button. onCreate loads the layout, then initView binds the
 * views and limits their input, then initListener wires the clicks. A tap on submit runs the
 * checks in a fixed order and shows a toast for the first one that fails. Only when every check
 * passes does sendSubmit post the old and new passwords together with the username and uid read
 * from LoginSp. On success the new credentials are saved through SavePasswordLoginAccount and
 * SDKLoginManager.logout() is called.
 */
package com.galravex.login.view

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.galravex.lib.base.view.BaseActivity
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.SDKLoginManager
import com.galravex.login.SavePasswordLoginAccount
import com.galravex.login.request.ChangePwdRequest
import com.galravex.login.sp.LoginSp
import com.galravex.login.util.MaxLengthWatcher
import com.galravex.login.util.Utils
import com.galravex.login.util.setOnFastClickListener
import com.galravex.login.util.toast

class ChangePassWordActivity : BaseActivity() {
    private lateinit var tvTitle: TextView
    private lateinit var editPassword: EditText
    private lateinit var editNewPwd: EditText
    private lateinit var editAgainPwd: EditText
    private lateinit var ivBack: ImageView
    private lateinit var tvSubmit: Button

    private lateinit var mCheckboxOldPwd: CheckBox
    private lateinit var mCheckboxNewPwd: CheckBox
    private lateinit var mCheckAgainPwd: CheckBox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout, like every view id and string below, is looked up by its name through
        // ProxyUtils.
        setContentView(ProxyUtils.getLayout(this, "activity_change_pass_word"))
        // initView must run first, because initListener uses the lateinit views it assigns, and
        // reading one before assignment throws UninitializedPropertyAccessException.
        initView()
        initListener()
    }

    private fun initView() {
        tvTitle = findViewById(ProxyUtils.getControl(this, "title"))
        ivBack = findViewById(ProxyUtils.getControl(this, "back"))
        tvSubmit = findViewById(ProxyUtils.getControl(this, "tv_submit"))
        editNewPwd = findViewById(ProxyUtils.getControl(this, "edit_new_password"))
        editPassword = findViewById(ProxyUtils.getControl(this, "edit_old_password"))
        editAgainPwd = findViewById(ProxyUtils.getControl(this, "edit_new_again_password"))
        mCheckboxNewPwd = findViewById(ProxyUtils.getControl(this, "checkbox_new_password"))
        mCheckboxOldPwd = findViewById(ProxyUtils.getControl(this, "checkbox_old_password"))
        mCheckAgainPwd = findViewById(ProxyUtils.getControl(this, "checkbox_new_again_password"))

        tvTitle.text = getString(ProxyUtils.getString(this, "change_password"))

        // All three fields get the same space filter from Utils.
        Utils.setEditTextInhibitInputSpace(editAgainPwd)
        Utils.setEditTextInhibitInputSpace(editNewPwd)
        Utils.setEditTextInhibitInputSpace(editPassword)
        // reset the per-field state kept in Utils before wiring the three inputs
        Utils.firstOfThreeFilled = 0
        Utils.secondOfThreeFilled = 0
        Utils.thirdOfThreeFilled = 0
        // Runs after the reset above, so Utils starts tracking the three fields from zero.
        Utils.isOnClick3(this, editPassword, editNewPwd, editAgainPwd, tvSubmit)
        // Each field is capped at 20 characters, so with the minimum of 6 checked on submit a new
        // password is 6 to 20 characters long.
        editPassword.addTextChangedListener(MaxLengthWatcher(20, editPassword, this))
        editNewPwd.addTextChangedListener(MaxLengthWatcher(20, editNewPwd, this))
        editAgainPwd.addTextChangedListener(MaxLengthWatcher(20, editAgainPwd, this))
    }

    private fun initListener() {
        ivBack.setOnFastClickListener {
            finish()
        }
        tvSubmit.setOnFastClickListener {
            // The first matching branch wins, so the order sets which message appears; for
            // example, an empty old password with a new password of "abc" reports only the missing
            // old password.
            when {
                editPassword.text.toString().isEmpty() -> {
                    toast(getString(ProxyUtils.getString(this, "please_input_password")))
                }
                editNewPwd.text.toString().isEmpty() -> {
                    toast(getString(ProxyUtils.getString(this, "please_input_new_password")))
                }
                // A 5-character new password such as "abc12" stops here, before the match and
                // character checks.
                editNewPwd.text.toString().length < 6 -> {
                    toast(getString(ProxyUtils.getString(this, "password_size")))
                }
                // Mismatch is checked before the letter-and-digit rule, so two different passwords
                // containing symbols report the mismatch.
                editNewPwd.text.toString() != editAgainPwd.text.toString() -> {
                    toast(getString(ProxyUtils.getString(this, "input_new_pwd_error")))
                }
                !Utils.isLatterAndDigit(editNewPwd.text.toString()) -> {
                    toast(getString(ProxyUtils.getString(this, "numberAndEnglish")))
                }
                // Exact string comparison with the stored username; a new password that differs
                // only in case passes.
                LoginSp.getUserName() == editNewPwd.text.toString() -> {
                    toast(getString(ProxyUtils.getString(this, "account_and_password_cannot_be_the_same")))
                }
                else -> sendSubmit()
            }
        }
        // 点击CheckBox监听器
        editNewPwd.transformationMethod = PasswordTransformationMethod.getInstance()
        // All fields start masked, which matches the checkboxes before any change is made.
        editAgainPwd.transformationMethod = PasswordTransformationMethod.getInstance()
        editPassword.transformationMethod = PasswordTransformationMethod.getInstance()

        mCheckAgainPwd.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                editAgainPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                editAgainPwd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Moves the cursor back to the end after the masking changes, so further typing
            // appends.
            editAgainPwd.setSelection(editAgainPwd.text.length)
        }

        mCheckboxNewPwd.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                editNewPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                editNewPwd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            editNewPwd.setSelection(editNewPwd.text.length)
        }

        mCheckboxOldPwd.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                editPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                editPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            editPassword.setSelection(editPassword.text.length)
        }
    }

    private fun sendSubmit() {
        // A new request and callback are built on each valid submit.
        val request = ChangePwdRequest()
        request.setCallback(object : BaseHttpRequest.Callback<ResponseBean<*>>() {
            override fun onRequestSuccess(data: ResponseBean<*>) {
                toast(getString(ProxyUtils.getString(this@ChangePassWordActivity, "change_success")))
                // Stores the username with the new password, read from the field when the success
                // callback runs, before logging out.
                SavePasswordLoginAccount.saveAccount(LoginSp.getUserName(), editNewPwd.text.toString())
                SDKLoginManager.logout()
            }

            // When the failure carries no body, no message is shown.
            override fun onRequestDefeat(data: ResponseBean<*>?) {
                if (data != null) {
                    this@ChangePassWordActivity.toast(data.msg)
                }
            }
        })
        // The current password goes under "password" and the new one under "newpassword"; the
        // username and uid come from LoginSp.
        val params = mutableMapOf<String, Any>(
                "username" to LoginSp.getUserName(),
                "password" to editPassword.text.toString(),
                "newpassword" to editNewPwd.text.toString(),
                "uid" to LoginSp.getUid()
        )
        request.sendPostRequest(params)
    }

}
