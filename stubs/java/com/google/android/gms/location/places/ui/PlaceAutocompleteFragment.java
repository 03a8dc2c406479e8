// Stand-in for com.google.android.gms.location.places.ui.PlaceAutocompleteFragment (the older Google
// Places API for Android, not served here): a platform fragment whose view is a search field. A
// search (the keyboard's search action) resolves the text through the platform Geocoder and reports
// the first match as a Place (id "latitude,longitude", the feature name or else the text, the
// address lines joined) to onPlaceSelected, or a Status to onError when nothing matches (ERROR, 13)
// or the lookup fails (NETWORK_ERROR, 7).
package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlaceAutocompleteFragment extends Fragment {
    private EditText field;
    private PlaceSelectionListener listener;

    public PlaceAutocompleteFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        field = new EditText(inflater.getContext());
        field.setSingleLine(true);
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        field.setOnEditorActionListener((v, actionId, event) -> {
            search(v.getText().toString());
            return true;
        });
        return field;
    }

    public void setHint(CharSequence hint) {
        field.setHint(hint);
    }

    public void setText(CharSequence text) {
        field.setText(text);
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    private void search(String text) {
        List<Address> found;
        try {
            found = new Geocoder(getActivity()).getFromLocationName(text, 1);
        } catch (IOException e) {
            listener.onError(new Status(7, null, null));
            return;
        }
        if (found == null || found.isEmpty() || !found.get(0).hasLatitude() || !found.get(0).hasLongitude()) {
            listener.onError(new Status(13, null, null));
            return;
        }
        Address address = found.get(0);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            lines.add(address.getAddressLine(i));
        }
        String name = address.getFeatureName() != null ? address.getFeatureName() : text;
        listener.onPlaceSelected(new Place(address.getLatitude() + "," + address.getLongitude(), name,
                String.join(", ", lines), new LatLng(address.getLatitude(), address.getLongitude())));
    }
}
