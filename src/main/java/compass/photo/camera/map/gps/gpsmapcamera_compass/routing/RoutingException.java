package compass.photo.camera.map.gps.gpsmapcamera_compass.routing;

/**
 * A route request that failed: the service's status (and its message, if it gave one), or why the
 * service could not be reached.
 */
public class RoutingException extends Exception {
    /**
     * The message carries either the service's status or the reason the request never reached the
     * service.
     */
    public RoutingException(String message) {
        super(message);
    }
}
