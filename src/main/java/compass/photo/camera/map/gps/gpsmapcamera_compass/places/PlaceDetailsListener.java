package compass.photo.camera.map.gps.gpsmapcamera_compass.places;

/**
 * What PlaceDetailsTask reports to: the progress dialog before the request, then the body of the
 * answer, or "" when the request failed.
 */
public interface PlaceDetailsListener {
    void onPlaceLoaded(String json);

    /**
     * Called on the main thread before the request starts.
     */
    void showProgressDialog();
}
