/*
 * Pay-record storage keyed by order string: find all or one, which may be null, insert, update,
 * delete one or all.
 */
package com.galravex.login.db.dao

import com.galravex.login.db.entity.PayEntity

/**
 * 支付数据库操作
 * */
interface PayDao {

    fun findAll(): List<PayEntity>

    fun findOne(order: String): PayEntity?

    fun insert(vararg user: PayEntity)

    fun updateAccount(vararg user: PayEntity)

    fun deleteOne(order: String)

    fun deleteALL()
}
