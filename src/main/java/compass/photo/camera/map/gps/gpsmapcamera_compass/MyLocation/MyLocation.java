/*
 * Shows the device's live position on a map with its latitude, longitude, accuracy and a looked-up
 * street address, along with a native ad. onCreate applies the saved language, starts the ad load,
 * builds the Play services client and asks for the map asynchronously. onResume connects the
 * client, and onConnected asks for high-accuracy updates. Each fix in onLocationChanged stores
 * lat, lng and accuracy, refreshes the text views, geocodes an address when a network is
 * available, and moves the camera if the map is ready. The map and the first fix can arrive in
 * either order, so onMapReady and onLocationChanged each check the other's state. Taps copy the
 * address, recenter the map or share a text summary.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.MyLocation;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.CheckGps;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.PrefUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MyLocation extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, OnMapReadyCallback, View.OnClickListener {
    GoogleMap gMap;
    SupportMapFragment mapFragment;
    /**
     * Boxed so that they stay null until the first fix; onMapReady and onClick test them for null
     * to tell whether a fix has arrived.
     */
    Double lng, lat;
    Context context = this;
    private TextView tv_my_location_address, tv_my_latitude, tv_my_longitude, tv_my_accuracy;
    private ImageView iv_my_location_current, iv_my_location_share;
    /**
     * sAdd holds the last address line found by getAddress and is replaced only when the geocoder
     * returns a result, so it can lag behind the current fix.
     */
    private String sLat, sLon, sAdd = "";
    private GoogleApiClient mGoogleApiClient;
    private LatLng latLng_current_location;
    PrefUtils prefUtils;
    private final Context mContext=this;
    /**
     * Initializes Mobile Ads and requests one native ad for the AdsConstants.ADMOB_NATIVE unit.
     * Only when an ad loads does the callback make the container visible and give the template a
     * white background, so without an ad the container keeps the visibility set in the layout.
     */
    public void shownativeAD() {
        MobileAds.initialize(this);
        AdLoader adLoader = new AdLoader.Builder(this, AdsConstants.ADMOB_NATIVE)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(mContext, R.color.white));
                        RelativeLayout nativeLayout = findViewById(R.id.native_ad_container);
                        nativeLayout.setVisibility(View.VISIBLE);
                        NativeTemplateStyle nativeTemplateStyle = new NativeTemplateStyle.Builder().withMainBackgroundColor(colorDrawable).build();
                        TemplateView templateView = findViewById(R.id.native_ad);
                        templateView.setStyles(nativeTemplateStyle);
                        templateView.setNativeAd(nativeAd);
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
    private static final String TAG = "compass.photo.camera.map.gps.gpsmapcamera_compass.MyLocation.MyLocation";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefUtils = new PrefUtils(mContext);
        // The language code saved in preferences, with "en" as the fallback, is written into the
        // resource configuration before setContentView, so strings inflated from the layout use
        // that language.
        String language=prefUtils.getStringFromPreference(PrefUtils.KEY_LANGUAGE,"en");
        Locale locale = new Locale(language);
        Configuration config = mContext.getResources().getConfiguration();
        config.locale = locale;
        mContext.getResources().updateConfiguration(config, mContext.getResources().getDisplayMetrics());
        setContentView(R.layout.mylocation_main);
        shownativeAD();
        // Refreshes the shared static purchase flag from preferences so that other code reading
        // PrefUtils.isPurchased sees the stored value.
        PrefUtils.isPurchased = prefUtils.getBooleanFromPreference(PrefUtils.KEY_ISPURCHASED, PrefUtils.default_ispurchased);
        boolean purchased = PrefUtils.isPurchased;

        // Only builds the client here; connecting waits until onResume, which follows onCreate.
        buildGoogleApiClient();
        viewinit();
    }

    private void viewinit() {
        tv_my_location_address = findViewById(R.id.tv_my_location);
        tv_my_latitude = findViewById(R.id.tv_my_latitude);
        tv_my_longitude = findViewById(R.id.tv_my_longitude);
        tv_my_accuracy = findViewById(R.id.tv_my_accuracy);
        iv_my_location_current = findViewById(R.id.iv_my_location_currentlocation);
        iv_my_location_share = findViewById(R.id.iv_my_location_share);
        iv_my_location_current.setOnClickListener(this);
        iv_my_location_share.setOnClickListener(this);
        tv_my_location_address.setOnClickListener(this);
        // The map fragment comes from the layout; getMapAsync later calls onMapReady on this
        // activity.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.my_location_map);
        mapFragment.getMapAsync(this);
    }

    /**
     * Registers this activity for both the connection callbacks and the failure callback, using
     * the fused location API.
     */
    private synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Asks the geocoder for at most one result and shows its first address line. If the result is
     * null or empty, or an IOException is thrown, the view keeps whatever text the caller set (the
     * loading text) and sAdd keeps its old value. It runs on the calling thread, which is the
     * location callback.
     */
    private void getAddress(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> address;
        try {
            address = geocoder.getFromLocation(latitude, longitude, 1);
            Log.d("MYTAG", "getAddress: " + (address == null ? 0 : address.size()));
            if (address != null && address.size() > 0) {
                String addressLine = address.get(0).getAddressLine(0);
                sAdd = addressLine;
                Log.d("MYTAG", "getAddress: " + sAdd);
                tv_my_location_address.setText(addressLine);
            }
        } catch (IOException e) {
            Log.d("MYTAG", "getAddress: " + e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Disconnecting ends the location updates while the screen is away; the connect in
        // onResume asks for them again.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Suspension is ignored here; location requests are made again only when onConnected runs
     * after a later connect.
     */
    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Requests high-accuracy fixes at a 1000 ms interval, so a moving device updates the
        // screen about once per second.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(1000);
        // Without fine or coarse location permission this returns before requesting updates, so
        // the screen gets no fixes, and nothing here asks for the permission.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);

        LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A failed connection is handled only by calling connect again on the same client.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Radius in metres reported with the most recent fix, shown rounded by updateUI.
     */
    private float accuracy;

    @Override
    public void onLocationChanged(Location location) {
        // Each fix overwrites the stored coordinates, and the LatLng built from them is what the
        // camera and the recenter button use.
        lat = location.getLatitude();
        lng = location.getLongitude();
        Log.d("GPS TIME", String.valueOf(location.getTime()));
        accuracy = location.getAccuracy();
        latLng_current_location = new LatLng(lat, lng);
        Log.d("LOCATIONChanged", accuracy + "");
        // When offline, the address view's click handler is swapped for one that shows the
        // no-internet alert. A fix with the network back hands address taps to onClick again.
        if (!CheckGps.isNetworkAvailable(context)) {
            tv_my_location_address.setText(
                    getResources().getString(R.string.address) + " " + getResources().getString(R.string.no_internet));
            tv_my_location_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckGps.showInternetDisabledAlertToUser(context,
                            getResources().getString(R.string.address) + " " + getResources().getString(R.string.no_internet));
                }
            });

        } else {
            // The loading text shows until getAddress replaces it, and it stays if no address is
            // found.
            tv_my_location_address.setText(getResources().getString(R.string.alt_loading));
            tv_my_location_address.setOnClickListener(this);
            getAddress(lat, lng);
        }
        updateUI();
        // The map may not be ready yet; onMapReady moves the camera in that case
        if (gMap != null) {
            // Zoom 18 is shared with onMapReady and the recenter button, so every camera move
            // lands at the same street-level zoom.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng_current_location, 18.0f);
            gMap.animateCamera(cameraUpdate);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");
        sdf.format(location.getTime());

    }

    /**
     * Builds a hemisphere-prefixed degrees-minutes-seconds string from Location.convert's "D:M:S"
     * output, cutting the seconds at the first period. For example, -12.5 gives "S " and then
     * convert(12.5) gives degrees 12, minutes 30 and seconds 0, so the result is S 12°30'0".
     */
    private String convertlatitude(double inputDegrees) {
        StringBuilder stringBuilder_latDMS = new StringBuilder();
        if (inputDegrees < 0) {
            stringBuilder_latDMS.append("S ");
        } else {
            stringBuilder_latDMS.append("N ");
        }
        String strDMS = Location.convert(Math.abs(inputDegrees), Location.FORMAT_SECONDS);
        String[] splitsDMS = strDMS.split(":");
        stringBuilder_latDMS.append(splitsDMS[0]).append("°").append(splitsDMS[1]).append("'").append(splitsDMS[2].split("\\.")[0])
                .append("\"");
        return stringBuilder_latDMS.toString();
    }

    /**
     * Same as convertlatitude with W/E prefixes; for example, 12.5 gives E 12°30'0".
     */
    private String convertlongitude(double inputDegrees) {
        StringBuilder stringBuilder_lonDMS = new StringBuilder();
        if (inputDegrees < 0) {
            stringBuilder_lonDMS.append("W ");
        } else {
            stringBuilder_lonDMS.append("E ");
        }
        String strDMS = Location.convert(Math.abs(inputDegrees), Location.FORMAT_SECONDS);
        String[] splitsDMS = strDMS.split(":");
        stringBuilder_lonDMS.append(splitsDMS[0]).append("°").append(splitsDMS[1]).append("'").append(splitsDMS[2].split("\\.")[0]).append("\"");
        return stringBuilder_lonDMS.toString();
    }


    /**
     * Coordinates are shown as raw Double text, and the accuracy is rounded to whole metres: 4.6
     * becomes Math.round 5 and shows as "5 m".
     */
    private void updateUI() {

        tv_my_latitude.setText(lat + "");
        tv_my_longitude.setText(lng + "");
        tv_my_accuracy.setText((Math.round(accuracy)) + " m");
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        gMap = googleMap;
        // gMap is assigned before the permission check, so even without permission
        // onLocationChanged can still move the camera; only the blue location dot is skipped.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;
        gMap.setMyLocationEnabled(true);
        // The built-in my-location button is hidden because iv_my_location_current does the same
        // job through onClick.
        gMap.getUiSettings().setMyLocationButtonEnabled(false);
        // This covers a fix that arrived before the map was ready, when onLocationChanged skipped
        // the camera move.
        if (lat != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng_current_location, 18);
            gMap.animateCamera(cameraUpdate);
        }
    }

    @Override
    public void onClick(View view) {
        // Address taps reach this switch only while online, because onLocationChanged swaps the
        // address listener when there is no network.
        switch (view.getId()) {
            case R.id.tv_my_location:
                // Copies the address to the clipboard with the app name as the clip label, then
                // confirms with a toast using the my_location_accuracy string.
                if (lat != null && lng != null && sAdd != null) {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText(getResources().getString(R.string.app_name), sAdd);
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(context, getResources().getString(R.string.my_location_accuracy), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.ac_toast_please_wait), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_my_location_currentlocation:
                // Brings the camera back to the last fix, at the zoom the fixes use.
                if (latLng_current_location != null) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng_current_location, 18.0f);
                    gMap.animateCamera(cameraUpdate);
                } else {
                    Toast.makeText(context, getResources().getString(R.string.ac_toast_please_wait), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_my_location_share:
                if (lat != null && lng != null && sAdd != null) {
                    String latlon = "http://maps.google.com/maps?saddr=" + lat + "," + lng;
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);

                    sendIntent.setType("text/plain");
                    String locationLabel = getResources().getString(R.string.my_location);
                    String body = getResources().getString(R.string.app_name) + "\n\n" +
                            "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                    String text = body + "\n\n" +
                            locationLabel + "\n" + latlon + "\n\n" + getResources().getString(R.string.address) + " " +sAdd;
                    sendIntent.putExtra(Intent.EXTRA_TEXT, text);

                    // The chooser lets the user pick any app that accepts ACTION_SEND plain text.
                    startActivity(Intent.createChooser(sendIntent, "Share via"));
                } else {
                    Toast.makeText(context, getResources().getString(R.string.ac_toast_please_wait), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
    }
}
