/*
 * Robolectric tests of the photo flow that starts at CameraActivity. Capture is allowed only after
 * a simulated GPS position has arrived; it then sends a capture intent naming an output file.
 * capture() plays the camera app by writing a JPEG at that path and returning a result. After
 * that, the activity stamps the address, coordinates and time onto the photo and opens
 * ImageViewer. Other tests cover the gallery grid in ShowPicActivity, deletion from DisplayImage
 * and ImageViewer, sharing the page on screen, and how many pages the viewer keeps. StampCanvas
 * records every drawText call in one static list, which setUp clears before each test.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.gpsmapcamera.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import compass.photo.camera.map.gps.gpsmapcamera_compass.Fixes;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsMapCameraTest.StampCanvas.class)
public class GpsMapCameraTest {

    /** Keeps every text drawn on a canvas with the paint colour it had, as "#aarrggbb text". */
    @Implements(Canvas.class)
    public static class StampCanvas extends ShadowLegacyCanvas {
        /**
         * Static, so every canvas in a test writes to the same list. It survives between tests
         * unless cleared.
         */
        static final List<String> drawn = new ArrayList<>();

        @Implementation
        protected void drawText(String text, float x, float y, Paint paint) {
            // %08x pads the colour to eight lowercase hex digits. For example, red paint
            // 0xFFFF0000 drawing "abc" is recorded as "#ffff0000 abc".
            drawn.add(String.format("#%08x %s", paint.getColor(), text));
            // Calls through so the legacy canvas shadow still keeps its own record of the drawing.
            super.drawText(text, x, y, paint);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests expect the activity to save captures in this folder and the viewers to read from
     * it. The tests also write JPEGs here directly.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "GPS Map - Camera & Compass");

    @Before
    public void setUp() {
        StampCanvas.drawn.clear();
        // Without this permission the camera activity would get no location, and capture would
        // keep asking the user to wait.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // As the platform does for apps targeting Android 7+: a file:// URI handed out throws.
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
    }

    @Test
    public void captureStampsThePlaceOnTheSavedJpegAndOpensItInImageViewer() throws IOException {
        // The address colour is stored as red before the activity starts, so the first stamped
        // line is expected as "#ffff0000 …".
        new PrefUtils(app).saveInt(PrefUtils.SETTINGS_ADDRESS_COLOR, Color.RED);
        CameraActivity activity = startCamera();
        Address address = new Address(Locale.UK);
        address.setAddressLine(0, "10 Downing Street, London");
        // The shadow makes the activity's geocoder return this single address for any reverse
        // lookup.
        shadowOf(activity.geocoder).setFromLocation(Collections.singletonList(address));
        Location fix = simulateFix(51.503364, -0.127625);
        // The time is formatted from the location's own timestamp with the default locale,
        // matching the label and the stamp.
        String time = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(fix.getTime());
        // The label has three lines: the address, the coordinates with six decimals, and the time.
        assertEquals("10 Downing Street, London\nLat 51.503364 Long -0.127625\n" + time,
                ((TextView) activity.findViewById(R.id.tv_camera_location)).getText().toString());

        File photo = capture(activity, Activity.RESULT_OK);

        // The folder must hold exactly the file the capture request named, so the activity writes
        // the stamped photo back in place rather than adding a second file.
        assertArrayEquals(new File[]{photo}, folder.listFiles());
        byte[] bytes = Files.readAllBytes(photo.toPath());
        // Masking with 0xFF turns signed bytes into 0–255 before shifting. A file starting with
        // bytes -1 and -40 gives 0xFF and 0xD8, which combine to 0xFFD8, the JPEG start-of-image
        // marker.
        assertEquals(0xFFD8, ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF));
        Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
        // The size must equal the 600x400 that writeJpeg drew, so stamping keeps the photo's
        // dimensions.
        assertEquals(600, saved.getWidth());
        assertEquals(400, saved.getHeight());
        // The order is address, coordinates, time. Each line is drawn in its own colour: the first
        // from the preference, the other two from colour resources.
        assertEquals(List.of(
                "#ffff0000 10 Downing Street, London",
                String.format("#%08x Lat 51.503364 Long -0.127625", app.getColor(R.color.stamp_latlng)),
                String.format("#%08x ", app.getColor(R.color.stamp_time)) + time),
                StampCanvas.drawn);

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), viewer.getComponent().getClassName());
        // The viewer is told to open at position 0.
        assertEquals(0, viewer.getIntExtra("file_position", -1));
    }

    @Test
    public void noPhotoIsSavedWithoutAFixOrWhenTheCaptureIsCancelled() throws IOException {
        CameraActivity activity = startCamera();
        activity.findViewById(R.id.btnCapture).performClick();
        // Before any location has arrived, capture starts no camera request and only shows the
        // waiting toast.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(app.getString(R.string.camera_waiting_location), ShadowToast.getTextOfLatestToast());

        simulateFix(48.858370, 2.294481);
        // Even though capture() has written a JPEG at the requested path, the folder must end
        // empty. A cancelled capture therefore leaves no file behind.
        capture(activity, Activity.RESULT_CANCELED);

        assertEquals(0, folder.listFiles().length);
        // The next started intent is the capture request itself, not a viewer.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void photoListShowsTheFolderATapOpensDisplayImageAndItsDeleteComesBack() throws IOException {
        File photo = writeJpeg(new File(folder, "1.jpg"));
        CameraActivity camera = startCamera();
        camera.findViewById(R.id.btnGallery).performClick();
        // ShowPicActivity is built from the intent the gallery button started, so it runs with
        // whatever that intent carries.
        ActivityController<ShowPicActivity> list =
                Robolectric.buildActivity(ShowPicActivity.class, shadowOf(camera).getNextStartedActivity()).setup();
        RecyclerView grid = list.get().findViewById(R.id.rc_gps_images);
        // The grid is measured and laid out at a fixed 1080x1920 so it binds its rows.
        // getChildCount counts only rows that have been laid out.
        layout(grid);
        assertEquals(1, grid.getChildCount());

        grid.getChildAt(0).findViewById(R.id.iv_custom_gps_image).performClick();
        Intent display = shadowOf(list.get()).getNextStartedActivity();
        // A tap on the thumbnail must hand DisplayImage the photo's absolute path.
        assertEquals(photo.getAbsolutePath(), display.getStringExtra(DisplayImage.FILE_PATH_KEY));
        DisplayImage displayImage = Robolectric.buildActivity(DisplayImage.class, display).setup().get();
        displayImage.findViewById(R.id.btnDelete).performClick();
        // Deletion waits for the user to confirm in a dialog.
        confirm();

        assertFalse(photo.exists());
        // After a confirmed delete, DisplayImage goes back to the photo list.
        assertEquals(ShowPicActivity.class.getName(),
                shadowOf(displayImage).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming must make the list reread the folder, which is now empty.
        list.pause().resume();
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void shareAndDeleteAfterASwipeActOnThePhotoOnScreen() throws IOException {
        writeJpeg(new File(folder, "1.jpg"));
        writeJpeg(new File(folder, "2.jpg"));
        // The viewer's pages are expected in this same listFiles order, so page 1 is files[1].
        File[] files = folder.listFiles();
        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class,
                new Intent(app, ImageViewer.class).putExtra("file_position", 0)).setup().get();
        ViewPager pager = viewer.findViewById(R.id.pager);
        // The test simulates a swipe from the opening position 0 to page 1.
        pager.setCurrentItem(1);
        idle();
        ShadowActivity shadow = shadowOf(viewer);

        viewer.findViewById(R.id.btnShare).performClick();
        // Sharing goes through a chooser, so the real share intent sits inside EXTRA_INTENT.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(files[1]), share.getParcelableExtra(Intent.EXTRA_STREAM));

        viewer.findViewById(R.id.btnDelete).performClick();
        confirm();
        assertTrue(files[0].exists());
        assertFalse(files[1].exists());
        // Only the page on screen is deleted, and the viewer then returns to the camera.
        assertEquals(CameraActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void viewerOpensBeforeTheFolderExistsAndKeepsOnlyThePagesBesideTheOneOnScreen() throws IOException {
        // With the folder not yet created, the viewer must open with zero pages rather than fail.
        assertEquals(0, openViewer().getAdapter().getCount());
        for (int i = 1; i <= 5; i++) {
            writeJpeg(new File(folder, i + ".jpg"));
        }
        // With five photos and the viewer at position 0, the ViewPager's default offscreen limit
        // of one keeps only page 0 and page 1, so it has two children.
        assertEquals(2, openViewer().getChildCount());
    }

    private ViewPager openViewer() {
        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class,
                new Intent(app, ImageViewer.class).putExtra("file_position", 0)).setup().get();
        // The idle lets the pager create its pages before the caller counts them.
        idle();
        return viewer.findViewById(R.id.pager);
    }

    private CameraActivity startCamera() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        idle();
        return activity;
    }

    private Location simulateFix(double latitude, double longitude) {
        // Builds a GPS-provider location and delivers it to the app. The location is returned so
        // the caller can read its timestamp.
        Location location = Fixes.at(LocationManager.GPS_PROVIDER, latitude, longitude);
        Fixes.send(app, location);
        // The idle runs any update posted to the main looper, so the screen reflects the new
        // position before the caller checks it.
        idle();
        return location;
    }

    /** Clicks Capture and plays the camera app: writes a photo to the file asked for and returns. */
    private File capture(CameraActivity activity, int resultCode) throws IOException {
        activity.findViewById(R.id.btnCapture).performClick();
        // The camera is asked with startActivityForResult, and that request carries the output
        // location.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's path is used as a plain file path. Writing a JPEG there stands in for
        // the camera app saving its photo.
        File photo = writeJpeg(new File(output.getPath()));
        // The result arrives with no data intent, as when a camera app was given EXTRA_OUTPUT. The
        // idle then runs whatever the activity posts in response.
        shadowOf(activity).receiveResult(request, resultCode, null);
        idle();
        return photo;
    }

    private static File writeJpeg(File file) throws IOException {
        // Creates the photo folder if it is missing. The mkdirs result is ignored, so an existing
        // folder is fine.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        // A uniform grey image is compressed at quality 90, giving a real 600x400 JPEG for
        // decoding and display.
        bitmap.eraseColor(Color.rgb(200, 200, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void layout(RecyclerView view) {
        // Exact 1080x1920 specs give the grid a real size, so layout can create and bind its child
        // views.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
