/*
 * Stand-in for Google Play services' Status: the Result of a call that returns nothing else. It
 * carries only its status code, which the places stand-in gives when a search fails.
 */
package com.google.android.gms.common.api;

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

    @Override
    public Status getStatus() {
        return this;
    }
}
