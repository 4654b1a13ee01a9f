/*
 * Records and lists viewed challenges in viewed_challenges, one row per insert with a time, a user
 * id, a dare id and two optional stake amounts. The constructor prepares an INSERT OR ABORT
 * template and a delete-all statement. insertViewedChallenge and deleteViewedChallenges each run
 * these inside their own transaction, and getAllViewedChallenges maps every row back into a
 * ViewedChallenge. The time is stored as a Long through DateConverter in both directions.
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
 * Blocking DAO over one RoomDatabase; all three methods run synchronously on the caller's thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ViewedChallengeDao_Impl implements ViewedChallengeDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<ViewedChallenge> __insertionAdapterOfViewedChallenge;

  // The binder and the reader share this converter, so the stored time round-trips through the
  // same encoding.
  private final DateConverter __dateConverter = new DateConverter();

  private final SharedSQLiteStatement __preparedStmtOfDeleteViewedChallenges;

  public ViewedChallengeDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // OR ABORT: a row that violates a table constraint makes the insert throw.
    // setTransactionSuccessful is then skipped, so the transaction rolls back and nothing is
    // written.
    this.__insertionAdapterOfViewedChallenge = new EntityInsertionAdapter<ViewedChallenge>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `viewed_challenges` (`time`,`user_id`,`dare_id`,`fiat_stake`,`gold_stake`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ViewedChallenge value) {
        final Long _tmp;
        _tmp = __dateConverter.dateToTimestamp(value.getTime());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, _tmp);
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getDareId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDareId());
        }
        // The stakes are nullable Doubles; a null is stored as NULL, and a value is unboxed only
        // when present.
        if (value.getFiatStake() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getFiatStake());
        }
        if (value.getGoldStake() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getGoldStake());
        }
      }
    };
    this.__preparedStmtOfDeleteViewedChallenges = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from viewed_challenges";
        return _query;
      }
    };
  }

  @Override
  public void insertViewedChallenge(final ViewedChallenge viewedChallenge) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfViewedChallenge.insert(viewedChallenge);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteViewedChallenges() {
    db.assertNotSuspendingTransaction();
    // Acquired outside the transaction and released after it ends, so the pooled statement is not
    // handed out again mid-run.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteViewedChallenges.acquire();
    db.beginTransaction();
    try {
      // Clears the whole table, whatever the user_id.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteViewedChallenges.release(_stmt);
    }
  }

  // Returns all rows, or an empty list when there are none.
  @Override
  public List<ViewedChallenge> getAllViewedChallenges() {
    final String _sql = "select * from viewed_challenges";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfDareId = CursorUtil.getColumnIndexOrThrow(_cursor, "dare_id");
      final int _cursorIndexOfFiatStake = CursorUtil.getColumnIndexOrThrow(_cursor, "fiat_stake");
      final int _cursorIndexOfGoldStake = CursorUtil.getColumnIndexOrThrow(_cursor, "gold_stake");
      final List<ViewedChallenge> _result = new ArrayList<ViewedChallenge>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ViewedChallenge _item;
        final Date _tmpTime;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfTime);
        }
        _tmpTime = __dateConverter.fromTimestamp(_tmp);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpDareId;
        _tmpDareId = _cursor.getString(_cursorIndexOfDareId);
        final Double _tmpFiatStake;
        // Checks isNull before getDouble, which would read NULL as 0.0 and lose the difference
        // between no stake and a zero stake.
        if (_cursor.isNull(_cursorIndexOfFiatStake)) {
          _tmpFiatStake = null;
        } else {
          _tmpFiatStake = _cursor.getDouble(_cursorIndexOfFiatStake);
        }
        final Double _tmpGoldStake;
        if (_cursor.isNull(_cursorIndexOfGoldStake)) {
          _tmpGoldStake = null;
        } else {
          _tmpGoldStake = _cursor.getDouble(_cursorIndexOfGoldStake);
        }
        // The argument order follows the ViewedChallenge constructor: time, user id, dare id, fiat
        // stake, gold stake.
        _item = new ViewedChallenge(_tmpTime,_tmpUserId,_tmpDareId,_tmpFiatStake,_tmpGoldStake);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if a row fails to map, so neither the cursor nor the pooled query is left open.
      _cursor.close();
      _statement.release();
    }
  }
}
