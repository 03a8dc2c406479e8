/*
 * Helpers for a connectivity check, ad SDK start-up, an adaptive banner and one cached
 * interstitial. loadFullAds fills the static googleAds from an asynchronous callback and
 * showInterstitialAds consumes it, so a show only succeeds after a load has finished.
 * onlyInitializeAds starts both ad SDKs. All state here is static and shared by every activity in
 * the process.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

public class MyAppUtils {
    public final static Boolean IS_AD_ENABLED = true;
    public final static boolean ENABLE_UNITY_TEST_ADS = true;
    public static boolean isFirstAd = false;
    public static int ad_clicks = 0;


    /**
     * Returns false when there is no active network (getActiveNetworkInfo gives null), otherwise
     * whatever isConnected reports for that network.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        if (activeNetwork != null) {
            return activeNetwork.isConnected();
        }
        return false;
    }

    public static void onlyInitializeAds(Activity activity) {
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AudienceNetworkAds.initialize(activity);

    }

    /**
     * Converts the screen width from pixels to density-independent units, which the adaptive
     * banner API expects as its width.
     */
    private static AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates; for example 1080 px at density 2.75 gives 392.7, stored as 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Builds a new banner on each call, using the unit id from the admob_banner string resource
     * rather than from AdsConstants, and sizes it to the full screen width through getAdSize.
     */
    public static void showBannerAds(Activity context, FrameLayout banner_holder, FrameLayout fl_adplaceholder) {
        if (IS_AD_ENABLED) {
            //admob
            AdView mAdView = new AdView(context);
            mAdView.setAdUnitId(context.getString(R.string.admob_banner));


            // Clearing the placeholder first keeps repeated calls from stacking several banners in
            // the same container.
            fl_adplaceholder.removeAllViews();
            fl_adplaceholder.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.setAdSize(getAdSize(context));
            mAdView.loadAd(adRequest);

            // The listener is attached after loadAd, and each callback only defers to the base
            // class, so load results have no effect here.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });


        } else {
            Log.i("ADS", "Not Enabled, Turn on from 'MyUtils' on Production Mode");
        }

    }

    /**
     * Holds at most one loaded interstitial; written by the load callbacks and cleared by
     * showInterstitialAds after showing it.
     */
    private static InterstitialAd googleAds;

    private static final boolean anAd_isReady = false;
    /**
     * Reports the outcome of the latest showInterstitialAds call; its start value of true is
     * overwritten before it is read.
     */
    private static boolean isAdShown = true;

    /**
     * Returns true only when a loaded ad was present and was shown; for example, calling it before
     * any load has completed returns false. The admob_id argument is not used to pick the ad.
     */
    public static boolean showInterstitialAds(Activity context, String admob_id) {

        if (IS_AD_ENABLED) {

            // Reset to false first so that a call finding no cached ad reports failure.
            isAdShown = false;
            if (googleAds != null) {
                // A shown ad cannot be shown again, so it is let go; the next call returns false
                // until loadFullAds loads a new one.
                googleAds.show(context);
                googleAds = null;
                isAdShown = true;
            }

        } else {
            Log.i("ADS", "Ads not Enable. To Turn on Ads, Go To UTILS and make IS_ADS_ENABLE= true ");
        }
        return isAdShown;
    }

    /**
     * Starts an asynchronous interstitial load with the given AdMob unit id; the method returns
     * before the ad arrives, and googleAds is set later on the callback.
     */
    public static void loadFullAds(Activity context, String adMobAdvId, String fbAdvId) {


        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(context, adMobAdvId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        googleAds = interstitialAd;

                    }

                    // A failed load clears googleAds, so it also drops any ad that an earlier load
                    // had cached and that was not yet shown.
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        googleAds = null;
                    }
                });
    }


}
