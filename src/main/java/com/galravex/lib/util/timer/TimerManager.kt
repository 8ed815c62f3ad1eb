/*
 * Wraps a java.util.Timer that sends an empty message with what 0 to mHandler after mDelay
 * milliseconds, then again every mPeriod milliseconds when mPeriod is positive. setData only
 * stores new values, so startTimer must be called afterwards. startTimer stops any running timer
 * first.
 */
package com.galravex.lib.util.timer

import android.os.Handler
import java.util.Timer
import java.util.TimerTask

/**
 * <pre>
 *     desc   : Java Timer 封装
 * </pre>
 */
class TimerManager(
    var mDelay: Long = 0,
    var mPeriod: Long = 0,
    var mHandler: Handler? = null
) {

    private var mTimer: Timer? = null
    private var mTimerTask: TimerTask? = null

    /**
     * 开始计时器
     */
    fun startTimer() {
        // With zero delay or no handler, nothing is scheduled and a timer that is already running
        // keeps going.
        if (mDelay != 0L && mHandler != null) {
            //先关闭计时器
            stopTimer()
            //传入参数
            mTimer = Timer()
            mTimerTask = object : TimerTask() {
                override fun run() {
                    //发送消息
                    mHandler?.sendEmptyMessage(0)
                }
            }
            //周期为0时只执行一次
            if (mPeriod > 0) mTimer!!.schedule(mTimerTask, mDelay, mPeriod) else mTimer!!.schedule(mTimerTask, mDelay)
        }

    }

    /**
     * 停止计时器
     */
    fun stopTimer() {
        mTimer?.let { timer ->
            timer.cancel()
            timer.purge()
        }
        mTimerTask?.cancel()
    }

    /**
     * 重置定时器携带数据
     */
    fun setData(delay: Long = 0, period: Long = 0, handler: Handler? = null) {
        mDelay = delay
        mPeriod = period
        mHandler = handler
    }

}
