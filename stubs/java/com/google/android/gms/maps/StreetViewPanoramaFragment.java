// Stand-in for com.google.android.gms.maps.StreetViewPanoramaFragment (Google Maps Android API, not
// served here): a platform fragment holding the stand-in panorama behind a plain view.
// getStreetViewPanoramaAsync answers on the main thread, once the view exists.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class StreetViewPanoramaFragment extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnStreetViewPanoramaReadyCallback> waiting = new ArrayList<>();
    private StreetViewPanorama panorama;

    public StreetViewPanoramaFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        panorama = new StreetViewPanorama();
        for (OnStreetViewPanoramaReadyCallback callback : waiting) {
            answer(callback);
        }
        waiting.clear();
        return new View(inflater.getContext());
    }

    public void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) {
        if (panorama == null) {
            waiting.add(callback);
        } else {
            answer(callback);
        }
    }

    private void answer(OnStreetViewPanoramaReadyCallback callback) {
        StreetViewPanorama ready = panorama;
        handler.post(() -> callback.onStreetViewPanoramaReady(ready));
    }
}
