// Stand-in for the AMap SDK's Projection: converts between screen pixels of the MapView and
// coordinates, with Web Mercator sums over the map's current camera (256-pixel tiles, so the
// world is 256 * 2^zoom pixels wide).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        return fromScreen(point.x, point.y, map.target(), map.zoom());
    }

    /**
     * Screen points here come only from the camera target, the zoom and the view size, while the
     * SDK's projection also follows the map's rotation and tilt.
     */
    public Point toScreenLocation(LatLng latLng) {
        double size = worldSize(map.zoom());
        LatLng target = map.target();
        double x = worldX(latLng.longitude, size) - worldX(target.longitude, size) + map.viewWidth() / 2.0;
        double y = worldY(latLng.latitude, size) - worldY(target.latitude, size) + map.viewHeight() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    /** The box the map view would show if centred on center at the given zoom. */
    public LatLngBounds getMapBounds(LatLng center, float zoom) {
        LatLng northWest = fromScreen(0, 0, center, zoom);
        LatLng southEast = fromScreen(map.viewWidth(), map.viewHeight(), center, zoom);
        return new LatLngBounds(new LatLng(southEast.latitude, northWest.longitude),
                new LatLng(northWest.latitude, southEast.longitude));
    }

    private LatLng fromScreen(double px, double py, LatLng center, float zoom) {
        double size = worldSize(zoom);
        double x = worldX(center.longitude, size) + px - map.viewWidth() / 2.0;
        double y = worldY(center.latitude, size) + py - map.viewHeight() / 2.0;
        return new LatLng(latitudeOf(y, size), longitudeOf(x, size));
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double worldX(double longitude, double size) {
        return (longitude + 180) / 360 * size;
    }

    static double worldY(double latitude, double size) {
        double sin = Math.sin(Math.toRadians(latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    static double longitudeOf(double x, double size) {
        return x / size * 360 - 180;
    }

    static double latitudeOf(double y, double size) {
        double n = Math.PI - 2 * Math.PI * y / size;
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
