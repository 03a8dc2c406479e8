package compass.photo.camera.map.gps.gpsmapcamera_compass.speedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.suke.widget.SwitchButton;

import compass.photo.camera.map.gps.gpsmapcamera_compass.Fixes;
import compass.photo.camera.map.gps.gpsmapcamera_compass.HeadingSensors;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.PrefUtils;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;

/**
 * Each test gets fresh HeadingSensors; fixes come from the fix helper, and gauge text is read back
 * through drawnTexts.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedoMeterMainTest {
    private HeadingSensors sensors;

    @Before
    public void setUp() {
        sensors = new HeadingSensors();
    }

    /**
     * Fixes about 2.2 km apart (0.02 degrees of latitude) at 10, 20 and 15 m/s; the trip runs from
     * the first. After the switch to miles the speed, the maximum and the distance so far are in
     * mi/h and mi, and the choice is kept for the next visit.
     */
    @Test
    public void speedMaxAndDistanceInKmhThenMph() {
        SpeedoMeterMain activity = Robolectric.buildActivity(SpeedoMeterMain.class).setup().get();
        MySpeedoViewBluish gauge = activity.findViewById(R.id.pointerSpeedometer);
        // This fix comes before Start, since Start stays off until a fix with speed has arrived.
        fix(activity, 0.00, 10f);
        activity.findViewById(R.id.ivSpeedStart).performClick();
        fix(activity, 0.02, 20f);
        String texts = drawnTexts(gauge);
        // Speed is drawn with one decimal; max and distance are drawn as whole numbers followed by
        // more text, hence the trailing space.
        assertTrue(texts, texts.contains("|72.0|km/h|"));
        assertTrue(texts, texts.contains("|Max: 72 km/h "));
        assertTrue(texts, texts.contains("|Distance: 2 km "));

        activity.findViewById(R.id.switch_speed_unit).performClick();
        fix(activity, 0.04, 15f);
        texts = drawnTexts(gauge);
        // 54 km/h / 1.609 = 33.6 mi/h; max 72 km/h = 44.7 mi/h; 4.45 km = 2.76 mi
        assertTrue(texts, texts.contains("|33.6|mi/h|"));
        // Max and distance are cut to whole units, not rounded: 44.7 shows 44 and 2.76 shows 2.
        assertTrue(texts, texts.contains("|Max: 44 mi/h "));
        assertTrue(texts, texts.contains("|Distance: 2 mi "));

        // True under KEY_SPEED_UNIT means miles, and a new screen reads it back into the switch
        // and the gauge.
        assertTrue(new PrefUtils(activity).getBooleanFromPreference(PrefUtils.KEY_SPEED_UNIT, false));
        SpeedoMeterMain again = Robolectric.buildActivity(SpeedoMeterMain.class).setup().get();
        assertTrue(((SwitchButton) again.findViewById(R.id.switch_speed_unit)).isChecked());
        assertTrue(drawnTexts(again.findViewById(R.id.pointerSpeedometer)).contains("|mi/h|"));
    }

    @Test
    public void headingShowsOnTheGauge() {
        SpeedoMeterMain activity = Robolectric.buildActivity(SpeedoMeterMain.class).setup().get();
        // With gravity on z and the field on +x, north lies to the device's right, so its top
        // faces west: 270°. An unreliable reading is still shown.
        sensors.send(new float[]{0, 0, 9.81f}, new float[]{30, 0, -40}, SensorManager.SENSOR_STATUS_UNRELIABLE);
        assertTrue(drawnTexts(activity.findViewById(R.id.pointerSpeedometer)).contains("|270° W|"));
    }

    /** Start stays off until a fix with speed comes; a fix without speed turns it off again. */
    @Test
    public void startNeedsAFixWithSpeed() {
        SpeedoMeterMain activity = Robolectric.buildActivity(SpeedoMeterMain.class).setup().get();
        View startButton = activity.findViewById(R.id.ivSpeedStart);
        assertFalse(startButton.isEnabled());
        fix(activity, 0.00, 10f);
        assertTrue(startButton.isEnabled());
        fix(activity, 0.00, null);
        assertFalse(startButton.isEnabled());
        // Without speed the button is also hidden, not only disabled.
        assertEquals(View.GONE, startButton.getVisibility());
    }

    /** Reset starts the trip again: a new leg after it counts only its own distance and maximum. */
    @Test
    public void resetThenNewLegShowsOnlyTheNewLeg() {
        SpeedoMeterMain activity = Robolectric.buildActivity(SpeedoMeterMain.class).setup().get();
        MySpeedoViewBluish gauge = activity.findViewById(R.id.pointerSpeedometer);
        fix(activity, 0.00, 40f);
        activity.findViewById(R.id.ivSpeedStart).performClick();
        for (int leg = 1; leg <= 5; leg++) fix(activity, 0.02 * leg, 40f);
        // 40 m/s is 144 km/h.
        assertTrue(drawnTexts(gauge), drawnTexts(gauge).contains("|Max: 144 km/h "));
        // Start toggles, so this click pauses before the reset.
        activity.findViewById(R.id.ivSpeedStart).performClick();
        activity.findViewById(R.id.ivSpeedReset).performClick();
        activity.findViewById(R.id.ivSpeedStart).performClick();
        // The only 2.2 km step is from the last fix at 0.10 to here; 30 m/s is 108 km/h. The
        // earlier 144 must be gone.
        fix(activity, 0.12, 30f);
        String texts = drawnTexts(gauge);
        assertTrue(texts, texts.contains("|Max: 108 km/h "));
        assertTrue(texts, texts.contains("|Distance: 2 km "));
    }

    /** On a phone in Spanish: ground covered while paused is left out, and the next visit starts at zero. */
    @Test
    @Config(qualifiers = "es")
    public void pausedGroundIsLeftOutAndTheNextVisitStartsAtZero() {
        SpeedoMeterMain activity = Robolectric.buildActivity(SpeedoMeterMain.class).setup().get();
        View start = activity.findViewById(R.id.ivSpeedStart);
        fix(activity, 0.00, 10f);
        start.performClick();
        fix(activity, 0.02, 10f);
        start.performClick();
        fix(activity, 0.04, 10f);
        start.performClick();
        fix(activity, 0.06, 10f);
        // The label is translated here, so only the part after it is matched. The legs 0→0.02 and
        // 0.04→0.06 add up to 4.45 km; the paused leg 0.02→0.04 is dropped.
        assertTrue(drawnTexts(activity.findViewById(R.id.pointerSpeedometer)).contains(": 4 km "));

        SpeedoMeterMain again = Robolectric.buildActivity(SpeedoMeterMain.class).setup().get();
        fix(again, 0.06, 10f);
        again.findViewById(R.id.ivSpeedStart).performClick();
        fix(again, 0.08, 10f);
        // Only the leg after this visit's Start counts: 2 km, not 6.
        assertTrue(drawnTexts(again.findViewById(R.id.pointerSpeedometer)).contains(": 2 km "));
    }

    /** Leaving while standing still frees the background tasks for the rest of the app. */
    @Test
    public void leavingWhileStandingStillFreesTheBackgroundTasks() throws Exception {
        ActivityController<SpeedoMeterMain> controller = Robolectric.buildActivity(SpeedoMeterMain.class).setup();
        fix(controller.get(), 0.00, 0f);
        controller.pause().stop().destroy();
        // AsyncTask.execute uses one shared serial executor. This empty task finishes within 5 s
        // only if the screen left nothing running on it; otherwise get throws TimeoutException.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                return null;
            }
        }.execute().get(5, TimeUnit.SECONDS);
    }

    /** On a 1080x1920 screen the gauge, the time and the Start and Reset buttons all lie on it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void gaugeTimeAndButtonsFitOnTheScreen() {
        SpeedoMeterMain activity = Robolectric.buildActivity(SpeedoMeterMain.class).setup().get();
        fix(activity, 0.00, 10f);
        // The trip is started and then paused, so the buttons are measured in that state.
        activity.findViewById(R.id.ivSpeedStart).performClick();
        activity.findViewById(R.id.ivSpeedStart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int screen = activity.getWindow().getDecorView().getHeight();
        for (int id : new int[]{R.id.pointerSpeedometer, R.id.tvTime, R.id.ivSpeedStart, R.id.ivSpeedReset}) {
            View view = activity.findViewById(id);
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            // Each view must have a height and a bottom edge within the window's decor view.
            assertTrue(view + " at " + at[1], view.getHeight() > 0 && at[1] + view.getHeight() <= screen);
        }
    }

    /** A GPS fix ten seconds after the last one; a null speed makes a fix without speed. */
    private static void fix(SpeedoMeterMain activity, double latitude, Float speed) {
        // This moves the clock 10 s. The gauge shows the fix's own speed, not distance over time:
        // 2.2 km in 10 s would be about 800 km/h.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Longitude is always 0, so each step runs along a meridian: 0.02 degrees is about 2.22
        // km.
        Location location = Fixes.at(LocationManager.GPS_PROVIDER, latitude, 0);
        if (speed != null) location.setSpeed(speed);
        location.setAccuracy(5);
        Fixes.send(activity, location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the gauge draws, in drawing order, each between bars: "|0|20|...|72.0|km/h|...". */
    private static String drawnTexts(View gauge) {
        // The gauge must already be laid out, since createBitmap throws IllegalArgumentException
        // on a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(gauge.getWidth(), gauge.getHeight(), Bitmap.Config.ARGB_8888));
        gauge.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        StringBuilder texts = new StringBuilder("|");
        // A fresh canvas per call, so the history holds only this one draw.
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.append(shadow.getDrawnTextEvent(i).text).append('|');
        }
        return texts.toString();
    }
}
