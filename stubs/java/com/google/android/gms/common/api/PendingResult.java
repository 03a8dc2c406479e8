/*
 * Stand-in for Google Play services' PendingResult: the handle a call returns for its later
 * result. Only the location settings check's result is listened to; the others are only kept.
 */
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {

    /**
     * Overridden by the results that are delivered (the location settings check); the others
     * have nothing to deliver.
     */
    public void setResultCallback(ResultCallback<? super R> callback) {
        throw new UnsupportedOperationException("This stand-in result is never delivered.");
    }
}
