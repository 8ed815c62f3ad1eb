/*
 * Room data-access interface over the orders table, covering bulk insert and update, full reads,
 * and single-row lookup or deletion by order_id.
 */
package com.galravex.lib.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.galravex.lib.db.entity.PayOrderEntity

@Dao
interface PayOrderDao {
    @Insert
    fun insert(vararg orders: PayOrderEntity)

    @Update
    fun update(vararg orders: PayOrderEntity)

    @Query("DELETE FROM orders")
    fun deleteALL()

    @Query("SELECT * FROM orders")
    fun findAll(): MutableList<PayOrderEntity>

    /**
     * IS acts as equality that also matches NULL, and LIMIT 1 keeps only one row.
     */
    @Query("SELECT * FROM orders WHERE order_id IS :order LIMIT 1")
    fun findOne(order: String): PayOrderEntity

    @Query("DELETE FROM orders WHERE order_id IS :order")
    fun deleteOne(order: String)
}
