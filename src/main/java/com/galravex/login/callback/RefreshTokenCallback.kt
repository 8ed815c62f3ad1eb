/*
 * Receives the LoginBean carrying the refreshed token after a refresh succeeds.
 */
package com.galravex.login.callback

import com.galravex.login.bean.LoginBean

interface RefreshTokenCallback {
    /**
     * 刷新token成功通知
     * */
    fun refreshCallback(loginBean: LoginBean)
}
