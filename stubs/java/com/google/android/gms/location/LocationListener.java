/*
 * Stand-in for Google Play services' location LocationListener: receives the fixes requested
 * through LocationServices.FusedLocationApi.
 */
package com.google.android.gms.location;

import android.location.Location;

import androidx.annotation.NonNull;

public interface LocationListener {

    void onLocationChanged(@NonNull Location location);
}
