/*
 * Tests MyLocation, the screen that shows the current fix, its accuracy and its street address; it
 * also shares them, copies the address and recentres a map. A geocoder shadow returns one fixed
 * address, set in setUp before each activity is built. fix() delivers one GPS location and drains
 * the main looper. Tests change network state and drive the shared controller through the
 * lifecycle. They check the offline text, the copy once the network is back, and that no GPS
 * requests remain while paused.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.MyLocation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import compass.photo.camera.map.gps.gpsmapcamera_compass.FixedAddressGeocoder;
import compass.photo.camera.map.gps.gpsmapcamera_compass.Fixes;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FixedAddressGeocoder.class)
public class MyLocationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can pause and resume the same activity instance.
     */
    private ActivityController<MyLocation> controller;
    private MyLocation activity;

    @Before
    public void setUp() {
        // Both location permissions are granted before the build, so the activity starts with
        // location access.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Address address = new Address(Locale.UK);
        address.setAddressLine(0, "10 Downing Street, London");
        // The shadow's address list is a static field shared across tests, so it is set again
        // before each test's activity exists.
        FixedAddressGeocoder.addresses = Collections.singletonList(address);
        controller = Robolectric.buildActivity(MyLocation.class).setup();
        activity = controller.get();
        shadowOf(getMainLooper()).idle();
    }

    private void fix() {
        Location fix = Fixes.at(LocationManager.GPS_PROVIDER, 51.5034, -0.1276);
        // The 4.6 m accuracy is shown rounded: the first test expects 5 m.
        fix.setAccuracy(4.6f);
        Fixes.send(app, fix);
        // Idling runs what the fix posted to the main looper before any text is read.
        shadowOf(getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void fixShowsPositionAndAddressSharesThemAndRecentres() {
        activity.findViewById(R.id.iv_my_location_currentlocation).performClick();
        // With no fix yet, tapping recentre shows a wait toast.
        assertEquals("Please wait…", ShadowToast.getTextOfLatestToast());

        fix();
        // Coordinates come out with four decimals, as given.
        assertEquals("51.5034", text(R.id.tv_my_latitude));
        assertEquals("-0.1276", text(R.id.tv_my_longitude));
        assertEquals("5 m", text(R.id.tv_my_accuracy));
        assertEquals("10 Downing Street, London", text(R.id.tv_my_location));

        activity.findViewById(R.id.iv_my_location_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text doubles as the assertion message, so it shows if either check fails; the
        // link uses saddr with latitude first.
        assertTrue(shared, shared.contains("http://maps.google.com/maps?saddr=51.5034,-0.1276"));
        assertTrue(shared, shared.contains("Address: 10 Downing Street, London"));

        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_location_map)).getMapAsync(m -> map[0] = m);
        shadowOf(getMainLooper()).idle();
        // Moves the camera to other coordinates at zoom 10 so recentring has to move it back.
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(48.85, 2.35), 10));
        activity.findViewById(R.id.iv_my_location_currentlocation).performClick();
        CameraPosition camera = map[0].getCameraPosition();
        assertEquals(new LatLng(51.5034, -0.1276), camera.target);
        // Recentring sets zoom 18 exactly, compared with zero tolerance.
        assertEquals(18f, camera.zoom, 0f);
    }

    @Test
    public void fixWithoutNetworkShowsNoInternetAndItsAlert() {
        // Offline before the fix, so the address cannot be looked up.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fix();
        assertEquals("Address: No internet connection", text(R.id.tv_my_location));
        // The coordinates still show while the address reports no connection.
        assertEquals("51.5034", text(R.id.tv_my_latitude));

        activity.findViewById(R.id.tv_my_location).performClick();
        // Tapping the address while offline opens an alert.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void onceTheNetworkIsBackATapCopiesTheAddressAgain() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept before going offline so it can be restored later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        fix();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Advances the main looper clock by one second, running tasks delayed up to then, before
        // the second fix arrives.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A second fix with the network back gives the address lookup another chance.
        fix();

        activity.findViewById(R.id.tv_my_location).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the bare address, without the Address: label shown on screen.
        assertEquals("10 Downing Street, London", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void awayFromTheScreenNoFixesAreAskedForUntilItResumes() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Once paused, no GPS location request may remain registered.
        controller.pause();
        assertTrue(shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

        controller.resume();
        shadowOf(getMainLooper()).idle();
        // After resume, a fix reaches the screen again.
        fix();
        assertEquals("51.5034", text(R.id.tv_my_latitude));
    }

    /** On a 1080x1920 screen with no ad the details panel sits at the bottom, under the map and the recentre button. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void mapHasRoomAndRecentreButtonIsClearOfThePanel() {
        View panel = activity.findViewById(R.id.my_location_details);
        View recentre = activity.findViewById(R.id.iv_my_location_currentlocation);
        int[] panelAt = new int[2];
        int[] recentreAt = new int[2];
        panel.getLocationOnScreen(panelAt);
        recentre.getLocationOnScreen(recentreAt);
        assertTrue(activity.findViewById(R.id.my_location_map).getHeight() > 0);
        // The button's bottom edge, in screen y, must be at or above the panel's top; the message
        // gives both tops on failure.
        assertTrue(recentreAt[1] + " / " + panelAt[1], recentreAt[1] + recentre.getHeight() <= panelAt[1]);
    }
}
