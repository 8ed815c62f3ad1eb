package com.galravex.statistics

import android.app.Activity
import android.os.Looper
import com.galravex.example.host.Host
import com.galravex.lib.GMSDKUtil
import com.galravex.lib.StatisRoomManager
import com.galravex.lib.network.net.HttpConstant
import com.galravex.statistics.constant.StatisConstant
import com.galravex.statistics.constant.StatisManager
import com.galravex.statistics.listener.IInitCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import java.time.Duration

/** Job 28: StatisManager → StatisConstant → log store. Resets GMSDKUtil.inited so that each test runs SDKConfigure.init. */
@RunWith(RobolectricTestRunner::class)
class StatisticsTest {
    private lateinit var server: StandInServer
    private val tag = System.nanoTime().toString()

    @Before
    fun initSdk() {
        server = Host.pointSdkAtServer()
        init()
    }

    private fun init() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        GMSDKUtil.inited = false
        var ok = false
        SDKConfigure.mInstance.init(activity, "1001", "stat-app-key", "example", object : IInitCallback {
            override fun initSuccess() { ok = true }
            override fun initError() {}
        })
        assertTrue(Host.awaitMain { ok })
        Host.pointSdkAtServer()
    }

    private fun event(name: String, key: String, value: String) =
        server.events().firstOrNull { it["event"] == name && it[key] == value }

    private fun awaitEvent(name: String, key: String, value: String): Map<String, String> {
        assertTrue("$name $key=$value", Host.awaitMain { event(name, key, value) != null })
        return event(name, key, value)!!
    }

    @Test
    fun eventsReachLogStoreWithCommonFieldsAndEmptyFieldsSendNothing() {
        StatisManager.setLogin("u-$tag")
        val login = awaitEvent("user_login", "user_id", "u-$tag")
        assertEquals("stat-app-key", login["app_key"])
        assertEquals("example", login["channel_id"])
        assertEquals("track", login["event_type"])
        assertEquals("1001", login["appid"])
        // role and server set by an earlier call go with later events
        StatisManager.setCreateRole("r-$tag", "Hero", 7, "s-$tag", "Server")
        awaitEvent("create_role", "role_id", "r-$tag")
        StatisManager.setPayFinish("o-$tag", 600, "CNY", "s-$tag", "Server", "p-1", "r-$tag", "Hero")
        val charge = awaitEvent("charge", "order_id", "o-$tag")
        assertEquals("600", charge["amount"])
        assertEquals("7", charge["role_level"])
        assertEquals("u-$tag", charge["user_id"])
        // exitGame clears server and role
        StatisManager.exitGame()
        StatisManager.setOnEvent("after-exit-$tag", mapOf("k" to tag))
        val after = awaitEvent("after-exit-$tag", "k", tag)
        assertEquals("", after["server_id"])
        assertEquals("", after["role_id"])

        // empty required fields: refused before anything is sent (events from here on carry this box id)
        StatisManager.setBoxID("b-$tag")
        StatisManager.setLogin("")
        StatisManager.setCreateRole("", "Hero", 1, "s-1", "Server")
        StatisManager.setPrePay("o-1", 0, "CNY", "s-1", "Server", "p-1", "r-1", "Hero")
        StatisManager.setOnEvent("", mapOf("k" to tag))
        StatisManager.setOnEvent("marker-$tag", mapOf())
        awaitEvent("marker-$tag", "box_id", "b-$tag")
        Host.awaitMain(500) { false }
        val refused = server.events().filter { it["box_id"] == "b-$tag" && it["event"] != "marker-$tag" }
        assertTrue(refused.toString(), refused.isEmpty())
    }

    @Test
    fun backupUrlTriedThenFailedSendIsCachedAndResent() {
        // log store unreachable: StatisInterceptor retries on statisticsBackUpUrl (the stand-in)
        HttpConstant.statisticsUrl = "http://localhost:1"
        StatisManager.enterGame("s1-$tag")
        awaitEvent("game_login", "server_id", "s1-$tag")
        Host.pointSdkAtServer()
        // both fail: the event is cached, and sent again after the next successful send
        server.setLogStoreFailing(true)
        try {
            StatisManager.setCreateRole("r-$tag", "Hero", 3, "s-$tag", "Server")
            // cached as the event's JSON (StatisInterceptor also keeps the raw body)
            assertTrue(Host.awaitMain { cached("r-$tag") })
        } finally {
            server.setLogStoreFailing(false)
        }
        assertEquals(null, event("create_role", "role_id", "r-$tag"))
        StatisManager.enterGame("s2-$tag")
        val first = awaitEvent("game_login", "server_id", "s2-$tag")
        val resent = awaitEvent("create_role", "role_id", "r-$tag")
        assertEquals("3", resent["role_level"])
        assertEquals(first["device"], resent["device"])  // JSON text, as a first send carries it
        assertTrue(Host.awaitMain { !cached("r-$tag") })
    }

    private fun cached(text: String) =
        StatisRoomManager.findAll()!!.any { it.info!!.startsWith("{") && it.info!!.contains(text) }

    @Test
    fun eventBeforeInitIsSentWithTheAppFieldsOnceInitialised() {
        Host.awaitMain(1000) { false }  // the answers to init's own events first
        // as in a process that has not run init yet
        for ((field, value) in listOf("isInit" to false, "mAppKey" to "", "mChannelId" to "")) {
            StatisConstant::class.java.getDeclaredField(field).apply { isAccessible = true }.set(null, value)
        }
        StatisManager.setOnEvent("early-$tag", mapOf("k" to tag))
        init()
        val early = awaitEvent("early-$tag", "k", tag)
        assertEquals("stat-app-key" to "example", early["app_key"] to early["channel_id"])
    }

    @Test
    fun backgroundReportsOnlineTime() {
        Host.startProcessLifecycle()
        StatisManager.setLogin("u-$tag")
        val game = Robolectric.buildActivity(Activity::class.java).setup()
        Thread.sleep(1100)  // online time is counted on the wall clock
        game.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))  // ProcessLifecycleOwner's ON_STOP delay
        val play = awaitEvent("play_game", "user_id", "u-$tag")
        assertTrue(play.toString(), play["online_time"]!!.toLong() >= 1)
    }
}
