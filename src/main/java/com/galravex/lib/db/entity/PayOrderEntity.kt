package com.galravex.lib.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 本地保存的支付订单（支付后待查询结果）
 */
@Entity(tableName = "orders")
class PayOrderEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int?,
    @ColumnInfo(name = "order_id")
    var order: String?,
    var price: String?,
    var prodid: String?,
    var time: String?
)
