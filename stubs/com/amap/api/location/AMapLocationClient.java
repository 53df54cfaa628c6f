// Stand-in for the AMap location SDK's AMapLocationClient. There is no positioning here: the run
// sets the device's position with the stand-in-only setCurrentLocation, and every started client
// gets it on the main looper (at startLocation, and again each time the position is set).
// Until a position is set, a started client hears nothing.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapLocationClient {
    private static final List<AMapLocationClient> STARTED = new CopyOnWriteArrayList<>();
    private static volatile AMapLocation currentLocation;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    /** Stand-in only: sets (or, with null, clears) the position that every client reports. */
    public static void setCurrentLocation(AMapLocation location) {
        currentLocation = location;
        if (location != null) {
            for (AMapLocationClient client : STARTED) {
                client.deliver(location);
            }
        }
    }

    /** Stand-in only: the app starts anew (a new process), so the clients of its earlier run hear nothing more. */
    public static void forgetClients() {
        STARTED.clear();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (!STARTED.contains(this)) {
            STARTED.add(this);
        }
        // Delivers once now and afterwards only when the position is set again; the SDK in its
        // default mode keeps sending fixes at the option's interval.
        AMapLocation location = currentLocation;
        if (location != null) {
            deliver(location);
        }
    }

    public void stopLocation() {
        STARTED.remove(this);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(AMapLocation location) {
        handler.post(() -> {
            AMapLocationListener l = listener;
            if (l != null && STARTED.contains(this)) {
                l.onLocationChanged(location);
            }
        });
    }
}
