// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK, not served here):
// banner events; only the load failure is ever reported.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /** @deprecated the older form of the failure, still reported with the error code. */
    @Deprecated
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
