// Stand-in for the AMap SDK's Polyline: a line on the stand-in map. Draws nothing; keeps its points
// and style, and finds the point on the line nearest to a given point.
package com.amap.api.maps.model;

import com.amap.api.maps.utils.SpatialRelationUtil;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> overlay;
    private List<LatLng> points;
    private int color;
    private float width;
    private boolean removed;

    /** Made by AMap.addPolyline; overlay is the map's line list. */
    public Polyline(PolylineOptions options, List<Polyline> overlay) {
        this.overlay = overlay;
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
        this.width = options.getWidth();
    }

    /**
     * The points are fixed at creation here, while the SDK's Polyline can also replace them with
     * setPoints.
     */
    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /** The point on the line, between its vertices, that lies nearest to the given point. */
    public LatLng getNearestLatLng(LatLng point) {
        if (points.isEmpty()) {
            return null;
        }
        return SpatialRelationUtil.calShortestDistancePoint(points, point).second;
    }

    public void remove() {
        synchronized (overlay) {
            overlay.remove(this);
        }
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
