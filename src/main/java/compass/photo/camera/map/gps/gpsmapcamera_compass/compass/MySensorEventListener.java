/*
 * Extends SensorListener, which stores accelerometer and magnetometer readings and calls the two
 * report methods overridden here. Those methods write into the dial and the text views passed to
 * the constructor. onSensorChanged first lets the base class store the reading and report it. It
 * then sends the accuracy of each magnetic event to onAccuracyChanged, so the accuracy label is
 * refreshed as often as the heading.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.widget.TextView;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

/**
 * Compass screen's sensor listener: turns the dial and shows the heading in degrees, its direction
 * letters, the magnetic sensor's accuracy and the field strength.
 */
public class MySensorEventListener extends SensorListener {
    private final CompassView compassView;
    private final TextView tv_azimuth_degree, tv_azimuth_text, tv_accuracy, tv_magnetic_field;

    public MySensorEventListener(Context context, SensorManager sensorManager, CompassView compassView, TextView tv_azimuth_degree, TextView tv_azimuth_text, TextView tv_accuracy, TextView tv_magnetic_field) {
        super(context, sensorManager);
        this.compassView = compassView;
        this.tv_azimuth_degree = tv_azimuth_degree;
        this.tv_azimuth_text = tv_azimuth_text;
        this.tv_accuracy = tv_accuracy;
        this.tv_magnetic_field = tv_magnetic_field;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The base call comes first because it stores the reading and may call
        // onMagneticFieldChanged and onRotationChanged before the accuracy label is refreshed.
        super.onSensorChanged(event);
        // Every magnetic reading carries the sensor's current accuracy, so it is shown even when
        // onAccuracyChanged is never called.
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
            onAccuracyChanged(event.sensor, event.accuracy);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Accelerometer accuracy is ignored, so the label only ever shows the magnetic sensor's
        // state.
        if (sensor.getType() != Sensor.TYPE_MAGNETIC_FIELD) return;
        int text;
        switch (accuracy) {
            case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                text = R.string.accuracy_high;
                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                text = R.string.accuracy_medium;
                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                text = R.string.accuracy_low;
                break;
            // Any other status, such as SENSOR_STATUS_UNRELIABLE or SENSOR_STATUS_NO_CONTACT, is
            // shown as unreliable.
            default:
                text = R.string.accuracy_unreliable;
                break;
        }
        // mContext is the context given to the base constructor, and it resolves the string id
        // chosen above.
        tv_accuracy.setText(mContext.getResources().getString(text));
    }

    @Override
    protected void onMagneticFieldChanged(float value) {
        // The base class passes the field's magnitude in microtesla; for example, 48.6 rounds to
        // 49 and is shown as "49 µT".
        tv_magnetic_field.setText(Math.round(value) + " \u00B5T");
    }

    @Override
    protected void onRotationChanged(float azimuth, float pitch, float roll) {
        // toDegree rounds to a whole number from 0 to 359, so 359.6 becomes 0. The dial, the
        // degree label and the letters all use this one value and so always agree; for example,
        // 135 gives "135°" and "SE". Pitch and roll are not used here.
        int degree = toDegree(azimuth);
        rotateDial(compassView, degree);
        tv_azimuth_degree.setText(degree + "\u00B0");
        tv_azimuth_text.setText(getCompassDirection(degree));
    }
}
