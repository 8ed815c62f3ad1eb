/*
 * Concrete Room database for PayAppDataBase. It supplies the open helper that creates, checks and
 * drops the payentity table, the invalidation tracker that watches that table, and the PayDao.
 * Room asks for the open helper when the database is built. Its delegate creates the schema on a
 * new file, checks on open that the stored table matches the expected columns, and drops the table
 * for a destructive migration. clearAllTables deletes all rows inside a transaction and then
 * compacts the file.
 */
package com.galravex.login.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.galravex.login.db.dao.PayDao;
import com.galravex.login.db.dao.PayDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class PayAppDataBase_Impl extends PayAppDataBase {
  /**
   * Volatile so that the instance created under the lock in payDao is fully visible to threads
   * that read it without locking.
   */
  private volatile PayDao _payDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 2 is the schema version; the two hash strings after the delegate are what RoomOpenHelper
    // compares with the hash stored in room_master_table to detect schema changes.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // No column is declared NOT NULL; id is an auto-incrementing primary key, so inserts may
        // leave it null to get a new one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `payentity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` TEXT, `order` TEXT, `price` TEXT, `props_name` TEXT, `time` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the current schema hash in a fixed row, so a later open can tell whether the
        // schema has changed.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd310b351e706bfa377be909a800c552e')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `payentity`");
        // Registered callbacks are told about the destructive migration only after the table is
        // dropped.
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
        // The open database is stored before the tracker is set up and callbacks run, so both see
        // a usable database.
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
        // Removes full-text-search sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsPayentity = new HashMap<String, TableInfo.Column>(6);
        // The third argument marks the column nullable, and the fourth is its place in the primary
        // key: 1 for id, 0 for columns outside the key.
        _columnsPayentity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayentity.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayentity.put("order", new TableInfo.Column("order", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayentity.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayentity.put("props_name", new TableInfo.Column("props_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayentity.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPayentity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPayentity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPayentity = new TableInfo("payentity", _columnsPayentity, _foreignKeysPayentity, _indicesPayentity);
        final TableInfo _existingPayentity = TableInfo.read(_db, "payentity");
        // Any mismatch, such as a missing column or a changed type, gives a failed result whose
        // message lists the expected and found table, which RoomOpenHelper treats as a migration
        // error.
        if (! _infoPayentity.equals(_existingPayentity)) {
          return new RoomOpenHelper.ValidationResult(false, "payentity(com.galravex.login.db.entity.PayEntity).\n"
                  + " Expected:\n" + _infoPayentity + "\n"
                  + " Found:\n" + _existingPayentity);
        }
        // The check passes only when the columns, foreign keys and indices all match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d310b351e706bfa377be909a800c552e", "3f8f82aafbe1998d4a393c4fc762cc8e");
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
    // Only payentity is tracked; there are no shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "payentity");
  }

  @Override
  public void clearAllTables() {
    // Checks the calling thread before any database work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // All rows are deleted inside one transaction, so a failure leaves the table unchanged.
      _db.execSQL("DELETE FROM `payentity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint runs after the transaction ends. VACUUM runs only when no outer
      // transaction is open, because SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PayDao payDao() {
    // Double-checked creation: the fast path skips the lock once the DAO exists, and the second
    // check under the lock stops two threads from each building one.
    if (_payDao != null) {
      return _payDao;
    } else {
      synchronized(this) {
        if(_payDao == null) {
          _payDao = new PayDao_Impl(this);
        }
        return _payDao;
      }
    }
  }
}
