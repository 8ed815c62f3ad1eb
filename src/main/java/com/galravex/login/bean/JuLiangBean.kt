/*
 * Two nullable fields Jackson fills from the times and repor_id JSON keys.
 */
package com.galravex.login.bean

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * 聚量
 * */
class JuLiangBean {

    @JsonProperty("times")
    var times: Long? = null
    @JsonProperty("repor_id")
    var repor_id: Int? = null
}
