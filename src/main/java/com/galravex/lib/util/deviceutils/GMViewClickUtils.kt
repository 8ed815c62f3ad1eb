/*
 * Enables a button only while two EditTexts both hold text. isOnClick2 sets the state once from
 * the current lengths. It then adds a watcher to each box that stores the new length in the
 * object-wide firstLength or secondLength and recomputes the state.
 */
package com.galravex.lib.util.deviceutils

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

/**
 * 按钮可点击状态：两个输入框都有内容时按钮才可点击
 */
object GMViewClickUtils {
    /** 第一个输入框的字数 */
    var firstLength = 0

    /** 第二个输入框的字数 */
    var secondLength = 0

    fun isOnClick2(context: Context, editText1: EditText, editText2: EditText, button: View) {
        firstLength = editText1.length()
        secondLength = editText2.length()
        // Example: lengths 3 and 0 leave the button disabled until the second box gets a
        // character.
        button.isEnabled = firstLength > 0 && secondLength > 0
        //另一个输入框按它自己的字数判断（firstLength、secondLength 为各页面共用）
        editText1.addTextChangedListener(watcher { firstLength = it; button.isEnabled = firstLength > 0 && editText2.length() > 0 })
        editText2.addTextChangedListener(watcher { secondLength = it; button.isEnabled = editText1.length() > 0 && secondLength > 0 })
    }

    private fun watcher(onLength: (Int) -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // A null Editable counts as length 0.
            onLength(s?.length ?: 0)
        }
    }
}
