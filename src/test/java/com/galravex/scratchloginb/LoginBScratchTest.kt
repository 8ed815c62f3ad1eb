package com.galravex.scratchloginb

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.galravex.example.host.Host
import com.galravex.lib.SDKContextHolder
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.LoginModuleService
import com.galravex.login.request.CodeRegisterRequest
import com.galravex.login.request.SendSmsTwoRequest
import com.galravex.login.view.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginBScratchTest {

    @Test
    fun screensOpen() {
        val app = RuntimeEnvironment.getApplication()
        SDKContextHolder.setApplicationContext(app)
        LoginModuleService().loginModuleInit(app, 1)
        val classes = listOf(AccountActivity::class.java, MoreActivity::class.java, AccountLogOffActivity::class.java,
            AccountLogOffConfirmActivity::class.java, BindPhoneActivity::class.java, BindQuestionActivity::class.java,
            ChangePassWordActivity::class.java, ChangePasswordVerificationPhone::class.java, ChangePhoneActivity::class.java,
            ChangephoneVerifitionActivity::class.java, ContactServiceActivity::class.java, FindUserNamePhoneChangePwdActivity::class.java,
            ForGetPasswordActivity::class.java, LogOutPutActivity::class.java, PhoneChangePwdActivity::class.java,
            QuestionChangePwdActivity::class.java, SetNewPasswordActivity::class.java, SetNewTwoPasswordActivity::class.java,
            VerifitionActivity::class.java, WebViewActivity::class.java)
        for (c in classes) {
            try {
                Robolectric.buildActivity(c as Class<Activity>, Intent(app, c).putExtra("url", "about:blank").putExtra("mobile", "13800000000")).setup().get()
            } catch (t: Throwable) {
                t.printStackTrace(); fail("$c: $t")
            }
        }
        // AccountLogOffConfirm steps ui
        val a = Robolectric.buildActivity(AccountLogOffConfirmActivity::class.java).setup().get()
        a.findViewById<TextView>(ProxyUtils.getControl(a, "nextStepTv")).performClick()
    }

    @Test
    fun floatBall() {
        val app = RuntimeEnvironment.getApplication()
        SDKContextHolder.setApplicationContext(app)
        LoginModuleService().loginModuleInit(app, 1)
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        SDKContextHolder.setSDKContext(game)
        com.galravex.login.LoginConstants.isLogin = true
        LoginModuleService().onResume(game)
        Host.awaitMain(2000) { com.galravex.login.widget.floatview.FloatPopup.getInstance().isShowing }
        println("float showing " + com.galravex.login.widget.floatview.FloatPopup.getInstance().isShowing)
        LoginModuleService().onPause()
        println("float after pause " + com.galravex.login.widget.floatview.FloatPopup.getInstance().isShowing)
    }

    @Test
    fun customerServiceList() {
        val app = RuntimeEnvironment.getApplication()
        SDKContextHolder.setApplicationContext(app)
        LoginModuleService().loginModuleInit(app, 1)
        SDKContextHolder.setSDKContext(app)
        app.getSharedPreferences("xqhy_sp_login", 0).edit().putString("chat_service", "[{\"chat_service_type\":\"1\",\"chat_service_number\":\"800000001\"}]").commit()
        val a = Robolectric.buildActivity(CustomerService::class.java).setup().get()
        val rv = a.findViewById<androidx.recyclerview.widget.RecyclerView>(ProxyUtils.getControl(a, "recyclerview"))
        rv.measure(0, 0); rv.layout(0, 0, 1000, 1000)
        println("items " + rv.adapter?.itemCount + " children " + rv.childCount)
    }

    @Test
    fun forgotPasswordByUsername() {
        val app = RuntimeEnvironment.getApplication()
        SDKContextHolder.setApplicationContext(app)
        val server = Host.pointSdkAtServer()
        LoginModuleService().loginModuleInit(app, 1)
        val phone = "13911112222"
        var done = false
        SendSmsTwoRequest().apply {
            setCallback(object : BaseHttpRequest.Callback<ResponseBean<*>>() {
                override fun onRequestSuccess(data: ResponseBean<*>?) { done = true }
                override fun onRequestDefeat(data: ResponseBean<*>?) { println("sms defeat ${data?.msg}"); done = true }
            })
            sendGetRequest(mutableMapOf<String, Any>("phone" to phone))
        }
        assertTrue(Host.awaitMain { done })
        done = false
        CodeRegisterRequest().apply {
            setCallback(object : BaseHttpRequest.Callback<ResponseBean<*>>() {
                override fun onRequestSuccess(data: ResponseBean<*>?) { done = true }
                override fun onRequestDefeat(data: ResponseBean<*>?) { println("reg defeat ${data?.msg}"); done = true }
            })
            sendPostRequest(mutableMapOf<String, Any>("phone" to phone, "code" to server.lastSmsCode(phone), "password" to "abc123"))
        }
        assertTrue(Host.awaitMain { done })
        println(server.requests())

        val find = Robolectric.buildActivity(FindUserNamePhoneChangePwdActivity::class.java).setup().get()
        SDKContextHolder.setSDKContext(find)
        find.findViewById<EditText>(ProxyUtils.getControl(find, "edit_forget_pwd_account")).setText(phone)
        find.findViewById<TextView>(ProxyUtils.getControl(find, "btn_forget_pwd_submit")).performClick()
        var next: Intent? = null
        assertTrue(Host.awaitMain { next = shadowOf(app).nextStartedActivity ?: shadowOf(find).nextStartedActivity; next?.component?.className == VerifitionActivity::class.java.name })
        val ver = Robolectric.buildActivity(VerifitionActivity::class.java, next).setup().get()
        println("masked: " + ver.findViewById<TextView>(ProxyUtils.getControl(ver, "et_account")).text)
        ver.findViewById<TextView>(ProxyUtils.getControl(ver, "tv_send_code")).performClick()
        assertTrue(Host.awaitMain { server.lastSmsCode(phone) != null && server.requests("/api/user/sendSms").size >= 2 })
        ver.findViewById<EditText>(ProxyUtils.getControl(ver, "et_code")).setText(server.lastSmsCode(phone))
        ver.findViewById<TextView>(ProxyUtils.getControl(ver, "btn_login")).performClick()
        assertTrue(Host.awaitMain { next = shadowOf(app).nextStartedActivity ?: shadowOf(find).nextStartedActivity; next?.component?.className == SetNewPasswordActivity::class.java.name })
        val set = Robolectric.buildActivity(SetNewPasswordActivity::class.java, next).setup().get()
        set.findViewById<EditText>(ProxyUtils.getControl(set, "edit_new_password")).setText("newpw123")
        set.findViewById<EditText>(ProxyUtils.getControl(set, "edit_new_again_password")).setText("newpw123")
        set.findViewById<TextView>(ProxyUtils.getControl(set, "tv_submit")).performClick()
        assertTrue(Host.awaitMain { server.requests("/api/user/modifyPassword").any { it.code == 200 } })
        assertTrue(Host.awaitMain { set.isFinishing && ver.isFinishing && find.isFinishing })
        println(server.requests("/api/user/modifyPassword"))
    }
}
