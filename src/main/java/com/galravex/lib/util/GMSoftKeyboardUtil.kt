/*
 * Hides the soft keyboard using the window token of the view that has focus in the given Activity.
 */
package com.galravex.lib.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * 软键盘工具
 */
object GMSoftKeyboardUtil {

    fun hideKeyboard(activity: Activity) {
        // With no focused view there is no token to pass, so nothing happens.
        val view = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
