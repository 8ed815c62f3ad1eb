/*
 * Holds uid, username and mobile, mapped from JSON by Jackson; each stays null when its field is
 * absent.
 */
package com.galravex.login.bean

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * 找回密码：账号对应的用户信息（uid、用户名、绑定手机）
 * */
class ChangePhoneBean {
    @JsonProperty("uid")
    var uid: String? = null
    @JsonProperty("username")
    var username: String? = null
    @JsonProperty("mobile")
    var mobile: String? = null
}
