package compass.photo.camera.map.gps.gpsmapcamera_compass;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * For the screens that show a heading: grants location, declares a compass and adds an accelerometer
 * and a magnetometer to the device, then sends their readings to the registered listeners.
 */
public class HeadingSensors {
    /**
     * Each instance adds its own sensors, so readings only reach listeners on these two.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
    private final SensorManager sensorManager;
    private long timestamp;

    public HeadingSensors() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // Declared so a screen that checks for a compass feature finds one.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true);
        sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Added so lookups of the default accelerometer and magnetometer return these.
        shadowOf(sensorManager).addSensor(accelerometer);
        shadowOf(sensorManager).addSensor(magnetometer);
    }

    /** A gravity reading, then a magnetic-field reading of the given accuracy. */
    public void send(float[] gravity, float[] field, int accuracy) {
        // Timestamps rise by one per event, gravity first, so every field reading comes after a
        // gravity reading; only the field reading carries the accuracy.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(gravity).setTimestamp(++timestamp).build());
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetometer).setValues(field).setTimestamp(++timestamp).setAccuracy(accuracy).build());
    }
}
