package compass.photo.camera.map.gps.gpsmapcamera_compass.Altimeter;

import android.content.Context;
import android.hardware.SensorManager;
import android.widget.ImageView;
import android.widget.TextView;

import compass.photo.camera.map.gps.gpsmapcamera_compass.compass.SensorListener;

/**
 * Altimeter screen's small compass: turns the compass image against the heading and shows the
 * heading as degrees and direction, e.g. "135° SE".
 */
public class AltimetreSensorEventListener extends SensorListener {
    private final ImageView iv_compass;
    private final TextView tv_azimuth;

    public AltimetreSensorEventListener(Context context, SensorManager sensorManager, ImageView iv_compass, TextView tv_azimuth) {
        super(context, sensorManager);
        this.iv_compass = iv_compass;
        this.tv_azimuth = tv_azimuth;
    }

    /**
     * The field strength is not shown on this screen, so the value is ignored.
     */
    @Override
    protected void onMagneticFieldChanged(float value) {
    }

    @Override
    protected void onRotationChanged(float azimuth, float pitch, float roll) {
        // One whole-degree heading drives both the dial and the text, so the two always agree.
        int degree = toDegree(azimuth);
        rotateDial(iv_compass, degree);
        tv_azimuth.setText(getHeadingText(degree));
    }
}
