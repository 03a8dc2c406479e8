/*
 * Drives the older compass screen from the shared sensor base. Each rotation update turns the dial
 * image and rewrites the heading text, and each field update rewrites the strength label.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.utils;

import android.content.Context;
import android.hardware.SensorManager;
import android.widget.ImageView;
import android.widget.TextView;

import compass.photo.camera.map.gps.gpsmapcamera_compass.compass.SensorListener;

/**
 * The older compass screen's sensor listener: turns the compass image and shows the heading (degrees
 * and direction) and the field strength.
 */
public class CompassSensorListener extends SensorListener {
    private final ImageView compass;
    private final TextView heading;
    private final TextView magneticField;

    public CompassSensorListener(Context context, SensorManager sensorManager, ImageView compass, TextView heading, TextView magneticField) {
        super(context, sensorManager);
        this.compass = compass;
        this.heading = heading;
        this.magneticField = magneticField;
    }

    @Override
    protected void onMagneticFieldChanged(float value) {
        // Rounded to a whole number, e.g. 47.6 becomes "48 µT".
        magneticField.setText(Math.round(value) + " \u00B5T");
    }

    @Override
    protected void onRotationChanged(float azimuth, float pitch, float roll) {
        // Converted once so that the dial and the text show the same degree.
        int degree = toDegree(azimuth);
        rotateDial(compass, degree);
        heading.setText(getHeadingText(degree));
    }
}
