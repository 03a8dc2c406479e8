package compass.photo.camera.map.gps.gpsmapcamera_compass.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite store of favourite street-view places (address and coordinates); open must run before
 * any insert, query or delete, since db stays null until then.
 */
public class FavoritesDatabase extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    /**
     * Each of the three stores uses its own file, so this "places" table and NearbyPlacesStore's
     * "places" table never meet.
     */
    private static final String DB_NAME = "FavoritePlaces";
    private static final String TAB_NAME = "places";

    /** Column order is _id, address, lat, lng, so the id is column 0. */
    private static final String CREATE_TABLE = "create table " + TAB_NAME
            + "(_id integer primary key autoincrement, address text, lat double, lng double)";

    private SQLiteDatabase db;

    public FavoritesDatabase(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file has no database yet, so a change to CREATE_TABLE reaches new
        // installs only.
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    public void open() {
        // Creates the file and the table on first use.
        db = this.getWritableDatabase();
    }

    public void insertFavorite(String address, double lat, double lng) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("address", address);
        contentValues.put("lat", lat);
        contentValues.put("lng", lng);
        // Every call adds a new row, so the same address can be saved more than once.
        db.insert(TAB_NAME, null, contentValues);
    }

    /** Every favourite, oldest first. */
    public Cursor getAllFavorites() {
        return db.rawQuery("select * from " + TAB_NAME + " order by _id", null);
    }

    /** Deletes the row whose id matches; an id with no match deletes nothing. */
    public void deleteFavorite(String id) {
        // The id is bound as an argument rather than pasted into the SQL.
        db.delete(TAB_NAME, "_id=?", new String[]{id});
    }
}
