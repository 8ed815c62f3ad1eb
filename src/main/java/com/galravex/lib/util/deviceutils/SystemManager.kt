package com.galravex.lib.util.deviceutils

import android.os.Build
import java.util.Locale

/**
 * 系统信息
 */
object SystemManager {

    /** 手机厂商 */
    fun getDeviceBrand(): String = Build.BRAND

    /** 手机型号 */
    fun getSystemModel(): String = Build.MODEL

    /** 系统语言 */
    fun getSystemLanguage(): String = Locale.getDefault().language

    /** 系统版本号 */
    fun getSystemVersion(): String = Build.VERSION.RELEASE
}
