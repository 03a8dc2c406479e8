// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps Android API, not served here): a
// camera change for the stand-in map: a new target and/or zoom, a step in zoom, or a box to fit.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    /** The new target, or null to keep it. */
    final LatLng target;
    /** The new zoom, or NaN to keep it, stepped by zoomBy. */
    final float zoom;
    final float zoomBy;
    /** A box to fit into the view, less padding px on each side, or null. */
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, float zoom, float zoomBy) {
        this(target, zoom, zoomBy, null, 0);
    }

    CameraUpdate(LatLng target, float zoom, float zoomBy, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
        this.bounds = bounds;
        this.padding = padding;
    }
}
