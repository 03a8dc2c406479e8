/*
 * Keeps one row per place id. Because place_id is unique, addPlace, removePlace and isFavourite
 * all work by place id rather than by _id. Each new instance needs open before any query or
 * change, since db is null until then. NearByFragment reads the rows in _id order.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.favorites;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite store of the nearby places starred in PlacesMain, listed by the NearBy favourites tab;
 * open must run before any other call, since db stays null until then.
 */
public class NearbyPlacesStore extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    private static final String DB_NAME = "NearbyPlaces";
    private static final String TAB_NAME = "places";

    /** Column order is _id, place_id, name, vicinity, lat, lng. */
    final String CREATE_TABLE = "create table " + TAB_NAME + "(_id integer primary key autoincrement,"
            + "place_id text not null unique, name text not null, vicinity text, lat double, lng double)";

    SQLiteDatabase db;

    public NearbyPlacesStore(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet.
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Called only when VERSION is higher than the version stored in the file; with VERSION at 1 it
     * does not run.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    public void open() {
        db = this.getWritableDatabase();
    }

    /** All starred places, newest last. */
    public Cursor getCursor() {
        return db.rawQuery("select _id, place_id, name, vicinity, lat, lng from " + TAB_NAME + " order by _id", null);
    }

    public void addPlace(String placeId, String name, String vicinity, double lat, double lng) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("place_id", placeId);
        contentValues.put("name", name);
        contentValues.put("vicinity", vicinity);
        contentValues.put("lat", lat);
        contentValues.put("lng", lng);
        db.insert(TAB_NAME, null, contentValues);
    }

    public void removePlace(String placeId) {
        // Deletes by place_id, not by _id; an id that is not stored deletes nothing.
        db.delete(TAB_NAME, "place_id=?", new String[]{placeId});
    }

    public boolean isFavourite(String placeId) {
        // The query selects a constant only to test whether a row exists. Because place_id is
        // unique, at most one row matches, and moveToFirst is false when none does.
        Cursor cursor = db.rawQuery("select 1 from " + TAB_NAME + " where place_id=?", new String[]{placeId});
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }
}
