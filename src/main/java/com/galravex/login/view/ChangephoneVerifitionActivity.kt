/*
 * Screen where the user enters the verification code sent to the phone number stored in LoginSp,
 * before moving on to the new-phone screen. setView inflates the layout and binds the views by
 * resource name through ProxyUtils, then init shows the stored phone and wires the back, send-code
 * and submit clicks. Submitting posts the phone, the typed code, the uid and event 1 through
 * VerificationTwoRequest. Success opens ChangePhoneActivity and closes this screen; failure shows
 * the server message.
 */
package com.galravex.login.view

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.galravex.lib.base.view.BaseMvpActivity
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.GMToastUtils
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.interfaces.VerificationContract
import com.galravex.login.presenter.VerificationPresenter
import com.galravex.login.request.VerificationTwoRequest
import com.galravex.login.sp.LoginSp
import com.galravex.login.util.MaxLengthWatcher
import com.galravex.login.util.Utils
import com.galravex.login.util.sendSms2
import com.galravex.login.util.setOnFastClickListener
import com.galravex.login.util.setOnFastClickListener2
import com.galravex.login.util.toast
import kotlin.jvm.JvmStatic

class ChangephoneVerifitionActivity : BaseMvpActivity<VerificationContract.IPresenter>(), VerificationContract.IView {

    private lateinit var back: ImageView
    private lateinit var btnSubmit: Button
    private lateinit var code: EditText
    private lateinit var phone: TextView
    private lateinit var sendCode: TextView

    override fun setView() {
        setContentView(ProxyUtils.getLayout(this, "activity_verify_phone"))
        // Published so other code can reach the live screen; onDestroy clears it again.
        instance = this
        back = findViewById(ProxyUtils.getControl(this, "iv_back"))
        btnSubmit = findViewById(ProxyUtils.getControl(this, "btn_login"))
        code = findViewById(ProxyUtils.getControl(this, "et_code"))
        phone = findViewById(ProxyUtils.getControl(this, "et_account"))
        sendCode = findViewById(ProxyUtils.getControl(this, "tv_send_code"))
        // Reset each time the screen is built, before the submit button is tied to the code field.
        Utils.singleFilled = 0
        Utils.isOnClick1(this, code, btnSubmit)
        // The watcher receives a limit of 6 for the code field.
        code.addTextChangedListener(
            MaxLengthWatcher(
                6,
                code,
                this
            )
        )
    }

    override fun createPresenter(): VerificationContract.IPresenter? {
        return VerificationPresenter()
    }

    override fun init() {
        phone.text = Utils.phone_(LoginSp.getphone())
        back.setOnFastClickListener {
            finish()
        }
        sendCode.setOnFastClickListener2 {
            sendCode.sendSms2(LoginSp.getphone())
        }
        btnSubmit.setOnClickListener {
            // Only an empty field is rejected: a code of " " is not empty, so it still reaches
            // sendSubmit.
            if (this.code.text.toString().isEmpty()) {
                GMToastUtils.show(ProxyUtils.getString(this, "input_code"))
            } else {
                sendSubmit()
            }
        }
    }

    private fun sendSubmit() {
        val request = VerificationTwoRequest()
        request.setCallback(object : BaseHttpRequest.Callback<ResponseBean<*>>() {
            override fun onRequestSuccess(data: ResponseBean<*>?) {
                //验证码输入正确跳转用户输入新手机页面
                val intent = Intent(this@ChangephoneVerifitionActivity, ChangePhoneActivity::class.java)
                startActivity(intent)
                // Finishing here means the back button from ChangePhoneActivity skips this screen.
                finish()
            }

            override fun onRequestDefeat(data: ResponseBean<*>?) {
            // A failure with null data shows nothing.
            data?.let { toast(it.msg) }
            }
        })
        // Phone and uid are read from LoginSp when submitting, not taken from the text shown on
        // screen.
        val map = mutableMapOf<String, Any>(
            "phone" to LoginSp.getphone(),
            "code" to code.text,
            "uid" to LoginSp.getUid(),
            "event" to 1
        )
        request.sendPostRequest(map)

    }

    override fun changeSuccess() {

    }

    override fun onDestroy() {
        // The identity check stops this call from clearing a newer instance that was set after
        // this one.
        if (instance === this) instance = null
        super.onDestroy()
    }


    companion object {
        @JvmStatic
        var instance: ChangephoneVerifitionActivity? = null
    }
}
