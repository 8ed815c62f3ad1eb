/*
 * Sends SDK requests through BaseHttpRequest subclasses to the server from Host.pointSdkAtServer,
 * and checks what arrives and which callback fires. send installs an Answer callback, posts the
 * request and waits on the main looper until either result field is set. register uses send to
 * create a unique user. One test rebuilds the HMAC-SHA1 sign from the received parameters. The
 * other covers a wrong password, the X-Token header, a token error that logs out, a closed port,
 * and HTTP error statuses from a local HttpServer.
 */
package com.galravex.lib

import android.app.Activity
import com.galravex.example.host.Host
import com.galravex.lib.network.common.HttpRequestManager
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.privacy.PrivacyRequest
import com.galravex.login.LoginModuleService
import com.galravex.login.SDKLoginManager
import com.galravex.login.bean.LoginBean
import com.galravex.login.callback.ILogoutCallback
import com.galravex.login.request.CheckTokenRequest
import com.galravex.login.request.LoginRequest
import com.galravex.login.request.RegisterRequest
import com.galravex.login.sp.LoginSp
import com.galravex.statistics.SDKConfigure
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import server.StandInServer
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.TreeMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** Job 3: signed requests through BaseHttpRequest / HttpRequest / HttpRequestManager against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class HttpRequestTest {

    private lateinit var server: StandInServer

    /**
     * Records whichever callback fires; the fields are volatile so that a value set on a callback
     * thread is seen by the polling loop.
     */
    private class Answer<T> : BaseHttpRequest.Callback<T>() {
        @Volatile var ok: T? = null
        @Volatile var fail: ResponseBean<*>? = null
        override fun onRequestSuccess(data: T) { ok = data }
        override fun onRequestDefeat(data: ResponseBean<*>?) { fail = data }
    }

    private fun <T> send(request: BaseHttpRequest<*>, params: Map<String, Any>?): Answer<T> {
        val answer = Answer<T>()
        request.setCallback(answer)
        // A null map selects the overload without parameters. Otherwise a mutable copy is passed,
        // since that overload takes a mutable map.
        if (params == null) request.sendPostRequest() else request.sendPostRequest(params.toMutableMap())
        // Fails the test if neither callback arrives before awaitMain gives up.
        assertTrue(Host.awaitMain { answer.ok != null || answer.fail != null })
        return answer
    }

    /**
     * Each byte becomes two lowercase hex digits. Formatter treats a negative Byte as unsigned, so
     * -1 gives ff.
     */
    private fun hmacSha1(content: String, key: String): String = Mac.getInstance("HmacSHA1")
        .apply { init(SecretKeySpec(key.toByteArray(), "HmacSHA1")) }
        .doFinal(content.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun register(): LoginBean {
        // The last 12 digits of nanoTime make the name unique across runs, so registration does
        // not collide with an existing user.
        val name = "lt" + System.nanoTime().toString().takeLast(12)
        val answer = send<ResponseBean<LoginBean>>(RegisterRequest(), mapOf("username" to name, "password" to "pass1234"))
        return answer.ok!!.data!!.also { assertEquals(name, it.userName) }
    }

    @Before
    fun setUp() {
        server = Host.pointSdkAtServer()
    }

    @Test
    fun signedRequestIsAnsweredWithParsedBean() {
        // The flag is restored in finally, so later tests see the old value even if register
        // throws.
        val inited = GMSDKUtil.inited
        GMSDKUtil.inited = true  // after init the URL-encoded device block is signed too
        val bean = try { register() } finally { GMSDKUtil.inited = inited }
        assertTrue(bean.token!!.isNotEmpty())
        // Picks the request with this test's username, since other tests also register through
        // this path.
        val received = server.requests("/api/user/reg").last { it.param("username") == bean.userName }
        assertEquals("1001", received.param("appid"))
        assertEquals("2", received.param("game_id"))
        assertEquals("example", received.param("channel_id"))
        // The device block arrives percent-encoded: its opening brace shows as %7B.
        assertTrue(received.param("_device_info").startsWith("%7B"))
        // sign = HMAC-SHA1(sign_key, every other parameter sorted by name as k=v joined by &)
        val params = TreeMap(received.params)
        val sign = params.remove("sign")
        assertEquals(hmacSha1(params.entries.joinToString("&") { "${it.key}=${it.value}" }, "example-sign-key"), sign)
    }

    @Test
    fun responseBranchesAndTokenHeader() {
        // the game's activity resumed with the login module in (behind the licence check)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        LoginModuleService().run { loginModuleInit(activity, 1); onResume(activity) }
        // Turning log mode off is what makes the check below, that no log line holds the token,
        // meaningful.
        SDKConfigure.mInstance.setLaunchLogModel(false)  // a release build
        val bean = register()
        var loggedOut = 0
        SDKLoginManager.addLogoutCallback(object : ILogoutCallback {
            override fun logout() { loggedOut++ }
        })
        // another code -> defeat with the server's code and message, no logout
        val wrong = send<ResponseBean<LoginBean>>(LoginRequest(), mapOf("username" to bean.userName!!, "password" to "wrong999"))
        assertNull(wrong.ok)
        // A business code other than success reaches onRequestDefeat with the server's own code
        // and message.
        assertEquals(20002, wrong.fail!!.code)
        assertEquals("账号或密码错误", wrong.fail!!.msg)
        assertEquals(0, loggedOut)

        // after login the token rides on every request as X-Token
        LoginSp.saveLoginInfo(bean.uid, bean.token, bean.userName, bean.mobile, bean.ageStatus, bean.open_chat_service, bean.chat_service)
        val checked = send<ResponseBean<LoginBean>>(CheckTokenRequest(), null)
        assertEquals(bean.uid, checked.ok!!.data!!.uid)
        assertEquals(bean.token, server.requests("/api/user/checkToken").last().headers["x-token"])
        // out of log mode the token (header and bodies) is not written to the device log
        assertTrue(ShadowLog.getLogs().none { bean.token!! in it.msg })

        // a token-error code (ResponseErrorCode) -> defeat and logout: login data and token header cleared
        LoginSp.setToken("bogus-token")
        val refused = send<ResponseBean<LoginBean>>(CheckTokenRequest(), null)
        assertEquals(50002, refused.fail!!.code)
        // Waited for, because the logout callback may be posted rather than called directly.
        assertTrue(Host.awaitMain { loggedOut == 1 })
        assertEquals("", LoginSp.getToken())
        assertFalse(HttpRequestManager.getHttpInterceptor().headers.containsKey("X-Token"))

        // network failure (nothing listens on the port) -> defeat with -1
        val closedPort = ServerSocket(0).use { it.localPort }
        HttpConstant.baseURL = "http://127.0.0.1:$closedPort"
        // Built while baseURL points at the closed port, then baseURL is reset before sending. The
        // -1 result shows that the request kept the URL it had when it was built.
        val request = PrivacyRequest()
        Host.pointSdkAtServer()
        assertEquals(-1, send<Any>(request, null).fail!!.code)

        // HTTP error statuses (a proxy in front of the server): the error body's code and message; a page: the status
        var reply = 404 to """{"code":404,"msg":"未知接口"}"""
        val proxy = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                val body = reply.second.toByteArray()
                ex.sendResponseHeaders(reply.first, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            HttpConstant.baseURL = "http://127.0.0.1:${proxy.address.port}"
            val notFound = send<Any>(PrivacyRequest(), null).fail!!
            // For 404 the JSON body's code and message reach onRequestDefeat. For 502 with an HTML
            // body, the HTTP status becomes the code.
            assertEquals(404 to "未知接口", notFound.code to notFound.msg)
            reply = 502 to "<html>Bad Gateway</html>"
            assertEquals(502, send<Any>(PrivacyRequest(), null).fail!!.code)
        } finally {
            // Stops the local server and points the SDK back at the test server, so later tests
            // are unaffected.
            proxy.stop(0)
            Host.pointSdkAtServer()
        }
    }
}
