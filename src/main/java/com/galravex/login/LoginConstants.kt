package com.galravex.login

/**
 * These vars are process-wide, and loginModuleInit sets USE_LOGIN.
 */
internal object LoginConstants {

    //是否已登录
    var isLogin = false

    /**
     * 登录模式
     */
    var USE_LOGIN = 0

    //弹出登录界面请求码
    const val CODE_LOGIN_REQUEST = 1

    //登录回调结果码
    const val CODE_LOGIN_RESULT = -1

    //账号密码key
    const val ACCOUNT = "account"
    const val PASSWORD = "password"

    //注册模块跳转
    const val REGISTER_TYPE_TOURIST = 0    //返回游客登录信息
    const val REGISTER_TYPE_PASSWORD = 1   //返回账号密码登录信息
    const val REGISTER_TYPE_PHONE = 2      //返回手机号登录信息

    const val IS_REGISTER = 1              //额外参数 true 默认为注册 false 为登录
}
