/*
 * Shows an app-open full-screen ad when the app comes to the foreground and keeps one such ad
 * cached for the next time. The constructor registers for activity callbacks, which only track the
 * current activity, and ON_START, routed here by the lifecycle adapter, calls showAdIfAvailable.
 * When no fresh ad is cached it starts a load instead, so an ad can appear at a later start. After
 * an ad is dismissed the cache is cleared, a new load begins and MyApplication.onAdClosed is
 * called.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/3419835294";
    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Static, so it is shared by every instance; it blocks a second show while one ad is on
     * screen.
     */
    private static boolean isShowingAd = false;
    private Activity currentActivity;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private AppOpenAd appOpenAd = null;
    /**
     * Set when an ad loads and stays 0 before that; at that point appOpenAd is null, so
     * isAdAvailable is false anyway.
     */
    private long loadTime = 0;
    private final MyApplication myApplication;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d(LOG_TAG, "onStart");
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Hours are turned into milliseconds: with numHours = 4 the limit is 4 * 3600000 = 14400000
        // ms, so an ad loaded 14400001 ms ago counts as expired.
        return new Date().getTime() - this.loadTime < numHours * DateUtils.HOUR_IN_MILLIS;
    }

    public boolean isAdAvailable() {
        return this.appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * Returns early while a fresh ad is cached. A failed load leaves the cache as it was, and the
     * next showAdIfAvailable starts another load.
     */
    public void fetchAd() {
        if (isAdAvailable()) {
            return;
        }
        this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            public void onAdLoaded(AppOpenAd appOpenAd) {
                AppOpenManager.this.appOpenAd = appOpenAd;
                AppOpenManager.this.loadTime = new Date().getTime();
            }

            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        };
        AppOpenAd.load(this.myApplication, AD_UNIT_ID, getAdRequest(), 1, this.loadCallback);
    }

    public void showAdIfAvailable() {
        // A showing ad and a missing or expired ad both lead to fetchAd, which returns at once
        // while a fresh ad is still cached.
        if (isShowingAd || !isAdAvailable()) {
            Log.d(LOG_TAG, "Can not show ad.");
            fetchAd();
            return;
        }
        Log.d(LOG_TAG, "Will show ad.");
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            public void onAdDismissedFullScreenContent() {
                // The cache is cleared before fetchAd so the new load can go ahead; with the old
                // ad still set, fetchAd would return early.
                AppOpenManager.this.appOpenAd = null;
                AppOpenManager.isShowingAd = false;
                AppOpenManager.this.fetchAd();
                AppOpenManager.this.myApplication.onAdClosed();
            }

            // Only reports the close: the ad stays cached and isShowingAd is unchanged, so the
            // next start tries the same ad again while it is under four hours old.
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                AppOpenManager.this.myApplication.onAdClosed();
            }

            public void onAdShowedFullScreenContent() {
                AppOpenManager.isShowingAd = true;
            }
        };
        this.appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        this.appOpenAd.show(this.currentActivity);
    }

    /**
     * Started and resumed both record the activity the ad is shown over, and destroyed sets it to
     * null.
     */
    public void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }

    public void onActivityDestroyed(Activity activity) {
        this.currentActivity = null;
    }

    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }
}
