/*
 * Shows the text passed as the "msg" argument, with a Retry control that calls retry() on the host
 * activity. PlacesMain.showMessage sets that argument, adds the fragment, and removes it before
 * showing the next message.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.nearby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import compass.photo.camera.map.gps.gpsmapcamera_compass.PlaceDetail.PlaceDetail;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

/**
 * Shows the "msg" argument with a Retry button that repeats the screen's request.
 */
public class MessageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_fragment, container, false);
        ((TextView) view.findViewById(R.id.message_text)).setText(getArguments().getString("msg"));
        view.findViewById(R.id.message_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A host that is not a PlaceDetail is cast to PlacesMain, so only these two
                // activities can hold this fragment.
                if (getActivity() instanceof PlaceDetail) {
                    ((PlaceDetail) getActivity()).retry();
                } else {
                    ((PlacesMain) getActivity()).retry();
                }
            }
        });
        return view;
    }
}
