package compass.photo.camera.map.gps.gpsmapcamera_compass.Timezones.timezonesdb;

import androidx.room.RoomDatabase;

/**
 * Room database whose only DAO is TimeZoneDao; instances are built by name through
 * Room.databaseBuilder.
 */
public abstract class TimeZoneAppDataBase extends RoomDatabase {
  /**
   * Each call returns the one DAO the implementation makes on first use.
   */
  public abstract TimeZoneDao getTimeZone();
}
