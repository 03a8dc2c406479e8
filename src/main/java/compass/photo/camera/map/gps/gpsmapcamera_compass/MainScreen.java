/*
 * MainScreen is the app's home menu: a grid of image buttons, each opening one feature screen,
 * often behind a full-screen ad. onCreate asks for fine location permission, wires the buttons to
 * onClick, loads a Facebook and an AdMob interstitial, and loads a banner. When an ad is shown,
 * onClick first stores the destination in adTarget (AdMob) or restartTarget (Facebook). The AdMob
 * close callback then opens the screen for adTarget, and onRestart opens the one for
 * restartTarget. Back presses and Facebook ad dismissal open a "more apps" dialog of store links
 * with exit and rate buttons.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import compass.photo.camera.map.gps.gpsmapcamera_compass.AreaCalculator.AreaMeasureMapActivity;
import compass.photo.camera.map.gps.gpsmapcamera_compass.TrafficAlerts.TrafficAlerts;
import compass.photo.camera.map.gps.gpsmapcamera_compass.compass.Compass;
import compass.photo.camera.map.gps.gpsmapcamera_compass.currentlocation.CurrentLocation;
import compass.photo.camera.map.gps.gpsmapcamera_compass.favorites.FavriteTabsActivity;
import compass.photo.camera.map.gps.gpsmapcamera_compass.navigation.GpsDirectionManually;
import compass.photo.camera.map.gps.gpsmapcamera_compass.navigation.Gps_SearchLocation;
import compass.photo.camera.map.gps.gpsmapcamera_compass.nearby.PlacesMain;
import compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanorma.StreetPanormaVIew;
import compass.photo.camera.map.gps.gpsmapcamera_compass.weather.WeatherMain;

import java.util.ArrayList;
import java.util.HashMap;

public class MainScreen extends AppCompatActivity implements OnClickListener, LocationListener, InterstitialAdListener {
    /**
     * Same object as appContext: both are this activity, used for system services, the settings
     * client and network checks.
     */
    private final Context mainContext = this;
    /**
     * Stays null until the permission-granted callback assigns it; nothing else in this class
     * reads it.
     */
    private LocationManager locationManager;
    /**
     * Both provider flags are written together in onPermissionGranted and read at once to decide
     * whether to run the location settings check.
     */
    boolean isGpsEnabled = false;
    boolean isNetworkEnabled = false;
    boolean locationRequested = false;

    /**
     * Holds whichever no-internet dialog onClick built last; each new one replaces the reference.
     */
    private androidx.appcompat.app.AlertDialog alertDialog;
    private AdView bannerAdView;
    com.google.android.gms.ads.InterstitialAd adInterstitial;
    private InterstitialAd fbInterstitial;
    /**
     * Destination read in the AdMob onAdClosed callback: 1 navigation, 2 current location, 3
     * settings, 4 weather, 5 traffic, 6 favourites. It is never reset, but each show() of the
     * AdMob ad in onClick follows a fresh assignment.
     */
    int adTarget;

    /**
     * Destination read in onRestart: 1 compass, 2 street view, 3 favourites, 4 camera
     * (MainActivity), 5 location search, 6 nearby places, 7 traffic; 0 means none.
     */
    int restartTarget;
    private String logTag =  "MainSCREEN";

    Context appContext = this;

    /**
     * Read by index 0 to 3 by the four tiles of the more-apps dialog, one entry per tile, through
     * the key "apppackage".
     */
    private static ArrayList<HashMap<String, String>> appList;
    static String appImage="appimage";
    /**
     * Shared by all four tile handlers and overwritten on every tap, so it only ever holds the
     * last store intent.
     */
    private Intent marketIntent;
    private static Boolean isAppListLoaded;
    private final PermissionHelper permissionHelper = new PermissionHelper();


    /**
     * Builds a fresh request each time; it is called from onCreate and again from the AdMob
     * listener, so adInterstitial must already be created.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adInterstitial.loadAd(adRequest);
    }

    /**
     * Asks for ACCESS_FINE_LOCATION with request code 0. The outcome comes back through
     * onRequestPermissionsResult, which hands it to permissionHelper together with the callback
     * given here.
     */
    private void requestLocationPermission() {
        permissionHelper.requestPermissions(this, 0, new PermissionHelper.PermissionCallback() {

            @Override
            public void onPermissionGranted() {
                // On grant, the provider state is read straight away. Example: GPS off and network
                // on gives false and true, so the settings check below is skipped.
                locationManager = (LocationManager) mainContext
                        .getSystemService(Context.LOCATION_SERVICE);
                isGpsEnabled = locationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);
                isNetworkEnabled = locationManager
                        .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                // The Play services settings check runs only when neither provider is on.
                if (!isGpsEnabled && !isNetworkEnabled) {
                    checkLocationSettings();
                }
            }

            @Override
            public void onPermissionDenied() {
                // On denial, a dialog that can't be dismissed leaves the user two ways out: ask
                // again or quit the app.
                AlertDialog.Builder builder =
                        new AlertDialog.Builder (MainScreen.this);
                builder.setTitle(getResources().getString(R.string.app_name));
                builder.setMessage(getResources().getString(R.string.app_name) + " Require Location Permission Please Allow");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK calls this method again, so the permission request and this dialog
                        // can repeat until permission is granted or the user cancels.
                        requestLocationPermission();
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                        finish();
                    }
                });
                // The dialog is not cancelable, so the back key and outside taps do not close it;
                // only its buttons do.
                builder.setCancelable(false);
                builder.create().show();
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);
    }


    /**
     * Asks Google Play services whether the device's location settings meet a high-accuracy
     * request. If they can be fixed, Play services shows its own dialog on top of this activity.
     */
    private void checkLocationSettings() {
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(appContext).addApi(LocationServices.API).build();

        googleApiClient.connect();
        LocationRequest mLocationRequest = LocationRequest.create();
        // high accuracy priority
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // 10 * 1000L is 10,000 ms, so updates every 10 s, and the fastest interval below is 5,000
        // ms. The L suffix makes each product a long.
        mLocationRequest.setInterval(10 * 1000L);
        mLocationRequest.setFastestInterval(5 * 1000L);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        // Asks for the resolution dialog to appear without a "never" choice. The check sends a
        // single result to the callback below.
        builder.setAlwaysShow(true);
        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build())
                .setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();

                // Only the three codes listed get a branch; any other status code falls through
                // the switch and nothing happens.
                switch(status.getStatusCode())
                {
                    // success
                    case 0:
                        Log.i(logTag, "All location settings are satisfied.");
                        break;

                    // resolution required
                    case 6:
                        Log.i(logTag,"Location settings are not satisfied. Show the user a dialog to upgrade location settings ");

                        // The result of the resolution dialog is delivered to this activity under
                        // request code 1122.
                        try {
                            // Show the dialog by calling startResolutionForResult().
                            status.startResolutionForResult(MainScreen.this, 1122);

                        } catch (IntentSender.SendIntentException e) {
                            Log.i(logTag, "PendingIntent unable to execute request.");
                        }
                        break;

                    // settings change unavailable
                    case 8502:
                        Log.i(logTag, "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
            }
        });

    }

    /**
     * Looks up the twelve menu buttons and sends all their taps to onClick(View), which tells them
     * apart by view id. It must run after setContentView, or findViewById finds no views.
     */
    private void setupClickListeners() {
        ImageView btnGpsCompass= findViewById(R.id.btnGpsCompass);
        ImageView btnGpsNavigation= findViewById(R.id.btnGpsNavigation);
        ImageView btnGPSCamera= findViewById(R.id.btnGpsCamera);
        ImageView btnStreetView= findViewById(R.id.btnStreetView);
        ImageView btnLocationSearch= findViewById(R.id.btnSearchLocaion);
        ImageView btnInfo= findViewById(R.id.btnInfo);
        ImageView btnNearByPlace= findViewById(R.id.btnnearbyplace);
        ImageView btnweather= findViewById(R.id.btnWeather);
        ImageView btnTraffic= findViewById(R.id.btntraffic);
        ImageView btnMyLocation= findViewById(R.id.btnMyLocation);
        ImageView btnAreaCalculator= findViewById(R.id.btnAreaCalculator);
        ImageView btnFavourite= findViewById(R.id.btnfavourites);

        btnGpsCompass.setOnClickListener(this);
        btnGpsNavigation.setOnClickListener(this);
        btnGPSCamera.setOnClickListener(this);
        btnStreetView.setOnClickListener(this);
        btnLocationSearch.setOnClickListener(this);
        btnInfo.setOnClickListener(this);
        btnNearByPlace.setOnClickListener(this);
        btnweather.setOnClickListener(this);
        btnTraffic.setOnClickListener(this);
        btnFavourite.setOnClickListener(this);
        btnAreaCalculator.setOnClickListener(this);
        btnMyLocation.setOnClickListener(this);
    }

    /**
     * Loaded once in onCreate with this activity as listener. onClick asks isAdLoaded() at tap
     * time instead of tracking load state in these callbacks.
     */
    private void loadFacebookInterstitial() {
        fbInterstitial = new InterstitialAd(getApplicationContext(), "YOUR_FACEBOOK_PLACEMENT_ID");
        fbInterstitial.setAdListener(this);
        fbInterstitial.loadAd();
    }
    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError error) {
    }

    /**
     * Returns true only when there is an active network and its state is CONNECTED. With no active
     * network, getActiveNetworkInfo gives null and the method returns false; so does a network
     * that is still connecting.
     */
    public boolean isNetworkAvailable(Context context) {

        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    /**
     * Closing the Facebook interstitial always brings up the more-apps dialog, on top of whatever
     * onRestart starts from restartTarget.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        showMoreAppsDialog();
    }

    /**
     * Builds and shows a dialog with four app tiles, an exit button and a button that opens this
     * app's own store page. It is reached from onBackPressed and from the Facebook ad dismissal.
     */
    public void showMoreAppsDialog(){
        final Dialog dialog = new Dialog(MainScreen.this);
        dialog.setContentView(R.layout.custom_moreapps);
        dialog.show();
        // Made cancelable after show(), so the back key or an outside tap closes the dialog
        // without leaving the app.
        dialog.setCancelable(true);
        // The window attributes are changed after show() has already been called on this dialog.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.moreappsdialogbox);



        final ImageView imgapp1=dialog.findViewById(R.id.rcapp1);
        final ImageView imgapp2=dialog.findViewById(R.id.rcapp2);
        final ImageView imgapp3=dialog.findViewById(R.id.rcapp3);
        final ImageView imgapp4=dialog.findViewById(R.id.rcapp4);

        final Button btnCancel= dialog.findViewById(R.id.b_cancel);
        final Button btnExit= dialog.findViewById(R.id.b_exit);



        // One Animation object is attached to all four tiles, so they zoom in together.
        Animation zoomIn = AnimationUtils.loadAnimation(this, R.anim.zoomin);
        imgapp1.setAnimation(zoomIn);
        imgapp2.setAnimation(zoomIn);
        imgapp3.setAnimation(zoomIn);
        imgapp4.setAnimation(zoomIn);


        // Exit first brings up the home screen and then kills this app's whole process, not only
        // this activity.
        btnExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        // Despite its id, this button opens this app's store listing, trying the market: scheme
        // first.
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    // If no installed app handles market: links, ActivityNotFoundException is
                    // caught and the same listing opens as a web page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            }
        });

        // Each tile uses a fixed package when the app list is not loaded and otherwise an entry
        // from appList. Any exception, such as a short list or no store app, opens that same fixed
        // package's web store page.
        imgapp1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(!isAppListLoaded){
                        marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", "compass.flashlight.speedometer")));
                    }else{
                        marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", appList.get(0).get("apppackage"))));
                    }
                    startActivity(marketIntent);
                }catch (Exception ex){
                    marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("http://play.google.com/store/apps/details?id=%1$s", "compass.flashlight.speedometer")));
                    startActivity(marketIntent);
                }
            }
        });
        imgapp2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(!isAppListLoaded){
                        marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", "streetmapview.mystreetview.maps.streetview.panorma.street.streetpanormaview")));
                    }else{
                        marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", appList.get(1).get("apppackage"))));
                    }
                    startActivity(marketIntent);
                }catch (Exception ex){
                    marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("http://play.google.com/store/apps/details?id=%1$s", "streetmapview.mystreetview.maps.streetview.panorma.street.streetpanormaview")));
                    startActivity(marketIntent);
                }

            }
        });

        imgapp3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(!isAppListLoaded){
                        marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", "flashlight.shakeflashlight.shake.torch.flash.flashonshake")));
                    }else{
                        marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", appList.get(2).get("apppackage"))));
                    }
                    startActivity(marketIntent);
                }catch (Exception ex){
                    marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("http://play.google.com/store/apps/details?id=%1$s", "flashlight.shakeflashlight.shake.torch.flash.flashonshake")));
                    startActivity(marketIntent);
                }

            }
        });

        imgapp4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(!isAppListLoaded){
                        marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", "natureframes.frames.climatephoto.photo.photoframes.naturephotoframes")));
                    }else{
                        marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", appList.get(3).get("apppackage"))));
                    }
                    startActivity(marketIntent);
                }catch (Exception ex){
                    marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("http://play.google.com/store/apps/details?id=%1$s", "natureframes.frames.climatephoto.photo.photoframes.naturephotoframes")));
                    startActivity(marketIntent);
                }

            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
    }
    /**
     * super.onBackPressed() is not called, so Back never closes this screen; it only opens the
     * more-apps dialog, whose exit button is the way out.
     */
    @Override
    public void onBackPressed() {

        showMoreAppsDialog();
    }
    /**
     * Each button sets adTarget, or restartTarget when it shows the Facebook ad, or both, because
     * the ad callbacks and onRestart read those fields later to decide which screen follows.
     * Buttons that need the network check it first and otherwise show a dialog that only opens the
     * system settings.
     */
    @Override
    public void onClick(View v) {
        // Three patterns run below. Some buttons try only the Facebook ad, some only AdMob, and
        // favourites and traffic try Facebook first, then AdMob, then open the screen directly.
        switch (v.getId()) {

            case R.id.btnfavourites: {
                adTarget =6;
                // Example: Facebook ad not loaded but AdMob loaded leaves adTarget 6, so closing
                // the AdMob ad opens FavriteTabsActivity. With the Facebook ad loaded, onRestart
                // opens the same screen through restartTarget 3.
                if(fbInterstitial.isAdLoaded()) {
                    restartTarget= 3;
                    fbInterstitial.show();
                } else {
                    if(adInterstitial.isLoaded()) {
                        adInterstitial.show();
                    } else {
                        startActivity(new Intent(
                                getApplicationContext(), FavriteTabsActivity.class));
                    }
                }
                break;
            }

            case R.id.btnGpsCompass: {
                // Compass uses only the Facebook ad; AdMob is never tried for it.
                if(fbInterstitial.isAdLoaded()) { restartTarget= 1; fbInterstitial.show(); } else { startActivity(new Intent(getApplicationContext(), Compass.class));
                }
                break;
            }
            case R.id.btnGpsCamera:
            {
                // The camera button opens MainActivity, through restartTarget 4 when the Facebook
                // ad is shown first.
                if(fbInterstitial.isAdLoaded()) { restartTarget= 4; fbInterstitial.show(); } else {
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                }
                break;
            }
            // The area calculator (the app's AreaMeasureMapActivity) is opened directly with
            // request code 1 and never touches adTarget or restartTarget.
            case R.id.btnAreaCalculator:
                Intent areaCalculatorIntent = new Intent(getApplicationContext(), AreaMeasureMapActivity.class);
                startActivityForResult(areaCalculatorIntent, 1);
                break;
            case R.id.btnGpsNavigation: {
                // Navigation sets only adTarget = 1, so once the AdMob ad closes it leads to
                // GpsDirectionManually, and restartTarget is left as it was.
                if(isNetworkAvailable(mainContext)) {
                    // adTarget is set before checking whether the ad is loaded, so it is in place
                    // by the time onAdClosed reads it.
                    adTarget=1;
                    if(adInterstitial.isLoaded()){
                        adInterstitial.show();
                    }else{
                        startActivity(new Intent(getApplicationContext(), GpsDirectionManually.class));
                    }
                }else{
                    // Without a connection, no ad is shown and no target changes. Only its
                    // "Enable" button closes this dialog, after starting the system settings
                    // screen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainScreen.this);
                    builder.setTitle("Internet Connection Failed");
                    builder.setMessage(getResources().getString(R.string.app_name) + " Requires Internet Connection");
                    builder.setCancelable(false);

                    builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Opens the top-level system settings, not a network page; the user
                            // must return to this menu and tap the button again.
                            Intent dialogIntent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(dialogIntent);
                        }
                    });
                    alertDialog= builder.create();
                    alertDialog.show();
                }
                break;
            }
            case R.id.btnStreetView: {
                // Street view needs a connection and uses only the Facebook ad, with restartTarget
                // 2.
                if(isNetworkAvailable(mainContext)){
                    if(fbInterstitial.isAdLoaded()) { restartTarget= 2; fbInterstitial.show(); } else {
                        startActivity(new Intent(getApplicationContext(), StreetPanormaVIew.class));
                    }
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainScreen.this);
                    builder.setTitle("Internet Connection Failed");
                    builder.setMessage(getResources().getString(R.string.app_name) + " Requires Internet Connection");
                    builder.setCancelable(false);

                    builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intent dialogIntent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(dialogIntent);
                        }
                    });
                    alertDialog= builder.create();
                    alertDialog.show();
                }
                break;
            }
            case R.id.btnSearchLocaion:{
                if(isNetworkAvailable(mainContext)) {
                    // Location search follows the same pattern as street view, with restartTarget
                    // 5.
                    if(fbInterstitial.isAdLoaded()) { restartTarget= 5; fbInterstitial.show(); } else { startActivity(new Intent(getApplicationContext(), Gps_SearchLocation.class));
                    }
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainScreen.this);
                    builder.setTitle("Internet Connection Failed");
                    builder.setMessage(getResources().getString(R.string.app_name) + " Requires Internet Connection");
                    builder.setCancelable(false);

                    builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intent dialogIntent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(dialogIntent);
                        }
                    });
                    alertDialog= builder.create();
                    alertDialog.show();
                }
                break;
            }
            case R.id.btnInfo: {
                // Settings needs no network check and uses only AdMob, with adTarget 3.
                adTarget=3;
                if(adInterstitial.isLoaded()){
                    adInterstitial.show();
                }else{
                    startActivity(new Intent( getApplicationContext(),MainSettingsActivity.class));
                }
                break;
            }
            case R.id.btnnearbyplace: {
                if(isNetworkAvailable(mainContext)) {
                    // Nearby places uses only the Facebook ad, with restartTarget 6, after the
                    // network check.
                    if(fbInterstitial.isAdLoaded()) { restartTarget = 6; fbInterstitial.show(); } else { startActivity(new Intent( getApplicationContext(),PlacesMain.class));
                    }
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainScreen.this);
                    builder.setTitle("Internet Connection Failed");
                    builder.setMessage(getResources().getString(R.string.app_name) + " Requires Internet Connection");
                    builder.setCancelable(false);

                    builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intent dialogIntent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(dialogIntent);
                        }
                    });
                    alertDialog= builder.create();
                    alertDialog.show();
                }
                break;
            }
            case R.id.btnWeather: {
                if(isNetworkAvailable(mainContext)) {
                    // Weather uses only AdMob, with adTarget 4, after the network check.
                    adTarget=4;
                    if(adInterstitial.isLoaded()){
                        adInterstitial.show();
                    }else{
                        startActivity(new Intent( getApplicationContext(),WeatherMain.class));
                    }
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainScreen.this);
                    builder.setTitle("Internet Connection Failed");
                    builder.setMessage(getResources().getString(R.string.app_name) + " Requires Internet Connection");
                    builder.setCancelable(false);

                    builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intent dialogIntent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(dialogIntent);
                        }
                    });
                    alertDialog= builder.create();
                    alertDialog.show();
                }

                break;}
            // Traffic likewise sets both targets: 7 for onRestart and 5 for the AdMob callback,
            // both mapping to TrafficAlerts.
            case R.id.btntraffic: {
                if(isNetworkAvailable(mainContext)) {
                    adTarget = 5;
                    if (fbInterstitial.isAdLoaded()) {
                        restartTarget = 7;
                        fbInterstitial.show();
                    } else {
                        if (adInterstitial.isLoaded()) {
                            adInterstitial.show();
                        } else {
                            startActivity(new Intent(getApplicationContext(), TrafficAlerts.class));
                        }
                    }
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainScreen.this);
                    builder.setTitle("Internet Connection Failed");
                    builder.setMessage(getResources().getString(R.string.app_name) + " Requires Internet Connection");
                    builder.setCancelable(false);

                    builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intent dialogIntent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(dialogIntent);
                        }
                    });
                    alertDialog= builder.create();
                    alertDialog.show();
                }
                break;}
            case R.id.btnMyLocation:
                // My location needs no network check; adTarget 2 makes the AdMob close callback
                // open CurrentLocation.
                adTarget=2;
                if(adInterstitial.isLoaded()){adInterstitial.show();}else{startActivity(new Intent ( getApplicationContext(),CurrentLocation.class));}

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set first because setupClickListeners and the banner lookup below both
        // find views in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);



        // The permission request is asynchronous; the rest of onCreate carries on before the user
        // answers.
        requestLocationPermission();

        setupClickListeners();


        // The Facebook ad starts loading here, so buttons tapped before it loads go straight to
        // their screens.
        loadFacebookInterstitial();



        // The AdMob interstitial is created, given its unit id and given its listener before the
        // first load, so the close callback is in place whenever the ad is shown.
        adInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        adInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
            @Override
            public void onAdLoaded() {
                loadInterstitialAd();
                super.onAdLoaded();
            }
            @Override
            public void onAdClosed() {
                // Reload the ad, then open the screen chosen before it was shown.
                loadInterstitialAd();
                // A value outside 1 to 6, including the default 0, opens nothing after the ad
                // closes.
                if(adTarget ==1){startActivity(new Intent(getApplicationContext(), GpsDirectionManually.class));}
                else if(adTarget ==2){startActivity(new Intent(getApplicationContext(), CurrentLocation.class));}
                else if(adTarget ==3){startActivity(new Intent(getApplicationContext(),MainSettingsActivity.class));}
                else if(adTarget ==4){startActivity(new Intent( getApplicationContext(),WeatherMain.class));}
                else if(adTarget ==5){startActivity(new Intent(getApplicationContext(),TrafficAlerts.class));}
                else if(adTarget ==6){startActivity(new Intent(getApplicationContext(),FavriteTabsActivity.class));}
                super.onAdClosed();
            }
        });
        // First AdMob load; later loads are started from the listener above.
        loadInterstitialAd();


        // The banner is loaded before its listener is attached.
        bannerAdView = findViewById(R.id.mainscreen_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
                // The banner becomes visible only once an ad has loaded; failures leave its
                // visibility as the layout set it.
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked() {
            }
        });

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {
        // Whenever a provider is reported disabled, the Play services settings check runs again,
        // which may show the resolution dialog.
        checkLocationSettings();
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded to the helper after super, so the callback given in
        // requestLocationPermission can run.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * restartTarget is set only when the Facebook interstitial is shown, so the return from that
     * ad opens the picked screen once; the value is then cleared, and 0 (the field's default)
     * starts nothing.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Reopen the screen picked last from this menu.
        if(restartTarget==1){startActivity(new Intent(getApplicationContext(), Compass.class));}
        else if(restartTarget ==2){startActivity(new Intent(getApplicationContext(), StreetPanormaVIew.class));}
        else if(restartTarget ==3){startActivity(new Intent(getApplicationContext(), FavriteTabsActivity.class));}
        else if(restartTarget ==4){startActivity(new Intent(getApplicationContext(), MainActivity.class));}
        else if(restartTarget ==5){startActivity(new Intent(getApplicationContext(), Gps_SearchLocation.class));}
        else if(restartTarget ==6){startActivity(new Intent(getApplicationContext(), PlacesMain.class));}
        else if(restartTarget ==7){startActivity(new Intent(getApplicationContext(), TrafficAlerts.class));}
        // Example: restartTarget 1 opens Compass. When the user later backs out of Compass, this
        // activity restarts with 0 and opens nothing, instead of reopening Compass.
        restartTarget = 0;
    }
}
