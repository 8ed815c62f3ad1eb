/*
 * Fetches remote anti-cheat settings, starts up to three protection SDKs (SecurityDevice,
 * HTProtect, SmAntiFraud) and gates SmAntiFraud behind user consent. initSecurity posts
 * AppParamRequest, and its asynchronous success handler fills AliAppKey, YiDun_APPID and
 * YiDun_Key. It then starts HTProtect, whose callback alone sets yiDunInitSuccess. antiPlugInStart
 * returns early until AliAppKey is filled, and setRoleInfo, logOutForYiDun and postSceneDataCheck
 * return early until yiDunInitSuccess is true, so they only act after initSecurity has succeeded.
 * initPrivacy stores the PrivacyCallback and either opens PrivacyDialogActivity or initializes
 * SmAntiFraud and reports agreement at once; onHandlePrivacyAgree and onHandlePrivacyRefuse finish
 * the dialog path through the same stored callback.
 */
package com.galravex.security

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.ishumei.smantifraud.SmAntiFraud
import com.netease.htprotect.HTProtect
import com.galravex.lib.authentication.SDKServiceUtil
import com.galravex.lib.constant.SDKConstant.SDK_TAG
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.HttpConstant.SDK_APPID
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.GMFastClickUtil
import com.galravex.lib.util.deviceutils.GMSPUtils
import com.galravex.lib.util.log.GMLogUtils
import com.galravex.security.SDKSecurityConstant.SP_PRIVACY_KEY
import com.galravex.security.bean.AlBean
import com.galravex.security.request.AlAntipluginRequest
import com.galravex.security.request.AppParamRequest
import com.galravex.security.request.YiDunCheckSecurityRequest
import com.galravex.security.util.RequestCmdID
import com.galravex.security.view.PrivacyDialogActivity
import net.security.device.api.SecurityDevice
import org.json.JSONException
import org.json.JSONObject

/**
 * 描述：安全性sdk管理类,避免外挂
 */
object SDKSecurityManager {


    /**
     * Receives the outcome of the consent flow; agreePrivacy fires only after initSMSDK has run,
     * either directly from initPrivacy when consent is stored or later from onHandlePrivacyAgree.
     */
    interface PrivacyCallback {

        fun agreePrivacy()

        fun refusePrivacy()

    }

    /**
     * Set by initPrivacy and read by both privacy handlers; if a handler runs before initPrivacy,
     * the null-safe call means the caller is not notified.
     */
    var privacyCallback: PrivacyCallback? = null


    /**
     * 易盾初始化成功标示
     */
    internal var yiDunInitSuccess: Boolean = false

    /**
     * 阿里云外挂SDK Appkey
     */
    var AliAppKey = ""


    /**
     * 易盾SDK Key
     */
    var YiDun_Key = ""

    /**
     * 易盾appid
     */
    var YiDun_APPID = ""

    /**
     * Organization, app id and public key are passed unchanged to SmOption in initSMSDK.
     */
    private val SM_Organization = "YOUR_SM_ORGANIZATION"
    private val SM_PublicKey = "MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMjIwNzI1MDkzMDA5WhcNNDIwNzIwMDkzMDA5WjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCRX9MCkS+k+aX4FtLunOQJVjfs9t53aiVsjvlPdhfX+ZJK3UdeBVHOK683X7mIAMERZlVw4A+/9kQE1KyPPJftLslDB5vKPrx6N/1HRzk/b0myv6lCrV0UL96g6yBNTYoN31qRDRqcVmN1Wy6GBTcF6rWdFRfAha+OC6sYd69VSSe5+l+hqjHzUwu9mN4xd+QMl9kKfE9DteMp7i1vYvHYPhzpD9z2jZ3ov5Z4lRq0Y5ZvjoLyK53jxpNY1mtbxJxNE33wfSgZIaLRUO3ABsc49z8G2nic/nRYAb1i0YdYysijRZLVL/e9yTVjl0ChC3uHDrAcgu3sbpGc+jSQLloHAgMBAAGjUDBOMB0GA1UdDgQWBBRZ1ks8aCr/STOcNiUoIShUMmr0HTAfBgNVHSMEGDAWgBRZ1ks8aCr/STOcNiUoIShUMmr0HTAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQCPUtn6ylQhKKK71s4wITbM2D1PdQOzKFrtJr1j4vH+1SQw9V2ecmsb+Q3KU2VAuMIhji0Ig+u1GLEv7cgFWZ6Dx5aSolZps4Y0dD3hshNeuT1oYslrw/5SlacwEv5QkEQNoRlMFDRYJJy3PnDfY8rbs4WQkkwNtQN7NRlDFuVgPbZAbuDjXNBkFHXUE750mwV+7c9hMsSxpnJH/my8du9Wdm/X0A+1Feb6L7pdxYYcWenG1ukioQGyOvQQwzM1fBXFFNKHpGxR4dOcz7VJjJuIkCjJHqnrt7NnX0wjZHN4LX7CjeVzjzSRYei0vv5KlCGjWKP28RQje+Ae+qdkKjn0"
    private val SM_APPID = "default"


