package compass.photo.camera.map.gps.gpsmapcamera_compass.favorites;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

import java.util.List;

/**
 * One tab of FavriteTabsActivity: lists, one line each, what a screen saved, or a line saying
 * there is none. The rows are read each time the tab's view is made.
 */
abstract class FavouritesTabFragment extends Fragment {

    /** The saved favourites of this tab, one line each. */
    abstract List<String> rows(Context context);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourites_tab, container, false);
        ListView list = view.findViewById(R.id.favourites_list);
        // The empty view shows whenever the adapter has no rows.
        list.setEmptyView(view.findViewById(R.id.favourites_empty));
        // Rows are read from the database on the main thread each time the view is made, so the
        // tab shows whatever was saved since it was last made.
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows(requireContext())));
        return view;
    }
}
