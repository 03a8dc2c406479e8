/*
 * Shows a rotating compass, the device's coordinates, a reverse-geocoded address and a map that
 * can be shown or hidden, under a banner ad. onCreate gives accelerometer and magnetometer
 * readings to a CompassSensorListener that holds the compass views. It then starts the location
 * path: permission is checked, a GoogleApiClient is built, onResume connects it, and onConnected
 * asks for fixes every 10 seconds. onLocationChanged geocodes each fix, writes it into the texts
 * and, once onMapReady has supplied the map, centers the map on it. onPause drops the sensor
 * registration and the connection, and onResume restores both.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.compass;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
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
import com.google.android.gms.maps.model.LatLng;

import compass.photo.camera.map.gps.gpsmapcamera_compass.MainScreen;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.CompassSensorListener;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class Compass extends AppCompatActivity implements
        View.OnClickListener, SensorEventListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, OnMapReadyCallback {
    /**
     * The activity itself, kept as a field for the toast in checkCompassSensor.
     */
    private final Context context = this;
    private ImageView compassImage;
    private TextView headingText;
    /**
     * Both sensors are looked up once in onCreate and registered with sensorListener again in each
     * onResume.
     */
    private Sensor magnetometer;
    private Sensor accelerometer;
    private SensorManager systemSensorManager;
    private TextView locationText;
    private TextView latLongText;
    private TextView magneticFieldText;
    /**
     * Last fix as text, written by onConnected and onLocationChanged; null until the first fix
     * arrives.
     */
    private String latitude;
    private String longitude;
    /**
     * The manager that onCreate, onResume and onPause register and unregister sensorListener with.
     */
    private SensorManager sensorManager;
    private GoogleMap map;
    /**
     * Tracks whether the map fragment's view is showing; it starts false, matching the GONE that
     * onCreate sets on that view.
     */
    private boolean mapVisible = false;
    private MapFragment mapFragment;
    private ImageView mapToggle;
    /**
     * Created in onCreate with the views it updates; it, not this activity, is the listener
     * registered for the sensor events here.
     */
    private SensorEventListener sensorListener;
    /**
     * Rotation, in degrees, at which the compass image was last left, so each animation starts
     * from the current angle instead of jumping; it holds the negated heading, e.g. -90 after a
     * heading of 90.
     */
    private float currentDegree = 0f;


    /**
     * Asks for at most one address and, if one is found, joins its address line, country name,
     * country code, admin area, postal code and locality with newlines into the address field.
     * With no match the field keeps its earlier text, and any part that is null appears as the
     * word null. It runs on the calling thread and reports an I/O failure as a toast.
     */
    private void reverseGeocode(double lat, double longi) {

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses;
        try {
            addresses = geocoder.getFromLocation(lat, longi, 1);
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
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Only warns when the device reports no compass feature; it still fetches the sensor service
     * and the activity carries on.
     */
    private void checkCompassSensor() {
        if (!getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_SENSOR_COMPASS)) {
            Log.d("COMPASS_SENSOR", "Device has no compass");
            Toast.makeText(context, "Couldn't support your device",
                    Toast.LENGTH_LONG).show();
        }
        systemSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    // Compass Direction
    private String getCompassDirection(float degree) {
        String directon = "";
        // Splits the circle into eight 45-degree sectors centered on the compass points; the
        // ranges overlap by one degree and are tested in order, so each whole degree lands in one
        // sector: 0–22 and 338–359 give N, 23–67 NE, 68–112 E, up to 293–337 NW. For example 90
        // gives E and 300 gives NW; anything above 337 or below 23 gives N, and only NaN fails
        // every test and returns the empty string.
        if (degree < 23 || degree > 337) {
            directon = "N";
        } else if (degree > 22 && degree < 68) {
            directon = "NE";
        } else if (degree > 67 && degree < 113) {
            directon = "E";
        } else if (degree > 112 && degree < 158) {
            directon = "SE";
        } else if (degree > 157 && degree < 203) {
            directon = "S";
        } else if (degree > 202 && degree < 248) {
            directon = "SW";
        } else if (degree > 247 && degree < 293) {
            directon = "W";
        } else if (degree > 292 && degree < 338) {
            directon = "NW";
        }
        return directon;
    }

    /**
     * Must run after setContentView, since every lookup targets the activity_compass layout; it
     * also makes this activity the map toggle's click handler.
     */
    private void findViews() {
        compassImage = findViewById(R.id.standard_compass);
        headingText = findViewById(R.id.compass_heading);
        latLongText = findViewById(R.id.standard_latnlong);
        locationText = findViewById(R.id.compassCureentLocation);

        mapToggle = findViewById(R.id.compass_mapshow);
        mapToggle.setOnClickListener(this);

        locationText.setSelected(true);
    }

    /**
     * Treats values[0] as a heading in degrees and rounds it, so a reading of 89.6 shows as "
     * 90.0°E". The image is then turned to the negated heading, so its north mark stays pointed
     * north as the device turns. fillAfter keeps that angle after the 210 ms animation ends.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float degree = Math.round(event.values[0]);
        headingText.setText(" " + Float.toString(degree) + "°"
                + getCompassDirection(degree));

        RotateAnimation ra = new RotateAnimation(currentDegree, -degree,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        ra.setDuration(210);
        ra.setFillAfter(true);
        compassImage.startAnimation(ra);
        currentDegree = -degree;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    /**
     * Null until location permission is held; every lifecycle method checks for null before
     * connecting or disconnecting.
     */
    private GoogleApiClient googleApiClient;

    /**
     * Builds a client for the fused location API with this activity as its callbacks but does not
     * connect it; onResume makes the connection, and each call replaces the previous client.
     */
    private synchronized void buildApiClient(){
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

    }
    /**
     * Asks for fine location with request code 2, which onRequestPermissionsResult matches; when
     * the permission is already held it builds the client straight away.
     */
    private void requestLocationPermission() {
        try {
            if (ActivityCompat.checkSelfPermission(Compass.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Compass.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);

            } else {
                buildApiClient();

            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }
    @Override
    public void onConnectionSuspended(int i) {

    }
    /**
     * Handles each fix from the updates requested in onConnected. A double's string form parses
     * back to the same value, so lat and lng equal the fix's own coordinates. The geocode runs
     * before updateLocationText, so the texts show this fix's address, or the last one found if
     * this lookup found none.
     */
    @Override
    public void onLocationChanged(Location location) {

            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());

        double lat=Double.parseDouble(latitude);
        double lng=Double.parseDouble(longitude);

        reverseGeocode(lat,lng);

        LatLng latLng = new LatLng(lat,lng);

        updateLocationText();
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
        CameraUpdate zoomUpdate = CameraUpdateFactory.zoomTo(14f);
        Log.d("lalong", String.valueOf(location.getLatitude()));
        // map is null until onMapReady has run; a fix before that only updates the texts.
        if (map != null) {
            map.moveCamera(cameraUpdate);
            map.animateCamera(zoomUpdate);
        }

    }


    /**
     * Keeps the map for later fixes and turns on its my-location layer only when fine or coarse
     * location is granted; otherwise the layer stays off.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)

        {
            map.setMyLocationEnabled(true);
        }

    }



    /**
     * Text built by reverseGeocode, empty until the first successful lookup and read by
     * updateLocationText.
     */
    private String address="";
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.compass_mapshow:
                if (mapVisible == false) {
                    mapFragment.getView().setVisibility(View.VISIBLE);
                    mapVisible = true;

                    headingText.setTextColor(Color.BLACK);
                    compassImage
                            .setColorFilter(Color.BLACK);

                } else {
                    mapFragment.getView().setVisibility(View.GONE);
                    mapVisible = false;

                    locationText.setTextColor(Color.WHITE);
                    magneticFieldText.setTextColor(Color.WHITE);
                    headingText.setTextColor(Color.WHITE);
                    latLongText.setTextColor(Color.WHITE);
                    compassImage
                            .setColorFilter(null);

                }

                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout is set before any view lookup, and the views exist before they
        // are passed to CompassSensorListener.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);
        findViews();


        magneticFieldText = findViewById(R.id.magentic_fireld);

        sensorManager=(SensorManager)getSystemService(Context.SENSOR_SERVICE);
        // Each sensor is looked up only when the manager exists, otherwise it stays null.
        accelerometer = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
        magnetometer = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) : null;

        sensorListener = new CompassSensorListener(Compass.this,sensorManager,compassImage,headingText,magneticFieldText);
        // SENSOR_DELAY_GAME asks for a faster rate than SENSOR_DELAY_NORMAL or SENSOR_DELAY_UI.
        sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(sensorListener, magnetometer, SensorManager.SENSOR_DELAY_GAME);

        requestLocationPermission();

        adView = findViewById(R.id.compass_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdLoaded() {
                // The ad view is made visible only once an ad has loaded.
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked() {
            }
        });
        // The map loads asynchronously into onMapReady, and the fragment's view is hidden so the
        // compass shows first.
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.compass_map);
        mapFragment.getMapAsync(this);
        mapFragment.getView().setVisibility(View.GONE);

        checkCompassSensor();

    }
    /**
     * Shows latitude and longitude on two lines and the address on its own view; before any fix
     * the coordinates are null and render as the word null.
     */
    private void updateLocationText() {
        latLongText.setText(latitude + "\n" + longitude);
        locationText.setText(address);
    }
    /**
     * Requests high-accuracy updates about every 10 seconds, delivered to onLocationChanged. It
     * then shows the last known location at once if the provider has one; no geocode is run, so
     * the address text keeps what it held. Nothing is requested when neither fine nor coarse
     * location is granted.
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
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());

            }
            updateLocationText();

        }
    }

    /**
     * Replaces the client with a new, unconnected one, which is connected the next time onResume
     * runs.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        buildApiClient();
    }

    private AdView adView;
    /**
     * Registers sensorListener again for both sensors. It also connects the client if one has been
     * built, which leads to onConnected and the location requests.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(sensorListener, magnetometer, SensorManager.SENSOR_DELAY_GAME);
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters from both sensors, since one listener serves them both. Disconnecting also
        // ends the location updates; onResume connects again.
        sensorManager.unregisterListener(sensorListener);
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
     * Opens MainScreen and finishes this activity instead of returning through the back stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainScreen.class));
        finish();

    }


    /**
     * Builds the client only when request code 2 returns a single granted result; after a denial
     * the client stays null and no fix is ever requested.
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



}
