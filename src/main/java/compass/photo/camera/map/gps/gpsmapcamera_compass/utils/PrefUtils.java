/*
 * Wraps the default SharedPreferences in typed save and read helpers and declares the key names
 * that other code passes in. The constructor assigns the static preferences and editor, so every
 * instance shares the store opened by the most recent construction, and calling any helper before
 * constructing one dereferences null fields. Doubles are stored as strings and parsed back on
 * read.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {
    private Context mContext;
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    public static String default_lang = "en";


    public static boolean isPurchased;
    public static boolean default_ispurchased = false;

    public static String KEY_ACTIVITY = "key_activity";
    public static String KEY_IS_FIRST_LAUNCH = "key_first_launch";
    public static String KEY_LANGUAGE_SELECTED = "key_language_selected";
    public static String KEY_CONDTIONS_ACCEPTED = "key_conditions";
    public static String KEY_LANGUAGE = "key_language";
    public static String KEY_LANGUAGE_POSITION = "key_language_position";
    public static String KEY_SHOWADS = "show_ads";

    public static String KEY_ISPURCHASED = "is_purchased";
    public static String KEY_MANUAL = "manual_bool";
    public static String KEY_MANUAL_LATITUDE = "manual_latitude";
    public static String KEY_MANUAL_LONGITUDE = "manual_longitude";
    public static String KEY_MANUAL_ADDRESS = "manual_address";
    public static String KEY_ADDREES = "key_address";
    public static String KEY_PERMISSION_GIVEN = "key_permission";
    public static String KEY_WEATHER_UNIT = "weather_unit";
    public static String KEY_SPEED_UNIT = "speed_unit";
    public static String KEY_ISFROMSETTING = "key_isfromsettings";
    public static String SETTINGS_ADDRESS_COLOR = "settings_address";
    public static String SETTINGS_TIME_COLOR = "settings_time";
    public static String SETTINGS_LATLNG_COLOR = "settings_latlngs";


    /**
     * Sets the static fields, so constructing with any Context swaps the shared editor for every
     * existing instance.
     */
    public PrefUtils(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    /**
     * Uses commit, which writes synchronously; saveBoolen does the same, while the int, float and
     * double savers use apply, which writes asynchronously.
     */
    public void saveString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }


    /**
     * Stores the decimal text, for example 12.5 as "12.5"; reading this key back with
     * getFloatFromPreference throws ClassCastException because the stored value is a String.
     */
    public void savedouble(String key, double value) {
        editor.putString(key, String.valueOf(value));
        editor.apply();
    }

    public void saveInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public void saveBoolen(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void saveFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.apply();
    }


    public String getStringFromPreference(String key, String defValue) {

        return preferences.getString(key, defValue);
    }

    public int getIntFromPreference(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getBooleanFromPreference(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public float getFloatFromPreference(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    /**
     * Behaves exactly like getDoubleFromPreference; it overloads the String getter by the type of
     * the default value.
     */
    public double getStringFromPreference(String key, double defValue) {
        return Double.parseDouble(preferences.getString(key, String.valueOf(defValue)));
    }

    /**
     * A missing key parses String.valueOf of the default, so 0.0 round-trips through "0.0". A
     * stored non-numeric string throws NumberFormatException.
     */
    public double getDoubleFromPreference(String key, double defValue) {
        return Double.parseDouble(preferences.getString(key, String.valueOf(defValue)));
    }

}
