package compass.photo.camera.map.gps.gpsmapcamera_compass;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

/**
 * For the screens that follow the device: a location fix stamped now, as the platform stamps one,
 * sent to the listeners registered with a context's LocationManager.
 */
public class Fixes {

    public static Location at(String provider, double latitude, double longitude) {
        Location fix = new Location(provider);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Both clocks are set so the fix looks fresh whether its age is judged by wall time or by
        // elapsed realtime.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    public static void send(Context context, Location fix) {
        // Goes to every listener on that LocationManager and also becomes the provider's last
        // known location, so a screen started afterwards can still read it.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    public static void send(Context context, String provider, double latitude, double longitude) {
        send(context, at(provider, latitude, longitude));
    }
}
