package com.galravex.lib.authentication

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 三方SDK业务向外提供的接口
 */
interface TripartiteModuleInterface : IProvider {
    /**
     * 初始化
     *
     * @param context
     * @param type 第三方sdk的初始化设置
     */
    fun tripartiteModuleInit(context: Context, type: Int)

    /**
     * 前置初始化
     *
     * @param context
     */
    fun tripartitePreLInit(context: Context)
}
