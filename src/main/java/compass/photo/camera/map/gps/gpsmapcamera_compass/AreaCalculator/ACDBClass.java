/*
 * Keeps saved areas in one SQLite table whose rows hold an autoincrement id, a points string and a
 * name. Call openDatabase before any insert, query or delete, because those methods use the db
 * field it sets. Both query methods return an open cursor over every row, and the caller must
 * close it.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.AreaCalculator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class ACDBClass extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    private static final String DB_NAME = "AreaCalculator";
    private static final String TAB_NAME = "locations";

    private static final String KEY_ID = "id";
    private static final String LATITUDE = "lat";
    private static final String AREA_NAME = "name";

    /**
     * The columns come in the order id, lat, name, which gives the indexes 0, 1 and 2 that readers
     * pass to getString.
     */
    final String CREATE_TABLE = "create table " + TAB_NAME + "("+ KEY_ID + " integer primary key autoincrement,"
            + LATITUDE + " double not null,"+ AREA_NAME + " text not null)";

    SQLiteDatabase db;

    public ACDBClass(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * On the first open, getWritableDatabase creates the table through onCreate.
     */
    public void openDatabase() {
        db = this.getWritableDatabase();

    }

    public void InsertValues(String pointsJson, String name) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(LATITUDE, pointsJson);
        contentValues.put(AREA_NAME, name);
        db.insert(TAB_NAME, null, contentValues);
    }

    public Cursor getavalues() {
        String selectQuery = "select * from " + TAB_NAME;
        Cursor cursor = db.rawQuery(selectQuery, null);

        return  cursor;
    }
    /**
     * If no row has that id, the delete removes nothing.
     */
    public void DeleteOneRecord(String id) {

        db.delete(TAB_NAME, "id=?", new String[]{String.valueOf(id)});
    }


    public Cursor getValues() {
        String selectQuery = "select * from " + TAB_NAME;
        Cursor cursor = db.rawQuery(selectQuery, null);

        return cursor;
    }
}
