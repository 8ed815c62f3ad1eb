/*
 * Input helpers for the login screens: a filter that strips spaces, button enabling for one, two
 * or three EditTexts, letter and digit checks, and masking of the middle of a phone number. Each
 * isOnClick method stores each box's filled state (1 or 0) in object-wide fields, sets the button
 * once, and adds a FilledWatcher to each box. The watcher recomputes the state after every edit,
 * reading the other boxes' text directly.
 */
package com.galravex.login.util

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

/**
 * 输入框工具：禁止空格、按输入框是否填写控制按钮可点、账号密码规则
 */
object Utils {

    /** isOnClick3 的三个输入框是否已填写（1 已填，0 未填） */
    var firstOfThreeFilled = 0
    /**
     * These flags are object-wide, so each isOnClick call overwrites whatever a previous screen
     * left in them.
     */
    var secondOfThreeFilled = 0
    var thirdOfThreeFilled = 0

    /** isOnClick2 的两个输入框是否已填写 */
    var firstOfTwoFilled = 0
    var secondOfTwoFilled = 0

    /** isOnClick1 的输入框是否已填写 */
    var singleFilled = 0

    /**
     * 禁止输入空格
     */
    fun setEditTextInhibitInputSpace(editText: EditText) {
        // Returning null keeps the typed text as it is. Otherwise the spaces are removed, so
        // pasting "a b c" inserts "abc".
        val filter = InputFilter { source, _, _, _, _, _ ->
            if (source.contains(" ")) source.toString().replace(" ", "") else null
        }
        // The filter is appended to the existing filters, so a length limit already on the box
        // stays in force.
        editText.filters = editText.filters + filter
    }

    /**
     * 一个输入框填写后按钮才可点
     */
    fun isOnClick1(context: Context, editText: EditText, button: View) {
        singleFilled = filled(editText)
        editText.addTextChangedListener(FilledWatcher { singleFilled = it; button.isEnabled = singleFilled == 1 })
        button.isEnabled = singleFilled == 1
    }

    /**
     * 两个输入框都填写后按钮才可点
     */
    fun isOnClick2(context: Context, editText1: EditText, editText2: EditText, button: View) {
        firstOfTwoFilled = filled(editText1)
        secondOfTwoFilled = filled(editText2)
        // Each watcher reads the other box's text live, so the result stays right even if another
        // screen has overwritten the shared flags. Example: box 1 holds "ab" and box 2 is cleared,
        // so the button is disabled.
        editText1.addTextChangedListener(FilledWatcher { firstOfTwoFilled = it; button.isEnabled = firstOfTwoFilled == 1 && filled(editText2) == 1 })
        editText2.addTextChangedListener(FilledWatcher { secondOfTwoFilled = it; button.isEnabled = filled(editText1) == 1 && secondOfTwoFilled == 1 })
        button.isEnabled = firstOfTwoFilled == 1 && secondOfTwoFilled == 1
    }

    /**
     * 三个输入框都填写后按钮才可点
     */
    fun isOnClick3(context: Context, editText1: EditText, editText2: EditText, editText3: EditText, button: View) {
        firstOfThreeFilled = filled(editText1)
        secondOfThreeFilled = filled(editText2)
        thirdOfThreeFilled = filled(editText3)
        // Same rule for three boxes: the edited box's new flag plus live checks of the other two
        // boxes.
        editText1.addTextChangedListener(FilledWatcher { firstOfThreeFilled = it; button.isEnabled = firstOfThreeFilled == 1 && filled(editText2) == 1 && filled(editText3) == 1 })
        editText2.addTextChangedListener(FilledWatcher { secondOfThreeFilled = it; button.isEnabled = filled(editText1) == 1 && secondOfThreeFilled == 1 && filled(editText3) == 1 })
        editText3.addTextChangedListener(FilledWatcher { thirdOfThreeFilled = it; button.isEnabled = filled(editText1) == 1 && filled(editText2) == 1 && thirdOfThreeFilled == 1 })
        button.isEnabled = firstOfThreeFilled == 1 && secondOfThreeFilled == 1 && thirdOfThreeFilled == 1
    }

    /**
     * 是否含有字母
     */
    fun isLatter(str: String): Boolean = str.any { it in 'a'..'z' || it in 'A'..'Z' }

    /**
     * 是否只由字母和数字组成，且字母和数字都有
     */
    fun isLatterAndDigit(str: String): Boolean =
        str.matches(Regex("^[a-zA-Z0-9]+$")) && isLatter(str) && str.any { it.isDigit() }

    /**
     * 手机号中间四位打码：138****5678
     */
    fun phone_(phone: String): String =
        if (phone.length < 11) phone else phone.substring(0, 3) + "****" + phone.substring(7)

    /**
     * Any non-empty text counts as 1, and only empty text counts as 0.
     */
    private fun filled(editText: EditText): Int = if (editText.text.isEmpty()) 0 else 1

    private class FilledWatcher(private val onChanged: (Int) -> Unit) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // A null Editable counts as empty.
            onChanged(if (s.isNullOrEmpty()) 0 else 1)
        }
    }
}
