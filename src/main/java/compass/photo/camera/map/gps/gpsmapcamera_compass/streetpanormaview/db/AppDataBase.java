/*
 * Abstract Room database that exposes the street-view DAO to callers.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview.db;

import androidx.room.RoomDatabase;

public abstract class AppDataBase extends RoomDatabase {
  public abstract StreetViewDao getStreetViewDao();
}
