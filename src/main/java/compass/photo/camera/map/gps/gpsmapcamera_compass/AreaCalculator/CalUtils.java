package compass.photo.camera.map.gps.gpsmapcamera_compass.AreaCalculator;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Area and length of the measured points on the Earth taken as a sphere; area in square metres,
 * length in metres, both 0 for an empty list. Points are joined by great circles.
 */
public class CalUtils {
    /**
     * Mean Earth radius in metres; lengths scale with it and areas with its square.
     */
    private static final double EARTH_RADIUS = 6371009;

    /**
     * Area enclosed by the points, the last one joined back to the first. It is the sum of the
     * signed areas of the triangles each side makes with the north pole, so it needs no
     * projection and holds for any size; fewer than three points enclose nothing.
     */
    static double getArea(ArrayList<LatLng> points) {
        if (points.size() < 3) {
            return 0;
        }
        double total = 0;
        // Starting prev at the last point makes the first pass add the closing side from the last
        // point to the first.
        LatLng prev = points.get(points.size() - 1);
        for (LatLng point : points) {
            total += polarTriangleArea(prev, point);
            prev = point;
        }
        // The sum is positive or negative by the winding direction of the points, so abs gives the
        // same area either way round.
        return Math.abs(total) * EARTH_RADIUS * EARTH_RADIUS;
    }

    /**
     * Length of the path from the first point to the last, in order; the closing side back to
     * the first point is not counted.
     */
    static double getLength(ArrayList<LatLng> points) {
        double length = 0;
        // Starts at 1 so each pass adds the side ending at point i; an empty or one-point list
        // gives 0.
        for (int i = 1; i < points.size(); i++) {
            length += distance(points.get(i - 1), points.get(i));
        }
        return length;
    }

    /**
     * Spherical excess of the triangle north pole, from, to on the unit sphere, signed by the
     * direction of the side: 2 atan(t sin dLng / (1 + t cos dLng)), t the product of the tangents
     * of the half colatitudes.
     */
    private static double polarTriangleArea(LatLng from, LatLng to) {
        double tanFrom = Math.tan((Math.PI / 2 - Math.toRadians(from.latitude)) / 2);
        double tanTo = Math.tan((Math.PI / 2 - Math.toRadians(to.latitude)) / 2);
        double deltaLng = Math.toRadians(to.longitude - from.longitude);
        double t = tanFrom * tanTo;
        // atan2 rather than atan keeps the right quadrant when 1 + t cos dLng is negative.
        return 2 * Math.atan2(t * Math.sin(deltaLng), 1 + t * Math.cos(deltaLng));
    }

    /**
     * Great-circle distance by the haversine formula.
     */
    private static double distance(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double sinDLat = Math.sin((lat2 - lat1) / 2);
        double sinDLng = Math.sin(Math.toRadians(to.longitude - from.longitude) / 2);
        double h = sinDLat * sinDLat + Math.cos(lat1) * Math.cos(lat2) * sinDLng * sinDLng;
        // Rounding can push sqrt(h) just above 1 for nearly opposite points, where asin would give
        // NaN; min clamps it.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
