package com.galravex.lib.constant

/**
 * Desc 游戏SDK配置文件
 */
object SDKConstant {
    /**
     * Keep equal to GMSDKUtil.SDKVersionName. The two literals are separate and nothing here keeps
     * them in step.
     */
    const val VERSION_NAME = "1.1.0.1"

    /** use track or upload */
    var USE_TRACKER = 0

    /** 配置标签 */
    val SDK_TAG = "SDKConfigure"

    /** 游戏基础参数 */
    /** AppKey */
    var SDK_APP_KEY: String = ""

    /** AppId */
    var SDK_APP_ID: String = ""

    /** 渠道 */
    var SDK_CHANNEL: String = ""

    /** 阿里云AccessKeyId */
    var ALIYUN_ACCESS_KEY_ID = ""

    /** 阿里云AccessKeySecret */
    var ALIYUN_ACCESS_KEY_SECRET = ""

    /** 阿里云project */
    var ALIYUN_PROJECT = ""

    /** 阿里云logstore */
    var ALIYUN_LOGSTORE = ""

    /** 阿里云endpoint */
    var ALIYUN_ENDPOINT = ""

    /** 阿里云securityToken */
    var ALIYUN_SECURITY_TOKEN = ""
}
