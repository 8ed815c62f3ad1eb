/*
 * Builds the UI config for the one-tap login authorization page in dialog mode. The title text
 * comes from a string resource found by name through ProxyUtils.
 */
package com.galravex.login

import android.content.Context
import com.netease.nis.quicklogin.UnifyUiConfig
import com.galravex.lib.util.ProxyUtils

/**
 * 易盾一键登录授权页的界面配置
 */
object QuickLoginUiConfig {

    /**
     * 弹窗模式的授权页
     */
    fun getDialogUiConfig(context: Context): UnifyUiConfig {
        return UnifyUiConfig.Builder()
            .setDialogMode(true)
            .setNavigationTitle(context.getString(ProxyUtils.getString(context, "one_key_login")))
            .build(context)
    }
}
