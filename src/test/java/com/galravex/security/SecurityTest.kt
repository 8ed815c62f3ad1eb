/*
 * Tests privacy consent and the security module under Robolectric, with the module configured by
 * the switches a local test server returns to /api/user/appParam. startModule sets the switches,
 * starts the login module and waits for a new appParam request, so each check that follows runs
 * with that configuration. Static SDKSecurityManager and GMFastClickUtil state outlives a test, so
 * tests reset yiDunInitSuccess, AliAppKey or the last post time before use. HTProtect's collected
 * data, read through ioctl(1, ""), shows which role it was last given.
 */
package com.galravex.security

import android.app.Activity
import android.widget.TextView
import com.galravex.example.host.Host
import com.galravex.lib.authentication.SDKServiceUtil
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.util.GMFastClickUtil
import com.galravex.lib.util.ProxyUtils
import com.galravex.lib.util.deviceutils.GMSPUtils
import com.galravex.login.LoginModuleService
import com.galravex.login.sp.LoginSp
import com.galravex.security.view.PrivacyDialogActivity
import com.netease.htprotect.HTProtect
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/** Jobs 24–27: privacy consent, security module init, Aliyun anti-plug-in, YiDun scene data. */
@RunWith(RobolectricTestRunner::class)
class SecurityTest {

