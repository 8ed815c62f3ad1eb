/*
 * Builds the Room database behind DataBaseManager. createOpenHelper gives Room a version-1
 * delegate: on a new file it creates the orders and statis tables and Room's master table, and on
 * open it hands the connection to RoomDatabase and starts change tracking. The DAO getters create
 * at most one DAO of each kind per database object, and clearAllTables empties both tables in one
 * transaction.
 */
package com.galravex.lib.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.galravex.lib.db.dao.PayOrderDao;
import com.galravex.lib.db.dao.PayOrderDao_Impl;
import com.galravex.lib.db.dao.StatisDao;
import com.galravex.lib.db.dao.StatisDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * DataBaseManager 的实现（按 Room 生成代码的方式手写）
 */
public final class DataBaseManager_Impl extends DataBaseManager {
    /**
     * Written into room_master_table when the file is created, and passed to RoomOpenHelper as
     * both the current and the legacy hash, which Room checks when it opens an existing file.
     */
    private static final String IDENTITY_HASH = "galravex_lib_db_v1";
    private volatile PayOrderDao _payOrderDao;
    private volatile StatisDao _statisDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // createAllTables runs only for a new file, so an existing file keeps its old tables until
        // the version changes; the destructive fallback then calls dropAllTables and
        // createAllTables.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `orders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `order_id` TEXT, `price` TEXT, `prodid` TEXT, `time` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `statis` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `info` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `orders`");
                _db.execSQL("DROP TABLE IF EXISTS `statis`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the open connection in RoomDatabase's field and starts tracking changes
                // to orders and statis on it.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }
        };
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(new RoomOpenHelper(configuration, delegate, IDENTITY_HASH, IDENTITY_HASH))
                .build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Watches only orders and statis; the empty maps mean there are no shadow tables and no
        // views.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "orders", "statis");
    }

    @Override
    public void clearAllTables() {
        // RoomDatabase skips this check when main-thread queries are allowed, as DataBaseManager's
        // builder sets.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Both deletes commit together or not at all; SQLite keeps the AUTOINCREMENT counter,
            // so new rows go on numbering after the highest id deleted.
            _db.execSQL("DELETE FROM `orders`");
            _db.execSQL("DELETE FROM `statis`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public PayOrderDao payOrderDao() {
        // Double-checked on the volatile field: the first callers may race to the lock, but only
        // one PayOrderDao_Impl is created, and later calls skip the lock.
        if (_payOrderDao == null) {
            synchronized (this) {
                if (_payOrderDao == null) {
                    _payOrderDao = new PayOrderDao_Impl(this);
                }
            }
        }
        return _payOrderDao;
    }

    @Override
    public StatisDao statisDao() {
        // The same pattern as payOrderDao, giving one StatisDao_Impl per database.
        if (_statisDao == null) {
            synchronized (this) {
                if (_statisDao == null) {
                    _statisDao = new StatisDao_Impl(this);
                }
            }
        }
        return _statisDao;
    }
}
