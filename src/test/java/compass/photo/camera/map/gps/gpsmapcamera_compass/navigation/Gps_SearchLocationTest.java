/*
 * Robolectric tests of the place search screen. A name is typed into the autocomplete fragment's
 * view and submitted as a search, and the PlacesGeocoder shadow resolves it to fixed coordinates.
 * The map must then show a marker and centre on the place, the address label must fill, and the
 * directions button must start a view intent from the device position to the place. Other tests
 * check that search still works without location permission or before the map has loaded, and that
 * location updates stop when the screen is left.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.navigation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import compass.photo.camera.map.gps.gpsmapcamera_compass.Fixes;
import compass.photo.camera.map.gps.gpsmapcamera_compass.PlacesGeocoder;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlacesGeocoder.class)
public class Gps_SearchLocationTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void searchMarksThePlaceAndDirectionsStartAtTheFix() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Sent before the activity starts. The directions link later expects these coordinates as
        // its start.
        Fixes.send(app, LocationManager.GPS_PROVIDER, 51.5034, -0.1276);
        PlacesGeocoder.put("Tower Bridge", 51.5055, -0.0754);
        Gps_SearchLocation activity = Robolectric.buildActivity(Gps_SearchLocation.class).setup().get();
        shadowOf(getMainLooper()).idle();

        search(activity, "Tower Bridge");

        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.searchmap)).getMapAsync(m -> map[0] = m);
        shadowOf(getMainLooper()).idle();
        // Markers are read by reflection from the map object. The first marker and the camera
        // target must both be the searched place.
        List<Marker> markers = ReflectionHelpers.getField(map[0], "markers");
        LatLng place = new LatLng(51.5055, -0.0754);
        assertEquals(place, markers.get(0).getPosition());
        assertEquals(place, map[0].getCameraPosition().target);
        assertEquals("Tower Bridge, London", ((TextView) activity.findViewById(R.id.address)).getText().toString());
        // Under the fixed screen size, the map view must have been laid out with a non-zero
        // height.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.searchmap).getView().getHeight() > 0);

        activity.findViewById(R.id.search_directions).performClick();
        Intent directions = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The saddr is the GPS position sent earlier and the daddr is the searched place, both as
        // "lat,lng".
        assertEquals("http://maps.google.com/maps?saddr=51.5034,-0.1276&daddr=51.5055,-0.0754", directions.getDataString());
    }

    @Test
    public void withLocationRefusedASearchStillShowsThePlace() {
        // No permission is granted in this test, so the screen has no device position.
        PlacesGeocoder.put("Tower Bridge", 51.5055, -0.0754);
        Gps_SearchLocation activity = Robolectric.buildActivity(Gps_SearchLocation.class).setup().get();
        shadowOf(getMainLooper()).idle();
        search(activity, "Tower Bridge");
        assertEquals("Tower Bridge, London", ((TextView) activity.findViewById(R.id.address)).getText().toString());
        // The directions button still shows after a search, even without a device position.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_directions).getVisibility());
    }

    @Test
    public void leavingTheScreenEndsItsLocationUpdates() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<Gps_SearchLocation> controller = Robolectric.buildActivity(Gps_SearchLocation.class).setup();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // While resumed the screen holds exactly one network update request. After pause, stop and
        // destroy, none remain.
        assertEquals(1, shadowOf(manager).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(manager).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
    }

    @Test
    public void aPlacePickedBeforeTheMapLoadsStillShowsItsAddress() {
        PlacesGeocoder.put("Tower Bridge", 51.5055, -0.0754);
        // No visible step and no idle, so the search runs before the map's ready callback.
        Gps_SearchLocation activity = Robolectric.buildActivity(Gps_SearchLocation.class).create().start().resume().get();
        search(activity, "Tower Bridge");
        assertEquals("Tower Bridge, London", ((TextView) activity.findViewById(R.id.address)).getText().toString());
    }

    private static void search(Gps_SearchLocation activity, String text) {
        EditText field = (EditText) activity.getFragmentManager().findFragmentById(R.id.place_autocomplete_fragment).getView();
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The idle applies results posted to the main looper before the caller reads the screen.
        shadowOf(getMainLooper()).idle();
    }
}
