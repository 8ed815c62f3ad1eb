/*
 * Runs the login module's flows end to end against the server from Host.pointSdkAtServer. Each
 * test starts from a game Activity with the login module granted and resumed, then calls
 * SDKLoginManager or taps views on the screens that open. It checks the requests the server
 * recorded, the LoginSp and AccountSp state, toasts, dialogs and which screens finish. Robolectric
 * only records started Intents, so started() pulls the matching Intent from the application's
 * queue and opened() builds the Activity from it. Views are found by resource name through
 * ProxyUtils.
 */
package com.galravex.login

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.telephony.TelephonyManager
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galravex.example.host.Host
import com.galravex.lib.SDKContextHolder
import com.galravex.lib.constant.DeviceInfoConstant
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.util.BoxTokenUtils
import com.galravex.lib.util.EncryptUtils
import com.galravex.lib.util.ProxyUtils
import com.galravex.lib.util.deviceutils.GMSDCardUtils
import com.galravex.login.bean.LoginBean
import com.galravex.login.callback.IIdentificationCallback
import com.galravex.login.callback.ILoginCallback
import com.galravex.login.callback.ILogoutCallback
import com.galravex.login.callback.RefreshTokenCallback
import com.galravex.login.db.DBManager
import com.galravex.login.model.RegisterModel
import com.galravex.login.request.AccountLogOffRequest
import com.galravex.login.request.IdentityAuthenRequest
import com.galravex.login.sp.AccountSp
import com.galravex.login.sp.LoginSp
import com.galravex.login.view.AccountActivity
import com.galravex.login.view.AutoLoginActivity
import com.galravex.login.view.CodeRegisterActivity
import com.galravex.login.view.KeyRegisterActivity
import com.galravex.login.view.PasswordLoginActivity
import com.galravex.login.view.PasswordRegisterActivity
import com.galravex.login.view.RealNameActivity
import com.galravex.login.widget.floatview.FloatPopup
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import java.security.MessageDigest

