/*
 * Shows a compass heading together with the device's current location, given as degrees, minutes
 * and seconds with a reverse-geocoded address, plus copy and share actions and a native ad. The
 * heading comes from the accelerometer and magnetic sensors through MySensorEventListener, which
 * compassChechking registers from onCreate and again from onResume, and which onPause removes.
 * Location comes from the fused provider through GoogleApiClient: onResume connects, onConnected
 * asks for updates every second, onLocationChanged stores lat and lng and calls updateUI, and
 * onPause disconnects. A separate SensorListener runs from onStart to onStop, but its callbacks do
 * nothing here. Copy and share act only once lat, lng and sAdd are all set.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.compass;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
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

import compass.photo.camera.map.gps.gpsmapcamera_compass.Activity.HomeActivity;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.AdsConstants;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class CompassMain extends AppCompatActivity implements SensorListener.OnValueChangedListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, View.OnClickListener {
    ImageView share_address, copy_address;
    private final Context mContext = this;
    LinearLayout ll_address, ll_latlng;
    /**
     * Holds the last address getAddress found; a failed lookup leaves it unchanged, and copy and
     * share both require it to be non-null.
     */
    String sAdd;
    TextView tv_azimuth_degree, tv_azimuth_text, tv_longitude, tv_latitude, tv_accuracy;
    TextView tv_magnetic_field, tv_address, tv_magnetic_label, tv_latlng_label, tv_accuracy_label;
    LocationManager locationManager;
    private GoogleApiClient mGoogleApiClient;
    private final Location currentBestLocation = null;
    CompassView compassView;
    LinearLayout llCompass;
    private FrameLayout adView;
    private SensorListener mSensorListener;
    Geocoder geocoder;
    /**
     * Boxed so that null means no fix yet; onLocationChanged always sets both at once.
     */
    Double lat, lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass_main);
        initilizecontrols();
        buildGoogleApiClient();
        geocoder = new Geocoder(this, Locale.getDefault());
        // Runs last, so the views and sensors are already set up before any ad arrives.
        shownativeAD();

    }

    public void shownativeAD() {

        MobileAds.initialize(this);

        // The ad container is made visible only inside the load callback, so if no ad loads the
        // container stays as the layout left it.
        final AdLoader adLoader = new AdLoader.Builder(this, AdsConstants.ADMOB_NATIVE)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(mContext, R.color.white));
                        ((RelativeLayout) findViewById(R.id.native_ad_container)).setVisibility(View.VISIBLE);
                        // The template gets a white main background taken from the app's colour
                        // resource.
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(colorDrawable).build();
                        TemplateView template = findViewById(R.id.native_ad);
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);
                    }
                }).build();

        AdRequest adRequest = new AdRequest.Builder().build();

        adLoader.loadAd(adRequest);
    }

    /**
     * Must run after setContentView, since every field here comes from findViewById on that
     * layout.
     */
    public void initilizecontrols() {
        compassView = findViewById(R.id.compassView);
        tv_azimuth_degree = findViewById(R.id.tv_azimuth_degree);
        tv_azimuth_text = findViewById(R.id.tv_azimuth_text);
        tv_latitude = findViewById(R.id.tv_latitude);
        tv_longitude = findViewById(R.id.tv_longitude);
        tv_accuracy = findViewById(R.id.tv_accuracy);
        tv_magnetic_field = findViewById(R.id.tv_magneticfield);
        tv_address = findViewById(R.id.tv_address);
        share_address = findViewById(R.id.share_address);
        copy_address = findViewById(R.id.copy_address);
        tv_magnetic_label = findViewById(R.id.tv_magnetic_label);
        tv_accuracy_label = findViewById(R.id.tv_accuracy_label);
        tv_latlng_label = findViewById(R.id.tv_latlng_label);
        ll_latlng = findViewById(R.id.ll_latlng);
        ll_address = findViewById(R.id.ll_address);
        share_address.setOnClickListener(this);
        copy_address.setOnClickListener(this);

        // Runs after the views above are found, because compassChechking passes compassView and
        // the text views to MySensorEventListener.
        compassChechking();
        // Uses the application context, so the listener does not hold a reference to this
        // activity.
        mSensorListener = new SensorListener(getApplicationContext());
        mSensorListener.setOnValueChangedListener(this);


    }

    private SensorManager sensorManager;
    private SensorEventListener eListener;

    /**
     * Without a compass feature the user only sees a dialog whose OK button just dismisses it;
     * nothing is registered and the heading views are never updated.
     */
    private void compassChechking() {
        PackageManager packageManager = mContext.getPackageManager();
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CompassMain.this);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setMessage(getResources().getString(R.string.compass_device_not_supported)).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        } else {
            sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            final Sensor accelerometerSensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
            final Sensor magneticFieldSensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) : null;
            // onCreate and onResume both get here; the one listener is kept, so onPause removes
            // the only one registered.
            if (eListener == null)
                eListener = new MySensorEventListener(mContext, sensorManager, compassView, tv_azimuth_degree, tv_azimuth_text, tv_accuracy, tv_magnetic_field);

            // Both sensors report to the same listener at normal rate; a heading needs readings
            // from both.
            sensorManager.registerListener(eListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(eListener, magneticFieldSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Only builds the client; connecting is left to onResume, so no location work starts until the
     * screen is in front.
     */
    private synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

    }

    static final int TWO_MINUTES = 1000 * 60 * 2;

    /* ========= Gps work Methods */
    protected void onResume() {
        super.onResume();
        compassChechking();
        // Connecting in onResume fires onConnected, which starts location updates; onPause
        // disconnects, which ends them.
        if (mGoogleApiClient != null) mGoogleApiClient.connect();

    }

    @Override
    public void onPause() {
        super.onPause();
        PackageManager packageManager = mContext.getPackageManager();
        // Repeats the feature check from compassChechking, because sensorManager and eListener are
        // only set on the branch that has a compass.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS))
            Log.d("COMPASS_SENSOR", "Device has no compass");
        else
            sensorManager.unregisterListener(eListener);
        // Disconnecting stops the fused updates that onConnected requested.
        if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // start and stop are paired with onStart and onStop, so the listener runs only while the
        // screen is visible.
        if (mSensorListener != null)
            mSensorListener.start();

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mSensorListener != null)
            mSensorListener.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnects again on destroy, in addition to onPause.
        if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Both coordinates are stored before updateUI, which reads the fields rather than the
        // Location.
        lat = location.getLatitude();
        lng = location.getLongitude();

        updateUI();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // High accuracy with a 1000 ms interval, so the coordinates and address refresh about once
        // a second.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(1000);
        // If neither fine nor coarse location is granted, it returns without asking for updates;
        // onLocationChanged then never fires and lat and lng stay null. No permission request is
        // made from this screen.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);


        LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A failed connection is retried straight away by connecting again.
        if (mGoogleApiClient != null) mGoogleApiClient.connect();
    }

    private void updateUI() {
        // Both coordinates are set together, so checking both for null is the same as checking
        // either.
        if (lat == null && lng == null) {
            tv_latitude.setText("Loading");
            tv_longitude.setText("Loading");
        } else {
            tv_latitude.setText(convertlatitude(lat));
            tv_longitude.setText(convertlongitude(lng));
            // The address row is shown once any address has been found and is never hidden again;
            // the text may be an address from an earlier fix if the latest lookup failed.
            if (getAddress(lat, lng) != null) {
                tv_address.setText(getResources().getString(R.string.display_name_mylocation) + ": " + getAddress(lat, lng));
                ll_address.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Example: -33.8688 is converted from its absolute value 33.8688 to "33:52:7.68" (0.8688 × 60
     * = 52.128 min, 0.128 × 60 = 7.68 s). The seconds are cut at the dot, not rounded, which gives
     * 33°52'7" S; zero counts as N.
     */
    private String convertlatitude(double latitude) {
        StringBuilder builder = new StringBuilder();
        String latitudeString = Location.convert(Math.abs(latitude), Location.FORMAT_SECONDS);
        String[] locationCoord = latitudeString.split(":");
        builder.append(locationCoord[0]).append("\u00B0");// degrees
        builder.append(locationCoord[1]).append("'");// minutes
        builder.append(locationCoord[2].split("\\.")[0]).append("\"");// seconds
        if (latitude < 0) {
            builder.append(" S");// S
        } else {
            builder.append(" N");// N
        }
        return builder.toString();
    }

    /**
     * Same steps as convertlatitude, but with E/W. Example: 151.2093 → 0.2093 × 60 = 12.558 min →
     * 0.558 × 60 = 33.48 s → 151°12'33" E.
     */
    private String convertlongitude(double longitude) {
        StringBuilder builder = new StringBuilder();
        String longitudeString = Location.convert(Math.abs(longitude), Location.FORMAT_SECONDS);
        String[] locationCoord = longitudeString.split(":");
        builder.append(locationCoord[0]).append("\u00B0");// degrees
        builder.append(locationCoord[1]).append("'");// minutes
        builder.append(locationCoord[2].split("\\.")[0]).append("\"");// seconds
        if (longitude < 0) {
            builder.append(" W");// W
        } else {
            builder.append(" E");// E
        }
        return builder.toString();
    }

    /**
     * Asks for at most one result and keeps its first address line. On IOException, or when no
     * address comes back, it returns the earlier sAdd, which is null until some lookup has
     * succeeded. The lookup blocks the thread that calls it.
     */
    private String getAddress(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                sAdd = addresses.get(0).getAddressLine(0);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sAdd;
    }

    @Override
    public void onClick(View view) {

        // Both actions build the same text (app name, store link, a maps link with the raw lat,lng
        // and the address) and do nothing until all three values exist.
        switch (view.getId()) {
            case R.id.copy_address:
                if (lat != null && lng != null && sAdd != null) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    String app_link = getResources().getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                    String location_url = "http://maps.google.com/maps?saddr=" + lat + "," + lng;

                    ClipData clip = ClipData.newPlainText(getResources().getString(R.string.app_name), app_link + "\n\nLocation URL: " + location_url + "\n\nMy Location: " + sAdd);
                    // Replaces whatever was on the clipboard; the toast confirms the copy.
                    clipboard.setPrimaryClip(clip);

                    Toast.makeText(mContext, getResources().getString(R.string.address_copied), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.share_address:
                if (lat != null && lng != null && sAdd != null) {
                    String location_url = "http://maps.google.com/maps?saddr=" + lat + "," + lng;
                    // A plain-text ACTION_SEND shown through a chooser, so the user picks the app
                    // that receives it.
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareBody = getResources().getString(R.string.app_name) + "\n\nhttps://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "\n\nLocation URL: " + location_url + "\n\nMy Location: " + sAdd);
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
                }
                break;
        }
    }


    /**
     * Does nothing; the magnetic field text is updated by MySensorEventListener instead.
     */
    @Override
    public void onMagneticFieldChanged(float value) {
    }

    /**
     * Does nothing; the compass rotation is driven by MySensorEventListener, not by this callback.
     */
    @Override
    public void onRotationChanged(float azimuth, float pitch, float roll) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super already finishes the screen; HomeActivity is then started explicitly, so back
        // always leads to the home screen.
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
    }

}
