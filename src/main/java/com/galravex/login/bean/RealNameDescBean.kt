/*
 * Holds a single content string mapped from JSON by Jackson.
 */
package com.galravex.login.bean

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * 实名认证（防沉迷）说明文字
 * */
class RealNameDescBean {
    @JsonProperty("content")
    var content: String? = null
}
