/*
 * Collects device details into string fields, then packs them into a map for upload to a server.
 * initDeviceInfo must run before getDeviceInfo, otherwise the map carries the fields' initial
 * values. getDeviceInfo only reads whatever the fields hold at call time. initDeviceInfo also
 * copies the IMEI into HttpConstant, so network code shares that value.
 */
package com.galravex.lib.constant

import android.content.Context

import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.util.deviceutils.GMDeviceUtils
import com.galravex.lib.util.deviceutils.GMNetworkUtils
import com.galravex.lib.util.deviceutils.GMScreenUtils
import com.galravex.lib.util.deviceutils.SystemInfoUtils
import com.galravex.lib.util.deviceutils.SystemManager
import com.galravex.lib.util.oaid.OAIDConstants

import java.util.LinkedHashMap

import kotlin.jvm.JvmStatic

/**
 * Android 设备信息常量类 主要用于上传服务器 使用
 */
object DeviceInfoConstant {
    /** 设备系统语言 */
    var DEVICE_SYSTEM_LANGUAGE = ""
    /** 保存IMEI */
    var IMEI = ""
    /** 保存ANDROID_ID */
    var ANDROID_ID = ""
    /** 保存DEVICE_MODEL */
    var DEVICE_MODEL = ""
    /** 保存DEVICE_SYSTEM_VERSION */
    var DEVICE_SYSTEM_VERSION = ""
    /** 保存ID */
    var ID = ""
    /** 保存SCREEN_WIDTH */
    var SCREEN_WIDTH = ""
    /** 保存SCREEN_HEIGH */
    var SCREEN_HEIGHT = ""
    /** 保存 网络类型 */
    var NETWORK_TYPE = ""

    /**
     * 获取设备信息
     *
     * @return
     */
    @JvmStatic
    fun getDeviceInfo(): Map<String, Any> {
        // LinkedHashMap keeps insertion order, so the keys come out in the order written below,
        // from type through net_type.
        val dataMap: MutableMap<String, Any> = LinkedHashMap()
        // 游戏平台 Android-android 上传固定值
        dataMap["type"] = "android"
        // 设备型号
        dataMap["model"] = DEVICE_MODEL
        // IMEI
        dataMap["id1"] = IMEI
        // ANDROID_ID
        dataMap["id2"] = ANDROID_ID
        // OAID
        dataMap["id3"] = "" + OAIDConstants.OAID
        // 系统版本号
        dataMap["os"] = DEVICE_SYSTEM_VERSION
        // 屏幕宽度
        dataMap["width"] = SCREEN_WIDTH
        // 屏幕高度
        dataMap["height"] = SCREEN_HEIGHT
        // 系统语言
        dataMap["lang"] = DEVICE_SYSTEM_LANGUAGE
        // 编号
        dataMap["id"] = ID
        // 网络类型
        dataMap["net_type"] = NETWORK_TYPE
        // A new map is built on each call, so a caller that edits it does not change the stored
        // fields.
        return dataMap
    }

    /**
     * 初始化上传服务器用到的设备信息
     *
     * @param context
     */
    @JvmStatic
    fun initDeviceInfo(context: Context) {
        // 设备型号 华为6T
        DEVICE_MODEL = "${SystemManager.getDeviceBrand()}:${SystemManager.getSystemModel()}"
        // 网络类型
        NETWORK_TYPE = GMNetworkUtils.getNetworkType(context)
        // 设备编号
        ID = SystemInfoUtils.getDeviceId(context)
        // 系统语言
        DEVICE_SYSTEM_LANGUAGE = SystemManager.getSystemLanguage()
        // 屏幕高度
        SCREEN_HEIGHT = "${GMScreenUtils.getAppScreenHeight(context)}"
        // 屏幕宽度
        SCREEN_WIDTH = "${GMScreenUtils.getAppScreenWidth(context)}"
        // 获取系统版本号
        DEVICE_SYSTEM_VERSION = SystemManager.getSystemVersion()
        // 获取 ANDROID_ID
        ANDROID_ID = GMDeviceUtils.getAndroidID(context)
        // 获取 IMEI
        IMEI = GMDeviceUtils.getImei(context)
        // Copies the IMEI just read into HttpConstant, so HTTP code sees the same value without
        // going through this object.
        HttpConstant.IMEI = IMEI
    }
}
