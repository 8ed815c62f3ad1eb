/*
 * A process-wide object that stamps each analytics event with the current app, channel, module
 * flags, user, box, server and role values, then posts it through StatisticsEventRequest. Setters
 * such as setLogin, enterGame and setCreateRole change the shared values first and then send, so
 * each event carries the state as of its call. Events sent before init, and failed sends other
 * than online time, are stored as JSON in StatisRoomManager. init and every successful send call
 * resendCacheEvents, which empties the store and posts the batch. onReception and onBackstage
 * start and stop a main-thread timer that reports online seconds.
 */
package com.galravex.statistics.constant

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.galravex.lib.StatisRoomManager
import com.galravex.lib.constant.DeviceInfoConstant
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.network.utils.JsonUtils
import com.galravex.lib.util.TimeUtils
import com.galravex.lib.util.timer.TimerManager
import com.galravex.statistics.request.StatisticsEventRequest

/**
 * 描述: 手游统计实现类
 * 事件带上公共字段（应用、渠道、用户、服务器、角色）上报到阿里云日志库，
 * 上报失败的事件存入统计数据库，之后再次上报；应用在前台时定时上报在线时长
 */
object StatisConstant {
    private const val TAG = "StatisConstant"

    /** 在线时长上报间隔 */
    private const val ONLINE_TIME_PERIOD = 60 * 1000L

    /**
     * Volatile because sendEvent and reportOnlineTime may read it on threads other than the one
     * running init. Nothing here sets it back to false, so once init has run, every event tries
     * the network first.
     */
    @Volatile
    private var isInit = false

    /**
     * Empty until init. resendCacheEvents treats an empty app_key in a cached event as stored
     * before init, and fills in this value and the next three.
     */
    private var mAppKey = ""
    private var mChannelId = ""
    private var mLogin = 0
    private var mPay = 0

    /**
     * commonParams copies these into every event. clearInfo resets the server and role values but
     * keeps the user and box id.
     */
    private var mUserId = ""
    private var mBoxId = ""
    private var mServerId = ""
    private var mServerName = ""
    private var mRoleId = ""
    private var mRoleName = ""
    private var mRoleLevel = 0

    /** 上次上报在线时长的时间 */
    private var mLastOnlineTime = 0L

    /**
     * Built on first use by onStartTimer. With both timing arguments set to ONLINE_TIME_PERIOD,
     * reportOnlineTime runs on the main looper about once a minute while the timer is started.
     */
    private val mTimerManager: TimerManager by lazy {
        TimerManager(ONLINE_TIME_PERIOD, ONLINE_TIME_PERIOD, Handler(Looper.getMainLooper()) {
            reportOnlineTime()
            true
        })
    }

    /**
     * 初始化（SDK规则请求成功后调用）
     * @param login 是否使用登录模块
     * @param pay 是否使用支付模块
     */
    fun init(context: Context, app_key: String, channel_id: String, login: Int, pay: Int) {
        mAppKey = app_key
        mChannelId = channel_id
        mLogin = login
        mPay = pay
        // Set before the resend and the device-login event, so both are posted instead of going
        // back into the store.
        isInit = true
        Log.i(TAG, "init: 统计初始化成功 ${context.packageName}")
        //补发之前上报失败的事件
        resendCacheEvents()
        //设备登录
        sendEvent(Constant.DEVICE_LOGIN, mapOf())
    }

    fun setLogin(user_id: String) {
        // Stored before sending, so the USER_LOGIN event already carries the new user_id.
        // setRegister does the same for USER_REGISTER.
        mUserId = user_id
        sendEvent(Constant.USER_LOGIN, mapOf())
    }

    fun setRegister(user_id: String) {
        mUserId = user_id
        sendEvent(Constant.USER_REGISTER, mapOf())
    }

    fun setBoxID(box_id: String) {
        mBoxId = box_id
    }

    fun enterGame(server_id: String) {
        // Only the server id changes here. Server name and role values keep their earlier values
        // until setRoleInfo or clearInfo changes them.
        mServerId = server_id
        sendEvent(Constant.GAME_LOGIN, mapOf())
    }

    /**
     * 清除进入游戏的信息（服务器、角色）
     */
    fun clearInfo() {
        mServerId = ""
        mServerName = ""
        mRoleId = ""
        mRoleName = ""
        mRoleLevel = 0
    }