    /**
     * 初始化反外挂sdk
     */
    fun initSecurity(context: Context) {
        // The request completes asynchronously, so the keys stay as they were until
        // onRequestSuccess runs, and calls made earlier hit the early returns in the other
        // methods.
        val request = AppParamRequest()
        request.setCallback(object : BaseHttpRequest.Callback<ResponseBean<AlBean>>() {
            override fun onRequestSuccess(data: ResponseBean<AlBean>) {
                // A null payload leaves every key and flag unchanged and logs nothing.
                if (data.data != null) {
                    // Zero or below enables this branch; for example switch=0 with saf_appid "abc"
                    // stores "abc", while switch=1 only logs.
                    if (data.data.switch <= 0) {//阿里云参数处理
                        // A null saf_appid also passes this check and is stored as an empty string
                        // through the elvis fallback, which antiPlugInStart then treats as
                        // missing.
                        if (data.data.saf_appid != "") {//获取到阿里云appid
                            AliAppKey = data.data.saf_appid ?: ""
                            Log.e(SDK_TAG, "阿里反外挂SDK参数获取成功")
                        } else {
                            Log.e(SDK_TAG, "阿里反外挂SDK参数获取 为空")
                        }

                    } else {
                        Log.e(SDK_TAG, "阿里反外挂SDK未开启")
                    }

                    // ydSwitch follows the same zero-or-below rule as switch.
                    if (data.data.ydSwitch <= 0) {//易盾参数处理
                        // Both values are overwritten before they are checked, so an empty
                        // response clears keys from an earlier call.
                        YiDun_APPID = data.data.ydAppId
                        YiDun_Key = data.data.ydAppKey
                        if (!YiDun_Key.isNullOrEmpty() && !YiDun_APPID.isNullOrEmpty()) {
                            Log.e(SDK_TAG, "易盾反外挂SDK参数获取成功")
                            // yiDunInitSuccess becomes true only inside this callback, when
                            // HTProtect reports message type 200; any other type clears it and
                            // logs the code and message.
                            HTProtect.init(
                                context,
                                YiDun_APPID,
                                YiDun_Key,
                                1,
                                { msgType, msg ->
                                    if (msgType == 200) {
                                        Log.e(SDK_TAG, "易盾反外挂初始化成功")
                                        yiDunInitSuccess = true
                                    } else {
                                        yiDunInitSuccess = false
                                        Log.e(
                                            SDK_TAG,
                                            "易盾反外挂初始化失败,错误码：$msgType；错误信息：$msg"
                                        )
                                    }
                                })
                        } else {
                            // Missing either key leaves HTProtect uninitialized, which blocks the
                            // role, logout and scene-data calls.
                            yiDunInitSuccess = false
                        }
                    } else {
                        yiDunInitSuccess = false

                        Log.e(SDK_TAG, "易盾反外挂SDK未开启")
                    }
                }
            }

            // On failure, the keys and flag keep the values from any earlier successful response.
            override fun onRequestDefeat(data: ResponseBean<*>?) {
                Log.e(SDK_TAG, "反外挂SDK参数请求失败")
            }

        })
        request.sendPostRequest()
    }

