/*
 * Plain mutable holder for one saved street-view row: a name, a longitude kept as a double and a
 * latitude kept as a string, which the DAO copies to and from table columns of the same names.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview.db;

public class StreetViewDBMode {

    private String streetview_name;

    private double longitue;

    private String latitude;

    public void setStreetview_name(String streetview_name){
        this.streetview_name = streetview_name;
    }

    public void setLongitue(double longitue){
        this.longitue = longitue;
    }

    public void setLatitude(String latitude){
        this.latitude = latitude;
    }

    public String getLatitude(){
        return this.latitude;
    }

    public double getLongitue(){
        return this.longitue;
    }

    public String getStreetview_name(){
        return this.streetview_name;
    }
}
