/*
 * Tests the current-location screen with FixedAddressGeocoder answering reverse lookups. By
 * default AsyncTask work runs inline, so geocoding finishes as the fix arrives. Fixes are sent
 * through Fixes after location permission is granted, and the map is fetched through getMapAsync
 * so that its markers can be read by reflection. The tests cover the shown address and coordinates
 * with the share text, a single marker that moves to each new fix, and a fix that arrives before
 * the map is ready, whose geocoding is held back and run by hand.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.currentlocation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import compass.photo.camera.map.gps.gpsmapcamera_compass.FixedAddressGeocoder;
import compass.photo.camera.map.gps.gpsmapcamera_compass.Fixes;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FixedAddressGeocoder.class)
public class CurrentLocationTest {

    @Before
    public void geocodeInPlace() {
        // Inline execution makes each geocoding task finish before the looper is idled; one test
        // replaces this executor with a queue.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void fixShowsAddressAndShareSendsItWithALink() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Address address = new Address(Locale.UK);
        address.setAddressLine(0, "10 Downing Street");
        address.setCountryName("United Kingdom");
        address.setCountryCode("GB");
        address.setAdminArea("England");
        address.setPostalCode("SW1A 2AA");
        address.setLocality("London");
        FixedAddressGeocoder.addresses = Collections.singletonList(address);
        CurrentLocation activity = Robolectric.buildActivity(CurrentLocation.class).setup().get();
        shadowOf(getMainLooper()).idle();

        Fixes.send(app, LocationManager.GPS_PROVIDER, 51.5034, -0.1276);
        shadowOf(getMainLooper()).idle();

        String shown = "10 Downing Street\nUnited Kingdom\nGB\nEngland\nSW1A 2AA\nLondon";
        assertEquals(shown, ((TextView) activity.findViewById(R.id.current_address)).getText().toString());
        // This field shows latitude and longitude joined by a comma with no space.
        assertEquals("51.5034,-0.1276", ((TextView) activity.findViewById(R.id.longitude)).getText().toString());
        // Under the given screen qualifiers, the map fragment's view must be laid out with a
        // nonzero height.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fulldirectionsmap).getView().getHeight() > 0);

        activity.findViewById(R.id.sharelocation).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started activity is a chooser, and the share intent itself is carried in its
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is a heading, then the same address lines, then a maps link that queries
        // "lat,lng" from the fix.
        assertEquals("My Location\n\n" + shown + "\n\nhttp://maps.google.com/?q=51.5034,-0.1276",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void oneImHereMarkerFollowsTheFix() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CurrentLocation activity = Robolectric.buildActivity(CurrentLocation.class).setup().get();
        shadowOf(getMainLooper()).idle();
        fix(app, "Nairobi", -1.2864, 36.8172);
        fix(app, "Valparaiso", -33.0472, -71.6127);

        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.fulldirectionsmap)).getMapAsync(m -> map[0] = m);
        shadowOf(getMainLooper()).idle();
        List<Marker> markers = ReflectionHelpers.getField(map[0], "markers");
        // Two fixes must leave a single marker, moved to the second fix, rather than one marker
        // per fix.
        assertEquals(1, markers.size());
        assertEquals(new LatLng(-33.0472, -71.6127), markers.get(0).getPosition());
        // The marker title begins with the geocoded address line followed by a newline.
        assertTrue(markers.get(0).getTitle().startsWith("Valparaiso\n"));
    }

    @Test
    public void aFixBeforeTheMapIsGeocodedOffItsCallbackThenShownAndMarked() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Address address = new Address(Locale.UK);
        address.setAddressLine(0, "Nairobi");
        FixedAddressGeocoder.addresses = Collections.singletonList(address);
        List<Runnable> geocoding = new ArrayList<>();
        // Collects geocoding tasks instead of running them, so the test decides when the lookup
        // completes.
        ShadowPausedAsyncTask.overrideExecutor(geocoding::add);
        // Built without setup(), and the looper is not idled, so the fix below arrives before any
        // queued map callback runs.
        CurrentLocation activity = Robolectric.buildActivity(CurrentLocation.class).create().start().resume().get();

        activity.onLocationChanged(Fixes.at(LocationManager.GPS_PROVIDER, -1.2864, 36.8172));
        TextView shown = activity.findViewById(R.id.current_address);
        // The address stays empty until the queued task at index 0 runs and its result is posted
        // to the main looper.
        assertEquals("", shown.getText().toString());
        geocoding.get(0).run();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown.getText().toString().startsWith("Nairobi\n"));

        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.fulldirectionsmap)).getMapAsync(m -> map[0] = m);
        shadowOf(getMainLooper()).idle();
        List<Marker> markers = ReflectionHelpers.getField(map[0], "markers");
        // Once the map arrives, its marker is placed at the fix that came before it.
        assertEquals(new LatLng(-1.2864, 36.8172), markers.get(0).getPosition());
    }

    private static void fix(Application app, String line, double latitude, double longitude) {
        Address address = new Address(Locale.UK);
        address.setAddressLine(0, line);
        // Each fix gets its own address line, so a marker title shows which fix it came from.
        FixedAddressGeocoder.addresses = Collections.singletonList(address);
        // Moves the paused main looper's clock ten seconds ahead before each fix, so that
        // successive fixes are spaced apart in time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        Fixes.send(app, LocationManager.GPS_PROVIDER, latitude, longitude);
        shadowOf(getMainLooper()).idle();
    }
}
