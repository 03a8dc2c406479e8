package compass.photo.camera.map.gps.gpsmapcamera_compass.Timezones.timezonesdb;

import compass.photo.camera.map.gps.gpsmapcamera_compass.Timezones.TimeZoneModel;

import java.util.List;

/**
 * Access to the timezones table; every call runs on the caller's thread.
 */
public interface TimeZoneDao {
    /**
     * The model's id is ignored and not updated; SQLite gives the new row its id.
     */
    void InsertFeature(TimeZoneModel timeZoneModel);

    /**
     * Deletes the row with the model's id; a model that was never read back has id 0 and matches
     * no row.
     */
    void DeleteFeature(TimeZoneModel timeZoneModel);

    /**
     * Every saved zone; the list is a new modifiable one on every call, so callers may remove from
     * it.
     */
    List<TimeZoneModel> getFavorites();
}
