package com.galravex.login.util

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object ScreenUtil {
    /**
     * 获取屏幕宽度（像素，包含导航栏）
     */
    @JvmStatic
    fun getScreenWidth4(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(dm)
        return dm.widthPixels
    }
}
