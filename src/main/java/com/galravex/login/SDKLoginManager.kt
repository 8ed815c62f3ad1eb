/*
 * Serves as the single process-wide entry point for a game SDK's account flow. It checks the login
 * permission flag, uses a server switch to choose between one-tap QuickLogin and password login,
 * opens the account, service, real-name and log-off screens, and passes results to callbacks
 * registered by the game. All state sits in this object's fields, so the listener stored by login,
 * checkToken or autoLogin is the one that callbackLoginSuccess and callbackLoginDefeat later
 * invoke. init should run first, because it copies the stored token into the HTTP headers and sets
 * up the security module used by getSMDeviceID.
 */
package com.galravex.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.netease.nis.quicklogin.QuickLogin
import com.galravex.lib.GMSDKUtil
import com.galravex.lib.SDKContextHolder
import com.galravex.lib.authentication.SDKServiceUtil
import com.galravex.lib.authentication.SecurityModuleInterface
import com.galravex.lib.base.view.BaseActivity
import com.galravex.lib.network.common.HttpRequestManager
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.GMToastUtils
import com.galravex.lib.util.MD5Util
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.bean.ChangePhoneBean
import com.galravex.login.bean.InitYiDunBean
import com.galravex.login.bean.LogBean
import com.galravex.login.bean.LoginBean
import com.galravex.login.callback.IChangeCallback
import com.galravex.login.callback.IClickAccountLogOffCallback
import com.galravex.login.callback.IExitGameRequestLogOffCallback
import com.galravex.login.callback.IIdentificationCallback
import com.galravex.login.callback.ILoginCallback
import com.galravex.login.callback.ILogoutCallback
import com.galravex.login.callback.RefreshTokenCallback
import com.galravex.login.callback.VerificationCallback
import com.galravex.login.request.ChangeGameRequest
import com.galravex.login.request.InitYiDunRequest
import com.galravex.login.sp.AccountSp
import com.galravex.login.sp.LoginSp
import com.galravex.login.util.Alert
import com.galravex.login.util.toast
import com.galravex.login.util.CopyUtil
import com.galravex.login.view.AccountActivity
import com.galravex.login.view.AccountLogOffActivity
import com.galravex.login.view.AutoLoginActivity
import com.galravex.login.view.CustomerService
import com.galravex.login.view.MoreActivity
import com.galravex.login.view.PasswordLoginActivity
import com.galravex.login.view.RealNameActivity
import com.galravex.login.view.SetNewPasswordActivity
import com.galravex.login.view.VerifitionActivity
import com.galravex.login.widget.dialog.BaseDialogHolder
import com.galravex.login.widget.floatview.FloatPopup
import kotlin.jvm.JvmStatic

/**
 * @本类描述： SdkManager
 */
object SDKLoginManager {
    const val TAG = "SDKLoginManager"

    /**
     * Filled only by init when GMSDKUtil.USE_SECURITY_MODULE is set; otherwise it stays null and
     * getSMDeviceID yields null.
     */
    private var securityService: SecurityModuleInterface? = null
    /**
     * Created by the public yiDunLogin; the private overload reaches it through a safe call, so
     * prefetching does nothing if it was never created.
     */
    var quickLogin: QuickLogin? = null
    /**
     * Replaced on every login, checkToken and autoLogin call, so only the most recent listener
     * receives results.
     */
    private var mLoginCallback: ILoginCallback? = null
    private var mILogoutCallback: ILogoutCallback? = null
    private var mChangeCallback: IChangeCallback? = null
    private var mRefreshTokenCallback: RefreshTokenCallback? = null
    private var mVerCallback: VerificationCallback? = null
    private var mIIdentificationCallback: IIdentificationCallback? = null

    /**
     * Set to true only by autoLoginBy996Box after it takes a token from the clipboard, and never
     * reset in this object.
     */
    var isBox = false

    var isPlaying = false

