/*
 * Covers MainScreen, the menu activity. It checks which screen each menu button opens and the
 * offline dialog that blocks a network screen. It also checks the more-apps dialog shown on back,
 * the location-permission retry, and the location-settings resolution when both providers are off.
 * Tests build the activity through start, which may grant fine location first and then drains the
 * main looper. They read started intents through opened, which pops the shadow's queue one start
 * at a time.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import compass.photo.camera.map.gps.gpsmapcamera_compass.AreaCalculator.AreaMeasureMapActivity;
import compass.photo.camera.map.gps.gpsmapcamera_compass.TrafficAlerts.TrafficAlerts;
import compass.photo.camera.map.gps.gpsmapcamera_compass.compass.Compass;
import compass.photo.camera.map.gps.gpsmapcamera_compass.currentlocation.CurrentLocation;
import compass.photo.camera.map.gps.gpsmapcamera_compass.favorites.FavriteTabsActivity;
import compass.photo.camera.map.gps.gpsmapcamera_compass.navigation.GpsDirectionManually;
import compass.photo.camera.map.gps.gpsmapcamera_compass.navigation.Gps_SearchLocation;
import compass.photo.camera.map.gps.gpsmapcamera_compass.nearby.PlacesMain;
import compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanorma.StreetPanormaVIew;
import compass.photo.camera.map.gps.gpsmapcamera_compass.weather.WeatherMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Granting happens before the build; with permitted false nothing is granted and a permission
     * request is left on the shadow.
     */
    private ActivityController<MainScreen> start(boolean permitted) {
        if (permitted) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    /**
     * Pops the next started activity, so successive calls see successive starts; with none left,
     * getNextStartedActivity gives null and this throws a NullPointerException.
     */
    private static String opened(MainScreen activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachButtonOpensItsScreenAndComingBackStaysOnTheMenu() {
        ActivityController<MainScreen> controller = start(true);
        MainScreen activity = controller.get();
        // buttons and screens are parallel arrays, 11 entries each: the button at index i must
        // open the screen at index i, e.g. index 2, btnGpsCamera, opens MainActivity.
        int[] buttons = {R.id.btnGpsCompass, R.id.btnGpsNavigation, R.id.btnGpsCamera, R.id.btnSearchLocaion,
                R.id.btnInfo, R.id.btnnearbyplace, R.id.btnWeather, R.id.btntraffic, R.id.btnfavourites,
                R.id.btnMyLocation, R.id.btnStreetView};
        Class<?>[] screens = {Compass.class, GpsDirectionManually.class, MainActivity.class, Gps_SearchLocation.class,
                MainSettingsActivity.class, PlacesMain.class, WeatherMain.class, TrafficAlerts.class,
                FavriteTabsActivity.class, CurrentLocation.class, StreetPanormaVIew.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), opened(activity));
        }
        activity.findViewById(R.id.btnAreaCalculator).performClick();
        // The area calculator is started for a result with request code 1; the same start is also
        // read from the plain queue just after.
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertEquals(AreaMeasureMapActivity.class.getName(), opened(activity));

        // Back from a screen opened without an ad, the menu stays.
        controller.pause().stop().restart();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkANetworkButtonShowsTheDialogAndOpensNothing() {
        MainScreen activity = start(true).get();
        // No active network info makes the device look offline to the activity.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btnStreetView).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.app_name) + " Requires Internet Connection",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Nothing started: the dialog is shown and the street view screen is not opened.
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The dialog's positive button opens the system settings screen.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backShowsMoreAppsDialogWhoseTilesAndCancelOpenStorePages() {
        MainScreen activity = start(true).get();
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back brings up the more-apps dialog, which must be showing once the looper is idle.
        assertTrue(dialog.isShowing());
        View tile = dialog.findViewById(R.id.rcapp1);
        // The first tile must be no wider than its parent, so it fits its row.
        assertTrue(((View) tile.getParent()).getWidth() >= tile.getWidth());
        // Measured with real text: the buttons below the four tiles keep their height inside the window.
        View exit = dialog.findViewById(R.id.b_exit);
        // Window coordinates: at[1] is the exit button's top, checked against the decor view's
        // height.
        int[] at = new int[2];
        exit.getLocationInWindow(at);
        assertTrue(exit.getHeight() > 0 && at[1] + exit.getHeight() <= dialog.getWindow().getDecorView().getHeight());

        dialog.findViewById(R.id.b_cancel).performClick();
        // Cancel opens the store page for this app's own package through a market URI.
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());

        // With only a browser and no store app, a tile opens the web store page.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        // Registers a browser activity whose filter takes VIEW with http data, so http links
        // resolve while market links do not.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // checkActivities(true) makes a start with no resolving activity throw, so the market link
        // cannot open and the tile's page is opened over http.
        shadowOf(app).checkActivities(true);
        dialog.findViewById(R.id.rcapp1).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=compass.flashlight.speedometer",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void refusedLocationPermissionShowsTheRetryDialogWhoseOkAsksAgain() {
        // Without a grant, starting left a location permission request on the shadow.
        MainScreen activity = start(false).get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.app_name) + " Require Location Permission Please Allow",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // A new request object shows that OK asked again, rather than the old request still being
        // the last.
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void withBothProvidersOffTheSettingsCheckOpensLocationSettingsForResult() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are turned off before the build, so the check the activity runs as it
        // starts finds no enabled provider.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainScreen activity = start(true).get();

        // The resolution arrives as an IntentSender started for a result with code 1122.
        ShadowActivity.IntentSenderRequest resolution = shadowOf(activity).getLastIntentSenderRequest();
        assertEquals(1122, resolution.requestCode);
        // send() fires the resolution; the settings screen it opens is recorded on the
        // application's shadow, not the activity's.
        resolution.send();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
