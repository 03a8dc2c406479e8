/*
 * Contract for storing, deleting and reading street-view rows; single-row lookups match on the
 * latitude string alone.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview.db;

import java.util.List;

public interface StreetViewDao {
    void InsertStreetview(StreetViewDBMode streetViewDBMode);

    void DeleteStreetview(StreetViewDBMode streetViewDBMode);

    List<StreetViewDBMode> getStreetViews();

    StreetViewDBMode getStreetView(String lat);
}
