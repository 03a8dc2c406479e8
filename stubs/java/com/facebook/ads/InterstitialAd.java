// Stand-in for com.facebook.ads.InterstitialAd (Meta Audience Network SDK, not served here): a
// load never fills and ends in the listener's onError; it is never loaded, so show() does nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always reports no fill here; the real SDK requests an ad.
     */
    public void loadAd() {
        NoFill.report(this, adListener);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