    fun setCreateRole(role_id: String, role_name: String, role_level: Int, server_id: String, server_name: String) {
        setRoleInfo(role_id, role_name, role_level, server_id, server_name)
        sendEvent(Constant.CREATE_ROLE, mapOf())
    }

    fun setRoleUpgrade(role_id: String, role_name: String, role_level: Int, server_id: String, server_name: String) {
        setRoleInfo(role_id, role_name, role_level, server_id, server_name)
        sendEvent(Constant.ROLE_UPGRADE, mapOf())
    }

    fun setPrePay(
        order_id: String, amount: Int, currency_type: String, server_id: String,
        server_name: String, product_id: String, role_id: String, role_name: String
    ) {
        // Pay fields are applied after the common ones, so the server and role values given here
        // win for this event only. With a shared server s1 and s2 passed in, PREPAY shows s2 while
        // mServerId stays s1.
        sendEvent(
            Constant.PREPAY,
            payInfo(order_id, amount, currency_type, server_id, server_name, product_id, role_id, role_name)
        )
    }

    fun setPayFinish(
        order_id: String, amount: Int, currency_type: String, server_id: String,
        server_name: String, product_id: String, role_id: String, role_name: String
    ) {
        sendEvent(
            Constant.CHARGE,
            payInfo(order_id, amount, currency_type, server_id, server_name, product_id, role_id, role_name)
        )
    }

    /**
     * 页面曝光
     */
    fun setAccessPage(map: Map<String, Any?>) {
        sendEvent(Constant.PV, map)
    }

    /**
     * 自定义事件
     */
    fun setOnEvent(event_name: String, map: Map<String, Any?>) {
        // event_name becomes the event field. A key named event in map would replace it, because
        // data is applied after commonParams.
        sendEvent(event_name, map)
    }

    /**
     * 输出设备信息
     */
    fun printDeviceInfo() {
        Log.i(TAG, "设备信息: ${DeviceInfoConstant.getDeviceInfo()}")
        Log.i(TAG, "统计信息: ${commonParams("")}")
    }

    /**
     * 开始在线时长计时
     */
    fun onStartTimer() {
        // Set before the timer starts, so the first tick measures from now; a nonzero value is
        // also what lets reportOnlineTime run. Stopping 150 s after start reports 60, 60 and then
        // 30 seconds.
        mLastOnlineTime = System.currentTimeMillis()
        mTimerManager.startTimer()
    }

    /**
     * 停止在线时长计时，并上报未上报的时长
     */
    fun onStopTimer() {
        mTimerManager.stopTimer()
        reportOnlineTime()
        mLastOnlineTime = 0L
    }

    /**
     * 应用进入前台
     */
    fun onReception() {
        Log.i(TAG, "onReception: 应用进入前台")
        onStartTimer()
    }

    /**
     * 应用退到后台
     */
    fun onBackstage() {
        Log.i(TAG, "onBackstage: 应用退到后台")
        onStopTimer()
    }

    private fun setRoleInfo(role_id: String, role_name: String, role_level: Int, server_id: String, server_name: String) {
        mRoleId = role_id
        mRoleName = role_name
        mRoleLevel = role_level
        mServerId = server_id
        mServerName = server_name
    }

    private fun payInfo(
        order_id: String, amount: Int, currency_type: String, server_id: String,
        server_name: String, product_id: String, role_id: String, role_name: String
    ): Map<String, Any?> {
        return mapOf(
            "order_id" to order_id,
            "amount" to amount,
            "currency_type" to currency_type,
            "product_id" to product_id,
            "server_id" to server_id,
            "server_name" to server_name,
            "role_id" to role_id,
            "role_name" to role_name
        )
    }

    /**
     * 上报在线时长（进入游戏事件，带在线秒数）
     */
    private fun reportOnlineTime() {
        if (mLastOnlineTime == 0L) return
        val now = System.currentTimeMillis()
        // Integer division drops the fraction: 59 999 ms gives 59 s. mLastOnlineTime moves to now
        // anyway, so that remainder is never reported, and neither are seconds measured before
        // init.
        val seconds = (now - mLastOnlineTime) / 1000
        mLastOnlineTime = now
        if (isInit && seconds > 0) {
            sendEvent(Constant.PLAY_GAME, mapOf("online_time" to seconds))
        }
    }

