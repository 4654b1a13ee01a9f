/*
 * Stores pending feed hints in `feed_hints_to_show`. The constructor prepares one insertion
 * adapter and one shared delete statement, and the methods reuse them. Inserts and deletes each
 * run inside their own transaction on the same RoomDatabase. getAll and getLast build each row
 * through the no-argument constructor and setters, so both readers stay in step if columns change.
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

/**
 * Access to `feed_hints_to_show`: add one hint, read all hints or the newest one, or delete hints by title.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FeedHintsToShowDao_Impl implements FeedHintsToShowDao {
  // Every statement and query below runs against this database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FeedHintsToShow> __insertionAdapterOfFeedHintsToShow;

  // Reused across deleteHintToShow calls through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteHintToShow;

  public FeedHintsToShowDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFeedHintsToShow = new EntityInsertionAdapter<FeedHintsToShow>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound as NULL through nullif, so SQLite generates the next id.
        return "INSERT OR ABORT INTO `feed_hints_to_show` (`id`,`title`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeedHintsToShow value) {
        // A nonzero id is inserted as given. Under OR ABORT, an id that already exists makes the
        // insert throw instead of replacing the row.
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
      }
    };
    this.__preparedStmtOfDeleteHintToShow = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from feed_hints_to_show where title = ?";
        return _query;
      }
    };
  }

  // The parameter named challenge holds a hint. An aborted insert rolls back its transaction
  // because setTransactionSuccessful is never reached.
  @Override
  public void insertHintToShow(final FeedHintsToShow challenge) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFeedHintsToShow.insert(challenge);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteHintToShow(final String title) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHintToShow.acquire();
    int _argIndex = 1;
    // A null title binds NULL, and `title = NULL` matches no row, so nothing is deleted.
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    __db.beginTransaction();
    try {
      // Removes every row with that exact title, so duplicate titles all go at once.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteHintToShow.release(_stmt);
    }
  }

  @Override
  public List<FeedHintsToShow> getAll() {
    // There is no ORDER BY, so callers get rows in SQLite's order, not sorted by id.
    final String _sql = "select * from feed_hints_to_show";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      // The list is presized to the cursor's row count; an empty table yields an empty list.
      final List<FeedHintsToShow> _result = new ArrayList<FeedHintsToShow>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FeedHintsToShow _item;
        // Both constructor parameters have defaults, so the no-argument constructor is used and
        // the fields are set afterwards.
        _item = new FeedHintsToShow();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns null when the table is empty.
  @Override
  public FeedHintsToShow getLast() {
    // Newest here means the highest id. For example, rows with ids 1, 2 and 5 give the row with id
    // 5, even if 5 was inserted first with an explicit id.
    final String _sql = "select * from feed_hints_to_show order by id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final FeedHintsToShow _result;
      // Only the first row is read; the query's limit 1 means there is at most one.
      if(_cursor.moveToFirst()) {
        _result = new FeedHintsToShow();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing in finally releases the cursor even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
