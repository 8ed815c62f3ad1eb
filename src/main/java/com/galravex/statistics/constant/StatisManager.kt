package com.galravex.statistics.constant

import android.util.Log

/**
 * 描述: 手游统计管理类
 */
object StatisManager {
    private const val TAG = "StatisManager"

    /**
     * 登录接口
     * @param user_id String
     * @return Unit
     */
    fun setLogin(user_id: String) {
        // An empty user_id is logged and dropped here, so StatisConstant never records a login for
        // it.
        if (user_id.isEmpty()) {
            Log.e(TAG, "setLogin: user_id为空")
            return
        }
        StatisConstant.setLogin(user_id)
    }

    /**
     * 注册接口
     * @param user_id String
     * @return Unit
     */
    fun setRegister(user_id: String) {
        if (user_id.isEmpty()) {
            Log.e(TAG, "setRegister: user_id为空")
            return
        }
        StatisConstant.setRegister(user_id)
    }

    /**
     * 设置boxId
     * @param box_id String
     * @return Unit
     */
    fun setBoxID(box_id: String) {
        if (box_id.isEmpty()) {
            Log.e(TAG, "setBoxID: box_id为空")
            return
        }
        StatisConstant.setBoxID(box_id)
    }

    /**
     * 进入服务器时调用。传入server_id
     * @param server_id String 服务器id
     * @return Unit
     */
    fun enterGame(server_id: String) {
        if (server_id.isEmpty()) {
            Log.e(TAG, "enterGame: server_id为空")
            return
        }
        StatisConstant.enterGame(server_id)
    }

    /**
     * 游戏退出时调用
     * 清除上一次进入游戏的信息 需再次调用enterGame
     * @return Unit
     */
    fun exitGame() {
        // Clears what enterGame stored, so enterGame must be called again before later events
        // carry a server.
        StatisConstant.clearInfo()
    }


    /**
     * 创建角色
     * @param role_id String
     * @param role_name String
     * @param role_level Int
     * @param server_id String
     * @param server_name String
     */
    fun setCreateRole(
        role_id: String,
        role_name: String,
        role_level: Int,
        server_id: String,
        server_name: String
    ) {
        // Only role_id and server_id are required. Empty names and any role_level, including 0,
        // are passed through.
        if (role_id.isEmpty() || server_id.isEmpty()) {
            Log.e(TAG, "setCreateRole: 必填参数为空")
            return
        }
        StatisConstant.setCreateRole(role_id, role_name, role_level, server_id, server_name)
    }


    /**
     * 角色升级
     * @param role_id String
     * @param role_name String
     * @param role_level Int
     * @param server_id String
     * @param server_name String
     */
    fun setRoleUpgrade(
        role_id: String,
        role_name: String,
        role_level: Int,
        server_id: String,
        server_name: String
    ) {
        if (role_id.isEmpty() || server_id.isEmpty()) {
            Log.e(TAG, "setCreateRole: 必填参数为空")
            return
        }
        StatisConstant.setRoleUpgrade(role_id, role_name, role_level, server_id, server_name)
    }

    /**
     * 下单
     * @param order_id String
     * @param amount Int
     * @param currency_type String
     * @param server_id String
     * @param server_name String
     * @param product_id String
     * @param role_id String
     * @param role_name String
     */
    fun setPrePay(
        order_id: String,
        amount: Int,
        currency_type: String,
        server_id: String,
        server_name: String,
        product_id: String,
        role_id: String,
        role_name: String
    ) {
        // An amount of 0 is treated as missing, like an empty string. server_name, role_id and
        // role_name may be empty.
        if (order_id.isEmpty() || amount == 0 || currency_type.isEmpty() || server_id.isEmpty() || product_id.isEmpty()) {
            Log.e(TAG, "setPrePay: 必填参数为空")
            return
        }
        StatisConstant.setPrePay(
            order_id,
            amount,
            currency_type,
            server_id,
            server_name,
            product_id,
            role_id,
            role_name
        )
    }

    /**
     * 支付成功
     * @param order_id String
     * @param amount Int
     * @param currency_type String
     * @param server_id String
     * @param server_name String
     * @param product_id String
     * @param role_id String
     * @param role_name String
     */
    fun setPayFinish(
        order_id: String,
        amount: Int,
        currency_type: String,
        server_id: String,
        server_name: String,
        product_id: String,
        role_id: String,
        role_name: String
    ) {
        // Same required fields as setPrePay, so an order that fails there also fails here.
        if (order_id.isEmpty() || amount == 0 || currency_type.isEmpty() || server_id.isEmpty() || product_id.isEmpty()) {
            Log.e(TAG, "setPayFinish: 必填参数为空")
            return
        }
        StatisConstant.setPayFinish(
            order_id,
            amount,
            currency_type,
            server_id,
            server_name,
            product_id,
            role_id,
            role_name
        )
    }

    /**
     * RoleID,ServerID为必填字段
     * @param map Map<String, Any>
     * @return Unit
     */
    fun setAccessPage(map: Map<String, Any?>) {
        // Nothing is checked here. The RoleID and ServerID keys the doc calls required are not
        // verified before forwarding.
        StatisConstant.setAccessPage(map)
    }


    /**
     * 自定义事件
     * @param event_name String
     * @param map Map<String, Any>
     * @return Unit
     */
    fun setOnEvent(event_name: String, map: Map<String, Any?>) {
        // Only event_name is checked. The map, null values included, is forwarded as given.
        if (event_name.isEmpty()) {
            Log.e(TAG, "setOnEvent: event_name为空")
            return
        }
        StatisConstant.setOnEvent(event_name, map)
    }


    /**
     * Internal, so the timer is started and stopped from within the module rather than by game
     * code.
     */
    internal fun onStartTimer() {
        StatisConstant.onStartTimer()
    }

    internal fun onStopTimer() {
        StatisConstant.onStopTimer()
    }

    /**
     * 输出设备信息
     * @return Unit
     */
    fun printDeviceInfo() {
        StatisConstant.printDeviceInfo()
    }

}
