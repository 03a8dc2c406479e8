// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps Android API, not served here): a
// camera change for the stand-in map: a new target and/or zoom, or a step in zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    /** The new target, or null to keep it. */
    final LatLng target;
    /** The new zoom, or NaN to keep it, stepped by zoomBy. */
    final float zoom;
    final float zoomBy;

    CameraUpdate(LatLng target, float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }
}
