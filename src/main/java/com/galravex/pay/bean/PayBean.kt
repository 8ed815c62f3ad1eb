package com.galravex.pay.bean

import java.io.Serializable

/**
 * Serializable, so any field added here must also be serializable. Every field defaults to an
 * empty string, and price is kept as text.
 */
class PayBean : Serializable {
    //游戏appid
    var game_id: String = ""
    //角色id
    var role_id: String = ""
    //游戏服id
    var server_id: String = ""
    //角色名
    var role_name: String = ""
    //游戏服名称
    var server_name: String = ""
    //订单号
    var trade_no: String = ""
    //订单金额
    var price: String = ""
    //道具名
    var props_name: String = ""
    //自定义参数
    var payplatform2cp: String = ""
    //mi账号uid
    var userId: String = ""
    //游戏服角标id
    var main_server_id: String = ""
    //商品id
    var prodid: String = ""
}
