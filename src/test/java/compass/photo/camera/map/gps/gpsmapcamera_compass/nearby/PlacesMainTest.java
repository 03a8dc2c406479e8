/*
 * Robolectric tests of the nearby-places screen. A kind of place is picked by tapping its button,
 * and the search goes to a StubWebServer through the static AdsConstants.GOOGLE_MAPS_HOST.
 * AsyncTask work runs inline, so one idle after a tap is enough to see results. The list must be
 * sorted nearest first from the GPS position, and a tap opens PlaceDetail with details, reviews
 * and a navigation intent. Other tests check the messages for no position and no results, starring
 * a place into NearbyPlacesStore, and back starting MainScreen.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.nearby;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import compass.photo.camera.map.gps.gpsmapcamera_compass.Fixes;
import compass.photo.camera.map.gps.gpsmapcamera_compass.MainScreen;
import compass.photo.camera.map.gps.gpsmapcamera_compass.PlaceDetail.PlaceDetail;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.favorites.NearbyPlacesStore;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.AdsConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubWebServer;

@RunWith(RobolectricTestRunner.class)
public class PlacesMainTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubWebServer server;

    @Before
    public void setUp() {
        server = StubWebServer.start();
        AdsConstants.GOOGLE_MAPS_HOST = server.baseUrl();
        // Both fine and coarse location are granted, so the screen can take the simulated GPS
        // position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the request runs where it is started, so its answer is posted before the next idle ends
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the screen as MainScreen does and picks a kind of place. */
    private PlacesMain startAndPick(int kind) {
        PlacesMain activity = Robolectric.buildActivity(PlacesMain.class, new Intent(app, PlacesMain.class)).setup().get();
        // The idle runs the search started by the tap and binds its results.
        activity.findViewById(kind).performClick();
        idle();
        return activity;
    }

    private static View row(PlacesMain activity, int position) {
        RecyclerView list = activity.findViewById(R.id.places_list);
        // Works only for rows that are laid out. For any other position the holder is null and
        // this throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void placesOfPickedKindListNearestFirstAndTapOpensDetailsWithDirections() {
        // Sent before the screen opens, so the listed distances are measured from this point.
        Fixes.send(app, LocationManager.GPS_PROVIDER, 51.5080, -0.1281);
        PlacesMain activity = startAndPick(R.id.places_kind_atm);

        // The stub answers with three ATMs. Row 0 is the nearest at 0.1 km and row 2 the farthest
        // at 1.2 km, with one decimal each.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.places_list)).getAdapter().getItemCount());
        assertEquals("Strand Cash Machine", text(row(activity, 0), R.id.place_name));
        assertEquals("12 Strand, London", text(row(activity, 0), R.id.place_vicinity));
        assertEquals("0.1 km", text(row(activity, 0), R.id.place_distance));
        assertEquals("Covent Garden ATM", text(row(activity, 1), R.id.place_name));
        assertEquals("1.2 km", text(row(activity, 2), R.id.place_distance));

        row(activity, 1).performClick();
        // PlaceDetail is built from the intent the row tap started, so it sees the place that was
        // tapped.
        PlaceDetail detail = Robolectric.buildActivity(PlaceDetail.class, shadowOf(activity).getNextStartedActivity())
                .setup().get();
        idle();
        View screen = detail.getWindow().getDecorView();
        assertEquals("Covent Garden ATM", text(screen, R.id.places_detail_name));
        assertEquals("+44 20 7946 0102", text(screen, R.id.places_detail_int_phone_detail));
        assertEquals("30 King St, London WC2E 8JD, UK", text(screen, R.id.places_detail_address_detail));
        // The rating must be 4 stars, within a tolerance of 0.01.
        assertEquals(4.0f, ((RatingBar) detail.findViewById(R.id.rating)).getRating(), 0.01f);
        TabLayout tabs = detail.findViewById(R.id.tabs);
        assertEquals("DETAILS", tabs.getTabAt(0).getText().toString());
        assertEquals("REVIEW", tabs.getTabAt(1).getText().toString());
        ((ViewPager) detail.findViewById(R.id.places_detail)).setCurrentItem(1);
        idle();
        View reviews = detail.findViewById(R.id.reviews_list);
        // The reviews appear in the order of the answer: the first row's author and the second
        // row's text are checked.
        assertEquals("Tom B", text(((ViewGroup) reviews).getChildAt(0), R.id.review_author));
        assertEquals("No fee", text(((ViewGroup) reviews).getChildAt(1), R.id.review_text));

        detail.findViewById(R.id.nearby_directions).performClick();
        Intent navigation = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // The navigation URI is the place name, a comma, then the address, with no encoding.
        assertEquals("google.navigation:q=Covent Garden ATM,30 King St, London WC2E 8JD, UK",
                navigation.getData().toString());
    }

    @Test
    public void noFixThenNoResultsShowTheirMessages() {
        PlacesMain activity = startAndPick(R.id.places_kind_police);
        // Before any position arrives, the screen shows the no-position message instead of a list.
        assertEquals(app.getString(R.string.places_no_fix), text(activity.getWindow().getDecorView(), R.id.message_text));

        // At latitude 0, longitude 0 the search yields nothing. After retry, the no-results
        // message must replace the no-position one.
        Fixes.send(app, LocationManager.GPS_PROVIDER, 0, 0);
        activity.findViewById(R.id.message_retry).performClick();
        idle();
        assertEquals(app.getString(R.string.places_no_results), text(activity.getWindow().getDecorView(), R.id.message_text));
    }

    @Test
    public void starredPlaceIsKeptForFavouritesAndShownStarredLater() {
        Fixes.send(app, LocationManager.GPS_PROVIDER, 51.5080, -0.1281);
        // Stars the nearest restaurant.
        row(startAndPick(R.id.places_kind_restaurant), 0).findViewById(R.id.place_star).performClick();
        idle();

        NearbyPlacesStore store = new NearbyPlacesStore(app);
        store.open();
        Cursor cursor = store.getCursor();
        // moveToLast reads the newest row. Column 1 is the place id, 2 the name and 3 the
        // vicinity.
        assertTrue(cursor.moveToLast());
        assertEquals("lon_rest_1", cursor.getString(1));
        assertEquals("The Admiral's Table", cursor.getString(2));
        assertEquals("5 Whitehall, London", cursor.getString(3));
        // Picking restaurants again on a fresh screen must show the stored place with its starred
        // drawable.
        ImageView star = row(startAndPick(R.id.places_kind_restaurant), 0).findViewById(R.id.place_star);
        assertEquals(R.drawable.btn_street_fav, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backOpensMainScreenAndFinishes() {
        PlacesMain activity = startAndPick(R.id.places_kind_atm);
        activity.onBackPressed();
        assertEquals(MainScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Back must also finish this screen, not just start MainScreen.
        assertTrue(activity.isFinishing());
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