    /**
     * 阿里云安全接口 获取token
     */
    fun antiPlugInStart(
        context: Activity,
        roleId: String,
        roleName: String,
        serviceId: String,
        gameId: String
    ) {
        // AliAppKey is filled only by a successful initSecurity response whose switch is zero or
        // below.
        if (AliAppKey.isNullOrEmpty()) {
            Log.e(SDK_TAG, "阿里云反外挂 appkey为空！")
            return
        }

        // SecurityDevice is set up again on every call with the current key before a session is
        // requested.
        SecurityDevice.getInstance().asc(context)
        SecurityDevice.getInstance().init(context, AliAppKey, null)
        val version = SecurityDevice.getInstance().version
        Log.d(SDK_TAG, "阿里云安全SDK Version: $version")


        // A missing login service, or a null id or name, becomes an empty string, so the request
        // map never holds null for uid or account.
        val loginService = SDKServiceUtil.getLoginService()
        var userId = if (loginService == null) "" else loginService.getUserId()
        if (userId == null) {
            userId = ""
        }
        var userName = if (loginService == null) "" else loginService.getUserUserName()
        if (userName == null) {
            userName = ""
        }


        // The session is read on a new thread because getSession blocks, and only after a fixed
        // 1500 ms pause following init.
        object : Thread() {
            override fun run() {
                Thread.sleep(1500L)
                // 注意：getSession是耗时操作，在子线程调用
                val session = SecurityDevice.getInstance().session
                if (session != null) {
                    // Only code 10000 counts as a usable session; any other code is logged and no
                    // request is sent.
                    if (10000 == session.code) {
                        val request = AlAntipluginRequest()
                        request.setCallback(object :
                            BaseHttpRequest.Callback<ResponseBean<Any>>() {
                            override fun onRequestSuccess(data: ResponseBean<Any>?) {
                                Log.e(SDK_TAG, "阿里云反外挂checkSecurity:${data?.code}")
                            }

                            override fun onRequestDefeat(data: ResponseBean<Any>?) {
                                Log.e(SDK_TAG, "阿里云反外挂checkSecurity:${data?.code}")
                            }
                        })
                        // deviceToken carries the SecurityDevice session string, while role,
                        // server and game values are forwarded as given; both callbacks only log
                        // the response code.
                        request.sendPostRequest(
                            mutableMapOf<String, Any>(
                                "uid" to userId,
                                "account" to userName,
                                "deviceToken" to session.session,//此处为阿里云获取的token信息
                                "roleId" to roleId,
                                "roleName" to roleName,
                                "serviceId" to serviceId,
                                "gameId" to gameId
                            )
                        )
                    } else {
                        Log.e(
                            SDK_TAG,
                            "AliyunDevice getSession error, code: " + session.code
                        )
                    }
                } else {
                    Log.e(SDK_TAG, "AliyunDevice etSession is null.")
                }
            }
        }.start()
    }


    /**
     * ===================================易盾反外挂===============================================
     */

    /**
     * 易盾设置用户当前角色信息接口
     *
     * @param roleId 游戏角色ID
     * @param roleName 游戏角色昵称
     * @param roleAccount 游戏平台普通玩家账号（无需将当前账号为游客模式情况），如无则置空
     * @param roleServer 该玩家角色所在游戏内服务器名称，如无则置空
     * @param serverId 该玩家角色所在游戏内服务器的数字编号，如无则置0，在可获取的情况下都建议传入该值
     * @param gameId 游戏id，作为扩展数据（json格式）中的GameVersion上报
     */
    @Throws(JSONException::class)
    fun setRoleInfo(
        roleId: String,
        roleName: String,
        roleAccount: String,
        roleServer: String,
        serverId: Int,
        gameId: String
    ) {
        // Role info reaches HTProtect only after its init callback reported type 200.
        if (!yiDunInitSuccess) {
            Log.e(SDK_TAG, "易盾未成功初始化")
            return
        }
        val json = JSONObject()
        // The extra data is a JSON string of the form {"GameVersion": gameId, "AssetVersion":
        // SDK_APPID}; put can throw JSONException, which @Throws declares to callers.
        json.put("GameVersion", gameId)
        json.put("AssetVersion", SDK_APPID)
        HTProtect.setRoleInfo(roleId, roleName, roleAccount, roleServer, serverId, json.toString())
        Log.e(SDK_TAG, "易盾反外挂setRoleInfo")
        // Each accepted role update also triggers a scene-data post, which applies its own time
        // check.
        postSceneDataCheck(roleId, roleName, serverId)
    }


    /**
     * 易盾登出接口
     */
    fun logOutForYiDun() {
        // Skipped unless init succeeded, like the other HTProtect calls.
        if (!yiDunInitSuccess) {
            Log.e(SDK_TAG, "易盾未成功初始化")
            return
        }
        HTProtect.logOut()
        Log.e(SDK_TAG, "易盾反外挂logOut")
    }


