/*
 * Opens a store in the phone's map app through a geo: link. For a map screen, it loads stores or
 * per-area counts from the server and turns them into marker options, which it hands to the
 * screen's Handler instead of drawing them itself. The map constructor leaves store null, so the
 * store card builds a one-store instance for each tap. Loaded data lands in public fields (stores,
 * markers, distributionQuantities, the selection) that refreshMarkers and selectStore read, and
 * zoomLevel must be set before refreshMarkers. Showing or hiding the card is paired with messages
 * that tell the screen to hide or restore its own controls.
 */
package com.ixlevel.checkin.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.ixlevel.checkin.adapter.filter.FilterSelection;
import com.ixlevel.checkin.entity.StoreDistributionQuantity;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.GetStoreDistributionIn;
import com.ixlevel.checkin.vo.in.GetStoreQuantityDistributionIN;
import com.ixlevel.checkin.vo.out.GetStoreDistributionRv;
import com.ixlevel.checkin.vo.out.GetStoreQuantityDistributionRV;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Takes the user to a store with the phone's map app: navigate() opens a geo: link at the store's
 * coordinates, labelled with its name (or address), in whatever app handles it. Made for a map
 * instead, it loads and draws the stores on it.
 */
public class StoreMapNavigator {

    private final Store store;
    private final Activity activity;

    public StoreMapNavigator(Store store, Activity activity) {
        this.store = store;
        this.activity = activity;
    }

    // region stores on a map
    /** Message to the map's handler: obj is the ArrayList<MarkerOptions> of stores or areas to draw. */
    public static final int MSG_MARKERS = 1004;
    /** Message to the map's handler: obj is the ArrayList<MarkerCluster> of close-together stores. */
    public static final int MSG_CLUSTERS = 1007;
    /** Message to the map's handler: the store card is gone, show the map's controls again. */
    public static final int MSG_SHOW_CONTROLS = 1009;
    /** Message to the map's handler: the store card is shown over the map, hide the controls. */
    public static final int MSG_HIDE_CONTROLS = 1010;
    /** From this zoom on, every store is drawn on its own. */
    private static final float SINGLE_STORE_ZOOM = 15f;
    /** Stores closer together than this many pixels are drawn as one cluster. */
    private static final int CLUSTER_CELL_PX = 120;

    private Handler handler;
    /**
     * Turns store coordinates into screen pixels for clustering. When it is null, refreshMarkers
     * draws every store singly.
     */
    private Projection projection;
    private MapView mapView;
    /** The map's zoom when stores or areas were last loaded. */
    public float zoomLevel;
    public int viewWidth;
    public int viewHeight;
    /** The stores loaded last; a store marker's snippet is its index here. */
    public ArrayList<Store> stores;
    /** The markers of the stores drawn last (addStore adds one). */
    public ArrayList<MarkerOptions> markers = new ArrayList<>();
    /** The number of stores per area loaded last (loadDistrictStores). */
    public ArrayList<StoreDistributionQuantity> distributionQuantities;
    /**
     * The selected store's card, laid over the bottom of the map when it is selected with
     * navigation; a tap on it opens the store in the phone's map app.
     */
    public View overlayView;
    public Store selectedStore;
    public Marker selectedMarker;

