// Stand-in for com.facebook.ads.AudienceNetworkAds (Meta Audience Network SDK, not served here):
// there is nothing to set up, as no ad is ever fetched.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    /**
     * Empty here; the real SDK initializes itself on this call.
     */
    public static void initialize(Context context) {
    }
}
