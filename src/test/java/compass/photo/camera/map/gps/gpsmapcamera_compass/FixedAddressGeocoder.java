package compass.photo.camera.map.gps.gpsmapcamera_compass;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Test shadow: every Geocoder, however new, answers a reverse lookup with the addresses set here. */
@Implements(Geocoder.class)
public class FixedAddressGeocoder {
    public static List<Address> addresses = new ArrayList<>();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // At most maxResults addresses, in list order, as a copy so callers cannot change the
        // shared list; a negative maxResults throws.
        return new ArrayList<>(addresses.subList(0, Math.min(maxResults, addresses.size())));
    }
}
