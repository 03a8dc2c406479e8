/*
 * Builds the Street View tab's lines from FavoritesDatabase, reading getAllFavorites oldest first
 * and taking only each place's address.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.favorites;

import android.content.Context;
import android.database.Cursor;

import compass.photo.camera.map.gps.gpsmapcamera_compass.database.FavoritesDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The Street View tab: the places saved in FavoritesDatabase, by address.
 */
public class StreetViewFragment extends FavouritesTabFragment {

    @Override
    List<String> rows(Context context) {
        FavoritesDatabase database = new FavoritesDatabase(context);
        // open must run first, because FavoritesDatabase's db is null until then.
        database.open();
        List<String> rows = new ArrayList<>();
        // The try block closes the cursor on every exit. With no saved places the list stays empty
        // and the tab's empty view shows.
        try (Cursor cursor = database.getAllFavorites()) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(cursor.getColumnIndexOrThrow("address")));
            }
        }
        return rows;
    }
}
