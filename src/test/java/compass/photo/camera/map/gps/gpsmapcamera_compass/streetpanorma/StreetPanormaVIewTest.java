/*
 * Robolectric tests that drive the street-panorama screen through its search field, its heart
 * button, the preset button ex1Button and touches on the map. The PlacesGeocoder shadow is filled
 * with PlacesGeocoder.put, and FixedAddressGeocoder.addresses is set, before each activity is
 * built. The main looper is idled after every action so that posted callbacks and lookups have run
 * before anything is asserted. Saved favourites are read back through a separate FavoritesDatabase
 * handle. Panorama callbacks sent before the map exists are checked as well.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanorma;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.location.Address;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

import compass.photo.camera.map.gps.gpsmapcamera_compass.FixedAddressGeocoder;
import compass.photo.camera.map.gps.gpsmapcamera_compass.PlacesGeocoder;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.database.FavoritesDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/**
 * Installs PlacesGeocoder as a Robolectric shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlacesGeocoder.class)
public class StreetPanormaVIewTest {

    @Test
    public void searchMovesPanoramaThereAndTheFavouriteIsKeptThenRemoved() {
        // Registers a name with its coordinates, then makes that same Address the only entry in
        // the list FixedAddressGeocoder hands out.
        PlacesGeocoder.put("Tower Bridge", 51.5055, -0.0754);
        FixedAddressGeocoder.addresses = Collections.singletonList(PlacesGeocoder.places.get("Tower Bridge"));
        StreetPanormaVIew activity = Robolectric.buildActivity(StreetPanormaVIew.class).setup().get();
        // Lets the work that setup posted finish before the search is typed.
        shadowOf(getMainLooper()).idle();

        search(activity, "Tower Bridge");

        // A one-element array, because the lambda can only capture effectively final locals while
        // the callback must hand the panorama back.
        StreetViewPanorama[] panorama = new StreetViewPanorama[1];
        ((StreetViewPanoramaFragment) activity.getFragmentManager().findFragmentById(R.id.streetviewpanorama))
                .getStreetViewPanoramaAsync(p -> panorama[0] = p);
        // The async callback runs only when the looper is idled; without this, panorama[0] stays
        // null.
        shadowOf(getMainLooper()).idle();
        LatLng place = new LatLng(51.5055, -0.0754);
        assertEquals(place, panorama[0].getLocation().position);
        assertEquals("Tower Bridge, London", ((TextView) activity.findViewById(R.id.streetlocationname)).getText().toString());

        // A second handle on the same database, so the test reads what the activity wrote.
        FavoritesDatabase favorites = new FavoritesDatabase(activity);
        favorites.open();
        ImageView heart = activity.findViewById(R.id.Street_favorite);
        // The first tap saves the shown place: column 1 holds the name and column 2 the latitude,
        // which is compared exactly (delta 0).
        heart.performClick();
        Cursor saved = favorites.getAllFavorites();
        saved.moveToFirst();
        assertEquals("Tower Bridge, London", saved.getString(1));
        assertEquals(51.5055, saved.getDouble(2), 0);
        assertEquals(R.drawable.btn_fav, shadowOf(heart.getDrawable()).getCreatedFromResId());

        // A second tap on the same place deletes its row and sets the icon back to btn_unfav.
        heart.performClick();
        assertEquals(0, favorites.getAllFavorites().getCount());
        assertEquals(R.drawable.btn_unfav, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aNewPlaceShowsTheHeartUnsavedAndItsTapSavesIt() {
        // Two places are registered and no fixed address is set, so only the searches move the
        // screen here.
        PlacesGeocoder.put("Cathedral Steps", 53.3434, -6.2710);
        PlacesGeocoder.put("Belem Tower Pier", 38.6916, -9.2160);
        StreetPanormaVIew activity = Robolectric.buildActivity(StreetPanormaVIew.class).setup().get();
        shadowOf(getMainLooper()).idle();
        FavoritesDatabase favorites = new FavoritesDatabase(activity);
        favorites.open();
        ImageView heart = activity.findViewById(R.id.Street_favorite);
        search(activity, "Cathedral Steps");
        heart.performClick();

        // The heart shows unsaved for a place that is not yet in the list, although an earlier
        // place was saved.
        search(activity, "Belem Tower Pier");
        assertEquals(R.drawable.btn_unfav, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        // Saving the second place adds a row instead of replacing the first.
        assertEquals(2, favorites.getAllFavorites().getCount());
        // Moving to the preset place, which was never saved, shows the heart as unsaved again.
        activity.ex1Button.performClick();
        assertEquals(R.drawable.btn_unfav, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aPanoramaOrAPresetBeforeTheMapIsReadyWaitsForIt() {
        // Only create() is called, so the activity is not started and its map is not ready yet.
        ActivityController<StreetPanormaVIew> controller = Robolectric.buildActivity(StreetPanormaVIew.class).create();
        StreetPanormaVIew activity = controller.get();
        // A located panorama, then a null one, then a preset tap, all before the map exists; none
        // of these may throw.
        activity.onStreetViewPanoramaChange(new StreetViewPanoramaLocation(new LatLng(34.07, -118.27), "34.07,-118.27"));
        activity.onStreetViewPanoramaChange(null);
        activity.ex1Button.performClick();

        // Once the activity is visible and idled, the preset tap does place the marker at the
        // preset coordinates.
        controller.start().resume().visible();
        shadowOf(getMainLooper()).idle();
        activity.ex1Button.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(new LatLng(27.171954, 78.0419927), marker(activity).getPosition());
    }

    @Test
    public void withNoPanoramaThePegmanStaysAtThePresetAndTheDraggedPlaceIsTheOneSaved() {
        PlacesGeocoder.put("Taj Gate", 27.1720, 78.0420);
        PlacesGeocoder.put("Mill Lane", 27.1700, 78.0440);
        FixedAddressGeocoder.addresses = Collections.singletonList(PlacesGeocoder.places.get("Taj Gate"));
        StreetPanormaVIew activity = Robolectric.buildActivity(StreetPanormaVIew.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // The preset place is saved first, with the Taj Gate address as the lookup result.
        activity.ex1Button.performClick();
        shadowOf(getMainLooper()).idle();
        ImageView heart = activity.findViewById(R.id.Street_favorite);
        heart.performClick();

        // With no panorama reported, the marker is asserted to stay at the preset coordinates.
        activity.onStreetViewPanoramaChange(null);
        LatLng preset = new LatLng(27.171954, 78.0419927);
        assertEquals(preset, marker(activity).getPosition());

        // The address is switched so that the lookup after the drag yields Mill Lane.
        FixedAddressGeocoder.addresses = Collections.singletonList(PlacesGeocoder.places.get("Mill Lane"));
        View map = activity.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        float x = map.getWidth() / 2f;
        float y = map.getHeight() / 2f;
        // Touch down at the map centre, move 60 px right and 40 px down after 1000 ms, then lift;
        // a downward drag ends at a lower latitude, as checked below.
        long down = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_MOVE, x + 60, y + 40, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, x + 60, y + 40, 0));
        shadowOf(getMainLooper()).idle();
        heart.performClick();

        FavoritesDatabase favorites = new FavoritesDatabase(activity);
        favorites.open();
        Cursor saved = favorites.getAllFavorites();
        // The preset save and the post-drag save give two rows; the last row is the dragged place,
        // saved at the marker's current latitude.
        assertEquals(2, saved.getCount());
        saved.moveToLast();
        assertEquals("Mill Lane, London", saved.getString(1));
        assertEquals(marker(activity).getPosition().latitude, saved.getDouble(2), 0);
        assertTrue(saved.getDouble(2) < preset.latitude);
    }

    private static Marker marker(StreetPanormaVIew activity) {
        // Reads the activity's private marker field by reflection.
        return ReflectionHelpers.getField(activity, "marker");
    }

    private static void search(StreetPanormaVIew activity, String text) {
        // The autocomplete fragment's root view is cast to EditText, so the search is typed there
        // and sent with the search IME action.
        EditText field = (EditText) activity.getFragmentManager().findFragmentById(R.id.streetplace_autocomplete_fragment).getView();
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(getMainLooper()).idle();
    }
}
