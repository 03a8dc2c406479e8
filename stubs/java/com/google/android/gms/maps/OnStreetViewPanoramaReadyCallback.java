// Stand-in for com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback (Google Maps Android
// API, not served here).
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
    void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
