/*
 * Runs the example game once under Robolectric and prints each step. It points the SDK at the
 * shared server from Host, starts the process lifecycle provider and collects every game answer
 * into a list. It builds the game Activity, opens the consent screen from the intent the game
 * started, and taps agree. It then runs the main looper until an init answer arrives, and for
 * three seconds more. Finally it checks the two no-permission toasts, opens every other started
 * screen (drawing the log screen's rows), prints the server's requests and events, and stops the
 * server.
 */
package com.galravex.example

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galravex.example.host.Host
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.view.LogOutPutActivity
import com.galravex.security.view.PrivacyDialogActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf

/**
 * Starts the example game under Robolectric (the host) against the stand-in server and prints what the SDK answers:
 * `mvn -B test -Dtest=ExampleGame -Dsurefire.failIfNoSpecifiedTests=false`
 */
@RunWith(RobolectricTestRunner::class)
class ExampleGame {

    @Test
    fun run() {
        // Host.server is created lazily, so every caller of pointSdkAtServer gets the same started
        // server, and all SDK addresses point at it.
        val server = Host.pointSdkAtServer()
        Host.startProcessLifecycle()
        val answers = mutableListOf<String>()
        // Replaced before the Activity is built, so no answer is missed; the lambda lives in the
        // companion object and stays installed after the test ends.
        ExampleGameActivity.say = { answers += it; println("[game] $it") }
        println("[host] stand-in server at ${server.baseUrl}")

        val game = Robolectric.buildActivity(ExampleGameActivity::class.java).setup().get()
        // nextStartedActivity takes the first intent the game started and removes it from the
        // queue; that intent is then used to build the consent screen.
        val consent = shadowOf(game).nextStartedActivity
        println("[host] screen opened: ${consent?.component?.className}")
        val privacy = Robolectric.buildActivity(PrivacyDialogActivity::class.java, consent).setup().get()
        println("[host] consent screen shows: ${privacy.findViewById<TextView>(ProxyUtils.getControl(privacy, "tv_privacy_urls"))?.text?.toString()?.replace("\n", " | ")}")
        // The game's answers come through the main looper after network replies on other threads,
        // which is why the waits below keep running the looper instead of reading answers at once.
        privacy.findViewById<TextView>(ProxyUtils.getControl(privacy, "tv_privacy_agree"))!!.performClick()

        // Both init success and init error start with "init:", so this returns on either outcome,
        // or after the default 10-second timeout.
        Host.awaitMain { answers.any { it.startsWith("init:") } }
        // The condition never holds, so this runs the looper for the full 3000 ms to let the
        // login, pay and log answers land.
        Host.awaitMain(3_000) { false }
        println("[host] login and account centre answered 暂无登录使用权限 (no permission): ${ShadowToast.showedToast("暂无登录使用权限")}")
        println("[host] pay answered 暂无支付权限 (no permission): ${ShadowToast.showedToast("暂无支付权限")}")
        // generateSequence stops at the first null, so this empties the queue of intents started
        // after the consent screen.
        generateSequence { shadowOf(game).nextStartedActivity }.forEach {
            println("[host] screen opened: ${it.component?.className}")
            if (it.component?.className == LogOutPutActivity::class.java.name) {
                val log = Robolectric.buildActivity(LogOutPutActivity::class.java, it).setup().get()
                val rows = log.findViewById<RecyclerView>(ProxyUtils.getControl(log, "rv_log_look"))!!
                // A fixed 1000x4000 layout makes RecyclerView create child views; only rows that
                // fit are bound, so childCount can be lower than itemCount.
                rows.measure(0, 0); rows.layout(0, 0, 1000, 4000)
                println("[host] log screen: ${rows.adapter!!.itemCount} rows")
                (0 until rows.childCount).map { rows.getChildAt(it) }.forEach { row ->
                    val text = { name: String -> row.findViewById<TextView>(ProxyUtils.getControl(log, name))!!.text }
                    println("[host] log screen: ${text("tv_time")} ${text("tv_content")}")
                }
            }
        }
        server.awaitEvents(1, 5_000)
        server.requests().forEach { println("[server] ${it.method} ${it.path} -> ${it.code} ${it.msg ?: ""}") }
        server.events().forEach { println("[log store] $it") }
        server.stop()
    }
}
