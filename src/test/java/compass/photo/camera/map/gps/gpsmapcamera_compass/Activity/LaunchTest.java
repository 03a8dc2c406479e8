/*
 * Robolectric tests of the launch flow, driven through real activities: the splash screen with
 * first-run terms and its countdown, the home grid's language setting and feature tiles, the
 * permission screen and the exit prompt. Tests read and write the app's preferences through
 * PrefUtils, advance the main looper by a set time to let delayed work run, and check which
 * activity was started next.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.compass.CompassMain;
import compass.photo.camera.map.gps.gpsmapcamera_compass.selectlanguage.SelectLanguage;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.MyAppUtils;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.PrefUtils;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.permissions.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private Application app;
    private PrefUtils prefUtils;

    @Before
    public void setUp() {
        // The lifecycle initializer provider is set up by hand before each test, ahead of any
        // activity being built.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        app = RuntimeEnvironment.getApplication();
        prefUtils = new PrefUtils(app);
    }

    @Test
    public void firstLaunchShowsTermsAndContinueOpensLanguageChoice() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With the terms not yet accepted in preferences, the terms panel starts visible.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ll_termsandconditon).getVisibility());

        splash.findViewById(R.id.tv_terms_condition_link).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // On a first launch the language choice, not home, follows the terms.
        splash.findViewById(R.id.btn_terms_continue).performClick();
        assertTrue(prefUtils.getBooleanFromPreference(PrefUtils.KEY_CONDTIONS_ACCEPTED, false));
        assertEquals(SelectLanguage.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchCountsDownToHome() {
        // Pre-accepting the terms takes the countdown path instead of the terms panel.
        prefUtils.saveBoolen(PrefUtils.KEY_CONDTIONS_ACCEPTED, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.ll_termsandconditon).getVisibility());
        // Nothing starts until the looper is advanced; four seconds is enough for the countdown to
        // show "Done." and open home.
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("Done.", ((TextView) splash.findViewById(R.id.timer)).getText().toString());
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingDuringTheCountdownOpensNothingUntilTheUserComesBack() {
        prefUtils.saveBoolen(PrefUtils.KEY_CONDTIONS_ACCEPTED, true);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Paused and stopped before the countdown ends, the splash must start nothing even after
        // the full wait.
        controller.pause().stop();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // Coming back and waiting another four seconds does open home.
        controller.restart().start().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(HomeActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsTileChoosesLanguageAndHomeOpensInIt() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tile 1 is the compass feature; its English name here is compared later with the Spanish
        // one.
        assertEquals("Compass", tileName(home, 1));
        // Settings is reached through navigation by its translated name, and it marks in
        // preferences that the language screen came from settings.
        home.navigation(app.getString(R.string.feature_name_settings));
        Intent language = shadowOf(home).getNextStartedActivity();
        assertTrue(prefUtils.getBooleanFromPreference(PrefUtils.KEY_ISFROMSETTING, false));

        SelectLanguage select = Robolectric.buildActivity(SelectLanguage.class, language).setup().get();
        ListView list = select.findViewById(R.id.lv_language);
        assertEquals(0, list.getCheckedItemPosition());
        // Row 1 is Spanish: clicking it stores the code "es", position 1 and the selected flag,
        // and clears the from-settings flag.
        list.performItemClick(list.getChildAt(1), 1, 1);

        assertEquals("es", prefUtils.getStringFromPreference(PrefUtils.KEY_LANGUAGE, "en"));
        assertEquals(1, prefUtils.getIntFromPreference(PrefUtils.KEY_LANGUAGE_POSITION, 0));
        assertTrue(prefUtils.getBooleanFromPreference(PrefUtils.KEY_LANGUAGE_SELECTED, false));
        assertFalse(prefUtils.getBooleanFromPreference(PrefUtils.KEY_ISFROMSETTING, true));
        Intent next = shadowOf(select).getNextStartedActivity();
        // Building home from the intent the language screen started shows the tile name in
        // Spanish.
        HomeActivity spanishHome = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals("Brújula", tileName(spanishHome, 1));
    }

    @Test
    public void tileOpensItsScreenOnceLocationCameraAndStorageAreGranted() {
        // Only location and camera are granted here. Storage is on HiPermission's list only up to
        // Android 12, so on later levels nothing is left to ask.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tile(home, 1).performClick();
        // Two seconds covers the tile's one-second wait before the compass screen opens.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(CompassMain.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The screen turns within the second a tile waits before its ad: no crash, no loading view left. */
    @Test
    public void turningDuringTheAdDelayLeavesAWorkingHome() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        // The static flag is set before the tile click so the delay path runs with isFirstAd
        // false.
        MyAppUtils.isFirstAd = false;
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        tile(controller.get(), 1).performClick();
        // recreate destroys and rebuilds the activity while the delay is still pending; the checks
        // then run on the new instance that get() returns.
        controller.recreate();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(controller.get().getSupportFragmentManager().getFragments().isEmpty());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void refusedPermissionOpensNothing() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tile(home, 1).performClick();
        Intent ask = shadowOf(home).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());

        // The permission screen is built from the very intent home sent, so it asks for exactly
        // the missing names.
        PermissionActivity permissions = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        shadowOf(permissions).getNextStartedActivity();
        String[] asked = shadowOf(permissions).getLastRequestedPermission().requestedPermissions;
        // A new int array is all zeros, which equals PERMISSION_GRANTED. Only the first answer is
        // set to denied, so four asked gives one onDeny, three onGuarantee and no onFinish.
        int[] answers = new int[asked.length];
        answers[0] = PackageManager.PERMISSION_DENIED;
        permissions.onRequestPermissionsResult(0, asked, answers);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(permissions.isFinishing());
        // Home starts no screen even after the two-second wait.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void backOnHomeAsksToExit() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Back does not finish home directly; it shows the exit dialog first.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(home.isFinishing());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    private static View tile(HomeActivity home, int position) {
        RecyclerView grid = home.findViewById(R.id.rc_home);
        // The tile at that position must be laid out; an off-screen position would give a null
        // holder.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String tileName(HomeActivity home, int position) {
        // Reads the tile's label, which is the feature name in the current app language.
        return ((TextView) tile(home, position).findViewById(R.id.tv_home_feature_name)).getText().toString();
    }
}
