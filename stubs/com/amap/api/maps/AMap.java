// Stand-in for the AMap SDK's AMap (the map controller of a MapView). Draws nothing: it keeps the
// markers, lines and circles the code adds and the camera it moves, computes the projection and
// scale from the camera and the view's size, and calls the camera listeners after each move.
// A test reads back what was drawn with getMarkers/getPolylines/getCircles and stands in for the
// user's touch with performMapClick/performMarkerClick (stand-in only).
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    private final MapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private LatLng target = new LatLng(0, 0);
    private float zoom = 10f;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        synchronized (markers) {
            Marker marker = new Marker(options, markers);
            markers.add(marker);
            return marker;
        }
    }

    public Polyline addPolyline(PolylineOptions options) {
        synchronized (polylines) {
            Polyline polyline = new Polyline(options, polylines);
            polylines.add(polyline);
            return polyline;
        }
    }

    public Circle addCircle(CircleOptions options) {
        synchronized (circles) {
            Circle circle = new Circle(options, circles);
            circles.add(circle);
            return circle;
        }
    }

    /** Removes every marker, line and circle. */
    public void clear() {
        for (Marker marker : getMarkers()) {
            marker.remove();
        }
        for (Polyline polyline : getPolylines()) {
            polyline.remove();
        }
        for (Circle circle : getCircles()) {
            circle.remove();
        }
    }

    /** The markers whose position lies inside the area the view shows now. */
    public List<Marker> getMapScreenMarkers() {
        LatLngBounds visible = projection.getMapBounds(target, zoom);
        List<Marker> result = new ArrayList<>();
        for (Marker marker : getMarkers()) {
            if (marker.getPosition() != null && visible.contains(marker.getPosition())) {
                result.add(marker);
            }
        }
        return result;
    }

    public Projection getProjection() {
        return projection;
    }

    public CameraPosition getCameraPosition() {
        // Tilt and bearing are always 0 here because the stub neither tilts nor rotates; the SDK
        // reports the camera's actual values.
        return new CameraPosition(target, zoom, 0, 0);
    }

    /** Metres on the ground that one screen pixel covers at the camera's centre and zoom. */
    public float getScalePerPixel() {
        double circumference = 2 * Math.PI * AMapUtils.EARTH_RADIUS;
        return (float) (circumference * Math.cos(Math.toRadians(target.latitude)) / Projection.worldSize(zoom));
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    /** The stand-in has no tiles to load: the listener hears that the map is loaded on the next turn of the main looper. */
    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        if (listener != null) {
            mainHandler.post(listener::onMapLoaded);
        }
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
    }

    /** Moves at once, as moveCamera does: the stand-in has no animation to show. */
    public void animateCamera(CameraUpdate update) {
        apply(update);
    }

    /** Stand-in only: the markers on the map now, in drawing order. */
    public List<Marker> getMarkers() {
        synchronized (markers) {
            return new ArrayList<>(markers);
        }
    }

    /** Stand-in only: the lines on the map now. */
    public List<Polyline> getPolylines() {
        synchronized (polylines) {
            return new ArrayList<>(polylines);
        }
    }

    /** Stand-in only: the circles on the map now. */
    public List<Circle> getCircles() {
        synchronized (circles) {
            return new ArrayList<>(circles);
        }
    }

    /** Stand-in only: a tap on the map at the given point, as the map click listener gets it. */
    public void performMapClick(LatLng latLng) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }

    /** Stand-in only: a tap on a marker; returns what the marker click listener returned. */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && marker.isClickable() && markerClickListener.onMarkerClick(marker);
    }

    LatLng target() {
        return target;
    }

    float zoom() {
        return zoom;
    }

    int viewWidth() {
        return view.getWidth();
    }

    int viewHeight() {
        return view.getHeight();
    }

    private void apply(CameraUpdate update) {
        if (update.bounds != null) {
            fit(update.bounds, update.padding);
        } else {
            if (update.target != null) {
                target = update.target;
            }
            if (!Float.isNaN(update.zoom)) {
                zoom = clampZoom(update.zoom);
            }
        }
        final OnCameraChangeListener listener = cameraChangeListener;
        if (listener != null) {
            final CameraPosition position = getCameraPosition();
            // Exactly one onCameraChange and one onCameraChangeFinish, both with the final
            // position, on a later turn of the main looper; the SDK calls onCameraChange
            // repeatedly while the camera moves.
            mainHandler.post(() -> {
                listener.onCameraChange(position);
                listener.onCameraChangeFinish(position);
            });
        }
    }

    /** Centres the bounds (in Mercator space) and zooms so that they fill the view less padding. */
    private void fit(LatLngBounds bounds, int padding) {
        double unit = Projection.worldSize(0);
        double west = Projection.worldX(bounds.southwest.longitude, unit);
        double east = Projection.worldX(bounds.northeast.longitude, unit);
        double north = Projection.worldY(bounds.northeast.latitude, unit);
        double south = Projection.worldY(bounds.southwest.latitude, unit);
        target = new LatLng(Projection.latitudeOf((north + south) / 2, unit),
                Projection.longitudeOf((west + east) / 2, unit));
        double width = viewWidth() - 2.0 * padding;
        double height = viewHeight() - 2.0 * padding;
        if (width <= 0 || height <= 0) {
            return;
        }
        double spanX = Math.abs(east - west);
        double spanY = Math.abs(south - north);
        double scale = Math.min(spanX == 0 ? Double.MAX_VALUE : width / spanX,
                spanY == 0 ? Double.MAX_VALUE : height / spanY);
        zoom = clampZoom((float) (Math.log(scale) / Math.log(2)));
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
