package compass.photo.camera.map.gps.gpsmapcamera_compass.model;

/**
 * One Home tile: its icon, the feature name navigation matches on, and the name shown under it.
 */
public class HomeIconModel {
    private final int home_icon;
    private final String home_feature_name;
    private final String home_display_name;

    public HomeIconModel(int home_icon, String home_feature_name, String home_display_name) {
        this.home_icon = home_icon;
        this.home_feature_name = home_feature_name;
        this.home_display_name = home_display_name;
    }

    public int getHome_icon() {
        return home_icon;
    }

    /**
     * The key navigation matches on, kept apart from the display name so the shown label can
     * differ from it.
     */
    public String getHome_feature_name() {
        return home_feature_name;
    }

    public String getHome_display_name() {
        return home_display_name;
    }
}
