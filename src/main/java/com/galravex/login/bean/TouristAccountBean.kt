/*
 * Holds the account and password fields from JSON; both start empty, not null.
 */
package com.galravex.login.bean

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * 游客（一键注册）账号：服务器生成的账号和密码
 * */
class TouristAccountBean {
    @JsonProperty("account")
    var account: String = ""
    @JsonProperty("password")
    var password: String = ""
}
