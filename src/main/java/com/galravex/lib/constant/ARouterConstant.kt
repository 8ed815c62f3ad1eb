package com.galravex.lib.constant

/**
 * ARouter 路由 通信库对应的 Service path
 */
object ARouterConstant {
    // 登录业务module path
    const val LOGIN_SERVICE = "/login/loginService"

    // 支付业务module path
    const val PAY_SERVICE = "/pay/payService"

    // 安全业务module path
    const val SECURITY_SERVICE = "/security/securityService"

    // 统计功能业务module path
    const val TRACK_SERVICE = "/track/trackService"

    // 三方sdk业务module path
    const val TRIPARTITE_SERVICE = "/tripartite/tripartiteService"
}
