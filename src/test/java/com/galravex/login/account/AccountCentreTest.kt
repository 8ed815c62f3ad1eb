/*
 * Robolectric tests drive the login SDK's account screens end to end against a local
 * StandInServer, checking both what the screens show and which requests reach the server. Setup
 * runs in a fixed order: point the SDK at the server, build a bare Activity as the game, set it as
 * the SDK context, then init the login module. Helpers log in a fresh account, pull the next
 * started intent for a screen class and build that screen from it, then type, tap and wait on the
 * main looper for toasts or server answers. LoginSp and the server's request log are shared across
 * steps. The code reads request counts before an action so that later checks look only at the
 * requests added after it.
 */
package com.galravex.login.account

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galravex.example.host.Host
import com.galravex.lib.SDKContextHolder
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.LoginModuleService
import com.galravex.login.SDKLoginManager
import com.galravex.login.bean.LoginBean
import com.galravex.login.callback.IClickAccountLogOffCallback
import com.galravex.login.db.DBManager
import com.galravex.login.model.LoginModel
import com.galravex.login.model.RegisterModel
import com.galravex.login.sp.LoginSp
import com.galravex.login.view.AccountActivity
import com.galravex.login.view.AccountLogOffActivity
import com.galravex.login.view.AccountLogOffConfirmActivity
import com.galravex.login.view.BindPhoneActivity
import com.galravex.login.view.BindQuestionActivity
import com.galravex.login.view.ChangePassWordActivity
import com.galravex.login.view.ChangephoneVerifitionActivity
import com.galravex.login.view.ContactServiceActivity
import com.galravex.login.view.CustomerService
import com.galravex.login.view.FindUserNamePhoneChangePwdActivity
import com.galravex.login.view.ForGetPasswordActivity
import com.galravex.login.view.LogOutPutActivity
import com.galravex.login.view.MoreActivity
import com.galravex.login.view.PasswordLoginActivity
import com.galravex.login.view.QuestionChangePwdActivity
import com.galravex.login.view.SetNewPasswordActivity
import com.galravex.login.view.VerifitionActivity
import com.galravex.login.view.WebViewActivity
import com.galravex.login.widget.floatview.FloatPopup
import com.galravex.statistics.SDKConfigure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import java.time.Duration

/**
 * Jobs 13, 14, 16, 17, 18, 19: account centre, password recovery, log-off, customer service, float ball, log screen.
 * Each test logs a fresh account in on the stand-in server through the SDK's register model.
 * Taps wait 510 ms: the screens' fast-click guard (setOnFastClickListener) wants 500 ms between taps.
 */
@RunWith(RobolectricTestRunner::class)
class AccountCentreTest {

    /**
     * Reassigned in each setup. Its request log is queried by path, and each entry carries the
     * answer code, message and sent params.
     */
    private lateinit var server: StandInServer
    /**
     * Plays the game's Activity: the SDK context, the argument to gameAccount, gameService and
     * startAccountLogOff, and the Activity whose resume shows the float ball.
     */
    private lateinit var game: Activity
    /**
     * A getter, so every use reads the current Robolectric application rather than a value
     * captured at construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun enterBehindPermission() {
        // Must come before any SDK call so that register, login and SMS requests go to the local
        // server.
        server = Host.pointSdkAtServer()
        game = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Set before loginModuleInit so that the module finds a context when it starts.
        SDKContextHolder.setSDKContext(game)  // what SDKConfigure.init does with the game's Activity
        LoginModuleService().loginModuleInit(game, 1)
    }

    /**
     * Keeps the last eight digits of nanoTime. For example, 123456789012345 gives "89012345".
     * Names and phones built from it differ between calls made at different times.
     */
    private fun fresh() = System.nanoTime().toString().takeLast(8)

    /** Registers a fresh account; RegisterModel (PasswordRegisterPresenter's) saves the login. */
    private fun loggedIn(password: String = "abc123"): String {
        // "ac" plus eight digits gives a ten-character account name.
        val name = "ac" + fresh()
        RegisterModel().sendRegister(mutableMapOf("username" to name, "password" to password, "type" to 1))
        // sendRegister returns before the answer is saved. Waiting until LoginSp holds this name
        // with a non-empty token ensures that later steps act as this user.
        assertTrue(Host.awaitMain { LoginSp.userName == name && LoginSp.token.isNotEmpty() })
        return name
    }

