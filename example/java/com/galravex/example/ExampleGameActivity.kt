/*
 * Plays the role of a game's main Activity. onCreate turns on the SDK's result log and asks for
 * privacy consent. Agreeing leads to SDK init, and a successful init leads to play(). play() calls
 * login, the statistics and third-party reporting, the account centre and pay, then opens the log
 * screen. A refusal or an init error ends the chain there. Every SDK answer is passed as text to
 * say, and onResume and onPause forward the lifecycle to the SDK.
 */
package com.galravex.example

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.galravex.login.SDKLoginManager
import com.galravex.login.bean.LoginBean
import com.galravex.login.callback.ILoginCallback
import com.galravex.login.view.LogOutPutActivity
import com.galravex.pay.GMPayManager
import com.galravex.pay.bean.PayBean
import com.galravex.pay.callback.IPaySuccessCallback
import com.galravex.security.SDKSecurityManager
import com.galravex.statistics.SDKConfigure
import com.galravex.statistics.constant.StatisManager
import com.galravex.statistics.listener.IInitCallback
import com.galravex.tripartite.TripartiteSdkManager
import org.json.JSONObject

/**
 * The game's part: a game's main Activity calling the SDK's public entry points in the order a game does.
 * Everything the SDK answers is handed to [say].
 */
class ExampleGameActivity : Activity() {

    companion object {
        /**
         * Being in the companion object, one function serves every instance; a test may swap it to
         * capture answers.
         */
        var say: (String) -> Unit = { println(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SDKConfigure.mInstance.setLaunchLogModel(true)  // the game's debug build: the SDK keeps a log of its results
        SDKSecurityManager.initPrivacy(this, object : SDKSecurityManager.PrivacyCallback {
            override fun agreePrivacy() {
                say("privacy: agreed")
                // init runs only from the agree callback, so a refused consent never initializes
                // the SDK.
                initSdk()
            }

            override fun refusePrivacy() = say("privacy: refused")
        })
    }

    private fun initSdk() {
        SDKConfigure.mInstance.init(this, "1001", "example-app-key", "example", object : IInitCallback {
            override fun initSuccess() {
                say("init: success")
                // play() starts only after init succeeds; initError only reports.
                play()
            }

            override fun initError() = say("init: error")
        })
    }

    private fun play() {
        // login only registers a callback here; the calls after it run as soon as login returns,
        // so reporting and pay go ahead whatever the login result turns out to be.
        SDKLoginManager.login(this, object : ILoginCallback {
            override fun loginSuccess(data: LoginBean) = say("login: success ${data.uid}")
            override fun loginDefeat(code: Int, msg: String) = say("login: defeat $code $msg")
        })
        // The user id, server s1 and role r1 used below are the same values passed to pay and to
        // the third-party calls, so every report describes one player.
        StatisManager.setLogin("example-user")
        StatisManager.enterGame("s1")
        StatisManager.setCreateRole("r1", "Hero", 1, "s1", "Server 1")
        StatisManager.setOnEvent("tutorial_done", mapOf("step" to 3))
        SDKLoginManager.gameAccount(this)
        // apply fills the bean before the call; price is a string, and the order and the payment
        // each answer through their own pair of callbacks.
        GMPayManager.getPayGame(this, PayBean().apply {
            game_id = "2"; role_id = "r1"; role_name = "Hero"; server_id = "s1"; server_name = "Server 1"
            trade_no = "example-trade-1"; price = "6"; props_name = "60 gems"; prodid = "gems60"
        }, object : IPaySuccessCallback {
            override fun orderResultSuccess(order: String) = say("pay: order $order")
            override fun orderResultError(msg: String) = say("pay: order error $msg")
            override fun payResultSuccess(payType: Int) = say("pay: paid by $payType")
            override fun payResultError(msg: String) = say("pay: error $msg")
        })
        TripartiteSdkManager.onLogin("account", "example-user")
        TripartiteSdkManager.onCreateRole("r1", "Hero")
        TripartiteSdkManager.onCustomEvents("tutorial_done", JSONObject().put("step", 3))
        // Started after every call above has returned, so in the test this intent is queued after
        // any screens those calls opened.
        startActivity(Intent(this, LogOutPutActivity::class.java))  // the game's debug view of the SDK's log
    }

    override fun onResume() {
        super.onResume()
        // Activity runs onResume right after onCreate, so the SDK gets onResume before consent and
        // init have happened.
        SDKConfigure.mInstance.onResume(this)
        TripartiteSdkManager.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        SDKConfigure.mInstance.onPause()
        TripartiteSdkManager.onPause(this)
    }
}
