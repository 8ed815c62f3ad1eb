/*
 * Tests SDKConfigure.init against a local test server over three runs: an empty app id, a
 * successful run and a run whose rule server refuses connections. A successful init requests the
 * SDK rule, calls initSuccess, reports activation and saves encrypted game info on the SD card.
 * GMSDKUtil.inited is reset before each later run because init runs once per process, and the ok
 * and errors counters let each run's outcome be checked against running totals.
 */
package com.galravex.statistics

import android.os.Environment
import com.galravex.example.host.Host
import com.galravex.lib.GMSDKUtil
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.util.EncryptUtils
import com.galravex.lib.util.deviceutils.GMSDCardUtils
import com.galravex.statistics.listener.IInitCallback
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.ServerSocket

/** Job 2: SDKConfigure.init. Resets GMSDKUtil.inited (init runs once per process). */
@RunWith(RobolectricTestRunner::class)
class SDKConfigureTest {

    @Test
    fun initRequestsRuleThenReportsActivationAndSavesGameInfo() {
        val server = Host.pointSdkAtServer()
        val ctx = RuntimeEnvironment.getApplication()
        var ok = 0
        var errors = 0
        val callback = object : IInitCallback {
            override fun initSuccess() { ok++ }
            override fun initError() { errors++ }
        }
        val rules = server.requests("/api/v1/app/sdkRule").size
        val activations = server.requests("/api/user/activateJlReport").size
        SDKConfigure.mInstance.init(ctx, "", "example-app-key", "example", callback)
        // An empty app id fails at once: errors is checked without waiting.
        assertEquals(1, errors)

        GMSDKUtil.inited = false
        // Deleted first, so a non-empty file later proves this run wrote it.
        val gameInfo = File(Environment.getExternalStorageDirectory(), "gmSDKLogin/box_game_info.txt").apply { delete() }
        SDKConfigure.mInstance.init(ctx, "1001", "example-app-key", "example", callback)
        assertTrue(Host.awaitMain { ok == 1 })
        assertEquals(1, errors)

        // rule request: JSON with the device block, X-App-Id / X-Sign headers
        val rule = server.requests("/api/v1/app/sdkRule").drop(rules).single()
        assertEquals("1001", rule.param("appid"))
        assertEquals("example", rule.param("channel"))
        assertTrue(rule.param("device").startsWith("{"))
        assertEquals("1001", rule.headers["x-app-id"])
        // Only the sign header's length is checked.
        assertEquals(40, rule.headers["x-sign"]!!.length)
        // statistics keyed with the STS token the rule handed out
        assertTrue(SDKConstant.ALIYUN_ACCESS_KEY_ID.startsWith("STS.stand-in.1001."))
        assertTrue(GMSDKUtil.inited)
        // activation report after initSuccess
        assertTrue(Host.awaitMain { server.requests("/api/user/activateJlReport").size > activations })
        assertEquals(200, server.requests("/api/user/activateJlReport").last().code)
        // channel check answered true (is_ad_bag=1) -> game info saved, encrypted, on the SD card
        assertTrue(Host.awaitMain { gameInfo.length() > 0 })
        // The saved text is decrypted with the given key and parsed as a JSON array whose first
        // entry describes this app.
        val saved = JSONArray(EncryptUtils.decrypt("shwl2022", GMSDCardUtils.getGameInfoFromLocal())).getJSONObject(0)
        assertEquals(ctx.packageName, saved.getString("packageName"))
        assertEquals(HttpConstant.SDK_GAME_ID, saved.getString("gameId"))

        // the rule request fails (server unreachable): initError
        GMSDKUtil.inited = false
        // Binding port 0 picks a free port and use closes the socket at once, so the URL points at
        // a port with nothing listening.
        HttpConstant.appraisalUrl = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort }
        SDKConfigure.mInstance.init(ctx, "1001", "example-app-key", "example", callback)
        assertTrue(Host.awaitMain { errors == 2 })
        assertEquals(1, ok)
        // Points the SDK back at the test server, undoing the changed appraisalUrl for later
        // tests.
        Host.pointSdkAtServer()
    }
}
