// Stand-in for com.google.android.gms.maps.SupportMapFragment (Google Maps Android API, not served
// here): an androidx fragment whose view is the stand-in map. getMapAsync answers on the main thread,
// once the view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final WhenReady<GoogleMap> map = new WhenReady<>();

    public SupportMapFragment() {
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
