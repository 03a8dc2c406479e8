/*
 * Tests the photo history screens under Robolectric against JPEGs written into an app folder on
 * mounted external storage. The grid is checked for newest-first order, and the grid click for the
 * intent it sends to the full-screen viewer. Both viewers are checked for sharing and deleting the
 * photo on the visible page after a confirm dialog. Setup mounts storage and turns on the
 * strict-mode death penalty for file URIs before each test.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The photos are written into this folder under external storage.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "GPS Map - Camera & Compass");

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // As the platform does for apps targeting Android 7+: a file:// URI handed out throws.
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
    }

    @Test
    public void listsPhotosNewestFirstAndTheViewerSharesAndDeletesThePhotoOnScreen() throws IOException {
        // The modification times are set far apart, so the newer file must come first in the grid.
        File older = writeJpeg("1.jpg", 1_000_000L);
        File newer = writeJpeg("2.jpg", 2_000_000L);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(app, HistoryActivity.class)).setup().get();
        GridView grid = history.findViewById(R.id.gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(newer.getAbsolutePath(), grid.getAdapter().getItem(0));
        assertEquals(older.getAbsolutePath(), grid.getAdapter().getItem(1));

        // Clicking position 1, the older photo, must pass that index and the whole newest-first
        // path list to the viewer.
        grid.performItemClick(null, 1, 1);
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("position", -1));
        assertArrayEquals(new String[]{newer.getAbsolutePath(), older.getAbsolutePath()},
                open.getStringArrayExtra("filepath"));

        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, open).setup().get();
        ((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(0);
        idle();
        ShadowActivity shadow = shadowOf(viewer);
        viewer.findViewById(R.id.btnShare).performClick();
        // The started intent wraps the share; the share intent itself sits in its EXTRA_INTENT.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(newer), share.getParcelableExtra(Intent.EXTRA_STREAM));

        viewer.findViewById(R.id.btnDelete).performClick();
        // The confirmed delete removes only the file on screen, the other photo stays, and the
        // viewer then starts MainActivity.
        confirm();
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyFolderShowsTheEmptyView() {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(app, HistoryActivity.class)).setup().get();
        assertEquals(View.VISIBLE, history.findViewById(R.id.nohistry).getVisibility());
        // The grid is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, history.findViewById(R.id.gridview).getVisibility());
    }

    @Test
    public void viewImageSharesAndDeletesThePageOnScreenAfterASwipe() throws IOException {
        File first = writeJpeg("1.jpg", 1_000_000L);
        File second = writeJpeg("2.jpg", 2_000_000L);
        ViewImage viewImage = Robolectric.buildActivity(ViewImage.class, new Intent(app, ViewImage.class)
                .putExtra("filepath", new String[]{first.getAbsolutePath(), second.getAbsolutePath()})
                .putExtra("position", 0)).setup().get();
        ViewPager pager = viewImage.findViewById(R.id.pager);
        // Measured and laid out at 1080 × 1920 so the pager has a real size and pages to show
        // before it moves to the second one.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        pager.setCurrentItem(1);
        idle();

        viewImage.findViewById(R.id.sharebutton).performClick();
        Intent share = shadowOf(viewImage).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the path is compared, so any URI that carries the file's path passes.
        assertEquals(second.getAbsolutePath(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        // Delete acts on the visible second page; the first file must survive.
        viewImage.findViewById(R.id.deletebutton).performClick();
        confirm();
        assertTrue(first.exists());
        assertFalse(second.exists());
    }

    private File writeJpeg(String name, long modified) throws IOException {
        File file = new File(folder, name);
        folder.mkdirs();
        // A small 60 × 40 bitmap, compressed at quality 90, gives real JPEG bytes on disk.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set after the stream is closed, because writing the file would overwrite an earlier
        // timestamp.
        file.setLastModified(modified);
        return file;
    }

    /**
     * Presses the positive button of the latest dialog, taken to be an AlertDialog, then drains
     * the looper so the confirmed action runs.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
