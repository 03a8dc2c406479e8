// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK, not served here):
// the error every load reports, as no ad ever fills.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
