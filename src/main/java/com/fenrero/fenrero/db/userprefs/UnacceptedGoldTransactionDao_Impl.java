/*
 * Keeps store purchase records in `gold_transactions`, one row per store id, bound to the user who
 * bought them. The constructor prepares an insertion adapter for five columns and a shared delete
 * keyed on the store id. Writes run in their own transactions on one RoomDatabase.
 * getAllUnacceptedTransactions reads one user's rows back and turns the stored timestamp into a
 * Date through the same DateConverter that bind used. Every method asserts it is not inside a
 * suspending transaction before running SQL.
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
 * Access to `gold_transactions`: add or replace one row, read a user's rows, or delete by store
 * id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UnacceptedGoldTransactionDao_Impl implements UnacceptedGoldTransactionDao {
  // Every statement and query here runs on this database.
  private final RoomDatabase __db;

  // INSERT OR REPLACE: a row that clashes with an existing key or unique constraint replaces the
  // old row instead of throwing. This means writing the same record twice leaves one row.
  private final EntityInsertionAdapter<UnacceptedGoldTransaction> __insertionAdapterOfUnacceptedGoldTransaction;

  // Shared by bind and the reader, so the transaction date uses a single mapping in both
  // directions.
  private final DateConverter __dateConverter = new DateConverter();

  // Acquired for each delete and released in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteUnacceptedTransaction;

  public UnacceptedGoldTransactionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUnacceptedGoldTransaction = new EntityInsertionAdapter<UnacceptedGoldTransaction>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `gold_transactions` (`gold_store_id`,`gold_id`,`transaction_token`,`transaction_date`,`user_id`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnacceptedGoldTransaction value) {
        // Each string column is bound as SQL NULL when absent. Positions 1 to 5 must keep
        // following the column list in createQuery, or values land in the wrong columns.
        if (value.getGoldStoreId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGoldStoreId());
        }
        if (value.getGoldId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGoldId());
        }
        if (value.getTransactionToken() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTransactionToken());
        }
        final Long _tmp;
        // The date is converted to a Long first, and a null timestamp is stored as NULL in column
        // 4.
        _tmp = __dateConverter.dateToTimestamp(value.getTransactionDate());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        // The user id goes last, in position 5; the reader filters on this column.
        if (value.getUserId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserId());
        }
      }
    };
    this.__preparedStmtOfDeleteUnacceptedTransaction = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from gold_transactions where gold_store_id = ?";
        return _query;
      }
    };
  }

  // The insert runs in its own transaction. If it throws, setTransactionSuccessful is skipped and
  // endTransaction rolls back.
  @Override
  public void insertUnacceptedTransaction(final UnacceptedGoldTransaction transaction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnacceptedGoldTransaction.insert(transaction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUnacceptedTransaction(final String goldStoreId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUnacceptedTransaction.acquire();
    int _argIndex = 1;
    // A null store id binds NULL, and `gold_store_id = NULL` is never true, so no row is deleted.
    if (goldStoreId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, goldStoreId);
    }
    __db.beginTransaction();
    try {
      // There is no user_id condition, so a matching store id is removed whichever user it belongs
      // to.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The shared statement is released after the transaction ends, whether the delete succeeded
      // or threw.
      __preparedStmtOfDeleteUnacceptedTransaction.release(_stmt);
    }
  }

  // Returns rows only for the given user, unordered. A null user id matches nothing and gives an
  // empty list.
  @Override
  public List<UnacceptedGoldTransaction> getAllUnacceptedTransactions(final String currentUserId) {
    final String _sql = "select * from gold_transactions where user_id = ?";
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
      final int _cursorIndexOfGoldStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "gold_store_id");
      final int _cursorIndexOfGoldId = CursorUtil.getColumnIndexOrThrow(_cursor, "gold_id");
      final int _cursorIndexOfTransactionToken = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction_token");
      final int _cursorIndexOfTransactionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction_date");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      // Presized to the number of rows the cursor reports.
      final List<UnacceptedGoldTransaction> _result = new ArrayList<UnacceptedGoldTransaction>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UnacceptedGoldTransaction _item;
        final String _tmpGoldStoreId;
        _tmpGoldStoreId = _cursor.getString(_cursorIndexOfGoldStoreId);
        final String _tmpGoldId;
        _tmpGoldId = _cursor.getString(_cursorIndexOfGoldId);
        final String _tmpTransactionToken;
        _tmpTransactionToken = _cursor.getString(_cursorIndexOfTransactionToken);
        final Date _tmpTransactionDate;
        final Long _tmp;
        // getLong cannot report NULL, so the column is checked first and the converter receives
        // null instead of a number.
        if (_cursor.isNull(_cursorIndexOfTransactionDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfTransactionDate);
        }
        _tmpTransactionDate = __dateConverter.fromTimestamp(_tmp);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        // Constructor arguments follow the entity's declared order, which differs from the order
        // in which the columns are looked up.
        _item = new UnacceptedGoldTransaction(_tmpGoldStoreId,_tmpGoldId,_tmpTransactionToken,_tmpTransactionDate,_tmpUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first, then the query is released to RoomSQLiteQuery's pool, even
      // when reading fails.
      _cursor.close();
      _statement.release();
    }
  }
}
