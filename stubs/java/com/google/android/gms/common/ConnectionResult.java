/*
 * Stand-in for Google Play services' ConnectionResult: the outcome of connecting a client. The
 * stand-in client never fails to connect, so only the success code is here.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }

    /** Never anything but SUCCESS here. */
    public int getErrorCode() {
        return SUCCESS;
    }
}
