package com.galravex.lib

import android.annotation.SuppressLint
import android.content.Context

/**
 * 保存 SDK 使用的 Context：Application 的 Context（preInit）和游戏传入 init 的 Context（通常是游戏的 Activity）
 */
@SuppressLint("StaticFieldLeak")
object SDKContextHolder {
    private var mApplicationContext: Context? = null
    private var mSDKContext: Context? = null

    @JvmStatic
    fun setApplicationContext(context: Context) {
        mApplicationContext = context
    }

    @JvmStatic
    fun setSDKContext(context: Context) {
        mSDKContext = context
    }

    /**
     * 游戏传入的 Context，init 之前为 Application 的 Context
     */
    @JvmStatic
    fun getContext(): Context = mSDKContext ?: mApplicationContext!!

    @JvmStatic
    fun getApplicationContext(): Context = mApplicationContext ?: getContext().applicationContext
}
