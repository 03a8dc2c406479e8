/*
 * Shows each saved time zone as a card with an analog clock, digital time, date and place label
 * that refresh once a second. The constructor loads the fonts and opens the Room DAO.
 * onCreateViewHolder applies the saved language and inflates clock cards. onBindViewHolder starts
 * a per-holder thread that, every second, posts an update to the UI thread computed in that row's
 * zone. The context must be an Activity, because the thread casts it to check for destruction and
 * to reach the UI thread. A long press deletes the row from the database and then from the list
 * through removeAt, while updateData swaps in a whole new list.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.Timezones;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.Timezones.timezonesdb.TimeZoneAppDataBase;
import compass.photo.camera.map.gps.gpsmapcamera_compass.Timezones.timezonesdb.TimeZoneDao;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.PrefUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class TimeZoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Scratch text for a card's place label; it is written on each bind and again on each tick
     * just before it is shown.
     */
    String country;

    private final Context mContext;

    String monthname;
    /**
     * Rows in display order, indexed directly by adapter position. updateData replaces it and
     * removeAt removes from it in place, so the list handed in must allow removal.
     */
    List<TimeZoneModel> al_timezonemodel;
    /**
     * Font applied to the time, date and place text on every tick.
     */
    Typeface avenir;
    Typeface tf;

    PrefUtils prefUtils;
    /**
     * DAO used by the long-click listener to delete a card's row.
     */
    TimeZoneDao timeZoneDAO;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Re-reads the saved language (default "en") and applies it to the context's resources
        // before each inflation, so the card's text resources follow that locale.
        prefUtils = new PrefUtils(mContext);

        String language = prefUtils.getStringFromPreference(PrefUtils.KEY_LANGUAGE, "en");

        Locale myLocale = new Locale(language);

        Configuration config = mContext.getResources().getConfiguration();
        config.locale = myLocale;
        mContext.getResources().updateConfiguration(config, mContext.getResources().getDisplayMetrics());

        // Only view type 2, the clock card, is inflated here; getItemViewType returns 2 for model
        // type 2.
        if (viewType != 2) {

            return null;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.timezone_custom, parent, false);
        return new DyanamicTimeZoneViewHolder(view);
    }

    /**
     * Fonts come from the app assets. The DAO comes from the Room database "db-timezones", the
     * same name the activity opens. allowMainThreadQueries lets the delete in the long-click
     * listener run on the UI thread.
     */
    public TimeZoneAdapter(List<TimeZoneModel> al_timezonemodel, Context context) {
        this.al_timezonemodel = al_timezonemodel;
        this.mContext = context;
        this.tf = Typeface.createFromAsset(context.getAssets(), "fonts/digitalfont.ttf");
        this.avenir = Typeface.createFromAsset(context.getAssets(), "fonts/avenir.otf");


        timeZoneDAO = Room.databaseBuilder(context, TimeZoneAppDataBase.class, "db-timezones")
                .allowMainThreadQueries().build().getTimeZone();


    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Only type-2 rows get a clock, a listener and a ticker; other types are left unbound.
        final TimeZoneModel timeZoneModel = al_timezonemodel.get(position);

        if (timeZoneModel.type == 2) {
            Log.d("ALTIMEZONEMODEL", String.valueOf(al_timezonemodel.size()));

            this.country = al_timezonemodel.get(position).getCountry();
            // Pattern.quote makes "/" a literal separator; the parts pick the place label on each
            // tick.
            final String[] arrValues = country.split(Pattern.quote("/"));


            ((DyanamicTimeZoneViewHolder) holder).cardview_timezone.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    // Deletes the row from the database first, then drops it from the list;
                    // position is the value captured at this bind.
                    timeZoneDAO.DeleteFeature(timeZoneModel);
                    removeAt(position);
                    return true;
                }
            });


            // Starts a new one-second ticker on every bind and interrupts the one the holder had,
            // so a recycled card shows only its new zone; a ticker also ends with the activity.
            if (((DyanamicTimeZoneViewHolder) holder).ticker != null) {
                ((DyanamicTimeZoneViewHolder) holder).ticker.interrupt();
            }
            ((DyanamicTimeZoneViewHolder) holder).ticker = new Thread() {


                // The first update comes about a second after binding, because the sleep runs
                // before each refresh. An interrupt from a later bind ends this thread.
                public void run() {
                    while (true) {
                        try {
                            //This will make any code to hold for 1 sec
                            Thread.sleep(1000);

                        } catch (InterruptedException e) {
                            return;
                        }

                        // Checked after each sleep, so nothing is posted to the UI thread once the
                        // activity is destroyed.
                        if (((Activity) mContext).isDestroyed()) {
                            return;
                        }

                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            public void run() {

                                // HOUR (0-11), MINUTE and SECOND are read in the model's zone; an
                                // unknown zone id gives GMT.
                                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneModel.getTimeZone()));
                                // At 15:20:45, HOUR is 3, so the hands get 90, 120 and 270
                                // degrees; at noon or midnight HOUR is 0 and the hour hand gets 0
                                // degrees.
                                int hour = calendar.get(Calendar.HOUR);
                                int min = calendar.get(Calendar.MINUTE);
                                int sec = calendar.get(Calendar.SECOND);

                                // clock hands: 30 degrees per hour, 6 degrees per minute and second
                                ((DyanamicTimeZoneViewHolder) holder).world_timeview.setHour_degree(hour * 30);
                                ((DyanamicTimeZoneViewHolder) holder).world_timeview.setMinute_degree(min * 6);
                                ((DyanamicTimeZoneViewHolder) holder).world_timeview.setSeconds_degree(sec * 6);
                                // Hours of the day 0-11 are AM, 12-23 PM.
                                String amPm = (calendar.get(Calendar.HOUR_OF_DAY) == 0 || calendar.get(Calendar.HOUR_OF_DAY) < 12) ? "AM" : "PM";

                                Log.d("AAAAAAAAA---", amPm);

                                // Same 12-hour fields as the hands, but hour 0 shows as 12, as in the
                                // local clock's "hh"; at 13:05:09 this prints "01:05:09 PM" and at
                                // 12:19:29 "12:19:29 PM".
                                String timeText = String.format("%02d", calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR)) + ":" + String.format("%02d", calendar.get(Calendar.MINUTE)) + ":" + String.format("%02d", calendar.get(Calendar.SECOND)) + " " + amPm;
                                // MONTH is zero-based, hence +1; e.g. "07-Mar-2021".
                                String dateText = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)) + "-" + month(calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);
                                ((DyanamicTimeZoneViewHolder) holder).world_time.setText(timeText);
                                ((DyanamicTimeZoneViewHolder) holder).world_date.setText(dateText);
                                // The label is the part after the first "/" when there is one:
                                // "America/New_York" shows "New_York",
                                // "America/Argentina/Buenos_Aires" shows "Argentina", and an id
                                // without a slash such as "UTC" shows whole.
                                country = timeZoneModel.getCountry();
                                if (arrValues.length > 1) {
                                    country = arrValues[1];
                                }
                                ((DyanamicTimeZoneViewHolder) holder).world_country.setText(country);
                                ((DyanamicTimeZoneViewHolder) holder).world_time.setTypeface(avenir);
                                ((DyanamicTimeZoneViewHolder) holder).world_date.setTypeface(avenir);
                                ((DyanamicTimeZoneViewHolder) holder).world_country.setTypeface(avenir);


                            }
                        });
                    }
                }
            };
            ((DyanamicTimeZoneViewHolder) holder).ticker.start();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // Counts every row, whatever its type.
        return this.al_timezonemodel.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Model type 1 maps to 1, type 2 to 2 and anything else to -1; only 2 is inflated in
        // onCreateViewHolder.
        TimeZoneModel model = this.al_timezonemodel.get(position);
        if (model.type == 1) {
            return 1;
        }
        return model.type == 2 ? 2 : -1;
    }

    public void updateData(List<TimeZoneModel> views) {
        // Keeps the given list itself rather than a copy, then redraws every card.
        this.al_timezonemodel = views;
        notifyDataSetChanged();
    }

    public void removeAt(int position) {
        // notifyItemRemoved animates the removal. notifyItemRangeChanged then rebinds the rows
        // from position onward, so each long-click listener captures its row's new index.
        this.al_timezonemodel.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, this.al_timezonemodel.size());
    }

    /**
     * Maps 1–12 to a three-letter English abbreviation whatever the locale; the caller passes
     * Calendar.MONTH + 1. The result is also stored in monthname, which is returned unchanged for
     * any other number.
     */
    private String month(int monthNumber) {
        if (monthNumber == 1) {
            this.monthname = "Jan";
        } else if (monthNumber == 2) {
            this.monthname = "Feb";
        } else if (monthNumber == 3) {
            this.monthname = "Mar";
        } else if (monthNumber == 4) {
            this.monthname = "Apr";
        } else if (monthNumber == 5) {
            this.monthname = "May";
        } else if (monthNumber == 6) {
            this.monthname = "Jun";
        } else if (monthNumber == 7) {
            this.monthname = "Jul";
        } else if (monthNumber == 8) {
            this.monthname = "Aug";
        } else if (monthNumber == 9) {
            this.monthname = "Sep";
        } else if (monthNumber == 10) {
            this.monthname = "Oct";
        } else if (monthNumber == 11) {
            this.monthname = "Nov";
        } else if (monthNumber == 12) {
            this.monthname = "Dec";
        }
        return this.monthname;
    }

    /**
     * Holds one card's views and the thread that ticks it, so the next bind of this holder can
     * interrupt that thread.
     */
    class DyanamicTimeZoneViewHolder extends RecyclerView.ViewHolder {
        CardView cardview_timezone;
        TextView world_country;
        TextView world_date;
        TextView world_time;
        TimeView world_timeview;
        Thread ticker;

        public DyanamicTimeZoneViewHolder(View view) {
            super(view);
            this.world_timeview = view.findViewById(R.id.timeview_world);
            this.world_time = view.findViewById(R.id.timeview_time);
            this.world_date = view.findViewById(R.id.timeview_date);
            this.world_country = view.findViewById(R.id.timeview_Country);
            this.cardview_timezone = view.findViewById(R.id.cardview_timezone);
        }
    }
}
