/*
 * Implements the street-view DAO on top of a RoomDatabase passed in at construction. The
 * constructor builds two reusable statement adapters, one for inserts and one for deletes keyed on
 * latitude, and each write method runs its adapter inside its own transaction. The two read
 * methods acquire a pooled query, run it through a cursor, and copy each row's three columns into
 * a StreetViewDBMode. They release the cursor and the query in a finally block whether or not
 * mapping succeeds. Null strings are written and read back as SQL NULL, while longitude is always
 * bound as a double.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StreetViewDao_Impl implements StreetViewDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StreetViewDBMode> __insertionAdapterOfStreetViewDBMode;

  private final EntityDeletionOrUpdateAdapter<StreetViewDBMode> __deletionAdapterOfStreetViewDBMode;

  public StreetViewDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders are bound in column order: 1 is the name, 2 the longitude, 3 the latitude;
    // INSERT OR ABORT makes any constraint violation fail the statement and throw instead of
    // replacing an existing row.
    this.__insertionAdapterOfStreetViewDBMode = new EntityInsertionAdapter<StreetViewDBMode>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `streetview` (`streetview_name`,`longitue`,`latitude`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StreetViewDBMode value) {
        if (value.getStreetview_name() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStreetview_name());
        }
        // Longitude is a primitive double, so it needs no null branch; an object whose longitude
        // was never set is written as 0.0.
        stmt.bindDouble(2, value.getLongitue());
        if (value.getLatitude() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLatitude());
        }
      }
    };
    // Deletion matches on latitude only, so every row with the same latitude string is removed,
    // and the argument's name and longitude are not consulted.
    this.__deletionAdapterOfStreetViewDBMode = new EntityDeletionOrUpdateAdapter<StreetViewDBMode>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `streetview` WHERE `latitude` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StreetViewDBMode value) {
        if (value.getLatitude() == null) {
          // A null latitude binds NULL, and because an SQL comparison with NULL is never true, no
          // row is deleted in that case.
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLatitude());
        }
      }
    };
  }

  @Override
  public void InsertStreetview(final StreetViewDBMode streetViewDBMode) {
    // Room's check that this blocking call is not made from a suspending transaction; the insert
    // then runs atomically, and if it throws, setTransactionSuccessful is skipped so
    // endTransaction rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStreetViewDBMode.insert(streetViewDBMode);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void DeleteStreetview(final StreetViewDBMode streetViewDBMode) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the argument's latitude and executes the delete; matching zero rows is not treated
      // as an error.
      __deletionAdapterOfStreetViewDBMode.handle(streetViewDBMode);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<StreetViewDBMode> getStreetViews() {
    final String _sql = "SELECT * FROM streetview";
    // Acquires a pooled statement with zero bind arguments; it must be released in the finally
    // block so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument reads the cursor directly instead of copying it, and no cancellation
    // signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are resolved by name once, before the loop; a missing column makes
      // getColumnIndexOrThrow throw IllegalArgumentException.
      final int _cursorIndexOfStreetviewName = CursorUtil.getColumnIndexOrThrow(_cursor, "streetview_name");
      final int _cursorIndexOfLongitue = CursorUtil.getColumnIndexOrThrow(_cursor, "longitue");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      // Presized to the cursor's row count; an empty table yields an empty list, never null.
      final List<StreetViewDBMode> _result = new ArrayList<StreetViewDBMode>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StreetViewDBMode _item;
        _item = new StreetViewDBMode();
        final String _tmpStreetview_name;
        if (_cursor.isNull(_cursorIndexOfStreetviewName)) {
          _tmpStreetview_name = null;
        } else {
          _tmpStreetview_name = _cursor.getString(_cursorIndexOfStreetviewName);
        }
        _item.setStreetview_name(_tmpStreetview_name);
        final double _tmpLongitue;
        _tmpLongitue = _cursor.getDouble(_cursorIndexOfLongitue);
        _item.setLongitue(_tmpLongitue);
        final String _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        }
        _item.setLatitude(_tmpLatitude);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public StreetViewDBMode getStreetView(final String lat) {
    final String _sql = "SELECT * FROM streetview WHERE latitude = ?";
    // One bind argument, filled at index 1 below with lat or with NULL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null lat binds NULL, which the equality test never matches, so the method then returns
    // null.
    if (lat == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lat);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStreetviewName = CursorUtil.getColumnIndexOrThrow(_cursor, "streetview_name");
      final int _cursorIndexOfLongitue = CursorUtil.getColumnIndexOrThrow(_cursor, "longitue");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final StreetViewDBMode _result;
      // Only the first matching row is mapped; further rows with the same latitude are ignored,
      // and with no match the result is null.
      if(_cursor.moveToFirst()) {
        _result = new StreetViewDBMode();
        final String _tmpStreetview_name;
        if (_cursor.isNull(_cursorIndexOfStreetviewName)) {
          _tmpStreetview_name = null;
        } else {
          _tmpStreetview_name = _cursor.getString(_cursorIndexOfStreetviewName);
        }
        _result.setStreetview_name(_tmpStreetview_name);
        final double _tmpLongitue;
        _tmpLongitue = _cursor.getDouble(_cursorIndexOfLongitue);
        _result.setLongitue(_tmpLongitue);
        final String _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        }
        _result.setLatitude(_tmpLatitude);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that no type converters are needed, as the three columns map to plain strings and a
  // double.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
