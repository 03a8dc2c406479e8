// Stand-in for com.google.android.gms.ads.AdLoadCallback (Google Mobile Ads SDK, not served
// here): full-screen ad loads end in onAdFailedToLoad, as no ad ever fills.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
