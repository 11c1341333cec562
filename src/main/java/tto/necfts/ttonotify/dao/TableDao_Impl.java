/*
 * Implements the TableDao operations for the Table entity on a RoomDatabase: inserting rows,
 * clearing the table, and reading it either as LiveData or as a plain list. Each write runs in its
 * own transaction, so a failure part-way leaves the table as it was. The insertion adapter and the
 * delete statement are built once in the constructor and reused, while each read acquires its own
 * RoomSQLiteQuery and releases it when reading ends.
 */
package tto.necfts.ttonotify.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import tto.necfts.ttonotify.entity.Table;

@SuppressWarnings("unchecked")
public final class TableDao_Impl extends TableDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Table> __insertionAdapterOfTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TableDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds sekino to the first placeholder and sekinm to the second; a null field is bound as SQL
    // NULL rather than skipped.
    this.__insertionAdapterOfTable = new EntityInsertionAdapter<Table>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a sekino already in the table raises a constraint error instead of
        // replacing the existing row.
        return "INSERT OR ABORT INTO `Table` (`sekino`,`sekinm`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Table value) {
        if (value.getSekino() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSekino());
        }
        if (value.getSekinm() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSekinm());
        }
      }
    };
    // The shared statement is compiled once and handed out through acquire and release, so
    // deleteAll does not prepare the SQL again on each call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM 'table'";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final Table... tables) {
    // All rows go in one transaction: if three tables are passed and the second repeats a stored
    // sekino, the abort throws before setTransactionSuccessful, endTransaction rolls back, and
    // none of the three remain.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTable.insert(tables);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAndCreate(final Table... tables) {
    __db.beginTransaction();
    try {
      // The inherited deleteAndCreate runs inside this transaction, so its database calls commit
      // together, or roll back together if it throws.
      TableDao_Impl.super.deleteAndCreate(tables);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally, after the transaction ends, so the statement returns to the pool even
      // when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Table>> getAll() {
    final String _sql = "SELECT `Table`.`sekino` AS `sekino`, `Table`.`sekinm` AS `sekinm` FROM 'table'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The invalidation tracker reruns the Callable whenever "table" changes while the LiveData is
    // observed; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"table"}, false, new Callable<List<Table>>() {
      @Override
      public List<Table> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSekino = CursorUtil.getColumnIndexOrThrow(_cursor, "sekino");
          final int _cursorIndexOfSekinm = CursorUtil.getColumnIndexOrThrow(_cursor, "sekinm");
          // Presized to the row count; an empty table gives an empty list, not null.
          final List<Table> _result = new ArrayList<Table>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item_sekino;
            // getString yields null for a NULL column value.
            _item_sekino = _cursor.getString(_cursorIndexOfSekino);
            final String _item_sekinm;
            _item_sekinm = _cursor.getString(_cursorIndexOfSekinm);
            final Table _item = new Table(_item_sekino,_item_sekinm);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The same statement is reused on every rerun, so it is released only when the Callable
        // itself is collected.
        _statement.release();
      }
    });
  }

  @Override
  public List<Table> getAllWithoutLive() {
    final String _sql = "SELECT `Table`.`sekino` AS `sekino`, `Table`.`sekinm` AS `sekinm` FROM 'table'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Synchronous variant: queries on the calling thread and returns a snapshot that does not
    // follow later changes.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSekino = CursorUtil.getColumnIndexOrThrow(_cursor, "sekino");
      final int _cursorIndexOfSekinm = CursorUtil.getColumnIndexOrThrow(_cursor, "sekinm");
      final List<Table> _result = new ArrayList<Table>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item_sekino;
        _item_sekino = _cursor.getString(_cursorIndexOfSekino);
        final String _item_sekinm;
        _item_sekinm = _cursor.getString(_cursorIndexOfSekinm);
        final Table _item = new Table(_item_sekino,_item_sekinm);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor closes, since this statement serves only this one call.
      _statement.release();
    }
  }
}
