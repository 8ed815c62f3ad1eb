/*
 * Writes the app-level signing headers into the caller's map and returns that same map; the
 * timestamp and nonce put in the headers are exactly the values signed, so the receiver can
 * rebuild the string.
 */
package com.galravex.lib.network

import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.util.MD5Util
import java.util.UUID

/**
 * 应用级接口的请求头签名：用 init 传入的 app_id / app_key
 * X-Sign = HMAC-SHA1(app_key, METHOD\nURL\nX-Timestamp\nX-Nonce\nBODY)
 */
object SignUtils {

    @JvmStatic
    fun xSign(method: String, url: String, body: String, header: MutableMap<String, String>): MutableMap<String, String> {
        // Whole seconds, truncated: 12345678 ms gives "12345".
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        // A UUID string loses its four hyphens, leaving 32 hex characters.
        val nonce = UUID.randomUUID().toString().replace("-", "")
        header["X-App-Id"] = SDKConstant.SDK_APP_ID
        header["X-Timestamp"] = timestamp
        header["X-Nonce"] = nonce
        header["X-Sign"] = MD5Util.hmacSha1Encrypt("$method\n$url\n$timestamp\n$nonce\n$body", SDKConstant.SDK_APP_KEY)
        return header
    }
}
