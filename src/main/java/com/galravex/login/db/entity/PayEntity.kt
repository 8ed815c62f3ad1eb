package com.galravex.login.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 支付订单记录（表 payentity）
 */
@Entity
class PayEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int?,
    var uid: String?,
    var order: String?,
    var price: String?,
    var props_name: String?,
    var time: String?
)
