/*
 * Forwards game analytics events to the ByteDance AppLog SDK through AppLog, GameReportHelper and
 * WhalerGameHelper. These cover registration, login, purchases, cart, quests, role creation,
 * level, ad clicks and custom events. Each public method first calls isKeyAvailable, which needs
 * the TikTok tripartite channel plus a non-empty SDK_JL_KEY and SDK_JL_CHANNEL, and otherwise logs
 * and returns. init configures and starts AppLog. Only init, onRegister, onPurchase and onLogin
 * also send a StatisManager mirror event, only when LAUNCH_MODEL is on, each carrying AppLog's
 * ssid, did and install id.
 */
package com.galravex.tripartite.tiktok

import android.app.Activity
import android.content.Context
import android.util.Log

import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.applog.game.GameReportHelper
import com.bytedance.applog.game.WhalerGameHelper
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.network.net.HttpConstant
import com.galravex.statistics.constant.StatisManager

import java.util.HashMap

import org.json.JSONObject

/**
 * 描述：巨量SDK接入
 */
object TiktokSdkManager {
    /**
     * This tag is used only by the debug logger that init installs; the gate's errors use
     * SDKConstant.SDK_TAG.
     */
    private const val TAG: String = "TiktokSdkManager"

    /**
     * 检查用户是否配置了巨量的基本信息
     */
    private fun isKeyAvailable(): Boolean {
        if (HttpConstant.TIKTOK_TRIPARTITE != HttpConstant.SDK_TRIPARTITE) {
            Log.e(SDKConstant.SDK_TAG, "请检查配置文件tripartite_channel的值是否正确")
            return false
        }
        // Here the channel is required instead of an app name. An empty value on either side
        // disables every method in this object.
        if (HttpConstant.SDK_JL_KEY.isNullOrEmpty() || HttpConstant.SDK_JL_CHANNEL.isNullOrEmpty()) {
            Log.e(SDKConstant.SDK_TAG, "巨量AppID或巨量Channel为空,请在配置文件添加")
            return false
        }
        return true
    }

    /**
     * 游戏初始化
     */
    @JvmStatic
    fun init(context: Context, isDebug: Boolean) {
        if (!isKeyAvailable()) return
        // init AppLog SDK
        val config: InitConfig = InitConfig(HttpConstant.SDK_JL_KEY, HttpConstant.SDK_JL_CHANNEL)
        config.setUriConfig(0)
        // The SDK logger is attached only when isDebug is true, while setLogEnable below is set to
        // true in every case.
        if (isDebug) {
            //开启调试log
            config.setLogger { s, throwable -> Log.d(TAG, s, throwable) }
        }
        config.setImeiEnable(false) //是否需要上报imei
        config.setAutoTrackEnabled(true) //AutoTrack事件开关,
        config.setLogEnable(true) //是否开启日志
        config.setAutoStart(true)
        config.setEnablePlay(true)
        // This static call on AppLog comes before init and turns off encryption and compression.
        AppLog.setEncryptAndCompress(false) //关闭加密和压缩
        // The same context is passed as a Context and cast to Activity, so init must receive an
        // Activity. Any other Context throws ClassCastException here, after the config is built.
        AppLog.init(context, config, context as Activity)
        if (HttpConstant.LAUNCH_MODEL) {
            val map = mutableMapOf<String, Any>()
            // The ids are read right after init and sent under keys with the tiktok_ prefix.
            map["tiktok_ssid"] = AppLog.getSsid()
            map["tiktok_did"] = AppLog.getDid()
            map["tiktok_installID"] = AppLog.getIid()
            StatisManager.setOnEvent("tiktokEvent_Init", map)
        }
    }

    /**
     * 注册统计
     */
    @JvmStatic
    fun onRegister(type: String) {
        if (!isKeyAvailable()) return
        // Registration is always reported as successful, and type is forwarded unchanged.
        GameReportHelper.onEventRegister(type, true)
        if (HttpConstant.LAUNCH_MODEL) {
            val map = mutableMapOf<String, Any>()
            map["tiktok_ssid"] = AppLog.getSsid()
            map["tiktok_did"] = AppLog.getDid()
            map["tiktok_installID"] = AppLog.getIid()
            StatisManager.setOnEvent("tiktokEvent_onRegister", map)
        }

    }

