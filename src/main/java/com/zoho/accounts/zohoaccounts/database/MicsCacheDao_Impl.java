/*
 * Stores, deletes and looks up MICSCache rows by ZUID through Room. Each write runs one prepared
 * statement inside a transaction that is opened and ended around it. Each read binds the ZUID into
 * a pooled query, maps the first cursor row to a MicsTable, then closes the cursor before
 * returning.
 */
package com.zoho.accounts.zohoaccounts.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class MicsCacheDao_Impl implements MicsCacheDao {
  private final RoomDatabase __db;

  /**
   * Builds the INSERT OR REPLACE statement and binds a MicsTable's three fields into its
   * placeholders.
   */
  private final EntityInsertionAdapter<MicsTable> __insertionAdapterOfMicsTable;

  /**
   * Shared delete statement reused across calls; each use must acquire it and release it
   * afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllOf;

  public MicsCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMicsTable = new EntityInsertionAdapter<MicsTable>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `MICSCache` (`ZUID`,`PAYLOAD_DATA`,`EXPIRY`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MicsTable value) {
        // Placeholder indexes start at 1 and follow the column order in the INSERT, so ZUID is 1,
        // payload 2 and expiry 3.
        if (value.ZUID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.ZUID);
        }
        if (value.payloadData == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.payloadData);
        }
        stmt.bindLong(3, value.expiry);
      }
    };
    this.__preparedStmtOfDeleteAllOf = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MICSCACHE WHERE ZUID = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MicsTable micsTable) {
    // Throws if called from within a suspending transaction. Because the transaction is ended in
    // finally without being marked successful, a throwing insert is rolled back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMicsTable.insert(micsTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllOf(final String zuid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllOf.acquire();
    int _argIndex = 1;
    // A null zuid binds NULL, and ZUID = NULL matches no row in SQL, so nothing is deleted.
    if (zuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, zuid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction in finally, so the shared statement returns to the pool
      // even when the delete throws.
      __preparedStmtOfDeleteAllOf.release(_stmt);
    }
  }

  @Override
  public MicsTable find(final String zuid) {
    final String _sql = "SELECT * FROM MICSCACHE WHERE ZUID = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (zuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, zuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfZUID = CursorUtil.getColumnIndexOrThrow(_cursor, "ZUID");
      final int _cursorIndexOfPayloadData = CursorUtil.getColumnIndexOrThrow(_cursor, "PAYLOAD_DATA");
      final int _cursorIndexOfExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "EXPIRY");
      final MicsTable _result;
      // Only the first row is read; with no matching row the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new MicsTable();
        if (_cursor.isNull(_cursorIndexOfZUID)) {
          _result.ZUID = null;
        } else {
          _result.ZUID = _cursor.getString(_cursorIndexOfZUID);
        }
        if (_cursor.isNull(_cursorIndexOfPayloadData)) {
          _result.payloadData = null;
        } else {
          _result.payloadData = _cursor.getString(_cursorIndexOfPayloadData);
        }
        // EXPIRY is a primitive long, so it is read without a null check.
        _result.expiry = _cursor.getLong(_cursorIndexOfExpiry);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * All columns are strings or longs, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