    /**
     * Copied from LoginBean.bind_phone on each successful login and returned by getBindPhone.
     */
    var bind = 0
    var yidunkey: String? = null
    private var AliAppKey: String = ""
    var prefetchResult = false
    /**
     * Each addLog builds a new list, so a list already returned by getLogList does not change when
     * later entries are added.
     */
    private var mLogList: List<LogBean> = ArrayList()

    //====================== 账号注销 ========================
    internal var currentMoreActivity: MoreActivity? = null
    /**
     * Holds user_cancel from the most recent successful login.
     */
    var accountLogOffing: Int? = 0

    fun getRefreshTokenCallback(): RefreshTokenCallback? {
        return mRefreshTokenCallback
    }

    fun getLogList(): List<LogBean> {
        return mLogList
    }

    /**
     * 日志模式下记录交给游戏的结果（LogOutPutActivity 展示）
     */
    private fun addLog(content: String) {
        // Entries are recorded only in launch model; otherwise addLog does nothing.
        if (HttpConstant.LAUNCH_MODEL) {
            mLogList = mLogList + LogBean(content, System.currentTimeMillis())
        }
    }

    /**
     * 登录权限验证
     */
    private fun checkLoginAuthority(activity: Activity): Boolean {
        // The decision rests only on LoginConstants.USE_LOGIN being 1, and the activity parameter
        // is not read. Any other value shows a toast, logs an error and makes the calling entry
        // point return early.
        val result: Boolean

        if (LoginConstants.USE_LOGIN == 1) {
            result = true
        } else {
            GMToastUtils.show("暂无登录使用权限")
            Log.e(TAG, "暂无登录使用权限")
            result = false
        }

        return result
    }

    /**
     * 初始化
     */
    fun init(context: Context) {
        // The token string is read once here, so a token saved later, such as by
        // autoLoginBy996Box, is not put into this header by this call.
        HttpRequestManager.addHeaders(mutableMapOf("X-Token" to LoginSp.token))
        if (GMSDKUtil.USE_SECURITY_MODULE) {
            securityService = SDKServiceUtil.getSecurityService()
            securityService?.securityModuleInit(context)
        }
    }

    /**
     * 登录
     */
    fun login(activity: Activity, callback: ILoginCallback) {
        //登录权限验证
        if (!checkLoginAuthority(activity)) return
        // The callback is stored before the request so that whichever screen completes login can
        // report back through callbackLoginSuccess or callbackLoginDefeat.
        mLoginCallback = callback
        val request = InitYiDunRequest()
        request.setCallback(object : BaseHttpRequest.Callback<ResponseBean<InitYiDunBean>>(){
            override fun onRequestSuccess(data: ResponseBean<InitYiDunBean>?) {
                Log.e("GAMESDKCONTANT",""+data?.data?.businessId)
                // A null body, a null data object or a switch other than 1 all open
                // PasswordLoginActivity; only switch equal to 1 with a non-empty businessId goes
                // on to one-tap login.
                if (data != null && data.data != null) {
                    if (data.data!!.switch != 1) {
                        activity.startActivity(
                            Intent(
                                activity,
                                PasswordLoginActivity::class.java
                            )
                        )
                    } else {
                        if (data.data!!.businessId != "") {
                            HttpConstant.YIDUN_KEY = data.data!!.businessId
                            yidunkey = data.data!!.businessId
                            // This branch is reached only when switch equals 1, so the !! cannot
                            // throw here.
                            HttpConstant.SWITCH = data.data!!.switch!!
                            Log.e(TAG,"易盾参数:"+HttpConstant.YIDUN_KEY)
                            data.data!!.businessId?.let { key ->
                                yiDunLogin(activity,key)
                            }
                        } else {
                            Log.e(TAG,"易盾一键登录参数为空")
                            activity.startActivity(
                                Intent(
                                    activity,
                                    PasswordLoginActivity::class.java
                                )
                            )
                        }
                    }
                } else {
                    activity.startActivity(
                        Intent(
                            activity,
                            PasswordLoginActivity::class.java
                        )
                    )
                }
            }

            // A failed request also falls back to password login, and mLoginCallback stays set for
            // that screen.
            override fun onRequestDefeat(data: ResponseBean<*>?) {
                activity.startActivity(
                    Intent(
                        activity,
                        PasswordLoginActivity::class.java
                    )
                )
            }
        })
        request.sendPostRequest()

    }


