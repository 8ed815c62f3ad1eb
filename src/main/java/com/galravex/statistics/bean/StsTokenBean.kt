/*
 * Maps a JSON token object onto nullable strings, using the exact key spelling given in each
 * annotation, including mixed-case keys.
 */
package com.galravex.statistics.bean

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field defaults to an empty string but also accepts null, so callers must handle both.
 */
data class StsTokenBean(
    @JsonProperty("SecurityToken")var securityToken: String? = "",
    @JsonProperty("AccessKeyId")var accessKeyId: String? = "",
    @JsonProperty("AccessKeySecret") var accessKeySecret: String? = "",
    @JsonProperty("Expiration")var expiration: String? = "",
    @JsonProperty("project")var project: String? = "",
    @JsonProperty("logstore")var logstore: String? = "",
    @JsonProperty("endpoint")var endpoint: String? = "",
)
