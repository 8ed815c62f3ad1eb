/*
 * Derives an 8-character key from device build fields: MD5 gives 16 bytes, shown as 32 hex digits,
 * and the first 8 digits (4 bytes) are kept.
 */
package com.galravex.lib.util

import android.os.Build
import java.security.MessageDigest

/**
 * 盒子Token 密钥工具
 */
object BoxTokenUtils {

    /**
     * 生成盒子Token key 密钥：由设备的厂商、型号、主板信息做 MD5 后取前 8 位，
     * 同一台设备上的盒子可以算出同样的密钥来解密
     */
    fun getBoxTokenKey(): String {
        val info = Build.MANUFACTURER + Build.MODEL + Build.BOARD
        val md5 = MessageDigest.getInstance("MD5").digest(info.toByteArray(Charsets.UTF_8))
        return md5.joinToString("") { "%02x".format(it) }.substring(0, 8)
    }
}
