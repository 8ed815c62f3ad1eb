/*
 * OkHttp interceptor that logs each request body, forwards the request, and on a socket timeout
 * retries it once against a fixed backup host over https.
 */
package com.galravex.lib.network.common

import android.util.Log
import java.io.IOException
import java.net.SocketTimeoutException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Response

class AppInterceptor : Interceptor {

    @Throws(IOException::class)
    public override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBody = request.body
        val buffer = okio.Buffer()
        requestBody?.writeTo(buffer)
        var charset: Charset = Charset.forName("UTF-8")
        val contentType = requestBody?.contentType()
        if (null != contentType) {
            // Uses the Content-Type charset, falling back to the platform default when none is
            // declared.
            charset = contentType.charset(Charset.defaultCharset())!!
        }
        Log.e("AppInterceptor---", buffer.readString(charset))

        var response: Response? = null
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            e.printStackTrace()
            // 超时后切换到备用域名重试一次
            if (e is SocketTimeoutException) {
                val url = request.url
                    .newBuilder()
                    .scheme("https")
                    .host("api-backup.example")
                    .build()
                // This retry sits outside the try, so a second failure propagates to the caller.
                // Path and query stay as in the original URL.
                return chain.proceed(request.newBuilder().url(url).build())
            }
            // Any failure other than a timeout is rethrown unchanged.
            throw e
        }
        return response!!

    }
}
