/*
 * Opens the lib database once per process through a synchronized lazy getter; Room.databaseBuilder
 * finds DataBaseManager_Impl for this abstract class.
 */
package com.galravex.lib.db;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.galravex.lib.SDKContextHolder;
import com.galravex.lib.db.dao.PayOrderDao;
import com.galravex.lib.db.dao.StatisDao;

/**
 * lib 模块的数据库：支付订单、上报失败的统计数据（实现见 DataBaseManager_Impl）
 */
public abstract class DataBaseManager extends RoomDatabase {
    private static final String DATABASE_NAME = "gm_lib_db";
    private static DataBaseManager mInstance;

    public static synchronized DataBaseManager getInstance() {
        if (mInstance == null) {
            // Needs SDKContextHolder to hold a context, otherwise its !! throws. Queries may run
            // on the main thread, and a version change with no migration drops and recreates the
            // tables, losing their rows.
            mInstance = Room.databaseBuilder(SDKContextHolder.getApplicationContext(), DataBaseManager.class, DATABASE_NAME)
                    .allowMainThreadQueries().fallbackToDestructiveMigration().build();
        }
        return mInstance;
    }

    public abstract PayOrderDao payOrderDao();

    public abstract StatisDao statisDao();
}
