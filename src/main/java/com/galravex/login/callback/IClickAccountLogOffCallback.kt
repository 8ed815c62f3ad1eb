/*
 * Listener with one method for the account-cancellation button press.
 */
package com.galravex.login.callback

interface IClickAccountLogOffCallback {

    /**
     * 用户在注销页面点击注销按钮回调
     * */
    fun clickAccountLogOff()
}
