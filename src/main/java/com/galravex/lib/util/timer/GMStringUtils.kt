package com.galravex.lib.util.timer

/**
 * 字符串工具
 */
object GMStringUtils {

    /**
     * 只保留中文字符和间隔号·（用于姓名输入）
     */
    fun checkChinese(str: String): String = str.replace(Regex("[^\\u4e00-\\u9fa5·]"), "")
}
