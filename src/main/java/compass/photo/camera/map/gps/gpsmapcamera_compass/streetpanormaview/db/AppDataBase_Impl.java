/*
 * Opens the street-view database through a RoomOpenHelper delegate that creates the tables on a
 * new file, checks the stored schema on every open and keeps the handle for the invalidation
 * tracker. The tracker watches only the street-view table. clearAllTables empties that table off
 * the main thread, and the DAO is built lazily once per database object.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview.db;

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

/**
 * Room-style database implementation, found by Room.databaseBuilder through the "_Impl" name. It
 * holds the single table `streetview` (schema version 1) keyed by the latitude text, so inserting a
 * place whose latitude is already stored fails with a constraint error.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  // Volatile so that a thread skipping the lock in getStreetViewDao still sees a fully built DAO.
  private volatile StreetViewDao _streetViewDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Version 1 is the schema version compared with the file's own version, which decides whether
    // a migration is needed on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Column names, types and nullness here must match onValidateSchema exactly, including the
        // name `longitue` as written, or the next open fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `streetview` (`streetview_name` TEXT, `longitue` REAL NOT NULL, `latitude` TEXT NOT NULL, PRIMARY KEY(`latitude`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash ties the file to this schema; a file with another hash is rejected on open.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd3f8575d2f9baa8f2025f926c2461807')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs when a destructive migration rebuilds the file: the table is dropped, then each
        // registered callback is told.
        db.execSQL("DROP TABLE IF EXISTS `streetview`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Called once when the file is first created, after the tables exist.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The handle is stored first so later queries use it, and the tracker is set up on this
        // same connection before any callback runs.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Clears full-text sync triggers before any migration step changes the tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // The stored table must match these columns exactly; primaryKeyPosition 1 marks latitude as the key.
        final HashMap<String, TableInfo.Column> _columnsStreetview = new HashMap<String, TableInfo.Column>(3);
        _columnsStreetview.put("streetview_name", new TableInfo.Column("streetview_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStreetview.put("longitue", new TableInfo.Column("longitue", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStreetview.put("latitude", new TableInfo.Column("latitude", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStreetview = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStreetview = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStreetview = new TableInfo("streetview", _columnsStreetview, _foreignKeysStreetview, _indicesStreetview);
        // Reads the table as it exists in the file. Any difference in columns, keys or indices
        // makes the open fail, with both descriptions in the message.
        final TableInfo _existingStreetview = TableInfo.read(db, "streetview");
        if (!_infoStreetview.equals(_existingStreetview)) {
          return new RoomOpenHelper.ValidationResult(false, "streetview(compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview.db.StreetViewDBMode).\n"
                  + " Expected:\n" + _infoStreetview + "\n"
                  + " Found:\n" + _existingStreetview);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d3f8575d2f9baa8f2025f926c2461807");
    // The helper opens the file named in the configuration and routes its lifecycle events to the
    // callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow or view tables, so a write to `streetview` is the only change that
    // notifies observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "streetview");
  }

  @Override
  public void clearAllTables() {
    // Deleting and vacuuming can block, so calls from the main thread are refused.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `streetview`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpointing first copies the write-ahead log into the main file. VACUUM is skipped while
      // an outer transaction is still open, because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO's converter needs are registered under the DAO class.
    _typeConvertersMap.put(StreetViewDao.class, StreetViewDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // There are no auto-migration specs here and, below, no auto-migrations. A version change
    // therefore needs migrations given to the builder or a destructive fallback.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Created on first use and shared; the double check keeps it to one instance across threads.
  @Override
  public StreetViewDao getStreetViewDao() {
    // After the first creation, every call returns here without taking the lock on this database
    // object.
    if (_streetViewDao != null) {
      return _streetViewDao;
    } else {
      synchronized(this) {
        if(_streetViewDao == null) {
          _streetViewDao = new StreetViewDao_Impl(this);
        }
        return _streetViewDao;
      }
    }
  }
}
