package compass.photo.camera.map.gps.gpsmapcamera_compass.gpsmapcamera;

/**
 * One photo of the app's folder in the photo list, known by its absolute path.
 */
public class Exifmodel {
    private String file_path;

    /**
     * Holds the path only; the file is not opened or checked here.
     */
    public Exifmodel(String file_path) {
        this.file_path = file_path;
    }

    public String getFile_path() {
        return file_path;
    }
}
