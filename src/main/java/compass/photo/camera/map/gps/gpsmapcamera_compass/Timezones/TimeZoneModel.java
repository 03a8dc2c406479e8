package compass.photo.camera.map.gps.gpsmapcamera_compass.Timezones;

/**
 * One saved world clock; country holds the zone id such as "Asia/Kolkata", whose part after the
 * "/" is the shown name, and timeZone is the id the clock reads its time in. Rows of type 2 are
 * shown as clocks.
 */
public class TimeZoneModel {

    /**
     * Given by SQLite on insert and set only when read back; a new model keeps 0.
     */
    private int id;

    private String country;

    private String timeZone;

    /**
     * Stored in the NOT NULL type column; left unset it is 0.
     */
    int type;

    public void setId(int id) {
        this.id = id;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return this.id;
    }

    public String getCountry() {
        return this.country;
    }

    public String getTimeZone() {
        return this.timeZone;
    }

    public int getType() {
        return this.type;
    }
}
