/*
 * Sets up the SDK in two stages and keeps the module handles that later calls go through. preInit
 * stores the application context, starts HTTP and routing, copies keys from the sdk_info.txt asset
 * into HttpConstant, registers a process-wide lifecycle observer and pre-initializes the
 * tripartite service. init then records app_id, app_key and channel_id and sends an appraisal
 * request. Only when that request succeeds does it fill the ALIYUN_* constants, mark the SDK as
 * initialized, create the login, pay and tripartite modules the server enables, and send
 * activation. preInit is expected to run first, since checkGameChanel reads the package name and
 * game id that preInit stores.
 */
package com.galravex.statistics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import com.alibaba.android.arouter.launcher.ARouter
import com.galravex.lib.GMSDKUtil
import com.galravex.lib.SDKContextHolder
import com.galravex.lib.StatisRoomManager
import com.galravex.lib.authentication.LoginModuleInterface
import com.galravex.lib.authentication.PayModuleInterface
import com.galravex.lib.authentication.SDKServiceUtil
import com.galravex.lib.authentication.TrackModuleInterface
import com.galravex.lib.authentication.TripartiteModuleInterface
import com.galravex.lib.constant.DeviceInfoConstant
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.game.CheckGameChanelRequest
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.HttpManager
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.GMAppUtil
import com.galravex.lib.util.GMConfigureUtil
import com.galravex.lib.util.GMPrivacyUtils
import com.galravex.lib.util.deviceutils.GMSDCardUtils
import com.galravex.lib.util.deviceutils.SystemInfoUtils
import com.galravex.statistics.bean.SdkAppraisalBean
import com.galravex.statistics.constant.StatisConstant
import com.galravex.statistics.listener.IInitCallback
import com.galravex.statistics.listener.ProcessLifecycleObserver
import com.galravex.statistics.request.SDKActivationRequest
import com.galravex.statistics.request.SDKAppraisalRequest
import org.json.JSONObject

class SDKConfigure {
    private val TAG = SDKConstant.SDK_TAG
    /**
     * Set only by a successful appraisal whose login flag is 1; until then it stays null, and
     * onResume and onPause do nothing.
     */
    var loginModuleInterface: LoginModuleInterface? = null
    var payModuleInterface: PayModuleInterface? = null
    /**
     * Filled first in preInit, then replaced in the appraisal callback when the tripartite flag is
     * 1.
     */
    private var tripartiteModuleInterface: TripartiteModuleInterface? = null
    /**
     * Kept so the HTTP callbacks and the catch block in init can report the outcome.
     */
    private var mInitCallback: IInitCallback? = null
    private var mTrackService: TrackModuleInterface? = null
    /**
     * Asset name read by initConfigureInfo; its content is parsed as a JSON object.
     */
    private val filePath = "sdk_info.txt"

