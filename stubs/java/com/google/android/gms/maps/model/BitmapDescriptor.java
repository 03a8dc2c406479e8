// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Maps Android API, not
// served here): a marker image, kept as the bitmap or the drawable resource it was made from.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
