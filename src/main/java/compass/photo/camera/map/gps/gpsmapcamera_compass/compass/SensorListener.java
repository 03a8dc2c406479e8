package compass.photo.camera.map.gps.gpsmapcamera_compass.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

/**
 * Turns accelerometer and magnetic sensor readings into a heading. Each magnetic reading reports
 * the field strength in microtesla; once both sensors have reported, each reading reports the
 * azimuth (0 to 360 degrees clockwise from magnetic north), pitch and roll in degrees. The compass,
 * speedometer and altimeter listeners extend it and override the two report methods; used on its
 * own it hands them to its OnValueChangedListener.
 */
public class SensorListener implements SensorEventListener {

    /**
     * Receives the reports only when SensorListener is used directly. A subclass that overrides a
     * report method without calling super bypasses it.
     */
    public interface OnValueChangedListener {
        void onMagneticFieldChanged(float value);

        void onRotationChanged(float azimuth, float pitch, float roll);
    }

    protected final Context mContext;
    protected final SensorManager mSensorManager;
    private OnValueChangedListener mOnValueChangedListener;
    private float[] mGravity;
    private float[] mGeomagnetic;
    private final float[] mRotationMatrix = new float[9];
    private final float[] mOrientation = new float[3];

    public SensorListener(Context context) {
        // The service may come back null, which is why start and stop check mSensorManager.
        this(context, (SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
    }

    protected SensorListener(Context context, SensorManager sensorManager) {
        mContext = context;
        mSensorManager = sensorManager;
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        mOnValueChangedListener = listener;
    }

    /**
     * Registers for both sensors; a sensor the device lacks is skipped.
     */
    public void start() {
        if (mSensorManager == null) return;
        Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // Both sensors report at the UI rate, and a heading is worked out on whichever reading
        // arrives.
        if (accelerometer != null)
            mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        if (magnetometer != null)
            mSensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        // Removes this listener from every sensor it was registered for.
        if (mSensorManager != null) mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The values are copied because the framework may reuse the event and its array for
            // later readings.
            mGravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mGeomagnetic = event.values.clone();
            // The field strength is the vector's length: (30, 0, -40) µT gives 50 µT.
            onMagneticFieldChanged((float) Math.sqrt(mGeomagnetic[0] * mGeomagnetic[0]
                    + mGeomagnetic[1] * mGeomagnetic[1] + mGeomagnetic[2] * mGeomagnetic[2]));
        } else {
            return;
        }
        // getRotationMatrix fails while the device is in free fall or the field is too weak; the
        // last heading then stays shown.
        if (mGravity != null && mGeomagnetic != null
                && SensorManager.getRotationMatrix(mRotationMatrix, null, mGravity, mGeomagnetic)) {
            // mRotationMatrix holds a 3×3 matrix as 9 values. mOrientation then holds azimuth,
            // pitch and roll in radians.
            SensorManager.getOrientation(mRotationMatrix, mOrientation);
            // getOrientation gives -180..180 degrees; adding 360 and taking the rest maps -90 (west)
            // to 270.
            float azimuth = ((float) Math.toDegrees(mOrientation[0]) + 360) % 360;
            onRotationChanged(azimuth, (float) Math.toDegrees(mOrientation[1]), (float) Math.toDegrees(mOrientation[2]));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Subclasses override these two report methods. By default each forwards to the listener, if
     * one is set.
     */
    protected void onMagneticFieldChanged(float value) {
        if (mOnValueChangedListener != null) mOnValueChangedListener.onMagneticFieldChanged(value);
    }

    protected void onRotationChanged(float azimuth, float pitch, float roll) {
        if (mOnValueChangedListener != null) mOnValueChangedListener.onRotationChanged(azimuth, pitch, roll);
    }

    /**
     * The azimuth in whole degrees, 0 to 359: 359.6 rounds to 360, which is shown as 0.
     */
    protected static int toDegree(float azimuth) {
        return Math.round(azimuth) % 360;
    }

    /**
     * Turns a dial opposite to the heading, so that its north mark keeps pointing north.
     */
    protected static void rotateDial(View dial, int degree) {
        dial.setRotation(-degree);
    }

    /**
     * Degrees and direction in one text, e.g. "135° SE".
     */
    protected static String getHeadingText(int degree) {
        return degree + "\u00B0 " + getCompassDirection(degree);
    }

    // Compass Direction
    public static String getCompassDirection(float degree) {
        String directon = "";
        // Whole degrees 0–22 and 338–359 are N, 23–67 are NE, and so on in 45-degree sectors. A
        // value that fits no range, such as NaN, gives an empty string.
        if (degree < 23 || degree > 337) {
            directon = "N";
        } else if (degree > 22 && degree < 68) {
            directon = "NE";
        } else if (degree > 67 && degree < 113) {
            directon = "E";
        } else if (degree > 112 && degree < 158) {
            directon = "SE";
        } else if (degree > 157 && degree < 203) {
            directon = "S";
        } else if (degree > 202 && degree < 248) {
            directon = "SW";
        } else if (degree > 247 && degree < 293) {
            directon = "W";
        } else if (degree > 292 && degree < 338) {
            directon = "NW";
        }
        return directon;
    }
}
