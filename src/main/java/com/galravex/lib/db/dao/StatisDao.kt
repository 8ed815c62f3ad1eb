/*
 * Room DAO for statis rows: insert any number of rows in one call, delete them all, or read them
 * all.
 */
package com.galravex.lib.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.galravex.lib.db.entity.StatisEntity

@Dao
interface StatisDao {
    @Insert
    fun insert(vararg entity: StatisEntity)

    @Query("DELETE FROM statis")
    fun deleteAll()

    @Query("SELECT * FROM statis")
    fun findAll(): List<StatisEntity>
}
