/*
 * Converts dp to pixels with the system density and adds 0.5 to round to nearest; e.g. 10dp at
 * density 2.75 gives 27.5 + 0.5 = 28.
 */
package com.galravex.lib.util.deviceutils

import android.content.res.Resources

/**
 * 尺寸转换
 */
object GMSizeUtils {

    @JvmStatic
    fun dp2px(dpValue: Float): Int = (dpValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
