// Stand-in for com.google.android.gms.ads.AdLoader (Google Mobile Ads SDK, not served here): a
// native ad load never fills, so the loaded listener is never called; the callers set no ad
// listener, so the failure goes unheard. Nothing touches the network.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private AdLoader() {
    }

    /**
     * Empty here; the real loader fetches and calls the listener.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public static class Builder {
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
