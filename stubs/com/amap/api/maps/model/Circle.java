// Stand-in for the AMap SDK's Circle: a circle on the stand-in map. Draws nothing; keeps its
// centre, radius and style so that a test can read them back.
package com.amap.api.maps.model;

import java.util.List;

public final class Circle {
    private final List<Circle> overlay;
    private LatLng center;
    private double radius;
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;
    private boolean removed;

    /** Made by AMap.addCircle; overlay is the map's circle list. */
    public Circle(CircleOptions options, List<Circle> overlay) {
        this.overlay = overlay;
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.fillColor = options.getFillColor();
        this.strokeColor = options.getStrokeColor();
        this.strokeWidth = options.getStrokeWidth();
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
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
