/*
 * Robolectric tests of the manual directions screen. The start and destination are typed into the
 * views of two autocomplete fragments and submitted as an IME search. The PlacesGeocoder shadow
 * resolves those names to fixed coordinates. Route requests go to a StubWebServer whose base URL
 * replaces the static AdsConstants.GOOGLE_MAPS_HOST. The tests check distance and duration text,
 * drawn polylines, travel-mode icons, the favourite heart backed by FavouritesStore, and the maps
 * link. They also check that location updates end when the screen is left. Results arrive
 * asynchronously, so awaitText polls the main looper until a label fills.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.navigation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.location.LocationManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import compass.photo.camera.map.gps.gpsmapcamera_compass.Fixes;
import compass.photo.camera.map.gps.gpsmapcamera_compass.PlacesGeocoder;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.favorites.FavouritesStore;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.AdsConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.StubWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlacesGeocoder.class)
public class GpsDirectionManuallyTest {
    /**
     * Registered with the geocoder shadow in setUp. Expected values are derived from these same
     * coordinates.
     */
    private static final LatLng BIG_BEN = new LatLng(51.5007, -0.1246);
    private static final LatLng TOWER_BRIDGE = new LatLng(51.5055, -0.0754);

    private StubWebServer server;
    private GpsDirectionManually activity;

    @Before
    public void setUp() {
        server = StubWebServer.start();
        // The host is a static field, so it must point at the stub before the activity is built
        // and sends any request.
        AdsConstants.GOOGLE_MAPS_HOST = server.baseUrl();
        PlacesGeocoder.put("Big Ben", BIG_BEN.latitude, BIG_BEN.longitude);
        PlacesGeocoder.put("Tower Bridge", TOWER_BRIDGE.latitude, TOWER_BRIDGE.longitude);
        // Built only after the server and geocoder entries are ready. Some tests replace this
        // instance with one built under other conditions.
        activity = Robolectric.buildActivity(GpsDirectionManually.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Stops the stub so it does not outlive the test.
        server.stop();
    }

    @Test
    public void chosenPlacesGiveRoutesTimedByTheServerAndWalkingTakesLonger() throws Exception {
        search(R.id.startplace_autocomplete_fragment, "Big Ben");
        // Choosing only a start makes the screen ask for a destination.
        assertEquals("Select Destination", ShadowToast.getTextOfLatestToast());
        search(R.id.destinationplace_autocomplete_fragment, "Tower Bridge");
        TextView duration = activity.findViewById(R.id.directions_time);
        // The route answer comes back from the stub on another thread, so the test waits for the
        // duration label to fill.
        awaitText(duration);

        // The straight route's length along the great circle, at 50 km/h.
        double metres = greatCircle(BIG_BEN, TOWER_BRIDGE);
        // The distance is the metres rounded, then divided by 1000 as a float. For example, 3447 m
        // gives "Distance:3.447 KM".
        assertEquals("Distance:" + Math.round(metres) / 1000.0f + " KM",
                ((TextView) activity.findViewById(R.id.directions_distance)).getText().toString());
        // 50 km/h is 50/3.6 ≈ 13.89 m/s. For example, 3447 m takes about 248 s once rounded, and
        // integer division by 60 gives "Duration:4 mins".
        assertEquals("Duration:" + Math.round(metres / (50 / 3.6)) / 60 + " mins", duration.getText().toString());
        // Reads the map object's polylines field by reflection. The first polyline must run
        // straight from the start to the destination.
        List<Polyline> lines = ReflectionHelpers.getField(map(), "polylines");
        assertEquals(2, lines.size());
        assertEquals(List.of(BIG_BEN, TOWER_BRIDGE), lines.get(0).getPoints());

        int driving = minutes(duration);
        // Clearing the label makes the next awaitText wait for the walking answer instead of
        // returning at once on the driving text.
        duration.setText("");
        activity.findViewById(R.id.directions_walk).performClick();
        awaitText(duration);
        assertTrue(minutes(duration) > driving);
        // The mode icons swap: walk shows its selected image and car its unselected one.
        assertEquals(R.mipmap.walk1_selected, shadowOf(((ImageView) activity.findViewById(R.id.directions_walk)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.btn_car1_unselected, shadowOf(((ImageView) activity.findViewById(R.id.directions_car)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withoutDestinationTheRouteAsksForIt() {
        search(R.id.startplace_autocomplete_fragment, "Big Ben");
        activity.findViewById(R.id.directions_car).performClick();
        // A route asked for without a destination only shows this toast.
        assertEquals("Please choose a destination.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritePairIsAddedAndRemovedAgain() {
        // Opened on the activity, so it reads the same store the heart writes to.
        FavouritesStore store = new FavouritesStore(activity);
        store.open();
        search(R.id.destinationplace_autocomplete_fragment, "Tower Bridge");
        activity.findViewById(R.id.direction_fav).performClick();
        Cursor saved = store.getCursor();
        assertEquals(1, saved.getCount());
        saved.moveToFirst();
        // Column 2 holds the destination's address from the geocoder, and column 6 holds its
        // longitude.
        assertEquals("Tower Bridge, London", saved.getString(2));
        assertEquals(TOWER_BRIDGE.longitude, saved.getDouble(6), 0);
        assertEquals("Added to Favourites", ShadowToast.getTextOfLatestToast());

        // A second tap on the same pair removes the saved row again.
        activity.findViewById(R.id.direction_fav).performClick();
        assertEquals(0, store.getCursor().getCount());
        assertEquals("Removed From Favourites", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewPairShowsTheHeartUnsavedAndItsTapSavesIt() throws Exception {
        FavouritesStore store = new FavouritesStore(activity);
        store.open();
        ImageView heart = activity.findViewById(R.id.direction_fav);
        search(R.id.startplace_autocomplete_fragment, "Big Ben");
        // This tap, made with only a start chosen, already saves one row. That is why the count is
        // two after the full pair is saved.
        heart.performClick();

        search(R.id.destinationplace_autocomplete_fragment, "Tower Bridge");
        // A new pair starts with the heart shown as unsaved.
        assertEquals(R.drawable.btn_unfav, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        assertEquals(2, store.getCursor().getCount());
        assertEquals("Added to Favourites", ShadowToast.getTextOfLatestToast());
        // Waits for the route request the pair started, so it ends before tearDown stops the
        // server.
        awaitText(activity.findViewById(R.id.directions_time));
    }

    @Test
    public void favouriteAndMapsLinkStartAtTheChosenStartNotTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Rebuilt with location permission so the screen receives device positions. This instance
        // replaces the one made in setUp.
        activity = Robolectric.buildActivity(GpsDirectionManually.class).setup().get();
        search(R.id.startplace_autocomplete_fragment, "Big Ben");
        search(R.id.destinationplace_autocomplete_fragment, "Tower Bridge");
        // A network position far from the chosen start arrives after both places are picked. The
        // link and the favourite must still use the picked start.
        Fixes.send(app, LocationManager.NETWORK_PROVIDER, 51.52, -0.09);
        shadowOf(getMainLooper()).idle();

        activity.findViewById(R.id.getDirections).performClick();
        // The expected link has a saddr and a daddr, each written as "lat,lng" from the geocoder
        // coordinates.
        assertEquals("http://maps.google.com/maps?saddr=51.5007,-0.1246&daddr=51.5055,-0.0754",
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.direction_fav).performClick();
        FavouritesStore store = new FavouritesStore(activity);
        store.open();
        Cursor saved = store.getCursor();
        saved.moveToFirst();
        // Columns 3 and 4 hold the start latitude and longitude.
        assertEquals(BIG_BEN.latitude, saved.getDouble(3), 0);
        assertEquals(BIG_BEN.longitude, saved.getDouble(4), 0);
        awaitText(activity.findViewById(R.id.directions_time));
    }

    @Test
    public void myLocationTappedBeforeTheMapLoadsBecomesTheStart() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Fixes.send(app, LocationManager.GPS_PROVIDER, 51.52, -0.09);
        // No visible step and no idle, so the map's ready callback has not run when My Location is
        // tapped.
        activity = Robolectric.buildActivity(GpsDirectionManually.class).create().start().resume().get();
        activity.findViewById(R.id.buttonCurLoc).performClick();
        // The start field must read "My Location", and with no destination the screen asks for
        // one.
        assertEquals("My Location", ((TextView) activity.getFragmentManager().findFragmentById(R.id.startplace_autocomplete_fragment).getView()).getText().toString());
        assertEquals("Please choose a destination.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheScreenEndsItsLocationUpdates() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<GpsDirectionManually> controller = Robolectric.buildActivity(GpsDirectionManually.class).setup();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // While resumed the screen holds exactly one GPS update request. After pause, stop and
        // destroy, it holds none on either provider.
        assertEquals(1, shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        assertTrue(shadowOf(manager).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
    }

    private void search(int fragment, String text) {
        // The fragment's root view is cast to EditText. IME_ACTION_SEARCH submits the text as the
        // keyboard's search key would.
        EditText field = (EditText) activity.getFragmentManager().findFragmentById(fragment).getView();
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private GoogleMap map() {
        // The one-element array lets the lambda hand out the map. It stays null if the idle does
        // not deliver the callback.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.directionsmap)).getMapAsync(m -> map[0] = m);
        shadowOf(getMainLooper()).idle();
        return map[0];
    }

    private static void awaitText(TextView view) throws InterruptedException {
        // Polls at most 200 times at 25 ms, about 5 s, idling the main looper each time. On
        // timeout it returns quietly and leaves the failure to the next assertion.
        for (int i = 0; i < 200 && view.getText().length() == 0; i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
    }

    private static int minutes(TextView duration) {
        String text = duration.getText().toString();
        // "Duration:1hour 5 mins" strips to "1hour 5" and splits into "1" and "5", giving 65.
        // "Duration:4 mins" gives 4.
        String[] parts = text.replace("Duration:", "").replace(" mins", "").split("hour ");
        return parts.length == 1 ? Integer.parseInt(parts[0]) : Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static double greatCircle(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        // Haversine formula with a mean Earth radius of 6371008.8 m, so the result is in metres.
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
    }
}
