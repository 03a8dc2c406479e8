package compass.photo.camera.map.gps.gpsmapcamera_compass.utils;

/**
 * Location request tuning values; 300000 ms is five minutes.
 */
public final class AppConstants {
    // Update interval in milliseconds
    public static final int UPDATE_INTERVAL = 300000;
    // Update interval for fastest request in milliseconds
    public static final int FATEST_INTERVAL = 3000;
    // Map displacement in meters
    public static final int DISPLACEMENT = 10;


}
