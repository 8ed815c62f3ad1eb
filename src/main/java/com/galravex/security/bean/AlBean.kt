/*
 * Holds app configuration that Jackson reads from JSON, mapping keys such as yidun_appid to
 * differently named properties.
 */
package com.galravex.security.bean

import com.fasterxml.jackson.annotation.JsonProperty

class AlBean {
    @JsonProperty("saf_appid")
    var saf_appid: String? = null

    @JsonProperty("switch")
    var switch = 0

    /**
     * Read from the JSON key yidun_switch, not from a key named after this property.
     */
    @JsonProperty("yidun_switch")
    var ydSwitch  = 0

    @JsonProperty("yidun_appid")
    var ydAppId  = ""

    @JsonProperty("yidun_appkey")
    var ydAppKey = ""
}
