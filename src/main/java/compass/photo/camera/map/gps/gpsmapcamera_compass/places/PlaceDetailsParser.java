/*
 * Turns the JSON text of a Places details answer into a PlaceDetailsInfo in one parse() call. It
 * checks status first, then reads location, name, address, phone, rating, photo URLs and reviews
 * from "result". Keys read with get... must be present, or a JSONException is thrown. Keys read
 * with opt... fall back to "", zero or an empty list.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.places;

import compass.photo.camera.map.gps.gpsmapcamera_compass.PlaceDetail.PlaceDetailsInfo;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.AdsConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads a Places details answer. A status other than OK throws with the status as its message.
 */
public class PlaceDetailsParser {
    private final String json;

    public PlaceDetailsParser(String json) {
        this.json = json;
    }

    public PlaceDetailsInfo parse() throws Exception {
        JSONObject root = new JSONObject(json);
        String status = root.getString("status");
        if (!status.equals("OK")) {
            throw new Exception(status);
        }
        JSONObject result = root.getJSONObject("result");
        JSONObject location = result.getJSONObject("geometry").getJSONObject("location");

        JSONArray photos = result.optJSONArray("photos");
        // A missing photos array gives an empty array, not null. Each photo_reference becomes a
        // photo-service URL that asks for a width of 400.
        String[] photoUrls = new String[photos == null ? 0 : photos.length()];
        for (int i = 0; i < photoUrls.length; i++) {
            photoUrls[i] = AdsConstants.GOOGLE_MAPS_HOST + "/maps/api/place/photo?maxwidth=400&photoreference="
                    + photos.getJSONObject(i).getString("photo_reference") + "&key=YOUR_API_KEY";
        }

        // Each review keeps the answer's own keys: author_name, rating and text.
        ArrayList<HashMap<String, String>> reviews = new ArrayList<>();
        JSONArray reviewArray = result.optJSONArray("reviews");
        // A missing reviews array leaves the list empty. A review without one of the three keys
        // stores "" for it.
        for (int i = 0; reviewArray != null && i < reviewArray.length(); i++) {
            JSONObject entry = reviewArray.getJSONObject(i);
            HashMap<String, String> review = new HashMap<>();
            review.put("author_name", entry.optString("author_name"));
            review.put("rating", entry.optString("rating"));
            review.put("text", entry.optString("text"));
            reviews.add(review);
        }

        // Location and name must be present. A missing rating becomes 0f, and a missing address or
        // phone becomes "".
        return new PlaceDetailsInfo(location.getDouble("lat"), location.getDouble("lng"), result.getString("name"),
                result.optString("formatted_address"), result.optString("international_phone_number"),
                (float) result.optDouble("rating", 0), photoUrls, reviews);
    }
}
