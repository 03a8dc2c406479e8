/*
 * Robolectric tests for the weather screen. A StubWebServer stands behind
 * AdsConstants.OPENWEATHER_HOST, location permissions are granted, and AsyncTask work runs inline.
 * startAtLondon builds the screen and sends one GPS fix, and the tests then read the shown texts
 * and visibilities. Together they cover the saved unit and the unit switch, a missing network, a
 * switch before any fix, a failed download, and the clock after the screen is destroyed.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.weather;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import compass.photo.camera.map.gps.gpsmapcamera_compass.Fixes;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.AdsConstants;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubWebServer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WeatherMainTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubWebServer server;

    @Before
    public void setUp() {
        server = StubWebServer.start();
        AdsConstants.OPENWEATHER_HOST = server.baseUrl();
        // Location permissions are granted before any activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the download runs where it is started, so its answer is posted before the next idle ends
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private WeatherMain startAtLondon() {
        WeatherMain activity = Robolectric.buildActivity(WeatherMain.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // The fix goes through the application; idling afterwards lets the location callback and
        // the inline download post their results.
        Fixes.send(app, LocationManager.GPS_PROVIDER, 51.51, -0.12);
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static String text(WeatherMain activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void fixShowsNearestStationInSavedUnitsAndSwitchRefetchesInTheOther() {
        // With the saved unit true the first reading shows in °C; the switch refetches it in °F
        // and keeps the address.
        new PrefUtils(app).saveBoolen(PrefUtils.KEY_WEATHER_UNIT, true);
        WeatherMain activity = startAtLondon();

        assertEquals("12°C", text(activity, R.id.current_temperature));
        assertEquals("Condition: BROKEN CLOUDS", text(activity, R.id.weather_condition_info));
        assertEquals("London", text(activity, R.id.tv_address));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.liner_weather).getVisibility());

        activity.findViewById(R.id.switch_weather_unit).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("53°F", text(activity, R.id.current_temperature));
        assertEquals("London", text(activity, R.id.tv_address));
    }

    @Test
    public void fixWithoutNetworkFetchesNothing() {
        // A null active network means no connection: a toast appears, the loading label stays and
        // the weather block remains invisible.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WeatherMain activity = startAtLondon();

        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_weather_loading).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.liner_weather).getVisibility());
    }

    @Test
    public void switchBeforeAnyFixReportsNoWeather() {
        WeatherMain activity = Robolectric.buildActivity(WeatherMain.class).setup().get();
        // Switching units with no fix yet reports "Weather Info not parsing".
        activity.findViewById(R.id.switch_weather_unit).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals("Weather Info not parsing", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_weather_loading).getVisibility());
    }

    @Test
    public void aFailedDownloadAfterGoodWeatherHidesIt() {
        WeatherMain activity = startAtLondon();
        // The "/down" path makes the next download fail, which hides weather that was already
        // shown.
        AdsConstants.OPENWEATHER_HOST = server.baseUrl() + "/down";
        activity.findViewById(R.id.switch_weather_unit).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals("Weather Info not parsing", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_weather_loading).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.liner_weather).getVisibility());
    }

    @Test
    public void clockStopsWithTheScreen() {
        ActivityController<WeatherMain> controller = Robolectric.buildActivity(WeatherMain.class).setup();
        // After destroy the clock text is cleared and 2 s are idled; it must stay empty, so no
        // later tick writes to it.
        controller.pause().stop().destroy();
        TextView clock = controller.get().findViewById(R.id.weather_time_update);
        clock.setText("");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("", clock.getText().toString());
    }
}