    fun yiDunLogin(activity: Activity,key:String) {
        // The check reads the global HttpConstant.YIDUN_KEY rather than key, so a direct caller
        // must have stored the key first, as login does. QuickLogin is built with the SDK context
        // and the dialog UI config, and the private overload is then called with is_cancel 0.
        if (HttpConstant.YIDUN_KEY != "") {
            Log.d(TAG, "执行易盾初始化")

            quickLogin =
                QuickLogin.getInstance(SDKContextHolder.getContext(), key)
            quickLogin?.setDebugMode(true)
            quickLogin?.setUnifyUiConfig(
                QuickLoginUiConfig.getDialogUiConfig(
                    SDKContextHolder.getContext()
                )
            )


            yiDunLogin(activity,0)
        } else {
            activity.startActivity(
                Intent(
                    activity,
                    PasswordLoginActivity::class.java
                )
            )
        }
    }

    /**
     * 易盾一键登录
     */
    private fun yiDunLogin(activity: Activity, is_cancel: Int) {
        // The permission check runs again because showLogOffDialogForYiDun reaches this overload
        // without passing through login.
        if (!checkLoginAuthority(activity)) return

        // YiDunPreMobileListener receives the prefetch result together with is_cancel and the
        // activity.
        quickLogin?.prefetchMobileNumber(YiDunPreMobileListener(is_cancel, activity))

    }


    /**
     * 添加退出登录的监听回调
     */
    fun addLogoutCallback(callbackI: ILogoutCallback) {
        mILogoutCallback = callbackI
    }


    /**
     * 登录唤起
     */
    fun checkToken(activity: Activity, callback: ILoginCallback) {
        if (!checkLoginAuthority(activity)) return
        // Callbacks are stored here before AutoLoginActivity opens, so a later
        // callbackLoginSuccess or callbackLoginDefeat reaches this listener.
        mLoginCallback = callback
        activity.startActivity(Intent(activity, AutoLoginActivity::class.java))
    }

    /**
     * 账号中心
     */
    fun gameAccount(context: Activity) {
        if (!checkLoginAuthority(context)) return
        context.startActivity(Intent(context, AccountActivity::class.java))
    }

    /**
     * 客服中心
     */
    fun gameService(context: Activity) {
        if (!checkLoginAuthority(context)) return
        context.startActivity(Intent(context, CustomerService::class.java))
    }

    fun getBindPhone(): Int {
        return bind
    }

    /**
     * 返回登录结果
     */
    fun callbackLoginSuccess(data: LoginBean) {

        // The log-off state and isLogin are set before the game is notified.
        accountLogOffing = data.user_cancel
        LoginConstants.isLogin = true
        addLog("登录成功 ${data.userName} ${data.uid}")
        mLoginCallback?.loginSuccess(data)
        // bind is updated only after loginSuccess runs, so a getBindPhone call inside the game's
        // listener still returns the value from the previous login.
        bind = data.bind_phone!!
        Log.d(TAG, "callbackLoginSuccess: " + data.is_first_login)

        if (data.is_first_login == true) {
            Log.d("ZXSKConfig", "__register")
        }
        // With ageStatus 0 the user sees RealNameActivity, which carries the LoginBean, and the
        // phone and password prompts are skipped. FLAG_ACTIVITY_NEW_TASK is added because the
        // start goes through SDKContextHolder's context instead of an activity.
        if (data.ageStatus == 0) {
            SDKContextHolder.getContext().toast(SDKContextHolder.getContext().getString(ProxyUtils.getString(SDKContextHolder.getContext(), "your_is_not_real_name")))
            val intent = Intent(SDKContextHolder.getContext(), RealNameActivity::class.java)
            intent.putExtra("data", data)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            SDKContextHolder.getContext().startActivity(intent)
        } else {
            // The bind-phone alert shows only when bind_phone is 1 and mobile equals ""; a null
            // mobile compares unequal, so it does not trigger the alert.
            if (data.bind_phone != null && data.bind_phone == 1) {
                if (data.mobile.equals("")) {
                    Alert.alertBindPhone(SDKContextHolder.getContext())
                }
            }
            /**
             * 判断密码强度
             */
            Alert.AlertPasswordEasy(SDKContextHolder.getContext(), AccountSp.password, AccountSp.account)
        }



    }

