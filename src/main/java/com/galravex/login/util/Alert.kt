/*
 * Shows post-login reminder dialogs built with AlertDialog.Builder. Each has a cancel button that
 * only closes it and a positive button that acts, with texts looked up by resource name through
 * ProxyUtils.getString. The bind and password dialogs start their target screen with
 * FLAG_ACTIVITY_NEW_TASK, so a non-Activity context can still launch it. The float dialog instead
 * releases the FloatPopup singleton.
 */
package com.galravex.login.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import com.galravex.lib.util.ProxyUtils
import com.galravex.login.view.BindPhoneActivity
import com.galravex.login.view.ChangePassWordActivity
import com.galravex.login.widget.floatview.FloatPopup

/**
 * 登录后的提醒弹窗
 */
object Alert {

    /**
     * 未绑定手机号：提醒去绑定
     */
    @JvmStatic
    fun alertBindPhone(context: Context) {
        AlertDialog.Builder(context)
            .setMessage(ProxyUtils.getString(context, "alert_bind_phone"))
            .setNegativeButton(ProxyUtils.getString(context, "login_cancel"), null)
            .setPositiveButton(ProxyUtils.getString(context, "go_bind_phone")) { _, _ ->
                context.startActivity(Intent(context, BindPhoneActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            .show()
    }

    /**
     * 判断密码强度：少于6位、不是字母加数字、或与账号相同，提醒去修改密码
     */
    @JvmStatic
    fun AlertPasswordEasy(context: Context, password: String, account: String) {
        // An empty password never shows the dialog.
        if (password.isEmpty()) return
        // The dialog appears unless all three tests pass. For example, "abc123" with account "tom"
        // passes the length and account tests, so it returns silently only if
        // Utils.isLatterAndDigit accepts it. "abc12" (5 characters), or a password equal to the
        // account, always shows the dialog.
        if (password.length >= 6 && Utils.isLatterAndDigit(password) && password != account) return
        AlertDialog.Builder(context)
            .setMessage(ProxyUtils.getString(context, "alert_password_easy"))
            .setNegativeButton(ProxyUtils.getString(context, "login_cancel"), null)
            .setPositiveButton(ProxyUtils.getString(context, "go_change_password")) { _, _ ->
                context.startActivity(Intent(context, ChangePassWordActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            .show()
    }

    /**
     * 悬浮球的隐藏：确认后隐藏，下次回到游戏界面时再显示
     */
    @JvmStatic
    fun AlertHideOrShow(activity: Activity) {
        AlertDialog.Builder(activity)
            .setMessage(ProxyUtils.getString(activity, "alert_hide_float"))
            .setNegativeButton(ProxyUtils.getString(activity, "login_cancel"), null)
            .setPositiveButton(ProxyUtils.getString(activity, "login_confirm")) { _, _ ->
                FloatPopup.getInstance().release()
            }
            .show()
    }
}
