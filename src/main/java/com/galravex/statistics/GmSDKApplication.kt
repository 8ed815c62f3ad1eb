/*
 * Stores the running Application in a static holder when it is created, then runs SDK
 * pre-initialization.
 */
package com.galravex.statistics

import android.app.Application

/**
 * SDK Application
 */
open class GmSDKApplication : Application() {

    companion object {

        private var instance: GmSDKApplication? = null

        /**
         * Throws if called before onCreate has set the instance.
         */
        fun instance(): GmSDKApplication = instance!!

    }

    override fun onCreate() {
        super.onCreate()
        instance = this

        //预初始化配置（其中已将前后台观察者加入应用程序生命周期）
        SDKConfigure.mInstance.preInit(this)
    }

}
