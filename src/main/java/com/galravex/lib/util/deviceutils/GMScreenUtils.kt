/*
 * Returns the current display width and height in pixels from the context's display metrics.
 */
package com.galravex.lib.util.deviceutils

import android.content.Context

/**
 * 屏幕尺寸（应用可用区域，像素）
 */
object GMScreenUtils {

    fun getAppScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getAppScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
