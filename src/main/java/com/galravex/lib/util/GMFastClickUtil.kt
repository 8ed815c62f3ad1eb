/*
 * Throttles a repeated upload: callers record its time with setLastYDPostDataTime, and
 * isYDFastPostData then reports whether less than 60 seconds have passed since.
 */
package com.galravex.lib.util

/**
 * 防止频繁操作
 */
object GMFastClickUtil {
    /** 易盾场景数据两次上报的最小间隔 */
    private const val YD_POST_DATA_INTERVAL = 60 * 1000L

    private var mLastYDPostDataTime = 0L

    fun setLastYDPostDataTime(time: Long) {
        mLastYDPostDataTime = time
    }

    /**
     * 距上次易盾数据上报不足间隔时间
     */
    fun isYDFastPostData(): Boolean = System.currentTimeMillis() - mLastYDPostDataTime < YD_POST_DATA_INTERVAL
}