    private fun game(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The role HTProtect was last told, as its collected data reports it (null when none). */
    private fun htRole(): JSONObject? = HTProtect.ioctl(1, "").let { if (it.isEmpty()) null else JSONObject(it).optJSONObject("role") }

    /** The security module as the login module starts it, with the stand-in's switches (aliyun, yidun). */
    private fun startModule(server: StandInServer, game: Activity, aliyun: Boolean, yidun: Boolean) {
        server.setSecuritySwitches(aliyun, yidun)
        // Counting first makes the wait below need an appParam request made after this call.
        val asked = server.requests("/api/user/appParam").size
        LoginModuleService().loginModuleInit(game, 1)
        assertTrue(Host.awaitMain { server.requests("/api/user/appParam").size > asked })
    }

    @Test
    fun consentScreenRefuseAgreeAndRemembered() {
        Host.pointSdkAtServer()
        val game = game()
        GMSPUtils.getInstance(game).put(SDKSecurityConstant.SP_PRIVACY_KEY, "")  // a first run (the SP helper is static)
        val said = mutableListOf<String>()
        val callback = object : SDKSecurityManager.PrivacyCallback {
            override fun agreePrivacy() { said += "agree" }
            override fun refusePrivacy() { said += "refuse" }
        }
        // Each call asks for consent again, checks the screen lists the privacy link, clicks the
        // named button and expects the screen to close.
        fun answer(button: String) {
            SDKSecurityManager.initPrivacy(game, callback)
            val consent = shadowOf(game).nextStartedActivity
            assertEquals(PrivacyDialogActivity::class.java.name, consent.component!!.className)
            val screen = Robolectric.buildActivity(PrivacyDialogActivity::class.java, consent).setup().get()
            val urls = screen.findViewById<TextView>(ProxyUtils.getControl(screen, "tv_privacy_urls"))!!.text
            assertTrue(urls.contains(HttpConstant.SDK_USER_PRIVACY.ifEmpty { HttpConstant.user_privacy }))
            screen.findViewById<TextView>(ProxyUtils.getControl(screen, button))!!.performClick()
            assertTrue(screen.isFinishing)
        }
        answer("tv_privacy_refuse")
        assertEquals(listOf("refuse"), said)
        // A refusal is not stored, so initPrivacy starts the screen again.
        answer("tv_privacy_agree")   // refused is not remembered: asked again
        assertEquals(listOf("refuse", "agree"), said)
        // After an agreement the answer is stored: no screen starts and agreePrivacy is called at
        // once, giving a third entry.
        SDKSecurityManager.initPrivacy(game, callback)
        assertNull(shadowOf(game).nextStartedActivity)
        assertEquals(listOf("refuse", "agree", "agree"), said)
        // Shumei set up on agreement: the security module hands out its device id
        assertTrue(SDKServiceUtil.getSecurityService()!!.getSMDeviceId().isNotEmpty())
    }

    @Test
    fun yidunSwitchDecidesHtProtect() {
        val server = Host.pointSdkAtServer()
        val game = game()
        SDKSecurityManager.yiDunInitSuccess = false  // static state of an earlier test
        startModule(server, game, aliyun = true, yidun = true)
        // With the yidun switch on, the flag is set asynchronously after init, hence the wait.
        assertTrue(Host.awaitMain { SDKSecurityManager.yiDunInitSuccess })
        assertTrue(HTProtect.ioctl(1, "").contains("htp-1001"))
        SDKSecurityManager.setRoleInfo("r25-on", "Hero", "acc", "Server 1", 1, "2")
        // While the flag is set, setRoleInfo passes the role on to HTProtect.
        assertEquals("r25-on", htRole()!!.getString("roleId"))

        startModule(server, game, aliyun = true, yidun = false)
        // Starting again with the switch off clears the flag.
        assertTrue(Host.awaitMain { !SDKSecurityManager.yiDunInitSuccess })
        SDKSecurityManager.setRoleInfo("r25-off", "Hero", "acc", "Server 1", 1, "2")
        // With the flag off, setRoleInfo does not reach HTProtect, which still holds the earlier
        // role.
        assertEquals("r25-on", htRole()!!.getString("roleId"))
    }

    @Test
    fun antiPlugInSendsDeviceSessionWithRoleAndUser() {
        val server = Host.pointSdkAtServer()
        val game = game()
        SDKSecurityManager.AliAppKey = ""  // no key yet (static state of an earlier test)
        // Without a key this call must send nothing; the last assertion checks it by the r26-nokey
        // role id.
        SDKSecurityManager.antiPlugInStart(game, "r26-nokey", "Hero", "s1", "2")

        startModule(server, game, aliyun = true, yidun = true)
        // The key arrives in the appParam answer while the aliyun switch is on.
        assertTrue(Host.awaitMain { SDKSecurityManager.AliAppKey == "saf-1001" })
        LoginSp.uid = "u26"
        LoginSp.userName = "player26"
        // LoginSp's uid and userName are sent as uid and account next to the role fields.
        SDKSecurityManager.antiPlugInStart(game, "r26", "Hero", "s1", "2")
        assertTrue(Host.awaitMain { server.requests("/api/user/checkSecurity").any { it.param("roleId") == "r26" } })
        val sent = server.requests("/api/user/checkSecurity").last { it.param("roleId") == "r26" }
        assertEquals(listOf("u26", "player26", "Hero", "s1", "2"),
            listOf("uid", "account", "roleName", "serviceId", "gameId").map { sent.param(it) })
        // Only the prefix is checked: the device token starts with the key and a dot.
        assertTrue(sent.param("deviceToken").startsWith("saf-1001."))
        // code is the status the server answered this request with.
        assertEquals(200, sent.code)
        assertTrue(server.requests("/api/user/checkSecurity").none { it.param("roleId") == "r26-nokey" })
    }

    @Test
    fun sceneDataPostedOncePerIntervalAndLogOut() {
        val server = Host.pointSdkAtServer()
        val game = game()
        // Zero puts the last post far in the past, so the first post is not held back.
        GMFastClickUtil.setLastYDPostDataTime(0)  // static state of earlier tests
        SDKSecurityManager.yiDunInitSuccess = false
        startModule(server, game, aliyun = true, yidun = true)
        assertTrue(Host.awaitMain { SDKSecurityManager.yiDunInitSuccess })
        LoginSp.uid = "u27"
        SDKSecurityManager.setRoleInfo("r27", "Hero", "acc", "Server 1", 3, "2")
        // Once initialised, setRoleInfo posts scene data; the guard then reports a post inside its
        // interval.
        assertTrue(Host.awaitMain { GMFastClickUtil.isYDFastPostData() })
        val posts = server.requests("/api/user/yidunCheckSecurity")
        val sent = posts.last()
        assertEquals(listOf("u27", "r27", "Hero", "3"), listOf("uid", "roleId", "roleName", "serverId").map { sent.param(it) })
        // mrData carries HTProtect's collected JSON, including the role just set.
        assertEquals("r27", JSONObject(sent.param("mrData")).getJSONObject("role").getString("roleId"))

        SDKSecurityManager.postSceneDataCheck("r27", "Hero", 3)  // inside the interval: dropped
        Host.awaitMain(500) { false }
        assertEquals(posts.size, server.requests("/api/user/yidunCheckSecurity").size)

        // Logging out clears the role from HTProtect's data but leaves the data itself non-empty.
        SDKSecurityManager.logOutForYiDun()
        assertNull(htRole())
        assertFalse(HTProtect.ioctl(1, "").isEmpty())
    }
}
