/*
 * Helpers for signing and decoding: an HMAC-SHA1 hex digest, a key-sorted text form of a parameter
 * map, and a Base64 decode to UTF-8 that does not throw.
 */
package com.galravex.lib.util

import android.util.Base64
import java.util.TreeMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * 签名与编解码工具
 */
object MD5Util {

    /**
     * HMAC-SHA1 签名，返回小写十六进制字符串
     */
    @JvmStatic
    fun hmacSha1Encrypt(content: String, key: String): String {
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA1"))
        // Each byte becomes two lowercase hex digits, so the 20-byte digest gives 40 characters. A
        // negative byte prints unsigned, e.g. -1 gives ff.
        return mac.doFinal(content.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }

    /**
     * 参数按 key 排序后序列化：{a=1, b=2}（调用方再替换成 a=1&b=2）
     */
    @JvmStatic
    fun getParamsSerializeString(params: Map<String, Any?>): String {
        // TreeMap orders the keys by String comparison, so uppercase sorts before lowercase: {B=2,
        // a=1}. A null value prints as null.
        return TreeMap(params).toString()
    }

    /**
     * 解码盒子传递过来的值（Base64），无法解码时返回空字符串
     */
    @JvmStatic
    fun decodeValue(value: String): String {
        return try {
            String(Base64.decode(value, Base64.DEFAULT), Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            ""
        }
    }
}
