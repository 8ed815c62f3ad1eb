/*
 * Reads and writes plain text on the system clipboard through ClipboardManager. A read uses only
 * the first clip item, converted with coerceToText, and returns null when there is no clip or it
 * holds no items.
 */
package com.galravex.login.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * 剪贴板：读取盒子传过来的 token，用完清空
 */
object CopyUtil {

    /**
     * 读取剪贴板文字
     */
    fun getClipboardContext(context: Context): String? {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip
        if (clip == null || clip.itemCount == 0) return null
        return clip.getItemAt(0).coerceToText(context)?.toString()
    }

    /**
     * 写入剪贴板
     */
    fun copyToClipboard(text: String, context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "text" is the clip's label, not its content.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
