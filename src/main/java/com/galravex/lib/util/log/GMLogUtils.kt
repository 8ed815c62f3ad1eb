/*
 * Writes debug log lines only while HttpConstant.LAUNCH_MODEL is true; otherwise the call does
 * nothing.
 */
package com.galravex.lib.util.log

import android.util.Log
import com.galravex.lib.network.net.HttpConstant

/**
 * 日志工具：开启日志模式（SDKConfigure.setLaunchLogModel(true)）时才输出
 */
object GMLogUtils {

    fun d(tag: String, msg: String) {
        if (HttpConstant.LAUNCH_MODEL) {
            Log.d(tag, msg)
        }
    }
}
