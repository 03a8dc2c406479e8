/*
 * Exercises the world clock screen under Robolectric with real wall-clock time. Tests add zones
 * through the floating button's picker dialog, sleep past a one-second tick and idle the main
 * looper. Each shown time is compared with the expected format of timestamps taken just before and
 * after that idle. Ticker threads are counted by their enclosing class, so one test can check that
 * rebinding a card and destroying the screen end the threads they started. Other tests cover the
 * hide-on-scroll button, the zone list surviving a restart and drawing a clock built in code.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.Timezones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimezonalActivityTest {

    /** Lets the one-second tickers post, runs their updates and returns the times around them. */
    private static Date[] tick() throws InterruptedException {
        // 1200 ms is longer than one tick, so each ticker has posted at least one update by the
        // time the looper is idled.
        Thread.sleep(1200);
        Date before = new Date();
        shadowOf(Looper.getMainLooper()).idle();
        return new Date[]{before, new Date()};
    }

    private static void assertShownAt(Date[] window, SimpleDateFormat format, CharSequence shown) {
        // Accepting the format of either bound tolerates a second rolling over between the two
        // timestamps: before at 10:15:59 and after at 10:16:00 both pass.
        assertTrue(shown + " vs " + format.format(window[0]),
                shown.toString().equals(format.format(window[0])) || shown.toString().equals(format.format(window[1])));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static TimezonalActivity start() {
        TimezonalActivity activity = Robolectric.buildActivity(TimezonalActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void addZone(TimezonalActivity activity, String id) {
        activity.findViewById(R.id.time_fab).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The click index is the id's position in TimeZone.getAvailableIDs(), so the dialog must
        // list the ids in that same order.
        shadowOf(dialog).clickOnItem(Arrays.asList(TimeZone.getAvailableIDs()).indexOf(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startedDirectly_showsCurrentTimeAndDate() throws Exception {
        TimezonalActivity activity = start();

        Date[] window = tick();

        // These formats use the JVM's default locale and zone, with no zone set on them.
        assertShownAt(window, new SimpleDateFormat("hh:mm:ss a"), ((TextView) activity.findViewById(R.id.txtCurrentTime)).getText());
        assertShownAt(window, new SimpleDateFormat("dd-MMM-yyyy"), ((TextView) activity.findViewById(R.id.txtCurrentDate)).getText());
    }

    @Test
    public void addedZones_showTheirTimeAndCity_longPressDeletes_restartKeepsTheRest() throws Exception {
        TimezonalActivity activity = start();
        addZone(activity, "Asia/Kolkata");
        addZone(activity, "UTC");
        RecyclerView clocks = activity.findViewById(R.id.recycler_timezones);

        Date[] window = tick();

        View kolkata = clocks.findViewHolderForAdapterPosition(0).itemView;
        // Locale.US keeps AM/PM and month names in English, and the zone is set so the expected
        // string is Kolkata's local time rather than the JVM's.
        SimpleDateFormat time = new SimpleDateFormat("hh:mm:ss a", Locale.US);
        time.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        SimpleDateFormat date = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        date.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        assertShownAt(window, time, text(kolkata, R.id.timeview_time));
        assertShownAt(window, date, text(kolkata, R.id.timeview_date));
        // The city is the part of the id after the region, so Asia/Kolkata shows as Kolkata.
        assertEquals("Kolkata", text(kolkata, R.id.timeview_Country));
        // an id without a region part is shown whole
        assertEquals("UTC", text(clocks.findViewHolderForAdapterPosition(1).itemView, R.id.timeview_Country));

        // A long press on the card removes its zone, leaving only UTC in the adapter.
        kolkata.findViewById(R.id.cardview_timezone).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clocks.getAdapter().getItemCount());

        // A fresh activity reloads the saved list, so the deletion must have been stored and not
        // only applied to the adapter.
        RecyclerView restarted = start().findViewById(R.id.recycler_timezones);
        tick();
        assertEquals(1, restarted.getAdapter().getItemCount());
        assertEquals("UTC", text(restarted.findViewHolderForAdapterPosition(0).itemView, R.id.timeview_Country));
    }

    /** A zone in its 12 o'clock hour shows 12, as the local clock does, not 00. */
    @Test
    public void zoneInItsTwelveOClockHourShowsTwelve() throws Exception {
        TimezonalActivity activity = start();
        String twelve = null;
        while (twelve == null) {
            // a zone whose clock stays in the 12 o'clock hour for the next ten seconds
            long now = System.currentTimeMillis();
            for (String id : TimeZone.getAvailableIDs()) {
                int offset = TimeZone.getTimeZone(id).getOffset(now);
                // (now + offset) / 3600000 counts whole hours since the epoch in that zone's local
                // time, and % 12 == 0 picks local hour 0 or 12. Checking now + 10000 as well keeps
                // the zone in that hour for the next ten seconds. For example, local 12:30:00
                // passes both checks, but 12:59:55 fails the second because ten seconds later it
                // is 13:00:05.
                if (twelve == null && (now + offset) / 3600000 % 12 == 0 && (now + offset + 10000) / 3600000 % 12 == 0) twelve = id;
            }
            // If no zone qualifies, waiting ten seconds lets the clocks move on before the ids are
            // scanned again.
            if (twelve == null) Thread.sleep(10000);
        }
        addZone(activity, twelve);

        tick();

        String shown = text(((RecyclerView) activity.findViewById(R.id.recycler_timezones)).findViewHolderForAdapterPosition(0).itemView, R.id.timeview_time);
        assertTrue(twelve + ": " + shown, shown.startsWith("12:"));
    }

    /** Live clock tickers of the screen and its cards, from any test so far. */
    private static int tickers() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Ticker threads are instances of classes nested in the screen or the adapter, so
            // getEnclosingClass picks them out. Threads still alive from earlier tests in the same
            // JVM are counted too, which is why the test takes a baseline first.
            Class<?> owner = t.getClass().getEnclosingClass();
            if (owner == TimezonalActivity.class || owner == TimeZoneAdapter.class) n++;
        }
        return n;
    }

    @Test
    public void reboundCardShowsOnlyItsNewZone_tickersEndWithTheScreen() throws Exception {
        int before = tickers();
        ActivityController<TimezonalActivity> controller = Robolectric.buildActivity(TimezonalActivity.class).setup();
        TimezonalActivity activity = controller.get();
        addZone(activity, "Asia/Kolkata");
        addZone(activity, "UTC");
        RecyclerView clocks = activity.findViewById(R.id.recycler_timezones);
        // The card is created and bound by hand, outside the RecyclerView's own layout: first to
        // Kolkata, then rebound to UTC.
        RecyclerView.ViewHolder card = clocks.getAdapter().onCreateViewHolder(clocks, 2);
        clocks.getAdapter().onBindViewHolder(card, 0);
        tick();
        clocks.getAdapter().onBindViewHolder(card, 1);
        tick();
        // the screen's clock, one per shown card and one for the card bound here
        assertEquals(before + 1 + clocks.getChildCount() + 1, tickers());

        Thread.sleep(1200);
        // Runs the queued tasks one at a time and checks after each one that no update from the
        // first binding writes Kolkata back into the card.
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            assertEquals("UTC", text(card.itemView, R.id.timeview_Country));
        }

        controller.pause().stop().destroy();
        // The pause gives the ticker threads time to end after destroy before they are counted
        // again.
        Thread.sleep(1500);
        assertEquals(before, tickers());
    }

    @Test
    public void addButtonHidesOnScrollDownAndComesBackOnScrollUp() {
        TimezonalActivity activity = start();
        View add = activity.findViewById(R.id.time_fab);
        scroll(activity, 40);
        assertEquals(View.INVISIBLE, add.getVisibility());
        scroll(activity, -40);
        assertEquals(View.VISIBLE, add.getVisibility());
    }

    private static void scroll(TimezonalActivity activity, int dy) {
        CoordinatorLayout screen = (CoordinatorLayout) activity.findViewById(R.id.time_fab).getParent();
        View list = activity.findViewById(R.id.recycler_timezones);
        // Calls the CoordinatorLayout's nested-scroll callbacks directly with the list as target;
        // a positive dy scrolls down and a negative dy scrolls up.
        screen.onStartNestedScroll(list, list, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        screen.onNestedScroll(list, 0, dy, 0, 0, ViewCompat.TYPE_TOUCH);
        screen.onStopNestedScroll(list, ViewCompat.TYPE_TOUCH);
        // Advancing the looper by a second lets the button's hide or show finish before its
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void clockMadeInCodeDraws() {
        // Passes as long as layout and drawing throw nothing.
        TimeView clock = new TimeView(start());
        clock.layout(0, 0, 200, 200);
        clock.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
    }
}
