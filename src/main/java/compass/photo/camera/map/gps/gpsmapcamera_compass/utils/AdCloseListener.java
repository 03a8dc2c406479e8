/*
 * Callback contract with a single no-argument method, invoked when an ad is dismissed.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.utils;

public interface AdCloseListener {
    void onAdClosed();


}
