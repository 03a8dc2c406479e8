/*
 * Stand-in for Google Play services' GoogleApiAvailability: tells whether Google Play services can
 * be used. The stand-in services are part of the app, so they are always available.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * No error code comes from this stand-in, and there is no Play services app the user could
     * install, enable or update, so no error is one the user can resolve.
     */
    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    /**
     * Returns null, as the real method does when there is no dialog for the error code.
     */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return null;
    }
}
