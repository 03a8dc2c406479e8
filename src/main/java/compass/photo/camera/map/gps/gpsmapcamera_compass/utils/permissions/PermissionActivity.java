/*
 * Reads the missing permission names from the intent and shows one dialog listing a label per
 * kind; on Allow it passes the names to the system. Closing or cancelling the dialog, or an
 * interrupted system request, reports onClose. An answered request reports each name with its
 * position and adds onFinish only when all were granted, and the screen finishes in every case.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.utils.permissions;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

import java.util.ArrayList;

/**
 * Transparent screen started by HiPermission: it says which permissions are needed, asks the
 * system for them and hands each answer to the callback.
 */
public class PermissionActivity extends AppCompatActivity {
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_ANIM_STYLE = "anim_style";
    private static final int REQUEST_PERMISSIONS = 101;

    /**
     * Shared with HiPermission, which sets it just before starting this screen. Every outcome here
     * calls it, so it must be set first.
     */
    static PermissionCallback callback;
    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> list = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
        permissions = list.toArray(new String[0]);

        StringBuilder message = new StringBuilder(getString(R.string.permission_message));
        for (String permission : permissions) {
            String label = getString(permissionLabel(permission));
            // Fine and coarse location share one label, so the second is skipped: asking for both
            // plus camera adds two lines, not three.
            if (message.indexOf("\n" + label) < 0) {
                message.append("\n").append(label);
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.permission_title)
                .setMessage(message)
                .setPositiveButton(R.string.permission_allow, (d, which) ->
                        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS))
                .setNegativeButton(R.string.permission_close, (d, which) -> close())
                .setOnCancelListener(d -> close())
                .create();
        // Zero means none was set, and the window keeps its default animation.
        int animStyle = getIntent().getIntExtra(EXTRA_ANIM_STYLE, 0);
        if (animStyle != 0) {
            dialog.getWindow().setWindowAnimations(animStyle);
        }
        dialog.show();
    }

    private int permissionLabel(String permission) {
        if (permission.equals(Manifest.permission.CAMERA)) {
            return R.string.permission_camera;
        } else if (permission.contains("LOCATION")) {
            return R.string.permission_location;
        }
        // Anything that is neither camera nor location, such as the storage permissions, gets the
        // storage label.
        return R.string.permission_storage;
    }

    private void close() {
        callback.onClose();
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request comes back with no answers: the user backed out.
        if (grantResults.length == 0) {
            close();
            return;
        }
        boolean allGranted = true;
        // The index is the position in the asked array and is passed to the callback. One denial
        // keeps onFinish from running but still finishes the screen.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                callback.onGuarantee(permissions[i], i);
            } else {
                callback.onDeny(permissions[i], i);
                allGranted = false;
            }
        }
        if (allGranted) {
            callback.onFinish();
        }
        finish();
    }
}
