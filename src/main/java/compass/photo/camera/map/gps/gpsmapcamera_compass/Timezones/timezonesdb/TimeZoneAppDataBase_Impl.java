/*
 * Opens the SQLite file through a RoomOpenHelper whose delegate creates, drops, opens and
 * validates the single timezones table at version 1. The same instance hands out one
 * TimeZoneDao_Impl bound to this database. Room calls createOpenHelper and
 * createInvalidationTracker while building the instance, and after the file opens onOpen records
 * the connection and starts change tracking. clearAllTables empties the table and then compacts
 * the file.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.Timezones.timezonesdb;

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
 * Room-style database implementation, found by Room.databaseBuilder through its name; schema
 * version 1 with the single timezones table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TimeZoneAppDataBase_Impl extends TimeZoneAppDataBase {
  // Stays null until getTimeZone first runs.
  private volatile TimeZoneDao _timeZoneDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // RoomOpenHelper compares version 1 and the identity hash passed at the end with the values
    // stored in the file to decide whether to create, migrate or reject it.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // With AUTOINCREMENT, SQLite never hands out the id of a deleted row again; the column
        // names here must match the ones TimeZoneDao_Impl binds and reads.
        db.execSQL("CREATE TABLE IF NOT EXISTS `timezones` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `country` TEXT, `timezone` TEXT, `type` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash lets Room tell on open whether the file was made with this schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'afde686dec94a67457e6a0d78d58aa00')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Runs when the schema is thrown away, and registered callbacks are told only after the
        // table is gone.
        db.execSQL("DROP TABLE IF EXISTS `timezones`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        // The callback list may be null, so this hook and the ones below check it before looping.
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // The open connection is stored first, so the tracker setup that follows and every later
        // query use it.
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
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Before any migration runs, the sync triggers of FTS tables are dropped; this schema
        // declares no FTS table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Column order here is free; the table found in the file must match name, type, null-ness
        // and key position of every column.
        final HashMap<String, TableInfo.Column> _columnsTimezones = new HashMap<String, TableInfo.Column>(4);
        // The arguments are name, SQL type, not-null flag, position in the primary key (1 for id,
        // 0 for none), default value and origin; for example, id is not null and the first key
        // column, while country and timezone may be null.
        _columnsTimezones.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezones.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezones.put("timezone", new TableInfo.Column("timezone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimezones.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTimezones = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTimezones = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTimezones = new TableInfo("timezones", _columnsTimezones, _foreignKeysTimezones, _indicesTimezones);
        // TableInfo.read describes the table as it stands in the file, and a false result makes
        // Room refuse the file and report both descriptions.
        final TableInfo _existingTimezones = TableInfo.read(db, "timezones");
        if (!_infoTimezones.equals(_existingTimezones)) {
          return new RoomOpenHelper.ValidationResult(false, "timezones(compass.photo.camera.map.gps.gpsmapcamera_compass.Timezones.TimeZoneModel).\n"
                  + " Expected:\n" + _infoTimezones + "\n"
                  + " Found:\n" + _existingTimezones);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "afde686dec94a67457e6a0d78d58aa00");
    // The helper factory from the builder picks the SQLite backend, and a null name gives an
    // in-memory database instead of a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps are empty and only timezones is
    // watched, with its observers told when it changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "timezones");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // DELETE leaves the AUTOINCREMENT counter as it was, so new ids carry on from where they
      // stopped.
      _db.execSQL("DELETE FROM `timezones`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full WAL checkpoint writes the deletions into the main file so that VACUUM can shrink
      // it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer one is open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keyed by DAO class; the empty list means the DAO needs no type converters from the builder.
    _typeConvertersMap.put(TimeZoneDao.class, TimeZoneDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // With no auto migrations or specs, a version change needs migrations added to the builder or
    // a destructive fallback.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public TimeZoneDao getTimeZone() {
    // Created once on first use; the volatile field and lock keep two threads from making two.
    if (_timeZoneDao != null) {
      return _timeZoneDao;
    } else {
      synchronized(this) {
        if(_timeZoneDao == null) {
          _timeZoneDao = new TimeZoneDao_Impl(this);
        }
        return _timeZoneDao;
      }
    }
  }
}
