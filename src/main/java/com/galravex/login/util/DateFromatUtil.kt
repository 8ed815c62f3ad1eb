/*
 * Formats millisecond epoch timestamps as text with SimpleDateFormat in the default locale and
 * time zone. timestampToDate always uses "yyyy-MM-dd HH:mm:ss", while the other two take any
 * pattern and work the same way. Each call builds its own formatter, so the calls share no state.
 */
package com.galravex.login.util

import java.text.SimpleDateFormat
import java.util.Date

object DateFromatUtil {
    /**
     * 时间戳转换成日期格式字符串
     */
    fun timestampToDate(time: Long): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return simpleDateFormat.format(Date(time))
    }

    /**
     * 时间戳转换成日期格式字符串
     *
     * @param time 毫秒时间戳
     * @param format 日期格式
     */
    fun timeToDate(time: Long, format: String): String {
        val date = Date(time)
        val sdf = SimpleDateFormat(format)
        return sdf.format(date)
    }

    /**
     * 时间毫秒数转换成日期格式字符串
     *
     * @param time 精确到毫秒的时间数
     * @param pattern 日期格式
     */
    @JvmStatic
    fun timeMillToDate(time: Long, pattern: String): String {
        // @JvmStatic lets Java call this as DateFromatUtil.timeMillToDate without going through
        // INSTANCE.
        val date = Date(time)
        val sdf = SimpleDateFormat(pattern)
        return sdf.format(date)
    }
}
