/*
 * Stand-in for Google Play services' FusedLocationProviderApi: location fixes through a connected
 * GoogleApiClient. The stand-in behind LocationServices.FusedLocationApi hands on to the
 * platform's LocationManager.
 */
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface FusedLocationProviderApi {

    PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                 LocationListener listener);

    Location getLastLocation(GoogleApiClient client);
}
