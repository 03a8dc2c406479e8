/*
 * Checks the spherical area and path-length helpers against closed-form results on a sphere of
 * radius R. The cases are an octant, a box straddling ±180° longitude, and empty or two-point
 * input.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.AreaCalculator;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CalUtilsTest {
    private static final double R = 6371009;

    /**
     * Reads its arguments as latitude, longitude pairs, in order.
     */
    private static ArrayList<LatLng> path(double... latLngs) {
        ArrayList<LatLng> points = new ArrayList<>();
        for (int i = 0; i < latLngs.length; i += 2) {
            points.add(new LatLng(latLngs[i], latLngs[i + 1]));
        }
        return points;
    }

    @Test
    public void octantOfTheSphereHasAnEighthOfItsAreaAndTwoQuarterCirclesOfLength() {
        ArrayList<LatLng> octant = path(0, 0, 0, 90, 90, 0);
        // The area is one eighth of 4πR², i.e. πR²/2. The length is two quarter circles, so the
        // path is not closed back to its start.
        assertEquals(Math.PI * R * R / 2, CalUtils.getArea(octant), 1);
        assertEquals(Math.PI * R, CalUtils.getLength(octant), 1e-6);
    }

    @Test
    public void boxAcrossTheAntimeridianHasItsAreaInEitherWinding() {
        // 0.002 degrees of longitude from 179.999 E to 179.999 W, 0.001 to 0.002 degrees north.
        ArrayList<LatLng> box = path(0.001, 179.999, 0.001, -179.999, 0.002, -179.999, 0.002, 179.999);
        // The band area is R²·Δλ·(sin φ2 − sin φ1), with Δλ = 0.002° taken the short way across
        // the antimeridian.
        double expected = R * R * Math.toRadians(0.002)
                * (Math.sin(Math.toRadians(0.002)) - Math.sin(Math.toRadians(0.001)));
        assertEquals(expected, CalUtils.getArea(box), 0.01);
        // The reversed order must give the same positive area.
        Collections.reverse(box);
        assertEquals(expected, CalUtils.getArea(box), 0.01);
        // The length again follows the open path: two 0.002° sides near the equator plus one
        // 0.001° meridian side.
        assertEquals(R * Math.toRadians(0.002) * 2 + R * Math.toRadians(0.001), CalUtils.getLength(box), 0.01);
    }

    @Test
    public void noPointsGiveZeroAndTwoPointsEncloseNoArea() {
        assertEquals(0, CalUtils.getArea(new ArrayList<>()), 0);
        assertEquals(0, CalUtils.getLength(new ArrayList<>()), 0);
        ArrayList<LatLng> line = new ArrayList<>(Arrays.asList(new LatLng(0, 0), new LatLng(0, 1)));
        assertEquals(0, CalUtils.getArea(line), 0);
        assertEquals(R * Math.toRadians(1), CalUtils.getLength(line), 1e-6);
    }
}
