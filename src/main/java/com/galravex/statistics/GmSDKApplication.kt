package com.galravex.statistics

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.galravex.statistics.constant.StatisConstant
import com.galravex.statistics.listener.ProcessLifecycleObserver

/**
 * SDK Application
 */
open class GmSDKApplication : Application() {

    companion object {

        private var instance: GmSDKApplication? = null

        fun instance(): GmSDKApplication = instance!!

    }

    override fun onCreate() {
        super.onCreate()
        instance = this

        //预初始化配置
        SDKConfigure.mInstance.preInit(this)

        //获取lifecycle
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        //创建观察者
        val observer : ProcessLifecycleObserver = ProcessLifecycleObserver()
        observer.inject( {
        }, {
            StatisConstant.onReception()
        }, {
            StatisConstant.onBackstage()
        })
        //将观察者加入应用程序生命周期
        lifecycle.addObserver(observer)
    }

}