    /** Logs in through the SDK's login model (PasswordLoginPresenter's); the server's answer code. */
    private fun loginCode(name: String, password: String): Int {
        // Zero means "no answer yet". Both callbacks store the server's code, so a refusal such as
        // 20002 is returned to the caller instead of failing here.
        var code = 0
        LoginModel().apply {
            setCallback(object : LoginModel.ICallback {
                override fun loginSuccess(data: ResponseBean<LoginBean>) { code = data.code }
                override fun loginDefeat(data: ResponseBean<*>) { code = data.code }
            })
        }.sendLoginRequest(mutableMapOf("username" to name, "password" to password))
        // Ends as soon as either callback has run, so the first answer from the server wins.
        assertTrue(Host.awaitMain { code != 0 })
        return code
    }

    /** The next screen of [cls] the SDK started (others are skipped), created from its intent. */
    private fun <T : Activity> opened(cls: Class<T>): T {
        var intent: Intent? = null
        assertTrue("${cls.simpleName} not opened", Host.awaitMain {
            // Drains the started-activity queue until an intent for cls appears; generateSequence
            // stops at the first null. Intents for other classes are discarded, so a later call
            // cannot find them any more.
            intent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }
            intent != null
        })
        // Builds the screen from the captured intent, so any extras the SDK put on it reach the
        // new Activity.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * ProxyUtils.getControl resolves the id from its resource name; the !! fails the test at once
     * if the screen has no such view.
     */
    private fun view(a: Activity, name: String): View = a.findViewById<View>(ProxyUtils.getControl(a, name))!!
    private fun text(a: Activity, name: String) = (view(a, name) as TextView).text.toString()
    /**
     * Searches only inside the given row, which matters for RecyclerView items that share ids.
     */
    private fun text(row: View, name: String) = row.findViewById<TextView>(ProxyUtils.getControl(app, name))!!.text.toString()
    /**
     * Fields are set in the order given. Each assignment runs the field's filters and listeners,
     * which is how et_code gets cut to six characters in the input-rules test.
     */
    private fun type(a: Activity, vararg fields: Pair<String, String>) = fields.forEach { (view(a, it.first) as TextView).text = it.second }
    private fun tap(a: Activity, name: String) {
        // Sleeps before the click rather than after it, so even a tap made right after another tap
        // on the same screen passes the fast-click guard.
        Thread.sleep(510)
        view(a, name).performClick()
    }

    /** Taps the end of [tv], where the log-off texts put their agreement link. */
    private fun tapLink(tv: TextView) {
        // Width is exactly 1000 px; a height spec of 0 is UNSPECIFIED. Without measure and layout
        // the TextView has no Layout, and getLineForOffset below would have nothing to work on.
        tv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0)
        tv.layout(0, 0, tv.measuredWidth, tv.measuredHeight)
        // The second-to-last character. For a 30-character text this is offset 28, which sits
        // inside a link that ends the text.
        val at = tv.text.length - 2
        val line = tv.layout.getLineForOffset(at)
        // Layout positions exclude padding, so totalPaddingLeft and totalPaddingTop are added. The
        // half pixel moves the point past the character's leading edge and into it.
        val x = tv.totalPaddingLeft + tv.layout.getPrimaryHorizontal(at) + 0.5f
        // The vertical middle of the line that holds the character. For a line spanning 40 to 80
        // this gives 60, plus the top padding.
        val y = tv.totalPaddingTop + (tv.layout.getLineTop(line) + tv.layout.getLineBottom(line)) / 2f
        val t = SystemClock.uptimeMillis()
        // DOWN and UP at the same point 50 ms apart form a tap without movement, which is what the
        // text's link handling responds to.
        tv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        tv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /**
     * Resolves a string resource by name through ProxyUtils, so expected texts follow the SDK's
     * own resources.
     */
    private fun str(name: String) = app.getString(ProxyUtils.getString(app, name))
    /** The latest toast is [expected] (answers arrive on the main looper a little after the server records them). */
    private fun toasted(expected: String) {
        // The wait's result is ignored on purpose: if the toast never matches within 5000 ms, the
        // assertEquals below fails and reports the text actually shown.
        Host.awaitMain(5_000) { ShadowToast.getTextOfLatestToast() == expected }
        assertEquals(expected, ShadowToast.getTextOfLatestToast())
    }

