/*
 * Drives ImageShowingActivity under Robolectric with native graphics, checking three things: it
 * displays a photo given by path, it shows and shares a map link built from the last location, and
 * it saves into a dot-named folder on external storage. The first test writes a small JPEG and
 * starts the activity with that path. It then waits for the drawable and follows the share chooser
 * to its inner intent. The second test saves once, then puts a plain file where the save folder
 * belongs, so a later share cannot save and starts nothing.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageShowingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheImageAndSharesItWithALinkLatitudeFirst() throws Exception {
        // Reports external storage as mounted, so the activity's storage paths are usable here.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // As the platform does for apps targeting Android 7+: a file:// URI handed out throws.
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        // The permission and the fix come before the activity is built, so the link can carry
        // latitude 46.5071 and longitude 6.6264.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Fixes.send(app, LocationManager.GPS_PROVIDER, 46.5071, 6.6264);
        File photo = new File(app.getCacheDir(), "captured.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 60x40 bitmap compressed as JPEG at quality 90 gives a real, decodable file; its
            // path goes in the image_data extra.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        ImageShowingActivity activity = Robolectric.buildActivity(ImageShowingActivity.class,
                new Intent(app, ImageShowingActivity.class).putExtra("image_data", photo.getPath())).setup().get();
        ImageView image = activity.findViewById(R.id.image_show);
        // Gives the image view a fixed 600x400 size and position before waiting for its drawable.
        image.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        image.layout(0, 0, 600, 400);
        // Polls at most 200 times, 25 ms apart, so about 5 seconds in all. Sleeping leaves time
        // for work off the main thread, idling runs what was posted to the main looper, and the
        // loop stops as soon as a drawable is set.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
        // Latitude comes before longitude in the q parameter, in the order the fix gave them.
        String link = "http://maps.google.com/?q=46.5071,6.6264";
        EditText linkView = activity.findViewById(R.id.tv_url);
        assertEquals("Location:" + link, linkView.getText().toString());
        // Measured with real text: the whole link fits the field's width, on as many lines as it takes.
        assertTrue(linkView.getLayout().getWidth() <= linkView.getWidth());

        activity.findViewById(R.id.ivShare).performClick();
        // The started activity is a chooser; the share intent itself sits in its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("My Location:\n" + link, share.getStringExtra(Intent.EXTRA_TEXT));
        // The stream extra's path must name an existing file.
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveWritesTheImageAndAFailedSaveIsSaidAndNotShared() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Built without the image_data extra, so the save runs with no photo path given.
        ImageShowingActivity activity = Robolectric.buildActivity(ImageShowingActivity.class).setup().get();
        View image = activity.findViewById(R.id.image_show);
        image.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        image.layout(0, 0, 600, 400);
        // The save folder, whose name starts with a dot, under the external storage root.
        File folder = new File(Environment.getExternalStorageDirectory(), ".GPS Map - Camera & Compass");

        activity.findViewById(R.id.ivSave).performClick();
        File[] saved = folder.listFiles();
        // One save writes exactly one file; saved[0] is reused below.
        assertEquals(1, saved.length);
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
        // After a successful save the activity moves on to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A file where the folder belongs: the folder cannot be made, so there is nothing to share.
        saved[0].delete();
        // A directory must be empty before File.delete removes it, so the saved file goes first;
        // createNewFile then takes the folder's path.
        folder.delete();
        folder.createNewFile();
        activity.findViewById(R.id.ivShare).performClick();
        // showedToast searches every toast shown, not only the latest one.
        assertTrue(ShadowToast.showedToast("Image not saved"));
        // Null here means the share started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
