// Stand-in for com.google.android.gms.location.places.Place (the older Google Places API for
// Android, not served here): the place a search resolved to, with the members the app calls.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * A final class with a public constructor here; the real Place is an interface.
 */
public final class Place {
    private final String id;
    private final CharSequence name;
    private final CharSequence address;
    private final LatLng latLng;

    public Place(String id, CharSequence name, CharSequence address, LatLng latLng) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public String getId() {
        return id;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
