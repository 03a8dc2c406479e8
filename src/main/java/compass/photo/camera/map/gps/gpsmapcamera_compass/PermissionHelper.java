/*
 * The helper keeps one pending callback per request code between the request and the answer, so
 * the Activity must pass its onRequestPermissionsResult to this same instance.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for runtime permissions and runs the callback registered for the request code once the
 * answer comes back through onRequestPermissionsResult; permissions already held are granted at
 * once.
 */
public class PermissionHelper {

    private final Map<Integer, PermissionCallback> callbacks = new HashMap<>();

    public void requestPermissions(Activity activity, int requestCode, PermissionCallback callback, String... permissions) {
        // One missing permission is enough to ask for the whole set, not only the missing ones; an
        // empty list falls through to an immediate grant.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // A second request with the same code before the answer comes back replaces the
                // earlier callback, which is then never called.
                callbacks.put(requestCode, callback);
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        callback.onPermissionGranted();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // remove makes each callback run at most once, and codes this helper did not register are
        // ignored.
        PermissionCallback callback = callbacks.remove(requestCode);
        if (callback == null) {
            return;
        }
        // An empty result, as when the request is cancelled, counts as denied; otherwise every
        // entry must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onPermissionGranted();
        } else {
            callback.onPermissionDenied();
        }
    }

    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
