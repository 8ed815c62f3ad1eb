package com.galravex.tripartite

import android.app.Activity
import com.galravex.example.host.Host
import com.galravex.lib.network.net.HttpConstant
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class UmengProbeTest {
    @Test
    fun probe() {
        Host.pointSdkAtServer()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        HttpConstant.SDK_TRIPARTITE = "umeng"
        ShadowLog.clear()
        TripartiteModuleService().tripartiteModuleInit(activity, 1)
        TripartiteSdkManager.onLogin("phone", "u-probe")
        TripartiteSdkManager.onPay("t", "gems", "o-1", "ali", 6)
        Host.awaitMain(3000) { false }
        ShadowLog.getLogs().forEach { println("LOG ${it.tag}: ${it.msg}") }
        val files = RuntimeEnvironment.getApplication().filesDir.parentFile!!
        files.walkTopDown().forEach { println("FILE $it ${it.length()}") }
        RuntimeEnvironment.getApplication().getSharedPreferences("x",0)
        println("UMINIT " + com.umeng.commonsdk.UMConfigure.getInitStatus())
    }
}
