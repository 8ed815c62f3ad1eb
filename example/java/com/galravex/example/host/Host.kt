package com.galravex.example.host

import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.galravex.lib.network.net.HttpConstant
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import server.StandInServer
import java.time.Duration

/**
 * What a device does for the SDK and Robolectric does not (shared by the example and the tests, never in the SDK):
 * starting the manifest's lifecycle provider, running the main looper, moving the clock on; plus the game's setting
 * of HttpConstant's server addresses, here at the stand-in server on this machine.
 * The route-table listing is ShadowRouteDexFile, registered in robolectric.properties.
 */
object Host {

    /** One stand-in server for the whole run. */
    val server: StandInServer by lazy { StandInServer().start() }

    fun pointSdkAtServer(): StandInServer {
        // a device has an ANDROID_ID (the SDK's device id); Robolectric's is empty
        val app = RuntimeEnvironment.getApplication()
        if (Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID).isNullOrEmpty()) {
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2a9c0d17e3b864")
        }
        val url = server.baseUrl
        HttpConstant.baseURL = url
        HttpConstant.baseURL_pay = url
        HttpConstant.Ali_SECURITY = url
        HttpConstant.appraisalUrl = url
        // the log store by another host name: StatisInterceptor tells statistics requests apart by host
        HttpConstant.statisticsUrl = url.replace("127.0.0.1", "localhost")
        HttpConstant.statisticsBackUpUrl = url
        HttpConstant.trackUrl = url
        HttpConstant.voiceUrl = url
        return server
    }

    /** The manifest's ProcessLifecycleOwnerInitializer, which Robolectric does not create. */
    fun startProcessLifecycle() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
    }

    /** Runs the main looper until [done] holds (network answers arrive on other threads). */
    fun awaitMain(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    /** Robolectric's clock starts near 0, which vendor time guards (Alipay's duplicate-request check) trip over. */
    fun advanceClock(seconds: Long) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds))
    }
}
