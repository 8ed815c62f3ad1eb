/*
 * Second copy of the login helpers under suffixed names, adding a phone-number check ahead of the
 * SMS request. sendSms2 checks the number first and toasts a prompt if it fails, sending nothing.
 * Otherwise it sends a SendSmsTwoRequest with the number under "phone" and runs the same 60-second
 * countdown on the view. Inside the callbacks it reads strings and colours through the context
 * captured before the request.
 */
package com.galravex.login.util

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView

import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.GMToastUtils
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.request.SendSmsTwoRequest

import java.text.SimpleDateFormat
import java.util.regex.Pattern

/**
 * Private to this file, so this debounce is kept apart from the timestamp used by
 * setOnFastClickListener.
 */
private var fastCurrentTime: Long = 0
fun View.setOnFastClickListener2(block: () -> Unit) {
    setOnClickListener {
        if (System.currentTimeMillis() - fastCurrentTime > 500) {
            fastCurrentTime = System.currentTimeMillis()
            block()
        }
    }
}


fun String.isPhone(): Boolean {
    // Matches exactly 11 digits starting with 1: "12345678901" passes, while a 10-digit string or
    // one starting with 2 fails.
    val regex = "^(1[0-9])\\d{9}$"
    return Pattern.compile(regex).matcher(this).matches()
}


fun Context.toast2(msg: String): Unit = Toast2(this, msg)

fun Activity.toast2(msg: String): Unit = Toast2(this, msg)

private fun Toast2(context: Context, msg: String): Unit {
    GMToastUtils.show(msg)
}

infix fun Long.transTime2(string: String): String = SimpleDateFormat(string).format(this)

fun TextView?.sendSms2(phone: String = "") {
    // An empty default phone fails this check, so calling without an argument only shows the
    // prompt.
    if (!phone.isPhone()) {
        this?.context?.toast2(context.getString(ProxyUtils.getString(context, "please_input_phone_number")))
        return
    }
    // Captured once here and read inside the callbacks; it is null when the receiver view is null.
    val targetContext = this?.context
    val request = SendSmsTwoRequest()
    request.setCallback(object : BaseHttpRequest.Callback<ResponseBean<*>>() {
        override fun onRequestSuccess(data: ResponseBean<*>?) {
            GMToastUtils.show(ProxyUtils.getString(targetContext, "code_send_success"))
            // 60 秒倒计时，结束前按钮不可点击
            object : CountDownTimer(60000, 1000L) {
                override fun onFinish() {
                    this@sendSms2?.run {
                        context?.run {
                            setTextColor(this.resources.getColor(ProxyUtils.getColor(targetContext, "color_717070")))
                        }

                        isEnabled = true
                        // Reads the text resource through the view's own context, while the
                        // resource id comes through targetContext.
                        text = this.context.getString(ProxyUtils.getString(targetContext, "get_code"))
                    }
                }

                override fun onTick(millisUntilFinished: Long) {
                    this@sendSms2?.run {
                        context?.run {
                            setTextColor(this.resources.getColor(ProxyUtils.getColor(targetContext, "color_717070")))
                        }
                        isEnabled = false

                        // Formats the seconds left into the "second" string, e.g. 42000 ms left
                        // gives "42"; the text is null if targetContext is null.
                        text = targetContext?.getString(ProxyUtils.getString(targetContext, "second"), (millisUntilFinished / 1000).toString())
                    }
                }
            }.start()

        }

        // Like the first copy, a null response or msg gives an empty toast.
        override fun onRequestDefeat(data: ResponseBean<*>?) {
            this@sendSms2?.context?.toast2(data?.msg ?: "")
        }
    })
    // Unlike sendSms, the number goes under the "phone" key.
    request.sendGetRequest(mutableMapOf<String, Any>(
            "phone" to phone
    ))

}