    /**
     * 公共字段
     */
    private fun commonParams(event: String): MutableMap<String, Any> {
        // Returns a new map on each call, so sendEvent can add event data without touching other
        // events. time is taken when the map is built, so a stored event keeps the time of its
        // first attempt.
        return linkedMapOf(
            "event" to event,
            "event_type" to Constant.EVENT_TYPE_TRACK,
            "app_key" to mAppKey,
            "channel_id" to mChannelId,
            "use_login" to mLogin,
            "use_pay" to mPay,
            "user_id" to mUserId,
            "box_id" to mBoxId,
            "server_id" to mServerId,
            "server_name" to mServerName,
            "role_id" to mRoleId,
            "role_name" to mRoleName,
            "role_level" to mRoleLevel,
            "time" to TimeUtils.getCurrentTime()
        )
    }

    /**
     * 上报事件到日志库，失败则存入数据库
     */
    private fun sendEvent(event: String, data: Map<String, Any?>) {
        val params = commonParams(event)
        for ((key, value) in data) {
            params[key] = value ?: ""
        }
        if (!isInit) {
            Log.e(TAG, "sendEvent: 统计未初始化，$event 存入数据库待上报")
            StatisRoomManager.insertInfo(JsonUtils.ObjectToJson(params))
            return
        }
        val request = StatisticsEventRequest()
        request.setIsParse(false)
        request.setCallback(object : BaseHttpRequest.Callback<ResponseBean<*>>() {
            override fun onRequestSuccess(data: ResponseBean<*>?) {
                Log.i(TAG, "sendEvent: $event 上报成功")
                // Each success retries the store, so events cached during an outage go out with
                // the next send that works.
                resendCacheEvents()
            }

            override fun onRequestDefeat(data: ResponseBean<*>?) {
                Log.e(TAG, "sendEvent: $event 上报失败 ${data?.code}")
                //在线时长不缓存
                if (event != Constant.PLAY_GAME) {
                    //device 等 Map 字段按首次上报的 JSON 文本存入，补发时原样发送
                    StatisRoomManager.insertInfo(JsonUtils.ObjectToJson(params.mapValues { (_, v) -> if (v is Map<*, *>) JsonUtils.ObjectToJson(v) else v }))
                }
            }
        })
        request.sendAliYunPostRequest(params)
    }

    /**
     * 补发数据库中上报失败的事件
     */
    @Synchronized
    private fun resendCacheEvents() {
        // Synchronized on the object, so two callers such as init and a success callback cannot
        // both read the same rows before either of them deletes them.
        val cache = StatisRoomManager.findAll()
        if (cache.isNullOrEmpty()) return
        // Everything is deleted up front. Rows that are not JSON objects or fail to parse are
        // dropped for good, and only the kept rows are reinserted on failure. Example: a row with
        // app_key k goes as stored, a row with an empty app_key is re-encoded with the current
        // values, and a row not starting with a brace is lost.
        StatisRoomManager.deleteAll()
        //只补发JSON格式的事件（StatisInterceptor存入的protobuf请求体无法再解析）
        val infos = cache.mapNotNull { it.info }.filter { it.startsWith("{") }.mapNotNull { info ->
            val event = JsonUtils.getMap(info) ?: return@mapNotNull null
            //初始化前存入的事件补上应用、渠道和模块字段
            if (event["app_key"] != "") info
            else JsonUtils.ObjectToJson(event + mapOf("app_key" to mAppKey, "channel_id" to mChannelId, "use_login" to mLogin, "use_pay" to mPay))
        }
        if (infos.isEmpty()) return
        val request = StatisticsEventRequest()
        request.setIsParse(false)
        request.setCallback(object : BaseHttpRequest.Callback<ResponseBean<*>>() {
            override fun onRequestSuccess(data: ResponseBean<*>?) {
                Log.i(TAG, "resendCacheEvents: ${infos.size} 条缓存事件补发成功")
            }

            override fun onRequestDefeat(data: ResponseBean<*>?) {
                Log.e(TAG, "resendCacheEvents: 补发失败 ${data?.code}，重新存入数据库")
                for (info in infos) {
                    StatisRoomManager.insertInfo(info)
                }
            }
        })
        // All kept events go in one request, so a single failure puts all of them back.
        request.sendPostJsonRequest(infos)
    }
}
