/*
 * Defines the SQLite schema of a Room database with two tables, FilteredModel and BackUpModel, and
 * connects it to Room's open helper. createOpenHelper wraps a version-1 delegate that creates,
 * drops and validates both tables and forwards lifecycle events to any registered callbacks.
 * onOpen stores the opened database and starts invalidation tracking over the two tables that
 * createInvalidationTracker names. clearAllTables empties both tables in one transaction, and
 * getDao lazily builds a single RamzanDao that later calls share.
 */
package com.dradaro.ramzancalender.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PostDb_Impl extends PostDb {
  // Volatile so that the unlocked read in getDao sees an instance fully built by another thread.
  private volatile RamzanDao _ramzanDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // The 1 is the schema version. The first hash string after the delegate is the same one
    // written into room_master_table below, so an existing file can be matched to this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        // Both tables share seven NOT NULL text columns. FilteredModel adds number and
        // isCurrentDate. IF NOT EXISTS lets this run on a file that already has the tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FilteredModel` (`sehri` TEXT NOT NULL, `iFtari` TEXT NOT NULL, `hirjriDate` TEXT NOT NULL, `currentData` TEXT NOT NULL, `zuharTiming` TEXT NOT NULL, `AsarTime` TEXT NOT NULL, `ishaTime` TEXT NOT NULL, `number` INTEGER NOT NULL, `isCurrentDate` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `BackUpModel` (`sehri` TEXT NOT NULL, `iFtari` TEXT NOT NULL, `hirjriDate` TEXT NOT NULL, `currentData` TEXT NOT NULL, `zuharTiming` TEXT NOT NULL, `AsarTime` TEXT NOT NULL, `ishaTime` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema hash. INSERT OR REPLACE keeps it as a single row that is
        // overwritten rather than duplicated.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '359b62394f8bc9f003193aeae192201c')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        // Drops only the two entity tables and leaves room_master_table in place, then tells each
        // callback that data was lost.
        db.execSQL("DROP TABLE IF EXISTS `FilteredModel`");
        db.execSQL("DROP TABLE IF EXISTS `BackUpModel`");
        // A null list means no callbacks were registered, so the loop is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        // The database is stored and the tracker set up before the callbacks run, so a callback's
        // onOpen can already use this database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
        // Runs before any migration step.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull SupportSQLiteDatabase db) {
        // Builds the expected FilteredModel shape. The Column arguments are name, type, NOT NULL,
        // primary key position and default. Only id has position 1, and every column is NOT NULL
        // with no default. If the file's table lacked isCurrentDate, for example, equals would
        // fail and the open would be rejected with both shapes in the message.
        final HashMap<String, TableInfo.Column> _columnsFilteredModel = new HashMap<String, TableInfo.Column>(10);
        _columnsFilteredModel.put("sehri", new TableInfo.Column("sehri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilteredModel.put("iFtari", new TableInfo.Column("iFtari", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilteredModel.put("hirjriDate", new TableInfo.Column("hirjriDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilteredModel.put("currentData", new TableInfo.Column("currentData", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilteredModel.put("zuharTiming", new TableInfo.Column("zuharTiming", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilteredModel.put("AsarTime", new TableInfo.Column("AsarTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilteredModel.put("ishaTime", new TableInfo.Column("ishaTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilteredModel.put("number", new TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilteredModel.put("isCurrentDate", new TableInfo.Column("isCurrentDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilteredModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected foreign key and index sets are empty, so an extra index found on disk also
        // counts as a mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFilteredModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFilteredModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFilteredModel = new TableInfo("FilteredModel", _columnsFilteredModel, _foreignKeysFilteredModel, _indicesFilteredModel);
        final TableInfo _existingFilteredModel = TableInfo.read(db, "FilteredModel");
        if (!_infoFilteredModel.equals(_existingFilteredModel)) {
          return new RoomOpenHelper.ValidationResult(false, "FilteredModel(com.dradaro.ramzancalender.models.FilteredModel).\n"
                  + " Expected:\n" + _infoFilteredModel + "\n"
                  + " Found:\n" + _existingFilteredModel);
        }
        // Checks BackUpModel's eight columns the same way. This is only reached after
        // FilteredModel matched, so the message names the first table that differs.
        final HashMap<String, TableInfo.Column> _columnsBackUpModel = new HashMap<String, TableInfo.Column>(8);
        _columnsBackUpModel.put("sehri", new TableInfo.Column("sehri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackUpModel.put("iFtari", new TableInfo.Column("iFtari", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackUpModel.put("hirjriDate", new TableInfo.Column("hirjriDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackUpModel.put("currentData", new TableInfo.Column("currentData", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackUpModel.put("zuharTiming", new TableInfo.Column("zuharTiming", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackUpModel.put("AsarTime", new TableInfo.Column("AsarTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackUpModel.put("ishaTime", new TableInfo.Column("ishaTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackUpModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBackUpModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBackUpModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBackUpModel = new TableInfo("BackUpModel", _columnsBackUpModel, _foreignKeysBackUpModel, _indicesBackUpModel);
        final TableInfo _existingBackUpModel = TableInfo.read(db, "BackUpModel");
        if (!_infoBackUpModel.equals(_existingBackUpModel)) {
          return new RoomOpenHelper.ValidationResult(false, "BackUpModel(com.dradaro.ramzancalender.models.BackUpModel).\n"
                  + " Expected:\n" + _infoBackUpModel + "\n"
                  + " Found:\n" + _existingBackUpModel);
        }
        // Both tables matched their expected shape exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "359b62394f8bc9f003193aeae192201c", "a55f6d9f18f1c95563d89e2a270d9ba8");
    // Takes the file name from the configuration and attaches the Room callback, so schema
    // creation and checks run when the helper opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty, so no shadow tables or views are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only tables named here can be observed for changes. A new entity table must be added to this
    // list.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "FilteredModel","BackUpModel");
  }

  @Override
  public void clearAllTables() {
    // Fails when called on the main thread, because the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so if either fails, neither table is emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FilteredModel`");
      _db.execSQL("DELETE FROM `BackUpModel`");
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike. The checkpoint flushes the write-ahead log into the
      // main file. VACUUM is skipped while an enclosing transaction is still open, since SQLite
      // cannot vacuum inside a transaction.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are defined, so a version change needs migrations from the
    // configuration or a destructive rebuild.
    return new ArrayList<Migration>();
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // An empty set, because no automatic migration spec has to be supplied.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists the converters RamzanDao needs so Room can check that they were provided when the
    // database was built.
    _typeConvertersMap.put(RamzanDao.class, RamzanDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public RamzanDao getDao() {
    // The fast path skips the lock once the DAO exists. The second null check inside the lock
    // stops two threads that both saw null from building two DAOs.
    if (_ramzanDao != null) {
      return _ramzanDao;
    } else {
      synchronized(this) {
        if(_ramzanDao == null) {
          _ramzanDao = new RamzanDao_Impl(this);
        }
        return _ramzanDao;
      }
    }
  }
}
