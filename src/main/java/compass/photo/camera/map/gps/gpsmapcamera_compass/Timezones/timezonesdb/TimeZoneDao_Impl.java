/*
 * Implements TimeZoneDao over the database it is given. The constructor builds one insertion
 * adapter and one deletion adapter, each with its SQL and binding, and each write runs its adapter
 * inside a transaction. getFavorites reads every row into new TimeZoneModel objects. All three
 * methods run on the calling thread after checking that no suspending transaction is active.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.Timezones.timezonesdb;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import compass.photo.camera.map.gps.gpsmapcamera_compass.Timezones.TimeZoneModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TimeZoneDao_Impl implements TimeZoneDao {
  // Supplies the statements and the transaction calls for every method.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TimeZoneModel> __insertionAdapterOfTimeZoneModel;

  private final EntityDeletionOrUpdateAdapter<TimeZoneModel> __deletionAdapterOfTimeZoneModel;

  public TimeZoneDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each adapter compiles its statement once and reuses it, binding the model's values on each
    // call.
    this.__insertionAdapterOfTimeZoneModel = new EntityInsertionAdapter<TimeZoneModel>(__db) {
      @Override
      public String createQuery() {
        // The id column is left out, so SQLite gives each new row the next free id.
        return "INSERT OR ABORT INTO `timezones` (`country`,`timezone`,`type`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TimeZoneModel value) {
        // bindString takes no null, so a missing country or zone is bound as SQL NULL; indexes
        // start at 1 in the order of the column list.
        if (value.getCountry() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCountry());
        }
        if (value.getTimeZone() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTimeZone());
        }
        // The int type is bound as a long and always has a value, which suits the NOT NULL column.
        stmt.bindLong(3, value.getType());
      }
    };
    this.__deletionAdapterOfTimeZoneModel = new EntityDeletionOrUpdateAdapter<TimeZoneModel>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on the id alone, so a zone saved twice loses only the row read back
        // with this id.
        return "DELETE FROM `timezones` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TimeZoneModel value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void InsertFeature(final TimeZoneModel timeZoneModel) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is skipped when insert throws, so endTransaction in finally rolls
    // the insert back.
    __db.beginTransaction();
    try {
      // The new row id is not written back into the model, so the model keeps its old id until it
      // is read again through getFavorites.
      __insertionAdapterOfTimeZoneModel.insert(timeZoneModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void DeleteFeature(final TimeZoneModel timeZoneModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is dropped here; deleting an id that is
      // not there is not an error.
      __deletionAdapterOfTimeZoneModel.handle(timeZoneModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TimeZoneModel> getFavorites() {
    final String _sql = "SELECT * FROM timezones";
    // acquire takes the SQL and its count of ? arguments, here 0, and borrows a statement from a
    // shared pool that release in finally gives back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for no copy of the cursor and null means no cancellation signal; the cursor is
    // read here and closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name, so the column order of SELECT * does not matter; a missing
      // column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // An ArrayList, so the adapter can remove a deleted row from the list it was handed.
      final List<TimeZoneModel> _result = new ArrayList<TimeZoneModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TimeZoneModel _item;
        _item = new TimeZoneModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCountry;
        // A null text value stays null rather than being read as a string.
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        }
        _item.setCountry(_tmpCountry);
        final String _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
        }
        _item.setTimeZone(_tmpTimeZone);
        final int _tmpType;
        // type and id are NOT NULL columns, so getInt reads them without a null check.
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed because all fields are String or int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
