package compass.photo.camera.map.gps.gpsmapcamera_compass.routing;

/**
 * The ways a route can be travelled, each with the mode value the Directions service takes.
 */
public class RoutingTypes {
    public enum TravelMode {
        DRIVING("driving"),
        WALKING("walking"),
        TRANSIT("transit");

        /**
         * The lowercase string is what the service receives, so renaming a constant is harmless
         * but editing its string changes the request.
         */
        private final String value;

        TravelMode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
