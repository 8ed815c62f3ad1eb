/*
 * Reads a text file from the app's assets into a string, and pulls single string values out of a
 * parsed JSON object, giving null or an empty string instead of throwing.
 */
package com.galravex.lib.util

import android.content.Context
import org.json.JSONObject

/**
 * 读取 assets 下的 SDK 配置文件（sdk_info.txt）
 */
object GMConfigureUtil {

    /**
     * 读取 assets 文件内容，文件不存在时返回 null
     */
    fun getAssetsString(context: Context, filePath: String): String? {
        return try {
            context.assets.open(filePath).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            e.printStackTrace()
            // Every exception ends here with null, not only a missing file.
            null
        }
    }

    /**
     * 取配置项，没有该项时返回空字符串
     */
    fun isSdkInfo(sdkInfoJson: JSONObject, key: String): String = sdkInfoJson.optString(key, "")
}
