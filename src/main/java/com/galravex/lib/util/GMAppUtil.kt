package com.galravex.lib.util

import android.content.Context

/**
 * 应用信息
 */
object GMAppUtil {

    /**
     * 应用的标识名（包名），作为接口参数 package_name 上传
     */
    fun getAppName(context: Context): String = context.packageName
}
