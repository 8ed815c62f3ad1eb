/*
 * Reuses PhoneChangePwdActivity's screen for forgot-password: after the parent's initview binds
 * the views, it hides the link to password change and sets the forgot-password title.
 */
package com.galravex.login.view

import android.view.View
import android.widget.TextView

import com.galravex.lib.util.ProxyUtils

/**
 * 忘记密码 跟手机修改密码一个界面
 */
class ForGetPasswordActivity : PhoneChangePwdActivity() {

    override fun initview() {
        super.initview()
        tvGotoPasswordChange.visibility = View.GONE
        findViewById<TextView>(ProxyUtils.getControl(this, "title"))!!.text = getString(ProxyUtils.getString(this, "forget_password"))

    }
}
