package compass.photo.camera.map.gps.gpsmapcamera_compass;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Test shadow: FixedAddressGeocoder's reverse lookups, and a search finds the place set here by that name. */
@Implements(Geocoder.class)
public class PlacesGeocoder extends FixedAddressGeocoder {
    /**
     * This map is static and never cleared here, so a place put by one test stays for later ones.
     */
    public static Map<String, Address> places = new HashMap<>();

    /** A place with one address line, "NAME, London". */
    public static void put(String name, double latitude, double longitude) {
        Address address = new Address(java.util.Locale.UK);
        address.setFeatureName(name);
        address.setAddressLine(0, name + ", London");
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        // Putting the same name again replaces the earlier place.
        places.put(name, address);
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        Address found = places.get(locationName);
        return found == null ? Collections.emptyList() : Collections.singletonList(found);
    }
}