    /**
     * 易盾反外挂上报场景数据
     */
    fun postSceneDataCheck(roleId: String, roleName: String, serverId: Int) {
        if (!yiDunInitSuccess) {
            Log.e(SDK_TAG, "易盾未成功初始化")
            return
        }

        // GMFastClickUtil decides whether this post comes too soon; the time it compares against
        // is recorded by both request callbacks below.
        if (GMFastClickUtil.isYDFastPostData()) {
            Log.e(SDK_TAG, "易盾数据上报取消")
            return
        }


        // If ioctl throws, the exception is caught and data stays empty, so the request is still
        // sent with an empty mrData.
        var data = ""
        try {
            // Cmd_GetCollectData asks HTProtect for its collected data, with an empty argument.
            data = HTProtect.ioctl(RequestCmdID.Cmd_GetCollectData.value, "")
        } catch (e: Exception) {
            e.printStackTrace()
        }


        GMLogUtils.d(SDK_TAG, "YiDun postSceneDataCheck data:$data")
        val request = YiDunCheckSecurityRequest()//易盾反外挂上报动态数据接口
        request.setCallback(object : BaseHttpRequest.Callback<ResponseBean<Any>>() {
            override fun onRequestSuccess(data: ResponseBean<Any>?) {
                Log.e(SDK_TAG, "易盾反外挂上报场景可疑数据成功")
                // Success and failure both record the post time, so a failed report still starts
                // the same waiting period.
                GMFastClickUtil.setLastYDPostDataTime(System.currentTimeMillis())
            }

            override fun onRequestDefeat(data: ResponseBean<Any>?) {
                GMFastClickUtil.setLastYDPostDataTime(System.currentTimeMillis())

                Log.e(SDK_TAG, "易盾反外挂上报场景可疑数据失败")
            }

        })
        val loginService = SDKServiceUtil.getLoginService()
        // A null login service gives a null userId, which is sent as an empty string.
        val userId = loginService?.getUserId()

        // deviceToken is always empty on this path, unlike the SecurityDevice request.
        request.sendPostRequest(
            mutableMapOf<String, Any>(
                "uid" to (if (userId.isNullOrEmpty()) "" else userId),
                "roleId" to roleId,
                "roleName" to roleName,
                "serverId" to serverId,
                "mrData" to data,
                "deviceToken" to ""
            )
        )
    }

    /**
     * 初始化注册隐私协议相关事件
     */
    fun initPrivacy(context: Activity, callBack: PrivacyCallback) {
        // The callback is stored first so the dialog path can reach it later through
        // onHandlePrivacyAgree or onHandlePrivacyRefuse.
        privacyCallback = callBack
        val isPrivacy = GMSPUtils.getInstance(context).getString(SP_PRIVACY_KEY)
        // Only the exact stored string "1" counts as consent; null, empty or any other value opens
        // PrivacyDialogActivity and defers SmAntiFraud setup.
        if ("1" != isPrivacy) {
            //阻断主流程，等待用户操作
            context.startActivity(Intent(context, PrivacyDialogActivity::class.java))
        } else {
            // The application context, not the Activity, is handed to SmAntiFraud.
            val applicationContext = context.applicationContext
            initSMSDK(applicationContext)
            privacyCallback?.agreePrivacy()
        }
    }

    /**
     * 拒绝用户隐私协议操作
     */
    fun onHandlePrivacyRefuse() {
        // Refusal only logs and notifies the stored callback; no SDK is initialized.
        Log.e(SDK_TAG, "隐私协议拒绝")
        privacyCallback?.refusePrivacy()
    }

    /**
     * 接受用户隐私协议操作
     */
    fun onHandlePrivacyAgree(context: Activity) {
        Log.e(SDK_TAG, "隐私协议同意")
        // Keeps the same order as the consented branch of initPrivacy, initializing SmAntiFraud
        // before agreePrivacy fires; this method does not write SP_PRIVACY_KEY.
        val applicationContext = context.applicationContext
        initSMSDK(applicationContext)
        privacyCallback?.agreePrivacy()
    }


    /**
     * 初始化数美SDK
     */
    private fun initSMSDK(context: Context) {
        val option: SmAntiFraud.SmOption = SmAntiFraud.SmOption()
        option.setOrganization(SM_Organization)
        option.setAppId(SM_APPID)
        option.setPublicKey(SM_PublicKey)
        // imei and apps are excluded from SmAntiFraud collection through setNotCollect.
        val notCollect: MutableSet<String> = HashSet()
        notCollect.add("imei")
        notCollect.add("apps")
        option.setNotCollect(notCollect)
        // Reached only from the two consent paths, initPrivacy with a stored "1" or
        // onHandlePrivacyAgree.
        SmAntiFraud.create(context, option)
        Log.e(SDK_TAG, "数美SDK初始化完成")
    }


    /**
     * 获取数美设备id
     */
    internal fun getSMDeviceID(): String {
        // Returns the SmAntiFraud device id as is; initSMSDK runs only on the consent paths.
        return SmAntiFraud.getDeviceId()

    }


}
