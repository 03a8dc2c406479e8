package compass.photo.camera.map.gps.gpsmapcamera_compass.routing;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One route of a Directions answer: the points of its overview polyline, and its length and travel
 * time summed over its legs.
 */
public class Route {
    private final List<LatLng> points;
    private int distanceValue;
    private int durationValue;

    Route(JSONObject route) throws JSONException {
        points = decode(route.getJSONObject("overview_polyline").getString("points"));
        JSONArray legs = route.getJSONArray("legs");
        for (int i = 0; i < legs.length(); i++) {
            // Legs are summed: legs of 1200 m and 800 m give 2000.
            distanceValue += legs.getJSONObject(i).getJSONObject("distance").getInt("value");
            durationValue += legs.getJSONObject(i).getJSONObject("duration").getInt("value");
        }
    }

    public List<LatLng> getPoints() {
        return points;
    }

    /** In metres. */
    public int getDistanceValue() {
        return distanceValue;
    }

    /** In seconds. */
    public int getDurationValue() {
        return durationValue;
    }

    /**
     * Google's encoded polyline: each coordinate is the difference from the previous one in 1e-5
     * degrees, zig-zag signed, sent in 5-bit groups (low first) offset by 63, 0x20 marking that
     * another group follows.
     */
    static List<LatLng> decode(String encoded) {
        List<LatLng> points = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        // An empty string gives no points. The string must end on a whole point, or charAt runs
        // past its end and throws.
        while (index < encoded.length()) {
            int[] value = new int[2];
            for (int k = 0; k < 2; k++) {
                int shift = 0;
                int result = 0;
                int b;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // Zig-zag: an odd result is negative. Example: 3 gives ~1 = -2, and 4 gives 2.
                value[k] = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            }
            // Values are deltas, so the running totals carry the absolute coordinates.
            lat += value[0];
            lng += value[1];
            // Example: a total of 3850000 becomes 38.5 degrees.
            points.add(new LatLng(lat / 1e5, lng / 1e5));
        }
        return points;
    }
}
