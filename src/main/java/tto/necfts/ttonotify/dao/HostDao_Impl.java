/*
 * Room-backed implementation of HostDao over a table with a single hostname column. Writes use a
 * reusable insertion adapter and a shared DELETE statement, and each write runs in its own
 * transaction. deleteAndCreate adds an outer transaction around the inherited delete-then-insert,
 * so both nested writes commit or roll back together. Reads share one LIMIT 1 query in two forms:
 * findOne returns LiveData that re-runs whenever the host table changes, and getOneWithoutLive
 * runs once on the calling thread. Both return null when the table is empty.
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

import java.util.concurrent.Callable;

import tto.necfts.ttonotify.entity.Host;

@SuppressWarnings("unchecked")
public final class HostDao_Impl extends HostDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Host> __insertionAdapterOfHost;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public HostDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With OR ABORT, a row that breaks a constraint throws. insertAll then never reaches
    // setTransactionSuccessful, so rows already inserted in the same call are rolled back as well.
    this.__insertionAdapterOfHost = new EntityInsertionAdapter<Host>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Host` (`hostname`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Host value) {
        // A null hostname is bound as SQL NULL, so the column stores NULL rather than a string.
        if (value.getHostname() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getHostname());
        }
      }
    };
    // A compiled DELETE kept for reuse across calls; deleteAll acquires it and must release it
    // afterwards.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM host";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final Host... hosts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHost.insert(hosts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAndCreate(final Host... hosts) {
    // Outer transaction: super.deleteAndCreate calls this class's deleteAll and insertAll, whose
    // own transactions nest inside this one. If insertAll throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the delete too, leaving the old host row in place.
    __db.beginTransaction();
    try {
      super.deleteAndCreate(hosts);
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
      // Released after endTransaction, inside finally, so the shared statement is returned even
      // when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<Host> findOne() {
    final String _sql = "SELECT `Host`.`hostname` AS `hostname` FROM host LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name tells the invalidation tracker which writes should re-run the callable; false
    // means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"host"}, false, new Callable<Host>() {
      @Override
      public Host call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfHostname = CursorUtil.getColumnIndexOrThrow(_cursor, "hostname");
          final Host _result;
          // On an empty table moveToFirst is false and the LiveData emits null. With LIMIT 1 and
          // no ORDER BY, it yields whichever row SQLite returns first.
          if(_cursor.moveToFirst()) {
            final String _tmpHostname;
            _tmpHostname = _cursor.getString(_cursorIndexOfHostname);
            _result = new Host(_tmpHostname);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The same query object is reused on every re-run of call, so it is returned to the pool
        // only when the callable itself is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public Host getOneWithoutLive() {
    final String _sql = "SELECT `Host`.`hostname` AS `hostname` FROM host LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHostname = CursorUtil.getColumnIndexOrThrow(_cursor, "hostname");
      final Host _result;
      // Returns null when the table has no rows.
      if(_cursor.moveToFirst()) {
        final String _tmpHostname;
        _tmpHostname = _cursor.getString(_cursorIndexOfHostname);
        _result = new Host(_tmpHostname);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are released in finally, even when
      // getColumnIndexOrThrow throws.
      _cursor.close();
      _statement.release();
    }
  }
}
