package com.galravex.lib.authentication

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * pay业务向外提供的接口
 */
interface PayModuleInterface : IProvider {
    /**
     * 初始化支付模块
     *
     * @param context
     * @param type 支付设置
     */
    fun payModuleInit(context: Context, type: Int)
}
