package compass.photo.camera.map.gps.gpsmapcamera_compass.utils.loading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

/**
 * Loading indicator shown as a dialog; the user cannot cancel it, the caller dismisses it.
 */
public class CatLoadingView extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setting this here means Back and outside taps never close the dialog, so the caller must
        // dismiss it.
        setCancelable(false);
        return inflater.inflate(R.layout.catloading_main, container, false);
    }
}
