package compass.photo.camera.map.gps.gpsmapcamera_compass.utils;

/**
 * Ad unit ids, service keys and service hosts read by the rest of the app; the string fields are
 * mutable statics, so any reassignment is seen process-wide.
 */
public class AdsConstants {
    public static String OPENWEATHER_API = "YOUR_OPENWEATHER_API_KEY";
    public static String OPENWEATHER_HOST = "https://api.openweathermap.org";
    public static String GOOGLE_MAPS_HOST = "https://maps.googleapis.com";

    public static String ADMOB_INTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static String ADMOB_NATIVE = "YOUR_ADMOB_NATIVE_ID";
    public static String ADMOB_BANNER = "ca-app-pub-3940256099942544/6300978111";
    public static String ADMOB_APP_OPEN = "ca-app-pub-3940256099942544/3419835294";
    public static String ADMOB_APPID = "";
    public static String FB_NATIVE = "";
    public static String FB_INTERSTITIAL = "";
    public static String ADMOB_ADV_NATIVE = "ca-app-pub-3940256099942544/1044960115";


    public static int ad_count;
    /**
     * Instance field, unlike the rest; each AdsConstants object holds its own copy, starting
     * false.
     */
    public boolean isAdsPurchased = false;
}
