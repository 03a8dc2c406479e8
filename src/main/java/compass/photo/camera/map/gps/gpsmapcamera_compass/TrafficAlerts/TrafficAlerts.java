/*
 * Shows a live traffic map centred on the device's position, with the position's reverse-geocoded
 * address in a text view and a night style that can be switched on and off. Startup runs in steps:
 * onCreate asks for the map and for fine location permission. Once permission is held,
 * buildApiClient creates the Play services client, onResume connects it, and onConnected starts
 * location updates every ten seconds. Each update in onLocationChanged geocodes the position into
 * addressText, shows that text, drops a marker and moves the camera. The map field is set only in
 * onMapReady, and both onClick and onLocationChanged use it.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.TrafficAlerts;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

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
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import compass.photo.camera.map.gps.gpsmapcamera_compass.Activity.HomeActivity;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class TrafficAlerts extends AppCompatActivity implements View.OnClickListener, GoogleApiClient
        .ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, OnMapReadyCallback {

    /**
     * Night-mode toggle button; it is also the view whose clicks onClick handles.
     */
    private ImageView nightModeButton;
    /**
     * Style applied by the night toggle; it is set to null to return to the default style.
     */
    private MapStyleOptions mapStyle;

    /**
     * True while the night style is applied; onClick flips it.
     */
    private boolean nightModeOn = false;

    private AdView adView;

    /**
     * Multi-line address built by updateAddress. It stays empty until the first successful
     * geocode, and keeps its old text when a lookup fails or finds nothing.
     */
    private String addressText = "";

    private TextView addressView;

    /**
     * Set in onMapReady and null until then.
     */
    private GoogleMap map;
    /**
     * Created by buildApiClient, connected in onResume and disconnected in onDestroy.
     */
    private GoogleApiClient apiClient;

    /**
     * Last known coordinates as strings, written by onConnected and onLocationChanged.
     */
    private String latitudeText;
    private String longitudeText;

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Reverse-geocodes the point, uses only the first match and builds addressText from it as six
     * lines: first address line, country name, country code, admin area, postal code and locality.
     * It returns nothing, so callers read addressText afterwards.
     */
    private void updateAddress(double lat, double lng) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> list = null;
        try {
            list = geocoder.getFromLocation(lat, lng, 1);
            if (list != null && list.size() > 0) {
                Address address = list.get(0);


                addressText = address.getAddressLine(0);
                addressText = addressText + "\n" + address.getCountryName();
                addressText = addressText + "\n" + address.getCountryCode();
                addressText = addressText + "\n" + address.getAdminArea();
                addressText = addressText + "\n" + address.getPostalCode();
                addressText = addressText + "\n" + address.getLocality();


            }
        } catch (IOException e) {
            // A failed lookup, for example with no network, is logged and shown as a toast, and
            // addressText is left as it was.
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onLocationChanged(Location location) {

        latitudeText = String.valueOf(location.getLatitude());
        longitudeText = String.valueOf(location.getLongitude());


        double latitude = Double.parseDouble(latitudeText);
        double longitude = Double.parseDouble(longitudeText);

        // The address is geocoded before updateAddressView runs, so the view and the marker title
        // both show this position's address.
        updateAddress(latitude, longitude);

        LatLng latLng = new LatLng(latitude, longitude);


        updateAddressView();


        // The camera first jumps to the position without animation, then animates to zoom level
        // 14.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(14.0f);

        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.markerimhere);

        // Every update adds another marker with the markerimhere icon, and earlier markers stay on
        // the map.
        map.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(addressText))
                .setIcon(BitmapDescriptorFactory.fromBitmap(icon));
        map.moveCamera(cameraUpdate);
        map.animateCamera(zoom);

    }

    @Override
    public void onConnected(Bundle bundle) {

        // Asks for high-accuracy fixes about every 10000 ms (ten seconds), which are delivered to
        // onLocationChanged.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000L);

        // Either fine or coarse permission is enough here, though requestLocationPermission asks
        // only for fine.
        if (ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) == PackageManager
                .PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
            // The last known fix, when there is one, fills only the coordinate strings. The
            // address view is refreshed with whatever addressText already holds.
            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            if (lastLocation != null) {
                latitudeText = String.valueOf(lastLocation.getLatitude());
                longitudeText = String.valueOf(lastLocation.getLongitude());
            }
            updateAddressView();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        // Builds a fresh client after a failed connection; the new client is connected the next
        // time onResume runs.
        buildApiClient();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        map = googleMap;
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Turns on the traffic layer over a normal map.
        map.setTrafficEnabled(true);
    }

    public void deepred(View view) {

        Toast.makeText(this, "The more red, the slower the speed of traffic on the road.", Toast
                .LENGTH_SHORT).show();
    }

    public void greenclicked(View view) {

        Toast.makeText(this, "Green means there are no traffic delays.", Toast.LENGTH_SHORT)
                .show();
    }

    public void lightred(View view) {

        Toast.makeText(this, "Red means there are traffic delays.", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onBackPressed() {
        // Back opens HomeActivity and finishes this activity instead of returning to the screen
        // below it.
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.traffic_night:

                // The map type number is read as text and logged; with the normal type set in
                // onMapReady it reads "1".
                String mapTypeText = String.valueOf(map.getMapType());
                Log.d("MAPTYPE", mapTypeText);

                if (!nightModeOn) {
                    // The night style is only applied while the map type is 1
                    if (mapTypeText.contains("1")) {
                        mapStyle = MapStyleOptions.loadRawResourceStyle(this, R.raw.mapstyle_night);
                        nightModeButton.setImageResource(R.mipmap.iv_night);
                        nightModeOn = true;
                        map.setMapStyle(mapStyle);
                    }
                } else {
                    // Turning night mode off sets a null style, which restores the map's default
                    // look.
                    mapStyle = null;
                    map.setMapStyle(mapStyle);
                    nightModeButton.setImageResource(R.mipmap.iv_night);
                    nightModeOn = false;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.gps_traffic_screen);

        nightModeButton = findViewById(R.id.traffic_night);
        addressView = findViewById(R.id.trafficlocationaddress);
        // Selecting the address view lets long text scroll as a marquee, if the layout enables
        // that.
        addressView.setSelected(true);

        adView = findViewById(R.id.traffic_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner is shown only from onAdLoaded, so a failed load leaves it as the layout set
        // it.
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }
        });

        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id
                .trafficlocationmap);
        // onMapReady sets the map field later, once the map is ready.
        mapFragment.getMapAsync(this);

        nightModeButton.setOnClickListener(this);
        // Either builds the client at once, or leaves that to onRequestPermissionsResult after the
        // user answers.
        requestLocationPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (apiClient != null) {
            apiClient.disconnect();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.e("Req Code", "" + requestCode);

        switch (requestCode) {
            // Code 2 matches the request made in requestLocationPermission. Only one permission
            // was asked for, so exactly one result is expected.
            case 2: {
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    buildApiClient();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The client stays null until permission is granted, so nothing connects before then.
        if (apiClient != null) {
            apiClient.connect();
        }
    }

    public void orangeclicked(View view) {

        Toast.makeText(this, "Orange means there's a medium amount of traffic.", Toast.LENGTH_SHORT)
                .show();
    }

    private void requestLocationPermission() {

        try {
            // Only fine location is requested; if it is already granted, the client is built
            // straight away.
            if (ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager
                    .PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION}, 2);
            } else {
                buildApiClient();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the location client but does not connect it; connection happens in onResume.
     */
    private synchronized void buildApiClient() {

        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    /**
     * Pushes the current addressText into the address view.
     */
    private void updateAddressView() {

        addressView.setText(addressText);
    }
}
