/*
 * Stand-in for Google Play services' LocationRequest: how often and how precisely fixes are
 * wanted. Defaults as documented: an interval of one hour, balanced power accuracy, no smallest
 * displacement, and a fastest interval six times shorter than the interval until one is set.
 */
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private int priority = 102;
    private long interval = 60 * 60 * 1000;
    private long fastestInterval = interval / 6;
    private boolean explicitFastestInterval;
    private float smallestDisplacement;

    public LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /**
     * Any value is taken here; the real one throws IllegalArgumentException for an unknown
     * priority.
     */
    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        if (!explicitFastestInterval) {
            fastestInterval = millis / 6;
        }
        return this;
    }

    /**
     * Fixes never come closer together than this.
     */
    public LocationRequest setFastestInterval(long millis) {
        explicitFastestInterval = true;
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float smallestDisplacementMeters) {
        smallestDisplacement = smallestDisplacementMeters;
        return this;
    }

    long fastestInterval() {
        return fastestInterval;
    }

    float smallestDisplacement() {
        return smallestDisplacement;
    }
}