    /** Answer code of the latest request to [path] after [count] earlier ones. */
    private fun answered(path: String, count: Int): Int {
        // Waits until the log for path holds more than count entries. With count 2, the third
        // request ends the wait and its code is returned. The caller must read count before the
        // action that sends the request.
        assertTrue("$path not answered", Host.awaitMain { server.requests(path).size > count })
        return server.requests(path).last().code
    }

    /** Runs [send] and returns the SMS code the server sent to [phone]. */
    private fun sms(phone: String, send: () -> Unit): String {
        // Counts every path, so the search below looks only at requests sent by send().
        val before = server.requests().size
        send()
        // Compares the path in lower case with a prefix match, so any send-SMS route counts, but
        // only a 200 answer ends the wait.
        assertTrue(Host.awaitMain { server.requests().drop(before).any { it.path.lowercase().startsWith("/api/user/sendsms") && it.code == 200 } })
        toasted(str("code_send_success"))
        // Reads the code the server stored for this phone, so the test needs no fixed code.
        return server.lastSmsCode(phone)
    }

    /** Binds a fresh phone on the bind-phone screen with the code the server sent; a wrong code first if [wrongFirst]. */
    private fun bindPhone(bind: Activity = Robolectric.buildActivity(BindPhoneActivity::class.java).setup().get(), wrongFirst: Boolean = false): String {
        // "139" plus eight digits gives an 11-digit number.
        val phone = "139" + fresh()
        type(bind, "et_account" to phone)
        val code = sms(phone) { tap(bind, "tv_send_code") }
        if (wrongFirst) {
            val binds = server.requests("/api/user/bindPhone").size
            // Chooses a code that surely differs from the one sent: "000001" when the real code is
            // "000000", otherwise "000000".
            type(bind, "et_code" to if (code == "000000") "000001" else "000000")
            tap(bind, "btn_bind")
            // A wrong code must be refused with 20004, and LoginSp.phone must stay empty until the
            // correct code is sent.
            assertEquals(20004, answered("/api/user/bindPhone", binds))
            toasted("验证码错误或已过期")
            assertEquals("", LoginSp.phone)
        }
        type(bind, "et_code" to code)
        tap(bind, "btn_bind")
        // Binding completes asynchronously; the saved phone is the sign that it finished.
        assertTrue(Host.awaitMain { LoginSp.phone == phone })
        return phone
    }

    @Test
    fun bindPhoneWithSentCodeThenAccountCentreOffersChangePhone() {  // job 13
        loggedIn()
        SDKLoginManager.gameAccount(game)
        val centre = opened(AccountActivity::class.java)
        // Before any phone is bound, the centre hides the change-phone entry.
        assertEquals(View.GONE, view(centre, "tv_change_bind_phone").visibility)
        tap(centre, "tv_bind_phone")
        // Taking the screen from opened() rather than building it checks that tv_bind_phone
        // actually starts it.
        val phone = bindPhone(opened(BindPhoneActivity::class.java), wrongFirst = true)
        // Finds the bind request with this phone and checks that it carried the logged-in uid.
        assertEquals(LoginSp.uid, server.requests("/api/user/bindPhone").last { it.param("phone") == phone }.param("uid"))
        // After binding, the SDK starts the centre again, and the new instance must swap the bind
        // entry for the change entry.
        val again = opened(AccountActivity::class.java)
        assertEquals(View.VISIBLE, view(again, "tv_change_bind_phone").visibility)
        assertEquals(View.GONE, view(again, "tv_bind_phone").visibility)
        tap(again, "tv_change_bind_phone")
        opened(ChangephoneVerifitionActivity::class.java)
    }

    @Test
    fun changePasswordWithOldOneThenOnlyTheNewOneLogsIn() {  // job 13
        val name = loggedIn("abc123")
        SDKLoginManager.gameAccount(game)
        tap(opened(AccountActivity::class.java), "tv_change_pwd")
        val change = opened(ChangePassWordActivity::class.java)  // no bound phone: old-password form
        type(change, "edit_old_password" to "abc999", "edit_new_password" to "new456x", "edit_new_again_password" to "new456x")
        val count = server.requests("/api/user/changePwd").size
        tap(change, "tv_submit")
        // A wrong old password is refused with 20002 before the correct one is tried, so this also
        // checks that a failed attempt does not block a retry.
        assertEquals(20002, answered("/api/user/changePwd", count))
        toasted("原密码错误")
        type(change, "edit_old_password" to "abc123")
        tap(change, "tv_submit")
        // A successful change clears the token, so the logins below are made fresh rather than
        // with the session.
        assertTrue(Host.awaitMain { LoginSp.token.isEmpty() })  // logged out to sign in again
        assertEquals(200, loginCode(name, "new456x"))
        // 20002 is the same code the server gives for a wrong old password, so the old password no
        // longer works.
        assertEquals(20002, loginCode(name, "abc123"))
    }

