/*
 * Stand-in for Google Play services' LocationServices: the location API to build a client with
 * and the fused location provider and location settings check to call through it.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>();

    public static final FusedLocationProviderApi FusedLocationApi = new PlatformFusedLocationApi();

    public static final SettingsApi SettingsApi = new PlatformSettingsApi();

    private LocationServices() {
    }
}
