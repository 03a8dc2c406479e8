/*
 * Builds the NearBy tab's lines from NearbyPlacesStore, reading the places in _id order and making
 * one entry per place.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.favorites;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The NearBy tab: the places starred in PlacesMain (NearbyPlacesStore), by name and vicinity.
 */
public class NearByFragment extends FavouritesTabFragment {

    @Override
    List<String> rows(Context context) {
        NearbyPlacesStore store = new NearbyPlacesStore(context);
        // open must come before getCursor, because the store's db is null until then.
        store.open();
        List<String> rows = new ArrayList<>();
        // The try block closes the cursor on every exit. With no rows the list stays empty and the
        // tab shows its empty view.
        try (Cursor cursor = store.getCursor()) {
            while (cursor.moveToNext()) {
                // The newline puts the name and the vicinity on two lines of one
                // simple_list_item_1 row.
                rows.add(cursor.getString(cursor.getColumnIndexOrThrow("name")) + "\n"
                        + cursor.getString(cursor.getColumnIndexOrThrow("vicinity")));
            }
        }
        return rows;
    }
}
