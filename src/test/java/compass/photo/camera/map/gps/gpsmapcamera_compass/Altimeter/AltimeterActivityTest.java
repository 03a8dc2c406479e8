/*
 * Drives the altimeter screen under Robolectric. A stub web server replaces the maps host, and the
 * shared helpers feed location fixes and accelerometer and magnetometer readings to the activity's
 * registered listeners. The tests then read the views: the elevation text and its unit cycle,
 * latitude and longitude in degrees, minutes and seconds, the heading and compass rotation, and
 * behaviour across pause and resume. Two tests draw the dial views into bitmaps with native
 * graphics and inspect the pixels. The host field is static and shared, so each test redirects it
 * in setup and restores it afterwards.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.Altimeter;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import compass.photo.camera.map.gps.gpsmapcamera_compass.Fixes;
import compass.photo.camera.map.gps.gpsmapcamera_compass.HeadingSensors;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.AdsConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubWebServer;

@RunWith(RobolectricTestRunner.class)
public class AltimeterActivityTest {
    /**
     * Captured when the test instance is built, before setUp overwrites the static host, so
     * tearDown can restore the real value. A leaked stub URL would send later tests to a stopped
     * server.
     */
    private final String mapsHost = AdsConstants.GOOGLE_MAPS_HOST;
    private StubWebServer server;
    private HeadingSensors sensors;

    @Before
    public void setUp() {
        // Built before any activity, so the granted permissions, the compass feature and both
        // sensors already exist when the screen registers its listeners.
        sensors = new HeadingSensors();
        server = StubWebServer.start();
        // From here on, every request the screen sends to the maps host reaches the local stub.
        AdsConstants.GOOGLE_MAPS_HOST = server.baseUrl();
    }

    @After
    public void tearDown() {
        AdsConstants.GOOGLE_MAPS_HOST = mapsHost;
        server.stop();
    }

    /**
     * 35N 95E lies midway between grid points of 800, 1400, 4600 and 3800 m, so the server answers
     * 2650 m; the button then cycles feet, yards and metres, each time naming the next unit.
     */
    @Test
    public void elevationOfTheFixInMetresFeetAndYards() throws InterruptedException {
        AltimeterActivity activity = Robolectric.buildActivity(AltimeterActivity.class).setup().get();
        Fixes.send(activity, LocationManager.GPS_PROVIDER, 35, 95);

        TextView altitude = activity.findViewById(R.id.tv_altitude);
        TextView units = activity.findViewById(R.id.btnMetrics);
        // The elevation arrives asynchronously, so the loop sleeps and drains the main looper
        // until the text matches. It gives up after 250 × 20 ms = 5 s, and the assertion below
        // then reports the last text seen.
        for (int i = 0; i < 250 && !"2650.0 M".contentEquals(altitude.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("2650.0 M", altitude.getText().toString());
        // Before any click the value ends in upper-case M, and the button names feet, the unit the
        // next click switches to.
        assertEquals("Ft", units.getText().toString());
        assertEquals("N 35°0'0\"", ((TextView) activity.findViewById(R.id.tv_alt_latitude)).getText().toString());
        assertEquals("E 95°0'0\"", ((TextView) activity.findViewById(R.id.tv_alt_longitude)).getText().toString());

        // Each click shows the same 2650 m in the next unit and relabels the button with the unit
        // after that. The cycle ends back on metres with a lower-case m, unlike the first display.
        units.performClick();
        assertEquals("8694.22 ft", altitude.getText().toString());
        assertEquals("Yd", units.getText().toString());
        units.performClick();
        assertEquals("2898.06 yd", altitude.getText().toString());
        assertEquals("M", units.getText().toString());
        units.performClick();
        assertEquals("2650.0 m", altitude.getText().toString());
    }

    @Test
    public void headingShowsBesideTheAltitude() {
        AltimeterActivity activity = Robolectric.buildActivity(AltimeterActivity.class).setup().get();
        // For a flat device with gravity on z, the field (-30, 0, -40) points its horizontal part
        // along -x. Under the standard rotation-matrix construction, east = field × gravity ∝ (0,
        // 1, 0) and north = gravity × east ∝ (-1, 0, 0), so azimuth = atan2(1, 0) = 90°. The
        // reading is flagged unreliable, yet it must still be shown.
        sensors.send(new float[]{0, 0, 9.81f}, new float[]{-30, 0, -40}, SensorManager.SENSOR_STATUS_UNRELIABLE);
        assertEquals("90° E", ((TextView) activity.findViewById(R.id.tv_alt_azimuth)).getText().toString());
        // The compass image turns opposite to the heading, so a 90° heading gives a rotation of
        // -90.
        assertEquals(-90f, activity.findViewById(R.id.iv_alt_compass).getRotation(), 0f);
    }

    /** While paused the screen takes no heading and no fix; once resumed it takes headings again. */
    @Test
    public void pausedScreenTakesNoReadings() {
        ActivityController<AltimeterActivity> controller = Robolectric.buildActivity(AltimeterActivity.class).setup();
        TextView azimuth = controller.get().findViewById(R.id.tv_alt_azimuth);
        TextView latitude = controller.get().findViewById(R.id.tv_alt_latitude);
        // Whatever the azimuth shows after setup; the paused screen must leave it unchanged.
        String before = azimuth.getText().toString();
        // After the pause, the readings sent next must not reach the views: the azimuth keeps its
        // text and the latitude stays empty.
        controller.pause();
        sensors.send(new float[]{0, 0, 9.81f}, new float[]{-30, 0, -40}, SensorManager.SENSOR_STATUS_UNRELIABLE);
        Fixes.send(controller.get(), LocationManager.GPS_PROVIDER, 35, 95);
        // Drains anything the readings posted to the main thread, so a late update would be
        // visible before the checks run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, azimuth.getText().toString());
        assertEquals("", latitude.getText().toString());

        // Once resumed, the same sensor reading must again produce 90° E.
        controller.resume();
        sensors.send(new float[]{0, 0, 9.81f}, new float[]{-30, 0, -40}, SensorManager.SENSOR_STATUS_UNRELIABLE);
        assertEquals("90° E", azimuth.getText().toString());
    }

    /** Without location permission there is no position yet; showing and hiding the map keeps the screen. */
    @Test
    public void mapShownAndHiddenBeforeAnyPosition() {
        // Denied before the activity is built, so setup runs with no position at all.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        AltimeterActivity activity = Robolectric.buildActivity(AltimeterActivity.class).setup().get();
        View toggle = activity.findViewById(R.id.iv_alt_show_map);
        // Two clicks show and then hide the map; the image container must end up visible.
        toggle.performClick();
        toggle.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_alt_img_container).getVisibility());
    }

    /** Dials made in code draw, and draw the same frame twice: the hub keeps its colour. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dialsMadeInCodeDrawSteadily() {
        Context context = RuntimeEnvironment.getApplication();
        // Both dials are built with the context-only constructor, without an attribute set.
        for (View dial : new View[]{new Altimeter_view_a(context), new Altimeter_view(context)}) {
            // The same view is drawn twice with the same shift, and sameAs compares every pixel. A
            // draw that changes state for the next draw fails here.
            assertTrue(draw(dial, 0).sameAs(draw(dial, 0)));
        }
    }

    /** The minute hand points up at 0; its triangle sits just past the hand's end, above the dial. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void minuteHandEndsInItsTriangle() {
        Context context = RuntimeEnvironment.getApplication();
        // Committed before the dial is constructed, so any read of this preference during
        // construction sees the value 1.
        context.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).edit().putInt("SHOWSECONDDIAL", 1).commit();
        Altimeter_view dial = new Altimeter_view(context, Robolectric.buildAttributeSet().build());
        dial.setmMdegree(0);
        // c is half the dial size, the centre both ways, and radius = c / 1.2 in integers. With a
        // 600 px dimension, for example, c = 300, radius = 250, and the probed bitmap row is 300 −
        // 250 / 48 = 295.
        int c = (int) context.getResources().getDimension(R.dimen._250sdp) / 2;
        int radius = (int) (c / 1.2);
        // Shifted down by the hand's length, the row c lies at the hand's end.
        Bitmap bitmap = draw(dial, radius / 2 + 80);
        // The check looks only at alpha: any non-transparent pixel at that spot passes.
        assertNotEquals(0, Color.alpha(bitmap.getPixel(c, c - radius / 48)));
    }

    /**
     * Draws a view into a new bitmap with the origin moved down by shift. The bitmap is taller by
     * twice the shift, so anything drawn up to shift px above the view's top or below its bottom
     * still lands inside.
     */
    private static Bitmap draw(View dial, int shift) {
        int size = (int) dial.getResources().getDimension(R.dimen._250sdp);
        Bitmap bitmap = Bitmap.createBitmap(size, size + 2 * shift, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(0, shift);
        dial.draw(canvas);
        return bitmap;
    }
}
