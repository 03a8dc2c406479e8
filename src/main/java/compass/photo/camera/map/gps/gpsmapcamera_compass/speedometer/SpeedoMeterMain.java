/*
 * Runs a speedometer screen that turns fused location fixes from Google Play services into current
 * speed, maximum speed, trip distance and an elapsed-time display on a custom speedometer view,
 * and feeds compass sensor data to that same view. The client is built in onCreate and connected
 * in onStart; once connected, updates start, and each fix passes through onLocationChanged. The
 * start, pause and reset buttons drive the shared isRunning and time state, which the chronometer
 * tick listener and the distance totals both read. The currentspeed field is also polled off the
 * UI thread by a background task that counts stopped seconds. The compass listener is registered
 * in onResume and unregistered in onPause.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.speedometer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.suke.widget.SwitchButton;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.MyAppUtils;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.PrefUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SpeedoMeterMain extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, View.OnClickListener {

    /**
     * The activity itself, used as the context for preferences, resources, permission checks and
     * dialogs.
     */
    private final Context mContext = this;
    Location mCurrentLocation;
    /**
     * Speed in km/h, written on the UI thread by onLocationChanged and read by the isStillStopped
     * background loop, hence volatile.
     */
    volatile double currentspeed = 0;
    /**
     * Divisor from km to miles, so 100 km/h becomes about 62.15 mi/h.
     */
    private final double KMTOMILES = 1.609;
    /**
     * Running trip total in the unit currently selected (km or mi); the switch converts it in
     * place and resetData zeroes it.
     */
    double distance;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private Chronometer tvTime;
    private TextView tvGPsNotFixed;
    private ImageView ivSpeedMeterReset, ivSpeedMetreStart;
    /**
     * Elapsed timer milliseconds; kept while paused so that starting again rebases the chronometer
     * on it.
     */
    private long time;
    /**
     * True between start and pause or reset; it decides whether fixes add distance and whether the
     * timer display counts or blinks.
     */
    private boolean isRunning;
    private boolean isMiles;
    private String speed_unit = "km/h";
    private String distance_unit = "km";
    private SensorManager sensorManager;
    private SensorEventListener eListener;
    TextView tv_time_label;
    /**
     * Previous and latest fix; the gap between them is what each running fix adds to distance.
     */
    Location lStart, lEnd;
    /**
     * The maxspeed field holds the highest speed seen, in km/h.
     */
    double maxspeed = 0, avgspeed = 0;
    SwitchButton switch_speed_unit;
    /**
     * Seconds spent at zero speed, summed across isStillStopped runs.
     */
    private long timeStopped = 0;
    private ConstraintLayout llSpeedoMeter;
    MySpeedoViewBluish pointerSpeedometer;

    FrameLayout native_ad_container;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setRunning(boolean running) {
        isRunning = running;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The saved language, defaulting to "en", is applied to the resource configuration before
        // setContentView, so the layout inflates strings in that language.
        PrefUtils utils = new PrefUtils(mContext);
        String lang = utils.getStringFromPreference(PrefUtils.KEY_LANGUAGE, "en");
        Locale locale = new Locale(lang);
        Configuration conf = mContext.getResources().getConfiguration();
        conf.locale = locale;
        mContext.getResources().updateConfiguration(conf, mContext.getResources().getDisplayMetrics());
        setContentView(R.layout.activity_speedo_meter_main);
        // Read before initilizecontrols, which uses it to set the switch and the units.
        isMiles = utils.getBooleanFromPreference(PrefUtils.KEY_SPEED_UNIT, false);

        native_ad_container = findViewById(R.id.adview_container);
        MyAppUtils.showBannerAds((Activity) mContext, native_ad_container, native_ad_container);

        initilizecontrols();
        // Without Play services no client is built, so onStart skips connecting and no fixes ever
        // arrive.
        if (googelPlayAvailable()) {
            buildGoogleApiClient();
            createLocationRequest();
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.google_play_services_error), Toast.LENGTH_SHORT).show();
        }
        initilizecontrols();
    }

    /**
     * Binds the views, installs the tick listener and keeps the start button disabled and half
     * transparent until a fix with a speed arrives.
     */
    public void initilizecontrols() {
        pointerSpeedometer = findViewById(R.id.pointerSpeedometer);
        switch_speed_unit = findViewById(R.id.switch_speed_unit);
        tvTime = findViewById(R.id.tvTime);
        tv_time_label = findViewById(R.id.tv_time_label);
        tvGPsNotFixed = findViewById(R.id.tvGPSNotFixed);
        ivSpeedMetreStart = findViewById(R.id.ivSpeedStart);
        ivSpeedMeterReset = findViewById(R.id.ivSpeedReset);
        ivSpeedMetreStart.setOnClickListener(this);
        ivSpeedMeterReset.setOnClickListener(this);
        tvTime.setText("00:00:00");
        timecalculator();
        ivSpeedMetreStart.setEnabled(false);
        ivSpeedMetreStart.setAlpha(0.5f);

        switch_speed_unit.setChecked(isMiles);
        setunits(isMiles);

        // Switching units changes the labels and the speedometer's miles flag, converts the
        // distance so far, and saves the choice so the next fixes and the next visit use it.
        switch_speed_unit.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Log.d("MYTAG", "onCheckedChanged: " + isChecked);
                setunits(isChecked);
                // For example 10 km becomes 10 / 1.609 ≈ 6.22 mi, and switching back multiplies by
                // 1.609 again.
                distance = isChecked ? distance / KMTOMILES : distance * KMTOMILES;
                isMiles = isChecked;
                new PrefUtils(mContext).saveBoolen(PrefUtils.KEY_SPEED_UNIT, isChecked);
            }
        });
    }

    /**
     * Only sets the unit labels and the view's miles flag; values already shown are not converted
     * here.
     */
    public void setunits(boolean isChecked) {
        if (isChecked) {
            speed_unit = "mi/h";
            distance_unit = "mi";
            pointerSpeedometer.setMiles(true);
            pointerSpeedometer.setSPEED_UNIT(speed_unit);
            pointerSpeedometer.setDistance_unit(distance_unit);

        } else {
            speed_unit = "km/h";
            distance_unit = "km";
            pointerSpeedometer.setMiles(false);
            pointerSpeedometer.setSPEED_UNIT(speed_unit);
            pointerSpeedometer.setDistance_unit(distance_unit);
        }
    }

    /**
     * Ticks keep arriving after a pause because pausing does not stop the chronometer; only
     * resetData stops it.
     */
    public void timecalculator() {
        tvTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            // toggles each tick while paused so the time display blinks
            boolean isPair = true;
            @Override
            public void onChronometerTick(Chronometer cArg) {
                if (isRunning == true) {
                    // The base was set in onClick to now minus the stored time, so this excludes
                    // the time spent paused.
                    time = SystemClock.elapsedRealtime() - cArg.getBase();
                    setTime(time);
                    pointerSpeedometer.setmTravelseconds((int) Math.abs(time / 1000));
                } else {
                    time = getTime();
                }

                // For example 3,725,000 ms gives h = 1, m = 125,000 / 60,000 = 2 and s = 5,000 /
                // 1000 = 5, shown as "01:02:05".
                int h = (int) (time / 3600000);
                int m = (int) (time - h * 3600000) / 60000;
                int s = (int) (time - h * 3600000 - m * 60000) / 1000;
                String hh = h < 10 ? "0" + h : h + "";
                String mm = m < 10 ? "0" + m : m + "";
                String ss = s < 10 ? "0" + s : s + "";
                cArg.setText(hh + ":" + mm + ":" + ss);
                if (isRunning == true) {
                    cArg.setText(hh + ":" + mm + ":" + ss);
                    pointerSpeedometer.setTime(hh + ":" + mm + ":" + ss);
                } else {
                    if (isPair) {
                        isPair = false;
                        cArg.setText(hh + ":" + mm + ":" + ss);
                        pointerSpeedometer.setTime(hh + ":" + mm + ":" + ss);
                    } else {
                        isPair = true;
                        cArg.setText("");
                        pointerSpeedometer.setTime("");
                    }
                }
            }
        });
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Location updates can only be requested once the client is connected.
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A failed connection is retried straight away with another connect call.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;
        // The first fix sets both ends to the same point, so the first distance step is zero.
        if (lStart == null) {
            lStart = mCurrentLocation;
            lEnd = mCurrentLocation;
        } else {
            lEnd = mCurrentLocation;
        }
        if (location.hasAccuracy()) {
            SpannableString spannableString = new SpannableString((String.format("%.0f", location.getAccuracy())) + "m");
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.75f);
            spannableString.setSpan(relativeSizeSpan, spannableString.length() - 1, spannableString.length(), 0);

            // The accuracy in metres is rounded to a whole number, so 12.4 is shown as "12".
            pointerSpeedometer.setACCURACY((String.format("%.0f", location.getAccuracy())));
        }
        if (location.hasSpeed()) {
            // Fused speed is in m/s; multiplying by 3.6 gives km/h, so 10 m/s becomes 36 km/h.
            currentspeed = location.getSpeed() * 3.6;
            double maxSpeedKmh = getMaxSpeed(currentspeed);
            // Rounds the running maximum down to one decimal place before it is cut to an int; for
            // example 36.78 becomes 36.7 and then 36. In miles mode it is shown in mi/h.
            double maxspeed = (Math.floor(Math.abs(isMiles ? maxSpeedKmh / KMTOMILES : maxSpeedKmh) * 10) / 10);
            int shownMaxSpeed = (int) Math.abs(maxspeed);

            pointerSpeedometer.setMAX_SPEED(shownMaxSpeed);

            // The view gets km/h as is, or mi/h after dividing, for example 36 / 1.609 ≈ 22.37.
            if (!isMiles)
                pointerSpeedometer.setCURRENT_SPEED((float) Math.abs(currentspeed));
            else {
                pointerSpeedometer.setCURRENT_SPEED((float) Math.abs(currentspeed / KMTOMILES));
            }
            // A fix that carries a speed is what first shows and enables the start button.
            ivSpeedMetreStart.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_speed_start_label).setVisibility(View.VISIBLE);
            ivSpeedMetreStart.setEnabled(true);
            // Each zero-speed fix starts another background task that counts seconds until the
            // speed changes.
            if (location.getSpeed() == 0) {
                new isStillStopped().execute();
            }
            ivSpeedMetreStart.setAlpha(1f);

            if (isRunning()) {
                // distanceTo gives metres, so a 250 m step adds 0.25 km, or about 0.155 mi in
                // miles mode.
                if (!isMiles)
                    distance = distance + (lStart.distanceTo(lEnd)) / 1000.0;
                else
                    distance = distance + (lStart.distanceTo(lEnd) / 1000.0) / KMTOMILES;
                // Moving the start point up means the next fix adds only its new segment.
                lStart = lEnd;
                // The value is formatted to two decimals with US symbols so parseDouble accepts
                // the dot, then cut to an int: 3.456 becomes "3.46" and then 3.
                pointerSpeedometer.setDistance((int) Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(distance)));
            } else {
                // The start point follows the fixes while stopped, so ground covered during a
                // pause is not added when the run resumes.
                lStart = lEnd;
                new isStillStopped().execute();
                Log.d("RUNNINGTAG", "onLocationChanged: Running54");
            }
        } else {
            // A fix without a speed pauses the run, hides the start and reset controls and
            // disables start until a fix with a speed arrives.
            ivSpeedMetreStart.setImageDrawable(getResources().getDrawable(R.drawable.btn_speed_play));
            setRunning(false);
            Log.d("RUNNINGTAG", "onLocationChanged: Running1");
            ivSpeedMetreStart.setVisibility(View.GONE);
            findViewById(R.id.tv_speed_start_label).setVisibility(View.GONE);
            ivSpeedMeterReset.setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_speed_reset_label).setVisibility(View.INVISIBLE);
            ivSpeedMetreStart.setEnabled(false);
            ivSpeedMetreStart.setAlpha(0.5f);
        }
    }

    /**
     * The callbacks and failure listener are this activity; connecting happens in onStart.
     */
    private synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    private void createLocationRequest() {

        // Builds a high-accuracy request every 3 seconds that reports only after 10 m of movement,
        // kept in mLocationRequest.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(3000);
        mLocationRequest.setFastestInterval(3000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(10);
    }

    private void startLocationUpdates() {

        // The updates use their own one-second, high-accuracy request.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(1000);

        // If neither fine nor coarse location permission is granted, it returns and no updates are
        // requested.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
        LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);


    } // End of startLocationUpdates

    /**
     * Returns true only on SUCCESS; otherwise it shows the Play services dialog for a resolvable
     * error or a toast, and returns false.
     */
    private boolean googelPlayAvailable() {
        int resultCode;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();

        resultCode = googleAPI.isGooglePlayServicesAvailable(this);
        if (resultCode == ConnectionResult.SUCCESS)
            return true;

        if (googleAPI.isUserResolvableError(resultCode)) {
            googleAPI.getErrorDialog(this, resultCode, 0).show();
        } else {
            Toast.makeText(this, getResources().getString(R.string.google_play_services_error), Toast.LENGTH_SHORT).show();
        }

        return false;
    } // End of googelPlayAvailable.

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting here leads to onConnected and then to location updates.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Disconnecting when the screen is no longer visible stops the updates.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Compares in km/h, so the caller converts to miles only for display.
     */
    public double getMaxSpeed(double speed) {
        // The maximum only ever rises until resetData sets it back to zero.
        if (speed >= maxspeed) {
            maxspeed = speed;
        }
        return maxspeed;
    }

    /**
     * Double division, so zero seconds gives Infinity, or NaN when the total is also zero.
     */
    public double getAvgSpeed(double totalspeed, long TimeinSecond) {
        avgspeed = totalspeed / (TimeinSecond);

        return avgspeed;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivSpeedReset:
                resetData();
                break;
            case R.id.ivSpeedStart:
                if (isRunning() != true) {
                    ivSpeedMetreStart.setImageDrawable(getResources().getDrawable(R.drawable.btn_speed_pause));
                    // For example a stored time of 65,000 ms sets the base to 65 s ago, so the
                    // next tick shows 00:01:05.
                    tvTime.setBase(SystemClock.elapsedRealtime() - getTime());
                    tvTime.start();
                    ivSpeedMeterReset.setVisibility(View.INVISIBLE);
                    findViewById(R.id.tv_speed_reset_label).setVisibility(View.INVISIBLE);
                    setRunning(true);
                    pointerSpeedometer.setIS_SPEEDPMETER_RUNNING(true);
                } else {
                    // Pausing shows the play icon and the reset control, which stays hidden while
                    // running.
                    ivSpeedMetreStart.setImageDrawable(getResources().getDrawable(R.drawable.btn_speed_play));
                    ivSpeedMeterReset.setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_speed_reset_label).setVisibility(View.VISIBLE);
                    setRunning(false);
                    Log.d("RUNNINGTAG", "onLocationChanged: Running2");
                }
                break;
        }
    }


    /**
     * Stops the chronometer and zeroes time, distance and maximum speed in both the fields and the
     * view.
     */
    private void resetData() {
        ivSpeedMetreStart.setImageDrawable(getResources().getDrawable(R.drawable.btn_speed_play));
        ivSpeedMeterReset.setVisibility(View.GONE);
        findViewById(R.id.tv_speed_reset_label).setVisibility(View.GONE);
        setRunning(false);
        Log.d("RUNNINGTAG", "onLocationChanged: Running3");
        tvTime.stop();
        time = 0;
        distance = 0;
        maxspeed = 0;
        tvTime.setText("00:00:00");
        pointerSpeedometer.setAVG_SPEED(0);
        pointerSpeedometer.setDistance(0);
        pointerSpeedometer.setMAX_SPEED(0);
        pointerSpeedometer.setTime("00:00:00");
        pointerSpeedometer.setIS_SPEEDPMETER_RUNNING(false);
    }


    // counts the seconds spent standing still until the speed changes
    class isStillStopped extends AsyncTask<Void, Integer, String> {
        /**
         * Seconds slept while the speed stayed at zero.
         */
        int timer = 0;


        @Override
        protected String doInBackground(Void... arg0) {
            try {
                // Polls the shared speed once per second until a fix sets it to a non-zero value
                // or the screen is closed.
                while (currentspeed == 0 && !isDestroyed()) {
                    Thread.sleep(1000);
                    timer++;
                }
                return "return object when task is finished";
            } catch (InterruptedException e) {
                return "The sleep operation failed";
            }
        }

        @Override
        protected void onPostExecute(String message) {
            // Runs on the UI thread and adds this run's count to the total.
            setTimeStopped(timer);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Robin" , "onResume: Hello");
        // The compass listener is registered on each resume to match its removal in onPause.
        compassChechking();
    }

    /**
     * Adds to the running total instead of replacing it.
     */
    public void setTimeStopped(long timeStopped) {
        this.timeStopped = this.timeStopped + timeStopped;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters under the same compass-feature check that guards registration.
        if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
            sensorManager.unregisterListener(this.eListener);
        }
    }

    private void compassChechking()
    {
        // Devices without a compass get a message, and no sensors are registered.
        if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setMessage(getResources().getString(R.string.compass_device_not_supported));
            builder.create().show();
        } else {
            this.sensorManager = (SensorManager) this.mContext.getSystemService(Context.SENSOR_SERVICE);
            // Both sensors feed the same compass listener at the UI delay.
            Sensor default_sensor_accelerometer = this.sensorManager != null ? this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
            this.eListener = new SpeedoMeterCompassListener(mContext, this.sensorManager,pointerSpeedometer);
            this.sensorManager.registerListener(this.eListener, default_sensor_accelerometer, SensorManager.SENSOR_DELAY_UI);
            this.sensorManager.registerListener(this.eListener, this.sensorManager != null ? this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) : null, SensorManager.SENSOR_DELAY_UI);
        }
    }
}
