package compass.photo.camera.map.gps.gpsmapcamera_compass.favorites;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite store of favourite routes (a start and a destination, each with name and coordinates);
 * open must run before any add, query or remove, since db stays null until then.
 */
public class FavouritesStore extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    /**
     * A file of its own, apart from the other two stores.
     */
    private static final String DB_NAME = "FavouriteRoutes";
    private static final String TAB_NAME = "routes";

    /**
     * Column order is _id, start_name, end_name, start_lat, start_lng, end_lat, end_lng, so the id
     * is column 0.
     */
    private static final String CREATE_TABLE = "create table " + TAB_NAME
            + "(_id integer primary key autoincrement, start_name text, end_name text,"
            + " start_lat double, start_lng double, end_lat double, end_lng double)";

    private SQLiteDatabase db;

    public FavouritesStore(Context context) {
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
        db = this.getWritableDatabase();
    }

    /**
     * The coordinates are boxed; a null one is stored as SQL NULL.
     */
    public void addFavourite(String startName, String endName, Double startLat, Double startLng, Double endLat, Double endLng) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("start_name", startName);
        contentValues.put("end_name", endName);
        contentValues.put("start_lat", startLat);
        contentValues.put("start_lng", startLng);
        contentValues.put("end_lat", endLat);
        contentValues.put("end_lng", endLng);
        // Every call adds a new row, so the same route can be saved more than once.
        db.insert(TAB_NAME, null, contentValues);
    }

    /** Every favourite, oldest first. */
    public Cursor getCursor() {
        return db.rawQuery("select * from " + TAB_NAME + " order by _id", null);
    }

    /** Deletes the row whose id matches; an id with no match deletes nothing. */
    public void removeFavourite(String id) {
        // The id is bound as an argument rather than pasted into the SQL.
        db.delete(TAB_NAME, "_id=?", new String[]{id});
    }
}
