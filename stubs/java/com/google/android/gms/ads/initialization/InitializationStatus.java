// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus (Google Mobile Ads
// SDK, not served here): handed to the completion listener; the callers read nothing from it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
