/*
 * Shows a fixed, hard-coded list of named places with coordinates in a three-column grid. Each
 * time the view is created the list is rebuilt from scratch and handed to a StreetviewAdapter
 * along with the context. The fragment registers itself as that adapter's selection listener. When
 * StretViewSelected is invoked with a coordinate, the coordinate is forwarded unchanged to the
 * static StreetView.favstreetview method; nothing in this class reads or writes the database.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview.StreetView;
import compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview.StreetviewAdapter;
import compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview.Streetviewmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's selection callback interface so that a chosen coordinate can be
 * reported back to this fragment.
 */
public class BestStreetViewFrag extends Fragment implements StreetviewAdapter.streetviewselected{

    /**
     * Assigned in onCreateView, so it is null until the first view is created and afterwards holds
     * only the entries added there.
     */
    List<Streetviewmodel> al_streetview;
    StreetviewAdapter streetviewAdapter;
    private RecyclerView recyclerviewStreetview;
    TextView tv_no_fav;
    public BestStreetViewFrag() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_best_street_view, container, false);

        // A new list on every onCreateView keeps entries from doubling when the view is recreated
        // after the previous one was destroyed.
        al_streetview = new ArrayList<>();

         // Entries appear in insertion order; each pairs a display name with a coordinate in
         // degrees, latitude first and longitude second, as LatLng expects.
         al_streetview.add(new Streetviewmodel("La Citadelle de Québec",new LatLng(46.8076478,-71.2082811)));
         al_streetview.add(new Streetviewmodel("Taj Mahal", new LatLng(27.1738903,78.0419927)));
         al_streetview.add(new Streetviewmodel("Effile Tower",new LatLng(48.856383,2.297411)));
         al_streetview.add(new Streetviewmodel("Burj Khalifa",new LatLng(25.1972652,55.2744235)));
         al_streetview.add(new Streetviewmodel("Kalka Shimla",new LatLng(30.9912402,77.115785)));
         al_streetview.add(new Streetviewmodel("South Foreland Lighthouse", new LatLng(51.1402795,1.3712717)));
         al_streetview.add(new Streetviewmodel("Alpensia Ski Jumping Centre",new LatLng(37.6630303,128.6812149)));
         al_streetview.add(new Streetviewmodel("Jizerka Mořina",new LatLng(50.811676,15.3517061)));
         al_streetview.add(new Streetviewmodel("Port Hercule",new LatLng(43.7363698,7.4261142)));
         al_streetview.add(new Streetviewmodel("Magic Kingdom Park",new LatLng(28.418732,-81.5813006)));
         al_streetview.add(new Streetviewmodel("Canals of Amsterdam",new LatLng( 52.375128,4.8835462)));
         al_streetview.add(new Streetviewmodel("Chinggis Khaan Statue",new LatLng(47.8074214,107.5302213)));
         al_streetview.add(new Streetviewmodel("Jerash",new LatLng(32.2765715,35.889265)));
         al_streetview.add(new Streetviewmodel("Colosseum",new LatLng(41.890072,12.4925342)));
         al_streetview.add(new Streetviewmodel("Museo Ferrari",new LatLng(44.5296782,10.8617948)));
         al_streetview.add(new Streetviewmodel("Dettifoss Waterfalls",new LatLng(65.8152926,-16.3836928)));
         al_streetview.add(new Streetviewmodel("Nagoya Castle",new LatLng(35.1853329,136.899972)));
         al_streetview.add(new Streetviewmodel("Allianz Arena",new LatLng(48.2189141,11.6251515)));
         al_streetview.add(new Streetviewmodel("Salah El Din Al Ayouby Citadel",new LatLng(30.0286674,31.2618989)));
         al_streetview.add(new Streetviewmodel("The Helix: Home of The Kelpies",new LatLng(56.0191078,-3.7548838)));
         al_streetview.add(new Streetviewmodel("Hotel Bergschlössl",new LatLng(46.7430705,11.7689565)));
         al_streetview.add(new Streetviewmodel("BC Aviation Museum",new LatLng(48.6404452,-123.4211392)));
         // A negative latitude lies south of the equator, just as the negative longitudes
         // elsewhere in the list lie west of the prime meridian.
         al_streetview.add(new Streetviewmodel("Kangaroo Island",new LatLng(-36.0471198,136.7569262)));
         al_streetview.add(new Streetviewmodel("Yayoi-no-sato",new LatLng(40.633367,140.5744885)));


        recyclerviewStreetview = view.findViewById(R.id.recyclerview_streetview);
       tv_no_fav = view.findViewById(R.id.no_favorites);

       // getContext is non-null here because onCreateView runs while the fragment is attached to
       // its host.
       streetviewAdapter = new StreetviewAdapter(al_streetview,getContext());
        // A span count of 3 places items three per row, left to right; the 24 entries above fill
        // exactly 8 rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerviewStreetview.setLayoutManager(gridLayoutManager);
        // The listener is registered before the adapter is set on the RecyclerView, so it is in
        // place before any item is shown.
        streetviewAdapter.SetOnItemSelecte(this);
       recyclerviewStreetview.setAdapter(streetviewAdapter);

        return view;
    }


    /**
     * Passes the chosen coordinate straight to StreetView's static favstreetview; the place name
     * is not passed, so only the coordinate identifies the selection.
     */
    @Override
    public void StretViewSelected(LatLng latLng) {
        StreetView.favstreetview(latLng);
    }
}
