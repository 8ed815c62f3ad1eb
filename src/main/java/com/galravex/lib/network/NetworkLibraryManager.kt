/*
 * Stores the application context that SDKContextHolder and DataBaseManager read, and hands
 * DownloadTask the value of baseURL at this call, so a baseURL set later is not the one passed
 * here.
 */
package com.galravex.lib.network

import android.content.Context
import com.galravex.lib.SDKContextHolder
import com.galravex.lib.network.download.DownloadTask
import com.galravex.lib.network.net.HttpConstant

/**
 * 网络库初始化：网络层所用的 Context 与下载模块
 */
object NetworkLibraryManager {

    @JvmStatic
    fun init(context: Context) {
        SDKContextHolder.setApplicationContext(context.applicationContext)
        DownloadTask.init(HttpConstant.baseURL, hashMapOf("device" to "android"))
    }
}
