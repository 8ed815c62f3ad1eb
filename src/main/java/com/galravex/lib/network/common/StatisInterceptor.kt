/*
 * OkHttp interceptor that acts only on requests whose host matches HttpConstant.statisticsUrl and
 * passes all others straight through. For statistics calls it reads the body as text and sends the
 * request. If that throws or returns a 5xx status, it records the body through StatisRoomManager
 * unless the body contains play_game, then retries once on the backup scheme, host and port.
 */
package com.galravex.lib.network.common

import com.galravex.lib.StatisRoomManager
import com.galravex.lib.network.net.HttpConstant
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class StatisInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val host = request.url.host
        // 非统计请求直接放行
        if (host != HttpConstant.statisticsUrl.toHttpUrlOrNull()?.host) {
            return chain.proceed(request)
        }
        // 读取请求体
        val requestBody = request.body
        val buffer = okio.Buffer()
        requestBody?.writeTo(buffer)
        var charset: Charset = Charset.forName("UTF-8")
        val contentType = requestBody?.contentType()
        if (null != contentType) {
            charset = contentType.charset(Charset.defaultCharset())!!
        }
        val content = buffer.readString(charset)

        var newHeaders = Headers.headersOf()
        for ((key, value) in request.headers) {
            newHeaders = newHeaders.newBuilder().add(key, value).build()
        }
        // 第一次请求
        var response = doRequest(chain, request)
        // 失败后切换到备用地址重试1次
        var index = 0
        // At most one retry is made. For example, a 503 then a 200 returns the 200, while a 503
        // then a 502 returns the 502.
        while (response == null || response.code >= 500) {
            if (index >= 1) {
                break
            }
            if (content.indexOf("play_game") == -1) {
                StatisRoomManager.insertInfo(content)
            }
            val backUpUrl = HttpConstant.statisticsBackUpUrl.toHttpUrlOrNull()!!
            val newHttpUrl = request.url
                .newBuilder()
                .scheme(backUpUrl.scheme)
                .host(backUpUrl.host)
                .port(backUpUrl.port)
                .build()
            // Path, query and headers are kept, and only the scheme, host and port come from
            // statisticsBackUpUrl.
            request = request.newBuilder().headers(newHeaders).url(newHttpUrl).build()
            // Closes the failed response before it is replaced.
            response?.close()
            response = doRequest(chain, request)
            index += 1
        }
        // 有响应就返回，否则抛出异常
        return response ?: throw IOException()

    }

    private fun doRequest(chain: Interceptor.Chain, request: Request): Response? {
        val response: Response?
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            e.printStackTrace()
            // A thrown exception becomes null, so the loop treats it like a server error.
            return null
        }

        return response
    }
}
