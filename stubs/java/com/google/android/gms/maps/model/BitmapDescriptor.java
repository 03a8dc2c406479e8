// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Maps Android API, not
// served here): a marker image, kept as the bitmap or the drawable resource it was made from, or
// the hue of a default marker.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;
    final float hue;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this(bitmap, resourceId, Float.NaN);
    }

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }
}
