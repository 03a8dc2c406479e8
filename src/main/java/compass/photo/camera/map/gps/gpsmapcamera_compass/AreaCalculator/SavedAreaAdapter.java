/*
 * Feeds the saved-areas list. The constructor copies each row's points JSON and name into lists
 * and then closes the database, so changes to the table show only after a new adapter is built.
 * Each bind sets the row's name and parses its points JSON into the latitude and longitude lists.
 * It also makes the open icon start AreaMeasureMapActivity with the row's position in the extra
 * "positionvalue".
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.AreaCalculator;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavedAreaAdapter extends RecyclerView.Adapter<SavedAreaAdapter.ViewHolder> {
    private final Context mContext;
    PrefUtils prefUtils;
    private String s_lat, s_lng;
    private String pointsJson;
    private final ArrayList<LatLng> points = new ArrayList<>();
    private final ArrayList<Double> latitudes = new ArrayList<>();
    private final ArrayList<Double> longitudes = new ArrayList<>();
    private final ArrayList<String> savedAreaPoints = new ArrayList<>();
    private final ArrayList<String> geo_name = new ArrayList<>();
    private final ACDBClass acdbClass;
    private final Cursor c;
    private int pos;
    private static final String TAG = "SavedAreaAdapter";

    /**
     * Column 1 holds the points JSON and column 2 the name. Both lists are filled in the same
     * pass, so one index refers to the same row in each.
     */
    public SavedAreaAdapter(Context context) {
        acdbClass = new ACDBClass(context);
        acdbClass.openDatabase();
        c = acdbClass.getavalues();
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            String geo_name = c.getString(2);
            String rowPoints = c.getString(1);
            this.savedAreaPoints.add(rowPoints);
            this.geo_name.add(geo_name);
            c.moveToNext();
        }
        c.close();
        // Once the helper is closed here, this adapter does not touch the database again.
        acdbClass.close();
        this.mContext = context;
    }

    /**
     * Caches a row's name text and open icon so that each bind avoids calling findViewById again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text1;
        private final ImageView ivOpenArea;

        ViewHolder(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.tv_area_name);
            ivOpenArea = itemView.findViewById(R.id.ivOpenSavedArea);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reapplies the stored language, "en" by default, to the context's resources each time a
        // row view is created.
        prefUtils = new PrefUtils(mContext);
        String lauguageCode = prefUtils.getStringFromPreference(PrefUtils.KEY_LANGUAGE, "en");
        Locale locale = new Locale(lauguageCode);
        Configuration config = mContext.getResources().getConfiguration();
        config.locale = locale;
        mContext.getResources().updateConfiguration(config, mContext.getResources().getDisplayMetrics());

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.areacal_arename, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String places_name = String.valueOf(geo_name.get(position));
        // Expects a JSON array of objects with "latitude" and "longitude" values. For example,
        // [{"latitude":"1.5","longitude":"2.5"}] appends 1.5 and 2.5 to the lists. Unparsable text
        // is logged and leaves array null, so the loop below runs zero times.
        pointsJson = savedAreaPoints.get(position);
        JSONArray array = null;
        try {
            array = new JSONArray(pointsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // s_lat and s_lng are fields, so each pass overwrites them, and the LatLng built below
        // uses the pair just read.
        for (int i = 0; i < (array != null ? array.length() : 0); i++) {
            JSONObject jsonObject = null;
            try {
                jsonObject = array.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                s_lat = (jsonObject != null ? jsonObject.getString("latitude") : null);
                latitudes.add(Double.valueOf(s_lat));
                s_lng = jsonObject.getString("longitude");
                longitudes.add(Double.valueOf(s_lng));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // pos is never assigned, so it stays 0 and only the first row's points go into points;
            // latitudes and longitudes keep growing on every bind.
            if (pos == position) {
                LatLng latLng = new LatLng(Double.parseDouble(s_lat), Double.parseDouble(s_lng));
                points.add(latLng);
            }

        }

        holder.text1.setText(places_name);

            holder.ivOpenArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, AreaMeasureMapActivity.class);
                    // The extra carries the row's index in this adapter's lists, not the table's
                    // id column.
                    intent.putExtra("positionvalue", position);
                    Log.d("SENDINGPOSITON", String.valueOf(position));
                    mContext.startActivity(intent);
                }
            });
    }
    @Override
    public int getItemCount() {
        // One row for each saved area read in the constructor.
        return geo_name.size();
    }
}
