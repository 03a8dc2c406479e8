/*
 * Holds one place's data, with every field final and set only by the constructor. The getters
 * return the stored values unchanged.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.PlaceDetail;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One place as PlaceDetailsParser reads it: photos are ready-made photo URLs, reviews hold
 * author_name, rating and text.
 */
public class PlaceDetailsInfo {
    private final double lat, lng;
    private final String name, address, phone;
    private final float rating;
    /**
     * The photo array and the review list are stored and returned by reference, so a caller that
     * changes them changes this object too.
     */
    private final String[] photos;
    /**
     * Each review map is read by key, and ReviewsFragment parses its "rating" value with
     * Float.parseFloat.
     */
    private final ArrayList<HashMap<String, String>> reviews;

    public PlaceDetailsInfo(double lat, double lng, String name, String address, String phone, float rating,
                            String[] photos, ArrayList<HashMap<String, String>> reviews) {
        this.lat = lat;
        this.lng = lng;
        this.name = name;
        this.address = address;
        this.phone = phone;
        this.rating = rating;
        this.photos = photos;
        this.reviews = reviews;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public float getRating() {
        return rating;
    }

    public String[] getPhotos() {
        return photos;
    }

    public ArrayList<HashMap<String, String>> getReviews() {
        return reviews;
    }
}
