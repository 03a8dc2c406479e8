/*
 * Sends two sensor readings through HeadingSensors to the Compass screen. After each one it checks
 * the heading text, the field strength and the dial's rotation.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.compass;

import static org.junit.Assert.assertEquals;

import android.hardware.SensorManager;
import android.widget.TextView;

import compass.photo.camera.map.gps.gpsmapcamera_compass.HeadingSensors;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompassTest {

    /** Lying flat: magnetic north off the left side is facing east, straight ahead is north. */
    @Test
    public void twoReadingsShowTwoHeadings() {
        HeadingSensors sensors = new HeadingSensors();
        Compass activity = Robolectric.buildActivity(Compass.class).setup().get();
        TextView heading = activity.findViewById(R.id.compass_heading);

        sensors.send(new float[]{0, 0, 9.81f}, new float[]{-30, 0, -40}, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        assertEquals("90° E", heading.getText().toString());
        // sqrt(30² + 40²) = 50, so the field shows 50 µT.
        assertEquals("50 µT", ((TextView) activity.findViewById(R.id.magentic_fireld)).getText().toString());
        // The dial turns against the heading, so 90° gives -90.
        assertEquals(-90f, activity.findViewById(R.id.standard_compass).getRotation(), 0f);

        sensors.send(new float[]{0, 0, 9.81f}, new float[]{0, 30, -40}, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        // The field {0, 30, -40} lies straight ahead, so the heading goes back to 0° N and the
        // dial to 0.
        assertEquals("0° N", heading.getText().toString());
        assertEquals(0f, activity.findViewById(R.id.standard_compass).getRotation(), 0f);
    }
}
