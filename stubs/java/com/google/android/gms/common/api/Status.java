/*
 * Stand-in for Google Play services' Status: the Result of a call that returns nothing else. It
 * carries its status code (the location settings check's, or the places stand-in's when a search
 * fails) and, for the settings check, its resolution.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

import androidx.annotation.Nullable;

public final class Status implements Result {

    private final int statusCode;
    private final PendingIntent pendingIntent;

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
