/*
 * Stand-in for the fused location provider inside Google Play services, behind
 * LocationServices.FusedLocationApi: hands on to the platform LocationManager. With fine location
 * permission the GPS and network providers are used, with coarse permission only the network
 * provider, without either a SecurityException is thrown as by the real provider. Fixes reach the
 * app's listener on the requesting thread's looper (the main thread), never closer together than
 * the request's fastest interval (by Location.getTime()) nor nearer than its smallest
 * displacement, until the client disconnects.
 */
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PlatformFusedLocationApi implements FusedLocationProviderApi {

    /** The platform listener each app listener is registered with, to replace or end it. */
    private final Map<LocationListener, android.location.LocationListener> forwards = new HashMap<>();

    @Override
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                        LocationListener listener) {
        LocationManager manager = locationManager(client);
        List<String> providers = providers(client.getContext(), manager);
        // A second request for the same listener replaces the first.
        android.location.LocationListener earlier = forwards.remove(listener);
        if (earlier != null) {
            manager.removeUpdates(earlier);
        }
        android.location.LocationListener forward = listener::onLocationChanged;
        forwards.put(listener, forward);
        // Priority and interval are never read here, so fixes come as often as the fastest
        // interval allows; the real provider aims for the interval and picks its sources by
        // priority.
        for (String provider : providers) {
            manager.requestLocationUpdates(provider, request.fastestInterval(),
                    request.smallestDisplacement(), forward, Looper.myLooper());
        }
        client.addDisconnectAction(() -> {
            manager.removeUpdates(forward);
            forwards.remove(listener, forward);
        });
        // Its setResultCallback throws, unlike the real result, which delivers a Status.
        return new PendingResult<Status>() {
        };
    }

    /**
     * The newest of the providers' last known fixes, or null when none has one.
     */
    @Override
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = locationManager(client);
        Location newest = null;
        for (String provider : providers(client.getContext(), manager)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static List<String> providers(Context context, LocationManager manager) {
        boolean fine = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean coarse = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) {
            throw new SecurityException("Client must have ACCESS_COARSE_LOCATION or "
                    + "ACCESS_FINE_LOCATION permission to perform any location operations.");
        }
        List<String> providers = new ArrayList<>();
        if (fine) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        providers.retainAll(manager.getAllProviders());
        return providers;
    }
}
