package compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanorma;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.location.Address;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;

import compass.photo.camera.map.gps.gpsmapcamera_compass.FixedAddressGeocoder;
import compass.photo.camera.map.gps.gpsmapcamera_compass.PlacesGeocoder;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.database.FavoritesDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlacesGeocoder.class)
public class StreetPanormaVIewTest {

    @Test
    public void searchMovesPanoramaThereAndTheFavouriteIsKeptThenRemoved() {
        PlacesGeocoder.put("Tower Bridge", 51.5055, -0.0754);
        FixedAddressGeocoder.addresses = Collections.singletonList(PlacesGeocoder.places.get("Tower Bridge"));
        StreetPanormaVIew activity = Robolectric.buildActivity(StreetPanormaVIew.class).setup().get();
        shadowOf(getMainLooper()).idle();

        search(activity, "Tower Bridge");

        StreetViewPanorama[] panorama = new StreetViewPanorama[1];
        ((StreetViewPanoramaFragment) activity.getFragmentManager().findFragmentById(R.id.streetviewpanorama))
                .getStreetViewPanoramaAsync(p -> panorama[0] = p);
        shadowOf(getMainLooper()).idle();
        LatLng place = new LatLng(51.5055, -0.0754);
        assertEquals(place, panorama[0].getLocation().position);
        assertEquals("Tower Bridge, London", ((TextView) activity.findViewById(R.id.streetlocationname)).getText().toString());

        FavoritesDatabase favorites = new FavoritesDatabase(activity);
        favorites.open();
        ImageView heart = activity.findViewById(R.id.Street_favorite);
        heart.performClick();
        Cursor saved = favorites.getAllFavorites();
        saved.moveToFirst();
        assertEquals("Tower Bridge, London", saved.getString(1));
        assertEquals(51.5055, saved.getDouble(2), 0);
        assertEquals(R.drawable.btn_fav, shadowOf(heart.getDrawable()).getCreatedFromResId());

        heart.performClick();
        assertEquals(0, favorites.getAllFavorites().getCount());
        assertEquals(R.drawable.btn_unfav, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aNewPlaceShowsTheHeartUnsavedAndItsTapSavesIt() {
        PlacesGeocoder.put("Cathedral Steps", 53.3434, -6.2710);
        PlacesGeocoder.put("Belem Tower Pier", 38.6916, -9.2160);
        StreetPanormaVIew activity = Robolectric.buildActivity(StreetPanormaVIew.class).setup().get();
        shadowOf(getMainLooper()).idle();
        FavoritesDatabase favorites = new FavoritesDatabase(activity);
        favorites.open();
        ImageView heart = activity.findViewById(R.id.Street_favorite);
        search(activity, "Cathedral Steps");
        heart.performClick();

        search(activity, "Belem Tower Pier");
        assertEquals(R.drawable.btn_unfav, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        assertEquals(2, favorites.getAllFavorites().getCount());
        activity.ex1Button.performClick();
        assertEquals(R.drawable.btn_unfav, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    private static void search(StreetPanormaVIew activity, String text) {
        EditText field = (EditText) activity.getFragmentManager().findFragmentById(R.id.streetplace_autocomplete_fragment).getView();
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(getMainLooper()).idle();
    }
}
