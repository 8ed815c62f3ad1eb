/*
 * Holds a JSON object mapped through Jackson annotations: five integer keys default to 0 and the
 * nested sts_token object defaults to null.
 */
package com.galravex.statistics.bean

import com.fasterxml.jackson.annotation.JsonProperty

data class SdkAppraisalBean(
    @JsonProperty("login")var login:Int = 0,
    @JsonProperty("statistical") var statistical: Int = 0,
    @JsonProperty("pay") var pay: Int = 0,
    @JsonProperty("tripartite") var tripartite: Int = 0,
    @JsonProperty("tracker") var tracker: Int = 0,
    @JsonProperty("sts_token")var stsToken: StsTokenBean? = null,
)
