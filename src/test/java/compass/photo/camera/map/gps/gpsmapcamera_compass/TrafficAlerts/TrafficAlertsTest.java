/*
 * Checks the traffic map screen with FixedAddressGeocoder answering reverse lookups. A GPS fix
 * sent after location permission is granted should be reverse-geocoded into the address panel and
 * should centre the traffic-enabled map. The map is reached through the fragment's getMapAsync
 * callback, and its style is read by reflection to follow the night switch. A second test lays the
 * screen out at a fixed size and compares the on-screen positions of the address line and the
 * legend bar.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.TrafficAlerts;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import compass.photo.camera.map.gps.gpsmapcamera_compass.Activity.HomeActivity;
import compass.photo.camera.map.gps.gpsmapcamera_compass.FixedAddressGeocoder;
import compass.photo.camera.map.gps.gpsmapcamera_compass.Fixes;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FixedAddressGeocoder.class)
public class TrafficAlertsTest {

    @Test
    public void fixShowsAddressOnTrafficMapNightSwitchesStyleBackGoesHome() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Address address = new Address(Locale.UK);
        address.setAddressLine(0, "10 Downing Street");
        address.setCountryName("United Kingdom");
        address.setCountryCode("GB");
        address.setAdminArea("England");
        address.setPostalCode("SW1A 2AA");
        address.setLocality("London");
        // The shadow hands back this list for reverse lookups, so the panel text checked below is
        // built from these fields.
        FixedAddressGeocoder.addresses = Collections.singletonList(address);
        TrafficAlerts activity = Robolectric.buildActivity(TrafficAlerts.class).setup().get();
        shadowOf(getMainLooper()).idle();

        Fixes.send(app, LocationManager.GPS_PROVIDER, 51.5034, -0.1276);
        shadowOf(getMainLooper()).idle();

        // The fields are joined with newlines in the order: address line, country name, country
        // code, admin area, postal code, locality.
        assertEquals("10 Downing Street\nUnited Kingdom\nGB\nEngland\nSW1A 2AA\nLondon",
                ((TextView) activity.findViewById(R.id.trafficlocationaddress)).getText().toString());
        // A one-element array lets the callback lambda hand the map out, because a captured local
        // must be effectively final.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.trafficlocationmap)).getMapAsync(m -> map[0] = m);
        shadowOf(getMainLooper()).idle();
        assertTrue(map[0].isTrafficEnabled());
        // The camera is centred on the fix at zoom 14.
        assertEquals(new LatLng(51.5034, -0.1276), map[0].getCameraPosition().target);
        assertEquals(14f, map[0].getCameraPosition().zoom, 0f);

        activity.findViewById(R.id.traffic_night).performClick();
        // The first click sets a map style and the second click clears it back to null.
        assertNotNull(ReflectionHelpers.getField(map[0], "mapStyle"));
        activity.findViewById(R.id.traffic_night).performClick();
        assertNull(ReflectionHelpers.getField(map[0], "mapStyle"));

        ArrayList<View> legend = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(legend, "Fast", View.FIND_VIEWS_WITH_TEXT);
        // Clicking the "Fast" legend entry shows a toast that explains the colour.
        legend.get(0).performClick();
        assertEquals("Green means there are no traffic delays.", ShadowToast.getTextOfLatestToast());

        activity.onBackPressed();
        // Back opens HomeActivity, which is read from the next started intent.
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** On a 1080x1920 screen with no banner the legend bar sits at the bottom, clear of the address line. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void legendLeavesTheAddressLineUncovered() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TrafficAlerts activity = Robolectric.buildActivity(TrafficAlerts.class).setup().get();
        shadowOf(getMainLooper()).idle();
        ArrayList<View> fast = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(fast, "Fast", View.FIND_VIEWS_WITH_TEXT);
        View address = activity.findViewById(R.id.trafficlocationaddress);
        int[] addressAt = new int[2];
        int[] legendAt = new int[2];
        address.getLocationOnScreen(addressAt);
        ((View) fast.get(0).getParent()).getLocationOnScreen(legendAt);
        // Passes when the address's bottom edge is at or above the legend bar's top edge; the bar
        // is taken to be the parent of the "Fast" label.
        assertTrue(addressAt[1] + " / " + legendAt[1], addressAt[1] + address.getHeight() <= legendAt[1]);
    }
}
