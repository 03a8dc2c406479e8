/*
 * Thin wrappers over android.util.Log that drop every message while the shared static isLogEnabled
 * flag is false.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.utils;

import android.util.Log;

public class LogUtils {

    /**
     * Mutable static switch read on each call, so changing it affects all callers at once.
     */
    public static boolean isLogEnabled = true;

    public static void error(String tag, String message) {
        if (isLogEnabled)
            Log.e(tag, message);
    }

    public static void debug(String tag, String message) {
        if (isLogEnabled)
            Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        if (isLogEnabled)
            Log.i(tag, message);
    }

    public static void verbose(String tag, String message) {
        if (isLogEnabled)
            Log.v(tag, message);
    }


}