    /**
     * 支付统计
     */
    @JvmStatic
    fun onPurchase(product_type: String, product_name: String, product_id: String, product_num: Int, payment_channel: String, currency: String, isSuccess: Boolean, amount: Int) {
        if (!isKeyAvailable()) return
        // All eight arguments are forwarded in order. The mirror map carries all of them except
        // currency, plus the three AppLog ids.
        GameReportHelper.onEventPurchase(product_type, product_name, product_id, product_num, payment_channel, currency, isSuccess, amount)
        if (HttpConstant.LAUNCH_MODEL) {
            val map = mutableMapOf<String, Any>()
            map["tiktok_ssid"] = AppLog.getSsid()
            map["tiktok_did"] = AppLog.getDid()
            map["tiktok_installID"] = AppLog.getIid()
            map["product_type"] = product_type
            map["product_name"] = product_name
            map["product_id"] = product_id
            map["product_num"] = product_num
            map["payment_channel"] = payment_channel
            map["isSuccess"] = isSuccess
            map["amount"] = amount
            StatisManager.setOnEvent("tiktokEvent_onPurchase", map)
        }

    }

    /**
     * 广告触发统计
     */
    @JvmStatic
    fun onAdButtonClick(ad_type: String, ad_position_type: String, ad_position: String, map: HashMap<String, Any?>) {
        if (!isKeyAvailable()) return
        // The caller's map goes straight to WhalerGameHelper, and no mirror event is sent.
        WhalerGameHelper.adButtonClick(ad_type, ad_position_type, ad_position, map)
    }

    /**
     * From here down, only onLogin also sends a mirror event; the other methods just forward their
     * arguments after the gate.
     */
    @JvmStatic
    fun onAccessAccount(type: String, isSuccess: Boolean) {
        if (!isKeyAvailable()) return
        GameReportHelper.onEventAccessAccount(type, isSuccess)
    }

    @JvmStatic
    fun onAccessPaymentChannel(type: String, isSuccess: Boolean) {
        if (!isKeyAvailable()) return
        GameReportHelper.onEventAccessPaymentChannel(type, isSuccess)
    }

    @JvmStatic
    fun onAddCart(product_type: String, product_name: String, product_id: String, product_num: Int, isSuccess: Boolean) {
        if (!isKeyAvailable()) return
        GameReportHelper.onEventAddCart(product_type, product_name, product_id, product_num, isSuccess)
    }


    @JvmStatic
    fun onCreateGameRole(role_id: String) {
        if (!isKeyAvailable()) return
        GameReportHelper.onEventCreateGameRole(role_id)
    }

    @JvmStatic
    fun onLogin(type: String) {
        if (!isKeyAvailable()) return
        // Login is always reported with success set to true.
        GameReportHelper.onEventLogin(type, true)
        if (HttpConstant.LAUNCH_MODEL) {
            val map = mutableMapOf<String, Any>()
            map["tiktok_ssid"] = AppLog.getSsid()
            map["tiktok_did"] = AppLog.getDid()
            map["tiktok_installID"] = AppLog.getIid()
            StatisManager.setOnEvent("tiktokEvent_onLogin", map)
        }

    }

    @JvmStatic
    fun onUpdateLevel(level: Int) {
        if (!isKeyAvailable()) return
        GameReportHelper.onEventUpdateLevel(level)
    }


    @JvmStatic
    fun onQuest(task_id: String, task_type: String, task_name: String, task_num: Int, status: Boolean, description: String) {
        if (!isKeyAvailable()) return
        GameReportHelper.onEventQuest(task_id, task_type, task_name, task_num, status, description)
    }

    /**
     * 自定义事件统计
     */
    @JvmStatic
    fun onCustomEvent(event_name: String, paramsObj: JSONObject) {
        if (!isKeyAvailable()) return
        // paramsObj goes to AppLog.onEventV3 unchanged, under the caller's event name.
        AppLog.onEventV3(event_name, paramsObj)
    }

}
