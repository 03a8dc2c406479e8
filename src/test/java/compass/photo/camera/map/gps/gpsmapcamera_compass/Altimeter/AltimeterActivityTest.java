package compass.photo.camera.map.gps.gpsmapcamera_compass.Altimeter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Looper;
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

import stubserver.StubWebServer;

@RunWith(RobolectricTestRunner.class)
public class AltimeterActivityTest {
    private final String mapsHost = AdsConstants.GOOGLE_MAPS_HOST;
    private StubWebServer server;
    private HeadingSensors sensors;

    @Before
    public void setUp() {
        sensors = new HeadingSensors();
        server = StubWebServer.start();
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
        for (int i = 0; i < 250 && !"2650.0 M".contentEquals(altitude.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("2650.0 M", altitude.getText().toString());
        assertEquals("Ft", units.getText().toString());
        assertEquals("N 35°0'0\"", ((TextView) activity.findViewById(R.id.tv_alt_latitude)).getText().toString());
        assertEquals("E 95°0'0\"", ((TextView) activity.findViewById(R.id.tv_alt_longitude)).getText().toString());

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
        sensors.send(new float[]{0, 0, 9.81f}, new float[]{-30, 0, -40}, SensorManager.SENSOR_STATUS_UNRELIABLE);
        assertEquals("90° E", ((TextView) activity.findViewById(R.id.tv_alt_azimuth)).getText().toString());
        assertEquals(-90f, activity.findViewById(R.id.iv_alt_compass).getRotation(), 0f);
    }
}
