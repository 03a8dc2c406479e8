/*
 * Stand-in for Google Play services' Status: the Result of a call that returns nothing else. It
 * carries only its status code, which the places stand-in gives when a search fails.
 * Stand-in for Google Play services' Status: the Result of a call that returns nothing else. Only
 * the location settings check's status is read: its code and its resolution.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

import androidx.annotation.Nullable;

public final class Status implements Result {

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + "}";
    }

    // Read by the location settings check; a status made by the constructor above has code 0.
    private int statusCode;
    private PendingIntent pendingIntent;

    /** The message is not kept: nothing reads it. */
    public Status(int statusCode, @Nullable String statusMessage, @Nullable PendingIntent pendingIntent) {
        this.statusCode = statusCode;
        this.pendingIntent = pendingIntent;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Starts the resolution's activity for a result, as the real Status does; without a
     * resolution it does nothing.
     */
    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (pendingIntent != null) {
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0);
        }
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
