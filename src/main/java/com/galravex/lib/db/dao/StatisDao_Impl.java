/*
 * Implements StatisDao with Room's helpers. The constructor prepares one insertion adapter and one
 * shared DELETE statement per database. insert and deleteAll run those inside a transaction, and
 * findAll turns each row of statis into a new StatisEntity. Each method first asserts that it is
 * not inside a suspending transaction.
 */
package com.galravex.lib.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galravex.lib.db.entity.StatisEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * StatisDao 的实现（按 Room 生成代码的方式手写）
 */
public final class StatisDao_Impl implements StatisDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<StatisEntity> __insertionAdapter;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public StatisDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapter = new EntityInsertionAdapter<StatisEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `statis` (`id`,`info`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StatisEntity value) {
                // A null id binds NULL, so SQLite assigns the next AUTOINCREMENT id; an id that is
                // set is stored as given.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                // A null info is stored as NULL and comes back as null from findAll.
                if (value.getInfo() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getInfo());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM statis";
            }
        };
    }

    @Override
    public void insert(final StatisEntity... entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // OR ABORT makes a duplicate id throw a constraint error; setTransactionSuccessful is
            // then skipped, so none of the entities from that call are kept. An empty vararg
            // commits with no rows.
            __insertionAdapter.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is released in the finally block, after endTransaction, so it is
        // returned even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<StatisEntity> findAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM statis", 0);
        __db.assertNotSuspendingTransaction();
        // The query has no ORDER BY, so the rows come back in whatever order SQLite gives.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _info = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
            // Sized to the row count; an empty table gives an empty list, never null.
            final List<StatisEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final StatisEntity _item = new StatisEntity();
                // The isNull check keeps a NULL id as null, which getInt alone would read as 0.
                _item.setId(_cursor.isNull(_id) ? null : _cursor.getInt(_id));
                _item.setInfo(_cursor.getString(_info));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closed and released in finally, so a failure while mapping rows does not keep the
            // cursor or the pooled query.
            _cursor.close();
            _statement.release();
        }
    }
}
