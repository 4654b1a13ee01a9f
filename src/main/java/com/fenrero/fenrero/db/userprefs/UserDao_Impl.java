/*
 * Stores and reads rows of the `user` table through Room. The constructor builds three statement
 * templates once: an insert-or-replace, an update keyed on id, and a delete of all rows. The DAO
 * methods reuse these templates, and each write runs inside its own transaction. Reads take a
 * pooled query, map each cursor row back into a User, and release the cursor and the query in
 * finally. The Date field is stored as a Long through a shared DateConverter and the Boolean flag
 * as 1, 0 or NULL, so the write and read mappings must stay in step.
 */
package com.fenrero.fenrero.db.userprefs;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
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
 * Implements UserDao over one RoomDatabase, and every method blocks the calling thread until
 * SQLite finishes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // Database that owns the connection and the transactions, and every method goes through it.
  private final RoomDatabase db;

  // Holds the INSERT OR REPLACE template for insertUser; the adapter's insert acquires the
  // compiled statement, binds it with bind below and executes it on each call.
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  // Converts between Date and the Long stored in last_time_app_start. Both binders and both
  // readers share it, so the encoding is the same in each direction.
  private final DateConverter __dateConverter = new DateConverter();

  // Binds and runs the UPDATE for updateUser; handle returns the number of changed rows, which
  // updateUser discards.
  private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  // Reusable delete-all statement. acquire hands out the cached compiled statement and release
  // returns it, so every acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteUser;

  public UserDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // The column list and placeholder order fix the bind indexes below: 1 is id, 2 is
    // last_time_app_start, and so on up to 8, current_user_avatar. OR REPLACE means a row that
    // conflicts on a unique or primary key column is deleted and this one inserted, instead of the
    // insert failing.
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user` (`id`,`last_time_app_start`,`current_user_app_launch_count`,`current_user_name`,`onboarding_screen_shown`,`current_user_ert_balance`,`current_user_gold_balance`,`current_user_avatar`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Each nullable field is bound as SQL NULL when absent, because bindString rejects null
        // and bindLong takes a primitive.
        if (value.getCurrentUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCurrentUserId());
        }
        final Long _tmp;
        // The converter yields a Long, and a null result is stored as NULL rather than unboxed.
        _tmp = __dateConverter.dateToTimestamp(value.getLastTimeAppStart());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.getCurrentUserAppLaunchCount() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCurrentUserAppLaunchCount());
        }
        if (value.getCurrentUserName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCurrentUserName());
        }
        final Integer _tmp_1;
        // The Boolean is stored as an integer: true becomes 1, false becomes 0 and null stays
        // NULL. The readers turn any non-zero value back into true.
        _tmp_1 = value.getOnboardingScreenShown() == null ? null : (value.getOnboardingScreenShown() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        if (value.getCurrentUserErtBalance() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCurrentUserErtBalance());
        }
        if (value.getCurrentUserGoldBalance() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCurrentUserGoldBalance());
        }
        if (value.getCurrentUserAvatar() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCurrentUserAvatar());
        }
      }
    };
    // Binds the same eight SET columns in the same order as the insert, plus a ninth placeholder
    // for the WHERE clause. OR REPLACE lets the update overwrite a row whose new values collide
    // with a unique key, instead of aborting.
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `user` SET `id` = ?,`last_time_app_start` = ?,`current_user_app_launch_count` = ?,`current_user_name` = ?,`onboarding_screen_shown` = ?,`current_user_ert_balance` = ?,`current_user_gold_balance` = ?,`current_user_avatar` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        if (value.getCurrentUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCurrentUserId());
        }
        final Long _tmp;
        _tmp = __dateConverter.dateToTimestamp(value.getLastTimeAppStart());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.getCurrentUserAppLaunchCount() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCurrentUserAppLaunchCount());
        }
        if (value.getCurrentUserName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCurrentUserName());
        }
        final Integer _tmp_1;
        _tmp_1 = value.getOnboardingScreenShown() == null ? null : (value.getOnboardingScreenShown() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        if (value.getCurrentUserErtBalance() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCurrentUserErtBalance());
        }
        if (value.getCurrentUserGoldBalance() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCurrentUserGoldBalance());
        }
        if (value.getCurrentUserAvatar() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCurrentUserAvatar());
        }
        // Index 9 feeds WHERE `id` = ?, so the row matched is the one with this user's current id.
        // With a null id the SQL comparison is never true, and no row changes.
        if (value.getCurrentUserId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCurrentUserId());
        }
      }
    };
    this.__preparedStmtOfDeleteUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from user";
        return _query;
      }
    };
  }

  @Override
  public void insertUser(final User user) {
    // Fails fast if a suspending transaction is in progress, because this blocking path must not
    // run inside one.
    db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the write back.
    db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(user);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void updateUser(final User user) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Finds the row by the user's id and overwrites all eight columns. A missing row means zero
      // rows changed and no error.
      __updateAdapterOfUser.handle(user);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteUser() {
    db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released only after
    // endTransaction, so it stays out of the pool while it runs.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUser.acquire();
    db.beginTransaction();
    try {
      // Removes every row of user, not only the current one; on an empty table it does nothing.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteUser.release(_stmt);
    }
  }

  // Reads every row of user and returns an empty list, not null, when the table has no rows.
  @Override
  public List<User> getAllUsers() {
    final String _sql = "select * from user";
    // Zero arguments, since the SQL has no placeholders. The query object comes from a pool and is
    // released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Looks up column indexes by name once, before the loop; a missing column throws instead of
      // reading the wrong field.
      final int _cursorIndexOfCurrentUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLastTimeAppStart = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time_app_start");
      final int _cursorIndexOfCurrentUserAppLaunchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "current_user_app_launch_count");
      final int _cursorIndexOfCurrentUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "current_user_name");
      final int _cursorIndexOfOnboardingScreenShown = CursorUtil.getColumnIndexOrThrow(_cursor, "onboarding_screen_shown");
      final int _cursorIndexOfCurrentUserErtBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "current_user_ert_balance");
      final int _cursorIndexOfCurrentUserGoldBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "current_user_gold_balance");
      final int _cursorIndexOfCurrentUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "current_user_avatar");
      // The cursor's row count presizes the list.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final User _item;
        final String _tmpCurrentUserId;
        // getString returns null for a NULL column, so text fields need no isNull check. The
        // numeric fields below do need one, because getLong and getInt would turn NULL into 0.
        _tmpCurrentUserId = _cursor.getString(_cursorIndexOfCurrentUserId);
        final Date _tmpLastTimeAppStart;
        final Long _tmp;
        // Checks isNull first so that a NULL timestamp reaches the converter as null rather than
        // 0.
        if (_cursor.isNull(_cursorIndexOfLastTimeAppStart)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastTimeAppStart);
        }
        _tmpLastTimeAppStart = __dateConverter.fromTimestamp(_tmp);
        final Integer _tmpCurrentUserAppLaunchCount;
        if (_cursor.isNull(_cursorIndexOfCurrentUserAppLaunchCount)) {
          _tmpCurrentUserAppLaunchCount = null;
        } else {
          _tmpCurrentUserAppLaunchCount = _cursor.getInt(_cursorIndexOfCurrentUserAppLaunchCount);
        }
        final String _tmpCurrentUserName;
        _tmpCurrentUserName = _cursor.getString(_cursorIndexOfCurrentUserName);
        final Boolean _tmpOnboardingScreenShown;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfOnboardingScreenShown)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfOnboardingScreenShown);
        }
        // Example: a stored 1 gives true, 0 gives false and NULL gives null.
        _tmpOnboardingScreenShown = _tmp_1 == null ? null : _tmp_1 != 0;
        final String _tmpCurrentUserErtBalance;
        _tmpCurrentUserErtBalance = _cursor.getString(_cursorIndexOfCurrentUserErtBalance);
        final String _tmpCurrentUserGoldBalance;
        _tmpCurrentUserGoldBalance = _cursor.getString(_cursorIndexOfCurrentUserGoldBalance);
        final String _tmpCurrentUserAvatar;
        _tmpCurrentUserAvatar = _cursor.getString(_cursorIndexOfCurrentUserAvatar);
        // The argument order must match User's constructor, and it mirrors the table's column
        // order.
        _item = new User(_tmpCurrentUserId,_tmpLastTimeAppStart,_tmpCurrentUserAppLaunchCount,_tmpCurrentUserName,_tmpOnboardingScreenShown,_tmpCurrentUserErtBalance,_tmpCurrentUserGoldBalance,_tmpCurrentUserAvatar);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Maps the one row returned by limit 1 in the same way as getAllUsers, or returns null when the
  // table has no rows.
  @Override
  public User getUser() {
    final String _sql = "select * from user limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfCurrentUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLastTimeAppStart = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time_app_start");
      final int _cursorIndexOfCurrentUserAppLaunchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "current_user_app_launch_count");
      final int _cursorIndexOfCurrentUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "current_user_name");
      final int _cursorIndexOfOnboardingScreenShown = CursorUtil.getColumnIndexOrThrow(_cursor, "onboarding_screen_shown");
      final int _cursorIndexOfCurrentUserErtBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "current_user_ert_balance");
      final int _cursorIndexOfCurrentUserGoldBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "current_user_gold_balance");
      final int _cursorIndexOfCurrentUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "current_user_avatar");
      final User _result;
      // moveToFirst is false on an empty result, which leads to the null return.
      if(_cursor.moveToFirst()) {
        final String _tmpCurrentUserId;
        _tmpCurrentUserId = _cursor.getString(_cursorIndexOfCurrentUserId);
        final Date _tmpLastTimeAppStart;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastTimeAppStart)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastTimeAppStart);
        }
        _tmpLastTimeAppStart = __dateConverter.fromTimestamp(_tmp);
        final Integer _tmpCurrentUserAppLaunchCount;
        if (_cursor.isNull(_cursorIndexOfCurrentUserAppLaunchCount)) {
          _tmpCurrentUserAppLaunchCount = null;
        } else {
          _tmpCurrentUserAppLaunchCount = _cursor.getInt(_cursorIndexOfCurrentUserAppLaunchCount);
        }
        final String _tmpCurrentUserName;
        _tmpCurrentUserName = _cursor.getString(_cursorIndexOfCurrentUserName);
        final Boolean _tmpOnboardingScreenShown;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfOnboardingScreenShown)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfOnboardingScreenShown);
        }
        _tmpOnboardingScreenShown = _tmp_1 == null ? null : _tmp_1 != 0;
        final String _tmpCurrentUserErtBalance;
        _tmpCurrentUserErtBalance = _cursor.getString(_cursorIndexOfCurrentUserErtBalance);
        final String _tmpCurrentUserGoldBalance;
        _tmpCurrentUserGoldBalance = _cursor.getString(_cursorIndexOfCurrentUserGoldBalance);
        final String _tmpCurrentUserAvatar;
        _tmpCurrentUserAvatar = _cursor.getString(_cursorIndexOfCurrentUserAvatar);
        _result = new User(_tmpCurrentUserId,_tmpLastTimeAppStart,_tmpCurrentUserAppLaunchCount,_tmpCurrentUserName,_tmpOnboardingScreenShown,_tmpCurrentUserErtBalance,_tmpCurrentUserGoldBalance,_tmpCurrentUserAvatar);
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
