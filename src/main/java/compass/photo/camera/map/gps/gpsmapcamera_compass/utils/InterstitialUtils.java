/*
 * Empty class with no fields or methods, so it holds no state.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.utils;

public class InterstitialUtils {
}
