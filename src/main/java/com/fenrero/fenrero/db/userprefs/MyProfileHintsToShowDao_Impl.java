/*
 * Keeps the pending hints for the profile screen in `my_profile_screen_hints_to_show`. The
 * constructor builds an insertion adapter and a shared delete statement once on the given
 * RoomDatabase. insertHintToShow and deleteHintToShow each wrap their statement in a transaction.
 * getAll returns every row, while getLast returns only the row with the largest id. Each method
 * calls assertNotSuspendingTransaction before touching the database.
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
 * Access to `my_profile_screen_hints_to_show`: add one hint, read all hints or the newest one, or delete hints by title.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MyProfileHintsToShowDao_Impl implements MyProfileHintsToShowDao {
  // The database every statement below runs on.
  private final RoomDatabase __db;

  // Compiled once; each insert binds a new hint into it.
  private final EntityInsertionAdapter<MyProfileHintsToShow> __insertionAdapterOfMyProfileHintsToShow;

  // A single compiled delete that is acquired and released per call, so repeated deletes do not
  // re-prepare the SQL.
  private final SharedSQLiteStatement __preparedStmtOfDeleteHintToShow;

  public MyProfileHintsToShowDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyProfileHintsToShow = new EntityInsertionAdapter<MyProfileHintsToShow>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound as NULL through nullif, so SQLite generates the next id.
        return "INSERT OR ABORT INTO `my_profile_screen_hints_to_show` (`id`,`title`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyProfileHintsToShow value) {
        // Any nonzero id is stored as is. Because of OR ABORT, repeating an existing id throws
        // rather than overwriting the row.
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          // Column 2 gets the title, or SQL NULL when the title is null.
          stmt.bindString(2, value.getTitle());
        }
      }
    };
    this.__preparedStmtOfDeleteHintToShow = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from my_profile_screen_hints_to_show where title = ?";
        return _query;
      }
    };
  }

  // The argument is a hint despite its name. A failed insert leaves setTransactionSuccessful
  // uncalled, so endTransaction discards it.
  @Override
  public void insertHintToShow(final MyProfileHintsToShow challenge) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyProfileHintsToShow.insert(challenge);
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
    // Binding NULL makes the WHERE clause `title = NULL`, which SQL never treats as true, so a
    // null title removes no rows.
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    __db.beginTransaction();
    try {
      // Every row whose title matches is removed, including duplicates.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is returned only after endTransaction, on success and on failure.
      __preparedStmtOfDeleteHintToShow.release(_stmt);
    }
  }

  @Override
  public List<MyProfileHintsToShow> getAll() {
    // Unordered query: the list follows SQLite's row order.
    final String _sql = "select * from my_profile_screen_hints_to_show";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      // Presized to the cursor's row count; an empty table gives an empty list, not null.
      final List<MyProfileHintsToShow> _result = new ArrayList<MyProfileHintsToShow>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyProfileHintsToShow _item;
        // Both constructor parameters have defaults, so the no-argument constructor is used and
        // the fields are set afterwards.
        _item = new MyProfileHintsToShow();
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
  public MyProfileHintsToShow getLast() {
    // Sorting by id descending with limit 1 yields the largest id; ids 3 and 8 give the row with
    // id 8.
    final String _sql = "select * from my_profile_screen_hints_to_show order by id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final MyProfileHintsToShow _result;
      // moveToFirst fails only when no row matched.
      if(_cursor.moveToFirst()) {
        _result = new MyProfileHintsToShow();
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
      // The cursor is closed and the query released even if reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }
}
