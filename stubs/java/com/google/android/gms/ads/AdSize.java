// Stand-in for com.google.android.gms.ads.AdSize (Google Mobile Ads SDK, not served here): a
// banner size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Full width, 50 dp high on phones and 90 dp on screens 600 dp wide or more. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // A fixed rule here; the real SDK sizes per device.
        return new AdSize(width, width < 600 ? 50 : 90);
    }
}
