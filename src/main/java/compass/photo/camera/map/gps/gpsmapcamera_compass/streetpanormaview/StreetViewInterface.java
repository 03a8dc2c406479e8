/*
 * Callback contract for handing over a chosen Street View position.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview;

import com.google.android.gms.maps.model.LatLng;

public interface StreetViewInterface {
    void streetViewSelected(LatLng latLng);
}
