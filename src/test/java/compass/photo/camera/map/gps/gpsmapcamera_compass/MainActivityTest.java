/*
 * Exercises MainActivity's buttons and its storage-permission flow under Robolectric. Each test
 * builds the activity with setup(), which carries it through to resumed. Started intents are read
 * from its shadow, whose queue hands back each start once, in order. Permissions are granted on
 * the application shadow before the build; the last test grants none and finds a storage request
 * already made by the time the activity is running.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import compass.photo.camera.map.gps.gpsmapcamera_compass.gpsmapcamera.activity.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the activity with an explicit intent, runs it to resumed, then runs the tasks pending
     * on the main looper.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startOpensTheCameraAndSettingsOpensMainSettings() {
        // Granted up front so the test reaches the buttons rather than the permission flow that
        // the last test covers.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.btnStart).performClick();
        assertEquals(CameraActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnSettings).performClick();
        assertEquals(MainSettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void comingBackFromAnOpenedScreenStaysOnTheButtons() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup();
        // Reading the history start pops it from the queue, so the null check after restart sees
        // only starts made on coming back.
        controller.get().findViewById(R.id.btnHistory).performClick();
        assertEquals(HistoryActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // Pause, stop and restart mimic leaving for the history screen and returning to this one.
        controller.pause().stop().restart();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void aRefusedStoragePermissionShowsTheDialogWhoseOkAsksAgain() {
        MainActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        // Nothing was granted, so starting left a request whose first permission is storage.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // Feeds a denial back as the system would, with the same request code and permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.app_name) + " Require Storage Permission Please Allow",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest again = shadow.getLastRequestedPermission();
        // assertNotSame proves a fresh request was made, not that the first one is still the last.
        assertNotSame(request, again);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, again.requestedPermissions[0]);
    }
}
