/*
 * Room implementation of StoreDao over a three-column table: storeid, storename and tencd. Inserts
 * go through an OR ABORT adapter and deletes through a shared DELETE statement, each in its own
 * transaction. deleteAndCreate opens an outer transaction so that its nested delete and insert
 * commit or roll back as a unit. Both reads run the same LIMIT 1 query: findOne as LiveData
 * refreshed on writes to store, getOneWithoutLive once on the caller's thread. Each returns null
 * when the table is empty.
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

import tto.necfts.ttonotify.entity.Store;

@SuppressWarnings("unchecked")
public final class StoreDao_Impl extends StoreDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Store> __insertionAdapterOfStore;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StoreDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR ABORT makes a constraint conflict throw instead of skipping or overwriting the row.
    this.__insertionAdapterOfStore = new EntityInsertionAdapter<Store>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Store` (`storeid`,`storename`,`tencd`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Store value) {
        // Bind indexes 1 to 3 follow the column list storeid, storename, tencd; a null field is
        // bound as SQL NULL.
        if (value.getStoreid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoreid());
        }
        if (value.getStorename() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStorename());
        }
        if (value.getTencd() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTencd());
        }
      }
    };
    // A compiled DELETE reused by deleteAll through acquire and release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM store";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final Store... entities) {
    __db.assertNotSuspendingTransaction();
    // The whole array is inserted in one transaction, so a conflict on the second of two stores
    // also discards the first.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStore.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAndCreate(final Store... entities) {
    // Nested transactions from deleteAll and insertAll run inside this one. If insertAll throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the delete.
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
    // Acquired before the transaction and released in finally after endTransaction, so the
    // statement is returned even when the delete throws.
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
  public LiveData<Store> findOne() {
    final String _sql = "SELECT `Store`.`storeid` AS `storeid`, `Store`.`storename` AS `storename`, `Store`.`tencd` AS `tencd` FROM store  LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs call on each write the invalidation tracker records for the store table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"store"}, false, new Callable<Store>() {
      @Override
      public Store call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStoreid = CursorUtil.getColumnIndexOrThrow(_cursor, "storeid");
          final int _cursorIndexOfStorename = CursorUtil.getColumnIndexOrThrow(_cursor, "storename");
          final int _cursorIndexOfTencd = CursorUtil.getColumnIndexOrThrow(_cursor, "tencd");
          final Store _result;
          // An empty table gives null. Without ORDER BY, the row returned when several exist is
          // whichever SQLite yields first.
          if(_cursor.moveToFirst()) {
            _result = new Store();
            final String _tmpStoreid;
            _tmpStoreid = _cursor.getString(_cursorIndexOfStoreid);
            _result.setStoreid(_tmpStoreid);
            final String _tmpStorename;
            _tmpStorename = _cursor.getString(_cursorIndexOfStorename);
            _result.setStorename(_tmpStorename);
            final String _tmpTencd;
            _tmpTencd = _cursor.getString(_cursorIndexOfTencd);
            _result.setTencd(_tmpTencd);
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
        // The query is reused by every re-run of call, so it is released only when the callable is
        // finalized.
        _statement.release();
      }
    });
  }

  @Override
  public Store getOneWithoutLive() {
    final String _sql = "SELECT `Store`.`storeid` AS `storeid`, `Store`.`storename` AS `storename`, `Store`.`tencd` AS `tencd` FROM store  LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Synchronous read on the calling thread; it is not refreshed by later writes.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStoreid = CursorUtil.getColumnIndexOrThrow(_cursor, "storeid");
      final int _cursorIndexOfStorename = CursorUtil.getColumnIndexOrThrow(_cursor, "storename");
      final int _cursorIndexOfTencd = CursorUtil.getColumnIndexOrThrow(_cursor, "tencd");
      final Store _result;
      // getString returns null for NULL columns, so null fields round-trip unchanged.
      if(_cursor.moveToFirst()) {
        _result = new Store();
        final String _tmpStoreid;
        _tmpStoreid = _cursor.getString(_cursorIndexOfStoreid);
        _result.setStoreid(_tmpStoreid);
        final String _tmpStorename;
        _tmpStorename = _cursor.getString(_cursorIndexOfStorename);
        _result.setStorename(_tmpStorename);
        final String _tmpTencd;
        _tmpTencd = _cursor.getString(_cursorIndexOfTencd);
        _result.setTencd(_tmpTencd);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both released in finally, even if a column lookup
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
