// Stand-in for com.facebook.ads.InterstitialAdListener (Meta Audience Network SDK, not served
// here): as no interstitial ever fills, only onError is ever called.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
