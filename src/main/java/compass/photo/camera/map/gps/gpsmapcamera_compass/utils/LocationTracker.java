package compass.photo.camera.map.gps.gpsmapcamera_compass.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The last fix the platform knows when the tracker is made: GPS first, then network. With neither,
 * canGetLocation() is false and the coordinates are 0.
 */
public class LocationTracker {
    private Location location;

    /**
     * Without location permission the calls throw SecurityException, which is caught below and
     * leaves no fix.
     */
    @SuppressLint("MissingPermission")
    public LocationTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // This is a cached fix only and may be old. It is read once, at construction.
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            location = null;
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        // 0 means there is no fix. Check canGetLocation first, because 0,0 is also a real point.
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }
}
