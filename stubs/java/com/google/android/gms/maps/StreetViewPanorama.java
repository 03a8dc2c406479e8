// Stand-in for com.google.android.gms.maps.StreetViewPanorama (Google Maps Android API, not served
// here): a panorama is found at every position asked for; each move is reported on the main thread
// to the change listener, with the position as panorama id ("latitude,longitude").
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public class StreetViewPanorama {
    public interface OnStreetViewPanoramaChangeListener {
        void onStreetViewPanoramaChange(StreetViewPanoramaLocation location);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private StreetViewPanoramaLocation location;
    private OnStreetViewPanoramaChangeListener changeListener;
    private boolean streetNamesEnabled = true;
    private boolean userNavigationEnabled = true;

    StreetViewPanorama() {
    }

    /**
     * The radius is ignored here; the real panorama searches within it and reports a null location
     * when none is found.
     */
    public void setPosition(LatLng position, int radius) {
        StreetViewPanoramaLocation found = new StreetViewPanoramaLocation(position,
                position.latitude + "," + position.longitude);
        location = found;
        handler.post(() -> {
            if (changeListener != null) {
                changeListener.onStreetViewPanoramaChange(found);
            }
        });
    }

    public StreetViewPanoramaLocation getLocation() {
        return location;
    }

    public void setOnStreetViewPanoramaChangeListener(OnStreetViewPanoramaChangeListener listener) {
        changeListener = listener;
    }

    public boolean isStreetNamesEnabled() {
        return streetNamesEnabled;
    }

    public void setStreetNamesEnabled(boolean enabled) {
        streetNamesEnabled = enabled;
    }

    public void setUserNavigationEnabled(boolean enabled) {
        userNavigationEnabled = enabled;
    }
}
