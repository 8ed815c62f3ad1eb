/*
 * Holds the SDK's fixed version name and code, plus mutable flags for using the security module
 * and tracking initialization.
 */
package com.galravex.lib

/**
 * Desc SDK的工具类
 */
object GMSDKUtil {
    private const val TAG = "GMSDKUtil"

    // 每次更改版本号的时候注意同时更改VERSION_NAME
    val SDKVersionName: String
        get() = "1.1.0.1"

    val SDKVersionCODE: Int
        get() = 2

    var USE_SECURITY_MODULE : Boolean = true

    /** 是否已初始化 */
    var inited = false
}
