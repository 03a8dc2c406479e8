/*
 * Shows the elevation of a point, fetched as JSON from an elevation web service, as digital text
 * and as angles on a dial view, beside the point's coordinates, street address and a compass
 * heading. The activity is its own callback for the location client, location updates, clicks and
 * the map. onResume connects the client and onConnected starts updates once a minute. Each new
 * fix, or each time the map camera settles, writes the shared lat and lng fields and starts a
 * DownloadJsonData task. That task reads lat and lng in the background, and its onPostExecute
 * draws the result in the unit saved under "SPEED_MODE" in the "ALTIMETER" preferences. A unit
 * button cycles metres, feet and yards, and an icon swaps the dial for a map; while the map is
 * showing, location fixes only refresh the address label.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.Altimeter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import compass.photo.camera.map.gps.gpsmapcamera_compass.Activity.HomeActivity;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.AdsConstants;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.LogUtils;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.PrefUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the connection, location, click and map callbacks itself, so every listener
 * registered below is this activity.
 */
public class AltimeterActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, View.OnClickListener, OnMapReadyCallback {

    private static final String TAG = "AltimeterActivity";

    private TextView tv_alt_lat, tv_alt_lng, tv_alt_address, tv_alt_azimuth;
    TextView tv_altitude;
    Geocoder geocoder;

    Typeface digital_tf;
    Altimeter_view_a altView;
    private Button btnMetrics;
    GoogleMap gMap;
    /**
     * Boxed so they stay null until the first fix or camera-idle event; updateUI unboxes them, so
     * it must not run before they are set.
     */
    Double lat, lng;

    Context context = this;
    Context mContext = this;
    PrefUtils prefUtils;
    /**
     * Latest elevation in metres, floored to two decimals, written only by onPostExecute; it stays
     * 0 until the first download succeeds.
     */
    double alt_val;
    private static final int PLACE_PICKER_REQUEST_ONE = 99;
    /**
     * Filled as a side effect of getAddress; it keeps its old text when a lookup finds nothing or
     * fails.
     */
    private String sAdd = "";
    private LinearLayout ll_altimeter_bottom_buttons;
    private ImageView ivAltCompas;
    private RelativeLayout rl_map_container, rl_image_container;
    private final boolean isRlSearchVisible = false;
    /**
     * Toggled by the show-map icon; true while the map container replaces the dial container.
     */
    private boolean isMapVisible = false;
    SupportMapFragment mapFragment;
    /**
     * Last device fix taken while the dial was showing; the my-location button and closing the map
     * animate to it.
     */
    LatLng currentLocation;


    /**
     * One listener shared by the accelerometer and magnetometer registrations, so a single
     * unregister call removes both.
     */
    private AltimetreSensorEventListener eListener;
    private SensorManager sensorManager;


    private GoogleApiClient mGoogleApiClient;
    /**
     * Position in the unit cycle of changemetrics: 1 after metres, 2 after feet, 0 after yards.
     */
    int METRIC_COUNT;
    private ImageView iv_clock;
    /**
     * One metre is about 3.2808 feet; the yard factor below is about 1.0936 yards per metre.
     */
    private static final double METRIC_TO_FEET = 3.28083989501312;
    private static final double METRIC_TO_YARD = 1.09361;
    SharedPreferences.Editor editor;
    /**
     * 1 = metres, 2 = feet, 3 = yards; persisted as "SPEED_MODE" so a later download keeps the
     * unit.
     */
    private int METRICSMODE;
    /**
     * 1 when only the second-hand dial is driven, 2 when the minute hand is also set; stored as
     * "SHOWSECONDDIAL".
     */
    private int SHOW_SECOND_DIAL;
    LatLng cameraIdelLatLng;
    /**
     * Raw response text of the latest elevation request, or null when that request threw.
     */
    String elevationResponse;
    /**
     * Integer copy of isMapVisible, 0 for the dial and 1 for the map; onLocationChanged only moves
     * the elevation point when it is 0.
     */
    int MAP_SHOW = 0;

