/*
 * Login result sent by the server: Jackson maps each annotated snake_case key onto a field, while
 * login type, customer-service flags, real-name age status, phone binding state and cancellation
 * state are kept as plain integer or string codes whose meanings the inline comments list.
 */
package com.galravex.login.bean

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

/**
 * Implements Serializable, so every field added must stay serializable; all current fields are
 * strings, ints, booleans or their nullable forms.
 */
class LoginBean : Serializable {

    /**
     * 返回uid和token
     * */
    @JsonProperty("uid")
    var uid: String? = null
    @JsonProperty("token")
    var token: String? = null
    @JsonProperty("user_auth")
    var userAuth: String? = null
    @JsonProperty("username")
    var userName: String? = null
    @JsonProperty("mobile")
    var mobile: String? = null
    /**
     * Unlike its neighbours it has no JsonProperty annotation and starts at 0.
     */
    var isReigster = 0
    @JsonProperty("is_first_login")
    var is_first_login: Boolean? = false
    //    登录类型 1手机号密码 2手机验证码 3微信 4第三方 5游客
    @JsonProperty("type")
    var type = 1
    /**
     * 客服权限标识，0无 1有
     */
    @JsonProperty("open_chat_service")
    var open_chat_service: Int = 0
    /**
     * 1代表开启，-1代表未开启
     */
    @JsonProperty("chat_service")
    var chat_service: String? = null
    /**
     * 实名认证标识；0未认证/未成年 1已认证/成年
     * */
    @JsonProperty("age_status")
    var ageStatus: Int? = 0

    //0未绑定1已验证2修改过
    @JsonProperty("bind_phone")
    var bind_phone: Int? = 0

    //0未注销；-1已注销；1已申请注销
    @JsonProperty("user_cancel")
    var user_cancel: Int? = 0
}
