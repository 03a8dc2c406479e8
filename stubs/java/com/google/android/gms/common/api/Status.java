/*
 * Stand-in for Google Play services' Status: the Result of a call that returns nothing else. No
 * caller reads one, so it carries nothing.
 */
package com.google.android.gms.common.api;

public final class Status implements Result {

    private Status() {
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
