/*
 * Shows a form where the user types a new password twice, checks it locally, then posts it along
 * with a token taken from the launching intent. onCreate inflates the layout by name and reads the
 * token. It then runs initView before initListener, because the listeners use the views that
 * initView binds. On submit, the checks run in a fixed order, and the first failure shows a toast.
 * Only when every check passes does sendSubmit post the request, whose success callback closes
 * this screen and several earlier verification screens.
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
import com.galravex.login.request.SetnewPasswordRequest
import com.galravex.login.sp.LoginSp
import com.galravex.login.util.MaxLengthWatcher
import com.galravex.login.util.Utils
import com.galravex.login.util.setOnFastClickListener
import com.galravex.login.util.toast

/*
* 设置新密码
* */
class SetNewPasswordActivity : BaseActivity() {
    private lateinit var tvTitle: TextView
    private lateinit var ivBack: ImageView
    private lateinit var tvSubmit: Button
    private lateinit var editNewPwd: EditText
    private lateinit var editAgainPwd: EditText

    private lateinit var mCheckboxNewPwd: CheckBox
    private lateinit var mCheckboxAgainPwd: CheckBox

    /**
     * Stays null when the intent has no "tmpToken" extra; sendSubmit then sends the text "null",
     * since Kotlin's toString on a null reference returns that.
     */
    private var mTmpToken: String? = null;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(
            ProxyUtils.getLayout(
                this,
                "activity_change_new_pass"
            )
        )

        mTmpToken = intent.getStringExtra("tmpToken")

        initView()
        initListener()
    }

    private fun initView() {
        // Views are looked up by resource name through ProxyUtils, so a renamed layout id breaks
        // these lookups at runtime rather than at compile time.
        tvTitle = findViewById(ProxyUtils.getControl(this, "title"))
        ivBack = findViewById(ProxyUtils.getControl(this, "back"))
        tvSubmit = findViewById(ProxyUtils.getControl(this, "tv_submit"))

        editNewPwd = findViewById(ProxyUtils.getControl(this, "edit_new_password"))
        editAgainPwd = findViewById(ProxyUtils.getControl(this, "edit_new_again_password"))

        mCheckboxNewPwd = findViewById(ProxyUtils.getControl(this, "checkbox_new_password"))
        mCheckboxAgainPwd =
            findViewById(ProxyUtils.getControl(this, "checkbox_new_again_password"))

        tvTitle.text = getString(ProxyUtils.getString(this, "change_password"))

        Utils.setEditTextInhibitInputSpace(editAgainPwd);
        Utils.setEditTextInhibitInputSpace(editNewPwd);
        //设置初始值
        Utils.firstOfTwoFilled = 0
        Utils.secondOfTwoFilled = 0


        Utils.isOnClick2(this, editNewPwd, editAgainPwd, tvSubmit)
        // Caps each field at 20 characters; together with the minimum of 6 checked on submit, this
        // bounds accepted passwords to 6 to 20 characters.
        editNewPwd.addTextChangedListener(MaxLengthWatcher(20, editNewPwd, this))
        editAgainPwd.addTextChangedListener(MaxLengthWatcher(20, editAgainPwd, this))

    }

    private fun initListener() {
        ivBack.setOnFastClickListener {
            finish()
        }

        //提交新密码
        tvSubmit.setOnFastClickListener {
            // Only the first failing check is reported. For example, "abc" stops at the length
            // check, and "abc123" confirmed as "abc124" stops at the match check. The username
            // comparison uses the name stored in LoginSp.
            if (editNewPwd.text.toString().length == 0) {
                //如果新密码为空,请输入新密码

                toast(
                    getString(ProxyUtils.getString(this, "please_input_new_password"))
                )


            } else if (editNewPwd.text.toString().length < 6) {
                //如果新密码长度小于6位,密码最小长度为6个字符

                toast(
                    getString(ProxyUtils.getString(this, "password_min_size"))
                )
            } else if (editNewPwd.text.toString() != editAgainPwd.text.toString()) {
                //如果新密码和再次确认密码不相同，输入密码不一致，请重新输入

                toast(
                    getString(ProxyUtils.getString(this, "input_new_pwd_error"))
                )
            } else if (LoginSp.getUserName() == editNewPwd.text.toString()) {
                //如果用户名和密码相同，账号与密码不能相同

                toast(
                    getString(
                        ProxyUtils.getString(
                            this,
                            "account_and_password_cannot_be_the_same"
                        )
                    )
                )
            } else if (!Utils.isLatterAndDigit(editNewPwd.text.toString())) {
                //请输入满足条件的密码：6-20数字并且强制带有字母

                toast(
                    getString(ProxyUtils.getString(this, "numberAndEnglish"))
                )
            } else {
                // Reached only when the new password is non-empty, at least 6 characters, equal to
                // the confirmation, different from the stored username and accepted by
                // isLatterAndDigit.
                sendSubmit()
            }

        }
        //点击小眼睛
        editNewPwd.transformationMethod = PasswordTransformationMethod.getInstance()
        // Both fields start masked; each checkbox switches only its own field.
        editAgainPwd.transformationMethod = PasswordTransformationMethod.getInstance()

        mCheckboxNewPwd.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // HideReturnsTransformationMethod shows the text in plain form, so a checked box
                // means the password is visible.
                editNewPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                editNewPwd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            editNewPwd.setSelection(editNewPwd.text.length) //切换后将EditText光标置于末尾
        }

        mCheckboxAgainPwd.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                editAgainPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                editAgainPwd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            editAgainPwd.setSelection(editAgainPwd.text.length);
        }
    }

    private fun sendSubmit() {
        // A new request object and callback are built on every valid submit.
        val set = SetnewPasswordRequest()
        set.setCallback(object : BaseHttpRequest.Callback<ResponseBean<*>?>() {
            override fun onRequestSuccess(data: ResponseBean<*>?) {
                toast(
                    "修改成功"
                )
                finish()
                // These screens are closed through their static instance references, and the safe
                // calls skip any that are not set.
                ChangephoneVerifitionActivity.instance?.finish()
                VerifitionActivity.instance?.finish()
                ChangePasswordVerificationPhone.instance?.finish()
                FindUserNamePhoneChangePwdActivity.getInstance()?.finish()

            }

            // When the failure carries no response body, no message is shown.
            override fun onRequestDefeat(data: ResponseBean<*>?) {
                data?.let {
                    toast(
                        it.msg
                    )
                }

            }
        })

        //传值
        val pamas: MutableMap<String, Any> = mutableMapOf(
            "password" to editNewPwd.text.toString(),
            "newpassword" to editAgainPwd.text.toString(),
            "pwdToken" to mTmpToken.toString()

        )
        // The callback is attached above, before this call, so the response is handled by it.
        set.sendPostRequest(pamas)
    }
}
