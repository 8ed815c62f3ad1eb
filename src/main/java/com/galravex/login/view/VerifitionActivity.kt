/*
 * Checks the phone bound to an account during password recovery. The number arrives in the intent
 * extra mobile and is shown masked. A code can be sent to it, and the submit button passes the
 * number, the typed code and the stored uid to the presenter. The submit button is enabled only
 * while the code box holds text. The companion instance refers to the current screen while it
 * exists.
 */
package com.galravex.login.view

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.galravex.lib.base.view.BaseMvpActivity
import com.galravex.lib.util.GMToastUtils
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.interfaces.VerificationContract
import com.galravex.login.presenter.VerificationPresenter
import com.galravex.login.sp.LoginSp
import com.galravex.login.util.MaxLengthWatcher
import com.galravex.login.util.Utils
import com.galravex.login.util.sendSms2
import com.galravex.login.util.setOnFastClickListener

/**
 * 忘记密码-验证账号绑定的手机
 */
class VerifitionActivity : BaseMvpActivity<VerificationContract.IPresenter>(), VerificationContract.IView {

    companion object {
        /**
         * Holds the most recently created screen until onDestroy clears it.
         */
        @JvmStatic
        var instance: VerifitionActivity? = null
    }

    private lateinit var back: ImageView
    private lateinit var btnSubmit: Button
    private lateinit var code: EditText
    private lateinit var phone: TextView
    private lateinit var sendCode: TextView
    private var mobile = ""

    override fun setView() {
        setContentView(ProxyUtils.getLayout(this, "activity_verify_phone"))
        instance = this
        // Without the extra, the number is empty, and phone_ shows it unchanged because it is
        // shorter than 11 characters.
        mobile = intent.getStringExtra("mobile") ?: ""
        back = findViewById(ProxyUtils.getControl(this, "iv_back"))
        btnSubmit = findViewById(ProxyUtils.getControl(this, "btn_login"))
        code = findViewById(ProxyUtils.getControl(this, "et_code"))
        phone = findViewById(ProxyUtils.getControl(this, "et_account"))
        sendCode = findViewById(ProxyUtils.getControl(this, "tv_send_code"))
        // The flag is shared with other screens; it is cleared here before isOnClick1 sets it from
        // this screen's code box.
        Utils.singleFilled = 0
        Utils.isOnClick1(this, code, btnSubmit)
        code.addTextChangedListener(MaxLengthWatcher(6, code, this))
    }

    override fun createPresenter(): VerificationContract.IPresenter {
        return VerificationPresenter()
    }

    override fun init() {
        phone.text = Utils.phone_(mobile)
        back.setOnFastClickListener {
            finish()
        }
        sendCode.setOnFastClickListener {
            sendCode.sendSms2(mobile)
        }
        btnSubmit.setOnClickListener {
            if (code.text.toString().isEmpty()) {
                GMToastUtils.show(getString(ProxyUtils.getString(this, "input_code")))
            } else {
                // Sends the number from the intent, the typed code and the uid stored by LoginSp.
                mPresenter.gotoVerification(mobile, code.text.toString(), LoginSp.getUid())
            }
        }
    }

    /**
     * This is empty, so a success reported through the view contract leaves the screen as it is.
     */
    override fun changeSuccess() {
    }

    override fun onDestroy() {
        // The identity check keeps a newer screen registered when it was created before this one
        // is destroyed.
        if (instance === this) instance = null
        super.onDestroy()
    }
}