    @Test
    fun forgotPasswordFromLoginScreenResetsByPhoneCode() {  // job 14
        val name = loggedIn("abc123")
        // Reset works by SMS code to a bound phone, so a phone is bound before logging out.
        val phone = bindPhone()
        SDKLoginManager.logout()
        tap(Robolectric.buildActivity(PasswordLoginActivity::class.java).setup().get(), "tv_forget_password")
        val forget = opened(ForGetPasswordActivity::class.java)
        // Must come before the send tap inside sms(), because that tap is made with the account
        // and phone fields already filled.
        type(forget, "edit_forget_pwd_account" to name, "edit_forget_pwd_phone" to phone)
        // Kotlin evaluates sms() first, so the send tap and the wait for the code finish before
        // any of these fields are set.
        type(forget, "edit_forget_pwd_code" to sms(phone) { tap(forget, "tv_send_code") },
            "edit_forget_pwd_newpwd" to "reset789", "edit_forget_pwd_again" to "reset789")
        val count = server.requests("/api/user/changePwdByPhone").size
        tap(forget, "btn_forget_pwd_submit")
        assertEquals(200, answered("/api/user/changePwdByPhone", count))
        assertEquals(200, loginCode(name, "reset789"))
        assertEquals(20002, loginCode(name, "abc123"))
    }

    @Test
    fun securityQuestionBoundInAccountCentreThenResetsPassword() {  // job 14
        val name = loggedIn("abc123")
        // The question screen shows the bound phone and asks for an SMS code, so binding must come
        // first.
        val phone = bindPhone()
        SDKLoginManager.gameAccount(game)
        tap(opened(AccountActivity::class.java), "tv_bind_question")
        val bind = opened(BindQuestionActivity::class.java)
        assertEquals(phone, text(bind, "tv_phone"))
        type(bind, "edit_question" to "我的小学", "edit_answer" to "实验小学")
        type(bind, "et_code" to sms(phone) { tap(bind, "tv_send_code") })
        tap(bind, "tv_submit")
        // A finishing screen is the only success signal checked for the question binding.
        assertTrue(Host.awaitMain { bind.isFinishing })
        SDKLoginManager.logout()
        val reset = Robolectric.buildActivity(QuestionChangePwdActivity::class.java).setup().get()
        type(reset, "edit_username" to name, "edit_question" to "我的小学", "edit_answer" to "中心小学", "edit_new_pwd" to "quest123")
        val count = server.requests("/user/changePwdByMb").size
        tap(reset, "tv_submit")
        // A wrong answer gets 20041, and the toast must repeat the server's own message.
        assertEquals(20041, answered("/user/changePwdByMb", count))
        toasted(server.requests("/user/changePwdByMb").last().msg)
        assertFalse(reset.isFinishing)
        type(reset, "edit_answer" to "实验小学")
        tap(reset, "tv_submit")
        // count + 1, because the wrong-answer attempt already added one request.
        assertEquals(200, answered("/user/changePwdByMb", count + 1))
        toasted("修改成功")
        assertTrue(reset.isFinishing)
        // A successful reset also updates the saved password-login account, so the stored password
        // must equal the new one.
        val saved = DBManager.getInstance(app).passwordLoginAccountDao().findAll().single { it.account == name }
        assertEquals("quest123", saved.password)
        assertEquals(200, loginCode(name, "quest123"))
    }

