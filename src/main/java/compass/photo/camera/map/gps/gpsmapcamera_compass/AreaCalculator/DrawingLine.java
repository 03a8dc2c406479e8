/*
 * Holds fixed settings for a map drawing: the starting position, zoom, fill and stroke colours,
 * stroke width, three on/off flags, and whether a polygon or polyline is drawn. It is Parcelable
 * so it can travel in an Intent or Bundle. A Parcel is read back strictly in sequence, so
 * writeToParcel and the private Parcel constructor must handle the fields in the same order.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.AreaCalculator;

import android.os.Parcel;
import android.os.Parcelable;

public class DrawingLine implements Parcelable {

    private final Double locationLatitude;
    private final Double locationLongitude;
    private final float zoom;
    private final int fillColor;
    private final int strokeColor;
    private final int strokeWidth;
    private final Boolean enableSatelliteView;
    private final Boolean requestGPSEnabling;
    private final Boolean enableCalculateLayout;
    private final DrawingType drawingType;

    /**
     * Android calls CREATOR to rebuild single instances and arrays when it unparcels this type.
     */
    public static final Creator<DrawingLine> CREATOR = new Creator<DrawingLine>() {
        @Override
        public DrawingLine createFromParcel(Parcel in) {
            return new DrawingLine(in);
        }

        @Override
        public DrawingLine[] newArray(int size) {
            return new DrawingLine[size];
        }
    };

    private DrawingLine(Parcel in) {
        // readValue restores the boxed Double and Boolean fields, including null, which readFloat
        // or readInt could not carry.
        locationLatitude = (Double) in.readValue(Double.class.getClassLoader());
        locationLongitude = (Double) in.readValue(Double.class.getClassLoader());
        zoom = in.readFloat();
        fillColor = in.readInt();
        strokeColor = in.readInt();
        strokeWidth = in.readInt();
        enableSatelliteView = (Boolean) in.readValue(Boolean.class.getClassLoader());
        requestGPSEnabling = (Boolean) in.readValue(Boolean.class.getClassLoader());
        enableCalculateLayout = (Boolean) in.readValue(Boolean.class.getClassLoader());
        int tmpDrawingType = in.readInt();
        // The value -1 marks a null type; any other value indexes values(), so 0 gives POLYGON and
        // 1 gives POLYLINE.
        drawingType = tmpDrawingType == -1 ? null : DrawingType.values()[tmpDrawingType];
    }

    public DrawingLine(Double locationLatitude,
                       Double locationLongitude,
                       float zoom,
                       int fillColor,
                       int strokeColor,
                       int strokeWidth,
                       Boolean enableSatelliteView,
                       Boolean requestGPSEnabling,
                       Boolean enableCalculateLayout,
                       DrawingType drawingType) {
        this.locationLatitude = locationLatitude;
        this.locationLongitude = locationLongitude;
        this.zoom = zoom;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.enableSatelliteView = enableSatelliteView;
        this.requestGPSEnabling = requestGPSEnabling;
        this.enableCalculateLayout = enableCalculateLayout;
        this.drawingType = drawingType;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(locationLatitude);
        dest.writeValue(locationLongitude);
        dest.writeFloat(zoom);
        dest.writeInt(fillColor);
        dest.writeInt(strokeColor);
        dest.writeInt(strokeWidth);
        dest.writeValue(enableSatelliteView);
        dest.writeValue(requestGPSEnabling);
        dest.writeValue(enableCalculateLayout);
        // Stores the ordinal, so POLYGON is written as 0 and POLYLINE as 1, and null as -1.
        // Reordering the enum constants changes what a stored ordinal means.
        dest.writeInt(drawingType == null ? -1 : drawingType.ordinal());
    }

    public enum DrawingType {
        POLYGON, POLYLINE,
    }
}
