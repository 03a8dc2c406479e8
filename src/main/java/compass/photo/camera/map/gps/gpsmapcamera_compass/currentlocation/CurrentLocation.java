/*
 * Shows the device's coordinates and street address, follows it on a map with a single marker, and
 * lets the user share the spot as text with a map query, under a banner ad. onCreate starts the
 * map load and the permission check. Once permission is held, a GoogleApiClient is built, onResume
 * connects it, and onConnected requests fixes every 10 seconds. onLocationChanged geocodes each
 * fix on a background thread and then draws it into the texts and the map. The coordinate and
 * address fields are shared by those callbacks and read by the share button.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.currentlocation;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AppCompatActivity;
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
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import compass.photo.camera.map.gps.gpsmapcamera_compass.MainScreen;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.LocationTracker;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class CurrentLocation extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, OnMapReadyCallback {
    /**
     * Shows latitude and longitude as one comma-separated line.
     */
    private TextView coordinatesText;
    private ImageView shareButton;
    /**
     * Created again on each share tap and used only to check whether location can be got.
     */
    private LocationTracker locationTracker;
    private TextView addressText;
    /**
     * Latest fix as text, null until the first fix, used both for display and in the shared map
     * query.
     */
    private String currentLatitude;
    private String  currentLongitude;

    private GoogleApiClient googleApiClient;
    /**
     * Null until onMapReady; until then onLocationChanged skips the marker and camera work.
     */
    private GoogleMap map;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sharelocation:
                locationTracker = new LocationTracker(CurrentLocation.this);
                if (locationTracker.canGetLocation()) {
                    String url = "http://maps.google.com/?q=" + currentLatitude + "," + currentLongitude;
                    Intent shareLocationIntent = new Intent(Intent.ACTION_SEND);
                    shareLocationIntent.setType("text/plain");
                    shareLocationIntent.putExtra(Intent.EXTRA_TEXT, "My Location\n\n"+address+"\n\n"+url);
                    startActivity(Intent.createChooser(shareLocationIntent, "Share via"));
                }
                break;
            default:
                break;

        }
    }
    /**
     * Asks for at most one address and joins its address line, country name and code, admin area,
     * postal code and locality with newlines into the address field. With no match the field keeps
     * its last value, and any null part appears as the word null. It runs from doInBackground, so
     * it touches no views directly.
     */
    private void reverseGeocode(double lat, double lng) {

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses;
        try {
            addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);

                String result;
                result = address.getAddressLine(0);
                result += "\n" + address.getCountryName();
                result += "\n" + address.getCountryCode();
                result += "\n" + address.getAdminArea();
                result += "\n" + address.getPostalCode();
                result += "\n" + address.getLocality();


                this.address=result;

            }
        } catch (final IOException e) {
            e.printStackTrace();
            // Called off the main thread, so the message is shown from the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CurrentLocation.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * Request code 2 must match the check in onRequestPermissionsResult; with permission already
     * held the client is built directly.
     */
    private void requestLocationPermission() {
        try {
            if (ActivityCompat.checkSelfPermission(CurrentLocation.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(CurrentLocation.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);

            } else {
                buildApiClient();

            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }
    /**
     * Builds without connecting, since onResume connects; each call replaces the stored client.
     */
    private synchronized void buildApiClient(){
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

    }
    /**
     * Writes views, so it must run on the main thread, which is why onLocationChanged calls it
     * from onPostExecute.
     */
    private void updateLocationText() {
        coordinatesText.setText(currentLatitude + "," + currentLongitude);
        addressText.setText(address);
    }
    /**
     * Requests high-accuracy updates about every 10 seconds and shows the last known location at
     * once if there is one. No geocode runs for that first display, so the address text keeps its
     * current value. With neither fine nor coarse permission nothing is requested.
     */
    @Override
    public void onConnected(Bundle bundle) {
        LocationRequest request = LocationRequest.create();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setInterval(10000L);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {


            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, request, this);
            Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

            if (location != null) {
                currentLatitude = String.valueOf(location.getLatitude());
                currentLongitude = String.valueOf(location.getLongitude());

            }
            updateLocationText();

        }
    }

    /**
     * Last geocoded address, empty until a lookup succeeds; written on the background thread and
     * read on the main thread.
     */
    private String address="";
    @Override
    public void onLocationChanged(Location location) {


        currentLatitude = String.valueOf(location.getLatitude());
        currentLongitude = String.valueOf(location.getLongitude());

        final double lat=Double.parseDouble(currentLatitude);
        final double lng=Double.parseDouble(currentLongitude);
        // The geocoder can wait on the network, so it runs off the main thread; the text, marker
        // and camera follow on the main thread once it has answered, one fix after another.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                reverseGeocode(lat,lng);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                LatLng latLng = new LatLng(lat,lng);

                updateLocationText();

                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
                CameraUpdate zoomUpdate = CameraUpdateFactory.zoomTo(14f);
                // The marker image is decoded on every update, before the map check.
                Bitmap bitmapSrc = BitmapFactory.decodeResource(getResources(),
                        R.drawable.markerimhere);
                // The map arrives from onMapReady; until then the fix shows only as text.
                if (map == null) {
                    return;
                }
                // The map is cleared and the marker added again on every update, so one marker
                // follows the device. The marker title is the address as it stood after this
                // update's geocode.
                map.clear();
                map.addMarker(new MarkerOptions().position(new LatLng(lat,lng)).title(address)).setIcon(BitmapDescriptorFactory.fromBitmap(bitmapSrc));

                map.moveCamera(cameraUpdate);
                map.animateCamera(zoomUpdate);
            }
        }.execute();

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Builds a fresh, unconnected client, which onResume connects the next time it runs.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        buildApiClient();
    }

    private AdView adView;
    /**
     * Connecting leads to onConnected and, with it, the location updates.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the location updates while the screen is away; onResume connects and asks again.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }
    /**
     * Stores the map for onPostExecute and sets the normal map type; unlike the marker, no
     * my-location layer is turned on here.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The map load and the permission flow run independently, and onPostExecute handles either
        // finishing first by checking map for null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.current_location);


        adView = findViewById(R.id.mylocation_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The ad view keeps its laid-out visibility until an ad loads, then is shown.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {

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

        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.fulldirectionsmap);
        mapFragment.getMapAsync(this);
        coordinatesText = findViewById(R.id.longitude);

        addressText = findViewById(R.id.current_address);
        shareButton = findViewById(R.id.sharelocation);


        shareButton.setOnClickListener(this);
        addressText.setSelected(true);

        requestLocationPermission();


    }
    /**
     * Builds the client only for request code 2 with a single granted result; after a denial the
     * client stays null and no fix is ever requested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("Req Code", "" + requestCode);
        if (requestCode == 2 && grantResults.length == 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            buildApiClient();
        }
    }
    /**
     * Opens MainScreen and finishes this activity instead of returning through the back stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainScreen.class));
        finish();

    }

}
