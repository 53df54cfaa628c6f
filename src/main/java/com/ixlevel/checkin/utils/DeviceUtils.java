/*
 * Gathers the device facts sent with a location report. Network state, its text and the version
 * name come from NetworkUtils. The battery percentage is read from the sticky battery broadcast
 * and converted by levelOf. getBatteryLevel answers synchronously through the application
 * instance. registerBatteryListener answers once and then unregisters itself. downloadUpdate hands
 * the URL to whatever activity can view it.
 */
package com.ixlevel.checkin.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;

import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.receiver.record.ConnectionChangeReceiver.NetState;

/**
 * Device state that goes with a location report: network, battery level, app version.
 */
public class DeviceUtils {

    /** Receives the battery level in percent (0-100). */
    public interface BatteryListener {
        /** A battery change registered with registerBatteryListener. */
        default void onBatteryChanged(int level) {
        }

        /** The current level asked for with getBatteryLevel. */
        default void onBatteryLevel(int level) {
        }
    }

    /** The current network state. */
    public static NetState getNetworkInfo() {
        return NetworkUtils.getCurrentNetState();
    }

    /** The network state as the text sent with a report (e.g. WiFi, 4G, no network). */
    public static String getNetworkStatus(NetState state) {
        return NetworkUtils.getNetStateText(state);
    }

    public static String getNetworkStatus() {
        return getNetworkStatus(getNetworkInfo());
    }

    /** Tells the listener the current battery level (onBatteryLevel), at once. */
    public static void getBatteryLevel(BatteryListener listener) {
        // Registering a null receiver for the battery action returns the last sticky broadcast at
        // once and keeps no registration, so the listener is called before this method returns.
        // The intent may be null, which levelOf turns into 0.
        Intent battery = CheckInApplication.getInstance().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        listener.onBatteryLevel(levelOf(battery));
    }

    /**
     * Tells the listener the battery level (onBatteryChanged) when it is first known; the system
     * sends the last level at once.
     */
    public static void registerBatteryListener(Context context, final BatteryListener listener) {
        // Registration and unregistration must go through the same context. The application
        // context is used for both, so a short-lived caller context is never the one registered.
        final Context appContext = context.getApplicationContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Unregistering in the first callback makes this a one-shot read: later battery
                // changes are not delivered to the listener.
                appContext.unregisterReceiver(this);
                listener.onBatteryChanged(levelOf(intent));
            }
        };
        appContext.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private static int levelOf(Intent battery) {
        if (battery == null) {
            return 0;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Converts the raw level to percent with integer division: level 45 of scale 50 gives 90,
        // and 2 of 3 gives 66. A missing scale counts as 100, and a scale of 0 or less returns the
        // raw level.
        return scale > 0 ? level * 100 / scale : level;
    }

    public static String getVersionName(Context context) {
        return NetworkUtils.getVersionName(context);
    }

    /** Opens the download address of the new version (the browser downloads it). */
    public static void downloadUpdate(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is required when the context is not an Activity, otherwise startActivity
        // throws. A URL that no installed app can view throws ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
