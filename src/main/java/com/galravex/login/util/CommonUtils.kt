/*
 * Kotlin extension helpers for login screens: a debounced click listener, toast shortcuts, a
 * timestamp formatter and an SMS-code sender that drives a countdown on a TextView. sendSms
 * registers its callback on a SendSmsRequest before sending a GET whose "uid" parameter is the
 * phone value. On success it toasts a message, then runs a 60-second CountDownTimer that keeps the
 * view disabled and shows the seconds left, enabling it again at the end; on failure it toasts the
 * server message.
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
import com.galravex.login.request.SendSmsRequest

import java.text.SimpleDateFormat

/**
 * One timestamp for every view that uses this listener, so a click on any of them blocks clicks on
 * all the others for 500 ms.
 */
private var fastCurrentTime: Long = 0
fun View.setOnFastClickListener(block: () -> Unit) {
    setOnClickListener {
        // The stamp moves only when a click is accepted: clicks at 1000 and 1400 ms run the block
        // once, because 400 is not more than 500.
        if (System.currentTimeMillis() - fastCurrentTime > 500) {
            fastCurrentTime = System.currentTimeMillis()

            block()
        }
    }
}

fun Context.toast(msg: String): Unit = Toast(this, msg)

fun Activity.toast(msg: String): Unit = Toast(this, msg)

/**
 * Both toast overloads end here, and the message goes to GMToastUtils.show.
 */
private fun Toast(context: Context, msg: String): Unit {
    GMToastUtils.show(msg)
}

/**
 * Infix form, e.g. millis transTime "HH:mm"; each call builds a new SimpleDateFormat, which uses
 * the default locale and time zone.
 */
infix fun Long.transTime(string: String): String = SimpleDateFormat(string).format(this)

fun TextView?.sendSms(phone: String = "") {
    val request = SendSmsRequest()
    // The callback has to be set before sendGetRequest below, since it handles that request's
    // result.
    request.setCallback(object : BaseHttpRequest.Callback<ResponseBean<*>>() {
        override fun onRequestSuccess(data: ResponseBean<*>?) {
            GMToastUtils.show(ProxyUtils.getString(this@sendSms?.context, "code_send_success"))
            // 60 秒倒计时，结束前按钮不可点击
            object : CountDownTimer(60000, 1000L) {
                // Gives the view back its enabled state and the "get_code" text once the 60 s run
                // out.
                override fun onFinish() {
                    this@sendSms?.run {
                        context?.run {
                            setTextColor(this.resources.getColor(ProxyUtils.getColor(this@sendSms.context, "color_717070")))
                        }

                        isEnabled = true
                        text = this@sendSms.context.getString(ProxyUtils.getString(this@sendSms?.context, "get_code"))
                    }
                }

                // Fires about every 1000 ms; the division truncates, so 59400 ms left shows as
                // "59".
                override fun onTick(millisUntilFinished: Long) {
                    this@sendSms?.run {
                        context?.run {
                            setTextColor(this.resources.getColor(ProxyUtils.getColor(this@sendSms.context, "color_717070")))
                        }
                        isEnabled = false

                        text = this@sendSms.context.getString(ProxyUtils.getString(this@sendSms?.context, "second"), (millisUntilFinished / 1000).toString())
                    }
                }
            }.start()

        }

        override fun onRequestDefeat(data: ResponseBean<*>?) {
            // Shows an empty message when the response or its msg is null.
            this@sendSms?.context?.toast(data?.msg ?: "")
        }
    })
    request.sendGetRequest(mutableMapOf<String, Any>(
            "uid" to phone
    ))

}
