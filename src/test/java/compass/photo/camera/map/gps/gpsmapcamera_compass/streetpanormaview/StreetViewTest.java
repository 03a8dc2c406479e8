/*
 * Robolectric tests for the StreetView screen against a local StubWebServer that
 * AdsConstants.GOOGLE_MAPS_HOST points to. Each test builds the activity and captures its
 * GoogleMap before running. The tests cover choosing a row in the best-places sheet, saving and
 * removing a favourite with the heart, dragging the pegman, and a panorama report that reaches a
 * second visit before its map is ready. StreetView.mStreetViewPanorama and mMarker are static, so
 * what one activity instance leaves in them can still be read after it is destroyed.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.AdsConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubWebServer;

@RunWith(RobolectricTestRunner.class)
public class StreetViewTest {
    /**
     * The position the panorama holds right after setup, as the first test asserts.
     */
    private static final LatLng START = new LatLng(32.9065714, -96.9279871);

    private StubWebServer server;
    private ActivityController<StreetView> first;
    private StreetView activity;
    private GoogleMap map;

    @Before
    public void setUp() {
        server = StubWebServer.start();
        // The host is set before the activity is built, so its requests go to the stub server.
        AdsConstants.GOOGLE_MAPS_HOST = server.baseUrl();
        first = Robolectric.buildActivity(StreetView.class).setup();
        activity = first.get();
        idle();
        SupportMapFragment mapFragment = (SupportMapFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.street_map);
        // The map is handed over in a callback, which runs only when the looper is idled on the
        // next line.
        mapFragment.getMapAsync(googleMap -> map = googleMap);
        idle();
    }

    @After
    public void tearDown() {
        // Stops the server that setUp started.
        server.stop();
    }

    @Test
    public void bestPlaceChosenInSheetMovesPanoramaAndMapThere() throws Exception {
        assertEquals(START, StreetView.mStreetViewPanorama.getLocation().position);

        activity.findViewById(R.id.beststreet).performClick();
        idle();
        BottomSheetDialogFragment sheet = openSheet();
        RecyclerView best = sheet.getDialog().findViewById(R.id.recyclerview_streetview);
        // The best-places list has 24 rows.
        assertEquals(24, best.getAdapter().getItemCount());
        // The thumbnail is a Street View Static image from the stand-in server, sized by the row.
        ImageView thumbnail = best.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.street_image);
        // The thumbnail loads off the main thread, so this polls: at most 200 × 25 ms = 5 s of
        // sleeping and idling until a drawable appears.
        for (int i = 0; i < 200 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(25);
            idle();
        }
        assertNotNull(thumbnail.getDrawable());

        // Tapping row 1 moves both the panorama and the map camera to that row's coordinates and
        // closes the sheet.
        best.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();

        LatLng tajMahal = new LatLng(27.1738903, 78.0419927);
        assertEquals(tajMahal, StreetView.mStreetViewPanorama.getLocation().position);
        assertEquals(tajMahal, map.getCameraPosition().target);
        assertFalse(sheet.isAdded());
    }

    @Test
    public void heartSavesPlaceListedInFavouritesAndSecondTapRemovesIt() {
        ImageView heart = activity.findViewById(R.id.Streetfavourite);
        heart.performClick();
        // After one tap the heart shows btn_street_fav.
        assertEquals(R.drawable.btn_street_fav, shadowOf(heart.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.beststreet).performClick();
        idle();
        BottomSheetDialogFragment sheet = openSheet();
        ViewPager pager = sheet.getDialog().findViewById(R.id.viewpager_street);
        // Page 1 of the pager holds the favourites list; its single row is the place just saved.
        pager.setCurrentItem(1);
        idle();
        RecyclerView favourites = sheet.getDialog().findViewById(R.id.recyclerview_fav_streetview);
        assertEquals(1, favourites.getAdapter().getItemCount());
        // The sheet is dismissed before the heart is tapped again.
        sheet.dismiss();
        idle();

        // The second tap removes the row: the icon turns back, a "deleted" toast appears and the
        // DAO list is empty.
        heart.performClick();
        assertEquals(R.drawable.btn_street_unfav, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.dataBase.getStreetViewDao().getStreetViews().isEmpty());
    }

    @Test
    public void draggingPegmanMovesPanorama() {
        View mapView = activity.getSupportFragmentManager().findFragmentById(R.id.street_map).getView();
        float x = mapView.getWidth() / 2f;
        float y = mapView.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        long held = down + 1000;
        // Drag 60 px right and 40 px down, held for 1000 ms; the panorama follows to a lower
        // latitude and a higher longitude.
        mapView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(down, held, MotionEvent.ACTION_MOVE, x + 60, y + 40, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(down, held, MotionEvent.ACTION_UP, x + 60, y + 40, 0));
        idle();

        LatLng moved = StreetView.mStreetViewPanorama.getLocation().position;
        assertTrue(moved.latitude < START.latitude);
        assertTrue(moved.longitude > START.longitude);
    }

    /** On a second visit, a panorama reported before the new map is ready leaves the first visit's map alone. */
    @Test
    public void aPanoramaReportedBeforeTheMapIsReadyWaitsForIt() {
        // Keeps the first visit's marker, which stays readable through the static field after that
        // activity is destroyed.
        Marker firstPegman = ReflectionHelpers.getStaticField(StreetView.class, "mMarker");
        first.pause().stop().destroy();
        ActivityController<StreetView> controller = Robolectric.buildActivity(StreetView.class).create();
        // A report on the new, not yet started activity must leave the first visit's marker at
        // START.
        controller.get().onStreetViewPanoramaChange(new StreetViewPanoramaLocation(new LatLng(1, 2), "elsewhere"));
        assertEquals(START, firstPegman.getPosition());
        controller.get().onStreetViewPanoramaChange(null);

        controller.start().resume().visible();
        idle();
        // Once the new map is ready, the new marker sits at START, not at the early (1, 2) report.
        assertEquals(START, ((Marker) ReflectionHelpers.getStaticField(StreetView.class, "mMarker")).getPosition());
    }

    private BottomSheetDialogFragment openSheet() {
        // The sheet is looked up by the tag "tag", and its dialog must already be showing.
        BottomSheetDialogFragment sheet = (BottomSheetDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("tag");
        assertTrue(sheet.getDialog().isShowing());
        return sheet;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
