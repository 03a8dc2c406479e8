package compass.photo.camera.map.gps.gpsmapcamera_compass.places;

import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * GETs one URL off the main thread and hands the body, or "" on any failure, to the listener on
 * the main thread; the listener's progress dialog is shown first.
 */
public class PlaceDetailsTask extends AsyncTask<String, Void, String> {
    private final PlaceDetailsListener listener;

    public PlaceDetailsTask(PlaceDetailsListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.showProgressDialog();
    }

    @Override
    protected String doInBackground(String... urls) {
        // Only the first URL passed to execute is fetched.
        try (InputStream in = new URL(urls[0]).openStream()) {
            // The \A delimiter matches only the start of input, so next() returns the whole body
            // as one token; an empty body makes next() throw, which also gives "".
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            // Every failure becomes "", so the listener cannot tell a network error from a bad
            // answer.
            return "";
        }
    }

    @Override
    protected void onPostExecute(String body) {
        // Runs on the main thread, so the listener may touch views.
        listener.onPlaceLoaded(body);
    }
}
