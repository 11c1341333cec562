/*
 * Room implementation of MessageStatusDao over an eight-column table of string fields. Inserts use
 * INSERT OR REPLACE through a reusable adapter, deletes use a shared DELETE statement, and each
 * runs in its own transaction. deleteAndCreate wraps the inherited delete-then-insert in an outer
 * transaction so the two commit or roll back together. The three reads map each row to a
 * MessageStatus through its setters: getAll as LiveData re-run on every change to the table,
 * getAllWithoutLive once on the calling thread, and getOneWithoutLive filtered by six bound
 * parameters, returning null when nothing matches.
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

import tto.necfts.ttonotify.entity.MessageStatus;

@SuppressWarnings("unchecked")
public final class MessageStatusDao_Impl extends MessageStatusDao {
  /**
   * Database that supplies the transactions, query execution and invalidation tracker used by
   * every method here.
   */
  private final RoomDatabase __db;

  /**
   * Reused by insertAll; it binds the eight fields to the eight placeholders of its INSERT
   * statement.
   */
  private final EntityInsertionAdapter<MessageStatus> __insertionAdapterOfMessageStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MessageStatusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With OR REPLACE, a new row that conflicts on a unique or primary key deletes the existing
    // row instead of throwing. If two entities in one call share a key, the later one is what
    // remains.
    this.__insertionAdapterOfMessageStatus = new EntityInsertionAdapter<MessageStatus>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `MessageStatus` (`tencd`,`kjymd`,`odseq`,`edaban`,`gyono`,`cookflg`,`printflg`,`udate`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageStatus value) {
        // Each null getter is bound as SQL NULL. Indexes 1 to 8 must follow the column order in
        // createQuery; every column is a string, so a mismatch would store values in the wrong
        // columns without any error.
        if (value.getTencd() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTencd());
        }
        if (value.getKjymd() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKjymd());
        }
        if (value.getOdseq() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOdseq());
        }
        if (value.getEdaban() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEdaban());
        }
        if (value.getGyono() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGyono());
        }
        if (value.getCookflg() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCookflg());
        }
        if (value.getPrintflg() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPrintflg());
        }
        if (value.getUdate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUdate());
        }
      }
    };
    // A compiled DELETE reused across deleteAll calls through acquire and release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MessageStatus";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final MessageStatus... entities) {
    // All entities in the varargs array are inserted in one transaction. If any insert throws,
    // setTransactionSuccessful is skipped and none of them are kept.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageStatus.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAndCreate(final MessageStatus... entities) {
    // Outer transaction around the inherited deleteAll plus insertAll, whose own transactions nest
    // inside it. An exception from either skips setTransactionSuccessful, and endTransaction then
    // rolls back both steps.
    __db.beginTransaction();
    try {
      super.deleteAndCreate(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in finally after
    // endTransaction, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<MessageStatus>> getAll() {
    // Each column is aliased to its own name so that getColumnIndexOrThrow finds it by its plain
    // name.
    final String _sql = "SELECT `MessageStatus`.`tencd` AS `tencd`, `MessageStatus`.`kjymd` AS `kjymd`, `MessageStatus`.`odseq` AS `odseq`, `MessageStatus`.`edaban` AS `edaban`, `MessageStatus`.`gyono` AS `gyono`, `MessageStatus`.`cookflg` AS `cookflg`, `MessageStatus`.`printflg` AS `printflg`, `MessageStatus`.`udate` AS `udate` FROM MessageStatus";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs call whenever the invalidation tracker sees a write to MessageStatus; false means
    // the query runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"MessageStatus"}, false, new Callable<List<MessageStatus>>() {
      @Override
      public List<MessageStatus> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once before the loop; getColumnIndexOrThrow throws if a
          // column is missing from the result.
          final int _cursorIndexOfTencd = CursorUtil.getColumnIndexOrThrow(_cursor, "tencd");
          final int _cursorIndexOfKjymd = CursorUtil.getColumnIndexOrThrow(_cursor, "kjymd");
          final int _cursorIndexOfOdseq = CursorUtil.getColumnIndexOrThrow(_cursor, "odseq");
          final int _cursorIndexOfEdaban = CursorUtil.getColumnIndexOrThrow(_cursor, "edaban");
          final int _cursorIndexOfGyono = CursorUtil.getColumnIndexOrThrow(_cursor, "gyono");
          final int _cursorIndexOfCookflg = CursorUtil.getColumnIndexOrThrow(_cursor, "cookflg");
          final int _cursorIndexOfPrintflg = CursorUtil.getColumnIndexOrThrow(_cursor, "printflg");
          final int _cursorIndexOfUdate = CursorUtil.getColumnIndexOrThrow(_cursor, "udate");
          // Sized to the row count so the list does not grow while filling. An empty table gives
          // an empty list, not null.
          final List<MessageStatus> _result = new ArrayList<MessageStatus>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageStatus _item;
            _item = new MessageStatus();
            final String _tmpTencd;
            // getString returns null for a NULL column, so fields stored as NULL come back as
            // null.
            _tmpTencd = _cursor.getString(_cursorIndexOfTencd);
            _item.setTencd(_tmpTencd);
            final String _tmpKjymd;
            _tmpKjymd = _cursor.getString(_cursorIndexOfKjymd);
            _item.setKjymd(_tmpKjymd);
            final String _tmpOdseq;
            _tmpOdseq = _cursor.getString(_cursorIndexOfOdseq);
            _item.setOdseq(_tmpOdseq);
            final String _tmpEdaban;
            _tmpEdaban = _cursor.getString(_cursorIndexOfEdaban);
            _item.setEdaban(_tmpEdaban);
            final String _tmpGyono;
            _tmpGyono = _cursor.getString(_cursorIndexOfGyono);
            _item.setGyono(_tmpGyono);
            final String _tmpCookflg;
            _tmpCookflg = _cursor.getString(_cursorIndexOfCookflg);
            _item.setCookflg(_tmpCookflg);
            final String _tmpPrintflg;
            _tmpPrintflg = _cursor.getString(_cursorIndexOfPrintflg);
            _item.setPrintflg(_tmpPrintflg);
            final String _tmpUdate;
            _tmpUdate = _cursor.getString(_cursorIndexOfUdate);
            _item.setUdate(_tmpUdate);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is reused on every re-run of call, so it is released only when the callable is
        // finalized.
        _statement.release();
      }
    });
  }

  @Override
  public List<MessageStatus> getAllWithoutLive() {
    final String _sql = "SELECT `MessageStatus`.`tencd` AS `tencd`, `MessageStatus`.`kjymd` AS `kjymd`, `MessageStatus`.`odseq` AS `odseq`, `MessageStatus`.`edaban` AS `edaban`, `MessageStatus`.`gyono` AS `gyono`, `MessageStatus`.`cookflg` AS `cookflg`, `MessageStatus`.`printflg` AS `printflg`, `MessageStatus`.`udate` AS `udate` FROM MessageStatus";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // One-shot read: it runs once on the calling thread and is not refreshed by later writes.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTencd = CursorUtil.getColumnIndexOrThrow(_cursor, "tencd");
      final int _cursorIndexOfKjymd = CursorUtil.getColumnIndexOrThrow(_cursor, "kjymd");
      final int _cursorIndexOfOdseq = CursorUtil.getColumnIndexOrThrow(_cursor, "odseq");
      final int _cursorIndexOfEdaban = CursorUtil.getColumnIndexOrThrow(_cursor, "edaban");
      final int _cursorIndexOfGyono = CursorUtil.getColumnIndexOrThrow(_cursor, "gyono");
      final int _cursorIndexOfCookflg = CursorUtil.getColumnIndexOrThrow(_cursor, "cookflg");
      final int _cursorIndexOfPrintflg = CursorUtil.getColumnIndexOrThrow(_cursor, "printflg");
      final int _cursorIndexOfUdate = CursorUtil.getColumnIndexOrThrow(_cursor, "udate");
      // Returns an empty list when the table has no rows.
      final List<MessageStatus> _result = new ArrayList<MessageStatus>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageStatus _item;
        _item = new MessageStatus();
        final String _tmpTencd;
        _tmpTencd = _cursor.getString(_cursorIndexOfTencd);
        _item.setTencd(_tmpTencd);
        final String _tmpKjymd;
        _tmpKjymd = _cursor.getString(_cursorIndexOfKjymd);
        _item.setKjymd(_tmpKjymd);
        final String _tmpOdseq;
        _tmpOdseq = _cursor.getString(_cursorIndexOfOdseq);
        _item.setOdseq(_tmpOdseq);
        final String _tmpEdaban;
        _tmpEdaban = _cursor.getString(_cursorIndexOfEdaban);
        _item.setEdaban(_tmpEdaban);
        final String _tmpGyono;
        _tmpGyono = _cursor.getString(_cursorIndexOfGyono);
        _item.setGyono(_tmpGyono);
        final String _tmpCookflg;
        _tmpCookflg = _cursor.getString(_cursorIndexOfCookflg);
        _item.setCookflg(_tmpCookflg);
        final String _tmpPrintflg;
        _tmpPrintflg = _cursor.getString(_cursorIndexOfPrintflg);
        _item.setPrintflg(_tmpPrintflg);
        final String _tmpUdate;
        _tmpUdate = _cursor.getString(_cursorIndexOfUdate);
        _item.setUdate(_tmpUdate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both released in finally, even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MessageStatus getOneWithoutLive(final String tencd, final String kjymd, final String odseq,
      final String edaban, final String gyono, final String udate) {
    // SQL = is never true against NULL, so passing null for any of the six arguments binds NULL,
    // matches no row, and makes the method return null.
    final String _sql = "SELECT `MessageStatus`.`tencd` AS `tencd`, `MessageStatus`.`kjymd` AS `kjymd`, `MessageStatus`.`odseq` AS `odseq`, `MessageStatus`.`edaban` AS `edaban`, `MessageStatus`.`gyono` AS `gyono`, `MessageStatus`.`cookflg` AS `cookflg`, `MessageStatus`.`printflg` AS `printflg`, `MessageStatus`.`udate` AS `udate` FROM MessageStatus WHERE tencd = ? and kjymd = ? and odseq = ? and edaban = ? and gyono = ? and udate = ? LIMIT 1";
    // Pooled query with six bind slots, filled in placeholder order: tencd 1, kjymd 2, odseq 3,
    // edaban 4, gyono 5, udate 6.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (tencd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tencd);
    }
    _argIndex = 2;
    if (kjymd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, kjymd);
    }
    _argIndex = 3;
    if (odseq == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, odseq);
    }
    _argIndex = 4;
    if (edaban == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, edaban);
    }
    _argIndex = 5;
    if (gyono == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gyono);
    }
    _argIndex = 6;
    if (udate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, udate);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTencd = CursorUtil.getColumnIndexOrThrow(_cursor, "tencd");
      final int _cursorIndexOfKjymd = CursorUtil.getColumnIndexOrThrow(_cursor, "kjymd");
      final int _cursorIndexOfOdseq = CursorUtil.getColumnIndexOrThrow(_cursor, "odseq");
      final int _cursorIndexOfEdaban = CursorUtil.getColumnIndexOrThrow(_cursor, "edaban");
      final int _cursorIndexOfGyono = CursorUtil.getColumnIndexOrThrow(_cursor, "gyono");
      final int _cursorIndexOfCookflg = CursorUtil.getColumnIndexOrThrow(_cursor, "cookflg");
      final int _cursorIndexOfPrintflg = CursorUtil.getColumnIndexOrThrow(_cursor, "printflg");
      final int _cursorIndexOfUdate = CursorUtil.getColumnIndexOrThrow(_cursor, "udate");
      final MessageStatus _result;
      // No match gives null. LIMIT 1 keeps at most one row even when several match all six values.
      if(_cursor.moveToFirst()) {
        _result = new MessageStatus();
        final String _tmpTencd;
        _tmpTencd = _cursor.getString(_cursorIndexOfTencd);
        _result.setTencd(_tmpTencd);
        final String _tmpKjymd;
        _tmpKjymd = _cursor.getString(_cursorIndexOfKjymd);
        _result.setKjymd(_tmpKjymd);
        final String _tmpOdseq;
        _tmpOdseq = _cursor.getString(_cursorIndexOfOdseq);
        _result.setOdseq(_tmpOdseq);
        final String _tmpEdaban;
        _tmpEdaban = _cursor.getString(_cursorIndexOfEdaban);
        _result.setEdaban(_tmpEdaban);
        final String _tmpGyono;
        _tmpGyono = _cursor.getString(_cursorIndexOfGyono);
        _result.setGyono(_tmpGyono);
        final String _tmpCookflg;
        _tmpCookflg = _cursor.getString(_cursorIndexOfCookflg);
        _result.setCookflg(_tmpCookflg);
        final String _tmpPrintflg;
        _tmpPrintflg = _cursor.getString(_cursorIndexOfPrintflg);
        _result.setPrintflg(_tmpPrintflg);
        final String _tmpUdate;
        _tmpUdate = _cursor.getString(_cursorIndexOfUdate);
        _result.setUdate(_tmpUdate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returning the query to the pool here lets a later call reuse it.
      _statement.release();
    }
  }
}
