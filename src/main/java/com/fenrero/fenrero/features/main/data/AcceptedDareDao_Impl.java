/*
 * Stores and reads pairs of user id and dare id in the acceptedDare SQLite table through Room. The
 * constructor prepares one insert adapter and one reusable delete statement for the given
 * database. insertAcceptedDare and deleteAcceptedDare run those inside a transaction, and
 * getAllAcceptedDares maps every row back to an AcceptedDare. All three methods block the calling
 * thread until the database work is done.
 */
package com.fenrero.fenrero.features.main.data;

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
public final class AcceptedDareDao_Impl implements AcceptedDareDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AcceptedDare> __insertionAdapterOfAcceptedDare;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAcceptedDare;

  public AcceptedDareDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds userId to the first placeholder and dareId to the second. A row that clashes with an
    // existing one on a unique or primary key replaces it instead of failing the insert.
    this.__insertionAdapterOfAcceptedDare = new EntityInsertionAdapter<AcceptedDare>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `acceptedDare` (`userId`,`dareId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AcceptedDare value) {
        // Null fields are bound as SQL NULL rather than passed to bindString.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getDareId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDareId());
        }
      }
    };
    // Compiled once and shared, so each delete must acquire it, bind the id and release it
    // afterwards.
    this.__preparedStmtOfDeleteAcceptedDare = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM acceptedDare WHERE dareId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAcceptedDare(final AcceptedDare acceptedDare) {
    // Throws if called from inside a suspending Room transaction, because this method blocks.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAcceptedDare.insert(acceptedDare);
      __db.setTransactionSuccessful();
    } finally {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
      // back.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAcceptedDare(final String dareId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAcceptedDare.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and since dareId = NULL is never true in SQL, nothing is deleted. A
    // non-null id removes every row with that dareId, whatever its userId.
    if (dareId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dareId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Runs after the transaction ends, even on failure, so later deletes can reuse the shared
      // statement.
      __preparedStmtOfDeleteAcceptedDare.release(_stmt);
    }
  }

  @Override
  public List<AcceptedDare> getAllAcceptedDares() {
    final String _sql = "select * from acceptedDare";
    // Zero bound arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Queries without copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws if the result lacks either column, rather than reading from index -1.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDareId = CursorUtil.getColumnIndexOrThrow(_cursor, "dareId");
      // Sized to the row count. An empty table yields an empty list, never null.
      final List<AcceptedDare> _result = new ArrayList<AcceptedDare>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AcceptedDare _item;
        final String _tmpUserId;
        // NULL columns become null fields instead of being read with getString.
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpDareId;
        if (_cursor.isNull(_cursorIndexOfDareId)) {
          _tmpDareId = null;
        } else {
          _tmpDareId = _cursor.getString(_cursorIndexOfDareId);
        }
        _item = new AcceptedDare(_tmpUserId,_tmpDareId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on every path, exceptions included, so neither the cursor nor the pooled query is
      // left open.
      _cursor.close();
      _statement.release();
    }
  }
}