    @Test
    fun findUserNameByPhoneVerifiesCodeThenSetsNewPassword() {  // job 14
        val name = loggedIn("abc123")
        val phone = bindPhone()
        SDKLoginManager.logout()
        val find = Robolectric.buildActivity(FindUserNamePhoneChangePwdActivity::class.java).setup().get()
        type(find, "edit_forget_pwd_account" to phone)
        // Clicked directly; this is the first tap on a new screen, so there is no earlier click
        // for the fast-click guard to catch.
        view(find, "btn_forget_pwd_submit").performClick()
        val verify = opened(VerifitionActivity::class.java)
        assertEquals(name, LoginSp.userName)  // the account found by the phone
        // The phone is masked to its first three and last four digits; for example, 13912345678
        // shows as 139****5678.
        assertEquals(phone.take(3) + "****" + phone.takeLast(4), text(verify, "et_account"))
        type(verify, "et_code" to sms(phone) { tap(verify, "tv_send_code") })
        view(verify, "btn_login").performClick()
        val set = opened(SetNewPasswordActivity::class.java)
        type(set, "edit_new_password" to "find999a", "edit_new_again_password" to "find999a")
        tap(set, "tv_submit")
        assertTrue(Host.awaitMain { set.isFinishing })
        // Setting the new password also closes the two earlier screens of the flow.
        assertTrue(find.isFinishing && verify.isFinishing)
        assertEquals(200, loginCode(name, "find999a"))
    }

    @Test
    fun logOffAfterIdentityCheckSendsUserCancel() {  // job 16
        val name = loggedIn()
        // More → log off asks the game, which answers through logOffCode + checkAccountLogOff
        var asked = 0
        // Cleared before the More screen is used; the game callback below answers the log-off
        // request.
        SDKLoginManager.isPlaying = false
        SDKLoginManager.clickAccountLogOffCallback = object : IClickAccountLogOffCallback {
            override fun clickAccountLogOff() {
                asked++
                SDKLoginManager.logOffCode = 0
                SDKLoginManager.checkAccountLogOff()
            }
        }
        SDKLoginManager.gameAccount(game)
        tap(opened(AccountActivity::class.java), "tv_more")
        tap(opened(MoreActivity::class.java), "tv_accountLogOff")
        // The callback must run exactly once per tap on the log-off item.
        assertEquals(1, asked)
        opened(AccountLogOffActivity::class.java)

        // The flow is entered a second time, through startAccountLogOff; the rest of the test
        // works on this instance.
        SDKLoginManager.startAccountLogOff(game)
        val off = opened(AccountLogOffActivity::class.java)
        tapLink(view(off, "logOffDesc3Tv") as TextView)  // the agreement link opens its page
        opened(WebViewActivity::class.java)
        (view(off, "checkbox") as CheckBox).isChecked = true
        tap(off, "nextStepTv")  // conditions → agreement
        // Lets the step change finish so that checkBoxDescTv holds its new text before it is
        // measured for the link tap.
        shadowOf(Looper.getMainLooper()).idle()
        tapLink(view(off, "checkBoxDescTv") as TextView)
        opened(WebViewActivity::class.java)
        (view(off, "checkbox") as CheckBox).isChecked = true
        tap(off, "nextStepTv")
        val confirm = opened(AccountLogOffConfirmActivity::class.java)
        // The confirm screen fills in the logged-in account name.
        assertEquals(name, text(confirm, "accountInputEt"))
        tap(confirm, "nextStepTv")  // account → identity
        val checks = server.requests("/api/user/cheackAuthentication").size
        type(confirm, "nameEt" to "张三", "IDCardNumEt" to "110105194912310021")  // wrong check digit
        tap(confirm, "nextStepTv")
        // The first ID number is refused with 40001 and disables nextStepTv, as the next check
        // shows.
        assertEquals(40001, answered("/api/user/cheackAuthentication", checks))
        assertTrue(Host.awaitMain { !view(confirm, "nextStepTv").isEnabled })  // identityCheckError
        val cancels = server.requests("/api/user/userCancel").size
        type(confirm, "IDCardNumEt" to "11010519491231002X")
        tap(confirm, "nextStepTv")
        // The second tap is sent while the check is still pending; the next two checks show it
        // gives neither an extra check nor a userCancel request.
        tap(confirm, "nextStepTv")  // again while the check is on its way: not taken
        assertEquals(200, answered("/api/user/cheackAuthentication", checks + 1))
        assertTrue(Host.awaitMain { view(confirm, "step3Layout").visibility == View.VISIBLE })
        // Passing identity only moves to step 3; no cancel request is sent until step 3's own tap.
        assertEquals(cancels, server.requests("/api/user/userCancel").size)
        tap(confirm, "nextStepTv")
        assertEquals(200, answered("/api/user/userCancel", cancels))
        // The success text holds a date in yyyy-MM-dd form.
        assertTrue(Host.awaitMain { text(confirm, "logOffSuccessTv").matches(Regex("您的角色将于\\d{4}-\\d{2}-\\d{2}完成注销")) })
        tap(confirm, "cancelTv")  // 确定: logged out, login screen
        assertTrue(LoginSp.token.isEmpty())
        // The login screen appears only after a delay, so the looper is advanced 600 ms before
        // looking for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        opened(PasswordLoginActivity::class.java)
        loginCode(name, "abc123")
        // The answer code is ignored here; the server's message must say that the account is being
        // cancelled.
        assertEquals("账号正在注销中", server.requests("/api/user/login").last().msg)
    }

