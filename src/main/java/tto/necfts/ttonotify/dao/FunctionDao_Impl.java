/*
 * Implements FunctionDao on a RoomDatabase. Inserts bind FunctionItemE fields to SQL parameters,
 * deletes reuse one shared statement, and reads map cursor columns back into FunctionItemE objects
 * by name. Writes run in explicit transactions that commit only when setTransactionSuccessful is
 * reached before endTransaction. getAll returns LiveData that reruns its query each time the
 * FunctionItemE table changes.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import tto.necfts.ttonotify.entity.FunctionItemE;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FunctionDao_Impl extends FunctionDao {
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement and the field binding that insertAll uses.
  private final EntityInsertionAdapter<FunctionItemE> __insertionAdapterOfFunctionItemE;

  // Shared DELETE statement that is acquired and released around each deleteAll call instead of
  // being compiled again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FunctionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFunctionItemE = new EntityInsertionAdapter<FunctionItemE>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FunctionItemE` (`funcId`,`funcName`,`active`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FunctionItemE value) {
        // Parameters are 1-based and follow the column order in the INSERT text; null strings must
        // be bound with bindNull.
        if (value.getFuncId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFuncId());
        }
        if (value.getFuncName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFuncName());
        }
        final int _tmp;
        // The boolean is stored as an integer, 1 for active and 0 otherwise, and the readers turn
        // it back with a non-zero test.
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FunctionItemE";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final FunctionItemE... functionItemEEntities) {
    // All entities go in one transaction, so if one insert throws, none of the rows are kept.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFunctionItemE.insert(functionItemEEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAndCreate(final FunctionItemE... functionItemEEntities) {
    // This outer transaction makes the nested transactions in deleteAll and insertAll commit
    // together; if insertAll throws, setTransactionSuccessful is skipped and the delete is rolled
    // back as well.
    __db.beginTransaction();
    try {
      super.deleteAndCreate(functionItemEEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, so it can
    // be reused after both success and failure.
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
  public LiveData<List<FunctionItemE>> getAll() {
    final String _sql = "SELECT `FunctionItemE`.`funcId` AS `funcId`, `FunctionItemE`.`funcName` AS `funcName`, `FunctionItemE`.`active` AS `active` FROM FunctionItemE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name array lists the tables whose changes rerun the query, and false means the
    // query runs outside a transaction. The callable runs again each time an active observer needs
    // fresh data.
    return __db.getInvalidationTracker().createLiveData(new String[]{"FunctionItemE"}, false, new Callable<List<FunctionItemE>>() {
      @Override
      public List<FunctionItemE> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run; a missing column throws instead of
          // reading the wrong field.
          final int _cursorIndexOfFuncId = CursorUtil.getColumnIndexOrThrow(_cursor, "funcId");
          final int _cursorIndexOfFuncName = CursorUtil.getColumnIndexOrThrow(_cursor, "funcName");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          // The cursor's row count presizes the list; an empty table gives an empty list, not
          // null.
          final List<FunctionItemE> _result = new ArrayList<FunctionItemE>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpFuncId;
            if (_cursor.isNull(_cursorIndexOfFuncId)) {
              _tmpFuncId = null;
            } else {
              _tmpFuncId = _cursor.getString(_cursorIndexOfFuncId);
            }
            final String _tmpFuncName;
            if (_cursor.isNull(_cursorIndexOfFuncName)) {
              _tmpFuncName = null;
            } else {
              _tmpFuncName = _cursor.getString(_cursorIndexOfFuncName);
            }
            final boolean _tmpActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfActive);
            _tmpActive = _tmp != 0;
            _result.add(new FunctionItemE(_tmpFuncId,_tmpFuncName,_tmpActive));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object is released only when the callable is garbage collected, because every
      // refresh reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<FunctionItemE> getAllWithoutLive() {
    final String _sql = "SELECT `FunctionItemE`.`funcId` AS `funcId`, `FunctionItemE`.`funcName` AS `funcName`, `FunctionItemE`.`active` AS `active` FROM FunctionItemE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs on the calling thread; the cursor is closed and the statement released in finally,
    // whether mapping succeeds or throws.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFuncId = CursorUtil.getColumnIndexOrThrow(_cursor, "funcId");
      final int _cursorIndexOfFuncName = CursorUtil.getColumnIndexOrThrow(_cursor, "funcName");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final List<FunctionItemE> _result = new ArrayList<FunctionItemE>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpFuncId;
        if (_cursor.isNull(_cursorIndexOfFuncId)) {
          _tmpFuncId = null;
        } else {
          _tmpFuncId = _cursor.getString(_cursorIndexOfFuncId);
        }
        final String _tmpFuncName;
        if (_cursor.isNull(_cursorIndexOfFuncName)) {
          _tmpFuncName = null;
        } else {
          _tmpFuncName = _cursor.getString(_cursorIndexOfFuncName);
        }
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        _result.add(new FunctionItemE(_tmpFuncId,_tmpFuncName,_tmpActive));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FunctionItemE getFunctionActiveWithoutLiveById(final String... funcId) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM FunctionItemE Where funcId in (");
    final int _inputSize = funcId.length;
    // One placeholder is written per id, so two ids give "... funcId in (?,?) and active = 1 limit
    // 1" with an argument count of 2.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and active = 1 limit 1");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Ids are bound in order from index 1; a null id binds SQL NULL, which an IN test never
    // matches.
    int _argIndex = 1;
    for (String _item : funcId) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFuncId = CursorUtil.getColumnIndexOrThrow(_cursor, "funcId");
      final int _cursorIndexOfFuncName = CursorUtil.getColumnIndexOrThrow(_cursor, "funcName");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final FunctionItemE _result;
      // Only the first row is read. With no ORDER BY, the limit keeps whichever matching active
      // row SQLite returns first, and when nothing matches the result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpFuncId;
        if (_cursor.isNull(_cursorIndexOfFuncId)) {
          _tmpFuncId = null;
        } else {
          _tmpFuncId = _cursor.getString(_cursorIndexOfFuncId);
        }
        final String _tmpFuncName;
        if (_cursor.isNull(_cursorIndexOfFuncName)) {
          _tmpFuncName = null;
        } else {
          _tmpFuncName = _cursor.getString(_cursorIndexOfFuncName);
        }
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        _result = new FunctionItemE(_tmpFuncId,_tmpFuncName,_tmpActive);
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
