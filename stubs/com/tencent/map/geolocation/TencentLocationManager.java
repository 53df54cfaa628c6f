// Stand-in for the Tencent location SDK's TencentLocationManager. There is no positioning here:
// the run sets the device's position with the stand-in-only setCurrentLocation, and each listener
// registered with requestLocationUpdates gets it (error 0) on the main looper, at registration and
// again each time the position is set. Until a position is set, listeners hear nothing.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TencentLocationManager {
    private static final TencentLocationManager INSTANCE = new TencentLocationManager();
    private static volatile TencentLocation currentLocation;

    private final List<TencentLocationListener> listeners = new CopyOnWriteArrayList<>();

    private TencentLocationManager() {
    }

    public static TencentLocationManager getInstance(Context context) {
        return INSTANCE;
    }

    /** Stand-in only: sets the position that is reported to every registered listener. */
    public static void setCurrentLocation(final double latitude, final double longitude, final float accuracy,
                                          final String name, final String address) {
        TencentLocation location = new TencentLocation() {
            @Override
            public double getLatitude() {
                return latitude;
            }

            @Override
            public double getLongitude() {
                return longitude;
            }

            @Override
            public float getAccuracy() {
                return accuracy;
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getAddress() {
                return address;
            }
        };
        currentLocation = location;
        for (TencentLocationListener listener : INSTANCE.listeners) {
            INSTANCE.deliver(listener, location);
        }
    }

    /** Stand-in only: forgets the position, so that listeners hear nothing until it is set again. */
    public static void clearCurrentLocation() {
        currentLocation = null;
    }

    /** Registers the listener; returns 0 (registered). */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        // The request is ignored and 0 is always returned, whereas the SDK returns nonzero codes
        // for setup errors.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        TencentLocation location = currentLocation;
        if (location != null) {
            deliver(listener, location);
        }
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        listeners.remove(listener);
    }

    private void deliver(TencentLocationListener listener, TencentLocation location) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(listener)) {
                listener.onLocationChanged(location, 0, "");
            }
        });
    }
}
