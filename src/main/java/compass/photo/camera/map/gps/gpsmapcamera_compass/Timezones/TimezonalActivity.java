/*
 * Screen with a local analog and digital clock above a horizontal row of saved world clocks.
 * onCreate applies the saved language, opens the Room DAO, wires the adapter to an empty list and
 * finally fills it with loadFeatures. The floating button opens a dialog listing every time-zone
 * id; picking one inserts a type-2 row and reloads the row of clocks. A background thread calls
 * time() on the UI thread every second until the activity is destroyed. onActivityResult reloads
 * for either request code.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.Timezones;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.Timezones.timezonesdb.TimeZoneAppDataBase;
import compass.photo.camera.map.gps.gpsmapcamera_compass.Timezones.timezonesdb.TimeZoneDao;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimezonalActivity extends Activity {

    /**
     * Request codes matched in onActivityResult; both lead to the same reload.
     */
    private static final int RC_CREATE_CONTACT = 1;
    private static final int RC_UPDATE_CONTACT = 2;
    ArrayList<TimeZoneModel> arrayList_timezone;
    private Button btn_add_time_zone;
    private Button btn_close_timezone;
    TimeView current_time;
    private Calendar current;
    private long miliSeconds;

    private TextView tvCurrentDate,txtCurrentTime;

    private ArrayAdapter<String> idAdapter;
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;

    FloatingActionButton floatingActionButton;
    RecyclerView recyclerView_timezones;

    private SimpleDateFormat sdf, sdf_time, sdf_hour, sdf_minute, sdf_second;
    private Date resultdate;
    Dialog mSpinnerDialog;
    int offset;

    PrefUtils prefUtils;

    TimeZone selected_timezone;

    RelativeLayout rl_spinner_container, layoutBottomSheet;

    private TextView textTimeZone, txtTimeZoneTime;

    private AdView mAdView;


    ImageView iv_dummy;


    BottomSheetBehavior sheetBehavior;
    TimeView world_time;
    TimeZoneModel timeZoneModel;
    TimeZoneDao timeZoneDAO;

    TimeZoneAdapter timeZoneAdapter;
    String TimeZoneName;

    boolean isFloatingActionClicked = false;

    private final Context mContext = this;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);


        // Applies the saved language (default "en") before setContentView, so the layout inflates
        // with that locale's resources.
        prefUtils = new PrefUtils(mContext);

        String language = prefUtils.getStringFromPreference(PrefUtils.KEY_LANGUAGE, "en");

        Locale myLocale = new Locale(language);

        Configuration config = mContext.getResources().getConfiguration();
        config.locale = myLocale;
        mContext.getResources().updateConfiguration(config, mContext.getResources().getDisplayMetrics());

        setContentView(R.layout.time_zonal_main);

        iv_dummy = findViewById(R.id.ivdummy);

        // Refreshes the shared PrefUtils.isPurchased flag from preferences on each creation.
        PrefUtils.isPurchased = new PrefUtils(mContext).getBooleanFromPreference(PrefUtils.KEY_ISPURCHASED, PrefUtils.default_ispurchased);

        boolean isPurchased = PrefUtils.isPurchased;


        // Same database name and class as the adapter, so both read and write the same saved rows.
        timeZoneDAO = Room.databaseBuilder(mContext, TimeZoneAppDataBase.class, "db-timezones")
                .allowMainThreadQueries().build().getTimeZone();


        arrayList_timezone = new ArrayList<>();


        linearLayoutManager = new LinearLayoutManager(this);


        recyclerView_timezones = findViewById(R.id.recycler_timezones);

        // The adapter starts on an empty list; loadFeatures at the end of onCreate swaps in the
        // saved rows.
        timeZoneAdapter = new TimeZoneAdapter(arrayList_timezone, mContext);


        gridLayoutManager = new GridLayoutManager(this, 2);


        // Clock cards scroll horizontally in a single row.
        recyclerView_timezones.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));


        recyclerView_timezones.setAdapter(timeZoneAdapter);


        // Lists every time-zone id; a pick is saved as a clock row and the row of clocks reloads.
        idAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, TimeZone.getAvailableIDs());
        mSpinnerDialog = new AlertDialog.Builder(mContext).setAdapter(idAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                TimeZoneName = idAdapter.getItem(which);
                // The chosen id serves as both the place label and the zone; type 2 makes the
                // adapter draw it as a clock card.
                timeZoneModel = new TimeZoneModel();
                timeZoneModel.setCountry(TimeZoneName);
                timeZoneModel.setTimeZone(TimeZoneName);
                timeZoneModel.setType(2);
                timeZoneDAO.InsertFeature(timeZoneModel);
                loadFeatures();
            }
        }).create();


        floatingActionButton = findViewById(R.id.time_fab);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built once in onCreate and reused on every tap.
                mSpinnerDialog.show();
            }
        });


        current_time = findViewById(R.id.current_time);

        this.sdf = new SimpleDateFormat("EEEE, dd MMMM yyyy HH:mm:ss");
        this.sdf_time = new SimpleDateFormat("hh:mm:ss a");
        this.sdf_hour = new SimpleDateFormat("hh");
        this.sdf_minute = new SimpleDateFormat("mm");
        this.sdf_second = new SimpleDateFormat("ss");

        // Refreshes the local clock every second on the UI thread; the loop stops once the
        // activity is destroyed.
        new Thread() {

            public void run() {

                while (true) {

                    try {
                        //This will make any code to hold for 1 sec
                        Thread.sleep(1000);

                    } catch (InterruptedException e) {
                        // An interrupt is only logged; the loop carries on and stops only at the
                        // destroyed check.
                        e.printStackTrace();
                    }
                    if (isDestroyed()) {
                        return;
                    }

                    runOnUiThread(new Runnable() {
                        public void run() {

                            time();
                        }
                    });
                }
            }
        }.start();


        loadFeatures();


    }

    /**
     * Reads the device's default zone. The views are looked up and the font is loaded again on
     * every call. Text uses "hh:mm:ss a" and "dd-MMM-yyyy"; at 3:15:40 PM the time reads "03:15:40
     * PM".
     */
    public void time() {
        Date date = new Date();

        txtCurrentTime = findViewById(R.id.txtCurrentTime);
        tvCurrentDate = findViewById(R.id.txtCurrentDate);

        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat hourFormat = new SimpleDateFormat("hh");
        SimpleDateFormat minuteFormat = new SimpleDateFormat("mm");
        SimpleDateFormat secondFormat = new SimpleDateFormat("ss");

        // Hands come from parsing the formatted fields. "hh" runs 1–12, so at 12:05 the hour hand
        // gets 360 degrees, the same direction as 0; at 3:15:40 the hands get 90, 90 and 240
        // degrees.
        int hour = Integer.parseInt(hourFormat.format(date));
        int min = Integer.parseInt(minuteFormat.format(date));
        int sec = Integer.parseInt(secondFormat.format(date));

        Typeface avenir = Typeface.createFromAsset(getAssets(), "fonts/avenir.otf");


        txtCurrentTime.setText(timeFormat.format(date));
        tvCurrentDate.setText(dateFormat.format(date));

        txtCurrentTime.setTypeface(avenir);

        // clock hands: 30 degrees per hour, 6 degrees per minute and second
        current_time.setHour_degree(hour * 30);
        current_time.setMinute_degree(min * 6);
        current_time.setSeconds_degree(sec * 6);


    }


    /**
     * Replaces the adapter's list with what getFavorites returns and redraws every card; this runs
     * on the UI thread, which the DAO permits through allowMainThreadQueries.
     */
    private void loadFeatures() {
        //loading saved time zones from the database
        timeZoneAdapter.updateData(timeZoneDAO.getFavorites());
    }

    /**
     * Reloads the saved time zones when a started activity returns successfully.
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //checks to identify the request code
        if (requestCode == RC_CREATE_CONTACT) {
            if (resultCode == Activity.RESULT_OK) {
                loadFeatures();
            }
        }
        if (requestCode == RC_UPDATE_CONTACT) {
            if (resultCode == Activity.RESULT_OK) {
                loadFeatures();
            }
        }
    }


}
