/*
 * Shows short toasts by posting them to a Handler on the main looper, so any thread can call it.
 * The resource-id overload looks up the text and then hands it to the string overload.
 */
package com.galravex.lib.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.galravex.lib.SDKContextHolder

/**
 * Toast 提示（在主线程显示，可在任意线程调用）
 */
object GMToastUtils {
    private val mHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun show(msg: String?) {
        mHandler.post { Toast.makeText(SDKContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show() }
    }

    @JvmStatic
    fun show(resId: Int) {
        show(SDKContextHolder.getContext().getString(resId))
    }
}
