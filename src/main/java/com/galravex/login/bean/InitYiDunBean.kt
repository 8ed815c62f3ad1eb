/*
 * Holds the captcha switch flag and business id, filled by Jackson from JSON.
 */
package com.galravex.login.bean

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * 易盾验证码
 * */
class InitYiDunBean {
    @JsonProperty("switch")
    var switch: Int? = 0
    @JsonProperty("businessId")
    var businessId: String? = null
}