    /**
     * A helper that loads the stores of the part of the map shown (or the number of stores per
     * country, province or city when zoomed out) and hands their markers to the map's handler
     * (MSG_MARKERS, MSG_CLUSTERS).
     */
    public StoreMapNavigator(Activity activity, Handler handler, Projection projection, MapView mapView) {
        // With no store here, navigate() on this helper does nothing. The card's tap builds its
        // own one-store navigator instead.
        this.store = null;
        this.activity = activity;
        this.handler = handler;
        this.projection = projection;
        this.mapView = mapView;
        // The card comes from createMarkerView, so it is a TextView, and selectStore depends on
        // that when it casts it to set the text.
        overlayView = createMarkerView("");
        overlayView.setVisibility(View.GONE);
        // Added to the map view once, full width at its bottom edge; after that it is only shown
        // or hidden.
        mapView.addView(overlayView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** The name tag a store marker shows. */
    public View createMarkerView(String name) {
        // A new view on every call. It serves as a marker icon source and as the card, and its
        // padding is in raw pixels.
        TextView tag = new TextView(activity);
        tag.setText(name);
        tag.setTextColor(Color.WHITE);
        tag.setGravity(Gravity.CENTER);
        tag.setPadding(12, 6, 12, 6);
        tag.setBackgroundColor(Color.argb(230, 109, 76, 65));
        return tag;
    }

    /**
     * Shows the store's name, address and distance (metres) in its marker's info window;
     * withNavigation also shows the store's card over the map, a tap on which leads there.
     */
    public void selectStore(final Store store, int index, Marker marker, boolean withNavigation) {
        selectedStore = store;
        selectedMarker = marker;
        // Each part appears only when it has a value: no address gives "", a distance of 0 or less
        // adds no line, and the distance is cut to whole metres (1234.7 gives 1234).
        String detail = (store.Address == null ? "" : store.Address)
                + (store.Distance > 0 ? "\n距离" + (int) store.Distance + "米" : "")
                + (withNavigation ? "\n点击导航" : "");
        // Keeps the store on the marker itself, so it can be read back from the marker without the
        // snippet index.
        marker.setObject(store);
        marker.setIcon(BitmapDescriptorFactory.fromView(createMarkerView(store.Name + "\n" + detail)));
        marker.setToTop();
        marker.showInfoWindow();
        if (withNavigation) {
            ((TextView) overlayView).setText(store.Name + "\n" + detail);
            // The listener is replaced on every selection and holds this store, so the card always
            // leads to the store it shows.
            overlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new StoreMapNavigator(store, activity).navigate();
                }
            });
            // Controls are hidden only when the card goes from hidden to shown, so picking another
            // store while the card is up sends no second message. hideOverlay mirrors this for
            // MSG_SHOW_CONTROLS.
            if (overlayView.getVisibility() != View.VISIBLE) {
                overlayView.setVisibility(View.VISIBLE);
                handler.sendEmptyMessage(MSG_HIDE_CONTROLS);
            }
        }
    }

    /** Takes the store card off the map (the stores drawn are about to change). */
    private void hideOverlay() {
        if (overlayView.getVisibility() == View.VISIBLE) {
            overlayView.setVisibility(View.GONE);
            handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
        }
    }

    /** Adds the marker of the store, whose index in stores is given, to markers. */
    public void addStore(Store store, int index) {
        // The snippet is the store's index in stores, not its ID, so it only holds for the stores
        // list the marker was built from.
        markers.add(new MarkerOptions().position(CoordinateUtils.toLatLng(store.Latitude, store.Longitude))
                .icon(BitmapDescriptorFactory.fromView(createMarkerView(store.Name)))
                .title(store.Name).snippet(String.valueOf(index)));
    }

    /**
     * Loads the stores inside the bounds for the menu (its data permission) and draws them.
     *
     * @param filter not used here: the map shows all the stores the menu allows
     */
    public void loadStoresByBounds(LatLng northEast, LatLng southWest, FilterSelection filter, int menuId) {
        GetStoreDistributionIn in = new GetStoreDistributionIn();
        in.MenuID = menuId;
        // Written out in full because the request's LatLng type differs from the map LatLng
        // imported here. The corners go to the server as decimal strings.
        in.NorthEastLatLng = new com.ixlevel.checkin.entity.monitor.LatLng(String.valueOf(northEast.latitude), String.valueOf(northEast.longitude));
        in.SouthWestLatLng = new com.ixlevel.checkin.entity.monitor.LatLng(String.valueOf(southWest.latitude), String.valueOf(southWest.longitude));
        ApiClient.getInstance().postFmcg("GetStoreDistribution", in, new BaseResultCallback<GetStoreDistributionRv>(GetStoreDistributionRv.class) {
            @Override
            public void onSuccess(GetStoreDistributionRv rv) {
                // A missing list becomes empty, so refreshMarkers still runs and the handler
                // receives an empty list rather than nothing.
                stores = rv.Stores != null ? rv.Stores : new ArrayList<Store>();
                refreshMarkers();
            }
        });
    }

    /**
     * Draws the loaded stores again: each on its own from SINGLE_STORE_ZOOM on, else stores that
     * fall in the same screen cell together as a cluster. The selected store's marker comes last.
     */
    public void refreshMarkers() {
        // Nothing has been loaded yet, so the card and the current markers stay as they are.
        if (stores == null) {
            return;
        }
        // The markers are about to be replaced, so the card for the old selection comes down
        // first.
        hideOverlay();
        if (zoomLevel >= SINGLE_STORE_ZOOM || projection == null) {
            // A new list rather than clear(), so the list already sent to the handler does not
            // change under it.
            markers = new ArrayList<>();
            MarkerOptions selected = null;
            for (int i = 0; i < stores.size(); i++) {
                addStore(stores.get(i), i);
                if (selectedStore != null && stores.get(i).ID == selectedStore.ID) {
                    // addStore has just appended this store's marker, so removing the last entry
                    // takes out exactly that marker. It keeps its index snippet and goes back in
                    // after the loop.
                    selected = markers.remove(markers.size() - 1);
                }
            }
            if (selected != null) {
                markers.add(selected);
            }
            handler.sendMessage(handler.obtainMessage(MSG_MARKERS, markers));
            return;
        }
        ArrayList<MarkerCluster> clusters = new ArrayList<>();
        java.util.HashMap<String, MarkerCluster> cells = new java.util.HashMap<>();
        for (Store s : stores) {
            LatLng position = CoordinateUtils.toLatLng(s.Latitude, s.Longitude);
            Point point = projection.toScreenLocation(position);
            // Integer division lays a fixed 120-pixel grid over the screen. A store at (250, 370)
            // falls in cell "2:3" and one at (239, 370) in "1:3", though they are only 11 pixels
            // apart.
            String cell = point.x / CLUSTER_CELL_PX + ":" + point.y / CLUSTER_CELL_PX;
            MarkerCluster cluster = cells.get(cell);
            // The first store in a cell opens its cluster, and later stores in that cell join it.
            // clusters keeps the order in which the cells were first met.
            if (cluster == null) {
                cluster = new MarkerCluster(activity);
                cells.put(cell, cluster);
                clusters.add(cluster);
            }
            cluster.add(s, position);
        }
        handler.sendMessage(handler.obtainMessage(MSG_CLUSTERS, clusters));
    }

    /**
     * Loads how many stores each area inside the named one has (the whole country when the name
     * is null) at the level (DistrictLevelEnum) and draws one marker per area with its name and
     * count, snippet "-(i+1)".
     *
     * @param filter not used here: the map shows all the stores the menu allows
     */
    public void loadDistrictStores(String districtName, int level, FilterSelection filter, int menuId) {
        GetStoreQuantityDistributionIN in = new GetStoreQuantityDistributionIN();
        in.MenuID = menuId;
        in.DistrictName = districtName;
        in.DistrictLevel = level;
        ApiClient.getInstance().postFmcg("GetStoreQuantityDistribution", in,
                new BaseResultCallback<GetStoreQuantityDistributionRV>(GetStoreQuantityDistributionRV.class) {
            @Override
            public void onSuccess(GetStoreQuantityDistributionRV rv) {
                // Kept even when null. A marker with snippet "-3" refers to the entry at index 2
                // here.
                distributionQuantities = rv.StoreDistributionQuantityList;
                hideOverlay();
                ArrayList<MarkerOptions> options = new ArrayList<>();
                if (rv.StoreDistributionQuantityList != null) {
                    for (int i = 0; i < rv.StoreDistributionQuantityList.size(); i++) {
                        StoreDistributionQuantity area = rv.StoreDistributionQuantityList.get(i);
                        // Areas without a centre are skipped, but i still counts them, so each
                        // -(i+1) snippet keeps pointing at its own entry. Starting at -1 keeps the
                        // snippets apart from store index 0.
                        if (area.Center == null) {
                            continue;
                        }
                        options.add(new MarkerOptions().position(CoordinateUtils.toAMapLatLng(area.Center))
                                .icon(BitmapDescriptorFactory.fromView(createMarkerView(area.DistrictName + " " + area.Quantity)))
                                .title(area.DistrictName).snippet(String.valueOf(-(i + 1))));
                    }
                }
                // A null list still sends an empty options list, so the old markers are replaced.
                handler.sendMessage(handler.obtainMessage(MSG_MARKERS, options));
            }
        });
    }
    // endregion

    public void navigate() {
        if (store == null || activity == null) {
            return;
        }
        // The label falls back from name to address to "", and it is written in parentheses after
        // the query point.
        String label = store.Name != null ? store.Name : (store.Address != null ? store.Address : "");
        // Locale.US keeps a dot as the decimal mark whatever the device language, and %f writes
        // six decimals, so 31.2304 becomes 31.230400. The label is percent-encoded so that spaces
        // or parentheses in it cannot break the link.
        String uri = String.format(Locale.US, "geo:%f,%f?q=%f,%f(%s)",
                store.Latitude, store.Longitude, store.Latitude, store.Longitude, Uri.encode(label));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils2.showShortToast("未找到可以导航的地图应用");
        }
    }
}
