// Stand-in for the AMap SDK's Marker: a marker on the stand-in map. Draws nothing; keeps its
// position, icon, texts, attached object and info-window state so that a test can read them back.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> overlay;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private String snippet;
    private Object object;
    private boolean clickable = true;
    private boolean infoWindowShown;
    private boolean removed;

    /** Made by AMap.addMarker; overlay is the map's marker list, kept in drawing order. */
    public Marker(MarkerOptions options, List<Marker> overlay) {
        this.overlay = overlay;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /**
     * Title and snippet are set only at creation here, while the SDK's Marker also has setTitle
     * and setSnippet.
     */
    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** Moves the marker to the end of the map's drawing order, above the others. */
    public void setToTop() {
        synchronized (overlay) {
            if (overlay.remove(this)) {
                overlay.add(this);
            }
        }
    }

    public void remove() {
        synchronized (overlay) {
            overlay.remove(this);
        }
        removed = true;
        infoWindowShown = false;
    }

    public boolean isRemoved() {
        return removed;
    }
}
