// Stand-in for the older com.google.android.gms.ads.InterstitialAd (Google Mobile Ads SDK, not
// served here): a load never fills and reports the failure to the listener on the main thread;
// it is never loaded, so show() does nothing; nothing touches the network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdView.reportNoFill(adListener);
            }
        });
    }

    public boolean isLoaded() {
        // Always false here; the real ad returns true once a load has filled.
        return false;
    }

    public void show() {
    }
}
