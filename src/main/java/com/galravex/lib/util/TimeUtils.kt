package com.galravex.lib.util

import java.text.SimpleDateFormat
import java.util.Date

/**
 * @描述: 时间处理
 */
object TimeUtils {

    /**
     * 获取当前时间 示例：2019-01-01 00:00:00
     * @return String
     */
    @JvmStatic
    fun getCurrentTime(): String {
        val currentTime = System.currentTimeMillis()
        // Builds a new formatter on every call because SimpleDateFormat is not thread-safe. Uses
        // the device's default time zone.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return simpleDateFormat.format(currentTime)
    }

    /**
     * 时间戳转日期
     * @param time Long 时间戳
     * @param pattern String 日期格式
     * @return String 日期字符串
     */
    @JvmStatic
    fun timeMillToDate(time: Long, pattern: String): String {
        val date = Date(time)
        // time is in epoch milliseconds. An invalid pattern throws IllegalArgumentException.
        val simpleDateFormat = SimpleDateFormat(pattern)
        return simpleDateFormat.format(date)
    }
}
