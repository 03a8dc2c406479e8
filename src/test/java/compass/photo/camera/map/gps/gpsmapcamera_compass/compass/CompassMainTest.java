package compass.photo.camera.map.gps.gpsmapcamera_compass.compass;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class CompassMainTest {
    private Sensor accelerometer, magnetometer;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true);
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensorManager).addSensor(accelerometer);
        shadowOf(sensorManager).addSensor(magnetometer);
    }

    /** Lying flat (gravity on z) with magnetic north off the device's left side: facing east. */
    @Test
    public void headingAndFixShowOnCompass() {
        CompassMain activity = Robolectric.buildActivity(CompassMain.class).setup().get();
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0, 0, 9.81f}).setTimestamp(1).build());
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetometer).setValues(new float[]{-30, 0, -40}).setTimestamp(2)
                .setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).build());

        assertEquals("90°", text(activity, R.id.tv_azimuth_degree));
        assertEquals("E", text(activity, R.id.tv_azimuth_text));
        assertEquals("50 µT", text(activity, R.id.tv_magneticfield));
        assertEquals("High", text(activity, R.id.tv_accuracy));
        assertEquals(-90f, activity.findViewById(R.id.compassView).getRotation(), 0f);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-33.8688);
        fix.setLongitude(151.2093);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("33°52'7\" S", text(activity, R.id.tv_latitude));
        assertEquals("151°12'33\" E", text(activity, R.id.tv_longitude));
    }

    /** A free-fall reading (no gravity) gives no rotation matrix, so the last heading stays. */
    @Test
    public void headingStaysWhenNoRotationCanBeWorkedOut() {
        CompassMain activity = Robolectric.buildActivity(CompassMain.class).setup().get();
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0, 0, 9.81f}).setTimestamp(1).build());
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetometer).setValues(new float[]{0, 30, -40}).setTimestamp(2).build());
        assertEquals("0°", text(activity, R.id.tv_azimuth_degree));
        assertEquals("Unreliable", text(activity, R.id.tv_accuracy));

        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0, 0, 0}).setTimestamp(3).build());
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetometer).setValues(new float[]{-30, 0, -40}).setTimestamp(4).build());
        assertEquals("0°", text(activity, R.id.tv_azimuth_degree));
        assertEquals("N", text(activity, R.id.tv_azimuth_text));
    }

    /** Eight sectors; the old bounds overlap by a degree, so 22 is still N and 23 already NE. */
    @Test
    public void directionNamesCoverTheCircle() {
        float[] degrees = {0, 22, 23, 67, 68, 112, 113, 157, 158, 202, 203, 247, 248, 292, 293, 337, 338, 359};
        String[] names = {"N", "N", "NE", "NE", "E", "E", "SE", "SE", "S", "S", "SW", "SW", "W", "W", "NW", "NW", "N", "N"};
        for (int i = 0; i < degrees.length; i++) {
            assertEquals("at " + degrees[i], names[i], SensorListener.getCompassDirection(degrees[i]));
        }
    }

    @Test
    public void withoutCompassTheScreenSaysSo() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, false);
        Robolectric.buildActivity(CompassMain.class).setup();
        TextView message = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Your device has no compass sensor", message.getText().toString());
    }

    private static String text(CompassMain activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
