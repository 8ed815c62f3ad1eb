/*
 * A "more" screen that offers account log-off. A tap on log-off shows a spinning loader, records
 * this activity in SDKLoginManager.currentMoreActivity and invokes clickAccountLogOffCallback. The
 * outcome arrives through checkAccountLogOff, which reads SDKLoginManager.logOffCode and
 * isPlaying. It then either opens AccountLogOffActivity, shows a message dialog or shows a toast.
 * The dialog's OK button reads logOffCode again to decide whether to request log-off from the game
 * or open AccountLogOffActivity.
 */
package com.galravex.login.view

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.galravex.lib.base.view.BaseActivity
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.util.GMToastUtils
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.SDKLoginManager
import com.galravex.login.util.setOnFastClickListener
import com.galravex.login.widget.dialog.BaseDialogHolder

/**
 * des:更多按钮界面
 */
internal class MoreActivity : BaseActivity() {

    /** 账号注销 */
    private lateinit var tvAccountLogOff: TextView

    /** 返回 */
    private lateinit var ivBack: ImageView

    /** 提示弹框信息 */
    private var basicDialogHolder: BaseDialogHolder? = null

    /** 进度条提示 */
    private lateinit var mIvLoading: ImageView
    /**
     * Loaded in initview and given a LinearInterpolator, so the loading image turns at a constant
     * rate.
     */
    private lateinit var mLoadAnim: Animation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProxyUtils.getLayout(this, "activity_more"))
        // 初始化界面
        initview()
        // 初始化监听事件
        initListener()
    }

    private fun initview() {
        tvAccountLogOff = findViewById(ProxyUtils.getControl(this, "tv_accountLogOff"))
        ivBack = findViewById(ProxyUtils.getControl(this, "iv_back"))
        mIvLoading = findViewById(ProxyUtils.getControl(this, "iv_auto_login_progressbar"))
        mLoadAnim = AnimationUtils.loadAnimation(this, ProxyUtils.getAnim(this, "xqhy_loading"))
        mLoadAnim.interpolator = LinearInterpolator()
    }

    private fun initListener() {
        //返回和账号注销设置监听
        tvAccountLogOff.setOnFastClickListener {
            // With no callback registered, the tap does nothing: no spinner and no activity is
            // recorded.
            val callback = SDKLoginManager.clickAccountLogOffCallback ?: return@setOnFastClickListener
            startProgressAnimation()
            // The instance is stored before the callback runs, so it is already set even if the
            // callback answers at once.
            SDKLoginManager.currentMoreActivity = this@MoreActivity
            //回调到接入层，检查账号是否可以注销
            callback.clickAccountLogOff()
        }
        ivBack.setOnFastClickListener {
            finish()
        }
    }

    /**
     * 检查账号是否可以注销
     */
    fun checkAccountLogOff() {
        // runOnUiThread lets any thread call this while views and dialogs are still touched on the
        // main thread. The spinner stops for every code, and a code not matched below changes
        // nothing else.
        runOnUiThread {
            stopProgressAnimation()
            when (SDKLoginManager.logOffCode) {
                // When log-off is allowed during play, a dialog is shown instead of opening the
                // log-off screen directly.
                0 -> {//可以注销：游戏中弹框提示，否则跳转注销界面
                    if(SDKLoginManager.isPlaying){
                        val msgStr = getString(ProxyUtils.getString(this, "str_account_logOff_toast"))
                        showLogOffDialog(msgStr)
                    } else {
                        val intent = Intent(this@MoreActivity, AccountLogOffActivity::class.java)
                        startActivity(intent)
                    }
                }
                1 -> {//存在交易，无法注销
                    val msgStr = getString(ProxyUtils.getString(this, "str_account_logOffNot_transaction"))
                    showLogOffDialog(msgStr)

                    Log.e(SDKConstant.SDK_TAG, "当前账号存在交易无法注销")
                }
                2 -> {//充值金额大于10w，弹框提示
                    val msgStr = getString(ProxyUtils.getString(this, "str_account_logOff_amount_toast"))
                    showLogOffDialog(msgStr)

                    Log.e(SDKConstant.SDK_TAG, "当前账号充值金额大于10w")
                }
                -1 -> {//检查账号注销异常
                    // Code -1 only shows a toast and never opens the dialog.
                    GMToastUtils.show("检查账号注销异常，请稍后重试")

                    Log.e(SDKConstant.SDK_TAG, "检查账号注销异常错误")
                }
            }
        }
    }

    /**
     * 显示提示信息弹框
     */
    private fun showLogOffDialog(msgStr: String) {
        // The holder and its callback are created once and reused, so later calls only change the
        // message. The callback reads logOffCode when OK is pressed, not when the dialog is shown.
        if (basicDialogHolder == null) {
            basicDialogHolder = BaseDialogHolder(this)
            basicDialogHolder?.setDialogHolderCallback(object : BaseDialogHolder.DialogHolderCallback {
                override fun onHandleCallback(isOkBtn: Boolean) {
                    // Only OK with code 0 or 2 continues; any other button, or code 1, leads to
                    // nothing here.
                    if (isOkBtn) when (SDKLoginManager.logOffCode) {
                        0, 2 -> {
                            if(SDKLoginManager.isPlaying){
                                // If no exit callback is registered, only the log line runs.
                                SDKLoginManager.exitGameRequestLogOffCallback?.exitGameRequestLogOff()

                                Log.e(SDKConstant.SDK_TAG, "当前游戏中，确认注销")
                            } else {
                                Log.e(SDKConstant.SDK_TAG, "当前非游戏中，确认注销")
                                val intent = Intent(this@MoreActivity, AccountLogOffActivity::class.java)
                                startActivity(intent)
                            }
                        }
                    }
                }
            })
        }
        basicDialogHolder?.show(msgStr)
    }

    /**
     * 开启进度条动画
     */
    private fun startProgressAnimation() {
        mIvLoading.visibility = View.VISIBLE
        mIvLoading.startAnimation(mLoadAnim)
    }

    /**
     * 停止进度条动画
     */
    private fun stopProgressAnimation() {
        // The animation is cleared before the image is hidden, so it stops running rather than
        // only being made invisible.
        mIvLoading.clearAnimation()
        mIvLoading.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the loader when the screen is destroyed, in case a check was still pending.
        stopProgressAnimation()
    }

}
