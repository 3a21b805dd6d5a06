/*
 * Implements the path DAO by binding SQLite statements against the Room database passed to the
 * constructor. The insert adapter and the delete statement are built once there and reused for
 * every call. Inserts and deletes run inside a Room transaction, so a thrown error rolls them
 * back. Each query acquires a pooled RoomSQLiteQuery, binds its single argument, maps cursor rows
 * into fresh ZipPath objects, and releases the cursor and query in finally.
 */
package com.symedor.zipunzip.database;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

public final class ZipPathDaoImpl implements ZipPathDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ZipPath> __insertionAdapterOfZipPath;

  /**
   * Compiled once and shared across calls; each use must acquire it and later release it so the
   * next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public ZipPathDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfZipPath = new EntityInsertionAdapter<ZipPath>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes bind indexes 1 to 4 below. nullif(?, 0) stores NULL for a pathId
        // of 0, so AUTOINCREMENT assigns the key; OR ABORT makes a duplicate key fail with an
        // exception.
        return "INSERT OR ABORT INTO `TblZipPath`(`pathId`,`zipFilepath`,`fileType`,`isSelectedFile`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ZipPath value) {
        stmt.bindLong(1, value.getPathId());
        if (value.getZipFilepath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getZipFilepath());
        }
        if (value.getFileType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileType());
        }
        final int _tmp;
        // Booleans go in as 1 or 0, matching the INTEGER NOT NULL column.
        _tmp = value.isSelectedFile() ? 1 : 0;
        stmt.bindLong(4, _tmp);
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from TblZipPath  WHERE pathId =?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ZipPath zipPath) {
    // Room rejects blocking DAO calls inside a suspending transaction; this check throws early in
    // that case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfZipPath.insert(zipPath);
      // Marks the commit. If insert throws, this is skipped and endTransaction rolls the insert
      // back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteById(final int id) {
    __db.assertNotSuspendingTransaction();
    // Bind right after acquire, because the shared statement may still hold the argument from an
    // earlier call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Rows removed, for example 1 for an existing id and 0 for an unknown one.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even when the delete throws, so later calls can reuse
      // the statement.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<ZipPath> findByFileType(String fileType) {
    final String _sql = "Select * From TblZipPath where fileType =?";
    // Pooled query with one argument slot, released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds SQL NULL, and fileType = NULL matches no row, so the result is an empty
    // list.
    if (fileType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up once per query. A missing column throws
      // IllegalArgumentException instead of reading the wrong data.
      final int _cursorIndexOfPathId = CursorUtil.getColumnIndexOrThrow(_cursor, "pathId");
      final int _cursorIndexOfZipFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "zipFilepath");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfIsSelectedFile = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelectedFile");
      // Sized to the row count so the list does not regrow while filling.
      final List<ZipPath> _result = new ArrayList<ZipPath>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ZipPath _item;
        _item = new ZipPath();
        final int _tmpPathId;
        _tmpPathId = _cursor.getInt(_cursorIndexOfPathId);
        _item.setPathId(_tmpPathId);
        final String _tmpZipFilepath;
        _tmpZipFilepath = _cursor.getString(_cursorIndexOfZipFilepath);
        _item.setZipFilepath(_tmpZipFilepath);
        final String _tmpFileType;
        _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
        _item.setFileType(_tmpFileType);
        final boolean _tmpIsSelectedFile;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelectedFile);
        // Any nonzero stored value reads back as true.
        _tmpIsSelectedFile = _tmp != 0;
        _item.setSelectedFile(_tmpIsSelectedFile);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are freed here even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ZipPath findByZipFilepath(String zipFilepath) {
    final String _sql = "SELECT * from TblZipPath WHERE TblZipPath.zipFilepath =? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (zipFilepath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, zipFilepath);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfPathId = CursorUtil.getColumnIndexOrThrow(_cursor, "pathId");
      final int _cursorIndexOfZipFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "zipFilepath");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfIsSelectedFile = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelectedFile");
      final ZipPath _result;
      // Only the first row is read, since LIMIT 1 already caps the result; no row gives null.
      if(_cursor.moveToFirst()) {
        _result = new ZipPath();
        final int _tmpPathId;
        _tmpPathId = _cursor.getInt(_cursorIndexOfPathId);
        _result.setPathId(_tmpPathId);
        final String _tmpZipFilepath;
        _tmpZipFilepath = _cursor.getString(_cursorIndexOfZipFilepath);
        _result.setZipFilepath(_tmpZipFilepath);
        final String _tmpFileType;
        _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
        _result.setFileType(_tmpFileType);
        final boolean _tmpIsSelectedFile;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelectedFile);
        _tmpIsSelectedFile = _tmp != 0;
        _result.setSelectedFile(_tmpIsSelectedFile);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
