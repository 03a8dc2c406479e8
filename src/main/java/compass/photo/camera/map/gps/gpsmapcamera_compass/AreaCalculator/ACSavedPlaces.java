/*
 * Shows the list of saved areas. It applies the stored language to the resources, then reads the
 * table once to choose between the list and the empty-records message. It then hands the list to
 * SavedAreaAdapter, which opens its own connection and reads the rows again. Pressing back opens
 * AreaMeasureMapActivity and closes this screen.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.AreaCalculator;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.PrefUtils;

import java.util.Locale;

public class ACSavedPlaces extends AppCompatActivity{
    private final Context mContext = this;
    PrefUtils prefUtils;
    private RecyclerView rc_areanames;
    private SavedAreaAdapter savedAreaAdapter;
    private ACDBClass acdbClass;
    private Cursor c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefUtils = new PrefUtils(mContext);
        // The language code defaults to "en" when none is stored. It is applied before
        // setContentView, so the layout inflates with that locale's strings.
        String lauguageCode = prefUtils.getStringFromPreference(PrefUtils.KEY_LANGUAGE, "en");
        Locale locale = new Locale(lauguageCode);
        Configuration config = mContext.getResources().getConfiguration();
        config.locale = locale;
        mContext.getResources().updateConfiguration(config, mContext.getResources().getDisplayMetrics());
        setContentView(R.layout.areacal_saved_places);
        acdbClass = new ACDBClass(this);
        // Refreshes the static PrefUtils.isPurchased from preferences, falling back to
        // PrefUtils.default_ispurchased, so other code reading that field sees the saved value.
        PrefUtils.isPurchased = new PrefUtils(mContext).getBooleanFromPreference(PrefUtils.KEY_ISPURCHASED,
                PrefUtils.default_ispurchased);
        final boolean isPurchased = PrefUtils.isPurchased;
        rc_areanames = findViewById(R.id.savedplaces_rcview);
        TextView nodatafound = findViewById(R.id.tv_no_records_found);
        try {
            acdbClass.openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The last row decides the visibility, because each pass overwrites it: a blank name there
        // hides the list and shows the no-records text. With no rows the loop never runs, and both
        // views keep the visibility from their layout.
        c = acdbClass.getavalues();
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            String geo_name = c.getString(2);
            c.moveToNext();
            if (geo_name.isEmpty()) {
                rc_areanames.setVisibility(View.GONE);
                nodatafound.setVisibility(View.VISIBLE);
            } else {
                rc_areanames.setVisibility(View.VISIBLE);
                nodatafound.setVisibility(View.GONE);
            }
        }
        c.close();

        savedAreaAdapter = new SavedAreaAdapter(ACSavedPlaces.this);
        rc_areanames.setHasFixedSize(true);
        RecyclerView.LayoutManager layout = new LinearLayoutManager(getApplicationContext());
        rc_areanames.setLayoutManager(layout);
        rc_areanames.setAdapter(savedAreaAdapter);
        savedAreaAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads the screen by finishing this activity and starting it again with the same intent,
     * which builds a new adapter from the current table.
     */
    private void UpdateList() {
        c = acdbClass.getValues();
        rc_areanames.setAdapter(savedAreaAdapter);
        savedAreaAdapter.notifyDataSetChanged();
        finish();
        startActivity(getIntent());
    }

    @Override
    public void onBackPressed() {

    Intent mapScreen = new Intent(getApplicationContext(), AreaMeasureMapActivity.class);
        startActivity(mapScreen);
        finish();

    }
}
