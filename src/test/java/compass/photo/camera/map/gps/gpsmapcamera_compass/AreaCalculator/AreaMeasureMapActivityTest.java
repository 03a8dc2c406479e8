/*
 * Runs the area-measuring map screen end to end under Robolectric. A network fix centres the map,
 * and simulated taps at pixel offsets from the view centre add points. The shown area and length
 * are checked against closed-form figures for a spherical box under Web Mercator at zoom 18.
 * Helpers drive the arc menu by its labels, read view texts, fetch the map once it is ready and
 * drain the main looper after each step so posted work has run. Other tests check that leaving
 * removes the location request, and that a saved area round-trips through the saved-places list
 * into a read-only reopened screen.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.AreaCalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import compass.photo.camera.map.gps.gpsmapcamera_compass.Fixes;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AreaMeasureMapActivityTest {
    /**
     * Sphere radius in metres, used for every expected area and length.
     */
    private static final double EARTH = 6371009;
    /** Taps go 100 px from the view centre; at zoom 18 the world is 256 * 2^18 px wide. */
    private static final double SIZE = 256 * Math.pow(2, 18);
    /**
     * Tap offset in pixels; the tapped square is 2D = 200 px on a side.
     */
    private static final int D = 100;

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void grantLocation() {
        // Granted before each activity is built, so the screen can register for location updates.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AreaMeasureMapActivity start(Intent intent) {
        AreaMeasureMapActivity activity = Robolectric.buildActivity(AreaMeasureMapActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static SupportMapFragment mapFragment(AreaMeasureMapActivity activity) {
        return (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.area_calculator_map);
    }

    private static GoogleMap map(AreaMeasureMapActivity activity) {
        // A one-slot array lets the callback lambda hand the map out. The idle drains the main
        // looper, so a callback posted there has run before the slot is read.
        GoogleMap[] map = new GoogleMap[1];
        mapFragment(activity).getMapAsync(googleMap -> map[0] = googleMap);
        idle();
        return map[0];
    }

    /** Taps the map view dx, dy pixels from its centre. */
    private static void tap(AreaMeasureMapActivity activity, int dx, int dy) {
        View view = mapFragment(activity).requireView();
        float x = view.getWidth() / 2f + dx;
        float y = view.getHeight() / 2f + dy;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make one tap. The idle afterwards lets
        // the map's click handling run.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Opens the arc menu and taps the item with this label, as a user would. */
    private static void menuItem(AreaMeasureMapActivity activity, int menuId, String label) {
        ViewGroup menu = activity.findViewById(menuId);
        // The last child is treated as the menu's toggle. Every other child is a row holding its
        // label text first and its button second.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        for (int i = 0; i < menu.getChildCount() - 1; i++) {
            ViewGroup row = (ViewGroup) menu.getChildAt(i);
            // Only the row whose label matches is clicked; an unknown label clicks nothing.
            if (label.equals(((TextView) row.getChildAt(0)).getText().toString())) {
                row.getChildAt(1).performClick();
            }
        }
        idle();
    }

    private static String text(AreaMeasureMapActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts a new area, lets a fix on the equator at 30 E centre the map, taps a 200 px square. */
    private AreaMeasureMapActivity measureSquare() {
        AreaMeasureMapActivity activity = start(new Intent(context, AreaMeasureMapActivity.class));
        Fixes.send(context, LocationManager.NETWORK_PROVIDER, 0, 30);
        idle();
        // Screen y grows downwards, so the taps run top-left, top-right, bottom-right,
        // bottom-left: north-west, north-east, south-east, then south-west.
        tap(activity, -D, -D);
        tap(activity, D, -D);
        tap(activity, D, D);
        tap(activity, -D, D);
        return activity;
    }

    @Test
    public void leavingByBackEndsTheLocationUpdates() {
        ActivityController<AreaMeasureMapActivity> controller = Robolectric.buildActivity(AreaMeasureMapActivity.class).setup();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Setup registers exactly one network-provider request.
        assertEquals(1, shadowOf(manager).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
        // A back press followed by the full teardown must leave no request for that provider.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        assertTrue(shadowOf(manager).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
    }

    @Test
    public void tappingFourCornersShowsTheSquaresAreaAndLengthAndUnits() {
        AreaMeasureMapActivity activity = measureSquare();

        // Corners of a box between the parallels +-lat and meridians 200 px apart on the sphere.
        double lat = Math.atan(Math.sinh(2 * Math.PI * D / SIZE));
        // lat comes from the inverse Mercator projection, atan(sinh(2π·100/SIZE)) ≈ 9.36e-6 rad.
        // dLng is the 200 px width as a fraction of the world width, times 2π, ≈ 1.87e-5 rad.
        double dLng = 2 * D / SIZE * 2 * Math.PI;
        // The band between latitudes −lat and +lat over dLng has area R²·dLng·(sin lat −
        // sin(−lat)), about 14,232 m² here.
        double area = EARTH * EARTH * dLng * 2 * Math.sin(lat);
        // The length follows the open path through the four taps: both parallel sides and the one
        // meridian side between them, with no closing edge back to the first tap. That comes to
        // about 358 m.
        double length = EARTH * (2 * dLng * Math.cos(lat) + 2 * lat);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ac_ll_unitsvalues).getVisibility());
        assertTrue(text(activity, R.id.areaTextView).endsWith(" m²"));
        assertEquals(area, Double.parseDouble(text(activity, R.id.areaTextView).replace(" m²", "")), 0.01);
        assertEquals(length, Double.parseDouble(text(activity, R.id.lengthTextView).replace(" m", "")), 0.01);

        menuItem(activity, R.id.arcMenu, "Units");
        Dialog units = ShadowDialog.getLatestDialog();
        assertTrue(units.isShowing());
        // Every figure in the dialog derives from the same area of about 14,232 m²; for example,
        // 14,232 / 10,000 ≈ 1.42 ha.
        assertEquals("1.42 ha", ((TextView) units.findViewById(R.id.tvACHectares)).getText().toString());
        assertEquals("3.51 ac", ((TextView) units.findViewById(R.id.tvACAcres)).getText().toString());
        assertEquals("0.01 \u33a2", ((TextView) units.findViewById(R.id.tvACKilometer)).getText().toString());
        assertEquals("17021.7394 yd^2", ((TextView) units.findViewById(R.id.tvACYards)).getText().toString());
        assertEquals("153195.66 ft^2", ((TextView) units.findViewById(R.id.tvACFeets)).getText().toString());
    }

    @Test
    public void savedAreaNeedsANameIsListedAndReopensReadOnly() {
        AreaMeasureMapActivity activity = measureSquare();
        // Kept to compare with the reopened screen, which must show identical text.
        String area = text(activity, R.id.areaTextView);
        String length = text(activity, R.id.lengthTextView);

        menuItem(activity, R.id.arcMenu, "Save");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.et_areaName);
        // With the name still empty, the add button sets the field error and leaves the dialog
        // open.
        dialog.findViewById(R.id.btn_add_area).performClick();
        assertEquals(context.getString(R.string.ac_et_errror), name.getError().toString());
        assertTrue(dialog.isShowing());
        name.setText("Field");
        dialog.findViewById(R.id.btn_add_area).performClick();
        assertFalse(dialog.isShowing());

        menuItem(activity, R.id.arcMenu, "Saved");
        // The Saved item starts the saved-places screen; its intent is handed to a fresh activity
        // built here.
        Intent saved = shadowOf(activity).getNextStartedActivity();
        ACSavedPlaces places = Robolectric.buildActivity(ACSavedPlaces.class, saved).setup().get();
        idle();
        assertEquals(View.GONE, places.findViewById(R.id.tv_no_records_found).getVisibility());
        RecyclerView list = places.findViewById(R.id.savedplaces_rcview);
        // The first row must be the area just saved, shown under the given name.
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Field", ((TextView) row.findViewById(R.id.tv_area_name)).getText().toString());
        row.findViewById(R.id.ivOpenSavedArea).performClick();

        // The row's open button starts the map screen again. start drains the looper so the
        // reopened screen has finished its setup before the checks.
        AreaMeasureMapActivity reopened = start(shadowOf(places).getNextStartedActivity());
        // Same points in the same order: same figures, and the camera rests on the last point, D.
        assertEquals(area, text(reopened, R.id.areaTextView));
        assertEquals(length, text(reopened, R.id.lengthTextView));
        LatLng last = map(reopened).getCameraPosition().target;
        // The last tap was bottom-left: 100 px west of 30 E, and the same Mercator latitude but
        // south of the equator, hence the negated value.
        assertEquals(30 - D / SIZE * 360, last.longitude, 1e-9);
        assertEquals(-Math.toDegrees(Math.atan(Math.sinh(2 * Math.PI * D / SIZE))), last.latitude, 1e-9);

        // A tap on the reopened, read-only screen must be refused with the toast and leave both
        // figures as they were.
        tap(reopened, 0, D);
        assertEquals(context.getString(R.string.ac_toast_sorry_you_cant_place), ShadowToast.getTextOfLatestToast());
        assertEquals(area, text(reopened, R.id.areaTextView));
        assertEquals(length, text(reopened, R.id.lengthTextView));
    }
}
