package com.galravex.tripartite

import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import com.galravex.example.host.Host
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.network.net.HttpConstant
import com.galravex.tripartite.gdt.GdtSdkManager
import com.umeng.commonsdk.service.UMGlobalContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** Job 29: TripartiteSdkManager dispatches to the channel of tripartite_channel. Resets TripartiteSdkManager.mType. */
@RunWith(RobolectricTestRunner::class)
class TripartiteTest {
    private val standIns = listOf("AppLog", "GDTAction", "TurboAgent")

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    private fun activity() = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun callsReachTheChannelsSdkOnlyWhenInitialisedAndKeyed() {
        Host.pointSdkAtServer()
        val activity = activity()
        // module not initialised (no licence): refused, nothing reaches the SDK
        TripartiteSdkManager::class.java.getDeclaredField("mType").apply { isAccessible = true }.setInt(null, 0)
        HttpConstant.SDK_TRIPARTITE = HttpConstant.MONITOR_TRIPARTITE
        ShadowLog.clear()
        TripartiteSdkManager.onPay("gift", "gems", "p-1", "alipay", 6)
        assertEquals(listOf("三方模块没有权限,请联系运营获取权限"), logs(SDKConstant.SDK_TAG))
        assertTrue(logs("TurboAgent").isEmpty())

        // each stand-in channel: init with the keys of sdk_info.txt, then the pay event, and no other SDK told
        for ((channel, tag, init, pay) in listOf(
            listOf("juliang", "AppLog", "init appId=example-jl-key channel=example", "onEventV3 purchase"),
            listOf("guangdiantong", "GDTAction", "init userActionSetId=1100", "logAction PURCHASE"),
            listOf("kuaishou", "TurboAgent", "init appId=example-ks-id appName=example", "onPay price=6.0"),
        )) {
            HttpConstant.SDK_TRIPARTITE = channel
            ShadowLog.clear()
            TripartiteModuleService().tripartiteModuleInit(activity, 1)
            TripartiteSdkManager.onPay("gift", "gems", "p-1", "alipay", 6)
            val told = logs(tag)
            assertTrue("$channel $told", told.any { it.startsWith(init) })
            assertTrue("$channel $told", told.any { it.startsWith(pay) && (tag == "TurboAgent" || it.contains("p-1")) })
            assertTrue(channel, (standIns - tag).all { logs(it).isEmpty() })
            assertTrue(channel, told.none { it.startsWith("setHeaderInfo") })  // no made-up user data
        }
        HttpConstant.SDK_TRIPARTITE = HttpConstant.GAT_TRIPARTITE
        GdtSdkManager.onBindAccount("phone", true)
        assertTrue(logs("GDTAction").any { it.startsWith("logAction BIND_ACCOUNT") })

        // Umeng (the real package): its events land in its own store ua.db once onExit flushes them
        HttpConstant.SDK_TRIPARTITE = HttpConstant.UMENG_TRIPARTITE
        ShadowLog.clear()
        TripartiteModuleService().tripartiteModuleInit(activity, 1)
        assertEquals("example-umeng-key", UMGlobalContext.getInstance(activity).appkey)
        val before = umengEvents()
        TripartiteSdkManager.onLogin("phone", "u-um")
        TripartiteSdkManager.onPay("gift", "gems", "p-1", "alipay", 6)
        Thread.sleep(500)  // Umeng takes events in on its worker thread; onExit (onKillProcess) files what it holds
        TripartiteSdkManager.onExit()
        assertTrue("$before ${umengEvents()}", Host.awaitMain(5_000) {
            val now = umengEvents()
            listOf("__login", "__finish_payment").all { e -> now.count { it == e } > before.count { it == e } }
        })
        assertTrue(standIns.all { logs(it).isEmpty() })
    }

    private fun umengEvents(): List<String> {
        // Umeng keeps the context of its first init (statics outlive a test)
        val db = UMGlobalContext.getAppContext().getDatabasePath("ua.db")
        if (!db.exists()) return emptyList()
        return SQLiteDatabase.openDatabase(db.path, null, SQLiteDatabase.OPEN_READONLY).use { d ->
            runCatching { d.rawQuery("SELECT __e FROM __et", null).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() } }
                .getOrDefault(emptyList())
        }
    }

    @Test
    fun missingKeysAreRefusedWithALogLine() {
        Host.pointSdkAtServer()
        TripartiteModuleService().tripartiteModuleInit(activity(), 1)
        HttpConstant.SDK_JL_KEY = ""
        HttpConstant.SDK_GDT_KEY = ""
        HttpConstant.SDK_KS_NAME = ""
        HttpConstant.SDK_UM_CHANNEL = ""
        for ((channel, refusal) in listOf(
            "juliang" to "巨量AppID或巨量Channel为空,请在配置文件添加",
            "guangdiantong" to "广点通userActionSetId或广点通appSecretKey为空,请在配置文件添加",
            "kuaishou" to "快手AppID或快手appName为空,请在配置文件添加",
            "umeng" to "友盟AppKey或友盟channel为空,请在配置文件添加",
        )) {
            HttpConstant.SDK_TRIPARTITE = channel
            ShadowLog.clear()
            TripartiteSdkManager.onRegister("phone", "u-1")
            assertEquals(channel, listOf(refusal), logs(SDKConstant.SDK_TAG))
            assertTrue(channel, standIns.all { logs(it).isEmpty() })
        }
    }
}
