/*
 * Room data-access code for the `orders` table of PayOrderEntity rows. The constructor builds one
 * reusable statement holder for each write. insert, update and the two deletes each wrap their
 * statement in a transaction, and both reads go through query, which maps cursor rows back to
 * entities. bindEntity fills parameters 1 to 5 from the entity's five fields for both insert and
 * update, so the column order in those SQL strings must match the bind order.
 */
package com.galravex.lib.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galravex.lib.db.entity.PayOrderEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * PayOrderDao 的实现（按 Room 生成代码的方式手写）
 */
public final class PayOrderDao_Impl implements PayOrderDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<PayOrderEntity> __insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<PayOrderEntity> __updateAdapter;
    private final SharedSQLiteStatement __preparedStmtOfDeleteALL;
    private final SharedSQLiteStatement __preparedStmtOfDeleteOne;

    public PayOrderDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapter = new EntityInsertionAdapter<PayOrderEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `orders` (`id`,`order_id`,`price`,`prodid`,`time`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PayOrderEntity value) {
                bindEntity(stmt, value);
            }
        };
        this.__updateAdapter = new EntityDeletionOrUpdateAdapter<PayOrderEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `orders` SET `id` = ?,`order_id` = ?,`price` = ?,`prodid` = ?,`time` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PayOrderEntity value) {
                bindEntity(stmt, value);
                // Parameter 6 feeds the WHERE id. An entity with id 3 rewrites row 3, while a null
                // id matches no row, because id = NULL is never true in SQL.
                bindOrNull(stmt, 6, value.getId());
            }
        };
        this.__preparedStmtOfDeleteALL = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM orders";
            }
        };
        this.__preparedStmtOfDeleteOne = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM orders WHERE order_id IS ?";
            }
        };
    }

    private static void bindEntity(SupportSQLiteStatement stmt, PayOrderEntity value) {
        bindOrNull(stmt, 1, value.getId());
        bindOrNull(stmt, 2, value.getOrder());
        bindOrNull(stmt, 3, value.getPrice());
        bindOrNull(stmt, 4, value.getProdid());
        bindOrNull(stmt, 5, value.getTime());
    }

    /**
     * Indexes are 1-based. From bindEntity and the delete, only Integer or String values arrive:
     * an Integer is bound as a long and anything else is cast to String.
     */
    private static void bindOrNull(SupportSQLiteStatement stmt, int index, Object value) {
        if (value == null) {
            stmt.bindNull(index);
        } else if (value instanceof Integer) {
            stmt.bindLong(index, (Integer) value);
        } else {
            stmt.bindString(index, (String) value);
        }
    }

    @Override
    public void insert(final PayOrderEntity... orders) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If any row throws, setTransactionSuccessful is skipped and endTransaction rolls back
            // the whole batch, so a varargs insert is all or nothing.
            __insertionAdapter.insert(orders);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final PayOrderEntity... orders) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapter.handleMultiple(orders);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteALL() {
        execute(__preparedStmtOfDeleteALL, null);
    }

    @Override
    public void deleteOne(final String order) {
        // A null order is bound as NULL, and because the SQL uses IS, that deletes the rows whose
        // order_id is NULL.
        execute(__preparedStmtOfDeleteOne, order);
    }

    private void execute(SharedSQLiteStatement statement, String order) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = statement.acquire();
        // Only the delete-one statement has a parameter; deleteALL passes null and binds nothing.
        if (statement == __preparedStmtOfDeleteOne) {
            bindOrNull(_stmt, 1, order);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The statement is released after the transaction ends, even on failure, so the shared
            // holder can hand it out again.
            statement.release(_stmt);
        }
    }

    @Override
    public List<PayOrderEntity> findAll() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM orders", 0));
    }

    @Override
    public PayOrderEntity findOne(final String order) {
        // IS lets a null order match rows with a NULL order_id, and LIMIT 1 leaves at most one
        // row, so an empty result gives null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM orders WHERE order_id IS ? LIMIT 1", 1);
        if (order == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, order);
        }
        final List<PayOrderEntity> _list = query(_statement);
        return _list.isEmpty() ? null : _list.get(0);
    }

    private List<PayOrderEntity> query(RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        // The false and null arguments mean no cursor copy and no cancellation signal, so the
        // calling thread blocks for the whole read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name, so the column order of SELECT * does not matter; a
            // missing column throws.
            final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _order = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
            final int _price = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            final int _prodid = CursorUtil.getColumnIndexOrThrow(_cursor, "prodid");
            final int _time = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final List<PayOrderEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // A NULL id becomes a null Integer, and getString returns null for NULL text
                // columns.
                _result.add(new PayOrderEntity(_cursor.isNull(_id) ? null : _cursor.getInt(_id), _cursor.getString(_order),
                        _cursor.getString(_price), _cursor.getString(_prodid), _cursor.getString(_time)));
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor is closed and the query returned to its pool even when mapping throws.
            _statement.release();
        }
    }
}
