/*
 * Builds the details tab from its arguments alone. It hosts a new map in the details_map container
 * and places the marker once the map reports ready, then inflates one image per photo URL into the
 * details_photos row, which fills in as the images load.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.PlaceDetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

/**
 * The DETAILS tab: a map with a marker at the "Lat"/"Lng" arguments titled "Name", and the
 * "photos" URLs in a row below it.
 */
public class DetailsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.place_details_fragment, container, false);
        final Bundle args = getArguments();
        // Bundle.getDouble gives 0.0 for a missing key, so absent coordinates put the marker at 0,
        // 0.
        final LatLng position = new LatLng(args.getDouble("Lat"), args.getDouble("Lng"));

        SupportMapFragment mapFragment = new SupportMapFragment();
        getChildFragmentManager().beginTransaction().add(R.id.details_map, mapFragment).commit();
        // The map is ready only after this method returns and the callback then runs on the main
        // thread, so position and args are captured as finals for it.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.addMarker(new MarkerOptions().position(position).title(args.getString("Name")));
                // moveCamera jumps to the place at zoom 16 with no animation.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16f));
            }
        });

        LinearLayout photos = view.findViewById(R.id.details_photos);
        for (String url : args.getStringArray("photos")) {
            // Inflating against photos with attachToRoot false gives each image the row's layout
            // params, and addView then attaches it.
            ImageView photo = (ImageView) inflater.inflate(R.layout.place_photo, photos, false);
            photos.addView(photo);
            // Glide.with(this) ties each load to this fragment's lifecycle, so loads stop when the
            // fragment is destroyed.
            Glide.with(this).load(url).into(photo);
        }
        return view;
    }
}