    /**
     * 返回实名认证结果
     */
    fun callbackIdentificationSuccess(ageStatus: Int) {
        mIIdentificationCallback?.identificationSuccess(ageStatus)
    }

    /**
     * 返回登录失败结果
     */
    fun callbackLoginDefeat(code: Int, msg: String) {
        // The failure is logged in launch model before the game's listener is called.
        addLog("登录失败 $code $msg")
        mLoginCallback?.loginDefeat(code, msg)
    }

    /**
     * 修改手机号成功
     */
    fun callbackChangeSuccess(data: ChangePhoneBean) {
        // The change listener runs first. LoginSp fields are overwritten only when the bean
        // carries non-null values, so missing fields keep their stored values, and then
        // VerifitionActivity opens with the new mobile.
        mChangeCallback?.changeSuccess(data)
        if (data.uid != null) {
            LoginSp.uid = data.uid!!
        }
        if (data.username != null) {
            LoginSp.userName = data.username!!
        }
        val intent =
            Intent(SDKContextHolder.getContext(), VerifitionActivity::class.java)
                .putExtra("mobile", data.mobile)
        SDKContextHolder.getContext().startActivity(intent)
    }

    fun callbackSetSuccess(code: Int, tmpToken: String) {
        // The verification listener runs before SetNewPasswordActivity opens, with tmpToken passed
        // under the extra key "tmpToken".
        mVerCallback?.verificationSuccess(code)
        var intent =
            Intent(SDKContextHolder.getContext(), SetNewPasswordActivity::class.java)
        intent = intent.putExtra("tmpToken", tmpToken)
        SDKContextHolder.getContext().startActivity(intent)
    }

    /**
     * 修改手机号失败
     */
    fun callbackChangeError(code: Int, key: String) {
        mChangeCallback?.changeError(code, key)
        // Only these two codes produce a toast; any other code reaches the change listener alone.
        when (code) {
            20001 -> GMToastUtils.show("用户不存在")
            20031 -> GMToastUtils.show("当前账户未绑定手机号，请联系客服")
            else -> {
            }
        }
    }

    /**
     * 退出登录
     */
    fun logout() {
        // Stored login data is cleared and isLogin reset before the game's logout listener runs,
        // so that listener sees the logged-out state. After that the floating popup is released
        // and BaseActivity.clearAllActivity is called.
        LoginSp.clearLogin()
        LoginConstants.isLogin = false
        addLog("退出登录")
        mILogoutCallback?.logout()
        FloatPopup.getInstance().isShowing
        FloatPopup.getInstance().release()
        BaseActivity.clearAllActivity()
    }

    /**
     * 更换游戏ID
     */
    fun updateGameId(gameId: String) {
        // The new ID is stored globally before the parameters are built, so requests sent later
        // also carry it. user_account and user_nickname both take LoginSp.userName.
        HttpConstant.SDK_GAME_ID = gameId
        val request = ChangeGameRequest()
        request.setCallback(UpdateGameIdCallback())
        val params: MutableMap<String, Any> = mutableMapOf()
        params["user_id"] = LoginSp.uid
        params["user_account"] = LoginSp.userName
        params["user_nickname"] = LoginSp.userName
        params["game_id"] = HttpConstant.SDK_GAME_ID
        params["promote_id"] = HttpConstant.SDK_PROMOTE_ID


        request.sendPostRequest(params)
    }

    fun refreshToken(callback: RefreshTokenCallback) {
        // This only stores the callback, and getRefreshTokenCallback later hands it out.
        mRefreshTokenCallback = callback
    }

