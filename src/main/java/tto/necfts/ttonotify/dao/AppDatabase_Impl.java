/*
 * Builds Room's open helper for the app database at schema version 5. On first creation it makes
 * the five entity tables and Room's master table, which is stamped with the identity hash. It also
 * supplies the schema check that RoomOpenHelper uses to reject a file whose tables differ from the
 * expected columns. Room's own steps run before the builder's callbacks are told about create,
 * open or destructive migration. Writes to the five tables feed the invalidation tracker, which
 * refreshes LiveData queries. Each DAO is built on its first request and reused after that.
 */
package tto.necfts.ttonotify.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The database that Room.databaseBuilder finds by name: it creates and checks the five tables that
 * the DAOs use, runs the callbacks added to the builder, and hands out one DAO of each kind.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Written into room_master_table on create and passed as both identity hashes, so an existing
  // file whose stored hash differs is refused when opened.
  private static final String IDENTITY_HASH = "5a1e8f0c3b7d49e2a6c4f1b8d0e7a935";

  // Each DAO field is volatile, so the unlocked first read in its getter sees a fully built
  // instance published by another thread.
  private volatile HostDao _hostDao;

  private volatile MessageStatusDao _messageStatusDao;

  private volatile TableDao _tableDao;

  private volatile StoreDao _storeDao;

  private volatile FunctionDao _functionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 5 passed to Delegate is the schema version, which the helper compares with the file's
    // version to decide whether to create, migrate or leave the file alone.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Backticks quote the names because Table is an SQL keyword; IF NOT EXISTS keeps a rerun
        // from failing on tables that already exist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Host` (`hostname` TEXT NOT NULL, PRIMARY KEY(`hostname`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Store` (`storeid` TEXT NOT NULL, `storename` TEXT, `tencd` TEXT, PRIMARY KEY(`storeid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Table` (`sekino` TEXT NOT NULL, `sekinm` TEXT, PRIMARY KEY(`sekino`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FunctionItemE` (`funcId` TEXT NOT NULL, `funcName` TEXT, `active` INTEGER NOT NULL, PRIMARY KEY(`funcId`))");
        // The key spans six columns, so rows that differ only in udate are kept apart, while
        // inserting the exact same six values again targets the same row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageStatus` (`tencd` TEXT NOT NULL, `kjymd` TEXT NOT NULL, `odseq` TEXT NOT NULL, `edaban` TEXT NOT NULL, `gyono` TEXT NOT NULL, `cookflg` TEXT, `printflg` TEXT, `udate` TEXT NOT NULL, PRIMARY KEY(`tencd`, `kjymd`, `odseq`, `edaban`, `gyono`, `udate`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id keeps a single row, replaced on a rerun, that holds the hash later
        // opens compare against.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the five user tables and only then calls onDestructiveMigration, so callbacks see
        // those tables already gone.
        _db.execSQL("DROP TABLE IF EXISTS `Host`");
        _db.execSQL("DROP TABLE IF EXISTS `Store`");
        _db.execSQL("DROP TABLE IF EXISTS `Table`");
        _db.execSQL("DROP TABLE IF EXISTS `FunctionItemE`");
        _db.execSQL("DROP TABLE IF EXISTS `MessageStatus`");
        // mCallbacks is null when the builder added none, which is why each callback loop checks
        // it first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before the callbacks run, so a callback's
        // onOpen can already query the database and trigger change tracking.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers before migrations run; none of the five tables here is an
        // FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected shape of each table. The last argument of column is the column's 1-based
        // place in the primary key, or 0 for a non-key column, so MessageStatus numbers its six
        // key columns 1 to 6.
        final TableInfo[] _expected = {
            table("Host", column("hostname", "TEXT", true, 1)),
            table("Store", column("storeid", "TEXT", true, 1), column("storename", "TEXT", false, 0),
                column("tencd", "TEXT", false, 0)),
            table("Table", column("sekino", "TEXT", true, 1), column("sekinm", "TEXT", false, 0)),
            table("FunctionItemE", column("funcId", "TEXT", true, 1), column("funcName", "TEXT", false, 0),
                column("active", "INTEGER", true, 0)),
            table("MessageStatus", column("tencd", "TEXT", true, 1), column("kjymd", "TEXT", true, 2),
                column("odseq", "TEXT", true, 3), column("edaban", "TEXT", true, 4),
                column("gyono", "TEXT", true, 5), column("cookflg", "TEXT", false, 0),
                column("printflg", "TEXT", false, 0), column("udate", "TEXT", true, 6))
        };
        // Stops at the first mismatch and reports the table with its expected and found shapes. A
        // table missing from the file reads back with no columns, so it fails too.
        for (TableInfo _info : _expected) {
          final TableInfo _existing = TableInfo.read(_db, _info.name);
          if (!_info.equals(_existing)) {
            return new RoomOpenHelper.ValidationResult(false, _info.name + "(tto.necfts.ttonotify.entity." + _info.name + ").\n"
                    + " Expected:\n" + _info + "\n"
                    + " Found:\n" + _existing);
          }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The file name and this callback go to the helper factory the builder configured, and that
    // factory decides how the file is actually opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // No column here declares a default value.
  private static TableInfo.Column column(String name, String type, boolean notNull, int primaryKeyPosition) {
    return new TableInfo.Column(name, type, notNull, primaryKeyPosition, null, TableInfo.CREATED_FROM_ENTITY);
  }

  // The expected tables carry empty sets of foreign keys and indices.
  private static TableInfo table(String name, TableInfo.Column... columns) {
    final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(columns.length);
    for (TableInfo.Column _column : columns) {
      _columns.put(_column.name, _column);
    }
    return new TableInfo(name, _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only writes to these five tables notify observers; no shadow tables or views are tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Host","Store","Table","FunctionItemE","MessageStatus");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread. All five tables are emptied inside one transaction,
    // so they are cleared together or not at all.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Host`");
      _db.execSQL("DELETE FROM `Store`");
      _db.execSQL("DELETE FROM `Table`");
      _db.execSQL("DELETE FROM `FunctionItemE`");
      _db.execSQL("DELETE FROM `MessageStatus`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run in finally, after the transaction has ended, even when a
      // delete failed. VACUUM is skipped while an outer transaction is still open, because SQLite
      // refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public HostDao hostDao() {
    // Double-checked creation: once the DAO is built, the fast path skips the lock, and the
    // re-check under the lock keeps two threads from both building one. Each DAO getter below
    // repeats this pattern.
    if (_hostDao != null) {
      return _hostDao;
    } else {
      synchronized(this) {
        if(_hostDao == null) {
          _hostDao = new HostDao_Impl(this);
        }
        return _hostDao;
      }
    }
  }

  @Override
  public MessageStatusDao messageStatusDao() {
    if (_messageStatusDao != null) {
      return _messageStatusDao;
    } else {
      synchronized(this) {
        if(_messageStatusDao == null) {
          _messageStatusDao = new MessageStatusDao_Impl(this);
        }
        return _messageStatusDao;
      }
    }
  }

  @Override
  public TableDao tableDao() {
    if (_tableDao != null) {
      return _tableDao;
    } else {
      synchronized(this) {
        if(_tableDao == null) {
          _tableDao = new TableDao_Impl(this);
        }
        return _tableDao;
      }
    }
  }

  @Override
  public StoreDao storeDao() {
    if (_storeDao != null) {
      return _storeDao;
    } else {
      synchronized(this) {
        if(_storeDao == null) {
          _storeDao = new StoreDao_Impl(this);
        }
        return _storeDao;
      }
    }
  }

  @Override
  public FunctionDao functionDao() {
    if (_functionDao != null) {
      return _functionDao;
    } else {
      synchronized(this) {
        if(_functionDao == null) {
          _functionDao = new FunctionDao_Impl(this);
        }
        return _functionDao;
      }
    }
  }
}
