/*
 * Room database implementation whose open helper wraps a delegate and is handed to the configured
 * SQLite helper factory. Table creation and migration checks therefore run when the database is
 * first opened. On first creation it makes TblZipPath and the master table, and after a migration
 * it checks the table's shape. On every open it keeps the database and starts the invalidation
 * tracker before builder callbacks run. It also clears all rows on request and lazily builds one
 * shared DAO.
 */
package com.symedor.zipunzip.database;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ZipUnZipDatabase_Impl extends ZipUnZipDatabase {
  /**
   * volatile so the double-checked lazy creation in zipPathDao publishes a fully built DAO to
   * other threads.
   */
  private volatile ZipPathDao _zipPathDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version and matches the @Database annotation; a different stored version
    // sends opening through migration.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // pathId is the AUTOINCREMENT key, and isSelectedFile is NOT NULL, which is why the insert
        // always binds 1 or 0 for it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TblZipPath` (`pathId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zipFilepath` TEXT, `fileType` TEXT, `isSelectedFile` INTEGER NOT NULL)");
        // The master table holds the schema identity hash that Room compares on open to detect a
        // schema change made without a migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a986cf8b230b32e47104a5da76910df2')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `TblZipPath`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards creation to any callbacks added on the database builder, in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open database and starts change tracking on it before user callbacks see it.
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
        // Removes full-text-search sync triggers before migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape, given as Column(name, type, notNull, primary key position); only pathId
        // has key position 1.
        final HashMap<String, TableInfo.Column> _columnsTblZipPath = new HashMap<String, TableInfo.Column>(4);
        _columnsTblZipPath.put("pathId", new TableInfo.Column("pathId", "INTEGER", true, 1));
        _columnsTblZipPath.put("zipFilepath", new TableInfo.Column("zipFilepath", "TEXT", false, 0));
        _columnsTblZipPath.put("fileType", new TableInfo.Column("fileType", "TEXT", false, 0));
        _columnsTblZipPath.put("isSelectedFile", new TableInfo.Column("isSelectedFile", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblZipPath = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblZipPath = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblZipPath = new TableInfo("TblZipPath", _columnsTblZipPath, _foreignKeysTblZipPath, _indicesTblZipPath);
        // Reads the live table and compares columns, foreign keys and indexes. Any difference
        // throws, naming the expected and found shapes.
        final TableInfo _existingTblZipPath = TableInfo.read(_db, "TblZipPath");
        if (! _infoTblZipPath.equals(_existingTblZipPath)) {
          throw new IllegalStateException("Migration didn't properly handle TblZipPath(com.symedor.zipunzip.database.TblZipPath).\n"
                  + " Expected:\n" + _infoTblZipPath + "\n"
                  + " Found:\n" + _existingTblZipPath);
        }
      }
    }, "a986cf8b230b32e47104a5da76910df2", "28bc026c38fb86672bc14422b18839c5");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openHelper)
            .build();
    // The factory from the builder configuration supplies the actual helper, with the open helper
    // above as its callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are told only of changes to TblZipPath; no shadow or view tables exist.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TblZipPath");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deletes every row in one transaction. With AUTOINCREMENT, later ids keep rising rather
      // than restarting from 1.
      _db.execSQL("DELETE FROM `TblZipPath`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint writes the deletions into the main database file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ZipPathDao zipPathDao() {
    // Fast path without locking; the second null check inside the lock stops two threads from
    // building separate DAOs.
    if (_zipPathDao != null) {
      return _zipPathDao;
    } else {
      synchronized(this) {
        if(_zipPathDao == null) {
          _zipPathDao = new ZipPathDaoImpl(this);
        }
        return _zipPathDao;
      }
    }
  }
}
