/*
 * Tracks which dare ids from the selected feed have been viewed, in the one-column
 * viewed_selected_feed_challenges table. Inserts and the delete-all run inside their own
 * transactions, through statements prepared in the constructor. getItemId checks whether one id is
 * stored, and getAllViewedChallenges lists every stored id.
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

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ViewedSelectedFeedChallengeDao_Impl implements ViewedSelectedFeedChallengeDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<ViewedSelectedFeedChallenge> __insertionAdapterOfViewedSelectedFeedChallenge;

  private final SharedSQLiteStatement __preparedStmtOfDeleteViewedChallenges;

  public ViewedSelectedFeedChallengeDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // OR ABORT: a dare id that breaks a table constraint makes insert throw, and the transaction
    // in insertViewedChallenge rolls back.
    this.__insertionAdapterOfViewedSelectedFeedChallenge = new EntityInsertionAdapter<ViewedSelectedFeedChallenge>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `viewed_selected_feed_challenges` (`dare_id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ViewedSelectedFeedChallenge value) {
        // A null dare id is bound as SQL NULL, because bindString rejects null.
        if (value.getDareId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDareId());
        }
      }
    };
    this.__preparedStmtOfDeleteViewedChallenges = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from viewed_selected_feed_challenges";
        return _query;
      }
    };
  }

  @Override
  public void insertViewedChallenge(final ViewedSelectedFeedChallenge viewedSelectedFeedChallenge) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfViewedSelectedFeedChallenge.insert(viewedSelectedFeedChallenge);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteViewedChallenges() {
    db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after endTransaction, so the shared statement
    // is reused only once this run is over.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteViewedChallenges.acquire();
    db.beginTransaction();
    try {
      // Clears every stored dare id.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteViewedChallenges.release(_stmt);
    }
  }

  // Works as a membership test: returns the stored dare_id when a matching row exists, or null
  // otherwise. Example: after "a" is inserted, getItemId("a") yields "a" and getItemId("b") yields
  // null.
  @Override
  public String getItemId(final String dareId) {
    final String _sql = "SELECT dare_id FROM viewed_selected_feed_challenges WHERE dare_id = ? LIMIT 1";
    // One placeholder, bound at index 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null dareId binds NULL, and dare_id = NULL is never true in SQL, so the result is then
    // always null.
    if (dareId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dareId);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is dare_id, the only column selected, so no lookup by name is needed.
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every stored dare id, wrapped as ViewedSelectedFeedChallenge, or an empty list when
  // the table is empty.
  @Override
  public List<ViewedSelectedFeedChallenge> getAllViewedChallenges() {
    final String _sql = "select * from viewed_selected_feed_challenges";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfDareId = CursorUtil.getColumnIndexOrThrow(_cursor, "dare_id");
      final List<ViewedSelectedFeedChallenge> _result = new ArrayList<ViewedSelectedFeedChallenge>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ViewedSelectedFeedChallenge _item;
        final String _tmpDareId;
        _tmpDareId = _cursor.getString(_cursorIndexOfDareId);
        _item = new ViewedSelectedFeedChallenge(_tmpDareId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