    fun setIdentificationCallback(callback: IIdentificationCallback) {
        mIIdentificationCallback = callback
    }
    /**
     * 自动登录
     */
    @JvmStatic
    fun autoLogin(activity: Activity, callback: ILoginCallback) {
        //登录权限验证
        if (!checkLoginAuthority(activity)) return
        // The clipboard-token path is tried first, and checkToken is called directly only when the
        // clipboard is empty. Both paths end in checkToken, which stores the callback.
        val isAutoLogin = autoLoginBy996Box(activity, callback)
        if (!isAutoLogin) { //不使用996盒子登陆
            Log.d("GameSdkManager", "自动登录")
            checkToken(activity, callback)
        }
    }

    /**
     * 获取996盒子传递过来的token并自动登陆
     */
    private fun autoLoginBy996Box(activity: Activity, callback: ILoginCallback): Boolean {
        Log.d("GameSDKConstant", "11")
        val token: String? = CopyUtil.getClipboardContext(SDKContextHolder.getContext())
        Log.d("GameSDKConstant", "222")
        // Any non-empty clipboard text is treated as a box token.
        if (token.isNullOrEmpty()) {
            Log.d("GameSDKConstant", "false")
            return false
        }
        Log.d("GameSDKConstant", "333")
        Log.d("GameSDKConstant", "true")
        // The text is decoded with MD5Util.decodeValue and saved as LoginSp.token before
        // checkToken opens AutoLoginActivity. The clipboard is then overwritten with empty text so
        // that the same token is not read again.
        val key: String = MD5Util.decodeValue(token)
        LoginSp.token = key;
        CopyUtil.copyToClipboard("", SDKContextHolder.getContext())
        checkToken(activity, callback)
        // isBox is set only after checkToken has been called, and isBoxLogin reports it.
        isBox = true
        return true
    }

    fun isBoxLogin(): Boolean {
        Log.d("isBoxLogin", "isBoxLogin:" + isBox)
        return isBox
    }

    /**
     * 实名认证
     */
    fun openIdentification(activity: Activity) {
        // This opens RealNameActivity without the permission check that the other screen openers
        // run.
        activity.startActivity(Intent(activity, RealNameActivity::class.java))

    }

    fun getPromoteId(promoteId: String) {
        // The stored value becomes promote_id in the request sent by updateGameId.
        HttpConstant.SDK_PROMOTE_ID = promoteId;
    }

    fun checkAccountLogOff() {
        // Nothing happens when no MoreActivity is registered or when the registered one is
        // finishing or destroyed.
        currentMoreActivity?.apply {
            if (!isDestroyed && !isFinishing) {
                checkAccountLogOff()
            }
        }
    }

    /**
     * 设置在注销流程中做出的选择的回调
     */
    var exitGameRequestLogOffCallback: IExitGameRequestLogOffCallback? = null
    var clickAccountLogOffCallback: IClickAccountLogOffCallback? = null

    //======================= 开始注销功能 ================================
    fun startAccountLogOff(activity: Activity) {
        if (!checkLoginAuthority(activity)) return

        activity.startActivity(Intent(activity, AccountLogOffActivity::class.java))
    }

    /**
     * logOffCode defaults to 0 and is a public mutable field.
     */
    var logOffCode: Int = 0

    /**
     * 注销弹窗回调
     */
    internal fun showLogOffDialogForYiDun(activity: Activity, msgStr: String) {
        val holder = BaseDialogHolder(activity)
        // Confirming the dialog retries one-tap login through the private overload with is_cancel
        // 1, while the other button does nothing.
        holder.setDialogHolderCallback(object : BaseDialogHolder.DialogHolderCallback {
            override fun onHandleCallback(isOkBtn: Boolean) {
                if (isOkBtn) {
                    yiDunLogin(activity, 1)
                }
            }
        })
        holder.show(msgStr)
    }


    /**
     * Returns null when the security module is disabled or init has not run.
     */
    internal fun getSMDeviceID() = securityService?.getSMDeviceId()

}
