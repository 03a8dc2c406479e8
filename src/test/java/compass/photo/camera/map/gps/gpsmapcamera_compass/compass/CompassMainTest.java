/*
 * Feeds CompassMain accelerometer and magnetometer readings through HeadingSensors, and location
 * fixes through Fixes. Each test then reads the shown texts and the dial's rotation, with a fresh
 * HeadingSensors built in setUp. The cases cover a normal heading with a fix, readings ignored
 * while paused, a reading with no usable gravity, the eight direction sectors and a device that
 * reports no compass feature.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.compass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import compass.photo.camera.map.gps.gpsmapcamera_compass.Fixes;
import compass.photo.camera.map.gps.gpsmapcamera_compass.HeadingSensors;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CompassMainTest {
    private HeadingSensors sensors;

    @Before
    public void setUp() {
        sensors = new HeadingSensors();
    }

    /** Lying flat (gravity on z) with magnetic north off the device's left side: facing east. */
    @Test
    public void headingAndFixShowOnCompass() {
        CompassMain activity = Robolectric.buildActivity(CompassMain.class).setup().get();
        // The field {-30, 0, -40} has strength sqrt(900 + 1600) = 50, shown as 50 µT. With gravity
        // straight down the z axis it gives a heading of 90°, shown as E, and the dial turns the
        // opposite way, to -90.
        sensors.send(new float[]{0, 0, 9.81f}, new float[]{-30, 0, -40}, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);

        assertEquals("90°", text(activity, R.id.tv_azimuth_degree));
        assertEquals("E", text(activity, R.id.tv_azimuth_text));
        assertEquals("50 µT", text(activity, R.id.tv_magneticfield));
        assertEquals("High", text(activity, R.id.tv_accuracy));
        assertEquals(-90f, activity.findViewById(R.id.compassView).getRotation(), 0f);

        Fixes.send(activity, LocationManager.GPS_PROVIDER, -33.8688, 151.2093);
        shadowOf(Looper.getMainLooper()).idle();

        // Shown as degrees, minutes and seconds with the seconds cut off. For latitude, 0.8688 ×
        // 60 = 52.128' and 0.128 × 60 = 7.68", shown as 7", with the minus sign shown as S. For
        // longitude, 0.2093 × 60 = 12.558' and 0.558 × 60 = 33.48", shown as 33" E.
        assertEquals("33°52'7\" S", text(activity, R.id.tv_latitude));
        assertEquals("151°12'33\" E", text(activity, R.id.tv_longitude));
    }

    /** While paused the screen takes no fix and no heading; once resumed it takes both again. */
    @Test
    public void pausedScreenTakesNoReadingsUntilResumed() {
        ActivityController<CompassMain> controller = Robolectric.buildActivity(CompassMain.class).setup();
        // The heading text is saved after pausing, so the readings below can be checked to leave
        // it unchanged.
        CompassMain activity = controller.pause().get();
        String heading = text(activity, R.id.tv_azimuth_degree);
        Fixes.send(activity, LocationManager.GPS_PROVIDER, -33.8688, 151.2093);
        shadowOf(Looper.getMainLooper()).idle();
        // The latitude still reads Loading because the paused screen did not take the fix.
        assertEquals("Loading", text(activity, R.id.tv_latitude));
        sensors.send(new float[]{0, 0, 9.81f}, new float[]{-30, 0, -40}, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        assertEquals(heading, text(activity, R.id.tv_azimuth_degree));

        // After resume the same readings do update the screen, so listening restarts with the
        // lifecycle.
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        sensors.send(new float[]{0, 0, 9.81f}, new float[]{-30, 0, -40}, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        assertEquals("90°", text(activity, R.id.tv_azimuth_degree));
        Fixes.send(activity, LocationManager.GPS_PROVIDER, -33.8688, 151.2093);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("33°52'7\" S", text(activity, R.id.tv_latitude));
    }

    /** A free-fall reading (no gravity) gives no rotation matrix, so the last heading stays. */
    @Test
    public void headingStaysWhenNoRotationCanBeWorkedOut() {
        CompassMain activity = Robolectric.buildActivity(CompassMain.class).setup().get();
        // The field {0, 30, -40} points straight ahead, giving 0° and N; this is the heading that
        // the free-fall reading must leave in place.
        sensors.send(new float[]{0, 0, 9.81f}, new float[]{0, 30, -40}, SensorManager.SENSOR_STATUS_UNRELIABLE);
        assertEquals("0°", text(activity, R.id.tv_azimuth_degree));
        assertEquals("Unreliable", text(activity, R.id.tv_accuracy));

        sensors.send(new float[]{0, 0, 0}, new float[]{-30, 0, -40}, SensorManager.SENSOR_STATUS_UNRELIABLE);
        assertEquals("0°", text(activity, R.id.tv_azimuth_degree));
        assertEquals("N", text(activity, R.id.tv_azimuth_text));
    }

    /** Eight sectors; the old bounds overlap by a degree, so 22 is still N and 23 already NE. */
    @Test
    public void directionNamesCoverTheCircle() {
        float[] degrees = {0, 22, 23, 67, 68, 112, 113, 157, 158, 202, 203, 247, 248, 292, 293, 337, 338, 359};
        String[] names = {"N", "N", "NE", "NE", "E", "E", "SE", "SE", "S", "S", "SW", "SW", "W", "W", "NW", "NW", "N", "N"};
        for (int i = 0; i < degrees.length; i++) {
            // getCompassDirection is static, so it is called without a screen.
            assertEquals("at " + degrees[i], names[i], SensorListener.getCompassDirection(degrees[i]));
        }
    }

    @Test
    public void withoutCompassTheScreenSaysSo() {
        // With FEATURE_SENSOR_COMPASS turned off, the screen shows a dialog, and its message view
        // is read from the latest dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, false);
        Robolectric.buildActivity(CompassMain.class).setup();
        TextView message = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Your device has no compass sensor", message.getText().toString());
    }

    private static String text(CompassMain activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
