/*
 * Passes statistic records through to a DAO taken from DataBaseManager. init() must run first,
 * since every insert, clear and query goes through statisDao.
 */
package com.galravex.lib

import com.galravex.lib.db.DataBaseManager
import com.galravex.lib.db.dao.StatisDao
import com.galravex.lib.db.entity.StatisEntity

/**
 * 游戏日志统计数据的数据库管理类
 */
object StatisRoomManager {

    var statisDao: StatisDao? = null

    fun init() {
        statisDao = DataBaseManager.getInstance().statisDao()
    }

    /**
     * 插入异常统计信息
     */
    fun insertInfo(info: String) {
        val entity = StatisEntity()
        entity.info = info
        // Before init() the DAO is null, so the insert is quietly skipped.
        statisDao?.insert(entity)
    }

    /**
     * 清空数据
     */
    fun deleteAll() {
        statisDao?.deleteAll()
    }

    /**
     * 查询所有统计数据
     */
    fun findAll(): List<StatisEntity>? {
        return statisDao?.findAll()
    }


}
