/*
 * Defines the fixed event name strings used to label tracked events.
 */
package com.galravex.statistics.constant

/**
 * These are compile-time constants, so each use site inlines the string value.
 */
object Constant {

    /**
     * Event type value, kept apart from the event names listed below.
     */
    const val EVENT_TYPE_TRACK = "track"

    /**注册*/
    const val USER_REGISTER = "user_register"

    /**登录*/
    const val USER_LOGIN = "user_login"

    /**设备登录*/
    const val DEVICE_LOGIN = "device_login"

    /**游戏登录*/
    const val GAME_LOGIN = "game_login"

    /** 设备首次启动游戏进入游戏事件 */
    const val PLAY_GAME = "play_game"

    /**创角色*/
    const val CREATE_ROLE = "create_role"

    /**角色升级*/
    const val ROLE_UPGRADE = "role_upgrade"

    /**充值*/
    const val CHARGE = "charge"

    /**创建支付订单*/
    const val PREPAY = "prepay"

    /**页面曝光*/
    const val PV = "pv"
}
