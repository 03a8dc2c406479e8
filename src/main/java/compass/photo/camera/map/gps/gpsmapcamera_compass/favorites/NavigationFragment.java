/*
 * Builds the Navigation tab's lines from FavouritesStore, reading the routes oldest first and
 * joining each start and destination name with an arrow.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.favorites;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The Navigation tab: the start → destination pairs saved in FavouritesStore.
 */
public class NavigationFragment extends FavouritesTabFragment {

    @Override
    List<String> rows(Context context) {
        FavouritesStore store = new FavouritesStore(context);
        // open must run before getCursor, because the store's db stays null until then.
        store.open();
        List<String> rows = new ArrayList<>();
        // The try block closes the cursor even when getColumnIndexOrThrow throws for a missing
        // column. An empty table gives an empty list, so the tab's empty view shows.
        try (Cursor cursor = store.getCursor()) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(cursor.getColumnIndexOrThrow("start_name")) + " → "
                        + cursor.getString(cursor.getColumnIndexOrThrow("end_name")));
            }
        }
        return rows;
    }
}
