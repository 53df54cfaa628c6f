/*
 * Groups nearby stores into one map marker. add collects each store and keeps running sums of its
 * coordinates, getCenter averages those sums, and getMarkerOptions turns a label view showing the
 * title into the icon at that centre. The title must be set before the options are built, since
 * they take the title at that moment.
 */
package com.ixlevel.checkin.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.ixlevel.checkin.entity.fmcg.Store;

import java.util.ArrayList;

/**
 * Stores that lie close together on the screen, drawn as one round marker at their centre with
 * a count on it. Its snippet is "-1", so a tap on it is told apart from a tap on a store (whose
 * snippet is the store's index).
 */
public class MarkerCluster {
    /**
     * The coordinate sums are updated only by add, so stores must be added through it for
     * getCenter to stay consistent with this list.
     */
    public final ArrayList<Store> items = new ArrayList<>();
    private final Context context;
    private double latitudeSum;
    private double longitudeSum;
    private String title = "";

    public MarkerCluster(Context context) {
        this.context = context;
    }

    /** Adds a store at its map position (already converted to the map's coordinates). */
    public void add(Store store, LatLng position) {
        items.add(store);
        latitudeSum += position.latitude;
        longitudeSum += position.longitude;
    }

    public LatLng getCenter() {
        // The centre is the plain mean of the coordinates: stores at (30.0, 120.0) and (30.2,
        // 120.4) give (30.1, 120.2). An empty cluster gives (0, 0).
        return items.isEmpty() ? new LatLng(0, 0) : new LatLng(latitudeSum / items.size(), longitudeSum / items.size());
    }

    /** The text drawn on the marker (the number of stores). */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(String count) {
        setTitle(count);
    }

    public MarkerOptions getMarkerOptions() {
        // A fresh TextView is built on each call and turned into a bitmap by
        // BitmapDescriptorFactory.fromView. The minimum width and height are in pixels.
        TextView label = new TextView(context);
        label.setText(title);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setMinWidth(72);
        label.setMinHeight(72);
        label.setBackgroundColor(Color.argb(220, 30, 136, 229));
        // Anchor (0.5, 0.5) centres the icon on the position.
        return new MarkerOptions().position(getCenter()).icon(BitmapDescriptorFactory.fromView(label))
                .title(title).snippet("-1").anchor(0.5f, 0.5f);
    }

    public MarkerOptions toMarkerOptions() {
        return getMarkerOptions();
    }
}
