/*
 * Lets the user search for a place, marks it on the map and opens a route to it. Picking a place
 * in the autocomplete fragment stores its coordinates as the destination, drops a titled marker,
 * zooms to it and reveals the directions button and its label. Pressing that button reads the
 * current position from LocationTracker and launches an ACTION_VIEW intent for a Google Maps route
 * from there to the destination. Network location updates run from onCreate to onDestroy and keep
 * the current coordinates fresh.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.navigation;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import compass.photo.camera.map.gps.gpsmapcamera_compass.MainScreen;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.LocationTracker;

public class Gps_SearchLocation extends AppCompatActivity implements LocationListener, GoogleApiClient
        .OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, OnMapReadyCallback {

    /**
     * Activity reference used for the marker-click toast inside nested listeners.
     */
    private final Context context = this;
    private String placeName;
    private LatLng placeLatLng;
    private String placeId;
    private GoogleMap map;
    /**
     * The most recently added search marker, which the click listener compares against.
     */
    private Marker marker;

    private AdView adView;

    private LocationManager locationManager;
    private double currentLatitude;
    private double currentLongitude;
    private double originLatitude;
    private double originLongitude;
    private double destLatitude;
    private double destLongitude;

    private LocationTracker gpsTracker;
    private ImageView directionsButton;
    private TextView addressView;
    private String searchText = "";

    @Override
    public void onConnectionSuspended(int i) {

        Log.e("MainActivity", "Google Places API connection suspended.");
    }

    /**
     * The Places API connection callbacks only log; nothing here waits on them.
     */
    @Override
    public void onConnected(Bundle bundle) {

        Log.i("MainActivity", "Google Places API connected.");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

        Log.e("MainActivity", "Google Places API connection failed with error code: " + result.getErrorCode());
        Toast.makeText(Gps_SearchLocation.this,
                "Google Places API connection failed with error code:" + result.getErrorCode(), Toast
                        .LENGTH_LONG).show();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // Turns on the my-location layer only when fine or coarse location is granted.
        if (ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) == PackageManager
                .PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {

            map.setMyLocationEnabled(true);
        }
    }
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(getApplicationContext(), MainScreen.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.gps_search_location);

        adView = findViewById(R.id.search_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked() {
            }
        });

        // The autocomplete and map fragments are framework fragments, so they are found through
        // getFragmentManager rather than the support manager.
        PlaceAutocompleteFragment autocompleteFragment = (PlaceAutocompleteFragment)
                getFragmentManager()
                .findFragmentById(R.id.place_autocomplete_fragment);
        autocompleteFragment.setHint("Search Location");

        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onError(Status status) {
                Log.i("Error", "An error occurred: " + status);
            }

            @Override
            public void onPlaceSelected(Place place) {

                // Appending an empty string turns the address into a String for Html.fromHtml.
                // addressView is assigned at the end of onCreate, before any place can be picked.
                addressView.setText(Html.fromHtml(place.getAddress() + ""));

                // Name, position and id of the chosen place; placeName also serves as the marker
                // title and the toast text.
                placeName = (String) place.getName();
                placeLatLng = place.getLatLng();
                placeId = place.getId();
                // The place's LatLng gives the destination's latitude and longitude.
                destLatitude = placeLatLng.latitude;
                destLongitude = placeLatLng.longitude;

                // Earlier markers stay on the map, but the field keeps only the newest one, so
                // only that marker shows the toast. A place picked before onMapReady is not
                // marked, as the map is not there yet.
                if (map != null) {
                    marker = map.addMarker(new MarkerOptions().position(placeLatLng).title(placeName));
                    // Zoom level 17 frames the chosen place closely.
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(placeLatLng, 17));

                    map.setMyLocationEnabled(false);
                }
                // The directions button and its label become visible even when no marker could be
                // placed.
                directionsButton.setVisibility(View.VISIBLE);
                findViewById(R.id.search_directions_label).setVisibility(View.VISIBLE);
                if (map == null) {
                    return;
                }
                // The listener is replaced on every selection. Returning true consumes the click,
                // so the map's default showing of the info window and centring of the camera does
                // not run.
                map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        if (marker.equals(Gps_SearchLocation.this.marker)) {
                            Toast.makeText(context, placeName, Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                });
                map.setMyLocationEnabled(false);
                Log.i("Serached ", "Place: " + place.getAddress());
            }
        });

        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id
                .searchmap);
        mapFragment.getMapAsync(this);

        // Updates come from the network provider with a 1 ms minimum time and 1 m minimum
        // distance, and only when a location permission is held. onLocationChanged receives them.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) == PackageManager
                .PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {

            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1, 1.0f,
                    Gps_SearchLocation.this);
        }

        directionsButton = findViewById(R.id.search_directions);
        directionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new tracker is made on each press, and its coordinates become the route's
                // start.
                gpsTracker = new LocationTracker(Gps_SearchLocation.this);
                originLatitude = gpsTracker.getLatitude();
                originLongitude = gpsTracker.getLongitude();

                // For example, origin 10.5,20.25 and destination 30.0,40.0 give saddr=10.5,20.25
                // and daddr=30.0,40.0 in the query.
                String sourceRequest = "http://maps.google.com/maps?saddr=" +
                        originLatitude + "," + originLongitude +
                        "&daddr=" + destLatitude + "," +
                        destLongitude;

                // ACTION_VIEW lets whichever installed app handles the URL, such as a maps app or
                // a browser, show the route.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(sourceRequest));
                startActivity(intent);
            }
        });

        // Looked up last in onCreate; the place listener reads it only later, when a place is
        // chosen.
        addressView = findViewById(R.id.address);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the updates asked for in onCreate; without permission none were asked for.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {

        // Stores the newest network fix.
        currentLatitude = location.getLatitude();
        currentLongitude = location.getLongitude();
    }

    @Override
    public void onProviderDisabled(String s) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }
}
