/*
 * Blocking privacy-consent screen that fills a text with four agreement addresses and ignores both
 * outside touches and the Back key, leaving only two ways out. Agree stores "1" under
 * SP_PRIVACY_KEY in GMSPUtils before calling SDKSecurityManager.onHandlePrivacyAgree, so the flag
 * is already saved when the manager continues. Refuse calls onHandlePrivacyRefuse and stores
 * nothing. Both then close the screen.
 */
package com.galravex.security.view

import android.os.Bundle
import android.widget.TextView
import com.galravex.lib.base.view.BaseActivity
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.util.ProxyUtils
import com.galravex.lib.util.deviceutils.GMSPUtils
import com.galravex.security.SDKSecurityConstant.SP_PRIVACY_KEY
import com.galravex.security.SDKSecurityManager

/**
 * 隐私协议弹窗：同意后记录并继续初始化，拒绝则回调游戏
 */
class PrivacyDialogActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProxyUtils.getLayout(this, "activity_privacy_dialog"))
        setFinishOnTouchOutside(false)
        // Each address uses its SDK_ value when non-empty, otherwise the default from
        // HttpConstant. The format string receives the four addresses in this order.
        findViewById<TextView>(ProxyUtils.getControl(this, "tv_privacy_urls"))?.text = getString(
            ProxyUtils.getString(this, "privacy_urls"),
            HttpConstant.SDK_USER_PRIVACY.ifEmpty { HttpConstant.user_privacy },
            HttpConstant.SDK_RESIGN_PRIVACY.ifEmpty { HttpConstant.user_resign_privacy },
            HttpConstant.SDK_CHILDREN_PRIVACY.ifEmpty { HttpConstant.children_privacy },
            HttpConstant.SDK_SHARE_LIST.ifEmpty { HttpConstant.third_list_privacy }
        )
        findViewById<TextView>(ProxyUtils.getControl(this, "tv_privacy_agree"))?.setOnClickListener {
            GMSPUtils.getInstance(this).put(SP_PRIVACY_KEY, "1")
            SDKSecurityManager.onHandlePrivacyAgree(this)
            finish()
        }
        findViewById<TextView>(ProxyUtils.getControl(this, "tv_privacy_refuse"))?.setOnClickListener {
            SDKSecurityManager.onHandlePrivacyRefuse()
            finish()
        }
    }

    //阻断主流程，等待用户同意或拒绝
    override fun onBackPressed() {
    }
}
