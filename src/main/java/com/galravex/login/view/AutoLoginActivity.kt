/*
 * Shows a spinning loading image while it re-checks the locally stored uid with the server, then
 * either completes login or falls back to password entry. onCreate checks LoginConstants.USE_LOGIN
 * and sets up the animation, then starts the animation and calls refreshToken inside a post to the
 * image view. refreshToken sends CheckTokenRequest. On success it saves the returned login fields
 * in LoginSp, notifies the SDKLoginManager callbacks and passes the user name to
 * BoxTokenPresenter. On failure, or with no network, it opens PasswordLoginActivity. Back-key
 * presses are held so the check cannot be left halfway.
 */
package com.galravex.login.view

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.galravex.lib.base.view.BaseActivity
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.GMToastUtils
import com.galravex.lib.util.ProxyUtils
import com.galravex.lib.util.deviceutils.GMNetworkUtils
import com.galravex.login.LoginConstants
import com.galravex.login.SDKLoginManager
import com.galravex.login.bean.LoginBean
import com.galravex.login.presenter.BoxTokenPresenter
import com.galravex.login.request.CheckTokenRequest
import com.galravex.login.sp.LoginSp

class AutoLoginActivity : BaseActivity() {

    private val TAG = "AutoLoginActivity"
    private lateinit var mIvLoading: ImageView
    private lateinit var mLoadAnim: Animation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProxyUtils.getLayout(this, "activity_auto_login"))
        mIvLoading = findViewById(ProxyUtils.getControl(this, "iv_auto_login_progressbar"))
        mLoadAnim = AnimationUtils.loadAnimation(this, ProxyUtils.getAnim(this, "xqhy_loading"))
        mLoadAnim.interpolator = LinearInterpolator()
        // Runs after the views and animation are prepared but before anything starts; any value
        // other than 1 shows a toast and closes the screen without contacting the server.
        if (LoginConstants.USE_LOGIN != 1) {
            GMToastUtils.show("权限不足")
            finish()
            return
        }
        // Posting defers the animation and the request until the image view has been attached and
        // laid out.
        mIvLoading.post {
            mIvLoading.startAnimation(mLoadAnim)
            refreshToken()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Does not call super; returns false only for the back key and true, meaning consumed, for
        // every other key.
        return keyCode != KeyEvent.KEYCODE_BACK
    }

    private fun refreshToken() {
        // Without a connection, the token check is skipped and the user goes straight to password
        // login.
        if (!GMNetworkUtils.isNetworkConnected(this)) {
            startActivity(Intent(this@AutoLoginActivity, PasswordLoginActivity::class.java))
            finish()
        } else {
            val request = CheckTokenRequest()
            val params = mutableMapOf<String, Any>()
            val uid = LoginSp.uid
            // Only the stored uid is sent; the server's answer alone decides whether the session
            // is still valid.
            params["uid"] = uid
            Log.d(SDKConstant.SDK_TAG,"本地$uid")
            request.setCallback(object : BaseHttpRequest.Callback<ResponseBean<LoginBean>>() {
                override fun onRequestSuccess(data: ResponseBean<LoginBean>?) {
                    if (data != null) {
                        GMToastUtils.show("登录成功")
                        // Saving first means the callbacks below and any later screen read the
                        // refreshed token and profile.
                        LoginSp.saveLoginInfo(
                            data.data.uid,
                            data.data.token,
                            data.data.userName,
                            data.data.mobile,
                            data.data.ageStatus,
                            data.data.open_chat_service,
                            data.data.chat_service
                        )
                        //登录成功回调
                        SDKLoginManager.callbackLoginSuccess(data.data)
                        // Optional second listener; the ?. call skips it when none is registered.
                        SDKLoginManager.getRefreshTokenCallback()?.refreshCallback(data.data)
                        mIvLoading.clearAnimation()
                        BoxTokenPresenter().onHandleBoxToken(data.data.userName.toString())
                        finish()
                    }
                }

                override fun onRequestDefeat(data: ResponseBean<*>?) {
                    // A rejected token wipes the stored session, so the password screen starts
                    // from a logged-out state.
                    LoginSp.clearLogin()
                    startActivity(Intent(this@AutoLoginActivity, PasswordLoginActivity::class.java))
                    finish()
                }
            })
            request.sendPostRequest(params)
        }
    }
}
