/*
 * Acts as the app-wide Application object that keeps small settings and routes weather data and
 * display choices for the rest of the app. Each setting lives in its own SharedPreferences file
 * named "pref_" plus the key, and is read and written through four private helpers. Weather data
 * storage, the default city id and number formatting are handed to WeatherDataStore with the
 * application context. Weather icon codes such as "01d" or "50n" are turned into a
 * MaterialIconView icon or a background color for a RelativeLayout. MultiDex is installed when the
 * base context is attached, before any other member here runs.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.weather.data;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.multidex.MultiDex;
import android.widget.RelativeLayout;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.weather.model.WeatherData;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

/**
 * Declares no fields, so nothing is cached in memory: every getter reads back from
 * SharedPreferences or WeatherDataStore, and values last across process restarts.
 */
public class GlobalVariable extends Application {

    /**
     * Mode 0 is private mode. getInt returns 0 when the key was never written, so an unset integer
     * setting and a stored 0 look the same to callers.
     */
    private int getIntPref(String s) {
        SharedPreferences sharedPref = getSharedPreferences("pref_" + s, 0);
        return sharedPref.getInt(s, 0);
    }

    /**
     * clear() wipes the whole file before the put. No other value is lost only because each file
     * holds one key named after it. commit() writes synchronously and blocks the calling thread
     * until the write finishes.
     */
    private void setIntPref(String s, int v) {
        SharedPreferences sharedPref = getSharedPreferences("pref_" + s, 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.putInt(s, v);
        editor.commit();
    }

    /**
     * The caller's default v is returned only when the key is absent from its file. A value that
     * was stored is returned even if it is empty.
     */
    private String getStringPref(String s, String v) {
        SharedPreferences sharedPref = getSharedPreferences("pref_" + s, 0);
        return sharedPref.getString(s, v);
    }

    /**
     * Uses the same clear-then-put, one-key-per-file pattern as setIntPref, with a blocking
     * commit().
     */
    private void setStringPref(String s, String v) {
        SharedPreferences sharedPref = getSharedPreferences("pref_" + s, 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.putString(s, v);
        editor.commit();
    }

    /**
     * When nothing was stored this returns the four-letter text "null", not a Java null reference.
     * Callers must compare against that string to detect an unset location.
     */
    public String getLngLat() {
        return getStringPref("i_key_lng_lat", "null");
    }

    public void setLngLat(String l) {
        setStringPref("i_key_lng_lat", l);
    }

    /**
     * Stored in the file "pref_i_key_unit". The other helpers then apply whichever unit
     * WeatherDataStore reads from storage.
     */
    public void setUnit(int unit) {
        setIntPref("i_key_unit", unit);
    }

    /**
     * Java evaluates arguments before the call, so this default is computed on every
     * getCurrentCityId call, even when a stored id exists.
     */
    private String getDefaultCurId() {
        return WeatherDataStore.getDefaultCityId(this.getApplicationContext());
    }

    /**
     * Formatting rules, such as the number of decimals, come from WeatherDataStore. This method
     * only supplies the application context.
     */
    public String formatDouble(Double d) {
        return WeatherDataStore.formatDouble(d, this.getApplicationContext());
    }

    public String formatLong(Long d) {
        return WeatherDataStore.formatLong(d, this.getApplicationContext());
    }

    /**
     * The application context is passed on instead of this, which ties storage to the process-wide
     * context rather than any Activity.
     */
    public void saveWeatherData(WeatherData mWeatherData) {
        WeatherDataStore.saveWeatherData(mWeatherData, this.getApplicationContext());
    }

    public WeatherData getWeatherData() {
        return WeatherDataStore.loadWeatherData(this.getApplicationContext());
    }

    /**
     * Day and night variants share one icon. Codes 02 and 10 show partly cloudy, 03 and 04 show
     * cloudy, and 09 and 11 show rainy. For example, "11n" sets WEATHER_RAINY. A null mIcon throws
     * NullPointerException, because switching on a null String does.
     */
    public void setWeatherIcon(String mIcon, MaterialIconView mWeather) {

        switch (mIcon) {
            case "01d": {
                mWeather.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_SUNNY);
                break;
            }
            case "01n": {
                mWeather.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_SUNNY);
                break;
            }
            case "02d": {
                mWeather.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_PARTLYCLOUDY);
                break;
            }
            case "02n": {
                mWeather.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_PARTLYCLOUDY);
                break;
            }
            case "03d": {
                mWeather.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_CLOUDY);
                break;
            }
            case "03n": {
                mWeather.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_CLOUDY);
                break;
            }
            case "04d": {
                mWeather.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_CLOUDY);
                break;
            }
            case "04n": {
                mWeather.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_CLOUDY);
                break;
            }
            case "09d": {
                mWeather.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_RAINY);
                break;
            }
            case "09n": {
                mWeather.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_RAINY);
                break;
            }
            case "10d": {
                mWeather.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_PARTLYCLOUDY);
                break;
            }
            case "10n": {
                mWeather.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_PARTLYCLOUDY);
                break;
            }
            case "11d": {
                mWeather.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_RAINY);
                break;
            }
            case "11n": {
                mWeather.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_RAINY);
                break;
            }
            case "13d": {
                mWeather.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_SNOWY);
                break;
            }
            case "13n": {
                mWeather.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_SNOWY);
                break;
            }
            case "50d": {
                mWeather.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_FOG);
                break;
            }
            case "50n": {
                mWeather.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_FOG);
                break;
            }
            // Any code not listed, including an empty string, falls here and shows partly cloudy.
            default: {
                mWeather.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_PARTLYCLOUDY);
            }
        }
    }

    /**
     * Loads the color_weather array on every call. Codes 01 to 50 map to indexes 0 to 8 in order,
     * and anything else maps to index 9. For example, "04n" uses mArrIcon[3]. Unlike the icon
     * mapping, 10 and 11 get their own colors (5 and 6). The array needs at least ten entries,
     * each parseable by Color.parseColor, such as "#RRGGBB", or this throws.
     */
    public void setWeatherBackground(String mIcon, RelativeLayout mMaterialRipperLayout) {

        String[] mArrIcon = getResources().getStringArray(R.array.color_weather);

        switch (mIcon) {
            case "01d": {
                mMaterialRipperLayout.setBackgroundColor(Color.parseColor(mArrIcon[0]));
                break;
            }
            case "01n": {
                mMaterialRipperLayout.setBackgroundColor(Color.parseColor(mArrIcon[0]));
                break;
            }
            case "02d": {
                mMaterialRipperLayout.setBackgroundColor(Color.parseColor(mArrIcon[1]));
                break;
            }
            case "02n": {
                mMaterialRipperLayout.setBackgroundColor(Color.parseColor(mArrIcon[1]));
                break;
            }
            case "03d": {
                mMaterialRipperLayout.setBackgroundColor(Color.parseColor(mArrIcon[2]));
                break;
            }
            case "03n": {
                mMaterialRipperLayout.setBackgroundColor(Color.parseColor(mArrIcon[2]));
                break;
            }
            case "04d": {
                mMaterialRipperLayout.setBackgroundColor(Color.parseColor(mArrIcon[3]));
                break;
            }
            case "04n": {
                mMaterialRipperLayout.setBackgroundColor(Color.parseColor(mArrIcon[3]));
                break;
            }
            case "09d": {
                mMaterialRipperLayout.setBackgroundColor(Color.parseColor(mArrIcon[4]));
                break;
            }
            case "09n": {
                mMaterialRipperLayout.setBackgroundColor(Color.parseColor(mArrIcon[4]));
                break;
            }
            case "10d": {
                mMaterialRipperLayout.setBackgroundColor(Color.parseColor(mArrIcon[5]));
                break;
            }
            case "10n": {
                mMaterialRipperLayout.setBackgroundColor(Color.parseColor(mArrIcon[5]));
                break;
            }
            case "11d": {
                mMaterialRipperLayout.setBackgroundColor(Color.parseColor(mArrIcon[6]));
                break;
            }
            case "11n": {
                mMaterialRipperLayout.setBackgroundColor(Color.parseColor(mArrIcon[6]));
                break;
            }
            case "13d": {
                mMaterialRipperLayout.setBackgroundColor(Color.parseColor(mArrIcon[7]));
                break;
            }
            case "13n": {
                mMaterialRipperLayout.setBackgroundColor(Color.parseColor(mArrIcon[7]));
                break;
            }
            case "50d": {
                mMaterialRipperLayout.setBackgroundColor(Color.parseColor(mArrIcon[8]));
                break;
            }
            case "50n": {
                mMaterialRipperLayout.setBackgroundColor(Color.parseColor(mArrIcon[8]));
                break;
            }
            // Index 9 is reached only for unlisted codes. With a ten-entry array it is the last
            // element.
            default: {
                mMaterialRipperLayout.setBackgroundColor(Color.parseColor(mArrIcon[9]));
            }
        }
    }

    /**
     * The framework calls this before onCreate, so classes in secondary dex files can load for the
     * rest of the app's startup.
     */
    @Override
    protected void attachBaseContext(Context base) {
        // super must run first, because MultiDex.install needs the base context already attached
        // to this Application.
        super.attachBaseContext(base);
        //activate MultiDex
        MultiDex.install(this);
    }

    /**
     * Returns the stored id when present. Otherwise it returns WeatherDataStore's default city id.
     */
    public String getCurrentCityId() {
        return getStringPref("s_key_cur_id", getDefaultCurId());
    }

    /**
     * Overwrites the single entry in "pref_s_key_cur_id". Later getCurrentCityId calls return this
     * value instead of the default.
     */
    public void setCurrentCityId(String cur_id) {
        setStringPref("s_key_cur_id", cur_id);
    }

    /**
     * Maps codes to exactly the same icons as setWeatherIcon. A change to one mapping has to be
     * copied to the other, or the two views will show different icons for the same code, such as
     * "10d".
     */
    public void setWeatherIconDisplay(String mIcon, MaterialIconView mWeatherIcon) {

        switch (mIcon) {
            case "01d": {
                mWeatherIcon.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_SUNNY);
                break;
            }
            case "01n": {
                mWeatherIcon.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_SUNNY);
                break;
            }
            case "02d": {
                mWeatherIcon.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_PARTLYCLOUDY);
                break;
            }
            case "02n": {
                mWeatherIcon.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_PARTLYCLOUDY);
                break;
            }
            case "03d": {
                mWeatherIcon.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_CLOUDY);
                break;
            }
            case "03n": {
                mWeatherIcon.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_CLOUDY);
                break;
            }
            case "04d": {
                mWeatherIcon.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_CLOUDY);
                break;
            }
            case "04n": {
                mWeatherIcon.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_CLOUDY);
                break;
            }
            case "09d": {
                mWeatherIcon.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_RAINY);
                break;
            }
            case "09n": {
                mWeatherIcon.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_RAINY);
                break;
            }
            case "10d": {
                mWeatherIcon.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_PARTLYCLOUDY);
                break;
            }
            case "10n": {
                mWeatherIcon.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_PARTLYCLOUDY);
                break;
            }
            case "11d": {
                mWeatherIcon.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_RAINY);
                break;
            }
            case "11n": {
                mWeatherIcon.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_RAINY);
                break;
            }
            case "13d": {
                mWeatherIcon.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_SNOWY);
                break;
            }
            case "13n": {
                mWeatherIcon.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_SNOWY);
                break;
            }
            case "50d": {
                mWeatherIcon.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_FOG);
                break;
            }
            case "50n": {
                mWeatherIcon.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_FOG);
                break;
            }
            default: {
                mWeatherIcon.setIcon(MaterialDrawableBuilder.IconValue.WEATHER_PARTLYCLOUDY);
            }
        }
    }

    /**
     * Reads "pref_i_key_theme" and returns 0 until something stores an integer under that key.
     */
    public int getThemeMode() {
        return getIntPref("i_key_theme");
    }
}
