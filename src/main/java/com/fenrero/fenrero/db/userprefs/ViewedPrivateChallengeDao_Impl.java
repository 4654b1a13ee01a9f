/*
 * Keeps the ids of viewed private challenges in viewed_private_challenges, a one-column table.
 * Inserts go through an INSERT OR ABORT template and deletes through a shared delete-all
 * statement, each inside its own transaction. getAllViewedChallenges reads every id back into a
 * ViewedPrivateChallenge.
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
public final class ViewedPrivateChallengeDao_Impl implements ViewedPrivateChallengeDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<ViewedPrivateChallenge> __insertionAdapterOfViewedPrivateChallenge;

  private final SharedSQLiteStatement __preparedStmtOfDeleteViewedChallenges;

  public ViewedPrivateChallengeDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // OR ABORT: inserting an id that breaks a table constraint throws, and the surrounding
    // transaction rolls back instead of replacing the row.
    this.__insertionAdapterOfViewedPrivateChallenge = new EntityInsertionAdapter<ViewedPrivateChallenge>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `viewed_private_challenges` (`challenge_id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ViewedPrivateChallenge value) {
        // A null id is bound as SQL NULL, because bindString rejects null.
        if (value.getChallengeId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChallengeId());
        }
      }
    };
    this.__preparedStmtOfDeleteViewedChallenges = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from viewed_private_challenges";
        return _query;
      }
    };
  }

  @Override
  public void insertViewedChallenge(final ViewedPrivateChallenge viewedPrivateChallenge) {
    db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful never runs, and endTransaction discards the
    // write.
    db.beginTransaction();
    try {
      __insertionAdapterOfViewedPrivateChallenge.insert(viewedPrivateChallenge);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteViewedChallenges() {
    db.assertNotSuspendingTransaction();
    // The pooled delete statement is held from before the transaction until after endTransaction,
    // then handed back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteViewedChallenges.acquire();
    db.beginTransaction();
    try {
      // Removes every stored id.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteViewedChallenges.release(_stmt);
    }
  }

  @Override
  public List<ViewedPrivateChallenge> getAllViewedChallenges() {
    final String _sql = "select * from viewed_private_challenges";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Looks the column up by name and throws if the result lacks challenge_id.
      final int _cursorIndexOfChallengeId = CursorUtil.getColumnIndexOrThrow(_cursor, "challenge_id");
      final List<ViewedPrivateChallenge> _result = new ArrayList<ViewedPrivateChallenge>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ViewedPrivateChallenge _item;
        final String _tmpChallengeId;
        // getString returns null for a NULL id, and that null is passed on as it is.
        _tmpChallengeId = _cursor.getString(_cursorIndexOfChallengeId);
        _item = new ViewedPrivateChallenge(_tmpChallengeId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is closed and the pooled query returned.
      _cursor.close();
      _statement.release();
    }
  }
}
