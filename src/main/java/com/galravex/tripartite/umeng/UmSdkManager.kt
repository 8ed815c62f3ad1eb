/*
 * Wraps the Umeng analytics SDK. Every public method first calls isKeyAvailable and does nothing
 * if the configuration does not select Umeng or lacks the AppKey or channel. Otherwise each method
 * forwards to UMConfigure or MobclickAgent. The object shares mUserId: onRegister and onLogin set
 * it, and onOrderSubmit and onPay read it. When HttpConstant.LAUNCH_MODEL is true, each method
 * also reports a matching event through StatisManager.setOnEvent.
 */
package com.galravex.tripartite.umeng

import android.content.Context
import android.util.Log

import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.galravex.lib.SDKContextHolder
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.network.net.HttpConstant
import com.galravex.statistics.constant.StatisManager

object UmSdkManager {

    /**
     * Holds the user ID from the latest onRegister or onLogin call. Order and payment events send
     * this value as "userid", so they carry whichever ID was set most recently.
     */
    private var mUserId = ""

    /**
     * 三方渠道为友盟且AppKey与channel均已配置时返回 true
     */
    private fun isKeyAvailable(): Boolean {
        // This check runs again on every public call, so a bad configuration logs an error each
        // time any method is invoked.
        if (HttpConstant.UMENG_TRIPARTITE == HttpConstant.SDK_TRIPARTITE) {
            return if (HttpConstant.SDK_UM_KEY.isNullOrEmpty() || HttpConstant.SDK_UM_CHANNEL.isNullOrEmpty()) {
                Log.e(SDKConstant.SDK_TAG, "友盟AppKey或友盟channel为空,请在配置文件添加")
                false
            } else {
                true
            }
        }
        // This is reached only when the configured tripartite channel is not Umeng; the key and
        // channel are not examined in that case.
        Log.e(SDKConstant.SDK_TAG, "请检查配置文件tripartite_channel的值是否正确")
        return false
    }

    /**
     * 预初始化
     *
     * @param context 上下文
     */
    @JvmStatic
    fun preInit(context: Context) {
        if (!isKeyAvailable()) {
            return
        }
        UMConfigure.preInit(context, HttpConstant.SDK_UM_KEY, HttpConstant.SDK_UM_CHANNEL)
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @param isDebug 是否打印日志
     */
    @JvmStatic
    fun init(context: Context, isDebug: Boolean) {
        if (!isKeyAvailable()) {
            return
        }
        // Policy consent is submitted as granted before UMConfigure.init. It uses the holder's
        // application context, not the context passed in.
        UMConfigure.submitPolicyGrantResult(SDKContextHolder.getApplicationContext(), true)
        UMConfigure.setLogEnabled(isDebug)
        // The last argument passes null, so no additional secret is supplied to the SDK.
        UMConfigure.init(
            context,
            HttpConstant.SDK_UM_KEY,
            HttpConstant.SDK_UM_CHANNEL,
            UMConfigure.DEVICE_TYPE_PHONE,
            null
        )
        // The LAUNCH_MODEL branches mirror the Umeng call into the project's own statistics; they
        // run only after the Umeng call has been made.
        if (HttpConstant.LAUNCH_MODEL) {
            StatisManager.setOnEvent("umEvent_init", mutableMapOf(Pair("um_init", "友盟init")))
        }
    }

    /**
     * 用户注册统计接口
     *
     * @param userId 用户ID
     */
    @JvmStatic
    fun onRegister(userId: String) {
        if (!isKeyAvailable()) {
            return
        }
        // This overwrites any earlier ID, including one set by onLogin.
        mUserId = userId
        MobclickAgent.onEvent(SDKContextHolder.getContext(), "__register", mutableMapOf(Pair("userid", userId)))
        if (HttpConstant.LAUNCH_MODEL) {
            StatisManager.setOnEvent("umEvent_onRegister", mutableMapOf(Pair("um_onRegister", "友盟onRegister")))
        }
    }

    /**
     * 用户登录统计接口
     *
     * @param userId 用户ID
     */
    @JvmStatic
    fun onLogin(userId: String) {
        if (!isKeyAvailable()) {
            return
        }
        mUserId = userId
        MobclickAgent.onEvent(SDKContextHolder.getContext(), "__login", mutableMapOf(Pair("userid", userId)))
        if (HttpConstant.LAUNCH_MODEL) {
            StatisManager.setOnEvent("umEvent_onLogin", mutableMapOf(Pair("um_onLogin", "友盟onLogin")))
        }
    }

    /**
     * 订单提交接口
     *
     * @param name  产品名称
     * @param id    订单ID
     * @param price 价格
     */
    @JvmStatic
    fun onOrderSubmit(name: String, id: String, price: Int) {
        if (!isKeyAvailable()) {
            return
        }
        // The price becomes a string, so 600 becomes "600". The product name is sent to Umeng as
        // "item" but is left out of the StatisManager copy below.
        val params = mutableMapOf(
            Pair("userid", mUserId), Pair("orderid", id),
            Pair("item", name), Pair("amount", "$price")
        )
        MobclickAgent.onEvent(SDKContextHolder.getContext(), "__submit_payment", params)
        if (HttpConstant.LAUNCH_MODEL) {
            StatisManager.setOnEvent("umEvent_onOrderSubmit", mutableMapOf(
                    Pair("userid", mUserId),
                    Pair("orderid", id),
                    Pair("amount", "$price"),
                    Pair("um_onOrderSubmit", "友盟下单成功")
                )
            )
        }
    }

    /**
     * 支付成功统计接口
     *
     * @param name  产品名称
     * @param id    订单ID
     * @param price 价格
     */
    @JvmStatic
    fun onPay(name: String, id: String, price: Int) {
        if (!isKeyAvailable()) {
            return
        }
        val params = mutableMapOf(
            Pair("userid", mUserId), Pair("orderid", id),
            Pair("item", name), Pair("amount", "$price")
        )
        // This uses the same parameter shape as onOrderSubmit, differing only in the event name
        // and the mirrored marker.
        MobclickAgent.onEvent(SDKContextHolder.getContext(), "__finish_payment", params)
        if (HttpConstant.LAUNCH_MODEL) {
            StatisManager.setOnEvent("umEvent_onPay", mutableMapOf(
                    Pair("userid", mUserId),
                    Pair("orderid", id),
                    Pair("amount", "$price"),
                    Pair("um_onPay", "友盟支付成功")
                )
            )
        }
    }

    /**
     * 创建角色统计接口
     *
     * @param role_name 角色名称
     */
    @JvmStatic
    fun onCreateRole(role_name: String) {
        if (!isKeyAvailable()) {
            return
        }
        // The role name is not stored, and no userid is attached to this event.
        MobclickAgent.onEvent(SDKContextHolder.getContext(), "__create_role", mutableMapOf(Pair("role", role_name)))
        if (HttpConstant.LAUNCH_MODEL) {
            StatisManager.setOnEvent("umEvent_onCreateRole", mutableMapOf(Pair("um_onCreateRole", "友盟onCreateRole")))
        }
    }

    /**
     * 完全退出
     */
    @JvmStatic
    fun exitGame() {
        if (!isKeyAvailable()) {
            return
        }
        // This is given the application context; it is skipped entirely when the keys are
        // unavailable.
        MobclickAgent.onKillProcess(SDKContextHolder.getApplicationContext())
        if (HttpConstant.LAUNCH_MODEL) {
            StatisManager.setOnEvent("umEvent_exitGame", mutableMapOf(Pair("um_exitGame", "友盟退出")))
        }
    }
}
