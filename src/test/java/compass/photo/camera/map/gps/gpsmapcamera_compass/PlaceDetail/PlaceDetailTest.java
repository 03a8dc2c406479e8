/*
 * Drives the place detail screen against a StubWebServer. setUp points the Maps host at the server
 * and makes AsyncTask work run inline, so each request finishes before the main looper is idled.
 * The test first opens an unknown place id and checks that the reply's status is shown as the
 * message. It then stops the server and retries, and expects the connection message instead.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.PlaceDetail;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.AdsConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubWebServer;

@RunWith(RobolectricTestRunner.class)
public class PlaceDetailTest {
    private StubWebServer server;

    @Before
    public void setUp() {
        server = StubWebServer.start();
        AdsConstants.GOOGLE_MAPS_HOST = server.baseUrl();
        // Without this inline executor the request would wait on a background executor, and idling
        // the looper would not yet show a result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void unknownPlaceShowsTheStatusAndRetryAsksAgainWithoutNetwork() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceDetail.class).putExtra("placeId", "nowhere");
        PlaceDetail detail = Robolectric.buildActivity(PlaceDetail.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("NOT_FOUND", ((TextView) detail.findViewById(R.id.message_text)).getText().toString());

        // With the server down the retry request fails, and the screen reports a connection
        // problem rather than a place status.
        server.stop();
        detail.findViewById(R.id.message_retry).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("No or poor internet connection.", ((TextView) detail.findViewById(R.id.message_text)).getText().toString());
    }
}