    companion object {
        /**
         * One shared instance, built on first access under a lock so concurrent first calls get
         * the same object.
         */
        val mInstance: SDKConfigure by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SDKConfigure()
        }
    }

    /**
     * Must run before init. The cast below needs the Application object itself, otherwise a
     * ClassCastException is thrown. A sdk_info.txt that is not valid JSON makes JSONObject throw,
     * and nothing here catches it. A missing or empty asset only leaves the HttpConstant keys
     * unset, and the remaining steps still run.
     */
    fun preInit(context: Context) {
        SDKContextHolder.setApplicationContext(context)
        HttpManager.init(context)
        //初始化路由库
        ARouter.init(context as Application)
        //初始化一些配置
        initConfigureInfo(context)
        //设置全局监听
        applicationOnCreate(context)
        //预初始化外部
        tripartiteModuleInterface = SDKServiceUtil.getTripartiteService()
        // If no tripartite service is found, the handle is null and this call is skipped.
        tripartiteModuleInterface?.tripartitePreLInit(context)
        //获取隐私协议地址
        GMPrivacyUtils.getPrivacyInfo()

    }

    /**
     * Only app_key and app_id are checked for emptiness; channel_id may be empty. The result
     * arrives asynchronously: initSuccess or initError comes from the appraisal response, or
     * initError comes at once on empty keys or a thrown exception.
     */
    fun init(context: Context, app_id: String, app_key: String, channel_id: String, callback: IInitCallback) {
        try {
            if (app_key.isEmpty() || app_id.isEmpty()) {
                Log.e(TAG, "init: 初始化失败，context、app_key、app_id为空")
                callback.initError()
                return
            }

            // inited turns true only inside onRequestSuccess, so this guard skips calls made after
            // a successful appraisal; a call made while a request is still pending passes it.
            if (GMSDKUtil.inited) {
                return
            }
            //初始化内部第三方
            mInitCallback = callback
            SDKContextHolder.setSDKContext(context)
            SystemInfoUtils.OAIDInit(context)
            DeviceInfoConstant.initDeviceInfo(context)
            SDKConstant.SDK_APP_KEY = app_key
            SDKConstant.SDK_APP_ID = app_id
            SDKConstant.SDK_CHANNEL = channel_id

            StatisRoomManager.init()

            val sdkAppraisalRequest = SDKAppraisalRequest()
            val appraisalMap = mutableMapOf<String, Any>()
            sdkAppraisalRequest.setCallback(object : BaseHttpRequest.Callback<ResponseBean<SdkAppraisalBean>>() {
                override fun onRequestSuccess(data: ResponseBean<SdkAppraisalBean>) {
                    Log.e(TAG, "sdk鉴权: sdk请求鉴权成功")
                    // A success response with no data counts as failure: initError is reported and
                    // inited stays false, so init may be called again.
                    val result = data.data ?: run { mInitCallback?.initError(); return }
                    SDKConstant.ALIYUN_ACCESS_KEY_ID = result.stsToken?.accessKeyId.toString()
                    SDKConstant.ALIYUN_ACCESS_KEY_SECRET = result.stsToken?.accessKeySecret.toString()
                    SDKConstant.ALIYUN_SECURITY_TOKEN = result.stsToken?.securityToken.toString()
                    SDKConstant.ALIYUN_LOGSTORE = result.stsToken?.logstore.toString()
                    SDKConstant.ALIYUN_PROJECT = result.stsToken?.project.toString()
                    SDKConstant.ALIYUN_ENDPOINT = result.stsToken?.endpoint.toString()
                    // The host is the project and endpoint joined by a dot, so project p and
                    // endpoint e give p.e over https.
                    HttpConstant.statisticsUrl = "https://${SDKConstant.ALIYUN_PROJECT}.${SDKConstant.ALIYUN_ENDPOINT}"
                    // Set before module setup, so any init call from here on returns at the guard
                    // above.
                    GMSDKUtil.inited = true
                    StatisConstant.init(
                        context,
                        app_key,
                        channel_id,
                        result.login,
                        result.pay
                    )

                    //初始化login模块
                    if (result.login == 1) {
                        // Each module starts only when its flag equals exactly 1; a flag of 0 or 2
                        // leaves the handle as it was.
                        loginModuleInterface = SDKServiceUtil.getLoginService()
                        loginModuleInterface?.loginModuleInit(context, result.login)
                    }

                    //初始化pay模块
                    if (result.pay == 1) {
                        payModuleInterface = SDKServiceUtil.getPayService()
                        payModuleInterface?.payModuleInit(context, result.pay)
                    }
                    if (result.tripartite == 1) {
                        // Replaces the handle obtained in preInit and runs the full module init
                        // with the server flag.
                        tripartiteModuleInterface = SDKServiceUtil.getTripartiteService()
                        tripartiteModuleInterface?.tripartiteModuleInit(context, result.tripartite)
                    }

                    // Success is reported before activation is sent, so the caller does not wait
                    // on that request, and its outcome does not change what was reported.
                    mInitCallback?.initSuccess()

                    val sdkActivationRequest = SDKActivationRequest()
                    sdkActivationRequest.sendPostRequest()

                }

                override fun onRequestDefeat(data: ResponseBean<*>) {
                    Log.e(TAG, "sdk鉴权: sdk请求鉴权失败，${data.msg}")
                    // Failure leaves inited false, so a later init call sends a new appraisal.
                    mInitCallback?.initError()
                }

            })
            // The request goes out asynchronously; checkGameChanel then starts at once without
            // waiting for the appraisal result.
            sdkAppraisalRequest.sendPostJsonRequest(appraisalMap)
            checkGameChanel()
        } catch (e: Exception) {
            e.printStackTrace()
            // Reached when the keys are non-empty but a setup step throws; mInitCallback is
            // assigned before those steps, so it holds the callback passed in.
            mInitCallback?.initError()
        }
    }


    fun setLaunchLogModel(launchLogModel: Boolean) {
        HttpConstant.LAUNCH_MODEL = launchLogModel
    }


    /**
     * 判断SDK初始化
     */
    private fun initConfigureInfo(context: Context): Boolean {
        //初始化App名称
        HttpConstant.SDK_PACK_NAME = GMAppUtil.getAppName(context)
        //打开sdk_info.txt文件
        val sdkInfoStr = GMConfigureUtil.getAssetsString(context, filePath)
        // No asset or an empty one returns false before any key is read; only SDK_PACK_NAME has
        // been set by then.
        if (sdkInfoStr.isNullOrEmpty()) {
            return false
        }
        val sdkInfoJson = JSONObject(sdkInfoStr)
        //初始化渠道id
        HttpConstant.SDK_CHANNEL_ID = GMConfigureUtil.isSdkInfo(sdkInfoJson, "channel")
        //初始化AppId
        HttpConstant.SDK_APPID = GMConfigureUtil.isSdkInfo(sdkInfoJson, "app_id")
        //初始化商户key
        HttpConstant.SDK_SHA1Key = GMConfigureUtil.isSdkInfo(sdkInfoJson, "sign_key")

        //初始化推广id
        HttpConstant.SDK_PROMOTE_ID = GMConfigureUtil.isSdkInfo(sdkInfoJson, "promote_id")

        //初始化游戏id
        HttpConstant.SDK_GAME_ID = GMConfigureUtil.isSdkInfo(sdkInfoJson, "game_id")

        //初始化巨量
        HttpConstant.SDK_JL_KEY = GMConfigureUtil.isSdkInfo(sdkInfoJson, "jl_appkey")
        HttpConstant.SDK_JL_CHANNEL = GMConfigureUtil.isSdkInfo(sdkInfoJson, "jl_channel")

        //初始化广点通
        HttpConstant.SDK_GDT_ID = GMConfigureUtil.isSdkInfo(sdkInfoJson, "gdt_userActionSetId")
        HttpConstant.SDK_GDT_KEY = GMConfigureUtil.isSdkInfo(sdkInfoJson, "gdt_appSecretKey")

        //初始化快手
        HttpConstant.SDK_KS_KEY = GMConfigureUtil.isSdkInfo(sdkInfoJson, "ks_appId")
        HttpConstant.SDK_KS_NAME = GMConfigureUtil.isSdkInfo(sdkInfoJson, "ks_appName")
        HttpConstant.SDK_KS_CHANNEL = GMConfigureUtil.isSdkInfo(sdkInfoJson, "ks_appChannel")

        //友盟
        HttpConstant.SDK_UM_KEY = GMConfigureUtil.isSdkInfo(sdkInfoJson, "umeng_appkey")
        HttpConstant.SDK_UM_CHANNEL = GMConfigureUtil.isSdkInfo(sdkInfoJson, "umeng_channel")

        //第三方
        HttpConstant.SDK_TRIPARTITE = GMConfigureUtil.isSdkInfo(sdkInfoJson, "tripartite_channel")

        //隐私政策
        HttpConstant.SDK_USER_PRIVACY = GMConfigureUtil.isSdkInfo(sdkInfoJson, "user_privacy")
        //注销引导
        HttpConstant.SDK_RESIGN_PRIVACY = GMConfigureUtil.isSdkInfo(sdkInfoJson, "user_resign_privacy")
        //儿童
        HttpConstant.SDK_CHILDREN_PRIVACY = GMConfigureUtil.isSdkInfo(sdkInfoJson, "children_privacy")
        //分享列表
        HttpConstant.SDK_SHARE_LIST = GMConfigureUtil.isSdkInfo(sdkInfoJson, "third_list_privacy")

        //非必填
        HttpConstant.SDK_READ_IMEI = GMConfigureUtil.isSdkInfo(sdkInfoJson, "read_IMEI")

        // The fields above are still assigned when this fails; false only signals that app_id or
        // sign_key came back empty.
        if (HttpConstant.SDK_APPID.isNullOrEmpty() || HttpConstant.SDK_SHA1Key.isNullOrEmpty()) {
            Log.e(TAG, "APPID或者APPKEY为空")
            return false
        }
        return true
    }


    /**
     * 设置全局监听
     */
    private fun applicationOnCreate(context: Context) {
        // Observes the whole app process rather than one activity. The second and third lambdas
        // notify StatisConstant, and the first does nothing. Each preInit call adds another
        // observer.
        ProcessLifecycleOwner.get().lifecycle.addObserver(ProcessLifecycleObserver().apply {
            inject(
                { },
                { StatisConstant.onReception() },
                { StatisConstant.onBackstage() }
            )
        })
    }

    /**
     * Forwards only to the login module; the pay and tripartite modules get no activity callbacks
     * here.
     */
    fun onResume(activity: Activity) {
        loginModuleInterface?.onResume(activity)
    }

    fun onCreate() {

    }

    fun onStart() {

    }


    fun onStop() {

    }

    fun onPause() {
        loginModuleInterface?.onPause()
    }


    fun onDestroy() {

    }

    /**
     * Sends SDK_PACK_NAME and SDK_GAME_ID, which preInit filled. The server's answer decides
     * whether game info is saved locally, and a failed request is ignored.
     */
    private fun checkGameChanel() {
        val checkGameChanelRequest = CheckGameChanelRequest()
        val gameChanelMap = mutableMapOf<String, Any>()
        gameChanelMap["package_name"] = HttpConstant.SDK_PACK_NAME
        gameChanelMap["game_id"] = HttpConstant.SDK_GAME_ID
        checkGameChanelRequest.setCallback(object : BaseHttpRequest.Callback<ResponseBean<Boolean>>() {
            override fun onRequestSuccess(data: ResponseBean<Boolean>) {
                // Only an explicit true saves; false or missing data just logs.
                if (data.data == true) {
                    Log.d(SDKConstant.SDK_TAG, "need cache current gameInfo")
                    GMSDCardUtils.saveGameInfoToLocal()
                } else {
                    Log.d(SDKConstant.SDK_TAG, "not need cache current gameInfo")
                }
            }

            override fun onRequestDefeat(data: ResponseBean<*>) {

            }
        })
        checkGameChanelRequest.sendPostRequest(gameChanelMap)
    }
}
