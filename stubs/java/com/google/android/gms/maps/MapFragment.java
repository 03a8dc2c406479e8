// Stand-in for com.google.android.gms.maps.MapFragment (Google Maps Android API, not served here): a
// platform fragment whose view is the stand-in map. getMapAsync answers on the main thread, once the
// view exists.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private final WhenReady<GoogleMap> map = new WhenReady<>();

    public MapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GoogleMap created = new GoogleMap(inflater.getContext());
        map.set(created);
        return created.view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        map.get(callback::onMapReady);
    }
}
