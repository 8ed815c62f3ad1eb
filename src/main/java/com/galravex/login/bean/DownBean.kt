/*
 * Carries an upgrade's version code and download address, both mapped by Jackson from JSON.
 */
package com.galravex.login.bean

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * 升级
 * */
class DownBean {

    @JsonProperty("versionCode")
    var versionCode: Int? = 0
    //下载地址
    @JsonProperty("DownloadAddress")
    var DownloadAddress: String? = null
}
