package compass.photo.camera.map.gps.gpsmapcamera_compass.routing;

import java.util.List;

/**
 * What a RouteFinder reports, always on the main thread.
 */
public interface RoutingListener {
    /**
     * All four callbacks may touch views directly, because they arrive on the main thread.
     */
    void onRoutingFailure(RoutingException e);

    void onRoutingStart();

    void onRoutingSuccess(List<Route> route);

    void onRoutingCancelled();
}
