/*
 * Keeps the speedometer gauge's direction text in step with the device heading. Each rotation
 * update's azimuth becomes whole degrees and a heading text handed to the gauge, while
 * field-strength updates are ignored.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.speedometer;

import android.content.Context;
import android.hardware.SensorManager;

import compass.photo.camera.map.gps.gpsmapcamera_compass.compass.SensorListener;

/**
 * Speedometer's compass: hands the heading to the gauge as degrees and direction, e.g. "135° SE".
 */
public class SpeedoMeterCompassListener extends SensorListener {
    private final MySpeedoViewBluish speedoView;

    public SpeedoMeterCompassListener(Context context, SensorManager sensorManager, MySpeedoViewBluish speedoView) {
        super(context, sensorManager);
        this.speedoView = speedoView;
    }

    @Override
    protected void onMagneticFieldChanged(float value) {
    }

    @Override
    protected void onRotationChanged(float azimuth, float pitch, float roll) {
        speedoView.setDIRECTION(getHeadingText(toDegree(azimuth)));
    }
}
