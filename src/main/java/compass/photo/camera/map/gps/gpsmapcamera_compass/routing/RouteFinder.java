/*
 * Looks up routes between two points with a Directions request. A Builder collects the travel
 * mode, listener, alternatives flag and the two waypoints, and build() copies them into final
 * fields. execute() then runs onPreExecute, doInBackground and onPostExecute in that order, as
 * AsyncTask does. doInBackground records any failure in the failure field and returns null, and
 * onPostExecute uses that null to call onRoutingFailure instead of onRoutingSuccess. build()
 * checks nothing, so the listener and both waypoints must be set before execute.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.routing;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.AdsConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the Directions web service (host from AdsConstants.GOOGLE_MAPS_HOST) for the routes between
 * two points, off the main thread, and reports to its listener on the main thread: onRoutingStart
 * before the request, then onRoutingSuccess with the routes, onRoutingFailure with the service's
 * status or the network error, or onRoutingCancelled.
 */
public class RouteFinder extends AsyncTask<Void, Void, List<Route>> {
    private final RoutingTypes.TravelMode travelMode;
    private final RoutingListener listener;
    private final boolean alternatives;
    private final LatLng origin;
    private final LatLng destination;
    /**
     * Set in the background only on the paths that return null. It is read in onPostExecute, which
     * AsyncTask runs after doInBackground has finished.
     */
    private RoutingException failure;

    private RouteFinder(Builder builder) {
        travelMode = builder.travelMode;
        listener = builder.listener;
        alternatives = builder.alternatives;
        origin = builder.origin;
        destination = builder.destination;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before the request starts, so the listener can show progress.
        listener.onRoutingStart();
    }

    @Override
    protected List<Route> doInBackground(Void... voids) {
        // The mode goes in as the enum's value and alternatives as "true" or "false", e.g.
        // mode=driving&alternatives=false for a builder left at its defaults.
        String url = AdsConstants.GOOGLE_MAPS_HOST + "/maps/api/directions/json?origin="
                + origin.latitude + "," + origin.longitude + "&destination=" + destination.latitude + ","
                + destination.longitude + "&mode=" + travelMode.getValue() + "&alternatives=" + alternatives;
        try {
            JSONObject answer = new JSONObject(get(url));
            String status = answer.getString("status");
            // Any status other than OK fails. A ZERO_RESULTS answer with no error_message gives
            // the message "ZERO_RESULTS"; an answer that has an error_message gives the status, ":
            // " and that text.
            if (!status.equals("OK")) {
                failure = new RoutingException(answer.has("error_message")
                        ? status + ": " + answer.getString("error_message") : status);
                return null;
            }
            List<Route> routes = new ArrayList<>();
            JSONArray found = answer.getJSONArray("routes");
            // One Route is built per entry. If any entry lacks its polyline or legs, Route throws
            // a JSONException and the whole request fails.
            for (int i = 0; i < found.length(); i++) {
                routes.add(new Route(found.getJSONObject(i)));
            }
            return routes;
        } catch (IOException | JSONException e) {
            // Network and parse errors reach the listener through the same exception type, with
            // the cause's toString as the message.
            failure = new RoutingException(e.toString());
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<Route> routes) {
        // null comes only from the two failure branches, and each sets failure first.
        if (routes == null) {
            listener.onRoutingFailure(failure);
        } else {
            listener.onRoutingSuccess(routes);
        }
    }

    @Override
    protected void onCancelled() {
        // After cancel, AsyncTask calls this instead of onPostExecute, so a cancelled task reports
        // neither success nor failure.
        listener.onRoutingCancelled();
    }

    /** The body of a GET, or of the error answer for a status other than 200. */
    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Reading the error stream lets the service's JSON error body reach the status check,
            // instead of ending in an IOException.
            InputStream in = connection.getResponseCode() == HttpURLConnection.HTTP_OK
                    ? connection.getInputStream() : connection.getErrorStream();
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line).append('\n');
                }
            }
            return body.toString();
        } finally {
            // The connection is released in finally, whether reading succeeds or throws.
            connection.disconnect();
        }
    }

    public static class Builder {
        /**
         * Stays driving unless travelMode is called. alternatives stays false unless
         * alternatives() is called.
         */
        private RoutingTypes.TravelMode travelMode = RoutingTypes.TravelMode.DRIVING;
        private RoutingListener listener;
        private boolean alternatives;
        private LatLng origin;
        private LatLng destination;

        public Builder travelMode(RoutingTypes.TravelMode travelMode) {
            this.travelMode = travelMode;
            return this;
        }

        public Builder listener(RoutingListener listener) {
            this.listener = listener;
            return this;
        }

        /** Asks for more than one route where the service has them. */
        public Builder alternatives() {
            alternatives = true;
            return this;
        }

        /**
         * Both points are required, because doInBackground reads their coordinates without a
         * check.
         */
        public Builder waypoints(LatLng origin, LatLng destination) {
            this.origin = origin;
            this.destination = destination;
            return this;
        }

        public RouteFinder build() {
            return new RouteFinder(this);
        }
    }
}
