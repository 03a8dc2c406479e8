// Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps Android API, not served here): a
// plain view that keeps the camera, map type, style, flags, markers, polygons and polylines. Touches
// on the view become map clicks, marker clicks and drags, and camera pans, through a Web-Mercator
// projection: the world is 256 * 2^zoom view pixels wide and the view centre shows the camera target.
package com.google.android.gms.maps;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the camera, style, flags and shapes as plain state behind a view; touches become clicks,
 * marker drags and pans through a Web-Mercator projection, and each camera change applies at once
 * before the camera is reported idle.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    /** Web Mercator shows no latitude beyond this; a target further north or south is drawn at it. */
    private static final double MAX_LATITUDE = 85.05112878;
    /** A touch this many dp or less from a marker's point, across and down, lands on the marker. */
    private static final float MARKER_HIT_DP = 24f;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = MIN_ZOOM;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private MapStyleOptions mapStyle;
    private OnMapClickListener onMapClickListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMarkerDragListener onMarkerDragListener;

    private Marker touchedMarker;
    private float downX, downY, lastX, lastY;
    private boolean panning, dragging;

    GoogleMap(Context context) {
        // This view draws nothing, so the map type, traffic, style, markers and shapes are stored
        // but never shown. The only gestures are one-finger touches, with no pinch zoom or fling.
        view = new View(context) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return onTouch(event);
            }
        };
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom, 0f, 0f);
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
        cameraIdle();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * Nothing animates here: the duration is ignored and onFinish runs at once, before the idle
     * listener, whereas the real map calls it when the animation ends.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        apply(update);
        if (callback != null) {
            callback.onFinish();
        }
        cameraIdle();
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 0, callback);
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Only a flag is stored; the real map throws SecurityException without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** A style that is not a JSON array is refused and the current style stays; null clears it. */
    public boolean setMapStyle(MapStyleOptions style) {
        // Only checks that the JSON is an array; the real map also returns false for unknown
        // feature types, element types or styler keys.
        if (style != null) {
            try {
                new JSONArray(style.getJson());
            } catch (JSONException | NullPointerException e) {
                return false;
            }
        }
        mapStyle = style;
        return true;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons);
        polygons.add(polygon);
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public void clear() {
        markers.clear();
        polygons.clear();
        polylines.clear();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        onMarkerDragListener = listener;
    }

    private void apply(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        float newZoom = Float.isNaN(update.zoom) ? zoom + update.zoomBy : update.zoom;
        if (update.bounds != null) {
            newZoom = fitZoom(update.bounds, update.padding);
        }
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
    }

    /** The largest zoom at which the box fits the view less the padding; the zoom stays if there is no room. */
    private float fitZoom(LatLngBounds bounds, int padding) {
        int width = view.getWidth() - 2 * padding;
        int height = view.getHeight() - 2 * padding;
        if (width <= 0 || height <= 0) {
            return zoom;
        }
        double[] sw = toWorld(bounds.southwest, 256.0);
        double[] ne = toWorld(bounds.northeast, 256.0);
        double spanX = (ne[0] - sw[0] + 256.0) % 256.0;
        double spanY = sw[1] - ne[1];
        double scale = Math.min(spanX == 0 ? Double.MAX_VALUE : width / spanX, spanY == 0 ? Double.MAX_VALUE : height / spanY);
        return (float) (Math.log(scale) / Math.log(2));
    }

    private void cameraIdle() {
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    /**
     * A tap (up within the touch slop of the down) on a marker goes to the marker-click listener;
     * unless it returns true, the camera moves to the marker. A tap elsewhere goes to the map-click
     * listener. A press held on a draggable marker for the long-press timeout drags it: the marker
     * follows the finger. Any other move past the touch slop pans the camera, idle once lifted.
     */
    private boolean onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                touchedMarker = markerAt(x, y);
                panning = false;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startsDrag(event)) {
                    touchedMarker.setPosition(fromScreen(x, y));
                    if (onMarkerDragListener != null) {
                        onMarkerDragListener.onMarkerDrag(touchedMarker);
                    }
                } else if (panning || movedPastSlop(x, y)) {
                    panning = true;
                    panBy(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (dragging || startsDrag(event)) {
                    touchedMarker.setPosition(fromScreen(x, y));
                    if (onMarkerDragListener != null) {
                        onMarkerDragListener.onMarkerDragEnd(touchedMarker);
                    }
                } else if (panning || movedPastSlop(x, y)) {
                    panBy(x - lastX, y - lastY);
                    cameraIdle();
                } else if (touchedMarker != null) {
                    // Returning false only centres the camera on the marker; the real map also
                    // opens the marker's info window, if it has one.
                    if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(touchedMarker)) {
                        moveCamera(CameraUpdateFactory.newLatLng(touchedMarker.getPosition()));
                    }
                } else if (onMapClickListener != null) {
                    onMapClickListener.onMapClick(fromScreen(x, y));
                }
                touchedMarker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchedMarker = null;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * A drag starts only at the first move or lift after the long-press timeout, not when the
     * timeout passes with the finger held still.
     */
    private boolean startsDrag(MotionEvent event) {
        if (panning || touchedMarker == null || !touchedMarker.isDraggable()
                || event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout()) {
            return false;
        }
        dragging = true;
        if (onMarkerDragListener != null) {
            onMarkerDragListener.onMarkerDragStart(touchedMarker);
        }
        return true;
    }

    private boolean movedPastSlop(float x, float y) {
        return Math.hypot(x - downX, y - downY) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    private void panBy(float dx, float dy) {
        target = fromScreen(view.getWidth() / 2f - dx, view.getHeight() / 2f - dy);
    }

    private Marker markerAt(float x, float y) {
        float hit = MARKER_HIT_DP * view.getResources().getDisplayMetrics().density;
        double size = worldSize();
        double[] centre = toWorld(target, size);
        for (int i = markers.size() - 1; i >= 0; i--) {
            double[] point = toWorld(markers.get(i).getPosition(), size);
            double mx = point[0] - centre[0] + view.getWidth() / 2.0;
            double my = point[1] - centre[1] + view.getHeight() / 2.0;
            if (Math.abs(x - mx) <= hit && Math.abs(y - my) <= hit) {
                return markers.get(i);
            }
        }
        return null;
    }

    private LatLng fromScreen(float x, float y) {
        double size = worldSize();
        double[] centre = toWorld(target, size);
        double wx = centre[0] + x - view.getWidth() / 2.0;
        double wy = centre[1] + y - view.getHeight() / 2.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
        return new LatLng(lat, wx / size * 360.0 - 180.0);
    }

    private double worldSize() {
        return 256.0 * Math.pow(2, zoom);
    }

    private static double[] toWorld(LatLng point, double size) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, point.latitude))));
        double x = (point.longitude + 180.0) / 360.0 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }
}
