/*
 * Helpers for a debounced click listener, toasts sent through GMToastUtils, and Long time
 * formatting.
 */
package com.galravex.pay.utils

import android.app.Activity
import android.content.Context
import android.view.View
import com.galravex.lib.util.GMToastUtils
import java.text.SimpleDateFormat

/**
 * One timestamp is shared by every view, so a click within 500 ms of any other accepted click is
 * dropped.
 */
private var fastCurrentTime: Long = 0

// 防双击：500ms 内的重复点击被忽略
fun View.setOnFastClickListener(block: () -> Unit) {
    setOnClickListener {
        if (System.currentTimeMillis() - fastCurrentTime > 500) {
            fastCurrentTime = System.currentTimeMillis()
            block()
        }
    }
}

fun Context.toast(msg: String) {
    Toast(this, msg)
}

fun Activity.toast(msg: String) {
    Toast(this, msg)
}

private fun Toast(context: Context, msg: String) {
    GMToastUtils.show(msg)
}

/**
 * Formats this Long as epoch milliseconds with the given pattern in the default locale.
 */
fun Long.transTime(string: String): String {
    return SimpleDateFormat(string).format(this)
}
