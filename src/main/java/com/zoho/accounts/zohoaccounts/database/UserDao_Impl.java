/*
 * Stores and reads user account rows in the APPUSER table through Room. When one user is loaded
 * with its tokens, it also attaches that user's token rows from IAMOAuthTokens. Writes go through
 * adapters and shared statements built once in the constructor. Each write runs in its own
 * transaction that is marked successful only after the statement returns, so a thrown error rolls
 * it back. Reads bind their arguments into a pooled query, look up the 21 column indexes by name
 * and copy each row field by field into a new UserTable. Every APPUSER query filters on STATUS =
 * 1, so rows with any other status can still be written and deleted but are never returned.
 */
package com.zoho.accounts.zohoaccounts.database;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zoho.accounts.zohoaccounts.UserTable;
import com.zoho.accounts.zohoaccounts.ZohoUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Implements each UserDao operation with fixed SQL. The APPUSER column lists and bind positions
 * written here must match the UserTable fields one for one, in the same order, for every insert,
 * update and read.
 */
public final class UserDao_Impl implements UserDao {
  /**
   * Database that every operation runs against. It supplies the transactions, the
   * suspending-transaction check and query execution shared by all methods below.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement for a whole UserTable row. Only insert uses
   * it.
   */
  private final EntityInsertionAdapter<UserTable> __insertionAdapterOfUserTable;

  /**
   * Binds all 21 columns plus the ZUID key for a full-row update. Only update uses it.
   */
  private final EntityDeletionOrUpdateAdapter<UserTable> __updateAdapterOfUserTable;