    @Test
    fun customerServiceListsTheChatServiceOfTheLogin() {  // job 17
        loggedIn()
        SDKLoginManager.gameService(game)
        val service = opened(CustomerService::class.java)
        val list = view(service, "recyclerview") as RecyclerView
        shadowOf(Looper.getMainLooper()).idle()
        // The looper is idled first so that the adapter has the login's service list.
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.getChildAt(0)
        // Built from the uid the same way as the server's value; for example, uid 42 gives
        // "800000042".
        val number = (800000000L + LoginSp.uid.toLong()).toString()  // the stand-in's chat_service
        assertEquals(str("qq_content_service"), text(row, "type"))
        assertEquals(number, text(row, "number"))
        row.findViewById<View>(ProxyUtils.getControl(app, "copy"))!!.performClick()
        // The copy button must put the number on the clipboard as the first clip item.
        assertEquals(number, (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        toasted(str("copy_success"))
        val contact = Robolectric.buildActivity(ContactServiceActivity::class.java).setup().get()
        view(contact, "ivback").performClick()
        // The back button of the contact screen finishes it.
        assertTrue(contact.isFinishing)
    }

    @Test
    fun floatBallShowsOnResumeWhileLoggedInAndItsAccountItemOpensTheCentre() {  // job 18
        val login = LoginModuleService()
        SDKLoginManager.logout()
        login.onResume(game)
        shadowOf(Looper.getMainLooper()).idle()
        // Resume while logged out must not show the ball.
        assertFalse(FloatPopup.getInstance().isShowing)
        loggedIn()
        login.onResume(game)
        assertTrue(Host.awaitMain { FloatPopup.getInstance().isShowing })
        val ball = FloatPopup.getInstance()
        val root = ball.contentView.rootView  // the popup's decor, where the touch interceptor sits
        val t = SystemClock.uptimeMillis()
        // A tap at (5, 5) on the decor view must open a second popup, the menu, rather than act on
        // the ball itself.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        val menu = shadowOf(app).latestPopupWindow
        assertNotSame(ball, menu)
        assertTrue(menu.isShowing)
        (menu.contentView as ViewGroup).getChildAt(0).performClick()  // account item
        opened(AccountActivity::class.java)
        login.onPause()
        // onPause hides the ball of the paused Activity.
        assertFalse(ball.isShowing)
        // the game's next activity (the first gone without a release) gets a ball of its own
        val next = Robolectric.buildActivity(Activity::class.java).setup().get()
        login.onResume(next)
        assertTrue(Host.awaitMain { FloatPopup.getInstance().isShowing })
        // The new ball is built on the new Activity's context, not on the old one.
        assertSame(next, FloatPopup.getInstance().contentView.context)
    }

    @Test
    fun logOutputScreenListsTheLoginResultsOfLogMode() {  // job 19
        SDKLoginManager.logout()
        // The log list persists across earlier logins, so only entries after this size belong to
        // this test.
        val before = SDKLoginManager.getLogList().size
        SDKConfigure.mInstance.setLaunchLogModel(true)
        val name = loggedIn()
        val uid = LoginSp.uid
        SDKLoginManager.logout()
        SDKConfigure.mInstance.setLaunchLogModel(false)
        // With log mode off, this login adds no row; that is why the list below ends with the
        // log-out row.
        loggedIn()  // log mode off: not kept
        val screen = Robolectric.buildActivity(LogOutPutActivity::class.java).setup().get()
        val list = view(screen, "rv_log_look") as RecyclerView
        // Laid out 4000 px tall so that every row is a bound child and getChildAt reaches all of
        // them.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        // Reads rows from index before onward; if the second login had been kept, the list would
        // not match.
        val rows = (before until list.childCount).map { text(list.getChildAt(it), "tv_content") }
        assertEquals(listOf("登录成功 $name $uid", "退出登录"), rows)
        assertEquals(8, text(list.getChildAt(before), "tv_time").length)  // HH:mm:ss
        tap(screen, "iv_back")
        assertTrue(screen.isFinishing)
    }

    @Test
    fun inputRulesAreCheckedBeforeAnyRequest() {
        // Every check below must be refused on the screen, so no matching request may appear after
        // this count.
        val before = server.requests().size
        // phone format and code length on the bind-phone screen
        val bind = Robolectric.buildActivity(BindPhoneActivity::class.java).setup().get()
        // The bind button stays disabled until both phone and code are filled in, as the enable
        // check after them shows.
        assertFalse(view(bind, "btn_bind").isEnabled)
        tap(bind, "tv_send_code")
        toasted(str("please_input_phone"))
        // Ten digits starting with 2: not empty, so the refusal changes from "please input" to the
        // number-format message.
        type(bind, "et_account" to "2391234567")
        tap(bind, "tv_send_code")
        toasted(str("please_input_phone_number"))
        type(bind, "et_code" to "1234567")
        // Seven digits are cut to six, and the max-length toast shows 6 as its argument.
        assertEquals("123456", text(bind, "et_code"))
        toasted(app.getString(ProxyUtils.getString(app, "input_max_length"), 6))
        assertTrue(view(bind, "btn_bind").isEnabled)
        // change password: length, letters and digits, matching, not the account name
        LoginSp.userName = "abc1234"
        val change = Robolectric.buildActivity(ChangePassWordActivity::class.java).setup().get()
        assertFalse(view(change, "tv_submit").isEnabled)
        // Each case breaks one rule while meeting the earlier ones: too short, not matching,
        // letters only, then equal to the account name.
        for ((new, again, rule) in listOf(
            Triple("ab12", "ab12", "password_size"),
            Triple("abc123", "abc124", "input_new_pwd_error"),
            Triple("abcdefg", "abcdefg", "numberAndEnglish"),
            Triple("abc1234", "abc1234", "account_and_password_cannot_be_the_same"))) {
            type(change, "edit_old_password" to "old123", "edit_new_password" to new, "edit_new_again_password" to again)
            tap(change, "tv_submit")
            toasted(str(rule))
        }
        // set new password (find user name flow) and forgot password: matching new passwords
        val set = Robolectric.buildActivity(SetNewPasswordActivity::class.java).setup().get()
        // Five characters break the minimum length on this screen; the mismatch is then checked
        // with valid lengths.
        type(set, "edit_new_password" to "abc12", "edit_new_again_password" to "abc12")
        tap(set, "tv_submit")
        toasted(str("password_min_size"))
        type(set, "edit_new_password" to "abc123", "edit_new_again_password" to "abc321")
        tap(set, "tv_submit")
        toasted(str("input_new_pwd_error"))
        val forget = Robolectric.buildActivity(ForGetPasswordActivity::class.java).setup().get()
        // Every field is filled and valid except the unmatched new passwords, so only that rule
        // can refuse.
        type(forget, "edit_forget_pwd_account" to "abc1234", "edit_forget_pwd_phone" to "13900000000", "edit_forget_pwd_code" to "123456",
            "edit_forget_pwd_newpwd" to "abc123", "edit_forget_pwd_again" to "abc124")
        tap(forget, "btn_forget_pwd_submit")
        toasted(str("password_different"))
        // find user name: an all-digit account must be an 11-digit phone
        val find = Robolectric.buildActivity(FindUserNamePhoneChangePwdActivity::class.java).setup().get()
        // Seven digits are neither an 11-digit phone nor allowed as an account name.
        type(find, "edit_forget_pwd_account" to "1390000")
        view(find, "btn_forget_pwd_submit").performClick()
        toasted("纯数字的账号无法使用找回密码功能")
        // The condition is always false, so this just runs the main looper for 300 ms, giving any
        // late request time to arrive before the log is read.
        Host.awaitMain(300) { false }
        val sent = server.requests().drop(before).map { it.path }
        // The case-insensitive pattern covers the SMS, bind and password routes. The failure
        // message lists the paths that were sent.
        assertTrue(sent.toString(), sent.none { it.contains(Regex("(?i)sendsms|bindPhone|changePwd|modifyPassword|forgetPassword")) })
    }
}
