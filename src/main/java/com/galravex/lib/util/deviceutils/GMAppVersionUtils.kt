/*
 * Returns the running app's version name from its package info. It gives an empty string when the
 * name is null or the lookup throws.
 */
package com.galravex.lib.util.deviceutils

import android.content.Context

/**
 * 应用版本信息
 */
object GMAppVersionUtils {

    @JvmStatic
    fun getVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