  /**
   * Reusable DELETE by ZUID, acquired and released by delete on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Reusable DELETE of every ONEAUTHLOGGEDIN = 1 row, used by deleteSSOUser.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSsoUser;

  /**
   * Reusable single-column update of PROFILE_UPDATED_TIME, used by updateProfileUpdatedTine.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateProfileUpdatedTimeStatement;

  /**
   * Creates the adapters and shared statements once for each DAO instance. Their SQL text never
   * changes; only the values bound on each call differ.
   */
  public UserDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserTable = new EntityInsertionAdapter<UserTable>(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that collides with an existing row on a key or unique column
        // replaces that row instead of raising a constraint error. Inserting a user that is
        // already stored therefore overwrites all of its columns.
        return "INSERT OR REPLACE INTO `APPUSER` (`ZUID`,`EMAIL`,`DISPLAYNAME`,`ONEAUTHLOGGEDIN`,`LOCATION`,`ENHANCED_VERSION`,`INFO_UPDATED_TIME`,`CURR_SCOPES`,`BASE_URL`,`SIGNED_IN`,`STATUS`,`APP_LOCK_STATUS`,`MFA_WITH_BIOMETRIC_CONFIGURED`,`MFA_SETUP_COMPLETED`,`LOCALE`,`GENDER`,`FIRST_NAME`,`LAST_NAME`,`TIME_ZONE`,`PROFILE_UPDATED_TIME`,`LOCATION_META`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds placeholders 1 to 21 in the exact order of the column list above. If a column is
      // moved in the SQL but its bind is not moved here, values are written into the wrong columns
      // without any error.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final UserTable entity) {
        // Each nullable String field takes the bindNull branch when it is null, because bindString
        // is given only non-null values here.
        if (entity.ZUID == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.ZUID);
        }
        if (entity.email == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.email);
        }
        if (entity.displayName == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.displayName);
        }
        // isOneAuth is a primitive int, so it is bound directly with no null branch. It is stored
        // in ONEAUTHLOGGEDIN, which the SSO queries compare with 1 and getAll sorts on.
        statement.bindLong(4, entity.isOneAuth);
        if (entity.location == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.location);
        }
        // enhancedVersion is also a primitive int and can never bind as NULL.
        statement.bindLong(6, entity.enhancedVersion);
        // The profilePicUpdatedTime field is stored in the INFO_UPDATED_TIME column. It is not
        // stored in PROFILE_UPDATED_TIME, which receives profileUpdatedTime at position 20.
        if (entity.profilePicUpdatedTime == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.profilePicUpdatedTime);
        }
        if (entity.currentScopes == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.currentScopes);
        }
        if (entity.baseUrl == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.baseUrl);
        }
        // signedIn and status are primitive ints. The reads return a row only when STATUS is 1,
        // and the signed-in reads also require SIGNED_IN to be 1, so other values keep the row
        // stored but hidden.
        statement.bindLong(10, entity.signedIn);
        statement.bindLong(11, entity.status);
        if (entity.appLockStatus == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.appLockStatus);
        }
        final int _tmp;
        // Booleans are written as 1 for true and 0 for false. The reads turn any nonzero value
        // back into true.
        _tmp = entity.mfaWithBioMetricConfigured ? 1 : 0;
        statement.bindLong(13, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.mfaSetupCompleted ? 1 : 0;
        statement.bindLong(14, _tmp_1);
        if (entity.locale == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.locale);
        }
        if (entity.gender == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.gender);
        }
        if (entity.firstName == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.firstName);
        }
        if (entity.lastName == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.lastName);
        }
        if (entity.timeZone == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.timeZone);
        }
        // Position 20 is PROFILE_UPDATED_TIME. updateProfileUpdatedTine can also change this
        // column alone without rewriting the rest of the row.
        if (entity.profileUpdatedTime == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.profileUpdatedTime);
        }
        if (entity.locationMeta == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.locationMeta);
        }
      }
    };
    this.__updateAdapterOfUserTable = new EntityDeletionOrUpdateAdapter<UserTable>(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation undoes only this statement's changes and throws.
        // If no row has the given ZUID, the update changes nothing and raises no error.
        return "UPDATE OR ABORT `APPUSER` SET `ZUID` = ?,`EMAIL` = ?,`DISPLAYNAME` = ?,`ONEAUTHLOGGEDIN` = ?,`LOCATION` = ?,`ENHANCED_VERSION` = ?,`INFO_UPDATED_TIME` = ?,`CURR_SCOPES` = ?,`BASE_URL` = ?,`SIGNED_IN` = ?,`STATUS` = ?,`APP_LOCK_STATUS` = ?,`MFA_WITH_BIOMETRIC_CONFIGURED` = ?,`MFA_SETUP_COMPLETED` = ?,`LOCALE` = ?,`GENDER` = ?,`FIRST_NAME` = ?,`LAST_NAME` = ?,`TIME_ZONE` = ?,`PROFILE_UPDATED_TIME` = ?,`LOCATION_META` = ? WHERE `ZUID` = ?";
      }

      // Placeholders 1 to 21 follow the SET list in the same order as the insert binding.
      // Placeholder 22 is the WHERE key.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final UserTable entity) {
        if (entity.ZUID == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.ZUID);
        }
        if (entity.email == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.email);
        }
        if (entity.displayName == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.displayName);
        }
        statement.bindLong(4, entity.isOneAuth);
        if (entity.location == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.location);
        }
        statement.bindLong(6, entity.enhancedVersion);
        if (entity.profilePicUpdatedTime == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.profilePicUpdatedTime);
        }
        if (entity.currentScopes == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.currentScopes);
        }
        if (entity.baseUrl == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.baseUrl);
        }
        statement.bindLong(10, entity.signedIn);
        statement.bindLong(11, entity.status);
        if (entity.appLockStatus == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.appLockStatus);
        }
        final int _tmp;
        _tmp = entity.mfaWithBioMetricConfigured ? 1 : 0;
        statement.bindLong(13, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.mfaSetupCompleted ? 1 : 0;
        statement.bindLong(14, _tmp_1);
        if (entity.locale == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.locale);
        }
        if (entity.gender == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.gender);
        }
        if (entity.firstName == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.firstName);
        }
        if (entity.lastName == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.lastName);
        }
        if (entity.timeZone == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.timeZone);
        }
        if (entity.profileUpdatedTime == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.profileUpdatedTime);
        }
        if (entity.locationMeta == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.locationMeta);
        }
        // The WHERE key is bound from the same ZUID as the SET value at position 1. This adapter
        // therefore rewrites a row in place and cannot move it to a different ZUID. A null ZUID
        // matches no row, because ZUID = NULL is never true in SQL.
        if (entity.ZUID == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.ZUID);
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Deletes at most the rows whose ZUID equals the bound value, without checking STATUS.
        final String _query = "DELETE FROM APPUSER WHERE ZUID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSsoUser = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Removes every row flagged ONEAUTHLOGGEDIN = 1, whatever its STATUS or SIGNED_IN values.
        // It takes no arguments.
        final String _query = "DELETE FROM APPUSER WHERE ONEAUTHLOGGEDIN = 1 ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProfileUpdatedTimeStatement = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Changes only PROFILE_UPDATED_TIME for one ZUID. The lowercase zuid still names the ZUID
        // column, because SQLite matches identifiers without regard to case. Placeholder 1 is the
        // time and placeholder 2 is the ZUID, the reverse of the method's parameter order.
        final String _query = "UPDATE APPUSER SET PROFILE_UPDATED_TIME = ? where zuid=?";
        return _query;
      }
    };
  }

  /**
   * Inserts or overwrites one user row in its own transaction. A null user throws a
   * NullPointerException inside bind, when the adapter reads the entity's fields.
   */
  @Override
  public void insert(final UserTable user) {
    // Throws when called from inside a suspending Room transaction, where this blocking method is
    // not allowed. Each public method below makes the same check before touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter prepares its statement, binds the entity through bind above and executes it.
      // If that throws, setTransactionSuccessful is skipped.
      __insertionAdapterOfUserTable.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if the transaction was marked successful. Otherwise, for
      // example after a thrown exception, it rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UserTable user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, but that count is dropped here. Callers cannot
      // tell an updated row from a ZUID that did not exist.
      __updateAdapterOfUserTable.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row for one ZUID in a transaction, whatever its STATUS. Unlike the reads, this
   * does not require STATUS = 1.
   */
  @Override
  public void delete(final String zuid) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. It must be returned with release, which the
    // finally block does after the transaction ends, so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null zuid binds SQL NULL. Because ZUID = NULL is never true, the delete then removes
    // nothing.
    if (zuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, zuid);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, but the count is discarded.
      // Deleting an absent ZUID is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after endTransaction. This still happens when execution
      // throws, because it is in the finally block.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Removes every row flagged ONEAUTHLOGGEDIN = 1 in one transaction. No argument is bound, since
   * the statement has no placeholders.
   */
  @Override
  public void deleteSSOUser() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSsoUser.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSsoUser.release(_stmt);
    }
  }

  /**
   * Writes a new PROFILE_UPDATED_TIME for one ZUID without reading or rewriting the rest of the
   * row.
   */
  @Override
  public void updateProfileUpdatedTine(final String zuid, final String profileUpdateTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProfileUpdatedTimeStatement.acquire();
    int _argIndex = 1;
    // A null profileUpdateTime clears the column to SQL NULL rather than leaving it unchanged.
    if (profileUpdateTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, profileUpdateTime);
    }
    // Moves to the WHERE placeholder. A null zuid there matches no row, so nothing is updated.
    _argIndex = 2;
    if (zuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, zuid);
    }
    __db.beginTransaction();
    try {
      // The number of changed rows is discarded. An unknown ZUID leaves the table as it was
      // without signalling anything.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateProfileUpdatedTimeStatement.release(_stmt);
    }
  }

  /**
   * Returns every row with STATUS = 1, with rows flagged ONEAUTHLOGGEDIN = 1 first. An empty table
   * gives an empty list, never null.
   */
  @Override
  public List<UserTable> getAll() {
    // DESC puts rows with ONEAUTHLOGGEDIN 1 before rows with 0. For example, stored flags 0, 1, 0
    // come out as the 1 row and then the two 0 rows, whose order SQLite chooses since no further
    // key is given.
    final String _sql = "SELECT * FROM APPUSER WHERE STATUS = 1 ORDER BY ONEAUTHLOGGEDIN DESC ";
    // The SQL has no placeholders, so the pooled query is acquired with an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the database with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before the row loop. getColumnIndexOrThrow
      // throws IllegalArgumentException if any of these 21 columns is missing, so a schema
      // mismatch fails before any row is read.
      final int _cursorIndexOfZUID = CursorUtil.getColumnIndexOrThrow(_cursor, "ZUID");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "EMAIL");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "DISPLAYNAME");
      final int _cursorIndexOfIsOneAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "ONEAUTHLOGGEDIN");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATION");
      final int _cursorIndexOfEnhancedVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ENHANCED_VERSION");
      // INFO_UPDATED_TIME is read back into profilePicUpdatedTime, matching how the insert and
      // update adapters store it.
      final int _cursorIndexOfProfilePicUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "INFO_UPDATED_TIME");
      final int _cursorIndexOfCurrentScopes = CursorUtil.getColumnIndexOrThrow(_cursor, "CURR_SCOPES");
      final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "BASE_URL");
      final int _cursorIndexOfSignedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "SIGNED_IN");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "STATUS");
      final int _cursorIndexOfAppLockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "APP_LOCK_STATUS");
      final int _cursorIndexOfMfaWithBioMetricConfigured = CursorUtil.getColumnIndexOrThrow(_cursor, "MFA_WITH_BIOMETRIC_CONFIGURED");
      final int _cursorIndexOfMfaSetupCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "MFA_SETUP_COMPLETED");
      final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCALE");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "GENDER");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "FIRST_NAME");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "LAST_NAME");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "TIME_ZONE");
      final int _cursorIndexOfProfileUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "PROFILE_UPDATED_TIME");
      final int _cursorIndexOfLocationMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATION_META");
      // getCount sizes the list up front so it does not grow while rows are added.
      final List<UserTable> _result = new ArrayList<UserTable>(_cursor.getCount());
      // The cursor starts before the first row. moveToNext therefore visits each row once and
      // returns false at once on an empty result.
      while (_cursor.moveToNext()) {
        final UserTable _item;
        _item = new UserTable();
        // Each nullable String column is checked with isNull before getString, so a stored NULL
        // becomes a null field.
        if (_cursor.isNull(_cursorIndexOfZUID)) {
          _item.ZUID = null;
        } else {
          _item.ZUID = _cursor.getString(_cursorIndexOfZUID);
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _item.email = null;
        } else {
          _item.email = _cursor.getString(_cursorIndexOfEmail);
        }
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _item.displayName = null;
        } else {
          _item.displayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        // Primitive int columns are read with getInt and have no null branch.
        _item.isOneAuth = _cursor.getInt(_cursorIndexOfIsOneAuth);
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _item.location = null;
        } else {
          _item.location = _cursor.getString(_cursorIndexOfLocation);
        }
        _item.enhancedVersion = _cursor.getInt(_cursorIndexOfEnhancedVersion);
        if (_cursor.isNull(_cursorIndexOfProfilePicUpdatedTime)) {
          _item.profilePicUpdatedTime = null;
        } else {
          _item.profilePicUpdatedTime = _cursor.getString(_cursorIndexOfProfilePicUpdatedTime);
        }
        if (_cursor.isNull(_cursorIndexOfCurrentScopes)) {
          _item.currentScopes = null;
        } else {
          _item.currentScopes = _cursor.getString(_cursorIndexOfCurrentScopes);
        }
        if (_cursor.isNull(_cursorIndexOfBaseUrl)) {
          _item.baseUrl = null;
        } else {
          _item.baseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
        }
        _item.signedIn = _cursor.getInt(_cursorIndexOfSignedIn);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        if (_cursor.isNull(_cursorIndexOfAppLockStatus)) {
          _item.appLockStatus = null;
        } else {
          _item.appLockStatus = _cursor.getString(_cursorIndexOfAppLockStatus);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMfaWithBioMetricConfigured);
        // Any nonzero integer reads as true. For example, a stored 1 or 2 gives true, and only 0
        // gives false.
        _item.mfaWithBioMetricConfigured = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMfaSetupCompleted);
        _item.mfaSetupCompleted = _tmp_1 != 0;
        if (_cursor.isNull(_cursorIndexOfLocale)) {
          _item.locale = null;
        } else {
          _item.locale = _cursor.getString(_cursorIndexOfLocale);
        }
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _item.gender = null;
        } else {
          _item.gender = _cursor.getString(_cursorIndexOfGender);
        }
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _item.firstName = null;
        } else {
          _item.firstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _item.lastName = null;
        } else {
          _item.lastName = _cursor.getString(_cursorIndexOfLastName);
        }
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _item.timeZone = null;
        } else {
          _item.timeZone = _cursor.getString(_cursorIndexOfTimeZone);
        }
        if (_cursor.isNull(_cursorIndexOfProfileUpdatedTime)) {
          _item.profileUpdatedTime = null;
        } else {
          _item.profileUpdatedTime = _cursor.getString(_cursorIndexOfProfileUpdatedTime);
        }
        if (_cursor.isNull(_cursorIndexOfLocationMeta)) {
          _item.locationMeta = null;
        } else {
          _item.locationMeta = _cursor.getString(_cursorIndexOfLocationMeta);
        }
        // Each row becomes a new UserTable. Entries in the list never share an object.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when a column lookup throws. The
      // released query must not be used again.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same row copying as getAll but also requires SIGNED_IN = 1. A row with STATUS 1 and
   * SIGNED_IN 0 appears in getAll but not here.
   */
  @Override
  public List<UserTable> getSignedInUsers() {
    // The same DESC ordering as getAll puts ONEAUTHLOGGEDIN = 1 rows ahead of the rest.
    final String _sql = "SELECT * FROM APPUSER WHERE SIGNED_IN = 1 AND STATUS = 1 ORDER BY ONEAUTHLOGGEDIN DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // If any of these 21 names is absent from the result, the method throws before reading a
      // row.
      final int _cursorIndexOfZUID = CursorUtil.getColumnIndexOrThrow(_cursor, "ZUID");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "EMAIL");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "DISPLAYNAME");
      final int _cursorIndexOfIsOneAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "ONEAUTHLOGGEDIN");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATION");
      final int _cursorIndexOfEnhancedVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ENHANCED_VERSION");
      final int _cursorIndexOfProfilePicUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "INFO_UPDATED_TIME");
      final int _cursorIndexOfCurrentScopes = CursorUtil.getColumnIndexOrThrow(_cursor, "CURR_SCOPES");
      final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "BASE_URL");
      final int _cursorIndexOfSignedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "SIGNED_IN");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "STATUS");
      final int _cursorIndexOfAppLockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "APP_LOCK_STATUS");
      final int _cursorIndexOfMfaWithBioMetricConfigured = CursorUtil.getColumnIndexOrThrow(_cursor, "MFA_WITH_BIOMETRIC_CONFIGURED");
      final int _cursorIndexOfMfaSetupCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "MFA_SETUP_COMPLETED");
      final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCALE");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "GENDER");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "FIRST_NAME");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "LAST_NAME");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "TIME_ZONE");
      final int _cursorIndexOfProfileUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "PROFILE_UPDATED_TIME");
      final int _cursorIndexOfLocationMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATION_META");
      // The list is sized from the row count. When nothing matches, an empty list is returned.
      final List<UserTable> _result = new ArrayList<UserTable>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserTable _item;
        _item = new UserTable();
        if (_cursor.isNull(_cursorIndexOfZUID)) {
          _item.ZUID = null;
        } else {
          _item.ZUID = _cursor.getString(_cursorIndexOfZUID);
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _item.email = null;
        } else {
          _item.email = _cursor.getString(_cursorIndexOfEmail);
        }
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _item.displayName = null;
        } else {
          _item.displayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item.isOneAuth = _cursor.getInt(_cursorIndexOfIsOneAuth);
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _item.location = null;
        } else {
          _item.location = _cursor.getString(_cursorIndexOfLocation);
        }
        _item.enhancedVersion = _cursor.getInt(_cursorIndexOfEnhancedVersion);
        if (_cursor.isNull(_cursorIndexOfProfilePicUpdatedTime)) {
          _item.profilePicUpdatedTime = null;
        } else {
          _item.profilePicUpdatedTime = _cursor.getString(_cursorIndexOfProfilePicUpdatedTime);
        }
        if (_cursor.isNull(_cursorIndexOfCurrentScopes)) {
          _item.currentScopes = null;
        } else {
          _item.currentScopes = _cursor.getString(_cursorIndexOfCurrentScopes);
        }
        if (_cursor.isNull(_cursorIndexOfBaseUrl)) {
          _item.baseUrl = null;
        } else {
          _item.baseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
        }
        _item.signedIn = _cursor.getInt(_cursorIndexOfSignedIn);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        if (_cursor.isNull(_cursorIndexOfAppLockStatus)) {
          _item.appLockStatus = null;
        } else {
          _item.appLockStatus = _cursor.getString(_cursorIndexOfAppLockStatus);
        }
        final int _tmp;
        // The boolean columns are read as integers and mapped back, with 0 as false and any other
        // value as true.
        _tmp = _cursor.getInt(_cursorIndexOfMfaWithBioMetricConfigured);
        _item.mfaWithBioMetricConfigured = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMfaSetupCompleted);
        _item.mfaSetupCompleted = _tmp_1 != 0;
        if (_cursor.isNull(_cursorIndexOfLocale)) {
          _item.locale = null;
        } else {
          _item.locale = _cursor.getString(_cursorIndexOfLocale);
        }
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _item.gender = null;
        } else {
          _item.gender = _cursor.getString(_cursorIndexOfGender);
        }
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _item.firstName = null;
        } else {
          _item.firstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _item.lastName = null;
        } else {
          _item.lastName = _cursor.getString(_cursorIndexOfLastName);
        }
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _item.timeZone = null;
        } else {
          _item.timeZone = _cursor.getString(_cursorIndexOfTimeZone);
        }
        if (_cursor.isNull(_cursorIndexOfProfileUpdatedTime)) {
          _item.profileUpdatedTime = null;
        } else {
          _item.profileUpdatedTime = _cursor.getString(_cursorIndexOfProfileUpdatedTime);
        }
        if (_cursor.isNull(_cursorIndexOfLocationMeta)) {
          _item.locationMeta = null;
        } else {
          _item.locationMeta = _cursor.getString(_cursorIndexOfLocationMeta);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query, on both the normal and the exceptional
      // path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first active row flagged ONEAUTHLOGGEDIN = 1, or null when there is none. With
   * several matches the query has no ORDER BY, so which row comes first is left to SQLite.
   */
  @Override
  public UserTable getSSOUser() {
    final String _sql = "SELECT * FROM APPUSER WHERE ONEAUTHLOGGEDIN = 1 AND STATUS = 1";
    // The SQL has no placeholders, so the pooled query is acquired with an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfZUID = CursorUtil.getColumnIndexOrThrow(_cursor, "ZUID");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "EMAIL");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "DISPLAYNAME");
      final int _cursorIndexOfIsOneAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "ONEAUTHLOGGEDIN");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATION");
      final int _cursorIndexOfEnhancedVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ENHANCED_VERSION");
      final int _cursorIndexOfProfilePicUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "INFO_UPDATED_TIME");
      final int _cursorIndexOfCurrentScopes = CursorUtil.getColumnIndexOrThrow(_cursor, "CURR_SCOPES");
      final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "BASE_URL");
      final int _cursorIndexOfSignedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "SIGNED_IN");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "STATUS");
      final int _cursorIndexOfAppLockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "APP_LOCK_STATUS");
      final int _cursorIndexOfMfaWithBioMetricConfigured = CursorUtil.getColumnIndexOrThrow(_cursor, "MFA_WITH_BIOMETRIC_CONFIGURED");
      final int _cursorIndexOfMfaSetupCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "MFA_SETUP_COMPLETED");
      final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCALE");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "GENDER");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "FIRST_NAME");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "LAST_NAME");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "TIME_ZONE");
      final int _cursorIndexOfProfileUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "PROFILE_UPDATED_TIME");
      final int _cursorIndexOfLocationMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATION_META");
      final UserTable _result;
      // Only the first row is copied. Any further matching rows are ignored, and an empty result
      // takes the null branch below.
      if (_cursor.moveToFirst()) {
        _result = new UserTable();
        if (_cursor.isNull(_cursorIndexOfZUID)) {
          _result.ZUID = null;
        } else {
          _result.ZUID = _cursor.getString(_cursorIndexOfZUID);
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _result.email = null;
        } else {
          _result.email = _cursor.getString(_cursorIndexOfEmail);
        }
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _result.displayName = null;
        } else {
          _result.displayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _result.isOneAuth = _cursor.getInt(_cursorIndexOfIsOneAuth);
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _result.location = null;
        } else {
          _result.location = _cursor.getString(_cursorIndexOfLocation);
        }
        _result.enhancedVersion = _cursor.getInt(_cursorIndexOfEnhancedVersion);
        if (_cursor.isNull(_cursorIndexOfProfilePicUpdatedTime)) {
          _result.profilePicUpdatedTime = null;
        } else {
          _result.profilePicUpdatedTime = _cursor.getString(_cursorIndexOfProfilePicUpdatedTime);
        }
        if (_cursor.isNull(_cursorIndexOfCurrentScopes)) {
          _result.currentScopes = null;
        } else {
          _result.currentScopes = _cursor.getString(_cursorIndexOfCurrentScopes);
        }
        if (_cursor.isNull(_cursorIndexOfBaseUrl)) {
          _result.baseUrl = null;
        } else {
          _result.baseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
        }
        _result.signedIn = _cursor.getInt(_cursorIndexOfSignedIn);
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        if (_cursor.isNull(_cursorIndexOfAppLockStatus)) {
          _result.appLockStatus = null;
        } else {
          _result.appLockStatus = _cursor.getString(_cursorIndexOfAppLockStatus);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMfaWithBioMetricConfigured);
        _result.mfaWithBioMetricConfigured = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMfaSetupCompleted);
        _result.mfaSetupCompleted = _tmp_1 != 0;
        if (_cursor.isNull(_cursorIndexOfLocale)) {
          _result.locale = null;
        } else {
          _result.locale = _cursor.getString(_cursorIndexOfLocale);
        }
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _result.gender = null;
        } else {
          _result.gender = _cursor.getString(_cursorIndexOfGender);
        }
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _result.firstName = null;
        } else {
          _result.firstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _result.lastName = null;
        } else {
          _result.lastName = _cursor.getString(_cursorIndexOfLastName);
        }
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _result.timeZone = null;
        } else {
          _result.timeZone = _cursor.getString(_cursorIndexOfTimeZone);
        }
        if (_cursor.isNull(_cursorIndexOfProfileUpdatedTime)) {
          _result.profileUpdatedTime = null;
        } else {
          _result.profileUpdatedTime = _cursor.getString(_cursorIndexOfProfileUpdatedTime);
        }
        if (_cursor.isNull(_cursorIndexOfLocationMeta)) {
          _result.locationMeta = null;
        } else {
          _result.locationMeta = _cursor.getString(_cursorIndexOfLocationMeta);
        }
      } else {
        // Callers receive null rather than an empty UserTable when no row matches.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads one active user by ZUID together with its token rows, read in a single transaction. It
   * returns null when no row matches, and a null zuid always matches nothing.
   */
  @Override
  public ZohoUser getUserWithToken(final String zuid) {
    // The single placeholder is the ZUID. STATUS = 1 hides inactive users here too.
    final String _sql = "SELECT * FROM APPUSER WHERE ZUID = ? AND STATUS = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (zuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, zuid);
    }
    __db.assertNotSuspendingTransaction();
    // The user row and the token rows are read inside one transaction, so both come from the same
    // state of the database.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfZUID = CursorUtil.getColumnIndexOrThrow(_cursor, "ZUID");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "EMAIL");
        final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "DISPLAYNAME");
        final int _cursorIndexOfIsOneAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "ONEAUTHLOGGEDIN");
        final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATION");
        final int _cursorIndexOfEnhancedVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ENHANCED_VERSION");
        final int _cursorIndexOfProfilePicUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "INFO_UPDATED_TIME");
        final int _cursorIndexOfCurrentScopes = CursorUtil.getColumnIndexOrThrow(_cursor, "CURR_SCOPES");
        final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "BASE_URL");
        final int _cursorIndexOfSignedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "SIGNED_IN");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "STATUS");
        final int _cursorIndexOfAppLockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "APP_LOCK_STATUS");
        final int _cursorIndexOfMfaWithBioMetricConfigured = CursorUtil.getColumnIndexOrThrow(_cursor, "MFA_WITH_BIOMETRIC_CONFIGURED");
        final int _cursorIndexOfMfaSetupCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "MFA_SETUP_COMPLETED");
        final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCALE");
        final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "GENDER");
        final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "FIRST_NAME");
        final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "LAST_NAME");
        final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "TIME_ZONE");
        final int _cursorIndexOfProfileUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "PROFILE_UPDATED_TIME");
        final int _cursorIndexOfLocationMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATION_META");
        // Maps each user ZUID found to a list that the token fetch fills in. Seeding every key
        // with an empty list is how the fetch learns which ZUIDs to query.
        final androidx.collection.ArrayMap<String, ArrayList<TokenTable>> _collectionTokens = new androidx.collection.ArrayMap<String, ArrayList<TokenTable>>();
        // First pass over the result collects only the ZUID keys. No UserTable is built yet.
        while (_cursor.moveToNext()) {
          final String _tmpKey;
          _tmpKey = _cursor.getString(_cursorIndexOfZUID);
          // Duplicate ZUIDs collapse into one key, so each user's tokens are fetched once.
          if (!_collectionTokens.containsKey(_tmpKey)) {
            _collectionTokens.put(_tmpKey, new ArrayList<TokenTable>());
          }
        }
        // Resets the cursor to before the first row after the key pass has moved it past the last
        // one.
        _cursor.moveToPosition(-1);
        // Fills each list in the map with the matching IAMOAuthTokens rows. It runs inside this
        // method's open transaction.
        __fetchRelationshipIAMOAuthTokensAscomZohoAccountsZohoaccountsTokenTable(_collectionTokens);
        final ZohoUser _result;
        // Only the first matching row becomes the result. Any further rows only contributed keys
        // to the token fetch.
        if (_cursor.moveToFirst()) {
          final UserTable _tmpUser;
          // If every one of the 21 columns is NULL, the user part is set to null. A result is
          // still built below from that null user and a token list.
          if (_cursor.isNull(_cursorIndexOfZUID) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfIsOneAuth) && _cursor.isNull(_cursorIndexOfLocation) && _cursor.isNull(_cursorIndexOfEnhancedVersion) && _cursor.isNull(_cursorIndexOfProfilePicUpdatedTime) && _cursor.isNull(_cursorIndexOfCurrentScopes) && _cursor.isNull(_cursorIndexOfBaseUrl) && _cursor.isNull(_cursorIndexOfSignedIn) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfAppLockStatus) && _cursor.isNull(_cursorIndexOfMfaWithBioMetricConfigured) && _cursor.isNull(_cursorIndexOfMfaSetupCompleted) && _cursor.isNull(_cursorIndexOfLocale) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfTimeZone) && _cursor.isNull(_cursorIndexOfProfileUpdatedTime) && _cursor.isNull(_cursorIndexOfLocationMeta)) {
            _tmpUser = null;
          } else {
            _tmpUser = new UserTable();
            if (_cursor.isNull(_cursorIndexOfZUID)) {
              _tmpUser.ZUID = null;
            } else {
              _tmpUser.ZUID = _cursor.getString(_cursorIndexOfZUID);
            }
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpUser.email = null;
            } else {
              _tmpUser.email = _cursor.getString(_cursorIndexOfEmail);
            }
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpUser.displayName = null;
            } else {
              _tmpUser.displayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            // Primitive fields are read with getInt as in the other reads. Booleans below follow
            // the same nonzero-is-true rule.
            _tmpUser.isOneAuth = _cursor.getInt(_cursorIndexOfIsOneAuth);
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpUser.location = null;
            } else {
              _tmpUser.location = _cursor.getString(_cursorIndexOfLocation);
            }
            _tmpUser.enhancedVersion = _cursor.getInt(_cursorIndexOfEnhancedVersion);
            if (_cursor.isNull(_cursorIndexOfProfilePicUpdatedTime)) {
              _tmpUser.profilePicUpdatedTime = null;
            } else {
              _tmpUser.profilePicUpdatedTime = _cursor.getString(_cursorIndexOfProfilePicUpdatedTime);
            }
            if (_cursor.isNull(_cursorIndexOfCurrentScopes)) {
              _tmpUser.currentScopes = null;
            } else {
              _tmpUser.currentScopes = _cursor.getString(_cursorIndexOfCurrentScopes);
            }
            if (_cursor.isNull(_cursorIndexOfBaseUrl)) {
              _tmpUser.baseUrl = null;
            } else {
              _tmpUser.baseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
            }
            _tmpUser.signedIn = _cursor.getInt(_cursorIndexOfSignedIn);
            _tmpUser.status = _cursor.getInt(_cursorIndexOfStatus);
            if (_cursor.isNull(_cursorIndexOfAppLockStatus)) {
              _tmpUser.appLockStatus = null;
            } else {
              _tmpUser.appLockStatus = _cursor.getString(_cursorIndexOfAppLockStatus);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMfaWithBioMetricConfigured);
            _tmpUser.mfaWithBioMetricConfigured = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMfaSetupCompleted);
            _tmpUser.mfaSetupCompleted = _tmp_1 != 0;
            if (_cursor.isNull(_cursorIndexOfLocale)) {
              _tmpUser.locale = null;
            } else {
              _tmpUser.locale = _cursor.getString(_cursorIndexOfLocale);
            }
            if (_cursor.isNull(_cursorIndexOfGender)) {
              _tmpUser.gender = null;
            } else {
              _tmpUser.gender = _cursor.getString(_cursorIndexOfGender);
            }
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpUser.firstName = null;
            } else {
              _tmpUser.firstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpUser.lastName = null;
            } else {
              _tmpUser.lastName = _cursor.getString(_cursorIndexOfLastName);
            }
            if (_cursor.isNull(_cursorIndexOfTimeZone)) {
              _tmpUser.timeZone = null;
            } else {
              _tmpUser.timeZone = _cursor.getString(_cursorIndexOfTimeZone);
            }
            if (_cursor.isNull(_cursorIndexOfProfileUpdatedTime)) {
              _tmpUser.profileUpdatedTime = null;
            } else {
              _tmpUser.profileUpdatedTime = _cursor.getString(_cursorIndexOfProfileUpdatedTime);
            }
            if (_cursor.isNull(_cursorIndexOfLocationMeta)) {
              _tmpUser.locationMeta = null;
            } else {
              _tmpUser.locationMeta = _cursor.getString(_cursorIndexOfLocationMeta);
            }
          }
          // Looks up the tokens for this row's ZUID string. Every key seeded in the first pass
          // holds a list, empty if the fetch found no tokens, and the null branch below covers a
          // key absent from the map.
          final ArrayList<TokenTable> _tmpTableTokensCollection = _collectionTokens.get(_cursor.getString(_cursorIndexOfZUID));
          ArrayList<TokenTable> _tmpTokens;
          if (_tmpTableTokensCollection == null) {
            _tmpTokens = new ArrayList<TokenTable>();
          } else {
            _tmpTokens = _tmpTableTokensCollection;
          }
          // Combines the user row and its token list into the returned object. The token list is
          // never null, though it may be empty.
          _result = new ZohoUser(_tmpUser,_tmpTokens);
        } else {
          _result = null;
        }
        // The transaction is marked successful before returning. If anything earlier throws, the
        // outer finally rolls it back instead.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The inner finally closes the cursor and releases the query before the outer finally ends
        // the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the active, signed-in row for one ZUID, or null. A row that exists with SIGNED_IN 0
   * also gives null.
   */
  @Override
  public UserTable getSignedInUser(final String zuid) {
    // All three conditions must hold: ZUID equal to the argument, STATUS 1 and SIGNED_IN 1.
    final String _sql = "SELECT * FROM APPUSER WHERE ZUID = ? AND STATUS = 1 AND SIGNED_IN = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null zuid binds SQL NULL. Because ZUID = NULL is never true, the method then returns null.
    if (zuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, zuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfZUID = CursorUtil.getColumnIndexOrThrow(_cursor, "ZUID");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "EMAIL");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "DISPLAYNAME");
      final int _cursorIndexOfIsOneAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "ONEAUTHLOGGEDIN");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATION");
      final int _cursorIndexOfEnhancedVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ENHANCED_VERSION");
      final int _cursorIndexOfProfilePicUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "INFO_UPDATED_TIME");
      final int _cursorIndexOfCurrentScopes = CursorUtil.getColumnIndexOrThrow(_cursor, "CURR_SCOPES");
      final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "BASE_URL");
      final int _cursorIndexOfSignedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "SIGNED_IN");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "STATUS");
      final int _cursorIndexOfAppLockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "APP_LOCK_STATUS");
      final int _cursorIndexOfMfaWithBioMetricConfigured = CursorUtil.getColumnIndexOrThrow(_cursor, "MFA_WITH_BIOMETRIC_CONFIGURED");
      final int _cursorIndexOfMfaSetupCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "MFA_SETUP_COMPLETED");
      final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCALE");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "GENDER");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "FIRST_NAME");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "LAST_NAME");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "TIME_ZONE");
      final int _cursorIndexOfProfileUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "PROFILE_UPDATED_TIME");
      final int _cursorIndexOfLocationMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATION_META");
      final UserTable _result;
      // Only the first row is read. The ZUID filter normally leaves at most one row.
      if (_cursor.moveToFirst()) {
        _result = new UserTable();
        if (_cursor.isNull(_cursorIndexOfZUID)) {
          _result.ZUID = null;
        } else {
          _result.ZUID = _cursor.getString(_cursorIndexOfZUID);
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _result.email = null;
        } else {
          _result.email = _cursor.getString(_cursorIndexOfEmail);
        }
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _result.displayName = null;
        } else {
          _result.displayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _result.isOneAuth = _cursor.getInt(_cursorIndexOfIsOneAuth);
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _result.location = null;
        } else {
          _result.location = _cursor.getString(_cursorIndexOfLocation);
        }
        _result.enhancedVersion = _cursor.getInt(_cursorIndexOfEnhancedVersion);
        if (_cursor.isNull(_cursorIndexOfProfilePicUpdatedTime)) {
          _result.profilePicUpdatedTime = null;
        } else {
          _result.profilePicUpdatedTime = _cursor.getString(_cursorIndexOfProfilePicUpdatedTime);
        }
        if (_cursor.isNull(_cursorIndexOfCurrentScopes)) {
          _result.currentScopes = null;
        } else {
          _result.currentScopes = _cursor.getString(_cursorIndexOfCurrentScopes);
        }
        if (_cursor.isNull(_cursorIndexOfBaseUrl)) {
          _result.baseUrl = null;
        } else {
          _result.baseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
        }
        _result.signedIn = _cursor.getInt(_cursorIndexOfSignedIn);
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        if (_cursor.isNull(_cursorIndexOfAppLockStatus)) {
          _result.appLockStatus = null;
        } else {
          _result.appLockStatus = _cursor.getString(_cursorIndexOfAppLockStatus);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMfaWithBioMetricConfigured);
        _result.mfaWithBioMetricConfigured = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMfaSetupCompleted);
        _result.mfaSetupCompleted = _tmp_1 != 0;
        if (_cursor.isNull(_cursorIndexOfLocale)) {
          _result.locale = null;
        } else {
          _result.locale = _cursor.getString(_cursorIndexOfLocale);
        }
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _result.gender = null;
        } else {
          _result.gender = _cursor.getString(_cursorIndexOfGender);
        }
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _result.firstName = null;
        } else {
          _result.firstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _result.lastName = null;
        } else {
          _result.lastName = _cursor.getString(_cursorIndexOfLastName);
        }
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _result.timeZone = null;
        } else {
          _result.timeZone = _cursor.getString(_cursorIndexOfTimeZone);
        }
        if (_cursor.isNull(_cursorIndexOfProfileUpdatedTime)) {
          _result.profileUpdatedTime = null;
        } else {
          _result.profileUpdatedTime = _cursor.getString(_cursorIndexOfProfileUpdatedTime);
        }
        if (_cursor.isNull(_cursorIndexOfLocationMeta)) {
          _result.locationMeta = null;
        } else {
          _result.locationMeta = _cursor.getString(_cursorIndexOfLocationMeta);
        }
      } else {
        // No match gives null, never a partly filled UserTable.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the active row for one ZUID whatever its SIGNED_IN value, or null. It differs from
   * getSignedInUser only by dropping the SIGNED_IN condition.
   */
  @Override
  public UserTable find(final String zuid) {
    final String _sql = "SELECT * FROM APPUSER WHERE ZUID = ? AND STATUS = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in the other lookups, a null zuid binds NULL and so finds no row.
    if (zuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, zuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfZUID = CursorUtil.getColumnIndexOrThrow(_cursor, "ZUID");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "EMAIL");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "DISPLAYNAME");
      final int _cursorIndexOfIsOneAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "ONEAUTHLOGGEDIN");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATION");
      final int _cursorIndexOfEnhancedVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ENHANCED_VERSION");
      final int _cursorIndexOfProfilePicUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "INFO_UPDATED_TIME");
      final int _cursorIndexOfCurrentScopes = CursorUtil.getColumnIndexOrThrow(_cursor, "CURR_SCOPES");
      final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "BASE_URL");
      final int _cursorIndexOfSignedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "SIGNED_IN");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "STATUS");
      final int _cursorIndexOfAppLockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "APP_LOCK_STATUS");
      final int _cursorIndexOfMfaWithBioMetricConfigured = CursorUtil.getColumnIndexOrThrow(_cursor, "MFA_WITH_BIOMETRIC_CONFIGURED");
      final int _cursorIndexOfMfaSetupCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "MFA_SETUP_COMPLETED");
      final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCALE");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "GENDER");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "FIRST_NAME");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "LAST_NAME");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "TIME_ZONE");
      final int _cursorIndexOfProfileUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "PROFILE_UPDATED_TIME");
      final int _cursorIndexOfLocationMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATION_META");
      final UserTable _result;
      // When nothing matches, moveToFirst returns false and the method returns null.
      if (_cursor.moveToFirst()) {
        _result = new UserTable();
        if (_cursor.isNull(_cursorIndexOfZUID)) {
          _result.ZUID = null;
        } else {
          _result.ZUID = _cursor.getString(_cursorIndexOfZUID);
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _result.email = null;
        } else {
          _result.email = _cursor.getString(_cursorIndexOfEmail);
        }
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _result.displayName = null;
        } else {
          _result.displayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _result.isOneAuth = _cursor.getInt(_cursorIndexOfIsOneAuth);
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _result.location = null;
        } else {
          _result.location = _cursor.getString(_cursorIndexOfLocation);
        }
        _result.enhancedVersion = _cursor.getInt(_cursorIndexOfEnhancedVersion);
        if (_cursor.isNull(_cursorIndexOfProfilePicUpdatedTime)) {
          _result.profilePicUpdatedTime = null;
        } else {
          _result.profilePicUpdatedTime = _cursor.getString(_cursorIndexOfProfilePicUpdatedTime);
        }
        if (_cursor.isNull(_cursorIndexOfCurrentScopes)) {
          _result.currentScopes = null;
        } else {
          _result.currentScopes = _cursor.getString(_cursorIndexOfCurrentScopes);
        }
        if (_cursor.isNull(_cursorIndexOfBaseUrl)) {
          _result.baseUrl = null;
        } else {
          _result.baseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
        }
        _result.signedIn = _cursor.getInt(_cursorIndexOfSignedIn);
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        if (_cursor.isNull(_cursorIndexOfAppLockStatus)) {
          _result.appLockStatus = null;
        } else {
          _result.appLockStatus = _cursor.getString(_cursorIndexOfAppLockStatus);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMfaWithBioMetricConfigured);
        _result.mfaWithBioMetricConfigured = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMfaSetupCompleted);
        _result.mfaSetupCompleted = _tmp_1 != 0;
        if (_cursor.isNull(_cursorIndexOfLocale)) {
          _result.locale = null;
        } else {
          _result.locale = _cursor.getString(_cursorIndexOfLocale);
        }
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _result.gender = null;
        } else {
          _result.gender = _cursor.getString(_cursorIndexOfGender);
        }
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _result.firstName = null;
        } else {
          _result.firstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _result.lastName = null;
        } else {
          _result.lastName = _cursor.getString(_cursorIndexOfLastName);
        }
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _result.timeZone = null;
        } else {
          _result.timeZone = _cursor.getString(_cursorIndexOfTimeZone);
        }
        if (_cursor.isNull(_cursorIndexOfProfileUpdatedTime)) {
          _result.profileUpdatedTime = null;
        } else {
          _result.profileUpdatedTime = _cursor.getString(_cursorIndexOfProfileUpdatedTime);
        }
        if (_cursor.isNull(_cursorIndexOfLocationMeta)) {
          _result.locationMeta = null;
        } else {
          _result.locationMeta = _cursor.getString(_cursorIndexOfLocationMeta);
        }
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
   * Returns all active rows flagged ONEAUTHLOGGEDIN = 1, the list form of getSSOUser. The list has
   * no defined order and is empty when nothing matches.
   */
  @Override
  public List<UserTable> getAllSSOUser() {
    final String _sql = "SELECT * FROM APPUSER WHERE ONEAUTHLOGGEDIN = 1 AND STATUS = 1";
    // The SQL has no placeholders, so the pooled query is acquired with an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfZUID = CursorUtil.getColumnIndexOrThrow(_cursor, "ZUID");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "EMAIL");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "DISPLAYNAME");
      final int _cursorIndexOfIsOneAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "ONEAUTHLOGGEDIN");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATION");
      final int _cursorIndexOfEnhancedVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ENHANCED_VERSION");
      final int _cursorIndexOfProfilePicUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "INFO_UPDATED_TIME");
      final int _cursorIndexOfCurrentScopes = CursorUtil.getColumnIndexOrThrow(_cursor, "CURR_SCOPES");
      final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "BASE_URL");
      final int _cursorIndexOfSignedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "SIGNED_IN");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "STATUS");
      final int _cursorIndexOfAppLockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "APP_LOCK_STATUS");
      final int _cursorIndexOfMfaWithBioMetricConfigured = CursorUtil.getColumnIndexOrThrow(_cursor, "MFA_WITH_BIOMETRIC_CONFIGURED");
      final int _cursorIndexOfMfaSetupCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "MFA_SETUP_COMPLETED");
      final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCALE");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "GENDER");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "FIRST_NAME");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "LAST_NAME");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "TIME_ZONE");
      final int _cursorIndexOfProfileUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "PROFILE_UPDATED_TIME");
      final int _cursorIndexOfLocationMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATION_META");
      // The capacity comes from the row count. An empty result gives an empty list, not null.
      final List<UserTable> _result = new ArrayList<UserTable>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserTable _item;
        _item = new UserTable();
        if (_cursor.isNull(_cursorIndexOfZUID)) {
          _item.ZUID = null;
        } else {
          _item.ZUID = _cursor.getString(_cursorIndexOfZUID);
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _item.email = null;
        } else {
          _item.email = _cursor.getString(_cursorIndexOfEmail);
        }
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _item.displayName = null;
        } else {
          _item.displayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item.isOneAuth = _cursor.getInt(_cursorIndexOfIsOneAuth);
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _item.location = null;
        } else {
          _item.location = _cursor.getString(_cursorIndexOfLocation);
        }
        _item.enhancedVersion = _cursor.getInt(_cursorIndexOfEnhancedVersion);
        if (_cursor.isNull(_cursorIndexOfProfilePicUpdatedTime)) {
          _item.profilePicUpdatedTime = null;
        } else {
          _item.profilePicUpdatedTime = _cursor.getString(_cursorIndexOfProfilePicUpdatedTime);
        }
        if (_cursor.isNull(_cursorIndexOfCurrentScopes)) {
          _item.currentScopes = null;
        } else {
          _item.currentScopes = _cursor.getString(_cursorIndexOfCurrentScopes);
        }
        if (_cursor.isNull(_cursorIndexOfBaseUrl)) {
          _item.baseUrl = null;
        } else {
          _item.baseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
        }
        _item.signedIn = _cursor.getInt(_cursorIndexOfSignedIn);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        if (_cursor.isNull(_cursorIndexOfAppLockStatus)) {
          _item.appLockStatus = null;
        } else {
          _item.appLockStatus = _cursor.getString(_cursorIndexOfAppLockStatus);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMfaWithBioMetricConfigured);
        _item.mfaWithBioMetricConfigured = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMfaSetupCompleted);
        _item.mfaSetupCompleted = _tmp_1 != 0;
        if (_cursor.isNull(_cursorIndexOfLocale)) {
          _item.locale = null;
        } else {
          _item.locale = _cursor.getString(_cursorIndexOfLocale);
        }
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _item.gender = null;
        } else {
          _item.gender = _cursor.getString(_cursorIndexOfGender);
        }
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _item.firstName = null;
        } else {
          _item.firstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _item.lastName = null;
        } else {
          _item.lastName = _cursor.getString(_cursorIndexOfLastName);
        }
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _item.timeZone = null;
        } else {
          _item.timeZone = _cursor.getString(_cursorIndexOfTimeZone);
        }
        if (_cursor.isNull(_cursorIndexOfProfileUpdatedTime)) {
          _item.profileUpdatedTime = null;
        } else {
          _item.profileUpdatedTime = _cursor.getString(_cursorIndexOfProfileUpdatedTime);
        }
        if (_cursor.isNull(_cursorIndexOfLocationMeta)) {
          _item.locationMeta = null;
        } else {
          _item.locationMeta = _cursor.getString(_cursorIndexOfLocationMeta);
        }
        _result.add(_item);
      }
      // Each element is a separate UserTable copied from one row.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the active rows flagged ONEAUTHLOGGEDIN = 1 whose ZUID is not in the given list. The
   * SQL is built per call because the number of placeholders depends on the list size.
   */
  @Override
  public List<UserTable> getSsoUsersExceptInAccountManager(final List<String> zuidList) {
    // The SQL is assembled at run time rather than held as a constant, because the IN list length
    // varies.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM APPUSER WHERE ONEAUTHLOGGEDIN = 1 AND STATUS = 1 AND ZUID NOT IN (");
    // A null zuidList throws a NullPointerException here, before any query is built.
    final int _inputSize = zuidList.size();
    // Appends one comma-separated placeholder per element. For example, three ZUIDs produce NOT IN
    // (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") COLLATE NOCASE");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size, so three ZUIDs give an argument count of 3, bound
    // at positions 1 to 3.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Elements are bound in list order starting at position 1. A null element binds NULL, and
    // under SQL rules NOT IN then yields NULL for every row not matched by another element, so
    // such a list returns no rows.
    for (String _item : zuidList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfZUID = CursorUtil.getColumnIndexOrThrow(_cursor, "ZUID");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "EMAIL");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "DISPLAYNAME");
      final int _cursorIndexOfIsOneAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "ONEAUTHLOGGEDIN");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATION");
      final int _cursorIndexOfEnhancedVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ENHANCED_VERSION");
      final int _cursorIndexOfProfilePicUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "INFO_UPDATED_TIME");
      final int _cursorIndexOfCurrentScopes = CursorUtil.getColumnIndexOrThrow(_cursor, "CURR_SCOPES");
      final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "BASE_URL");
      final int _cursorIndexOfSignedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "SIGNED_IN");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "STATUS");
      final int _cursorIndexOfAppLockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "APP_LOCK_STATUS");
      final int _cursorIndexOfMfaWithBioMetricConfigured = CursorUtil.getColumnIndexOrThrow(_cursor, "MFA_WITH_BIOMETRIC_CONFIGURED");
      final int _cursorIndexOfMfaSetupCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "MFA_SETUP_COMPLETED");
      final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCALE");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "GENDER");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "FIRST_NAME");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "LAST_NAME");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "TIME_ZONE");
      final int _cursorIndexOfProfileUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "PROFILE_UPDATED_TIME");
      final int _cursorIndexOfLocationMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATION_META");
      // The matching rows are copied in the same way as in getAll into a list sized from the row
      // count.
      final List<UserTable> _result = new ArrayList<UserTable>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserTable _item_1;
        _item_1 = new UserTable();
        if (_cursor.isNull(_cursorIndexOfZUID)) {
          _item_1.ZUID = null;
        } else {
          _item_1.ZUID = _cursor.getString(_cursorIndexOfZUID);
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _item_1.email = null;
        } else {
          _item_1.email = _cursor.getString(_cursorIndexOfEmail);
        }
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _item_1.displayName = null;
        } else {
          _item_1.displayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item_1.isOneAuth = _cursor.getInt(_cursorIndexOfIsOneAuth);
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _item_1.location = null;
        } else {
          _item_1.location = _cursor.getString(_cursorIndexOfLocation);
        }
        _item_1.enhancedVersion = _cursor.getInt(_cursorIndexOfEnhancedVersion);
        if (_cursor.isNull(_cursorIndexOfProfilePicUpdatedTime)) {
          _item_1.profilePicUpdatedTime = null;
        } else {
          _item_1.profilePicUpdatedTime = _cursor.getString(_cursorIndexOfProfilePicUpdatedTime);
        }
        if (_cursor.isNull(_cursorIndexOfCurrentScopes)) {
          _item_1.currentScopes = null;
        } else {
          _item_1.currentScopes = _cursor.getString(_cursorIndexOfCurrentScopes);
        }
        if (_cursor.isNull(_cursorIndexOfBaseUrl)) {
          _item_1.baseUrl = null;
        } else {
          _item_1.baseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
        }
        _item_1.signedIn = _cursor.getInt(_cursorIndexOfSignedIn);
        _item_1.status = _cursor.getInt(_cursorIndexOfStatus);
        if (_cursor.isNull(_cursorIndexOfAppLockStatus)) {
          _item_1.appLockStatus = null;
        } else {
          _item_1.appLockStatus = _cursor.getString(_cursorIndexOfAppLockStatus);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMfaWithBioMetricConfigured);
        _item_1.mfaWithBioMetricConfigured = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMfaSetupCompleted);
        _item_1.mfaSetupCompleted = _tmp_1 != 0;
        if (_cursor.isNull(_cursorIndexOfLocale)) {
          _item_1.locale = null;
        } else {
          _item_1.locale = _cursor.getString(_cursorIndexOfLocale);
        }
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _item_1.gender = null;
        } else {
          _item_1.gender = _cursor.getString(_cursorIndexOfGender);
        }
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _item_1.firstName = null;
        } else {
          _item_1.firstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _item_1.lastName = null;
        } else {
          _item_1.lastName = _cursor.getString(_cursorIndexOfLastName);
        }
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _item_1.timeZone = null;
        } else {
          _item_1.timeZone = _cursor.getString(_cursorIndexOfTimeZone);
        }
        if (_cursor.isNull(_cursorIndexOfProfileUpdatedTime)) {
          _item_1.profileUpdatedTime = null;
        } else {
          _item_1.profileUpdatedTime = _cursor.getString(_cursorIndexOfProfileUpdatedTime);
        }
        if (_cursor.isNull(_cursorIndexOfLocationMeta)) {
          _item_1.locationMeta = null;
        } else {
          _item_1.locationMeta = _cursor.getString(_cursorIndexOfLocationMeta);
        }
        // _item_1 is used here because _item already names the loop variable of the binding loop
        // above.
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the pooled query, sized for this call's argument count, is
      // returned to the pool.
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every column here maps to a String, int, long or boolean field,
   * and no type converter is used.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Fills the lists already in the map with the token rows whose ZUID is a key of the map. It
   * returns nothing; results reach the caller only through those shared list objects.
   */
  private void __fetchRelationshipIAMOAuthTokensAscomZohoAccountsZohoaccountsTokenTable(
      @NonNull final androidx.collection.ArrayMap<String, ArrayList<TokenTable>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty map returns at once, so no query is run with an empty IN list.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Large key sets are fetched in chunks to stay within SQLite's bind parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Each chunk map holds at most MAX_BIND_PARAMETER_CNT keys, so a chunk never needs more
      // placeholders than that limit.
      androidx.collection.ArrayMap<String, ArrayList<TokenTable>> _tmpInnerMap = new androidx.collection.ArrayMap<String, ArrayList<TokenTable>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk stores the same list objects as the caller's map. Tokens added to a chunk's
        // lists therefore appear in the caller's map.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is fetched right away by a recursive call, which takes the single-query
        // path because its size is at the limit. With N as the limit, 2N+5 keys make three calls
        // of N, N and 5 keys.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipIAMOAuthTokensAscomZohoAccountsZohoaccountsTokenTable(_tmpInnerMap);
          _tmpInnerMap = new androidx.collection.ArrayMap<String, ArrayList<TokenTable>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Fetches the final, partly filled chunk. When the key count is an exact multiple of the
      // limit, this count is 0 and nothing more is queried.
      if(_tmpIndex > 0) {
        __fetchRelationshipIAMOAuthTokensAscomZohoAccountsZohoaccountsTokenTable(_tmpInnerMap);
      }
      // Returns so that the whole oversized map is not also queried in one statement.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects five token columns in a fixed order that the fixed indexes below depend on.
    _stringBuilder.append("SELECT `ZUID`,`token`,`scopes`,`expiry`,`type` FROM `IAMOAuthTokens` WHERE `ZUID` IN (");
    // The key count sets both the placeholder count and the argument count. Three keys give IN
    // (?,?,?) with 3 arguments.
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the key set's iteration order, from position 1 upward.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // No suspending-transaction check or transaction is started here. This runs within
    // getUserWithToken's open transaction, directly or through the recursive calls above.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex returns -1 when the result lacks a ZUID column. The method then stops and
      // leaves every list as it was.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "ZUID");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These positions follow the SELECT column order. If the column list above is reordered,
      // these must change with it.
      final int _cursorIndexOfZUID = 0;
      final int _cursorIndexOfToken = 1;
      final int _cursorIndexOfScopes = 2;
      final int _cursorIndexOfExpiry = 3;
      final int _cursorIndexOfType = 4;
      while (_cursor.moveToNext()) {
        // The row's ZUID picks the list to append to. A row whose ZUID is not a key gets null and
        // is skipped.
        final ArrayList<TokenTable> _tmpRelation = _map.get(_cursor.getString(_itemKeyIndex));
        if (_tmpRelation != null) {
          final TokenTable _item_1;
          _item_1 = new TokenTable();
          if (_cursor.isNull(_cursorIndexOfZUID)) {
            _item_1.ZUID = null;
          } else {
            _item_1.ZUID = _cursor.getString(_cursorIndexOfZUID);
          }
          if (_cursor.isNull(_cursorIndexOfToken)) {
            _item_1.token = null;
          } else {
            _item_1.token = _cursor.getString(_cursorIndexOfToken);
          }
          if (_cursor.isNull(_cursorIndexOfScopes)) {
            _item_1.scopes = null;
          } else {
            _item_1.scopes = _cursor.getString(_cursorIndexOfScopes);
          }
          // expiry is a primitive long read with getLong, with no null branch.
          _item_1.expiry = _cursor.getLong(_cursorIndexOfExpiry);
          if (_cursor.isNull(_cursorIndexOfType)) {
            _item_1.type = null;
          } else {
            _item_1.type = _cursor.getString(_cursorIndexOfType);
          }
          // The token is added to the list shared with the caller's map, so getUserWithToken sees
          // it without any copy.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closes the token cursor on every path, including the early return when the ZUID column is
      // missing.
      _cursor.close();
    }
  }
}
