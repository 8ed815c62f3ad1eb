/*
 * Reads the display's current width in pixels from the context's resources.
 */
package com.galravex.login.util

import android.content.Context

object ScreenUtil {
    /**
     * 获取屏幕宽度（像素）
     */
    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }
}
