/*
 * Row of the statis table; id stays null until SQLite assigns one on insert.
 */
package com.galravex.lib.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 上报失败的统计数据
 */
@Entity(tableName = "statis")
class StatisEntity {
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null

    var info: String? = null
}
