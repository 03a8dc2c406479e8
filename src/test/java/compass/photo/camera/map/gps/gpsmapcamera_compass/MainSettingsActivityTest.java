/*
 * Checks MainSettingsActivity, a preference screen. The version row must show the manifest
 * version, and the feedback row must build an email intent inside a chooser. Back and the toolbar
 * arrow must return to an existing MainScreen and finish settings. The title, summary and arrow
 * must reach contrast levels against their backgrounds. The contrast test needs native graphics to
 * decode the background image and draw the arrow into a bitmap.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class MainSettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @SuppressWarnings("deprecation")
    public void versionShowsTheManifestVersionAndFeedbackSendsAnEmail() throws Exception {
        MainSettingsActivity activity = Robolectric.buildActivity(MainSettingsActivity.class,
                new Intent(app, MainSettingsActivity.class)).setup().get();
        // Read from the package manager so the summary is checked against the manifest value,
        // which is 1.0 here.
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals("1.0", version);
        assertEquals("Current Version:1.0", activity.findPreference("Version").getSummary().toString());

        Preference feedback = activity.findPreference("FeedBack");
        // Invokes the row's click listener directly instead of clicking the list item.
        feedback.getOnPreferenceClickListener().onPreferenceClick(feedback);
        // The chooser carries the email intent in EXTRA_INTENT.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // message/rfc822 is the MIME type of an email message, so only handlers for mail match it.
        assertEquals("message/rfc822", email.getType());
        assertArrayEquals(new String[]{"feedback@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(app.getString(R.string.app_name) + "\n1.0", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** Back and the toolbar arrow return to the MainScreen beneath rather than piling up another. */
    @Test
    public void backAndTheArrowReturnToMainScreenAndCloseSettings() {
        MainSettingsActivity activity = Robolectric.buildActivity(MainSettingsActivity.class,
                new Intent(app, MainSettingsActivity.class)).setup().get();
        // Back must both start MainScreen and finish settings.
        activity.onBackPressed();
        assertReturnsToMainScreen(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(MainSettingsActivity.class,
                new Intent(app, MainSettingsActivity.class)).setup().get();
        // The list view's great-grandparent is taken as the root that holds the toolbar.
        ViewGroup root = (ViewGroup) activity.getListView().getParent().getParent().getParent();
        Toolbar bar = (Toolbar) root.getChildAt(0);
        // Clicks each ImageButton child, which reaches the navigation arrow without needing its
        // id.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertReturnsToMainScreen(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    /**
     * Both flags must be set and any other flags are masked off: with only CLEAR_TOP set, flags &
     * mask gives CLEAR_TOP alone and the assertion fails.
     */
    private static void assertReturnsToMainScreen(Intent started) {
        assertEquals(MainScreen.class.getName(), started.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals(flags, started.getFlags() & flags);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowsAndBackArrowStandOutFromTheirBackgrounds() {
        MainSettingsActivity activity = Robolectric.buildActivity(MainSettingsActivity.class,
                new Intent(app, MainSettingsActivity.class)).setup().get();
        // The background image's top-left pixel is the colour the row text is checked against.
        int background = BitmapFactory.decodeResource(app.getResources(), R.mipmap.background).getPixel(0, 0);
        // Child 1 of the list is taken as the version row.
        View version = activity.getListView().getChildAt(1);
        for (int id : new int[]{android.R.id.title, android.R.id.summary}) {
            // calculateContrast gives (L1 + 0.05) / (L2 + 0.05), with L1 and L2 the relative
            // luminances of the lighter and darker colour; 4.5:1 is the level asked of normal-size
            // text.
            assertTrue(ColorUtils.calculateContrast(((TextView) version.findViewById(id)).getCurrentTextColor(), background) >= 4.5);
        }

        int bar = app.getColor(R.color.colorPrimary);
        // The toolbar is the first child of the root that the activity climbs to from the list.
        ViewGroup root = (ViewGroup) activity.getListView().getParent().getParent().getParent();
        Drawable arrow = ((Toolbar) root.getChildAt(0)).getNavigationIcon();
        // The arrow is drawn at its intrinsic size on a bitmap filled with the bar colour, so its
        // soft edges blend with the bar as they would on screen.
        Bitmap drawn = Bitmap.createBitmap(arrow.getIntrinsicWidth(), arrow.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawn);
        canvas.drawColor(bar);
        arrow.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
        arrow.draw(canvas);
        // Drawn light, as the toolbar's white title is, and at least 3:1 against the bar.
        double best = 0;
        // Only pixels brighter than the bar count, so bar-coloured or darker pixels cannot raise
        // best; e.g. a white pixel (luminance 1) on a bar of luminance 0.2 gives 1.05 / 0.25 =
        // 4.2, enough for 3.
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                if (ColorUtils.calculateLuminance(drawn.getPixel(x, y)) > ColorUtils.calculateLuminance(bar)) {
                    best = Math.max(best, ColorUtils.calculateContrast(drawn.getPixel(x, y), bar));
                }
            }
        }
        assertTrue(best >= 3);
    }
}
