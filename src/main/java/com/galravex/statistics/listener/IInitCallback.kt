package com.galravex.statistics.listener

/**
 * SDK初始化回调
 */
interface IInitCallback {
    /** 初始化成功 */
    fun initSuccess()

    /** 初始化失败 */
    fun initError()
}
