/*
 * Shows the street views saved in the local database in a three-column grid. On each view creation
 * it opens the "db-streetview" Room database and copies all rows into a fresh list. It gives that
 * list to a StreetviewAdapterFav with itself as selection listener, then closes the database
 * before returning the view. A selected coordinate is forwarded to StreetView.favstreetview, the
 * same way the fixed landmark list does it.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.google.android.gms.maps.model.LatLng;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview.StreetView;
import compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview.StreetviewAdapterFav;
import compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview.db.AppDataBase;
import compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview.db.StreetViewDBMode;

import java.util.ArrayList;
import java.util.List;

public class FavoriteStreetviewFrag extends Fragment implements StreetviewAdapterFav.streetviewselected {


    /**
     * Snapshot of the table taken when the view was created; later inserts or deletes show up only
     * after onCreateView runs again.
     */
    List<StreetViewDBMode> al_streetview;
    StreetviewAdapterFav streetviewAdapter;
    private RecyclerView recyclerviewStreetview;
    TextView tv_no_fav;
    public FavoriteStreetviewFrag() {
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
        View view = inflater.inflate(R.layout.fragment_favorite_streetview, container, false);

        // A new database handle is built on every view creation and closed once read; main-thread
        // queries are allowed so the reads below block the UI thread.
        AppDataBase db = Room.databaseBuilder(getContext(),
                AppDataBase.class, "db-streetview")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        db.getStreetViewDao().getStreetViews();

        al_streetview = new ArrayList<>();
        // addAll fills a separate list, so closing the database afterwards does not affect the
        // adapter's data; an empty table gives an empty grid.
        al_streetview.addAll(db.getStreetViewDao().getStreetViews());

        recyclerviewStreetview = view.findViewById(R.id.recyclerview_fav_streetview);
        tv_no_fav = view.findViewById(R.id.no_favorites);

       streetviewAdapter = new StreetviewAdapterFav(al_streetview,getContext());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerviewStreetview.setLayoutManager(gridLayoutManager);
        streetviewAdapter.SetOnItemSelecte(this);
       recyclerviewStreetview.setAdapter(streetviewAdapter);

        // Runs the full query again to log the row count, which must happen before the close on
        // the next line.
        Log.d("MYTAG", "onCreateView: " + db.getStreetViewDao().getStreetViews().size());
        db.close();

        return view;
    }

    /**
     * Forwards the coordinate of the chosen saved entry; this fragment itself neither removes nor
     * updates the stored row.
     */
    @Override
    public void StretViewSelected(LatLng latLng) {
        StreetView.favstreetview(latLng);
    }
}
