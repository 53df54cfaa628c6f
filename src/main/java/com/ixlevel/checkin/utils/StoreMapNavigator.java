package com.ixlevel.checkin.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.ixlevel.checkin.entity.fmcg.Store;

import java.util.Locale;

/**
 * Takes the user to a store with the phone's map app: navigate() opens a geo: link at the store's
 * coordinates, labelled with its name (or address), in whatever app handles it.
 */
public class StoreMapNavigator {

    private final Store store;
    private final Activity activity;

    public StoreMapNavigator(Store store, Activity activity) {
        this.store = store;
        this.activity = activity;
    }

    public void navigate() {
        if (store == null || activity == null) {
            return;
        }
        String label = store.Name != null ? store.Name : (store.Address != null ? store.Address : "");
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
