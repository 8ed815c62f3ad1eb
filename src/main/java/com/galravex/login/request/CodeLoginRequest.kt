/*
 * Reuses LoginRequest's LoginBean reply type, overriding only the path to phoneLogin.
 */
package com.galravex.login.request

//登录验证码
class CodeLoginRequest : LoginRequest() {
    override fun setUrl(): String = "/api/user/phoneLogin"

}
