/*
 * Immutable pair of a display name and a LatLng, both set once in the constructor, which
 * StreetviewAdapter reads for each row's caption, image and tap.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview;

import com.google.android.gms.maps.model.LatLng;

public class Streetviewmodel {
    private final String street_view_name;
    private final LatLng street_latlng;

    public Streetviewmodel(String street_view_name, LatLng street_latlng) {
        this.street_view_name = street_view_name;
        this.street_latlng = street_latlng;
    }

    public String getStreet_view_name() {
        return street_view_name;
    }


    public LatLng getStreet_latlng() {
        return street_latlng;
    }
}
