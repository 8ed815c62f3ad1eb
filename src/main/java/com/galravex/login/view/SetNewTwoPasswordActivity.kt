/*
 * Screen for choosing a new password: the user types it twice and submits it along with a token
 * passed in by the launching intent. onCreate loads the layout and reads the token, then initView
 * binds the views and initListener wires up the handlers. Submit runs local checks in a fixed
 * order, and only input that passes them reaches sendSubmit, which posts the request. On success
 * it saves the account and password, closes this screen and any verification screens whose static
 * instance is set; on failure it toasts the server message.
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
import com.galravex.login.SavePasswordLoginAccount
import com.galravex.login.request.SetnewTwoPasswordRequest
import com.galravex.login.sp.LoginSp
import com.galravex.login.util.MaxLengthWatcher
import com.galravex.login.util.Utils
import com.galravex.login.util.setOnFastClickListener
import com.galravex.login.util.toast

/**
 * 重新设置新密码页面
 */
class SetNewTwoPasswordActivity : BaseActivity() {

    private lateinit var tvTitle: TextView
    private lateinit var ivBack: ImageView
    private lateinit var tvSubmit: Button
    private lateinit var editNewPwd: EditText
    private lateinit var editAgainPwd: EditText
    private lateinit var mCheckboxNewPwd: CheckBox
    private lateinit var mCheckboxAgainPwd: CheckBox

    /**
     * Token read from the "tmpToken" intent extra; it stays null if the extra is absent, and is
     * sent as "pwdToken" in sendSubmit.
     */
    private var mTmpToken: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProxyUtils.getLayout(this, "activity_change_new_pass"))
        mTmpToken = intent.getStringExtra("tmpToken")
        // initView must run before initListener, because the listeners touch lateinit views that
        // initView assigns; running them the other way round would throw on first access.
        initView()
        initListener()
    }

    private fun initView() {
        tvTitle = findViewById(ProxyUtils.getControl(this, "title"))
        ivBack = findViewById(ProxyUtils.getControl(this, "back"))
        tvSubmit = findViewById(ProxyUtils.getControl(this, "tv_submit"))
        editNewPwd = findViewById(ProxyUtils.getControl(this, "edit_new_password"))
        editAgainPwd = findViewById(ProxyUtils.getControl(this, "edit_new_again_password"))
        mCheckboxNewPwd = findViewById(ProxyUtils.getControl(this, "checkbox_new_password"))
        mCheckboxAgainPwd = findViewById(ProxyUtils.getControl(this, "checkbox_new_again_password"))

        tvTitle.text = getString(ProxyUtils.getString(this, "change_password"))
        Utils.setEditTextInhibitInputSpace(editAgainPwd)
        Utils.setEditTextInhibitInputSpace(editNewPwd)
        // Resets both counters on the shared Utils object before isOnClick2 is registered, so
        // values left by another screen do not carry over.
        Utils.firstOfTwoFilled = 0
        Utils.secondOfTwoFilled = 0
        Utils.isOnClick2(this, editNewPwd, editAgainPwd, tvSubmit)
        // Each field gets its own watcher, built with a limit of 20 and the field it watches.
        editNewPwd.addTextChangedListener(MaxLengthWatcher(20, editNewPwd, this))
        editAgainPwd.addTextChangedListener(MaxLengthWatcher(20, editAgainPwd, this))
    }

    private fun initListener() {
        ivBack.setOnFastClickListener {
            finish()
        }

        tvSubmit.setOnFastClickListener {

            // Checks run in order and the first failure shows its toast and stops: empty, fewer
            // than 6 characters, fields differ, equal to the stored user name, then
            // Utils.isLatterAndDigit. For example, "abc12" has length 5, so it stops at
            // password_min_size and nothing is sent.
            if (editNewPwd.text.toString().isEmpty()) {
                toast(getString(ProxyUtils.getString(this, "please_input_new_password")))
            } else if (editNewPwd.text.toString().length < 6) {
                toast(getString(ProxyUtils.getString(this, "password_min_size")))
            } else {
                val passWord = editNewPwd.text.toString()
                val repeatPassword = editAgainPwd.text.toString()
                if (passWord != repeatPassword) {
                    toast(getString(ProxyUtils.getString(this, "input_new_pwd_error")))
                } else {
                    if (LoginSp.userName == editNewPwd.text.toString()) {
                        toast(getString(ProxyUtils.getString(this, "account_and_password_cannot_be_the_same")))
                    } else {
                        if (Utils.isLatterAndDigit(editNewPwd.text.toString())) {
                           sendSubmit()
                        } else {
                            toast(getString(ProxyUtils.getString(this, "numberAndEnglish")))

                        }
                    }
                }
            }
        }

        // Both fields start masked, and the checkboxes below switch each field between masked and
        // plain text on its own.
        editNewPwd.transformationMethod = PasswordTransformationMethod.getInstance()
        editAgainPwd.transformationMethod = PasswordTransformationMethod.getInstance()

        mCheckboxNewPwd.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                editNewPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()

            } else {
                editNewPwd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Moves the cursor to the end of the text, after the transformation method has been
            // swapped.
            editNewPwd.setSelection(editNewPwd.text.length)
        }

        mCheckboxAgainPwd.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                editAgainPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()

            } else {
                editAgainPwd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            editAgainPwd.setSelection(editAgainPwd.text.length)
        }
    }

    private fun sendSubmit() {

        val setnewTwoPasswordRequest = SetnewTwoPasswordRequest()
        setnewTwoPasswordRequest.setCallback(object : BaseHttpRequest.Callback<ResponseBean<*>>() {
            override fun onRequestSuccess(data: ResponseBean<*>?) {
                // Reads the field again at callback time, so it saves whatever text the field
                // holds when the response arrives.
                SavePasswordLoginAccount.saveAccount(LoginSp.userName, editNewPwd.text.toString())

                toast("修改成功")
                finish()
                // Each screen's instance may be null; the safe call skips closing a screen that is
                // not open.
                ChangephoneVerifitionActivity.instance?.finish()//关闭验证页面
                VerifitionActivity.instance?.finish()  //关闭手机验证页面
                ChangePasswordVerificationPhone.instance?.finish()//关闭验证手机号页面
                FindUserNamePhoneChangePwdActivity.getInstance()?.finish()//关闭验证
            }

            override fun onRequestDefeat(data: ResponseBean<*>?) {
                // A null response shows no message, and the screen stays open.
                data?.let {

                    toast(it.msg)
                }

            }
        })

        val map = mutableMapOf<String, Any>()
        // The two values are equal here, because sendSubmit is only reached after the mismatch
        // check passes.
        map["password"] = editNewPwd.text.toString()
        map["newpassword"] = editAgainPwd.text.toString()

        map["pwdToken"] = mTmpToken.toString()

        setnewTwoPasswordRequest.sendPostRequest(map)
    }

}
