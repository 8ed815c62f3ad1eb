package com.galravex.lib.authentication

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 安全业务向外提供的接口
 */
interface SecurityModuleInterface : IProvider {
    /**
     * 初始化
     */
    fun securityModuleInit(context: Context)

    /**
     * 获取设备Id
     */
    fun getSMDeviceId(): String
}
