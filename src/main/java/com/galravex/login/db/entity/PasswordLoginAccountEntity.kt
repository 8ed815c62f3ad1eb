/*
 * Plain holder for one row of an account that logged in with a password.
 */
package com.galravex.login.db.entity

/**
 * 密码登录过的账号（表 password_login_account）
 * */
class PasswordLoginAccountEntity {
    var id: Long = 0
    var account: String? = null
    var password: String? = null
    //最近一次登录时间
    var time: Long = 0
}
