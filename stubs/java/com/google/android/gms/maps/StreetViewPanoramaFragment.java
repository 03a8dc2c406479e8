// Stand-in for com.google.android.gms.maps.StreetViewPanoramaFragment (Google Maps Android API, not
// served here): a platform fragment holding the stand-in panorama behind a plain view.
// getStreetViewPanoramaAsync answers on the main thread, once the view exists.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class StreetViewPanoramaFragment extends Fragment {
    private final WhenReady<StreetViewPanorama> panorama = new WhenReady<>();

    public StreetViewPanoramaFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        panorama.set(new StreetViewPanorama());
        return new View(inflater.getContext());
    }

    public void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) {
        panorama.get(callback::onStreetViewPanoramaReady);
    }
}
