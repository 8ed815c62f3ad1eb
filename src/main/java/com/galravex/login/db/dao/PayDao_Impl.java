/*
 * Room DAO implementation for the payentity table, whose id is a nullable integer. One binder
 * fills the six columns for both insert and update, and one reader turns a cursor row into a
 * PayEntity. Delete-by-order and delete-all use reusable statements. Lookups by order use IS, so a
 * null order matches rows whose order is NULL.
 */
package com.galravex.login.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galravex.login.db.entity.PayEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PayDao_Impl implements PayDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PayEntity> __insertionAdapterOfPayEntity;

  private final EntityDeletionOrUpdateAdapter<PayEntity> __updateAdapterOfPayEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOne;

  private final SharedSQLiteStatement __preparedStmtOfDeleteALL;

  public PayDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPayEntity = new EntityInsertionAdapter<PayEntity>(__db) {
      @Override
      public String createQuery() {
        // order is quoted because ORDER is an SQL keyword. OR ABORT makes a constraint conflict
        // throw, and because insert wraps the batch in a transaction, the rows before it roll back
        // too.
        return "INSERT OR ABORT INTO `payentity` (`id`,`uid`,`order`,`price`,`props_name`,`time`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PayEntity value) {
        bindPayEntity(stmt, value);
      }
    };
    this.__updateAdapterOfPayEntity = new EntityDeletionOrUpdateAdapter<PayEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `payentity` SET `id` = ?,`uid` = ?,`order` = ?,`price` = ?,`props_name` = ?,`time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PayEntity value) {
        // Positions 1 to 6 come from the shared binder, and 7 is the id for the WHERE. A null id
        // binds NULL, and id = NULL matches no row, so that entity is not updated.
        bindPayEntity(stmt, value);
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteOne = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // IS rather than =, so deleteOne(null) removes rows whose order is NULL, where = would
        // remove none.
        final String _query = "DELETE FROM payentity WHERE `order` IS ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteALL = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM payentity";
        return _query;
      }
    };
  }

  // Binds in column order: 1 id, 2 uid, 3 order, 4 price, 5 props_name, 6 time. Any of them may be
  // null and then binds SQL NULL.
  private static void bindPayEntity(SupportSQLiteStatement stmt, PayEntity value) {
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.getId());
    }
    bindStringOrNull(stmt, 2, value.getUid());
    bindStringOrNull(stmt, 3, value.getOrder());
    bindStringOrNull(stmt, 4, value.getPrice());
    bindStringOrNull(stmt, 5, value.getProps_name());
    bindStringOrNull(stmt, 6, value.getTime());
  }

  private static void bindStringOrNull(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(final PayEntity... user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the batch: a failing row rolls back every row before it.
      __insertionAdapterOfPayEntity.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAccount(final PayEntity... user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPayEntity.handleMultiple(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOne(final String order) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOne.acquire();
    int _argIndex = 1;
    if (order == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, order);
    }
    __db.beginTransaction();
    try {
      // The affected row count is dropped, so callers cannot tell whether any order matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOne.release(_stmt);
    }
  }

  @Override
  public void deleteALL() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteALL.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteALL.release(_stmt);
    }
  }

  @Override
  public List<PayEntity> findAll() {
    // With no ORDER BY, rows come back in no guaranteed order.
    final String _sql = "SELECT * FROM payentity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<PayEntity> _result = new ArrayList<PayEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(readPayEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PayEntity findOne(final String order) {
    // If several rows share an order, LIMIT 1 and moveToFirst return one of them with no set
    // choice. No match gives null.
    final String _sql = "SELECT * FROM payentity WHERE `order` IS ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (order == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, order);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final PayEntity _result;
      if (_cursor.moveToFirst()) {
        _result = readPayEntity(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private static PayEntity readPayEntity(Cursor _cursor) {
    // Indexes are found by name for each row this reads. The names must match the columns of
    // SELECT *, or getColumnIndexOrThrow throws.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
    final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
    final int _cursorIndexOfPropsName = CursorUtil.getColumnIndexOrThrow(_cursor, "props_name");
    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
    final Integer _tmpId;
    // A NULL id column stays null instead of being read as a number.
    if (_cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = _cursor.getInt(_cursorIndexOfId);
    }
    // The other five columns, price and time included, are read as strings in constructor order.
    return new PayEntity(_tmpId,
        _cursor.getString(_cursorIndexOfUid),
        _cursor.getString(_cursorIndexOfOrder),
        _cursor.getString(_cursorIndexOfPrice),
        _cursor.getString(_cursorIndexOfPropsName),
        _cursor.getString(_cursorIndexOfTime));
  }
}
