/*
 * Builds a request with an optional window animation; checkMutiPermission then compares a fixed
 * list of needed permissions with what is already granted. If nothing is missing, the callback
 * finishes at once. Otherwise the missing names and the animation go to PermissionActivity by
 * intent, and the callback goes through a static field that screen reads.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.utils.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks for the permissions the screens need (location, camera, storage) that are not yet granted,
 * through PermissionActivity, and reports the answers to a PermissionCallback.
 */
public class HiPermission {
    private final Activity activity;
    /**
     * Zero, the default, leaves the dialog with its normal window animation.
     */
    private int animStyle;

    private HiPermission(Activity activity) {
        this.activity = activity;
    }

    public static HiPermission create(Activity activity) {
        return new HiPermission(activity);
    }

    public HiPermission animStyle(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public void checkMutiPermission(PermissionCallback callback) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : neededPermissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Nothing to ask: onFinish runs synchronously and no screen is started.
        if (missing.isEmpty()) {
            callback.onFinish();
            return;
        }
        // Set before the start because an intent cannot carry the callback; a second request
        // replaces the first one's callback.
        PermissionActivity.callback = callback;
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putStringArrayListExtra(PermissionActivity.EXTRA_PERMISSIONS, missing);
        intent.putExtra(PermissionActivity.EXTRA_ANIM_STYLE, animStyle);
        activity.startActivity(intent);
    }

    /**
     * Storage is asked only where the running Android version still grants it: writing up to
     * Android 9, reading up to Android 12.
     */
    private static ArrayList<String> neededPermissions() {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.CAMERA);
        // On Android 11, for example, only the read permission is added, so four names are
        // checked.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return permissions;
    }
}
