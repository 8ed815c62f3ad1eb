/*
 * Forwards Kuaishou attribution events to the TurboAgent SDK: activation, registration, orders,
 * payments, game roles, levels, custom key paths and page resume/pause. Every public method first
 * calls isKeyAvailable, so if the build's tripartite channel is not the Kuaishou one, or the key
 * or name is missing, the call only logs an error and returns. After the TurboAgent call, every
 * method except onOrderPayed also sends a mirror event through StatisManager.setOnEvent when
 * HttpConstant.LAUNCH_MODEL is on. Each mirror event has a fixed event name and a small map.
 */
package com.galravex.tripartite.kwai

import android.app.Activity
import android.content.Context
import android.util.Log

import com.kwai.monitor.log.TurboAgent
import com.kwai.monitor.log.TurboConfig
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.network.net.HttpConstant
import com.galravex.statistics.constant.StatisManager

/**
 * 描述：快手SDK接入
 */
object MonitorSdkManger {

    /**
     * 检查用户是否配置了快手的基本信息
     */
    private fun isKeyAvailable(): Boolean {
        // This gate is shared by every public method. On another channel's build, each call logs
        // this error again and has no other effect.
        if (HttpConstant.MONITOR_TRIPARTITE != HttpConstant.SDK_TRIPARTITE) {
            Log.e(SDKConstant.SDK_TAG, "请检查配置文件tripartite_channel的值是否正确")
            return false
        }
        // Both the AppId and the AppName must be non-null and non-empty. SDK_KS_CHANNEL is not
        // checked, so an empty channel still reaches setAppChannel.
        if (HttpConstant.SDK_KS_KEY.isNullOrEmpty() || HttpConstant.SDK_KS_NAME.isNullOrEmpty()) {
            Log.e(SDKConstant.SDK_TAG, "快手AppID或快手appName为空,请在配置文件添加")
            return false
        }
        return true
    }

    /**
     * 初始化
     */
    @JvmStatic
    fun init(context: Context, isDebug: Boolean) {
        // When the check fails, init returns before building any TurboConfig, so onAppActive is
        // never sent either.
        if (!isKeyAvailable()) return
        TurboAgent.init(
                TurboConfig.TurboConfigBuilder.create(context)
                        .setAppId(HttpConstant.SDK_KS_KEY)  //AppId
                        .setAppName(HttpConstant.SDK_KS_NAME)  //AppName
                        .setAppChannel(HttpConstant.SDK_KS_CHANNEL)  // channel
                        .setEnableDebug(isDebug)  //Debug日志
                        .build()
        )
        // 提供给SDK激活所有数据的上报 TurboAgent.init 之后调用
        TurboAgent.onAppActive()

        // The mirror event carries only a fixed label, so it records that init ran, not any SDK
        // result.
        if (HttpConstant.LAUNCH_MODEL) {
            val map = mutableMapOf<String, Any>()
            map["ks_init"] = "快手init"
            StatisManager.setOnEvent("ksEvent_Init", map)
        }
    }

    /**
     * 成功注册或绑定
     */
    @JvmStatic
    fun onRegister() {
        if (!isKeyAvailable()) return
        TurboAgent.onRegister()
        if (HttpConstant.LAUNCH_MODEL) {
            val map = mutableMapOf<String, Any>()
            map["ks_onRegister"] = "快手onRegister"
            StatisManager.setOnEvent("ksEvent_onRegister", map)
        }
    }

    /**
     * 用户下单成功
     */
    @JvmStatic
    fun onOrderSubmit(price: Double) {
        if (!isKeyAvailable()) return
        // The same price goes to TurboAgent and, when mirroring, into the map under "amount" as a
        // Double.
        TurboAgent.onOrderSubmit(price)
        if (HttpConstant.LAUNCH_MODEL) {
            val map = mutableMapOf<String, Any>()
            map["amount"] = price
            map["ks_onOrderSubmit"] = "快手下单成功"
            StatisManager.setOnEvent("ksEvent_onOrderSubmit", map)
        }
    }

    /**
     * 下单支付成功
     */
    @JvmStatic
    fun onOrderPayed(price: Double) {
        // Unlike the other reporting methods here, a paid order produces no StatisManager mirror
        // event.
        if (!isKeyAvailable()) return
        TurboAgent.onOrderPayed(price)
    }

    /**
     * 支付成功
     */
    @JvmStatic
    fun onPay(price: Double) {
        if (!isKeyAvailable()) return
        TurboAgent.onPay(price)
        if (HttpConstant.LAUNCH_MODEL) {
            val map = mutableMapOf<String, Any>()
            map["ks_onPay"] = "快手支付成功"
            StatisManager.setOnEvent("ksEvent_onPay", map)
        }
    }

    /**
     * 创建了游戏角色
     */
    @JvmStatic
    fun onCreateRole(role_name: String) {
        if (!isKeyAvailable()) return
        TurboAgent.onGameCreateRole(role_name)
        if (HttpConstant.LAUNCH_MODEL) {
            val map = mutableMapOf<String, Any>()
            map["ks_onCreateRole"] = "快手onCreateRole"
            StatisManager.setOnEvent("ksEvent_onCreateRole", map)
        }
    }

    /**
     * 当前角色等级
     */
    @JvmStatic
    fun onUpdateLevel(level: Int) {
        if (!isKeyAvailable()) return
        TurboAgent.onGameUpgradeRole(level)
        if (HttpConstant.LAUNCH_MODEL) {
            val map = mutableMapOf<String, Any>()
            map["ks_onUpdateLevel"] = "快手onUpdateLevel"
            StatisManager.setOnEvent("ksEvent_onUpdateLevel", map)
        }
    }

    /**
     * 自定义关键路径
     * @param actionName  事件名称
     */
    @JvmStatic
    fun onCustomEvents(actionName: String) {
        if (!isKeyAvailable()) return
        // actionName goes to TurboAgent and, when mirroring, into the map under ks_actionName.
        TurboAgent.reportKeyPathOptimization(actionName)
        if (HttpConstant.LAUNCH_MODEL) {
            val map = mutableMapOf<String, Any>()
            map["ks_onCustomEvents"] = "快手自定义事件"
            map["ks_actionName"] = actionName
            StatisManager.setOnEvent("ksEvent_onCustomEvents", map)
        }
    }

    /**
     * 在页面普通Activity或Fragment中推荐置于onResume方法中上报
     * @param context  注意 必须传入Activity对象！！！
     */
    @JvmStatic
    fun onResume(context: Context) {
        if (!isKeyAvailable()) return
        // The cast runs only after the key check passes. A non-Activity context therefore throws
        // ClassCastException when the configuration is valid and is silently ignored otherwise.
        TurboAgent.onPageResume(context as Activity)

        if (HttpConstant.LAUNCH_MODEL) {
            val map = mutableMapOf<String, Any>()
            map["ks_onResume"] = "快手onResume"
            StatisManager.setOnEvent("ksEvent_onResume", map)
        }
    }

    /**
     * 在页面普通Activity或Fragment中推荐置于onPause方法中上报
     * @param context  注意 必须传入Activity对象！！！
     */
    @JvmStatic
    fun onPause(context: Context) {
        if (!isKeyAvailable()) return
        // The same cast rule as onResume applies, so pass the Activity whose onPause is running.
        TurboAgent.onPagePause(context as Activity)

        if (HttpConstant.LAUNCH_MODEL) {
            val map = mutableMapOf<String, Any>()
            map["ks_onPause"] = "快手onPause"
            StatisManager.setOnEvent("ksEvent_onPause", map)
        }
    }

}
