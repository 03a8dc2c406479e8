/*
 * Shows the home grid of ten feature tiles, opens the screen for a tapped tile and runs the ads
 * around it. onCreate applies the saved language, lays out a three-column grid and registers this
 * activity with HomeAdapter as its tap listener, so a tap comes back through gpscamera. gpscamera
 * first runs the permission check and, once it finishes, either calls navigation at once or, on
 * some online taps, shows a loading view for one second, then navigates and shows an interstitial.
 * The handler, the loading view and the native ad are shared by these steps and dismissed or
 * released in onSaveInstanceState and onDestroy.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;

import compass.photo.camera.map.gps.gpsmapcamera_compass.Altimeter.AltimeterActivity;
import compass.photo.camera.map.gps.gpsmapcamera_compass.AreaCalculator.AreaMeasureMapActivity;
import compass.photo.camera.map.gps.gpsmapcamera_compass.MyLocation.MyLocation;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.TrafficAlerts.TrafficAlerts;
import compass.photo.camera.map.gps.gpsmapcamera_compass.adapter.HomeAdapter;
import compass.photo.camera.map.gps.gpsmapcamera_compass.compass.CompassMain;
import compass.photo.camera.map.gps.gpsmapcamera_compass.gpsmapcamera.activity.CameraActivity;
import compass.photo.camera.map.gps.gpsmapcamera_compass.model.HomeIconModel;
import compass.photo.camera.map.gps.gpsmapcamera_compass.selectlanguage.SelectLanguage;
import compass.photo.camera.map.gps.gpsmapcamera_compass.speedometer.SpeedoMeterMain;
import compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview.StreetView;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.AdsConstants;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.MyAppUtils;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.PrefUtils;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.loading.CatLoadingView;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.permissions.HiPermission;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.permissions.PermissionCallback;
import compass.photo.camera.map.gps.gpsmapcamera_compass.weather.WeatherMain;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeActivity extends AppCompatActivity implements HomeAdapter.GpsCameraInitListener {
    /**
     * Tiles in display order, each built from an icon, a feature_name string and a display_name
     * string; navigation matches on the feature_name strings.
     */
    List<HomeIconModel> al_homeicon;
    /**
     * Both fields refer to this activity: mContext is used for resources and for starting screens,
     * and context for the ad and connectivity helpers.
     */
    Context mContext = this;
    Activity context = this;

    HomeAdapter.GpsCameraInitListener gpsCameraInitListener;

    GridLayoutManager gridLayoutManager;

    PrefUtils prefUtils;
    HomeAdapter homeAdapter;
    RecyclerView rcHome;
    /**
     * Created once in onCreate and reused for every tap that takes the ad path; it is shown
     * through the support fragment manager.
     */
    CatLoadingView mView;
    /**
     * Created along with the activity on the main thread, so the delayed navigation also runs on
     * the main thread and can start activities.
     */
    Handler handler = new Handler();
    /**
     * Kept only so onDestroy can release the last loaded native ad; null until one arrives.
     */
    NativeAd nativeAd;


    /**
     * Starts the Mobile Ads SDK and requests one native ad; the ad container is made visible and
     * filled only once an ad has loaded.
     */
    public void shownativeAD() {
        MobileAds.initialize(this);
        new AdLoader.Builder(this, AdsConstants.ADMOB_NATIVE)
                .forNativeAd(
                        new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAds) {
                                // The template's main background is set to the app's white color
                                // resource.
                                ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.white));
                                findViewById(R.id.native_ad_container).setVisibility(View.VISIBLE);
                                NativeTemplateStyle style = new NativeTemplateStyle.Builder().withMainBackgroundColor(colorDrawable).build();
                                TemplateView templateView = findViewById(R.id.native_ad);
                                templateView.setStyles(style);
                                templateView.setNativeAd(nativeAds);
                                nativeAd = nativeAds;
                            }
                        }).build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        prefUtils = new PrefUtils(mContext);
        // Falls back to "en" when no language preference has been saved.
        String language = prefUtils.getStringFromPreference(PrefUtils.KEY_LANGUAGE, "en");

        Locale locale = new Locale(language);
        Configuration conf = mContext.getResources().getConfiguration();
        // The locale is set before setContentView, so the layout and every getString call below
        // resolve in the saved language; if it were set after, the tiles would keep the previous
        // language.
        conf.locale = locale;
        mContext.getResources().updateConfiguration(conf, mContext.getResources().getDisplayMetrics());

        setContentView(R.layout.activity_home);

        rcHome=findViewById(R.id.rc_home);
        // Called after setContentView because the ad callback looks up native_ad_container and
        // native_ad in this layout.
        shownativeAD();

        mView = new CatLoadingView();

        // Preloads an interstitial now so one can be ready when a tap takes the ad path.
        MyAppUtils.loadFullAds(context, AdsConstants.ADMOB_INTERSTITIAL, "");


        al_homeicon = new ArrayList<>();
        al_homeicon.add(new HomeIconModel(R.drawable.smart_black_satellites, getResources().getString(R.string.feature_name_gps_map), getResources().getString(R.string.display_name_gps_map)));
        al_homeicon.add(new HomeIconModel(R.drawable.smart_black_compass, getResources().getString(R.string.feature_name_compass), getResources().getString(R.string.display_name_compass)));
        al_homeicon.add(new HomeIconModel(R.drawable.smart_black_streetview, getResources().getString(R.string.feature_name_streetview), getResources().getString(R.string.display_name_streetview)));
        al_homeicon.add(new HomeIconModel(R.drawable.smart_black_weather, getResources().getString(R.string.feature_name_weather), getResources().getString(R.string.display_name_weather)));
        al_homeicon.add(new HomeIconModel(R.drawable.smart_black_speedometer, getResources().getString(R.string.feature_name_speedometer), getResources().getString(R.string.display_name_speedometer)));
        al_homeicon.add(new HomeIconModel(R.drawable.smart_black_my_location, getResources().getString(R.string.feature_name_mylocation), getResources().getString(R.string.display_name_mylocation)));
        al_homeicon.add(new HomeIconModel(R.drawable.smart_black_traffic_alerts, getResources().getString(R.string.feature_name_trafficalerts), getResources().getString(R.string.display_name_trafficalerts)));
        al_homeicon.add(new HomeIconModel(R.drawable.smart_black_altimeter, getResources().getString(R.string.feature_name_altimeter), getResources().getString(R.string.display_name_altimeter)));
        al_homeicon.add(new HomeIconModel(R.drawable.smart_black_area_calculator, getResources().getString(R.string.feature_name_area_calculator), getResources().getString(R.string.display_name_area_calculator)));
        // The last tile uses the settings strings, and navigation sends it to SelectLanguage.
        al_homeicon.add(new HomeIconModel(R.drawable.smart_black_random, getResources().getString(R.string.feature_name_settings), getResources().getString(R.string.display_name_settings)));


        // Three columns, so the ten tiles fill three full rows of three and put one tile on a
        // fourth row.
        gridLayoutManager = new GridLayoutManager(HomeActivity.this, 3);
        rcHome.setLayoutManager(gridLayoutManager);
        rcHome.setHasFixedSize(true);
        homeAdapter = new HomeAdapter(al_homeicon, mContext);
        // Registers this activity as the listener, so a tile tap arrives in gpscamera with a
        // feature string.
        homeAdapter.initgpscamers(this);
        rcHome.setAdapter(homeAdapter);
    }


    @Override
    public void gpscamera(final String feature) {
        // Every tap first goes through HiPermission's multi-permission check; only onFinish moves
        // on, while onClose, onDeny and onGuarantee are empty.
        HiPermission.create(HomeActivity.this)
                .animStyle(R.style.PermissionAnimFade)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onFinish() {
                        // Offline taps skip both the counter and the ad logic and navigate at
                        // once.
                        if (MyAppUtils.isConnectingToInternet(context)) {
                            MyAppUtils.ad_clicks++;
                            // Trace: with isFirstAd true and ad_clicks at 0, taps one and two
                            // navigate directly and tap three takes the ad path, which resets the
                            // count to 0; while isFirstAd is false, the next online tap takes the
                            // ad path whatever the count.
                            if (MyAppUtils.isFirstAd && MyAppUtils.ad_clicks != 3) {
                                navigation( feature);

                            } else {

                                // The loading view covers the one-second wait before the
                                // interstitial.
                                mView.show(getSupportFragmentManager(), "");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Order inside the delay: the loading view is dismissed,
                                        // the feature screen is started, the counters are reset,
                                        // the preloaded interstitial is shown, and then the next
                                        // interstitial is requested.
                                        if (mView != null)
                                            mView.dismiss();
                                        navigation(feature);
                                        MyAppUtils.isFirstAd = true;
                                        MyAppUtils.ad_clicks = 0;
                                        MyAppUtils.showInterstitialAds(context, "Interstitial");
                                        // Requests a fresh interstitial right after showing one,
                                        // so there is one for the next ad-path tap.
                                        MyAppUtils.loadFullAds(context, AdsConstants.ADMOB_INTERSTITIAL, "");
                                    }
                                }, 1000);
                            }
                        }
                        else {
                            navigation( feature);
                        }
                    }

                    @Override
                    public void onDeny(String permission, int position) {

                    }

                    @Override
                    public void onGuarantee(String permission, int position) {

                    }

                });
    }


    /**
     * Opens the screen whose feature_name string matches feature, ignoring case. The strings are
     * read from the current resources, so the comparison uses their localized values. A feature
     * that matches no branch opens nothing, and feature must not be null.
     */
    public void navigation(String feature) {
        Log.d("MYTAG", "navigation: " + feature);
        if (feature.equalsIgnoreCase(mContext.getResources().getString(R.string.feature_name_compass))) {
            mContext.startActivity(new Intent(mContext, CompassMain.class));
        } else if (feature.equalsIgnoreCase(mContext.getResources().getString(R.string.feature_name_gps_map))) {
            // Only this branch starts its screen from the application context; the other branches
            // start from this activity.
            startActivity(new Intent(getApplicationContext(), CameraActivity.class));
        } else if (feature.equalsIgnoreCase(mContext.getResources().getString(R.string.feature_name_weather))) {
            mContext.startActivity(new Intent(mContext, WeatherMain.class));
        } else if (feature.equalsIgnoreCase(mContext.getResources().getString(R.string.feature_name_mylocation))) {
            mContext.startActivity(new Intent(mContext, MyLocation.class));
        } else if (feature.equalsIgnoreCase(mContext.getResources().getString(R.string.feature_name_navigation))) {
            // Navigation has no screen; nothing is opened.
        } else if (feature.equalsIgnoreCase(mContext.getResources().getString(R.string.feature_name_trafficalerts))) {
            mContext.startActivity(new Intent(mContext, TrafficAlerts.class));
        } else if (feature.equalsIgnoreCase(mContext.getResources().getString(R.string.feature_name_altimeter))) {
            mContext.startActivity(new Intent(mContext, AltimeterActivity.class));
        } else if (feature.equalsIgnoreCase(mContext.getResources().getString(R.string.feature_name_area_calculator))) {
            mContext.startActivity(new Intent(mContext, AreaMeasureMapActivity.class));
        } else if (feature.equalsIgnoreCase(mContext.getResources().getString(R.string.feature_name_streetview))) {
            mContext.startActivity(new Intent(mContext, StreetView.class));
        }  else if (feature.equalsIgnoreCase(mContext.getResources().getString(R.string.feature_name_speedometer))) {
            mContext.startActivity(new Intent(mContext, SpeedoMeterMain.class));
        }else if (feature.equalsIgnoreCase(mContext.getResources().getString(R.string.feature_name_settings))) {
            // Only this branch writes a preference: KEY_ISFROMSETTING is stored as true before
            // SelectLanguage starts.
            prefUtils.saveBoolen(PrefUtils.KEY_ISFROMSETTING, true);
            mContext.startActivity(new Intent(mContext, SelectLanguage.class));
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation. Yes calls finishAffinity, which closes this activity and
        // those below it in the task; no only dismisses the dialog.
        new AlertDialog.Builder(
                HomeActivity.this, R.style.AlertDialogTheme)
                .setMessage(getResources().getString(R.string.exit_message))
                .setPositiveButton(getResources().getString(R.string.exit_yes), (dialog, which) -> finishAffinity())
                .setNegativeButton(getResources().getString(R.string.exit_no), (dialog, which) -> {
                })
                .show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The loading view is left out of the saved state, so a screen recreated within the
        // one-second delay does not come back behind a loading view that nothing dismisses.
        if (mView.isAdded())
            mView.dismissAllowingStateLoss();
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // A tap still waiting on its one-second delay opens nothing once this screen is gone.
        handler.removeCallbacksAndMessages(null);
        // nativeAd is null when no ad has loaded, so destroy runs only for a loaded ad and
        // releases it.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
