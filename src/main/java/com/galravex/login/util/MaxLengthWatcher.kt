/*
 * A TextWatcher that cuts the EditText back to maxLength characters after each change and shows a
 * toast naming the limit.
 */
package com.galravex.login.util

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.galravex.lib.util.GMToastUtils
import com.galravex.lib.util.ProxyUtils

/**
 * 限制输入框最大长度，超出部分截掉并提示
 */
class MaxLengthWatcher(
    private val maxLength: Int,
    private val editText: EditText,
    private val context: Context
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (s != null && s.length > maxLength) {
            // setText triggers afterTextChanged again, but the new text has exactly maxLength
            // characters, so the check fails and the recursion stops. Example: with a limit of 10,
            // pasting 12 characters keeps the first 10 and puts the cursor at 10.
            editText.setText(s.subSequence(0, maxLength))
            editText.setSelection(maxLength)
            GMToastUtils.show(context.getString(ProxyUtils.getString(context, "input_max_length"), maxLength))
        }
    }
}
