// Stand-in for com.google.android.gms.maps.model.StreetViewPanoramaLocation (Google Maps Android API,
// not served here): the panorama the stand-in street view shows.
package com.google.android.gms.maps.model;

public class StreetViewPanoramaLocation {
    public final LatLng position;
    public final String panoId;

    public StreetViewPanoramaLocation(LatLng position, String panoId) {
        this.position = position;
        this.panoId = panoId;
    }
}