    /**
     * Performs a blocking GET and returns the whole response body as one string. For a non-200
     * status it reads the error body instead, so the caller still gets text. On any exception it
     * returns null. It must run off the main thread, which is why only doInBackground calls it.
     */
    public static String excuteGet(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("content-type", "application/json;  charset=utf-8");
            connection.setRequestProperty("Content-Language", "en-US");
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(false);
            InputStream in;
            // Only 200 counts as success; other statuses still return their body, which then fails
            // to parse as elevation data.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();
            } else {
                in = connection.getErrorStream();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuffer lines = new StringBuffer();
            String line = "";
            while ((line = reader.readLine()) != null) {
                // Every line is followed by a carriage return, so "a\nb" comes back as "a\rb\r";
                // the JSON parser treats these as whitespace.
                lines = lines.append(line).append('\r');
            }
            reader.close();
            return lines.toString();
        } catch (Exception e) {
        } finally {
            // Runs on both success and failure, so the connection is released before either
            // return.
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached only when the try block threw, for example on a network error.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set language

        prefUtils = new PrefUtils(mContext);
        // Falls back to "en" when no language was chosen, and the locale is applied before
        // setContentView so the layout inflates with strings in that language.
        String lang = prefUtils.getStringFromPreference(PrefUtils.KEY_LANGUAGE, "en");
        Locale locale = new Locale(lang);
        Configuration config = mContext.getResources().getConfiguration();
        config.locale = locale;
        mContext.getResources().updateConfiguration(config, mContext.getResources().getDisplayMetrics());

        setContentView(R.layout.activity_altimeter);

        shownativeAD();


        new PrefUtils(mContext);


        // Only builds the client; onResume is the call that connects it.
        buildGoogleApiClient();
        altView = findViewById(R.id.altimeter_view);
        tv_altitude = findViewById(R.id.tv_altitude);
        tv_alt_lat = findViewById(R.id.tv_alt_latitude);
        tv_alt_lng = findViewById(R.id.tv_alt_longitude);
        tv_alt_address = findViewById(R.id.tv_alt_location);
        tv_alt_azimuth = findViewById(R.id.tv_alt_azimuth);
        ivAltCompas = findViewById(R.id.iv_alt_compass);
        ImageView iv_show_map = findViewById(R.id.iv_alt_show_map);
        ll_altimeter_bottom_buttons = findViewById(R.id.ll_altimeter_bottom_buttons);
        iv_show_map.setOnClickListener(this);
        ImageView btnMyLoc = findViewById(R.id.alt_currentlocation);
        ImageView btnSateLiteMap = findViewById(R.id.alt_maptype);
        rl_map_container = findViewById(R.id.rl_map_container);
        rl_image_container = findViewById(R.id.rl_alt_img_container);
        ImageView btnZoomIn = findViewById(R.id.alt_zoomin);
        ImageView btnZoomOut = findViewById(R.id.alt_zoomout);
        btnMyLoc.setOnClickListener(this);
        btnSateLiteMap.setOnClickListener(this);
        // Repeats the listener set two lines above; a view keeps a single click listener, so the
        // second call changes nothing.
        btnMyLoc.setOnClickListener(this);
        btnZoomIn.setOnClickListener(this);
        btnZoomOut.setOnClickListener(this);
        btnMetrics = findViewById(R.id.btnMetrics);
        tv_alt_address.setSelected(true);
        // Loads the seven-segment style font from assets; it is used only for the altitude number.
        digital_tf = Typeface.createFromAsset(context.getAssets(), "fonts/digital-7.ttf");
        tv_altitude.setTypeface(digital_tf);

        btnMetrics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changemetrics();
            }
        });

        // Must follow the findViewById calls, because the sensor listener is given the compass
        // image and azimuth text views.
        compassChechking();
        geocoder = new Geocoder(this, Locale.getDefault());

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.altimeter_map);
        // The map arrives asynchronously in onMapReady; until then gMap is null.
        mapFragment.getMapAsync(this);
    }

    /**
     * Each press moves through a fixed cycle: metres (count 1), feet (2), then yards, which resets
     * the count to 0. onPostExecute sets the count to the unit it showed, so the next press shows
     * the unit the button names. The chosen mode is stored as "SPEED_MODE" so onPostExecute can
     * show the same unit after the next elevation download.
     */
    private void changemetrics() {
        METRIC_COUNT++;
        if (METRIC_COUNT == 1) {
            //SHOW M
            METRICSMODE = 1;
            LogUtils.debug(TAG, String.valueOf(METRICSMODE));
            editor = context.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).edit();
            editor.putInt("SPEED_MODE", METRICSMODE);
            editor.apply();
            tv_altitude.setText(alt_val + " m");
            altView.setAlt_unit_value(alt_val);
            altView.setMetricsUnit("M");
            // Rounded to whole metres for the small-altitude dial, where one turn is about 1000 m:
            // 500 m gives 500 / 2.778 = 179 degrees.
            int value = (int) Math.round(alt_val);
            if (alt_val > 1000) {
                SHOW_SECOND_DIAL = 2;
                LogUtils.debug(TAG, String.valueOf(SHOW_SECOND_DIAL));
                editor = context.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).edit();
                editor.putInt("SHOWSECONDDIAL", SHOW_SECOND_DIAL);
                editor.apply();
                // Minute hand shows the last two digits and second hand the rest. For 1234.56 m,
                // tempTen = 34, so the minute hand gets 34 / 0.27778 = 122 degrees and the second
                // hand gets 1200 / 27.778 = 43 degrees.
                double tempTen = (int) (alt_val % 100);
                int second_angle = (int) ((int) ((alt_val) - tempTen) / 27.778);
                altView.setmMdegree((int) (tempTen / 0.27778));
                altView.setmSdegree(second_angle);
            } else {
                SHOW_SECOND_DIAL = 1;
                editor = context.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).edit();
                editor.putInt("SHOWSECONDDIAL", SHOW_SECOND_DIAL);
                editor.apply();
                altView.setmSdegree((int) (value / 2.778));
            }
            btnMetrics.setText("FT");
        } else if (METRIC_COUNT == 2) {
            //SHOW FEETS

            METRICSMODE = 2;

            SHOW_SECOND_DIAL = 2;
            LogUtils.debug(TAG, String.valueOf(SHOW_SECOND_DIAL));
            editor = context.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).edit();
            editor.putInt("SPEED_MODE", METRICSMODE);
            editor.putInt("SHOWSECONDDIAL", SHOW_SECOND_DIAL);
            editor.apply();

            double alt_value_feets = (alt_val * METRIC_TO_FEET);
            double noOfDigitsAfterDecimal = 2;
            // Floors to two decimals rather than rounding: 100 m gives 328.0839 ft, which becomes
            // 32808 / 100 = 328.08.
            alt_value_feets = Math.floor(alt_value_feets * Math.pow(10, noOfDigitsAfterDecimal)) / Math.pow(10, noOfDigitsAfterDecimal);
            tv_altitude.setText(alt_value_feets + " ft");
            altView.setAlt_unit_value(alt_value_feets);
            altView.setMetricsUnit("ft");
            btnMetrics.setText("Yd");

            // Above 10000 ft the scale widens: the minute hand spans 1000 ft per turn and the
            // second hand about 30000 ft per turn. For 12345.67 ft the hands get 345 / 2.7778 =
            // 124 degrees and 12000 / 83.333 = 144 degrees.
            if (alt_value_feets > 10000) {
                double tempTen = (int) (alt_value_feets % 1000);
                altView.setmMdegree((int) (tempTen / 2.7778));
                altView.setmSdegree((int) (((int) (alt_value_feets - tempTen) / 83.333)));

            } else {
                double tempTen = (int) (alt_value_feets % 100);
                int second_angle = (int) ((int) ((alt_value_feets) - tempTen) / 27.778);
                altView.setmMdegree((int) (tempTen / 0.27778));
                altView.setmSdegree(second_angle);
            }

        } else {
            //SHOW Yards
            METRIC_COUNT = 0;
            LogUtils.debug(TAG, String.valueOf(METRICSMODE));
            METRICSMODE = 3;
            editor = context.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).edit();
            editor.putInt("SPEED_MODE", METRICSMODE);
            editor.apply();
            double alt_value_yards = (alt_val * METRIC_TO_YARD);
            double noOfDigitsAfterDecimal = 2;
            alt_value_yards = Math.floor(alt_value_yards * Math.pow(10, noOfDigitsAfterDecimal)) / Math.pow(10, noOfDigitsAfterDecimal);
            tv_altitude.setText(alt_value_yards + " yd");
            altView.setAlt_unit_value(alt_value_yards);
            altView.setMetricsUnit("YD");
            btnMetrics.setText("M");
            // Whether the yard dial gets both hands is decided by the metre value, not by the yard
            // value.
            if (alt_val > 1000) {

                SHOW_SECOND_DIAL = 2;
                editor = context.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).edit();
                editor.putInt("SHOWSECONDDIAL", SHOW_SECOND_DIAL);
                editor.apply();
                // Minute hand spans 1000 yd per turn and second hand about 15000 yd: 1200 yd gives
                // 200 / 2.7778 = 71 degrees and 1000 / 41.66667 = 24 degrees.
                double tempTen = (int) (alt_value_yards % 1000);
                altView.setmMdegree((int) (tempTen / 2.7778));
                altView.setmSdegree((int) ((int) (alt_value_yards - tempTen) / 41.66667));


            } else {
                SHOW_SECOND_DIAL = 1;

                editor = context.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).edit();
                editor.putInt("SHOWSECONDDIAL", SHOW_SECOND_DIAL);
                editor.apply();
                // Single hand at about 1000 yd per turn, for example 500 yd gives 179 degrees.
                altView.setmSdegree((int) (alt_value_yards / 2.778));
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same feature check as compassChechking, so sensorManager and eListener exist
        // whenever this branch unregisters.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
            Log.d("COMPASS_SENSOR", "Device has no compass");
        } else {
            sensorManager.unregisterListener(eListener);
        }
        // Disconnecting also ends the location updates; onResume connects again.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Requests only the location services API; the connection outcome comes back through
     * onConnected or onConnectionFailed.
     */
    private synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    private void compassChechking() {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
            Log.d("COMPASS_SENSOR", "Device has no compass");
            // Without a compass feature the compass image is hidden and no sensors are registered.
            ivAltCompas.setVisibility(View.GONE);
        } else {
            // Only devices with a compass feature reach this point, so sensorManager stays null
            // otherwise; onPause relies on the same condition.
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor accelorometer = null;
            if (sensorManager != null) {
                accelorometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
            Sensor magnetor = null;
            if (sensorManager != null) {
                magnetor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            }

            // onCreate and onResume both get here; the one listener is kept, so onPause removes
            // the only one registered.
            if (eListener == null) {
                eListener = new AltimetreSensorEventListener(context, sensorManager, ivAltCompas, tv_alt_azimuth);
            }
            // Both sensors feed one listener at game rate, the faster rate usually used for smooth
            // heading updates.
            sensorManager.registerListener(eListener, accelorometer, SensorManager.SENSOR_DELAY_GAME);
            sensorManager.registerListener(eListener, magnetor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * Starts the ads SDK and requests one native ad; the container is made visible only when an ad
     * actually loads.
     */
    public void shownativeAD() {
        MobileAds.initialize(this);

        AdLoader.Builder builder = new AdLoader.Builder(this, AdsConstants.ADMOB_NATIVE);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {

                ColorDrawable back = new ColorDrawable(ContextCompat.getColor(mContext, R.color.white));
                RelativeLayout nativead = findViewById(R.id.native_ad_container);
                // The container is shown here, once an ad has arrived, before the template is
                // bound.
                nativead.setVisibility(View.VISIBLE);
                NativeTemplateStyle styles = new
                        NativeTemplateStyle.Builder().withMainBackgroundColor(back).build();


                TemplateView template = findViewById(R.id.native_ad);
                // The style is applied before the ad is bound, with a white main background.
                template.setStyles(styles);
                template.setNativeAd(unifiedNativeAd);

            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the sensors again each time the screen returns, because onPause removed them.
        compassChechking();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Reverse-geocodes one point and stores the first address line in sAdd instead of returning
     * it; callers read sAdd afterwards. The lookup runs on the calling thread.
     */
    private void getAddress(double lat, double lng) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addressList = geocoder.getFromLocation(
                    lat, lng, 1);
            // An empty or null result leaves sAdd at its previous value, so the label keeps the
            // old address.
            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);
                sAdd = address.getAddressLine(0);


            }
        } catch (IOException e) {
            // An I/O failure also keeps the previous address.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {

        // Requests high-accuracy fixes every 60 seconds, delivered to onLocationChanged.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(60 * 1000);
        // Without fine or coarse permission, no updates are requested and no last fix is read, so
        // the screen stays empty.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
        // May be null on a device with no recent fix; in that case the first values arrive only
        // through onLocationChanged.
        Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (location != null) {
            lat = location.getLatitude();
            lng = location.getLongitude();
            // The download reads lat and lng when it runs in the background, so it starts only
            // once they hold the last location.
            DownloadJsonData download = new DownloadJsonData();
            download.execute();
            updateUI();

        }

    }

    @Override
    public void onLocationChanged(Location location) {

        // Every fix updates lat, lng and the address label, even while the map is open.
        lat = location.getLatitude();
        lng = location.getLongitude();
        getAddress(lat, lng);
        tv_alt_address.setText(sAdd);


        // Only while the dial is showing does a fix become the elevation point and the my-location
        // target. With the map open, camera-idle events set the point instead.
        if (MAP_SHOW == 0) {
            lat = location.getLatitude();
            lng = location.getLongitude();
            currentLocation = new LatLng(lat, lng);

            new DownloadJsonData().execute();

            updateUI();
            getAddress(lat, lng);

        }
    }

    /**
     * Formats the shared lat and lng as degrees, minutes and whole seconds, and shows the cached
     * address.
     */
    private void updateUI() {
        tv_alt_lat.setText(convertlatitude(lat));
        tv_alt_lng.setText(convertlongitude(lng));
        tv_alt_address.setText(sAdd);

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Retries the connection immediately after any failure, with no delay or limit.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.alt_currentlocation:
                if (currentLocation != null) {
                    // Zoom 16 when recentring from the button; closing the map uses 18.
                    CameraUpdate cl = CameraUpdateFactory.newLatLngZoom(currentLocation, 16);
                    gMap.animateCamera(cl);

                } else {

                    Toast.makeText(context, this.getResources().getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.alt_maptype:
                Random r = new Random();
                int mn = 0;
                int mx = 4;
                // Picks 0 to 3 at random, so the map type can repeat on consecutive presses.
                int result = r.nextInt(mx - mn) + mn;

                if (result == 0) {
                    gMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                } else if (result == 1) {
                    gMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                } else if (result == 2) {
                    gMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);

                } else if (result == 3) {

                    gMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                }

                break;
            case R.id.alt_zoomin:
                // Steps one zoom level; the camera-idle listener then fires and refreshes the
                // elevation for the new centre.
                gMap.animateCamera(CameraUpdateFactory.zoomIn());
                break;
            case R.id.alt_zoomout:
                gMap.animateCamera(CameraUpdateFactory.zoomOut());
                break;
            case R.id.iv_alt_show_map:

                // Opening the map stops fixes from moving the elevation point; from then on
                // panning the map chooses the point.
                if (isMapVisible == false) {
                    isMapVisible = true;
                    MAP_SHOW = 1;
                    editor = context.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).edit();
                    editor.putInt("MAP_SHOW", MAP_SHOW);
                    editor.apply();
                    rl_image_container.setVisibility(View.GONE);
                    rl_map_container.setVisibility(View.VISIBLE);
                    ll_altimeter_bottom_buttons.setVisibility(View.VISIBLE);
                } else {
                    isMapVisible = false;
                    rl_image_container.setVisibility(View.VISIBLE);
                    rl_map_container.setVisibility(View.GONE);
                    ll_altimeter_bottom_buttons.setVisibility(View.GONE);
                    MAP_SHOW = 0;
                    // Without a fix yet (e.g. no location permission) there is no position to show.
                    if (lat != null && lng != null) {
                        updateUI();
                    }
                    editor = context.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).edit();
                    editor.putInt("MAP_SHOW", MAP_SHOW);
                    editor.apply();
                    if (currentLocation != null) {
                        // Re-centres the hidden map on the last fix taken in dial mode.
                        CameraUpdate cl = CameraUpdateFactory.newLatLngZoom(currentLocation, 18);
                        gMap.animateCamera(cl);

                    }
                }

                break;
            default:
                break;
        }

    }

    /**
     * Builds a label such as "S 33°52'7\"" from -33.8688: the sign picks N or S, and the absolute
     * value is split into degrees, minutes and seconds.
     */
    private String convertlatitude(double value) {
        StringBuilder stringBuilder = new StringBuilder();
        if (value < 0) {
            stringBuilder.append("S ");
        } else {
            stringBuilder.append("N ");
        }
        // Returns "degrees:minutes:seconds" with fractional seconds, for example "33:52:7.68".
        String coor = Location.convert(Math.abs(value), Location.FORMAT_SECONDS);
        String s[] = coor.split(":");
        stringBuilder.append(s[0]);
        stringBuilder.append("\u00B0");
        stringBuilder.append(s[1]);
        stringBuilder.append("'");
        // Drops the fractional seconds by cutting at the dot, so 7.68 becomes 7 with no rounding.
        stringBuilder.append(s[2].split("\\.")[0]);
        stringBuilder.append("\"");
        return stringBuilder.toString();
    }

    /**
     * Same layout as convertlatitude, with E or W chosen by the sign of the longitude.
     */
    private String convertlongitude(double value) {
        StringBuilder stringBuilderLong = new StringBuilder();
        if (value < 0) {
            stringBuilderLong.append("W ");
        } else {
            stringBuilderLong.append("E ");
        }
        String lonCorr = Location.convert(Math.abs(value), Location.FORMAT_SECONDS);
        String sLong[] = lonCorr.split(":");
        stringBuilderLong.append(sLong[0]);
        stringBuilderLong.append("\u00B0");
        stringBuilderLong.append(sLong[1]);
        stringBuilderLong.append("'");
        stringBuilderLong.append(sLong[2].split("\\.")[0]);
        stringBuilderLong.append("\"");
        return stringBuilderLong.toString();

    }

    @Override
    public void onMapReady(GoogleMap gMaps) {
        // Stored before the permission check, so the click handlers can use the map even when
        // permission is missing.
        gMap = gMaps;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        // Shows the blue location dot but hides the built-in button, because the layout has its
        // own my-location button.
        gMap.setMyLocationEnabled(true);
        gMap.getUiSettings().setMyLocationButtonEnabled(false);


        // After every pan, zoom or animation stops, the map centre becomes the elevation point.
        // This happens only when location permission was granted.
        gMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {

            @Override
            public void onCameraIdle() {
                //get latlng at the center of the map
                cameraIdelLatLng = gMap.getCameraPosition().target;
                lat = cameraIdelLatLng.latitude;
                lng = cameraIdelLatLng.longitude;
                DownloadJsonData downloadJsonData = new DownloadJsonData();
                downloadJsonData.execute();
                getAddress(lat, lng);
                updateUI();
                Log.d(TAG, "onCameraIdle: " + lat + "," + lng);
            }
        });
    }


    /**
     * Queries the elevation service for the current lat and lng. The response text is also kept in
     * the field elevationResponse.
     */
    public class DownloadJsonData extends AsyncTask<Void, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {


            // The URL is built when the task runs, so it uses the latest lat and lng, not the
            // values at the time the task was created.
            elevationResponse = excuteGet(AdsConstants.GOOGLE_MAPS_HOST + "/maps/api/elevation/json?locations=" + lat + "," + lng + "&sensor=true&key=" + getResources().getString(R.string.map_api_key));

            return elevationResponse;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Double d = Double.NaN;
                // A null response or one without results throws here or at index 0 below; the
                // catch swallows it and the previous reading stays on screen.
                JSONObject object = new JSONObject(s);
                JSONArray arr = object.getJSONArray("results");
                object = arr.getJSONObject(0);
                d = Double.valueOf(String.valueOf(object.getDouble("elevation")));

                // Floors to centimetres: 1234.567 becomes 1234.56, and -3.451 becomes -3.46.
                alt_val = Math.floor(d * 100) / 100;
                SharedPreferences sharedPreferences = context.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE);
                METRICSMODE = sharedPreferences.getInt("SPEED_MODE", 1);
                // Maps the stored mode to the cycle counter: 1 to 1, 2 to 2 and 3 to 0, so the
                // next press of the unit button moves to the following unit.
                METRIC_COUNT = METRICSMODE % 3;
                if (METRICSMODE == 1) {
                    btnMetrics.setText("Ft");
                    tv_altitude.setText(alt_val + " M");
                    altView.setAlt_unit_value(alt_val);
                    altView.setMetricsUnit("M");
                    int value = (int) Math.round(alt_val);
                    // Default for readings up to 1000 m; the branch below replaces it for higher
                    // values.
                    int second_angle = (int) (value / 2.778);
                    altView.setmSdegree(second_angle);

                    if (alt_val > 1000) {
                        SHOW_SECOND_DIAL = 2;
                        editor = context.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).edit();
                        editor.putInt("SHOWSECONDDIAL", SHOW_SECOND_DIAL);
                        editor.apply();
                        double tempTen = (int) (alt_val % 100);
                        second_angle = (int) ((int) ((alt_val) - tempTen) / 27.778);
                        altView.setmMdegree((int) (tempTen / 0.27778));
                        altView.setmSdegree(second_angle);
                    } else {
                        if (alt_val <= 1000) {
                            SHOW_SECOND_DIAL = 1;
                            editor = context.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).edit();
                            editor.putInt("SHOWSECONDDIAL", SHOW_SECOND_DIAL);
                            editor.apply();
                        }


                    }
                } else if (METRICSMODE == 2) {
                    double alt_value_feets = (alt_val * METRIC_TO_FEET);
                    double noOfDigitsAfterDecimal = 2;
                    alt_value_feets = Math.floor(alt_value_feets * Math.pow(10, noOfDigitsAfterDecimal)) / Math.pow(10, noOfDigitsAfterDecimal);
                    btnMetrics.setText("Yd");
                    tv_altitude.setText(alt_value_feets + " ft");
                    altView.setAlt_unit_value(alt_value_feets);
                    altView.setMetricsUnit("ft");

                    Log.d("ALTVALUE_FEETS", "" + alt_value_feets);
                    // Always sets both hands on the 100-per-turn scale, then the check below
                    // replaces them for readings above 10000 ft.
                    double tempTen = (int) (alt_value_feets % 100);
                    altView.setmMdegree((int) (tempTen / 0.27778));
                    altView.setmSdegree((int) ((int) (alt_value_feets - tempTen) / 27.778));
                    SHOW_SECOND_DIAL = 2;
                    editor = context.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).edit();
                    editor.putInt("SHOWSECONDDIAL", SHOW_SECOND_DIAL);
                    editor.apply();

                    if (alt_value_feets > 10000) {
                        tempTen = (int) (alt_value_feets % 1000);
                        altView.setmMdegree((int) (tempTen / 2.7778));
                        altView.setmSdegree((int) (((int) (alt_value_feets - tempTen) / 83.333)));

                    }
                } else {
                    // Any stored mode other than 1 or 2 is drawn as yards.
                    double alt_value_yards = (alt_val * METRIC_TO_YARD);
                    double noOfDigitsAfterDecimal = 2;
                    alt_value_yards = Math.floor(alt_value_yards * Math.pow(10, noOfDigitsAfterDecimal)) / Math.pow(10, noOfDigitsAfterDecimal);
                    tv_altitude.setText(alt_value_yards + " YD");
                    altView.setAlt_unit_value(alt_value_yards);
                    altView.setMetricsUnit("YD");
                    // Single-hand yard scale, replaced below when the metre value is above 1000.
                    altView.setmSdegree((int) (alt_value_yards / 2.778));
                    btnMetrics.setText("M");
                    if (alt_val > 1000) {

                        SHOW_SECOND_DIAL = 2;
                        editor = context.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).edit();
                        editor.putInt("SHOWSECONDDIAL", SHOW_SECOND_DIAL);
                        editor.apply();
                        double tempTen = (int) (alt_value_yards % 1000);
                        altView.setmMdegree((int) (tempTen / 2.7778));
                        altView.setmSdegree((int) ((int) (alt_value_yards - tempTen) / 41.66667));
                    }
                }
                Log.d(TAG, String.valueOf(d));

            } catch (Exception e) {

            }


        }

    }

    @Override
    public void onBackPressed() {
        // Back always opens the home screen and closes this one, whatever screen came before.
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
    }
}