/**
 * Jobs 7-12, 15, 20, 21: login entry, login screen, SMS-code login, registration, guest, auto/box login,
 * real-name, the manager's small calls and logout. The game's Activity enters behind the module permission
 * (loginModuleInit(activity, 1)) and resumes the login module, as a game does.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private lateinit var server: StandInServer
    private lateinit var game: Activity
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Each successful login callback appends its bean here. Tests clear the list to tell a new
     * login from earlier ones.
     */
    private val logins = mutableListOf<LoginBean>()
    /**
     * Failures are ignored here; the tests detect them as logins that never show up.
     */
    private val cb = object : ILoginCallback {
        override fun loginSuccess(data: LoginBean) { logins += data }
        override fun loginDefeat(code: Int, msg: String) {}
    }

    @Before
    fun enterBehindPermission() {
        server = Host.pointSdkAtServer()
        game = Robolectric.buildActivity(Activity::class.java).setup().get()
        SDKContextHolder.setSDKContext(game)  // what SDKConfigure.init does with the game's Activity
        // Fills the device values, such as ANDROID_ID, that later requests and the guest test
        // read.
        DeviceInfoConstant.initDeviceInfo(game)
        LoginModuleService().loginModuleInit(game, 1)
        LoginModuleService().onResume(game)
    }

    /**
     * The last 8 digits of nanoTime. With a three-digit prefix this gives an 11-digit phone
     * number, for example 138 plus 12345678 gives 13812345678.
     */
    private fun fresh() = System.nanoTime().toString().takeLast(8)

    /** The next start of [cls] (other starts are skipped). */
    private fun started(cls: Class<*>): Intent {
        // Drains the queue of started Intents until one names cls. Intents for other screens are
        // taken off the queue and discarded, so a later call cannot find them. The sequence ends
        // when the queue returns null, and the poll repeats until awaitMain gives up.
        var intent: Intent? = null
        assertTrue("${cls.simpleName} not opened", Host.awaitMain {
            intent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }
            intent != null
        })
        return intent!!
    }

    /**
     * Builds the screen from its own Intent so that extras reach it, and setup drives it through
     * to resumed.
     */
    private fun <T : Activity> opened(cls: Class<T>): T = Robolectric.buildActivity(cls, started(cls)).setup().get()

    /** The game calls login; with no device number the one-click prefetch fails and the login screen opens. */
    private fun loginScreen(): PasswordLoginActivity {
        SDKLoginManager.login(game, cb)
        return opened(PasswordLoginActivity::class.java)
    }

    /**
     * Looks up the id by resource name. The !! fails the test at once if the screen has no such
     * view.
     */
    private fun view(a: Activity, name: String): View = a.findViewById<View>(ProxyUtils.getControl(a, name))!!
    private fun text(a: Activity, name: String) = (view(a, name) as TextView).text.toString()
    private fun type(a: Activity, vararg fields: Pair<String, String>) = fields.forEach { (view(a, it.first) as TextView).text = it.second }
    private fun tap(a: Activity, name: String) = view(a, name).performClick()
    /**
     * Reads the app's own string by name, so assertions compare against the shipped text rather
     * than a literal.
     */
    private fun str(name: String) = app.getString(ProxyUtils.getString(app, name))

    private fun loggedInAs(name: String) {
        // Waits for the callback with this name, then checks that LoginSp was updated to match.
        assertTrue("no login of $name", Host.awaitMain { logins.any { it.userName == name } })
        assertEquals(name, LoginSp.userName)
        assertTrue(LoginSp.token.isNotEmpty())
    }

    private fun toasted(expected: String) {
        // The result of the wait is ignored and the assert runs regardless, so a timeout reports
        // both the expected and the actual text.
        Host.awaitMain(5_000) { ShadowToast.getTextOfLatestToast() == expected }
        assertEquals(expected, ShadowToast.getTextOfLatestToast())
    }

    private fun last(path: String, count: Int): StandInServer.Request {
        // count is the number of requests to path seen before the action. The helper waits for one
        // more and returns the newest.
        assertTrue("$path not answered", Host.awaitMain { server.requests(path).size > count })
        return server.requests(path).last()
    }

    /**
     * The accounts the password-login screen offers in its drop-down.
     */
    private fun savedAccounts() = DBManager.getInstance(app).passwordLoginAccountDao().findAll().map { it.account }

    /** A fresh account logged in through the register model (what the register screens use). */
    private fun registered(): String {
        val name = "lt" + fresh()
        SDKLoginManager.checkToken(game, cb)  // the game's callback
        started(AutoLoginActivity::class.java)  // not run: the login comes from the model
        // Sends the same map the register screens build, so the login arrives through the callback
        // that checkToken registered.
        RegisterModel().sendRegister(mutableMapOf("username" to name, "password" to "abc123", "type" to 1))
        loggedInAs(name)
        return name
    }

    @Test
    fun withoutModulePermissionLoginOnlyToasts() {  // job 7
        LoginModuleService().loginModuleInit(game, 0)  // what init does with the stand-in's rule (login 0)
        // Only requests made after this point are examined.
        val before = server.requests().size
        SDKLoginManager.login(game, cb)
        SDKLoginManager.autoLogin(game, cb)
        // Gives any asynchronous work a full second to show up before the negative checks.
        Host.awaitMain(1_000) { false }
        assertEquals("暂无登录使用权限", ShadowToast.getTextOfLatestToast())
        // Both login and autoLogin show the toast, which makes two in total.
        assertEquals(2, ShadowToast.shownToastCount())
        assertNull(shadowOf(app).nextStartedActivity)
        val sent = server.requests().drop(before).map { it.path }
        assertTrue(sent.toString(), sent.none { it == "/api/user/initYidun" || it == "/api/user/checkToken" })
        assertTrue(logins.isEmpty())
    }

    @Test
    fun oneClickLoginWithDeviceNumberElseLoginScreen() {  // job 7
        // One-click requests before this test, so the checks below count only new ones.
        val count = server.requests("/api/user/userYidunLogin").size
        server.setYidunLogin(false)
        // The switch is turned back on in finally, so later tests keep one-click login even if
        // this part fails.
        try {
            SDKLoginManager.login(game, cb)
            started(PasswordLoginActivity::class.java)
        } finally {
            server.setYidunLogin(true)
        }
        SDKLoginManager.login(game, cb)  // switch on, but the device reports no number
        val screen = opened(PasswordLoginActivity::class.java)
        // No one-click request is made while the device reports no number.
        assertEquals(count, server.requests("/api/user/userYidunLogin").size)

        val phone = "138" + fresh()
        // With these permissions granted and a line number set, the SDK can read the phone number.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS)
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setLine1Number(phone)
        SDKLoginManager.login(game, cb)
        loggedInAs(phone)
        val req = last("/api/user/userYidunLogin", count)
        assertEquals(200, req.code)
        assertEquals(phone, req.param("access_token"))
        // The test computes its own expected token: the SHA-256 of the key, a colon and the phone
        // number, as lowercase hex.
        val sha = MessageDigest.getInstance("SHA-256").digest("${HttpConstant.YIDUN_KEY}:$phone".toByteArray())
        assertEquals(sha.joinToString("") { "%02x".format(it) }, req.param("yidun_token"))
        assertEquals("0", req.param("is_cancel"))
        // This time the login succeeded without the password screen being started.
        assertNull(generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == PasswordLoginActivity::class.java.name })
        // the login screen's own one-click button: logs in and closes the screen, as every login does
        logins.clear()
        assertFalse(screen.isFinishing)
        tap(screen, "tv_question")
        loggedInAs(phone)
        assertTrue(Host.awaitMain { screen.isFinishing })
    }

    @Test
    fun registerOnScreenThenPasswordLoginWithDropDownAndWrongPassword() {  // jobs 10, 8
        val name = "pw" + fresh()
        val first = loginScreen()
        tap(first, "tv_register")
        val register = opened(PasswordRegisterActivity::class.java)
        type(register, "et_account" to name, "et_password" to "abc123")
        tap(register, "btn_register")
        loggedInAs(name)
        assertEquals(name, AccountSp.account)
        // Both the login screen and the register screen close once the login succeeds.
        assertTrue(Host.awaitMain { first.isFinishing && register.isFinishing })
        SDKLoginManager.logout()

        val login = loginScreen()
        assertEquals(name, text(login, "et_account"))  // the last account is filled in
        // Cleared, so the drop-down choice alone must fill both fields.
        type(login, "et_account" to "", "et_password" to "")
        tap(login, "iv_account_drop_down")
        val list = view(login, "rv_login_account") as RecyclerView
        assertEquals(View.VISIBLE, list.visibility)
        // Robolectric does not lay views out by itself. A fixed measure and layout make the
        // RecyclerView create child rows to search.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        assertEquals(savedAccounts().size, list.adapter!!.itemCount)
        val row = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(ProxyUtils.getControl(app, "tv_psw_login_account"))!! }
            .first { it.text.toString() == name }
        row.performClick()
        assertEquals(name, text(login, "et_account"))
        assertEquals("abc123", text(login, "et_password"))
        assertEquals(View.GONE, list.visibility)

        val count = server.requests("/api/user/login").size
        logins.clear()
        type(login, "et_password" to "abc124")
        tap(login, "btn_login")
        val wrong = last("/api/user/login", count)
        assertEquals(20002, wrong.code)
        toasted(wrong.msg)
        // A wrong password gives no login, and the screen stays open for another try.
        assertTrue(logins.isEmpty())
        assertFalse(login.isFinishing)
        assertEquals(str("input_password"), (view(login, "et_password") as TextView).hint.toString())
        type(login, "et_password" to "")
        tap(login, "btn_login")
        // An empty password shows the same prompt as the field's hint.
        toasted(str("input_password"))
        type(login, "et_password" to "abc123")
        tap(login, "btn_login")
        loggedInAs(name)
        assertEquals(name, server.requests("/api/user/login").last().param("username"))
        assertTrue(login.isFinishing)
        assertEquals("abc123", AccountSp.password)
        // Registering and then logging in with the same name leaves exactly one saved entry.
        assertEquals(1, savedAccounts().count { it == name })
    }

    @Test
    fun accountBeingLoggedOffAsksThenLogsInWithIsCancel() {  // job 8
        val name = registered()
        requestLogOffAndLogout()

        val login = loginScreen()
        type(login, "et_account" to name, "et_password" to "abc123")
        val count = server.requests("/api/user/login").size
        tap(login, "btn_login")
        // The first attempt goes with is_cancel 0, which leads to the dialog. Confirming sends the
        // same login again with is_cancel 1.
        assertEquals("0", last("/api/user/login", count).param("is_cancel"))
        confirmLogOffDialog()
        assertEquals("1", last("/api/user/login", count + 1).param("is_cancel"))
        loggedInAs(name)
    }

    /** The logged-in account asks to be logged off (identity check, then /api/user/userCancel); then logout. */
    private fun requestLogOffAndLogout() {
        val checks = server.requests("/api/user/cheackAuthentication").size
        // SimpleCallback ignores the outcome; the server's record of the request is checked
        // instead.
        IdentityAuthenRequest().apply { setCallback(SimpleCallback()) }
            .sendPostRequest(mutableMapOf<String, Any>("uid" to LoginSp.uid, "name" to "张三", "idcard" to "11010519491231002X"))
        assertEquals(200, last("/api/user/cheackAuthentication", checks).code)
        AccountLogOffRequest().apply { setCallback(SimpleCallback()) }.sendPostRequest(mutableMapOf<String, Any>("uid" to LoginSp.uid))
        // Waits for a successful userCancel recorded for this uid, since the request runs
        // asynchronously.
        assertTrue(Host.awaitMain { server.requests("/api/user/userCancel").any { it.code == 200 && it.param("uid") == LoginSp.uid } })
        SDKLoginManager.logout()
        // Cleared, so the next login can be told apart from this one.
        logins.clear()
    }

    /** The "being logged off" dialog shows, no login yet; confirm. */
    private fun confirmLogOffDialog() {
        assertTrue(Host.awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(str("str_account_logOffIng_desc"), dialog.findViewById<TextView>(ProxyUtils.getControl(app, "tv_dialog_content"))!!.text.toString())
        // Until the dialog is confirmed, no login has been reported and no token is stored.
        assertTrue(logins.isEmpty())
        assertEquals("", LoginSp.token)
        dialog.findViewById<View>(ProxyUtils.getControl(app, "tv_dialog_confirm"))!!.performClick()
    }

    @Test
    fun phoneCodeRegisterThenSmsCodeLoginOfAccountBeingLoggedOff() {  // jobs 10, 9
        val phone = "139" + fresh()
        tap(loginScreen(), "tv_register")
        tap(opened(PasswordRegisterActivity::class.java), "tv_code_register")
        val register = opened(CodeRegisterActivity::class.java)
        type(register, "et_account" to phone)
        tap(register, "tv_send_code")
        // The test reads the code back from the server's record, as a user would from the SMS.
        assertTrue(Host.awaitMain { server.lastSmsCode(phone) != null })
        toasted(str("code_send_success"))
        type(register, "et_code" to server.lastSmsCode(phone))
        tap(register, "btn_register")
        loggedInAs(phone)
        assertTrue(register.isFinishing)
        requestLogOffAndLogout()

        val login = loginScreen()
        tap(login, "tv_switch_login")
        // The switch shows the code panel and hides the password panel.
        assertEquals(View.VISIBLE, view(login, "ll_code_login").visibility)
        assertEquals(View.GONE, view(login, "ll_password_login").visibility)
        type(login, "et_phone" to phone)
        val sent = server.requests("/api/user/sendSmsInId").size
        tap(login, "tv_send_code")
        // The phone number goes in the uid parameter of the send-code request.
        assertEquals(phone, last("/api/user/sendSmsInId", sent).param("uid"))
        val code = server.lastSmsCode(phone)
        // Any code that differs from the real one: 000001 if the real code is 000000, otherwise
        // 000000.
        type(login, "et_code" to if (code == "000000") "000001" else "000000")
        val count = server.requests("/api/user/phoneLogin").size
        tap(login, "btn_login")
        toasted(last("/api/user/phoneLogin", count).msg)
        type(login, "et_code" to code)
        // Toasts counted before the successful attempt, so exactly one more may follow.
        val toasts = ShadowToast.shownToastCount()
        tap(login, "btn_login")
        confirmLogOffDialog()  // the same code again, with is_cancel=1
        // count+2 covers the wrong code, the first correct attempt and the confirmed resend.
        assertEquals("1", last("/api/user/phoneLogin", count + 2).param("is_cancel"))
        loggedInAs(phone)
        assertEquals(code, server.requests("/api/user/phoneLogin").last().param("code"))
        assertTrue(login.isFinishing)
        Host.awaitMain(300) { false }
        assertEquals(toasts + 1, ShadowToast.shownToastCount())  // "登录成功" once
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun keyRegisterFetchesAccountRegistersAndSavesScreenshot() {  // job 10
        val login = loginScreen()
        val gets = server.requests("/api/user/guestReg").size
        tap(login, "tv_key_register")
        // guestReg supplies the account and password that the key-register screen shows.
        assertEquals(200, last("/api/user/guestReg", gets).code)
        val key = opened(KeyRegisterActivity::class.java)
        val account = text(key, "et_account")
        val password = text(key, "et_password")
        assertTrue(account.startsWith("gm") && password.isNotEmpty())
        tap(key, "btn_register")
        loggedInAs(account)
        // The password sent to /api/user/reg is the one the screen displayed.
        assertEquals(password, server.requests("/api/user/reg").last { it.param("username") == account }.param("password"))
        assertEquals(account, AccountSp.account)
        assertEquals(password, AccountSp.password)
        assertTrue(account in savedAccounts())
        // The account screenshot lands as a non-empty PNG in the app's own pictures folder.
        val shots = key.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!
        assertTrue(shots.any { it.name.endsWith(".png") && it.length() > 0 })
        assertTrue(key.isFinishing && login.isFinishing)
    }

    @Test
    fun guestLoginByDevice() {  // job 11
        val login = loginScreen()
        val count = server.requests("/api/user/yk_register").size
        tap(login, "tv_guest_login")
        val req = last("/api/user/yk_register", count)
        assertEquals(200, req.code)
        // The device id sent is the ANDROID_ID filled in during setup.
        assertEquals(DeviceInfoConstant.ANDROID_ID, req.param("device_id"))
        assertTrue(Host.awaitMain { logins.isNotEmpty() })
        assertTrue(logins[0].userName!!.startsWith("yk"))
        assertEquals(logins[0].uid, LoginSp.uid)
        assertTrue(LoginSp.token.isNotEmpty())
        assertTrue(login.isFinishing)
    }

    @Test
    fun autoLoginWithBoxTokenFromClipboard() {  // job 12
        val name = registered()
        val token = LoginSp.token
        SDKLoginManager.logout()
        logins.clear()
        // Reset, so the test starts from a non-box state and isBoxLogin below proves the change.
        SDKLoginManager.isBox = false
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard holds the token Base64-encoded without line breaks, since logout has
        // cleared it from LoginSp.
        clipboard.setPrimaryClip(ClipData.newPlainText("box", Base64.encodeToString(token.toByteArray(), Base64.NO_WRAP)))
        val checks = server.requests("/api/user/checkToken").size
        val boxes = server.requests("/api/user/boxLogin").size
        val refreshed = mutableListOf<String?>()
        SDKLoginManager.refreshToken(object : RefreshTokenCallback { override fun refreshCallback(loginBean: LoginBean) { refreshed += loginBean.token } })
        SDKLoginManager.autoLogin(game, cb)
        val auto = opened(AutoLoginActivity::class.java)
        val check = last("/api/user/checkToken", checks)
        assertEquals(200, check.code)
        // checkToken carries the token decoded from the clipboard, even though logout cleared the
        // stored one.
        assertEquals(token, check.headers["x-token"])
        loggedInAs(name)
        // The refresh callback fires exactly once, with the token now stored.
        assertEquals(listOf(LoginSp.token), refreshed)
        assertTrue(SDKLoginManager.isBoxLogin())
        // The clipboard is emptied after it has been read.
        assertEquals("", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertTrue(auto.isFinishing)
        // BoxTokenPresenter: the box's certificate, encrypted for the box
        assertEquals(200, last("/api/user/boxLogin", boxes).code)
        // Reads the box's local login file, decrypts it with the box key and parses it. It returns
        // null while the file is missing or unreadable, so the wait keeps polling.
        val box = { runCatching { JSONObject(EncryptUtils.decrypt(BoxTokenUtils.getBoxTokenKey(), GMSDCardUtils.getLoginInfoFromLocal().trim())) }.getOrNull() }
        assertTrue(Host.awaitMain { box()?.optString("account") == name })
        assertTrue(box()!!.getString("certificate").isNotEmpty())
    }

    @Test
    fun realNameAfterLoginWithAgeStatusZeroAndOpenIdentification() {  // job 15, job 20 setIdentificationCallback
        val results = mutableListOf<Int>()
        SDKLoginManager.setIdentificationCallback(object : IIdentificationCallback {
            override fun identificationSuccess(ageStatus: Int) { results += ageStatus }
        })
        registered()
        // A fresh account has age status 0, which opens the real-name screen after login.
        assertEquals(0, logins.last().ageStatus)
        val intent = started(RealNameActivity::class.java)
        // The LoginBean arrives in the Intent extra named data.
        assertEquals(LoginSp.uid, (intent.getSerializableExtra("data") as LoginBean).uid)
        val real = Robolectric.buildActivity(RealNameActivity::class.java, intent).setup().get()
        // Waits for the description text, which is filled in after the screen opens.
        assertTrue(Host.awaitMain { text(real, "tv_real_name_desc").contains("有效身份证件") })
        val count = server.requests("/api/user/cheackAuthentication").size
        type(real, "nameEt" to "李四", "IDCardNumEt" to "110105194912310021")  // bad check digit
        tap(real, "btn_submit")
        assertEquals(40001, last("/api/user/cheackAuthentication", count).code)
        toasted("姓名或身份证号不正确")
        type(real, "IDCardNumEt" to "11010519491231002X")
        tap(real, "btn_submit")
        assertTrue(Host.awaitMain { results.isNotEmpty() })
        // The identification callback fires once, reporting status 1.
        assertEquals(listOf(1), results)
        assertEquals(LoginSp.uid, server.requests("/api/user/cheackAuthentication").last().param("uid"))
        assertEquals(1, LoginSp.getAgeStatus())
        assertTrue(real.isFinishing)
        // The identification screen can still be opened after verification has succeeded.
        SDKLoginManager.openIdentification(game)
        started(RealNameActivity::class.java)
    }

    @Test
    fun updateGameIdWithPromoteId() {  // job 20
        // Both values are restored in finally, so later tests send the original game and promote
        // ids.
        val gameId = HttpConstant.SDK_GAME_ID
        val promoteId = HttpConstant.SDK_PROMOTE_ID
        try {
            val name = registered()
            SDKLoginManager.getPromoteId("p77")
            val count = server.requests("/api/user/user_play").size
            SDKLoginManager.updateGameId("g2002")
            val req = last("/api/user/user_play", count)
            assertEquals(200, req.code)
            assertEquals(LoginSp.uid, req.param("user_id"))
            assertEquals(name, req.param("user_account"))
            assertEquals("g2002", req.param("game_id"))
            assertEquals("p77", req.param("promote_id"))
            // updateGameId also replaces the game id kept in HttpConstant.
            assertEquals("g2002", HttpConstant.SDK_GAME_ID)
        } finally {
            HttpConstant.SDK_GAME_ID = gameId
            HttpConstant.SDK_PROMOTE_ID = promoteId
        }
    }

    @Test
    fun logoutClearsLoginTokenHeaderScreensAndFloatBall() {  // job 21
        var loggedOut = 0
        SDKLoginManager.addLogoutCallback(object : ILogoutCallback { override fun logout() { loggedOut++ } })
        registered()
        // Resumed again after login, so the float ball shows for the logged-in user.
        LoginModuleService().onResume(game)
        assertTrue(Host.awaitMain { FloatPopup.getInstance().isShowing })
        SDKLoginManager.gameAccount(game)
        val centre = opened(AccountActivity::class.java)

        SDKLoginManager.logout()
        // Checked straight after logout without waiting, so the callback runs during the call.
        assertEquals(1, loggedOut)
        assertEquals("", LoginSp.token)
        assertEquals("", LoginSp.uid)
        assertTrue(centre.isFinishing)
        assertFalse(FloatPopup.getInstance().isShowing)
        // Resuming after logout does not bring the ball back.
        LoginModuleService().onResume(game)
        assertFalse(FloatPopup.getInstance().isShowing)
        // the next request goes without the token: auto login falls back to the login screen
        val checks = server.requests("/api/user/checkToken").size
        logins.clear()
        SDKLoginManager.checkToken(game, cb)
        opened(AutoLoginActivity::class.java)
        val check = last("/api/user/checkToken", checks)
        // Without a token the request has no X-Token header, and the server answers 50001.
        assertNull(check.headers["x-token"])
        assertEquals(50001, check.code)
        started(PasswordLoginActivity::class.java)
        assertTrue(logins.isEmpty())
    }

    /**
     * Ignores both outcomes for requests whose results are checked on the server side.
     */
    private class SimpleCallback : com.galravex.lib.network.net.BaseHttpRequest.Callback<Any?>() {
        override fun onRequestSuccess(data: Any?) {}
        override fun onRequestDefeat(data: com.galravex.lib.network.net.bean.ResponseBean<*>?) {}
    }
}
