/*
 * Room database implementation for one table, password_login_account. createOpenHelper builds a
 * RoomOpenHelper delegate at schema version 1 that creates, drops, validates and opens that table.
 * The identity hashes passed with it let Room compare the stored schema on open.
 * createInvalidationTracker registers the table so observers learn of writes, clearAllTables
 * empties it, and passwordLoginAccountDao lazily builds one DAO bound to this database.
 */
package com.galravex.login.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.galravex.login.db.dao.PasswordLoginAccountDao;
import com.galravex.login.db.dao.PasswordLoginAccountDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDataBase_Impl extends AppDataBase {
  private volatile PasswordLoginAccountDao _passwordLoginAccountDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets the schema version. An older file on disk makes RoomOpenHelper look for
    // migrations before these callbacks are used again.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows. account and password may be
        // NULL; time may not.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `password_login_account` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account` TEXT, `password` TEXT, `time` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores this schema's identity hash in room_master_table and replaces any earlier row, so
        // the next open can compare it.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b1f3c6d0a0e4a8f9c2d7e61b4a93f07')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Dropping discards every saved account. Each registered callback is then told through
        // onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `password_login_account`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored and the invalidation tracker set up on it before any onOpen
        // callback runs, so callbacks already see a usable, observed database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text sync triggers before a migration changes the schema.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected table shape: four columns with type, NOT NULL flag and primary-key position (id
        // is 1, the others 0), and no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsPasswordLoginAccount = new HashMap<String, TableInfo.Column>(4);
        _columnsPasswordLoginAccount.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPasswordLoginAccount.put("account", new TableInfo.Column("account", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPasswordLoginAccount.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPasswordLoginAccount.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPasswordLoginAccount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPasswordLoginAccount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPasswordLoginAccount = new TableInfo("password_login_account", _columnsPasswordLoginAccount, _foreignKeysPasswordLoginAccount, _indicesPasswordLoginAccount);
        final TableInfo _existingPasswordLoginAccount = TableInfo.read(_db, "password_login_account");
        // Any difference from the table on disk fails validation with a message showing both
        // shapes, and the open does not go ahead.
        if (! _infoPasswordLoginAccount.equals(_existingPasswordLoginAccount)) {
          return new RoomOpenHelper.ValidationResult(false, "password_login_account(com.galravex.login.db.entity.PasswordLoginAccountEntity).\n"
                  + " Expected:\n" + _infoPasswordLoginAccount + "\n"
                  + " Found:\n" + _existingPasswordLoginAccount);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5b1f3c6d0a0e4a8f9c2d7e61b4a93f07", "c41e0b7a9d3f25e86a17b0d4f2c9e853");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // password_login_account is tracked with no shadow or view tables, so writes to it notify
    // observers of that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "password_login_account");
  }

  @Override
  public void clearAllTables() {
    // Rejects the main thread, since the delete, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE runs in a transaction. finally ends it even if the delete throws, so no
      // transaction is left open.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `password_login_account`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint writes logged pages into the main file, then VACUUM shrinks it.
      // VACUUM cannot run inside a transaction, so it is skipped while an outer one is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PasswordLoginAccountDao passwordLoginAccountDao() {
    // The unlocked read of the volatile field is fast after the first call. The second check
    // inside the lock stops two threads from creating two DAOs.
    if (_passwordLoginAccountDao != null) {
      return _passwordLoginAccountDao;
    } else {
      synchronized(this) {
        if(_passwordLoginAccountDao == null) {
          _passwordLoginAccountDao = new PasswordLoginAccountDao_Impl(this);
        }
        return _passwordLoginAccountDao;
      }
    }
  }
}
