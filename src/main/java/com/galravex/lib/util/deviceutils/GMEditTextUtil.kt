/*
 * Adds an input filter that strips spaces from text as it is typed or pasted into an EditText.
 */
package com.galravex.lib.util.deviceutils

import android.text.InputFilter
import android.widget.EditText

/**
 * 输入框工具
 */
object GMEditTextUtil {

    /**
     * 禁止输入空格
     */
    fun setEditTextInhibitInputSpace(editText: EditText) {
        // Returning null keeps the input as it is; otherwise the copy without spaces replaces it,
        // e.g. "a b" is entered as "ab".
        val filter = InputFilter { source, _, _, _, _, _ ->
            if (source.contains(" ")) source.toString().replace(" ", "") else null
        }
        // Appends to the existing filters, so filters set earlier stay in place.
        editText.filters = editText.filters + filter
    }
}
