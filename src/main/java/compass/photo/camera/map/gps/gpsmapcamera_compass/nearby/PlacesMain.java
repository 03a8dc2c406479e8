/*
 * Lists nearby places of the kind checked in a radio group and lets the user star them. Changing
 * the checked kind calls retry(), which clears the list, reads the current fix from
 * LocationTracker and starts a PlaceDetailsTask for the nearby-search URL. The task calls
 * showProgressDialog() first and onPlaceLoaded() later, both on the main thread. onPlaceLoaded
 * fills the places list that PlacesAdapter binds from, and showMessage swaps the MessageFragment
 * in the places_message container. That fragment's Retry button calls retry() again. latitude and
 * longitude keep the fix the search used, so row distances are measured from that point.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.nearby;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import compass.photo.camera.map.gps.gpsmapcamera_compass.MainScreen;
import compass.photo.camera.map.gps.gpsmapcamera_compass.PlaceDetail.PlaceDetail;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.favorites.NearbyPlacesStore;
import compass.photo.camera.map.gps.gpsmapcamera_compass.places.PlaceDetailsListener;
import compass.photo.camera.map.gps.gpsmapcamera_compass.places.PlaceDetailsTask;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.AdsConstants;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.LocationTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Nearby places: the picked kind of place around the last fix, from the Places nearby search, listed
 * by name, address and distance as the service orders them. A tap opens PlaceDetail; the star keeps
 * the place in NearbyPlacesStore. No fix, no answer and no results each show a MessageFragment.
 */
public class PlacesMain extends AppCompatActivity implements PlaceDetailsListener {
    /**
     * Sent to the service as the radius parameter, in metres.
     */
    private static final int RADIUS_METRES = 5000;

    /**
     * Raw result objects from the last answer, in the service's order. The adapter reads rows
     * straight from this list, so each change here is followed by notifyDataSetChanged.
     */
    private final List<JSONObject> places = new ArrayList<>();
    private final PlacesAdapter adapter = new PlacesAdapter();
    private NearbyPlacesStore store;
    private RadioGroup kinds;
    private ProgressDialog progressDialog;
    private double latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.places_main);
        // The store is opened once here and then used by every row bind and star tap.
        store = new NearbyPlacesStore(this);
        store.open();
        RecyclerView list = findViewById(R.id.places_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        kinds = findViewById(R.id.places_kinds);
        // A search starts only when the checked kind changes or Retry is pressed; onCreate itself
        // sends none.
        kinds.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                retry();
            }
        });
    }

    /** Searches the checked kind around the fix the platform knows now. */
    public void retry() {
        // Old rows are dropped before each search, so results of two kinds never mix and a failed
        // search leaves an empty list.
        places.clear();
        adapter.notifyDataSetChanged();
        LocationTracker tracker = new LocationTracker(this);
        // Without a fix no request is sent, and the message's Retry button is the way to try
        // again.
        if (!tracker.canGetLocation()) {
            showMessage(getString(R.string.places_no_fix));
            return;
        }
        // Kept in fields because onBindViewHolder measures each row's distance from this same
        // point.
        latitude = tracker.getLatitude();
        longitude = tracker.getLongitude();
        // Each kind's button carries the service's place type as its tag.
        String type = (String) findViewById(kinds.getCheckedRadioButtonId()).getTag();
        // The location goes in as the two doubles joined by a comma, and the type is the checked
        // button's tag.
        new PlaceDetailsTask(this).execute(AdsConstants.GOOGLE_MAPS_HOST + "/maps/api/place/nearbysearch/json?location="
                + latitude + "," + longitude + "&radius=" + RADIUS_METRES + "&type=" + type
                + "&key=" + getString(R.string.map_api_key));
    }

    @Override
    public void showProgressDialog() {
        // A new dialog is made for each search. It cannot be cancelled, so the screen waits until
        // onPlaceLoaded dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.places_fetching));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onPlaceLoaded(String json) {
        progressDialog.dismiss();
        String message = null;
        try {
            // PlaceDetailsTask passes "" when a request fails. That does not parse, so it lands in
            // the no-network branch, as does any answer without a results array.
            JSONArray results = new JSONObject(json).getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                places.add(results.getJSONObject(i));
            }
            // An answer that parses but has an empty results array shows the no-results message
            // instead.
            if (places.isEmpty()) {
                message = getString(R.string.places_no_results);
            }
        } catch (JSONException e) {
            message = getString(R.string.places_no_network);
        }
        // On success message stays null, so showMessage only removes the old message.
        adapter.notifyDataSetChanged();
        showMessage(message);
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainScreen and finishes this screen, as MainScreen's other screens do.
        startActivity(new Intent(getApplicationContext(), MainScreen.class));
        finish();
    }

    /** Replaces the message shown, if any, with msg; null only clears it. */
    private void showMessage(String msg) {
        // The old message is removed in the same transaction that adds the new one, so the
        // container holds at most one MessageFragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.places_message);
        if (shown != null) {
            transaction.remove(shown);
        }
        if (msg != null) {
            MessageFragment messageFragment = new MessageFragment();
            Bundle args = new Bundle();
            args.putString("msg", msg);
            messageFragment.setArguments(args);
            transaction.add(R.id.places_message, messageFragment);
        }
        transaction.commit();
    }

    class PlacesAdapter extends RecyclerView.Adapter<PlacesAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final TextView name, vicinity, distance;
            final ImageView star;

            Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.place_name);
                vicinity = itemView.findViewById(R.id.place_vicinity);
                distance = itemView.findViewById(R.id.place_distance);
                star = itemView.findViewById(R.id.place_star);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.place_row, parent, false));
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            // A missing place_id, name or vicinity comes out as "" through optString.
            JSONObject place = places.get(position);
            final String placeId = place.optString("place_id");
            final String name = place.optString("name");
            final String vicinity = place.optString("vicinity");
            JSONObject location = place.optJSONObject("geometry").optJSONObject("location");
            final double lat = location.optDouble("lat");
            final double lng = location.optDouble("lng");
            float[] metres = new float[1];
            // distanceBetween writes the metres from the search's fix to the place into metres[0].
            Location.distanceBetween(latitude, longitude, lat, lng, metres);

            holder.name.setText(name);
            holder.vicinity.setText(vicinity);
            // Metres are shown as kilometres with one decimal, e.g. 1234 m gives "1.2 km", in the
            // device's default locale.
            holder.distance.setText(String.format("%.1f km", metres[0] / 1000));
            holder.star.setImageResource(store.isFavourite(placeId) ? R.drawable.btn_street_fav : R.drawable.btn_street_unfav);
            holder.star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store is checked again at tap time, not the state seen at bind time, so
                    // repeated taps toggle the favourite.
                    if (store.isFavourite(placeId)) {
                        store.removePlace(placeId);
                    } else {
                        store.addPlace(placeId, name, vicinity, lat, lng);
                    }
                    // Rebinding the row redraws the star from the store's new state.
                    // getAdapterPosition gives the row's current position, which can differ from
                    // the position it was bound at.
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // PlaceDetail receives only the place_id, under the "placeId" extra.
                    startActivity(new Intent(getApplicationContext(), PlaceDetail.class).putExtra("placeId", placeId));
                }
            });
        }

        @Override
        public int getItemCount() {
            return places.size();
        }
    }
}
