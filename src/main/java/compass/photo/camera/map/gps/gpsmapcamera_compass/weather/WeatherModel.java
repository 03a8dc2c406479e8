/*
 * Holds one row for WeatherAdapter: a label, the drawable resource id of its icon, and a display
 * value. The constructor sets all three, and the getters read them.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.weather;

public class WeatherModel {
    public String weather_label;
    public int weather_icon;
    public String weather_value;

    public String getWeather_label() {
        return weather_label;
    }

    public int getWeather_icon() {
        return weather_icon;
    }

    public String getWeather_value() {
        return weather_value;
    }

    public WeatherModel(String weather_label, int weather_icon,String weather_value) {
        this.weather_label = weather_label;
        this.weather_icon = weather_icon;
        this.weather_value = weather_value;
    }
}
