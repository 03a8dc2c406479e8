/*
 * Shows the current weather for the device's position. onCreate restores the unit choice, wires
 * the views and loads a native ad; when Google Play services are present it also builds a location
 * client, which onStart connects and onConnected turns into location updates. Each fix in
 * onLocationChanged, and each flip of the unit switch, starts a DownloadWeather task. That task
 * fetches the weather with excuteGet, parses it into shared fields on a background thread, and
 * writes those fields into WeatherView and the text views in onPostExecute. Separately, a Handler
 * refreshes the clock text every second until onDestroy.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.weather;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.suke.widget.SwitchButton;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.AdsConstants;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.PrefUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherMain extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private final Context context = this;

    /**
     * True selects metric units for both the request and the display; it is loaded from PrefUtils
     * in onCreate and replaced whenever the switch changes.
     */
    private boolean isMetric = false;
    Typeface weatherFont;
    Typeface typeface;
    ImageView weatherIcon;
    TextView currentTemperature,tv_weather_loading,address;
    WeatherView weatherView;
    TextView weather_conditions_info;
    RecyclerView recyclerView_weather;
    SwitchButton switch_weather_unit;
    GridLayoutManager gridLayoutManager;
    WeatherAdapter weatherAdapter;
    ArrayList<WeatherModel> al_weather;
    LinearLayout llWeather, liner_weather;
    /**
     * Visibility in metres from the last parsed response; it stays 0 until a response with that
     * field has been parsed.
     */
    int visibility = 0;
    String mAddress = "";
    String add;
    PrefUtils prefUtils;
    /**
     * Visibility converted for display, and its unit label, are both recomputed in onPostExecute
     * from visibility and isMetric.
     */
    double weather_visible=0;
    String distance_unit="mi";

    /**
     * Starts the Mobile Ads SDK and requests one native ad for the AdsConstants.ADMOB_NATIVE unit.
     * Only when an ad arrives does the callback make native_ad_container visible, give the
     * template a white background and bind the ad; with no ad the container keeps its layout
     * visibility.
     */
    public void shownativeAD() {
        MobileAds.initialize(this);
        AdLoader adLoader = new AdLoader.Builder(this, AdsConstants.ADMOB_NATIVE)
                .forNativeAd(nativeAd -> {


                    final ColorDrawable nativeAdBackground = new ColorDrawable(ContextCompat.getColor(mContext, R.color.white));
                    RelativeLayout nativeAdLayout = findViewById(R.id.native_ad_container);
                    nativeAdLayout.setVisibility(View.VISIBLE);
                    NativeTemplateStyle style = new NativeTemplateStyle.Builder().withMainBackgroundColor(nativeAdBackground).build();
                    TemplateView template = findViewById(R.id.native_ad);
                    template.setStyles(style);

                    template.setNativeAd(nativeAd);
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_main);

        weatherView = findViewById(R.id.weather_view);
        prefUtils = new PrefUtils(getApplicationContext());
        // Must be read before initilizecontrols, which sets the switch from isMetric.
        isMetric = prefUtils.getBooleanFromPreference(PrefUtils.KEY_WEATHER_UNIT, false);

        initilizecontrols();

        shownativeAD();

        // Location updates, and so the weather downloads driven by onLocationChanged, only start
        // when Play services are available; otherwise mGoogleApiClient stays null and onStart
        // skips connecting.
        if (googelPlayAvailable()) {
            buildGoogleApiClient();
            createLocationRequest();
        } else
            Toast.makeText(mContext, getResources().getString(R.string.google_play_services_error), Toast.LENGTH_SHORT).show();

        // The first clock tick comes one second after creation; updateTimeTv keeps it going.
        mTimerHandler.postDelayed(mUpdateTime, 1000);

    }

    /**
     * The Handler is created while the activity is constructed on the main thread, so mUpdateTime
     * runs on the UI thread and may touch views.
     */
    private final Handler mTimerHandler = new Handler();
    private final boolean updateTimeFlag = true;
    private final Runnable mUpdateTime = new Runnable() {
        public void run() {
            updateTimeTv();
        }
    };
    TextView weather_time_update;

    private void updateTimeTv() {
        // Both formats use the default locale: 3:07 in the afternoon on a Tuesday shows as "03:07
        // PM Tue" in English.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        SimpleDateFormat day_format = new SimpleDateFormat("EEE");
        String day_name = day_format.format(new Date());
        String currentTime = sdf.format(new Date());
        String final_val = (currentTime + " " + day_name);
        weather_time_update.setText(final_val);
        // Reposting here is what makes the clock tick every second; removing it leaves the time
        // frozen after one update. onDestroy removes the pending post.
        mTimerHandler.postDelayed(mUpdateTime, 1000);
    }

    public void initilizecontrols() {
        switch_weather_unit = findViewById(R.id.switch_weather_unit);
        liner_weather = findViewById(R.id.liner_weather);
        currentTemperature = findViewById(R.id.current_temperature);
        weather_conditions_info = findViewById(R.id.weather_condition_info);
        weatherIcon = findViewById(R.id.weather_icon);
        weatherFont = Typeface.createFromAsset(this.getAssets(), "fonts/weathericons-regular-webfont.ttf");

        weather_time_update = findViewById(R.id.weather_time_update);
        address = findViewById(R.id.tv_address);
        recyclerView_weather = findViewById(R.id.rc_weather);
        al_weather = new ArrayList<>();
        tv_weather_loading = findViewById(R.id.tv_weather_loading);
        geocoder = new Geocoder(this, Locale.getDefault());
        // setChecked runs before the listener is attached below, so restoring the saved unit does
        // not start a download.
        switch_weather_unit.setChecked(isMetric);

        // Each change of the switch refetches the weather in the new unit, using the last lat and
        // lng stored by onLocationChanged.
        switch_weather_unit.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                isMetric = isChecked;
                new DownloadWeather().execute();
            }
        });

    }


    /**
     * Returns true whenever getActiveNetworkInfo reports a non-null network.
     */
    public static boolean isNetworkAvailable(Context context) {

        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();

        return activeNetworkInfo != null;

    }

    Geocoder geocoder;

    /**
     * Performs a blocking GET of targetURL and returns the body as one string, or null on any
     * exception. It has to run off the main thread, which is why DownloadWeather calls it from
     * doInBackground.
     */
    public static String excuteGet(String targetURL) {

        HttpURLConnection connection = null;
        try {
            URL url = new URL(targetURL);

            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestProperty("content-type", "application/json;  charset=utf-8");
            connection.setRequestProperty("Content-Language", "en-US");

            connection.setUseCaches(false);

            connection.setDoInput(true);

            connection.setDoOutput(false);
            InputStream stream;
            // For a non-200 reply the error body is read instead, so the caller receives the
            // server's error text and finds the failure only when parsing. With no error stream
            // the reader constructor throws and the method returns null.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                stream = connection.getInputStream();
            } else {
                stream = connection.getErrorStream();
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(

                    stream));

            StringBuffer response = new StringBuffer();

            String line;

            // readLine strips line breaks, so '\r' is appended after each line: a two-line body
            // "a" then "b" comes back as "a\rb\r", and the JSON parser treats \r as whitespace.
            while ((line = reader.readLine()) != null) {

                response.append(line);

                response.append('\r');

            }

            reader.close();

            return response.toString();

        } catch (Exception e) {

            return null;

        } finally {

            // Runs on success and failure alike, releasing the connection after the body is read
            // or the error is caught.
            if (connection != null) {

                connection.disconnect();

            }

        }

    }

    /**
     * Results shared between the two halves of DownloadWeather: doInBackground writes them on a
     * worker thread and onPostExecute reads them afterwards on the UI thread.
     */
    String temp, pressure, humidity, sunrise, sunset, responseBody;
    private String unit, wind_unit;
    Double lat, lng;
    JSONObject json, details, main, coords, wind, clouds, dewpoint, visibilty;
    String final_wind, cloud;

    /**
     * Runs one download-and-display cycle; a new instance is created for each run because an
     * AsyncTask can be executed only once.
     */
    public class DownloadWeather extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread and empties al_weather before the background work starts.
            al_weather.clear();
        }

        @Override
        protected String doInBackground(Void... params) {

            // The unit choice sets both the units query value and the labels shown with the
            // results; the letter follows the degree sign, as in "21°" plus "C".
            if (isMetric) {
                // lat and lng are appended with Double's toString, so 51.5 and -0.12 give
                // "lat=51.5&lon=-0.12".
                responseBody = excuteGet(AdsConstants.OPENWEATHER_HOST + "/data/2.5/weather?lat=" + lat + "&lon=" + lng + "&units=metric" + "&appid=" + AdsConstants.OPENWEATHER_API); //Celcius
                unit = "C";
                wind_unit = " m/s";
            } else {
                responseBody = excuteGet(AdsConstants.OPENWEATHER_HOST + "/data/2.5/weather?lat=" + lat + "&lon=" + lng + "&units=imperial" + "&appid=" + AdsConstants.OPENWEATHER_API);
                unit = "F";
                wind_unit = "m/h";
            }
            try {
                // If the body is null, not JSON or lacks a field this throws, and details is
                // cleared so that no earlier download is shown as this one.
                json = new JSONObject(responseBody);

                // Only the first entry of the weather array supplies the condition text and the
                // icon code.
                details = json.getJSONArray("weather").getJSONObject(0);
                coords = json.getJSONObject("coord");
                main = json.getJSONObject("main");
                wind = json.getJSONObject("wind");
                clouds = json.getJSONObject("clouds");
                // getInt throws when the field is missing, which skips every assignment below it.
                visibility = json.getInt("visibility");

                // The place name from the response is later shown as the address text.
                mAddress = json.getString("name");

                // Two decimals in the default locale, so 21.456 becomes "21.46".
                temp = String.format("%.2f", main.getDouble("temp"));
                pressure = main.getString("pressure") + " hPa";
                humidity = main.getString("humidity") + "%";
                final_wind = wind.getString("speed") + " " + wind_unit;
                cloud = clouds.getString("all") + "%";

                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:a");
                // Sunrise and sunset arrive in Unix seconds; multiplying by 1000 gives the
                // milliseconds Date expects, and "hh:mm:a" formats them in the device's time zone,
                // for example "06:42:AM".
                sunrise = sdf.format(new Date(json.getJSONObject("sys").getLong("sunrise") * 1000));
                sunset = sdf.format(new Date(json.getJSONObject("sys").getLong("sunset") * 1000));

            } catch (Exception exe) {
                Log.d("TAG", "doInBackground: " + exe.getMessage());
                details = null;
            }

            // Returns the raw response body.
            return responseBody;
        }

        @Override
        protected void onPostExecute(String s) {

            try {

                // Reads the fields parsed in the background; if this download failed they are
                // null and the NullPointerException is reported like a parse failure.
                weather_conditions_info.setText("Condition: " + details.getString("description").toUpperCase(Locale.US));
                // %.0f rounds to whole degrees, so 21.6 shows as "22°C" in metric mode.
                currentTemperature.setText(String.format("%.0f", main.getDouble("temp")) + "°" + unit);
                // setWeatherResIcon turns the icon code into a bitmap, so "10n" gives the
                // weather_10n drawable.
                weatherIcon.setImageBitmap(setWeatherResIcon(details.getString("icon")));


                // Each WeatherView value is set separately; the later ones take a label string
                // from resources, a newline, and then the value.
                weatherView.setmTemp(String.format("%.0f", main.getDouble("temp")) + "°");
                weatherView.setmTempUnit(unit);
                weatherView.setmWeatherCondition(details.getString("main"));
                weatherView.setmWeatherIcon(details.getString("icon"));
                weatherView.setmWind(getResources().getString(R.string.weather_wind) + "\n" + final_wind);
                weatherView.setmHumidity(getResources().getString(R.string.weather_humidity) + "\n" + humidity);
                weatherView.setmPressure(getResources().getString(R.string.weather_pressure) + "\n" + pressure);
                weatherView.setmSunrise(getResources().getString(R.string.weather_sunrise) + "\n" + sunrise);
                weatherView.setmSunset(getResources().getString(R.string.weather_sunset) + "\n" + sunset);
                weatherView.setmMinTemp(getResources().getString(R.string.weather_min) + "\n" + String.format("%.0f", main.getDouble("temp_min")) + "°");
                weatherView.setmMaxTemp(getResources().getString(R.string.weather_max) + "\n" + String.format("%.0f", main.getDouble("temp_max")) + "°");

                if (isMetric){
                    // Metres to kilometres, keeping the fraction: 9,500 m shows as 9.5 km.
                    weather_visible = visibility / 1000.0;
                    distance_unit="km";
                    } else{
                    // Divides metres by 1609, roughly metres per mile: 10,000 m gives 6.2 mi.
                    weather_visible = visibility /1609.0;
                    distance_unit="mi";
                }


                // %.1f keeps one decimal and puts no space before the unit, so 9.5 km is shown as
                // "9.5km".
                weatherView.setmVisibilty("Visibility" + "\n" + String.format("%.1f", weather_visible) + distance_unit);
                address.setText(mAddress);
                // The loading text is swapped for the weather block only after every field above
                // has been set without an exception.
                tv_weather_loading.setVisibility(View.INVISIBLE);
                liner_weather.setVisibility(View.VISIBLE);

            } catch (JSONException | NullPointerException e) {
                // Earlier weather is hidden, so it is not taken for this download's.
                liner_weather.setVisibility(View.INVISIBLE);
                tv_weather_loading.setVisibility(View.VISIBLE);
                // Uses the application context, so the toast does not depend on the activity still
                // being shown.
                Toast.makeText(getApplicationContext(), "Weather Info not parsing", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Maps a weather icon code to a decoded bitmap, and any code not listed keeps the weather_01d
     * bitmap decoded up front. Several codes share a drawable: 03d, 09d, 03n and 09n all give
     * weather_03n, and the day codes from 03d on use the night images, except 10d.
     */
    public Bitmap setWeatherResIcon(String icon) {
        // This is the default for codes the switch does not match.
        Bitmap mbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weather_01d);

        switch (icon) {
            case "01d":
                mbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weather_01d);
                break;
            case "02d":
                mbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weather_02d);
                break;
            case "03d":
                mbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weather_03n);
                break;
            case "04d":
                mbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weather_04n);
                break;
            case "09d":
                mbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weather_03n);
                break;
            case "10d":
                mbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weather_10d);

                break;
            case "11d":
                mbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weather_11n);

                break;
            case "13d":
                mbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weather_13n);

                break;
            case "50d":
                mbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weather_50n);
                break;
            case "01n":
                mbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weather_01n);
                break;
            case "02n":
                mbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weather_02n);
                break;
            case "03n":
                mbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weather_03n);
                break;
            case "04n":
                mbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weather_04n);
                break;
            case "09n":
                mbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weather_03n);
                break;
            case "10n":
                mbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weather_10n);
                break;
            case "11n":
                mbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weather_11n);
                break;
            case "13n":
                mbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weather_13n);
                break;
            case "50n":
                mbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weather_50n);
                break;

            default:
                break;
        }

        return mbitmap;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stores the fix that DownloadWeather builds its URL from, and starts a download on every
        // update, so the request interval set in startLocationUpdates decides how often the
        // weather is refetched.
        lat = location.getLatitude();
        lng = location.getLongitude();
        Log.d("SSSSS", lat + "");
        if (isNetworkAvailable(getApplicationContext())) {
            new DownloadWeather().execute();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();

        }
    }

    private LocationRequest mLocationRequest;
    private GoogleApiClient mGoogleApiClient;
    private final Context mContext = this;

    /**
     * Returns true only when Play services report SUCCESS. A resolvable problem shows the
     * platform's resolution dialog and any other shows a toast; both return false.
     */
    private boolean googelPlayAvailable() {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int status = api.isGooglePlayServicesAvailable(this);
        if (status == ConnectionResult.SUCCESS) {
            return true;
        } else if (api.isUserResolvableError(status)) {
            Dialog dialog = api.getErrorDialog(this, status, 0);
            dialog.show();
        } else {
            Toast.makeText(this, getResources().getString(R.string.google_play_services_error), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Location updates can only be requested once the client is connected, so they start here;
        // the connect call in onStart leads to this callback.
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Calls connect again each time a connection attempt fails.
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
    }

    /**
     * Builds the client without connecting it and registers this activity for both connection
     * callbacks; onStart does the connecting.
     */
    private synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Fills mLocationRequest with 5 * 60000 = 300,000 ms (five minutes) between updates, none
     * faster than every 3,000 ms, high accuracy, and an update only after moving at least 10 m.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        long UPDATE_INTERVAL = 5 * 60000;
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        long FASTEST_INTERVAL = 3000;
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        float minDisplacement = 10;
        mLocationRequest.setSmallestDisplacement(minDisplacement);
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // The request passed to requestLocationUpdates uses high accuracy and an interval of 2 *
        // 60 * 1000 = 120,000 ms (two minutes).
        final LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(2 * 60 * 1000);
        // Without fine or coarse location permission it returns before requesting, so no location
        // and no weather arrive; it does not ask for the permission itself.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Passes this activity as the listener, so each fix reaches onLocationChanged.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mGoogleApiClient is null when Play services were unavailable in onCreate.
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Disconnects while the activity is stopped; onStart connects again, and onConnected then
        // requests location updates again.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending clock tick so that mUpdateTime stops reposting itself after the
        // activity is destroyed.
        mTimerHandler.removeCallbacks(mUpdateTime);
    }

    private List<Address> addresses;

    /**
     * Reverse-geocodes the coordinates, asking for at most one result, and returns its first
     * address line. It returns "" when nothing is found or the lookup throws IOException, and it
     * blocks while the lookup runs.
     */
    private String getAddress(double latitude, double longitude) {
        String strAddress = "";
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> foundAddresses = geocoder.getFromLocation(latitude, longitude, 1);
            Log.d("MYTAG", "getAddress: " + (foundAddresses != null ? foundAddresses.size() : 0));
            if (foundAddresses != null && foundAddresses.size() > 0) {
                strAddress = foundAddresses.get(0).getAddressLine(0);
            }
        } catch (IOException exe) {
            Log.d("MYTAG", "getAddress: " + exe.getMessage());
            exe.printStackTrace();
        }

        return strAddress;
    }
}
