package com.galravex.lib.authentication

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 日志统计业务向外提供的接口
 */
interface TrackModuleInterface : IProvider {
    /**
     * 初始化统计日志模块
     *
     * @param context
     */
    fun trackModuleInit(context: Context)
}
