/*
 * Stand-in for Google Play services' SettingsApi: checks whether the device's location settings
 * meet a request. The stand-in behind LocationServices.SettingsApi asks the platform
 * LocationManager.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface SettingsApi {

    PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                LocationSettingsRequest request);
}
