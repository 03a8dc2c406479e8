package compass.photo.camera.map.gps.gpsmapcamera_compass;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.MobileAds;

/**
 * The Application: starts the ads SDK and the AppOpenManager, and shows the app-open ad through it
 * once each time the process comes to the foreground.
 */
public class MyApplication extends Application implements LifecycleObserver {

    private AppOpenManager appOpenManager;
    private OnShowAdCompleteListener onShowAdCompleteListener;

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this);
        appOpenManager = new AppOpenManager(this);
        // Observing the process rather than an activity gives one ON_START per return to the
        // foreground, not one per screen.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * The one ad attempt of this foreground; with no ad cached it only starts a load.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        appOpenManager.showAdIfAvailable();
    }

    /**
     * Shows the cached ad over the given activity and calls the listener once it is dismissed; with
     * no ad available the listener is called at once, so the caller always goes on.
     */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        if (!appOpenManager.isAdAvailable()) {
            // The listener runs before the fetch starts, so the caller never waits on the load.
            onShowAdCompleteListener.onShowAdComplete();
            appOpenManager.fetchAd();
            return;
        }
        // Stored before showing, since onAdClosed reads it when the dismissal is reported.
        this.onShowAdCompleteListener = onShowAdCompleteListener;
        appOpenManager.onActivityResumed(activity);
        appOpenManager.showAdIfAvailable();
    }

    /**
     * Called by AppOpenManager when the ad is dismissed or fails to show.
     */
    void onAdClosed() {
        if (onShowAdCompleteListener != null) {
            // Cleared before the call, so a second close report cannot run the listener twice, and
            // a listener set from inside the call is kept.
            OnShowAdCompleteListener listener = onShowAdCompleteListener;
            onShowAdCompleteListener = null;
            listener.onShowAdComplete();
        }
    }

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }
}
