/*
 * Room DAO implementation for the password_login_account table. The constructor builds statements
 * once for reuse: an insertion adapter, an update adapter and a shared delete-by-account
 * statement. Each write runs in its own transaction on the database passed in. findAll maps every
 * row, newest time first, into a new entity.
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

import com.galravex.login.db.entity.PasswordLoginAccountEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PasswordLoginAccountDao_Impl implements PasswordLoginAccountDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PasswordLoginAccountEntity> __insertionAdapterOfPasswordLoginAccountEntity;

  private final EntityDeletionOrUpdateAdapter<PasswordLoginAccountEntity> __updateAdapterOfPasswordLoginAccountEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOne;

  public PasswordLoginAccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPasswordLoginAccountEntity = new EntityInsertionAdapter<PasswordLoginAccountEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new id; a nonzero id such
        // as 5 replaces row 5. OR REPLACE deletes any conflicting row first, so inserting the same
        // id again overwrites it and does not fail.
        return "INSERT OR REPLACE INTO `password_login_account` (`id`,`account`,`password`,`time`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PasswordLoginAccountEntity value) {
        // Positions follow the column list: 1 id, 2 account, 3 password, 4 time. Null strings are
        // bound as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getAccount() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccount());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPassword());
        }
        stmt.bindLong(4, value.getTime());
      }
    };
    this.__updateAdapterOfPasswordLoginAccountEntity = new EntityDeletionOrUpdateAdapter<PasswordLoginAccountEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure throw. An id with no matching row updates nothing
        // and raises no error.
        return "UPDATE OR ABORT `password_login_account` SET `id` = ?,`account` = ?,`password` = ?,`time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PasswordLoginAccountEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getAccount() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccount());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPassword());
        }
        stmt.bindLong(4, value.getTime());
        // The same id goes to positions 1 and 5, so the row keeps its id.
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteOne = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes rows whose account equals the argument. Since = NULL is never true, a null
        // argument deletes no row.
        final String _query = "DELETE FROM `password_login_account` WHERE `account` = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PasswordLoginAccountEntity... user) {
    // Refuses calls from within a suspending transaction. All given entities go in one
    // transaction, so an exception part-way rolls back the ones already written.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPasswordLoginAccountEntity.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAccount(final PasswordLoginAccountEntity... user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The update runs once per entity, in the same transaction.
      __updateAdapterOfPasswordLoginAccountEntity.handleMultiple(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteOne(final String account) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired here and released in finally, so the next call can reuse
    // it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOne.acquire();
    int _argIndex = 1;
    if (account == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, account);
    }
    __db.beginTransaction();
    try {
      // The number of rows deleted, 0 if no account matched.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOne.release(_stmt);
    }
  }

  @Override
  public List<PasswordLoginAccountEntity> findAll() {
    // Most recent time first; rows with equal times come in no set order.
    final String _sql = "SELECT * FROM `password_login_account` ORDER BY `time` DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are found by name once, before the loop; a missing column throws rather than
      // reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      // An empty table gives an empty list, not null.
      final List<PasswordLoginAccountEntity> _result = new ArrayList<PasswordLoginAccountEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PasswordLoginAccountEntity _item = new PasswordLoginAccountEntity();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setAccount(_cursor.getString(_cursorIndexOfAccount));
        _item.setPassword(_cursor.getString(_cursorIndexOfPassword));
        _item.setTime(_cursor.getLong(_cursorIndexOfTime));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and query object are released even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
