/*
 * Reads and writes `challenges_for_show_share_hint` on one RoomDatabase. The constructor compiles
 * an insertion adapter and a shared delete statement once, and later calls reuse them. Each write
 * runs in its own transaction, and every method first calls assertNotSuspendingTransaction. Dates
 * pass through one DateConverter as Long timestamps, both when binding and when reading back.
 * Statements and queries are released in finally blocks, so they are returned even when the SQL
 * throws.
 */
package com.fenrero.fenrero.db.userprefs;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrero.fenrero.db.DateConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Access to `challenges_for_show_share_hint`: add or replace one row, read a user's rows, or
 * delete by challenge id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChallengesForShowShareHintDao_Impl implements ChallengesForShowShareHintDao {
  // The database that every statement here runs on; the adapter and the delete statement are tied
  // to it when constructed.
  private final RoomDatabase __db;

  // Because the SQL is INSERT OR REPLACE, a row that collides with an existing key or unique
  // constraint replaces the old row instead of failing.
  private final EntityInsertionAdapter<ChallengeForShowShareHint> __insertionAdapterOfChallengeForShowShareHint;

  // A single converter serves both bind and getAll, so a date that is written and then read back
  // goes through the same mapping.
  private final DateConverter __dateConverter = new DateConverter();

  // Acquired and released on each delete call, so repeated deletes can share one compiled
  // statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteChallengeForShowHint;

  public ChallengesForShowShareHintDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChallengeForShowShareHint = new EntityInsertionAdapter<ChallengeForShowShareHint>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `challenges_for_show_share_hint` (`challenge_id`,`user_id`,`proof_upload_date`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChallengeForShowShareHint value) {
        // Nullable strings are bound as SQL NULL rather than passed to bindString. Positions 1 to
        // 3 follow the column order in createQuery.
        if (value.getChallengeId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChallengeId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        final Long _tmp;
        // The date is converted first, and a null result is stored as NULL in column 3.
        _tmp = __dateConverter.dateToTimestamp(value.getProofUploadDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
      }
    };
    this.__preparedStmtOfDeleteChallengeForShowHint = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from challenges_for_show_share_hint where challenge_id = ?";
        return _query;
      }
    };
  }

  // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the transaction
  // back.
  @Override
  public void insertChallengeForShowHint(final ChallengeForShowShareHint challenge) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChallengeForShowShareHint.insert(challenge);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteChallengeForShowHint(final String challengeId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChallengeForShowHint.acquire();
    int _argIndex = 1;
    // A null id binds NULL. Since `challenge_id = NULL` is never true in SQL, a null id deletes
    // nothing.
    if (challengeId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, challengeId);
    }
    __db.beginTransaction();
    try {
      // The statement does not filter on user_id, so this removes every row with the id, for all
      // users.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is handed back only after the transaction has ended, whether or not the
      // delete succeeded.
      __preparedStmtOfDeleteChallengeForShowHint.release(_stmt);
    }
  }

  // The query has no ORDER BY, so rows come back in whatever order SQLite yields. A null user id
  // matches nothing and gives an empty list.
  @Override
  public List<ChallengeForShowShareHint> getAll(final String currentUserId) {
    final String _sql = "select * from challenges_for_show_share_hint where user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (currentUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, currentUserId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChallengeId = CursorUtil.getColumnIndexOrThrow(_cursor, "challenge_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfProofUploadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "proof_upload_date");
      final List<ChallengeForShowShareHint> _result = new ArrayList<ChallengeForShowShareHint>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChallengeForShowShareHint _item;
        final String _tmpChallengeId;
        _tmpChallengeId = _cursor.getString(_cursorIndexOfChallengeId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final Date _tmpProofUploadDate;
        final Long _tmp;
        // getLong returns a primitive and cannot express NULL, so NULL is checked first. The
        // converter then receives null rather than a number.
        if (_cursor.isNull(_cursorIndexOfProofUploadDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfProofUploadDate);
        }
        _tmpProofUploadDate = __dateConverter.fromTimestamp(_tmp);
        _item = new ChallengeForShowShareHint(_tmpChallengeId,_tmpUserId,_tmpProofUploadDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released back to RoomSQLiteQuery's pool.
      _cursor.close();
      _statement.release();
    }
  }
}
